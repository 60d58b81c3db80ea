package ui;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import es.solbemex.and.R;

import util.CommonSingleton;

/**
 * Activity whose init() binds every view of the detail layout to a field and registers the touch
 * handlers for its text links, buttons and map controls.
 */
public class V_Detail extends FragmentActivity implements GoogleMap.OnMapLoadedCallback {

   RelativeLayout relbarra,relbarrainf,relbotones,relcaract1,relcaract2,relestrellas,reldescubre;
   Button bfav,bshare,binfo,bmapa,bllamar,bcorreo,bevaluar,bdescubre,bllamarfin,bcorreofin,batras,bplano,batlas;
   TextView ttitulo,tfav,tshare,tinfo,tmapa,tcamara,tprecio,ttipo,tcaracter,tbano,thabita,tmetros,
            tmascar,tdesc1,tdesc2,tleermas,tdescripcion,tcontacto,treferencia,treferencia2,
            tcertificado,tcertificadonum,tubicacion,tdireccion0,tdireccion1,tvisitas,tfavoritos,tcompartidos,tcontactos,
            tpublicado,tactualizado,terror,tevaluacion,tinteresen,tdescubre,tdescubre1,tdescubre2;
   ImageView imageViewStaticMap,icamara,iwater,ibano,ihabita,imetros,icar0,icar1,icar2,icar3,icar4,iestrella0,iestrella1,iestrella2,iestrella3,iestrella4,idescubre0,idescubre1,idescubre2,idescubre3,idescubre4;
   SupportMapFragment mapFragment;
   GoogleMap map;
   private double nlat, nlon;
   
   ScrollView vsdetail;
   HorizontalScrollView hscarrusel,hsinteresen,hsdescubre;
   LinearLayout innerLayCarrusel,innerLayInteresen,innerLayDescubre;
   View linea1,linea2,linea3,lineacar,linea4,linea5,linea6,linea7,linea8,linea9,linea10;

   /**
    * Selects which of bplano (0) and batlas (1) is highlighted. It starts at 0, so the plano
    * button is the initial choice.
    */
   int map_type=0;
   
   /**
    * Must run after the layout holding these ids is set as the content view. Otherwise
    * findViewById returns null and the first setOnTouchListener call throws NullPointerException.
    */
   private void init(){
      
      vsdetail = (ScrollView)findViewById(R.id.vsdetail);
      
      relbarra = (RelativeLayout)findViewById(R.id.relbarra);
      relbarrainf = (RelativeLayout)findViewById(R.id.relbarrainf);
      relbotones = (RelativeLayout)findViewById(R.id.relbotones);
      relcaract1 = (RelativeLayout)findViewById(R.id.relcaract1);
      relcaract2 = (RelativeLayout)findViewById(R.id.relcaract2);
      relestrellas = (RelativeLayout)findViewById(R.id.relestrellas);
      reldescubre = (RelativeLayout)findViewById(R.id.reldescubre);
      
      ttitulo = (TextView)findViewById(R.id.ttitulo);
      tfav = (TextView)findViewById(R.id.tfav);
      tshare = (TextView)findViewById(R.id.tshare);
      tinfo = (TextView)findViewById(R.id.tinfo);
      tmapa = (TextView)findViewById(R.id.tmapa);
      tcamara = (TextView)findViewById(R.id.tcamara);
      tprecio = (TextView)findViewById(R.id.tprecio);
      ttipo = (TextView)findViewById(R.id.ttipo);
      tdescripcion = (TextView)findViewById(R.id.tdescripcion);
      tcontacto = (TextView)findViewById(R.id.tcontacto);
      treferencia = (TextView)findViewById(R.id.treferencia);
      treferencia2 = (TextView)findViewById(R.id.treferencia2);
      // Text links act on ACTION_UP, when the finger is lifted, rather than on press. The same
      // pattern is used for tleermas, tmascar, terror and imageViewStaticMap.
      treferencia2.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) { 

              if (event.getAction() == MotionEvent.ACTION_UP){
                 goAgencia();
              }
              // Returning true for every event, including ACTION_DOWN, claims the gesture. Without
              // that, Android stops delivering the rest of it and ACTION_UP never arrives, so
              // goAgencia would not run.
              return true;
          }
      });   
      tdesc1 = (TextView)findViewById(R.id.tdesc1);
      tdesc2 = (TextView)findViewById(R.id.tdesc2);
      tleermas = (TextView)findViewById(R.id.tleermas);
      tleermas.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) { 

              if (event.getAction() == MotionEvent.ACTION_UP){
              tleerMas();
           }
              return true;
      }});
      tcaracter = (TextView)findViewById(R.id.tcaracter);
      tbano = (TextView)findViewById(R.id.tbano);
      thabita = (TextView)findViewById(R.id.thabita);
      tmetros = (TextView)findViewById(R.id.tmetros);
      tmascar = (TextView)findViewById(R.id.tmascar);
      tmascar.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {

              if (event.getAction() == MotionEvent.ACTION_UP){
                 cargaDialogCaracteristicas();
              }
              return true;
          }
      });
      tcertificado = (TextView)findViewById(R.id.tcertificado);
      tcertificadonum = (TextView)findViewById(R.id.tcertificadonum);
      tubicacion = (TextView)findViewById(R.id.tubicacion);
      tdireccion0 = (TextView)findViewById(R.id.tdireccion0);
      tdireccion1 = (TextView)findViewById(R.id.tdireccion1);
      tvisitas = (TextView)findViewById(R.id.tvisitas);
      tfavoritos = (TextView)findViewById(R.id.tfavoritos);
      tcompartidos = (TextView)findViewById(R.id.tcompartidos);
      tcontactos = (TextView)findViewById(R.id.tcontactos);
      tpublicado = (TextView)findViewById(R.id.tpublicado);
      tactualizado = (TextView)findViewById(R.id.tactualizado);
      terror = (TextView)findViewById(R.id.terror);
      terror.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {

              if (event.getAction() == MotionEvent.ACTION_UP){
                 cargaDialogError();
              }
              return true;
          }
      });
      tevaluacion = (TextView)findViewById(R.id.tevaluacion);
      tinteresen = (TextView)findViewById(R.id.tinteresen);
      tdescubre = (TextView)findViewById(R.id.tdescubre);
      tdescubre1 = (TextView)findViewById(R.id.tdescubre1);
      tdescubre2 = (TextView)findViewById(R.id.tdescubre2);
      
      
      // Buttons act on ACTION_DOWN, as soon as they are pressed. The handler still returns false,
      // so the button's own press handling keeps running after it.
      batras = (Button)findViewById(R.id.batras);
      batras.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {

             if (event.getAction() == MotionEvent.ACTION_DOWN){
                // Saves "refresh" as false before finishing. commit() writes synchronously, so the
                // value is stored before finish() is called.
                SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
                editor.putBoolean("refresh",false);
                editor.commit();
                finish();
                // Must follow finish() directly so the fade transition replaces the default exit
                // animation.
                overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
             }
            return false;
          }
      });
      bfav = (Button)findViewById(R.id.bfav);
      bfav.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {

             if (event.getAction() == MotionEvent.ACTION_DOWN){
                goFav();
             }
            return false;
          }
      });
      bshare = (Button)findViewById(R.id.bshare);
      bshare.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {

             if (event.getAction() == MotionEvent.ACTION_DOWN){
                goShare();
             }
            return false;
          }
      });
      // binfo, bcorreo and bcorreofin all call goContact. bllamar and bllamarfin both call goCall.
      // Changing one target means checking its twin.
      binfo = (Button)findViewById(R.id.binfo);
      binfo.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {

             if (event.getAction() == MotionEvent.ACTION_DOWN){
                goContact();
             }
            return false;
          }
      });
      bmapa = (Button)findViewById(R.id.bmapa);
      bmapa.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {

             if (event.getAction() == MotionEvent.ACTION_DOWN){
                // nlat and nlon are read when the touch happens, not when the listener is created.
                // Whatever values the fields hold at that moment are used.
                goMapa(nlat, nlon);
             }
            return false;
          }
      });
      bllamar = (Button)findViewById(R.id.bllamar);
      bllamar.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {

             if (event.getAction() == MotionEvent.ACTION_DOWN){
                goCall();
             }
            return false;
          }
      });
      bcorreo = (Button)findViewById(R.id.bcorreo);
      bcorreo.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {

             if (event.getAction() == MotionEvent.ACTION_DOWN){
                goContact();
             }
            return false;
          }
      });
      // This handler uses batlas, which is assigned further down in init(). That works only
      // because the handler runs on a later touch, after init() has returned.
      bplano = (Button)findViewById(R.id.bplano);
      bplano.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {

             if (event.getAction() == MotionEvent.ACTION_DOWN){
                // Acts only when atlas is the current choice. Tapping the already selected plano
                // button does not re-run setUpMap. The same guard, reversed, applies to batlas.
                if (map_type==1){
                   bplano.setBackgroundResource(R.drawable.icon_plano_on);
                   batlas.setBackgroundResource(R.drawable.icon_atlas_off);
                   // map_type must be updated before setUpMap, because setUpMap runs with the new
                   // choice already recorded.
                   map_type=0;
                   setUpMap(nlat,nlon);
                }
             }
            return false;
          }
      });
      batlas = (Button)findViewById(R.id.batlas);
      batlas.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {

             if (event.getAction() == MotionEvent.ACTION_DOWN){
                if (map_type==0){
                   bplano.setBackgroundResource(R.drawable.icon_plano_off);
                   batlas.setBackgroundResource(R.drawable.icon_atlas_on);
                   map_type=1;
                   setUpMap(nlat,nlon);
                }
             }
            return false;
          }
      });
      bevaluar = (Button)findViewById(R.id.bevaluar);
      bevaluar.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {

             if (event.getAction() == MotionEvent.ACTION_DOWN){
                cargaDialogEvaluar();
             }
            return false;
          }
      });
      bdescubre = (Button)findViewById(R.id.bdescubre);
      bdescubre.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {

             if (event.getAction() == MotionEvent.ACTION_DOWN){
                cargaDialogRecomendar();
             }
            return false;
          }
      });
      bllamarfin = (Button)findViewById(R.id.bllamarfin);
      bllamarfin.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {

             if (event.getAction() == MotionEvent.ACTION_DOWN){
                goCall();
             }
            return false;
          }
      });
      bcorreofin = (Button)findViewById(R.id.bcorreofin);
      bcorreofin.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {

             if (event.getAction() == MotionEvent.ACTION_DOWN){
                goContact();
             }
            return false;
          }
      });
      
      hscarrusel = (HorizontalScrollView)findViewById(R.id.hscarrusel);
      innerLayCarrusel = (LinearLayout) findViewById(R.id.innerLayCarrusel);
      icamara = (ImageView)findViewById(R.id.icamara);
      hsinteresen = (HorizontalScrollView)findViewById(R.id.hsinteresen);
      innerLayInteresen = (LinearLayout) findViewById(R.id.innerLayInteresen);
      hsdescubre = (HorizontalScrollView)findViewById(R.id.hsdescubre);
      innerLayDescubre = (LinearLayout) findViewById(R.id.innerLayDescubre);
      iwater = (ImageView)findViewById(R.id.iwater);
      ibano = (ImageView)findViewById(R.id.ibano);
      ihabita = (ImageView)findViewById(R.id.ihabita);
      imetros = (ImageView)findViewById(R.id.imetros);
      icar0 = (ImageView)findViewById(R.id.icar0);
      icar1 = (ImageView)findViewById(R.id.icar1);
      icar2 = (ImageView)findViewById(R.id.icar2);
      icar3 = (ImageView)findViewById(R.id.icar3);
      icar4 = (ImageView)findViewById(R.id.icar4);
      iestrella0 = (ImageView)findViewById(R.id.iestrella0);
      iestrella1 = (ImageView)findViewById(R.id.iestrella1);
      iestrella2 = (ImageView)findViewById(R.id.iestrella2);
      iestrella3 = (ImageView)findViewById(R.id.iestrella3);
      iestrella4 = (ImageView)findViewById(R.id.iestrella4);
      idescubre0 = (ImageView)findViewById(R.id.idescubre0);
      idescubre1 = (ImageView)findViewById(R.id.idescubre1);
      idescubre2 = (ImageView)findViewById(R.id.idescubre2);
      idescubre3 = (ImageView)findViewById(R.id.idescubre3);
      idescubre4 = (ImageView)findViewById(R.id.idescubre4);
      
      imageViewStaticMap = (ImageView)findViewById(R.id.imageViewStaticMap);
      imageViewStaticMap.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {

              if (event.getAction() == MotionEvent.ACTION_UP){
                 goUbicacion();
              }
              return true;
          }
      });
      linea1 = (View)findViewById(R.id.linea1);
      linea2 = (View)findViewById(R.id.linea2);
      linea3 = (View)findViewById(R.id.linea3);
      lineacar = (View)findViewById(R.id.lineacar);
      linea4 = (View)findViewById(R.id.linea4);
      linea5 = (View)findViewById(R.id.linea5);
      linea6 = (View)findViewById(R.id.linea6);
      linea7 = (View)findViewById(R.id.linea7);
      linea8 = (View)findViewById(R.id.linea8);
      linea9 = (View)findViewById(R.id.linea9);
      linea10 = (View)findViewById(R.id.linea10);
      
      // The fragment is looked up by id in the layout. The lookup relies on the content view
      // already being set, like the findViewById calls above.
      mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
      map = mapFragment.getMap();      
   }
   
}
