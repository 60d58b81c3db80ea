package ui;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import es.solbemex.and.R;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Property detail screen. Rows are built in code, and every size is a fraction of myWidth and
 * myHeight, so both must be set before any insert method runs.
 */
public class V_Detail extends FragmentActivity implements GoogleMap.OnMapLoadedCallback {
	
	String id_agencia;
	private int myWidth;
	private int myHeight;
	String tipo_inmueble;
	String url_imagen;
	String precio_inmueble;
	String nombre_inmueble;
	String telefono;
	String email;
	String nombre_agencia;
	
	LinearLayout innerLayCarrusel;
	LinearLayout innerLayInteresen;
	LinearLayout innerLayDescubre;
	
	TextView ttipo; TextView tprecio; TextView treferencia; TextView treferencia2; TextView tcontacto; TextView tdescripcion; TextView tdesc2; TextView tcamara;
	TextView tbano; TextView thabita; TextView tmetros; ImageView ibano; ImageView ihabita; ImageView imetros; TextView tleermas;
	
	ArrayList<String> fotos;
	
	public void insertaImasCarrusel(String ima_url){
		LinearLayout lLayour = new LinearLayout(getApplicationContext());
		// Each slide is full width and a third of the height, e.g. 1080x1920 gives 1080x640.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth,myHeight/3);
		lLayour.setLayoutParams(params);							 				
		
		RelativeLayout rLayour = new RelativeLayout(getApplicationContext());											
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(myWidth,myHeight/3);
		rLayour.setLayoutParams(params1);
		
		ImageView ima = new ImageView(getApplicationContext());
		ima.setScaleType(ImageView.ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(myWidth,myHeight/3);
		ima.setLayoutParams(params2);			
		// An empty URL means no photo: the local drawable is used and Picasso is not called. A
		// null URL throws here.
		if (ima_url.equals("")) {
			ima.setBackgroundResource(R.drawable.ejemplo_piso);
		} else {
			//Cargamos la foto del inmueble
			 Picasso.with(this).load(ima_url).resize(myWidth,myHeight/3).centerCrop().placeholder(R.drawable.place_carga).into(ima);
		}
				
		rLayour.addView(ima);
		
		lLayour.addView(rLayour);
		
		innerLayCarrusel.addView(lLayour);
	}
	
	public void insertaElemInteresen(final String precio, String tipo, String descripcion, final boolean is_fav, final String url_ima, final String tipo_inmueble, final String id){
		Typeface type3 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-Light.ttf");
		Typeface type6 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueBd.ttf");
		Typeface type7 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
		
		LinearLayout lespacio = new LinearLayout(getApplicationContext());
		// The spacer is myWidth/30 wide (36 px at 1080). Its height is myHeight/3+myHeight/30,
		// i.e. 640+64 = 704 at 1920.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth/30,myHeight/3+myHeight/30);
		lespacio.setLayoutParams(params);		
		lespacio.setBackgroundColor(Color.WHITE);
		
		innerLayInteresen.addView(lespacio);
		
		LinearLayout lLayour = new LinearLayout(getApplicationContext());
		// Each integer division truncates before combining: 2*(1080/3)-1080/15 = 720-72 = 648 px.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((2*(myWidth/3))-(myWidth/15),myHeight/3+myHeight/30);
		lLayour.setLayoutParams(params1);
		
		RelativeLayout rLayour = new RelativeLayout(getApplicationContext());											
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((2*(myWidth/3))-(myWidth/15),myHeight/3+myHeight/30);
		rLayour.setLayoutParams(params2);
		
		ImageView ima = new ImageView(getApplicationContext());
		// Returning true for every event, ACTION_DOWN included, is what keeps the following
		// ACTION_UP coming to this view. Navigation happens only on release.
		ima.setOnTouchListener(new OnTouchListener() {				
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
	    		if (action == MotionEvent.ACTION_UP) {
	    			goInmueble(tipo_inmueble,id,is_fav);
	    		}	
				return true;
			}
		});
		ima.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The photo leaves myHeight/11 below it for the text, e.g. 640-174 = 466 px at 1920.
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams((2*(myWidth/3))-(myWidth/15),(myHeight/3)-(myHeight/11));
		ima.setLayoutParams(params3);			
		if (url_ima.equals("")) {
			ima.setImageResource(R.drawable.ejemplo_piso);
		} else {
           Picasso.with(this).load(url_ima).placeholder(R.drawable.place_carga).into(ima);
		}
		rLayour.addView(ima);
		
		ImageView iwater = new ImageView(getApplicationContext());
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams((2*(myWidth/3))-(myWidth/15),(myHeight/3)-(myHeight/11));
		iwater.setLayoutParams(params4);
		iwater.setImageResource(R.drawable.watermark);
		// The watermark covers the photo because it has the same size and is added to the
		// RelativeLayout after it, which draws children in insertion order.
		iwater.bringToFront();
		rLayour.addView(iwater);
		
		TextView tdet = new TextView(getApplicationContext());
		tdet.setText(""+precio+"€ ");
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// At 1920 this gives 480-22+24 = 482 px from the card top.
		params5.topMargin = (myHeight/4)-(myHeight/85)+(myHeight/80);
		tdet.setLayoutParams(params5);
		tdet.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/100);
		tdet.setTypeface(type6);
		tdet.setTextColor(Color.BLACK);
		rLayour.addView(tdet);
		
		// The price paint is sized to the label's pixel size so the measured width matches what is
		// drawn. The type label is then placed exactly after the price, e.g. after "250000€ ".
		Paint textPaint = tdet.getPaint();
		textPaint.setTextSize(tdet.getTextSize()); 
		
		TextView tdet1 = new TextView(getApplicationContext());
		tdet1.setText(tipo);
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The smaller type label (5/110 against 5/100 of width) sits myHeight/210 lower, 9 px at
		// 1920.
		params6.topMargin = ((myHeight/4)-(myHeight/85))+(myHeight/80)+(myHeight/210);
		params6.leftMargin = (int) textPaint.measureText(tdet.getText().toString());
		tdet1.setLayoutParams(params6);
		tdet1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*5)/110);
		tdet1.setTypeface(type7);
		tdet1.setTextColor(Color.BLACK);
		rLayour.addView(tdet1);
		
		
		TextView tdet2 = new TextView(getApplicationContext());
		tdet2.setText(descripcion);
		RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams((2*(myWidth/3))-(myWidth/15),RelativeLayout.LayoutParams.WRAP_CONTENT);
		params7.topMargin = (myHeight/4)+(myHeight/35)+(myHeight/80);
		tdet2.setLayoutParams(params7);
		tdet2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*4)/100);
		tdet2.setTypeface(type3);
		// Two fixed lines keep every card the same height whatever the description length.
		tdet2.setLines(2);
		tdet2.setTextColor(Color.BLACK);
		rLayour.addView(tdet2);
			
		lLayour.addView(rLayour);
	
		innerLayInteresen.addView(lLayour);
	}
	
	public void insertaElemDescubre(String nombre, String descripcion, String url_ima, int tipo_plan, final String id){
		Typeface type5 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueBd.ttf");
		Typeface type2 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
		
		LinearLayout lespacio = new LinearLayout(getApplicationContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth/30,(myHeight/3)-(myHeight/15));
		lespacio.setLayoutParams(params);		
		lespacio.setBackgroundColor(Color.WHITE);
		
		innerLayDescubre.addView(lespacio);
		
		LinearLayout lLayour = new LinearLayout(getApplicationContext());
		// A card is 1080/4+1080/30 = 270+36 = 306 px wide and 640-128 = 512 px high at 1080x1920.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((myWidth/4)+(myWidth/30),(myHeight/3)-(myHeight/15));
		lLayour.setLayoutParams(params1);
		
		RelativeLayout rLayour = new RelativeLayout(getApplicationContext());											
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((myWidth/4)+(myWidth/30),(myHeight/3)-(myHeight/15));
		rLayour.setLayoutParams(params2);
		
		ImageView ima = new ImageView(getApplicationContext());
		ima.setOnTouchListener(new OnTouchListener() {				
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
	    		if (action == MotionEvent.ACTION_UP) {
	    			goLugar(id);
	    			
	    		}	
				return true;
			}
		});		
		ima.setScaleType(ImageView.ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams((myWidth/4)+(myWidth/30),((myHeight/3)-(myHeight/15))-(myHeight/11));
		ima.setLayoutParams(params3);			
		ima.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (url_ima.equals("")) {
			ima.setImageResource(R.drawable.ejemplo_piso);
		} else {
           Picasso.with(this).load(url_ima).placeholder(R.drawable.place_carga).into(ima);
		}
		rLayour.addView(ima);
		
		ImageView itipo = new ImageView(getApplicationContext());
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(myWidth/15,myWidth/15);
		params4.topMargin = ((myHeight/5)+(myHeight/130))-(myHeight/105);
		itipo.setLayoutParams(params4);
		// tipo_plan 0 to 4 picks an icon. Any other value still adds the icon view, but with no
		// background.
		if (tipo_plan==0) {
			itipo.setBackgroundResource(R.drawable.icon_restaurante_off);
		} else if (tipo_plan==1) {
			itipo.setBackgroundResource(R.drawable.icon_club_off);
		} else if (tipo_plan==2) {
			itipo.setBackgroundResource(R.drawable.icon_cultura_off);
		} else if (tipo_plan==3) {
			itipo.setBackgroundResource(R.drawable.icon_shop_off);
		} else if (tipo_plan==4) {
			itipo.setBackgroundResource(R.drawable.icon_gym_off);
		}
		rLayour.addView(itipo);
		
		TextView tdet = new TextView(getApplicationContext());
		tdet.setText(nombre);
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams((myWidth/3),RelativeLayout.LayoutParams.WRAP_CONTENT);
		params5.topMargin = ((myHeight/5)+(myHeight/130))-(myHeight/105);
		// The left margin equals the icon's side (myWidth/15), so the text starts just right of
		// the icon.
		params5.leftMargin = myWidth/15;
		tdet.setLayoutParams(params5);
		tdet.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*3)/100);
		tdet.setTypeface(type5);
		tdet.setTextColor(Color.BLACK);
		tdet.setLines(1);
		rLayour.addView(tdet);
		
		TextView tdet2 = new TextView(getApplicationContext());
		tdet2.setText(descripcion);
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams((myWidth/3),RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The description sits roughly myHeight/65 below the name, 29 px at 1920 before the small
		// correction.
		params6.topMargin = ((myHeight/5)+(myHeight/130))+(myHeight/65)-(myHeight/200);
		params6.leftMargin = myWidth/15;
		tdet2.setLayoutParams(params6);
		tdet2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth*3)/110);
		tdet2.setTypeface(type2);
		tdet2.setTextColor(Color.BLACK);
		tdet2.setLines(1);
		rLayour.addView(tdet2);
			
		lLayour.addView(rLayour);
	
		innerLayDescubre.addView(lLayour);
	}
	
	//Metodo que actualiza los elementos en detalle de cualquier inmueble
		public void actualizaDetalle(JsonObject detalle) {
			//Actualizamos las fotos
			recargaFotos(detalle);
			//Recargamos detalle
			recargaDetalleInmueble(detalle);
			//Recargamos contacto
			recargaContacto(detalle);
			//Recargamos caracteristicas
			recargaCaracteristicas(detalle);			
			//Recargamos certificado
			recargaCertificado(detalle);
			//Recargamos ubicacion
			recargaUbicacion(detalle);
			//Recargamos estadisticas
			recargaEstadisticas(detalle);
			//Recargamos evaluacion
			recargaEvaluacion(detalle);
			//Recargamos te invita ver tambien
			recargaQuizas(detalle);
			//Recargamos descubre la zona
			recargaDescubre(detalle);
		}
		
		
		//Metodo para actualizar el carrusel de imagenes
		public void recargaFotos(JsonObject detalle) {
			fotos = new ArrayList<String>();
			JsonArray arr_photos = detalle.getAsJsonArray("photos");	
			for (int i=0;i<arr_photos.size();i++) {						
				// Only spaces are escaped to %20; other URL characters pass through unchanged.
				// Every photo object must carry a "url" string.
				fotos.add((arr_photos.get(i).getAsJsonObject().get("url").getAsString()).replace(" ", "%20"));
			}
			//Guardamos la primera foto como imagen principal
			if (fotos.size()>0) {
				url_imagen = fotos.get(0);
			} else {
				url_imagen = "";
			}
			//Vaciamos el carrusel
			innerLayCarrusel.removeAllViews();
			//Recuperamos las imagenes y las cargamos en el carrusel
			for (int i=0;i<fotos.size();i++) {						
				insertaImasCarrusel(fotos.get(i));
			}
			tcamara.setText(""+fotos.size());
			// With no photos the carousel still gets one slot. The empty URL makes
			// insertaImasCarrusel show the local example image.
			if (fotos.size()==0) {
				insertaImasCarrusel("");
				tcamara.setText("0");
			}
		}

		//Metodo para actualizar el detalle de inmueble
		public void recargaDetalleInmueble(JsonObject detalle) {
			String price = "0";
			// A JSON null serializes to the text "null", which is what this compares. The key
			// itself must be present, because get returns null for an absent key and toString
			// would then throw.
			if (!detalle.get("price").toString().equals("null")) {
				// Only a trailing ".0" is stripped (250000.0 becomes 250000). Integer.valueOf
				// accepts only whole numbers within int range, so any other decimal price throws
				// NumberFormatException.
				price = detalle.get("price").getAsString().replace(".0","");
			}
			int iprice = Integer.valueOf(price);
			// Grouping follows the device locale, e.g. 250000 shows as "250.000" or "250,000".
			NumberFormat nf = NumberFormat.getIntegerInstance();
			String sprice = nf.format(iprice);
			String tipo_oferta = detalle.get("tipo_oferta").getAsString();
			String name = "Sin nombre";
			if (!detalle.get("name").toString().equals("null")) {
				name = detalle.get("name").getAsString();
			}
			String desc = "Sin descripción";
			if (!detalle.get("description").toString().equals("null")) {
				desc = detalle.get("description").getAsString();
			}
			String soferta = "en alquiler";
			// tipo_oferta "true" means sale; any other value is shown as rental.
			if (tipo_oferta.equals("true")) {
				soferta = "en venta";				
			}
			nombre_inmueble = name;
			precio_inmueble = sprice+" € "+soferta;
			tprecio.setText(sprice+"€ ");
			ttipo.setText(soferta);
			tdescripcion.setText(name);
			tdesc2.setText(desc);
			// Posting defers the check until after layout. Before layout getLineCount has no
			// wrapped lines to count, so the "leer más" link would never be decided correctly.
			tdesc2.post(new Runnable() {
		        @Override
		        public void run() {
		           if (tdesc2.getLineCount() > 4) {
		        	   tleermas.setVisibility(View.VISIBLE);
		           } else {
		        	   tleermas.setVisibility(View.GONE);
		           }
		        }
		    });
		}
		
		//Metodo para actualizar el contacto
		public void recargaContacto(JsonObject detalle) {			
			// These defaults stay when neither the agency nor the user supplies a phone or email.
			boolean esAgencia = false; String tlf = "666666666"; String mail = "none@placeholder.example";
			String name = "Sin nombre";
			// An agency takes precedence over the user. id_agencia and nombre_agencia are assigned
			// only in this branch, so for a user listing they keep whatever they held before.
			if (!detalle.get("agencia").toString().equals("null")) {
				nombre_agencia = detalle.get("agencia").getAsJsonObject().get("name").getAsString();
				id_agencia = detalle.get("agencia").getAsJsonObject().get("id").getAsString();
				esAgencia = true;
				name = detalle.get("agencia").getAsJsonObject().get("name").getAsString();
				if (!detalle.get("agencia").getAsJsonObject().get("company_phone").isJsonNull() && !detalle.get("agencia").getAsJsonObject().get("company_phone").toString().equals("null")) {
					tlf = detalle.get("agencia").getAsJsonObject().get("company_phone").getAsString();
				}
				if (!detalle.get("agencia").getAsJsonObject().get("email_company").isJsonNull() && !detalle.get("agencia").getAsJsonObject().get("email_company").toString().equals("null")) {
					mail = detalle.get("agencia").getAsJsonObject().get("email_company").getAsString();
				}				
			} else {
				// When agencia is null, user must be a JSON object. getAsJsonObject throws on a
				// JSON null instead of returning null.
				if (detalle.get("user").getAsJsonObject()!=null) {
					//Recogemos el usuario
					String nombre = "nombre";
					if (!detalle.get("user").getAsJsonObject().get("name").toString().equals("null")) {						
						nombre = detalle.get("user").getAsJsonObject().get("name").getAsString();
					}
					String apellido = "";
					if (!detalle.get("user").getAsJsonObject().get("surname").toString().equals("null")) {
						apellido = detalle.get("user").getAsJsonObject().get("surname").getAsString();
					}
					// Without a surname the name keeps a trailing space, e.g. "Ana ".
					name = nombre+" "+apellido;
					if (!detalle.get("user").getAsJsonObject().get("phone_number").toString().equals("null")) {
						tlf = detalle.get("user").getAsJsonObject().get("phone_number").getAsString();
					}
					if (!detalle.get("user").getAsJsonObject().get("email").toString().equals("null")) {
						mail = detalle.get("user").getAsJsonObject().get("email").getAsString();
						
					}
				}
			}
			String referencia = "";
			if (!detalle.get("id").toString().equals("null")) {
				referencia = detalle.get("id").getAsString();
			}
			treferencia.setText("Ref: AH-"+referencia);
			// This branch only ever hides the second reference line.
			if (!esAgencia) {
				treferencia2.setVisibility(View.GONE);
			} 						
			//Actualizamos la variable global
			telefono = tlf; email = mail;
			tcontacto.setText(name);
		}
		
		//Metodo para actualizar las caracteristicas del inmueble
		public void recargaCaracteristicas(JsonObject detalle) {
			//Formateamos el numero de baños
			String n_bathrooms = "0";
			// Bathrooms are read only for types other than garaje, edificio and terreno; for those
			// the count stays "0".
			if (!tipo_inmueble.equals("garaje") && !tipo_inmueble.equals("edificio") && !tipo_inmueble.equals("terreno")) { //En garaje edificio o terreno no se vende por baños
				if (!detalle.get("n_bathrooms").toString().equals("null")) {
						n_bathrooms = detalle.get("n_bathrooms").getAsString();
				}
				
			}
			//Formateamos el numero de habitaciones
			String n_rooms = "0";
			if (tipo_inmueble.equals("vivienda")) { //En vivienda si se oferta por habitaciones
				if (!detalle.get("n_rooms").toString().equals("null")) {
					n_rooms = detalle.get("n_rooms").getAsString();
				}
			}
			//Formateamos la superficie
			String built_area = "0";
			if (!tipo_inmueble.equals("garaje")) { //En garaje no hay superficie construida
				if (!detalle.get("built_area").toString().equals("null")) {
					built_area = detalle.get("built_area").getAsString();
				}
			}
			//Actualizamos los baños
			if (tipo_inmueble.equals("garaje") || tipo_inmueble.equals("edificio") || tipo_inmueble.equals("terreno")) { //En garaje, edificio y terreno no hay baños
				// INVISIBLE, not GONE, keeps each icon's space, so the other counters in the row
				// stay in place. The text is still set, e.g. "x0".
				tbano.setVisibility(View.INVISIBLE); ibano.setVisibility(View.INVISIBLE);
			} else {
				tbano.setVisibility(View.VISIBLE); ibano.setVisibility(View.VISIBLE);
			}
			tbano.setText("x"+n_bathrooms);
			//Actualizamos las habitaciones
			if (tipo_inmueble.equals("vivienda")) { //Solo en vivienda hay habitaciones
				thabita.setVisibility(View.VISIBLE); ihabita.setVisibility(View.VISIBLE);
			} else {
				thabita.setVisibility(View.INVISIBLE); ihabita.setVisibility(View.INVISIBLE);
			}
			thabita.setText("x"+n_rooms);
			//Actualizamos la superficie
			if (!tipo_inmueble.equals("garaje")) { //En garajes no hay metros y poor ende debemos ocultar los icon y text
				tmetros.setVisibility(View.VISIBLE); imetros.setVisibility(View.VISIBLE);
			} else {
				tmetros.setVisibility(View.INVISIBLE); imetros.setVisibility(View.INVISIBLE);
			}
			tmetros.setText(built_area+" m");
			
			boolean enVenta = false;
			// This compares the raw JSON text, so it matches only a JSON boolean true. A JSON
			// string "true" serializes with quotes and counts as rental here, though line 310's
			// getAsString would treat it as sale.
			if ((detalle.get("tipo_oferta").toString()).equals("true")) {
				enVenta = true;
			}
			
			// Types not listed here get only the common counters, with no type-specific section.
			if (tipo_inmueble.equals("vivienda") && enVenta) {
				recargaCaracteristicasViviendaVenta(detalle);
			} else if (tipo_inmueble.equals("vivienda") && !enVenta) {
				recargaCaracteristicasViviendaAlquiler(detalle);
			}else if (tipo_inmueble.equals("nave")) {
				recargaCaracteristicasNave(detalle);
			} else if (tipo_inmueble.equals("oficina")) {
				recargaCaracteristicasOficina(detalle);
			} else if (tipo_inmueble.equals("garaje")) {
				recargaCaracteristicasGaraje(detalle);
			} else if (tipo_inmueble.equals("edificio")) {
				recargaCaracteristicasEdificio(detalle);
			} else if (tipo_inmueble.equals("terreno")) {
				recargaCaracteristicasTerreno(detalle);
			}
			
		}

}
