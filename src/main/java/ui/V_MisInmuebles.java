/*
 * Shows the signed-in user's own properties in a grid and lets them open, edit or delete one. Each
 * time the screen resumes, a full-screen loading dialog is shown and the list request is sent with
 * the stored token. respuestaInmuebles parses the "objects" array of the reply in recargaInmuebles
 * into DTOinmuebles and rebuilds the grid adapter. Deleting goes through a reason dialog that
 * builds the endpoint and reason text for peticionInmuebleDelete; on success
 * respuestaInmuebleDelete shows a confirmation and reloads the list. The detail and edit screens
 * get the chosen property through shared preference keys written before they start, and a 401
 * status clears the session and opens the login screen.
 */
package ui;

import anal.AnalyticsApplication;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dto.DTOinmuebles;

import es.solbemex.and.R;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import lista.GridInmueblesItemAdapter;

import net.PeticionInmuebleDelete;
import net.PeticionInmuebles;

import util.CommonSingleton;
import util.Util;

public class V_MisInmuebles extends Activity{

	RelativeLayout relbarra;
	TextView ttitulo;
	Button batras;
	GridView grid;
	
	/**
	 * Screen size in pixels, copied from CommonSingleton in onCreate. Every layout and text size
	 * in this screen is a fraction of these two values, so they must be read before adjust runs.
	 */
	private int myWidth,myHeight;
	
	/**
	 * List behind the grid. Each reload assigns a new list to this field, and the item click
	 * listener reads the field, so a position always maps into the latest list.
	 */
	ArrayList<DTOinmuebles> ins;
	
	AnalyticsApplication application1;
	/**
	 * Loading dialog. It is created by createLoadingView and dismissed in the offline branch of
	 * peticionInmuebles and at the start of both response methods.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * Holds whichever dialog was built last, either the delete reason dialog or the confirmation.
	 * The close buttons of both call cancel through this field, so building the confirmation
	 * replaces the reference.
	 */
	private Dialog dialog;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    // The sizes are read here, before adjust divides them.
	    myHeight=CommonSingleton.getInstance().myHeight;
	    myWidth=CommonSingleton.getInstance().myWidth;
	    setContentView(R.layout.v_mis_inmuebles);
	    
		application1 = (AnalyticsApplication) getApplication();
		application1.getDefaultTracker();
    	
    	init();
    	
    	adjust();
    	
		// This comes after init, because ttitulo is only looked up there.
		ttitulo.setText("Mis inmuebles");
    	
    	ins=new ArrayList<DTOinmuebles>();
    	int i;
    	for(i=0;i<10;i++){
    	}
    	
    	// Starts with an empty grid. onResume runs next and replaces the adapter once the list
    	// arrives.
    	grid.setAdapter(new GridInmueblesItemAdapter(V_MisInmuebles.this,ins,myHeight,myWidth,V_MisInmuebles.this));

	}
	
	@Override
    protected void onResume() {
        super.onResume();
        
		// onResume runs after onCreate and again on return from the detail or edit screen, so the
		// list is fetched each time the screen comes back. The dialog is created first because
		// peticionInmuebles or the response method dismisses it.
		createLoadingView();
        peticionInmuebles();
	}
	
	
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key returns false, so it is not consumed. Back closes the screen with the fade
        // transition, and every key other than menu returns true.
        boolean ret;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            ret = false;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                this.overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
            }
            ret = true;
        }
        return ret;
    }
	
	private void createLoadingView(){
    	 // Uses a translucent full-screen theme and cannot be cancelled, so the user cannot
    	 // dismiss it while a request is pending. The custom v_loading layout is set after show,
    	 // replacing the view the dialog builds when it is first shown.
    	 this.mProgressDialog = new ProgressDialog(V_MisInmuebles.this,
 				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    	 
 		mProgressDialog.setMessage("Cargando ...");
 		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
 		mProgressDialog.setCancelable(false);
 		mProgressDialog.setIndeterminate(true);
 		mProgressDialog.show();
 		mProgressDialog.setContentView(R.layout.v_loading);
    }
	
	/**
	 * Builds one DTOinmuebles per element of objects. Each element must be a JSON object with the
	 * keys name, price, tipo_oferta, photos, inmueble_type and id present, because Gson's get
	 * returns null for a missing key and the following calls would then throw.
	 */
	public void recargaInmuebles(JsonArray objects){
		//cargamos los inmuebles obtenidos en la petición en el array de inmuebles de la pantalla
		ins=new ArrayList<DTOinmuebles>();
		for(int i=0;i<objects.size();i++){
			
			JsonObject aux=objects.get(i).getAsJsonObject();
			
			String desc="Sin nombre";
			// A JSON null parses to JsonNull, whose toString is "null", so "name": null falls back
			// to "Sin nombre". A name that is the text "null" prints with its quotes and is kept.
			if(!aux.get("name").toString().equals("null")){
				desc=aux.get("name").getAsString();
			}
			
			String price="0";
			if(!aux.get("price").toString().equals("null")){
				// The JSON number is read as a decimal and its fractional part is dropped, so
				// 150000.0 or 150000.50 becomes "150000". What is left must fit in an int, or
				// Integer.valueOf throws.
				price=aux.get("price").toString();
				price=new BigDecimal(price).toBigInteger().toString();
			}
			// Formats the price with the grouping separators of the default locale. For example,
			// 1250000 becomes "1.250.000" under a Spanish locale or "1,250,000" under an English
			// one.
			int iprice=Integer.valueOf(price);
			String sprice=NumberFormat.getIntegerInstance().format(iprice);
			
			// toString of the JSON boolean true is "true", which selects "en venta". false, null
			// or a quoted string all leave "en alquiler".
			String tipo_oferta=aux.get("tipo_oferta").toString();
			String soferta="en alquiler";  //true=venta
			if(tipo_oferta.equals("true")){
				soferta="en venta";
			}
			
			// Only the first photo's url is used, with spaces turned into %20. With no photos the
			// url stays empty. photos must be an array.
			JsonArray arr_photos=aux.getAsJsonArray("photos");
			String url_photo="";
			if(arr_photos.size()>0){
				url_photo=arr_photos.get(0).getAsJsonObject().get("url").getAsString();
				url_photo=url_photo.replace(" ","%20");
			}
			
			// inmueble_type is read as its string content, but id keeps its JSON text. A numeric
			// id 42 becomes "42", while a string id would keep its quotes.
			String tipo_inmueble=aux.get("inmueble_type").getAsString();
			String id=aux.get("id").toString();
	    	
	    	ins.add(new DTOinmuebles(url_photo, sprice, soferta, desc,id,tipo_inmueble));
		}
		
		// A new adapter is built on each reload. The click listener is only attached here, so
		// items are not clickable until the first successful response.
		grid.setAdapter(new GridInmueblesItemAdapter(V_MisInmuebles.this,ins,myHeight,myWidth,V_MisInmuebles.this));
		
		grid.setOnItemClickListener(new OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		    	// Always opens the detail screen with is_fav false, so the extra is_faved is 0.
		    	goInmueble(ins.get(position).tipo_inmueble,ins.get(position).id_inmueble,false);
		    }
		});
	}
	
	public void goInmueble(String tipo_inmueble,String id, boolean is_fav){

		// commit writes synchronously, so the keys are stored before V_Detail starts and reads
		// them.
		SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
		editor.putString("detail_tipo_inmueble", tipo_inmueble);
		editor.putString("detail_id", id);
		editor.commit();
		
        // The favourite flag travels as the int extra is_faved, 1 or 0.
        Intent i = new Intent(getApplicationContext(), V_Detail.class);
        if(is_fav){
        	i.putExtra("is_faved", 1);
        }
        else{
        	i.putExtra("is_faved", 0);
        }
        startActivity(i);
        this.overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
	}
	
	/**
	 * Nothing is sent here. The request starts only after the user picks a reason in the dialog.
	 */
	public void deleteInm(int position,String tipo_inmueble,String id){
		//mostrar dialog para pedir el motivo
		cargaDialogEliminar(tipo_inmueble,id);
	}
	
	public void editInm(int position,String tipo_inmueble,String id){
		
		// Uses its own edit_ keys, apart from the detail_ keys written by goInmueble, and commits
		// them before V_Editar starts.
		SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
		editor.putString("edit_tipo_inmueble", tipo_inmueble);
		editor.putString("edit_id", id);
		editor.commit();
		
        Intent i = new Intent(getApplicationContext(), V_Editar.class);
        startActivity(i);
        this.overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
	}
	
	private void init(){
		
		relbarra = (RelativeLayout)findViewById(R.id.relbarra);
		ttitulo = (TextView)findViewById(R.id.ttitulo);
		batras = (Button)findViewById(R.id.batras);
		// The screen closes on touch down rather than on release. Returning false lets the button
		// still receive the rest of the touch.
		batras.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					finish();	
					overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
				}
				return false;
			}
		});
		
		grid = (GridView)findViewById(R.id.grid);
	}
	
	private void adjust(){
		
		// Loaded from the app's assets for the title.
		Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Black.ttf");

    	// Ponemos a la barra una altura fija
    	LayoutParams params = new RelativeLayout.LayoutParams(myWidth, myHeight/12);
    	// On a 1080x1920 screen the bar is 1080 wide and 160 px high.
    	relbarra.setLayoutParams(params);
        
        //Botón atrás
        LayoutParams params1 = new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
        // The back button is a square of a tenth of the width, 108 px on a 1080 wide screen,
        // placed 19 px from the top (1920/100 in integer division).
        params1.topMargin=myHeight/100;
        batras.setLayoutParams(params1);
        
        //Titulo
        LayoutParams params2 = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params2.topMargin=myHeight/50;
        ttitulo.setLayoutParams(params2);
        // The size is in raw pixels, 6% of the width. Multiplying first keeps precision:
        // 1080*6/100 is 64, whereas 1080/100*6 would be 60.
        ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
        ttitulo.setTypeface(type1);
        
        //grid
        LayoutParams params3 = new RelativeLayout.LayoutParams(myWidth-myWidth/20,myHeight-myHeight/10);
        params3.topMargin=myHeight/50;
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params3.addRule(RelativeLayout.BELOW,relbarra.getId());
        grid.setLayoutParams(params3);
	}
	
	
	
	/**
     * PETICION PARA OBTENER LOS INMUEBLES
     */
	public void peticionInmuebles(){
		// Offline, the toast is shown and the loading dialog is closed; the session is kept.
		if(!Util.isOnline(this)){
			Toast.makeText(this,"No tienes conexión a Internet", Toast.LENGTH_LONG).show();
			if(mProgressDialog!=null){
				mProgressDialog.dismiss();
			}
		}
		else{
			HashMap<String,String> data=new HashMap<String, String>();
			// Sends an empty form map and the token saved in preferences. The URL is the host
			// string followed by the list endpoint.
			PeticionInmuebles peticion=new PeticionInmuebles(data,V_MisInmuebles.this,CommonSingleton.getInstance().pref.getString("token", ""));
			peticion.execute(getString(R.string.host)+getString(R.string.ep_inmuebles));
		}
	}
	
	/**
	 * Dismisses the loading dialog first, so one must have been created. A success reply must be a
	 * JSON object holding an "objects" array. A 500 shows the server's message through
	 * Util.textoError, a 401 ends the session, and any other status or an empty or failed reply
	 * shows "Imposible conectar".
	 */
	public void respuestaInmuebles(String result,boolean error,int error_code){
		mProgressDialog.dismiss();
		if(!error && result!=null && !"".equals(result)){
			//200 o 201 cuando va bien
			if(error_code==200 || error_code==201){
				
				Gson gson = new GsonBuilder().serializeNulls().create();
				JsonElement object=gson.fromJson(result, JsonElement.class);
				JsonArray objects=object.getAsJsonObject().getAsJsonArray("objects");
				
				recargaInmuebles(objects);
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
		else{
			Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
		}
	}

	
	
	/**
     * PETICION PARA ELIMINAR INMUEBLE
     */
	public void peticionInmuebleDelete(String endpoint,String reason){
		if(!Util.isOnline(this)){
			Toast.makeText(this,"No tienes conexión a Internet", Toast.LENGTH_LONG).show();
		}
		else{
			// The reason typed in the dialog is sent as the only field. The URL is the host plus
			// the endpoint already filled in by the dialog.
			HashMap<String,Object> data=new HashMap<String, Object>();
			data.put("reason", reason);
			PeticionInmuebleDelete peticion=new PeticionInmuebleDelete(data,V_MisInmuebles.this,CommonSingleton.getInstance().pref.getString("token", ""));
			peticion.execute(getString(R.string.host)+endpoint);
		}
	}
	
	/**
	 * Status codes are handled in the same way as in respuestaInmuebles, with 204 also counted as
	 * success.
	 */
	public void respuestaInmuebleDelete(String result,boolean error,int error_code){
		mProgressDialog.dismiss();
		if(error || result==null || "".equals(result)){
			Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
		}
		else{
			//200, 201 o 204 cuando va bien
			if(error_code==200 || error_code==201 || error_code==204){
				
				// After the confirmation opens, a new loading dialog and list request follow, so
				// the deleted property drops out of the grid.
				cargaDialogConfirmacion();
				
				createLoadingView();
				peticionInmuebles();
				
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
	}
	
	
	/**
	 * Clears the token and profile fields, sets logged to false and keeps registered true. The
	 * task-clearing flags empty the back stack, so back from login cannot return to this screen.
	 */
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
	    V_MisInmuebles.this.finish();
	}
	
	
	/**
	 * dialog pedir motivo eliminación
	 */
	private void cargaDialogEliminar(final String tipo_inmueble,final String id_inmueble){
		
		// Held in a one-element array so the anonymous listeners can change it. A captured local
		// must be effectively final. -1 means no reason chosen, and 0 to 2 are the option buttons.
		final int[] sel= {-1};
		
	    Typeface type3 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-Light.ttf");
	    Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
	    Typeface type5 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueBd.ttf");
		
		dialog=new Dialog(this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_eliminar_inmueble);
		
		ImageView fondo=(ImageView)dialog.findViewById(R.id.fondo);
		// On 1080x1920 the background is 864 px wide (1080/5*4) and 1376 px high (1920-480-64).
		LayoutParams params=new RelativeLayout.LayoutParams(myWidth/5*4, myHeight-(myHeight/4)-myHeight/30);
		fondo.setLayoutParams(params);
		
		TextView ttitulo=(TextView)dialog.findViewById(R.id.ttitulo);
		LayoutParams params1=new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.topMargin=myHeight/16;
		ttitulo.setLayoutParams(params1);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		ttitulo.setTypeface(type5);
		ttitulo.setText("ELIMINAR MI INMUEBLE");
		
		final Button bcerrar=(Button)dialog.findViewById(R.id.bcerrar);
		LayoutParams params2=new RelativeLayout.LayoutParams(myWidth/11,myWidth/11);
		params2.topMargin=myHeight/120;
		// The close button is 98 px (1080/11), with a left margin of 864-120=744 px, which places
		// it at the right edge of the 864 px background.
		params2.leftMargin=(myWidth/5*4)-(myWidth/9);
		bcerrar.setLayoutParams(params2);
		
		TextView tinfo0=(TextView)dialog.findViewById(R.id.tinfo0);
		LayoutParams params10=new RelativeLayout.LayoutParams(myWidth/3*2,tinfo0.getLayoutParams().height);
		params10.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params10.addRule(RelativeLayout.BELOW,ttitulo.getId());
		params10.topMargin=myHeight/50;
		tinfo0.setLayoutParams(params10);
		// Makes the text 4/140 of the width, 30 px on a 1080 wide screen.
		tinfo0.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/140);
		tinfo0.setTypeface(type4);
		tinfo0.setGravity(Gravity.CENTER);
		tinfo0.setText("Antes de eliminar definitivamente tu inmueble, \n¿puedes decirnos por qué quieres hacerlo?");
		
		//opciones
		final Button bopcion0=(Button)dialog.findViewById(R.id.bopcion0);
		LayoutParams params3=new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/20);
		params3.addRule(RelativeLayout.BELOW,tinfo0.getId());
		params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params3.topMargin=myHeight/30;
		params3.leftMargin=myWidth/15;
		bopcion0.setLayoutParams(params3);
		bopcion0.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		bopcion0.setTypeface(type4);
		bopcion0.setText("Lo he vendido por AppHome");
		
		final Button bopcion1=(Button)dialog.findViewById(R.id.bopcion1);
		LayoutParams params4=new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/20);
		params4.addRule(RelativeLayout.BELOW,bopcion0.getId());
		params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params4.topMargin=myHeight/80;
		bopcion1.setLayoutParams(params4);
		bopcion1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		bopcion1.setTypeface(type4);
		bopcion1.setText("Lo he vendido por otro lado");
		
		final Button bopcion2=(Button)dialog.findViewById(R.id.bopcion2);
		LayoutParams params5=new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/20);
		params5.addRule(RelativeLayout.BELOW,bopcion1.getId());
		params5.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params5.topMargin=myHeight/80;
		bopcion2.setLayoutParams(params5);
		bopcion2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		bopcion2.setTypeface(type4);
		bopcion2.setText("Otra razón");
		
		final EditText edetalle=(EditText)dialog.findViewById(R.id.edetalle);
		LayoutParams params6=new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/5);
		params6.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params6.addRule(RelativeLayout.BELOW,bopcion2.getId());
		params6.topMargin=myHeight/80;
		edetalle.setLayoutParams(params6);
		edetalle.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		edetalle.setTypeface(type3);
		edetalle.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// The Done key hides the keyboard and clears focus. Returning false lets the default
		// editor action also run.
		edetalle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// ocultar el teclado y quitar el foco
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    				if (dialog.getCurrentFocus() != null) {
    					imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
    				}
    				
    				dialog.getWindow().getDecorView().clearFocus();
				}
				return false;
			}
		});
		
		Button benviard=(Button)dialog.findViewById(R.id.benviar);
		LayoutParams params9=new RelativeLayout.LayoutParams(myWidth/2+myWidth/20,myHeight/14);
		params9.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params9.addRule(RelativeLayout.BELOW,edetalle.getId());
		params9.topMargin=myHeight/30;
		params9.bottomMargin=myHeight/30;
		benviard.setLayoutParams(params9);
		benviard.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		benviard.setTypeface(type4);
		benviard.setText("ELIMINAR MI INMUEBLE");
		
		dialog.show();
        
        // Touching the background hides the keyboard. Returning false lets the touch carry on.
        fondo.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// ocultar el teclado
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				if (dialog.getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
				}
				return false;
			}
		});
        
        // The three options act like radio buttons on release. Tapping an unselected option
        // selects it in red and resets the others, while tapping the selected one sets sel back to
        // -1. For example, tapping option 0 twice leaves sel at -1.
        bopcion0.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					if(sel[0]!=0){
						sel[0]=0;
			        	bopcion0.setBackgroundResource(R.drawable.campo_shape_rect_red);
			        	bopcion0.setTextColor(Color.parseColor("#f63440"));
			        	
			        	bopcion1.setBackgroundResource(R.drawable.campo_shape_rect_dark);
			        	bopcion1.setTextColor(Color.BLACK);
			        	
			        	bopcion2.setBackgroundResource(R.drawable.campo_shape_rect_dark);
			        	bopcion2.setTextColor(Color.BLACK);
					}
					else{
						sel[0]=-1;
						bopcion0.setBackgroundResource(R.drawable.campo_shape_rect_dark);
			        	bopcion0.setTextColor(Color.BLACK);
			        	
			        	bopcion2.setBackgroundResource(R.drawable.campo_shape_rect_dark);
			        	bopcion2.setTextColor(Color.BLACK);
					}
				}
				return false;
			}
		});
        
        bopcion1.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					if(sel[0]!=1){
						sel[0]=1;
						bopcion1.setBackgroundResource(R.drawable.campo_shape_rect_red);
						bopcion1.setTextColor(Color.parseColor("#f63440"));
						
						bopcion0.setBackgroundResource(R.drawable.campo_shape_rect_dark);
						bopcion0.setTextColor(Color.BLACK);
						
						bopcion2.setBackgroundResource(R.drawable.campo_shape_rect_dark);
						bopcion2.setTextColor(Color.BLACK);
					}
					else{
						sel[0]=-1;
						bopcion1.setBackgroundResource(R.drawable.campo_shape_rect_dark);
						bopcion1.setTextColor(Color.BLACK);
						
						bopcion2.setBackgroundResource(R.drawable.campo_shape_rect_dark);
						bopcion2.setTextColor(Color.BLACK);
					}
				}
				return false;
			}
		});
        
        bopcion2.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					if(sel[0]!=2){
						sel[0]=2;
						bopcion2.setBackgroundResource(R.drawable.campo_shape_rect_red);
						bopcion2.setTextColor(Color.parseColor("#f63440"));
						
						bopcion0.setBackgroundResource(R.drawable.campo_shape_rect_dark);
						bopcion0.setTextColor(Color.BLACK);
						
						bopcion1.setBackgroundResource(R.drawable.campo_shape_rect_dark);
						bopcion1.setTextColor(Color.BLACK);
					}
					else{
						sel[0]=-1;
						bopcion2.setBackgroundResource(R.drawable.campo_shape_rect_dark);
						bopcion2.setTextColor(Color.BLACK);
						
						bopcion0.setBackgroundResource(R.drawable.campo_shape_rect_dark);
						bopcion0.setTextColor(Color.BLACK);
					}
				}
				return false;
			}
		});
        
        // Cancels the dialog held in the field, which at this point is the reason dialog.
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
        
        // Requires a chosen option. The reason is the option's fixed text, plus a comma and the
        // typed detail when one is present, for example "Otra razón,ya no lo necesito". The dialog
        // is closed before the request is sent.
        benviard.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					if(sel[0]==-1){
						Toast.makeText(getApplicationContext(), "Selecciona alguna razón", Toast.LENGTH_LONG).show();
					}
					else{
						String reason="";
						if(sel[0]==0){
							reason = "Lo he vendido por AppHome";
						}
						else if(sel[0]==1){
							reason = "Lo he vendido por otro sitio";
						}
						else if(sel[0]==2){
							reason = "Otra razón";
						}
						if(!edetalle.getText().toString().equals("")){
							reason=reason+","+edetalle.getText().toString();
						}
						
						dialog.cancel();
						
						String endpoint=getString(R.string.ep_detail);
						// Fills the {tipo} and {id} placeholders of the detail endpoint template
						// with the property's type and id.
						endpoint=endpoint.replace("{tipo}", tipo_inmueble);
						endpoint=endpoint.replace("{id}", id_inmueble);
						peticionInmuebleDelete(endpoint,reason);
					}
				}
				return false;
			}
		});
        
	}
	
	/**
	 * dialog confirmación
	 */
	private void cargaDialogConfirmacion(){
		
	    Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
	    Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
		
		// Replaces the dialog field. The reason dialog was already cancelled before the delete
		// request.
		dialog=new Dialog(this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_confirmacion);
		
		ImageView fondo=(ImageView)dialog.findViewById(R.id.fondo);
		// On 1080x1920 the background is 864 px wide and 480+120=600 px high.
		LayoutParams params=new RelativeLayout.LayoutParams(myWidth/5*4, (myHeight/4)+myHeight/16);
		fondo.setLayoutParams(params);
		
		TextView ttitulo=(TextView)dialog.findViewById(R.id.ttitulo);
		LayoutParams params1=new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.topMargin=myHeight/12;
		ttitulo.setLayoutParams(params1);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		ttitulo.setTypeface(type1);
		ttitulo.setText("¡Tu inmueble se ha eliminado \n con éxito!");
		ttitulo.setGravity(Gravity.CENTER);
		
		final Button bcerrar=(Button)dialog.findViewById(R.id.bcerrar);
		LayoutParams params2=new RelativeLayout.LayoutParams(myWidth/11,myWidth/11);
		params2.topMargin=myHeight/120;
		// Uses the same 744 px left margin as the reason dialog, so the close button sits at the
		// same spot.
		params2.leftMargin=(myWidth/5*4)-(myWidth/9);
		bcerrar.setLayoutParams(params2);
		
		Button baceptar=(Button)dialog.findViewById(R.id.baceptar);
		LayoutParams params4=new RelativeLayout.LayoutParams(myWidth/3,myHeight/12);
		params4.addRule(RelativeLayout.BELOW,ttitulo.getId());
		params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params4.topMargin=myHeight/30;
		params4.bottomMargin=myHeight/30;
		baceptar.setLayoutParams(params4);
		baceptar.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		baceptar.setTypeface(type4);
		baceptar.setText("¡GENIAL!");
        
		dialog.show();
		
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
		
		// Both this button and the close button only dismiss the confirmation. The list reload was
		// already started by respuestaInmuebleDelete.
		baceptar.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					dialog.cancel();
				}
				return false;
			}
		});
	}

}
