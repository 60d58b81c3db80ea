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
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import ui.V_MisBusquedas;

/**
 * Sends an authenticated DELETE to urls[0] and reports the outcome to V_MisBusquedas on the UI
 * thread. One request per instance.
 */
public class PeticionSearchDelete extends AsyncTask<String, String, String>{
    private String jSONdata = null;
    private boolean error = false;
    /**
     * Remains 200 if the call throws, so the error flag is what marks a failed request.
     */
    private int error_code = HttpStatus.SC_OK;  // Error 200
    /**
     * In milliseconds, for connecting and each socket read.
     */
    static int TIMEOUT = 50000; // limitar tiempo de espera en segundo plano

    private V_MisBusquedas v_sea;
    private String mToken = null;

    public PeticionSearchDelete(HashMap<String, Object> data, V_MisBusquedas p_vsea, String p_mToken){
        //Pasamos los datos del hasmap a json
        Gson gson = new Gson();
        this.jSONdata  = gson.toJson(data);
        this.error = false;
        this.v_sea=p_vsea;
        this.mToken=p_mToken;
    }

    @Override
    protected String doInBackground(String... urls) {
        String result = "";
        //getParams
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);

        // A client per task. Only urls[0] is used, so execute needs at least one URL.
        HttpClient cliente = new DefaultHttpClient(httpParameters);

        //Preparar la petición
        // Añadir cabeceras
        HttpDelete delete = new HttpDelete(urls[0]); //La primera url de la que recibe (que recibe por parámetros)
        delete.setHeader("Accept", "application/json");  //decimos que recibimos json
        delete.setHeader("Content-type", "application/json"); //Enviamos json
        // A null token is sent as "Token null".
        delete.setHeader("Authorization", "Token " + this.mToken);//Enviamos el token para indicar que somos el usuario

        //Hacer la petición
        HttpResponse respuesta;
        try {
            respuesta = cliente.execute(delete); //Ejecuta y responde
            StatusLine estado = respuesta.getStatusLine();
            // A 404 still ends with result "ok" and error false; only error_code tells it apart. A
            // 500 hands on the body, whose "error" V_MisBusquedas shows.
            error_code = estado.getStatusCode();  //sacamos el estado, ya nos vale el statusline, lo ponemos en la variable de error.
            //Sino puede tirar un error, si borra, ponemos ok.
            result = error_code == 500 ? EntityUtils.toString(respuesta.getEntity()) : "ok";

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            this.error = true;
        } catch (IOException e) {
            e.printStackTrace();
            this.error = true;
        } finally {
            cliente.getConnectionManager().shutdown();
        }

        // "" after an exception, replaced by null in onPostExecute.
        return result;
    }//Fin en segundo plano

    @Override
    protected void onPostExecute(String result) {
        //Pasamos el resultado a la clase que nos ha llamado
        if (this.error) v_sea.respuestaSearchDelete(null, true, error_code);
        else{
            v_sea.respuestaSearchDelete(result, false, error_code);
        }

    }
}
