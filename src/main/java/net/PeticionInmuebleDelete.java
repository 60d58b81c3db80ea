/*
 * Asks the web service to delete a property by POSTing a JSON body built from the given map,
 * authenticated with the token, and reports to a V_MisInmuebles screen. The body is serialized in
 * the constructor and the URL is execute's first argument. doInBackground keeps the status and a
 * failure flag in fields. onPostExecute then runs on the UI thread and calls
 * respuestaInmuebleDelete, passing null and true after an I/O failure.
 */
package net;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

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

import ui.V_MisInmuebles;

/**
 * Petición al WS para borrar un inmueble
 *
 */

public class PeticionInmuebleDelete extends AsyncTask<String, String, String> {

    /**
     * Connect and socket timeout in milliseconds; static, so shared by all instances.
     */
    static int TIMEOUT = 50000;
    private String jSONdata = null;
    private boolean error = false;
    /**
     * Remains 200 if no status line arrives; with error true the screen then sees 200, not a
     * server code.
     */
    private int error_code = 200;
    private String mToken = null;

    private V_MisInmuebles v_in = null;

    public PeticionInmuebleDelete(HashMap<String, Object> data, V_MisInmuebles p_vin, String token) {
        jSONdata = new Gson().toJson(data);
        error = false;
        v_in = p_vin;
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
            // The JSON produced in the constructor is sent as a UTF-8 body.
            StringEntity se = new StringEntity(jSONdata, HTTP.UTF_8);
            httppostreq.setEntity(se);
            HttpResponse httpresponse = httpclient.execute(httppostreq);
            StatusLine statusLine = httpresponse.getStatusLine();
            error_code = statusLine.getStatusCode();
            // Any other status yields "ok", so only error_code tells whether the delete succeeded.
            // A 500 hands on the body, whose "error" V_MisInmuebles shows.
            resp = error_code == 500 ? EntityUtils.toString(httpresponse.getEntity()) : "ok";

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            error = true;
        } catch (IOException e) {
            e.printStackTrace();
            error = true;
        } finally {
            // Shuts down this task's connection manager whether the delete succeeded or threw.
            httpclient.getConnectionManager().shutdown();
        }
        return resp;
    }

    @Override
    protected void onPostExecute(String result) {
        // Exceptions decide this branch; a status like 404 still takes the second branch with "ok"
        // and 404.
        if (error) {
            v_in.respuestaInmuebleDelete(null, true, error_code);
        } else {
            v_in.respuestaInmuebleDelete(result, false, error_code);
        }
    }


}
