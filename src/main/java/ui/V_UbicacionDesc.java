/*
 * Shows a plan or place from the launching Intent: its name and description above a map, a pin at
 * its coordinates, and a preview card drawn as a second marker. onCreate reads the extras and the
 * screen size from CommonSingleton, init() binds the views, wires back and the two map-type
 * toggles and calls setUpMap(), and adjust() sizes everything from the screen size. setUpMap()
 * adds the pin and starts GetBitmapFromURLAsync, which downloads url_imagen off the main thread
 * and, on the main thread, renders a small layout into a bitmap with getMarkerBitmapFromView() and
 * adds it as the card marker. Tapping the pin toggles the card, removing it or downloading the
 * image again. The fields opened, open_mark, latLng and map_type carry this state between the map
 * callbacks, the touch listeners and the task.
 */
package ui;

import anal.AnalyticsApplication;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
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

import util.CommonSingleton;

public class V_UbicacionDesc extends FragmentActivity implements GoogleMap.OnMapLoadedCallback, GoogleMap.OnMarkerClickListener  {
	
	AnalyticsApplication application1;	
	
	RelativeLayout relbarra;
	TextView ttitulo;
		
	private int myHeight;
	private int myWidth;
	
	TextView tdireccion0, tdireccion1;
	Button batras;
	Button bplano, batlas;
	
	private double nlat, nlon;
	
	GoogleMap map;
	
	SupportMapFragment mapFragment;
	
	/**
	 * The card marker, or null while no card is shown; it is set only in onPostExecute and cleared
	 * only in onMarkerClick.
	 */
	Marker open_mark;
	
	/**
	 * Position shared by the pin and the card; onPostExecute reads it when the download finishes.
	 */
	LatLng latLng;
	
	/**
	 * The pin marker, kept so onMarkerClick can tell a tap on the pin from a tap on the card.
	 */
	Marker marca;
	
	/**
	 * Whether the card is wanted. It is set before a download starts and checked when the download
	 * ends, so closing the card while an image is still loading stops the card from appearing.
	 */
	boolean opened = false;
	
	/**
	 * 0 means MAP_TYPE_NORMAL and 1 means MAP_TYPE_HYBRID, as the plano and atlas buttons apply it
	 * and setUpMap() applies it at the end.
	 */
	int map_type= 0;
	
	int PLACE_PICKER_REQUEST = 1;
	
	String desc;
	String nombre;
	String tipo;
	/**
	 * An empty value shows the placeholder drawable on the card instead of the downloaded image.
	 */
	String url_imagen;
	/**
	 * 0 titles the screen as a plan; any other value titles it as a place.
	 */
	int tipo_descubre;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
       
        myHeight = CommonSingleton.getInstance().myHeight;;
        myWidth = CommonSingleton.getInstance().myWidth;;
        
        
        setContentView(R.layout.v_ubicaciondesc);
        
        //GA
        application1 = (AnalyticsApplication) getApplication();
        application1.getDefaultTracker();
        
        //LAT LON
        Intent mIntent = getIntent();
        nombre = mIntent.getStringExtra("nombre");
        desc = mIntent.getStringExtra("desc");
        nlat = (double)mIntent.getDoubleExtra("lat", 0);
        // Missing coordinates default to 0, which places the pin at latitude 0, longitude 0.
        nlon = (double)mIntent.getDoubleExtra("lon", 0);
        tipo = mIntent.getStringExtra("tipo");
        tipo_descubre = (int)mIntent.getIntExtra("tipo_descubre", 0);
        url_imagen = mIntent.getStringExtra("url_imagen");
        
        
        
        init();
        adjust();
        
        if(tipo_descubre==0){ 
        	ttitulo.setText("Ubicación del plan");
        }else{
        	ttitulo.setText("Ubicación del lugar");
        }
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
    
    /**
	 * Gestion de pulsación de botones
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean res = true;
		
		if (keyCode == KeyEvent.KEYCODE_MENU) {			    	
		res = false;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {			    	
			finish();
			overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
		}
		return res;
	} 
	
    
    private void init() {
   		
    	relbarra = (RelativeLayout) findViewById(R.id.relbarra);
    	ttitulo = (TextView) findViewById(R.id.ttitulo);
    	tdireccion0 = (TextView) findViewById(R.id.tdireccion0);
    	tdireccion1 = (TextView) findViewById(R.id.tdireccion1);
    	batras = (Button) findViewById(R.id.batras);
    	batras.setOnTouchListener (new OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    	        switch (event.getAction()) {            
    	        case MotionEvent.ACTION_DOWN:
    	        	finish();
    	        	overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
    	        	break;
    	        case MotionEvent.ACTION_UP:
    	        	break;
    	        }
    	        return false;
    	    }
    	});
    	bplano = (Button) findViewById(R.id.bplano);
    	bplano.setOnTouchListener (new OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    	        switch (event.getAction()) {            
    	        case MotionEvent.ACTION_DOWN:
    	        	// Acts only when switching modes, so tapping the active mode does nothing.
    	        	// Only the map type changes: the pin and its card stay as they are.
    	        	if(map_type==1){
    	        		bplano.setBackgroundResource(R.drawable.icon_plano_on);
    					batlas.setBackgroundResource(R.drawable.icon_atlas_off);
    				
    	        		map_type=0;
    	        		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    	        	}
    	        	break;
    	        case MotionEvent.ACTION_UP:
    	        	break;
    	        }
    	        return false;
    	    }
    	});
    	batlas = (Button) findViewById(R.id.batlas);
    	batlas.setOnTouchListener (new OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    	        switch (event.getAction()) {            
    	        case MotionEvent.ACTION_DOWN:
    	        	// Mirror of the plano toggle: switches to hybrid only when normal is active
    	        	// and swaps the two icons.
    	        	if(map_type==0){
    	        		bplano.setBackgroundResource(R.drawable.icon_plano_off);
    					batlas.setBackgroundResource(R.drawable.icon_atlas_on);		
    	        		
    	        		map_type=1;
    	        		map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
    	        	}
    	        	break;
    	        case MotionEvent.ACTION_UP:break;
    	        }
    	        return false;
    	    }
    	});
    	    	
    	mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
    	map = mapFragment.getMap();
    	// The map reference must be set before setUpMap(), which uses it at once.
    	setUpMap(nlat, nlon);
    	
    }
    
    private void adjust() {
    	
    	Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Black.ttf");
    	Typeface type4 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");
    	Typeface type5 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueBd.ttf");
    	
    	//BARRA    	
    	RelativeLayout.LayoutParams lpbarra = new RelativeLayout.LayoutParams(myWidth, myHeight/12);    	
    	relbarra.setLayoutParams(lpbarra);
    	    	
    	RelativeLayout.LayoutParams lpcompro = new RelativeLayout.LayoutParams(myWidth/10, myWidth/10);
    	lpcompro.topMargin = myHeight/100;
    	batras.setLayoutParams(lpcompro);
    	    	
    	RelativeLayout.LayoutParams lptitulo = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
    	lptitulo.addRule(RelativeLayout.CENTER_HORIZONTAL);   
    	lptitulo.topMargin = myHeight/50;
    	ttitulo.setLayoutParams(lptitulo);    	       	
    	ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*6)/100);
    	ttitulo.setTypeface(type1);    		    	
    	    	
    	// The texts take two thirds of the width, and the map-type icons use the last third.
    	// Integer division runs first: a width of 1080 gives 360 * 2 = 720.
    	RelativeLayout.LayoutParams lpdireccion0 = new RelativeLayout.LayoutParams(myWidth/3*2, tdireccion0.getLayoutParams().height);    	
    	lpdireccion0.addRule(RelativeLayout.BELOW, relbarra.getId());
    	lpdireccion0.topMargin = myHeight/70;
    	lpdireccion0.leftMargin = myWidth/30;
    	tdireccion0.setLayoutParams(lpdireccion0);    	    	
    	tdireccion0.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
    	tdireccion0.setTypeface(type5);
    	// Single-line name and description keep the map's position below them fixed.
    	tdireccion0.setMaxLines(1);  
    	tdireccion0.setText(nombre);
    	
    	RelativeLayout.LayoutParams lpdireccion1 = new RelativeLayout.LayoutParams(myWidth/3*2, tdireccion1.getLayoutParams().height);    	
    	lpdireccion1.addRule(RelativeLayout.BELOW, tdireccion0.getId());
    	lpdireccion1.leftMargin = myWidth/30;
    	tdireccion1.setLayoutParams(lpdireccion1);    	    	
    	tdireccion1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
    	tdireccion1.setTypeface(type4);
    	tdireccion1.setMaxLines(1);
    	
    	tdireccion1.setText(desc);
    	
    
    	RelativeLayout.LayoutParams leplace = new RelativeLayout.LayoutParams(myWidth/9, myWidth/9);    	
    	leplace.addRule(RelativeLayout.BELOW, relbarra.getId());
    	leplace.topMargin = myHeight/120;
    	// With a width of 1080 the plano icon starts at 720 + 54 = 774 and is 120 px wide. The
    	// atlas icon follows 36 px further right, at 930, and ends at 1050.
    	leplace.leftMargin = myWidth/3*2 + myWidth/20;
    	bplano.setLayoutParams(leplace);    	    	    	
    	
    	RelativeLayout.LayoutParams lcamara = new RelativeLayout.LayoutParams(myWidth/9, myWidth/9);    	
    	lcamara.addRule(RelativeLayout.BELOW, relbarra.getId());
    	lcamara.addRule(RelativeLayout.RIGHT_OF, bplano.getId());
    	lcamara.topMargin = myHeight/120;
    	lcamara.leftMargin = myWidth/30;
    	batlas.setLayoutParams(lcamara);    	    	    	
    	
		
    	RelativeLayout.LayoutParams lpmapa = new RelativeLayout.LayoutParams(myWidth, myHeight/3*2);
    	lpmapa.addRule(RelativeLayout.BELOW, tdireccion1.getId());	    		
    	lpmapa.topMargin = myHeight/30;    	
    	mapFragment.getView().setLayoutParams(lpmapa);
    	    	
    		
    }
    
    private void setUpMap(double pnlat, double pnlon) {
    	
    	//LAT LON
    	nlat = pnlat;
    	nlon = pnlon;
    	
    	map.setMyLocationEnabled(false);
    	
        // Latitude of the place
		double latitude = nlat;
		 
		// Longitude of the place
		double longitude = nlon;
		 
		// Create a LatLng object for the place
		latLng = new LatLng(latitude, longitude);
				
		// Kept in marca so a tap can be matched to this pin.
		marca = map.addMarker(new MarkerOptions()
												.position(latLng)
												.title("Inmueble")
												.icon(BitmapDescriptorFactory.fromResource(R.drawable.icomarkerx2)));

		// Marks the card as wanted before the download, so onPostExecute will add it.
		opened = true;
		
		GetBitmapFromURLAsync mTask = new GetBitmapFromURLAsync();
		    
		mTask.execute(url_imagen);
	
		// From here on, taps on either marker go to onMarkerClick.
		map.setOnMarkerClickListener(this); 
							
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
		// Reapplies the chosen type so a repeated set-up keeps the user's plano or atlas choice.
		if(map_type==0){
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);	
		}else{
			map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		}
	}
	
	@Override
	public void onMapLoaded() {
		
	 	setUpMap(nlat, nlon);
				
	}    
    
	
	/**
	 * Downloads the image in the background and builds the card on the main thread in
	 * onPostExecute, where map calls are allowed.
	 */
	private class GetBitmapFromURLAsync extends AsyncTask<String, Void, Bitmap>{
        @Override
        protected Bitmap doInBackground(String... params) {
        	// Only the first parameter is used; callers pass url_imagen.
        	return downloadImage(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Skips the card when it is no longer wanted or is already on the map. Both checks run
            // on the main thread, so two downloads that finish one after the other still leave a
            // single card.
            if(!opened || open_mark != null){
            	return;
            }
            // A failed download passes null here; with a non-empty url_imagen, the card's image
            // view is then empty.
            open_mark = map.addMarker(new MarkerOptions()  
			            											.position(latLng)
			            											.title("Inmueble")		            											
			            											.icon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmapFromView(url_imagen, nombre, desc, bitmap))));		 
		    
        }
    }		
	
	
    // Construye el bitmap del marcador a partir de una vista con imagen, nombre y descripción
	private Bitmap getMarkerBitmapFromView(String url_imagen, String nombre, String desc, Bitmap bitmap) {
	
		Typeface type3 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Light.ttf");
		
	    // The inflated view is never attached to a window, so it has to be measured, laid out and
	    // drawn by hand below.
	    View customMarkerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_custom_marker, null);
	    
	    ImageView markerImageView = (ImageView)customMarkerView.findViewById(R.id.profile_image);
		// Card image size: with 1080 x 1920 it is 720 - 72 = 648 wide and 640 - 174 = 466 high.
		RelativeLayout.LayoutParams lpmarkerImageView = new RelativeLayout.LayoutParams(myWidth/3*2 - myWidth/15, myHeight/3 - myHeight/11);    	
		markerImageView.setLayoutParams(lpmarkerImageView);
		
		// An empty URL selects the placeholder background; otherwise the downloaded bitmap, which
		// may be null, is shown.
		if(url_imagen.equals("")){
			markerImageView.setBackgroundResource(R.drawable.ejemplo_piso);	
		}else{
			markerImageView.setImageBitmap(bitmap);
		}	

		TextView markerPrecio = ((TextView) customMarkerView.findViewById(R.id.tprecio));
		markerPrecio.setText(nombre);
		RelativeLayout.LayoutParams lpmarkerPrecio = new RelativeLayout.LayoutParams(myWidth/3*2 - myWidth/15, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpmarkerPrecio.addRule(RelativeLayout.BELOW, markerImageView.getId());
		markerPrecio.setLayoutParams(lpmarkerPrecio);
		markerPrecio.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/100);
		markerPrecio.setTypeface(type3);
		markerPrecio.setTextColor(Color.BLACK);
		
		TextView markerDesc = ((TextView) customMarkerView.findViewById(R.id.tdescripcion));
		markerDesc.setText(desc);
		RelativeLayout.LayoutParams lpmarkerDesc = new RelativeLayout.LayoutParams(myWidth/3*2 - myWidth/15, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpmarkerDesc.addRule(RelativeLayout.BELOW, markerPrecio.getId());
		markerDesc.setLayoutParams(lpmarkerDesc);
		markerDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*3)/100);
		markerDesc.setTypeface(type3);
		markerDesc.setLines(2);
		markerDesc.setTextColor(Color.BLACK);
		
		ImageView ojo_image = (ImageView)customMarkerView.findViewById(R.id.ojo_image);		
		// The eye icon in the shared marker layout is hidden on this card.
		ojo_image.setVisibility(View.GONE);
	    
	    // UNSPECIFIED lets the view take its natural size, and layout() then places it at the
	    // origin using that size.
	    customMarkerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
	    customMarkerView.layout(0, 0, customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight());
	    customMarkerView.buildDrawingCache();
	    // The bitmap matches the measured size, so the whole card fits in the marker icon.
	    Bitmap returnedBitmap = Bitmap.createBitmap(customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight(),
	                                                 Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(returnedBitmap);
	    canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
	    Drawable drawable = customMarkerView.getBackground();
	    if (drawable != null)
	      drawable.draw(canvas);
	    // Draws the view and its children onto the bitmap, which becomes the card's icon.
	    customMarkerView.draw(canvas);
	    return returnedBitmap;
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		
		// Only the pin toggles the card; a tap on the card marker changes nothing.
		if(marker.equals(marca)){
			if(opened){
				opened=false;
				if(open_mark != null){
					// Removing the marker takes the card off the map; setting the field to null
					// lets a later download add a new one.
					open_mark.remove();
					open_mark = null;
				}
			}else{
				opened=true;
				
				// Opening again rebuilds the position and downloads the image again, since the
				// bitmap is not kept.
				latLng = new LatLng(nlat, nlon);
				
				GetBitmapFromURLAsync mTask = new GetBitmapFromURLAsync();
				    
				mTask.execute(url_imagen);								
			}
    	}

		// Returning true marks the click as handled, so the map does not also run its default
		// marker behaviour of moving the camera and opening an info window.
		return true;
	}
	
	/**
	 * Blocking download that returns a full-size bitmap (inSampleSize 1), or null on failure. A
	 * non-200 response gives a null stream, which decodeStream turns into null, and an
	 * IOException, including a malformed URL, is caught here. Android forbids network calls on the
	 * main thread, so this runs from the AsyncTask.
	 */
	public static Bitmap downloadImage(String url) {
	    Bitmap bitmap = null;        
	    InputStream stream = null;
	    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
	    bmOptions.inSampleSize = 1;

	    try {
	        stream = getHttpConnection(url);        
	        bitmap = BitmapFactory.decodeStream(stream, null, bmOptions);
	        if (stream != null) {
	            stream.close();
	        }
	    } catch (IOException e1) {
	        e1.printStackTrace();
	    	System.out.println("downloadImage"+ e1.toString());
	    }
	    return bitmap;                
	}

	// Makes HttpURLConnection and returns InputStream
	public static  InputStream getHttpConnection(String urlString)  throws IOException {
	    InputStream stream = null;
	    URL url = new URL(urlString);
	    URLConnection connection = url.openConnection();

	    try {
	        HttpURLConnection httpConnection = (HttpURLConnection) connection;
	        httpConnection.setRequestMethod("GET");
	        httpConnection.connect();

	        if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
	            stream = httpConnection.getInputStream();
	        }
	    } catch (Exception ex) {
	        ex.printStackTrace();
	    	System.out.println("downloadImage"+ ex.toString());
	    }
	    return stream;
	}
}
