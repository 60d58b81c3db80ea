// Plain stand-in for Google Play services' com.google.android.gms.analytics.Tracker: it records nothing and sends nothing.
package com.google.android.gms.analytics;

public class Tracker {

	public void enableExceptionReporting(boolean activar) {
	}

	public void enableAdvertisingIdCollection(boolean activar) {
	}

	public void enableAutoActivityTracking(boolean activar) {
	}
}
