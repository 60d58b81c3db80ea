/*
 * Holds one search result row as bound by AgenciaItemAdapter. Each url_ima entry becomes one
 * carousel page, and the first entry is the one shared. num_photos is shown as the photo count
 * independently of the list, and the adapter uses its own list position rather than pos.
 */
package dto;

import java.util.ArrayList;

public class DTOsearch {
    public int pos;
    public ArrayList<String> url_ima;
    public String precio;
    public String tipo;
    public String direccion;
    public boolean is_fav;
    public int num_photos;
    public String telefono;
    public String email;
    public String id_inmueble;
    public String tipo_inmueble;

    // Constructor
    public DTOsearch(int p_pos, ArrayList<String> p_url_ima, String p_precio, String p_tipo, String p_direccion, boolean p_is_fav, int p_num_photos, String p_telefono, String p_email, String p_id_inmueble, String p_tipo_inmueble) {
        this.pos = p_pos;
        this.url_ima = p_url_ima;
        this.precio = p_precio;
        this.tipo = p_tipo;
        this.direccion = p_direccion;
        this.is_fav = p_is_fav;
        this.num_photos = p_num_photos;
        this.telefono = p_telefono;
        this.email = p_email;
        this.id_inmueble = p_id_inmueble;
        this.tipo_inmueble = p_tipo_inmueble;

    }


}
