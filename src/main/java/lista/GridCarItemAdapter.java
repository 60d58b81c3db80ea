package lista;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import es.solbemex.and.R;

import java.util.ArrayList;

/**
 * Grid cell adapter for the features dialog of V_Detail and V_Preview (three columns in a grid of
 * two thirds of the width). Each item is a feature key: the cell shows the drawable
 * icon_<key>_off, as the detail screen's feature row does, and the feature's name in Spanish.
 */
public class GridCarItemAdapter extends BaseAdapter{

	// Key and Spanish name of every feature the detail screens can list, in the same order.
	private static final String[] claves = {"exterior","interior","elevator","balcony","garden","terrace",
		"swimming_pool","storage","has_garage","luxury","high_ceilings","urbanization","equiped","air_cooler",
		"heating","kitchen_equiped","pet_allowed","cnave","local","mall","street_faced","mid_floor","underground",
		"transfer","smoke_drain","corner","bank","diafana","tabicada","security_cameras","small_car","big_car",
		"motorcycle","covered_park","automatic_door","security_alarms","urbanizable","nourbanizable","urbano"};
	private static final String[] nombres = {"Exterior","Interior","Ascensor","Balcón","Jardín","Terraza",
		"Piscina","Trastero","Garaje","De lujo","Techos altos","Urbanización","Amueblado","Aire acondicionado",
		"Calefacción","Cocina equipada","Admite mascotas","Nave","Local","Centro comercial","A pie de calle","Entreplanta","Sótano",
		"Traspaso","Salida de humos","Esquina","Inmueble de banco","Diáfana","Tabicada","Cámaras de seguridad","Coche pequeño","Coche grande",
		"Moto","Plaza cubierta","Puerta automática","Alarma","Urbanizable","No urbanizable","Urbano"};

	private Context context;
	private final ArrayList<String> caracteristicas;
	private int myWidth;
	Typeface type2;

	public GridCarItemAdapter(Context context, ArrayList<String> caracteristicas, int height, int width) {
		this.context = context;
		this.caracteristicas = caracteristicas;
		myWidth=width;
		type2 =Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueMed.ttf");
	}

	@Override
	public int getCount() {
		return caracteristicas.size();
	}

	@Override
	public Object getItem(int position) {
		return caracteristicas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View grid_view, ViewGroup parent) {
		final View grid;
		if(grid_view==null){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			grid = inflater.inflate(R.layout.lista_grid_car, null);
		} else{
			grid = grid_view;
		}
		String clave=caracteristicas.get(position);
		ImageView icar=(ImageView)grid.findViewById(R.id.icar);
		TextView tcaract=(TextView)grid.findViewById(R.id.tcaract);

		// At width 1080 the icon is 108 px square and the name 216 px wide, in 32 px text.
		LayoutParams params= new RelativeLayout.LayoutParams(myWidth/10, myWidth/10);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=myWidth/40;
		icar.setLayoutParams(params);
		icar.setImageResource(context.getResources().getIdentifier("icon_"+clave+"_off","drawable",context.getPackageName()));

		LayoutParams params1= new RelativeLayout.LayoutParams(myWidth/5, LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.BELOW,icar.getId());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.topMargin=myWidth/100;
		tcaract.setLayoutParams(params1);
		tcaract.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*3/100);
		tcaract.setTypeface(type2);
		tcaract.setTextColor(Color.BLACK);
		tcaract.setLines(2);
		// A key with no Spanish name shows as it is.
		String nombre=clave;
		for(int i=0;i<claves.length;i++){
			if(claves[i].equals(clave))
				nombre=nombres[i];
		}
		tcaract.setText(nombre);
		return grid;
	}
}
