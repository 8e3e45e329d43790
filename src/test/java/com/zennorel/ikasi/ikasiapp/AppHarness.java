package com.zennorel.ikasi.ikasiapp;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import stubserver.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the job tests: a fresh server stand-in on 127.0.0.1 for every test, the app's
 * two URL settings pointed at it, and waits for answers that arrive on OkHttp's threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    private static final String PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";

    protected HttpServer server;
    protected String baseUrl;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("api.baseurl", baseUrl + "/api/");
        System.setProperty("upload.baseurl", baseUrl + "/files/");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** A route of the test's own in front of the server's: counts the calls, answers status and body. */
    protected AtomicInteger answer(String route, int status, String body) {
        AtomicInteger calls = new AtomicInteger();
        server.createContext("/api/" + route, exchange -> {
            calls.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        return calls;
    }

    /** Logging out opens SignIn as the only screen, so back cannot return to a signed-in one. */
    protected static void assertSignInAlone(Intent intent) {
        assertEquals(SignIn.class.getName(), intent.getComponent().getClassName());
        int alone = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(alone, intent.getFlags() & alone);
    }

    /** A plain request with the stored token; returns the answer's bytes. */
    protected static byte[] http(String method, String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", MainActivity.sharedpreferences.getString("token", ""));
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes("UTF-8"));
        }
        assertEquals(200, connection.getResponseCode());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    protected static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    protected static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(25);
        }
    }

    /**
     * Waits for the activity to start another screen and returns that screen's intent; permission
     * requests are passed over.
     */
    protected static Intent nextScreen(final Activity activity) throws Exception {
        waitUntil(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null && PERMISSION_REQUEST.equals(next.getAction())) {
                shadowOf(activity).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T show(Intent intent) throws Exception {
        assertNotNull(intent);
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Launches the app and returns the screen MainActivity opens. */
    protected static Activity launch() throws Exception {
        return show(nextScreen(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    /** Launches the app and signs the seeded user in through SignIn; returns RegSuccessfull. */
    protected static RegSuccessfull signIn() throws Exception {
        SignIn signIn = (SignIn) launch();
        type(signIn, R.id.email, "demo@example.com");
        type(signIn, R.id.password, "demo123");
        signIn.findViewById(R.id.email_sign_in_button).performClick();
        return show(nextScreen(signIn));
    }

    /** The texts a user sees on the activity's screen, in layout order. */
    protected static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            // An empty field shows its hint instead.
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Taps the screen's picture view and answers its gallery pick with a small real picture, as a
     * user choosing one would; returns the picture's file.
     */
    protected static File pickPicture(Activity screen, int pictureView) throws Exception {
        Gallery.picture = File.createTempFile("picture", ".jpg");
        Gallery.picture.deleteOnExit();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", Gallery.picture);
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        screen.findViewById(pictureView).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
        return Gallery.picture;
    }

    /** The gallery: one picture, whose DATA column is its file's path. */
    public static class Gallery extends ContentProvider {
        static File picture;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{picture.getPath()});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] args) { return 0; }
    }
}
