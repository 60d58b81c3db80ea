/*
 * Before each test, opens Ana's listings grid and waits for two cells. The tests then check the
 * cells, the detail screen a cell opens, and deleting a listing with a reason. Deleting goes
 * through a reasons dialog where a reason must be picked before sending. The test then finds the
 * confirmation among the shown dialogs by its title and waits for the grid to reload. The
 * service's data, read through Servidor.datos, is checked for the removed listing and the stored
 * reason; one test changes it first so that the service answers with an error.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ui.Pruebas.espera;
import static ui.Pruebas.siguiente;
import static ui.Pruebas.toca;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.NumberFormat;

import org.junit.Before;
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

/** V_MisInmuebles: Ana's listings (1 vivienda, 10 nave), the detail, the delete with a reason. */
@RunWith(RobolectricTestRunner.class)
public class V_MisInmueblesTest {

	V_MisInmuebles mis;
	GridView grid;

	@Before
	public void abre() {
		Pruebas.sesionAna();
		mis = Robolectric.buildActivity(V_MisInmuebles.class).setup().get();
		grid = mis.findViewById(R.id.grid);
		// Counting grid children waits until the cells are laid out, since texto reads them with
		// getChildAt.
		espera(() -> grid.getChildCount() == 2);
	}

	private String texto(int fila, int id) {
		return ((TextView) grid.getChildAt(fila).findViewById(id)).getText().toString();
	}

	/** The stored listing, or null. */
	static JsonObject inmueble(int id) {
		// A linear scan of the service's inmuebles for a matching numeric id.
		for (JsonElement l : Servidor.datos().getAsJsonArray("inmuebles")) if (l.getAsJsonObject().get("id").getAsInt() == id) return l.getAsJsonObject();
		return null;
	}

	/** The shown dialog whose title tells the listing was ... */
	static Dialog confirmacion(String que) {
		// Every shown dialog is searched, not only the latest, so the confirmation is found even
		// if another dialog was shown after it.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView t = d.findViewById(R.id.ttitulo);
			// Dialogs with no ttitulo view are skipped.
			if (t != null && t.getText().toString().startsWith("¡Tu inmueble se ha " + que)) return d;
		}
		return null;
	}

	@Test
	public void listaLosInmueblesYAbreElDetalle() {
		// The price is formatted with the default locale's grouping plus the euro sign, so the
		// check holds in any locale.
		assertEquals(NumberFormat.getIntegerInstance().format(450000) + "€", texto(0, R.id.tprecio));
		assertEquals("en venta", texto(0, R.id.ttipo));
		assertEquals("Piso luminoso en Sol", texto(0, R.id.tdescripcion));
		assertEquals("en alquiler", texto(1, R.id.ttipo));
		// the photo the service serves (96x64)
		ImageView foto = grid.getChildAt(0).findViewById(R.id.iinmueble);
		// Waits until the photo is a bitmap 96 pixels wide, the width of the image the service
		// serves.
		espera(() -> foto.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) foto.getDrawable()).getBitmap().getWidth() == 96);

		// Clicking position 1 must open V_Detail and store detail_id "10" with its type "nave".
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals(V_Detail.class.getName(), siguiente(mis));
		assertEquals("10", CommonSingleton.getInstance().pref.getString("detail_id", ""));
		assertEquals("nave", CommonSingleton.getInstance().pref.getString("detail_tipo_inmueble", ""));
	}

	@Test
	public void eliminaConSuRazonYRecargaLaLista() {
		// as on a device, where Done leaves nothing focused
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		toca(grid.getChildAt(1).findViewById(R.id.iborrar));
		Dialog razones = ShadowDialog.getLatestDialog();
		// Sending with no reason picked shows a toast and keeps the dialog open.
		toca(razones.findViewById(R.id.benviar));
		assertEquals("Selecciona alguna razón", ShadowToast.getTextOfLatestToast());
		assertTrue(razones.isShowing());

		toca(razones.findViewById(R.id.bopcion1));
		EditText detalle = razones.findViewById(R.id.edetalle);
		detalle.setText("a un vecino");
		// Done hides the keyboard of the dialog's window; the background then finds no focus
		detalle.requestFocus();
		detalle.onEditorAction(EditorInfo.IME_ACTION_DONE);
		toca(razones.findViewById(R.id.fondo));
		toca(razones.findViewById(R.id.benviar));
		// The test waits for the confirmation and the reloaded one-cell grid together, since both
		// arrive after the service answers.
		espera(() -> confirmacion("eliminado") != null && grid.getChildCount() == 1);
		assertEquals("Piso luminoso en Sol", texto(0, R.id.tdescripcion));
		assertNull(inmueble(10));
		JsonObject baja = Servidor.datos().getAsJsonArray("bajas").get(0).getAsJsonObject();
		// The stored reason joins the chosen option's text and the typed detail with a comma and
		// no space.
		assertEquals("Lo he vendido por otro sitio,a un vecino", baja.get("reason").getAsString());
	}

	@Test
	public void unFalloDelServicioAlEliminarSoloAvisa() {
		// someone else removed it meanwhile: the service answers 500
		assertEquals(10, Servidor.datos().getAsJsonArray("inmuebles").remove(9).getAsJsonObject().get("id").getAsInt());
		toca(grid.getChildAt(1).findViewById(R.id.iborrar));
		Dialog razones = ShadowDialog.getLatestDialog();
		toca(razones.findViewById(R.id.bopcion0));
		toca(razones.findViewById(R.id.benviar));
		// The service's message appears as the toast, and the screen stays open.
		espera(() -> "Inmueble no encontrado".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(mis.isFinishing());
	}
}
