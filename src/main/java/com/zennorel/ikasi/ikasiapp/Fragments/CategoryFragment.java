/*
 * Shows a grid of categories passed in as arguments, with a horizontal strip of subcategories for
 * the currently selected category, an auto-scrolling banner pager with dot indicators, and a
 * search box that suggests subcategory names. Reads come from static state on MainActivity and
 * Home. The search button and the search menu item forward requests to the hosting Context, which
 * must implement CustomAdaptorEvents. The fragment also implements CustomAdaptorEvents itself: the
 * subcategory adapter is given `this`, and its callbacks narrow the grid to categories whose
 * subCategoryId matches the int it passes.
 */
package com.zennorel.ikasi.ikasiapp.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.zennorel.ikasi.ikasiapp.DLL.CategoryItemViewModel;
import com.zennorel.ikasi.ikasiapp.DLL.CategoryView;
import com.zennorel.ikasi.ikasiapp.DLL.SearchViewModel;
import com.zennorel.ikasi.ikasiapp.DLL.SubCategoryResponseView;
import com.zennorel.ikasi.ikasiapp.Helpers.BaseFragment;
import com.zennorel.ikasi.ikasiapp.Helpers.SlideAnimation;
import com.zennorel.ikasi.ikasiapp.Home;
import com.zennorel.ikasi.ikasiapp.Interfaces.CustomAdaptorEvents;
import com.zennorel.ikasi.ikasiapp.MainActivity;
import com.zennorel.ikasi.ikasiapp.R;
import com.zennorel.ikasi.ikasiapp.adaptors.CategoriesAdapter;
import com.zennorel.ikasi.ikasiapp.adaptors.SubCategoryAdapter;
import com.zennorel.ikasi.ikasiapp.adaptors.ViewPagerAdapter;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("ValidFragment")
public class CategoryFragment extends BaseFragment implements CustomAdaptorEvents {
    /**
     * Bundle keys pairing with newInstance: ARG_PARAM1 holds the title string and ARG_PARAM2 holds
     * the CategoryView array.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String title;
    /**
     * Full category list from the arguments; customEventTrigger filters from it but never replaces
     * it, so each filter starts from the complete set.
     */
    private CategoryView[] categoryViews;
    private GridView gridView;
    private AutoScrollViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private CategoriesAdapter categoriesAdapter;
    private DotsIndicator dotsIndicator;
    public final String TAG = "CategoryFragment";
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView recycler_view;
    private SubCategoryAdapter subCategoryAdapter;
    private AutoCompleteTextView txtSearch;
    private Button btnSearch;
    private LinearLayout filtSubCat;
    private LinearLayout layoutSearch;
    /**
     * First visible grid position seen by the previous onScroll callback; compared against the
     * next one to detect downward scrolling.
     */
    private int myLastVisiblePos;
    private LinearLayout scrowArea;

    private OnFragmentInteractionListener mListener;

    public CategoryFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both values in the argument Bundle instead of fields, so onCreate can read them back
     * after the framework recreates the fragment through the empty constructor.
     */
    public static CategoryFragment newInstance(CategoryView[] categoryViews, String title) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, title);
        args.putParcelableArray(ARG_PARAM2, categoryViews);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu items for use in the action bar
        inflater.inflate(R.menu.search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.miSearch:

                //search function
                CustomAdaptorEvents listener = (CustomAdaptorEvents) getContext();
                // Asks the host to open a screen identified by the int 5688, with an empty
                // SearchViewModel as payload.
                listener.customEventTrigger("screen", 5688, new SearchViewModel());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Any exception while reading arguments is swallowed; a field not yet assigned at that
            // point stays null.
            try {
                title = getArguments().getString(ARG_PARAM1);
                // Arguments restored from a parcel give back a plain Parcelable[], so the
                // elements are copied into a CategoryView[].
                Parcelable[] parcelables = getArguments().getParcelableArray(ARG_PARAM2);
                categoryViews = Arrays.copyOf(parcelables, parcelables.length, CategoryView[].class);
            }catch (Exception e){

            }


        }
    }

    @Override
    protected String getTitle() {
        try {
            // Marks bottom-navigation tab index 1 as selected each time the title is requested,
            // skipped when the bar is null; any exception from it is ignored.
            if(Home.bottomNavigationBar!=null)Home.bottomNavigationBar.selectTab(1, false);
        }catch (Exception e){

        }
        return title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        setHasOptionsMenu(true);
        txtSearch = (AutoCompleteTextView) view.findViewById(R.id.txtSearch);
        btnSearch = (Button) view.findViewById(R.id.btnSearch);
        filtSubCat = (LinearLayout) view.findViewById(R.id.filtSubCat);
        layoutSearch = (LinearLayout) view.findViewById(R.id.layoutSearch);


        // When Home.hideSearch is set, only the text field is hidden; otherwise the subcategory
        // filter is hidden and the search layout is shown instead.
        if(Home.hideSearch){
            txtSearch.setVisibility(View.GONE);
        }else{
            filtSubCat.setVisibility(View.GONE);
            layoutSearch.setVisibility(View.VISIBLE);
        }
        dotsIndicator = (DotsIndicator) view.findViewById(R.id.dots_indicator);
        recycler_view = view.findViewById(R.id.recycler_view);
        // Horizontal, non-reversed layout so subcategories scroll sideways in a single row.
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view.setLayoutManager(mLayoutManager);
        // The subcategory strip gets an adapter only when a category has been selected; otherwise
        // the RecyclerView stays empty.
        if(MainActivity.selectedCategoryView != null) {
            subCategoryAdapter = new SubCategoryAdapter(MainActivity.selectedCategoryView.subCategories, this);
            recycler_view.setAdapter(subCategoryAdapter);
        }
        List<String> cats = new ArrayList<>();
        for(CategoryItemViewModel category:MainActivity.categoryItemViewModels){
            for (SubCategoryResponseView sub:category.subCategories){
                // Subcategory names are compared in lower case, so "Other", "OTHER" and "other"
                // are all left out of the suggestions; duplicate names across categories are kept.
                if(!sub.name.toLowerCase().equals("other"))cats.add(sub.name);
            }
        }

        // Suggestions for the search box
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (getContext(), android.R.layout.select_dialog_item, cats);

        // Suggestions start after a single typed character.
        txtSearch.setThreshold(1);
        txtSearch.setAdapter(adapter);
        gridView = (GridView) view.findViewById(R.id.gridView);
        viewPager = (AutoScrollViewPager) view.findViewById(R.id.vipimage);
        scrowArea = (LinearLayout) view.findViewById(R.id.scrowArea);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Hide the top bar when the list is scrolled down.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // The first visible item in this current onScroll iteration
                        final int currentFirstVisPos = view.getFirstVisiblePosition();

                        // Scrolling down
                        if (currentFirstVisPos > myLastVisiblePos) {
                            // Runs a 300 ms accelerating SlideAnimation on scrowArea, built from
                            // its current height and 0.
                            Animation animation = new SlideAnimation(scrowArea, scrowArea.getHeight(), 0);
                            animation.setInterpolator(new AccelerateInterpolator());
                            animation.setDuration(300);
                            scrowArea.setAnimation(animation);
                            scrowArea.startAnimation(animation);

                        }

                        // Scrolling up
                        if (currentFirstVisPos < myLastVisiblePos) {
                        }

                        // onScroll fires many times while scrolling, so the position is saved each
                        // call; moving from position 2 to 3 starts the slide once, while repeated
                        // calls at 3 do nothing.
                        myLastVisiblePos = currentFirstVisPos;

            }
        });
        // Banner pages come from the static Home.categoryBannerViews list.
        viewPagerAdapter = new ViewPagerAdapter(getContext(), Home.categoryBannerViews);
        viewPager.setAdapter(viewPagerAdapter);
        viewPagerAdapter.notifyDataSetChanged();
        // Schedules the first automatic page change after 10000 ms, then sets 7000 ms as the
        // interval between later changes.
        viewPager.startAutoScroll(10000);
        viewPager.setInterval(7000);
        // Binds the dots to the pager after the pager has its adapter, so the dot count matches
        // the banner pages.
        dotsIndicator.setViewPager(viewPager);
        categoriesAdapter = new CategoriesAdapter(getContext(), categoryViews);
        gridView.setAdapter(categoriesAdapter);
        // Seeded after the adapter is attached, so the first onScroll compares against the real
        // starting position and does not trigger the slide by itself.
        myLastVisiblePos = gridView.getFirstVisiblePosition();
        categoriesAdapter.notifyDataSetChanged();



        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the typed text with int 0 and an empty SearchViewModel to the host, which
                // performs the search.
                layoutSearch.setVisibility(View.VISIBLE);
                Animation animationb = AnimationUtils.loadAnimation(getContext(), R.anim.button_click);
                view.startAnimation(animationb);
                CustomAdaptorEvents listener = (CustomAdaptorEvents) getContext();
                listener.customEventTrigger(txtSearch.getText().toString(), 0, new SearchViewModel());
            }
        });

        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The search button is visible only while the field holds text; clearing it hides
                // the button again.
                if (!editable.toString().isEmpty()) {
                    btnSearch.setVisibility(View.VISIBLE);
                } else {
                    btnSearch.setVisibility(View.GONE);
                }
            }
        });

        return view;
    }

    /**
     * Forwards the Uri only while a listener is attached, i.e. between onAttach and onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener; any other Context fails here with
        // a RuntimeException when the fragment is attached.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void customEventTrigger(String stringValue, int intValue, Object objectValue) {
        // Callback from SubCategoryAdapter: the int is treated as a subcategory id, and the grid
        // is rebuilt with only the matching categories.
        SubCategoryResponseView view = (SubCategoryResponseView) objectValue;
        List<CategoryView> cats = new ArrayList<CategoryView>();
        for(CategoryView cat:categoryViews){
            // Example: categories with subCategoryId 3, 5 and 3 and intValue 3 leave two
            // categories in the grid; an id that matches nothing gives an empty grid.
            if(cat.subCategoryId == intValue){
                cats.add(cat);
            }
        }
        CategoryView[] catArray = new CategoryView[cats.size()];
        for(int i = 0; i < cats.size(); i++) {
            catArray[i] = cats.get(i);
        }
        // A new adapter replaces the old one, so categoriesAdapter afterwards refers to the
        // filtered array, not to the full categoryViews.
        categoriesAdapter = new CategoriesAdapter(getContext(),  catArray);
        gridView.setAdapter(categoriesAdapter);
        categoriesAdapter.notifyDataSetChanged();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
