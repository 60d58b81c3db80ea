/*
 * Loads the full list of places with an authenticated GET on a background thread and passes the
 * outcome to a V_Home screen. The constructor captures the token and screen, and the URL is
 * execute's first argument. doInBackground leaves the HTTP status and a failure flag in fields.
 * onPostExecute reads them on the UI thread and calls respuestaHome with null on failure or the
 * raw JSON text on success.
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

import ui.V_Home;

/**
 * Petición al WS para obtener todos los lugares
 *
 */

public class PeticionHome extends AsyncTask<String, String, String> {

    /**
     * Milliseconds for the connect and read timeouts; static, so every instance uses the same
     * value.
     */
    static int TIMEOUT = 50000;
    private String jSONdata = null;
    private boolean error = false;
    /**
     * Only set when a status line arrives; otherwise a failed request reports code 200 with error
     * true.
     */
    private int error_code = 200;
    private String mToken = null;

    private V_Home v_hom = null;

    public PeticionHome(HashMap<String, String> data, V_Home p_vhom, String token) {
        jSONdata = new Gson().toJson(data);
        error = false;
        v_hom = p_vhom;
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
        httppostreq.setHeader("Authorization", "Token "+mToken);
        try {
            HttpResponse httpresponse = httpclient.execute(httppostreq);
            StatusLine statusLine = httpresponse.getStatusLine();
            // Even a 500 here leaves error false, so the screen must check the code as well as the
            // flag.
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
            // Releases the client's connections after success or failure.
            httpclient.getConnectionManager().shutdown();
        }
        return resp;
    }

    @Override
    protected void onPostExecute(String result) {
        if (error) {
            v_hom.respuestaHome(null, true, error_code);
        } else {
            v_hom.respuestaHome(result, false, error_code);
        }
    }


}
