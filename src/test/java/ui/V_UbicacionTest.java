/*
 * Tests the location screen by reaching it as a user does: open a listing's detail, tap its static
 * map, then build the activity from the intent that tap started and wait for its marker. The main
 * test checks the address lines, the marker position, hiding and reshowing the card, both map
 * types and the geo URI handed to the maps app. The second test covers a listing shown with an
 * approximate address.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** V_Ubicacion as V_Detail's static map opens it: address, marker and card, map type, the maps app. */
@RunWith(RobolectricTestRunner.class)
public class V_UbicacionTest {

	private static V_Ubicacion desdeElDetalle(String tipo, int id) {
		V_Detail d = V_DetailTest.abre(tipo, id);
		Pruebas.toca(d.imageViewStaticMap);
		Intent i = shadowOf(d).getNextStartedActivity();
		V_Ubicacion a = Robolectric.buildActivity(V_Ubicacion.class, i).setup().get();
		// The assertions below read open_mark and marca, so the test waits until open_mark is set.
		Pruebas.espera(() -> a.open_mark != null);
		return a;
	}

	private static Intent servicios(V_Ubicacion a) {
		Pruebas.pulsa(a.bservicios, MotionEvent.ACTION_DOWN);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// Every maps request is checked as an ACTION_VIEW to the maps app's activity before its
		// geo data is returned.
		assertEquals("com.google.android.maps.MapsActivity", i.getComponent().getClassName());
		return i;
	}

	@Test
	public void muestraElInmuebleEnElMapa() throws Exception {
		V_Ubicacion a = desdeElDetalle("vivienda", 1);
		assertEquals("Calle Preciados 12", a.tdireccion0.getText().toString());
		assertEquals("28013 Centro", a.tdireccion1.getText().toString());
		assertEquals(40.418, a.marca.getPosition().latitude, 1e-9);
		assertEquals(-3.706, a.open_mark.getPosition().longitude, 1e-9);
		// the marker hides and shows the card
		Marker tarjeta = a.open_mark;
		a.onMarkerClick(a.marca);
		assertFalse(a.opened);
		a.onMarkerClick(a.marca);
		// After the second click, the card should come back as a new marker, so the test waits for
		// open_mark to differ from the saved one.
		Pruebas.espera(() -> a.open_mark != tarjeta);
		Pruebas.pulsa(a.batlas, MotionEvent.ACTION_DOWN);
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, V_DetailTest.tipoMapa(a.map));
		Pruebas.pulsa(a.bplano, MotionEvent.ACTION_DOWN);
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, V_DetailTest.tipoMapa(a.map));
		assertEquals("geo:40.418000,-3.706000?q=40.418000,-3.706000(Piso luminoso en Sol)", servicios(a).getDataString());
	}

	@Test
	public void direccionAproximada() {
		V_Ubicacion a = desdeElDetalle("vivienda", 4);
		assertEquals("Dirección aproximada", a.tdireccion0.getText().toString());
		String geo = servicios(a).getDataString();
		// Here the URI has 0,0 before the query, and only the start of the latitude and the title
		// are checked.
		assertTrue(geo, geo.startsWith("geo:0,0?q=40.") && geo.endsWith("(Estudio para reformar en Trafalgar)"));
	}
}
