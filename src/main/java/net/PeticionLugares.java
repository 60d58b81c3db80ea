/*
 * Retrieves data from the URL passed to execute with a token-authenticated GET and passes the raw
 * response text to a V_Lugares screen. doInBackground, on a worker thread, records the status and
 * whether an exception occurred. onPostExecute, on the UI thread, turns those into a single
 * respuestaLugares call carrying the body or null, the failure flag and the code.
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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import ui.V_Lugares;

public class PeticionLugares extends AsyncTask<String, String, String>
{
    /**
     * Milliseconds, so the connect and read waits are capped at 50 seconds each.
     */
    static int TIMEOUT = 50000;
    private String jSONdata=null;
    private boolean error=false;
    /**
     * Remains 200 unless a status line is received, so a network failure reports 200 with error
     * true.
     */
    private int error_code=200;
    private String mToken=null;
    private V_Lugares v_lug = null;

    public PeticionLugares(HashMap<String,String> data, V_Lugares p_vlug, String token)
    {
        jSONdata = new Gson().toJson(data);
        error = false;
        v_lug = p_vlug;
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
        // agrs[0] must hold the URL; execute must be called with at least one argument.
        HttpGet get = new HttpGet(agrs[0]);
        get.setHeader("Accept", "application/json");
        get.setHeader("Content-type", "application/json");
        get.setHeader("Authorization", "Token " + mToken);

        try {
            HttpResponse response = client.execute(get);
            StatusLine statusLine = response.getStatusLine();
            error_code = statusLine.getStatusCode();
            // The body is returned for every status, including errors, with error left false.
            ret = EntityUtils.toString(response.getEntity());
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
            error=true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            error=true;
        }
        finally
        {
            // Closing the connection manager in finally frees the per-task client whether or not
            // execute threw.
            client.getConnectionManager().shutdown();
        }
        return ret;

    }

    @Override
    protected void onPostExecute(String result)
    {
        if(error)
        {
            // ret would be "" here, but null is passed so the screen can tell failure from an
            // empty body.
            v_lug.respuestaLugares(null,true,error_code);
        }
        else
        {
            v_lug.respuestaLugares(result, false, error_code);
        }
    }
}
