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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import ui.V_Planes;

/**
 * Sends one authenticated GET to urls[0] and hands body and status to V_Planes. An AsyncTask
 * instance can run only once, so these fields hold the state of a single request.
 */
public class PeticionPlanes extends AsyncTask<String, String, String>{ //AsyncTask<Parametros recibe, progreso (no se usa), Resultado>
    private String jSONdata = null;
    private boolean error = false;
    /**
     * Overwritten only when a status line arrives. After a network exception it still reads 200,
     * so callers must test the error flag rather than this code.
     */
    private int error_code = HttpStatus.SC_OK;  // Error 200
    /**
     * In milliseconds, used both for connecting and for each socket read: up to 50 s to connect
     * and 50 s between reads.
     */
    static int TIMEOUT = 50000; // limitar tiempo de espera en segundo plano
    private V_Planes v_plan;
    private String mToken = null;

    public PeticionPlanes(HashMap<String, String> data, V_Planes p_vplan, String p_mToken){
        //Pasamos los datos del hasmap a json
        Gson gson = new Gson();
        // Serialised once here, so later changes to the map do not reach the request.
        this.jSONdata  = gson.toJson(data);
        this.error = false;
        this.v_plan=p_vplan;
        this.mToken = p_mToken;
    }

    @Override
    protected String doInBackground(String... urls) {
        String result = "";
        //getParams
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);

        // A new client is built per task. Only urls[0] is read below, so execute needs at least
        // one URL and ignores the rest.
        HttpClient cliente = new DefaultHttpClient(httpParameters);

        //Preparar la petición
        // Añadir cabeceras
        HttpGet post = new HttpGet(urls[0]); //La primera url de la que recibe (que recibe por parámetros)
        post.setHeader("Accept", "application/json");  //decimos que recibimos json
        post.setHeader("Content-type", "application/json"); //Enviamos json
        // A null token is concatenated as the text "null".
        post.setHeader("Authorization", "Token " + mToken);//Enviamos el token para indicar que somos el usuario

        //Hacer la petición
        HttpResponse respuesta;
        try {
            respuesta = cliente.execute(post); //Ejecuta y responde
            StatusLine estado = respuesta.getStatusLine();
            // Any HTTP status, 4xx and 5xx included, leaves error false; only exceptions set it.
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

        // Still "" if an exception happened first; onPostExecute then passes null instead.
        return result;
    }//Fin en segundo plano

    @Override
    protected void onPostExecute(String result) {
        //Pasamos el resultado a la clase que nos ha llamado
        if (this.error) v_plan.respuestaPlanes(null, true, error_code);
        else{
            // Runs on the UI thread after doInBackground, so the fields written in the background
            // are seen here.
            v_plan.respuestaPlanes(result, false, error_code);
        }

    }
}
