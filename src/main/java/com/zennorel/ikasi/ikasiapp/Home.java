/*
 * Hosts the signed-in main screen: a side drawer with three actions and a bottom bar of four tabs,
 * each of which either swaps in a fragment or starts a GET. Requests go through the inherited GET
 * and PUT with a marker object, and OnGetDataSuccess and OnGetDataFailed test the marker's type to
 * choose how to parse the body and what to show. Fragments and dialogs report back through
 * customEventTrigger, which turns their events into further requests or screens. Static fields
 * (bottom bar, gps, banners, hideSearch) are open to other classes, and a progress dialog is shown
 * before most requests and hidden in the callbacks.
 */
package com.zennorel.ikasi.ikasiapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.zennorel.ikasi.ikasiapp.DLL.BusinessProfileItemViewModel;
import com.zennorel.ikasi.ikasiapp.DLL.CategoryBannerView;
import com.zennorel.ikasi.ikasiapp.DLL.CategoryItemViewModel;
import com.zennorel.ikasi.ikasiapp.DLL.CategoryView;
import com.zennorel.ikasi.ikasiapp.DLL.Favs;
import com.zennorel.ikasi.ikasiapp.DLL.IdObject;
import com.zennorel.ikasi.ikasiapp.DLL.ProfileResponseViewModel;
import com.zennorel.ikasi.ikasiapp.DLL.SearchViewModel;
import com.zennorel.ikasi.ikasiapp.Fragments.BusinessProfileFragment;
import com.zennorel.ikasi.ikasiapp.Fragments.CategoryFragment;
import com.zennorel.ikasi.ikasiapp.Fragments.DashBoardFragment;
import com.zennorel.ikasi.ikasiapp.Fragments.FavFragment;
import com.zennorel.ikasi.ikasiapp.Fragments.ProfileFragment;
import com.zennorel.ikasi.ikasiapp.Helpers.BaseActivityFrag;
import com.zennorel.ikasi.ikasiapp.Helpers.kasiDialog;
import com.zennorel.ikasi.ikasiapp.Interfaces.CustomAdaptorEvents;
import com.zennorel.ikasi.ikasiapp.adaptors.BusinessProfileAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLEncoder;

public class Home extends BaseActivityFrag implements CustomAdaptorEvents, DashBoardFragment.OnFragmentInteractionListener,
        BusinessProfileFragment.OnFragmentInteractionListener, CategoryFragment.OnFragmentInteractionListener, FavFragment.OnFragmentInteractionListener,
        ProfileFragment.OnFragmentInteractionListener{

    /**
     * These three views are null until ButterKnife.bind runs in onCreate, so the setup methods
     * that use them must come after it.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.main_navigation) ListView drawerList;
    @BindView(R.id.main_drawer)DrawerLayout drawerLayout;

    private ActionBarDrawerToggle drawerToggle;
    private Context context;
    /**
     * Static so code outside this activity can reach the bar; the drawer's Favourites entry uses
     * it to switch tabs.
     */
    public static BottomNavigationBar bottomNavigationBar;
    public static Gps gps;
    /**
     * Set by customEventTrigger when a category or search request starts, and read when the reply
     * arrives to title the CategoryFragment.
     */
    private String CategoryTitle;
    private ProgressDialog progressDialog;

    public static final String CREATE_BUSINESS = "Create Business";
    public static final String YES = "yes";
    /**
     * Cleared for the plain Search tab and for search results, and set to true when a category
     * listing arrives.
     */
    public static Boolean hideSearch = false;

    /**
     * Filled either from the ads reply or, if that request fails, with three built-in banners;
     * each path then adds the dashboard.
     */
    public static CategoryBannerView[] categoryBannerViews;



    @Override
    protected String getScreenName() {
        return "Home Main";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        context = this;

        ButterKnife.bind(this);
        setupNavigationItems();
        setupDrawerAndToggle();
        initViews();
    }

    private void setupNavigationItems()
    {
        // onItemClick maps positions 0, 1 and 2 to these entries in this order, so reordering the
        // array means changing that switch too.
        String[] navigationItems = { CREATE_BUSINESS, "Favourites", "Logout"};
        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, navigationItems);
        drawerList.setAdapter(mAdapter);
    }

    private void setupDrawerAndToggle()
    {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, 0, 0 ){
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Raises the drawer above its sibling views and asks for a new layout so the
                // raised order takes effect while it is open.
                setDrawerIndicatorEnabled(true);
                drawerLayout.bringToFront();
                drawerLayout.requestLayout();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        drawerLayout.addDrawerListener(drawerToggle);
        // Brings the toggle icon in line with the drawer's current open or closed state after the
        // listener is attached.
        drawerToggle.syncState();
    }

    @OnItemClick(R.id.main_navigation)
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id)
    {
        switch (index){
            case 0:
                Intent i = new Intent(context,BusinessReg.class);
                startActivity(i);
                break;
            case 1:
                // Position 2 is the Fav tab in the order the bottom bar items are added in
                // initViews.
                bottomNavigationBar.selectTab(2);
                break;
            case 2:
                // Logout clears every stored preference, not only the sign-in data, then opens
                // SignIn in place of every signed-in screen, so back does not return to them.
                MainActivity.sharedpreferences.edit().clear().commit();
                Intent sign = new Intent(context,SignIn.class);
                sign.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(sign);
                break;
        }

        // Runs after every index, including any without a case, so the drawer always closes.
        drawerLayout.closeDrawer(drawerList);
    }

    private void initViews(){
        try{

            // Kept in a static field, so the instance stays reachable from other classes.
            gps = new Gps(context);
            bottomNavigationBar = (BottomNavigationBar)findViewById(R.id.bottom_navigation_bar);

            // The order of addItem calls fixes tab positions 0 to 3, which tabClicked and the
            // selectTab calls rely on.
            bottomNavigationBar.setActiveColor(R.color.colorBlack)
                    .setInActiveColor("#FFFFFF")
                    .setBarBackgroundColor(R.color.colorYellow)
                    .addItem(new BottomNavigationItem(R.drawable.ic_home_white_24dp, "Home"))
                    .addItem(new BottomNavigationItem(R.drawable.ic_search_white_24dp, "Search"))
                    .addItem(new BottomNavigationItem(R.drawable.ic_favorite_white_24dp, "Fav"))
                    .addItem(new BottomNavigationItem(R.drawable.ic_account_box_white_24dp, "Profile"))
                    .initialise();

            bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
                @Override
                public void onTabSelected(int position) {
                    tabClicked(position);
                }

                @Override
                public void onTabUnselected(int position) {

                }

                @Override
                public void onTabReselected(int position) {

                }
            });

            // The dashboard is not added here; it appears once the ads request finishes, from
            // either the success or the failure callback.
            GET("v1/Ads/GetAds", new CategoryBannerView());
        }
        catch (Exception ex){}
    }

    @Override
    protected ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    @Override
    protected DrawerLayout getDrawer() {
        return drawerLayout;
    }

    // MainActivity's action codes: show a toast, hide the loader, show the loader
    private void doOnUIThread(final int action, final String txt, final int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch(action) {
                    case MainActivity.action_SHOW_TOAST:

                        // Callers that show or hide the loader pass 200; only the toast action
                        // uses the real status, and 500 suppresses it.
                        if( status != 500) {
                            Toast.makeText(context, txt, Toast.LENGTH_LONG).show();
                        }
                        break;

                    case MainActivity.action_HIDE_PROGRESS_DIALOG:

                        if( progressDialog  != null) {
                            progressDialog.dismiss();
                        }
                        break;

                    case MainActivity.action_SHOW_PROGRESS_DIALOG:
                        // Each show creates a new dialog and overwrites the field. Only the latest
                        // dialog can be dismissed by the hide action, so a second load started before the
                        // first finishes leaves the earlier dialog open.
                        progressDialog = new ProgressDialog(context,R.style.MyAlertDialogStyle);
                        progressDialog.setMessage(txt);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        break;
                }
            }
        });
    }

    /**
     * Each position matches a tab added in initViews: 0 Home, 1 Search, 2 Fav, 3 Profile.
     */
    private void tabClicked(int position){

        switch (position){

            case 0:
                // The dashboard is added straight away, using whatever banners categoryBannerViews
                // already holds.
                add(DashBoardFragment.newInstance());
                break;

            case 1:
                hideSearch = false;
                // Search starts with an empty result list titled "Search"; results come later
                // through customEventTrigger.
                add(CategoryFragment.newInstance(new CategoryView[0], "Search"));
                break;

            case 2:
                // The loader is shown before the request. OnGetDataSuccess ends by hiding it, and
                // OnGetDataFailed dismisses it first.
                doOnUIThread(MainActivity.action_SHOW_PROGRESS_DIALOG, "Loading favourates ...", 200);
                GET("v1/Business/GetFavourates", new Favs());
                break;

            case 3:

                doOnUIThread(MainActivity.action_SHOW_PROGRESS_DIALOG, "Loading profile ...", 200);
                // The profile marker routes the reply to the branch that parses a single
                // ProfileResponseViewModel.
                GET("v1/Profile/GetUserProfile", new ProfileResponseViewModel());
                break;

        }
    }

    @Override
    public void OnGetDataSuccess(String responseBody, Object object) {

        try {
            Gson json = new Gson();

            // Each branch parses the body into the shape its marker expects. A parse exception
            // jumps to the catch, skipping later branches and the final hide, so an open loader
            // stays on screen.
            if(object instanceof ProfileResponseViewModel) {

                // Unlike the other branches, the profile reply is parsed as one object, not an
                // array.
                final ProfileResponseViewModel profileResponseViewModel = json.fromJson(responseBody, ProfileResponseViewModel.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        add(ProfileFragment.newInstance(profileResponseViewModel));
                    }
                });
            }

            if(object instanceof Favs) {
                // The TypeToken hands Gson the array type CategoryView[], so a JSON array maps to
                // an array of entries.
                Type token = new TypeToken<CategoryView[]>(){}.getType();
                final CategoryView[] categoryViews = json.fromJson(responseBody, token);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        add(FavFragment.newInstance(categoryViews));
                    }
                });
            }

            if(object instanceof CategoryView) {
                Type token = new TypeToken<CategoryView[]>(){}.getType();
                final CategoryView[] categoryViews = json.fromJson(responseBody, token);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A category listing moves the bar to the Search tab and sets hideSearch,
                        // while search results clear it.
                        bottomNavigationBar.selectTab(1);
                        hideSearch = true;
                        add(CategoryFragment.newInstance(categoryViews, CategoryTitle));
                    }
                });
            }

            if(object instanceof SearchViewModel) {
                Type token = new TypeToken<CategoryView[]>(){}.getType();
                final CategoryView[] categoryViews = json.fromJson(responseBody, token);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        bottomNavigationBar.selectTab(1);
                        hideSearch = false;
                        add(CategoryFragment.newInstance(categoryViews, CategoryTitle));
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // toggleSoftInput flips the keyboard's current visibility rather than
                        // forcing it shown or hidden.
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
                    }
                });

            }

            if(object instanceof BusinessProfileItemViewModel) {

                Type token = new TypeToken<CategoryView[]>(){}.getType();
                final CategoryView[] categoryViews = json.fromJson(responseBody, token);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // An empty list opens a dialog whose action label is CREATE_BUSINESS;
                        // customEventTrigger opens BusinessReg when it receives that string.
                        if(categoryViews.length > 0) {
                            add(BusinessProfileFragment.newInstance(categoryViews));
                        }
                        else{
                            showDialog("You don't have business", CREATE_BUSINESS, true, "Close", null);
                        }
                    }
                });
            }

            if(object instanceof CategoryBannerView) {
                Type token = new TypeToken<CategoryBannerView[]>(){}.getType();
                // Stored in the static field before the dashboard is added, so the banners are in
                // place when the fragment is created.
                categoryBannerViews  = json.fromJson(responseBody, token);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        add(DashBoardFragment.newInstance());
                    }
                });
            }

            // Both the publish and the delete PUT are sent with an IdObject, so their replies land
            // here and replace the business list's adapter.
            if(object instanceof IdObject) {
                Type token = new TypeToken<CategoryView[]>(){}.getType();
                final CategoryView[] categoryViews = json.fromJson(responseBody, token);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Writes straight into BusinessProfileFragment's static adapter and list
                        // view, so that fragment must already have created lstvBusiness.
                        BusinessProfileFragment.businessProfileAdapter = new BusinessProfileAdapter(categoryViews, context);
                        BusinessProfileFragment.lstvBusiness.setAdapter(BusinessProfileFragment.businessProfileAdapter);

                        if(categoryViews == null || categoryViews.length == 0) {
                            showDialog("You don't have business", CREATE_BUSINESS, true, "Close", null);
                        }
                    }
                });
            }

            // Reached only if every matching branch parsed without throwing.
            doOnUIThread(MainActivity.action_HIDE_PROGRESS_DIALOG, "", 200);
        }
        catch(Exception e) {}
    }

    @Override
    public void OnGetDataFailed(String ResponseBody, Object object, int status) {

        try {
            // The loader is dismissed first. The toast action then shows the raw response body unless the
            // status is 500.
            doOnUIThread(MainActivity.action_HIDE_PROGRESS_DIALOG, "", status);
            doOnUIThread(MainActivity.action_SHOW_TOAST, ResponseBody, status);

            // When the ads request fails, three built-in banners are used so the dashboard still
            // has content to show.
            if(object instanceof CategoryBannerView) {

                // The array length of 3 matches the three entries assigned at indexes 0 to 2.
                categoryBannerViews = new CategoryBannerView[3];

                CategoryBannerView categoryBannerView = new CategoryBannerView();
                categoryBannerView.adImage = "https://assets.example/resources/mobileImages/ad.jpg";
                categoryBannerView.onDay = "on Fridays";
                categoryBannerView.description = "all products";
                categoryBannerView.percentage = "25%";

                categoryBannerViews[0] = categoryBannerView;

                CategoryBannerView categoryBannerView1 = new CategoryBannerView();
                categoryBannerView1.adImage = "https://assets.example/resources/mobileImages/add.jpg";
                categoryBannerView1.onDay = "on Mondays";
                categoryBannerView1.description = "all traditional food";
                categoryBannerView1.percentage = "15%";

                categoryBannerViews[1] = categoryBannerView1;

                CategoryBannerView categoryBannerView2 = new CategoryBannerView();
                categoryBannerView2.adImage = "https://assets.example/mobileImages/addd.jpg";
                categoryBannerView2.onDay = "on Tuesdays";
                categoryBannerView2.description = "all Braai meat";
                categoryBannerView2.percentage = "18%";

                categoryBannerViews[2] = categoryBannerView2;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        add(DashBoardFragment.newInstance());
                    }
                });


            }

        }
        catch(Exception e){}
    }

    @Override
    public void customEventTrigger(final String stringValue, final int intValue, final Object objectValue){

        try{

            if(objectValue instanceof CategoryItemViewModel){

                CategoryTitle = stringValue;
                doOnUIThread(MainActivity.action_SHOW_PROGRESS_DIALOG, "Getting businesses ...", 200);
                // For a category event, intValue is sent as the categoryId query value.
                GET("v1/Business/GetBusinessByCategory?categoryId=" + intValue, new CategoryView());
            }

            if(objectValue instanceof SearchViewModel){

                CategoryTitle = stringValue;
                doOnUIThread(MainActivity.action_SHOW_PROGRESS_DIALOG, "Getting " + stringValue + "....", 200);
                // The word is URL-encoded as UTF-8, so "braai meat" is sent as "braai+meat";
                // String.valueOf turns a null word into "null".
                GET("v1/Business/SearchBusinessByCategoryWord?searchWord=" + URLEncoder.encode(String.valueOf(stringValue), "UTF-8"), new SearchViewModel());

            }

            // Only a business-profile event whose intValue equals ProfileFragment.BUSINESS_SCREEN
            // starts this request.
            if(objectValue instanceof BusinessProfileItemViewModel && (intValue == ProfileFragment.BUSINESS_SCREEN)){

                doOnUIThread(MainActivity.action_SHOW_PROGRESS_DIALOG, "Loading businessProfile ...", 200);
                GET("v1/Profile/GetBusineesProfile", new BusinessProfileItemViewModel());
            }

            if(objectValue instanceof ProfileResponseViewModel){

                final ProfileResponseViewModel data = (ProfileResponseViewModel)objectValue;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Intent i = new Intent(Home.this, Registration.class);
                        // The profile passed in is handed to Registration under the "update" key.
                        i.putExtra("update", data);
                        startActivity(i);
                    }
                });
            }

            if(objectValue instanceof  CategoryView) {

                // Only the "publish" string is handled; any other string for a CategoryView does
                // nothing here.
                switch (stringValue) {

                    case "publish":
                        doOnUIThread(MainActivity.action_SHOW_PROGRESS_DIALOG, "loading", 200);
                        PUT(new IdObject(intValue), "v1/Business/PublishBusiness");

                        break;

                }
            }

            // These string checks run after the type checks for every event, whatever its object,
            // and a null stringValue makes equals throw into the catch.
            if(stringValue.equals(CREATE_BUSINESS)){
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Intent busi = new Intent(context, BusinessReg.class);
                        context.startActivity(busi);
                    }
                });
            }

            if(stringValue.equals(YES)) {
                doOnUIThread(MainActivity.action_SHOW_PROGRESS_DIALOG, "Deleting business", 200);
                // The YES branch casts objectValue to CategoryView; any other type throws, and the
                // catch absorbs it before the request is sent.
                CategoryView cat = (CategoryView) objectValue;
                PUT(new IdObject(cat.businessId), "v1/Business/DeleteBusiness");
            }
        }
        catch (Exception ex){}
    }

    @Override
    public void onFragmentInteraction(Uri uri){

    }

    /**
     * Builds a kasiDialog on this activity with the message, action label and optional data; the
     * cast holds because context is set to this activity in onCreate.
     */
    private void showDialog(String msg, String actionName, boolean showAction, String closeAction, Object data) {

        kasiDialog d = new kasiDialog((Activity) context, msg, actionName, showAction, "close", data);
        d.show();


    }
}
