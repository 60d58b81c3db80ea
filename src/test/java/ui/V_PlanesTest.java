/*
 * Checks the plans grid (V_Planes) and the places grid (V_Lugares) for the city given in the
 * id_container extra; without the extra V_Planes shows its own three plans. Category buttons react
 * to a touch-down: each one flips its icon between on and off and hides or shows that kind of
 * cell. Tapping a cell stores the id of the item it shows under plan_id and starts V_Plan or
 * V_Lugar. The nombres and icono helpers read what the adapter would draw and which resource a
 * background came from, so the checks do not depend on the grid being laid out.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import es.solbemex.and.R;
import util.CommonSingleton;

/** The plans and places grids (V_Planes, V_Lugares) of a city, their category buttons and cells. */
@RunWith(RobolectricTestRunner.class)
public class V_PlanesTest {

	@Before
	public void sesion() {
		Pruebas.sesionAna();
	}

	/** The name on each cell, as the grid's adapter draws it. */
	static List<String> nombres(GridView g) {
		// Each cell is built through getView with a null convert view and read from its tnombre,
		// so the list follows the adapter's current, possibly filtered, contents.
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < g.getAdapter().getCount(); i++)
			r.add(((TextView) g.getAdapter().getView(i, null, g).findViewById(R.id.tnombre)).getText().toString());
		return r;
	}

	static int icono(android.view.View v) {
		// Robolectric's shadow tells which drawable resource the background was inflated from; the
		// on and off icons are told apart this way.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void planesDeLaCiudadYSuCelda() {
		// id_container 2 gives the Barcelona plans.
		V_Planes p = Robolectric.buildActivity(V_Planes.class, new Intent().putExtra("id_container", 2)).setup().get();
		Pruebas.espera(() -> p.grid.getAdapter().getCount() > 0);
		assertEquals("Barcelona", p.tmadrid.getText().toString());
		assertEquals(List.of("Ruta modernista", "Noche en Poblenou"), nombres(p.grid));
		assertEquals("2 lugares", ((TextView) p.grid.getAdapter().getView(0, null, p.grid).findViewById(R.id.tdescripcion)).getText().toString());
		// performItemClick with a null view calls the item listener directly for position 1, which
		// stores plan "5".
		p.grid.performItemClick(null, 1, 0);
		assertEquals(V_Plan.class.getName(), Pruebas.siguiente(p));
		assertEquals("5", CommonSingleton.getInstance().pref.getString("plan_id", ""));
	}

	@Test
	public void losBotonesDeCategoriaMuestranUOcultanCadaTipo() {
		V_Planes p = Robolectric.buildActivity(V_Planes.class).setup().get();
		// With no extra, V_Planes loads three plans.
		Pruebas.espera(() -> p.grid.getAdapter().getCount() == 3);
		Pruebas.pulsa(p.bculture, MotionEvent.ACTION_DOWN);
		// Pressing culture turns its icon off and drops the culture plan from the grid.
		assertEquals(R.drawable.icon_culture_off, icono(p.bculture));
		Pruebas.espera(() -> nombres(p.grid).equals(List.of("Tapas por el centro", "Deporte en el Retiro")));
		Pruebas.pulsa(p.bgym, MotionEvent.ACTION_DOWN);
		// Turning gym off as well leaves only the plan that is neither culture nor gym.
		Pruebas.espera(() -> nombres(p.grid).equals(List.of("Tapas por el centro")));
		Pruebas.pulsa(p.bculture, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.icon_culture_on, icono(p.bculture));
		// Turning culture back on restores its plan, while the gym plan stays hidden.
		Pruebas.espera(() -> nombres(p.grid).equals(List.of("Tapas por el centro", "Tarde de museos")));
		// A cell opens the plan it shows, also when the filter has moved it.
		p.grid.performItemClick(null, 1, 0);
		// Position 1 now holds the culture plan, and the stored id "2" is that plan's id, so the
		// click reads the filtered list and not the original order.
		assertEquals("2", CommonSingleton.getInstance().pref.getString("plan_id", ""));

		V_Lugares l = Robolectric.buildActivity(V_Lugares.class, new Intent().putExtra("id_container", 2)).setup().get();
		Pruebas.espera(() -> l.grid.getAdapter().getCount() == 3);
		Pruebas.pulsa(l.brest, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.icon_restaurant_off, icono(l.brest));
		// On V_Lugares the restaurant button works the same way: turning it off leaves two of the
		// three places.
		Pruebas.espera(() -> nombres(l.grid).equals(List.of("Sagrada Família", "Razzmatazz")));
	}

	@Test
	public void lugaresDeLaCiudadYSuCelda() {
		// id_container 3 gives the three Valencia places, in the order the service returns them.
		V_Lugares l = Robolectric.buildActivity(V_Lugares.class, new Intent().putExtra("id_container", 3)).setup().get();
		Pruebas.espera(() -> l.grid.getAdapter().getCount() > 0);
		assertEquals("Valencia", l.tmadrid.getText().toString());
		assertEquals(List.of("Mercado Central", "Ciudad de las Artes y las Ciencias", "Playa de la Malvarrosa"), nombres(l.grid));
		assertEquals("Paseo Marítimo, Valencia", ((TextView) l.grid.getAdapter().getView(2, null, l.grid).findViewById(R.id.tdescripcion)).getText().toString());
		// Clicking position 2 stores that place's id, "11", and starts V_Lugar.
		l.grid.performItemClick(null, 2, 0);
		assertEquals(V_Lugar.class.getName(), Pruebas.siguiente(l));
		assertEquals("11", CommonSingleton.getInstance().pref.getString("plan_id", ""));
	}
}
