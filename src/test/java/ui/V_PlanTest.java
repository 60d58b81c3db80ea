/*
 * Tests V_Plan, which takes the id of the plan to show from the plan_id shared preference rather
 * than from its intent. abre writes that key and builds the screen. The tests then wait for the
 * asynchronous load to fill the places list, and check the header, the places, the map opened
 * through V_UbicacionSearch and the handling of an unknown id. Tapping a place writes that place's
 * id into the same plan_id key before V_Lugar starts, so the key's meaning depends on the screen
 * that reads it next. @Before opens a session with sesionAna for each test.
 */
package ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import es.solbemex.and.R;
import util.CommonSingleton;

/** V_Plan: the plan of pref plan_id, its places, and its map with one marker a place. */
@RunWith(RobolectricTestRunner.class)
public class V_PlanTest {

	@Before
	public void sesion() {
		Pruebas.sesionAna();
	}

	static V_Plan abre(String id) {
		// commit() writes synchronously, so the id is in place before the activity reads it during
		// setup.
		CommonSingleton.getInstance().pref.edit().putString("plan_id", id).commit();
		return Robolectric.buildActivity(V_Plan.class).setup().get();
	}

	@Test
	public void muestraElPlanYSusLugares() {
		V_Plan p = abre("2");
		// The places arrive asynchronously, and the adapter is only set once they have come.
		Pruebas.espera(() -> p.listaSitios.getAdapter() != null);
		assertEquals("Tarde de museos", p.tmaintitle.getText().toString());
		assertEquals("2 lugares", p.tmaindesc.getText().toString());
		assertEquals("Arte y descanso.", p.tdescription.getText().toString());
		assertEquals(R.drawable.icon_cultura_off, shadowOf(p.itipo.getBackground()).getCreatedFromResId());
		assertNotNull(p.imain.getDrawable());
		assertEquals(2, p.listaSitios.getAdapter().getCount());
		// getView with a null convert view builds row 1 fresh, so its title can be read without
		// the list being laid out.
		assertEquals("Spa Centro", ((TextView) p.listaSitios.getAdapter().getView(1, null, p.listaSitios).findViewById(R.id.ttitulo)).getText().toString());
		// The places list is given an explicit positive height.
		assertTrue(p.listaSitios.getLayoutParams().height > 0);

		// Clicking row 1 overwrites plan_id with that place's id, "5", which V_Lugar then reads.
		shadowOf(p.listaSitios).performItemClick(1);
		assertEquals(V_Lugar.class.getName(), Pruebas.siguiente(p));
		assertEquals("5", CommonSingleton.getInstance().pref.getString("plan_id", ""));
	}

	@Test
	public void elMapaTieneUnMarcadorPorLugarYElSegundoToqueAbreElLugar() {
		V_Plan p = abre("1");
		Pruebas.espera(() -> p.listaSitios.getAdapter() != null);
		// The map button reacts to a touch-down, and it hands the plan's place ids, in list order,
		// to V_UbicacionSearch with esPlan set.
		Pruebas.pulsa(p.bmapa, MotionEvent.ACTION_DOWN);
		Intent i = shadowOf(p).getNextStartedActivity();
		assertEquals(V_UbicacionSearch.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getBooleanExtra("esPlan", false));
		assertArrayEquals(new String[] {"1", "3"}, i.getStringArrayExtra("arr_ids"));

		V_UbicacionSearch m = Robolectric.buildActivity(V_UbicacionSearch.class, i).setup().get();
		assertEquals("Ubicación del plan", m.ttitulo.getText().toString());
		// There is one marker per place id passed in arr_ids.
		assertEquals(2, m.marcas.length);
		assertEquals(40.43, m.marcas[1].getPosition().latitude, 1e-9);
		// another result tapped before the first one's picture arrives closes it
		m.onMarkerClick(m.marcas[0]);
		m.onMarkerClick(m.marcas[1]);
		m.onMarkerClick(m.marcas[1]);
		// After the taps above, the marker open is marker 1, whose picture arrives asynchronously;
		// until then no tap has started any screen.
		Pruebas.espera(() -> m.open_mark != null);
		assertEquals(null, Pruebas.siguiente(m));
		// A tap on the marker that is already open starts V_Lugar and stores that place's id, "3".
		m.onMarkerClick(m.marcas[1]);
		assertEquals(V_Lugar.class.getName(), Pruebas.siguiente(m));
		assertEquals("3", CommonSingleton.getInstance().pref.getString("plan_id", ""));
	}

	@Test
	public void unPlanQueNoExisteLoDiceYCierraLaEspera() {
		V_Plan p = abre("99");
		// Id 99 finds no plan: a toast reports it, the header stays empty, and the waiting dialog
		// is closed even though nothing loaded.
		Pruebas.espera(() -> "Plan no encontrado".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", p.tmaintitle.getText().toString());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}
}
