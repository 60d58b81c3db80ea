/*
 * Shows the signed-in user's saved properties in a grid and lets them open one or toggle its saved
 * state. On creation the screen sizes its header and grid from the stored screen dimensions, shows
 * a blocking loading dialog and requests the list with the stored token. respuestaFavs turns the
 * reply into DTOfavorites entries through recargaFavoritos and rebuilds the grid adapter.
 * updateFav sends a save or unsave call whose reply, in respuestaFav, reloads the whole list. A
 * 401 reply on either path clears the stored session and sends the user to V_Login.
 */
package ui;

import anal.AnalyticsApplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dto.DTOfavorites;

import es.solbemex.and.R;

import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import lista.GridItemAdapter;

import net.PeticionFav;
import net.PeticionFavs;

import util.CommonSingleton;
import util.Util;

public class V_Favorites extends Activity{
	/**
	 * Backing list for the grid; positions passed to the click listener and to updateFav index
	 * into it, so it is replaced only together with a new adapter.
	 */
	ArrayList<DTOfavorites> favs;
	GridView grid;
	private ProgressDialog mProgressDialog;
	AnalyticsApplication application1;
    private int myWidth,myHeight;
    RelativeLayout relbarra;
    TextView ttitulo,tnumfav;
    Button batras;
    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Screen dimensions come from the singleton and must be read before adjust(), which sizes
		// every view from them.
		myHeight =  CommonSingleton.getInstance().myHeight;
		myWidth =  CommonSingleton.getInstance().myWidth;
		setContentView(R.layout.v_favorites);
		application1 = (AnalyticsApplication) getApplication();
		application1.getDefaultTracker();
		init();
		adjust();
		
		ttitulo.setText("Mis favoritos");
		
		createLoadingView();
		// Until a reply arrives the grid holds the empty list set below and the counter shows "0".
		peticionFavs();
		favs = new ArrayList<DTOfavorites>();
		grid.setAdapter(new GridItemAdapter(this,favs,myHeight,myWidth,this));
	}
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    // The menu key returns false so the system still handles it; back closes with a fade, and
	    // every other key is reported as consumed.
	    boolean handled = true;
	    if(keyCode == KeyEvent.KEYCODE_MENU){
	    	handled = false;
	    }
	    else if(keyCode == KeyEvent.KEYCODE_BACK){
	    	finish();
	    	overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
	    }
	    return handled;
	}
	
	private void createLoadingView(){
		// The translucent fullscreen theme with a non-cancelable dialog blocks the screen until
		// one of the response paths dismisses it.
		mProgressDialog = new ProgressDialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mProgressDialog.setMessage("Cargando ...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.show();
		// The layout is swapped in after show(), because ProgressDialog builds its own content
		// when first shown and would replace one set earlier.
		mProgressDialog.setContentView(R.layout.v_loading);
	}
	
	public void recargaFavoritos(JsonArray objects){
		favs = new ArrayList<DTOfavorites>();
		
		for(int i=0;i<objects.size();i++){
			JsonObject aux = objects.get(i).getAsJsonObject();
			String desc = "Sin nombre";
			// With nulls serialized, a JSON null name prints as "null", so such entries get the
			// placeholder label.
			if(!aux.get("name").toString().equals("null"))
				desc = aux.get("name").getAsString();
			String price = "0";
			// Prices may arrive as numbers or numeric strings, for example "250000.0"; the locale
			// integer formatter rounds them into something like "250,000".
			if(!aux.get("price").toString().equals("null")){
				price = aux.get("price").getAsString();
			}
			// A missing-value price stays "0", which formats to "0".
			double iprice = Double.valueOf(price);
			String sprice = NumberFormat.getIntegerInstance().format(iprice);
			// The raw JSON text is compared, so only the literal true marks a sale; false or null
			// mean rental.
			String tipo_oferta = aux.get("tipo_oferta").toString();
			String soferta = "en alquiler";	
			if(tipo_oferta.equals("true"))
				soferta = "en venta";
			JsonArray arr_photos = aux.getAsJsonArray("photos");
			String url_photo = "";
			// Only the first photo is used, and spaces are escaped, so "a/b c.jpg" becomes
			// "a/b%20c.jpg".
			if(arr_photos.size() > 0){
				url_photo = arr_photos.get(0).getAsJsonObject().get("url").getAsString();
				url_photo = url_photo.replace(" ", "%20");
			}
			String tipo_inmueble = aux.get("inmueble_type").getAsString();
			// toString gives the JSON text, so a numeric id 42 becomes "42"; it is later put into
			// endpoint paths.
			String id = aux.get("id").toString();
			// Every entry from this list starts as favourited; updateFav flips the flag locally.
			favs.add(new DTOfavorites(url_photo,sprice,soferta,desc,true,id,tipo_inmueble));
		}
		
		grid.setAdapter(new GridItemAdapter(this,favs,myHeight,myWidth,this));
		// The listener reads favs at click time, so it follows the list built here.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				goInmueble(favs.get(position).tipo_inmueble,favs.get(position).id_inmueble,favs.get(position).is_fav);
			}
		});
		tnumfav.setText(""+favs.size());
	}
	
	public void goInmueble(String tipo_inmueble,String id,boolean is_fav){
		// The detail screen takes its property type and id from shared preferences; commit()
		// writes them synchronously before V_Detail starts.
		SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
		editor.putString("detail_tipo_inmueble", tipo_inmueble);
		editor.putString("detail_id", id);
		editor.commit();
		Intent i = new Intent(getApplicationContext(), V_Detail.class);
		// The saved state travels as an int extra, 1 for saved and 0 otherwise.
		if(is_fav)
			i.putExtra("is_faved", 1);
		else
			i.putExtra("is_faved", 0);
        startActivity(i);
        overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
	}
	
	/**
	 * The flag is flipped and the grid redrawn before the request so the icon changes at once;
	 * is_fav is the state before the tap.
	 */
	public void updateFav(int position,boolean is_fav,String tipo_inmueble,String id){
		favs.get(position).is_fav = !is_fav;
		grid.setAdapter(new GridItemAdapter(this,favs,myHeight,myWidth,this));
		
		String endpoint = getString(R.string.ep_fav);
		// A currently saved item gets the unsave endpoint, otherwise the save one; "{id}" in the
		// string resource is replaced by the id.
		if(is_fav)
			endpoint = getString(R.string.ep_unfav);
		endpoint = endpoint.replace("{id}", id);
		peticionFav(endpoint);
	}
	
	private void init(){
		relbarra = (RelativeLayout)findViewById(R.id.relbarra);
		ttitulo = (TextView)findViewById(R.id.ttitulo);
		tnumfav = (TextView)findViewById(R.id.tnumfav);
		batras = (Button)findViewById(R.id.batras);
		// Closing happens on ACTION_DOWN, not on release; returning false leaves the event
		// unconsumed.
		batras.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					finish();
					overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
				}
				return false;
			}
		});
		grid = (GridView)findViewById(R.id.grid);
	}
	
	private void adjust(){
		Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
		Typeface type3 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-Light.ttf");
		
		// Sizes are fractions of the screen; with 1080 by 1920 the bar is 1080 by 160, the back
		// button 108 square with a 19 px top margin.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth,myHeight/12);
		relbarra.setLayoutParams(params);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.topMargin = myHeight/100;
		batras.setLayoutParams(params1);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params2.topMargin = myHeight/50;
		ttitulo.setLayoutParams(params2);
		// Text size is given in pixels, so at width 1080 the title is 64 px (1080*6/100 truncated)
		// and the counter 54 px.
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		ttitulo.setTypeface(type1);
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(tnumfav.getLayoutParams());
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params3.topMargin = myHeight/50;	
		params3.rightMargin = myWidth/30;
		tnumfav.setLayoutParams(params3);
		tnumfav.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*5/100);
		tnumfav.setTypeface(type3);
		tnumfav.setText("0");
		
		// At 1080 by 1920 the grid is 1026 by 1728, centred below the bar.
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(myWidth-myWidth/20,myHeight-myHeight/10);
		params4.topMargin = myHeight/50;
		params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params4.addRule(RelativeLayout.BELOW,relbarra.getId());
		grid.setLayoutParams(params4);
	}
	
	public void peticionFavs(){
		boolean netStat = Util.isOnline(this);
		// With no connection the toast is shown and the loading dialog closed; the session is kept.
		if(!netStat){
			mProgressDialog.dismiss();
			Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
		}
		else{	
			HashMap<String, String> data = new HashMap<String,String>();
			// The request sends an empty parameter map and the stored token, which is empty when
			// none is saved.
			PeticionFavs peticion = new PeticionFavs(data,this,CommonSingleton.getInstance().pref.getString("token", ""));
			peticion.execute(getString(R.string.host)+getString(R.string.ep_favs));
		}
	}
	public void respuestaFavs(String result,boolean error,int error_code){   
		// The dialog is dismissed first; replies with error set, an empty body or another status
		// only show a message.
		mProgressDialog.dismiss();
		
		if (!error){
			if(result != null && !"".equals(result)){
				if(error_code == 200 || error_code == 201){
					Gson gson = new GsonBuilder().serializeNulls().create();
					JsonElement object = gson.fromJson(result, JsonElement.class);
					// A successful body must be a JSON object holding an "objects" array of
					// favourites.
					JsonArray objects = object.getAsJsonObject().getAsJsonArray("objects");
					
					recargaFavoritos(objects);
				}
				else if(error_code == 500){
					Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
				}
				else if(error_code == 401){
					Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
					// Session handling ends this screen and opens the login screen.
					credencialesInvalidos();
				}
				else{
					Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
				}
			}
			else{
				Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
			}
		}
		else{
			Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
		}
	}
	public void peticionFav(String endpoint){
		boolean netStat = Util.isOnline(this);
		if(!netStat){
			Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
		}
		else{	
			HashMap<String, String> data = new HashMap<String,String>();
			// The request calls back into respuestaFav through reflection
			Class<?>[] parameterTypes = new Class<?>[]{ String.class,boolean.class,int.class};
			Method method1;
			try {
				method1 = V_Favorites.class.getMethod("respuestaFav",parameterTypes);
				// The method found above is passed to the request together with this activity as
				// the target for the reply.
				PeticionFav peticion = new PeticionFav(data,this,CommonSingleton.getInstance().pref.getString("token", ""),method1);
				peticion.execute(getString(R.string.host)+endpoint);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}	
		}
	}
	/**
	 * Unlike respuestaFavs it leaves the loading dialog alone, and errors, empty bodies and
	 * statuses other than 200, 201, 500 and 401 show nothing.
	 */
	public void respuestaFav(String result,boolean error,int error_code){
		if (!error){
			if(result != null && !"".equals(result)){
				if(error_code == 200 || error_code == 201){
					Gson gson = new GsonBuilder().serializeNulls().create();
					// The body is read as a flat map and its "message" text is shown; the list is
					// then fetched again so the grid matches the server.
					HashMap<String, String> response = gson.fromJson(result, HashMap.class);
					Toast.makeText(this, response.get("message").toString(), Toast.LENGTH_LONG).show();
					peticionFavs();
				}
				else if(error_code == 500){
					Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
				}
				else if(error_code == 401){
					Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
					credencialesInvalidos();
				}
			}
		}
	}
	/**
	 * Clears the stored session fields while keeping the user marked as registered, then starts
	 * login in a cleared task so the back button cannot return to signed-in screens.
	 */
	public void credencialesInvalidos(){
		SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
		editor.putBoolean("registered",true);
		editor.putBoolean("logged",false);
		editor.putString("token", "");
		editor.putString("name", "");
		editor.putString("email", "");
		editor.putString("phone_number", "");
		editor.putString("postal_code", "");
		editor.putString("surname", "");
		editor.commit();

		Intent i = new Intent(getApplicationContext(), V_Login.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
		finish();
	}
}
