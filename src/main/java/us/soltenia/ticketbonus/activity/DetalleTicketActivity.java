/*
 * Shows one ticket's details using the ticketId extra, lets the user reject the ticket with a
 * reason, and can mark a notification as read. onCreate starts the detail fetch and the
 * mark-as-read request one after the other; both are asynchronous Retrofit calls, so they run
 * independently. The reject button is hidden when the fetch fails, when the ticket reports it
 * cannot be refused, or after a successful rejection. Tapping the button opens an AlertDialog
 * whose confirm button sends the user id, ticket id, reason and the device's three-letter language
 * code. After a successful rejection the state label is changed locally rather than reloaded.
 */
package us.soltenia.ticketbonus.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.soltenia.ticketbonus.App;
import us.soltenia.ticketbonus.R;
import us.soltenia.ticketbonus.config.APPConfig;
import us.soltenia.ticketbonus.pojos.DetalleTicket;
import us.soltenia.ticketbonus.pojos.PeticionNotificaciones;
import us.soltenia.ticketbonus.pojos.RechazarTicket;
import us.soltenia.ticketbonus.pojos.Ticket;
import us.soltenia.ticketbonus.services.APIClient;
import us.soltenia.ticketbonus.utilities.Utility;

/**
 * Actividad que muestra el detalle mediante el id de un ticket que se obtiene de la anterior actividad.
 */

public class DetalleTicketActivity extends AppCompatActivity {
    private APIClient Client = new APIClient();
    private App APP;
    private String ticketId;
    /**
     * One field holds the loading dialog for both the detail fetch and the rejection request;
     * starting a second load overwrites the reference.
     */
    private SweetAlertDialog dialog;
    TextView lbl_fecha_creacion;
    TextView lbl_fecha_incidencia;
    TextView lbl_estado;
    TextView lbl_creador_por;
    TextView lbl_valor_incidencia;
    TextView lbl_afectacion;
    TextView lbl_capitulo;
    TextView lbl_periodo;
    TextView lbl_descripcion_incidencia;
    TextView lbl_descripcion;
    /**
     * Visible by default; only the code paths above hide it.
     */
    FloatingActionButton btn_rechazar_ticket;

    /**
     * Método para determinar el layout como ventana actual y la asignación de una Toolbar a mi ventana,
     * retornan valor void.
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detalle_ticket);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        APP = (App) this.getApplication();
        Bundle extras = this.getIntent().getExtras();
        // The same extras bundle is passed to marcarNotificacionComoLeida, so it must be non-null.
        ticketId = extras.getString("ticketId");

        this.initElements();
        this.findDetalleTicket();
        // Runs whatever the detail fetch returns, since the two calls are independent.
        this.marcarNotificacionComoLeida(extras);
    }

    public void initElements() {
        this.lbl_fecha_creacion = (TextView) findViewById(R.id.lbl_fecha_creacion);
        this.lbl_fecha_incidencia = (TextView) findViewById(R.id.lbl_fecha_incidencia);
        this.lbl_estado = (TextView) findViewById(R.id.lbl_estado);
        this.lbl_creador_por = (TextView) findViewById(R.id.lbl_creador_por);
        this.lbl_valor_incidencia = (TextView) findViewById(R.id.lbl_valor_incidencia);
        this.lbl_afectacion = (TextView) findViewById(R.id.lbl_afectacion);
        this.lbl_capitulo = (TextView) findViewById(R.id.lbl_capitulo);
        this.lbl_periodo = (TextView) findViewById(R.id.lbl_periodo);
        this.lbl_descripcion_incidencia = (TextView) findViewById(R.id.lbl_descripcion_incidencia);
        this.lbl_descripcion = (TextView) findViewById(R.id.lbl_descripcion);
        this.btn_rechazar_ticket = (FloatingActionButton) findViewById(R.id.btn_rechazar_ticket);
        this.btn_rechazar_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showModalRechazo();
            }
        });
    }

    /**
     * Método para obtener el detalle de un ticket:
     * retorna un valor void.
     */
    public void findDetalleTicket() {
        dialog = Utility.showLoadingMessage(this);
        Client.getService().detalleTicket(ticketId).enqueue(new Callback<DetalleTicket>() {
            @Override
            public void onResponse(Call<DetalleTicket> call, Response<DetalleTicket> response) {
                Utility.closeLoadingMessage(dialog);
                // A non-success answer has a null body; like a failed fetch, it leaves no ticket
                // to reject.
                try {
                    DetalleTicket detalleTicket = response.body();
                    showDetalleTicket(detalleTicket);
                } catch (Exception e) {
                    btn_rechazar_ticket.hide();
                    Utility.toastInfoNoAvailable(DetalleTicketActivity.this);
                }
            }

            @Override
            public void onFailure(Call<DetalleTicket> call, Throwable t) {
                Utility.closeLoadingMessage(dialog);
                // With no ticket loaded, the reject action is removed.
                btn_rechazar_ticket.hide();
                Utility.showFailureError(DetalleTicketActivity.this);
            }
        });
    }

    /**
     * Método para mostrar la información de un ticket específico:
     * retorna un valor void.
     * @param detalleTicket
     */
    public void showDetalleTicket(DetalleTicket detalleTicket) {
        Ticket ticket = detalleTicket.getDetailTicket().getTicket();
        this.lbl_fecha_creacion.setText(ticket.getCreationDate());
        this.lbl_fecha_incidencia.setText(ticket.getIncidenceDate());
        // Utility maps the state value to the text that is displayed.
        this.lbl_estado.setText(Utility.getTicketState(this, ticket.getState()));
        this.lbl_creador_por.setText(ticket.getCreator());
        // A value of 20, for example, is shown as "20%".
        this.lbl_valor_incidencia.setText(ticket.getValueIncidence() + APPConfig.PORCENTAJE);
        this.lbl_afectacion.setText(Utility.getAfectacion(getResources(), ticket.getAffectation()));
        this.lbl_capitulo.setText(ticket.getChaptername());
        this.lbl_periodo.setText(ticket.getPeriodname());
        this.lbl_descripcion_incidencia.setText(ticket.getIncidencedescription());
        this.lbl_descripcion.setText(ticket.getDescription());

        // The button stays visible only when the API reports the ticket can be refused.
        if (!ticket.getCanRefuseTicket())
            this.btn_rechazar_ticket.hide();
    }

    /**
     * Método para mostrar el modal de rechazo, con un campo para ingresar el motivo:
     * retorna un valor void.
     */
    public void showModalRechazo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String title = (String)getResources().getText(R.string.titulo_rechazar_ticket);
        String message = (String)getResources().getText(R.string.mensaje_rechazar_ticket);

        builder.setTitle(title);
        builder.setMessage(message);

        // Inflated with no parent, so the XML root's layout parameters are not applied; the dialog
        // hosts the view.
        View viewInflated = LayoutInflater.from(this).inflate(R.layout.fragment_rechazo_ticket, null);
        // Declared final so the confirm listener can read the reason when it is tapped, not when
        // the dialog opens.
        final EditText txt_rechazo = (EditText) viewInflated.findViewById(R.id.input);
        txt_rechazo.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(viewInflated);

        builder.setPositiveButton((String)getResources().getText(R.string.titulo_rechazar_ticket), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The text is not checked, so an empty reason is sent as-is.
                enviarPeticionDeRechazo(txt_rechazo);
            }
        });

        builder.setNegativeButton((String)getResources().getText(R.string.btn_cancelar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // This local AlertDialog is separate from the dialog field that holds the loading dialog.
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Método para enviar petición para rechazar un ticket:
     * retorna un valor void.
     * @param rechazoTicket
     */
    public void enviarPeticionDeRechazo(EditText rechazoTicket) {
        String userId = APP.getCurrentUser().getId();
        String reason = rechazoTicket.getText().toString();
        dialog = Utility.showLoadingMessage(this);

        // A three-letter ISO 639-2 code, such as "spa" for Spanish or "eng" for English.
        String iso3LanguageCode = Locale.getDefault().getISO3Language();
        Client.getService().rechazarTicket(userId, ticketId, reason, iso3LanguageCode).enqueue(new Callback<RechazarTicket>() {
            @Override
            public void onResponse(Call<RechazarTicket> call, Response<RechazarTicket> response) {
                 // The loading dialog is closed first, so it is already gone if the body is null
                 // and the catch shows a toast.
                 try {
                     Utility.closeLoadingMessage(dialog);
                     // When state is false, the error_saving message is shown instead.
                     boolean request = response.body().getResponse().getState();

                     if (request)
                         completarRechazo();
                     else {
                         String errorLabel = (String) getResources().getText(R.string.lbl_error);
                         String errorMessage = (String) getResources().getText(R.string.error_saving);
                         Utility.showErrorMessage(DetalleTicketActivity.this, errorLabel, errorMessage);
                     }

                 } catch (Exception e) {
                     Utility.toastInfoNoAvailable(DetalleTicketActivity.this);
                 }
            }

            @Override
            public void onFailure(Call<RechazarTicket> call, Throwable t) {
                Utility.closeLoadingMessage(dialog);
                Utility.showFailureError(DetalleTicketActivity.this);
            }
        });
    }

    /**
     * Método para completar el rechazo de un ticket, marcándolo como rechazado en la vista:
     * muestra un mensaje emergente de éxito, retorna un valor void.
     */
    public void completarRechazo() {
        // The button and state label are updated locally without fetching the ticket again.
        btn_rechazar_ticket.hide();
        String correctLabel = (String) getResources().getText(R.string.correct);
        String successMessage = (String) getResources().getText(R.string.rechazo_enviado);
        String estadoRechazado = (String) getResources().getText(R.string.estado_rechazado);
        this.lbl_estado.setText(estadoRechazado);
        Utility.showSuccessMessage(DetalleTicketActivity.this, correctLabel, successMessage);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Método para realizar petición al API, para indicar en el mismo que se marcara como leido la notificación:
     * retorna un valor void.
     * @param extras
     */
    public void marcarNotificacionComoLeida(Bundle extras) {
        // getBoolean returns false when the key is missing, so the request is sent only when the
        // caller set MARK_AS_READ to true.
        boolean markAsRead = extras.getBoolean(APPConfig.EXTRA_MARK_READ);

        if(markAsRead) {
            String notificacionId = extras.getString("notificacionId");
            // Both callbacks are empty, so neither success nor failure is shown to the user.
            Client.getService().marcarNotificacionComoLeida(notificacionId).enqueue(new Callback<PeticionNotificaciones>() {
                @Override
                public void onResponse(Call<PeticionNotificaciones> call, Response<PeticionNotificaciones> response) {
                }

                @Override
                public void onFailure(Call<PeticionNotificaciones> call, Throwable t) {

                }
            });
        }
    }
}
