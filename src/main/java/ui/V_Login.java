/*
 * Login screen: it takes an email and password, checks them locally, shows a full-screen spinner
 * and passes the request to PeticionLogin or PeticionForgot, whose outcome comes back through
 * respuestaLogin or respuestaForgot. On a successful login the JSON reply is parsed, and the token
 * and user fields go into CommonSingleton and the shared preferences before V_Home opens. The
 * layout is sized in code as fractions of the screen size held by CommonSingleton. Each request
 * must be preceded by createLoadingView, because both response handlers dismiss that spinner
 * unconditionally.
 */
package ui;

import anal.AnalyticsApplication;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import es.solbemex.and.R;

import java.util.HashMap;
import java.util.Map;

import net.PeticionForgot;
import net.PeticionLogin;

import util.CommonSingleton;
import util.Util;

public class V_Login extends Activity{
	
	/**
	 * Copied from CommonSingleton in onCreate; every size in adjust and in both confirmation
	 * dialogs is a fraction of these, so they must be set before adjust runs.
	 */
	private int myWidth,myHeight;
	private RelativeLayout reltitulo;
	private View vfondo;
	private TextView ttitulo,tsubtitulo,tolvido,tinfo,tdemo0,tdemo1,tdemo2;
	private EditText eemail,epass;
	/**
	 * Shared by both confirmation builders; the touch listeners cancel whatever dialog this field
	 * holds when they fire.
	 */
	private Dialog dialog;
	private Button bback,bentrar;
	private SharedPreferences pref;
	/**
	 * Created anew by createLoadingView before each request and dismissed first thing in
	 * respuestaLogin and respuestaForgot.
	 */
	private ProgressDialog mProgressDialog;
    AnalyticsApplication application1;
    public static GoogleAnalytics analytics;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Android requires requestWindowFeature to come before setContentView, which is why the
		// window setup precedes the layout inflation below.
		super.onCreate(savedInstanceState);
		//Quitar indicador
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Pantalla completa
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		DisplayMetrics metrics =new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		myHeight=CommonSingleton.getInstance().myHeight;
		myWidth=CommonSingleton.getInstance().myWidth;
		pref=getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
		
		setContentView(R.layout.v_login);
		
		 // getDefaultTracker is called only for its side effect on the application; its return
		 // value is discarded.
		 application1 = (AnalyticsApplication) getApplication();
		 application1.getDefaultTracker();
		
		// adjust reads and resizes the views that init looks up, so init must run first.
		init();
		adjust();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
    /**
     * Returns false only for MENU, leaving it unhandled; BACK navigates to the welcome screen, and
     * every key, BACK included, returns true and is treated as consumed.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event){
		               
		boolean bandera=true;
        
        if(keyCode == KeyEvent.KEYCODE_MENU){
                bandera=false;

        }
        
        else if(keyCode == KeyEvent.KEYCODE_BACK){
            
        	goBack();

        }
        
        return bandera;
	}
    
	/**
	 * Receives touches that no child view consumed; a press on empty space hides the keyboard of
	 * the focused field, and false leaves the event unconsumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	   if(event.getAction() == MotionEvent.ACTION_DOWN) {
	      InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	      View focus = getCurrentFocus();
	      if(focus != null){
	         imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	      }
	    }
	   return false;
	}

	private void createLoadingView(){
		
		// The translucent full-screen theme lets the spinner cover the whole screen, and the
		// dialog is not cancelable, so the user cannot act again until a response handler
		// dismisses it.
		mProgressDialog = new ProgressDialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		mProgressDialog.setMessage("Cargando ...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.show(); 
		
		// A ProgressDialog installs its own content when it is first shown, so the custom
		// v_loading layout is set after show() so that it replaces that content.
		mProgressDialog.setContentView(R.layout.v_loading);
	}
	
	/**
	 * Checks run in order and at most one toast shows per tap: the email is checked first, then
	 * the password. For example, a valid email with an empty password shows the empty-password
	 * toast and sends nothing. The password is not trimmed, so a single space passes.
	 */
	private void enviarLogin(){
		
		String email=eemail.getText().toString();
		String pass=epass.getText().toString();
		
		if(!Util.mailCorrecto(email)){
			
			Toast.makeText(this, "El email es inválido", Toast.LENGTH_LONG).show();
			
		}
		
		else if(pass.length()==0){
			
			Toast.makeText(this, "El campo contraseña no puede estar vacío", Toast.LENGTH_LONG).show();
			
		}
		
		else{
			
			createLoadingView();
			//Enviar peticion
			peticionLogin(email,pass);
		
		}
	}
	
	/**
	 * Only the email is validated and sent; whatever is in the password field is ignored.
	 */
	private void enviarForgot(){
		
		String email=eemail.getText().toString();
		
		if(!Util.mailCorrecto(email)){
			
			Toast.makeText(this, "El email es inválido", Toast.LENGTH_LONG).show();
			
		}else{
			
			createLoadingView();
			//Enviar peticion
			peticionForgot(email);
			
		}
	}
	
	/**
	 * Finishing after starting V_Welcome removes the login screen from the back stack; the fade
	 * resources give the transition.
	 */
	private void goBack(){
		
		Intent i = new Intent(getApplicationContext(),V_Welcome.class);
		startActivity(i);
		overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
		finish();
		
	}
	
	private void init(){
		
		reltitulo=(RelativeLayout)findViewById(R.id.reltitulo);
		vfondo=(View)findViewById(R.id.vfondo);
		tdemo0=(TextView)findViewById(R.id.tdemo0);
		tdemo1=(TextView)findViewById(R.id.tdemo1);
		tdemo2=(TextView)findViewById(R.id.tdemo2);
		tdemo0.setVisibility(View.INVISIBLE);
		tdemo1.setVisibility(View.INVISIBLE);
		tdemo2.setVisibility(View.INVISIBLE);
		ttitulo=(TextView)findViewById(R.id.ttitulo);
		tsubtitulo=(TextView)findViewById(R.id.tsubtitulo);
		tinfo=(TextView)findViewById(R.id.tinfo);
		tolvido=(TextView)findViewById(R.id.tolvido);
		// All three listeners act on ACTION_DOWN and return false, so the view's own touch
		// handling still runs; the action fires on the press, not on release.
		tolvido.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					
					enviarForgot();
					
				}
				
				return false;
			}
		});
		eemail=(EditText)findViewById(R.id.eemail);
		epass=(EditText)findViewById(R.id.epass);
		bentrar=(Button)findViewById(R.id.bentrar);
		bentrar.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					
					enviarLogin();
					
				}
				
				return false;
			}
		});
		bback=(Button)findViewById(R.id.bback);
		bback.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
										
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					
					goBack();
				}
				
				return false;
			}
		});
		
		
		
	}
	
	/**
	 * Every size is integer arithmetic on the screen size. With 1080x1920: the back button is
	 * 108x108 at margins 48 top and 27 left, the title text is 1080*11/100 = 118 px, and each
	 * input field is 720x106. Note that myWidth/3*2 divides first, so 1000 gives 666, not 667.
	 */
	private void adjust(){
		
		//TYPEFACES
		//Titles
		Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
		//Normal letter -> Texts
		Typeface type3 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-Light.ttf");
		//Medium letter -> Buttons
		Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
		//Bold letter -> Detail
		Typeface type5 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueBd.ttf");
		
		RelativeLayout.LayoutParams params;
		
		params=new RelativeLayout.LayoutParams(myWidth,myHeight);
		vfondo.setLayoutParams(params);
		
		params=new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params.topMargin=myHeight/40;
		params.leftMargin=myWidth/40;
		bback.setLayoutParams(params);
				
		// The title box width is the sum of the widths the layout file declares for the title and
		// subtitle views.
		params=new RelativeLayout.LayoutParams(ttitulo.getLayoutParams().width+tsubtitulo.getLayoutParams().width,reltitulo.getLayoutParams().height);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=myHeight/20;
		reltitulo.setLayoutParams(params);
		
		// The copy constructor keeps only width and height, dropping any rules from the XML, so
		// each view's positioning rules are re-added explicitly after such a copy.
		params=new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		ttitulo.setLayoutParams(params);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*11/100);
		ttitulo.setTypeface(type5);
		
		params=new RelativeLayout.LayoutParams(tsubtitulo.getLayoutParams());
		// The subtitle sits to the right of the title and shares its text baseline, so differing
		// text sizes still line up.
		params.addRule(RelativeLayout.RIGHT_OF,ttitulo.getId());
		params.addRule(RelativeLayout.ALIGN_BASELINE,ttitulo.getId());
		params.leftMargin=myWidth/50;
		tsubtitulo.setLayoutParams(params);
		tsubtitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		tsubtitulo.setTypeface(type3);
		
		params=new RelativeLayout.LayoutParams(tinfo.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=myHeight/4;
		tinfo.setLayoutParams(params);
		tinfo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*8/100);
		tinfo.setTypeface(type1);
		
		// The demo texts share the info text's top margin; they were hidden in init, so they do
		// not visibly overlap it.
		params=new RelativeLayout.LayoutParams(tdemo0.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=myHeight/4;
		tdemo0.setLayoutParams(params);
		tdemo0.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*5/100);
		tdemo0.setTypeface(type3);
		
		params=new RelativeLayout.LayoutParams(tdemo1.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,tdemo0.getId());
		tdemo1.setLayoutParams(params);
		tdemo1.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*5/100);
		tdemo1.setTypeface(type1);
		
		params=new RelativeLayout.LayoutParams(tdemo2.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,tdemo1.getId());
		tdemo2.setLayoutParams(params);
		tdemo2.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*5/100);
		tdemo2.setTypeface(type3);
		
		// The form is a vertical chain of BELOW rules: info text, email, password, forgot link,
		// enter button. Reordering or removing one view means re-anchoring the next one to a
		// different id.
		params=new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/18);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,tinfo.getId());
		params.topMargin=myHeight/8;
		eemail.setLayoutParams(params);
		eemail.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		eemail.setTypeface(type3);
		eemail.setGravity(Gravity.CENTER);
		
		params=new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/18);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,eemail.getId());
		params.topMargin=myHeight/55;
		epass.setLayoutParams(params);
		epass.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		epass.setTypeface(type3);
		epass.setGravity(Gravity.CENTER);
		
		params=new RelativeLayout.LayoutParams(tolvido.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,epass.getId());
		params.topMargin=myHeight/30;
		tolvido.setLayoutParams(params);
		tolvido.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		tolvido.setTypeface(type4);
		
		params=new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/11);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,tolvido.getId());
		params.topMargin=myHeight/5;
		bentrar.setLayoutParams(params);
		bentrar.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		bentrar.setTypeface(type4);
		
		
	}
	
	/**
	 * Shown for a 401 reply asking for email confirmation. Both buttons only cancel the dialog,
	 * and it keeps the default cancelable behaviour, so back also closes it and the user stays on
	 * this screen.
	 */
	private void cargaDialogConfirmacion(){
		
		//TYPEFACES
		//Titles
		Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
		//Medium letter -> Buttons
		Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
		
		RelativeLayout.LayoutParams params;
		
		dialog = new Dialog(this,R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_confirmacion);
		
		ImageView fondo=(ImageView)dialog.findViewById(R.id.fondo);
		params=new RelativeLayout.LayoutParams(myWidth/5*4,myHeight/4+myHeight/16);
		fondo.setLayoutParams(params);
		
		TextView ttitulo=(TextView)dialog.findViewById(R.id.ttitulo);
		params=new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=myHeight/12;
		ttitulo.setLayoutParams(params);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		ttitulo.setTypeface(type1);
		ttitulo.setText("¡Antes de continuar \n tienes que validar tu correo!");
		ttitulo.setGravity(Gravity.CENTER);
		
		Button bcerrar=(Button)dialog.findViewById(R.id.bcerrar);
		params=new RelativeLayout.LayoutParams(myWidth/11,myWidth/11);
		params.topMargin=myHeight/120;
		// The close button's x is four fifths of the width minus one ninth of it; at width 1080
		// that is 864 - 120 = 744, and with its width of 98 it ends at 842, inside the 864-wide
		// background.
		params.leftMargin=myWidth/5*4-myWidth/9;
		bcerrar.setLayoutParams(params);
		
		Button baceptar=(Button)dialog.findViewById(R.id.baceptar);
		params=new RelativeLayout.LayoutParams(myWidth/3,myHeight/12);
		params.addRule(RelativeLayout.BELOW,ttitulo.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=myHeight/30;
		params.bottomMargin=myHeight/30;
		baceptar.setLayoutParams(params);
		baceptar.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		baceptar.setTypeface(type4);
		baceptar.setText("¡GENIAL!");
		
		dialog.show();
		
		bcerrar.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// These buttons act on ACTION_UP, unlike the main screen's buttons, which act on
				// the press.
				if(event.getAction()==MotionEvent.ACTION_UP){
					
					dialog.cancel();
					
				}
				
				
				return false;
			}
		});
		
		baceptar.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_UP){
					
					dialog.cancel();
					
				}
				
				
				return false;
			}
		});
		
	}
	
	/**
	 * Uses the same layout and sizing as cargaDialogConfirmacion, but with the reset-mail text and
	 * different button behaviour.
	 */
	private void cargaDialogConfirmacionForgot(){
		
		//TYPEFACES
		//Titles
		Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
		//Medium letter -> Buttons
		Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
		
		RelativeLayout.LayoutParams params;
		
		dialog = new Dialog(this,R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_confirmacion);
		
		ImageView fondo=(ImageView)dialog.findViewById(R.id.fondo);
		params=new RelativeLayout.LayoutParams(myWidth/5*4,myHeight/4+myHeight/16);
		fondo.setLayoutParams(params);
		
		TextView ttitulo=(TextView)dialog.findViewById(R.id.ttitulo);
		params=new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=myHeight/12;
		ttitulo.setLayoutParams(params);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		ttitulo.setTypeface(type1);
		ttitulo.setText("Comprueba tu correo \n para cambiar la contraseña");
		ttitulo.setGravity(Gravity.CENTER);
		
		Button bcerrar=(Button)dialog.findViewById(R.id.bcerrar);
		params=new RelativeLayout.LayoutParams(myWidth/11,myWidth/11);
		params.topMargin=myHeight/120;
		params.leftMargin=myWidth/5*4-myWidth/9;
		bcerrar.setLayoutParams(params);
		
		Button baceptar=(Button)dialog.findViewById(R.id.baceptar);
		params=new RelativeLayout.LayoutParams(myWidth/3,myHeight/12);
		params.addRule(RelativeLayout.BELOW,ttitulo.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=myHeight/30;
		params.bottomMargin=myHeight/30;
		baceptar.setLayoutParams(params);
		baceptar.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		baceptar.setTypeface(type4);
		baceptar.setText("¡GENIAL!");
		
		// Not cancelable, so back cannot close it; only the two buttons can.
		dialog.setCancelable(false);
		dialog.show();
		
		bcerrar.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_UP){
					
					// Each button starts a fresh V_Login and finishes this one, so the form comes
					// back with empty fields.
					dialog.cancel();
					Intent i = new Intent(getApplicationContext(),V_Login.class);
					startActivity(i);
					overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
					finish();
					
				}
				
				
				return false;
			}
		});
		
		baceptar.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_UP){
					
					dialog.cancel();
					Intent i = new Intent(getApplicationContext(),V_Login.class);
					startActivity(i);
					overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
					finish();
					
				}
				
				
				return false;
			}
		});
		
	}
	
	/**
	 * Sends a body with the keys email and password to the URL formed by joining the host and
	 * login endpoint string resources. The credentials are written into CommonSingleton before the
	 * request starts.
	 */
	public void peticionLogin(String email, String pass) {
		
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("email", email);
		data.put("password", pass);
		
		CommonSingleton.getInstance().last_pass=pass;
		CommonSingleton.getInstance().last_mail=email;
		
		PeticionLogin peticion = new PeticionLogin(data,V_Login.this);
		peticion.execute(getString(R.string.host)+
				getString(R.string.ep_login));
		
	}
	
	/**
	 * Only a call with no error flag and a non-empty result reaches the status-code branches;
	 * every other outcome shows the cannot-connect toast. The spinner is dismissed first on every
	 * path.
	 */
	public void respuestaLogin(String result, boolean error, int error_code) {
		
		mProgressDialog.dismiss();
		
		if ((error==false)&&(result!=null)&&(!"".equals(result))) {
			
			if(error_code==200 || error_code==201){
				
				// Parsing into a raw HashMap gives nested JSON objects as maps and JSON numbers as
				// Double, so a numeric postal code such as 28001 would be stored as "28001.0".
				Gson gson = new GsonBuilder().serializeNulls().create();
				HashMap<String, Object> campos = gson.fromJson(result,
						HashMap.class); 
				
				String token=campos.get("token").toString();
				
				CommonSingleton.getInstance().campos_login=campos;
				CommonSingleton.getInstance().token=token;

				// The user fields are read from the nested user object; each one that is missing
				// or null is stored as an empty string.
				Map campos_user=(Map) CommonSingleton.getInstance().campos_login.get("user");
				
				String name="";
				if(campos_user.get("name")!=null){name=campos_user.get("name").toString();}
				
				String email="";
				if(campos_user.get("email")!=null){email=campos_user.get("email").toString();}
				
				String phone_number="";
				if(campos_user.get("phone_number")!=null){phone_number=campos_user.get("phone_number").toString();}
				
				String postal_code="";
				if(campos_user.get("postal_code")!=null){postal_code=campos_user.get("postal_code").toString();}
				
				String surname="";
				if(campos_user.get("surname")!=null){surname=campos_user.get("surname").toString();}
				
				SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
				editor.putBoolean("registered",true);
				editor.putBoolean("logged",true);
				editor.putString("token", token);
				editor.putString("name", name);
				editor.putString("email", email);
				editor.putString("phone_number", phone_number);
				editor.putString("postal_code", postal_code);
				editor.putString("surname", surname);
				// commit writes synchronously, so the preferences are saved before V_Home starts.
				editor.commit();
				
				Intent i=new Intent(getApplicationContext(),V_Home.class);
				startActivity(i);
				overridePendingTransition(R.drawable.fadein,R.drawable.fadeout);
				finish();
				
				
			}
			
			else if (error_code==401) {
				
				// The 401 cases depend on exact server message text: the confirmation text opens
				// the dialog, the wrong-password text shows a generic credentials toast, and any
				// other 401 text is reported as an unregistered email.
				String serror=Util.textoError(result);
				
				if(serror.equals("Unauthorized, must confirm email first")){
					
					cargaDialogConfirmacion();
					
				}
				
				else if(serror.equals("Incorrect password")){
					
					Toast.makeText(this, "Email o contraseña incorrectos", Toast.LENGTH_LONG).show();
					
				}
				
				else{
					
					Toast.makeText(this, "Email no registrado", Toast.LENGTH_LONG).show();
					
				}
				
			}
			
			else if (error_code==500) {
				
				// For a 500 reply, the server's own error text, extracted by Util.textoError, is
				// shown to the user.
				Toast.makeText(V_Login.this, Util.textoError(result), Toast.LENGTH_LONG).show();
				
			}
			
			else{
				
				Toast.makeText(V_Login.this, "Imposible conectar", Toast.LENGTH_LONG).show();
				
			}

		}
		
		else {
			
			Toast.makeText(V_Login.this, "Imposible conectar", Toast.LENGTH_LONG).show();
			
		}
		
	}
	
	/**
	 * Sends only the email to the URL formed by the host and forgot-password endpoint string
	 * resources.
	 */
	public void peticionForgot(String email) {
		
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("email", email);
		
		PeticionForgot peticion = new PeticionForgot(data,V_Login.this);
		peticion.execute(getString(R.string.host)+
				getString(R.string.ep_forgot));
		
	}
	
	/**
	 * There is no 401 branch here, so any status other than 200, 201 or 500 ends in the
	 * cannot-connect toast; a success opens the non-cancelable confirmation dialog.
	 */
	public void respuestaForgot(String result, boolean error, int error_code) {
		
		mProgressDialog.dismiss();
		
		if ((error==false)&&(result!=null)&&(!"".equals(result))) {
			
			if(error_code==200 || error_code==201){
				
				cargaDialogConfirmacionForgot();
				
			}
			
			else if (error_code==500) {
				
				Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
				
			}
			
			else{
				
				Toast.makeText(V_Login.this, "Imposible conectar", Toast.LENGTH_LONG).show();
				
			}

		}
		
		else {
			
			Toast.makeText(V_Login.this, "Imposible conectar", Toast.LENGTH_LONG).show();
			
		}
		
	}
	
}
