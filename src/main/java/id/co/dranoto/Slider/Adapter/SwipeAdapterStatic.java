/*
 * Supplies a fixed number of intro pages chosen by a type string, each an
 * OpeningSliderPageFragment told only its one-based position.
 */
package id.co.dranoto.Slider.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import id.co.dranoto.Slider.Fragment.OpeningSliderPageFragment;

import me.relex.circleindicator.CircleIndicator;

public class SwipeAdapterStatic extends FragmentStatePagerAdapter {
    String slider_type;
    CircleIndicator circleIndicator;

    public SwipeAdapterStatic(FragmentManager fm, String slider_type, CircleIndicator circleIndicator) {
        super(fm);
        this.slider_type = slider_type;
        this.circleIndicator = circleIndicator;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new OpeningSliderPageFragment();
        // Both paths build the same fragment class, so slider_type does not change which page type
        // is returned.
        if (slider_type.equals("Opening")) {
            fragment = new OpeningSliderPageFragment();

        }

        Bundle bundle = new Bundle();
        // Positions are passed one-based, so position 2 arrives as count 3.
        bundle.putInt("count", position + 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count needs an exact, case-sensitive match: Opening gives 3, Monthly 6, Premium
        // 7, and any other string 0. A null slider_type throws here.
        if (slider_type.equals("Opening")) {
            return 3;
        } else if (slider_type.equals("Monthly")) {
            return 6;
        } else if (slider_type.equals("Premium")) {
            return 7;
        }
        return 0;
    }
}
