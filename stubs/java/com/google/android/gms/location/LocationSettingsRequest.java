// Plain stand-in for Google Play services' com.google.android.gms.location.LocationSettingsRequest.
package com.google.android.gms.location;

public class LocationSettingsRequest {

	public static class Builder {

		/**
		 * Ignores the request, unlike Play services.
		 */
		public Builder addLocationRequest(LocationRequest request) {
			return this;
		}

		public LocationSettingsRequest build() {
			return new LocationSettingsRequest();
		}
	}
}
