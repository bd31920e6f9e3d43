// The host's part of a run here: starts the shop-server replacement on this machine, points the app's address
// setting at it and starts the manifest's launcher activity under Robolectric, then prints what the first screen
// shows. Run it with the README's start command.
package stub;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import id.co.dranoto.Activity.OpeningSlider;
import id.co.dranoto.Retrofit.Helper.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        ShopServer server = ShopServer.start(0);
        try {
            Constants.BASE_URL = server.url();
            System.out.println("Shop server: " + server.url());
            OpeningSlider activity = Robolectric.buildActivity(OpeningSlider.class).setup().get();
            shadowOf(getMainLooper()).idle();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView(), "");
        } finally {
            server.stop();
        }
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String id = view.getId() > 0x00ffffff ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
