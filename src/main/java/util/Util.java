/*
 * Static helpers for network state, service error text, e-mail and Spanish tax-ID checks,
 * postal-code and place-name lists read from app resources, and Madrid district and neighbourhood
 * lookup. The tax-ID path runs from cifCorrecto, which picks CIF, NIE or DNI by the first letter,
 * to a calcula method that rebuilds the control character from the first eight characters; the
 * input is valid only if the rebuilt string equals it. The map path reads GeoJSON text from string
 * resources. perteneceDistrito tests the point against each district polygon with
 * isPointInPolygon, then calls perteneceBarrio on the matching district's own resource. No static
 * method keeps state between calls; those that read lists or GeoJSON use the Context passed to
 * them.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import es.solbemex.and.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

    /********************************************/
    /**** DETECCION SITUACION DE LA CONEXION ***/
    /********************************************/

    private Context context;
    public Util(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when an active network exists and reports connected or connecting; with no
     * active network, getActiveNetworkInfo gives null and the result is false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * The "error" text of a service reply, or "Imposible conectar" when the body is not a JSON
     * object with that field, as a server's own 500 page is not.
     */
    public static String textoError(String result) {
        try {
            // Gson yields null for a null body, hence the null check; text that is not JSON, or
            // JSON that is not an object, throws a JsonParseException subclass and falls through
            // to the default text.
            HashMap<?, ?> campos = new Gson().fromJson(result, HashMap.class);
            if (campos != null && campos.get("error") != null) return campos.get("error").toString();
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return "Imposible conectar";
    }


    public static boolean mailCorrecto(String email)
    {
        String pttn = "^\\D.+@.+\\.[a-z]+";
        Pattern p = Pattern.compile(pttn);
        Matcher m = p.matcher(email);
        return m.matches();
    }


    /*******************************************/
    /**** VALIDACION DNI + CIF + NIE ***********/
    /*******************************************/

    private static final String letrasCif = "ABCDEFGHJKLMNPQRSVW";

    /**
     * CIF header letters whose control character is a letter rather than a digit; read by
     * calculaDigitoControl.
     */
    private static final String cifLetra = "KNPQRSW";

    /**
     * Indexed by the computed check digit, 0 to 9, to give the letter form of a CIF control
     * character.
     */
    private static final String digitoControlCif = "JABCDEFGHI";

    /**
     * NIE prefixes; calculaNie replaces each with its position, 0 to 2, before computing the
     * letter.
     */
    private static final String letrasNie = "XYZ";

    /**
     * The 23 DNI/NIE control letters, indexed by the number modulo 23 in calculaLetra.
     */
    private static final String letrasNif = "TRWAGMYFPDXBNJZSQVHLCKE";

    // Verifica si el NIF es un CIF o un NIE/DNI
    public static boolean cifCorrecto(String nif) {
        // Upper-casing lets lower-case input such as "x1234567l" validate. An empty string throws
        // at substring(0, 1), and every branch reads the first eight characters, so shorter input
        // throws too. Any first character outside the CIF and NIE sets, digits included, is
        // checked as a DNI.
        nif = nif.toUpperCase();
        String primeraLetra = nif.substring(0, 1);
        if (letrasCif.contains(primeraLetra)) {
            return isCifValido(nif);
        }
        if (letrasNie.contains(primeraLetra)) {
            return isNieValido(nif);
        }
        return isDniValido(nif);
    }

    // Devuelve true si el NIF es un CIF válido
    private static boolean isCifValido(String nif) {
        // The rebuilt string is eight characters plus one control character, so equality needs
        // input of exactly nine characters with the right control; "B12345674" is rebuilt as
        // "B1234567" + "4" and passes.
        String cifSinDigito = nif.substring(0, 8);
        String cifCalculado = calculaCif(cifSinDigito);
        return nif.equals(cifCalculado);
    }

    // Devuelve true si el NIF es un NIE válido
    private static boolean isNieValido(String nif) {
        // "X1234567L" passes because calculaNie rebuilds exactly that string from "X1234567".
        String nieSinDigito = nif.substring(0, 8);
        String nieCalculado = calculaNie(nieSinDigito);
        return nif.equals(nieCalculado);
    }

    // Devuelve true si el NIF es un DNI válido
    private static boolean isDniValido(String nif) {
        // "12345678Z" is cut to "12345678", rebuilt with the letter Z, and matches.
        String nifSinDigito = nif.substring(0, 8);
        String nifCalculado = calculaDni(nifSinDigito);
        return nif.equals(nifCalculado);
    }

    // Calcula el DNI completo a partir del NIF facilitado
    private static String calculaDni(String nif) {
        // completaCeros never shortens, so the eight-character prefix from isDniValido passes
        // through unchanged.
        nif = completaCeros(nif, 8);
        // Comprobar si hay que corregir
        if (nif.length() == 9) {
            // Se aplica el último número (1 o más) como DC
            nif = nif.substring(0, nif.length() -1);
        }
        nif += calculaLetra(nif);
        return nif;
    }

    // Calcula el NIE completo a partir del NIE facilitado
    private static String calculaNie(String nie) {
        // aux stays null unless nie starts with X, Y or Z, which cifCorrecto checks before this is
        // reached.
        String aux = null;
        // Comprobar si hay que corregir
        if (nie.length() == 9) {
            // Se aplica el último número (1 o más) como DC
            nie = nie.substring(0, nie.length() -1);
        }
        // Reemplazar primera letra por número según su posición
        if (nie.startsWith("X")) {
            // Only aux gets the digit; nie keeps its letter for the returned string. "X1234567"
            // gives aux "01234567", whose value 1234567 yields 'L'.
            aux = nie.replace('X', '0');
        } else if (nie.startsWith("Y")) {
            aux = nie.replace('Y', '1');
        } else if (nie.startsWith("Z")) {
            aux = nie.replace('Z', '2');
        }
        // Añadir dígito de control
        nie += calculaLetra(aux);
        return nie;
    }

    // Calcula el CIF completo a partir del CIF facilitado
    private static String calculaCif(String cif) {
        // Añadir dígito de control
        cif += calculaDigitoControl(cif);
        return cif;
    }

    // Calcula la letra correspondiente al DNI o NIE introducido
    private static char calculaLetra(String aux) {
        // The whole string is parsed as an int, so any letter left in it throws
        // NumberFormatException. 12345678 % 23 = 14 gives 'Z'; 1234567 % 23 = 19 gives 'L'.
        return letrasNif.charAt(Integer.parseInt(aux) % 23);
    }

    // Devuelve el String introducido completado con ceros a la izquierda
    // tantos como para completar el número de dígitos facilitado
    private static String completaCeros(String str, int numDig) {
        // Pads on the left and never truncates: ("123", 5) gives "00123", and a string already
        // numDig long or longer comes back as is.
        while (str.length() < numDig)
            str = "0" + str;
        return str;
    }

    // Calcula el dígito o letra de control del CIF facilitado
    private static String calculaDigitoControl(String cif) {
        // aux holds the seven digits after the header letter. Odd indexes 1, 3 and 5 (second,
        // fourth and sixth digits) are added as they are; even indexes 0, 2, 4 and 6 go through
        // posicionImpar.
        String aux = cif.substring(1, 8);
        String cabecera = cif.substring(0, 1);
        int suma = 0, dc = 0;
        for (int i = 1; i < aux.length(); i += 2) {
            String sub = aux.charAt(i) + "";
            suma += Integer.parseInt(sub);
        }
        for (int i = 0; i < aux.length(); i += 2) {
            String sub = aux.charAt(i) + "";
            suma += posicionImpar(sub);
        }
        // For "B1234567", the plain digits give 2+4+6 = 12 and the doubled digits give 1→2, 3→6,
        // 5→10→1, 7→14→5, total 14. The sum is 26, and 10 - 6 = 4. A sum ending in 0 would give
        // 10, which is mapped to 0 below so the index stays within 0 to 9.
        suma = 10 - suma % 10;
        if (suma == 10)
            suma = 0;
        // Headers K, N, P, Q, R, S and W take a letter, 0 to J, 1 to A and so on; all other headers
        // take the digit itself, so the wrong kind of control character fails the comparison.
        if (cifLetra.contains(cabecera))
            aux = (digitoControlCif.charAt(suma)) + "";
        else
            aux = suma + "";
        return aux;
    }

    // Calcula el doble del número facilitado y devuelve la suma de los dígitos
    private static int posicionImpar(String num) {
        // Each character must be a digit; anything else throws NumberFormatException.
        int aux = Integer.parseInt(num);
        aux *= 2;
        // A doubled digit is at most 18, so the tens part is 0 or 1: 7 becomes 14 and returns 1 +
        // 4 = 5.
        return (aux / 10) + (aux % 10);
    }

    /*******************************************/
    /**** VALIDACION CODIGO POSTAL *************/
    /*******************************************/

    public static boolean codigoPostalCorrecto(Context context, String codigo)
    {
        boolean res = false;

        // The cp_array resource is read afresh on each call, and entries are compared as strings.
        ArrayList<String> cp = getCodigos(context);
        // The lookup uses the parsed integer as text, so "08001" is searched as "8001"; empty or
        // non-numeric input is not a postal code.
        int icod;
        try { icod = Integer.parseInt(codigo); } catch (NumberFormatException e) { return false; }

        if (cp.contains(icod + ""))
        {
            res = true;
        }
        else res = false;

        return res;
    }

    /*******************************************/
    /**** VALIDACION PROVINCIA, MUNICIPIO ******/
    /****                     Y VIA        *****/
    /*******************************************/

    public static String removeAcents(String input)
    {
        // Both strings are 34 characters matched by index, so each accented letter maps to the
        // plain letter in the same position; "La Coruña" becomes "La Coruna". Unlisted characters
        // are left alone.
        String original = "áàäéèëíìïóòöúùüñÁÀÄÉÈËÍÌÏÓÒÖÚÙÜÑçÇ";
        String ascii = "aaaeeeiiiooouuunAAAEEEIIIOOOUUUNcC";
        String output = input;
        for (int i=0; i<original.length(); i++)
        {
            // Reemplazar caracteres
            output = output.replace(original.charAt(i), ascii.charAt(i));
        }
        return output;
    }

    public static boolean esProvincia(Context context, String xprov )
    {
        Log.d("WAKALO", "esProvincia " + xprov);
        String[] provincias = context.getResources().getStringArray(R.array.Provincias);
        List<String> stringList = new ArrayList<String>(Arrays.asList(provincias));
        ArrayList<String> prov = new ArrayList<>();

        for (int j = 0; j < stringList.size(); j++)
        {
            // Entries take the form "<name>, Provincia", so xprov must carry that suffix and match
            // case and accents exactly; getProvincias builds the same list.
            prov.add(stringList.get(j) + ", " + "Provincia");
        }

        return prov.contains(xprov);
    }

    public static ArrayList<String> getProvincias(Context context)
    {
        String[] provincias = context.getResources().getStringArray(R.array.Provincias);
        List<String> stringList = new ArrayList<String>(Arrays.asList(provincias));
        ArrayList<String> prov = new ArrayList<>();

        for (int j = 0; j < stringList.size(); j++)
        {
            prov.add(stringList.get(j) + ", " + "Provincia");
        }

        return prov;
    }

    public static ArrayList<String> getIslas(Context context)
    {
        ArrayList<String> islas = new ArrayList<>();

        islas.add("El Hierro, Isla");
        islas.add("La Gomera, Isla");
        islas.add("La Palma, Isla");
        islas.add("Tenerife, Isla");
        islas.add("Gran Canaria, Isla");
        islas.add("Fuerteventura, Isla");
        islas.add("Lanzarote, Isla");

        return islas;
    }

    public static ArrayList<String> getMunicipios(Context context)
    {
        String[] provincias = context.getResources().getStringArray(R.array.Provincias);
        List<String> stringList = new ArrayList<String>(Arrays.asList(provincias));
        ArrayList<String> municipios = new ArrayList<>();

        for (int i = 0; i < stringList.size(); i++)
        {
            // A province name with accents and spaces removed names its municipality array, with
            // four names shortened: a name reducing to "LaCoruna" looks up "MunicipiosCoruna".
            String aux = removeAcents(stringList.get(i)).replace(" ", "");
            if( aux.equals("IslasBaleares"))
            {
                aux = "Baleares";
            }
            else if( aux.equals("LaCoruna"))
            {
                aux = "Coruna";
            }
            else if( aux.equals("LasPalmasdeGranCanaria"))
            {
                aux = "LasPalmas";
            }
            else if( aux.equals("SantaCruzdeTenerife"))
            {
                aux = "Tenerife";
            }
            // getIdentifier returns 0 when no array has that name, and getStringArray(0) then
            // throws Resources.NotFoundException, so every listed province needs a matching
            // Municipios array.
            int identificador = context.getResources().getIdentifier("Municipios"+aux, "array", context.getPackageName());
            String[] mun = context.getResources().getStringArray(identificador);

            for (int j = 0; j < mun.length; j++)
            {
                // Each entry pairs a municipality with the province's original name, accents and
                // spaces kept.
                municipios.add(mun[j] + ", " + stringList.get(i));
            }
        }
        return municipios;
    }

    public static ArrayList<String> getVias(Context context)
    {
        String[] vias = context.getResources().getStringArray(R.array.via_array);
        // Copied into an ArrayList so the returned list can grow or shrink, which the fixed-size
        // Arrays.asList view cannot.
        ArrayList<String> stringList = new ArrayList<String>(Arrays.asList(vias));
        return stringList;
    }

    public static ArrayList<String> getCodigos(Context context)
    {
        String[] cods = context.getResources().getStringArray(R.array.cp_array);
        ArrayList<String> stringList = new ArrayList<String>(Arrays.asList(cods));

        return stringList;
    }

    /**********************************************/


    public static LatLng onePointFromCircle(LatLng centre, double radius) {

        ArrayList<LatLng> points = new ArrayList<>();
        LatLng point = null;

        // Earth radius in metres, so radius is in metres and radius / EARTH_RADIUS is an angle in
        // radians.
        final double EARTH_RADIUS = 6378100.0;

        double lat = (centre.latitude * (Math.PI/180));
        double lon = (centre.longitude * (Math.PI/180));

        // Points are taken every 0.3 radians. Latitude is offset by sin, and longitude by cos
        // divided by cos(lat), which keeps the east-west distance near radius away from the
        // equator; near the poles the division grows without bound.
        for (double t = 0; t <= 2*Math.PI; t+=0.3)
        {
            double latPoint = lat + (radius / EARTH_RADIUS) * Math.sin(t);
            double lonPoint = lon + (radius / EARTH_RADIUS) * Math.cos(t) / Math.cos(lat);
            point = new LatLng(latPoint*(180/Math.PI), lonPoint*(180/Math.PI));
            points.add(point);

        }

        // Index 1 is the point at t = 0.3. For radius 100, the angular offset is about 0.000898
        // degrees, so latitude moves north by about 0.000898 × sin(0.3) ≈ 0.000265 degrees.
        return points.get(1);
    }

    public static HashMap<String, Integer[]> distritosMadrid()
    {
        // A new map is built on each call. A postal code can sit under several districts, such as
        // 28005 under Arganzuela and Centro, so the map cannot be inverted into one district per
        // code.
        HashMap<String, Integer[]> res = new HashMap<>();

        res.put("Arganzuela", new Integer[]{28005, 28012, 28045});
        res.put("Barajas", new Integer[]{28042, 28043});
        res.put("Carabanchel", new Integer[]{28019, 28025, 28044, 28047, 28054});
        res.put("Centro", new Integer[]{28004, 28005, 28012, 28013, 28014, 28015});
        res.put("Chamartín", new Integer[]{28002, 28006, 28016, 28036, 28046});
        res.put("Chamberí", new Integer[]{28003, 28010, 28015, 28046});
        res.put("Ciudad Lineal", new Integer[]{28017, 28027, 28032, 28033, 28043});
        res.put("Fuencarral - El Pardo", new Integer[]{28023, 28029, 28034, 28035, 28048, 28049, 28050});
        res.put("Hortaleza", new Integer[]{28033, 28042, 28043, 28050});
        res.put("Latina", new Integer[]{28011, 28024, 28044, 28047, 28054});
        res.put("Moncloa - Aravaca", new Integer[]{28011, 28013, 28023, 28035, 28039, 28040});
        res.put("Moratalaz", new Integer[]{28030});
        res.put("Puente de Vallecas", new Integer[]{28018, 28031, 28038, 28053});
        res.put("Retiro", new Integer[]{28007, 28009, 28014});
        res.put("Salamanca", new Integer[]{28001, 28006, 28007, 28009, 28028, 28046});
        res.put("San Blas", new Integer[]{28022, 28027, 28032, 28037});
        res.put("Tetuán", new Integer[]{28020, 28029, 28039, 28046});
        res.put("Usera", new Integer[]{28026, 28041});
        res.put("Vicálvaro", new Integer[]{28031, 28032, 28052});
        res.put("Villa de Vallecas", new Integer[]{28031, 28051, 28053});
        res.put("Villaverde", new Integer[]{28021, 28041});

        return res;
    }

    public static Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // MediaStore stores the bitmap with the title "Title" and returns its URI as a string; a
        // null from a failed insert becomes a null Uri.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }


    /*******************************************/
    /*****MAPA DISTRITOS Y BARRIOS MADRID *****/
    /*******************************************/
    public static String perteneceDistrito(LatLng po_cu, Context inContext)
    {
        // Stays "-" when no district polygon contains the point.
        String res = "-";
        String content = inContext.getString(R.string.Distritos_Madrid);

        Gson gson = new GsonBuilder().serializeNulls().create();
        // The resource holds GeoJSON text; malformed text, or text without a "features" array,
        // throws here or below rather than returning "-".
        JsonElement object = gson.fromJson(content, JsonElement.class);

        JsonObject jsonObjt = object.getAsJsonObject();
        JsonArray features = jsonObjt.getAsJsonArray("features");

        for (int i = 0; i < features.size(); i++) {
            //Localizamos properties
            JsonObject prop= features.get(i).getAsJsonObject().get("properties").getAsJsonObject();

            String label = prop.get("label").getAsString();
            String codigoAlternativo = prop.get("codigoAlternativo").getAsString();

            //Localizamos geometry
            JsonObject geo= features.get(i).getAsJsonObject().get("geometry").getAsJsonObject();
            //Saco las coordenadas
            JsonArray coord = geo.getAsJsonArray("coordinates");
            //Subarray con los puntos del polígono
            JsonArray sub_coord = coord.get(0).getAsJsonArray();
            // Only coordinates[0][0] is read, the outer ring of the feature's first polygon, so
            // holes and further polygons of a multi-part geometry are ignored.
            JsonArray sub_coord2 = sub_coord.get(0).getAsJsonArray();

            ArrayList<LatLng> vert = new ArrayList<>();

            for (int j = 0; j < sub_coord2.size(); j++) {

                // GeoJSON stores each position as longitude then latitude, so the pair is swapped
                // to build the LatLng.
                double lonx = sub_coord2.get(j).getAsJsonArray().get(0).getAsDouble();
                double latx = sub_coord2.get(j).getAsJsonArray().get(1).getAsDouble();
                LatLng po = new LatLng(latx, lonx);
                vert.add(po);
            }

            // Later matches overwrite earlier ones, so a point on a shared border takes the last
            // matching district. The district's codigoAlternativo selects the resource
            // "Barrios_Madrid_<code>", and the result reads "<barrio>, <distrito>", with "-" as
            // the barrio part if no neighbourhood matches.
            if(Util.isPointInPolygon(po_cu, vert))
            {
                res = Util.perteneceBarrio(po_cu, codigoAlternativo, inContext) + ", " + label;
            }
        }


        return res;
    }

    public static String perteneceBarrio(LatLng po_cu, String codDistrito, Context inContext)
    {
        String res = "-";
        // getIdentifier gives 0 for a code with no such string resource, and getString(0) then
        // throws Resources.NotFoundException.
        String content = inContext.getString(inContext.getResources().getIdentifier("Barrios_Madrid_"+ codDistrito, "string", inContext.getPackageName()));

        Gson gson = new GsonBuilder().serializeNulls().create();
        JsonElement object = gson.fromJson(content, JsonElement.class);

        JsonObject jsonObjt = object.getAsJsonObject();
        JsonArray features = jsonObjt.getAsJsonArray("features");

        for (int i = 0; i < features.size(); i++) {
            //Localizamos properties
            JsonObject prop= features.get(i).getAsJsonObject().get("properties").getAsJsonObject();

            String label = prop.get("label").getAsString();

            //Localizamos geometry
            JsonObject geo= features.get(i).getAsJsonObject().get("geometry").getAsJsonObject();
            //Saco las coordenadas
            JsonArray coord = geo.getAsJsonArray("coordinates");
            //Subarray con los puntos del polígono
            JsonArray sub_coord = coord.get(0).getAsJsonArray();
            JsonArray sub_coord2 = sub_coord.get(0).getAsJsonArray();

            ArrayList<LatLng> vert = new ArrayList<>();

            for (int j = 0; j < sub_coord2.size(); j++) {

                double lonx = sub_coord2.get(j).getAsJsonArray().get(0).getAsDouble();
                double latx = sub_coord2.get(j).getAsJsonArray().get(1).getAsDouble();
                LatLng po = new LatLng(latx, lonx);
                vert.add(po);
            }

            // As in perteneceDistrito, the last containing neighbourhood wins, and "-" means none
            // did.
            if(Util.isPointInPolygon(po_cu, vert))
            {
                res = label;
            }
        }


        return res;
    }

    public static  boolean isPointInPolygon(LatLng tap, ArrayList<LatLng> vertices)
    {
        int intersectCount = 0;
        // Edges join consecutive vertices only, so the ring is closed only when its last vertex
        // repeats the first, as GeoJSON rings do. With fewer than two vertices no edge is tested
        // and the result is false.
        for(int j=0; j<vertices.size()-1; j++) {
            if( rayCastIntersect(tap, vertices.get(j), vertices.get(j+1))) {
                intersectCount++;
            }
        }

        return ((intersectCount%2) == 1); // odd = inside, even = outside;
    }

    private static boolean rayCastIntersect(LatLng tap, LatLng vertA, LatLng vertB) {

        double aY = vertA.latitude;
        double bY = vertB.latitude;
        double aX = vertA.longitude;
        double bX = vertB.longitude;
        double pY = tap.latitude;
        double pX = tap.longitude;

        if ((aY >pY && bY >pY) || (aY <pY && bY <pY)|| (aX <pX && bX <pX)) {
            return false; // a and b can't both be above or below pt.y, and a or b must be east of pt.x
        }

        // A vertical edge crosses the eastward ray exactly when it lies east of the point, since
        // the check above already put pY within its latitude span.
        if (aX == bX) {
            return aX > pX;
        }
        double m = (aY -bY) / (aX -bX); // Rise over run
        double bee = (-aX) *m + aY; // y = mx + b
        // x is the longitude where the edge's line reaches the point's latitude. For the point (0,
        // 0), A at lat -1, lon 1 and B at lat 1, lon 3 give m = 1, bee = -2 and x = 2, east of 0,
        // so the edge counts as a crossing.
        double x = (pY -bee) / m;

        return x > pX;
    }

}
