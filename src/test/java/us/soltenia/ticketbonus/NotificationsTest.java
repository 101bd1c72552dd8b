/*
 * Checks the notifications screen against the server's notification map: the unread and read tabs,
 * the launcher badge, the options of one unread row and the menu actions on all rows. When the
 * server accepts a mark or a delete, the screen finishes and starts again to reload. A refused
 * change leaves the screen open with an error alert.
 */
package us.soltenia.ticketbonus;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

import us.soltenia.ticketbonus.activity.DetalleTicketActivity;
import us.soltenia.ticketbonus.activity.NotificacionesActivity;
import us.soltenia.ticketbonus.fragment.NotificacionesLeidasFragment;
import us.soltenia.ticketbonus.fragment.NotificacionesNoLiedasFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification tabs, one notification's options, and the bulk actions. */
public class NotificationsTest extends ServerTest {

    private NotificacionesActivity screen;

    /** Plays a launcher that takes badges, as the device's would. */
    static void playLauncher() {
        // Registers a home activity under MAIN, HOME and DEFAULT, and a receiver for
        // BADGE_COUNT_UPDATE, in Robolectric's package manager so that both resolve by intent.
        ShadowPackageManager packages = shadowOf(app().getPackageManager());
        ComponentName home = new ComponentName("org.example.launcher", "org.example.launcher.Home");
        packages.addActivityIfNotPresent(home);
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(home, homeFilter);
        ComponentName receiver = new ComponentName("org.example.launcher", "org.example.launcher.BadgeReceiver");
        packages.addReceiverIfNotPresent(receiver);
        packages.addIntentFilterForReceiver(receiver, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
    }

    /** The count that the app sent to the launcher last, or -1. */
    static int badge() {
        // Walks the sent broadcasts from newest to oldest, so the latest update wins. It also
        // returns -1 when that intent lacks the badge_count extra.
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }

    @Before
    public void open() throws Exception {
        // Registered first so the launcher is in place before the login or the screen sends any
        // badge.
        playLauncher();
        login("ana@example.com", "clave123");
        screen = start(NotificacionesActivity.class, null);
    }

    /**
     * Picks the attached fragment of that type, whose list may have no adapter yet, hence the
     * wait. A missing fragment fails the test with the type's simple name.
     */
    private RecyclerView tab(Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.rv_notificaciones);
                waitFor(() -> list.getAdapter() != null);
                return list;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private boolean read(String id) {
        return server.notifications.get(id).get("read").getAsBoolean();
    }

    @Test
    public void tabsListUnreadAndReadAndTheBadgeCountsUnread() {
        // The fixture has two unread notifications and one read; the badge counts the unread, 2,
        // not all 3.
        assertEquals(2, tab(NotificacionesNoLiedasFragment.class).getAdapter().getItemCount());
        assertEquals(1, tab(NotificacionesLeidasFragment.class).getAdapter().getItemCount());
        assertEquals(2, badge());
    }

    @Test
    public void lastTabChosenIsShownAgain() {
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        // A fresh screen opens on tab 1, so the choice outlives the instance that made it.
        NotificacionesActivity again = start(NotificacionesActivity.class, null);
        assertEquals(1, ((TabLayout) again.findViewById(R.id.tabs)).getSelectedTabPosition());
    }

    /** Opens the options of the unread list's first row and picks one. */
    private void option(int which) {
        // The first unread row is notification 500, tied to ticket 101. As the cases below use
        // them, item 0 views, item 1 marks read and item 2 deletes.
        RecyclerView list = tab(NotificacionesNoLiedasFragment.class);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    @Test
    public void viewOpensTheTicketAndMarksItRead() {
        // The detail is started from the captured intent, and notification 500 turns read on the
        // server after that.
        option(0);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals("101", intent.getStringExtra("ticketId"));
        start(DetalleTicketActivity.class, intent);
        waitFor(() -> read("500"));
    }

    @Test
    public void markReadAsksThenReloads() {
        // Two alerts come in turn, the confirmation and then the result. Only 500 changes, 501
        // stays unread, and the screen reopens itself.
        option(1);
        confirmAlert(R.string.confirm_marcar_leida);
        confirmAlert(R.string.marcarda_como_leida);
        assertTrue(read("500"));
        assertFalse(read("501"));
        assertTrue(screen.isFinishing());
        next(screen, NotificacionesActivity.class);
    }

    @Test
    public void deleteAsksThenReloads() {
        option(2);
        confirmAlert(R.string.confirm_delete_notication);
        confirmAlert(R.string.notificacion_eliminada);
        assertFalse(server.notifications.containsKey("500"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void optionOnANotificationGoneFromTheServerShowsAnError() {
        server.notifications.remove("500");
        option(2);
        confirmAlert(R.string.confirm_delete_notication);
        expectAlert(R.string.error_eliminar_notificacion);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void markAllReadAsksThenReloads() {
        shadowOf(screen).clickMenuItem(R.id.marcar_todas_leidas);
        confirmAlert(R.string.confirm_marcar_todas_leidas);
        waitFor(screen::isFinishing);
        assertTrue(read("500") && read("501"));
    }

    @Test
    public void deleteAllAsksThenReloads() {
        shadowOf(screen).clickMenuItem(R.id.eliminar_notificaciones);
        confirmAlert(R.string.confirm_delete_all_notifications);
        waitFor(screen::isFinishing);
        assertTrue(server.notifications.isEmpty());
    }

    @Test
    public void deleteAllWithNothingToDeleteShowsAnError() {
        // With the map empty there is nothing to delete, and the app reports that as an error
        // rather than reloading.
        server.notifications.clear();
        shadowOf(screen).clickMenuItem(R.id.eliminar_notificaciones);
        confirmAlert(R.string.confirm_delete_all_notifications);
        expectAlert(R.string.error_eliminar_notificaciones);
        assertFalse(screen.isFinishing());
    }
}
