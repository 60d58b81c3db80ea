/*
 * Posts the map, serialized to JSON in UTF-8, to the URL passed to execute and returns the
 * response text to a V_Detail screen. The worker thread fills in the status and a failure flag
 * while sending. The UI thread then reads them in onPostExecute and calls respuestaMessageDetail.
 * The JSON is built once in the constructor, so each instance sends exactly that payload.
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

import ui.V_Detail;

public class PeticionMessageDetail extends AsyncTask<String, String, String>
{
    /**
     * Milliseconds for the connect and read timeouts, 50 seconds each.
     */
    static int TIMEOUT = 50000;
    private String jSONdata=null;
    private boolean error=false;
    /**
     * Holds 200 until a status line arrives, then the server's actual code.
     */
    private int error_code=200;
    private String mToken=null;
    private V_Detail v_det = null;

    public PeticionMessageDetail(HashMap<String,Object> data, V_Detail p_vdet, String token)
    {
        // Serializing now freezes the payload, so later edits to data are not sent.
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
        post.setHeader("Authorization", "Token " + mToken);

        try
        {
            // The explicit UTF-8 charset keeps non-ASCII text in the JSON intact on the wire.
            StringEntity se = new StringEntity(jSONdata, "UTF-8");
            post.setEntity(se);
            HttpResponse response = client.execute(post);
            StatusLine statusLine = response.getStatusLine();
            error_code = statusLine.getStatusCode();
            // Any status, even 4xx or 5xx, yields a body with error false; the callee must inspect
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
            // Runs after success and after either exception, freeing this task's client.
            client.getConnectionManager().shutdown();
        }

        return ret;

    }

    @Override
    protected void onPostExecute(String result)
    {
        if(error)
        {
            // Failure replaces the empty ret with null before calling the screen.
            v_det.respuestaMessageDetail(null,true,error_code);
        }
        else
        {
            v_det.respuestaMessageDetail(result, false, error_code);
        }
    }
}
