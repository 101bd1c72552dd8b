/*
 * Gson reads the "detail_ticket" object into a DetailTicket, and the ticket itself sits one level
 * deeper, behind getTicket().
 */
package us.soltenia.ticketbonus.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the ticket detail call.
 */
public class DetalleTicket {

    @SerializedName("detail_ticket")
    @Expose
    private DetailTicket detailTicket;

    public DetailTicket getDetailTicket() {
        return detailTicket;
    }
}
