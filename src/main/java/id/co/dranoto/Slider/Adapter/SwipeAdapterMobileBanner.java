/*
 * Feeds a ViewPager with one MobileBannerPageFragment per MobileSlider entry and builds each page
 * on demand in getItem, which FragmentStatePagerAdapter may call again after it destroys
 * off-screen pages. Each page gets the whole list as JSON plus a one-based position, and picks its
 * own entry.
 */
package id.co.dranoto.Slider.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.google.gson.Gson;

import id.co.dranoto.Retrofit.Helper.Utils;
import id.co.dranoto.Retrofit.POJO.MobileSlider;
import id.co.dranoto.Slider.Fragment.MobileBannerPageFragment;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class SwipeAdapterMobileBanner extends FragmentStatePagerAdapter {
    CircleIndicator circleIndicator;
    ArrayList<MobileSlider> mobileSliderList;
    Utils utils;

    public SwipeAdapterMobileBanner(FragmentManager fm, ArrayList<MobileSlider> mobileSliderList, CircleIndicator circleIndicator, Utils utils) {
        super(fm);
        this.mobileSliderList = mobileSliderList;
        this.circleIndicator = circleIndicator;
        this.utils = utils;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new MobileBannerPageFragment();
        Bundle bundle = new Bundle();
        // The count argument is position plus one, so page 0 gets 1; the fragment subtracts one
        // again to index the list.
        bundle.putInt("count", position + 1);
        // Gson turns the whole list into one JSON string so it fits in the Bundle as a String, so
        // every page carries every entry.
        bundle.putString("mobile_slider_list", new Gson().toJson(mobileSliderList));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so an empty list gives a pager with no pages.
        return mobileSliderList.size();
    }
}
