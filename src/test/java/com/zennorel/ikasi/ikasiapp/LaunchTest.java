/*
 * Tests what MainActivity does at launch. The first test fetches the real category list once, then
 * replaces the endpoint with a canned, counted answer carrying the same body, and checks that
 * launch requests it once, passes the JSON on to SignIn as an extra and parses five categories.
 * The second test checks the failure display: a 500 answer and an unreachable server both change
 * the loading text and start no screen, and only the connection failure raises a toast.
 */
package com.zennorel.ikasi.ikasiapp;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppHarness {

    @Test
    public void firstLaunchAsksForCategoriesOnceAndOpensSignInOnce() throws Exception {
        URL real = new URL(baseUrl + "/api/v1/Business/GetCategories");
        // The "\A" delimiter makes Scanner return the whole stream as a single token, i.e. the
        // full response body.
        String categories = new Scanner(real.openStream(), "UTF-8").useDelimiter("\\A").next();
        // The returned counter goes up on each request to the path, which lets the test prove the
        // categories were fetched only once.
        AtomicInteger requests = answer("v1/Business/GetCategories", 200, categories);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = nextScreen(main);
        assertEquals(SignIn.class.getName(), next.getComponent().getClassName());
        // The categories extra must be the same text the server sent, unchanged.
        assertEquals(categories, next.getStringExtra("categories"));
        assertEquals(5, MainActivity.categoryItemViewModels.length);

        waitUntil(() -> true); // one more pass for a second answer, if any
        assertEquals(1, requests.get());
        // No second screen was started and MainActivity finishes after handing over to SignIn.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
    }

    @Test
    public void failedLaunchHidesLoadingAndToastsReasonExceptFor500() throws Exception {
        answer("v1/Business/GetCategories", 500, "server error");
        MainActivity failing = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView loading = failing.findViewById(R.id.txtLoading);
        waitUntil(() -> loading.getText().toString().equals("Loading application failed"));
        // On a 500 the loading text changes, but no toast is shown.
        assertNull(ShadowToast.getTextOfLatestToast());

        server.stop(0);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        assertEquals("Loading application failed", text(offline, R.id.txtLoading));
        // The progress bar is set to GONE, not merely hidden, once loading fails.
        assertEquals(View.GONE, offline.findViewById(R.id.prgLoading).getVisibility());
        assertNull(shadowOf(failing).getNextStartedActivity());
        assertNull(shadowOf(offline).getNextStartedActivity());
    }
}
