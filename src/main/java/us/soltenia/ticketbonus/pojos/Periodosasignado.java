/*
 * Gson fills each field from the key of the same name, with end_date going into endDate. All three
 * are strings, and a key absent from the JSON leaves its field null.
 */
package us.soltenia.ticketbonus.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One of the periods assigned to the user.
 */
public class Periodosasignado {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("end_date")
    @Expose
    private String endDate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEndDate() {
        return endDate;
    }
}
