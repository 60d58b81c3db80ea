/*
 * Posts the map, serialized to JSON, to the URL passed to execute and reports the outcome to a
 * V_Editar screen. doInBackground runs off the UI thread and records the HTTP status and any
 * transport failure in instance fields. onPostExecute then reads those fields on the UI thread and
 * calls respuestaInmuebleDeleteEdit. Because an AsyncTask runs only once, each request needs a
 * fresh instance.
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

import ui.V_Editar;

public class PeticionInmuebleDeleteEdit extends AsyncTask<String, String, String>
{
    /**
     * Milliseconds, applied to both the connect timeout and the read timeout, so each phase may
     * wait up to 50 seconds.
     */
    static int TIMEOUT = 50000;
    private String jSONdata = null;
    private boolean error = false;
    /**
     * Stays 200 if the request fails before a status line arrives.
     */
    private int error_code=200;
    private String mToken = null;
    private V_Editar v_in = null;

    public PeticionInmuebleDeleteEdit(HashMap<String, Object> data, V_Editar p_vin, String token)
    {
        // The body is fixed here as a string, so later changes to data do not reach the request.
        jSONdata = new Gson().toJson(data);
        error = false;
        v_in = p_vin;
        mToken = token;
    }

    @Override
    protected String doInBackground(String... agrs)
    {
        String ret = "";
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
        HttpClient client = new DefaultHttpClient(httpParameters);
        HttpPost delete = new HttpPost(agrs[0]);
        delete.setHeader("Accept", "application/json");
        delete.setHeader("Content-type", "application/json");
        // A null token still concatenates, so the header becomes "Token null".
        delete.setHeader("Authorization", "Token " + mToken);

        try
        {
            StringEntity se = new StringEntity(jSONdata, "UTF-8");
            delete.setEntity(se);
            HttpResponse response = client.execute(delete);
            StatusLine statusLine = response.getStatusLine();
            error_code = statusLine.getStatusCode();
            // Draining the entity lets the connection be released; its text is never read.
            if (response.getEntity() != null)
            {
                response.getEntity().consumeContent();
            }
            // Set for any received status, even 4xx or 5xx, so the callee must check error_code.
            ret = "ok";
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
            error = true;

        }
        catch (IOException e)
        {
            e.printStackTrace();
            error = true;
        }
        finally
        {
            // Runs on every path, so this task's own client is freed even after an exception.
            client.getConnectionManager().shutdown();
        }
        return ret;

    }

    @Override
    protected void onPostExecute(String result)
    {
        if(error)
        {
            // A transport failure passes null rather than the empty ret.
            v_in.respuestaInmuebleDeleteEdit(null, true, error_code);
        }
        else
        {
            v_in.respuestaInmuebleDeleteEdit(result, false, error_code);
        }
    }
}
