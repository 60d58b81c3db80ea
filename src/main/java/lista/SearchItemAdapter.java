/*
 * Builds each row of a property search list from a DTOsearch: a horizontal image carousel, then
 * price, type and address, with call and mail buttons and favourite, share and photo-count
 * overlays. Most sizes and margins are computed as fractions of the screen height and width given
 * to the constructor. getView reuses or inflates the row, lays out every child again and fills the
 * carousel through insertaImasCarrusel. Each touch listener acts only on ACTION_UP and only when
 * id_inmueble is non-empty, and hands the action to the V_Searches object.
 */
package lista;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import dto.DTOsearch;

import es.solbemex.and.R;

import java.util.ArrayList;

import ui.V_Searches;

/**
 * Every row is built from the lista_search layout, and the DTOsearch objects are read from the
 * same list that is passed to the superclass.
 */
public class SearchItemAdapter extends ArrayAdapter<DTOsearch> {

	private ArrayList<DTOsearch> searches;
	private Context context;
	/**
	 * Receives every user action from a row: navigation, calling, contact, favourite toggling and
	 * sharing.
	 */
	private V_Searches vsea;
	/**
	 * Screen width and height in pixels. They are the base for the size, margin and text-size
	 * arithmetic in getView and insertaImasCarrusel.
	 */
	private int myWidth;
	private int myHeight;

	Typeface type1, type2, type3, type4, type5, type6, type7;

	@SuppressWarnings("deprecation")
	public SearchItemAdapter(Context context, int textViewResourceId,
			ArrayList<DTOsearch> searches, int p_myHeight, int p_myWidth,
			V_Searches p_vsea) {
		// The same list is given to ArrayAdapter, so the row count and the items read in getView
		// come from one source.
		super(context, textViewResourceId, searches);
		this.searches = searches;
		this.context = context;
		myWidth = p_myWidth;
		myHeight = p_myHeight;
		vsea = p_vsea;

		// Fonts are read from assets once per adapter rather than once per row. Entries that name
		// the same file are still separate Typeface objects.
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// A recycled row keeps the children, listeners and params of the item it last showed. For
		// that reason, everything below is reset on every call.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.lista_search, null);
		}

		// Kept final so the anonymous listeners can read it. searches.get throws if position is
		// outside the list.
		final DTOsearch search = searches.get(position);

		if (search != null) {

			final HorizontalScrollView hscarrusel = (HorizontalScrollView) v
					.findViewById(R.id.hscarrusel);
			final LinearLayout innerLayCarrusel = (LinearLayout) v
					.findViewById(R.id.innerLayCarrusel);

			final ImageView ifav = (ImageView) v.findViewById(R.id.ifav);
			final ImageView ishare = (ImageView) v.findViewById(R.id.ishare);
			final ImageView icamara = (ImageView) v.findViewById(R.id.icamara);

			final TextView tprecio = (TextView) v.findViewById(R.id.tprecio);
			final TextView ttipo = (TextView) v.findViewById(R.id.ttipo);
			final TextView tsubtitulo = (TextView) v
					.findViewById(R.id.tsubtitulo);
			final TextView tcamara = (TextView) v.findViewById(R.id.tcamara);

			final Button bllamar = (Button) v.findViewById(R.id.bllamar);
			final Button bcorreo = (Button) v.findViewById(R.id.bcorreo);

			// Sizes the carousel viewport. For example, with a width of 1080 and a height of 1920
			// it is 1080 - 36 = 1044 px wide and 640 px tall, with margins of 38 px top and bottom
			// and 18 px at each side.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth
					- (myWidth / 30), myHeight / 3);
			params.topMargin = myHeight / 50;
			params.bottomMargin = myHeight / 50;
			params.leftMargin = myWidth / 60;
			params.rightMargin = myWidth / 60;
			hscarrusel.setLayoutParams(params);

			// Returns true for every action, so the inner layout consumes the touch. A tap ends in
			// goInmueble with the item's type, id and favourite flag.
			innerLayCarrusel.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_UP) {
						// id_inmueble must not be null, or equals throws. An empty id makes the
						// tap do nothing.
						if (!search.id_inmueble.equals("")) {
							vsea.goInmueble(search.tipo_inmueble,
									search.id_inmueble, search.is_fav);
						}
					}

					return true;

				}
			});

			// Without this, a recycled row would add this item's images after the previous item's
			// images.
			innerLayCarrusel.removeAllViews();

			// Adds one carousel page per URL. An empty url_ima list leaves the carousel blank.
			for (int i = 0; i < search.url_ima.size(); i++)
				insertaImasCarrusel(context, innerLayCarrusel, position,
						search.url_ima.get(i));

			// *************************          I M A G E N          *******************************//

			// Variables de entorno
			int iHeight = myHeight;
			int iWidth = myWidth;

			// ***************************************************************************************//
			// *************************          P R E C I O          *******************************//
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, hscarrusel.getId());
			// The left margin is derived from the height. The text size works out to 1920 * 4 /
			// 120 = 64 px.
			params.leftMargin = iHeight / 60;
			tprecio.setLayoutParams(params);
			tprecio.setTextSize(TypedValue.COMPLEX_UNIT_PX, (iHeight * 4) / 120);
			tprecio.setTypeface(type6);
			tprecio.setLines(1);
			tprecio.setText(search.precio);
			// ***************************************************************************************//
			// ***************************          T I P O          *********************************//
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, hscarrusel.getId());
			// Sits on the same line as the price, just below the carousel. The top margin is 1080
			// / 200 = 5 px, and the text size is 7680 / 130 = 59 px after integer division.
			params.addRule(RelativeLayout.RIGHT_OF, tprecio.getId());
			params.leftMargin = iHeight / 60;
			params.topMargin = iWidth / 200;
			ttipo.setLayoutParams(params);
			ttipo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (iHeight * 4) / 130);
			ttipo.setTypeface(type7);
			ttipo.setLines(1);
			ttipo.setText(search.tipo);
			// ***************************************************************************************//
			// **********************          S U B T I T U L O          ***************************//
			params = new RelativeLayout.LayoutParams(
					(iHeight / 2) - (iHeight / 18),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The fixed width of 960 - 106 = 854 px at a height of 1920, together with
			// setLines(2), gives the address a constant two-line box.
			params.addRule(RelativeLayout.BELOW, tprecio.getId());
			params.leftMargin = iHeight / 55;
			tsubtitulo.setLayoutParams(params);
			tsubtitulo
					.setTextSize(TypedValue.COMPLEX_UNIT_PX, (iHeight * 3) / 130);
			tsubtitulo.setTypeface(type3);
			tsubtitulo.setLines(2);
			tsubtitulo.setText(search.direccion);
			// ***************************************************************************************//
			// **********************          B O T O N   L L A M A R          **********************//
			params = new RelativeLayout.LayoutParams(iHeight / 18,
					iHeight / 18);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.BELOW, hscarrusel.getId());
			params.rightMargin = iHeight / 60;
			// The negative top margin of 1080 / 50 = 21 px pulls the 106 px square button up over
			// the lower edge of the carousel.
			params.topMargin = -iWidth / 50;
			bllamar.setLayoutParams(params);

			bllamar.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (!search.id_inmueble.equals("")) {
							// Passes the item id and its phone number to V_Searches.
							vsea.goCall(search.id_inmueble, search.telefono);
						}
					}

					return true;

				}
			});
			// ***************************************************************************************//
			// **********************          B O T O N   C O R R E O          **********************//
			params = new RelativeLayout.LayoutParams(iHeight / 18,
					iHeight / 18);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// Stacked directly under the call button, at the same size and right margin.
			params.addRule(RelativeLayout.BELOW, bllamar.getId());
			params.rightMargin = iHeight / 60;
			bcorreo.setLayoutParams(params);

			bcorreo.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (!search.id_inmueble.equals("")) {
							vsea.goContact(search.id_inmueble, search.direccion,
									search.email);
						}
					}

					return true;

				}
			});
			// ***************************************************************************************//
			// **********************          F A V O R I T O S          ***************************//
			params = new RelativeLayout.LayoutParams(iHeight / 20,
					iHeight / 20);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// A 96 px square at a height of 1920, placed 43 px from the top, so it lies over the
			// carousel image.
			params.topMargin = iWidth / 25;
			params.rightMargin = iHeight / 40;
			ifav.setLayoutParams(params);
			// Raises the icon within its parent so that it draws over siblings such as the
			// carousel.
			ifav.bringToFront();

			// Rebuilds the icon from the item's flag on every bind, so a recycled row does not
			// keep another item's state.
			if (search.is_fav)
				ifav.setImageResource(R.drawable.icon_fav_sel);
			else
				ifav.setImageResource(R.drawable.icon_fav_empty);

			ifav.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_UP) {
						// Only the icon is flipped here, based on the current is_fav. This
						// listener does not change search.is_fav itself, and updateFav receives
						// the value from before the tap.
						if (!search.id_inmueble.equals("")) {

							// Cambiamos el icono
							if (search.is_fav) {
								// Ya es favorito
								ifav.setImageResource(R.drawable.icon_fav_empty);

							} else {
								// No es favorito
								ifav.setImageResource(R.drawable.icon_fav_sel);
							}

							vsea.updateFav(position, search.is_fav,
									search.tipo_inmueble, search.id_inmueble);
						}
					}

					return true;

				}
			});
			// ***************************************************************************************//
			// **********************          C O M P A R T I R          ****************************//
			params = new RelativeLayout.LayoutParams(iHeight / 20,
					iHeight / 20);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.rightMargin = iHeight / 40;
			// 1080 / 30 + 1920 / 16 = 36 + 120 = 156 px. This places share below the favourite
			// icon, which ends at 43 + 96 = 139 px.
			params.topMargin = iWidth / 30 + iHeight / 16;
			ishare.setLayoutParams(params);
			ishare.bringToFront();

			ishare.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (!search.id_inmueble.equals("")) {

							String url_imagen = "";
							// Shares the first carousel image, or an empty string when the item
							// has no images.
							if (search.url_ima.size() > 0)
								url_imagen = search.url_ima.get(0);

							vsea.goShare(search.id_inmueble,
									search.tipo_inmueble, search.direccion,
									search.precio, url_imagen);
						}
					}

					return true;

				}
			});
			// ***************************************************************************************//
			// **********************          C A M A R A          **********************************//
			params = new RelativeLayout.LayoutParams(iHeight / 20,
					iHeight / 20);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.rightMargin = iHeight / 40;
			// 1920 / 30 + 1920 / 4 = 64 + 480 = 544 px. This sits inside the carousel's lower
			// part, which spans 38 to 678 px.
			params.topMargin = myHeight / 30 + myHeight / 4;
			icamara.setLayoutParams(params);
			icamara.bringToFront();
			// ***************************************************************************************//
			// **********************          T E X T O   C A M A R A          **********************//
			params = new RelativeLayout.LayoutParams(iHeight / 20,
					tcamara.getLayoutParams().height);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// A right margin of 48 + 96 = 144 px puts the count just left of the 96 px camera
			// icon, and 19 px lower than it.
			params.rightMargin = (iHeight / 40) + (iHeight / 20);
			params.topMargin = myHeight / 30 + myHeight / 4 + myHeight / 100;
			tcamara.setLayoutParams(params);
			tcamara.setTextSize(TypedValue.COMPLEX_UNIT_PX, (iHeight * 3) / 100);
			tcamara.setTypeface(type4);
			// Concatenating with an empty string passes a String, so if num_photos is an int it is
			// shown as a number rather than being read as a string resource id.
			tcamara.setText("" + search.num_photos);
			tcamara.setGravity(Gravity.RIGHT);
			// ***************************************************************************************//
		}

		// When the item is null, the row is returned as inflated or as last bound.
		return v;
	}

	/**
	 * Each page is a LinearLayout that holds a RelativeLayout with the photo and a watermark above
	 * it. All of them are the same size as the carousel viewport, so one image fills one page.
	 */
	private void insertaImasCarrusel(Context context,
			LinearLayout innerLayCarrusel, int position, String ima_url) {

		// Seteamos el linearLayout
		final LinearLayout lLayour = new LinearLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				myWidth - (myWidth / 30), myHeight / 3);

		lLayour.setLayoutParams(params);

		final RelativeLayout rLayour = new RelativeLayout(context);
		RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(
				myWidth - (myWidth / 30), myHeight / 3);
		rLayour.setLayoutParams(rparams);

		final ImageView ima = new ImageView(context);
		ima.setScaleType(ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams iparams = new RelativeLayout.LayoutParams(
				myWidth - (myWidth / 30), myHeight / 3);

		// ima_url must not be null. An empty URL shows the bundled sample image. Otherwise Picasso
		// resizes and crops to the exact page size and shows place_carga while loading.
		if (ima_url.equals("")) {
			ima.setImageResource(R.drawable.ejemplo_piso);
		} else {
			Picasso.with(context).load(ima_url).resize(myWidth - (myWidth / 30), myHeight / 3).centerCrop()
			.placeholder(R.drawable.place_carga).into(ima);
		}

		ima.setLayoutParams(iparams);
		rLayour.addView(ima);

		final ImageView iwater = new ImageView(context);
		RelativeLayout.LayoutParams wparams = new RelativeLayout.LayoutParams(
				myWidth - (myWidth / 30), myHeight / 3);
		iwater.setLayoutParams(wparams);
		iwater.setImageResource(R.drawable.watermark);
		iwater.bringToFront();
		// Added after the photo, so RelativeLayout draws the watermark on top of it.
		rLayour.addView(iwater);

		lLayour.addView(rLayour);
		innerLayCarrusel.addView(lLayour);

	}
}
