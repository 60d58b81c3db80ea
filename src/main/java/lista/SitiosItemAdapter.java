/*
 * Builds each row of a places list from a DTOsitios: a thumbnail, a category icon chosen from the
 * numeric tipo, and the name, address and a three-line description. As in the search adapter,
 * sizes, margins and text sizes are fractions of the screen height and width given to the
 * constructor. getView inflates or reuses the lista_sitios row and resets every child for the
 * current item. No touch handling is attached to the rows.
 */
package lista;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import dto.DTOsitios;

import es.solbemex.and.R;

import java.util.ArrayList;

public class SitiosItemAdapter extends ArrayAdapter<DTOsitios> {

	private ArrayList<DTOsitios> sitios;
	private Context context;
	private int myWidth;
	private int myHeight;

	Typeface type1, type2, type3, type4, type5, type6, type7;

	@SuppressWarnings("deprecation")
	public SitiosItemAdapter(Context context, int textViewResourceId,
			ArrayList<DTOsitios> sitios, int p_myHeight, int p_myWidth) {
		// The list is shared with ArrayAdapter, which supplies the row count, and getView reads
		// items from the same list.
		super(context, textViewResourceId, sitios);
		this.sitios = sitios;
		this.context = context;
		myWidth = p_myWidth;
		myHeight = p_myHeight;

		type1 = Typeface.createFromAsset(context.getAssets(),
				"fonts/Raleway-Black.ttf");
		type2 = Typeface.createFromAsset(context.getAssets(),
				"fonts/HelveticaNeueMed.ttf");
		type3 = Typeface.createFromAsset(context.getAssets(),
				"fonts/HelveticaNeue-Light.ttf");
		type4 = Typeface.createFromAsset(context.getAssets(),
				"fonts/HelveticaNeueMed.ttf");
		type5 = Typeface.createFromAsset(context.getAssets(),
				"fonts/HelveticaNeueBd.ttf");
		type6 = Typeface.createFromAsset(context.getAssets(),
				"fonts/HelveticaNeueBd.ttf");
		type7 = Typeface.createFromAsset(context.getAssets(),
				"fonts/HelveticaNeueMed.ttf");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// Recycled rows still carry the previous item's image, icon and params, so every child is
		// set again below.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.lista_sitios, null);
		}

		// Throws if position is outside the list. A null item leaves the row unchanged.
		DTOsitios sitio = sitios.get(position);

		if (sitio != null) {

			final ImageView isitio = (ImageView) v.findViewById(R.id.isitio);
			final ImageView itipo = (ImageView) v.findViewById(R.id.itipo);
			final TextView ttitulo = (TextView) v.findViewById(R.id.ttitulo);
			final TextView tsubtitulo = (TextView) v
					.findViewById(R.id.tsubtitulo);
			final TextView tdesc = (TextView) v.findViewById(R.id.tdesc);

			// With a width of 1080 and a height of 1920, the thumbnail is 180 by 320 px.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					myWidth / 6, myHeight / 6);
			params.topMargin = myHeight / 50;
			params.bottomMargin = myHeight / 50;
			params.leftMargin = myWidth / 60;
			isitio.setLayoutParams(params);

			isitio.setImageResource(R.drawable.ejemplo_piso);
			// url_ima must not be null. cancelRequest stops any load still pending for this reused
			// ImageView, so an image for an earlier row cannot land on top of the default image.
			if (!sitio.url_ima.equals("")) {
				Picasso.with(context).load(sitio.url_ima).placeholder(R.drawable.place_carga).into(isitio);
			} else {
				Picasso.with(context).cancelRequest(isitio);
				isitio.setImageResource(R.drawable.ejemplo_piso);
			}
			isitio.setScaleType(ScaleType.CENTER_CROP);

			// A 54 px square icon placed right of the thumbnail.
			params = new RelativeLayout.LayoutParams(myWidth / 20,
					myWidth / 20);
			params.addRule(RelativeLayout.RIGHT_OF, isitio.getId());
			params.topMargin = myHeight / 50;
			params.leftMargin = myWidth / 60;
			itipo.setLayoutParams(params);

			// Clears any icon left by a recycled row before a new one is chosen.
			itipo.setBackgroundResource(0);
			if (!sitio.tipo.equals("")) {

				// tipo must be decimal digits, or Integer.valueOf throws. Only 0 to 4 pick an
				// icon; any other value leaves itipo without a background.
				int tipo = Integer.valueOf(sitio.tipo);

				if (tipo == 0)
					itipo.setBackgroundResource(R.drawable.icon_restaurante_off);
				else if (tipo == 1)
					itipo.setBackgroundResource(R.drawable.icon_club_off);
				else if (tipo == 2)
					itipo.setBackgroundResource(R.drawable.icon_cultura_off);
				else if (tipo == 3)
					itipo.setBackgroundResource(R.drawable.icon_shop_off);
				else if (tipo == 4)
					itipo.setBackgroundResource(R.drawable.icon_gym_off);
			}

			// *******************************************************************************************//
			// *******************************          T I T U L O          ********************************//

			params = new RelativeLayout.LayoutParams(myWidth / 3,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Placed right of the icon, 360 px wide, with a text size of 2160 / 100 = 21 px.
			params.addRule(RelativeLayout.RIGHT_OF, itipo.getId());
			params.topMargin = myHeight / 50;
			params.leftMargin = myWidth / 90;
			ttitulo.setLayoutParams(params);
			ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((myWidth * 2) / 100));
			ttitulo.setTypeface(type5);
			ttitulo.setText(sitio.nombre);

			// *******************************************************************************************//
			// ******************************          S U B T I T U L O          *****************************//

			params = new RelativeLayout.LayoutParams(myWidth / 3,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.RIGHT_OF, itipo.getId());
			// Below the title in the same column, with a text size of 2160 / 120 = 18 px.
			params.addRule(RelativeLayout.BELOW, ttitulo.getId());
			params.leftMargin = myWidth / 90;
			tsubtitulo.setLayoutParams(params);
			tsubtitulo
					.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth * 2) / 120);
			tsubtitulo.setTypeface(type3);
			tsubtitulo.setText(sitio.direccion);

			// *******************************************************************************************//
			// ******************************          D E S C R I P C I O N          ********************//

			params = new RelativeLayout.LayoutParams(myWidth / 3,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Anchored right of the thumbnail rather than the icon, so the description starts
			// under the icon column, with a margin of 1080 / 40 = 27 px.
			params.addRule(RelativeLayout.RIGHT_OF, isitio.getId());
			params.addRule(RelativeLayout.BELOW, tsubtitulo.getId());
			params.topMargin = myHeight / 50;
			params.leftMargin = myWidth / 40;
			tdesc.setLayoutParams(params);
			tdesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth * 2) / 120);
			tdesc.setTypeface(type3);
			tdesc.setText(sitio.descripcion);
			// Fixes the description box at three lines, whatever the text length.
			tdesc.setLines(3);
			// *******************************************************************************************//
		}

		return v;
	}
}
