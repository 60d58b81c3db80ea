/*
 * A full-screen welcome activity that shows five swipeable slides with a row of indicator dots.
 * Its last slide offers buttons that open the login or registration screens, and texts that open a
 * legal dialog. Screen width and height come from CommonSingleton, and every size, margin and text
 * size is derived from them in raw pixels. In onCreate the order is fixed: window setup, layout,
 * view lookup, background sizing, slide list, dots, then the adapter. MyViewPagerAdapter inflates
 * each slide and passes it to adjustView for styling. The page listener redraws the dots, and
 * leaving for login or registration finishes this activity.
 */
package ui;

import anal.AnalyticsApplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.solbemex.and.R;

import util.CommonSingleton;

public class V_Welcome extends Activity {

	//ganalytics
	AnalyticsApplication application1;
	
	/**
	 * Screen size in pixels, copied once in onCreate; every layout computation below divides
	 * these, so they must be set before init and adjust run.
	 */
	private int myHeight, myWidth;

	private ViewPager viewPager;
	private MyViewPagerAdapter myViewPagerAdapter;
	private LinearLayout dotsLayout;
	/**
	 * Rebuilt from scratch on every page change; index i is the dot for page i.
	 */
	private TextView[] dots;
	/**
	 * Slide layouts in page order; the array index is the pager position, and adjustView treats
	 * position 4, the last slide, differently.
	 */
	private int[] layouts;
	/**
	 * Background view, forced to exactly the screen size in adjust.
	 */
	private View vfondo;
	/**
	 * Kept as a field so the touch listeners created in cargaDialogLegal can cancel it.
	 */
	private Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or the framework throws, so
		// these two calls precede it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Read before adjust and before any slide is built, since all of them size views from
		// these values.
		myHeight = CommonSingleton.getInstance().myHeight;
		myWidth = CommonSingleton.getInstance().myWidth;

		setContentView(R.layout.v_welcome);

		// Obtain the shared Tracker instance.
		application1= (AnalyticsApplication) getApplication();
		application1.getDefaultTracker();
		
		// init must run before adjust, because adjust uses vfondo, which init looks up.
		init();
		adjust();

		// layouts of all welcome sliders
		layouts = new int[] { R.layout.welcome_slide1, R.layout.welcome_slide2,
				R.layout.welcome_slide3,R.layout.welcome_slide_plus, R.layout.welcome_slide4};

		// adding bottom dots
		addBottomDots(0);

		// layouts must already be assigned here, because the adapter's getCount and
		// instantiateItem read it.
		myViewPagerAdapter = new MyViewPagerAdapter();
		viewPager.setAdapter(myViewPagerAdapter);
		// The listener field is initialized when the instance is created, so it is non-null by the
		// time onCreate reaches this line.
		viewPager.setOnPageChangeListener(viewPagerPageChangeListener);
	}
	
	/**
	 * Adds nothing beyond the default resume behavior.
	 */
	@Override
	protected void onResume ()	{
		super.onResume();
	}

	/**
	 * Clears dotsLayout and builds one dot per slide, then highlights the dot at currentPage.
	 * currentPage must lie between 0 and layouts.length minus 1, or indexing dots throws.
	 */
	private void addBottomDots(int currentPage) {
		dots = new TextView[layouts.length];

		dotsLayout.removeAllViews();
		for (int i = 0; i < dots.length; i++) {
			dots[i] = new TextView(this);
			// The HTML entity is parsed into a single glyph used as the dot; every dot starts as
			// translucent white (alpha 0x99) and only the current one is made opaque.
			dots[i].setText(Html.fromHtml("&#8226;"));
			dots[i].setTextSize(35);
			dots[i].setTextColor(Color.parseColor("#99ffffff"));
			dotsLayout.addView(dots[i]);
		}

		// This guard avoids indexing an empty array when no slide layouts are defined.
		if (dots.length > 0)
			dots[currentPage].setTextColor(Color.parseColor("#ffffff"));
	}

	
	/**
	 * finish() removes the welcome screen from the back stack, so pressing back on the
	 * registration screen does not return here.
	 */
	private void goRegistro(){
		Intent i = new Intent(getApplicationContext(), V_Registro.class);
		
		startActivity(i);
		
		// Called right after startActivity so the fade animations replace the default transition
		// for this switch.
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout); 
		finish();
	}
	
	private void goLogin(){
		Intent i = new Intent(getApplicationContext(), V_Login.class);

		startActivity(i);

		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout); 
		finish();
	}
	
	private void goLegal(){
		cargaDialogLegal();
	}
	
	private void init(){
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
		vfondo=(View)findViewById(R.id.vfondo);
	}
	
	/**
	 * Gives the background view explicit pixel dimensions equal to the screen, replacing whatever
	 * size the XML declared.
	 */
	private void adjust(){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				myWidth, myHeight);
		vfondo.setLayoutParams(params);

	}
	
	/**
	 * Builds and shows a new dialog on each call, with two titled, scrollable text blocks and two
	 * buttons that both just cancel it. Sizes are fractions of the screen: with a 1080x1920 screen
	 * the background is 1080/5*4 = 864 px wide and 1920/3*2 + 1920/12 = 1440 px tall.
	 */
	private void cargaDialogLegal(){
		Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Black.ttf");
		Typeface type4 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");
		Typeface type3 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Light.ttf");

		dialog = new Dialog(this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_legal);

		ImageView fondo=(ImageView)dialog.findViewById(R.id.fondo);
		// Integer division happens before multiplication, so for a width of 1078 this gives 215*4
		// = 860, not 862.
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(myWidth/5*4,(myHeight/3*2)+(myHeight/12));
		fondo.setLayoutParams(params);

		TextView ttitulo1=(TextView)dialog.findViewById(R.id.ttitulo1);
		// getLayoutParams returns the base type, so this copy keeps only width and height; any
		// margins or rules from the XML are lost and are re-added below.
		RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(ttitulo1.getLayoutParams());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.topMargin=myHeight/12;
		ttitulo1.setLayoutParams(params1);
		// Text size in pixels at 4% of screen width, which is 43 px for a 1080 px wide screen.
		ttitulo1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100 );
		ttitulo1.setTypeface(type1);
		ttitulo1.setText("Aviso legal");
		ttitulo1.setGravity(Gravity.CENTER);

		TextView tdesc1=(TextView)dialog.findViewById(R.id.tdesc1);
		// The description box is the dialog width minus a twelfth of the screen width; with
		// 1080x1920 that is 864 - 90 = 774 px wide and 480 - 96 = 384 px tall.
		RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams((myWidth/5*4)-(myWidth/12),(myHeight/4)-(myHeight/20));
		params2.addRule(RelativeLayout.BELOW,ttitulo1.getId());
		params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params2.topMargin=myHeight/60;
		tdesc1.setLayoutParams(params2);
		tdesc1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100 );
		tdesc1.setTypeface(type3);
		String s1="Lorem ipsum dolor sit amet, consectetur adipiscing"
				+ "elit. Nunc a faucibus ipsum. Duis molestie ligula"
				+ "quam. Sed laoreet leo ipsum, ut feugiat turpis lobortis"
				+ "quis. Curabitur maximus egestas nisi et pretium."
				+ "Suspendisse potenti. Donec vel arcu at turpis ornare"
				+ "euismod ac eget ipsum. Mauris et sagittis tortor, eu"
				+ "ultrices eros. Cras ut vehicula mauris, eu eleifend"
				+ "enim. Nullam tincidunt sapien ut nulla dictum, et"
				+ "rhoncus mauris dapibus. Aliquam pretium urna vitae"
				+ "lectus ultricies facilisis. Nam id augue neque. Donec"
				+ "tristique ante libero, vitae euismod risus consequat"
				+ "eget. Nulla nec est cursus, viverra purus vel, lobortis"
				+ "velit.";
		tdesc1.setText(s1);
		// Makes the fixed-height text box scroll vertically when its text is longer than the box.
		tdesc1.setMovementMethod(new ScrollingMovementMethod());


		TextView ttitulo2=(TextView)dialog.findViewById(R.id.ttitulo2);
		RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(ttitulo1.getLayoutParams());
		params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params3.addRule(RelativeLayout.BELOW,tdesc1.getId());
		params3.topMargin=myHeight/60;
		ttitulo2.setLayoutParams(params3);
		ttitulo2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100 );
		ttitulo2.setTypeface(type1);
		ttitulo2.setText("Privacidad");
		ttitulo2.setGravity(Gravity.CENTER);

		TextView tdesc2=(TextView)dialog.findViewById(R.id.tdesc2);
		RelativeLayout.LayoutParams params4=new RelativeLayout.LayoutParams((myWidth/5*4)-(myWidth/12),(myHeight/4)-(myHeight/20));
		params4.addRule(RelativeLayout.BELOW,ttitulo2.getId());
		params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params4.topMargin=myHeight/60;
		tdesc2.setLayoutParams(params4);
		tdesc2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100 );
		tdesc2.setTypeface(type3);
		String s2="Lorem ipsum dolor sit amet, consectetur adipiscing"
				+ "elit. Nunc a faucibus ipsum. Duis molestie ligula"
				+ "quam. Sed laoreet leo ipsum, ut feugiat turpis lobortis"
				+ "quis. Curabitur maximus egestas nisi et pretium."
				+ "Suspendisse potenti. Donec vel arcu at turpis ornare"
				+ "euismod ac eget ipsum. Mauris et sagittis tortor, eu"
				+ "ultrices eros. Cras ut vehicula mauris, eu eleifend"
				+ "enim. Nullam tincidunt sapien ut nulla dictum, et"
				+ "rhoncus mauris dapibus. Aliquam pretium urna vitae"
				+ "lectus ultricies facilisis. Nam id augue neque. Donec"
				+ "tristique ante libero, vitae euismod risus consequat"
				+ "eget. Nulla nec est cursus, viverra purus vel, lobortis"
				+ "velit.";
		tdesc2.setText(s2);
		tdesc2.setMovementMethod(new ScrollingMovementMethod());

		Button bcerrar=(Button)dialog.findViewById(R.id.bcerrar);
		// Square close button, a 1080/11 = 98 px square on a 1080 px screen; its left margin of
		// 864 - 120 = 744 px puts its right edge at 842, inside the 864 px background.
		RelativeLayout.LayoutParams params5=new RelativeLayout.LayoutParams(myWidth/11,myWidth/11);
		params5.topMargin=myHeight/120;
		params5.leftMargin=(myWidth/5*4)-(myWidth/9);
		bcerrar.setLayoutParams(params5);

		Button baceptar=(Button)dialog.findViewById(R.id.baceptar);
		RelativeLayout.LayoutParams params6=new RelativeLayout.LayoutParams((myWidth/3),(myHeight/12));
		params6.addRule(RelativeLayout.BELOW,tdesc2.getId());
		params6.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params6.topMargin=myHeight/30;
		params6.bottomMargin=myHeight/30;
		baceptar.setLayoutParams(params6);
		baceptar.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100 );
		baceptar.setTypeface(type4);
		baceptar.setText("ACEPTAR");


		// These resource strings replace the texts set above, so the dialog shows the text from
		// R.string.aviso and R.string.privacidad.
		tdesc1.setText(getString(R.string.aviso));
		tdesc2.setText(getString(R.string.privacidad));

		// The dialog is shown before its touch listeners are attached; both listeners run on the
		// UI thread, so no touch can arrive in between.
		dialog.show();

		bcerrar.setOnTouchListener( new OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
			     if (event.getAction() == MotionEvent.ACTION_UP) {
			    	 dialog.cancel();
				} 
			     // Returning false lets the Button still handle the touch itself, for example its
			     // pressed state.
			     return false;  
			}
	  });
		
		baceptar.setOnTouchListener( new OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
			     if (event.getAction() == MotionEvent.ACTION_UP) {
			    	 dialog.cancel();
				} 
			     return false;  
			}
	  });
	}
	
	// viewpager change listener
	ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

		// Only page selection matters for the dots; the scroll callbacks below are left empty.
		@Override
		public void onPageSelected(int position) {
			addBottomDots(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	
	/**
	 * Sizes and styles one inflated slide. The title row is shared by all slides; slides other
	 * than position 4 get a logo, text lines and a divider, and slide 4 gets the navigation
	 * buttons and legal texts. Five typefaces are created from assets on every call, once per
	 * slide the pager instantiates.
	 */
	private void adjustView(View view, int position){
		RelativeLayout reltitulo=(RelativeLayout)view.findViewById(R.id.reltitulo);

		TextView tsubtitulo=(TextView)view.findViewById(R.id.tsubtitulo);
		TextView ttitulo=(TextView)view.findViewById(R.id.ttitulo);
		TextView tinfo=(TextView)view.findViewById(R.id.tinfo);
		TextView tinfo2=(TextView)view.findViewById(R.id.tinfo2);
		TextView tinfo3=(TextView)view.findViewById(R.id.tinfo3);
		ImageView ilogo=(ImageView)view.findViewById(R.id.ilogo);
		View vlinea=(View)view.findViewById(R.id.vlinea);

		Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Black.ttf");
		Typeface type4 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");
		Typeface type5 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueBd.ttf"); 
		Typeface type3 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Light.ttf");

		// The title container is made exactly as wide as the title and subtitle XML widths added
		// together, so the two fit side by side and the pair can be centered as one block.
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((ttitulo.getLayoutParams().width+(tsubtitulo.getLayoutParams().width)),reltitulo.getLayoutParams().height );
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=myHeight/20;
		reltitulo.setLayoutParams(params);

		// As in the dialog, copying through the base LayoutParams type keeps only width and
		// height, so each rule the view needs is added explicitly.
		RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		ttitulo.setLayoutParams(params1);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*11)/100 );
		ttitulo.setTypeface(type5);

		RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(tsubtitulo.getLayoutParams());
		params2.addRule(RelativeLayout.RIGHT_OF,ttitulo.getId());
		params2.addRule(RelativeLayout.ALIGN_TOP,ttitulo.getId());
		params2.leftMargin=myWidth/50;
		tsubtitulo.setLayoutParams(params2);
		tsubtitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100 );
		tsubtitulo.setTypeface(type3);

		// Position 4 is the last entry in layouts, so this branch tests for the final slide.
		if(position!=4){

			RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(myWidth/3,myWidth/3);
			params3.topMargin=myHeight/4;
			params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
			ilogo.setLayoutParams(params3);

			RelativeLayout.LayoutParams params4=new RelativeLayout.LayoutParams(tinfo.getLayoutParams());
			params4.addRule(RelativeLayout.BELOW,ilogo.getId());
			params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// A negative top margin pulls the text up over the logo's bottom edge; with a height
			// of 1920 it shifts the text 48 px upward.
			params4.topMargin=-myHeight/40;
			tinfo.setLayoutParams(params4);
			tinfo.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*11)/100 );
			tinfo.setTypeface(type1);

			// Thin divider two thirds of the screen wide and height/150 tall, which is 720 by 12
			// px on a 1080x1920 screen.
			RelativeLayout.LayoutParams params5=new RelativeLayout.LayoutParams((myWidth/3)*2,myHeight/150);
			params5.addRule(RelativeLayout.BELOW,tinfo.getId());
			params5.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params5.topMargin=myHeight/75;
			vlinea.setLayoutParams(params5);

			RelativeLayout.LayoutParams params6=new RelativeLayout.LayoutParams(tinfo2.getLayoutParams());
			params6.addRule(RelativeLayout.BELOW,vlinea.getId());
			params6.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params6.topMargin=myHeight/40;
			tinfo2.setLayoutParams(params6);
			tinfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*5)/100 );
			tinfo2.setTypeface(type1);

			RelativeLayout.LayoutParams params7=new RelativeLayout.LayoutParams(tinfo3.getLayoutParams());
			params7.addRule(RelativeLayout.BELOW,tinfo2.getId());
			params7.addRule(RelativeLayout.CENTER_HORIZONTAL);
			tinfo3.setLayoutParams(params7);
			tinfo3.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*5)/100 );
			tinfo3.setTypeface(type4);

		}
		else{
			final TextView tdesc1=(TextView)view.findViewById(R.id.tdesc1);
			final TextView tdesc2=(TextView)view.findViewById(R.id.tdesc2);
			final Button bentrarfb=(Button)view.findViewById(R.id.bentrarfb);
			final Button bentrargo=(Button)view.findViewById(R.id.bentrargo);
			final Button bentrarapp=(Button)view.findViewById(R.id.bentrarapp);
			bentrarapp.setOnTouchListener( new OnTouchListener() {
			    public boolean onTouch(View v, MotionEvent event) {
				     // Navigation fires on ACTION_UP, so a touch that becomes a page swipe on
				     // this button is cancelled by the pager and stays on the screen. Returning
				     // false lets the Button's own touch handling still run.
				     if (event.getAction() == MotionEvent.ACTION_UP) {
				    	 goLogin();
					} 
				     return false;  
				}
		  });
			final Button bregistro=(Button)view.findViewById(R.id.bregistro);
			bregistro.setOnTouchListener( new OnTouchListener() {
			    public boolean onTouch(View v, MotionEvent event) {
				     if (event.getAction() == MotionEvent.ACTION_UP) {
				    	 goRegistro();
					} 
				     return false;  
				}
		  });
			
			// The four buttons share one size, two thirds of the width by an eleventh of the
			// height, which is 720 by 174 px on 1080x1920.
			RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams((myWidth/3)*2,(myHeight/11));
			params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params3.topMargin=myHeight/4;
			bentrarfb.setLayoutParams(params3);
			bentrarfb.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100 );
			bentrarfb.setTypeface(type4);
			// INVISIBLE keeps the view in the layout, so the buttons positioned BELOW it still
			// leave room for it.
			bentrarfb.setVisibility(View.INVISIBLE);

			RelativeLayout.LayoutParams params4=new RelativeLayout.LayoutParams((myWidth/3)*2,(myHeight/11));
			params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params4.addRule(RelativeLayout.BELOW,bentrarfb.getId());
			params4.topMargin=myHeight/40;
			bentrargo.setLayoutParams(params4);
			bentrargo.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100 );
			bentrargo.setTypeface(type4);
			bentrargo.setVisibility(View.INVISIBLE);
			
			// bentrarapp is placed below bentrarfb, the same slot as the hidden bentrargo, so the
			// visible button covers that space and bregistro follows it.
			RelativeLayout.LayoutParams params5=new RelativeLayout.LayoutParams((myWidth/3)*2,(myHeight/11));
			params5.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params5.addRule(RelativeLayout.BELOW,bentrarfb.getId());
			params5.topMargin=myHeight/40;
			bentrarapp.setLayoutParams(params5);
			bentrarapp.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100 );
			bentrarapp.setTypeface(type4);
			
			
			RelativeLayout.LayoutParams params6=new RelativeLayout.LayoutParams((myWidth/3)*2,(myHeight/11));
			params6.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params6.addRule(RelativeLayout.BELOW,bentrarapp.getId());
			params6.topMargin=myHeight/40;
			bregistro.setLayoutParams(params6);
			bregistro.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100 );
			bregistro.setTypeface(type4);


			RelativeLayout.LayoutParams params7=new RelativeLayout.LayoutParams(tdesc1.getLayoutParams());
			params7.addRule(RelativeLayout.BELOW,bregistro.getId());
			params7.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params7.topMargin=(myHeight/5)+(myHeight/50);
			tdesc1.setLayoutParams(params7);
			// Dividing by 110 gives slightly smaller text than the 4% used elsewhere: 1080*4/110 =
			// 39 px instead of 43.
			tdesc1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/110 );
			tdesc1.setTypeface(type1);
			tdesc1.setGravity(Gravity.CENTER);

			RelativeLayout.LayoutParams params8=new RelativeLayout.LayoutParams(tdesc2.getLayoutParams());
			params8.addRule(RelativeLayout.BELOW,tdesc1.getId());
			params8.addRule(RelativeLayout.CENTER_HORIZONTAL);
			tdesc2.setLayoutParams(params8);
			tdesc2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/110 );
			tdesc2.setTypeface(type4);
			tdesc2.setGravity(Gravity.CENTER);

			
			// A TextView is not clickable by default, so if it did not consume ACTION_DOWN it
			// would not receive the later ACTION_UP that opens the dialog; returning true makes
			// sure it does.
			tdesc1.setOnTouchListener( new OnTouchListener() {
			    public boolean onTouch(View v, MotionEvent event) {
				     if (event.getAction() == MotionEvent.ACTION_UP) {
				    	 goLegal();
					} 
				     return true;  
				}
		  });
			tdesc2.setOnTouchListener( new OnTouchListener() {
			    public boolean onTouch(View v, MotionEvent event) {
				     if (event.getAction() == MotionEvent.ACTION_UP) {
				    	 goLegal();
					} 
				     return true;  
				}
		  });
		}
	}
		
	/**
	 * Builds pages on demand from layouts: it inflates the layout for the position, styles it
	 * through adjustView, and uses the page view itself as the key object.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private LayoutInflater layoutInflater;

		public MyViewPagerAdapter() {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// The inflater is looked up again on every instantiation, so the field only holds the
			// most recent one.
			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The container is passed so the root gets the parent's layout params, but
			// attachToRoot is false because the view is added explicitly on the next line.
			View view = layoutInflater.inflate(layouts[position], (ViewGroup) container, false);
			adjustView(view, position);
			((ViewGroup) container).addView(view);
			return view;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// Works because instantiateItem returns the page view itself as its key.
			return view == obj;
		}

		@Override
		public int getCount() {
			return layouts.length;
		}

		/**
		 * The ViewGroup overload is the one ViewPager calls; it removes the page view added in
		 * instantiateItem, so off-screen pages do not pile up in the container.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			container.removeView(view);
		}

		/**
		 * The legacy View overload is not used by this adapter and does nothing.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}
}
