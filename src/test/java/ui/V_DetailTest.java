/*
 * Tests drive V_Detail under Robolectric against the data returned by Servidor.datos(), checking
 * both the views it fills and the records its actions write back into that data. abre stores the
 * preferences V_Detail reads, builds the activity and then waits in espera until the reference
 * label shows the requested id, which marks the listing as loaded; nearly every test starts there.
 * The static helpers read back a listing record, a drawable's resource name, dialog texts or the
 * lit stars, and V_EditarTest reuses espera. Each test then presses a control and checks a toast,
 * a started intent, a dialog or a counter in the listing's record.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import es.solbemex.and.R;
import servidor.Servidor;
import util.CommonSingleton;

/** V_Detail with the stand-in service: what it shows and what each of its actions sends. */
@RunWith(RobolectricTestRunner.class)
public class V_DetailTest {

	/** Opens a listing as the lists do (prefs + is_faved) and waits for its detail. */
	static V_Detail abre(String tipo, int id) {
		// A session must exist before the activity is created: abreElEnlaceCompartido shows that
		// V_Detail without one sends the user to V_Login instead.
		Pruebas.sesionAna();
		// commit writes synchronously, so the type and id are already stored when V_Detail's
		// onCreate reads them; with is_faved 0 the heart starts off and a press adds a favourite
		// (see favoritoCompartirYLlamar).
		CommonSingleton.getInstance().pref.edit().putString("detail_tipo_inmueble", tipo).putString("detail_id", "" + id).commit();
		// setup runs create, start and resume; the detail still arrives later, so the activity is
		// passed to espera before any view is read.
		return espera(Robolectric.buildActivity(V_Detail.class, new Intent().putExtra("is_faved", 0)).setup().get(), id);
	}

	static V_Detail espera(V_Detail a, int id) {
		// Polls until the reference label reads "Ref: AH-" plus the id, for example "Ref: AH-25"
		// for id 25, which the tests take as the sign that this listing, and not a previous one,
		// is on screen.
		Pruebas.espera(() -> a.treferencia.getText().toString().equals("Ref: AH-" + id));
		return a;
	}

	static JsonObject inmueble(int id) {
		// Linear scan over the listings; Gson returns the JsonObject held in the array, so reads
		// made after an action see what the activity wrote. Returns null when no listing has the
		// id.
		for (JsonElement e : Servidor.datos().getAsJsonArray("inmuebles")) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
		return null;
	}

	static int cuenta(int id, String k) {
		// An absent id or key makes this throw a NullPointerException rather than return 0.
		return inmueble(id).get(k).getAsInt();
	}

	static String recurso(android.graphics.drawable.Drawable d) {
		// Maps a drawable back to the entry name of the resource it was created from, so
		// assertions compare names such as icon_estrella_on instead of numeric ids; this only
		// works for drawables loaded from a resource.
		return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(shadowOf(d).getCreatedFromResId());
	}

	static String texto(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	static void escribe(Dialog d, int id, String s) {
		((EditText) d.findViewById(id)).setText(s);
	}

	static int estrellas(V_Detail a) {
		int n = 0;
		// Counts the lit stars among the five views, giving a value from 0 to 5.
		for (ImageView i : new ImageView[] {a.iestrella0, a.iestrella1, a.iestrella2, a.iestrella3, a.iestrella4}) if (recurso(i.getDrawable()).equals("icon_estrella_on")) n++;
		return n;
	}

	static int tipoMapa(GoogleMap m) throws Exception {
		// The map type is read from the declared field tipo by reflection, because the test has to
		// check which type the plano and atlas buttons set.
		Field f = GoogleMap.class.getDeclaredField("tipo");
		f.setAccessible(true);
		return f.getInt(m);
	}

	/** The last dialog once it holds the view id (a confirmation after the loading dialog). */
	static Dialog dialogoCon(int id) {
		// Requiring the view id as well as isShowing keeps a dialog that is open but lacks the
		// button, such as the loading dialog, from being returned too early.
		Pruebas.espera(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	static String textos(TextView... ts) {
		StringBuilder r = new StringBuilder();
		// Every text is followed by '|', so an empty text still leaves its separator and later
		// fields keep their positions in the expected string.
		for (TextView t : ts) r.append(t.getText()).append('|');
		return r.toString();
	}

	@Test
	public void muestraElInmueble() throws Exception {
		V_Detail a = abre("vivienda", 1);
		// Both the published and updated lines are expected to show the first ten characters of
		// created_on.
		String fecha = inmueble(1).get("created_on").getAsString().substring(0, 10);
		// The price is formatted with the default locale's integer grouping, so the expected text
		// matches however the test JVM formats 450000.
		assertEquals(NumberFormat.getIntegerInstance().format(450000) + "€ |en venta|Piso luminoso en Sol|2|Ana García|x3|x2|95 m|C|Calle Preciados 12|28013 Centro|"
				+ "41 visitas|3 favoritos|2 compartidos|2 contactos|Publicado el " + fecha + "|Actualizado el " + fecha + "|",
				textos(a.tprecio, a.ttipo, a.tdescripcion, a.tcamara, a.tcontacto, a.thabita, a.tbano, a.tmetros, a.tcertificadonum, a.tdireccion0,
						a.tdireccion1, a.tvisitas, a.tfavoritos, a.tcompartidos, a.tcontactos, a.tpublicado, a.tactualizado));
		assertTrue(a.tdesc2.getText().toString().startsWith("Piso exterior de tres dormitorios"));
		assertEquals(2, a.innerLayCarrusel.getChildCount());
		assertEquals(View.GONE, a.treferencia2.getVisibility());
		assertEquals(4, estrellas(a));
		assertEquals(8, a.innerLayInteresen.getChildCount());
		// the map's snapshot in the static map; plano/atlas switch the map type
		assertTrue(a.imageViewStaticMap.getDrawable() instanceof BitmapDrawable);
		// These map buttons react to ACTION_DOWN, not to a click, so the touch is dispatched
		// directly.
		Pruebas.pulsa(a.batlas, MotionEvent.ACTION_DOWN);
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, tipoMapa(a.map));
		assertEquals("icon_atlas_on", recurso(a.batlas.getBackground()));
		Pruebas.pulsa(a.bplano, MotionEvent.ACTION_DOWN);
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, tipoMapa(a.map));
		assertEquals("icon_plano_on", recurso(a.bplano.getBackground()));
	}

	/** Rooms/baths/area shown (#hbm), then the feature icons, or with "+N" every feature of the features dialog. */
	static String rasgos(String tipo, int id) {
		V_Detail a = abre(tipo, id);
		TreeSet<String> r = new TreeSet<>();
		// Builds a key of "#" followed by h, b and m for each of rooms, baths and area that is
		// shown: a listing showing only area gives "#m", and one showing none gives "#".
		r.add("#" + (a.thabita.isShown() ? "h" : "") + (a.tbano.isShown() ? "b" : "") + (a.tmetros.isShown() ? "m" : ""));
		// When the "+N" label is visible, every feature is read from the dialog's grid, and N must
		// equal the grid count minus the five inline icons; otherwise only the inline icons that
		// are shown are collected.
		if (a.tmascar.isShown()) {
			Pruebas.toca(a.tmascar);
			GridView g = ShadowDialog.getLatestDialog().findViewById(R.id.cargrid);
			assertEquals("+" + (g.getAdapter().getCount() - 5), a.tmascar.getText().toString());
			for (int i = 0; i < g.getAdapter().getCount(); i++) {
				// getView with a null convertView builds each cell fresh, so every adapter row is
				// read even if the grid never laid it out.
				View celda = g.getAdapter().getView(i, null, g);
				r.add(recurso(((ImageView) celda.findViewById(R.id.icar)).getDrawable()) + "=" + ((TextView) celda.findViewById(R.id.tcaract)).getText());
			}
		} else for (ImageView i : new ImageView[] {a.icar0, a.icar1, a.icar2, a.icar3, a.icar4}) if (i.isShown()) r.add(recurso(i.getDrawable()));
		// The TreeSet fixes the order, and "#" sorts before any "icon_" name. Removing "_off"
		// makes off-state icons compare under their bare name.
		return r.toString().replace("_off", "");
	}

	@Test
	public void rasgosDeCadaTipo() {
		// Listing types differ in what they show: an oficina hides rooms ("#bm"), a garaje shows
		// none of the three, and an edificio or terreno shows only area.
		assertEquals("[#hbm, icon_balcony, icon_elevator, icon_exterior]", rasgos("vivienda", 1));
		assertEquals("[#hbm, icon_air_cooler=Aire acondicionado, icon_elevator=Ascensor, icon_equiped=Amueblado, icon_exterior=Exterior, "
				+ "icon_heating=Calefacción, icon_kitchen_equiped=Cocina equipada, icon_pet_allowed=Admite mascotas]", rasgos("vivienda", 5));
		assertEquals("[#bm, icon_air_cooler=Aire acondicionado, icon_diafana=Diáfana, icon_elevator=Ascensor, icon_exterior=Exterior, "
				+ "icon_heating=Calefacción, icon_security_cameras=Cámaras de seguridad]", rasgos("oficina", 7));
		assertEquals("[#bm, icon_cnave, icon_heating, icon_smoke_drain, icon_street_faced, icon_transfer]", rasgos("nave", 9));
		assertEquals("[#, icon_automatic_door, icon_covered_park, icon_security_cameras, icon_small_car]", rasgos("garaje", 11));
		assertEquals("[#m, icon_bank]", rasgos("edificio", 13));
		assertEquals("[#m, icon_bank, icon_urbanizable]", rasgos("terreno", 15));
	}

	@Test
	public void favoritoCompartirYLlamar() {
		V_Detail a = abre("vivienda", 1);
		// The heart reacts to ACTION_DOWN; the toast appearing marks the request as done.
		Pruebas.pulsa(a.bfav, MotionEvent.ACTION_DOWN);
		Pruebas.espera(() -> "Añadido a favoritos".equals(ShadowToast.getTextOfLatestToast()));
		// times_faved goes from 3, shown on load as "3 favoritos", to 4.
		assertEquals(4, cuenta(1, "times_faved"));
		assertEquals("icon_corazon_on", recurso(a.bfav.getBackground()));
		Pruebas.pulsa(a.bshare, MotionEvent.ACTION_DOWN);
		// A single press both raises times_shared from 2 to 3 and starts the send intent; the test
		// waits for both because either may land after the press returns.
		Pruebas.espera(() -> cuenta(1, "times_shared") == 3 && shadowOf(a).peekNextStartedActivity() != null);
		Intent envio = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals("Mira esta vivienda que he encontrado con CasaFinder: Piso luminoso en Sol " + NumberFormat.getIntegerInstance().format(450000)
				+ " € en venta http://www.casafinder.example/app?tipo=vivienda&id=1", envio.getStringExtra(Intent.EXTRA_TEXT));
		// EXTRA_STREAM carries the picture attached to the shared text.
		assertNotNull(envio.getParcelableExtra(Intent.EXTRA_STREAM));
		// a scroll that starts on the call button places no call; the call goes on release
		Pruebas.pulsa(a.bllamarfin, MotionEvent.ACTION_DOWN);
		// ACTION_DOWN alone must start nothing, so a scroll that begins on the button places no
		// call.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		Pruebas.pulsa(a.bllamarfin, MotionEvent.ACTION_UP);
		Intent llamada = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, llamada.getAction());
		assertEquals("tel:600111222", llamada.getDataString());
		// The call also raises times_phoned to 2.
		Pruebas.espera(() -> cuenta(1, "times_phoned") == 2);
		// without a photo the placeholder picture goes with the text
		V_Detail b = abre("oficina", 25);
		Pruebas.pulsa(b.bshare, MotionEvent.ACTION_DOWN);
		envio = shadowOf(b).getNextStartedActivity();
		assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).endsWith(" http://www.listings.example/app?tipo=oficina&id=25"));
		assertNotNull(envio.getParcelableExtra(Intent.EXTRA_STREAM));
		// a listing with no phone only says so
		Pruebas.toca(b.bllamar);
		assertEquals("El anunciante no ha facilitado su número de teléfono", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(b).getNextStartedActivity());
	}

	static Dialog contacto(V_Detail a) {
		// The contact dialog opens on ACTION_DOWN; checking its title makes a wrong dialog fail
		// here rather than in a later step.
		Pruebas.pulsa(a.bcorreo, MotionEvent.ACTION_DOWN);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("¡QUIERO SABER MÁS!", texto(d, R.id.ttitulo));
		return d;
	}

	@Test
	public void pideInformacion() {
		V_Detail a = abre("vivienda", 1);
		// The surname and phone are stored before the dialog opens; the stored contact then
		// carries the full name and this phone even though the test types only the message.
		CommonSingleton.getInstance().pref.edit().putString("surname", "García").putString("phone_number", "600111222").commit();
		Dialog d = contacto(a);
		Pruebas.toca(d.findViewById(R.id.bopcion1));
		escribe(d, R.id.edetalle, "¿Se puede ver el sábado?");
		Pruebas.toca(d.findViewById(R.id.benviar));
		Dialog ok = dialogoCon(R.id.baceptar);
		assertEquals("¡Tu mensaje se ha enviado \n con éxito!", texto(ok, R.id.ttitulo));
		// times_mailed rises to 2 once the contact is recorded.
		Pruebas.espera(() -> cuenta(1, "times_mailed") == 2);
		JsonObject c = Servidor.datos().getAsJsonArray("contactos").get(0).getAsJsonObject();
		assertEquals(Arrays.asList("Ana García", "600111222", "ana@correo.es", "¿Se puede ver el sábado?", "false", "1"), Arrays.asList(c.get("name").getAsString(),
				c.get("phone_number").getAsString(), c.get("email").getAsString(), c.get("content").getAsString(), c.get("interested").toString(), c.get("inmueble").toString()));
	}

	@Test
	public void compruebaElFormularioDeContacto() {
		V_Detail a = abre("vivienda", 1);
		// Each row gives the option flag, name, phone, email, message and the expected toast; an
		// empty first cell leaves the option unselected. The rows follow the order in which the
		// form is checked: option, each empty field, email format, then phone length, with both 5
		// and 13 digits rejected.
		String[][] casos = {
				{"", "Ana", "600111222", "ana@correo.es", "Hola", "Selecciona el tipo de información"},
				{"0", "", "600111222", "ana@correo.es", "Hola", "Introduce tu nombre"},
				{"0", "Ana", "", "ana@correo.es", "Hola", "Introduce tu teléfono"},
				{"0", "Ana", "600111222", "", "Hola", "Introduce tu email"},
				{"0", "Ana", "600111222", "ana@correo.es", "", "Introduce algún mensaje"},
				{"0", "Ana", "600111222", "ana@correo", "Hola", "El email es inválido"},
				{"0", "Ana", "60011", "ana@correo.es", "Hola", "El número de teléfono no es válido"},
				{"0", "Ana", "6001112223334", "ana@correo.es", "Hola", "El número de teléfono no es válido"}};
		for (String[] c : casos) {
			Dialog d = contacto(a);
			if (!c[0].isEmpty()) Pruebas.toca(d.findViewById(R.id.bopcion0));
			escribe(d, R.id.enombre, c[1]);
			escribe(d, R.id.etelefono, c[2]);
			escribe(d, R.id.email, c[3]);
			escribe(d, R.id.edetalle, c[4]);
			Pruebas.toca(d.findViewById(R.id.benviar));
			assertEquals(c[5], ShadowToast.getTextOfLatestToast());
			// A rejected form keeps the dialog open; dismissing it makes the next contacto call
			// return a freshly opened dialog.
			assertTrue(d.isShowing());
			d.dismiss();
		}
		// None of the rejected attempts may record a contact.
		assertEquals(0, Servidor.datos().getAsJsonArray("contactos").size());
	}

	@Test
	public void informaDeUnError() {
		V_Detail a = abre("vivienda", 1);
		// Button i is expected to send razones[i], so the two arrays must stay in the same order.
		String[] razones = {"ALREADY_SOLD", "WRONG_ADDRESS", "FRAUDULENT_PHOTOS", "POSSIBLE_FRAUD", "INCORRECT_PRICE", "OTHER_REASON"};
		int[] botones = {R.id.bopcion0, R.id.bopcion1, R.id.bopcion2, R.id.bopcion3, R.id.bopcion4, R.id.bopcion5};
		for (int i = 0; i < 6; i++) {
			Pruebas.toca(a.terror);
			Dialog d = ShadowDialog.getLatestDialog();
			assertEquals("¡HAY UN ERROR EN ESTE ANUNCIO!", texto(d, R.id.ttitulo));
			Pruebas.toca(d.findViewById(botones[i]));
			escribe(d, R.id.edetalle, "Motivo " + i);
			Pruebas.toca(d.findViewById(R.id.benviar));
			assertEquals("¡Tu error se ha enviado \n con éxito!", texto(dialogoCon(R.id.baceptar), R.id.ttitulo));
			JsonArray informes = Servidor.datos().getAsJsonArray("informes");
			// Reports accumulate, one more on each pass through the loop.
			assertEquals(i + 1, informes.size());
			assertEquals(razones[i], informes.get(i).getAsJsonObject().get("reason").getAsString());
			assertEquals("Motivo " + i, informes.get(i).getAsJsonObject().get("error_description").getAsString());
			// Closing the confirmation before the next pass keeps the next tap on terror from
			// being hidden behind it.
			Pruebas.toca(ShadowDialog.getLatestDialog().findViewById(R.id.baceptar));
		}
	}

	@Test
	public void evaluaElInmueble() {
		V_Detail a = abre("vivienda", 1);
		assertEquals(4, estrellas(a));
		Pruebas.pulsa(a.bevaluar, MotionEvent.ACTION_DOWN);
		Dialog d = ShadowDialog.getLatestDialog();
		// Touches the first star of the first two rows and the fifth star of the third row, which
		// gives the 1, 1 and 5 used in the average below.
		for (int estrella : new int[] {R.id.iestrella00, R.id.iestrella10, R.id.iestrella24}) Pruebas.pulsa(d.findViewById(estrella), MotionEvent.ACTION_DOWN);
		Pruebas.toca(d.findViewById(R.id.bevaluar));
		Dialog ok = dialogoCon(R.id.baceptar);
		assertEquals("¡Tu evaluación se ha registrado \n con éxito!", texto(ok, R.id.ttitulo));
		// (1*2 + 1*2 + 5*2) / 3 = 4, averaged with the 8 already given: 6, three stars
		assertEquals(4, inmueble(1).getAsJsonObject("valoraciones").get("1").getAsInt());
		Pruebas.toca(ok.findViewById(R.id.baceptar));
		// Accepting the confirmation is what lets the stars refresh, so the test waits for the new
		// count of three.
		Pruebas.espera(() -> estrellas(a) == 3);
	}

	@Test
	public void recomiendaUnLugar() {
		V_Detail a = abre("vivienda", 1);
		Pruebas.pulsa(a.bdescubre, MotionEvent.ACTION_DOWN);
		Dialog d = ShadowDialog.getLatestDialog();
		// Option 2 is recorded with the type CULTURE, as the assertion below checks.
		Pruebas.toca(d.findViewById(R.id.bopcion2));
		escribe(d, R.id.enombre, "Museo del Prado");
		escribe(d, R.id.edireccion, "Paseo del Prado s/n");
		escribe(d, R.id.egusta, "Las Meninas");
		Pruebas.toca(d.findViewById(R.id.brecomendar));
		assertTrue(texto(dialogoCon(R.id.baceptar), R.id.ttitulo).startsWith("¡Tu recomendación se ha enviado con éxito!"));
		JsonObject r = Servidor.datos().getAsJsonArray("recomendaciones").get(0).getAsJsonObject();
		assertEquals(Arrays.asList("CULTURE", "Museo del Prado", "Paseo del Prado s/n", "Las Meninas"),
				Arrays.asList(r.get("type").getAsString(), r.get("name").getAsString(), r.get("address").getAsString(), r.get("reason").getAsString()));
	}

	@Test
	public void abreLaUbicacionYComoLlegar() {
		V_Detail a = abre("vivienda", 1);
		// Tapping the static map opens V_Ubicacion with the address, coordinates, name and price
		// as extras.
		Pruebas.toca(a.imageViewStaticMap);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(V_Ubicacion.class.getName(), i.getComponent().getClassName());
		assertEquals("Calle Preciados 12|28013 Centro|40.418,-3.706|Piso luminoso en Sol|" + NumberFormat.getIntegerInstance().format(450000) + " € en venta",
				i.getStringExtra("calle") + "|" + i.getStringExtra("zona") + "|" + i.getDoubleExtra("lat", 0) + "," + i.getDoubleExtra("lon", 0) + "|"
						+ i.getStringExtra("nombre_inmueble") + "|" + i.getStringExtra("precio_inmueble"));
		// "Cómo llegar" with no maps app offers to install one
		Pruebas.pulsa(a.bmapa, MotionEvent.ACTION_DOWN);
		// No maps package is installed in the Robolectric package manager, so the activity offers
		// to install one instead of routing.
		AlertDialog instala = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Porfavor instala Google Maps", shadowOf(instala).getMessage().toString());
		instala.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button finishes V_Detail and opens the store page of the maps package.
		Pruebas.espera(a::isFinishing);
		assertEquals("market://details?id=com.google.android.apps.maps", shadowOf(a).getNextStartedActivity().getDataString());
		// and with one, opens it at the listing
		V_Detail b = abre("vivienda", 1);
		PackageInfo mapas = new PackageInfo();
		mapas.packageName = "com.google.android.apps.maps";
		mapas.applicationInfo = new ApplicationInfo();
		mapas.applicationInfo.packageName = mapas.packageName;
		// Registering the package makes the activity's check for it succeed on the second
		// instance.
		shadowOf(b.getPackageManager()).installPackage(mapas);
		Pruebas.pulsa(b.bmapa, MotionEvent.ACTION_DOWN);
		Intent m = shadowOf(b).getNextStartedActivity();
		// The geo URI repeats the coordinates with six decimals and puts the listing name in
		// parentheses as the pin label.
		assertEquals("geo:40.418000,-3.706000?q=40.418000,-3.706000(Piso luminoso en Sol)", m.getDataString());
		assertEquals("com.google.android.apps.maps", m.getPackage());
	}

	@Test
	public void verTodosLosInmueblesDeLaAgencia() {
		V_Detail a = abre("vivienda", 2);
		// Listing 2 belongs to an agency, so the second reference link is visible.
		assertEquals(View.VISIBLE, a.treferencia2.getVisibility());
		Pruebas.toca(a.treferencia2);
		assertEquals(V_Agencia.class.getName(), Pruebas.siguiente(a));
		// The agency's id and name are passed through preferences, not through intent extras.
		assertEquals("1", CommonSingleton.getInstance().pref.getString("id_agencia", ""));
		assertEquals("Inmobiliaria Centro", CommonSingleton.getInstance().pref.getString("nombre_agencia", ""));
	}

	@Test
	public void abreUnoDeLosQueQuizasTeInteresen() {
		V_Detail a = abre("vivienda", 1);
		// Takes the second child of the row and, inside it, the card view; child 4 of the card
		// holds the name shown as the description.
		ViewGroup tarjeta = (ViewGroup) ((ViewGroup) a.innerLayInteresen.getChildAt(1)).getChildAt(0);
		String nombre = ((TextView) tarjeta.getChildAt(4)).getText().toString();
		Pruebas.toca(tarjeta.getChildAt(0));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(V_Detail.class.getName(), i.getComponent().getClassName());
		// The tap stores the new detail_id in preferences, and the second V_Detail is waited on
		// with that id.
		String id = CommonSingleton.getInstance().pref.getString("detail_id", "");
		V_Detail b = espera(Robolectric.buildActivity(V_Detail.class, i).setup().get(), Integer.parseInt(id));
		assertEquals(nombre, b.tdescripcion.getText().toString());
		assertNotEquals("1", id);
	}

	@Test
	public void abreElEnlaceSinPasarPorLaBienvenida() {
		// as when the app was not running: only what is stored, with no V_Splash before
		Application app = RuntimeEnvironment.getApplication();
		// Only the token is written, straight into the named preferences file, so no other setup
		// runs before the link is opened.
		app.getSharedPreferences(app.getString(R.string.pref_name), Context.MODE_PRIVATE).edit().putString("token", "tok-ana").commit();
		Intent ver = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.listings.example/app?tipo=oficina&id=25"));
		V_Detail a = espera(Robolectric.buildActivity(V_Detail.class, ver).setup().get(), 25);
		assertEquals("Oficina interior en Sevilla", a.tdescripcion.getText().toString());
	}

	@Test
	public void abreElEnlaceCompartido() {
		V_Detail a = abre("oficina", 25);
		Pruebas.pulsa(a.bshare, MotionEvent.ACTION_DOWN);
		// The shared link is the last space-separated word of the share text.
		String[] texto = shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).split(" ");
		Intent ver = new Intent(Intent.ACTION_VIEW, Uri.parse(texto[texto.length - 1])).addCategory(Intent.CATEGORY_BROWSABLE);
		// The link resolves to V_Detail through the manifest's intent filters, so tapping it in a
		// browser opens the app.
		assertEquals(V_Detail.class.getName(), a.getPackageManager().resolveActivity(ver, 0).activityInfo.name);
		// The preferences point to another listing, but the link's own type and id take priority,
		// and listing 25 is still shown.
		CommonSingleton.getInstance().pref.edit().putString("detail_tipo_inmueble", "vivienda").putString("detail_id", "1").commit();
		V_Detail b = espera(Robolectric.buildActivity(V_Detail.class, ver).setup().get(), 25);
		assertEquals("Oficina interior en Sevilla", b.tdescripcion.getText().toString());
		// without a session it goes to log in
		Pruebas.sinSesion();
		// Only create runs; without a session the activity starts V_Login and finishes during
		// creation.
		V_Detail c = Robolectric.buildActivity(V_Detail.class, ver).create().get();
		assertEquals(V_Login.class.getName(), Pruebas.siguiente(c));
		assertTrue(c.isFinishing());
	}
}
