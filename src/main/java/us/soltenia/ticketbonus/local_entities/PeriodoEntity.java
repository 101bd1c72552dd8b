/*
 * Keeps the list of periods assigned to the user in a local table, replacing the stored rows with
 * the ones passed in.
 */
package us.soltenia.ticketbonus.local_entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;

import java.util.List;

import us.soltenia.ticketbonus.pojos.Periodosasignado;

@Table(name = "periodos")
public class PeriodoEntity extends Model {


    @Column(name = "nombre")
    public String nombre;
    @Column(name = "end_date")
    public String end_date;
    @Column(name = "id_periodo")
    public String id_periodo;


    public void savePeriodos(List<Periodosasignado> periodosList) {

        // An empty list leaves the stored periods as they are; only a non-empty list clears them.
        if (periodosList.size() > 0) {
            deleteAll();
        }

        for(Periodosasignado periodosasignado : periodosList){

            // Each period gets its own new row; the instance this is called on is never saved.
            PeriodoEntity periodoEntity = new PeriodoEntity();
            periodoEntity.id_periodo = periodosasignado.getId();
            periodoEntity.nombre = periodosasignado.getName();
            periodoEntity.end_date = periodosasignado.getEndDate();
            periodoEntity.save();

        }

    }

    //remove all periodos
    private void deleteAll(){
        new Delete().from(getClass()).execute();
    }



}
