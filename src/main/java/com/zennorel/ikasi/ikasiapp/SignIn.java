/*
 * Signs a user in with email and password. initViews keeps the categories JSON handed over by
 * MainActivity and links the forgot-password and register texts to their screens. On login it
 * checks both fields, swaps the form for a progress bar and posts the credentials to the login
 * endpoint. A successful answer is parsed into SignInViewModel, stored in MainActivity's shared
 * preferences and followed by RegSuccessfull with the categories; any failure, including an answer
 * that cannot be parsed, brings the form back with an error text. Firebase and Facebook sign-in
 * objects are set up alongside, and activity results are passed to the Facebook callback manager.
 */
package com.zennorel.ikasi.ikasiapp;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorel.ikasi.ikasiapp.DLL.SignInViewModel;
import com.zennorel.ikasi.ikasiapp.Helpers.BaseEntry;
import com.zennorel.ikasi.ikasiapp.Helpers.LocalDb;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;

public class SignIn extends BaseEntry implements View.OnClickListener {
    /**
     * Log tag for the Facebook credential flow.
     */
    private static final String TAG = "Sign";
    private Button btnLogin;
    private TextView btnRegister;
    private TextView btnForgotPass;
    private AutoCompleteTextView mEmail;
    private AutoCompleteTextView mPassword;
    private Context context;
    private ProgressDialog progressDialog;
    private ProgressBar progressBar;
    private ScrollView scrollView;
    private TextView txtError;
    /**
     * Assigned in onCreate before onStart runs, so onStart can read the current user.
     */
    private FirebaseAuth mAuth;
    /**
     * Raw categories JSON from the "categories" extra. It is null when the screen was opened
     * without that extra, as from the logout in RegSuccessfull, and is then forwarded as null.
     */
    private String categoriesList;
    private GoogleSignInClient mGoogleSignInClient;
    private CallbackManager mCallbackManager;
    private LoginButton fblogin;

    @Override
    protected String getScreenName() {
        return "SignIn";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        context = this;

        mAuth = FirebaseAuth.getInstance();

        // Request code 1 is the case matched in onRequestPermissionsResult. The request is made
        // before the views are set up.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION","android.permission.CALL_PHONE","android.permission.READ_EXTERNAL_STORAGE"},1);
        initViews(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                return;
            }
        }
    }

    /**
     * The views wired in initViews use their own anonymous listeners, so this method handles none
     * of their clicks.
     */
    @Override
    public void onClick(View view) {

    }

    private void initViews(Bundle savedInstanceState) {
        try {
            // The extras are read only on first creation; after recreation, categoriesList stays
            // null.
            if (savedInstanceState == null) {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    categoriesList = extras.getString("categories");
                }
            }
            mEmail = (AutoCompleteTextView) findViewById(R.id.email);
            mPassword = (AutoCompleteTextView) findViewById(R.id.password);
            btnLogin = (Button) findViewById(R.id.email_sign_in_button);
            progressBar = (ProgressBar) findViewById(R.id.login_progress);
            scrollView = (ScrollView) findViewById(R.id.login_form);
            btnRegister = (TextView) findViewById(R.id.btnRegister);
            txtError = (TextView) findViewById(R.id.txtError);
            btnForgotPass = (TextView) findViewById(R.id.btnforgotpass);
            // onActivityResult hands every result to this manager, so it has to exist before any
            // result comes back. An exception earlier in this try leaves it null.
            mCallbackManager = CallbackManager.Factory.create();
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
            LinearLayout layout = (LinearLayout) findViewById(R.id.email_login_form);
            layout.startAnimation(animation);
            btnForgotPass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation animationb = AnimationUtils.loadAnimation(context, R.anim.button_click);
                    view.startAnimation(animationb);
                    Intent i = new Intent(SignIn.this, ForgotPassword.class);
                    startActivity(i);
                }
            });
            btnRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation animationb = AnimationUtils.loadAnimation(context, R.anim.button_click);
                    view.startAnimation(animationb);
                    Intent i = new Intent(SignIn.this, Registration.class);
                    startActivity(i);
                }
            });

            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation animationb = AnimationUtils.loadAnimation(context, R.anim.button_click);
                    view.startAnimation(animationb);
                    if (validate()) {
                        // The form stays hidden until a callback answers: OnGetDataSuccess hides
                        // the bar, and OnGetDataFailed restores the form.
                        progressBar.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        // The credentials go into the loginData body exactly as typed, untrimmed.
                        POST(new loginData(mEmail.getText().toString(), mPassword.getText().toString()), "v1/Account/Login");
                    }
                }
            });

        } catch (Exception ex) {

        }
    }

    /**
     * Returns true only when both fields are non-empty; the email is checked first, and both cases
     * share one message. Whitespace counts as filled, so a password of a single space passes.
     */
    private boolean validate() {
        boolean validated = false;
        if (mEmail.getText().toString().isEmpty()) {
            txtError.setText("Fill all the details");
            txtError.setVisibility(View.VISIBLE);
        } else if (mPassword.getText().toString().isEmpty()) {
            txtError.setText("Fill all the details");
            txtError.setVisibility(View.VISIBLE);
        } else validated = true;

        return validated;
    }

    /**
     * Works like MainActivity's version but leaves the loading views alone. It switches on
     * MainActivity's action codes, and only the toast action is used here.
     */
    private void doOnUIThread(final int action, final String txt, final int status) {
        runOnUiThread(new Runnable() {
            public void run() {
                switch (action) {
                    case MainActivity.action_SHOW_TOAST:
                        switch (status)
                        {
                            // OnGetDataSuccess reports an unparseable answer with status 500, so
                            // that body is never toasted.
                            case 500:
                                //Do nothing
                                break;
                            default:
                                Toast.makeText(context, txt, Toast.LENGTH_LONG).show();
                                break;
                        }
                        break;
                    case MainActivity.action_SHOW_PROGRESS_DIALOG:
                        progressDialog = new ProgressDialog(context,
                                R.style.MyAlertDialogStyle);
                        progressDialog.setMessage(txt);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        break;

                    case MainActivity.action_HIDE_PROGRESS_DIALOG:
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * The response must deserialise into SignInViewModel. An answer that does not is handled as a
     * failed sign-in, with status 500 so that its body is not toasted.
     */
    @Override
    public void OnGetDataSuccess(String responseBody, Object object) {

        try {

            Gson json = new Gson();
            // Gson returns null for an empty body, so reading name below throws, and the catch
            // reports the sign-in as failed.
            SignInViewModel signInViewModel = json.fromJson(responseBody, SignInViewModel.class);

            // MainActivity.sharedpreferences must already be set. If it is null, the exception is
            // likewise turned into a failed sign-in.
            SharedPreferences.Editor editor = MainActivity.sharedpreferences.edit();
            editor.putString("name", signInViewModel.name);
            editor.putString("email", signInViewModel.email);
            editor.putString("token", signInViewModel.token);
            // The phone number is stored under the key "contact".
            editor.putString("contact", signInViewModel.phoneNumber);
            // Putting a null value removes the key, so for a user with no picture,
            // RegSuccessfull's propic check finds nothing.
            editor.putString("propic", signInViewModel.profilePicture);

            // commit writes synchronously, so RegSuccessfull sees the new values when it starts.
            editor.commit();

            // The progress bar is changed on the UI thread. SignIn is not finished here, so it
            // stays under RegSuccessfull in the back stack.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    Intent i = new Intent(SignIn.this, RegSuccessfull.class);
                    i.putExtra("categories",categoriesList);
                    startActivity(i);
                }
            });

        } catch (Exception ex) {
            OnGetDataFailed(responseBody, object, 500);
        }
    }

    /**
     * Opens the local database for writing, inserts one table_image row pairing the name with the
     * image bytes, and closes the database. RegSuccessfull.readDb looks rows up by the same
     * image_name.
     */
    public void addEntry(String name, byte[] image) throws SQLiteException {
        //create or open a database
        SQLiteDatabase sqLiteDatabase = new LocalDb(this).getWritableDatabase();

        //create a Content Value
        ContentValues cv = new ContentValues();

        //put the data into your ContentValue
        cv.put("image_name", name); //The first argument "image_name" must match your table column name
        cv.put("image_data", image); //The first argument "image_data" must match your table column name

        //Do the insert in your table using your ContentValues
        sqLiteDatabase.insert("table_image", null, cv);

        //Close your database
        sqLiteDatabase.close();
    }

    @Override
    public void OnGetDataFailed(final String ResponseBody, Object object, final int status) {
        // The toast and the form reset are both posted to the UI thread and run in that order; a
        // 500 status skips only the toast.
        doOnUIThread(MainActivity.action_SHOW_TOAST, ResponseBody,status);
        //Sign in error
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                txtError.setText("Signin failed");
                txtError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Request body for the login post, holding the email and password as typed.
     */
    private class loginData {
        public String email;
        public String password;

        public loginData(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Check if user is signed in (non-null) and update UI accordingly.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        updateUI(currentUser);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass the activity result back to the Facebook SDK
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Trades a Facebook access token for a Firebase credential and signs in with it. The listener
     * is bound to this activity, so it is dropped when the activity stops. It runs on the main
     * thread, where the toast can be shown directly.
     */
    private void handleFacebookAccessToken(AccessToken token) {
        Log.d(TAG, "handleFacebookAccessToken");

        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d(TAG, "signInWithCredential:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            updateUI(user);
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            Toast.makeText(SignIn.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                            updateUI(null);
                        }
                    }
                });
    }

    /**
     * Signs out of Firebase and Facebook only. Unlike the logout in RegSuccessfull, it leaves the
     * shared preferences written by OnGetDataSuccess in place.
     */
    public void signOut() {
        mAuth.signOut();
        LoginManager.getInstance().logOut();
        updateUI(null);
    }

    private void updateUI(FirebaseUser user) {

    }

}
