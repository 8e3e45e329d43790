/*
 * Acts as the splash screen. Each time it resumes, it opens the shared preferences, reads the
 * device id, requests the category list from the server, registers a low-importance notification
 * channel on API 26 and later, and stores the Firebase token. The answer arrives through
 * BaseEntry's callbacks. On success, the JSON fills the static category array and the user goes to
 * RegSuccessfull when a "name" is stored, otherwise to SignIn, with the raw JSON passed on as the
 * "categories" extra. On failure, the spinner is hidden, a failure text is shown and the body is
 * toasted unless the status is 500.
 */
package com.zennorel.ikasi.ikasiapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorel.ikasi.ikasiapp.DLL.CategoryItemViewModel;
import com.zennorel.ikasi.ikasiapp.Helpers.BaseEntry;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.Tracking;
import net.hockeyapp.android.UpdateManager;

public class MainActivity extends BaseEntry {

    /**
     * Name of the preferences file opened in initViews. SignIn writes the user's details into it,
     * and RegSuccessfull reads and clears them through the static handle below.
     */
    public static final String mypreference = "mypref";
    /**
     * Set in initViews, or by BaseEntry when a restarted process opens a later screen first; the
     * other screens read it directly.
     */
    public static SharedPreferences sharedpreferences;
    public static String deviceId;
    /**
     * Firebase instance token, stored by initViews. It can be null when Firebase has not yet
     * generated one, and RegSuccessfull posts whatever is stored here.
     */
    public static String fcmToken;
    /**
     * Filled by OnGetDataSuccess from the categories response.
     */
    public static CategoryItemViewModel[] categoryItemViewModels;
    public static CategoryItemViewModel selectedCategoryView;

    /**
     * Action codes for doOnUIThread. SignIn switches on these same constants, so the three values
     * must stay distinct.
     */
    public static final int action_SHOW_TOAST = 874;
    public static final int action_HIDE_PROGRESS_DIALOG = 875;
    public static final int action_SHOW_PROGRESS_DIALOG = 876;
    /**
     * Created only by the show-dialog action, so it stays null until then; that is why dismissing
     * checks for null.
     */
    private ProgressDialog progressDialog;
    private Context context;
    private ProgressBar prgLoading;
    private TextView txtLoading;

    @Override
    protected String getScreenName() {
        return "Splash screen";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
    }

    /**
     * Runs from onResume only, so each showing sets up the preferences, device id, categories
     * request and channel once.
     */
    private void initViews() {
        prgLoading = (ProgressBar) findViewById(R.id.prgLoading);
        txtLoading = (TextView) findViewById(R.id.txtLoading);
        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);

        deviceId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

        // Runs asynchronously, and the response comes back through OnGetDataSuccess or
        // OnGetDataFailed. Because initViews runs on every resume, returning to the splash sends
        // the request again.
        this.GET("v1/Business/GetCategories", null);

        // Create channel to show notifications.
        String channelId  = getString(R.string.default_notification_channel_id);
        String channelName = getString(R.string.default_notification_channel_name);
        // Notification channels exist only from API 26. Creating one with an existing id does not
        // add a second channel, so repeating this on each resume is harmless.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }

        MainActivity.fcmToken = FirebaseInstanceId.getInstance().getToken();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The activity must call the util method on onResume()
        checkForCrashes();
        this.initViews();
    }

    private void checkForCrashes() {
        CrashManager.register(this);
    }

    private void checkForUpdates() {
        UpdateManager.register(this);
    }

    private void unregisterManagers() {
        UpdateManager.unregister();
    }

    @Override
    public void onPause() {
        Tracking.stopUsage(this);
        super.onPause();
        unregisterManagers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterManagers();
    }

    @Override
    public void OnGetDataSuccess(String responseBody, Object object) {
        try {

            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the array type at runtime, so Gson builds a
            // CategoryItemViewModel[] from the JSON array.
            Type categoryArrayType = new TypeToken<CategoryItemViewModel[]>() {
            }.getType();
            MainActivity.categoryItemViewModels = gson.fromJson(responseBody, categoryArrayType);

            // SignIn stores "name" after a successful login and the logout button in
            // RegSuccessfull clears it, so its presence marks a signed-in user.
            if (sharedpreferences.contains("name")) {
                Intent i = new Intent(MainActivity.this, RegSuccessfull.class);
                i.putExtra("categories",responseBody);
                startActivity(i);
            } else {
                Intent i = new Intent(MainActivity.this, SignIn.class);
                i.putExtra("categories",responseBody);
                startActivity(i);
            }
            // The splash leaves the back stack, so back from the next screen leaves the app.
            finish();

        }catch (Exception ex)
        {

        }
    }

    @Override
    public void OnGetDataFailed(final String ResponseBody, Object object, final int status) {
        try {
            doOnUIThread(action_SHOW_TOAST, ResponseBody,status);
        }catch (Exception ex)
        {

        }
    }



    /**
     * Whatever the action, the spinner is hidden and the failure text is set first, so the dialog
     * actions also show that text. For the toast action, a status of 404 toasts the response body,
     * while 500 shows nothing beyond the failure text.
     */
    private void doOnUIThread(final int action, final String txt, final int status) {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    prgLoading.setVisibility(View.GONE);
                    txtLoading.setText("Loading application failed");
                    switch (action) {
                        case action_SHOW_TOAST:
                            switch (status)
                            {
                                case 500:
                                    //Do nothing
                                    break;
                                default:
                                    Toast.makeText(context, txt, Toast.LENGTH_LONG).show();
                                    break;
                            }
                            break;
                        case action_SHOW_PROGRESS_DIALOG:
                            progressDialog = new ProgressDialog(context,
                                    R.style.MyAlertDialogStyle);
                            progressDialog.setMessage(txt);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();
                            break;

                        case action_HIDE_PROGRESS_DIALOG:
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            break;
                    }
                }
            });
        } catch (Exception excep) {

        }
    }
}
