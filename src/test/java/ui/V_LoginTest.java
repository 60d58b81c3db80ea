/*
 * Drives the login screen through its two controls, bentrar and tolvido, and checks what each one
 * leads to once the service has answered: a finished activity that opens V_Home, a toast, or a
 * dialog identified by its ttitulo view. Each test starts from abre, which calls Pruebas.sinSesion
 * before building the activity. After a successful login the test checks the stored preferences,
 * then shows that a later V_Splash run goes straight to V_Home. The helpers aviso and dialogo wrap
 * pulsa with a Pruebas.espera wait, so a test reads the toast or dialog only after that wait
 * returns.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import es.solbemex.and.R;
import servidor.Servidor;
import util.CommonSingleton;

/** V_Login: log-in and forgotten password through the stand-in service, and the answers it branches on. */
@RunWith(RobolectricTestRunner.class)
public class V_LoginTest {

	private static V_Login abre() {
		// Called before the activity is built, so the activity's setup already sees the state this
		// leaves.
		Pruebas.sinSesion();
		return Robolectric.buildActivity(V_Login.class).setup().get();
	}

	/** Types e-mail and password and presses the given control (bentrar or tolvido). */
	private static void pulsa(V_Login a, String email, String pass, int control) {
		((EditText) a.findViewById(R.id.eemail)).setText(email);
		((EditText) a.findViewById(R.id.epass)).setText(pass);
		// Screen controls are sent ACTION_DOWN here, while the dialog buttons in these tests are
		// sent ACTION_UP; changing the event changes what bentrar and tolvido receive.
		Pruebas.pulsa(a.findViewById(control), MotionEvent.ACTION_DOWN);
	}

	/** The toast the control gives once the service has answered. */
	private static String aviso(V_Login a, String email, String pass, int control) {
		// The count is taken before pressing, so the wait ends only on a new toast; a check on the
		// text alone would pass on an earlier toast with the same message.
		int n = ShadowToast.shownToastCount();
		pulsa(a, email, pass, control);
		Pruebas.espera(() -> ShadowToast.shownToastCount() > n);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The title of the dialog the control opens once the service has answered. */
	private static Dialog dialogo(V_Login a, String email, String pass, int control) {
		pulsa(a, email, pass, control);
		// The wait ends once the latest dialog has a ttitulo view, so the dialog returned is one
		// built from the titled layout.
		Pruebas.espera(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ttitulo) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static String titulo(Dialog d) {
		return ((TextView) d.findViewById(R.id.ttitulo)).getText().toString();
	}

	@Test
	public void entraYLaSiguienteVezVaDirectoAInicio() {
		V_Login a = abre();
		pulsa(a, "ana@correo.es", "ana1234", R.id.bentrar);
		// Login is complete when the activity finishes, and only then are the next activity and
		// the preferences checked.
		Pruebas.espera(a::isFinishing);
		assertEquals(V_Home.class.getName(), Pruebas.siguiente(a));
		SharedPreferences p = CommonSingleton.getInstance().pref;
		assertTrue(p.getBoolean("registered", false) && p.getBoolean("logged", false));
		assertEquals("tok-ana", p.getString("token", null));
		assertEquals("Ana", p.getString("name", null));
		assertEquals("ana@correo.es", p.getString("email", null));
		V_Splash s = Robolectric.buildActivity(V_Splash.class).setup().get();
		// splash_time is a string resource parsed as milliseconds; for example, 2000 makes the
		// looper idle for 2100 ms, which lets the splash's delayed step run before its next
		// activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(s.getString(R.string.splash_time)) + 100));
		assertEquals(V_Home.class.getName(), Pruebas.siguiente(s));
	}

	@Test
	public void respuestas401() {
		V_Login a = abre();
		assertEquals("Email o contraseña incorrectos", aviso(a, "ana@correo.es", "mala", R.id.bentrar));
		assertEquals("Email no registrado", aviso(a, "nadie@correo.es", "ana1234", R.id.bentrar));
		// The third 401 case answers with a dialog instead of a toast.
		Dialog d = dialogo(a, "marta@correo.es", "marta1234", R.id.bentrar);
		assertEquals("¡Antes de continuar \n tienes que validar tu correo!", titulo(d));
		Pruebas.pulsa(d.findViewById(R.id.bcerrar), MotionEvent.ACTION_UP);
		// Closing that dialog leaves the user on the login screen, and no token is stored, so the
		// default "" comes back.
		assertTrue(!d.isShowing() && !a.isFinishing());
		assertEquals("", CommonSingleton.getInstance().pref.getString("token", ""));
	}

	@Test
	public void camposMalosDanSuAvisoYNoEnvian() {
		V_Login a = abre();
		// Each case is {email, password, expected toast}. No wait follows pulsa because these
		// messages appear before any service call.
		String[][] casos = {{"ana@correo", "ana1234", "El email es inválido"}, {"ana@correo.es", "", "El campo contraseña no puede estar vacío"}};
		for (String[] c : casos) {
			pulsa(a, c[0], c[1], R.id.bentrar);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// The forgotten-password control ignores the password here; an invalid email gives the
		// same toast and opens no dialog.
		pulsa(a, "ana@", "", R.id.tolvido);
		assertEquals("El email es inválido", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void olvidoAvisaSiElCorreoExisteYSiNoDaElErrorDelServicio() {
		V_Login a = abre();
		assertEquals("Ese email no está registrado", aviso(a, "nadie@correo.es", "", R.id.tolvido));
		Dialog d = dialogo(a, "luis@correo.es", "", R.id.tolvido);
		assertEquals("Comprueba tu correo \n para cambiar la contraseña", titulo(d));
		// The first entry of the service's recordatorios list must hold the address the reminder
		// was asked for.
		assertEquals("luis@correo.es", Servidor.datos().getAsJsonArray("recordatorios").get(0).getAsJsonObject().get("email").getAsString());
		Pruebas.pulsa(d.findViewById(R.id.baceptar), MotionEvent.ACTION_UP);
		// Accepting the dialog starts V_Login again and finishes this instance.
		assertEquals(V_Login.class.getName(), Pruebas.siguiente(a));
		assertTrue(a.isFinishing());
	}
}
