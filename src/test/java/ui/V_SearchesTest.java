/*
 * Drives V_Searches over the results that V_SearchTest.busca produces, and checks zones down to
 * district and barrio, the filter screen, sorting, saved searches, the map and each row's actions.
 * dato and veces read records and counters straight from Servidor's data, while fila builds one
 * row's views through the list adapter. filtro and vuelve reproduce the screen lifecycle: the list
 * is stopped while V_SearchFilter covers it, then restarted, and it reloads on resume. The last
 * test holds the service's store lock so that a reply arrives only after the list has already been
 * paused.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.Pruebas.espera;
import static ui.Pruebas.pulsa;
import static ui.Pruebas.siguiente;
import static ui.Pruebas.toca;
import static ui.V_SearchTest.busca;
import static ui.V_SearchTest.carga;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import es.solbemex.and.R;
import servidor.Servidor;
import util.CommonSingleton;

/** V_Searches with the stand-in service: zones, filters, sorting, saving, the map and a row's actions. */
@RunWith(RobolectricTestRunner.class)
public class V_SearchesTest {

	/**
	 * The ids of a buy/home search over Madrid province, in the default order; several tests
	 * expect this list.
	 */
	private static final List<String> MADRID = Arrays.asList("1", "2", "3", "4", "23", "24", "26");

	private static JsonObject dato(String lista, int id) {
		// A linear scan of one of the data's arrays by numeric id; the result is null when no
		// record has that id.
		for (JsonElement e : Servidor.datos().getAsJsonArray(lista)) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
		return null;
	}

	/**
	 * Reads a usage counter stored on a listing, such as times_shared.
	 */
	private static int veces(int id, String cuenta) {
		return dato("inmuebles", id).get(cuenta).getAsInt();
	}

	private static View fila(V_Searches r, int i, int vista) {
		// Builds row i afresh with a null convert view; taps on its child views reach the
		// listeners the adapter set on them.
		return r.listaSearch.getAdapter().getView(i, null, r.listaSearch).findViewById(vista);
	}

	@Test
	public void unBarrioOUnDistritoDeMadridFiltranSoloPorEllos() {
		// A barrio narrows the results further than its district, and both are subsets of the
		// Madrid province results.
		assertEquals(Arrays.asList("1", "26"), busca(0, 0, "Sol, Centro, Madrid").get().arr_ids);
		assertEquals(Arrays.asList("1", "2", "26"), busca(0, 0, "Centro, Madrid").get().arr_ids);
	}

	/** FILTRAR RESULTADOS opens the filter screen over the list. */
	static V_SearchFilter filtro(ActivityController<V_Searches> c) {
		pulsa(c.get().bfiltrar, MotionEvent.ACTION_DOWN);
		// Pausing and stopping the list mirrors what happens when the filter screen covers it, so
		// that vuelve can run restart and resume.
		c.pause().stop();
		return Robolectric.buildActivity(V_SearchFilter.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
	}

	/** Back on the list after the filter screen, once it has reloaded. */
	static List<String> vuelve(ActivityController<V_Searches> c) {
		// The list reloads on the way back, so carga has to wait before arr_ids is read.
		c.restart().resume();
		carga(c.get());
		return c.get().arr_ids;
	}

	@Test
	public void losFiltrosCambianLosResultadosYLimpiarLosQuita() {
		ActivityController<V_Searches> c = busca(0, 0, "Madrid, Provincia");
		V_SearchFilter f = filtro(c);
		// A progress of 50 on the price bar caps the price at 500.000 €.
		f.sprecio.setProgress(50);
		toca(f.bmascar02);
		toca(f.bbuscar);
		assertTrue(f.isFinishing());
		// up to 500.000 € and with a lift
		assertEquals(Arrays.asList("1"), vuelve(c));

		f = filtro(c);
		// LIMPIAR clears the regime and the type too, so BUSCAR first asks for a regime again.
		toca(f.blimpiar);
		toca(f.bbuscar);
		assertEquals("Selecciona régimen de oferta", ShadowToast.getTextOfLatestToast());
		toca(f.bcomprar);
		toca(f.bvivienda);
		toca(f.bbuscar);
		// With only buy and home chosen again, the whole Madrid province set comes back.
		assertEquals(MADRID, vuelve(c));
	}

	@Test
	public void losUltimosExtrasDeAlquilerVuelvenASuBoton() {
		ActivityController<V_Searches> c = busca(1, 0, "Madrid, Provincia");
		V_SearchFilter f = filtro(c);
		// the 13th extra of a rented home, the pool, stands second in the last row
		toca(f.bmascar31);
		toca(f.bbuscar);
		vuelve(c);
		f = filtro(c);
		// The extra chosen before is still set when the filter reopens, and it is shown on the
		// same button.
		assertEquals(R.drawable.icon_swimming_pool_on, shadowOf(f.bmascar31.getBackground()).getCreatedFromResId());
	}

	@Test
	public void elPrecioSinLimiteNoPoneTope() {
		ActivityController<V_Searches> c = busca(0, 4, "Madrid, Provincia");
		V_SearchFilter f = filtro(c);
		// The top of the price bar removes the cap, so listing 13 at 4.500.000 € is found with
		// type 4.
		f.sprecio.setProgress(100);
		assertEquals("PRECIO MÁXIMO sin límite", f.tprecio.getText().toString());
		toca(f.bbuscar);
		// 13 costs 4.500.000 €
		assertEquals(Arrays.asList("13"), vuelve(c));
	}

	private static List<String> alReves(List<String> l) {
		List<String> r = new ArrayList<String>(l);
		Collections.reverse(r);
		return r;
	}

	@Test
	public void cadaOrdenOrdenaComoDiceSuEtiqueta() {
		V_Searches r = busca(0, 0, "Madrid, Provincia").get();
		// Each odd option expects the reverse of the order before it; the option's label is the
		// assertion message, so a failure names the option.
		List<String> barato = Arrays.asList("23", "4", "24", "26", "1", "2", "3");
		List<String> nuevo = Arrays.asList("26", "4", "1", "2", "23", "24", "3");
		List<String> metros = Arrays.asList("3", "2", "24", "1", "23", "26", "4");
		List<List<String>> orden = Arrays.asList(barato, alReves(barato), nuevo, alReves(nuevo), metros, alReves(metros));
		int[] opciones = {R.id.bopcion0, R.id.bopcion1, R.id.bopcion2, R.id.bopcion3, R.id.bopcion4, R.id.bopcion5};
		for (int i = 0; i < 6; i++) {
			// The sort dialog is opened afresh in each round, and the option and ORDENAR are
			// tapped in that dialog.
			pulsa(r.borden, MotionEvent.ACTION_DOWN);
			Dialog d = ShadowDialog.getLatestDialog();
			TextView opcion = d.findViewById(opciones[i]);
			toca(opcion);
			toca(d.findViewById(R.id.bordenar));
			// Ordering starts a new request, so each round waits for it before comparing.
			carga(r);
			assertEquals(opcion.getText().toString(), orden.get(i), r.arr_ids);
		}
	}

	@Test
	public void guardarConNombreLaGuardaYSinNombreNoEnviaNada() {
		V_Searches r = busca(0, 0, "Sol, Centro, Madrid").get();
		pulsa(r.bguardar, MotionEvent.ACTION_DOWN);
		Dialog d = ShadowDialog.getLatestDialog();
		// GUARDAR with no name leaves the same dialog open and sends nothing.
		toca(d.findViewById(R.id.bguardar));
		assertSame(d, ShadowDialog.getLatestDialog());
		assertTrue(d.isShowing());
		((EditText) d.findViewById(R.id.edetalle)).setText("Pisos en Sol");
		toca(d.findViewById(R.id.bguardar));
		espera(() -> {
			TextView t = ShadowDialog.getLatestDialog().findViewById(R.id.ttitulo);
			return t != null && t.getText().toString().startsWith("¡Tu búsqueda se ha guardado");
		});
		// User 1 had three saved searches before this one, so the new search is at index 3 of 4; a
		// barrio zone is stored under barrios, with no municipios key.
		JsonObject guardada = dato("usuarios", 1).getAsJsonArray("busquedas").get(3).getAsJsonObject();
		assertEquals("Pisos en Sol", guardada.get("name").getAsString());
		assertEquals("[\"Sol\"]", guardada.get("barrios").toString());
		assertFalse(guardada.has("municipios"));
		assertEquals(4, dato("usuarios", 1).getAsJsonArray("busquedas").size());
	}

	@Test
	public void elMapaPoneUnaMarcaPorResultadoYLaSegundaPulsacionAbreLaFicha() {
		V_Searches r = busca(0, 0, "Madrid, Provincia").get();
		pulsa(r.bmapa, MotionEvent.ACTION_DOWN);
		V_UbicacionSearch m = Robolectric.buildActivity(V_UbicacionSearch.class, shadowOf(r).getNextStartedActivity()).setup().get();
		// There is one marker per result, and marker 1 belongs to listing 2.
		assertEquals(7, m.marcas.length);
		assertEquals(40.4145, m.marcas[1].getPosition().latitude, 1e-9);
		m.onMarkerClick(m.marcas[1]);
		espera(() -> m.open_mark != null);
		// The first tap opens the marker's info and starts nothing.
		assertSame(m.marcas[1].getPosition(), m.open_mark.getPosition());
		assertNull(siguiente(m));
		// A second tap on the marker that is open starts V_Detail and stores that listing's id
		// under detail_id.
		m.onMarkerClick(m.marcas[1]);
		assertEquals(V_Detail.class.getName(), siguiente(m));
		assertEquals("2", CommonSingleton.getInstance().pref.getString("detail_id", ""));
	}

	@Test
	public void laFilaAbreLaFichaMarcaFavoritoComparteLlamaYEscribe() {
		V_Searches r = busca(0, 0, "Madrid, Provincia").get();
		// Tapping the photo carousel of row 0 opens listing 1's detail.
		toca(fila(r, 0, R.id.innerLayCarrusel));
		assertEquals(V_Detail.class.getName(), siguiente(r));
		assertEquals("1", CommonSingleton.getInstance().pref.getString("detail_id", ""));

		toca(fila(r, 0, R.id.ifav));
		espera(() -> "Añadido a favoritos".equals(ShadowToast.getTextOfLatestToast()));
		// The favourite icon appends the listing to the user's favs, and a second tap removes it.
		assertEquals("[2,7,17,1]", dato("usuarios", 1).getAsJsonArray("favs").toString());
		toca(fila(r, 0, R.id.ifav));
		espera(() -> "Eliminado de favoritos".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[2,7,17]", dato("usuarios", 1).getAsJsonArray("favs").toString());

		toca(fila(r, 0, R.id.ishare));
		// Sharing increments times_shared and starts a send intent once the image is ready, so the
		// test waits for both.
		espera(() -> veces(1, "times_shared") == 3 && shadowOf(r).peekNextStartedActivity() != null);
		Intent i = shadowOf(r).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, i.getAction());
		// The price is formatted with the default locale's integer format, and the test builds the
		// expected text the same way.
		assertEquals("Mira esta vivienda que he encontrado con Vivalia: Piso luminoso en Sol " + NumberFormat.getIntegerInstance().format(450000)
				+ "€ http://www.sample.example/app?tipo=vivienda&id=1", i.getStringExtra(Intent.EXTRA_TEXT));
		assertNotNull(i.getParcelableExtra(Intent.EXTRA_STREAM));

		toca(fila(r, 0, R.id.bllamar));
		i = shadowOf(r).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, i.getAction());
		assertEquals("tel:600111222", i.getDataString());
		// Calling starts ACTION_CALL on the listing's phone number, and increments times_phoned
		// asynchronously.
		espera(() -> veces(1, "times_phoned") == 2);

		toca(fila(r, 0, R.id.bcorreo));
		i = shadowOf(r).getNextStartedActivity();
		assertEquals("mailto:ana@correo.es", i.getDataString());
		assertEquals("Contacto Piso luminoso en Sol desde Vivalia", i.getStringExtra(Intent.EXTRA_SUBJECT));
		espera(() -> veces(1, "times_mailed") == 2);
	}

	@Test
	public void sinFotoComparteLaImagenDeMuestraYSinTelefonoLoDice() {
		// A rent search of type 1 in Sevilla, Sevilla finds only listing 25.
		V_Searches r = busca(1, 1, "Sevilla, Sevilla").get();
		assertEquals(Arrays.asList("25"), r.arr_ids);
		toca(fila(r, 0, R.id.ishare));
		// The shared intent still carries an image stream for this listing.
		assertNotNull(shadowOf(r).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
		toca(fila(r, 0, R.id.bllamar));
		// With no phone number, calling shows a toast and starts nothing.
		assertEquals("El anunciante no ha facilitado su número de teléfono", ShadowToast.getTextOfLatestToast());
		assertNull(siguiente(r));
	}

	@Test
	public void alVolverDeLaFichaAntesDeLaUltimaPaginaLasCargaTodas() throws Exception {
		V_Search s = V_SearchTest.rellena(0, 0, "Madrid, Provincia");
		// Servidor's private almacen field is read by reflection, and its object is used as a
		// lock.
		Field almacen = Servidor.class.getDeclaredField("almacen");
		almacen.setAccessible(true);
		ActivityController<V_Searches> c;
		// the service answers only once V_Detail has opened over the list and left refresh false
		synchronized (almacen.get(null)) {
			// Inside the block the list is built and its request sent, then it is paused and
			// stopped, and refresh is set to false, as after V_Detail.
			c = Robolectric.buildActivity(V_Searches.class, shadowOf(s).getNextStartedActivity()).setup();
			c.pause().stop();
			CommonSingleton.getInstance().pref.edit().putBoolean("refresh", false).commit();
		}
		// Once the lock is released the reply can come; on the restart the list still loads every
		// page.
		c.restart().resume();
		carga(c.get());
		assertEquals(MADRID, c.get().arr_ids);
		pulsa(c.get().bmapa, MotionEvent.ACTION_DOWN);
		// With all 7 results loaded, the map button opens V_UbicacionSearch.
		assertEquals(V_UbicacionSearch.class.getName(), siguiente(c.get()));
	}
}
