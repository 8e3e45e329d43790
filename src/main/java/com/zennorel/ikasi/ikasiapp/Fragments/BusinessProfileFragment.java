package com.zennorel.ikasi.ikasiapp.Fragments;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennorel.ikasi.ikasiapp.DLL.CategoryView;
import com.zennorel.ikasi.ikasiapp.Helpers.BaseFragment;
import com.zennorel.ikasi.ikasiapp.Home;
import com.zennorel.ikasi.ikasiapp.R;
import com.zennorel.ikasi.ikasiapp.adaptors.BusinessProfileAdapter;

import java.util.Arrays;

/**
 * The user's own businesses. The list and its adapter are static because Home replaces the adapter
 * with the list the server returns after a publish or delete.
 */
public class BusinessProfileFragment extends BaseFragment {
    private static final String ARG_BUSINESSES = "businesses";

    public static BusinessProfileAdapter businessProfileAdapter;
    public static ListView lstvBusiness;
    private CategoryView[] categoryViews;

    public BusinessProfileFragment() {
        // Required empty public constructor
    }

    public static BusinessProfileFragment newInstance(CategoryView[] categoryViews) {
        BusinessProfileFragment fragment = new BusinessProfileFragment();
        Bundle args = new Bundle();
        args.putParcelableArray(ARG_BUSINESSES, categoryViews);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Parcelable[] businesses = getArguments().getParcelableArray(ARG_BUSINESSES);
        categoryViews = Arrays.copyOf(businesses, businesses.length, CategoryView[].class);
    }

    @Override
    protected String getTitle() {
        try {
            // Keeps the bottom bar on the Profile tab, where My business is opened.
            if(Home.bottomNavigationBar!=null)Home.bottomNavigationBar.selectTab(3, false);
        }catch (Exception e){

        }
        return "My Business";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_profile, container, false);
        lstvBusiness = (ListView) view.findViewById(R.id.lstvBusiness);
        // The adapter's context is the hosting Home, which handles its publish and delete events.
        businessProfileAdapter = new BusinessProfileAdapter(categoryViews, getContext());
        lstvBusiness.setAdapter(businessProfileAdapter);
        return view;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
