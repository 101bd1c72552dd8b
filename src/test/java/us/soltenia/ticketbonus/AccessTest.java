/*
 * Drives the sign-in screens against the test server inherited from ServerTest. Each case types
 * into a screen's fields and clicks, then checks the alert, the next started activity, what
 * ActiveAndroid stored and what the server recorded. Small helpers cover the email form, the two
 * screens behind its links and the code screen. One shared check states what a finished login must
 * leave locally.
 */
package us.soltenia.ticketbonus;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.activeandroid.query.Select;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import us.soltenia.ticketbonus.activity.CodigoRestablerPasswordActivity;
import us.soltenia.ticketbonus.activity.IniciarSessionConElTelefonoActivity;
import us.soltenia.ticketbonus.activity.LoginActivity;
import us.soltenia.ticketbonus.activity.MainActivity;
import us.soltenia.ticketbonus.activity.RestablecerPasswordActivity;
import us.soltenia.ticketbonus.local_entities.PeriodoActualEntity;
import us.soltenia.ticketbonus.local_entities.PeriodoEntity;
import us.soltenia.ticketbonus.local_entities.TicketsEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in by email and password, by phone, by password reset, and with the code. */
public class AccessTest extends ServerTest {

    /**
     * Starts a fresh login form on each call, so a case can try several inputs one after another.
     */
    private LoginActivity loginWith(String email, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.txt_correo, email);
        type(login, R.id.txt_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    /**
     * A finished login leaves user 1 as current, "Febrero 2026" as the current period, two
     * assigned periods and three tickets in the local tables.
     */
    private static void assertStoredLogin() {
        assertEquals("1", app().getCurrentUser().getId());
        assertEquals("Febrero 2026", new Select().from(PeriodoActualEntity.class).<PeriodoActualEntity>executeSingle().name);
        assertEquals(2, new Select().from(PeriodoEntity.class).execute().size());
        assertEquals(3, new Select().from(TicketsEntity.class).execute().size());
    }

    @Test
    public void loginStoresTheUserAndOpensTheMainScreen() {
        // Set before the login so the request carries it; the last assertion reads it back as user
        // 1's token_id on the server.
        app().setFirebaseToken("token-1");
        LoginActivity login = loginWith("ana@example.com", "clave123");
        // The login finishes the form once it starts the main screen, so this wait also covers the
        // request.
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertStoredLogin();
        assertEquals("token-1", server.users.get("1").get("token_id").getAsString());
    }

    @Test
    public void loginChecksItsFieldsAndTheAnswer() {
        loginWith("", "x");
        expectAlert(R.string.email_required);
        loginWith("ana@", "x");
        expectAlert(R.string.email_invalid);
        LoginActivity login = loginWith("ana@example.com", "wrong");
        expectAlert(R.string.incorrect_user_pass);
        assertFalse(login.isFinishing());
    }

    @Test
    public void inactiveUserIsWarnedAndNothingIsStored() {
        // The server answers for this account with an inactive user: the warning shows, the form
        // stays open and nothing is kept.
        LoginActivity login = loginWith("luis@example.com", "clave456");
        expectAlert(R.string.msg_inactive);
        assertFalse(login.isFinishing());
        assertNull(app().getCurrentUser().getId());
        assertTrue(new Select().from(TicketsEntity.class).execute().isEmpty());
    }

    @Test
    public void failedRequestShowsTheFailureMessage() {
        // A stopped server makes the request fail and shows the generic alert. Taking the network
        // away afterwards turns the same failure into the no_internet toast, so the two steps must
        // stay in this order.
        server.stop();
        loginWith("ana@example.com", "clave123");
        expectAlert(R.string.error_getting_info);

        // Without a network the failure is told in a toast instead.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        loginWith("ana@example.com", "clave123");
        waitFor(() -> string(R.string.no_internet).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the screen from the login form's link, as the user does, and sends the field. */
    private static <T extends Activity> T ask(Class<T> type, String field) {
        // The reset screen extends the phone sign-in screen, so both share txt_celular_correo and
        // btn_continuar. One helper therefore drives either screen, choosing the link by type.
        LoginActivity login = start(LoginActivity.class, null);
        click(login, type == RestablecerPasswordActivity.class ? R.id.btn_restablecer : R.id.btn_iniciar_con_telefono);
        T activity = next(login, type);
        type(activity, R.id.txt_celular_correo, field);
        click(activity, R.id.btn_continuar);
        return activity;
    }

    @Test
    public void phoneSignInOpensTheCodeScreen() {
        ask(IniciarSessionConElTelefonoActivity.class, "");
        expectAlert(R.string.required_phone);
        ask(IniciarSessionConElTelefonoActivity.class, "5550000000");
        expectAlert(R.string.no_data_found);
        IniciarSessionConElTelefonoActivity phone = ask(IniciarSessionConElTelefonoActivity.class, "5551230001");
        // Waits on the started activity rather than on isFinishing. The reset case uses
        // isFinishing because that screen finishes itself after starting the code screen.
        waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
        next(phone, CodigoRestablerPasswordActivity.class);
        assertEquals(1, server.codes.size());
    }

    @Test
    public void passwordResetOpensTheCodeScreenAndFinishes() {
        ask(RestablecerPasswordActivity.class, "");
        expectAlert(R.string.required_phone);
        // The reset field also takes an email. An address with no account gets no_data_found, from
        // the refused branch of the reset callback.
        ask(RestablecerPasswordActivity.class, "nadie@example.com");
        expectAlert(R.string.no_data_found);
        RestablecerPasswordActivity reset = ask(RestablecerPasswordActivity.class, "ana@example.com");
        waitFor(reset::isFinishing);
        next(reset, CodigoRestablerPasswordActivity.class);
        // server.codes maps each issued code to a user id, and its only entry points at "1", the
        // account of the email typed.
        assertEquals("1", server.codes.values().iterator().next());
    }

    private CodigoRestablerPasswordActivity enterCode(String code) {
        CodigoRestablerPasswordActivity screen = start(CodigoRestablerPasswordActivity.class, null);
        type(screen, R.id.txt_codigo, code);
        click(screen, R.id.btn_verificar);
        return screen;
    }

    @Test
    public void codeLogsInAndFinishesTheLoginScreens() {
        ask(IniciarSessionConElTelefonoActivity.class, "5551230001");
        waitFor(() -> !server.codes.isEmpty());
        String code = server.codes.keySet().iterator().next();
        // Built and paused to play the screens left on the back stack under the code screen.
        // Resuming them at the end shows whether they close themselves.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ActivityController<IniciarSessionConElTelefonoActivity> phone =
                Robolectric.buildActivity(IniciarSessionConElTelefonoActivity.class).setup().pause();
        login.pause();
        CodigoRestablerPasswordActivity screen = enterCode(code);
        waitFor(screen::isFinishing);
        next(screen, MainActivity.class);
        assertStoredLogin();
        // The code is used up: the server removes it after the login.
        assertTrue(server.codes.isEmpty());

        // The queued login screens finish as soon as they come back.
        assertTrue(phone.resume().get().isFinishing());
        assertTrue(login.resume().get().isFinishing());
    }

    @Test
    public void codeScreenChecksTheCode() {
        enterCode("");
        expectAlert(R.string.required_validation_code);
        CodigoRestablerPasswordActivity screen = enterCode("000000");
        expectAlert(R.string.incorrect_code);
        assertFalse(screen.isFinishing());
        assertNull(app().getCurrentUser().getId());
    }
}
