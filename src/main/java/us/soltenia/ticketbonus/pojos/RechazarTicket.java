/*
 * Gson fills response from the "response" key, and an answer without that key leaves getResponse()
 * null.
 */
package us.soltenia.ticketbonus.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the reject-ticket call.
 */
public class RechazarTicket {

    @SerializedName("response")
    @Expose
    private ResponseState response;

    public ResponseState getResponse() {
        return response;
    }
}
