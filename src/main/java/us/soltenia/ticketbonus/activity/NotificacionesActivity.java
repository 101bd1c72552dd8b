/*
 * Notifications screen with two tabs, unread and read, hosted in a ViewPager, plus menu actions
 * that delete all notifications or mark them all read on the server. The chosen tab is stored in
 * App through setNotificacionTab and applied again in initElements whenever this activity is
 * created. Each bulk action first asks for confirmation in a SweetAlertDialog, then sends the user
 * id through APIClient. When responsenotificacion reports a true state, Utility.refreshActivity is
 * called; otherwise an error dialog or toast is shown.
 */
package us.soltenia.ticketbonus.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.soltenia.ticketbonus.App;
import us.soltenia.ticketbonus.R;
import us.soltenia.ticketbonus.config.APPConfig;
import us.soltenia.ticketbonus.fragment.NotificacionesLeidasFragment;
import us.soltenia.ticketbonus.fragment.NotificacionesNoLiedasFragment;
import us.soltenia.ticketbonus.pojos.PeticionNotificaciones;
import us.soltenia.ticketbonus.services.APIClient;
import us.soltenia.ticketbonus.utilities.Utility;

public class NotificacionesActivity extends AppCompatActivity {

    /**
     * Pager that shows the unread and read fragments supplied by adapter.
     */
    private ViewPager viewPager;
    private SectionsPagerAdapter adapter;
    /**
     * Supplies the current user id and remembers the last selected tab across instances.
     */
    private App APP;
    /**
     * Retrofit wrapper used for both bulk notification requests.
     */
    private APIClient Client = new APIClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificaciones);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // Shows the up arrow; its android.R.id.home click is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        APP = (App) getApplication();

        initElements();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.notificaciones_right_menu, menu);

        // Returning true makes the delete and mark-all-read actions appear in the toolbar.
        return true;
    }

    /**
     * Método donde se pueden inicializar ambos fragments (No leídos y Leídos)
     */
     public void initElements(){

        // Uses the support fragment manager, which the FragmentPagerAdapter needs to keep each
        // tab's fragment.
        adapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Asignamos el adaptador al ViewPager.
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(adapter);

        // Asignamos el adaptador al TabLayout y configuramos el listener para que se cambie de Tab al deslizar.
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per page using getPageTitle, so tab order follows the
        // adapter's positions 0 and 1.
        tabLayout.setupWithViewPager(viewPager);
        // Keeps the tab indicator in step while the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Opens on the tab stored in App, so a recreated screen returns to the tab chosen last.
        viewPager.setCurrentItem(APP.getNotificacionTab());

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stores the new position so the next creation of this screen opens on this tab.
                APP.setNotificacionTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Selección de items
        int id = item.getItemId();

        // Both bulk actions only open a confirmation dialog; the request is sent from that
        // dialog's confirm button.
        if(id == R.id.eliminar_notificaciones){ //Eliminar las notificaciones

            eliminarTodasLasNotificaciones();
            return true;

        }else if(id == R.id.marcar_todas_leidas){ //Marcar todas como leídas

            marcarComoLeidaAlert();
            return true;

        }else if (id == android.R.id.home) {
            // The toolbar up arrow behaves exactly like the system Back button.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation before deleting every notification. Confirm sends the request; Cancel
     * only closes the dialog.
     */
    public void eliminarTodasLasNotificaciones(){

        String title, mensaje, cancelar, confirmar;
        title       = (String) getResources().getText(R.string.confirmacion);
        mensaje     = (String) getResources().getText(R.string.confirm_delete_all_notifications);
        cancelar    = (String) getResources().getText(R.string.btn_cancel);
        confirmar   = (String) getResources().getText(R.string.btn_delete_notifications);

         new SweetAlertDialog(NotificacionesActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(mensaje)
                .setCancelText(cancelar)
                .setConfirmText(confirmar)
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The dialog is closed before the request starts, and no loading dialog is
                        // shown while it runs.
                        sDialog.cancel();
                        peticionEliminarNotificaciones();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                }).show();
    }

    public void peticionEliminarNotificaciones(){
        //Eliminar todas las notificaciones
        String userid = APP.getCurrentUser().getId();

        // The delete request carries only the current user's id, so it applies to all of that
        // user's notifications at once.
        Call<PeticionNotificaciones> peticionNotificacionesCall = Client.getService().eliminarTodasLasNotificaciones(userid);

        peticionNotificacionesCall.enqueue(new Callback<PeticionNotificaciones>() {
            @Override
            public void onResponse(Call<PeticionNotificaciones> call, Response<PeticionNotificaciones> response) {

                try{
                    PeticionNotificaciones result = response.body();
                    // The reply's responsenotificacion state decides between refreshing the screen
                    // and showing the error dialog.
                    boolean state = result.getResponsenotificacion().getState();

                    // On success the activity is refreshed so both tabs reload; on a false state
                    // an error dialog with resource texts is shown and nothing is refreshed.
                    if(state){
                        Utility.refreshActivity(NotificacionesActivity.this);
                    }else{
                        String title, mensaje;

                        title   = (String) getResources().getText(R.string.lbl_error);
                        mensaje = (String) getResources().getText(R.string.error_eliminar_notificaciones);

                        Utility.showErrorMessage(NotificacionesActivity.this, title, mensaje);
                    }
                }catch (Exception e){
                    Utility.toastInfoNoAvailable(NotificacionesActivity.this);
                }
            }

            @Override
            public void onFailure(Call<PeticionNotificaciones> call, Throwable t) {
                // Called for network or conversion failures, where no response body is available.
                Utility.showFailureError(NotificacionesActivity.this);
            }
        });
    }

    /**
     * Método que muestra un mensaje de confirmación para marcar todas las notificaciones como leídas.
     */
    private void marcarComoLeidaAlert(){

        String title, mensaje, cancelar, continuar;
        title       = (String) getResources().getText(R.string.confirmacion);
        mensaje     = (String) getResources().getText(R.string.confirm_marcar_todas_leidas);
        cancelar    = (String) getResources().getText(R.string.btn_cancel);
        continuar   = (String) getResources().getText(R.string.continue_);

        new SweetAlertDialog(NotificacionesActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(mensaje)
                .setCancelText(cancelar)
                .setConfirmText(continuar)
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        marcarTodasComoLeidas();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                }).show();
    }

    public void marcarTodasComoLeidas(){
        //Marcar todas las notificaciones como leídas
        String userid = APP.getCurrentUser().getId();

        // Sends the mark-all-read request for the current user.
        Call<PeticionNotificaciones> peticionNotificacionesCall = Client.getService().marcarTodasLasNotificacionesLeidas(userid);

        peticionNotificacionesCall.enqueue(new Callback<PeticionNotificaciones>() {
            @Override
            public void onResponse(Call<PeticionNotificaciones> call, Response<PeticionNotificaciones> response) {
                try{
                    PeticionNotificaciones result = response.body();
                    boolean state = result.getResponsenotificacion().getState();

                    //Si todas las notificaciones se han marcado como leídas
                    if(state){
                        //Refrescamos la actividad
                        Utility.refreshActivity(NotificacionesActivity.this);
                    }
                }catch (Exception e){
                    Utility.toastInfoNoAvailable(NotificacionesActivity.this);
                }
            }

            @Override
            public void onFailure(Call<PeticionNotificaciones> call, Throwable t) {
                Utility.showFailureError(NotificacionesActivity.this);
            }
        });
    }

    /**
     * Adaptador que permite visualizar los Fragments para cada Tab.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String noReads  = (String) getResources().getText(R.string.no_reads);
            String reads    = (String) getResources().getText(R.string.reads);


            switch (position) {
                case APPConfig.NO_LEIDAS_FRAGMENT:
                    return noReads;
                case APPConfig.LEIDAS_FRAGMENT:
                    return reads;
            }

            return null;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case APPConfig.NO_LEIDAS_FRAGMENT:
                    return new NotificacionesNoLiedasFragment();
                case APPConfig.LEIDAS_FRAGMENT:
                    return new NotificacionesLeidasFragment();
            }

            return null;
        }

        @Override
        public int getCount() {
            // Se muestran dos páginas.
            return 2;
        }
    }

}
