/*
 * Stand-in for the app's REST web service (R.string.host http://localhost:8321/ and the R.string.ep_*
 * paths): a small working replacement on the JDK's com.sun.net.httpserver with Gson. It keeps its data
 * in memory (Almacen, loaded from stubs/server/datos.json at each start) and serves the placeholder
 * photos of stubs/server/fotos and the uploaded ones at /fotos/<file>.
 * Run: java -cp <classes>:<gson.jar> servidor.Servidor [port] (default 8321); tests call start(port)/stop().
 * The data folder is stubs/server under the working directory, or the system property servidor.dir.
 */
package servidor;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Servidor {

	private static HttpServer servidor;
	private static ExecutorService hilos;
	private static Almacen almacen;
	private static Path carpeta;

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8321);
		System.out.println("Servidor en http://localhost:" + servidor.getAddress().getPort() + "/");
	}

	/**
	 * Starts the service with fresh data from datos.json. A running one is stopped first, also one
	 * that another Robolectric sandbox of this JVM started: each sandbox loads its own Servidor, so
	 * the one that runs leaves its stop among the system properties.
	 */
	public static synchronized void start(int port) throws Exception {
		stop();
		Object otro = System.getProperties().get(Servidor.class.getName());
		if (otro instanceof Runnable) ((Runnable) otro).run();
		carpeta = Paths.get(System.getProperty("servidor.dir", "stubs/server"));
		almacen = new Almacen(carpeta.resolve("datos.json"), "http://localhost:" + port + "/fotos/");
		servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		servidor.createContext("/", Servidor::atiende);
		hilos = Executors.newCachedThreadPool();
		servidor.setExecutor(hilos);
		servidor.start();
		System.getProperties().put(Servidor.class.getName(), (Runnable) Servidor::stop);
	}

	public static synchronized void stop() {
		if (servidor != null) {
			servidor.stop(0);
			hilos.shutdownNow();
			servidor = null;
		}
	}

	/** The store's data as it stands (users, inmuebles, ... and what was sent: contactos, informes, recomendaciones, ayudas, bajas, recordatorios). */
	public static JsonObject datos() {
		return almacen.datos;
	}

	private static void atiende(HttpExchange ex) throws IOException {
		int codigo = 200;
		JsonElement respuesta;
		try {
			String ruta = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
			byte[] cuerpo = ex.getRequestBody().readAllBytes();
			if (ruta.startsWith("fotos/")) {
				foto(ex, ruta.substring(6));
				return;
			}
			String auth = ex.getRequestHeaders().getFirst("Authorization");
			String token = auth != null && auth.startsWith("Token ") ? auth.substring(6).trim() : null;
			String tipo = ex.getRequestHeaders().getFirst("Content-Type");
			synchronized (almacen) {
				respuesta = ruta(ex.getRequestMethod(), ruta.split("/"), consulta(ex.getRequestURI().getRawQuery()), cuerpo, tipo, token);
			}
			if (ex.getRequestMethod().equals("POST") && respuesta.getAsJsonObject().has("id")) codigo = 201;
		} catch (Almacen.Fallo f) {
			codigo = f.codigo;
			respuesta = error(f.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			codigo = 500;
			respuesta = error("Error del servidor: " + e);
		}
		envia(ex, codigo, "application/json; charset=utf-8", new GsonBuilder().serializeNulls().create().toJson(respuesta).getBytes(StandardCharsets.UTF_8));
	}

	private static JsonObject error(String texto) {
		JsonObject o = new JsonObject();
		o.addProperty("error", texto);
		return o;
	}

	private static JsonElement ruta(String metodo, String[] p, Map<String, String> q, byte[] cuerpo, String tipo, String token) {
		if (p.length < 2 || !p[0].equals("api")) throw new Almacen.Fallo(404, "No encontrado");
		String ep = p[1] + (p.length > 2 ? "/" + p[2] : "");
		if (ep.equals("users/register")) return almacen.registro(json(cuerpo));
		if (ep.equals("users/login")) return almacen.login(json(cuerpo));
		if (ep.equals("users/forgot")) return almacen.olvido(json(cuerpo));
		JsonObject u = almacen.usuario(token);
		String id = p.length > 2 ? p[2] : "";
		switch (p[1]) {
			case "users":
				if (ep.equals("users/me")) return almacen.editaUsuario(u, json(cuerpo));
				break;
			case "home": return almacen.home(u);
			case "inmueble": if (p.length == 4) return almacen.accion(u, id, p[3], json(cuerpo)); break;
			case "detail":
				if (p.length != 4) break;
				if (metodo.equals("GET")) return almacen.verDetalle(u, p[2], p[3]);
				if (metodo.equals("PATCH")) return almacen.edita(u, p[2], p[3], json(cuerpo));
				return almacen.borra(u, p[2], p[3], json(cuerpo));
			case "inmuebles": return metodo.equals("GET") ? almacen.objetos(almacen.propios(u), u) : almacen.crea(u, json(cuerpo));
			case "upload": return subida(u, cuerpo, tipo);
			case "favs": return almacen.objetos(almacen.favoritos(u), u);
			case "searches": return almacen.busquedas(u);
			case "search":
				if (p.length == 2) return almacen.busca(u, json(cuerpo), q);
				if (id.equals("save")) return almacen.guardaBusqueda(u, json(cuerpo));
				if (metodo.equals("DELETE")) return almacen.borraBusqueda(u, id);
				return almacen.renombra(u, id, json(cuerpo));
			case "agencia": if (p.length == 4) return almacen.delAgencia(u, id, q); break;
			case "descubre": return almacen.planesYSitios(q, true, true);
			case "planes": return almacen.planesYSitios(q, true, false);
			case "lugares": return almacen.planesYSitios(q, false, true);
			case "plan":
				if (p.length == 3) return almacen.plan(almacen.uno("planes", id));
				if (p.length == 4) return almacen.sitiosDe(almacen.uno("planes", id));
				break;
			case "lugar":
				if (p.length == 3) return almacen.sitio(almacen.uno("lugares", id));
				if (p.length == 4) return almacen.comentarios(id);
				break;
			case "recommendation": return almacen.recomendacion(u, json(cuerpo));
			case "ayuda": return almacen.ayuda(u, json(cuerpo));
		}
		throw new Almacen.Fallo(404, "No encontrado");
	}

	private static JsonObject json(byte[] cuerpo) {
		String s = new String(cuerpo, StandardCharsets.UTF_8).trim();
		try {
			return s.isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new Almacen.Fallo(500, "JSON no válido");
		}
	}

	private static Map<String, String> consulta(String q) {
		Map<String, String> r = new HashMap<>();
		if (q != null) for (String par : q.split("&")) {
			int i = par.indexOf('=');
			if (i > 0) r.put(URLDecoder.decode(par.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
		}
		return r;
	}

	/** Reads the multipart parts "inmueble" (text) and "photo" (file) that PeticionPhoto sends. */
	private static JsonElement subida(JsonObject u, byte[] cuerpo, String tipo) {
		int b = tipo == null ? -1 : tipo.indexOf("boundary=");
		if (b < 0) throw new Almacen.Fallo(500, "Se esperaba multipart/form-data");
		byte[] limite = ("--" + tipo.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
		String inmueble = null, nombre = null;
		byte[] foto = null;
		int i = busca(cuerpo, limite, 0);
		while (i >= 0) {
			int cab = i + limite.length + 2;
			int fin = busca(cuerpo, limite, cab);
			int datos = busca(cuerpo, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), cab);
			if (fin < 0 || datos < 0 || datos > fin) break;
			String cabeceras = new String(cuerpo, cab, datos - cab, StandardCharsets.UTF_8);
			byte[] valor = java.util.Arrays.copyOfRange(cuerpo, datos + 4, fin - 2);
			if (cabeceras.contains("name=\"inmueble\"")) inmueble = new String(valor, StandardCharsets.UTF_8).trim();
			if (cabeceras.contains("name=\"photo\"")) {
				foto = valor;
				int f = cabeceras.indexOf("filename=\"");
				if (f >= 0) nombre = cabeceras.substring(f + 10, cabeceras.indexOf('"', f + 10));
			}
			i = fin;
		}
		if (inmueble == null) throw new Almacen.Fallo(500, "Falta el inmueble");
		return almacen.subeFoto(u, inmueble, nombre, foto);
	}

	private static int busca(byte[] en, byte[] que, int desde) {
		fuera:
		for (int i = desde; i <= en.length - que.length; i++) {
			for (int j = 0; j < que.length; j++) if (en[i + j] != que[j]) continue fuera;
			return i;
		}
		return -1;
	}

	private static void foto(HttpExchange ex, String nombre) throws IOException {
		byte[] datos;
		synchronized (almacen) {
			datos = almacen.subidas.get(nombre);
		}
		Path f = carpeta.resolve("fotos").resolve(nombre);
		if (datos == null && !nombre.contains("/") && !nombre.contains("..") && Files.isRegularFile(f)) datos = Files.readAllBytes(f);
		if (datos == null) {
			envia(ex, 404, "application/json; charset=utf-8", "{\"error\":\"Foto no encontrada\"}".getBytes(StandardCharsets.UTF_8));
		} else {
			envia(ex, 200, nombre.endsWith(".png") ? "image/png" : "image/jpeg", datos);
		}
	}

	private static void envia(HttpExchange ex, int codigo, String tipo, byte[] datos) throws IOException {
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.sendResponseHeaders(codigo, datos.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(datos);
		}
	}
}
