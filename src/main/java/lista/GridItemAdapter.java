/*
 * Builds each favourites grid cell from a DTOfavorites list. getView reuses or inflates
 * lista_grid, then sizes every child from myWidth and binds the photo, the heart state and the
 * texts. Tapping the heart swaps its icon at once and passes the position, the pre-tap is_fav,
 * tipo_inmueble and id_inmueble to the V_Favorites. This class never changes fav.is_fav itself, so
 * the state shown after the cell is bound again depends on what that screen does to the list.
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

import dto.DTOfavorites;

import es.solbemex.and.R;

import java.util.ArrayList;

import ui.V_Favorites;

/**
 * Grid cell adapter for V_Favorites (two columns): photo with a heart, price, offer type and name.
 * Sizes come from the width passed in. The heart calls vfav.updateFav with the state before the
 * tap.
 */
public class GridItemAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Read directly and not copied, so its owner must notify the adapter after changing it.
	 */
	private final ArrayList<DTOfavorites> favoritos;
	private int myWidth;
	private V_Favorites vfav;
	Typeface type2,type3,type5;

	public GridItemAdapter(Context context, ArrayList<DTOfavorites> favoritos, int height, int width, V_Favorites vfav) {
		this.context = context;
		this.favoritos = favoritos;
		myWidth=width;
		this.vfav=vfav;
		type2 =Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueMed.ttf");
		type3 =Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Light.ttf");
		type5 =Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueBd.ttf");
	}

	@Override
	public int getCount() {
		return favoritos.size();
	}

	@Override
	public Object getItem(int position) {
		return favoritos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(final int position, View grid_view, ViewGroup parent) {
		final View grid;
		if(grid_view==null){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			grid = inflater.inflate(R.layout.lista_grid, null);
		} else{
			grid = grid_view;
		}
		final DTOfavorites fav=favoritos.get(position);
		// A null entry gets no binding, and the view is returned as inflated or recycled.
		if(fav!=null){
			final ImageView iinmueble=(ImageView)grid.findViewById(R.id.iinmueble);
			final ImageView ifav=(ImageView)grid.findViewById(R.id.ifav);
			final TextView tprecio=(TextView)grid.findViewById(R.id.tprecio);
			final TextView ttipo=(TextView)grid.findViewById(R.id.ttipo);
			final TextView tdescripcion=(TextView)grid.findViewById(R.id.tdescripcion);

			// At width 1080 the photo is 468x324 px, half the grid less the spacing.
			LayoutParams params= new RelativeLayout.LayoutParams(myWidth/2-myWidth/15, myWidth*3/10);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.topMargin=myWidth/30;
			iinmueble.setLayoutParams(params);
			iinmueble.setScaleType(ScaleType.CENTER_CROP);
			// url_ima must not be null. With an empty URL, a pending Picasso load on this recycled
			// view is cancelled so that it cannot overwrite the sample image.
			if(!fav.url_ima.equals("")){
				Picasso.with(context).load(fav.url_ima).placeholder(R.drawable.place_carga).into(iinmueble);
			}else{
				Picasso.with(context).cancelRequest(iinmueble);
				iinmueble.setImageResource(R.drawable.ejemplo_piso);
			}

			// The heart sits on the photo's top right corner.
			LayoutParams params1= new RelativeLayout.LayoutParams(myWidth/12, myWidth/12);
			params1.addRule(RelativeLayout.ALIGN_TOP,iinmueble.getId());
			params1.addRule(RelativeLayout.ALIGN_RIGHT,iinmueble.getId());
			// At width 1080 the heart is 90 px square, inset 18 px from the top and right edges of
			// the photo.
			params1.topMargin=myWidth/60;
			params1.rightMargin=myWidth/60;
			ifav.setLayoutParams(params1);
			// Moves the heart to the end of its parent's child order, so it draws above the photo
			// it overlaps.
			ifav.bringToFront();
			// Not focusable, so taps elsewhere on the cell still reach the grid's item click.
			ifav.setFocusable(false);
			// Set on every bind, because a recycled cell still shows the previous item's heart.
			if(fav.is_fav)
				ifav.setImageResource(R.drawable.icon_fav_sel);
			else
				ifav.setImageResource(R.drawable.icon_fav_empty);
			ifav.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Acts only when the finger lifts, and consumes every event. Only the icon is
					// flipped here. is_fav is passed unchanged as the state before the tap: for
					// example, true means the user is removing the favourite.
					if(event.getAction()==MotionEvent.ACTION_UP){
						// id_inmueble must not be null. An empty id leaves both the icon and the
						// screen untouched.
						if(!fav.id_inmueble.equals("")){
							if(fav.is_fav)
								ifav.setImageResource(R.drawable.icon_fav_empty);
							else
								ifav.setImageResource(R.drawable.icon_fav_sel);
							vfav.updateFav(position, fav.is_fav, fav.tipo_inmueble, fav.id_inmueble);
						}
					}
					return true;
				}
			});

			LayoutParams params2= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params2.addRule(RelativeLayout.BELOW,iinmueble.getId());
			params2.addRule(RelativeLayout.ALIGN_LEFT,iinmueble.getId());
			params2.topMargin=myWidth/100;
			tprecio.setLayoutParams(params2);
			tprecio.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
			tprecio.setTypeface(type5);
			tprecio.setTextColor(Color.BLACK);
			tprecio.setLines(1);
			tprecio.setText(fav.precio+"€");

			LayoutParams params3= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params3.addRule(RelativeLayout.ALIGN_BASELINE,tprecio.getId());
			params3.addRule(RelativeLayout.RIGHT_OF,tprecio.getId());
			params3.leftMargin=myWidth/80;
			ttipo.setLayoutParams(params3);
			ttipo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*3/100);
			ttipo.setTypeface(type2);
			ttipo.setTextColor(Color.DKGRAY);
			ttipo.setLines(1);
			ttipo.setText(fav.tipo);

			LayoutParams params4= new RelativeLayout.LayoutParams(myWidth/2-myWidth/15, LayoutParams.WRAP_CONTENT);
			params4.addRule(RelativeLayout.BELOW,tprecio.getId());
			params4.addRule(RelativeLayout.ALIGN_LEFT,iinmueble.getId());
			// This bottom margin on the last text gives the 27 px gap between grid rows at width
			// 1080.
			params4.bottomMargin=myWidth/40;
			tdescripcion.setLayoutParams(params4);
			tdescripcion.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*3/100);
			tdescripcion.setTypeface(type3);
			tdescripcion.setTextColor(Color.BLACK);
			tdescripcion.setLines(1);
			tdescripcion.setText(fav.descripcion);
		}
		return grid;
	}
}
