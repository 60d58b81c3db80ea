/*
 * Sends a help request to the web service as an authenticated JSON POST and reports the reply to a
 * V_Contact screen. The constructor serializes the given map to JSON with Gson up front, so later
 * changes to the map do not alter the body. doInBackground posts that body to the URL passed as
 * execute's first argument and keeps the status and a failure flag in fields. onPostExecute reads
 * those fields on the UI thread to call respuestaAyuda.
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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import ui.V_Contact;

/**
 * Petición al WS para enviar una solicitud de ayuda
 *
 */

public class PeticionAyuda extends AsyncTask<String, String, String> {

    /**
     * Connect and read timeout in milliseconds, shared by all instances because it is static.
     */
    static int TIMEOUT = 50000;
    private String jSONdata = null;
    private boolean error = false;
    /**
     * Stays 200 unless a status line is read, so failing before the response gives error true with
     * code 200.
     */
    private int error_code = 200;
    private String mToken = null;

    private V_Contact v_det = null;

    public PeticionAyuda(HashMap<String, Object> data, V_Contact p_vdet, String token) {
        jSONdata = new Gson().toJson(data);
        error = false;
        v_det = p_vdet;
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
        HttpPost httppostreq = new HttpPost(params[0]);
        httppostreq.setHeader("Accept", "application/json");
        httppostreq.setHeader("Content-type", "application/json");
        httppostreq.setHeader("Authorization", "Token "+mToken);
        try {
            // The JSON text is encoded as UTF-8 for the request body.
            StringEntity se = new StringEntity(jSONdata, HTTP.UTF_8);
            httppostreq.setEntity(se);
            HttpResponse httpresponse = httpclient.execute(httppostreq);
            StatusLine statusLine = httpresponse.getStatusLine();
            // HTTP error statuses are not failures here: for a 400 reply the body and 400 go to
            // respuestaAyuda with error false.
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
            // Shuts the per-task connection manager whether the post succeeded or threw.
            httpclient.getConnectionManager().shutdown();
        }
        return resp;
    }

    @Override
    protected void onPostExecute(String result) {
        if (error) {
            v_det.respuestaAyuda(null, true, error_code);
        } else {
            v_det.respuestaAyuda(result, false, error_code);
        }
    }


}
