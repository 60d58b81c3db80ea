/*
 * Shows the user's saved searches as a list, edits them and opens the search results for one of
 * them. onCreate builds the screen, shows the loading overlay and asks the server for the
 * searches; respuestaSearches parses the reply, and recargaSearches turns each JSON object into a
 * row for the adapter. Rename and delete start from a dialog, send a request, and the reply
 * handler shows a confirmation and reloads the list. goMiBusqueda copies a saved search's filters
 * into shared preferences and opens V_Searches. A location client keeps the last known position,
 * which is used only when a saved search has no named zone. Every request must follow
 * createLoadingView, because the offline branch and each reply handler dismiss mProgressDialog.
 */
package ui;

import anal.AnalyticsApplication;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dto.DTOmibusqueda;
import es.solbemex.and.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import lista.MiBusquedaItemAdapter;

import net.PeticionSearchDelete;
import net.PeticionSearchRename;
import net.PeticionSearches;

import util.CommonSingleton;
import util.Util;

/**
 * The activity handles the result of the location settings check (onResult), location updates and
 * the connection callbacks of the location client. It is also passed as the callback object to the
 * three request classes and to the list adapter.
 */
public class V_MisBusquedas extends Activity implements ResultCallback<LocationSettingsResult>, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    
    /**
     * Screen width and height in pixels, copied from CommonSingleton in onCreate. Every size in
     * adjust and in the dialogs is a fraction of them, so they must be set before adjust or the
     * adapter run.
     */
    private int myWidth, myHeight;
    
    //CUSTOM DIALOG
  	private Dialog dialog;
    
    
	/**
	 * Top bar, list, back button and title, all found in init. adjust resizes them, so it must run
	 * after init.
	 */
	RelativeLayout relbarra;
	ListView listaBusquedas;
	Button batras;
	TextView ttitulo;
	
	/**
	 * Replaced by each createLoadingView call. It is not cancelable, so only a dismiss() from the
	 * offline branches or the reply handlers removes it.
	 */
	private ProgressDialog mProgressDialog;
	
	//GPS y GoogleLocationService
	GoogleApiClient mGoogleApiClient;
	/**
	 * High accuracy, a 10000 ms interval and a 5000 ms fastest interval. It is built only when
	 * mGoogleApiClient is still null, together with the client.
	 */
	private LocationRequest mLocationRequest;
	/**
	 * Written by onConnected and onLocationChanged. It is read only in goMiBusqueda, when a saved
	 * search has no zone list; while it is null, 0,0 is stored.
	 */
	Location mLastLocation;
	/**
	 * Built from mLocationRequest in buildLocationSettingsRequest and sent by
	 * checkLocationSettings, so it is null until those two run in onCreate.
	 */
	protected LocationSettingsRequest mLocationSettingsRequest;
	/**
	 * Request code passed to startResolutionForResult, so the result of the system's location
	 * settings dialog can be matched to this request.
	 */
	protected final static int REQUEST_CHECK_SETTINGS = 1;
	
	
	AnalyticsApplication application1;
	
	/**
	 * Backs the list adapter. recargaSearches replaces it with a new list and a new adapter
	 * instead of changing the old list.
	 */
	ArrayList<DTOmibusqueda> values_searches;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // On Android a window feature must be requested before any content is added, so this has
	    // to precede setContentView.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Read before adjust and before the adapter is built, because both size views from these
		// two values.
		myHeight = CommonSingleton.getInstance().myHeight;
		myWidth = CommonSingleton.getInstance().myWidth;
	    
	    setContentView(R.layout.v_mis_busquedas);
        
	    application1 = (AnalyticsApplication) getApplication();
	    application1.getDefaultTracker();
	    
	    // init must come first: adjust uses relbarra, batras, ttitulo and listaBusquedas, which
	    // init looks up.
	    init();
	    
	    adjust();
	    // The title is set in code after adjust, which changes only its position, size and font.
	    ttitulo.setText("Mis búsquedas");
	    
	    // The overlay has to exist before the request, since peticionSearches dismisses it at once
	    // when offline and respuestaSearches dismisses it on any reply.
	    createLoadingView();
	    
	    peticionSearches();
	    
	    // An empty list gives the ListView an adapter until the server reply arrives and
	    // recargaSearches installs a new one.
	    values_searches = new ArrayList<DTOmibusqueda>();
	    
	    
	    for (int star = 0; star < 6; star ++) {
	    	
	    }
	    
		
		// The adapter gets the row layout, the list, the screen size and this activity.
		MiBusquedaItemAdapter adapt = new MiBusquedaItemAdapter(this, R.layout.lista_mis_busquedas, values_searches, myHeight, myWidth, this);
	    listaBusquedas.setAdapter(adapt);
		
	    
	    //GPS LOCATION SERVICE
		// Build the Api for Location Service request
		if (mGoogleApiClient == null) {
			// Built only once per activity instance. onStart connects it, and onConnected then
			// reads the last known location.
			mGoogleApiClient = new GoogleApiClient.Builder(this)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API)
					.build();
			// Create a new global location parameters object
			mLocationRequest = LocationRequest.create()
					// Use high accuracy
					.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
					// Set the update interval
					.setInterval(10000L)
					// Set the fastest update interval
					.setFastestInterval(5000L);

			// buildLocationSettingsRequest needs mLocationRequest, which is set just above, and
			// checkLocationSettings needs the settings request it builds, so the order matters.
			// The check reports back through onResult.
			buildLocationSettingsRequest();
			checkLocationSettings();
		}
	}
	
	@Override
	protected void onStart() {
		// Each start connects the client; onStop disconnects it again, so location is tracked only
		// while the screen is visible.
		mGoogleApiClient.connect();
		super.onStart();
	}

	@Override
	protected void onStop() {
		mGoogleApiClient.disconnect();
		super.onStop();
	}
	
    @Override
    protected void onResume() {
        // Location updates start here only when the client is already connected at this point;
        // otherwise they start from onResult after a successful settings check.
        mGoogleApiClient.connect();

        if (mGoogleApiClient.isConnected()) { startLocationUpdates(); }
        super.onResume();
    }
    
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The menu key returns false, so the system handles it. Back closes the screen with a
		// fade. Every key, back included, other than menu returns true and counts as handled.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return false;
		} else if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			this.finish();
			overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
		}
		return true;
	}
	
	private void createLoadingView(){
       
		
		// The translucent full-screen theme lets the list show behind the overlay. The layout
		// v_loading is set after show() and replaces the dialog's default spinner view, so the
		// message set below does not appear.
		mProgressDialog = new ProgressDialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mProgressDialog.setMessage("Cargando ...");
	    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    mProgressDialog.setCancelable(false);
	    mProgressDialog.setIndeterminate(true);
	    mProgressDialog.show();
		mProgressDialog.setContentView(R.layout.v_loading);
	}
	
	/**
	 * Turns the "objects" array of the server reply into one row per saved search and installs a
	 * new adapter. Each object must hold every key read below: a missing key makes get() return
	 * null, while a JSON null becomes a JsonNull whose toString() is "null", which the checks
	 * below test for.
	 */
	public void recargaSearches(JsonArray objects) {
		values_searches = new ArrayList<DTOmibusqueda>();
	    
    	for (int s = 0; s < objects.size(); s++) {
    		
    		JsonObject aux = objects.get(s).getAsJsonObject();
	    	
    		// A name that is JSON null shows as "Sin nombre". A name equal to the text "null" is
    		// not caught, because toString() keeps its quotes: "\"null\"".
    		String desc = "Sin nombre";
    		if (!aux.get("name").toString().equals("null")) {
    			desc = aux.get("name").getAsString();
    		}
    		
    		// toString() of the JSON value: true gives "true" and so "Compra"; false, null or
    		// anything else gives "Alquiler".
    		String tipo_oferta = aux.get("tipo_oferta").toString();
    		
    		String soferta = "Alquiler";
    		if (tipo_oferta.equals("true")) soferta = "Compra";
    		
    		String stipo = aux.get("inmueble_type").getAsString();
    		// Maps the type text to an index from 0 to 5. An unknown text stays 0, but the row
    		// still shows the raw text stipo.
    		int tipo = 0;
    		if (stipo.equals("vivienda")) tipo=0;
    		else if (stipo.equals("oficina")) tipo=1;
    		else if (stipo.equals("nave")) tipo=2;
			else if (stipo.equals("garaje")) tipo=3;
			else if (stipo.equals("edificio")) tipo=4;
			else if (stipo.equals("terreno")) tipo=5;
    		
    		// Default shown when no zone list is set. Only the first non-null list is used, in
    		// this order: districts, municipios, provincias, postal_codes. An empty list keeps the
    		// default.
    		String szona = "cerca de mí";
    		
    		// Example: districts ["Centro","Retiro"] gives "zona personalizada Madrid", and
    		// ["Centro"] gives "Centro". Only a list with more than one entry from the districts
    		// or postal_codes keys gets the word Madrid.
    		if (!aux.get("districts").toString().equals("null")) {
    			JsonArray dists = aux.get("districts").getAsJsonArray();
    			if (dists.size() > 1) {
    				szona = "zona personalizada Madrid";
    			} else if (dists.size() == 1) {
    				szona = dists.get(0).getAsString();
    			}
    		} else if (!aux.get("municipios").toString().equals("null")) {
    			JsonArray dists = aux.get("municipios").getAsJsonArray();
    			if (dists.size() > 1) {
    				szona = "zona personalizada";
    			} else if (dists.size() == 1) {
    				szona = dists.get(0).getAsString();
    			}
    		} else if (!aux.get("provincias").toString().equals("null")) {
    			JsonArray dists = aux.get("provincias").getAsJsonArray();
    			if (dists.size() > 1) {
    				szona = "zona personalizada";
    			} else if (dists.size() == 1) {
    				szona = dists.get(0).getAsString();
    			}
    		} else if (!aux.get("postal_codes").toString().equals("null")) {
    			JsonArray postal = aux.get("postal_codes").getAsJsonArray();
    			if (postal.size() > 1) {
    				szona = "zona personalizada Madrid";
    			} else if (postal.size() == 1) {
    				szona = postal.get(0).getAsString();
    			}
    		}
    		
    		// toString() of the JSON value: a number 42 gives "42", while a string id would keep
    		// its quotes and give "\"42\"". This text is later put into the request URL.
    		String id = aux.get("id").toString();
    		
    		// Example: "Compra, vivienda, Centro". The second line is fixed text, joined to this
    		// one with "\n" to form the row's subtitle.
    		String linea1 = soferta + ", " + stipo + ", " + szona;
	    	
	    	String linea2 = "Precio, metros, características";
	    	
	    	// The row keeps the whole JSON object aux along with its title, subtitle, id and type
	    	// index, the index sent as a string such as "3".
	    	values_searches.add(new DTOmibusqueda (
		    		desc,
		    		linea1 + "\n" + linea2,
		    		id,
		    		tipo + "",
		    		aux
	    		)
	    		);
		}	    	
	    	
		// A new adapter is set for every reload, so the list shows exactly the new
		// values_searches.
		MiBusquedaItemAdapter adapt = new MiBusquedaItemAdapter(this, R.layout.lista_mis_busquedas, values_searches, myHeight, myWidth, this);
		listaBusquedas.setAdapter(adapt);
	}
	
	/**
	 * Muestra el diálogo para renombrar la búsqueda
	 */
	public void goRename(String id, String tipo, String nombre) {
		// tipo is the index text "0" to "5" stored in the row; the rename dialog turns it back
		// into inmueble_type.
		cargaDialogNombre(id, tipo, nombre);
	}
	
	/**
	 * Muestra el diálogo para eliminar la búsqueda
	 */
	public void goDelete(String id, String tipo, String nombre) {
		// Only the id is used for the delete; tipo and nombre are passed on to the dialog.
		cargaDialogEliminar(id, tipo, nombre);
	}
	
	/*
	 * Guarda los filtros de la búsqueda en preferencias y abre los resultados
	 */
	public void goMiBusqueda(JsonObject aux) {
		
		// Every filter below goes into one editor that is committed once at the end. With filter
		// and refresh set to true, V_Searches reads these values when it starts.
		SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
		editor.putBoolean("filter", true);
		editor.putBoolean("refresh", true);
		
		//REGIMEN
		String tipo_oferta = aux.get("tipo_oferta").toString();
		int regimen;
		
		// regimen 0 means buying (tipo_oferta true) and 1 means renting. This matches the Compra
		// and Alquiler labels in recargaSearches.
		if (tipo_oferta.equals("true")) {
			editor.putInt("regimen", 0);
			regimen = 0;
		} else {
			editor.putInt("regimen", 1);
			regimen = 1;
		}
		
		//TIPO
		String tipo_inmueble = aux.get("inmueble_type").getAsString();
		int tipo;
		// Same type index as in recargaSearches. An unknown text falls back to 0, so the mask
		// branches below treat it as a home.
		if (tipo_inmueble.equals("vivienda")) tipo = 0;
		else if (tipo_inmueble.equals("oficina")) tipo = 1;
		else if (tipo_inmueble.equals("nave")) tipo = 2;
		else if (tipo_inmueble.equals("garaje")) tipo = 3;
		else if (tipo_inmueble.equals("edificio")) tipo = 4;
		else if (tipo_inmueble.equals("terreno")) tipo = 5;
		else tipo = 0;
		
		editor.putInt("tipo", tipo);
		
		//ZONA
		String zona = "";
		// Same zone priority as in recargaSearches, but an empty list is allowed here and stores
		// zona "". The zone is stored in the form V_Search writes it ("barrio, distrito, Madrid",
		// "distrito, Madrid", "isla, Isla", "municipio, provincia", "provincia, Provincia"). With a
		// named zone, lat and lon are reset to 0.
		if (!aux.get("districts").toString().equals("null")) {
			JsonArray dists = aux.get("districts").getAsJsonArray();
			if (dists.size() > 0) {
				if (!aux.get("barrios").toString().equals("null")) {
					zona = aux.get("barrios").getAsJsonArray().get(0).getAsString() + ", ";
				}
				
				if (aux.get("provincias").toString().equals("null")) {
					zona = zona + dists.get(0).getAsString() + ", Isla";
				} else {
					zona = zona + dists.get(0).getAsString() + ", Madrid";
				}
			}
			editor.putString("zona", zona);
			editor.putFloat("lat", 0);
			editor.putFloat("lon", 0);
		} else if (!aux.get("municipios").toString().equals("null")) {
			JsonArray dists = aux.get("municipios").getAsJsonArray();
			if (dists.size() > 0) {
				zona = dists.get(0).getAsString();
				
				// Example: municipios ["Getafe"] and provincias ["Madrid"] give "Getafe, Madrid".
				// With provincias null it stays "Getafe".
				if (!aux.get("provincias").toString().equals("null")) {
					zona = zona + ", " + aux.get("provincias").getAsJsonArray().get(0).getAsString();
				}
			}
			editor.putString("zona", zona);
			editor.putFloat("lat", 0);
			editor.putFloat("lon", 0);
		} else if (!aux.get("provincias").toString().equals("null")) {
			JsonArray dists = aux.get("provincias").getAsJsonArray();
			if (dists.size() > 0) {
				// Example: provincias ["Toledo"] gives "Toledo, Provincia".
				zona = dists.get(0).getAsString() + ", Provincia";
			}
			editor.putString("zona", zona);
			editor.putFloat("lat", 0);
			editor.putFloat("lon", 0);
		} else if (!aux.get("postal_codes").toString().equals("null")) {
			JsonArray postal = aux.get("postal_codes").getAsJsonArray();
			if (postal.size() > 0) {
				zona = postal.get(0).getAsString();
			}
			editor.putString("zona", zona);
			editor.putFloat("lat", 0);
			editor.putFloat("lon", 0);
		} else {
			// No zone list at all: the search is around the device, so the last known position is
			// stored. SharedPreferences has no double type, hence the float cast. Without a fix
			// yet, lat and lon stay 0.
			float lat = 0;
			float lon = 0;
			
			if (mLastLocation != null) {
				//Obtenemos los datos de latitud y longitud
				double longitude = mLastLocation.getLongitude();
				double latitude = mLastLocation.getLatitude();
				
				lat = (float) latitude;
				lon = (float) longitude;
			}
			
			editor.putString("zona", "");
			editor.putFloat("lat", lat);
			editor.putFloat("lon", lon);
		}
		
		//TIPO VIVIENDA
		int tipo_vivienda = -1;
		
		// Only the first non-null flag, in this order, is kept. A search with both flat and duplex
		// set stores 1. With none set, -1 is stored.
		if (!aux.get("house").toString().equals("null")) {
			tipo_vivienda = 0;
		} else if (!aux.get("flat").toString().equals("null")) {
			tipo_vivienda = 1;
		} else if (!aux.get("loft").toString().equals("null")) {
			tipo_vivienda = 2;
		} else if (!aux.get("study").toString().equals("null")) {
			tipo_vivienda = 3;
		} else if (!aux.get("ground_floor").toString().equals("null")) {
			tipo_vivienda = 4;
		} else if (!aux.get("first_floor").toString().equals("null")) {
			tipo_vivienda = 5;
		} else if (!aux.get("duplex").toString().equals("null")) {
			tipo_vivienda = 6;
		} else if (!aux.get("attic").toString().equals("null")) {
			tipo_vivienda = 7;
		}
		
		editor.putInt("tipo_vivienda", tipo_vivienda);
		
		//Nº HABITACIONES
		int n_rooms = 0;
		
		if (!aux.get("n_rooms").toString().equals("null")) {
			// The value is read as text, then parsed: 3 or "3" gives 3. Text that is not an
			// integer, such as "2.5", makes Integer.valueOf throw NumberFormatException.
			n_rooms = Integer.valueOf(aux.get("n_rooms").getAsString());
		}
		
		editor.putInt("num_habitaciones", n_rooms);
		
		//Nº BAÑOS
		int n_bathrooms = 0;
		
		if (!aux.get("n_bathrooms").toString().equals("null")) {
			n_bathrooms = Integer.valueOf(aux.get("n_bathrooms").getAsString());
		}
		
		editor.putInt("num_banos", n_bathrooms);
		
		//ESTADO
		int status = -1;
		
		// status and since_date default to -1, while rooms and baths default to 0. Their texts map
		// back to the indexes V_Searches sends them from.
		if (!aux.get("status").toString().equals("null")) {
			// Example: "OK" gives 1 and "NEEDS_FIXING" gives 2. A text not in the list gives -1,
			// the same as no status.
			status = Arrays.asList("NEW", "OK", "NEEDS_FIXING").indexOf(aux.get("status").getAsString());
		}
		
		editor.putInt("estado", status);
		
		//FECHA
		int fecha = -1;
		
		if (!aux.get("since_date").toString().equals("null")) {
			// Example: "PAST_WEEK" gives 2. An empty string maps to index 0, and any unknown text
			// to -1.
			fecha = Arrays.asList("", "PAST_MONTH", "PAST_WEEK", "PAST_TWO_DAYS").indexOf(aux.get("since_date").getAsString());
		}
		
		editor.putInt("fecha", fecha);
		
		//PRECIO, METROS Y RADIO (the radius from the saved box, 0.009 degrees of latitude a km)
		int num_precio = 0;
		
		// Price and area default to 0 when absent. getAsInt reads the JSON number as an int.
		if (!aux.get("max_price").toString().equals("null")) {
			num_precio = aux.get("max_price").getAsInt();
		}
		
		editor.putInt("num_precio", num_precio);
		
		int num_metros = 0;
		
		if (!aux.get("min_area").toString().equals("null")) {
			num_metros = aux.get("min_area").getAsInt();
		}
		
		editor.putInt("num_metros", num_metros);
		
		// Example: max_lat minus min_lat equal to 0.045 gives 0.045 / 0.009 = 5, so num_radio is
		// 5. Only min_lat is tested, so max_lat must be present whenever min_lat is. Without a box
		// the radius is 1.
		int num_radio = 1;
		
		if (!aux.get("min_lat").toString().equals("null")) {
			num_radio = (int) Math.round((aux.get("max_lat").getAsDouble() - aux.get("min_lat").getAsDouble()) / 0.009);
		}
		
		editor.putInt("num_radio", num_radio);
		
		
		//MASCARAS
		editor.putBoolean("mascar0", false);
		editor.putBoolean("mascar1", false);
		editor.putBoolean("mascar2", false);
		editor.putBoolean("mascar3", false);
		editor.putBoolean("mascar4", false);
		editor.putBoolean("mascar5", false);
		editor.putBoolean("mascar6", false);
		editor.putBoolean("mascar7", false);
		editor.putBoolean("mascar8", false);
		editor.putBoolean("mascar9", false);
		editor.putBoolean("mascar10", false);
		editor.putBoolean("mascar11", false);
		editor.putBoolean("mascar12", false);
		editor.putBoolean("mascar13", false);
		
		// The meaning of each mask index depends on the branch. For example, mascar2 is elevator
		// when buying a home and equiped when renting one. Types 1 to 5 ignore regimen.
		if (tipo == 0 && regimen == 0) {
			//COMPRA VIVIENDA
			if (!aux.get("exterior").toString().equals("null")) {
				editor.putBoolean("mascar0", true);
			}
			
			if (!aux.get("interior").toString().equals("null")) {
				editor.putBoolean("mascar1", true);
			}
			
			if (!aux.get("elevator").toString().equals("null")) {
				editor.putBoolean("mascar2", true);
			}
			
			if (!aux.get("balcony").toString().equals("null")) {
				editor.putBoolean("mascar3", true);
			}
			
			if (!aux.get("garden").toString().equals("null")) {
				editor.putBoolean("mascar4", true);
			}
			
			if (!aux.get("terrace").toString().equals("null")) {
				editor.putBoolean("mascar5", true);
			}
			
			if (!aux.get("swimming_pool").toString().equals("null")) {
				editor.putBoolean("mascar6", true);
			}
			
			if (!aux.get("storage").toString().equals("null")) {
				editor.putBoolean("mascar7", true);
			}
			
			if (!aux.get("has_garage").toString().equals("null")) {
				editor.putBoolean("mascar8", true);
			}
			
			if (!aux.get("luxury").toString().equals("null")) {
				editor.putBoolean("mascar9", true);
			}
			
			if (!aux.get("high_ceilings").toString().equals("null")) {
				editor.putBoolean("mascar10", true);
			}
			
			if (!aux.get("urbanization").toString().equals("null")) {
				editor.putBoolean("mascar11", true);
			}
		} else if (tipo == 0 && regimen == 1) {
			//ALQUILER VIVIENDA
			if (!aux.get("exterior").toString().equals("null")) {
				editor.putBoolean("mascar0", true);
			}
			
			if (!aux.get("interior").toString().equals("null")) {
				editor.putBoolean("mascar1", true);
			}
			
			if (!aux.get("equiped").toString().equals("null")) {
				editor.putBoolean("mascar2", true);
			}
			
			if (!aux.get("elevator").toString().equals("null")) {
				editor.putBoolean("mascar3", true);
			}
			
			if (!aux.get("air_cooler").toString().equals("null")) {
				editor.putBoolean("mascar4", true);
			}
			
			if (!aux.get("heating").toString().equals("null")) {
				editor.putBoolean("mascar5", true);
			}
			
			if (!aux.get("kitchen_equiped").toString().equals("null")) {
				editor.putBoolean("mascar6", true);
			}
			
			if (!aux.get("pet_allowed").toString().equals("null")) {
				editor.putBoolean("mascar7", true);
			}
			
			if (!aux.get("balcony").toString().equals("null")) {
				editor.putBoolean("mascar8", true);
			}
			
			if (!aux.get("has_garage").toString().equals("null")) {
				editor.putBoolean("mascar9", true);
			}
			
			if (!aux.get("garden").toString().equals("null")) {
				editor.putBoolean("mascar10", true);
			}
			
			if (!aux.get("terrace").toString().equals("null")) {
				editor.putBoolean("mascar11", true);
			}
			
			if (!aux.get("swimming_pool").toString().equals("null")) {
				editor.putBoolean("mascar12", true);
			}
			
			if (!aux.get("storage").toString().equals("null")) {
				editor.putBoolean("mascar13", true);
			}
			
		} else if (tipo == 2) {
			//NAVE
			if (!aux.get("nave").toString().equals("null")) {
				editor.putBoolean("mascar0", true);
			}
			
			if (!aux.get("local").toString().equals("null")) {
				editor.putBoolean("mascar1", true);
			}
			
			if (!aux.get("mall").toString().equals("null")) {
				editor.putBoolean("mascar2", true);
			}
			
			if (!aux.get("street_faced").toString().equals("null")) {
				editor.putBoolean("mascar3", true);
			}
			
			if (!aux.get("mid_floor").toString().equals("null")) {
				editor.putBoolean("mascar4", true);
			}
			
			if (!aux.get("underground").toString().equals("null")) {
				editor.putBoolean("mascar5", true);
			}
			
			if (!aux.get("transit_zone").toString().equals("null")) {
				editor.putBoolean("mascar6", true);
			}
			
			if (!aux.get("smoke_drain").toString().equals("null")) {
				editor.putBoolean("mascar7", true);
			}
			
			if (!aux.get("corner").toString().equals("null")) {
				editor.putBoolean("mascar8", true);
			}
			
			if (!aux.get("air_cooler").toString().equals("null")) {
				editor.putBoolean("mascar9", true);
			}
			
			if (!aux.get("heating").toString().equals("null")) {
				editor.putBoolean("mascar10", true);
			}
			
			if (!aux.get("bank_property").toString().equals("null")) {
				editor.putBoolean("mascar11", true);
			}
		} else if (tipo == 1) {
			//OFICINAS
			if (!aux.get("exterior").toString().equals("null")) {
				editor.putBoolean("mascar0", true);
			}
			
			if (!aux.get("interior").toString().equals("null")) {
				editor.putBoolean("mascar1", true);
			}
			
			if (!aux.get("clear_view").toString().equals("null")) {
				editor.putBoolean("mascar2", true);
			}
			
			if (!aux.get("partitioned").toString().equals("null")) {
				editor.putBoolean("mascar3", true);
			}
			
			if (!aux.get("elevator").toString().equals("null")) {
				editor.putBoolean("mascar4", true);
			}
			
			if (!aux.get("air_cooler").toString().equals("null")) {
				editor.putBoolean("mascar5", true);
			}
			
			if (!aux.get("heating").toString().equals("null")) {
				editor.putBoolean("mascar6", true);
			}
			
			if (!aux.get("security").toString().equals("null")) {
				editor.putBoolean("mascar7", true);
			}
			
			if (!aux.get("has_garage").toString().equals("null")) {
				editor.putBoolean("mascar8", true);
			}
			
			if (!aux.get("bank_property").toString().equals("null")) {
				editor.putBoolean("mascar9", true);
			}
		} else if (tipo == 3) {
			//GARAJE
			if (!aux.get("motorcycle").toString().equals("null")) {
				editor.putBoolean("mascar0", true);
			}
			
			if (!aux.get("automatic_door").toString().equals("null")) {
				editor.putBoolean("mascar1", true);
			}
			
			if (!aux.get("security_cameras").toString().equals("null")) {
				editor.putBoolean("mascar2", true);
			}
			
			if (!aux.get("bank_property").toString().equals("null")) {
				editor.putBoolean("mascar3", true);
			}
		} else if (tipo == 4) {
			//EDIFICIO
			if (!aux.get("bank_property").toString().equals("null")) {
				editor.putBoolean("mascar0", true);
			}
		} else if (tipo == 5) {
			//TERRENO
			if (!aux.get("bank_property").toString().equals("null")) {
				editor.putBoolean("mascar0", true);
			}
			
			if (!aux.get("urbanizable").toString().equals("null")) {
				editor.putBoolean("mascar1", true);
			}
			
			if (!aux.get("nourbanizable").toString().equals("null")) {
				editor.putBoolean("mascar2", true);
			}
			
			if (!aux.get("urbano").toString().equals("null")) {
				editor.putBoolean("mascar3", true);
			}
		}
		
		// commit() writes to storage before it returns, so V_Searches finds the new values when it
		// starts right after.
		editor.commit();
		
		// This screen stays in the back stack; back in V_Searches returns here.
		Intent i = new Intent(getApplicationContext(), V_Searches.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
	}
	
	/*
	 * INICIALIZACIONES
	 */
	private void init(){
		
		relbarra = (RelativeLayout) findViewById(R.id.relbarra);
		ttitulo = (TextView) findViewById(R.id.ttitulo);
		listaBusquedas = (ListView) findViewById(R.id.listaBusquedas);
		
		
		batras = (Button) findViewById(R.id.batras);
	    // Closes on ACTION_DOWN, at once, with no need to lift the finger. Returning false lets
	    // the button still receive the rest of the gesture.
	    batras.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					V_MisBusquedas.this.finish();
					overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
				}
				return false;
			}
		});
	    
	}
	
	/*
	 * AJUSTES
	 */
	private void adjust(){
		
		//Establecemos la fuente
		Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Black.ttf");
		
		//Ajustamos CUADRO SUPERIOR
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				myWidth, myHeight/12);
		// Example on a 1080 x 1920 screen: the bar is 1080 x 160, the back button 108 x 108 with a
		// 19 px top margin, and the title text 64 px, from integer division 6480 / 100. The list
		// is 1760 px high with a 27 px top margin.
		relbarra.setLayoutParams(params);
		
		//Botón atrás
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				myWidth/10, myWidth/10);
		params1.topMargin = myHeight/100;
		batras.setLayoutParams(params1);
		
		//Ajustamos el texto superior
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params2.topMargin = myHeight/50;
		ttitulo.setLayoutParams(params2);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*6/100);
		ttitulo.setTypeface(type1);
		
		//Ajustamos la lista de búsquedas guardadas
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				myWidth, myHeight - myHeight/12);
		// Places the list under the bar; the bar must keep its id in the layout for this rule to
		// work.
		params3.addRule(RelativeLayout.BELOW, relbarra.getId());
		params3.topMargin = myHeight/70;
		listaBusquedas.setLayoutParams(params3);
	}
	
	/**
     * PETICIÓN DE BÚSQUEDAS
     */
    public void peticionSearches() {
    	
		// Offline: a toast is shown and the overlay is dropped at once, since no reply will come
		// to dismiss it.
		if (!Util.isOnline(this)) {
			// Comprobar de internet
			Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
			
			this.mProgressDialog.dismiss();
		} else {
			HashMap<String, String> data = new HashMap<String, String>();
		
			// The map is empty, so no parameters are sent. The session token comes from
			// preferences, "" if none is stored. The URL is the host string followed by the
			// searches endpoint.
			PeticionSearches peticion = new PeticionSearches(data, this, CommonSingleton.getInstance().pref.getString("token", ""));

	        peticion.execute(new String[] {getString(R.string.host) + getString(R.string.ep_searches)});
		}
    }

    /**
     * 	RESPUESTA DE BÚSQUEDAS
     */
    public void respuestaSearches (String result, boolean error, int error_code) {

    	// The overlay is dismissed first, whatever the outcome. error_code holds the HTTP status.
    	// Only 200 and 201 with a non-empty body reach the parser; a transport error, an empty
    	// body or any other status shows nothing here, unlike the rename and delete handlers.
    	this.mProgressDialog.dismiss();
    	
    	if (!error) {
    		if (result != null && !"".equals(result)) {
    			if (error_code == 200 || error_code == 201) {
    				//Parsear JSON
    				Gson gson = new GsonBuilder().serializeNulls().create();
    				
    				JsonElement object = gson.fromJson(result, JsonElement.class);
    				
    				// The reply must be a JSON object with an "objects" array; its elements go
    				// straight to recargaSearches.
    				JsonArray objects = object.getAsJsonObject().getAsJsonArray("objects");
    				
    				recargaSearches(objects);
    				
    			} else if (error_code == 500) {
        			
        			//Se muestra el error
        			Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
        		} else if (error_code == 401) {
        			Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
        			
        			// A 401 means the token is rejected: credencialesInvalidos clears the session
        			// and moves to login.
        			credencialesInvalidos();
        			
        		}
    		}   		 
    	} 
    }
    
    /**
     * PETICIÓN DE EDICION DE BÚSQUEDAS
     */
    public void peticionSearchRename(HashMap<String, Object> data, String id) {
    	
		// Same offline handling as peticionSearches. The caller has already shown the overlay, so
		// it must be dismissed here.
		if (!Util.isOnline(this)) {
			// Comprobar de internet
			Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
			
			this.mProgressDialog.dismiss();
			
		} else {
			PeticionSearchRename peticion = new PeticionSearchRename(data, this, CommonSingleton.getInstance().pref.getString("token", ""));

	        // Example: id "42" gives host + ep_search + "/42". The id is put into the URL exactly
	        // as stored in the row.
	        peticion.execute(new String[] {getString(R.string.host) + getString(R.string.ep_search) + "/" + id});
		}
    }

    /**
     * 	RESPUESTA DE EDICION DE BÚSQUEDAS
     */
    public void respuestaSearchRename (String result, boolean error, int error_code) {

    	// On success the confirmation dialog opens first, then a new overlay is shown above it and
    	// the list is requested again, so the new name appears once the reply arrives.
    	this.mProgressDialog.dismiss();
    	
    	if (!error) {
    		if (result != null && !"".equals(result)) {
    			if (error_code == 200 || error_code == 201) {
    				
    				cargaDialogConfirmacion();
    				
    				createLoadingView();
    				peticionSearches();
        			
    			} else if (error_code == 500) {
        			
        			//Se muestra el error
        			Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
        		} else if (error_code == 401) {
        			Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
        			
        			credencialesInvalidos();
        			
        		} else {
        			// Any other status, an empty body or a transport error ends with the same
        			// "Imposible conectar" toast.
        			Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
        		}
    		} else {
    			Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
    		}  		 
    	} else {
    		Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
    	}
    }
    
    /**
     * PETICIÓN DE ELIMINAR BÚSQUEDA
     */
    public void peticionSearchDelete(HashMap<String, Object> data, String id) {
    	
		if (!Util.isOnline(this)) {
			// Comprobar de internet
			Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
			
			this.mProgressDialog.dismiss();
			
		} else {
			
			// The data map is empty; the search to delete is given only by the id in the URL.
			PeticionSearchDelete peticion = new PeticionSearchDelete(data, this, CommonSingleton.getInstance().pref.getString("token", ""));

	        peticion.execute(new String[] {getString(R.string.host) + getString(R.string.ep_search) + "/" + id});
		}
    }

    /**
     * 	RESPUESTA DE ELIMINAR BÚSQUEDA
     */
    public void respuestaSearchDelete (String result, boolean error, int error_code) {

    	this.mProgressDialog.dismiss();
    	
    	if (!error) {
    		if (result != null && !"".equals(result)) {
    			// Delete also accepts 204 besides 200 and 201. The body must still be non-empty to
    			// get this far.
    			if (error_code == 200 || error_code == 201 || error_code == 204) {
    				
    				cargaDialogConfirmacion();
    				
    				createLoadingView();
    				peticionSearches();
        			
    			} else if (error_code == 500) {
        			
        			//Se muestra el error
        			Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
        		} else if (error_code == 401) {
        			Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
        			
        			credencialesInvalidos();
        			
        		} else {
        			Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
        		}
    		} else {
    			Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
    		}  		 
    	} else {
    		Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
    	}
    }
    
    /**
     * CREDENCIALES INVÁLIDAS
     */
    public void credencialesInvalidos() {
    	
    	//Borramos los datos de usuario :(
		SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
		// Keeps the device marked as registered but logged out, and blanks the token and the
		// profile fields. commit() writes them before the login screen starts.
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
		// NEW_TASK with CLEAR_TASK empties the back stack, so back from the login screen cannot
		// return to this screen or any earlier one.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
		this.finish();
    }
    
    /*
	 * CARGAMOS EL DIALOG
	 * Cargamos el diálogo que nos permite cambiar el nombre de la búsqueda
	 */
	private void cargaDialogNombre(final String id, final String tipo, final String nombre) {
		
		// Both fonts are loaded from assets each time the dialog opens.
		Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
		Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
		
		dialog = new Dialog(this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_guardar);
		
		//FONDO (ANCHO Y ALTO)
		ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
		// Example on 1080 x 1920: the background is 864 x 672 (480 + 192), and the close button
		// sits at left 864 - 120 = 744 with a 16 px top margin.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				myWidth/5*4, myHeight/4 + myHeight/10);
		fondo.setLayoutParams(params);
		
		TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.topMargin = myHeight/16;
		ttitulo.setLayoutParams(params1);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
		ttitulo.setTypeface(type1);
		ttitulo.setText("EDITAR NOMBRE");
		
		//BOTÓN CERRAR
		Button bcerrar = (Button) dialog.findViewById(R.id.bcerrar);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(myWidth/11, myWidth/11);
		params2.topMargin = myHeight/120;
		params2.leftMargin = myWidth/5*4 - myWidth/9;
		bcerrar.setLayoutParams(params2);
		
		//TEXTO
		TextView tinfo0 = (TextView) dialog.findViewById(R.id.tinfo0);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(tinfo0.getLayoutParams());
		params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params3.addRule(RelativeLayout.BELOW, ttitulo.getId());
		params3.topMargin = myHeight/50;
		tinfo0.setLayoutParams(params3);
		tinfo0.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
		tinfo0.setTypeface(type4);
		tinfo0.setText("Introduce un nombre para tu búsqueda:");
		
		//NOMBRE
		final EditText edetalle = (EditText) dialog.findViewById(R.id.edetalle);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				myWidth/3*2, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params4.addRule(RelativeLayout.BELOW, tinfo0.getId());
		params4.topMargin = myHeight/50;
		edetalle.setLayoutParams(params4);
		edetalle.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
		edetalle.setTypeface(type4);
		edetalle.setLines(1);
		// Starts with the current name, so the user edits it rather than typing it again.
		edetalle.setText(nombre);
		
		//BOTON GUARDAR
		Button bguardar = (Button) dialog.findViewById(R.id.bguardar);
		
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/12);
		params5.addRule(RelativeLayout.BELOW, edetalle.getId());
		params5.topMargin = myHeight/30;
		params5.bottomMargin = myHeight/30;
		params5.leftMargin = myWidth/20;
		bguardar.setLayoutParams(params5);
		bguardar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
		bguardar.setTypeface(type4);
		bguardar.setText("GUARDAR");
		
		//BOTON CANCELAR
		Button bcancelar = (Button) dialog.findViewById(R.id.bcancelar);
		
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/12);
		params6.addRule(RelativeLayout.BELOW, edetalle.getId());
		params6.addRule(RelativeLayout.RIGHT_OF, bguardar.getId());
		params6.topMargin = myHeight/30;
		params6.bottomMargin = myHeight/30;
		params6.leftMargin = myWidth/25;
		bcancelar.setLayoutParams(params6);
		bcancelar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
		bcancelar.setTypeface(type4);
		
		bcancelar.setTextColor(Color.parseColor("#f63440"));
		
		bcancelar.setText("CANCELAR");
		
		// The listeners are attached after show(); they read the dialog field.
		dialog.show();
		
		// ----------------------------------- ACCIONES -----------------------------------
		//Ocultar teclado al tocar fuera de la caja
		fondo.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Any touch on the background hides the keyboard of the focused view in the
				// dialog. Returning false leaves the touch to other handlers.
				imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
				
				return false;
			}
		});
		
		//Botón cerrar
		bcerrar.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The close button acts on ACTION_UP, when the finger is lifted, unlike the
				// screen's back button, which acts on press.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dialog.cancel();
				}
				return false;
			}
		});
		
		//BOTÓN CANCELAR
		bcancelar.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dialog.cancel();
				}
				return false;
			}
		});
		
		//BOTÓN GUARDAR
		bguardar.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {			
				// An empty name does nothing. tipo "3" becomes "garaje"; a tipo outside "0" to "5"
				// sends an empty inmueble_type.
				if (event.getAction() == MotionEvent.ACTION_UP && edetalle.getText().toString().length() > 0) {
					//Construimos la petición
					
					String stipo = "";
					if (tipo.equals("0")) {
						stipo = "vivienda";
					} else if (tipo.equals("1")) {
						stipo = "oficina";
					} else if (tipo.equals("2")) {
						stipo = "nave";
					} else if (tipo.equals("3")) {
						stipo = "garaje";
					} else if (tipo.equals("4")) {
						stipo = "edificio";
					} else if (tipo.equals("5")) {
						stipo = "terreno";
					}
					
					HashMap<String, Object> data_busqueda = new HashMap<String, Object>();
					data_busqueda.put("name", edetalle.getText().toString());
					data_busqueda.put("inmueble_type", stipo);
					
					// The overlay is created before the request because peticionSearchRename may
					// dismiss it at once when offline. The dialog is closed after the request is
					// sent.
					createLoadingView();
					peticionSearchRename(data_busqueda, id);
					dialog.cancel();
				}
				return false;
			}
		});
	}
	
	
	/*
	 * CARGAMOS EL DIALOG DE ELIMINAR BUSQUEDA
	 * Pide confirmación antes de borrar la búsqueda
	 */
	private void cargaDialogEliminar(final String id, String tipo, String nombre) {
		
		Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
		Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
		
		// Same layout scheme as the rename dialog, but the background is shorter: 1920/4 + 1920/20
		// = 576 px on a 1920 px screen.
		dialog = new Dialog(this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_eliminar);
		
		//FONDO (ANCHO Y ALTO)
		ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				myWidth/5*4, myHeight/4 + myHeight/20);
		fondo.setLayoutParams(params);
		
		TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.topMargin = myHeight/16;
		ttitulo.setLayoutParams(params1);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
		ttitulo.setTypeface(type1);
		ttitulo.setText("ELIMINAR BÚSQUEDA");
		
		//BOTÓN CERRAR
		Button bcerrar = (Button) dialog.findViewById(R.id.bcerrar);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(myWidth/11, myWidth/11);
		params2.topMargin = myHeight/120;
		params2.leftMargin = myWidth/5*4 - myWidth/9;
		bcerrar.setLayoutParams(params2);
		
		//TEXTO
		TextView tinfo0 = (TextView) dialog.findViewById(R.id.tinfo0);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(tinfo0.getLayoutParams());
		params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params3.addRule(RelativeLayout.BELOW, ttitulo.getId());
		params3.topMargin = myHeight/50;
		tinfo0.setLayoutParams(params3);
		tinfo0.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
		tinfo0.setTypeface(type4);
		tinfo0.setText("¿seguro que quieres borrar la búsqueda?");
		
		Button baceptar = (Button) dialog.findViewById(R.id.baceptar);
		
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/12);
		params4.addRule(RelativeLayout.BELOW, tinfo0.getId());
		params4.topMargin = myHeight/30;
		params4.bottomMargin = myHeight/30;
		params4.leftMargin = myWidth/20;
		baceptar.setLayoutParams(params4);
		baceptar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
		baceptar.setTypeface(type4);
		baceptar.setText("ACEPTAR");
		
		//BOTON CANCELAR
		Button bcancelar = (Button) dialog.findViewById(R.id.bcancelar);
		
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/12);
		params5.addRule(RelativeLayout.BELOW, tinfo0.getId());
		params5.addRule(RelativeLayout.RIGHT_OF, baceptar.getId());
		params5.topMargin = myHeight/30;
		params5.bottomMargin = myHeight/30;
		params5.leftMargin = myWidth/25;
		bcancelar.setLayoutParams(params5);
		bcancelar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
		bcancelar.setTypeface(type4);
		
		bcancelar.setTextColor(Color.parseColor("#f63440"));
		
		bcancelar.setText("CANCELAR");
		
		dialog.show();
		
		// ----------------------------------- ACCIONES -----------------------------------
		//Botón cerrar
		bcerrar.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dialog.cancel();
				}
				return false;
			}
		});
		
		//BOTÓN CANCELAR
		bcancelar.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dialog.cancel();
				}
				return false;
			}
		});
		
		//BOTÓN ACEPTAR
		baceptar.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {			
				// Acts on finger lift. The overlay comes before the request, and the request
				// before the dialog closes, as in the rename dialog.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					//Construimos la petición
					HashMap<String, Object> data_busqueda = new HashMap<String, Object>();
					
					createLoadingView();
					peticionSearchDelete(data_busqueda, id);
					dialog.cancel();
				}
				return false;
			}
		});
	}
	
	/**
	 * CONFIRMAMOS CAMBIOS
	 * Pintamos una ventana que confirma que los cambios se han guardado
	 */
	private void cargaDialogConfirmacion() {
		
		// Shown after a rename or delete succeeds. It replaces the dialog field, and its two
		// buttons only close it.
		Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
		Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
		
		dialog = new Dialog(this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_confirmacion);
		
		//FONDO (ANCHO Y ALTO)
		ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
		// Example on 1080 x 1920: the background is 864 x 600 (480 + 120).
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				myWidth/5*4, myHeight/4 + myHeight/16);
		fondo.setLayoutParams(params);
		
		TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.topMargin = myHeight/12;
		ttitulo.setLayoutParams(params1);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
		ttitulo.setTypeface(type1);
		// The "\n" splits the message over two lines; centered gravity centers both of them.
		ttitulo.setText("¡Tus cambios se han guardado \n con éxito!");
		ttitulo.setGravity(Gravity.CENTER);
		
		//BOTÓN CERRAR
		Button bcerrar = (Button) dialog.findViewById(R.id.bcerrar);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(myWidth/11, myWidth/11);
		params2.topMargin = myHeight/120;
		params2.leftMargin = myWidth/5*4 - myWidth/9;
		bcerrar.setLayoutParams(params2);
		
		Button baceptar = (Button) dialog.findViewById(R.id.baceptar);
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/12);
		params3.addRule(RelativeLayout.BELOW, ttitulo.getId());
		params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params3.topMargin = myHeight/30;
		params3.bottomMargin = myHeight/30;
		baceptar.setLayoutParams(params3);
		baceptar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
		baceptar.setTypeface(type4);
		baceptar.setText("¡GENIAL!");
		
		dialog.show();
		
		// ----------------------------------- ACCIONES -----------------------------------
		//Botón cerrar
		bcerrar.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dialog.cancel();
				}
				return false;
			}
		});
		
		//BOTÓN ACEPTAR
		baceptar.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dialog.cancel();
				}
				return false;
			}
		});
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		//STARTS LOCATION SERVICES
				mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
	}

	@Override
	public void onConnectionSuspended(int cause) {
		
	}

	@Override
	public void onLocationChanged(Location location) {
		 // Each update replaces the stored position; goMiBusqueda reads whichever one is held when
		 // a search is opened.
		 mLastLocation = location;
	}

	@Override
	public void onResult(LocationSettingsResult locationSettingsResult) {
		final Status status = locationSettingsResult.getStatus();
		// SUCCESS starts updates at once. RESOLUTION_REQUIRED opens the system dialog that lets
		// the user turn location on. SETTINGS_CHANGE_UNAVAILABLE only logs. Any other code does
		// nothing.
		switch (status.getStatusCode()) {
		case LocationSettingsStatusCodes.SUCCESS:
			Log.i("XXX", "All location settings are satisfied.");
			startLocationUpdates();
			break;
		case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
			Log.i("XXX","Location settings are not satisfied. Show the user a dialog toupgrade location settings " );
			try {
				// Show the dialog by calling startResolutionForResult()
				status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
			} catch (IntentSender.SendIntentException e) {
				Log.i("XXX", "PendingIntent unable to execute request.");
			}
			break;
		case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
			Log.i("XXX","Location settings are inadequate, and cannot be fixed here. Dialog not created.");
			break;
		}
	}

	protected void startLocationUpdates() {
		// Updates follow mLocationRequest and reach onLocationChanged. The status callback is left
		// empty, so the outcome of the request is not checked.
		PendingResult<Status> pendingResult = LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
		pendingResult.setResultCallback(new ResultCallback<Status>() {

			@Override
			public void onResult(final Status status) {

			}
		});

	}
	
	protected void buildLocationSettingsRequest() {
		// Wraps the one request so the settings check asks whether the device can meet its
		// high-accuracy priority.
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
		builder.addLocationRequest(mLocationRequest);
		mLocationSettingsRequest = builder.build();
	}

	// Check if the device's location settings are adequate for the app's needs using the
	// {@link com.google.android.gms.location.SettingsApi#checkLocationSettings(GoogleApiClient,
	// LocationSettingsRequest)} method, with the results provided through a {@code PendingResult}.
	protected void checkLocationSettings() {
		PendingResult<LocationSettingsResult> result =
		        LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, mLocationSettingsRequest);
		// The answer comes back to this activity's onResult.
		result.setResultCallback(this);
	}
}
