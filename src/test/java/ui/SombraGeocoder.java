package ui;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric's Geocoder finds nothing by name: this one answers the address the test sets, and keeps what was asked. */
@Implements(Geocoder.class)
public class SombraGeocoder {

	static Address respuesta;
	static String buscada;

	@Implementation
	protected List<Address> getFromLocationName(String nombre, int max) {
		buscada = nombre;
		List<Address> r = new ArrayList<Address>();
		if (respuesta != null) r.add(respuesta);
		return r;
	}
}
