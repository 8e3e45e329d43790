/*
 * Tests the My business list on the Profile tab against the server's two businesses, "Mama's
 * Kitchen" (Active) and "Demo Threads" (InActive). The first test publishes, deletes, shares and
 * edits through each row's buttons and waits for the list to reload after every server change. The
 * second deletes both businesses and checks that the empty state, both on refresh and on
 * reopening, offers a dialog whose action starts BusinessReg. Deleting goes through a confirmation
 * kasiDialog, which pressDialogAction finds by its message text.
 */
package com.zennorel.ikasi.ikasiapp;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.zennorel.ikasi.ikasiapp.Fragments.BusinessProfileFragment;
import com.zennorel.ikasi.ikasiapp.Fragments.ProfileFragment;
import com.zennorel.ikasi.ikasiapp.Helpers.kasiDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyBusinessTest extends HomeScreens {

    @Test
    public void myBusinessesArePublishedDeletedSharedAndEdited() throws Exception {
        Home home = openHome();
        Fragment mine = openMyBusinesses(home);
        assertEquals("My Business", home.getTitle().toString());
        // Rows appear in server order, and the status column is read with the same helper by
        // passing the status view's id.
        assertEquals(Arrays.asList("Mama's Kitchen", "Demo Threads"), names(mine, R.id.lstvBusiness, R.id.txtCompanyName));
        assertEquals(Arrays.asList("Active", "InActive"), names(mine, R.id.lstvBusiness, R.id.txtStatus));

        row(mine, R.id.lstvBusiness, R.id.txtCompanyName, "Demo Threads").findViewById(R.id.btnPublish).performClick();
        // Publishing goes through the server, so the test waits until both rows read "Active".
        waitUntil(() -> names(mine, R.id.lstvBusiness, R.id.txtStatus).equals(Arrays.asList("Active", "Active")));

        delete(mine, "Demo Threads");
        waitUntil(() -> names(mine, R.id.lstvBusiness, R.id.txtCompanyName).equals(Arrays.asList("Mama's Kitchen")));

        // Sharing starts a chooser that wraps an ACTION_SEND intent whose text contains the
        // business name.
        row(mine, R.id.lstvBusiness, R.id.txtCompanyName, "Mama's Kitchen").findViewById(R.id.btnShareBusiness).performClick();
        Intent chooser = nextScreen(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Mama's Kitchen"));

        row(mine, R.id.lstvBusiness, R.id.txtCompanyName, "Mama's Kitchen").findViewById(R.id.btnEdit).performClick();
        Intent edit = nextScreen(home);
        assertEquals(BusinessReg.class.getName(), edit.getComponent().getClassName());
        // The edit intent carries the "updateBusinessPro" extra, which tells BusinessReg to open
        // as an edit.
        assertTrue(edit.hasExtra("updateBusinessPro"));
    }

    @Test
    public void withNoBusinessesLeftBothTheRefreshAndMyBusinessOfferToCreateOne() throws Exception {
        Home home = openHome();
        Fragment mine = openMyBusinesses(home);
        delete(mine, "Demo Threads");
        waitUntil(() -> names(mine, R.id.lstvBusiness, R.id.txtCompanyName).equals(Arrays.asList("Mama's Kitchen")));
        delete(mine, "Mama's Kitchen");
        // After the last delete the list has nothing left to show and raises the "You don't have
        // business" dialog, whose action opens the form.
        pressDialogAction("You don't have business");
        assertEquals(BusinessReg.class.getName(), nextScreen(home).getComponent().getClassName());

        // Back leaves My business for the Profile tab; pressing My business again with no
        // businesses shows the same dialog.
        home.onBackPressed();
        click(waitFor(home, ProfileFragment.class, null), R.id.btnMybusiness);
        pressDialogAction("You don't have business");
        assertEquals(BusinessReg.class.getName(), nextScreen(home).getComponent().getClassName());
    }

    /** Opens the Profile tab and presses My business. */
    private static Fragment openMyBusinesses(Home home) throws Exception {
        // Tab 3 of the bottom bar is Profile.
        Home.bottomNavigationBar.selectTab(3);
        click(waitFor(home, ProfileFragment.class, null), R.id.btnMybusiness);
        return waitFor(home, BusinessProfileFragment.class, null);
    }

    private static void delete(Fragment mine, String name) throws Exception {
        row(mine, R.id.lstvBusiness, R.id.txtCompanyName, name).findViewById(R.id.btnDelete).performClick();
        // The confirmation message is built around the business name, so the wait only matches the
        // dialog for this delete.
        pressDialogAction("You are about to delete " + name + " would you want to continue?");
    }

    /** Waits for the kasiDialog showing the message and presses its action button. */
    private static void pressDialogAction(String message) throws Exception {
        waitUntil(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // A dialog matches only if it is a kasiDialog, is currently showing and has this exact
            // message, so an older dialog or one still closing is ignored.
            return latest instanceof kasiDialog && latest.isShowing()
                    && message.equals(((TextView) latest.findViewById(R.id.txtDialog)).getText().toString());
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btnikasiAction).performClick();
    }
}
