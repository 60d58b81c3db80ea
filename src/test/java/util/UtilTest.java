/*
 * Tests Util's e-mail and postal code checks under Robolectric with a plain Application, since the
 * postal code check needs a Context for its lookup.
 */
package util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The checks that log-in, sign-up and the profile rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilTest {

	@Test
	public void mailCorrecto() {
		assertTrue(Util.mailCorrecto("ana.garcia@correo.es"));
		assertFalse(Util.mailCorrecto("ana.garcia@correo"));
		assertFalse(Util.mailCorrecto("ana.garcia.correo.es"));
		assertFalse(Util.mailCorrecto(""));
	}

	@Test
	public void codigoPostalCorrecto() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertTrue(Util.codigoPostalCorrecto(ctx, "28001"));
		// Passes with a leading zero, so the check must not drop it.
		assertTrue(Util.codigoPostalCorrecto(ctx, "08001"));
		assertFalse(Util.codigoPostalCorrecto(ctx, "99999"));
		assertFalse(Util.codigoPostalCorrecto(ctx, ""));
		// Rejects a letter among five characters.
		assertFalse(Util.codigoPostalCorrecto(ctx, "28a01"));
	}
}
