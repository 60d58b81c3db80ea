/*
 * Loads property listings for the request's categories from the web service through an
 * authenticated GET and delivers them to a V_Descubre screen. The constructor fixes the token and
 * target screen, and the URL is the first argument given to execute. doInBackground runs on a
 * worker thread and leaves the HTTP status and a failure flag in fields. onPostExecute reads them
 * on the UI thread and calls respuestaDescubre.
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

import ui.V_Descubre;

/**
 * Petición al WS para obtener los inmuebles de las categoría del request
 *
 */

public class PeticionDescubre extends AsyncTask<String, String, String> {

    /**
     * Millisecond limit used for both the connection and socket timeouts; static, so shared by
     * every instance.
     */
    static int TIMEOUT = 50000;
    private String jSONdata = null;
    private boolean error = false;
    /**
     * Keeps its initial 200 unless a status line is read, so a network exception yields error true
     * with code 200.
     */
    private int error_code = 200;
    private String mToken = null;

    private V_Descubre v_des = null;

    public PeticionDescubre(HashMap<String, String> data, V_Descubre p_vdes, String token) {
        jSONdata = new Gson().toJson(data);
        error = false;
        v_des = p_vdes;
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
        HttpGet httppostreq = new HttpGet(params[0]);
        httppostreq.setHeader("Accept", "application/json");
        httppostreq.setHeader("Content-type", "application/json");
        // The header value is the word Token, a space, then the token, for example "Token abc".
        httppostreq.setHeader("Authorization", "Token "+mToken);
        try {
            HttpResponse httpresponse = httpclient.execute(httppostreq);
            StatusLine statusLine = httpresponse.getStatusLine();
            // A server-side 500 is not treated as an error: the body and 500 reach
            // respuestaDescubre with error false.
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
            // Releases the connections in both the success and exception paths.
            httpclient.getConnectionManager().shutdown();
        }
        return resp;
    }

    @Override
    protected void onPostExecute(String result) {
        // On failure the result is replaced by null, so the screen sees null rather than an empty
        // string.
        if (error) {
            v_des.respuestaDescubre(null, true, error_code);
        } else {
            v_des.respuestaDescubre(result, false, error_code);
        }
    }


}
