package net;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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

/**
 * Posts to urls[0] (mark or unmark a favourite) and hands body and status to the callback method
 * on the caller, on the UI thread.
 */
public class PeticionFav extends AsyncTask<String, String, String>{ //AsyncTask<Parametros recibe, progreso (no se usa), Resultado>
	private String jSONdata = null;
	private boolean error = false;
	private int error_code = HttpStatus.SC_OK;  // Error 200
	static int TIMEOUT = 50000; // limitar tiempo de espera en segundo plano

	private Object v_caller;
	private String mToken = null;
	private Method mCallback;

	public PeticionFav(HashMap<String, String> data, Object p_caller, String p_mToken, Method p_callback){
		//Pasamos los datos del hasmap a json
		Gson gson = new Gson();
		this.jSONdata  = gson.toJson(data);
		this.error = false;
		this.v_caller=p_caller;
		this.mToken= p_mToken;
		this.mCallback=p_callback;
	}

	@Override
	protected String doInBackground(String... urls) {
		String result = "";
		//getParams
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
		HttpClient cliente = new DefaultHttpClient(httpParameters);

		//Preparar la petición
		// Añadir cabeceras
		HttpPost post = new HttpPost(urls[0]); //La primera url de la que recibe (que recibe por parámetros)
		post.setHeader("Accept", "application/json");  //decimos que recibimos json
		post.setHeader("Content-type", "application/json"); //Enviamos json
		post.setHeader("Authorization", "Token " + mToken);//Enviamos el token para indicar que somos el usuario

		//Hacer la petición
		HttpResponse respuesta;
		try {
			StringEntity se = new StringEntity(this.jSONdata,"UTF-8"); //Creamos un string con los datos en formato json
			post.setEntity(se);
			respuesta = cliente.execute(post); //Ejecuta y responde
			StatusLine estado = respuesta.getStatusLine();
			error_code = estado.getStatusCode();  //sacamos el estado, lo ponemos en la variable de error.
			//Leemos el String de la respuesta
			result = EntityUtils.toString(respuesta.getEntity());

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			this.error = true;
		} catch (IOException e) {
			e.printStackTrace();
			this.error = true;
		} finally {
			cliente.getConnectionManager().shutdown();
		}

		return result; //Devolvemos los datos a onpostExecute
	}//Fin en segundo plano

	@Override
	protected void onPostExecute(String result) {
		//Pasamos el resultado a la clase que nos ha llamado
		try {
			if (this.error) mCallback.invoke(v_caller, null, true, error_code);
			else{
				mCallback.invoke(v_caller, result, false, error_code);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
}
