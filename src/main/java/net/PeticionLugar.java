/*
 * Requests data with an authenticated GET to the URL given to execute and delivers the response
 * text to a V_Lugar screen through respuestaLugar. The status code and a failure flag are written
 * in doInBackground, which runs off the UI thread. They are read in onPostExecute, which runs on
 * it, so the screen is only touched from the UI thread.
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

import ui.V_Lugar;

public class PeticionLugar extends AsyncTask<String, String, String>
{
    /**
     * Both timeouts are in milliseconds, so connecting and each read may take up to 50 seconds.
     */
    static int TIMEOUT = 50000;
    private String jSONdata=null;
    private boolean error=false;
    /**
     * The default 200 survives only when the request fails before a status line is read.
     */
    private int error_code=200;
    private String mToken=null;
    private V_Lugar v_lugar = null;

    public PeticionLugar(HashMap<String,String> data, V_Lugar p_vlugar, String token)
    {
        jSONdata = new Gson().toJson(data);
        error = false;
        v_lugar = p_vlugar;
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
        HttpGet get = new HttpGet(agrs[0]);
        get.setHeader("Accept", "application/json");
        get.setHeader("Content-type", "application/json");
        // The header is "Token " followed by mToken, so a null token is sent as "Token null".
        get.setHeader("Authorization", "Token " + mToken);

        try {
            HttpResponse response = client.execute(get);
            StatusLine statusLine = response.getStatusLine();
            error_code = statusLine.getStatusCode();
            // Reading the body can still throw IOException after error_code is set, so a failure
            // may carry a real status.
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
            // Each task owns its client, and closing it here releases its connections on success
            // and on failure.
            client.getConnectionManager().shutdown();
        }
        return ret;

    }

    @Override
    protected void onPostExecute(String result)
    {
        if(error)
        {
            // On failure the screen gets null, not the empty string that ret holds.
            v_lugar.respuestaLugar(null,true,error_code);
        }
        else
        {
            v_lugar.respuestaLugar(result, false, error_code);
        }
    }
}
