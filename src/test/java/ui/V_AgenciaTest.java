/*
 * Reaches V_Agencia the way a user does, by touching treferencia2 on a V_Detail and building the
 * activity from the intent that touch started, then waits for the list to load from the web
 * service. Row views are built afresh from the adapter for each touch. Server-side counters read
 * through V_DetailTest.cuenta confirm that favourite, share, call and mail each reached the
 * service. One test stops the screen mid-load to check the list still arrives after it comes back.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.text.NumberFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import es.solbemex.and.R;
import util.CommonSingleton;

/** V_Agencia as "Ver todos los inmuebles" of V_Detail opens it: the agency's pages and the row actions. */
@RunWith(RobolectricTestRunner.class)
public class V_AgenciaTest {

	/**
	 * Returns the controller unbuilt so each test picks its own lifecycle steps; tipo and id
	 * choose the detail whose agency gets listed.
	 */
	private static ActivityController<V_Agencia> desdeElDetalle(String tipo, int id) {
		V_Detail d = V_DetailTest.abre(tipo, id);
		Pruebas.toca(d.treferencia2);
		return Robolectric.buildActivity(V_Agencia.class, shadowOf(d).getNextStartedActivity());
	}

	private static V_Agencia cargada(V_Agencia a, int filas) {
		// Three conditions together: the latest dialog closed, an adapter set, and exactly the
		// expected row count, so a partly filled list does not count as loaded.
		Pruebas.espera(() -> !ShadowDialog.getLatestDialog().isShowing() && a.listaAgencia.getAdapter() != null && a.listaAgencia.getAdapter().getCount() == filas);
		return a;
	}

	private static View fila(V_Agencia a, int i) {
		// Passing null as the old view makes the adapter bind a new row each time, so every touch
		// works on a view filled just now.
		return a.listaAgencia.getAdapter().getView(i, null, a.listaAgencia);
	}

	@Test
	public void listaLosInmueblesDeLaAgenciaConSusAcciones() {
		V_Agencia a = cargada(desdeElDetalle("vivienda", 2).setup().get(), 7);
		assertEquals("Inmobiliaria Centro 7", a.ttitulo.getText().toString());
		// row 1 is listing 3: open, favourite, share, call, mail
		Pruebas.toca(fila(a, 1).findViewById(R.id.innerLayCarrusel));
		assertEquals(V_Detail.class.getName(), Pruebas.siguiente(a));
		assertEquals("3", CommonSingleton.getInstance().pref.getString("detail_id", ""));
		Pruebas.toca(fila(a, 1).findViewById(R.id.ifav));
		Pruebas.espera(() -> "Añadido a favoritos".equals(ShadowToast.getTextOfLatestToast()));
		// cuenta reads listing 3's counter from the server's data; 6 is the value expected once
		// this favourite is added to the starting data.
		assertEquals(6, V_DetailTest.cuenta(3, "times_faved"));
		Pruebas.toca(fila(a, 1).findViewById(R.id.ishare));
		// peek, not get, leaves the share intent queued for the next line; the counter and the
		// intent are awaited together since the request runs on another thread.
		Pruebas.espera(() -> V_DetailTest.cuenta(3, "times_shared") == 2 && shadowOf(a).peekNextStartedActivity() != null);
		Intent envio = shadowOf(a).getNextStartedActivity();
		// The price goes through the default locale's integer format, so the expected text uses
		// the same separators whatever locale the test runs in.
		assertEquals("Mira esta vivienda que he encontrado con CasaPortal: Piso señorial en Goya " + NumberFormat.getIntegerInstance().format(890000)
				+ "€ http://www.casaportal.example/app?tipo=vivienda&id=3", envio.getStringExtra(Intent.EXTRA_TEXT));
		assertNotNull(envio.getParcelableExtra(Intent.EXTRA_STREAM));
		Pruebas.toca(fila(a, 1).findViewById(R.id.bllamar));
		assertEquals("tel:915550101", shadowOf(a).getNextStartedActivity().getDataString());
		Pruebas.toca(fila(a, 1).findViewById(R.id.bcorreo));
		Intent correo = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, correo.getAction());
		assertEquals("mailto:info@inmocentro.es", correo.getDataString());
		// The call and mail counters are awaited last, after both intents, because their requests
		// finish on other threads.
		Pruebas.espera(() -> V_DetailTest.cuenta(3, "times_phoned") == 5 && V_DetailTest.cuenta(3, "times_mailed") == 3);
	}

	@Test
	public void compartirSinFotoLlevaLaImagenDeEjemplo() {
		V_Agencia a = cargada(desdeElDetalle("oficina", 25).setup().get(), 4);
		Pruebas.toca(fila(a, 3).findViewById(R.id.ishare));
		Intent envio = shadowOf(a).getNextStartedActivity();
		assertEquals("Mira esta oficina que he encontrado con CasaPortal: Oficina interior en Sevilla " + NumberFormat.getIntegerInstance().format(1100)
				+ "€ http://www.casaportal.example/app?tipo=oficina&id=25", envio.getStringExtra(Intent.EXTRA_TEXT));
		// The listing in row 3 of this agency has no photo, yet the share must still carry an
		// attached image.
		assertNotNull(envio.getParcelableExtra(Intent.EXTRA_STREAM));
		Pruebas.espera(() -> V_DetailTest.cuenta(25, "times_shared") == 1);
	}

	@Test
	public void salirMientrasPaginaNoLaDejaBloqueada() {
		// pause and stop while the pages are still loading, as when another app comes forward;
		// cargada must then still see all 7 rows, so the load may not stay stuck after the
		// restart.
		ActivityController<V_Agencia> c = desdeElDetalle("vivienda", 2).setup();
		// another app comes to the front while the pages load, then the user comes back
		c.pause().stop();
		c.restart().start().resume();
		cargada(c.get(), 7);
	}
}
