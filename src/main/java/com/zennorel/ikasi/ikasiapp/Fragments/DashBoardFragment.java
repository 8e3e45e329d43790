package com.zennorel.ikasi.ikasiapp.Fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.zennorel.ikasi.ikasiapp.Helpers.BaseFragment;
import com.zennorel.ikasi.ikasiapp.Home;
import com.zennorel.ikasi.ikasiapp.MainActivity;
import com.zennorel.ikasi.ikasiapp.R;
import com.zennorel.ikasi.ikasiapp.adaptors.DashboardAdaptor;
import com.zennorel.ikasi.ikasiapp.adaptors.ViewPagerAdapter;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/**
 * Home tab: the rotating ad banner over the grid of categories.
 */
public class DashBoardFragment extends BaseFragment {


    public DashBoardFragment() {
        // Required empty public constructor
    }

    public static DashBoardFragment newInstance() {
        return new DashBoardFragment();
    }

    @Override
    protected String getTitle() {
        try {
            // Keeps the bottom bar on tab 0 for this screen.
            if(Home.bottomNavigationBar!=null)Home.bottomNavigationBar.selectTab(0, false);
        }catch (Exception e){

        }
        return "Home";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dash_board, container, false);
        AutoScrollViewPager viewPager = (AutoScrollViewPager) view.findViewById(R.id.vipimage);
        DotsIndicator dotsIndicator = (DotsIndicator) view.findViewById(R.id.dots_indicator);
        GridView gridView = (GridView) view.findViewById(R.id.gridView);

        viewPager.setAdapter(new ViewPagerAdapter(getContext(), Home.categoryBannerViews));
        // Same timing as the category screen: the first change after 10 s, then every 7 s.
        viewPager.startAutoScroll(10000);
        viewPager.setInterval(7000);
        dotsIndicator.setViewPager(viewPager);
        // A category click reaches Home through DashboardAdaptor's CustomAdaptorEvents call.
        gridView.setAdapter(new DashboardAdaptor(MainActivity.categoryItemViewModels, getContext()));
        return view;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
