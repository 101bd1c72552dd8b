/*
 * Lists the tickets of a period as cards, each titled from its affectation label and incidence
 * value with a " %" suffix and tinted red or green by affectation. Tapping a card starts the
 * ticket detail screen with only the ticket id, found through the position stored in the card's
 * tag. Any exception on that path shows Utility's info-not-available toast through the held
 * activity.
 */
package us.soltenia.ticketbonus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import us.soltenia.ticketbonus.R;
import us.soltenia.ticketbonus.activity.DetalleTicketActivity;
import us.soltenia.ticketbonus.config.APPConfig;
import us.soltenia.ticketbonus.pojos.Ticket;
import us.soltenia.ticketbonus.utilities.Utility;

/**
 * Unlike the notification adapter, the intent it builds carries no notification id or mark-read
 * flag.
 */
public class TicketsDetallePeriodoAdapter extends RecyclerView.Adapter<TicketsDetallePeriodoAdapter.ViewHolder> {
    private Activity activity;
    /**
     * Read at bind time and again on click through the stored position, so changes must be
     * reported to the adapter.
     */
    public List<Ticket> data ;

    public TicketsDetallePeriodoAdapter(List<Ticket> data, Activity activity) {
        this.data = data;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Uses the same item layout as TicketsPeriodoActual, so both holders look up the same view
        // ids.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.list_item_tickets, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        final Ticket item = data.get(i);

        Resources resources = viewHolder.card_detalle_periodo.getResources();


        // The affectation label comes from the same Utility helper the notification adapter uses,
        // and getValueIncidence supplies the second format argument.
        String tipo_ticket = Utility.getAfectacionNotificacion(resources, item.getAffectation() );
        String valor = item.getValueIncidence();
        String title = viewHolder.card_detalle_periodo.getResources()
                .getString(R.string.notification_title, tipo_ticket , valor);
        // Appended after formatting, so the suffix always ends the title.
        title+=" %";

        viewHolder.lbl_tipo.setText(title);

        viewHolder.lbl_descripcion.setText(item.getDescription());

        // Keeps the position on the card so the click handler resolves the item bound last, not
        // the one captured at first binding.
        viewHolder.card_detalle_periodo.setTag( i );

        showTipoColor(viewHolder,item.getAffectation());

        viewHolder.card_detalle_periodo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick( View v ) {

                // Catches failures from the tag cast, the lookup and startActivity, such as a
                // position no longer in the list.
                try {
                    Intent intent = new Intent( v.getContext() , DetalleTicketActivity.class );
                    int id = (int)v.getTag();
                    Ticket ticket = data.get(id);
                    // "ticketId" must match the key the detail activity reads.
                    intent.putExtra("ticketId", ticket.getId());

                    v.getContext().startActivity(intent);
                } catch (Exception e)
                {
                    Utility.toastInfoNoAvailable( activity );
                }

            }
        });

    }

    /**
     * affectation must be non-null. Only APPConfig.NEGATIVE gives red; every other value gives
     * green, and both branches set a color so recycled cards never keep an old tint.
     */
    private void showTipoColor(ViewHolder viewHolder,String affectation) {
        Context context = viewHolder.card_detalle_periodo.getContext();
        if(affectation.equals(APPConfig.NEGATIVE)){
            viewHolder.lbl_tipo.setTextColor(ContextCompat.getColor(context,R.color.rojo));
        } else {
            viewHolder.lbl_tipo.setTextColor(ContextCompat.getColor(context,R.color.verde));
        }
    }

    @Override
    public int getItemCount() {
        // The live size of the shared list; an empty list shows nothing.
        return data.size();
    }

    /**
     * The ids looked up here must exist in list_item_tickets, or binding throws on a null field.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView lbl_tipo;
        private TextView lbl_descripcion;
        CardView card_detalle_periodo;

        private ViewHolder(View itemView) {
            super(itemView);
            lbl_tipo = (TextView) itemView.findViewById(R.id.lbl_tipo);
            lbl_descripcion = (TextView) itemView.findViewById(R.id.lbl_descripcion);
            card_detalle_periodo = (CardView) itemView.findViewById(R.id.card_detalle_periodo);
        }

    }
}
