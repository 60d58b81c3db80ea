/*
 * Holds a saved search entry by name, address, property id and kind, plus a Gson JsonObject kept
 * as given; the constructor only assigns references.
 */
package dto;

import com.google.gson.JsonObject;

public class DTOmibusqueda {
    public String nombre;
    public String direccion;
    public String id_inmueble;
    public String tipo_inmueble;
    public JsonObject obj;

    // Constructor
    public DTOmibusqueda(String p_nombre, String p_direccion, String p_id_inmueble, String p_tipo_inmueble, JsonObject p_obj) {
        this.nombre = p_nombre;
        this.direccion = p_direccion;
        this.id_inmueble = p_id_inmueble;
        this.tipo_inmueble = p_tipo_inmueble;
        this.obj = p_obj;

    }


}
