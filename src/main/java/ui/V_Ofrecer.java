/*
 * Publishes a listing from a form whose state lives in sel, car_sel and plaza. pulsa changes that
 * state on each press, and pintaFormulario draws it and hides the parts the chosen type does not
 * use. recogeDatos turns the state into the service's keys, and anuncio adds a name and a phone.
 * comprobarDireccion geocodes the address, keeps its position and postal data, and opens
 * V_UbicacionComprobar, whose result comes back through the dir_validada preference that onResume
 * reads. Publishing is a chain: respuestaMessageOfrecer keeps the new id, then subeFoto and
 * respuestaPhoto upload one photo per request until the confirmation dialog shows. V_Editar
 * overrides vista, titulo, botones, ajustaBotones and pulsaBoton.
 */
package ui;

import anal.AnalyticsApplication;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import es.solbemex.and.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.PeticionMessageOfrecer;
import net.PeticionPhoto;

import util.CommonSingleton;
import util.Util;

/**
 * Publishes a listing: the form, its photos (camera or gallery), the address check, the preview,
 * and the upload (PeticionMessageOfrecer creates it, then PeticionPhoto sends each photo).
 * V_Editar shows the same form to edit a published listing.
 */
public class V_Ofrecer extends Activity {

	// Values the service stores and V_Detail reads, in the order of the layout's buttons.
	static final String[] TIPOS={"vivienda","oficina","nave","garaje","edificio","terreno"};
	/**
	 * Indexed by sel[2]. Each key is sent as its own boolean, with only the chosen one true.
	 */
	static final String[] SUBTIPOS={"house","flat","loft","study","ground_floor","first_floor","duplex","attic"};
	/**
	 * Indexed by sel[3]; ORIENTACIONES below is indexed by sel[4].
	 */
	static final String[] ESTADOS={"NEW","OK","NEEDS_FIXING"};
	static final String[] ORIENTACIONES={"NORTH","SOUTH","EAST","WEST"};
	// icon_all_<name>_on/_off of each button group: operation, type, sub-type, condition, orientation.
	static final String[][] ICONOS={{"vender","alquilar"},{"vivienda","oficina","nave","garaje","edificio","terreno"},
		{"chalet","piso","loft","estudio","bajo","primera","duplex","atico"},{"estrenar","buenestado","reformar"},{"norte","sur","este","oeste"}};
	// Feature keys per type (vivienda for sale first); a rented vivienda has its own.
	static final String[] CARS={"exterior interior elevator balcony garden terrace swimming_pool storage has_garage luxury high_ceilings urbanization",
		"exterior interior clear_view partitioned elevator air_cooler heating security has_garage bank_property",
		"nave local mall street_faced mid_floor underground transfer smoke_drain corner air_cooler heating bank_property",
		"small_car big_car motorcycle elevator covered_park automatic_door security_cameras security_alarms bank_property",
		"bank_property",
		"bank_property urbanizable nourbanizable urbano"};
	/**
	 * This list has 14 keys and the longest CARS entry has 12, so every list fits the 16 feature
	 * buttons and car_sel.
	 */
	static final String CARS_ALQUILER="exterior interior equiped elevator air_cooler heating kitchen_equiped pet_allowed balcony has_garage garden terrace swimming_pool storage";
	// A land's three classes are sent as urban_status 0, 1 or 2 (V_Preview reads the names).
	static final List<String> URBANOS=Arrays.asList("urbanizable","nourbanizable","urbano");
	/**
	 * Indexed by the same 0..2 as URBANOS, turning the number sent into the name that the preview
	 * shows.
	 */
	static final String[] URBAN_STATUS={"URBANIZABLE","NO_URBANIZABLE","URBANO"};
	/**
	 * Request codes that onActivityResult uses to tell a camera photo from a gallery pick.
	 */
	static final int FOTO_CAMARA=1, FOTO_GALERIA=2;

	AnalyticsApplication application1;
	/**
	 * Screen size from the singleton. Every size on this screen is a fraction of these pixels.
	 */
	int myWidth,myHeight;
	ProgressDialog mProgressDialog;
	/**
	 * Shared by the confirmation dialog and V_Editar's delete dialog.
	 */
	Dialog dialog;

	RelativeLayout relbarra;
	TextView ttitulo,tincluida,taparte;
	Button batras;
	Button[][] grupos;
	Button[] bmascars;
	EditText eprecio,emetros,shabitaciones,sbanos,eaparte,enombrevia,enumerovia,eplanta,emunicipio,edescripcion,enumero;
	Spinner spcertificado,evia;
	ImageView idirexacta;
	LinearLayout innerLayFotos;

	// -1 = not chosen: operation (0 sale, 1 rent), type, sub-type, condition, orientation
	int[] sel={-1,-1,-1,-1,-1};
	/**
	 * 16 is the four rows of four feature buttons. Index i means the i-th key of
	 * caracteristicas(sel), so each entry's meaning depends on sel[0] and sel[1].
	 */
	boolean[] car_sel=new boolean[16];
	int plaza=-1; //0 incluida, 1 aparte
	boolean dir_validada=false;
	/**
	 * Boxed Doubles stay null until an address is found, and they are sent as null until then.
	 */
	Double nlat,nlon;
	String codigo_postal,distrito,provincia;
	/**
	 * Photos are held in memory as Bitmaps and uploaded in list order.
	 */
	ArrayList<Bitmap> fotos=new ArrayList<Bitmap>();
	/**
	 * id_inmueble is the new listing's id from the publish answer. foto_actual is the index of the
	 * photo being uploaded.
	 */
	int id_inmueble,foto_actual;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		myHeight=CommonSingleton.getInstance().myHeight;
		myWidth=CommonSingleton.getInstance().myWidth;
		setContentView(vista());

		application1 = (AnalyticsApplication) getApplication();
		application1.getDefaultTracker();

		// init must run before adjust, which sizes the views that init looks up.
		init();
		adjust();
		ttitulo.setText(titulo());

		// The address stays unchecked until V_UbicacionComprobar answers.
		SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
		// Reset on every creation, so a new form never starts as checked.
		editor.putBoolean("dir_validada", false);
		editor.commit();

		// Draws the starting state. With tipo -1, the sub-type and rooms are hidden, while baths,
		// orientation, garage, metres and certificate are shown.
		pintaFormulario();
	}

	/** The screen's layout and title: V_Editar has its own. */
	int vista(){
		return R.layout.v_ofrecer;
	}

	String titulo(){
		return "Publica tu inmueble";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so returning from V_UbicacionComprobar updates the switch.
		dir_validada=CommonSingleton.getInstance().pref.getBoolean("dir_validada", false);
		idirexacta.setImageResource(dir_validada ? R.drawable.switch_on : R.drawable.switch_off);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret=true;
		// Menu is passed on and Back closes the screen with a fade. Any other key is reported as
		// handled.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			ret = false;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
		}
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty pick adds nothing.
		if(resultCode!=RESULT_OK || data==null){
			return;
		}
		Bitmap foto=null;
		if(requestCode==FOTO_CAMARA){
			// The camera answers a thumbnail in the extra "data".
			foto=(Bitmap)data.getExtras().get("data");
		}
		else{
			try {
				foto=MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A gallery read that failed leaves foto null, so no thumbnail is added.
		if(foto!=null){
			fotos.add(foto);
			ImageView ima=new ImageView(this);
			// Each thumbnail is a square a quarter of the width wide, appended after the previous
			// ones.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(myWidth/4, myWidth/4);
			params.rightMargin=myWidth/50;
			ima.setLayoutParams(params);
			ima.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ima.setImageBitmap(foto);
			innerLayFotos.addView(ima);
		}
	}

	void createLoadingView(){
		// The dialog cannot be cancelled, so only the answer methods close it.
		this.mProgressDialog = new ProgressDialog(V_Ofrecer.this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mProgressDialog.setMessage("Cargando ...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.show();
		// Called after show to replace the dialog's own content with the v_loading layout.
		mProgressDialog.setContentView(R.layout.v_loading);
	}

	// Every control of the form acts on the press.
	final OnTouchListener toque=new OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_DOWN)
			{
				pulsa(view);
			}
			return false;
		}
	};

	private void pulsa(View view){
		int id=view.getId();
		// Only the buttons that init tags carry an int[] tag.
		if(view.getTag() instanceof int[]){
			// tag {group, index}; group 5 is the features grid
			int[] t=(int[])view.getTag();
			// grupos has five groups, so a tag group of 5 means a feature button.
			if(t[0]<grupos.length){
				sel[t[0]]=t[1];
				// Example: switching from vivienda to oficina clears every feature, because index
				// 0 would now name a different key.
				if(t[0]<2){
					// another operation or type has another feature list
					car_sel=new boolean[16];
				}
			}
			else{
				// A feature button toggles; a group button only selects.
				car_sel[t[1]]=!car_sel[t[1]];
				// a land has one class only
				if(car_sel[t[1]] && sel[1]==5 && t[1]>0){
					// Example: on land the keys are bank_property(0), urbanizable(1),
					// nourbanizable(2) and urbano(3). Turning on 3 clears 1 and 2, and
					// bank_property is not affected.
					for(int j=1;j<4;j++) car_sel[j]=(j==t[1]);
				}
			}
			pintaFormulario();
		}
		else if(id==R.id.batras){
			finish();
			overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
		}
		else if(id==R.id.tincluida || id==R.id.taparte){
			plaza=(id==R.id.tincluida) ? 0 : 1;
			pintaFormulario();
		}
		else if(id==R.id.bcomprobar){
			comprobarDireccion();
		}
		else{
			// Anything left over goes to pulsaBoton, which V_Editar replaces with its own buttons.
			pulsaBoton(id);
		}
	}

	/** The screen's own buttons: photos, preview and publish. */
	void pulsaBoton(int id){
		if(id==R.id.bsacar){
			// The camera result is read as a thumbnail in onActivityResult.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), FOTO_CAMARA);
		}
		else if(id==R.id.bcargar){
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), FOTO_GALERIA);
		}
		else if(id==R.id.bprevisualizar){
			goPreview();
		}
		else if(id==R.id.bpublicar){
			peticionMessageOfrecer();
		}
	}

	private void init(){
		relbarra = (RelativeLayout)findViewById(R.id.relbarra);
		ttitulo = (TextView)findViewById(R.id.ttitulo);
		batras = (Button)findViewById(R.id.batras);
		batras.setOnTouchListener(toque);

		// The rows follow grupos and ICONOS. The last row is the feature grid, read row by row
		// from relmascar0 to relmascar3.
		int[][] ids={{R.id.bcomprar,R.id.balquilar},
				{R.id.bvivienda,R.id.boficina,R.id.bnave,R.id.bgaraje,R.id.bedificio,R.id.bterreno},
				{R.id.bchalet,R.id.bpiso,R.id.bloft,R.id.bestudio,R.id.bbajo,R.id.bprimera,R.id.bduplex,R.id.batico},
				{R.id.bestrenar,R.id.bbuenestado,R.id.breformar},
				{R.id.bnorte,R.id.bsur,R.id.beste,R.id.boeste},
				{R.id.bmascar00,R.id.bmascar01,R.id.bmascar02,R.id.bmascar03,R.id.bmascar10,R.id.bmascar11,R.id.bmascar12,R.id.bmascar13,
				R.id.bmascar20,R.id.bmascar21,R.id.bmascar22,R.id.bmascar23,R.id.bmascar30,R.id.bmascar31,R.id.bmascar32,R.id.bmascar33}};
		grupos=new Button[5][];
		for(int g=0;g<ids.length;g++){
			Button[] bs=new Button[ids[g].length];
			for(int i=0;i<bs.length;i++){
				bs[i]=(Button)findViewById(ids[g][i]);
				// The tag {group, index} is what pulsa reads.
				bs[i].setTag(new int[]{g,i});
				bs[i].setOnTouchListener(toque);
			}
			// Rows 0 to 4 become grupos and the sixth row becomes bmascars.
			if(g<5) grupos[g]=bs; else bmascars=bs;
		}

		tincluida = (TextView)findViewById(R.id.tincluida);
		taparte = (TextView)findViewById(R.id.taparte);
		tincluida.setOnTouchListener(toque);
		taparte.setOnTouchListener(toque);
		eprecio = (EditText)findViewById(R.id.eprecio);
		emetros = (EditText)findViewById(R.id.emetros);
		shabitaciones = (EditText)findViewById(R.id.shabitaciones);
		sbanos = (EditText)findViewById(R.id.sbanos);
		eaparte = (EditText)findViewById(R.id.eaparte);
		spcertificado = (Spinner)findViewById(R.id.spcertificado);
		evia = (Spinner)findViewById(R.id.evia);
		enombrevia = (EditText)findViewById(R.id.enombrevia);
		enumerovia = (EditText)findViewById(R.id.enumerovia);
		eplanta = (EditText)findViewById(R.id.eplanta);
		emunicipio = (EditText)findViewById(R.id.emunicipio);
		idirexacta = (ImageView)findViewById(R.id.idirexacta);
		edescripcion = (EditText)findViewById(R.id.edescripcion);
		innerLayFotos = (LinearLayout)findViewById(R.id.innerLayFotos);
		enumero = (EditText)findViewById(R.id.enumero);
		// botones() runs during onCreate, so an override must not depend on state that the
		// subclass sets later.
		for(int id : botones()){
			findViewById(id).setOnTouchListener(toque);
		}
	}

	/** The buttons around the form: V_Editar has its own. */
	int[] botones(){
		return new int[]{R.id.bcomprobar,R.id.bsacar,R.id.bcargar,R.id.bprevisualizar,R.id.bpublicar};
	}

	private void adjust(){
		Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Black.ttf");
		Typeface type3 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Light.ttf");
		Typeface type4 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");

		// The bar takes a twelfth of the height, and the scroll view below takes the rest.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth, myHeight/12);
		relbarra.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params.topMargin=myHeight/100;
		batras.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=myHeight/50;
		ttitulo.setLayoutParams(params);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		ttitulo.setTypeface(type1);

		tam(findViewById(R.id.vsofrecer), myWidth, myHeight-myHeight/12);

		for(int id : new int[]{R.id.tregimen,R.id.ttipo2,R.id.tprecio,R.id.tmetros,R.id.testado,R.id.thabitaciones,R.id.tbanos,
				R.id.tmascaract,R.id.torientacion,R.id.tplaza,R.id.tcertificado,R.id.tposicion,R.id.tdescripcion}){
			TextView t=(TextView)findViewById(id);
			t.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
			t.setTypeface(type1);
		}
		// A fifth of the width: four buttons fit a row.
		for(Button[] bs : grupos) for(Button b : bs) tam(b, myWidth/5, myWidth/5);
		// Feature buttons use the same square as the group buttons.
		for(Button b : bmascars) tam(b, myWidth/5, myWidth/5);

		for(EditText e : new EditText[]{eprecio,emetros,shabitaciones,sbanos,eaparte,enombrevia,enumerovia,eplanta,emunicipio,edescripcion}){
			e.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
			e.setTypeface(type3);
		}
		for(int id : new int[]{R.id.tincluida,R.id.taparte,R.id.tdirexacta}){
			TextView t=(TextView)findViewById(id);
			t.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
			t.setTypeface(type4);
		}
		tam(idirexacta, myWidth/8, myWidth/16);
		tam(findViewById(R.id.bcomprobar), myWidth/3, myHeight/16);
		// Called last so that a subclass sizes its own buttons after the shared parts.
		ajustaBotones(type3, type4);
	}

	/** Sizes the screen's own parts: the contact phone, the photo buttons, preview and publish. */
	void ajustaBotones(Typeface type3, Typeface type4){
		enumero.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		enumero.setTypeface(type3);
		for(int id : new int[]{R.id.bsacar,R.id.bcargar}){
			tam(findViewById(id), myWidth/3, myHeight/16);
		}
		for(int id : new int[]{R.id.bprevisualizar,R.id.bpublicar}){
			Button b=(Button)findViewById(id);
			tam(b, myWidth-myWidth/10, myHeight/14);
			b.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
			b.setTypeface(type4);
		}
	}

	/** Sets a size in pixels and keeps the layout's rules. */
	void tam(View v, int ancho, int alto){
		// Copying the existing params keeps the XML rules. The view must sit in a RelativeLayout
		// for this cast to work.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		params.width=ancho;
		params.height=alto;
		v.setLayoutParams(params);
	}

	private void ver(boolean visible, int... ids){
		for(int id : ids){
			// GONE also frees the space the view took up.
			findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/** The features of the chosen type and operation. */
	static String[] caracteristicas(int[] sel){
		// With no type chosen there are no features.
		if(sel[1]<0){
			return new String[0];
		}
		// Example: sel {1,0,...} (rented vivienda) gives the 14 rental keys, and sel {0,5,...}
		// gives the 4 land keys.
		return (sel[1]==0 && sel[0]==1 ? CARS_ALQUILER : CARS[sel[1]]).split(" ");
	}

	/** The drawable name of a feature key (as V_Preview and V_Detail rename them). */
	static String icono(String clave){
		// Turns a service key into the name of its drawable. Keys with no mapping are used
		// unchanged.
		if(clave.equals("bank_property")) return "bank";
		if(clave.equals("nave")) return "cnave";
		if(clave.equals("clear_view")) return "diafana";
		if(clave.equals("partitioned")) return "tabicada";
		if(clave.equals("security")) return "security_cameras";
		return clave;
	}

	/** Shows the choices made and the parts of the form the type needs. */
	void pintaFormulario(){
		for(int g=0;g<grupos.length;g++){
			for(int i=0;i<grupos[g].length;i++){
				// Drawable names are built at runtime, for example icon_all_vender_on for the
				// chosen sale button.
				grupos[g][i].setBackgroundResource(getResources().getIdentifier("icon_all_"+ICONOS[g][i]+(sel[g]==i ? "_on" : "_off"), "drawable", getPackageName()));
			}
		}
		int tipo=sel[1];
		ver(tipo==0, R.id.ttipo2, R.id.reltipo2, R.id.thabitaciones, R.id.shabitaciones);
		ver(tipo<3, R.id.tbanos, R.id.sbanos);
		ver(tipo<2, R.id.torientacion, R.id.relorientacion, R.id.tplaza, R.id.tincluida, R.id.taparte, R.id.eaparte);
		// Example: garaje (3) hides rooms, baths (3<3 is false), orientation, garage, metres,
		// condition and certificate.
		ver(tipo!=3, R.id.tmetros, R.id.emetros, R.id.testado, R.id.relestado, R.id.tcertificado, R.id.spcertificado);

		String[] cars=caracteristicas(sel);
		for(int i=0;i<16;i++){
			Button b=bmascars[i];
			if(i<cars.length){
				b.setVisibility(View.VISIBLE);
				b.setBackgroundResource(getResources().getIdentifier("icon_"+icono(cars[i])+(car_sel[i] ? "_on" : "_off"), "drawable", getPackageName()));
			}
			else{
				// INVISIBLE keeps the spacing of a partly filled row.
				b.setVisibility(View.INVISIBLE);
			}
		}
		// Rows are shown by count: for example, 14 keys show all four rows, because 14 > 12.
		ver(cars.length>0, R.id.tmascaract, R.id.relmascar0);
		ver(cars.length>4, R.id.relmascar1);
		ver(cars.length>8, R.id.relmascar2);
		ver(cars.length>12, R.id.relmascar3);

		tincluida.setTextColor(plaza==0 ? Color.parseColor("#f63440") : Color.BLACK);
		taparte.setTextColor(plaza==1 ? Color.parseColor("#f63440") : Color.BLACK);
	}

	String texto(EditText e){
		// Trims the text, so a field with only spaces counts as empty.
		String s=e.getText().toString().trim();
		return s.equals("") ? null : s;
	}

	Integer numero(EditText e){
		// Text that is not a whole number makes Integer.valueOf throw.
		return texto(e)==null ? null : Integer.valueOf(texto(e));
	}

	/** Operation, type, price and address are required; each missing one shows its message. */
	boolean compruebaCampos(){
		// Only the first missing item is reported.
		String falta=null;
		if(sel[0]<0){
			falta="Elige venta o alquiler";
		}
		else if(sel[1]<0){
			falta="Elige el tipo de inmueble";
		}
		else if(texto(eprecio)==null){
			falta="Introduce el precio";
		}
		else if(texto(enombrevia)==null || texto(emunicipio)==null){
			falta="Introduce la dirección";
		}
		if(falta!=null){
			Toast.makeText(this, falta, Toast.LENGTH_LONG).show();
		}
		return falta==null;
	}

	/** The form with the service's keys (those of the ep_detail answer); empty fields are null. */
	HashMap<String,Object> recogeDatos(){
		HashMap<String,Object> data=new HashMap<String, Object>();
		int tipo=sel[1];
		String via=evia.getSelectedItem().toString();
		// true means sale, the reverse of what cargaInmueble reads.
		data.put("tipo_oferta", sel[0]==0);
		// TIPOS[tipo] needs sel[1] >= 0, which compruebaCampos checks before either caller gets
		// here.
		data.put("inmueble_type", TIPOS[tipo]);
		if(tipo==0){
			// Every sub-type key is sent for a vivienda, so one that was set before is cleared.
			for(int i=0;i<SUBTIPOS.length;i++) data.put(SUBTIPOS[i], sel[2]==i);
		}
		data.put("price", numero(eprecio));
		data.put("built_area", numero(emetros));
		data.put("n_rooms", numero(shabitaciones));
		data.put("n_bathrooms", numero(sbanos));
		data.put("status", sel[3]<0 ? null : ESTADOS[sel[3]]);
		data.put("orientation", sel[4]<0 ? null : ORIENTACIONES[sel[4]]);
		String[] cars=caracteristicas(sel);
		for(int i=0;i<cars.length;i++){
			// The land classes are not sent as booleans. The one selected becomes urban_status 0,
			// 1 or 2.
			if(!URBANOS.contains(cars[i])){
				data.put(cars[i], car_sel[i]);
			}
			else if(car_sel[i]){
				data.put("urban_status", URBANOS.indexOf(cars[i]));
			}
		}
		data.put("garage_included", plaza<0 ? null : plaza==0);
		// The garage price is sent only when the garage is priced separately.
		data.put("garage_price", plaza==1 ? numero(eaparte) : null);
		// cert_array A..G is stored as 4..10
		data.put("energy_consumption", tipo==3 ? null : spcertificado.getSelectedItemPosition()+4);
		// Example: spinner position 2 is sent as 6.
		data.put("street_type", via);
		data.put("street_name", texto(enombrevia));
		data.put("street_number", texto(enumerovia));
		data.put("floor", texto(eplanta));
		data.put("municipio", texto(emunicipio));
		data.put("district", distrito);
		data.put("provincia", provincia);
		data.put("postal_code", codigo_postal);
		data.put("position_lat", nlat);
		data.put("position_long", nlon);
		// 2 hides the street in V_Detail until the address is checked
		data.put("show_location", dir_validada ? 0 : 2);
		data.put("description", texto(edescripcion));
		return data;
	}

	/** What is published: the form, with the listing's name and its contact phone. */
	private HashMap<String,Object> anuncio(){
		HashMap<String,Object> data=recogeDatos();
		int tipo=sel[1];
		// The name uses the sub-type button's text for a vivienda with a sub-type, otherwise the
		// type button's text, followed by "en", the street type and the street name.
		Button btipo = tipo==0 && sel[2]>=0 ? grupos[2][sel[2]] : grupos[1][tipo];
		data.put("name", btipo.getText()+" en "+data.get("street_type")+" "+texto(enombrevia));
		data.put("contact_phone", texto(enumero));
		return data;
	}

	/** Finds the address with the Geocoder and asks V_UbicacionComprobar whether it is right. */
	void comprobarDireccion(){
		// Built as "<type> <name> <number>, <municipio>". The number may be blank.
		String direccion=evia.getSelectedItem()+" "+enombrevia.getText()+" "+enumerovia.getText()+", "+emunicipio.getText();
		List<Address> lista=null;
		try {
			// At most one match is asked for, and only the first is used.
			lista=new Geocoder(this).getFromLocationName(direccion, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(lista==null || lista.isEmpty()){
			Toast.makeText(this, "No se encuentra la dirección", Toast.LENGTH_LONG).show();
		}
		else{
			Address dir=lista.get(0);
			// The position and postal data are kept for recogeDatos. dir_validada does not change
			// until the check screen answers.
			nlat=dir.getLatitude();
			nlon=dir.getLongitude();
			codigo_postal=dir.getPostalCode();
			distrito=dir.getSubLocality();
			provincia=dir.getSubAdminArea();
			Intent i = new Intent(getApplicationContext(), V_UbicacionComprobar.class);
			i.putExtra("lat", dir.getLatitude());
			i.putExtra("lon", dir.getLongitude());
			startActivity(i);
			overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
		}
	}

	private void goPreview(){
		if(!compruebaCampos()){
			return;
		}
		// V_Preview reads the certificate letter, "ALL" to show the street and the land class name.
		HashMap<String,Object> data=anuncio();
		// The preview gets readable values in place of the numbers sent. For example, urban_status
		// 2 becomes "URBANO" and position 0 of the spinner becomes its letter.
		data.put("energy_consumption", sel[1]==3 ? null : spcertificado.getSelectedItem().toString());
		data.put("show_location", dir_validada ? "ALL" : "NONE");
		Integer urb=(Integer)data.get("urban_status");
		data.put("urban_status", urb==null ? null : URBAN_STATUS[urb]);
		// The map and the photos go through the singleton instead of the Intent.
		CommonSingleton.getInstance().data_preview=data;
		CommonSingleton.getInstance().fotos=fotos;

		SharedPreferences pref=CommonSingleton.getInstance().pref;
		Intent i = new Intent(getApplicationContext(), V_Preview.class);
		i.putExtra("is_faved", 0);
		i.putExtra("tipo_inmueble", TIPOS[sel[1]]);
		i.putExtra("nombre_user", pref.getString("name", "")+" "+pref.getString("surname", ""));
		i.putExtra("nombre_anuncio", (String)data.get("name"));
		startActivity(i);
		overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
	}

	/**
	 * PETICION PARA PUBLICAR EL INMUEBLE
	 */
	public void peticionMessageOfrecer(){
		if(!compruebaCampos()){
			return;
		}
		if(!Util.isOnline(this)){
			Toast.makeText(this,"No tienes conexión a Internet", Toast.LENGTH_LONG).show();
		}
		else{
			createLoadingView();
			// Sends anuncio, which is recogeDatos plus the name and the contact phone.
			PeticionMessageOfrecer peticion=new PeticionMessageOfrecer(anuncio(),V_Ofrecer.this,CommonSingleton.getInstance().pref.getString("token", ""));
			peticion.execute(getString(R.string.host)+getString(R.string.ep_inmuebles));
		}
	}

	public void respuestaMessageOfrecer(String result,boolean error,int error_code){
		mProgressDialog.dismiss();
		if(error || result==null || "".equals(result)){
			Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
		}
		else if(error_code==200 || error_code==201){
			// the service answers the new listing with its numeric id
			id_inmueble=new Gson().fromJson(result, JsonObject.class).get("id").getAsInt();
			// The upload chain starts at the first photo.
			foto_actual=0;
			subeFoto();
		}
		else if(error_code==500){
			Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
		}
		else if(error_code==401){
			Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
			credencialesInvalidos();
		}
		else{
			Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * PETICION PARA SUBIR LA FOTO foto_actual; after the last one the confirmation shows
	 */
	private void subeFoto(){
		// With zero photos the confirmation shows at once.
		if(foto_actual>=fotos.size()){
			cargaDialogConfirmacion("¡Tu inmueble se ha publicado \n con éxito!");
		}
		else if(!Util.isOnline(this)){
			// Going offline stops the chain at this photo, and photos already sent stay uploaded.
			Toast.makeText(this,"No tienes conexión a Internet", Toast.LENGTH_LONG).show();
		}
		else{
			// One cache file per index, written as JPEG at quality 90.
			File file=new File(getCacheDir(), "foto"+foto_actual+".jpg");
			try {
				FileOutputStream out=new FileOutputStream(file);
				fotos.get(foto_actual).compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Each photo opens its own loading dialog, which its answer dismisses.
			createLoadingView();
			PeticionPhoto peticion=new PeticionPhoto(V_Ofrecer.this,CommonSingleton.getInstance().pref.getString("token", ""),file,id_inmueble);
			peticion.execute(getString(R.string.host)+getString(R.string.ep_upload));
		}
	}

	public void respuestaPhoto(String result,boolean error,int error_code){
		mProgressDialog.dismiss();
		if(error || result==null || "".equals(result)){
			Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
		}
		else if(error_code==200 || error_code==201){
			// The chain moves to the next photo only on success; any other answer stops it.
			foto_actual++;
			subeFoto();
		}
		else if(error_code==500){
			Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
		}
		else if(error_code==401){
			Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
			credencialesInvalidos();
		}
		else{
			Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
		}
	}

	public void credencialesInvalidos() {
		SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
		editor.putBoolean("registered", true);
		// The user stays marked as registered but logged out, with the token and profile cleared.
		editor.putBoolean("logged", false);
		editor.putString("token", "");
		editor.putString("name", "");
		editor.putString("email", "");
		editor.putString("phone_number", "");
		editor.putString("postal_code", "");
		editor.putString("surname", "");
		editor.commit();

		Intent i=new Intent(getApplicationContext(),V_Login.class);
		// Clearing the task means Back cannot return to a screen of the expired session.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		this.overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
		V_Ofrecer.this.finish();
	}

	/**
	 * dialog confirmación; closing it leaves the screen
	 */
	void cargaDialogConfirmacion(String texto){

		Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
		Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");

		dialog=new Dialog(this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_confirmacion);

		ImageView fondo=(ImageView)dialog.findViewById(R.id.fondo);
		// Four fifths of the width, and a quarter plus a sixteenth of the height.
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(myWidth/5*4, (myHeight/4)+myHeight/16);
		fondo.setLayoutParams(params);

		TextView ttitulo=(TextView)dialog.findViewById(R.id.ttitulo);
		RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.topMargin=myHeight/12;
		ttitulo.setLayoutParams(params1);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		ttitulo.setTypeface(type1);
		ttitulo.setText(texto);
		ttitulo.setGravity(Gravity.CENTER);

		Button bcerrar=(Button)dialog.findViewById(R.id.bcerrar);
		RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(myWidth/11,myWidth/11);
		params2.topMargin=myHeight/120;
		params2.leftMargin=(myWidth/5*4)-(myWidth/9);
		bcerrar.setLayoutParams(params2);

		Button baceptar=(Button)dialog.findViewById(R.id.baceptar);
		RelativeLayout.LayoutParams params4=new RelativeLayout.LayoutParams(myWidth/3,myHeight/12);
		params4.addRule(RelativeLayout.BELOW,ttitulo.getId());
		params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params4.topMargin=myHeight/30;
		params4.bottomMargin=myHeight/30;
		baceptar.setLayoutParams(params4);
		baceptar.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		baceptar.setTypeface(type4);
		baceptar.setText("¡GENIAL!");

		dialog.show();

		OnTouchListener cerrar=new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					// Both close and accept end the screen after the dialog.
					dialog.cancel();
					finish();
					overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
				}
				return false;
			}
		};
		bcerrar.setOnTouchListener(cerrar);
		baceptar.setOnTouchListener(cerrar);
	}
}
