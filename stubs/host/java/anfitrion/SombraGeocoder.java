/*
 * Stand-in for the device's geocoding service behind android.location.Geocoder, which the host
 * (Robolectric) lacks: its Geocoder finds nothing by name. Every Robolectric run uses this shadow
 * (src/test/resources/robolectric.properties). It looks the name ("street, town", as V_Ofrecer asks)
 * up among the listings of the stand-in service's data (datos.json in servidor.Servidor's folder):
 * a listing with that street and town gives its own address; a town alone gives the mean position
 * of its listings with its province; an unknown town gives nothing.
 */
package anfitrion;

import static servidor.Almacen.texto;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class SombraGeocoder {

	@Implementation
	protected List<Address> getFromLocationName(String nombre, int max) throws IOException {
		int coma = nombre.lastIndexOf(',');
		String calle = nombre.substring(0, Math.max(coma, 0)).trim().toLowerCase(Locale.ROOT);
		String pueblo = nombre.substring(coma + 1).trim();
		String datos = new String(Files.readAllBytes(Paths.get(System.getProperty("servidor.dir", "stubs/server"), "datos.json")), StandardCharsets.UTF_8);
		List<Address> r = new ArrayList<Address>();
		Address ciudad = null;
		int n = 0;
		for (JsonElement e : new Gson().fromJson(datos, JsonObject.class).getAsJsonArray("inmuebles")) {
			JsonObject o = e.getAsJsonObject();
			if (!pueblo.equalsIgnoreCase(texto(o, "municipio"))) continue;
			Address a = new Address(Locale.getDefault());
			a.setLatitude(o.get("position_lat").getAsDouble());
			a.setLongitude(o.get("position_long").getAsDouble());
			a.setSubAdminArea(texto(o, "provincia"));
			a.setLocality(texto(o, "municipio"));
			String via = (texto(o, "street_type") + " " + texto(o, "street_name")).toLowerCase(Locale.ROOT);
			if (calle.equals(via) || calle.startsWith(via + " ")) {
				a.setPostalCode(texto(o, "postal_code"));
				a.setSubLocality(texto(o, "district"));
				r.add(a);
				return r;
			}
			if (ciudad == null) {
				ciudad = a;
			}
			else {
				ciudad.setLatitude(ciudad.getLatitude() + a.getLatitude());
				ciudad.setLongitude(ciudad.getLongitude() + a.getLongitude());
			}
			n++;
		}
		if (ciudad != null) {
			ciudad.setLatitude(ciudad.getLatitude() / n);
			ciudad.setLongitude(ciudad.getLongitude() / n);
			r.add(ciudad);
		}
		return r;
	}
}
