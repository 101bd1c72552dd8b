/*
 * Lists every stored period from the local PeriodoEntity table in a RecyclerView and passes the
 * stored current period's name to PeriodosAdapter along with the list. onCreate runs initElements
 * before listarPeriodos, because the list needs the RecyclerView and its layout manager. If
 * anything fails while loading, including when no current period row is stored, a toast is shown
 * and the list stays empty.
 */
package us.soltenia.ticketbonus.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.activeandroid.query.Select;

import java.util.List;

import us.soltenia.ticketbonus.R;
import us.soltenia.ticketbonus.adapter.PeriodosAdapter;
import us.soltenia.ticketbonus.local_entities.PeriodoActualEntity;
import us.soltenia.ticketbonus.local_entities.PeriodoEntity;
import us.soltenia.ticketbonus.utilities.Utility;

public class PeriodosActivity extends AppCompatActivity {

    private RecyclerView rv_periodos;
    private RecyclerView.LayoutManager layoutManager;

    private List<PeriodoEntity> listadoPeriodos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_periodos);

        // The up arrow is handled through android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initElements();
        listarPeriodos();

    }



    /**
     * Inicialización de Elementos a usar.
     */
    public void initElements(){

        rv_periodos = (RecyclerView) findViewById(R.id.rv_periodos);

        //Configuración del Recyclerview
        rv_periodos.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        rv_periodos.setLayoutManager(layoutManager);

    }

    /**
     * Método que muestra un listado de periodos en el Recyclerview
     */
    public void listarPeriodos(){
        try{
            listadoPeriodos = new Select().from(PeriodoEntity.class).execute();
            // executeSingle returns null when no current period is stored; reading name then
            // throws and falls into the catch.
            PeriodoActualEntity periodoActual = new Select().from(PeriodoActualEntity.class).executeSingle();

            PeriodosAdapter adapter = new PeriodosAdapter(listadoPeriodos, this, periodoActual.name);
            rv_periodos.setAdapter(adapter);
        }catch (Exception e){
            Utility.toastInfoNoAvailable(PeriodosActivity.this);
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Selección de items
        int id = item.getItemId();

        // The toolbar up arrow acts like Back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
