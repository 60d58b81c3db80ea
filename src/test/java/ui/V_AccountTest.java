/*
 * Drives V_Account and the other account screens with touches sent straight to views, and checks
 * each launch through the next intent Robolectric recorded. Each test stores a logged-in session
 * first. Logging out is checked end to end, from the emptied prefs to a fresh V_Splash that sends
 * the user to V_Login. The bottom bar test repeats on five screens with only a press sent to each
 * button.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.Pruebas.pulsa;
import static ui.Pruebas.sesionAna;
import static ui.Pruebas.siguiente;
import static ui.Pruebas.toca;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import es.solbemex.and.R;
import util.CommonSingleton;

/** V_Account greets, opens its rows, shares the app and logs out; the bottom bar of the account screens. */
@RunWith(RobolectricTestRunner.class)
public class V_AccountTest {

	/**
	 * The session goes in before the build, because setup() runs create, start and resume, and the
	 * greeting asserted below comes from the stored name.
	 */
	private V_Account abre() {
		sesionAna();
		return Robolectric.buildActivity(V_Account.class).setup().get();
	}

	@Test
	public void saludaAbreSusFilasYComparte() {
		V_Account a = abre();
		assertEquals("¡Hola Ana!", ((TextView) a.findViewById(R.id.thola)).getText().toString());
		int[] filas = {R.id.sperfil, R.id.snotifica, R.id.snosotros, R.id.scontacta};
		Class<?>[] pantallas = {V_Profile.class, V_Notifies.class, V_AboutUs.class, V_Contact.class};
		// filas and pantallas pair by index; getNextStartedActivity takes each intent off the
		// queue, so every check sees only the intent of the row just touched.
		for (int i = 0; i < filas.length; i++) {
			toca(a.findViewById(filas[i]));
			assertEquals(pantallas[i].getName(), siguiente(a));
		}
		toca(a.findViewById(R.id.scomparte));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, i.getAction());
		assertEquals("text/plain", i.getType());
		// Only the end of the shared text is checked, so the words before the address may change
		// without breaking the test.
		assertTrue(i.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.vivendo.example/app"));
	}

	@Test
	public void cerrarSesionLlevaAlLoginTambienAlVolverAEntrar() {
		V_Account a = abre();
		toca(a.findViewById(R.id.scerrar));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(V_Login.class.getName(), i.getComponent().getClassName());
		// The flags must equal exactly NEW_TASK and CLEAR_TASK together; with both, the login
		// screen replaces the whole task instead of stacking on it.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags());
		assertTrue(a.isFinishing());
		SharedPreferences p = CommonSingleton.getInstance().pref;
		assertFalse(p.getBoolean("logged", true));
		// The "x" defaults expose a missing key: the result is empty only if all three keys are
		// stored as empty strings, not removed.
		assertEquals("", p.getString("token", "x") + p.getString("name", "x") + p.getString("email", "x"));
		V_Splash s = Robolectric.buildActivity(V_Splash.class).setup().get();
		// splash_time is a millisecond count kept as a string; idling 100 ms past it lets the
		// splash's delayed step run and start its next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(s.getString(R.string.splash_time)) + 100));
		assertEquals(V_Login.class.getName(), siguiente(s));
	}

	@Test
	public void barraInferiorBuscaPublicaDescubre() {
		sesionAna();
		for (Class<? extends Activity> c : java.util.List.of(V_Account.class, V_Profile.class, V_Notifies.class, V_Contact.class, V_AboutUs.class)) {
			Activity a = Robolectric.buildActivity(c).setup().get();
			// Only ACTION_DOWN is sent, so each bar button must act on the press alone, with no
			// release.
			pulsa(a.findViewById(R.id.bbusca), MotionEvent.ACTION_DOWN);
			assertEquals(V_Search.class.getName(), siguiente(a));
			pulsa(a.findViewById(R.id.bpublica), MotionEvent.ACTION_DOWN);
			assertEquals(V_Ofrecer.class.getName(), siguiente(a));
			pulsa(a.findViewById(R.id.bdescubre), MotionEvent.ACTION_DOWN);
			Intent i = shadowOf(a).getNextStartedActivity();
			assertEquals(V_Descubre.class.getName(), i.getComponent().getClassName());
			// Each of the five screens opens V_Descubre with id_container 1; the default 0 would
			// show a missing extra.
			assertEquals(1, i.getIntExtra("id_container", 0));
		}
	}
}
