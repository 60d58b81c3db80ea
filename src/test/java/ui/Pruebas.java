package ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import es.solbemex.and.R;
import util.CommonSingleton;

/** What the screen tests share: a stored session, touches, waiting for the web service. */
public class Pruebas {

	/** What V_Splash and V_Login leave behind for a logged-in user of the stand-in service's data. */
	public static void sesion(String token, String nombre, String email) {
		Application app = RuntimeEnvironment.getApplication();
		CommonSingleton cs = CommonSingleton.getInstance();
		cs.pref = app.getSharedPreferences(app.getString(R.string.pref_name), Context.MODE_PRIVATE);
		DisplayMetrics m = app.getResources().getDisplayMetrics();
		cs.myWidth = m.widthPixels;
		cs.myHeight = m.heightPixels;
		cs.pref.edit().putBoolean("registered", true).putBoolean("logged", true).putString("token", token)
				.putString("name", nombre).putString("email", email).putBoolean("show_tuto", false).commit();
	}

	/** Ana, of the stand-in service's data. */
	public static void sesionAna() {
		sesion("tok-ana", "Ana", "ana@correo.es");
	}

	/** Only the screen size and prefs that V_Splash fills, with no session. */
	public static void sinSesion() {
		sesion("", "", "");
		CommonSingleton.getInstance().pref.edit().clear().commit();
	}

	/** A finger down and up on the view, as its OnTouchListener sees it. */
	public static void toca(View v) {
		pulsa(v, MotionEvent.ACTION_DOWN);
		pulsa(v, MotionEvent.ACTION_UP);
	}

	public static void pulsa(View v, int accion) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, accion, 1, 1, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper while the requests run on their threads, until the condition holds (10 s at most). */
	public static void espera(BooleanSupplier condicion) {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condicion.getAsBoolean()) return;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new AssertionError("no llegó a cumplirse");
	}

	/** The screen the activity started last, or null. */
	public static String siguiente(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
	}
}
