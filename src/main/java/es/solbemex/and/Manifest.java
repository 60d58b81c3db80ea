/*
 * Exposes the app's maps receive permission name as a string constant.
 */
package es.solbemex.and;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE="es.solbemex.android.permission.MAPS_RECEIVE";
  }
}
