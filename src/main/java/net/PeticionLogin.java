package net;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.IOException;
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

import ui.V_Login;

/**
 * Posts e-mail and password as JSON to urls[0] and returns body and status to V_Login through
 * respuestaLogin on the UI thread. No token is sent: the user has none yet.
 */
public class PeticionLogin extends AsyncTask<String, String, String>{ //AsyncTask<Parametros recibe, progreso (no se usa), Resultado>
	private String jSONdata = null;
	private boolean error = false;
	private int error_code = HttpStatus.SC_OK;  // Error 200
	static int TIMEOUT = 50000; // limitar tiempo de espera en segundo plano

	V_Login v_log;

	public PeticionLogin(HashMap<String, String> data, V_Login p_vlog){
		//Pasamos los datos del hasmap a json
		Gson gson = new Gson();
		this.jSONdata  = gson.toJson(data);
		this.error = false;
		this.v_log=p_vlog;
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
		if (this.error) responde(null, true, error_code);
		else{
			responde(result, false, error_code);
		}
	}

	/** Hands body and status to the caller; PeticionForgot and PeticionRegister hand them on elsewhere. */
	void responde(String result, boolean error, int error_code) {
		v_log.respuestaLogin(result, error, error_code);
	}
}
