/*
 * Checks V_Search's form: its validation order, zone suggestions, postal codes and the near-me
 * option, with BUSCAR opening V_Searches. The static helpers are shared with other test classes.
 * rellena fills the form and presses BUSCAR. resultados builds the V_Searches screen from the
 * intent that was started and waits with carga. busca chains the two, so a single call returns the
 * loaded results screen.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ui.Pruebas.espera;
import static ui.Pruebas.toca;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ListAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** V_Search: the form's checks, the zone, postal code or near me, and BUSCAR opening the results. */
@RunWith(RobolectricTestRunner.class)
public class V_SearchTest {

	static V_Search abre() {
		Pruebas.sesionAna();
		return Robolectric.buildActivity(V_Search.class).setup().get();
	}

	/** The screen BUSCAR started, once its last page has come. */
	static ActivityController<V_Searches> resultados(V_Search s) {
		// getNextStartedActivity takes the intent off the queue, so resultados can be called only
		// once for each search.
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(V_Searches.class.getName(), i.getComponent().getClassName());
		// setup() starts the search request, and carga then waits for it.
		ActivityController<V_Searches> c = Robolectric.buildActivity(V_Searches.class, i).setup();
		carga(c.get());
		return c;
	}

	static void carga(V_Searches r) {
		// Polls the request task the field holds at each check, until that task has FINISHED.
		espera(() -> r.peticionSearch.getStatus() == AsyncTask.Status.FINISHED);
	}

	/** Buy (0) or rent (1), type 0..5 and zone picked in the form, then BUSCAR. */
	static V_Search rellena(int regimen, int tipo, String zona) {
		V_Search s = abre();
		// 0 chooses buy; any other value chooses rent.
		toca(regimen == 0 ? s.bcomprar : s.balquilar);
		// The type buttons share a parent with bvivienda, and the index picks among them in layout
		// order; 0 is the home button, as the tests that expect homes show.
		toca(((ViewGroup) s.bvivienda.getParent()).getChildAt(tipo));
		s.ezona.setText(zona);
		toca(s.bbuscar);
		return s;
	}

	static ActivityController<V_Searches> busca(int regimen, int tipo, String zona) {
		return resultados(rellena(regimen, tipo, zona));
	}

	@Test
	public void unaZonaSugeridaListaSusInmueblesPaginaTrasPagina() {
		V_Search s = abre();
		toca(s.bcomprar);
		toca(s.bvivienda);
		ListAdapter sugerencias = s.ezona.getAdapter();
		((Filterable) sugerencias).getFilter().filter("madrid, prov");
		espera(() -> sugerencias.getCount() == 1);
		s.ezona.setText((String) sugerencias.getItem(0));
		toca(s.bbuscar);
		V_Searches r = resultados(s).get();
		// 7 listings on two pages of 5
		assertEquals("7 resultados", r.ttitulo.getText().toString());
		assertEquals(Arrays.asList("1", "2", "3", "4", "23", "24", "26"), r.arr_ids);
		assertEquals(7, r.listaSearch.getAdapter().getCount());
	}

	@Test
	public void cadaFaltaTieneSuAvisoYUnCodigoPostalValidoBusca() {
		V_Search s = abre();
		toca(s.bbuscar);
		assertEquals("Selecciona régimen de oferta", ShadowToast.getTextOfLatestToast());
		toca(s.balquilar);
		toca(s.bbuscar);
		assertEquals("Selecciona tipo de inmueble", ShadowToast.getTextOfLatestToast());
		toca(s.boficina);
		toca(s.bbuscar);
		// With regime and type chosen, a search still needs a zone or the near-me option.
		assertEquals("Selecciona zona de búsqueda o cerca de ti", ShadowToast.getTextOfLatestToast());
		s.ezona.setText("28999");
		toca(s.bbuscar);
		// 28999 is rejected as a postal code, and no results screen is started.
		assertEquals("El código postal no es válido", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(s).getNextStartedActivity());
		s.ezona.setText("28010");
		toca(s.bbuscar);
		// The valid postal code 28010 finds the single listing 8.
		assertEquals(Arrays.asList("8"), resultados(s).get().arr_ids);
	}

	@Test
	public void cercaDeMiBuscaAlrededorDeLaPosicion() {
		Location sol = new Location(LocationManager.GPS_PROVIDER);
		sol.setLatitude(40.4180);
		sol.setLongitude(-3.7060);
		// The last known GPS position is set before the screen opens, so the near-me search
		// centres on 40.418, -3.706.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, sol);
		V_Search s = abre();
		toca(s.bcomprar);
		toca(s.bvivienda);
		s.ezona.setText("Getafe, Madrid");
		toca(s.bcerca);
		// Near me and a zone exclude each other: choosing near me empties the zone box.
		assertEquals("", s.ezona.getText().toString());
		toca(s.bbuscar);
		// in the box round Sol: 1 and 26 (2, 700 m east, is outside)
		ActivityController<V_Searches> c = resultados(s);
		assertEquals(Arrays.asList("1", "26"), c.get().arr_ids);
		// the filter screen opens on the 3 km that V_Search stores, and searching from it takes 2 in
		V_SearchFilter f = V_SearchesTest.filtro(c);
		assertEquals("RADIO DE BÚSQUEDA 3 km", f.tradio.getText().toString());
		toca(f.bbuscar);
		assertEquals(Arrays.asList("1", "2", "26"), V_SearchesTest.vuelve(c));
	}
}
