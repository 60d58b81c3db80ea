/*
 * Holds one comment. The constructor takes name before date, and ComentItemAdapter reads rating as
 * the number of filled stars.
 */
package dto;

public class DTOcoment {
    public String fecha;
    public String nombre;
    public String comentario;
    public int rating;

    // Constructor
    public DTOcoment(String p_nombre, String p_fecha, String p_comentario, int p_rating) {
        this.fecha = p_fecha;
        this.nombre = p_nombre;
        this.comentario = p_comentario;
        this.rating = p_rating;

    }


}
