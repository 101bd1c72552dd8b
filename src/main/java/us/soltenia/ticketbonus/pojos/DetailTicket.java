package us.soltenia.ticketbonus.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds the ticket of a detail answer.
 */
public class DetailTicket {

    @SerializedName("ticket")
    @Expose
    private Ticket ticket;

    public Ticket getTicket() {
        return ticket;
    }
}
