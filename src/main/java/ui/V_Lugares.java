/*
 * Shows a grid of places for one city, loaded from the server and filtered on the device by five
 * category toggles. onCreate reads the screen size from CommonSingleton, binds and sizes the
 * views, turns every category on, shows the loading dialog and starts a PeticionLugares request.
 * respuestaLugares takes the reply text, an error flag and a status code, closes the dialog, and
 * on 200 or 201 hands the "objects" array to recargaLugares, which rebuilds favs and the grid
 * adapter. Each category toggle flips its flag in tipos and requests the whole list again. A 401
 * reply clears the stored session and opens V_Login.
 */
package ui;

import anal.AnalyticsApplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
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

import java.util.ArrayList;
import java.util.HashMap;

import lista.GridItemAdapterLugares;

import net.PeticionLugares;

import util.CommonSingleton;
import util.Util;

public class V_Lugares extends Activity {

	/**
	 * Screen size copied from CommonSingleton in onCreate; adjust() and the grid adapter derive
	 * every size from these two values.
	 */
	private int myHeight;
	private int myWidth;
	/**
	 * Only used in onCreate to call getDefaultTracker.
	 */
	AnalyticsApplication application1;

	/**
	 * Backs the grid. recargaLugares replaces it on each reload, and the click listener reads it
	 * by position, so it must stay the same list the current adapter was given.
	 */
	ArrayList<DTOfavorites> favs;
	/**
	 * createLoadingView makes a new dialog each time it runs. It is closed by respuestaLugares or
	 * by the offline branch of peticionLugares.
	 */
	private ProgressDialog mProgressDialog;

	// Pantalla

	RelativeLayout relbarra;
	/**
	 * relbarrainf is placed below the top bar with a tenth of the screen height; relbarrainf2 is
	 * pinned to the bottom as the navigation bar.
	 */
	RelativeLayout relbarrainf;
	RelativeLayout relbarrainf2;

	TextView ttitulo;
	TextView tbusca;
	TextView tpublica;
	TextView tbdescubre;
	TextView tcuenta;
	/**
	 * Shows the city name picked from id_container in onCreate.
	 */
	TextView tmadrid;

	Button batras;
	/**
	 * Category toggles. Each button's on/off drawable mirrors its flag in tipos.
	 */
	Button bgym;
	Button bshop;
	Button bculture;
	Button bclub;
	Button brest;

	GridView grid;

	/**
	 * Bottom navigation buttons; bdescubre marks this screen and gets no listener.
	 */
	Button bbusca;
	Button bpublica;
	Button bdescubre;
	Button bcuenta;

	/**
	 * City id read from the intent extra, default 1. It is sent as the container query parameter
	 * of the request.
	 */
	int id_container;
	/**
	 * One flag per category index 0 to 4, in the order restaurant, nightlife, culture, shopping,
	 * fitness. recargaLugares uses each place's numeric "type" as the index.
	 */
	boolean[] tipos;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires requestWindowFeature before setContentView, so the title bar is removed
		// first.
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Must be read before adjust() and the adapter, which size everything from them.
		myHeight = CommonSingleton.getInstance().myHeight;
		myWidth = CommonSingleton.getInstance().myWidth;

		setContentView(R.layout.v_lugares);

		application1 = (AnalyticsApplication) this.getApplication();
		application1.getDefaultTracker();

		// init binds the views that adjust() resizes, so it has to run first. Both must come
		// before the text and drawable calls below.
		init();
		adjust(); 

		ttitulo.setText("Descubre lugares");

		// container

		id_container = getIntent().getIntExtra("id_container", 1);

		// Ids other than 1, 2 or 3 leave the label with whatever text the layout gives it.
		if (id_container == 1) {
			tmadrid.setText("Madrid");

		} else if (id_container == 2) {
			tmadrid.setText("Barcelona");

		} else if (id_container == 3) {
			tmadrid.setText("Valencia");

		}

		// Tipo
		tipos = new boolean[5];  
		// Every category starts on, so the first load shows places of every type.
		tipos[0] = true; 
		tipos[1] = true;
		tipos[2] = true;
		tipos[3] = true;
		tipos[4] = true;

		brest.setBackgroundResource(R.drawable.icon_restaurant_on);
		bclub.setBackgroundResource(R.drawable.icon_nightlife_on);
		bculture.setBackgroundResource(R.drawable.icon_culture_on);
		bshop.setBackgroundResource(R.drawable.icon_shopping_on);
		bgym.setBackgroundResource(R.drawable.icon_fitness_on);

		// The dialog is shown before the request so that either the offline branch or
		// respuestaLugares has one to dismiss.
		createLoadingView();

		peticionLugares();

		favs = new ArrayList<DTOfavorites>();

		for (int i = 0; i < 10; i++) {
		}

		// An empty adapter keeps the grid valid until recargaLugares installs the loaded list.
		grid.setAdapter(new GridItemAdapterLugares(
				V_Lugares.this, favs, myHeight, myWidth, V_Lugares.this));

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returning false for the menu key leaves the event unconsumed. Back closes the screen
		// with a fade, and every other key is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return false;

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);

		}

		return true;
	}

	
	/**
	 * Muestra la carga del progreso
	 */
	private void createLoadingView() {

		// A full-screen translucent theme, so the spinner covers the whole screen.
		mProgressDialog = new ProgressDialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mProgressDialog.setMessage("Cargando ...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable, so the user cannot close it while a request is pending.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.show();

		// Called after show(), so the custom v_loading layout replaces the dialog's default
		// spinner and message.
		mProgressDialog.setContentView(R.layout.v_loading);
	}

	/**
	 * Rebuilds favs from the server array, keeping only places whose category flag is on, then
	 * installs a new adapter and click listener.
	 */
	public void recargaLugares(JsonArray objects) {

		favs = new ArrayList<DTOfavorites>();

		for (int i = 0; i < objects.size(); i++) {

			JsonObject aux = objects.get(i).getAsJsonObject();

			String desc = "Sin dirección";

			// A JSON null prints as "null", while a string "null" prints with quotes. So a null
			// address keeps "Sin dirección" and any real string is used.
			if (!aux.get("address").toString().equals("null")) {
				desc = aux.get("address").getAsString();
			}

			// The place name ends up in the second constructor argument.
			String sprice = "Sin nombre";

			if (!aux.get("name").toString().equals("null")) {
				sprice = aux.get("name").getAsString();
			}

			String soferta = "";

			// Only the first photo is used. Spaces become %20 and ñ becomes n, so "foto año 1.jpg"
			// turns into "foto%20ano%201.jpg". With no photos the url stays empty.
			JsonArray arr_photos = aux.getAsJsonArray("photos");
			
			String url_photo = "";
			if (arr_photos.size()>0) {
				url_photo = arr_photos.get(0).getAsJsonObject().get("url").getAsString();
				url_photo = url_photo.replace(" ", "%20");
				url_photo = url_photo.replace("ñ", "n");
			}
			
			String tipo_inmueble = aux.get("type").getAsString();
			
			// toString keeps the JSON form: numeric 42 gives "42", but the string "42" gives
			// "\"42\"" with quotes. This text is later stored as plan_id.
			String id = aux.get("id").toString();

			// The type text is parsed to an index into tipos. For example, type "2" is kept only
			// while the culture toggle is on.
			int tipo_plan = Integer.valueOf(tipo_inmueble);

			if (tipos[tipo_plan]) {

				favs.add(new DTOfavorites(url_photo, sprice, soferta, desc,
						true, id, tipo_inmueble));
			}
		}

		// A new adapter is built on every reload, so the grid always shows the freshly built favs.
		grid.setAdapter(new GridItemAdapterLugares(V_Lugares.this,
				favs, myHeight, myWidth, V_Lugares.this));

		// Registered again on each reload. It reads the favs field when clicked, which by then is
		// the list just given to the adapter.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				goLugar(favs.get(position).id_inmueble);
			}

		});

	}

	private void goLugar(String id) {

		// Guardo el id del plan al que ir

		SharedPreferences.Editor editor = CommonSingleton.getInstance().pref
				.edit();
		// The id is passed through shared preferences, not the intent. commit writes it
		// synchronously, so it is stored before the next activity starts.
		editor.putString("plan_id", id);
		editor.commit();

		// Me voy al lugar

		Intent i = new Intent(getApplicationContext(), V_Lugar.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);

	}

	/**
	 * The bottom-bar touch listeners in init call this and the two methods below.
	 */
	public void goOfrecer() {

		Intent i = new Intent(getApplicationContext(), V_Ofrecer.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);

	}

	public void goBusqueda() {

		Intent i = new Intent(getApplicationContext(), V_Search.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
	}

	public void goCuenta() {

		Intent i = new Intent(getApplicationContext(), V_Account.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);

	}

	private void init() {

		relbarra = (RelativeLayout) findViewById(R.id.relbarra);
		relbarrainf = (RelativeLayout) findViewById(R.id.relbarrainf);
		relbarrainf2 = (RelativeLayout) findViewById(R.id.relbarrainf2);

		ttitulo = (TextView) findViewById(R.id.ttitulo);

		tmadrid = (TextView) findViewById(R.id.tmadrid);

		batras = (Button) findViewById(R.id.batras);
		// Every listener in init acts on ACTION_DOWN and returns false. The event is not consumed,
		// so the button still gets its normal press handling.
		batras.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					finish();
					overridePendingTransition(R.drawable.fadein,
							R.drawable.fadeout);

				}
				return false;
			}
		});

		brest = (Button) findViewById(R.id.brest);
		// Flips the restaurant flag and swaps its drawable, then shows the loading dialog and
		// requests the full list again. The new flag only takes effect when recargaLugares filters
		// the reply.
		brest.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					if (tipos[0]) {
						tipos[0] = false;
						brest.setBackgroundResource(R.drawable.icon_restaurant_off);
					} else {
						tipos[0] = true;
						brest.setBackgroundResource(R.drawable.icon_restaurant_on);
					}
					createLoadingView();

					peticionLugares();
					

				}
				return false;
			}
		});

		bclub = (Button) findViewById(R.id.bclub);
		// Same toggle pattern for index 1, nightlife.
		bclub.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (tipos[1]) {
						tipos[1] = false;
						bclub.setBackgroundResource(R.drawable.icon_nightlife_off);
					} else {
						tipos[1] = true;
						bclub.setBackgroundResource(R.drawable.icon_nightlife_on);
					}
					
					createLoadingView();

					peticionLugares();

				}
				return false;
			}
		});

		bculture = (Button) findViewById(R.id.bculture);
		// Same toggle pattern for index 2, culture.
		bculture.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					if (tipos[2]) {
						tipos[2] = false;
						bculture.setBackgroundResource(R.drawable.icon_culture_off);
					} else {
						tipos[2] = true;
						bculture.setBackgroundResource(R.drawable.icon_culture_on);
					}

					createLoadingView();

					peticionLugares();
					

				}
				return false;
			}
		});

		bshop = (Button) findViewById(R.id.bshop);
		// Same toggle pattern for index 3, shopping.
		bshop.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					if (tipos[3]) {
						tipos[3] = false;
						bshop.setBackgroundResource(R.drawable.icon_shopping_off);
					} else {
						tipos[3] = true;
						bshop.setBackgroundResource(R.drawable.icon_shopping_on);
					}

					createLoadingView();

					peticionLugares();
					

				}
				return false;
			}
		});

		bgym = (Button) findViewById(R.id.bgym);
		// Same toggle pattern for index 4, fitness.
		bgym.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					if (tipos[4]) {
						tipos[4] = false;
						bgym.setBackgroundResource(R.drawable.icon_fitness_off);
					} else {
						tipos[4] = true;
						bgym.setBackgroundResource(R.drawable.icon_fitness_on);
					}

					createLoadingView();

					peticionLugares();
					

				}
				return false;
			}
		});

		grid = (GridView) findViewById(R.id.grid);

		bbusca = (Button) findViewById(R.id.bbusca);
		// Opens the search screen.
		bbusca.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					goBusqueda();

				}
				return false;
			}
		});

		tbusca = (TextView) findViewById(R.id.tbusca);

		bpublica = (Button) findViewById(R.id.bpublica);
		// Opens the publish screen.
		bpublica.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					goOfrecer();

				}
				return false;
			}
		});

		tpublica = (TextView) findViewById(R.id.tpublica);

		bdescubre = (Button) findViewById(R.id.bdescubre);

		tbdescubre = (TextView) findViewById(R.id.tbdescubre);

		bcuenta = (Button) findViewById(R.id.bcuenta);
		// Opens the account screen.
		bcuenta.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					goCuenta();

				}
				return false;
			}
		});

		tcuenta = (TextView) findViewById(R.id.tcuenta);

	}

	/**
	 * Sizes and positions every view in proportion to the screen. setTextSize with unit 0 means
	 * pixels, so on a 1080-wide screen the title text is 1080*6/100 = 64 px.
	 */
	private void adjust() {

		Typeface type1 = Typeface.createFromAsset(getAssets(),
				"fonts/Raleway-Black.ttf");

		Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaNeue-Light.ttf");

		Typeface type7 = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaNeueMed.ttf");

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				myWidth, myHeight / 12);

		relbarra.setLayoutParams(params);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				myWidth / 10, myWidth / 10);
		params1.topMargin = myHeight / 100;
		batras.setLayoutParams(params1);

		// Copying the current params keeps the layout's own size while adding centring and a top
		// margin.
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				ttitulo.getLayoutParams());
		params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params2.topMargin = myHeight / 50;
		ttitulo.setLayoutParams(params2);
		ttitulo.setTextSize(0, myWidth * 6 / 100);
		ttitulo.setTypeface(type1);

		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				myWidth, myHeight / 10);
		params3.addRule(RelativeLayout.BELOW, relbarra.getId());

		relbarrainf.setLayoutParams(params3);

		// A quarter of the screen width, keeping the height set in the layout.
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				myWidth / 4, tmadrid.getLayoutParams().height);
		params4.leftMargin = myWidth / 25;
		params4.topMargin = myHeight / 30;
		tmadrid.setLayoutParams(params4);
		tmadrid.setTextSize(0, myWidth * 4 / 100);
		tmadrid.setTypeface(type1);

		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(
				myWidth / 8, myWidth / 8);
		params5.addRule(RelativeLayout.RIGHT_OF, tmadrid.getId());
		params5.topMargin = myHeight / 100;
		params5.leftMargin = myWidth / 8;
		// The category buttons are myWidth/8 squares laid out in a row. Each one after the first
		// has a negative left margin: at width 1080, -1080/50 truncates to -21, so 135 px buttons
		// overlap by 21 px.
		brest.setLayoutParams(params5);

		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(
				myWidth / 8, myWidth / 8);
		params6.addRule(RelativeLayout.RIGHT_OF, brest.getId());
		params6.topMargin = myHeight / 100;
		params6.leftMargin = -myWidth / 50;
		bclub.setLayoutParams(params6);

		RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(
				myWidth / 8, myWidth / 8);
		params7.addRule(RelativeLayout.RIGHT_OF, bclub.getId());
		params7.topMargin = myHeight / 100;
		params7.leftMargin = -myWidth / 50;
		bculture.setLayoutParams(params7);

		RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(
				myWidth / 8, myWidth / 8);
		params8.addRule(RelativeLayout.RIGHT_OF, bculture.getId());
		params8.topMargin = myHeight / 100;
		params8.leftMargin = -myWidth / 50;
		bshop.setLayoutParams(params8);

		RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(
				myWidth / 8, myWidth / 8);
		params9.addRule(RelativeLayout.RIGHT_OF, bshop.getId());
		params9.topMargin = myHeight / 100;
		params9.leftMargin = -myWidth / 50;
		bgym.setLayoutParams(params9);

		// Bottom bar height is a tenth plus a fiftieth of the screen: at height 1920, 192 + 38 =
		// 230.
		RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(
				myWidth, myHeight / 10 + myHeight / 50);
		params10.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		relbarrainf2.setLayoutParams(params10);

		RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(
				myWidth / 6 - myWidth / 50, myWidth / 6 - myWidth / 50);
		params11.leftMargin = myWidth / 14;
		params11.topMargin = myHeight / 110;

		bbusca.setLayoutParams(params11);

		RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(
				myWidth / 4 - myWidth / 15, tbusca.getLayoutParams().height);
		// Puts the labels just below the icons. At height 1920: 160 - 5 = 155 px from the bar's
		// top.
		params12.topMargin = myHeight / 12 - myHeight / 350;
		params12.leftMargin = myWidth / 19;
		tbusca.setLayoutParams(params12);
		tbusca.setTextSize(0, myWidth * 3 / 110);
		tbusca.setTypeface(type7);
		tbusca.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams params13 = new RelativeLayout.LayoutParams(
				myWidth / 6 - myWidth / 50, myWidth / 6 - myWidth / 50);
		params13.addRule(RelativeLayout.RIGHT_OF, bbusca.getId());
		params13.leftMargin = myWidth / 12;
		params13.topMargin = myHeight / 110;

		bpublica.setLayoutParams(params13);

		RelativeLayout.LayoutParams params14 = new RelativeLayout.LayoutParams(
				myWidth / 4 - myWidth / 11, tpublica.getLayoutParams().height);
		params14.addRule(RelativeLayout.RIGHT_OF, bbusca.getId());
		params14.leftMargin = myWidth / 14 + myWidth / 200;
		params14.topMargin = myHeight / 12 - myHeight / 350;
		tpublica.setLayoutParams(params14);
		tpublica.setTextSize(0, myWidth * 3 / 110);
		tpublica.setTypeface(type7);
		tpublica.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams params15 = new RelativeLayout.LayoutParams(
				myWidth / 6 - myWidth / 50, myWidth / 6 - myWidth / 50);
		params15.addRule(RelativeLayout.RIGHT_OF, bpublica.getId());
		params15.leftMargin = myWidth / 12;
		params15.topMargin = myHeight / 110;

		bdescubre.setLayoutParams(params15);
		// bdescubre gets the "on" icon and tbdescubre the red label to mark the current screen.
		bdescubre.setBackgroundResource(R.drawable.icon_descubre_on);

		RelativeLayout.LayoutParams params16 = new RelativeLayout.LayoutParams(
				myWidth / 4 - myWidth / 11, tbdescubre.getLayoutParams().height);
		params16.addRule(RelativeLayout.RIGHT_OF, bpublica.getId());
		params16.leftMargin = myWidth / 13;
		params16.topMargin = myHeight / 12 - myHeight / 350;
		tbdescubre.setLayoutParams(params16);
		tbdescubre.setTextSize(0, myWidth * 3 / 110);
		tbdescubre.setTypeface(type7);
		tbdescubre.setGravity(Gravity.CENTER);
		tbdescubre.setTextColor(Color.parseColor("#f63440"));

		RelativeLayout.LayoutParams params17 = new RelativeLayout.LayoutParams(
				myWidth / 6 - myWidth / 50, myWidth / 6 - myWidth / 50);
		params17.addRule(RelativeLayout.RIGHT_OF, bdescubre.getId());
		params17.leftMargin = myWidth / 12;
		params17.topMargin = myHeight / 110;

		bcuenta.setLayoutParams(params17);

		RelativeLayout.LayoutParams params18 = new RelativeLayout.LayoutParams(
				myWidth / 4 - myWidth / 11, tcuenta.getLayoutParams().height);
		params18.addRule(RelativeLayout.RIGHT_OF, bdescubre.getId());
		params18.leftMargin = myWidth / 13;
		params18.topMargin = myHeight / 12 - myHeight / 350;
		tcuenta.setLayoutParams(params18);
		tcuenta.setTextSize(0, myWidth * 3 / 110);
		tcuenta.setTypeface(type7);
		tcuenta.setGravity(Gravity.CENTER);

		// The grid takes the height left after subtracting two tenths and the bottom bar height.
		// At 1080x1920 that is 1026 by 1920 - 192 - 192 - 230 = 1306.
		RelativeLayout.LayoutParams params19 = new RelativeLayout.LayoutParams(
				myWidth - myWidth / 20, myHeight - myHeight / 10 - myHeight
						/ 10
						- (myHeight / 10 + myHeight / 50));
		params19.topMargin = myHeight / 50;
		params19.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params19.addRule(RelativeLayout.BELOW, relbarrainf.getId());
		grid.setLayoutParams(params19);

	}

	/**
	 * Hacemos una petición de lugares
	 */
	public void peticionLugares() {

		// Needs mProgressDialog to exist, so createLoadingView must run first, as every caller
		// here does.
		if (!Util.isOnline(this)) {

			Toast toast1 = Toast.makeText(this, "No tienes conexión a Internet",
					Toast.LENGTH_LONG);
			toast1.show();
			mProgressDialog.dismiss();
			// With no connection no request is sent; the session is kept.

		} else {

			// The data map is empty. The token comes from preferences, or an empty string if none
			// is stored.
			HashMap<String, String> data = new HashMap<String, String>();

			PeticionLugares peticion = new PeticionLugares(data, this,
					CommonSingleton.getInstance().pref.getString("token", ""));
			// The city is passed in the query, for example host + endpoint + "?container=2" for
			// Barcelona.
			peticion.execute(getString(R.string.host)
					+ getString(R.string.ep_lugares) + "?container="
					+ this.id_container);

		}

	}

	/**
	 * Respuestas a las peticiones
	 * 
	 * @param result
	 * @param error
	 * @param error_code
	 */
	public void respuestaLugares(String result, boolean error, int error_code) {

		// Dismissed first, so every outcome below closes the loading dialog.
		mProgressDialog.dismiss();

		if (!error) {

			if (result != null && !"".equals(result)) {

				Gson gson;
				JsonElement object;

				// Only 200 and 201 are parsed. The body must be a JSON object holding an "objects"
				// array.
				if (error_code == 200 || error_code == 201) {

					// Recargar
					gson = new GsonBuilder().serializeNulls().create();
					object = gson.fromJson(result, JsonElement.class);
					JsonArray objects = object.getAsJsonObject().getAsJsonArray(
							"objects");

					this.recargaLugares(objects);

				} else if (error_code == 500) {

					// On 500 the message comes from Util.textoError applied to the body.
					Toast toast1 = Toast
							.makeText(this, Util.textoError(result),
									Toast.LENGTH_LONG);
					toast1.show();

				} else if (error_code == 401) {

					Toast toast1 = Toast.makeText(this,
							"La sesión ha expirado", Toast.LENGTH_LONG);
					toast1.show();

					// After the toast, the session is cleared and the screen closes.
					this.credencialesInvalidos();

				} else {

					// Any other status, an empty body or the error flag all end with the same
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
	 * Credenciales incorrectas NO logado
	 */
	public void credencialesInvalidos() {

		SharedPreferences.Editor editor = CommonSingleton.getInstance().pref
				.edit();
		// Marks the user as registered but logged out, and empties the token and profile fields.
		// commit writes them synchronously before V_Login starts.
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
		// NEW_TASK with CLEAR_TASK removes every activity in the task, so back cannot return to a
		// screen that needs the old session.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);

		finish();

	}

}
