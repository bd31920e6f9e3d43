/*
 * Checks the opening slider screen built directly with Robolectric: its three pages, indicator
 * dots, analytics event and web view, which screens its buttons and page changes open, and that a
 * stored user is sent straight to MainActivity.
 */
package id.co.dranoto;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;

import id.co.dranoto.Activity.LoginActivity;
import id.co.dranoto.Activity.MainActivity;
import id.co.dranoto.Activity.OpeningSlider;
import id.co.dranoto.Activity.RegisterActivity;
import id.co.dranoto.Retrofit.Helper.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the opening pages, their buttons, and the shortcut home for a stored user. */
public class WelcomeTest extends AppTestBase {

    @Test
    public void showsThreePagesAndOpensRegisterOnceOnPageThree() {
        OpeningSlider opening = Robolectric.buildActivity(OpeningSlider.class).setup().get();
        ViewPager pager = opening.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) opening.findViewById(R.id.indicator_default)).getChildCount());
        // Only pages the pager has already created are its children, so this loop may check fewer
        // than the adapter's three.
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertNotNull(((ImageView) pager.getChildAt(i).findViewById(R.id.slider_image)).getDrawable());
        }
        assertNull(shadowOf(opening).getNextStartedActivity());
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(opening);
        // events and params are parallel lists, so the index of the last "app_open" event picks
        // its parameter bundle.
        assertEquals("Opening Slider", analytics.params.get(analytics.events.lastIndexOf("app_open")).getString("value"));
        assertEquals(Constants.WEB_URL, shadowOf((WebView) opening.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Reaching page three through page two opens registration, and doing it a second time must
        // open nothing, so that jump happens once per screen.
        pager.setCurrentItem(1, false);
        pager.setCurrentItem(2, false);
        next(opening, RegisterActivity.class);
        pager.setCurrentItem(1, false);
        pager.setCurrentItem(2, false);
        assertNull(shadowOf(opening).getNextStartedActivity());

        tap(opening, "Login");
        next(opening, LoginActivity.class);
        tap(opening, "Register");
        next(opening, RegisterActivity.class);
    }

    @Test
    public void storedUserGoesStraightHome() {
        // Signing in first stores the user, so a fresh opening screen goes straight to
        // MainActivity.
        signIn("budi@example.com", "rahasia");
        OpeningSlider opening = Robolectric.buildActivity(OpeningSlider.class).setup().get();
        next(opening, MainActivity.class);
    }
}
