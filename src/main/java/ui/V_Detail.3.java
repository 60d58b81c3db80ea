package ui;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import es.solbemex.and.R;

/**
 * Property detail screen. adjust() sizes and places every view from myWidth and myHeight in
 * pixels, using integer division, and fills the texts with fixed sample content.
 */
public class V_Detail extends FragmentActivity implements GoogleMap.OnMapLoadedCallback {

    ImageView imageViewStaticMap;
    SupportMapFragment mapFragment;
    /**
     * 1 means the listing is a favourite. Any other value is treated as not a favourite. It must
     * be set before adjust() runs.
     */
    int is_faved = 0;
    View linea1;
    View linea10;
    View linea2;
    View linea3;
    View linea4;
    View linea5;
    View linea6;
    View linea7;
    View linea8;
    View linea9;
    View lineacar;
    Button batlas;
    Button batras;
    Button bcorreo;
    Button bcorreofin;
    Button bdescubre;
    Button bevaluar;
    Button bfav;
    Button binfo;
    Button bllamar;
    Button bllamarfin;
    Button bmapa;
    Button bplano;
    Button bshare;
    HorizontalScrollView hscarrusel;
    HorizontalScrollView hsdescubre;
    HorizontalScrollView hsinteresen;
    ImageView ibano;
    ImageView icamara;
    ImageView icar0;
    ImageView icar1;
    ImageView icar2;
    ImageView icar3;
    ImageView icar4;
    ImageView idescubre0;
    ImageView idescubre1;
    ImageView idescubre2;
    ImageView idescubre3;
    ImageView idescubre4;
    ImageView iestrella0;
    ImageView iestrella1;
    ImageView iestrella2;
    ImageView iestrella3;
    ImageView iestrella4;
    ImageView ihabita;
    ImageView imetros;
    ImageView iwater;
    RelativeLayout relbarra;
    RelativeLayout relbarrainf;
    RelativeLayout relbotones;
    RelativeLayout relcaract1;
    RelativeLayout relcaract2;
    RelativeLayout reldescubre;
    RelativeLayout relestrellas;
    ScrollView vsdetail;
    TextView tactualizado;
    TextView tbano;
    TextView tcamara;
    TextView tcaracter;
    TextView tcertificado;
    TextView tcertificadonum;
    TextView tcompartidos;
    TextView tcontacto;
    TextView tcontactos;
    TextView tdesc1;
    TextView tdesc2;
    TextView tdescripcion;
    TextView tdescubre;
    TextView tdescubre1;
    TextView tdescubre2;
    TextView tdireccion0;
    TextView tdireccion1;
    TextView tevaluacion;
    TextView tfav;
    TextView tfavoritos;
    TextView thabita;
    TextView tinfo;
    TextView tleermas;
    TextView tmapa;
    TextView tmascar;
    TextView tmetros;
    TextView tprecio;
    TextView tpublicado;
    TextView treferencia;
    TextView treferencia2;
    TextView terror;
    TextView tshare;
    TextView ttipo;
    TextView ttitulo;
    TextView tubicacion;
    TextView tvisitas;
    TextView tinteresen;

    /**
     * Screen size in pixels that every size, margin and text size in adjust() comes from. Both
     * must be set before adjust() runs. If either is 0, every size derived from it is 0.
     */
    private int myWidth;
    private int myHeight;

    /**
     * Builds new layout params for each view instead of editing the existing ones, so a view's
     * position comes only from the rules added here. Every RIGHT_OF and BELOW rule points at a
     * sibling's id in the same RelativeLayout. A view with no id cannot serve as an anchor.
     */
    private void adjust() {

        // createFromAsset throws if the file is not under assets/fonts, so each name here must
        // match a bundled file.
        Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Black.ttf");
        Typeface type2 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");
        Typeface type3 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Light.ttf");
        Typeface type4 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");
        Typeface type5 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueBd.ttf");
        //tprecio
        Typeface type6 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueBd.ttf");

        Typeface type7 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");
        RelativeLayout.LayoutParams params;

        // 160 px high at 1920. batras below is myWidth/10 square (108 px at 1080), offset
        // myHeight/100 from the top.
        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 12);
        relbarra.setLayoutParams(params);


        params = new RelativeLayout.LayoutParams(myWidth / 10, myWidth / 10);
        params.topMargin = myHeight / 100;
        batras.setLayoutParams(params);

        // The RelativeLayout.LayoutParams(ViewGroup.LayoutParams) constructor chosen here copies
        // only the width and height from the XML params. Every rule and margin the view needs must
        // be set again afterwards. The same holds for each params built from getLayoutParams() in
        // this method.
        params = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = myHeight / 50;
        ttitulo.setLayoutParams(params);
        // Text sizes are raw pixels taken from the screen width, so they ignore the user's font
        // scale. Multiplying before dividing keeps precision: 1080*6/100 = 64 px, while 1080/100*6
        // would give 60.
        ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
        ttitulo.setTypeface(type1);


        // 224 px high at 1920. The buttons inside are myHeight/14 tall with myHeight/35 above
        // them: 54 + 137 = 191 px, which fits inside the bar.
        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 10 + myHeight / 60);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relbarrainf.setLayoutParams(params);

        // Two buttons of myWidth/2 - myWidth/20 with margins of myWidth/40 and myWidth/20. At 1080
        // px wide: 27 + 486 + 54 + 486 = 1053, leaving 27 px on the right so the pair is centred.
        params = new RelativeLayout.LayoutParams(myWidth / 2 - myWidth / 20, myHeight / 14);
        params.leftMargin = myWidth / 40;
        params.topMargin = myHeight / 35;
        bllamarfin.setLayoutParams(params);
        bllamarfin.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
        bllamarfin.setTypeface(type4);
        bllamarfin.setText("LLAMAR");

        // setCompoundDrawables draws the drawable within its own bounds, so setBounds must come
        // first. Without it the bounds are empty and the icon is not drawn. At 1080 px wide the
        // icon is 90 x 90 px.
        Drawable dr =getResources().getDrawable(R.drawable.icon_telefono_white);
        dr.setBounds( 0, 0, myWidth/12, myWidth/12 );
        bllamarfin.setCompoundDrawables(dr , null, null, null);
        // setPadding replaces all four paddings, so top, right and bottom become 0. The left
        // padding (49 px at 1080 wide) sets the space before the icon.
        bllamarfin.setPadding(myWidth/22,0,0,0);


        params = new RelativeLayout.LayoutParams(myWidth / 2 - myWidth / 20, myHeight / 14);
        params.addRule(RelativeLayout.RIGHT_OF, bllamarfin.getId());
        params.leftMargin = myWidth/20;
        params.topMargin = myHeight/35;
        bcorreofin.setLayoutParams(params);
        bcorreofin.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
        bcorreofin.setTypeface(type4);
        bcorreofin.setText("CONTACTAR");

        dr =getResources().getDrawable(R.drawable.icon_email_white);
        dr.setBounds( 0, 0, myWidth/12, myWidth/12 );
        bcorreofin.setCompoundDrawables(dr, null, null, null);
        bcorreofin.setPadding(myWidth/22,0,0,0);



        // The scroll area fills exactly what the top bar (myHeight/12) and the bottom bar
        // (myHeight/10 + myHeight/60) leave. At 1920 px high that is 1920 - 160 - 224 = 1536 px.
        // If either bar's height changes without this one, a gap or an overlap appears.
        params = new RelativeLayout.LayoutParams(myWidth, myHeight - myHeight / 12 - (myHeight / 10 + myHeight / 60));
        params.addRule(RelativeLayout.BELOW, relbarra.getId());
        vsdetail.setLayoutParams(params);


        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, relbarra.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relbotones.setLayoutParams(params);

        // The four action icons are myWidth/8 square with myWidth/25 between them. At 1080 px
        // wide: 4*135 + 3*43 = 669 px, which relbotones wraps and centres.
        params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
        bfav.setLayoutParams(params);
        // Only the value 1 switches to the "on" icon. Any other value keeps the icon set in XML.
        if (is_faved == 1) {
            bfav.setBackgroundResource(R.drawable.icon_corazon_on);
        }



        params = new RelativeLayout.LayoutParams(tfav.getLayoutParams());
        params.addRule(RelativeLayout.BELOW, bfav.getId());
        params.leftMargin =myWidth/90;
        // The negative top margin pulls the label up into the icon's lower edge, by 21 px at 1920
        // px high.
        params.topMargin = -myHeight/90;
        tfav.setLayoutParams(params);
        tfav.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 2 / 100);
        tfav.setTypeface(type4);
        tfav.setText("AÑADIR \nFAVORITO");
        tfav.setGravity(Gravity.CENTER);

        // Same rule as for the icon: the label changes to the remove wording and the red colour
        // only when is_faved is 1.
        if (is_faved == 1) {
            tfav.setText("ELIMINAR \nFAVORITO");
            tfav.setTextColor(Color.parseColor("#f63440"));
        }


        params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
        params.addRule(RelativeLayout.RIGHT_OF, bfav.getId());
        params.leftMargin = myWidth / 25;
        bshare.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(tshare.getLayoutParams());
        params.addRule(RelativeLayout.BELOW, bshare.getId());
        params.addRule(RelativeLayout.RIGHT_OF, bfav.getId());
        params.leftMargin = myWidth/25;
        params.topMargin = -myHeight/90;
        tshare.setLayoutParams(params);
        tshare.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 2 / 100);
        tshare.setTypeface(type4);
        tshare.setText("COMPARTIR \nINMUEBLE");
        tshare.setGravity(Gravity.CENTER);


        params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
        params.addRule(RelativeLayout.RIGHT_OF, bshare.getId());
        params.leftMargin = myWidth / 25;
        binfo.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(tinfo.getLayoutParams());
        params.addRule(RelativeLayout.BELOW, binfo.getId());
        params.addRule(RelativeLayout.RIGHT_OF, bshare.getId());
        params.leftMargin = myWidth/25;
        params.topMargin = -myHeight/90;
        tinfo.setLayoutParams(params);
        tinfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 2 / 100);
        tinfo.setTypeface(type4);
        tinfo.setText("PEDIR MAS \nINFORMACIÓN");
        tinfo.setGravity(Gravity.CENTER);



        params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
        params.addRule(RelativeLayout.RIGHT_OF, binfo.getId());
        params.leftMargin = myWidth / 25;
        bmapa.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(tmapa.getLayoutParams());
        params.addRule(RelativeLayout.BELOW, bmapa.getId());
        params.addRule(RelativeLayout.RIGHT_OF, binfo.getId());
        // The extra myWidth/45 places this label 24 px further right than the other three labels
        // at 1080 px wide.
        params.leftMargin = myWidth / 25+myWidth / 45;
        params.topMargin = -myHeight/90;
        tmapa.setLayoutParams(params);
        tmapa.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 2 / 100);
        tmapa.setTypeface(type4);
        tmapa.setText("VER \nEN MAPA");
        tmapa.setGravity(Gravity.CENTER);


        // iwater gets exactly the size and position of the carousel below. bringToFront then draws
        // it above the carousel.
        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 3);
        params.addRule(RelativeLayout.BELOW, relbotones.getId());
        params.topMargin = myHeight / 50;
        iwater.setLayoutParams(params);
        iwater.bringToFront();


        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 3);
        params.addRule(RelativeLayout.BELOW, relbotones.getId());
        params.topMargin = myHeight / 50;
        hscarrusel.setLayoutParams(params);

        // Six placeholder entries. The photo counter below shows the literal "6", not a count of
        // these calls, so the two must change together.
        for (int i = 0; i < 6; i++) {
            insertaImasCarrusel("");
        }


        params = new RelativeLayout.LayoutParams(myWidth / 11, myWidth / 11);
        params.addRule(RelativeLayout.BELOW, relbotones.getId());
        // Puts the camera icon near the bottom of the carousel area. At 1920 x 1080 the top margin
        // is 640 - 90 = 550 px and the icon is 98 px tall, so it ends at 648 px. The carousel
        // spans 38 to 678 px below relbotones. The left margin of 1080/8*7 = 945 px leaves 37 px
        // to the right of the icon.
        params.topMargin = myHeight / 3 - myWidth /12 ;
        params.leftMargin = myWidth / 8 * 7;
        icamara.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(tcamara.getLayoutParams());
        params.addRule(RelativeLayout.BELOW, relbotones.getId());
        // The count label is myWidth/18 up from the carousel bottom and myWidth/30 left of the
        // icon, so it overlaps the icon. At 1920 x 1080 that is 580 px down and 909 px across.
        params.topMargin = myHeight / 3  -  myWidth/18;
        params.leftMargin = myWidth / 8 * 7 - myWidth / 30;
        tcamara.setLayoutParams(params);
        tcamara.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
        tcamara.setTypeface(type4);
        tcamara.setText("6");
        tinfo.setGravity(Gravity.RIGHT);

        //CENTRAL
        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, hscarrusel.getId());
        params.topMargin = myHeight / 70;
        params.leftMargin = myWidth / 20;
        tprecio.setLayoutParams(params);
        tprecio.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
        tprecio.setTypeface(type6);
        tprecio.setLines(1);
        tprecio.setText("5.000€ ");

        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, hscarrusel.getId());
        params.addRule(RelativeLayout.RIGHT_OF, tprecio.getId());
        // The type text is smaller than the price (myWidth*5/110 against myWidth*5/100). It is
        // also pushed down an extra myHeight/200 (9 px at 1920) relative to the price beside it.
        params.topMargin = myHeight / 70 + myHeight/200;
        ttipo.setLayoutParams(params);
        ttipo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 110);
        ttipo.setTypeface(type7);
        ttipo.setLines(1);
        ttipo.setText("en alquiler");



        params = new RelativeLayout.LayoutParams(myWidth - myWidth/10, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, tprecio.getId());
        params.leftMargin = myWidth/20;
        // The negative top margin pulls the description up toward the price row by myHeight/100
        // (19 px at 1920).
        params.topMargin = -myHeight/100;
        tdescripcion.setLayoutParams(params);
        tdescripcion.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
        tdescripcion.setTypeface(type3);
        tdescripcion.setText("Apartamento en C/ Gran Vía, Centro, Madrid 120m², 5º planta exterior/ 14€ m2");





        // Divider thickness is myHeight/450 with integer division. That gives 4 px at 1920 px
        // high, and 0 px (no visible line) on any screen shorter than 450 px. Every divider below
        // uses the same formula.
        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
        params.addRule(RelativeLayout.BELOW, tdescripcion.getId());
        params.topMargin = myHeight / 50;
        linea1.setLayoutParams(params);


        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, tcontacto.getLayoutParams().height);
        params.addRule(RelativeLayout.BELOW, linea1.getId());
        params.topMargin = myHeight / 70;
        params.leftMargin = myWidth / 20;
        tcontacto.setLayoutParams(params);
        tcontacto.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
        tcontacto.setTypeface(type1);
        tcontacto.setText("AppHome");


        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, treferencia.getLayoutParams().height);
        params.addRule(RelativeLayout.BELOW, tcontacto.getId());
        params.leftMargin = myWidth/20;
        treferencia.setLayoutParams(params);
        treferencia.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
        treferencia.setTypeface(type2);
        treferencia.setText("Ref: 274312");

        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, treferencia2.getLayoutParams().height);
        params.addRule(RelativeLayout.BELOW, treferencia.getId());
        params.leftMargin = myWidth/20;
        treferencia2.setLayoutParams(params);
        treferencia2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
        treferencia2.setTypeface(type1);
        treferencia2.setText("Ver todos los inmuebles");


        params = new RelativeLayout.LayoutParams(myWidth / 9, myWidth / 9);
        params.addRule(RelativeLayout.BELOW, linea1.getId());
        params.topMargin = myHeight / 80;
        // Two thirds across plus myWidth/20: 720 + 54 = 774 px at 1080 wide. With two 120 px icons
        // and a 36 px gap, the row ends at 1050 px. bplano and batlas use the same scheme.
        params.leftMargin = myWidth / 3*2+myWidth/20;
        bllamar.setLayoutParams(params);



        params = new RelativeLayout.LayoutParams(myWidth / 9, myWidth / 9);
        params.addRule(RelativeLayout.BELOW, linea1.getId());
        params.addRule(RelativeLayout.RIGHT_OF, bllamar.getId());
        params.topMargin = myHeight / 80;
        params.leftMargin = myWidth/30;
        bcorreo.setLayoutParams(params);



        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
        params.addRule(RelativeLayout.BELOW, bcorreo.getId());
        params.topMargin = myHeight / 30;
        linea2.setLayoutParams(params);




        params = new RelativeLayout.LayoutParams(tdesc1.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, linea2.getId());
        params.topMargin = myHeight / 30;
        tdesc1.setLayoutParams(params);
        tdesc1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tdesc1.setTypeface(type1);
        tdesc1.setText("DESCRIPCIÓN DEL INMUEBLE");


        // Fixed height of myHeight/8 (240 px at 1920) combined with at most four lines. Text
        // beyond the fourth line is not shown.
        params = new RelativeLayout.LayoutParams(myWidth - myWidth / 10, myHeight / 8);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, tdesc1.getId());
        params.topMargin = myHeight / 70;
        tdesc2.setLayoutParams(params);
        tdesc2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tdesc2.setTypeface(type3);
        tdesc2.setText("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Etiam ullamcorper mattis nunc. " +
                "Mauris porta feugiat augue in pretium. Maecenas tincidunt orci nunc, commodo porta erat congue eu. " +
                "Interdum et malesuada fames ac ante ipsum primis in faucibus. Nulla id ipsum nec erat tempus molestie et sed mi. " +
                "Ut in metus eget nunc convallis lobortis. Fusce accumsan lacinia maximus.");
        tdesc2.setMaxLines(4);


        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, tdesc2.getId());
        // tleermas and linea3 are both anchored below tdesc2. This negative margin and linea3's
        // myHeight/30 place the link in the gap above the divider.
        params.topMargin = - myHeight / 90;
        tleermas.setLayoutParams(params);
        tleermas.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 110);
        tleermas.setTypeface(type2);
        tleermas.setText("leer más");



        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
        params.addRule(RelativeLayout.BELOW, tdesc2.getId());
        params.topMargin = myHeight / 30;
        linea3.setLayoutParams(params);



        params = new RelativeLayout.LayoutParams(tcaracter.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, linea3.getId());
        params.topMargin = myHeight / 30;
        tcaracter.setLayoutParams(params);
        tcaracter.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tcaracter.setTypeface(type1);
        tcaracter.setText("CARACTERÍSTICAS");



        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, tcaracter.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relcaract1.setLayoutParams(params);


        // The first icon has no position rule, so it sits at relcaract1's top-left, offset by
        // myWidth/10. Each following icon and count is chained with RIGHT_OF to the view before
        // it.
        params = new RelativeLayout.LayoutParams(myWidth / 9, myWidth / 9);
        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 10;
        ibano.setLayoutParams(params);



        params = new RelativeLayout.LayoutParams(tbano.getLayoutParams());
        params.addRule(RelativeLayout.RIGHT_OF, ibano.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, ibano.getId());
        params.leftMargin = myWidth / 80;
        tbano.setLayoutParams(params);
        tbano.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        tbano.setTypeface(type3);
        tbano.setText("x1");

        params = new RelativeLayout.LayoutParams(myWidth / 9, myWidth / 9);

        params.addRule(RelativeLayout.RIGHT_OF, tbano.getId());
        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 30;
        ihabita.setLayoutParams(params);


        params = new RelativeLayout.LayoutParams(thabita.getLayoutParams());
        params.addRule(RelativeLayout.RIGHT_OF, ihabita.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, ihabita.getId());
        params.leftMargin = myWidth / 80;
        thabita.setLayoutParams(params);
        thabita.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        thabita.setTypeface(type3);
        thabita.setText("x2");

        params = new RelativeLayout.LayoutParams(myWidth / 9, myWidth / 9);
        params.addRule(RelativeLayout.RIGHT_OF, thabita.getId());
        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 30;
        imetros.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(tmetros.getLayoutParams());
        params.addRule(RelativeLayout.RIGHT_OF, imetros.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, imetros.getId());
        params.leftMargin = myWidth / 80;
        tmetros.setLayoutParams(params);
        tmetros.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        tmetros.setTypeface(type3);
        tmetros.setText("45");

        params = new RelativeLayout.LayoutParams(myWidth - myWidth/8, myHeight / 450);
        params.addRule(RelativeLayout.BELOW, relcaract1.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = myHeight/50;
        lineacar.setLayoutParams(params);


        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, lineacar.getId());

        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relcaract2.setLayoutParams(params);

        // Five icons of myWidth/7, each with a myWidth/45 left margin: 5*154 + 5*24 = 890 px at
        // 1080 wide, before tmascar.
        params = new RelativeLayout.LayoutParams(myWidth / 7, myWidth / 7);

        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 45;
        icar0.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 7, myWidth / 7);
        params.addRule(RelativeLayout.RIGHT_OF,icar0.getId());

        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 45;
        icar1.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 7, myWidth / 7);
        params.addRule(RelativeLayout.RIGHT_OF,icar1.getId());

        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 45;
        icar2.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 7, myWidth / 7);
        params.addRule(RelativeLayout.RIGHT_OF,icar2.getId());

        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 45;
        icar3.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 7, myWidth / 7);
        params.addRule(RelativeLayout.RIGHT_OF,icar3.getId());

        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 45;
        icar4.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(tmascar.getLayoutParams());
        params.addRule(RelativeLayout.RIGHT_OF,icar4.getId());
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        params.leftMargin = myWidth / 45;
        tmascar.setLayoutParams(params);
        tmascar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*7/100);
        tmascar.setTypeface(type4);
        tmascar.setText("+6");


        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
        params.addRule(RelativeLayout.BELOW, relcaract2.getId());
        params.topMargin = myHeight / 50;
        linea4.setLayoutParams(params);


        params = new RelativeLayout.LayoutParams(tcertificado.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, linea4.getId());
        params.topMargin = myHeight / 30;
        tcertificado.setLayoutParams(params);
        tcertificado.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tcertificado.setTypeface(type1);
        tcertificado.setText("CERTIFICADO ENERGÉTICO: ");




        params = new RelativeLayout.LayoutParams(tcertificadonum.getLayoutParams());

        // The grade sits to the right of the centred heading. Only the heading is centred, so the
        // pair as a whole sits right of centre.
        params.addRule(RelativeLayout.RIGHT_OF, tcertificado.getId());
        params.addRule(RelativeLayout.BELOW, linea4.getId());
        params.topMargin = myHeight / 30;
        tcertificadonum.setLayoutParams(params);
        tcertificadonum.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tcertificadonum.setTypeface(type4);
        tcertificadonum.setText("G");


        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
        params.addRule(RelativeLayout.BELOW, tcertificado.getId());
        params.topMargin = myHeight / 30;
        linea5.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(tubicacion.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, linea5.getId());
        params.topMargin = myHeight / 30;
        tubicacion.setLayoutParams(params);
        tubicacion.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tubicacion.setTypeface(type1);
        tubicacion.setText("UBICACIÓN");


        params = new RelativeLayout.LayoutParams(myWidth , myHeight/3);
        params.addRule(RelativeLayout.BELOW, tubicacion.getId());
        params.topMargin = myHeight / 30;
        // getView() returns null until the fragment has created its view. adjust() must therefore
        // run after the map fragment is inflated, or this line throws.
        mapFragment.getView().setLayoutParams(params);



        params = new RelativeLayout.LayoutParams(myWidth , myHeight/3);
        params.addRule(RelativeLayout.BELOW, tubicacion.getId());
        params.topMargin = myHeight / 30;
        // The static image takes the same box as the map view above, so one covers the other.
        imageViewStaticMap.setLayoutParams(params);

        // The address column is myWidth/3*2 wide (720 px at 1080), leaving the right third for
        // bplano and batlas. Each address line is limited to one line.
        params = new RelativeLayout.LayoutParams(myWidth/3*2,tdireccion0.getLayoutParams().height);
        params.addRule(RelativeLayout.BELOW, mapFragment.getId());
        params.topMargin = myHeight / 70;
        params.leftMargin =myWidth/25;
        tdireccion0.setLayoutParams(params);
        tdireccion0.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tdireccion0.setTypeface(type5);
        tdireccion0.setMaxLines(1);
        tdireccion0.setText("C/ Gran Vía 43");

        params = new RelativeLayout.LayoutParams(myWidth/3*2,tdireccion1.getLayoutParams().height);
        params.addRule(RelativeLayout.BELOW, tdireccion0.getId());
        params.leftMargin =myWidth/25;
        tdireccion1.setLayoutParams(params);
        tdireccion1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tdireccion1.setTypeface(type4);
        tdireccion1.setMaxLines(1);
        tdireccion1.setText("Centro. Madrid");


        params = new RelativeLayout.LayoutParams(myWidth / 9, myWidth / 9);
        params.addRule(RelativeLayout.BELOW, mapFragment.getId());
        params.topMargin = myHeight / 120;
        params.leftMargin = myWidth / 3*2+myWidth/20;
        bplano.setLayoutParams(params);



        params = new RelativeLayout.LayoutParams(myWidth / 9, myWidth / 9);
        params.addRule(RelativeLayout.BELOW, mapFragment.getId());
        params.addRule(RelativeLayout.RIGHT_OF, bplano.getId());
        params.topMargin = myHeight / 120;
        params.leftMargin = myWidth/30;
        batlas.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
        params.addRule(RelativeLayout.BELOW, batlas.getId());
        params.topMargin = myHeight / 50;
        linea6.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(tvisitas.getLayoutParams());
        params.addRule(RelativeLayout.BELOW, linea6.getId());
        params.topMargin = myHeight / 70;
        params.leftMargin = myWidth/25;
        tvisitas.setLayoutParams(params);
        tvisitas.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tvisitas.setTypeface(type5);
        tvisitas.setText("345 visitas");

        params = new RelativeLayout.LayoutParams(tfavoritos.getLayoutParams());
        params.addRule(RelativeLayout.BELOW, tvisitas.getId());

        params.leftMargin = myWidth/25;
        tfavoritos.setLayoutParams(params);
        tfavoritos.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tfavoritos.setTypeface(type5);
        tfavoritos.setText("40 favoritos");

        params = new RelativeLayout.LayoutParams(tcompartidos.getLayoutParams());
        params.addRule(RelativeLayout.BELOW, tfavoritos.getId());

        params.leftMargin = myWidth/25;
        tcompartidos.setLayoutParams(params);
        tcompartidos.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tcompartidos.setTypeface(type5);
        tcompartidos.setText("13 compartidos");

        // The second statistics column starts at half the width. It uses the same top margin as
        // tvisitas so both columns start level.
        params = new RelativeLayout.LayoutParams(tcontactos.getLayoutParams());
        params.addRule(RelativeLayout.BELOW, linea6.getId());
        params.topMargin = myHeight / 70;
        params.leftMargin = myWidth/2;
        tcontactos.setLayoutParams(params);
        tcontactos.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tcontactos.setTypeface(type5);
        tcontactos.setText("5 contactos");

        params = new RelativeLayout.LayoutParams(tpublicado.getLayoutParams());
        params.addRule(RelativeLayout.BELOW, tcontactos.getId());
        params.leftMargin = myWidth/2;
        tpublicado.setLayoutParams(params);
        tpublicado.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tpublicado.setTypeface(type5);
        tpublicado.setText("Publicado el 13/01/17");

        params = new RelativeLayout.LayoutParams(tactualizado.getLayoutParams());
        params.addRule(RelativeLayout.BELOW, tpublicado.getId());
        params.leftMargin = myWidth/2;
        tactualizado.setLayoutParams(params);
        tactualizado.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tactualizado.setTypeface(type5);
        tactualizado.setText("Publicado el 13/01/17");


        // The divider follows tactualizado, the last row of the right column. Both columns have
        // three rows with the same text size.
        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
        params.addRule(RelativeLayout.BELOW, tactualizado.getId());
        params.topMargin = myHeight / 50;
        linea7.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(terror.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, linea7.getId());
        params.topMargin = myHeight / 30;
        terror.setLayoutParams(params);
        terror.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        terror.setTypeface(type1);
        terror.setText("¿VES ALGÚN ERROR EN ESTE ANUNCIO?");

        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
        params.addRule(RelativeLayout.BELOW, terror.getId());
        params.topMargin = myHeight / 30;
        linea8.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(tevaluacion.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, linea8.getId());
        params.topMargin = myHeight / 30;
        tevaluacion.setLayoutParams(params);
        tevaluacion.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tevaluacion.setTypeface(type1);
        tevaluacion.setText("EVALUACIÓN DE LA FICHA");


        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW,tevaluacion.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relestrellas.setLayoutParams(params);

        // The first star has no left margin and the other four add myWidth/30. At 1080 wide: 5*90
        // + 4*36 = 594 px, centred by relestrellas.
        params = new RelativeLayout.LayoutParams(myWidth / 12, myWidth / 12);
        params.topMargin = myHeight / 50;
        iestrella0.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 12, myWidth / 12);
        params.addRule(RelativeLayout.RIGHT_OF,iestrella0.getId());
        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 30;
        iestrella1.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 12, myWidth / 12);
        params.addRule(RelativeLayout.RIGHT_OF,iestrella1.getId());
        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 30;
        iestrella2.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 12, myWidth / 12);
        params.addRule(RelativeLayout.RIGHT_OF,iestrella2.getId());
        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 30;
        iestrella3.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 12, myWidth / 12);
        params.addRule(RelativeLayout.RIGHT_OF,iestrella3.getId());
        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 30;
        iestrella4.setLayoutParams(params);


        params = new RelativeLayout.LayoutParams(myWidth / 3*2,myHeight/14);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW,relestrellas.getId());
        params.topMargin = myHeight / 30;
        bevaluar.setLayoutParams(params);
        bevaluar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        bevaluar.setTypeface(type4);
        bevaluar.setText("QUIERO EVALUAR ESTA FICHA");

        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
        params.addRule(RelativeLayout.BELOW, bevaluar.getId());
        params.topMargin = myHeight / 50;
        linea9.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(tinteresen.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, linea9.getId());
        params.topMargin = myHeight / 30;
        tinteresen.setLayoutParams(params);
        tinteresen.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tinteresen.setTypeface(type1);
        tinteresen.setText("QUIZÁS TE INTERESEN...");


        // The suggestions strip is myHeight/3 + myHeight/30 tall, which is 704 px at 1920.
        params = new RelativeLayout.LayoutParams(myWidth , myHeight/3+myHeight/30);
        params.addRule(RelativeLayout.BELOW, tinteresen.getId());
        params.topMargin = myHeight / 50;
        hsinteresen.setLayoutParams(params);

        // Six placeholder entries with fixed sample text and empty strings for the remaining
        // fields.
        for (int i = 0; i < 6; i++) {
            insertaElemInteresen("300.000", "en venta", "Apartamento en C/ Gran Vía, Centro, Madrid 120m², 5º planta exterior/ 14€ m2", false,"", "", "");
        }




        params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
        params.addRule(RelativeLayout.BELOW, hsinteresen.getId());
        params.topMargin = myHeight / 50;
        linea10.setLayoutParams(params);


        params = new RelativeLayout.LayoutParams(tdescubre.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, linea10.getId());
        params.topMargin = myHeight / 30;
        tdescubre.setLayoutParams(params);
        tdescubre.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tdescubre.setTypeface(type1);
        tdescubre.setText("DESCUBRE EN LA ZONA");


        params = new RelativeLayout.LayoutParams(myWidth , myHeight/3-myHeight/15);
        params.addRule(RelativeLayout.BELOW, tdescubre.getId());
        params.topMargin = myHeight / 50;
        hsdescubre.setLayoutParams(params);
        // INVISIBLE, unlike GONE, still reserves the strip's height. So bdescubre, placed below
        // hsdescubre, keeps its position, while reldescubre and the two texts below it draw over
        // the empty area.
        hsdescubre.setVisibility(View.INVISIBLE);

        // Six placeholder entries added to a strip that stays invisible.
        for (int i = 0; i < 6; i++) {
            insertaElemDescubre("Viernes noche", "5 lugares","",0,"");
        }

        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, tdescubre.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = myHeight / 80;
        reldescubre.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
        params.topMargin = myHeight / 50;
        idescubre0.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
        params.addRule(RelativeLayout.RIGHT_OF,idescubre0.getId());
        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 30;
        idescubre1.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
        params.addRule(RelativeLayout.RIGHT_OF,idescubre1.getId());
        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 30;
        idescubre2.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
        params.addRule(RelativeLayout.RIGHT_OF,idescubre2.getId());
        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 30;
        idescubre3.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
        params.addRule(RelativeLayout.RIGHT_OF,idescubre3.getId());
        params.topMargin = myHeight / 50;
        params.leftMargin = myWidth / 30;
        idescubre4.setLayoutParams(params);


        params = new RelativeLayout.LayoutParams(tdescubre1.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, reldescubre.getId());
        params.topMargin = myHeight / 30;
        tdescubre1.setLayoutParams(params);
        tdescubre1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tdescubre1.setTypeface(type1);
        tdescubre1.setText("¡Comparte tus lugares favoritos!");


        params = new RelativeLayout.LayoutParams(tdescubre2.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, tdescubre1.getId());
        tdescubre2.setLayoutParams(params);
        tdescubre2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tdescubre2.setTypeface(type3);
        tdescubre2.setText("Gracias a las recomendaciones que hagáis\npodréis conocer al dedillo toda la zona");
        tdescubre2.setGravity(Gravity.CENTER);


        params = new RelativeLayout.LayoutParams(myWidth / 5*4, myHeight / 14);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW,hsdescubre.getId());
        // Leaves myHeight/20 (96 px at 1920) of space under the last button.
        params.bottomMargin = myHeight / 20;
        bdescubre.setLayoutParams(params);
        bdescubre.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        bdescubre.setTypeface(type4);
        bdescubre.setText("¡QUIERO RECOMENDAR UN LUGAR!");


    }
}
