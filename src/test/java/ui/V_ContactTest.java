/*
 * Checks the two actions of V_Contact with a stored session: the help dialog, which refuses an
 * empty message and then posts the department and text to the web service, and the web button,
 * which opens an address in a view intent. The posted message is read back from the server's own
 * data rather than from the screen.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.Pruebas.espera;
import static ui.Pruebas.pulsa;
import static ui.Pruebas.sesionAna;
import static ui.Pruebas.toca;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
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

/** V_Contact sends the help message to ep_ayuda and opens the web page. */
@RunWith(RobolectricTestRunner.class)
public class V_ContactTest {

	private V_Contact abre() {
		sesionAna();
		return Robolectric.buildActivity(V_Contact.class).setup().get();
	}

	@Test
	public void ayudaEnviaDepartamentoYMensaje() {
		// as on a device, where Done leaves nothing focused
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		V_Contact a = abre();
		toca(a.findViewById(R.id.icorreo));
		Dialog d = ShadowDialog.getLatestDialog();
		// Taken before sending and read after it; the asserts below expect this array to hold
		// exactly the one message sent.
		JsonArray ayudas = Servidor.datos().getAsJsonArray("ayudas");
		// The send button gets only ACTION_UP, so it must act on the release; with no text it
		// shows a toast and leaves the dialog open.
		pulsa(d.findViewById(R.id.benviar), MotionEvent.ACTION_UP);
		assertEquals("Introduce algún mensaje", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		((Spinner) d.findViewById(R.id.etipo)).setSelection(1);
		EditText e = d.findViewById(R.id.edetalle);
		e.setText("No carga el mapa");
		e.requestFocus();
		// Done and then a touch on the dialog background, as a user closing the keyboard would;
		// the typed text must survive both before the send.
		e.onEditorAction(EditorInfo.IME_ACTION_DONE);
		toca(d.findViewById(R.id.fondo));
		pulsa(d.findViewById(R.id.benviar), MotionEvent.ACTION_UP);
		// The latest dialog is replaced once the request returns, and the thanks dialog is told
		// apart by its baceptar button.
		espera(() -> ShadowDialog.getLatestDialog().findViewById(R.id.baceptar) != null);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ttitulo)).getText().toString().startsWith("¡Muchas gracias"));
		JsonObject m = ayudas.get(0).getAsJsonObject();
		assertEquals(1, ayudas.size());
		assertEquals("No carga el mapa", m.get("error_description").getAsString());
		assertEquals(4, m.get("departamento").getAsInt());
		assertEquals("android", m.get("procedencia").getAsString());
	}

	@Test
	public void laWebAbreSuDireccion() {
		V_Contact a = abre();
		toca(a.findViewById(R.id.ivisita));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://contacto.example", i.getDataString());
	}
}
