package net;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import ui.V_Detail;

/**
 * Posts the map as JSON to urls[0] and returns body and status to V_Detail through respuestaReport
 * on the UI thread. Each instance runs a single time.
 */
public class PeticionReport extends AsyncTask<String, String, String>{ //AsyncTask<Parametros recibe, progreso (no se usa), Resultado>
    private String jSONdata = null;
    private boolean error = false;
    /**
     * Kept at 200 when an exception prevents a response, so the error flag, not this value,
     * signals failure.
     */
    private int error_code = HttpStatus.SC_OK;  // Error 200
    /**
     * In milliseconds, used for connecting and for every socket read.
     */
    static int TIMEOUT = 50000; // limitar tiempo de espera en segundo plano
    private V_Detail v_det;
    private String mToken = null;

    public PeticionReport(HashMap<String, String> data, V_Detail p_vdet, String p_mToken){
        //Pasamos los datos del hasmap a json
        Gson gson = new Gson();
        // Converted once, so entries added to the map later are not posted.
        this.jSONdata  = gson.toJson(data);
        this.error = false;
        this.v_det=p_vdet;
        this.mToken= p_mToken;
    }//Fin constructor

    @Override
    protected String doInBackground(String... urls) {
        String result = "";
        //getParams
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);

        // Built per task. The request takes only urls[0]; calling execute with no URL fails here.
        HttpClient cliente = new DefaultHttpClient(httpParameters);


        //Preparar la petición
        // Añadir cabeceras
        HttpPost post = new HttpPost(urls[0]); //La primera url de la que recibe (que recibe por parámetros)
        post.setHeader("Accept", "application/json");  //decimos que recibimos json
        post.setHeader("Content-type", "application/json"); //Enviamos json

        // A null token yields the header "Token null".
        post.setHeader("Authorization", "Token " + mToken);
        //Hacer la petición
        HttpResponse respuesta;
        try {
            // An encoding failure falls into the IOException catch, as
            // UnsupportedEncodingException extends it, and no post is made.
            StringEntity se = new StringEntity(this.jSONdata,"UTF-8"); //Creamos un string con los datos en formato json
            post.setEntity(se);

            respuesta = cliente.execute(post); //Ejecuta y responde


            StatusLine estado = respuesta.getStatusLine();
            // Error statuses do not set the error flag; callers must check this code.
            error_code = estado.getStatusCode();  //sacamos el estado, ya nos vale el statusline, lo ponemos en la variable de error.
            //Leemos el String de la respuesta
            result = EntityUtils.toString(respuesta.getEntity());

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            this.error = true;
        } catch (IOException e) {
            e.printStackTrace();
            this.error = true;
        } finally {
            cliente.getConnectionManager().shutdown();
        }

        return result;
    }//Fin en segundo plano

    @Override
    protected void onPostExecute(String result) {
        //Pasamos el resultado a la clase que nos ha llamado
        if (this.error) v_det.respuestaReport(null, true, error_code);
        else{
            v_det.respuestaReport(result, false, error_code);
        }

    }
}
