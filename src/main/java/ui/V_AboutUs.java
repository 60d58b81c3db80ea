/*
 * Full-screen Android screen that shows two titled, scrollable text blocks under a top bar, above
 * a bottom bar of four icon buttons with labels. onCreate copies the screen size from
 * CommonSingleton, inflates the layout, binds views in init and then sizes and styles them in
 * adjust, so init must run before adjust. Every size is an integer fraction of the stored width or
 * height. The texts that adjust assigns to the two blocks are then replaced with string resources.
 * Touching three of the bottom icons opens another screen, and the back key or the back button
 * closes this one with a fade.
 */
package ui;

import anal.AnalyticsApplication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.solbemex.and.R;

import util.CommonSingleton;

public class V_AboutUs extends Activity{
	AnalyticsApplication application;
	/**
	 * Screen size in pixels, copied once in onCreate; adjust divides these for every size and
	 * margin, so they must be set before adjust runs, and if they are zero every view collapses to
	 * zero size.
	 */
	private int myWidth, myHeight;
	
	RelativeLayout relbarra,relbarrainf2;
	TextView ttitulo,tinfo0,tdesc0,tinfo1,tdesc1,tbusca,tpublica,tbdescubre,tcuenta;
	Button batras,bbusca,bpublica,bdescubre,bcuenta;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android throws; both
        // calls come first for that reason.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        

		myHeight=CommonSingleton.getInstance().myHeight;
		myWidth=CommonSingleton.getInstance().myWidth;
        
        setContentView(R.layout.v_aboutus);

        // Get tracker.
        application = (AnalyticsApplication) getApplication();
        application.getDefaultTracker();
        
        // init binds the fields that adjust reads, so swapping these two calls would hit null
        // views.
        init();
        adjust();

		// Runs after adjust, so the resource strings on the next two lines replace the text that
		// adjust set on tdesc0 and tdesc1.
		ttitulo.setText("Sobre nosotros");
		tdesc0.setText(getString(R.string.aviso));
		tdesc1.setText(getString(R.string.privacidad));

    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
       // The menu key returns false so the system handles it as usual; back finishes with the fade
       // transition; any other key returns true and is consumed here.
       switch(keyCode)
       {
           case KeyEvent.KEYCODE_MENU: { return false; }
           case KeyEvent.KEYCODE_BACK: { finish(); overridePendingTransition(R.drawable.fadein, R.drawable.fadeout); return true;}
       }
       return true;
    }
    /**
     * Each navigation method starts its screen on top of this one without finishing it, then
     * applies the same fade pair used when closing.
     */
    public void goOfrecer()
    {
        Intent i = new Intent(getApplicationContext(), V_Ofrecer.class);
        startActivity(i);
        overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
    }
    public void goDescubre(int id_container)
    {
    	Intent i = new Intent(getApplicationContext(), V_Descubre.class);
    	// The extra is read by V_Descubre; the bottom bar always passes 1.
    	i.putExtra("id_container", id_container);
    	startActivity(i);
    	overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
    }
    public void goBusqueda()
    {
        Intent i = new Intent(getApplicationContext(), V_Search.class);
        startActivity(i);
        overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
    }
	private void init() 
	{
		relbarra=(RelativeLayout) findViewById(R.id.relbarra);
		relbarrainf2=(RelativeLayout)findViewById(R.id.relbarrainf2);
		ttitulo=(TextView)findViewById(R.id.ttitulo);
		tinfo0=(TextView)findViewById(R.id.tinfo0);
		tdesc0=(TextView)findViewById(R.id.tdesc0);
		tinfo1=(TextView)findViewById(R.id.tinfo1);
		tdesc1=(TextView)findViewById(R.id.tdesc1);

		batras=(Button)findViewById(R.id.batras);
		// Acts on ACTION_DOWN instead of a click, so the screen closes as soon as the finger
		// touches; returning false leaves the event unconsumed for the button's own handling.
		batras.setOnTouchListener(new OnTouchListener() {				
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					finish(); 
					overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
				}
				return false;
			}
		});
		
		bbusca=(Button)findViewById(R.id.bbusca);
		bbusca.setOnTouchListener(new OnTouchListener() {				
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					goBusqueda();
				}
				return false;
			}
		});
		tbusca=(TextView)findViewById(R.id.tbusca);
		bpublica=(Button)findViewById(R.id.bpublica);
		bpublica.setOnTouchListener(new OnTouchListener() {				
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					goOfrecer();
				}
				return false;
			}
		});

		tpublica=(TextView)findViewById(R.id.tpublica);
		bdescubre=(Button)findViewById(R.id.bdescubre);
		bdescubre.setOnTouchListener(new OnTouchListener() {				
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					goDescubre(1);
				}
				return false;
			}
		});

		tbdescubre=(TextView)findViewById(R.id.tbdescubre);
		bcuenta=(Button)findViewById(R.id.bcuenta);

		// bcuenta gets no touch listener; its look is set in adjust.
		tcuenta=(TextView)findViewById(R.id.tcuenta);
			
	}

	private void adjust() 
	{
		Typeface fontBlack = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
		Typeface fontLight = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-Light.ttf");
		Typeface fontMedium = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
		// Example at 1080x1920: the top bar is 1080 wide and 1920/12 = 160 high.
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(myWidth,myHeight/12);
		relbarra.setLayoutParams(params);
		
		// The back button is a square of 1080/10 = 108 px with a top margin of 1920/100 = 19 px.
		params=new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params.topMargin=myHeight/100;
		batras.setLayoutParams(params);
	
		// Copying the inflated params keeps the width and height from the XML and only adds
		// centering and a margin.
		params=new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=myHeight/50;
		ttitulo.setLayoutParams(params);
		// Text size is given in raw pixels, so it scales with the screen width: 1080*6/100 = 64
		// px.
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*6/100);
		ttitulo.setTypeface(fontBlack);
		
		// Bottom bar height is 1920/10 + 1920/50 = 192 + 38 = 230 px, pinned to the parent bottom.
		params=new RelativeLayout.LayoutParams(myWidth,myHeight/10+myHeight/50);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relbarrainf2.setLayoutParams(params);
		
		// Each icon is a square of 1080/6 - 1080/50 = 180 - 21 = 159 px; the first is 1080/14 = 77
		// px from the left.
		params=new RelativeLayout.LayoutParams(myWidth/6-myWidth/50,myWidth/6-myWidth/50);
		params.leftMargin=myWidth/14;
		params.topMargin=myHeight/110;
		bbusca.setLayoutParams(params);
		
		// Label width 1080/4 - 1080/15 = 270 - 72 = 198 px; its top margin 1920/12 - 1920/350 =
		// 160 - 5 = 155 px places it under the icon. Text size 1080*3/110 rounds down to 29 px.
		params=new RelativeLayout.LayoutParams(myWidth/4-(myWidth/15),tbusca.getLayoutParams().height);
		params.topMargin=myHeight/12-myHeight/350;
		params.leftMargin=myWidth/19;
		tbusca.setLayoutParams(params);
		tbusca.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*3/110);
		tbusca.setTypeface(fontMedium);
		tbusca.setGravity(Gravity.CENTER);
		
		params=new RelativeLayout.LayoutParams(myWidth/6-myWidth/50,myWidth/6-myWidth/50);
		// Each later icon is placed RIGHT_OF the previous one with a 1080/12 = 90 px gap.
		params.addRule(RelativeLayout.RIGHT_OF,bbusca.getId());
		params.leftMargin=myWidth/12;
		params.topMargin=myHeight/110;
		bpublica.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4-myWidth/11,tpublica.getLayoutParams().height);
		// The label is placed RIGHT_OF bbusca, not bpublica, so its 77 + 5 = 82 px left margin
		// counts from the first icon's right edge.
		params.addRule(RelativeLayout.RIGHT_OF,bbusca.getId());
		params.leftMargin=myWidth/14+myWidth/200;
		params.topMargin=myHeight/12-myHeight/350;
		tpublica.setLayoutParams(params);
		tpublica.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*3/110);
		tpublica.setTypeface(fontMedium);
		tpublica.setGravity(Gravity.CENTER);
		
		params=new RelativeLayout.LayoutParams(myWidth/6-myWidth/50,myWidth/6-myWidth/50);
		params.addRule(RelativeLayout.RIGHT_OF,bpublica.getId());
		params.leftMargin=myWidth/12;
		params.topMargin=myHeight/110;
		bdescubre.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/4-(myWidth/11),tbdescubre.getLayoutParams().height);
		// Anchored to bpublica, one step behind the bdescubre icon it sits under, like the other
		// labels.
		params.addRule(RelativeLayout.RIGHT_OF,bpublica.getId());
		params.leftMargin=myWidth/13;
		params.topMargin=myHeight/12-myHeight/350;
		tbdescubre.setLayoutParams(params);
		tbdescubre.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*3/110);
		tbdescubre.setTypeface(fontMedium);
		tbdescubre.setGravity(Gravity.CENTER);
		
		params=new RelativeLayout.LayoutParams(myWidth/6-myWidth/50,myWidth/6-myWidth/50);
		params.addRule(RelativeLayout.RIGHT_OF,bdescubre.getId());
		params.leftMargin=myWidth/12;
		params.topMargin=myHeight/110;
		bcuenta.setLayoutParams(params);
		// Only this tab gets the "on" drawable and the red label colour set below; the other three
		// keep their layout defaults.
		bcuenta.setBackgroundResource(R.drawable.icon_cuenta_on);
		
		params=new RelativeLayout.LayoutParams(myWidth/4-(myWidth/11),tcuenta.getLayoutParams().height);
		params.addRule(RelativeLayout.RIGHT_OF,bdescubre.getId());
		params.leftMargin=myWidth/13;
		params.topMargin=myHeight/12-myHeight/350;
		tcuenta.setLayoutParams(params);
		tcuenta.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*3/110);
		tcuenta.setTypeface(fontMedium);
		tcuenta.setGravity(Gravity.CENTER);
		tcuenta.setTextColor(Color.parseColor("#f63440"));
		
		params=new RelativeLayout.LayoutParams(tinfo0.getLayoutParams());
		// Placed below the top bar with a 1920/20 = 96 px gap.
		params.addRule(RelativeLayout.BELOW,relbarra.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=myHeight/20;
		tinfo0.setLayoutParams(params);
		tinfo0.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*6/100);
		tinfo0.setTypeface(fontBlack);
		tinfo0.setText("Aviso legal");
		
		
		// Fixed box of 1080 - 90 = 990 by 640 - 96 = 544 px; text longer than this box is reached
		// by scrolling.
		params=new RelativeLayout.LayoutParams(myWidth-myWidth/12, myHeight/3-myHeight/20);
		params.addRule(RelativeLayout.BELOW,tinfo0.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=myHeight/60;
		tdesc0.setLayoutParams(params);
		tdesc0.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
		tdesc0.setTypeface(fontLight);
		tdesc0.setText("Lorem ipsum dolor sit amet, consectetur adipiscing" +
				"elit. Nunc a faucibus ipsum. Duis molestie ligula" +
				"quam. Sed laoreet leo ipsum, ut feugiat turpis lobortis" +
				"quis. Curabitur maximus egestas nisi et pretium." +
				"Suspendisse potenti. Donec vel arcu at turpis ornare" +
				"euismod ac eget ipsum. Mauris et sagittis tortor, eu" +
				"ultrices eros. Cras ut vehicula mauris, eu eleifend" +
				"enim. Nullam tincidunt sapien ut nulla dictum, et" +
				"rhoncus mauris dapibus. Aliquam pretium urna vitae" +
				"lectus ultricies facilisis. Nam id augue neque. Donec" +
				"tristique ante libero, vitae euismod risus consequat" +
				"eget. Nulla nec est cursus, viverra purus vel, lobortis" +
				"velit.");
		// A ScrollingMovementMethod lets the fixed-height TextView scroll its own text without a
		// surrounding ScrollView.
		tdesc0.setMovementMethod(new ScrollingMovementMethod());
		
		
		
		params=new RelativeLayout.LayoutParams(tinfo1.getLayoutParams());
		// Chains below tdesc0, so any change to tdesc0's height moves this title and the block
		// under it.
		params.addRule(RelativeLayout.BELOW,tdesc0.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=myHeight/22;
		tinfo1.setLayoutParams(params);
		tinfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*6/100);
		tinfo1.setTypeface(fontBlack);
		tinfo1.setText("Privacidad");
		
		// Same size, font and scrolling as the first block, so the two sections match.
		params=new RelativeLayout.LayoutParams(myWidth-myWidth/12, myHeight/3-myHeight/20);
		params.addRule(RelativeLayout.BELOW,tinfo1.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=myHeight/60;
		tdesc1.setLayoutParams(params);
		tdesc1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
		tdesc1.setTypeface(fontLight);
		tdesc1.setText("Lorem ipsum dolor sit amet, consectetur adipiscing" +
				"elit. Nunc a faucibus ipsum. Duis molestie ligula" +
				"quam. Sed laoreet leo ipsum, ut feugiat turpis lobortis" +
				"quis. Curabitur maximus egestas nisi et pretium." +
				"Suspendisse potenti. Donec vel arcu at turpis ornare" +
				"euismod ac eget ipsum. Mauris et sagittis tortor, eu" +
				"ultrices eros. Cras ut vehicula mauris, eu eleifend" +
				"enim. Nullam tincidunt sapien ut nulla dictum, et" +
				"rhoncus mauris dapibus. Aliquam pretium urna vitae" +
				"lectus ultricies facilisis. Nam id augue neque. Donec" +
				"tristique ante libero, vitae euismod risus consequat" +
				"eget. Nulla nec est cursus, viverra purus vel, lobortis" +
				"velit.");
		tdesc1.setMovementMethod(new ScrollingMovementMethod());
		
	}
}
