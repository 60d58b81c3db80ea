package net;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import ui.V_Profile;

/**
 * Sends the map as a JSON PATCH body to urls[0] and reports body and status to V_Profile on the UI
 * thread. One instance serves exactly one request.
 */
public class PeticionProfileEdit extends AsyncTask<String, String, String>{
    private String jSONdata = null;
    private boolean error = false;
    /**
     * Stays at 200 unless a status line arrives, so after an exception the flag, not this code,
     * marks failure.
     */
    private int error_code = HttpStatus.SC_OK;  // Error 200
    /**
     * In milliseconds, applied to connecting and to each socket read.
     */
    static int TIMEOUT = 50000; // limitar tiempo de espera en segundo plano

    private V_Profile v_sea;
    private String mToken = null;

    public PeticionProfileEdit(HashMap<String, Object> data, V_Profile p_vsea, String p_mToken){
        //Pasamos los datos del hasmap a json
        Gson gson = new Gson();
        // Values of any type are serialised once here, and later edits to the map are not sent.
        this.jSONdata  = gson.toJson(data);
        this.error = false;
        this.v_sea=p_vsea;
        this.mToken = p_mToken;
    }

    @Override
    protected String doInBackground(String... urls) {
        String result = "";
        //getParams
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);

        // Built fresh per task. The request reads only urls[0], so execute needs at least one URL.
        HttpClient cliente = new DefaultHttpClient(httpParameters);

        //Preparar la petición
        // Añadir cabeceras
        HttpPatch patch = new HttpPatch(urls[0]);
        patch.setHeader("Accept", "application/json");  //decimos que recibimos json
        patch.setHeader("Content-type", "application/json"); //Enviamos json
        patch.setHeader("Authorization", "Token " + this.mToken);//Enviamos el token para indicar que somos el usuario

        //Hacer la petición
        HttpResponse respuesta;
        try {
            // If this throws, the request is never sent and the outer catch sets the error flag.
            StringEntity se = new StringEntity(this.jSONdata,"UTF-8"); //Creamos un string con los datos en formato json
            patch.setEntity(se);
            try {
                respuesta = cliente.execute(patch); //Ejecuta y responde
                StatusLine estado = respuesta.getStatusLine();
                // Non-2xx statuses still leave error false, with the server's body in result.
                error_code = estado.getStatusCode();  //sacamos el estado, ya nos vale el statusline, lo ponemos en la variable de error.
                //Leemos el String de la respuesta
                result = EntityUtils.toString(respuesta.getEntity());

            } catch (ClientProtocolException e) {
                e.printStackTrace();
                this.error = true;
            } catch (IOException e) {
                e.printStackTrace();
                this.error = true;
            }
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
            this.error = true;
        }

        cliente.getConnectionManager().shutdown();
        // "" after any exception; onPostExecute passes null in that case.
        return result;
    }//Fin en segundo plano

    @Override
    protected void onPostExecute(String result) {
        //Pasamos el resultado a la clase que nos ha llamado
        if (this.error) v_sea.respuestaProfileEdit(null, true, error_code);
        else{
            v_sea.respuestaProfileEdit(result, false, error_code);
        }

    }
}
