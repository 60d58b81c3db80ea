/*
 * Shows a discovery screen with three container tabs, two horizontal strips of cards (one for
 * plans, one for places) and a fixed bottom navigation bar. onCreate binds views in init and sizes
 * them in adjust from the screen dimensions held in CommonSingleton. It then calls
 * actualizaContainer, which highlights the chosen tab, opens a blocking loading dialog and starts
 * a PeticionDescubre request for that container. respuestaDescubre closes the dialog and, on
 * success, parses the JSON body with Gson and rebuilds both strips card by card through
 * actualizaElementosPlanes and actualizaElementosLugares. The selected container in id_container
 * and the dialog in mProgressDialog are the state shared between these steps, and a 401 reply
 * clears the stored session and restarts at login.
 */
package ui;

import anal.AnalyticsApplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import es.solbemex.and.R;

import java.util.HashMap;

import net.PeticionDescubre;

import util.CommonSingleton;
import util.Util;

public class V_Descubre extends Activity {

    /**
     * Screen height and width in pixels, copied from CommonSingleton in onCreate. Every size,
     * margin and text size in adjust and in the card builders is a fraction of these two values,
     * so they must be set before adjust runs.
     */
    private int myHeight;
    private int myWidth;

    /**
     * Used only for the tracker call in onCreate, whose return value is not stored.
     */
    AnalyticsApplication application1;
	RelativeLayout relbarra,relbarrainf,relbarrainf2;
    TextView tmadrid,tbarcelona,tvalencia,tlugares,tverlugares,tplanes,tverplanes,
            ttitulo,tbusca,tpublica,tbdescubre,tcuenta;
    Button batras,bbusca,bpublica,bdescubre,bcuenta;
    HorizontalScrollView hslugares,hsplanes;
    LinearLayout innerLayLugares,innerLayPlanes;
    /**
     * Selected container, set to 1, 2 or 3 by the tab handlers. It decides the tab colours, goes
     * into the request query and is passed on to V_Lugares and V_Planes. It is 1 when the starting
     * Intent has no id_container extra.
     */
    int id_container;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, so it comes right after
        // super.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Read here, before adjust, because the singleton is the only source of the screen size in
        // this class. If the singleton was never filled, both values stay 0 and every computed
        // size becomes 0.
        myHeight = CommonSingleton.getInstance().myHeight;
        myWidth = CommonSingleton.getInstance().myWidth;

		setContentView(R.layout.v_descubre);

		application1 = (AnalyticsApplication) getApplication();
		application1.getDefaultTracker();

        // init must run before adjust, because adjust sets layout params on the fields that init
        // assigns. adjust also fills both strips with six fixed cards, which stay until the first
        // successful reply.
        init();
		adjust();

        ttitulo.setText("Descubre");

        id_container = getIntent().getIntExtra("id_container", 1);
        // actualizaContainer both highlights the tab and starts the first load, so data is
        // requested as soon as the screen is created.
        actualizaContainer();

	}

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        // Every key except MENU is reported as handled, so the system skips its default handling
        // for them; MENU returns false so its default behaviour still runs. BACK closes the screen
        // with the same fade used by the navigation methods.
        boolean handled = true;
        if(keyCode == KeyEvent.KEYCODE_MENU) {

            handled = false;
        }
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);

        }
        return handled;
    }

    /**
     * Loading dialog for the current request. actualizaContainer replaces it with a new instance
     * on every call, and it is dismissed either in the offline branch of peticionDescubre or at
     * the start of respuestaDescubre.
     */
    private ProgressDialog mProgressDialog;
    private void createLoadingView( ) {

        // Uses a translucent fullscreen theme and is not cancelable, so back does not close it
        // while it is showing. Right after show(), the spinner content is swapped for the
        // v_loading layout.
        mProgressDialog = new ProgressDialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        mProgressDialog.setMessage("Cargando ...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(true);

        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.v_loading);
    }
    /**
     * The selected tab's text is drawn in opaque black and the other two in #7d000000, the same
     * black with partial alpha. For id_container 2, tbarcelona is opaque while tmadrid and
     * tvalencia are dimmed. A value outside 1 to 3 leaves the colours unchanged but still loads
     * data.
     */
    private void actualizaContainer(){
        if (id_container==1){
            tmadrid.setTextColor(Color.parseColor("#000000"));
            tbarcelona.setTextColor(Color.parseColor("#7d000000"));
            tvalencia.setTextColor(Color.parseColor("#7d000000"));

        }else if (id_container==2){
            tmadrid.setTextColor(Color.parseColor("#7d000000"));
            tbarcelona.setTextColor(Color.parseColor("#000000"));
            tvalencia.setTextColor(Color.parseColor("#7d000000"));

        }else if (id_container==3){
            tmadrid.setTextColor(Color.parseColor("#7d000000"));
            tbarcelona.setTextColor(Color.parseColor("#7d000000"));
            tvalencia.setTextColor(Color.parseColor("#000000"));

        }
        // The query carries only the container: id_container 3 gives ep_descubre followed by
        // ?container=3, and peticionDescubre later puts R.string.host in front. The dialog is
        // created before the request so that mProgressDialog exists when either dismiss call runs.
        final String endpoint = getString(R.string.ep_descubre);
        String endpoint_final = endpoint+ "?container=" + id_container;
        createLoadingView();
        peticionDescubre(endpoint_final);

    }

    /**
     * Opens the full place list for the current container, passing id_container as an Intent
     * extra; goPlanes does the same for plans.
     */
    private void goLugares(){
        Intent i = new Intent(getApplicationContext(),V_Lugares.class);
        i.putExtra("id_container", id_container);
        startActivity(i);
        overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);

    }
    private void goPlanes(){
        Intent i = new Intent(getApplicationContext(),V_Planes.class);
        i.putExtra("id_container", id_container);
        startActivity(i);
        overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);

    }
    /**
     * The plan id is passed through the shared preference plan_id instead of an Intent extra.
     * commit() writes it synchronously before the next activity starts.
     */
    private void goPlan(final String id){
        SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
        editor.putString("plan_id", id);
        editor.commit();

        Intent i = new Intent(getApplicationContext(),V_Plan.class);
        startActivity(i);
        overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);

    }
    /**
     * Works like goPlan but opens V_Lugar; it stores the id under the same plan_id key.
     */
    private void goLugar(final String id){
        SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
        editor.putString("plan_id", id);
        editor.commit();

        Intent i = new Intent(getApplicationContext(),V_Lugar.class);
        startActivity(i);
        overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);

    }
    /**
     * goOfrecer, goBusqueda and goCuenta open their screens with no extras, so the selected
     * container is not passed to them.
     */
    public void goOfrecer(){
        Intent i = new Intent(getApplicationContext(),V_Ofrecer.class);
        startActivity(i);
        overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
    }

    public void goBusqueda(){
        Intent i = new Intent(getApplicationContext(),V_Search.class);
        startActivity(i);
        overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
    }

    public void goCuenta(){
        Intent i = new Intent(getApplicationContext(),V_Account.class);
        startActivity(i);
        overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
    }

    /**
     * Binds every view field and wires the touch handlers. It must run after setContentView,
     * because findViewById searches the v_descubre layout.
     */
    private void init(){
        relbarra=(RelativeLayout)findViewById(R.id.relbarra);
        relbarrainf=(RelativeLayout)findViewById(R.id.relbarrainf);
        relbarrainf2=(RelativeLayout)findViewById(R.id.relbarrainf2);

        ttitulo=(TextView)findViewById(R.id.ttitulo);

        tmadrid=(TextView)findViewById(R.id.tmadrid);
        // Tab handlers act on ACTION_UP and return true. Consuming ACTION_DOWN is what keeps the
        // later ACTION_UP coming to this listener. Each tap reloads data, even when the tapped tab
        // is already selected.
        tmadrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP){
                    id_container = 1;
                    actualizaContainer();
                }
                return true;
            }
        });
        tbarcelona=(TextView)findViewById(R.id.tbarcelona);
        tbarcelona.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP){
                    id_container = 2;
                    actualizaContainer();
                }
                return true;
            }
        });
        tvalencia=(TextView)findViewById(R.id.tvalencia);
        tvalencia.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP){
                    id_container = 3;
                    actualizaContainer();
                }
                return true;
            }
        });
        tlugares=(TextView)findViewById(R.id.tlugares);
        tverlugares=(TextView)findViewById(R.id.tverlugares);
        // tverlugares and tverplanes open the full lists on release and carry the current
        // id_container.
        tverlugares.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP){
                    goLugares();
                }
                return true;
            }
        });
        hslugares=(HorizontalScrollView)findViewById(R.id.hslugares);
        innerLayLugares=(LinearLayout)findViewById(R.id.innerLayLugares);
        tplanes=(TextView)findViewById(R.id.tplanes);
        tverplanes=(TextView)findViewById(R.id.tverplanes);
        tverplanes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP){
                    goPlanes();
                }
                return true;
            }
        });
        hsplanes=(HorizontalScrollView)findViewById(R.id.hsplanes);
        innerLayPlanes=(LinearLayout)findViewById(R.id.innerLayPlanes);

        batras=(Button)findViewById(R.id.batras);
        // Bar handlers act on ACTION_DOWN and return false. Navigation therefore happens at first
        // touch, and the button's own touch handling still receives the event.
        batras.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    finish();
                    overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);

                }
                return false;
            }
        });
        bbusca=(Button)findViewById(R.id.bbusca);
        bbusca.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    goBusqueda();
                }
                return false;
            }
        });
        tbusca=(TextView)findViewById(R.id.tbusca);

        bpublica=(Button)findViewById(R.id.bpublica);
        bpublica.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    goOfrecer();
                }
                return false;
            }
        });
        tpublica=(TextView)findViewById(R.id.tpublica);

        // bdescubre and tbdescubre get no touch handler; adjust only restyles them with the _on
        // icon and the #f63440 text colour.
        bdescubre=(Button)findViewById(R.id.bdescubre);
        tbdescubre=(TextView)findViewById(R.id.tbdescubre);

        bcuenta=(Button)findViewById(R.id.bcuenta);
        bcuenta.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    goCuenta();
                }
                return false;
            }
        });
        tcuenta=(TextView)findViewById(R.id.tcuenta);

    }

    /**
     * Sizes and styles every view from myWidth and myHeight, with text sizes in COMPLEX_UNIT_PX so
     * they follow the pixel size of the screen. Integer division truncates each fraction: on a
     * 1080x1920 screen the top bar is 1080x160 and the back button is 108x108 with a 19 px top
     * margin.
     */
    private void adjust(){
        Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Black.ttf");
        Typeface type3 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Light.ttf");
        Typeface type7 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth,myHeight/12);
        relbarra.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
        params.topMargin=myHeight/100;

        batras.setLayoutParams(params);

        // Copying the existing params keeps the width and height from the XML layout while adding
        // rules and margins; the same pattern is used for each text view below.
        params = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin=myHeight/50;
        ttitulo.setLayoutParams(params);
        ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*6/100);
        ttitulo.setTypeface(type1);

        // relbarrainf holds the three tabs and sits below relbarra; 1920/10 makes it 192 px tall
        // on a 1920 px screen. The tabs are chained with RIGHT_OF, so each later tab depends on
        // the previous tab's id.
        params = new RelativeLayout.LayoutParams(myWidth,myHeight/10);
        params.addRule(RelativeLayout.BELOW,relbarra.getId());
        relbarrainf.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(tmadrid.getLayoutParams());
        params.leftMargin=myWidth/25;
        params.topMargin=myHeight/30;
        tmadrid.setLayoutParams(params);
        tmadrid.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tmadrid.setTypeface(type1);

        params = new RelativeLayout.LayoutParams(tbarcelona.getLayoutParams());
        params.addRule(RelativeLayout.RIGHT_OF,tmadrid.getId());
        params.leftMargin=myWidth/35;
        params.topMargin=myHeight/30;
        tbarcelona.setLayoutParams(params);
        tbarcelona.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tbarcelona.setTypeface(type1);

        params = new RelativeLayout.LayoutParams(tvalencia.getLayoutParams());
        params.addRule(RelativeLayout.RIGHT_OF,tbarcelona.getId());
        params.leftMargin=myWidth/35;
        params.topMargin=myHeight/30;
        tvalencia.setLayoutParams(params);
        tvalencia.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tvalencia.setTypeface(type1);

        // The bottom bar is a tenth plus a fiftieth of the height, 192+38=230 px for 1920, and is
        // pinned to the parent bottom.
        params = new RelativeLayout.LayoutParams(myWidth,myHeight/10+myHeight/50);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relbarrainf2.setLayoutParams(params);

        // Each bar button is a square of myWidth/6-myWidth/50, 180-21=159 px at 1080 wide, with a
        // top margin of myHeight/110, 17 px at 1920. The labels use a top margin of
        // myHeight/12-myHeight/350, 160-5=155 px.
        params = new RelativeLayout.LayoutParams(myWidth/6-myWidth/50,myWidth/6-myWidth/50);
        params.leftMargin=myWidth/14;
        params.topMargin=myHeight/110;
        bbusca.setLayoutParams(params);

        // tbusca is myWidth/4-myWidth/15 wide, 270-72=198 px at 1080. The other three labels
        // subtract myWidth/11 instead, giving 270-98=172 px. All label heights stay as in the XML.
        params = new RelativeLayout.LayoutParams(myWidth/4-myWidth/15,tbusca.getLayoutParams().height);
        params.topMargin=myHeight/12-myHeight/350;
        params.leftMargin=myWidth/19;
        tbusca.setLayoutParams(params);
        tbusca.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*3/110);
        tbusca.setTypeface(type7);
        tbusca.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);


        // Buttons chain left to right with RIGHT_OF: bpublica after bbusca, bdescubre after
        // bpublica and bcuenta after bdescubre. Each label anchors to the same neighbour as its
        // button, so a reorder has to change both.
        params = new RelativeLayout.LayoutParams(myWidth/6-myWidth/50,myWidth/6-myWidth/50);
        params.addRule(RelativeLayout.RIGHT_OF,bbusca.getId());
        params.leftMargin=myWidth/12;
        params.topMargin=myHeight/110;
        bpublica.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth/4-myWidth/11,tpublica.getLayoutParams().height);
        params.addRule(RelativeLayout.RIGHT_OF,bbusca.getId());
        params.leftMargin=myWidth/14+myWidth/200;
        params.topMargin=myHeight/12-myHeight/350;
        tpublica.setLayoutParams(params);
        tpublica.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*3/110);
        tpublica.setTypeface(type7);
        tpublica.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);


        params = new RelativeLayout.LayoutParams(myWidth/6-myWidth/50,myWidth/6-myWidth/50);
        params.addRule(RelativeLayout.RIGHT_OF,bpublica.getId());
        params.leftMargin=myWidth/12;
        params.topMargin=myHeight/110;
        bdescubre.setLayoutParams(params);
        bdescubre.setBackgroundResource(R.drawable.icon_descubre_on);

        params = new RelativeLayout.LayoutParams(myWidth/4-myWidth/11,tbdescubre.getLayoutParams().height);
        params.addRule(RelativeLayout.RIGHT_OF,bpublica.getId());
        params.leftMargin=myWidth/13;
        params.topMargin=myHeight/12-myHeight/350;
        tbdescubre.setLayoutParams(params);
        tbdescubre.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*3/110);
        tbdescubre.setTypeface(type7);
        tbdescubre.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        tbdescubre.setTextColor(Color.parseColor("#f63440"));


        params = new RelativeLayout.LayoutParams(myWidth/6-myWidth/50,myWidth/6-myWidth/50);
        params.addRule(RelativeLayout.RIGHT_OF,bdescubre.getId());
        params.leftMargin=myWidth/12;
        params.topMargin=myHeight/110;
        bcuenta.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth/4-myWidth/11,tcuenta.getLayoutParams().height);
        params.addRule(RelativeLayout.RIGHT_OF,bdescubre.getId());
        params.leftMargin=myWidth/13;
        params.topMargin=myHeight/12-myHeight/350;
        tcuenta.setLayoutParams(params);
        tcuenta.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*3/110);
        tcuenta.setTypeface(type7);
        tcuenta.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

        // The plans heading sits first below the tabs, and the places heading below hsplanes.
        // tverplanes and tverlugares start three quarters across, at myWidth-myWidth/4, which is
        // 810 px at 1080.
        params = new RelativeLayout.LayoutParams(tplanes.getLayoutParams());
        params.addRule(RelativeLayout.BELOW,relbarrainf.getId());
        params.topMargin=myHeight/40;
        params.leftMargin=myWidth/25;
        tplanes.setLayoutParams(params);
        tplanes.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        tplanes.setTypeface(type1);

        params = new RelativeLayout.LayoutParams(tverplanes.getLayoutParams());
        params.addRule(RelativeLayout.BELOW,relbarrainf.getId());
        params.leftMargin=myWidth-myWidth/4;
        params.topMargin=myHeight/40;
        tverplanes.setLayoutParams(params);
        tverplanes.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tverplanes.setTypeface(type3);

        // The strip height myHeight/3-myHeight/15 matches the card height used in the insert
        // methods: 640-128=512 px at 1920 high.
        params = new RelativeLayout.LayoutParams(myWidth,myHeight/3-myHeight/15);
        params.addRule(RelativeLayout.BELOW,tplanes.getId());
        params.topMargin=myHeight/50;
        hsplanes.setLayoutParams(params);
        // Six cards with fixed text, an empty image URL, type 0 and an empty id are added here.
        // The empty URL makes each one show ejemplo_piso with the restaurant icon, and tapping one
        // stores an empty plan_id. actualizaElementosPlanes removes them all on the first
        // successful reply.
        for (int i=0;i<6;i++){
            insertaElemPlanes("Viernes noche", "5 lugares", "", 0, "");
        }

        params = new RelativeLayout.LayoutParams(tlugares.getLayoutParams());
        params.addRule(RelativeLayout.BELOW,hsplanes.getId());
        params.topMargin=myHeight/50;
        params.leftMargin=myWidth/25;
        tlugares.setLayoutParams(params);
        tlugares.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        tlugares.setTypeface(type1);

        params = new RelativeLayout.LayoutParams(tverlugares.getLayoutParams());
        params.addRule(RelativeLayout.BELOW,hsplanes.getId() );
        params.leftMargin=myWidth-myWidth/4;
        params.topMargin=myHeight/50;
        tverlugares.setLayoutParams(params);
        tverlugares.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tverlugares.setTypeface(type3);

        params = new RelativeLayout.LayoutParams(myWidth,myHeight/3-myHeight/15);
        params.addRule(RelativeLayout.BELOW,tlugares.getId());
        params.topMargin=myHeight/50;
        hslugares.setLayoutParams(params);

        // The same fixed set for the places strip, cleared by actualizaElementosLugares.
        for (int i=0;i<6;i++){
            insertaElemLugares("Viernes noche", "5 lugares", "", 0, "");
        }

    }
    /**
     * Appends one plan card to innerLayPlanes as two children: a white spacer myWidth/30 wide,
     * then the card. Repeated calls add cards in call order. Nothing is removed here, so callers
     * clear the strip first. Both fonts are loaded from assets again on each call.
     */
    public void insertaElemPlanes(String nombre ,String descripcion,String url_ima,int tipo_plan,final String id){
        Typeface type5 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueBd.ttf");
        Typeface type2 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");

        final LinearLayout lespacio = new LinearLayout(getApplicationContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth/30,myHeight/3-myHeight/15);
        lespacio.setLayoutParams(params);
        lespacio.setBackgroundColor(Color.WHITE);
        innerLayPlanes.addView(lespacio);

        final LinearLayout lLayour = new LinearLayout(getApplicationContext());
        // The card is myWidth/4+myWidth/30 wide, 270+36=306 px at 1080, and has the same 512 px
        // height as the strip at 1920.
        params = new RelativeLayout.LayoutParams(myWidth/4+myWidth/30,myHeight/3-myHeight/15);
        lLayour.setLayoutParams(params);

        final RelativeLayout rLayour = new RelativeLayout(getApplicationContext());
        params = new RelativeLayout.LayoutParams(myWidth/4+myWidth/30,myHeight/3-myHeight/15);
        rLayour.setLayoutParams(params);

        ImageView ima = new ImageView(getApplicationContext());
        // Only the image has a touch handler, so the icon and text below it do not open the plan.
        // The id is captured from the final parameter.
        ima.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP){
                    goPlan(id);
                }
                return true;
            }
        });
        // Only the later CENTER_CROP call takes effect, so the image fills its area and any
        // overflow is cropped.
        ima.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image height leaves myHeight/11 for the icon and text: 512-174=338 px at 1920.
        params = new RelativeLayout.LayoutParams(myWidth/4+myWidth/30,myHeight/3-myHeight/15-myHeight/11);
        ima.setLayoutParams(params);
        ima.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An empty url_ima shows the bundled ejemplo_piso drawable; otherwise Picasso shows
        // place_carga until the download completes. A null url_ima would throw here, which is why
        // callers pass an empty string.
        if (!url_ima.equals("")) {
            Picasso.with(this).load(url_ima).placeholder(R.drawable.place_carga).into(ima);
        } else {
            ima.setImageResource(R.drawable.ejemplo_piso);
        }

        rLayour.addView(ima);

        ImageView itipo = new ImageView(getApplicationContext());
        params = new RelativeLayout.LayoutParams(myWidth/15,myWidth/15);
        // The icon and the name share the top margin myHeight/5+myHeight/130-myHeight/105, which
        // is 384+14-18=380 px at 1920 and so lies below the 338 px image. The name is shifted
        // right by myWidth/15, the icon's width, so the two sit side by side.
        params.topMargin=myHeight/5+myHeight/130-myHeight/105;
        itipo.setLayoutParams(params);
        // tipo_plan 0 to 4 picks an icon; any other value leaves the icon view empty.
        if (tipo_plan==0){
            itipo.setBackgroundResource(R.drawable.icon_restaurante_off);
        }else if (tipo_plan==1){
            itipo.setBackgroundResource(R.drawable.icon_club_off);
        }else if (tipo_plan==2) {
            itipo.setBackgroundResource(R.drawable.icon_cultura_off);
        }else if (tipo_plan==3) {
            itipo.setBackgroundResource(R.drawable.icon_shop_off);
        }else if (tipo_plan==4) {
            itipo.setBackgroundResource(R.drawable.icon_gym_off);
        }
        rLayour.addView(itipo);

        TextView tdet = new TextView(getApplicationContext());
        tdet.setText(nombre);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(myWidth/3,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.topMargin=myHeight/5+myHeight/130-myHeight/105;
        params2.leftMargin=myWidth/15;
        tdet.setLayoutParams(params2);
        tdet.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 3 / 100);
        tdet.setTypeface(type5);
        tdet.setTextColor(Color.BLACK);
        // setLines(1) fixes each label to one line, so a long name cannot push the description
        // down.
        tdet.setLines(1);
        rLayour.addView(tdet);

        TextView tdet2 = new TextView(getApplicationContext());
        tdet2.setText(descripcion);
        params2 = new RelativeLayout.LayoutParams(myWidth/3,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The description sits myHeight/65-myHeight/200 lower than the name: 384+14+29-9=418 px at
        // 1920, 38 px under the name.
        params2.topMargin=myHeight/5+myHeight/130+myHeight/65-myHeight/200;
        params2.leftMargin=myWidth/15;
        tdet2.setLayoutParams(params2);
        tdet2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 3 / 110);
        tdet2.setTypeface(type2);
        tdet2.setTextColor(Color.BLACK);
        tdet2.setLines(1);
        rLayour.addView(tdet2);

        lLayour.addView(rLayour);
        innerLayPlanes.addView(lLayour);


    }

    /**
     * Builds a place card into innerLayLugares exactly as insertaElemPlanes builds a plan card,
     * except that a tap calls goLugar. Any change to card geometry must be made in both methods to
     * keep the strips aligned.
     */
    public void insertaElemLugares(String nombre ,String descripcion,String url_ima,int tipo_plan,final String id){
        Typeface type5 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueBd.ttf");
        Typeface type2 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");

        final LinearLayout lespacio = new LinearLayout(getApplicationContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth/30,myHeight/3-myHeight/15);
        lespacio.setLayoutParams(params);
        lespacio.setBackgroundColor(Color.WHITE);
        innerLayLugares.addView(lespacio);

        final LinearLayout lLayour = new LinearLayout(getApplicationContext());
        params = new RelativeLayout.LayoutParams(myWidth/4+myWidth/30,myHeight/3-myHeight/15);
        lLayour.setLayoutParams(params);

        final RelativeLayout rLayour = new RelativeLayout(getApplicationContext());
        params = new RelativeLayout.LayoutParams(myWidth/4+myWidth/30,myHeight/3-myHeight/15);
        rLayour.setLayoutParams(params);

        ImageView ima = new ImageView(getApplicationContext());
        ima.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP){
                    goLugar(id);
                }
                return true;
            }
        });
        ima.setScaleType(ImageView.ScaleType.FIT_XY);
        params = new RelativeLayout.LayoutParams(myWidth/4+myWidth/30,myHeight/3-myHeight/15-myHeight/11);
        ima.setLayoutParams(params);
        ima.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!url_ima.equals("")) {
            Picasso.with(this).load(url_ima).placeholder(R.drawable.place_carga).into(ima);
        } else {
            ima.setImageResource(R.drawable.ejemplo_piso);
        }

        rLayour.addView(ima);

        ImageView itipo = new ImageView(getApplicationContext());
        params = new RelativeLayout.LayoutParams(myWidth/15,myWidth/15);
        params.topMargin=myHeight/5+myHeight/130-myHeight/105;
        itipo.setLayoutParams(params);
        if (tipo_plan==0){
            itipo.setBackgroundResource(R.drawable.icon_restaurante_off);
        }else if (tipo_plan==1){
            itipo.setBackgroundResource(R.drawable.icon_club_off);
        }else if (tipo_plan==2) {
            itipo.setBackgroundResource(R.drawable.icon_cultura_off);
        }else if (tipo_plan==3) {
            itipo.setBackgroundResource(R.drawable.icon_shop_off);
        }else if (tipo_plan==4) {
            itipo.setBackgroundResource(R.drawable.icon_gym_off);
        }
        rLayour.addView(itipo);

        TextView tdet = new TextView(getApplicationContext());
        tdet.setText(nombre);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(myWidth/3,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.topMargin=myHeight/5+myHeight/130-myHeight/105;
        params2.leftMargin=myWidth/15;
        tdet.setLayoutParams(params2);
        tdet.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 3 / 100);
        tdet.setTypeface(type5);
        tdet.setTextColor(Color.BLACK);
        tdet.setLines(1);
        rLayour.addView(tdet);

        TextView tdet2 = new TextView(getApplicationContext());
        tdet2.setText(descripcion);
        params2 = new RelativeLayout.LayoutParams(myWidth/3,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.topMargin=myHeight/5+myHeight/130+myHeight/65-myHeight/200;
        params2.leftMargin=myWidth/15;
        tdet2.setLayoutParams(params2);
        tdet2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 3 / 110);
        tdet2.setTypeface(type2);
        tdet2.setTextColor(Color.BLACK);
        tdet2.setLines(1);
        rLayour.addView(tdet2);

        lLayour.addView(rLayour);
        innerLayLugares.addView(lLayour);


    }
    /**
     * Rebuilds the plans strip from the reply. The strip is cleared first, then one card is added
     * per array element in array order; an empty array leaves the strip empty.
     */
    public void actualizaElementosPlanes(JsonArray planes){

        innerLayPlanes.removeAllViews();
        for (int i = 0; i < planes.size(); i++) {
            JsonObject aux = planes.get(i).getAsJsonObject();

            String desc = "Sin nombre";
            // A JSON null name prints as the text null, which is caught here and replaced with Sin
            // nombre. The key must still exist: get() returns Java null for a missing key, and
            // toString() would then throw.
            if (!aux.get("name").toString().equals("null")) {
                desc = aux.get("name").getAsString();
            }

            // The photos and sitios arrays must be present on every element. Only the first
            // photo's url is used, with spaces encoded as %20 and ñ replaced by n, so a url
            // containing "a b" becomes "a%20b".
            JsonArray arr_photos = aux.getAsJsonArray("photos");
            String url_photo = "";
            if (arr_photos.size() > 0) {
                url_photo = arr_photos.get(0).getAsJsonObject().get("url").getAsString();
                url_photo = url_photo.replace(" ", "%20");
                url_photo = url_photo.replace("ñ", "n");
            }
            // The card's second line is the number of entries in sitios: three entries give "3
            // lugares", and an empty array gives "0 lugares", the same as the default.
            JsonArray arr_sitios = aux.getAsJsonArray("sitios");
            String sitios = "0";
            if (arr_sitios.size() > 0) {
                sitios = arr_sitios.size()+"";
            }
            // type must parse as an integer for Integer.valueOf, or a NumberFormatException ends
            // the rebuild with the strip partly filled. id comes from toString(), the JSON text of
            // the value, so a number 42 becomes 42 while a string value keeps its quotes.
            String tipo_plan = aux.get("type").getAsString();
            String id = aux.get("id").toString();
            insertaElemPlanes(desc, sitios+" lugares", url_photo,Integer.valueOf(tipo_plan),id);

        }

    }
    /**
     * Rebuilds the places strip like actualizaElementosPlanes. The difference is that the second
     * line is the address, "Sin dirección" when it is JSON null, and no sitios array is read.
     */
    public void actualizaElementosLugares(JsonArray lugares){
        innerLayLugares.removeAllViews();
        for (int i = 0; i < lugares.size(); i++) {
            JsonObject aux = lugares.get(i).getAsJsonObject();

            String desc = "Sin nombre";
            if (!aux.get("name").toString().equals("null")) {
                desc = aux.get("name").getAsString();
            }

            String desc2 = "Sin dirección";
            if (!aux.get("address").toString().equals("null")) {
                desc2 = aux.get("address").getAsString();
            }

            JsonArray arr_photos = aux.getAsJsonArray("photos");
            String url_photo = "";
            if (arr_photos.size() > 0) {
                url_photo = arr_photos.get(0).getAsJsonObject().get("url").getAsString();
                url_photo = url_photo.replace(" ", "%20");
                url_photo = url_photo.replace("ñ", "n");
            }

            String tipo_plan = aux.get("type").getAsString();
            String id = aux.get("id").toString();
            insertaElemLugares(desc, desc2, url_photo,Integer.valueOf(tipo_plan),id);

        }

    }

    /**
     * Sends the request with an empty parameter map and the stored token, which is empty when none
     * is saved. The full URL is the host resource followed by the endpoint built in
     * actualizaContainer.
     */
    public void peticionDescubre(final String endpoint){

        // Offline, the toast is shown and the loading dialog is closed; the stored login is kept.
        if (!Util.isOnline(this)) {
            Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();

            mProgressDialog.dismiss();
        }else {

            HashMap<String, String> data = new HashMap<String, String>();

            PeticionDescubre peticion = new PeticionDescubre(data,this,CommonSingleton.getInstance().pref.getString("token", ""));
            peticion.execute(getString(R.string.host)+endpoint);

        }

    }
    /**
     * Dismisses the loading dialog first, so the screen is freed on every path, failures included.
     * A reply counts only when error is false and result is non-empty; otherwise the generic
     * "Imposible conectar" message is shown.
     */
    public void respuestaDescubre(final String result,final boolean error,final int error_code) {
        mProgressDialog.dismiss();
        if (!error && result != null && !"".equals(result)) {
            // Only 200 and 201 update the strips, and the body must then be a JSON object with
            // "planes" and "sitios" arrays. Codes other than 200, 201, 401 and 500 show a message.
            if (error_code == 200 || error_code == 201) {

                // serializeNulls only affects output. Parsing into a JsonElement keeps JSON nulls
                // as JsonNull, which the name and address checks rely on.
                Gson gson = new GsonBuilder()
                        .serializeNulls()
                        .create();
                JsonElement object = gson.fromJson(result,JsonElement.class);
                final JsonObject jsonObjt = object.getAsJsonObject();

                JsonArray planes = jsonObjt.getAsJsonArray("planes");
                actualizaElementosPlanes(planes);

                // The places come from the key sitios, the same key each plan uses for its own
                // list of places.
                JsonArray sitios = jsonObjt.getAsJsonArray("sitios");
                actualizaElementosLugares(sitios);

            }else if (error_code == 500) {

                // On 500, Util.textoError turns the body into a message, and the strips keep their
                // current cards.
                Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();

            }else if (error_code == 401) {

                // A 401 shows the expiry message, then credencialesInvalidos clears the session
                // and leaves this screen.
                Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
                credencialesInvalidos();
            }else {
                Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
            }
        }else {
            Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Resets the stored session: registered stays true, logged becomes false, and the token and
     * profile strings are emptied, so any later request sends an empty token. commit() writes
     * these values before the login screen starts.
     */
    public void credencialesInvalidos(){
        SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
        editor.putBoolean("registered", true);
        editor.putBoolean("logged", false);
        editor.putString("token", "");
        editor.putString("name", "");
        editor.putString("email", "");
        editor.putString("phone_number", "");
        editor.putString("postal_code", "");
        editor.putString("surname", "");
        editor.commit();

        Intent i = new Intent(getApplicationContext(), V_Login.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so back from
        // V_Login cannot return here; finish() also ends this activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
        finish();
    }
}
