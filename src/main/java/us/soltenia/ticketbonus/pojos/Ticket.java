/*
 * Models one ticket as it appears in the tickets lists of Datos and Detalleperiodo. Gson fills
 * each field from the key in its @SerializedName, and the accessors pass values through unchanged.
 * Every value except the refusal flag is a String, including the dates, the state and
 * value_incidence. Date parsing, state comparison and arithmetic are left to the caller, which
 * must also cope with null when a key is missing.
 */
package us.soltenia.ticketbonus.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ticket {

    /**
     * A primitive boolean, so a response without this key gives false, never null. Its accessors
     * are getCanRefuseTicket and setCanRefuseTicket rather than names built from the field itself.
     */
    @SerializedName("can_refuse_ticket")
    @Expose
    private boolean can_refuse_ticket;

    /**
     * Kept as text, which matches the String ticket_id that the detail and refuse requests in
     * APIServices take, so it can be passed to them as is.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("rejection_reason")
    @Expose
    private String rejectionReason;
    @SerializedName("resolution_reason")
    @Expose
    private String resolutionReason;
    /**
     * creation_date, incidence_date and created arrive as three separate keys. All three are
     * stored as unparsed text in whatever format the server sends.
     */
    @SerializedName("creation_date")
    @Expose
    private String creationDate;
    @SerializedName("incidence_date")
    @Expose
    private String incidenceDate;
    @SerializedName("created")
    @Expose
    private String created;
    /**
     * Text here, whereas Datos and Detalleperiodo hold state as a Boolean, so the two cannot be
     * compared directly.
     */
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("creator")
    @Expose
    private String creator;
    /**
     * Stored as text, so summing or comparing these values needs a conversion first, and a missing
     * key gives null.
     */
    @SerializedName("value_incidence")
    @Expose
    private String valueIncidence;
    @SerializedName("affectation")
    @Expose
    private String affectation;
    @SerializedName("chaptername")
    @Expose
    private String chaptername;
    @SerializedName("incidencename")
    @Expose
    private String incidencename;
    @SerializedName("incidencedescription")
    @Expose
    private String incidencedescription;
    @SerializedName("periodname")
    @Expose
    private String periodname;

    public boolean getCanRefuseTicket(){
        return can_refuse_ticket;
    }

    public void setCanRefuseTicket(boolean can_refuse_ticket){
        this.can_refuse_ticket = can_refuse_ticket;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRejectionReason() {
        return rejectionReason;
    }

    public void setRejectionReason(String rejectionReason) {
        this.rejectionReason = rejectionReason;
    }

    public String getResolutionReason() {
        return resolutionReason;
    }

    public void setResolutionReason(String resolutionReason) {
        this.resolutionReason = resolutionReason;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getIncidenceDate() {
        return incidenceDate;
    }

    public void setIncidenceDate(String incidenceDate) {
        this.incidenceDate = incidenceDate;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getValueIncidence() {
        return valueIncidence;
    }

    public void setValueIncidence(String valueIncidence) {
        this.valueIncidence = valueIncidence;
    }

    public String getAffectation() {
        return affectation;
    }

    public void setAffectation(String affectation) {
        this.affectation = affectation;
    }

    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public String getIncidencename() {
        return incidencename;
    }

    public void setIncidencename(String incidencename) {
        this.incidencename = incidencename;
    }

    public String getIncidencedescription() {
        return incidencedescription;
    }

    public void setIncidencedescription(String incidencedescription) {
        this.incidencedescription = incidencedescription;
    }

    public String getPeriodname() {
        return periodname;
    }

    public void setPeriodname(String periodname) {
        this.periodname = periodname;
    }
}
