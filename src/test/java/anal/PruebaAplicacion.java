package anal;

import java.lang.reflect.Field;

import servidor.Servidor;
import util.CommonSingleton;

/**
 * The app as the tests start it: Robolectric keeps the app's statics from one test to the next, so
 * each test begins with them cleared, and with the stand-in web service started on fresh data.
 */
public class PruebaAplicacion extends AnalyticsApplication {

	@Override
	public void onCreate() {
		try {
			limpia(AnalyticsTrackers.class, "sInstance");
			limpia(CommonSingleton.class, "instance");
			Servidor.start(8321);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}

	private static void limpia(Class<?> clase, String campo) throws ReflectiveOperationException {
		Field f = clase.getDeclaredField(campo);
		f.setAccessible(true);
		f.set(null, null);
	}
}
