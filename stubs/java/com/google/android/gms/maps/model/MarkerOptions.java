// Plain stand-in for Google Play services' com.google.android.gms.maps.model.MarkerOptions.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	private LatLng posicion;

	public MarkerOptions position(LatLng latLng) {
		posicion = latLng;
		return this;
	}

	/**
	 * Ignores the title, as icon and anchor ignore theirs, unlike Google's MarkerOptions, which
	 * keeps all three.
	 */
	public MarkerOptions title(String titulo) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icono) {
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		return this;
	}

	public LatLng getPosition() {
		return posicion;
	}
}
