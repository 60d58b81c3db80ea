/*
 * Stand-in for the device's geocoding service behind android.location.Geocoder, which the host
 * (Robolectric) lacks: its Geocoder finds nothing by name. Every Robolectric run uses this shadow
 * (src/test/resources/robolectric.properties). It answers the address set in respuesta, none
 * until one is set, and keeps the name it was asked for in buscada.
 */
package anfitrion;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class SombraGeocoder {

	public static Address respuesta;
	public static String buscada;

	@Implementation
	protected List<Address> getFromLocationName(String nombre, int max) {
		buscada = nombre;
		List<Address> r = new ArrayList<Address>();
		if (respuesta != null) r.add(respuesta);
		return r;
	}
}
