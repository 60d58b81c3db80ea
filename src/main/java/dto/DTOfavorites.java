/*
 * Holds one favourite listing as public fields: image URL, price and type text, description, a
 * favourite flag, and the property id with its kind. The constructor copies the arguments without
 * checks.
 */
package dto;

public class DTOfavorites {
    public String url_ima;
    public String precio;
    public String tipo;
    public String descripcion;
    public boolean is_fav;
    public String id_inmueble;
    public String tipo_inmueble;

    // Constructor
    public DTOfavorites(String p_url_ima, String p_precio, String p_tipo, String p_descripcion, boolean p_is_fav, String p_id_inmueble, String p_tipo_inmueble) {
        this.url_ima = p_url_ima;
        this.precio = p_precio;
        this.tipo = p_tipo;
        this.descripcion = p_descripcion;
        this.is_fav = p_is_fav;
        this.id_inmueble = p_id_inmueble;
        this.tipo_inmueble = p_tipo_inmueble;

    }


}
