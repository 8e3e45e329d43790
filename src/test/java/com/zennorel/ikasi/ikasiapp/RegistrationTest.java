/*
 * Tests the three-panel registration form: account details, then location and picture, then terms
 * and sign-up. fillAccount opens the form from SignIn's register link and fills the first panel,
 * and register ticks the terms and signs up. The tests cover a plain registration, the field
 * checks and the order in which they stop progress, location lookups that fail without leaving the
 * second panel, and a picture that is uploaded and kept as the profile picture URL.
 * OfflineGeocoder replaces the device geocoder only for the test that names it in @Config.
 */
package com.zennorel.ikasi.ikasiapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AutoCompleteTextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static android.os.Looper.getMainLooper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationTest extends AppHarness {

    private static boolean shown(Activity screen, int view) {
        // Only VISIBLE counts; a view that is INVISIBLE or GONE is treated as not shown.
        return screen.findViewById(view).getVisibility() == View.VISIBLE;
    }

    /** Opens Registration from SignIn's link and fills the first panel. */
    private static Registration fillAccount(String password, String confirm) throws Exception {
        // The cast fails unless launch opens SignIn, which is where the test expects registration
        // to start.
        SignIn signIn = (SignIn) launch();
        signIn.findViewById(R.id.btnRegister).performClick();
        Registration reg = show(nextScreen(signIn));
        type(reg, R.id.username, "thandi");
        type(reg, R.id.email, "thandi@example.com");
        type(reg, R.id.contact, "0831234567");
        type(reg, R.id.password, password);
        type(reg, R.id.confirmPassword, confirm);
        return reg;
    }

    private static RegSuccessfull register(Registration reg) throws Exception {
        // The terms are ticked before SignUp; without the tick the form stops on its last panel
        // with "accept terms and conditions", as the second test shows.
        reg.findViewById(R.id.chckTc).performClick();
        reg.findViewById(R.id.SignUp).performClick();
        return show(nextScreen(reg));
    }

    @Test
    public void registeringWithoutPictureStoresProfileAndWelcomes() throws Exception {
        Registration reg = fillAccount("secret1", "secret1");
        reg.findViewById(R.id.btnContinue).performClick();
        assertTrue(shown(reg, R.id.layout2));

        AutoCompleteTextView location = reg.findViewById(R.id.txtLocation);
        // Typing "Soweto" fills the suggestion adapter asynchronously, with three server
        // addresses, so the test waits for the adapter to exist before counting them.
        location.setText("Soweto");
        waitUntil(() -> location.getAdapter() != null);
        assertEquals(3, location.getAdapter().getCount());
        assertEquals("12 Vilakazi Street, Soweto", location.getAdapter().getItem(0));

        RegSuccessfull welcome = register(reg);
        assertEquals("Yes your registration was Successful", text(welcome, R.id.txtWelcome));
        assertTrue(shown(welcome, R.id.tracker));
        assertEquals("thandi", text(welcome, R.id.txtUserName));
        // A successful registration stores the email in the shared preferences.
        assertEquals("thandi@example.com", MainActivity.sharedpreferences.getString("email", null));
    }

    @Test
    public void formStopsOnTakenNameBadEmailDifferentPasswordsAndUntickedTerms() throws Exception {
        Registration reg = fillAccount("secret1", "secret2");
        type(reg, R.id.username, "demo");
        // The username check goes to the server, so the test waits for the "username already
        // taken" error to appear.
        waitUntil(() -> shown(reg, R.id.txtErrorUsername));
        assertEquals("username already taken", text(reg, R.id.txtErrorUsername));
        type(reg, R.id.email, "thandi@example");
        assertEquals("insert a valid email address", text(reg, R.id.txtErrorEmail));
        reg.findViewById(R.id.btnContinue).performClick();
        // With either error showing, Continue keeps the form on the first panel.
        assertTrue(shown(reg, R.id.layout1));

        type(reg, R.id.username, "thandi");
        type(reg, R.id.email, "thandi@kasi.africa");
        assertEquals(View.GONE, reg.findViewById(R.id.txtErrorUsername).getVisibility());
        assertEquals(View.GONE, reg.findViewById(R.id.txtErrorEmail).getVisibility());
        reg.findViewById(R.id.btnContinue).performClick();
        // Once the username and email pass, mismatched passwords are the next thing to stop
        // Continue.
        assertEquals("passwords don't match", text(reg, R.id.txtError));

        type(reg, R.id.confirmPassword, "secret1");
        reg.findViewById(R.id.btnContinue).performClick();
        // SignUp without ticking the terms leaves the form on the third panel with the terms
        // error, and that panel shows the username that was entered.
        reg.findViewById(R.id.SignUp).performClick();
        assertTrue(shown(reg, R.id.layout3));
        assertEquals("accept terms and conditions", text(reg, R.id.txtErrorMsg));
        assertEquals("thandi", text(reg, R.id.txtUserNameSign));
    }

    /** The geocoder of a device that cannot reach its address service. */
    @Implements(Geocoder.class)
    public static class OfflineGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            throw new IOException("no network");
        }
    }

    @Test
    @Config(shadows = OfflineGeocoder.class)
    public void failingAddressServicesLeaveTheFormWorkingWhereItIs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location permission is granted and a GPS fix is simulated, so the form has a position to
        // look up, and the reverse lookup then fails through the shadow.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-26.2385);
        here.setLongitude(27.908);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The autofill endpoint answers 503 and counts its requests, so the test can wait until
        // the form has actually asked.
        AtomicInteger lookups = answer("v1/Country/GetAutoFillAddress", 503, "lookup unavailable");

        Registration reg = fillAccount("secret1", "secret1");
        // The taken name is typed first and its error awaited, then replaced with a free name so
        // that Continue can move on.
        type(reg, R.id.username, "demo");
        waitUntil(() -> shown(reg, R.id.txtErrorUsername));
        type(reg, R.id.username, "thandi");
        reg.findViewById(R.id.btnContinue).performClick();
        type(reg, R.id.txtLocation, "Sow");
        waitUntil(() -> lookups.get() > 0);
        Thread.sleep(500); // time for the failed lookup's answer to reach the screen
        // Idling runs whatever the failed lookup posted to the main thread before the checks
        // below.
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(reg, R.id.layout2));
        assertFalse(shown(reg, R.id.layout3));
        // Neither failure moves the form off the second panel or shows a toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedPictureIsUploadedAndRegisteredAsProfilePicture() throws Exception {
        Registration reg = fillAccount("secret1", "secret1");
        reg.findViewById(R.id.btnContinue).performClick();
        // Picking the picture shows the upload preview on the second panel.
        File file = pickPicture(reg, R.id.imageView);
        assertTrue(shown(reg, R.id.layimgProfileUpload));

        RegSuccessfull welcome = register(reg);
        assertTrue(shown(welcome, R.id.imgProfileUpload));
        String url = MainActivity.sharedpreferences.getString("propic", "");
        // The profile picture URL saved in the shared preferences must lie under the server's
        // files path, and fetching it returns the picked file's bytes.
        assertTrue(url, url.startsWith(baseUrl + "/files/"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), http("GET", url, null));
    }
}
