/*
 * Opens V_Descubre for container 1 with a stored session and waits until the plans strip shows its
 * first card, then reads cards straight from the strip layouts. Touching the second city reloads
 * both strips. The ver links then pass container 3, and a touched card stores its id under plan_id
 * before opening V_Plan or V_Lugar.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import util.CommonSingleton;

/** V_Descubre: the plans and places strips of the chosen city, "ver" and the cards. */
@RunWith(RobolectricTestRunner.class)
public class V_DescubreTest {

	V_Descubre d;

	@Before
	public void abre() {
		Pruebas.sesionAna();
		d = Robolectric.buildActivity(V_Descubre.class, new Intent().putExtra("id_container", 1)).setup().get();
		// The cards come from a request on another thread, so the test waits on a card's text
		// rather than a fixed time.
		Pruebas.espera(() -> nombres(d.innerLayPlanes).contains("Tapas por el centro"));
	}

	/** The name on each card of a strip (a spacer, then the card, one after another). */
	static List<String> nombres(ViewGroup tira) {
		List<String> r = new ArrayList<String>();
		// Strip children alternate spacer and card holder: odd indexes 1, 3, 5 hold cards 0, 1, 2,
		// found as i / 2, and child 2 of each card is its name.
		for (int i = 1; i < tira.getChildCount(); i += 2)
			r.add(((TextView) tarjeta(tira, i / 2).getChildAt(2)).getText().toString());
		return r;
	}

	static ViewGroup tarjeta(ViewGroup tira, int n) {
		// Card n sits in child 2n + 1 (n = 1 gives child 3), whose first child is the card itself.
		return (ViewGroup) ((ViewGroup) tira.getChildAt(2 * n + 1)).getChildAt(0);
	}

	@Test
	public void muestraLaCiudadYCambiaDeCiudad() {
		assertEquals(List.of("Tapas por el centro", "Tarde de museos", "Deporte en el Retiro"), nombres(d.innerLayPlanes));
		// Child 3 of a plan card gives its number of places; on a place card the same child gives
		// the address.
		assertEquals("2 lugares", ((TextView) tarjeta(d.innerLayPlanes, 0).getChildAt(3)).getText().toString());
		assertEquals(5, nombres(d.innerLayLugares).size());
		assertEquals("Plaza de San Miguel, Madrid", ((TextView) tarjeta(d.innerLayLugares, 0).getChildAt(3)).getText().toString());

		Pruebas.toca(d.tvalencia);
		// Waiting on the exact new list also proves the old cards were removed rather than kept
		// beside the new ones.
		Pruebas.espera(() -> nombres(d.innerLayPlanes).equals(List.of("Mercados y ciencia", "Mañana de playa")));
		assertEquals(List.of("Mercado Central", "Ciudad de las Artes y las Ciencias", "Playa de la Malvarrosa"), nombres(d.innerLayLugares));

		Pruebas.toca(d.tverplanes);
		Intent i = shadowOf(d).getNextStartedActivity();
		assertEquals(V_Planes.class.getName(), i.getComponent().getClassName());
		// After the city change the ver links carry id_container 3, not the 1 the screen was
		// opened with.
		assertEquals(3, i.getIntExtra("id_container", 0));
		Pruebas.toca(d.tverlugares);
		i = shadowOf(d).getNextStartedActivity();
		assertEquals(V_Lugares.class.getName(), i.getComponent().getClassName());
		assertEquals(3, i.getIntExtra("id_container", 0));
	}

	@Test
	public void unaTarjetaAbreSuPlanOSuLugar() {
		Pruebas.toca(tarjeta(d.innerLayPlanes, 1).getChildAt(0));
		assertEquals(V_Plan.class.getName(), Pruebas.siguiente(d));
		// Plans and places both store the touched id under the one plan_id key; card 1 of the
		// plans strip is plan 2 and card 3 of the places strip is place 4 in the server's data.
		assertEquals("2", CommonSingleton.getInstance().pref.getString("plan_id", ""));
		Pruebas.toca(tarjeta(d.innerLayLugares, 3).getChildAt(0));
		assertEquals(V_Lugar.class.getName(), Pruebas.siguiente(d));
		assertEquals("4", CommonSingleton.getInstance().pref.getString("plan_id", ""));
	}
}
