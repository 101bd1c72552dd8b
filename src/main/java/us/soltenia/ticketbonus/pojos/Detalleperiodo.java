/*
 * Describes one period's detail as returned inside InfoDetallePeriodo: its name, the assigned
 * bonus, the computed figures in Calculos and that period's tickets, plus a state flag. It repeats
 * part of the Datos layout, so the same Calculos and Ticket classes parse both responses. The
 * tickets list and state stay null when the response omits them.
 */
package us.soltenia.ticketbonus.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Detalleperiodo {

    @SerializedName("bonificacionasignada")
    @Expose
    private String bonificacionasignada;
    @SerializedName("nameperiod")
    @Expose
    private String nameperiod;
    @SerializedName("calculos")
    @Expose
    private Calculos calculos;
    @SerializedName("tickets")
    @Expose
    private List<Ticket> tickets = null;

    @SerializedName("state")
    @Expose
    private Boolean state;

    public String getBonificacionasignada() {
        return bonificacionasignada;
    }

    public void setBonificacionasignada(String bonificacionasignada) {
        this.bonificacionasignada = bonificacionasignada;
    }

    public String getNameperiod() {
        return nameperiod;
    }

    public void setNameperiod(String nameperiod) {
        this.nameperiod = nameperiod;
    }

    public Calculos getCalculos() {
        return calculos;
    }

    public void setCalculos(Calculos calculos) {
        this.calculos = calculos;
    }

    public List<Ticket> getTickets() {
        return tickets;
    }

    public void setTickets(List<Ticket> tickets) {
        this.tickets = tickets;
    }

    public Boolean getState() {
        return state;
    }

    public void setState(Boolean state) {
        this.state = state;
    }
}
