/*
 * Fetches an agency's property list from the web service with an authenticated GET on a background
 * thread and hands the outcome to a V_Agencia screen. The constructor captures the token and the
 * screen, and execute must receive the URL as its first argument. doInBackground records the HTTP
 * status and a failure flag in fields. AsyncTask then runs onPostExecute on the UI thread, which
 * reads those fields to call respuestaAgencia.
 */
package net;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import ui.V_Agencia;

/**
 * Petición al WS para obtener los inmuebles de una agencia
 *
 */

public class PeticionAgencia extends AsyncTask<String, String, String> {

    /**
     * Timeout in milliseconds for both connecting and waiting on the socket; it is static, so
     * changing it affects every later PeticionAgencia.
     */
    static int TIMEOUT = 50000;
    private String jSONdata = null;
    private boolean error = false;
    /**
     * Starts at 200 and is only overwritten once a status line arrives, so a connection failure
     * reports error true with code 200.
     */
    private int error_code = 200;
    private String mToken = null;

    private V_Agencia v_age = null;

    public PeticionAgencia(HashMap<String, Object> data, V_Agencia p_vage, String token) {
        jSONdata = new Gson().toJson(data);
        error = false;
        v_age = p_vage;
        mToken = token;
    }

    @Override
    protected String doInBackground(String... params) {
        String resp="";
        HttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = TIMEOUT;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = TIMEOUT;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        // params[0] is the full request URL; execute called with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        HttpGet httppostreq = new HttpGet(params[0]);
        httppostreq.setHeader("Accept", "application/json");
        httppostreq.setHeader("Content-type", "application/json");
        httppostreq.setHeader("Authorization", "Token "+mToken);
        try {
            HttpResponse httpresponse = httpclient.execute(httppostreq);
            StatusLine statusLine = httpresponse.getStatusLine();
            // A non-2xx status does not set error: for a 404 the body and 404 still reach
            // respuestaAgencia with error false.
            error_code = statusLine.getStatusCode();
            HttpEntity resEntity = httpresponse.getEntity();
            resp = EntityUtils.toString(resEntity);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            error = true;
        } catch (IOException e) {
            e.printStackTrace();
            error = true;
        } finally {
            // Runs on success and on failure, releasing the connections of the client this task
            // created for itself.
            httpclient.getConnectionManager().shutdown();
        }
        return resp;
    }

    @Override
    protected void onPostExecute(String result) {
        if (error) {
            v_age.respuestaAgencia(null, true, error_code);
        } else {
            v_age.respuestaAgencia(result, false, error_code);
        }
    }


}
