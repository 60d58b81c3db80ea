/*
 * Checks the notification switches one at a time across fresh visits to V_Notifies. IDS and CLAVES
 * are parallel arrays: the switch at IDS[i] stores its state under CLAVES[i], so both arrays must
 * keep the same order and length. For each k the test taps switch k on one visit, then opens a
 * second visit and expects only key k to be on and only switch k to be drawn as switch_on. It then
 * taps switch k again, so every key is off before the next round.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ui.Pruebas.sesionAna;
import static ui.Pruebas.toca;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import es.solbemex.and.R;
import util.CommonSingleton;

/** Each V_Notifies switch flips its own pref and shows it again on the next visit. */
@RunWith(RobolectricTestRunner.class)
public class V_NotifiesTest {

	private static final int[] IDS = {R.id.ifavsbajaapp, R.id.ifavsbajamail, R.id.ifavselimapp, R.id.ifavselimmail,
			R.id.ibuscoinapp, R.id.ibuscoinmail, R.id.inewdiamail, R.id.inewsemanamail, R.id.inewmesmail};
	private static final String[] CLAVES = {"not_favs_baja_app", "not_favs_baja_mail", "not_favs_elim_app", "not_favs_elim_mail",
			"not_bus_coin_app", "not_bus_coin_mail", "not_news_dia_mail", "not_news_semana_mail", "not_news_mes_mail"};

	/** Each switch in turn: tapped when it is the k-th, then checked on a new visit. */
	@Test
	public void cadaInterruptorCambiaYSeGuarda() {
		sesionAna();
		for (int k = 0; k < IDS.length; k++) {
			V_Notifies a = Robolectric.buildActivity(V_Notifies.class).setup().get();
			toca(a.findViewById(IDS[k]));
			V_Notifies b = Robolectric.buildActivity(V_Notifies.class).setup().get();
			for (int i = 0; i < IDS.length; i++) {
				boolean on = i == k;
				// The key name is the assertion message, so a failure names the switch.
				assertEquals(CLAVES[i], on, CommonSingleton.getInstance().pref.getBoolean(CLAVES[i], false));
				assertEquals(CLAVES[i], on ? R.drawable.switch_on : R.drawable.switch_off,
						shadowOf(((ImageView) b.findViewById(IDS[i])).getDrawable()).getCreatedFromResId());
			}
			toca(b.findViewById(IDS[k]));
			// Switching k back off matters because the next round expects every key except its own
			// to be false.
			assertEquals(R.drawable.switch_off, shadowOf(((ImageView) b.findViewById(IDS[k])).getDrawable()).getCreatedFromResId());
		}
	}
}
