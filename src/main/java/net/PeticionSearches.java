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

import ui.V_MisBusquedas;

//extiende y contiene Atributos para realizar la petición
public class PeticionSearches extends AsyncTask<String, String, String>{//Parametros recibe, progreso (no se usa), Resultado>
    /**
     * Sends one authenticated GET to urls[0] and passes body and status to V_MisBusquedas on the
     * UI thread. Each instance can run only once.
     */
    private String jSONdata = null;
    private boolean error = false;
    /**
     * Not updated when an exception precedes the response, so it can be 200 while error is true.
     */
    private int error_code = HttpStatus.SC_OK;  // Error 200
    /**
     * In milliseconds, used for connecting and for each socket read, each waiting up to 50 s.
     */
    static int TIMEOUT = 50000; // limitar tiempo de espera en segundo plano


    private V_MisBusquedas v_fav;
    private String mToken = null;

    public PeticionSearches(HashMap<String, String> data, V_MisBusquedas p_vfav, String p_mToken){
        //Pasamos los datos del hasmap a json
        Gson gson = new Gson();
        // Serialised once here; later map changes are not reflected.
        this.jSONdata  = gson.toJson(data);
        this.error = false;
        this.v_fav=p_vfav;
        this.mToken= p_mToken;
    }

    @Override
    protected String doInBackground(String... urls) {
        String result = "";
        //getParams
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);

        // New client per task. Only urls[0] is requested, so execute needs at least one URL.
        HttpClient cliente = new DefaultHttpClient(httpParameters);

        //Preparar la petición
        // Añadir cabeceras
        HttpGet post = new HttpGet(urls[0]); //La primera url de la que recibe (que recibe por parámetros)
        post.setHeader("Accept", "application/json");  //decimos que recibimos json
        post.setHeader("Content-type", "application/json"); //Enviamos json
        // A null token becomes the text "Token null".
        post.setHeader("Authorization", "Token " + mToken);//Enviamos el token para indicar que somos el usuario

        //Hacer la petición
        HttpResponse respuesta;
        try {
            respuesta = cliente.execute(post); //Ejecuta y responde
            StatusLine estado = respuesta.getStatusLine();
            // Any status leaves error false, so a 401 or 500 arrives as a normal result with this
            // code.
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

        // Holds "" after an exception; onPostExecute replaces it with null.
        return result; //Devolvemos los datos a onpostExecute
    }//Fin en segundo plano

    @Override
    protected void onPostExecute(String result) {
        //Pasamos el resultado a la clase que nos ha llamado
        if (this.error) v_fav.respuestaSearches(null, true, error_code);
        else{
            // Runs on the UI thread once the background work finishes, so the fields set there are
            // visible.
            v_fav.respuestaSearches(result, false, error_code);
        }
    }
}
