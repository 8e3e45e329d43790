/*
 * Shows the welcome screen for a signed-in user: the name and profile picture stored in
 * MainActivity's shared preferences, an optional message from the "welcomeMg" extra, and buttons
 * that open BusinessReg or Home or log out. On creation it asks for location and phone-call
 * permissions. initViews then sends a GET to a profile endpoint and posts the stored Firebase
 * token wrapped in FCMTOKENOBJ. The empty callbacks discard the responses to both requests.
 * Logging out clears every stored preference and restarts the app at SignIn in a fresh task.
 */
package com.zennorel.ikasi.ikasiapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennorel.ikasi.ikasiapp.Helpers.BaseEntry;
import com.zennorel.ikasi.ikasiapp.Helpers.LocalDb;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

public class RegSuccessfull extends BaseEntry {

    private Button btnVendor;
    private Context context;
    private Button btnLogOut;
    private CoordinatorLayout tracker;
    private ScrollView Reg_form;
    private TextView txtUserName;
    private CircleImageView imgProfileUpload;
    private ImageView imageView;
    private Button btnExplorer;
    private TextView txtWelcome;

    @Override
    protected String getScreenName() {
        return "Registration successful";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_successfull);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Welcome");

        // initViews runs before context is assigned. This works only because the click listeners
        // read context when tapped, not when they are created.
        initViews(savedInstanceState);
        this.context = RegSuccessfull.this;

        // Request code 1 is the case matched in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION","android.permission.CALL_PHONE"},1);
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
     * Back is consumed, so the user leaves this screen only through its buttons or by leaving the
     * app.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Every step runs inside one try. An exception at any step, for example a null
     * MainActivity.sharedpreferences at the name lookup, silently skips all the steps after it,
     * including the button listeners and both requests.
     */
    private void initViews(Bundle savedInstanceState) {
        try {
            txtUserName = (TextView) findViewById(R.id.txtUserName);
            btnVendor = (Button) findViewById(R.id.btnvendor);
            btnExplorer = (Button) findViewById(R.id.btnExplorer);
            imageView = (ImageView) findViewById(R.id.imageView);
            imgProfileUpload = (CircleImageView) findViewById(R.id.imgProfileUpload);
            Reg_form = (ScrollView) findViewById(R.id.Reg_form);
            btnLogOut = (Button) findViewById(R.id.btnLogOut);
            txtWelcome = (TextView) findViewById(R.id.txtWelcome);

            tracker = (CoordinatorLayout) findViewById(R.id.tracker);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
            Reg_form.startAnimation(animation);

            // The extras are read only on first creation, so a recreated activity does not set the
            // welcome message again.
            if (savedInstanceState == null) {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    String welcomeMessage = extras.getString("welcomeMg");

                    if (welcomeMessage!=null) {
                        txtWelcome.setText(welcomeMessage);
                        // Only a passed message makes the tracker visible.
                        tracker.setVisibility(View.VISIBLE);
                    }
                }
            }
            btnLogOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.button_click);
                    v.startAnimation(animation);
                    // With no preferences handle, the tap plays the animation and does nothing
                    // else.
                    if (MainActivity.sharedpreferences != null) {
                        // commit writes synchronously, so "name" is gone before SignIn starts, and
                        // MainActivity sends the next launch to SignIn.
                        MainActivity.sharedpreferences.edit().clear().commit();
                        Intent i = new Intent(RegSuccessfull.this, SignIn.class);
                        // SignIn replaces the signed-in screens, so back does not return to them.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }
                }
            });

            // Shows an empty name when none is stored.
            txtUserName.setText(MainActivity.sharedpreferences.getString("name", ""));

            // The picture shows only when one is stored; otherwise the default image stays.
            if (MainActivity.sharedpreferences.getString("propic", null) != null) {
                imageView.setVisibility(View.GONE);
                imgProfileUpload.setVisibility(View.VISIBLE);
                String profile = MainActivity.sharedpreferences.getString("propic", "");
                Glide.with(RegSuccessfull.this).load(profile).into(imgProfileUpload);
            }

            btnVendor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.button_click);
                    view.startAnimation(animation);
                    Intent i = new Intent(RegSuccessfull.this, BusinessReg.class);
                    startActivity(i);
                }
            });
            btnExplorer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.button_click);
                    view.startAnimation(animation);
                    Intent i = new Intent(RegSuccessfull.this, Home.class);
                    startActivity(i);
                }
            });

            this.GET("v1/Profile/StarMemoryCahe", null);
            // The token may be null (see MainActivity.fcmToken), and it is sent as it is.
            this.POST(new FCMTOKENOBJ(MainActivity.fcmToken),"v1/Push/AddFcmToken");

        } catch (Exception ex) {

        }
    }

    /**
     * Looks up the table_image row whose image_name equals the stored user name and returns the
     * blob in its column 1. When there is no row, or any exception occurs, it returns null.
     * SignIn.addEntry writes rows of this table with image_name and image_data.
     */
    private byte[] readDb() {

        byte[] bytes = null;
        try {
            //open a readable database
            SQLiteDatabase sqLiteDatabase = new LocalDb(this).getReadableDatabase();

            //SELECT query to fetch the data from db
            String query = "SELECT * FROM table_image WHERE  image_name = ?";
            //get the cursor
            Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{MainActivity.sharedpreferences.getString("name", "")});
            if (cursor.getCount() == 0) {
                bytes = null;
            } else {
                cursor.moveToFirst();
                bytes = cursor.getBlob(1);
                cursor.close();
            }
        } catch (Exception ex) {
            bytes = null;
        }
        return bytes;
    }

    @Override
    public void OnGetDataSuccess(String responseBody, Object object) {

    }

    @Override
    public void OnGetDataFailed(String ResponseBody, Object object, int status) {

    }

    /**
     * Request body for the token post; its only field holds the token passed in.
     */
    public class FCMTOKENOBJ
    {
        public String fcmToken;

        public FCMTOKENOBJ(String fcmToken) {
            this.fcmToken = fcmToken;
        }
    }
}
