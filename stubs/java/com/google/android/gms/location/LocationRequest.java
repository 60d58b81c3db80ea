// Plain stand-in for Google Play services' com.google.android.gms.location.LocationRequest.
package com.google.android.gms.location;

public class LocationRequest {

	public static final int PRIORITY_HIGH_ACCURACY = 100;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	/**
	 * Argument ignored; Play services' LocationRequest keeps the priority.
	 */
	public LocationRequest setPriority(int prioridad) {
		return this;
	}

	public LocationRequest setInterval(long milisegundos) {
		return this;
	}

	public LocationRequest setFastestInterval(long milisegundos) {
		return this;
	}
}
