/*
 * Stand-in for the data side of the app's REST web service: an in-memory store of users, listings
 * (inmuebles), agencies, saved searches, plans and places, loaded from stubs/server/datos.json at
 * start, and the work each endpoint does on it. Servidor routes the HTTP requests here.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class Almacen {

	/** A failure answered as {"error": mensaje} with its HTTP status. */
	static class Fallo extends RuntimeException {
		final int codigo;
		Fallo(int codigo, String mensaje) { super(mensaje); this.codigo = codigo; }
	}

	static final int POR_PAGINA = 5;
	static final List<String> TIPOS = Arrays.asList("vivienda", "oficina", "nave", "garaje", "edificio", "terreno");
	static final String[] CIUDADES = {"Madrid", "Barcelona", "Valencia"};
	static final List<String> RAZONES = Arrays.asList("ALREADY_SOLD", "FRAUDULENT_PHOTOS", "INCORRECT_PRICE", "WRONG_ADDRESS", "POSSIBLE_FRAUD", "OTHER_REASON");
	static final List<String> RECOMENDACIONES = Arrays.asList("RESTAURANT", "NIGHTLIFE", "CULTURE", "BEAUTY", "FITNESS");
	static final String SUBTIPOS = "house flat loft study ground_floor first_floor duplex attic";
	/** The feature flags V_Detail reads for each type (terreno's three come from urban_status). */
	static final Map<String, String> RASGOS = Map.of(
			"vivienda", SUBTIPOS + " exterior interior elevator balcony garden terrace swimming_pool storage has_garage luxury high_ceilings urbanization equiped air_cooler heating kitchen_equiped pet_allowed",
			"oficina", "exterior interior clear_view partitioned elevator air_cooler heating security has_garage bank_property",
			"nave", "nave local mall street_faced mid_floor underground transfer smoke_drain corner air_cooler heating bank_property",
			"garaje", "small_car big_car motorcycle elevator covered_park automatic_door security_cameras security_alarms bank_property",
			"edificio", "bank_property",
			"terreno", "bank_property urbanizable nourbanizable urbano");
	/** Every key a saved search answers (null when unset). */
	static final String CLAVES_BUSQUEDA = "tipo_oferta inmueble_type districts municipios provincias barrios postal_codes min_lat min_long max_lat max_long max_price min_area n_rooms n_bathrooms status since_date transit_zone "
			+ String.join(" ", RASGOS.values());
	/** Listing fields always present in a detail (null when unset). */
	static final String CAMPOS_DETALLE = "name description price built_area n_rooms n_bathrooms status energy_consumption urban_status show_location street_type street_name street_number floor barrio district municipio provincia postal_code position_lat position_long contact_phone orientation garage_included garage_price";
	/** Fields that only the service sets. */
	static final List<String> PROTEGIDOS = Arrays.asList("id", "dueno", "id_agencia", "photos", "valoraciones", "created_on", "updated_on", "times_viewed", "times_faved", "times_shared", "times_mailed", "times_phoned");

	final JsonObject datos;
	final String urlFotos;
	final Map<String, byte[]> subidas = new HashMap<>();

	Almacen(Path fichero, String urlFotos) throws Exception {
		this.urlFotos = urlFotos;
		datos = JsonParser.parseString(Files.readString(fichero)).getAsJsonObject();
		for (String k : new String[] {"contactos", "informes", "recomendaciones", "ayudas", "bajas", "recordatorios"}) datos.add(k, new JsonArray());
		Instant ahora = Instant.now().truncatedTo(ChronoUnit.SECONDS);
		for (JsonObject l : lista("inmuebles")) {
			// "dias" says how many days ago it was published, so date filters keep working.
			String fecha = ahora.minus(l.remove("dias").getAsLong(), ChronoUnit.DAYS).toString();
			l.addProperty("created_on", fecha);
			l.addProperty("updated_on", fecha);
			if (!l.has("valoraciones")) l.add("valoraciones", new JsonObject());
		}
	}

	List<JsonObject> lista(String nombre) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonElement e : datos.getAsJsonArray(nombre)) r.add(e.getAsJsonObject());
		return r;
	}

	JsonObject porId(String nombre, long id) {
		for (JsonObject o : lista(nombre)) if (o.get("id").getAsLong() == id) return o;
		return null;
	}

	long nuevoId(String nombre) {
		long max = 0;
		for (JsonObject o : lista(nombre)) max = Math.max(max, o.get("id").getAsLong());
		return max + 1;
	}

	static JsonObject mensaje(String texto) {
		JsonObject o = new JsonObject();
		o.addProperty("message", texto);
		return o;
	}

	public static String texto(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? null : e.getAsString().trim();
	}

	static boolean vacio(String s) { return s == null || s.isEmpty(); }

	static Double numero(JsonElement e) {
		if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return null;
		try { return e.getAsDouble(); } catch (NumberFormatException ex) { return null; }
	}

	static boolean cierto(JsonElement e) {
		return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean() && e.getAsBoolean();
	}

	static String normal(String s) {
		return Normalizer.normalize(s.trim().toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	static JsonElement nulo(JsonElement e) { return e == null ? JsonNull.INSTANCE : e; }

	// ---------------------------------------------------------------- users and sessions

	JsonObject usuario(String token) {
		if (!vacio(token)) for (JsonObject u : lista("usuarios")) if (token.equals(texto(u, "token"))) return u;
		throw new Fallo(401, "Invalid token");
	}

	JsonObject porEmail(String email) {
		if (email != null) for (JsonObject u : lista("usuarios")) if (email.equalsIgnoreCase(texto(u, "email"))) return u;
		return null;
	}

	static JsonObject publico(JsonObject u) {
		JsonObject o = new JsonObject();
		for (String k : new String[] {"name", "surname", "email", "phone_number", "postal_code"}) o.add(k, nulo(u == null ? null : u.get(k)));
		return o;
	}

	JsonObject registro(JsonObject b) {
		String email = texto(b, "email");
		if (vacio(texto(b, "name")) || vacio(email) || !email.contains("@") || vacio(texto(b, "password"))) throw new Fallo(500, "Faltan datos del registro");
		if (porEmail(email) != null) throw new Fallo(500, "Ese email ya está registrado");
		JsonObject u = new JsonObject();
		u.addProperty("id", nuevoId("usuarios"));
		for (String k : new String[] {"name", "email", "password", "postal_code"}) u.add(k, nulo(b.get(k)));
		u.add("surname", JsonNull.INSTANCE);
		u.add("phone_number", JsonNull.INSTANCE);
		// No mail can be sent here, so the account is confirmed at once.
		u.addProperty("confirmado", true);
		u.add("token", JsonNull.INSTANCE);
		u.add("favs", new JsonArray());
		u.add("busquedas", new JsonArray());
		datos.getAsJsonArray("usuarios").add(u);
		JsonObject r = mensaje("Usuario registrado");
		r.addProperty("email", email);
		return r;
	}

	JsonObject login(JsonObject b) {
		JsonObject u = porEmail(texto(b, "email"));
		if (u == null) throw new Fallo(401, "User not found");
		if (!texto(u, "password").equals(texto(b, "password"))) throw new Fallo(401, "Incorrect password");
		if (!u.get("confirmado").getAsBoolean()) throw new Fallo(401, "Unauthorized, must confirm email first");
		if (vacio(texto(u, "token"))) u.addProperty("token", "tok-" + UUID.randomUUID());
		JsonObject r = new JsonObject();
		r.add("token", u.get("token"));
		r.add("user", publico(u));
		return r;
	}

	/**
	 * Only logs the email and the time in recordatorios: no mail goes out here, though the reply
	 * says one was sent.
	 */
	JsonObject olvido(JsonObject b) {
		JsonObject u = porEmail(texto(b, "email"));
		if (u == null) throw new Fallo(500, "Ese email no está registrado");
		JsonObject r = new JsonObject();
		r.add("email", u.get("email"));
		r.addProperty("fecha", Instant.now().toString());
		datos.getAsJsonArray("recordatorios").add(r);
		return mensaje("Te hemos enviado un email para cambiar la contraseña");
	}

	JsonObject editaUsuario(JsonObject u, JsonObject b) {
		for (String k : new String[] {"name", "surname", "phone_number", "postal_code", "password"}) {
			if (!b.has(k)) continue;
			String v = texto(b, k);
			if ((k.equals("name") || k.equals("password")) && vacio(v)) throw new Fallo(500, "El campo " + k + " no puede estar vacío");
			u.add(k, v == null ? JsonNull.INSTANCE : b.get(k));
		}
		return publico(u);
	}

	JsonObject ayuda(JsonObject u, JsonObject b) {
		if (vacio(texto(b, "error_description"))) throw new Fallo(500, "Escribe tu mensaje");
		b.add("usuario", u.get("id"));
		datos.getAsJsonArray("ayudas").add(b);
		return mensaje("Mensaje recibido");
	}

	// ---------------------------------------------------------------- listings as JSON

	JsonArray fotos(JsonElement nombres) {
		JsonArray r = new JsonArray();
		if (nombres != null) for (JsonElement n : nombres.getAsJsonArray()) {
			JsonObject f = new JsonObject();
			f.addProperty("url", urlFotos + n.getAsString());
			r.add(f);
		}
		return r;
	}

	boolean esFav(JsonObject u, JsonObject l) {
		return u != null && u.getAsJsonArray("favs").contains(l.get("id"));
	}

	JsonElement agencia(JsonObject l) {
		return l.has("id_agencia") ? porId("agencias", l.get("id_agencia").getAsLong()) : JsonNull.INSTANCE;
	}

	JsonObject dueno(JsonObject l) {
		JsonObject o = l.has("dueno") ? porId("usuarios", l.get("dueno").getAsLong()) : null;
		JsonObject p = publico(o);
		p.remove("postal_code");
		if (o != null && l.has("contact_phone") && !l.get("contact_phone").isJsonNull()) p.add("phone_number", l.get("contact_phone"));
		return p;
	}

	/** A listing as the lists read it (home, results, agency, favourites, my listings, nearby). */
	JsonObject resumen(JsonObject l, JsonObject u) {
		JsonObject o = new JsonObject();
		o.add("id", l.get("id"));
		o.add("name", nulo(l.get("name")));
		o.add("price", nulo(l.get("price")));
		o.add("tipo_oferta", l.get("tipo_oferta"));
		o.add("inmueble_type", l.get("inmueble_type"));
		o.addProperty("faved", esFav(u, l));
		o.add("photos", fotos(l.get("photos")));
		o.add("position_lat", nulo(l.get("position_lat")));
		o.add("position_long", nulo(l.get("position_long")));
		o.add("agencia", agencia(l));
		o.add("user", dueno(l));
		return o;
	}

	static double distancia(JsonObject a, JsonObject b) {
		Double la = numero(a.get("position_lat")), lb = numero(b.get("position_lat")), oa = numero(a.get("position_long")), ob = numero(b.get("position_long"));
		if (la == null || lb == null || oa == null || ob == null) return Double.MAX_VALUE;
		return Math.hypot(la - lb, (oa - ob) * Math.cos(Math.toRadians(la)));
	}

	JsonObject detalle(JsonObject l, JsonObject u) {
		JsonObject o = resumen(l, u);
		for (String k : CAMPOS_DETALLE.split(" ")) o.add(k, nulo(l.get(k)));
		String tipo = l.get("inmueble_type").getAsString();
		Double urb = numero(l.get("urban_status"));
		for (String k : RASGOS.get(tipo).split(" ")) {
			int i = Arrays.asList("urbanizable", "nourbanizable", "urbano").indexOf(k);
			o.addProperty(k, i >= 0 ? urb != null && urb.intValue() == i : cierto(l.get(k)));
		}
		for (String k : PROTEGIDOS) if (k.startsWith("times_") || k.endsWith("_on")) o.add(k, nulo(l.get(k)));
		JsonObject val = l.getAsJsonObject("valoraciones");
		if (val.size() == 0) o.add("rating", JsonNull.INSTANCE);
		else {
			double s = 0;
			for (String k : val.keySet()) s += val.get(k).getAsDouble();
			o.addProperty("rating", Math.round(s / val.size()));
		}
		JsonElement ag = o.get("agencia");
		JsonObject con = ag.isJsonNull() ? o.getAsJsonObject("user") : ag.getAsJsonObject();
		o.add("company_phone", nulo(con.get(ag.isJsonNull() ? "phone_number" : "company_phone")));
		o.add("email_company", nulo(con.get(ag.isJsonNull() ? "email" : "email_company")));
		List<JsonObject> cerca = lista("inmuebles");
		cerca.removeIf(x -> x == l || !x.get("inmueble_type").equals(l.get("inmueble_type")) || !Objects.equals(x.get("provincia"), l.get("provincia")));
		cerca.sort(Comparator.comparingDouble(x -> distancia(x, l)));
		JsonArray arr = new JsonArray();
		for (JsonObject x : cerca.subList(0, Math.min(4, cerca.size()))) arr.add(resumen(x, u));
		o.add("inmuebles_nearby", arr);
		List<JsonObject> sitios = lista("lugares");
		sitios.removeIf(x -> distancia(x, l) > 0.03);
		sitios.sort(Comparator.comparingDouble(x -> distancia(x, l)));
		arr = new JsonArray();
		for (JsonObject x : sitios.subList(0, Math.min(4, sitios.size()))) arr.add(sitio(x));
		o.add("sitios_nearby", arr);
		return o;
	}

	JsonObject inmueble(String id) {
		JsonObject l = null;
		try { l = porId("inmuebles", Long.parseLong(id)); } catch (NumberFormatException e) { }
		if (l == null) throw new Fallo(500, "Inmueble no encontrado");
		return l;
	}

	JsonObject objetos(List<JsonObject> ls, JsonObject u) {
		JsonArray arr = new JsonArray();
		for (JsonObject l : ls) arr.add(resumen(l, u));
		JsonObject r = new JsonObject();
		r.add("objects", arr);
		return r;
	}

	List<JsonObject> propios(JsonObject u) {
		List<JsonObject> r = lista("inmuebles");
		r.removeIf(l -> !l.has("dueno") || !l.get("dueno").equals(u.get("id")));
		return r;
	}

	List<JsonObject> favoritos(JsonObject u) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonElement id : u.getAsJsonArray("favs")) {
			JsonObject l = porId("inmuebles", id.getAsLong());
			if (l != null) r.add(l);
		}
		return r;
	}

	// ---------------------------------------------------------------- home

	JsonObject home(JsonObject u) {
		JsonObject r = new JsonObject();
		List<JsonObject> vistos = lista("inmuebles");
		vistos.sort(Comparator.comparingLong(l -> -l.get("times_viewed").getAsLong()));
		r.add("hottest", objetos(vistos.subList(0, Math.min(8, vistos.size())), u).get("objects"));
		r.add("favs", objetos(favoritos(u), u).get("objects"));
		r.add("searches", busquedas(u).get("objects"));
		r.add("posted_inmuebles", objetos(propios(u), u).get("objects"));
		JsonArray des = new JsonArray();
		for (int c = 1; c <= 3; c++) {
			JsonObject d = new JsonObject();
			d.addProperty("id", c);
			d.addProperty("name", CIUDADES[c - 1]);
			JsonArray fotos = new JsonArray();
			for (JsonObject p : deCiudad("planes", c)) fotos.addAll(p.getAsJsonArray("photos"));
			if (fotos.isEmpty()) fotos.add("plan.png");
			d.add("photo", fotos(fotos).get(0));
			des.add(d);
		}
		r.add("descubre", des);
		return r;
	}

	// ---------------------------------------------------------------- acting on a listing

	JsonObject accion(JsonObject u, String id, String accion, JsonObject b) {
		JsonObject l = inmueble(id);
		JsonArray favs = u.getAsJsonArray("favs");
		switch (accion) {
			case "fav":
				if (!favs.contains(l.get("id"))) { favs.add(l.get("id")); cuenta(l, "times_faved", 1); }
				return mensaje("Añadido a favoritos");
			case "unfav":
				if (favs.remove(l.get("id"))) cuenta(l, "times_faved", -1);
				return mensaje("Eliminado de favoritos");
			case "share": case "mailed": case "phoned":
				cuenta(l, accion.equals("share") ? "times_shared" : "times_" + accion, 1);
				return mensaje("ok");
			case "contact":
				if (vacio(texto(b, "content"))) throw new Fallo(500, "Escribe tu mensaje");
				// The message is only appended to contactos; nothing is passed on to the owner or
				// the agency here, though the reply says it was sent.
				guarda("contactos", u, l, b);
				return mensaje("Mensaje enviado");
			case "rate":
				Double v = numero(b.get("rating"));
				if (v == null || v < 0 || v > 10) throw new Fallo(500, "Valoración no válida");
				l.getAsJsonObject("valoraciones").addProperty(u.get("id").getAsString(), v.intValue());
				JsonObject r = mensaje("Gracias por tu valoración");
				r.add("rating", detalle(l, u).get("rating"));
				return r;
			case "report":
				if (!RAZONES.contains(texto(b, "reason"))) throw new Fallo(500, "Razón no válida");
				guarda("informes", u, l, b);
				return mensaje("Gracias por avisarnos");
			default:
				throw new Fallo(404, "No encontrado");
		}
	}

	static void cuenta(JsonObject l, String k, int d) {
		l.addProperty(k, Math.max(0, (l.has(k) && !l.get(k).isJsonNull() ? l.get(k).getAsLong() : 0) + d));
	}

	void guarda(String donde, JsonObject u, JsonObject l, JsonObject b) {
		if (u != null) b.add("usuario", u.get("id"));
		if (l != null) b.add("inmueble", l.get("id"));
		b.addProperty("fecha", Instant.now().toString());
		datos.getAsJsonArray(donde).add(b);
	}

	JsonObject recomendacion(JsonObject u, JsonObject b) {
		if (!RECOMENDACIONES.contains(texto(b, "type")) || vacio(texto(b, "name"))) throw new Fallo(500, "Recomendación no válida");
		guarda("recomendaciones", u, null, b);
		return mensaje("Recomendación recibida");
	}

	// ---------------------------------------------------------------- detail, edit, delete, create

	JsonObject verDetalle(JsonObject u, String tipo, String id) {
		JsonObject l = inmueble(id);
		if (!tipo.equals(texto(l, "inmueble_type"))) throw new Fallo(500, "Inmueble no encontrado");
		cuenta(l, "times_viewed", 1);
		return detalle(l, u);
	}

	JsonObject delDueno(JsonObject u, String tipo, String id) {
		JsonObject l = inmueble(id);
		if (!tipo.equals(texto(l, "inmueble_type"))) throw new Fallo(500, "Inmueble no encontrado");
		if (!l.has("dueno") || !l.get("dueno").equals(u.get("id"))) throw new Fallo(500, "Ese inmueble no es tuyo");
		return l;
	}

	/** Copies the sent fields into the listing, in the service's forms (whole numbers, urban_status 0..2, show_location 0/2). */
	static void copia(JsonObject b, JsonObject l) {
		for (String k : b.keySet()) {
			if (PROTEGIDOS.contains(k)) continue;
			JsonElement v = b.get(k);
			Double n = numero(v);
			if (k.equals("urban_status") && v.isJsonPrimitive() && n == null) {
				int i = Arrays.asList("URBANIZABLE", "NO_URBANIZABLE", "URBANO").indexOf(v.getAsString());
				v = i < 0 ? JsonNull.INSTANCE : new JsonPrimitive(i);
			} else if (k.equals("show_location") && v.isJsonPrimitive() && n == null) {
				v = new JsonPrimitive("ALL".equals(v.getAsString()) ? 0 : 2);
			} else if (n != null && v.getAsJsonPrimitive().isNumber() && n == Math.rint(n) && Math.abs(n) < 1e15) {
				v = new JsonPrimitive(n.longValue());
			}
			l.add(k, v);
		}
		l.addProperty("updated_on", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
	}

	JsonObject edita(JsonObject u, String tipo, String id, JsonObject b) {
		JsonObject l = delDueno(u, tipo, id);
		if (b.has("inmueble_type") && !TIPOS.contains(texto(b, "inmueble_type"))) throw new Fallo(500, "Tipo de inmueble no válido");
		copia(b, l);
		return detalle(l, u);
	}

	JsonObject borra(JsonObject u, String tipo, String id, JsonObject b) {
		JsonObject l = delDueno(u, tipo, id);
		datos.getAsJsonArray("inmuebles").remove(l);
		for (JsonObject o : lista("usuarios")) o.getAsJsonArray("favs").remove(l.get("id"));
		guarda("bajas", u, l, b);
		return mensaje("Inmueble eliminado");
	}

	JsonObject crea(JsonObject u, JsonObject b) {
		if (!TIPOS.contains(texto(b, "inmueble_type"))) throw new Fallo(500, "Elige el tipo de inmueble");
		if (!b.has("tipo_oferta") || !b.get("tipo_oferta").isJsonPrimitive() || !b.get("tipo_oferta").getAsJsonPrimitive().isBoolean()) throw new Fallo(500, "Elige venta o alquiler");
		JsonObject l = new JsonObject();
		l.addProperty("id", nuevoId("inmuebles"));
		l.add("dueno", u.get("id"));
		l.add("photos", new JsonArray());
		l.add("valoraciones", new JsonObject());
		for (String k : PROTEGIDOS) if (k.startsWith("times_")) l.addProperty(k, 0);
		copia(b, l);
		l.add("created_on", l.get("updated_on"));
		datos.getAsJsonArray("inmuebles").add(l);
		JsonObject r = mensaje("Inmueble publicado");
		r.add("id", l.get("id"));
		return r;
	}

	JsonObject subeFoto(JsonObject u, String inmueble, String nombre, byte[] foto) {
		JsonObject l = inmueble(inmueble);
		delDueno(u, texto(l, "inmueble_type"), inmueble);
		JsonObject r = mensaje(foto == null ? "Sin foto" : "Foto guardada");
		r.add("id", l.get("id"));
		r.add("url", JsonNull.INSTANCE);
		if (foto != null) {
			String ext = nombre != null && nombre.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
			String fichero = "subida" + (subidas.size() + 1) + ext;
			subidas.put(fichero, foto);
			l.getAsJsonArray("photos").add(fichero);
			r.addProperty("url", urlFotos + fichero);
		}
		return r;
	}

	// ---------------------------------------------------------------- search

	static boolean enLista(JsonElement lista, JsonElement valor) {
		if (valor == null || valor.isJsonNull()) return false;
		for (JsonElement e : lista.getAsJsonArray()) if (normal(e.getAsString()).equals(normal(valor.getAsString()))) return true;
		return false;
	}

	static boolean tiene(JsonObject l, String k) {
		if (k.equals("transit_zone")) k = "transfer";
		return cierto(l.get(k));
	}

	/** Whether a listing meets every filter of a search body V_Searches builds. */
	static final List<String> NUMERICAS = Arrays.asList("min_lat", "max_lat", "min_long", "max_long", "max_price", "min_area", "n_rooms", "n_bathrooms");

	static boolean cumple(JsonObject l, JsonObject b) {
		for (String k : b.keySet()) {
			JsonElement v = b.get(k);
			Double n = numero(v);
			if (v.isJsonNull() || (n == null && NUMERICAS.contains(k))) continue;
			switch (k) {
				case "name": break;
				case "tipo_oferta": if (v.getAsBoolean() != l.get("tipo_oferta").getAsBoolean()) return false; break;
				case "inmueble_type": if (!v.getAsString().equals(texto(l, k))) return false; break;
				case "provincias": if (!enLista(v, l.get("provincia"))) return false; break;
				case "municipios": if (!enLista(v, l.get("municipio"))) return false; break;
				case "districts": if (!enLista(v, l.get("district"))) return false; break;
				case "barrios": if (!enLista(v, l.get("barrio"))) return false; break;
				case "postal_codes":
					Double cp = numero(l.get("postal_code"));
					boolean hay = false;
					for (JsonElement e : v.getAsJsonArray()) hay |= cp != null && numero(e) != null && numero(e).equals(cp);
					if (!hay) return false;
					break;
				case "min_lat": case "max_lat": case "min_long": case "max_long":
					Double p = numero(l.get(k.endsWith("lat") ? "position_lat" : "position_long"));
					if (p == null || (k.startsWith("min") ? p < n : p > n)) return false;
					break;
				case "max_price": if (numero(l.get("price")) == null || numero(l.get("price")) > n) return false; break;
				case "min_area": if (numero(l.get("built_area")) == null || numero(l.get("built_area")) < n) return false; break;
				case "n_rooms": case "n_bathrooms": if (numero(l.get(k)) == null || numero(l.get(k)) < n) return false; break;
				case "status": if (!v.getAsString().equals(texto(l, "status"))) return false; break;
				case "since_date":
					int dias = v.getAsString().equals("PAST_WEEK") ? 7 : v.getAsString().equals("PAST_TWO_DAYS") ? 2 : 30;
					if (Instant.parse(texto(l, "created_on")).isBefore(Instant.now().minus(dias, ChronoUnit.DAYS))) return false;
					break;
				case "urbanizable": case "nourbanizable": case "urbano":
					// The three land classes are alternatives: any one chosen matches.
					Double urb = numero(l.get("urban_status"));
					boolean alguna = false;
					for (String c : new String[] {"urbanizable", "nourbanizable", "urbano"}) alguna |= cierto(b.get(c)) && urb != null && urb.intValue() == Arrays.asList("urbanizable", "nourbanizable", "urbano").indexOf(c);
					if (cierto(v) && !alguna) return false;
					break;
				default: if (cierto(v) && !tiene(l, k)) return false;
			}
		}
		return true;
	}

	static Comparator<JsonObject> orden(String por, String sentido) {
		String campo = "price".equals(por) ? "price" : "area".equals(por) ? "built_area" : "published_date".equals(por) ? "created_on" : null;
		Comparator<JsonObject> c = Comparator.comparingLong(l -> l.get("id").getAsLong());
		if (campo == null) return c;
		Comparator<JsonObject> porCampo = campo.equals("created_on") ? Comparator.comparing((JsonObject l) -> texto(l, campo))
				: Comparator.comparingDouble((JsonObject l) -> numero(l.get(campo)) == null ? Double.MAX_VALUE : numero(l.get(campo)));
		return ("desc".equals(sentido) ? porCampo.reversed() : porCampo).thenComparing(c);
	}

	/** One page of listings: next_page, pages, prev_page, total_objects, objects. */
	JsonObject pagina(List<JsonObject> ls, Map<String, String> q, JsonObject u) {
		ls.sort(orden(q.get("order_by"), q.get("order")));
		int pagina = 1;
		try { pagina = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1"))); } catch (NumberFormatException e) { }
		int paginas = Math.max(1, (ls.size() + POR_PAGINA - 1) / POR_PAGINA);
		int desde = Math.min(ls.size(), (pagina - 1) * POR_PAGINA);
		JsonObject r = objetos(ls.subList(desde, Math.min(ls.size(), desde + POR_PAGINA)), u);
		r.add("next_page", pagina < paginas ? new JsonPrimitive(pagina + 1) : JsonNull.INSTANCE);
		r.addProperty("pages", paginas);
		r.add("prev_page", pagina > 1 ? new JsonPrimitive(pagina - 1) : JsonNull.INSTANCE);
		r.addProperty("total_objects", ls.size());
		return r;
	}

	JsonObject busca(JsonObject u, JsonObject b, Map<String, String> q) {
		List<JsonObject> ls = lista("inmuebles");
		ls.removeIf(l -> !cumple(l, b));
		return pagina(ls, q, u);
	}

	JsonObject delAgencia(JsonObject u, String id, Map<String, String> q) {
		List<JsonObject> ls = lista("inmuebles");
		ls.removeIf(l -> !l.has("id_agencia") || !l.get("id_agencia").getAsString().equals(id));
		if (ls.isEmpty() && lista("agencias").stream().noneMatch(a -> a.get("id").getAsString().equals(id))) throw new Fallo(500, "Agencia no encontrada");
		return pagina(ls, q, u);
	}

	// ---------------------------------------------------------------- saved searches

	static JsonObject busqueda(JsonObject s) {
		JsonObject o = new JsonObject();
		o.add("id", s.get("id"));
		o.add("name", nulo(s.get("name")));
		for (String k : CLAVES_BUSQUEDA.split(" ")) o.add(k, nulo(s.get(k)));
		return o;
	}

	JsonObject busquedas(JsonObject u) {
		JsonArray arr = new JsonArray();
		for (JsonElement s : u.getAsJsonArray("busquedas")) arr.add(busqueda(s.getAsJsonObject()));
		JsonObject r = new JsonObject();
		r.add("objects", arr);
		return r;
	}

	JsonObject guardaBusqueda(JsonObject u, JsonObject b) {
		if (vacio(texto(b, "name"))) throw new Fallo(500, "Ponle un nombre a la búsqueda");
		if (!TIPOS.contains(texto(b, "inmueble_type"))) throw new Fallo(500, "Elige el tipo de inmueble");
		long id = 0;
		for (JsonObject o : lista("usuarios")) for (JsonElement s : o.getAsJsonArray("busquedas")) id = Math.max(id, s.getAsJsonObject().get("id").getAsLong());
		b.addProperty("id", id + 1);
		u.getAsJsonArray("busquedas").add(b);
		return busqueda(b);
	}

	JsonObject suBusqueda(JsonObject u, String id) {
		for (JsonElement s : u.getAsJsonArray("busquedas")) if (s.getAsJsonObject().get("id").getAsString().equals(id)) return s.getAsJsonObject();
		throw new Fallo(404, "Búsqueda no encontrada");
	}

	JsonObject renombra(JsonObject u, String id, JsonObject b) {
		JsonObject s = suBusqueda(u, id);
		if (vacio(texto(b, "name"))) throw new Fallo(500, "Ponle un nombre a la búsqueda");
		s.addProperty("name", texto(b, "name"));
		return busqueda(s);
	}

	JsonObject borraBusqueda(JsonObject u, String id) {
		u.getAsJsonArray("busquedas").remove(suBusqueda(u, id));
		return mensaje("Búsqueda eliminada");
	}

	// ---------------------------------------------------------------- discover: plans and places

	List<JsonObject> deCiudad(String nombre, int ciudad) {
		List<JsonObject> r = lista(nombre);
		r.removeIf(o -> o.get("container").getAsInt() != ciudad);
		return r;
	}

	JsonObject sitio(JsonObject s) {
		JsonObject o = new JsonObject();
		for (String k : new String[] {"id", "container", "type", "name", "address", "description", "position_lat", "position_long"}) o.add(k, nulo(s.get(k)));
		o.add("photos", fotos(s.get("photos")));
		JsonArray cs = s.getAsJsonArray("comments");
		double suma = 0;
		for (JsonElement c : cs) suma += c.getAsJsonObject().get("rating").getAsDouble();
		o.add("rating", cs.size() == 0 ? JsonNull.INSTANCE : new JsonPrimitive(Math.round(suma / cs.size())));
		o.addProperty("n_comments", cs.size());
		return o;
	}

	JsonObject plan(JsonObject p) {
		JsonObject o = new JsonObject();
		for (String k : new String[] {"id", "container", "type", "name", "description"}) o.add(k, nulo(p.get(k)));
		o.add("photos", fotos(p.get("photos")));
		o.add("sitios", sitiosDe(p).get("objects"));
		return o;
	}

	JsonObject sitiosDe(JsonObject p) {
		JsonArray arr = new JsonArray();
		for (JsonElement id : p.getAsJsonArray("sitios")) {
			JsonObject s = porId("lugares", id.getAsLong());
			if (s != null) arr.add(sitio(s));
		}
		JsonObject r = new JsonObject();
		r.add("objects", arr);
		return r;
	}

	static int ciudad(Map<String, String> q) {
		try { return Integer.parseInt(q.getOrDefault("container", "1")); } catch (NumberFormatException e) { return 1; }
	}

	JsonObject planesYSitios(Map<String, String> q, boolean planes, boolean sitios) {
		JsonObject r = new JsonObject();
		JsonArray arr = new JsonArray();
		if (planes) {
			for (JsonObject p : deCiudad("planes", ciudad(q))) arr.add(plan(p));
			r.add(sitios ? "planes" : "objects", arr);
		}
		if (sitios) {
			arr = new JsonArray();
			for (JsonObject s : deCiudad("lugares", ciudad(q))) arr.add(sitio(s));
			r.add(planes ? "sitios" : "objects", arr);
		}
		return r;
	}

	JsonObject uno(String nombre, String id) {
		JsonObject o = null;
		try { o = porId(nombre, Long.parseLong(id)); } catch (NumberFormatException e) { }
		if (o == null) throw new Fallo(500, nombre.equals("planes") ? "Plan no encontrado" : "Lugar no encontrado");
		return o;
	}

	JsonObject comentarios(String id) {
		JsonArray arr = new JsonArray();
		int n = 0;
		for (JsonElement c : uno("lugares", id).getAsJsonArray("comments")) {
			JsonObject o = c.getAsJsonObject().deepCopy();
			o.addProperty("id", ++n);
			arr.add(o);
		}
		JsonObject r = new JsonObject();
		r.add("objects", arr);
		return r;
	}
}
