package ui;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.maps.GoogleMap;

import es.solbemex.and.R;

import util.CommonSingleton;
import util.Util;

// Dialogs that collect a contact request and show the confirmation messages,
// building their layouts and handling touches.
public class V_Detail extends FragmentActivity implements GoogleMap.OnMapLoadedCallback {

	private int myWidth;
	private int myHeight;
	
	private Dialog dialog;
	String id_inmueble, email;
	TextView ttitulo;

	/**
	 * Builds and shows the contact dialog, pre-filling name, phone and email from the stored
	 * preferences. The request is sent only after every check on the send button passes.
	 */
	private void cargaDialogContactar(){
		// Holds the chosen request type: -1 for none, 0 for "Me interesa", 1 for "Quiero
		// visitarlo". It is a one-element array so the anonymous touch listeners can change it.
		final int[] sel ={-1};

		Typeface type3 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-Light.ttf");
		Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
		Typeface type5 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueBd.ttf");


		dialog = new Dialog(this,R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_contactar);

		ImageView fondo =(ImageView)dialog.findViewById(R.id.fondo);
		// Integer division runs before the multiply. For myWidth 1080 and myHeight 1920 this gives
		// width 216*4 = 864 and height 1920 - 480 - 64 = 1376.
		LayoutParams params = new LayoutParams(myWidth/5*4, (myHeight-(myHeight/4))-myHeight/30);
		fondo.setLayoutParams(params);

		TextView ttitulo = (TextView)dialog.findViewById(R.id.ttitulo);
		// This copies the size from the layout file and only adds centring and the top margin.
		LayoutParams params1 = new LayoutParams(ttitulo.getLayoutParams());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.topMargin = myHeight/16;
		ttitulo.setLayoutParams(params1);
		// The text size is in pixels at 4% of the screen width, so 1080 px gives 43 px. Every text
		// in these dialogs uses the same rule.
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		ttitulo.setTypeface(type5);
		ttitulo.setText("¡QUIERO SABER MÁS!");

		Button bcerrar = (Button)dialog.findViewById(R.id.bcerrar);
		LayoutParams params2 = new LayoutParams(myWidth/11,myWidth/11);
		params2.topMargin = myHeight/120;
		// This places the close button near the right edge of the 864-px background. For myWidth
		// 1080 the margin is 864 - 120 = 744, with a 98-px square button.
		params2.leftMargin = myWidth/5*4-myWidth/9;
		bcerrar.setLayoutParams(params2);


		EditText enombre = (EditText) dialog.findViewById(R.id.enombre);
		LayoutParams params3 = new LayoutParams(myWidth/3*2,myHeight/20);
		params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params3.addRule(RelativeLayout.BELOW, ttitulo.getId());
		params3.topMargin = myHeight/50;
		enombre.setLayoutParams(params3);
		enombre.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		enombre.setTypeface(type3);
		enombre.setLines(1);
		
		// With no stored name or surname, this leaves a single space in the field. That is not
		// equal to "", so the empty-name check on send does not catch it.
		enombre.setText(CommonSingleton.getInstance().pref.getString("name", "")+" "+CommonSingleton.getInstance().pref.getString("surname", ""));
		
		enombre.setHint("Nombre");
		enombre.setGravity(Gravity.CENTER_VERTICAL);
		enombre.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override  
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				if (actionId == EditorInfo.IME_ACTION_DONE) {  
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);

					dialog.getWindow().getDecorView().clearFocus();
				}  
				// Returning false lets the default editor action still run after the keyboard is
				// hidden.
				return false;  
			}  
		});


		EditText etelefono = (EditText) dialog.findViewById(R.id.etelefono);
		LayoutParams params4 = new LayoutParams(myWidth/3*2,myHeight/20);
		params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params4.addRule(RelativeLayout.BELOW, enombre.getId());
		params4.topMargin = myHeight/80;
		etelefono.setLayoutParams(params4);
		etelefono.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		etelefono.setTypeface(type3);
		etelefono.setLines(1);
		etelefono.setInputType(InputType.TYPE_CLASS_PHONE);
		final KeyListener keyListener = DigitsKeyListener.getInstance("1234567890");
		// The key listener is set after the input type, which limits typed characters to the
		// digits 0-9.
		etelefono.setKeyListener(keyListener);

		etelefono.setText(CommonSingleton.getInstance().pref.getString("phone_number", ""));
		etelefono.setHint("Teléfono");
		etelefono.setGravity(Gravity.CENTER_VERTICAL);
		etelefono.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{  
			@Override  
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);

					dialog.getWindow().getDecorView().clearFocus();

				}  
				return false;  
			}  
		});


		EditText eemail = (EditText) dialog.findViewById(R.id.email);
		LayoutParams params5 = new LayoutParams(myWidth/3*2,myHeight/20);
		params5.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params5.addRule(RelativeLayout.BELOW, etelefono.getId());
		params5.topMargin = myHeight/80;
		eemail.setLayoutParams(params5);
		eemail.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		eemail.setTypeface(type3);
		eemail.setLines(1);

		eemail.setText(CommonSingleton.getInstance().pref.getString("email", ""));
		eemail.setHint("E-mail");
		eemail.setGravity(Gravity.CENTER_VERTICAL);
		eemail.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{  
			@Override  
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);

					dialog.getWindow().getDecorView().clearFocus();

				}  
				return false;  
			}  
		});


		final Button bopcion0 = (Button)dialog.findViewById(R.id.bopcion0);
		// Each option is a third of the width minus a small gap, so 1080 gives 360 - 18 = 342 px.
		// The second option sits RIGHT_OF the first on the same row.
		LayoutParams params6 = new LayoutParams(myWidth/3-myWidth/60,myHeight/17);
		params6.addRule(RelativeLayout.BELOW, eemail.getId());
		params6.topMargin = myHeight/30;
		params6.leftMargin =(int) (myWidth/15);
		bopcion0.setLayoutParams(params6);
		bopcion0.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		bopcion0.setTypeface(type4);
		bopcion0.setText("Me interesa");


		final Button bopcion1 = (Button)dialog.findViewById(R.id.bopcion1);
		LayoutParams params7 = new LayoutParams(myWidth/3-myWidth/60,myHeight/17);
		params7.addRule(RelativeLayout.BELOW, eemail.getId());
		params7.addRule(RelativeLayout.RIGHT_OF,bopcion0.getId());
		params7.topMargin = myHeight/30;
		params7.leftMargin = (int)(myWidth/40);
		bopcion1.setLayoutParams(params7);
		bopcion1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		bopcion1.setTypeface(type4);
		bopcion1.setText("Quiero visitarlo");

		EditText edetalle = (EditText) dialog.findViewById(R.id.edetalle);
		LayoutParams params8 = new LayoutParams(myWidth/3*2,myHeight/5);
		params8.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The message box is anchored below option 0 only, so both options must stay on one row
		// above it.
		params8.addRule(RelativeLayout.BELOW, bopcion0.getId());
		params8.topMargin = myHeight/80;
		edetalle.setLayoutParams(params8);
		edetalle.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		edetalle.setTypeface(type3);
		edetalle.setLines(1);
		// The box is a fifth of the screen tall but accepts a single line, so Done hides the
		// keyboard instead of inserting a newline.
		edetalle.setSingleLine();
		edetalle.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{  
			@Override  
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(),0);

					dialog.getWindow().getDecorView().clearFocus();

				}  
				return false;  
			}  
		});

		Button benviard = (Button)dialog.findViewById(R.id.benviar);
		LayoutParams params9 = new LayoutParams(myWidth/2 ,myHeight/14);
		params9.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params9.addRule(RelativeLayout.BELOW, edetalle.getId());
		params9.topMargin = myHeight/30;
		params9.bottomMargin = myHeight/30;
		benviard.setLayoutParams(params9);
		benviard.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		benviard.setTypeface(type4);
		benviard.setText("ENVIAR MENSAJE");



		dialog.show();

		// Any touch on the background hides the keyboard for the field that has focus. It returns
		// false so the touch is not consumed.
		fondo.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(),0);

				return false;

			}
		});


		bopcion0.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){


					// Tapping the selected option again clears the selection back to -1. Selecting
					// one option resets the other to the dark style, so at most one is
					// highlighted.
					if(sel[0] != 0 ){
						sel[0] =  0;
						bopcion0.setBackgroundResource(R.drawable.campo_shape_rect_red);
						bopcion0.setTextColor(Color.parseColor("#f63440"));
						bopcion1.setBackgroundResource(R.drawable.campo_shape_rect_dark);
						bopcion1.setTextColor(Color.BLACK);
					}
					else{
						sel[0] = -1;
						bopcion0.setBackgroundResource(R.drawable.campo_shape_rect_dark);
						bopcion0.setTextColor(Color.BLACK);
					}
				}

				// Returning false leaves the event unconsumed, so the button's own press and click
				// handling still runs.
				return false;
			}
		});

		bopcion1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){


					if(sel[0] != 1 ){
						sel[0] = 1;
						bopcion1.setBackgroundResource(R.drawable.campo_shape_rect_red);
						bopcion1.setTextColor(Color.parseColor("#f63440"));
						bopcion0.setBackgroundResource(R.drawable.campo_shape_rect_dark);
						bopcion0.setTextColor(Color.BLACK);
					}
					else{
						sel[0] = -1;
						bopcion1.setBackgroundResource(R.drawable.campo_shape_rect_dark);
						bopcion1.setTextColor(Color.BLACK);
					}
				}

				return false;
			}
		});



		bcerrar.setOnTouchListener(new View.OnTouchListener() {


			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					// Listeners read the dialog field rather than a local. Every cargaDialog
					// method overwrites that field, so a cancel acts on whichever dialog was
					// created last.
					dialog.cancel();

				}
				return false;
			}
		});


		benviard.setOnTouchListener(new View.OnTouchListener() {


			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					// Checks run in a fixed order and only the first failure is shown. The type
					// selection comes first, then the empty fields, then the email format, then
					// the phone length.
					if(sel[0] == -1){
						Toast.makeText(getApplicationContext(), "Selecciona el tipo de información", Toast.LENGTH_LONG).show();
					}else if(enombre.getText().toString().equals("")){
						Toast.makeText(getApplicationContext(), "Introduce tu nombre", Toast.LENGTH_LONG).show();
					}else if(etelefono.getText().toString().equals("")){
						Toast.makeText(getApplicationContext(), "Introduce tu teléfono", Toast.LENGTH_LONG).show();
					}else if(eemail.getText().toString().equals("")){
						Toast.makeText(getApplicationContext(), "Introduce tu email", Toast.LENGTH_LONG).show();
					}else if(edetalle.getText().toString().equals("")){
						Toast.makeText(getApplicationContext(), "Introduce algún mensaje", Toast.LENGTH_LONG).show();
					}else if(!Util.mailCorrecto(eemail.getText().toString())){
						Toast.makeText(getApplicationContext(), "El email es inválido", Toast.LENGTH_LONG).show();
					}else if(etelefono.getText().toString().length() <= 0 || etelefono.getText().toString().length() < 9 || etelefono.getText().toString().length() > 12){
						Toast.makeText(getApplicationContext(), "El número de teléfono no es válido", Toast.LENGTH_LONG).show();
					}else{

				        String endpoint = getString(R.string.ep_contact);
				        
				        // The "{id}" placeholder in the endpoint string is filled with
				        // id_inmueble. String.replace throws NullPointerException if id_inmueble
				        // is null, so it must be set before sending.
				        endpoint = endpoint.replace("{id}", id_inmueble);
				        boolean interested = true;
				        
						String subject = "Me interesa el inmueble";

						// Option 0 sends interested = true with the "interest" subject. Option 1
						// switches both the subject and the flag.
						if(sel[0] == 1){
							subject = "Quiero visitar el inmueble";
							interested = false;
						}
						// The loading view is created before the request starts, and the dialog is
						// cancelled right after the request is issued.
						createLoadingView();
						peticionMessageDetail(endpoint,enombre.getText().toString(), subject, etelefono.getText().toString(), eemail.getText().toString(), edetalle.getText().toString(), interested);
						dialog.cancel();
						
									
					}

				}
				return false;
			}
		});

	}

	/**
	 * Shows the success dialog. Both the close and accept buttons only cancel it.
	 */
	private void cargaDialogConfirmacion(){

		Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
		Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");

		dialog = new Dialog(this,R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_confirmacion);

		ImageView fondo =(ImageView)dialog.findViewById(R.id.fondo);
		// For myHeight 1920 the height is 480 + 120 = 600 px, and the title is pushed down by
		// 1920/12 = 160 px.
		LayoutParams params = new LayoutParams(myWidth/5*4, myHeight/4+myHeight/16);
		fondo.setLayoutParams(params);

		TextView ttitulo = (TextView)dialog.findViewById(R.id.ttitulo);
		LayoutParams params1 = new LayoutParams(ttitulo.getLayoutParams());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.topMargin = myHeight/12;
		ttitulo.setLayoutParams(params1);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		ttitulo.setTypeface(type1);
		ttitulo.setText("¡Tu mensaje se ha enviado \n con éxito!");
		ttitulo.setGravity(Gravity.CENTER);

		Button bcerrar = (Button)dialog.findViewById(R.id.bcerrar);
		LayoutParams params2 = new LayoutParams(myWidth/11,myWidth/11);
		params2.topMargin = myHeight/120;
		params2.leftMargin = myWidth/5*4-myWidth/9;
		bcerrar.setLayoutParams(params2);

		Button baceptar = (Button)dialog.findViewById(R.id.baceptar);
		LayoutParams params3 = new LayoutParams(myWidth/3,myHeight/12);
		params3.addRule(RelativeLayout.BELOW, ttitulo.getId());
		params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params3.topMargin = myHeight/30;
		params3.bottomMargin = myHeight/30;
		baceptar.setLayoutParams(params3);
		baceptar.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		baceptar.setTypeface(type4);
		baceptar.setText("¡GENIAL!");


		dialog.show();


		bcerrar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					dialog.cancel();

				}
				return false;
			}
		});

		baceptar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					dialog.cancel();

				}
				return false;
			}
		});
	}
	
	/**
	 * Uses the same layout and sizes as cargaDialogConfirmacion. Only the title text differs.
	 */
	private void cargaDialogConfirmacionError(){

		Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
		Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");

		dialog = new Dialog(this,R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_confirmacion);

		ImageView fondo =(ImageView)dialog.findViewById(R.id.fondo);
		LayoutParams params = new LayoutParams(myWidth/5*4, myHeight/4+myHeight/16);
		fondo.setLayoutParams(params);

		TextView ttitulo = (TextView)dialog.findViewById(R.id.ttitulo);
		LayoutParams params1 = new LayoutParams(ttitulo.getLayoutParams());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.topMargin = myHeight/12;
		ttitulo.setLayoutParams(params1);
		ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		ttitulo.setTypeface(type1);
		ttitulo.setText("¡Tu error se ha enviado \n con éxito!");
		ttitulo.setGravity(Gravity.CENTER);

		Button bcerrar = (Button)dialog.findViewById(R.id.bcerrar);
		LayoutParams params2 = new LayoutParams(myWidth/11,myWidth/11);
		params2.topMargin = myHeight/120;
		params2.leftMargin = myWidth/5*4-myWidth/9;
		bcerrar.setLayoutParams(params2);

		Button baceptar = (Button)dialog.findViewById(R.id.baceptar);
		LayoutParams params3 = new LayoutParams(myWidth/3,myHeight/12);
		params3.addRule(RelativeLayout.BELOW, ttitulo.getId());
		params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params3.topMargin = myHeight/30;
		params3.bottomMargin = myHeight/30;
		baceptar.setLayoutParams(params3);
		baceptar.setTextSize(TypedValue.COMPLEX_UNIT_PX,(myWidth*4)/100);
		baceptar.setTypeface(type4);
		baceptar.setText("¡GENIAL!");


		dialog.show();


		bcerrar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					dialog.cancel();

				}
				return false;
			}
		});

		baceptar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					dialog.cancel();

				}
				return false;
			}
		});
	}
	

}
