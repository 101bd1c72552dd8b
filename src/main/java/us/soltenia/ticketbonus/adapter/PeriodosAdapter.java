/*
 * Shows each period's name on a card and, when a card is tapped, starts the period detail screen
 * with that period's id. The id is found through the adapter position stored in the card's tag.
 * Any exception while building or starting that intent is caught and shown as Utility's
 * info-not-available toast.
 */
package us.soltenia.ticketbonus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import us.soltenia.ticketbonus.R;
import us.soltenia.ticketbonus.activity.DetallePeriodoActivity;
import us.soltenia.ticketbonus.local_entities.PeriodoEntity;
import us.soltenia.ticketbonus.utilities.Utility;

public class PeriodosAdapter extends RecyclerView.Adapter<PeriodosAdapter.ViewHolder> {
    private Activity activity;
    public List<PeriodoEntity> data ;

    /**
     * Name of the current period, given in the constructor and compared with each item's name
     * during binding.
     */
    private String periodoActual="";
    private Boolean currentPeriodoSeted = false;

    public PeriodosAdapter(List<PeriodoEntity> data, Activity activity, String periodoActual) {
        this.data = data;
        this.activity = activity;
        this.periodoActual = periodoActual;
    }

    @Override
    public PeriodosAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.list_item_periodos, viewGroup, false);
        return new PeriodosAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PeriodosAdapter.ViewHolder viewHolder, final int i) {

        final PeriodoEntity item = data.get(i);
        // nombre must be non-null, because equals is called on it just below.
        viewHolder.lbl_nombre_periodo.setText(item.nombre);

        if(item.nombre.equals( periodoActual )){

        }

        // The position stored here is read back in the click handler, so a rebound recycled card
        // opens its new item.
        viewHolder.cardView.setTag( i );

        viewHolder.cardView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Covers the tag cast, the list lookup and startActivity; a stale position beyond
                // the list's end, for example, ends in the toast instead of a crash.
                try {

                    Intent intent = new Intent( v.getContext(), DetallePeriodoActivity.class );
                    int id = (int)v.getTag();
                    PeriodoEntity periodo = data.get(id);
                    // The receiving activity must read the same "periodoId" key.
                    intent.putExtra( "periodoId", periodo.id_periodo);
                    v.getContext().startActivity( intent );

                } catch (Exception e)
                {
                    Utility.toastInfoNoAvailable( activity );
                }

            }
        } );

    }



    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the name label and card once per inflated view; both ids must exist in
     * list_item_periodos.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView lbl_nombre_periodo;
        CardView cardView;

        public ViewHolder(View view) {
            super(view);
            lbl_nombre_periodo = (TextView) view.findViewById(R.id.lbl_nombre_periodo);
            cardView = (CardView) view.findViewById(R.id.card_periodos);
        }

    }
}
