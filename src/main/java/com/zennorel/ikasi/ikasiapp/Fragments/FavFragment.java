/*
 * Shows the liked businesses given to newInstance in a grid through CategoriesAdapter. The
 * businesses travel in the arguments bundle, are turned back into a typed array in onCreate and
 * are handed to the adapter when the view is built. Reading the title also marks tab 2 in Home's
 * bottom bar.
 */
package com.zennorel.ikasi.ikasiapp.Fragments;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zennorel.ikasi.ikasiapp.DLL.CategoryView;
import com.zennorel.ikasi.ikasiapp.Helpers.BaseFragment;
import com.zennorel.ikasi.ikasiapp.Home;
import com.zennorel.ikasi.ikasiapp.R;
import com.zennorel.ikasi.ikasiapp.adaptors.CategoriesAdapter;

import java.util.Arrays;

/**
 * Fav tab: the businesses the user liked, in the same grid as a category.
 */
public class FavFragment extends BaseFragment {
    /**
     * Key under which newInstance stores the businesses and onCreate reads them.
     */
    private static final String ARG_FAVOURITES = "favourites";

    private CategoryView[] categoryViews;

    public FavFragment() {
        // Required empty public constructor
    }

    /**
     * Keeping the data in the arguments lets the system recreate the fragment with the same
     * businesses.
     */
    public static FavFragment newInstance(CategoryView[] categoryViews) {
        FavFragment fragment = new FavFragment();
        Bundle args = new Bundle();
        args.putParcelableArray(ARG_FAVOURITES, categoryViews);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getParcelableArray returns Parcelable[], so Arrays.copyOf with CategoryView[].class
        // builds a typed array; an element of another type throws ArrayStoreException.
        Parcelable[] favourites = getArguments().getParcelableArray(ARG_FAVOURITES);
        categoryViews = Arrays.copyOf(favourites, favourites.length, CategoryView[].class);
    }

    @Override
    protected String getTitle() {
        // Any error from the bottom bar is swallowed so the title is still returned.
        try {
            // Keeps the bottom bar on tab 2 for this screen.
            if(Home.bottomNavigationBar!=null)Home.bottomNavigationBar.selectTab(2, false);
        }catch (Exception e){

        }
        return "Favourites";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fav, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        // The adapter is built fresh on each view creation from the array read in onCreate.
        gridView.setAdapter(new CategoriesAdapter(getContext(), categoryViews));
        return view;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
