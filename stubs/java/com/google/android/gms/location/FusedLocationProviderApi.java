// Plain stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderApi: it reads Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class FusedLocationProviderApi {

	private static final String[] PROVEEDORES = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER};

	/** The last location LocationManager knows from GPS, then network, then fused; null if none. */
	public Location getLastLocation(GoogleApiClient client) {
		LocationManager lm = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
		for (String proveedor : PROVEEDORES) {
			try {
				Location l = lm.getLastKnownLocation(proveedor);
				if (l != null) return l;
			} catch (SecurityException e) {
			}
		}
		return null;
	}

	/** Hands the last known location, if there is one, to the listener at once. */
	public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
		Location l = getLastLocation(client);
		if (l != null && listener != null) listener.onLocationChanged(l);
		return new PendingResult<Status>(new Status(LocationSettingsStatusCodes.SUCCESS));
	}
}
