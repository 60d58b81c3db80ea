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

import dto.DTOcoment;

import es.solbemex.and.R;

import java.util.ArrayList;
import java.util.HashMap;

import lista.ComentItemAdapter;

import net.PeticionComments;
import net.PeticionLugar;

import util.CommonSingleton;
import util.Util;

/**
 * Un lugar: su foto, nombre, tipo, dirección y descripción, y sus comentarios con estrellas. El id
 * llega en la preferencia plan_id. El mapa abre V_UbicacionDesc con el lugar.
 */
public class V_Lugar extends Activity {

	private int myHeight;
	private int myWidth;
	AnalyticsApplication application1;
	private ProgressDialog mProgressDialog;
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
	ListView listaComents;

	// Lo que recibe el mapa; vacío hasta que llega el lugar.
	String nombre = "";
	String direccion = "";
	String tipo = "";
	String url_imagen = "";
	double lat = 0;
	double lon = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		myHeight = CommonSingleton.getInstance().myHeight;
		myWidth = CommonSingleton.getInstance().myWidth;
		setContentView(R.layout.v_lugar);

		application1 = (AnalyticsApplication) getApplication();
		application1.getDefaultTracker();

		init();
		adjust();

		ttitulo.setText("Lugar");
		// Los lugares usan la misma clave plan_id que los planes.
		plan_id = CommonSingleton.getInstance().pref.getString("plan_id", "");

		createLoadingView();
		peticionLugar();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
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
		listaComents = (ListView) findViewById(R.id.listaComents);
	}

	private void adjust() {
		Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Black.ttf");
		Typeface type3 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Light.ttf");
		Typeface type5 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueBd.ttf");
		Typeface type7 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth, myHeight / 12);
		relbarra.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(myWidth / 10, myWidth / 10);
		params.topMargin = myHeight / 100;
		batras.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = myHeight / 50;
		ttitulo.setLayoutParams(params);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
		ttitulo.setTypeface(type1);

		params = new RelativeLayout.LayoutParams(myWidth / 10, myWidth / 10);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.topMargin = myHeight / 100;
		params.rightMargin = myWidth / 30;
		bmapa.setLayoutParams(params);

		// Foto a todo el ancho y un tercio del alto; debajo, el icono del tipo con el nombre y la
		// dirección a su derecha.
		params = new RelativeLayout.LayoutParams(myWidth, myHeight / 3);
		imain.setLayoutParams(params);
		imain.setScaleType(ImageView.ScaleType.CENTER_CROP);

		params = new RelativeLayout.LayoutParams(myWidth / 12, myWidth / 12);
		params.addRule(RelativeLayout.BELOW, imain.getId());
		params.topMargin = myHeight / 50;
		params.leftMargin = myWidth / 30;
		itipo.setLayoutParams(params);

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

		params = new RelativeLayout.LayoutParams(myWidth - myWidth / 15, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, tmaindesc.getId());
		params.topMargin = myHeight / 50;
		params.leftMargin = myWidth / 30;
		tdescription.setLayoutParams(params);
		tdescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 110);
		tdescription.setTypeface(type3);

		altoLista();
	}

	/**
	 * La lista está dentro de un ScrollView, que no le deja más alto que el de una fila: su alto
	 * se fija aquí como la suma de sus filas medidas al ancho de la pantalla.
	 */
	private void altoLista() {
		int alto = 0;
		if (listaComents.getAdapter() != null) {
			for (int i = 0; i < listaComents.getAdapter().getCount(); i++) {
				View fila = listaComents.getAdapter().getView(i, null, listaComents);
				fila.measure(View.MeasureSpec.makeMeasureSpec(myWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				alto += fila.getMeasuredHeight() + listaComents.getDividerHeight();
			}
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth, alto);
		params.addRule(RelativeLayout.BELOW, tdescription.getId());
		params.topMargin = myHeight / 50;
		listaComents.setLayoutParams(params);
	}

	public void actualizaLugar(JsonObject lugar) {
		nombre = "Sin nombre";
		if (!lugar.get("name").toString().equals("null")) {
			nombre = lugar.get("name").getAsString();
		}
		direccion = "Sin dirección";
		if (!lugar.get("address").toString().equals("null")) {
			direccion = lugar.get("address").getAsString();
		}
		String desc = "";
		if (!lugar.get("description").toString().equals("null")) {
			desc = lugar.get("description").getAsString();
		}
		if (!lugar.get("position_lat").toString().equals("null")) {
			lat = lugar.get("position_lat").getAsDouble();
		}
		if (!lugar.get("position_long").toString().equals("null")) {
			lon = lugar.get("position_long").getAsDouble();
		}
		tmaintitle.setText(nombre);
		tmaindesc.setText(direccion);
		tdescription.setText(desc);

		JsonArray arr_photos = lugar.getAsJsonArray("photos");
		url_imagen = "";
		if (arr_photos.size() > 0) {
			url_imagen = arr_photos.get(0).getAsJsonObject().get("url").getAsString();
			url_imagen = url_imagen.replace(" ", "%20");
			url_imagen = url_imagen.replace("ñ", "n");
		}
		if (!url_imagen.equals("")) {
			Picasso.with(this).load(url_imagen).placeholder(R.drawable.place_carga).into(imain);
		} else {
			imain.setImageResource(R.drawable.ejemplo_piso);
		}

		tipo = lugar.get("type").getAsString();
		int tipo_lugar = Integer.valueOf(tipo);
		if (tipo_lugar == 0) {
			itipo.setBackgroundResource(R.drawable.icon_restaurante_off);
		} else if (tipo_lugar == 1) {
			itipo.setBackgroundResource(R.drawable.icon_club_off);
		} else if (tipo_lugar == 2) {
			itipo.setBackgroundResource(R.drawable.icon_cultura_off);
		} else if (tipo_lugar == 3) {
			itipo.setBackgroundResource(R.drawable.icon_shop_off);
		} else if (tipo_lugar == 4) {
			itipo.setBackgroundResource(R.drawable.icon_gym_off);
		}
	}

	public void recargaComents(JsonArray objects) {
		ArrayList<DTOcoment> coments = new ArrayList<DTOcoment>();
		for (int i = 0; i < objects.size(); i++) {
			JsonObject aux = objects.get(i).getAsJsonObject();
			String snombre = "Anónimo";
			if (!aux.get("name").toString().equals("null")) {
				snombre = aux.get("name").getAsString();
			}
			String sfecha = "";
			if (!aux.get("date").toString().equals("null")) {
				sfecha = aux.get("date").getAsString();
			}
			String scomentario = "";
			if (!aux.get("comment").toString().equals("null")) {
				scomentario = aux.get("comment").getAsString();
			}
			int rating = 0;
			if (!aux.get("rating").toString().equals("null")) {
				rating = aux.get("rating").getAsInt();
			}
			coments.add(new DTOcoment(snombre, sfecha, scomentario, rating));
		}
		listaComents.setAdapter(new ComentItemAdapter(this, R.layout.lista_coment, coments, myHeight, myWidth));
		altoLista();
	}

	/**
	 * tipo_descubre 1 titula el mapa como lugar; url_imagen nunca es null ("" muestra la imagen de
	 * ejemplo).
	 */
	private void goMapa() {
		Intent i = new Intent(getApplicationContext(), V_UbicacionDesc.class);
		i.putExtra("nombre", nombre);
		i.putExtra("desc", direccion);
		i.putExtra("tipo", tipo);
		i.putExtra("lat", lat);
		i.putExtra("lon", lon);
		i.putExtra("tipo_descubre", 1);
		i.putExtra("url_imagen", url_imagen);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
	}

	public void peticionLugar() {
		if (!Util.isOnline(this)) {
			Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
			credencialesInvalidos();
			return;
		}
		HashMap<String, String> data = new HashMap<String, String>();
		PeticionLugar peticion = new PeticionLugar(data, this, CommonSingleton.getInstance().pref.getString("token", ""));
		peticion.execute(getString(R.string.host) + getString(R.string.ep_sitio).replace("{id}", plan_id));
	}

	public void peticionComments() {
		if (!Util.isOnline(this)) {
			Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
			credencialesInvalidos();
			return;
		}
		HashMap<String, String> data = new HashMap<String, String>();
		PeticionComments peticion = new PeticionComments(data, this, CommonSingleton.getInstance().pref.getString("token", ""));
		peticion.execute(getString(R.string.host) + getString(R.string.ep_comment_lugar).replace("{id}", plan_id));
	}

	/**
	 * Con el lugar en pantalla se piden sus comentarios; el diálogo sigue abierto hasta que llegan.
	 */
	public void respuestaLugar(String result, boolean error, int error_code) {
		if (!error && result != null && !"".equals(result) && (error_code == 200 || error_code == 201)) {
			Gson gson = new GsonBuilder().serializeNulls().create();
			JsonElement object = gson.fromJson(result, JsonElement.class);
			actualizaLugar(object.getAsJsonObject());
			peticionComments();
			return;
		}
		respuestaError(result, error, error_code);
	}

	public void respuestaComments(String result, boolean error, int error_code) {
		if (!error && result != null && !"".equals(result) && (error_code == 200 || error_code == 201)) {
			mProgressDialog.dismiss();
			Gson gson = new GsonBuilder().serializeNulls().create();
			JsonElement object = gson.fromJson(result, JsonElement.class);
			recargaComents(object.getAsJsonObject().getAsJsonArray("objects"));
			return;
		}
		respuestaError(result, error, error_code);
	}

	private void respuestaError(String result, boolean error, int error_code) {
		mProgressDialog.dismiss();
		if (error || result == null || "".equals(result)) {
			return;
		}
		if (error_code == 500) {
			Gson gson = new GsonBuilder().serializeNulls().create();
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = gson.fromJson(result, HashMap.class);
			Toast.makeText(this, map.get("error").toString(), Toast.LENGTH_LONG).show();
		} else if (error_code == 401) {
			Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
			credencialesInvalidos();
		}
	}

	public void credencialesInvalidos() {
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
