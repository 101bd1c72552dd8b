/*
 * Checks the periods list, a period's detail and a ticket's detail, including a rejection with a
 * reason. Screens are reached as the user reaches them, through a drawer item and row clicks. Each
 * list or label is awaited because it fills after a request. A rejection is checked in the screen,
 * through the state label and the reject button, and on the server, through ticket 101's state and
 * rejection_reason.
 */
package us.soltenia.ticketbonus;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import us.soltenia.ticketbonus.activity.DetallePeriodoActivity;
import us.soltenia.ticketbonus.activity.DetalleTicketActivity;
import us.soltenia.ticketbonus.activity.MainActivity;
import us.soltenia.ticketbonus.activity.PeriodosActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The periods list, a period's detail, a ticket's detail and rejecting it. */
public class PeriodsAndTicketsTest extends ServerTest {

    private static RecyclerView list(android.app.Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    /**
     * Scrolls first so the row gets a view holder, then waits until it is bound before clicking.
     */
    private static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void periodsListOpensAPeriodsDetail() throws Exception {
        login("ana@example.com", "clave123");
        MainActivity main = start(MainActivity.class, null);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_periodos, 0);
        PeriodosActivity periods = next(main, PeriodosActivity.class);
        assertEquals(2, list(periods, R.id.rv_periodos).getAdapter().getItemCount());
        // The first row reads "Enero 2026", not the current period "Febrero 2026".
        assertEquals("Enero 2026", text(periods, R.id.lbl_nombre_periodo));

        clickRow(list(periods, R.id.rv_periodos), 0);
        DetallePeriodoActivity detail = next(periods, DetallePeriodoActivity.class);
        waitFor(() -> list(detail, R.id.rv_lista_tickets_periodo).getAdapter() != null);
        assertEquals("Enero 2026", detail.getTitle().toString());
        // The same relation holds as on the main screen: 1,000 bonus plus 200 lost gives the 1,200
        // obtained.
        assertEquals("1,000", text(detail, R.id.lbl_valor_bonificacion));
        assertEquals("200", text(detail, R.id.lbl_bonificacion_perdida));
        assertEquals("1,200", text(detail, R.id.lbl_bonificacion_obtenida));
        assertEquals("120", text(detail, R.id.lbl_total_ido));
        assertEquals(2, list(detail, R.id.rv_lista_tickets_periodo).getAdapter().getItemCount());

        clickRow(list(detail, R.id.rv_lista_tickets_periodo), 0);
        // The period's first ticket row passes ticket 103 as the ticketId extra.
        assertEquals("103", shadowOf(detail).getNextStartedActivity().getStringExtra("ticketId"));
    }

    @Test
    public void periodsListWithoutACurrentPeriodSaysSo() {
        // Without a login there is no current period, so the list screen shows the
        // info_no_available toast.
        start(PeriodosActivity.class, null);
        assertEquals(string(R.string.info_no_available), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Row 1 of the main list is ticket 101, which can be rejected, and row 0 is one that cannot.
     * The wait on lbl_descripcion means the detail has loaded.
     */
    private DetalleTicketActivity openTicket(int row) throws Exception {
        login("ana@example.com", "clave123");
        MainActivity main = start(MainActivity.class, null);
        clickRow(list(main, R.id.rv_lista_tickets_periodo), row);
        DetalleTicketActivity detail = next(main, DetalleTicketActivity.class);
        waitFor(() -> !text(detail, R.id.lbl_descripcion).isEmpty());
        return detail;
    }

    /**
     * Reads the latest dialog as a support AlertDialog, types the reason into its input and
     * presses the positive button.
     */
    private static void reject(DetalleTicketActivity detail, String reason) {
        click(detail, R.id.btn_rechazar_ticket);
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(reason);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void ticketDetailShowsTheTicketAndRejectsIt() throws Exception {
        DetalleTicketActivity detail = openTicket(1);
        assertEquals("2026-02-10", text(detail, R.id.lbl_fecha_creacion));
        assertEquals("2026-02-09", text(detail, R.id.lbl_fecha_incidencia));
        assertEquals(string(R.string.activo), text(detail, R.id.lbl_estado));
        assertEquals("Marta Ruiz", text(detail, R.id.lbl_creador_por));
        assertEquals("5%", text(detail, R.id.lbl_valor_incidencia));
        assertEquals(string(R.string.negative), text(detail, R.id.lbl_afectacion));
        assertEquals("Puntualidad", text(detail, R.id.lbl_capitulo));
        assertEquals("Febrero 2026", text(detail, R.id.lbl_periodo));
        assertEquals("Entrada después de la hora", text(detail, R.id.lbl_descripcion_incidencia));
        assertEquals("Llegada tarde al turno", text(detail, R.id.lbl_descripcion));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_rechazar_ticket).getVisibility());

        reject(detail, "Hubo un accidente en la vía");
        expectAlert(R.string.rechazo_enviado);
        // The state label is checked right after the alert, while the hidden button is awaited.
        assertEquals(string(R.string.estado_rechazado), text(detail, R.id.lbl_estado));
        waitFor(() -> detail.findViewById(R.id.btn_rechazar_ticket).getVisibility() != View.VISIBLE);
        assertEquals("4", server.tickets.get("101").get("state").getAsString());
        assertEquals("Hubo un accidente en la vía", server.tickets.get("101").get("rejection_reason").getAsString());
    }

    @Test
    public void ticketThatCantBeRefusedHasNoRejectButton() throws Exception {
        DetalleTicketActivity detail = openTicket(0);
        waitFor(() -> detail.findViewById(R.id.btn_rechazar_ticket).getVisibility() != View.VISIBLE);
    }

    @Test
    public void ticketTheServerCantFindLeavesNothingToReject() throws Exception {
        login("ana@example.com", "clave123");
        // Ticket "999" is not on the server, so the detail toasts info_no_available and the reject
        // button stays hidden.
        DetalleTicketActivity detail = start(DetalleTicketActivity.class,
                new Intent(app(), DetalleTicketActivity.class).putExtra("ticketId", "999"));
        waitFor(() -> string(R.string.info_no_available).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> detail.findViewById(R.id.btn_rechazar_ticket).getVisibility() != View.VISIBLE);
    }

    @Test
    public void rejectionRefusedByTheServerShowsAnError() throws Exception {
        DetalleTicketActivity detail = openTicket(1);
        // Setting state "3" after the detail opened makes the server refuse the rejection, and the
        // label keeps the active text.
        server.tickets.get("101").addProperty("state", "3");
        reject(detail, "Tarde");
        expectAlert(R.string.error_saving);
        assertEquals(string(R.string.activo), text(detail, R.id.lbl_estado));
    }
}
