/*
 * Tests Home's side drawer and back-button handling. Helpers open the drawer with the toolbar's
 * navigation button, press an item by its text, and then settle, which advances the main looper in
 * short steps while drawing the window so the drawer's slide completes. The first test uses three
 * drawer items in turn: one starts BusinessReg, one switches to Favourites, and one logs out. The
 * second checks the order in which back presses are consumed: the open drawer first, then the
 * Profile tab, then a return to the dashboard.
 */
package com.zennorel.ikasi.ikasiapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorel.ikasi.ikasiapp.Fragments.FavFragment;
import com.zennorel.ikasi.ikasiapp.Fragments.ProfileFragment;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends HomeScreens {

    @Test
    public void drawerCreatesABusinessShowsFavouritesAndLogsOut() throws Exception {
        Home home = openHome();
        pressDrawerItem(home, "Create Business");
        // The drawer's create item only starts an intent; the test checks its target class without
        // opening the form.
        assertEquals(BusinessReg.class.getName(), nextScreen(home).getComponent().getClassName());

        pressDrawerItem(home, "Favourites");
        Fragment favourites = waitFor(home, FavFragment.class, null);
        // Favourites from the drawer also moves the bottom bar to position 2, keeping the tab
        // highlight in step.
        assertEquals(2, Home.bottomNavigationBar.getCurrentSelectedPosition());
        assertEquals(Arrays.asList("Fresh Cuts"), names(favourites, R.id.gridView, R.id.txtBussnessName));

        pressDrawerItem(home, "Logout");
        // Logout must empty the shared preferences and lead to the sign-in screen, with the drawer
        // left closed.
        assertTrue(MainActivity.sharedpreferences.getAll().isEmpty());
        assertSignInAlone(nextScreen(home));
        assertFalse(drawer(home).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backClosesAnOpenDrawerFirstAndProfileConsumesOnlyTheFirstBack() throws Exception {
        Home home = openHome();
        Fragment dashboard = shown(home);
        Home.bottomNavigationBar.selectTab(3);
        Fragment profile = waitFor(home, ProfileFragment.class, null);

        openDrawer(home);
        // With the drawer open, the first back only closes it and Profile stays shown.
        home.onBackPressed();
        settle(home);
        assertFalse(drawer(home).isDrawerOpen(GravityCompat.START));
        assertSame(profile, shown(home));

        // The second back is taken by the Profile tab itself, so the same fragment is still shown
        // afterwards.
        home.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertSame(profile, shown(home));

        // The third back returns to the dashboard instance captured earlier, and Home keeps
        // running rather than finishing.
        home.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertSame(dashboard, shown(home));
        assertFalse(home.isFinishing());
    }

    /**
     * Lets the drawer's slide finish: the slide advances when the screen is drawn. Short, as the
     * banner pager reposts itself.
     */
    private static void settle(Home home) {
        // 20 steps of 50 ms advance 1000 ms of looper time, each followed by a draw into a 1×1
        // bitmap, which is what moves the slide forward.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
    }

    private static DrawerLayout drawer(Home home) {
        return home.findViewById(R.id.main_drawer);
    }

    /** Opens the drawer with the toolbar's navigation button. */
    private static void openDrawer(Home home) {
        ViewGroup toolbar = home.findViewById(R.id.toolbar);
        // Every ImageButton child of the toolbar is clicked, and the navigation button is one of
        // these; the assert afterwards confirms that the drawer did open.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(home);
        assertTrue(drawer(home).isDrawerOpen(GravityCompat.START));
    }

    private static void pressDrawerItem(Home home, String item) {
        openDrawer(home);
        ListView items = home.findViewById(R.id.main_navigation);
        // Rows are matched on their exact text; a match is clicked with both position and id set
        // to its index, and a missing item clicks nothing.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(item)) {
                items.performItemClick(items.getChildAt(i), i, i);
            }
        }
        settle(home);
    }
}
