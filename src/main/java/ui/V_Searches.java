/*
 * Runs a property search screen. On each resume it reads the search settings that other screens
 * stored in the shared preferences, builds a request map from them, and asks the server for
 * results one page at a time. busquedaNormal or busquedaFilter fill data_busqueda through
 * iniciaDataComun, peticionSearch starts a PeticionSearch task, and respuestaSearch parses the
 * JSON and hands the objects to recargaSearch, which appends them and requests the next page until
 * next_page is null. The collected results feed the list adapter and a set of parallel string
 * lists that goMapa sends to the map screen once every page has arrived. The stop flag is set in
 * onStop and cleared in onResume, and while it is set, late responses do not touch the screen.
 */
package ui;

import anal.AnalyticsApplication;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import lista.SearchItemAdapter;

import net.PeticionContact;
import net.PeticionFav;
import net.PeticionSearch;
import net.PeticionSearchSave;
import net.PeticionShare;

import util.CommonSingleton;
import util.Util;

/**
 * One activity holds the whole search session: the request map, the paging state and the loaded
 * results all live in fields. Every network task reports back to one of the public respuesta
 * methods on this same instance.
 */
public class V_Searches extends Activity {

	/**
	 * Screen size in pixels, copied from CommonSingleton. Every view and dialog size below is a
	 * fraction of these two values, so they must be set before init and adjust run.
	 */
	private int myWidth, myHeight;

	ListView listaSearch;
	RelativeLayout relbarra;
	RelativeLayout relbotones;
	TextView ttitulo;
	TextView tguardar;
	TextView tfiltrar;
	TextView torden;
	TextView tmapa;
	Button batras;
	Button bguardar;
	Button bfiltrar;
	Button borden;
	Button bmapa;

	private Dialog dialog;

	ImageView iempty;
	Button bempty;


	/**
	 * Request body for the current search. iniciaDataComun replaces it with a fresh map on every
	 * new search, and busquedaFilter adds filter keys to it. recargaSearch resends the same map
	 * for each later page, and cargaDialogGuardar adds a "name" key to it before saving.
	 */
	HashMap<String,Object> data_busqueda;
	/**
	 * Read from the "regimen" preference. A value of 0 sends tipo_oferta true and names the search
	 * "Comprar". Any other value sends false and names it "Alquilar".
	 */
	int regimen = -1;
	/**
	 * Property type 0 to 5, which iniciaDataComun maps to vivienda, oficina, nave, garaje,
	 * edificio and terreno. -1, or any other value, sends no inmueble_type at all.
	 */
	int tipo = -1;
	/**
	 * Position read from the preferences. A latitude of exactly 0 means no position, and
	 * iniciaDataComun then parses the zona text instead of building a bounding box.
	 */
	double lat = 0;
	double lon = 0;
	String zona;
	/**
	 * filter picks busquedaFilter over busquedaNormal. When refresh is false, onResume keeps
	 * results that have already been fully loaded.
	 */
	boolean filter=false;
	boolean refresh=true;
	/**
	 * Sort parameters appended to every page URL. They stay empty until goOrden sets them, so the
	 * first request carries "&order_by=&order=".
	 */
	String order_by = "";
	String order = "";
	/**
	 * Stays 1 while the first page is requested and processed. recargaSearch resets its lists and
	 * rebuilds the adapter only when this is 1, and raises it before asking for each later page,
	 * so later pages are appended.
	 */
	int current_page = 1;
	/**
	 * Backing list of the adapter. Later pages are appended to this same list in place, so the
	 * adapter shows them after notifyDataSetChanged.
	 */
	ArrayList<DTOsearch> values_serch;
	SearchItemAdapter adapt;

	/**
	 * Parallel lists with one entry per loaded result, in the same order as values_serch. goMapa
	 * turns them into arrays for the map screen, so each result must add exactly one entry to
	 * every list.
	 */
	ArrayList<String> arr_ids;
	ArrayList<String> arr_lat;
	ArrayList<String> arr_lon;
	ArrayList<String> arr_nombres;
	ArrayList<String> arr_precios;
	ArrayList<String> arr_imas;
	ArrayList<String> arr_tipos;

	/**
	 * The running search task, kept so that a new search or onStop can cancel it before its
	 * response arrives.
	 */
	PeticionSearch peticionSearch;
	/**
	 * Next page number from the last response, or -1 when none is left. Its default of 0 before
	 * any response is not -1, so the first onResume always searches even when refresh is false.
	 * goMapa will not open while this is not -1.
	 */
	int flag_next_page;
	int flag_pages;
	int flag_prev_page;

	/**
	 * Server feature keys for each property type. Position i in the list in use is sent when
	 * preference "mascar"+i is true, so reordering a list changes which key each stored choice
	 * sends. The longest list has 14 entries, which is the size of sel_mascar.
	 */
	ArrayList<String> car_vivienda_vender;
	ArrayList<String> car_vivienda_alquilar;
	ArrayList<String> car_oficina;
	ArrayList<String> car_nave;
	ArrayList<String> car_garaje;
	ArrayList<String> car_edificio;
	ArrayList<String> car_terreno;

	Button bemptyfilter;

	AnalyticsApplication application1;

	/**
	 * Title and description passed to the map screen, built by iniciaDataComun. For example,
	 * "Comprar vivienda" with "Cerca de mi", or with the zone text when there is no position.
	 */
	String snombre_busqueda;
	String sdesc_busqueda;

	private ProgressDialog mProgressDialog;

	/**
	 * True between onStop and the next onResume. While it is set, respuestaSearch and
	 * recargaSearch skip screen updates and do not request further pages.
	 */
	boolean stop=false;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; once content
        // exists, it throws instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);     
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,      
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // These values must be read before adjust, which sizes every view from them.
        myHeight = CommonSingleton.getInstance().myHeight;
        myWidth = CommonSingleton.getInstance().myWidth;

        setContentView(R.layout.v_searches);
        application1 = (AnalyticsApplication) getApplication(); 
        application1.getDefaultTracker();

        values_serch = new ArrayList<DTOsearch>();
        arr_lat = new ArrayList<String>();
        arr_lon = new ArrayList<String>();
        arr_nombres = new ArrayList<String>();
        arr_precios = new ArrayList<String>();
        arr_imas = new ArrayList<String>();
        arr_tipos = new ArrayList<String>();
        arr_ids = new ArrayList<String>();


        init();
        adjust();

        // Placeholder state until the first response arrives: a title showing zero results and an
        // empty adapter, so the list is never shown without an adapter.
        ttitulo.setText("0 resultados");
        ArrayList<DTOsearch> values = new ArrayList<DTOsearch>();
        SearchItemAdapter adapt = new SearchItemAdapter(getApplicationContext(),R.layout.lista_search,values, myHeight,myWidth,V_Searches.this);
        listaSearch.setAdapter(adapt);
        // The feature lists are built here because onResume always runs after onCreate, and
        // busquedaFilter reads these lists.
        iniciaCaracteristicas();


    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Cleared so that responses to the search started below are handled again.
        stop=false;
        // The search settings are read again on every resume, so changes made in the filter screen
        // apply on return. When refresh is false and every page had arrived, the current results
        // stay in place and nothing is requested.
        refresh = CommonSingleton.getInstance().pref.getBoolean("refresh", true);
        filter = CommonSingleton.getInstance().pref.getBoolean("filter", false);
        regimen = CommonSingleton.getInstance().pref.getInt("regimen", -1);
        tipo = CommonSingleton.getInstance().pref.getInt("tipo", -1);
        zona = CommonSingleton.getInstance().pref.getString("zona", "");
        lat = CommonSingleton.getInstance().pref.getFloat("lat", 0);
        lon = CommonSingleton.getInstance().pref.getFloat("lon", 0);
        // Example: if the user returns with refresh false after all pages loaded, flag_next_page
        // is -1 and nothing is requested. If onStop interrupted the paging, flag_next_page still
        // holds a page number, so the search restarts from page 1.
        if (refresh || flag_next_page!=-1) {
            if (!filter) {
                busquedaNormal();
            } else {
                busquedaFilter();
            }
        }
    }    
    
    @Override
    protected void onStop() {
        super.onStop();
        Log.d("UUU", "onStop");
        // The flag is set before cancelling, so respuestaSearch and recargaSearch ignore any
        // response that still gets delivered.
        stop=true;
        if (peticionSearch!=null) {
        	peticionSearch.cancel(true);
        }
	}

	/**
	 * Runs a search without filters: only offer type, property type and location are sent, and the
	 * position radius factor is 1.
	 */
	private void busquedaNormal() {

        // The older request is cancelled so its pages are not mixed into the new list.
        if (peticionSearch!=null) peticionSearch.cancel(true);
        // A radius factor of 1 gives a box of 0.0045 degrees of latitude each way around the
        // position.
        iniciaDataComun(1);
        current_page = 1;
        // A fresh list and adapter empty the screen at once, before the first page arrives.
        values_serch = new ArrayList<DTOsearch>();
        adapt = new SearchItemAdapter(getApplicationContext(),R.layout.lista_search,values_serch, myHeight,myWidth,V_Searches.this);
        listaSearch.setAdapter(adapt);
        createLoadingView();
        // Example URL suffix after sorting by cheapest first: "?page=1&order_by=price&order=asc".
        peticionSearch(data_busqueda, "?page="+current_page+"&order_by="+order_by+"&order="+order);
    	
    }
    
    /**
     * Runs a filtered search. It builds the common map first, then adds a key for every filter
     * value the filter screen stored, and requests page 1.
     */
    private void busquedaFilter() {
    	

        if (peticionSearch!=null) peticionSearch.cancel(true);
    	
        // Defaults when the filter screen stored nothing: no subtype, no rooms, bathrooms, price
        // or area limit, radius factor 1, and no state or date filter.
        int tipo_vivienda = CommonSingleton.getInstance().pref.getInt("tipo_vivienda", -1);
        int num_habitaciones = CommonSingleton.getInstance().pref.getInt("num_habitaciones", 0);
        int num_banos = CommonSingleton.getInstance().pref.getInt("num_banos", 0);
        int num_radio = CommonSingleton.getInstance().pref.getInt("num_radio", 1);
        int num_precio = CommonSingleton.getInstance().pref.getInt("num_precio", 0);
        int num_metros = CommonSingleton.getInstance().pref.getInt("num_metros", 0);
        int estado = CommonSingleton.getInstance().pref.getInt("estado", -1);
        int fecha = CommonSingleton.getInstance().pref.getInt("fecha", -1);

        // Reads all 14 stored checkbox flags. The type branch below uses only as many as its
        // feature list holds.
        boolean[] sel_mascar = new boolean[14];
        sel_mascar[0] = CommonSingleton.getInstance().pref.getBoolean("mascar0", false);
		sel_mascar[1] = CommonSingleton.getInstance().pref.getBoolean("mascar1", false);
		sel_mascar[2] = CommonSingleton.getInstance().pref.getBoolean("mascar2", false);
		sel_mascar[3] = CommonSingleton.getInstance().pref.getBoolean("mascar3", false);
		sel_mascar[4] = CommonSingleton.getInstance().pref.getBoolean("mascar4", false);
		sel_mascar[5] = CommonSingleton.getInstance().pref.getBoolean("mascar5", false);
		sel_mascar[6] = CommonSingleton.getInstance().pref.getBoolean("mascar6", false);
		sel_mascar[7] = CommonSingleton.getInstance().pref.getBoolean("mascar7", false);
		sel_mascar[8] = CommonSingleton.getInstance().pref.getBoolean("mascar8", false);
		sel_mascar[9] = CommonSingleton.getInstance().pref.getBoolean("mascar9", false);
		sel_mascar[10] = CommonSingleton.getInstance().pref.getBoolean("mascar10", false);
		sel_mascar[11] = CommonSingleton.getInstance().pref.getBoolean("mascar11", false);
		sel_mascar[12] = CommonSingleton.getInstance().pref.getBoolean("mascar12", false);
		sel_mascar[13] = CommonSingleton.getInstance().pref.getBoolean("mascar13", false);

        // This must come first, because iniciaDataComun replaces data_busqueda and every filter
        // key below is added to the fresh map.
        iniciaDataComun(num_radio);


        // A value of 0 means no limit, so the key is left out. Example: num_precio 300000 sends
        // max_price 300000 as an Integer.
        if (num_precio!=0) {
            data_busqueda.put("max_price", num_precio);
        }
        if (num_metros!=0) {
            data_busqueda.put("min_area", num_metros);
        }
        // Rooms are sent for every type except garaje (3). Bathrooms and the dwelling subtype are
        // sent only for vivienda (0).
        if (num_habitaciones!=0 && tipo!=3) {
            data_busqueda.put("n_rooms", num_habitaciones);
        }        
        if (num_banos!=0 && tipo==0) {
            data_busqueda.put("n_bathrooms", num_banos);
        }       
        // Subtype index 0 to 7 becomes one boolean key. Any other index adds nothing.
        if (tipo_vivienda!=-1 && tipo==0) {
        	if (tipo_vivienda==0) {
        		data_busqueda.put("house", true);
        	} else if (tipo_vivienda==1) {
        		data_busqueda.put("flat", true);
        	} else if (tipo_vivienda==2) {
        		data_busqueda.put("loft", true);
        	} else if (tipo_vivienda==3) {
        		data_busqueda.put("study", true);
        	} else if (tipo_vivienda==4) {
        		data_busqueda.put("ground_floor", true);
        	} else if (tipo_vivienda==5) {
        		data_busqueda.put("first_floor", true);
        	} else if (tipo_vivienda==6) {
        		data_busqueda.put("duplex", true);
        	} else if (tipo_vivienda==7) {
        		data_busqueda.put("attic", true);
        	}
        }

        // estado 1 sends OK and 2 sends NEEDS_FIXING. Any other value except -1, including 0,
        // sends NEW.
        if (estado!=-1) {
        	String sestado = "NEW";
        	if (estado==1) sestado = "OK";
        	else if (estado==2) sestado = "NEEDS_FIXING";
        	data_busqueda.put("status", sestado);
        }
        // fecha 0 and -1 send nothing. 2 and 3 select the past week and the past two days, and any
        // other value, such as 1, sends PAST_MONTH.
        if (fecha!=0 && fecha!=-1) {
        	String sfecha = "PAST_MONTH";
        	if (fecha==2) sfecha = "PAST_WEEK";
        	else if (fecha==3) sfecha = "PAST_TWO_DAYS";
        	data_busqueda.put("since_date", sfecha);
        }
                
        // vivienda is split by regimen because sale and rent have different key lists. For
        // vivienda with a regimen other than 0 or 1, no feature keys are sent. Only positions
        // inside the chosen list are read: for garaje, only mascar0 to mascar3 count, and a true
        // mascar5 is ignored.
        if (tipo==0 && regimen==0) {
        	for (int i=0;i<car_vivienda_vender.size();i++) {
        		if (sel_mascar[i]) {
        			data_busqueda.put(car_vivienda_vender.get(i), true);
        		}
        	}
        } else if (tipo==0 && regimen==1) {
        	for (int i=0;i<car_vivienda_alquilar.size();i++) {
        		if (sel_mascar[i]) {
        			data_busqueda.put(car_vivienda_alquilar.get(i), true);
        		}
        	}
        } else if (tipo==1) {
        	for (int i=0;i<car_oficina.size();i++) {
        		if (sel_mascar[i]) {
        			data_busqueda.put(car_oficina.get(i), true);
        		}
        	}
        } else if (tipo==2) {
        	for (int i=0;i<car_nave.size();i++) {
        		if (sel_mascar[i]) {
        			data_busqueda.put(car_nave.get(i), true);
        		}
        	}
        } else if (tipo==3) {
        	for (int i=0;i<car_garaje.size();i++) {
        		if (sel_mascar[i]) {
        			data_busqueda.put(car_garaje.get(i), true);
        		}
        	}
        } else if (tipo==4) {
        	for (int i=0;i<car_edificio.size();i++) {
        		if (sel_mascar[i]) {
        			data_busqueda.put(car_edificio.get(i), true);
        		}
        	}
        } else if (tipo==5) {
        	for (int i=0;i<car_terreno.size();i++) {
        		if (sel_mascar[i]) {
        			data_busqueda.put(car_terreno.get(i), true);
        		}
        	}
        }


        // Same reset and first-page request as busquedaNormal.
        current_page = 1;
        values_serch = new ArrayList<DTOsearch>();
        adapt = new SearchItemAdapter(getApplicationContext(),R.layout.lista_search,values_serch, myHeight,myWidth,V_Searches.this);
        listaSearch.setAdapter(adapt);
        createLoadingView();
        peticionSearch(data_busqueda, "?page="+current_page+"&order_by="+order_by+"&order="+order);
    	
    
    }

    /**
     * Replaces data_busqueda with a new map holding offer type, property type and location, and
     * sets snombre_busqueda and sdesc_busqueda for the map screen. num_radio only scales the
     * bounding box.
     */
    private void iniciaDataComun(int num_radio) {

        data_busqueda = new HashMap<String,Object>();
        
        // true for sale (regimen 0). Any other regimen, including -1, is sent as rent.
        if (regimen==0)
        	data_busqueda.put("tipo_oferta", true);
        else
        	data_busqueda.put("tipo_oferta", false);

        if (tipo==0) {
        	data_busqueda.put("inmueble_type", "vivienda");
        } else if (tipo==1) {
        	data_busqueda.put("inmueble_type", "oficina");
        } else if (tipo==2) {
        	data_busqueda.put("inmueble_type", "nave");
        } else if (tipo==3) {
        	data_busqueda.put("inmueble_type", "garaje");
        } else if (tipo==4) {
        	data_busqueda.put("inmueble_type", "edificio");
        } else if (tipo==5) {
        	data_busqueda.put("inmueble_type", "terreno");
        }


        // Name example: regimen 0 with tipo 2 gives "Comprar nave". An unknown tipo leaves only
        // "Comprar" or "Alquilar".
        if (regimen==0) snombre_busqueda = "Comprar";
        else snombre_busqueda = "Alquilar";
        if (tipo==0) {
        	snombre_busqueda = snombre_busqueda + " " + "vivienda";
        } else if (tipo==1) {
        	snombre_busqueda = snombre_busqueda + " " + "oficina";
        } else if (tipo==2) {
        	snombre_busqueda = snombre_busqueda + " " + "nave";
        } else if (tipo==3) {
        	snombre_busqueda = snombre_busqueda + " " + "garaje";
        } else if (tipo==4) {
        	snombre_busqueda = snombre_busqueda + " " + "edificio";
        } else if (tipo==5) {
        	snombre_busqueda = snombre_busqueda + " " + "terreno";
        }

	    // Location has two modes: a bounding box around the stored position, or, when lat is 0,
	    // keys parsed from the zona text.
	    if (lat!=0) {

	        // Bounding box of roughly num_radio km around the position
	        double one_km = 0.0045*num_radio;
	        double lat_min = lat - one_km;
	        double lat_max = lat + one_km;
	        // Longitude degrees shrink with latitude, so the half-width is divided by cos(lat).
	        // Example: lat 40, lon -3.7, num_radio 2 gives one_km 0.009, latitude 39.991 to
	        // 40.009, and 0.009 / 0.766 = 0.01175, so longitude -3.71175 to -3.68825.
	        double long_min = lon - one_km/ Math.cos(lat * Math.PI/180.0);
	        double long_max = lon + one_km/ Math.cos(lat * Math.PI/180.0);


	        data_busqueda.put("min_lat", lat_min);
	        data_busqueda.put("min_long", long_min);
	        data_busqueda.put("max_lat", lat_max);
	        data_busqueda.put("max_long", long_max);

	        sdesc_busqueda = "Cerca de mi";

	    } else {


	    	// The description shows the raw zone text. The parsing below tries its rules in order,
	    	// and the first match wins.
	    	sdesc_busqueda = zona;

	    	// Postal code rule: digits only and longer than two characters. For example, "28013"
	    	// sends postal_codes [28013], while "12" falls through to the name rules.
	    	if (zona.matches("[0-9]+") && zona.length()>2) {
	    		Integer[] arr = { Integer.valueOf(zona) };
	    		data_busqueda.put("postal_codes", arr);
	    	} else {

				// Madrid neighbourhoods and districts come from resource arrays. Both are compared
				// against the zone with ", Madrid" removed.
				String[] barrios = getResources().getStringArray(R.array.madrid_barrios_array);
				String[] distritos = getResources().getStringArray(R.array.madrid_distritos_array);
				// Neighbourhood entries have the form "barrio, distrito". For example, "A, B,
				// Madrid" becomes "A, B", giving barrio "A" and distrito "B"; the +2 skips the
				// comma and the space.
				if (Arrays.asList(barrios).contains(zona.replace(", Madrid", ""))) {
					String sub_zona = zona.replace(", Madrid", "");
					String barrio = sub_zona.substring(0,sub_zona.indexOf(","));
					String distrito = sub_zona.substring(sub_zona.indexOf(",")+2);
			    	String[] arr_provincias = {"Madrid"};
			    	String[] arr_districts = {distrito};
			    	String[] arr_barrios = {barrio};
			    	data_busqueda.put("provincias", arr_provincias);
			    	data_busqueda.put("districts", arr_districts);
			    	data_busqueda.put("barrios", arr_barrios);
				} else if (Arrays.asList(distritos).contains(zona.replace(", Madrid", ""))) {
					// A district match sends the province Madrid and the district, with no
					// neighbourhood.
					String sub_zona = zona.replace(", Madrid", "");
			    	String[] arr_provincias = {"Madrid"};
			    	String[] arr_districts = {sub_zona};
			    	data_busqueda.put("provincias", arr_provincias);
			    	data_busqueda.put("districts", arr_districts);
				}

				// This chain runs only when the Madrid check found nothing. ", Provincia"
				// and ", Isla" suffixes are tested before the general comma case.
				else if (zona.contains(", Provincia")) {
					String sub_zona = zona.replace(", Provincia", "");
			    	String[] arr_provincias = {sub_zona};
			    	data_busqueda.put("provincias", arr_provincias);
				} else if (zona.contains(", Isla")) {
					String sub_zona = zona.replace(", Isla", "");
					String[] arr_islas = {sub_zona};
					data_busqueda.put("districts", arr_islas);
				} else if (zona.contains(",")) {
					// General rule: the last comma splits municipality from province. For example,
					// "X, Y" gives municipio "X" and provincia "Y".
					int lacoma = zona.lastIndexOf(",");
					String municipio = zona.substring(0,lacoma);
					String provincia = zona.substring(lacoma+2);
			    	String[] arr_provincias = {provincia};
			    	String[] arr_municipios = {municipio};
			    	data_busqueda.put("provincias", arr_provincias);
			    	data_busqueda.put("municipios", arr_municipios);
				} else {
			    	// Text without a comma is sent whole as a single municipality.
			    	String[] arr_municipios = {zona};
			    	data_busqueda.put("municipios", arr_municipios);
				}
	    		
		    }

		}


    }
    
    /**
     * Builds the feature key lists once per activity. busquedaFilter indexes them by the position
     * of each stored checkbox flag.
     */
    private void iniciaCaracteristicas() {

    	car_vivienda_vender = new ArrayList<String>();
    	car_vivienda_vender.add("exterior");
    	car_vivienda_vender.add("interior");
    	car_vivienda_vender.add("elevator");
    	car_vivienda_vender.add("balcony");
    	car_vivienda_vender.add("garden");
    	car_vivienda_vender.add("terrace");
    	car_vivienda_vender.add("swimming_pool");
    	car_vivienda_vender.add("storage");
    	car_vivienda_vender.add("has_garage");
    	car_vivienda_vender.add("luxury");
    	car_vivienda_vender.add("high_ceilings");
    	car_vivienda_vender.add("urbanization");

    	car_vivienda_alquilar = new ArrayList<String>();
    	car_vivienda_alquilar.add("exterior");
    	car_vivienda_alquilar.add("interior");
    	car_vivienda_alquilar.add("equiped");
    	car_vivienda_alquilar.add("elevator");
    	car_vivienda_alquilar.add("air_cooler");
    	car_vivienda_alquilar.add("heating");
    	car_vivienda_alquilar.add("kitchen_equiped");
    	car_vivienda_alquilar.add("pet_allowed");
    	car_vivienda_alquilar.add("balcony");
    	car_vivienda_alquilar.add("has_garage");
    	car_vivienda_alquilar.add("garden");
    	car_vivienda_alquilar.add("terrace");
    	car_vivienda_alquilar.add("swimming_pool");
    	car_vivienda_alquilar.add("storage");

    	car_nave = new ArrayList<String>();
    	car_nave.add("nave");
    	car_nave.add("local");
    	car_nave.add("mall");
    	car_nave.add("street_faced");
    	car_nave.add("mid_floor");
    	car_nave.add("underground");
    	car_nave.add("transit_zone");
    	car_nave.add("smoke_drain");
    	car_nave.add("corner");
    	car_nave.add("air_cooler");
    	car_nave.add("heating");
    	car_nave.add("bank_property");

    	car_oficina = new ArrayList<String>();
    	car_oficina.add("exterior");
    	car_oficina.add("interior");
    	car_oficina.add("clear_view");
    	car_oficina.add("partitioned");
    	car_oficina.add("elevator");
    	car_oficina.add("air_cooler");
    	car_oficina.add("heating");
    	car_oficina.add("security");
    	car_oficina.add("has_garage");
    	car_oficina.add("bank_property");

    	car_garaje = new ArrayList<String>();
    	car_garaje.add("motorcycle");
    	car_garaje.add("automatic_door");
    	car_garaje.add("security_cameras");
    	car_garaje.add("bank_property");

    	car_edificio = new ArrayList<String>();
    	car_edificio.add("bank_property");

    	car_terreno = new ArrayList<String>();
    	car_terreno.add("bank_property");
    	car_terreno.add("urbanizable");
    	car_terreno.add("nourbanizable");
    	car_terreno.add("urbano");

    }

    /**
     * Menu returns false, so the event is not consumed. Back closes the screen with a fade. Every
     * other key is reported as consumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	
        if (keyCode == KeyEvent.KEYCODE_MENU) 
        {
            return false;
        } 
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            	super.finish();
                this.overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
        }

        return true;
    }
    
    /**
     * Shows a full-screen, non-cancelable loading dialog. respuestaSearch, respuestaSearchSave,
     * respuestaShare, respuestaContact and the offline paths dismiss it through the
     * mProgressDialog field.
     */
    private void createLoadingView() {
    	mProgressDialog = new ProgressDialog(V_Searches.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    	mProgressDialog.setMessage("Cargando ...");
    	mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	mProgressDialog.setCancelable(false);
    	mProgressDialog.setIndeterminate(true);
    	mProgressDialog.show();    	
    	// This is called after show() because ProgressDialog builds its own layout when first
    	// shown. Setting the custom layout afterwards replaces that default spinner view.
    	mProgressDialog.setContentView(R.layout.v_loading);

    }
    
    /**
     * Turns one page of JSON objects into list rows and map entries, toggles the empty state, and
     * drives the paging. While next_page exists it requests the next page; after the last page it
     * refreshes the adapter.
     */
    private void recargaSearch(JsonArray objects) {
    	
    	// On the first page all lists start over, so a new search never keeps results from the
    	// previous one.
    	if (current_page==1) {
	        values_serch = new ArrayList<DTOsearch>();
	        arr_lat = new ArrayList<String>();
	        arr_lon = new ArrayList<String>();
	        arr_nombres = new ArrayList<String>();
	        arr_precios = new ArrayList<String>();
	        arr_imas = new ArrayList<String>();
	        arr_tipos = new ArrayList<String>();
	        arr_ids = new ArrayList<String>();
    	}
        
        // The empty view appears only when this page is empty and nothing was loaded before. The
        // filter button appears only for filtered searches, so the user can loosen the filters.
        if (objects.size()==0 && values_serch.size()==0) {
        	
    		iempty.setVisibility(View.VISIBLE);
    		bempty.setVisibility(View.VISIBLE);
    		if (filter) bemptyfilter.setVisibility(View.VISIBLE);
    		listaSearch.setVisibility(View.GONE);
    		relbotones.setVisibility(View.GONE);
    		
        } else if (!stop) {       	
    	   
	   		iempty.setVisibility(View.GONE);
			bempty.setVisibility(View.GONE);
    		bemptyfilter.setVisibility(View.GONE);
    		listaSearch.setVisibility(View.VISIBLE);
    		relbotones.setVisibility(View.VISIBLE);
    		
        
        	for (int i=0;i<objects.size();i++) {
        		JsonObject aux = objects.get(i).getAsJsonObject();
        		
        		String name = "Sin nombre";
                // The toString check on "null" matches a JSON null, because the parser keeps
                // explicit nulls as JsonNull. A null name becomes "Sin nombre".
                if (!aux.get("name").toString().equals("null")) name = aux.get("name").getAsString();
                String price = "0";
                // Price comes as a JSON number such as 125000.0. Its fractional part is dropped,
                // giving "125000" for Integer.valueOf, which throws NumberFormatException on a
                // value beyond int range. A null price shows as 0.
                if (!aux.get("price").toString().equals("null")) {
                	price = String.valueOf((long) aux.get("price").getAsDouble());
                }

                int iprice = Integer.valueOf(price);
                // The number is grouped by the device locale; for example, 125000 may show as
                // "125.000" or "125,000".
                String sprice = NumberFormat.getIntegerInstance().format(iprice);
                
                // Only a JSON true prints as "true". false, null and any other value are all shown
                // as rent.
                String tipo_oferta = aux.get("tipo_oferta").toString();
                String soferta = "en alquiler";
                if (tipo_oferta.equals("true")) {
                	soferta = "en venta";
                }
                
                // Spaces in photo URLs are replaced with %20 so they load as valid URLs.
                JsonArray arr_photos = aux.getAsJsonArray("photos");
                ArrayList<String> url_photos = new ArrayList<String>();
                String photo_aux="";
                for (int j=0;j<arr_photos.size();j++) {
                	photo_aux = arr_photos.get(j).getAsJsonObject().get("url").getAsString();
                	photo_aux = photo_aux.replace(" ", "%20");
                	url_photos.add(photo_aux);
                }
                // With no photos, a single empty string is added. This keeps url_photos.get(0)
                // below valid and gives one entry in arr_imas.
                if (arr_photos.size()==0) {
                	url_photos.add(photo_aux);
                }
                int num_photos = arr_photos.size();
                
                // Coordinates are kept as the JSON text of the value, and a JSON null becomes "0".
                String slat = "0";
                if (!aux.get("position_lat").toString().equals("null")) {
                	slat = aux.get("position_lat").toString();
                }
                String slon = "0";
                if (!aux.get("position_long").toString().equals("null")) {
                	slon = aux.get("position_long").toString();
                }
                
                arr_lat.add(slat);
                arr_lon.add(slon);
                
                String faved = aux.get("faved").toString();
                boolean is_fav = false;
                if (faved.equals("true")) is_fav = true;
                
                // Defaults used when no contact data is found. goCall compares the phone against
                // this exact value to tell the user that no number was given.
                String tlf = "666666666";
                String mail = "none@sample.example";
              
                // Agency contact data takes priority. The user's phone and email are read only
                // when there is no agency and the user field is a JSON object.
                if (!aux.get("agencia").toString().equals("null")) {
                
	                if (!aux.get("agencia").getAsJsonObject().get("company_phone").isJsonNull() && 
	                		!aux.get("agencia").getAsJsonObject().get("company_phone").toString().equals("null")) {
	                	tlf = aux.get("agencia").getAsJsonObject().get("company_phone").getAsString();
	                }
	                if (!aux.get("agencia").getAsJsonObject().get("email_company").isJsonNull() &&
	                		!aux.get("agencia").getAsJsonObject().get("email_company").toString().equals("null")) {
	                	mail = aux.get("agencia").getAsJsonObject().get("email_company").getAsString();
	                }

                } else {
	                
	                if (aux.get("user").isJsonObject()) {
	                	
	                  if (!aux.get("user").getAsJsonObject().get("phone_number").toString().equals("null")) {
	                  	tlf = aux.get("user").getAsJsonObject().get("phone_number").getAsString();
	                  }
	                  if (!aux.get("user").getAsJsonObject().get("email").toString().equals("null")) {
	                  	mail = aux.get("user").getAsJsonObject().get("email").getAsString();
	                  }
                    
	                }
                
                }
                
                // The label comes from the search's tipo, not from the object, so every row is
                // labelled with the searched type. An unknown tipo leaves its number as text, such
                // as "-1".
                String tipo_inmueble = ""+tipo;
                if (tipo==0) {
     	        	tipo_inmueble = "vivienda";
     	        } else if (tipo==1) {
     	        	tipo_inmueble = "oficina";
     	        } else if (tipo==2) {
     	        	tipo_inmueble = "nave";
     	        } else if (tipo==3) {
     	        	tipo_inmueble = "garaje";
     	        } else if (tipo==4) {
     	        	tipo_inmueble = "edificio";
     	        } else if (tipo==5) {
     	        	tipo_inmueble = "terreno";
     	        }

         	   // The id is kept as its JSON text and later replaces "{id}" in the favourite, share
         	   // and contact endpoints.
         	   String id = aux.get("id").toString();
                
                // The map label joins price and offer, such as "125.000€ en venta". The list item
                // gets them as separate values.
                arr_precios.add(sprice+"€ "+soferta);
                arr_nombres.add(name);
                arr_imas.add(url_photos.get(0));
                arr_tipos.add(tipo_inmueble);
                arr_ids.add(id);

	            values_serch.add(new DTOsearch(i,url_photos,sprice+"€",soferta,name,is_fav,num_photos,tlf,mail,id,tipo_inmueble));
	        
            
        	}
		   
		   
		   // The adapter is rebuilt on the first page because values_serch was replaced above. The
		   // adapter set in busquedaNormal or busquedaFilter still holds the older list.
		   if (current_page==1) {
		    
			    adapt = new SearchItemAdapter(getApplicationContext(),R.layout.lista_search,values_serch, myHeight,myWidth,V_Searches.this);
			    listaSearch.setAdapter(adapt);
		   
		   }
        
        	Log.d("UUU", "VAN: "+values_serch.size());
        
	    	// Example with three pages: the response to page 1 asks for 2, the response to page 2
	    	// asks for 3, and page 3 has a null next_page, so the list is refreshed once.
	    	if (flag_next_page!=-1 && !stop) {
	    		current_page++;
	    		peticionSearch(data_busqueda, "?page="+flag_next_page+"&order_by="+order_by+"&order="+order);
	    	} else {
	    		Log.d("UUU", "TERMINA");
	    		adapt.notifyDataSetChanged();
	    	}
	    	
        }
      
    	
    
    }
    
    /**
     * Opens the filter screen. When the user comes back, onResume reads the new settings and
     * searches again when refresh or unfinished paging calls for it.
     */
    public void goFilter() {
   	 Intent i = new Intent(getApplicationContext(), V_SearchFilter.class);
        startActivity(i);
        this.overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
   }
    
    /**
     * The map gets every result at once, so it is blocked until the last page has arrived and
     * flag_next_page is -1.
     */
    public void goMapa() {
    	
    	if (flag_next_page!=-1) {
    		
    		Toast.makeText(this, "Espera a que se carguen todos los inmuebles..", Toast.LENGTH_LONG).show();
    		
    	} else {
    	
	    	 Intent i = new Intent(getApplicationContext(), V_UbicacionSearch.class);
	    	 
	    	 i.putExtra("nombre", snombre_busqueda);
	    	 i.putExtra("desc", sdesc_busqueda);
	    	 
	    	 // All arrays share one order, so index k in each describes the same result.
	    	 // num_search carries that common length.
	    	 String[] arrlat = arr_lat.toArray(new String[arr_lat.size()]);
	    	 String[] arrlon = arr_lon.toArray(new String[arr_lon.size()]);
	    	 String[] arrimas = arr_imas.toArray(new String[arr_imas.size()]);
	    	 String[] arrnombres = arr_nombres.toArray(new String[arr_nombres.size()]);
	    	 String[] arrprecios = arr_precios.toArray(new String[arr_precios.size()]);
	    	 String[] arrtipos = arr_tipos.toArray(new String[arr_tipos.size()]);
		     String[] arrids = arr_ids.toArray(new String[arr_ids.size()]);
	 	 
	    	 i.putExtra("arr_lat", arrlat);
	    	 i.putExtra("arr_lon", arrlon);
	    	 i.putExtra("arr_imas", arrimas);
	    	 i.putExtra("arr_nombres", arrnombres);
	    	 i.putExtra("arr_precios", arrprecios);
	    	 i.putExtra("arr_tipos", arrtipos);
	    	 i.putExtra("arr_ids", arrids);
	    	 i.putExtra("num_search", arr_lat.size());
	    	 // The search position goes to the map too; it is 0 when the search used a zone.
	    	 i.putExtra("lat", lat);
	    	 i.putExtra("lon", lon);
	         startActivity(i);
	   		 this.overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
   		}
   }
    
    /**
     * Flags 0..5 match the sort dialog buttons. Price goes ascending first; date and area go
     * descending first. Any other flag keeps the previous order. The search always restarts from
     * page 1.
     */
    public void goOrden(int flag) {
    	if (flag==0) {order_by = "price";order="asc";}
    	else if (flag==1) {order_by = "price";order="desc";}
    	else if (flag==2) {order_by = "published_date";order="desc";}
    	else if (flag==3) {order_by = "published_date";order="asc";}
    	else if (flag==4) {order_by = "area";order="desc";}
    	else if (flag==5) {order_by = "area";order="asc";}
    	if (!filter) busquedaNormal();
    	else busquedaFilter();
    }
    
    public void goSave() {
    	cargaDialogGuardar();
   }
    
    /**
     * Finds the views and wires the screen buttons. Each listener acts on ACTION_DOWN and returns
     * false, so the button's own touch handling still runs.
     */
    private void init() {
    	
    	listaSearch = (ListView) findViewById(R.id.listaSearch);
    	relbarra = (RelativeLayout) findViewById(R.id.relbarra);
    	relbotones = (RelativeLayout) findViewById(R.id.relbotones);

    	ttitulo = (TextView) findViewById(R.id.ttitulo);
    	tguardar = (TextView) findViewById(R.id.tguardar);
    	tfiltrar = (TextView) findViewById(R.id.tfiltrar);
    	torden = (TextView) findViewById(R.id.torden);
    	tmapa = (TextView) findViewById(R.id.tmapa);
    	
    	iempty = (ImageView) findViewById(R.id.iempty);
		bempty = (Button) findViewById(R.id.bempty);
		// The empty-state button closes the screen, the same as the back button.
		bempty.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                	finish();
                	V_Searches.this.overridePendingTransition(R.drawable.fadein,
                            R.drawable.fadeout);
                }
                return false;
            }
        });	
		bemptyfilter = (Button) findViewById(R.id.bemptyfilter);
		bemptyfilter.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                	goFilter();
                }
                return false;
            }
        });	
    	
    	batras = (Button) findViewById(R.id.batras);
    	batras.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
		    		 finish();
		    		 V_Searches.this.overridePendingTransition(R.drawable.fadein,
		                     R.drawable.fadeout);
		    	}
		        return false;
		    }
		});
    	bguardar = (Button) findViewById(R.id.bguardar);
    	bguardar.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
		    		goSave();
		    	}
		        return false;
		    }
		});
    	bfiltrar = (Button) findViewById(R.id.bfiltrar);
    	bfiltrar.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
		    		goFilter();
		    	}
		        return false;
		    }
		});
    	borden = (Button) findViewById(R.id.borden);
    	borden.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
		    		cargaDialogOrdenar();
		    	}
		        return false;
		    }
		});
    	bmapa = (Button) findViewById(R.id.bmapa);
    	bmapa.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
		    		goMapa();
		    	}
		        return false;
		    }
		});
    	
    }
    
    /**
     * Sizes and places every view as a fraction of the screen. Example on 1080x1920: top bar 160px
     * high, back button 108px square, title text 64px, action buttons 135px square, and label text
     * 21px.
     */
    private void adjust() {
    	
    	Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
    	Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
    	
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth, myHeight/12);
    	relbarra.setLayoutParams(params);
    	
    	RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
    	params1.topMargin = myHeight/100;
    	batras.setLayoutParams(params1);
    	
    	RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
    	params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	params2.topMargin = myHeight/50;
    	ttitulo.setLayoutParams(params2);
    	// Text sizes use pixel units, so they scale with the screen width rather than with the
    	// user's font setting.
    	ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*6/100);
    	ttitulo.setTypeface(type1);
    	
    	RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	params3.addRule(RelativeLayout.BELOW, relbarra.getId());
    	params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	relbotones.setLayoutParams(params3);
    	
    	RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(myWidth/8, myWidth/8);
    	bguardar.setLayoutParams(params4);
    	
    	RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(tguardar.getLayoutParams());
    	params5.addRule(RelativeLayout.BELOW, bguardar.getId());
    	params5.leftMargin = myWidth/90;
    	params5.topMargin = -myHeight/90;
    	tguardar.setLayoutParams(params5);
    	tguardar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*2/100);
    	tguardar.setTypeface(type4);
    	tguardar.setText("GUARDAR \n"+"BÚSQUEDA");
    	tguardar.setGravity(Gravity.CENTER);
    	
    	RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(myWidth/8, myWidth/8);
    	params6.addRule(RelativeLayout.RIGHT_OF, bguardar.getId());
    	params6.leftMargin = myWidth/25;
    	bfiltrar.setLayoutParams(params6);
    	
    	RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(tfiltrar.getLayoutParams());
    	params7.addRule(RelativeLayout.BELOW, bfiltrar.getId());
    	params7.addRule(RelativeLayout.RIGHT_OF, bguardar.getId());
    	params7.leftMargin = myWidth/25;
    	params7.topMargin = -myHeight/90;
    	tfiltrar.setLayoutParams(params7);
    	tfiltrar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*2/100);
    	tfiltrar.setTypeface(type4);
    	tfiltrar.setText("FILTRAR \n"+"RESULTADOS");
    	tfiltrar.setGravity(Gravity.CENTER);

    	RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(myWidth/8, myWidth/8);
    	params8.addRule(RelativeLayout.RIGHT_OF, bfiltrar.getId());
    	params8.leftMargin = myWidth/25;
    	borden.setLayoutParams(params8);
    	
    	RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(torden.getLayoutParams());
    	params9.addRule(RelativeLayout.BELOW, borden.getId());
    	params9.addRule(RelativeLayout.RIGHT_OF, bfiltrar.getId());
    	params9.leftMargin = myWidth/25;
    	params9.topMargin = -myHeight/90;
    	torden.setLayoutParams(params9);
    	torden.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*2/100);
    	torden.setTypeface(type4);
    	torden.setText("ORDENAR \n"+"RESULTADOS");
    	torden.setGravity(Gravity.CENTER);

    	RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(myWidth/8, myWidth/8);
    	params10.addRule(RelativeLayout.RIGHT_OF, borden.getId());
    	params10.leftMargin = myWidth/25;
    	bmapa.setLayoutParams(params10);
    	
    	RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(tmapa.getLayoutParams());
    	params11.addRule(RelativeLayout.BELOW, bmapa.getId());
    	params11.addRule(RelativeLayout.RIGHT_OF, borden.getId());
    	params11.leftMargin = myWidth/25+myWidth/45;
    	params11.topMargin = -myHeight/90;
    	tmapa.setLayoutParams(params11);
    	tmapa.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*2/100);
    	tmapa.setTypeface(type4);
    	tmapa.setText("VER \n"+"EN MAPA");
    	tmapa.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(myWidth, myHeight - myHeight/14);
		params12.addRule(RelativeLayout.CENTER_HORIZONTAL);
		iempty.setLayoutParams(params12);
		iempty.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams params13 = new RelativeLayout.LayoutParams(myWidth/2, myHeight/14);
		params13.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Example on 1920px height: 960+480+160+137 = 1737px from the top for the empty-state
		// button.
		params13.topMargin = myHeight/2 + myHeight/4 + myHeight/12 + myHeight/14;
		bempty.setLayoutParams(params13);
		bempty.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
		bempty.setTypeface(type4);		
		bempty.setVisibility(View.GONE);

		RelativeLayout.LayoutParams params14 = new RelativeLayout.LayoutParams(myWidth/2, myHeight/14);
		params14.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Example on 1920px height: 960+480+160−38 = 1562px, which places the filter button above
		// the empty-state button.
		params14.topMargin = myHeight/2 + myHeight/4 + myHeight/12 - myHeight/50;
		bemptyfilter.setLayoutParams(params14);
		bemptyfilter.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
		bemptyfilter.setTypeface(type4);		
		bemptyfilter.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams params15 = new RelativeLayout.LayoutParams(myWidth, myHeight - myHeight/12 - relbotones.getLayoutParams().height);
		params15.addRule(RelativeLayout.BELOW, relbotones.getId());
		params15.topMargin = myHeight/70;
		listaSearch.setLayoutParams(params15);
    	
    }
    
    /**
     * Starts one page request. Each page request builds a new PeticionSearch with the same data
     * map, and only the URL suffix changes.
     */
    public void peticionSearch(HashMap<String,Object> data, String url_params) {
    
         // Without a connection the toast is shown and the loading dialog closed; the session is
         // kept.
         if (!Util.isOnline(this)) {
        	
     	 		Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
     	 		mProgressDialog.dismiss();
        	
        } else {
             
	         // The token comes from the preferences, with "" when none is stored. The URL is the
	         // host, then the search endpoint, then the page and sort suffix.
	         peticionSearch = new PeticionSearch(data, this, CommonSingleton.getInstance().pref.getString("token",""));
	         peticionSearch.execute(getString(R.string.host)+getString(R.string.ep_search)+url_params);
	         
        }
    	
    }
    
     /**
      * Handles every page response. The loading dialog is closed first, whatever the outcome. On
      * 200 or 201 it reads the paging fields and passes the objects to recargaSearch. On 401 it
      * ends the session.
      */
     public void respuestaSearch(String result, boolean error, int error_code) {
    	 
    	 mProgressDialog.dismiss();    	 
    	 if (error || result==null || "".equals(result)) {
    		 Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
    	 } else {
    		 
                 if (error_code==200 || error_code==201) {
                	 
                 	Gson gson = new GsonBuilder().serializeNulls().create();
                 	JsonElement object = gson.fromJson(result, JsonElement.class);
                	JsonObject jsonObjt = object.getAsJsonObject();
                	
                	// While stopped, a successful response is ignored entirely, including its
                	// paging fields.
                	if (!stop) {
	                	
	                	// Each paging field becomes -1 when it is JSON null. Otherwise its text is
	                	// parsed; for example, next_page 2 gives flag_next_page 2.
	                	String next_page = "null";
	                	flag_next_page = -1;
	                	if (!jsonObjt.get("next_page").toString().equals("null")) {
	                		next_page = jsonObjt.get("next_page").getAsString();
	                		flag_next_page = Integer.valueOf(next_page);
	                	}
	                	String pages = "null";
	                	flag_pages = -1;
	                	if (!jsonObjt.get("pages").toString().equals("null")) {
	                		pages = jsonObjt.get("pages").getAsString();
	                		flag_pages = Integer.valueOf(pages);
	                	}
	                	String prev_page = "null";
	                	flag_prev_page = -1;
	                	if (!jsonObjt.get("prev_page").toString().equals("null")) {
	                		prev_page = jsonObjt.get("prev_page").getAsString();
	                		flag_prev_page = Integer.valueOf(prev_page);
	                	}
	                	
	                	Log.d("UUU", "next_page "+next_page+" pages "+pages+" prev_page "+prev_page+"");
	                	// The title shows the server's total count, not the number of rows loaded
	                	// so far.
	                	String total = jsonObjt.get("total_objects").getAsString();
	                	
	                	ttitulo.setText(total+" resultados");
	                	
	    	    		JsonArray objects = jsonObjt.getAsJsonArray("objects");
	    	    		recargaSearch(objects);
                
                	}
                 	
                 } else if (error_code==500) {
                 	
                 	// For 500, Util.textoError builds the message from the response body. Any code
                 	// other than 200, 201, 500 or 401 shows the generic connection message.
                 	Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
                     
                 } else if (error_code==401) {

                 	// An expired session clears the stored credentials and sends the user to
                 	// login.
                 	Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
                 	credencialesInvalidos();
                                              
                 } else {
                     
                 	Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
                     
                 }
             
    	 }

     }
    
    /**
     * Sends data_busqueda, now holding the "name" key added by the save dialog, to the save
     * endpoint. When offline, it closes the loading dialog the save dialog opened.
     */
    public void peticionSearchSave(HashMap<String,Object> data) {
    
    	 if (!Util.isOnline(this)) {
         	
  	 		Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
  	 		mProgressDialog.dismiss();
         	
         } else {
    	
	         PeticionSearchSave peticion = new PeticionSearchSave(data, this, CommonSingleton.getInstance().pref.getString("token",""));
	         peticion.execute(getString(R.string.host)+getString(R.string.ep_search_save));
	         
         }
    	
    }
    
     /**
      * On 200 or 201, shows the confirmation dialog. The other codes follow the same rules as
      * respuestaSearch.
      */
     public void respuestaSearchSave(String result, boolean error, int error_code) {
    	 
    	 mProgressDialog.dismiss();    	 
    	 if (error || result==null || "".equals(result)) {
    		 Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
    	 } else {
    		 
                 if (error_code==200 || error_code==201) {
                 	
                 	cargaDialogConfirmacion();
                	 
                 } else if (error_code==500) {
                 	
                 	Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
                     
                 } else if (error_code==401) {

                 	Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
                 	credencialesInvalidos();
                                              
                 } else {
                     
                 	Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
                     
                 }
             
    	 }

     }

     
     /**
      * PeticionFav calls back through a reflected Method. getMethod finds only public methods
      * whose parameters match exactly, so respuestaFav must stay public with (String, boolean,
      * int). If the lookup fails, the trace is printed and no request is sent.
      */
     public void peticionFav(String endpoint) {

  		 if (!Util.isOnline(this)) {
  			 
           	 	Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
      	
  		 } else {
       
	 		HashMap<String,String> data = new HashMap<String,String>();	
	 		try {
	 			Class[] parameterTypes = { String.class, boolean.class, int.class };
	 		    java.lang.reflect.Method method1 = V_Searches.class.getMethod("respuestaFav", parameterTypes);	
		 		PeticionFav peticion = new PeticionFav(data, this, CommonSingleton.getInstance().pref.getString("token",""),method1);
		 		peticion.execute(getString(R.string.host)+endpoint);
	 		} catch (NoSuchMethodException e) {
			 	e.printStackTrace();
			} 

  		 }
     
     }
     
     /**
      * On success, shows the server's "message" field. Failures with the error flag, and codes
      * other than 500 and 401, are silent, and no loading dialog is closed here.
      */
     public void respuestaFav(String result, boolean error, int error_code) {
  		
 		 if (error || result==null || "".equals(result)) {
 		 } else {
 		 	
              if (error_code==200 || error_code==201) {
              	Gson gson = new GsonBuilder().serializeNulls().create();
              	// Parsing into a HashMap turns the JSON object into plain Java values, so the
              	// "message" field can be read with get.
              	Map<String, Object> json = gson.fromJson(result, HashMap.class);
              	Toast.makeText(this, json.get("message").toString(), Toast.LENGTH_LONG).show();
              } else if (error_code==500) {
              	Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
              } else if (error_code==401) {
                 	Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
                 	credencialesInvalidos();
              }
          
 		 }
	  
     }
     
     /**
      * Flips the favourite state locally at once and then tells the server. is_fav is the state
      * before the tap, so it selects the unfav endpoint when the item was already a favourite.
      */
     public void updateFav(int position, boolean is_fav, String tipo_inmueble, String id) {
  		
 		values_serch.get(position).is_fav = !is_fav;
 		SearchItemAdapter adapt = new SearchItemAdapter(getApplicationContext(),R.layout.lista_search,values_serch, myHeight,myWidth,V_Searches.this);
 		// The list state holds the scroll position; restoring it after the new adapter is set
 		// keeps the list where it was.
 		Parcelable state = listaSearch.onSaveInstanceState();
 		listaSearch.setAdapter(adapt);
 		if (state !=null) listaSearch.onRestoreInstanceState(state);

 		String endpoint = getString(R.string.ep_fav);
 		if (is_fav) {
 			endpoint = getString(R.string.ep_unfav); 		
 		}
 		// The endpoint template holds "{id}", which is replaced with the item's id text.
 		endpoint = endpoint.replace("{id}", id);
 		peticionFav(endpoint);

     }
     
     /**
      * Same reflection pattern as peticionFav, with respuestaShare as the callback.
      */
     public void peticionShare(String endpoint) {

   		 if (!Util.isOnline(this)) {
   			 
            	Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
       	
   		 } else {
        
	 		HashMap<String,String> data = new HashMap<String,String>();	
	 		try {
	 			Class[] parameterTypes = { String.class, boolean.class, int.class };
	 		    java.lang.reflect.Method method1 = V_Searches.class.getMethod("respuestaShare", parameterTypes);	
		 		PeticionShare peticion = new PeticionShare(data, this, CommonSingleton.getInstance().pref.getString("token",""),method1);
		 		peticion.execute(getString(R.string.host)+endpoint);
	 		} catch (NoSuchMethodException e) {
			 	e.printStackTrace();
			} 

   		 }
      
     }
     
     /**
      * Closes the loading dialog. Success also accepts 204, and nothing is shown in that case.
      * Only 500 and 401 give feedback.
      */
     public void respuestaShare(String result, boolean error, int error_code) {
  		
  		 mProgressDialog.dismiss();    	 
  		 if (error || result==null || "".equals(result)) {
  		 } else {
  		 	
               if (error_code==200 || error_code==201 || error_code==204) {

               } else if (error_code==500) {
              	Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
               } else if (error_code==401) {
                 	Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
                 	credencialesInvalidos();
               }
           
  		 }
 	  
      }
     
     /**
      * Records the share on the server, then opens the system share sheet with text and an image.
      * An empty image URL uses a bundled picture at once; otherwise the image is downloaded first
      * on a background thread.
      */
     public void goShare(String id_inmueble, String tipo_inmueble, String nombre_inmueble, String precio_inmueble, String url_imagen) {
    	 
    	String endpoint = getString(R.string.ep_share).replace("{id}", id_inmueble);
    	peticionShare(endpoint);
    	
    	ImageView ima = new ImageView(getApplicationContext());
    	
    	if (url_imagen.equals("")) {
	  		ima.setImageResource(R.drawable.ejemplo_piso);
	   		Uri bmpUri = getLocalBitmapUri(ima);
	   		
	   		String url_share = "http://www.sample.example/app?tipo="+tipo_inmueble+"&id="+id_inmueble;
	   		
	    	Intent sendIntent = new Intent();
	    	sendIntent.setAction(Intent.ACTION_SEND);
	    	sendIntent.putExtra(Intent.EXTRA_TEXT, "Mira esta "+tipo_inmueble+" que he encontrado con Vivalia: "+nombre_inmueble+" "+precio_inmueble+" "+url_share );
	    	sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
	    	sendIntent.setType("image/*");
	    	startActivity(sendIntent);
    	
    	} else {
    		
    		
    		// onPostExecute reads these fields, so they hold the most recent share request. A
    		// later goShare call before the download ends replaces them.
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
     * Saves the view's bitmap as a PNG in the public Downloads folder and returns a file Uri for
     * the share intent. It returns null when the drawable is not a BitmapDrawable or writing
     * fails.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
	    Uri bmpUri = null;
	    if (imageView.getDrawable() instanceof BitmapDrawable) {
	        BitmapDrawable bmpDrawable = (BitmapDrawable) imageView.getDrawable();
	        Bitmap bmp = bmpDrawable.getBitmap();
	         try {
	             // The current time in milliseconds in the file name gives each share its own file
	             // rather than overwriting an earlier one.
	             File file =  new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
	             file.getParentFile().mkdirs();
	             FileOutputStream out = new FileOutputStream(file);
	             // PNG is lossless, so the quality value 90 has no effect on the output.
	             bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
	             out.close();
	             bmpUri = Uri.fromFile(file);
	         } catch (IOException e) {
	            e.printStackTrace();
	         }
	    }
	    return bmpUri;
   }
    
    /**
     * Same reflection pattern as peticionFav, with respuestaContact as the callback, but without
     * the online check.
     */
    public void peticionContact(String endpoint) {

		HashMap<String,String> data = new HashMap<String,String>();	
		try {
			Class[] parameterTypes = { String.class, boolean.class, int.class };
		    java.lang.reflect.Method method1 = V_Searches.class.getMethod("respuestaContact", parameterTypes);	
	 		PeticionContact peticion = new PeticionContact(data, this, CommonSingleton.getInstance().pref.getString("token",""),method1);
	 		peticion.execute(getString(R.string.host)+endpoint);
		} catch (NoSuchMethodException e) {
		 	e.printStackTrace();
		} 

  
     }
     
     /**
      * Closes the loading dialog. Success also accepts 204 and shows nothing; only 500 and 401
      * give feedback.
      */
     public void respuestaContact(String result, boolean error, int error_code) {
  		
  		 mProgressDialog.dismiss();    	 
  		 if (error || result==null || "".equals(result)) {
  		 } else {
  		 	
               if (error_code==200 || error_code==201 || error_code==204) {
               	
               } else if (error_code==500) {
              	Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
               } else if (error_code==401) {
                 	Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
                 	credencialesInvalidos();
               }
           
  		 }
  	  
      }
   
   /**
    * The default phone set in recargaSearch means the listing has no number. The call is then
    * skipped with a message, and the contact is not recorded.
    */
   public void goCall(String id_inmueble, String telefono) {

		 if (telefono.equals("666666666")) {
			 Toast.makeText(this, "El anunciante no ha facilitado su número de teléfono", Toast.LENGTH_LONG).show();
		 } else {

		   	String endpoint = getString(R.string.ep_phoned).replace("{id}", id_inmueble);
		   	
		   	peticionContact(endpoint);
		   	
	    	// ACTION_CALL dials directly, without a confirmation screen, and Android requires the
	    	// CALL_PHONE permission for it.
	    	Intent callIntent = new Intent(Intent.ACTION_CALL);
	    	callIntent.setData(Uri.parse("tel:"+telefono));
	    	startActivity(callIntent);
	    	
		 }
    	
    
    }
   
   /**
    * Records the contact on the server, then opens a mail app addressed to the listing's email
    * with a preset subject and body.
    */
   public void goContact(String id_inmueble, String nombre_inmueble, String email) {
   	
   	String endpoint = getString(R.string.ep_mailed).replace("{id}", id_inmueble);
	peticionContact(endpoint);
      Intent intent = new Intent(Intent.ACTION_SENDTO);
      intent.setType("text/html;charset=ISO-8859-1");
      intent.putExtra(Intent.EXTRA_SUBJECT, "Contacto "+nombre_inmueble+" desde Vivalia");
      intent.putExtra(Intent.EXTRA_TEXT, "Me interesaría visitar el inmueble");
      intent.setData(Uri.parse("mailto:"+email));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);


   }
    
    /**
     * Stores the listing type and id in the preferences for the detail screen, and passes the
     * favourite state as 1 or 0 in the intent.
     */
    public void goInmueble(String tipo_inmueble, String id, boolean is_fav) {
  		
  		SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
  		editor.putString("detail_tipo_inmueble",tipo_inmueble);
  		editor.putString("detail_id",id);
  		// commit writes synchronously, so the values are stored before the detail activity starts.
  		editor.commit();   	 

  		
   	 	Intent i = new Intent(getApplicationContext(), V_Detail.class);
   	 	
   	 	if (is_fav) i.putExtra("is_faved", 1);
   	 	else i.putExtra("is_faved", 0);
   	 	
          startActivity(i);
    	  this.overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
 		  
    }
    
    /**
     * Ends the session by clearing the token and the profile fields. It keeps registered true and
     * sets logged to false.
     */
    public void credencialesInvalidos() {
    	SharedPreferences.Editor editor;
        editor = CommonSingleton.getInstance().pref.edit();
        editor.putBoolean("registered",true);
        editor.putBoolean("logged",false);
        editor.putString("token","");
        editor.putString("name", "");
        editor.putString("email", "");
        editor.putString("phone_number", "");
        editor.putString("postal_code", "");
        editor.putString("surname", "");
        editor.commit();

     	Intent i = new Intent(getApplicationContext(), V_Login.class);
     	// NEW_TASK with CLEAR_TASK removes every activity in the task, so Back from login cannot
     	// return to a screen that needs the old token.
     	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
 		startActivity(i);
 		this.overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
 		finish();
		    
    }
   
    /**
     * Shows the sort dialog. Six option buttons form a single choice, and ORDENAR applies it
     * through goOrden, whose flag equals the button number.
     */
    private void cargaDialogOrdenar() {
    	
    	// A one-element array lets the anonymous listeners change the shared selection; -1 means
    	// nothing is chosen.
    	final int[] sel = { -1 };
    	
    	Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
    	Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf"); 
    	
    	dialog = new Dialog(V_Searches.this, R.style.cust_dialog);
    	dialog.setContentView(R.layout.dialog_ordenar);
    	ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
    	// Example on 1080x1920: background 864px wide and 1920−640−192 = 1088px high.
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth/5*4, myHeight - myHeight/3 - myHeight/10);
    	fondo.setLayoutParams(params);
    	
        TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params1.topMargin = myHeight/16;
        ttitulo.setLayoutParams(params1);
        ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        ttitulo.setTypeface(type1);
        ttitulo.setText("ORDENAR RESULTADOS");

        Button bcerrar = (Button) dialog.findViewById(R.id.bcerrar);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(myWidth/11, myWidth/11);
        params2.topMargin = myHeight/120;
        // The close button sits near the right edge of the background: 864−120 = 744px from the
        // left on a 1080px-wide screen.
        params2.leftMargin = myWidth/5*4 - myWidth/9;
        bcerrar.setLayoutParams(params2);
        
        TextView tinfo0 = (TextView) dialog.findViewById(R.id.tinfo0);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(tinfo0.getLayoutParams());
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params3.addRule(RelativeLayout.BELOW, ttitulo.getId());
        params3.topMargin = myHeight/50;
        tinfo0.setLayoutParams(params3);
        tinfo0.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tinfo0.setTypeface(type4);
        tinfo0.setText("Ordenar por");
        
        final Button bopcion0 = (Button) dialog.findViewById(R.id.bopcion0);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/12);
        params4.addRule(RelativeLayout.BELOW, tinfo0.getId());
        params4.topMargin = myHeight/50;
        params4.leftMargin = myWidth/20;
        bopcion0.setLayoutParams(params4);
        bopcion0.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        bopcion0.setTypeface(type4);
        bopcion0.setText("Más barato");

        final Button bopcion1 = (Button) dialog.findViewById(R.id.bopcion1);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/12);
        params5.addRule(RelativeLayout.BELOW, tinfo0.getId());
        params5.addRule(RelativeLayout.RIGHT_OF, bopcion0.getId());
        params5.topMargin = myHeight/50;
        params5.leftMargin = myWidth/40;
        bopcion1.setLayoutParams(params5);
        bopcion1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        bopcion1.setTypeface(type4);
        bopcion1.setText("Menos barato");
        
        final Button bopcion2 = (Button) dialog.findViewById(R.id.bopcion2);
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/12);
        params6.addRule(RelativeLayout.BELOW, bopcion0.getId());
        params6.leftMargin = myWidth/20;
        params6.topMargin = myHeight/80;
        bopcion2.setLayoutParams(params6);
        bopcion2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        bopcion2.setTypeface(type4);
        bopcion2.setText("Más nuevo");

        final Button bopcion3 = (Button) dialog.findViewById(R.id.bopcion3);
        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/12);
        params7.addRule(RelativeLayout.BELOW, bopcion0.getId());
        params7.addRule(RelativeLayout.RIGHT_OF, bopcion0.getId());
        params7.leftMargin = myWidth/40;
        params7.topMargin = myHeight/80;
        bopcion3.setLayoutParams(params7);
        bopcion3.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        bopcion3.setTypeface(type4);
        bopcion3.setText("Menos nuevo");
        
        final Button bopcion4 = (Button) dialog.findViewById(R.id.bopcion4);
        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/12);
        params8.addRule(RelativeLayout.BELOW, bopcion2.getId());
        params8.leftMargin = myWidth/20;
        params8.topMargin = myHeight/80;
        bopcion4.setLayoutParams(params8);
        bopcion4.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        bopcion4.setTypeface(type4);
        bopcion4.setText("Más metros");

        final Button bopcion5 = (Button) dialog.findViewById(R.id.bopcion5);
        RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/12);
        params9.addRule(RelativeLayout.BELOW, bopcion2.getId());
        params9.addRule(RelativeLayout.RIGHT_OF, bopcion0.getId());
        params9.leftMargin = myWidth/40;
        params9.topMargin = myHeight/80;
        bopcion5.setLayoutParams(params9);
        bopcion5.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        bopcion5.setTypeface(type4);
        bopcion5.setText("Menos metros");
        
        Button bordenar = (Button) dialog.findViewById(R.id.bordenar);
        RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(myWidth/2, myHeight/12);
        params10.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params10.addRule(RelativeLayout.BELOW, bopcion5.getId());
        params10.topMargin = myHeight/30;
        params10.bottomMargin = myHeight/30;
        bordenar.setLayoutParams(params10);
        bordenar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        bordenar.setTypeface(type4);
        bordenar.setText("ORDENAR");

        dialog.show();

        
		// Each option acts on ACTION_UP. Tapping an unselected option highlights it and resets the
		// other five; tapping the selected one again clears the choice to -1.
		bopcion0.setOnTouchListener(new View.OnTouchListener() {    
		    public boolean onTouch(View v, MotionEvent event) {
		    	if (event.getAction() == MotionEvent.ACTION_UP) { 
		    		if (sel[0] != 0) {
			        	  sel[0] = 0;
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
		    			  sel[0] = -1;
		    			  bopcion0.setBackgroundResource(R.drawable.campo_shape_rect_dark);
			        	  bopcion0.setTextColor(Color.BLACK);
		    		}
		    	}
		        return false;
		    }
		});
		bopcion1.setOnTouchListener(new View.OnTouchListener() {    
		    public boolean onTouch(View v, MotionEvent event) {
		    	if (event.getAction() == MotionEvent.ACTION_UP) { 
		    		if (sel[0] != 1) {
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
		    			  sel[0] = -1;
		    			  bopcion1.setBackgroundResource(R.drawable.campo_shape_rect_dark);
			        	  bopcion1.setTextColor(Color.BLACK);
		    		}
		    	}
		        return false;
		    }
		});
		bopcion2.setOnTouchListener(new View.OnTouchListener() {    
		    public boolean onTouch(View v, MotionEvent event) {
		    	if (event.getAction() == MotionEvent.ACTION_UP) { 
		    		if (sel[0] != 2) {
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
		    			  sel[0] = -1;
		    			  bopcion2.setBackgroundResource(R.drawable.campo_shape_rect_dark);
			        	  bopcion2.setTextColor(Color.BLACK);
		    		}
		    	}
		        return false;
		    }
		});
		bopcion3.setOnTouchListener(new View.OnTouchListener() {    
		    public boolean onTouch(View v, MotionEvent event) {
		    	if (event.getAction() == MotionEvent.ACTION_UP) { 
		    		if (sel[0] != 3) {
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
		    			  sel[0] = -1;
		    			  bopcion3.setBackgroundResource(R.drawable.campo_shape_rect_dark);
			        	  bopcion3.setTextColor(Color.BLACK);
		    		}
		    	}
		        return false;
		    }
		});
		bopcion4.setOnTouchListener(new View.OnTouchListener() {    
		    public boolean onTouch(View v, MotionEvent event) {
		    	if (event.getAction() == MotionEvent.ACTION_UP) { 
		    		if (sel[0] != 4) {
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
		    			  sel[0] = -1;
		    			  bopcion4.setBackgroundResource(R.drawable.campo_shape_rect_dark);
			        	  bopcion4.setTextColor(Color.BLACK);
		    		}
		    	}
		        return false;
		    }
		});
		bopcion5.setOnTouchListener(new View.OnTouchListener() {    
		    public boolean onTouch(View v, MotionEvent event) {
		    	if (event.getAction() == MotionEvent.ACTION_UP) { 
		    		if (sel[0] != 5) {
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
		    			  sel[0] = -1;
		    			  bopcion5.setBackgroundResource(R.drawable.campo_shape_rect_dark);
			        	  bopcion5.setTextColor(Color.BLACK);
		    		}
		    	}
		        return false;
		    }
		});
		bcerrar.setOnTouchListener(new View.OnTouchListener() {    
		    public boolean onTouch(View v, MotionEvent event) {
		    	if (event.getAction() == MotionEvent.ACTION_UP) {  
		    		dialog.cancel();
		    	}
		        return false;
		    }
		});
		bordenar.setOnTouchListener(new View.OnTouchListener() {    
		    public boolean onTouch(View v, MotionEvent event) {
		    	// With no option selected, ORDENAR does nothing and the dialog stays open.
		    	if (event.getAction() == MotionEvent.ACTION_UP) { 
		    		if (sel[0] != -1) {
		    			goOrden(sel[0]);
		    			dialog.cancel();
		    		}
		    	}
		        return false;
		    }
		});	
        
    }
    
    /**
     * Shows the save dialog. GUARDAR adds the typed name to data_busqueda, opens the loading view
     * and sends the save request; the dialog closes at once, without waiting for the response.
     */
    private void cargaDialogGuardar() {

    	Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
    	Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf"); 
    	
    	dialog = new Dialog(V_Searches.this, R.style.cust_dialog);
    	dialog.setContentView(R.layout.dialog_guardar);
    	ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth/5*4, myHeight/4 + myHeight/10);
    	fondo.setLayoutParams(params);
    	
        TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params1.topMargin = myHeight/16;
        ttitulo.setLayoutParams(params1);
        ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        ttitulo.setTypeface(type1);
        ttitulo.setText("GUARDAR BÚSQUEDA");

        Button bcerrar = (Button) dialog.findViewById(R.id.bcerrar);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(myWidth/11, myWidth/11);
        params2.topMargin = myHeight/120;
        params2.leftMargin = myWidth/5*4 - myWidth/9;
        bcerrar.setLayoutParams(params2);
        
        TextView tinfo0 = (TextView) dialog.findViewById(R.id.tinfo0);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(tinfo0.getLayoutParams());
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params3.addRule(RelativeLayout.BELOW, ttitulo.getId());
        params3.topMargin = myHeight/50;
        tinfo0.setLayoutParams(params3);
        tinfo0.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tinfo0.setTypeface(type4);
        tinfo0.setText("Introduce un nombre para tu búsqueda:");
        
        final EditText edetalle = (EditText) dialog.findViewById(R.id.edetalle);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(myWidth/3*2, LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params4.addRule(RelativeLayout.BELOW, tinfo0.getId());
        params4.topMargin = myHeight/50;
        edetalle.setLayoutParams(params4);
        edetalle.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        edetalle.setTypeface(type4);
        edetalle.setLines(1);
        
        Button bguardar = (Button) dialog.findViewById(R.id.bguardar);
        RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/14);
        params10.addRule(RelativeLayout.BELOW, edetalle.getId());
        params10.topMargin = myHeight/30;
        params10.bottomMargin = myHeight/30;
        params10.leftMargin = myWidth/20;       
        bguardar.setLayoutParams(params10);
        bguardar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        bguardar.setTypeface(type4);
        bguardar.setText("GUARDAR");
        
        Button bcancelar = (Button) dialog.findViewById(R.id.bcancelar);
        RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/14);
        params11.addRule(RelativeLayout.BELOW, edetalle.getId());
        params11.addRule(RelativeLayout.RIGHT_OF, bguardar.getId());
        params11.topMargin = myHeight/30;
        params11.bottomMargin = myHeight/30;
        params11.leftMargin = myWidth/25;
        bcancelar.setLayoutParams(params11);
        bcancelar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        bcancelar.setTypeface(type4);
        bcancelar.setTextColor(Color.parseColor("#f63440"));
        bcancelar.setText("CANCELAR");

        dialog.show();
        
        // Touching the dialog background hides the soft keyboard. The listener set next replaces
        // this one with the same code.
        fondo.setOnTouchListener(new View.OnTouchListener() {    
    	    public boolean onTouch(View v, MotionEvent event) {
    	    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	    	imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
    	        return false;
    	    }
    	});
        fondo.setOnTouchListener(new View.OnTouchListener() {    
    	    public boolean onTouch(View v, MotionEvent event) {
    	    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	    	imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
    	        return false;
    	    }
    	});
		bcerrar.setOnTouchListener(new View.OnTouchListener() {    
		    public boolean onTouch(View v, MotionEvent event) {
		    	if (event.getAction() == MotionEvent.ACTION_UP) {  
		    		dialog.cancel();
		    	}
		        return false;
		    }
		});
		bcancelar.setOnTouchListener(new View.OnTouchListener() {    
		    public boolean onTouch(View v, MotionEvent event) {
		    	if (event.getAction() == MotionEvent.ACTION_UP) { 
		    		dialog.cancel();
		    	}
		        return false;
		    }
		});
		bguardar.setOnTouchListener(new View.OnTouchListener() {    
		    public boolean onTouch(View v, MotionEvent event) {
		    	// A save needs a non-empty name; otherwise the tap is ignored and the dialog stays
		    	// open.
		    	if (event.getAction() == MotionEvent.ACTION_UP && edetalle.getText().toString().length()>0) { 
		    		data_busqueda.put("name", edetalle.getText().toString());
		    		createLoadingView();
		    		peticionSearchSave(data_busqueda);
		    		dialog.cancel();
		    	}
		        return false;
		    }
		});	
        
    }
    
    /**
     * Shows the success message after a save. Both of its buttons only close the dialog.
     */
    private void cargaDialogConfirmacion() {

    	Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
    	Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf"); 
    	
    	dialog = new Dialog(V_Searches.this, R.style.cust_dialog);
    	dialog.setContentView(R.layout.dialog_confirmacion);
    	ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth/5*4, myHeight/4 + myHeight/16);
    	fondo.setLayoutParams(params);
    	
        TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params1.topMargin = myHeight/12;
        ttitulo.setLayoutParams(params1);
        ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        ttitulo.setTypeface(type1);
        ttitulo.setText("¡Tu búsqueda se ha guardado \n con éxito!");
        ttitulo.setGravity(Gravity.CENTER);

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
        
		bcerrar.setOnTouchListener(new View.OnTouchListener() {    
		    public boolean onTouch(View v, MotionEvent event) {
		    	if (event.getAction() == MotionEvent.ACTION_UP) {  
		    		dialog.cancel();
		    	}
		        return false;
		    }
		});
		
		baceptar.setOnTouchListener(new View.OnTouchListener() {    
		    public boolean onTouch(View v, MotionEvent event) {
		    	if (event.getAction() == MotionEvent.ACTION_UP) { 
		    		dialog.cancel();
		    	}
		        return false;
		    }
		});	
        
    }

    /**
     * Downloads and decodes an image at full size (sample size 1). It returns null when the decode
     * fails, and an IOException is printed and yields null as well.
     */
    public static Bitmap downloadImage(String url) {
        Bitmap bitmap = null;
        InputStream stream = null;
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inSampleSize = 1;
 
        try {
            stream = getHttpConnection(url);
            bitmap = BitmapFactory.decodeStream(stream, null, bmOptions);
            if (stream != null) stream.close();
        } catch (IOException e1) {
            e1.printStackTrace();
            System.out.println("downloadImage"+ e1.toString());
        }
        return bitmap;
    }

    /**
     * Opens a GET connection and returns its stream only for HTTP 200. Other codes disconnect and
     * return null. Errors during connect are printed and also give null, while a bad URL throws to
     * the caller.
     */
    public static InputStream getHttpConnection(String urlString)
            throws IOException {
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

	/**
	 * Share details kept for GetBitmapFromURLAsync, set by goShare just before the download
	 * starts.
	 */
	String last_tipo_inmueble,last_id_inmueble,last_nombre_inmueble,last_precio_inmueble,last_url_imagen;

    /**
     * Downloads the share image on a worker thread. onPostExecute then runs on the UI thread,
     * where it can build the share intent and start the activity.
     */
    private class GetBitmapFromURLAsync extends AsyncTask<String, Void, Bitmap> {
        
    	@Override
        protected Bitmap doInBackground(String... params) {
            return downloadImage(params[0]);
        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {
        	ImageView ima = new ImageView(getApplicationContext());
        	ima.setImageBitmap(bitmap);
       		// The downloaded bitmap is saved to a file so the share intent can carry it as a Uri.
       		// If nothing was downloaded, the Uri is null.
       		Uri bmpUri = getLocalBitmapUri(ima);
       		
	   		String url_share = "http://www.sample.example/app?tipo="+last_tipo_inmueble+"&id="+last_id_inmueble;
	   		
	    	Intent sendIntent = new Intent();
	    	sendIntent.setAction(Intent.ACTION_SEND);
	    	sendIntent.putExtra(Intent.EXTRA_TEXT, "Mira esta "+last_tipo_inmueble+" que he encontrado con Vivalia: "+last_nombre_inmueble+" "+last_precio_inmueble+" "+url_share );
	    	sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
	    	sendIntent.setType("image/*");
	    	startActivity(sendIntent);

        }
    }
    
  
}
