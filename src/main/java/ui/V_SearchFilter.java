/*
 * Runs a full-screen property search filter. It loads the last saved filter from the shared
 * preferences held by CommonSingleton, lets the user change it with toggle buttons and seek bars,
 * and writes it back when the search button passes validation. The choices live in int fields,
 * where -1 means nothing chosen, and in per-type lists of characteristic flags that are shown as a
 * 4x4 grid of icon buttons. onCreate must run init, then adjust, then build the characteristic
 * lists before cargaConfiguracion, because each step reads views or lists that the earlier one set
 * up.
 */
package ui;

import anal.AnalyticsApplication;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import dto.DTOcaracteristica;

import es.solbemex.and.R;

import java.text.NumberFormat;
import java.util.ArrayList;

import util.CommonSingleton;

/**
 * Single activity that keeps every filter choice in its own fields. It closes in only three ways:
 * the back key, the back button, or a successful search. Each of them finishes with the same fade
 * transition.
 */
public class V_SearchFilter extends Activity {
	
	
	AnalyticsApplication	application;
	/**
	 * Screen width and height, copied from CommonSingleton in onCreate. Every size in adjust, and
	 * the grid row width in recargaMasCaracteristicas, is a fraction of these two values, so they
	 * must be set before either method runs.
	 */
	private int myWidth;
	private int myHeight;
	Button blimpiar,bbuscar;
	/**
	 * One toggle button per option. Its selected look comes from a drawable named ..._on or
	 * ..._off, while the fields below, not the buttons, hold the actual choice. bmascarRC are the
	 * sixteen characteristic slots, with R as the row and C as the column.
	 */
	Button balquilar,bcomprar,bvivienda,boficina,bnave,bgaraje,bedificio,bterreno,bchalet,bpiso,bloft,bestudio,bbajo,bprimera,bduplex,batico,bestrenar,bbuenestado,breformar,bindiferente,bmascar00,bmascar01,bmascar02,bmascar03,bmascar10,bmascar11,bmascar12,bmascar13,bmascar20,bmascar21,bmascar22,bmascar23,bmascar30,bmascar31,bmascar32,bmascar33,bfindiferente,bmes,bsemana,bhoras;
	Button batras;
	/**
	 * Rows of the characteristic grid, filled at the end of init so that bmascarsN[c] is the same
	 * object as bmascarNc.
	 */
	Button[] bmascars0,bmascars1,bmascars2,bmascars3;
	/**
	 * The same sixteen buttons as a 4x4 array of those rows. cargaConfiguracion and botonMascar
	 * find characteristic index i at row i/4, column i%4; for example, index 9 is bmascars[2][1].
	 */
	Button[][] bmascars;
	TextView tprecio,tcaract,tmetros,tbanos,thabitaciones,tradio,tregimen,ttipo,ttipo2,testado,ttitulo,tmascaract,tpublicacion;
	/**
	 * Divider views between sections. Some are hidden together with the section they separate, as
	 * ocultaMetros does with linea4 and linea5. linea6 is shared by the condition and
	 * characteristics sections.
	 */
	View linea0,linea1,linea2,linea3,linea4,linea5,linea6,linea7,linea8,linea9;
	/**
	 * Each listener turns raw progress into a stored limit. The radius is progress/10 with a floor
	 * of 1. The price is progress times 100 or 10000. The metres are progress times 5. Rooms and
	 * bathrooms are progress/10.
	 */
	SeekBar sprecio,smetros,sbanos,shabitaciones,sradio;
	RelativeLayout relbarra,relbarrainf,relregimen,reltipo,reltipo2,relestado,relmascar0,relmascar1,relmascar2,relmascar3,relpublicacion;
	/**
	 * Scroll container for all the filter sections. adjust sizes it to exactly the height left
	 * between the top bar and the bottom button bar.
	 */
	ScrollView vsfilter;
	
	/**
	 * Characteristic names for each property type, with homes split by offer mode. The position in
	 * a list is the index stored in the button tag and in the mascarN preference keys. Each name
	 * also forms the drawable names icon_<name>_on and icon_<name>_off. The longest list has 14
	 * entries, which is the size of sel_mascar.
	 */
	ArrayList<String> car_vivienda_vender,car_vivienda_alquilar,car_nave,car_oficina,car_garaje,car_edificio,car_terreno;
	/**
	 * Parallel lists of DTOcaracteristica, one per car_ list and in the same order. Each valor
	 * flag records whether the characteristic at that position is selected.
	 * iniciaCaracteristicasSel replaces all seven lists with fresh lists where every flag is
	 * false.
	 */
	ArrayList<DTOcaracteristica> sel_vivienda_vender,sel_vivienda_alquilar,sel_nave,sel_oficina,sel_garaje,sel_edificio,sel_terreno;

	//datos guardados
	int regimen=-1,tipo=-1,tipo_vivienda=-1,num_habitaciones=0,num_banos=0,num_radio=1,num_precio=0,num_metros=0,estado=-1,fecha=-1,terreno_type=-1;
	/**
	 * Flags read from the keys mascar0 to mascar13, indexed by position in whichever list matches
	 * the saved regimen and tipo. cargaConfiguracion reads entry i for each i below that list's
	 * size, so no list may grow past 14 entries. In the int fields above, -1 means no choice; for
	 * price and metres, 0 means no limit; the radius starts at 1 km.
	 */
	boolean[] sel_mascar=new boolean[14];
	
	/**
	 * Order matters here. The window flags come before setContentView. init looks up the views
	 * before adjust sizes them. The characteristic lists exist before cargaConfiguracion, which
	 * reads both the lists and the loaded fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    // Title removal must be requested before setContentView; the framework throws if a window
	    // feature is requested after the content has been set.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The screen size comes from the shared singleton rather than being measured here. It is
		// read before adjust runs because every layout parameter there divides these values.
		myHeight=CommonSingleton.getInstance().myHeight;
		myWidth=CommonSingleton.getInstance().myWidth;
		
		
    	// Inflates the layout that init then searches with findViewById, so this call must stay
    	// ahead of init.
    	setContentView(R.layout.v_searchfilter);
    	
		application = (AnalyticsApplication) getApplication();
		application.getDefaultTracker();
		init();
		adjust();
		
    	ttitulo.setText("Filtrar resultados");
    	
    	//ocultamos layouts por defecto
    	ocultaTipoVivienda();
    	// Both optional sections start hidden. cargaConfiguracion shows them again when the loaded
    	// regimen or tipo needs them, and otherwise they stay hidden until the user picks an offer
    	// mode or type.
    	ocultaMasCaracteristicas();
    	iniciaCaracteristicas(); //incializamos los arraylist de los campos en los distintos tipos de inmueble
    	iniciaCaracteristicasSel(); //creamos las listas de campos seleccionables con su valor de false
    	
    	//iniciamos valores de los labels y seekbar
    	tradio.setText("RADIO DE BÚSQUEDA 1 km");
    	// These defaults match the declared field values. cargaConfiguracion rewrites the radius,
    	// price, metres, rooms and bathrooms labels from the loaded values right after this.
    	tprecio.setText("PRECIO MÁXIMO - €");
    	tmetros.setText("METROS MÍNIMOS - m");
    	thabitaciones.setText("HABITACIONES 0");
    	tbanos.setText("BAÑOS 0");
    	
    	//cargamos los datos guardados si existen
    	regimen=CommonSingleton.getInstance().pref.getInt("regimen",-1);
    	// Each key falls back to the value its field is declared with. A first run with no saved
    	// filter therefore loads nothing chosen, a 1 km radius and no price or metres limit, the
    	// same state tLimpiar produces.
    	tipo=CommonSingleton.getInstance().pref.getInt("tipo",-1);
    	tipo_vivienda=CommonSingleton.getInstance().pref.getInt("tipo_vivienda",-1);
    	num_habitaciones=CommonSingleton.getInstance().pref.getInt("num_habitaciones",0);
    	num_banos=CommonSingleton.getInstance().pref.getInt("num_banos",0);
    	num_radio=CommonSingleton.getInstance().pref.getInt("num_radio",1);
    	num_precio=CommonSingleton.getInstance().pref.getInt("num_precio",0);
    	num_metros=CommonSingleton.getInstance().pref.getInt("num_metros",0);
    	estado=CommonSingleton.getInstance().pref.getInt("estado",-1);
    	fecha=CommonSingleton.getInstance().pref.getInt("fecha",-1);
    	// Flags are stored by position, not by name, so their meaning depends on the saved regimen
    	// and tipo. For example, mascar2 is elevator for a home for sale but equiped for a home to
    	// rent.
    	sel_mascar[0]=CommonSingleton.getInstance().pref.getBoolean("mascar0",false);
    	sel_mascar[1]=CommonSingleton.getInstance().pref.getBoolean("mascar1",false);
    	sel_mascar[2]=CommonSingleton.getInstance().pref.getBoolean("mascar2",false);
    	sel_mascar[3]=CommonSingleton.getInstance().pref.getBoolean("mascar3",false);
    	sel_mascar[4]=CommonSingleton.getInstance().pref.getBoolean("mascar4",false);
    	sel_mascar[5]=CommonSingleton.getInstance().pref.getBoolean("mascar5",false);
    	sel_mascar[6]=CommonSingleton.getInstance().pref.getBoolean("mascar6",false);
    	sel_mascar[7]=CommonSingleton.getInstance().pref.getBoolean("mascar7",false);
    	sel_mascar[8]=CommonSingleton.getInstance().pref.getBoolean("mascar8",false);
    	sel_mascar[9]=CommonSingleton.getInstance().pref.getBoolean("mascar9",false);
    	sel_mascar[10]=CommonSingleton.getInstance().pref.getBoolean("mascar10",false);
    	sel_mascar[11]=CommonSingleton.getInstance().pref.getBoolean("mascar11",false);
    	sel_mascar[12]=CommonSingleton.getInstance().pref.getBoolean("mascar12",false);
    	sel_mascar[13]=CommonSingleton.getInstance().pref.getBoolean("mascar13",false);
    	
    	//cargamos el estado de la configuración guardada en esta vista
    	cargaConfiguracion();
    	
	}

	/**
	 * Returning false for the menu key leaves it unhandled, so default processing still runs. The
	 * back key closes the screen. Every other key, back included, is reported as consumed by
	 * returning true.
	 */
	@Override 
    public boolean onKeyUp(int keyCode, KeyEvent event) { 
    	boolean ret=true;
		if (keyCode==KeyEvent.KEYCODE_MENU) {
    	       ret=false;
   	    } else if (keyCode==KeyEvent.KEYCODE_BACK) {
   	    	finish();
   	    	// overridePendingTransition right after finish replaces the default exit animation
   	    	// with the fade pair. The same pair is used for every way out of this screen.
   	    	overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
   	    }
    	
        return ret; 
    }
	

	//ocultar y mostrar distintos elementos
	private void ocultaTipoVivienda(){
		// GONE rather than INVISIBLE, so the hidden subtype section takes no space in the layout.
		ttipo2.setVisibility(View.GONE);
		reltipo2.setVisibility(View.GONE);
		linea2.setVisibility(View.GONE);
	}
	/**
	 * Only the home type calls this, in tVivienda and cargaConfiguracion, so the eight-icon
	 * subtype grid appears just for tipo 0.
	 */
	private void muestraTipoVivienda(){
		ttipo2.setVisibility(View.VISIBLE);
		reltipo2.setVisibility(View.VISIBLE);
		linea2.setVisibility(View.VISIBLE);
	}
	/**
	 * Hides the heading, all four grid rows and linea7. recargaMasCaracteristicas is the only
	 * caller of the matching show method, so the grid reappears only through a rebuild.
	 */
	private void ocultaMasCaracteristicas(){
		tmascaract.setVisibility(View.GONE);
		relmascar0.setVisibility(View.GONE);
		relmascar1.setVisibility(View.GONE);
		relmascar2.setVisibility(View.GONE);
		relmascar3.setVisibility(View.GONE);
		linea7.setVisibility(View.GONE);
	}
	/**
	 * Shows all four rows. recargaMasCaracteristicas then hides the rows that its characteristic
	 * list is too short to fill.
	 */
	private void muestraMasCaracteristicas(){
		tmascaract.setVisibility(View.VISIBLE);
		relmascar0.setVisibility(View.VISIBLE);
		relmascar1.setVisibility(View.VISIBLE);
		relmascar2.setVisibility(View.VISIBLE);
		relmascar3.setVisibility(View.VISIBLE);
		linea7.setVisibility(View.VISIBLE);
	}
	/**
	 * Hides only the rooms label and bar. The bathrooms bar stays under the control of
	 * muestraCaracteristicas, so offices and naves keep bathrooms but lose rooms.
	 */
	private void ocultaHabitaciones(){
		thabitaciones.setVisibility(View.GONE);
		shabitaciones.setVisibility(View.GONE);
	}
	/**
	 * For homes this runs after muestraCaracteristicas, which has already shown the same two
	 * views, so it makes no further change there.
	 */
	private void muestraHabitaciones(){
		thabitaciones.setVisibility(View.VISIBLE);
		shabitaciones.setVisibility(View.VISIBLE);
	}
	/**
	 * Hides the whole rooms-and-bathrooms block, including linea6, which ocultaEstadoInmueble also
	 * hides.
	 */
	private void ocultaCaracteristicas(){
		tcaract.setVisibility(View.GONE);
		thabitaciones.setVisibility(View.GONE);
		shabitaciones.setVisibility(View.GONE);
		tbanos.setVisibility(View.GONE);
		sbanos.setVisibility(View.GONE);
		linea6.setVisibility(View.GONE);
	}
	/**
	 * Shows rooms as well. Types that should not show rooms call ocultaHabitaciones after this, so
	 * the order of those two calls matters.
	 */
	private void muestraCaracteristicas(){
		tcaract.setVisibility(View.VISIBLE);
		thabitaciones.setVisibility(View.VISIBLE);
		shabitaciones.setVisibility(View.VISIBLE);
		tbanos.setVisibility(View.VISIBLE);
		sbanos.setVisibility(View.VISIBLE);
		linea6.setVisibility(View.VISIBLE);
	}
	/**
	 * linea6 is shared, so whichever of the estado or caracteristicas show and hide methods runs
	 * last decides its visibility. For example, tEdificio shows the condition section and then
	 * hides characteristics, which leaves linea6 gone.
	 */
	private void ocultaEstadoInmueble(){
		testado.setVisibility(View.GONE);
		relestado.setVisibility(View.GONE);
		linea6.setVisibility(View.GONE);
	}
	private void muestraEstadoInmueble(){
		testado.setVisibility(View.VISIBLE);
		relestado.setVisibility(View.VISIBLE);
		linea6.setVisibility(View.VISIBLE);
	}
	/**
	 * Hides both dividers around the metres bar: linea4 above its label and linea5 below the bar.
	 * The price section then runs straight into the next visible one.
	 */
	private void ocultaMetros(){
		tmetros.setVisibility(View.GONE);
		smetros.setVisibility(View.GONE);
		linea5.setVisibility(View.GONE);
		linea4.setVisibility(View.GONE);
	}
	/**
	 * Counterpart of ocultaMetros. It shows both dividers again, so linea4 under the price bar
	 * depends on the metres section being shown.
	 */
	private void muestraMetros(){
		tmetros.setVisibility(View.VISIBLE);
		smetros.setVisibility(View.VISIBLE);
		linea5.setVisibility(View.VISIBLE);
		linea4.setVisibility(View.VISIBLE);
	}
	
	
	//arraylist de las distintas carcteristicas en funcion del tipo de inmueble, nombres de las carcteristicas con su icono
	private void iniciaCaracteristicas(){
		// Order in each list matters. It fixes the grid slot, the tag index and the mascarN key of
		// each characteristic, so inserting an entry would shift the saved selection of every
		// entry after it.
		car_vivienda_vender = new ArrayList<String>();
		car_vivienda_vender.add("exterior");
		car_vivienda_vender.add("interior");
		car_vivienda_vender.add("elevator");
		car_vivienda_vender.add("balcony");
		car_vivienda_vender.add("garden");
		car_vivienda_vender.add("terrace");
		car_vivienda_vender.add("swimming_pool");
		car_vivienda_vender.add("storage");
		car_vivienda_vender.add("garage");
		car_vivienda_vender.add("luxury");
		car_vivienda_vender.add("high_ceilings");
		car_vivienda_vender.add("urbanization");
		// Fourteen entries, the most of any list. It fills rows 0 to 2 completely and places
		// indices 12 and 13 in the last row.
		car_vivienda_alquilar = new ArrayList<String>();
		car_vivienda_alquilar.add("exterior");
		car_vivienda_alquilar.add("interior");
		car_vivienda_alquilar.add("equiped");
		car_vivienda_alquilar.add("elevator");
		car_vivienda_alquilar.add("air_cooler");
		car_vivienda_alquilar.add("heating");
		car_vivienda_alquilar.add("kitchen_equiped");
		car_vivienda_alquilar.add("pet_allowed");
		car_vivienda_alquilar.add("balcony");
		car_vivienda_alquilar.add("has_garage");
		car_vivienda_alquilar.add("garden");
		car_vivienda_alquilar.add("terrace");
		car_vivienda_alquilar.add("swimming_pool");
		car_vivienda_alquilar.add("storage");
		// Twelve entries, so recargaMasCaracteristicas keeps rows 0 to 2 full and hides row 3.
		car_nave = new ArrayList<String>();
		car_nave.add("cnave");
		car_nave.add("local");
		car_nave.add("mall");
		car_nave.add("street_faced");
		car_nave.add("mid_floor");
		car_nave.add("underground");
		car_nave.add("transfer");
		car_nave.add("smoke_drain");
		car_nave.add("corner");
		car_nave.add("air_cooler");
		car_nave.add("heating");
		car_nave.add("bank");
		// Ten entries: rows 0 and 1 are full and row 2 holds indices 8 and 9.
		car_oficina = new ArrayList<String>();
		car_oficina.add("exterior");
		car_oficina.add("interior");
		car_oficina.add("diafana");
		car_oficina.add("tabicada");
		car_oficina.add("elevator");
		car_oficina.add("air_cooler");
		car_oficina.add("heating");
		car_oficina.add("security_cameras");
		car_oficina.add("has_garage");
		car_oficina.add("bank");
		// Four entries, exactly one grid row, so rows 1 to 3 are hidden.
		car_garaje = new ArrayList<String>();
		car_garaje.add("motorcycle");
		car_garaje.add("automatic_door");
		car_garaje.add("security_cameras");
		car_garaje.add("bank");
		// A single entry, placed by recargaMasCaracteristicas in slot 1 of a narrowed first row.
		car_edificio = new ArrayList<String>();
		car_edificio.add("bank");
		// tMascar treats entries 1 to 3 as mutually exclusive, while entry 0 toggles on its own.
		// terreno_type becomes the chosen entry minus one.
		car_terreno = new ArrayList<String>();
		car_terreno.add("bank");
		car_terreno.add("urbanizable");
		car_terreno.add("nourbanizable");
		car_terreno.add("urbano");
	}

	/**
	 * Builds each sel_ list from its car_ list with every flag false, replacing the previous list
	 * objects, so any selection they held is dropped. iniciaCaracteristicas must have run first,
	 * or the car_ lists would be null.
	 */
	private void iniciaCaracteristicasSel(){
		//se crean los objetos con la caracteristica y su valor, que por defecto es false
		sel_vivienda_vender = new ArrayList<DTOcaracteristica>();
		for(int i=0;i<car_vivienda_vender.size();i++){
			sel_vivienda_vender.add(new DTOcaracteristica(car_vivienda_vender.get(i),false));
		}
		sel_vivienda_alquilar = new ArrayList<DTOcaracteristica>();
		for(int i=0;i<car_vivienda_alquilar.size();i++){
			sel_vivienda_alquilar.add(new DTOcaracteristica(car_vivienda_alquilar.get(i),false));
		}
		sel_nave = new ArrayList<DTOcaracteristica>();
		for(int i=0;i<car_nave.size();i++){
			sel_nave.add(new DTOcaracteristica(car_nave.get(i),false));
		}
		sel_oficina = new ArrayList<DTOcaracteristica>();
		for(int i=0;i<car_oficina.size();i++){
			sel_oficina.add(new DTOcaracteristica(car_oficina.get(i),false));
		}
		sel_garaje = new ArrayList<DTOcaracteristica>();
		for(int i=0;i<car_garaje.size();i++){
			sel_garaje.add(new DTOcaracteristica(car_garaje.get(i),false));
		}
		sel_edificio = new ArrayList<DTOcaracteristica>();
		for(int i=0;i<car_edificio.size();i++){
			sel_edificio.add(new DTOcaracteristica(car_edificio.get(i),false));
		}
		sel_terreno = new ArrayList<DTOcaracteristica>();
		for(int i=0;i<car_terreno.size();i++){
			sel_terreno.add(new DTOcaracteristica(car_terreno.get(i),false));
		}
	}
	
	/**
	 * Rebuilds the grid for the current regimen and tipo. It clears every flag, shows the four
	 * rows and hides all sixteen buttons. Then, for the matching list, it hides unused rows and
	 * gives each entry a button with its off icon and its list index as the tag. If no branch
	 * matches, as with tipo -1 or a home with no regimen yet, the rows stay shown and every button
	 * stays invisible.
	 */
	private void recargaMasCaracteristicas(){
		//se crean los objetos con la caracteristica y su valor, que por defecto es false
		iniciaCaracteristicasSel();
		
		//se muestran los 4 layouts con sus 16 botones ocultos y se quitan las filas sobrantes según el número de características disponibles
		muestraMasCaracteristicas();
		// INVISIBLE rather than GONE keeps each button's width. The RIGHT_OF chain in a row then
		// still puts each visible button in its own quarter of the width.
		for(int i=0;i<4;i++){
			bmascars0[i].setVisibility(View.INVISIBLE);
			bmascars1[i].setVisibility(View.INVISIBLE);
			bmascars2[i].setVisibility(View.INVISIBLE);
			bmascars3[i].setVisibility(View.INVISIBLE);
		}
		// Rows are hidden from the bottom by list size. Fewer than 13 entries drop row 3, fewer
		// than 9 drop row 2, and fewer than 5 drop row 1. For example, 12 entries keep rows 0 to
		// 2, and 4 entries keep only row 0.
		if(regimen==0 && tipo==0){
			
			if(car_vivienda_vender.size()<13){
				relmascar3.setVisibility(View.GONE);
			}
			if(car_vivienda_vender.size()<9){
				relmascar2.setVisibility(View.GONE);
			}
			if(car_vivienda_vender.size()<5){
				relmascar1.setVisibility(View.GONE);
			}

			// Each row loop starts i at the row's first list index (0, 4, 8 or 12) and j at slot
			// 0. It stops at the end of the list or the end of the row. The tag stores i, so a tap
			// can find its characteristic whichever slot it landed in. getIdentifier builds the
			// drawable id from the name at runtime and returns 0 when no such drawable exists.
			for(int i=0,j=0;i<car_vivienda_vender.size() && j<4;i++,j++){
				bmascars0[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_vivienda_vender.get(i)+"_off", "drawable", getPackageName()));
				bmascars0[j].setVisibility(View.VISIBLE);
				bmascars0[j].setTag(i);
			}
			for(int i=4,j=0;i<car_vivienda_vender.size() && j<4;i++,j++){
				bmascars1[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_vivienda_vender.get(i)+"_off", "drawable", getPackageName()));
				bmascars1[j].setVisibility(View.VISIBLE);
				bmascars1[j].setTag(i);
			}
			for(int i=8,j=0;i<car_vivienda_vender.size() && j<4;i++,j++){
				bmascars2[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_vivienda_vender.get(i)+"_off", "drawable", getPackageName()));
				bmascars2[j].setVisibility(View.VISIBLE);
				bmascars2[j].setTag(i);
			}
			for(int i=12,j=0;i<car_vivienda_vender.size() && j<4;i++,j++){
				bmascars3[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_vivienda_vender.get(i)+"_off", "drawable", getPackageName()));
				bmascars3[j].setVisibility(View.VISIBLE);
				bmascars3[j].setTag(i);
			}
			// relmascar0 gets new params on every rebuild because the edificio branch narrows it.
			// Here it goes back to full width with four quarter-width slots.
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(myWidth,myWidth/4);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.BELOW,tmascaract.getId());
			relmascar0.setLayoutParams(params);

		}else if(regimen==1 && tipo==0){
			// Rental homes have 14 entries, so none of these three conditions hides a row.
			if(car_vivienda_alquilar.size()<13){
				relmascar3.setVisibility(View.GONE);
			}
			if(car_vivienda_alquilar.size()<9){
				relmascar2.setVisibility(View.GONE);
			}
			if(car_vivienda_alquilar.size()<5){
				relmascar1.setVisibility(View.GONE);
			}
				
			for(int i=0,j=0;i<car_vivienda_alquilar.size() && j<4;i++,j++){
				bmascars0[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_vivienda_alquilar.get(i)+"_off", "drawable", getPackageName()));
				bmascars0[j].setVisibility(View.VISIBLE);
				bmascars0[j].setTag(i);
			}
			for(int i=4,j=0;i<car_vivienda_alquilar.size() && j<4;i++,j++){
				bmascars1[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_vivienda_alquilar.get(i)+"_off", "drawable", getPackageName()));
				bmascars1[j].setVisibility(View.VISIBLE);
				bmascars1[j].setTag(i);
			}
			for(int i=8,j=0;i<car_vivienda_alquilar.size() && j<4;i++,j++){
				bmascars2[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_vivienda_alquilar.get(i)+"_off", "drawable", getPackageName()));
				bmascars2[j].setVisibility(View.VISIBLE);
				bmascars2[j].setTag(i);
			}
			// The last row starts at slot 1, so index 12 goes to bmascars3[1] and index 13 to
			// bmascars3[2], leaving slots 0 and 3 invisible. Because of that offset,
			// cargaConfiguracion finds these buttons with botonMascar rather than with the i/4,
			// i%4 position.
			for(int i=12,j=1;i<car_vivienda_alquilar.size() && j<4;i++,j++){
				bmascars3[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_vivienda_alquilar.get(i)+"_off", "drawable", getPackageName()));
				bmascars3[j].setVisibility(View.VISIBLE);
				bmascars3[j].setTag(i);
			}
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(myWidth,myWidth/4);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.BELOW,tmascaract.getId());
			relmascar0.setLayoutParams(params);
		}else if(tipo==1){
			// Ten office entries keep rows 0 to 2 and hide row 3.
			if(car_oficina.size()<13){
				relmascar3.setVisibility(View.GONE);
			}
			if(car_oficina.size()<9){
				relmascar2.setVisibility(View.GONE);
			}
			if(car_oficina.size()<5){
				relmascar1.setVisibility(View.GONE);
			}
				
			for(int i=0,j=0;i<car_oficina.size() && j<4;i++,j++){
				bmascars0[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_oficina.get(i)+"_off", "drawable", getPackageName()));
				bmascars0[j].setVisibility(View.VISIBLE);
				bmascars0[j].setTag(i);
			}
			for(int i=4,j=0;i<car_oficina.size() && j<4;i++,j++){
				bmascars1[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_oficina.get(i)+"_off", "drawable", getPackageName()));
				bmascars1[j].setVisibility(View.VISIBLE);
				bmascars1[j].setTag(i);
			}
			// Row 2 starts at slot 1, so office indices 8 and 9 land in bmascars2[1] and
			// bmascars2[2], not in the first two slots.
			for(int i=8,j=1;i<car_oficina.size() && j<4;i++,j++){
				bmascars2[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_oficina.get(i)+"_off", "drawable", getPackageName()));
				bmascars2[j].setVisibility(View.VISIBLE);
				bmascars2[j].setTag(i);
			}
			for(int i=12,j=0;i<car_oficina.size() && j<4;i++,j++){
				bmascars3[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_oficina.get(i)+"_off", "drawable", getPackageName()));
				bmascars3[j].setVisibility(View.VISIBLE);
				bmascars3[j].setTag(i);
			}
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(myWidth,myWidth/4);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.BELOW,tmascaract.getId());
			relmascar0.setLayoutParams(params);
		}else if(tipo==2){
			// Twelve nave entries fill rows 0 to 2 with no offset, so each button sits at row i/4,
			// column i%4.
			if(car_nave.size()<13){
				relmascar3.setVisibility(View.GONE);
			}
			if(car_nave.size()<9){
				relmascar2.setVisibility(View.GONE);
			}
			if(car_nave.size()<5){
				relmascar1.setVisibility(View.GONE);
			}
				
			for(int i=0,j=0;i<car_nave.size() && j<4;i++,j++){
				bmascars0[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_nave.get(i)+"_off", "drawable", getPackageName()));
				bmascars0[j].setVisibility(View.VISIBLE);
				bmascars0[j].setTag(i);
			}
			for(int i=4,j=0;i<car_nave.size() && j<4;i++,j++){
				bmascars1[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_nave.get(i)+"_off", "drawable", getPackageName()));
				bmascars1[j].setVisibility(View.VISIBLE);
				bmascars1[j].setTag(i);
			}
			for(int i=8,j=0;i<car_nave.size() && j<4;i++,j++){
				bmascars2[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_nave.get(i)+"_off", "drawable", getPackageName()));
				bmascars2[j].setVisibility(View.VISIBLE);
				bmascars2[j].setTag(i);
			}
			for(int i=12,j=0;i<car_nave.size() && j<4;i++,j++){
				bmascars3[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_nave.get(i)+"_off", "drawable", getPackageName()));
				bmascars3[j].setVisibility(View.VISIBLE);
				bmascars3[j].setTag(i);
			}
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(myWidth,myWidth/4);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.BELOW,tmascaract.getId());
			relmascar0.setLayoutParams(params);
		}else if(tipo==3){
			// Four garage entries fill row 0 exactly; rows 1 to 3 are hidden and the loops for
			// those rows never run.
			if(car_garaje.size()<13){
				relmascar3.setVisibility(View.GONE);
			}
			if(car_garaje.size()<9){
				relmascar2.setVisibility(View.GONE);
			}
			if(car_garaje.size()<5){
				relmascar1.setVisibility(View.GONE);
			}
				
			for(int i=0,j=0;i<car_garaje.size() && j<4;i++,j++){
				bmascars0[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_garaje.get(i)+"_off", "drawable", getPackageName()));
				bmascars0[j].setVisibility(View.VISIBLE);
				bmascars0[j].setTag(i);
			}
			for(int i=4,j=0;i<car_garaje.size() && j<4;i++,j++){
				bmascars1[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_garaje.get(i)+"_off", "drawable", getPackageName()));
				bmascars1[j].setVisibility(View.VISIBLE);
				bmascars1[j].setTag(i);
			}
			for(int i=8,j=0;i<car_garaje.size() && j<4;i++,j++){
				bmascars2[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_garaje.get(i)+"_off", "drawable", getPackageName()));
				bmascars2[j].setVisibility(View.VISIBLE);
				bmascars2[j].setTag(i);
			}
			for(int i=12,j=0;i<car_garaje.size() && j<4;i++,j++){
				bmascars3[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_garaje.get(i)+"_off", "drawable", getPackageName()));
				bmascars3[j].setVisibility(View.VISIBLE);
				bmascars3[j].setTag(i);
			}
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(myWidth,myWidth/4);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.BELOW,tmascaract.getId());
			relmascar0.setLayoutParams(params);
		}else if(tipo==4){
			// With one entry, all three conditions are true, so only row 0 remains.
			if(car_edificio.size()<13){
				relmascar3.setVisibility(View.GONE);
			}
			if(car_edificio.size()<9){
				relmascar2.setVisibility(View.GONE);
			}
			if(car_edificio.size()<5){
				relmascar1.setVisibility(View.GONE);
			}
				
			// j starts at 1, so the single entry goes to slot 1. The loop ends after one pass
			// because i reaches the list size.
			for(int i=0,j=1;i<car_edificio.size() && j<4;i++,j++){
				bmascars0[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_edificio.get(i)+"_off", "drawable", getPackageName()));
				bmascars0[j].setVisibility(View.VISIBLE);
				bmascars0[j].setTag(i);
			}
			for(int i=4,j=0;i<car_edificio.size() && j<4;i++,j++){
				bmascars1[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_edificio.get(i)+"_off", "drawable", getPackageName()));
				bmascars1[j].setVisibility(View.VISIBLE);
				bmascars1[j].setTag(i);
			}
			for(int i=8,j=0;i<car_edificio.size() && j<4;i++,j++){
				bmascars2[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_edificio.get(i)+"_off", "drawable", getPackageName()));
				bmascars2[j].setVisibility(View.VISIBLE);
				bmascars2[j].setTag(i);
			}
			for(int i=12,j=0;i<car_edificio.size() && j<4;i++,j++){
				bmascars3[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_edificio.get(i)+"_off", "drawable", getPackageName()));
				bmascars3[j].setVisibility(View.VISIBLE);
				bmascars3[j].setTag(i);
			}
			// Row 0 is narrowed to three quarters of the width and centred, so slot 1 starts at
			// myWidth/8 + myWidth/4. With myWidth 1080, that slot spans 405 to 675 px, centred on
			// 540.
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((myWidth/4)*3,myWidth/4);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.BELOW,tmascaract.getId());
			relmascar0.setLayoutParams(params);
		}else if(tipo==5){
			// Four land entries fill row 0 with no offset, so tag i sits at bmascars[0][i].
			if(car_terreno.size()<13){
				relmascar3.setVisibility(View.GONE);
			}
			if(car_terreno.size()<9){
				relmascar2.setVisibility(View.GONE);
			}
			if(car_terreno.size()<5){
				relmascar1.setVisibility(View.GONE);
			}
				
			for(int i=0,j=0;i<car_terreno.size() && j<4;i++,j++){
				bmascars0[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_terreno.get(i)+"_off", "drawable", getPackageName()));
				bmascars0[j].setVisibility(View.VISIBLE);
				bmascars0[j].setTag(i);
			}
			for(int i=4,j=0;i<car_terreno.size() && j<4;i++,j++){
				bmascars1[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_terreno.get(i)+"_off", "drawable", getPackageName()));
				bmascars1[j].setVisibility(View.VISIBLE);
				bmascars1[j].setTag(i);
			}
			for(int i=8,j=0;i<car_terreno.size() && j<4;i++,j++){
				bmascars2[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_terreno.get(i)+"_off", "drawable", getPackageName()));
				bmascars2[j].setVisibility(View.VISIBLE);
				bmascars2[j].setTag(i);
			}
			for(int i=12,j=0;i<car_terreno.size() && j<4;i++,j++){
				bmascars3[j].setBackgroundResource(getResources().getIdentifier("icon_"+car_terreno.get(i)+"_off", "drawable", getPackageName()));
				bmascars3[j].setVisibility(View.VISIBLE);
				bmascars3[j].setTag(i);
			}
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(myWidth,myWidth/4);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.BELOW,tmascaract.getId());
			relmascar0.setLayoutParams(params);
		}
		
	}
	
	//carga el estado de la configuración guardada en esta vista
	private void cargaConfiguracion(){

		//cargamos los datos precargados para modificar
		if(regimen==0){
			// Copies the loaded fields onto the buttons, labels, bars and grid. The regimen branch
			// rebuilds the grid with the loaded tipo already set, and the tipo branch rebuilds it
			// again after its visibility calls. A value of -1 simply skips its branch.
			balquilar.setBackgroundResource(R.drawable.icon_all_alquilar_off);
			bcomprar.setBackgroundResource(R.drawable.icon_all_comprar_on);
			recargaMasCaracteristicas();
		}else if(regimen==1){
			balquilar.setBackgroundResource(R.drawable.icon_all_alquilar_on);
			bcomprar.setBackgroundResource(R.drawable.icon_all_comprar_off);
			recargaMasCaracteristicas();
		}
		// Each branch lights the chosen type icon, sets which sections are visible, and ends with
		// recargaMasCaracteristicas. That call resets the sel_ flags, which the characteristics
		// block at the end then restores from sel_mascar.
		if(tipo==0){
			bvivienda.setBackgroundResource(R.drawable.icon_all_vivienda_on);
			boficina.setBackgroundResource(R.drawable.icon_all_oficina_off);
			bnave.setBackgroundResource(R.drawable.icon_all_nave_off);
			bgaraje.setBackgroundResource(R.drawable.icon_all_garaje_off);
			bedificio.setBackgroundResource(R.drawable.icon_all_edificio_off);
			bterreno.setBackgroundResource(R.drawable.icon_all_terreno_off);
			muestraMetros();
			muestraEstadoInmueble();
			muestraCaracteristicas();
			muestraHabitaciones();
			muestraTipoVivienda();
			recargaMasCaracteristicas();
		}else if(tipo==1){
			bvivienda.setBackgroundResource(R.drawable.icon_all_vivienda_off);
			boficina.setBackgroundResource(R.drawable.icon_all_oficina_on);
			bnave.setBackgroundResource(R.drawable.icon_all_nave_off);
			bgaraje.setBackgroundResource(R.drawable.icon_all_garaje_off);
			bedificio.setBackgroundResource(R.drawable.icon_all_edificio_off);
			bterreno.setBackgroundResource(R.drawable.icon_all_terreno_off);
			muestraMetros();
			muestraEstadoInmueble();
			muestraCaracteristicas();
			ocultaHabitaciones();
			ocultaTipoVivienda();
			recargaMasCaracteristicas();
		}else if(tipo==2){
			bvivienda.setBackgroundResource(R.drawable.icon_all_vivienda_off);
			boficina.setBackgroundResource(R.drawable.icon_all_oficina_off);
			bnave.setBackgroundResource(R.drawable.icon_all_nave_on);
			bgaraje.setBackgroundResource(R.drawable.icon_all_garaje_off);
			bedificio.setBackgroundResource(R.drawable.icon_all_edificio_off);
			bterreno.setBackgroundResource(R.drawable.icon_all_terreno_off);
			muestraMetros();
			muestraEstadoInmueble();
			muestraCaracteristicas();
			ocultaHabitaciones();
			ocultaTipoVivienda();
			recargaMasCaracteristicas();
		}else if(tipo==3){
			bvivienda.setBackgroundResource(R.drawable.icon_all_vivienda_off);
			boficina.setBackgroundResource(R.drawable.icon_all_oficina_off);
			bnave.setBackgroundResource(R.drawable.icon_all_nave_off);
			bgaraje.setBackgroundResource(R.drawable.icon_all_garaje_on);
			bedificio.setBackgroundResource(R.drawable.icon_all_edificio_off);
			bterreno.setBackgroundResource(R.drawable.icon_all_terreno_off);
			ocultaMetros();
			ocultaEstadoInmueble();
			ocultaCaracteristicas();
			ocultaHabitaciones();
			ocultaTipoVivienda();
			recargaMasCaracteristicas();
		}else if(tipo==4){
			bvivienda.setBackgroundResource(R.drawable.icon_all_vivienda_off);
			boficina.setBackgroundResource(R.drawable.icon_all_oficina_off);
			bnave.setBackgroundResource(R.drawable.icon_all_nave_off);
			bgaraje.setBackgroundResource(R.drawable.icon_all_garaje_off);
			bedificio.setBackgroundResource(R.drawable.icon_all_edificio_on);
			bterreno.setBackgroundResource(R.drawable.icon_all_terreno_off);
			muestraMetros();
			muestraEstadoInmueble();
			ocultaCaracteristicas();
			ocultaHabitaciones();
			ocultaTipoVivienda();
			recargaMasCaracteristicas();
		}else if(tipo==5){
			bvivienda.setBackgroundResource(R.drawable.icon_all_vivienda_off);
			boficina.setBackgroundResource(R.drawable.icon_all_oficina_off);
			bnave.setBackgroundResource(R.drawable.icon_all_nave_off);
			bgaraje.setBackgroundResource(R.drawable.icon_all_garaje_off);
			bedificio.setBackgroundResource(R.drawable.icon_all_edificio_off);
			bterreno.setBackgroundResource(R.drawable.icon_all_terreno_on);
			muestraMetros();
			muestraEstadoInmueble();
			ocultaCaracteristicas();
			ocultaHabitaciones();
			ocultaTipoVivienda();
			recargaMasCaracteristicas();
		}
		// tipo_vivienda is restored whatever tipo is, so a saved subtype lights its icon even when
		// the subtype grid stays hidden. A value of -1 matches no branch and changes none of the
		// eight icons.
		if(tipo_vivienda==0){
			bchalet.setBackgroundResource(R.drawable.icon_all_chalet_on);
			bpiso.setBackgroundResource(R.drawable.icon_all_piso_off);
			bloft.setBackgroundResource(R.drawable.icon_all_loft_off);
			bestudio.setBackgroundResource(R.drawable.icon_all_estudio_off);
			bbajo.setBackgroundResource(R.drawable.icon_all_bajo_off);
			bprimera.setBackgroundResource(R.drawable.icon_all_primera_off);
			bduplex.setBackgroundResource(R.drawable.icon_all_duplex_off);
			batico.setBackgroundResource(R.drawable.icon_all_atico_off);
		}else if(tipo_vivienda==1){
			bchalet.setBackgroundResource(R.drawable.icon_all_chalet_off);
			bpiso.setBackgroundResource(R.drawable.icon_all_piso_on);
			bloft.setBackgroundResource(R.drawable.icon_all_loft_off);
			bestudio.setBackgroundResource(R.drawable.icon_all_estudio_off);
			bbajo.setBackgroundResource(R.drawable.icon_all_bajo_off);
			bprimera.setBackgroundResource(R.drawable.icon_all_primera_off);
			bduplex.setBackgroundResource(R.drawable.icon_all_duplex_off);
			batico.setBackgroundResource(R.drawable.icon_all_atico_off);
		}else if(tipo_vivienda==2){
			bchalet.setBackgroundResource(R.drawable.icon_all_chalet_off);
			bpiso.setBackgroundResource(R.drawable.icon_all_piso_off);
			bloft.setBackgroundResource(R.drawable.icon_all_loft_on);
			bestudio.setBackgroundResource(R.drawable.icon_all_estudio_off);
			bbajo.setBackgroundResource(R.drawable.icon_all_bajo_off);
			bprimera.setBackgroundResource(R.drawable.icon_all_primera_off);
			bduplex.setBackgroundResource(R.drawable.icon_all_duplex_off);
			batico.setBackgroundResource(R.drawable.icon_all_atico_off);
		}else if(tipo_vivienda==3){
			bchalet.setBackgroundResource(R.drawable.icon_all_chalet_off);
			bpiso.setBackgroundResource(R.drawable.icon_all_piso_off);
			bloft.setBackgroundResource(R.drawable.icon_all_loft_off);
			bestudio.setBackgroundResource(R.drawable.icon_all_estudio_on);
			bbajo.setBackgroundResource(R.drawable.icon_all_bajo_off);
			bprimera.setBackgroundResource(R.drawable.icon_all_primera_off);
			bduplex.setBackgroundResource(R.drawable.icon_all_duplex_off);
			batico.setBackgroundResource(R.drawable.icon_all_atico_off);
		}else if(tipo_vivienda==4){
			bchalet.setBackgroundResource(R.drawable.icon_all_chalet_off);
			bpiso.setBackgroundResource(R.drawable.icon_all_piso_off);
			bloft.setBackgroundResource(R.drawable.icon_all_loft_off);
			bestudio.setBackgroundResource(R.drawable.icon_all_estudio_off);
			bbajo.setBackgroundResource(R.drawable.icon_all_bajo_on);
			bprimera.setBackgroundResource(R.drawable.icon_all_primera_off);
			bduplex.setBackgroundResource(R.drawable.icon_all_duplex_off);
			batico.setBackgroundResource(R.drawable.icon_all_atico_off);
		}else if(tipo_vivienda==5){
			bchalet.setBackgroundResource(R.drawable.icon_all_chalet_off);
			bpiso.setBackgroundResource(R.drawable.icon_all_piso_off);
			bloft.setBackgroundResource(R.drawable.icon_all_loft_off);
			bestudio.setBackgroundResource(R.drawable.icon_all_estudio_off);
			bbajo.setBackgroundResource(R.drawable.icon_all_bajo_off);
			bprimera.setBackgroundResource(R.drawable.icon_all_primera_on);
			bduplex.setBackgroundResource(R.drawable.icon_all_duplex_off);
			batico.setBackgroundResource(R.drawable.icon_all_atico_off);
		}else if(tipo_vivienda==6){
			bchalet.setBackgroundResource(R.drawable.icon_all_chalet_off);
			bpiso.setBackgroundResource(R.drawable.icon_all_piso_off);
			bloft.setBackgroundResource(R.drawable.icon_all_loft_off);
			bestudio.setBackgroundResource(R.drawable.icon_all_estudio_off);
			bbajo.setBackgroundResource(R.drawable.icon_all_bajo_off);
			bprimera.setBackgroundResource(R.drawable.icon_all_primera_off);
			bduplex.setBackgroundResource(R.drawable.icon_all_duplex_on);
			batico.setBackgroundResource(R.drawable.icon_all_atico_off);
		}else if(tipo_vivienda==7){
			bchalet.setBackgroundResource(R.drawable.icon_all_chalet_off);
			bpiso.setBackgroundResource(R.drawable.icon_all_piso_off);
			bloft.setBackgroundResource(R.drawable.icon_all_loft_off);
			bestudio.setBackgroundResource(R.drawable.icon_all_estudio_off);
			bbajo.setBackgroundResource(R.drawable.icon_all_bajo_off);
			bprimera.setBackgroundResource(R.drawable.icon_all_primera_off);
			bduplex.setBackgroundResource(R.drawable.icon_all_duplex_off);
			batico.setBackgroundResource(R.drawable.icon_all_atico_on);
		}
		// Each bar position is set by inverting its listener's formula: radius km times 10, price
		// divided by 10000 for sale or 100 otherwise, metres divided by 5, and counts times 10.
		// setProgress calls onProgressChanged when the value changes, so that listener then
		// rewrites the label and the field from the bar. For example, a saved radius of 3 gives
		// progress 30, and the listener reads back 30/10 = 3.
		tradio.setText("RADIO DE BÚSQUEDA "+num_radio+" km");
		sradio.setProgress(num_radio*10);
		
		// A price of 0 is the stored form of no limit and is shown as a dash.
		if(num_precio==0){
			tprecio.setText("PRECIO MÁXIMO - €");
		}else{
			tprecio.setText("PRECIO MÁXIMO "+num_precio+" €");
		}
		// The divisor must match the factor the sprecio listener uses for the current regimen. For
		// example, a sale limit of 250000 gives progress 25, and 25 * 10000 restores it exactly; a
		// rental limit of 1200 gives progress 12, and 12 * 100 restores it.
		if(regimen==0){
			sprecio.setProgress(num_precio/10000);
		}else{
			sprecio.setProgress(num_precio/100);
		}
		if(num_metros==0){
			tmetros.setText("METROS MÍNIMOS - m");
		}else{
			tmetros.setText("METROS MÍNIMOS "+num_metros+" m");
		}
		// Five metres per step, so 120 m gives progress 24. A stored 0 gives progress 0 and the
		// dash label.
		smetros.setProgress(num_metros/5);
		thabitaciones.setText("HABITACIONES "+num_habitaciones);
		shabitaciones.setProgress(num_habitaciones*10);
		tbanos.setText("BAÑOS "+num_banos);
		sbanos.setProgress(num_banos*10);
		
		// tBuscar saves estado 3 as -1, so a reload sees -1. Both values light the
		// indifferent-condition icon.
		if(estado==0){
			bestrenar.setBackgroundResource(R.drawable.icon_all_estrenar_on);
			bbuenestado.setBackgroundResource(R.drawable.icon_all_buenestado_off);
			breformar.setBackgroundResource(R.drawable.icon_all_reformar_off);
			bindiferente.setBackgroundResource(R.drawable.icon_all_indiferente_off);
		}else if(estado==1){
			bestrenar.setBackgroundResource(R.drawable.icon_all_estrenar_off);
			bbuenestado.setBackgroundResource(R.drawable.icon_all_buenestado_on);
			breformar.setBackgroundResource(R.drawable.icon_all_reformar_off);
			bindiferente.setBackgroundResource(R.drawable.icon_all_indiferente_off);
		}else if(estado==2){
			bestrenar.setBackgroundResource(R.drawable.icon_all_estrenar_off);
			bbuenestado.setBackgroundResource(R.drawable.icon_all_buenestado_off);
			breformar.setBackgroundResource(R.drawable.icon_all_reformar_on);
			bindiferente.setBackgroundResource(R.drawable.icon_all_indiferente_off);
		}else if(estado==3 || estado==-1){
			bestrenar.setBackgroundResource(R.drawable.icon_all_estrenar_off);
			bbuenestado.setBackgroundResource(R.drawable.icon_all_buenestado_off);
			breformar.setBackgroundResource(R.drawable.icon_all_reformar_off);
			bindiferente.setBackgroundResource(R.drawable.icon_all_indiferente_on);
		}
		
		// fecha 0 and -1 both light the any-date icon, so an unset publication date looks the same
		// as an explicit choice of any date.
		if(fecha==0 || fecha==-1){
			bfindiferente.setBackgroundResource(R.drawable.icon_all_findiferente_on);
			bmes.setBackgroundResource(R.drawable.icon_all_mes_off);
			bsemana.setBackgroundResource(R.drawable.icon_all_semana_off);
			bhoras.setBackgroundResource(R.drawable.icon_all_horas_off);
		}else if(fecha==1){
			bfindiferente.setBackgroundResource(R.drawable.icon_all_findiferente_off);
			bmes.setBackgroundResource(R.drawable.icon_all_mes_on);
			bsemana.setBackgroundResource(R.drawable.icon_all_semana_off);
			bhoras.setBackgroundResource(R.drawable.icon_all_horas_off);
		}else if(fecha==2){
			bfindiferente.setBackgroundResource(R.drawable.icon_all_findiferente_off);
			bmes.setBackgroundResource(R.drawable.icon_all_mes_off);
			bsemana.setBackgroundResource(R.drawable.icon_all_semana_on);
			bhoras.setBackgroundResource(R.drawable.icon_all_horas_off);
		}else if(fecha==3){
			bfindiferente.setBackgroundResource(R.drawable.icon_all_findiferente_off);
			bmes.setBackgroundResource(R.drawable.icon_all_mes_off);
			bsemana.setBackgroundResource(R.drawable.icon_all_semana_off);
			bhoras.setBackgroundResource(R.drawable.icon_all_horas_on);
		}
		
		//caracteristicas
		if(tipo==0 && regimen==0){
			// This block runs after every recargaMasCaracteristicas call above, which reset the
			// flags to false. It rebuilds the loaded type's list from sel_mascar by position and
			// gives each button its on or off icon. Homes for sale use bmascars[i/4][i%4], which
			// matches where recargaMasCaracteristicas placed them.
			sel_vivienda_vender = new ArrayList<DTOcaracteristica>();
			for(int i=0;i<car_vivienda_vender.size();i++){
				sel_vivienda_vender.add(new DTOcaracteristica(car_vivienda_vender.get(i),sel_mascar[i]));
			}
			for(int i=0;i<sel_vivienda_vender.size();i++){
				if(sel_vivienda_vender.get(i).valor){
					bmascars[i/4][i%4].setBackgroundResource(getResources().getIdentifier("icon_"+car_vivienda_vender.get(i)+"_on", "drawable", getPackageName()));
				}else{
					bmascars[i/4][i%4].setBackgroundResource(getResources().getIdentifier("icon_"+car_vivienda_vender.get(i)+"_off", "drawable", getPackageName()));
				}
			}
		}else if(tipo==0 && regimen==1){
			// Rental homes use botonMascar because their last row starts at slot 1, so index 12 is
			// not at bmascars[3][0].
			sel_vivienda_alquilar = new ArrayList<DTOcaracteristica>();
			for(int i=0;i<car_vivienda_alquilar.size();i++){
				sel_vivienda_alquilar.add(new DTOcaracteristica(car_vivienda_alquilar.get(i),sel_mascar[i]));
			}
			for(int i=0;i<sel_vivienda_alquilar.size();i++){
				if(sel_vivienda_alquilar.get(i).valor){
					botonMascar(i).setBackgroundResource(getResources().getIdentifier("icon_"+car_vivienda_alquilar.get(i)+"_on", "drawable", getPackageName()));
				}else{
					botonMascar(i).setBackgroundResource(getResources().getIdentifier("icon_"+car_vivienda_alquilar.get(i)+"_off", "drawable", getPackageName()));
				}
			}
		}else if(tipo==1){
			// Offices use botonMascar because the office row 2 starts at slot 1.
			sel_oficina = new ArrayList<DTOcaracteristica>();
			for(int i=0;i<car_oficina.size();i++){
				sel_oficina.add(new DTOcaracteristica(car_oficina.get(i),sel_mascar[i]));
			}
			for(int i=0;i<sel_oficina.size();i++){
				if(sel_oficina.get(i).valor){
					botonMascar(i).setBackgroundResource(getResources().getIdentifier("icon_"+car_oficina.get(i)+"_on", "drawable", getPackageName()));
				}else{
					botonMascar(i).setBackgroundResource(getResources().getIdentifier("icon_"+car_oficina.get(i)+"_off", "drawable", getPackageName()));
				}
			}
		}else if(tipo==2){
			// Naves fill the grid with no offset, so the direct row and column position finds the
			// right button.
			sel_nave = new ArrayList<DTOcaracteristica>();
			for(int i=0;i<car_nave.size();i++){
				sel_nave.add(new DTOcaracteristica(car_nave.get(i),sel_mascar[i]));
			}
			for(int i=0;i<sel_nave.size();i++){
				if(sel_nave.get(i).valor){
					bmascars[i/4][i%4].setBackgroundResource(getResources().getIdentifier("icon_"+car_nave.get(i)+"_on", "drawable", getPackageName()));
				}else{
					bmascars[i/4][i%4].setBackgroundResource(getResources().getIdentifier("icon_"+car_nave.get(i)+"_off", "drawable", getPackageName()));
				}
			}
		}else if(tipo==3){
			// Four garage entries sit at bmascars[0][0] to bmascars[0][3], matching i/4, i%4.
			sel_garaje = new ArrayList<DTOcaracteristica>();
			for(int i=0;i<car_garaje.size();i++){
				sel_garaje.add(new DTOcaracteristica(car_garaje.get(i),sel_mascar[i]));
			}
			for(int i=0;i<sel_garaje.size();i++){
				if(sel_garaje.get(i).valor){
					bmascars[i/4][i%4].setBackgroundResource(getResources().getIdentifier("icon_"+car_garaje.get(i)+"_on", "drawable", getPackageName()));
				}else{
					bmascars[i/4][i%4].setBackgroundResource(getResources().getIdentifier("icon_"+car_garaje.get(i)+"_off", "drawable", getPackageName()));
				}
			}
		}else if(tipo==4){
			// The single edificio entry sits in slot 1, which botonMascar finds by its tag 0.
			sel_edificio = new ArrayList<DTOcaracteristica>();
			for(int i=0;i<car_edificio.size();i++){
				sel_edificio.add(new DTOcaracteristica(car_edificio.get(i),sel_mascar[i]));
			}
			for(int i=0;i<sel_edificio.size();i++){
				if(sel_edificio.get(i).valor){
					botonMascar(i).setBackgroundResource(getResources().getIdentifier("icon_"+car_edificio.get(i)+"_on", "drawable", getPackageName()));
				}else{
					botonMascar(i).setBackgroundResource(getResources().getIdentifier("icon_"+car_edificio.get(i)+"_off", "drawable", getPackageName()));
				}
			}
		}else if(tipo==5){
			// Land entries fill row 0 without an offset, so direct indexing works. sel_mascar
			// restores the flags only; terreno_type is not read back here.
			sel_terreno = new ArrayList<DTOcaracteristica>();
			for(int i=0;i<car_terreno.size();i++){
				sel_terreno.add(new DTOcaracteristica(car_terreno.get(i),sel_mascar[i]));
			}
			for(int i=0;i<sel_terreno.size();i++){
				if(sel_terreno.get(i).valor){
					bmascars[i/4][i%4].setBackgroundResource(getResources().getIdentifier("icon_"+car_terreno.get(i)+"_on", "drawable", getPackageName()));
				}else{
					bmascars[i/4][i%4].setBackgroundResource(getResources().getIdentifier("icon_"+car_terreno.get(i)+"_off", "drawable", getPackageName()));
				}
			}
		}
	}
	
	//devuelve el boton visible cuya etiqueta es la caracteristica indicada
	private Button botonMascar(int indice){
		// Scans rows, then columns, for the visible button whose tag equals the list index. If
		// none matches, it falls back to the plain i/4, i%4 position. The tag was stored with
		// setTag(int), which boxes to Integer, so Integer.equals matches it. For example, rental
		// index 13 is found at bmascars[3][2].
		for(int f=0;f<4;f++){
			for(int c=0;c<4;c++){
				if(bmascars[f][c].getVisibility()==View.VISIBLE && Integer.valueOf(indice).equals(bmascars[f][c].getTag())){
					return bmascars[f][c];
				}
			}
		}
		return bmascars[indice/4][indice%4];
	}
	
	//init vista
	private void init(){
		
		// Looks up every view in the layout inflated in onCreate, so it must run after
		// setContentView. It attaches all the listeners and builds the grid arrays last, which
		// recargaMasCaracteristicas and botonMascar depend on.
		relbarra = (RelativeLayout) findViewById(R.id.relbarra);
		relbarrainf = (RelativeLayout) findViewById(R.id.relbarrainf);
		relregimen = (RelativeLayout) findViewById(R.id.relregimen);
		reltipo = (RelativeLayout) findViewById(R.id.reltipo);
		reltipo2 = (RelativeLayout) findViewById(R.id.reltipo2);
		relestado = (RelativeLayout) findViewById(R.id.relestado);
		relmascar0 = (RelativeLayout) findViewById(R.id.relmascar0);
		relmascar1 = (RelativeLayout) findViewById(R.id.relmascar1);
		relmascar2 = (RelativeLayout) findViewById(R.id.relmascar2);
		relmascar3 = (RelativeLayout) findViewById(R.id.relmascar3);
		relpublicacion = (RelativeLayout) findViewById(R.id.relpublicacion);
		
		vsfilter = (ScrollView) findViewById(R.id.vsfilter);
		
		// el scroll toma el foco antes que sus descendientes
		vsfilter.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		vsfilter.setFocusable(true);
		vsfilter.setFocusableInTouchMode(true);

		// al tocar el scroll, este pide el foco
		vsfilter.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.requestFocusFromTouch();
				// Returning false leaves the touch unconsumed, so the scroll view still scrolls
				// after taking focus.
				return false;
			}
		});


		ttitulo = (TextView) findViewById(R.id.ttitulo);
		tregimen = (TextView) findViewById(R.id.tregimen);
		ttipo = (TextView) findViewById(R.id.ttipo);
		ttipo2 = (TextView) findViewById(R.id.ttipo2);
		tradio = (TextView) findViewById(R.id.tradio);
		tprecio = (TextView) findViewById(R.id.tprecio);
		tmetros = (TextView) findViewById(R.id.tmetros);
		testado = (TextView) findViewById(R.id.testado);
		tcaract = (TextView) findViewById(R.id.tcaract);
		thabitaciones = (TextView) findViewById(R.id.thabitaciones);
		tbanos = (TextView) findViewById(R.id.tbanos);
		tmascaract = (TextView) findViewById(R.id.tmascaract);
		tpublicacion = (TextView) findViewById(R.id.tpublicacion);
		linea0 = (View) findViewById(R.id.linea0);
		linea1 = (View) findViewById(R.id.linea1);
		linea2 = (View) findViewById(R.id.linea2);
		linea3 = (View) findViewById(R.id.linea3);
		linea4 = (View) findViewById(R.id.linea4);
		linea5 = (View) findViewById(R.id.linea5);
		linea6 = (View) findViewById(R.id.linea6);
		linea7 = (View) findViewById(R.id.linea7);
		linea8 = (View) findViewById(R.id.linea8);
		linea9 = (View) findViewById(R.id.linea9);
		
		sradio = (SeekBar) findViewById(R.id.sradio);
		sradio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	
            // Every 10 steps of progress is 1 km, and 0 is raised to 1 so the radius never drops
            // below 1 km. For example, progress 37 gives 3 km and progress 5 gives 1 km. The
            // listener also runs for setProgress calls from cargaConfiguracion and tLimpiar.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            	int valor=progress/10;
            	if(valor==0) valor=1;
            	tradio.setText("RADIO DE BÚSQUEDA "+valor+" km");
            	num_radio=valor;
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
		
		sprecio = (SeekBar) findViewById(R.id.sprecio);
		sprecio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	
            // Sale prices step by 10000; every other regimen, including -1, steps by 100. The
            // factor is read from regimen when the bar moves. For example, sale progress 25 stores
            // 250000 and shows it with the default locale's digit grouping.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            	int valor=progress*100;
            	if(regimen==0) valor=progress*10000;
            	if(valor==0) tprecio.setText("PRECIO MÁXIMO - €");
            	else if(progress==100) tprecio.setText("PRECIO MÁXIMO sin límite");
            	else
            		tprecio.setText("PRECIO MÁXIMO "+NumberFormat.getIntegerInstance().format(valor)+" €");
            	// Progress 100 is labelled as no limit and stored as 0, the same value an
            	// untouched bar at progress 0 stores.
            	num_precio=progress==100?0:valor;
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
		
		smetros = (SeekBar) findViewById(R.id.smetros);
		smetros.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            	// Five metres per step, so progress 24 is 120 m. Progress 100 is labelled as no
            	// limit and stored as 0, like an untouched bar.
            	int valor=progress*5;
            	if(valor==0) tmetros.setText("METROS MÍNIMOS - m");
            	else if(progress==100) tmetros.setText("METROS MÍNIMOS sin limite");
            	else tmetros.setText("METROS MÍNIMOS "+valor+" m");
            	num_metros=progress==100?0:valor;
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
		
		shabitaciones = (SeekBar) findViewById(R.id.shabitaciones);
		shabitaciones.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            	// Integer division gives one room per 10 steps, so progress 0 to 9 means 0 rooms
            	// and progress 35 means 3.
            	thabitaciones.setText("HABITACIONES "+(progress/10));
            	num_habitaciones=(progress/10);
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
		
		sbanos = (SeekBar) findViewById(R.id.sbanos);
		sbanos.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            	// Same scale as rooms: progress 20 to 29 means 2 bathrooms.
            	tbanos.setText("BAÑOS "+(progress/10));
            	num_banos=(progress/10);
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
		
		batras= (Button) findViewById(R.id.batras);
		batras.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The back button acts on ACTION_DOWN, finishing as soon as the finger lands. The
				// buttons below act on ACTION_UP instead.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					finish();
	   	    		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
				}
				// Returning false lets the button's own touch handling run as well, so its pressed
				// state still shows.
				return false;
			}
		});
		
		blimpiar= (Button) findViewById(R.id.blimpiar);
		blimpiar.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acting on ACTION_UP fires once per tap. This listener does not check bounds, so
				// lifting the finger after dragging off the button still triggers it.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tLimpiar();
				}
				return false;
			}
		});
		
		bbuscar= (Button) findViewById(R.id.bbuscar);
		bbuscar.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// tBuscar validates and saves, and the screen only closes when validation
					// passes.
					tBuscar();
				}
				return false;
			}
		});
		
		balquilar= (Button) findViewById(R.id.balquilar);
		balquilar.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Switching the offer mode rebuilds the characteristic grid, which clears
					// every characteristic toggle.
					tAlquiler();
				}
				return false;
			}
		});
		bcomprar= (Button) findViewById(R.id.bcomprar);
		bcomprar.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tCompra();
				}
				return false;
			}
		});
		bvivienda= (Button) findViewById(R.id.bvivienda);
		bvivienda.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Each type button sets tipo, updates the visible sections and rebuilds the
					// grid through its t handler.
					tVivienda();
				}
				return false;
			}
		});
		boficina= (Button) findViewById(R.id.boficina);
		boficina.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tOficina();
				}
				return false;
			}
		});
		bnave= (Button) findViewById(R.id.bnave);
		bnave.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tNave();
				}
				return false;
			}
		});
		bgaraje= (Button) findViewById(R.id.bgaraje);
		bgaraje.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tGaraje();
				}
				return false;
			}
		});
		bedificio= (Button) findViewById(R.id.bedificio);
		bedificio.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tEdificio();
				}
				return false;
			}
		});
		bterreno= (Button) findViewById(R.id.bterreno);
		bterreno.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tTerreno();
				}
				return false;
			}
		});
		bchalet= (Button) findViewById(R.id.bchalet);
		bchalet.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The subtype buttons toggle; a second tap on the selected one clears
					// tipo_vivienda.
					tChalet();
				}
				return false;
			}
		});
		bpiso= (Button) findViewById(R.id.bpiso);
		bpiso.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tPiso();
				}
				return false;
			}
		});
		bloft= (Button) findViewById(R.id.bloft);
		bloft.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tLoft();
				}
				return false;
			}
		});
		bestudio= (Button) findViewById(R.id.bestudio);
		bestudio.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tEstudio();
				}
				return false;
			}
		});
		bbajo= (Button) findViewById(R.id.bbajo);
		bbajo.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tBajo();
				}
				return false;
			}
		});
		bprimera= (Button) findViewById(R.id.bprimera);
		bprimera.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tPrimera();
				}
				return false;
			}
		});
		bduplex= (Button) findViewById(R.id.bduplex);
		bduplex.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tDuplex();
				}
				return false;
			}
		});
		batico= (Button) findViewById(R.id.batico);
		batico.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tAtico();
				}
				return false;
			}
		});
		bestrenar= (Button) findViewById(R.id.bestrenar);
		bestrenar.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The condition buttons act as a radio group with codes 0 to 3.
					tEstrenar();
				}
				return false;
			}
		});
		bbuenestado= (Button) findViewById(R.id.bbuenestado);
		bbuenestado.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tBuenEstado();
				}
				return false;
			}
		});
		breformar= (Button) findViewById(R.id.breformar);
		breformar.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tReformar();
				}
				return false;
			}
		});
		bindiferente= (Button) findViewById(R.id.bindiferente);
		bindiferente.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tIndiferente();
				}
				return false;
			}
		});
		bmascar00= (Button) findViewById(R.id.bmascar00);
		bmascar00.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Each grid button passes itself so tMascar can read its tag. The tag, not the
					// button's position in the grid, picks the characteristic.
					tMascar(bmascar00);
				}
				return false;
			}
		});
		bmascar01= (Button) findViewById(R.id.bmascar01);
		bmascar01.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tMascar(bmascar01);
				}
				return false;
			}
		});
		bmascar02= (Button) findViewById(R.id.bmascar02);
		bmascar02.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tMascar(bmascar02);
				}
				return false;
			}
		});
		bmascar03= (Button) findViewById(R.id.bmascar03);
		bmascar03.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tMascar(bmascar03);
				}
				return false;
			}
		});
		bmascar10= (Button) findViewById(R.id.bmascar10);
		bmascar10.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tMascar(bmascar10);
				}
				return false;
			}
		});
		bmascar11= (Button) findViewById(R.id.bmascar11);
		bmascar11.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tMascar(bmascar11);
				}
				return false;
			}
		});
		bmascar12= (Button) findViewById(R.id.bmascar12);
		bmascar12.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tMascar(bmascar12);
				}
				return false;
			}
		});
		bmascar13= (Button) findViewById(R.id.bmascar13);
		bmascar13.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tMascar(bmascar13);
				}
				return false;
			}
		});
		bmascar20= (Button) findViewById(R.id.bmascar20);
		bmascar20.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tMascar(bmascar20);
				}
				return false;
			}
		});
		bmascar21= (Button) findViewById(R.id.bmascar21);
		bmascar21.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tMascar(bmascar21);
				}
				return false;
			}
		});
		bmascar22= (Button) findViewById(R.id.bmascar22);
		bmascar22.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tMascar(bmascar22);
				}
				return false;
			}
		});
		bmascar23= (Button) findViewById(R.id.bmascar23);
		bmascar23.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tMascar(bmascar23);
				}
				return false;
			}
		});
		bmascar30= (Button) findViewById(R.id.bmascar30);
		bmascar30.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tMascar(bmascar30);
				}
				return false;
			}
		});
		bmascar31= (Button) findViewById(R.id.bmascar31);
		bmascar31.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tMascar(bmascar31);
				}
				return false;
			}
		});
		bmascar32= (Button) findViewById(R.id.bmascar32);
		bmascar32.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tMascar(bmascar32);
				}
				return false;
			}
		});
		bmascar33= (Button) findViewById(R.id.bmascar33);
		bmascar33.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tMascar(bmascar33);
				}
				return false;
			}
		});
		bfindiferente= (Button) findViewById(R.id.bfindiferente);
		bfindiferente.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The publication date buttons act as a radio group with codes 0 to 3.
					tFindiferente();
				}
				return false;
			}
		});
		bmes= (Button) findViewById(R.id.bmes);
		bmes.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tMes();
				}
				return false;
			}
		});
		bsemana= (Button) findViewById(R.id.bsemana);
		bsemana.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tSemana();
				}
				return false;
			}
		});
		bhoras= (Button) findViewById(R.id.bhoras);
		bhoras.setOnTouchListener(new Button.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tHoras();
				}
				return false;
			}
		});
		
		
		//inicializa las distintas listas de imagenes / botones de las mas caracteristicas
		bmascars0 = new Button[4];
		// Filled after the buttons are found above, so the arrays hold the same Button objects
		// that the listeners refer to.
		bmascars0[0] = bmascar00;
		bmascars0[1] = bmascar01;
		bmascars0[2] = bmascar02;
		bmascars0[3] = bmascar03;
		bmascars1 = new Button[4];
		bmascars1[0] = bmascar10;
		bmascars1[1] = bmascar11;
		bmascars1[2] = bmascar12;
		bmascars1[3] = bmascar13;
		bmascars2 = new Button[4];
		bmascars2[0] = bmascar20;
		bmascars2[1] = bmascar21;
		bmascars2[2] = bmascar22;
		bmascars2[3] = bmascar23;
		bmascars3 = new Button[4];
		bmascars3[0] = bmascar30;
		bmascars3[1] = bmascar31;
		bmascars3[2] = bmascar32;
		bmascars3[3] = bmascar33;
		// Rows are assigned as whole arrays, so bmascars[r] and bmascarsR are the same object. The
		// inner arrays that new Button[4][4] creates are replaced.
		bmascars = new Button[4][4];
		bmascars[0] = bmascars0;
		bmascars[1] = bmascars1;
		bmascars[2] = bmascars2;
		bmascars[3] = bmascars3;
	}
	
	//adapta layout
	private void adjust(){
		// Sizes every view from myWidth and myHeight, and sets fonts and texts, replacing the
		// layout parameters from the XML. It must run after init because it reads the view fields.
		// createFromAsset throws if a font file is missing from the app assets.
		Typeface typeSans = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
		Typeface typeHelvetica = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
		Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
		
		// The top bar is one twelfth of the screen height, for example 160 px on a 1920 px screen.
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(myWidth,myHeight/12);
		relbarra.setLayoutParams(params);
		
		// The back button is a square one tenth of the width: 108 px when the width is 1080.
		params=new RelativeLayout.LayoutParams(myWidth/10, myWidth/10);
		params.topMargin=myHeight/100;
		batras.setLayoutParams(params);
		
		// Building from getLayoutParams keeps only the width and height from the XML. Rules and
		// margins are not copied, so only those added here apply. Every label below uses the same
		// pattern.
		params=new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=myHeight/50;
		ttitulo.setLayoutParams(params);
		// Text size is given in pixels, as 6% of the width: 64 px at 1080. The labels below use
		// 4%, which is 43 px.
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		ttitulo.setTypeface(typeSans);
		
		// The lower bar is myHeight/10 + myHeight/80 tall: 192 + 24 = 216 px on a 1920 px screen.
		params=new RelativeLayout.LayoutParams(myWidth, myHeight/10+myHeight/80);
		params.addRule(RelativeLayout.BELOW,relbarra.getId());
		relbarrainf.setLayoutParams(params);
		
		// Two buttons share the bar. Each is half the width minus a twentieth, with a myWidth/40
		// left margin before the first and myWidth/20 between them. At 1080 that adds up to 27 +
		// 486 + 54 + 486 = 1053 px.
		params=new RelativeLayout.LayoutParams((myWidth/2)-(myWidth/20), myHeight/14);
		params.leftMargin=myWidth/40;
		params.topMargin=myHeight/100;
		blimpiar.setLayoutParams(params);
		blimpiar.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		blimpiar.setTypeface(typeHelvetica);
		blimpiar.setText("LIMPIAR FILTROS");
		
		params=new RelativeLayout.LayoutParams((myWidth/2)-(myWidth/20), myHeight/14);
		params.addRule(RelativeLayout.RIGHT_OF,blimpiar.getId());
		params.leftMargin=myWidth/20;
		params.topMargin=myHeight/100;
		bbuscar.setLayoutParams(params);
		bbuscar.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		bbuscar.setTypeface(typeHelvetica);
		bbuscar.setText("VER RESULTADOS");
		
		// The scroll area takes the height left after both bars: 1920 - 160 - 216 = 1544 px in the
		// example above. The formula must stay in step with the two bar heights.
		params=new RelativeLayout.LayoutParams(myWidth, (myHeight-(myHeight/12)-(myHeight/10+myHeight/80)));
		params.addRule(RelativeLayout.BELOW,relbarrainf.getId());
		vsfilter.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(tregimen.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=myHeight/50;
		tregimen.setLayoutParams(params);
		tregimen.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		tregimen.setTypeface(typeSans);
		
		// The offer-mode row is two quarter-width icons, so it is half the width and centred.
		params=new RelativeLayout.LayoutParams(myWidth/2, myWidth/4);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,tregimen.getId());
		relregimen.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		bcomprar.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bcomprar.getId());
		balquilar.setLayoutParams(params);
		
		// Dividers are myHeight/450 tall, which is 4 px at 1920, and sit myHeight/80 below the
		// section above them.
		params=new RelativeLayout.LayoutParams(myWidth, myHeight/450);
		params.addRule(RelativeLayout.BELOW,relregimen.getId());
		params.topMargin=myHeight/80;
		linea0.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(ttipo.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,linea0.getId());
		params.topMargin=myHeight/50;
		ttipo.setLayoutParams(params);
		ttipo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		ttipo.setTypeface(typeSans);
		
		// The type grid is two rows of quarter-width icons, hence its height of twice myWidth/4.
		params=new RelativeLayout.LayoutParams(myWidth,  (myWidth/4)*2);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,ttipo.getId());
		reltipo.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		bvivienda.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bvivienda.getId());
		boficina.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,boficina.getId());
		bnave.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bnave.getId());
		bgaraje.setLayoutParams(params);
		
		// bedificio is placed right of and below bvivienda, so the second row starts in the second
		// column, at x = myWidth/4, and holds only edificio and terreno.
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bvivienda.getId());
		params.addRule(RelativeLayout.BELOW,bvivienda.getId());
		bedificio.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bedificio.getId());
		params.addRule(RelativeLayout.BELOW,bvivienda.getId());
		bterreno.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth, myHeight/450);
		params.addRule(RelativeLayout.BELOW,reltipo.getId());
		params.topMargin=myHeight/80;
		linea1.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(ttipo2.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,linea1.getId());
		params.topMargin=myHeight/50;
		ttipo2.setLayoutParams(params);
		ttipo2.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		ttipo2.setTypeface(typeSans);
		
		params=new RelativeLayout.LayoutParams(myWidth, (myWidth/4)*2);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,ttipo2.getId());
		reltipo2.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		bchalet.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bchalet.getId());
		bpiso.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bpiso.getId());
		bloft.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bloft.getId());
		bestudio.setLayoutParams(params);
		
		// bbajo has no RIGHT_OF rule, so it starts the second subtype row at the left edge, under
		// bchalet.
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.BELOW,bchalet.getId());
		bbajo.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bbajo.getId());
		params.addRule(RelativeLayout.BELOW,bchalet.getId());
		bprimera.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bprimera.getId());
		params.addRule(RelativeLayout.BELOW,bchalet.getId());
		bduplex.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bduplex.getId());
		params.addRule(RelativeLayout.BELOW,bchalet.getId());
		batico.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth, myHeight/450);
		params.addRule(RelativeLayout.BELOW,reltipo2.getId());
		params.topMargin=myHeight/80;
		linea2.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(tradio.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,linea2.getId());
		params.topMargin=myHeight/50;
		tradio.setLayoutParams(params);
		tradio.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		tradio.setTypeface(typeSans);
		
		// In myWidth/7*6 the division runs first, so a width of 1080 gives 154 * 6 = 924 px.
		params=new RelativeLayout.LayoutParams(myWidth/7*6, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,tradio.getId());
		params.topMargin=myHeight/50;
		sradio.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth, myHeight/450);
		params.addRule(RelativeLayout.BELOW,sradio.getId());
		params.topMargin=myHeight/80;
		linea3.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(tprecio.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,linea3.getId());
		params.topMargin=myHeight/50;
		tprecio.setLayoutParams(params);
		tprecio.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		tprecio.setTypeface(typeSans);
		
		params=new RelativeLayout.LayoutParams(myWidth/7*6, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,tprecio.getId());
		params.topMargin=myHeight/50;
		sprecio.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth, myHeight/450);
		params.addRule(RelativeLayout.BELOW,sprecio.getId());
		params.topMargin=myHeight/80;
		linea4.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(tmetros.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,linea4.getId());
		params.topMargin=myHeight/50;
		tmetros.setLayoutParams(params);
		tmetros.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		tmetros.setTypeface(typeSans);
		
		params=new RelativeLayout.LayoutParams(myWidth/7*6, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,tmetros.getId());
		params.topMargin=myHeight/50;
		smetros.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth, myHeight/450);
		params.addRule(RelativeLayout.BELOW,smetros.getId());
		params.topMargin=myHeight/80;
		linea5.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(testado.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,linea5.getId());
		params.topMargin=myHeight/50;
		testado.setLayoutParams(params);
		testado.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		testado.setTypeface(typeSans);
		
		params=new RelativeLayout.LayoutParams(myWidth, myWidth/4);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,testado.getId());
		relestado.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		bestrenar.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bestrenar.getId());
		bbuenestado.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bbuenestado.getId());
		breformar.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,breformar.getId());
		bindiferente.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth, myHeight/450);
		params.addRule(RelativeLayout.BELOW,relestado.getId());
		params.topMargin=myHeight/80;
		linea6.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(tcaract.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,linea6.getId());
		params.topMargin=myHeight/50;
		tcaract.setLayoutParams(params);
		tcaract.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		tcaract.setTypeface(typeSans);
		
		params=new RelativeLayout.LayoutParams(thabitaciones.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,tcaract.getId());
		params.topMargin=myHeight/50;
		thabitaciones.setLayoutParams(params);
		thabitaciones.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		thabitaciones.setTypeface(typeHelvetica);
				
		params=new RelativeLayout.LayoutParams(myWidth/7*6, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,thabitaciones.getId());
		params.topMargin=myHeight/50;
		shabitaciones.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(tbanos.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,shabitaciones.getId());
		params.topMargin=myHeight/50;
		tbanos.setLayoutParams(params);
		tbanos.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		tbanos.setTypeface(typeHelvetica);
		
		params=new RelativeLayout.LayoutParams(myWidth/7*6, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,tbanos.getId());
		params.topMargin=myHeight/50;
		sbanos.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth, myHeight/450);
		params.addRule(RelativeLayout.BELOW,sbanos.getId());
		params.topMargin=myHeight/80;
		linea7.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(tmascaract.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,linea7.getId());
		params.topMargin=myHeight/50;
		tmascaract.setLayoutParams(params);
		tmascaract.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		tmascaract.setTypeface(typeSans);
		
		// These are the starting row sizes. recargaMasCaracteristicas replaces relmascar0's params
		// on each rebuild, including the three-quarter width used for edificio.
		params=new RelativeLayout.LayoutParams(myWidth, myWidth/4);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,tmascaract.getId());
		relmascar0.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		bmascar00.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bmascar00.getId());
		bmascar01.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bmascar01.getId());
		bmascar02.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bmascar02.getId());
		bmascar03.setLayoutParams(params);
		
		// Each grid row is anchored below the previous one, and each row holds four quarter-width
		// buttons chained with RIGHT_OF.
		params=new RelativeLayout.LayoutParams(myWidth, myWidth/4);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,relmascar0.getId());
		relmascar1.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		bmascar10.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bmascar10.getId());
		bmascar11.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bmascar11.getId());
		bmascar12.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bmascar12.getId());
		bmascar13.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth, myWidth/4);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,relmascar1.getId());
		relmascar2.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		bmascar20.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bmascar20.getId());
		bmascar21.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bmascar21.getId());
		bmascar22.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bmascar22.getId());
		bmascar23.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth, myWidth/4);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,relmascar2.getId());
		relmascar3.setLayoutParams(params);
				
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		bmascar30.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bmascar30.getId());
		bmascar31.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bmascar31.getId());
		bmascar32.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bmascar32.getId());
		bmascar33.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth, myHeight/450);
		params.addRule(RelativeLayout.BELOW,relmascar3.getId());
		params.topMargin=myHeight/80;
		linea8.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(tpublicacion.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,linea8.getId());
		params.topMargin=myHeight/50;
		tpublicacion.setLayoutParams(params);
		tpublicacion.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		tpublicacion.setTypeface(typeSans);
		
		// The publication row holds four quarter-width icons that fill the whole width.
		params=new RelativeLayout.LayoutParams(myWidth, myWidth/4);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,tpublicacion.getId());
		relpublicacion.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		bfindiferente.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bfindiferente.getId());
		bmes.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bmes.getId());
		bsemana.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4, myWidth/4);
		params.addRule(RelativeLayout.RIGHT_OF,bsemana.getId());
		bhoras.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth, myHeight/450);
		params.addRule(RelativeLayout.BELOW,relpublicacion.getId());
		params.topMargin=myHeight/80;
		linea9.setLayoutParams(params);
	}
	
	
	/**
	 * Selecting rent sets regimen 1 and rebuilds the grid. For homes, the rental list replaces the
	 * sale list and every toggle starts off.
	 */
	private void tAlquiler(){
		regimen=1;
		balquilar.setBackgroundResource(R.drawable.icon_all_alquilar_on);
		bcomprar.setBackgroundResource(R.drawable.icon_all_comprar_off);
		recargaMasCaracteristicas();
	}
	
	/**
	 * Selecting sale sets regimen 0, which also switches sprecio to steps of 10000 the next time
	 * the bar moves.
	 */
	private void tCompra(){
		regimen=0;
		balquilar.setBackgroundResource(R.drawable.icon_all_alquilar_off);
		bcomprar.setBackgroundResource(R.drawable.icon_all_comprar_on);
		recargaMasCaracteristicas();
	}
	
	/**
	 * Only homes show the rooms bar and the subtype grid. linea6 stays visible because
	 * muestraCaracteristicas runs after muestraEstadoInmueble.
	 */
	private void tVivienda(){
		tipo=0;
		bvivienda.setBackgroundResource(R.drawable.icon_all_vivienda_on);
		boficina.setBackgroundResource(R.drawable.icon_all_oficina_off);
		bnave.setBackgroundResource(R.drawable.icon_all_nave_off);
		bgaraje.setBackgroundResource(R.drawable.icon_all_garaje_off);
		bedificio.setBackgroundResource(R.drawable.icon_all_edificio_off);
		bterreno.setBackgroundResource(R.drawable.icon_all_terreno_off);
		muestraMetros();
		muestraEstadoInmueble();
		muestraCaracteristicas();
		muestraHabitaciones();
		muestraTipoVivienda();
		recargaMasCaracteristicas();
	}
	
	/**
	 * Offices keep metres, condition and the bathrooms bar, but hide rooms and the subtype grid.
	 * tipo_vivienda keeps its value even though its grid is hidden.
	 */
	private void tOficina(){
		tipo=1;
		bvivienda.setBackgroundResource(R.drawable.icon_all_vivienda_off);
		boficina.setBackgroundResource(R.drawable.icon_all_oficina_on);
		bnave.setBackgroundResource(R.drawable.icon_all_nave_off);
		bgaraje.setBackgroundResource(R.drawable.icon_all_garaje_off);
		bedificio.setBackgroundResource(R.drawable.icon_all_edificio_off);
		bterreno.setBackgroundResource(R.drawable.icon_all_terreno_off);
		muestraMetros();
		muestraEstadoInmueble();
		muestraCaracteristicas();
		ocultaHabitaciones();
		ocultaTipoVivienda();
		recargaMasCaracteristicas();
	}
	
	/**
	 * Naves get the same sections as offices; only the grid contents differ.
	 */
	private void tNave(){
		tipo=2;
		bvivienda.setBackgroundResource(R.drawable.icon_all_vivienda_off);
		boficina.setBackgroundResource(R.drawable.icon_all_oficina_off);
		bnave.setBackgroundResource(R.drawable.icon_all_nave_on);
		bgaraje.setBackgroundResource(R.drawable.icon_all_garaje_off);
		bedificio.setBackgroundResource(R.drawable.icon_all_edificio_off);
		bterreno.setBackgroundResource(R.drawable.icon_all_terreno_off);
		muestraMetros();
		muestraEstadoInmueble();
		muestraCaracteristicas();
		ocultaHabitaciones();
		ocultaTipoVivienda();
		recargaMasCaracteristicas();
	}
	
	/**
	 * Garages hide metres, condition and both counts, leaving only the radius, price,
	 * characteristic grid and date sections.
	 */
	private void tGaraje(){
		tipo=3;
		bvivienda.setBackgroundResource(R.drawable.icon_all_vivienda_off);
		boficina.setBackgroundResource(R.drawable.icon_all_oficina_off);
		bnave.setBackgroundResource(R.drawable.icon_all_nave_off);
		bgaraje.setBackgroundResource(R.drawable.icon_all_garaje_on);
		bedificio.setBackgroundResource(R.drawable.icon_all_edificio_off);
		bterreno.setBackgroundResource(R.drawable.icon_all_terreno_off);
		ocultaMetros();
		ocultaEstadoInmueble();
		ocultaCaracteristicas();
		ocultaHabitaciones();
		ocultaTipoVivienda();
		recargaMasCaracteristicas();
	}
	
	/**
	 * Buildings keep metres and condition but hide the counts. Because ocultaCaracteristicas runs
	 * last, the shared linea6 ends up gone.
	 */
	private void tEdificio(){
		tipo=4;
		bvivienda.setBackgroundResource(R.drawable.icon_all_vivienda_off);
		boficina.setBackgroundResource(R.drawable.icon_all_oficina_off);
		bnave.setBackgroundResource(R.drawable.icon_all_nave_off);
		bgaraje.setBackgroundResource(R.drawable.icon_all_garaje_off);
		bedificio.setBackgroundResource(R.drawable.icon_all_edificio_on);
		bterreno.setBackgroundResource(R.drawable.icon_all_terreno_off);
		muestraMetros();
		muestraEstadoInmueble();
		ocultaCaracteristicas();
		ocultaHabitaciones();
		ocultaTipoVivienda();
		recargaMasCaracteristicas();
	}
	
	/**
	 * Land hides metres, condition and the counts, so the characteristic grid follows the price
	 * section directly.
	 */
	private void tTerreno(){
		tipo=5;
		bvivienda.setBackgroundResource(R.drawable.icon_all_vivienda_off);
		boficina.setBackgroundResource(R.drawable.icon_all_oficina_off);
		bnave.setBackgroundResource(R.drawable.icon_all_nave_off);
		bgaraje.setBackgroundResource(R.drawable.icon_all_garaje_off);
		bedificio.setBackgroundResource(R.drawable.icon_all_edificio_off);
		bterreno.setBackgroundResource(R.drawable.icon_all_terreno_on);
		ocultaMetros();
		ocultaEstadoInmueble();
		ocultaCaracteristicas();
		ocultaHabitaciones();
		ocultaTipoVivienda();
		recargaMasCaracteristicas();
	}
	
	/**
	 * Tapping the selected subtype clears it to -1 and turns every icon off. Tapping any other
	 * subtype selects it and turns the rest off, so at most one subtype is ever lit.
	 */
	private void tChalet(){
		if(tipo_vivienda==0){
			tipo_vivienda=-1;
			bchalet.setBackgroundResource(R.drawable.icon_all_chalet_off);
			bpiso.setBackgroundResource(R.drawable.icon_all_piso_off);
			bloft.setBackgroundResource(R.drawable.icon_all_loft_off);
			bestudio.setBackgroundResource(R.drawable.icon_all_estudio_off);
			bbajo.setBackgroundResource(R.drawable.icon_all_bajo_off);
			bprimera.setBackgroundResource(R.drawable.icon_all_primera_off);
			bduplex.setBackgroundResource(R.drawable.icon_all_duplex_off);
			batico.setBackgroundResource(R.drawable.icon_all_atico_off);
		}else{
			tipo_vivienda=0;
			bchalet.setBackgroundResource(R.drawable.icon_all_chalet_on);
			bpiso.setBackgroundResource(R.drawable.icon_all_piso_off);
			bloft.setBackgroundResource(R.drawable.icon_all_loft_off);
			bestudio.setBackgroundResource(R.drawable.icon_all_estudio_off);
			bbajo.setBackgroundResource(R.drawable.icon_all_bajo_off);
			bprimera.setBackgroundResource(R.drawable.icon_all_primera_off);
			bduplex.setBackgroundResource(R.drawable.icon_all_duplex_off);
			batico.setBackgroundResource(R.drawable.icon_all_atico_off);
		}
	}
	
	/**
	 * The subtype codes are chalet 0, piso 1, loft 2, estudio 3, bajo 4, primera 5, duplex 6 and
	 * atico 7. They match the branches in cargaConfiguracion, and every handler follows the toggle
	 * rule of tChalet.
	 */
	private void tPiso(){
		if(tipo_vivienda==1){
			tipo_vivienda=-1;
			bchalet.setBackgroundResource(R.drawable.icon_all_chalet_off);
			bpiso.setBackgroundResource(R.drawable.icon_all_piso_off);
			bloft.setBackgroundResource(R.drawable.icon_all_loft_off);
			bestudio.setBackgroundResource(R.drawable.icon_all_estudio_off);
			bbajo.setBackgroundResource(R.drawable.icon_all_bajo_off);
			bprimera.setBackgroundResource(R.drawable.icon_all_primera_off);
			bduplex.setBackgroundResource(R.drawable.icon_all_duplex_off);
			batico.setBackgroundResource(R.drawable.icon_all_atico_off);
		}else{
			tipo_vivienda=1;
			bchalet.setBackgroundResource(R.drawable.icon_all_chalet_off);
			bpiso.setBackgroundResource(R.drawable.icon_all_piso_on);
			bloft.setBackgroundResource(R.drawable.icon_all_loft_off);
			bestudio.setBackgroundResource(R.drawable.icon_all_estudio_off);
			bbajo.setBackgroundResource(R.drawable.icon_all_bajo_off);
			bprimera.setBackgroundResource(R.drawable.icon_all_primera_off);
			bduplex.setBackgroundResource(R.drawable.icon_all_duplex_off);
			batico.setBackgroundResource(R.drawable.icon_all_atico_off);
		}
	}
	
	private void tLoft(){
		if(tipo_vivienda==2){
			tipo_vivienda=-1;
			bchalet.setBackgroundResource(R.drawable.icon_all_chalet_off);
			bpiso.setBackgroundResource(R.drawable.icon_all_piso_off);
			bloft.setBackgroundResource(R.drawable.icon_all_loft_off);
			bestudio.setBackgroundResource(R.drawable.icon_all_estudio_off);
			bbajo.setBackgroundResource(R.drawable.icon_all_bajo_off);
			bprimera.setBackgroundResource(R.drawable.icon_all_primera_off);
			bduplex.setBackgroundResource(R.drawable.icon_all_duplex_off);
			batico.setBackgroundResource(R.drawable.icon_all_atico_off);
		}else{
			tipo_vivienda=2;
			bchalet.setBackgroundResource(R.drawable.icon_all_chalet_off);
			bpiso.setBackgroundResource(R.drawable.icon_all_piso_off);
			bloft.setBackgroundResource(R.drawable.icon_all_loft_on);
			bestudio.setBackgroundResource(R.drawable.icon_all_estudio_off);
			bbajo.setBackgroundResource(R.drawable.icon_all_bajo_off);
			bprimera.setBackgroundResource(R.drawable.icon_all_primera_off);
			bduplex.setBackgroundResource(R.drawable.icon_all_duplex_off);
			batico.setBackgroundResource(R.drawable.icon_all_atico_off);
		}
	}
	
	private void tEstudio(){
		if(tipo_vivienda==3){
			tipo_vivienda=-1;
			bchalet.setBackgroundResource(R.drawable.icon_all_chalet_off);
			bpiso.setBackgroundResource(R.drawable.icon_all_piso_off);
			bloft.setBackgroundResource(R.drawable.icon_all_loft_off);
			bestudio.setBackgroundResource(R.drawable.icon_all_estudio_off);
			bbajo.setBackgroundResource(R.drawable.icon_all_bajo_off);
			bprimera.setBackgroundResource(R.drawable.icon_all_primera_off);
			bduplex.setBackgroundResource(R.drawable.icon_all_duplex_off);
			batico.setBackgroundResource(R.drawable.icon_all_atico_off);
		}else{
			tipo_vivienda=3;
			bchalet.setBackgroundResource(R.drawable.icon_all_chalet_off);
			bpiso.setBackgroundResource(R.drawable.icon_all_piso_off);
			bloft.setBackgroundResource(R.drawable.icon_all_loft_off);
			bestudio.setBackgroundResource(R.drawable.icon_all_estudio_on);
			bbajo.setBackgroundResource(R.drawable.icon_all_bajo_off);
			bprimera.setBackgroundResource(R.drawable.icon_all_primera_off);
			bduplex.setBackgroundResource(R.drawable.icon_all_duplex_off);
			batico.setBackgroundResource(R.drawable.icon_all_atico_off);
		}
	}
	
	private void tBajo(){
		if(tipo_vivienda==4){
			tipo_vivienda=-1;
			bchalet.setBackgroundResource(R.drawable.icon_all_chalet_off);
			bpiso.setBackgroundResource(R.drawable.icon_all_piso_off);
			bloft.setBackgroundResource(R.drawable.icon_all_loft_off);
			bestudio.setBackgroundResource(R.drawable.icon_all_estudio_off);
			bbajo.setBackgroundResource(R.drawable.icon_all_bajo_off);
			bprimera.setBackgroundResource(R.drawable.icon_all_primera_off);
			bduplex.setBackgroundResource(R.drawable.icon_all_duplex_off);
			batico.setBackgroundResource(R.drawable.icon_all_atico_off);
		}else{
			tipo_vivienda=4;
			bchalet.setBackgroundResource(R.drawable.icon_all_chalet_off);
			bpiso.setBackgroundResource(R.drawable.icon_all_piso_off);
			bloft.setBackgroundResource(R.drawable.icon_all_loft_off);
			bestudio.setBackgroundResource(R.drawable.icon_all_estudio_off);
			bbajo.setBackgroundResource(R.drawable.icon_all_bajo_on);
			bprimera.setBackgroundResource(R.drawable.icon_all_primera_off);
			bduplex.setBackgroundResource(R.drawable.icon_all_duplex_off);
			batico.setBackgroundResource(R.drawable.icon_all_atico_off);
		}
	}
	
	private void tPrimera(){
		if(tipo_vivienda==5){
			tipo_vivienda=-1;
			bchalet.setBackgroundResource(R.drawable.icon_all_chalet_off);
			bpiso.setBackgroundResource(R.drawable.icon_all_piso_off);
			bloft.setBackgroundResource(R.drawable.icon_all_loft_off);
			bestudio.setBackgroundResource(R.drawable.icon_all_estudio_off);
			bbajo.setBackgroundResource(R.drawable.icon_all_bajo_off);
			bprimera.setBackgroundResource(R.drawable.icon_all_primera_off);
			bduplex.setBackgroundResource(R.drawable.icon_all_duplex_off);
			batico.setBackgroundResource(R.drawable.icon_all_atico_off);
		}else{
			tipo_vivienda=5;
			bchalet.setBackgroundResource(R.drawable.icon_all_chalet_off);
			bpiso.setBackgroundResource(R.drawable.icon_all_piso_off);
			bloft.setBackgroundResource(R.drawable.icon_all_loft_off);
			bestudio.setBackgroundResource(R.drawable.icon_all_estudio_off);
			bbajo.setBackgroundResource(R.drawable.icon_all_bajo_off);
			bprimera.setBackgroundResource(R.drawable.icon_all_primera_on);
			bduplex.setBackgroundResource(R.drawable.icon_all_duplex_off);
			batico.setBackgroundResource(R.drawable.icon_all_atico_off);
		}
	}
	
	private void tDuplex(){
		if(tipo_vivienda==6){
			tipo_vivienda=-1;
			bchalet.setBackgroundResource(R.drawable.icon_all_chalet_off);
			bpiso.setBackgroundResource(R.drawable.icon_all_piso_off);
			bloft.setBackgroundResource(R.drawable.icon_all_loft_off);
			bestudio.setBackgroundResource(R.drawable.icon_all_estudio_off);
			bbajo.setBackgroundResource(R.drawable.icon_all_bajo_off);
			bprimera.setBackgroundResource(R.drawable.icon_all_primera_off);
			bduplex.setBackgroundResource(R.drawable.icon_all_duplex_off);
			batico.setBackgroundResource(R.drawable.icon_all_atico_off);
		}else{
			tipo_vivienda=6;
			bchalet.setBackgroundResource(R.drawable.icon_all_chalet_off);
			bpiso.setBackgroundResource(R.drawable.icon_all_piso_off);
			bloft.setBackgroundResource(R.drawable.icon_all_loft_off);
			bestudio.setBackgroundResource(R.drawable.icon_all_estudio_off);
			bbajo.setBackgroundResource(R.drawable.icon_all_bajo_off);
			bprimera.setBackgroundResource(R.drawable.icon_all_primera_off);
			bduplex.setBackgroundResource(R.drawable.icon_all_duplex_on);
			batico.setBackgroundResource(R.drawable.icon_all_atico_off);
		}
	}
	
	private void tAtico(){
		if(tipo_vivienda==7){
			tipo_vivienda=-1;
			bchalet.setBackgroundResource(R.drawable.icon_all_chalet_off);
			bpiso.setBackgroundResource(R.drawable.icon_all_piso_off);
			bloft.setBackgroundResource(R.drawable.icon_all_loft_off);
			bestudio.setBackgroundResource(R.drawable.icon_all_estudio_off);
			bbajo.setBackgroundResource(R.drawable.icon_all_bajo_off);
			bprimera.setBackgroundResource(R.drawable.icon_all_primera_off);
			bduplex.setBackgroundResource(R.drawable.icon_all_duplex_off);
			batico.setBackgroundResource(R.drawable.icon_all_atico_off);
		}else{
			tipo_vivienda=7;
			bchalet.setBackgroundResource(R.drawable.icon_all_chalet_off);
			bpiso.setBackgroundResource(R.drawable.icon_all_piso_off);
			bloft.setBackgroundResource(R.drawable.icon_all_loft_off);
			bestudio.setBackgroundResource(R.drawable.icon_all_estudio_off);
			bbajo.setBackgroundResource(R.drawable.icon_all_bajo_off);
			bprimera.setBackgroundResource(R.drawable.icon_all_primera_off);
			bduplex.setBackgroundResource(R.drawable.icon_all_duplex_off);
			batico.setBackgroundResource(R.drawable.icon_all_atico_on);
		}
	}
	
	/**
	 * Condition is a plain radio choice with no way to toggle it off. The codes are estrenar 0,
	 * buen estado 1, reformar 2 and indiferente 3, and tBuscar stores 3 as -1.
	 */
	private void tEstrenar(){
		estado=0;
		bestrenar.setBackgroundResource(R.drawable.icon_all_estrenar_on);
		bbuenestado.setBackgroundResource(R.drawable.icon_all_buenestado_off);
		breformar.setBackgroundResource(R.drawable.icon_all_reformar_off);
		bindiferente.setBackgroundResource(R.drawable.icon_all_indiferente_off);
	}
	
	private void tBuenEstado(){
		estado=1;
		bestrenar.setBackgroundResource(R.drawable.icon_all_estrenar_off);
		bbuenestado.setBackgroundResource(R.drawable.icon_all_buenestado_on);
		breformar.setBackgroundResource(R.drawable.icon_all_reformar_off);
		bindiferente.setBackgroundResource(R.drawable.icon_all_indiferente_off);
	}
	
	private void tReformar(){
		estado=2;
		bestrenar.setBackgroundResource(R.drawable.icon_all_estrenar_off);
		bbuenestado.setBackgroundResource(R.drawable.icon_all_buenestado_off);
		breformar.setBackgroundResource(R.drawable.icon_all_reformar_on);
		bindiferente.setBackgroundResource(R.drawable.icon_all_indiferente_off);
	}
	
	private void tIndiferente(){
		estado=3;
		bestrenar.setBackgroundResource(R.drawable.icon_all_estrenar_off);
		bbuenestado.setBackgroundResource(R.drawable.icon_all_buenestado_off);
		breformar.setBackgroundResource(R.drawable.icon_all_reformar_off);
		bindiferente.setBackgroundResource(R.drawable.icon_all_indiferente_on);
	}
	
	/**
	 * Toggles the characteristic named by the button's tag in the sel_ list for the current
	 * regimen and tipo, and swaps its icon to match. The tag is parsed back from its string form
	 * and indexes both the car_ and the sel_ list, so the two lists must stay in the same order.
	 * If no branch matches, as for a home with regimen -1, the tap does nothing.
	 */
	private void tMascar(Button marc){
		if(regimen==0 && tipo==0){
			if(sel_vivienda_vender.get(Integer.valueOf(marc.getTag().toString())).valor){
				marc.setBackgroundResource(getResources().getIdentifier("icon_"+car_vivienda_vender.get(Integer.valueOf(marc.getTag().toString()))+"_off", "drawable", getPackageName()));
				sel_vivienda_vender.get(Integer.valueOf(marc.getTag().toString())).valor=false;
			}else{
				marc.setBackgroundResource(getResources().getIdentifier("icon_"+car_vivienda_vender.get(Integer.valueOf(marc.getTag().toString()))+"_on", "drawable", getPackageName()));
				sel_vivienda_vender.get(Integer.valueOf(marc.getTag().toString())).valor=true;
			}
		}else if(regimen==1 && tipo==0){
			if(sel_vivienda_alquilar.get(Integer.valueOf(marc.getTag().toString())).valor){
				marc.setBackgroundResource(getResources().getIdentifier("icon_"+car_vivienda_alquilar.get(Integer.valueOf(marc.getTag().toString()))+"_off", "drawable", getPackageName()));
				sel_vivienda_alquilar.get(Integer.valueOf(marc.getTag().toString())).valor=false;
			}else{
				marc.setBackgroundResource(getResources().getIdentifier("icon_"+car_vivienda_alquilar.get(Integer.valueOf(marc.getTag().toString()))+"_on", "drawable", getPackageName()));
				sel_vivienda_alquilar.get(Integer.valueOf(marc.getTag().toString())).valor=true;
			}
		}else if(tipo==1){
			if(sel_oficina.get(Integer.valueOf(marc.getTag().toString())).valor){
				marc.setBackgroundResource(getResources().getIdentifier("icon_"+car_oficina.get(Integer.valueOf(marc.getTag().toString()))+"_off", "drawable", getPackageName()));
				sel_oficina.get(Integer.valueOf(marc.getTag().toString())).valor=false;
			}else{
				marc.setBackgroundResource(getResources().getIdentifier("icon_"+car_oficina.get(Integer.valueOf(marc.getTag().toString()))+"_on", "drawable", getPackageName()));
				sel_oficina.get(Integer.valueOf(marc.getTag().toString())).valor=true;
			}
		}else if(tipo==2){
			if(sel_nave.get(Integer.valueOf(marc.getTag().toString())).valor){
				marc.setBackgroundResource(getResources().getIdentifier("icon_"+car_nave.get(Integer.valueOf(marc.getTag().toString()))+"_off", "drawable", getPackageName()));
				sel_nave.get(Integer.valueOf(marc.getTag().toString())).valor=false;
			}else{
				marc.setBackgroundResource(getResources().getIdentifier("icon_"+car_nave.get(Integer.valueOf(marc.getTag().toString()))+"_on", "drawable", getPackageName()));
				sel_nave.get(Integer.valueOf(marc.getTag().toString())).valor=true;
			}
		}else if(tipo==3){
			if(sel_garaje.get(Integer.valueOf(marc.getTag().toString())).valor){
				marc.setBackgroundResource(getResources().getIdentifier("icon_"+car_garaje.get(Integer.valueOf(marc.getTag().toString()))+"_off", "drawable", getPackageName()));
				sel_garaje.get(Integer.valueOf(marc.getTag().toString())).valor=false;
			}else{
				marc.setBackgroundResource(getResources().getIdentifier("icon_"+car_garaje.get(Integer.valueOf(marc.getTag().toString()))+"_on", "drawable", getPackageName()));
				sel_garaje.get(Integer.valueOf(marc.getTag().toString())).valor=true;
			}
		}else if(tipo==4){
			if(sel_edificio.get(Integer.valueOf(marc.getTag().toString())).valor){
				marc.setBackgroundResource(getResources().getIdentifier("icon_"+car_edificio.get(Integer.valueOf(marc.getTag().toString()))+"_off", "drawable", getPackageName()));
				sel_edificio.get(Integer.valueOf(marc.getTag().toString())).valor=false;
			}else{
				marc.setBackgroundResource(getResources().getIdentifier("icon_"+car_edificio.get(Integer.valueOf(marc.getTag().toString()))+"_on", "drawable", getPackageName()));
				sel_edificio.get(Integer.valueOf(marc.getTag().toString())).valor=true;
			}
		}else if(tipo==5){
			// For land, entries 1 to 3 are exclusive. Turning one on is refused while another of
			// them is on, so the user must first turn off the current one. For example, with
			// urbanizable (1) on, tapping urbano (3) changes nothing.
			if(sel_terreno.get(Integer.valueOf(marc.getTag().toString())).valor){
				marc.setBackgroundResource(getResources().getIdentifier("icon_"+car_terreno.get(Integer.valueOf(marc.getTag().toString()))+"_off", "drawable", getPackageName()));
				sel_terreno.get(Integer.valueOf(marc.getTag().toString())).valor=false;
				terreno_type=-1;
			}else if(Integer.valueOf(marc.getTag().toString())==1 && (sel_terreno.get(2).valor || sel_terreno.get(3).valor)){
				//no se puede seleccionar 
			}else if(Integer.valueOf(marc.getTag().toString())==2 && (sel_terreno.get(1).valor || sel_terreno.get(3).valor)){
				//no se puede seleccionar
			}else if(Integer.valueOf(marc.getTag().toString())==3 && (sel_terreno.get(1).valor || sel_terreno.get(2).valor)){
				//no se puede seleccionar
			}else{
				marc.setBackgroundResource(getResources().getIdentifier("icon_"+car_terreno.get(Integer.valueOf(marc.getTag().toString()))+"_on", "drawable", getPackageName()));
				sel_terreno.get(Integer.valueOf(marc.getTag().toString())).valor=true;
				// terreno_type is the chosen tag minus one: urbanizable gives 0, nourbanizable 1
				// and urbano 2, and selecting entry 0 sets it to -1.
				terreno_type=Integer.valueOf(marc.getTag().toString())-1;
			}

		}
	}
	
	/**
	 * The publication date codes are any 0, month 1, week 2 and hours 3, stored unchanged by
	 * tBuscar.
	 */
	private void tFindiferente(){
		fecha=0;
		bfindiferente.setBackgroundResource(R.drawable.icon_all_findiferente_on);
		bmes.setBackgroundResource(R.drawable.icon_all_mes_off);
		bsemana.setBackgroundResource(R.drawable.icon_all_semana_off);
		bhoras.setBackgroundResource(R.drawable.icon_all_horas_off);
	}
	
	private void tMes(){
		fecha=1;
		bfindiferente.setBackgroundResource(R.drawable.icon_all_findiferente_off);
		bmes.setBackgroundResource(R.drawable.icon_all_mes_on);
		bsemana.setBackgroundResource(R.drawable.icon_all_semana_off);
		bhoras.setBackgroundResource(R.drawable.icon_all_horas_off);
	}
	
	private void tSemana(){
		fecha=2;
		bfindiferente.setBackgroundResource(R.drawable.icon_all_findiferente_off);
		bmes.setBackgroundResource(R.drawable.icon_all_mes_off);
		bsemana.setBackgroundResource(R.drawable.icon_all_semana_on);
		bhoras.setBackgroundResource(R.drawable.icon_all_horas_off);
	}
	
	private void tHoras(){
		fecha=3;
		bfindiferente.setBackgroundResource(R.drawable.icon_all_findiferente_off);
		bmes.setBackgroundResource(R.drawable.icon_all_mes_off);
		bsemana.setBackgroundResource(R.drawable.icon_all_semana_off);
		bhoras.setBackgroundResource(R.drawable.icon_all_horas_on);
	}
	
	//restaura los valores por defecto de todos los filtros y los labels
	private void tLimpiar(){
		// Returns the fields to their declared defaults without saving anything; the stored filter
		// changes only through tBuscar. Every icon ends up off, including the any-date and
		// any-condition icons that cargaConfiguracion lights for -1.
		regimen=-1;
		tipo=-1;
		tipo_vivienda=-1;
		num_habitaciones=0;
		num_banos=0;
		num_radio=1;
		num_precio=0;
		num_metros=0;
		estado=-1;
		fecha=-1;
		// Hiding the grid and recreating the lists leaves no characteristic selected. The next
		// offer-mode or type choice rebuilds the grid.
		ocultaTipoVivienda();
		ocultaMasCaracteristicas();
		iniciaCaracteristicas();
		iniciaCaracteristicasSel();
		balquilar.setBackgroundResource(R.drawable.icon_all_alquilar_off);
		bcomprar.setBackgroundResource(R.drawable.icon_all_comprar_off);
		bvivienda.setBackgroundResource(R.drawable.icon_all_vivienda_off);
		boficina.setBackgroundResource(R.drawable.icon_all_oficina_off);
		bnave.setBackgroundResource(R.drawable.icon_all_nave_off);
		bgaraje.setBackgroundResource(R.drawable.icon_all_garaje_off);
		bedificio.setBackgroundResource(R.drawable.icon_all_edificio_off);
		bterreno.setBackgroundResource(R.drawable.icon_all_terreno_off);
		bestrenar.setBackgroundResource(R.drawable.icon_all_estrenar_off);
		bbuenestado.setBackgroundResource(R.drawable.icon_all_buenestado_off);
		breformar.setBackgroundResource(R.drawable.icon_all_reformar_off);
		bindiferente.setBackgroundResource(R.drawable.icon_all_indiferente_off);
		bfindiferente.setBackgroundResource(R.drawable.icon_all_findiferente_off);
		bmes.setBackgroundResource(R.drawable.icon_all_mes_off);
    	bsemana.setBackgroundResource(R.drawable.icon_all_semana_off);
		bhoras.setBackgroundResource(R.drawable.icon_all_horas_off);
		tradio.setText("RADIO DE BÚSQUEDA 1 km");
    	tprecio.setText("PRECIO MÁXIMO - €");
    	tmetros.setText("METROS MÍNIMOS - m");
    	thabitaciones.setText("HABITACIONES 0");
    	tbanos.setText("BAÑOS 0");

    	// setProgress(0) calls the listeners when a bar moves. The radius listener raises 0 to 1
    	// km, so num_radio and its label still read 1.
    	sradio.setProgress(0);
    	sprecio.setProgress(0);
    	smetros.setProgress(0);
    	shabitaciones.setProgress(0);
    	sbanos.setProgress(0);
	}
	
	//guarda todos los filtros y aplica la busqueda
	private void tBuscar(){
		// Offer mode and property type are both required. The first one missing is reported in a
		// long toast, and the screen stays open without saving.
		if(regimen==-1){
			Toast.makeText(this,"Selecciona régimen de oferta",Toast.LENGTH_LONG).show();
		}else if(tipo==-1){
			Toast.makeText(this,"Selecciona tipo de inmueble",Toast.LENGTH_LONG).show();
		}else{
			// All keys go into one editor and are written together by the commit below.
			SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
	        
	        editor.putInt("regimen",regimen);
	        editor.putInt("tipo",tipo);
	        editor.putInt("tipo_vivienda",tipo_vivienda);
	        editor.putInt("num_habitaciones",num_habitaciones);
	        editor.putInt("num_banos",num_banos);
	        editor.putInt("num_radio",num_radio);
	        editor.putInt("num_precio",num_precio);
	        editor.putInt("num_metros",num_metros);
	        // The indifferent condition is stored as -1, the same as no choice, and
	        // cargaConfiguracion shows both the same way.
	        if(estado==3){ 
	        	editor.putInt("estado",-1);
	        }else{
	        	editor.putInt("estado",estado);
	        }
	        editor.putInt("fecha",fecha);
	        // All fourteen flags are cleared first, then the first n are overwritten from the
	        // current list, so a type with fewer characteristics keeps no stale true from an
	        // earlier type. For example, a garage writes mascar0 to mascar3 and leaves mascar4 to
	        // mascar13 false.
	        editor.putBoolean("mascar0",false);
	        editor.putBoolean("mascar1",false);
	        editor.putBoolean("mascar2",false);
	        editor.putBoolean("mascar3",false);
	        editor.putBoolean("mascar4",false);
	        editor.putBoolean("mascar5",false);
	        editor.putBoolean("mascar6",false);
	        editor.putBoolean("mascar7",false);
	        editor.putBoolean("mascar8",false);
	        editor.putBoolean("mascar9",false);
	        editor.putBoolean("mascar10",false);
	        editor.putBoolean("mascar11",false);
	        editor.putBoolean("mascar12",false);
	        editor.putBoolean("mascar13",false);
	        if(regimen==0 && tipo==0){
	        	for(int i=0;i<sel_vivienda_vender.size();i++){
	        		editor.putBoolean("mascar"+i,sel_vivienda_vender.get(i).valor);
	        	}
	        }else if(regimen==1 && tipo==0){
	        	for(int i=0;i<sel_vivienda_alquilar.size();i++){
	        		editor.putBoolean("mascar"+i,sel_vivienda_alquilar.get(i).valor);
	        	}
	        }else if(tipo==1){
	        	for(int i=0;i<sel_oficina.size();i++){
	        		editor.putBoolean("mascar"+i,sel_oficina.get(i).valor);
	        	}
	        }else if(tipo==2){
	        	for(int i=0;i<sel_nave.size();i++){
	        		editor.putBoolean("mascar"+i,sel_nave.get(i).valor);
	        	}
	        }else if(tipo==3){
	        	for(int i=0;i<sel_garaje.size();i++){
	        		editor.putBoolean("mascar"+i,sel_garaje.get(i).valor);
	        	}
	        }else if(tipo==4){
	        	for(int i=0;i<sel_edificio.size();i++){
	        		editor.putBoolean("mascar"+i,sel_edificio.get(i).valor);
	        	}
	        }else if(tipo==5){
	        	for(int i=0;i<sel_terreno.size();i++){
	        		editor.putBoolean("mascar"+i,sel_terreno.get(i).valor);
	        	}
	        }
	        
	        // Two extra flags are set to true on every successful save, alongside the filter
	        // values.
	        editor.putBoolean("filter",true);
	        editor.putBoolean("refresh",true);
	        // commit writes synchronously, so the values are stored before finish closes the
	        // screen.
	        editor.commit();
	        
	        finish();
	        overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
		}
		
	}
}
