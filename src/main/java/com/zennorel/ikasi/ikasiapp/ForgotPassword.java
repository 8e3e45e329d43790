/*
 * Lets a user ask for a password reset by email. The submit button plays a click animation, checks
 * that the email field is not empty, and passes the address wrapped in ForgData to the inherited
 * POST for the forgot-password endpoint. The inherited result callbacks report the outcome as a
 * toast. A text watcher hides the inline error once the field holds text again.
 */
package com.zennorel.ikasi.ikasiapp;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorel.ikasi.ikasiapp.Helpers.BaseEntry;

public class ForgotPassword extends BaseEntry {

    private AutoCompleteTextView txtEmail;
    private Button btnSubmit;
    private TextView txtErrorEmailF;
    /**
     * Holds the activity itself so the anonymous listener and runnables below can load the
     * animation and build toasts.
     */
    private Context context;


    @Override
    protected String getScreenName() {
        return "forgot password";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtEmail = (AutoCompleteTextView) findViewById(R.id.email);
        btnSubmit = (Button) findViewById(R.id.email_sign_in_button);

        txtErrorEmailF = (TextView) findViewById(R.id.txtErrorEmailF);

        context = this;

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Animation animationb = AnimationUtils.loadAnimation(context, R.anim.button_click);
                v.startAnimation(animationb);

                // Validation only rejects an empty string, so input of spaces alone passes and is
                // sent unchanged.
                if(validate()) {
                    POST(new ForgData(txtEmail.getText().toString()), "v1/Account/ForgotPassword");
                }
            }
        });

        txtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The error is hidden only when text is present; clearing the field again does not
                // bring it back until the next submit.
                if(!s.toString().isEmpty()) {
                    txtErrorEmailF.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }


    /**
     * Request payload handed to POST; its one public field carries the typed email address.
     */
    private class ForgData {

        public String email;
        public  ForgData(String email) {
            this.email = email;
        }
    }

    private boolean validate() {

        boolean valid = true;

        String email = txtEmail.getText().toString();

        if (email.isEmpty()) {
            txtErrorEmailF.setVisibility(View.VISIBLE);
            txtErrorEmailF.setText("Email address is required");
            valid = false;
        }

        return valid;
    }

    @Override
    public void OnGetDataSuccess(String responseBody, Object object) {

        // The result callbacks wrap their work in runOnUiThread, since a toast must be shown from
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "email sent please check your email", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void OnGetDataFailed(String ResponseBody, Object object, final int status) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A status of 500 shows nothing; any other failure status shows the same fixed
                // message and ignores the response body.
                if( status != 500) {
                    Toast.makeText(context, "email not sent", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
