/*
 * Holds one feature as a name and a boolean flag; the constructor copies both arguments.
 */
package dto;

public class DTOcaracteristica {
    public String nombre;
    public boolean valor;

    // Constructor
    public DTOcaracteristica(String p_nombre, boolean p_valor) {
        this.nombre = p_nombre;
        this.valor = p_valor;
    }


}
