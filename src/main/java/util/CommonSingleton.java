package util;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Data the screens share: the screen size and preferences that V_Splash fills, the last log-in,
 * and the listing being previewed.
 */
public class CommonSingleton {

	private static CommonSingleton instance;

	/* Pantalla */
	public int myWidth, myHeight;

	/* Preferencias */
	public SharedPreferences pref;

	/* Login */
	public String last_mail, last_pass, token;
	public HashMap<String, Object> campos_login;

	/* Previsualizar */
	public Object data_preview;
	public ArrayList<Bitmap> fotos = new ArrayList<Bitmap>();

	public static CommonSingleton getInstance() {
		if (instance == null) {
			instance = new CommonSingleton();
		}
		return instance;
	}
}
