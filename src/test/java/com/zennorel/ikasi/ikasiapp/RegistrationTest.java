package com.zennorel.ikasi.ikasiapp;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.Test;

import java.io.DataInputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationTest extends AppHarness {

    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    private static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    private static boolean shown(Activity screen, int view) {
        return screen.findViewById(view).getVisibility() == View.VISIBLE;
    }

    /** Opens Registration from SignIn's link and fills the first panel. */
    private static Registration fillAccount(String password, String confirm) throws Exception {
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
        location.setText("Soweto");
        waitUntil(() -> location.getAdapter() != null);
        assertEquals(3, location.getAdapter().getCount());
        assertEquals("12 Vilakazi Street, Soweto", location.getAdapter().getItem(0));

        RegSuccessfull welcome = register(reg);
        assertEquals("Yes your registration was Successful", text(welcome, R.id.txtWelcome));
        assertTrue(shown(welcome, R.id.tracker));
        assertEquals("thandi", text(welcome, R.id.txtUserName));
        assertEquals("thandi@example.com", MainActivity.sharedpreferences.getString("email", null));
    }

    @Test
    public void formStopsOnTakenNameBadEmailDifferentPasswordsAndUntickedTerms() throws Exception {
        Registration reg = fillAccount("secret1", "secret2");
        type(reg, R.id.username, "demo");
        waitUntil(() -> shown(reg, R.id.txtErrorUsername));
        assertEquals("username already taken", text(reg, R.id.txtErrorUsername));
        type(reg, R.id.email, "thandi@example");
        assertEquals("insert a valid email address", text(reg, R.id.txtErrorEmail));
        reg.findViewById(R.id.btnContinue).performClick();
        assertTrue(shown(reg, R.id.layout1));

        type(reg, R.id.username, "thandi");
        type(reg, R.id.email, "thandi@example.com");
        assertEquals(View.GONE, reg.findViewById(R.id.txtErrorUsername).getVisibility());
        reg.findViewById(R.id.btnContinue).performClick();
        assertEquals("passwords don't match", text(reg, R.id.txtError));

        type(reg, R.id.confirmPassword, "secret1");
        reg.findViewById(R.id.btnContinue).performClick();
        reg.findViewById(R.id.SignUp).performClick();
        assertTrue(shown(reg, R.id.layout3));
        assertEquals("accept terms and conditions", text(reg, R.id.txtErrorMsg));
        assertEquals("thandi", text(reg, R.id.txtUserNameSign));
    }

    @Test
    public void pickedPictureIsUploadedAndRegisteredAsProfilePicture() throws Exception {
        Registration reg = fillAccount("secret1", "secret1");
        reg.findViewById(R.id.btnContinue).performClick();
        File file = pickPicture(reg, R.id.imageView);
        assertTrue(shown(reg, R.id.layimgProfileUpload));

        register(reg);
        String url = MainActivity.sharedpreferences.getString("propic", "");
        assertTrue(url, url.startsWith(baseUrl + "/files/"));
        byte[] picture = Files.readAllBytes(file.toPath()), uploaded = new byte[picture.length];
        try (DataInputStream in = new DataInputStream(new URL(url).openStream())) {
            in.readFully(uploaded);
            assertEquals(-1, in.read());
        }
        assertArrayEquals(picture, uploaded);
    }
}
