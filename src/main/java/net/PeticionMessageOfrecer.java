/*
 * Sends the map as a UTF-8 JSON POST to the URL given to execute and delivers the reply text to a
 * V_Ofrecer screen. doInBackground runs on a worker thread and leaves the status code and an
 * exception flag in fields. onPostExecute picks them up on the UI thread and makes a single
 * respuestaMessageOfrecer call. The payload is fixed when the object is built.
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
import org.apache.http.util.EntityUtils;

import ui.V_Ofrecer;

public class PeticionMessageOfrecer extends AsyncTask<String, String, String>
{
    /**
     * Milliseconds; both connecting and each socket read may take up to 50 seconds.
     */
    static int TIMEOUT = 50000;
    private String jSONdata=null;
    private boolean error=false;
    /**
     * Starts at 200 and changes only when a response status is read, so early failures report 200.
     */
    private int error_code=200;
    private String mToken=null;
    private V_Ofrecer v_det = null;

    public PeticionMessageOfrecer(HashMap<String,Object> data, V_Ofrecer p_vdet, String token)
    {
        // The map is turned into a JSON string here, so later changes to it do not affect the
        // request.
        jSONdata = new Gson().toJson(data);
        error = false;
        v_det = p_vdet;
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
        HttpPost post = new HttpPost(agrs[0]);
        post.setHeader("Accept", "application/json");
        post.setHeader("Content-type", "application/json");
        // With a null token the header reads "Token null".
        post.setHeader("Authorization", "Token " + mToken);

        try
        {
            StringEntity se = new StringEntity(jSONdata, "UTF-8");
            post.setEntity(se);
            HttpResponse response = client.execute(post);
            StatusLine statusLine = response.getStatusLine();
            error_code = statusLine.getStatusCode();
            // An error status still lands here with error false, so success must be judged from
            // error_code.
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
            // The client is private to this task and is shut down on every path.
            client.getConnectionManager().shutdown();
        }

        return ret;

    }

    @Override
    protected void onPostExecute(String result)
    {
        if(error)
        {
            // On an exception the screen receives null instead of the empty ret.
            v_det.respuestaMessageOfrecer(null,true,error_code);
        }
        else
        {
            v_det.respuestaMessageOfrecer(result, false, error_code);
        }
    }
}
