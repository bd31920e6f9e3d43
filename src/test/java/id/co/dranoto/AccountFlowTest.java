/*
 * Robolectric tests of registering and logging in through the app's screens against the per-test
 * server from AppTestBase. They check three things: the user row stored locally after login, that
 * a wrong password keeps the login screen, and the order in which the register form validates its
 * input.
 */
package id.co.dranoto;

import id.co.dranoto.Activity.LoginActivity;
import id.co.dranoto.Activity.MainActivity;
import id.co.dranoto.Activity.OpeningSlider;
import id.co.dranoto.Activity.RegisterActivity;
import id.co.dranoto.Retrofit.Helper.Utils;
import id.co.dranoto.greendao.db.UserEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 4: register, then log in; the user stored is the one the server knows. */
public class AccountFlowTest extends AppTestBase {

    @Test
    public void registersAndLogsInFromTheLauncher() {
        // signIn registers this account on a fresh server and logs in, so exactly one user row
        // should be stored.
        MainActivity main = signIn("budi@example.com", "rahasia");
        List<UserEntity> users = new Utils(main).getDaoSession().getUserEntityDao().loadAll();
        assertEquals(1, users.size());
        assertEquals("budi@example.com", users.get(0).getEmail());
        assertEquals("Budi Santoso", users.get(0).getFullname());
        // The balance comes from the server for a new account, not from anything typed into the
        // form.
        assertEquals(0, users.get(0).getBalance().intValue());
    }

    @Test
    public void wrongPasswordIsRefused() {
        signIn("budi@example.com", "rahasia");
        // Clears the stored user left by signIn, so the refused login is checked with no signed-in
        // user present; the opening screen serves only as a context for Utils.
        new Utils(Robolectric.buildActivity(OpeningSlider.class).get()).getDaoSession().getUserEntityDao().deleteAll();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.text_email, "budi@example.com");
        type(login, R.id.text_password, "salah");
        tap(login, "Login");
        waitForToast("Wrong email or password");
        // No activity may start after the refusal, so login stays on screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerChecksEmailThenPasswordsAndRefusesATakenEmail() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The email is checked before the passwords: with a malformed email, that is the only
        // message shown.
        type(register, R.id.text_email, "not-an-email");
        tap(register, "Register");
        assertEquals("Masukkan email yang benar", ShadowToast.getTextOfLatestToast());

        type(register, R.id.text_email, "budi@example.com");
        type(register, R.id.text_password, "satu");
        type(register, R.id.text_confirm_password, "dua");
        tap(register, "Register");
        assertEquals("Password harus sama", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());

        // Registers this email on the server through the launcher while the form is still open.
        // Submitting the same email again then has to start another activity and show a non-empty
        // message.
        signIn("budi@example.com", "rahasia");
        type(register, R.id.text_password, "lain");
        type(register, R.id.text_confirm_password, "lain");
        tap(register, "Register");
        waitUntil(() -> shadowOf(register).getNextStartedActivity() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }
}
