/*
 * Updates a property on the web service by sending a JSON body in an authenticated PATCH and
 * reports the reply to a V_Editar screen. The constructor serializes the field map with Gson, so
 * the body is fixed at creation. doInBackground patches the URL passed as execute's first
 * argument, storing the status and a failure flag in fields. onPostExecute reads them on the UI
 * thread and calls respuestaEditar, separate from the respuestaDetailEdit callback used to load
 * the form.
 */
package net;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import ui.V_Editar;

/**
 * Petición al WS para actualizar un inmueble
 *
 */

public class PeticionEditar extends AsyncTask<String, String, String> {

    /**
     * Millisecond timeout for both connecting and reading; static, so changing it affects every
     * instance.
     */
    static int TIMEOUT = 50000;
    private String jSONdata = null;
    private boolean error = false;
    /**
     * Default 200 is kept when no response arrives, so an I/O failure reaches the screen as error
     * true with 200.
     */
    private int error_code = 200;
    private String mToken = null;

    private V_Editar v_pub = null;

    public PeticionEditar(HashMap<String, Object> data, V_Editar p_vpub, String token) {
        jSONdata = new Gson().toJson(data);
        error = false;
        v_pub = p_vpub;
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
        HttpPatch httppostreq = new HttpPatch(params[0]);
        httppostreq.setHeader("Accept", "application/json");
        httppostreq.setHeader("Content-type", "application/json");
        httppostreq.setHeader("Authorization", "Token "+mToken);
        try {
            // Building the UTF-8 body can throw UnsupportedCharsetException, which the outer catch
            // handles before any request is sent.
            StringEntity se = new StringEntity(jSONdata, HTTP.UTF_8);
            httppostreq.setEntity(se);
            HttpResponse httpresponse = null;
            try {
                // Network and protocol failures are caught by this inner try; the outer one only
                // covers body creation.
                httpresponse = httpclient.execute(httppostreq);
                StatusLine statusLine = httpresponse.getStatusLine();
                // A 400 rejecting the update is not an error here; its body and code go to
                // respuestaEditar with error false.
                error_code = statusLine.getStatusCode();
                HttpEntity resEntity = httpresponse.getEntity();
                resp = EntityUtils.toString(resEntity);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                error = true;
            } catch (IOException e) {
                e.printStackTrace();
                error = true;
            }

        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
            error = true;
        } finally {
            // Runs after either catch level, releasing this task's connections.
            httpclient.getConnectionManager().shutdown();
        }
        return resp;
    }

    @Override
    protected void onPostExecute(String result) {
        if (error) {
            v_pub.respuestaEditar(null, true, error_code);
        } else {
            v_pub.respuestaEditar(result, false, error_code);
        }
    }


}
