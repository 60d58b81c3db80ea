/*
 * Shows a list of search results as markers on a Google map in a full-screen activity and lets the
 * user preview and open each one. onCreate reads parallel arrays of coordinates, names, prices,
 * image URLs, types and ids from the starting Intent and centres on the first result. init then
 * binds the views and draws the map, and adjust sizes everything from the screen dimensions held
 * by CommonSingleton. A first tap on a marker downloads that result's image in a background task
 * and adds a second marker carrying a rendered preview card. A second tap on the same marker
 * stores the result's id in shared preferences and opens a detail screen, while two buttons switch
 * between normal and satellite map, redrawing the markers each time.
 */
package ui;

import anal.AnalyticsApplication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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

/**
 * Acts as its own marker-click listener, and setUpMap registers it again on every redraw.
 */
public class V_UbicacionSearch	extends FragmentActivity implements GoogleMap.OnMapLoadedCallback, GoogleMap.OnMarkerClickListener{
	AnalyticsApplication application1;
	
	/**
	 * Number of results to draw; setUpMap and onMarkerClick index the result arrays from 0 to
	 * num_search-1, so each array must hold at least this many entries.
	 */
	int num_search;
	/**
	 * Parallel arrays from the Intent: entry i of each describes result i, and marcas[i] is its
	 * marker.
	 */
	String[] arr_lat;
	String[] arr_lon;
	String[] nombres_inmueble;
	String[] precios_inmueble;
	String[] urls_imagen;
	String[] tipos_inmueble;
	String[] ids_inmueble;
	Marker[] marcas;
	/**
	 * Preview-card marker added by GetBitmapFromURLAsync; it is not in marcas, so tapping it
	 * matches no result.
	 */
	Marker open_mark;
	/**
	 * Position of the tapped marker, read when the preview download finishes.
	 */
	LatLng latLng;
	/**
	 * 0 shows the normal map and 1 the satellite map; the two buttons flip it and setUpMap applies
	 * it.
	 */
	int map_type=0;
	/**
	 * opened is true while a preview is shown or loading, and iopened then holds its result index,
	 * else -1.
	 */
	boolean opened=false;
	int iopened=-1;
	
	/**
	 * Current map centre; setUpMap stores its arguments here so a map-type switch recentres on the
	 * same point.
	 */
	private double nlat;
	private double nlon;
	/**
	 * Screen size in pixels, copied from CommonSingleton; every size in adjust and in the preview
	 * card is a fraction of it.
	 */
	private int myHeight;
	private int myWidth;
	int PLACE_PICKER_REQUEST = 1;	
	
	RelativeLayout relbarra;
	TextView ttitulo;
	TextView  tdireccion0;
	TextView  tdireccion1;
	Button batras;	
	Button bplano;
	Button batlas;
	/**
	 * True when the results are plans rather than properties; it picks the title and which screen
	 * a second tap opens.
	 */
	boolean esPlan;
   
	SupportMapFragment mapFragment;
	GoogleMap map;	
	
	String tipo;
	int tipo_descubre;
	
	String nombre;
	String desc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window changes come before setContentView, since requestWindowFeature cannot be
		// called once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	myHeight=CommonSingleton.getInstance().myHeight;
    	myWidth=CommonSingleton.getInstance().myWidth;
		setContentView(R.layout.v_ubicacionsearch);
		
        application1 = (AnalyticsApplication) getApplication();
		application1.getDefaultTracker();
		
        esPlan=false;
		Intent mIntent=getIntent();
    	nombre=mIntent.getStringExtra("nombre");
    	desc=mIntent.getStringExtra("desc");
		num_search=mIntent.getIntExtra("num_search", 0);
		
		arr_lat=mIntent.getStringArrayExtra("arr_lat");
		arr_lon=mIntent.getStringArrayExtra("arr_lon");
		nombres_inmueble=mIntent.getStringArrayExtra("arr_nombres");
		precios_inmueble=mIntent.getStringArrayExtra("arr_precios");
		urls_imagen=mIntent.getStringArrayExtra("arr_imas");
		tipos_inmueble=mIntent.getStringArrayExtra("arr_tipos");
		ids_inmueble=mIntent.getStringArrayExtra("arr_ids");
    	// These extras are only a fallback: with at least one result the map centres on the first
    	// one, e.g. arr_lat {"40.4","41.3"} gives nlat 40.4.
    	nlat=mIntent.getDoubleExtra("lat", 0);
    	nlon=mIntent.getDoubleExtra("lon", 0);
    	if(arr_lat.length>0){
        	nlat=Double.valueOf(arr_lat[0]);
        	nlon=Double.valueOf(arr_lon[0]);
        }
    	
    	esPlan=mIntent.getBooleanExtra("esPlan", false);
		// init must run before adjust, which sizes the views and the map fragment that init looks
		// up.
		init();
		adjust();
		// E.g. num_search 7 shows "7 resultados".
		if(esPlan){ttitulo.setText("Ubicación del plan");}
		else{ttitulo.setText(""+num_search+" resultados");}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}	
   	@Override
   	public boolean onKeyUp(int keyCode, KeyEvent event){
   		boolean resul=true;
       	// Returning false for the menu key leaves it unhandled; every other key is reported as
       	// handled.
       	if(keyCode==KeyEvent.KEYCODE_MENU){
       		resul=false;
       	}
       	if(keyCode==KeyEvent.KEYCODE_BACK){
       		finish();
			overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
       	}
   		return resul;
   	}
	/**
	 * Opens the detail screen for result indice; the id travels through shared preferences rather
	 * than the Intent, and commit writes it synchronously before the new screen starts.
	 */
	private void tImagen(int indice){
		if(esPlan){
			//se guarda el plan
			SharedPreferences.Editor editor=CommonSingleton.getInstance().pref.edit();	
			editor.putString("plan_id",ids_inmueble[indice]);
			editor.commit();
			Intent i = new Intent(getApplicationContext(), V_Lugar.class);
			startActivity(i);
			overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
		}
		else{
			//se guarda el tipo de inmueble y su id en preferencias
			SharedPreferences.Editor editor=CommonSingleton.getInstance().pref.edit();	
		    editor.putString("detail_tipo_inmueble",tipos_inmueble[indice]);
		    editor.putString("detail_id",ids_inmueble[indice]);
		    editor.commit();
			Intent i = new Intent(getApplicationContext(), V_Detail.class);
			i.putExtra("is_faved",0);
			startActivity(i);
			overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
		}
	}
	private void init(){
		relbarra=(RelativeLayout)findViewById(R.id.relbarra);
		ttitulo=(TextView)findViewById(R.id.ttitulo);
		tdireccion0=(TextView)findViewById(R.id.tdireccion0);
		tdireccion1=(TextView)findViewById(R.id.tdireccion1);

		batras=(Button)findViewById(R.id.batras);
		// Each listener acts on ACTION_DOWN, so the button reacts on touch rather than on release;
		// returning false lets the button's own touch handling go on.
		batras.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					finish();

					overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
				}
				return false;
			}
		});
		bplano=(Button)findViewById(R.id.bplano);
		bplano.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					// Only acts while the satellite map is shown, so a tap on the already active
					// button does nothing.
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
		batlas.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					if(map_type==0){
						bplano.setBackgroundResource(R.drawable.icon_plano_off);
						batlas.setBackgroundResource(R.drawable.icon_atlas_on);
						map_type=1;
						setUpMap(nlat, nlon);						
					}
				}
				return false;
			}
		});
		
		// The map is taken from the fragment at once, and setUpMap draws the first view with
		// markers.
		mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		map = mapFragment.getMap();    
		setUpMap(nlat, nlon);        
	}
	private void adjust(){		
		//tipos de letras
		Typeface type1=Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
		Typeface type4=Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
		Typeface type5=Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueBd.ttf");
		LayoutParams parametros;
		// Worked sizes for a 1080x1920 screen: bar 1080x160, back button 108x108, title text 64
		// px.
		parametros=new LayoutParams(myWidth,myHeight/12);
		relbarra.setLayoutParams(parametros);
		parametros=new LayoutParams(myWidth/10,myWidth/10);
		parametros.topMargin=myHeight/100;
		batras.setLayoutParams(parametros);
		parametros=new LayoutParams(ttitulo.getLayoutParams());
		parametros.addRule(RelativeLayout.CENTER_HORIZONTAL);
		parametros.topMargin=myHeight/50;
		ttitulo.setLayoutParams(parametros);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		ttitulo.setTypeface(type1);

		// myWidth/3*2 divides first: a width of 1000 gives 333*2 = 666, the same column width the
		// preview card subtracts from.
		parametros=new LayoutParams(myWidth/3*2,tdireccion0.getLayoutParams().height);
		parametros.addRule(RelativeLayout.BELOW,relbarra.getId());
		parametros.topMargin=myHeight/70;
		parametros.leftMargin=myWidth/30;
		tdireccion0.setLayoutParams(parametros);
		tdireccion0.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		tdireccion0.setTypeface(type5);
		tdireccion0.setMaxLines(1);
		tdireccion0.setText(nombre);
		parametros=new LayoutParams(myWidth/3*2,tdireccion1.getLayoutParams().height);
		parametros.addRule(RelativeLayout.BELOW,tdireccion0.getId());
		parametros.leftMargin=myWidth/30;
		tdireccion1.setLayoutParams(parametros);
		tdireccion1.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		tdireccion1.setTypeface(type4);
		tdireccion1.setMaxLines(1);
		tdireccion1.setText(desc);
		parametros=new LayoutParams(myWidth/9,myWidth/9);
		parametros.addRule(RelativeLayout.BELOW,relbarra.getId());
		parametros.topMargin=myHeight/120;
		// The map buttons start right of the two address lines: 720 + 54 = 774 px on a 1080-wide
		// screen.
		parametros.leftMargin=myWidth/3*2+myWidth/20;
		bplano.setLayoutParams(parametros);
		parametros=new LayoutParams(myWidth/9,myWidth/9);
		parametros.addRule(RelativeLayout.BELOW,relbarra.getId());
		parametros.addRule(RelativeLayout.RIGHT_OF,bplano.getId());
		parametros.topMargin=myHeight/120;
		parametros.leftMargin=myWidth/30;
		batlas.setLayoutParams(parametros);
		// The map takes two thirds of the screen height below the second address line.
		parametros=new LayoutParams(myWidth,myHeight/3*2);
		parametros.addRule(RelativeLayout.BELOW,tdireccion1.getId());
		parametros.topMargin=myHeight/30;
		mapFragment.getView().setLayoutParams(parametros);
	}	
    /**
     * Centres on (lat, lon) at zoom 15, rebuilds one marker per result and applies map_type; it
     * runs on start, on each map-type switch and from onMapLoaded.
     */
    private void setUpMap(double lat, double lon) {
    	nlat=lat;
    	nlon=lon;
        map.setMyLocationEnabled(false);
        LatLng latLng=new LatLng(lat,lon);
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,15));
    	// The markers of an earlier call go first. With num_search 0 the array is empty, so the
    	// map shows no markers and no click is matched.
    	if(marcas!=null){for(Marker m:marcas){m.remove();}}
    	marcas=new Marker[num_search];
        for(int i=0;i<num_search;i++){
        	// Parsing uses Double.valueOf, so each coordinate string must be a decimal number.
        	LatLng latLng1=new LatLng(Double.valueOf(arr_lat[i]),Double.valueOf(arr_lon[i]));
        	marcas[i]=map.addMarker(new MarkerOptions().position(latLng1).title("Inmueble").icon(BitmapDescriptorFactory.fromResource(R.drawable.icomarkerx2)));
        } 
        map.setOnMarkerClickListener(this);
        if(map_type==0){map.setMapType(GoogleMap.MAP_TYPE_NORMAL);}
        else{map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);}
    }	    
    @Override
    public void onMapLoaded() {
        setUpMap(nlat,nlon);
    }	
	/**
	 * Renders the preview card layout into a bitmap for use as a marker icon; the caller passes
	 * the price as nombre and the result name as desc. The view is never attached to a window, so
	 * it is measured and laid out by hand before drawing.
	 */
	private Bitmap getMarkerBitmapFromView(String url_imagen,String nombre, String desc,Bitmap bitmap) {
		Typeface type3=Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-Light.ttf");
		LayoutParams parametros;
		
        View customMarkerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_custom_marker, null);
        ImageView markerImageView = (ImageView) customMarkerView.findViewById(R.id.profile_image);
		// The card content is 1/15 of the width narrower than the address column: on 1080x1920
		// that is 720 - 72 = 648 px wide, with an image 640 - 174 = 466 px high.
		parametros=new LayoutParams(myWidth/3*2-myWidth/15,myHeight/3-myHeight/11);
		markerImageView.setLayoutParams(parametros);
		// An empty URL shows the bundled placeholder image instead of the downloaded bitmap.
		if(url_imagen.equals("")){
 			markerImageView.setBackgroundResource(R.drawable.ejemplo_piso);
		}else{
			markerImageView.setImageBitmap(bitmap);
		}
        TextView markerPrecio = (TextView) customMarkerView.findViewById(R.id.tprecio);
        markerPrecio.setText(nombre);
        parametros=new LayoutParams(myWidth/3*2-myWidth/15,ViewGroup.LayoutParams.WRAP_CONTENT);
        parametros.addRule(RelativeLayout.BELOW,markerImageView.getId());
        markerPrecio.setLayoutParams(parametros);
        markerPrecio.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*5/100);
        markerPrecio.setTypeface(type3);
        markerPrecio.setTextColor(Color.BLACK);
        TextView markerDesc = (TextView) customMarkerView.findViewById(R.id.tdescripcion);
        markerDesc.setText(desc);
        parametros=new LayoutParams(myWidth/3*2-myWidth/15,ViewGroup.LayoutParams.WRAP_CONTENT);
        parametros.addRule(RelativeLayout.BELOW,markerPrecio.getId());
        markerDesc.setLayoutParams(parametros);
        markerDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*3/100);
        markerDesc.setTypeface(type3);
        markerDesc.setLines(2);
        markerDesc.setTextColor(Color.BLACK);
        ImageView ojoIma = (ImageView) customMarkerView.findViewById(R.id.ojo_image);
		parametros=new LayoutParams(myWidth/11,myWidth/11);
		parametros.addRule(RelativeLayout.BELOW,markerDesc.getId());
		parametros.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ojoIma.setLayoutParams(parametros);
        // UNSPECIFIED lets the card take its natural size from the fixed widths set above.
        customMarkerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        customMarkerView.layout(0, 0, customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight());
        customMarkerView.buildDrawingCache();
        Bitmap returnedBitmap = Bitmap.createBitmap(customMarkerView.getMeasuredWidth(),customMarkerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // The background drawable and then the view itself are drawn onto the same canvas.
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
        Drawable drawable = customMarkerView.getBackground();
        if(drawable != null){drawable.draw(canvas);}
        customMarkerView.draw(canvas);
        return returnedBitmap;
    }	
	/**
	 * A first tap on a result marker starts the preview, a second tap on the same one opens its
	 * details, and a tap on another result while a preview is open only closes it. Returning true
	 * consumes every tap, so the map adds no info window or camera move of its own.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		for(int i=0;i<num_search;i++){
			if(marker.equals(marcas[i])){
				if(opened){
					if(iopened==i){tImagen(i);}
					else{
						// Closing removes the preview marker; the next tap on a result then opens
						// a new one.
						iopened=-1;
						opened=false;
						if(open_mark!=null){open_mark.remove();}
					}
				}else{
					iopened=i;
					opened=true;
					latLng=marker.getPosition();	
					// iopened is set before the task is built, because the task copies it into
					// indice at construction.
					GetBitmapFromURLAsync gpsa=new GetBitmapFromURLAsync();
		        	gpsa.execute(new String[] {urls_imagen[i]});			
				}
			}
		}
		return true;
	}
    private class GetBitmapFromURLAsync extends AsyncTask<String, Void, Bitmap> {
		/**
		 * Index the preview belongs to, captured on the UI thread when the task is created.
		 */
		int indice=iopened;
		@Override
		protected Bitmap doInBackground(String... params) {
		// Runs off the UI thread and yields null when the download fails.
		return downloadImage(params[0]);
		}
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Drops the result if the preview was closed, or another one opened, while the image
			// loaded.
			if(!opened||iopened!=indice){return;}
			open_mark=map.addMarker(new MarkerOptions()
			.position(latLng)
			.title("Inmueble")
			.icon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmapFromView(urls_imagen[iopened],precios_inmueble[iopened],nombres_inmueble[iopened],bitmap))));			
		}
    }	
    /**
     * Fetches and decodes an image at full size, sample 1; returns null on a non-200 answer, a
     * decode failure or an IOException, which is printed.
     */
    public static Bitmap downloadImage(String urlString) {
    Bitmap bitmap=null;
    BitmapFactory.Options bmOptions;
    bmOptions = new BitmapFactory.Options();
    bmOptions.inSampleSize = 1;
    try {
    InputStream inputStream = getHttpConnection(urlString);
    bitmap = BitmapFactory.decodeStream(inputStream, null, bmOptions);
    // no stream when the server did not answer 200
    if (inputStream != null) inputStream.close();
    } catch (IOException e) {
    e.printStackTrace();
    System.out.println("downloadImage"+ e.toString());
    }
    return bitmap;
    }
    /**
     * Sends a GET request and returns the body stream only for HTTP 200, else null. Errors during
     * connect, and a URL that is not HTTP, are caught and printed; a malformed URL or a failure in
     * openConnection is thrown to the caller.
     */
    public static InputStream getHttpConnection(String urlString) throws IOException {
    InputStream inputStream = null;
    int response = -1;
    URL url = new URL(urlString);
    URLConnection conn = url.openConnection();
    try {
    HttpURLConnection httpConn = (HttpURLConnection) conn;
    httpConn.setRequestMethod("GET");
    httpConn.connect();
    response = httpConn.getResponseCode();
    if (response == HttpURLConnection.HTTP_OK) {
    inputStream = httpConn.getInputStream();
    }
    }
    catch (Exception ex) {
    ex.printStackTrace();
    System.out.println("downloadImage" + ex.toString());
    }
    return inputStream;
	}
	
}
