/*
 * Uploads a multipart form to the URL passed to execute and hands the response text to a V_Ofrecer
 * screen via respuestaPhoto. The form holds an "inmueble" text field and, when a file is given, a
 * JPEG part. doInBackground builds and sends the form off the UI thread and records the status and
 * a failure flag. onPostExecute reads them on the UI thread.
 */
package net;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import ui.V_Ofrecer;

public class PeticionPhoto extends AsyncTask<String, String, String>
{
    /**
     * Milliseconds for both the connect and read timeouts, so a large upload must keep data
     * flowing within 50 seconds per read.
     */
    static int TIMEOUT = 50000;
    private boolean error = false;
    private int error_code = 200;
    private String mToken = null;
    private V_Ofrecer v_pub = null;
    private File mfile = null;
    /**
     * The -1 default is always replaced by the constructor argument.
     */
    private int mInmueble = -1;

    public PeticionPhoto(V_Ofrecer p_vpub, String token, File file, int inmueble)
    {
        error = false;
        v_pub = p_vpub;
        mToken = token;
        mfile = file;
        mInmueble = inmueble;
    }

    @Override
    protected String doInBackground(String... agrs)
    {
        String ret = "";
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
        HttpClient client = new DefaultHttpClient(httpParameters);
        HttpPost httppost = new HttpPost(agrs[0]);
        // No JSON headers are set because the multipart entity supplies its own Content-Type,
        // which carries the part boundary.
        httppost.setHeader("Authorization", "Token " + mToken);

        MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
        entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        // The id goes as text, so an inmueble of 42 becomes the field value "42".
        entityBuilder.addTextBody("inmueble", ""+mInmueble);

        // With a null file the form carries only the inmueble field.
        if(mfile != null)
        {
            // The part is always labelled image/jpeg and named after the file's own name, whatever
            // the file holds.
            entityBuilder.addBinaryBody("photo", mfile, ContentType.create("image/jpeg"),mfile.getName());
        }
        HttpEntity entity = entityBuilder.build();

        httppost.setEntity(entity);

        try {
            HttpResponse response = client.execute(httppost);
            StatusLine statusLine = response.getStatusLine();
            // error_code takes the server's status, while an exception leaves it at 200.
            error_code = statusLine.getStatusCode();
            ret = EntityUtils.toString(response.getEntity());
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
            // Shuts down this task's client even when the upload throws.
            client.getConnectionManager().shutdown();
        }
        return ret;
    }

    @Override
    protected void onPostExecute(String result)
    {
        if(error)
        {
            // null, not the empty ret, signals a failed upload.
            v_pub.respuestaPhoto(null, true, error_code);
        }
        else
        {
            v_pub.respuestaPhoto(result, false, error_code);
        }
    }
}
