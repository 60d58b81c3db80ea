/*
 * Shows one plan fetched from the server by the id in the shared plan_id preference, then fetches
 * and lists the plan's places. onCreate sizes every view from the screen dimensions in
 * CommonSingleton, opens a loading dialog that cannot be cancelled, and starts the plan request.
 * respuestaPlan fills the header and chains the places request. respuestaPlanSitios closes the
 * dialog and rebuilds the list. sitios, arr_lat and arr_lon are filled together in one loop, so
 * index i names the same place in all three, and both the list click and goMapa read them by
 * index.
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
import com.squareup.picasso.Picasso;

import dto.DTOsitios;

import es.solbemex.and.R;

import java.util.ArrayList;
import java.util.HashMap;

import lista.SitiosItemAdapter;

import net.PeticionPlan;
import net.PeticionPlanSitios;

import util.CommonSingleton;
import util.Util;

/**
 * Un plan: su foto, nombre, tipo y descripción, y la lista de sus lugares. El id llega en la
 * preferencia plan_id. Un lugar abre V_Lugar y el mapa abre V_UbicacionSearch con un marcador por
 * lugar. V_Lugar es esta ficha con su vista, su lista, su petición y su mapa.
 */
public class V_Plan extends Activity {

	/**
	 * Screen height and width in pixels, copied from CommonSingleton in onCreate; every size and
	 * margin in adjust and altoLista derives from them.
	 */
	int myHeight;
	int myWidth;
	AnalyticsApplication application1;
	/**
	 * Created in onCreate and kept open through both requests; it is dismissed on an offline
	 * check, when the places arrive, or in respuestaError.
	 */
	ProgressDialog mProgressDialog;
	/**
	 * Replaces {id} in both endpoint templates; it is an empty string when the preference is
	 * missing.
	 */
	String plan_id;

	RelativeLayout relbarra;
	TextView ttitulo;
	Button batras;
	Button bmapa;

	ImageView imain;
	ImageView itipo;
	TextView tmaintitle;
	TextView tmaindesc;
	TextView tdescription;
	ListView listaSitios;

	/**
	 * Kept after actualizaPlan so goMapa can pass the plan's name and description to the map
	 * screen.
	 */
	String nombre = "";
	String desc = "";
	/**
	 * Rebuilt by recargaSitios; entry i of each list belongs to the same place. Coordinates stay
	 * as raw JSON number text, or "0" when the value is null.
	 */
	ArrayList<DTOsitios> sitios = new ArrayList<DTOsitios>();
	ArrayList<String> arr_lat = new ArrayList<String>();
	ArrayList<String> arr_lon = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The sizes must be set before setContentView and adjust run, since adjust divides them
		// for every dimension.
		myHeight = CommonSingleton.getInstance().myHeight;
		myWidth = CommonSingleton.getInstance().myWidth;
		setContentView(vista());

		application1 = (AnalyticsApplication) getApplication();
		application1.getDefaultTracker();

		// init looks up the views and adjust then resizes them, so adjust must come second or it
		// would dereference null fields.
		init();
		adjust();

		ttitulo.setText(titulo());
		// El plan llega en plan_id, que escriben V_Descubre y V_Planes antes de abrir esta pantalla.
		// Los lugares usan la misma clave plan_id que los planes.
		plan_id = CommonSingleton.getInstance().pref.getString("plan_id", "");

		// The dialog exists before the request starts, so every failure path that dismisses it
		// finds it set.
		createLoadingView();
		peticion();
	}

	int vista() {
		return R.layout.v_plan;
	}

	String titulo() {
		return "Plan";
	}

	void peticion() {
		peticionPlan();
	}

	/** La lista bajo la descripción, cuyo alto fija altoLista. */
	ListView lista() {
		return listaSitios;
	}

	/**
	 * A click opens the place at the same position in sitios, which works because recargaSitios
	 * builds the adapter from that same list.
	 */
	void initLista() {
		listaSitios = (ListView) findViewById(R.id.listaSitios);
		listaSitios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				goLugar(sitios.get(position).id_sitio);
			}
		});
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Every key except MENU is reported as handled; returning false for MENU lets default
		// handling run.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			handled = false;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
		}
		return handled;
	}

	/**
	 * show() runs before setContentView because the dialog builds its own content when shown,
	 * which would replace a layout set earlier.
	 */
	private void createLoadingView() {
		mProgressDialog = new ProgressDialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mProgressDialog.setMessage("Cargando ...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.show();
		mProgressDialog.setContentView(R.layout.v_loading);
	}

	private void init() {
		relbarra = (RelativeLayout) findViewById(R.id.relbarra);
		ttitulo = (TextView) findViewById(R.id.ttitulo);

		batras = (Button) findViewById(R.id.batras);
		// Acts on ACTION_DOWN rather than on a click, and returns false so the button still
		// receives the rest of the gesture.
		batras.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					finish();
					overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
				}
				return false;
			}
		});

		bmapa = (Button) findViewById(R.id.bmapa);
		bmapa.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					goMapa();
				}
				return false;
			}
		});

		imain = (ImageView) findViewById(R.id.imain);
		itipo = (ImageView) findViewById(R.id.itipo);
		tmaintitle = (TextView) findViewById(R.id.tmaintitle);
		tmaindesc = (TextView) findViewById(R.id.tmaindesc);
		tdescription = (TextView) findViewById(R.id.tdescription);
		initLista();
	}

	private void adjust() {
		Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Black.ttf");
		Typeface type3 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Light.ttf");
		Typeface type5 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueBd.ttf");
		Typeface type7 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");

		// The bar is a twelfth of the screen height; on a 1920 px screen that is 160 px.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth, myHeight / 12);
		relbarra.setLayoutParams(params);

		// Square button a tenth of the width; 1080 px gives 108 px.
		params = new RelativeLayout.LayoutParams(myWidth / 10, myWidth / 10);
		params.topMargin = myHeight / 100;
		batras.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = myHeight / 50;
		ttitulo.setLayoutParams(params);
		// Title text is 6% of the width, in pixels; 1080 px gives 64 px.
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
		ttitulo.setTypeface(type1);

		params = new RelativeLayout.LayoutParams(myWidth / 10, myWidth / 10);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.topMargin = myHeight / 100;
		params.rightMargin = myWidth / 30;
		bmapa.setLayoutParams(params);

		// Foto a todo el ancho y un tercio del alto; debajo, el icono del tipo con el nombre y el
		// número de lugares (o la dirección del lugar) a su derecha.
		params = new RelativeLayout.LayoutParams(myWidth, myHeight / 3);
		imain.setLayoutParams(params);
		imain.setScaleType(ImageView.ScaleType.CENTER_CROP);

		params = new RelativeLayout.LayoutParams(myWidth / 12, myWidth / 12);
		params.addRule(RelativeLayout.BELOW, imain.getId());
		params.topMargin = myHeight / 50;
		params.leftMargin = myWidth / 30;
		itipo.setLayoutParams(params);

		// The width leaves room for the icon (a twelfth) and a tenth more for margins; on 1080 px
		// that is 1080 - 90 - 108 = 882 px.
		params = new RelativeLayout.LayoutParams(myWidth - myWidth / 12 - myWidth / 10, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, imain.getId());
		params.addRule(RelativeLayout.RIGHT_OF, itipo.getId());
		params.topMargin = myHeight / 50;
		params.leftMargin = myWidth / 30;
		tmaintitle.setLayoutParams(params);
		tmaintitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
		tmaintitle.setTypeface(type5);

		params = new RelativeLayout.LayoutParams(myWidth - myWidth / 12 - myWidth / 10, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, tmaintitle.getId());
		params.addRule(RelativeLayout.RIGHT_OF, itipo.getId());
		params.leftMargin = myWidth / 30;
		tmaindesc.setLayoutParams(params);
		tmaindesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
		tmaindesc.setTypeface(type7);

		// Full width minus a fifteenth; 1080 px gives 1008 px.
		params = new RelativeLayout.LayoutParams(myWidth - myWidth / 15, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, tmaindesc.getId());
		params.topMargin = myHeight / 50;
		params.leftMargin = myWidth / 30;
		tdescription.setLayoutParams(params);
		// Integer arithmetic: 1080 * 4 = 4320, and 4320 / 110 = 39 px.
		tdescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 110);
		tdescription.setTypeface(type3);

		// Here the list has no adapter yet, so it gets height 0 until recargaSitios calls
		// altoLista again.
		altoLista();
	}

	/**
	 * La lista está dentro de un ScrollView, que no le deja más alto que el de una fila: su alto
	 * se fija aquí como la suma de sus filas medidas al ancho de la pantalla.
	 */
	void altoLista() {
		// Read through lista() so the list being sized can be swapped by overriding that method.
		ListView lista = lista();
		int alto = 0;
		if (lista.getAdapter() != null) {
			for (int i = 0; i < lista.getAdapter().getCount(); i++) {
				// Each row is inflated fresh and measured at exactly the screen width with
				// unbounded height, and each row adds one divider. Three rows of 200 px with a 2
				// px divider give 606.
				View fila = lista.getAdapter().getView(i, null, lista);
				fila.measure(View.MeasureSpec.makeMeasureSpec(myWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				alto += fila.getMeasuredHeight() + lista.getDividerHeight();
			}
		}
		// An empty list, or one without an adapter, gets height 0 and stays collapsed below the
		// description.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth, alto);
		params.addRule(RelativeLayout.BELOW, tdescription.getId());
		params.topMargin = myHeight / 50;
		lista.setLayoutParams(params);
	}

	/**
	 * Returns the first photo's url with spaces turned into %20 and ñ into n, or an empty string
	 * when photos is empty; callers treat the empty string as no photo.
	 */
	String primeraFoto(JsonObject aux) {
		JsonArray arr_photos = aux.getAsJsonArray("photos");
		String url_photo = "";
		if (arr_photos.size() > 0) {
			url_photo = arr_photos.get(0).getAsJsonObject().get("url").getAsString();
			url_photo = url_photo.replace(" ", "%20");
			url_photo = url_photo.replace("ñ", "n");
		}
		return url_photo;
	}

	public void actualizaPlan(JsonObject plan) {
		// Gson turns a JSON null into JsonNull, whose toString() is the text null, so each field
		// falls back to a default in that case.
		nombre = "Sin nombre";
		if (!plan.get("name").toString().equals("null")) {
			nombre = plan.get("name").getAsString();
		}
		desc = "";
		if (!plan.get("description").toString().equals("null")) {
			desc = plan.get("description").getAsString();
		}
		tmaintitle.setText(nombre);
		// The count comes from the sitios array in the plan response, not from the later places
		// request.
		tmaindesc.setText(plan.getAsJsonArray("sitios").size() + " lugares");
		tdescription.setText(desc);

		String url_photo = primeraFoto(plan);
		if (!url_photo.equals("")) {
			// Picasso shows place_carga while it downloads into imain.
			Picasso.with(this).load(url_photo).placeholder(R.drawable.place_carga).into(imain);
		} else {
			imain.setImageResource(R.drawable.ejemplo_piso);
		}

		pintaTipo(plan.get("type").getAsString());
	}

	/** El icono del tipo: 0 restaurante, 1 ocio nocturno, 2 cultura, 3 tiendas, 4 gimnasio. */
	void pintaTipo(String tipo) {
		// Values outside 0 to 4 leave the icon's background as it was.
		int tipo_plan = Integer.valueOf(tipo);
		if (tipo_plan == 0) {
			itipo.setBackgroundResource(R.drawable.icon_restaurante_off);
		} else if (tipo_plan == 1) {
			itipo.setBackgroundResource(R.drawable.icon_club_off);
		} else if (tipo_plan == 2) {
			itipo.setBackgroundResource(R.drawable.icon_cultura_off);
		} else if (tipo_plan == 3) {
			itipo.setBackgroundResource(R.drawable.icon_shop_off);
		} else if (tipo_plan == 4) {
			itipo.setBackgroundResource(R.drawable.icon_gym_off);
		}
	}

	public void recargaSitios(JsonArray objects) {
		// New lists replace the old ones, so a reload discards earlier places instead of appending
		// to them.
		sitios = new ArrayList<DTOsitios>();
		arr_lat = new ArrayList<String>();
		arr_lon = new ArrayList<String>();
		for (int i = 0; i < objects.size(); i++) {
			JsonObject aux = objects.get(i).getAsJsonObject();

			String snombre = "Sin nombre";
			if (!aux.get("name").toString().equals("null")) {
				snombre = aux.get("name").getAsString();
			}
			String sdireccion = "Sin dirección";
			if (!aux.get("address").toString().equals("null")) {
				sdireccion = aux.get("address").getAsString();
			}
			String sdesc = "";
			if (!aux.get("description").toString().equals("null")) {
				sdesc = aux.get("description").getAsString();
			}
			// Sin coordenadas el lugar va al punto 0,0, como hace V_Searches con los inmuebles.
			String slat = "0";
			if (!aux.get("position_lat").toString().equals("null")) {
				// toString() keeps the raw JSON number text, such as 40.4168, without converting
				// it to a double.
				slat = aux.get("position_lat").toString();
			}
			String slon = "0";
			if (!aux.get("position_long").toString().equals("null")) {
				slon = aux.get("position_long").toString();
			}
			arr_lat.add(slat);
			arr_lon.add(slon);

			// El id va como texto JSON, igual que lo guardan las demás pantallas en plan_id.
			sitios.add(new DTOsitios(primeraFoto(aux), snombre, sdireccion, sdesc, aux.get("id").toString(), aux.get("type").getAsString()));
		}
		// The adapter must be set before altoLista, which measures the rows it provides.
		listaSitios.setAdapter(new SitiosItemAdapter(this, R.layout.lista_sitios, sitios, myHeight, myWidth));
		altoLista();
	}

	private void goLugar(String id) {
		// commit() writes synchronously, so the id is stored before V_Lugar starts and reads it.
		SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
		editor.putString("plan_id", id);
		editor.commit();
		Intent i = new Intent(getApplicationContext(), V_Lugar.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
	}

	/**
	 * Un marcador por lugar: el nombre va en la línea grande de la tarjeta (arr_precios) y la
	 * dirección en la pequeña (arr_nombres). El segundo toque abre ese lugar en V_Lugar.
	 */
	void goMapa() {
		// An empty sitios list yields zero-length arrays and num_search 0.
		int n = sitios.size();
		String[] arrimas = new String[n];
		String[] arrnombres = new String[n];
		String[] arrprecios = new String[n];
		String[] arrtipos = new String[n];
		String[] arrids = new String[n];
		for (int i = 0; i < n; i++) {
			arrimas[i] = sitios.get(i).url_ima;
			arrnombres[i] = sitios.get(i).direccion;
			arrprecios[i] = sitios.get(i).nombre;
			arrtipos[i] = sitios.get(i).tipo;
			arrids[i] = sitios.get(i).id_sitio;
		}
		Intent i = new Intent(getApplicationContext(), V_UbicacionSearch.class);
		i.putExtra("esPlan", true);
		i.putExtra("nombre", nombre);
		i.putExtra("desc", desc);
		// Sized to n, which matches sitios because recargaSitios fills the coordinate lists in the
		// same loop.
		i.putExtra("arr_lat", arr_lat.toArray(new String[n]));
		i.putExtra("arr_lon", arr_lon.toArray(new String[n]));
		i.putExtra("arr_imas", arrimas);
		i.putExtra("arr_nombres", arrnombres);
		i.putExtra("arr_precios", arrprecios);
		i.putExtra("arr_tipos", arrtipos);
		i.putExtra("arr_ids", arrids);
		i.putExtra("num_search", n);
		i.putExtra("lat", 0.0);
		i.putExtra("lon", 0.0);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
	}

	public void peticionPlan() {
		// Only this path and the response handlers dismiss the dialog, so an offline device must
		// close it here before returning.
		if (!Util.isOnline(this)) {
			Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
			mProgressDialog.dismiss();
			return;
		}
		HashMap<String, String> data = new HashMap<String, String>();
		// The data map is empty; the request carries only the stored token, or an empty string
		// when none is saved.
		PeticionPlan peticion = new PeticionPlan(data, this, CommonSingleton.getInstance().pref.getString("token", ""));
		// URL is the host string followed by the ep_plan template with {id} replaced by plan_id.
		peticion.execute(getString(R.string.host) + getString(R.string.ep_plan).replace("{id}", plan_id));
	}

	public void peticionPlanSitios() {
		if (!Util.isOnline(this)) {
			Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
			mProgressDialog.dismiss();
			return;
		}
		HashMap<String, String> data = new HashMap<String, String>();
		PeticionPlanSitios peticion = new PeticionPlanSitios(data, this, CommonSingleton.getInstance().pref.getString("token", ""));
		peticion.execute(getString(R.string.host) + getString(R.string.ep_sitios_plan).replace("{id}", plan_id));
	}

	/**
	 * Con el plan en pantalla se piden sus lugares; el diálogo sigue abierto hasta que llegan.
	 */
	public void respuestaPlan(String result, boolean error, int error_code) {
		// Success needs no error flag, a non-empty body and status 200 or 201; anything else goes
		// to respuestaError. The dialog stays open here because peticionPlanSitios still has to
		// run.
		if (!error && result != null && !"".equals(result) && (error_code == 200 || error_code == 201)) {
			Gson gson = new GsonBuilder().serializeNulls().create();
			JsonElement object = gson.fromJson(result, JsonElement.class);
			actualizaPlan(object.getAsJsonObject());
			peticionPlanSitios();
			return;
		}
		respuestaError(result, error, error_code);
	}

	public void respuestaPlanSitios(String result, boolean error, int error_code) {
		if (!error && result != null && !"".equals(result) && (error_code == 200 || error_code == 201)) {
			mProgressDialog.dismiss();
			Gson gson = new GsonBuilder().serializeNulls().create();
			JsonElement object = gson.fromJson(result, JsonElement.class);
			// Expects a top-level object whose objects field is the array of places.
			recargaSitios(object.getAsJsonObject().getAsJsonArray("objects"));
			return;
		}
		respuestaError(result, error, error_code);
	}

	/**
	 * A transport error or empty body shows a generic message before the status is checked. A 500
	 * shows the server's text through Util.textoError, a 401 logs the user out, and any other code
	 * shows the generic message.
	 */
	void respuestaError(String result, boolean error, int error_code) {
		mProgressDialog.dismiss();
		if (error || result == null || "".equals(result)) {
			Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
			return;
		}
		if (error_code == 500) {
			Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
		} else if (error_code == 401) {
			Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
			credencialesInvalidos();
		} else {
			Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
		}
	}

	public void credencialesInvalidos() {
		// registered stays true while the token and profile fields are cleared and logged is set
		// false. V_Login then opens with NEW_TASK and CLEAR_TASK, which empties the back stack, so
		// the user cannot return to this screen.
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
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
		finish();
	}
}
