/*
 * Fetches data with a token-authenticated GET to the URL given to execute and delivers the text to
 * a V_Plan screen through respuestaPlanSitios. PeticionPlan reports to the same screen type
 * through respuestaPlan, so the separate callback lets V_Plan tell the two replies apart.
 * doInBackground stores the status and a failure flag off the UI thread, and onPostExecute reads
 * them on it.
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

import ui.V_Plan;

public class PeticionPlanSitios extends AsyncTask<String, String, String>
{
    /**
     * Milliseconds for both the connect and read timeouts, up to 50 seconds each.
     */
    static int TIMEOUT = 50000;
    private String jSONdata=null;
    private boolean error=false;
    /**
     * Remains 200 if no response status is received.
     */
    private int error_code=200;
    private String mToken=null;
    private V_Plan v_plan = null;

    public PeticionPlanSitios(HashMap<String,String> data, V_Plan p_vplan, String token)
    {
        jSONdata = new Gson().toJson(data);
        error = false;
        v_plan = p_vplan;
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
        // agrs[0] must hold the URL; execute needs at least one argument.
        HttpGet get = new HttpGet(agrs[0]);
        get.setHeader("Accept", "application/json");
        get.setHeader("Content-type", "application/json");
        get.setHeader("Authorization", "Token " + mToken);

        try {
            HttpResponse response = client.execute(get);
            StatusLine statusLine = response.getStatusLine();
            error_code = statusLine.getStatusCode();
            // The body comes back for any status, including errors, with error still false.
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
            // Closes this task's private client whether or not an exception occurred.
            client.getConnectionManager().shutdown();
        }
        return ret;

    }

    @Override
    protected void onPostExecute(String result)
    {
        if(error)
        {
            // null replaces the empty ret so the screen can see the request failed.
            v_plan.respuestaPlanSitios(null,true,error_code);
        }
        else
        {
            v_plan.respuestaPlanSitios(result, false, error_code);
        }
    }
}
