/*
 * Response body for the login, sync and code-check requests. Both keys parse into Datos, and
 * whichever one a response omits stays null, so a caller has to check which one is set.
 */
package us.soltenia.ticketbonus.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Login {

    @SerializedName("sincronizacion")
    @Expose
    private Datos sincronizacion;

    @SerializedName("datos")
    @Expose
    private Datos datos;

    public Datos getSincronizacion() {
        return sincronizacion;
    }

    public void setSincronizacion(Datos sincronizacion) {
        this.sincronizacion = sincronizacion;
    }

    public Datos getDatos() {
        return datos;
    }

    public void setDatos(Datos datos) {
        this.datos = datos;
    }
}
