/*
 * Loads a property's current details for editing with an authenticated GET and hands them to a
 * V_Editar screen. The constructor records the token and screen, and the URL must be execute's
 * first argument. doInBackground runs off the UI thread, saving the status and a failure flag in
 * fields. onPostExecute then reads those on the UI thread and calls respuestaDetailEdit, which is
 * distinct from the respuestaEditar callback PeticionEditar uses on the same screen.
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

import ui.V_Editar;

/**
 * Petición al WS para obtener los detalles de un inmueble para poder editar
 *
 */

public class PeticionDetailEdit extends AsyncTask<String, String, String> {

    /**
     * Connect and socket timeout, in milliseconds; static, so shared by all instances.
     */
    static int TIMEOUT = 50000;
    private String jSONdata = null;
    private boolean error = false;
    /**
     * Only replaced once a status line arrives; a failure before that reports 200 alongside error
     * true.
     */
    private int error_code = 200;
    private String mToken = null;

    private V_Editar v_det = null;

    public PeticionDetailEdit(HashMap<String, String> data, V_Editar p_vdet, String token) {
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
        HttpGet httppostreq = new HttpGet(params[0]);
        httppostreq.setHeader("Accept", "application/json");
        httppostreq.setHeader("Content-type", "application/json");
        httppostreq.setHeader("Authorization", "Token "+mToken);
        try {
            HttpResponse httpresponse = httpclient.execute(httppostreq);
            StatusLine statusLine = httpresponse.getStatusLine();
            // Statuses like 403 are recorded and passed on with the body; they do not set error.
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
            // Shuts down the client in every path so its connections are released.
            httpclient.getConnectionManager().shutdown();
        }
        return resp;
    }

    @Override
    protected void onPostExecute(String result) {
        if (error) {
            v_det.respuestaDetailEdit(null, true, error_code);
        } else {
            v_det.respuestaDetailEdit(result, false, error_code);
        }
    }


}
