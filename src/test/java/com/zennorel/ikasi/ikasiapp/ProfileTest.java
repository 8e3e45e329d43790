/*
 * Tests the Favourites and Profile tabs of Home. Favourites is checked against the server's one
 * favourite; the profile test reads the demo user's details, edits the contact number through the
 * Registration form opened in update mode, re-enters Home to see the stored change, and then logs
 * out. openProfile selects tab 3, and text reads a view from a fragment.
 */
package com.zennorel.ikasi.ikasiapp;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.zennorel.ikasi.ikasiapp.Fragments.FavFragment;
import com.zennorel.ikasi.ikasiapp.Fragments.ProfileFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends HomeScreens {

    @Test
    public void favTabListsTheUsersFavourites() throws Exception {
        Home home = openHome();
        // Tab 2 of the bottom bar is Favourites, and selecting it also sets the screen title.
        Home.bottomNavigationBar.selectTab(2);
        Fragment favourites = waitFor(home, FavFragment.class, null);
        assertEquals("Favourites", home.getTitle().toString());
        assertEquals(Arrays.asList("Fresh Cuts"), names(favourites, R.id.gridView, R.id.txtBussnessName));
    }

    @Test
    public void profileShowsTheUserAndItsEditStoresTheChangeAndLogoutSignsOut() throws Exception {
        Home home = openHome();
        Fragment profile = openProfile(home);
        assertEquals(Arrays.asList("demo", "demo@example.com", "0820000000", "12 Vilakazi Street, Soweto"), Arrays.asList(
                text(profile, R.id.profileName), text(profile, R.id.txtProEmail), text(profile, R.id.txtProContact), text(profile, R.id.txtAddress)));

        shadowOf(home).clickMenuItem(R.id.miEdit);
        Intent edit = nextScreen(home);
        // The edit menu item starts Registration with an "update" extra, so the form opens
        // prefilled for the signed-in user.
        assertTrue(edit.hasExtra("update"));
        // The form is recreated before it is used, so the prefilled username must survive the
        // activity being rebuilt.
        Registration registration = Robolectric.buildActivity(Registration.class, edit).setup().recreate().get();
        assertEquals("demo", text(registration, R.id.username));
        type(registration, R.id.contact, "0831234567");
        type(registration, R.id.password, "demo123");
        type(registration, R.id.confirmPassword, "demo123");
        // The update follows the form's panel order: Continue, then tick the terms, then Update.
        registration.findViewById(R.id.btnContinue).performClick();
        registration.findViewById(R.id.chckTc).performClick();
        registration.findViewById(R.id.btnUpdate).performClick();
        RegSuccessfull updated = show(nextScreen(registration));
        assertTrue(visibleTexts(updated).contains("Yes your profile has been updated"));

        // Home is re-entered from the new welcome screen, so the profile below is loaded again and
        // shows the changed contact number.
        home = explore(updated);
        profile = openProfile(home);
        assertEquals("0831234567", text(profile, R.id.txtProContact));

        click(profile, R.id.btnLogOut);
        // Logout must empty the shared preferences and lead to sign-in alone.
        assertTrue(MainActivity.sharedpreferences.getAll().isEmpty());
        assertSignInAlone(nextScreen(home));
    }

    private static Fragment openProfile(Home home) throws Exception {
        Home.bottomNavigationBar.selectTab(3);
        return waitFor(home, ProfileFragment.class, null);
    }

    /**
     * The fragment counterpart of the activity text helper: it looks the view up in the fragment's
     * own view tree.
     */
    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
