package ui;
import android.app.Dialog;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;

import es.solbemex.and.R;

/**
 * Activity that also receives GoogleMap map-loaded callbacks. The rating dialog here is laid out
 * entirely in code.
 */
public class V_Detail extends FragmentActivity implements GoogleMap.OnMapLoadedCallback {


	/**
	 * Substituted for "{id}" in the rating endpoint when EVALUAR is released, so it must be
	 * non-null by then.
	 */
	String id_inmueble;

	/**
	 * Sizes, in pixels, that every dimension of the rating dialog is derived from.
	 */
	private int myWidth,myHeight;
	private Dialog dialog;

	Button bevaluar;
	TextView ttitulo;

	/**
	 * Builds and shows a dialog with three five-star rows, one per entry of evaluacion. The
	 * combined score is sent only when EVALUAR is released.
	 */
	private void cargaDialogEvaluar (){

		// An array rather than three ints, so the anonymous touch listeners can change the scores
		// while capturing only an effectively final local. Scores start at 0 every time the dialog
		// is built.
		int[] evaluacion = new int[3];//{Calidad,Descripcion,Servicio}
		evaluacion[0]=0;
		evaluacion[1]=0;
		evaluacion[2]=0;

		// createFromAsset throws if the font file is missing from assets.
		Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Black.ttf");
		Typeface type4 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMed.ttf");

		dialog = new Dialog(V_Detail.this,
				R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_evaluar);

		ImageView fondo =(ImageView) dialog.findViewById(R.id.fondo);
		// Every dimension in this dialog is a fraction of myWidth and myHeight, so both must be
		// set before this method runs. At 0, all sizes and margins collapse to 0. Example: myWidth
		// 1080 and myHeight 1920 give a 864 x 1280 background.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(4*(myWidth/5),2*(myHeight/3));
		fondo.setLayoutParams(params);

		// This local shadows the ttitulo field, which this method leaves unchanged.
		TextView ttitulo =(TextView) dialog.findViewById(R.id.ttitulo);
		// The copy constructor keeps only width and height from the layout file's params. Rules
		// and margins are dropped, which is why centring and the top margin are set again here.
		RelativeLayout.LayoutParams params1 =  new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.topMargin=myHeight / 16;
		ttitulo.setLayoutParams(params1);
		ttitulo
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (4 * myWidth / 100));
		ttitulo.setTypeface(type1);
		ttitulo.setText("QUIERO EVALUAR ESTA FICHA");

		Button bcerrar =(Button) dialog.findViewById(R.id.bcerrar);
		params1 =  new RelativeLayout.LayoutParams(myWidth/11,myWidth/11);
		params1.topMargin=myHeight / 120;
		// Places the close button near the right edge of the background, which is 4*(myWidth/5)
		// wide. Example: myWidth 1080 gives a leftMargin of 864 - 120 = 744 and a size of 98, so
		// the button's right edge sits at 842, inside the 864 px background.
		params1.leftMargin=4*(myWidth/5)-(myWidth/9);
		bcerrar.setLayoutParams(params1);

		TextView tinfo0 =(TextView) dialog.findViewById(R.id.tinfo0);
		params1 =  new RelativeLayout.LayoutParams(tinfo0.getLayoutParams());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// BELOW anchors on the title's id, so the title must carry an id in the layout file.
		params1.addRule(RelativeLayout.BELOW, ttitulo.getId());
		params1.topMargin= myHeight / 50;
		tinfo0.setLayoutParams(params1);
		tinfo0
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (4 * myWidth / 100));
		tinfo0.setTypeface(type4);
		tinfo0.setText("Calidad de las fotos de la ficha");

		RelativeLayout relestrellas0 =(RelativeLayout) dialog.findViewById(R.id.relestrellas0);
		// Each view gets its own params object. Sharing one instance would let a later addRule
		// change every view holding it. The row wraps its stars and is centred below its label.
		params =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, tinfo0.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		relestrellas0.setLayoutParams(params);

		ImageView iestrella00=(ImageView) dialog.findViewById(R.id.iestrella00);
		ImageView iestrella01=(ImageView) dialog.findViewById(R.id.iestrella01);
		ImageView iestrella02=(ImageView) dialog.findViewById(R.id.iestrella02);
		ImageView iestrella03=(ImageView) dialog.findViewById(R.id.iestrella03);
		ImageView iestrella04=(ImageView) dialog.findViewById(R.id.iestrella04);

		// Stars are myWidth/10 square with myWidth/25 gaps. For myWidth 1080 a row is 5*108 + 4*43
		// = 712 px, narrower than the 864 px background. The first star has no RIGHT_OF rule, so
		// it anchors the row, and each later star is chained RIGHT_OF the previous one.
		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.topMargin=myHeight / 50;
		iestrella00.setLayoutParams(params1);
		iestrella00.setImageResource(R.drawable.icon_estrella_off);
		iestrella00.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// All star handlers keep one invariant: in a row, exactly the stars whose index is
				// below that row's score are lit. The first star moves the score from 0 to 1. At
				// any other score it resets the row to 0 and unlights every star.
				if (evaluacion[0] == 0) {
					evaluacion[0] = 1;
					iestrella00.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[0] = 0;
					iestrella00.setImageResource(R.drawable.icon_estrella_off);
					iestrella01.setImageResource(R.drawable.icon_estrella_off);
					iestrella02.setImageResource(R.drawable.icon_estrella_off);
					iestrella03.setImageResource(R.drawable.icon_estrella_off);
					iestrella04.setImageResource(R.drawable.icon_estrella_off);
				}
	
				// Returning false leaves the event unconsumed. Unless the view itself consumes
				// ACTION_DOWN, later events of the same gesture do not reach this listener.
				return false;
			}
		});
		
		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.addRule(RelativeLayout.RIGHT_OF,iestrella00.getId());
		params1.topMargin=myHeight / 50;
		params1.leftMargin=myWidth/25;
		iestrella01.setLayoutParams(params1);
		iestrella01.setImageResource(R.drawable.icon_estrella_off);
		iestrella01.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Star k (0-based) sets the score to k+1 when the score is k or less, and to k
				// when the score is already above k. So tapping the highest lit star unlights it.
				// When the score was exactly k, only this star needs lighting, because the lower
				// ones are already on.
				if (evaluacion[0] == 1) {
					evaluacion[0] = 2;
					iestrella01.setImageResource(R.drawable.icon_estrella_on);
				} else if (evaluacion[0] < 2) {
					evaluacion[0] = 2;
					iestrella00.setImageResource(R.drawable.icon_estrella_on);
					iestrella01.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[0] = 1;
					iestrella00.setImageResource(R.drawable.icon_estrella_on);
					iestrella01.setImageResource(R.drawable.icon_estrella_off);
					iestrella02.setImageResource(R.drawable.icon_estrella_off);
					iestrella03.setImageResource(R.drawable.icon_estrella_off);
					iestrella04.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});
		
		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.addRule(RelativeLayout.RIGHT_OF,iestrella01.getId());
		params1.topMargin=myHeight / 50;
		params1.leftMargin=myWidth/25;
		iestrella02.setLayoutParams(params1);
		iestrella02.setImageResource(R.drawable.icon_estrella_off);
		iestrella02.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[0] == 2) {
					evaluacion[0] = 3;
					iestrella02.setImageResource(R.drawable.icon_estrella_on);

				} else if (evaluacion[0] < 3) {
					evaluacion[0] = 3;
					iestrella00.setImageResource(R.drawable.icon_estrella_on);
					iestrella01.setImageResource(R.drawable.icon_estrella_on);
					iestrella02.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[0] = 2;
					iestrella00.setImageResource(R.drawable.icon_estrella_on);
					iestrella01.setImageResource(R.drawable.icon_estrella_on);
					iestrella02.setImageResource(R.drawable.icon_estrella_off);
					iestrella03.setImageResource(R.drawable.icon_estrella_off);
					iestrella04.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});
		
		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.addRule(RelativeLayout.RIGHT_OF,iestrella02.getId());
		params1.topMargin=myHeight / 50;
		params1.leftMargin=myWidth/25;
		iestrella03.setLayoutParams(params1);
		iestrella03.setImageResource(R.drawable.icon_estrella_off);
		iestrella03.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[0] == 3) {
					evaluacion[0] = 4;
					iestrella03.setImageResource(R.drawable.icon_estrella_on);
				} else if (evaluacion[0] < 4) {
					evaluacion[0] = 4;
					iestrella00.setImageResource(R.drawable.icon_estrella_on);
					iestrella01.setImageResource(R.drawable.icon_estrella_on);
					iestrella02.setImageResource(R.drawable.icon_estrella_on);
					iestrella03.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[0] = 3;
					iestrella00.setImageResource(R.drawable.icon_estrella_on);
					iestrella01.setImageResource(R.drawable.icon_estrella_on);
					iestrella02.setImageResource(R.drawable.icon_estrella_on);
					iestrella03.setImageResource(R.drawable.icon_estrella_off);
					iestrella04.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});
		
		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.addRule(RelativeLayout.RIGHT_OF,iestrella03.getId());
		params1.topMargin=myHeight / 50;
		params1.leftMargin=myWidth/25;
		iestrella04.setLayoutParams(params1);
		iestrella04.setImageResource(R.drawable.icon_estrella_off);
		iestrella04.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[0] == 4) {
					evaluacion[0] = 5;
					iestrella04.setImageResource(R.drawable.icon_estrella_on);
				} else if (evaluacion[0] < 5) {
					evaluacion[0] = 5;
					iestrella00.setImageResource(R.drawable.icon_estrella_on);
					iestrella01.setImageResource(R.drawable.icon_estrella_on);
					iestrella02.setImageResource(R.drawable.icon_estrella_on);
					iestrella03.setImageResource(R.drawable.icon_estrella_on);
					iestrella04.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[0] = 4;
					iestrella00.setImageResource(R.drawable.icon_estrella_on);
					iestrella01.setImageResource(R.drawable.icon_estrella_on);
					iestrella02.setImageResource(R.drawable.icon_estrella_on);
					iestrella03.setImageResource(R.drawable.icon_estrella_on);
					iestrella04.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});


		TextView tinfo1 =(TextView) dialog.findViewById(R.id.tinfo1);
		params1 =  new RelativeLayout.LayoutParams(tinfo1.getLayoutParams());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.addRule(RelativeLayout.BELOW, relestrellas0.getId());
		params1.topMargin= myHeight / 50;
		tinfo1.setLayoutParams(params1);
		tinfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (4 * myWidth / 100));
		tinfo1.setTypeface(type4);
		tinfo1.setText("Descripción útil y detallada");

		RelativeLayout relestrellas1 =(RelativeLayout) dialog.findViewById(R.id.relestrellas1);
		params =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, tinfo1.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		relestrellas1.setLayoutParams(params);

		ImageView iestrella10=(ImageView) dialog.findViewById(R.id.iestrella10);
		ImageView iestrella11=(ImageView) dialog.findViewById(R.id.iestrella11);
		ImageView iestrella12=(ImageView) dialog.findViewById(R.id.iestrella12);
		ImageView iestrella13=(ImageView) dialog.findViewById(R.id.iestrella13);
		ImageView iestrella14=(ImageView) dialog.findViewById(R.id.iestrella14);

		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.topMargin=myHeight / 50;
		iestrella10.setLayoutParams(params1);
		iestrella10.setImageResource(R.drawable.icon_estrella_off);
		iestrella10.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[1] == 0) {
					evaluacion[1] = 1;
					iestrella10.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[1] = 0;
					iestrella10.setImageResource(R.drawable.icon_estrella_off);
					iestrella11.setImageResource(R.drawable.icon_estrella_off);
					iestrella12.setImageResource(R.drawable.icon_estrella_off);
					iestrella13.setImageResource(R.drawable.icon_estrella_off);
					iestrella14.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});

		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.addRule(RelativeLayout.RIGHT_OF,iestrella10.getId());
		params1.topMargin=myHeight / 50;
		params1.leftMargin=myWidth/25;
		iestrella11.setLayoutParams(params1);
		iestrella11.setImageResource(R.drawable.icon_estrella_off);
		iestrella11.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[1] == 1) {
					evaluacion[1] = 2;
					iestrella11.setImageResource(R.drawable.icon_estrella_on);
				} else if (evaluacion[1] < 2) {
					evaluacion[1] = 2;
					iestrella10.setImageResource(R.drawable.icon_estrella_on);
					iestrella11.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[1] = 1;
					iestrella10.setImageResource(R.drawable.icon_estrella_on);
					iestrella11.setImageResource(R.drawable.icon_estrella_off);
					iestrella12.setImageResource(R.drawable.icon_estrella_off);
					iestrella13.setImageResource(R.drawable.icon_estrella_off);
					iestrella14.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});

		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.addRule(RelativeLayout.RIGHT_OF,iestrella11.getId());
		params1.topMargin=myHeight / 50;
		params1.leftMargin=myWidth/25;
		iestrella12.setLayoutParams(params1);
		iestrella12.setImageResource(R.drawable.icon_estrella_off);
		iestrella12.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[1] == 2) {
					evaluacion[1] = 3;
					iestrella12.setImageResource(R.drawable.icon_estrella_on);

				} else if (evaluacion[1] < 3) {
					evaluacion[1] = 3;
					iestrella10.setImageResource(R.drawable.icon_estrella_on);
					iestrella11.setImageResource(R.drawable.icon_estrella_on);
					iestrella12.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[1] = 2;
					iestrella10.setImageResource(R.drawable.icon_estrella_on);
					iestrella11.setImageResource(R.drawable.icon_estrella_on);
					iestrella12.setImageResource(R.drawable.icon_estrella_off);
					iestrella13.setImageResource(R.drawable.icon_estrella_off);
					iestrella14.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});

		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.addRule(RelativeLayout.RIGHT_OF,iestrella12.getId());
		params1.topMargin=myHeight / 50;
		params1.leftMargin=myWidth/25;
		iestrella13.setLayoutParams(params1);
		iestrella13.setImageResource(R.drawable.icon_estrella_off);
		iestrella13.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[1] == 3) {
					evaluacion[1] = 4;
					iestrella13.setImageResource(R.drawable.icon_estrella_on);
				} else if (evaluacion[1] < 4) {
					evaluacion[1] = 4;
					iestrella10.setImageResource(R.drawable.icon_estrella_on);
					iestrella11.setImageResource(R.drawable.icon_estrella_on);
					iestrella12.setImageResource(R.drawable.icon_estrella_on);
					iestrella13.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[1] = 3;
					iestrella10.setImageResource(R.drawable.icon_estrella_on);
					iestrella11.setImageResource(R.drawable.icon_estrella_on);
					iestrella12.setImageResource(R.drawable.icon_estrella_on);
					iestrella13.setImageResource(R.drawable.icon_estrella_off);
					iestrella14.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});

		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.addRule(RelativeLayout.RIGHT_OF,iestrella13.getId());
		params1.topMargin=myHeight / 50;
		params1.leftMargin=myWidth/25;
		iestrella14.setLayoutParams(params1);
		iestrella14.setImageResource(R.drawable.icon_estrella_off);
		iestrella14.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[1] == 4) {
					evaluacion[1] = 5;
					iestrella14.setImageResource(R.drawable.icon_estrella_on);
				} else if (evaluacion[1] < 5) {
					evaluacion[1] = 5;
					iestrella10.setImageResource(R.drawable.icon_estrella_on);
					iestrella11.setImageResource(R.drawable.icon_estrella_on);
					iestrella12.setImageResource(R.drawable.icon_estrella_on);
					iestrella13.setImageResource(R.drawable.icon_estrella_on);
					iestrella14.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[1] = 4;
					iestrella10.setImageResource(R.drawable.icon_estrella_on);
					iestrella11.setImageResource(R.drawable.icon_estrella_on);
					iestrella12.setImageResource(R.drawable.icon_estrella_on);
					iestrella13.setImageResource(R.drawable.icon_estrella_on);
					iestrella14.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});

		TextView tinfo2 =(TextView) dialog.findViewById(R.id.tinfo2);
		params1 =  new RelativeLayout.LayoutParams(tinfo2.getLayoutParams());
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.addRule(RelativeLayout.BELOW, relestrellas1.getId());
		params1.topMargin= myHeight / 50;
		tinfo2.setLayoutParams(params1);
		tinfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (4 * myWidth / 100));
		tinfo2.setTypeface(type4);
		// The "\n" splits the label into two lines, and center gravity centres each line within
		// the TextView.
		tinfo2.setText("He trabajado con esta inmobiliaria \n y dan un buen servicio");
		tinfo2.setGravity(Gravity.CENTER);

		RelativeLayout relestrellas2 =(RelativeLayout) dialog.findViewById(R.id.relestrellas2);
		params =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, tinfo2.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		relestrellas2.setLayoutParams(params);

		ImageView iestrella20=(ImageView) dialog.findViewById(R.id.iestrella20);
		ImageView iestrella21=(ImageView) dialog.findViewById(R.id.iestrella21);
		ImageView iestrella22=(ImageView) dialog.findViewById(R.id.iestrella22);
		ImageView iestrella23=(ImageView) dialog.findViewById(R.id.iestrella23);
		ImageView iestrella24=(ImageView) dialog.findViewById(R.id.iestrella24);

		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.topMargin=myHeight / 50;
		iestrella20.setLayoutParams(params1);
		iestrella20.setImageResource(R.drawable.icon_estrella_off);
		iestrella20.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (evaluacion[2] == 0) {
					evaluacion[2] = 1;
					iestrella20.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[2] = 0;
					iestrella20.setImageResource(R.drawable.icon_estrella_off);
					iestrella21.setImageResource(R.drawable.icon_estrella_off);
					iestrella22.setImageResource(R.drawable.icon_estrella_off);
					iestrella23.setImageResource(R.drawable.icon_estrella_off);
					iestrella24.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});

		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.addRule(RelativeLayout.RIGHT_OF,iestrella20.getId());
		params1.topMargin=myHeight / 50;
		params1.leftMargin=myWidth/25;
		iestrella21.setLayoutParams(params1);
		iestrella21.setImageResource(R.drawable.icon_estrella_off);
		iestrella21.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[2] == 1) {
					evaluacion[2] = 2;
					iestrella21.setImageResource(R.drawable.icon_estrella_on);
				} else if (evaluacion[2] < 2) {
					evaluacion[2] = 2;
					iestrella20.setImageResource(R.drawable.icon_estrella_on);
					iestrella21.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[2] = 1;
					iestrella20.setImageResource(R.drawable.icon_estrella_on);
					iestrella21.setImageResource(R.drawable.icon_estrella_off);
					iestrella22.setImageResource(R.drawable.icon_estrella_off);
					iestrella23.setImageResource(R.drawable.icon_estrella_off);
					iestrella24.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});

		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.addRule(RelativeLayout.RIGHT_OF,iestrella21.getId());
		params1.topMargin=myHeight / 50;
		params1.leftMargin=myWidth/25;
		iestrella22.setLayoutParams(params1);
		iestrella22.setImageResource(R.drawable.icon_estrella_off);
		iestrella22.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[2] == 2) {
					evaluacion[2] = 3;
					iestrella22.setImageResource(R.drawable.icon_estrella_on);

				} else if (evaluacion[2] < 3) {
					evaluacion[2] = 3;
					iestrella20.setImageResource(R.drawable.icon_estrella_on);
					iestrella21.setImageResource(R.drawable.icon_estrella_on);
					iestrella22.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[2] = 2;
					iestrella20.setImageResource(R.drawable.icon_estrella_on);
					iestrella21.setImageResource(R.drawable.icon_estrella_on);
					iestrella22.setImageResource(R.drawable.icon_estrella_off);
					iestrella23.setImageResource(R.drawable.icon_estrella_off);
					iestrella24.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});

		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.addRule(RelativeLayout.RIGHT_OF,iestrella22.getId());
		params1.topMargin=myHeight / 50;
		params1.leftMargin=myWidth/25;
		iestrella23.setLayoutParams(params1);
		iestrella23.setImageResource(R.drawable.icon_estrella_off);
		iestrella23.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[2] == 3) {
					evaluacion[2] = 4;
					iestrella23.setImageResource(R.drawable.icon_estrella_on);
				} else if (evaluacion[2] < 4) {
					evaluacion[2] = 4;
					iestrella20.setImageResource(R.drawable.icon_estrella_on);
					iestrella21.setImageResource(R.drawable.icon_estrella_on);
					iestrella22.setImageResource(R.drawable.icon_estrella_on);
					iestrella23.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[2] = 3;
					iestrella20.setImageResource(R.drawable.icon_estrella_on);
					iestrella21.setImageResource(R.drawable.icon_estrella_on);
					iestrella22.setImageResource(R.drawable.icon_estrella_on);
					iestrella23.setImageResource(R.drawable.icon_estrella_off);
					iestrella24.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});

		params1 =  new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params1.addRule(RelativeLayout.RIGHT_OF,iestrella23.getId());
		params1.topMargin=myHeight / 50;
		params1.leftMargin=myWidth/25;
		iestrella24.setLayoutParams(params1);
		iestrella24.setImageResource(R.drawable.icon_estrella_off);
		iestrella24.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (evaluacion[2] == 4) {
					evaluacion[2] = 5;
					iestrella24.setImageResource(R.drawable.icon_estrella_on);
				} else if (evaluacion[2] < 5) {
					evaluacion[2] = 5;
					iestrella20.setImageResource(R.drawable.icon_estrella_on);
					iestrella21.setImageResource(R.drawable.icon_estrella_on);
					iestrella22.setImageResource(R.drawable.icon_estrella_on);
					iestrella23.setImageResource(R.drawable.icon_estrella_on);
					iestrella24.setImageResource(R.drawable.icon_estrella_on);
				} else {
					evaluacion[2] = 4;
					iestrella20.setImageResource(R.drawable.icon_estrella_on);
					iestrella21.setImageResource(R.drawable.icon_estrella_on);
					iestrella22.setImageResource(R.drawable.icon_estrella_on);
					iestrella23.setImageResource(R.drawable.icon_estrella_on);
					iestrella24.setImageResource(R.drawable.icon_estrella_off);
				}

				return false;
			}
		});

		Button bevaluard=(Button) dialog.findViewById(R.id.bevaluar);
		// Half the width and 1/14 of the height, placed below the last star row with equal top and
		// bottom margins of myHeight/30.
		params1 =  new RelativeLayout.LayoutParams(myWidth/2,myHeight/14);
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.addRule(RelativeLayout.BELOW, relestrellas2.getId());
		params1.topMargin=myHeight/30;
		params1.bottomMargin=myHeight/30;
		bevaluard.setLayoutParams(params1);
		bevaluard.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (4 * myWidth / 100));
		bevaluard.setTypeface(type4);
		bevaluard.setText("EVALUAR");

		dialog.show();

		// A Button consumes ACTION_DOWN itself, so ACTION_UP still reaches this listener even
		// though it returns false. Acting only on release keeps a press that slides off from
		// closing the dialog.
		bcerrar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Closing discards the chosen scores. Nothing is sent.
					dialog.cancel();
				}
				return false;
			}
		});

		bevaluard.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					String ep = getString(R.string.ep_rate);
					// String.replace throws NullPointerException if id_inmueble is null, so it
					// must be set before EVALUAR is released. Every "{id}" in the template is
					// replaced.
					ep = ep.replace("{id}", id_inmueble);

					// Each score is 0..5, so doubling and summing gives 0..30, and the integer
					// division maps that onto 0..10, truncating. Example: scores 3, 4, 5 give
					// (6+8+10)/3 = 8. Scores 1, 1, 0 give 4/3 = 1. With no stars chosen the total
					// sent is 0.
					int total = (evaluacion[0]*2+evaluacion[1]*2+evaluacion[2]*2)/3;

					peticionRate(ep, total);
					dialog.cancel();
				}
				return false;
			}
		});
	}
}
