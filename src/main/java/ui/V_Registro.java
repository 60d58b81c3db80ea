/*
 * Registration screen: it validates the name, email, password and postal code fields, sends them
 * to the register endpoint, and shows a confirmation dialog that leads to V_Login. onCreate runs
 * init, which finds the views and attaches the touch handlers, and then adjust, which sizes every
 * view as a fraction of the screen size held in CommonSingleton. A press on the send button runs
 * enviarRegistro; only when every check passes does it open the loading dialog and call
 * peticionRegister. respuestaRegister closes that loading dialog and then picks a toast or the
 * confirmation dialog from the outcome, so it must only run after createLoadingView.
 */
package ui;

import anal.AnalyticsApplication;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;


import es.solbemex.and.R;

import java.util.HashMap;

import net.PeticionRegister;

import util.CommonSingleton;
import util.Util;

public class V_Registro extends Activity {

    /* Vistas */
    private RelativeLayout      reltitulo;
    private TextView            ttitulo, tsubtitulo;
    private View                vfondo;
    private TextView            tinfo;
    /**
     * Input fields that enviarRegistro reads and checks in this order: name, email, password,
     * postal code.
     */
    private EditText            enombre, eemail, epass, ecodigo;
    private Button              benviar;
    private Button              bback;

    /* Vars */
    private int                 myWidth, myHeight;
    /**
     * Created by createLoadingView just before a request is sent, and dismissed at the start of
     * respuestaRegister.
     */
    private ProgressDialog      mProgressDialog;
    /**
     * Kept in a field so the anonymous button listeners in cargaDialogConfirmacion can cancel it.
     */
    private Dialog              dialog;

    /* Analytics */
    AnalyticsApplication application;

    ////////////////////////////////////////////////////////////////////////////////
    /* Inicio / Destroy / Pausa*/
    ////////////////////////////////////////////////////////////////////////////////

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this has to stay ahead of
        // the layout call below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // These pixel sizes are stored by V_Splash, and adjust builds every size from them, so
        // they must be set before this screen opens.
        myHeight = CommonSingleton.getInstance().myHeight;
        myWidth = CommonSingleton.getInstance().myWidth;
        setContentView(R.layout.v_registro);
        application = (AnalyticsApplication) getApplication();
        application.getDefaultTracker();
        // init must run first, because adjust reads and resizes the view fields that init fills
        // in.
        init();
        adjust();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    ////////////////////////////////////////////////////////////////////////////////
	/* Eventos */
	////////////////////////////////////////////////////////////////////////////////

    public boolean onKeyUp(int keyCoder, KeyEvent event) {

        // Returning false for the menu key leaves it to the system. Every other key-up is reported
        // as handled.
        if (keyCoder == KeyEvent.KEYCODE_MENU) {
            return false;
        }

        // Back does not simply close this screen; it opens V_Welcome through goBack.
        if (keyCoder == KeyEvent.KEYCODE_BACK) {
            goBack();
        }

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A finger-down on an area that no child view consumed hides the soft keyboard. Returning
        // false leaves the event unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            View focus = getCurrentFocus();
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        return false;
    }

    ////////////////////////////////////////////////////////////////////////////////
	/* Otros */
	////////////////////////////////////////////////////////////////////////////////

    private void createLoadingView() {
        // setContentView is called only after show(), so v_loading replaces the dialog's own
        // layout, and the spinner style and message set here go with the replaced layout.
        mProgressDialog = new ProgressDialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mProgressDialog.setMessage("Cargando ...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable: the back key cannot close it, so it stays up until respuestaRegister
        // dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.v_loading);
    }

    /**
     * Checks run in a fixed order, and only the first failure gets a toast; nothing is sent then.
     * For example, an empty name plus a bad email shows only the name message.
     */
    private void enviarRegistro() {

        String nombre = enombre.getText().toString();
        String email = eemail.getText().toString();
        String pass = epass.getText().toString();
        String codigo = ecodigo.getText().toString();

        // Only an empty name is rejected; a name of spaces alone passes this check.
        if (nombre.length() == 0) {
            Toast.makeText(this, "El campo nombre no puede estar vacío", Toast.LENGTH_LONG).show();
        }else if (!Util.mailCorrecto(email)) {
            Toast.makeText(this, "El email es inválido", Toast.LENGTH_LONG).show();
        } else if (pass.length() == 0) {
            Toast.makeText(this, "El campo contraseña no puede estar vacío", Toast.LENGTH_LONG).show();
        } else if (!Util.codigoPostalCorrecto(this, codigo)) {
            Toast.makeText(this, "El campo código no es correcto", Toast.LENGTH_LONG).show();
        } else {

            /* Petición de registro al webservice */
            createLoadingView();
            peticionRegister(nombre, email, pass, codigo);
        }
    }

    /**
     * Opens V_Welcome with a fade and finishes this activity, so back from V_Welcome does not
     * return here.
     */
    private void goBack() {

        Intent i = new Intent(getApplicationContext(), V_Welcome.class);
        startActivity(i);
        // overridePendingTransition applies to the startActivity just called, so it must stay
        // directly after it.
        overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
        finish();
    }

    ////////////////////////////////////////////////////////////////////////////////
	/* Pintar */
	////////////////////////////////////////////////////////////////////////////////

    private void init() {

        reltitulo = (RelativeLayout)findViewById(R.id.reltitulo);
        vfondo = (View) findViewById(R.id.vfondo);
        ttitulo = (TextView)findViewById(R.id.ttitulo);
        tsubtitulo = (TextView)findViewById(R.id.tsubtitulo);
        tinfo = (TextView)findViewById(R.id.tinfo);
        enombre = (EditText)findViewById(R.id.enombre);
        eemail = (EditText)findViewById(R.id.eemail);
        epass = (EditText)findViewById(R.id.epass);
        ecodigo = (EditText)findViewById(R.id.ecodigo);
        benviar = (Button)findViewById(R.id.benviar);
        // Sending fires on finger-down rather than on a click, so each new press sends again.
        // Returning false lets the button still handle the touch itself, such as its pressed look.
        benviar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    enviarRegistro();

                }
                return false;
            }
        });
        bback = (Button)findViewById(R.id.bback);
        // Like the send button, this acts on finger-down and leaves the touch unconsumed.
        bback.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    goBack();
                }
                return false;
            }
        });
    }

    /**
     * Every size and margin is a fraction of the screen in pixels. For example, at 1080x1920 the
     * back button is 108x108 px, with a top margin of 1920/40 = 48 and a left margin of 1080/40 =
     * 27.
     */
    private void adjust() {

        /* Tipografías */
        Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Black.ttf");
        Typeface type3 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Light.ttf");
        Typeface type4 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");
        Typeface type5 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueBd.ttf");

        /* Tamaños */
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth, myHeight);
        // The background view is stretched to the full screen size.
        vfondo.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(myWidth/10, myWidth/10);
        params.topMargin = myHeight/40;
        params.leftMargin = myWidth/40;
        bback.setLayoutParams(params);

        // The title block is as wide as the title and subtitle widths from the inflated layout
        // added together, and keeps its own layout height.
        params = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams().width + tsubtitulo.getLayoutParams().width, reltitulo.getLayoutParams().height);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = myHeight/20;
        reltitulo.setLayoutParams(params);

        // getLayoutParams() has the static type ViewGroup.LayoutParams, so this copy keeps only
        // width and height. Any rules or margins from the layout file are lost, which is why each
        // rule needed is added again below.
        params = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
        ttitulo.setLayoutParams(params);
        // Text sizes are in raw pixels. At width 1080 the title is 1080*11/100 = 118 px after
        // integer division.
        ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*11/100);
        ttitulo.setTypeface(type5);

        params = new RelativeLayout.LayoutParams(tsubtitulo.getLayoutParams());
        // Places the subtitle right of the title on the same text baseline, with a gap of width/50
        // (21 px at 1080).
        params.addRule(RelativeLayout.RIGHT_OF, ttitulo.getId());
        params.addRule(RelativeLayout.ALIGN_BASELINE, ttitulo.getId());
        params.leftMargin = myWidth/50;
        tsubtitulo.setLayoutParams(params);
        tsubtitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        tsubtitulo.setTypeface(type3);

        params = new RelativeLayout.LayoutParams(tinfo.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = myHeight/4;
        tinfo.setLayoutParams(params);
        tinfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*8/100);
        tinfo.setTypeface(type1);

        // The width is divided before it is multiplied: (1080/3)*2 = 720 px. The height at 1920 is
        // 1920/18 = 106 px. The other three fields use the same size.
        params = new RelativeLayout.LayoutParams((myWidth/3)*2, myHeight/18);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The fields are stacked by a chain of BELOW rules: name under tinfo, then each field
        // under the one before it. Reordering the fields means updating these anchor ids.
        params.addRule(RelativeLayout.BELOW, tinfo.getId());
        params.topMargin = myHeight/20;
        enombre.setLayoutParams(params);
        enombre.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        enombre.setTypeface(type3);
        enombre.setGravity(Gravity.CENTER);

        params = new RelativeLayout.LayoutParams((myWidth/3)*2, myHeight/18);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, enombre.getId());
        params.topMargin = myHeight/55;
        eemail.setLayoutParams(params);
        eemail.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        eemail.setTypeface(type3);
        eemail.setGravity(Gravity.CENTER);

        params = new RelativeLayout.LayoutParams((myWidth/3)*2, myHeight/18);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, eemail.getId());
        params.topMargin = myHeight/55;
        epass.setLayoutParams(params);
        epass.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        epass.setTypeface(type3);
        epass.setGravity(Gravity.CENTER);

        params = new RelativeLayout.LayoutParams((myWidth/3)*2, myHeight/18);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, epass.getId());
        params.topMargin = myHeight/55;
        ecodigo.setLayoutParams(params);
        ecodigo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        ecodigo.setTypeface(type3);
        ecodigo.setGravity(Gravity.CENTER);

        params = new RelativeLayout.LayoutParams((myWidth/3)*2, myHeight/11);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, ecodigo.getId());
        // The send button sits height/5 under the postal code field, which is 384 px at 1920, and
        // is height/11 tall.
        params.topMargin = myHeight/5;
        benviar.setLayoutParams(params);
        benviar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        benviar.setTypeface(type4);
    }

    /**
     * Builds the non-cancelable success dialog sized from the screen, then sets its two buttons.
     * Both buttons do the same thing: cancel the dialog, open V_Login with a fade and finish this
     * activity.
     */
    private void cargaDialogConfirmacion() {

        /* Tipografías */
        Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Black.ttf");
        Typeface type4 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");

        /* Tamaños */

        //Dialog
        dialog = new Dialog(this, R.style.cust_dialog);
        dialog.setContentView(R.layout.dialog_confirmacion_registro);
        //Fondo
        ImageView fondo = (ImageView)dialog.findViewById(R.id.fondo);
        // The background is 4/5 of the width and 1/4 + 1/12 of the height. At 1080x1920 that is
        // 864 x (480 + 160) = 864 x 640 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((myWidth/5)*4, (myHeight/4) + myHeight/12);
        fondo.setLayoutParams(params);
        //Título
        TextView ttitulo = (TextView)dialog.findViewById(R.id.ttitulo);
        params = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = myHeight/12;
        ttitulo.setLayoutParams(params);
        ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        ttitulo.setTypeface(type1);
        ttitulo.setText("¡Tu registro se ha enviado \n con éxito!");
        ttitulo.setGravity(Gravity.CENTER);
        //Subtítulo
        TextView tsubtitulo = (TextView)dialog.findViewById(R.id.tsubtitulo);
        // Starts from the title's width and height, not the subtitle's own, and then places the
        // subtitle centred under the title.
        params = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, ttitulo.getId());
        params.topMargin = myHeight/50;
        tsubtitulo.setLayoutParams(params);
        // Dividing by 110 makes the subtitle a little smaller than the title: 4320/110 = 39 px
        // against 43 px at width 1080.
        tsubtitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/110);
        tsubtitulo.setTypeface(type4);
        tsubtitulo.setText("Recibirás un correo de confirmación. \n ¡Comprueba que no esté en spam!");
        tsubtitulo.setGravity(Gravity.CENTER);
        //Botón cerrar
        Button bcerrar = (Button)dialog.findViewById(R.id.bcerrar);
        params = new RelativeLayout.LayoutParams(myWidth/11, myWidth/11);
        params.topMargin = myHeight/120;
        // Left margin = 4/5 width minus 1/9 width. At 1080 that is 864 - 120 = 744 px, which puts
        // the close button near the right edge of the 864 px background.
        params.leftMargin = myWidth/5*4 - myWidth/9;
        bcerrar.setLayoutParams(params);
        //Botón aceptar
        Button baceptar = (Button)dialog.findViewById(R.id.baceptar);
        params = new RelativeLayout.LayoutParams(myWidth/3, myHeight/12);
        params.addRule(RelativeLayout.BELOW, tsubtitulo.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = myHeight/30;
        params.bottomMargin = myHeight/30;
        baceptar.setLayoutParams(params);
        baceptar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        baceptar.setTypeface(type4);
        baceptar.setText("¡GENIAL!");

        // Not cancelable, so the back key does nothing and only the two buttons below leave the
        // dialog.
        dialog.setCancelable(false);
        dialog.show();

        /* Listeners */
        bcerrar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dialog.cancel();
                    Intent i = new Intent(getApplicationContext(), V_Login.class);
                    startActivity(i);
                    overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
                    finish();
                }
                return false;
            }
        });
        baceptar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dialog.cancel();
                    Intent i = new Intent(getApplicationContext(), V_Login.class);
                    startActivity(i);
                    overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
                    finish();
                }
                return false;
            }
        });
    }

    /**
     * Puts the four values under the request keys and records the email and password in
     * CommonSingleton before the request starts. They are therefore stored even if registration
     * later fails.
     */
    public void peticionRegister(String nombre, String email, String pass, String codigo) {

        HashMap<String, String> data = new HashMap<>();

        data.put("name", nombre);
        data.put("email", email);
        data.put("password", pass);
        data.put("postal_code", codigo);

        CommonSingleton.getInstance().last_pass = pass;
        CommonSingleton.getInstance().last_mail = email;

        PeticionRegister peticion = new PeticionRegister(data, this);
        // The full URL is the host string resource followed by the register endpoint string
        // resource, joined with no separator.
        peticion.execute(getString(R.string.host)+getString(R.string.ep_register));
    }

    /**
     * error_code holds the status code. A transport error, null result or empty result gives
     * "Imposible conectar". Status 200 or 201 opens the confirmation dialog. Status 500 shows the
     * text that Util.textoError takes from the body. Any other status, for example 404, falls back
     * to the generic toast.
     */
    public void respuestaRegister(String result, boolean error, int error_code) {

        mProgressDialog.dismiss();

        if (error || result == null || "".equals(result)) {
            Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
        } else if (error_code == 200 || error_code == 201){
            cargaDialogConfirmacion();
        } else if (error_code == 500) {
            Toast.makeText(this, Util.textoError(result), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Imposible conectar", Toast.LENGTH_LONG).show();
        }
    }
}
