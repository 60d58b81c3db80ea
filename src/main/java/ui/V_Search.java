/*
 * Builds a property search screen where the user picks an offer regime, one of six property types,
 * and either a typed zone or their current position, then saves those choices to shared
 * preferences and opens V_Searches. Button taps flip the regimen, tipo and lat/lon fields, which
 * tBuscar validates and writes out. The activity is its own listener for the Google Play services
 * location client, its settings check and its fused location updates. Those callbacks keep
 * mLastLocation fresh, and tCerca reads it when the user asks to search nearby. Layout sizes come
 * from the screen dimensions in CommonSingleton and are set in code by adjust.
 */
package ui;

import anal.AnalyticsApplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

import java.util.ArrayList;

import es.solbemex.and.R;

import lista.FilterWithSpaceAdapter;

import util.CommonSingleton;
import util.Util;

/**
 * The activity implements the client connection callbacks, the settings-result callback and the
 * location listener, so the same instance is passed wherever the location APIs ask for a listener.
 */
@SuppressWarnings("deprecation")
public class V_Search extends Activity implements  GoogleApiClient.ConnectionCallbacks,
                                                                                   GoogleApiClient.OnConnectionFailedListener,
                                                                                   ResultCallback<LocationSettingsResult>,
                                                                                   LocationListener {
	/**
	 * The Application cast to AnalyticsApplication in onCreate.
	 */
	AnalyticsApplication application1;
	/**
	 * Screen width and height copied from CommonSingleton in onCreate; every size set in adjust
	 * and the autocomplete adapter derives from these two values.
	 */
	private int myWidth;
	private int myHeight;
	RelativeLayout relbarra;
	RelativeLayout relregimen;
	RelativeLayout reltipo;
	ScrollView vssearch;
	TextView ttitulo;
	TextView tregimen;
	TextView ttipo;
	TextView tzona;
	TextView tcerca;
	Button batras;
	Button balquilar;
	Button bcomprar;
	Button bvivienda;
	Button boficina;
	Button bnave;
	Button bgaraje;
	Button bedificio;
	Button bterreno;
	Button bcerca;
	Button bbuscar;
	AutoCompleteTextView ezona;
	View linea1;
	View linea2;
	/**
	 * -1 until a regime button is tapped, then 0 after tCompra or 1 after tAlquiler; tBuscar
	 * refuses to search while it is -1.
	 */
	int regimen=-1;
	/**
	 * -1 until a type button is tapped, then 0 to 5 in the order tVivienda, tOficina, tNave,
	 * tGaraje, tEdificio, tTerreno.
	 */
	int tipo=-1;
	/**
	 * lat and lon both 0 means no nearby position is selected; tCerca and tBuscar test only lat
	 * against 0 as that flag.
	 */
	double lat=0;
	double lon=0;
	
	 // Parameters for the location updates
    private LocationRequest mLocationRequest;
    
    // Stores the current instantiation of the location client in this object
    GoogleApiClient mGoogleApiClient;
    
    // Stores the last known location
    Location mLastLocation;
    
	/**
	 * Wraps mLocationRequest; built by buildLocationSettingsRequest and sent by
	 * checkLocationSettings.
	 */
	protected LocationSettingsRequest mLocationSettingsRequest;
	/**
	 * Request code handed to startResolutionForResult, so the settings dialog's outcome comes back
	 * tagged with this value.
	 */
	protected final static int REQUEST_CHECK_SETTINGS = 1;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, and the full-screen flags
		// are set just as early.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The sizes must be read before init and adjust, because init passes them to the
		// autocomplete adapter and adjust sizes every view from them.
		myHeight=CommonSingleton.getInstance().myHeight;
		myWidth=CommonSingleton.getInstance().myWidth;
		setContentView(R.layout.v_search);
	
		application1 = (AnalyticsApplication) getApplication();
		application1.getDefaultTracker();
		
		// init binds the view fields that adjust then resizes, so the two calls must stay in this
		// order.
		init();
		adjust();
		
		ttitulo.setText("Búsqueda");
		
		// PARA LOCALIZACIÓN
        if (mGoogleApiClient == null) {
            // The client is only built here; it does not connect until onStart calls connect, and
            // onConnected runs once that finishes.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            
            // The request has to exist before buildLocationSettingsRequest, which copies it into
            // the settings request.
            mLocationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(10 * 1000) // 10 seconds, in milliseconds
                    .setFastestInterval(5 * 1000); // 5 seconds, in milliseconds
            
            // Starts the settings check at creation; its answer arrives later in onResult.
            buildLocationSettingsRequest();
            checkLocationSettings();
		}
	}
	
	@Override
	protected void onStart() {
		// Connecting is asynchronous; onConnected fires afterwards and starts location updates.
		mGoogleApiClient.connect();
		super.onStart();
    }
	
	@Override
    protected void onStop() {
		// Dropping the connection here pairs with the connect in onStart, so the client is
		// connected only while the activity is started.
		mGoogleApiClient.disconnect();
        super.onStop();
    }
	
	@Override
    protected void onResume() {
    	mGoogleApiClient.connect();
    	// On the first start the connect above is still pending, so this is false. In that case
    	// updates start from onConnected once the client connects.
    	if (mGoogleApiClient.isConnected()) {
    		startLocationUpdates();
    	}
    	super.onResume();   
    }
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Any key other than Menu is reported as handled.
		boolean result=true;
		// to prevent deprecated menu button
		if (keyCode==KeyEvent.KEYCODE_MENU) {
			result=false;
		}

		// Back
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			this.finish();
			// The fade transition applies to the finish just above, so it must come right after
			// it.
			overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
		}
		return (result);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		// A touch that reaches the activity itself, outside any view that took it, hides the soft
		// keyboard and clears focus from the zone field.
		if (event.getAction()==MotionEvent.ACTION_DOWN) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(V_Search.this.getCurrentFocus().getWindowToken(), 0);
			this.getWindow().getDecorView().clearFocus();
		}
		return false;
	}

	/**
	 * Sets regimen to 1 and swaps the two regime icons, so exactly one regime button shows as
	 * selected.
	 */
	private void tAlquiler() {
		regimen=1;
		balquilar.setBackgroundResource(R.drawable.icon_all_alquilar_on);
		bcomprar.setBackgroundResource(R.drawable.icon_all_comprar_off);
	}
	
	/**
	 * Sets regimen to 0 and shows only the other regime button as selected.
	 */
	private void tCompra() {
		regimen=0;
		balquilar.setBackgroundResource(R.drawable.icon_all_alquilar_off);
		bcomprar.setBackgroundResource(R.drawable.icon_all_comprar_on);
	}
	
	/**
	 * Each of the six type methods sets tipo to its own value, turns its own icon on and the other
	 * five off, so after any tap exactly one type icon is on and it matches tipo.
	 */
	private void tVivienda() {
		tipo=0;
		bvivienda.setBackgroundResource(R.drawable.icon_all_vivienda_on);
		boficina.setBackgroundResource(R.drawable.icon_all_oficina_off);
		bnave.setBackgroundResource(R.drawable.icon_all_nave_off);
		bgaraje.setBackgroundResource(R.drawable.icon_all_garaje_off);
		bedificio.setBackgroundResource(R.drawable.icon_all_edificio_off);
		bterreno.setBackgroundResource(R.drawable.icon_all_terreno_off);
	}
	
	private void tOficina() {
		tipo=1;
		bvivienda.setBackgroundResource(R.drawable.icon_all_vivienda_off);
		boficina.setBackgroundResource(R.drawable.icon_all_oficina_on);
		bnave.setBackgroundResource(R.drawable.icon_all_nave_off);
		bgaraje.setBackgroundResource(R.drawable.icon_all_garaje_off);
		bedificio.setBackgroundResource(R.drawable.icon_all_edificio_off);
		bterreno.setBackgroundResource(R.drawable.icon_all_terreno_off);
	}
	
	private void tNave() {
		tipo=2;
		bvivienda.setBackgroundResource(R.drawable.icon_all_vivienda_off);
		boficina.setBackgroundResource(R.drawable.icon_all_oficina_off);
		bnave.setBackgroundResource(R.drawable.icon_all_nave_on);
		bgaraje.setBackgroundResource(R.drawable.icon_all_garaje_off);
		bedificio.setBackgroundResource(R.drawable.icon_all_edificio_off);
		bterreno.setBackgroundResource(R.drawable.icon_all_terreno_off);
	}
	
	private void tGaraje() {
		tipo=3;
		bvivienda.setBackgroundResource(R.drawable.icon_all_vivienda_off);
		boficina.setBackgroundResource(R.drawable.icon_all_oficina_off);
		bnave.setBackgroundResource(R.drawable.icon_all_nave_off);
		bgaraje.setBackgroundResource(R.drawable.icon_all_garaje_on);
		bedificio.setBackgroundResource(R.drawable.icon_all_edificio_off);
		bterreno.setBackgroundResource(R.drawable.icon_all_terreno_off);
	}
	
	private void tEdificio() {
		tipo=4;
		bvivienda.setBackgroundResource(R.drawable.icon_all_vivienda_off);
		boficina.setBackgroundResource(R.drawable.icon_all_oficina_off);
		bnave.setBackgroundResource(R.drawable.icon_all_nave_off);
		bgaraje.setBackgroundResource(R.drawable.icon_all_garaje_off);
		bedificio.setBackgroundResource(R.drawable.icon_all_edificio_on);
		bterreno.setBackgroundResource(R.drawable.icon_all_terreno_off);
	}
	
	private void tTerreno() {
		tipo=5;
		bvivienda.setBackgroundResource(R.drawable.icon_all_vivienda_off);
		boficina.setBackgroundResource(R.drawable.icon_all_oficina_off);
		bnave.setBackgroundResource(R.drawable.icon_all_nave_off);
		bgaraje.setBackgroundResource(R.drawable.icon_all_garaje_off);
		bedificio.setBackgroundResource(R.drawable.icon_all_edificio_off);
		bterreno.setBackgroundResource(R.drawable.icon_all_terreno_on);
	}
	
	/**
	 * Toggles the nearby option: it turns off when a position is already selected, and otherwise
	 * it takes the last known location.
	 */
	private void tCerca() {
		// A non-zero lat means nearby is active, so this tap switches it off and clears both
		// coordinates.
		if (lat!=0) {
			bcerca.setBackgroundResource(R.drawable.icon_cerca_off);
			tcerca.setTextColor(Color.BLACK);
			lat=0;
			lon=0;
		}
		else {
			// setText fires the TextWatcher from init, which zeroes lat and lon and turns the
			// nearby icon off. This must happen before the assignments below, or they would be
			// undone straight away.
			ezona.setText("");
			// mLastLocation is filled by onConnected and onLocationChanged, so it is null until
			// the client has produced a fix.
			if (mLastLocation!=null) {
				bcerca.setBackgroundResource(R.drawable.icon_cerca_on);
				tcerca.setTextColor(Color.parseColor("#f63440"));
				double longitude = mLastLocation.getLongitude();
		        double latitude = mLastLocation.getLatitude();
		        lat=latitude;
		        lon=longitude;
			}
			else {
        		// With no fix yet, nothing is selected; the settings check is rerun so the user
        		// can be asked to enable location, and a later tap can use the fix once it
        		// arrives.
        		buildLocationSettingsRequest();
        		checkLocationSettings();
			}
		}
	}
	
	/**
	 * Runs the checks in order, and the first one that fails shows a toast and stops. With both
	 * selections made, a zone of "28001" is all digits, so Util.codigoPostalCorrecto decides
	 * whether to go on, while a zone such as "Toledo" skips the postcode check.
	 */
	private void tBuscar() {
		if (regimen==-1) {
			Toast.makeText(this, "Selecciona régimen de oferta", Toast.LENGTH_LONG).show();
		}
		else if (tipo==-1) {
			Toast.makeText(this, "Selecciona tipo de inmueble", Toast.LENGTH_LONG).show();
		}
		else if ((ezona.length()==0)&&(lat==0)) {
			Toast.makeText(this, "Selecciona zona de búsqueda o cerca de ti", Toast.LENGTH_LONG).show();
		}
		else if ((ezona.getText().toString().matches("[0-9]+"))&&(!Util.codigoPostalCorrecto(this, ezona.getText().toString()))) {
			Toast.makeText(this, "El código postal no es válido", Toast.LENGTH_LONG).show();
		}
		else {
    		// Writes the chosen criteria plus default values for the other filter keys (radius 3,
    		// every mascar flag false, counts 0, the -1 fields unset), so each new search starts
    		// with those filters cleared and refresh set to true.
    		SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
    		editor.putInt("regimen", regimen);
    		editor.putInt("tipo", tipo);
    		editor.putString("zona", ezona.getText().toString());
    		editor.putFloat("lat", (float) lat);
    		editor.putFloat("lon", (float) lon);
    		editor.putInt("tipo_vivienda", -1);
    		editor.putInt("num_habitaciones", 0);
    		editor.putInt("num_banos", 0);
    		editor.putInt("num_radio", 3);
    		editor.putInt("num_precio", 0);
    		editor.putInt("num_metros", 0);
    		editor.putInt("estado", -1);
    		editor.putInt("fecha", -1);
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
    		editor.putBoolean("filter", false);
    		editor.putBoolean("refresh", true);    
    		// commit writes synchronously, so the values are stored before V_Searches starts and
    		// reads them.
    		editor.commit();
    		
    		Intent i = new Intent(getApplicationContext(), V_Searches.class);
    		startActivity(i);
    		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
		}
	}
	
	/**
	 * Binds every view, attaches the tap handlers and builds the zone autocomplete list; it must
	 * run after setContentView and before adjust.
	 */
	private void init() {
		this.vssearch = (ScrollView) this.findViewById(R.id.vssearch);
		this.vssearch.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS); // the scroll view takes focus before its children
	    this.vssearch.setFocusable(true);
	    this.vssearch.setFocusableInTouchMode(true);
	    // Tapping the scroll area takes focus away from the zone field and hides the keyboard.
	    // Returning false leaves the event to the ScrollView, so scrolling still works.
	    this.vssearch.setOnTouchListener(new OnTouchListener()  {
		    public boolean onTouch(View v, MotionEvent evt) {		    	
	            v.requestFocusFromTouch();
	            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(V_Search.this.getCurrentFocus().getWindowToken(), 0);
	            getWindow().getDecorView().clearFocus();
	        	return false;
	        }
		});
		this.relbarra = (RelativeLayout) this.findViewById(R.id.relbarra);
		this.relregimen = (RelativeLayout) this.findViewById(R.id.relregimen);
	    this.reltipo = (RelativeLayout) this.findViewById(R.id.reltipo);
	    this.ttitulo= (TextView) this.findViewById(R.id.ttitulo);
	    this.tregimen= (TextView) this.findViewById(R.id.tregimen);
	    this.ttipo= (TextView) this.findViewById(R.id.ttipo);
	    this.tzona= (TextView) this.findViewById(R.id.tzona);
	    this.tcerca= (TextView) this.findViewById(R.id.tcerca);
	    this.batras = (Button) this.findViewById(R.id.batras);
	    this.batras.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The back button acts on ACTION_DOWN, unlike the other buttons, which act on
				// ACTION_UP.
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					V_Search.this.finish();
					overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
				}
				return false;
			}
		});	    
	    this.balquilar = (Button) this.findViewById(R.id.balquilar);
	    this.balquilar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false does not consume the event, so the button still gets its own
				// touch handling.
				if (event.getAction()==MotionEvent.ACTION_UP) {
					tAlquiler();
				}
				return false;
			}
		});	    
	    this.bcomprar = (Button) this.findViewById(R.id.bcomprar);
	    this.bcomprar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP) {
					tCompra();
				}
				return false;
			}
		});	    
	    this.bvivienda = (Button) this.findViewById(R.id.bvivienda);
	    this.bvivienda.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP) {
					tVivienda();
				}
				return false;
			}
		});	 	    
	    this.boficina = (Button) this.findViewById(R.id.boficina);
	    this.boficina.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP) {
					tOficina();
				}
				return false;
			}
		});	 
	    this.bnave = (Button) this.findViewById(R.id.bnave);
	    this.bnave.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP) {
					tNave();
				}
				return false;
			}
		});
	    this.bgaraje = (Button) this.findViewById(R.id.bgaraje);
	    this.bgaraje.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP) {
					tGaraje();
				}
				return false;
			}
		});
	    this.bedificio = (Button) this.findViewById(R.id.bedificio);
	    this.bedificio.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP) {
					tEdificio();
				}
				return false;
			}
		});
	    this.bterreno = (Button) this.findViewById(R.id.bterreno);
	    this.bterreno.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP) {
					tTerreno();
				}
				return false;
			}
		});
	    this.bcerca = (Button) this.findViewById(R.id.bcerca);
	    this.bcerca.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP) {
					tCerca();
				}
				return false;
			}
		});
	    this.bbuscar = (Button) this.findViewById(R.id.bbuscar);
	    this.bbuscar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP) {
					tBuscar();
				}
				return false;
			}
		});
	    this.linea1 = this.findViewById(R.id.linea1);
	    this.linea2 = this.findViewById(R.id.linea2);
	    this.ezona = (AutoCompleteTextView) this.findViewById(R.id.ezona);
	                    
        // The suggestion list joins municipalities, Madrid neighbourhoods, Madrid districts,
        // provinces and islands in that order, and keeps any duplicates.
        ArrayList<String> list = Util.getMunicipios(this);
        final String[] municipios = list.toArray(new String[list.size()]);
        final String barrios[] = getResources().getStringArray(R.array.madrid_barrios_array);
        final String distritos[] = getResources().getStringArray(R.array.madrid_distritos_array);
        ArrayList<String> prov = Util.getProvincias(this);
        final String provincias[] = prov.toArray(new String[prov.size()]);
        ArrayList<String> isl = Util.getIslas(this);
        final String islas[] = isl.toArray(new String[isl.size()]);
        ArrayList<String> todo = new ArrayList<String>();
        for (int j=0; j<municipios.length; j++) {
        	todo.add(municipios[j]);
        }
        int x;
        for (x=0; x<barrios.length; x++) {
        	// Neighbourhood and district names get the ", Madrid" suffix, so "Centro" is offered
        	// as "Centro, Madrid".
        	todo.add(barrios[x]+", Madrid");
        }
        for (x=0; x<distritos.length; x++) {
        	todo.add(distritos[x]+", Madrid");
        }
        for (x=0; x<provincias.length; x++) {
        	todo.add(provincias[x]);
        }
        for (x=0; x<islas.length; x++) {
        	todo.add(islas[x]);
        }
        final String todos[] = todo.toArray(new String[todo.size()]); 
        // The adapter gets the screen size as well as the combined list.
        FilterWithSpaceAdapter<String> adaptermun = new FilterWithSpaceAdapter<String> (this, android.R.layout.simple_list_item_1, todos, myHeight, myWidth);
   	    ezona.setAdapter(adaptermun);  
   	    ezona.setOnEditorActionListener(new TextView.OnEditorActionListener() {		
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The Done action hides the keyboard and clears focus; returning false lets the
				// default editor handling still run.
				if(actionId == EditorInfo.IME_ACTION_DONE){	
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(V_Search.this.getCurrentFocus().getWindowToken(), 0);
		            getWindow().getDecorView().clearFocus();
				}		
				return false;
			}
		});
   	    // Any change to the zone text cancels the nearby option, which keeps the typed zone and
   	    // the position from both being set.
   	    ezona.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				bcerca.setBackgroundResource(R.drawable.icon_cerca_off);
				tcerca.setTextColor(Color.BLACK);	
				lat=0;
				lon=0;
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void afterTextChanged(Editable s) {}
		});
	}
	
	/**
	 * Sizes and places every view as fractions of the screen using integer division. For a 1080 by
	 * 1920 screen, the top bar is 1920/12 = 160 px tall, the back button is 108 px square, and the
	 * scroll view is 1920 - 160 - 38 = 1722 px tall.
	 */
	private void adjust() {
		// The three typefaces are loaded from the assets folder on each call.
		Typeface typeRaleway = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Black.ttf");
		Typeface typeHelveticaLight = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Light.ttf"); 
		Typeface typeHelveticaMedium = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf"); 
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth,myHeight/12);
		this.relbarra.setLayoutParams(params);	
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.topMargin=myHeight/100;
		this.batras.setLayoutParams(params1);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(this.ttitulo.getLayoutParams());
		params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params2.topMargin=myHeight/50;
		this.ttitulo.setLayoutParams(params2);
		// Text sizes are in pixels scaled to the width; for example, the title gets 1080*6/100 =
		// 64 px and the section labels 43 px.
		this.ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*6/100);
		this.ttitulo.setTypeface(typeRaleway);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(myWidth,myHeight-myHeight/12-myHeight/50);
		params3.addRule(RelativeLayout.BELOW, this.relbarra.getId());
		this.vssearch.setLayoutParams(params3);	
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(this.tregimen.getLayoutParams());
		params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params4.addRule(RelativeLayout.BELOW, this.relbarra.getId());
		params4.topMargin=myHeight/30;
		this.tregimen.setLayoutParams(params4);
		this.tregimen.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
		this.tregimen.setTypeface(typeRaleway);
		// The regime block is two buttons wide: width/2 by width/4, holding two width/4 squares
		// side by side.
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(myWidth/2,myWidth/4);
		params5.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params5.addRule(RelativeLayout.BELOW, this.tregimen.getId());
		this.relregimen.setLayoutParams(params5);	
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(myWidth/4,myWidth/4);
		this.bcomprar.setLayoutParams(params6);		
		RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(myWidth/4,myWidth/4);
		params7.addRule(RelativeLayout.RIGHT_OF, this.bcomprar.getId());
		this.balquilar.setLayoutParams(params7);
		// The separator is myHeight/450 px tall, which is 4 px at 1920 and rounds down to 0 below
		// 450 px.
		RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(myWidth,myHeight/450);
		params8.addRule(RelativeLayout.BELOW, this.relregimen.getId());
		params8.topMargin = myHeight/80;
		this.linea1.setLayoutParams(params8);
		RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(this.ttipo.getLayoutParams());
		params9.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params9.addRule(RelativeLayout.BELOW, this.linea1.getId());
		params9.topMargin=myHeight/50;
		this.ttipo.setLayoutParams(params9);
		this.ttipo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
		this.ttipo.setTypeface(typeRaleway);
		// The type block holds two rows of width/4 squares: four buttons on the first row, two on
		// the second.
		RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(myWidth,myWidth/4*2);
		params10.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params10.addRule(RelativeLayout.BELOW, this.ttipo.getId());
		this.reltipo.setLayoutParams(params10);	
		RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(myWidth/4,myWidth/4);
		this.bvivienda.setLayoutParams(params11);	
		RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(myWidth/4,myWidth/4);
		params12.addRule(RelativeLayout.RIGHT_OF, this.bvivienda.getId());
		this.boficina.setLayoutParams(params12);	
		RelativeLayout.LayoutParams params13 = new RelativeLayout.LayoutParams(myWidth/4,myWidth/4);
		params13.addRule(RelativeLayout.RIGHT_OF, this.boficina.getId());
		this.bnave.setLayoutParams(params13);	
		RelativeLayout.LayoutParams params14 = new RelativeLayout.LayoutParams(myWidth/4,myWidth/4);
		params14.addRule(RelativeLayout.RIGHT_OF, this.bnave.getId());
		this.bgaraje.setLayoutParams(params14);	
		RelativeLayout.LayoutParams params15 = new RelativeLayout.LayoutParams(myWidth/4,myWidth/4);
		// bedificio is placed right of and below bvivienda, so the second row starts at the second
		// column, and bterreno follows it.
		params15.addRule(RelativeLayout.RIGHT_OF, this.bvivienda.getId());
		params15.addRule(RelativeLayout.BELOW, this.bvivienda.getId());
		this.bedificio.setLayoutParams(params15);	
		RelativeLayout.LayoutParams params16 = new RelativeLayout.LayoutParams(myWidth/4,myWidth/4);
		params16.addRule(RelativeLayout.RIGHT_OF, this.bedificio.getId());
		params16.addRule(RelativeLayout.BELOW, this.bvivienda.getId());
		this.bterreno.setLayoutParams(params16);	
		RelativeLayout.LayoutParams params17 = new RelativeLayout.LayoutParams(myWidth,myHeight/450);
		params17.addRule(RelativeLayout.BELOW, this.reltipo.getId());
		params17.topMargin = myHeight/80;
		this.linea2.setLayoutParams(params17);
		RelativeLayout.LayoutParams params18 = new RelativeLayout.LayoutParams(this.tzona.getLayoutParams());
		params18.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params18.addRule(RelativeLayout.BELOW, this.linea2.getId());
		params18.topMargin=myHeight/50;
		this.tzona.setLayoutParams(params18);
		this.tzona.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
		this.tzona.setTypeface(typeRaleway);
		// The zone field takes four fifths of the width: 1080/5*4 = 864 px, and it is 1920/18 =
		// 106 px tall.
		RelativeLayout.LayoutParams params19 = new RelativeLayout.LayoutParams(myWidth/5*4,myHeight/18);
		params19.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params19.addRule(RelativeLayout.BELOW, this.tzona.getId());
		params19.topMargin=myHeight/50;
		this.ezona.setLayoutParams(params19);
		this.ezona.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
		this.ezona.setTypeface(typeHelveticaLight);	
		this.ezona.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params20 = new RelativeLayout.LayoutParams(myWidth/4,myWidth/4);
		params20.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params20.addRule(RelativeLayout.BELOW, this.ezona.getId());
		this.bcerca.setLayoutParams(params20);	
		RelativeLayout.LayoutParams params21 = new RelativeLayout.LayoutParams(myWidth/4,this.tcerca.getLayoutParams().height);
		params21.addRule(RelativeLayout.BELOW, this.bcerca.getId());
		params21.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The negative top margin pulls the nearby label up over the bottom of bcerca by
		// myHeight/30, which is 64 px at 1920.
		params21.topMargin=-myHeight/30;
		this.tcerca.setLayoutParams(params21);
		this.tcerca.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
		this.tcerca.setTypeface(typeHelveticaMedium);	
		this.tcerca.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params22 = new RelativeLayout.LayoutParams(myWidth/2,myHeight/14);
		params22.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params22.addRule(RelativeLayout.BELOW, this.tcerca.getId());
		params22.topMargin=myHeight/50;
		// The bottom margin leaves space below the search button at the end of the scroll view.
		params22.bottomMargin=myHeight/30;
		this.bbuscar.setLayoutParams(params22);
		this.bbuscar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
		this.bbuscar.setTypeface(typeHelveticaMedium);
	}
	
	/* 
	 * GEOLOCALIZACION 
	 */
	
	@Override
    public void onConnectionFailed(ConnectionResult result) {
        // Refer to the javadoc for ConnectionResult to see what error codes might be returned in
        // onConnectionFailed.
	}
	
	/**
	 * Runs once the client has connected. It seeds mLastLocation, which may be null when no fix
	 * exists yet, and starts periodic updates.
	 */
	@Override
    public void onConnected(Bundle dataBundle) {
		mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);		
		startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }
    
    /**
     * Each update replaces the stored fix; tCerca reads it the next time the nearby option is
     * tapped.
     */
    public void onLocationChanged(Location location) {
    	mLastLocation = location;
    }
    
    /**
     * Receives the answer to checkLocationSettings. Only SUCCESS starts updates,
     * RESOLUTION_REQUIRED asks the user through a system dialog, SETTINGS_CHANGE_UNAVAILABLE only
     * logs, and any other status code does nothing.
     */
    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
         final Status status = locationSettingsResult.getStatus();
         switch (status.getStatusCode()) {
             case LocationSettingsStatusCodes.SUCCESS:
                     Log.i("XXX", "All location settings are satisfied.");
                     // Starting updates here as well covers the case where the settings check
                     // finishes after the client has connected.
                     startLocationUpdates();
                     break;
             case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                     Log.i("XXX", "Location settings are not satisfied. Show the user a dialog toupgrade location settings ");

                     try {
                             // Show the dialog by calling startResolutionForResult()
                             status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
                     } catch (IntentSender.SendIntentException e) {
                             Log.i("XXX", "PendingIntent unable to execute request.");
                     }
                     break;
             case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                     Log.i("XXX", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                     break;
         }
    }
    
    /**
     * Registers this activity as the listener for mLocationRequest on the client, which has to be
     * connected; the status in the result callback is ignored.
     */
    protected void startLocationUpdates() {
    	LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this).setResultCallback(new ResultCallback<Status>() {
          @Override
          public void onResult(Status status) {           
          }
      });
    }
    
    /**
     * Wraps mLocationRequest in a settings request, so it must run after mLocationRequest has been
     * created in onCreate.
     */
    protected void buildLocationSettingsRequest() {
      LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
      builder.addLocationRequest(mLocationRequest);
      mLocationSettingsRequest = builder.build();
  }
  
  /**
   * Sends the settings request through the client; the result is delivered to this activity's
   * onResult.
   */
  protected void checkLocationSettings() {
    PendingResult<LocationSettingsResult> result =
    LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, mLocationSettingsRequest);
    result.setResultCallback(this);
  }
	
}
