/*
 * Carries the block of user data that Login receives under either "sincronizacion" or "datos": the
 * user, the current period, the bonus figures, the tickets and the assigned periods, plus two
 * flags. Gson fills every field by its @SerializedName key, and the accessors return and store
 * them unchanged, with no checks. The lists start as null and the flags are Boolean wrappers, so
 * any key the server leaves out stays null. Callers must test for null before iterating or
 * unboxing.
 */
package us.soltenia.ticketbonus.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datos {

    @SerializedName("user")
    @Expose
    private User user;
    /**
     * Arrives as text here, while the matching figures inside calculos are numbers.
     */
    @SerializedName("bonificacionasignada")
    @Expose
    private String bonificacionasignada;
    @SerializedName("infoperiodactual")
    @Expose
    private Infoperiodactual infoperiodactual;
    @SerializedName("calculos")
    @Expose
    private Calculos calculos;
    @SerializedName("tickets")
    @Expose
    private List<Ticket> tickets = null;
    @SerializedName("periodosasignados")
    @Expose
    private List<Periodosasignado> periodosasignados = null;

    /**
     * The JSON key uses an underscore and the field does not, so the field can be renamed only if
     * the annotation keeps "have_tickets".
     */
    @SerializedName("have_tickets")
    @Expose
    private Boolean haveTickets;

    @SerializedName("state")
    @Expose
    private Boolean state;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getBonificacionasignada() {
        return bonificacionasignada;
    }

    public void setBonificacionasignada(String bonificacionasignada) {
        this.bonificacionasignada = bonificacionasignada;
    }

    public Infoperiodactual getInfoperiodactual() {
        return infoperiodactual;
    }

    public void setInfoperiodactual(Infoperiodactual infoperiodactual) {
        this.infoperiodactual = infoperiodactual;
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

    public List<Periodosasignado> getPeriodosasignados() {
        return periodosasignados;
    }

    public void setPeriodosasignados(List<Periodosasignado> periodosasignados) {
        this.periodosasignados = periodosasignados;
    }

    public Boolean getHaveTickets() {
        return haveTickets;
    }

    public void setHaveTickets(Boolean haveTickets) {
        this.haveTickets = haveTickets;
    }

    public Boolean getState() {
        return state;
    }

    public void setState(Boolean state) {
        this.state = state;
    }
}
