/*
 * Opens V_Lugar for the place stored under plan_id and checks its fields, its comment list and the
 * map screen it leads to. Before each test, sesion sets up Ana's session and writes plan_id "1".
 * The tests read screen state straight from the activities' fields, read images through the
 * resource a drawable was created from, and read the map's pins from GoogleMap fields by
 * reflection. They wait on the comment adapter because the data arrives after setup.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import es.solbemex.and.R;
import util.CommonSingleton;

/** V_Lugar: the place of pref plan_id with its comments, and its map (V_UbicacionDesc). */
@RunWith(RobolectricTestRunner.class)
public class V_LugarTest {

	@Before
	public void sesion() {
		Pruebas.sesionAna();
		// commit writes the value synchronously, so it is stored before any activity is built.
		CommonSingleton.getInstance().pref.edit().putString("plan_id", "1").commit();
	}

	static int estrella(View fila, int id) {
		// The resource id the star's drawable was created from, so a filled star and an empty star
		// can be told apart.
		return shadowOf(((ImageView) fila.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** What the map stand-in keeps (it has no getters). */
	static Object delMapa(GoogleMap m, String campo) throws Exception {
		// getDeclaredField finds only fields declared on GoogleMap itself, and setAccessible lets
		// a non-public one be read.
		Field f = GoogleMap.class.getDeclaredField(campo);
		f.setAccessible(true);
		return f.get(m);
	}

	@Test
	public void muestraElLugarYSusComentariosConEstrellas() {
		V_Lugar l = Robolectric.buildActivity(V_Lugar.class).setup().get();
		// The adapter appears only after the place and its comments have arrived, so every check
		// below waits for it.
		Pruebas.espera(() -> l.listaComents.getAdapter() != null);
		assertEquals("Mercado de San Miguel", l.tmaintitle.getText().toString());
		assertEquals("Plaza de San Miguel, Madrid", l.tmaindesc.getText().toString());
		assertEquals("Mercado de tapas junto a la Plaza Mayor.", l.tdescription.getText().toString());
		assertEquals(R.drawable.icon_restaurante_off, shadowOf(l.itipo.getBackground()).getCreatedFromResId());
		assertNotNull(l.imain.getDrawable());
		assertEquals(2, l.listaComents.getAdapter().getCount());
		// Row 1 is the second comment; a null convertView makes the adapter build the row fresh.
		View fila = l.listaComents.getAdapter().getView(1, null, l.listaComents);
		assertEquals("Pedro", ((TextView) fila.findViewById(R.id.tnombre)).getText().toString());
		assertEquals("Algo caro.", ((TextView) fila.findViewById(R.id.tcomentario)).getText().toString());
		// For this comment star 2 must be on and star 3 off.
		assertEquals(R.drawable.icon_estrella_on, estrella(fila, R.id.iestrella2));
		assertEquals(R.drawable.icon_estrella_off, estrella(fila, R.id.iestrella3));
		// The list's layout height must have been set to a positive value.
		assertTrue(l.listaComents.getLayoutParams().height > 0);
	}

	@Test
	public void elMapaMuestraElLugarSuFichaYCambiaDeTipo() throws Exception {
		V_Lugar l = Robolectric.buildActivity(V_Lugar.class).setup().get();
		Pruebas.espera(() -> l.listaComents.getAdapter() != null);
		Pruebas.pulsa(l.bmapa, MotionEvent.ACTION_DOWN);
		// The map button must start V_UbicacionDesc. That same intent builds the next activity, so
		// it gets whatever extras V_Lugar added.
		Intent i = shadowOf(l).getNextStartedActivity();
		assertEquals(V_UbicacionDesc.class.getName(), i.getComponent().getClassName());

		V_UbicacionDesc m = Robolectric.buildActivity(V_UbicacionDesc.class, i).setup().get();
		assertEquals("Ubicación del lugar", m.ttitulo.getText().toString());
		assertEquals("Mercado de San Miguel", m.tdireccion0.getText().toString());
		assertEquals("Plaza de San Miguel, Madrid", m.tdireccion1.getText().toString());
		assertEquals(-3.709, m.marca.getPosition().longitude, 1e-9);
		// marcadores is the list object held by the map, so later size checks see changes without
		// reading the field again.
		List<?> marcadores = (List<?>) delMapa(m.map, "marcadores");
		// open_mark is set some time after setup; the two entries counted next are the pin and its
		// card.
		Pruebas.espera(() -> m.open_mark != null);
		assertEquals(2, marcadores.size());
		// One click on the pin takes open_mark out of the list; a second click brings the list
		// back to two entries once the wait ends.
		m.onMarkerClick(m.marca);
		assertFalse(marcadores.contains(m.open_mark));
		m.onMarkerClick(m.marca);
		Pruebas.espera(() -> marcadores.size() == 2);

		Pruebas.pulsa(m.batlas, MotionEvent.ACTION_DOWN);
		// The atlas button sets the hybrid map type and shows its on icon; the plane button then
		// sets the type back to normal.
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, delMapa(m.map, "tipo"));
		assertEquals(R.drawable.icon_atlas_on, shadowOf(m.batlas.getBackground()).getCreatedFromResId());
		Pruebas.pulsa(m.bplano, MotionEvent.ACTION_DOWN);
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, delMapa(m.map, "tipo"));
		// Switching the map keeps one pin and one card, and the pin still hides that card.
		assertEquals(2, marcadores.size());
		// After the type switch, a click on the pin drops the list to a single entry.
		m.onMarkerClick(m.marca);
		assertEquals(1, marcadores.size());
	}

	@Test
	public void conLaSesionCaducadaVuelveAlLogin() {
		// With the token replaced by "caducado", the screen must open V_Login and store logged as
		// false. The wait polls the next started activity until that happens.
		CommonSingleton.getInstance().pref.edit().putString("token", "caducado").commit();
		V_Lugar l = Robolectric.buildActivity(V_Lugar.class).setup().get();
		Pruebas.espera(() -> V_Login.class.getName().equals(Pruebas.siguiente(l)));
		assertFalse(CommonSingleton.getInstance().pref.getBoolean("logged", true));
	}
}
