/*
 * Launches the app from the manifest's launch intent and checks which screen it lands on, with and
 * without a stored login.
 */
package us.soltenia.ticketbonus;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import us.soltenia.ticketbonus.activity.LoginActivity;
import us.soltenia.ticketbonus.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends ServerTest {

    /** The launcher activity that the manifest names, started as the launcher would. */
    static Activity launch() throws Exception {
        // The launcher class comes from the package manager rather than from a name in the test,
        // so the test follows any change to the manifest's launcher.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof LoginActivity);
        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.txt_correo));
        assertNotNull(activity.findViewById(R.id.btn_login));
    }

    @Test
    public void storedUserGoesStraightToTheMainScreen() throws Exception {
        // With login data stored first, the launcher activity is expected to finish at once and
        // start MainActivity instead of showing its form.
        login("ana@example.com", "clave123");
        Activity activity = launch();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
