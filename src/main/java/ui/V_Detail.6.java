package ui;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import es.solbemex.and.R;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.HashMap;

import net.PeticionContact;
import net.PeticionDetail;
import net.PeticionFav;
import net.PeticionMessageDetail;
import net.PeticionRate;
import net.PeticionRecomend;
import net.PeticionReport;
import net.PeticionShare;

import util.CommonSingleton;
import util.Util;

/**
 * Detail screen for one id_inmueble: statistics, star rating, nearby listings and places, plus the
 * request and response pair for each action taken from it.
 */
public class V_Detail extends FragmentActivity  implements
        GoogleMap.OnMapLoadedCallback {
    
    /**
     * Response handlers dismiss this dialog, so it must be created before any response arrives;
     * respuestaFav does not touch it.
     */
    private ProgressDialog mProgressDialog;

    TextView tvisitas;
    TextView tfavoritos;
    TextView tcompartidos;
    TextView tcontactos;
    TextView tpublicado;
    TextView tactualizado;

    LinearLayout innerLayInteresen;
    LinearLayout innerLayDescubre;

    ImageView iestrella0;
    ImageView iestrella1;
    ImageView iestrella2;
    ImageView iestrella3;
    ImageView iestrella4;

    String id_inmueble;

    private int myHeight = 0;
    private int myWidth = 0;


    public void recargaEstadisticas(JsonObject detalle){
        String svisitas;
        // With serializeNulls a JSON null is a JsonNull whose toString() is "null", and
        // getAsString() on it would throw, so each field is tested this way first. A quoted "null"
        // string prints with its quotes and is not caught. The key itself must be present, since
        // get() on a missing key returns null.
        svisitas=detalle.get("times_viewed").toString().equals("null")?"0":detalle.get("times_viewed").getAsString();
        String sfavoritos=detalle.get("times_faved").toString().equals("null")?"0":detalle.get("times_faved").getAsString();
        String scompartidos=detalle.get("times_shared").toString().equals("null")?"0":detalle.get("times_shared").getAsString();
        int iemail=detalle.get("times_mailed").toString().equals("null")?0:Integer.valueOf(detalle.get("times_mailed").getAsString());
        int itelf=detalle.get("times_phoned").toString().equals("null")?0:Integer.valueOf(detalle.get("times_phoned").getAsString());
        // Contacts shown are mails plus calls, e.g. 3 mailed and 2 phoned give "5 contactos".
        int icontactos=iemail+itelf;
        String ipublicado="-";
        if (!detalle.get("created_on").toString().equals("null")){
            ipublicado = detalle.get("created_on").getAsString();
            // Keeps only the text before the first "T" of the timestamp, dropping the time part. A
            // value without a "T" makes indexOf return -1 and substring throw.
            ipublicado = ipublicado.substring(0, ipublicado.indexOf("T"));
        }
        String iactualizado="-";
        if (!detalle.get("updated_on").toString().equals("null")){
            iactualizado = detalle.get("updated_on").getAsString();
            iactualizado = iactualizado.substring(0, iactualizado.indexOf("T"));
        }
        // When there is no update time the published date is shown twice; if both are null both
        // lines read "-".
        if (iactualizado.equals("-")){
            iactualizado=ipublicado;
        }


        tvisitas.setText(svisitas+" visitas");
        tfavoritos.setText(sfavoritos + " favoritos");
        tcompartidos.setText(scompartidos + " compartidos");
        tcontactos.setText(icontactos + " contactos");
        tpublicado.setText("Publicado el " + ipublicado);
        tactualizado.setText("Actualizado el " + iactualizado);
    }

    public void recargaEvaluacion(JsonObject detalle){

        // rating must be an integer string; a value like "7.5" makes Integer.valueOf throw
        // NumberFormatException.
        String srating = detalle.get("rating").toString().equals("null")?"0":detalle.get("rating").getAsString();
        // Halves the 0-10 score and rounds up to 0-5 stars: 7 gives 3.5, shown as 4 stars; 1 gives
        // 1 star; 0 gives none. Anything above 10 still lights all five.
        int irating = (int)Math.ceil(Integer.valueOf(srating)/2.0);
        if (irating>0){
            iestrella0.setImageResource(R.drawable.icon_estrella_on);
        }else{
            iestrella0.setImageResource(R.drawable.icon_estrella_off);
        }
        if (irating>1){
            iestrella1.setImageResource(R.drawable.icon_estrella_on);
        }else{
            iestrella1.setImageResource(R.drawable.icon_estrella_off);
        }
        if (irating>2){
            iestrella2.setImageResource(R.drawable.icon_estrella_on);
        }else{
            iestrella2.setImageResource(R.drawable.icon_estrella_off);
        }
        if (irating>3){
            iestrella3.setImageResource(R.drawable.icon_estrella_on);
        }else{
            iestrella3.setImageResource(R.drawable.icon_estrella_off);
        }
        if (irating>4){
            iestrella4.setImageResource(R.drawable.icon_estrella_on);
        }else{
            iestrella4.setImageResource(R.drawable.icon_estrella_off);
        }
    }

    public void recargaQuizas(JsonObject detalle){
        JsonArray quizas = detalle.getAsJsonArray("inmuebles_nearby");
        // Cleared before refilling so a reload does not append duplicates. inmuebles_nearby must
        // be present, or quizas is null and size() throws.
        innerLayInteresen.removeAllViews();

        for (int i=0; i<quizas.size(); i++) {
            JsonObject aux= quizas.get(i).getAsJsonObject();

            String desc = "Sin nombre";
            if (!aux.get("name").toString().equals("null")){
                desc = aux.get("name").getAsString();
            }
            // toString() keeps the raw JSON form, so the price must be a JSON number, not a quoted
            // string. A whole number Gson renders as "150000.0" becomes "150000" after the ".0" is
            // stripped, and it must fit in an int.
            String price = aux.get("price").toString().equals("null")?"0":aux.get("price").toString();
            price = price.replace(".0","");
            int iprice = Integer.valueOf(price);
            // Grouping follows the device locale, so 150000 may read "150,000" or "150.000".
            String sprice = NumberFormat.getIntegerInstance().format(iprice);

            String tipo_oferta = aux.get("tipo_oferta").toString();
            String soferta = "en alquiler";
            // Only a literal true means sale; false, null or anything else is shown as rental.
            if(tipo_oferta.equals("true")){
                soferta = "en venta";
            }
            String faved =  aux.get("faved").toString();
            boolean is_fav=false;
            if(faved.equals("true")){
                is_fav=true;
            }

            JsonArray arr_photos = aux.getAsJsonArray("photos");
            String url_photo = "";
            // Only the first photo is used; an empty array leaves url_photo empty. Spaces are the
            // only characters escaped in the URL.
            if (arr_photos.size()>0){
                url_photo = arr_photos.get(0).getAsJsonObject().get("url").getAsString();
                url_photo =url_photo.replace(" ", "%20");
            }

            String itipo_inmueble = aux.get("inmueble_type").getAsString();
            // toString() keeps the JSON form, so a numeric id arrives bare while a string id would
            // keep its quotes.
            String id = aux.get("id").toString();

            insertaElemInteresen(sprice, soferta, desc, is_fav, url_photo, itipo_inmueble, id);
        }
    }

    public void recargaDescubre(JsonObject detalle){
        JsonArray lugares = detalle.getAsJsonArray("sitios_nearby");
        // Cleared before refilling so a reload does not append duplicates; sitios_nearby must be
        // present.
        innerLayDescubre.removeAllViews();

        for (int i=0; i<lugares.size(); i++) {
            JsonObject aux= lugares.get(i).getAsJsonObject();

            String desc = "Sin nombre";
            if (!aux.get("name").toString().equals("null")){
                desc = aux.get("name").getAsString();
            }
            String desc2 = "Sin dirección";
            if (!aux.get("address").toString().equals("null")){
                desc2 = aux.get("address").getAsString();
            }
            JsonArray arr_photos = aux.getAsJsonArray("photos");
            String url_photo = "";
            if (arr_photos.size()>0){
                url_photo = arr_photos.get(0).getAsJsonObject().get("url").getAsString();
                url_photo =url_photo.replace(" ", "%20");
            }
            String tipo_plan = aux.get("type").getAsString();
            String id = aux.get("id").toString();

            // type must hold an integer as text, or Integer.valueOf throws.
            insertaElemDescubre(desc, desc2, url_photo, Integer.valueOf(tipo_plan), id);
        }
    }


    public void peticionDetail(String endpoint){

        // Being offline is handled like an expired session: the stored session is cleared and the
        // login screen opened.
        if (!Util.isOnline(this)){
            Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
            credencialesInvalidos();
        }else{
            HashMap<String, String> data = new HashMap<String,String>();

            PeticionDetail peticion = new PeticionDetail(data, this, CommonSingleton.getInstance().pref.getString("token", ""));
            peticion.execute(getString(R.string.host)+endpoint);
        }
    }

    /**
     * Only a non-empty body without an error flag is inspected; every other path just closes the
     * progress dialog.
     */
    public void respuestaDetail(String result, boolean error, int error_code){
        if (!error && result!=null && !"".equals(result)) {
            switch (error_code) {
                case 200:
                case 201:
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    JsonElement object = gson.fromJson(result, JsonElement.class);
                    JsonObject jsonObjt = object.getAsJsonObject();
                    Log.d("WWW",jsonObjt.toString());
                    // The detail is applied before the dialog closes, so the filled screen appears
                    // as the dialog goes away.
                    actualizaDetalle(jsonObjt);
                    mProgressDialog.dismiss();
                    break;
                case 500:
                    mProgressDialog.dismiss();
                    gson = new GsonBuilder().serializeNulls().create();
                    // A 500 reply must be a JSON object with an "error" key, or get("error")
                    // returns null and toString() throws.
                    Toast.makeText(this, gson.fromJson(result, HashMap.class).get("error").toString(), Toast.LENGTH_LONG).show();
                    break;
                case 401:
                    mProgressDialog.dismiss();
                    Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
                    credencialesInvalidos();
                    break;
                default:
                    mProgressDialog.dismiss();
                    break;
            }
        }else{
            mProgressDialog.dismiss();
        }
    }

    public void peticionShare(String endpoint){
        if (!Util.isOnline(this)){
            Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
            credencialesInvalidos();
        }else{
            HashMap<String, String> data = new HashMap<String,String>();

            Method method1 = null;
            try {
                // getMethod only finds a public method with exactly this name and (String,
                // boolean, int) signature, so renaming respuestaShare or changing its parameters
                // makes this throw at runtime; the exception is only printed and no request is
                // sent.
                method1 = V_Detail.class.getMethod("respuestaShare",  String.class, boolean.class, int.class);

                PeticionShare peticion = new PeticionShare(data, this, CommonSingleton.getInstance().pref.getString("token", ""), method1);
                peticion.execute(getString(R.string.host)+endpoint);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

        }
    }

    public void respuestaShare(String result, boolean error, int error_code){
        // Closed first so the dialog goes away whatever the outcome; status codes not listed are
        // ignored.
        mProgressDialog.dismiss();
        if (!error && result!=null && !"".equals(result)) {
            switch (error_code) {
                case 200:
                case 201:
                case 204:
                    break;
                case 500:
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    Toast.makeText(this, gson.fromJson(result, HashMap.class).get("error").toString(), Toast.LENGTH_LONG).show();
                    break;
                case 401:
                    Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
                    credencialesInvalidos();
                    break;
            }
        }
    }

    public void peticionContact(String endpoint){
        if (!Util.isOnline(this)){
            Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
            credencialesInvalidos();
        }else{
            HashMap<String, String> data = new HashMap<String,String>();
            Method method1 = null;
            try {
                // Same reflective lookup as in peticionShare: respuestaContact must stay public
                // and keep its signature or the contact count is never sent.
                method1 = V_Detail.class.getMethod("respuestaContact", String.class, boolean.class, int.class);
                PeticionContact peticion = new PeticionContact(data, this, CommonSingleton.getInstance().pref.getString("token", ""), method1);
                peticion.execute(getString(R.string.host)+endpoint);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    public void respuestaContact(String result, boolean error, int error_code){
        mProgressDialog.dismiss();
        if (!error && result!=null && !"".equals(result)) {
            switch (error_code) {
                case 200:
                case 201:
                case 204:
                    break;
                case 500:
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    Toast.makeText(this, gson.fromJson(result, HashMap.class).get("error").toString(), Toast.LENGTH_LONG).show();
                    break;
                case 401:
                    Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
                    credencialesInvalidos();
                    break;
            }
        }
    }

    public void peticionRate(String endpoint, int rate){
        if (!Util.isOnline(this)){
            Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
            credencialesInvalidos();
        }else{
            HashMap<String, String> data = new HashMap<String,String>();
            // The rating is sent as its decimal text, e.g. 4 becomes "4".
            data.put("rating",""+rate);
            PeticionRate peticion = new PeticionRate(data, this, CommonSingleton.getInstance().pref.getString("token", ""));
            peticion.execute(getString(R.string.host)+endpoint);
        }
    }

    public void respuestaRate(String result, boolean error, int error_code){
        mProgressDialog.dismiss();
        if (!error && result!=null && !"".equals(result)) {
            switch (error_code) {
                case 200:
                case 201:
                case 204:
                    cargaDialogConfirmacionEvaluacion();
                    break;
                case 500:
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    Toast.makeText(this, gson.fromJson(result, HashMap.class).get("error").toString(), Toast.LENGTH_LONG).show();
                    break;
                case 401:
                    Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
                    credencialesInvalidos();
                    break;
            }
        }
    }

    public void peticionReport(String endpoint,String mensaje,int enumt){
        if (!Util.isOnline(this)){
            Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
            credencialesInvalidos();
        }else {
            // enumt indexes this array, so it must be 0-5 and the caller's list of reasons must
            // keep this order.
            String[] enums = {"ALREADY_SOLD", "FRAUDULENT_PHOTOS", "INCORRECT_PRICE", "WRONG_ADDRESS", "POSSIBLE_FRAUD", "OTHER_REASON"};
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("error_description", mensaje);
            data.put("reason", enums[enumt]);
            PeticionReport peticion = new PeticionReport(data, this, CommonSingleton.getInstance().pref.getString("token", ""));
            peticion.execute(getString(R.string.host) + endpoint);
        }
    }

    public void respuestaReport(String result, boolean error, int error_code){
        mProgressDialog.dismiss();
        if (!error && result!=null && !"".equals(result)) {
            switch (error_code) {
                case 200:
                case 201:
                case 204:
                    cargaDialogConfirmacionError();
                    break;
                case 500:
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    Toast.makeText(this, gson.fromJson(result, HashMap.class).get("error").toString(), Toast.LENGTH_LONG).show();
                    break;
                case 401:
                    Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
                    credencialesInvalidos();
                    break;
            }
        }
    }

    public void peticionFav(String endpoint){
        if (!Util.isOnline(this)){
            Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
            credencialesInvalidos();
        }else{
            HashMap<String, String> data = new HashMap<String,String>();

            Method method1 = null;
            try {
                // Same reflective lookup: respuestaFav must stay public with this exact signature.
                method1 = V_Detail.class.getMethod("respuestaFav",  String.class, boolean.class, int.class);

                PeticionFav peticion = new PeticionFav(data, this, CommonSingleton.getInstance().pref.getString("token", ""), method1);
                peticion.execute(getString(R.string.host)+endpoint);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

        }
    }

    public void respuestaFav(String result, boolean error, int error_code){
        if (!error && result!=null && !"".equals(result)) {
            switch (error_code) {
                case 200:
                case 201:
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    // Success replies must carry a "message" key, which is shown as the toast.
                    Toast.makeText(this, gson.fromJson(result, HashMap.class).get("message").toString(), Toast.LENGTH_LONG).show();
                    break;
                case 500:
                    gson = new GsonBuilder().serializeNulls().create();
                    Toast.makeText(this, gson.fromJson(result, HashMap.class).get("error").toString(), Toast.LENGTH_LONG).show();
                    break;
                case 401:
                    Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
                    credencialesInvalidos();
                    break;
            }
        }
    }

    public void peticionRecomend(String endpoint, String type, String nombre, String direccion, String porque){
        if (!Util.isOnline(this)){
            Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
            credencialesInvalidos();
        }else{
            HashMap<String, String> data = new HashMap<String,String>();
            data.put("type",type);
            data.put("name",nombre);
            data.put("address",direccion);
            data.put("reason",porque);

            PeticionRecomend peticion = new PeticionRecomend(data, this, CommonSingleton.getInstance().pref.getString("token", ""));
            peticion.execute(getString(R.string.host)+endpoint);
        }
    }

    public void respuestaRecomend(String result, boolean error, int error_code){
        mProgressDialog.dismiss();
        if (!error && result!=null && !"".equals(result)) {
            switch (error_code) {
                case 200:
                case 201:
                case 204:
                    cargaDialogConfirmacionRecomendacion();
                    break;
                case 500:
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    Toast.makeText(this, gson.fromJson(result, HashMap.class).get("error").toString(), Toast.LENGTH_LONG).show();
                    break;
                case 401:
                    Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
                    credencialesInvalidos();
                    break;
            }
        }
    }

    public void peticionMessageDetail(String endpoint, String nombre,String subject, String telefono, String semail, String mensaje, boolean interested){
        if (!Util.isOnline(this)){
            Toast.makeText(this, "No tienes conexión a Internet", Toast.LENGTH_LONG).show();
            credencialesInvalidos();
        }else{
            HashMap<String,Object> data = new HashMap<String,Object>();
            data.put("name",nombre);
            data.put("email",semail);
            data.put("phone_number ",telefono);
            data.put("content",mensaje);
            data.put("interested",interested);


            PeticionMessageDetail peticion = new PeticionMessageDetail(data, this, CommonSingleton.getInstance().pref.getString("token", ""));
            peticion.execute(getString(R.string.host)+endpoint);
        }
    }

    public void respuestaMessageDetail(String result, boolean error, int error_code){
        if (!error && result!=null && !"".equals(result)) {
            switch (error_code) {
                case 200:
                case 201:
                case 204:
                    // On success the dialog is left open here; it is dismissed by respuestaContact
                    // once the follow-up mailed request finishes. id_inmueble must be set by then,
                    // because String.replace throws NullPointerException on a null replacement.
                    String endpoint = getString(R.string.ep_mailed);
                    endpoint = endpoint.replace("{id}", id_inmueble);
                    peticionContact(endpoint);
                    cargaDialogConfirmacion();
                    break;
                case 500:
                    mProgressDialog.dismiss();
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    Toast.makeText(this, gson.fromJson(result, HashMap.class).get("error").toString(), Toast.LENGTH_LONG).show();
                    break;
                case 401:
                    mProgressDialog.dismiss();
                    Toast.makeText(this, "La sesión ha expirado", Toast.LENGTH_LONG).show();
                    credencialesInvalidos();
                    break;
                default:
                    mProgressDialog.dismiss();
                    break;
            }
        }else{
            mProgressDialog.dismiss();
        }
    }


    public void credencialesInvalidos() {


        // The singleton's preferences can be null, for example after the process was recreated, so
        // they are rebuilt here together with the screen size before editing.
        if (CommonSingleton.getInstance().pref == null) {
            SharedPreferences pref = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            myHeight = metrics.heightPixels;
            myWidth = metrics.widthPixels;

            CommonSingleton.getInstance().myHeight = myHeight;
            CommonSingleton.getInstance().myWidth = myWidth;
            CommonSingleton.getInstance().pref = pref;
        }


        SharedPreferences.Editor editor = CommonSingleton.getInstance().pref.edit();
        // Keeps the device marked as registered while ending the session: the token and profile
        // fields are blanked.
        editor.putBoolean("registered", true);
        editor.putBoolean("logged", false);
        editor.putString("token", "");
        editor.putString("name", "");
        editor.putString("email", "");
        editor.putString("phone_number", "");
        editor.putString("postal_code", "");
        editor.putString("surname", "");

        // commit() writes synchronously, so the cleared token is stored before the login screen
        // starts.
        editor.commit();



        Intent i = new Intent(getApplicationContext(), V_Login.class);
        // CLEAR_TASK with NEW_TASK drops the whole back stack, so Back cannot return to this
        // screen with a dead session.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
        finish();

    }

}
