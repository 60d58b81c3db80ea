/*
 * Shows a full-screen map centred on a latitude and longitude passed in the launching Intent and
 * asks the user whether the address is correct. onCreate reads the screen size from
 * CommonSingleton and the coordinate extras, then init() binds the views, wires the three buttons
 * and pins the point, and adjust() sizes every view as a fraction of the screen. Accept and cancel
 * store the answer as the boolean "dir_validada" in the SharedPreferences held by CommonSingleton
 * and close the screen. The back key and the back button close it without writing that flag, and
 * no result is set on an Intent, so the answer exists only in the preference.
 */
package ui;

import anal.AnalyticsApplication;

import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import es.solbemex.and.R;

import util.CommonSingleton;

public class V_UbicacionComprobar extends FragmentActivity  implements GoogleMap.OnMapLoadedCallback  {
	
	AnalyticsApplication application1;	
	
	RelativeLayout relbarra;
	TextView ttitulo;
		
	private int myHeight;
	private int myWidth;
	
	TextView tpregunta;
	Button batras, baceptar, bcancelar;
		
	/**
	 * Coordinates of the address, taken from the Intent; a missing extra falls back to 0, so the
	 * map then centres on latitude 0, longitude 0.
	 */
	private double nlat;
	private double nlon;
	
	GoogleMap map;
	
	SupportMapFragment mapFragment;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws when
        // content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
       
        // Every size in adjust() is derived from these two values, so the singleton must hold the
        // screen size before this screen opens; a zero here gives zero-sized views.
        myHeight = CommonSingleton.getInstance().myHeight;;
        myWidth = CommonSingleton.getInstance().myWidth;;
        
        
        setContentView(R.layout.v_ubicacioncomprobar);
        
        //GA
        application1 = (AnalyticsApplication) getApplication();
        // The returned tracker is not kept here; the call only makes the application create it.
        application1.getDefaultTracker();
        
        //LAT LON
        Intent mIntent = getIntent();
        nlat = (double)mIntent.getDoubleExtra("lat", 0);
        nlon = (double)mIntent.getDoubleExtra("lon", 0);
        
        
        // init() must run before adjust(), because adjust() lays out the views and the map
        // fragment that init() looks up.
        init();
        adjust();
        
        ttitulo.setText("Comprobar dirección");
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
		// MENU returns false so the key stays unhandled; BACK closes with a fade; any other key is
		// reported as handled.
		boolean res = true;
		
		if (keyCode == KeyEvent.KEYCODE_MENU) {			    	
		res = false;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {			    	
			finish();
			// Called right after finish() so the fade replaces the default exit animation.
			overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
		}
		return res;
	} 
	
    
    private void init() {
   		
    	relbarra = (RelativeLayout) findViewById(R.id.relbarra);
    	ttitulo = (TextView) findViewById(R.id.ttitulo);
    	tpregunta = (TextView) findViewById(R.id.tpregunta);
    	batras = (Button) findViewById(R.id.batras);
    	// Back reacts on the press itself, not the release. Returning false lets the Button's own
    	// touch handling consume the down event, which is what keeps the later ACTION_UP coming to
    	// these listeners.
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
    	baceptar = (Button) findViewById(R.id.baceptar);
    	baceptar.setOnTouchListener (new OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    	        switch (event.getAction()) {            
    	        case MotionEvent.ACTION_DOWN:break;
    	        // Accept acts on the release, writing true before closing.
    	        case MotionEvent.ACTION_UP:
    	        	
    	        	SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
    	        	editor.putBoolean("dir_validada", true);
    	        	// commit() writes synchronously, so the flag is saved before finish() runs.
    	        	editor.commit(); 
    	        	
    	        	finish();
    	        	overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
    	        	break;
    	        }
    	        return false;
    	    }
    	});
    	bcancelar = (Button) findViewById(R.id.bcancelar);
    	bcancelar.setOnTouchListener (new OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    	        switch (event.getAction()) {            
    	        case MotionEvent.ACTION_DOWN:break;
    	        // Cancel mirrors accept but stores false, so a stale true from an earlier check is
    	        // overwritten.
    	        case MotionEvent.ACTION_UP:
    	        	
    	        	SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
    	        	editor.putBoolean("dir_validada", false);
    	        	editor.commit(); 
    	        	
    	        	finish();
    	        	overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
    	        	break;
    	        }
    	        return false;
    	    }
    	});
    	
    	mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
    	// The map is set up at once with the coordinates read in onCreate.
    	map = mapFragment.getMap();
    	setUpMap(nlat, nlon);
    	
    }
    
    private void adjust() {
    	
    	Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Black.ttf");
    	Typeface type4 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");
    	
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
    	// Text sizes are pixels scaled to width: 1080 * 6 / 100 = 64 px after integer division.
    	ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*6)/100);
    	ttitulo.setTypeface(type1);  
    	
    	
    	RelativeLayout.LayoutParams lpdistancia = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
    	lpdistancia.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	lpdistancia.addRule(RelativeLayout.BELOW, relbarra.getId());
    	lpdistancia.topMargin = myHeight/50;    	
    	tpregunta.setLayoutParams(lpdistancia);    	
    	tpregunta.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
    	tpregunta.setTypeface(type1);
    	tpregunta.setText("¿Es correcta la dirección?");    	
    	tpregunta.setGravity(Gravity.CENTER);
    	
    	// Integer division runs first, so a height of 1000 gives 333 * 2 = 666 rather than 666.67
    	// rounded.
    	RelativeLayout.LayoutParams lpmapa = new RelativeLayout.LayoutParams(myWidth, myHeight/3*2);
    	lpmapa.addRule(RelativeLayout.BELOW, tpregunta.getId());	    		
    	lpmapa.topMargin = myHeight/50;    	
    	mapFragment.getView().setLayoutParams(lpmapa);
    	    	
    	
    	RelativeLayout.LayoutParams lbasept = new RelativeLayout.LayoutParams(myWidth/3, myHeight/12);    	
    	lbasept.addRule(RelativeLayout.BELOW, mapFragment.getId());
    	lbasept.topMargin = myHeight/30;
    	lbasept.bottomMargin = myHeight/30;
    	// Centres the accept, gap and cancel row as one block. With a width of 1080 the block is
    	// 360 + 43 + 360 = 763, so the margin is 540 - 381 = 159, and cancel then sits 43 px to
    	// the right of accept.
    	lbasept.leftMargin = myWidth/2 - (myWidth/3 + myWidth/3 + myWidth/25)/2;
    	baceptar.setLayoutParams(lbasept);   	    	
    	baceptar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
    	baceptar.setTypeface(type4);
    	baceptar.setText("ACEPTAR");
    	
    	RelativeLayout.LayoutParams lbcancelar = new RelativeLayout.LayoutParams(myWidth/3, myHeight/12);    	
    	lbcancelar.addRule(RelativeLayout.BELOW, mapFragment.getId());
    	lbcancelar.addRule(RelativeLayout.RIGHT_OF, baceptar.getId());
    	lbcancelar.topMargin = myHeight/30;    	
    	lbcancelar.bottomMargin = myHeight/30;
    	lbcancelar.leftMargin = myWidth/25;    	
    	bcancelar.setLayoutParams(lbcancelar);
    	bcancelar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
    	bcancelar.setTypeface(type4);
    	bcancelar.setTextColor(Color.parseColor("#f63440"));
    	bcancelar.setText("CANCELAR");
    	
    }
    
    /**
     * Stores the coordinates, turns off the my-location layer, animates to zoom 15 on the point,
     * drops the custom pin and sets the normal map type. Each call adds another marker.
     */
    private void setUpMap(double pnlat, double pnlon) {
    	
    	//LAT LON
    	nlat = pnlat;
    	nlon = pnlon;
    	
    	map.setMyLocationEnabled(false);
    	
        // Latitude of the address to check
		double latitude = nlat;
		 
		// Longitude of the address to check
		double longitude = nlon;
		 
		// Create a LatLng object for the address
		LatLng latLng = new LatLng(latitude, longitude);
		 		
		// Centre the map on the address
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
				
		map.addMarker(new MarkerOptions()
												.position(latLng)
												.title("Inmueble")
												.icon(BitmapDescriptorFactory.fromResource(R.drawable.icomarkerx2)));
		
									
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

	}
	
	/**
	 * Repeats the map set-up with the stored coordinates once the map has finished loading.
	 */
	@Override
	public void onMapLoaded() {
		
	 	setUpMap(nlat, nlon);
				
	}    
    
	
	
}
