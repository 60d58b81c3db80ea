package ui;

import anal.AnalyticsApplication;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import es.solbemex.and.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import util.CommonSingleton;

public class V_Detail extends FragmentActivity implements GoogleMap.OnMapLoadedCallback
{
	AnalyticsApplication application1;
	
	SupportMapFragment mapFragment ;
	GoogleMap map ;
	HashMap<String, Boolean> mapa_true ;
	private ProgressDialog mProgressDialog;
	
	int is_faved = 0 ;
	int map_type = 0 ;
	
	boolean continua = true;
	private int myWidth;
	private int myHeight;
	
	ImageView imageViewStaticMap ;
	
	String id_inmueble;
	String tipo_inmueble;
	String precio_inmueble;
	String nombre_inmueble;
	String url_imagen ;
	String zona ;
	String calle ;
	private double nlat ;
	private double nlon ;
	
	String id_agencia ;
	String nombre_agencia ;
	
	String telefono ;
	String email ;
	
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
	
	ImageView icar0,icar1,icar2,icar3,icar4,icar5,icamara,ihabita,iwater,imetros,ibano ;
	TextView tcamara,thabita,tbano ;
	
	HorizontalScrollView hscarrusel ;
	
	LinearLayout innerLayCarrusel ;
	HorizontalScrollView hsdescubre ;
	LinearLayout innerLayDescubre ;
	
	RelativeLayout relbotones ;
	Button bfav ;
	TextView tfav ;
	Button bcorreo ;
	Button binfo ;
	Button bshare ;
	Button bllamar ;
	Button bmapa ;
	
	HorizontalScrollView hsinteresen ;
	LinearLayout innerLayInteresen ;
	
	RelativeLayout relbarra ;
	Button batras ;
	TextView tinfo ;
	Button batlas;
	ScrollView vsdetail ;
	
	RelativeLayout relbarrainf ;
	Button bplano ;
	TextView tcompartidos ;
	Button bevaluar ;
	
	RelativeLayout relcaract1 ;
	RelativeLayout relcaract2 ;
	
	RelativeLayout reldescubre ;
	ImageView idescubre0,idescubre1,idescubre2,idescubre3,idescubre4 ;
	private Dialog dialog ;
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
	
	TextView tleermas ;
	
	ArrayList<String> fotos ;


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
		myHeight = CommonSingleton.getInstance().myHeight ;
		myWidth = CommonSingleton.getInstance().myWidth ;
				
		this.setContentView(R.layout.v_detail);
		
		application1 = (AnalyticsApplication) getApplication();
		application1.getDefaultTracker();
		
		calle = "" ;
		
		Intent intent = getIntent();
		Uri data = intent.getData();

		// A URI (a shared link) supplies tipo and id as query parameters. They are saved to
		// preferences so that a later V_Detail opened without URI data can read them back. Without
		// a stored token, init(), adjust() and the request in onResume are all skipped.
		if(data != null)
		{
			tipo_inmueble = data.getQueryParameter("tipo");
			id_inmueble = data.getQueryParameter("id");
			if(CommonSingleton.getInstance().pref == null || CommonSingleton.getInstance().pref.getString("token", "").equals(""))
			{
				credencialesInvalidos();
				continua = false ;
			}
			else
			{
				Editor editor = CommonSingleton.getInstance().pref.edit() ;
				editor.putString("detail_tipo_inmueble", tipo_inmueble);
				editor.putString("detail_id", id_inmueble);
				editor.commit(); 
			}
		}
		else
		{
			// No URI data: the ids come from preferences written by goInmueble or an earlier link.
			// Here pref is used without the null check of the URI branch.
			tipo_inmueble = CommonSingleton.getInstance().pref.getString("detail_tipo_inmueble", "");
			id_inmueble = CommonSingleton.getInstance().pref.getString("detail_id", "");
			
		}
		
		if(continua)
		{
			is_faved = getIntent().getIntExtra("is_faved", 0);
			
			init() ;
			
			adjust() ;
			
			ttitulo.setText("Ficha de inmueble") ;
		}

		
		
	}
	
	private void createLoadingView()
	{
		mProgressDialog = new ProgressDialog(V_Detail.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mProgressDialog.setMessage("Cargando ...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.show();
		// Set after show() so the dark layout replaces the default progress view built when the
		// dialog is first shown.
		mProgressDialog.setContentView(R.layout.v_loading_dark);
	}
	
	
	@Override
	protected void onResume() {
		mapFragment.onResume();
		super.onResume();
		
		if(continua)
		{
			// The template's {tipo} and {id} are filled in on every onResume, so the detail is
			// fetched again, with the loading dialog, each time the screen comes back to the
			// front.
			String ep = getString(R.string.ep_detail);
			ep = ep.replace("{tipo}", tipo_inmueble);
			ep = ep.replace("{id}", id_inmueble);


			createLoadingView();
			peticionDetail(ep);
		}
	}
	
	/**
	 * Returning true consumes every key except MENU.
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
		      // refresh is cleared before finishing so the previous screen sees it as false.
		      Editor editor = CommonSingleton.getInstance().pref.edit() ;
		      editor.putBoolean("refresh", false);
		      editor.commit();
		      finish() ;
		      overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
	          break;
	    }
	     
	    return rtn;
	}
	

	private void goShare()
	{
		String ep = getString(R.string.ep_share);
		ep = ep.replace("{id}", id_inmueble);
		// The share request is sent before either image branch runs, so it counts even if the
		// share sheet is never completed.
		peticionShare(ep);
		
		ImageView ima = new ImageView(getApplicationContext());
		if(url_imagen.equals(""))
		{
			ima.setBackgroundResource(R.drawable.ejemplo_piso);
			
			Uri bmpUri = getLocalBitmapUri(ima) ;
			String url_share = "http://www.listings.example/app?tipo=" + tipo_inmueble + "&id=" + id_inmueble;
			
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, "Mira esta " + tipo_inmueble + " que he encontrado con AppHome: " + nombre_inmueble + " " + precio_inmueble + " " + url_share);
			sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
			sendIntent.setType("image/*");
			startActivity(sendIntent);
		}
		else
		{
	        GetBitmapFromURLAsync getBitmapFromURLAsync = new GetBitmapFromURLAsync();
	        getBitmapFromURLAsync.execute(new String[]{url_imagen});
	        
		}
	}
    
	/**
	 * Returns null when the view's drawable is not a BitmapDrawable or when writing fails. Each
	 * call writes a new PNG named by the current time into Downloads. The quality value 90 has no
	 * effect for PNG.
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
	      file.getParentFile().mkdirs();
	      FileOutputStream out = new FileOutputStream(file);
	      bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
	      out.close();
	      bmpUri = Uri.fromFile(file);
	  } catch (IOException e) {
	      e.printStackTrace();
	  }
	  return bmpUri;
	}    

	
	private void goCall()
	{
		if(telefono.equals("666666666"))
		{
			Toast.makeText(this, "El anunciante no ha facilitado su número de teléfono", Toast.LENGTH_LONG).show();
		}
		else
		{
			// The contact request is sent only when a call is actually started.
			String ep = getString(R.string.ep_phoned);
			ep = ep.replace("{id}", id_inmueble);
			peticionContact(ep);
			
			// ACTION_CALL dials directly rather than opening the dialer.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:"+telefono));
			startActivity(callIntent);
		}

	}

	
	private void goContact()
	{
		cargaDialogContactar() ;
	}
	
	private void goFav()
	{
		
		String ep = getString(R.string.ep_fav);
		// The endpoint is picked from the state before the toggle: is_faved 1 sends the unfav
		// request, 0 sends fav. The heart icon and label change at once, without waiting for the
		// response.
		if(is_faved == 1)
		{
			ep = getString(R.string.ep_unfav);
		}
		ep = ep.replace("{id}", id_inmueble);

		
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

	public void goMapa(double latitude, double longitude)
	{
		if(isGoogleMapsInstalled())
		{
			String uri ;
			
			// Only an exact address gets the q= pin at the coordinates; for the literal text
			// "Dirección aproximada" the map is just centred there.
			if(!calle.equals("Dirección aproximada"))
			{
				// Locale.ENGLISH keeps a decimal point in %f whatever the device locale, e.g.
				// "40.416775" rather than "40,416775", which would break the geo URI.
				uri = String.format(Locale.ENGLISH, "geo:%f,%f?q=%f,%f(%s)", latitude, longitude, latitude, longitude, nombre_inmueble);
			}
			else
			{
				uri = String.format(Locale.ENGLISH, "geo:%f,%f(%s)", latitude, longitude, nombre_inmueble);
			}

			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
			intent.setPackage("com.google.android.apps.maps");
			intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
			startActivity(intent);
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Porfavor instala Google Maps");
			builder.setCancelable(false);

			builder.setPositiveButton("Instalar", getGoogleMapsListener());

			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	public boolean isGoogleMapsInstalled()
	{
		try
		{
			// Throws NameNotFoundException when Google Maps is not installed, which gives false.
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
				// This screen is closed after the Play Store opens, so going back does not return
				// to it.
				finish();
			}
		};
	}



	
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
	
	
	private void tleerMas()
	{
		tleermas.setVisibility(View.GONE);
		Typeface type3 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-Light.ttf");		

		// The width is 90% of the screen, e.g. 1080 px → 972 px. The top margin is a 70th of the
		// height, e.g. 1920 → 27 px.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth-(myWidth/10), ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.BELOW, tdesc1.getId());
		params.topMargin = myHeight/70 ;
		tdesc2.setLayoutParams(params);
		
		// The text size is 4% of the width in pixels with integer division, e.g. 1080*4/100 = 43
		// px.
		tdesc2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
		tdesc2.setTypeface(type3);
		// Removes the line limit so the full description shows once "leer más" is hidden.
		tdesc2.setMaxLines(Integer.MAX_VALUE);
	}
	
	
	/**
	 * The ids go to preferences rather than the intent. The new V_Detail has no URI data, so its
	 * onCreate reads them from there.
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
			// Read in onCreate as is_faved, with 0 when absent.
			i.putExtra("is_faved", 1);			
		}
		else
		{
			i.putExtra("is_faved", 0);
		}
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
	}
	
	public void goAgencia()
	{
		Editor editor = CommonSingleton.getInstance().pref.edit() ;
		// V_Agencia is given the agency through preferences, not intent extras.
		editor.putString("id_agencia", id_agencia);
		editor.putString("nombre_agencia", nombre_agencia);
		editor.commit(); 
		
		Intent i = new Intent(getApplicationContext(), V_Agencia.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
	}	
	
	private void goLugar(String id)
	{
		Editor editor = CommonSingleton.getInstance().pref.edit() ;
		// V_Lugar reads the place id from preferences under plan_id.
		editor.putString("plan_id", id);
		editor.commit(); 

		Intent i = new Intent(getApplicationContext(), V_Lugar.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
	}
	
}
