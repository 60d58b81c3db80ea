/*
 * Launch screen: it starts Bugsnag, measures the display in pixels, and stores width, height and
 * the preferences in CommonSingleton for later screens. It also sets up the Google Analytics
 * tracker in static fields and centres the logo at half the screen width. After a delay read from
 * a string resource, goIn picks the next screen from two preference flags. onDestroy removes the
 * pending delayed task, so goIn cannot run after this activity is gone.
 */
package ui;

import anal.AnalyticsApplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bugsnag.android.Bugsnag;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import es.solbemex.and.R;

import util.CommonSingleton;

public class V_Splash extends Activity {

	/* Vistas */
	private ImageView                                 ilogo;

	/* Pantalla */
	private int                                       myHeight, myWidth;

	/* Preferencias */
    private SharedPreferences                         pref;

    /* Analytics */
    AnalyticsApplication application;
    /**
     * Static fields, so they are shared across the app and replaced each time this activity is
     * created.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    /* Splash */
    private Handler                                   handler;

	////////////////////////////////////////////////////////////////////////////////
	/* Inicio / Destroy / Pause */
	////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Bugsnag
        Bugsnag.init(this);

        //Device info
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        myHeight = metrics.heightPixels;
        myWidth = metrics.widthPixels;

        //Shared preferences
        pref = getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);

        //Datos para el singleton
        CommonSingleton.getInstance().myHeight = myHeight;
        // Other screens, such as V_Registro, size their views from these values, so they must be
        // stored before those screens open.
        CommonSingleton.getInstance().myWidth = myWidth;
        CommonSingleton.getInstance().pref = pref;

        //Layout
		setContentView(R.layout.v_splash);

        //Tracker
        application = (AnalyticsApplication) getApplication();
        application.getDefaultTracker();
        analytics = GoogleAnalytics.getInstance(this);
        // The dispatch period is in seconds: 1800 means hits are sent every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker(getString(R.string.tracker));
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

		init();
		adjust();

		/* Entrar tras el tiempo de splash configurado */
		handler = new Handler();
		// The delay in milliseconds is parsed from a string resource; for example "2000" waits 2
		// s. A non-numeric value throws NumberFormatException here.
		handler.postDelayed(new Runnable() {
			public void run() {
				goIn();
			}
		}, Integer.valueOf(getString(R.string.splash_time)));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending callback and message on this handler, including the
		// delayed goIn.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	////////////////////////////////////////////////////////////////////////////////
    /* Otros */
    ////////////////////////////////////////////////////////////////////////////////

	private void goIn() {

        // Missing keys read as false, so a first launch goes to V_Welcome. A registered user who
        // is not logged in goes to V_Login, and a user with both flags set goes to V_Home.
        if (!pref.getBoolean("registered", false)) {

            Intent i = new Intent(this, V_Welcome.class);
            startActivity(i);
            overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
            finish();

        } else if (!pref.getBoolean("logged", false)) {

            Intent i = new Intent(this, V_Login.class);
            startActivity(i);
            overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
            finish();

        } else {

            Intent i = new Intent(this, V_Home.class);
            startActivity(i);
            overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
            finish ();
        }
	}

	////////////////////////////////////////////////////////////////////////////////
	/* Pintar */
	////////////////////////////////////////////////////////////////////////////////

	private void init() {

		ilogo = (ImageView) findViewById(R.id.ilogo);
	}

	private void adjust() {

		// The logo is a square half the screen width on each side (540 px at width 1080), centred
		// both ways.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth/2, myWidth/2);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		ilogo.setLayoutParams(params);
	}

}
