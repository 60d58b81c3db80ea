/*
 * Checks Ana's saved-searches screen against the searches held under her user entry in the
 * service's data. abre builds the screen, optionally after appending one more saved search, and
 * waits until the row count matches the service's count. reabre taps a row and runs the V_Searches
 * activity it starts until flag_next_page is -1. The ids that activity collects in arr_ids are
 * compared with the ids delServicio gets by posting the stored search directly to the search
 * endpoint. The filters applied when a search is reopened are read back from the shared
 * preferences.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.Pruebas.espera;
import static ui.Pruebas.toca;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import es.solbemex.and.R;
import servidor.Servidor;
import util.CommonSingleton;

/** V_MisBusquedas: Ana's saved searches listed, reopened in V_Searches, renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class V_MisBusquedasTest {

	/**
	 * Set by abre, which every test calls before using the screen.
	 */
	private V_MisBusquedas pantalla;
	private ListView lista;

	/** Ana's saved searches in the service. */
	private static JsonArray busquedas() {
		// Finds the user with Ana's address in usuarios and returns that user's busquedas array.
		// abre and the delete test change the service's data through this array.
		for (JsonElement u : Servidor.datos().getAsJsonArray("usuarios"))
			if (u.getAsJsonObject().get("email").getAsString().equals("ana@correo.es")) return u.getAsJsonObject().getAsJsonArray("busquedas");
		// Fails the test when no user has that address.
		throw new AssertionError();
	}

	/** The screen with its list loaded, after the service got one more saved search (if any). */
	private void abre(String otra) {
		Pruebas.sesionAna();
		// The extra search is written as single-quoted JSON, which JsonParser.parseString accepts
		// because it reads leniently.
		if (otra != null) busquedas().add(JsonParser.parseString(otra));
		pantalla = Robolectric.buildActivity(V_MisBusquedas.class).setup().get();
		lista = pantalla.findViewById(R.id.listaBusquedas);
		// Polls because the list fills only after the service answers; busquedas().size() also
		// counts the search just added.
		espera(() -> lista.getAdapter().getCount() == busquedas().size());
	}

	private View fila(int i) {
		// A null convertView makes the adapter build row i fresh each time.
		return lista.getAdapter().getView(i, null, lista);
	}

	private static String texto(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static SharedPreferences pref() {
		return CommonSingleton.getInstance().pref;
	}

	/** Taps row i and runs the V_Searches it opens, until every page has come. */
	private V_Searches reabre(int i) {
		toca(fila(i).findViewById(R.id.isearch));
		// Builds V_Searches from the intent the row actually started, so it runs with the same
		// extras.
		V_Searches v = Robolectric.buildActivity(V_Searches.class, shadowOf(pantalla).getNextStartedActivity()).setup().get();
		// flag_next_page is treated as -1 once no further page is pending, so arr_ids then holds
		// every result.
		espera(() -> v.flag_next_page == -1);
		return v;
	}

	/** The ids the service finds for the saved search as it was stored. */
	private static List<String> delServicio(JsonObject guardada) throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// The URL joins the host and ep_search resources and asks for page 1.
		HttpURLConnection con = (HttpURLConnection) new URL(c.getString(R.string.host) + c.getString(R.string.ep_search) + "?page=1").openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		// The request uses Ana's token, tok-ana, the same value V_LoginTest expects to be stored
		// after her login.
		con.setRequestProperty("Authorization", "Token tok-ana");
		con.getOutputStream().write(guardada.toString().getBytes(StandardCharsets.UTF_8));
		JsonObject r = JsonParser.parseString(new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		// A null next_page means page 1 holds the whole result, so the id list is complete.
		assertTrue(r.get("next_page").isJsonNull());
		List<String> ids = new ArrayList<>();
		// toString keeps each id's JSON form; for example, the number 7 becomes "7", which is how
		// arr_ids is compared.
		for (JsonElement o : r.getAsJsonArray("objects")) ids.add(o.getAsJsonObject().get("id").toString());
		return ids;
	}

	@Test
	public void listaNombreYResumen() {
		abre(null);
		assertEquals("Pisos en Centro", texto(fila(0), R.id.ttitulo));
		assertTrue(texto(fila(0), R.id.tsubtitulo).startsWith("Compra, vivienda, Centro\n"));
		assertEquals("Oficinas Madrid", texto(fila(1), R.id.ttitulo));
		assertTrue(texto(fila(1), R.id.tsubtitulo).startsWith("Alquiler, oficina, Madrid\n"));
	}

	@Test
	public void abreConSusFiltros() {
		abre(null);
		// num_metros and estado get non-default values first, so the checks below show that
		// reopening resets them to 0 and -1.
		pref().edit().putInt("num_metros", 500).putInt("estado", 2).commit();
		toca(fila(0).findViewById(R.id.isearch));
		assertEquals(V_Searches.class.getName(), Pruebas.siguiente(pantalla));
		assertTrue(pref().getBoolean("filter", false));
		assertEquals(0, pref().getInt("regimen", -1));
		assertEquals(0, pref().getInt("tipo", -1));
		assertEquals("Centro, Madrid", pref().getString("zona", null));
		assertEquals(700000, pref().getInt("num_precio", -1));
		assertEquals(0, pref().getInt("num_metros", -1));
		assertEquals(-1, pref().getInt("estado", 0));
		assertTrue(pref().getBoolean("mascar2", false));
	}

	@Test
	public void oficinaYTerrenoGuardadosDanLosMismosResultados() throws Exception {
		abre("{'id':4,'name':'Oficinas con aire','tipo_oferta':true,'inmueble_type':'oficina','provincias':['Madrid'],'municipios':['Madrid'],'air_cooler':true,'min_area':150}");
		V_Searches v = reabre(3);
		// The expected ids come from the stored search at index 3, the one abre just added, and
		// not from the filters the screen set.
		List<String> esperados = delServicio(busquedas().get(3).getAsJsonObject());
		assertFalse(esperados.isEmpty());
		assertEquals(esperados, v.arr_ids);
		// Urban land: listing 15 is only urbanizable, so nothing matches.
		abre("{'id':5,'name':'Suelo urbano','tipo_oferta':true,'inmueble_type':'terreno','provincias':['Madrid'],'urbano':true}");
		// Row 4 is the land search just added, placed after the office search added above at row
		// 3.
		v = reabre(4);
		// Reopening this land search must set mascar3.
		assertTrue(pref().getBoolean("mascar3", false));
		assertEquals(delServicio(busquedas().get(4).getAsJsonObject()), v.arr_ids);
	}

	@Test
	public void estadoYFechaGuardadosDanLosMismosResultados() throws Exception {
		abre(null);
		V_Searches v = reabre(2);
		// For the third stored search the zone is stored as "Madrid, Provincia".
		assertEquals("Madrid, Provincia", pref().getString("zona", null));
		List<String> esperados = delServicio(busquedas().get(2).getAsJsonObject());
		assertFalse(esperados.isEmpty());
		assertEquals(esperados, v.arr_ids);
	}

	@Test
	public void renombraSinNombreNoEnviaYConNombreGuardaYRecarga() {
		abre(null);
		toca(fila(0).findViewById(R.id.ieditar));
		Dialog d = ShadowDialog.getLatestDialog();
		EditText nombre = d.findViewById(R.id.edetalle);
		nombre.setText("");
		toca(d.findViewById(R.id.bguardar));
		// With an empty name the dialog stays open.
		assertTrue(d.isShowing());
		nombre.setText("Mis pisos");
		toca(d.findViewById(R.id.bguardar));
		// The list reloads with the new name, and the service's first search then carries that
		// name too.
		espera(() -> texto(fila(0), R.id.ttitulo).equals("Mis pisos"));
		assertEquals("Mis pisos", busquedas().get(0).getAsJsonObject().get("name").getAsString());
	}

	@Test
	public void eliminaDelServicioYDeLaLista_yUn500MuestraElError() {
		abre(null);
		toca(fila(1).findViewById(R.id.ieliminar));
		toca(ShadowDialog.getLatestDialog().findViewById(R.id.baceptar));
		// After row 1 is deleted the list has two rows, and the former third row moves up to row
		// 1.
		espera(() -> lista.getAdapter().getCount() == 2);
		assertEquals("Alquiler reciente", texto(fila(1), R.id.ttitulo));
		assertEquals(2, busquedas().size());
		// A service failure (its data broken) answers 500 with an error, which is shown.
		JsonArray guardadas = busquedas();
		guardadas.set(0, JsonParser.parseString("{}"));
		toca(fila(1).findViewById(R.id.ieliminar));
		toca(ShadowDialog.getLatestDialog().findViewById(R.id.baceptar));
		// The toast text is null until a toast is shown, so this waits for the error message.
		espera(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error del servidor"));
	}

	@Test
	public void cercaDeMiReabreEnLaPosicionActual() {
		Location aqui = new Location(LocationManager.GPS_PROVIDER);
		aqui.setLatitude(40.418);
		aqui.setLongitude(-3.706);
		// Gives the GPS provider a last known position in Madrid, which the reopened search must
		// use instead of its saved box.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, aqui);
		// Saved 2 km around a place in Barcelona.
		abre("{'id':4,'name':'Cerca','tipo_oferta':true,'inmueble_type':'vivienda','min_lat':41.381,'max_lat':41.399,'min_long':2.148,'max_long':2.172}");
		V_Searches v = reabre(3);
		// The saved box is dropped: the zone is empty, lat and lon are the device's position, and
		// the radius is 2.
		assertEquals("", pref().getString("zona", null));
		assertEquals(40.418, pref().getFloat("lat", 0), 1e-4);
		assertEquals(-3.706, pref().getFloat("lon", 0), 1e-4);
		assertEquals(2, pref().getInt("num_radio", 0));
		// Listing 1 must be in the results and listing 17 must not, so the results follow the
		// current position.
		assertTrue(v.arr_ids.contains("1") && !v.arr_ids.contains("17"));
	}
}
