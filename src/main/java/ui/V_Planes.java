/*
 * Shows a grid of plans for one city, chosen by the "id_container" intent extra, fetched from the
 * server and filtered on screen by five category toggles. onCreate looks up the views in init,
 * sizes them from the screen size in adjust, shows the loading dialog and calls peticionPlanes.
 * respuestaPlanes takes the raw reply, dismisses the dialog and, on success, parses the "objects"
 * array into recargaPlanes, which keeps only plans whose type is switched on in tipos and rebuilds
 * the grid adapter. Each category toggle flips one tipos flag and fetches again, and a 401 reply
 * wipes the stored session and opens the login screen.
 */
package ui;

import anal.AnalyticsApplication;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dto.DTOfavorites;

import es.solbemex.and.R;

import java.util.ArrayList;
import java.util.HashMap;

import lista.GridItemAdapterPlanes;

import net.PeticionPlanes;

import util.CommonSingleton;
import util.Util;

public class V_Planes extends Activity {


	/**
	 * The one loading dialog in use. createLoadingView replaces it on every call, and
	 * peticionPlanes and respuestaPlanes dismiss whichever instance is current.
	 */
	private ProgressDialog mProgressDialog;
	
	AnalyticsApplication application1;
	/**
	 * Screen size in pixels, copied from CommonSingleton in onCreate. Every size in adjust and in
	 * the grid adapter is a fraction of these two values.
	 */
	private int myHeight;
	private int myWidth;
	/**
	 * Category filter indexed by a plan's numeric "type": 0 restaurant, 1 nightlife, 2 culture, 3
	 * shopping, 4 fitness, matching the five toggle buttons. recargaPlanes drops any plan whose
	 * flag is false.
	 */
	boolean[] tipos;
	
	//BARRA SUPERIOR
	RelativeLayout relbarra;
	TextView ttitulo;
	Button batras;
	TextView tmadrid;
	Button brest;
	Button bclub;
	Button bculture;
	Button bshop;
	Button bgym;
	/**
	 * City id sent as the "container" query parameter. It defaults to 1 when the extra is absent;
	 * only 1, 2 and 3 set a city label.
	 */
	int id_container;
	
	//LISTADO
	GridView grid;
	/**
	 * Plans currently shown. recargaPlanes replaces the whole list, and the item click listener
	 * reads it by grid position, so it must be the same list the adapter was built with.
	 */
	ArrayList<DTOfavorites>favs;
	
	//BARRA INFERIOR
	RelativeLayout relbarrainf;
	RelativeLayout relbarrainf2;
   	Button bbusca;
   	TextView tbusca;
   	Button bpublica;
   	TextView tpublica;
   	Button bdescubre;
   	TextView tbdescubre;
   	Button bcuenta;
   	TextView tcuenta;

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, or the window rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Sizes are read before init and adjust run, because adjust divides them to size every
		// view.
		myHeight=CommonSingleton.getInstance().myHeight;
		myWidth=CommonSingleton.getInstance().myWidth;
		setContentView(R.layout.v_planes);
		
        application1 = (AnalyticsApplication) getApplication();
        application1.getDefaultTracker();
		
		// init must run first: adjust reads and resizes the view fields that init assigns.
		init();
		adjust();
		
		//BARRA SUPERIOR
		ttitulo.setText("Descubre planes");
		id_container=getIntent().getIntExtra("id_container", 1);
		if (id_container==1) {
			tmadrid.setText("Madrid");
		}
		else if (id_container==2) {
			tmadrid.setText("Barcelona");
		}
		else if (id_container==3) {
			tmadrid.setText("Valencia");
		}
		// All five categories start switched on, and their icons are set to the "on" state to
		// match, so the first load shows every type.
		tipos=new boolean[5];
		tipos[0]=true;
		tipos[1]=true;
		tipos[2]=true;
		tipos[3]=true;
		tipos[4]=true;
		brest.setBackgroundResource(R.drawable.icon_restaurant_on);
		bclub.setBackgroundResource(R.drawable.icon_nightlife_on);
		bculture.setBackgroundResource(R.drawable.icon_culture_on);
		bshop.setBackgroundResource(R.drawable.icon_shopping_on);
		bgym.setBackgroundResource(R.drawable.icon_fitness_on);

		
		// The dialog is shown before the request. It is dismissed either in the offline branch of
		// peticionPlanes or at the top of respuestaPlanes.
		createLoadingView();
		peticionPlanes();

		//LISTADO
		favs = new ArrayList<DTOfavorites>();
		for (int i = 0; i < 10; i++) {
		}
		grid.setAdapter(new GridItemAdapterPlanes(this,favs,myHeight,myWidth,this));

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Returning false for the menu key leaves it unhandled. Key code 4 closes the screen with the
	 * fade transition, and every key other than menu reports itself as handled.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		int id=keyCode;
		if (id == KeyEvent.KEYCODE_MENU)
		{
			return false;
		}
		else if (keyCode == 4) {
			finish();
			overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
		}
		
		return true;
	}
	
    /**
     * Builds a fresh dialog on each call. It is full-screen, translucent and not cancelable, and
     * its content is swapped for the v_loading layout after show(), so the default spinner text is
     * not what appears.
     */
    private void createLoadingView() {
        mProgressDialog = new ProgressDialog(V_Planes.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mProgressDialog.setMessage("Cargando ...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(true);

        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.v_loading);
    }
    
	/**
	 * Turns each JSON plan into a DTOfavorites, then replaces the adapter and the click listener.
	 * For example, a plan with 3 "sitios" entries gets the description "3 lugares", and one with
	 * none gets "0 lugares".
	 */
	public void recargaPlanes(JsonArray objects) {

		String sitios;
		String desc;
		String sprice;
		String soferta;
		String url_photo;
		favs = new ArrayList<DTOfavorites>();

		for (int i = 0; i < objects.size(); i++) {
			JsonObject aux = objects.get(i).getAsJsonObject();

			JsonArray arr_sitios = aux.getAsJsonArray("sitios");
			sitios="0";
			if (arr_sitios.size()>0) {
				sitios=""+arr_sitios.size();
			}
			desc=sitios+" "+"lugares";
			
			sprice="Sin nombre";
			// A JSON null name prints as the text "null", which is how the "Sin nombre" fallback
			// is chosen.
			if (!aux.get("name").toString().equals("null")) {
				sprice=aux.get("name").getAsString();
			}
			
			
			soferta="";
			
			
			// Only the first photo is used. Spaces become %20 and "ñ" becomes "n", so "a ñ.jpg"
			// turns into "a%20n.jpg"; with no photos the URL stays empty.
			JsonArray arr_photos = aux.getAsJsonArray("photos");
			url_photo="";
			if (arr_photos.size()>0) {
				url_photo=arr_photos.get(0).getAsJsonObject().get("url").getAsString();
				url_photo=url_photo.replace(" ", "%20");
				url_photo=url_photo.replace("ñ", "n");
			}
			
			// "type" must parse as an integer from 0 to 4. Any other value throws, either in
			// Integer.valueOf or when indexing tipos.
			String tipo_inmueble = aux.get("type").getAsString();
			// toString() gives the JSON text of the value, so a numeric id comes out as digits and
			// a string id keeps its quotes.
			String id=aux.get("id").toString();
			int tipo_plan=Integer.valueOf(tipo_inmueble);
			
			if (tipos[tipo_plan]) {
				favs.add(new DTOfavorites(url_photo, sprice, soferta, desc, true,id,tipo_inmueble));
			}
			

		}
		// A new adapter is built on every reload, and the listener is attached afterwards so a
		// position always maps into the favs list just rebuilt.
		grid.setAdapter(new GridItemAdapterPlanes(this,favs,myHeight,myWidth,this));
		
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				goPlan(favs.get(position).id_inmueble);
			}
		});
		
	}
	
	/**
	 * The plan id is handed to V_Plan through the shared "plan_id" preference rather than an
	 * intent extra. commit() writes it synchronously, so the value is stored before the next
	 * screen starts.
	 */
	private void goPlan(String id) {
		SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
		editor.putString("plan_id", id);
		editor.commit();
		Intent i = new Intent(getApplicationContext(), V_Plan.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
	}
 	
	public void goOfrecer() {
 		Intent i = new Intent(getApplicationContext(), V_Ofrecer.class);
 		startActivity(i);
 		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
 	}
   
   	/**
   	 * Each bottom-bar action opens its screen on top of this one with the same fade transition,
   	 * leaving this screen on the back stack.
   	 */
   	public void goBusqueda() {
 		Intent i = new Intent(getApplicationContext(), V_Search.class);
 		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
 	}
   
   	public void goCuenta() {
 		Intent i = new Intent(getApplicationContext(), V_Account.class);
 		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
 	}
 	

	
	/**
	 * Every touch listener acts on ACTION_DOWN and returns false, so the event is not consumed and
	 * the button still gets its normal touch handling.
	 */
	private void init() {
		relbarra = (RelativeLayout)findViewById(R.id.relbarra);
		relbarrainf = (RelativeLayout)findViewById(R.id.relbarrainf);
		relbarrainf2 = (RelativeLayout)findViewById(R.id.relbarrainf2);

		ttitulo=(TextView)findViewById(R.id.ttitulo);
		tmadrid=(TextView)findViewById(R.id.tmadrid);
		
		batras=(Button)findViewById(R.id.batras);
		// The on-screen back button closes the screen with the same fade as the hardware back key.
		batras.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					finish();
					overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
 				}
 				return false;
 			}
 		});
		
		brest=(Button)findViewById(R.id.brest);
		// Each category toggle flips its flag, swaps its icon and runs a full new request.
		// recargaPlanes then applies the updated flags to the fresh reply.
		brest.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (tipos[0]) {
						tipos[0]=false;
						brest.setBackgroundResource(R.drawable.icon_restaurant_off);
					}
					else {
						tipos[0]=true;
						brest.setBackgroundResource(R.drawable.icon_restaurant_on);
					}
					createLoadingView();
					peticionPlanes();
 				}
 				return false;
 			}
 		});
		
		bclub=(Button)findViewById(R.id.bclub);
		bclub.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (tipos[1]) {
						tipos[1]=false;
						bclub.setBackgroundResource(R.drawable.icon_nightlife_off);
					}
					else {
						tipos[1]=true;
						bclub.setBackgroundResource(R.drawable.icon_nightlife_on);
					}
					createLoadingView();
					peticionPlanes();
 				}
 				return false;
 			}
 		});
		
		bculture=(Button)findViewById(R.id.bculture);
		bculture.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (tipos[2]) {
						tipos[2]=false;
						bculture.setBackgroundResource(R.drawable.icon_culture_off);
					}
					else {
						tipos[2]=true;
						bculture.setBackgroundResource(R.drawable.icon_culture_on);
					}
					createLoadingView();
					peticionPlanes();
 				}
 				return false;
 			}
 		});
		
		bshop=(Button)findViewById(R.id.bshop);
		bshop.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (tipos[3]) {
						tipos[3]=false;
						bshop.setBackgroundResource(R.drawable.icon_shopping_off);
					}
					else {
						tipos[3]=true;
						bshop.setBackgroundResource(R.drawable.icon_shopping_on);
					}
					createLoadingView();
					peticionPlanes();
 				}
 				return false;
 			}
 		});
		
		bgym=(Button)findViewById(R.id.bgym);
		bgym.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (tipos[4]) {
						tipos[4]=false;
						bgym.setBackgroundResource(R.drawable.icon_fitness_off);
					}
					else {
						tipos[4]=true;
						bgym.setBackgroundResource(R.drawable.icon_fitness_on);
					}
					createLoadingView();
					peticionPlanes();
 				}
 				return false;
 			}
 		});
		
	
		grid=(GridView)findViewById(R.id.grid);
	
		bbusca=(Button)findViewById(R.id.bbusca);
		bbusca.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					goBusqueda();
 				}
 				return false;
 			}
 		});
		tbusca=(TextView)findViewById(R.id.tbusca);
		bpublica=(Button)findViewById(R.id.bpublica);
		bpublica.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					goOfrecer();
 				}
 				return false;
 			}
 		});
		tpublica=(TextView)findViewById(R.id.tpublica);
		// bdescubre gets no touch listener; adjust gives it the active icon and the highlight
		// color instead.
		bdescubre=(Button)findViewById(R.id.bdescubre);
		tbdescubre=(TextView)findViewById(R.id.tbdescubre);
		bcuenta=(Button)findViewById(R.id.bcuenta);
		bcuenta.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					goCuenta();
 				}
 				return false;
 			}
 		});
		tcuenta=(TextView)findViewById(R.id.tcuenta);
	}
	

	/**
	 * Integer-divided fractions of the screen size set every dimension. With a 1080×1920 screen,
	 * the top bar is 1080×160 and the title text is 64 px.
	 */
	@SuppressLint("NewApi")
	private void adjust() {
		Typeface type1 = Typeface.createFromAsset(this.getAssets(), "fonts/Raleway-Black.ttf");
		Typeface.createFromAsset(this.getAssets(), "fonts/HelveticaNeue-Light.ttf");
		
		Typeface type7=  Typeface.createFromAsset(this.getAssets(), "fonts/HelveticaNeueMed.ttf");

		//SUPERIOR
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth,myHeight/12);
		relbarra.setLayoutParams(params);
		
		
		params = new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params.topMargin=myHeight/100;
		batras.setLayoutParams(params);
		
		
		// Copying the layout's existing params keeps the title's size from the XML and only adds
		// centering and the top margin.
		params = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=myHeight/50;
		ttitulo.setLayoutParams(params);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 6*myWidth/100);
		ttitulo.setTypeface(type1);

		params = new RelativeLayout.LayoutParams(myWidth,myHeight/10);
		params.addRule(RelativeLayout.BELOW,relbarra.getId());
		relbarrainf.setLayoutParams(params);
		
		
		params = new RelativeLayout.LayoutParams(myWidth/4,tmadrid.getLayoutParams().height);
		params.leftMargin=myWidth/25;
		params.topMargin=myHeight/30;
		tmadrid.setLayoutParams(params);
		tmadrid.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4*myWidth/100);
		tmadrid.setTypeface(type1);

		
		// Category icons are myWidth/8 square (135 px at width 1080). Every icon after the first
		// uses a negative left margin of myWidth/50 (−21 px), so neighbouring icons overlap
		// slightly.
		params = new RelativeLayout.LayoutParams(myWidth/8,myWidth/8);
		params.addRule(RelativeLayout.RIGHT_OF,tmadrid.getId());
		params.topMargin=myHeight/100;
		params.leftMargin=myWidth/8;
		brest.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(myWidth/8,myWidth/8);
		params.addRule(RelativeLayout.RIGHT_OF,brest.getId());
		params.topMargin=myHeight/100;
		params.leftMargin=-myWidth/50;
		bclub.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(myWidth/8,myWidth/8);
		params.addRule(RelativeLayout.RIGHT_OF,bclub.getId());
		params.topMargin=myHeight/100;
		params.leftMargin=-myWidth/50;
		bculture.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(myWidth/8,myWidth/8);
		params.addRule(RelativeLayout.RIGHT_OF,bculture.getId());
		params.topMargin=myHeight/100;
		params.leftMargin=-myWidth/50;
		bshop.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(myWidth/8,myWidth/8);
		params.addRule(RelativeLayout.RIGHT_OF,bshop.getId());
		params.topMargin=myHeight/100;
		params.leftMargin=-myWidth/50;
		bgym.setLayoutParams(params);



		//INFERIOR
		params = new RelativeLayout.LayoutParams(myWidth,myHeight/10+myHeight/50);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relbarrainf2.setLayoutParams(params);
		
		// Bottom-bar icons are myWidth/6 − myWidth/50 square: 180 − 21 = 159 px at width 1080.
		// Label text is 3*myWidth/110, which is 29 px.
		params = new RelativeLayout.LayoutParams(myWidth/6-myWidth/50,myWidth/6-myWidth/50);
		params.leftMargin=myWidth/14;
		params.topMargin=myHeight/110;
		bbusca.setLayoutParams(params);
		
		
		
		params = new RelativeLayout.LayoutParams(myWidth/4-myWidth/15,tbusca.getLayoutParams().height);
		params.topMargin=myHeight/12-myHeight/350;
		params.leftMargin=myWidth/19;
		tbusca.setLayoutParams(params);
		tbusca.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3*myWidth/110);
		tbusca.setTypeface(type7);
		tbusca.setGravity(Gravity.CENTER);



		
		params = new RelativeLayout.LayoutParams(myWidth/6-myWidth/50,myWidth/6-myWidth/50);
		params.addRule(RelativeLayout.RIGHT_OF,bbusca.getId());
		params.leftMargin=myWidth/12;
		params.topMargin=myHeight/110;
		bpublica.setLayoutParams(params);
		
		params = new RelativeLayout.LayoutParams(myWidth/4-myWidth/11,tpublica.getLayoutParams().height);
		params.addRule(RelativeLayout.RIGHT_OF,bbusca.getId());
		params.leftMargin=myWidth/14+myWidth/200;
		params.topMargin=myHeight/12-myHeight/350;
		tpublica.setLayoutParams(params);
		tpublica.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3*myWidth/110);
		tpublica.setTypeface(type7);
		tpublica.setGravity(Gravity.CENTER);
		
		
		params = new RelativeLayout.LayoutParams(myWidth/6-myWidth/50,myWidth/6-myWidth/50);
		params.addRule(RelativeLayout.RIGHT_OF,bpublica.getId());
		params.leftMargin=myWidth/12;
		params.topMargin=myHeight/110;
		bdescubre.setLayoutParams(params);
		// The discover tab is always drawn active here, with its label in the highlight red set
		// below.
		bdescubre.setBackgroundResource(R.drawable.icon_descubre_on);
	
		params = new RelativeLayout.LayoutParams(myWidth/4-myWidth/11,tbdescubre.getLayoutParams().height);
		params.addRule(RelativeLayout.RIGHT_OF,bpublica.getId());
		params.leftMargin=myWidth/13;
		params.topMargin=myHeight/12-myHeight/350;
		tbdescubre.setLayoutParams(params);
		tbdescubre.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3*myWidth/110);
		tbdescubre.setTypeface(type7);
		tbdescubre.setGravity(Gravity.CENTER);
		tbdescubre.setTextColor(Color.parseColor("#f63440"));


		params = new RelativeLayout.LayoutParams(myWidth/6-myWidth/50,myWidth/6-myWidth/50);
		params.addRule(RelativeLayout.RIGHT_OF,bdescubre.getId());
		params.leftMargin=myWidth/12;
		params.topMargin=myHeight/110;
		bcuenta.setLayoutParams(params);
				
		params = new RelativeLayout.LayoutParams(myWidth/4-myWidth/11,tcuenta.getLayoutParams().height);
		params.addRule(RelativeLayout.RIGHT_OF,bdescubre.getId());
		params.leftMargin=myWidth/13;
		params.topMargin=myHeight/12-myHeight/350;
		tcuenta.setLayoutParams(params);
		tcuenta.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3*myWidth/110);
		tcuenta.setTypeface(type7);
		tcuenta.setGravity(Gravity.CENTER);
		
		//listado
		params = new RelativeLayout.LayoutParams(myWidth-myWidth/20,myHeight-myHeight/10-myHeight/10-(myHeight/10+myHeight/50));
		params.topMargin=myHeight/50;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,relbarrainf.getId());
		grid.setLayoutParams(params);

	}
	
	public void peticionPlanes() {
		
		// Offline, the toast is shown and the loading dialog is closed; the session is kept.
		if (!Util.isOnline(this)) {
			Toast.makeText(this,"No tienes conexión a Internet", Toast.LENGTH_LONG).show();
			mProgressDialog.dismiss();
			return;
		}

		
		// The request sends an empty parameter map. The city goes in the query string and the
		// stored token, or "" if none is stored, goes to PeticionPlanes.
		HashMap<String, String> data = new HashMap<String, String>();
		
		PeticionPlanes peticion = new PeticionPlanes(data,this, CommonSingleton.getInstance().pref.getString("token", ""));
		// For city 2 the URL is host + ep_planes + "?container=2".
		peticion.execute(getString(R.string.host) + getString(R.string.ep_planes)+"?container="+id_container);
	}
	



 	public void respuestaPlanes(String result, boolean error, int error_code) {
 		mProgressDialog.dismiss();
 		
 		// The spinner is dismissed first so it closes on every outcome. An error or empty body
 		// leaves the current list as it is, with a message.
 		if (error || result == null || "".equals(result)) {
 			Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
 			return;
 		}
		
 		// 200 and 201 must carry an "objects" array. Other codes than 500 and 401 show a
 		// message.
 		if (error_code == 200 || error_code == 201)
 		{
			// The reply must be a JSON object. Its "objects" array is passed unchanged to
			// recargaPlanes, which does the filtering.
			Gson gson = new GsonBuilder().serializeNulls().create();
			JsonElement object = gson.fromJson(result, JsonElement.class);
			JsonArray objects = object.getAsJsonObject().getAsJsonArray("objects");
			recargaPlanes(objects);

 		} 	
 		else if (error_code == 500) {
			// For 500 replies, Util.textoError extracts the message shown from the response body.
			Toast.makeText(this, Util.textoError(result),Toast.LENGTH_LONG).show();
 		}
 		else if (error_code == 401) {
 			Toast.makeText(this,"La sesión ha expirado", Toast.LENGTH_LONG).show();
 			// Only a 401 ends the session. Every other failure keeps the login and the current
 			// list.
 			credencialesInvalidos();
 		}
 		else {
 			Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
 		}
 		
 	}
 	
 	/**
 	 * Keeps "registered" true but marks the user logged out and blanks the token and stored
 	 * profile fields. It then opens V_Login with NEW_TASK and CLEAR_TASK, which empties the back
 	 * stack so back cannot return to screens that need the session.
 	 */
 	public void credencialesInvalidos() {
		SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
		editor.putBoolean("registered", true);
    	editor.putBoolean("logged", false);
    	editor.putString("token","");
    	editor.putString("name","");
    	editor.putString("email","");
    	editor.putString("phone_number", "");
    	editor.putString("postal_code", "");
    	editor.putString("surname", "");
    	editor.commit();
    	Intent i = new Intent(getApplicationContext(), V_Login.class);
    	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
		finish();
 	}

}
