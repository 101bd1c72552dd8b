package us.soltenia.ticketbonus.adapter;

import android.app.Activity;

import java.util.List;

import us.soltenia.ticketbonus.pojos.Responsenotificacion;

/**
 * Adapter for read notifications: a read row shows and acts as an unread one does.
 */
public class NotificacionesLeidasAdapter extends NotificacionesNoLeidasAdapter {

    public NotificacionesLeidasAdapter(List<Responsenotificacion> data, Activity activity) {
        super(data, activity);
    }
}
