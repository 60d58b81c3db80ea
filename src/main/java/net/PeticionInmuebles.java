/*
 * Fetches text from the URL passed to execute with an authenticated GET that asks for JSON, and
 * hands it to a V_MisInmuebles screen. doInBackground runs off the UI thread and stores the status
 * and a failure flag in fields. onPostExecute reads those fields on the UI thread and calls
 * respuestaInmuebles with the body, the flag and the status.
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

import ui.V_MisInmuebles;

public class PeticionInmuebles extends AsyncTask<String, String, String> {
    /**
     * Milliseconds for the connect and read timeouts alike, giving 50 seconds each.
     */
    static int TIMEOUT = 50000;
    private String jSONdata=null;
    private boolean error=false;
    /**
     * Keeps 200 when no response arrives; otherwise it holds the real status, whatever that is.
     */
    private int error_code=200;
    private String mToken=null;
    private V_MisInmuebles v_mis = null;


    public PeticionInmuebles(HashMap<String,String> data, V_MisInmuebles p_vmis, String token)
    {
        jSONdata = new Gson().toJson(data);
        error = false;
        v_mis = p_vmis;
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
        // agrs[0] must be the full URL, and no body is attached to the GET.
        HttpGet get = new HttpGet(agrs[0]);
        get.setHeader("Accept", "application/json");
        get.setHeader("Content-type", "application/json");
        get.setHeader("Authorization", "Token " + mToken);

        try {
            HttpResponse response = client.execute(get);
            StatusLine statusLine = response.getStatusLine();
            error_code = statusLine.getStatusCode();
            // A 404 or 500 still returns its body with error false, so error_code decides success.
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
            // Shuts down this task's private client on every path, including exceptions.
            client.getConnectionManager().shutdown();
        }
        return ret;

    }

    @Override
    protected void onPostExecute(String result)
    {
        // Only the two exceptions above set error.
        if(error)
        {
            v_mis.respuestaInmuebles(null,true,error_code);
        }
        else
        {
            v_mis.respuestaInmuebles(result, false, error_code);
        }
    }
}
