/*
 * Shows the tickets of the current period as cards, titled from affectation label and incidence
 * value with a " %" suffix and tinted red or green by affectation. A tap starts the ticket detail
 * screen with the ticket id, found through the position stored in the card's tag. It takes no
 * activity, so on any exception it builds the info-not-available toast itself from the tapped
 * view's context and resources.
 */
package us.soltenia.ticketbonus.adapter;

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
import android.widget.Toast;

import java.util.List;

import us.soltenia.ticketbonus.R;
import us.soltenia.ticketbonus.activity.DetalleTicketActivity;
import us.soltenia.ticketbonus.config.APPConfig;
import us.soltenia.ticketbonus.pojos.Ticket;
import us.soltenia.ticketbonus.utilities.Utility;

/**
 * Renders the same as TicketsDetallePeriodoAdapter but needs only the list, since every context it
 * uses comes from the views.
 */
public class TicketsPeriodoActual extends RecyclerView.Adapter<TicketsPeriodoActual.ViewHolder> {

    /**
     * Read again on click through the stored position, so changes must be reported to the adapter.
     */
    public List<Ticket> data ;

    public TicketsPeriodoActual(List<Ticket> data) {
        this.data = data;

    }

    @Override
    public TicketsPeriodoActual.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.list_item_tickets, viewGroup, false);
        return new TicketsPeriodoActual.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder( ViewHolder viewHolder, final int i) {

        final Ticket item = data.get(i);

        Resources resources = viewHolder.card_detalle_periodo.getResources();


        // Both format arguments come from the ticket: the affectation label from Utility and the
        // incidence value.
        String tipo_ticket = Utility.getAfectacionNotificacion(resources, item.getAffectation());

        String valor = item.getValueIncidence();

        String title = viewHolder.card_detalle_periodo.getResources()
                .getString(R.string.notification_title,
                        tipo_ticket , valor);

        // Added after formatting, so the suffix always closes the title.
        title+=" %";

        viewHolder.lbl_tipo.setText(title);

        viewHolder.lbl_descripcion.setText(item.getDescription());

        // The click handler reads this position back, so a rebound recycled card opens its current
        // ticket.
        viewHolder.card_detalle_periodo.setTag( i );


        showTipoColor(viewHolder,item.getAffectation());

        viewHolder.card_detalle_periodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A cast failure, an out-of-range position or a failed startActivity all fall to
                // the toast below.
                try {
                    Intent intent = new Intent( v.getContext(), DetalleTicketActivity.class );
                    int id = (int)v.getTag();
                    Ticket ticket = data.get(id);
                    intent.putExtra("ticketId", ticket.getId());
                    v.getContext().startActivity(intent);
                } catch (Exception e) {
                    // The text comes from the tapped view's resources because this adapter holds
                    // no activity.
                    CharSequence warn = v.getResources().getText(R.string.info_no_available);

                    Toast.makeText(v.getContext(),warn,Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * affectation must be non-null. An exact match with APPConfig.NEGATIVE is red and anything
     * else green; setting both colors keeps recycled cards from carrying the previous tint.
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
        // Follows the current list size; an empty list shows no cards.
        return data.size();
    }

    /**
     * Looks up the same ids in list_item_tickets as the period detail adapter's holder; a missing
     * id leaves a null field that binding dereferences.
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
