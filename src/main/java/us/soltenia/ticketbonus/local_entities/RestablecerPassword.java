package us.soltenia.ticketbonus.local_entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import us.soltenia.ticketbonus.pojos.ResponseState;

/**
 * Answer of the call that issues an access code for a phone or email.
 */
public class RestablecerPassword {

    @SerializedName("response")
    @Expose
    private ResponseState response;

    public ResponseState getResponse() {
        return response;
    }
}
