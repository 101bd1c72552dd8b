/*
 * Checks the main screen built from the logged-in fixture: the current period's figures and
 * tickets, the toolbar search, and a sync from the button or the drawer. A sync finishes this
 * screen and starts a new one, so server changes made beforehand are checked on the new instance.
 */
package us.soltenia.ticketbonus;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;

import us.soltenia.ticketbonus.activity.LoginActivity;
import us.soltenia.ticketbonus.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, its search and the sync. */
public class MainScreenTest extends ServerTest {

    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        login("ana@example.com", "clave123");
        main = start(MainActivity.class, null);
    }

    /**
     * Counts through the ticket list's adapter, so the count follows the search filter.
     */
    private static int rows(MainActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rv_lista_tickets_periodo)).getAdapter().getItemCount();
    }

    @Test
    public void showsTheCurrentPeriodAndItsTickets() {
        assertEquals("1,200", text(main, R.id.lbl_valor_bonificacion));
        assertEquals(string(R.string.lbl_bonificacion_ganada), text(main, R.id.lbl_bonificacion_obtenida_texto));
        assertEquals("60", text(main, R.id.lbl_bonificacion_perdida));
        // The expected figures keep one relation: the obtained total is the bonus value plus the
        // lost part, 1,200 + 60 = 1,260.
        assertEquals("1,260", text(main, R.id.lbl_bonificacion_obtenida));
        assertEquals("105", text(main, R.id.lbl_total_ido));
        assertEquals(3, rows(main));
        assertEquals("ana@example.com", text(main, R.id.lbl_user_email));
        assertEquals(string(R.string.ido_actual) + " 105", text(main, R.id.lbl_ido_actual));
    }

    @Test
    public void searchKeepsTheTicketsWhoseDescriptionHoldsTheWord() {
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // One of the three ticket descriptions holds "tarde", so one row stays, and an empty query
        // brings back all three.
        search.setQuery("tarde", false);
        assertEquals(1, rows(main));
        search.setQuery("", false);
        assertEquals(3, rows(main));
    }

    private MainActivity syncedScreen() {
        waitFor(main::isFinishing);
        return next(main, MainActivity.class);
    }

    @Test
    public void syncFromTheButtonShowsTheServersChanges() {
        // State "4" is what a rejection leaves on the server. After the sync, the expected IDO
        // rises from 105 to 110 and the lost bonus from 60 to 120.
        server.tickets.get("101").addProperty("state", "4");
        click(main, R.id.btn_sincronizar);
        MainActivity synced = syncedScreen();
        assertEquals("110", text(synced, R.id.lbl_total_ido));
        assertEquals("120", text(synced, R.id.lbl_bonificacion_perdida));
    }

    @Test
    public void syncFromTheDrawerShowsTheServersChanges() {
        // Changes the entry keyed "11" in user 1's bonus object; the synced screen shows it with a
        // thousands separator.
        server.users.get("1").getAsJsonObject("bonus").addProperty("11", "2000");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_sincronzar_aplicacion, 0);
        assertEquals("2,000", text(syncedScreen(), R.id.lbl_valor_bonificacion));
    }

    @Test
    public void syncOfAnInactiveUserWarnsAndLogsOut() {
        server.users.get("1").addProperty("state", "0");
        click(main, R.id.btn_sincronizar);
        confirmAlert(R.string.msg_inactive);
        assertTrue(main.isFinishing());
        assertNull(app().getCurrentUser().getId());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
