/*
 * Holds the bonus figures read from the "calculos" object that Datos and Detalleperiodo both
 * carry. Gson fills each field from the key in its @SerializedName, and the accessors only read
 * and write those fields. The bonus values are Double wrappers, so a key that is absent or null
 * leaves null, not 0.
 */
package us.soltenia.ticketbonus.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Calculos {

    @SerializedName("bonificacionperdida")
    @Expose
    private Double bonificacionperdida;
    @SerializedName("bonificacionganada")
    @Expose
    private Double bonificacionganada;
    @SerializedName("bonificacionobtenida")
    @Expose
    private Double bonificacionobtenida;
    /**
     * Kept as text, unlike the three bonus values, so it must be parsed before any arithmetic.
     */
    @SerializedName("totalIDO")
    @Expose
    private String totalIDO;

    public Double getBonificacionperdida() {
        return bonificacionperdida;
    }

    public void setBonificacionperdida(Double bonificacionperdida) {
        this.bonificacionperdida = bonificacionperdida;
    }

    public Double getBonificacionganada() {
        return bonificacionganada;
    }

    public void setBonificacionganada(Double bonificacionganada) {
        this.bonificacionganada = bonificacionganada;
    }

    public Double getBonificacionobtenida() {
        return bonificacionobtenida;
    }

    public void setBonificacionobtenida(Double bonificacionobtenida) {
        this.bonificacionobtenida = bonificacionobtenida;
    }

    public String getTotalIDO() {
        return totalIDO;
    }

    public void setTotalIDO(String totalIDO) {
        this.totalIDO = totalIDO;
    }
}
