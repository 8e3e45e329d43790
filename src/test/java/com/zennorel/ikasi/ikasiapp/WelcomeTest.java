/*
 * Checks the welcome screen shown after sign-in. It posts the push token with the stored sign-in
 * token, and its buttons open business registration, Home and, on log-out, sign-in with every
 * stored preference removed. It must still show the user when MainActivity's static preferences
 * are lost, as after a process restart.
 */
package com.zennorel.ikasi.ikasiapp;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WelcomeTest extends AppHarness {

    /**
     * Gives the class name of the screen an explicit intent targets, which lets the test compare
     * it with BusinessReg or Home.
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void welcomePostsThePushTokenAndLeadsToVendorExploreAndLogout() throws Exception {
        // The server keeps the token where no route shows it, so the test takes that one call.
        AtomicReference<String> posted = new AtomicReference<>();
        // HttpServer hands a request to the context with the longest matching path, so this
        // handler takes the push-token call ahead of any shorter /api/ context.
        server.createContext("/api/v1/Push/AddFcmToken", exchange -> {
            // The \A delimiter makes next() return the whole body as one token.
            String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            posted.set(exchange.getRequestHeaders().getFirst("Authorization") + " " + body);
            // A length of -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });

        RegSuccessfull welcome = signIn();
        waitUntil(() -> posted.get() != null);
        String token = MainActivity.sharedpreferences.getString("token", null);
        // The app must send the stored token itself as the Authorization header, with no prefix,
        // and a body holding only the fcmToken field.
        assertEquals(token + " {\"fcmToken\":\"" + MainActivity.fcmToken + "\"}", posted.get());

        welcome.findViewById(R.id.btnvendor).performClick();
        assertEquals(BusinessReg.class.getName(), screen(nextScreen(welcome)));
        welcome.findViewById(R.id.btnExplorer).performClick();
        assertEquals(Home.class.getName(), screen(nextScreen(welcome)));

        welcome.findViewById(R.id.btnLogOut).performClick();
        assertSignInAlone(nextScreen(welcome));
        assertTrue(MainActivity.sharedpreferences.getAll().isEmpty());
    }

    @Test
    public void welcomeOpenedFirstByARestartedProcessReadsTheStoredUser() throws Exception {
        signIn();
        // Clearing the static field mimics a new process, so the welcome screen has to read the
        // stored user itself.
        MainActivity.sharedpreferences = null;
        RegSuccessfull welcome = Robolectric.buildActivity(RegSuccessfull.class).setup().get();
        assertEquals("demo", text(welcome, R.id.txtUserName));
        welcome.findViewById(R.id.btnExplorer).performClick();
        assertEquals(Home.class.getName(), screen(nextScreen(welcome)));
    }
}
