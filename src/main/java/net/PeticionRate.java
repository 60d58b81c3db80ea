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
 * Posts the map as JSON to urls[0] and reports body and status to V_Detail through respuestaRate
 * on the UI thread. Each instance is executed once.
 */
public class PeticionRate extends AsyncTask<String, String, String>{ //AsyncTask<Parametros recibe, progreso (no se usa), Resultado>
    private String jSONdata = null;
    private boolean error = false;
    /**
     * Left at 200 when an exception comes before the response, so the error flag alone decides
     * failure.
     */
    private int error_code = HttpStatus.SC_OK;  // Error 200
    /**
     * In milliseconds, for connecting and for each socket read.
     */
    static int TIMEOUT = 50000; // limitar tiempo de espera en segundo plano

    private V_Detail v_det;
    private String mToken = null;

    public PeticionRate(HashMap<String, String> data, V_Detail p_vdet, String p_mToken){
        //Pasamos los datos del hasmap a json
        Gson gson = new Gson();
        // Serialised once at construction, so later map edits are not sent.
        this.jSONdata  = gson.toJson(data);
        this.error = false;
        this.v_det=p_vdet;
        this.mToken= p_mToken;
    }

    @Override
    protected String doInBackground(String... urls) {
        String result = "";
        //getParams
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);

        // Only urls[0] is read below; execute must be given at least one URL.
        HttpClient cliente = new DefaultHttpClient(httpParameters);



        //Preparar la petición
        // Añadir cabeceras
        HttpPost post = new HttpPost(urls[0]); //La primera url de la que recibe (que recibe por parámetros)
        post.setHeader("Accept", "application/json");  //decimos que recibimos json
        post.setHeader("Content-type", "application/json"); //Enviamos json

        // A null token goes out as "Token null".
        post.setHeader("Authorization", "Token " + mToken);
        //Hacer la petición
        HttpResponse respuesta;
        try {
            // An encoding failure lands in the IOException catch, since
            // UnsupportedEncodingException is an IOException, and nothing is sent.
            StringEntity se = new StringEntity(this.jSONdata,"UTF-8"); //Creamos un string con los datos en formato json
            post.setEntity(se);
            respuesta = cliente.execute(post); //Ejecuta y responde

            StatusLine estado = respuesta.getStatusLine();
            // Any status, success or not, leaves error false.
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
        if (this.error) v_det.respuestaRate(null, true, error_code);
        else{
            v_det.respuestaRate(result, false, error_code);
        }

    }
}
