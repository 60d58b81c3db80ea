package ui;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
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
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class V_Detail extends FragmentActivity implements GoogleMap.OnMapLoadedCallback{
    TextView ttitulo;
    private int myWidth;
    private int myHeight;

    String nombre_inmueble, id_inmueble, precio_inmueble, tipo_inmueble;

    private Dialog dialog;
    private void cargaDialogConfirmacionEvaluacion() {
        Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
        Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
        dialog = new Dialog(this, R.style.cust_dialog);
        dialog.setContentView(R.layout.dialog_confirmacion);

        ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
        // Background is four fifths of the screen width and five sixteenths of its height, with
        // integer division: 1080x1920 gives 864x600 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(((myWidth / 5) * 4),(myHeight / 4 + (myHeight / 16)));
        fondo.setLayoutParams(params);

        final TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
        // Starts from the layout params inflated from the layout, so the title keeps its size from
        // XML and only gains centring and a top margin.
        params = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = (myHeight / 12);
        ttitulo.setLayoutParams(params);
        // Text size is 4% of the screen width in raw pixels, e.g. 43 px on a 1080 px wide screen.
        ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth * 4 / 100));
        ttitulo.setTypeface(type1);
        ttitulo.setText("¡Tu evaluación se ha registrado \n con éxito!");
        ttitulo.setGravity(Gravity.CENTER);

        Button bcerrar = (Button) dialog.findViewById(R.id.bcerrar);
        params = new RelativeLayout.LayoutParams((myWidth /11),(myWidth /11));
        params.topMargin= (myHeight/120) ;
        // Places the close button near the right edge of the background: 864 - 1080/9 = 744 px
        // from the left, and the button is 1080/11 = 98 px wide.
        params.leftMargin= ((myWidth / 5) * 4) -(myWidth /9) ;
        bcerrar.setLayoutParams(params);

        final Button baceptar = (Button) dialog.findViewById(R.id.baceptar);
        params = new RelativeLayout.LayoutParams((myWidth /3), (myHeight / 12));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The accept button is anchored below the title by id, so the title must keep an id in the
        // dialog layout.
        params.addRule(RelativeLayout.BELOW , ttitulo.getId());
        params.topMargin = (myHeight / 30);
        params.bottomMargin = (myHeight / 30);
        baceptar.setLayoutParams(params);
        baceptar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth * 4 / 100));
        baceptar.setTypeface(type4);
        baceptar.setText("¡GENIAL!");

        dialog.show();


        bcerrar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Reacts only on release; returning false leaves the button's own press handling
                // intact.
                if(event.getAction() == MotionEvent.ACTION_UP ) {
                    String endpoint =  getString(R.string.ep_detail);
                    // The placeholders {tipo} and {id} are filled from the current property; both
                    // fields must be non-null by then, because String.replace throws
                    // NullPointerException on a null replacement.
                    endpoint = endpoint.replace("{tipo}" , tipo_inmueble);
                    endpoint = endpoint.replace("{id}", id_inmueble);
                    // The loading view goes up before the detail request starts, and the dialog
                    // closes afterwards.
                    createLoadingView();
                    peticionDetail(endpoint);
                    dialog.cancel();

                }
                return false;
            }
        });

        baceptar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP ) {
                    String endpoint =  getString(R.string.ep_detail);
                    endpoint = endpoint.replace("{tipo}" , tipo_inmueble);
                    endpoint = endpoint.replace("{id}", id_inmueble);
                    createLoadingView();
                    peticionDetail(endpoint);
                    dialog.cancel();
                }
                return false;
            }
        });

    }

    private void cargaDialogConfirmacionRecomendacion() {

        Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Black.ttf");
        Typeface type4 = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueMed.ttf");
        dialog = new Dialog(this, R.style.cust_dialog);
        dialog.setContentView(R.layout.dialog_confirmacion);

        ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(((myWidth / 5) * 4),(myHeight / 4 + (myHeight / 16)));
        fondo.setLayoutParams(params);

        final TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
        params = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = (myHeight / 12);
        ttitulo.setLayoutParams(params);
        ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth * 4 / 100));
        ttitulo.setTypeface(type1);
        ttitulo.setText("¡Tu recomendación se ha enviado con éxito! \n Te llegará una confirmación al email.");
        ttitulo.setGravity(Gravity.CENTER);

        Button bcerrar = (Button) dialog.findViewById(R.id.bcerrar);
        params = new RelativeLayout.LayoutParams((myWidth /11),(myWidth /11));
        params.topMargin= (myHeight /120 );
        params.leftMargin= ((myWidth / 5) * 4) -(myWidth /9) ;
        bcerrar.setLayoutParams(params);

        final Button baceptar = (Button) dialog.findViewById(R.id.baceptar);
        params = new RelativeLayout.LayoutParams((myWidth /3), (myHeight / 12));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW , ttitulo.getId());
        params.topMargin = (myHeight / 30);
        params.bottomMargin = (myHeight / 30);
        baceptar.setLayoutParams(params);
        baceptar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth * 4 / 100));
        baceptar.setTypeface(type4);
        baceptar.setText("¡GENIAL!");

        dialog.show();


        bcerrar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {

                    String endpoint =  getString(R.string.ep_detail);
                    endpoint = endpoint.replace("{tipo}" , tipo_inmueble);
                    endpoint = endpoint.replace("{id}", id_inmueble);

                    createLoadingView();
                    peticionDetail(endpoint);
                    dialog.cancel();
                }
                return false;
            }
        });

        baceptar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Here accepting only closes the dialog; only the close button reloads the detail.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    dialog.cancel();
                    }
                return false;
            }
        });

    }


    /**
     * Blocking network call, so it must run off the main thread. Returns null when the response is
     * not 200, the request fails, or the bytes are not a decodable image.
     */
    public static Bitmap downloadImage(String url) {
        Bitmap bitmap = null;
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // A sample size of 1 decodes at full resolution, without downscaling.
        bmOptions.inSampleSize = 1;
        try {
            InputStream stream = getHttpConnection(url);
            bitmap = BitmapFactory.decodeStream(stream, null, bmOptions);
            // getHttpConnection returns null when the response is not HTTP 200
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("downloadImage" + e.toString());
        }
        return bitmap;
    }


    /**
     * Returns null for any non-200 response. Errors raised inside the try, including a non-HTTP
     * URL failing the cast, are logged and also yield null. A malformed URL still throws.
     */
    public static InputStream getHttpConnection(String urlString)
            throws IOException
    {
        InputStream stream = null;
        URL url = new URL(urlString);
        URLConnection connection = url.openConnection();

        try {
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            httpConnection.setRequestMethod("GET");
            httpConnection.connect();

            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                stream = httpConnection.getInputStream();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("downloadImage" + ex.toString());
        }
        return stream;
    }


    /**
     * Takes the image URL as its only parameter. The download runs on a worker thread and the
     * share intent is built on the UI thread.
     */
    private class GetBitmapFromURLAsync extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {

            return downloadImage(params[0]);
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            ImageView ima = new ImageView(getApplicationContext());
            ima.setImageBitmap(result);
            Uri bmpUri = getLocalBitmapUri(ima);

            String url_share = "http://www.casafinder.example/app?tipo=" + tipo_inmueble + "&id=" + id_inmueble;
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // Fields are concatenated as they are; a null field shows up as the text "null".
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Mira esta " + tipo_inmueble + " que he encontrado con CasaFinder: " + nombre_inmueble + " " + precio_inmueble + " " + url_share );
            sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            // The image MIME type lets receiving apps treat EXTRA_STREAM as a picture.
            sendIntent.setType("image/*");
            startActivity(sendIntent);

        }

    }

}
