/*
 * Builds each cell of the owner's property grid from a DTOinmuebles list. getView reuses the
 * recycled cell or inflates lista_grid_inmuebles, then sizes and places every child from myWidth
 * alone, so the cell scales with screen width in pixels. It reads the list it was given on every
 * call, so changes to that list show once the adapter is notified. Taps on the two icons carry the
 * bound position and the property's tipo_inmueble and id_inmueble back to the V_MisInmuebles given
 * to the constructor.
 */
package lista;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import dto.DTOinmuebles;

import es.solbemex.and.R;

import java.util.ArrayList;

import ui.V_MisInmuebles;

/**
 * Grid cell adapter for V_MisInmuebles (two columns): photo, price, offer type, name, and the edit
 * and delete icons, which call vmis.editInm and vmis.deleteInm. Sizes come from the width passed
 * in.
 */
public class GridInmueblesItemAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Not copied: getCount and getView read this list directly, so its owner must call
	 * notifyDataSetChanged after adding or removing entries.
	 */
	private final ArrayList<DTOinmuebles> inmuebles;
	/**
	 * Screen width in pixels; every size and margin in a cell is a fraction of it.
	 */
	private int myWidth;
	private V_MisInmuebles vmis;
	/**
	 * Loaded once in the constructor and shared by all cells: type5 (bold) is used for the price,
	 * type2 (medium) for the offer type and type3 (light) for the name.
	 */
	Typeface type2,type3,type5;

	public GridInmueblesItemAdapter(Context context, ArrayList<DTOinmuebles> inmuebles, int height, int width, V_MisInmuebles vmis) {
		this.context = context;
		this.inmuebles = inmuebles;
		myWidth=width;
		this.vmis=vmis;
		type2 =Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueMed.ttf");
		type3 =Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Light.ttf");
		type5 =Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueBd.ttf");
	}

	@Override
	public int getCount() {
		return inmuebles.size();
	}

	@Override
	public Object getItem(int position) {
		return inmuebles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when entries before it are removed.
		return position;
	}

	@Override
	public View getView(final int position, View grid_view, ViewGroup parent) {
		final View grid;
		if(grid_view==null){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			grid = inflater.inflate(R.layout.lista_grid_inmuebles, null);
		} else{
			grid = grid_view;
		}
		final DTOinmuebles inm=inmuebles.get(position);
		// A null entry gets no binding, and the view goes back as it was inflated or recycled.
		if(inm!=null){
			final ImageView iinmueble=(ImageView)grid.findViewById(R.id.iinmueble);
			final TextView tprecio=(TextView)grid.findViewById(R.id.tprecio);
			final TextView ttipo=(TextView)grid.findViewById(R.id.ttipo);
			final TextView tdescripcion=(TextView)grid.findViewById(R.id.tdescripcion);
			final ImageView iedit=(ImageView)grid.findViewById(R.id.iedit);
			final ImageView iborrar=(ImageView)grid.findViewById(R.id.iborrar);

			// At width 1080 the photo is 468x324 px, half the grid less the spacing.
			LayoutParams params= new RelativeLayout.LayoutParams(myWidth/2-myWidth/15, myWidth*3/10);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.topMargin=myWidth/30;
			iinmueble.setLayoutParams(params);
			iinmueble.setScaleType(ScaleType.CENTER_CROP);
			// url_ima must not be null. With an empty URL, any Picasso load still pending on this
			// recycled ImageView is cancelled first, so a late download for the previous item
			// cannot replace the sample image.
			if(!inm.url_ima.equals("")){
				Picasso.with(context).load(inm.url_ima).placeholder(R.drawable.place_carga).into(iinmueble);
			}else{
				Picasso.with(context).cancelRequest(iinmueble);
				iinmueble.setImageResource(R.drawable.ejemplo_piso);
			}

			LayoutParams params1= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The price sits under the photo, left-aligned with it, with a gap of 10 px at width
			// 1080.
			params1.addRule(RelativeLayout.BELOW,iinmueble.getId());
			params1.addRule(RelativeLayout.ALIGN_LEFT,iinmueble.getId());
			params1.topMargin=myWidth/100;
			tprecio.setLayoutParams(params1);
			tprecio.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
			tprecio.setTypeface(type5);
			tprecio.setTextColor(Color.BLACK);
			tprecio.setLines(1);
			// The price is shown as received, followed by the euro sign, with no number
			// formatting.
			tprecio.setText(inm.precio+"€");

			LayoutParams params2= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Baseline alignment keeps the smaller offer-type text (32 px against the price's 43
			// px at width 1080) on the price's line.
			params2.addRule(RelativeLayout.ALIGN_BASELINE,tprecio.getId());
			params2.addRule(RelativeLayout.RIGHT_OF,tprecio.getId());
			params2.leftMargin=myWidth/80;
			ttipo.setLayoutParams(params2);
			ttipo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*3/100);
			ttipo.setTypeface(type2);
			ttipo.setTextColor(Color.DKGRAY);
			ttipo.setLines(1);
			ttipo.setText(inm.tipo);

			// The name is as wide as the photo and limited to one line, so long names are cut.
			LayoutParams params3= new RelativeLayout.LayoutParams(myWidth/2-myWidth/15, LayoutParams.WRAP_CONTENT);
			params3.addRule(RelativeLayout.BELOW,tprecio.getId());
			params3.addRule(RelativeLayout.ALIGN_LEFT,iinmueble.getId());
			tdescripcion.setLayoutParams(params3);
			tdescripcion.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*3/100);
			tdescripcion.setTypeface(type3);
			tdescripcion.setTextColor(Color.BLACK);
			tdescripcion.setLines(1);
			tdescripcion.setText(inm.descripcion);

			// Edit and delete are 90 px squares at width 1080, side by side under the name. They
			// are not focusable, so taps elsewhere on the cell still reach the grid's item click.
			LayoutParams params4= new RelativeLayout.LayoutParams(myWidth/12, myWidth/12);
			params4.addRule(RelativeLayout.BELOW,tdescripcion.getId());
			params4.addRule(RelativeLayout.ALIGN_LEFT,iinmueble.getId());
			params4.topMargin=myWidth/80;
			params4.bottomMargin=myWidth/40;
			iedit.setLayoutParams(params4);
			iedit.setImageResource(R.drawable.icon_editar);
			iedit.setFocusable(false);
			// Acts only on ACTION_UP, when the finger lifts. It returns true for every event, so
			// the icon takes the whole gesture. Listeners are set again on each bind, so a
			// recycled cell reports its current position and item.
			iedit.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_UP){
						// id_inmueble must not be null. An empty id makes the tap do nothing.
						if(!inm.id_inmueble.equals(""))
							vmis.editInm(position, inm.tipo_inmueble, inm.id_inmueble);
					}
					return true;
				}
			});

			LayoutParams params5= new RelativeLayout.LayoutParams(myWidth/12, myWidth/12);
			params5.addRule(RelativeLayout.BELOW,tdescripcion.getId());
			params5.addRule(RelativeLayout.RIGHT_OF,iedit.getId());
			params5.topMargin=myWidth/80;
			// The delete icon sits 36 px to the right of the edit icon at width 1080, on the same
			// row because both use the same top margin.
			params5.leftMargin=myWidth/30;
			iborrar.setLayoutParams(params5);
			iborrar.setImageResource(R.drawable.icon_eliminar);
			iborrar.setFocusable(false);
			iborrar.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_UP){
						if(!inm.id_inmueble.equals(""))
							vmis.deleteInm(position, inm.tipo_inmueble, inm.id_inmueble);
					}
					return true;
				}
			});
		}
		return grid;
	}
}
