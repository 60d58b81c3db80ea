package anal;

import android.app.Application;
import android.util.DisplayMetrics;

import com.google.android.gms.analytics.Tracker;

import es.solbemex.and.R;
import util.CommonSingleton;

/**
 * The application every screen casts getApplication() to: it sets up the analytics trackers, and
 * fills CommonSingleton's size and preferences as V_Splash does, for a screen that the system
 * starts without V_Splash (a shared link, or a screen restored after the process was killed).
 */
public class AnalyticsApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AnalyticsTrackers.initialize(this);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		CommonSingleton.getInstance().myHeight = metrics.heightPixels;
		CommonSingleton.getInstance().myWidth = metrics.widthPixels;
		CommonSingleton.getInstance().pref = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
	}

	public synchronized Tracker getDefaultTracker() {
		return AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
	}
}
