/*
 * Builds each places grid cell from a list of DTOfavorites entries used as places: precio carries
 * the place's name, descripcion its address and tipo_inmueble a category number. getView reuses or
 * inflates lista_grid_lugares and sizes every child from myWidth. It shows the photo with the
 * category icon below it, and a text column to the icon's right. No listeners are set on these
 * cells.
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

import ui.V_Lugares;

/**
 * Grid cell adapter for V_Lugares (three columns), laid out like GridItemAdapterPlanes: photo,
 * category icon, name (precio) and address (descripcion). Sizes come from the width passed in.
 */
public class GridItemAdapterLugares extends BaseAdapter{

	private Context context;
	/**
	 * Read directly and not copied, so its owner must notify the adapter after changing it.
	 */
	private final ArrayList<DTOfavorites> lugares;
	private int myWidth;
	Typeface type2,type5;

	public GridItemAdapterLugares(Context context, ArrayList<DTOfavorites> lugares, int height, int width, V_Lugares vlugares) {
		this.context = context;
		this.lugares = lugares;
		myWidth=width;
		type2 =Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueMed.ttf");
		type5 =Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueBd.ttf");
	}

	@Override
	public int getCount() {
		return lugares.size();
	}

	@Override
	public Object getItem(int position) {
		return lugares.get(position);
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
			grid = inflater.inflate(R.layout.lista_grid_lugares, null);
		} else{
			grid = grid_view;
		}
		// A null entry gets no binding, and the view is returned as inflated or recycled.
		final DTOfavorites lugar=lugares.get(position);
		if(lugar!=null){
			final ImageView iinmueble=(ImageView)grid.findViewById(R.id.iinmueble);
			final ImageView itipo=(ImageView)grid.findViewById(R.id.itipo);
			final TextView tnombre=(TextView)grid.findViewById(R.id.tnombre);
			final TextView tdescripcion=(TextView)grid.findViewById(R.id.tdescripcion);

			// Same sizes as GridItemAdapterPlanes: at width 1080 the photo is 306x324 px.
			LayoutParams params= new RelativeLayout.LayoutParams(myWidth/3-myWidth/20, myWidth/4+myWidth/20);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.topMargin=myWidth/30;
			iinmueble.setLayoutParams(params);
			iinmueble.setScaleType(ScaleType.CENTER_CROP);
			// url_ima must not be null. With an empty URL, a pending Picasso load on this recycled
			// view is cancelled so that it cannot replace the sample image.
			if(!lugar.url_ima.equals("")){
				Picasso.with(context).load(lugar.url_ima).placeholder(R.drawable.place_carga).into(iinmueble);
			}else{
				Picasso.with(context).cancelRequest(iinmueble);
				iinmueble.setImageResource(R.drawable.ejemplo_piso);
			}

			// At width 1080 the icon is 77 px square, 7 px under the photo and flush with its left
			// edge.
			LayoutParams params1= new RelativeLayout.LayoutParams(myWidth/14, myWidth/14);
			params1.addRule(RelativeLayout.BELOW,iinmueble.getId());
			params1.addRule(RelativeLayout.ALIGN_LEFT,iinmueble.getId());
			params1.topMargin=myWidth/150;
			itipo.setLayoutParams(params1);
			// Category icon: restaurant, club, culture, shop, gym (types 0 to 4).
			itipo.setBackgroundResource(0);
			if(!lugar.tipo_inmueble.equals("")){
				// tipo_inmueble must be empty or hold an integer, since Integer.valueOf throws
				// NumberFormatException on any other text.
				int tipo_lugar=Integer.valueOf(lugar.tipo_inmueble);
				if(tipo_lugar==0)
					itipo.setBackgroundResource(R.drawable.icon_restaurante_off);
				else if(tipo_lugar==1)
					itipo.setBackgroundResource(R.drawable.icon_club_off);
				else if(tipo_lugar==2)
					itipo.setBackgroundResource(R.drawable.icon_cultura_off);
				else if(tipo_lugar==3)
					itipo.setBackgroundResource(R.drawable.icon_shop_off);
				else if(tipo_lugar==4)
					itipo.setBackgroundResource(R.drawable.icon_gym_off);
			}

			// The text column is the photo width less the icon: at width 1080 that is 360 - 54 -
			// 77 = 229 px.
			LayoutParams params2= new RelativeLayout.LayoutParams(myWidth/3-myWidth/20-myWidth/14, LayoutParams.WRAP_CONTENT);
			params2.addRule(RelativeLayout.BELOW,iinmueble.getId());
			params2.addRule(RelativeLayout.RIGHT_OF,itipo.getId());
			params2.topMargin=myWidth/150;
			tnombre.setLayoutParams(params2);
			tnombre.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*3/100);
			tnombre.setTypeface(type5);
			tnombre.setTextColor(Color.BLACK);
			tnombre.setLines(1);
			// The name comes from precio, in 32 px bold at width 1080, on one line.
			tnombre.setText(lugar.precio);

			LayoutParams params3= new RelativeLayout.LayoutParams(myWidth/3-myWidth/20-myWidth/14, LayoutParams.WRAP_CONTENT);
			params3.addRule(RelativeLayout.BELOW,tnombre.getId());
			params3.addRule(RelativeLayout.RIGHT_OF,itipo.getId());
			params3.bottomMargin=myWidth/40;
			tdescripcion.setLayoutParams(params3);
			// At width 1080, 1080*2/100 gives 21 px after integer division. Up to two lines fit,
			// and the text below is cut.
			tdescripcion.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*2/100);
			tdescripcion.setTypeface(type2);
			tdescripcion.setLines(2);
			tdescripcion.setTextColor(Color.BLACK);
			tdescripcion.setText(lugar.descripcion);
		}
		return grid;
	}
}
