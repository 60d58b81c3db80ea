/*
 * Exercises V_Registro from a logged-out state: a valid sign-up reaches the service, its success
 * dialog leads to V_Login, and the new account can log in straight away. Each bad field produces
 * its own toast and sends nothing. The back button and the back key both return to V_Welcome.
 * envia fills all four fields on each call, and usuario finds a stored account by email.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import es.solbemex.and.R;
import servidor.Servidor;

/** V_Registro: sign-up through the stand-in service, the field checks, and the way back. */
@RunWith(RobolectricTestRunner.class)
public class V_RegistroTest {

	private static V_Registro abre() {
		// sinSesion clears the session, so the sign-up screen opens as it would for a new user.
		Pruebas.sinSesion();
		return Robolectric.buildActivity(V_Registro.class).setup().get();
	}

	/** Fills the form and presses "enviar". */
	private static void envia(V_Registro a, String nombre, String email, String pass, String codigo) {
		((EditText) a.findViewById(R.id.enombre)).setText(nombre);
		((EditText) a.findViewById(R.id.eemail)).setText(email);
		((EditText) a.findViewById(R.id.epass)).setText(pass);
		((EditText) a.findViewById(R.id.ecodigo)).setText(codigo);
		// ENVIAR reacts to a touch-down event.
		Pruebas.pulsa(a.findViewById(R.id.benviar), MotionEvent.ACTION_DOWN);
	}

	private static JsonObject usuario(String email) {
		// A linear scan over usuarios by email; the result is null when no account has that
		// address.
		for (JsonElement u : Servidor.datos().getAsJsonArray("usuarios")) if (email.equals(u.getAsJsonObject().get("email").getAsString())) return u.getAsJsonObject();
		return null;
	}

	@Test
	public void seRegistraYVaALogin() {
		V_Registro a = abre();
		envia(a, "Eva", "eva@correo.es", "eva1234", "28001");
		// The request is asynchronous, so the test waits until the latest dialog is the success
		// one with a ttitulo view.
		Pruebas.espera(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ttitulo) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		// The title carries an embedded line break.
		assertEquals("¡Tu registro se ha enviado \n con éxito!", ((TextView) d.findViewById(R.id.ttitulo)).getText().toString());
		JsonObject u = usuario("eva@correo.es");
		assertEquals("Eva", u.get("name").getAsString());
		assertEquals("eva1234", u.get("password").getAsString());
		assertEquals("28001", u.get("postal_code").getAsString());
		// ACEPTAR acts on the touch-up event, finishes the sign-up screen and starts V_Login,
		// whose intent is used below.
		Pruebas.pulsa(d.findViewById(R.id.baceptar), MotionEvent.ACTION_UP);
		assertTrue(a.isFinishing());
		// The service confirms a new account itself, so it can log in at once.
		V_Login l = Robolectric.buildActivity(V_Login.class, shadowOf(a).getNextStartedActivity()).setup().get();
		((EditText) l.findViewById(R.id.eemail)).setText("eva@correo.es");
		((EditText) l.findViewById(R.id.epass)).setText("eva1234");
		Pruebas.pulsa(l.findViewById(R.id.bentrar), MotionEvent.ACTION_DOWN);
		// A successful login finishes V_Login, then V_Home is the next activity.
		Pruebas.espera(l::isFinishing);
		assertEquals(V_Home.class.getName(), Pruebas.siguiente(l));
	}

	@Test
	public void cadaCampoMaloDaSuAvisoYNoEnvia() {
		V_Registro a = abre();
		// Each case sets all four fields and breaks exactly one, so each toast belongs to a single
		// check; the postal code is rejected both when unknown and when empty.
		String[][] casos = {
				{"", "eva@correo.es", "eva1234", "28001", "El campo nombre no puede estar vacío"},
				{"Eva", "eva@correo", "eva1234", "28001", "El email es inválido"},
				{"Eva", "eva@correo.es", "", "28001", "El campo contraseña no puede estar vacío"},
				{"Eva", "eva@correo.es", "eva1234", "99999", "El campo código no es correcto"},
				{"Eva", "eva@correo.es", "eva1234", "", "El campo código no es correcto"}};
		for (String[] c : casos) {
			envia(a, c[0], c[1], c[2], c[3]);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		// No case gets as far as the success dialog, and no account is created.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(usuario("eva@correo.es"));
	}

	@Test
	public void tocarElFondoSinFocoNoFalla() {
		V_Registro a = abre();
		// The screen opens with no focused view.
		assertNull(a.getCurrentFocus());
		long t = SystemClock.uptimeMillis();
		// A touch-down at (1, 1) goes through the activity's own dispatchTouchEvent; the test
		// passes as long as no exception is thrown.
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	@Test
	public void atrasVuelveABienvenida() {
		V_Registro a = abre();
		// The back button reacts to a touch-down.
		Pruebas.pulsa(a.findViewById(R.id.bback), MotionEvent.ACTION_DOWN);
		assertEquals(V_Welcome.class.getName(), Pruebas.siguiente(a));
		a = abre();
		// The hardware back key, sent as a down and then an up event, also starts V_Welcome and
		// finishes the screen.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(V_Welcome.class.getName(), Pruebas.siguiente(a));
		assertTrue(a.isFinishing());
	}
}
