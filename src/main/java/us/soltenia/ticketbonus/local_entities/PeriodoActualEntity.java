/*
 * Stores the bonus figures of the current period in a local ActiveAndroid table. savePeriodoActual
 * empties the table, then copies the assigned bonus, the calculated values and the period name and
 * id from the server data into this instance and saves it as a row.
 */
package us.soltenia.ticketbonus.local_entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;

import us.soltenia.ticketbonus.pojos.Calculos;
import us.soltenia.ticketbonus.pojos.Datos;

@Table(name = "periodo_actual")
public class PeriodoActualEntity extends Model {


    @Column(name = "bonificacionasignada")
    public String bonificacionasignada;
    @Column(name = "bonificacionganada")
    public String bonificacionganada;
    @Column(name = "bonificacionperdida")
    public String bonificacionperdida;
    @Column(name = "bonificacionobtenida")
    public String bonificacionobtenida;
    @Column(name = "totalIDO")
    public String totalIDO;
    @Column(name = "id_periodo_actual")
    public String id_periodo_actual;
    @Column(name = "name")
    public String name;


    // save the bonification of the current period
    public void savePeriodoActual(Datos datos){

        Calculos calculos = datos.getCalculos();

        deleteAll();
        bonificacionasignada = datos.getBonificacionasignada();

        // Both start empty and at most one is filled: a won bonus takes precedence, so with won
        // 12.5 and lost 3.0 only bonificacionganada becomes "12.5".
        bonificacionganada = "";
        bonificacionperdida = "" ;
        if ( calculos.getBonificacionganada() != null){
            bonificacionganada = String.valueOf(calculos.getBonificacionganada());
        }else if ( calculos.getBonificacionperdida() != null ){
             bonificacionperdida = String.valueOf(calculos.getBonificacionperdida());
        }
        bonificacionobtenida = Double.toString(calculos.getBonificacionobtenida());
        totalIDO = calculos.getTotalIDO();
        name = datos.getInfoperiodactual().getName();
        id_periodo_actual = datos.getInfoperiodactual().getId();

        save();
    }


    // delete all the current period
    private void deleteAll(){
        new Delete().from(getClass()).execute();
    }



}
