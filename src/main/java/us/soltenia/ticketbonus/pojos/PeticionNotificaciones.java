package us.soltenia.ticketbonus.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the calls that mark or delete notifications.
 */
public class PeticionNotificaciones {

    @SerializedName("responsenotificacion")
    @Expose
    private Responsenotificacion responsenotificacion;

    public Responsenotificacion getResponsenotificacion() {
        return responsenotificacion;
    }
}
