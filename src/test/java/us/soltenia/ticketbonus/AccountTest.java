/*
 * Checks the account actions reached from the main screen's drawer; before each case Ana logs in
 * and the main screen opens. A profile save is checked on both sides: the fields the server
 * records for user 1, and the user the app keeps. The two change together on success and stay as
 * they were on failure.
 */
package us.soltenia.ticketbonus;

import android.support.design.widget.NavigationView;

import org.junit.Before;
import org.junit.Test;

import us.soltenia.ticketbonus.activity.EditarPerfilActivity;
import us.soltenia.ticketbonus.activity.LoginActivity;
import us.soltenia.ticketbonus.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Editing the profile and logging out. */
public class AccountTest extends ServerTest {

    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        login("ana@example.com", "clave123");
        main = start(MainActivity.class, null);
    }

    /**
     * Runs the drawer item's action through the NavigationView menu without opening the drawer.
     */
    private void openDrawerItem(int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    /**
     * First checks that the form is prefilled from the kept user. Only the name differs between
     * cases, while phone and password get the same new values each time.
     */
    private EditarPerfilActivity saveProfile(String name) {
        openDrawerItem(R.id.nav_editar_perfil);
        EditarPerfilActivity profile = next(main, EditarPerfilActivity.class);
        assertEquals("Ana Torres", text(profile, R.id.txt_nombre));
        assertEquals("5551230001", text(profile, R.id.txt_numero_celular));
        type(profile, R.id.txt_nombre, name);
        type(profile, R.id.txt_numero_celular, "5559990000");
        type(profile, R.id.txt_password, "nueva456");
        click(profile, R.id.btn_guardar);
        return profile;
    }

    @Test
    public void editProfileSendsTheDataAndUpdatesTheStoredUser() {
        EditarPerfilActivity profile = saveProfile("Ana María Torres");
        confirmAlert(R.string.data_saved);
        assertTrue(profile.isFinishing());
        assertEquals("Ana María Torres", server.users.get("1").get("name").getAsString());
        assertEquals("5559990000", server.users.get("1").get("cell_phone").getAsString());
        assertEquals("nueva456", server.users.get("1").get("password").getAsString());
        assertEquals("Ana María Torres", app().getCurrentUser().getName());
        assertEquals("5559990000", app().getCurrentUser().getCellPhone());
    }

    @Test
    public void editProfileChecksTheNameAndTheAnswer() {
        saveProfile("");
        expectAlert(R.string.name_required);
        // With user 1 gone from the server the save is refused, and the kept name must still be
        // "Ana Torres".
        server.users.remove("1");
        EditarPerfilActivity profile = saveProfile("Ana");
        expectAlert(R.string.error_saving);
        assertFalse(profile.isFinishing());
        assertEquals("Ana Torres", app().getCurrentUser().getName());
    }

    @Test
    public void logOutClearsTheUserAndShowsTheLoginForm() {
        openDrawerItem(R.id.nav_cerrar_sesion);
        assertTrue(main.isFinishing());
        assertNull(app().getCurrentUser().getId());
        assertFalse(next(main, LoginActivity.class).isFinishing());
    }
}
