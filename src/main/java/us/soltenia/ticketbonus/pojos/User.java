/*
 * Gson maps the server's user JSON onto five string fields. Only name and cell phone can be
 * changed afterwards, and those are the two fields a profile save updates on the kept user.
 */
package us.soltenia.ticketbonus.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user as the server sends it; App keeps it in preferences as JSON.
 */
public class User {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("cell_phone")
    @Expose
    private String cellPhone;
    /**
     * "0" marks an inactive user.
     */
    @SerializedName("state")
    @Expose
    private String state;

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    /**
     * Used to bring the kept copy in line once the server accepts a profile save; id, email and
     * state have no setters.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getState() {
        return state;
    }
}
