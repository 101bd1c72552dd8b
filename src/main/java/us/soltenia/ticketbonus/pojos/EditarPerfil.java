/*
 * Reads the "infoupdate" result of a profile update. As a primitive boolean, it reads false when
 * the key is absent.
 */
package us.soltenia.ticketbonus.pojos;

import com.google.gson.annotations.SerializedName;

public class EditarPerfil {

    @SerializedName("infoupdate")
    public boolean infoupdate;

    public boolean getInfoupdate() {
        return infoupdate;
    }

    public void setInfoupdate(boolean infoupdate) {
        this.infoupdate = infoupdate;
    }
}
