/*
 * Checks push handling by building the app's instance-ID and messaging services with Robolectric
 * and calling their callbacks directly. Each test then reads the result from the shadow
 * notification manager, the launcher badge or the API replacement that ServerTest starts. Login
 * state decides the outcome: tests that expect a notification log in first through
 * ServerTest.login, and the last test logs in nobody.
 */
package us.soltenia.ticketbonus;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;

import us.soltenia.ticketbonus.activity.LoginActivity;
import us.soltenia.ticketbonus.services.FirebaseInstanceIDService;
import us.soltenia.ticketbonus.services.FirebaseMessagingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push token and push messages, as the push service would deliver them. */
public class PushTest extends ServerTest {

    @Before
    public void launcher() {
        NotificationsTest.playLauncher();
    }

    @Test
    public void refreshedTokenIsSentWithTheNextLogin() {
        Robolectric.buildService(FirebaseInstanceIDService.class).create().get().onTokenRefresh();
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.txt_correo, "ana@example.com");
        type(login, R.id.txt_password, "clave123");
        click(login, R.id.btn_login);
        // The login activity finishing marks that the server has answered the login. Only then is
        // the token stored for user "1" read and compared with the device token.
        waitFor(login::isFinishing);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.users.get("1").get("token_id").getAsString());
    }

    /**
     * getAllNotifications returns every notification posted so far in the test, not just those
     * from this message.
     */
    private static List<Notification> deliver(RemoteMessage message) {
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(message);
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void messagesSetTheBadgeAndShowTheirBody() throws Exception {
        login("ana@example.com", "clave123");
        deliver(new RemoteMessage(Collections.singletonMap("badge", "3"), null));
        assertEquals(3, NotificationsTest.badge());
        List<Notification> shown = deliver(new RemoteMessage(Collections.emptyMap(), "Tienes un ticket nuevo"));
        // There were two deliveries but only one notification, so the badge-only message, whose
        // body is null, showed nothing.
        assertEquals(1, shown.size());
        assertEquals("Tienes un ticket nuevo", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void messageWithoutABadgeStillShowsItsBody() throws Exception {
        login("ana@example.com", "clave123");
        List<Notification> shown = deliver(new RemoteMessage(Collections.singletonMap("ticket_id", "101"), "Tienes un ticket nuevo"));
        assertEquals(1, shown.size());
        // The same -1 is expected when nobody is logged in, so a message with no badge key leaves
        // the badge unset.
        assertEquals(-1, NotificationsTest.badge());
    }

    @Test
    public void messagesAreDroppedWhileNobodyIsLoggedIn() {
        List<Notification> shown = deliver(new RemoteMessage(Collections.singletonMap("badge", "3"), "Tienes un ticket nuevo"));
        assertTrue(shown.isEmpty());
        assertEquals(-1, NotificationsTest.badge());
    }
}
