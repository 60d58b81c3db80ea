/*
 * The splash's recorded intent, not a fixed class, decides which screen is built and pictured.
 */
package arranque;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import anal.AnalyticsApplication;
import es.solbemex.and.R;
import servidor.Servidor;

/**
 * The host's part of starting the app, as a launcher would, in Robolectric: it starts the stand-in web
 * service, launches the manifest's launcher activity, lets the splash time pass, prints the screen that
 * opened and saves a picture of it as target/arranque.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AnalyticsApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

	@Test
	public void arranca() throws Exception {
		Servidor.start(8321);
		Application app = RuntimeEnvironment.getApplication();
		Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class), lanzador).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(app.getString(R.string.splash_time)) + 100));
		Intent siguiente = shadowOf(splash).getNextStartedActivity();
		// Robolectric only records activities that an activity starts, so the next screen is built
		// from that intent here.
		Activity pantalla = Robolectric.buildActivity(Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class), siguiente).setup().get();
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Pantalla: " + pantalla.getClass().getName());
		View vista = pantalla.getWindow().getDecorView();
		Bitmap imagen = Bitmap.createBitmap(Math.max(1, vista.getWidth()), Math.max(1, vista.getHeight()), Bitmap.Config.ARGB_8888);
		vista.draw(new Canvas(imagen));
		new File("target").mkdirs();
		try (FileOutputStream salida = new FileOutputStream("target/arranque.png")) {
			imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
		Servidor.stop();
	}
}
