/*
 * Tests the signed-in browsing screens of Home. It checks that the sub-category strip narrows the
 * Food grid, that the grid comes back after saved state goes through a Parcel, that the search tab
 * suggests words and searches by one, and that a heart likes a business only once. Answers arrive
 * on OkHttp's threads, so each check waits by running the main looper until the screen shows the
 * expected result.
 */
package com.zennorel.ikasi.ikasiapp;

import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.sun.net.httpserver.HttpServer;
import com.zennorel.ikasi.ikasiapp.Fragments.CategoryFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends HomeScreens {

    @Test
    public void subCategoryStripFiltersTheCategoryGrid() throws Exception {
        Fragment food = openFood();
        RecyclerView strip = food.getView().findViewById(R.id.recycler_view);
        List<String> subCategories = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            subCategories.add(((Button) strip.getChildAt(i)).getText().toString());
        }
        // The strip shows one button per sub-category of Food, in the order the server lists them.
        assertEquals(Arrays.asList("Restaurants", "Takeaways", "Other"), subCategories);

        // Child 1 is Takeaways, so the grid must shrink to the single business filed under it.
        strip.getChildAt(1).performClick();
        waitUntil(() -> names(food, R.id.gridView, R.id.txtBussnessName).equals(Arrays.asList("Corner Chips")));
    }

    @Test
    public void categoryGridComesBackWhenAKilledProcessIsRestored() throws Exception {
        Home home = (Home) openFood().getActivity();
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(home, state);
        // Writing the bundle to a Parcel and reading it back keeps only what can be parcelled, as
        // when a killed process is restored. Reading it with the test's class loader lets the
        // app's own Parcelable types be rebuilt.
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());

        // The restored Home asks for its banners again; they stay on their way, as the dashboard
        // they bring would cover the restored screen.
        server.createContext("/api/v1/Ads/GetAds", exchange -> { });
        // Passing the restored bundle to setup lets the restored Home rebuild its fragments from
        // that state.
        Home again = Robolectric.buildActivity(Home.class, home.getIntent()).setup(restored).get();
        Fragment food = shown(again);
        assertTrue(food instanceof CategoryFragment);
        // The Food grid holds two businesses, and the restored grid must hold the same two without
        // a fresh browse.
        assertEquals(2, ((GridView) food.getView().findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void searchTabSuggestsSubCategoriesAndSearchesByWord() throws Exception {
        Home home = openHome();
        Home.bottomNavigationBar.selectTab(1);
        // Tab 1 of the bottom bar opens the search screen, which is also a CategoryFragment.
        Fragment search = waitFor(home, CategoryFragment.class, null);
        assertEquals("Search", home.getTitle().toString());
        AutoCompleteTextView box = search.getView().findViewById(R.id.txtSearch);
        View button = search.getView().findViewById(R.id.btnSearch);
        assertTrue(box.isShown());
        // The search button stays hidden while the box is empty and appears once text is typed, as
        // the next checks show.
        assertFalse(button.isShown());
        ListAdapter suggestions = box.getAdapter();
        List<Object> words = new ArrayList<>();
        for (int i = 0; i < suggestions.getCount(); i++) {
            words.add(suggestions.getItem(i));
        }
        // Suggestions are the sub-category names of every category, not only Food's, in the
        // server's order.
        assertEquals(Arrays.asList("Restaurants", "Takeaways", "Clinics", "Pharmacies", "Hair", "Nails",
                "Local trips", "Long distance", "Groceries", "Clothing"), words);

        // The word is typed in lower case; the search still finds Fresh Cuts, and the screen's
        // title becomes the word as typed.
        box.setText("hair");
        assertTrue(button.isShown());
        button.performClick();
        // The search fragment is passed here so that the wait returns the results screen opened by
        // the button.
        Fragment found = waitFor(home, CategoryFragment.class, search);
        assertEquals("hair", home.getTitle().toString());
        assertEquals(Arrays.asList("Fresh Cuts"), names(found, R.id.gridView, R.id.txtBussnessName));
    }

    @Test
    public void heartLikesOnceAndASecondTapSendsNothing() throws Exception {
        Fragment food = openFood();
        ImageView heart = row(food, R.id.gridView, R.id.txtBussnessName, "Corner Chips").findViewById(R.id.imgComp);
        // An unliked business shows the outlined heart.
        assertEquals(R.drawable.ic_favorite_border_black_24dp, shadowOf(heart.getDrawable()).getCreatedFromResId());

        heart.performClick();
        // The filled heart appears at the tap, before any answer; the server's favourites list
        // then confirms that the like was stored.
        assertEquals(R.drawable.ic_favorite_black_24dp, shadowOf(heart.getDrawable()).getCreatedFromResId());
        waitUntil(() -> favourites().contains("Corner Chips"));

        // Later likes go to a recorder: the second tap must send nothing, so the recorder's first
        // request is the like of the next business tapped.
        List<String> sent = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port for the recorder.
        HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        recorder.createContext("/", exchange -> {
            // The \A delimiter makes the whole request body one token, so each entry is one
            // complete body.
            sent.add(new Scanner(exchange.getRequestBody()).useDelimiter("\\A").next());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        recorder.start();
        try {
            // From here on the app's requests go to the recorder instead of the usual server.
            System.setProperty("api.baseurl", "http://127.0.0.1:" + recorder.getAddress().getPort() + "/api/");
            heart.performClick();
            row(food, R.id.gridView, R.id.txtBussnessName, "Mama's Kitchen").findViewById(R.id.imgComp).performClick();
            waitUntil(() -> !sent.isEmpty());
            // Business 1 is Mama's Kitchen, so a first body naming it proves that the second tap
            // on Corner Chips sent nothing.
            assertEquals("{\"businessId\":1}", sent.get(0));
        } finally {
            // Stopped in finally so the recorder's port is freed even when an assertion fails.
            recorder.stop(0);
        }
    }

    /** Signs in and opens the Food category from the dashboard. */
    private static Fragment openFood() throws Exception {
        Home home = openHome();
        GridView categories = shown(home).getView().findViewById(R.id.gridView);
        // The first cell of the dashboard grid is the Food category.
        categories.getChildAt(0).performClick();
        return waitFor(home, CategoryFragment.class, null);
    }

    /** The server's favourites of the signed-in user, as its raw answer. */
    private String favourites() throws Exception {
        // Returned as raw text, so callers test it by substring, not by parsed fields.
        return new String(http("GET", baseUrl + "/api/v1/Business/GetFavourates", null), "UTF-8");
    }
}
