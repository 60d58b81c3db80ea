// Plain stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate: a target and a zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	final LatLng destino;
	final float zoom;

	CameraUpdate(LatLng destino, float zoom) {
		this.destino = destino;
		this.zoom = zoom;
	}
}
