/*
 * Drives the welcome screen with real touch events under Robolectric. desliza feeds the pager a
 * right-to-left drag and lets it settle. abreYCierraLegal opens the legal dialog from a
 * description text, checks both texts and closes the dialog with the given button. One test swipes
 * slides 1 to 4 while checking which dot is lit, opens the legal dialog twice and enters on finger
 * lift. The other jumps to the last slide and opens sign-up. Both tests start with no session.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import es.solbemex.and.R;

/** V_Welcome: five slides with their dots, the legal dialog, and the way in to V_Login and V_Registro. */
@RunWith(RobolectricTestRunner.class)
public class V_WelcomeTest {

	/** A finger dragged from right to left across the pager. */
	private static void desliza(ViewPager vp) {
		long t = SystemClock.uptimeMillis();
		int w = vp.getWidth(), y = vp.getHeight() / 2;
		vp.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
		// Eight moves of a tenth of the width, 10 ms apart, carry the finger from 90% to 10%: with
		// w=1000, x goes 800, 700 … 100, enough to turn one page.
		for (int i = 1; i <= 8; i++) vp.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
		vp.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
		// A second of looper time lets the pager's settle animation finish, so getCurrentItem
		// shows the new page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static V_Welcome abre() {
		Pruebas.sinSesion();
		return Robolectric.buildActivity(V_Welcome.class).setup().get();
	}

	private static void abreYCierraLegal(View texto, int boton) {
		Pruebas.toca(texto);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(texto.getContext().getString(R.string.aviso), ((TextView) d.findViewById(R.id.tdesc1)).getText().toString());
		assertEquals(texto.getContext().getString(R.string.privacidad), ((TextView) d.findViewById(R.id.tdesc2)).getText().toString());
		Pruebas.toca(d.findViewById(boton));
		assertFalse(d.isShowing());
	}

	@Test
	public void deslizaLeeLoLegalYEntra() {
		V_Welcome a = abre();
		ViewPager vp = a.findViewById(R.id.view_pager);
		LinearLayout puntos = a.findViewById(R.id.layoutDots);
		for (int p = 1; p < 5; p++) {
			desliza(vp);
			assertEquals(p, vp.getCurrentItem());
			assertEquals(5, puntos.getChildCount());
			// Only the dot at the current page is opaque white; the other four keep the 0x99
			// alpha.
			for (int i = 0; i < 5; i++) assertEquals(i == p ? 0xffffffff : 0x99ffffff, ((TextView) puntos.getChildAt(i)).getCurrentTextColor());
		}
		abreYCierraLegal(a.findViewById(R.id.tdesc1), R.id.bcerrar);
		abreYCierraLegal(a.findViewById(R.id.tdesc2), R.id.baceptar);
		// a touch that starts a swipe on the button leaves nothing; lifting the finger enters
		Pruebas.pulsa(a.findViewById(R.id.bentrarapp), MotionEvent.ACTION_DOWN);
		assertFalse(a.isFinishing());
		Pruebas.pulsa(a.findViewById(R.id.bentrarapp), MotionEvent.ACTION_UP);
		assertEquals(V_Login.class.getName(), Pruebas.siguiente(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void vaARegistro() {
		V_Welcome a = abre();
		((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(4);
		Pruebas.toca(a.findViewById(R.id.bregistro));
		assertEquals(V_Registro.class.getName(), Pruebas.siguiente(a));
		assertTrue(a.isFinishing());
	}
}
