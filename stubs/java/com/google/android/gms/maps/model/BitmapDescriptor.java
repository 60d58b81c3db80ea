// Plain stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
