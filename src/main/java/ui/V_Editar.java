/*
 * Edits a published listing in V_Ofrecer's form. onCreate builds one endpoint from the type and id
 * held in preferences and fetches the listing. respuestaDetailEdit passes the parsed JSON to
 * cargaInmueble, which turns the service's values back into the indexes of sel, car_sel and plaza
 * and into the fields' text. The save button checks the form and sends recogeDatos to that same
 * endpoint. The bar's delete button opens a dialog that requires a reason before
 * peticionInmuebleDeleteEdit sends it. Each request opens the loading dialog first, each answer
 * method dismisses it before anything else, and a 401 answer ends the session through
 * credencialesInvalidos.
 */
package ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import es.solbemex.and.R;

import java.util.Arrays;
import java.util.HashMap;

import net.PeticionDetailEdit;
import net.PeticionEditar;
import net.PeticionInmuebleDeleteEdit;

import util.CommonSingleton;
import util.Util;

/**
 * Edits one of the user's listings (prefs edit_tipo_inmueble, edit_id written by V_MisInmuebles)
 * in V_Ofrecer's form: loads it into the form, saves what the form holds, or deletes it with a reason.
 */
public class V_Editar extends V_Ofrecer {

	/**
	 * The order matches bopcion0, bopcion1 and bopcion2, and each label is both the button text
	 * and the reason that is sent, so changing a label changes what the service receives.
	 */
	static final String[] RAZONES={"Lo he vendido por AppHome","Lo he vendido por otro sitio","Otra razón"};

	/**
	 * endpoint is the single path for loading, saving and deleting. It is built once in onCreate,
	 * so later changes to the edit preferences have no effect on an open screen. This String
	 * id_inmueble hides V_Ofrecer's int field of the same name.
	 */
	String tipo_inmueble,id_inmueble,endpoint;
	/**
	 * The last listing loaded. It stays null until a detail answer succeeds, and peticionEditar
	 * checks it before clearing emptied fields.
	 */
	JsonObject inmueble;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate builds and paints the empty form and writes dir_validada false to
		// preferences. The listing must therefore be requested after it, and cargaInmueble later
		// overwrites that preference.
		super.onCreate(savedInstanceState);

		tipo_inmueble=CommonSingleton.getInstance().pref.getString("edit_tipo_inmueble", "");
		id_inmueble=CommonSingleton.getInstance().pref.getString("edit_id", "");
		// Both placeholders are replaced as plain text. An absent preference puts "" in its place.
		endpoint=getString(R.string.ep_detail).replace("{tipo}", tipo_inmueble).replace("{id}", id_inmueble);

		// The listing is fetched once per creation, not on resume, so returning to the screen
		// keeps the user's unsaved edits.
		peticionDetailEdit();
	}

	@Override
	int vista(){
		return R.layout.v_editar;
	}

	@Override
	String titulo(){
		return "Editar inmueble";
	}

	@Override
	int[] botones(){
		// bcomprobar keeps V_Ofrecer's address check, which pulsa handles before pulsaBoton. No
		// photo, preview or publish buttons get listeners here.
		return new int[]{R.id.beliminar,R.id.bcomprobar,R.id.bguardar};
	}

	/** Sizes the delete button of the bar and the save button. */
	@Override
	void ajustaBotones(Typeface type3, Typeface type4){
		// This replaces V_Ofrecer's version instead of calling it, so enumero and the photo,
		// preview and publish buttons are never sized on this screen.
		Button beliminar=(Button)findViewById(R.id.beliminar);
		// A fifth of the width by a tenth, right-aligned in the bar. For example, with myWidth
		// 1080 it is 216 by 108 px with a 21 px right margin.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth/5, myWidth/10);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.topMargin=myHeight/100;
		params.rightMargin=myWidth/50;
		beliminar.setLayoutParams(params);
		beliminar.setTypeface(type4);

		Button bguardar=(Button)findViewById(R.id.bguardar);
		// Nine tenths of the width, for example 1080 - 108 = 972 px.
		tam(bguardar, myWidth-myWidth/10, myHeight/14);
		bguardar.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		bguardar.setTypeface(type4);
	}

	@Override
	void pulsaBoton(int id){
		// Only ids that pulsa does not handle itself reach this method, and any id other than
		// these two is ignored.
		if(id==R.id.beliminar){
			cargaDialogEliminar();
		}
		else if(id==R.id.bguardar){
			peticionEditar();
		}
	}

	/** A value of the listing as text; null when absent or null. */
	private String texto(JsonObject o, String clave){
		// getAsString gives a number's digits or a boolean's "true"/"false", which is why callers
		// compare with "true". An absent key and a JSON null both give null.
		return o.has(clave) && !o.get(clave).isJsonNull() ? o.get(clave).getAsString() : null;
	}

	/** Fills the form from the listing's detail (ep_detail GET). */
	private void cargaInmueble(JsonObject o){
		// Kept so that peticionEditar can tell which text fields had a value before the edit.
		inmueble=o;
		// A true tipo_oferta means sale, index 0, which matches recogeDatos sending sel[0]==0. An
		// absent or false value selects rent.
		sel[0]="true".equals(texto(o, "tipo_oferta")) ? 0 : 1;
		// The type comes from the preference, not the JSON. An unknown value gives -1, which means
		// no type is chosen and pintaFormulario hides every type-dependent part.
		sel[1]=Arrays.asList(TIPOS).indexOf(tipo_inmueble);
		// The last sub-type flagged "true" wins. If none is flagged, sel[2] keeps its value.
		for(int i=0;i<SUBTIPOS.length;i++){
			if("true".equals(texto(o, SUBTIPOS[i]))) sel[2]=i;
		}
		// indexOf(null) is -1, so an absent status or orientation leaves its group unselected.
		sel[3]=Arrays.asList(ESTADOS).indexOf(texto(o, "status"));
		sel[4]=Arrays.asList(ORIENTACIONES).indexOf(texto(o, "orientation"));
		// The feature list depends on sel[0] and sel[1], so it must be read after they are set.
		// For example, a rented vivienda gives CARS_ALQUILER, whose 14 keys line up with
		// car_sel[0..13].
		String[] cars=caracteristicas(sel);
		for(int i=0;i<cars.length;i++){
			// A land class is matched by its index in URBANOS. "urbano" is at 2, so it is turned
			// on when urban_status reads "2". Any other key has index -1 and is compared with
			// "-1", so only its own boolean counts.
			car_sel[i]="true".equals(texto(o, cars[i])) || (""+URBANOS.indexOf(cars[i])).equals(texto(o, "urban_status"));
		}
		// When the value is absent, plaza stays -1 and neither garage option is highlighted.
		if(texto(o, "garage_included")!=null){
			plaza="true".equals(texto(o, "garage_included")) ? 0 : 1;
		}
		// setText(null) shows an empty field, so absent values give blank inputs.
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
		// For example, a stored 7 gives n = 3, the fourth spinner entry. A value outside the
		// spinner's range leaves the current selection unchanged.
		if(texto(o, "energy_consumption")!=null){
			// 4..10 is A..G
			int n=o.get("energy_consumption").getAsInt()-4;
			if(n>=0 && n<spcertificado.getCount()) spcertificado.setSelection(n);
		}
		// The street type is matched by the spinner item's text. With no match the default item
		// stays, and with duplicate texts the last one wins.
		for(int i=0;i<evia.getCount();i++){
			if(evia.getItemAtPosition(i).toString().equals(texto(o, "street_type"))) evia.setSelection(i);
		}
		// show_location 2 hides the street: the address was not checked
		dir_validada=!"2".equals(texto(o, "show_location"));
		// V_Ofrecer.onResume reloads dir_validada from this preference. Without this write, any
		// later resume, for example after returning from the photo picker, would show the checked
		// address as unchecked.
		SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
		editor.putBoolean("dir_validada", dir_validada);
		editor.commit();
		idirexacta.setImageResource(dir_validada ? R.drawable.switch_on : R.drawable.switch_off);
		// Repaints the form because sel, car_sel and plaza were all replaced above.
		pintaFormulario();
	}

	/**
	 * PETICION PARA CARGAR EL INMUEBLE
	 */
	public void peticionDetailEdit(){
		// When offline, no loading dialog opens and the form stays empty.
		if(!Util.isOnline(this)){
			Toast.makeText(this,"No tienes conexión a Internet", Toast.LENGTH_LONG).show();
		}
		else{
			createLoadingView();
			// The map is empty: the detail is a request with no form data, identified by the path
			// and the token.
			PeticionDetailEdit peticion=new PeticionDetailEdit(new HashMap<String, String>(),V_Editar.this,CommonSingleton.getInstance().pref.getString("token", ""));
			peticion.execute(getString(R.string.host)+endpoint);
		}
	}

	public void respuestaDetailEdit(String result,boolean error,int error_code){
		// Dismissed first on every path, because the dialog cannot be cancelled by the user.
		mProgressDialog.dismiss();
		// error covers a failed connection. An empty body is treated the same way whatever the
		// status.
		if(error || result==null || "".equals(result)){
			Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
		}
		else if(error_code==200 || error_code==201){
			cargaInmueble(new Gson().fromJson(result, JsonObject.class));
		}
		else if(error_code==500){
			Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
		}
		else if(error_code==401){
			Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
			// credencialesInvalidos clears the session preferences and restarts at V_Login.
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
		// Fields are checked before connectivity, so missing data is reported even when offline.
		if(!compruebaCampos()){
			return;
		}
		if(!Util.isOnline(this)){
			Toast.makeText(this,"No tienes conexión a Internet", Toast.LENGTH_LONG).show();
		}
		else{
			createLoadingView();
			HashMap<String,Object> data=recogeDatos();
			// A text field the user emptied is sent as "", so that the service clears it
			for(String clave : new String[]{"street_number","floor","description"}){
				// Example: the listing had floor "3" and the user emptied eplanta. recogeDatos
				// puts null, inmueble's floor is non-null, so "" is sent. A field that was already
				// empty stays null.
				if(data.get(clave)==null && inmueble!=null && texto(inmueble, clave)!=null) data.put(clave, "");
			}
			// The save goes to the same endpoint as the detail request.
			PeticionEditar peticion=new PeticionEditar(data,V_Editar.this,CommonSingleton.getInstance().pref.getString("token", ""));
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
			// The toast stays visible after the screen finishes.
			finish();
			overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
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
	 * PETICION PARA ELIMINAR EL INMUEBLE
	 */
	public void peticionInmuebleDeleteEdit(String reason){
		if(!Util.isOnline(this)){
			Toast.makeText(this,"No tienes conexión a Internet", Toast.LENGTH_LONG).show();
		}
		else{
			createLoadingView();
			// The body holds only the reason, built by the dialog's send button.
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
			cargaDialogConfirmacion("¡Tu inmueble se ha eliminado \n con éxito!");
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

	/**
	 * dialog pedir motivo eliminación
	 */
	private void cargaDialogEliminar(){

		// -1 means no reason chosen; 0, 1 and 2 match bopcion0, bopcion1 and bopcion2.
		final int[] razon= {-1};

		// Fonts are created again each time the dialog opens.
		Typeface type3 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-Light.ttf");
		Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
		Typeface type5 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueBd.ttf");

		// Stored in the field so that the listeners below can close it.
		dialog=new Dialog(this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_eliminar_inmueble);

		ImageView fondo=(ImageView)dialog.findViewById(R.id.fondo);
		// Four fifths of the width. The height is three quarters less a thirtieth, for example
		// 1920 - 480 - 64 = 1376 px.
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
		// Puts the close button near the background's right edge, for example 864 - 120 = 744 px
		// with myWidth 1080.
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
		// anterior chains the layout: the first option sits below tinfo0, and each later one sits
		// below the option before it.
		View anterior=tinfo0;
		for(int i=0;i<bopciones.length;i++){
			RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/20);
			params3.addRule(RelativeLayout.BELOW,anterior.getId());
			params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// Only the first option has the larger gap from the text above.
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
		// Placed below the last option, so the number of options is fixed at three.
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
					// The focused view belongs to the dialog's window, so the dialog supplies the
					// token that hides the keyboard.
					imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);

					dialog.getWindow().getDecorView().clearFocus();
				}
				// Returning false leaves the default editor action to run as well.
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

		// Shown before the listeners are attached. All of them act only on ACTION_UP.
		dialog.show();

		OnTouchListener opcion=new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Selection changes on release. Tapping the chosen option again clears it.
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					// indexOf finds the touched button by identity among the three.
					int i=Arrays.asList(bopciones).indexOf(view);
					// Example: with -1, tapping bopcion1 sets 1; tapping it again sets -1; tapping
					// bopcion2 then sets 2.
					razon[0]= razon[0]==i ? -1 : i;
					for(int j=0;j<bopciones.length;j++){
						// All three are repainted, so only the chosen one is red.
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
					// Closing sends nothing and keeps the listing.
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
					// No request is made until a reason is chosen.
					if(razon[0]==-1){
						Toast.makeText(getApplicationContext(), "Selecciona alguna razón", Toast.LENGTH_LONG).show();
					}
					else{
						// The reason is sent as its label, with any detail after a comma.
						String reason=RAZONES[razon[0]];
						if(!edetalle.getText().toString().equals("")){
							// Example: reason 2 with the detail "x" is sent as "Otra razón,x". An
							// empty detail sends the label alone.
							reason=reason+","+edetalle.getText().toString();
						}
						// The dialog is closed before the request, so the loading view is the only
						// one left on screen.
						dialog.cancel();
						peticionInmuebleDeleteEdit(reason);
					}
				}
				return false;
			}
		});
	}
}
