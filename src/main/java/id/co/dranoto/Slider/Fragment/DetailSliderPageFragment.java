/*
 * Shows one big banner image for one entry of a MobileSlider list. It reads the one-based position
 * and the JSON list from the count and mobile_slider_list arguments, the keys
 * SwipeAdapterMobileBanner writes. It then loads that entry's image from a remote server with
 * Picasso.
 */
package id.co.dranoto.Slider.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Helper.Utils;
import id.co.dranoto.Retrofit.POJO.MobileSlider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DetailSliderPageFragment extends Fragment {
    ImageView imageViewContent;
    Utils utils;
    List<MobileSlider> mobileSliderList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_slider_page, container, false);
        Bundle bundle = getArguments();
        // count is one-based and is reduced by one before indexing; if the key is missing, getInt
        // gives 0 and the index becomes -1.
        int pos = bundle.getInt("count");
        // The anonymous TypeToken subclass keeps the generic ArrayList<MobileSlider> type at
        // runtime, so Gson builds MobileSlider objects rather than plain maps.
        Type listType = new TypeToken<ArrayList<MobileSlider>>() {
        }.getType();
        mobileSliderList = new Gson().fromJson(bundle.getString("mobile_slider_list"), listType);
        imageViewContent = view.findViewById(R.id.imageMobileBanner);
        // The image URL is a fixed base path plus the entry's big banner file name.
        String image_url = "http://static.shop.example/img/" + mobileSliderList.get(pos - 1).getBigBanner();
        // Picasso fetches the image asynchronously and sets it on the ImageView once it arrives.
        Picasso.with(getActivity()).load(image_url).into(imageViewContent);
        return view;
    }
}
