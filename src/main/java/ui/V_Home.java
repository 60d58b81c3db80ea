/*
 * Builds and refreshes a home screen made of five horizontally scrolling strips of cards, and
 * routes taps on them to other screens. onCreate binds the views (init), sizes them and fills them
 * with sample cards (adjust), shows a blocking spinner and starts the home request. respuestaHome
 * parses the reply and hands one JSON array to each actualizaElementos* method, which clears its
 * strip and rebuilds it card by card. Shared state is the singleton's SharedPreferences (token,
 * user name and values handed to the next screen) and the screen size that every dimension is
 * derived from. A Google Play services location client runs alongside and keeps mLastLocation
 * current for the "near me" case of a saved search.
 */
package ui;

import anal.AnalyticsApplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashMap;

import es.solbemex.and.R;

import net.PeticionFav;
import net.PeticionHome;

import util.CommonSingleton;
import util.Util;

/**
 * The activity is its own callback for the location settings check, for location updates and for
 * client connection events, so all of those results arrive on the methods near the end of the
 * class.
 */
public class V_Home extends Activity implements ResultCallback<LocationSettingsResult>,LocationListener,GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener{

	/**
	 * Each strip has a HorizontalScrollView whose inner LinearLayout is one of these. Cards are
	 * appended to it as a spacer plus a card, and every refresh starts with removeAllViews so
	 * cards never pile up across reloads.
	 */
	LinearLayout innerLayVisto,innerLayDescubre,innerLayInmuebles,innerLayFavoritos,innerLayBusquedas;
	/**
	 * Section titles, bottom bar captions and the three "see all" links (tver*). When their list
	 * is empty, the links for favourites and searches are made INVISIBLE and the link for own
	 * listings is made GONE.
	 */
	TextView ttitulo,tvisto,tdescubre,tinmuebles,tbdescubre,tfavoritos,tbusquedas,
			tbusca,tpublica,tcuenta,tverfavoritos,tverbusquedas,tverinmuebles;
	/**
	 * Full-screen tutorial overlay, hidden by adjust and shown only on first launch. Its touch
	 * listener steps it through three images and then hides it.
	 */
	ImageView ituto;
	HorizontalScrollView hsvisto,hsdescubre,hsinmuebles,hsfavoritos,hsbusquedas;
	ScrollView vshome;
	RelativeLayout relbarra,relbarrainf;
	Button bbusca,bpublica,bdescubre,bcuenta;
	AnalyticsApplication application1;
	/**
	 * Copied from CommonSingleton in onCreate. Every size and text size in this class is an
	 * integer-division fraction of them. On a 1080x1920 screen a property card is
	 * ((1080/3)*2)-(1080/15) = 720-72 = 648 px wide.
	 */
	private int myWidth,myHeight;
	/**
	 * Replaced by each createLoadingView call. Only the dialog held here at the time is dismissed,
	 * by peticionHome when offline or by respuestaHome.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * False during onCreate so that the onResume which directly follows it does not send a second
	 * home request. That onResume sets it to true, and every later resume reloads.
	 */
	private boolean firstExe=false;
	/**
	 * Counts tutorial taps, from 0 to 3. At 3 the overlay is gone and further taps are ignored.
	 */
	int tuto_count=0;

	GoogleApiClient mGoogleApiClient;
	/**
	 * Stays null until onConnected finds a last known location or onLocationChanged delivers one.
	 * goMiBusqueda reads it and falls back to 0,0 while it is null.
	 */
	Location mLastLocation;
	private LocationRequest mLocationRequest;
	protected LocationSettingsRequest mLocationSettingsRequest;
	/**
	 * Request code given to startResolutionForResult when the location settings need the user to
	 * change something.
	 */
	protected static final int REQUEST_CHECK_SETTINGS = 1;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this and the full-screen
		// flag come before the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Read before init and adjust, which size every view from these two values.
		myHeight=CommonSingleton.getInstance().myHeight;
		myWidth=CommonSingleton.getInstance().myWidth;
		setContentView(R.layout.v_home);

		application1 = (AnalyticsApplication)getApplication();
		application1.getDefaultTracker();

		// init must run before adjust: adjust reads and resizes the view fields that init assigns,
		// and they are still null before it.
		init();
		adjust();

		// The name comes from the stored profile and defaults to empty, which gives "¡Hola !".
		// credencialesInvalidos blanks it on logout.
		ttitulo.setText("¡Hola "+CommonSingleton.getInstance().pref.getString("name", "")+"!");
		// The dialog must exist before peticionHome, because its offline branch dismisses
		// mProgressDialog at once and respuestaHome dismisses it when the reply arrives.
		createLoadingView();
		peticionHome();
		// Hides the own-listings strip and drops the six sample cards adjust put in it. The strip
		// only reappears if the reply has a non-empty posted_inmuebles array.
		ocultarMisInmuebles();
		firstExe=false;

		// Build the Api client.
		if (mGoogleApiClient == null) {
			// The client is built once per activity instance. The request asks for high-accuracy
			// fixes about every 10 s, and never more often than every 5 s.
			mGoogleApiClient = new GoogleApiClient.Builder(this)
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this)
			.addApi(LocationServices.API)
			.build();

			// Create the location request parameters.
			mLocationRequest = LocationRequest.create()
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
			.setInterval(10 * 1000)
			.setFastestInterval(5 * 1000);

			// Must run first, because checkLocationSettings passes mLocationSettingsRequest, which
			// only exists once this has built it.
			buildLocationSettingsRequest();
			checkLocationSettings();
		}

		// show_tuto defaults to true, so the tutorial appears on the first launch only. The flag
		// is written false and committed before the overlay shows, so leaving the screen halfway
		// through still counts as seen.
		if(CommonSingleton.getInstance().pref.getBoolean("show_tuto", true)){
			// actualización de preferencias
			Editor editor = CommonSingleton.getInstance().pref.edit();
			editor.putBoolean("show_tuto", false);
			editor.commit();
			tuto_count=0;
			// adjust left the overlay hidden. This shows it again with the first image and the
			// counter at 0, so the touch listener starts at step one.
			ituto.setVisibility(View.VISIBLE);
			ituto.setBackgroundResource(R.drawable.tuto1);
		}
	}

	/**
	 * connect() here pairs with disconnect() in onStop, which ties the location client's lifetime
	 * to the activity being visible.
	 */
	protected void onStart(){
		mGoogleApiClient.connect();
		super.onStart();
	}

	protected void onStop(){
		mGoogleApiClient.disconnect();
		super.onStop();
	}

	@Override
	protected void onResume(){
		// connect() returns before the connection is made, so updates start here only if the
		// client was already connected from an earlier start. Otherwise they start from
		// onConnected once the client connects.
		mGoogleApiClient.connect();
		if(mGoogleApiClient.isConnected()){
			startLocationUpdates();
		}
		super.onResume();

		// The first resume after onCreate only flips the flag, because onCreate has already sent
		// the request. Every later resume, such as returning from detail or search, shows a new
		// spinner and reloads all five strips.
		if(firstExe){
			createLoadingView();
			peticionHome();
			ocultarMisInmuebles();
		}else firstExe=true;
	}
	
	/**
	 * The dialog is full screen and translucent, and it cannot be cancelled, so the back key does
	 * not close it; only an explicit dismiss does. setContentView is called after show(), so the
	 * v_loading layout replaces the dialog's own spinner content.
	 */
	private void createLoadingView(){
		mProgressDialog = new ProgressDialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mProgressDialog.setMessage("Cargando ...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.show();
		mProgressDialog.setContentView(R.layout.v_loading);
	}

	private void init(){
		// Tutorial
		ituto=(ImageView)findViewById(R.id.ituto);
		ituto.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v,MotionEvent event){
				// Each finger lift advances one step: count 1 shows tuto2, 2 shows tuto3 and 3
				// hides the overlay. Returning true consumes every event, so while the overlay is
				// visible it stops touches from reaching the views under it.
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(tuto_count<3){
						tuto_count++;
						if(tuto_count==1){
							ituto.setBackgroundResource(R.drawable.tuto2);
						}else if(tuto_count==2){
							ituto.setBackgroundResource(R.drawable.tuto3);
						}else if(tuto_count==3){
							ituto.setVisibility(View.GONE);
						}
					}
				}
				return true;
			}
		});

		relbarra=(RelativeLayout)findViewById(R.id.relbarra);
		relbarrainf=(RelativeLayout)findViewById(R.id.relbarrainf);
		vshome=(ScrollView)findViewById(R.id.vshome);
		ttitulo=(TextView)findViewById(R.id.ttitulo);

		tvisto=(TextView)findViewById(R.id.tvisto);
		hsvisto=(HorizontalScrollView)findViewById(R.id.hsvisto);
		innerLayVisto=(LinearLayout)findViewById(R.id.innerLayVisto);

		tdescubre=(TextView)findViewById(R.id.tdescubre);
		hsdescubre=(HorizontalScrollView)findViewById(R.id.hsdescubre);
		innerLayDescubre=(LinearLayout)findViewById(R.id.innerLayDescubre);

		tinmuebles=(TextView)findViewById(R.id.tinmuebles);
		tverinmuebles=(TextView)findViewById(R.id.tverinmuebles);
		// The "see all" links act on finger lift and return true, so the TextView receives the
		// whole gesture and a tap fires once.
		tverinmuebles.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event){
				if(event.getAction()==MotionEvent.ACTION_UP){
					goMisInmuebles();
				}
				return true;
			}
		});
		hsinmuebles=(HorizontalScrollView)findViewById(R.id.hsinmuebles);
		innerLayInmuebles=(LinearLayout)findViewById(R.id.innerLayInmuebles);

		tfavoritos=(TextView)findViewById(R.id.tfavoritos);
		tverfavoritos=(TextView)findViewById(R.id.tverfavoritos);
		tverfavoritos.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event){
				if(event.getAction()==MotionEvent.ACTION_UP){
					goFavoritos();
				}
				return true;
			}
		});
		hsfavoritos=(HorizontalScrollView)findViewById(R.id.hsfavoritos);
		innerLayFavoritos=(LinearLayout)findViewById(R.id.innerLayFavoritos);

		tbusquedas=(TextView)findViewById(R.id.tbusquedas);
		tverbusquedas=(TextView)findViewById(R.id.tverbusquedas);
		tverbusquedas.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event){
				if(event.getAction()==MotionEvent.ACTION_UP){
					goMisBusquedas();
				}
				return true;
			}
		});
		hsbusquedas=(HorizontalScrollView)findViewById(R.id.hsbusquedas);
		innerLayBusquedas=(LinearLayout)findViewById(R.id.innerLayBusquedas);

		bbusca=(Button)findViewById(R.id.bbusca);
		// The bottom bar buttons navigate on ACTION_DOWN, as soon as the finger touches. Returning
		// false leaves the event to the Button, so its own pressed state still works.
		bbusca.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v,MotionEvent event){
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					goBusqueda();
				}
				return false;
			}
		});
		tbusca=(TextView)findViewById(R.id.tbusca);
		bpublica=(Button)findViewById(R.id.bpublica);
		bpublica.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v,MotionEvent event){
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					goOfrecer();
				}
				return false;
			}
		});
		tpublica=(TextView)findViewById(R.id.tpublica);
		bdescubre=(Button)findViewById(R.id.bdescubre);
		bdescubre.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v,MotionEvent event){
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					goDescubre(1);
				}
				return false;
			}
		});
		tbdescubre=(TextView)findViewById(R.id.tbdescubre);
		bcuenta=(Button)findViewById(R.id.bcuenta);
		bcuenta.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v,MotionEvent event){
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					goCuenta();
				}
				return false;
			}
		});
		tcuenta=(TextView)findViewById(R.id.tcuenta);
	}

	/**
	 * Loads the fonts, then sizes and positions every view from the screen size. It stacks the
	 * sections with BELOW rules in this order: top bar, viewed, discover, own listings,
	 * favourites, searches. Each strip gets sample cards until the reply replaces them.
	 */
	private void adjust(){
		Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
		Typeface type3 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-Light.ttf");
		Typeface type7 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");

		// The overlay covers the whole screen, is brought in front of its siblings and then
		// hidden. onCreate makes it visible on first launch.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth,myHeight);
		ituto.setLayoutParams(params);
		ituto.setScaleType(ScaleType.FIT_XY);
		ituto.bringToFront();
		ituto.setVisibility(View.GONE);
		ituto.setBackgroundResource(R.drawable.tuto1);

		// Top bar height is a twelfth of the screen, for example 1920/12 = 160 px.
		params = new RelativeLayout.LayoutParams(myWidth,myHeight/12);
		relbarra.setLayoutParams(params);

		params=new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=myHeight/50;
		ttitulo.setLayoutParams(params);
		// Text sizes are raw pixels proportional to width rather than sp. At 1080 px wide the
		// title is 1080*6/100 = 64 px.
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*6)/100);
		ttitulo.setTypeface(type1);

		// Bottom bar height is a tenth plus a fiftieth of the screen, for example 192 + 38 = 230
		// px at 1920.
		params = new RelativeLayout.LayoutParams(myWidth,(myHeight/10)+(myHeight/50));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relbarrainf.setLayoutParams(params);

		// Each of the four bar buttons is a square of (w/6)-(w/50), so 180-21 = 159 px at 1080
		// wide. The next three are chained with RIGHT_OF and their captions sit under them at
		// about h/12.
		params = new RelativeLayout.LayoutParams((myWidth/6)-(myWidth/50),(myWidth/6)-(myWidth/50));
		params.leftMargin=(myWidth/14);
		params.topMargin=(myHeight/110);
		bbusca.setLayoutParams(params);
		params = new RelativeLayout.LayoutParams((myWidth/4)-(myWidth/15),tbusca.getLayoutParams().height);
		params.topMargin=(myHeight/12)-(myHeight/350);
		params.leftMargin=(myWidth/19);
		tbusca.setLayoutParams(params);
		tbusca.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*3)/110);
		tbusca.setTypeface(type7);
		tbusca.setGravity(Gravity.CENTER);

		params = new RelativeLayout.LayoutParams((myWidth/6)-(myWidth/50),(myWidth/6)-(myWidth/50));
		params.addRule(RelativeLayout.RIGHT_OF, bbusca.getId());
		params.leftMargin=(myWidth/12);
		params.topMargin=(myHeight/110);
		bpublica.setLayoutParams(params);
		params = new RelativeLayout.LayoutParams((myWidth/4)-(myWidth/11),tpublica.getLayoutParams().height);
		params.addRule(RelativeLayout.RIGHT_OF, bbusca.getId());
		params.leftMargin=(myWidth/14)+(myWidth/200);
		params.topMargin=(myHeight/12)-(myHeight/350);
		tpublica.setLayoutParams(params);
		tpublica.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*3)/110);
		tpublica.setTypeface(type7);
		tpublica.setGravity(Gravity.CENTER);

		params = new RelativeLayout.LayoutParams((myWidth/6)-(myWidth/50),(myWidth/6)-(myWidth/50));
		params.addRule(RelativeLayout.RIGHT_OF, bpublica.getId());
		params.leftMargin=(myWidth/12);
		params.topMargin=(myHeight/110);
		bdescubre.setLayoutParams(params);
		params = new RelativeLayout.LayoutParams((myWidth/4)-(myWidth/11),tbdescubre.getLayoutParams().height);
		params.addRule(RelativeLayout.RIGHT_OF, bpublica.getId());
		params.leftMargin=(myWidth/13);
		params.topMargin=(myHeight/12)-(myHeight/350);
		tbdescubre.setLayoutParams(params);
		tbdescubre.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*3)/110);
		tbdescubre.setTypeface(type7);
		tbdescubre.setGravity(Gravity.CENTER);

		params = new RelativeLayout.LayoutParams((myWidth/6)-(myWidth/50),(myWidth/6)-(myWidth/50));
		params.addRule(RelativeLayout.RIGHT_OF, bdescubre.getId());
		params.leftMargin=(myWidth/12);
		params.topMargin=(myHeight/110);
		bcuenta.setLayoutParams(params);
		params = new RelativeLayout.LayoutParams((myWidth/4)-(myWidth/11),tcuenta.getLayoutParams().height);
		params.addRule(RelativeLayout.RIGHT_OF, bdescubre.getId());
		params.leftMargin=(myWidth/13);
		params.topMargin=(myHeight/12)-(myHeight/350);
		tcuenta.setLayoutParams(params);
		tcuenta.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*3)/110);
		tcuenta.setTypeface(type7);
		tcuenta.setGravity(Gravity.CENTER);

		// The scroll area takes exactly what the two bars leave: 1920 - 160 - 230 = 1530 px. If
		// either bar height changes, this expression must change with it.
		params = new RelativeLayout.LayoutParams(myWidth,
				myHeight-(myHeight/12)-((myHeight/10)+(myHeight/50)));
		params.addRule(RelativeLayout.BELOW, relbarra.getId());
		vshome.setLayoutParams(params);

		params=new RelativeLayout.LayoutParams(tvisto.getLayoutParams());
		params.addRule(RelativeLayout.BELOW, relbarra.getId());
		params.topMargin=myHeight/30;
		params.leftMargin=myWidth/25;
		tvisto.setLayoutParams(params);
		tvisto.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/100);
		tvisto.setTypeface(type1);

		// Strip height (h/3)+(h/80)+(h/40) equals the card height used by insertaElemVisto,
		// 640+24+48 = 712 px at 1920, so a card fills the strip vertically.
		params = new RelativeLayout.LayoutParams(myWidth,
				(myHeight/3)+(myHeight/80)+(myHeight/40));
		params.addRule(RelativeLayout.BELOW, tvisto.getId());
		params.topMargin=myHeight/50;
		hsvisto.setLayoutParams(params);

		// The sample cards carry empty url, type and id, so they show the bundled sample photo and
		// their favourite button ignores taps. They stay until respuestaHome clears the strip.
		for(int i=0;i<6;i++){
			insertaElemVisto("300.000","en venta","Apartamento en C/ Gran Vía, Centro, Madrid 120m²"
					+ ", 5º planta exterior/ 14€ m2",false,"","","");
		}

		params=new RelativeLayout.LayoutParams(tdescubre.getLayoutParams());
		params.addRule(RelativeLayout.BELOW, hsvisto.getId());
		params.topMargin=myHeight/50;
		params.leftMargin=myWidth/25;
		tdescubre.setLayoutParams(params);
		tdescubre.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/100);
		tdescubre.setTypeface(type1);

		// The discover strip is shorter than the property strips, (h/3)-(h/11) = 640-174 = 466 px
		// at 1920, the same height as a discover card.
		params = new RelativeLayout.LayoutParams(myWidth,
				(myHeight/3)-(myHeight/11));
		params.addRule(RelativeLayout.BELOW, tdescubre.getId());
		params.topMargin=myHeight/50;
		hsdescubre.setLayoutParams(params);

		// Descubre placeholders carry an empty id. Their image handler ignores a tap on an empty
		// id and passes any other id to Integer.valueOf.
		for(int i=0;i<4;i++){
			insertaElemeDescubre("","","");
		}

		params=new RelativeLayout.LayoutParams(tinmuebles.getLayoutParams());
		params.addRule(RelativeLayout.BELOW, hsdescubre.getId());
		params.topMargin=myHeight/15;
		params.leftMargin=myWidth/25;
		tinmuebles.setLayoutParams(params);
		tinmuebles.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/100);
		tinmuebles.setTypeface(type1);

		params=new RelativeLayout.LayoutParams(tverinmuebles.getLayoutParams());
		params.addRule(RelativeLayout.BELOW, hsdescubre.getId());
		params.topMargin=myHeight/15;
		// The "see all" link starts at three quarters of the width, 1080-270 = 810 px, which
		// places it at the right end of the title row.
		params.leftMargin=myWidth-(myWidth/4);
		tverinmuebles.setLayoutParams(params);
		tverinmuebles.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
		tverinmuebles.setTypeface(type3);

		params = new RelativeLayout.LayoutParams(myWidth,
				(myHeight/3)+(myHeight/80)+(myHeight/40));
		params.addRule(RelativeLayout.BELOW, tinmuebles.getId());
		params.topMargin=myHeight/50;
		hsinmuebles.setLayoutParams(params);

		// These sample cards are removed again right away by the ocultarMisInmuebles call in
		// onCreate.
		for(int i=0;i<6;i++){
			insertaElemInmuebles("300.000","en venta","Apartamento en C/ Gran Vía, Centro, Madrid 120m²"
					+ ", 5º planta exterior/ 14€ m2",false,"","","");
		}

		params=new RelativeLayout.LayoutParams(tfavoritos.getLayoutParams());
		params.addRule(RelativeLayout.BELOW, hsinmuebles.getId());
		params.topMargin=myHeight/30;
		params.leftMargin=myWidth/25;
		tfavoritos.setLayoutParams(params);
		tfavoritos.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/100);
		tfavoritos.setTypeface(type1);

		params=new RelativeLayout.LayoutParams(tverfavoritos.getLayoutParams());
		params.addRule(RelativeLayout.BELOW, hsinmuebles.getId());
		params.leftMargin=myWidth-(myWidth/4);
		params.topMargin=myHeight/30;
		tverfavoritos.setLayoutParams(params);
		tverfavoritos.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
		tverfavoritos.setTypeface(type3);

		params = new RelativeLayout.LayoutParams(myWidth,
				(myHeight/3)+(myHeight/80)+(myHeight/40));
		params.addRule(RelativeLayout.BELOW, tfavoritos.getId());
		params.topMargin=myHeight/50;
		hsfavoritos.setLayoutParams(params);

		for(int i=0;i<6;i++){
			insertaElemFavoritos("300.000","en venta","Apartamento en C/ Gran Vía, Centro, Madrid 120m²"
					+ ", 5º planta exterior/ 14€ m2",false,"","","");
		}

		params=new RelativeLayout.LayoutParams(tbusquedas.getLayoutParams());
		params.addRule(RelativeLayout.BELOW, hsfavoritos.getId());
		params.topMargin=myHeight/30;
		params.leftMargin=myWidth/25;
		tbusquedas.setLayoutParams(params);
		tbusquedas.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/100);
		tbusquedas.setTypeface(type1);

		params=new RelativeLayout.LayoutParams(tverbusquedas.getLayoutParams());
		params.addRule(RelativeLayout.BELOW, hsfavoritos.getId());
		params.leftMargin=myWidth-(myWidth/4);
		params.topMargin=myHeight/30;
		tverbusquedas.setLayoutParams(params);
		tverbusquedas.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
		tverbusquedas.setTypeface(type3);

		// The searches strip is h/3 tall, the same height as the empty-state panel
		// actualizaElementosBusquedas can put in it.
		params = new RelativeLayout.LayoutParams(myWidth,
				(myHeight/3));
		params.addRule(RelativeLayout.BELOW, tbusquedas.getId());
		params.topMargin=myHeight/50;
		hsbusquedas.setLayoutParams(params);

		for(int i=0;i<6;i++){
			// Type 0 gives the first colour and the vivienda icon. Each sample card's tap handler
			// receives null in place of a search object.
			insertaElemBusquedas("","","", 0, null);
		}
	}

	/**
	 * Appends one property card to the viewed strip: a white spacer w/30 wide, then a
	 * RelativeLayout with photo, watermark, favourite button, price, offer label and a two-line
	 * description. The three typefaces are loaded from assets again on each call.
	 */
	public void insertaElemVisto(String precio,String tipo,String descripcion,boolean is_fav,String url_ima,final String tipo_inmueble,final String id){
		Typeface type3 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-Light.ttf");
		Typeface type6 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueBd.ttf");
		Typeface type7 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");

		// The spacer comes before every card, the first one included, so each strip starts with a
		// gap at its left edge.
		LinearLayout lespacio=new LinearLayout(this.getApplicationContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((myWidth/30),
				(myHeight/3)+(myHeight/80)+(myHeight/40));
		lespacio.setLayoutParams(params);
		lespacio.setBackgroundColor(Color.WHITE);
		innerLayVisto.addView(lespacio);

		final LinearLayout lLayour=new LinearLayout(this.getApplicationContext());
		params = new RelativeLayout.LayoutParams(((myWidth/3)*2)-(myWidth/15),
				(myHeight/3)+(myHeight/80)+(myHeight/40));
		lLayour.setLayoutParams(params);

		final RelativeLayout rLayour=new RelativeLayout(this.getApplicationContext());
		params = new RelativeLayout.LayoutParams(((myWidth/3)*2)-(myWidth/15),
				(myHeight/3)+(myHeight/80)+(myHeight/40));
		rLayour.setLayoutParams(params);

		ImageView ima=new ImageView(this.getApplicationContext());
		// The type, id and favourite state captured when the card was built travel to goInmueble,
		// so a card shows what it was built with until the next reload.
		ima.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v,MotionEvent event){
				if(event.getAction()==MotionEvent.ACTION_UP){
					goInmueble(tipo_inmueble,id,is_fav);
				}
				return true;
			}
		});
		ima.setScaleType(ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(((myWidth/3)*2)-(myWidth/15),
				(myHeight/3)-(myHeight/11));
		ima.setLayoutParams(params2);
		// An empty URL means no photo and shows the bundled sample image. Otherwise Picasso loads
		// the URL, resizes it to exactly the image box and centre-crops it, with place_carga shown
		// until it arrives.
		if(!url_ima.equals("")){
			Picasso.with(V_Home.this).load(url_ima).resize(((myWidth/3)*2)-(myWidth/15),
					(myHeight/3)-(myHeight/11)).centerCrop().placeholder(R.drawable.place_carga).into(ima);
		}else ima.setImageResource(R.drawable.ejemplo_piso);
		rLayour.addView(ima);

		ImageView iwater=new ImageView(this.getApplicationContext());
		params2 = new RelativeLayout.LayoutParams(((myWidth/3)*2)-(myWidth/15),
				(myHeight/3)-(myHeight/11));
		iwater.setLayoutParams(params2);
		iwater.setImageResource(R.drawable.watermark);
		// The watermark is added after the photo, and a RelativeLayout draws later children on
		// top, so it covers the photo at the same size.
		iwater.bringToFront();
		rLayour.addView(iwater);

		final Button bfav=new Button(this.getApplicationContext());
		bfav.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v,MotionEvent event){
				// A real id flips the icon at once, before any reply, and sends the state captured
				// at build time. After a successful reply respuestaFav reloads the page, and the
				// rebuilt card then shows the server's state.
				if(event.getAction()==MotionEvent.ACTION_UP && !id.equals("")){
					if(is_fav) bfav.setBackgroundResource(R.drawable.icon_fav_empty);
					else bfav.setBackgroundResource(R.drawable.icon_fav_sel);
					updateFav(is_fav,tipo_inmueble,id);
				}
				return true;
			}
		});
		// This initial icon is overwritten below by the is_fav check, so the value that counts is
		// the one set there.
		bfav.setBackgroundResource(R.drawable.icon_fav_empty);
		params2 = new RelativeLayout.LayoutParams((myWidth/15),(myWidth/15));
		// Puts the button in the card's top-right corner. At 1080 wide: 720-144-15 = 561 px from
		// the left, the button is 72 px wide and ends at 633, which leaves 15 px to the 648 px
		// card edge.
		params2.leftMargin=(((myWidth/3)*2)-(myWidth/15)*2)-(myWidth/70);
		params2.topMargin=(myHeight/200);
		bfav.setLayoutParams(params2);
		if(is_fav) bfav.setBackgroundResource(R.drawable.icon_fav_sel);
		else bfav.setBackgroundResource(R.drawable.icon_fav_empty);
		rLayour.addView(bfav);

		final TextView tdet=new TextView(this.getApplicationContext());
		tdet.setText(precio+"€ ");
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// h/4-h/85+h/80 is 480-22+24 = 482 px at 1920, just below the 466 px image, so the price
		// line starts under the photo.
		params3.topMargin=myHeight/4-(myHeight/85)+(myHeight/80);
		tdet.setLayoutParams(params3);
		tdet.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/100);
		tdet.setTypeface(type6);
		tdet.setTextColor(Color.BLACK);
		rLayour.addView(tdet);
		// The price view's paint, set to the view's own text size, measures the price string
		// before layout. That width becomes the left margin of the offer label, so the label
		// starts right where the price ends.
		Paint textPaint = tdet.getPaint();
		textPaint.setTextSize(tdet.getTextSize());

		TextView tdet1=new TextView(this.getApplicationContext());
		tdet1.setText(tipo);
		params3 = new  RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The offer label sits h/210 lower (9 px at 1920) than the price because its font is
		// smaller, which keeps the two roughly on one baseline.
		params3.topMargin=myHeight/4-(myHeight/85)+(myHeight/80)+(myHeight/210);
		params3.leftMargin=(int)textPaint.measureText(tdet.getText().toString());
		tdet1.setLayoutParams(params3);
		tdet1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/110);
		tdet1.setTypeface(type7);
		tdet1.setTextColor(Color.BLACK);
		rLayour.addView(tdet1);

		final TextView tdet2=new TextView(this.getApplicationContext());
		tdet2.setText(descripcion);
		params3 = new RelativeLayout.LayoutParams(((myWidth/3)*2)-(myWidth/15),LayoutParams.WRAP_CONTENT);
		// h/4+h/35+h/80 is 480+54+24 = 558 px at 1920, which puts the description below the price
		// row inside the 712 px card.
		params3.topMargin=myHeight/4+(myHeight/35)+(myHeight/80);
		tdet2.setLayoutParams(params3);
		tdet2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
		tdet2.setTypeface(type3);
		// Fixed at two lines, so descriptions of any length give cards of the same height.
		tdet2.setLines(2);
		tdet2.setTextColor(Color.BLACK);
		rLayour.addView(tdet2);

		lLayour.addView(rLayour);
		innerLayVisto.addView(lLayour);
	}

	/**
	 * Rebuilds the viewed strip from the reply's hottest array, keeping its order. Each element
	 * must have the keys name, price, tipo_oferta, faved, photos, inmueble_type and id, because
	 * get returns null for a missing key and the following toString then throws.
	 */
	public void actualizaElementosVisto(JsonArray hottest){
		innerLayVisto.removeAllViews();
		for(int i=0;i<hottest.size();i++){
			JsonObject aux=hottest.get(i).getAsJsonObject();
			String desc="Sin nombre";
			// A JSON null reads back as the text "null", which is how every null check in this
			// class works. A null name shows "Sin nombre".
			if(!aux.get("name").toString().equals("null"))
				desc=aux.get("name").getAsString();
			String price="0";
			if(!aux.get("price").toString().equals("null")){
				price=aux.get("price").toString();
			}
			// The price must arrive as a JSON number, such as 300000.0 or a price with cents. The
			// integer formatter rounds it and groups it by the default locale, such as "300,000".
			// A quoted string makes Double.valueOf throw NumberFormatException, which aborts the
			// whole row.
			double iprice=Double.valueOf(price);
			String sprice=NumberFormat.getIntegerInstance().format(iprice);
			// Comparing the JSON text means only a literal true gives "en venta". false, null or
			// the quoted string "true" (text "\"true\"") all give "en alquiler". faved is read the
			// same way.
			String tipo_oferta=aux.get("tipo_oferta").toString();
			String soferta="en alquiler";
			if(tipo_oferta.equals("true")) soferta="en venta";
			String faved=aux.get("faved").toString();
			boolean is_fav=false;
			if(faved.equals("true")) is_fav=true;

			// Only the first photo is used, and its spaces are encoded as %20 so the URL loads. An
			// empty photos array leaves the URL empty, which makes the card show the sample image.
			JsonArray arr_photos=aux.getAsJsonArray("photos");
			String url_photo="";
			if(arr_photos.size()>0){
				url_photo=arr_photos.get(0).getAsJsonObject().get("url").getAsString();
				url_photo=url_photo.replace(" ", "%20");
			}


			// Unlike the favourites and own-listings strips, a null type here falls back to
			// "vivienda".
			String tipo_inmueble="vivienda";
			if(!aux.get("inmueble_type").toString().equals("null"))
				tipo_inmueble=aux.get("inmueble_type").getAsString();
			// The id is taken as JSON text: a number 42 gives "42", but a string id would keep its
			// quotes. The text goes unchanged into the favourite endpoint and into the detail
			// preferences.
			String id=aux.get("id").toString();

			insertaElemVisto(sprice,soferta,desc,is_fav,url_photo,tipo_inmueble,id);
		}
	}

	/**
	 * Appends one discover card, w/3 wide and as tall as the strip: a spacer, then a
	 * centre-cropped image with its name centred in white over it at h/10 from the top.
	 */
	public void insertaElemeDescubre(String nombre,String url_ima,final String id){
		Typeface type5 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueBd.ttf");

		LinearLayout lespacio=new LinearLayout(this.getApplicationContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((myWidth/30),
				(myHeight/3)-(myHeight/11));
		lespacio.setLayoutParams(params);
		lespacio.setBackgroundColor(Color.WHITE);
		innerLayDescubre.addView(lespacio);

		LinearLayout lLayour=new LinearLayout(this.getApplicationContext());
		params = new RelativeLayout.LayoutParams((myWidth/3),
				(myHeight/3)-(myHeight/11));
		lLayour.setLayoutParams(params);

		RelativeLayout rLayour=new RelativeLayout(this.getApplicationContext());
		params = new RelativeLayout.LayoutParams((myWidth/3),
				(myHeight/3)-(myHeight/11));
		rLayour.setLayoutParams(params);

		ImageView ima=new ImageView(this.getApplicationContext());
		ima.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v,MotionEvent event){
				if(event.getAction()==MotionEvent.ACTION_UP && !id.equals("")){
					// An empty id marks a placeholder and is ignored. Any other id must be
					// integer text, for example "3". Anything else makes
					// Integer.valueOf throw NumberFormatException on tap.
					goDescubre(Integer.valueOf(id));
				}
				return true;
			}
		});
		ima.setScaleType(ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((myWidth/3),
				(myHeight/3)-(myHeight/11));
		ima.setLayoutParams(params2);
		// The same loading rule as property cards applies: an empty URL shows the bundled
		// ejemplo_descubre image, and anything else goes through Picasso resized to w/3 by the
		// strip height.
		if(!url_ima.equals("")){
			Picasso.with(V_Home.this).load(url_ima).resize((myWidth/3),
					(myHeight/3)-(myHeight/11)).centerCrop().placeholder(R.drawable.place_carga).into(ima);
		}else ima.setImageResource(R.drawable.ejemplo_descubre);
		rLayour.addView(ima);

		TextView tdet=new TextView(this.getApplicationContext());
		tdet.setText(nombre);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams((myWidth/3),LayoutParams.WRAP_CONTENT);
		params3.topMargin=(myHeight/10);
		tdet.setLayoutParams(params3);
		tdet.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/100);
		tdet.setTypeface(type5);
		tdet.setTextColor(Color.WHITE);
		tdet.bringToFront();
		tdet.setGravity(Gravity.CENTER);
		// The name is added after the image, so the RelativeLayout draws it over the picture.
		rLayour.addView(tdet);

		lLayour.addView(rLayour);
		innerLayDescubre.addView(lLayour);
	}

	/**
	 * Rebuilds the discover strip. Each element needs a name, a photo object with a url, and an
	 * id. The id is read as JSON text, so a numeric 3 becomes "3", which the image handler's
	 * Integer.valueOf accepts.
	 */
	public void actualizaElementosDescubre(JsonArray desc){
		innerLayDescubre.removeAllViews();
		for(int i=0;i<desc.size();i++){
			JsonObject aux=desc.get(i).getAsJsonObject();
			String name="Sin nombre";
			if(!aux.get("name").toString().equals("null"))
				name=aux.get("name").getAsString();
			String url_photo=aux.getAsJsonObject("photo").get("url").getAsString();
			url_photo=url_photo.replace(" ", "%20");
			String id=aux.get("id").toString();

			insertaElemeDescubre(name, url_photo, id);
		}

	}

	/**
	 * Appends one own-listing card. The layout matches the viewed card, but it has no favourite
	 * button, and a tap on the image opens the detail screen.
	 */
	public void insertaElemInmuebles(String precio,String tipo,String descripcion,boolean is_fav,String url_ima,
			final String tipo_inmueble,final String id){
		Typeface type3 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-Light.ttf");
		Typeface type6 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueBd.ttf");
		Typeface type7 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");

		LinearLayout lespacio=new LinearLayout(this.getApplicationContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((myWidth/30),
				(myHeight/3)+(myHeight/80)+(myHeight/40));
		lespacio.setLayoutParams(params);
		lespacio.setBackgroundColor(Color.WHITE);
		innerLayInmuebles.addView(lespacio);

		LinearLayout lLayour=new LinearLayout(this.getApplicationContext());
		params = new RelativeLayout.LayoutParams(((myWidth/3)*2)-(myWidth/15),
				(myHeight/3)+(myHeight/80)+(myHeight/40));
		lLayour.setLayoutParams(params);

		RelativeLayout rLayour=new RelativeLayout(this.getApplicationContext());
		params = new RelativeLayout.LayoutParams(((myWidth/3)*2)-(myWidth/15),
				(myHeight/3)+(myHeight/80)+(myHeight/40));
		rLayour.setLayoutParams(params);

		ImageView ima=new ImageView(this.getApplicationContext());
		ima.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v,MotionEvent event){
				if(event.getAction()==MotionEvent.ACTION_UP){
					goInmueble(tipo_inmueble,id,is_fav);
				}
				return true;
			}
		});
		ima.setScaleType(ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(((myWidth/3)*2)-(myWidth/15),
				(myHeight/3)-(myHeight/11));
		ima.setLayoutParams(params2);
		if(!url_ima.equals("")){
			Picasso.with(V_Home.this).load(url_ima).resize(((myWidth/3)*2)-(myWidth/15),
					(myHeight/3)-(myHeight/11)).centerCrop().placeholder(R.drawable.place_carga).into(ima);
		}else ima.setImageResource(R.drawable.ejemplo_piso);
		rLayour.addView(ima);

		ImageView iwater=new ImageView(this.getApplicationContext());
		params2 = new RelativeLayout.LayoutParams(((myWidth/3)*2)-(myWidth/15),
				(myHeight/3)-(myHeight/11));
		iwater.setLayoutParams(params2);
		iwater.setImageResource(R.drawable.watermark);
		iwater.bringToFront();
		rLayour.addView(iwater);

		TextView tdet=new TextView(this.getApplicationContext());
		tdet.setText(precio+"€ ");
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params3.topMargin=myHeight/4-(myHeight/85)+(myHeight/80);
		tdet.setLayoutParams(params3);
		tdet.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/100);
		tdet.setTypeface(type6);
		tdet.setTextColor(Color.BLACK);
		rLayour.addView(tdet);
		Paint textPaint = tdet.getPaint();
		textPaint.setTextSize(tdet.getTextSize());

		TextView tdet1=new TextView(this.getApplicationContext());
		tdet1.setText(tipo);
		params3 = new  RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params3.topMargin=myHeight/4-(myHeight/85)+(myHeight/80)+(myHeight/210);
		params3.leftMargin=(int)textPaint.measureText(tdet.getText().toString());
		tdet1.setLayoutParams(params3);
		tdet1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/110);
		tdet1.setTypeface(type7);
		tdet1.setTextColor(Color.BLACK);
		rLayour.addView(tdet1);

		TextView tdet2=new TextView(this.getApplicationContext());
		tdet2.setText(descripcion);
		params3 = new RelativeLayout.LayoutParams(((myWidth/3)*2)-(myWidth/15),LayoutParams.WRAP_CONTENT);
		params3.topMargin=myHeight/4+(myHeight/35)+(myHeight/80);
		tdet2.setLayoutParams(params3);
		tdet2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
		tdet2.setTypeface(type3);
		tdet2.setLines(2);
		tdet2.setTextColor(Color.BLACK);
		rLayour.addView(tdet2);

		lLayour.addView(rLayour);
		innerLayInmuebles.addView(lLayour);
	}

	/**
	 * An empty posted_inmuebles array hides the whole section. Otherwise the section is shown and
	 * rebuilt in reply order. Here inmueble_type has no null fallback and is read directly as a
	 * string.
	 */
	public void actualizaElementosMisInmuebles(JsonArray mis){
		innerLayInmuebles.removeAllViews();
		if(mis.size()==0){
			ocultarMisInmuebles();
		}else{
			mostrarMisInmuebles();
			for(int i=0;i<mis.size();i++){
				JsonObject aux=mis.get(i).getAsJsonObject();
				String desc="Sin nombre";
				if(!aux.get("name").toString().equals("null"))
					desc=aux.get("name").getAsString();
				String price="0";
				if(!aux.get("price").toString().equals("null")){
					price=aux.get("price").toString();
				}
				double iprice=Double.valueOf(price);
				String sprice=NumberFormat.getIntegerInstance().format(iprice);
				String tipo_oferta=aux.get("tipo_oferta").toString();
				String soferta="en alquiler";
				if(tipo_oferta.equals("true")) soferta="en venta";
				String faved=aux.get("faved").toString();
				boolean is_fav=false;
				if(faved.equals("true")) is_fav=true;

				JsonArray arr_photos=aux.getAsJsonArray("photos");
				String url_photo="";
				if(arr_photos.size()>0){
					url_photo=arr_photos.get(0).getAsJsonObject().get("url").getAsString();
					url_photo=url_photo.replace(" ", "%20");
				}
				String tipo_inmueble=aux.get("inmueble_type").getAsString();
				String id=aux.get("id").toString();
				insertaElemInmuebles(sprice,soferta,desc,is_fav,url_photo,tipo_inmueble,id);
			}
		}
	}

	/**
	 * Clears and hides the section's strip, title and link. GONE, rather than INVISIBLE, frees
	 * their space.
	 */
	public void ocultarMisInmuebles(){
		innerLayInmuebles.removeAllViews();
		hsinmuebles.setVisibility(View.GONE);
		tinmuebles.setVisibility(View.GONE);
		tverinmuebles.setVisibility(View.GONE);
	}

	/**
	 * Makes the section visible with an empty strip. The caller must add the cards afterwards, as
	 * actualizaElementosMisInmuebles does.
	 */
	public void mostrarMisInmuebles(){
		innerLayInmuebles.removeAllViews();
		hsinmuebles.setVisibility(View.VISIBLE);
		tinmuebles.setVisibility(View.VISIBLE);
		tverinmuebles.setVisibility(View.VISIBLE);
	}

	/**
	 * Appends one favourite card, laid out like the viewed card with its own favourite button. In
	 * this strip is_fav normally comes in as true, so the first tap unfavourites.
	 */
	public void insertaElemFavoritos(String precio,String tipo,String descripcion,boolean is_fav,String url_ima,
			final String tipo_inmueble,final String id){
		Typeface type3 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-Light.ttf");
		Typeface type6 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueBd.ttf");
		Typeface type7 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");

		LinearLayout lespacio=new LinearLayout(this.getApplicationContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((myWidth/30),
				(myHeight/3)+(myHeight/80)+(myHeight/40));
		lespacio.setLayoutParams(params);
		lespacio.setBackgroundColor(Color.WHITE);
		innerLayFavoritos.addView(lespacio);

		LinearLayout lLayour=new LinearLayout(this.getApplicationContext());
		params = new RelativeLayout.LayoutParams(((myWidth/3)*2)-(myWidth/15),
				(myHeight/3)+(myHeight/80)+(myHeight/40));
		lLayour.setLayoutParams(params);

		final RelativeLayout rLayour=new RelativeLayout(this.getApplicationContext());
		params = new RelativeLayout.LayoutParams(((myWidth/3)*2)-(myWidth/15),
				(myHeight/3)+(myHeight/80)+(myHeight/40));
		rLayour.setLayoutParams(params);

		ImageView ima=new ImageView(this.getApplicationContext());
		ima.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v,MotionEvent event){
				if(event.getAction()==MotionEvent.ACTION_UP){
					goInmueble(tipo_inmueble,id,is_fav);
				}
				return true;
			}
		});
		ima.setScaleType(ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(((myWidth/3)*2)-(myWidth/15),
				(myHeight/3)-(myHeight/11));
		ima.setLayoutParams(params2);
		if(!url_ima.equals("")){
			Picasso.with(V_Home.this).load(url_ima).resize(((myWidth/3)*2)-(myWidth/15),
					(myHeight/3)-(myHeight/11)).centerCrop().placeholder(R.drawable.place_carga).into(ima);
		}else ima.setImageResource(R.drawable.ejemplo_piso);
		rLayour.addView(ima);

		ImageView iwater=new ImageView(this.getApplicationContext());
		params2 = new RelativeLayout.LayoutParams(((myWidth/3)*2)-(myWidth/15),
				(myHeight/3)-(myHeight/11));
		iwater.setLayoutParams(params2);
		iwater.setImageResource(R.drawable.watermark);
		iwater.bringToFront();
		rLayour.addView(iwater);

		final Button bfav=new Button(this.getApplicationContext());
		bfav.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v,MotionEvent event){
				if(event.getAction()==MotionEvent.ACTION_UP && !id.equals("")){
					if(is_fav) bfav.setBackgroundResource(R.drawable.icon_fav_empty);
					else bfav.setBackgroundResource(R.drawable.icon_fav_sel);
					updateFav(is_fav,tipo_inmueble,id);
				}
				return true;
			}
		});
		params2 = new RelativeLayout.LayoutParams((myWidth/15),(myWidth/15));
		params2.leftMargin=(((myWidth/3)*2)-(myWidth/15)*2)-(myWidth/70);
		params2.topMargin=(myHeight/200);
		bfav.setLayoutParams(params2);
		if(is_fav) bfav.setBackgroundResource(R.drawable.icon_fav_sel);
		else bfav.setBackgroundResource(R.drawable.icon_fav_empty);
		rLayour.addView(bfav);

		final TextView tdet=new TextView(this.getApplicationContext());
		tdet.setText(precio+"€ ");
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params3.topMargin=myHeight/4-(myHeight/85)+(myHeight/80);
		tdet.setLayoutParams(params3);
		tdet.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/100);
		tdet.setTypeface(type6);
		tdet.setTextColor(Color.BLACK);
		rLayour.addView(tdet);
		Paint textPaint = tdet.getPaint();
		textPaint.setTextSize(tdet.getTextSize());

		TextView tdet1=new TextView(this.getApplicationContext());
		tdet1.setText(tipo);
		params3 = new  RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params3.topMargin=myHeight/4-(myHeight/85)+(myHeight/80)+(myHeight/210);
		params3.leftMargin=(int)textPaint.measureText(tdet.getText().toString());
		tdet1.setLayoutParams(params3);
		tdet1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/110);
		tdet1.setTypeface(type7);
		tdet1.setTextColor(Color.BLACK);
		rLayour.addView(tdet1);

		final TextView tdet2=new TextView(this.getApplicationContext());
		tdet2.setText(descripcion);
		params3 = new RelativeLayout.LayoutParams(((myWidth/3)*2)-(myWidth/15),LayoutParams.WRAP_CONTENT);
		params3.topMargin=myHeight/4+(myHeight/35)+(myHeight/80);
		tdet2.setLayoutParams(params3);
		tdet2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
		tdet2.setTypeface(type3);
		tdet2.setLines(2);
		tdet2.setTextColor(Color.BLACK);
		rLayour.addView(tdet2);

		lLayour.addView(rLayour);
		innerLayFavoritos.addView(lLayour);
	}

	/**
	 * With no favourites, the link becomes INVISIBLE, which keeps its place, and the strip holds
	 * one full-width panel. Its image and both texts open the search screen. Otherwise the cards
	 * are rebuilt in reply order.
	 */
	public void actualizaElementosFavoritos(JsonArray favs){
		innerLayFavoritos.removeAllViews();
		if(favs.size()==0){
			tverfavoritos.setVisibility(View.INVISIBLE);

			Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
			Typeface type3 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-Light.ttf");

			RelativeLayout rLayour=new RelativeLayout(this.getApplicationContext());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth,
					(myHeight/3));
			rLayour.setLayoutParams(params);

			ImageView ima=new ImageView(this.getApplicationContext());
			ima.setOnTouchListener(new OnTouchListener(){
				@Override
				public boolean onTouch(View v,MotionEvent event){
					if(event.getAction()==MotionEvent.ACTION_UP){
						goBusqueda();
					}
					return true;
				}
			});
			ima.setImageResource(R.drawable.ima_favs_vacios);
			ima.setScaleType(ScaleType.FIT_XY);
			// The image is h/3-h/6 tall and three times that wide, centred: 320 by 960 px at 1920
			// tall.
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((myHeight/3-(myHeight/6))*3,
					(myHeight/3-(myHeight/6)));
			params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			ima.setLayoutParams(params2);
			rLayour.addView(ima);

			TextView tinfo0=new TextView(this.getApplicationContext());
			tinfo0.setOnTouchListener(new OnTouchListener(){
				@Override
				public boolean onTouch(View v,MotionEvent event){
					if(event.getAction()==MotionEvent.ACTION_UP){
						goBusqueda();
					}
					return true;
				}
			});
			tinfo0.setText("¡Todavía no tienes favoritos!");
			params2 = new RelativeLayout.LayoutParams(myWidth,LayoutParams.WRAP_CONTENT);
			// The first line sits at (h/3-h/8)+h/75 = 400+25 = 425 px and the second at 400+87 =
			// 487 px at 1920, both under the 320 px image.
			params2.topMargin=(myHeight/3-(myHeight/8))+(myHeight/75);
			tinfo0.setLayoutParams(params2);
			tinfo0.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
			tinfo0.setTypeface(type1);
			tinfo0.setTextColor(Color.BLACK);
			tinfo0.setGravity(Gravity.CENTER);
			rLayour.addView(tinfo0);

			TextView tinfo1=new TextView(this.getApplicationContext());
			tinfo1.setOnTouchListener(new OnTouchListener(){
				@Override
				public boolean onTouch(View v,MotionEvent event){
					if(event.getAction()==MotionEvent.ACTION_UP){
						goBusqueda();
					}
					return true;
				}
			});
			tinfo1.setText("Soluciónalo ahora realizando una búsqueda");
			params2 = new RelativeLayout.LayoutParams(myWidth,LayoutParams.WRAP_CONTENT);
			params2.topMargin=(myHeight/3-(myHeight/8))+(myHeight/22);
			tinfo1.setLayoutParams(params2);
			tinfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
			tinfo1.setTypeface(type3);
			tinfo1.setTextColor(Color.BLACK);
			tinfo1.setGravity(Gravity.CENTER);
			rLayour.addView(tinfo1);

			innerLayFavoritos.addView(rLayour);
		}else{
			tverfavoritos.setVisibility(View.VISIBLE);
			for(int i=0;i<favs.size();i++){
				JsonObject aux=favs.get(i).getAsJsonObject();
				String desc="Sin nombre";
				if(!aux.get("name").toString().equals("null"))
					desc=aux.get("name").getAsString();
				String price="0";
				if(!aux.get("price").toString().equals("null")){
					price=aux.get("price").toString();
				}
				double iprice=Double.valueOf(price);
				String sprice=NumberFormat.getIntegerInstance().format(iprice);
				String tipo_oferta=aux.get("tipo_oferta").toString();
				String soferta="en alquiler";
				if(tipo_oferta.equals("true")) soferta="en venta";
				String faved=aux.get("faved").toString();
				boolean is_fav=false;
				if(faved.equals("true")) is_fav=true;
				JsonArray arr_photos=aux.getAsJsonArray("photos");
				String url_photo="";
				if(arr_photos.size()>0){
					url_photo=arr_photos.get(0).getAsJsonObject().get("url").getAsString();
					url_photo=url_photo.replace(" ", "%20");
				}
				String tipo_inmueble=aux.get("inmueble_type").getAsString();
				String id=aux.get("id").toString();
				insertaElemFavoritos(sprice,soferta,desc,is_fav,url_photo,tipo_inmueble,id);
			}
		}
	}

	/**
	 * Appends one saved-search card. tipo from 0 to 5 picks one of six fixed background colours
	 * and the matching type icon; any other value leaves both unset. A tap on the coloured
	 * background opens the search through goMiBusqueda with the card's JSON object.
	 */
	public void insertaElemBusquedas(String name,String linea1,String linea2,int tipo,final JsonObject aux){
		Typeface type3 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-Light.ttf");
		Typeface type5 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueBd.ttf");

		LinearLayout lespacio=new LinearLayout(this.getApplicationContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((myWidth/30),
				(myHeight/3)-(myHeight/11));
		lespacio.setLayoutParams(params);
		lespacio.setBackgroundColor(Color.WHITE);
		innerLayBusquedas.addView(lespacio);

		LinearLayout lLayour=new LinearLayout(this.getApplicationContext());
		params = new RelativeLayout.LayoutParams(((myWidth/3)*2)-(myWidth/15),
				(myHeight/3)-(myHeight/11));
		lLayour.setLayoutParams(params);

		RelativeLayout rLayour=new RelativeLayout(this.getApplicationContext());
		params = new RelativeLayout.LayoutParams(((myWidth/3)*2)-(myWidth/15),
				(myHeight/3)-(myHeight/11));
		rLayour.setLayoutParams(params);

		View fondo=new View(this.getApplicationContext());
		if(tipo==0)
			fondo.setBackgroundColor(Color.parseColor("#f84e57"));
		else if(tipo==1)
			fondo.setBackgroundColor(Color.parseColor("#7f809a"));
		else if(tipo==2)
			fondo.setBackgroundColor(Color.parseColor("#9eb4cc"));
		else if(tipo==3)
			fondo.setBackgroundColor(Color.parseColor("#f5cd89"));
		else if(tipo==4)
			fondo.setBackgroundColor(Color.parseColor("#e09292"));
		else if(tipo==5)
			fondo.setBackgroundColor(Color.parseColor("#a4af72"));
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(((myWidth/3)*2)-(myWidth/15),
				(myHeight/3)-(myHeight/11));
		fondo.setLayoutParams(params2);
		fondo.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v,MotionEvent event){
				if(event.getAction()==MotionEvent.ACTION_UP){
					goMiBusqueda(aux);
				}
				return true;
			}
		});
		rLayour.addView(fondo);

		ImageView ima = new ImageView(this.getApplicationContext());
		if(tipo==0)
			ima.setImageResource(R.drawable.icon_vivienda_search);
		else if(tipo==1)
			ima.setImageResource(R.drawable.icon_oficina_search);
		else if(tipo==2)
			ima.setImageResource(R.drawable.icon_nave_search);
		else if(tipo==3)
			ima.setImageResource(R.drawable.icon_garaje_search);
		else if(tipo==4)
			ima.setImageResource(R.drawable.icon_edificio_search);
		else if(tipo==5)
			ima.setImageResource(R.drawable.icon_terreno_search);
		ima.setScaleType(ScaleType.FIT_XY);
		// The icon is a w/3 square centred at the top. The name starts at (w/3)-(h/15), which is
		// 360-128 = 232 px on a 1080x1920 screen, so it partly overlaps the icon's lower edge.
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(myWidth/3,myWidth/3);
		params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ima.setLayoutParams(params3);
		rLayour.addView(ima);

		TextView tname=new TextView(this.getApplicationContext());
		tname.setText(name);
		params3 = new RelativeLayout.LayoutParams(((myWidth/3)*2)-(myWidth/15),LayoutParams.WRAP_CONTENT);
		params3.topMargin=(myWidth/3)-(myHeight/15);
		tname.setLayoutParams(params3);
		tname.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/100);
		tname.setTypeface(type5);
		tname.setTextColor(Color.WHITE);
		tname.setGravity(Gravity.CENTER);
		// Name and both detail lines are limited to one line each, so long zone or price texts are
		// cut off instead of growing the card.
		tname.setLines(1);
		rLayour.addView(tname);

		TextView tlinea1=new TextView(this.getApplicationContext());
		tlinea1.setText(linea1);
		params3 = new RelativeLayout.LayoutParams(((myWidth/3)*2)-(myWidth/15),LayoutParams.WRAP_CONTENT);
		params3.topMargin=(myWidth/3)-(myHeight/15)+(myHeight/23);
		tlinea1.setLayoutParams(params3);
		tlinea1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/120);
		tlinea1.setTypeface(type3);
		tlinea1.setTextColor(Color.WHITE);
		tlinea1.setGravity(Gravity.CENTER);
		tlinea1.setLines(1);
		rLayour.addView(tlinea1);

		TextView tlinea2=new TextView(this.getApplicationContext());
		tlinea2.setText(linea2);
		params3 = new RelativeLayout.LayoutParams(((myWidth/3)*2)-(myWidth/15),LayoutParams.WRAP_CONTENT);
		params3.topMargin=(myWidth/3)-(myHeight/15)+(myHeight/30)+(myHeight/30);
		tlinea2.setLayoutParams(params3);
		tlinea2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/120);
		tlinea2.setTypeface(type3);
		tlinea2.setTextColor(Color.WHITE);
		tlinea2.setGravity(Gravity.CENTER);
		tlinea2.setLines(1);
		rLayour.addView(tlinea2);

		lLayour.addView(rLayour);
		innerLayBusquedas.addView(lLayour);
	}

	/**
	 * With no saved searches, a full-width panel that opens the search screen takes the strip's
	 * place and the link becomes INVISIBLE. Otherwise each search object becomes one card, with a
	 * summary built from its fields.
	 */
	public void actualizaElementosBusquedas(JsonArray bus){
		innerLayBusquedas.removeAllViews();
		if(bus.size()==0){
			tverbusquedas.setVisibility(View.INVISIBLE);

			Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
			Typeface type3 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-Light.ttf");

			RelativeLayout rLayour=new RelativeLayout(this.getApplicationContext());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth,
					(myHeight/3));
			rLayour.setLayoutParams(params);

			ImageView ima=new ImageView(this.getApplicationContext());
			ima.setOnTouchListener(new OnTouchListener(){
				@Override
				public boolean onTouch(View v,MotionEvent event){
					if(event.getAction()==MotionEvent.ACTION_UP){
						goBusqueda();
					}
					return true;
				}
			});
			ima.setImageResource(R.drawable.ima_bus_vacios);
			ima.setScaleType(ScaleType.FIT_XY);
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((myHeight/3-(myHeight/6))*3,
					(myHeight/3-(myHeight/6)));
			params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			ima.setLayoutParams(params2);
			rLayour.addView(ima);

			TextView tinfo0=new TextView(this.getApplicationContext());
			tinfo0.setOnTouchListener(new OnTouchListener(){
				@Override
				public boolean onTouch(View v,MotionEvent event){
					if(event.getAction()==MotionEvent.ACTION_UP){
						goBusqueda();
					}
					return true;
				}
			});
			tinfo0.setText("¡No has guardado ninguna búsqueda!");
			params2 = new RelativeLayout.LayoutParams(myWidth,LayoutParams.WRAP_CONTENT);
			params2.topMargin=(myHeight/3-(myHeight/8))+(myHeight/75);
			tinfo0.setLayoutParams(params2);
			tinfo0.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
			tinfo0.setTypeface(type1);
			tinfo0.setTextColor(Color.BLACK);
			tinfo0.setGravity(Gravity.CENTER);
			rLayour.addView(tinfo0);

			TextView tinfo1=new TextView(this.getApplicationContext());
			tinfo1.setOnTouchListener(new OnTouchListener(){
				@Override
				public boolean onTouch(View v,MotionEvent event){
					if(event.getAction()==MotionEvent.ACTION_UP){
						goBusqueda();
					}
					return true;
				}
			});
			tinfo1.setText("Realiza una nueva, guárdala y te avisaremos \ncuando aparezca el inmueble perfecto para ti");
			params2 = new RelativeLayout.LayoutParams(myWidth,LayoutParams.WRAP_CONTENT);
			params2.topMargin=(myHeight/3-(myHeight/8))+(myHeight/22);
			tinfo1.setLayoutParams(params2);
			tinfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
			tinfo1.setTypeface(type3);
			tinfo1.setTextColor(Color.BLACK);
			tinfo1.setGravity(Gravity.CENTER);
			rLayour.addView(tinfo1);

			innerLayBusquedas.addView(rLayour);
		}else{
			tverbusquedas.setVisibility(View.VISIBLE);
			for(int i=0;i<bus.size();i++){
				JsonObject aux=bus.get(i).getAsJsonObject();
				String desc="Sin nombre";
				if(!aux.get("name").toString().equals("null"))
					desc=aux.get("name").getAsString();

				String tipo_oferta=aux.get("tipo_oferta").toString();
				String soferta="Alquiler";
				if(tipo_oferta.equals("true")) soferta="Compra";
				// The type text selects the card's colour and icon index. A value outside the six
				// known names keeps index 0, while the raw text is still shown in the first line.
				String stipo=aux.get("inmueble_type").getAsString();
				int tipo=0;
				if(stipo.equals("vivienda")) tipo=0;
				else if(stipo.equals("oficina")) tipo=1;
				else if(stipo.equals("nave")) tipo=2;
				else if(stipo.equals("garaje")) tipo=3;
				else if(stipo.equals("edificio")) tipo=4;
				else if(stipo.equals("terreno")) tipo=5;

				String szona="cerca de mí";
				// The zone label uses the first non-null list in this order: districts,
				// municipios, provincias, postal_codes. With none of them it says "near me". More
				// than one entry gives a generic label. Exactly one gives that entry. An empty
				// array keeps the "near me" label.
				if(!aux.get("districts").toString().equals("null")){
					JsonArray dists=aux.get("districts").getAsJsonArray();
					if(dists.size()>1){
						szona="zona personalizada Madrid";
					}else if(dists.size()==1){
						szona=dists.get(0).getAsString();
					}
				}else if(!aux.get("municipios").toString().equals("null")){
					JsonArray dists=aux.get("municipios").getAsJsonArray();
					if(dists.size()>1){
						szona="zona personalizada";
					}else if(dists.size()==1){
						szona=dists.get(0).getAsString();
					}
				}else if(!aux.get("provincias").toString().equals("null")){
					JsonArray dists=aux.get("provincias").getAsJsonArray();
					if(dists.size()>1){
						szona="zona personalizada";
					}else if(dists.size()==1){
						szona=dists.get(0).getAsString();
					}
				}else if(!aux.get("postal_codes").toString().equals("null")){
					JsonArray postal=aux.get("postal_codes").getAsJsonArray();
					if(postal.size()>1){
						szona="zona personalizada";
					}else if(postal.size()==1){
						szona=postal.get(0).getAsString();
					}
				}

				// max_price and min_area are shown as received with € or m² appended, without the
				// grouping used on property prices. A null shows "Sin precio" or "sin metros".
				String sprecio="Sin precio";
				if(!aux.get("max_price").toString().equals("null")){
					sprecio=aux.get("max_price").getAsString()+"€";
				}

				String metros="sin metros";
				if(!aux.get("min_area").toString().equals("null")){
					metros=aux.get("min_area").getAsString()+"m²";
				}

				// For example "Compra, vivienda, Centro" and "300000€, 80m², características". The
				// last word of the second line is fixed text.
				String linea1=soferta+", "+stipo+", "+szona;
				String linea2=sprecio+", "+metros+", "+"características";

				insertaElemBusquedas(desc,linea1,linea2,tipo,aux);
			}
		}
	}

	/**
	 * Each navigation method starts its screen and then calls overridePendingTransition, which
	 * must come right after startActivity to replace the default animation with the fade.
	 */
	public void goOfrecer(){
		Intent i=new Intent(getApplicationContext(),V_Ofrecer.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
	}

	/**
	 * The discover button in the bottom bar passes 1, and a discover card passes the numeric id it
	 * was built with.
	 */
	public void goDescubre(int id_container){
		Intent i=new Intent(getApplicationContext(),V_Descubre.class);
		i.putExtra("id_container", id_container);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
	}

	public void goBusqueda(){
		Intent i=new Intent(getApplicationContext(),V_Search.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
	}

	public void goCuenta(){
		Intent i=new Intent(getApplicationContext(),V_Account.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
	}

	/**
	 * A card that is currently a favourite uses the unfav endpoint, and any other card uses the
	 * fav endpoint. replace substitutes every "{id}" in the endpoint template with the card's id
	 * text before it is appended to the host.
	 */
	public void updateFav(boolean is_fav,String tipo_inmueble,String id){
		String endpoint=getString(R.string.ep_fav);
		if(is_fav) endpoint=getString(R.string.ep_unfav);
		endpoint=endpoint.replace("{id}", id);
		peticionFav(endpoint);
	}

	/**
	 * The type and id travel through preferences and only the favourite flag travels as an extra,
	 * as 1 or 0. commit() writes synchronously, so the values are stored before the detail screen
	 * starts.
	 */
	public void goInmueble(String tipo_inmueble,String id,boolean is_fav){
		Editor editor = CommonSingleton.getInstance().pref.edit();
		editor.putString("detail_tipo_inmueble", tipo_inmueble);
		editor.putString("detail_id", id);
		editor.commit();
		Intent i=new Intent(getApplicationContext(),V_Detail.class);
		if(is_fav) i.putExtra("is_faved", 1);
		else i.putExtra("is_faved", 0);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
	}

	public void goFavoritos(){
		Intent i=new Intent(getApplicationContext(),V_Favorites.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
	}

	public void goMisInmuebles(){
		Intent i=new Intent(getApplicationContext(),V_MisInmuebles.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
	}

	public void goMisBusquedas(){
		Intent i=new Intent(getApplicationContext(),V_MisBusquedas.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
	}

	/**
	 * Turns a saved-search JSON object into the preference keys the search-results screen reads,
	 * then opens it. filter and refresh are set on every call. Every field it reads must exist in
	 * the object, even when null, because get on a missing key returns null.
	 */
	public void goMiBusqueda(final JsonObject aux){
		Editor editor = CommonSingleton.getInstance().pref.edit();
		editor.putBoolean("filter", true);

		// Cambiamos el flag de refresh
		editor.putBoolean("refresh", true);

		// Tipo de operación
		int regimen=0;
		// regimen is 0 for a literal true tipo_oferta (sale) and 1 for anything else (rental). It
		// also selects the feature list below.
		String tipo_oferta=aux.get("tipo_oferta").toString();
		if(tipo_oferta.equals("true")){
			editor.putInt("regimen", 0);
			regimen=0;
		}else{
			editor.putInt("regimen", 1);
			regimen=1;
		}

		// Tipo de inmueble
		String tipo_inmueble=aux.get("inmueble_type").getAsString();
		int tipo=0;
		// This is the same name-to-index mapping the search card uses. An unknown type stores 0.
		if(tipo_inmueble.equals("vivienda")) tipo=0;
		else if(tipo_inmueble.equals("oficina")) tipo=1;
		else if(tipo_inmueble.equals("nave")) tipo=2;
		else if(tipo_inmueble.equals("garaje")) tipo=3;
		else if(tipo_inmueble.equals("edificio")) tipo=4;
		else if(tipo_inmueble.equals("terreno")) tipo=5;
		editor.putInt("tipo", tipo);

		// Zona
		String zona="";
		// The same zone order as the list label applies, but an empty array stores an empty zone
		// instead of failing. The zone is stored in the form V_Search writes it. lat and lon are
		// stored as 0 whenever a named zone is stored.
		if(!aux.get("districts").toString().equals("null")){
			JsonArray dists=aux.get("districts").getAsJsonArray();
			if(dists.size()>0){
				// For example, barrios ["Sol"] and districts ["Centro"] give "Sol, Centro, Madrid"
				// when provincias is non-null and "Sol, Centro, Isla" when it is null. Without
				// barrios the district starts the text.
				if(!aux.get("barrios").toString().equals("null")){
					zona=aux.get("barrios").getAsJsonArray().get(0).getAsString()+", ";
				}
				if(aux.get("provincias").toString().equals("null")){
					zona=zona+dists.get(0).getAsString()+", Isla";
				}else{
					zona=zona+dists.get(0).getAsString()+", Madrid";
				}
			}
			editor.putString("zona", zona);
			editor.putFloat("lat", 0);
			editor.putFloat("lon", 0);
		}else if(!aux.get("municipios").toString().equals("null")){
			JsonArray dists=aux.get("municipios").getAsJsonArray();
			if(dists.size()>0){
				zona=dists.get(0).getAsString();
				// For example, municipios ["Alcalá"] with provincias ["Madrid"] stores "Alcalá,
				// Madrid". Without provinces only the municipio is stored.
				if(!aux.get("provincias").toString().equals("null")){
					zona=zona+", "+aux.get("provincias").getAsJsonArray().get(0).getAsString();
				}
			}
			editor.putString("zona", zona);
			editor.putFloat("lat", 0);
			editor.putFloat("lon", 0);
		}else if(!aux.get("provincias").toString().equals("null")){
			JsonArray dists=aux.get("provincias").getAsJsonArray();
			if(dists.size()>0){
				zona=dists.get(0).getAsString()+", Provincia";
			}
			editor.putString("zona", zona);
			editor.putFloat("lat", 0);
			editor.putFloat("lon", 0);
		}else if(!aux.get("postal_codes").toString().equals("null")){
			JsonArray postal=aux.get("postal_codes").getAsJsonArray();
			if(postal.size()>0){
				zona=postal.get(0).getAsString();
			}
			editor.putString("zona", zona);
			editor.putFloat("lat", 0);
			editor.putFloat("lon", 0);
		}else{
			// zona cercana a mí
			float lat=0;
			float lon=0;
			// Near-me searches store the newest known position as floats, which drops some
			// precision. Before any fix arrives they store 0,0.
			if (mLastLocation != null){
				double longitude=mLastLocation.getLongitude();
				double latitude=mLastLocation.getLatitude();
				lat=(float)latitude;
				lon=(float)longitude;
			}
			editor.putString("zona", "");
			editor.putFloat("lat", lat);
			editor.putFloat("lon", lon);
		}

		// Tipo de vivienda
		int tipo_vivienda=-1;
		// The first non-null flag in this order wins and only one index is stored. For example, a
		// search with both flat and duplex stores 1. With none of them the value is -1.
		if(!aux.get("house").toString().equals("null")){
			tipo_vivienda=0;
		}else if(!aux.get("flat").toString().equals("null")){
			tipo_vivienda=1;
		}else if(!aux.get("loft").toString().equals("null")){
			tipo_vivienda=2;
		}else if(!aux.get("study").toString().equals("null")){
			tipo_vivienda=3;
		}else if(!aux.get("ground_floor").toString().equals("null")){
			tipo_vivienda=4;
		}else if(!aux.get("first_floor").toString().equals("null")){
			tipo_vivienda=5;
		}else if(!aux.get("duplex").toString().equals("null")){
			tipo_vivienda=6;
		}else if(!aux.get("attic").toString().equals("null")){
			tipo_vivienda=7;
		}
		editor.putInt("tipo_vivienda", tipo_vivienda);

		// Número de habitaciones
		int n_rooms=0;
		if(!aux.get("n_rooms").toString().equals("null")){
			// Going through getAsString means both 3 and "3" work. A value such as 3.0 makes
			// Integer.valueOf throw NumberFormatException. n_bathrooms below is read the same way.
			n_rooms=Integer.valueOf(aux.get("n_rooms").getAsString());
		}
		editor.putInt("num_habitaciones", n_rooms);

		// Número de baños
		int n_bathrooms=0;
		if(!aux.get("n_bathrooms").toString().equals("null")){
			n_bathrooms=Integer.valueOf(aux.get("n_bathrooms").getAsString());
		}
		editor.putInt("num_banos", n_bathrooms);

		// Precio, metros y radio (the radius from the saved box, 0.009 degrees of latitude a km)
		int num_precio=0;
		if(!aux.get("max_price").toString().equals("null")){
			// getAsInt reads the number directly, so 300000 stores 300000, while a fractional
			// value is converted to an int. min_area below is read the same way.
			num_precio=aux.get("max_price").getAsInt();
		}
		editor.putInt("num_precio", num_precio);
		int num_metros=0;
		if(!aux.get("min_area").toString().equals("null")){
			num_metros=aux.get("min_area").getAsInt();
		}
		editor.putInt("num_metros", num_metros);
		int num_radio=1;
		if(!aux.get("min_lat").toString().equals("null")){
			// For example, max_lat-min_lat = 0.018 gives 0.018/0.009 = 2. A span of 0.004 rounds
			// down to 0. A null min_lat keeps the default of 1. When min_lat is present, max_lat
			// must be present too.
			num_radio=(int)Math.round((aux.get("max_lat").getAsDouble()-aux.get("min_lat").getAsDouble())/0.009);
		}
		editor.putInt("num_radio", num_radio);

		// Estado
		int status=-1;
		// status and since_date default to -1 when null. Their texts map back to the indexes
		// V_Searches sends them from.
		if(!aux.get("status").toString().equals("null")){
			// For example, "OK" maps to 1. indexOf gives -1 for an unknown text, which matches the
			// null default.
			status=Arrays.asList("NEW","OK","NEEDS_FIXING").indexOf(aux.get("status").getAsString());
		}
		editor.putInt("estado", status);

		// fecha
		int fecha=-1;
		if(!aux.get("since_date").toString().equals("null")){
			// For example, "PAST_WEEK" maps to 2. An empty string maps to 0, which stays distinct
			// from the -1 used for null.
			fecha=Arrays.asList("","PAST_MONTH","PAST_WEEK","PAST_TWO_DAYS").indexOf(aux.get("since_date").getAsString());
		}
		editor.putInt("fecha", fecha);

		// Características
		editor.putBoolean("mascar0", false);
		editor.putBoolean("mascar1", false);
		editor.putBoolean("mascar2", false);
		editor.putBoolean("mascar3", false);
		editor.putBoolean("mascar4", false);
		editor.putBoolean("mascar5", false);
		editor.putBoolean("mascar6", false);
		editor.putBoolean("mascar7", false);
		editor.putBoolean("mascar8", false);
		editor.putBoolean("mascar9", false);
		editor.putBoolean("mascar10", false);
		editor.putBoolean("mascar11", false);
		editor.putBoolean("mascar12", false);
		editor.putBoolean("mascar13", false);
		// All fourteen flags were reset to false above, so flags from a previously opened search
		// never carry over. The meaning of each index depends on the branch: sale and rental homes
		// use different lists.
		if(tipo==0 && regimen==0){
			// Sale homes use indexes 0 to 11, in this order of JSON keys. Each feature only needs
			// to be non-null to count.
			if(!aux.get("exterior").toString().equals("null"))
				editor.putBoolean("mascar0", true);
			if(!aux.get("interior").toString().equals("null"))
				editor.putBoolean("mascar1", true);
			if(!aux.get("elevator").toString().equals("null"))
				editor.putBoolean("mascar2", true);
			if(!aux.get("balcony").toString().equals("null"))
				editor.putBoolean("mascar3", true);
			if(!aux.get("garden").toString().equals("null"))
				editor.putBoolean("mascar4", true);
			if(!aux.get("terrace").toString().equals("null"))
				editor.putBoolean("mascar5", true);
			if(!aux.get("swimming_pool").toString().equals("null"))
				editor.putBoolean("mascar6", true);
			if(!aux.get("storage").toString().equals("null"))
				editor.putBoolean("mascar7", true);
			if(!aux.get("has_garage").toString().equals("null"))
				editor.putBoolean("mascar8", true);
			if(!aux.get("luxury").toString().equals("null"))
				editor.putBoolean("mascar9", true);
			if(!aux.get("high_ceilings").toString().equals("null"))
				editor.putBoolean("mascar10", true);
			if(!aux.get("urbanization").toString().equals("null"))
				editor.putBoolean("mascar11", true);
		}else if(tipo==0 && regimen==1){
			// Rental homes use a longer list with 14 entries, so the same index can mean a
			// different feature than in the sale list, for example index 2 is equipped here and
			// elevator there.
			if(!aux.get("exterior").toString().equals("null"))
				editor.putBoolean("mascar0", true);
			if(!aux.get("interior").toString().equals("null"))
				editor.putBoolean("mascar1", true);
			if(!aux.get("equiped").toString().equals("null"))
				editor.putBoolean("mascar2", true);
			if(!aux.get("elevator").toString().equals("null"))
				editor.putBoolean("mascar3", true);
			if(!aux.get("air_cooler").toString().equals("null"))
				editor.putBoolean("mascar4", true);
			if(!aux.get("heating").toString().equals("null"))
				editor.putBoolean("mascar5", true);
			if(!aux.get("kitchen_equiped").toString().equals("null"))
				editor.putBoolean("mascar6", true);
			if(!aux.get("pet_allowed").toString().equals("null"))
				editor.putBoolean("mascar7", true);
			if(!aux.get("balcony").toString().equals("null"))
				editor.putBoolean("mascar8", true);
			if(!aux.get("has_garage").toString().equals("null"))
				editor.putBoolean("mascar9", true);
			if(!aux.get("garden").toString().equals("null"))
				editor.putBoolean("mascar10", true);
			if(!aux.get("terrace").toString().equals("null"))
				editor.putBoolean("mascar11", true);
			if(!aux.get("swimming_pool").toString().equals("null"))
				editor.putBoolean("mascar12", true);
			if(!aux.get("storage").toString().equals("null"))
				editor.putBoolean("mascar13", true);
		}else if(tipo==2){
			// Type 2 uses twelve flags and ignores regimen, so sale and rental searches of this
			// type share one list.
			if(!aux.get("nave").toString().equals("null"))
				editor.putBoolean("mascar0", true);
			if(!aux.get("local").toString().equals("null"))
				editor.putBoolean("mascar1", true);
			if(!aux.get("mall").toString().equals("null"))
				editor.putBoolean("mascar2", true);
			if(!aux.get("street_faced").toString().equals("null"))
				editor.putBoolean("mascar3", true);
			if(!aux.get("mid_floor").toString().equals("null"))
				editor.putBoolean("mascar4", true);
			if(!aux.get("underground").toString().equals("null"))
				editor.putBoolean("mascar5", true);
			if(!aux.get("transit_zone").toString().equals("null"))
				editor.putBoolean("mascar6", true);
			if(!aux.get("smoke_drain").toString().equals("null"))
				editor.putBoolean("mascar7", true);
			if(!aux.get("corner").toString().equals("null"))
				editor.putBoolean("mascar8", true);
			if(!aux.get("air_cooler").toString().equals("null"))
				editor.putBoolean("mascar9", true);
			if(!aux.get("heating").toString().equals("null"))
				editor.putBoolean("mascar10", true);
			if(!aux.get("bank_property").toString().equals("null"))
				editor.putBoolean("mascar11", true);
		}else if(tipo==1){
			// Type 1 uses ten flags, also shared by sale and rental.
			if(!aux.get("exterior").toString().equals("null"))
				editor.putBoolean("mascar0", true);
			if(!aux.get("interior").toString().equals("null"))
				editor.putBoolean("mascar1", true);
			if(!aux.get("clear_view").toString().equals("null"))
				editor.putBoolean("mascar2", true);
			if(!aux.get("partitioned").toString().equals("null"))
				editor.putBoolean("mascar3", true);
			if(!aux.get("elevator").toString().equals("null"))
				editor.putBoolean("mascar4", true);
			if(!aux.get("air_cooler").toString().equals("null"))
				editor.putBoolean("mascar5", true);
			if(!aux.get("heating").toString().equals("null"))
				editor.putBoolean("mascar6", true);
			if(!aux.get("security").toString().equals("null"))
				editor.putBoolean("mascar7", true);
			if(!aux.get("has_garage").toString().equals("null"))
				editor.putBoolean("mascar8", true);
			if(!aux.get("bank_property").toString().equals("null"))
				editor.putBoolean("mascar9", true);
		}else if(tipo==3){
			// Type 3 maps four keys to indexes 0 to 3.
			if(!aux.get("motorcycle").toString().equals("null"))
				editor.putBoolean("mascar0", true);
			if(!aux.get("automatic_door").toString().equals("null"))
				editor.putBoolean("mascar1", true);
			if(!aux.get("security_cameras").toString().equals("null"))
				editor.putBoolean("mascar2", true);
			if(!aux.get("bank_property").toString().equals("null"))
				editor.putBoolean("mascar3", true);
		}else if(tipo==4){
			// Type 4 has a single flag at index 0.
			if(!aux.get("bank_property").toString().equals("null"))
				editor.putBoolean("mascar0", true);
		}else if(tipo==5){
			// Type 5 maps four keys, with bank ownership at index 0.
			if(!aux.get("bank_property").toString().equals("null"))
				editor.putBoolean("mascar0", true);
			if(!aux.get("urbanizable").toString().equals("null"))
				editor.putBoolean("mascar1", true);
			if(!aux.get("nourbanizable").toString().equals("null"))
				editor.putBoolean("mascar2", true);
			if(!aux.get("urbano").toString().equals("null"))
				editor.putBoolean("mascar3", true);
		}
		// Committed synchronously before the next screen starts, so it reads this search's values
		// and not those of a previous one.
		editor.commit();
		Intent i=new Intent(getApplicationContext(),V_Searches.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
	}

	public void peticionHome(){
		// Being offline only shows a message and closes the loading dialog; the stored session
		// is kept.
		if(!Util.isOnline(V_Home.this)){
			Toast.makeText(this,"No tienes conexión a Internet",Toast.LENGTH_LONG).show();
			mProgressDialog.dismiss();
		}else{
			// The request carries an empty body and the stored token, which is empty if none is
			// saved. The target is the host string plus the home endpoint. respuestaHome handles
			// the home reply and dismisses the current spinner.
			Log.d("XXX", "peticionHome");
			HashMap<String,String> data=new HashMap<String,String>();
			PeticionHome peticion=new PeticionHome(data,this,CommonSingleton.getInstance().pref.getString("token", ""));
			peticion.execute(getString(R.string.host)+getString(R.string.ep_home));
		}
	}

	public void respuestaHome(String result,boolean error,int error_code){
		mProgressDialog.dismiss();
		// The spinner is dismissed before any check, so it goes away on every reply. Any other
		// code than 200/201, 500 and 401, an error flag, or an empty body leaves the rows as they
		// were, with a message.
		if(!error && result != null && !"".equals(result)){
			// On 200 or 201 the body must be an object holding the five arrays. The strips are
			// rebuilt in this order: viewed, favourites, searches, own listings, discover. A
			// missing key yields null from getAsJsonArray, and the matching update method then
			// throws on it.
			if(error_code==200 || error_code==201){
				Gson gson=new GsonBuilder().serializeNulls().create();
				JsonElement object=gson.fromJson(result, JsonElement.class);
				JsonObject jsonObjt=object.getAsJsonObject();

				JsonArray hottest=jsonObjt.getAsJsonArray("hottest");
				actualizaElementosVisto(hottest);

				JsonArray favs=jsonObjt.getAsJsonArray("favs");
				actualizaElementosFavoritos(favs);

				JsonArray bus=jsonObjt.getAsJsonArray("searches");
				actualizaElementosBusquedas(bus);

				JsonArray mis=jsonObjt.getAsJsonArray("posted_inmuebles");
				actualizaElementosMisInmuebles(mis);

				JsonArray des=jsonObjt.getAsJsonArray("descubre");
				actualizaElementosDescubre(des);
			}else if(error_code==500){
				Toast.makeText(V_Home.this,Util.textoError(result), Toast.LENGTH_LONG).show();
			}else if(error_code==401){
				Toast.makeText(V_Home.this,"La sesión ha expirado", Toast.LENGTH_LONG).show();
				// A 401 shows the expiry message and then clears the session and goes to login
				// through credencialesInvalidos, which also finishes this screen.
				credencialesInvalidos();
			}else{
				Toast.makeText(V_Home.this,"Imposible conectar", Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(V_Home.this,"Imposible conectar", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The reply handler is passed as a reflected Method with the signature (String, boolean, int).
	 * getMethod only finds public methods, so respuestaFav must stay public and keep that exact
	 * signature. Otherwise NoSuchMethodException is only printed and no request is sent.
	 */
	public void peticionFav(String endpoint){
		if(!Util.isOnline(V_Home.this)){
			Toast.makeText(this,"No tienes conexión a Internet",Toast.LENGTH_LONG).show();
		}else{
			HashMap<String,String> data=new HashMap<String,String>();
			Class[] parameterTypes = new Class[]{String.class,boolean.class,int.class};
			Method method1;
			try{
				method1 = V_Home.class.getMethod("respuestaFav",parameterTypes);
				PeticionFav peticion=new PeticionFav(data,this,CommonSingleton.getInstance().pref.getString("token", ""),method1);
				peticion.execute(getString(R.string.host)+endpoint);
			}catch (NoSuchMethodException e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Success shows the server's message and reloads the home data without a new spinner;
	 * dismissing the already closed dialog again has no effect. Codes other than 200, 201, 500 and
	 * 401, an error flag or an empty body are ignored silently, and the icon keeps its new look
	 * until the next reload.
	 */
	public void respuestaFav(String result,boolean error,int error_code){
		if(!error && result != null && !"".equals(result)){
			if(error_code==200 || error_code==201){
				Gson gson=new GsonBuilder().serializeNulls().create();
				// The reply must contain a message key, because a missing one makes get return
				// null and toString throw.
				HashMap<String,String> mapa=gson.fromJson(result, HashMap.class);
				Toast.makeText(V_Home.this,mapa.get("message").toString(), Toast.LENGTH_LONG).show();
				peticionHome();
			}else if(error_code==500){
				Toast.makeText(V_Home.this,Util.textoError(result), Toast.LENGTH_LONG).show();
			}else if(error_code==401){
				Toast.makeText(V_Home.this,"La sesión ha expirado", Toast.LENGTH_LONG).show();
				credencialesInvalidos();
			}
		}
	}

	/**
	 * Logs out locally: the token and profile fields are blanked, logged becomes false and
	 * registered stays true. NEW_TASK with CLEAR_TASK removes every activity of the task, so back
	 * cannot return to this screen. finish() closes this one as well.
	 */
	public void credencialesInvalidos(){
		Editor editor = CommonSingleton.getInstance().pref.edit();
		editor.putBoolean("registered", true);
		editor.putBoolean("logged", false);
		editor.putString("token", "");
		editor.putString("name", "");
		editor.putString("email", "");
		editor.putString("phone_number", "");
		editor.putString("postal_code", "");
		editor.putString("surname", "");
		editor.commit();
		Intent i=new Intent(getApplicationContext(),V_Login.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
		finish();
	}

	/**
	 * A failed connection is ignored. mLastLocation then stays null, and near-me searches store
	 * 0,0.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult arg0){

	}

	@Override
	public void onConnected(Bundle arg0){
		// getLastLocation can return null, for example when the device has no recent fix. Updates
		// start right away either way and fill the field later.
		mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
		startLocationUpdates();
	}

	@Override
	public void onConnectionSuspended(int arg0){

	}

	@Override
	public void onLocationChanged(Location arg0){
		// Each update replaces the last one, so goMiBusqueda always reads the newest fix.
		mLastLocation=arg0;
	}

	/**
	 * Handles the settings check started in onCreate. SUCCESS starts updates, RESOLUTION_REQUIRED
	 * asks the system to show its settings dialog under REQUEST_CHECK_SETTINGS, and
	 * SETTINGS_CHANGE_UNAVAILABLE only logs. Other status codes fall through with no action.
	 */
	@Override
	public void onResult(LocationSettingsResult locationSettingsResult){
		final Status status = locationSettingsResult.getStatus();
		switch (status.getStatusCode()) {
			case LocationSettingsStatusCodes.SUCCESS:
				Log.i("XXX", "All location settings are satisfied.");
				startLocationUpdates();
				break;
			case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
				Log.i("XXX", "Location settings are not satisfied. Show the user a dialog to"+"upgrade location settings ");
				try{
					status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
				}catch(IntentSender.SendIntentException e){
					Log.i("XXX", "PendingIntent unable to execute request.");
				}
				break;
			case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
				Log.i("XXX", "Location settings are inadequate, and cannot be fixed here. Dialog "+"not created.");
				break;
		}
	}

	protected void startLocationUpdates(){
		// Updates go to this activity's onLocationChanged with the interval set in onCreate. The
		// status callback has an empty body, so a failed request leaves mLastLocation as it was.
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,mLocationRequest,this).setResultCallback(new ResultCallback<Status>(){
			@Override
			public void onResult(Status status){
				
			}
		});
	}

	/**
	 * Wraps the single location request so the settings check tests exactly the accuracy and
	 * interval that startLocationUpdates will ask for.
	 */
	protected void buildLocationSettingsRequest(){
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
		builder.addLocationRequest(mLocationRequest);
		mLocationSettingsRequest = builder.build();
	}

	protected void checkLocationSettings(){
		// The result arrives asynchronously at this activity's onResult(LocationSettingsResult).
		// mLocationSettingsRequest must already be built.
		PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient,mLocationSettingsRequest);
		result.setResultCallback(this);
	}
}
