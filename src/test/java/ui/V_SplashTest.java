/*
 * Checks where the splash screen sends the user next, under Robolectric. Each routing test calls
 * abreTras, which stores the registered and logged flags in the app's shared preferences, starts
 * the splash activity, runs the paused main looper past the splash time and returns the class it
 * started. The first test also checks what CommonSingleton was filled with, and the last closes
 * the splash early and expects nothing to start.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import es.solbemex.and.R;
import util.CommonSingleton;

/** V_Splash fills CommonSingleton and routes by the prefs registered and logged. */
@RunWith(RobolectricTestRunner.class)
public class V_SplashTest {

	private String abreTras(boolean registered, boolean logged) {
		Application app = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so both flags are stored before setup() runs the splash's
		// onCreate.
		app.getSharedPreferences(app.getString(R.string.pref_name), Context.MODE_PRIVATE).edit()
				.putBoolean("registered", registered).putBoolean("logged", logged).commit();
		V_Splash splash = Robolectric.buildActivity(V_Splash.class).setup().get();
		// The string is parsed as milliseconds and 100 more are added, so with 2000 the looper
		// runs 2100 ms of delayed work.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(app.getString(R.string.splash_time)) + 100));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void primerArranqueVaABienvenida() {
		assertEquals(V_Welcome.class.getName(), abreTras(false, false));
		assertNotNull(CommonSingleton.getInstance().pref);
		assertTrue(CommonSingleton.getInstance().myWidth > 0 && CommonSingleton.getInstance().myHeight > 0);
	}

	@Test
	public void registradoSinSesionVaALogin() {
		assertEquals(V_Login.class.getName(), abreTras(true, false));
	}

	@Test
	public void conSesionVaAInicio() {
		assertEquals(V_Home.class.getName(), abreTras(true, true));
	}

	@Test
	public void quienSaleAntesDeTiempoNoEntra() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<V_Splash> c = Robolectric.buildActivity(V_Splash.class).setup();
		// The activity is torn down before the delay passes, and the wait below checks that no
		// activity starts afterwards.
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(app.getString(R.string.splash_time)) + 100));
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}
}
