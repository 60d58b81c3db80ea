/*
 * Tests V_Home under Robolectric against Servidor.datos(): the rows filled for a user, the empty
 * state, the one-time tutorial, the hearts, the cards and links, the bottom bar, session expiry
 * and saved searches. abre builds the activity and waits until the latest dialog is closed, after
 * which the rows are read. parte reaches into a card by position, textos flattens a view tree into
 * text, and abreCon taps a view and returns the intent it started.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.Pruebas.espera;
import static ui.Pruebas.pulsa;
import static ui.Pruebas.sesion;
import static ui.Pruebas.sesionAna;
import static ui.Pruebas.siguiente;
import static ui.Pruebas.toca;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

/** V_Home: its rows from the stand-in service, tutorial, hearts, cards, bottom bar and session expiry. */
@RunWith(RobolectricTestRunner.class)
public class V_HomeTest {

	private V_Home h;

	private V_Home abre() {
		h = Robolectric.buildActivity(V_Home.class).setup().get();
		// Waits until the latest dialog is no longer showing, after which the rows are taken as
		// loaded.
		espera(() -> !ShadowDialog.getLatestDialog().isShowing());
		return h;
	}

	/** Child k of card n of a row (each card follows a spacer). */
	private static View parte(ViewGroup fila, int n, int k) {
		// Cards sit at odd indices because a spacer precedes each one: card n is child 2n+1, so n
		// = 1 is child 3. Its first child is the content group whose child k is returned.
		return ((ViewGroup) ((ViewGroup) fila.getChildAt(2 * n + 1)).getChildAt(0)).getChildAt(k);
	}

	private static String textos(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		String s = "";
		// Depth-first concatenation: each TextView contributes its text and '|', other leaves
		// contribute nothing, and groups contribute their children in order.
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += textos(((ViewGroup) v).getChildAt(i));
		return s;
	}

	private Intent abreCon(View v) {
		toca(v);
		return shadowOf(h).getNextStartedActivity();
	}

	private static SharedPreferences pref() {
		return CommonSingleton.getInstance().pref;
	}

	private static JsonObject ana() {
		return Servidor.datos().getAsJsonArray("usuarios").get(0).getAsJsonObject();
	}

	@Test
	public void filasDelUsuario() {
		sesionAna();
		abre();
		assertEquals("¡Hola Ana!", h.ttitulo.getText().toString());
		// 16 children means eight spacer and card pairs.
		assertEquals(16, h.innerLayVisto.getChildCount());
		assertTrue(textos(h.innerLayVisto).startsWith("|980,000€ |en venta|Villa con jardín en Marbella|"));
		assertEquals("|620,000€ |en venta|Ático con terraza en Cortes||750,000€ |en venta|Oficina diáfana en Recoletos||520,000€ |en venta|Piso modernista en el Eixample|",
				textos(h.innerLayFavoritos));
		assertEquals("Pisos en Centro|Compra, vivienda, Centro|700000€, sin metros, características|Oficinas Madrid|Alquiler, oficina, Madrid|Sin precio, sin metros, características|"
				+ "Alquiler reciente|Alquiler, vivienda, Madrid|Sin precio, sin metros, características|", textos(h.innerLayBusquedas));
		assertEquals(View.VISIBLE, h.hsinmuebles.getVisibility());
		assertEquals("450,000€ |en venta|Piso luminoso en Sol|2,100€ |en alquiler|Local en esquina en Cortes|", textos(h.innerLayInmuebles));
		assertEquals("Madrid|Barcelona|Valencia|", textos(h.innerLayDescubre));
	}

	@Test
	public void sinDatosOcultaMisInmueblesYLosHuecosLlevanABuscar() {
		// A user with no listings, favourites or searches: the own-listings section is hidden and
		// the placeholders lead to the search screen.
		sesion("tok-luis", "Luis", "luis@correo.es");
		abre();
		assertEquals("¡Hola Luis!", h.ttitulo.getText().toString());
		assertEquals(View.GONE, h.hsinmuebles.getVisibility());
		assertEquals(View.INVISIBLE, h.tverfavoritos.getVisibility());
		ViewGroup favs = (ViewGroup) h.innerLayFavoritos.getChildAt(0), bus = (ViewGroup) h.innerLayBusquedas.getChildAt(0);
		assertTrue(textos(favs).startsWith("¡Todavía no tienes favoritos!"));
		for (View v : new View[] {favs.getChildAt(0), favs.getChildAt(2), bus.getChildAt(0), bus.getChildAt(1)}) {
			assertEquals(V_Search.class.getName(), abreCon(v).getComponent().getClassName());
		}
	}

	@Test
	public void tutorialUnaSolaVez() {
		sesionAna();
		pref().edit().putBoolean("show_tuto", true).commit();
		abre();
		int[] imagenes = {R.drawable.tuto1, R.drawable.tuto2, R.drawable.tuto3};
		// Each tap on ACTION_UP moves to the next of the three images, and the last one hides the
		// tutorial.
		for (int imagen : imagenes) {
			assertEquals(View.VISIBLE, h.ituto.getVisibility());
			assertEquals(imagen, shadowOf(h.ituto.getBackground()).getCreatedFromResId());
			pulsa(h.ituto, MotionEvent.ACTION_UP);
		}
		assertEquals(View.GONE, h.ituto.getVisibility());
		// show_tuto is stored as false, so a second opening does not show the tutorial again.
		assertFalse(pref().getBoolean("show_tuto", true));
		assertEquals(View.GONE, abre().ituto.getVisibility());
	}

	@Test
	public void corazonAnadeYQuitaFavorito() {
		sesionAna();
		abre();
		// Child 2 of the first recently viewed card is its heart.
		toca(parte(h.innerLayVisto, 0, 2));
		espera(() -> textos(h.innerLayFavoritos).contains("Villa con jardín en Marbella"));
		assertEquals("Añadido a favoritos", ShadowToast.getTextOfLatestToast());
		assertTrue(ana().getAsJsonArray("favs").toString().contains("21"));
		toca(parte(h.innerLayVisto, 0, 2));
		espera(() -> !textos(h.innerLayFavoritos).contains("Villa con jardín en Marbella"));
		assertEquals("Eliminado de favoritos", ShadowToast.getTextOfLatestToast());
		// After the round trip the favourites are back to their original three ids.
		assertEquals("[2,7,17]", ana().getAsJsonArray("favs").toString());
	}

	@Test
	public void tarjetasYEnlacesAbrenSuPantalla() {
		sesionAna();
		// Adding listing 1 to the favourites makes the own-listing card open its detail with
		// is_faved 1.
		ana().getAsJsonArray("favs").add(1);
		JsonObject b = ana().getAsJsonArray("busquedas").get(0).getAsJsonObject();
		// Latitude bounds are added to the first saved search before its filters are read back
		// from preferences.
		b.addProperty("min_lat", 40.4);
		b.addProperty("max_lat", 40.427);
		abre();
		Intent i = abreCon(parte(h.innerLayFavoritos, 0, 0));
		assertEquals(V_Detail.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("is_faved", -1));
		assertEquals("vivienda", pref().getString("detail_tipo_inmueble", ""));
		assertEquals("2", pref().getString("detail_id", ""));
		i = abreCon(parte(h.innerLayInmuebles, 0, 0));
		assertEquals(1, i.getIntExtra("is_faved", -1));
		assertEquals("1", pref().getString("detail_id", ""));
		i = abreCon(parte(h.innerLayDescubre, 1, 0));
		assertEquals(V_Descubre.class.getName(), i.getComponent().getClassName());
		// The second Descubre card passes id_container 2, while the bottom bar's button passes 1.
		assertEquals(2, i.getIntExtra("id_container", -1));
		assertEquals(V_Searches.class.getName(), abreCon(parte(h.innerLayBusquedas, 0, 0)).getComponent().getClassName());
		assertEquals(0, pref().getInt("regimen", -1));
		assertEquals(0, pref().getInt("tipo", -1));
		assertEquals("Centro, Madrid", pref().getString("zona", ""));
		assertEquals(700000, pref().getInt("num_precio", -1));
		assertEquals(3, pref().getInt("num_radio", -1));
		assertTrue(pref().getBoolean("mascar2", false));
		assertEquals(V_MisInmuebles.class.getName(), abreCon(h.tverinmuebles).getComponent().getClassName());
		assertEquals(V_Favorites.class.getName(), abreCon(h.tverfavoritos).getComponent().getClassName());
		assertEquals(V_MisBusquedas.class.getName(), abreCon(h.tverbusquedas).getComponent().getClassName());
	}

	@Test
	public void barraInferior() {
		sesionAna();
		abre();
		assertEquals(V_Search.class.getName(), abreCon(h.bbusca).getComponent().getClassName());
		assertEquals(V_Ofrecer.class.getName(), abreCon(h.bpublica).getComponent().getClassName());
		Intent i = abreCon(h.bdescubre);
		assertEquals(V_Descubre.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("id_container", -1));
		assertEquals(V_Account.class.getName(), abreCon(h.bcuenta).getComponent().getClassName());
	}

	private void compruebaSalida(String aviso) {
		espera(h::isFinishing);
		assertEquals(aviso, ShadowToast.getTextOfLatestToast());
		Intent i = shadowOf(h).getNextStartedActivity();
		assertEquals(V_Login.class.getName(), i.getComponent().getClassName());
		// NEW_TASK together with CLEAR_TASK removes the home screen from the back stack.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags());
		assertTrue(pref().getBoolean("registered", false));
		assertFalse(pref().getBoolean("logged", true));
		// The concatenation equals "" only if all three values are stored as empty strings; a
		// missing key would add "null".
		assertEquals("", pref().getString("token", null) + pref().getString("name", null) + pref().getString("email", null));
	}

	@Test
	public void sesionCaducadaVuelveALoginYSinConexionSeGuarda() {
		sesion("tok-caducado", "Ana", "ana@correo.es");
		h = Robolectric.buildActivity(V_Home.class).setup().get();
		compruebaSalida("La sesión ha expirado");
		sesionAna();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the home screen stays open, keeps the token and only shows the
		// connection toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		h = Robolectric.buildActivity(V_Home.class).setup().get();
		assertEquals("No tienes conexión a Internet", ShadowToast.getTextOfLatestToast());
		assertFalse(h.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, shadowOf(h).getNextStartedActivity());
		assertEquals("tok-ana", pref().getString("token", ""));
	}

	/** Opens saved search n from home, then V_Searches as it starts from there. */
	private V_Searches reabre(int n) {
		assertEquals(V_Searches.class.getName(), abreCon(parte(h.innerLayBusquedas, n, 0)).getComponent().getClassName());
		// V_Searches is built without the intent, since it takes the search from the preferences
		// that the tap wrote.
		V_Searches s = Robolectric.buildActivity(V_Searches.class).setup().get();
		espera(() -> !ShadowDialog.getLatestDialog().isShowing());
		return s;
	}

	@Test
	public void busquedasGuardadasVuelvenConEstadoFechaYRasgos() {
		sesionAna();
		// A fourth search for urban land is added, so it appears as card 3.
		ana().getAsJsonArray("busquedas").add(JsonParser.parseString("{'id':4,'name':'Suelo urbano','tipo_oferta':true,'inmueble_type':'terreno','provincias':['Madrid'],'urbano':true}"));
		abre();
		V_Searches s = reabre(2);
		// Card 2 restores status and date filters: estado 1 is sent as "OK" and fecha 2 as
		// "PAST_WEEK", and they match only listing 5.
		assertEquals(1, pref().getInt("estado", -9));
		assertEquals(2, pref().getInt("fecha", -9));
		assertEquals("OK", s.data_busqueda.get("status"));
		assertEquals("PAST_WEEK", s.data_busqueda.get("since_date"));
		assertEquals("[5]", s.arr_ids.toString());
		s = reabre(1);
		assertEquals(1, pref().getInt("tipo", -1));
		assertTrue(pref().getBoolean("mascar6", false));
		assertFalse(pref().getBoolean("mascar10", true));
		assertEquals(true, s.data_busqueda.get("heating"));
		assertEquals("[8]", s.arr_ids.toString());
		// Listing 15 is only urbanizable land.
		s = reabre(3);
		assertTrue(pref().getBoolean("mascar3", false));
		assertEquals("[]", s.arr_ids.toString());
	}
}
