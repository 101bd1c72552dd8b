/*
 * Gson fills whichever keys an answer carries and leaves the rest null, so a list row and a change
 * answer can share this one class.
 */
package us.soltenia.ticketbonus.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification of the lists, and also the answer of the calls that change notifications,
 * which fill only "state".
 */
public class Responsenotificacion {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("ticket_id")
    @Expose
    private String ticketId;
    @SerializedName("affectation")
    @Expose
    private String affectation;
    @SerializedName("value_ticket")
    @Expose
    private String valueTicket;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * A boxed Boolean that stays null when the answer lacks the key, so it needs a null check
     * before it is unboxed.
     */
    @SerializedName("state")
    @Expose
    private Boolean state;

    public String getId() {
        return id;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getAffectation() {
        return affectation;
    }

    public String getValueTicket() {
        return valueTicket;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getState() {
        return state;
    }
}
