/*
 * Builds the rows of the saved-search list, each with a round type icon, a title, a divider, an
 * address and edit and delete icons. All sizes are pixel values derived from the width passed in.
 * Touches on the three icons are passed back to the V_MisBusquedas screen, which opens, renames or
 * deletes the search. Each listener captures the entry of its own getView call, so a reused row
 * always acts on the entry it currently shows.
 */
package lista;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import dto.DTOmibusqueda;

import es.solbemex.and.R;

import java.util.ArrayList;

import ui.V_MisBusquedas;

public class MiBusquedaItemAdapter extends ArrayAdapter<DTOmibusqueda>{

	private Context context;
	private ArrayList<DTOmibusqueda> searches;
	private int myWidth;	
	private int myHeight;	
	private V_MisBusquedas vsea;
	Typeface type1,type2,type3,type4,type5,type6,type7;

	/**
	 * The same list goes to ArrayAdapter for the count and is kept here for getView, so both read
	 * one list.
	 */
	public MiBusquedaItemAdapter(Context context, int resource, ArrayList<DTOmibusqueda> searches, int height, final int width, V_MisBusquedas vsea) {
		super(context, resource, searches);
		
		this.searches = searches;
		this.context  = context;
		myWidth=width;
		myHeight=width;
		this.vsea=vsea;

		type1 =Typeface.createFromAsset(context.getAssets(), "fonts/Raleway-Black.ttf");
		type2 =Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueMed.ttf");
		type3 =Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Light.ttf");
		type4 =Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueMed.ttf");
		type5 =Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueBd.ttf");
		type6 =Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueBd.ttf");
		type7 =Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueMed.ttf");
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		
		// A row is inflated only when no recycled one is offered.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.lista_mis_busquedas, null);
		}
		
		final DTOmibusqueda search= searches.get(position);
		
		// A null entry returns the row as inflated or as last filled, with its old listeners.
		if (search != null) {
		
			final ImageView isearch=(ImageView)v.findViewById(R.id.isearch);	
			final ImageView ieditar=(ImageView)v.findViewById(R.id.ieditar);	
			final ImageView ieliminar=(ImageView)v.findViewById(R.id.ieliminar);	
			final TextView ttitulo=(TextView)v.findViewById(R.id.ttitulo);		
			final TextView tsubtitulo=(TextView)v.findViewById(R.id.tsubtitulo);		
			final View linea0=(View)v.findViewById(R.id.linea0);		
			// With width 1080 the icon is 180-21 = 159 px wide and 180 px tall, with 21 px top and
			// bottom margins and 18 px side margins.
			LayoutParams params= new RelativeLayout.LayoutParams(myWidth/6-myWidth/50, myWidth/6);
			params.topMargin=myHeight/50;
			params.bottomMargin=myHeight/50;
			params.leftMargin=myWidth/60;
			params.rightMargin=myWidth/60;
			isearch.setLayoutParams(params);
			// Types "0" to "5" pick an icon and matching circle background; any other value leaves
			// whatever the row already showed.
			if(search.tipo_inmueble.equals("0")){
				isearch.setImageResource(R.drawable.icon_vivienda_center);
				isearch.setBackgroundResource(R.drawable.customcirclevivienda);
	        }else if(search.tipo_inmueble.equals("1")){
	        	isearch.setImageResource(R.drawable.icon_oficina_center);
	        	isearch.setBackgroundResource(R.drawable.customcircleoficina);
	        }else if(search.tipo_inmueble.equals("2")){
	        	isearch.setImageResource(R.drawable.icon_nave_center);
	        	isearch.setBackgroundResource(R.drawable.customcirclenave);
	        }else if(search.tipo_inmueble.equals("3")){
	        	isearch.setImageResource(R.drawable.icon_garaje_center);
	        	isearch.setBackgroundResource(R.drawable.customcirclegaraje);
	        }else if(search.tipo_inmueble.equals("4")){
	        	isearch.setImageResource(R.drawable.icon_edificio_center);
	        	isearch.setBackgroundResource(R.drawable.customcircleedificio);
	        }else if(search.tipo_inmueble.equals("5")){
	        	isearch.setImageResource(R.drawable.icon_terreno_center);
	        	isearch.setBackgroundResource(R.drawable.customcircleterreno);
	        }			
			
	          
			isearch.setScaleType(ScaleType.CENTER_INSIDE);			
			// The listener answers on finger lift and returns true for every event, so it takes
			// the whole gesture and no click handling follows.
			isearch.setOnTouchListener( new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction()==MotionEvent.ACTION_UP){
						// An entry with an empty id is ignored on touch; the same check guards
						// rename and delete.
						if(!search.id_inmueble.equals(""))
							vsea.goMiBusqueda(search.obj);
					}
					return true;
				}
			});	
			// The title is a third of the width, 360 px at width 1080, to the right of the icon,
			// one line only.
			LayoutParams params1= new RelativeLayout.LayoutParams(myWidth/3, LayoutParams.WRAP_CONTENT);
			params1.addRule(RelativeLayout.RIGHT_OF, isearch.getId());
			params1.leftMargin=myWidth/80;			
			params1.topMargin=myHeight/50;
			ttitulo.setLayoutParams(params1);		
			// Raw pixel text size: 1080*3/110 is 29 px after integer division.
			ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*3/110);
			ttitulo.setTypeface(type5);
			ttitulo.setLines(1);
			ttitulo.setText(search.nombre);
			// The divider is a thin bar: at width 1080 it is 360+43 = 403 px wide and 1080/450 = 2
			// px tall.
			LayoutParams params2= new RelativeLayout.LayoutParams(myWidth/3+myWidth/25, myHeight/450);
			params2.addRule(RelativeLayout.BELOW,ttitulo.getId());
			params2.addRule(RelativeLayout.RIGHT_OF, isearch.getId());
			params2.topMargin=myHeight/80;			
			params2.leftMargin=myWidth/80;
			linea0.setLayoutParams(params2);
			LayoutParams params3= new RelativeLayout.LayoutParams(myWidth/3, LayoutParams.WRAP_CONTENT);
			params3.addRule(RelativeLayout.BELOW,linea0.getId());
			params3.addRule(RelativeLayout.RIGHT_OF, isearch.getId());
			params3.leftMargin=myWidth/80;			
			params3.topMargin=myHeight/50;			
			tsubtitulo.setLayoutParams(params3);		
			// 1080*2/120 gives an 18 px subtitle, held to two lines so rows keep one height.
			tsubtitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*2/120);
			tsubtitulo.setTypeface(type3);
			tsubtitulo.setLines(2);
			tsubtitulo.setText(search.direccion);
			// The edit icon is a square of width/22, 49 px at width 1080, pinned to the top right.
			LayoutParams params4= new RelativeLayout.LayoutParams(myWidth/22, myWidth/22);
			params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);			
			params4.topMargin=myHeight/80;		
			params4.rightMargin=myWidth/60;
			ieditar.setLayoutParams(params4);	
			ieditar.setOnTouchListener( new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction()==MotionEvent.ACTION_UP){
						// Rename receives the entry's id, type and name, not the stored object.
						if(!search.id_inmueble.equals(""))
							vsea.goRename(search.id_inmueble, search.tipo_inmueble, search.nombre);
					}
					return true;
				}
			});	
			// The delete icon matches the edit icon in size and sits under the divider on the
			// right edge.
			LayoutParams params5= new RelativeLayout.LayoutParams(myWidth/22, myWidth/22);
			params5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);		
			params5.addRule(RelativeLayout.BELOW,linea0.getId());
			params5.topMargin=myHeight/80;			
			params5.rightMargin=myWidth/60;
			ieliminar.setLayoutParams(params5);	
			ieliminar.setOnTouchListener( new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction()==MotionEvent.ACTION_UP){
						// Delete gets the same three values as rename; what happens next is up to
						// the screen.
						if(!search.id_inmueble.equals(""))
							vsea.goDelete(search.id_inmueble, search.tipo_inmueble, search.nombre);
					}
					return true;
				}
			});
		}			
		return v;
	}
}
