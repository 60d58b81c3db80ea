/*
 * Shows a full-screen preview of a property listing, built from shared data in CommonSingleton.
 * onCreate binds every view in init, then sizes and styles them as fractions of the screen in
 * adjust. It then turns data_preview into a Gson JsonObject and passes it to the recarga methods,
 * which overwrite the texts adjust wrote; recargaFotos fills the photo carousel last. The
 * characteristic methods leave the set of true flags in mapa_true for the dialog opened from
 * tmascar, and recargaUbicacion stores calle before setUpMap reads it. setUpMap keeps the last
 * coordinates and map type so the two map buttons can redraw, and each loaded map is copied into a
 * static image through a snapshot.
 */
package ui;

import anal.AnalyticsApplication;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dto.DTOcaracteristica;

import es.solbemex.and.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import lista.GridCarItemAdapter;

import util.CommonSingleton;

public class V_Preview extends FragmentActivity implements OnMapLoadedCallback{
	
	/**
	 * Holds the characteristics dialog so the close button's listener can cancel it; each tap on
	 * tmascar replaces it with a new Dialog.
	 */
	private Dialog dialog;
	
	/**
	 * Screen height and width in pixels, copied from CommonSingleton in onCreate. Nearly every
	 * size, margin and text size in adjust is an integer fraction of these two, so they must be
	 * set before adjust runs.
	 */
	private int myHeight;
	private int myWidth;
	
	RelativeLayout relbarra, relbotones, relcaract1, relcaract2;
	TextView ttitulo;
	ScrollView vsdetail;
	TextView tfav, tshare, tinfo, tmapa, tcamara, tprecio, ttipo, tdescripcion;
	TextView tcontacto,  treferencia, tdesc1, tdesc2,  tleermas, tcaracter, tbano, thabita, tmetros, tmascar;
	TextView tcertificado, tcertificadonum, tubicacion, tdireccion0, tdireccion1;
	Button batras, bfav, bshare, binfo, bmapa, bllamar, bcorreo, bplano, batlas;
    HorizontalScrollView hscarrusel;
    LinearLayout innerLayCarrusel;
    ImageView icamara, iwater, ibano, ihabita, imetros;
    ImageView icar0, icar1, icar2, icar3, icar4, icar5;
    ImageView  imageViewStaticMap;
	View linea1, linea2, linea3, lineacar, linea4, linea5, linea6;
	
	/**
	 * The value 1 makes adjust show the filled heart and the red "ELIMINAR FAVORITO" label; any
	 * other value keeps the add state. It is read from the intent before adjust runs.
	 */
	int is_faved=0;
	/**
	 * Changed only by bplano and batlas; setUpMap reads it on every call, so the chosen type
	 * survives each redraw.
	 */
	int map_type=0; //0: normal, 1: satellite
	
	/**
	 * nombre_inmueble and precio_inmueble are written by recargaDetalleInmueble, telefono and
	 * email by recargaContacto.
	 */
	String nombre_inmueble, precio_inmueble, telefono, email;
	/**
	 * calle is set by recargaUbicacion and read by setUpMap to pick the marker. It is null until
	 * then, so setUpMap must not run before recargaUbicacion.
	 */
	String calle, zona;
	ArrayList<String> fotos;
	/**
	 * Keys of the characteristics whose value is true, already renamed to their icon names. Each
	 * recargaCaracteristicas variant rebuilds it, and the dialog reads it to fill its grid.
	 */
	HashMap<String, Boolean> mapa_true;
	
	/**
	 * Last coordinates passed to setUpMap. The plan and satellite buttons and onMapLoaded reuse
	 * them to redraw the same point.
	 */
	private double nlat;
	private double nlon;
	
	SupportMapFragment mapFragment;
    GoogleMap map;
    
	//tracker ga
    AnalyticsApplication application1;
    
	/**
	 * Read from the launching intent. tipo_inmueble selects which characteristic fields are read
	 * and shown, and it is compared with equals without a null check, so the intent must carry it.
	 * nombre_user and nombre_anuncio overwrite the contact and title texts at the end of onCreate.
	 */
	String tipo_inmueble, nombre_user, nombre_anuncio;
	
	String url_imagen;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws. Together
        // with the fullscreen flag it hides both the title and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        
        // Copied before the layout is built so that adjust, which runs later, can size every view
        // from them.
        myHeight = CommonSingleton.getInstance().myHeight;
        myWidth  = CommonSingleton.getInstance().myWidth;
        
        setContentView(R.layout.v_preview);
        
		//tracker
		application1 = (AnalyticsApplication) getApplication();
		application1.getDefaultTracker();
        
		// The intent supplies the favourite state, the property type and two names; the body of
		// the listing comes from CommonSingleton instead.
		Intent mIntent = getIntent();

		is_faved = mIntent.getIntExtra("is_faved", 0);
		tipo_inmueble = mIntent.getStringExtra("tipo_inmueble");
		nombre_user = mIntent.getStringExtra("nombre_user");
		nombre_anuncio = mIntent.getStringExtra("nombre_anuncio");
		
		// init must run first because adjust and the recarga methods use the view fields it fills.
		// adjust then writes sample texts that the recarga calls below replace.
		init();
		adjust();
		ttitulo.setText("Así se verá tu anuncio");
		
		// Round-trips data_preview through JSON so each recarga method can read fields by name.
		// serializeNulls writes null fields as JSON null instead of dropping them. detalle.get
		// then returns a JsonNull whose toString is "null", which the recarga checks compare
		// against. Without it a null field would be absent, get would return null, and calling
		// toString on it would throw.
		Gson gson = new GsonBuilder().serializeNulls().create(); 
		String sdetalle = gson.toJson(CommonSingleton.getInstance().data_preview);
		JsonElement object =  gson.fromJson(sdetalle, JsonElement.class);
		JsonObject detalle = object.getAsJsonObject();    
		
		// recargaUbicacion sets calle before it calls setUpMap. recargaFotos reads the photo list
		// from CommonSingleton, not from detalle.
		recargaDetalleInmueble(detalle);
		recargaContacto(detalle);
		recargaCaracteristicas(detalle);
		recargaCertificado(detalle);
		recargaUbicacion(detalle);
	    recargaFotos();

		// These lines run after the recarga calls. They therefore replace the "Sin nombre" written
		// by recargaContacto and the listing name written by recargaDetalleInmueble with the
		// intent's values.
		tcontacto.setText(nombre_user);
		tdescripcion.setText(nombre_anuncio);
	
	}
	
	/**
	 * Forwards the resume to the map fragment before running the activity's own onResume.
	 */
	@Override protected void onResume() {
		mapFragment.onResume();
		super.onResume();
	}
		
  	/**
  	 * Returning true marks the key as handled. Only MENU returns false, so only MENU goes on to
  	 * default handling. BACK closes the preview with the same fade that batras uses, and every
  	 * other key is swallowed with no action.
  	 */
  	@Override
   	public boolean onKeyUp(int KeyCode,KeyEvent event){
  		
  		boolean cancelButton=true;
  		
           switch(KeyCode){
               case KeyEvent.KEYCODE_MENU:            	   
                   cancelButton=false;
                   break;
               case KeyEvent.KEYCODE_BACK:
           		   finish();
            	   overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
            	   break;
               default:
           }
           return cancelButton;
   	}
  	
  	/**
  	 * Expands the description: it hides the "leer más" link and lifts the line limit on tdesc2,
  	 * keeping the same width, margin, size and font. It is called only from tleermas's touch
  	 * listener.
  	 */
  	private void tleerMas(){
		
		tleermas.setVisibility(View.GONE);
		
		Typeface roboto_light = 	Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Light.ttf");
    	// New params are built because adjust gave tdesc2 a fixed height of myHeight/8. Raising
    	// maxLines alone would leave the extra lines clipped to that box.
    	RelativeLayout.LayoutParams lp = new  RelativeLayout.LayoutParams(myWidth-myWidth/10, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.BELOW, tdesc1.getId());
		lp.topMargin=myHeight/70;
		tdesc2.setLayoutParams(lp);
		tdesc2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*3)/100);
		tdesc2.setTypeface(roboto_light);
		tdesc2.setMaxLines(Integer.MAX_VALUE);
	
		
	}
	
	/**
	 * Looks up each view from v_preview and attaches the touch handlers, so it must run after
	 * setContentView. map is taken from the fragment here so that setUpMap can draw on it later.
	 */
	private void init() { 
        
		vsdetail = (ScrollView)findViewById(R.id.vsdetail);
		
		relbarra = (RelativeLayout)findViewById(R.id.relbarra);
		relbotones = (RelativeLayout)findViewById(R.id.relbotones);
		relcaract1 = (RelativeLayout)findViewById(R.id.relcaract1);
		relcaract2 = (RelativeLayout)findViewById(R.id.relcaract2);
		
		ttitulo = (TextView)findViewById(R.id.ttitulo);
		
		tfav=(TextView)findViewById(R.id.tfav);
		tshare=(TextView)findViewById(R.id.tshare);
		tinfo=(TextView)findViewById(R.id.tinfo);
		tmapa=(TextView)findViewById(R.id.tmapa);
		tcamara=(TextView)findViewById(R.id.tcamara);
		tprecio=(TextView)findViewById(R.id.tprecio);
		ttipo=(TextView)findViewById(R.id.ttipo);
		tdescripcion=(TextView)findViewById(R.id.tdescripcion);
		
		tcontacto=(TextView)findViewById(R.id.tcontacto);
		treferencia=(TextView)findViewById(R.id.treferencia);
		tdesc1=(TextView)findViewById(R.id.tdesc1);
		tdesc2=(TextView)findViewById(R.id.tdesc2);
		tleermas=(TextView)findViewById(R.id.tleermas);
		
		// Returning true consumes every event of the gesture, so the text view's own click
		// handling never runs. The expansion happens once the finger lifts.
		tleermas.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                	tleerMas();
                }
                return true;
            }
        });
		
		tcaracter=(TextView)findViewById(R.id.tcaracter);
		tbano=(TextView)findViewById(R.id.tbano);
		thabita=(TextView)findViewById(R.id.thabita);
		tmetros=(TextView)findViewById(R.id.tmetros);
		tmascar=(TextView)findViewById(R.id.tmascar);
		
		// Same pattern as tleermas: it consumes the touch and opens the dialog on ACTION_UP. The
		// dialog reads mapa_true, so a recargaCaracteristicas variant must have filled it first.
		tmascar.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                	cargaDialogCaracteristicas();
                }
                return true;
            }
        });
		
		tcertificado=(TextView)findViewById(R.id.tcertificado);
		tcertificadonum=(TextView)findViewById(R.id.tcertificadonum);
		tubicacion=(TextView)findViewById(R.id.tubicacion);
		tdireccion0=(TextView)findViewById(R.id.tdireccion0);
		tdireccion1=(TextView)findViewById(R.id.tdireccion1);
		
		
		batras=(Button)findViewById(R.id.batras);
		// Acts on ACTION_DOWN, so the preview closes as soon as the button is pressed. Returning
		// false leaves the event to the button's normal handling.
		batras.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					
					finish();
					overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
					
				}
				return false;
			}
		});	
		// These listeners return false without acting, so touches fall through to each button's
		// default handling. Pressing favourite, share, info, map, call or mail starts no action in
		// the preview.
		bfav=(Button)findViewById(R.id.bfav);
		bfav.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});	
		
		bshare=(Button)findViewById(R.id.bshare);
		bshare.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});	
		binfo=(Button)findViewById(R.id.binfo);
		binfo.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});	
		
		bmapa=(Button)findViewById(R.id.bmapa);
		bmapa.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});	
		bllamar=(Button)findViewById(R.id.bllamar);
		bllamar.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});	
		bcorreo=(Button)findViewById(R.id.bcorreo);
		bcorreo.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});	
		bplano=(Button)findViewById(R.id.bplano);
		bplano.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Switches to the plan view only when satellite is showing. It swaps the two
				// button drawables, then redraws the stored point with setUpMap, which reads the
				// new map_type. Pressing it while already in plan view changes nothing.
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					
					if(map_type==1){
						bplano.setBackgroundResource(R.drawable.icon_plano_on);
						batlas.setBackgroundResource(R.drawable.icon_atlas_off);
						map_type=0;
						setUpMap(nlat,nlon);
					}
					
				}
				return false;
			}
		});	
		
		batlas=(Button)findViewById(R.id.batlas);
		batlas.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Mirrors bplano: from map_type 0 it turns satellite on, sets the icons the other
				// way and redraws. Repeated presses in satellite mode are ignored.
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					
					if(map_type==0){
						bplano.setBackgroundResource(R.drawable.icon_plano_off);
						batlas.setBackgroundResource(R.drawable.icon_atlas_on);
						map_type=1;
						setUpMap(nlat,nlon);
					}
					
				}
				return false;
			}
		});	
		
		// hscarrusel scrolls sideways over innerLayCarrusel, which recargaFotos fills with one
		// full-width page per photo.
		hscarrusel = (HorizontalScrollView)findViewById(R.id.hscarrusel);
		innerLayCarrusel=  (LinearLayout)findViewById(R.id.innerLayCarrusel);
		
		icamara= (ImageView)findViewById(R.id.icamara);
		iwater= (ImageView)findViewById(R.id.iwater);
		ibano= (ImageView)findViewById(R.id.ibano);
		ihabita= (ImageView)findViewById(R.id.ihabita);
		imetros= (ImageView)findViewById(R.id.imetros);
		
		icar0= (ImageView)findViewById(R.id.icar0);
		icar1= (ImageView)findViewById(R.id.icar1);
		icar2= (ImageView)findViewById(R.id.icar2);
		icar3= (ImageView)findViewById(R.id.icar3);
		icar4= (ImageView)findViewById(R.id.icar4);
		
		imageViewStaticMap = (ImageView)findViewById(R.id.imageViewStaticMap);
		// consume every touch on the static map
        imageViewStaticMap.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
		
		linea1=(View)findViewById(R.id.linea1);
		linea2=(View)findViewById(R.id.linea2);
		linea3=(View)findViewById(R.id.linea3);
		lineacar=(View)findViewById(R.id.lineacar);
		linea4=(View)findViewById(R.id.linea4);
		linea5=(View)findViewById(R.id.linea5);
		linea6=(View)findViewById(R.id.linea6);
		
		// The map fragment comes from the layout. getMap returns the GoogleMap that setUpMap draws
		// on.
		mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		map = mapFragment.getMap();
	
	}
	
	/**
	 * Sizes, positions and styles every view as integer fractions of myWidth and myHeight, and
	 * chains views together with BELOW and RIGHT_OF rules. On a 1080x1920 screen, for example, the
	 * top bar is 1920/12 = 160 px high and the four round buttons are 1080/8 = 135 px square. Text
	 * sizes are given in raw pixels so they scale with the same width. Texts set here stay only
	 * where no recarga method writes them later.
	 */
	private void adjust(){
		
		// Several of these variables load the same asset file. roboto_reg, roboto_med and
		// roboto_med_con render alike, as do roboto_bold and roboto_bold_con.
		Typeface unito_black = 	Typeface.createFromAsset(getAssets(), "fonts/Raleway-Black.ttf");
		Typeface roboto_reg = 	Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");
		Typeface roboto_light = 	Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Light.ttf");
		Typeface roboto_med = 	Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");
		Typeface roboto_bold = 	Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueBd.ttf");
		Typeface roboto_bold_con = 	Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueBd.ttf");
		Typeface roboto_med_con = 	Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");

		RelativeLayout.LayoutParams barra = new RelativeLayout.LayoutParams( myWidth, myHeight/12);
	    relbarra.setLayoutParams(barra);
	    
	    RelativeLayout.LayoutParams batras_p = new RelativeLayout.LayoutParams( myWidth/10, myWidth/10);
	    batras_p.topMargin=myHeight/100;
	    batras.setLayoutParams(batras_p);
	    
	    RelativeLayout.LayoutParams ttitulo_p = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
	    ttitulo_p.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    ttitulo_p.topMargin=myHeight/50;
	    ttitulo.setLayoutParams(ttitulo_p);
	    ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*6)/100);
	    ttitulo.setTypeface(unito_black);
		
	    
	    // The scroll view fills the height left under the bar: 1920 - 160 = 1760 px in the
	    // example.
	    RelativeLayout.LayoutParams svdet = new RelativeLayout.LayoutParams( myWidth, myHeight-myHeight/12);
	    svdet.addRule(RelativeLayout.BELOW, relbarra.getId());
	    vsdetail.setLayoutParams(svdet);
	    
	    RelativeLayout.LayoutParams relbot = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    relbot.addRule(RelativeLayout.BELOW, relbarra.getId());
		relbot.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    relbotones.setLayoutParams(relbot);
	    
	    RelativeLayout.LayoutParams bfav_s = 	new RelativeLayout.LayoutParams( myWidth/8, myWidth/8);
	    bfav.setLayoutParams(bfav_s);
	    
	    // Only the value 1 changes the look; the label below uses the same test to choose its text
	    // and color.
	    if(is_faved==1){
	    	bfav.setBackgroundResource(R.drawable.icon_corazon_on);
	    }
	    
		    
	    RelativeLayout.LayoutParams tfav_s = 	new RelativeLayout.LayoutParams( tfav.getLayoutParams());
	    tfav_s.addRule(RelativeLayout.BELOW, bfav.getId());
	    tfav_s.leftMargin=(myWidth/90);
	    // The negative top margin pulls each label up by myHeight/90, so it sits close under its
	    // button.
	    tfav_s.topMargin=-(myHeight/90);
	    tfav.setLayoutParams(tfav_s);
	    tfav.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*2)/100);
   	    tfav.setTypeface(roboto_med);
   	 	tfav.setText("AÑADIR \nFAVORITO");
   	 	tfav.setGravity(Gravity.CENTER);
   	 	if(is_faved==1){
   	 		tfav.setText("ELIMINAR \nFAVORITO");
   	 		tfav.setTextColor(Color.parseColor("#f63440"));
   	 	}
   	 		
   	 	   
   	    RelativeLayout.LayoutParams bshare_s = new RelativeLayout.LayoutParams( myWidth/8, myWidth/8);
   	    bshare_s.addRule(RelativeLayout.RIGHT_OF, bfav.getId());
   	    bshare_s.leftMargin=myWidth/25;
   	    bshare.setLayoutParams(bshare_s);
   	    
   	    RelativeLayout.LayoutParams tshare_s = new RelativeLayout.LayoutParams( tshare.getLayoutParams());
   	    tshare_s.addRule(RelativeLayout.BELOW, bshare.getId());
   	 	tshare_s.addRule(RelativeLayout.RIGHT_OF, bfav.getId());
   	    tshare_s.leftMargin=(myWidth/25);
   	    tshare_s.topMargin=-(myHeight/90);
   	    tshare.setLayoutParams(tshare_s);
   	    tshare.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*2)/100);
   	    tshare.setTypeface(roboto_med);
   	 	tshare.setText("COMPARTIR \nINMUEBLE");
   	 	tshare.setGravity(Gravity.CENTER);
   	 	
   	 	RelativeLayout.LayoutParams binfo_s = new RelativeLayout.LayoutParams( myWidth/8, myWidth/8);
   	 	binfo_s.addRule(RelativeLayout.RIGHT_OF, bshare.getId());
   	 	binfo_s.leftMargin=myWidth/25;
   	 	binfo.setLayoutParams(binfo_s);
   	 	
   	 	RelativeLayout.LayoutParams tinfo_s = new RelativeLayout.LayoutParams( tinfo.getLayoutParams());
   	 	tinfo_s.addRule(RelativeLayout.BELOW, binfo.getId());
 	 	tinfo_s.addRule(RelativeLayout.RIGHT_OF, bshare.getId());
 	 	tinfo_s.leftMargin=(myWidth/25);
 	 	tinfo_s.topMargin=-(myHeight/90);
 	 	tinfo.setLayoutParams(tinfo_s);
 	 	tinfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*2)/100);
 	 	tinfo.setTypeface(roboto_med);
   	 	tinfo.setText("PEDIR MAS \nINFORMACIÓN");
   	 	tinfo.setGravity(Gravity.CENTER);
   	 	
   	 	RelativeLayout.LayoutParams bmapa_s = new RelativeLayout.LayoutParams( myWidth/8, myWidth/8);
   	 	bmapa_s.addRule(RelativeLayout.RIGHT_OF, binfo.getId());
   	 	bmapa_s.leftMargin=myWidth/25;
	 	bmapa.setLayoutParams(bmapa_s);
	 	
	 	RelativeLayout.LayoutParams tmapa_s = new RelativeLayout.LayoutParams( tmapa.getLayoutParams());
	 	tmapa_s.addRule(RelativeLayout.BELOW, bmapa.getId());
	 	tmapa_s.addRule(RelativeLayout.RIGHT_OF, binfo.getId());
	 	// The map label gets an extra myWidth/45 on the left, which is 24 px on a 1080-wide
	 	// screen, on top of the myWidth/25 used by the other labels.
	 	tmapa_s.leftMargin=((myWidth/25)+myWidth/45);
	 	tmapa_s.topMargin=-(myHeight/90);
	 	tmapa.setLayoutParams(tmapa_s);
	 	tmapa.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*2)/100);
	 	tmapa.setTypeface(roboto_med);
	 	tmapa.setText("VER \nEN MAPA");
	 	tmapa.setGravity(Gravity.CENTER);
   	 	
   	 	// iwater and hscarrusel share the same size and position: a full-width block a third of
   	 	// the screen high under the buttons. bringToFront draws iwater over the photos.
   	 	RelativeLayout.LayoutParams iwater_s = new RelativeLayout.LayoutParams(myWidth, myHeight/3);
	    iwater_s.addRule(RelativeLayout.BELOW, relbotones.getId());
	 	iwater_s.topMargin=myHeight/50;
	    iwater.setLayoutParams(iwater_s);
	    iwater.bringToFront();
	    
	    RelativeLayout.LayoutParams carrusel_s = new RelativeLayout.LayoutParams(myWidth, myHeight/3);
	    carrusel_s.addRule(RelativeLayout.BELOW, relbotones.getId());
	    carrusel_s.topMargin=myHeight/50;
	    hscarrusel.setLayoutParams(carrusel_s);
	    
	    // The camera icon sits near the bottom right of the carousel. Its top margin is 1920/3 -
	    // 1080/12 = 640 - 90 = 550 and its left margin is (1080/8)*7 = 945, so its 98 px square
	    // ends at 1043, inside the 1080 width.
	    RelativeLayout.LayoutParams icamara_s = new RelativeLayout.LayoutParams(myWidth/11, myWidth/11);
	    icamara_s.addRule(RelativeLayout.BELOW, relbotones.getId());
	    icamara_s.topMargin=(myHeight/3)-(myWidth/12);
	    icamara_s.leftMargin=((myWidth/8)*7);
	    icamara.setLayoutParams(icamara_s);
	    
	    RelativeLayout.LayoutParams tcamara_s = new RelativeLayout.LayoutParams( tcamara.getLayoutParams());
	    tcamara_s.addRule(RelativeLayout.BELOW, relbotones.getId());
	 	tcamara_s.topMargin=myHeight/3-(myWidth/18);
	 	tcamara_s.leftMargin=((myWidth/8)*7-(myWidth/30));
	 	tcamara.setLayoutParams(tcamara_s);
	 	tcamara.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
	 	tcamara.setTypeface(roboto_med);
	 	tcamara.setText("6");
	 	
	 	// This replaces the CENTER gravity given to tinfo above, so the info label ends up
	 	// right-aligned.
	 	tinfo.setGravity(Gravity.RIGHT);
	 	
        RelativeLayout.LayoutParams tprecio_s = new RelativeLayout.LayoutParams(  LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
        tprecio_s.addRule(RelativeLayout.BELOW, hscarrusel.getId());
	 	tprecio_s.topMargin=myHeight/70;
	 	tprecio_s.leftMargin=myWidth/20;
	    tprecio.setLayoutParams(tprecio_s);
		tprecio.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/100);
		tprecio.setTypeface(roboto_bold_con);
		tprecio.setLines(1);
		tprecio.setText("5.000€ ");
				
	 
	    RelativeLayout.LayoutParams ttipo_s = new RelativeLayout.LayoutParams(  LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
        ttipo_s.addRule(RelativeLayout.BELOW, hscarrusel.getId());
        ttipo_s.addRule(RelativeLayout.RIGHT_OF, tprecio.getId());
	    ttipo_s.topMargin=(myHeight/70)+(myHeight/200);
	    ttipo.setLayoutParams(ttipo_s);
	    ttipo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/110);
		ttipo.setTypeface(roboto_med_con);
		ttipo.setLines(1);
		ttipo.setText("en alquiler");
	  	 
	    // A width of myWidth - myWidth/10 with a left margin of myWidth/20 leaves equal margins on
	    // both sides: 972 px wide with 54 px on each side on a 1080 screen.
	    RelativeLayout.LayoutParams tdescripcion_s = new RelativeLayout.LayoutParams( myWidth-(myWidth/10),  myHeight/18);
	    tdescripcion_s.addRule(RelativeLayout.BELOW, tprecio.getId());
	 	tdescripcion_s.leftMargin=myWidth/20;
	 	tdescripcion_s.topMargin=-myHeight/100;
	 	tdescripcion.setLayoutParams(tdescripcion_s);
	 	tdescripcion.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/120);
   	 	tdescripcion.setTypeface(roboto_light);
	 	tdescripcion.setText("Apartamento en C/ Gran Vía, Centro, Madrid 120m², 5º planta exterior/ 14€ m2");
   	 
	 	// Divider lines are myHeight/450 high, 4 px on a 1920 screen, and span the full width.
	 	RelativeLayout.LayoutParams linea1_s = new RelativeLayout.LayoutParams( myWidth,  myHeight/450);
	 	linea1_s.addRule(RelativeLayout.BELOW, tdescripcion.getId());
	 	linea1_s.topMargin=(myHeight/50);
	 	linea1.setLayoutParams(linea1_s);
   	 	
   	 	// Heights for tcontacto, treferencia and the address lines come from the layout file; only
   	 	// the width changes, to wrap content.
   	 	RelativeLayout.LayoutParams contacto_s = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, tcontacto.getLayoutParams().height);
   	 	contacto_s.addRule(RelativeLayout.BELOW, linea1.getId());
	 	contacto_s.topMargin=myHeight/70;
	 	contacto_s.leftMargin=myWidth/20;
	 	tcontacto.setLayoutParams(contacto_s);
	 	tcontacto.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
   	 	tcontacto.setTypeface(unito_black);
	 	tcontacto.setText("The Street Retail");
	 	
	 	RelativeLayout.LayoutParams referencia_s = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, treferencia.getLayoutParams().height);
	 	referencia_s.addRule(RelativeLayout.BELOW, tcontacto.getId());
	 	referencia_s.leftMargin=myWidth/20;
	 	treferencia.setLayoutParams(referencia_s);
	 	treferencia.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*3)/100);
   	 	treferencia.setTypeface(roboto_reg);
	 	treferencia.setText("Ref: 274312");
   	 	
   	 	// The call and mail buttons sit at the right. On a 1080 screen the call button starts at
   	 	// 720 + 54 = 774 px and is 120 px wide; the mail button starts 36 px further right and
   	 	// ends at 1050.
   	 	RelativeLayout.LayoutParams bllamar_s = new RelativeLayout.LayoutParams( myWidth/9, myWidth/9);
   	 	bllamar_s.addRule(RelativeLayout.BELOW, linea1.getId());
	 	bllamar_s.topMargin=myHeight/120;
	 	bllamar_s.leftMargin=((myWidth/3*2)+myWidth/20);
	 	bllamar.setLayoutParams(bllamar_s);
	 	
	    RelativeLayout.LayoutParams bcorreo_s = new RelativeLayout.LayoutParams( myWidth/9, myWidth/9);
	    bcorreo_s.addRule(RelativeLayout.BELOW, linea1.getId());
	    bcorreo_s.addRule(RelativeLayout.RIGHT_OF, bllamar.getId());
	 	bcorreo_s.topMargin=myHeight/120;
	 	bcorreo_s.leftMargin=myWidth/30;
	 	bcorreo.setLayoutParams(bcorreo_s);
	 	
	    RelativeLayout.LayoutParams linea2_s = new RelativeLayout.LayoutParams( myWidth,  myHeight/450);
	    linea2_s.addRule(RelativeLayout.BELOW, bcorreo.getId());
	 	linea2_s.topMargin=(myHeight/50);
	 	linea2.setLayoutParams(linea2_s);
	 	
	 	RelativeLayout.LayoutParams desc1_s = new RelativeLayout.LayoutParams( tdesc1.getLayoutParams());
	 	desc1_s.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    desc1_s.addRule(RelativeLayout.BELOW, linea2.getId());
	    desc1_s.topMargin=myHeight/30;
	    tdesc1.setLayoutParams(desc1_s);
	 	tdesc1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
   	 	tdesc1.setTypeface(unito_black);
	 	tdesc1.setText("DESCRIPCIÓN DEL INMUEBLE");
	 	
	 	// The description box has a fixed height of myHeight/8 and at most four lines. tleerMas
	 	// later lifts both limits, and recargaDetalleInmueble compares the laid-out line count
	 	// against the same four.
	 	RelativeLayout.LayoutParams desc2_s = new RelativeLayout.LayoutParams( myWidth-(myWidth/10),  myHeight/8);
	 	desc2_s.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    desc2_s.addRule(RelativeLayout.BELOW, tdesc1.getId());
	    desc2_s.topMargin=myHeight/70;
	    tdesc2.setLayoutParams(desc2_s);
	    tdesc2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*3)/100);
	    tdesc2.setTypeface(roboto_light);
		tdesc2.setText("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Etiam ullamcorper mattis nunc. Mauris porta feugiat augue in pretium. Maecenas tincidunt orci nunc, commodo porta erat congue eu. Interdum et malesuada fames ac ante ipsum primis in faucibus. Nulla id ipsum nec erat tempus molestie et sed mi. Ut in metus eget nunc convallis lobortis. Fusce accumsan lacinia maximus.");
		tdesc2.setMaxLines(4);
		
	    RelativeLayout.LayoutParams leermas_s = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
	    leermas_s.addRule(RelativeLayout.CENTER_HORIZONTAL);
		leermas_s.addRule(RelativeLayout.BELOW, tdesc2.getId());
	    // The negative top margin lifts the link up by myHeight/30, so it overlaps the bottom of
	    // the clipped description box.
	    leermas_s.topMargin=-myHeight/30;
	    tleermas.setLayoutParams(leermas_s);
	    tleermas.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/110);
	    tleermas.setTypeface(roboto_reg);
		tleermas.setText("leer más");
		
	    RelativeLayout.LayoutParams linea3_s = new RelativeLayout.LayoutParams( myWidth,  myHeight/450);
	    linea3_s.addRule(RelativeLayout.BELOW, tdesc2.getId());
	    linea3_s.topMargin=myHeight/50;
	 	linea3.setLayoutParams(linea3_s);
	 	
	 	RelativeLayout.LayoutParams caracter_s = new RelativeLayout.LayoutParams( tcaracter.getLayoutParams());
	 	caracter_s.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    caracter_s.addRule(RelativeLayout.BELOW, linea3.getId());
	    caracter_s.topMargin=myHeight/30;
	    tcaracter.setLayoutParams(caracter_s);
	 	tcaracter.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
   	 	tcaracter.setTypeface(unito_black);
	 	tcaracter.setText("CARACTERÍSTICAS");
	 	
	 	RelativeLayout.LayoutParams caract1_s = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	 	  caract1_s.addRule(RelativeLayout.BELOW, tcaracter.getId());
	 	  caract1_s.addRule(RelativeLayout.CENTER_HORIZONTAL);
	 	relcaract1.setLayoutParams(caract1_s);
	 	
	 	// Each icon in relcaract1 is followed by a count label aligned to the icon's bottom edge.
	 	// The next icon is placed RIGHT_OF that label, so the whole row forms a single chain.
	 	RelativeLayout.LayoutParams ibano_s = new RelativeLayout.LayoutParams( myWidth/9, myWidth/9);
	 	ibano_s.topMargin=myHeight/50;
	 	ibano_s.leftMargin=myWidth/10;
	    ibano.setLayoutParams(ibano_s);
	    
	    RelativeLayout.LayoutParams tbano_s = new RelativeLayout.LayoutParams( tbano.getLayoutParams());
	    tbano_s.addRule(RelativeLayout.RIGHT_OF, ibano.getId());
		tbano_s.addRule(RelativeLayout.ALIGN_BOTTOM, ibano.getId());
	    tbano_s.leftMargin=(myWidth/80);
	    tbano.setLayoutParams(tbano_s);
	    tbano.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/100);
	    tbano.setTypeface(roboto_light);
	    tbano.setText("x1");
	    
	    RelativeLayout.LayoutParams ihabita_s = new RelativeLayout.LayoutParams( myWidth/9, myWidth/9);
	    ihabita_s.addRule(RelativeLayout.RIGHT_OF, tbano.getId());
	    ihabita_s.topMargin=myHeight/50;
	    ihabita_s.leftMargin=myWidth/30;
	    ihabita.setLayoutParams(ihabita_s);
	    
	    RelativeLayout.LayoutParams thabita_s = new RelativeLayout.LayoutParams( thabita.getLayoutParams());
	    thabita_s.addRule(RelativeLayout.RIGHT_OF, ihabita.getId());
		thabita_s.addRule(RelativeLayout.ALIGN_BOTTOM, ihabita.getId());
	    thabita_s.leftMargin=(myWidth/80);
	    thabita.setLayoutParams(thabita_s);
	    thabita.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/100);
	    thabita.setTypeface(roboto_light);
	    thabita.setText("x2");
	    
	    RelativeLayout.LayoutParams imetros_s = new RelativeLayout.LayoutParams( myWidth/9, myWidth/9);
	    imetros_s.addRule(RelativeLayout.RIGHT_OF, thabita.getId());
	    imetros_s.topMargin=myHeight/50;
	    imetros_s.leftMargin=myWidth/30;
	    imetros.setLayoutParams(imetros_s);
	    
	    RelativeLayout.LayoutParams tmetros_s = new RelativeLayout.LayoutParams( tmetros.getLayoutParams());
	    tmetros_s.addRule(RelativeLayout.RIGHT_OF, imetros.getId());
		tmetros_s.addRule(RelativeLayout.ALIGN_BOTTOM, imetros.getId());
	    tmetros_s.leftMargin=(myWidth/80);
	    tmetros.setLayoutParams(tmetros_s);
	    tmetros.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/100);
	    tmetros.setTypeface(roboto_light);
	    tmetros.setText("45");
	 	
	    RelativeLayout.LayoutParams lineacar_s = new RelativeLayout.LayoutParams( myWidth-myWidth/8,  myHeight/450);
	    lineacar_s.addRule(RelativeLayout.BELOW, relcaract1.getId());
	    lineacar_s.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    lineacar_s.topMargin=myHeight/50;
	 	lineacar.setLayoutParams(lineacar_s);
	 	
	 	RelativeLayout.LayoutParams caract2_s = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	 	  caract2_s.addRule(RelativeLayout.BELOW, lineacar.getId());
	 	  caract2_s.addRule(RelativeLayout.CENTER_HORIZONTAL);
	 	relcaract2.setLayoutParams(caract2_s);
	 	
	 	// Five characteristic slots, each myWidth/7 square with myWidth/45 gaps. On a 1080 screen
	 	// that is 5 x (154 + 24) = 890 px, leaving room for the "+N" label to the right.
	 	RelativeLayout.LayoutParams icar0_s = new RelativeLayout.LayoutParams( myWidth/7, myWidth/7);
	 	icar0_s.topMargin=myHeight/50;
	 	icar0_s.leftMargin=myWidth/45;
	 	icar0.setLayoutParams(icar0_s);
	 	
	 	RelativeLayout.LayoutParams icar1_s = new RelativeLayout.LayoutParams( myWidth/7, myWidth/7);
	 	icar1_s.addRule(RelativeLayout.RIGHT_OF, icar0.getId());
	 	icar1_s.topMargin=myHeight/50;
	 	icar1_s.leftMargin=myWidth/45;
	 	icar1.setLayoutParams(icar1_s);
	 	
	 	RelativeLayout.LayoutParams icar2_s = new RelativeLayout.LayoutParams( myWidth/7, myWidth/7);
	 	icar2_s.addRule(RelativeLayout.RIGHT_OF, icar1.getId());
	 	icar2_s.topMargin=myHeight/50;
	 	icar2_s.leftMargin=myWidth/45;
	 	icar2.setLayoutParams(icar2_s);
	 	
	 	RelativeLayout.LayoutParams icar3_s = new RelativeLayout.LayoutParams( myWidth/7, myWidth/7);
	 	icar3_s.addRule(RelativeLayout.RIGHT_OF, icar2.getId());
	 	icar3_s.topMargin=myHeight/50;
	 	icar3_s.leftMargin=myWidth/45;
	 	icar3.setLayoutParams(icar3_s);
	 	
	 	RelativeLayout.LayoutParams icar4_s = new RelativeLayout.LayoutParams( myWidth/7, myWidth/7);
	 	icar4_s.addRule(RelativeLayout.RIGHT_OF, icar3.getId());
	 	icar4_s.topMargin=myHeight/50;
	 	icar4_s.leftMargin=myWidth/45;
	 	icar4.setLayoutParams(icar4_s);
	 	
	 	// tmascar shows how many true characteristics did not fit in the five slots; the text
	 	// written here is replaced by the recargaCaracteristicas variant.
	 	RelativeLayout.LayoutParams mascar_s = new RelativeLayout.LayoutParams( tmascar.getLayoutParams());
	    mascar_s.addRule(RelativeLayout.RIGHT_OF, icar4.getId());
	    mascar_s.addRule(RelativeLayout.CENTER_VERTICAL);
	    mascar_s.leftMargin=myWidth/45;
	    tmascar.setLayoutParams(mascar_s);
	    tmascar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*7)/100);
	    tmascar.setTypeface(roboto_med);
	    tmascar.setText("+6");
	    
	    RelativeLayout.LayoutParams linea4_s = new RelativeLayout.LayoutParams( myWidth,  myHeight/450);
	    linea4_s.addRule(RelativeLayout.BELOW, relcaract2.getId());
	    linea4_s.topMargin=myHeight/50;
	 	linea4.setLayoutParams(linea4_s);
	 	
	 	RelativeLayout.LayoutParams certificado_s = new RelativeLayout.LayoutParams( tcertificado.getLayoutParams());
	    certificado_s.addRule(RelativeLayout.CENTER_HORIZONTAL);
		certificado_s.addRule(RelativeLayout.BELOW, linea4.getId());
	    certificado_s.topMargin=myHeight/30;
	    tcertificado.setLayoutParams(certificado_s);
	    tcertificado.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
   	 	tcertificado.setTypeface(unito_black);
	 	tcertificado.setText("CERTIFICADO ENERGÉTICO: ");
		 	
	 	RelativeLayout.LayoutParams certificadonum_s = new RelativeLayout.LayoutParams( tcertificadonum.getLayoutParams());
	 	certificadonum_s.addRule(RelativeLayout.BELOW, linea4.getId());
	 	certificadonum_s.addRule(RelativeLayout.RIGHT_OF, tcertificado.getId());
	 	certificadonum_s.topMargin=myHeight/30;
	 	tcertificadonum.setLayoutParams(certificadonum_s);
	 	tcertificadonum.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
	 	tcertificadonum.setTypeface(roboto_med);
	 	tcertificadonum.setText("G");
	 	
	 	RelativeLayout.LayoutParams linea5_s = new RelativeLayout.LayoutParams( myWidth,  myHeight/450);
	    linea5_s.addRule(RelativeLayout.BELOW, tcertificado.getId());
	 	linea5_s.topMargin=myHeight/30;
	 	linea5.setLayoutParams(linea5_s);
	 	
	 	RelativeLayout.LayoutParams ubicacion_s = new RelativeLayout.LayoutParams( tubicacion.getLayoutParams());
	 	ubicacion_s.addRule(RelativeLayout.BELOW, linea5.getId());
	    ubicacion_s.addRule(RelativeLayout.CENTER_HORIZONTAL);
	 	ubicacion_s.topMargin=myHeight/30;
	 	tubicacion.setLayoutParams(ubicacion_s);
	 	tubicacion.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
   	 	tubicacion.setTypeface(unito_black);
	 	tubicacion.setText("UBICACIÓN");
	 	
	 	// The live map and the static image get identical params, so the snapshot covers exactly
	 	// the area of the map fragment.
	 	RelativeLayout.LayoutParams map_s = new RelativeLayout.LayoutParams( myWidth, myHeight/3);
	 	map_s.addRule(RelativeLayout.BELOW, tubicacion.getId());
	 	map_s.topMargin=myHeight/30;
	 	mapFragment.getView().setLayoutParams(map_s);  
	 	
	 	RelativeLayout.LayoutParams smap_s = new RelativeLayout.LayoutParams( myWidth, myHeight/3);
	 	smap_s.addRule(RelativeLayout.BELOW, tubicacion.getId());
	 	smap_s.topMargin=myHeight/30;
	 	imageViewStaticMap.setLayoutParams(smap_s);  

	 	// The address lines take two thirds of the width and one line each. That leaves the right
	 	// third for the plan and satellite buttons, which use the same margins as the call and
	 	// mail buttons.
	 	RelativeLayout.LayoutParams direccion0_s = new RelativeLayout.LayoutParams( ((myWidth/3)*2), tdireccion0.getLayoutParams().height);
	 	direccion0_s.addRule(RelativeLayout.BELOW, mapFragment.getId());
	 	direccion0_s.topMargin=myHeight/70;
	 	direccion0_s.leftMargin=myWidth/25;
	 	tdireccion0.setLayoutParams(direccion0_s);
	 	tdireccion0.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
	 	tdireccion0.setTypeface(roboto_bold);
	 	tdireccion0.setMaxLines(1);
	 	tdireccion0.setText("C/ Gran Vía 43");
	 	
	 	RelativeLayout.LayoutParams direccion1_s = new RelativeLayout.LayoutParams( ((myWidth/3)*2), tdireccion1.getLayoutParams().height);
	 	direccion1_s.addRule(RelativeLayout.BELOW, tdireccion0.getId());
	 	direccion1_s.leftMargin=myWidth/25;
	 	tdireccion1.setLayoutParams(direccion1_s);
	 	tdireccion1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
	 	tdireccion1.setTypeface(roboto_med);
	 	tdireccion1.setMaxLines(1);
	 	tdireccion1.setText("Centro. Madrid");
	 	
	 	RelativeLayout.LayoutParams bplano_s = new RelativeLayout.LayoutParams( myWidth/9, myWidth/9);
         bplano_s.addRule(RelativeLayout.BELOW, mapFragment.getId());
   	 	bplano_s.topMargin=myHeight/120;
   	 	bplano_s.leftMargin=((myWidth/3*2)+myWidth/20);
   	 	bplano.setLayoutParams(bplano_s);
   	 	
   	 	RelativeLayout.LayoutParams batlas_s = new RelativeLayout.LayoutParams( myWidth/9, myWidth/9);
         batlas_s.addRule(RelativeLayout.BELOW, mapFragment.getId());
     	batlas_s.addRule(RelativeLayout.RIGHT_OF, bplano.getId());
   	 	batlas_s.topMargin=myHeight/120;
   	 	batlas_s.leftMargin=myWidth/30;
   	 	batlas.setLayoutParams(batlas_s);
   	 	
   	 	RelativeLayout.LayoutParams linea6_s = new RelativeLayout.LayoutParams( myWidth,  myHeight/450);
	    linea6_s.addRule(RelativeLayout.BELOW, batlas.getId());
	 	linea6_s.topMargin=myHeight/50;
	 	linea6.setLayoutParams(linea6_s);
	
	}
	
    /**
     * Adds one carousel page for the bitmap: a LinearLayout holding a RelativeLayout holding an
     * ImageView, all myWidth by myHeight/3. The bitmap is scaled to exactly that size without
     * filtering, and FIT_XY stretches it as well, so the aspect ratio is not kept. A 1080x1920
     * screen gives 1080x640 pages.
     */
    public void insertaImasCarrusel(Bitmap ima_bitmap){

    	
        LinearLayout lLayour = new LinearLayout(getApplicationContext());
        
		RelativeLayout.LayoutParams lLayourParams = new RelativeLayout.LayoutParams(myWidth, myHeight/3);
		lLayour.setLayoutParams(lLayourParams); 
	    
	    RelativeLayout rLayour = new RelativeLayout(getApplicationContext());
	    RelativeLayout.LayoutParams rLayourParams = new RelativeLayout.LayoutParams(myWidth, myHeight/3);
	    rLayour.setLayoutParams(rLayourParams);
	    
	    
	    ImageView ima = new ImageView(getApplicationContext());
	    ima.setScaleType(ScaleType.FIT_XY);
	    RelativeLayout.LayoutParams imaParams = new RelativeLayout.LayoutParams(myWidth, myHeight/3);
	    ima.setLayoutParams(imaParams);
	    
	    ima.setImageBitmap(Bitmap.createScaledBitmap(ima_bitmap, myWidth, myHeight/3, false));
		
	    rLayour.addView(ima);
	    lLayour.addView(rLayour);
	    innerLayCarrusel.addView(lLayour);
	    

    }

    /**
     * Same page structure as insertaImasCarrusel, but it shows the ejemplo_piso drawable.
     * recargaFotos adds it when the photo list is empty, so an empty list still yields one page.
     */
    public void insertaImasCarruselVacia(){

    	
        LinearLayout lLayour = new LinearLayout(getApplicationContext());
        
		RelativeLayout.LayoutParams lLayourParams = new RelativeLayout.LayoutParams(myWidth, myHeight/3);
		lLayour.setLayoutParams(lLayourParams); 
	    
	    RelativeLayout rLayour = new RelativeLayout(getApplicationContext());
	    RelativeLayout.LayoutParams rLayourParams = new RelativeLayout.LayoutParams(myWidth, myHeight/3);
	    rLayour.setLayoutParams(rLayourParams);
	    
	    
	    ImageView ima = new ImageView(getApplicationContext());
	    ima.setScaleType(ScaleType.FIT_XY);
	    RelativeLayout.LayoutParams imaParams = new RelativeLayout.LayoutParams(myWidth, myHeight/3);
	    ima.setLayoutParams(imaParams);
	    
	    ima.setImageResource(R.drawable.ejemplo_piso);
	
	    rLayour.addView(ima);
	    lLayour.addView(rLayour);
	    innerLayCarrusel.addView(lLayour);
	    

    }

	
	/**
	 * Reapplies the five detail sections from a new JsonObject. Unlike onCreate, it leaves the
	 * photos alone and does not reapply the intent's names, so tcontacto and tdescripcion end up
	 * with the values written by recargaContacto and recargaDetalleInmueble.
	 */
	public void actualizaDetalle(JsonObject detalle){
		
		recargaDetalleInmueble(detalle);
		recargaContacto(detalle);
		recargaCaracteristicas(detalle);
		recargaCertificado(detalle);
		recargaUbicacion(detalle);
		
	}

	/**
	 * Clears the carousel first, so repeated calls rebuild it instead of appending to it. The
	 * camera counter shows the list size, for example "3" for three photos; with no photos it
	 * shows "0" and one sample page.
	 */
	public void recargaFotos(){
		
		innerLayCarrusel.removeAllViews();
		for(int i=0;i<CommonSingleton.getInstance().fotos.size();i++){
		
			insertaImasCarrusel(CommonSingleton.getInstance().fotos.get(i));
			
		}
		
		tcamara.setText(""+CommonSingleton.getInstance().fotos.size());
		
		if(CommonSingleton.getInstance().fotos.size()==0){
			tcamara.setText("0");
			insertaImasCarruselVacia();
		}
		
	}
	
	/**
	 * Builds the price, offer type, title and description texts. A JSON null price falls back to
	 * "0", and the name and description fall back to Spanish defaults. precio_inmueble joins the
	 * parts, for example "250.000 € en venta" under a Spanish locale.
	 */
	public void recargaDetalleInmueble(JsonObject detalle){
		
		String price="0";
		if(!(detalle.get("price").toString().equals("null"))){
			// A price stored as a double serializes as, for example, 250000.0 or 1.0E7, which
			// Double.valueOf accepts. The integer format shows it without decimals, and grouping
			// then follows the default locale, for example 250.000 or 250,000.
			price=detalle.get("price").getAsString();
		}
		double iprice = Double.valueOf(price);
		// Integer formatting rounds half-even, so 1234.5 shows as 1,234 and 1235.5 as 1,236 in an
		// English locale.
		String sprice = NumberFormat.getIntegerInstance().format(iprice);
		
		// tipo_oferta is read with no null check, so the key must hold a value. The text "true"
		// means sale; anything else means rent.
		String tipo_oferta=detalle.get("tipo_oferta").getAsString();
		
		String name="Sin nombre";
		if(!(detalle.get("name").toString().equals("null"))){
			name=detalle.get("name").getAsString();
		}
		
		String desc="Sin descripción";
		if(!(detalle.get("description").toString().equals("null"))){
			desc=detalle.get("description").getAsString();
		}
		String soferta="en alquiler";
		if(tipo_oferta.equals("true")){
			soferta="en venta";
		}
	
		nombre_inmueble=name;
		precio_inmueble=sprice+" € "+soferta;
		
		tprecio.setText(sprice+"€ ");
		ttipo.setText(soferta);
		tdescripcion.setText(name);
		tdesc2.setText(desc);
		
		 // post queues the check to run after the pending layout, when tdesc2 has a layout to
		 // count lines from. Before the first layout, getLineCount returns 0, which would hide the
		 // link.
		 tdesc2.post(new Runnable() {
	         @Override
	         public void run() {
	             //Se ejecuta 1ero al dibujarse en el layout.
	             if (tdesc2.getLineCount()> 4) { //ésta es la cantidad de lineas por defecto.
	            	 tleermas.setVisibility(View.VISIBLE);
	             }else{
	            	 tleermas.setVisibility(View.GONE);
	             }
	         }
	    }); 
		
	}
	/**
	 * Reads nothing from detalle. It resets the contact name and reference to defaults and stores
	 * fixed phone and mail values in telefono and email; onCreate then overwrites the name with
	 * nombre_user.
	 */
	public void recargaContacto(JsonObject detalle){
		
		String name="Sin nombre";
		treferencia.setText("Ref: -");
		
		
		String tlf="666666666";
		String mail="none@mail.example";
		
		
		telefono=tlf;
		email=mail;
		
		tcontacto.setText(name);

	}
	/**
	 * Fills the bathrooms, rooms and area row, then hands the icon row to the variant for
	 * tipo_inmueble. Bathrooms are read for every type except garaje, edificio and terreno, rooms
	 * only for vivienda, and area for everything but garaje; an excluded or null value stays "0".
	 * For example, an oficina with 2 bathrooms and a built area of 90 shows "x2", a hidden "x0"
	 * and "90 m".
	 */
	public void recargaCaracteristicas(JsonObject detalle){
		
		String n_bathrooms="0";
		if(!(tipo_inmueble.equals("garaje")) && !(tipo_inmueble.equals("edificio")) && !(tipo_inmueble.equals("terreno")) && !(detalle.get("n_bathrooms").toString().equals("null"))){
			n_bathrooms=detalle.get("n_bathrooms").getAsString();
		}
		
		String n_rooms="0";
		if((tipo_inmueble.equals("vivienda")) && !(detalle.get("n_rooms").toString().equals("null"))){
			n_rooms=detalle.get("n_rooms").getAsString();
		}
		
		String built_area="0";
		if(!(tipo_inmueble.equals("garaje")) && !(detalle.get("built_area").toString().equals("null"))){
			built_area=detalle.get("built_area").getAsString();
		}
		
		
		// INVISIBLE, unlike GONE, keeps the label's space, so the icons placed to its right in the
		// row don't shift.
		if(tipo_inmueble.equals("garaje") || tipo_inmueble.equals("edificio") || tipo_inmueble.equals("terreno")){
			tbano.setVisibility(View.INVISIBLE); 
		}else{
			tbano.setVisibility(View.VISIBLE); 
		}
		tbano.setText("x"+n_bathrooms); 
		
		
		if(!tipo_inmueble.equals("vivienda")){
			thabita.setVisibility(View.INVISIBLE);
			
		}else{
			thabita.setVisibility(View.VISIBLE); 
		}
		thabita.setText("x"+n_rooms);
			
		if(tipo_inmueble.equals("garaje")){
			tmetros.setVisibility(View.INVISIBLE);
		}else{
			tmetros.setVisibility(View.VISIBLE);
		}
		tmetros.setText(""+built_area+" m");
		
		boolean enVenta=false;
		// Only a JSON boolean true matches here, because a JSON string keeps its quotes in
		// toString. recargaDetalleInmueble's getAsString accepts both forms.
		if(detalle.get("tipo_oferta").toString().equals("true")) enVenta=true;
		
		// For a tipo_inmueble outside these six types no branch runs. The icons and mapa_true then
		// keep what they had, and mapa_true is null if no variant has run yet.
		if(tipo_inmueble.equals("vivienda") && enVenta){
			
			recargaCaracteristicasViviendaVenta(detalle);
				
		}else if(tipo_inmueble.equals("vivienda") && !enVenta){
			
			recargaCaracteristicasViviendaAlquiler(detalle);
			
		}else if(tipo_inmueble.equals("nave")){
			
			recargaCaracteristicasNave(detalle);
			
		}else if(tipo_inmueble.equals("oficina")){
			
			recargaCaracteristicasOficina(detalle);
				
		}else if(tipo_inmueble.equals("garaje")){
	
			recargaCaracteristicasGaraje(detalle);
			
		}else if(tipo_inmueble.equals("edificio")){
			
			recargaCaracteristicasEdificio(detalle);
			
		}else if(tipo_inmueble.equals("terreno")){
			
			recargaCaracteristicasTerreno(detalle);
			
		}
		
		
	}

	/**
	 * Shows icons for the flags of a flat for sale. Each key is read from detalle, and a missing
	 * key or JSON null counts as false. Boolean.valueOf returns true only for "true" in any letter
	 * case, so "1" or "yes" also count as false. Keys that come out true go into mapa_true; the
	 * first five get icon slots and the rest are counted in tmascar.
	 */
	public void recargaCaracteristicasViviendaVenta(JsonObject detalle){
		
		ArrayList<String> caracteristicas=new ArrayList<String>();
		caracteristicas.add("exterior");
		caracteristicas.add("interior");
		caracteristicas.add("elevator");
		caracteristicas.add("balcony");
		caracteristicas.add("garden");
		caracteristicas.add("terrace");
		caracteristicas.add("swimming_pool");
		caracteristicas.add("storage");
		caracteristicas.add("has_garage");
		caracteristicas.add("luxury");
		caracteristicas.add("high_ceilings");
		caracteristicas.add("urbanization");
		
		ArrayList<DTOcaracteristica> res=new ArrayList<DTOcaracteristica>();
		
		for(int i=0;i<caracteristicas.size();i++){
			
			String aux="false";
			// Unlike the lookups in recargaDetalleInmueble, this also guards against a key that is
			// absent from detalle, for which get returns null.
			if(detalle.get(caracteristicas.get(i))!=null &&  !(detalle.get(caracteristicas.get(i)).toString().equals("null"))){
				aux = detalle.get(caracteristicas.get(i)).getAsString();	
			}
			res.add(new DTOcaracteristica(caracteristicas.get(i), Boolean.valueOf(aux)));
			
		}
		
		HashMap<String, Boolean> mapa = new HashMap<String, Boolean>();		
		for (int i=0;i<res.size();i++){
			mapa.put(res.get(i).nombre, res.get(i).valor);
		}
		
		// Keeps only the true entries, so a false flag never gets an icon.
		mapa_true= new  HashMap<String, Boolean>();		
		for (String key : mapa.keySet()) {
			boolean value = mapa.get(key);
			if(value == true)
			mapa_true.put(key, value);
		}
		
		// With 7 true flags, five icons show and tmascar reads "+2"; with 5 or fewer it is hidden.
		if(mapa_true.size()>5){
			tmascar.setVisibility(View.VISIBLE);
			tmascar.setText("+"+(mapa_true.size()-5));
		}else{
			tmascar.setVisibility(View.INVISIBLE);
		}
		
		// All five slots are hidden first, so slots left over from an earlier, longer set stop
		// showing.
		icar0.setVisibility(View.INVISIBLE);
		icar1.setVisibility(View.INVISIBLE);
		icar2.setVisibility(View.INVISIBLE);
		icar3.setVisibility(View.INVISIBLE);
		icar4.setVisibility(View.INVISIBLE);
		ArrayList<ImageView> arr_imas = new ArrayList<ImageView>();
		arr_imas.add(icar0);
		arr_imas.add(icar1);
		arr_imas.add(icar2);
		arr_imas.add(icar3);
		arr_imas.add(icar4);
				
		int cont=0;
		// HashMap iteration order, not the order of the key list, decides which five keys get
		// slots. Each icon is looked up by the name icon_<key>_off, so every key that reaches this
		// point needs a drawable of that name. getIdentifier returns 0 for a missing name, and
		// getDrawable then throws.
		for (String key : mapa_true.keySet()) {
			if(cont<5){
				arr_imas.get(cont).setVisibility(View.VISIBLE);
				arr_imas.get(cont).setImageDrawable(getResources().getDrawable(getResources().getIdentifier("icon_"+key+"_off", "drawable", getPackageName())));
			}
			cont++;
		}
		
		
		
	}
	
	/**
	 * Same pipeline as the sale variant, over the 14 rental flags. With more keys the "+N" label
	 * appears more often; for example, 9 true flags give five icons and "+4".
	 */
	public void recargaCaracteristicasViviendaAlquiler(JsonObject detalle){
	
		ArrayList<String> caracteristicas=new ArrayList<String>();
		caracteristicas.add("exterior");
		caracteristicas.add("interior");
		caracteristicas.add("equiped");
		caracteristicas.add("elevator");
		caracteristicas.add("air_cooler");
		caracteristicas.add("heating");
		caracteristicas.add("kitchen_equiped");
		caracteristicas.add("pet_allowed");
		caracteristicas.add("balcony");
		caracteristicas.add("has_garage");
		caracteristicas.add("garden");
		caracteristicas.add("terrace");
		caracteristicas.add("swimming_pool");
		caracteristicas.add("storage");
		
		ArrayList<DTOcaracteristica> res=new ArrayList<DTOcaracteristica>();
		
		for(int i=0;i<caracteristicas.size();i++){
			
			String aux="false";
			if(detalle.get(caracteristicas.get(i))!=null && !(detalle.get(caracteristicas.get(i)).toString().equals("null"))){
				aux = detalle.get(caracteristicas.get(i)).getAsString();	
			}
			res.add(new DTOcaracteristica(caracteristicas.get(i), Boolean.valueOf(aux)));
			
		}
		
		HashMap<String, Boolean> mapa = new HashMap<String, Boolean>();		
		for (int i=0;i<res.size();i++){
			mapa.put(res.get(i).nombre, res.get(i).valor);
		}
		
		mapa_true= new  HashMap<String, Boolean>();		
		for (String key : mapa.keySet()) {
			boolean value = mapa.get(key);
			if(value == true)
			mapa_true.put(key, value);
		}
		
		if(mapa_true.size()>5){
			tmascar.setVisibility(View.VISIBLE);
			tmascar.setText("+"+(mapa_true.size()-5));
		}else{
			tmascar.setVisibility(View.INVISIBLE);
		}
		
		icar0.setVisibility(View.INVISIBLE);
		icar1.setVisibility(View.INVISIBLE);
		icar2.setVisibility(View.INVISIBLE);
		icar3.setVisibility(View.INVISIBLE);
		icar4.setVisibility(View.INVISIBLE);
		ArrayList<ImageView> arr_imas = new ArrayList<ImageView>();
		arr_imas.add(icar0);
		arr_imas.add(icar1);
		arr_imas.add(icar2);
		arr_imas.add(icar3);
		arr_imas.add(icar4);
				
		int cont=0;
		for (String key : mapa_true.keySet()) {
			if(cont<5){
				arr_imas.get(cont).setVisibility(View.VISIBLE);
				arr_imas.get(cont).setImageDrawable(getResources().getDrawable(getResources().getIdentifier("icon_"+key+"_off", "drawable", getPackageName())));
			}
			cont++;
		}


		
	}
	
	/**
	 * Same pipeline for the 12 nave flags, but some keys are renamed on their way into mapa_true
	 * and so select different drawables: bank_property becomes bank, and nave becomes cnave.
	 */
	public void recargaCaracteristicasNave(JsonObject detalle){
		
		ArrayList<String> caracteristicas=new ArrayList<String>();
		caracteristicas.add("nave");
		caracteristicas.add("local");
		caracteristicas.add("mall");
		caracteristicas.add("street_faced");
		caracteristicas.add("mid_floor");
		caracteristicas.add("underground");
		caracteristicas.add("transfer");
		caracteristicas.add("smoke_drain");
		caracteristicas.add("corner");
		caracteristicas.add("air_cooler");
		caracteristicas.add("heating");
		caracteristicas.add("bank_property");
		
		ArrayList<DTOcaracteristica> res=new ArrayList<DTOcaracteristica>();
		
		for(int i=0;i<caracteristicas.size();i++){
			
			String aux="false";
			if(detalle.get(caracteristicas.get(i))!=null && !(detalle.get(caracteristicas.get(i)).toString().equals("null"))){
				aux = detalle.get(caracteristicas.get(i)).getAsString();	
			}
			res.add(new DTOcaracteristica(caracteristicas.get(i), Boolean.valueOf(aux)));
			
		}
		
		HashMap<String, Boolean> mapa = new HashMap<String, Boolean>();		
		for (int i=0;i<res.size();i++){
			mapa.put(res.get(i).nombre, res.get(i).valor);
		}
		
		mapa_true= new  HashMap<String, Boolean>();		
		for (String key : mapa.keySet()) {
			boolean value = mapa.get(key);
			// The unbraced if covers the whole else-if chain, so only true flags are renamed and
			// stored; false ones are skipped, as in the other variants.
			if(value == true)
			if(key.equals("bank_property")){
				mapa_true.put("bank", value);
			}else if(key.equals("nave")){
				mapa_true.put("cnave", value);
			}else{
				mapa_true.put(key, value);
			}
		}
		
		if(mapa_true.size()>5){
			tmascar.setVisibility(View.VISIBLE);
			tmascar.setText("+"+(mapa_true.size()-5));
		}else{
			tmascar.setVisibility(View.INVISIBLE);
		}
		
		icar0.setVisibility(View.INVISIBLE);
		icar1.setVisibility(View.INVISIBLE);
		icar2.setVisibility(View.INVISIBLE);
		icar3.setVisibility(View.INVISIBLE);
		icar4.setVisibility(View.INVISIBLE);
		ArrayList<ImageView> arr_imas = new ArrayList<ImageView>();
		arr_imas.add(icar0);
		arr_imas.add(icar1);
		arr_imas.add(icar2);
		arr_imas.add(icar3);
		arr_imas.add(icar4);
				
		int cont=0;
		for (String key : mapa_true.keySet()) {
			if(cont<5){
				arr_imas.get(cont).setVisibility(View.VISIBLE);
				arr_imas.get(cont).setImageDrawable(getResources().getDrawable(getResources().getIdentifier("icon_"+key+"_off", "drawable", getPackageName())));
			}
			cont++;
		}


		
	}
	
	/**
	 * Oficina variant over ten flags, four of which are renamed before the lookup. For example, a
	 * true clear_view shows the icon_diafana_off drawable and appears as diafana in the dialog
	 * grid.
	 */
	public void recargaCaracteristicasOficina(JsonObject detalle){
		
		ArrayList<String> caracteristicas=new ArrayList<String>();
		caracteristicas.add("exterior");
		caracteristicas.add("interior");
		caracteristicas.add("clear_view");
		caracteristicas.add("partitioned");
		caracteristicas.add("elevator");
		caracteristicas.add("air_cooler");
		caracteristicas.add("heating");
		caracteristicas.add("security");
		caracteristicas.add("has_garage");
		
		caracteristicas.add("bank_property");
		
		ArrayList<DTOcaracteristica> res=new ArrayList<DTOcaracteristica>();
		
		for(int i=0;i<caracteristicas.size();i++){
			
			String aux="false";
			if(detalle.get(caracteristicas.get(i))!=null && !(detalle.get(caracteristicas.get(i)).toString().equals("null"))){
				aux = detalle.get(caracteristicas.get(i)).getAsString();	
			}
			res.add(new DTOcaracteristica(caracteristicas.get(i), Boolean.valueOf(aux)));
			
		}
		
		HashMap<String, Boolean> mapa = new HashMap<String, Boolean>();		
		for (int i=0;i<res.size();i++){
			mapa.put(res.get(i).nombre, res.get(i).valor);
		}
		
		mapa_true= new  HashMap<String, Boolean>();		
		for (String key : mapa.keySet()) {
			boolean value = mapa.get(key);
			if(value == true)
			if(key.equals("bank_property")){
				mapa_true.put("bank", value);
			}else if(key.equals("clear_view")){
				mapa_true.put("diafana", value);
			}else if(key.equals("partitioned")){
				mapa_true.put("tabicada", value);
			}else if(key.equals("security")){
				mapa_true.put("security_cameras", value);
			}else{
			mapa_true.put(key, value);
			}
		}
		
		if(mapa_true.size()>5){
			tmascar.setVisibility(View.VISIBLE);
			tmascar.setText("+"+(mapa_true.size()-5));
		}else{
			tmascar.setVisibility(View.INVISIBLE);
		}
		
		icar0.setVisibility(View.INVISIBLE);
		icar1.setVisibility(View.INVISIBLE);
		icar2.setVisibility(View.INVISIBLE);
		icar3.setVisibility(View.INVISIBLE);
		icar4.setVisibility(View.INVISIBLE);
		ArrayList<ImageView> arr_imas = new ArrayList<ImageView>();
		arr_imas.add(icar0);
		arr_imas.add(icar1);
		arr_imas.add(icar2);
		arr_imas.add(icar3);
		arr_imas.add(icar4);
				
		int cont=0;
		for (String key : mapa_true.keySet()) {
			if(cont<5){
				arr_imas.get(cont).setVisibility(View.VISIBLE);
				arr_imas.get(cont).setImageDrawable(getResources().getDrawable(getResources().getIdentifier("icon_"+key+"_off", "drawable", getPackageName())));
			}
			cont++;
		}


		
	}
	
	/**
	 * Garaje variant over nine flags; only bank_property is renamed, to bank.
	 */
	public void recargaCaracteristicasGaraje(JsonObject detalle){
		
		ArrayList<String> caracteristicas=new ArrayList<String>();
		caracteristicas.add("small_car");
		caracteristicas.add("big_car");
		caracteristicas.add("motorcycle");
		caracteristicas.add("elevator");
		caracteristicas.add("covered_park");
		caracteristicas.add("automatic_door");
		caracteristicas.add("security_cameras");
		caracteristicas.add("security_alarms");
		
		caracteristicas.add("bank_property");
		
		ArrayList<DTOcaracteristica> res=new ArrayList<DTOcaracteristica>();
		
		for(int i=0;i<caracteristicas.size();i++){
			
			String aux="false";
			if(detalle.get(caracteristicas.get(i))!=null && !(detalle.get(caracteristicas.get(i)).toString().equals("null"))){
				aux = detalle.get(caracteristicas.get(i)).getAsString();	
			}
			res.add(new DTOcaracteristica(caracteristicas.get(i), Boolean.valueOf(aux)));
			
		}
		
		HashMap<String, Boolean> mapa = new HashMap<String, Boolean>();		
		for (int i=0;i<res.size();i++){
			mapa.put(res.get(i).nombre, res.get(i).valor);
		}
		
		mapa_true= new  HashMap<String, Boolean>();		
		for (String key : mapa.keySet()) {
			boolean value = mapa.get(key);
			if(value == true)
			if(key.equals("bank_property")){
				mapa_true.put("bank", value);
			}else{
				mapa_true.put(key, value);
			}
		}
		
		if(mapa_true.size()>5){
			tmascar.setVisibility(View.VISIBLE);
			tmascar.setText("+"+(mapa_true.size()-5));
		}else{
			tmascar.setVisibility(View.INVISIBLE);
		}
		
		icar0.setVisibility(View.INVISIBLE);
		icar1.setVisibility(View.INVISIBLE);
		icar2.setVisibility(View.INVISIBLE);
		icar3.setVisibility(View.INVISIBLE);
		icar4.setVisibility(View.INVISIBLE);
		ArrayList<ImageView> arr_imas = new ArrayList<ImageView>();
		arr_imas.add(icar0);
		arr_imas.add(icar1);
		arr_imas.add(icar2);
		arr_imas.add(icar3);
		arr_imas.add(icar4);
				
		int cont=0;
		for (String key : mapa_true.keySet()) {
			if(cont<5){
				arr_imas.get(cont).setVisibility(View.VISIBLE);
				arr_imas.get(cont).setImageDrawable(getResources().getDrawable(getResources().getIdentifier("icon_"+key+"_off", "drawable", getPackageName())));
			}
			cont++;
		}


		
	}
	
	/**
	 * Edificio variant with the single bank_property flag, so mapa_true holds at most one key.
	 * tmascar always stays hidden, and only icar0 can show, with icon_bank_off.
	 */
	public void recargaCaracteristicasEdificio(JsonObject detalle){
		
		ArrayList<String> caracteristicas=new ArrayList<String>();
		caracteristicas.add("bank_property");
		
		ArrayList<DTOcaracteristica> res=new ArrayList<DTOcaracteristica>();
		
		for(int i=0;i<caracteristicas.size();i++){
			
			String aux="false";
			if(detalle.get(caracteristicas.get(i))!=null && !(detalle.get(caracteristicas.get(i)).toString().equals("null"))){
				aux = detalle.get(caracteristicas.get(i)).getAsString();	
			}
			res.add(new DTOcaracteristica(caracteristicas.get(i), Boolean.valueOf(aux)));
			
		}
		
		HashMap<String, Boolean> mapa = new HashMap<String, Boolean>();		
		for (int i=0;i<res.size();i++){
			mapa.put(res.get(i).nombre, res.get(i).valor);
		}
		
		mapa_true= new  HashMap<String, Boolean>();		
		for (String key : mapa.keySet()) {
			boolean value = mapa.get(key);
			if(value == true)
			if(key.equals("bank_property")){
				mapa_true.put("bank", value);
			}else{
				mapa_true.put(key, value);
			}
		}
		
		if(mapa_true.size()>5){
			tmascar.setVisibility(View.VISIBLE);
			tmascar.setText("+"+(mapa_true.size()-5));
		}else{
			tmascar.setVisibility(View.INVISIBLE);
		}
		
		icar0.setVisibility(View.INVISIBLE);
		icar1.setVisibility(View.INVISIBLE);
		icar2.setVisibility(View.INVISIBLE);
		icar3.setVisibility(View.INVISIBLE);
		icar4.setVisibility(View.INVISIBLE);
		ArrayList<ImageView> arr_imas = new ArrayList<ImageView>();
		arr_imas.add(icar0);
		arr_imas.add(icar1);
		arr_imas.add(icar2);
		arr_imas.add(icar3);
		arr_imas.add(icar4);
				
		int cont=0;
		for (String key : mapa_true.keySet()) {
			if(cont<5){
				arr_imas.get(cont).setVisibility(View.VISIBLE);
				arr_imas.get(cont).setImageDrawable(getResources().getDrawable(getResources().getIdentifier("icon_"+key+"_off", "drawable", getPackageName())));
			}
			cont++;
		}


		
	}
	
	/**
	 * Terreno variant over four flags, so mapa_true never exceeds five entries and tmascar stays
	 * hidden. urban_status can add its matching flag afterwards.
	 */
	public void recargaCaracteristicasTerreno(JsonObject detalle){
		
		ArrayList<String> caracteristicas=new ArrayList<String>();
		caracteristicas.add("bank_property");
		caracteristicas.add("urbanizable");
		caracteristicas.add("nourbanizable");
		caracteristicas.add("urbano");
		
		ArrayList<DTOcaracteristica> res=new ArrayList<DTOcaracteristica>();
		
		for(int i=0;i<caracteristicas.size();i++){
			
			String aux="false";
			if(detalle.get(caracteristicas.get(i))!=null && !(detalle.get(caracteristicas.get(i)).toString().equals("null"))){
				aux = detalle.get(caracteristicas.get(i)).getAsString();	
			}
			res.add(new DTOcaracteristica(caracteristicas.get(i), Boolean.valueOf(aux)));
			
		}
		
		// the urban status overrides the matching flag
		if(detalle.get("urban_status")!=null && !detalle.get("urban_status").isJsonNull()){
			String urb=detalle.get("urban_status").getAsString();
			if(urb.equals("URBANIZABLE")){
				res.add(new DTOcaracteristica("urbanizable", true));
			}else if(urb.equals("NO_URBANIZABLE")){
				res.add(new DTOcaracteristica("nourbanizable", true));
			}else if(urb.equals("URBANO")){
				res.add(new DTOcaracteristica("urbano", true));
			}
		}
		
		// HashMap.put keeps the last value written, which is what makes the override work. With
		// urbanizable false in detalle and urban_status URBANIZABLE, the later true entry replaces
		// the false one. Any other urban_status value adds nothing.
		HashMap<String, Boolean> mapa = new HashMap<String, Boolean>();		
		for (int i=0;i<res.size();i++){
			mapa.put(res.get(i).nombre, res.get(i).valor);
		}
		
		mapa_true= new  HashMap<String, Boolean>();		
		for (String key : mapa.keySet()) {
			boolean value = mapa.get(key);
			if(value == true)
			if(key.equals("bank_property")){
				mapa_true.put("bank", value);
			}else{
				mapa_true.put(key, value);
			}
		}
		
		if(mapa_true.size()>5){
			tmascar.setVisibility(View.VISIBLE);
			tmascar.setText("+"+(mapa_true.size()-5));
		}else{
			tmascar.setVisibility(View.INVISIBLE);
		}
		
		icar0.setVisibility(View.INVISIBLE);
		icar1.setVisibility(View.INVISIBLE);
		icar2.setVisibility(View.INVISIBLE);
		icar3.setVisibility(View.INVISIBLE);
		icar4.setVisibility(View.INVISIBLE);
		ArrayList<ImageView> arr_imas = new ArrayList<ImageView>();
		arr_imas.add(icar0);
		arr_imas.add(icar1);
		arr_imas.add(icar2);
		arr_imas.add(icar3);
		arr_imas.add(icar4);
				
		int cont=0;
		for (String key : mapa_true.keySet()) {
			if(cont<5){
				arr_imas.get(cont).setVisibility(View.VISIBLE);
				arr_imas.get(cont).setImageDrawable(getResources().getDrawable(getResources().getIdentifier("icon_"+key+"_off", "drawable", getPackageName())));
			}
			cont++;
		}


		
	}
	
	
	/**
	 * The energy rating text comes straight from detalle; garaje listings and null values show
	 * "-".
	 */
	public void recargaCertificado(JsonObject detalle){
		
		String energy_consumption="-";
		if(!(tipo_inmueble.equals("garaje")) && !(detalle.get("energy_consumption").toString().equals("null"))){
			energy_consumption=detalle.get("energy_consumption").getAsString();
		}
		tcertificadonum.setText(energy_consumption);
				
	}
	
	
	/**
	 * Builds the two address lines and centers the map, with missing coordinates falling back to
	 * 0,0. The street line is used only when show_location is "ALL", which is also the default
	 * when it is null. It is built step by step: street_type "C/", street_name "Mayor" and
	 * street_number "5" give "C/ Mayor 5", while a null street_name stops at "C/" and drops the
	 * number. Any other show_location leaves "Dirección aproximada".
	 */
	public void recargaUbicacion(JsonObject detalle){
		
		String slat="0";
		if(!(detalle.get("position_lat").toString().equals("null"))){
			slat=detalle.get("position_lat").getAsString();
		}
		
		String slon="0";
		if(!(detalle.get("position_long").toString().equals("null"))){
			slon=detalle.get("position_long").getAsString();
		}
		
		String show_location="ALL";
		if(!(detalle.get("show_location").toString().equals("null"))){
			show_location=detalle.get("show_location").getAsString();
		}
		
		String scalle="Dirección aproximada";
		if(show_location.equals("ALL") && !(detalle.get("street_type").toString().equals("null"))){
			scalle=detalle.get("street_type").getAsString();
			if(!(detalle.get("street_name").toString().equals("null"))){
				scalle=scalle+" "+detalle.get("street_name").getAsString();
				
				if(show_location.equals("ALL") && !(detalle.get("street_number").toString().equals("null"))){
					scalle=scalle+" "+detalle.get("street_number").getAsString();
				}
			}
		}
		
		// The zone line puts the postal code before the municipality, for example "12345 Madrid";
		// with only a postal code it reads "12345 Sin zona".
		String szona="Sin zona";
		if(!(detalle.get("municipio").toString().equals("null"))){
			szona=detalle.get("municipio").getAsString();
		}
		if(!(detalle.get("postal_code").toString().equals("null"))){
			szona=detalle.get("postal_code").getAsString()+" "+szona;
		}
		
		// calle must be set before setUpMap below, which picks the marker by comparing calle with
		// the approximate-address text.
		calle=scalle;
		zona=szona;
		
		tdireccion0.setText(scalle);
		tdireccion1.setText(szona);
		 	
		setUpMap(Double.valueOf(slat),Double.valueOf(slon));
	}
	
	/**
	 * Draws a marker at the point, zooms to level 15, applies the map type from map_type, and
	 * registers a callback that takes a snapshot once the map finishes loading. The coordinates
	 * are stored first so that bplano, batlas and onMapLoaded can redraw the same point later.
	 */
	private void setUpMap(double lat, double lon) {
		
		nlat=lat;
		nlon=lon;
		
    	map.setMyLocationEnabled(false);	
    	LatLng latLng = new LatLng(lat, lon);
		
    	// An exact address gets the pin icon with its default anchor. The approximate one gets a
    	// circle anchored at its middle, so the circle is centered on the point rather than
    	// resting above it.
    	if(!calle.equals("Dirección aproximada")){
        	map.addMarker(new MarkerOptions()
            .position(latLng)
            .title("")
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icomarkerx2)));
    	}else{
        	map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .position(latLng)
                    .title("")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_near)));
    	}

    	map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    	
    	if(map_type==0){
    		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    	}else{
    		map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
    	}
    	// Each call replaces the previous loaded callback, so the snapshot follows the latest
    	// redraw, including a change of map type.
    	map.setOnMapLoadedCallback(new OnMapLoadedCallback() {
    		@Override
    		public void onMapLoaded() {
    			makeSnapShot();
    		}
    	});
    }
	
	
	/**
	 * Runs setUpMap again with the last stored coordinates and the current map_type.
	 */
	@Override
	public void onMapLoaded() {
		setUpMap(nlat,nlon);
	}
	
	/**
	 * The snapshot arrives asynchronously in the callback, and each new bitmap replaces the
	 * previous image in imageViewStaticMap.
	 */
	private void makeSnapShot(){
		mapFragment.getMap().snapshot(new GoogleMap.SnapshotReadyCallback() {
	        public void onSnapshotReady(Bitmap bitmap) {
	            imageViewStaticMap.setImageBitmap(bitmap);
	        }
	    });
	}
	
	/**
	 * Opens a dialog that lists every key of mapa_true in a grid built by GridCarItemAdapter, so
	 * the keys shown are the renamed ones such as bank. The panel is four fifths of the width and
	 * half the height. On a 1080-wide screen the close button starts at 864 - 120 = 744 px and,
	 * being 98 px wide, ends inside the panel's 864 px.
	 */
	private void cargaDialogCaracteristicas(){
		
		Typeface unito_black = 	Typeface.createFromAsset(getAssets(), "fonts/Raleway-Black.ttf");
		
		 dialog = new Dialog(this,R.style.cust_dialog);
		 dialog.setContentView(R.layout.dialog_car);
		 
		 ImageView fondo = (ImageView)dialog.findViewById(R.id.fondo);
		 RelativeLayout.LayoutParams fondo_s = new RelativeLayout.LayoutParams( (myWidth/5)*4, myHeight/2);
		 fondo.setLayoutParams(fondo_s);
		 
		 // This local ttitulo shadows the activity field and refers to the dialog's own title
		 // view.
		 TextView ttitulo = (TextView)dialog.findViewById(R.id.ttitulo);
		 RelativeLayout.LayoutParams ttitulo_s = new RelativeLayout.LayoutParams( ttitulo.getLayoutParams());
		 ttitulo_s.addRule(RelativeLayout.CENTER_HORIZONTAL);
		 ttitulo_s.topMargin=myHeight/16;
		 ttitulo.setLayoutParams(ttitulo_s);
		 ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
		 ttitulo.setTypeface(unito_black);
		 ttitulo.setText("CARACTERÍSTICAS");
		
		 Button bcerrar = (Button)dialog.findViewById(R.id.bcerrar);
		 RelativeLayout.LayoutParams bcerrar_s = new RelativeLayout.LayoutParams(myWidth/11, myWidth/11);
		 bcerrar_s.topMargin=myHeight/120;
		 bcerrar_s.leftMargin=((myWidth/5)*4)-myWidth/9;
		 bcerrar.setLayoutParams(bcerrar_s);
		 
		 GridView cars = (GridView)dialog.findViewById(R.id.cargrid);
		 RelativeLayout.LayoutParams cargrid_s = new RelativeLayout.LayoutParams( (myWidth/3)*2, myHeight/3);
		 cargrid_s.addRule(RelativeLayout.CENTER_HORIZONTAL);
		 cargrid_s.addRule(RelativeLayout.BELOW, ttitulo.getId());
		 cargrid_s.topMargin=myHeight/30;
		 cars.setLayoutParams(cargrid_s);
		 
		 dialog.show();
		 
		 ArrayList<String> carss =new ArrayList<String>();
		 for (String key : mapa_true.keySet()) {
			 carss.add(key);
		 }
		 
		 cars.setAdapter(new GridCarItemAdapter(this, carss, myHeight, myWidth)); 
		 
		 // Cancels on ACTION_UP and returns false, so the button still gets its normal press
		 // handling.
		 bcerrar.setOnTouchListener(new OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_UP){
						dialog.cancel();
					}
					return false;
				}
			});	
		 
	}
	
	
}
