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

import ui.V_Searches;

/**
 * Posts the search filters as JSON to urls[0] (which carries page and order) and returns body and
 * status to V_Searches through respuestaSearch on the UI thread. A cancelled task calls nothing back.
 */
public class PeticionSearch extends AsyncTask<String, String, String>{ //AsyncTask<Parametros recibe, progreso (no se usa), Resultado>
	private String jSONdata = null;
	private boolean error = false;
	private int error_code = HttpStatus.SC_OK;  // Error 200
	static int TIMEOUT = 50000; // limitar tiempo de espera en segundo plano

	V_Searches v_sea;
	private String mToken = null;

	public PeticionSearch(HashMap<String, Object> data, V_Searches p_vsea, String p_mToken){
		//Pasamos los datos del hasmap a json
		Gson gson = new Gson();
		this.jSONdata  = gson.toJson(data);
		this.error = false;
		this.v_sea=p_vsea;
		this.mToken= p_mToken;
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
		if (this.error) responde(null, true, error_code);
		else{
			responde(result, false, error_code);
		}
	}

	/** Hands body and status to V_Searches; PeticionSearchSave hands them on as a saved search. */
	void responde(String result, boolean error, int error_code) {
		v_sea.respuestaSearch(result, error, error_code);
	}
}
