/*
 * Holds one property listing for display: image URL, price and type as text, a description, and
 * the id and kind that identify it. The constructor only copies its arguments.
 */
package dto;

public class DTOinmuebles {
    public String url_ima;
    public String precio;
    public String tipo;
    public String descripcion;
    public String id_inmueble;
    public String tipo_inmueble;

    // Constructor
    public DTOinmuebles(String p_url_ima, String p_precio, String p_tipo, String p_descripcion, String p_id_inmueble, String p_tipo_inmueble) {
        this.url_ima = p_url_ima;
        this.precio = p_precio;
        this.tipo = p_tipo;
        this.descripcion = p_descripcion;
        this.id_inmueble = p_id_inmueble;
        this.tipo_inmueble = p_tipo_inmueble;

    }


}
