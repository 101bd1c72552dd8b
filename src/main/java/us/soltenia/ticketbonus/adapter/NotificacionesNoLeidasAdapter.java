/*
 * Shows notifications as cards, each titled from its affectation label and ticket value and tinted
 * red or green by affectation. Tapping a card opens a menu with three actions: open the ticket
 * detail, mark the notification as read, or delete it. The two server actions each ask for
 * confirmation first, then send an asynchronous Retrofit request; the returned state selects a
 * success message with refresh or an error message. Each card's tag holds its adapter position,
 * and click handlers use it to look the item up again in the shared data list.
 */
package us.soltenia.ticketbonus.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.soltenia.ticketbonus.App;
import us.soltenia.ticketbonus.R;
import us.soltenia.ticketbonus.activity.DetalleTicketActivity;
import us.soltenia.ticketbonus.config.APPConfig;
import us.soltenia.ticketbonus.pojos.PeticionNotificaciones;
import us.soltenia.ticketbonus.pojos.Responsenotificacion;
import us.soltenia.ticketbonus.services.APIClient;
import us.soltenia.ticketbonus.utilities.Utility;

/**
 * Holds the displayed list and the activity that supplies resources and context for the
 * confirmation dialogs and the result messages shown by Utility.
 */
public class NotificacionesNoLeidasAdapter extends RecyclerView.Adapter<NotificacionesNoLeidasAdapter.ViewHolder> {

    public Activity activity;

    /**
     * Read by position both at bind time and again when a card is tapped, so changes to this list
     * must be reported to the adapter or a stored tag can point at the wrong item.
     */
    public List<Responsenotificacion> data ;

    public NotificacionesNoLeidasAdapter(List<Responsenotificacion> data, Activity activity) {
        this.data = data;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.list_item_notificaciones, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        final Responsenotificacion responsenotificacion = data.get(i);

        // The label for the affectation comes from Utility using the card's resources; it and the
        // ticket value fill the two arguments of the notification_title format string.
        String tipo_notificacion = Utility.getAfectacionNotificacion(viewHolder.card_notificaciones.getResources()
                ,responsenotificacion.getAffectation() );
        String valor = responsenotificacion.getValueTicket();

        String title = viewHolder.card_notificaciones.getResources()
                .getString(R.string.notification_title, tipo_notificacion , valor);
        // The " %" suffix is added after formatting, so it always ends the title whatever the
        // resource text produces.
        title+=" %";

        viewHolder.lbl_tipo.setText(title);
        viewHolder.lbl_descripcion.setText(responsenotificacion.getDescription());
        // The position is stored on the card and read back on click instead of capturing the item,
        // so a recycled card that is rebound resolves to its new item.
        viewHolder.card_notificaciones.setTag(i);

        showTipoColor(viewHolder,responsenotificacion.getAffectation());

        // A fresh listener is set on every bind and replaces the one left on a recycled card.
        viewHolder.card_notificaciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = (int)view.getTag();
                final Responsenotificacion responsenotificacion = data.get(id);
                showModal(view, responsenotificacion);
            }
        });
    }

    /**
     * affectation must be non-null, since equals is called on it. Only an exact match with
     * APPConfig.NEGATIVE gives red; any other value, including an empty string, gives green. Both
     * branches set a color so a recycled card never keeps its previous item's tint.
     */
    private void showTipoColor(ViewHolder viewHolder,String affectation) {
        Context context = viewHolder.card_notificaciones.getContext();
        if(affectation.equals(APPConfig.NEGATIVE)){
            viewHolder.lbl_tipo.setTextColor(ContextCompat.getColor(context,R.color.rojo));
        } else {
            viewHolder.lbl_tipo.setTextColor(ContextCompat.getColor(context,R.color.verde));
        }
    }

    private void showModal(final View view, final Responsenotificacion notificacion) {
        CharSequence title = view.getResources().getText(R.string.select_option);
        CharSequence verDetalle = view.getResources().getText(R.string.ver_detalle);
        CharSequence marcarComoLeidas = view.getResources().getText(R.string.marcar_leida);
        CharSequence eliminarNotificacion = view.getResources().getText(R.string.eliminar);

        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle(title);

        // The order of this array decides the index passed as which, so it must stay in step with
        // the switch cases below.
        CharSequence options[] = {verDetalle,marcarComoLeidas,eliminarNotificacion};

        builder.setItems(options,new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

                switch (which) {
                    case 0:
                        // Only the view is passed; verDetalle finds the item again through the
                        // view's tag rather than using notificacion.
                        verDetalle(view);
                        break;
                    case 1:
                        marcarComoLeidaAlert(view, notificacion);
                        break;
                    case 2:
                        eliminarNotificacionAlert(view, notificacion);
                        break;
                }
            }

        });

        builder.create().show();
    }

    /**
     * Asks for confirmation before marking as read: continue closes the dialog and starts the
     * request, cancel only closes it. The String casts need these resources to be plain text,
     * because styled resources come back from getText as a non-String CharSequence.
     */
    private void marcarComoLeidaAlert(final View view, final Responsenotificacion responsenotificacion){

        String confirmation =(String) activity.getResources().getText(R.string.confirmacion) ;
        String confirmMarkRead =(String) activity.getResources().getText(R.string.confirm_marcar_leida) ;
        String cancel =(String) activity.getResources().getText(R.string.btn_cancel) ;
        String btnContinue =(String) activity.getResources().getText(R.string.continue_) ;

        new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(confirmation)
                .setContentText(confirmMarkRead)
                .setCancelText(cancel)
                .setConfirmText(btnContinue)
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        marcarComoLeida(view,responsenotificacion);

                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                })
                .show();

    }

    /**
     * Sends the mark-as-read request for the notification id without blocking. A true state shows
     * a success message and refreshes through Utility, a false state shows an error message, any
     * exception while reading the reply shows the info-not-available toast, and a failed call
     * shows Utility's failure error.
     */
    private void marcarComoLeida(final View view, final Responsenotificacion responsenotificacion) {

        ( (App)activity.getApplication() ).setShowLoading( false );


        APIClient client = new APIClient();
        Call<PeticionNotificaciones> call = client.getService().marcarNotificacionComoLeida(responsenotificacion.getId());
        call.enqueue(new Callback<PeticionNotificaciones>() {
            @Override
            public void onResponse(Call<PeticionNotificaciones> call, Response<PeticionNotificaciones> response) {
                try {

                    // For a non-successful HTTP status Retrofit returns a null body, and a null at
                    // any step of this chain throws; the catch below turns that into the toast.
                    boolean correcto = response.body().getResponsenotificacion().getState();
                    if(correcto){

                        String title = (String) view.getResources().getText(R.string.correct);
                        String message =(String) view.getResources().getText(R.string.marcarda_como_leida);

                        Utility.showSuccessMessageAndRefresh( activity, title, message );


                    } else {
                        String  title = (String) view.getResources().getText(R.string.lbl_error);
                        String  message =(String) view.getResources().getText(R.string.error_marcar_leida);
                        Utility.showErrorMessage(activity,title,message);
                    }


                } catch ( Exception e ) {
                    // some sort of error happen, warn the user
                    // that the info is not available
                    Utility.toastInfoNoAvailable( activity );
                }

            }

            @Override
            public void onFailure(Call<PeticionNotificaciones> call, Throwable t) {
                // Reached when the request could not be completed, for example no connection or a
                // timeout, rather than on an error status.
                Utility.showFailureError(activity);

            }
        });
    }

    /**
     * Same confirmation flow as marcarComoLeidaAlert, but continuing starts the delete request.
     */
    private void eliminarNotificacionAlert(final View view, final Responsenotificacion responsenotificacion){

        String confirmation =(String) activity.getResources().getText(R.string.confirmacion) ;
        String confirmDelete =(String) activity.getResources().getText(R.string.confirm_delete_notication) ;
        String cancel =(String) activity.getResources().getText(R.string.btn_cancel) ;
        String btnDelete =(String) activity.getResources().getText(R.string.btn_delete_notifications) ;

        new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(confirmation)
                .setContentText(confirmDelete)
                .setCancelText(cancel)
                .setConfirmText(btnDelete)
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        eliminarNotificacion(view, responsenotificacion);

                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                })
                .show();

    }

    /**
     * Same request and result handling as marcarComoLeida, calling the delete endpoint and showing
     * the delete-specific success and error texts.
     */
    private void eliminarNotificacion(final View view, final Responsenotificacion responsenotificacion) {

        ( (App)activity.getApplication() ).setShowLoading( false );


        APIClient client = new APIClient();
        Call<PeticionNotificaciones> call = client.getService().eliminarNotificacion(responsenotificacion.getId());
        call.enqueue(new Callback<PeticionNotificaciones>() {
            @Override
            public void onResponse(Call<PeticionNotificaciones> call, Response<PeticionNotificaciones> response) {
                try {

                    // A missing body or nested object throws here and lands in the catch, exactly
                    // as in marcarComoLeida.
                    boolean correcto = response.body().getResponsenotificacion().getState();

                    if(correcto){

                        String title = (String) view.getResources().getText(R.string.correct);
                        String message =(String) view.getResources().getText(R.string.notificacion_eliminada);

                        Utility.showSuccessMessageAndRefresh(activity, title, message);


                    } else {
                       String  title = (String) view.getResources().getText(R.string.lbl_error);
                       String  message =(String) view.getResources().getText(R.string.error_eliminar_notificacion);
                       Utility.showErrorMessage(activity,title,message);
                    }


                } catch ( Exception e ) {
                    // some sort of error happen, warn the user
                    // that the info is not available
                    Utility.toastInfoNoAvailable( activity );
                }

            }

            @Override
            public void onFailure(Call<PeticionNotificaciones> call, Throwable t) {
                Utility.showFailureError(activity);

            }
        });
    }

    /**
     * Starts the ticket detail screen for the item whose position is stored in the tapped card's
     * tag.
     */
    private void verDetalle(View view) {

        Intent intent = new Intent( view.getContext() , DetalleTicketActivity.class );

        int id = (int)view.getTag();
        Responsenotificacion responsenotificacion = data.get(id);

        // These key strings have to match the keys the detail activity reads; a typo silently
        // yields a missing extra.
        intent.putExtra("ticketId", responsenotificacion.getTicketId());
        intent.putExtra("notificacionId", responsenotificacion.getId()); //used in Detalle Ticket Activity

        // This path always sets the mark-read flag to true.
        intent.putExtra(APPConfig.EXTRA_MARK_READ,true);

        view.getContext().startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Reflects the current size of the shared list, so an empty list shows no cards.
        return data.size();
    }

    /**
     * Looks up the three views once per inflated card; the ids must exist in
     * list_item_notificaciones, or the fields are null and binding throws.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView lbl_tipo;
        private TextView lbl_descripcion;
        CardView card_notificaciones;

        private ViewHolder(View itemView) {
            super(itemView);
            lbl_tipo = (TextView) itemView.findViewById(R.id.lbl_tipo);
            lbl_descripcion = (TextView) itemView.findViewById(R.id.lbl_descripcion);
            card_notificaciones = (CardView) itemView.findViewById(R.id.card_notificaciones);
        }

    }
}
