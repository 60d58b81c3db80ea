// Plain stand-in for Google Play services' com.google.android.gms.maps.model.Marker: equal only to itself.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

	private final List<Marker> mapa;
	private final LatLng posicion;

	/** mapa is the list of the map's markers, which remove() leaves. */
	public Marker(List<Marker> mapa, LatLng posicion) {
		this.mapa = mapa;
		this.posicion = posicion;
	}

	public void remove() {
		mapa.remove(this);
	}

	public LatLng getPosition() {
		return posicion;
	}
}
