/*
 * Binds each DTOsearch to a property row: a horizontal image carousel, price, type, address and
 * photo count, plus call, mail, favourite and share controls. Sizes, margins and text sizes are
 * computed from the screen width and height given to the constructor, so the row scales with those
 * two numbers. Taps are forwarded to the V_Agencia passed in, and rows whose id_inmueble is empty
 * ignore every tap. insertaImasCarrusel builds one carousel-sized page per image URL.
 */
package lista;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import dto.DTOsearch;

import es.solbemex.and.R;

import java.util.ArrayList;

import ui.V_Agencia;

public class AgenciaItemAdapter extends ArrayAdapter<DTOsearch> {
    /**
     * The same list is given to the superclass; getView indexes it directly by position.
     */
    private ArrayList<DTOsearch> searches;
    /**
     * Screen size in pixels from which all row geometry is divided.
     */
    private int myWidth, myHeight;
    private Typeface type3, type4, type6, type7;
    private V_Agencia vsea;
    private Context context;

    /**
     * Height comes before width in this signature; swapping them would distort every row.
     */
    public AgenciaItemAdapter(Context context, int textViewResourceId,
                              ArrayList<DTOsearch> searches, int p_myHeight, int p_myWidth, V_Agencia p_vsea) {
        super(context, textViewResourceId, searches);
        this.searches = searches;
        this.context = context;
        this.myWidth = p_myWidth;
        this.myHeight = p_myHeight;
        this.vsea = p_vsea;

        // Fonts are loaded once per adapter, which keeps asset reads out of getView, which runs on
        // every bind.
        type3 = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Light.ttf");
        type4 = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueMed.ttf");
        type6 = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueBd.ttf");
        type7 = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueMed.ttf");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a null convertView inflates a new lista_search layout. Recycled rows are reused, so
        // everything below is set again on each call.
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.lista_search, null);
        }
        final DTOsearch search = searches.get(position);
        // A null entry skips all binding and returns the view as it is.
        if (search != null) {
            HorizontalScrollView hscarrusel = (HorizontalScrollView) v.findViewById(R.id.hscarrusel);
            LinearLayout innerLayCarrusel = (LinearLayout) v.findViewById(R.id.innerLayCarrusel);
            final ImageView ifav = (ImageView) v.findViewById(R.id.ifav);
            ImageView ishare = (ImageView) v.findViewById(R.id.ishare);
            ImageView icamara = (ImageView) v.findViewById(R.id.icamara);
            TextView tprecio = (TextView) v.findViewById(R.id.tprecio);
            TextView ttipo = (TextView) v.findViewById(R.id.ttipo);
            TextView tsubtitulo = (TextView) v.findViewById(R.id.tsubtitulo);
            TextView tcamara = (TextView) v.findViewById(R.id.tcamara);
            Button bllamar = (Button) v.findViewById(R.id.bllamar);
            Button bcorreo = (Button) v.findViewById(R.id.bcorreo);

            // The carousel is just under full width and a third of the height. For example, width
            // 1080 and height 1920 give 1044 by 640 px, with 38 px top and bottom margins and 18
            // px side margins.
            RelativeLayout.LayoutParams myLayPar = new RelativeLayout.LayoutParams(myWidth - (myWidth / 30), myHeight / 3);
            myLayPar.topMargin = (myHeight / 50);
            myLayPar.bottomMargin = (myHeight / 50);
            myLayPar.leftMargin = (myWidth / 60);
            myLayPar.rightMargin = (myWidth / 60);
            hscarrusel.setLayoutParams(myLayPar);
            // Setting the listener on the inner strip makes a tap on any image open the property.
            // It captures this position's search, and rebinding replaces the earlier item's
            // listener.
            innerLayCarrusel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The action fires only on ACTION_UP, once per tap. Returning true also
                    // consumes ACTION_DOWN, which is what lets this view receive the later UP.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (!search.id_inmueble.equals("")) {
                            vsea.goInmueble(search.tipo_inmueble, search.id_inmueble, search.is_fav);
                        }
                    }
                    return true;
                }
            });

            // Clearing first is needed because a recycled row still holds the previous item's
            // pages; without it, images would pile up.
            innerLayCarrusel.removeAllViews();
            // Pages are added one per URL in list order; an empty list leaves the carousel with no
            // pages.
            for (int i = 0; i < search.url_ima.size(); i++) {
                insertaImasCarrusel(context, innerLayCarrusel, position, search.url_ima.get(i));
            }

            RelativeLayout.LayoutParams myLayPar1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            myLayPar1.addRule(RelativeLayout.BELOW, hscarrusel.getId());
            myLayPar1.leftMargin = (myHeight / 60);
            tprecio.setLayoutParams(myLayPar1);
            // The price sits under the carousel with a text size scaled from height, for example
            // 1920 * 4 / 120 = 64 px.
            tprecio.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myHeight * 4) / 120);
            tprecio.setTypeface(type6);
            tprecio.setLines(1);
            tprecio.setText(search.precio);

            RelativeLayout.LayoutParams myLayPar2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            myLayPar2.addRule(RelativeLayout.BELOW, hscarrusel.getId());
            // The type text goes right of the price, 5 px lower at width 1080, with text at 1920 *
            // 4 / 130 = 59 px after integer division.
            myLayPar2.addRule(RelativeLayout.RIGHT_OF, tprecio.getId());
            myLayPar2.leftMargin = (myHeight / 60);
            myLayPar2.topMargin = (myWidth / 200);
            ttipo.setLayoutParams(myLayPar2);
            ttipo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myHeight * 4) / 130);
            ttipo.setTypeface(type7);
            ttipo.setLines(1);
            ttipo.setText(search.tipo);

            // The address is half the height minus height / 18 wide (960 - 106 = 854 px at 1920)
            // and two lines tall, with text at 44 px.
            RelativeLayout.LayoutParams myLayPar3 = new RelativeLayout.LayoutParams(myHeight / 2 - (myHeight / 18),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            myLayPar3.addRule(RelativeLayout.BELOW, tprecio.getId());
            myLayPar3.leftMargin = (myHeight / 55);
            tsubtitulo.setLayoutParams(myLayPar3);
            tsubtitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myHeight * 3) / 130);
            tsubtitulo.setTypeface(type3);
            tsubtitulo.setLines(2);
            tsubtitulo.setText(search.direccion);

            RelativeLayout.LayoutParams myLayPar4 = new RelativeLayout.LayoutParams(myHeight / 18,
                    myHeight / 18);
            myLayPar4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            myLayPar4.addRule(RelativeLayout.BELOW, hscarrusel.getId());
            myLayPar4.rightMargin = (myHeight / 60);
            // The call button is a height / 18 square (106 px) pinned right. The negative top
            // margin, -(1080 / 50) = -21 px, lifts it into the 38 px gap below the carousel.
            myLayPar4.topMargin = -(myWidth / 50);
            bllamar.setLayoutParams(myLayPar4);
            bllamar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (!search.id_inmueble.equals("")) {
                            // The call and mail handlers pass this row's id along with its phone,
                            // or its address and email.
                            vsea.goCall(search.id_inmueble, search.telefono);
                        }
                    }
                    return true;
                }
            });

            RelativeLayout.LayoutParams myLayPar5 = new RelativeLayout.LayoutParams(myHeight / 18,
                    myHeight / 18);
            myLayPar5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The mail button stacks directly under the call button, with the same size and right
            // margin.
            myLayPar5.addRule(RelativeLayout.BELOW, bllamar.getId());
            myLayPar5.rightMargin = (myHeight / 60);
            bcorreo.setLayoutParams(myLayPar5);
            bcorreo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (!search.id_inmueble.equals("")) {
                            vsea.goContact(search.id_inmueble, search.direccion, search.email);
                        }
                    }
                    return true;
                }
            });


            // The favourite icon overlays the carousel's top right as a 96 px square with a 43 px
            // top margin. bringToFront keeps it above the images.
            RelativeLayout.LayoutParams ifavLayPar = new RelativeLayout.LayoutParams(myHeight / 20,
                    myHeight / 20);
            ifavLayPar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ifavLayPar.topMargin = (myWidth / 25);
            ifavLayPar.rightMargin = (myHeight / 40);
            ifav.setLayoutParams(ifavLayPar);
            ifav.bringToFront();
            // The icon is chosen on every bind because a recycled row keeps the previous item's
            // drawable.
            if (search.is_fav == true) {
                ifav.setImageResource(R.drawable.icon_fav_sel);
            } else {
                ifav.setImageResource(R.drawable.icon_fav_empty);
            }
            ifav.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (!search.id_inmueble.equals("")) {
                            // The icon flips at once, but search.is_fav is not changed here.
                            // updateFav receives the value from before the tap, plus this row's
                            // position.
                            if (search.is_fav == true) {
                                ifav.setImageResource(R.drawable.icon_fav_empty);
                            } else {
                                ifav.setImageResource(R.drawable.icon_fav_sel);
                            }
                            vsea.updateFav(position, search.is_fav, search.tipo_inmueble, search.id_inmueble);
                        }
                    }
                    return true;
                }
            });


            RelativeLayout.LayoutParams ishLayPar = new RelativeLayout.LayoutParams(myHeight / 20,
                    myHeight / 20);
            ishLayPar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ishLayPar.rightMargin = (myHeight / 40);
            ishLayPar.topMargin = (myWidth / 30) + (myHeight / 16);
            ishare.setLayoutParams(ishLayPar);
            ishare.bringToFront();
            ishare.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (!search.id_inmueble.equals("")) {
                            String url_imagen = "";
                            // Only the first image URL is shared; with no images, an empty string
                            // is sent.
                            if (search.url_ima.size() > 0) {
                                url_imagen = search.url_ima.get(0);
                            }
                            vsea.goShare(search.id_inmueble, search.tipo_inmueble, search.direccion, search.precio, url_imagen);
                        }
                    }
                    return true;
                }
            });


            RelativeLayout.LayoutParams icaLayPar = new RelativeLayout.LayoutParams(myHeight / 20,
                    myHeight / 20);
            icaLayPar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            icaLayPar.rightMargin = (myHeight / 40);
            // The camera icon sits height / 30 + height / 4 from the top, 64 + 480 = 544 px at
            // 1920, inside the lower part of the carousel.
            icaLayPar.topMargin = (myHeight / 30) + (myHeight / 4);
            icamara.setLayoutParams(icaLayPar);
            icamara.bringToFront();

            // The count keeps the inflated layout's height and sits just left of the camera icon:
            // right margin 48 + 96 = 144 px, top 563 px. Right gravity makes longer counts grow
            // leftward.
            RelativeLayout.LayoutParams tcaLayPar = new RelativeLayout.LayoutParams(myHeight / 20, tcamara.getLayoutParams().height);
            tcaLayPar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tcaLayPar.rightMargin = (myHeight / 40) + (myHeight / 20);
            tcaLayPar.topMargin = (myHeight / 30) + (myHeight / 4) + (myHeight / 100);
            tcamara.setLayoutParams(tcaLayPar);
            tcamara.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myHeight * 3) / 100);
            tcamara.setTypeface(type4);
            // Concatenating with an empty string turns the int into text.
            tcamara.setText("" + search.num_photos);
            tcamara.setGravity(Gravity.RIGHT);
        }
        return v;
    }

    /**
     * Builds one carousel page: a LinearLayout wrapping a RelativeLayout that stacks the photo and
     * a watermark, each sized exactly like the carousel, so each image fills one carousel width.
     */
    private void insertaImasCarrusel(Context context, LinearLayout innerLayCarrusel, final int position, String ima_url) {
        LinearLayout lLayour = new LinearLayout(context);
        RelativeLayout.LayoutParams myLayPar1 = new RelativeLayout.LayoutParams(myWidth - (myWidth / 30), myHeight / 3);
        lLayour.setLayoutParams(myLayPar1);

        RelativeLayout rLayour = new RelativeLayout(context);
        RelativeLayout.LayoutParams myLayPar2 = new RelativeLayout.LayoutParams(myWidth - (myWidth / 30), myHeight / 3);
        rLayour.setLayoutParams(myLayPar2);

        final ImageView ima = new ImageView(context);
        ima.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams myLayPar3 = new RelativeLayout.LayoutParams(myWidth - (myWidth / 30), myHeight / 3);
        ima.setLayoutParams(myLayPar3);

        // An empty URL shows the bundled example drawable instead of loading anything.
        if (ima_url.equals("")) {
            ima.setBackgroundResource(R.drawable.ejemplo_piso);
        } else {
            // Picasso loads asynchronously, showing place_carga until done. It resizes and
            // center-crops to the page size, for example 1044 by 640, so the bitmap matches the
            // view.
            Picasso.with(context).load(ima_url).resize(myWidth - (myWidth / 30), (myHeight / 3)).centerCrop().placeholder(R.drawable.place_carga).into(ima);
        }
        rLayour.addView(ima);

        final ImageView iwater = new ImageView(context);
        RelativeLayout.LayoutParams myLayPar4 = new RelativeLayout.LayoutParams(myWidth - (myWidth / 30), myHeight / 3);
        iwater.setLayoutParams(myLayPar4);
        iwater.setImageResource(R.drawable.watermark);
        // The watermark is added after the photo and raised, so it draws on top at the same size.
        iwater.bringToFront();
        rLayour.addView(iwater);

        lLayour.addView(rLayour);

        innerLayCarrusel.addView(lLayour);

    }

}
