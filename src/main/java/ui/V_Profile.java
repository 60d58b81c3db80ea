/*
 * Shows the signed-in user's profile (name, email, phone, postal code and a masked password), read
 * from the shared preferences held by CommonSingleton, with every view sized from the screen width
 * and height stored there. Four edit icons open a dialog built from one shared layout. Each dialog
 * puts the changed fields in a map, opens the loading spinner and passes the map to
 * peticionProfileEdit, which sends it with the stored token through PeticionProfileEdit.
 * respuestaProfileEdit takes the outcome: it writes the returned fields back into preferences and
 * redraws the labels, or on status 401 clears the session and opens V_Login. The bottom bar opens
 * the search, publish and discover screens with a fade transition.
 */
package ui;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import anal.AnalyticsApplication;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import es.solbemex.and.R;

import java.util.HashMap;

import net.PeticionProfileEdit;

import util.CommonSingleton;
import util.Util;

/**
 * Activity whose view fields are looked up once in init and then only reconfigured; only
 * mProgressDialog and dialog get new objects while the screen is open.
 */
public class V_Profile extends Activity {

	/**
	 * Cast from getApplication in onCreate, so the app must run with AnalyticsApplication as its
	 * Application class or the cast throws ClassCastException.
	 */
	AnalyticsApplication application1;
	
	/**
	 * Full-width divider views placed under the picture and under each profile row; adjust makes
	 * each one myHeight/450 pixels thick.
	 */
	View linea0, linea1, linea2, linea3, linea4, linea5;
	/**
	 * Row icons; the four ieditar ones get touch listeners in init that open the matching edit
	 * dialog.
	 */
	ImageView iuser, inombre, ieditarnombre, imail, itelefono, ieditartelefono, idireccion, ieditardireccion, ipassword, ieditarpassword;
	TextView ttitulo, tbdescubre, tnombre, tmail, ttelefono, tdireccion, tpassword, tbusca, tpublica, tcuenta;
	Button bcuenta, batras, bpublica, bdescubre, bbusca;
	
	/**
	 * Screen width in pixels, copied from CommonSingleton in onCreate; every size, margin and text
	 * size in adjust and in the dialogs is a fraction of this value or of myHeight.
	 */
	private int myWidth;
	private int myHeight;

	/**
	 * Top title bar and bottom tab bar; the user picture is placed below relbarra, so everything
	 * under it moves with the bar's height.
	 */
	RelativeLayout relbarra, relbarrainf2;
	
	/**
	 * Full-screen spinner created by createLoadingView and closed either by peticionProfileEdit
	 * when offline or by respuestaProfileEdit. It is null until the first request, so both of
	 * those methods depend on createLoadingView having run first.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Edit dialog currently shown. Each cargaDialog method replaces it with a new Dialog, and
	 * their listeners read this field at touch time, so they act on the most recently created
	 * dialog.
	 */
	private Dialog dialog;
	
	/**
	 * requestWindowFeature must come before setContentView, or the platform throws. init must
	 * follow setContentView because findViewById searches the content view, and adjust must follow
	 * init because it sets layout params on the views init found. The labels are filled from
	 * preferences last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The screen size must be loaded before adjust runs, because adjust divides these two
		// values for every dimension.
		myHeight = CommonSingleton.getInstance().myHeight;
		myWidth = CommonSingleton.getInstance().myWidth;
		
		setContentView(R.layout.v_profile);
		
		application1 = (AnalyticsApplication) getApplication();
		application1.getDefaultTracker();
		
		init();
		adjust();
		ttitulo.setText("Perfil");
		
		// Name and surname are joined with one space, so with both missing the label shows a
		// single space.
		tnombre.setText((CommonSingleton.getInstance().pref.getString("name", ""))+" "+CommonSingleton.getInstance().pref.getString("surname", ""));
		tmail.setText(CommonSingleton.getInstance().pref.getString("email", ""));
		ttelefono.setText(CommonSingleton.getInstance().pref.getString("phone_number", ""));
		// Removes every ".0" in the stored postal code, so a value stored as "28001.0" is shown as
		// "28001".
		tdireccion.setText(CommonSingleton.getInstance().pref.getString("postal_code", "").replace(".0", ""));

	}

	@Override
	protected void onResume() { 
		super.onResume();
	}

	/**
	 * The menu key returns false, so it is not consumed here. Back closes the screen with the fade
	 * pair. Every other key is reported as handled by returning true.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
		}
		return true;
	}

	///////////////////
	//  LOADING ANIM //
	///////////////////
	private void createLoadingView() {
		// The spinner is not cancelable, so back or an outside touch cannot close it; only a
		// dismiss call does. setContentView runs after show, swapping the default progress layout
		// for v_loading.
		mProgressDialog = new ProgressDialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mProgressDialog.setMessage("Cargando ...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.show();
		mProgressDialog.setContentView(R.layout.v_loading);
	}
	
	//////////////
	// OFRECER  //
	//////////////
	public void goOfrecer(){
		// Starts V_Ofrecer on top of this screen without finishing it, so back returns here; the
		// fade pair replaces the default transition.
		Intent i = new Intent(getApplicationContext(), V_Ofrecer.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
	}
	
	
	///////////////
	// DESCUBRE  //
	///////////////
	public void goDescubre(int id_container){
		Intent i = new Intent(getApplicationContext(), V_Descubre.class);
		// The container id travels to V_Descubre as the id_container extra; the bottom bar always
		// sends 1.
		i.putExtra("id_container", id_container);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
	}
	
	
	////////////
	// BUSCA  //
	////////////
	public void goBusqueda(){
		// Same pattern as goOfrecer, opening V_Search.
		Intent i = new Intent(getApplicationContext(), V_Search.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
	}
	
	/////////////////////
	// INICIALIZACIÓN //
	/////////////////////
	private void init() {
		
		// Every view is looked up from the v_profile content view; adjust later reads these
		// fields, so any view added to the layout must also be looked up here.
		relbarra = (RelativeLayout) findViewById(R.id.relbarra);
		relbarrainf2 = (RelativeLayout) findViewById(R.id.relbarrainf2);
		
		ttitulo = (TextView) findViewById(R.id.ttitulo);
		tnombre = (TextView) findViewById(R.id.tnombre);
		tmail = (TextView) findViewById(R.id.tmail);
		ttelefono = (TextView) findViewById(R.id.ttelefono);
		tdireccion = (TextView) findViewById(R.id.tdireccion);
		tpassword = (TextView) findViewById(R.id.tpassword);
		
		iuser = (ImageView) findViewById(R.id.iuser);
		inombre = (ImageView) findViewById(R.id.inombre);
		ieditarnombre = (ImageView) findViewById(R.id.ieditarnombre);
		
		// Each edit icon reacts on ACTION_DOWN and returns false, so the touch is not consumed.
		// The name dialog starts with the label's current text, which is name and surname joined.
		ieditarnombre.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					cargaDialogNombre(tnombre.getText().toString());
				}
				return false;
			}
		});
		
		imail = (ImageView) findViewById(R.id.imail);
		itelefono = (ImageView) findViewById(R.id.itelefono);
		ieditartelefono = (ImageView) findViewById(R.id.ieditartelefono);
		ieditartelefono.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					cargaDialogTelefono(ttelefono.getText().toString());
				}
				return false;
			}
		});
		idireccion = (ImageView) findViewById(R.id.idireccion);
		ieditardireccion = (ImageView) findViewById(R.id.ieditardireccion);
		ieditardireccion.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The dialog starts with the displayed postal code, already stripped of ".0"
					// by onCreate.
					cargaDialogCodigo(tdireccion.getText().toString());
				}
				return false;
			}
		});
		ipassword = (ImageView) findViewById(R.id.ipassword);
		ieditarpassword = (ImageView) findViewById(R.id.ieditarpassword);
		ieditarpassword.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The password dialog starts empty; no old value is passed, because the label
					// only shows asterisks.
					cargaDialogPass();
				}
				return false;
			}
		});
		
		
		linea0 = (View) findViewById(R.id.linea0);
		linea1 = (View) findViewById(R.id.linea1);
		linea2 = (View) findViewById(R.id.linea2);
		linea3 = (View) findViewById(R.id.linea3);
		linea4 = (View) findViewById(R.id.linea4);
		linea5 = (View) findViewById(R.id.linea5);
		
		batras = (Button) findViewById(R.id.batras);
		// Does the same as the back key in onKeyUp: finish with the fade pair.
		batras.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					finish();
					overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
				}
				return false;
			}
		});
		
		
		bbusca = (Button) findViewById(R.id.bbusca);
		bbusca.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					goBusqueda();
				}
				return false;
			}
		});
		tbusca = (TextView) findViewById(R.id.tbusca);
		
		bpublica = (Button) findViewById(R.id.bpublica);
		bpublica.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					goOfrecer();
				}
				return false;
			}
		});
		tpublica = (TextView) findViewById(R.id.tpublica);
		
		bdescubre = (Button) findViewById(R.id.bdescubre);
		bdescubre.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					goDescubre(1);
				}
				return false;
			}
		});
		tbdescubre = (TextView) findViewById(R.id.tbdescubre);

		// No touch listener is attached to bcuenta, so touching it does nothing on this screen.
		bcuenta = (Button) findViewById(R.id.bcuenta);
		
		tcuenta = (TextView) findViewById(R.id.tcuenta);
				
		
	}

	/////////////
	// AJUSTES //
	/////////////
	private void adjust() {
		// type1 styles the title, type4 the profile rows and type7 the tab labels; each call loads
		// the font file from assets again.
		Typeface type1 = Typeface.createFromAsset(getAssets(),
				"fonts/Raleway-Black.ttf");
		Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaNeue-Light.ttf");
		Typeface type4 = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaNeueMed.ttf");
		Typeface type7 = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaNeueMed.ttf");

		// Worked example for a 1080 x 1920 screen: the top bar is 1080 x 160 and the back button
		// 108 x 108 with a 19 px top margin, all from integer division.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				myWidth, myHeight / 12);
		
		relbarra.setLayoutParams(params);
		
		params = new RelativeLayout.LayoutParams(myWidth / 10, myWidth / 10);
		params.topMargin = myHeight/100;
		batras.setLayoutParams(params);
		
		// Building params from getLayoutParams keeps only the width and height from the layout
		// file; its rules and margins are not copied, so every rule the view needs must be added
		// here.
		params = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = myHeight/50;
		ttitulo.setLayoutParams(params);
		// Text sizes are raw pixels; 6% of the width gives 64 px on a 1080-wide screen.
		ttitulo.setTextSize(COMPLEX_UNIT_PX, myWidth * 6 / 100);
		ttitulo.setTypeface(type1);
		
		// The bottom bar is a tenth plus a fiftieth of the height: 192 + 38 = 230 px on a
		// 1920-tall screen, pinned to the parent's bottom.
		params = new RelativeLayout.LayoutParams(myWidth, myHeight/10+myHeight/50);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relbarrainf2.setLayoutParams(params);
		
		
		// BOTÓN BUSCA ////
		params = new RelativeLayout.LayoutParams(myWidth/6 - myWidth / 50, myWidth/6 - myWidth / 50);
	    // Tab buttons are squares of width/6 minus width/50, 180 - 21 = 159 px at 1080 wide; the
	    // other three tabs chain to the right with RIGHT_OF rules.
	    params.leftMargin = myWidth/14;
	    params.topMargin = myHeight/110;
		bbusca.setLayoutParams(params);
		
		// TEXTO BUSCA ////
		params = new RelativeLayout.LayoutParams(myWidth/4-myWidth/15, tbusca.getLayoutParams().height);
		// Labels sit just under their buttons: top margin height/12 minus height/350, 160 - 5 =
		// 155 px at 1920 tall. Text size width*3/110 gives 29 px at 1080 wide.
		params.topMargin = myHeight/12-myHeight/350;
        params.leftMargin = myWidth/19;
		tbusca.setLayoutParams(params);
		tbusca.setTextSize(COMPLEX_UNIT_PX, myWidth * 3 / 110);
		tbusca.setTypeface(type7);
		tbusca.setGravity(Gravity.CENTER);
		
		
		// BOTÓN PUBLICA ////
		params = new RelativeLayout.LayoutParams(myWidth/6 - myWidth / 50, myWidth/6 - myWidth / 50);
		params.addRule(RelativeLayout.RIGHT_OF, bbusca.getId());
	    params.leftMargin = myWidth/12;
	    params.topMargin = myHeight/110;
		bpublica.setLayoutParams(params);
		
		// TEXTO PUBLICA ////
		params = new RelativeLayout.LayoutParams(myWidth/4-myWidth/11, tpublica.getLayoutParams().height);
		// The label is anchored to the button before its own, bbusca, so its horizontal place
		// comes from its left margin alone; the discover and account labels follow the same
		// one-step-back anchoring.
		params.addRule(RelativeLayout.RIGHT_OF, bbusca.getId());
		params.leftMargin = myWidth/14+myWidth/200;
		params.topMargin = myHeight/12-myHeight/350;
		tpublica.setLayoutParams(params);
		tpublica.setTextSize(COMPLEX_UNIT_PX, myWidth * 3 / 110);
		tpublica.setTypeface(type7);
		tpublica.setGravity(Gravity.CENTER);

		// BOTÓN DESCUBRE ////
		params = new RelativeLayout.LayoutParams(myWidth/6 - myWidth / 50, myWidth/6 - myWidth / 50);
		params.addRule(RelativeLayout.RIGHT_OF, bpublica.getId());
	    params.leftMargin = myWidth/12;
	    params.topMargin = myHeight/110;
		bdescubre.setLayoutParams(params);
		
		// TEXTO DESCUBRE ////
		params = new RelativeLayout.LayoutParams(myWidth/4-myWidth/11, tbdescubre.getLayoutParams().height);
		params.addRule(RelativeLayout.RIGHT_OF, bpublica.getId());
		params.leftMargin = myWidth/13;
		params.topMargin = myHeight/12-myHeight/350;
		tbdescubre.setLayoutParams(params);
		tbdescubre.setTextSize(COMPLEX_UNIT_PX, myWidth * 3 / 110);
		tbdescubre.setTypeface(type7);
		tbdescubre.setGravity(Gravity.CENTER);

		// BOTÓN CUENTA ////
		params = new RelativeLayout.LayoutParams(myWidth/6 - myWidth / 50, myWidth/6 - myWidth / 50);
		params.addRule(RelativeLayout.RIGHT_OF, bdescubre.getId());
	    params.leftMargin = myWidth/12;
	    params.topMargin = myHeight/110;
		bcuenta.setLayoutParams(params);
		// Only this tab gets the _on background and, below, a red label; the other three keep the
		// look from the layout file.
		bcuenta.setBackgroundResource(R.drawable.icon_cuenta_on);
		
		// TEXTO CUENTA ///
		params = new RelativeLayout.LayoutParams(myWidth/4-myWidth/11, tcuenta.getLayoutParams().height);
		params.addRule(RelativeLayout.RIGHT_OF, bdescubre.getId());
		params.leftMargin = myWidth/13;
		params.topMargin = myHeight/12-myHeight/350;
		tcuenta.setLayoutParams(params);
		tcuenta.setTextSize(COMPLEX_UNIT_PX, myWidth * 3 / 110);
		tcuenta.setTypeface(type7);
		tcuenta.setGravity(Gravity.CENTER);
		tcuenta.setTextColor(Color.parseColor("#f63440"));
		
		
		

		
		// The user picture is a square of width/2 minus width/10, 540 - 108 = 432 px at 1080 wide,
		// centred under the top bar.
		params = new RelativeLayout.LayoutParams(myWidth/2 - myWidth/10, myWidth/2 - myWidth/10);
		params.addRule(RelativeLayout.BELOW, relbarra.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		iuser.setLayoutParams(params);
		
		// Rows stack downward as divider, icon, divider. Each BELOW rule points at the view above
		// it, so removing or reordering a row means re-anchoring the next one. Dividers are
		// 1920/450 = 4 px thick.
		params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
		params.addRule(RelativeLayout.BELOW, iuser.getId());
		linea0.setLayoutParams(params);
		
		// Row icons are width/11 squares, 98 px at 1080 wide, indented width/15 = 72 px.
		params = new RelativeLayout.LayoutParams(myWidth/11, myWidth/11);
		params.addRule(RelativeLayout.BELOW, linea0.getId());
		params.leftMargin = myWidth / 15;
		params.topMargin = myHeight / 50;
		inombre.setLayoutParams(params);
		
		// The label keeps its layout size and sits right of its icon with a larger top margin than
		// the icon: height/30 = 64 px against height/50 = 38 px at 1920 tall.
		params = new RelativeLayout.LayoutParams(tnombre.getLayoutParams());
		params.addRule(RelativeLayout.BELOW, linea0.getId());
		params.addRule(RelativeLayout.RIGHT_OF, inombre.getId());
	    params.leftMargin = myWidth / 20;
	    params.topMargin = myHeight / 30;
	    tnombre.setLayoutParams(params);
	    tnombre.setTextSize(COMPLEX_UNIT_PX, myWidth * 4 / 100);
		tnombre.setTypeface(type4);
		
		// The edit icon has the same size and top margin as the row icon but is pinned to the
		// right edge of the parent.
		params = new RelativeLayout.LayoutParams(myWidth/11, myWidth/11);
		params.addRule(RelativeLayout.BELOW, linea0.getId());
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.leftMargin = myWidth / 15;
		params.topMargin = myHeight / 50;
		ieditarnombre.setLayoutParams(params);
		
		params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
		// The divider is anchored below the icon, not the label, so the icon's height plus the two
		// height/50 margins set each row's height.
		params.addRule(RelativeLayout.BELOW, inombre.getId());
		params.topMargin = myHeight / 50;
		linea1.setLayoutParams(params);
		
		params = new RelativeLayout.LayoutParams(myWidth/11, myWidth/11);
		params.addRule(RelativeLayout.BELOW, linea1.getId());
		params.leftMargin = myWidth / 15;
		params.topMargin = myHeight / 50;
		imail.setLayoutParams(params);
		
		params = new RelativeLayout.LayoutParams(tmail.getLayoutParams());
		params.addRule(RelativeLayout.BELOW, linea1.getId());
		params.addRule(RelativeLayout.RIGHT_OF, imail.getId());
	    params.leftMargin = myWidth / 20;
	    params.topMargin = myHeight / 30;
	    tmail.setLayoutParams(params);
	    tmail.setTextSize(COMPLEX_UNIT_PX, myWidth * 4 / 100);
		tmail.setTypeface(type4);
		
		params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
		params.addRule(RelativeLayout.BELOW, imail.getId());
		params.topMargin = myHeight / 50;
		linea2.setLayoutParams(params);
		
		params = new RelativeLayout.LayoutParams(myWidth/11, myWidth/11);
		params.addRule(RelativeLayout.BELOW, linea2.getId());
		params.leftMargin = myWidth / 15;
		params.topMargin = myHeight / 50;
		itelefono.setLayoutParams(params);
		
		params = new RelativeLayout.LayoutParams(ttelefono.getLayoutParams());
		params.addRule(RelativeLayout.BELOW, linea2.getId());
		params.addRule(RelativeLayout.RIGHT_OF, itelefono.getId());
	    params.leftMargin = myWidth / 20;
	    params.topMargin = myHeight / 30;
	    ttelefono.setLayoutParams(params);
	    ttelefono.setTextSize(COMPLEX_UNIT_PX, myWidth * 4 / 100);
		ttelefono.setTypeface(type4);
		
		params = new RelativeLayout.LayoutParams(myWidth/11, myWidth/11);
		params.addRule(RelativeLayout.BELOW, linea2.getId());
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.leftMargin = myWidth / 15;
		params.topMargin = myHeight / 50;
		ieditartelefono.setLayoutParams(params);
		
		params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
		params.addRule(RelativeLayout.BELOW, itelefono.getId());
		params.topMargin = myHeight / 50;
		linea3.setLayoutParams(params);
		
		params = new RelativeLayout.LayoutParams(myWidth/11, myWidth/11);
		params.addRule(RelativeLayout.BELOW, linea3.getId());
		params.leftMargin = myWidth / 15;
		params.topMargin = myHeight / 50;
		idireccion.setLayoutParams(params);
		
		params = new RelativeLayout.LayoutParams(tdireccion.getLayoutParams());
		params.addRule(RelativeLayout.BELOW, linea3.getId());
		params.addRule(RelativeLayout.RIGHT_OF, idireccion.getId());
	    params.leftMargin = myWidth / 20;
	    params.topMargin = myHeight / 30;
	    tdireccion.setLayoutParams(params);
	    tdireccion.setTextSize(COMPLEX_UNIT_PX, myWidth * 4 / 100);
		tdireccion.setTypeface(type4);
		
		params = new RelativeLayout.LayoutParams(myWidth/11, myWidth/11);
		params.addRule(RelativeLayout.BELOW, linea3.getId());
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.leftMargin = myWidth / 15;
		params.topMargin = myHeight / 50;
		ieditardireccion.setLayoutParams(params);
		
		params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
		params.addRule(RelativeLayout.BELOW, idireccion.getId());
		params.topMargin = myHeight / 50;
		linea4.setLayoutParams(params);
		
		params = new RelativeLayout.LayoutParams(myWidth/11, myWidth/11);
		params.addRule(RelativeLayout.BELOW, linea4.getId());
		params.leftMargin = myWidth / 15;
		params.topMargin = myHeight / 50;
		ipassword.setLayoutParams(params);
		
		params = new RelativeLayout.LayoutParams(tpassword.getLayoutParams());
		params.addRule(RelativeLayout.BELOW, linea4.getId());
		params.addRule(RelativeLayout.RIGHT_OF, ipassword.getId());
	    params.leftMargin = myWidth / 20;
	    params.topMargin = myHeight / 30;
	    tpassword.setLayoutParams(params);
	    tpassword.setTextSize(COMPLEX_UNIT_PX, myWidth * 4 / 100);
		tpassword.setTypeface(type4);
		// The password is never read from preferences; the row always shows eight asterisks.
		tpassword.setText("********");
		
		params = new RelativeLayout.LayoutParams(myWidth/11, myWidth/11);
		params.addRule(RelativeLayout.BELOW, linea4.getId());
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.leftMargin = myWidth / 15;
		params.topMargin = myHeight / 50;
		ieditarpassword.setLayoutParams(params);
		
		params = new RelativeLayout.LayoutParams(myWidth, myHeight / 450);
		params.addRule(RelativeLayout.BELOW, ipassword.getId());
		params.topMargin = myHeight / 50;
		// Last divider closes the password row; nothing is anchored below it.
		linea5.setLayoutParams(params);

		
	}
	
	//////////////////////////////////////////////
	//	WEB SERVICE: PETICIÓN PROFILE USER EDIT / //
	//////////////////////////////////////////////
		public void peticionProfileEdit(HashMap<String, Object> data) {
			// Offline, the toast is shown and the loading dialog is closed; the session is kept.
			if (!Util.isOnline(this)) {
				Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
				
				// Every caller opens the non-cancelable spinner before this call, so this dismiss
				// is what closes it when no request is sent.
				mProgressDialog.dismiss();
				
			} else {
				// Sends the edited fields together with the stored token, or an empty string if
				// none is stored. The URL is the host string followed by the ep_info_user path,
				// both taken from resources.
				PeticionProfileEdit peticion = new PeticionProfileEdit(data, this, CommonSingleton.getInstance().pref.getString("token", ""));
				peticion.execute(getString(R.string.host)+getString(R.string.ep_info_user));
			}
		}

		/**
		 * Closes the spinner first, whatever the outcome. The error flag or a null or empty body
		 * counts as a connection failure regardless of the code. Otherwise error_code holds the
		 * HTTP status: 200 or 201 saves the returned profile, 500 shows the message
		 * Util.textoError takes from the body, 401 ends the session, and any other code, such as
		 * 404, shows the generic failure toast.
		 */
		public void respuestaProfileEdit(String result, boolean error, int error_code) {
			mProgressDialog.dismiss();
			if (error || result == null || "".equals(result)) {
				Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
			} else {
				if(error_code == 200 || error_code == 201){
					Toast.makeText(this, "Guardado con exito", Toast.LENGTH_LONG).show();
					//Guardar datos en preferencias de usuario
					Gson gson = new GsonBuilder().serializeNulls().create();
					// On success the body is parsed as generic JSON and must be a JSON object,
					// since getAsJsonObject throws for any other kind of element.
					JsonElement object = gson.fromJson(result, JsonElement.class);

					JsonObject jsonObjt = object.getAsJsonObject();
					
					// A JSON null prints as the text null, so such fields become empty strings
					// rather than the word. For example {"name":"Ana","surname":null} stores name
					// "Ana" and an empty surname.
					String name = "";
					if(!jsonObjt.get("name").toString().equals("null")){
						name = jsonObjt.get("name").getAsString();
					}
					String phone_number = "";
					if(!jsonObjt.get("phone_number").toString().equals("null")){
						phone_number = jsonObjt.get("phone_number").getAsString();
					}
					String postal_code = "";
					if(!jsonObjt.get("postal_code").toString().equals("null")){
						postal_code = jsonObjt.get("postal_code").getAsString();
					}
					String surname = "";
					if(!jsonObjt.get("surname").toString().equals("null")){
						surname = jsonObjt.get("surname").getAsString();
					}

					// Only the four editable strings are overwritten; email, token and the login
					// flags keep their values. commit writes synchronously, and the labels below
					// read the new values.
					SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
					editor.putString("name", name);
					editor.putString("phone_number", phone_number);
					editor.putString("postal_code", postal_code);
					editor.putString("surname", surname);
					editor.commit();
					
					// Labels are redrawn from preferences with the same formatting as onCreate,
					// including the ".0" removal on the postal code.
					tnombre.setText((CommonSingleton.getInstance().pref.getString("name", ""))+" "+CommonSingleton.getInstance().pref.getString("surname", ""));
					tmail.setText(CommonSingleton.getInstance().pref.getString("email", ""));
					ttelefono.setText(CommonSingleton.getInstance().pref.getString("phone_number", ""));
					tdireccion.setText(CommonSingleton.getInstance().pref.getString("postal_code", "").replace(".0", ""));
				}
				else if(error_code == 500){
					// On a server error the toast shows text taken from the response body rather
					// than a fixed message.
					Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
				}
				else if(error_code == 401){
					Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
					
					// Clears the stored session and leaves for the login screen; this activity
					// finishes inside that call.
					credencialesInvalidos();
					
				}
				else {
					Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
				}
			}
		}

		/**
		 * Keeps registered true and sets logged false, then blanks the token and every stored
		 * profile string, email included. The login screen starts with NEW_TASK and CLEAR_TASK,
		 * which removes every existing activity of the task, so back cannot return to this
		 * profile.
		 */
		public void credencialesInvalidos(){
			//Limpiar preferencias de usuario y token
			SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
			// registered stays true while logged turns false; only the session is cleared, not the
			// registration flag.
			editor.putBoolean("registered", true);
			editor.putBoolean("logged", false);
			editor.putString("token", "");
			editor.putString("name", "");
			editor.putString("email", "");
			editor.putString("phone_number", "");
			editor.putString("postal_code", "");
			editor.putString("surname", "");
			editor.commit();
			//Redireccionar al login
			Intent i = new Intent(getApplicationContext(), V_Login.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
			finish();
		}
		
		///////////////////////////////////
		//								 //
		// 	DIALOG EDITAR NOMBRE  //
		//								 //
		///////////////////////////////////
		private void cargaDialogNombre(final String old_nombre) {

			// Builds a new dialog from dialog_guardar each time the icon is touched. The four edit
			// dialogs share this layout and sizing and differ in title, prompt, input rules and
			// the map they send.
			Typeface type1 = Typeface.createFromAsset(getAssets(),
					"fonts/Raleway-Black.ttf");
			Typeface type4 = Typeface.createFromAsset(getAssets(),
					"fonts/HelveticaNeueMed.ttf");


			dialog = new Dialog(this, R.style.cust_dialog);
			dialog.setContentView(R.layout.dialog_guardar);

			RelativeLayout.LayoutParams params;

			ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
			// The panel is 4/5 of the width by a quarter plus a tenth of the height: 864 x 672 px
			// on a 1080 x 1920 screen.
			params = new RelativeLayout.LayoutParams(myWidth / 5 * 4, (myHeight / 4)
					+ (myHeight / 10));
			fondo.setLayoutParams(params);

			TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
			params = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.topMargin = myHeight / 16;
			ttitulo.setLayoutParams(params);
			ttitulo.setTextSize(COMPLEX_UNIT_PX, myWidth * 4 / 100);
			ttitulo.setTypeface(type1);
			ttitulo.setText("EDITAR NOMBRE");

			Button bcerrar = (Button) dialog.findViewById(R.id.bcerrar);
			params = new RelativeLayout.LayoutParams(myWidth / 11, myWidth / 11);
			params.topMargin = myHeight / 120;
			// The close button's left margin is the panel width minus width/9, 864 - 120 = 744 px,
			// so the 98 px button ends at 842 px, inside the panel's right edge.
			params.leftMargin = (myWidth / 5 * 4) - (myWidth / 9);
			bcerrar.setLayoutParams(params);

			TextView tinfo0 = (TextView) dialog.findViewById(R.id.tinfo0);
			params = new RelativeLayout.LayoutParams(tinfo0.getLayoutParams());
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.BELOW, ttitulo.getId());
			params.topMargin = myHeight / 50;
			tinfo0.setLayoutParams(params);
			tinfo0.setTextSize(COMPLEX_UNIT_PX, myWidth * 4 / 100);
			tinfo0.setTypeface(type4);
			tinfo0.setText("Introduce el nuevo nombre:");

			final EditText edetalle = (EditText) dialog.findViewById(R.id.edetalle);
			params = new RelativeLayout.LayoutParams(myWidth / 3 * 2,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.BELOW, tinfo0.getId());
			params.topMargin = myHeight / 50;
			edetalle.setLayoutParams(params);
			edetalle.setTextSize(COMPLEX_UNIT_PX, myWidth * 5 / 100);
			edetalle.setTypeface(type4);
			
			// Sets the field's height to exactly one line.
			edetalle.setLines(1);
			
			// The field starts with the displayed full name, so saving without changes sends that
			// name split again.
			edetalle.setText(old_nombre);

			Button bguardar = (Button) dialog.findViewById(R.id.bguardar);
			params = new RelativeLayout.LayoutParams(myWidth / 3, myHeight / 14);
			params.addRule(RelativeLayout.BELOW, edetalle.getId());
			params.topMargin = myHeight / 30;
			params.bottomMargin = myHeight / 30;
			params.leftMargin = myWidth / 20;
			bguardar.setLayoutParams(params);
			bguardar.setTextSize(COMPLEX_UNIT_PX, myWidth * 4 / 100);
			bguardar.setTypeface(type4);
			bguardar.setText("GUARDAR");

			Button bcancelar = (Button) dialog.findViewById(R.id.bcancelar);
			params = new RelativeLayout.LayoutParams(myWidth / 3, myHeight / 14);
			params.addRule(RelativeLayout.BELOW, edetalle.getId());
			params.addRule(RelativeLayout.RIGHT_OF, bguardar.getId());
			params.topMargin = myHeight / 30;
			params.bottomMargin = myHeight / 30;
			params.leftMargin = myWidth / 25;
			bcancelar.setLayoutParams(params);
			bcancelar.setTextSize(COMPLEX_UNIT_PX, myWidth * 4 / 100);
			bcancelar.setTypeface(type4);
			bcancelar.setTextColor(Color.parseColor("#f63440"));
			bcancelar.setText("CANCELAR");

			// The dialog is shown before its listeners are attached; touches are handled on the UI
			// thread, so they can only arrive after this method returns.
			dialog.show();

			// Touching the background hides the soft keyboard when a view in the dialog has focus;
			// returning false lets the touch continue to the view.
			fondo.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					InputMethodManager imm = (InputMethodManager)getSystemService(
						    INPUT_METHOD_SERVICE);
					if (dialog.getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
					}
					return false;
				}
			});
			
			// Close and cancel act on ACTION_UP, unlike the screen's icons, which act on
			// ACTION_DOWN.
			bcerrar.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						dialog.cancel();
					}
					return false;
				}
			});

			bcancelar.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						dialog.cancel();
					}
					return false;
				}
			});

			bguardar.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						
						// Empty text does nothing: no toast, no request, and the dialog stays
						// open.
						if (edetalle.getText().toString().length() > 0) {
														
							HashMap<String, Object> data_edit = new HashMap<String, Object>();
							
							// La primera palabra es el nombre; el resto, el apellido
							String [] splited = edetalle.getText().toString().trim().split("\\s+");
							data_edit.put("name", splited[0]);
							// Each remaining word is added with a trailing space, so "Ana María
							// López" gives name "Ana" and surname "María López " with a space at
							// the end. A single word gives an empty surname. Text made only of
							// spaces passes the length check, then trims and splits to one empty
							// string, so the name sent is empty.
							String apellido = "";
							if(splited.length > 1){
								for(int i=1; i<splited.length; i++){
									apellido = apellido + splited[i] + " ";
								}
							}							
							
							
							data_edit.put("surname", apellido);
							// The spinner opens before the request so that peticionProfileEdit can
							// dismiss it on the offline path.
							createLoadingView();
							
							peticionProfileEdit(data_edit);
							
							// The dialog closes right after the request starts, without waiting
							// for its result.
							dialog.cancel();
						}
					}
					return false;
				}
			});
		}
		
		///////////////////////////////////
		//								 //
		// 	DIALOG EDITAR TELÉFONO  //
		//								 //
		///////////////////////////////////
		private void cargaDialogTelefono(final String old_phone) {

			// Builds the same dialog layout as the name editor, with phone input rules on the
			// field.
			Typeface type1 = Typeface.createFromAsset(getAssets(),
					"fonts/Raleway-Black.ttf");
			Typeface type4 = Typeface.createFromAsset(getAssets(),
					"fonts/HelveticaNeueMed.ttf");


			dialog = new Dialog(this, R.style.cust_dialog);
			dialog.setContentView(R.layout.dialog_guardar);

			RelativeLayout.LayoutParams params;

			ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
			params = new RelativeLayout.LayoutParams(myWidth / 5 * 4, (myHeight / 4)
					+ (myHeight / 10));
			fondo.setLayoutParams(params);

			TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
			params = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.topMargin = myHeight / 16;
			ttitulo.setLayoutParams(params);
			ttitulo.setTextSize(COMPLEX_UNIT_PX, myWidth * 4 / 100);
			ttitulo.setTypeface(type1);
			ttitulo.setText("EDITAR TELÉFONO");

			Button bcerrar = (Button) dialog.findViewById(R.id.bcerrar);
			params = new RelativeLayout.LayoutParams(myWidth / 11, myWidth / 11);
			params.topMargin = myHeight / 120;
			params.leftMargin = (myWidth / 5 * 4) - (myWidth / 9);
			bcerrar.setLayoutParams(params);

			TextView tinfo0 = (TextView) dialog.findViewById(R.id.tinfo0);
			params = new RelativeLayout.LayoutParams(tinfo0.getLayoutParams());
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.BELOW, ttitulo.getId());
			params.topMargin = myHeight / 50;
			tinfo0.setLayoutParams(params);
			tinfo0.setTextSize(COMPLEX_UNIT_PX, myWidth * 4 / 100);
			tinfo0.setTypeface(type4);
			tinfo0.setText("Introduce el número de teléfono:");

			final EditText edetalle = (EditText) dialog.findViewById(R.id.edetalle);
			params = new RelativeLayout.LayoutParams(myWidth / 3 * 2,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.BELOW, tinfo0.getId());
			params.topMargin = myHeight / 50;
			edetalle.setLayoutParams(params);
			edetalle.setTextSize(COMPLEX_UNIT_PX, myWidth * 5 / 100);
			edetalle.setTypeface(type4);
			
			edetalle.setLines(1);
			
			// The field starts with the displayed phone number.
			edetalle.setText(old_phone);
			// Sets the phone keyboard, then a key listener that accepts only the ten digits 0 to
			// 9.
			edetalle.setInputType(InputType.TYPE_CLASS_PHONE);
			KeyListener keyListener = DigitsKeyListener.getInstance("1234567890");
			edetalle.setKeyListener(keyListener);
			

			Button bguardar = (Button) dialog.findViewById(R.id.bguardar);
			params = new RelativeLayout.LayoutParams(myWidth / 3, myHeight / 14);
			params.addRule(RelativeLayout.BELOW, edetalle.getId());
			params.topMargin = myHeight / 30;
			params.bottomMargin = myHeight / 30;
			params.leftMargin = myWidth / 20;
			bguardar.setLayoutParams(params);
			bguardar.setTextSize(COMPLEX_UNIT_PX, myWidth * 4 / 100);
			bguardar.setTypeface(type4);
			bguardar.setText("GUARDAR");

			Button bcancelar = (Button) dialog.findViewById(R.id.bcancelar);
			params = new RelativeLayout.LayoutParams(myWidth / 3, myHeight / 14);
			params.addRule(RelativeLayout.BELOW, edetalle.getId());
			params.addRule(RelativeLayout.RIGHT_OF, bguardar.getId());
			params.topMargin = myHeight / 30;
			params.bottomMargin = myHeight / 30;
			params.leftMargin = myWidth / 25;
			bcancelar.setLayoutParams(params);
			bcancelar.setTextSize(COMPLEX_UNIT_PX, myWidth * 4 / 100);
			bcancelar.setTypeface(type4);
			bcancelar.setTextColor(Color.parseColor("#f63440"));
			bcancelar.setText("CANCELAR");

			dialog.show();

			fondo.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					InputMethodManager imm = (InputMethodManager)getSystemService(
						    INPUT_METHOD_SERVICE);
					if (dialog.getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
					}
					return false;
				}
			});
			
			bcerrar.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						dialog.cancel();
					}
					return false;
				}
			});

			bcancelar.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						dialog.cancel();
					}
					return false;
				}
			});

			bguardar.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						
						// Accepts 9 to 12 characters: "123456789" (9) is sent, while "12345678"
						// (8) gets the invalid-number toast and the dialog stays open.
						if (edetalle.getText().toString().length() > 0 && edetalle.getText().toString().length() >= 9 && edetalle.getText().toString().length() <= 12) {
						
							HashMap<String, Object> data_edit = new HashMap<String, Object>();
							data_edit.put("phone_number", edetalle.getText().toString());
							// Every partial edit also carries the stored name.
							data_edit.put("name", CommonSingleton.getInstance().pref.getString("name", ""));
														
							createLoadingView();
							
							peticionProfileEdit(data_edit);
							
							dialog.cancel();
						}
						else{
							// Application context is used for the toast, so the message does not
							// depend on the dialog still being shown.
							Toast.makeText(getApplicationContext(), "El número de teléfono no es válido", Toast.LENGTH_LONG).show();
						}
					}
					return false;
				}
			});
		}
		
		///////////////////////////////////
		//								 //
		// 	DIALOG EDITAR DIRECCIÓN  //
		//								 //
		///////////////////////////////////
		private void cargaDialogCodigo(final String old_code) {

			// Builds the same dialog layout, with a digits-only field for the postal code.
			Typeface type1 = Typeface.createFromAsset(getAssets(),
					"fonts/Raleway-Black.ttf");
			Typeface type4 = Typeface.createFromAsset(getAssets(),
					"fonts/HelveticaNeueMed.ttf");


			dialog = new Dialog(this, R.style.cust_dialog);
			dialog.setContentView(R.layout.dialog_guardar);

			RelativeLayout.LayoutParams params;

			ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
			params = new RelativeLayout.LayoutParams(myWidth / 5 * 4, (myHeight / 4)
					+ (myHeight / 10));
			fondo.setLayoutParams(params);

			TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
			params = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.topMargin = myHeight / 16;
			ttitulo.setLayoutParams(params);
			ttitulo.setTextSize(COMPLEX_UNIT_PX, myWidth * 4 / 100);
			ttitulo.setTypeface(type1);
			ttitulo.setText("EDITAR DIRECCIÓN");

			Button bcerrar = (Button) dialog.findViewById(R.id.bcerrar);
			params = new RelativeLayout.LayoutParams(myWidth / 11, myWidth / 11);
			params.topMargin = myHeight / 120;
			params.leftMargin = (myWidth / 5 * 4) - (myWidth / 9);
			bcerrar.setLayoutParams(params);

			TextView tinfo0 = (TextView) dialog.findViewById(R.id.tinfo0);
			params = new RelativeLayout.LayoutParams(tinfo0.getLayoutParams());
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.BELOW, ttitulo.getId());
			params.topMargin = myHeight / 50;
			tinfo0.setLayoutParams(params);
			tinfo0.setTextSize(COMPLEX_UNIT_PX, myWidth * 4 / 100);
			tinfo0.setTypeface(type4);
			tinfo0.setText("Introduce el código postal:");

			final EditText edetalle = (EditText) dialog.findViewById(R.id.edetalle);
			params = new RelativeLayout.LayoutParams(myWidth / 3 * 2,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.BELOW, tinfo0.getId());
			params.topMargin = myHeight / 50;
			edetalle.setLayoutParams(params);
			edetalle.setTextSize(COMPLEX_UNIT_PX, myWidth * 5 / 100);
			edetalle.setTypeface(type4);
			
			edetalle.setLines(1);
			
			// The field starts with the displayed postal code, already stripped of ".0" by
			// onCreate.
			edetalle.setText(old_code);
			edetalle.setInputType(InputType.TYPE_CLASS_PHONE);
			KeyListener keyListener = DigitsKeyListener.getInstance("1234567890");
			edetalle.setKeyListener(keyListener);

			Button bguardar = (Button) dialog.findViewById(R.id.bguardar);
			params = new RelativeLayout.LayoutParams(myWidth / 3, myHeight / 14);
			params.addRule(RelativeLayout.BELOW, edetalle.getId());
			params.topMargin = myHeight / 30;
			params.bottomMargin = myHeight / 30;
			params.leftMargin = myWidth / 20;
			bguardar.setLayoutParams(params);
			bguardar.setTextSize(COMPLEX_UNIT_PX, myWidth * 4 / 100);
			bguardar.setTypeface(type4);
			bguardar.setText("GUARDAR");

			Button bcancelar = (Button) dialog.findViewById(R.id.bcancelar);
			params = new RelativeLayout.LayoutParams(myWidth / 3, myHeight / 14);
			params.addRule(RelativeLayout.BELOW, edetalle.getId());
			params.addRule(RelativeLayout.RIGHT_OF, bguardar.getId());
			params.topMargin = myHeight / 30;
			params.bottomMargin = myHeight / 30;
			params.leftMargin = myWidth / 25;
			bcancelar.setLayoutParams(params);
			bcancelar.setTextSize(COMPLEX_UNIT_PX, myWidth * 4 / 100);
			bcancelar.setTypeface(type4);
			bcancelar.setTextColor(Color.parseColor("#f63440"));
			bcancelar.setText("CANCELAR");

			dialog.show();

			fondo.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					InputMethodManager imm = (InputMethodManager)getSystemService(
						    INPUT_METHOD_SERVICE);
					if (dialog.getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
					}
					return false;
				}
			});
			
			bcerrar.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						dialog.cancel();
					}
					return false;
				}
			});

			bcancelar.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						dialog.cancel();
					}
					return false;
				}
			});

			bguardar.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// Non-empty text must also pass Util.codigoPostalCorrecto; any failure
						// shows the invalid-code toast and keeps the dialog open.
						if (edetalle.getText().toString().length() > 0 && Util.codigoPostalCorrecto(getApplicationContext(), edetalle.getText().toString())) {
							
							HashMap<String, Object> data_edit = new HashMap<String, Object>();
							data_edit.put("postal_code", edetalle.getText().toString());
							data_edit.put("name", CommonSingleton.getInstance().pref.getString("name", ""));
														
							createLoadingView();
							
							peticionProfileEdit(data_edit);
							
							dialog.cancel();
						}
						else{
							Toast.makeText(getApplicationContext(), "El código postal no es válido", Toast.LENGTH_LONG).show();
						}
					}
					return false;
				}
			});
		}
		
		///////////////////////////////////
		//								 //
		// 	DIALOG EDITAR CONTRASEÑA  //
		//								 //
		///////////////////////////////////
		private void cargaDialogPass() {

			// Builds the same dialog layout, with an empty, masked field for the new password.
			Typeface type1 = Typeface.createFromAsset(getAssets(),
					"fonts/Raleway-Black.ttf");
			Typeface type4 = Typeface.createFromAsset(getAssets(),
					"fonts/HelveticaNeueMed.ttf");


			dialog = new Dialog(this, R.style.cust_dialog);
			dialog.setContentView(R.layout.dialog_guardar);

			RelativeLayout.LayoutParams params;

			ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
			params = new RelativeLayout.LayoutParams(myWidth / 5 * 4, (myHeight / 4)
					+ (myHeight / 10));
			fondo.setLayoutParams(params);

			TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
			params = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.topMargin = myHeight / 16;
			ttitulo.setLayoutParams(params);
			ttitulo.setTextSize(COMPLEX_UNIT_PX, myWidth * 4 / 100);
			ttitulo.setTypeface(type1);
			ttitulo.setText("EDITAR CONTRASEÑA");

			Button bcerrar = (Button) dialog.findViewById(R.id.bcerrar);
			params = new RelativeLayout.LayoutParams(myWidth / 11, myWidth / 11);
			params.topMargin = myHeight / 120;
			params.leftMargin = (myWidth / 5 * 4) - (myWidth / 9);
			bcerrar.setLayoutParams(params);

			TextView tinfo0 = (TextView) dialog.findViewById(R.id.tinfo0);
			params = new RelativeLayout.LayoutParams(tinfo0.getLayoutParams());
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.BELOW, ttitulo.getId());
			params.topMargin = myHeight / 50;
			tinfo0.setLayoutParams(params);
			tinfo0.setTextSize(COMPLEX_UNIT_PX, myWidth * 4 / 100);
			tinfo0.setTypeface(type4);
			tinfo0.setText("Introduce la nueva contraseña:");

			final EditText edetalle = (EditText) dialog.findViewById(R.id.edetalle);
			params = new RelativeLayout.LayoutParams(myWidth / 3 * 2,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.BELOW, tinfo0.getId());
			params.topMargin = myHeight / 50;
			edetalle.setLayoutParams(params);
			edetalle.setTextSize(COMPLEX_UNIT_PX, myWidth * 5 / 100);
			edetalle.setTypeface(type4);
			
			edetalle.setLines(1);
			
			// The password variation masks the typed characters; no key listener is set, so any
			// text can be entered.
			edetalle.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

			Button bguardar = (Button) dialog.findViewById(R.id.bguardar);
			params = new RelativeLayout.LayoutParams(myWidth / 3, myHeight / 14);
			params.addRule(RelativeLayout.BELOW, edetalle.getId());
			params.topMargin = myHeight / 30;
			params.bottomMargin = myHeight / 30;
			params.leftMargin = myWidth / 20;
			bguardar.setLayoutParams(params);
			bguardar.setTextSize(COMPLEX_UNIT_PX, myWidth * 4 / 100);
			bguardar.setTypeface(type4);
			bguardar.setText("GUARDAR");

			Button bcancelar = (Button) dialog.findViewById(R.id.bcancelar);
			params = new RelativeLayout.LayoutParams(myWidth / 3, myHeight / 14);
			params.addRule(RelativeLayout.BELOW, edetalle.getId());
			params.addRule(RelativeLayout.RIGHT_OF, bguardar.getId());
			params.topMargin = myHeight / 30;
			params.bottomMargin = myHeight / 30;
			params.leftMargin = myWidth / 25;
			bcancelar.setLayoutParams(params);
			bcancelar.setTextSize(COMPLEX_UNIT_PX, myWidth * 4 / 100);
			bcancelar.setTypeface(type4);
			bcancelar.setTextColor(Color.parseColor("#f63440"));
			bcancelar.setText("CANCELAR");

			dialog.show();

			fondo.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					InputMethodManager imm = (InputMethodManager)getSystemService(
						    INPUT_METHOD_SERVICE);
					if (dialog.getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
					}
					return false;
				}
			});
			
			bcerrar.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						dialog.cancel();
					}
					return false;
				}
			});

			bcancelar.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						dialog.cancel();
					}
					return false;
				}
			});

			bguardar.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// Any non-empty password is sent, with no length rule; empty text leaves
						// the dialog open without a message.
						if (edetalle.getText().toString().length() > 0) {
							
							HashMap<String, Object> data_edit = new HashMap<String, Object>();
							// The password travels under the key password. respuestaProfileEdit
							// stores only name, surname, phone and postal code, so no password is
							// written to preferences.
							data_edit.put("password", edetalle.getText().toString());
							data_edit.put("name", CommonSingleton.getInstance().pref.getString("name", ""));
														
							createLoadingView();
							
							peticionProfileEdit(data_edit);
							
							dialog.cancel();
						}
					}
					return false;
				}
			});
		}


}
