/*
 * Checks the dashboard Home opens on. The first test compares the ad banners and category grid
 * with the categories loaded at launch, then opens the first category's businesses. The second
 * points the API base URL at a port with nothing listening before Explore is pressed, so the ads
 * request fails and the fallback banners are counted instead. assertBanners checks the pager and
 * its dot indicator together.
 */
package com.zennorel.ikasi.ikasiapp;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.zennorel.ikasi.ikasiapp.DLL.CategoryItemViewModel;
import com.zennorel.ikasi.ikasiapp.Fragments.CategoryFragment;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class DashboardTest extends HomeScreens {

    @Test
    public void dashboardShowsTheServersAdsAndCategoriesAndOpensACategorysBusinesses() throws Exception {
        Home home = openHome();
        Fragment dashboard = shown(home);
        assertBanners(dashboard, 2);

        GridView grid = dashboard.getView().findViewById(R.id.gridView);
        List<String> shownCategories = new ArrayList<>();
        // The grid's buttons are read in display order, so the comparison below checks the order
        // as well as the names.
        for (int i = 0; i < grid.getChildCount(); i++) {
            shownCategories.add(((Button) grid.getChildAt(i)).getText().toString());
        }
        List<String> loaded = new ArrayList<>();
        for (CategoryItemViewModel category : MainActivity.categoryItemViewModels) {
            // The loaded names are upper-cased because the grid shows them in capitals.
            loaded.add(category.categoryName.toUpperCase());
        }
        assertEquals(Arrays.asList("FOOD", "HEALTH", "SALON", "TAXI", "SHOPPING"), loaded);
        assertEquals(loaded, shownCategories);

        // The first grid cell is Food, which opens a CategoryFragment titled "Food" that lists the
        // server's two Food businesses.
        grid.getChildAt(0).performClick();
        Fragment food = waitFor(home, CategoryFragment.class, null);
        assertEquals("Food", home.getTitle().toString());
        assertEquals(Arrays.asList("Mama's Kitchen", "Corner Chips"), names(food, R.id.gridView, R.id.txtBussnessName));
    }

    @Test
    public void failedAdsRequestShowsTheThreeFixedBanners() throws Exception {
        RegSuccessfull welcome = signIn();
        // Binding port 0 gets a free port and closing the socket leaves nothing listening on it,
        // so requests to it are refused. Sign-in has already taken place against the working
        // server.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        System.setProperty("api.baseurl", "http://127.0.0.1:" + socket.getLocalPort() + "/api/");
        welcome.findViewById(R.id.btnExplorer).performClick();
        Home home = show(nextScreen(welcome));
        waitUntil(() -> shown(home) != null && shown(home).getView() != null);
        assertBanners(shown(home), 3);
    }

    /** The banner pager holds that many pages and the dots indicator that many dots. */
    private static void assertBanners(Fragment dashboard, int count) {
        // The pager's adapter count and the dot indicator's child count must both equal the
        // expected number, so the two views stay in step.
        ViewPager pager = dashboard.getView().findViewById(R.id.vipimage);
        assertEquals(count, pager.getAdapter().getCount());
        assertEquals(count, ((ViewGroup) dashboard.getView().findViewById(R.id.dots_indicator)).getChildCount());
    }
}
