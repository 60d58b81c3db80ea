package ui;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import es.solbemex.and.R;
import java.util.ArrayList;
import java.util.HashMap;

import lista.GridCarItemAdapter;

/**
 * This is the property detail screen. It shows the location on a map, turns it into a static
 * image, and opens dialogs for features and error reports.
 */
public class V_Detail extends FragmentActivity implements
        GoogleMap.OnMapLoadedCallback{
    ImageView imageViewStaticMap;
    SupportMapFragment mapFragment;
    GoogleMap map;
    /**
     * 0 shows the normal map; any other value shows satellite.
     */
    int map_type=0;//0 mapa ,1 satelite
    String id_inmueble,calle;
    TextView ttitulo;
    HashMap<String,Boolean> mapa_true;
    private Dialog dialog;
    /**
     * The screen size in pixels that every dialog size and margin is derived from. It must be set
     * before a dialog is built, or all sizes come out zero.
     */
    private int myWidth,myHeight;

    /**
     * These are the last coordinates passed to setUpMap, kept so that onMapLoaded can repeat the
     * setup.
     */
    private double nlat,nlon;

    private void setUpMap(double lat,double lon){
        nlat=lat;
        nlon=lon;

        // If map is still null, only the coordinates are stored and nothing is drawn.
        if (map != null) {
            map.setMyLocationEnabled(false);
            // Latitude i Longitude de l'inmoble
            LatLng postion_griglia = new LatLng(lat, lon);

            // Afegim un Marker sobre la localitat de la zona
            if(!calle.equals("Direcci\u00f3n aproximada")) {
                map.addMarker(new MarkerOptions().position(postion_griglia).title("").
                        icon(BitmapDescriptorFactory.fromResource(R.drawable.icomarkerx2)));
            } else {
                // A centred anchor puts the circle's middle on the point to mark an approximate
                // area. The default marker anchor is the bottom centre, the pin tip.
                map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(postion_griglia).title("").
                        icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.circle_near)));
            }
            // Zoom level 15 is applied with animation, not as an instant jump.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(postion_griglia,15));
            //Depenent de si es satelite o mapa es diferent
            if(map_type==0)
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            else
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            // This replaces any earlier loaded callback, including the activity's own onMapLoaded,
            // with one that only takes the snapshot.
            map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    // The snapshot waits for the tiles to finish loading; taken earlier, the
                    // bitmap can be blank or partly drawn.
                    makeSnapShot();
                }
            });
        }
    }

    @Override
    public void onMapLoaded() {
        // This redraws with the last coordinates that setUpMap stored, which is why nlat and nlon
        // are kept in fields.
        setUpMap(nlat, nlon);
    }

    // Hacemos un snapshot del mapa y lo mostramos en la imagen estatica
    private void makeSnapShot(){
        // This reads the map from mapFragment rather than the map field, so mapFragment must be
        // set.
        mapFragment.getMap().snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                imageViewStaticMap.setImageBitmap(bitmap);
            }
        });
    }

    // Muestra las caracteristicas de la vivienda en una dialogo
    private void cargaDialogCaracteristicas(){
        Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Black.ttf");

        // The dialog field is overwritten on each open. The close listeners read this field when
        // touched, so they act on whichever dialog was assigned last.
        dialog=new Dialog(V_Detail.this, R.style.cust_dialog);
        dialog.setContentView(R.layout.dialog_car);

        ImageView fondo=(ImageView)dialog.findViewById(R.id.fondo);
        // Integer division runs before the multiply, so the width is truncated first. For myWidth
        // 1080: 1080/5=216, 216*4=864 px wide. For myHeight 1920: 960 px high.
        RelativeLayout.LayoutParams lparams=new RelativeLayout.LayoutParams(myWidth/5*4,myHeight/2);
        fondo.setLayoutParams(lparams);

        // This local shadows the field of the same name and refers to the dialog's title.
        TextView ttitulo=(TextView)dialog.findViewById(R.id.ttitulo);
        // The params are copied from the inflated ones so the XML width and height are kept and
        // only the rules and margin change.
        RelativeLayout.LayoutParams lparamst=new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
        lparamst.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lparamst.topMargin=myHeight/16;
        ttitulo.setLayoutParams(lparamst);
        // The text size is 4% of the screen width in raw pixels. For 1080 that is 43 px.
        ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
        ttitulo.setTypeface(type1);
        ttitulo.setText("CARACTERÍSTICAS");

        // Boton para cerrarlo
        Button bcerrar=(Button)dialog.findViewById(R.id.bcerrar);
        // A square close button of myWidth/11, 98 px for 1080.
        RelativeLayout.LayoutParams lparamsb=new RelativeLayout.LayoutParams(myWidth / 11,myWidth / 11);
        lparamsb.topMargin=myHeight/120;
        // This puts the button against the right edge of the background. For 1080: 864-120=744.
        lparamsb.leftMargin=myWidth/5*4-myWidth/9;
        bcerrar.setLayoutParams(lparamsb);

        // Grid para mostrar las caracteristicas
        GridView cars=(GridView)dialog.findViewById(R.id.cargrid);
        RelativeLayout.LayoutParams lparamsg=new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/3);
        lparamsg.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // BELOW needs the title to carry an id in the layout; without one the rule has no anchor.
        lparamsg.addRule(RelativeLayout.BELOW,ttitulo.getId());
        lparamsg.topMargin=myHeight/30;
        cars.setLayoutParams(lparamsg);

        // The dialog is shown before the adapter is attached; the grid fills once setAdapter runs.
        dialog.show();
        ArrayList<String> carss=new ArrayList<String>();
        // Only the keys are used and the Boolean values are ignored. HashMap order is unspecified,
        // so the grid order can change. An empty map gives an empty grid, and mapa_true must be
        // non-null.
        for(String key:mapa_true.keySet()){
            carss.add(key);
        }
        // Adaptador del grid que devuelve los iconos y textos de las caracteristicas
        cars.setAdapter(new GridCarItemAdapter(this, carss, myHeight, myWidth));
        bcerrar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Acting only on ACTION_UP closes the dialog once per tap. Returning false leaves
                // the button's normal press handling in place.
                if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                    dialog.cancel();
                }
                return false;
            }
        });
    }

    // Muestra las opciones para que el usuario pueda reportar algun tipo de error en el anuncio
    private void cargaDialogError(){
        // A one-element array, because the anonymous listeners below can only capture final locals
        // but must change the selection. -1 means nothing is selected; 0 to 5 match bopcion0 to
        // bopcion5, and that index is what gets sent as the error type.
        final int []sel={-1};
        Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Black.ttf");
        Typeface type4 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");
        // Creo el dialogo
        dialog=new Dialog(V_Detail.this, R.style.cust_dialog);
        dialog.setContentView(R.layout.dialog_error);

        // Fondo
        ImageView fondo=(ImageView)dialog.findViewById(R.id.fondo);
        // The height is the screen minus a quarter and a sixtieth. For 1920: 1920-480-32=1408 px.
        // The width is 7/8, 945 px for 1080.
        RelativeLayout.LayoutParams lparams=new RelativeLayout.LayoutParams(myWidth/8*7,
                myHeight-myHeight/4-myHeight/60);
        fondo.setLayoutParams(lparams);

        // Titulo
        TextView ttitulo=(TextView)dialog.findViewById(R.id.ttitulo);
        RelativeLayout.LayoutParams lparamst=new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
        lparamst.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lparamst.topMargin=myHeight/16;
        ttitulo.setLayoutParams(lparamst);
        ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
        ttitulo.setTypeface(type1);
        ttitulo.setText("¡HAY UN ERROR EN ESTE ANUNCIO!");

        // Boton cerrar
        Button bcerrar=(Button)dialog.findViewById(R.id.bcerrar);
        RelativeLayout.LayoutParams lparamsb=new RelativeLayout.LayoutParams(myWidth / 11,myWidth / 11);
        lparamsb.topMargin=myHeight/120;
        // For 1080: 945-120=825, so the close button sits at the right edge of this wider
        // background.
        lparamsb.leftMargin=myWidth/8*7-myWidth/9;
        bcerrar.setLayoutParams(lparamsb);

        // Textview que muestra donde empiezen los botones
        TextView tinfo0=(TextView)dialog.findViewById(R.id.tinfo0);
        RelativeLayout.LayoutParams lparamsi=new RelativeLayout.LayoutParams(tinfo0.getLayoutParams());
        lparamsi.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lparamsi.addRule(RelativeLayout.BELOW,ttitulo.getId());
        lparamsi.topMargin=myHeight/50;
        tinfo0.setLayoutParams(lparamsi);
        tinfo0.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
        tinfo0.setTypeface(type4);
        tinfo0.setText("Tipo de error");

        // Personalizamos los botones
        final Button bopcion0=(Button)dialog.findViewById(R.id.bopcion0);
        // Each option is myWidth/3+myWidth/45, 360+24=384 px for 1080. With margins of 72 and 27,
        // two columns take 72+384+27+384=867 px, inside the 945 px background.
        RelativeLayout.LayoutParams lparamsbutton0=new RelativeLayout.LayoutParams(myWidth/3+myWidth/45,myHeight/16);
        lparamsbutton0.addRule(RelativeLayout.BELOW,tinfo0.getId());
        lparamsbutton0.topMargin=myHeight/50;
        lparamsbutton0.leftMargin=myWidth/15;
        bopcion0.setLayoutParams(lparamsbutton0);
        // The option text is 1/30 of the width, 36 px for 1080.
        bopcion0.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/120);
        bopcion0.setTypeface(type4);
        bopcion0.setText("Ya vendido/alquilado");

        final Button bopcion1=(Button)dialog.findViewById(R.id.bopcion1);
        RelativeLayout.LayoutParams lparamsbutton1=new RelativeLayout.LayoutParams(myWidth/3+myWidth/45,myHeight/16);
        lparamsbutton1.addRule(RelativeLayout.BELOW,tinfo0.getId());
        // The right column always sits RIGHT_OF bopcion0. Each row goes BELOW the left button of
        // the row above, giving three rows of two.
        lparamsbutton1.addRule(RelativeLayout.RIGHT_OF,bopcion0.getId());
        lparamsbutton1.topMargin=myHeight/50;
        lparamsbutton1.leftMargin=myWidth/40;
        bopcion1.setLayoutParams(lparamsbutton1);
        bopcion1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/120);
        bopcion1.setTypeface(type4);
        bopcion1.setText("Dirección equivocada");

        final Button bopcion2=(Button)dialog.findViewById(R.id.bopcion2);
        RelativeLayout.LayoutParams lparamsbutton2=new RelativeLayout.LayoutParams(myWidth/3+myWidth/45,myHeight/16);
        lparamsbutton2.addRule(RelativeLayout.BELOW,bopcion0.getId());
        lparamsbutton2.leftMargin=myWidth/15;
        lparamsbutton2.topMargin=myHeight/80;
        bopcion2.setLayoutParams(lparamsbutton2);
        bopcion2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/120);
        bopcion2.setTypeface(type4);
        bopcion2.setText("Error en las fotos");

        final Button bopcion3=(Button)dialog.findViewById(R.id.bopcion3);
        RelativeLayout.LayoutParams lparamsbutton3=new RelativeLayout.LayoutParams(myWidth/3+myWidth/45,myHeight/16);
        lparamsbutton3.addRule(RelativeLayout.BELOW,bopcion0.getId());
        lparamsbutton3.addRule(RelativeLayout.RIGHT_OF,bopcion0.getId());
        lparamsbutton3.leftMargin=myWidth/40;
        lparamsbutton3.topMargin=myHeight/80;
        bopcion3.setLayoutParams(lparamsbutton3);
        bopcion3.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/120);
        bopcion3.setTypeface(type4);
        bopcion3.setText("Posible fraude");

        final Button bopcion4=(Button)dialog.findViewById(R.id.bopcion4);
        RelativeLayout.LayoutParams lparamsbutton4=new RelativeLayout.LayoutParams(myWidth/3+myWidth/45,myHeight/16);
        lparamsbutton4.addRule(RelativeLayout.BELOW,bopcion2.getId());
        lparamsbutton4.leftMargin=myWidth/15;
        lparamsbutton4.topMargin=myHeight/80;
        bopcion4.setLayoutParams(lparamsbutton4);
        bopcion4.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/120);
        bopcion4.setTypeface(type4);
        bopcion4.setText("Precio incorrecto");

        final Button bopcion5=(Button)dialog.findViewById(R.id.bopcion5);
        RelativeLayout.LayoutParams lparamsbutton5=new RelativeLayout.LayoutParams(myWidth/3+myWidth/45,myHeight/16);
        lparamsbutton5.addRule(RelativeLayout.BELOW,bopcion2.getId());
        lparamsbutton5.addRule(RelativeLayout.RIGHT_OF,bopcion0.getId());
        lparamsbutton5.leftMargin=myWidth/40;
        lparamsbutton5.topMargin=myHeight/80;
        bopcion5.setLayoutParams(lparamsbutton5);
        bopcion5.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/120);
        bopcion5.setTypeface(type4);
        bopcion5.setText("Otro motivo");

        // EditText donde el usuario puede escribir el detalle del error
        final EditText edetalle=(EditText)dialog.findViewById(R.id.edetalle);
        // This is the background width minus a tenth of the screen, 945-108=837 px for 1080.
        RelativeLayout.LayoutParams lparamsedit=new RelativeLayout.LayoutParams(
                myWidth/8*7-myWidth/10,myHeight/5);
        lparamsedit.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Anchored under bopcion4, the last left-column row, so it clears all three rows.
        lparamsedit.addRule(RelativeLayout.BELOW,bopcion4.getId());
        lparamsedit.topMargin=myHeight/50;
        edetalle.setLayoutParams(lparamsedit);
        edetalle.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 120);
        edetalle.setTypeface(type4);
        // Done hides the keyboard. Returning false lets the default editor action still run.
        edetalle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    View focused = getCurrentFocus();
                    if (focused != null) {
                        imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                    }
                    getWindow().getDecorView().clearFocus();
                }
                return false;
            }
        });

        // Boton enviar petición
        final Button benviard=(Button)dialog.findViewById(R.id.benviar);
        RelativeLayout.LayoutParams lparamsenv=new RelativeLayout.LayoutParams(
                myWidth/2,myHeight/14);
        lparamsenv.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lparamsenv.addRule(RelativeLayout.BELOW,edetalle.getId());
        lparamsenv.topMargin=myHeight/30;
        lparamsenv.bottomMargin=myHeight/30;
        benviard.setLayoutParams(lparamsenv);
        benviard.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
        benviard.setTypeface(type4);
        benviard.setText("ENVIAR");
        // The dialog is shown before the listeners are attached; they take effect as soon as they
        // are set.
        dialog.show();

        // Al tocar el fondo se oculta el teclado
        fondo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // This uses the dialog's focus, since the EditText lives in the dialog window and
                // not in the activity's.
                View focused = dialog.getCurrentFocus();
                if (focused != null) {
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
                return false;
            }
        });


        // Listener para cada boton
        // Si uno ya esta seleccionado va a ser regresado a su estado normal
        bopcion0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP) {
                    if(sel[0]!=0){
                        sel[0]=0;
                        bopcion0.setBackgroundResource(R.drawable.campo_shape_rect_red);
                        bopcion0.setTextColor(Color.parseColor("#f63440"));

                        bopcion1.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion1.setTextColor(Color.BLACK);

                        bopcion2.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion2.setTextColor(Color.BLACK);

                        bopcion3.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion3.setTextColor(Color.BLACK);

                        bopcion4.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion4.setTextColor(Color.BLACK);

                        bopcion5.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion5.setTextColor(Color.BLACK);
                    } else {
                        sel[0]=-1;
                        bopcion0.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion0.setTextColor(Color.BLACK);
                    }
                }
                return false;
            }
        });

        bopcion1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP) {
                    if(sel[0]!=1) {
                        sel[0] = 1;
                        bopcion1.setBackgroundResource(R.drawable.campo_shape_rect_red);
                        bopcion1.setTextColor(Color.parseColor("#f63440"));

                        bopcion0.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion0.setTextColor(Color.BLACK);

                        bopcion2.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion2.setTextColor(Color.BLACK);

                        bopcion3.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion3.setTextColor(Color.BLACK);

                        bopcion4.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion4.setTextColor(Color.BLACK);

                        bopcion5.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion5.setTextColor(Color.BLACK);
                    } else {
                        sel[0]=-1;
                        bopcion1.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion1.setTextColor(Color.BLACK);
                    }
                }
                return false;
            }
        });

        bopcion2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP) {
                    if(sel[0]!=2) {
                        sel[0] = 2;
                        bopcion2.setBackgroundResource(R.drawable.campo_shape_rect_red);
                        bopcion2.setTextColor(Color.parseColor("#f63440"));

                        bopcion1.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion1.setTextColor(Color.BLACK);

                        bopcion0.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion0.setTextColor(Color.BLACK);

                        bopcion3.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion3.setTextColor(Color.BLACK);

                        bopcion4.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion4.setTextColor(Color.BLACK);

                        bopcion5.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion5.setTextColor(Color.BLACK);
                    } else {
                        sel[0]=-1;
                        bopcion2.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion2.setTextColor(Color.BLACK);
                    }
                }
                return false;
            }
        });

        bopcion3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP) {
                    if(sel[0]!=3) {
                        sel[0] = 3;
                        bopcion3.setBackgroundResource(R.drawable.campo_shape_rect_red);
                        bopcion3.setTextColor(Color.parseColor("#f63440"));

                        bopcion1.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion1.setTextColor(Color.BLACK);

                        bopcion0.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion0.setTextColor(Color.BLACK);

                        bopcion2.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion2.setTextColor(Color.BLACK);

                        bopcion4.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion4.setTextColor(Color.BLACK);

                        bopcion5.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion5.setTextColor(Color.BLACK);
                    } else {
                        sel[0]=-1;
                        bopcion3.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion3.setTextColor(Color.BLACK);
                    }
                }
                return false;
            }
        });

        bopcion4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP) {
                    if(sel[0]!=4) {
                        sel[0] = 4;
                        bopcion4.setBackgroundResource(R.drawable.campo_shape_rect_red);
                        bopcion4.setTextColor(Color.parseColor("#f63440"));

                        bopcion1.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion1.setTextColor(Color.BLACK);

                        bopcion0.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion0.setTextColor(Color.BLACK);

                        bopcion2.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion2.setTextColor(Color.BLACK);

                        bopcion3.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion3.setTextColor(Color.BLACK);

                        bopcion5.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion5.setTextColor(Color.BLACK);
                    } else {
                        sel[0]=-1;
                        bopcion4.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion4.setTextColor(Color.BLACK);
                    }
                }
                return false;
            }
        });

        bopcion5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP) {
                    if(sel[0]!=5) {
                        sel[0] = 5;
                        bopcion5.setBackgroundResource(R.drawable.campo_shape_rect_red);
                        bopcion5.setTextColor(Color.parseColor("#f63440"));

                        bopcion1.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion1.setTextColor(Color.BLACK);

                        bopcion0.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion0.setTextColor(Color.BLACK);

                        bopcion2.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion2.setTextColor(Color.BLACK);

                        bopcion3.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion3.setTextColor(Color.BLACK);

                        bopcion4.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion4.setTextColor(Color.BLACK);
                    } else {
                        sel[0]=-1;
                        bopcion5.setBackgroundResource(R.drawable.campo_shape_rect_dark);
                        bopcion5.setTextColor(Color.BLACK);
                    }
                }
                return false;
            }
        });

        // Si se apreta en cerrar solo cerro el dialogo
        bcerrar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP) {
                    dialog.cancel();
                }
                return false;
            }
        });

        // Enviamos el reporte si hay un tipo de error seleccionado
        benviard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP) {
                    // The report goes out only when an option is selected. The detail text may be
                    // empty. The dialog closes right after peticionReport returns.
                    if (sel[0] != -1) {
                        String endpoint = getString(R.string.ep_report);
                        // The {id} placeholder in the endpoint string takes the listing id, so
                        // id_inmueble must be non-null here or String.replace throws.
                        endpoint = endpoint.replace("{id}", id_inmueble);
                        peticionReport(endpoint, edetalle.getText().toString(), sel[0]);
                        dialog.cancel();
                    }
                }
                return false;
            }
        });
    }

}
