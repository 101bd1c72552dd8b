/*
 * Shows the current user's read notifications in a list. When the view is created it asks the
 * remote service, through the Retrofit client, for the notifications this user has already read,
 * using the user id held by the application object. The request runs asynchronously, and when it
 * returns the body is handed to the method that builds the RecyclerView and its adapter. A network
 * failure shows a no-connection message, and any error while building the list shows an
 * information-unavailable toast.
 */
package us.soltenia.ticketbonus.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.soltenia.ticketbonus.App;
import us.soltenia.ticketbonus.R;
import us.soltenia.ticketbonus.adapter.NotificacionesLeidasAdapter;
import us.soltenia.ticketbonus.pojos.Notificaciones;
import us.soltenia.ticketbonus.pojos.Responsenotificacion;
import us.soltenia.ticketbonus.services.APIClient;
import us.soltenia.ticketbonus.utilities.Utility;

public class NotificacionesLeidasFragment extends Fragment {

    private App APP;
    /**
     * One client per fragment instance; its service supplies the call for read notifications.
     */
    private APIClient Client = new APIClient();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_notificaciones, container, false);
        // Must be set before the request below, which reads the current user from it.
        APP = (App) getActivity().getApplication();
        findNotificacionesLeidas(rootView);
        return rootView;
    }

    //retrieve notifications already read
    public void findNotificacionesLeidas(final View rootView) {
        String id = APP.getCurrentUser().getId();
        Call<Notificaciones> notificacionesCall;
        notificacionesCall = Client.getService().notificacionesLeidas(id);

        notificacionesCall.enqueue(new Callback<Notificaciones>() {
            @Override
            public void onResponse(Call<Notificaciones> call, Response<Notificaciones> response) {
                // Retrofit gives a null body for an unsuccessful HTTP status; that case ends in
                // the catch of showNotificacionesLeidas.
                Notificaciones notificaciones = response.body();
                showNotificacionesLeidas(notificaciones, rootView);
            }

            @Override
            public void onFailure(Call<Notificaciones> call, Throwable t) {
                Utility.showNoInternetMessage(getActivity());
            }
        });
    }

    // fill recycler view with retrieved notifications
    public void showNotificacionesLeidas(Notificaciones notificaciones, View rootView) {

        // Any exception here, such as one from a null response body, becomes a toast instead of
        // escaping the callback.
        try {
            List<Responsenotificacion> responsenotificacionList = notificaciones.getResponsenotificacion();
            RecyclerView notImageRecycler = (RecyclerView) rootView.findViewById(R.id.rv_notificaciones);
            notImageRecycler.setHasFixedSize(true);
            notImageRecycler.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
            NotificacionesLeidasAdapter mAdapter = new NotificacionesLeidasAdapter(responsenotificacionList, getActivity());
            notImageRecycler.setAdapter(mAdapter);
            notImageRecycler.invalidate();

        } catch (Exception e) {
            Utility.toastInfoNoAvailable(getActivity());
        }

    }
}
