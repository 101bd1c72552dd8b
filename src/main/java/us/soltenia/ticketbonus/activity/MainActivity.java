/*
 * Shows the bonus figures of the stored current period and its ticket list, both read from the
 * local ActiveAndroid tables. It lets the user filter those tickets, sync with the server, or
 * leave through the navigation drawer. onCreate wires the toolbar, drawer and sync button, then
 * calls initElements before showDetallePeriodo and showTickets, because both of those write into
 * the views and RecyclerView it looks up. Ticket rows pass through setItemsOnList into
 * listadoTickets, the list given to the adapter. A sync sends the user id, stores the reply
 * locally and calls Utility.refreshActivity; an inactive user is warned and logged out.
 */
package us.soltenia.ticketbonus.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.soltenia.ticketbonus.App;
import us.soltenia.ticketbonus.R;
import us.soltenia.ticketbonus.adapter.TicketsPeriodoActual;
import us.soltenia.ticketbonus.local_entities.PeriodoActualEntity;
import us.soltenia.ticketbonus.local_entities.TicketsEntity;
import us.soltenia.ticketbonus.pojos.Login;
import us.soltenia.ticketbonus.pojos.Ticket;
import us.soltenia.ticketbonus.services.APIClient;
import us.soltenia.ticketbonus.utilities.Utility;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Period figure labels. lbl_bonificacion_perdida displays either the gained or the lost bonus,
     * depending on which one showDetallePeriodo finds filled in.
     */
    private TextView lbl_bonificacion_perdida, lbl_bonificacion_obtenida, lbl_total_ido, lbl_valor_bonificacion;
    private FloatingActionButton btn_sincronizar;
    /**
     * Kept in a field so the asynchronous sync callbacks can close the loading dialog opened in
     * sincronizarInformacion.
     */
    private SweetAlertDialog dialog;
    /**
     * Application object that holds the logged-in user; it supplies the email and id, and
     * setUser(null) ends the session.
     */
    private App APP;

    // Otras variables
    private TextView lbl_user_email, lbl_ido_actual, lbl_bonificacion_obtenida_texto;
    private View navHeader;
    private NavigationView navigationView;

    /**
     * Retrofit wrapper whose getService() supplies the sync call.
     */
    private APIClient Client = new APIClient();

    //Listado de tickets
    private RecyclerView rv_lista_tickets_periodo;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Assigned in showTickets during onCreate and reused by searchForTickets to refresh the list
     * after filtering.
     */
    RecyclerView.Adapter adapter;
    /**
     * Backing list handed to the adapter. setItemsOnList appends to it, and searchForTickets
     * clears it before refilling.
     */
    private List<Ticket> listadoTickets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // APP must be set before showDetallePeriodo runs, because showUserInfo reads the current
        // user from it.
        APP = (App) getApplication();


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        btn_sincronizar = (FloatingActionButton) findViewById(R.id.btn_sincronizar);
        // The floating button starts a full sync with the server.
        btn_sincronizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sincronizarInformacion();
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation icon; syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // initElements must run before the two show calls, which write into the labels and the
        // RecyclerView it finds.
        initElements();

        showDetallePeriodo();
        showTickets();

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // While the drawer is open, Back only closes it; the activity is left only when the drawer
        // is already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);

        // Obtenemos el administrardor de búsqueda SearchManager para mostrar resultados de la búsqueda.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The search field shown in the toolbar for the action_search menu item.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        if (searchView != null) {
            // Asignamos el componente de búsqueda para que lance nuestro componente Searchable.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            // Keeps the search field expanded instead of collapsing it to an icon.
            searchView.setIconifiedByDefault(false);
            searchView.setQueryHint((String) getText(R.string.buscar));

            // Filters on every text change. onQueryTextSubmit returns true so that SearchView treats
            // the submit as handled and does not run its default searchable action.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){

                @Override
                public boolean onQueryTextSubmit(String queryString) {

                    return true;

                }
                @Override
                public boolean onQueryTextChange(String queryString) {

                    // Clearing the text passes "" here, which shows all stored tickets again.
                    searchForTickets(queryString);
                    return true;
                }

            });
        }


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        return super.onOptionsItemSelected(item);
    }



    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The current-period item takes no action beyond closing the drawer below.
        if (id == R.id.nav_periodo_actual) {
        } else if (id == R.id.nav_periodos) {
            startActivity(new Intent(this, PeriodosActivity.class));
        } else if (id == R.id.nav_sincronzar_aplicacion) {
            sincronizarInformacion();
        } else if (id == R.id.nav_notificaciones) {
            startActivity(new Intent(this, NotificacionesActivity.class));
        } else if (id == R.id.nav_cerrar_sesion) {
            // Clears the stored user, opens the login screen and finishes, so Back cannot return
            // here. cerrarSesion repeats the same three steps.
            APP.setUser(null);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (id == R.id.nav_editar_perfil) {
            startActivity(new Intent(this, EditarPerfilActivity.class));
        }

        // Reached for every item, so the drawer always closes after a selection.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void initElements(){

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Header view 0 of the drawer holds the email and IDO labels that showUserInfo fills.
        navHeader = navigationView.getHeaderView(0);


        lbl_bonificacion_perdida = (TextView) findViewById(R.id.lbl_bonificacion_perdida);
        lbl_bonificacion_obtenida = (TextView) findViewById(R.id.lbl_bonificacion_obtenida);
        lbl_total_ido = (TextView) findViewById(R.id.lbl_total_ido);
        lbl_valor_bonificacion = (TextView) findViewById(R.id.lbl_valor_bonificacion);

        lbl_bonificacion_obtenida_texto = (TextView) findViewById(R.id.lbl_bonificacion_obtenida_texto);


        //Listado de Tickets
        rv_lista_tickets_periodo = (RecyclerView) findViewById(R.id.rv_lista_tickets_periodo);

        // Elementos del Drawer
        lbl_ido_actual = (TextView) navHeader.findViewById(R.id.lbl_ido_actual);
        lbl_user_email = (TextView) navHeader.findViewById(R.id.lbl_user_email);

        //Listado de Tickets
        rv_lista_tickets_periodo.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        rv_lista_tickets_periodo.setLayoutManager(layoutManager);

    }

    /**
     * Método que muestra el detalle del periodo actual.
     */
    public void showDetallePeriodo(){

        // executeSingle returns one stored row, or null when the table is empty; in that case
        // every label keeps its layout text and the drawer header is not filled.
        PeriodoActualEntity periodoActual = new Select().from(PeriodoActualEntity.class).executeSingle();
        String bonoInicial, bonoAlcanzado, valorAcumulado, valorBonoActual, textoObtenido;


        if(periodoActual != null){

            // The gained bonus takes precedence. For example, with bonificacionganada "1500" and
            // bonificacionperdida "300", the formatted 1500 is shown and the caption is switched
            // to the gained text. The lost value and default caption appear only when the gained
            // value is null or empty. If both are empty, the label is left untouched.
            if(periodoActual.bonificacionganada != null && !periodoActual.bonificacionganada.equals("")){
                textoObtenido = (String) getResources().getText(R.string.lbl_bonificacion_ganada);

                lbl_bonificacion_obtenida_texto.setText(textoObtenido);
                bonoAlcanzado = Utility.stringNumberformat(periodoActual.bonificacionganada);
                lbl_bonificacion_perdida.setText(bonoAlcanzado);
            }else if(periodoActual.bonificacionperdida != null && !periodoActual.bonificacionperdida.equals("")){
                bonoAlcanzado = Utility.stringNumberformat(periodoActual.bonificacionperdida);
                lbl_bonificacion_perdida.setText(bonoAlcanzado);
            }

            // Money-like values go through Utility.stringNumberformat, while totalIDO below is
            // shown exactly as stored.
            bonoInicial = Utility.stringNumberformat(periodoActual.bonificacionasignada);
            valorAcumulado = Utility.stringNumberformat(periodoActual.bonificacionobtenida);

            lbl_valor_bonificacion.setText(bonoInicial);
            lbl_bonificacion_obtenida.setText(valorAcumulado);

            valorBonoActual = periodoActual.totalIDO;
            lbl_total_ido.setText(valorBonoActual);

            // Runs only when a period row exists, since the drawer header text needs its totalIDO.
            showUserInfo(periodoActual);
        }

    }

    /**
     * Muestra la información del usuario en la parte superior del Drawer o menú lateral
     */
    public void showUserInfo(PeriodoActualEntity periodo){

        // The header shows the session user's email and the resource label followed by a space and
        // the period's totalIDO.
        String emailUser = APP.getCurrentUser().getEmail();
        lbl_user_email.setText(emailUser);

        String texto = (String)getResources().getText(R.string.ido_actual) + " " + periodo.totalIDO;
        lbl_ido_actual.setText(texto);
    }

    public void searchForTickets(String query){
        try{
            List<TicketsEntity> filtrado;

            // An empty query returns every row. Otherwise the text is wrapped in % on both sides
            // for a substring match on description: "red" becomes "%red%". It is bound as a
            // parameter rather than joined into the SQL, and any % or _ the user types still act
            // as LIKE wildcards.
            if(query.equals("")){
                filtrado    = new Select().from(TicketsEntity.class).execute();
            }else{
                filtrado    = new Select().from(TicketsEntity.class)
                        .where("description LIKE ?", "%"+query+"%")
                        .execute();
            }

            // Cleared first because setItemsOnList only appends, so results replace the previous
            // list instead of adding to it.
            listadoTickets.clear();

            setItemsOnList(filtrado);
            adapter.notifyItemRangeChanged(0, listadoTickets.size());
            adapter.notifyDataSetChanged();

        }catch (Exception ex){
            Utility.toastInfoNoAvailable(this);
        }
    }

    /**
     * Método que permite mostrar el listado de tickets del periodo actual
     */
    public void showTickets(){

        try{
            // Loads every stored ticket with no period filter and appends them to listadoTickets
            // before the adapter is built over that list.
            List<TicketsEntity> ticketsGuardados = new Select().from(TicketsEntity.class).execute();
            setItemsOnList(ticketsGuardados);

            adapter = new TicketsPeriodoActual(listadoTickets);
            rv_lista_tickets_periodo.setAdapter(adapter);

        }catch (Exception ex){
            Utility.toastInfoNoAvailable(this);
        }
    }


    /**
     * Copies each stored row field by field into a Ticket for the adapter. It keeps the query's
     * order and appends without clearing, so callers decide whether to empty listadoTickets first.
     */
    private void setItemsOnList(List<TicketsEntity> tickets){

        for(TicketsEntity ticketEntity: tickets){
            Ticket ticket = new Ticket();
            ticket.setId(ticketEntity.id_ticket);
            ticket.setDescription(ticketEntity.description);
            ticket.setRejectionReason(ticketEntity.rejection_reason);
            ticket.setResolutionReason(ticketEntity.resolution_reason);
            ticket.setCreationDate(ticketEntity.creation_date);
            ticket.setIncidenceDate(ticketEntity.incidence_date);
            ticket.setState(ticketEntity.state);
            ticket.setCreator(ticketEntity.creator);
            ticket.setValueIncidence(ticketEntity.value_incidence);
            ticket.setAffectation(ticketEntity.affectation);
            ticket.setChaptername(ticketEntity.chaptername);
            ticket.setIncidencename(ticketEntity.incidencename);
            ticket.setIncidencedescription(ticketEntity.incidencedescription);
            ticket.setPeriodname(ticketEntity.periodname);

            listadoTickets.add(ticket);
        }
    }

    /**
     * Permite enviar la petición para descargar toda la información del usuario
     */
    public void sincronizarInformacion(){
        // The current user's id is the only argument the sync request sends.
        String userId = APP.getCurrentUser().getId();

        //Mostramos un mensaje de pre-carga
        dialog = Utility.showLoadingMessage(this);

        Call<Login> peticion = Client.getService().sincronizarAplicacion(userId);
        // enqueue runs the request in the background; Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so they can update the UI.
        peticion.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                //Cerramos el cuadro de diálogo
                Utility.closeLoadingMessage(dialog);

                try{
                    Login dataUser = response.body();
                    boolean state;

                    // A missing state from the server is treated as a failed request.
                    if(dataUser.getSincronizacion().getState() != null) {
                        state = dataUser.getSincronizacion().getState();
                    }else {
                        state = false;
                    }

                    //Petición correcta
                    if(state){

                        //Verificamos si el usuario está activo
                        if(Utility.userIsActive(dataUser, "sincronizar")){
                            // Local data is saved before refreshActivity, so the refreshed screen
                            // reads the newly synced tables.
                            Utility.saveLocalData(dataUser.getSincronizacion(), APP);
                            Utility.refreshActivity(MainActivity.this);
                        }else{
                            userIsInactive();
                        }

                    }else{ //Error al enviar la petición
                        Utility.showFailureError(MainActivity.this);
                    }
                }catch (Exception e){
                    Utility.toastInfoNoAvailable(MainActivity.this);
                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                // Network or conversion failure: the dialog is closed and the generic failure
                // message is shown.
                Utility.closeLoadingMessage(dialog);
                Utility.showFailureError(MainActivity.this);
            }
        });
    }

    /**
     * Método que muestra un msj de bloqueado cuando un perfil está inactivo
     */
    private void userIsInactive(){
        String titulo, mensaje;

        titulo  = (String) getText(R.string.title_inactive);
        mensaje = (String) getText(R.string.msg_inactive);

        new SweetAlertDialog(MainActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(titulo)
                .setContentText(mensaje)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Confirming the inactive warning is the only way out of the dialog here,
                        // and it always ends the session.
                        sDialog.dismissWithAnimation();
                        cerrarSesion();
                    }
                })
                .show();
    }

    /**
     * Permite cerrar sesión
     */
    private void cerrarSesion(){

        // Same logout steps as the drawer's close-session item.
        APP.setUser(null);
        startActivity(new Intent(this, LoginActivity.class));
        finish();

    }
}
