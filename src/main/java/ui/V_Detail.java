/*
 * Shows one listing's full detail screen and the actions that go with it. onCreate takes the type
 * and id from a link URI, which it also saves to preferences, or reads them from preferences
 * written by the screen that opened it. It then binds, sizes and fills the layout with
 * placeholders, and each onResume, while continua holds, shows a spinner and requests the detail
 * again. The reply is parsed with Gson and handed section by section to the recarga methods, which
 * replace the placeholders. Each user action goes out through a peticion method and returns to its
 * respuesta method, sharing mProgressDialog, the single dialog field and the screen size in
 * myWidth and myHeight.
 */
package ui;

import anal.AnalyticsApplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View.OnTouchListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import dto.DTOcaracteristica;

import es.solbemex.and.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import lista.GridCarItemAdapter;

import net.PeticionContact;
import net.PeticionDetail;
import net.PeticionFav;
import net.PeticionMessageDetail;
import net.PeticionRate;
import net.PeticionRecomend;
import net.PeticionReport;
import net.PeticionShare;

import util.CommonSingleton;
import util.Util;

/**
 * Property detail screen for one id_inmueble, an activity that also receives GoogleMap map-loaded
 * callbacks. init() binds every view of the detail layout to a field and registers the touch
 * handlers for its text links, buttons and map controls. adjust() and the insert methods build the
 * rows in code and size every view as a fraction of myWidth and myHeight, so both must be set
 * first. It fills the feature icons, the energy-certificate letter and the address from a Gson
 * JsonObject; shows statistics, the star rating, nearby listings and places, and the location on a
 * map turned into a static image; and opens the feature, error-report and rating dialogs (the
 * rating dialog laid out entirely in code) and the dialogs that collect a contact request and
 * show the confirmations, with the request and response pair for each action taken from it.
 */
public class V_Detail extends FragmentActivity implements GoogleMap.OnMapLoadedCallback
{
	/**
	 * Kept only so onCreate can ask the application for its default tracker; no other method here
	 * reads it.
	 */
	AnalyticsApplication application1;
	
	SupportMapFragment mapFragment ;
	/**
	 * Taken from mapFragment in init; getMap can return null, and setUpMap then skips all drawing
	 * while still saving the coordinates.
	 */
	GoogleMap map ;
	/**
	 * Keys of the true features under their icon names, e.g. bank for bank_property. Each
	 * recargaCaracteristicas variant replaces it, and cargaDialogCaracteristicas lists its keys,
	 * so one of those variants must have run before the features dialog opens.
	 */
	HashMap<String, Boolean> mapa_true ;
	/**
	 * One spinner shared by all requests: createLoadingView replaces the reference with a new
	 * dialog, and the respuesta methods and some offline branches dismiss whichever one it holds
	 * at that moment.
	 */
	private ProgressDialog mProgressDialog;
	
	/**
	 * 1 when the listing is a favourite, 0 otherwise. It starts from the is_faved extra, adjust
	 * draws the heart from it, and goFav picks ep_fav or ep_unfav from the value before flipping
	 * it.
	 */
	int is_faved = 0 ;
    /**
     * 0 shows the normal map; any other value shows satellite.
     */
	//0 mapa ,1 satelite
	int map_type = 0 ;
	
	/**
	 * Cleared in onCreate when a link arrives and no token is stored; init, adjust and the
	 * onResume request are then skipped while the user is sent to login.
	 */
	boolean continua = true;
	/**
	 * Screen width and height in pixels, copied from CommonSingleton in onCreate before init and
	 * adjust run. Every size, margin and text size in this class is an integer fraction of these
	 * two, e.g. myWidth*4/100 gives 43 px text on a 1080-px-wide screen.
	 */
	private int myWidth;
	private int myHeight;
	
	/**
	 * Holds the map snapshot made by makeSnapShot and opens V_Ubicacion when tapped; adjust gives
	 * it the same size and position as the map fragment's view, under tubicacion.
	 */
	ImageView imageViewStaticMap ;
	
	/**
	 * id_inmueble and tipo_inmueble come from the link query or from preferences and are spliced
	 * into the {id} and {tipo} parts of the endpoints and into the share text.
	 * recargaCaracteristicas and recargaCertificado also branch on tipo_inmueble, e.g. vivienda or
	 * garaje.
	 */
	String id_inmueble;
	String tipo_inmueble;
	/**
	 * Formatted price followed by the offer word, e.g. 250.000 € en venta with a Spanish locale,
	 * set by recargaDetalleInmueble; used in the share text and passed to V_Ubicacion.
	 */
	String precio_inmueble;
	String nombre_inmueble;
	/**
	 * First photo URL with spaces escaped, or empty when the listing has no photos; goShare
	 * downloads it for sharing, or uses a bundled drawable when it is empty.
	 */
	String url_imagen ;
	/**
	 * zona and calle are the two address lines from recargaUbicacion. calle also chooses between
	 * an exact pin and an approximate circle in setUpMap and goMapa, by comparing it with the
	 * approximate-address text.
	 */
	String zona ;
	String calle ;
	/**
	 * Coordinates of the last setUpMap call, 0 until the first response; the map type buttons,
	 * onMapLoaded, goMapa and goUbicacion reuse them.
	 */
	private double nlat ;
	private double nlon ;
	
	/**
	 * Set only when the response carries an agencia object; goAgencia writes both to preferences
	 * for V_Agencia.
	 */
	String id_agencia ;
	String nombre_agencia ;
	
	/**
	 * Contact values chosen by recargaContacto, agency first, then user, then defaults; goCall
	 * reads telefono.
	 */
	String telefono ;
	String email ;
	
	/**
	 * Divider lines; adjust stacks each one below the section it closes, myHeight/450 tall and
	 * mostly full width.
	 */
	View linea1 ;
	View linea2 ;
	View linea3 ;
	View linea4 ;
	View linea5 ;
	View linea6 ;
	View linea7 ;
	View linea8 ;
	View linea9 ;
	View linea10 ;
	View lineacar ;
	
	/**
	 * icar0 to icar4 are the five feature icon slots filled by the recargaCaracteristicas
	 * variants; icamara and tcamara overlay the carousel with the photo count; ihabita, ibano and
	 * imetros sit beside the room, bathroom and area counts in thabita, tbano and tmetros; iwater
	 * is a watermark laid over the carousel.
	 */
	ImageView icar0,icar1,icar2,icar3,icar4,icar5,icamara,ihabita,iwater,imetros,ibano ;
	TextView tcamara,thabita,tbano ;
	
	/**
	 * Photo carousel; innerLayCarrusel holds one full-width page per photo, added by
	 * insertaImasCarrusel.
	 */
	HorizontalScrollView hscarrusel ;
	
	LinearLayout innerLayCarrusel ;
	/**
	 * Row of nearby places; adjust fills it with six placeholders and sets it INVISIBLE, and
	 * recargaDescubre rebuilds its contents from the response.
	 */
	HorizontalScrollView hsdescubre ;
	LinearLayout innerLayDescubre ;
	
	/**
	 * Row of four square action buttons under the top bar, each with a two-line label below it.
	 */
	RelativeLayout relbotones ;
	Button bfav ;
	TextView tfav ;
	Button bcorreo ;
	Button binfo ;
	Button bshare ;
	Button bllamar ;
	Button bmapa ;
	
	/**
	 * Row of nearby listings rebuilt by recargaQuizas; each entry is a spacer plus a card from
	 * insertaElemInteresen.
	 */
	HorizontalScrollView hsinteresen ;
	LinearLayout innerLayInteresen ;
	
	/**
	 * Top bar, a twelfth of the screen height, holding batras and the ttitulo heading.
	 */
	RelativeLayout relbarra ;
	Button batras ;
	TextView tinfo ;
	Button batlas;
	ScrollView vsdetail ;
	
	/**
	 * Bottom bar aligned to the parent's bottom with bllamarfin and bcorreofin; vsdetail's height
	 * is what remains after it and relbarra.
	 */
	RelativeLayout relbarrainf ;
	Button bplano ;
	TextView tcompartidos ;
	Button bevaluar ;
	
	/**
	 * relcaract1 holds the bathroom, room and area counts; relcaract2 holds the five feature icons
	 * and tmascar.
	 */
	RelativeLayout relcaract1 ;
	RelativeLayout relcaract2 ;
	
	/**
	 * reldescubre is the icon row placed where the hidden hsdescubre sits; idescubre0 to
	 * idescubre4 are sized as squares of myWidth/8.
	 */
	RelativeLayout reldescubre ;
	ImageView idescubre0,idescubre1,idescubre2,idescubre3,idescubre4 ;
	/**
	 * The dialog built last: every cargaDialog method assigns it, and the listeners of every
	 * dialog call cancel() or getCurrentFocus() on this field rather than on their own dialog.
	 */
	private Dialog dialog ;
	/**
	 * Shows the listing's rating as five stars, lit by recargaEvaluacion.
	 */
	RelativeLayout relestrellas ;
	ImageView iestrella0 ;
	ImageView iestrella1 ;
	ImageView iestrella2 ;
	ImageView iestrella3 ;
	ImageView iestrella4 ;
	TextView tactualizado ;
	
	Button bdescubre ;
	Button bllamarfin ;
	Button bcorreofin ;
	TextView tcontactos ;
	
	/**
	 * tdireccion0 shows the street line and tdireccion1 the zone line, both cut to one line.
	 */
	TextView tubicacion ;
	TextView tdireccion0 ;
	TextView tdireccion1 ;
	
	TextView tcontacto ;
	TextView tinteresen ;
	
	TextView tdescubre ;
	TextView tdescubre1 ;
	TextView tdescubre2 ;
	
	TextView tshare ;
	TextView tfavoritos ;
	TextView tmapa ;
	TextView tevaluacion ;
	TextView tpublicado ;
	TextView ttitulo ;
	TextView tcaracter ;
	TextView tdescripcion ;
	
	/**
	 * Shows +N for true features beyond the five icon slots, e.g. +3 for eight; tapping it opens
	 * the full features grid.
	 */
	TextView tmascar ;
	
	TextView ttipo;
	TextView tprecio;
	TextView tmetros;
	TextView treferencia;
	TextView tdesc1;
	TextView tdesc2;
	TextView tvisitas;
	TextView terror;
	

	TextView treferencia2;
	TextView tcertificado;
	TextView tcertificadonum;
	
	/**
	 * The leer más link; recargaDetalleInmueble shows it only when the description needs more than
	 * four lines, and tapping it runs tleerMas.
	 */
	TextView tleermas ;
	
	/**
	 * URLs of all photos from the last response, in response order.
	 */
	ArrayList<String> fotos ;


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		// Both window calls come before setContentView, as a window feature can only be requested
		// before content is set; together they remove the title bar and the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
		// Sizes are read before init and adjust, which compute every view size from them.
		myHeight = CommonSingleton.getInstance().myHeight ;
		myWidth = CommonSingleton.getInstance().myWidth ;
				
		this.setContentView(R.layout.v_detail);
		
		// getDefaultTracker is called for its effect on the application; the tracker it returns is
		// not stored here.
		application1 = (AnalyticsApplication) getApplication();
		application1.getDefaultTracker();
		
		// Empty rather than null so goMapa and setUpMap can call equals on it before
		// recargaUbicacion sets a real value.
		calle = "" ;
		
		Intent intent = getIntent();
		// A non-null URI means a link opened the screen; its query names the listing, e.g.
		// ?tipo=vivienda&id=12 gives tipo_inmueble vivienda and id_inmueble 12.
		Uri data = intent.getData();

		if(data != null)
		{
			tipo_inmueble = data.getQueryParameter("tipo");
			id_inmueble = data.getQueryParameter("id");
			// No token means no request can be authorised: credencialesInvalidos opens the login
			// screen and finishes this one, and continua stops the rest of setup.
			if(CommonSingleton.getInstance().pref.getString("token", "").equals(""))
			{
				credencialesInvalidos();
				continua = false ;
			}
			else
			{
				// Saving the ids lets a later launch without URI data, which reads these same
				// keys, reopen this listing.
				Editor editor = CommonSingleton.getInstance().pref.edit() ;
				editor.putString("detail_tipo_inmueble", tipo_inmueble);
				editor.putString("detail_id", id_inmueble);
				editor.commit(); 
			}
		}
		else
		{
			// No URI data: the ids come from preferences written by goInmueble or an earlier link.
			// pref is filled by the application when the process starts.
			tipo_inmueble = CommonSingleton.getInstance().pref.getString("detail_tipo_inmueble", "");
			id_inmueble = CommonSingleton.getInstance().pref.getString("detail_id", "");
			
		}
		
		if(continua)
		{
			// A missing extra, as on a link launch, counts as not a favourite.
			is_faved = getIntent().getIntExtra("is_faved", 0);
			
			// init binds the views that adjust then sizes and fills with placeholders; the real
			// data only arrives after onResume's request.
			init() ;
			
			adjust() ;
			
			ttitulo.setText("Ficha de inmueble") ;
		}

		
		
	}
	
	/**
	 * Shows a full-screen spinner that the user cannot dismiss and stores it in mProgressDialog.
	 * The dialog's content is replaced with v_loading_dark after show(), so the default progress
	 * layout with its message is not what appears.
	 */
	private void createLoadingView()
	{
		mProgressDialog = new ProgressDialog(V_Detail.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mProgressDialog.setMessage("Cargando ...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.show();
		mProgressDialog.setContentView(R.layout.v_loading_dark);
	}
	
	
	@Override
	protected void onResume() {
		// The map fragment is resumed before the activity's own onResume.
		mapFragment.onResume();
		super.onResume();
		
		// The request runs on every resume, not only the first, so coming back from V_Ubicacion,
		// V_Agencia or another listing reloads the data.
		if(continua)
		{
			// ep_detail carries {tipo} and {id}; e.g. tipo oficina and id 7 replace both
			// placeholders before peticionDetail puts the host in front.
			String ep = getString(R.string.ep_detail);
			ep = ep.replace("{tipo}", tipo_inmueble);
			ep = ep.replace("{id}", id_inmueble);


			// The spinner is shown first so respuestaDetail, or peticionDetail's offline branch,
			// has one to dismiss.
			createLoadingView();
			peticionDetail(ep);
		}
	}
	
	/**
	 * Handles key releases: menu returns false so the system handles it, back leaves the screen,
	 * and every other key returns true and is treated as handled.
	 */
	public boolean onKeyUp(int i, KeyEvent kevt) 
	{
	    boolean rtn = true;
	     
	    switch(i)
	    {
	       
	       case KeyEvent.KEYCODE_MENU:
	          rtn = false;
	          break;     
	       case KeyEvent.KEYCODE_BACK:
		      // The refresh flag is stored false before finishing, the same as the batras button
		      // does.
		      Editor editor = CommonSingleton.getInstance().pref.edit() ;
		      editor.putBoolean("refresh", false);
		      editor.commit();
		      finish() ;
		      // The fade transition is set right after finish() so it applies to this exit.
		      overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
	          break;
	    }
	     
	    return rtn;
	}
	

	/**
	 * Counts the share on the server, then opens the system share sheet with a text and an image.
	 * With no photo the bundled drawable is saved and shared at once; otherwise the photo is
	 * downloaded on a background task, and GetBitmapFromURLAsync builds the same kind of intent
	 * when it completes.
	 */
	private void goShare()
	{
		String ep = getString(R.string.ep_share);
		ep = ep.replace("{id}", id_inmueble);
		// The share is counted before the user picks a target, so a cancelled share sheet still
		// counts.
		peticionShare(ep);
		
		// This ImageView only carries the drawable into getLocalBitmapUri and is never added to a
		// layout.
		ImageView ima = new ImageView(getApplicationContext());
		if(url_imagen.equals(""))
		{
			ima.setImageResource(R.drawable.ejemplo_piso);
			
			Uri bmpUri = getLocalBitmapUri(ima) ;
			String url_share = "http://www.listings.example/app?tipo=" + tipo_inmueble + "&id=" + id_inmueble;
			
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, "Mira esta " + tipo_inmueble + " que he encontrado con AppHome: " + nombre_inmueble + " " + precio_inmueble + " " + url_share);
			// bmpUri is null when the drawable could not be written, and the intent then carries
			// only the text.
			sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
			sendIntent.setType("image/*");
			startActivity(sendIntent);
		}
		else
		{
	        // The download runs on an AsyncTask because network access is not allowed on the main
	        // thread.
	        GetBitmapFromURLAsync getBitmapFromURLAsync = new GetBitmapFromURLAsync();
	        getBitmapFromURLAsync.execute(new String[]{url_imagen});
	        
		}
	}
    
	/**
	 * Saves the ImageView's bitmap as a PNG in the public Downloads folder and returns a file Uri
	 * for it. It returns null when the drawable is not a BitmapDrawable or writing fails; each
	 * call writes a new file named share_image_ plus the current time in milliseconds.
	 */
	public Uri getLocalBitmapUri(ImageView imageView) {
	  // Extract Bitmap from ImageView drawable
	  Drawable drawable = imageView.getDrawable();
	  Bitmap bmp = null;
	  if (drawable instanceof BitmapDrawable){
	     bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
	  } else {
	     return null;
	  }
	  // Store image to default external storage directory
	  Uri bmpUri = null;
	  try {
	      File file =  new File(Environment.getExternalStoragePublicDirectory(
	        Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
	      // mkdirs creates the Downloads folder when missing; a folder that still cannot be
	      // created shows up as an IOException from the stream below.
	      file.getParentFile().mkdirs();
	      FileOutputStream out = new FileOutputStream(file);
	      // PNG is lossless, so the quality value 90 does not change the output.
	      bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
	      out.close();
	      bmpUri = Uri.fromFile(file);
	  } catch (IOException e) {
	      e.printStackTrace();
	  }
	  return bmpUri;
	}    

	
	/**
	 * Counts the call on the server and dials the contact number, unless telefono still holds the
	 * default that recargaContacto assigns when the response gives no phone; then only a toast is
	 * shown.
	 */
	private void goCall()
	{
		if(telefono.equals("666666666"))
		{
			Toast.makeText(this, "El anunciante no ha facilitado su número de teléfono", Toast.LENGTH_LONG).show();
		}
		else
		{
			String ep = getString(R.string.ep_phoned);
			ep = ep.replace("{id}", id_inmueble);
			// The phoned count is sent before dialing starts.
			peticionContact(ep);
			
			// ACTION_CALL places the call without showing the dialer, which requires the
			// CALL_PHONE permission.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:"+telefono));
			startActivity(callIntent);
		}

	}

	
	/**
	 * Opens the contact form; the message is only sent from that form's send button.
	 */
	private void goContact()
	{
		cargaDialogContactar() ;
	}
	
	/**
	 * Toggles the favourite state at once, before the server answers: the heart, label and colour
	 * change here, and respuestaFav only shows the server's message. The endpoint is chosen from
	 * the state before the toggle; e.g. is_faved 0 sends ep_fav and leaves is_faved at 1.
	 */
	private void goFav()
	{
		
		String ep = getString(R.string.ep_fav);
		if(is_faved == 1)
		{
			ep = getString(R.string.ep_unfav);
		}
		ep = ep.replace("{id}", id_inmueble);

		
		// Each branch switches the view to the new state before sending the request.
		if(is_faved == 0)
		{
			is_faved = 1 ;
			bfav.setBackgroundResource(R.drawable.icon_corazon_on);
			tfav.setText("ELIMINAR \nFAVORITO");	
			tfav.setTextColor(Color.parseColor("#f63440"));
			peticionFav(ep);
		}
		else
		{	
			is_faved = 0 ;
			bfav.setBackgroundResource(R.drawable.icon_corazon_off);	
			tfav.setText("AÑADIR \nFAVORITO");
			tfav.setTextColor(Color.BLACK);
			peticionFav(ep);
		}
	}

	/**
	 * Opens the coordinates in the Google Maps app, or offers to install it. An exact address gets
	 * a geo URI with a q= query, which shows a pin labelled with the listing name; an approximate
	 * one only centres the map on the point.
	 */
	public void goMapa(double latitude, double longitude)
	{
		if(isGoogleMapsInstalled())
		{
			String uri ;
			
			// calle holds that text when the address is hidden or has no street type; see
			// recargaUbicacion.
			if(!calle.equals("Dirección aproximada"))
			{
				// Locale.ENGLISH keeps the decimal point a dot, e.g. 40.416775, where a Spanish
				// locale would write 40,416775 and break the geo URI.
				uri = String.format(Locale.ENGLISH, "geo:%f,%f?q=%f,%f(%s)", latitude, longitude, latitude, longitude, nombre_inmueble);
			}
			else
			{
				uri = String.format(Locale.ENGLISH, "geo:%f,%f(%s)", latitude, longitude, nombre_inmueble);
			}

			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
			// Both calls pin the intent to the Maps activity, so no app chooser appears.
			intent.setPackage("com.google.android.apps.maps");
			intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
			startActivity(intent);
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Porfavor instala Google Maps");
			// Not cancelable and with a single button, so the back key cannot dismiss it; Instalar
			// is the only way out.
			builder.setCancelable(false);

			builder.setPositiveButton("Instalar", getGoogleMapsListener());

			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * getApplicationInfo throws NameNotFoundException for a package that is not installed, which
	 * becomes false; flags 0 asks for no extra data.
	 */
	public boolean isGoogleMapsInstalled()
	{
		try
		{
			getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0 );
			return true;
		} 
		catch(PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}	


	public DialogInterface.OnClickListener getGoogleMapsListener()
	{
		return new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// open the Google Maps page in the Play Store
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps"));
				startActivity(intent);
				// This screen finishes as soon as the store opens, so returning from the store
				// shows the previous screen.
				finish();
			}
		};
	}



	
	/**
	 * Opens V_Ubicacion with the address lines, coordinates, name, price and first photo as
	 * extras, all taken from the last detail response; before one arrives the coordinates are 0.
	 */
	public void goUbicacion()
	{
		Intent i = new Intent(getApplicationContext(), V_Ubicacion.class);
		i.putExtra("calle", calle);
		i.putExtra("zona", zona);
		i.putExtra("lat", nlat);
		i.putExtra("lon", nlon);
		i.putExtra("nombre_inmueble", nombre_inmueble);
		i.putExtra("precio_inmueble", precio_inmueble);
		i.putExtra("url_imagen", url_imagen);
		
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
	}	
	
	
	/**
	 * Shows the whole description: the link is hidden, tdesc2's fixed height of myHeight/8 is
	 * replaced by wrap_content and the four-line cap is lifted. Font and text size repeat adjust's
	 * values.
	 */
	private void tleerMas()
	{
		tleermas.setVisibility(View.GONE);
		Typeface type3 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-Light.ttf");		

		// Width myWidth less a tenth, centred as in adjust, e.g. 972 px on a 1080-px screen.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth-(myWidth/10), ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.BELOW, tdesc1.getId());
		params.topMargin = myHeight/70 ;
		tdesc2.setLayoutParams(params);
		
		tdesc2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
		tdesc2.setTypeface(type3);
		tdesc2.setMaxLines(Integer.MAX_VALUE);
	}
	
	
	/**
	 * Opens another listing in a new V_Detail stacked on this one. The type and id go through the
	 * same preference keys onCreate reads when there is no URI, and only the favourite flag
	 * travels as an extra.
	 */
	public void goInmueble(String tipo_inmueble, String id, boolean is_fav)
	{
		Editor editor = CommonSingleton.getInstance().pref.edit() ;
		editor.putString("detail_tipo_inmueble", tipo_inmueble);
		editor.putString("detail_id", id);
		editor.commit(); 

		Intent i = new Intent(getApplicationContext(), V_Detail.class);
		if(is_fav)
		{
			i.putExtra("is_faved", 1);			
		}
		else
		{
			i.putExtra("is_faved", 0);
		}
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
	}
	
	/**
	 * Saves the agency id and name in preferences and opens V_Agencia, which gets no extras. Its
	 * only caller, the treferencia2 link, is hidden by recargaContacto when the listing has no
	 * agency.
	 */
	public void goAgencia()
	{
		Editor editor = CommonSingleton.getInstance().pref.edit() ;
		editor.putString("id_agencia", id_agencia);
		editor.putString("nombre_agencia", nombre_agencia);
		editor.commit(); 
		
		Intent i = new Intent(getApplicationContext(), V_Agencia.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
	}	
	
	/**
	 * Saves the place id under plan_id and opens V_Lugar; called from the place cards built by
	 * insertaElemDescubre.
	 */
	private void goLugar(String id)
	{
		Editor editor = CommonSingleton.getInstance().pref.edit() ;
		editor.putString("plan_id", id);
		editor.commit(); 

		Intent i = new Intent(getApplicationContext(), V_Lugar.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
	}
	
   
   /**
    * Binds every view of v_detail to its field and attaches the touch handlers; adjust and every
    * recarga method use these fields, so init must run first.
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
      // Text links act on ACTION_UP and return true, consuming the whole gesture; this one opens
      // the agency screen.
      treferencia2.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) { 

              if (event.getAction() == MotionEvent.ACTION_UP){
                 goAgencia();
              }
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
      
      
      // Buttons other than bllamar and bllamarfin act on ACTION_DOWN, as soon as they are pressed.
      // The handler still returns false, so the button's own press handling keeps running after it.
      batras = (Button)findViewById(R.id.batras);
      batras.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {

             // Same exit as the back key in onKeyUp.
             if (event.getAction() == MotionEvent.ACTION_DOWN){
                SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
                editor.putBoolean("refresh",false);
                editor.commit();
                finish();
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
      // Passes the coordinates saved by the last setUpMap; before the response arrives they are 0,
      // 0.
      bmapa.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {

             if (event.getAction() == MotionEvent.ACTION_DOWN){
                goMapa(nlat, nlon);
             }
            return false;
          }
      });
      bllamar = (Button)findViewById(R.id.bllamar);
      // The call buttons wait for ACTION_UP, unlike the other buttons, so the call starts only
      // once the finger lifts.
      bllamar.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {

             if (event.getAction() == MotionEvent.ACTION_UP){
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
      bplano = (Button)findViewById(R.id.bplano);
      // Acts only while the satellite view is shown: the icons swap, map_type becomes 0 and
      // setUpMap redraws with the plain map and takes a new snapshot once it loads.
      bplano.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {

             if (event.getAction() == MotionEvent.ACTION_DOWN){
                if (map_type==1){
                   bplano.setBackgroundResource(R.drawable.icon_plano_on);
                   batlas.setBackgroundResource(R.drawable.icon_atlas_off);
                   map_type=0;
                   setUpMap(nlat,nlon);
                }
             }
            return false;
          }
      });
      batlas = (Button)findViewById(R.id.batlas);
      // Mirror of bplano: switches from plain to satellite and sets map_type to 1.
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

             if (event.getAction() == MotionEvent.ACTION_UP){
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
      // Tapping the snapshot, on ACTION_UP, opens the full map screen.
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
      
      // The map comes from the fragment synchronously; getMap can return null, which setUpMap
      // checks before drawing.
      mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
      map = mapFragment.getMap();      
   }

    /**
     * Sizes and places every view as fractions of myWidth and myHeight and fills them with
     * placeholder texts, images and six dummy entries per row, which the recarga methods later
     * replace. Views are chained with BELOW and RIGHT_OF rules on ids from the layout, and the
     * heights of the two bars and the scroll view add up to myHeight.
     */
    private void adjust() {

        // type2, type4 and type7 load the same font file, as do type5 and type6; each
        // createFromAsset call loads it again.
        Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Black.ttf");
        Typeface type2 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");
        Typeface type3 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Light.ttf");
        Typeface type4 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");
        Typeface type5 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueBd.ttf");
        //tprecio
        Typeface type6 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueBd.ttf");

        Typeface type7 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");
        RelativeLayout.LayoutParams params;

        // Top bar a twelfth of the height, e.g. 160 px for a 1920-px screen.
        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 12);
        relbarra.setLayoutParams(params);


        // Back button a square of myWidth/10, e.g. 108 px for 1080.
        params = new RelativeLayout.LayoutParams(myWidth / 10, myWidth / 10);
        params.topMargin = myHeight / 100;
        batras.setLayoutParams(params);

        // Copying the layout's own params keeps the width and height from the XML while the
        // centring rule and margin are added; adjust does this for most text views.
        params = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = myHeight / 50;
        ttitulo.setLayoutParams(params);
        ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
        ttitulo.setTypeface(type1);


        // Bottom bar height myHeight/10 + myHeight/60, e.g. 192 + 32 = 224 px for 1920.
        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 10 + myHeight / 60);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relbarrainf.setLayoutParams(params);

        // Two buttons of myWidth/2 - myWidth/20 side by side: for 1080 that is 486 px each, and
        // with margins 27 + 486 + 54 + 486 = 1053 px, so the row fits inside the screen.
        params = new RelativeLayout.LayoutParams(myWidth / 2 - myWidth / 20, myHeight / 14);
        params.leftMargin = myWidth / 40;
        params.topMargin = myHeight / 35;
        bllamarfin.setLayoutParams(params);
        bllamarfin.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
        bllamarfin.setTypeface(type4);
        bllamarfin.setText("LLAMAR");

        // setBounds is needed because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws a drawable at the bounds it already has; here a square of myWidth/12.
        Drawable dr =getResources().getDrawable(R.drawable.icon_telefono_white);
        dr.setBounds( 0, 0, myWidth/12, myWidth/12 );
        bllamarfin.setCompoundDrawables(dr , null, null, null);
        bllamarfin.setPadding(myWidth/22,0,0,0);


        params = new RelativeLayout.LayoutParams(myWidth / 2 - myWidth / 20, myHeight / 14);
        params.addRule(RelativeLayout.RIGHT_OF, bllamarfin.getId());
        params.leftMargin = myWidth/20;
        params.topMargin = myHeight/35;
        bcorreofin.setLayoutParams(params);
        bcorreofin.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
        bcorreofin.setTypeface(type4);
        bcorreofin.setText("CONTACTAR");

        dr =getResources().getDrawable(R.drawable.icon_email_white);
        dr.setBounds( 0, 0, myWidth/12, myWidth/12 );
        bcorreofin.setCompoundDrawables(dr, null, null, null);
        bcorreofin.setPadding(myWidth/22,0,0,0);



        // Scroll view height is what the two bars leave, e.g. 1920 - 160 - 224 = 1536 px.
        params = new RelativeLayout.LayoutParams(myWidth, myHeight - myHeight / 12 - (myHeight / 10 + myHeight / 60));
        params.addRule(RelativeLayout.BELOW, relbarra.getId());
        vsdetail.setLayoutParams(params);


        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, relbarra.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relbotones.setLayoutParams(params);

        // Each action button is a square of myWidth/8, 135 px for 1080, with labels at 2% of the
        // width under them.
        params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
        bfav.setLayoutParams(params);
        // The heart starts filled when the opener passed is_faved 1.
        if (is_faved == 1) {
            bfav.setBackgroundResource(R.drawable.icon_corazon_on);
        }



        params = new RelativeLayout.LayoutParams(tfav.getLayoutParams());
        params.addRule(RelativeLayout.BELOW, bfav.getId());
        params.leftMargin =myWidth/90;
        // The negative top margin pulls the label myHeight/90 up into the button's square.
        params.topMargin = -myHeight/90;
        tfav.setLayoutParams(params);
        tfav.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 2 / 100);
        tfav.setTypeface(type4);
        // The add label is set first and replaced just below when the listing is already a
        // favourite.
        tfav.setText("AÑADIR \nFAVORITO");
        tfav.setGravity(Gravity.CENTER);

        if (is_faved == 1) {
            tfav.setText("ELIMINAR \nFAVORITO");
            tfav.setTextColor(Color.parseColor("#f63440"));
        }


        // Each next button chains RIGHT_OF the previous one with a myWidth/25 gap.
        params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
        params.addRule(RelativeLayout.RIGHT_OF, bfav.getId());
        params.leftMargin = myWidth / 25;
        bshare.setLayoutParams(params);

        // tshare repeats tfav's pattern: label under its button, shifted right past bfav and
        // pulled up myHeight/90.
        params = new RelativeLayout.LayoutParams(tshare.getLayoutParams());
        params.addRule(RelativeLayout.BELOW, bshare.getId());
        params.addRule(RelativeLayout.RIGHT_OF, bfav.getId());
        params.leftMargin = myWidth/25;
        params.topMargin = -myHeight/90;
        tshare.setLayoutParams(params);
        tshare.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 2 / 100);
        tshare.setTypeface(type4);
        tshare.setText("COMPARTIR \nINMUEBLE");
        tshare.setGravity(Gravity.CENTER);


        params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
        params.addRule(RelativeLayout.RIGHT_OF, bshare.getId());
        params.leftMargin = myWidth / 25;
        binfo.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(tinfo.getLayoutParams());
        params.addRule(RelativeLayout.BELOW, binfo.getId());
        params.addRule(RelativeLayout.RIGHT_OF, bshare.getId());
        params.leftMargin = myWidth/25;
        params.topMargin = -myHeight/90;
        tinfo.setLayoutParams(params);
        tinfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 2 / 100);
        tinfo.setTypeface(type4);
        tinfo.setText("PEDIR MAS \nINFORMACIÓN");
        tinfo.setGravity(Gravity.CENTER);



        params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
        params.addRule(RelativeLayout.RIGHT_OF, binfo.getId());
        params.leftMargin = myWidth / 25;
        bmapa.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(tmapa.getLayoutParams());
        params.addRule(RelativeLayout.BELOW, bmapa.getId());
        params.addRule(RelativeLayout.RIGHT_OF, binfo.getId());
        // tmapa gets an extra myWidth/45 on its left margin, shifting its label further right than
        // the other three.
        params.leftMargin = myWidth / 25+myWidth / 45;
        params.topMargin = -myHeight/90;
        tmapa.setLayoutParams(params);
        tmapa.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 2 / 100);
        tmapa.setTypeface(type4);
        tmapa.setText("VER \nEN MAPA");
        tmapa.setGravity(Gravity.CENTER);


        // The watermark takes the carousel's exact box and is brought to the front so it draws
        // over the photos.
        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 3);
        params.addRule(RelativeLayout.BELOW, relbotones.getId());
        params.topMargin = myHeight / 50;
        iwater.setLayoutParams(params);
        iwater.bringToFront();


        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 3);
        params.addRule(RelativeLayout.BELOW, relbotones.getId());
        params.topMargin = myHeight / 50;
        hscarrusel.setLayoutParams(params);

        // Six placeholder pages, matching the 6 written into tcamara below; recargaFotos empties
        // and refills the row.
        for (int i = 0; i < 6; i++) {
            insertaImasCarrusel("");
        }


        // Camera icon near the carousel's lower right: on 1080x1920 the top margin is 640 - 90 =
        // 550 and the left margin 135 × 7 = 945. myWidth/8 is divided first, so the margin is a
        // whole multiple of the eighth.
        params = new RelativeLayout.LayoutParams(myWidth / 11, myWidth / 11);
        params.addRule(RelativeLayout.BELOW, relbotones.getId());
        params.topMargin = myHeight / 3 - myWidth /12 ;
        params.leftMargin = myWidth / 8 * 7;
        icamara.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(tcamara.getLayoutParams());
        params.addRule(RelativeLayout.BELOW, relbotones.getId());
        // tcamara sits myWidth/30 left of the icon and a little lower.
        params.topMargin = myHeight / 3  -  myWidth/18;
        params.leftMargin = myWidth / 8 * 7 - myWidth / 30;
        tcamara.setLayoutParams(params);
        tcamara.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
        tcamara.setTypeface(type4);
        tcamara.setText("6");
        tcamara.setGravity(Gravity.RIGHT);

        //CENTRAL
        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, hscarrusel.getId());
        params.topMargin = myHeight / 70;
        params.leftMargin = myWidth / 20;
        tprecio.setLayoutParams(params);
        tprecio.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
        tprecio.setTypeface(type6);
        tprecio.setLines(1);
        // Placeholder until recargaDetalleInmueble writes the real price.
        tprecio.setText("5.000€ ");

        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, hscarrusel.getId());
        params.addRule(RelativeLayout.RIGHT_OF, tprecio.getId());
        // The type label uses a smaller font, 5/110 of the width against 5/100, and sits
        // myHeight/200 lower than the price beside it.
        params.topMargin = myHeight / 70 + myHeight/200;
        ttipo.setLayoutParams(params);
        ttipo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 110);
        ttipo.setTypeface(type7);
        ttipo.setLines(1);
        ttipo.setText("en alquiler");



        // Width myWidth less a tenth with a left margin of a twentieth leaves equal gaps on both
        // sides: 54 + 972 + 54 = 1080.
        params = new RelativeLayout.LayoutParams(myWidth - myWidth/10, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, tprecio.getId());
        params.leftMargin = myWidth/20;
        params.topMargin = -myHeight/100;
        tdescripcion.setLayoutParams(params);
        tdescripcion.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
        tdescripcion.setTypeface(type3);
        tdescripcion.setText("Apartamento en C/ Gran Vía, Centro, Madrid 120m², 5º planta exterior/ 14€ m2");





        // Dividers are myHeight/450 tall, e.g. 4 px for 1920, since integer division drops the
        // fraction.
        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
        params.addRule(RelativeLayout.BELOW, tdescripcion.getId());
        params.topMargin = myHeight / 50;
        linea1.setLayoutParams(params);


        // Width wraps the name while the height stays as the XML set it.
        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, tcontacto.getLayoutParams().height);
        params.addRule(RelativeLayout.BELOW, linea1.getId());
        params.topMargin = myHeight / 70;
        params.leftMargin = myWidth / 20;
        tcontacto.setLayoutParams(params);
        tcontacto.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
        tcontacto.setTypeface(type1);
        tcontacto.setText("AppHome");


        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, treferencia.getLayoutParams().height);
        params.addRule(RelativeLayout.BELOW, tcontacto.getId());
        params.leftMargin = myWidth/20;
        treferencia.setLayoutParams(params);
        treferencia.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
        treferencia.setTypeface(type2);
        treferencia.setText("Ref: 274312");

        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, treferencia2.getLayoutParams().height);
        params.addRule(RelativeLayout.BELOW, treferencia.getId());
        params.leftMargin = myWidth/20;
        treferencia2.setLayoutParams(params);
        treferencia2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
        treferencia2.setTypeface(type1);
        treferencia2.setText("Ver todos los inmuebles");


        params = new RelativeLayout.LayoutParams(myWidth / 9, myWidth / 9);
        params.addRule(RelativeLayout.BELOW, linea1.getId());
        params.topMargin = myHeight / 80;
        // myWidth/3*2 divides first: 1080/3 = 360, times 2 = 720, plus 54 puts the call button 774
        // px from the left.
        params.leftMargin = myWidth / 3*2+myWidth/20;
        bllamar.setLayoutParams(params);



        params = new RelativeLayout.LayoutParams(myWidth / 9, myWidth / 9);
        params.addRule(RelativeLayout.BELOW, linea1.getId());
        params.addRule(RelativeLayout.RIGHT_OF, bllamar.getId());
        params.topMargin = myHeight / 80;
        params.leftMargin = myWidth/30;
        bcorreo.setLayoutParams(params);



        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
        params.addRule(RelativeLayout.BELOW, bcorreo.getId());
        params.topMargin = myHeight / 30;
        linea2.setLayoutParams(params);




        params = new RelativeLayout.LayoutParams(tdesc1.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, linea2.getId());
        params.topMargin = myHeight / 30;
        tdesc1.setLayoutParams(params);
        tdesc1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tdesc1.setTypeface(type1);
        tdesc1.setText("DESCRIPCIÓN DEL INMUEBLE");


        // tdesc2 starts with a fixed height of myHeight/8 and a four-line cap; tleerMas replaces
        // both to show the full text.
        params = new RelativeLayout.LayoutParams(myWidth - myWidth / 10, myHeight / 8);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, tdesc1.getId());
        params.topMargin = myHeight / 70;
        tdesc2.setLayoutParams(params);
        tdesc2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tdesc2.setTypeface(type3);
        tdesc2.setText("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Etiam ullamcorper mattis nunc. " +
                "Mauris porta feugiat augue in pretium. Maecenas tincidunt orci nunc, commodo porta erat congue eu. " +
                "Interdum et malesuada fames ac ante ipsum primis in faucibus. Nulla id ipsum nec erat tempus molestie et sed mi. " +
                "Ut in metus eget nunc convallis lobortis. Fusce accumsan lacinia maximus.");
        tdesc2.setMaxLines(4);


        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, tdesc2.getId());
        // The leer más link is pulled myHeight/90 up against the description.
        params.topMargin = - myHeight / 90;
        tleermas.setLayoutParams(params);
        tleermas.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 110);
        tleermas.setTypeface(type2);
        tleermas.setText("leer más");



        // linea3 hangs from tdesc2, not from tleermas, so the divider stays put whether the link
        // is shown or gone.
        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
        params.addRule(RelativeLayout.BELOW, tdesc2.getId());
        params.topMargin = myHeight / 30;
        linea3.setLayoutParams(params);



        params = new RelativeLayout.LayoutParams(tcaracter.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, linea3.getId());
        params.topMargin = myHeight / 30;
        tcaracter.setLayoutParams(params);
        tcaracter.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tcaracter.setTypeface(type1);
        tcaracter.setText("CARACTERÍSTICAS");



        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, tcaracter.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relcaract1.setLayoutParams(params);


        // First count icon of the row; the others chain to its right through RIGHT_OF.
        params = new RelativeLayout.LayoutParams(myWidth / 9, myWidth / 9);
        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 10;
        ibano.setLayoutParams(params);



        params = new RelativeLayout.LayoutParams(tbano.getLayoutParams());
        params.addRule(RelativeLayout.RIGHT_OF, ibano.getId());
        // ALIGN_BOTTOM lines the count text up with the icon's bottom edge.
        params.addRule(RelativeLayout.ALIGN_BOTTOM, ibano.getId());
        params.leftMargin = myWidth / 80;
        tbano.setLayoutParams(params);
        tbano.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        tbano.setTypeface(type3);
        tbano.setText("x1");

        params = new RelativeLayout.LayoutParams(myWidth / 9, myWidth / 9);

        params.addRule(RelativeLayout.RIGHT_OF, tbano.getId());
        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 30;
        ihabita.setLayoutParams(params);


        params = new RelativeLayout.LayoutParams(thabita.getLayoutParams());
        params.addRule(RelativeLayout.RIGHT_OF, ihabita.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, ihabita.getId());
        params.leftMargin = myWidth / 80;
        thabita.setLayoutParams(params);
        thabita.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        thabita.setTypeface(type3);
        thabita.setText("x2");

        params = new RelativeLayout.LayoutParams(myWidth / 9, myWidth / 9);
        params.addRule(RelativeLayout.RIGHT_OF, thabita.getId());
        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 30;
        imetros.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(tmetros.getLayoutParams());
        params.addRule(RelativeLayout.RIGHT_OF, imetros.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, imetros.getId());
        params.leftMargin = myWidth / 80;
        tmetros.setLayoutParams(params);
        tmetros.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        tmetros.setTypeface(type3);
        tmetros.setText("45");

        // This divider is an eighth narrower than the others and centred, separating the counts
        // from the feature icons.
        params = new RelativeLayout.LayoutParams(myWidth - myWidth/8, myHeight / 450);
        params.addRule(RelativeLayout.BELOW, relcaract1.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = myHeight/50;
        lineacar.setLayoutParams(params);


        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, lineacar.getId());

        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relcaract2.setLayoutParams(params);

        // Five icons of myWidth/7 with myWidth/45 gaps, then tmascar: for 1080 that is 5 × (154 +
        // 24) = 890 px before the label.
        params = new RelativeLayout.LayoutParams(myWidth / 7, myWidth / 7);

        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 45;
        icar0.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 7, myWidth / 7);
        params.addRule(RelativeLayout.RIGHT_OF,icar0.getId());

        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 45;
        icar1.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 7, myWidth / 7);
        params.addRule(RelativeLayout.RIGHT_OF,icar1.getId());

        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 45;
        icar2.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 7, myWidth / 7);
        params.addRule(RelativeLayout.RIGHT_OF,icar2.getId());

        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 45;
        icar3.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 7, myWidth / 7);
        params.addRule(RelativeLayout.RIGHT_OF,icar3.getId());

        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 45;
        icar4.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(tmascar.getLayoutParams());
        params.addRule(RelativeLayout.RIGHT_OF,icar4.getId());
        // CENTER_VERTICAL centres tmascar within relcaract2's height, next to the icons.
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        params.leftMargin = myWidth / 45;
        tmascar.setLayoutParams(params);
        tmascar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*7/100);
        tmascar.setTypeface(type4);
        tmascar.setText("+6");


        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
        params.addRule(RelativeLayout.BELOW, relcaract2.getId());
        params.topMargin = myHeight / 50;
        linea4.setLayoutParams(params);


        params = new RelativeLayout.LayoutParams(tcertificado.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, linea4.getId());
        params.topMargin = myHeight / 30;
        tcertificado.setLayoutParams(params);
        tcertificado.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tcertificado.setTypeface(type1);
        tcertificado.setText("CERTIFICADO ENERGÉTICO: ");




        params = new RelativeLayout.LayoutParams(tcertificadonum.getLayoutParams());

        // The energy letter sits right of the label on the same line.
        params.addRule(RelativeLayout.RIGHT_OF, tcertificado.getId());
        params.addRule(RelativeLayout.BELOW, linea4.getId());
        params.topMargin = myHeight / 30;
        tcertificadonum.setLayoutParams(params);
        tcertificadonum.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tcertificadonum.setTypeface(type4);
        tcertificadonum.setText("G");


        // linea5 hangs from tcertificado, which shares its row with the letter.
        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
        params.addRule(RelativeLayout.BELOW, tcertificado.getId());
        params.topMargin = myHeight / 30;
        linea5.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(tubicacion.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, linea5.getId());
        params.topMargin = myHeight / 30;
        tubicacion.setLayoutParams(params);
        tubicacion.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tubicacion.setTypeface(type1);
        tubicacion.setText("UBICACIÓN");


        // The map fragment's view and the snapshot image get identical boxes under tubicacion, a
        // third of the height each.
        params = new RelativeLayout.LayoutParams(myWidth , myHeight/3);
        params.addRule(RelativeLayout.BELOW, tubicacion.getId());
        params.topMargin = myHeight / 30;
        // A fragment has no layout params of its own, so the params are set on its view.
        mapFragment.getView().setLayoutParams(params);



        params = new RelativeLayout.LayoutParams(myWidth , myHeight/3);
        params.addRule(RelativeLayout.BELOW, tubicacion.getId());
        params.topMargin = myHeight / 30;
        imageViewStaticMap.setLayoutParams(params);

        // Address lines take two thirds of the width and end left of bplano and batlas: 43 + 720 =
        // 763 px against 774 where bplano starts on a 1080-px screen.
        params = new RelativeLayout.LayoutParams(myWidth/3*2,tdireccion0.getLayoutParams().height);
        params.addRule(RelativeLayout.BELOW, mapFragment.getId());
        params.topMargin = myHeight / 70;
        params.leftMargin =myWidth/25;
        tdireccion0.setLayoutParams(params);
        tdireccion0.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tdireccion0.setTypeface(type5);
        // One line only, so a long street is cut rather than pushing the layout down.
        tdireccion0.setMaxLines(1);
        tdireccion0.setText("C/ Gran Vía 43");

        params = new RelativeLayout.LayoutParams(myWidth/3*2,tdireccion1.getLayoutParams().height);
        params.addRule(RelativeLayout.BELOW, tdireccion0.getId());
        params.leftMargin =myWidth/25;
        tdireccion1.setLayoutParams(params);
        tdireccion1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tdireccion1.setTypeface(type4);
        tdireccion1.setMaxLines(1);
        tdireccion1.setText("Centro. Madrid");


        params = new RelativeLayout.LayoutParams(myWidth / 9, myWidth / 9);
        params.addRule(RelativeLayout.BELOW, mapFragment.getId());
        params.topMargin = myHeight / 120;
        params.leftMargin = myWidth / 3*2+myWidth/20;
        bplano.setLayoutParams(params);



        params = new RelativeLayout.LayoutParams(myWidth / 9, myWidth / 9);
        params.addRule(RelativeLayout.BELOW, mapFragment.getId());
        params.addRule(RelativeLayout.RIGHT_OF, bplano.getId());
        params.topMargin = myHeight / 120;
        params.leftMargin = myWidth/30;
        batlas.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
        params.addRule(RelativeLayout.BELOW, batlas.getId());
        params.topMargin = myHeight / 50;
        linea6.setLayoutParams(params);

        // Statistics form two columns: views, favourites and shares on the left at myWidth/25,
        // contacts and dates from the middle at myWidth/2.
        params = new RelativeLayout.LayoutParams(tvisitas.getLayoutParams());
        params.addRule(RelativeLayout.BELOW, linea6.getId());
        params.topMargin = myHeight / 70;
        params.leftMargin = myWidth/25;
        tvisitas.setLayoutParams(params);
        tvisitas.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tvisitas.setTypeface(type5);
        tvisitas.setText("345 visitas");

        params = new RelativeLayout.LayoutParams(tfavoritos.getLayoutParams());
        params.addRule(RelativeLayout.BELOW, tvisitas.getId());

        params.leftMargin = myWidth/25;
        tfavoritos.setLayoutParams(params);
        tfavoritos.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tfavoritos.setTypeface(type5);
        tfavoritos.setText("40 favoritos");

        params = new RelativeLayout.LayoutParams(tcompartidos.getLayoutParams());
        params.addRule(RelativeLayout.BELOW, tfavoritos.getId());

        params.leftMargin = myWidth/25;
        tcompartidos.setLayoutParams(params);
        tcompartidos.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tcompartidos.setTypeface(type5);
        tcompartidos.setText("13 compartidos");

        // tcontactos starts the right column at half width, level with tvisitas.
        params = new RelativeLayout.LayoutParams(tcontactos.getLayoutParams());
        params.addRule(RelativeLayout.BELOW, linea6.getId());
        params.topMargin = myHeight / 70;
        params.leftMargin = myWidth/2;
        tcontactos.setLayoutParams(params);
        tcontactos.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tcontactos.setTypeface(type5);
        tcontactos.setText("5 contactos");

        params = new RelativeLayout.LayoutParams(tpublicado.getLayoutParams());
        params.addRule(RelativeLayout.BELOW, tcontactos.getId());
        params.leftMargin = myWidth/2;
        tpublicado.setLayoutParams(params);
        tpublicado.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tpublicado.setTypeface(type5);
        tpublicado.setText("Publicado el 13/01/17");

        params = new RelativeLayout.LayoutParams(tactualizado.getLayoutParams());
        params.addRule(RelativeLayout.BELOW, tpublicado.getId());
        params.leftMargin = myWidth/2;
        tactualizado.setLayoutParams(params);
        tactualizado.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tactualizado.setTypeface(type5);
        // Placeholder; recargaEstadisticas writes Actualizado el with the update date.
        tactualizado.setText("Publicado el 13/01/17");


        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
        params.addRule(RelativeLayout.BELOW, tactualizado.getId());
        params.topMargin = myHeight / 50;
        linea7.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(terror.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, linea7.getId());
        params.topMargin = myHeight / 30;
        terror.setLayoutParams(params);
        terror.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        terror.setTypeface(type1);
        terror.setText("¿VES ALGÚN ERROR EN ESTE ANUNCIO?");

        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
        params.addRule(RelativeLayout.BELOW, terror.getId());
        params.topMargin = myHeight / 30;
        linea8.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(tevaluacion.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, linea8.getId());
        params.topMargin = myHeight / 30;
        tevaluacion.setLayoutParams(params);
        tevaluacion.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tevaluacion.setTypeface(type1);
        tevaluacion.setText("EVALUACIÓN DE LA FICHA");


        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW,tevaluacion.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relestrellas.setLayoutParams(params);

        // Five stars of myWidth/12 with myWidth/30 gaps, centred as a group by relestrellas.
        params = new RelativeLayout.LayoutParams(myWidth / 12, myWidth / 12);
        params.topMargin = myHeight / 50;
        iestrella0.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 12, myWidth / 12);
        params.addRule(RelativeLayout.RIGHT_OF,iestrella0.getId());
        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 30;
        iestrella1.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 12, myWidth / 12);
        params.addRule(RelativeLayout.RIGHT_OF,iestrella1.getId());
        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 30;
        iestrella2.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 12, myWidth / 12);
        params.addRule(RelativeLayout.RIGHT_OF,iestrella2.getId());
        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 30;
        iestrella3.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 12, myWidth / 12);
        params.addRule(RelativeLayout.RIGHT_OF,iestrella3.getId());
        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 30;
        iestrella4.setLayoutParams(params);


        // The rating button is two thirds of the width, centred.
        params = new RelativeLayout.LayoutParams(myWidth / 3*2,myHeight/14);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW,relestrellas.getId());
        params.topMargin = myHeight / 30;
        bevaluar.setLayoutParams(params);
        bevaluar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        bevaluar.setTypeface(type4);
        bevaluar.setText("QUIERO EVALUAR ESTA FICHA");

        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
        params.addRule(RelativeLayout.BELOW, bevaluar.getId());
        params.topMargin = myHeight / 50;
        linea9.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(tinteresen.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, linea9.getId());
        params.topMargin = myHeight / 30;
        tinteresen.setLayoutParams(params);
        tinteresen.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tinteresen.setTypeface(type1);
        tinteresen.setText("QUIZÁS TE INTERESEN...");


        // Row height myHeight/3 + myHeight/30 matches the card height in insertaElemInteresen.
        params = new RelativeLayout.LayoutParams(myWidth , myHeight/3+myHeight/30);
        params.addRule(RelativeLayout.BELOW, tinteresen.getId());
        params.topMargin = myHeight / 50;
        hsinteresen.setLayoutParams(params);

        // Placeholder cards: the empty URL shows the bundled picture, and the empty type and id
        // are what goInmueble would receive if one is tapped before the response replaces them.
        for (int i = 0; i < 6; i++) {
            insertaElemInteresen("300.000", "en venta", "Apartamento en C/ Gran Vía, Centro, Madrid 120m², 5º planta exterior/ 14€ m2", false,"", "", "");
        }




        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
        params.addRule(RelativeLayout.BELOW, hsinteresen.getId());
        params.topMargin = myHeight / 50;
        linea10.setLayoutParams(params);


        params = new RelativeLayout.LayoutParams(tdescubre.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, linea10.getId());
        params.topMargin = myHeight / 30;
        tdescubre.setLayoutParams(params);
        tdescubre.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tdescubre.setTypeface(type1);
        tdescubre.setText("DESCUBRE EN LA ZONA");


        // Row height myHeight/3 - myHeight/15 matches the card height in insertaElemDescubre, e.g.
        // 640 - 128 = 512 px for 1920.
        params = new RelativeLayout.LayoutParams(myWidth , myHeight/3-myHeight/15);
        params.addRule(RelativeLayout.BELOW, tdescubre.getId());
        params.topMargin = myHeight / 50;
        hsdescubre.setLayoutParams(params);
        // INVISIBLE, unlike GONE, keeps the row's space in the layout, so bdescubre below still
        // sits under it.
        hsdescubre.setVisibility(View.INVISIBLE);

        for (int i = 0; i < 6; i++) {
            insertaElemDescubre("Viernes noche", "5 lugares","",0,"");
        }

        // reldescubre takes the spot under tdescubre where the invisible hsdescubre lies, so the
        // icon row shows in its place.
        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, tdescubre.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = myHeight / 80;
        reldescubre.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
        params.topMargin = myHeight / 50;
        idescubre0.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
        params.addRule(RelativeLayout.RIGHT_OF,idescubre0.getId());
        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 30;
        idescubre1.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
        params.addRule(RelativeLayout.RIGHT_OF,idescubre1.getId());
        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 30;
        idescubre2.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
        params.addRule(RelativeLayout.RIGHT_OF,idescubre2.getId());
        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 30;
        idescubre3.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
        params.addRule(RelativeLayout.RIGHT_OF,idescubre3.getId());
        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 30;
        idescubre4.setLayoutParams(params);


        params = new RelativeLayout.LayoutParams(tdescubre1.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, reldescubre.getId());
        params.topMargin = myHeight / 30;
        tdescubre1.setLayoutParams(params);
        tdescubre1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tdescubre1.setTypeface(type1);
        tdescubre1.setText("¡Comparte tus lugares favoritos!");


        params = new RelativeLayout.LayoutParams(tdescubre2.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, tdescubre1.getId());
        tdescubre2.setLayoutParams(params);
        tdescubre2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tdescubre2.setTypeface(type3);
        tdescubre2.setText("Gracias a las recomendaciones que hagáis\npodréis conocer al dedillo toda la zona");
        tdescubre2.setGravity(Gravity.CENTER);


        params = new RelativeLayout.LayoutParams(myWidth / 5*4, myHeight / 14);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // bdescubre hangs from hsdescubre, whose space still counts while it is invisible.
        params.addRule(RelativeLayout.BELOW,hsdescubre.getId());
        params.bottomMargin = myHeight / 20;
        bdescubre.setLayoutParams(params);
        bdescubre.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        bdescubre.setTypeface(type4);
        bdescubre.setText("¡QUIERO RECOMENDAR UN LUGAR!");


    }
	
	/**
	 * Appends one page of myWidth by myHeight/3 to the carousel: a LinearLayout holding a
	 * RelativeLayout holding the photo. An empty URL shows the bundled example picture as the
	 * view's background; otherwise Picasso loads the photo resized and centre-cropped to the page,
	 * with place_carga shown until it arrives.
	 */
	public void insertaImasCarrusel(String ima_url){
		LinearLayout lLayour = new LinearLayout(getApplicationContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth,myHeight/3);
		lLayour.setLayoutParams(params);							 				
		
		RelativeLayout rLayour = new RelativeLayout(getApplicationContext());											
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(myWidth,myHeight/3);
		rLayour.setLayoutParams(params1);
		
		ImageView ima = new ImageView(getApplicationContext());
		// CENTER_CROP fills the whole page and trims the overflowing side instead of leaving bars.
		ima.setScaleType(ImageView.ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(myWidth,myHeight/3);
		ima.setLayoutParams(params2);			
		if (ima_url.equals("")) {
			ima.setBackgroundResource(R.drawable.ejemplo_piso);
		} else {
			//Cargamos la foto del inmueble
			 Picasso.with(this).load(ima_url).resize(myWidth,myHeight/3).centerCrop().placeholder(R.drawable.place_carga).into(ima);
		}
				
		rLayour.addView(ima);
		
		lLayour.addView(rLayour);
		
		innerLayCarrusel.addView(lLayour);
	}
	
	/**
	 * Appends a white spacer and one card to the nearby-listings row: photo with watermark, price,
	 * offer type right after the price, and a two-line description. Tapping the photo opens that
	 * listing through goInmueble with the card's type, id and favourite flag, which the listener
	 * captures as final parameters.
	 */
	public void insertaElemInteresen(final String precio, String tipo, String descripcion, final boolean is_fav, final String url_ima, final String tipo_inmueble, final String id){
		Typeface type3 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-Light.ttf");
		Typeface type6 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueBd.ttf");
		Typeface type7 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
		
		LinearLayout lespacio = new LinearLayout(getApplicationContext());
		// Spacer myWidth/30 wide and as tall as the card, keeping cards apart.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth/30,myHeight/3+myHeight/30);
		lespacio.setLayoutParams(params);		
		lespacio.setBackgroundColor(Color.WHITE);
		
		innerLayInteresen.addView(lespacio);
		
		LinearLayout lLayour = new LinearLayout(getApplicationContext());
		// Card width two thirds of the screen less a fifteenth: for 1080, 720 - 72 = 648 px, so
		// the next card starts at 720 and part of it shows.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((2*(myWidth/3))-(myWidth/15),myHeight/3+myHeight/30);
		lLayour.setLayoutParams(params1);
		
		RelativeLayout rLayour = new RelativeLayout(getApplicationContext());											
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((2*(myWidth/3))-(myWidth/15),myHeight/3+myHeight/30);
		rLayour.setLayoutParams(params2);
		
		ImageView ima = new ImageView(getApplicationContext());
		ima.setOnTouchListener(new OnTouchListener() {				
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
	    		if (action == MotionEvent.ACTION_UP) {
	    			goInmueble(tipo_inmueble,id,is_fav);
	    		}	
				return true;
			}
		});
		ima.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Photo height leaves room for the text below: for 1920, 640 - 174 = 466 px of the card's
		// 704.
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams((2*(myWidth/3))-(myWidth/15),(myHeight/3)-(myHeight/11));
		ima.setLayoutParams(params3);			
		if (url_ima.equals("")) {
			ima.setImageResource(R.drawable.ejemplo_piso);
		} else {
           Picasso.with(this).load(url_ima).placeholder(R.drawable.place_carga).into(ima);
		}
		rLayour.addView(ima);
		
		// Added after the photo, so the watermark draws on top of it.
		ImageView iwater = new ImageView(getApplicationContext());
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams((2*(myWidth/3))-(myWidth/15),(myHeight/3)-(myHeight/11));
		iwater.setLayoutParams(params4);
		iwater.setImageResource(R.drawable.watermark);
		iwater.bringToFront();
		rLayour.addView(iwater);
		
		TextView tdet = new TextView(getApplicationContext());
		tdet.setText(""+precio+"€ ");
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Price top margin for 1920: 480 - 22 + 24 = 482 px, just under the 466-px photo.
		params5.topMargin = (myHeight/4)-(myHeight/85)+(myHeight/80);
		tdet.setLayoutParams(params5);
		tdet.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/100);
		tdet.setTypeface(type6);
		tdet.setTextColor(Color.BLACK);
		rLayour.addView(tdet);
		
		// The price's own Paint measures its text, and that width becomes the offer label's left
		// margin, so the label starts right after the price whatever its length.
		Paint textPaint = tdet.getPaint();
		textPaint.setTextSize(tdet.getTextSize()); 
		
		TextView tdet1 = new TextView(getApplicationContext());
		tdet1.setText(tipo);
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Same top as the price plus myHeight/210, lowering the smaller text.
		params6.topMargin = ((myHeight/4)-(myHeight/85))+(myHeight/80)+(myHeight/210);
		params6.leftMargin = (int) textPaint.measureText(tdet.getText().toString());
		tdet1.setLayoutParams(params6);
		tdet1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/110);
		tdet1.setTypeface(type7);
		tdet1.setTextColor(Color.BLACK);
		rLayour.addView(tdet1);
		
		
		TextView tdet2 = new TextView(getApplicationContext());
		tdet2.setText(descripcion);
		RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams((2*(myWidth/3))-(myWidth/15),RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Description top for 1920: 480 + 54 + 24 = 558 px, under the price line, with two lines
		// reserved.
		params7.topMargin = (myHeight/4)+(myHeight/35)+(myHeight/80);
		tdet2.setLayoutParams(params7);
		tdet2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
		tdet2.setTypeface(type3);
		tdet2.setLines(2);
		tdet2.setTextColor(Color.BLACK);
		rLayour.addView(tdet2);
			
		lLayour.addView(rLayour);
	
		innerLayInteresen.addView(lLayour);
	}
	
	/**
	 * Appends a white spacer and one place card: photo, type icon, name and address. tipo_plan 0
	 * to 4 picks the restaurant, club, culture, shop or gym icon, and any other value leaves the
	 * icon blank. Tapping the photo passes the card's id to goLugar.
	 */
	public void insertaElemDescubre(String nombre, String descripcion, String url_ima, int tipo_plan, final String id){
		Typeface type5 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueBd.ttf");
		Typeface type2 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
		
		LinearLayout lespacio = new LinearLayout(getApplicationContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth/30,(myHeight/3)-(myHeight/15));
		lespacio.setLayoutParams(params);		
		lespacio.setBackgroundColor(Color.WHITE);
		
		innerLayDescubre.addView(lespacio);
		
		LinearLayout lLayour = new LinearLayout(getApplicationContext());
		// Card width myWidth/4 + myWidth/30, e.g. 270 + 36 = 306 px for 1080.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((myWidth/4)+(myWidth/30),(myHeight/3)-(myHeight/15));
		lLayour.setLayoutParams(params1);
		
		RelativeLayout rLayour = new RelativeLayout(getApplicationContext());											
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((myWidth/4)+(myWidth/30),(myHeight/3)-(myHeight/15));
		rLayour.setLayoutParams(params2);
		
		ImageView ima = new ImageView(getApplicationContext());
		ima.setOnTouchListener(new OnTouchListener() {				
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
	    		if (action == MotionEvent.ACTION_UP) {
	    			goLugar(id);
	    			
	    		}	
				return true;
			}
		});		
		ima.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Photo height is the card height less myHeight/11: 512 - 174 = 338 px for 1920.
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams((myWidth/4)+(myWidth/30),((myHeight/3)-(myHeight/15))-(myHeight/11));
		ima.setLayoutParams(params3);			
		ima.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (url_ima.equals("")) {
			ima.setImageResource(R.drawable.ejemplo_piso);
		} else {
           Picasso.with(this).load(url_ima).placeholder(R.drawable.place_carga).into(ima);
		}
		rLayour.addView(ima);
		
		ImageView itipo = new ImageView(getApplicationContext());
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(myWidth/15,myWidth/15);
		// Icon top for 1920: 384 + 14 - 18 = 380 px, below the photo.
		params4.topMargin = ((myHeight/5)+(myHeight/130))-(myHeight/105);
		itipo.setLayoutParams(params4);
		if (tipo_plan==0) {
			itipo.setBackgroundResource(R.drawable.icon_restaurante_off);
		} else if (tipo_plan==1) {
			itipo.setBackgroundResource(R.drawable.icon_club_off);
		} else if (tipo_plan==2) {
			itipo.setBackgroundResource(R.drawable.icon_cultura_off);
		} else if (tipo_plan==3) {
			itipo.setBackgroundResource(R.drawable.icon_shop_off);
		} else if (tipo_plan==4) {
			itipo.setBackgroundResource(R.drawable.icon_gym_off);
		}
		rLayour.addView(itipo);
		
		TextView tdet = new TextView(getApplicationContext());
		tdet.setText(nombre);
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams((myWidth/3),RelativeLayout.LayoutParams.WRAP_CONTENT);
		params5.topMargin = ((myHeight/5)+(myHeight/130))-(myHeight/105);
		// The text starts myWidth/15 in, the icon's own width, so it sits just right of the icon.
		params5.leftMargin = myWidth/15;
		tdet.setLayoutParams(params5);
		tdet.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*3)/100);
		tdet.setTypeface(type5);
		tdet.setTextColor(Color.BLACK);
		tdet.setLines(1);
		rLayour.addView(tdet);
		
		TextView tdet2 = new TextView(getApplicationContext());
		tdet2.setText(descripcion);
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams((myWidth/3),RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Address top for 1920: 384 + 14 + 29 - 9 = 418 px, one line below the name at 380.
		params6.topMargin = ((myHeight/5)+(myHeight/130))+(myHeight/65)-(myHeight/200);
		params6.leftMargin = myWidth/15;
		tdet2.setLayoutParams(params6);
		tdet2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*3)/110);
		tdet2.setTypeface(type2);
		tdet2.setTextColor(Color.BLACK);
		tdet2.setLines(1);
		rLayour.addView(tdet2);
			
		lLayour.addView(rLayour);
	
		innerLayDescubre.addView(lLayour);
	}
	
	//Metodo que actualiza los elementos en detalle de cualquier inmueble
		public void actualizaDetalle(JsonObject detalle) {
			//Actualizamos las fotos
			recargaFotos(detalle);
			//Recargamos detalle
			recargaDetalleInmueble(detalle);
			//Recargamos contacto
			recargaContacto(detalle);
			//Recargamos caracteristicas
			recargaCaracteristicas(detalle);			
			//Recargamos certificado
			recargaCertificado(detalle);
			//Recargamos ubicacion
			recargaUbicacion(detalle);
			//Recargamos estadisticas
			recargaEstadisticas(detalle);
			//Recargamos evaluacion
			recargaEvaluacion(detalle);
			//Recargamos te invita ver tambien
			recargaQuizas(detalle);
			//Recargamos descubre la zona
			recargaDescubre(detalle);
		}
		
		
		//Metodo para actualizar el carrusel de imagenes
		public void recargaFotos(JsonObject detalle) {
			// fotos is rebuilt each call, so it holds only the latest response's URLs.
			fotos = new ArrayList<String>();
			JsonArray arr_photos = detalle.getAsJsonArray("photos");	
			for (int i=0;i<arr_photos.size();i++) {						
				// Spaces are escaped before Picasso or the share download see the URL, e.g. a path
				// ending in casa 1.jpg becomes casa%201.jpg.
				fotos.add((arr_photos.get(i).getAsJsonObject().get("url").getAsString()).replace(" ", "%20"));
			}
			//Guardamos la primera foto como imagen principal
			if (fotos.size()>0) {
				// The first photo becomes the one shared and passed to V_Ubicacion.
				url_imagen = fotos.get(0);
			} else {
				url_imagen = "";
			}
			//Vaciamos el carrusel
			innerLayCarrusel.removeAllViews();
			//Recuperamos las imagenes y las cargamos en el carrusel
			for (int i=0;i<fotos.size();i++) {						
				insertaImasCarrusel(fotos.get(i));
			}
			// The label shows the real count; with no photos one placeholder page is added so the
			// carousel is not blank, and the label reads 0.
			tcamara.setText(""+fotos.size());
			if (fotos.size()==0) {
				insertaImasCarrusel("");
				tcamara.setText("0");
			}
		}

		//Metodo para actualizar el detalle de inmueble
		public void recargaDetalleInmueble(JsonObject detalle) {
			String price = "0";
			// A JSON null prints as null through toString(), the test every recarga method uses;
			// the keys must be present, because get() returns null for a missing key.
			if (!detalle.get("price").toString().equals("null")) {
				// Read as a double (250000.0, or a price with cents); the integer format rounds it.
				price = detalle.get("price").getAsString();
			}
			// Grouping follows the device locale: 250000 prints as 250.000 in Spanish and 250,000
			// in English.
			double iprice = Double.valueOf(price);
			NumberFormat nf = NumberFormat.getIntegerInstance();
			String sprice = nf.format(iprice);
			// The text true marks a sale; anything else a rental.
			String tipo_oferta = detalle.get("tipo_oferta").getAsString();
			String name = "Sin nombre";
			if (!detalle.get("name").toString().equals("null")) {
				name = detalle.get("name").getAsString();
			}
			String desc = "Sin descripción";
			if (!detalle.get("description").toString().equals("null")) {
				desc = detalle.get("description").getAsString();
			}
			String soferta = "en alquiler";
			if (tipo_oferta.equals("true")) {
				soferta = "en venta";				
			}
			nombre_inmueble = name;
			// Kept with the offer word for sharing, e.g. 250.000 € en alquiler.
			precio_inmueble = sprice+" € "+soferta;
			tprecio.setText(sprice+"€ ");
			ttipo.setText(soferta);
			tdescripcion.setText(name);
			tdesc2.setText(desc);
			// post() defers the check until tdesc2 has been laid out, since getLineCount has no
			// lines to count before layout; more than four lines shows the link.
			tdesc2.post(new Runnable() {
		        @Override
		        public void run() {
		           if (tdesc2.getLineCount() > 4) {
		        	   tleermas.setVisibility(View.VISIBLE);
		           } else {
		        	   tleermas.setVisibility(View.GONE);
		           }
		        }
		    });
		}
		
		//Metodo para actualizar el contacto
		public void recargaContacto(JsonObject detalle) {			
			// These defaults stay when neither an agency nor a user supplies a value; goCall
			// recognises the default phone and shows a toast instead of dialing it.
			boolean esAgencia = false; String tlf = "666666666"; String mail = "none@placeholder.example";
			String name = "Sin nombre";
			// An agency wins over the user who posted the listing; only its name, id, company
			// phone and company email are read.
			if (!detalle.get("agencia").toString().equals("null")) {
				nombre_agencia = detalle.get("agencia").getAsJsonObject().get("name").getAsString();
				id_agencia = detalle.get("agencia").getAsJsonObject().get("id").getAsString();
				esAgencia = true;
				name = detalle.get("agencia").getAsJsonObject().get("name").getAsString();
				// Both a JsonNull test and the text test guard the optional agency fields.
				if (!detalle.get("agencia").getAsJsonObject().get("company_phone").isJsonNull() && !detalle.get("agencia").getAsJsonObject().get("company_phone").toString().equals("null")) {
					tlf = detalle.get("agencia").getAsJsonObject().get("company_phone").getAsString();
				}
				if (!detalle.get("agencia").getAsJsonObject().get("email_company").isJsonNull() && !detalle.get("agencia").getAsJsonObject().get("email_company").toString().equals("null")) {
					mail = detalle.get("agencia").getAsJsonObject().get("email_company").getAsString();
				}				
			} else {
				// When agencia is null and user is a JSON null, the defaults stay.
				if (detalle.get("user").isJsonObject()) {
					//Recogemos el usuario
					String nombre = "nombre";
					// Name and surname are joined with a space, so a missing surname leaves a
					// trailing space.
					if (!detalle.get("user").getAsJsonObject().get("name").toString().equals("null")) {						
						nombre = detalle.get("user").getAsJsonObject().get("name").getAsString();
					}
					String apellido = "";
					if (!detalle.get("user").getAsJsonObject().get("surname").toString().equals("null")) {
						apellido = detalle.get("user").getAsJsonObject().get("surname").getAsString();
					}
					name = nombre+" "+apellido;
					if (!detalle.get("user").getAsJsonObject().get("phone_number").toString().equals("null")) {
						tlf = detalle.get("user").getAsJsonObject().get("phone_number").getAsString();
					}
					if (!detalle.get("user").getAsJsonObject().get("email").toString().equals("null")) {
						mail = detalle.get("user").getAsJsonObject().get("email").getAsString();
						
					}
				}
			}
			String referencia = "";
			if (!detalle.get("id").toString().equals("null")) {
				referencia = detalle.get("id").getAsString();
			}
			// Reference shown as Ref: AH- plus the id, e.g. id 274312 gives Ref: AH-274312; a null
			// id leaves only the prefix.
			treferencia.setText("Ref: AH-"+referencia);
			if (!esAgencia) {
				// The link to the agency's screen is hidden for a listing with no agency, whose
				// agency fields stay unset.
				treferencia2.setVisibility(View.GONE);
			} 						
			//Actualizamos la variable global
			telefono = tlf; email = mail;
			tcontacto.setText(name);
		}
		
		//Metodo para actualizar las caracteristicas del inmueble
		public void recargaCaracteristicas(JsonObject detalle) {
			//Formateamos el numero de baños
			String n_bathrooms = "0";
			// Bathrooms are read for every type except garaje, edificio and terreno; for those the
			// count stays 0 and, further down, the icon is hidden.
			if (!tipo_inmueble.equals("garaje") && !tipo_inmueble.equals("edificio") && !tipo_inmueble.equals("terreno")) { //En garaje edificio o terreno no se vende por baños
				if (!detalle.get("n_bathrooms").toString().equals("null")) {
						n_bathrooms = detalle.get("n_bathrooms").getAsString();
				}
				
			}
			//Formateamos el numero de habitaciones
			String n_rooms = "0";
			// Rooms are read only for vivienda.
			if (tipo_inmueble.equals("vivienda")) { //En vivienda si se oferta por habitaciones
				if (!detalle.get("n_rooms").toString().equals("null")) {
					n_rooms = detalle.get("n_rooms").getAsString();
				}
			}
			//Formateamos la superficie
			String built_area = "0";
			// Area is read for every type but garaje.
			if (!tipo_inmueble.equals("garaje")) { //En garaje no hay superficie construida
				if (!detalle.get("built_area").toString().equals("null")) {
					built_area = detalle.get("built_area").getAsString();
				}
			}
			//Actualizamos los baños
			if (tipo_inmueble.equals("garaje") || tipo_inmueble.equals("edificio") || tipo_inmueble.equals("terreno")) { //En garaje, edificio y terreno no hay baños
				tbano.setVisibility(View.INVISIBLE); ibano.setVisibility(View.INVISIBLE);
			} else {
				tbano.setVisibility(View.VISIBLE); ibano.setVisibility(View.VISIBLE);
			}
			// The text is set even while hidden, e.g. x0 for a garage.
			tbano.setText("x"+n_bathrooms);
			//Actualizamos las habitaciones
			if (tipo_inmueble.equals("vivienda")) { //Solo en vivienda hay habitaciones
				thabita.setVisibility(View.VISIBLE); ihabita.setVisibility(View.VISIBLE);
			} else {
				thabita.setVisibility(View.INVISIBLE); ihabita.setVisibility(View.INVISIBLE);
			}
			thabita.setText("x"+n_rooms);
			//Actualizamos la superficie
			if (!tipo_inmueble.equals("garaje")) { //En garajes no hay metros y poor ende debemos ocultar los icon y text
				tmetros.setVisibility(View.VISIBLE); imetros.setVisibility(View.VISIBLE);
			} else {
				tmetros.setVisibility(View.INVISIBLE); imetros.setVisibility(View.INVISIBLE);
			}
			// The unit is written as m, e.g. 120 m.
			tmetros.setText(built_area+" m");
			
			boolean enVenta = false;
			// toString() keeps JSON quotes, so only the JSON boolean true marks a sale here.
			if ((detalle.get("tipo_oferta").toString()).equals("true")) {
				enVenta = true;
			}
			
			// Each type has its own feature list; a type not named here keeps the icons and
			// mapa_true left by adjust or the previous call.
			if (tipo_inmueble.equals("vivienda") && enVenta) {
				recargaCaracteristicasViviendaVenta(detalle);
			} else if (tipo_inmueble.equals("vivienda") && !enVenta) {
				recargaCaracteristicasViviendaAlquiler(detalle);
			}else if (tipo_inmueble.equals("nave")) {
				recargaCaracteristicasNave(detalle);
			} else if (tipo_inmueble.equals("oficina")) {
				recargaCaracteristicasOficina(detalle);
			} else if (tipo_inmueble.equals("garaje")) {
				recargaCaracteristicasGaraje(detalle);
			} else if (tipo_inmueble.equals("edificio")) {
				recargaCaracteristicasEdificio(detalle);
			} else if (tipo_inmueble.equals("terreno")) {
				recargaCaracteristicasTerreno(detalle);
			}
			
		}

        /**
         * Reads each listed key as a boolean, keeps the true ones in mapa_true, and shows up to
         * five as icons named icon_<key>_off, with +N in tmascar for the rest. A missing or null
         * key counts as false, and Boolean.valueOf is true only for the text true in any letter
         * case, so 1 counts as false.
         */
        public void recargaCaracteristicasViviendaVenta(JsonObject detalle){
            ArrayList<String> caracteristicas= new ArrayList<String>();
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
            ArrayList<DTOcaracteristica> res= new ArrayList<DTOcaracteristica>();
            for(int i=0;i<caracteristicas.size();i++){
                String aux="false";
                if(detalle.get(caracteristicas.get(i))!=null && !detalle.get(caracteristicas.get(i)).toString().equals("null")){
                    aux=detalle.get(caracteristicas.get(i)).getAsString();
                }
                res.add(new DTOcaracteristica(caracteristicas.get(i),Boolean.valueOf(aux)));
    			}
            // The list becomes a map by name; a repeated name keeps its last value.
            HashMap<String,Boolean> mapa= new HashMap<String,Boolean>();
            for(int i=0;i<res.size();i++){
                mapa.put(res.get(i).nombre,res.get(i).valor);
            }
    		// mapa_true is replaced, not cleared, so the features dialog sees only this call's
    		// keys.
    		mapa_true= new HashMap<String,Boolean>();
    		for (String key: mapa.keySet()){
                boolean value= mapa.get(key);
                    if(value){
                        mapa_true.put(key, value);
                    }
            }
    		// Five icons fit; the rest are counted, e.g. eight true features give +3.
    		if(mapa_true.size()>5){
    			tmascar.setVisibility(View.VISIBLE);
    			tmascar.setText("+"+(mapa_true.size()-5));
    		}else{
    			tmascar.setVisibility(View.INVISIBLE);
    		}
    		// All slots are hidden first so icons from a previous call do not linger.
    		icar0.setVisibility(View.INVISIBLE);icar1.setVisibility(View.INVISIBLE);icar2.setVisibility(View.INVISIBLE);icar3.setVisibility(View.INVISIBLE);icar4.setVisibility(View.INVISIBLE);
    		ArrayList<ImageView> arr_imas= new ArrayList<ImageView>();
            arr_imas.add(icar0);arr_imas.add(icar1);arr_imas.add(icar2);arr_imas.add(icar3);arr_imas.add(icar4);
    		int cont=0;
    		// HashMap order, not the list order above, decides which five features get icons.
    		for (String key: mapa_true.keySet()){
    			if(cont<5){
    		  		arr_imas.get(cont).setVisibility(View.VISIBLE);
    		  			// The drawable is looked up by name at run time, so every key needs a
    		  			// matching drawable, e.g. swimming_pool needs icon_swimming_pool_off.
    		  			arr_imas.get(cont).setImageDrawable(getResources().getDrawable(getResources().getIdentifier("icon_"+key+"_off","drawable",getPackageName())));
    		  	}
    		  	cont++;
    		}
    	}
    	
        /**
         * Same steps as the sale variant over the rental feature list, with no key renamed.
         */
        public void recargaCaracteristicasViviendaAlquiler(JsonObject detalle){
            ArrayList<String> caracteristicas= new ArrayList<String>();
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
            ArrayList<DTOcaracteristica> res= new ArrayList<DTOcaracteristica>();
            for(int i=0;i<caracteristicas.size();i++){
                String aux="false";
                if(detalle.get(caracteristicas.get(i))!=null && !detalle.get(caracteristicas.get(i)).toString().equals("null")){
                    aux=detalle.get(caracteristicas.get(i)).getAsString();
                }
                res.add(new DTOcaracteristica(caracteristicas.get(i),Boolean.valueOf(aux)));
                }
            HashMap<String,Boolean> mapa= new HashMap<String,Boolean>();
            for(int i=0;i<res.size();i++){
                mapa.put(res.get(i).nombre,res.get(i).valor);
            }
            mapa_true= new HashMap<String,Boolean>();
            for (String key: mapa.keySet()){
                boolean value= mapa.get(key);
                    if(value){
                        mapa_true.put(key, value);
                    }
            }
            if(mapa_true.size()>5){
                tmascar.setVisibility(View.VISIBLE);
                tmascar.setText("+"+(mapa_true.size()-5));
            }else{
                tmascar.setVisibility(View.INVISIBLE);
            }
            icar0.setVisibility(View.INVISIBLE);icar1.setVisibility(View.INVISIBLE);icar2.setVisibility(View.INVISIBLE);icar3.setVisibility(View.INVISIBLE);icar4.setVisibility(View.INVISIBLE);
            ArrayList<ImageView> arr_imas= new ArrayList<ImageView>();
            arr_imas.add(icar0);arr_imas.add(icar1);arr_imas.add(icar2);arr_imas.add(icar3);arr_imas.add(icar4);
            int cont=0;
            for (String key: mapa_true.keySet()){
                if(cont<5){
                    arr_imas.get(cont).setVisibility(View.VISIBLE);
                        arr_imas.get(cont).setImageDrawable(getResources().getDrawable(getResources().getIdentifier("icon_"+key+"_off","drawable",getPackageName())));
                }
                cont++;
            }
        }

        /**
         * Same steps over the industrial feature list; bank_property is shown under the bank icon
         * and nave under cnave, so icon_bank_off and icon_cnave_off must exist.
         */
        public void recargaCaracteristicasNave(JsonObject detalle){
            ArrayList<String> caracteristicas= new ArrayList<String>();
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
            ArrayList<DTOcaracteristica> res= new ArrayList<DTOcaracteristica>();
            for(int i=0;i<caracteristicas.size();i++){
                String aux="false";
                if(detalle.get(caracteristicas.get(i))!=null && !detalle.get(caracteristicas.get(i)).toString().equals("null")){
                    aux=detalle.get(caracteristicas.get(i)).getAsString();
                }
                res.add(new DTOcaracteristica(caracteristicas.get(i),Boolean.valueOf(aux)));
                }
            HashMap<String,Boolean> mapa= new HashMap<String,Boolean>();
            for(int i=0;i<res.size();i++){
                mapa.put(res.get(i).nombre,res.get(i).valor);
            }
            mapa_true= new HashMap<String,Boolean>();
            for (String key: mapa.keySet()){
                boolean value= mapa.get(key);
                    if(value){	
                	// The renamed key is what the icon lookup and the features dialog see.
                	if(key.equals("bank_property")){
                        	mapa_true.put("bank", value);
                    	}else if (key.equals("nave")){
                        	mapa_true.put("cnave", value);
                    	}else{
                        	mapa_true.put(key, value);
                    	}
                    }
            }
            if(mapa_true.size()>5){
                tmascar.setVisibility(View.VISIBLE);
                tmascar.setText("+"+(mapa_true.size()-5));
            }else{
                tmascar.setVisibility(View.INVISIBLE);
            }
            icar0.setVisibility(View.INVISIBLE);icar1.setVisibility(View.INVISIBLE);icar2.setVisibility(View.INVISIBLE);icar3.setVisibility(View.INVISIBLE);icar4.setVisibility(View.INVISIBLE);
            ArrayList<ImageView> arr_imas= new ArrayList<ImageView>();
            arr_imas.add(icar0);arr_imas.add(icar1);arr_imas.add(icar2);arr_imas.add(icar3);arr_imas.add(icar4);
            int cont=0;
            for (String key: mapa_true.keySet()){
                if(cont<5){
                    arr_imas.get(cont).setVisibility(View.VISIBLE);
                        arr_imas.get(cont).setImageDrawable(getResources().getDrawable(getResources().getIdentifier("icon_"+key+"_off","drawable",getPackageName())));
                }
                cont++;
            }
        }

        /**
         * Same steps over the office list, renaming bank_property to bank, clear_view to diafana,
         * partitioned to tabicada and security to security_cameras.
         */
        public void recargaCaracteristicasOficina(JsonObject detalle){
            ArrayList<String> caracteristicas= new ArrayList<String>();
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
            ArrayList<DTOcaracteristica> res= new ArrayList<DTOcaracteristica>();
            for(int i=0;i<caracteristicas.size();i++){
                String aux="false";
                if(detalle.get(caracteristicas.get(i))!=null && !detalle.get(caracteristicas.get(i)).toString().equals("null")){
                    aux=detalle.get(caracteristicas.get(i)).getAsString();
                }
                res.add(new DTOcaracteristica(caracteristicas.get(i),Boolean.valueOf(aux)));
                }
            HashMap<String,Boolean> mapa= new HashMap<String,Boolean>();
            for(int i=0;i<res.size();i++){
                mapa.put(res.get(i).nombre,res.get(i).valor);
            }
            mapa_true= new HashMap<String,Boolean>();
            for (String key: mapa.keySet()){
                boolean value= mapa.get(key);
                    if(value){	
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
            }
            if(mapa_true.size()>5){
                tmascar.setVisibility(View.VISIBLE);
                tmascar.setText("+"+(mapa_true.size()-5));
            }else{
                tmascar.setVisibility(View.INVISIBLE);
            }
            icar0.setVisibility(View.INVISIBLE);icar1.setVisibility(View.INVISIBLE);icar2.setVisibility(View.INVISIBLE);icar3.setVisibility(View.INVISIBLE);icar4.setVisibility(View.INVISIBLE);
            ArrayList<ImageView> arr_imas= new ArrayList<ImageView>();
            arr_imas.add(icar0);arr_imas.add(icar1);arr_imas.add(icar2);arr_imas.add(icar3);arr_imas.add(icar4);
            int cont=0;
            for (String key: mapa_true.keySet()){
                if(cont<5){
                    arr_imas.get(cont).setVisibility(View.VISIBLE);
                        arr_imas.get(cont).setImageDrawable(getResources().getDrawable(getResources().getIdentifier("icon_"+key+"_off","drawable",getPackageName())));
                }
                cont++;
            }
        }
        /**
         * Same steps over the garage list, renaming only bank_property to bank.
         */
        public void recargaCaracteristicasGaraje(JsonObject detalle){
            ArrayList<String> caracteristicas= new ArrayList<String>();
            caracteristicas.add("small_car");
            caracteristicas.add("big_car");
            caracteristicas.add("motorcycle");
            caracteristicas.add("elevator");
            caracteristicas.add("covered_park");
            caracteristicas.add("automatic_door");
            caracteristicas.add("security_cameras");
            caracteristicas.add("security_alarms");
            caracteristicas.add("bank_property");
            ArrayList<DTOcaracteristica> res= new ArrayList<DTOcaracteristica>();
            for(int i=0;i<caracteristicas.size();i++){
                String aux="false";
                if(detalle.get(caracteristicas.get(i))!=null && !detalle.get(caracteristicas.get(i)).toString().equals("null")){
                    aux=detalle.get(caracteristicas.get(i)).getAsString();
                }
                res.add(new DTOcaracteristica(caracteristicas.get(i),Boolean.valueOf(aux)));
                }
            HashMap<String,Boolean> mapa= new HashMap<String,Boolean>();
            for(int i=0;i<res.size();i++){
                mapa.put(res.get(i).nombre,res.get(i).valor);
            }
            mapa_true= new HashMap<String,Boolean>();
            for (String key: mapa.keySet()){
                boolean value= mapa.get(key);
                    if(value){	
                	if(key.equals("bank_property")){
                        mapa_true.put("bank", value);
                    	}else{
                        	mapa_true.put(key, value);
                    	}
                    }
            }
            if(mapa_true.size()>5){
                tmascar.setVisibility(View.VISIBLE);
                tmascar.setText("+"+(mapa_true.size()-5));
            }else{
                tmascar.setVisibility(View.INVISIBLE);
            }
            icar0.setVisibility(View.INVISIBLE);icar1.setVisibility(View.INVISIBLE);icar2.setVisibility(View.INVISIBLE);icar3.setVisibility(View.INVISIBLE);icar4.setVisibility(View.INVISIBLE);
            ArrayList<ImageView> arr_imas= new ArrayList<ImageView>();
            arr_imas.add(icar0);arr_imas.add(icar1);arr_imas.add(icar2);arr_imas.add(icar3);arr_imas.add(icar4);
            int cont=0;
            for (String key: mapa_true.keySet()){
                if(cont<5){
                    arr_imas.get(cont).setVisibility(View.VISIBLE);
                        arr_imas.get(cont).setImageDrawable(getResources().getDrawable(getResources().getIdentifier("icon_"+key+"_off","drawable",getPackageName())));
                }
                cont++;
            }
        }
        /**
         * Same steps over a single key, so at most one icon shows and tmascar is always hidden.
         */
        public void recargaCaracteristicasEdificio(JsonObject detalle){
            ArrayList<String> caracteristicas= new ArrayList<String>();
            caracteristicas.add("bank_property");
            ArrayList<DTOcaracteristica> res= new ArrayList<DTOcaracteristica>();
            for(int i=0;i<caracteristicas.size();i++){
                String aux="false";
                if(detalle.get(caracteristicas.get(i))!=null && !detalle.get(caracteristicas.get(i)).toString().equals("null")){
                    aux=detalle.get(caracteristicas.get(i)).getAsString();
                }
                res.add(new DTOcaracteristica(caracteristicas.get(i),Boolean.valueOf(aux)));
                }
            HashMap<String,Boolean> mapa= new HashMap<String,Boolean>();
            for(int i=0;i<res.size();i++){
                mapa.put(res.get(i).nombre,res.get(i).valor);
            }
            mapa_true= new HashMap<String,Boolean>();
            for (String key: mapa.keySet()){
                boolean value= mapa.get(key);
                    if(value){	
                	if(key.equals("bank_property")){
                        mapa_true.put("bank", value);
                    }else{
                        mapa_true.put(key, value);
                    }
                    }
            }
            if(mapa_true.size()>5){
                tmascar.setVisibility(View.VISIBLE);
                tmascar.setText("+"+(mapa_true.size()-5));
            }else{
                tmascar.setVisibility(View.INVISIBLE);
            }
            icar0.setVisibility(View.INVISIBLE);icar1.setVisibility(View.INVISIBLE);icar2.setVisibility(View.INVISIBLE);icar3.setVisibility(View.INVISIBLE);icar4.setVisibility(View.INVISIBLE);
            ArrayList<ImageView> arr_imas= new ArrayList<ImageView>();
            arr_imas.add(icar0);arr_imas.add(icar1);arr_imas.add(icar2);arr_imas.add(icar3);arr_imas.add(icar4);
            int cont=0;
            for (String key: mapa_true.keySet()){
                if(cont<5){
                    arr_imas.get(cont).setVisibility(View.VISIBLE);
                        arr_imas.get(cont).setImageDrawable(getResources().getDrawable(getResources().getIdentifier("icon_"+key+"_off","drawable",getPackageName())));
                }
                cont++;
            }
        }
        /**
         * Same steps over the land keys, plus urban_status, which adds an extra true entry for
         * urbanizable, nourbanizable or urbano. With at most four keys, tmascar is always hidden.
         */
        public void recargaCaracteristicasTerreno(JsonObject detalle){
            ArrayList<String> caracteristicas= new ArrayList<String>();
            caracteristicas.add("bank_property");
            caracteristicas.add("urbanizable");
            caracteristicas.add("nourbanizable");
            caracteristicas.add("urbano");
            ArrayList<DTOcaracteristica> res= new ArrayList<DTOcaracteristica>();
            for(int i=0;i<caracteristicas.size();i++){
                String aux="false";
                if(detalle.get(caracteristicas.get(i))!=null && !detalle.get(caracteristicas.get(i)).toString().equals("null")){
                    aux=detalle.get(caracteristicas.get(i)).getAsString();
                }
                res.add(new DTOcaracteristica(caracteristicas.get(i),Boolean.valueOf(aux)));
                }
            // urban_status is compared in its raw JSON form, so only the numbers 0, 1 and 2 match;
            // e.g. 2 marks urbano true even when the urbano key is false or missing.
            if(detalle.get("urban_status")!=null){
                String urb=detalle.get("urban_status").toString();
                if(urb.equals("0")){
                    res.add(new DTOcaracteristica("urbanizable",true));
                }else if(urb.equals("1")){
                    res.add(new DTOcaracteristica("nourbanizable",true));
                }else if(urb.equals("2")){
                    res.add(new DTOcaracteristica("urbano",true));
                }
            }
            // Folding into the map lets the entry added from urban_status replace the earlier one
            // of the same name.
            HashMap<String,Boolean> mapa= new HashMap<String,Boolean>();
            for(int i=0;i<res.size();i++){
                mapa.put(res.get(i).nombre,res.get(i).valor);
            }
            mapa_true= new HashMap<String,Boolean>();
            for (String key: mapa.keySet()){
                boolean value= mapa.get(key);
                    if(value){	
                	if(key.equals("bank_property")){
                        mapa_true.put("bank", value);
                    	}else{
                        	mapa_true.put(key, value);
                    	}
                    }
            }
            if(mapa_true.size()>5){
                tmascar.setVisibility(View.VISIBLE);
                tmascar.setText("+"+(mapa_true.size()-5));
            }else{
                tmascar.setVisibility(View.INVISIBLE);
            }
            icar0.setVisibility(View.INVISIBLE);icar1.setVisibility(View.INVISIBLE);icar2.setVisibility(View.INVISIBLE);icar3.setVisibility(View.INVISIBLE);icar4.setVisibility(View.INVISIBLE);
            ArrayList<ImageView> arr_imas= new ArrayList<ImageView>();
            arr_imas.add(icar0);arr_imas.add(icar1);arr_imas.add(icar2);arr_imas.add(icar3);arr_imas.add(icar4);
            int cont=0;
            for (String key: mapa_true.keySet()){
                if(cont<5){
                    arr_imas.get(cont).setVisibility(View.VISIBLE);
                        arr_imas.get(cont).setImageDrawable(getResources().getDrawable(getResources().getIdentifier("icon_"+key+"_off","drawable",getPackageName())));
                }
                cont++;
            }
        }
    	
    	/**
    	 * garaje listings skip the field and show -. The values 4 to 10 map in order to A to G,
    	 * e.g. 6 gives C; any other value, including the default 0, shows -.
    	 */
    	public void recargaCertificado(JsonObject detalle){
    		String energy_consumption="0";
    		if(!tipo_inmueble.equals("garaje") && !detalle.get("energy_consumption").toString().equals("null")){
    			energy_consumption=detalle.get("energy_consumption").getAsString();
    		}
    		String senergy="-";
    		if(energy_consumption.equals("4")){
    			senergy="A";
    		}else if(energy_consumption.equals("5")){
    			senergy="B";
    		}else if(energy_consumption.equals("6")){
    			senergy="C";
    		}else if(energy_consumption.equals("7")){
    			senergy="D";
    		}else if(energy_consumption.equals("8")){
    			senergy="E";
    		}else if(energy_consumption.equals("9")){
    			senergy="F";
    		}else if(energy_consumption.equals("10")){
    			senergy="G";
    		}
    		tcertificadonum.setText(senergy);
    	}
    	
        /**
         * Builds the street and zone lines and moves the map. show_location 2 or a null
         * street_type gives the approximate-address text; otherwise street_type, street_name and
         * street_number are joined with spaces as far as they are present, e.g. C/, Mayor and 5
         * give C/ Mayor 5. The zone is the district, with the postal code and a space in front
         * when there is one.
         */
        public void recargaUbicacion(JsonObject detalle){
            String slat="0";
            if(!detalle.get("position_lat").toString().equals("null")){
                slat=detalle.get("position_lat").getAsString();
            }
            String slon="0";
            if(!detalle.get("position_long").toString().equals("null")){
                slon=detalle.get("position_long").getAsString();
            }
            String scalle="Direcci\u00f3n aproximada";
            // show_location is compared in its raw JSON form, so the number 2 hides the street.
            if(!detalle.get("show_location").toString().equals("2") && !detalle.get("street_type").toString().equals("null")){
            	scalle=detalle.get("street_type").getAsString();
                if(!detalle.get("street_name").toString().equals("null")){
                	scalle+=" "+detalle.get("street_name").getAsString();
                	// The number is only added after a street name.
                	if(!detalle.get("show_location").toString().equals("2") && !detalle.get("street_number").toString().equals("null")){
                		scalle+=" "+detalle.get("street_number").getAsString();
                	}
                }
            }
            String szona="Sin zona";
            if(!detalle.get("district").toString().equals("null")){
            	szona=detalle.get("district").getAsString();
            }
            if(!detalle.get("postal_code").toString().equals("null")){
            	szona=detalle.get("postal_code").getAsString()+" "+szona;
            }
            // calle must be set before setUpMap, which picks the marker style from it.
            calle=scalle;zona=szona;
            tdireccion0.setText(scalle);
            tdireccion1.setText(szona);
            // Missing coordinates stay 0 and put the map at 0, 0.
            setUpMap(Double.valueOf(slat),Double.valueOf(slon));
		}


    /**
     * Shows the counters and dates. Contacts add times_mailed and times_phoned, e.g. 3 and 2 show
     * 5 contactos. Dates keep the text before the first T of the timestamp, so a value of the form
     * yyyy-MM-ddTHH:mm:ss shows as yyyy-MM-dd; with no updated_on the published date is repeated.
     */
    public void recargaEstadisticas(JsonObject detalle){
        String svisitas;
        svisitas=detalle.get("times_viewed").toString().equals("null")?"0":detalle.get("times_viewed").getAsString();
        String sfavoritos=detalle.get("times_faved").toString().equals("null")?"0":detalle.get("times_faved").getAsString();
        String scompartidos=detalle.get("times_shared").toString().equals("null")?"0":detalle.get("times_shared").getAsString();
        // These two are parsed as integers so they can be added; the other counters are shown as
        // given.
        int iemail=detalle.get("times_mailed").toString().equals("null")?0:Integer.valueOf(detalle.get("times_mailed").getAsString());
        int itelf=detalle.get("times_phoned").toString().equals("null")?0:Integer.valueOf(detalle.get("times_phoned").getAsString());
        int icontactos=iemail+itelf;
        String ipublicado="-";
        if (!detalle.get("created_on").toString().equals("null")){
            ipublicado = detalle.get("created_on").getAsString();
            ipublicado = ipublicado.substring(0, ipublicado.indexOf("T"));
        }
        String iactualizado="-";
        if (!detalle.get("updated_on").toString().equals("null")){
            iactualizado = detalle.get("updated_on").getAsString();
            iactualizado = iactualizado.substring(0, iactualizado.indexOf("T"));
        }
        if (iactualizado.equals("-")){
            iactualizado=ipublicado;
        }


        tvisitas.setText(svisitas+" visitas");
        tfavoritos.setText(sfavoritos + " favoritos");
        tcompartidos.setText(scompartidos + " compartidos");
        tcontactos.setText(icontactos + " contactos");
        tpublicado.setText("Publicado el " + ipublicado);
        tactualizado.setText("Actualizado el " + iactualizado);
    }

    /**
     * The rating is halved and rounded up to whole stars: 7 gives ceil(3.5) = 4, 10 gives 5, and 0
     * or null gives none.
     */
    public void recargaEvaluacion(JsonObject detalle){

        String srating = detalle.get("rating").toString().equals("null")?"0":detalle.get("rating").getAsString();
        int irating = (int)Math.ceil(Integer.valueOf(srating)/2.0);
        // Each star lights when the count exceeds its index, so 4 lights stars 0 to 3.
        if (irating>0){
            iestrella0.setImageResource(R.drawable.icon_estrella_on);
        }else{
            iestrella0.setImageResource(R.drawable.icon_estrella_off);
        }
        if (irating>1){
            iestrella1.setImageResource(R.drawable.icon_estrella_on);
        }else{
            iestrella1.setImageResource(R.drawable.icon_estrella_off);
        }
        if (irating>2){
            iestrella2.setImageResource(R.drawable.icon_estrella_on);
        }else{
            iestrella2.setImageResource(R.drawable.icon_estrella_off);
        }
        if (irating>3){
            iestrella3.setImageResource(R.drawable.icon_estrella_on);
        }else{
            iestrella3.setImageResource(R.drawable.icon_estrella_off);
        }
        if (irating>4){
            iestrella4.setImageResource(R.drawable.icon_estrella_on);
        }else{
            iestrella4.setImageResource(R.drawable.icon_estrella_off);
        }
    }

    /**
     * Rebuilds the nearby-listings row from inmuebles_nearby; each entry becomes a card with its
     * name, price, offer type, favourite flag, first photo, type and id. An empty array leaves the
     * row with no cards at all.
     */
    public void recargaQuizas(JsonObject detalle){
        JsonArray quizas = detalle.getAsJsonArray("inmuebles_nearby");
        innerLayInteresen.removeAllViews();

        for (int i=0; i<quizas.size(); i++) {
            JsonObject aux= quizas.get(i).getAsJsonObject();

            String desc = "Sin nombre";
            if (!aux.get("name").toString().equals("null")){
                desc = aux.get("name").getAsString();
            }
            // toString() keeps the raw JSON form, so the price must be a JSON number, not a quoted
            // string, such as 150000.0 or a price with cents; the integer format rounds it.
            String price = aux.get("price").toString().equals("null")?"0":aux.get("price").toString();
            double iprice = Double.valueOf(price);
            String sprice = NumberFormat.getIntegerInstance().format(iprice);

            // As in recargaCaracteristicas, only the JSON boolean true counts as a sale.
            String tipo_oferta = aux.get("tipo_oferta").toString();
            String soferta = "en alquiler";
            if(tipo_oferta.equals("true")){
                soferta = "en venta";
            }
            // The favourite flag travels to goInmueble and on to the next V_Detail.
            String faved =  aux.get("faved").toString();
            boolean is_fav=false;
            if(faved.equals("true")){
                is_fav=true;
            }

            // Only the first photo is used, with spaces escaped as in recargaFotos.
            JsonArray arr_photos = aux.getAsJsonArray("photos");
            String url_photo = "";
            if (arr_photos.size()>0){
                url_photo = arr_photos.get(0).getAsJsonObject().get("url").getAsString();
                url_photo =url_photo.replace(" ", "%20");
            }

            String itipo_inmueble = aux.get("inmueble_type").getAsString();
            // The id keeps its raw JSON form; a numeric id is just its digits.
            String id = aux.get("id").toString();

            insertaElemInteresen(sprice, soferta, desc, is_fav, url_photo, itipo_inmueble, id);
        }
    }

    /**
     * Rebuilds the places row from sitios_nearby with name, address, first photo, type and id.
     * type must be whole-number text for Integer.valueOf, e.g. 2 picks the culture icon.
     */
    public void recargaDescubre(JsonObject detalle){
        JsonArray lugares = detalle.getAsJsonArray("sitios_nearby");
        innerLayDescubre.removeAllViews();

        for (int i=0; i<lugares.size(); i++) {
            JsonObject aux= lugares.get(i).getAsJsonObject();

            String desc = "Sin nombre";
            if (!aux.get("name").toString().equals("null")){
                desc = aux.get("name").getAsString();
            }
            String desc2 = "Sin dirección";
            if (!aux.get("address").toString().equals("null")){
                desc2 = aux.get("address").getAsString();
            }
            JsonArray arr_photos = aux.getAsJsonArray("photos");
            String url_photo = "";
            if (arr_photos.size()>0){
                url_photo = arr_photos.get(0).getAsJsonObject().get("url").getAsString();
                url_photo =url_photo.replace(" ", "%20");
            }
            String tipo_plan = aux.get("type").getAsString();
            String id = aux.get("id").toString();

            insertaElemDescubre(desc, desc2, url_photo, Integer.valueOf(tipo_plan), id);
        }
    }


    /**
     * Sends the detail request with the stored token and an empty data map, with the host string
     * in front of the endpoint; respuestaDetail is the matching handler in this class.
     */
    public void peticionDetail(String endpoint){

        // Offline, the toast is shown and the loading dialog is closed; the stored session is kept.
        if (!Util.isOnline(this)){
            Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
            mProgressDialog.dismiss();
        }else{
            HashMap<String, String> data = new HashMap<String,String>();

            PeticionDetail peticion = new PeticionDetail(data, this, CommonSingleton.getInstance().pref.getString("token", ""));
            peticion.execute(getString(R.string.host)+endpoint);
        }
    }

    public void respuestaDetail(String result, boolean error, int error_code){
        // Only a non-empty body without error reaches the status switch; anything else just closes
        // the spinner with a toast.
        if (!error && result!=null && !"".equals(result)) {
            switch (error_code) {
                case 200:
                case 201:
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    // Parsing into a JsonElement keeps JSON nulls as JsonNull, whose toString() is
                    // null, the value every recarga method tests.
                    JsonElement object = gson.fromJson(result, JsonElement.class);
                    JsonObject jsonObjt = object.getAsJsonObject();
                    Log.d("WWW",jsonObjt.toString());
                    // The spinner stays until actualizaDetalle has refreshed every section.
                    actualizaDetalle(jsonObjt);
                    mProgressDialog.dismiss();
                    break;
                case 500:
                    mProgressDialog.dismiss();
                    Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
                    break;
                // 401 means the token was refused: the stored session is cleared and login opens.
                case 401:
                    mProgressDialog.dismiss();
                    Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
                    credencialesInvalidos();
                    break;
                default:
                    mProgressDialog.dismiss();
                    Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
                    break;
            }
        }else{
            mProgressDialog.dismiss();
            Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unlike peticionDetail, the handler is looked up by reflection and handed to PeticionShare.
     * getMethod finds only public methods, so respuestaShare must stay public with exactly the
     * parameters String, boolean, int.
     */
    public void peticionShare(String endpoint){
        if (!Util.isOnline(this)){
            Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
        }else{
            HashMap<String, String> data = new HashMap<String,String>();

            Method method1 = null;
            try {
                method1 = V_Detail.class.getMethod("respuestaShare",  String.class, boolean.class, int.class);

                PeticionShare peticion = new PeticionShare(data, this, CommonSingleton.getInstance().pref.getString("token", ""), method1);
                peticion.execute(getString(R.string.host)+endpoint);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Closes the spinner, then reports 500 and 401; success codes and any other status pass
     * silently.
     */
    public void respuestaShare(String result, boolean error, int error_code){
        mProgressDialog.dismiss();
        if (!error && result!=null && !"".equals(result)) {
            switch (error_code) {
                case 200:
                case 201:
                case 204:
                    break;
                case 500:
                    Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
                    break;
                case 401:
                    Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
                    credencialesInvalidos();
                    break;
            }
        }
    }

    /**
     * Sends a count-only request with the token and no data; goCall uses it with ep_phoned and
     * respuestaMessageDetail with ep_mailed. The handler is found by reflection, as in
     * peticionShare.
     */
    public void peticionContact(String endpoint){
        if (!Util.isOnline(this)){
            Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
        }else{
            HashMap<String, String> data = new HashMap<String,String>();
            Method method1 = null;
            try {
                method1 = V_Detail.class.getMethod("respuestaContact", String.class, boolean.class, int.class);
                PeticionContact peticion = new PeticionContact(data, this, CommonSingleton.getInstance().pref.getString("token", ""), method1);
                peticion.execute(getString(R.string.host)+endpoint);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same handling as respuestaShare; after a sent message this dismisses the spinner
     * respuestaMessageDetail left open.
     */
    public void respuestaContact(String result, boolean error, int error_code){
        mProgressDialog.dismiss();
        if (!error && result!=null && !"".equals(result)) {
            switch (error_code) {
                case 200:
                case 201:
                case 204:
                    break;
                case 500:
                    Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
                    break;
                case 401:
                    Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
                    credencialesInvalidos();
                    break;
            }
        }
    }

    /**
     * The rating is sent as text under the key rating, e.g. 8 is sent as the text 8.
     */
    public void peticionRate(String endpoint, int rate){
        if (!Util.isOnline(this)){
            Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
        }else{
            HashMap<String, String> data = new HashMap<String,String>();
            data.put("rating",""+rate);
            PeticionRate peticion = new PeticionRate(data, this, CommonSingleton.getInstance().pref.getString("token", ""));
            peticion.execute(getString(R.string.host)+endpoint);
        }
    }

    /**
     * On success opens the evaluation confirmation, whose buttons reload the detail so the new
     * rating shows.
     */
    public void respuestaRate(String result, boolean error, int error_code){
        mProgressDialog.dismiss();
        if (!error && result!=null && !"".equals(result)) {
            switch (error_code) {
                case 200:
                case 201:
                case 204:
                    cargaDialogConfirmacionEvaluacion();
                    break;
                case 500:
                    Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
                    break;
                case 401:
                    Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
                    credencialesInvalidos();
                    break;
            }
        }
    }

    /**
     * enumt indexes the six reason codes in the order of cargaDialogError's buttons, e.g. 2, Error
     * en las fotos, sends FRAUDULENT_PHOTOS; it must be 0 to 5, and the dialog only calls this
     * with a selection.
     */
    public void peticionReport(String endpoint,String mensaje,int enumt){
        if (!Util.isOnline(this)){
            Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
        }else {
            String[] enums = {"ALREADY_SOLD", "WRONG_ADDRESS", "FRAUDULENT_PHOTOS", "POSSIBLE_FRAUD", "INCORRECT_PRICE", "OTHER_REASON"};
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("error_description", mensaje);
            data.put("reason", enums[enumt]);
            PeticionReport peticion = new PeticionReport(data, this, CommonSingleton.getInstance().pref.getString("token", ""));
            peticion.execute(getString(R.string.host) + endpoint);
        }
    }

    /**
     * On success opens the report confirmation, whose buttons just close it.
     */
    public void respuestaReport(String result, boolean error, int error_code){
        mProgressDialog.dismiss();
        if (!error && result!=null && !"".equals(result)) {
            switch (error_code) {
                case 200:
                case 201:
                case 204:
                    cargaDialogConfirmacionError();
                    break;
                case 500:
                    Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
                    break;
                case 401:
                    Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
                    credencialesInvalidos();
                    break;
            }
        }
    }

    /**
     * Reflection supplies respuestaFav as the handler, as in peticionShare; no spinner is shown
     * for this request.
     */
    public void peticionFav(String endpoint){
        if (!Util.isOnline(this)){
            Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
        }else{
            HashMap<String, String> data = new HashMap<String,String>();

            Method method1 = null;
            try {
                method1 = V_Detail.class.getMethod("respuestaFav",  String.class, boolean.class, int.class);

                PeticionFav peticion = new PeticionFav(data, this, CommonSingleton.getInstance().pref.getString("token", ""), method1);
                peticion.execute(getString(R.string.host)+endpoint);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * On success shows the message field of the JSON reply; the heart was already switched by
     * goFav.
     */
    public void respuestaFav(String result, boolean error, int error_code){
        if (!error && result!=null && !"".equals(result)) {
            switch (error_code) {
                case 200:
                case 201:
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    Toast.makeText(this, gson.fromJson(result, HashMap.class).get("message").toString(), Toast.LENGTH_LONG).show();
                    break;
                case 500:
                    Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
                    break;
                case 401:
                    Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
                    credencialesInvalidos();
                    break;
            }
        }
    }

    /**
     * Sends type, name, address and reason from the recommendation form; offline, it dismisses the
     * spinner the form showed before calling.
     */
    public void peticionRecomend(String endpoint, String type, String nombre, String direccion, String porque){
        if (!Util.isOnline(this)){
            Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
            mProgressDialog.dismiss();
        }else{
            HashMap<String, String> data = new HashMap<String,String>();
            data.put("type",type);
            data.put("name",nombre);
            data.put("address",direccion);
            data.put("reason",porque);

            PeticionRecomend peticion = new PeticionRecomend(data, this, CommonSingleton.getInstance().pref.getString("token", ""));
            peticion.execute(getString(R.string.host)+endpoint);
        }
    }

    /**
     * On success opens the recommendation confirmation.
     */
    public void respuestaRecomend(String result, boolean error, int error_code){
        mProgressDialog.dismiss();
        if (!error && result!=null && !"".equals(result)) {
            switch (error_code) {
                case 200:
                case 201:
                case 204:
                    cargaDialogConfirmacionRecomendacion();
                    break;
                case 500:
                    Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
                    break;
                case 401:
                    Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
                    credencialesInvalidos();
                    break;
            }
        }
    }

    /**
     * The data map holds Object values because interested is a Boolean beside the strings;
     * offline, the spinner shown by the contact form is dismissed.
     */
    public void peticionMessageDetail(String endpoint, String nombre,String subject, String telefono, String semail, String mensaje, boolean interested){
        if (!Util.isOnline(this)){
            Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
            mProgressDialog.dismiss();
        }else{
            HashMap<String,Object> data = new HashMap<String,Object>();
            data.put("name",nombre);
            data.put("email",semail);
            data.put("phone_number",telefono);
            data.put("content",mensaje);
            data.put("interested",interested);


            PeticionMessageDetail peticion = new PeticionMessageDetail(data, this, CommonSingleton.getInstance().pref.getString("token", ""));
            peticion.execute(getString(R.string.host)+endpoint);
        }
    }

    /**
     * On success the mailed count goes out through peticionContact and the confirmation opens, and
     * respuestaContact dismisses the spinner; every other outcome dismisses it here.
     */
    public void respuestaMessageDetail(String result, boolean error, int error_code){
        if (!error && result!=null && !"".equals(result)) {
            switch (error_code) {
                case 200:
                case 201:
                case 204:
                    String endpoint = getString(R.string.ep_mailed);
                    endpoint = endpoint.replace("{id}", id_inmueble);
                    peticionContact(endpoint);
                    cargaDialogConfirmacion();
                    break;
                case 500:
                    mProgressDialog.dismiss();
                    Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
                    break;
                case 401:
                    mProgressDialog.dismiss();
                    Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
                    credencialesInvalidos();
                    break;
                default:
                    mProgressDialog.dismiss();
                    break;
            }
        }else{
            mProgressDialog.dismiss();
        }
    }


    /**
     * Logs the user out: blanks the token and profile keys, keeps registered true, and opens
     * V_Login as a new task. If the singleton has no preferences yet, they and the screen size are
     * loaded first so the editor below has something to write to.
     */
    public void credencialesInvalidos() {


        if (CommonSingleton.getInstance().pref == null) {
            SharedPreferences pref = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            myHeight = metrics.heightPixels;
            myWidth = metrics.widthPixels;

            CommonSingleton.getInstance().myHeight = myHeight;
            CommonSingleton.getInstance().myWidth = myWidth;
            CommonSingleton.getInstance().pref = pref;
        }


        SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
        editor.putBoolean("registered", true);
        editor.putBoolean("logged", false);
        editor.putString("token", "");
        editor.putString("name", "");
        editor.putString("email", "");
        editor.putString("phone_number", "");
        editor.putString("postal_code", "");
        editor.putString("surname", "");

        editor.commit();



        Intent i = new Intent(getApplicationContext(), V_Login.class);
        // CLEAR_TASK with NEW_TASK discards the task's existing activities, so back from login
        // cannot return here.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
        finish();

    }

    /**
     * Saves the coordinates, then redraws the map with one marker, the camera at zoom 15 and the
     * chosen map type, and registers a loaded callback that snapshots the map into
     * imageViewStaticMap.
     */
    private void setUpMap(double lat,double lon){
        nlat=lat;
        nlon=lon;

        // With no map only the coordinates are saved, which goMapa and goUbicacion still use.
        if (map != null) {
            map.setMyLocationEnabled(false);
            // Latitude i Longitude de l'inmoble
            LatLng postion_griglia = new LatLng(lat, lon);

            // The marker of an earlier call goes first.
            map.clear();
            // Afegim un Marker sobre la localitat de la zona
            if(!calle.equals("Direcci\u00f3n aproximada")) {
                // An exact address gets the pin icon at its default anchor; an approximate one
                // gets a circle centred on the point by anchor 0.5, 0.5.
                map.addMarker(new MarkerOptions().position(postion_griglia).title("").
                        icon(BitmapDescriptorFactory.fromResource(R.drawable.icomarkerx2)));
            } else {
                map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(postion_griglia).title("").
                        icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.circle_near)));
            }
            // animateCamera moves smoothly to the point at zoom 15.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(postion_griglia,15));
            //Depenent de si es satelite o mapa es diferent
            if(map_type==0)
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            else
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            // Each call replaces the previous loaded callback, so one snapshot follows each
            // redraw.
            map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    makeSnapShot();
                }
            });
        }
    }

    /**
     * The activity's own loaded callback redraws through setUpMap; setUpMap itself registers an
     * anonymous callback that only takes the snapshot.
     */
    @Override
    public void onMapLoaded() {
        setUpMap(nlat, nlon);
    }

    // Hacemos un snapshot del mapa y lo mostramos en la imagen estatica
    private void makeSnapShot(){
        // The bitmap arrives in a callback after the map has drawn, and replaces the static image.
        mapFragment.getMap().snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                imageViewStaticMap.setImageBitmap(bitmap);
            }
        });
    }

    // Muestra las caracteristicas de la vivienda en una dialogo
    private void cargaDialogCaracteristicas(){
        // Builds the features dialog: a background of 4/5 width and half height, a title, a close
        // button and a grid of every true feature.
        Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Black.ttf");

        dialog=new Dialog(V_Detail.this, R.style.cust_dialog);
        dialog.setContentView(R.layout.dialog_car);

        ImageView fondo=(ImageView)dialog.findViewById(R.id.fondo);
        RelativeLayout.LayoutParams lparams=new RelativeLayout.LayoutParams(myWidth/5*4,myHeight/2);
        fondo.setLayoutParams(lparams);

        TextView ttitulo=(TextView)dialog.findViewById(R.id.ttitulo);
        RelativeLayout.LayoutParams lparamst=new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
        lparamst.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lparamst.topMargin=myHeight/16;
        ttitulo.setLayoutParams(lparamst);
        ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
        ttitulo.setTypeface(type1);
        ttitulo.setText("CARACTERÍSTICAS");

        // Boton para cerrarlo
        Button bcerrar=(Button)dialog.findViewById(R.id.bcerrar);
        RelativeLayout.LayoutParams lparamsb=new RelativeLayout.LayoutParams(myWidth / 11,myWidth / 11);
        lparamsb.topMargin=myHeight/120;
        // The close button sits inside the background's top-right corner: 864 - 120 = 744 px from
        // the left for 1080.
        lparamsb.leftMargin=myWidth/5*4-myWidth/9;
        bcerrar.setLayoutParams(lparamsb);

        // Grid para mostrar las caracteristicas
        GridView cars=(GridView)dialog.findViewById(R.id.cargrid);
        RelativeLayout.LayoutParams lparamsg=new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/3);
        lparamsg.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lparamsg.addRule(RelativeLayout.BELOW,ttitulo.getId());
        lparamsg.topMargin=myHeight/30;
        cars.setLayoutParams(lparamsg);

        // The dialog is shown before the adapter is set; the grid fills as soon as it has one.
        dialog.show();
        ArrayList<String> carss=new ArrayList<String>();
        // Keys come from mapa_true, so the grid lists every true feature, including those beyond
        // the five icons, in HashMap order.
        for(String key:mapa_true.keySet()){
            carss.add(key);
        }
        // Adaptador del grid que devuelve los iconos y textos de las caracteristicas
        cars.setAdapter(new GridCarItemAdapter(this, carss, myHeight, myWidth));
        bcerrar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                    dialog.cancel();
                }
                return false;
            }
        });
    }

    // Muestra las opciones para que el usuario pueda reportar algun tipo de error en el anuncio
    private void cargaDialogError(){
        // sel[0] holds the chosen reason 0 to 5, or -1 for none; a one-element array lets the
        // anonymous listeners change it.
        final int []sel={-1};
        Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Black.ttf");
        Typeface type4 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");
        // Creo el dialogo
        dialog=new Dialog(V_Detail.this, R.style.cust_dialog);
        dialog.setContentView(R.layout.dialog_error);

        // Fondo
        ImageView fondo=(ImageView)dialog.findViewById(R.id.fondo);
        // Background 7/8 wide and myHeight - myHeight/4 - myHeight/60 tall, e.g. 1920 - 480 - 32 =
        // 1408 px.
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
        // Six option buttons in two columns: each myWidth/3 + myWidth/45 wide, 384 px for 1080,
        // the left column at myWidth/15 and the right at myWidth/40 past bopcion0.
        RelativeLayout.LayoutParams lparamsbutton0=new RelativeLayout.LayoutParams(myWidth/3+myWidth/45,myHeight/16);
        lparamsbutton0.addRule(RelativeLayout.BELOW,tinfo0.getId());
        lparamsbutton0.topMargin=myHeight/50;
        lparamsbutton0.leftMargin=myWidth/15;
        bopcion0.setLayoutParams(lparamsbutton0);
        bopcion0.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/120);
        bopcion0.setTypeface(type4);
        bopcion0.setText("Ya vendido/alquilado");

        final Button bopcion1=(Button)dialog.findViewById(R.id.bopcion1);
        RelativeLayout.LayoutParams lparamsbutton1=new RelativeLayout.LayoutParams(myWidth/3+myWidth/45,myHeight/16);
        lparamsbutton1.addRule(RelativeLayout.BELOW,tinfo0.getId());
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
        // Every right-column button is placed right of bopcion0, as the left column shares its
        // width.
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
        RelativeLayout.LayoutParams lparamsedit=new RelativeLayout.LayoutParams(
                myWidth/8*7-myWidth/10,myHeight/5);
        lparamsedit.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lparamsedit.addRule(RelativeLayout.BELOW,bopcion4.getId());
        lparamsedit.topMargin=myHeight/50;
        edetalle.setLayoutParams(lparamsedit);
        edetalle.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 120);
        edetalle.setTypeface(type4);
        // Done on the keyboard hides it and clears focus; returning false lets the editor's
        // default action run as well.
        edetalle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    View focused = dialog.getCurrentFocus();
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
        dialog.show();

        // Al tocar el fondo se oculta el teclado
        fondo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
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
                    if (sel[0] != -1) {
                        String endpoint = getString(R.string.ep_report);
                        endpoint = endpoint.replace("{id}", id_inmueble);
                        peticionReport(endpoint, edetalle.getText().toString(), sel[0]);
                        dialog.cancel();
                    }
                }
                return false;
            }
        });
    }

	/**
	 * Builds the rating dialog with three rows of five stars, for the photos, the description and
	 * the service, each keeping its score 0 to 5 in one slot of evaluacion. Tapping star k sets
	 * that row to k when the score is below k, and to k - 1 otherwise, redrawing the row; e.g.
	 * with 4 stars lit, tapping the third leaves 2.
	 */
	private void cargaDialogEvaluar (){

		int[] evaluacion = new int[3];//{Calidad,Descripcion,Servicio}
		evaluacion[0]=0;
		evaluacion[1]=0;
		evaluacion[2]=0;

		Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Black.ttf");
		Typeface type4 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");

		dialog = new Dialog(V_Detail.this,
				R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_evaluar);

		ImageView fondo =(ImageView) dialog.findViewById(R.id.fondo);
		// 4*(myWidth/5) divides first, so for 1080x1920 the background is 864 px wide and 1280 px
		// tall.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(4*(myWidth/5),2*(myHeight/3));
		fondo.setLayoutParams(params);

		TextView ttitulo =(TextView) dialog.findViewById(R.id.ttitulo);
		RelativeLayout.LayoutParams params1 =  new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.topMargin=myHeight / 16;
		ttitulo.setLayoutParams(params1);
		ttitulo
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (4 * myWidth / 100));
		ttitulo.setTypeface(type1);
		ttitulo.setText("QUIERO EVALUAR ESTA FICHA");

		Button bcerrar =(Button) dialog.findViewById(R.id.bcerrar);
		params1 =  new RelativeLayout.LayoutParams(myWidth/11,myWidth/11);
		params1.topMargin=myHeight / 120;
		params1.leftMargin=4*(myWidth/5)-(myWidth/9);
		bcerrar.setLayoutParams(params1);

		TextView tinfo0 =(TextView) dialog.findViewById(R.id.tinfo0);
		params1 =  new RelativeLayout.LayoutParams(tinfo0.getLayoutParams());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.addRule(RelativeLayout.BELOW, ttitulo.getId());
		params1.topMargin= myHeight / 50;
		tinfo0.setLayoutParams(params1);
		tinfo0
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (4 * myWidth / 100));
		tinfo0.setTypeface(type4);
		tinfo0.setText("Calidad de las fotos de la ficha");

		RelativeLayout relestrellas0 =(RelativeLayout) dialog.findViewById(R.id.relestrellas0);
		params =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, tinfo0.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		relestrellas0.setLayoutParams(params);

		ImageView iestrella00=(ImageView) dialog.findViewById(R.id.iestrella00);
		ImageView iestrella01=(ImageView) dialog.findViewById(R.id.iestrella01);
		ImageView iestrella02=(ImageView) dialog.findViewById(R.id.iestrella02);
		ImageView iestrella03=(ImageView) dialog.findViewById(R.id.iestrella03);
		ImageView iestrella04=(ImageView) dialog.findViewById(R.id.iestrella04);

		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.topMargin=myHeight / 50;
		iestrella00.setLayoutParams(params1);
		iestrella00.setImageResource(R.drawable.icon_estrella_off);
		// The first star toggles between 0 and 1; clearing it clears the whole row.
		iestrella00.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[0] == 0) {
					evaluacion[0] = 1;
					iestrella00.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[0] = 0;
					iestrella00.setImageResource(R.drawable.icon_estrella_off);
					iestrella01.setImageResource(R.drawable.icon_estrella_off);
					iestrella02.setImageResource(R.drawable.icon_estrella_off);
					iestrella03.setImageResource(R.drawable.icon_estrella_off);
					iestrella04.setImageResource(R.drawable.icon_estrella_off);
				}
	
				return false;
			}
		});
		
		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.addRule(RelativeLayout.RIGHT_OF,iestrella00.getId());
		params1.topMargin=myHeight / 50;
		params1.leftMargin=myWidth/25;
		iestrella01.setLayoutParams(params1);
		iestrella01.setImageResource(R.drawable.icon_estrella_off);
		// Second star: from 1 it adds itself, from 0 it lights the first two, and from 2 or more
		// it cuts the row back to 1.
		iestrella01.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[0] == 1) {
					evaluacion[0] = 2;
					iestrella01.setImageResource(R.drawable.icon_estrella_on);
				} else if (evaluacion[0] < 2) {
					evaluacion[0] = 2;
					iestrella00.setImageResource(R.drawable.icon_estrella_on);
					iestrella01.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[0] = 1;
					iestrella00.setImageResource(R.drawable.icon_estrella_on);
					iestrella01.setImageResource(R.drawable.icon_estrella_off);
					iestrella02.setImageResource(R.drawable.icon_estrella_off);
					iestrella03.setImageResource(R.drawable.icon_estrella_off);
					iestrella04.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});
		
		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.addRule(RelativeLayout.RIGHT_OF,iestrella01.getId());
		params1.topMargin=myHeight / 50;
		params1.leftMargin=myWidth/25;
		iestrella02.setLayoutParams(params1);
		iestrella02.setImageResource(R.drawable.icon_estrella_off);
		iestrella02.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[0] == 2) {
					evaluacion[0] = 3;
					iestrella02.setImageResource(R.drawable.icon_estrella_on);

				} else if (evaluacion[0] < 3) {
					evaluacion[0] = 3;
					iestrella00.setImageResource(R.drawable.icon_estrella_on);
					iestrella01.setImageResource(R.drawable.icon_estrella_on);
					iestrella02.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[0] = 2;
					iestrella00.setImageResource(R.drawable.icon_estrella_on);
					iestrella01.setImageResource(R.drawable.icon_estrella_on);
					iestrella02.setImageResource(R.drawable.icon_estrella_off);
					iestrella03.setImageResource(R.drawable.icon_estrella_off);
					iestrella04.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});
		
		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.addRule(RelativeLayout.RIGHT_OF,iestrella02.getId());
		params1.topMargin=myHeight / 50;
		params1.leftMargin=myWidth/25;
		iestrella03.setLayoutParams(params1);
		iestrella03.setImageResource(R.drawable.icon_estrella_off);
		iestrella03.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[0] == 3) {
					evaluacion[0] = 4;
					iestrella03.setImageResource(R.drawable.icon_estrella_on);
				} else if (evaluacion[0] < 4) {
					evaluacion[0] = 4;
					iestrella00.setImageResource(R.drawable.icon_estrella_on);
					iestrella01.setImageResource(R.drawable.icon_estrella_on);
					iestrella02.setImageResource(R.drawable.icon_estrella_on);
					iestrella03.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[0] = 3;
					iestrella00.setImageResource(R.drawable.icon_estrella_on);
					iestrella01.setImageResource(R.drawable.icon_estrella_on);
					iestrella02.setImageResource(R.drawable.icon_estrella_on);
					iestrella03.setImageResource(R.drawable.icon_estrella_off);
					iestrella04.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});
		
		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.addRule(RelativeLayout.RIGHT_OF,iestrella03.getId());
		params1.topMargin=myHeight / 50;
		params1.leftMargin=myWidth/25;
		iestrella04.setLayoutParams(params1);
		iestrella04.setImageResource(R.drawable.icon_estrella_off);
		iestrella04.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[0] == 4) {
					evaluacion[0] = 5;
					iestrella04.setImageResource(R.drawable.icon_estrella_on);
				} else if (evaluacion[0] < 5) {
					evaluacion[0] = 5;
					iestrella00.setImageResource(R.drawable.icon_estrella_on);
					iestrella01.setImageResource(R.drawable.icon_estrella_on);
					iestrella02.setImageResource(R.drawable.icon_estrella_on);
					iestrella03.setImageResource(R.drawable.icon_estrella_on);
					iestrella04.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[0] = 4;
					iestrella00.setImageResource(R.drawable.icon_estrella_on);
					iestrella01.setImageResource(R.drawable.icon_estrella_on);
					iestrella02.setImageResource(R.drawable.icon_estrella_on);
					iestrella03.setImageResource(R.drawable.icon_estrella_on);
					iestrella04.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});


		TextView tinfo1 =(TextView) dialog.findViewById(R.id.tinfo1);
		params1 =  new RelativeLayout.LayoutParams(tinfo1.getLayoutParams());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.addRule(RelativeLayout.BELOW, relestrellas0.getId());
		params1.topMargin= myHeight / 50;
		tinfo1.setLayoutParams(params1);
		tinfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (4 * myWidth / 100));
		tinfo1.setTypeface(type4);
		tinfo1.setText("Descripción útil y detallada");

		RelativeLayout relestrellas1 =(RelativeLayout) dialog.findViewById(R.id.relestrellas1);
		params =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, tinfo1.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		relestrellas1.setLayoutParams(params);

		ImageView iestrella10=(ImageView) dialog.findViewById(R.id.iestrella10);
		ImageView iestrella11=(ImageView) dialog.findViewById(R.id.iestrella11);
		ImageView iestrella12=(ImageView) dialog.findViewById(R.id.iestrella12);
		ImageView iestrella13=(ImageView) dialog.findViewById(R.id.iestrella13);
		ImageView iestrella14=(ImageView) dialog.findViewById(R.id.iestrella14);

		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.topMargin=myHeight / 50;
		iestrella10.setLayoutParams(params1);
		iestrella10.setImageResource(R.drawable.icon_estrella_off);
		iestrella10.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[1] == 0) {
					evaluacion[1] = 1;
					iestrella10.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[1] = 0;
					iestrella10.setImageResource(R.drawable.icon_estrella_off);
					iestrella11.setImageResource(R.drawable.icon_estrella_off);
					iestrella12.setImageResource(R.drawable.icon_estrella_off);
					iestrella13.setImageResource(R.drawable.icon_estrella_off);
					iestrella14.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});

		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.addRule(RelativeLayout.RIGHT_OF,iestrella10.getId());
		params1.topMargin=myHeight / 50;
		params1.leftMargin=myWidth/25;
		iestrella11.setLayoutParams(params1);
		iestrella11.setImageResource(R.drawable.icon_estrella_off);
		iestrella11.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[1] == 1) {
					evaluacion[1] = 2;
					iestrella11.setImageResource(R.drawable.icon_estrella_on);
				} else if (evaluacion[1] < 2) {
					evaluacion[1] = 2;
					iestrella10.setImageResource(R.drawable.icon_estrella_on);
					iestrella11.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[1] = 1;
					iestrella10.setImageResource(R.drawable.icon_estrella_on);
					iestrella11.setImageResource(R.drawable.icon_estrella_off);
					iestrella12.setImageResource(R.drawable.icon_estrella_off);
					iestrella13.setImageResource(R.drawable.icon_estrella_off);
					iestrella14.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});

		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.addRule(RelativeLayout.RIGHT_OF,iestrella11.getId());
		params1.topMargin=myHeight / 50;
		params1.leftMargin=myWidth/25;
		iestrella12.setLayoutParams(params1);
		iestrella12.setImageResource(R.drawable.icon_estrella_off);
		iestrella12.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[1] == 2) {
					evaluacion[1] = 3;
					iestrella12.setImageResource(R.drawable.icon_estrella_on);

				} else if (evaluacion[1] < 3) {
					evaluacion[1] = 3;
					iestrella10.setImageResource(R.drawable.icon_estrella_on);
					iestrella11.setImageResource(R.drawable.icon_estrella_on);
					iestrella12.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[1] = 2;
					iestrella10.setImageResource(R.drawable.icon_estrella_on);
					iestrella11.setImageResource(R.drawable.icon_estrella_on);
					iestrella12.setImageResource(R.drawable.icon_estrella_off);
					iestrella13.setImageResource(R.drawable.icon_estrella_off);
					iestrella14.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});

		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.addRule(RelativeLayout.RIGHT_OF,iestrella12.getId());
		params1.topMargin=myHeight / 50;
		params1.leftMargin=myWidth/25;
		iestrella13.setLayoutParams(params1);
		iestrella13.setImageResource(R.drawable.icon_estrella_off);
		iestrella13.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[1] == 3) {
					evaluacion[1] = 4;
					iestrella13.setImageResource(R.drawable.icon_estrella_on);
				} else if (evaluacion[1] < 4) {
					evaluacion[1] = 4;
					iestrella10.setImageResource(R.drawable.icon_estrella_on);
					iestrella11.setImageResource(R.drawable.icon_estrella_on);
					iestrella12.setImageResource(R.drawable.icon_estrella_on);
					iestrella13.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[1] = 3;
					iestrella10.setImageResource(R.drawable.icon_estrella_on);
					iestrella11.setImageResource(R.drawable.icon_estrella_on);
					iestrella12.setImageResource(R.drawable.icon_estrella_on);
					iestrella13.setImageResource(R.drawable.icon_estrella_off);
					iestrella14.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});

		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.addRule(RelativeLayout.RIGHT_OF,iestrella13.getId());
		params1.topMargin=myHeight / 50;
		params1.leftMargin=myWidth/25;
		iestrella14.setLayoutParams(params1);
		iestrella14.setImageResource(R.drawable.icon_estrella_off);
		iestrella14.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[1] == 4) {
					evaluacion[1] = 5;
					iestrella14.setImageResource(R.drawable.icon_estrella_on);
				} else if (evaluacion[1] < 5) {
					evaluacion[1] = 5;
					iestrella10.setImageResource(R.drawable.icon_estrella_on);
					iestrella11.setImageResource(R.drawable.icon_estrella_on);
					iestrella12.setImageResource(R.drawable.icon_estrella_on);
					iestrella13.setImageResource(R.drawable.icon_estrella_on);
					iestrella14.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[1] = 4;
					iestrella10.setImageResource(R.drawable.icon_estrella_on);
					iestrella11.setImageResource(R.drawable.icon_estrella_on);
					iestrella12.setImageResource(R.drawable.icon_estrella_on);
					iestrella13.setImageResource(R.drawable.icon_estrella_on);
					iestrella14.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});

		TextView tinfo2 =(TextView) dialog.findViewById(R.id.tinfo2);
		params1 =  new RelativeLayout.LayoutParams(tinfo2.getLayoutParams());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.addRule(RelativeLayout.BELOW, relestrellas1.getId());
		params1.topMargin= myHeight / 50;
		tinfo2.setLayoutParams(params1);
		tinfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (4 * myWidth / 100));
		tinfo2.setTypeface(type4);
		tinfo2.setText("He trabajado con esta inmobiliaria \n y dan un buen servicio");
		tinfo2.setGravity(Gravity.CENTER);

		RelativeLayout relestrellas2 =(RelativeLayout) dialog.findViewById(R.id.relestrellas2);
		params =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, tinfo2.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		relestrellas2.setLayoutParams(params);

		ImageView iestrella20=(ImageView) dialog.findViewById(R.id.iestrella20);
		ImageView iestrella21=(ImageView) dialog.findViewById(R.id.iestrella21);
		ImageView iestrella22=(ImageView) dialog.findViewById(R.id.iestrella22);
		ImageView iestrella23=(ImageView) dialog.findViewById(R.id.iestrella23);
		ImageView iestrella24=(ImageView) dialog.findViewById(R.id.iestrella24);

		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.topMargin=myHeight / 50;
		iestrella20.setLayoutParams(params1);
		iestrella20.setImageResource(R.drawable.icon_estrella_off);
		iestrella20.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (evaluacion[2] == 0) {
					evaluacion[2] = 1;
					iestrella20.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[2] = 0;
					iestrella20.setImageResource(R.drawable.icon_estrella_off);
					iestrella21.setImageResource(R.drawable.icon_estrella_off);
					iestrella22.setImageResource(R.drawable.icon_estrella_off);
					iestrella23.setImageResource(R.drawable.icon_estrella_off);
					iestrella24.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});

		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.addRule(RelativeLayout.RIGHT_OF,iestrella20.getId());
		params1.topMargin=myHeight / 50;
		params1.leftMargin=myWidth/25;
		iestrella21.setLayoutParams(params1);
		iestrella21.setImageResource(R.drawable.icon_estrella_off);
		iestrella21.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[2] == 1) {
					evaluacion[2] = 2;
					iestrella21.setImageResource(R.drawable.icon_estrella_on);
				} else if (evaluacion[2] < 2) {
					evaluacion[2] = 2;
					iestrella20.setImageResource(R.drawable.icon_estrella_on);
					iestrella21.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[2] = 1;
					iestrella20.setImageResource(R.drawable.icon_estrella_on);
					iestrella21.setImageResource(R.drawable.icon_estrella_off);
					iestrella22.setImageResource(R.drawable.icon_estrella_off);
					iestrella23.setImageResource(R.drawable.icon_estrella_off);
					iestrella24.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});

		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.addRule(RelativeLayout.RIGHT_OF,iestrella21.getId());
		params1.topMargin=myHeight / 50;
		params1.leftMargin=myWidth/25;
		iestrella22.setLayoutParams(params1);
		iestrella22.setImageResource(R.drawable.icon_estrella_off);
		iestrella22.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[2] == 2) {
					evaluacion[2] = 3;
					iestrella22.setImageResource(R.drawable.icon_estrella_on);

				} else if (evaluacion[2] < 3) {
					evaluacion[2] = 3;
					iestrella20.setImageResource(R.drawable.icon_estrella_on);
					iestrella21.setImageResource(R.drawable.icon_estrella_on);
					iestrella22.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[2] = 2;
					iestrella20.setImageResource(R.drawable.icon_estrella_on);
					iestrella21.setImageResource(R.drawable.icon_estrella_on);
					iestrella22.setImageResource(R.drawable.icon_estrella_off);
					iestrella23.setImageResource(R.drawable.icon_estrella_off);
					iestrella24.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});

		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.addRule(RelativeLayout.RIGHT_OF,iestrella22.getId());
		params1.topMargin=myHeight / 50;
		params1.leftMargin=myWidth/25;
		iestrella23.setLayoutParams(params1);
		iestrella23.setImageResource(R.drawable.icon_estrella_off);
		iestrella23.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[2] == 3) {
					evaluacion[2] = 4;
					iestrella23.setImageResource(R.drawable.icon_estrella_on);
				} else if (evaluacion[2] < 4) {
					evaluacion[2] = 4;
					iestrella20.setImageResource(R.drawable.icon_estrella_on);
					iestrella21.setImageResource(R.drawable.icon_estrella_on);
					iestrella22.setImageResource(R.drawable.icon_estrella_on);
					iestrella23.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[2] = 3;
					iestrella20.setImageResource(R.drawable.icon_estrella_on);
					iestrella21.setImageResource(R.drawable.icon_estrella_on);
					iestrella22.setImageResource(R.drawable.icon_estrella_on);
					iestrella23.setImageResource(R.drawable.icon_estrella_off);
					iestrella24.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});

		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.addRule(RelativeLayout.RIGHT_OF,iestrella23.getId());
		params1.topMargin=myHeight / 50;
		params1.leftMargin=myWidth/25;
		iestrella24.setLayoutParams(params1);
		iestrella24.setImageResource(R.drawable.icon_estrella_off);
		iestrella24.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[2] == 4) {
					evaluacion[2] = 5;
					iestrella24.setImageResource(R.drawable.icon_estrella_on);
				} else if (evaluacion[2] < 5) {
					evaluacion[2] = 5;
					iestrella20.setImageResource(R.drawable.icon_estrella_on);
					iestrella21.setImageResource(R.drawable.icon_estrella_on);
					iestrella22.setImageResource(R.drawable.icon_estrella_on);
					iestrella23.setImageResource(R.drawable.icon_estrella_on);
					iestrella24.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[2] = 4;
					iestrella20.setImageResource(R.drawable.icon_estrella_on);
					iestrella21.setImageResource(R.drawable.icon_estrella_on);
					iestrella22.setImageResource(R.drawable.icon_estrella_on);
					iestrella23.setImageResource(R.drawable.icon_estrella_on);
					iestrella24.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});

		Button bevaluard=(Button) dialog.findViewById(R.id.bevaluar);
		params1 =  new RelativeLayout.LayoutParams(myWidth/2,myHeight/14);
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.addRule(RelativeLayout.BELOW, relestrellas2.getId());
		params1.topMargin=myHeight/30;
		params1.bottomMargin=myHeight/30;
		bevaluard.setLayoutParams(params1);
		bevaluard.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (4 * myWidth / 100));
		bevaluard.setTypeface(type4);
		bevaluard.setText("EVALUAR");

		// The dialog is shown before its two button listeners are attached.
		dialog.show();

		bcerrar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dialog.cancel();
				}
				return false;
			}
		});

		bevaluard.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					String ep = getString(R.string.ep_rate);
					ep = ep.replace("{id}", id_inmueble);

					// Each score is doubled to a 0 to 10 scale and averaged with integer division,
					// e.g. 5, 4 and 3 give 24 / 3 = 8, and 5, 5 and 4 give 28 / 3 = 9.
					int total = (evaluacion[0]*2+evaluacion[1]*2+evaluacion[2]*2)/3;

					peticionRate(ep, total);
					dialog.cancel();
				}
				return false;
			}
		});
	}

    //RECOMENDAMOS UN SITIO
    private void cargaDialogRecomendar() {
        // sel[0] holds the chosen place type 0 to 4, or -1 for none.
        final int[] sel = {-1};

        // FONTS
        Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
        Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
        Typeface type3 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-Light.ttf");

        dialog = new Dialog(this, R.style.cust_dialog);
        dialog.setContentView(R.layout.dialog_descubre);

        ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
        LayoutParams params = new LayoutParams(myWidth / 5 * 4, myHeight / 4 * 3 - myHeight/10);
        fondo.setLayoutParams(params);

        final TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
        LayoutParams params1 = new LayoutParams(ttitulo.getLayoutParams());
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params1.topMargin = myHeight / 15;
        ttitulo.setLayoutParams(params1);
        ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
        ttitulo.setTypeface(type1);
        ttitulo.setText("¡QUIERO RECOMENDAR UN LUGAR!");

        Button bcerrar = (Button) dialog.findViewById(R.id.bcerrar);
        LayoutParams params2 = new LayoutParams(myWidth / 11, myWidth / 11);
        params2.topMargin = myHeight / 120;
        params2.leftMargin = myWidth/5*4 - myWidth / 9;
        bcerrar.setLayoutParams(params2);

        TextView tinfo0 = (TextView) dialog.findViewById(R.id.tinfo0);
        LayoutParams params3 = new LayoutParams(tinfo0.getLayoutParams());
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params3.addRule(RelativeLayout.BELOW,ttitulo.getId());
        params3.topMargin = myHeight/50 ;
        tinfo0.setLayoutParams(params3);
        tinfo0.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
        tinfo0.setTypeface(type4);
        tinfo0.setText("¿Qué tipo de establecimiento es?");

        final Button bopcion0 = (Button) dialog.findViewById(R.id.bopcion0);
        // Five icon buttons of myWidth/7 overlap by myWidth/60: for 1080, 72 + 154 + 4 × (154 -
        // 18) = 770 px in all.
        LayoutParams params4 = new LayoutParams(myWidth / 7, myWidth / 7);
        params4.addRule(RelativeLayout.BELOW,tinfo0.getId());
        params4.topMargin = myHeight/50;
        params4.leftMargin = myWidth/14;
        bopcion0.setLayoutParams(params4);


        final Button bopcion1 = (Button) dialog.findViewById(R.id.bopcion1);
        LayoutParams params5 = new LayoutParams(myWidth / 7, myWidth / 7);
        params5.addRule(RelativeLayout.BELOW,tinfo0.getId());
        params5.addRule(RelativeLayout.RIGHT_OF ,bopcion0.getId());
        params5.topMargin = myHeight/50;
        params5.leftMargin = - myWidth / 60;
        bopcion1.setLayoutParams(params5);

        final Button bopcion2 = (Button) dialog.findViewById(R.id.bopcion2);
        LayoutParams params6 = new LayoutParams(myWidth / 7, myWidth / 7);
        params6.addRule(RelativeLayout.BELOW,tinfo0.getId());
        params6.addRule(RelativeLayout.RIGHT_OF ,bopcion1.getId());
        params6.topMargin = myHeight/50;
        params6.leftMargin = - myWidth / 60;
        bopcion2.setLayoutParams(params6);

        final Button bopcion3= (Button) dialog.findViewById(R.id.bopcion3);
        LayoutParams params7 = new LayoutParams(myWidth / 7, myWidth / 7);
        params7.addRule(RelativeLayout.BELOW,tinfo0.getId());
        params7.addRule(RelativeLayout.RIGHT_OF ,bopcion2.getId());
        params7.topMargin = myHeight/50;
        params7.leftMargin = - myWidth / 60;
        bopcion3.setLayoutParams(params7);

        final Button bopcion4 = (Button) dialog.findViewById(R.id.bopcion4);
        LayoutParams params8 = new LayoutParams(myWidth / 7, myWidth / 7);
        params8.addRule(RelativeLayout.BELOW,tinfo0.getId());
        params8.addRule(RelativeLayout.RIGHT_OF ,bopcion3.getId());
        params8.topMargin = myHeight/50 ;
        params8.leftMargin = - myWidth / 60;
        bopcion4.setLayoutParams(params8);

        final EditText enombre = (EditText) dialog.findViewById(R.id.enombre);
        LayoutParams params9 = new LayoutParams(myWidth/3*2, myHeight/15);
        params9.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params9.addRule(RelativeLayout.BELOW,bopcion4.getId());
        params9.topMargin = myHeight / 50;
        enombre.setLayoutParams(params9);
        enombre.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
        enombre.setTypeface(type3);
        enombre.setGravity(Gravity.CENTER_VERTICAL);
        enombre.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    View focused = dialog.getCurrentFocus();
                    if (focused != null) {
                        imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                    }
                    getWindow().getDecorView().clearFocus();
                }
                return false;
            }
        });

        final EditText edireccion = (EditText) dialog.findViewById(R.id.edireccion);
        LayoutParams params10 = new LayoutParams(myWidth/3*2, myHeight/15);
        params10.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params10.addRule(RelativeLayout.BELOW,enombre.getId());
        params10.topMargin = myHeight / 50;
        edireccion.setLayoutParams(params10);
        edireccion.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
        edireccion.setTypeface(type3);
        edireccion.setGravity(Gravity.CENTER_VERTICAL);
        edireccion.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    View focused = dialog.getCurrentFocus();
                    if (focused != null) {
                        imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                    }
                    getWindow().getDecorView().clearFocus();
                }
                return false;
            }
        });

        final EditText egusta = (EditText) dialog.findViewById(R.id.egusta);
        LayoutParams params11 = new LayoutParams(myWidth/3*2, myHeight/15);
        params11.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params11.addRule(RelativeLayout.BELOW,edireccion.getId());
        params11.topMargin = myHeight / 50;
        egusta.setLayoutParams(params11);
        egusta.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
        egusta.setTypeface(type3);
        egusta.setGravity(Gravity.CENTER_VERTICAL);
        egusta.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    View focused = dialog.getCurrentFocus();
                    if (focused != null) {
                        imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                    }
                    getWindow().getDecorView().clearFocus();
                }
                return false;
            }
        });

        Button brecomendard = (Button) dialog.findViewById(R.id.brecomendar);
        LayoutParams params12 = new LayoutParams(myWidth/2, myHeight/14);
        params12.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params12.addRule(RelativeLayout.BELOW,egusta.getId());
        params12.topMargin = myHeight/30;
        params12.bottomMargin = myHeight/30;
        brecomendard.setLayoutParams(params12);
        brecomendard.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
        brecomendard.setTypeface(type4);
        brecomendard.setText("¡RECOMENDAR!");

        dialog.show();


        fondo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
                return false;
            }
        });

        // Selecting a type lights its icon and turns the other four off; tapping it again clears
        // the selection. The other four listeners follow the same pattern.
        bopcion0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (sel[0] != 0) {
                        sel[0] = 0;
                        bopcion0.setBackgroundResource(R.drawable.icon_restaurant_on);
                        bopcion1.setBackgroundResource(R.drawable.icon_nightlife_off);
                        bopcion2.setBackgroundResource(R.drawable.icon_culture_off);
                        bopcion3.setBackgroundResource(R.drawable.icon_shopping_off);
                        bopcion4.setBackgroundResource(R.drawable.icon_fitness_off);
                    } else {
                        sel[0] = -1;
                        bopcion0.setBackgroundResource(R.drawable.icon_restaurant_off);
                    }
                }
                return false;
            }
        });

        bopcion1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (sel[0] != 1) {
                        sel[0] = 1;
                        bopcion1.setBackgroundResource(R.drawable.icon_nightlife_on);
                        bopcion0.setBackgroundResource(R.drawable.icon_restaurant_off);
                        bopcion2.setBackgroundResource(R.drawable.icon_culture_off);
                        bopcion3.setBackgroundResource(R.drawable.icon_shopping_off);
                        bopcion4.setBackgroundResource(R.drawable.icon_fitness_off);
                    } else {
                        sel[0] = -1;
                        bopcion1.setBackgroundResource(R.drawable.icon_nightlife_off);
                    }
                }
                return false;
            }
        });

        bopcion2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (sel[0] != 2) {
                        sel[0] = 2;
                        bopcion0.setBackgroundResource(R.drawable.icon_restaurant_off);
                        bopcion1.setBackgroundResource(R.drawable.icon_nightlife_off);
                        bopcion2.setBackgroundResource(R.drawable.icon_culture_on);
                        bopcion3.setBackgroundResource(R.drawable.icon_shopping_off);
                        bopcion4.setBackgroundResource(R.drawable.icon_fitness_off);
                    } else {
                        sel[0] = -1;
                        bopcion2.setBackgroundResource(R.drawable.icon_culture_off);
                    }
                }
                return false;
            }
        });

        bopcion3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (sel[0] != 3) {
                        sel[0] = 3;
                        bopcion0.setBackgroundResource(R.drawable.icon_restaurant_off);
                        bopcion1.setBackgroundResource(R.drawable.icon_nightlife_off);
                        bopcion2.setBackgroundResource(R.drawable.icon_culture_off);
                        bopcion3.setBackgroundResource(R.drawable.icon_shopping_on);
                        bopcion4.setBackgroundResource(R.drawable.icon_fitness_off);
                    } else {
                        sel[0] = -1;
                        bopcion3.setBackgroundResource(R.drawable.icon_shopping_off);
                    }
                }
                return false;
            }
        });

        bopcion4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (sel[0] != 4) {
                        sel[0] = 4;
                        bopcion0.setBackgroundResource(R.drawable.icon_restaurant_off);
                        bopcion1.setBackgroundResource(R.drawable.icon_nightlife_off);
                        bopcion2.setBackgroundResource(R.drawable.icon_culture_off);
                        bopcion3.setBackgroundResource(R.drawable.icon_shopping_off);
                        bopcion4.setBackgroundResource(R.drawable.icon_fitness_on);
                    } else {
                        sel[0] = -1;
                        bopcion4.setBackgroundResource(R.drawable.icon_fitness_off);
                    }
                }
                return false;
            }
        });

        brecomendard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Checks type, name, address and reason in that order and shows a toast for
                    // the first one missing.
                    if (sel[0] == -1) {
                        Toast.makeText(getApplicationContext(), "Selecciona el tipo de lugar", Toast.LENGTH_LONG).show();
                    } else if (enombre.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "Introduce el nombre del lugar", Toast.LENGTH_LONG).show();
                    } else if (edireccion.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "Introduce la dirección del lugar", Toast.LENGTH_LONG).show();
                    } else if (egusta.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "Introduce por qué te gusta", Toast.LENGTH_LONG).show();
                    } else {
                        // The form closes and the spinner shows before the request, so
                        // respuestaRecomend has a spinner to dismiss.
                        dialog.cancel();
                        String endpoint = getString(R.string.ep_recommendation);
                        String type = "";
                        // sel 0 to 4 become RESTAURANT, NIGHTLIFE, CULTURE, BEAUTY and FITNESS.
                        if (sel[0] == 0) {
                            type = "RESTAURANT";
                        } else if (sel[0] == 1) {
                            type = "NIGHTLIFE";
                        } else if (sel[0] == 2) {
                            type = "CULTURE";
                        } else if (sel[0] == 3) {
                            type = "BEAUTY";
                        } else if (sel[0] == 4) {
                            type = "FITNESS";
                        }

                        createLoadingView();
                        peticionRecomend(endpoint, type, enombre.getText().toString(), edireccion.getText().toString(), egusta.getText().toString());
                    }

                }
                return false;
            }
        });

        bcerrar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dialog.cancel();
                }
                return false;
            }
        });
    }

	/**
	 * Builds the contact form prefilled from the stored profile: name, phone and email, a choice
	 * between interest and a visit, and a message. Send validates the fields and posts the message
	 * through peticionMessageDetail.
	 */
	private void cargaDialogContactar(){
		// sel[0] is 0 for Me interesa, 1 for Quiero visitarlo, or -1 before a choice.
		final int[] sel ={-1};

		Typeface type3 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-Light.ttf");
		Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
		Typeface type5 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueBd.ttf");


		dialog = new Dialog(this,R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_contactar);

		ImageView fondo =(ImageView)dialog.findViewById(R.id.fondo);
		LayoutParams params = new LayoutParams(myWidth/5*4, (myHeight-(myHeight/4))-myHeight/30);
		fondo.setLayoutParams(params);

		TextView ttitulo = (TextView)dialog.findViewById(R.id.ttitulo);
		LayoutParams params1 = new LayoutParams(ttitulo.getLayoutParams());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.topMargin = myHeight/16;
		ttitulo.setLayoutParams(params1);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		ttitulo.setTypeface(type5);
		ttitulo.setText("¡QUIERO SABER MÁS!");

		Button bcerrar = (Button)dialog.findViewById(R.id.bcerrar);
		LayoutParams params2 = new LayoutParams(myWidth/11,myWidth/11);
		params2.topMargin = myHeight/120;
		params2.leftMargin = myWidth/5*4-myWidth/9;
		bcerrar.setLayoutParams(params2);


		EditText enombre = (EditText) dialog.findViewById(R.id.enombre);
		LayoutParams params3 = new LayoutParams(myWidth/3*2,myHeight/20);
		params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params3.addRule(RelativeLayout.BELOW, ttitulo.getId());
		params3.topMargin = myHeight/50;
		enombre.setLayoutParams(params3);
		enombre.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		enombre.setTypeface(type3);
		enombre.setLines(1);
		
		// With no stored name or surname, the trimmed text is empty, so the empty-name check on
		// send catches it.
		enombre.setText((CommonSingleton.getInstance().pref.getString("name", "")+" "+CommonSingleton.getInstance().pref.getString("surname", "")).trim());
		
		enombre.setHint("Nombre");
		enombre.setGravity(Gravity.CENTER_VERTICAL);
		enombre.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override  
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				if (actionId == EditorInfo.IME_ACTION_DONE) {  
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					View focused = dialog.getCurrentFocus();
					if (focused != null) {
						imm.hideSoftInputFromWindow(focused.getWindowToken(),0);
					}

					dialog.getWindow().getDecorView().clearFocus();
				}  
				return false;  
			}  
		});


		EditText etelefono = (EditText) dialog.findViewById(R.id.etelefono);
		LayoutParams params4 = new LayoutParams(myWidth/3*2,myHeight/20);
		params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params4.addRule(RelativeLayout.BELOW, enombre.getId());
		params4.topMargin = myHeight/80;
		etelefono.setLayoutParams(params4);
		etelefono.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		etelefono.setTypeface(type3);
		etelefono.setLines(1);
		etelefono.setInputType(InputType.TYPE_CLASS_PHONE);
		// The digits key listener replaces the field's key handling, so only 0 to 9 can be
		// entered; + and spaces are refused.
		final KeyListener keyListener = DigitsKeyListener.getInstance("1234567890");
		etelefono.setKeyListener(keyListener);

		etelefono.setText(CommonSingleton.getInstance().pref.getString("phone_number", ""));
		etelefono.setHint("Teléfono");
		etelefono.setGravity(Gravity.CENTER_VERTICAL);
		etelefono.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{  
			@Override  
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					View focused = dialog.getCurrentFocus();
					if (focused != null) {
						imm.hideSoftInputFromWindow(focused.getWindowToken(),0);
					}

					dialog.getWindow().getDecorView().clearFocus();

				}  
				return false;  
			}  
		});


		EditText eemail = (EditText) dialog.findViewById(R.id.email);
		LayoutParams params5 = new LayoutParams(myWidth/3*2,myHeight/20);
		params5.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params5.addRule(RelativeLayout.BELOW, etelefono.getId());
		params5.topMargin = myHeight/80;
		eemail.setLayoutParams(params5);
		eemail.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		eemail.setTypeface(type3);
		eemail.setLines(1);

		eemail.setText(CommonSingleton.getInstance().pref.getString("email", ""));
		eemail.setHint("E-mail");
		eemail.setGravity(Gravity.CENTER_VERTICAL);
		eemail.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{  
			@Override  
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					View focused = dialog.getCurrentFocus();
					if (focused != null) {
						imm.hideSoftInputFromWindow(focused.getWindowToken(),0);
					}

					dialog.getWindow().getDecorView().clearFocus();

				}  
				return false;  
			}  
		});


		final Button bopcion0 = (Button)dialog.findViewById(R.id.bopcion0);
		LayoutParams params6 = new LayoutParams(myWidth/3-myWidth/60,myHeight/17);
		params6.addRule(RelativeLayout.BELOW, eemail.getId());
		params6.topMargin = myHeight/30;
		params6.leftMargin =(int) (myWidth/15);
		bopcion0.setLayoutParams(params6);
		bopcion0.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		bopcion0.setTypeface(type4);
		bopcion0.setText("Me interesa");


		final Button bopcion1 = (Button)dialog.findViewById(R.id.bopcion1);
		LayoutParams params7 = new LayoutParams(myWidth/3-myWidth/60,myHeight/17);
		params7.addRule(RelativeLayout.BELOW, eemail.getId());
		params7.addRule(RelativeLayout.RIGHT_OF,bopcion0.getId());
		params7.topMargin = myHeight/30;
		params7.leftMargin = (int)(myWidth/40);
		bopcion1.setLayoutParams(params7);
		bopcion1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		bopcion1.setTypeface(type4);
		bopcion1.setText("Quiero visitarlo");

		EditText edetalle = (EditText) dialog.findViewById(R.id.edetalle);
		LayoutParams params8 = new LayoutParams(myWidth/3*2,myHeight/5);
		params8.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params8.addRule(RelativeLayout.BELOW, bopcion0.getId());
		params8.topMargin = myHeight/80;
		edetalle.setLayoutParams(params8);
		edetalle.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		edetalle.setTypeface(type3);
		edetalle.setLines(1);
		edetalle.setSingleLine();
		edetalle.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{  
			@Override  
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(),0);

					dialog.getWindow().getDecorView().clearFocus();

				}  
				return false;  
			}  
		});

		Button benviard = (Button)dialog.findViewById(R.id.benviar);
		LayoutParams params9 = new LayoutParams(myWidth/2 ,myHeight/14);
		params9.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params9.addRule(RelativeLayout.BELOW, edetalle.getId());
		params9.topMargin = myHeight/30;
		params9.bottomMargin = myHeight/30;
		benviard.setLayoutParams(params9);
		benviard.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		benviard.setTypeface(type4);
		benviard.setText("ENVIAR MENSAJE");



		dialog.show();

		fondo.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(),0);

				return false;

			}
		});


		bopcion0.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){


					if(sel[0] != 0 ){
						sel[0] =  0;
						bopcion0.setBackgroundResource(R.drawable.campo_shape_rect_red);
						bopcion0.setTextColor(Color.parseColor("#f63440"));
						bopcion1.setBackgroundResource(R.drawable.campo_shape_rect_dark);
						bopcion1.setTextColor(Color.BLACK);
					}
					else{
						sel[0] = -1;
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
				if(event.getAction() == MotionEvent.ACTION_UP){


					if(sel[0] != 1 ){
						sel[0] = 1;
						bopcion1.setBackgroundResource(R.drawable.campo_shape_rect_red);
						bopcion1.setTextColor(Color.parseColor("#f63440"));
						bopcion0.setBackgroundResource(R.drawable.campo_shape_rect_dark);
						bopcion0.setTextColor(Color.BLACK);
					}
					else{
						sel[0] = -1;
						bopcion1.setBackgroundResource(R.drawable.campo_shape_rect_dark);
						bopcion1.setTextColor(Color.BLACK);
					}
				}

				return false;
			}
		});



		bcerrar.setOnTouchListener(new View.OnTouchListener() {


			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					dialog.cancel();

				}
				return false;
			}
		});


		benviard.setOnTouchListener(new View.OnTouchListener() {


			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					// Checks run in order and stop at the first failure: option, name, phone,
					// email, message, email format, then phone length.
					if(sel[0] == -1){
						Toast.makeText(getApplicationContext(), "Selecciona el tipo de información", Toast.LENGTH_LONG).show();
					}else if(enombre.getText().toString().equals("")){
						Toast.makeText(getApplicationContext(), "Introduce tu nombre", Toast.LENGTH_LONG).show();
					}else if(etelefono.getText().toString().equals("")){
						Toast.makeText(getApplicationContext(), "Introduce tu teléfono", Toast.LENGTH_LONG).show();
					}else if(eemail.getText().toString().equals("")){
						Toast.makeText(getApplicationContext(), "Introduce tu email", Toast.LENGTH_LONG).show();
					}else if(edetalle.getText().toString().equals("")){
						Toast.makeText(getApplicationContext(), "Introduce algún mensaje", Toast.LENGTH_LONG).show();
					}else if(!Util.mailCorrecto(eemail.getText().toString())){
						Toast.makeText(getApplicationContext(), "El email es inválido", Toast.LENGTH_LONG).show();
					}else if(etelefono.getText().toString().length() <= 0 || etelefono.getText().toString().length() < 9 || etelefono.getText().toString().length() > 12){
						Toast.makeText(getApplicationContext(), "El número de teléfono no es válido", Toast.LENGTH_LONG).show();
					}else{

				        String endpoint = getString(R.string.ep_contact);
				        
				        endpoint = endpoint.replace("{id}", id_inmueble);
				        // Me interesa sends interested true; Quiero visitarlo changes the subject
				        // and sends false.
				        boolean interested = true;
				        
						String subject = "Me interesa el inmueble";

						if(sel[0] == 1){
							subject = "Quiero visitar el inmueble";
							interested = false;
						}
						// The spinner shows before the request and is closed by respuestaContact
						// or by an error branch of respuestaMessageDetail.
						createLoadingView();
						peticionMessageDetail(endpoint,enombre.getText().toString(), subject, etelefono.getText().toString(), eemail.getText().toString(), edetalle.getText().toString(), interested);
						dialog.cancel();
						
									
					}

				}
				return false;
			}
		});

	}

	/**
	 * Shows the message-sent confirmation on dialog_confirmacion, the layout shared by the four
	 * confirmation dialogs, which differ only in title and button actions. Here both buttons just
	 * close it.
	 */
	private void cargaDialogConfirmacion(){

		Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
		Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");

		dialog = new Dialog(this,R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_confirmacion);

		ImageView fondo =(ImageView)dialog.findViewById(R.id.fondo);
		// Background 4/5 wide and myHeight/4 + myHeight/16 tall, e.g. 480 + 120 = 600 px for 1920.
		LayoutParams params = new LayoutParams(myWidth/5*4, myHeight/4+myHeight/16);
		fondo.setLayoutParams(params);

		TextView ttitulo = (TextView)dialog.findViewById(R.id.ttitulo);
		LayoutParams params1 = new LayoutParams(ttitulo.getLayoutParams());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.topMargin = myHeight/12;
		ttitulo.setLayoutParams(params1);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		ttitulo.setTypeface(type1);
		ttitulo.setText("¡Tu mensaje se ha enviado \n con éxito!");
		ttitulo.setGravity(Gravity.CENTER);

		Button bcerrar = (Button)dialog.findViewById(R.id.bcerrar);
		LayoutParams params2 = new LayoutParams(myWidth/11,myWidth/11);
		params2.topMargin = myHeight/120;
		params2.leftMargin = myWidth/5*4-myWidth/9;
		bcerrar.setLayoutParams(params2);

		Button baceptar = (Button)dialog.findViewById(R.id.baceptar);
		LayoutParams params3 = new LayoutParams(myWidth/3,myHeight/12);
		params3.addRule(RelativeLayout.BELOW, ttitulo.getId());
		params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params3.topMargin = myHeight/30;
		params3.bottomMargin = myHeight/30;
		baceptar.setLayoutParams(params3);
		baceptar.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		baceptar.setTypeface(type4);
		baceptar.setText("¡GENIAL!");


		dialog.show();


		bcerrar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					dialog.cancel();

				}
				return false;
			}
		});

		baceptar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					dialog.cancel();

				}
				return false;
			}
		});
	}
	
	/**
	 * Report confirmation with the same layout and sizes; both buttons just close it.
	 */
	private void cargaDialogConfirmacionError(){

		Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
		Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");

		dialog = new Dialog(this,R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_confirmacion);

		ImageView fondo =(ImageView)dialog.findViewById(R.id.fondo);
		LayoutParams params = new LayoutParams(myWidth/5*4, myHeight/4+myHeight/16);
		fondo.setLayoutParams(params);

		TextView ttitulo = (TextView)dialog.findViewById(R.id.ttitulo);
		LayoutParams params1 = new LayoutParams(ttitulo.getLayoutParams());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.topMargin = myHeight/12;
		ttitulo.setLayoutParams(params1);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		ttitulo.setTypeface(type1);
		ttitulo.setText("¡Tu error se ha enviado \n con éxito!");
		ttitulo.setGravity(Gravity.CENTER);

		Button bcerrar = (Button)dialog.findViewById(R.id.bcerrar);
		LayoutParams params2 = new LayoutParams(myWidth/11,myWidth/11);
		params2.topMargin = myHeight/120;
		params2.leftMargin = myWidth/5*4-myWidth/9;
		bcerrar.setLayoutParams(params2);

		Button baceptar = (Button)dialog.findViewById(R.id.baceptar);
		LayoutParams params3 = new LayoutParams(myWidth/3,myHeight/12);
		params3.addRule(RelativeLayout.BELOW, ttitulo.getId());
		params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params3.topMargin = myHeight/30;
		params3.bottomMargin = myHeight/30;
		baceptar.setLayoutParams(params3);
		baceptar.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		baceptar.setTypeface(type4);
		baceptar.setText("¡GENIAL!");


		dialog.show();


		bcerrar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					dialog.cancel();

				}
				return false;
			}
		});

		baceptar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					dialog.cancel();

				}
				return false;
			}
		});
	}

    /**
     * Rating confirmation; both buttons reload the detail behind a new spinner before closing, so
     * the updated rating appears.
     */
    private void cargaDialogConfirmacionEvaluacion() {
        Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
        Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
        dialog = new Dialog(this, R.style.cust_dialog);
        dialog.setContentView(R.layout.dialog_confirmacion);

        ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(((myWidth / 5) * 4),(myHeight / 4 + (myHeight / 16)));
        fondo.setLayoutParams(params);

        final TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
        params = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = (myHeight / 12);
        ttitulo.setLayoutParams(params);
        ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth * 4 / 100));
        ttitulo.setTypeface(type1);
        ttitulo.setText("¡Tu evaluación se ha registrado \n con éxito!");
        ttitulo.setGravity(Gravity.CENTER);

        Button bcerrar = (Button) dialog.findViewById(R.id.bcerrar);
        params = new RelativeLayout.LayoutParams((myWidth /11),(myWidth /11));
        params.topMargin= (myHeight/120) ;
        params.leftMargin= ((myWidth / 5) * 4) -(myWidth /9) ;
        bcerrar.setLayoutParams(params);

        final Button baceptar = (Button) dialog.findViewById(R.id.baceptar);
        params = new RelativeLayout.LayoutParams((myWidth /3), (myHeight / 12));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW , ttitulo.getId());
        params.topMargin = (myHeight / 30);
        params.bottomMargin = (myHeight / 30);
        baceptar.setLayoutParams(params);
        baceptar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth * 4 / 100));
        baceptar.setTypeface(type4);
        baceptar.setText("¡GENIAL!");

        dialog.show();


        bcerrar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP ) {
                    String endpoint =  getString(R.string.ep_detail);
                    endpoint = endpoint.replace("{tipo}" , tipo_inmueble);
                    endpoint = endpoint.replace("{id}", id_inmueble);
                    createLoadingView();
                    peticionDetail(endpoint);
                    dialog.cancel();

                }
                return false;
            }
        });

        baceptar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP ) {
                    String endpoint =  getString(R.string.ep_detail);
                    endpoint = endpoint.replace("{tipo}" , tipo_inmueble);
                    endpoint = endpoint.replace("{id}", id_inmueble);
                    createLoadingView();
                    peticionDetail(endpoint);
                    dialog.cancel();
                }
                return false;
            }
        });

    }

    /**
     * Recommendation confirmation; the close button reloads the detail, while the accept button
     * only closes.
     */
    private void cargaDialogConfirmacionRecomendacion() {

        Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
        Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
        dialog = new Dialog(this, R.style.cust_dialog);
        dialog.setContentView(R.layout.dialog_confirmacion);

        ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(((myWidth / 5) * 4),(myHeight / 4 + (myHeight / 16)));
        fondo.setLayoutParams(params);

        final TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
        params = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = (myHeight / 12);
        ttitulo.setLayoutParams(params);
        ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth * 4 / 100));
        ttitulo.setTypeface(type1);
        ttitulo.setText("¡Tu recomendación se ha enviado con éxito! \n Te llegará una confirmación al email.");
        ttitulo.setGravity(Gravity.CENTER);

        Button bcerrar = (Button) dialog.findViewById(R.id.bcerrar);
        params = new RelativeLayout.LayoutParams((myWidth /11),(myWidth /11));
        params.topMargin= (myHeight /120 );
        params.leftMargin= ((myWidth / 5) * 4) -(myWidth /9) ;
        bcerrar.setLayoutParams(params);

        final Button baceptar = (Button) dialog.findViewById(R.id.baceptar);
        params = new RelativeLayout.LayoutParams((myWidth /3), (myHeight / 12));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW , ttitulo.getId());
        params.topMargin = (myHeight / 30);
        params.bottomMargin = (myHeight / 30);
        baceptar.setLayoutParams(params);
        baceptar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth * 4 / 100));
        baceptar.setTypeface(type4);
        baceptar.setText("¡GENIAL!");

        dialog.show();


        bcerrar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {

                    String endpoint =  getString(R.string.ep_detail);
                    endpoint = endpoint.replace("{tipo}" , tipo_inmueble);
                    endpoint = endpoint.replace("{id}", id_inmueble);

                    createLoadingView();
                    peticionDetail(endpoint);
                    dialog.cancel();
                }
                return false;
            }
        });

        baceptar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    dialog.cancel();
                    }
                return false;
            }
        });

    }


    /**
     * Downloads and decodes an image on the calling thread; GetBitmapFromURLAsync runs it in the
     * background. It returns null when the connection fails, the status is not 200 or the data
     * cannot be decoded.
     */
    public static Bitmap downloadImage(String url) {
        Bitmap bitmap = null;
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // inSampleSize 1 decodes at full size.
        bmOptions.inSampleSize = 1;
        try {
            InputStream stream = getHttpConnection(url);
            bitmap = BitmapFactory.decodeStream(stream, null, bmOptions);
            // getHttpConnection returns null when the response is not HTTP 200
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("downloadImage" + e.toString());
        }
        return bitmap;
    }


    /**
     * Opens a GET connection and returns its body stream for HTTP 200, or null for any other
     * status or an error while connecting; only failures of new URL and openConnection reach the
     * caller as IOException.
     */
    public static InputStream getHttpConnection(String urlString)
            throws IOException
    {
        InputStream stream = null;
        URL url = new URL(urlString);
        URLConnection connection = url.openConnection();

        try {
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            httpConnection.setRequestMethod("GET");
            httpConnection.connect();

            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                stream = httpConnection.getInputStream();
            } else {
                // A non-200 connection is closed at once since its body is not read.
                httpConnection.disconnect();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("downloadImage" + ex.toString());
        }
        return stream;
    }


    /**
     * Downloads the first photo in doInBackground, then on the main thread saves it through
     * getLocalBitmapUri and opens a share sheet like the one goShare opens for listings without
     * photos.
     */
    private class GetBitmapFromURLAsync extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {

            return downloadImage(params[0]);
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            ImageView ima = new ImageView(getApplicationContext());
            ima.setImageBitmap(result);
            Uri bmpUri = getLocalBitmapUri(ima);

            String url_share = "http://www.casafinder.example/app?tipo=" + tipo_inmueble + "&id=" + id_inmueble;
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Mira esta " + tipo_inmueble + " que he encontrado con CasaFinder: " + nombre_inmueble + " " + precio_inmueble + " " + url_share );
            sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            sendIntent.setType("image/*");
            startActivity(sendIntent);

        }

    }
}
