/*
 * Base class for the app's Robolectric tests. It gives each test its own shop server and points
 * the app at it before the test, then stops the server after. Helpers drive the UI the way a user
 * does: tap finds a visible view by its text, type sets field text, next waits for and launches
 * the activity started by the current screen, and signIn chains these from the launcher to the
 * home screen. Server replies are delivered on the main looper, so every wait idles that looper
 * while polling a condition.
 */
package id.co.dranoto;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import id.co.dranoto.Activity.LoginActivity;
import id.co.dranoto.Activity.MainActivity;
import id.co.dranoto.Activity.OpeningSlider;
import id.co.dranoto.Activity.RegisterActivity;
import id.co.dranoto.Retrofit.Helper.Constants;
import id.co.dranoto.Retrofit.POJO.Deal;
import id.co.dranoto.Retrofit.POJO.ShippingInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stub.ShopServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh shop server on this machine, the way a user moves through it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The server for the running test, replaced before each test.
     */
    protected ShopServer server;

    @Before
    public void startServer() {
        // Each test gets a newly started server, so nothing registered, redeemed or posted in one
        // test is seen by the next.
        server = ShopServer.start(0);
        // Points the app's requests at this server.
        Constants.BASE_URL = server.url();
        // Resets the app's shared static temp state so a deal or shipping info from a previous
        // test does not carry over.
        Constants.temp.tempDeal = new Deal();
        Constants.temp.tempShippingInfo = new ShippingInfo();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (server replies arrive there). */
    protected static void waitUntil(Callable<Boolean> condition) {
        // Polls every 10 ms for up to 10 seconds, idling the main looper after each sleep so
        // queued replies and UI callbacks run. An exception from the condition is wrapped in an
        // AssertionError; the AssertionError from fail passes through unwrapped because it is not
        // an Exception.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                Thread.sleep(10);
                shadowOf(getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the activity to start another one, then starts that one as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // A one-element array lets the lambda store the intent it found, since
        // getNextStartedActivity removes the intent from the queue as it returns it.
        final Intent[] intent = new Intent[1];
        waitUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        // Builds the expected activity with the captured intent, so its extras reach the new
        // screen, and runs it through setup so it is resumed.
        return Robolectric.buildActivity(expected, intent[0]).setup().get();
    }

    /**
     * Clicks by view id and then drains the main looper, so the click's posted work runs.
     */
    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Clicks the visible view showing this text, as a user taps a button. */
    protected static void tap(Activity activity, String label) {
        View view = find(activity.getWindow().getDecorView(), label);
        assertNotNull("no view shows " + label, view);
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order that returns the first match. An invisible view and its
     * whole subtree are skipped, so a hidden button with the same text is never tapped.
     */
    private static View find(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the label with the displayed CharSequence, so the whole text must
        // match.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Registers a new user and logs in with it from the launcher's buttons; returns the home screen. */
    protected MainActivity signIn(String email, String password) {
        // Always registers the full name "Budi Santoso", which other tests assert on, and fills
        // the confirmation with the same password so the form passes.
        OpeningSlider opening = Robolectric.buildActivity(OpeningSlider.class).setup().get();
        tap(opening, "Register");
        RegisterActivity register = next(opening, RegisterActivity.class);
        type(register, R.id.text_name, "Budi Santoso");
        type(register, R.id.text_email, email);
        type(register, R.id.text_password, password);
        type(register, R.id.text_confirm_password, password);
        tap(register, "Register");
        LoginActivity login = next(register, LoginActivity.class);
        type(login, R.id.text_email, email);
        type(login, R.id.text_password, password);
        tap(login, "Login");
        return next(login, MainActivity.class);
    }

    /**
     * Sets the text directly, without key events or focus changes.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits for the screen's list to arrive from the server. */
    protected static <T extends Activity> T listed(T activity) {
        // The adapter is set only once the server's list has arrived, so a non-null adapter means
        // the data is there.
        waitUntil(() -> list(activity) != null);
        return activity;
    }

    protected static RecyclerView.Adapter<?> list(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
    }

    /** Lays the screen's list out as it shows and returns the row at this position. */
    protected static View row(Activity activity, int position) {
        // A measure and a layout with a fixed 1000 x 4000 box make the RecyclerView create and
        // bind rows. A position outside that laid-out area has no view holder, and the lookup then
        // fails.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void waitForToast(String text) {
        // Compares against the most recent toast only, so an earlier toast with the same text does
        // not satisfy a later wait unless no other toast followed it.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
