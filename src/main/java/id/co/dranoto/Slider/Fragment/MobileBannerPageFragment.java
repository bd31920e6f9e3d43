/*
 * Renders one page of the mobile banner pager. It decodes the JSON list and the one-based position
 * that SwipeAdapterMobileBanner put in its arguments, picks the matching MobileSlider, and loads
 * that entry's big banner into an ImageView with Picasso. The list is decoded again each time the
 * view is created.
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

public class MobileBannerPageFragment extends Fragment {
    ImageView imageViewContent;
    Utils utils;
    List<MobileSlider> mobileSliderList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mobile_banner_page, container, false);

        Bundle bundle = getArguments();
        // count 1 selects the first entry, since the adapter passed position + 1.
        int pos = bundle.getInt("count");
        Type listType = new TypeToken<ArrayList<MobileSlider>>() {
        }.getType();
        // Decoding with the TypeToken type yields MobileSlider objects; if the list is shorter
        // than count, the get below throws.
        mobileSliderList = new Gson().fromJson(bundle.getString("mobile_slider_list"), listType);
        imageViewContent = view.findViewById(R.id.imageMobileBanner);
        String image_url = "http://static.shop.example/img/" + mobileSliderList.get(pos - 1).getBigBanner();
        // Loading is asynchronous, so the image can appear after this view has been returned.
        Picasso.with(getActivity()).load(image_url).into(imageViewContent);
        imageViewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return view;
    }
}
