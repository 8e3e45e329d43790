/*
 * Tests the business page, SubCategory, from sign-in onward. It finds grid cells by the model
 * objects set as their view tags, so no positions are needed. For the owner's verified business it
 * checks the details shown, the confirm dialogs that lead to dial, navigation and email intents,
 * and the share and edit menu items. For another user's business it checks the star count, the
 * share text and the missing edit item, all after the page is recreated.
 */
package com.zennorel.ikasi.ikasiapp;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennorel.ikasi.ikasiapp.DLL.CategoryItemViewModel;
import com.zennorel.ikasi.ikasiapp.DLL.CategoryView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BusinessPageTest extends AppHarness {

    /** The first view, parents before children, whose tag passes the test. */
    private static View find(View view, Predicate<Object> tag) {
        // Checks the view first and its children only after that, depth first, so a parent whose
        // tag matches wins over its children; the result is null when no view matches.
        View found = tag.test(view.getTag()) ? view : null;
        // The found == null test stops the scan of further siblings as soon as one subtree has a
        // match.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), tag);
        }
        return found;
    }

    /** Signs in, explores, clicks Food, then the business; returns the intent it starts. */
    private static Intent openFoodBusiness(String name) throws Exception {
        RegSuccessfull welcome = signIn();
        welcome.findViewById(R.id.btnExplorer).performClick();
        Home home = show(nextScreen(welcome));
        View root = home.getWindow().getDecorView();
        Predicate<Object> food = t -> t instanceof CategoryItemViewModel && ((CategoryItemViewModel) t).categoryName.equals("Food");
        Predicate<Object> business = t -> t instanceof CategoryView && ((CategoryView) t).businessName.equals(name);
        // Categories and businesses arrive from the network, so each cell is awaited before it is
        // clicked.
        waitUntil(() -> find(root, food) != null);
        find(root, food).performClick();
        waitUntil(() -> find(root, business) != null);
        find(root, business).performClick();
        return nextScreen(home);
    }

    private static Menu menu(SubCategory page) throws Exception {
        Toolbar toolbar = page.findViewById(R.id.toolbar);
        // The toolbar's menu is filled some time after the page starts, so the share item is
        // awaited before the menu is used.
        waitUntil(() -> toolbar.getMenu().findItem(R.id.miShare) != null);
        return toolbar.getMenu();
    }

    /** Clicks the view, then its dialog's action button; returns the intent started. */
    private static Intent confirm(SubCategory page, int view) {
        page.findViewById(view).performClick();
        // The latest dialog is the one the click has just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnikasiAction).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void ownersVerifiedBusinessShowsDetailsAndLeadsToCallNavigateEmailShareEdit() throws Exception {
        Intent intent = openFoodBusiness("Mama's Kitchen");
        assertEquals("Mama's Kitchen", intent.getStringExtra("title"));
        // The business itself travels as a Parcelable under subData and its two services as a list
        // under serviceData.
        assertEquals(1, ((CategoryView) intent.getParcelableExtra("subData")).businessId);
        assertEquals(2, intent.getParcelableArrayListExtra("serviceData").size());
        SubCategory page = show(intent);
        assertEquals("Mama's Kitchen", page.getSupportActionBar().getTitle());
        // Mama's Kitchen has 75 likes and shows the verified badge but no rates button, unlike
        // Corner Chips in the next test.
        assertEquals("75", text(page, R.id.txtSubLikes));
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgVerify).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btnRates).getVisibility());

        // About Us shows the specials list and hides the phone line; Visit then hides the list and
        // shows the address in the shared content view.
        page.findViewById(R.id.btnAboutUs).performClick();
        ListView list = page.findViewById(R.id.lstSpecials);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.txtSubTel).getVisibility());
        page.findViewById(R.id.btnVisit).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("12 Vilakazi Street", text(page, R.id.txtContent));

        Intent call = confirm(page, R.id.btnCallUs);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0110000001", call.getDataString());
        Intent navigate = confirm(page, R.id.btnBusinessNav);
        assertEquals("google.navigation:q=-26.2385,27.908", navigate.getDataString());
        // The email intent is wrapped in a chooser, so the real SENDTO intent is read from
        // EXTRA_INTENT.
        Intent email = confirm(page, R.id.txtSubEmail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:kitchen@example.com", email.getDataString());

        Menu menu = menu(page);
        menu.performIdentifierAction(R.id.miShare, 0);
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The owner's share text speaks of registering the business, while another user's text
        // differs, as the next test checks.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("I have just registered my Business “Mama's Kitchen”"));
        assertTrue(menu.findItem(R.id.miEdit).isVisible());
        menu.performIdentifierAction(R.id.miEdit, 0);
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(BusinessReg.class.getName(), edit.getComponent().getClassName());
        assertEquals("Mama's Kitchen", ((CategoryView) edit.getParcelableExtra("updateBusinessPro")).businessName);
        assertEquals(2, edit.getParcelableArrayListExtra("serviceData").size());
        // Starting the edit screen also finishes the business page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void othersBusinessWithFewLikesShowsStarsAndNoEditAlsoAfterRecreation() throws Exception {
        // recreate destroys the page and builds it again from saved state, so every check below
        // runs on the rebuilt page.
        SubCategory page = Robolectric.buildActivity(SubCategory.class, openFoodBusiness("Corner Chips")).setup().recreate().get();
        assertEquals("Corner Chips", page.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnRates).getVisibility());
        assertEquals("3", text(page, R.id.btnRates));
        assertEquals(View.GONE, page.findViewById(R.id.imgVerify).getVisibility());
        Menu menu = menu(page);
        assertFalse(menu.findItem(R.id.miEdit).isVisible());
        menu.performIdentifierAction(R.id.miShare, 0);
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("This is an Awesome Business eKASI Corner Chips"));
    }
}
