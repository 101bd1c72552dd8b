/*
 * Wraps the single "detalleperiodo" object that the per-period tickets request returns.
 * getDetalleperiodo gives null if the response lacks that key.
 */
package us.soltenia.ticketbonus.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InfoDetallePeriodo {

    @SerializedName("detalleperiodo")
    @Expose
    private Detalleperiodo detalleperiodo;

    public Detalleperiodo getDetalleperiodo() {
        return detalleperiodo;
    }

    public void setDetalleperiodo(Detalleperiodo detalleperiodo) {
        this.detalleperiodo = detalleperiodo;
    }
}
