package ui;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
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

public class V_Detail extends FragmentActivity implements GoogleMap.OnMapLoadedCallback {
    private Dialog dialog;

    TextView ttitulo;

    private int myWidth = 0;
    private int myHeight = 0;

    //RECOMENDAMOS UN SITIO
    private void cargaDialogRecomendar() {
        // Single-element array so the anonymous touch listeners can change the selection. -1 means
        // no type is chosen; 0 to 4 match bopcion0 to bopcion4. Every dialog starts with nothing
        // selected.
        final int[] sel = {-1};

        // FONTS
        Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
        Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
        Typeface type3 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-Light.ttf");

        dialog = new Dialog(this, R.style.cust_dialog);
        dialog.setContentView(R.layout.dialog_descubre);

        ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
        // Every size here is derived from myWidth and myHeight. While they still hold their
        // initial 0, all sizes and text sizes are 0. Integer division happens before the multiply:
        // with 1080x1920 the background is 1080/5*4 = 864 wide and 1920/4*3 - 1920/10 = 1440 - 192
        // = 1248 tall.
        LayoutParams params = new LayoutParams(myWidth / 5 * 4, myHeight / 4 * 3 - myHeight/10);
        fondo.setLayoutParams(params);

        final TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
        // Copying the inflated params keeps the width and height from the layout file. Positioning
        // rules are set again below, so they must stay here.
        LayoutParams params1 = new LayoutParams(ttitulo.getLayoutParams());
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params1.topMargin = myHeight / 15;
        ttitulo.setLayoutParams(params1);
        // Text size is in raw pixels, 4% of the width, so it scales with the screen: 1080 * 4 /
        // 100 = 43 px.
        ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
        ttitulo.setTypeface(type1);
        ttitulo.setText("¡QUIERO RECOMENDAR UN LUGAR!");

        Button bcerrar = (Button) dialog.findViewById(R.id.bcerrar);
        LayoutParams params2 = new LayoutParams(myWidth / 11, myWidth / 11);
        params2.topMargin = myHeight / 120;
        // Places the close button near the right edge of the background: the background width
        // minus myWidth/9. With width 1080 that is 864 - 120 = 744, for a button 1080/11 = 98
        // wide.
        params2.leftMargin = myWidth/5*4 - myWidth / 9;
        bcerrar.setLayoutParams(params2);

        TextView tinfo0 = (TextView) dialog.findViewById(R.id.tinfo0);
        LayoutParams params3 = new LayoutParams(tinfo0.getLayoutParams());
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params3.addRule(RelativeLayout.BELOW,ttitulo.getId());
        params3.topMargin = myHeight/50 ;
        tinfo0.setLayoutParams(params3);
        tinfo0.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
        tinfo0.setTypeface(type4);
        tinfo0.setText("¿Qué tipo de establecimiento es?");

        final Button bopcion0 = (Button) dialog.findViewById(R.id.bopcion0);
        LayoutParams params4 = new LayoutParams(myWidth / 7, myWidth / 7);
        params4.addRule(RelativeLayout.BELOW,tinfo0.getId());
        params4.topMargin = myHeight/50;
        // The five type buttons form one row chained with RIGHT_OF, so each one depends on the
        // previous button's id. With width 1080 each is 154 px. The first starts at 77 and each
        // later one overlaps the previous by 18, so the row ends at 77 + 5*154 - 4*18 = 775,
        // inside the 864 background.
        params4.leftMargin = myWidth/14;
        bopcion0.setLayoutParams(params4);


        final Button bopcion1 = (Button) dialog.findViewById(R.id.bopcion1);
        LayoutParams params5 = new LayoutParams(myWidth / 7, myWidth / 7);
        params5.addRule(RelativeLayout.BELOW,tinfo0.getId());
        params5.addRule(RelativeLayout.RIGHT_OF ,bopcion0.getId());
        params5.topMargin = myHeight/50;
        // A negative margin pulls this button left so it overlaps its neighbour by myWidth/60 (18
        // px at 1080).
        params5.leftMargin = - myWidth / 60;
        bopcion1.setLayoutParams(params5);

        final Button bopcion2 = (Button) dialog.findViewById(R.id.bopcion2);
        LayoutParams params6 = new LayoutParams(myWidth / 7, myWidth / 7);
        params6.addRule(RelativeLayout.BELOW,tinfo0.getId());
        params6.addRule(RelativeLayout.RIGHT_OF ,bopcion1.getId());
        params6.topMargin = myHeight/50;
        params6.leftMargin = - myWidth / 60;
        bopcion2.setLayoutParams(params6);

        final Button bopcion3= (Button) dialog.findViewById(R.id.bopcion3);
        LayoutParams params7 = new LayoutParams(myWidth / 7, myWidth / 7);
        params7.addRule(RelativeLayout.BELOW,tinfo0.getId());
        params7.addRule(RelativeLayout.RIGHT_OF ,bopcion2.getId());
        params7.topMargin = myHeight/50;
        params7.leftMargin = - myWidth / 60;
        bopcion3.setLayoutParams(params7);

        final Button bopcion4 = (Button) dialog.findViewById(R.id.bopcion4);
        LayoutParams params8 = new LayoutParams(myWidth / 7, myWidth / 7);
        params8.addRule(RelativeLayout.BELOW,tinfo0.getId());
        params8.addRule(RelativeLayout.RIGHT_OF ,bopcion3.getId());
        params8.topMargin = myHeight/50 ;
        params8.leftMargin = - myWidth / 60;
        bopcion4.setLayoutParams(params8);

        final EditText enombre = (EditText) dialog.findViewById(R.id.enombre);
        LayoutParams params9 = new LayoutParams(myWidth/3*2, myHeight/15);
        params9.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The text fields stack below the type row, each one BELOW the previous field.
        params9.addRule(RelativeLayout.BELOW,bopcion4.getId());
        params9.topMargin = myHeight / 50;
        enombre.setLayoutParams(params9);
        enombre.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
        enombre.setTypeface(type3);
        enombre.setGravity(Gravity.CENTER_VERTICAL);
        enombre.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the keyboard's Done action, hides the soft keyboard and drops focus from the
                // form.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    getWindow().getDecorView().clearFocus();
                }
                // Returning false leaves the editor action to the default handling as well.
                return false;
            }
        });

        final EditText edireccion = (EditText) dialog.findViewById(R.id.edireccion);
        LayoutParams params10 = new LayoutParams(myWidth/3*2, myHeight/15);
        params10.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params10.addRule(RelativeLayout.BELOW,enombre.getId());
        params10.topMargin = myHeight / 50;
        edireccion.setLayoutParams(params10);
        edireccion.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
        edireccion.setTypeface(type3);
        edireccion.setGravity(Gravity.CENTER_VERTICAL);
        edireccion.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    getWindow().getDecorView().clearFocus();
                }
                return false;
            }
        });

        final EditText egusta = (EditText) dialog.findViewById(R.id.egusta);
        LayoutParams params11 = new LayoutParams(myWidth/3*2, myHeight/15);
        params11.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params11.addRule(RelativeLayout.BELOW,edireccion.getId());
        params11.topMargin = myHeight / 50;
        egusta.setLayoutParams(params11);
        egusta.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 4 / 100);
        egusta.setTypeface(type3);
        egusta.setGravity(Gravity.CENTER_VERTICAL);
        egusta.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    getWindow().getDecorView().clearFocus();
                }
                return false;
            }
        });

        Button brecomendard = (Button) dialog.findViewById(R.id.brecomendar);
        LayoutParams params12 = new LayoutParams(myWidth/2, myHeight/14);
        params12.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params12.addRule(RelativeLayout.BELOW,egusta.getId());
        params12.topMargin = myHeight/30;
        params12.bottomMargin = myHeight/30;
        brecomendard.setLayoutParams(params12);
        brecomendard.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
        brecomendard.setTypeface(type4);
        brecomendard.setText("¡RECOMENDAR!");

        dialog.show();


        // Touching the background hides the keyboard opened from the dialog's focused field.
        fondo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
                // The touch is not consumed, so other handling of it still runs.
                return false;
            }
        });

        bopcion0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The type buttons act only when the finger lifts. They return false so the
                // button's own touch handling still runs and the gesture keeps arriving.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Choosing a new type lights it and turns the other four off. Tapping the
                    // selected type again clears the selection back to -1.
                    if (sel[0] != 0) {
                        sel[0] = 0;
                        bopcion0.setBackgroundResource(R.drawable.icon_restaurant_on);
                        bopcion1.setBackgroundResource(R.drawable.icon_nightlife_off);
                        bopcion2.setBackgroundResource(R.drawable.icon_culture_off);
                        bopcion3.setBackgroundResource(R.drawable.icon_shopping_off);
                        bopcion4.setBackgroundResource(R.drawable.icon_fitness_off);
                    } else {
                        sel[0] = -1;
                        bopcion0.setBackgroundResource(R.drawable.icon_restaurant_off);
                    }
                }
                return false;
            }
        });

        bopcion1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (sel[0] != 1) {
                        sel[0] = 1;
                        bopcion1.setBackgroundResource(R.drawable.icon_nightlife_on);
                        bopcion0.setBackgroundResource(R.drawable.icon_restaurant_off);
                        bopcion2.setBackgroundResource(R.drawable.icon_culture_off);
                        bopcion3.setBackgroundResource(R.drawable.icon_shopping_off);
                        bopcion4.setBackgroundResource(R.drawable.icon_fitness_off);
                    } else {
                        sel[0] = -1;
                        bopcion1.setBackgroundResource(R.drawable.icon_nightlife_off);
                    }
                }
                return false;
            }
        });

        bopcion2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (sel[0] != 2) {
                        sel[0] = 2;
                        bopcion0.setBackgroundResource(R.drawable.icon_restaurant_off);
                        bopcion1.setBackgroundResource(R.drawable.icon_nightlife_off);
                        bopcion2.setBackgroundResource(R.drawable.icon_culture_on);
                        bopcion3.setBackgroundResource(R.drawable.icon_shopping_off);
                        bopcion4.setBackgroundResource(R.drawable.icon_fitness_off);
                    } else {
                        sel[0] = -1;
                        bopcion2.setBackgroundResource(R.drawable.icon_culture_off);
                    }
                }
                return false;
            }
        });

        bopcion3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (sel[0] != 3) {
                        sel[0] = 3;
                        bopcion0.setBackgroundResource(R.drawable.icon_restaurant_off);
                        bopcion1.setBackgroundResource(R.drawable.icon_nightlife_off);
                        bopcion2.setBackgroundResource(R.drawable.icon_culture_off);
                        bopcion3.setBackgroundResource(R.drawable.icon_shopping_on);
                        bopcion4.setBackgroundResource(R.drawable.icon_fitness_off);
                    } else {
                        sel[0] = -1;
                        bopcion3.setBackgroundResource(R.drawable.icon_shopping_off);
                    }
                }
                return false;
            }
        });

        bopcion4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (sel[0] != 4) {
                        sel[0] = 4;
                        bopcion0.setBackgroundResource(R.drawable.icon_restaurant_off);
                        bopcion1.setBackgroundResource(R.drawable.icon_nightlife_off);
                        bopcion2.setBackgroundResource(R.drawable.icon_culture_off);
                        bopcion3.setBackgroundResource(R.drawable.icon_shopping_off);
                        bopcion4.setBackgroundResource(R.drawable.icon_fitness_on);
                    } else {
                        sel[0] = -1;
                        bopcion4.setBackgroundResource(R.drawable.icon_fitness_off);
                    }
                }
                return false;
            }
        });

        brecomendard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Checks run in order and only the first failure shows a toast; the dialog
                    // stays open with its input. The text checks reject only an empty string, so a
                    // field holding just spaces passes.
                    if (sel[0] == -1) {
                        Toast.makeText(getApplicationContext(), "Selecciona el tipo de lugar", Toast.LENGTH_LONG).show();
                    } else if (enombre.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "Introduce el nombre del lugar", Toast.LENGTH_LONG).show();
                    } else if (edireccion.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "Introduce la dirección del lugar", Toast.LENGTH_LONG).show();
                    } else if (egusta.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "Introduce por qué te gusta", Toast.LENGTH_LONG).show();
                    } else {
                        // Only a fully valid form closes the dialog and sends the request.
                        dialog.cancel();
                        String endpoint = getString(R.string.ep_recommendation);
                        // These type codes must stay in step with the button indices 0 to 4. The
                        // empty default remains only if sel is outside that range, and -1 is
                        // already rejected above.
                        String type = "";
                        if (sel[0] == 0) {
                            type = "RESTAURANT";
                        } else if (sel[0] == 1) {
                            type = "NIGHTLIFE";
                        } else if (sel[0] == 2) {
                            type = "CULTURE";
                        } else if (sel[0] == 3) {
                            type = "BEAUTY";
                        } else if (sel[0] == 4) {
                            type = "FITNESS";
                        }

                        // The loading view is created before the request starts.
                        createLoadingView();
                        peticionRecomend(endpoint, type, enombre.getText().toString(), edireccion.getText().toString(), egusta.getText().toString());
                    }

                }
                return false;
            }
        });

        bcerrar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Closing discards whatever was entered; nothing is sent.
                    dialog.cancel();
                }
                return false;
            }
        });
    }

}
