/*
 * Holds one place: image URL, name, address, description, its id and a type string. The
 * constructor copies its six arguments in order, with no checks.
 */
package dto;

public class DTOsitios {
    public String url_ima;
    public String nombre;
    public String direccion;
    public String descripcion;
    public String id_sitio;
    public String tipo;

    // Constructor
    public DTOsitios(String p_url_ima, String p_nombre, String p_direccion, String p_descripcion, String p_id_sitio, String p_tipo) {
        this.url_ima = p_url_ima;
        this.nombre = p_nombre;
        this.direccion = p_direccion;
        this.descripcion = p_descripcion;
        this.id_sitio = p_id_sitio;
        this.tipo = p_tipo;

    }


}
