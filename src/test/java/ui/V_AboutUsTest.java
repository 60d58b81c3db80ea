/*
 * Checks, with a stored session, that V_AboutUs fills its title and both heading and body pairs,
 * with the fixed headings written out and the two long texts taken from string resources.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static ui.Pruebas.sesionAna;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import es.solbemex.and.R;

/** V_AboutUs shows the legal notice and the privacy texts. */
@RunWith(RobolectricTestRunner.class)
public class V_AboutUsTest {

	@Test
	public void muestraAvisoLegalYPrivacidad() {
		sesionAna();
		V_AboutUs a = Robolectric.buildActivity(V_AboutUs.class).setup().get();
		int[] ids = {R.id.ttitulo, R.id.tinfo0, R.id.tdesc0, R.id.tinfo1, R.id.tdesc1};
		String[] textos = {"Sobre nosotros", "Aviso legal", a.getString(R.string.aviso), "Privacidad", a.getString(R.string.privacidad)};
		// ids and textos pair up by index, so both arrays must keep the same length and order; the
		// long texts are read through the activity so they follow its resources.
		for (int i = 0; i < ids.length; i++) assertEquals(textos[i], ((TextView) a.findViewById(ids[i])).getText().toString());
	}
}
