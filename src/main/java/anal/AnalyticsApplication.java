package anal;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * The application every screen casts getApplication() to: it sets up the analytics trackers.
 */
public class AnalyticsApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AnalyticsTrackers.initialize(this);
	}

	public synchronized Tracker getDefaultTracker() {
		return AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
	}
}
