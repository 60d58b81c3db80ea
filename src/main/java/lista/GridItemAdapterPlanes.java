/*
 * Fills the cells of a grid of plans, where each cell holds a photo, a type icon and two text
 * lines. Every size, margin and text size is computed from the width given to the constructor and
 * applied in pixels, so the cell scales with that width. The constructor loads the typefaces once,
 * and getView reuses them for every cell. getView inflates a cell or reuses a recycled one, then
 * sets the image, icon and text again on each call so a reused cell never keeps the previous
 * entry's content.
 */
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
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import dto.DTOfavorites;

import es.solbemex.and.R;

import java.util.ArrayList;

import ui.V_Planes;

public class GridItemAdapterPlanes extends BaseAdapter{

	private Context context;	
	private final ArrayList<DTOfavorites> favorites; 	
	private int myWidth;	
	private int myHeight;	
	private V_Planes vplan;
	Typeface type1,type2,type3,type4,type5,type6,type7;
	
	/**
	 * Typefaces are read from assets here, once per adapter, rather than per cell; getView applies
	 * type5 to the first line and type2 to the description.
	 */
	public GridItemAdapterPlanes(Context context, ArrayList<DTOfavorites> inmuebles, int height, final int width, V_Planes vplan) {
		this.context = context;
		this.favorites = inmuebles;
		myWidth=width;
		myHeight=width;
		this.vplan=vplan;
		type1 =Typeface.createFromAsset(context.getAssets(), "fonts/Raleway-Black.ttf");
		type2 =Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueMed.ttf");
		type3 =Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Light.ttf");
		type4 =Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueMed.ttf");
		type5 =Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueBd.ttf");
		type6 =Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueBd.ttf");
		type7 =Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueMed.ttf");
	}
		
	@Override
	public int getCount() {
		// The grid asks for one cell per list entry, null entries included.
		return favorites.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View grid_view, ViewGroup parent) {
		final View grid;
	    // A recycled cell is reused as is; everything it shows is overwritten below.
	    if(grid_view==null){
	         LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	         grid = inflater.inflate(R.layout.lista_grid_planes, null);
	         
	    } else{	         
	            grid = grid_view;
	    }
	    final DTOfavorites fav=favorites.get(position);
	    // A null entry returns the cell untouched, as freshly inflated or as last filled.
	    if(fav!=null){
	    	
			final ImageView iinmueble=(ImageView)grid.findViewById(R.id.iinmueble);		
			final ImageView itipo=(ImageView)grid.findViewById(R.id.itipo);		
			final TextView tnombre=(TextView)grid.findViewById(R.id.tnombre);		
			final TextView tdescripcion=(TextView)grid.findViewById(R.id.tdescripcion);		 
			
			// With width 1080 the photo is 360-54 = 306 px wide and 270+54 = 324 px tall, with a
			// 36 px top margin, centred in the cell.
			LayoutParams params= new RelativeLayout.LayoutParams(myWidth/3-myWidth/20, myHeight/4+myHeight/20);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);					
			params.topMargin=myHeight/30;
			iinmueble.setLayoutParams(params);		
			// The default picture is set before the branch so a reused cell drops the previous
			// entry's photo at once.
			iinmueble.setImageResource(R.drawable.ejemplo_piso);
	        if(!fav.url_ima.equals("")){        	
	        	Picasso.with(context).load(fav.url_ima).placeholder(R.drawable.place_carga).into(iinmueble);
	        }else{        	
	        	// Cancelling any pending load stops a photo requested for an earlier entry from
	        	// landing in this reused cell.
	        	Picasso.with(context).cancelRequest(iinmueble);
	        	iinmueble.setImageResource(R.drawable.ejemplo_piso);        	
	        }        
	        iinmueble.setScaleType(ScaleType.CENTER_CROP);
	        // The type icon is a square of width/14, which is 77 px at width 1080, placed under
	        // the photo.
	        LayoutParams params1= new RelativeLayout.LayoutParams(myWidth/14, myWidth/14);
	        params1.addRule(RelativeLayout.BELOW,iinmueble.getId());
	        params1.topMargin=myHeight/150;	
			itipo.setLayoutParams(params1);		
			
			// Plan type icon: restaurant, club, culture, shop, gym
			itipo.setBackgroundResource(0);
			if(!fav.tipo_inmueble.equals("")){
				// A non-numeric type throws here. Values outside 0-4 set no icon, so the cell
				// shows no type icon.
				int tipo_plan=Integer.valueOf(fav.tipo_inmueble);				
				if(tipo_plan==0)
				{
					itipo.setBackgroundResource(R.drawable.icon_restaurante_off);
				}else if(tipo_plan==1)
				{
					itipo.setBackgroundResource(R.drawable.icon_club_off);
				}else if(tipo_plan==2)
				{
					itipo.setBackgroundResource(R.drawable.icon_cultura_off);
				}else if(tipo_plan==3)
				{
					itipo.setBackgroundResource(R.drawable.icon_shop_off);
				}else if(tipo_plan==4)
				{
					itipo.setBackgroundResource(R.drawable.icon_gym_off);
				}
			}
	        // The first text line sits under the photo and right of the icon, as wide as the
	        // photo.
	        LayoutParams params2= new RelativeLayout.LayoutParams(myWidth/3-myWidth/20, LayoutParams.WRAP_CONTENT);
			params2.addRule(RelativeLayout.BELOW,iinmueble.getId());
			params2.addRule(RelativeLayout.RIGHT_OF,itipo.getId());
			params2.topMargin=myHeight/150;	
			tnombre.setLayoutParams(params2);		
			// Text size is in raw pixels so it follows the width: 1080*3/100 gives 32 px after
			// integer division.
			tnombre.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*3/100);
			tnombre.setTypeface(type5);		
			tnombre.setText(fav.precio);
			LayoutParams params3= new RelativeLayout.LayoutParams(myWidth/3-myWidth/20, LayoutParams.WRAP_CONTENT);
			params3.addRule(RelativeLayout.BELOW,tnombre.getId());
			params3.addRule(RelativeLayout.RIGHT_OF,itipo.getId());
			tdescripcion.setLayoutParams(params3);		
			tdescripcion.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*2/100);
			tdescripcion.setTypeface(type2);		
			// A fixed two lines keeps every cell the same height whatever the description length.
			tdescripcion.setLines(2);
			tdescripcion.setTextColor(Color.BLACK);
			tdescripcion.setText(fav.descripcion);
	    }	    
		return grid;
	}
}
