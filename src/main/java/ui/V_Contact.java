/*
 * Shows a full-screen contact page whose layout is scaled from the screen size kept in
 * CommonSingleton. From it the user can open a web page, move to other screens through a bottom
 * bar, or send a help message. onCreate reads the sizes, then init binds views and touch
 * listeners, then adjust sizes and labels them; adjust needs both the sizes and the bound views,
 * so that order matters. Sending goes through cargaDialogContactar, createLoadingView and
 * peticionAyuda. respuestaAyuda takes the outcome: it closes the spinner, then shows a
 * confirmation or an error toast, or on 401 clears the session through credencialesInvalidos and
 * opens the login screen.
 */
package ui;

import anal.AnalyticsApplication;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;


import es.solbemex.and.R;

import java.util.HashMap;

import net.PeticionAyuda;

import util.CommonSingleton;
import util.Util;

/**
 * Owns two dialogs in turn through the single dialog field and one progress spinner shared by the
 * send and response methods.
 */
public class V_Contact extends Activity{
	
	/**
	 * Holds whichever dialog was built last, the help form or the confirmation. The listeners in
	 * both read this field when they fire, so they act on the dialog currently stored here.
	 */
	private Dialog dialog;
	
	/**
	 * Screen width and height in pixels, copied from CommonSingleton in onCreate and used as the
	 * base of every size and margin. credencialesInvalidos can refill them from the display.
	 */
	private int myWidth;
	private int myHeight;
	
	/**
	 * Spinner shown while a help request is out. createLoadingView creates it, and peticionAyuda
	 * (when offline) or respuestaAyuda dismisses it, so those two expect it to exist already.
	 */
	private ProgressDialog mProgressDialog;
	
	//Variables de los elementos de esta vista
	RelativeLayout relbarra;
	RelativeLayout relbarrainf2;
	
	TextView ttitulo;
	
	TextView tinfo0;
	TextView tinfo1;
	
	//Datos contacto
	TextView ttelefono;
	TextView tcorreo;
	TextView tvisita;

	TextView ttelefono2;
	TextView tcorreo2;
	TextView tvisita2;
	
	ImageView itelefono;
	ImageView icorreo;
	ImageView ivisita;
	
	Button batras;
	
	Button bbusca;
	TextView tbusca;
	Button bpublica;
	TextView tpublica;
	Button bdescubre;
	TextView tbdescubre;
	Button bcuenta;
	TextView tcuenta;
	
	
	// Obtain the shared Tracker instance.
	AnalyticsApplication application;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The no-title feature has to be requested before setContentView, or Android throws; the
		// fullscreen flag hides the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Sizes are loaded before adjust runs, since every layout value there is derived from
		// them.
		myHeight=CommonSingleton.getInstance().myHeight;
		myWidth=CommonSingleton.getInstance().myWidth;
		
		setContentView(R.layout.v_contact);
		
		// Obtain the shared Tracker instance.
		application = (AnalyticsApplication) getApplication();
		application.getDefaultTracker();
				
		// init binds the views that adjust resizes, so it has to come first; the title text is set
		// once both have run.
		init();
		adjust();
		
		ttitulo.setText("Contacta con nosotros");
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){
	  boolean result;
	  
	  
	  // Menu returns false so the key is left unhandled; every other key is reported as handled,
	  // and Back also closes the screen with the fade transition.
	  switch (keyCode){
	    case KeyEvent.KEYCODE_MENU:
	      result = false;
	      break;
	    default:
	    	
	      if (keyCode==KeyEvent.KEYCODE_BACK) {
	    	  this.finish();
	   	    overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
	      }
	      result = true;
	  }
	  return result;
	}
	
	
	public void goOfrecer(){
		Intent i = new Intent(getApplicationContext(), V_Ofrecer.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
		    
	}
	
	/**
	 * Passes the container id as the id_container extra; the bottom bar calls this with 1.
	 */
	public void goDescubre(int id_container) {
		Intent i = new Intent(getApplicationContext(), V_Descubre.class);
		i.putExtra("id_container", id_container);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);		
	}
	
	
	public void goBusqueda(){
		Intent i = new Intent(getApplicationContext(), V_Search.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
			    
	}
	
	
	/**
	 * Opens the fixed web address in whatever app handles ACTION_VIEW; if none is installed,
	 * startActivity throws ActivityNotFoundException.
	 */
	public void goVisita(){
		Intent intent = new Intent(Intent.ACTION_VIEW,
		    Uri.parse("http://contacto.example"));
		startActivity(intent);
		
	}
	
	
	/**
	 * The email icon, title and address line all end here, which only shows the help form.
	 */
	public void goEscribe(){
		
		cargaDialogContactar();
	}
	
	
	
	/**
	 * Create a loading view on screen while the help request is sent
	 */
	private void createLoadingView() {
		
		// Not cancelable and indeterminate, so Back cannot close it; it stays until peticionAyuda
		// or respuestaAyuda dismisses it.
		mProgressDialog = new ProgressDialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mProgressDialog.setMessage("Cargando ...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		
		mProgressDialog.show();
		// The custom loading layout is set after show(), once the progress dialog has built its
		// own content, so it replaces that default view.
		mProgressDialog.setContentView(R.layout.v_loading_dark);
		
	}
	
	
	/**
	 * Builds and shows the help form: background, title, close button, department spinner, message
	 * box and send button, each sized from myWidth and myHeight. At 1080x1920 the background is
	 * 1080/8*7 = 945 by 1920-640-240 = 1040 pixels. Dividing before multiplying truncates, so a
	 * width of 1000 gives 125*7 = 875.
	 */
	private void cargaDialogContactar() {
		Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
		Typeface type4 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");		
		
		// Replaces the dialog field, so the listeners below refer to this form until
		// cargaDialogConfirmacion replaces it again.
		dialog= new Dialog(this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_ayuda);
		
		final ImageView fondo;
		fondo= (ImageView) dialog.findViewById(R.id.fondo);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth/8*7, myHeight-(myHeight/3)-(myHeight/8));
		fondo.setLayoutParams(params);		
		
		TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.topMargin=myHeight/16;
		ttitulo.setLayoutParams(params1);
		// Text sizes are raw pixels taken as a share of the screen width: 4% gives 43 px at 1080
		// wide.
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
		ttitulo.setTypeface(type1);
		ttitulo.setText("¿EN QUÉ PODEMOS AYUDARTE?");		

		Button bcerrar = (Button) dialog.findViewById(R.id.bcerrar);
		RelativeLayout.LayoutParams params2= new RelativeLayout.LayoutParams(myWidth/11,myWidth/11);
		params2.topMargin=myHeight/120;
		// Puts the close button near the right edge of the background: 945 - 120 = 825 px from the
		// left at 1080 wide, still inside the 945 px background.
		params2.leftMargin=myWidth/8*7-(myWidth/9);
		bcerrar.setLayoutParams(params2);

		
		final Spinner etipo = (Spinner) dialog.findViewById(R.id.etipo);
		// Spinner and message box are the background width less a tenth of the screen, 945 - 108 =
		// 837 px at 1080 wide, stacked under the title by BELOW rules.
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(myWidth/8*7-(myWidth/10), myHeight/20);
		params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params3.addRule(RelativeLayout.BELOW, ttitulo.getId());
		params3.topMargin=myHeight/50;
		etipo.setLayoutParams(params3);
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.cert_ayuda, android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		etipo.setAdapter(adapter);
		
		final EditText edetalle = (EditText) dialog.findViewById(R.id.edetalle);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(myWidth/8*7-(myWidth/10), myHeight/5);
		params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params4.addRule(RelativeLayout.BELOW, etipo.getId());
		params4.topMargin=myHeight/50;
		edetalle.setLayoutParams(params4);
		edetalle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/120);
		edetalle.setTypeface(type4);
		
		edetalle.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
				// On the Done key, hide the keyboard only when some view in the dialog has focus,
				// then clear focus. Returning false still lets the default Done handling run.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (dialog.getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
					}
					dialog.getWindow().getDecorView().clearFocus();   	       
				}
				return false;
			}
		});		
			

		final Button benviard = (Button) dialog.findViewById(R.id.benviar);
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(myWidth/2, myHeight/14);
		params5.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params5.addRule(RelativeLayout.BELOW, edetalle.getId());
		params5.topMargin=myHeight/30;
		params5.bottomMargin=myHeight/30;
		benviard.setLayoutParams(params5);
		benviard.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
		benviard.setTypeface(type4);
		benviard.setText("ENVIAR MENSAJE");
	

		dialog.show();

		// Tapping the background hides the keyboard; returning false leaves the touch to other
		// handling.
		fondo.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (dialog.getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
				}
				
				
				return false;
			}
		});
			
		
		bcerrar.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Acts on finger release; returning false does not consume the event.
				if (event.getAction()== MotionEvent.ACTION_UP){
					
					dialog.cancel();
				}

				return false;
			}
		});
		
		benviard.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getAction()== MotionEvent.ACTION_UP){
					
					// An empty message is never sent; a toast is shown and the form stays open.
					if(edetalle.getText().toString().length()>0){
						
						String stipo = etipo.getSelectedItem().toString();
						// Maps the spinner text to a department code from 3 to 7. Any text not
						// matched exactly, including an entry of the string array spelled
						// differently, keeps the default 3; picking "Departamento técnico" sends
						// 4.
						int tipo = 3;
						if (stipo.equals("Atención al cliente")) {
							tipo=3;
						} else if (stipo.equals("Departamento técnico")) {
							tipo=4;
						} else if (stipo.equals("Para profesionales")) {
							tipo=5;
						} else if (stipo.equals("Apartado descubre")) {
							tipo=6;
						} else if (stipo.equals("Otro")) {
							tipo=7;
						}
						
						// Metemos una cargando
						createLoadingView();
						// The spinner was created just above because peticionAyuda's offline
						// branch dismisses it at once. The request URL is the host string plus
						// this endpoint.
						String endpoint = getString(R.string.ep_ayuda);
						peticionAyuda(endpoint, edetalle.getText().toString(), tipo);
						
						// The form closes as soon as the request starts, without waiting for the
						// answer, so the typed text is not kept.
						dialog.cancel();
						
					} else {
						Toast.makeText(getApplicationContext(), "Introduce algún mensaje", Toast.LENGTH_LONG).show();
					}

					
					
				}

				return false;
			}
		});
		
		
		
	}
	
	
	/**
	 * Builds the thank-you dialog shown after a successful send, reusing the dialog field. At
	 * 1080x1920 the background is 1080/5*4 = 864 by 480 + 120 = 600 px, and the close button sits
	 * 864 - 120 = 744 px from its left.
	 */
	private void cargaDialogConfirmacion() {
		Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
		Typeface type4 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");		
		
		dialog= new Dialog(this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_confirmacion);
		
		final ImageView fondo;
		fondo= (ImageView) dialog.findViewById(R.id.fondo);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth/5*4, myHeight/4+myHeight/16);
		fondo.setLayoutParams(params);		
		
		TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.topMargin=myHeight/12;
		ttitulo.setLayoutParams(params1);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
		ttitulo.setTypeface(type1);
		ttitulo.setText("¡Muchas gracias por tu mensaje! \n Te responderemos cuanto antes.");
		// Centres both lines of the two-line message.
		ttitulo.setGravity(Gravity.CENTER); 
		

		Button bcerrar = (Button) dialog.findViewById(R.id.bcerrar);
		RelativeLayout.LayoutParams params2= new RelativeLayout.LayoutParams(myWidth/11,myWidth/11);
		params2.topMargin=myHeight/120;
		params2.leftMargin=myWidth/5*4-(myWidth/9);
		bcerrar.setLayoutParams(params2);
		

		final Button baceptar = (Button) dialog.findViewById(R.id.baceptar);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/12);
		params3.addRule(RelativeLayout.BELOW, ttitulo.getId());
		params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params3.topMargin=myHeight/30;
		params3.bottomMargin=myHeight/30;
		baceptar.setLayoutParams(params3);
		baceptar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
		baceptar.setTypeface(type4);
		baceptar.setText("¡GENIAL!");
			

		dialog.show();
		
		
		
		
		
		// The close and the accept button both just cancel the dialog on release; nothing else
		// follows.
		bcerrar.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getAction()== MotionEvent.ACTION_UP){
					
					dialog.cancel();
				}

				return false;
			}
		});
		
		baceptar.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getAction()== MotionEvent.ACTION_UP){
					
					dialog.cancel();
				}

				return false;
			}
		});
		
		
		
		
		
	}
	
	
	/**
	 * Signs the user out after a 401. It keeps the device marked as registered, clears the login
	 * flag, the token and the profile fields, then opens the login screen as a new task with the
	 * back stack cleared, and closes this screen.
	 */
	public void credencialesInvalidos(){
		
		// En Common marco el registro a true y sessiones a null
		if (CommonSingleton.getInstance().pref==null){		
			
			// When the singleton has lost its preferences, reload them and the display size so
			// later screens find both set again; mode 0 is private.
			SharedPreferences pref = getSharedPreferences(getString(R.string.pref_name), 0);
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			myHeight = metrics.heightPixels;          
			myWidth = metrics.widthPixels;
	 		
			CommonSingleton.getInstance().myHeight = this.myHeight;
			CommonSingleton.getInstance().myWidth = this.myWidth;
			
			CommonSingleton.getInstance().pref = pref;
			
		}

		// Keys are overwritten with false or empty strings rather than removed.
		SharedPreferences.Editor editorPrefs = CommonSingleton.getInstance().pref.edit();
		editorPrefs.putBoolean("registered", true);
		editorPrefs.putBoolean("logged", false);
		editorPrefs.putString("token", "");
		editorPrefs.putString("name", "");
		editorPrefs.putString("email", "");
		editorPrefs.putString("phone_number", "");
		editorPrefs.putString("postal_code", "");
		editorPrefs.putString("surname", "");
		
		// commit writes synchronously, so the cleared session is stored before the login screen
		// starts.
		editorPrefs.commit();
	
		
		Intent i = new Intent(getApplicationContext(), V_Login.class);
		// CLEAR_TASK together with NEW_TASK removes every activity of the task, so Back from the
		// login screen cannot return to a signed-in screen.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
		
		finish();
		
	}
	
	/**
	 * Sends a help message unless the device is offline. The body carries the message, an android
	 * origin tag and the department code from the form. The session token comes from the stored
	 * preferences, or is an empty string when none is stored.
	 */
	public void peticionAyuda(String endpoint, String mensaje, int tipo) {
		
		// Offline: tell the user and drop the spinner, since no request is sent that could close
		// it later.
		if (!Util.isOnline(this)) {
			
			Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
			mProgressDialog.dismiss();
			
		} else {
		
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("error_description", mensaje);
			data.put("procedencia", "android");
			data.put("departamento", tipo);
			
			
			// Instantiate the RequestTask object
			PeticionAyuda peticion = new PeticionAyuda(data, this, CommonSingleton.getInstance().pref.getString("token", "")); // Obtengo el token de las Sharedpreferences 
		    //Execute the background task on a string "url" that points to the URL of the web service. 
			peticion.execute(new String[] { getString(R.string.host)+endpoint });
			
		}		
	
	}
	
	/**
	 * Handles a help-request outcome. The spinner is dismissed first on every call, and the rest
	 * runs only without an error flag and with a non-empty result. Codes 200, 201 and 204 show the
	 * confirmation, 500 shows the text Util.textoError extracts from the result, and 401 signs the
	 * user out; any other code leaves only the spinner closed.
	 */
	public void respuestaAyuda(String result, boolean error, int error_code) {
		
		mProgressDialog.dismiss();
		
		if (!error && result!=null && !"".equals(result)){
			
			if (error_code == 200 || error_code == 201 || error_code == 204 ){
				
				cargaDialogConfirmacion();
				
			} else if (error_code==500){//Interno
				
				//Salta un toast con el error
			    Toast.makeText(this,Util.textoError(result), Toast.LENGTH_LONG).show();
			
			} else if (error_code == 401) {
				
				Toast.makeText(this,"La sesión ha expirado", Toast.LENGTH_LONG).show();
				credencialesInvalidos();
			}

		}
		
	}
	
	
	/**
	 * Binds every view of the contact layout to its field and attaches touch listeners, so it must
	 * run before adjust. These listeners act on ACTION_DOWN, while the dialog buttons act on
	 * ACTION_UP, and all return false, so the event is not consumed.
	 */
	private void init(){
		
		relbarra = (RelativeLayout) findViewById(R.id.relbarra);
		relbarrainf2 = (RelativeLayout) findViewById(R.id.relbarrainf2);
		ttitulo = (TextView) findViewById(R.id.ttitulo);
		
		     
		tinfo0 = (TextView) findViewById(R.id.tinfo0);
		tinfo1 = (TextView) findViewById(R.id.tinfo1);
		
		
		//Datos contacto
		ttelefono = (TextView) findViewById(R.id.ttelefono);
		tcorreo = (TextView) findViewById(R.id.tcorreo);
		tvisita = (TextView) findViewById(R.id.tvisita);

		ttelefono2 = (TextView) findViewById(R.id.ttelefono2);
		tcorreo2 = (TextView) findViewById(R.id.tcorreo2);
		tvisita2 = (TextView) findViewById(R.id.tvisita2);
		
		itelefono = (ImageView) findViewById(R.id.itelefono);
		icorreo = (ImageView) findViewById(R.id.icorreo);
		ivisita = (ImageView) findViewById(R.id.ivisita);
		
		batras = (Button) findViewById(R.id.batras);
		
		
		
		batras.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Finish with a fade back to the previous screen as soon as the finger touches
				// down.
				if (event.getAction()== MotionEvent.ACTION_DOWN){
					
					//Cerramos esta actividad vol a la pantalla anterior
					finish();
	                overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
					
				}

				return false;
			}
		});

		bbusca = (Button) findViewById(R.id.bbusca);
		bbusca.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getAction()== MotionEvent.ACTION_DOWN){
					goBusqueda();
				}

				return false;
			}
		});
		
		tbusca = (TextView) findViewById(R.id.tbusca);
		
		
		bpublica = (Button) findViewById(R.id.bpublica);
		bpublica.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getAction()== MotionEvent.ACTION_DOWN){
					goOfrecer();					
				}

				return false;
			}
		});
		
		tpublica = (TextView) findViewById(R.id.tpublica);
		
	
		bdescubre = (Button) findViewById(R.id.bdescubre);
		bdescubre.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getAction()== MotionEvent.ACTION_DOWN){
					// Container 1 is the only id this screen sends.
					goDescubre(1);
					
				}

				return false;
			}
		});
		
		tbdescubre = (TextView) findViewById(R.id.tbdescubre);
		
		
		// The account button gets no listener here; adjust only styles it.
		bcuenta = (Button) findViewById(R.id.bcuenta);
		
		tcuenta = (TextView) findViewById(R.id.tcuenta);
		
		
		
		// The email icon, its title and its address line each open the help form.
		icorreo.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getAction()== MotionEvent.ACTION_DOWN){
					goEscribe();
				}

				return false;
			}
		});
		
		tcorreo.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getAction()== MotionEvent.ACTION_DOWN){
					goEscribe();
				}

				return false;
			}
		});
		
		tcorreo2.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getAction()== MotionEvent.ACTION_DOWN){
					goEscribe();
				}

				return false;
			}
		});
		
		// The visit icon, title and address line each open the web page; the phone row has no
		// listener and is hidden in adjust.
		ivisita.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getAction()== MotionEvent.ACTION_DOWN){
					goVisita();
				}

				return false;
			}
		});
		
		tvisita.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getAction()== MotionEvent.ACTION_DOWN){
					goVisita();
				}

				return false;
			}
		});
		
		tvisita2.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getAction()== MotionEvent.ACTION_DOWN){
					goVisita();
				}

				return false;
			}
		});
		
	}
	
	
	/**
	 * Sets size, position, font and text for each view from screen pixels. At 1080x1920 the top
	 * bar is 1080 by 160, the bottom bar 1080 by 192 + 38 = 230, each bottom icon 180 - 21 = 159
	 * px square, and each label 160 - 5 = 155 px below the bar top.
	 */
	private void adjust(){
		
		Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
		Typeface type3 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Light.ttf");
		Typeface type7 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");
		
		
		
		// New params carry no rules, so this bar keeps only the width and height given here.
		relbarra.setLayoutParams(new RelativeLayout.LayoutParams(myWidth, myHeight/12));
		
		
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(myWidth/10, myWidth/10);
		params5.topMargin=myHeight/100;
		batras.setLayoutParams(params5);
		
		
		// Built from the current params, which copies only width and height; rules and margins are
		// set again below.
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params6.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params6.topMargin=myHeight/50;
		ttitulo.setLayoutParams(params6);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*6)/100);
		ttitulo.setTypeface(type1);

		
		
		
		// ALIGN_PARENT_BOTTOM pins the bar to the foot of the screen.
		RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(myWidth, (myHeight/10+myHeight/50));
		params7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relbarrainf2.setLayoutParams(params7);
		
		
		
		RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams((myWidth/6)-(myWidth/50), (myWidth/6)-(myWidth/50));
		params8.leftMargin=myWidth/14;
		params8.topMargin=myHeight/110;
		bbusca.setLayoutParams(params8);
		
		// Label width is a quarter of the screen less a fifteenth, 270 - 72 = 198 px at 1080 wide,
		// while the height stays at the XML value; the other labels subtract an eleventh, giving
		// 270 - 98 = 172 px.
		RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams((myWidth/4)-(myWidth/15), tbusca.getLayoutParams().height);
		params9.topMargin=myHeight/12-myHeight/350;
		params9.leftMargin=myWidth/19;
		tbusca.setLayoutParams(params9);
		tbusca.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*3)/110);
		tbusca.setTypeface(type7);
		tbusca.setGravity(Gravity.CENTER);
		
		
		RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams((myWidth/6)-(myWidth/50), (myWidth/6)-(myWidth/50));
		// Each icon is placed RIGHT_OF the previous one, with a twelfth of the width, 90 px at
		// 1080 wide, as the gap.
		params10.addRule(RelativeLayout.RIGHT_OF, bbusca.getId());
		params10.leftMargin=myWidth/12;
		params10.topMargin=myHeight/110;
		bpublica.setLayoutParams(params10);
		
		RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams((myWidth/4)-(myWidth/11), tpublica.getLayoutParams().height);
		params11.addRule(RelativeLayout.RIGHT_OF, bbusca.getId());
		params11.leftMargin=myWidth/14+myWidth/200;
		params11.topMargin=myHeight/12-myHeight/350;
		tpublica.setLayoutParams(params11);
		tpublica.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*3)/110);
		tpublica.setTypeface(type7);
		tpublica.setGravity(Gravity.CENTER);	
		
		
		RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams((myWidth/6)-(myWidth/50), (myWidth/6)-(myWidth/50));
		params12.addRule(RelativeLayout.RIGHT_OF, bpublica.getId());
		params12.leftMargin=myWidth/12;
		params12.topMargin=myHeight/110;
		bdescubre.setLayoutParams(params12);
		
		RelativeLayout.LayoutParams params13 = new RelativeLayout.LayoutParams((myWidth/4)-(myWidth/11), tbdescubre.getLayoutParams().height);
		params13.addRule(RelativeLayout.RIGHT_OF, bpublica.getId());
		params13.leftMargin=myWidth/13;
		params13.topMargin=myHeight/12-myHeight/350;
		tbdescubre.setLayoutParams(params13);
		tbdescubre.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*3)/110);
		tbdescubre.setTypeface(type7);
		tbdescubre.setGravity(Gravity.CENTER);	
		
		
		RelativeLayout.LayoutParams params14 = new RelativeLayout.LayoutParams((myWidth/6)-(myWidth/50), (myWidth/6)-(myWidth/50));
		params14.addRule(RelativeLayout.RIGHT_OF, bdescubre.getId());
		params14.leftMargin=myWidth/12;
		params14.topMargin=myHeight/110;
		bcuenta.setLayoutParams(params14);
		// The account item is drawn with its "on" icon and an accent text colour, unlike the other
		// three bar items.
		bcuenta.setBackgroundResource(R.drawable.icon_cuenta_on);
		
		RelativeLayout.LayoutParams params15 = new RelativeLayout.LayoutParams((myWidth/4)-(myWidth/11), tcuenta.getLayoutParams().height);
		params15.addRule(RelativeLayout.RIGHT_OF, bdescubre.getId());
		params15.leftMargin=myWidth/13;
		params15.topMargin=myHeight/12-myHeight/350;
		tcuenta.setLayoutParams(params15);
		tcuenta.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*3)/110);
		tcuenta.setTypeface(type7);
		tcuenta.setGravity(Gravity.CENTER);
		tcuenta.setTextColor(Color.parseColor("#f63440"));
		
		
		
		
		// The intro lines sit a twelfth of the height below the top bar, 160 px at 1920 high, with
		// the second line directly under the first.
		RelativeLayout.LayoutParams params16 = new RelativeLayout.LayoutParams(tinfo0.getLayoutParams());
		params16.addRule(RelativeLayout.BELOW, relbarra.getId());
		params16.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params16.topMargin=myHeight/12;
		tinfo0.setLayoutParams(params16);
		tinfo0.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*6)/100);
		tinfo0.setTypeface(type1);
		tinfo0.setText("¿Podemos ayudarte?");
		
		
		RelativeLayout.LayoutParams params17 = new RelativeLayout.LayoutParams(tinfo1.getLayoutParams());
		params17.addRule(RelativeLayout.BELOW, tinfo0.getId());
		params17.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tinfo1.setLayoutParams(params17);
		tinfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/100);
		tinfo1.setTypeface(type3);
		tinfo1.setText("No dudes en contactar con nosotros");
		
		
		
		// Datos contacto
		RelativeLayout.LayoutParams params18 = new RelativeLayout.LayoutParams(myWidth/7, myWidth/7);
		params18.addRule(RelativeLayout.BELOW, tinfo1.getId());
		params18.topMargin=myHeight/10;
		params18.leftMargin=myWidth/5;
		itelefono.setLayoutParams(params18);
		// The phone icon, title and number are laid out but set GONE, so no phone row is shown.
		itelefono.setVisibility(View.GONE);
		
		
		RelativeLayout.LayoutParams params19 = new RelativeLayout.LayoutParams(ttelefono.getLayoutParams());
		params19.addRule(RelativeLayout.BELOW, tinfo1.getId());
		params19.addRule(RelativeLayout.RIGHT_OF, itelefono.getId());
		params19.topMargin=myHeight/10+myHeight/100;
		params19.leftMargin=myWidth/50;
		ttelefono.setLayoutParams(params19);
		ttelefono.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/100);
		ttelefono.setTypeface(type1);
		ttelefono.setText("Llámanos");
		ttelefono.setVisibility(View.GONE);
		
		
		RelativeLayout.LayoutParams params20 = new RelativeLayout.LayoutParams(ttelefono2.getLayoutParams());
		params20.addRule(RelativeLayout.BELOW, ttelefono.getId());
		params20.addRule(RelativeLayout.RIGHT_OF, itelefono.getId());
		params20.leftMargin=myWidth/50;
		ttelefono2.setLayoutParams(params20);
		ttelefono2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/100);
		ttelefono2.setTypeface(type3);
		ttelefono2.setText("+34 900 000 000");
		ttelefono2.setVisibility(View.GONE);
		
		
		// The email row uses the same offsets below tinfo1 as the hidden phone row, so it takes
		// the first slot. Its icon is 1080/7 = 154 px square at 1080 wide and sits a fifth of the
		// width from the left.
		RelativeLayout.LayoutParams params21 = new RelativeLayout.LayoutParams(myWidth/7, myWidth/7);
		params21.addRule(RelativeLayout.BELOW, tinfo1.getId());
		params21.topMargin=myHeight/10;
		params21.leftMargin=myWidth/5;
		icorreo.setLayoutParams(params21);
		
		RelativeLayout.LayoutParams params22 = new RelativeLayout.LayoutParams(tcorreo.getLayoutParams());
		params22.addRule(RelativeLayout.BELOW, tinfo1.getId());
		params22.addRule(RelativeLayout.RIGHT_OF, icorreo.getId());
		params22.topMargin=myHeight/10+myHeight/100;
		params22.leftMargin=myWidth/50;
		tcorreo.setLayoutParams(params22);
		tcorreo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/100);
		tcorreo.setTypeface(type1);
		tcorreo.setText("Escríbenos");
		
		
		RelativeLayout.LayoutParams params23 = new RelativeLayout.LayoutParams(tcorreo2.getLayoutParams());
		params23.addRule(RelativeLayout.BELOW, tcorreo.getId());
		params23.addRule(RelativeLayout.RIGHT_OF, icorreo.getId());
		params23.leftMargin=myWidth/50;
		tcorreo2.setLayoutParams(params23);
		tcorreo2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/100);
		tcorreo2.setTypeface(type3);
		tcorreo2.setText("hola@contacto.example");
		
		
		// The visit row is anchored BELOW the email icon with a smaller gap, a twenty-fifth of the
		// height, 76 px at 1920 high. Its title is lowered a further hundredth, 19 px, to line up
		// with the icon.
		RelativeLayout.LayoutParams params24 = new RelativeLayout.LayoutParams(myWidth/7, myWidth/7);
		params24.addRule(RelativeLayout.BELOW, icorreo.getId());
		params24.topMargin=myHeight/25;
		params24.leftMargin=myWidth/5;
		ivisita.setLayoutParams(params24);
		
		RelativeLayout.LayoutParams params25 = new RelativeLayout.LayoutParams(tvisita.getLayoutParams());
		params25.addRule(RelativeLayout.BELOW, icorreo.getId());
		params25.addRule(RelativeLayout.RIGHT_OF, ivisita.getId());
		params25.topMargin=myHeight/25+myHeight/100;
		params25.leftMargin=myWidth/50;
		tvisita.setLayoutParams(params25);
		tvisita.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/100);
		tvisita.setTypeface(type1);
		tvisita.setText("Visítanos");
		
		
		RelativeLayout.LayoutParams params26 = new RelativeLayout.LayoutParams(tvisita2.getLayoutParams());
		params26.addRule(RelativeLayout.BELOW, tvisita.getId());
		params26.addRule(RelativeLayout.RIGHT_OF, ivisita.getId());
		params26.leftMargin=myWidth/50;
		tvisita2.setLayoutParams(params26);
		tvisita2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/100);
		tvisita2.setTypeface(type3);
		tvisita2.setText("www.contacto.example");
		
		
	}
	
}
