/*
 * Drives the business form end to end. Each test signs in, reaches BusinessReg through the intent
 * an earlier screen starts (the welcome screen's vendor button, a My business row, or the business
 * page's edit menu), acts on the form, then checks both the screens and the record the server
 * returns from the profile endpoint. The helpers share one order: fill, optional addService, then
 * save or errorsAfterSave. The server starts with two businesses for the signed-in user, id 1
 * "Mama's Kitchen" with two services and id 5 "Demo Threads", and the tests count or look up
 * records against that.
 */
package com.zennorel.ikasi.ikasiapp;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** BusinessReg creates and edits businesses, opened from the screens that lead to it. */
public class BusinessRegTest extends HomeScreens {

    /**
     * Creates a business from the welcome screen, then reopens it through My business to check
     * that the status, sub-category and service come back from the server.
     */
    @Test
    public void newBusinessFromVendorButtonIsSavedAndListedUnpublishedUnderMyBusiness() throws Exception {
        RegSuccessfull welcome = signIn();
        BusinessReg reg = openForm(welcome);
        // Category position 1 with sub-category position 1 comes back later as "Takeaways", which
        // is what the edit screen asserts.
        fill(reg, "Sipho's Braai", "0821112222", 1, 1);
        addService(reg, "Chips", "Large", "25");
        save(reg);

        Home home = explore(welcome);
        View row = myBusinessRow(home, "Sipho's Braai");
        // A new business is listed unpublished, shown with the status text "InActive".
        assertEquals("InActive", ((TextView) row.findViewById(R.id.txtStatus)).getText().toString());
        row.findViewById(R.id.btnEdit).performClick();
        BusinessReg edit = show(nextScreen(home));
        assertEquals("Takeaways", spinner(edit, R.id.spnSubCategory).getSelectedItem());
        // Service rows read "name - description - price", and the price typed as "25" comes back
        // from the stored record as "25.0".
        assertEquals(Collections.singletonList("Chips - Large - 25.0"), serviceRows(edit));
    }

    /**
     * Reaches the form from the business page, through the toolbar's edit item, rather than from a
     * row's edit button, and checks that clearing services before saving drops the two old ones.
     */
    @Test
    public void editFromBusinessPageSavesNewNameAndOnlyTheNewService() throws Exception {
        Home home = explore(signIn());
        myBusinessRow(home, "Mama's Kitchen").performClick();
        SubCategory page = show(nextScreen(home));
        MenuItem editItem = ((Toolbar) page.findViewById(R.id.toolbar)).getMenu().findItem(R.id.miEdit);
        // The edit item must be visible on the page of a business the user owns before it is
        // pressed.
        assertTrue(editItem.isVisible());
        page.onOptionsItemSelected(editItem);
        BusinessReg edit = show(nextScreen(page));
        assertEquals("Mama's Kitchen", text(edit, R.id.txtBusinessName));
        assertEquals("Food", spinner(edit, R.id.spnCategory).getSelectedItem());
        assertEquals(2, serviceRows(edit).size());

        // Without clearing first, the two existing services would be saved along with the new one
        // and the services array would hold three.
        edit.findViewById(R.id.btnClearServices).performClick();
        addService(edit, "Braai plate", "Pap and wors", "70");
        type(edit, R.id.txtBusinessName, "Mama's Braai");
        save(edit);

        JsonObject saved = myBusiness(1);
        assertEquals("Mama's Braai", saved.get("businessName").getAsString());
        // The sub-category is left untouched, so the saved record keeps "Restaurants" while only
        // the name and services change.
        assertEquals("Restaurants", saved.get("subCategoryName").getAsString());
        JsonArray services = saved.getAsJsonArray("services");
        assertEquals(1, services.size());
        assertEquals("Braai plate", services.get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void turningThePhoneKeepsAnEditAnEditWithItsAddedService() throws Exception {
        Home home = explore(signIn());
        myBusinessRow(home, "Demo Threads").findViewById(R.id.btnEdit).performClick();
        // The activity is built from the started intent through an ActivityController, rather than
        // through show, so that recreate() can rebuild it the way a rotation does.
        ActivityController<BusinessReg> screen = Robolectric.buildActivity(BusinessReg.class, nextScreen(home)).setup();
        addService(screen.get(), "Repairs", "Zips", "30");
        // After recreation the form must still hold the record's one service plus the unsaved one,
        // two rows in all.
        BusinessReg edit = screen.recreate().get();
        assertEquals(2, serviceRows(edit).size());
        save(edit);
        // The count stays at two, so the save updated business 5 in place rather than adding a new
        // record.
        assertEquals(2, myBusinesses().size());
        assertEquals(2, myBusiness(5).getAsJsonArray("services").size());
    }

    /**
     * Each fill call rewrites all four fields, so every step leaves exactly one field invalid and
     * expects exactly that one message.
     */
    @Test
    public void missingNameTelOrCategoryShowsItsErrorAndSendsNothing() throws Exception {
        BusinessReg reg = openForm(signIn());
        fill(reg, "", "0821112222", 1, 0);
        assertEquals(Collections.singletonList("Business name is required"), errorsAfterSave(reg));
        fill(reg, "Sipho's Braai", "", 1, 0);
        assertEquals(Collections.singletonList("Telephone number is required"), errorsAfterSave(reg));
        // Category position 0 is the prompt, so choosing it counts as no category.
        fill(reg, "Sipho's Braai", "0821112222", 0, 0);
        assertEquals(Collections.singletonList("Choose a category"), errorsAfterSave(reg));
        // The user began with two businesses, so a count of two shows that none of the three
        // failed saves reached the server.
        assertEquals(2, myBusinesses().size());
    }

    @Test
    public void serverRefusalShowsItsTextAndTheFormAgain() throws Exception {
        Home home = explore(signIn());
        myBusinessRow(home, "Demo Threads").findViewById(R.id.btnEdit).performClick();
        // The form is loaded with business 5 before that business is removed on the server, so the
        // save that follows targets a record that no longer exists.
        final BusinessReg edit = show(nextScreen(home));
        // Meanwhile the business is deleted elsewhere.
        http("PUT", baseUrl + "/api/v1/Business/DeleteBusiness", "{\"id\":5}");
        edit.findViewById(R.id.btnSaveBusiness).performClick();
        // The refusal arrives from the server, so the test waits for the error view instead of
        // idling the looper once.
        waitUntil(() -> edit.findViewById(R.id.txtErrorMsg).isShown());
        assertEquals("no such business", text(edit, R.id.txtErrorMsg));
        // After a refusal the form stays open: the save button is back, the progress view is
        // hidden and the activity is not finishing.
        assertTrue(edit.findViewById(R.id.btnSaveBusiness).isShown());
        assertFalse(edit.findViewById(R.id.reg_progress_business).isShown());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void pickedPictureIsUploadedAndBecomesTheBackground() throws Exception {
        BusinessReg reg = openForm(signIn());
        // The picked file's bytes are read before saving, so they can be compared with what the
        // server later serves back.
        byte[] picture = Files.readAllBytes(pickPicture(reg, R.id.imgBusinessPic).toPath());
        fill(reg, "Sipho's Braai", "0821112222", 1, 1);
        save(reg);

        // The newly created business is looked up as id 7; its background is a URL under the
        // server's files path.
        String url = myBusiness(7).get("backgroundImage").getAsString();
        assertTrue(url.startsWith(baseUrl + "/files/"));
        // Fetching that URL must return the picked picture byte for byte, which proves the upload
        // stored the same file.
        assertArrayEquals(picture, http("GET", url, null));
    }

    /**
     * Presses the welcome screen's vendor button and shows the empty form that button starts.
     */
    private static BusinessReg openForm(RegSuccessfull welcome) throws Exception {
        welcome.findViewById(R.id.btnvendor).performClick();
        return show(nextScreen(welcome));
    }

    /** Profile tab, then My business; returns the list row showing the business. */
    private static View myBusinessRow(final Home home, final String name) throws Exception {
        // Waits for the bottom bar to be built; child 3 of its item container is then clicked to
        // open the Profile tab.
        waitUntil(() -> home.findViewById(R.id.bottom_navigation_bar_item_container) != null);
        ((ViewGroup) home.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(3).performClick();
        waitUntil(() -> home.findViewById(R.id.btnMybusiness) != null);
        home.findViewById(R.id.btnMybusiness).performClick();
        // A one-element array lets the lambda below hand the found row back out, since a lambda
        // can only capture effectively final locals.
        final View[] row = new View[1];
        waitUntil(() -> {
            ListView list = home.findViewById(R.id.lstvBusiness);
            // A list view only has child views for rows that are on screen, so each pass scans the
            // visible children, and a null list is tolerated until the fragment has inflated it.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView company = list.getChildAt(i).findViewById(R.id.txtCompanyName);
                // There is no break, so if two visible rows carry the name, the later one is
                // returned.
                if (name.equals(company.getText().toString())) row[0] = list.getChildAt(i);
            }
            // Rows below the screen show once the user scrolls down.
            if (row[0] == null && list != null) list.setSelection(list.getLastVisiblePosition() + 1);
            return row[0] != null;
        });
        return row[0];
    }

    /** Types name and tel and picks the category and sub-category positions (category 0 is the prompt). */
    private static void fill(BusinessReg reg, String name, String tel, int category, int subCategory) throws Exception {
        type(reg, R.id.txtBusinessName, name);
        type(reg, R.id.txtBusinessTel, tel);
        spinner(reg, R.id.spnCategory).setSelection(category);
        // The looper is idled after the category is set, so that choice is processed before the
        // sub-category position is picked.
        shadowOf(getMainLooper()).idle();
        spinner(reg, R.id.spnSubCategory).setSelection(subCategory);
    }

    /**
     * Types the three service fields and presses add; the price goes in as text exactly as a user
     * would type it.
     */
    private static void addService(BusinessReg reg, String name, String description, String price) {
        type(reg, R.id.txtServiceName, name);
        type(reg, R.id.txtServiceDesc, description);
        type(reg, R.id.txtServicePrice, price);
        reg.findViewById(R.id.btnAddService).performClick();
    }

    /**
     * Only succeeds for a valid form: the wait ends when the activity finishes, and the latest
     * toast must then read "Business saved".
     */
    private static void save(final BusinessReg reg) throws Exception {
        reg.findViewById(R.id.btnSaveBusiness).performClick();
        waitUntil(reg::isFinishing);
        assertEquals("Business saved", ShadowToast.getTextOfLatestToast());
    }

    /** Saves and returns the required-field errors shown; the form must stay, nothing sent. */
    private static List<String> errorsAfterSave(BusinessReg reg) throws Exception {
        // Validation is answered on the main looper, so one idle is enough and no waiting for the
        // server is needed.
        reg.findViewById(R.id.btnSaveBusiness).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(reg.findViewById(R.id.btnSaveBusiness).isShown());
        assertFalse(reg.findViewById(R.id.reg_progress_business).isShown());
        assertFalse(reg.isFinishing());
        List<String> shown = visibleTexts(reg);
        // retainAll keeps only the three known messages, in the order visibleTexts returns them,
        // so other text on the form is ignored and an empty list means none were shown.
        shown.retainAll(Arrays.asList("Business name is required", "Telephone number is required", "Choose a category"));
        return shown;
    }

    private static Spinner spinner(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Reads the service rows in display order; a child of layServices that is not a TextView would
     * make the cast throw.
     */
    private static List<String> serviceRows(BusinessReg reg) {
        ViewGroup services = reg.findViewById(R.id.layServices);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < services.getChildCount(); i++) {
            rows.add(((TextView) services.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    /** The signed-in user's businesses as the server holds them. */
    private JsonArray myBusinesses() throws IOException {
        // The endpoint name is used exactly as spelled; the body is decoded as UTF-8 and must be a
        // top-level JSON array.
        byte[] body = http("GET", baseUrl + "/api/v1/Profile/GetBusineesProfile", null);
        return JsonParser.parseString(new String(body, "UTF-8")).getAsJsonArray();
    }

    /**
     * Scans the list for a matching businessId and throws an AssertionError naming the id when
     * none matches, so a missing record fails the test clearly.
     */
    private JsonObject myBusiness(int id) throws IOException {
        for (JsonElement business : myBusinesses()) {
            if (business.getAsJsonObject().get("businessId").getAsInt() == id) return business.getAsJsonObject();
        }
        throw new AssertionError("no business " + id);
    }
}
