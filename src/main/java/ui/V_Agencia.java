/*
 * Shows all the listings of one agency in a scrolling list by asking the server for one page after
 * another and adding each page to the same data. onCreate reads the agency name and id from the
 * shared preferences in CommonSingleton, shows a blocking spinner and requests page 1.
 * respuestaAgencia reads the paging fields and passes the objects array to recargaAgencia, which
 * adds rows and requests next_page until the server sends null. The stop flag, set in onStop and
 * cleared in onResume, breaks that chain and makes late replies be ignored. The call, mail, share
 * and favourite actions each send a small request whose reply comes back through a respuesta
 * method found by reflection, and a 401 from any of them clears the session and opens V_Login.
 */
package ui;

import anal.AnalyticsApplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dto.DTOsearch;

import es.solbemex.and.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import lista.AgenciaItemAdapter;

import net.PeticionAgencia;
import net.PeticionContact;
import net.PeticionFav;
import net.PeticionShare;

import util.CommonSingleton;
import util.Util;

/**
 * Screen state lives in plain fields: the parallel lists and values_agencia are filled by
 * recargaAgencia, and the paging fields tie each server reply to the next request.
 */
public class V_Agencia extends Activity{

	
    ListView listaAgencia;
    RelativeLayout relbarra;
    private int myWidth;
    private int myHeight;
    PeticionAgencia peticionAgencia;
    int tipo=-1;
    
    //Strings de los items
    ArrayList<String> arr_nombres;
    /**
     * Together with arr_nombres, these lists grow in step, one entry per listing in the order
     * received. recargaAgencia recreates them only while current_page is 1, so every later page
     * appends to them.
     */
    ArrayList<String> arr_precios;
    ArrayList<String> arr_imas;
    ArrayList<String> arr_tipos;
    ArrayList<String> arr_ids;
    /**
     * Coordinates are kept as the raw JSON text of position_lat and position_long, or "0" when the
     * value is null.
     */
    ArrayList<String> arr_lat;
    ArrayList<String> arr_lon;
    
    /**
     * Created only while page 1 is being processed; later pages add to values_agencia and the
     * chain ends with notifyDataSetChanged on this adapter.
     */
    AgenciaItemAdapter adapt;
    TextView ttitulo;
    /**
     * One DTOsearch per listing across all pages; updateFav indexes into it by position.
     */
    ArrayList<DTOsearch> values_agencia;
    
    /*BARRA*/
	Button batras;
    /**
     * True from onStop until the next onResume; while it is set, respuestaAgencia drops replies
     * and recargaAgencia stops requesting further pages.
     */
    boolean stop = false;
	
    /*LAUNCHERS MAPA DETALLE Y CALL*/
	String last_id_inmueble;
	/**
	 * The share data of the latest goShare call that needs a download, kept here because
	 * GetBitmapFromURLAsync.onPostExecute only receives the bitmap.
	 */
	String last_nombre_inmueble;
	String last_precio_inmueble;
	String last_tipo_inmueble;
	String last_url_imagen;
	
    /*CARGA*/
    private ProgressDialog mProgressDialog;
	
	  /*GOOGLE_ANALYTICS*/
    AnalyticsApplication application1;
    	
    /*PAGINACION*/
    String order_by = "";
    /**
     * Both stay empty, so every list request ends in "&order_by=&order=", e.g.
     * "?page=1&order_by=&order=".
     */
    String order = "";
	/**
	 * Page 1 means the lists are reset and the adapter is created; each followed page raises it by
	 * one so later replies append instead.
	 */
	int current_page = 1;
	/**
	 * -1 when the server sends a null next_page, which ends the page chain; otherwise the page
	 * number requested next. The other two flags are parsed the same way.
	 */
	int flag_next_page;
	int flag_prev_page;
	int flag_pages;	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		// Screen size from CommonSingleton; adjust and the adapter size their views from these
		// values, so they are read before either runs.
		myHeight = CommonSingleton.getInstance().myHeight;
		myWidth = CommonSingleton.getInstance().myWidth;
		
		this.setContentView(R.layout.v_agencia);
		
		//Obtain a reference to the Application
		application1 = (AnalyticsApplication)getApplication(); 
		
		//Obtain the shared Tracker instance.
		application1.getDefaultTracker();
		
		//inicializamos array que utilizaremos en la lista
		values_agencia = new ArrayList<DTOsearch>();
		
		//Inicializamos componentes
		init();
		// Must follow init, because it resizes the views that init looks up.
		adjust();
		
		//Seteamos titulo agencia
		ttitulo.setText(CommonSingleton.getInstance().pref.getString("nombre_agencia", ""));
		// -1 when the preference has never been written.
		tipo = CommonSingleton.getInstance().pref.getInt("tipo", -1);
		
		//Cargamos ventana espera
		createLoadingView();
		//Centramos paginacion
		current_page=1;
		//Cargamos peticion
	    HashMap<String, Object> data = new HashMap<String, Object>();
	    // The dialog is created first because both peticionAgencia (when offline) and
	    // respuestaAgencia dismiss mProgressDialog.
	    peticionAgencia(data,"?page="+current_page+"&order_by="+order_by+"&order="+order);
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag and asks again for the page that onStop cancelled, if any.
        stop = false;
        // Requests current_page rather than page 1, so when the cancelled request was a later page
        // the rows already received are kept and the chain goes on from there.
        if(peticionAgencia!=null && peticionAgencia.isCancelled()){
        	peticionAgencia(new HashMap<String, Object>(),"?page="+current_page+"&order_by="+order_by+"&order="+order);
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        Log.d("UUU","onStop");
        // The flag is set before cancelling, so a reply that still gets through is ignored by
        // respuestaAgencia.
        stop = true;
        //Matamos peticion
        if(peticionAgencia!=null && peticionAgencia.getStatus()!=AsyncTask.Status.FINISHED){
        	peticionAgencia.cancel(true);
        }
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
    	// Every key except menu is reported as handled; back also closes the screen with the fade
    	// transition.
    	boolean handled = true;
    	if (keyCode==KeyEvent.KEYCODE_MENU)
    		handled = false;
    	else if (keyCode==KeyEvent.KEYCODE_BACK){
    		finish();
    		overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
    	}
    	return handled;
    }
    
	private void createLoadingView() {
		// A full-screen translucent spinner that the user cannot dismiss; only the network replies
		// or the offline path close it. The v_loading layout replaces its content after show().
		mProgressDialog = new ProgressDialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mProgressDialog.setMessage("Cargando ...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.show();
		mProgressDialog.setContentView(R.layout.v_loading);
	}	
	
	/**
	 * Turns one page of JSON listings into display rows. Each field falls back to a default when
	 * it is JSON null. The rows go into the parallel lists and values_agencia. The method then
	 * either requests the next page or refreshes the adapter.
	 */
	private void recargaAgencia(JsonArray objects){
		//Reiniciamos values
		if(current_page==1){
			values_agencia = new ArrayList<DTOsearch>();
			arr_lat = new ArrayList<String>();
			arr_lon = new ArrayList<String>();
			
			arr_nombres = new ArrayList<String>();
			arr_precios = new ArrayList<String>();
			arr_imas = new ArrayList<String>();
			arr_tipos = new ArrayList<String>();
			arr_ids = new ArrayList<String>();			
		}

		for(int i=0; i<objects.size();i++){

			JsonObject aux = objects.get(i).getAsJsonObject();
			Log.d("WWW",aux.toString());
			
			//Tratamos strings que necesitan ser enterizados
			//precio
        	String sprice = "0";
        	// price comes as a JSON number such as 120000.0. It is parsed as a double, rounded and
        	// grouped by the default locale, e.g. "120.000" under a Spanish locale. A null price
        	// shows as "0".
        	if(!aux.get("price").toString().equals("null")){
        		sprice = aux.get("price").getAsString();
        	}
        	// sprice is "0" or the price text here, so a null price shows as "0".
        	double dprice = Double.valueOf(sprice);
        	sprice = NumberFormat.getIntegerInstance().format(dprice);
        	
        	//tipo_oferta
			String stipo_oferta = aux.get("tipo_oferta").toString();
			String soferta = "en alquiler";
			if(stipo_oferta.equals("true")){
				soferta = "en venta";
			}
			
        	//name
        	String str = "Sin nombre";
        	if(!aux.get("name").toString().equals("null")){
        		str = aux.get("name").getAsString();
        	}
        	
        	//photos: miniaturas vistas en la lista 
			JsonArray arr_photos = aux.getAsJsonArray("photos");
			ArrayList<String> url_photos = new ArrayList<String>();
			
			String photo_aux = "";
			for(int j=0;j<arr_photos.size();j++){
				photo_aux = arr_photos.get(j).getAsJsonObject().get("url").getAsString();
				photo_aux = photo_aux.replace(" ", "%20");
				url_photos.add(photo_aux);
			}
			if(arr_photos.size()==0){
				url_photos.add(photo_aux);
			}
			
			//Numero de fotos
			int num_photos = arr_photos.size();
			
			String slat = "0";
			if(!aux.get("position_lat").toString().equals("null")){
				// toString keeps the JSON form: a number such as 40.4 becomes "40.4", but a JSON
				// string would keep its quotes.
				slat = aux.get("position_lat").toString();
			}
			String slon = "0";
			if(!aux.get("position_long").toString().equals("null")){
				slon = aux.get("position_long").toString();
			}
			arr_lat.add(slat);
			arr_lon.add(slon);
			
			//Flag fav
			boolean is_fav=false;
			String faved = aux.get("faved").toString();
			if(faved.equals("true")){
				is_fav=true;
			}

			//Monta: tlf y mail
			//por defecto telefono y mail genericos
			String tlf = "666666666";	
			String mail = "none@casaportal.example";
			// Agency contact data wins when the agencia object is present. Each of its fields is
			// checked for JSON null and for the literal "null". Otherwise the user's phone and
			// email are used, but only when user is a JSON object. Any missing value keeps the
			// default above.
			if(!aux.get("agencia").toString().equals("null")){
				if(!aux.get("agencia").getAsJsonObject().get("company_phone").isJsonNull()){
					if(!aux.get("agencia").getAsJsonObject().get("company_phone").toString().equals("null")){
						tlf=aux.get("agencia").getAsJsonObject().get("company_phone").getAsString();
					}
				}
				if(!aux.get("agencia").getAsJsonObject().get("email_company").isJsonNull()){
					if(!aux.get("agencia").getAsJsonObject().get("email_company").toString().equals("null")){
						mail=aux.get("agencia").getAsJsonObject().get("email_company").getAsString();
					}
				}				
			}else{
				if(aux.get("user").isJsonObject()){
					if(!aux.get("user").getAsJsonObject().get("phone_number").toString().equals("null")){
						tlf=aux.get("user").getAsJsonObject().get("phone_number").getAsString();
					}
					if(!aux.get("user").getAsJsonObject().get("email").toString().equals("null")){
						mail=aux.get("user").getAsJsonObject().get("email").getAsString();
					}
				}
			}
			
			//tipo_inmueble
			String tipo_inmueble = "vivienda";
			if(!aux.get("inmueble_type").toString().equals("null")){
				tipo_inmueble = aux.get("inmueble_type").getAsString();
			}
			
			// Raw JSON text, so a numeric id 57 gives "57"; this text later replaces {id} in the
			// endpoints.
			String id=aux.get("id").toString();
			
			//rellenamos los arreglos
			arr_precios.add(sprice+"\u20ac "+soferta);
			arr_nombres.add(str);
			arr_imas.add(url_photos.get(0));
			arr_tipos.add(tipo_inmueble);
			arr_ids.add(id);
			
			// i is the index within this page's objects array and restarts at 0 on every page.
			DTOsearch dto = new DTOsearch(i, url_photos, sprice+"\u20ac", soferta, str, is_fav,num_photos,tlf,mail,id,tipo_inmueble);
			//y rellenamos arr_valores
			values_agencia.add(dto);	
			
		}
		
		//creamos el adaptador y le pasamos los array
		if(current_page==1){
			// The adapter and list are set up only once; later pages reuse this adapter.
			adapt = new AgenciaItemAdapter(getApplicationContext(), R.layout.lista_search, values_agencia,myHeight,myWidth,this);
			listaAgencia.setAdapter(adapt);			//enviamos a adaptador personalizado
		}
		
		
		//Se vuelve a llamar con siguiente pagina y se acumulan datos hasta que se han obtenido todos.
		if(flag_next_page!=-1&&!stop){
			current_page=current_page+1;
			HashMap<String, Object> data = new HashMap<String, Object>();
			peticionAgencia(data,"?page="+flag_next_page+"&order_by="+order_by+"&order="+order);
		}else{
			//Si ya se han recuperado casa los listados
			adapt.notifyDataSetChanged();
		}	
	}
	
	@SuppressWarnings("deprecation")
	public void goCall(String id_inmueble, String telefono){
		// The same default number recargaAgencia assigns when neither agency nor user gives a
		// phone; a toast is shown instead of a call.
		if(telefono.equals("666666666")){
			Toast.makeText(this, "El anunciante no ha facilitado su número de teléfono", Toast.LENGTH_LONG).show();
		}else{
			//Cargamos peticion de contactos
			String endpoint = getString(R.string.ep_phoned);
			endpoint = endpoint.replace("{id}",id_inmueble);
	        // The phone-tracking request is sent before the dialer starts; unlike peticionFav it
	        // does not check connectivity first.
	        peticionContact(endpoint);
	        
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:"+telefono));
			// ACTION_CALL dials at once instead of opening the dialer, which on Android needs the
			// CALL_PHONE permission.
			startActivity(callIntent);
		}
	}	
	
	@SuppressWarnings("deprecation")
	public void goContact(String id_inmueble, String nombre_inmueble, String email){
		//Cargamos peticion de contactos
		String endpoint = getString(R.string.ep_mailed);
		endpoint = endpoint.replace("{id}",id_inmueble);
        // Sends the mail-tracking request, then opens a mail app addressed to the listing's email
        // with a prefilled subject and body.
        peticionContact(endpoint);
        
		final Intent intent = new Intent(android.content.Intent.ACTION_SENDTO);
		intent.setType("text/html;charset=ISO-8859-1");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Contacto "+nombre_inmueble+" desde CasaPortal");
		intent.putExtra(android.content.Intent.EXTRA_TEXT,"Me interesaría visitar el inmueble");
        intent.setData(Uri.parse("mailto:"+email+"")); // or just "mailto:" for blank
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
	}	
	
	public void goInmueble(String tipo_inmueble, String id,boolean is_fav){
		//actualizamos los preferences Editor con el id que tenemos
		SharedPreferences.Editor ed = CommonSingleton.getInstance().pref.edit();
	    ed.putString("detail_tipo_inmueble",tipo_inmueble);
	    ed.putString("detail_id",id);  
	    ed.commit();
		Intent i = new Intent(getApplicationContext(), V_Detail.class);
		if(is_fav){
			// The favourite state travels as an int, 1 for faved and 0 otherwise.
			i.putExtra("is_faved", 1);
		}else{
			i.putExtra("is_faved", 0);
		}
		startActivity(i);
		overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
	}
	
	public void goShare(String id_inmueble, String tipo_inmueble, String nombre_inmueble, String precio_inmueble, String url_imagen){
		//Cargamos peticion de share
		String endpoint = getString(R.string.ep_share);
		endpoint = endpoint.replace("{id}",id_inmueble);
        // The share-tracking request goes out first. An empty image URL is shared at once with the
        // bundled drawable; any other URL is downloaded in the background before sharing.
        peticionShare(endpoint);
        
        ImageView ima = new ImageView(getApplicationContext());
        if(url_imagen.equals("")){
        	ima.setImageResource(R.drawable.ejemplo_piso);
            // Writes the drawable to a PNG file and returns its file URI, or null if the drawable
            // is not a BitmapDrawable.
            Uri bmpUri = getLocalBitmapUri(ima);
            
            String url_share = "http://www.casaportal.example/app?tipo="+tipo_inmueble+"&id="+id_inmueble;
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Mira esta "+tipo_inmueble+" que he encontrado con CasaPortal: "+nombre_inmueble+" "+precio_inmueble+" "+url_share);
            sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            sendIntent.setType("image/*");
            startActivity(sendIntent);        	
        }else{
            // Saved for onPostExecute, which builds the share text from these fields.
            last_id_inmueble=id_inmueble;
            last_tipo_inmueble=tipo_inmueble;
            last_nombre_inmueble=nombre_inmueble;
            last_precio_inmueble=precio_inmueble;
            last_url_imagen=url_imagen;
            
            GetBitmapFromURLAsync getBitmapFromURLAsync = new GetBitmapFromURLAsync();
            getBitmapFromURLAsync.execute(url_imagen);            
        }
    }
	
	/**
	 * Downloads the image on a background thread; onPostExecute runs on the UI thread, saves the
	 * bitmap to a file and starts the share chooser with the last_* values.
	 */
	private class GetBitmapFromURLAsync extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... params) {
			// A failed download returns null.
			return downloadImage(params[0]);
		}

		protected void onPostExecute(Bitmap bitmap) {
            ImageView ima = new ImageView(getApplicationContext());
            ima.setImageBitmap(bitmap);
			   
            Uri bmpUri = getLocalBitmapUri(ima);

            String url_share = "http://www.casaportal.example/app?tipo="+last_tipo_inmueble+"&id="+last_id_inmueble;
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Mira esta "+last_tipo_inmueble+" que he encontrado con CasaPortal: "+last_nombre_inmueble+" "+last_precio_inmueble+" "+url_share);
            sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            sendIntent.setType("image/*");
			startActivity(sendIntent);  			
		}
    }
    
    public static Bitmap downloadImage(String url) {
        Bitmap bitmap = null;
        InputStream stream = null;
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // A sample size of 1 decodes the image at full resolution.
        bmOptions.inSampleSize = 1;

        try {
            stream = getHttpConnection(url);
            // decodeStream returns null when the stream is null, so a non-200 reply makes
            // downloadImage return null.
            bitmap = BitmapFactory.decodeStream(stream,
                    null, bmOptions);
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            System.out.println("downloadImage" + e1.toString());
        }
        return bitmap;
    }

    // Makes HttpURLConnection and returns InputStream
    public static InputStream getHttpConnection(String urlString)
            throws IOException {
        // Returns the stream only on HTTP 200. Other codes disconnect and return null, as does any
        // exception after the connection is opened. Errors from URL parsing or openConnection are
        // thrown to the caller, and downloadImage catches them.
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
                httpConnection.disconnect();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("downloadImage" + ex.toString());
        }
        return stream;
    }
    
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        // An ImageView with no drawable fails this test, so the method returns null, and that null
        // is put into EXTRA_STREAM.
        if (drawable instanceof BitmapDrawable){
           bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
           return null;
        }       
        
        // Store image in the public downloads directory
        Uri bmpUri = null;
        try {
            // Every share writes a new timestamped file to the public downloads folder, so the
            // files build up there.
            File file =  new File(Environment.getExternalStoragePublicDirectory(
            	    Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
            file.getParentFile().mkdirs();
            
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, and Bitmap.compress ignores the quality value for this format.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }	
    
	
	private void init(){
		listaAgencia=(ListView) findViewById(R.id.listaAgencia);
        relbarra=(RelativeLayout) findViewById(R.id.relbarra);
        ttitulo=(TextView) findViewById(R.id.ttitulo);
        
        /*BARRA*/
        batras = (Button) findViewById(R.id.batras);
		// The screen closes on the press (ACTION_DOWN), not on release; returning false lets the
		// button go on processing the touch.
		batras.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v,MotionEvent me){
				switch (me.getAction()){ 
				case MotionEvent.ACTION_DOWN:
					finish();
					overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
				}
				return false; 	
			}
		});		
	}
	
	private void adjust(){
		// Every size is a share of the screen. On a 1080x1920 screen the bar is 160 px tall, the
		// back button is 108 px square, the title text is 64 px and the list is 1760 px tall.
		Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf"); 
		
		//relbarra
		RelativeLayout.LayoutParams parameter = new RelativeLayout.LayoutParams(myWidth, myHeight / 12);
		relbarra.setLayoutParams(parameter);

		//batras
		RelativeLayout.LayoutParams parameter1 = new RelativeLayout.LayoutParams((myWidth/10), (myWidth/10));
		parameter1.topMargin = myHeight/100;
		batras.setLayoutParams(parameter1);
		
		//ttitulo
		RelativeLayout.LayoutParams parameter2 = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		parameter2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		parameter2.topMargin = myHeight/50;
		ttitulo.setLayoutParams(parameter2);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*6/100);
		ttitulo.setTypeface(type);
		
		//listaAgencia
		RelativeLayout.LayoutParams parameter3 = new RelativeLayout.LayoutParams(myWidth, myHeight-myHeight/12);
		parameter3.addRule(RelativeLayout.BELOW, relbarra.getId());
		parameter3.topMargin = myHeight/70;
		listaAgencia.setLayoutParams(parameter3);
		
	}
	
	/*PETICION DE AGENCIA*/
    @SuppressWarnings("unchecked")
	public void peticionAgencia(HashMap<String, Object> data,String url_params) {
    	//Comprobamos que haya conexion
        if(!Util.isOnline(this)){
            //No tiene conexion
            //Lanzamos MSG error
            Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
            // Offline, the spinner is closed and the page chain ends here without a retry.
            mProgressDialog.dismiss();
        }else{
        	String endpoint = getString(R.string.ep_agencia);
    		//Montamos el endpoint con el id de la agencia
    		endpoint=endpoint.replace("{id}",CommonSingleton.getInstance().pref.getString("id_agencia", ""));
            //Controlador Asinc.
        	peticionAgencia = new PeticionAgencia(data,this, CommonSingleton.getInstance().pref.getString("token", ""));
        	peticionAgencia.execute(getString(R.string.host)+endpoint+url_params);
        }
    }
    
	//Respuesta Peticion a server
	public void respuestaAgencia(String result, boolean error, int error_code) {
		// The spinner is closed on the first reply, so pages after the first load with no spinner.
		mProgressDialog.dismiss();
		
		if(!error && result != null && !"".equals(result)){
    		Log.d("XXX", result);
    		// Only 200 and 201 are parsed. Every error path ends the page chain, because
    		// recargaAgencia is not reached.
    		if(error_code == 200 || error_code == 201){
    			//Json
            	Gson gson = new GsonBuilder().serializeNulls().create();
            	JsonElement object = gson.fromJson(result, JsonElement.class);
            	JsonObject jsonObjt = object.getAsJsonObject();

        		//Evitamos posible servicio pendiente por pausar app
    			if(!stop){
    				flag_next_page=-1;
    				if(!jsonObjt.get("next_page").toString().equals("null")){
    					// next_page may arrive as a number or a string; getAsString handles both
    					// before Integer.valueOf.
    					flag_next_page = Integer.valueOf(jsonObjt.get("next_page").getAsString());
    				}
        			flag_pages=-1;
    				if(!jsonObjt.get("pages").toString().equals("null")){
    					flag_pages = Integer.valueOf(jsonObjt.get("pages").getAsString());
    				}
        			flag_prev_page=-1;
    				if(!jsonObjt.get("prev_page").toString().equals("null")){
    					flag_prev_page = Integer.valueOf(jsonObjt.get("prev_page").getAsString());
    				}
    				
    				// The title becomes the agency name followed by the total count, e.g. "Name
    				// 42".
    				String total = jsonObjt.get("total_objects").getAsString();
    				ttitulo.setText(CommonSingleton.getInstance().pref.getString("nombre_agencia", "")+" "+total);

        			JsonArray objects = jsonObjt.getAsJsonArray("objects");
        			//Pasamos el array de campos a crear instancias de item y adaptador
        			recargaAgencia(objects);	    				
    			}
    		}else if(error_code == 500){
            	Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
    		}else if(error_code == 401){
        		Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
        		//Borramos credenciales de la sesion anterior
        		credencialesInvalidos();    			
    		}else{
    			Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
    		}
		}else{
			// Covers transport errors and empty bodies.
			Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
		}
    }
    
    /*PETICION DE CONTACT*/
    public void peticionContact(String endpoint) {
        // The reply method is looked up by its exact signature (String, boolean, int). If
        // respuestaContact is renamed, made non-public or changed, getMethod throws, the exception
        // is only logged and no request is sent. No connectivity check is done here.
        HashMap<String, String> data = new HashMap<String, String>();
        @SuppressWarnings("rawtypes")
        Class[] parameterTypes = new Class[] { String.class, boolean.class, int.class };
        try {
        	//La vista en este caso es V_Agencia, cada peticion debe devolver la instancia que la ejecuta 
        	//Para que el de vuelta los datos en la misma llamada que se realizo.	
            java.lang.reflect.Method method1 = V_Agencia.class.getMethod("respuestaContact", parameterTypes);
            //Asinc.
            PeticionContact peticion = new PeticionContact(data,this, CommonSingleton.getInstance().pref.getString("token", ""),method1);
            peticion.execute(getString(R.string.host)+endpoint);
        }catch (NoSuchMethodException e) {
            e.printStackTrace();
        }    	
    }    
    
	//Respuesta Peticion contact a server
	public void respuestaContact(String result, boolean error, int error_code) {
    	// Dismisses the spinner even though none is shown for this request. Success codes,
    	// including 204, need no further action, and codes not listed here are ignored silently.
    	mProgressDialog.dismiss();
    	
    	if(!error && result != null && !"".equals(result)){
    		if(error_code == 200 || error_code == 201 || error_code == 204){
        		//Completamos personalmente
    		}else if(error_code == 500){
            	Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
    		}else if(error_code == 401){
        		Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
        		//Borramos credenciales de la sesion anterior
        		credencialesInvalidos();    			
    		}
    	}
    }
    
    /*PETICION DE FAV*/
    public void peticionFav(String endpoint) {
    	//Comprobamos que haya conexion
        if(!Util.isOnline(this)){
            //No tiene conexion
            //Lanzamos MSG error
            Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
        }else{
	        // Same reflection rule as peticionContact, bound to respuestaFav.
	        HashMap<String, String> data = new HashMap<String, String>();
	        @SuppressWarnings("rawtypes")
	        Class[] parameterTypes = new Class[] { String.class, boolean.class, int.class };
	        try {
	        	//La vista en este caso es V_Agencia, cada peticion debe devolver la instancia que la ejecuta 
	        	//Para que el de vuelta los datos en la misma llamada que se realizo.	
	            java.lang.reflect.Method method1 = V_Agencia.class.getMethod("respuestaFav", parameterTypes);
	            //Asinc.
	            PeticionFav peticion = new PeticionFav(data,this, CommonSingleton.getInstance().pref.getString("token", ""),method1);
	            peticion.execute(getString(R.string.host)+endpoint);
	        }catch (NoSuchMethodException e) {
	            e.printStackTrace();
	        }    	
        }
    }    
    
	//Respuesta Peticion faved/unfaved a server
	public void respuestaFav(String result, boolean error, int error_code) {
    	// A successful reply is read as a map, and its message field is shown to the user as a
    	// toast.
    	if(!error && result != null && !"".equals(result)){
    		if(error_code == 200 || error_code == 201){
    			//Json
            	Gson gson = new GsonBuilder().serializeNulls().create();
            	HashMap<String,Object> data = gson.fromJson(result, HashMap.class);	
            	Toast.makeText(this, data.get("message").toString(), Toast.LENGTH_LONG).show();
    		}else if(error_code == 500){
            	Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
    		}else if(error_code == 401){
        		Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
        		//Borramos credenciales de la sesion anterior
        		credencialesInvalidos();    			
    		}
    	}
    }    
    
	/**
	 * The DTO is updated before the server answers, and a new adapter is built with the list's
	 * scroll state saved and restored so the list does not jump to the top. The new adapter is
	 * kept in a local variable; the adapt field still holds the one from page 1.
	 */
	public void updateFav(int position, boolean is_fav, String tipo_inmueble, String id) {
		//Actualizando vista
		values_agencia.get(position).is_fav=!is_fav;
		AgenciaItemAdapter adapt = new AgenciaItemAdapter(getApplicationContext(), R.layout.lista_search, values_agencia,myHeight,myWidth,this);

	    Parcelable state = listaAgencia.onSaveInstanceState();
	    listaAgencia.setAdapter(adapt);
	    if(state!=null){
	    	listaAgencia.onRestoreInstanceState(state);
	    }
	    
		//Cargamos peticion de fav/unfav
		String endpoint;
		// The endpoint is chosen from the state before the flip: a listing that was not faved
		// (false) becomes faved locally and calls ep_fav; a faved one calls ep_unfav.
		if(is_fav==false){
			endpoint = getString(R.string.ep_fav);
		}else{
			endpoint = getString(R.string.ep_unfav);
		}	
		endpoint = endpoint.replace("{id}",id);
        peticionFav(endpoint);
	}
	
    /*PETICION DE SHARE*/
    public void peticionShare(String endpoint) {
    	//Comprobamos que haya conexion
        if(!Util.isOnline(this)){
            //No tiene conexion
            //Lanzamos MSG error
            Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
        }else{
	        // Same reflection rule as peticionContact, bound to respuestaShare.
	        HashMap<String, String> data = new HashMap<String, String>();
	        @SuppressWarnings("rawtypes")
	        Class[] parameterTypes = new Class[] { String.class, boolean.class, int.class };
	        try {
	        	//La vista en este caso es V_Agencia, cada peticion debe devolver la instancia que la ejecuta 
	        	//Para que el de vuelta los datos en la misma llamada que se realizo.	
	            java.lang.reflect.Method method1 = V_Agencia.class.getMethod("respuestaShare", parameterTypes);
	            //Asinc.
	            PeticionShare peticion = new PeticionShare(data,this, CommonSingleton.getInstance().pref.getString("token", ""),method1);
	            peticion.execute(getString(R.string.host)+endpoint);
	        }catch (NoSuchMethodException e) {
	            e.printStackTrace();
	        }    	
        }
    }    
    
	//Respuesta Peticion share a server
	public void respuestaShare(String result, boolean error, int error_code) {
    	// Works like respuestaContact: 200, 201 and 204 need nothing, 500 shows the server text
    	// and 401 ends the session.
    	mProgressDialog.dismiss();
    	
    	if(!error && result != null && !"".equals(result)){
    		if(error_code == 200 || error_code == 201 || error_code == 204){
        		//Completamos personalmente
    		}else if(error_code == 500){
            	Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
    		}else if(error_code == 401){
        		Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
        		//Borramos credenciales de la sesion anterior
        		credencialesInvalidos();    			
    		}
    	}
    }
        
    /*METODO PARA VOLVER LAS CREDENCIALES A NIL Y RETORNAR A REGISTRO*/ 
    public void credencialesInvalidos(){
   		//Borramos credenciales
		SharedPreferences.Editor ed = CommonSingleton.getInstance().pref.edit();
        // Logging out keeps registered as true and only clears the session data, so the user goes
        // to login rather than registration.
        ed.putBoolean("registered",true);   
        ed.putBoolean("logged",false);
        ed.putString("token","");
        ed.putString("name","");
        ed.putString("email","");
        ed.putString("phone_number","");
        ed.putString("postal_code","");
        ed.putString("surname","");
        ed.commit();
        
		//V_Login
		Intent i = new Intent(getApplicationContext(), V_Login.class);
		// NEW_TASK together with CLEAR_TASK empties the back stack, so login becomes the only
		// screen and back cannot return here.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
		finish();  	
    }
}
