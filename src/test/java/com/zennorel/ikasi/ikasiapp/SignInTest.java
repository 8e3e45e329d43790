/*
 * Drives the sign-in and forgot-password screens through the AppHarness helpers, with each test
 * starting from launch() or signIn(). The first test follows a good sign-in into the stored
 * preferences and the welcome screen. It then relaunches to show that the stored sign-in skips the
 * SignIn screen. The other tests give empty, wrong or unreadable input and check the error text,
 * the toast, and whether the form or the progress view is shown.
 */
package com.zennorel.ikasi.ikasiapp;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SignInTest extends AppHarness {

    @Test
    public void signInStoresProfileAndNextLaunchSkipsSignIn() throws Exception {
        RegSuccessfull welcome = signIn();
        SharedPreferences stored = MainActivity.sharedpreferences;
        assertEquals("demo", stored.getString("name", null));
        assertEquals("demo@example.com", stored.getString("email", null));
        assertEquals("0820000000", stored.getString("contact", null));
        assertEquals("demo", text(welcome, R.id.txtUserName));
        // The user has no picture, so the default image stays.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.imgProfileUpload).getVisibility());

        // The stored token is one the server knows.
        http("GET", baseUrl + "/api/v1/Profile/GetUserProfile", null);

        // After a stored sign-in, launching again opens the welcome screen directly instead of
        // SignIn.
        assertTrue(launch() instanceof RegSuccessfull);
    }

    @Test
    public void missingOrWrongPasswordKeepsFormWithError() throws Exception {
        SignIn signIn = (SignIn) launch();
        TextView error = signIn.findViewById(R.id.txtError);
        View form = signIn.findViewById(R.id.login_form);
        type(signIn, R.id.email, "demo@example.com");
        // Only the email is filled in, so the click sets the error straight away; the assertions
        // below need no waiting.
        signIn.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals("Fill all the details", error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());

        type(signIn, R.id.password, "wrong");
        signIn.findViewById(R.id.email_sign_in_button).performClick();
        // Right after the click the form is hidden while the request runs asynchronously.
        // waitUntil polls until the failure text arrives, after which the form must be back and
        // the progress view hidden.
        assertEquals(View.GONE, form.getVisibility());
        waitUntil(() -> error.getText().toString().equals("Signin failed"));
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals(View.GONE, signIn.findViewById(R.id.login_progress).getVisibility());
        assertEquals("wrong email or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadableSignInAnswerRestoresTheFormWithError() throws Exception {
        // This is set up before launch so the login call gets a 200 with an empty body. The screen
        // is expected to end as after a wrong password, with Signin failed shown and the form
        // restored rather than left behind the progress view.
        answer("v1/Account/Login", 200, "");
        SignIn signIn = (SignIn) launch();
        TextView error = signIn.findViewById(R.id.txtError);
        type(signIn, R.id.email, "demo@example.com");
        type(signIn, R.id.password, "demo123");
        signIn.findViewById(R.id.email_sign_in_button).performClick();
        waitUntil(() -> error.getText().toString().equals("Signin failed"));
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.login_form).getVisibility());
        assertEquals(View.GONE, signIn.findViewById(R.id.login_progress).getVisibility());
    }

    /**
     * Opens SignIn, taps the forgot-password button and starts the screen that the tap asked for,
     * returned as ForgotPassword.
     */
    private ForgotPassword forgotPassword() throws Exception {
        SignIn signIn = (SignIn) launch();
        signIn.findViewById(R.id.btnforgotpass).performClick();
        return show(nextScreen(signIn));
    }

    @Test
    public void forgotPasswordSendsResetForKnownEmail() throws Exception {
        ForgotPassword screen = forgotPassword();
        type(screen, R.id.email, "demo@example.com");
        screen.findViewById(R.id.email_sign_in_button).performClick();
        // The reply arrives asynchronously, and getTextOfLatestToast gives null until a toast has
        // been shown, so waiting for a non-null value waits for the reply.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("email sent please check your email", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordRequiresEmailAndReportsUnknownOne() throws Exception {
        ForgotPassword screen = forgotPassword();
        TextView error = screen.findViewById(R.id.txtErrorEmailF);
        // With the field left empty, the click sets the error at once, with no waiting.
        screen.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals("Email address is required", error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());

        type(screen, R.id.email, "nobody@example.com");
        // Typing alone hides the error again, before any click.
        assertEquals(View.GONE, error.getVisibility());
        screen.findViewById(R.id.email_sign_in_button).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("email not sent", ShadowToast.getTextOfLatestToast());
    }
}
