package us.soltenia.ticketbonus.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "response" object of the reject and reset calls: whether the request was carried out.
 */
public class ResponseState {

    @SerializedName("state")
    @Expose
    private Boolean state;

    public Boolean getState() {
        return state;
    }
}
