package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import es.solbemex.and.R;

/**
 * The way in from the launcher, by touch, on a phone of 360 by 740 dp: on each screen and dialog on the
 * way, every control that listens to touches has a size, lies on the screen and takes a finger at its
 * centre, and each step is taken by a finger on the window, not on the view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecorridoTest {

	private static boolean escucha(View v) {
		Object info = ReflectionHelpers.getField(v, "mListenerInfo");
		return info != null && ReflectionHelpers.getField(info, "mOnTouchListener") != null;
	}

	/** The view that a finger at (x, y) of the window reaches: the topmost one that takes touches. */
	private static View alcanza(View v, int x, int y) {
		int[] l = new int[2];
		v.getLocationInWindow(l);
		if (v.getVisibility() != View.VISIBLE || x < l[0] || y < l[1] || x >= l[0] + v.getWidth() || y >= l[1] + v.getHeight()) return null;
		if (v instanceof ViewGroup) {
			List<View> hijos = new ArrayList<>();
			for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) hijos.add(((ViewGroup) v).getChildAt(i));
			hijos.sort(Comparator.comparing(View::getZ).reversed());
			for (View h : hijos) {
				View r = alcanza(h, x, y);
				if (r != null) return r;
			}
		}
		return v.isClickable() || escucha(v) ? v : null;
	}

	private static String nombre(View v) {
		return v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId());
	}

	/** The centre of a control, once its scroll area shows it, after checking that a finger gets there. */
	private static int[] centro(View v) {
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		View raiz = v.getRootView();
		int ancho = v.getResources().getDisplayMetrics().widthPixels, alto = v.getResources().getDisplayMetrics().heightPixels;
		assertTrue(nombre(v) + " mide 0 px", v.getWidth() > 0 && v.getHeight() > 0);
		assertTrue(nombre(raiz) + " no cabe en la pantalla", raiz.getWidth() <= ancho && raiz.getHeight() <= alto);
		int[] l = new int[2];
		v.getLocationInWindow(l);
		int x = l[0] + v.getWidth() / 2, y = l[1] + v.getHeight() / 2;
		assertTrue(nombre(v) + " cae fuera de la pantalla", x >= 0 && y >= 0 && x < raiz.getWidth() && y < raiz.getHeight());
		View a = alcanza(raiz, x, y);
		for (View p = a; p != v; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p == null) throw new AssertionError("a " + nombre(v) + " no le llega el toque" + (a == null ? "" : ": lo tapa " + nombre(a)));
		}
		return new int[] {x, y};
	}

	/** Every control of the screen or dialog that shows now. */
	private static void revisa(View v) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (escucha(v)) centro(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) revisa(((ViewGroup) v).getChildAt(i));
	}

	private static void dedo(View raiz, int accion, float x, float y, long t, long despues) {
		MotionEvent e = MotionEvent.obtain(t, t + despues, accion, x, y, 0);
		raiz.dispatchTouchEvent(e);
		e.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger down and up at the centre of the control, sent to its window. */
	private static void toca(View v) {
		int[] c = centro(v);
		long t = SystemClock.uptimeMillis();
		dedo(v.getRootView(), MotionEvent.ACTION_DOWN, c[0], c[1], t, 0);
		dedo(v.getRootView(), MotionEvent.ACTION_UP, c[0], c[1], t, 50);
	}

	/** The screen that the activity started, opened as the system would, once its loads have ended. */
	private static Activity abre(Activity desde, Class<? extends Activity> clase) {
		Intent i = shadowOf(desde).getNextStartedActivity();
		assertEquals(clase.getName(), i.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(clase, i).setup().get();
		Pruebas.espera(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		return a;
	}

	@Test
	public void seEntraYSeLlegaACadaPestanaYAUnaFichaTocando() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class), lanzador).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(app.getString(R.string.splash_time)) + 100));
		Activity bienvenida = abre(splash, V_Welcome.class);

		// four swipes from right to left bring the slide with the ways in; the pager settles as the frames are drawn
		View ventana = bienvenida.getWindow().getDecorView();
		int w = ventana.getWidth(), y = ventana.getHeight() / 2;
		Bitmap imagen = Bitmap.createBitmap(w, ventana.getHeight(), Bitmap.Config.ARGB_8888);
		for (int p = 0; p < 4; p++) {
			long t = SystemClock.uptimeMillis();
			dedo(ventana, MotionEvent.ACTION_DOWN, w * 0.9f, y, t, 0);
			for (int i = 1; i <= 8; i++) dedo(ventana, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, t, i * 10);
			dedo(ventana, MotionEvent.ACTION_UP, w * 0.1f, y, t, 90);
			for (int i = 0; i < 20; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				ventana.draw(new Canvas(imagen));
			}
		}
		assertEquals(4, ((ViewPager) bienvenida.findViewById(R.id.view_pager)).getCurrentItem());
		toca(bienvenida.findViewById(R.id.tdesc1));
		Dialog legal = ShadowDialog.getLatestDialog();
		revisa(legal.getWindow().getDecorView());
		toca(legal.findViewById(R.id.bcerrar));
		assertFalse(legal.isShowing());
		toca(bienvenida.findViewById(R.id.bentrarapp));

		Activity login = abre(bienvenida, V_Login.class);
		revisa(login.getWindow().getDecorView());
		((EditText) login.findViewById(R.id.eemail)).setText("ana@correo.es");
		((EditText) login.findViewById(R.id.epass)).setText("ana1234");
		toca(login.findViewById(R.id.bentrar));
		Pruebas.espera(login::isFinishing);

		Activity inicio = abre(login, V_Home.class);
		// the tutorial covers the screen the first time, till three touches take it away
		View tutorial = inicio.findViewById(R.id.ituto);
		for (int i = 0; i < 3; i++) toca(tutorial);
		assertEquals(View.GONE, tutorial.getVisibility());
		revisa(inicio.getWindow().getDecorView());
		// the first card of the most seen listings opens its detail
		ViewGroup vistos = inicio.findViewById(R.id.innerLayVisto);
		toca(((ViewGroup) ((ViewGroup) vistos.getChildAt(1)).getChildAt(0)).getChildAt(0));
		revisa(abre(inicio, V_Detail.class).getWindow().getDecorView());
		int[] controles = {R.id.bbusca, R.id.bpublica, R.id.bdescubre, R.id.bcuenta, R.id.tverinmuebles, R.id.tverfavoritos, R.id.tverbusquedas};
		Class<?>[] pantallas = {V_Search.class, V_Ofrecer.class, V_Descubre.class, V_Account.class, V_MisInmuebles.class, V_Favorites.class, V_MisBusquedas.class};
		for (int i = 0; i < controles.length; i++) {
			toca(inicio.findViewById(controles[i]));
			revisa(abre(inicio, pantallas[i].asSubclass(Activity.class)).getWindow().getDecorView());
		}
	}
}
