package ui;

import static ui.V_Ofrecer.ESTADOS;
import static ui.V_Ofrecer.ICONOS;
import static ui.V_Ofrecer.ORIENTACIONES;
import static ui.V_Ofrecer.SUBTIPOS;
import static ui.V_Ofrecer.TIPOS;
import static ui.V_Ofrecer.URBANOS;
import static ui.V_Ofrecer.caracteristicas;
import static ui.V_Ofrecer.icono;

import anal.AnalyticsApplication;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import es.solbemex.and.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.PeticionDetailEdit;
import net.PeticionEditar;
import net.PeticionInmuebleDeleteEdit;

import util.CommonSingleton;
import util.Util;

/**
 * Edits one of the user's listings (prefs edit_tipo_inmueble, edit_id written by V_MisInmuebles):
 * loads it into the form, saves what the form holds, or deletes it with a reason.
 */
public class V_Editar extends Activity {

	static final String[] RAZONES={"Lo he vendido por AppHome","Lo he vendido por otro lado","Otra razón"};

	AnalyticsApplication application1;
	private int myWidth,myHeight;
	private ProgressDialog mProgressDialog;
	private Dialog dialog;

	RelativeLayout relbarra;
	TextView ttitulo,tincluida,taparte;
	Button batras,beliminar;
	Button[][] grupos;
	Button[] bmascars;
	EditText eprecio,emetros,shabitaciones,sbanos,eaparte,enombrevia,enumerovia,eplanta,emunicipio,edescripcion;
	Spinner spcertificado,evia;
	ImageView idirexacta;

	// -1 = not chosen: operation (0 sale, 1 rent), type, sub-type, condition, orientation
	int[] sel={-1,-1,-1,-1,-1};
	boolean[] car_sel=new boolean[16];
	int plaza=-1; //0 incluida, 1 aparte
	boolean dir_validada=false;
	Double nlat,nlon;
	String codigo_postal,distrito,provincia;
	String tipo_inmueble,id_inmueble,endpoint;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		myHeight=CommonSingleton.getInstance().myHeight;
		myWidth=CommonSingleton.getInstance().myWidth;
		setContentView(R.layout.v_editar);

		application1 = (AnalyticsApplication) getApplication();
		application1.getDefaultTracker();

		init();
		adjust();
		ttitulo.setText("Editar inmueble");

		tipo_inmueble=CommonSingleton.getInstance().pref.getString("edit_tipo_inmueble", "");
		id_inmueble=CommonSingleton.getInstance().pref.getString("edit_id", "");
		endpoint=getString(R.string.ep_detail).replace("{tipo}", tipo_inmueble).replace("{id}", id_inmueble);

		// The loaded listing sets it again; V_UbicacionComprobar answers a new check.
		SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
		editor.putBoolean("dir_validada", false);
		editor.commit();

		pintaFormulario();
		peticionDetailEdit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		dir_validada=CommonSingleton.getInstance().pref.getBoolean("dir_validada", false);
		idirexacta.setImageResource(dir_validada ? R.drawable.switch_on : R.drawable.switch_off);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret=true;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			ret = false;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
		}
		return ret;
	}

	private void createLoadingView(){
		this.mProgressDialog = new ProgressDialog(V_Editar.this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mProgressDialog.setMessage("Cargando ...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.show();
		mProgressDialog.setContentView(R.layout.v_loading);
	}

	// Every control of the form acts on the press.
	private final OnTouchListener toque=new OnTouchListener() {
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
		if(view.getTag() instanceof int[]){
			// tag {group, index}; group 5 is the features grid
			int[] t=(int[])view.getTag();
			if(t[0]<grupos.length){
				sel[t[0]]=t[1];
				if(t[0]<2){
					car_sel=new boolean[16];
				}
			}
			else{
				car_sel[t[1]]=!car_sel[t[1]];
				if(car_sel[t[1]] && sel[1]==5 && t[1]>0){
					for(int j=1;j<4;j++) car_sel[j]=(j==t[1]);
				}
			}
			pintaFormulario();
		}
		else if(id==R.id.batras){
			finish();
			overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
		}
		else if(id==R.id.beliminar){
			cargaDialogEliminar();
		}
		else if(id==R.id.tincluida || id==R.id.taparte){
			plaza=(id==R.id.tincluida) ? 0 : 1;
			pintaFormulario();
		}
		else if(id==R.id.bcomprobar){
			comprobarDireccion();
		}
		else if(id==R.id.bguardar){
			peticionEditar();
		}
	}

	private void init(){
		relbarra = (RelativeLayout)findViewById(R.id.relbarra);
		ttitulo = (TextView)findViewById(R.id.ttitulo);
		batras = (Button)findViewById(R.id.batras);
		beliminar = (Button)findViewById(R.id.beliminar);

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
				bs[i].setTag(new int[]{g,i});
				bs[i].setOnTouchListener(toque);
			}
			if(g<5) grupos[g]=bs; else bmascars=bs;
		}

		tincluida = (TextView)findViewById(R.id.tincluida);
		taparte = (TextView)findViewById(R.id.taparte);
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
		for(int id : new int[]{R.id.batras,R.id.beliminar,R.id.tincluida,R.id.taparte,R.id.bcomprobar,R.id.bguardar}){
			findViewById(id).setOnTouchListener(toque);
		}
	}

	private void adjust(){
		Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Black.ttf");
		Typeface type3 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Light.ttf");
		Typeface type4 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");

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

		params = new RelativeLayout.LayoutParams(myWidth/5, myWidth/10);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.topMargin=myHeight/100;
		params.rightMargin=myWidth/50;
		beliminar.setLayoutParams(params);
		beliminar.setTypeface(type4);

		tam(findViewById(R.id.vsofrecer), myWidth, myHeight-myHeight/12);

		for(int id : new int[]{R.id.tregimen,R.id.ttipo2,R.id.tprecio,R.id.tmetros,R.id.testado,R.id.thabitaciones,R.id.tbanos,
				R.id.tmascaract,R.id.torientacion,R.id.tplaza,R.id.tcertificado,R.id.tposicion,R.id.tdescripcion}){
			TextView t=(TextView)findViewById(id);
			t.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
			t.setTypeface(type1);
		}
		for(Button[] bs : grupos) for(Button b : bs) tam(b, myWidth/5, myWidth/5);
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
		Button bguardar=(Button)findViewById(R.id.bguardar);
		tam(bguardar, myWidth-myWidth/10, myHeight/14);
		bguardar.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		bguardar.setTypeface(type4);
	}

	/** Sets a size in pixels and keeps the layout's rules. */
	private void tam(View v, int ancho, int alto){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams)v.getLayoutParams());
		params.width=ancho;
		params.height=alto;
		v.setLayoutParams(params);
	}

	private void ver(boolean visible, int... ids){
		for(int id : ids){
			findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/** Shows the choices made and the parts of the form the type needs. */
	private void pintaFormulario(){
		for(int g=0;g<grupos.length;g++){
			for(int i=0;i<grupos[g].length;i++){
				grupos[g][i].setBackgroundResource(getResources().getIdentifier("icon_all_"+ICONOS[g][i]+(sel[g]==i ? "_on" : "_off"), "drawable", getPackageName()));
			}
		}
		int tipo=sel[1];
		ver(tipo==0, R.id.ttipo2, R.id.reltipo2, R.id.thabitaciones, R.id.shabitaciones);
		ver(tipo<3, R.id.tbanos, R.id.sbanos);
		ver(tipo<2, R.id.torientacion, R.id.relorientacion, R.id.tplaza, R.id.tincluida, R.id.taparte, R.id.eaparte);
		ver(tipo!=3, R.id.tmetros, R.id.emetros, R.id.testado, R.id.relestado, R.id.tcertificado, R.id.spcertificado);

		String[] cars=caracteristicas(sel);
		for(int i=0;i<16;i++){
			Button b=bmascars[i];
			if(i<cars.length){
				b.setVisibility(View.VISIBLE);
				b.setBackgroundResource(getResources().getIdentifier("icon_"+icono(cars[i])+(car_sel[i] ? "_on" : "_off"), "drawable", getPackageName()));
			}
			else{
				b.setVisibility(View.INVISIBLE);
			}
		}
		ver(cars.length>0, R.id.tmascaract, R.id.relmascar0);
		ver(cars.length>4, R.id.relmascar1);
		ver(cars.length>8, R.id.relmascar2);
		ver(cars.length>12, R.id.relmascar3);

		tincluida.setTextColor(plaza==0 ? Color.parseColor("#f63440") : Color.BLACK);
		taparte.setTextColor(plaza==1 ? Color.parseColor("#f63440") : Color.BLACK);
	}

	private String texto(EditText e){
		String s=e.getText().toString().trim();
		return s.equals("") ? null : s;
	}

	private Integer numero(EditText e){
		return texto(e)==null ? null : Integer.valueOf(texto(e));
	}

	/** A value of the listing as text; null when absent or null. */
	private String texto(JsonObject o, String clave){
		return o.has(clave) && !o.get(clave).isJsonNull() ? o.get(clave).getAsString() : null;
	}

	/** Fills the form from the listing's detail (ep_detail GET). */
	private void cargaInmueble(JsonObject o){
		sel[0]="true".equals(texto(o, "tipo_oferta")) ? 0 : 1;
		sel[1]=Arrays.asList(TIPOS).indexOf(tipo_inmueble);
		for(int i=0;i<SUBTIPOS.length;i++){
			if("true".equals(texto(o, SUBTIPOS[i]))) sel[2]=i;
		}
		sel[3]=Arrays.asList(ESTADOS).indexOf(texto(o, "status"));
		sel[4]=Arrays.asList(ORIENTACIONES).indexOf(texto(o, "orientation"));
		String[] cars=caracteristicas(sel);
		for(int i=0;i<cars.length;i++){
			car_sel[i]="true".equals(texto(o, cars[i])) || (""+URBANOS.indexOf(cars[i])).equals(texto(o, "urban_status"));
		}
		if(texto(o, "garage_included")!=null){
			plaza="true".equals(texto(o, "garage_included")) ? 0 : 1;
		}
		eprecio.setText(texto(o, "price"));
		emetros.setText(texto(o, "built_area"));
		shabitaciones.setText(texto(o, "n_rooms"));
		sbanos.setText(texto(o, "n_bathrooms"));
		eaparte.setText(texto(o, "garage_price"));
		enombrevia.setText(texto(o, "street_name"));
		enumerovia.setText(texto(o, "street_number"));
		eplanta.setText(texto(o, "floor"));
		emunicipio.setText(texto(o, "municipio"));
		edescripcion.setText(texto(o, "description"));
		if(texto(o, "energy_consumption")!=null){
			// 4..10 is A..G
			int n=o.get("energy_consumption").getAsInt()-4;
			if(n>=0 && n<spcertificado.getCount()) spcertificado.setSelection(n);
		}
		for(int i=0;i<evia.getCount();i++){
			if(evia.getItemAtPosition(i).toString().equals(texto(o, "street_type"))) evia.setSelection(i);
		}
		// show_location 2 hides the street: the address was not checked
		dir_validada=!"2".equals(texto(o, "show_location"));
		SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
		editor.putBoolean("dir_validada", dir_validada);
		editor.commit();
		idirexacta.setImageResource(dir_validada ? R.drawable.switch_on : R.drawable.switch_off);
		pintaFormulario();
	}

	/** Operation, type, price and address are required; each missing one shows its message. */
	private boolean compruebaCampos(){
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

	/** What the form holds, with the service's keys; null values are not sent. */
	private HashMap<String,Object> recogeDatos(){
		HashMap<String,Object> data=new HashMap<String, Object>();
		int tipo=sel[1];
		data.put("tipo_oferta", sel[0]==0);
		data.put("inmueble_type", TIPOS[tipo]);
		if(tipo==0){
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
			if(!URBANOS.contains(cars[i])){
				data.put(cars[i], car_sel[i]);
			}
			else if(car_sel[i]){
				data.put("urban_status", URBANOS.indexOf(cars[i]));
			}
		}
		data.put("garage_included", plaza<0 ? null : plaza==0);
		data.put("garage_price", plaza==1 ? numero(eaparte) : null);
		data.put("energy_consumption", tipo==3 ? null : spcertificado.getSelectedItemPosition()+4);
		data.put("street_type", evia.getSelectedItem().toString());
		data.put("street_name", texto(enombrevia));
		data.put("street_number", texto(enumerovia));
		data.put("floor", texto(eplanta));
		data.put("municipio", texto(emunicipio));
		data.put("district", distrito);
		data.put("provincia", provincia);
		data.put("postal_code", codigo_postal);
		data.put("position_lat", nlat);
		data.put("position_long", nlon);
		data.put("show_location", dir_validada ? 0 : 2);
		data.put("description", texto(edescripcion));
		return data;
	}

	/** Finds the address with the Geocoder and asks V_UbicacionComprobar whether it is right. */
	private void comprobarDireccion(){
		String direccion=evia.getSelectedItem()+" "+enombrevia.getText()+" "+enumerovia.getText()+", "+emunicipio.getText();
		List<Address> lista=null;
		try {
			lista=new Geocoder(this).getFromLocationName(direccion, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(lista==null || lista.isEmpty()){
			Toast.makeText(this, "No se encuentra la dirección", Toast.LENGTH_LONG).show();
		}
		else{
			Address dir=lista.get(0);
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

	/**
	 * PETICION PARA CARGAR EL INMUEBLE
	 */
	public void peticionDetailEdit(){
		if(!Util.isOnline(this)){
			Toast.makeText(this,"No tienes conexión a Internet", Toast.LENGTH_LONG).show();
			credencialesInvalidos();
		}
		else{
			createLoadingView();
			PeticionDetailEdit peticion=new PeticionDetailEdit(new HashMap<String, String>(),V_Editar.this,CommonSingleton.getInstance().pref.getString("token", ""));
			peticion.execute(getString(R.string.host)+endpoint);
		}
	}

	public void respuestaDetailEdit(String result,boolean error,int error_code){
		mProgressDialog.dismiss();
		if(error || result==null || "".equals(result)){
			Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
		}
		else if(error_code==200 || error_code==201){
			cargaInmueble(new Gson().fromJson(result, JsonObject.class));
		}
		else if(error_code==500){
			HashMap<String,String> js=new Gson().fromJson(result, HashMap.class);
			Toast.makeText(this, js.get("error").toString(), Toast.LENGTH_LONG).show();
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
	 * PETICION PARA GUARDAR LOS CAMBIOS
	 */
	public void peticionEditar(){
		if(!compruebaCampos()){
			return;
		}
		if(!Util.isOnline(this)){
			Toast.makeText(this,"No tienes conexión a Internet", Toast.LENGTH_LONG).show();
			credencialesInvalidos();
		}
		else{
			createLoadingView();
			PeticionEditar peticion=new PeticionEditar(recogeDatos(),V_Editar.this,CommonSingleton.getInstance().pref.getString("token", ""));
			peticion.execute(getString(R.string.host)+endpoint);
		}
	}

	public void respuestaEditar(String result,boolean error,int error_code){
		mProgressDialog.dismiss();
		if(error || result==null || "".equals(result)){
			Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
		}
		else if(error_code==200 || error_code==201){
			// V_MisInmuebles reloads its list on resume
			Toast.makeText(this, "Guardado con éxito", Toast.LENGTH_LONG).show();
			finish();
			overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
		}
		else if(error_code==500){
			HashMap<String,String> js=new Gson().fromJson(result, HashMap.class);
			Toast.makeText(this, js.get("error").toString(), Toast.LENGTH_LONG).show();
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
	 * PETICION PARA ELIMINAR EL INMUEBLE
	 */
	public void peticionInmuebleDeleteEdit(String reason){
		if(!Util.isOnline(this)){
			Toast.makeText(this,"No tienes conexión a Internet", Toast.LENGTH_LONG).show();
			credencialesInvalidos();
		}
		else{
			createLoadingView();
			HashMap<String,Object> data=new HashMap<String, Object>();
			data.put("reason", reason);
			PeticionInmuebleDeleteEdit peticion=new PeticionInmuebleDeleteEdit(data,V_Editar.this,CommonSingleton.getInstance().pref.getString("token", ""));
			peticion.execute(getString(R.string.host)+endpoint);
		}
	}

	public void respuestaInmuebleDeleteEdit(String result,boolean error,int error_code){
		mProgressDialog.dismiss();
		if(error || result==null || "".equals(result)){
			Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
		}
		else if(error_code==200 || error_code==201 || error_code==204){
			cargaDialogConfirmacion();
		}
		else if(error_code==500){
			// The body is not read (result is "ok"), so there is no message of the service.
			Toast.makeText(this, "No se ha podido eliminar el inmueble", Toast.LENGTH_LONG).show();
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
		editor.putBoolean("logged", false);
		editor.putString("token", "");
		editor.putString("name", "");
		editor.putString("email", "");
		editor.putString("phone_number", "");
		editor.putString("postal_code", "");
		editor.putString("surname", "");
		editor.commit();

		Intent i=new Intent(getApplicationContext(),V_Login.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		this.overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
		V_Editar.this.finish();
	}

	/**
	 * dialog pedir motivo eliminación
	 */
	private void cargaDialogEliminar(){

		// -1 means no reason chosen; 0, 1 and 2 match bopcion0, bopcion1 and bopcion2.
		final int[] razon= {-1};

		Typeface type3 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-Light.ttf");
		Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
		Typeface type5 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueBd.ttf");

		dialog=new Dialog(this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_eliminar_inmueble);

		ImageView fondo=(ImageView)dialog.findViewById(R.id.fondo);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(myWidth/5*4, myHeight-(myHeight/4)-myHeight/30);
		fondo.setLayoutParams(params);

		TextView ttitulo=(TextView)dialog.findViewById(R.id.ttitulo);
		RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.topMargin=myHeight/16;
		ttitulo.setLayoutParams(params1);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		ttitulo.setTypeface(type5);
		ttitulo.setText("ELIMINAR MI INMUEBLE");

		Button bcerrar=(Button)dialog.findViewById(R.id.bcerrar);
		RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(myWidth/11,myWidth/11);
		params2.topMargin=myHeight/120;
		params2.leftMargin=(myWidth/5*4)-(myWidth/9);
		bcerrar.setLayoutParams(params2);

		TextView tinfo0=(TextView)dialog.findViewById(R.id.tinfo0);
		RelativeLayout.LayoutParams params10=new RelativeLayout.LayoutParams(myWidth/3*2,tinfo0.getLayoutParams().height);
		params10.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params10.addRule(RelativeLayout.BELOW,ttitulo.getId());
		params10.topMargin=myHeight/50;
		tinfo0.setLayoutParams(params10);
		tinfo0.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/140);
		tinfo0.setTypeface(type4);
		tinfo0.setGravity(Gravity.CENTER);
		tinfo0.setText("Antes de eliminar definitivamente tu inmueble, \n¿puedes decirnos por qué quieres hacerlo?");

		//opciones: each one below the one before
		final Button[] bopciones={(Button)dialog.findViewById(R.id.bopcion0),(Button)dialog.findViewById(R.id.bopcion1),(Button)dialog.findViewById(R.id.bopcion2)};
		View anterior=tinfo0;
		for(int i=0;i<bopciones.length;i++){
			RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/20);
			params3.addRule(RelativeLayout.BELOW,anterior.getId());
			params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params3.topMargin= i==0 ? myHeight/30 : myHeight/80;
			bopciones[i].setLayoutParams(params3);
			bopciones[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
			bopciones[i].setTypeface(type4);
			bopciones[i].setText(RAZONES[i]);
			anterior=bopciones[i];
		}

		final EditText edetalle=(EditText)dialog.findViewById(R.id.edetalle);
		RelativeLayout.LayoutParams params6=new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/5);
		params6.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params6.addRule(RelativeLayout.BELOW,bopciones[2].getId());
		params6.topMargin=myHeight/80;
		edetalle.setLayoutParams(params6);
		edetalle.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		edetalle.setTypeface(type3);
		edetalle.setGravity(Gravity.CENTER_HORIZONTAL);

		edetalle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// ocultar el teclado y quitar el foco (the focus is in the dialog's window)
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);

					dialog.getWindow().getDecorView().clearFocus();
				}
				return false;
			}
		});

		Button benviard=(Button)dialog.findViewById(R.id.benviar);
		RelativeLayout.LayoutParams params9=new RelativeLayout.LayoutParams(myWidth/2+myWidth/20,myHeight/14);
		params9.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params9.addRule(RelativeLayout.BELOW,edetalle.getId());
		params9.topMargin=myHeight/30;
		params9.bottomMargin=myHeight/30;
		benviard.setLayoutParams(params9);
		benviard.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		benviard.setTypeface(type4);
		benviard.setText("ELIMINAR MI INMUEBLE");

		dialog.show();

		OnTouchListener opcion=new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Selection changes on release. Tapping the chosen option again clears it.
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					int i=Arrays.asList(bopciones).indexOf(view);
					razon[0]= razon[0]==i ? -1 : i;
					for(int j=0;j<bopciones.length;j++){
						bopciones[j].setBackgroundResource(razon[0]==j ? R.drawable.campo_shape_rect_red : R.drawable.campo_shape_rect_dark);
						bopciones[j].setTextColor(razon[0]==j ? Color.parseColor("#f63440") : Color.BLACK);
					}
				}
				return false;
			}
		};
		for(Button b : bopciones){
			b.setOnTouchListener(opcion);
		}

		bcerrar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					dialog.cancel();
				}
				return false;
			}
		});

		benviard.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					if(razon[0]==-1){
						Toast.makeText(getApplicationContext(), "Selecciona alguna razón", Toast.LENGTH_LONG).show();
					}
					else{
						// The reason is sent as its label, with any detail after a comma.
						String reason=RAZONES[razon[0]];
						if(!edetalle.getText().toString().equals("")){
							reason=reason+","+edetalle.getText().toString();
						}
						dialog.cancel();
						peticionInmuebleDeleteEdit(reason);
					}
				}
				return false;
			}
		});
	}

	/**
	 * dialog confirmación; closing it returns to V_MisInmuebles
	 */
	private void cargaDialogConfirmacion(){

		Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
		Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");

		dialog=new Dialog(this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_confirmacion);

		ImageView fondo=(ImageView)dialog.findViewById(R.id.fondo);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(myWidth/5*4, (myHeight/4)+myHeight/16);
		fondo.setLayoutParams(params);

		TextView ttitulo=(TextView)dialog.findViewById(R.id.ttitulo);
		RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.topMargin=myHeight/12;
		ttitulo.setLayoutParams(params1);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		ttitulo.setTypeface(type1);
		ttitulo.setText("¡Tu inmueble se ha eliminado \n con éxito!");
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
