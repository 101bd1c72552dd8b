/*
 * Holds the notification list returned by the read and unread notification requests. The list
 * starts as null, so a response without "responsenotificacion" yields null rather than an empty
 * list.
 */
package us.soltenia.ticketbonus.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Notificaciones {

    @SerializedName("responsenotificacion")
    @Expose
    private List<Responsenotificacion> responsenotificacion = null;

    public List<Responsenotificacion> getResponsenotificacion() {
        return responsenotificacion;
    }

    public void setResponsenotificacion(List<Responsenotificacion> responsenotificacion) {
        this.responsenotificacion = responsenotificacion;
    }
}
