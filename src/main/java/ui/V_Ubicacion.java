/*
 * Shows one property's location on a full-screen map, with its street and zone above the map and a
 * button that hands the coordinates to an external maps app. Location, name, price and image link
 * arrive as intent extras in onCreate; init wires the buttons and draws the map, then adjust sizes
 * the views from the stored width and height. setUpMap places a position marker and starts
 * GetBitmapFromURLAsync, whose result getMarkerBitmapFromView draws into a second marker showing
 * the photo, price and name. Tapping the position marker removes or re-downloads that second
 * marker, tracked through opened and open_mark.
 */
package ui;

import anal.AnalyticsApplication;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import es.solbemex.and.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import util.CommonSingleton;

public class V_Ubicacion extends FragmentActivity implements GoogleMap.OnMapLoadedCallback,GoogleMap.OnMarkerClickListener {
 
	/**
	 * Pixel sizes copied from CommonSingleton in onCreate. The layout sizes in adjust and in the
	 * marker bitmap are fractions of these, so they must be set before init and adjust run.
	 */
	private int myWidth,myHeight;
    String nombre_inmueble,precio_inmueble,url_imagen;
    String calle;
    String zona;
    private double nlat,nlon;
	
	SupportMapFragment mapFragment;
	GoogleMap map;
	LatLng latLng;
    /**
     * marca is the position pin or circle; open_mark is the picture bubble built from the
     * downloaded image, kept apart so it can be removed on its own.
     */
    Marker marca,open_mark;
    Button batras,batlas,bplano,bservicios; 
    RelativeLayout relbarra;
    /**
     * True while the picture bubble should be shown; setUpMap sets it and onMarkerClick flips it.
     */
    boolean opened=false;
    TextView ttitulo,tdireccion0,tdireccion1;
    int map_type=0; //0 para plano, 1 para atlas.
    int PLACE_PICKER_REQUEST = 1;
    AnalyticsApplication application;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        myHeight= CommonSingleton.getInstance().myHeight;
        myWidth= CommonSingleton.getInstance().myWidth;
        
        setContentView(R.layout.v_ubicacion);
        // Obtain the shared Tracker instance.
        application = (AnalyticsApplication) getApplication();
        application.getDefaultTracker();
        
        Intent mIntent=getIntent();
        // The exact street value "Dirección aproximada" marks an approximate location and switches
        // both the marker style and the geo URI format.
        calle=mIntent.getStringExtra("calle");
        zona=mIntent.getStringExtra("zona");
        // Latitude and longitude fall back to 0 when the extras are missing.
        nlat=mIntent.getDoubleExtra("lat",0); 
        nlon=mIntent.getDoubleExtra("lon",0); 
        nombre_inmueble=mIntent.getStringExtra("nombre_inmueble");
        precio_inmueble=mIntent.getStringExtra("precio_inmueble");
        url_imagen=mIntent.getStringExtra("url_imagen");
        
        // init must run before adjust, because adjust sizes the fields that init looks up,
        // including the map fragment's view.
        init();
      	adjust();
      	
      	ttitulo.setText("Ubicación del Inmueble");
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
    //Intercepta el botón del movil:
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
    	// Returns false only for the menu key, leaving it to the system; every other key release,
    	// handled here or not, returns true. Back closes the screen with the fade transition.
    	boolean opcion=true;
    	 //Botón menú
    	 if (keyCode == KeyEvent.KEYCODE_MENU) {
    		 opcion=false;
    	 //Botón volver:
    	 }else if(keyCode == KeyEvent.KEYCODE_BACK){
    		finish();
        	overridePendingTransition(R.drawable.fadein,R.drawable.fadeout); 
    	 };
    	 return opcion;
    }
 
  // Click Servicios: abre la ubicación del inmueble en Google Maps.
     private void goServicios(){
    	 String sdir;
    	 // Locale.ENGLISH keeps a decimal point, so under a locale that uses commas the comma
    	 // separators in the URI stay unambiguous: 40.4168, -3.7038 gives
    	 // "geo:40.416800,-3.703800?q=40.416800,-3.703800(name)". For an approximate address the
    	 // centre is 0,0 and only the query carries the point.
    	 if (!calle.equals("Dirección aproximada")) {
    		 sdir = String.format(Locale.ENGLISH, "geo:%f,%f?q=%f,%f(%s)", nlat,
    				 nlon,nlat,nlon,nombre_inmueble);
    	 } else {
    		 sdir = String.format(Locale.ENGLISH, "geo:0,0?q=%f,%f(%s)", nlat,
    				 nlon,nombre_inmueble);
    	 }

    	 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sdir));
    	 // The intent names the maps app's package and activity explicitly, so startActivity
    	 // targets that app alone instead of offering a chooser.
    	 intent.setPackage("com.google.android.apps.maps");
    	 intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
    	 startActivity(intent);
     }
	
	 private void init() {
		 relbarra=(RelativeLayout)findViewById(R.id.relbarra);
		 ttitulo=(TextView)findViewById(R.id.ttitulo);
		 tdireccion0=(TextView)findViewById(R.id.tdireccion0);
		 tdireccion1=(TextView)findViewById(R.id.tdireccion1);
		 
		 batras = (Button) findViewById(R.id.batras);
	     // Each button acts on ACTION_DOWN and returns false, so the touch is not consumed and the
	     // button still gets its normal press handling.
	     batras.setOnTouchListener(new View.OnTouchListener() {
	    	 public boolean onTouch(View v, MotionEvent event) {
	    		if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    		     finish();
	    		     overridePendingTransition(R.drawable.fadein,R.drawable.fadeout); 
	    	    }
	    	 	return false;
	    	 }
	     }); 
	     
	     bplano = (Button) findViewById(R.id.bplano);
	     bplano.setOnTouchListener(new View.OnTouchListener() {
	    	 public boolean onTouch(View v, MotionEvent event) {
	    		if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    			// Switches only when the other type is active, swapping both icons and
	    			// redrawing through setUpMap, which reads map_type at its end; a tap on the
	    			// already active button does nothing.
	    			if (map_type==1) {
	    				bplano.setBackgroundResource(R.drawable.icon_plano_on);
	    				batlas.setBackgroundResource(R.drawable.icon_atlas_off);
	    				map_type=0;
	    				setUpMap(nlat,nlon);
	    			}
	    	    }
	    	 	return false;
	    	 }
	     }); 
	     
	     batlas = (Button) findViewById(R.id.batlas);
	     batlas.setOnTouchListener(new View.OnTouchListener() {
	    	 public boolean onTouch(View v, MotionEvent event) {
	    		if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    			if (map_type==0) {
	    				bplano.setBackgroundResource(R.drawable.icon_plano_off);
	    				batlas.setBackgroundResource(R.drawable.icon_atlas_on);
	    				map_type=1;
	    				setUpMap(nlat,nlon);
	    			}
	    	    }
	    	 	return false;
	    	 }
	     }); 
	     
		 bservicios=(Button)findViewById(R.id.bservicios);
		 bservicios.setOnTouchListener(new View.OnTouchListener() {
			 public boolean onTouch(View v, MotionEvent event) {
				 if (event.getAction() == MotionEvent.ACTION_DOWN) {
		    			goServicios();
		    	 }
		    	 return false;
		     }
		 });
		 
	     //Inicializar el mapa:
	     mapFragment=(SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
	 	 // The map is taken from the fragment and drawn at once; each later setUpMap call reuses
	 	 // this same map object.
	 	 map=mapFragment.getMap(); 
	 	 setUpMap(nlat,nlon);
	 	 
    }
	
    
    /**
     * Sizes and styles the views with fractions of myWidth and myHeight using integer division, so
     * the order of operations matters: with a width of 1000, myWidth/3*2 is 333*2 = 666, not
     * 666.67, and the map type buttons start 666+50 = 716 pixels from the left. Text sizes are raw
     * pixels, for example 1000*6/100 = 60 px for the title.
     */
    @SuppressLint("NewApi")
	private void adjust() {
    	//fuentes:
		Typeface type1= Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
		Typeface type4= Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
		Typeface type5= Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueBd.ttf");
		
	 	RelativeLayout.LayoutParams params;	 	
	 		
		//Relativelayout superior:
		params = new RelativeLayout.LayoutParams(myWidth,myHeight/12);
		relbarra.setLayoutParams(params);
		
	 	//Botón atrás:
	 	params=new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
	 	params.topMargin=myHeight/100;
	 	batras.setLayoutParams(params);
		 
	    //Título centrado:
	 	params=new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
	 	params.addRule(RelativeLayout.CENTER_HORIZONTAL);   
	 	params.topMargin=myHeight/50;
	 	ttitulo.setLayoutParams(params);
	 	 
	 	ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*6/100);
	 	ttitulo.setTypeface(type1);
	 	
	 	//Dirección:
	 	params=new RelativeLayout.LayoutParams(myWidth/3*2,tdireccion0.getLayoutParams().height);
	 	params.addRule(RelativeLayout.BELOW,relbarra.getId()); 
	 	params.topMargin=myHeight/70;
	 	params.leftMargin=myWidth/30;
	 	tdireccion0.setLayoutParams(params);
	 	 
	 	//Texto calle, zona
	 	tdireccion0.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
	 	tdireccion0.setTypeface(type5);
	 	tdireccion0.setMaxLines(1);
	 	tdireccion0.setText(calle);
	 	
	 	params=new RelativeLayout.LayoutParams(myWidth/3*2,tdireccion1.getLayoutParams().height);
	 	params.addRule(RelativeLayout.BELOW,tdireccion0.getId());
	 	params.leftMargin=myWidth/30;
	 	tdireccion1.setLayoutParams(params);
	 	 
	 	//Texto calle, zona
	 	tdireccion1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
	 	tdireccion1.setTypeface(type4);
	 	tdireccion1.setMaxLines(1);
	 	tdireccion1.setText(zona);
	 	
	 	//Botones map_type
	 	params=new RelativeLayout.LayoutParams(myWidth/9,myWidth/9);
	 	params.addRule(RelativeLayout.BELOW,relbarra.getId());   
	 	params.topMargin=myHeight/120;
	 	params.leftMargin=myWidth/3*2+myWidth/20;
	 	bplano.setLayoutParams(params);
	 	
	 	params=new RelativeLayout.LayoutParams(myWidth/9,myWidth/9);
	 	params.addRule(RelativeLayout.BELOW,relbarra.getId());   
	 	params.addRule(RelativeLayout.RIGHT_OF,bplano.getId());  
	 	params.topMargin=myHeight/120;
	 	params.leftMargin=myWidth/30;
	 	batlas.setLayoutParams(params);
	 	 
	    //Mapa
	 	params=new RelativeLayout.LayoutParams(myWidth,myHeight/3*2);
	 	params.addRule(RelativeLayout.BELOW,tdireccion1.getId()); 
	 	params.topMargin=myHeight/30;
        // The fragment's own view is resized, since the fragment itself has no layout params; the
        // map sits below the second address row.
        mapFragment.getView().setLayoutParams(params);
        
	 	//Botón de servicios: cuatro quintos del ancho de pantalla y un onceavo de alto:
	 	params=new RelativeLayout.LayoutParams(myWidth/5*4,myHeight/11);
	 	params.addRule(RelativeLayout.CENTER_HORIZONTAL); 
	    params.addRule(RelativeLayout.BELOW,mapFragment.getId());
	    params.topMargin=myHeight/30;
		bservicios.setLayoutParams(params);
			 
		//Texto del botón de servicios:
		bservicios.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
		bservicios.setTypeface(type4);
		bservicios.setText("VER SERVICIOS EN ESTA ZONA");
        
	}

    /**
     * Rebuilds the map for the given coordinates, removing old markers first so repeated calls
     * from the type buttons do not stack them. opened is set to true and the bubble is requested
     * again on every call, so switching the map type reopens a closed bubble.
     */
    private void setUpMap(double vnlat,double vnlon) {
    	nlat=vnlat;
    	nlon=vnlon;
    	
        map.setMyLocationEnabled(false);          
        latLng = new LatLng(nlat,nlon);
        if (marca!=null) marca.remove();
        if (open_mark!=null) { open_mark.remove(); open_mark=null; }
	    // Generamos en el mapa una marca en un lugar concreto.
        if (!calle.equals("Dirección aproximada")) { 
        	//Mark el punto exacto en el mapa:
        	marca=map.addMarker(new MarkerOptions()
	        	.position(latLng)
		 		.title("")
		 		.icon(BitmapDescriptorFactory.fromResource(R.drawable.icomarkerx2)));
        	 
	    } else{ //Círculo para la situación aproximada:
        	  // The 0.5,0.5 anchor centres the circle on the point, while the exact pin keeps the
        	  // default bottom-centre anchor so its tip marks the spot.
        	  marca=map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
	          .position(latLng)
	          .title("")
	          .icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_near)));
        }
       	//Rellenar mark:
       	opened=true;
       	// The image is fetched off the main thread; the bubble marker appears only when
       	// onPostExecute runs, usually after the camera has started moving.
       	GetBitmapFromURLAsync bitmapFromURL = new GetBitmapFromURLAsync();
 		bitmapFromURL.execute(new String[]{url_imagen});
 		 
 		//Listener al pulsar el marcador para que libere el espacio que ocupa si se vuelve a pulsar:
        map.setOnMarkerClickListener(this);
 		 
 		// Zoom 15 is fixed; animateCamera returns at once, so the map type below is set while the
 		// animation runs.
 		map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,15F));
 		
 		if (map_type==0) //Plano
 			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
 		else
 			map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
    }

	@Override
	public void onMapLoaded() {
		setUpMap(nlat,nlon);
	}
	
	/**
	 * Builds the bubble image: inflates the custom marker layout, fills in the photo, price and
	 * name, hides the eye icon, then measures, lays out and paints the detached view onto a new
	 * bitmap. With a width of 1080 and a height of 1920 the photo area is 720-72 = 648 by 640-174
	 * = 466 pixels.
	 */
	private Bitmap getMarkerBitmapFromView(String vurl_imagen,String vtprecio_inmueble,String vnombre_inmueble,Bitmap vbmp) {
		Typeface type3= Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-Light.ttf");
			 
        // Inflar la vista del marcador y transformarla en un bitmap.
        View customMarkerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_custom_marker, null);
        //Imagen
        ImageView markerImageView = (ImageView) customMarkerView.findViewById(R.id.profile_image);
	    
        RelativeLayout.LayoutParams params;	 	
	 	params = new RelativeLayout.LayoutParams(myWidth/3*2-myWidth/15,myHeight/3-myHeight/11);
	 	markerImageView.setLayoutParams(params);
	 	
	 	// An empty link shows the bundled sample picture as background; otherwise the downloaded
	 	// bitmap is shown, which is null when the download failed.
	 	if (vurl_imagen.equals(""))
	 		markerImageView.setBackgroundResource(R.drawable.ejemplo_piso);
	 	else 
	 		markerImageView.setImageBitmap(vbmp);
	 			
        //Precio
        TextView markerTextView = (TextView) customMarkerView.findViewById(R.id.tprecio);
        markerTextView.setText(vtprecio_inmueble);
        
        params=new RelativeLayout.LayoutParams(myWidth/3*2-myWidth/15,LayoutParams.WRAP_CONTENT);
	 	params.addRule(RelativeLayout.BELOW,markerImageView.getId());
	 	markerTextView.setLayoutParams(params);	
        markerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        markerTextView.setTypeface(type3);
        markerTextView.setTextColor(Color.BLACK);
        
        //Descripción
        TextView tdescripcion = (TextView) customMarkerView.findViewById(R.id.tdescripcion);
        tdescripcion.setText(vnombre_inmueble); 
	 	
        params=new RelativeLayout.LayoutParams(myWidth/3*2-myWidth/15,LayoutParams.WRAP_CONTENT);
	 	params.addRule(RelativeLayout.BELOW,markerTextView.getId());
	 	tdescripcion.setLayoutParams(params);	
        tdescripcion.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*3/100);
        tdescripcion.setTypeface(type3);
        // Two fixed lines keep the bubble height the same whatever the name's length.
        tdescripcion.setLines(2);
        tdescripcion.setTextColor(Color.BLACK);
        
        ImageView ojo_image = (ImageView) customMarkerView.findViewById(R.id.ojo_image);
        ojo_image.setVisibility(ImageView.GONE);
         
        // The view is never attached to a window, so measure and layout must be called by hand
        // before draw; UNSPECIFIED for both lets it take its natural size, which then sets the
        // bitmap's dimensions.
        customMarkerView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        customMarkerView.layout(0, 0, customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight());
        customMarkerView.buildDrawingCache();
        Bitmap returnedBitmap = Bitmap.createBitmap(customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
        Drawable drawable = customMarkerView.getBackground();
        if (drawable != null)
          drawable.draw(canvas);
        customMarkerView.draw(canvas);
        return returnedBitmap;
    }
	/**
	 * Downloads the image from the single link passed to execute on a worker thread. Back on the
	 * main thread it puts a new bubble marker at latLng and first removes any earlier one, so only
	 * one bubble remains even if several downloads finish.
	 */
	private class GetBitmapFromURLAsync extends AsyncTask<String, Void, Bitmap> {
 		@Override
 		protected Bitmap doInBackground(String... params) {
 			//Si entendemos que puede tardar mucho en obtener la imagen, es preferible hacerlo en un hilo
 			return downloadImage(params[0]);
	    }
	    @Override
	    protected void onPostExecute(Bitmap result) {
 			if (open_mark!=null) open_mark.remove();
 			open_mark = map.addMarker(new MarkerOptions()
			.position(latLng)
			.title("Inmueble")
			.icon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmapFromView(url_imagen,precio_inmueble,nombre_inmueble,result))));
 		}
	}
	
	@Override
	public boolean onMarkerClick(Marker vmarker) {
		// Only taps on the position marker toggle the bubble: closing removes it at once, while
		// opening rebuilds latLng from the stored coordinates and starts a fresh download.
		// Returning true for every marker, the bubble included, stops the map's default centring
		// and info window.
		if (vmarker.equals(marca)) {
			if (opened) { //Si está abierta, la cerramos
				opened=false;
				if (open_mark!=null) { open_mark.remove(); open_mark=null; }
			}else{
				opened=true;
				latLng = new LatLng(nlat,nlon);
				//Cargar el área de información del mark:
				GetBitmapFromURLAsync bitmapFromURL = new GetBitmapFromURLAsync();
				bitmapFromURL.execute(new String[]{url_imagen});
			}
		}
	    return true;
	}
	//Descarga la imagen desde Internet:
	public static Bitmap downloadImage(String URL) {        
		Bitmap bitmap = null;
		InputStream in = null;        
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inSampleSize = 1;
			
		try {            
			in = getHttpConnection(URL);
			bitmap = BitmapFactory.decodeStream(in, null, bmOptions);        
			if (in != null) in.close();
			in = null;        
		    
		} catch (IOException e1) {
			e1.printStackTrace();
			System.out.println("downloadImage" + e1.toString());
		}        
		return bitmap;    
	}
	/**
	 * Opens a GET connection and returns its stream only for HTTP 200; any other code disconnects
	 * and yields null. Exceptions after the URL is built, including a non-HTTP link failing the
	 * cast, are caught and also yield null, while a malformed URL or a failing openConnection
	 * throws to the caller, which must close any stream returned.
	 */
	public static InputStream getHttpConnection(String urlString) throws IOException 
	{    
		InputStream in = null;    
		int response = -1;    
		URL url = new URL(urlString); 
		URLConnection conn = url.openConnection(); 
		try{            
			HttpURLConnection httpConn = (HttpURLConnection) conn;      
			httpConn.setRequestMethod("GET");        
			httpConn.connect();       
			response = httpConn.getResponseCode();            
			if (response == HttpURLConnection.HTTP_OK) {            
				in = httpConn.getInputStream();            
			} else {
				httpConn.disconnect();
			}        
		}        
		catch (Exception ex)        
		{            
			ex.printStackTrace();
			System.out.println("downloadImage" + ex.toString());
		}        
		return in;    
	} 
}
