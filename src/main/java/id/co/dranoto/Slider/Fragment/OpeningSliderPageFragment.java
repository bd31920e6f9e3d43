/*
 * Shows one bundled intro image as a page of the opening slider, chosen by the one-based position
 * in the count argument.
 */
package id.co.dranoto.Slider.Fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import id.co.dranoto.R;

public class OpeningSliderPageFragment extends Fragment {
    ImageView imageViewContent;
    String[] image_uri;

    public OpeningSliderPageFragment() {
        // Each instance builds android.resource URIs from drawable ids under the app package; only
        // slots 0 to 2 are filled, with the three opening images.
        image_uri = new String[6];
        image_uri[0] = "android.resource://id.co.dranoto/" + R.drawable.opening_1;
        image_uri[1] = "android.resource://id.co.dranoto/" + R.drawable.opening_2;
        image_uri[2] = "android.resource://id.co.dranoto/" + R.drawable.opening_3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_opening_slider_page, container, false);
        Bundle bundle = getArguments();
        // count 1 maps to image_uri[0] and count 3 to image_uri[2].
        int pos = bundle.getInt("count");
        imageViewContent = view.findViewById(R.id.slider_image);
        // setImageURI resolves and decodes the resource at once, unlike the Picasso loading in the
        // banner pages.
        imageViewContent.setImageURI(Uri.parse(image_uri[pos - 1]));
        return view;
    }
}
