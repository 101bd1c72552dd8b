/*
 * Shows the current user's unread notifications and keeps the launcher badge in step with them.
 * When the view is created it may open a loading dialog, then asks the remote service
 * asynchronously for the user's unread notifications. The response and failure callbacks both
 * close the dialog before doing anything else. A response fills the RecyclerView and sets the
 * badge count to the list size, while a failure shows a no-connection message.
 */
package us.soltenia.ticketbonus.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.soltenia.ticketbonus.App;
import us.soltenia.ticketbonus.R;
import us.soltenia.ticketbonus.adapter.NotificacionesNoLeidasAdapter;
import us.soltenia.ticketbonus.pojos.Notificaciones;
import us.soltenia.ticketbonus.pojos.Responsenotificacion;
import us.soltenia.ticketbonus.services.APIClient;
import us.soltenia.ticketbonus.utilities.Utility;

public class NotificacionesNoLiedasFragment extends Fragment {

    private App APP;
    private APIClient Client = new APIClient();
    /**
     * Set only when the loading message is shown, so it can still be null or hold an earlier
     * dialog; both callbacks pass it to the close helper.
     */
    public SweetAlertDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_notificaciones, container, false);
        APP = (App) getActivity().getApplication();
        findNotificacionesNoLeidas(rootView);
        return rootView;
    }

    //looking for all the notifications not check as read yet
    public void findNotificacionesNoLeidas(final View rootView) {
        String id = APP.getCurrentUser().getId();
        // Runs before the call is queued so the dialog is up while the request is pending.
        showLoadingDialog();
        Call<Notificaciones> notificacionesCall;
        notificacionesCall = Client.getService().notificacionesNoLeidas(id);
        notificacionesCall.enqueue(new Callback<Notificaciones>() {
            @Override
            public void onResponse(Call<Notificaciones> call, Response<Notificaciones> response) {
                Utility.closeLoadingMessage(dialog);
                Notificaciones notificaciones = response.body();
                showNotificacionesNoLeidas(notificaciones, rootView);

            }

            @Override
            public void onFailure(Call<Notificaciones> call, Throwable t) {
                Utility.closeLoadingMessage(dialog);
                Utility.showNoInternetMessage(getActivity());

            }
        });
    }

    /**
     * Shows the dialog only when the application flag is true, then sets the flag to true, so a
     * single false setting skips exactly one loading message.
     */
    public void showLoadingDialog() {
        if (APP.getShowLoading()) {
            dialog = Utility.showLoadingMessage(getActivity());
        }
        APP.setShowLoading(true);
    }


    //fills recycler view with the retrieved notifications
    public void showNotificacionesNoLeidas(Notificaciones notificaciones, View rootView) {
        try {
            List<Responsenotificacion> responsenotificacions = notificaciones.getResponsenotificacion();
            RecyclerView notificacionesRecycler = (RecyclerView) rootView.findViewById(R.id.rv_notificaciones);
            notificacionesRecycler.setHasFixedSize(true);
            notificacionesRecycler.setLayoutManager(new LinearLayoutManager(rootView.getContext()));

            // The badge shows how many unread notifications came back, for example 3 entries give
            // a badge of 3; a null body fails earlier and leaves the badge unchanged.
            int number = responsenotificacions.size();
            Utility.setBadgeIconCount(getContext(), number);

            NotificacionesNoLeidasAdapter mAdapter = new NotificacionesNoLeidasAdapter(responsenotificacions, getActivity());
            notificacionesRecycler.setAdapter(mAdapter);

        } catch (Exception e) {
            Utility.toastInfoNoAvailable(getActivity());
        }
    }
}
