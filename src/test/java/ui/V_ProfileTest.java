/*
 * Checks that V_Profile shows the session user's fields from the shared prefs and saves each edit
 * through the service, and that bad input sends nothing. abre seeds the prefs and opens the
 * screen. guarda drives one edit from the pencil through the editor dialog to GUARDAR and returns
 * the dialog, so that a test can check it stayed open. The results are read in two places: ana()
 * reads the first entry of Servidor's usuarios, and the prefs hold what the screen keeps locally.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.Pruebas.espera;
import static ui.Pruebas.pulsa;
import static ui.Pruebas.sesionAna;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import es.solbemex.and.R;
import servidor.Servidor;
import util.CommonSingleton;

/** V_Profile shows Ana's data and saves each edit through PATCH ep_info_user; bad input sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class V_ProfileTest {

	/**
	 * The screen under test; reassigned when a test reopens it after changing the prefs.
	 */
	private V_Profile a;

	private void abre() {
		sesionAna();
		// The screen takes surname, phone and postal code from the prefs, so they are written with
		// commit() after sesionAna and before the activity is built.
		CommonSingleton.getInstance().pref.edit().putString("surname", "García").putString("phone_number", "600111222")
				.putString("postal_code", "28013").commit();
		a = Robolectric.buildActivity(V_Profile.class).setup().get();
	}

	private String texto(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the editor of the pencil, types the value and taps GUARDAR; returns the editor. */
	private Dialog guarda(int lapiz, String valor) {
		// Clearing the toasts makes getTextOfLatestToast return null when this save shows none, as
		// the empty-name case expects.
		ShadowToast.reset();
		// as on a device: the editor opens with nothing focused
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// The pencils react to a touch-down, and each one opens a Dialog, which ShadowDialog then
		// returns as the latest.
		pulsa(a.findViewById(lapiz), MotionEvent.ACTION_DOWN);
		Dialog d = ShadowDialog.getLatestDialog();
		// A touch on the dialog's background comes first, as a user's would, while nothing has
		// focus.
		pulsa(d.findViewById(R.id.fondo), MotionEvent.ACTION_DOWN);
		((EditText) d.findViewById(R.id.edetalle)).setText(valor);
		// GUARDAR acts on the touch-up event, unlike the pencils.
		pulsa(d.findViewById(R.id.bguardar), MotionEvent.ACTION_UP);
		return d;
	}

	private static JsonObject ana() {
		// The session user is the first entry of usuarios, so this reads what the service stored
		// for that user.
		return Servidor.datos().getAsJsonArray("usuarios").get(0).getAsJsonObject();
	}

	@Test
	public void muestraYGuardaNombreTelefonoYCodigo() {
		abre();
		// The name line joins the name and the surname from the prefs.
		assertEquals("Ana García", texto(R.id.tnombre));
		assertEquals("ana@correo.es", texto(R.id.tmail));
		assertEquals("600111222", texto(R.id.ttelefono));
		assertEquals("28013", texto(R.id.tdireccion));
		// The first word becomes the name and the rest becomes the surname: "Ana María López" is
		// sent as "Ana" and "María López ".
		guarda(R.id.ieditarnombre, "Ana María López");
		// the surname is sent as the code builds it, each word followed by a space
		espera(() -> texto(R.id.tnombre).equals("Ana María López "));
		assertEquals("Ana", ana().get("name").getAsString());
		assertEquals("María López ", ana().get("surname").getAsString());
		guarda(R.id.ieditartelefono, "699888777");
		espera(() -> texto(R.id.ttelefono).equals("699888777"));
		guarda(R.id.ieditardireccion, "08001");
		espera(() -> texto(R.id.tdireccion).equals("08001"));
		assertEquals("699888777", ana().get("phone_number").getAsString());
		assertEquals("08001", ana().get("postal_code").getAsString());
		SharedPreferences p = CommonSingleton.getInstance().pref;
		// The prefs are updated with the same values that were sent, trailing space included.
		assertEquals("Ana|María López |699888777|08001", p.getString("name", "") + "|" + p.getString("surname", "") + "|"
				+ p.getString("phone_number", "") + "|" + p.getString("postal_code", ""));
		assertEquals("Guardado con exito", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unNombreDeUnaPalabraQuitaElApellidoYUnNombreCompuestoSeConserva() {
		abre();
		// A one-word name leaves nothing for the surname, which is saved as empty.
		guarda(R.id.ieditarnombre, "Ana");
		espera(() -> "Guardado con exito".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", ana().get("surname").getAsString());
		// a first name of two words stays whole when another field is saved
		CommonSingleton.getInstance().pref.edit().putString("name", "María José").commit();
		// The name is put in the prefs as two words and the screen is reopened; saving the phone
		// then sends the name as it stands in the prefs, without splitting it.
		a = Robolectric.buildActivity(V_Profile.class).setup().get();
		guarda(R.id.ieditartelefono, "699888777");
		espera(() -> "Guardado con exito".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("María José", ana().get("name").getAsString());
	}

	@Test
	public void laNuevaContrasenaValeAlEntrar() {
		abre();
		// The new password is saved like any other field, and the login that follows uses it.
		guarda(R.id.ieditarpassword, "nueva123");
		espera(() -> "Guardado con exito".equals(ShadowToast.getTextOfLatestToast()));
		V_Login l = Robolectric.buildActivity(V_Login.class).setup().get();
		((EditText) l.findViewById(R.id.eemail)).setText("ana@correo.es");
		((EditText) l.findViewById(R.id.epass)).setText("nueva123");
		pulsa(l.findViewById(R.id.bentrar), MotionEvent.ACTION_DOWN);
		// Login runs asynchronously, so the test waits until a next activity has been queued.
		espera(() -> shadowOf(l).peekNextStartedActivity() != null);
		assertEquals(V_Home.class.getName(), Pruebas.siguiente(l));
	}

	@Test
	public void telefonoCodigoMalosONombreVacioNoSeEnvian() {
		abre();
		// Each case holds the pencil's id as text, the value to type and the expected toast; an
		// empty name fails with no toast at all, hence null.
		String[][] casos = {{"" + R.id.ieditartelefono, "12345", "El número de teléfono no es válido"},
				{"" + R.id.ieditardireccion, "99999", "El código postal no es válido"},
				{"" + R.id.ieditardireccion, "", "El código postal no es válido"},
				{"" + R.id.ieditarnombre, "", null}};
		for (String[] c : casos) {
			Dialog d = guarda(Integer.parseInt(c[0]), c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			// A rejected value leaves the same dialog showing, so the user can correct it; the
			// test dismisses it itself before the next case.
			assertSame(d, ShadowDialog.getLatestDialog());
			assertTrue(d.isShowing());
			d.dismiss();
		}
		// After all the rejected edits, the stored phone, postal code and name are still the
		// values from before.
		assertEquals("600111222|28013|Ana", ana().get("phone_number").getAsString() + "|" + ana().get("postal_code").getAsString()
				+ "|" + ana().get("name").getAsString());
	}
}
