// Plain stand-in for Google Play services' com.google.android.gms.location.LocationSettingsResult.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Lacks getLocationSettingsStates, which Play services' class offers.
 */
public class LocationSettingsResult implements Result {

	private final Status estado;

	public LocationSettingsResult(Status estado) {
		this.estado = estado;
	}

	public Status getStatus() {
		return estado;
	}
}
