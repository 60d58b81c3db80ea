/*
 * Tests V_Editar under Robolectric: it loads a listing into its form, validates it, saves it into
 * Servidor.datos(), checks an address through V_UbicacionComprobar and deletes the listing. abre
 * stores the preferences the editor reads and waits until the price field is filled, which marks
 * the form as loaded. The tests follow the data across screens: V_MisInmuebles starts the editor,
 * and the saved record is then read back through V_MisInmueblesTest.inmueble, the reloaded list,
 * V_Detail and a second editor.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.Pruebas.espera;
import static ui.Pruebas.toca;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.text.NumberFormat;
import java.util.Arrays;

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

/** V_Editar with the stand-in service: load, change and save Ana's listing, check its address, delete it. */
@RunWith(RobolectricTestRunner.class)
public class V_EditarTest {

	/** The edit screen of a listing as V_MisInmuebles opens it (prefs edit_tipo_inmueble, edit_id), once loaded. */
	static ActivityController<V_Editar> abre(String tipo, int id) {
		Pruebas.sesionAna();
		CommonSingleton.getInstance().pref.edit().putString("edit_tipo_inmueble", tipo).putString("edit_id", "" + id).commit();
		ActivityController<V_Editar> c = Robolectric.buildActivity(V_Editar.class).setup();
		// A non-empty price field is taken as the sign that the listing has reached the form.
		espera(() -> c.get().eprecio.getText().length() > 0);
		return c;
	}

	@Test
	public void cambiaElInmuebleYLaListaYLaFichaMuestranLoNuevo() {
		Pruebas.sesionAna();
		ActivityController<V_MisInmuebles> lista = Robolectric.buildActivity(V_MisInmuebles.class).setup();
		GridView grid = lista.get().findViewById(R.id.grid);
		// Two grid children means both of the user's listings have been bound.
		espera(() -> grid.getChildCount() == 2);
		toca(grid.getChildAt(0).findViewById(R.id.iedit));
		Intent i = shadowOf(lista.get()).getNextStartedActivity();
		assertEquals(V_Editar.class.getName(), i.getComponent().getClassName());
		V_Editar ed = Robolectric.buildActivity(V_Editar.class, i).setup().get();
		espera(() -> ed.eprecio.getText().toString().equals("450000"));
		// operation sale, vivienda, flat, good condition; exterior, elevator and balcony; C; Calle Preciados 12, Madrid
		assertEquals("[0, 0, 1, 1, -1]", Arrays.toString(ed.sel));
		assertTrue(ed.car_sel[0] && !ed.car_sel[1] && ed.car_sel[2] && ed.car_sel[3]);
		assertEquals("C", ed.spcertificado.getSelectedItem());
		assertEquals("Calle Preciados 12 Madrid", ed.evia.getSelectedItem() + " " + ed.enombrevia.getText() + " " + ed.enumerovia.getText() + " " + ed.emunicipio.getText());

		ed.eprecio.setText("400000");
		toca(ed.findViewById(R.id.bmascar01));
		toca(ed.findViewById(R.id.bsur));
		toca(ed.taparte);
		ed.eaparte.setText("15000");
		ed.edescripcion.setText("");
		// A successful save finishes the editor and shows the confirmation toast.
		toca(ed.findViewById(R.id.bguardar));
		espera(ed::isFinishing);
		assertEquals("Guardado con éxito", ShadowToast.getTextOfLatestToast());
		JsonObject l = V_MisInmueblesTest.inmueble(1);
		assertEquals(400000, l.get("price").getAsInt());
		// Clearing the description is saved as an empty string, not refused.
		assertEquals("", l.get("description").getAsString());
		assertTrue(l.get("interior").getAsBoolean());
		// The position is expected to stay at the listing's stored latitude, because this save
		// does not change the address.
		assertEquals(40.418, l.get("position_lat").getAsDouble(), 1e-9);

		// back on the list, which reloads, and on the detail
		lista.pause().resume();
		String precio = NumberFormat.getIntegerInstance().format(400000) + "€";
		espera(() -> ((TextView) grid.getChildAt(0).findViewById(R.id.tprecio)).getText().toString().equals(precio));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		V_Detail detalle = V_DetailTest.espera(Robolectric.buildActivity(V_Detail.class, shadowOf(lista.get()).getNextStartedActivity()).setup().get(), 1);
		// The detail price carries a trailing space after the euro sign.
		assertEquals(precio + " ", detalle.tprecio.getText().toString());

		// orientation and parking come back in the form
		V_Editar otra = abre("vivienda", 1).get();
		// The orientation, the parking flag and its 15000 amount are read back from the saved
		// record.
		assertEquals(1, otra.sel[4]);
		assertEquals(1, otra.plaza);
		assertEquals("15000", otra.eaparte.getText().toString());
	}

	@Test
	public void comprobarLaDireccionLaMarcaYSeGuardaConSuPosicion() {
		// Setting show_location to 2 before loading starts the exact-address switch off.
		V_MisInmueblesTest.inmueble(1).addProperty("show_location", 2);
		ActivityController<V_Editar> c = abre("vivienda", 1);
		V_Editar ed = c.get();
		assertEquals(R.drawable.switch_off, shadowOf(ed.idirexacta.getDrawable()).getCreatedFromResId());
		// a street that no listing of Madrid has: the geocoder gives Madrid's mean position
		ed.enombrevia.setText("Mayor");
		ed.enumerovia.setText("5");
		toca(ed.findViewById(R.id.bcomprobar));
		Intent i = shadowOf(ed).getNextStartedActivity();
		// The geocoder's position for the new street is passed as lat and lon extras to the check
		// screen.
		assertEquals(40.421938, i.getDoubleExtra("lat", 0), 1e-6);
		assertEquals(-3.694885, i.getDoubleExtra("lon", 0), 1e-6);
		V_UbicacionComprobar comprobar = Robolectric.buildActivity(V_UbicacionComprobar.class, i).setup().get();
		toca(comprobar.findViewById(R.id.baceptar));
		assertTrue(comprobar.isFinishing());
		// Accepting the check stores dir_validada, which the editor picks up on resume and shows
		// as the switch turning on.
		assertTrue(CommonSingleton.getInstance().pref.getBoolean("dir_validada", false));

		c.pause().resume();
		assertEquals(R.drawable.switch_on, shadowOf(ed.idirexacta.getDrawable()).getCreatedFromResId());
		toca(ed.findViewById(R.id.bguardar));
		espera(ed::isFinishing);
		JsonObject l = V_MisInmueblesTest.inmueble(1);
		assertEquals("Mayor", l.get("street_name").getAsString());
		// Saving after validation writes show_location 0 together with the geocoded coordinates.
		assertEquals(0, l.get("show_location").getAsInt());
		assertEquals(40.421938, l.get("position_lat").getAsDouble(), 1e-6);
		assertEquals(-3.694885, l.get("position_long").getAsDouble(), 1e-6);
	}

	@Test
	public void eliminarloVuelveALaLista() {
		V_Editar ed = abre("nave", 10).get();
		toca(ed.findViewById(R.id.beliminar));
		Dialog razones = ShadowDialog.getLatestDialog();
		// Option 2 of the removal reasons is recorded as "Otra razón".
		toca(razones.findViewById(R.id.bopcion2));
		toca(razones.findViewById(R.id.benviar));
		espera(() -> V_MisInmueblesTest.confirmacion("eliminado") != null);
		// The listing is gone from the data before the confirmation is accepted; accepting it then
		// finishes the editor.
		assertNull(V_MisInmueblesTest.inmueble(10));
		assertEquals("Otra razón", Servidor.datos().getAsJsonArray("bajas").get(0).getAsJsonObject().get("reason").getAsString());
		toca(V_MisInmueblesTest.confirmacion("eliminado").findViewById(R.id.baceptar));
		assertTrue(ed.isFinishing());
	}

	@Test
	public void sinPrecioODireccionNoGuardaYAtrasSaleSinGuardar() {
		V_Editar ed = abre("vivienda", 1).get();
		ed.eprecio.setText("");
		toca(ed.findViewById(R.id.bguardar));
		assertEquals("Introduce el precio", ShadowToast.getTextOfLatestToast());
		ed.eprecio.setText("1");
		// A municipality of a single space is rejected like an empty one, and the price check
		// comes before the address check.
		ed.emunicipio.setText(" ");
		toca(ed.findViewById(R.id.bguardar));
		assertEquals("Introduce la dirección", ShadowToast.getTextOfLatestToast());
		assertFalse(ed.isFinishing());

		ed.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(ed.isFinishing());
		// Running the main looper's pending tasks shows that going back saved nothing: the price
		// is still 450000.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(450000, V_MisInmueblesTest.inmueble(1).get("price").getAsInt());
	}
}
