/*
 * Builds and runs the account menu screen: a top bar with a back button and title, a greeting with
 * the stored user name, six menu rows (profile, notifications, share, about, contact, log out),
 * and a bottom tab bar with the account tab marked as current. onCreate fixes the order of work:
 * it reads the screen size from CommonSingleton, inflates the layout, then init looks up views and
 * attaches touch listeners, and adjust sizes and positions everything as fractions of that size.
 * Touch listeners call the go* methods, which start other activities with a fade transition.
 * goCerrar alone changes stored state: it clears the session in the shared preferences and
 * restarts at the login screen.
 */
package ui;

import anal.AnalyticsApplication;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.solbemex.and.R;

import util.CommonSingleton;

/**
 * Account menu activity; all layout is computed in code from the screen size, so the XML layout
 * supplies only views and their IDs.
 */
public class V_Account extends Activity{

	
	/**
	 * relbarra is the top bar and relbarrainf2 the bottom tab bar; adjust sizes both and positions
	 * other views against relbarra's ID.
	 */
	RelativeLayout relbarra, relbarrainf2;
    TextView ttitulo, thola, tperfil, tnotifica, tcomparte, tnosotros, tcontacta, tcerrar, tbusca, tpublica, tbdescubre, tcuenta;
    ImageView iperfil, inotifica, icomparte, inosotros, icontacta, icerrar;
    Button batras, bbusca, bpublica, bdescubre, bcuenta;
    /**
     * Transparent touch strips, one per menu row; adjust sizes each to span the row so a tap
     * anywhere on it triggers that row's action.
     */
    View sperfil, snotifica, scomparte, snosotros, scontacta, scerrar;
    /**
     * Divider lines above and below the six rows; each row is placed below one divider and the
     * next divider below that row's label, which chains the rows down the screen.
     */
    View linea1, linea2, linea3, linea4, linea5, linea6, linea7;

    /**
     * Screen size in pixels, copied from CommonSingleton in onCreate; every size and margin in
     * adjust is derived from these two values, so if they are still 0 every view collapses to zero
     * size.
     */
    private int myHeight, myWidth;
	
	AnalyticsApplication application1;

	@Override
	public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Read before adjust runs, since adjust divides these values to get every dimension.
        myHeight=CommonSingleton.getInstance().myHeight;
        myWidth=CommonSingleton.getInstance().myWidth;
        
        setContentView(R.layout.v_account);

        application1 = (AnalyticsApplication) getApplication(); 
        // The tracker's return value is not kept; the call is made only for what it does inside
        // the application object.
        application1.getDefaultTracker();
       
        // init must come before adjust, because adjust reads the view fields that init fills and
        // would throw NullPointerException on them otherwise.
        init();
        adjust();

        ttitulo.setText("Cuenta");
        // This runs after adjust, which set the greeting to a plain placeholder, so this line
        // wins. With no stored name the default "" yields the greeting with an empty slot before
        // the exclamation mark.
        thola.setText("¡Hola " + CommonSingleton.getInstance().pref.getString("name", "") + "!");
        
	}
	
    /**
     * Only calls super, so the greeting is not refreshed here; a name changed on another screen
     * shows up only when this activity is created again.
     */
    @Override
    protected void onResume(){
    	super.onResume();
    }
    
    /**
     * Handles hardware keys on release: returning true marks the key as handled, returning false
     * lets the system handle it.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event){

        // Menu key returns false so it is passed on to the default handling instead of being
        // consumed.
        if(keyCode == KeyEvent.KEYCODE_MENU){
            return false;
        }
        if(keyCode == KeyEvent.KEYCODE_BACK) {
	        finish();
	        overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
        }
        // Every other key, including back after it has closed the screen, is reported as handled.
        return true;
    }
    
    private void init(){
		relbarra = (RelativeLayout) findViewById(R.id.relbarra);
		relbarrainf2 = (RelativeLayout) findViewById(R.id.relbarrainf2);
		
		ttitulo = (TextView) findViewById(R.id.ttitulo);
		thola = (TextView) findViewById(R.id.thola);

		tperfil = (TextView) findViewById(R.id.tperfil);
		tnotifica = (TextView) findViewById(R.id.tnotifica);
		tcomparte = (TextView) findViewById(R.id.tcomparte);
		
		tnosotros = (TextView) findViewById(R.id.tnosotros);
		tcontacta = (TextView) findViewById(R.id.tcontacta);
		tcerrar = (TextView) findViewById(R.id.tcerrar);
		
		iperfil =(ImageView) findViewById(R.id.iperfil);
		inotifica  =(ImageView) findViewById(R.id.inotifica);
		icomparte =(ImageView) findViewById(R.id.icomparte);
		
		inosotros =(ImageView) findViewById(R.id.inosotros);
		icontacta =(ImageView) findViewById(R.id.icontacta);
		icerrar  =(ImageView) findViewById(R.id.icerrar);

		
		batras = (Button) findViewById(R.id.batras);
		// Back button acts on ACTION_DOWN, so the screen closes as soon as the finger touches it
		// rather than on release.
		batras.setOnTouchListener(new View.OnTouchListener() {
    	    public boolean onTouch(View v, MotionEvent event) 
    	    {
    	        if (event.getAction()==MotionEvent.ACTION_DOWN){
    	        	finish();
    	        	overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
    	        }
    	        // Returning false leaves the event unconsumed, so the button still gets its normal
    	        // touch handling, such as the pressed state.
    	        return false;
    	    }
    	});
		
		linea1 = findViewById(R.id.linea1);
		linea2 = findViewById(R.id.linea2);
		linea3 = findViewById(R.id.linea3);
		linea4 = findViewById(R.id.linea4);
		linea5 = findViewById(R.id.linea5);
		linea6 = findViewById(R.id.linea6);
		linea7 = findViewById(R.id.linea7);
		
		sperfil = findViewById(R.id.sperfil);
		// Menu rows fire on ACTION_UP, so the action happens on release. Returning true for every
		// event, ACTION_DOWN included, is required: a view that does not consume ACTION_DOWN is
		// not sent the later ACTION_UP, and the row would never react.
		sperfil.setOnTouchListener(new View.OnTouchListener() {
    	    public boolean onTouch(View v, MotionEvent event) 
    	    {
    	        if (event.getAction()==MotionEvent.ACTION_UP){
    	        	goPerfil();
    	        }
    	        return true;
    	    }
    	});
		
		snotifica = findViewById(R.id.snotifica);
		snotifica.setOnTouchListener(new View.OnTouchListener() {
    	    public boolean onTouch(View v, MotionEvent event) 
    	    {
    	        if (event.getAction()==MotionEvent.ACTION_UP){
    	        	goNotifica();
    	        }
    	        return true;
    	    }
    	});
		
		scomparte = findViewById(R.id.scomparte);
		scomparte.setOnTouchListener(new View.OnTouchListener() {
    	    public boolean onTouch(View v, MotionEvent event) 
    	    {
    	        if (event.getAction()==MotionEvent.ACTION_UP){
    	        	goComparte();
    	        }
    	        return true;
    	    }
    	});
		
		snosotros = findViewById(R.id.snosotros);
		snosotros.setOnTouchListener(new View.OnTouchListener() {
    	    public boolean onTouch(View v, MotionEvent event) 
    	    {
    	        if (event.getAction()==MotionEvent.ACTION_UP){
    	        	goNosotros();
    	        }
    	        return true;
    	    }
    	});
		 
		scontacta = findViewById(R.id.scontacta);
		scontacta.setOnTouchListener(new View.OnTouchListener() {
    	    public boolean onTouch(View v, MotionEvent event) 
    	    {
    	        if (event.getAction()==MotionEvent.ACTION_UP){
    	        	goContacta();
    	        }
    	        return true;
    	    }
    	});
		
		scerrar = findViewById(R.id.scerrar);
		scerrar.setOnTouchListener(new View.OnTouchListener() {
    	    public boolean onTouch(View v, MotionEvent event) 
    	    {
    	        if (event.getAction()==MotionEvent.ACTION_UP){
    	        	goCerrar();
    	        }
    	        return true;
    	    }
    	});
		
		// Bottom tab buttons, like the back button, navigate on ACTION_DOWN and return false,
		// unlike the menu rows which wait for release.
		bbusca = (Button) findViewById(R.id.bbusca);
		bbusca.setOnTouchListener(new View.OnTouchListener() {
    	    public boolean onTouch(View v, MotionEvent event) 
    	    {
    	        if (event.getAction()==MotionEvent.ACTION_DOWN){
    	            goBusqueda();
    	        }
    	        return false;
    	    }
    	});
		tbusca = (TextView) findViewById(R.id.tbusca);
		
		bpublica = (Button) findViewById(R.id.bpublica);
		bpublica.setOnTouchListener(new View.OnTouchListener() {
    	    public boolean onTouch(View v, MotionEvent event) 
    	    {
    	        if (event.getAction()==MotionEvent.ACTION_DOWN){
    	        	goOfrecer();
    	        }
    	        return false;
    	    }
    	});
		tpublica = (TextView) findViewById(R.id.tpublica);
		
		bdescubre = (Button) findViewById(R.id.bdescubre);
		bdescubre.setOnTouchListener(new View.OnTouchListener() {
    	    public boolean onTouch(View v, MotionEvent event) 
    	    {
    	        if (event.getAction()==MotionEvent.ACTION_DOWN){
    	        	// The bottom bar always opens the discover screen with container 1.
    	        	goDescubre(1);
    	        }
    	        return false;
    	    }
    	});
		tbdescubre = (TextView) findViewById(R.id.tbdescubre);
		
		// No listener is attached to the account tab, so tapping the tab for the current screen
		// does nothing.
		bcuenta = (Button) findViewById(R.id.bcuenta);
		
		tcuenta = (TextView) findViewById(R.id.tcuenta);

    }
	
    @SuppressWarnings("deprecation")
	private void adjust(){
        // Fonts load from the app's assets folder; createFromAsset throws if a file is missing,
        // which would stop onCreate.
        Typeface type1 = Typeface.createFromAsset(this.getAssets(), "fonts/Raleway-Black.ttf");
        Typeface type2= Typeface.createFromAsset(this.getAssets(), "fonts/HelveticaNeue-Light.ttf");

        Typeface type4 = Typeface.createFromAsset(this.getAssets(), "fonts/HelveticaNeueMed.ttf");
        // type4 and type7 load the same file; type4 is used for menu labels and type7 for bottom
        // bar labels.
        Typeface type7 = Typeface.createFromAsset(this.getAssets(), "fonts/HelveticaNeueMed.ttf");

        // Top bar is full width and one twelfth of the height; for a 1080x1920 screen that is
        // 1080x160 pixels.
        RelativeLayout.LayoutParams relh = new RelativeLayout.LayoutParams(myWidth,
        		myHeight/12);
        relbarra.setLayoutParams( relh );
        
        // Back button is a square one tenth of the width; at 1080x1920 that is 108x108 with a top
        // margin of 1920/100 = 19.
        RelativeLayout.LayoutParams batr = new RelativeLayout.LayoutParams(myWidth/10,
        		myWidth/10);
        batr.topMargin=myHeight/100;
        batras.setLayoutParams( batr );
        
        // Copying the inflated params keeps the width and height from the XML, and only the rules
        // and margins set here change.
        RelativeLayout.LayoutParams paramtit = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams() );
        paramtit.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        paramtit.topMargin=myHeight/50;
        ttitulo.setLayoutParams(paramtit);
        // Text sizes are given in raw pixels so they scale with the screen width; 1080*6/100 gives
        // 64 px for the title.
        ttitulo.setTextSize( TypedValue.COMPLEX_UNIT_PX, myWidth*6/100 );
        ttitulo.setTypeface(type1);
        
		// Bottom bar height is one tenth plus one fiftieth of the height, so 192 + 38 = 230 px at
		// 1920, pinned to the bottom of the parent.
		RelativeLayout.LayoutParams relbarrainf = new RelativeLayout.LayoutParams(myWidth,
				myHeight/10+myHeight/50);
		relbarrainf.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		relbarrainf2.setLayoutParams(relbarrainf);
		
		// Tab icon side is width/6 minus width/50; at 1080 that is 180 - 21 = 159 px, because each
		// integer division truncates.
		RelativeLayout.LayoutParams paramiBus = new RelativeLayout.LayoutParams(myWidth/6-myWidth/50,
				myWidth/6-myWidth/50);
		paramiBus.leftMargin=myWidth/14;
		paramiBus.topMargin=myHeight/110;
		bbusca.setLayoutParams(paramiBus);
		
		RelativeLayout.LayoutParams paramtBus = new RelativeLayout.LayoutParams(myWidth/4-myWidth/15,
				tbusca.getLayoutParams().height);
		paramtBus.topMargin=myHeight/12-myHeight/350;
		paramtBus.leftMargin=myWidth/19;
		tbusca.setLayoutParams(paramtBus);
		// Multiplying before dividing keeps precision: 1080*3/110 = 3240/110 = 29 px, whereas
		// 1080/110*3 would give 9*3 = 27.
		tbusca.setTextSize( TypedValue.COMPLEX_UNIT_PX, myWidth*3/110);
		tbusca.setTypeface(type7);
		tbusca.setGravity(Gravity.CENTER);
		
		RelativeLayout.LayoutParams paramiPub = new RelativeLayout.LayoutParams(myWidth/6-myWidth/50,
				myWidth/6-myWidth/50);
		// Each tab icon is placed RIGHT_OF the previous icon, so the four icons chain left to
		// right; their left margins set the gaps between them.
		paramiPub.addRule(RelativeLayout.RIGHT_OF, bbusca.getId());
		paramiPub.leftMargin=myWidth/12;
		paramiPub.topMargin=myHeight/110;
		bpublica.setLayoutParams(paramiPub);
		
		RelativeLayout.LayoutParams paramtPub = new RelativeLayout.LayoutParams(myWidth/4-myWidth/11,
				tpublica.getLayoutParams().height);
		// Labels are positioned RIGHT_OF the previous icon, not the previous label, with their own
		// left margins to sit roughly under their icon. The label top margin, height/12 minus
		// height/350 (160 - 5 = 155 at 1920), puts them just below the icons.
		paramtPub.addRule(RelativeLayout.RIGHT_OF, bbusca.getId());
		paramtPub.leftMargin=myWidth/14+myWidth/200;
		paramtPub.topMargin=myHeight/12-myHeight/350;
		tpublica.setLayoutParams(paramtPub);
		tpublica.setTextSize( TypedValue.COMPLEX_UNIT_PX, myWidth*3/110);
		tpublica.setTypeface(type7);
		tpublica.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams paramiDes = new RelativeLayout.LayoutParams(myWidth/6-myWidth/50,
				myWidth/6-myWidth/50);
		paramiDes.addRule(RelativeLayout.RIGHT_OF, bpublica.getId());
		paramiDes.leftMargin=myWidth/12;
		paramiDes.topMargin=myHeight/110;
		bdescubre.setLayoutParams(paramiDes);
		
		RelativeLayout.LayoutParams paramtDes = new RelativeLayout.LayoutParams(myWidth/4-myWidth/11,
				tbdescubre.getLayoutParams().height);
		paramtDes.addRule(RelativeLayout.RIGHT_OF, bpublica.getId());
		paramtDes.leftMargin=myWidth/13;
		paramtDes.topMargin=myHeight/12-myHeight/350;
		tbdescubre.setLayoutParams(paramtDes);
		tbdescubre.setTextSize( TypedValue.COMPLEX_UNIT_PX, myWidth*3/110);
		tbdescubre.setTypeface(type7);
		tbdescubre.setGravity(Gravity.CENTER);
		
		RelativeLayout.LayoutParams paramiCuen = new RelativeLayout.LayoutParams(myWidth/6-myWidth/50,
				myWidth/6-myWidth/50);
		paramiCuen.addRule(RelativeLayout.RIGHT_OF, bdescubre.getId());
		paramiCuen.leftMargin=myWidth/12;
		paramiCuen.topMargin=myHeight/110;
		bcuenta.setLayoutParams(paramiCuen);
		// Account tab gets the highlighted icon drawable, and its label below gets the accent
		// color, marking this screen as the current tab.
		bcuenta.setBackgroundResource(R.drawable.icon_cuenta_on);
		
		RelativeLayout.LayoutParams paramtCuen = new RelativeLayout.LayoutParams(myWidth/4-myWidth/11,
				tcuenta.getLayoutParams().height);
		paramtCuen.addRule(RelativeLayout.RIGHT_OF, bdescubre.getId());
		paramtCuen.leftMargin=myWidth/13;
		paramtCuen.topMargin=myHeight/12-myHeight/350;
		tcuenta.setLayoutParams(paramtCuen);
		tcuenta.setTextSize( TypedValue.COMPLEX_UNIT_PX, myWidth*3/110);
		tcuenta.setTypeface(type7);
		tcuenta.setGravity(Gravity.CENTER);
		tcuenta.setTextColor(Color.parseColor("#f63440"));
		
		// Greeting sits below the top bar, one twelfth of the height lower (160 px at 1920),
		// indented by width/15 (72 px at 1080).
		RelativeLayout.LayoutParams paramTHola = new RelativeLayout.LayoutParams(thola.getLayoutParams() );
        paramTHola.addRule(RelativeLayout.BELOW, relbarra.getId());
        paramTHola.topMargin=myHeight/12;
        paramTHola.leftMargin=myWidth/15;
        thola.setLayoutParams(paramTHola);
		thola.setTextSize( TypedValue.COMPLEX_UNIT_PX, myWidth*5/100 );
		thola.setTypeface(type1);
		// Placeholder only; onCreate sets the greeting again with the stored name after adjust
		// returns.
		thola.setText("¡Hola!");
		
		// Dividers are width minus width/12 wide and height/450 tall, centered; at 1080x1920 that
		// is 990x4 px.
		RelativeLayout.LayoutParams paramLinea = new RelativeLayout.LayoutParams(myWidth-myWidth/12, myHeight/450);
		paramLinea.addRule(RelativeLayout.BELOW, thola.getId());
		paramLinea.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		paramLinea.topMargin=myHeight/30;
		linea1.setLayoutParams(paramLinea);
		
		// Row icon is a square of width/11 (98 px at 1080), below the divider with a top margin of
		// height/50 (38 px).
		RelativeLayout.LayoutParams paramIPerf = new RelativeLayout.LayoutParams(myWidth/11,
				myWidth/11);
		paramIPerf.addRule(RelativeLayout.BELOW, linea1.getId());
        paramIPerf.leftMargin=myWidth/15;
        paramIPerf.topMargin=myHeight/50;
        iperfil.setLayoutParams(paramIPerf);
        
        // Label is below the divider and right of the icon, with a larger top margin of height/30
        // (64 px at 1920) than the icon, so it lines up with the icon's middle.
        RelativeLayout.LayoutParams paramTPerf = new RelativeLayout.LayoutParams(tperfil.getLayoutParams() );
        paramTPerf.addRule(RelativeLayout.BELOW, linea1.getId());
        paramTPerf.addRule(RelativeLayout.RIGHT_OF, iperfil.getId());
        paramTPerf.leftMargin=myWidth/20;
        paramTPerf.topMargin=myHeight/30;
        tperfil.setLayoutParams(paramTPerf);
        tperfil.setTextSize( TypedValue.COMPLEX_UNIT_PX, myWidth*4/100 );
        tperfil.setTypeface(type4);
        tperfil.setText("Perfil");
        
        // Touch strip matches the divider width and is height/11 tall (174 px at 1920), starting
        // right below the divider, so it covers the icon and label of this row.
        RelativeLayout.LayoutParams paramSPerf = new RelativeLayout.LayoutParams(myWidth-myWidth/12, myHeight/11);
        paramSPerf.addRule(RelativeLayout.BELOW, linea1.getId());
        paramSPerf.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        sperfil.setLayoutParams(paramSPerf);
        
		// The next divider hangs below this row's label rather than below the strip, so the row
		// pitch comes from the label's position and height.
		RelativeLayout.LayoutParams paramLinea2 = new RelativeLayout.LayoutParams(myWidth-myWidth/12, myHeight/450);
		paramLinea2.addRule(RelativeLayout.BELOW, tperfil.getId());
		paramLinea2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		paramLinea2.topMargin=myHeight/30;
		linea2.setLayoutParams(paramLinea2);
		
		RelativeLayout.LayoutParams paramINot = new RelativeLayout.LayoutParams(myWidth/11,
				myWidth/11);
		paramINot.addRule(RelativeLayout.BELOW, linea2.getId());
        paramINot.leftMargin=myWidth/15;
        paramINot.topMargin=myHeight/50;
        inotifica.setLayoutParams(paramINot);
        
        RelativeLayout.LayoutParams paramTNot = new RelativeLayout.LayoutParams(tnotifica.getLayoutParams() );
        paramTNot.addRule(RelativeLayout.BELOW, linea2.getId());
        paramTNot.addRule(RelativeLayout.RIGHT_OF, inotifica.getId());
        paramTNot.leftMargin=myWidth/20;
        paramTNot.topMargin=myHeight/30;
        tnotifica.setLayoutParams(paramTNot);
        tnotifica.setTextSize( TypedValue.COMPLEX_UNIT_PX, myWidth*4/100 );
        tnotifica.setTypeface(type4);
        tnotifica.setText("Notificaciones");
        
        RelativeLayout.LayoutParams paramSNot = new RelativeLayout.LayoutParams(myWidth-myWidth/12, myHeight/11);
        paramSNot.addRule(RelativeLayout.BELOW, linea2.getId());
        paramSNot.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        snotifica.setLayoutParams(paramSNot);
        
		// Same pattern repeats for each row: divider, icon, label, strip, then the next divider
		// below the label. Adding a row means a new line view, icon, label and strip following
		// this chain.
		RelativeLayout.LayoutParams paramLinea3 = new RelativeLayout.LayoutParams(myWidth-myWidth/12, myHeight/450);
		paramLinea3.addRule(RelativeLayout.BELOW, tnotifica.getId());
		paramLinea3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		paramLinea3.topMargin=myHeight/30;
		linea3.setLayoutParams(paramLinea3);
		
		RelativeLayout.LayoutParams paramICom = new RelativeLayout.LayoutParams(myWidth/11,
				myWidth/11);
		paramICom.addRule(RelativeLayout.BELOW, linea3.getId());
        paramICom.leftMargin=myWidth/15;
        paramICom.topMargin=myHeight/50;
        icomparte.setLayoutParams(paramICom);
        
        RelativeLayout.LayoutParams paramTCom = new RelativeLayout.LayoutParams(tcomparte.getLayoutParams() );
        paramTCom.addRule(RelativeLayout.BELOW, linea3.getId());
        paramTCom.addRule(RelativeLayout.RIGHT_OF, icomparte.getId());
        paramTCom.leftMargin=myWidth/20;
        paramTCom.topMargin=myHeight/30;
        tcomparte.setLayoutParams(paramTCom);
        tcomparte.setTextSize( TypedValue.COMPLEX_UNIT_PX, myWidth*4/100 );
        tcomparte.setTypeface(type4);
        tcomparte.setText("Comparte Vivendo");
        
        RelativeLayout.LayoutParams paramSCom = new RelativeLayout.LayoutParams(myWidth-myWidth/12, myHeight/11);
        paramSCom.addRule(RelativeLayout.BELOW, linea3.getId());
        paramSCom.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        scomparte.setLayoutParams(paramSCom);
        
		RelativeLayout.LayoutParams paramLinea4 = new RelativeLayout.LayoutParams(myWidth-myWidth/12, myHeight/450);
		paramLinea4.addRule(RelativeLayout.BELOW, tcomparte.getId());
		paramLinea4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		paramLinea4.topMargin=myHeight/30;
		linea4.setLayoutParams(paramLinea4);
		
		RelativeLayout.LayoutParams paramINos = new RelativeLayout.LayoutParams(myWidth/11,
				myWidth/11);
		paramINos.addRule(RelativeLayout.BELOW, linea4.getId());
        paramINos.leftMargin=myWidth/15;
        paramINos.topMargin=myHeight/50;
        inosotros.setLayoutParams(paramINos);
        
        RelativeLayout.LayoutParams paramTNos = new RelativeLayout.LayoutParams(tnosotros.getLayoutParams() );
        paramTNos.addRule(RelativeLayout.BELOW, linea4.getId());
        paramTNos.addRule(RelativeLayout.RIGHT_OF, inosotros.getId());
        paramTNos.leftMargin=myWidth/20;
        paramTNos.topMargin=myHeight/30;
        tnosotros.setLayoutParams(paramTNos);
        tnosotros.setTextSize( TypedValue.COMPLEX_UNIT_PX, myWidth*4/100 );
        tnosotros.setTypeface(type4);
        tnosotros.setText("Sobre nosotros");
        
        RelativeLayout.LayoutParams paramSNos = new RelativeLayout.LayoutParams(myWidth-myWidth/12, myHeight/11);
        paramSNos.addRule(RelativeLayout.BELOW, linea4.getId());
        paramSNos.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        snosotros.setLayoutParams(paramSNos);
        
		RelativeLayout.LayoutParams paramLinea5 = new RelativeLayout.LayoutParams(myWidth-myWidth/12, myHeight/450);
		paramLinea5.addRule(RelativeLayout.BELOW, tnosotros.getId());
		paramLinea5.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		paramLinea5.topMargin=myHeight/30;
		linea5.setLayoutParams(paramLinea5);
		
		RelativeLayout.LayoutParams paramICon = new RelativeLayout.LayoutParams(myWidth/11,
				myWidth/11);
		paramICon.addRule(RelativeLayout.BELOW, linea5.getId());
        paramICon.leftMargin=myWidth/15;
        paramICon.topMargin=myHeight/50;
        icontacta.setLayoutParams(paramICon);
        
        RelativeLayout.LayoutParams paramTCon = new RelativeLayout.LayoutParams(tcontacta.getLayoutParams() );
        paramTCon.addRule(RelativeLayout.BELOW, linea5.getId());
        paramTCon.addRule(RelativeLayout.RIGHT_OF,icontacta.getId());
        paramTCon.leftMargin=myWidth/20;
        paramTCon.topMargin=myHeight/30;
        tcontacta.setLayoutParams(paramTCon);
        tcontacta.setTextSize( TypedValue.COMPLEX_UNIT_PX, myWidth*4/100 );
        tcontacta.setTypeface(type4);
        tcontacta.setText("Contacta con nosotros");
        
        RelativeLayout.LayoutParams paramSCon = new RelativeLayout.LayoutParams(myWidth-myWidth/12, myHeight/11);
        paramSCon.addRule(RelativeLayout.BELOW, linea5.getId());
        paramSCon.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        scontacta.setLayoutParams(paramSCon);
        
		RelativeLayout.LayoutParams paramLinea6 = new RelativeLayout.LayoutParams(myWidth-myWidth/12, myHeight/450);
		paramLinea6.addRule(RelativeLayout.BELOW, tcontacta.getId());
		paramLinea6.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		paramLinea6.topMargin=myHeight/30;
		linea6.setLayoutParams(paramLinea6);

		RelativeLayout.LayoutParams paramICer = new RelativeLayout.LayoutParams(myWidth/11,
				myWidth/11);
		paramICer.addRule(RelativeLayout.BELOW, linea6.getId());
        paramICer.leftMargin=myWidth/15;
        paramICer.topMargin=myHeight/50;
        icerrar.setLayoutParams(paramICer);
        
        RelativeLayout.LayoutParams paramTCer = new RelativeLayout.LayoutParams(tcerrar.getLayoutParams() );
        paramTCer.addRule(RelativeLayout.BELOW, linea6.getId());
        paramTCer.addRule(RelativeLayout.RIGHT_OF, icerrar.getId());
        paramTCer.leftMargin=myWidth/20;
        paramTCer.topMargin=myHeight/30;
        tcerrar.setLayoutParams(paramTCer);
        tcerrar.setTextSize( TypedValue.COMPLEX_UNIT_PX, myWidth*4/100 );
        tcerrar.setTypeface(type4);
        tcerrar.setText("Cerrar sesión");
        
        RelativeLayout.LayoutParams paramSCer = new RelativeLayout.LayoutParams(myWidth-myWidth/12, myHeight/11);
        paramSCer.addRule(RelativeLayout.BELOW, linea6.getId());
        paramSCer.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        scerrar.setLayoutParams(paramSCer);
        
		// The last divider closes the list below the log-out label; nothing else is positioned
		// against it.
		RelativeLayout.LayoutParams paramLinea7 = new RelativeLayout.LayoutParams(myWidth-myWidth/12, myHeight/450);
		paramLinea7.addRule(RelativeLayout.BELOW, tcerrar.getId());
		paramLinea7.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		paramLinea7.topMargin=myHeight/30;
		linea7.setLayoutParams(paramLinea7);
        

    }
    
    /**
     * Opens the profile screen on top of this one, so back returns here.
     */
    private void goPerfil(){
    	Intent i = new Intent(getApplicationContext(), V_Profile.class);
    	startActivity(i);
    	overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
    }

    private void goNotifica(){
    	Intent i = new Intent(getApplicationContext(), V_Notifies.class);
    	startActivity(i);
    	overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
    }

    /**
     * Hands a plain text message with a link to whatever app the system picks for ACTION_SEND;
     * unlike the other actions it sets no custom transition.
     */
    private void goComparte(){
    	
    	final String url_share = "http://www.vivendo.example/app";
    	
    	Intent sendIntent = new Intent();
    	sendIntent.setAction(Intent.ACTION_SEND);
    	sendIntent.putExtra(Intent.EXTRA_TEXT, 
    			"¡Descarga Vivendo! ¡Una app gratis para buscar, publicar y descubir inmuebles y planes! "+url_share);
    	sendIntent.setType("text/plain");
    	startActivity(sendIntent);
    }

    private void goNosotros(){
    	Intent i = new Intent(getApplicationContext(), V_AboutUs.class);
    	startActivity(i);
    	overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
    }

    private void goContacta(){
    	Intent i = new Intent(getApplicationContext(), V_Contact.class);
    	startActivity(i);
    	overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
    }
    
    /**
     * Logs out by overwriting the stored session: "logged" becomes false and the token and profile
     * fields become empty strings, while "registered" is set to true.
     */
    private void goCerrar(){
    	SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
		editor.putBoolean("registered", true);
		editor.putBoolean("logged", false);
		editor.putString("token", "");
		
		editor.putString("name", "");
		editor.putString("email", "");
		editor.putString("phone_number", "");
		editor.putString("postal_code", "");
		editor.putString("surname", "");
		
		// commit writes synchronously, so the cleared session is saved before the login screen
		// starts and reads the preferences.
		editor.commit();
		
		Intent i = new Intent(getApplicationContext(), V_Login.class);

		// NEW_TASK together with CLEAR_TASK empties the back stack, so back from the login screen
		// cannot return to any screen of the logged-in session.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
		// Finishes this activity as well; with the task already cleared this mainly ends the
		// current instance right away.
		finish();
    }
    
    public void goOfrecer() {
		// esto pasa a la actividad de aniadir propiedad
		Intent i = new Intent(getApplicationContext(), V_Ofrecer.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
	}
    
 	/**
 	 * The container number travels as the "id_container" extra; the tab bar passes 1.
 	 */
 	public void goDescubre(int id_container) {

 		Intent i = new Intent(getApplicationContext(), V_Descubre.class);
 		i.putExtra("id_container", id_container);
		startActivity(i);

		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);

	}
 	
    /**
     * Opens the search screen on top of this one with the shared fade transition.
     */
    public void goBusqueda() {
		Intent i = new Intent(getApplicationContext(), V_Search.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
	}
	
}
