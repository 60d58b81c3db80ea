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

import ui.V_MisBusquedas;

/**
 * Sends the map as a JSON PATCH body to urls[0] and reports body and status to V_MisBusquedas on
 * the UI thread. One instance, one request.
 */
public class PeticionSearchRename extends AsyncTask<String, String, String>{
    private String jSONdata = null;
    private boolean error = false;
    /**
     * Overwritten only when a response arrives. After an exception it still says 200, so check the
     * error flag.
     */
    private int error_code = HttpStatus.SC_OK;  // Error 200
    /**
     * In milliseconds, applied to connecting and to each socket read.
     */
    static int TIMEOUT = 50000; // limitar tiempo de espera en segundo plano

    private V_MisBusquedas v_sea;
    private String mToken = null;

    public PeticionSearchRename(HashMap<String, Object> data, V_MisBusquedas p_vsea, String p_mToken){
        //Pasamos los datos del hasmap a json
        Gson gson = new Gson();
        // Serialised now with Gson, so values of any type are accepted and later map edits are
        // ignored.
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

        // Built per task. Only urls[0] is read, so execute must receive at least one URL.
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
            // If this throws, execute is never reached and the outer catch sets the flag.
            StringEntity se = new StringEntity(this.jSONdata,"UTF-8"); //Creamos un string con los datos en formato json
            patch.setEntity(se);
            try {
                respuesta = cliente.execute(patch); //Ejecuta y responde
                StatusLine estado = respuesta.getStatusLine();
                // Non-2xx responses keep error false and still fill result with the body.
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
        } finally {
            cliente.getConnectionManager().shutdown();
        }

        // "" if any exception occurred; onPostExecute then hands null to the caller.
        return result;
    }//Fin en segundo plano

    @Override
    protected void onPostExecute(String result) {
        //Pasamos el resultado a la clase que nos ha llamado
        if (this.error) v_sea.respuestaSearchRename(null, true, error_code);
        else{
            v_sea.respuestaSearchRename(result, false, error_code);
        }

    }
}
