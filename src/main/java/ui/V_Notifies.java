/*
 * Builds and runs a full-screen settings page of on/off switches, one per notification row in each
 * of three sections, with an "app" and a "mail" column, plus a top bar with a back button and a
 * four-button bottom bar. Each switch image mirrors a boolean in the shared preferences held by
 * CommonSingleton: adjust() reads it to pick the first image, and the touch listeners attached in
 * init() flip the stored value and the image together. onCreate must run init() before adjust(),
 * because adjust() positions the views init() looks up and links them to each other by id. Every
 * size, margin and text size is a fraction of the screen size cached in CommonSingleton.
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

public class V_Notifies extends Activity {

	/**
	 * Screen height and width copied from CommonSingleton in onCreate; adjust() uses them as pixel
	 * values, with integer division, so every derived size is truncated.
	 */
	private int myHeight;
	private int myWidth;
	/**
	 * The cast throws ClassCastException if the running Application object is not an
	 * AnalyticsApplication.
	 */
	AnalyticsApplication application1;

	/**
	 * relbarra is the top bar (myHeight/12 tall) and relbarrainf2 the bottom bar aligned to the
	 * parent's bottom edge.
	 */
	RelativeLayout relbarra, relbarrainf2;	

	/**
	 * Section headings, the "app"/"mail" column headers and the row labels; adjust() sets all
	 * their texts, except the bottom-bar labels, which keep their layout text.
	 */
	TextView ttitulo, tfavs, tfavsapp, tfavsmail, tfavsbaja, tfavselim, tbus, tbusapp, tbusmail, 
	tbuscoin, tnew, tnewapp, tnewmail, tnewdia, tnewsemana, tnewmes;
	/**
	 * One switch image per row and column; the three newsletter "app" images are hidden in
	 * adjust() and get no touch listener.
	 */
	ImageView ifavsbajaapp, ifavsbajamail, ifavselimapp, ifavselimmail, ibuscoinapp, ibuscoinmail, 
	inewdiaapp, inewdiamail, inewsemanaapp, inewsemanamail, inewmesapp, inewmesmail;
	/**
	 * Horizontal dividers drawn under each section heading.
	 */
	View linea0, linea1, linea2;

	/**
	 * bcuenta is the only bottom-bar button without a touch listener; adjust() gives it
	 * icon_cuenta_on and a red label.
	 */
	Button batras, bbusca, bpublica, bdescubre, bcuenta;
	TextView tbusca, tpublica, tbdescubre, tcuenta;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The screen size must already be stored in CommonSingleton; if it is still 0, every size
		// computed in adjust() comes out as 0.
		myHeight = CommonSingleton.getInstance().myHeight;
		myWidth = CommonSingleton.getInstance().myWidth;
		// The content view must be set before init(), since findViewById returns null until the
		// layout is inflated.
		setContentView(R.layout.v_notifies);

		application1 = (AnalyticsApplication) getApplication();
		// Called only for what it does on the application object; the tracker it returns is not
		// kept.
		application1.getDefaultTracker();

		// init() fills the view fields and adjust() then reads them, including their ids for BELOW
		// and RIGHT_OF rules, so this order is required.
		init();

		adjust();
		ttitulo.setText("Notificaciones");
	}

	@Override
	protected void onResume(){

		super.onResume();

	} 

	/**
	 * MENU returns false so the system can still handle it; every other key, BACK included, is
	 * reported as handled, and BACK also closes the screen with the fade transition.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			handled = false;

		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {

				finish();
				// overridePendingTransition must be called right after finish() or startActivity()
				// to replace that transition; it takes the fade resources as enter and exit
				// animations.
				overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
			}
			handled = true;
		}

		return handled;
	}

	/**
	 * Opens V_Ofrecer with no extras; this activity is not finished, so it stays underneath on the
	 * back stack.
	 */
	public void goOfrecer(){

		Intent i = new Intent(getApplicationContext(), V_Ofrecer.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
	}
	/**
	 * Opens V_Descubre and passes id_container as an int extra; the only caller in this screen
	 * passes 1.
	 */
	public void goDescubre(int id_container){

		Intent i = new Intent(getApplicationContext(), V_Descubre.class);
		i.putExtra("id_container", id_container);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);

	}
	/**
	 * Opens V_Search with no extras, leaving this screen on the back stack.
	 */
	public void goBusqueda(){

		Intent i = new Intent(getApplicationContext(), V_Search.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
	}
	/**
	 * Looks up every view and attaches touch listeners: eight switches toggle a preference each,
	 * and the back, search, publish and discover buttons navigate.
	 */
	private void init() {

		relbarra = (RelativeLayout)findViewById(R.id.relbarra);
		relbarrainf2 = (RelativeLayout)findViewById(R.id.relbarrainf2);
		ttitulo = (TextView)findViewById(R.id.ttitulo);
		tfavs = (TextView)findViewById(R.id.tfavs);
		tfavsapp = (TextView)findViewById(R.id.tfavsapp);
		tfavsmail = (TextView)findViewById(R.id.tfavsmail);
		tfavsbaja = (TextView)findViewById(R.id.tfavsbaja);
		tfavselim = (TextView)findViewById(R.id.tfavselim);
		tbus = (TextView)findViewById(R.id.tbus);
		tbusapp = (TextView)findViewById(R.id.tbusapp);
		tbusmail = (TextView)findViewById(R.id.tbusmail);
		tbuscoin = (TextView)findViewById(R.id.tbuscoin);
		tnew = (TextView)findViewById(R.id.tnew);
		tnewapp = (TextView)findViewById(R.id.tnewapp);
		tnewmail = (TextView)findViewById(R.id.tnewmail);
		tnewdia = (TextView)findViewById(R.id.tnewdia);
		tnewsemana = (TextView)findViewById(R.id.tnewsemana);
		tnewmes = (TextView)findViewById(R.id.tnewmes);
		
		ifavsbajaapp = (ImageView)findViewById(R.id.ifavsbajaapp);
		// Acts only on ACTION_UP. It reads the current value (false if the key is absent), shows
		// the opposite image and stores the opposite value. Returning true for every event,
		// ACTION_DOWN included, is what lets this view receive the later ACTION_UP. Example: with
		// no key stored, the first tap reads false, takes the else branch, shows switch_on and
		// stores true; the next tap reads true, shows switch_off and stores false.
		ifavsbajaapp.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {

					// The key checked here must be the same one adjust() reads for this image, or
					// the image shown on open would not match the stored value.
					if (CommonSingleton.getInstance().pref.getBoolean("not_favs_baja_app", false)){
						ifavsbajaapp.setImageResource(R.drawable.switch_off);
						SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
						editor.putBoolean("not_favs_baja_app", false);
						// commit() writes synchronously on the UI thread, so the value is on disk
						// before the listener returns.
						editor.commit();
					}
					else{
						ifavsbajaapp.setImageResource(R.drawable.switch_on);
						SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
						editor.putBoolean("not_favs_baja_app", true);
						editor.commit();
					}
				}

				return true;
			}
		});

		// Same toggle, for key not_favs_baja_mail: the mail column of the "Baja de precio" row.
		ifavsbajamail = (ImageView)findViewById(R.id.ifavsbajamail);
		ifavsbajamail.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {

					if (CommonSingleton.getInstance().pref.getBoolean("not_favs_baja_mail", false)){
						ifavsbajamail.setImageResource(R.drawable.switch_off);
						SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
						editor.putBoolean("not_favs_baja_mail", false);
						editor.commit();
					}
					else{
						ifavsbajamail.setImageResource(R.drawable.switch_on);
						SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
						editor.putBoolean("not_favs_baja_mail", true);
						editor.commit();
					}
				}

				return true;
			}
		});

		// Same toggle, for key not_favs_elim_app: the app column of the "Eliminado" row.
		ifavselimapp = (ImageView)findViewById(R.id.ifavselimapp);
		ifavselimapp.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {

					if (CommonSingleton.getInstance().pref.getBoolean("not_favs_elim_app", false)){
						ifavselimapp.setImageResource(R.drawable.switch_off);
						SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
						editor.putBoolean("not_favs_elim_app", false);
						editor.commit();
					}
					else{
						ifavselimapp.setImageResource(R.drawable.switch_on);
						SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
						editor.putBoolean("not_favs_elim_app", true);
						editor.commit();
					}
				}

				return true;
			}
		});

		// Same toggle, for key not_favs_elim_mail: the mail column of the "Eliminado" row.
		ifavselimmail = (ImageView)findViewById(R.id.ifavselimmail);
		ifavselimmail.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {

					if (CommonSingleton.getInstance().pref.getBoolean("not_favs_elim_mail", false)){
						ifavselimmail.setImageResource(R.drawable.switch_off);
						SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
						editor.putBoolean("not_favs_elim_mail", false);
						editor.commit();
					}
					else{
						ifavselimmail.setImageResource(R.drawable.switch_on);
						SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
						editor.putBoolean("not_favs_elim_mail", true);
						editor.commit();
					}
				}

				return true;
			}
		});

		// Same toggle, for key not_bus_coin_app: the app column of the "Coincidencia en búsqueda"
		// row.
		ibuscoinapp = (ImageView)findViewById(R.id.ibuscoinapp);
		ibuscoinapp.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {

					if (CommonSingleton.getInstance().pref.getBoolean("not_bus_coin_app", false)){
						ibuscoinapp.setImageResource(R.drawable.switch_off);
						SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
						editor.putBoolean("not_bus_coin_app", false);
						editor.commit();
					}
					else{
						ibuscoinapp.setImageResource(R.drawable.switch_on);
						SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
						editor.putBoolean("not_bus_coin_app", true);
						editor.commit();
					}
				}

				return true;
			}
		});

		// Same toggle, for key not_bus_coin_mail: the mail column of the "Coincidencia en
		// búsqueda" row.
		ibuscoinmail = (ImageView)findViewById(R.id.ibuscoinmail);
		ibuscoinmail.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {

					if (CommonSingleton.getInstance().pref.getBoolean("not_bus_coin_mail", false)){
						ibuscoinmail.setImageResource(R.drawable.switch_off);
						SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
						editor.putBoolean("not_bus_coin_mail", false);
						editor.commit();
					}
					else{
						ibuscoinmail.setImageResource(R.drawable.switch_on);
						SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
						editor.putBoolean("not_bus_coin_mail", true);
						editor.commit();
					}
				}

				return true;
			}
		});

		// Only looked up and given no listener; adjust() sizes it and makes it invisible, so it
		// only reserves space for the mail switch beside it.
		inewdiaapp = (ImageView)findViewById(R.id.inewdiaapp);
		
		// Same toggle, for key not_news_dia_mail: the mail column of the "Diario" row.
		inewdiamail = (ImageView)findViewById(R.id.inewdiamail);
		inewdiamail.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {

					if (CommonSingleton.getInstance().pref.getBoolean("not_news_dia_mail", false)){
						inewdiamail.setImageResource(R.drawable.switch_off);
						SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
						editor.putBoolean("not_news_dia_mail", false);
						editor.commit();
					}
					else{
						inewdiamail.setImageResource(R.drawable.switch_on);
						SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
						editor.putBoolean("not_news_dia_mail", true);
						editor.commit();
					}
				}

				return true;
			}
		});

		// inewsemanaapp gets no listener and is hidden in adjust(); inewsemanamail below toggles
		// not_news_semana_mail.
		inewsemanaapp = (ImageView)findViewById(R.id.inewsemanaapp);
		inewsemanamail = (ImageView)findViewById(R.id.inewsemanamail);
		inewsemanamail.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {

					if (CommonSingleton.getInstance().pref.getBoolean("not_news_semana_mail", false)){
						inewsemanamail.setImageResource(R.drawable.switch_off);
						SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
						editor.putBoolean("not_news_semana_mail", false);
						editor.commit();
					}
					else{
						inewsemanamail.setImageResource(R.drawable.switch_on);
						SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
						editor.putBoolean("not_news_semana_mail", true);
						editor.commit();
					}
				}

				return true;
			}
		});

		// inewmesapp gets no listener and is hidden in adjust(); inewmesmail below toggles
		// not_news_mes_mail.
		inewmesapp = (ImageView)findViewById(R.id.inewmesapp);
		inewmesmail = (ImageView)findViewById(R.id.inewmesmail);
		inewmesmail.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {

					if (CommonSingleton.getInstance().pref.getBoolean("not_news_mes_mail", false)){
						inewmesmail.setImageResource(R.drawable.switch_off);
						SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
						editor.putBoolean("not_news_mes_mail", false);
						editor.commit();
					}
					else{
						inewmesmail.setImageResource(R.drawable.switch_on);
						SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
						editor.putBoolean("not_news_mes_mail", true);
						editor.commit();
					}
				}

				return true;
			}
		});
		
		
		// The divider views; adjust() sets their size and position.
		linea0 = (View)findViewById(R.id.linea0);
		linea1 = (View)findViewById(R.id.linea1);
		linea2 = (View)findViewById(R.id.linea2);

		batras = (Button)findViewById(R.id.batras);
		// Closes the screen on ACTION_DOWN, at first touch rather than release. Returning false
		// lets the Button's own touch handling run as well.
		batras.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					finish();
					overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);

				}
				return false;
			}
		});
		bbusca = (Button)findViewById(R.id.bbusca);
		// Opens the search screen on ACTION_DOWN and returns false so the Button still handles the
		// touch itself; the publish and discover buttons below follow the same pattern.
		bbusca.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					goBusqueda();
				}
				return false;
			}
		});
		tbusca = (TextView)findViewById(R.id.tbusca);

		bpublica = (Button)findViewById(R.id.bpublica);
		bpublica.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					goOfrecer();
				}
				return false;
			}
		});
		tpublica = (TextView)findViewById(R.id.tpublica);

		bdescubre = (Button)findViewById(R.id.bdescubre);
		bdescubre.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					// Always opens V_Descubre with id_container 1.
					goDescubre(1);
				}
				return false;
			}
		});
		tbdescubre = (TextView)findViewById(R.id.tbdescubre);

		// Looked up for sizing only; no listener is attached, so touching it does nothing here.
		bcuenta = (Button)findViewById(R.id.bcuenta);
		tcuenta = (TextView)findViewById(R.id.tcuenta);



	}

	/**
	 * Sizes and places every view in pixels from myWidth and myHeight, sets fonts and texts, and
	 * chooses each switch's first image from its stored preference. It needs the fields from
	 * init(). createFromAsset throws if a font file is missing from assets.
	 */
	private void adjust() {

		Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Black.ttf");
		Typeface type3 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Light.ttf");
		Typeface type7 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");


		// Full-width top bar, one twelfth of the height tall: 1920/12 = 160 px on a 1080x1920
		// screen.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth,myHeight/12);
		relbarra.setLayoutParams(params);
		
		// Square back button a tenth of the width wide (108 px at 1080) and pushed down
		// myHeight/100 (19 px at 1920).
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.topMargin = myHeight/100;
		batras.setLayoutParams(params1);
		
		// getLayoutParams() has the static type ViewGroup.LayoutParams, so Java picks the
		// constructor that copies only width and height. Any rules and margins from the layout
		// file are dropped, which is why the centering rule and top margin are added here.
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params2.topMargin = myHeight/50;
		ttitulo.setLayoutParams(params2);
		// Pixel text size of 6% of the width: 1080*6/100 = 64 px. Multiplying before dividing
		// keeps the integer result from losing more precision.
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
		ttitulo.setTypeface(type1);
		
		// Bottom bar height is myHeight/10 + myHeight/50, that is 192 + 38 = 230 px at 1920.
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(myWidth, myHeight / 10 + myHeight / 50);
		params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relbarrainf2.setLayoutParams(params3);

		// Bottom icons are squares of myWidth/6 - myWidth/50, that is 180 - 21 = 159 px at 1080;
		// each term is truncated on its own.
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(myWidth/6 - myWidth/50, myWidth/6 - myWidth/50);
		params4.leftMargin = myWidth/14;
		params4.topMargin = myHeight/110;
		bbusca.setLayoutParams(params4);

		// Label width myWidth/4 - myWidth/15 (270 - 72 = 198 px at 1080) keeps the layout's
		// height. The top margin of myHeight/12 - myHeight/350 (160 - 5 = 155 px at 1920) places
		// it under the 159 px icon.
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(myWidth/4 - myWidth/15, tbusca.getLayoutParams().height);
		params5.topMargin = myHeight/12 - myHeight/350;
		params5.leftMargin = myWidth/19;
		tbusca.setLayoutParams(params5);
		// Label text size width*3/110 gives 3240/110 = 29 px at 1080.
		tbusca.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 3 / 110);
		tbusca.setTypeface(type7);
		tbusca.setGravity(Gravity.CENTER);

		// The icons are chained with RIGHT_OF, so margins add up left to right: bbusca starts at
		// 1080/14 = 77, and bpublica starts at 77 + 159 + 90 = 326 px.
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(myWidth/6 - myWidth/50, myWidth/6 - myWidth/50);
		params6.addRule(RelativeLayout.RIGHT_OF, bbusca.getId());
		params6.leftMargin = myWidth/12;
		params6.topMargin = myHeight/110;
		bpublica.setLayoutParams(params6);

		// Anchored to the bbusca icon, not to the tbusca label, so its x depends only on the icon
		// row.
		RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(myWidth/4 - myWidth/11, tpublica.getLayoutParams().height);
		params7.addRule(RelativeLayout.RIGHT_OF, bbusca.getId());
		params7.leftMargin = myWidth/14 + myWidth/200;
		params7.topMargin = myHeight/12 - myHeight/350;
		tpublica.setLayoutParams(params7);
		tpublica.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 3 / 110);
		tpublica.setTypeface(type7);
		tpublica.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(myWidth/6 - myWidth/50, myWidth/6 - myWidth/50);
		params8.addRule(RelativeLayout.RIGHT_OF, bpublica.getId());
		params8.leftMargin = myWidth/12;
		params8.topMargin = myHeight/110;
		bdescubre.setLayoutParams(params8);

		// Anchored to the bpublica icon, like the discover button above it.
		RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(myWidth/4 - myWidth/11, tbdescubre.getLayoutParams().height);
		params9.addRule(RelativeLayout.RIGHT_OF, bpublica.getId());
		params9.leftMargin = myWidth/13;
		params9.topMargin = myHeight/12 - myHeight/350;
		tbdescubre.setLayoutParams(params9);
		tbdescubre.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 3 / 110);
		tbdescubre.setTypeface(type7);
		tbdescubre.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(myWidth/6 - myWidth/50, myWidth/6 - myWidth/50);
		params10.addRule(RelativeLayout.RIGHT_OF, bdescubre.getId());
		params10.leftMargin = myWidth/12;
		params10.topMargin = myHeight/110;
		bcuenta.setLayoutParams(params10);
		// The only bottom icon given an explicit "on" background here.
		bcuenta.setBackgroundResource(R.drawable.icon_cuenta_on);

		RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(myWidth/4 - myWidth/11, tcuenta.getLayoutParams().height);
		params11.addRule(RelativeLayout.RIGHT_OF, bdescubre.getId());
		params11.leftMargin = myWidth/13;
		params11.topMargin = myHeight/12 - myHeight/350;
		tcuenta.setLayoutParams(params11);
		tcuenta.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 3 / 110);
		tcuenta.setTypeface(type7);
		tcuenta.setGravity(Gravity.CENTER);
		// Parses the hex string into an ARGB int; parseColor throws IllegalArgumentException on a
		// malformed string.
		tcuenta.setTextColor(Color.parseColor("#f63440"));

		// Section heading placed below the top bar and inset myWidth/30 from the left.
		RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(tfavs.getLayoutParams());
		params12.addRule(RelativeLayout.BELOW, relbarra.getId());
		params12.topMargin = myHeight/25;
		params12.leftMargin = myWidth/30;
		tfavs.setLayoutParams(params12);
		tfavs.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
		tfavs.setTypeface(type1);
		tfavs.setText("FAVORITOS");

		// The left margin myWidth/3 + myWidth/10 (360 + 108 = 468 px at 1080) is measured from the
		// right edge of tfavs, so the column's x depends on the heading's rendered width.
		RelativeLayout.LayoutParams params13 = new RelativeLayout.LayoutParams(tfavsapp.getLayoutParams());
		params13.addRule(RelativeLayout.BELOW, relbarra.getId());
		params13.addRule(RelativeLayout.RIGHT_OF, tfavs.getId());
		params13.topMargin = myHeight/25;
		params13.leftMargin = myWidth/3 + myWidth/10;
		tfavsapp.setLayoutParams(params13);
		tfavsapp.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
		tfavsapp.setTypeface(type3);
		tfavsapp.setText("app");

		// "mail" header sits myWidth/32 to the right of the "app" header.
		RelativeLayout.LayoutParams params14 = new RelativeLayout.LayoutParams(tfavsmail.getLayoutParams());
		params14.addRule(RelativeLayout.BELOW, relbarra.getId());
		params14.addRule(RelativeLayout.RIGHT_OF, tfavsapp.getId());
		params14.topMargin = myHeight/25;
		params14.leftMargin = myWidth/32;
		tfavsmail.setLayoutParams(params14);
		tfavsmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
		tfavsmail.setTypeface(type3);
		tfavsmail.setText("mail");

		// Full-width divider myHeight/450 thick: 4 px at 1920; on a screen under 450 px tall this
		// truncates to 0 and the line is not drawn.
		RelativeLayout.LayoutParams params15 = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
		params15.addRule(RelativeLayout.BELOW, tfavs.getId());
		params15.topMargin = myHeight/50;
		linea0.setLayoutParams(params15);




		// Rows hang below the divider with myHeight/30 spacing, each one BELOW the previous label.
		RelativeLayout.LayoutParams params16 = new RelativeLayout.LayoutParams(tfavsbaja.getLayoutParams());
		params16.addRule(RelativeLayout.BELOW, linea0.getId());
		params16.topMargin = myHeight/30;
		params16.leftMargin = myWidth/30;
		tfavsbaja.setLayoutParams(params16);
		tfavsbaja.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
		tfavsbaja.setTypeface(type3);
		tfavsbaja.setText("Baja de precio");
		
		RelativeLayout.LayoutParams params17 = new RelativeLayout.LayoutParams(tfavselim.getLayoutParams());
		params17.addRule(RelativeLayout.BELOW, tfavsbaja.getId());
		params17.topMargin = myHeight/30;
		params17.leftMargin = myWidth/30;
		tfavselim.setLayoutParams(params17);
		tfavselim.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
		tfavselim.setTypeface(type3);
		tfavselim.setText("Eliminado");

		// Switch sized myWidth/10 by myHeight/30 (108x64 px on 1080x1920). It is placed at
		// myWidth/3*2 + myWidth/20 from the parent's left; the division runs first, so 1080/3*2 =
		// 720, plus 54 gives 774. It shares the row label's BELOW anchor and top margin, so the
		// two tops line up.
		RelativeLayout.LayoutParams params18 = new RelativeLayout.LayoutParams(myWidth/10, myHeight/30);
		params18.addRule(RelativeLayout.BELOW, linea0.getId());
		params18.topMargin = myHeight/30;
		params18.leftMargin = myWidth/3*2 + myWidth/20;
		ifavsbajaapp.setLayoutParams(params18);
		// Uses the same key and the same false default as the listener, so the image shown on
		// opening matches the stored value.
		if (CommonSingleton.getInstance().pref.getBoolean("not_favs_baja_app", false))
			ifavsbajaapp.setImageResource(R.drawable.switch_on);
		else
			ifavsbajaapp.setImageResource(R.drawable.switch_off);
		
		// The mail switch sits myWidth/20 right of the app switch in the same row.
		RelativeLayout.LayoutParams params19 = new RelativeLayout.LayoutParams(myWidth/10, myHeight/30);
		params19.addRule(RelativeLayout.BELOW, linea0.getId());
		params19.addRule(RelativeLayout.RIGHT_OF, ifavsbajaapp.getId());
		params19.topMargin = myHeight/30;
		params19.leftMargin = myWidth/20;
		ifavsbajamail.setLayoutParams(params19);
		if (CommonSingleton.getInstance().pref.getBoolean("not_favs_baja_mail", false))
			ifavsbajamail.setImageResource(R.drawable.switch_on);
		else
			ifavsbajamail.setImageResource(R.drawable.switch_off);
		
		// The second row anchors BELOW tfavsbaja, the label, so the switches follow the labels'
		// vertical spacing.
		RelativeLayout.LayoutParams params20 = new RelativeLayout.LayoutParams(myWidth/10, myHeight/30);
		params20.addRule(RelativeLayout.BELOW, tfavsbaja.getId());
		params20.topMargin = myHeight/30;
		params20.leftMargin = myWidth/3*2 + myWidth/20;
		ifavselimapp.setLayoutParams(params20);
		if (CommonSingleton.getInstance().pref.getBoolean("not_favs_elim_app", false))
			ifavselimapp.setImageResource(R.drawable.switch_on);
		else
			ifavselimapp.setImageResource(R.drawable.switch_off);
		
		RelativeLayout.LayoutParams params21 = new RelativeLayout.LayoutParams(myWidth/10, myHeight/30);
		params21.addRule(RelativeLayout.BELOW, tfavsbaja.getId());
		params21.addRule(RelativeLayout.RIGHT_OF, ifavselimapp.getId());
		params21.topMargin = myHeight/30;
		params21.leftMargin = myWidth/20;
		ifavselimmail.setLayoutParams(params21);
		if (CommonSingleton.getInstance().pref.getBoolean("not_favs_elim_mail", false))
			ifavselimmail.setImageResource(R.drawable.switch_on);
		else
			ifavselimmail.setImageResource(R.drawable.switch_off);
		
		
		// Starts the second section below the last row of the first.
		RelativeLayout.LayoutParams params22 = new RelativeLayout.LayoutParams(tbus.getLayoutParams());
		params22.addRule(RelativeLayout.BELOW, tfavselim.getId());
		params22.topMargin = myHeight/25;
		params22.leftMargin = myWidth/30;
		tbus.setLayoutParams(params22);
		tbus.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
		tbus.setTypeface(type1);
		tbus.setText("BÚSQUEDAS");

		RelativeLayout.LayoutParams params23 = new RelativeLayout.LayoutParams(tbusapp.getLayoutParams());
		params23.addRule(RelativeLayout.BELOW, tfavselim.getId());
		// The header is anchored RIGHT_OF tfavs, not tbus, so this section's "app" column lines up
		// with the first section's whatever the width of tbus.
		params23.addRule(RelativeLayout.RIGHT_OF, tfavs.getId());
		params23.topMargin = myHeight/25;
		params23.leftMargin = myWidth/3 + myWidth/10;
		tbusapp.setLayoutParams(params23);
		tbusapp.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
		tbusapp.setTypeface(type3);
		tbusapp.setText("app");

		RelativeLayout.LayoutParams params24 = new RelativeLayout.LayoutParams(tbusmail.getLayoutParams());
		params24.addRule(RelativeLayout.BELOW, tfavselim.getId());
		params24.addRule(RelativeLayout.RIGHT_OF, tbusapp.getId());
		params24.topMargin = myHeight/25;
		params24.leftMargin = myWidth/32;
		tbusmail.setLayoutParams(params24);
		tbusmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
		tbusmail.setTypeface(type3);
		tbusmail.setText("mail");

		// Divider under the second heading, sized like linea0.
		RelativeLayout.LayoutParams params25 = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
		params25.addRule(RelativeLayout.BELOW, tbus.getId());
		params25.topMargin = myHeight/50;
		linea1.setLayoutParams(params25);
		
		// The single row of the second section.
		RelativeLayout.LayoutParams params26 = new RelativeLayout.LayoutParams(tbuscoin.getLayoutParams());
		params26.addRule(RelativeLayout.BELOW, linea1.getId());
		params26.topMargin = myHeight/30;
		params26.leftMargin = myWidth/30;
		tbuscoin.setLayoutParams(params26);
		tbuscoin.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
		tbuscoin.setTypeface(type3);
		tbuscoin.setText("Coincidencia en búsqueda");
		
		// Same geometry as the first section's app switches, anchored below linea1.
		RelativeLayout.LayoutParams params27 = new RelativeLayout.LayoutParams(myWidth/10, myHeight/30);
		params27.addRule(RelativeLayout.BELOW, linea1.getId());
		params27.topMargin = myHeight/30;
		params27.leftMargin = myWidth/3*2 + myWidth/20;
		ibuscoinapp.setLayoutParams(params27);
		if (CommonSingleton.getInstance().pref.getBoolean("not_bus_coin_app", false))
			ibuscoinapp.setImageResource(R.drawable.switch_on);
		else
			ibuscoinapp.setImageResource(R.drawable.switch_off);
		
		RelativeLayout.LayoutParams params28 = new RelativeLayout.LayoutParams(myWidth/10, myHeight/30);
		params28.addRule(RelativeLayout.BELOW, linea1.getId());
		params28.addRule(RelativeLayout.RIGHT_OF, ibuscoinapp.getId());
		params28.topMargin = myHeight/30;
		params28.leftMargin = myWidth/20;
		ibuscoinmail.setLayoutParams(params28);
		if (CommonSingleton.getInstance().pref.getBoolean("not_bus_coin_mail", false))
			ibuscoinmail.setImageResource(R.drawable.switch_on);
		else
			ibuscoinmail.setImageResource(R.drawable.switch_off);

		
		// Third section heading, below the single search row.
		RelativeLayout.LayoutParams params29 = new RelativeLayout.LayoutParams(tnew.getLayoutParams());
		params29.addRule(RelativeLayout.BELOW, tbuscoin.getId());
		params29.topMargin = myHeight/25;
		params29.leftMargin = myWidth/30;
		tnew.setLayoutParams(params29);
		tnew.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
		tnew.setTypeface(type1);
		tnew.setText("NEWSLETTER");

		RelativeLayout.LayoutParams params30 = new RelativeLayout.LayoutParams(tnewapp.getLayoutParams());
		params30.addRule(RelativeLayout.BELOW, tbuscoin.getId());
		// Anchored RIGHT_OF tfavs for the same column alignment as the other sections.
		params30.addRule(RelativeLayout.RIGHT_OF, tfavs.getId());
		params30.topMargin = myHeight/25;
		params30.leftMargin = myWidth/3 + myWidth/10;
		tnewapp.setLayoutParams(params30);
		tnewapp.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
		tnewapp.setTypeface(type3);
		tnewapp.setText("app");
		// INVISIBLE rather than GONE keeps its space, so tnewmail, placed RIGHT_OF it, stays in
		// the mail column.
		tnewapp.setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams params31 = new RelativeLayout.LayoutParams(tnewmail.getLayoutParams());
		params31.addRule(RelativeLayout.BELOW, tbuscoin.getId());
		params31.addRule(RelativeLayout.RIGHT_OF, tnewapp.getId());
		params31.topMargin = myHeight/25;
		params31.leftMargin = myWidth/32;
		tnewmail.setLayoutParams(params31);
		tnewmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
		tnewmail.setTypeface(type3);
		tnewmail.setText("mail");
		
		// Divider under the newsletter heading.
		RelativeLayout.LayoutParams params32 = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
		params32.addRule(RelativeLayout.BELOW, tnew.getId());
		params32.topMargin = myHeight/50;
		linea2.setLayoutParams(params32);
		
		RelativeLayout.LayoutParams params33 = new RelativeLayout.LayoutParams(tnewdia.getLayoutParams());
		params33.addRule(RelativeLayout.BELOW, linea2.getId());
		params33.topMargin = myHeight/30;
		params33.leftMargin = myWidth/30;
		tnewdia.setLayoutParams(params33);
		tnewdia.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
		tnewdia.setTypeface(type3);
		tnewdia.setText("Diario");
		
		RelativeLayout.LayoutParams params34 = new RelativeLayout.LayoutParams(tnewsemana.getLayoutParams());
		params34.addRule(RelativeLayout.BELOW, tnewdia.getId());
		params34.topMargin = myHeight/30;
		params34.leftMargin = myWidth/30;
		tnewsemana.setLayoutParams(params34);
		tnewsemana.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
		tnewsemana.setTypeface(type3);
		tnewsemana.setText("Semanal");
		
		RelativeLayout.LayoutParams params35 = new RelativeLayout.LayoutParams(tnewmes.getLayoutParams());
		params35.addRule(RelativeLayout.BELOW, tnewsemana.getId());
		params35.topMargin = myHeight/30;
		params35.leftMargin = myWidth/30;
		tnewmes.setLayoutParams(params35);
		tnewmes.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 5 / 100);
		tnewmes.setTypeface(type3);
		tnewmes.setText("Mensual");
		
		// Hidden, with no image set, but kept in the layout so inewdiamail, placed RIGHT_OF it,
		// lands in the mail column.
		RelativeLayout.LayoutParams params36 = new RelativeLayout.LayoutParams(myWidth/10, myHeight/30);
		params36.addRule(RelativeLayout.BELOW, linea2.getId());
		params36.topMargin = myHeight/30;
		params36.leftMargin = myWidth/3*2 + myWidth/20;
		inewdiaapp.setLayoutParams(params36);
		inewdiaapp.setVisibility(View.INVISIBLE);
		
		RelativeLayout.LayoutParams params37 = new RelativeLayout.LayoutParams(myWidth/10, myHeight/30);
		params37.addRule(RelativeLayout.BELOW, linea2.getId());
		params37.addRule(RelativeLayout.RIGHT_OF, inewdiaapp.getId());
		params37.topMargin = myHeight/30;
		params37.leftMargin = myWidth/20;
		inewdiamail.setLayoutParams(params37);
		// First image for the "Diario" mail switch, from not_news_dia_mail with a false default.
		if (CommonSingleton.getInstance().pref.getBoolean("not_news_dia_mail", false))
			inewdiamail.setImageResource(R.drawable.switch_on);
		else
			inewdiamail.setImageResource(R.drawable.switch_off);
		
		// Same hidden spacer pattern for the "Semanal" row.
		RelativeLayout.LayoutParams params38 = new RelativeLayout.LayoutParams(myWidth/10, myHeight/30);
		params38.addRule(RelativeLayout.BELOW, tnewdia.getId());
		params38.topMargin = myHeight/30;
		params38.leftMargin = myWidth/3*2 + myWidth/20;
		inewsemanaapp.setLayoutParams(params38);
		inewsemanaapp.setVisibility(View.INVISIBLE);
		
		RelativeLayout.LayoutParams params39 = new RelativeLayout.LayoutParams(myWidth/10, myHeight/30);
		params39.addRule(RelativeLayout.BELOW, tnewdia.getId());
		params39.addRule(RelativeLayout.RIGHT_OF, inewsemanaapp.getId());
		params39.topMargin = myHeight/30;
		params39.leftMargin = myWidth/20;
		inewsemanamail.setLayoutParams(params39);
		if (CommonSingleton.getInstance().pref.getBoolean("not_news_semana_mail", false))
			inewsemanamail.setImageResource(R.drawable.switch_on);
		else
			inewsemanamail.setImageResource(R.drawable.switch_off);
		
		// Same hidden spacer pattern for the "Mensual" row, anchored below tnewsemana.
		RelativeLayout.LayoutParams params40 = new RelativeLayout.LayoutParams(myWidth/10, myHeight/30);
		params40.addRule(RelativeLayout.BELOW, tnewsemana.getId());
		params40.topMargin = myHeight/30;
		params40.leftMargin = myWidth/3*2 + myWidth/20;
		inewmesapp.setLayoutParams(params40);
		inewmesapp.setVisibility(View.INVISIBLE);
		
		RelativeLayout.LayoutParams params41 = new RelativeLayout.LayoutParams(myWidth/10, myHeight/30);
		params41.addRule(RelativeLayout.BELOW, tnewsemana.getId());
		params41.addRule(RelativeLayout.RIGHT_OF, inewmesapp.getId());
		params41.topMargin = myHeight/30;
		params41.leftMargin = myWidth/20;
		inewmesmail.setLayoutParams(params41);
		// First image for the "Mensual" mail switch, from not_news_mes_mail with a false default.
		if (CommonSingleton.getInstance().pref.getBoolean("not_news_mes_mail", false))
			inewmesmail.setImageResource(R.drawable.switch_on);
		else
			inewmesmail.setImageResource(R.drawable.switch_off);
	}

}
