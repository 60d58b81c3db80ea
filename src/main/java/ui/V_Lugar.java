/*
 * Fills V_Plan's screen with a place and its comments through two chained requests. peticion
 * starts peticionLugar, and respuestaLugar puts the place on screen with actualizaLugar before it
 * asks for the comments. respuestaComments then builds the list and dismisses the loading dialog.
 * Either request's failure goes to respuestaError. The place's address, type, image and position
 * are kept in fields for goMapa to pass on later.
 */
package ui;

import android.content.Intent;
import android.widget.ListView;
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
 * llega en la preferencia plan_id. El mapa abre V_UbicacionDesc con el lugar. Es la ficha de
 * V_Plan con su propia vista, lista, petición y mapa.
 */
public class V_Lugar extends V_Plan {

	/**
	 * Set in initLista and handed to V_Plan through lista().
	 */
	ListView listaComents;

	// Lo que recibe el mapa; vacío hasta que llega el lugar.
	String direccion = "";
	String tipo = "";
	String url_imagen = "";
	/**
	 * Zero stays when the place has no position, so the map gets 0, 0.
	 */
	double lat = 0;
	double lon = 0;

	@Override
	int vista() {
		return R.layout.v_lugar;
	}

	@Override
	String titulo() {
		return "Lugar";
	}

	@Override
	void peticion() {
		peticionLugar();
	}

	@Override
	ListView lista() {
		return listaComents;
	}

	@Override
	void initLista() {
		listaComents = (ListView) findViewById(R.id.listaComents);
	}

	public void actualizaLugar(JsonObject lugar) {
		nombre = "Sin nombre";
		// A JSON null prints as null, which keeps the default. A real string prints with quotes,
		// for example "\"null\"", so a name that reads null is still shown.
		if (!lugar.get("name").toString().equals("null")) {
			nombre = lugar.get("name").getAsString();
		}
		direccion = "Sin dirección";
		if (!lugar.get("address").toString().equals("null")) {
			direccion = lugar.get("address").getAsString();
		}
		desc = "";
		if (!lugar.get("description").toString().equals("null")) {
			desc = lugar.get("description").getAsString();
		}
		// A missing coordinate keeps the previous value, which is 0 on first load.
		if (!lugar.get("position_lat").toString().equals("null")) {
			lat = lugar.get("position_lat").getAsDouble();
		}
		if (!lugar.get("position_long").toString().equals("null")) {
			lon = lugar.get("position_long").getAsDouble();
		}
		tmaintitle.setText(nombre);
		tmaindesc.setText(direccion);
		tdescription.setText(desc);

		// primeraFoto gives "" when the place has no photo, and the else branch then shows the
		// sample image.
		url_imagen = primeraFoto(lugar);
		if (!url_imagen.equals("")) {
			Picasso.with(this).load(url_imagen).placeholder(R.drawable.place_carga).into(imain);
		} else {
			imain.setImageResource(R.drawable.ejemplo_piso);
		}

		// The type is read without a null check.
		tipo = lugar.get("type").getAsString();
		pintaTipo(tipo);
	}

	public void recargaComents(JsonArray objects) {
		ArrayList<DTOcoment> coments = new ArrayList<DTOcoment>();
		// Each comment becomes one DTOcoment, with the defaults "Anónimo", "", "" and 0 for
		// missing values.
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
		// A new adapter replaces the list on each load, and altoLista then resizes the list to fit
		// it.
		listaComents.setAdapter(new ComentItemAdapter(this, R.layout.lista_coment, coments, myHeight, myWidth));
		altoLista();
	}

	/**
	 * tipo_descubre 1 titula el mapa como lugar; url_imagen nunca es null ("" muestra la imagen de
	 * ejemplo).
	 */
	@Override
	void goMapa() {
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
			// Dismissed here because no answer will arrive to close it.
			mProgressDialog.dismiss();
			return;
		}
		HashMap<String, String> data = new HashMap<String, String>();
		PeticionLugar peticion = new PeticionLugar(data, this, CommonSingleton.getInstance().pref.getString("token", ""));
		peticion.execute(getString(R.string.host) + getString(R.string.ep_sitio).replace("{id}", plan_id));
	}

	public void peticionComments() {
		if (!Util.isOnline(this)) {
			Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
			mProgressDialog.dismiss();
			return;
		}
		HashMap<String, String> data = new HashMap<String, String>();
		PeticionComments peticion = new PeticionComments(data, this, CommonSingleton.getInstance().pref.getString("token", ""));
		// Comments use their own endpoint with the same plan_id as the place.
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
			// The comments are requested only after the place is on screen, and the loading dialog
			// stays open until they arrive.
			peticionComments();
			return;
		}
		respuestaError(result, error, error_code);
	}

	public void respuestaComments(String result, boolean error, int error_code) {
		if (!error && result != null && !"".equals(result) && (error_code == 200 || error_code == 201)) {
			// The dialog is dismissed only on success. Failures leave it to respuestaError.
			mProgressDialog.dismiss();
			Gson gson = new GsonBuilder().serializeNulls().create();
			JsonElement object = gson.fromJson(result, JsonElement.class);
			// The comments come from the answer's "objects" array.
			recargaComents(object.getAsJsonObject().getAsJsonArray("objects"));
			return;
		}
		respuestaError(result, error, error_code);
	}
}
