/*
 * Shows one period's bonus figures and its ticket list, fetched using the periodoId extra and the
 * stored user's id. onCreate needs an extras bundle, and initElements must run before the fetch
 * because the response handler writes to the views it looks up. A single Retrofit call returns
 * InfoDetallePeriodo; the handler fills the labels, then builds the RecyclerView with
 * TicketsDetallePeriodoAdapter. Any exception while rendering, including one from a null body,
 * shows a toast, and a network failure shows Utility's failure error.
 */
package us.soltenia.ticketbonus.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.soltenia.ticketbonus.App;
import us.soltenia.ticketbonus.R;
import us.soltenia.ticketbonus.adapter.TicketsDetallePeriodoAdapter;
import us.soltenia.ticketbonus.pojos.Detalleperiodo;
import us.soltenia.ticketbonus.pojos.InfoDetallePeriodo;
import us.soltenia.ticketbonus.pojos.Ticket;
import us.soltenia.ticketbonus.services.APIClient;
import us.soltenia.ticketbonus.utilities.Utility;

/**
 * Actividad que muestra el detalle de un periodo del cual se obtiene de la anterior activity mediante el id.
 * La información que muestra esta pantalla consta de los calculos, bonificaciones y lista de tickets.
 */

public class DetallePeriodoActivity extends AppCompatActivity {

    private APIClient Client = new APIClient();
    private App APP;
    private String periodoId;
    private TextView lbl_bonificacion_perdida;
    private TextView lbl_bonificacion_obtenida;
    private TextView lbl_total_ido;
    private TextView lbl_valor_bonificacion;
    private TextView lbl_bonificacion_obtenida_texto;
    private RecyclerView rv_lista_tickets_periodo;
    /**
     * Replaced by the response's list each time showTickets runs.
     */
    private List<Ticket> listadoTickets = new ArrayList<>();
    RecyclerView.Adapter adapter;
    public SweetAlertDialog dialog;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Método para determinar el layout como ventana actual,se asigna un ActionBar a mi ventana:
     * retorna un valor void
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detalle_periodo);
        // The up arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        APP = (App) this.getApplication();
        // If the activity is started without extras, getExtras returns null and this line throws;
        // if the key is missing, periodoId is null.
        periodoId = this.getIntent().getExtras().getString("periodoId");
        this.initElements();
        this.findDetellePeriodo();
    }

    public void initElements() {
        this.lbl_bonificacion_perdida = (TextView) findViewById(R.id.lbl_bonificacion_perdida);
        this.lbl_bonificacion_obtenida = (TextView) findViewById(R.id.lbl_bonificacion_obtenida);
        this.lbl_total_ido = (TextView) findViewById(R.id.lbl_total_ido);
        this.lbl_valor_bonificacion = (TextView) findViewById(R.id.lbl_valor_bonificacion);
        this.lbl_bonificacion_obtenida_texto = (TextView) findViewById(R.id.lbl_bonificacion_obtenida_texto);
        this.rv_lista_tickets_periodo = (RecyclerView) findViewById(R.id.rv_lista_tickets_periodo);
    }

    /**
     * Método que trae la información de un periodo:
     * retorna cuando hubo una respuesta si trajo información de lo contrario muestra mensaje de error, o mensaje falla.
     */
    public void findDetellePeriodo() {
        dialog = Utility.showLoadingMessage(this);
        // getCurrentUser re-reads the user from preferences to supply the id for the request.
        Client.getService().infoDetallePeriodo(periodoId, APP.getCurrentUser().getId()).enqueue(new Callback<InfoDetallePeriodo>() {
                @Override
                public void onResponse(Call<InfoDetallePeriodo> call, Response<InfoDetallePeriodo> response) {
                    Utility.closeLoadingMessage(dialog);
                    // Both render steps share one try, so if showDetallePeriodo throws, the ticket
                    // list is never built.
                    try {
                       showDetallePeriodo(response.body());
                       showTickets(response.body());
                    } catch (Exception e) {
                        Utility.toastInfoNoAvailable(DetallePeriodoActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<InfoDetallePeriodo> call, Throwable t) {
                    Utility.closeLoadingMessage(dialog);
                    Utility.showFailureError(DetallePeriodoActivity.this);
                }
            });

    }

    /**
     * Método para mostrar la información de un periodo específico:
     * retorna un valor void.
     * @param response
     */
    public void showDetallePeriodo(InfoDetallePeriodo response) {
        Detalleperiodo periodo = response.getDetalleperiodo();
        // The period name becomes the activity title.
        setTitle(periodo.getNameperiod());

        // When calculos is null this whole block is skipped; only lbl_valor_bonificacion is
        // updated, and the other labels keep their layout text.
        if (periodo.getCalculos() != null) {
            // The earned bonus takes precedence: when it is present, the caption switches to
            // lbl_bonificacion_ganada and the amount goes into lbl_bonificacion_perdida. The lost
            // amount is shown only when the earned one is null.
            if (periodo.getCalculos().getBonificacionganada() != null) {
                String bonificacionObtenida = (String) getResources().getText(R.string.lbl_bonificacion_ganada);
                this.lbl_bonificacion_obtenida_texto.setText(bonificacionObtenida);
                // String.valueOf turns the number into text, for example 1500.0 into "1500.0",
                // before Utility.stringNumberformat formats it.
                String bonificacionPerdida = Utility.stringNumberformat(String.valueOf(periodo.getCalculos().getBonificacionganada()));
                this.lbl_bonificacion_perdida.setText(bonificacionPerdida);
            } else if (periodo.getCalculos().getBonificacionperdida()!= null){
                String bonificacionPerdida = Utility.stringNumberformat(String.valueOf(periodo.getCalculos().getBonificacionperdida()));
                this.lbl_bonificacion_perdida.setText(bonificacionPerdida);
            }

            String bonificacionObtenida = Utility.stringNumberformat(Double.toString(periodo.getCalculos().getBonificacionobtenida()));
            this.lbl_bonificacion_obtenida.setText(bonificacionObtenida);
            this.lbl_total_ido.setText(periodo.getCalculos().getTotalIDO());
        }

        // Written whether or not calculos is present.
        String bonificacionAsugnada = Utility.stringNumberformat(periodo.getBonificacionasignada());
        this.lbl_valor_bonificacion.setText(bonificacionAsugnada);
     }
    /**
     * Método para mostrar la lista de tickets de un periodo específico:
     * retorna un valor void.
     * @param response
     */
    public void showTickets(InfoDetallePeriodo response) {
        // Old row views are cleared before a new adapter is attached.
        this.rv_lista_tickets_periodo.removeAllViewsInLayout();
        this.listadoTickets = response.getDetalleperiodo().getTickets();
        // Tells RecyclerView that its own size does not change with the adapter's contents, so it
        // can skip re-measuring when items change.
        this.rv_lista_tickets_periodo.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        this.rv_lista_tickets_periodo.setLayoutManager(layoutManager);
        // A new layout manager and adapter are created on each call instead of updating the
        // existing ones.
        adapter = new TicketsDetallePeriodoAdapter(listadoTickets, this);
        this.rv_lista_tickets_periodo.setAdapter(adapter);
    }

    /**
     * Método para determinar el menú del ítem:
     * retorna un valor boolean.
     * @param item
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up behaves exactly like the back button and returns to the previous activity in the
            // stack.
            case android.R.id.home:
                this.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
