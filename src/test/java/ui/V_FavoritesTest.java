/*
 * Tests V_Favorites under Robolectric against Servidor.datos(): the list of the signed-in user's
 * favourites, its counter, opening V_Detail, price rounding and the heart toggle. abre starts the
 * session and the activity and waits until the grid holds the three favourites, filling the fields
 * a and grid that the other helpers and tests read. levanta sends a bare ACTION_UP so that several
 * heart taps can be queued before any reply.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.Pruebas.espera;
import static ui.Pruebas.sesionAna;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.text.NumberFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dto.DTOfavorites;
import es.solbemex.and.R;
import servidor.Servidor;
import util.CommonSingleton;

/** V_Favorites lists Ana's favourites from ep_favs; a tap opens V_Detail, the heart unfavs or favs again. */
@RunWith(RobolectricTestRunner.class)
public class V_FavoritesTest {

	private V_Favorites a;
	private GridView grid;

	private void abre() {
		sesionAna();
		a = Robolectric.buildActivity(V_Favorites.class).setup().get();
		grid = a.findViewById(R.id.grid);
		// Three grid children means all three favourites of the user have been bound.
		espera(() -> grid.getChildCount() == 3);
	}

	private String num() {
		return ((TextView) a.findViewById(R.id.tnumfav)).getText().toString();
	}

	private JsonArray favsAna() {
		// The favourites array of the first user in the data, which is the signed-in user.
		return Servidor.datos().getAsJsonArray("usuarios").get(0).getAsJsonObject().getAsJsonArray("favs");
	}

	/** A finger lifted on the heart, with no looper run in between. */
	private static void levanta(View v) {
		// ACTION_UP is dispatched at position 1,1 without idling the looper, so consecutive lifts
		// are handled before any earlier request has answered.
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void listaYAbreElDetalle() {
		abre();
		assertEquals("3", num());
		assertEquals("Ático con terraza en Cortes", ((TextView) grid.getChildAt(0).findViewById(R.id.tdescripcion)).getText().toString());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(V_Detail.class.getName(), i.getComponent().getClassName());
		// A favourite opens its detail with is_faved 1, and the type and id go through
		// preferences.
		assertEquals(1, i.getIntExtra("is_faved", 0));
		assertEquals("2", CommonSingleton.getInstance().pref.getString("detail_id", ""));
		assertEquals("vivienda", CommonSingleton.getInstance().pref.getString("detail_tipo_inmueble", ""));
	}

	@Test
	public void unPrecioConCentimosSeRedondea() {
		// Gives listing 2 a price with cents: 1250.75 is shown as 1251 in the locale's integer
		// format.
		for (JsonElement e : Servidor.datos().getAsJsonArray("inmuebles"))
			if (e.getAsJsonObject().get("id").getAsInt() == 2) e.getAsJsonObject().addProperty("price", 1250.75);
		abre();
		assertEquals(NumberFormat.getIntegerInstance().format(1251), ((DTOfavorites) grid.getAdapter().getItem(0)).precio);
	}

	@Test
	public void elCorazonQuitaYVuelveAPonerYRecarga() {
		abre();
		View corazon = grid.getChildAt(0).findViewById(R.id.ifav);
		levanta(corazon);
		levanta(corazon);
		// Two quick lifts remove and then re-add listing 2, so it ends up still a favourite and
		// the latest toast is the one for adding.
		espera(() -> "Añadido a favoritos".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(favsAna().contains(new JsonPrimitive(2)));
		View celda = grid.getChildAt(0);
		String quitado = ((TextView) celda.findViewById(R.id.tdescripcion)).getText().toString();
		levanta(celda.findViewById(R.id.ifav));
		// A third lift removes it for good; the counter and the adapter both drop to two once the
		// list reloads.
		espera(() -> num().equals("2") && grid.getAdapter().getCount() == 2);
		assertEquals(2, favsAna().size());
		// Neither remaining entry may be the one that was removed.
		for (int i = 0; i < 2; i++) assertNotEquals(quitado, ((DTOfavorites) grid.getAdapter().getItem(i)).descripcion);
		assertEquals("Eliminado de favoritos", ShadowToast.getTextOfLatestToast());
	}
}
