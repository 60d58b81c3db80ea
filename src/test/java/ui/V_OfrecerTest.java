/*
 * Drives the V_Ofrecer offer form under Robolectric against the data that Servidor keeps, and
 * checks that an offer is published with its photos and then appears in the owner's list, on the
 * home screen and in searches. The package-static helpers chain in a fixed order. rellena builds
 * the activity and fills every required field. fotoDeLaCamara and compruebaLaDireccion then act on
 * that same activity, and publica taps PUBLICAR and returns the stored listing.
 * compruebaLaDireccion overwrites the street, number and town that rellena typed, so anything
 * published after it carries the checked address. Every test starts with sesionAna, and publica
 * expects the new listing's owner to be user 1.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.Pruebas.espera;
import static ui.Pruebas.toca;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.GridView;

import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import es.solbemex.and.R;
import servidor.Servidor;
import util.CommonSingleton;

/** V_Ofrecer with the stand-in service: the offer, its photos, the address check, the preview and publishing. */
@RunWith(RobolectricTestRunner.class)
public class V_OfrecerTest {

	/** A flat for sale with a lift, facing north, in Calle Mayor 5, Alcalá de Henares. */
	static ActivityController<V_Ofrecer> rellena(Intent i) {
		// setup() runs create, start and resume, so the views exist before they are tapped; tests
		// that open the form directly pass a null intent instead of the one V_Account starts.
		ActivityController<V_Ofrecer> c = Robolectric.buildActivity(V_Ofrecer.class, i).setup();
		V_Ofrecer o = c.get();
		// Taps buy, home, flat, good condition, the extra bmascar02 and north in turn; the publish
		// test reads them back as tipo_oferta, flat, elevator and orientation NORTH.
		for (int id : new int[] {R.id.bcomprar, R.id.bvivienda, R.id.bpiso, R.id.bbuenestado, R.id.bmascar02, R.id.bnorte}) toca(o.findViewById(id));
		o.eprecio.setText("300000");
		o.emetros.setText("80");
		o.shabitaciones.setText("3");
		o.sbanos.setText("2");
		// The street name feeds the listing's title: with a flat, "Mayor" becomes "Piso en Calle
		// Mayor" once published.
		o.enombrevia.setText("Mayor");
		o.enumerovia.setText("5");
		o.emunicipio.setText("Alcalá de Henares");
		o.edescripcion.setText("Reformado");
		o.enumero.setText("600123123");
		return c;
	}

	/**
	 * Taps bsacar, checks that the form asked for an image capture, and answers RESULT_OK with a
	 * 40×30 bitmap in the "data" extra; the form counts it as one photo.
	 */
	static void fotoDeLaCamara(V_Ofrecer o) {
		toca(o.findViewById(R.id.bsacar));
		Intent camara = shadowOf(o).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
		shadowOf(o).receiveResult(camara, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
	}

	/** Comprobar finds Calle Preciados 12, Madrid, a listing's address, and V_UbicacionComprobar's ACEPTAR answers yes. */
	static void compruebaLaDireccion(ActivityController<V_Ofrecer> c) throws Exception {
		// rellena's town is one the geocoder does not find, so this replaces the address with one
		// it does find.
		c.get().enombrevia.setText("Preciados");
		c.get().enumerovia.setText("12");
		c.get().emunicipio.setText("Madrid");
		toca(c.get().findViewById(R.id.bcomprobar));
		// Robolectric does not launch started activities itself, so the intent V_Ofrecer started
		// is taken from its shadow and built by hand.
		V_UbicacionComprobar comprobar = Robolectric.buildActivity(V_UbicacionComprobar.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
		// The single marker that V_UbicacionComprobar places must sit on the geocoded point,
		// 40.418, -3.706.
		List<?> marcas = (List<?>) V_LugarTest.delMapa(comprobar.map, "marcadores");
		assertEquals(40.418, ((Marker) marcas.get(0)).getPosition().latitude, 1e-9);
		assertEquals(-3.706, ((Marker) marcas.get(0)).getPosition().longitude, 1e-9);
		// ACEPTAR is what writes dir_validada true into the shared prefs; the form only learns of
		// it afterwards.
		toca(comprobar.findViewById(R.id.baceptar));
		assertTrue(CommonSingleton.getInstance().pref.getBoolean("dir_validada", false));
		// The exact-address switch shows switch_on only after a pause and resume, so the form
		// reads dir_validada when it resumes.
		c.pause().resume();
		assertEquals(R.drawable.switch_on, shadowOf(c.get().idirexacta.getDrawable()).getCreatedFromResId());
	}

	/**
	 * The request is asynchronous, so this waits for the "publicado" confirmation before looking
	 * the listing up; the data holds 27 listings before any publish, and the new one is looked up
	 * as id 28.
	 */
	static JsonObject publica(V_Ofrecer o) {
		toca(o.findViewById(R.id.bpublicar));
		espera(() -> V_MisInmueblesTest.confirmacion("publicado") != null);
		JsonObject l = V_MisInmueblesTest.inmueble(28);
		assertEquals(1, l.get("dueno").getAsInt());
		return l;
	}

	@Test
	public void publicaConSusFotosYApareceEnSusListasYEnLasBusquedas() {
		// bpublica on V_Account reacts to a touch-down event, so the test dispatches ACTION_DOWN
		// rather than a click, and rellena receives the intent it started.
		Pruebas.sesionAna();
		V_Account cuenta = Robolectric.buildActivity(V_Account.class).setup().get();
		Pruebas.pulsa(cuenta.findViewById(R.id.bpublica), MotionEvent.ACTION_DOWN);
		V_Ofrecer o = rellena(shadowOf(cuenta).getNextStartedActivity()).get();
		fotoDeLaCamara(o);
		toca(o.findViewById(R.id.bcargar));
		// The gallery pick must read the image through the content resolver, so a PNG stream is
		// registered at the returned Uri before the result is delivered.
		Intent galeria = shadowOf(o).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, galeria.getAction());
		Uri uri = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(o.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(o).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(uri));
		// One photo comes from the camera and one from the gallery, so the photo strip holds two
		// children.
		assertEquals(2, o.innerLayFotos.getChildCount());

		JsonObject l = publica(o);
		assertEquals("Piso en Calle Mayor", l.get("name").getAsString());
		assertEquals(300000, l.get("price").getAsInt());
		// Buying sets tipo_oferta true, and bmascar02 is the extra stored as elevator.
		assertTrue(l.get("tipo_oferta").getAsBoolean() && l.get("flat").getAsBoolean() && l.get("elevator").getAsBoolean());
		assertEquals("NORTH", l.get("orientation").getAsString());
		assertEquals("600123123", l.get("contact_phone").getAsString());
		assertEquals(2, l.getAsJsonArray("photos").size());
		// Accepting the confirmation dialog finishes the form.
		toca(V_MisInmueblesTest.confirmacion("publicado").findViewById(R.id.baceptar));
		assertTrue(o.isFinishing());

		V_MisInmuebles mis = Robolectric.buildActivity(V_MisInmuebles.class).setup().get();
		GridView grid = mis.findViewById(R.id.grid);
		// The owner's grid reaches 3 cells, the new listing included.
		espera(() -> grid.getChildCount() == 3);
		V_Home h = Robolectric.buildActivity(V_Home.class).setup().get();
		// The home screen's container ends with 3 * 2 children, twice the cell count of the
		// owner's grid.
		espera(() -> h.innerLayInmuebles.getChildCount() == 3 * 2);
		// A buy/home search for the form's town returns only the new listing.
		assertEquals(Arrays.asList("28"), V_SearchTest.busca(0, 0, "Alcalá de Henares").get().arr_ids);
	}

	@Test
	public void laDireccionComprobadaSeGuardaConSuPosicionYSuProvincia() throws Exception {
		Pruebas.sesionAna();
		ActivityController<V_Ofrecer> c = rellena(null);
		// a town that the geocoder doesn't know
		toca(c.get().findViewById(R.id.bcomprobar));
		// With rellena's unknown town, COMPROBAR only shows a toast and starts no map screen.
		assertEquals("No se encuentra la dirección", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		compruebaLaDireccion(c);
		JsonObject l = publica(c.get());
		// The validated position and the geocoder's postal code and district are stored with the
		// listing, while show_location is 0.
		assertEquals(0, l.get("show_location").getAsInt());
		assertEquals(40.418, l.get("position_lat").getAsDouble(), 1e-9);
		assertEquals("28013", l.get("postal_code").getAsString());
		assertEquals("Centro", l.get("district").getAsString());
		// as the search screen's zones name it: "town, province"
		assertTrue(V_SearchTest.busca(0, 0, "Madrid, Madrid").get().arr_ids.contains("28"));
	}

	@Test
	public void previsualizaElAnuncioComoLaFicha() throws Exception {
		Pruebas.sesionAna();
		ActivityController<V_Ofrecer> c = rellena(null);
		fotoDeLaCamara(c.get());
		compruebaLaDireccion(c);
		// The preview is built from the form's current values, and nothing is sent: listing 28
		// still does not exist at the end.
		toca(c.get().findViewById(R.id.bprevisualizar));
		Intent i = shadowOf(c.get()).getNextStartedActivity();
		assertEquals("vivienda", i.getStringExtra("tipo_inmueble"));
		V_Preview p = Robolectric.buildActivity(V_Preview.class, i).setup().get();
		// The preview's title uses the checked street, because compruebaLaDireccion replaced
		// rellena's.
		assertEquals("Piso en Calle Preciados", p.tdescripcion.getText().toString());
		assertEquals("en venta", p.ttipo.getText().toString());
		// tcamara counts the photos (one camera shot), and thabita shows rellena's 3 rooms as
		// "x3".
		assertEquals("1", p.tcamara.getText().toString());
		assertEquals("A", p.tcertificadonum.getText().toString());
		assertEquals("Calle Preciados 12", p.tdireccion0.getText().toString());
		assertEquals("28013 Madrid", p.tdireccion1.getText().toString());
		assertEquals("x3", p.thabita.getText().toString());
		List<?> marcas = (List<?>) V_LugarTest.delMapa(p.map, "marcadores");
		assertEquals(40.418, ((Marker) marcas.get(0)).getPosition().latitude, 1e-9);
		toca(p.tmascar);
		Dialog caracteristicas = ShadowDialog.getLatestDialog();
		// The features dialog lists one entry, the single extra rellena chose.
		assertEquals(1, ((GridView) caracteristicas.findViewById(R.id.cargrid)).getAdapter().getCount());
		assertNull(V_MisInmueblesTest.inmueble(28));
	}

	@Test
	public void sinUnCampoObligatorioDiceCualYNoEnviaNada() {
		Pruebas.sesionAna();
		// The form is opened empty, so each PUBLICAR reports the first missing field in the order
		// regime, property type, price, address.
		V_Ofrecer o = Robolectric.buildActivity(V_Ofrecer.class).setup().get();
		toca(o.findViewById(R.id.bpublicar));
		assertEquals("Elige venta o alquiler", ShadowToast.getTextOfLatestToast());
		toca(o.findViewById(R.id.balquilar));
		toca(o.findViewById(R.id.bpublicar));
		assertEquals("Elige el tipo de inmueble", ShadowToast.getTextOfLatestToast());
		toca(o.findViewById(R.id.bgaraje));
		toca(o.findViewById(R.id.bpublicar));
		assertEquals("Introduce el precio", ShadowToast.getTextOfLatestToast());
		o.eprecio.setText("90");
		o.enombrevia.setText("Mayor");
		toca(o.findViewById(R.id.bpublicar));
		// A street name alone does not satisfy the address check.
		assertEquals("Introduce la dirección", ShadowToast.getTextOfLatestToast());
		// Idling the main looper runs any queued work, so the unchanged count of 27 shows that no
		// failed attempt reached the service.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(27, Servidor.datos().getAsJsonArray("inmuebles").size());
	}
}
