/*
 * Drives a three-panel account form (layout1 to layout3) that registers a new user, or edits an
 * existing profile when the intent carries an "update" parcel. Continue validates layout1 and
 * opens layout2. Failed checks and failed requests show layout3 with a message, and the back key
 * and back button step between the panels. Field watchers ask the server whether a username is
 * taken and fetch address suggestions, and each reply or failure returns through OnGetDataSuccess
 * or OnGetDataFailed, told apart by the marker object sent with the request. Without a picked
 * photo the form is sent at once; with one, FileUpload gets a userData or userDataUpDate marker,
 * and customEventTrigger sends the form with requestType as the picture.
 */
package com.zennorel.ikasi.ikasiapp;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorel.ikasi.ikasiapp.DLL.AutofillSearch;
import com.zennorel.ikasi.ikasiapp.DLL.ProfileResponseViewModel;
import com.zennorel.ikasi.ikasiapp.DLL.SignInViewModel;
import com.zennorel.ikasi.ikasiapp.Helpers.BaseEntry;
import com.zennorel.ikasi.ikasiapp.Helpers.LocalDb;
import com.zennorel.ikasi.ikasiapp.Interfaces.CustomAdaptorEvents;
import com.zennorel.ikasi.ikasiapp.Interfaces.IS3Uploads;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Registration extends BaseEntry implements CustomAdaptorEvents {
    private Context context;
    private TextView txtErrorUsername;
    private TextView txtErrorContact;
    private TextView txtErrorPass;
    private AutoCompleteTextView confirmPassword;
    private AutoCompleteTextView txtContact;
    private AutoCompleteTextView txtEmail;
    private AutoCompleteTextView txtUserName;
    private AutoCompleteTextView txtPassword;
    private Button btnUpdate;
    private Button btnReg;
    private TextView txtError;
    private ProgressBar progressBar;
    private ScrollView scrollView;
    private Button btnContinue;
    private Button btnBack;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    /**
     * Local path of the picked profile image. Null means no image was picked, so register and
     * update send the form directly with a null picture instead of uploading first.
     */
    private  String path;
    private  String profileImage;
    private  byte[] byteArrayImage;
    private CircleImageView imgProfileUpload;
    private CircleImageView imgProfileUpload2;
    private RelativeLayout layimgProfileUpload;
    private RelativeLayout layimgProfileUpload2;
    private TextView txtUserNameSign;
    private TextView txtErrorEmail;
    private TextView txtErrorMsg;
    private AutoCompleteTextView txtLocation;
    private AutofillSearch autofillSearch;
    private Button txtViewTC;
    private Gps gpsBusiness;
    private IS3Uploads uploads;
    private ImageView imageView;
    private ImageView imageView2;
    private String categoriesList;
    private CheckBox chckTc;
    /**
     * Non-null only when the intent carries an "update" parcel. It switches the screen to update
     * mode and picks the success message.
     */
    private ProfileResponseViewModel profileResponseViewModel;
    private ImageView imgProfileUploadCust;
    private ImageView imgProfileUploadCust2;
    private ProgressDialog progressDialog;
    /**
     * Last picked image, held in a static field so it is shared by every instance.
     */
    public static Bitmap bmp;
    /**
     * Request code passed to pickImage and matched in onActivityResult; results with any other
     * code are ignored there.
     */
    private int RESULT_LOAD_IMAGE=21;
    /**
     * Empty marker sent with the username availability check so the callbacks can recognise its
     * reply.
     */
    public class checkingUserCheck {}


    public static int windowSize=300;
    public Registration() {}

    @Override
    protected String getScreenName() {
        return "Registration";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must be set before initViews, since Gps and every listener there use it.
        context = this;
        try {
            initViews(savedInstanceState);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled. It runs the same panel stepping as the back key,
        // and any other item returns false.
        boolean flag=false;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            flag=true;
        }

        return flag;
    }

    @Override
    public void OnGetDataSuccess(String responseBody, Object responseType) {
        // Replies are routed by the class of the marker object given with the request, not by the
        // body.
        Gson json = new Gson();
        if (responseType instanceof AutofillSearch) {
            autofillSearch = json.fromJson(responseBody, AutofillSearch.class);
            // The adapter is built on the calling thread but attached on the UI thread. Threshold
            // 1 lets suggestions appear after a single typed character.
            final  ArrayAdapter<String> adapter=new ArrayAdapter<String>(context, android.R.layout.select_dialog_item,autofillSearch.addresses );
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txtLocation.setThreshold(1);
                    txtLocation.setAdapter(adapter);}
            });
        }
        // A free username needs no action, because the watcher already hid the error before
        // asking.
        if(responseType instanceof checkingUserCheck) {
        }

        // Both registration and update send a userData body, so either finished request lands
        // here; profileResponseViewModel alone decides which welcome text is shown.
        if (responseType instanceof userData)
        {
            SignInViewModel signUser=json.fromJson(responseBody, SignInViewModel.class);
            SharedPreferences.Editor editor =   MainActivity.sharedpreferences.edit();
            editor.putString("name",signUser.name);
            editor.putString("email",signUser.email);
            editor.putString("token",signUser.token);
            editor.putString("contact",signUser.phoneNumber);
            editor.putString("propic",signUser.profilePicture);
            // commit writes synchronously, so the stored values are saved before the next screen
            // is started.
            editor.commit();
            Intent i = new Intent(this, RegSuccessfull.class);
            i.putExtra("userName",txtUserName.getText().toString());
            i.putExtra("categories",categoriesList );
            i.putExtra("welcomeMg", profileResponseViewModel==null?"Yes your registration was Successful":"Yes your profile has been updated");
            startActivity(i);
        }
    }

    /**
     * Stores one named image blob in table_image of LocalDb, opening and closing its own writable
     * database on every call.
     */
    public void addEntry(String image_name,byte[] image_data) throws SQLiteException {
        SQLiteDatabase db;
        ContentValues cv=new ContentValues();
        db = new LocalDb(this).getWritableDatabase();
        cv.put("image_name",image_name );
        cv.put("image_data", image_data);
        db.insert("table_image", null, cv);
        db.close();
    }

    @Override
    public void OnGetDataFailed(String ResponseBody, Object ResponseType, int StatusCode) {
        // A taken username comes back as a failure. The server's text is shown under the field,
        // which makes validate reject the form until the name is edited. A 500 leaves the field
        // untouched.
        if(ResponseType instanceof checkingUserCheck){
            if (StatusCode!=500) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtErrorUsername.setText(ResponseBody);
                        txtErrorUsername.setVisibility(View.VISIBLE);
                    }
                });
            }}
        else if (!(ResponseType instanceof AutofillSearch)) {
            // A failed address lookup only leaves the suggestions as they are. Every other failure
            // restores the form onto layout3 with the message. The toast action also shows it unless
            // the status is 500.
            setProgressDialog(false,ResponseBody,StatusCode);
            doOnUIThread(MainActivity.action_SHOW_TOAST, ResponseBody,StatusCode);
        }
    }

    @Override
    public void customEventTrigger(String requestType, int requestCode, Object requestData) {
        // Code 1 with a userData marker sends the registration, with requestType filling the
        // profilePicture field. The field values are read again at this moment, not when the
        // upload started.
        if(requestCode==1&&requestData instanceof userData) {
            POST(new userData(txtEmail.getText().toString(), txtPassword.getText().toString(),
                    txtContact.getText().toString(), txtUserName.getText().toString(),
                    txtLocation.getText().toString(),requestType), "v1/Account/Register");
        }

        // Same for an update, but sent as PUT. The body is still a userData, so the success path
        // matches registration.
        if(requestCode==1&&requestData instanceof userDataUpDate){
            PUT(new userData(txtEmail.getText().toString(),txtPassword.getText().toString(),txtContact.getText().toString(),txtUserName.getText().toString(),txtLocation.getText().toString(),requestType),  "v1/Profile/UpdateUser");
        }
        // Code 789 ticks the terms box and shows it with the click animation.
        if(requestCode==789){
            chckTc.setChecked(true);
            chckTc.setVisibility(View.VISIBLE);
            Animation animationb = AnimationUtils.loadAnimation(context,
                    R.anim.button_click);
            chckTc.startAnimation(animationb);
        }

    }

    /**
     * Extras are read on every creation, so a recreated profile update stays an update. Any
     * exception thrown here is swallowed by the outer catch and skips all remaining setup after the
     * throwing step.
     */
    private void initViews( Bundle savedInstanceState) throws IOException{
        try {
            // Extras are optional. Without them both values stay null and the screen registers a
            // new user.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                categoriesList = extras.getString("categories");
                profileResponseViewModel =extras.getParcelable("update");
            }
            gpsBusiness = new Gps(context);
            txtContact = findViewById(R.id.contact);
            txtEmail = findViewById(R.id.email);
            txtUserName = findViewById(R.id.username);
            txtPassword = findViewById(R.id.password);
            btnReg = findViewById(R.id.SignUp);
            txtError = findViewById(R.id.txtError);
            progressBar = findViewById(R.id.reg_progress);
            scrollView = findViewById(R.id.Reg_form);
            layout3 = findViewById(R.id.layout3);
            layout1 = findViewById(R.id.layout1);
            layout2 = findViewById(R.id.layout2);
            confirmPassword = findViewById(R.id.confirmPassword);
            btnContinue = findViewById(R.id.btnContinue);
            imageView = findViewById(R.id.imageView);
            imgProfileUpload = findViewById(R.id.imgProfileUpload);
            txtViewTC = findViewById(R.id.txtViewTC);
            txtErrorUsername = findViewById(R.id.txtErrorUsername);
            txtErrorEmail = findViewById(R.id.txtErrorEmail);
            txtErrorContact = findViewById(R.id.txtErrorContact);
            txtErrorPass = findViewById(R.id.txtErrorPass);
            imageView2 = findViewById(R.id.imageView2);
            imgProfileUpload2 = findViewById(R.id.imgProfileUpload2);
            txtLocation = findViewById(R.id.txtLocation);
            layimgProfileUpload = findViewById(R.id.layimgProfileUpload);
            layimgProfileUpload2=findViewById(R.id.layimgProfileUpload2);
            imgProfileUploadCust = findViewById(R.id.imgProfileUploadCust);
            imgProfileUploadCust2 = findViewById(R.id.imgProfileUploadCust2);
            chckTc = (CheckBox) findViewById(R.id.chckTc);
            // Starts unticked on every creation, so the terms must be accepted again after the
            // activity is recreated.
            chckTc.setChecked(false);
            txtUserNameSign = findViewById(R.id.txtUserNameSign);
            txtErrorMsg = findViewById(R.id.txtErrorMsg);
            btnBack = findViewById(R.id.btnBack);
            btnUpdate=findViewById(R.id.btnUpdate);
            windowSize=layout1.getWidth();
            // Update mode swaps the register button for the update button and fills the fields
            // before any watcher is attached, so the prefill sends no username or address
            // requests.
            if(profileResponseViewModel!=null){
                btnReg.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.VISIBLE);
                getSupportActionBar().setTitle("Update Profile");
                loadEditForm(profileResponseViewModel);
            }

            Animation animation= AnimationUtils.loadAnimation(context,
                    R.anim.slide_down);
            layout1.startAnimation(animation);

            // All four image views open the same picker under RESULT_LOAD_IMAGE.
            imgProfileUploadCust.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadImageFromMedia();
                }
            });

            imgProfileUploadCust2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadImageFromMedia();
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadImageFromMedia();
                }
            });

            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadImageFromMedia();
                }
            });

            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation animationb = AnimationUtils.loadAnimation(context,
                            R.anim.button_click);
                    v.startAnimation(animationb);
                    // Moves on only when validate passes and the email watcher shows no error. The
                    // username is copied into the label on layout3.
                    if (validate() && txtErrorEmail.getVisibility()==View.GONE) {
                        txtUserNameSign.setText(txtUserName.getText().toString());
                        // contentEquals compares exactly, so "abc" against "abc " counts as a
                        // mismatch, and the user stays on layout1 with the message in txtError.
                        if(!txtPassword.getText().toString().contentEquals(confirmPassword.getText().toString()) ){
                            txtError.setText("passwords don't match");
                            txtError.setVisibility(View.VISIBLE);
                        }else {
                            Animation animation = AnimationUtils.loadAnimation(context,
                                    R.anim.slide_down);
                            layout1.setVisibility(View.GONE);
                            layout2.setVisibility(View.VISIBLE);
                            layout2.startAnimation(animation);
                        }
                    }

                }
            });

            // Final submit for a new account; registerUser chooses between the error panel and
            // sending.
            btnReg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation animationb = AnimationUtils.loadAnimation(context,
                            R.anim.button_click);
                    v.startAnimation(animationb);
                    registerUser();
                }
            });

            // Returns from layout3 to layout2 without touching any field or message.
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation animationb = AnimationUtils.loadAnimation(context,
                            R.anim.button_click);
                    v.startAnimation(animationb);
                    Animation animation = AnimationUtils.loadAnimation(context,
                            R.anim.slide_down);
                    layout3.setVisibility(View.GONE);
                    layout2.setVisibility(View.VISIBLE);
                    layout2.startAnimation(animation);
                }
            });

            btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation animationb = AnimationUtils.loadAnimation(context,
                            R.anim.button_click);
                    v.startAnimation(animationb);
                    // Unlike registerUser, an update checks only the terms box, not the empty
                    // fields.
                    if (!chckTc.isChecked()) {
                        txtErrorMsg.setText("accept terms and conditions");
                        txtUserNameSign.setText(txtUserName.getText().toString());
                        Animation animation = AnimationUtils.loadAnimation(context,
                                R.anim.slide_down);
                        layout2.setVisibility(View.GONE);
                        layout3.setVisibility(View.VISIBLE);
                        layout3.startAnimation(animation);
                    } else {
                        setProgressDialog(true,"updating an account",200);
                        uploads=new FileUpload();
                        // No new photo means an immediate PUT with a null picture. Otherwise the
                        // upload gets a userDataUpDate marker, and customEventTrigger sends the
                        // PUT afterwards.
                        if(path==null)
                            PUT(new userData(txtEmail.getText().toString(),txtPassword.getText().toString(),txtContact.getText().toString(),txtUserName.getText().toString(),txtLocation.getText().toString(),null),  "v1/Profile/UpdateUser");
                        else
                            uploads.upLoadFile(context,path,new userDataUpDate());
                    }

                }});

            // Prefills the location with the first address line of the current position. Because
            // the watchers are not attached yet, this triggers no autofill request. If the
            // geocoder fails, as it does without a network, the field is left for the user.
            if (gpsBusiness.getLocation() != null) {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                List<Address> addresses = null;
                try {
                    addresses = geocoder.getFromLocation(
                            gpsBusiness.latitude,gpsBusiness.longitude, 1);
                } catch (IOException ex) {}
                if (addresses != null && !addresses.isEmpty()) {
                    txtLocation.setText(addresses.get(0).getAddressLine(0));
                }
            }

            txtLocation.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit sends a lookup with the search word URL-encoded, so "Main St" is
                    // sent as "Main%20St".
                    GET("v1/Country/GetAutoFillAddress?searchWord="+Uri.encode(s.toString()), new AutofillSearch());
                }

            });

            txtViewTC.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation animationb = AnimationUtils.loadAnimation(context,
                            R.anim.button_click);
                    v.startAnimation(animationb);
                    customDialog   dialog = new customDialog(Registration.this);
                    dialog.show();
                }
            });

            txtUserName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                    // The old error is hidden at once; a non-500 failure of the new check shows it
                    // again with the server's text.
                    txtErrorUsername.setVisibility(View.GONE);
                    GET("v1/Account/CheckUserName?username="+Uri.encode(s.toString()), new checkingUserCheck());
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
                    // Hidden first and shown again only if the current text fails isEmailValid, so
                    // the error follows every keystroke and Continue refuses while it shows.
                    txtErrorEmail.setVisibility(View.GONE);
                    if (!isEmailValid(s.toString())) {
                        txtErrorEmail.setText("insert a valid email address");
                        txtErrorEmail.setVisibility(View.VISIBLE);
                    }

                }
            });

            txtContact.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Typing clears the contact error that validate set; the contact field has no
                    // format check.
                    txtErrorContact.setVisibility(View.GONE);
                }
            });


            txtPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Only clears the error. The match with the confirmation box is checked when
                    // Continue is pressed.
                    txtErrorPass.setVisibility(View.GONE);
                }
            });

            }catch (Exception ex){}
        }


    public static boolean isEmailValid(String email) {
        String regExpn =
                "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

        Pattern pattern = Pattern.compile(regExpn, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Checks the layout1 fields for emptiness and marks every empty one, rather than stopping at
     * the first. It also fails while a username error from the server check is still showing.
     */
    private boolean validate() {
        boolean valid = true;
        if (txtUserName.getText().toString().isEmpty()) {
            txtErrorUsername.setVisibility(View.VISIBLE);
            txtErrorUsername.setText("Please enter username");
            valid = false;
        }
        if (txtEmail.getText().toString().isEmpty()) {
            txtErrorEmail.setText("Please enter Email");
            txtErrorEmail.setVisibility(View.VISIBLE);
            valid = false;
        }

        // Only the visibility is set, so the contact error keeps whatever text it already has.
        if (txtContact.getText().toString().isEmpty()) {
            txtErrorContact.setVisibility(View.VISIBLE);
            valid = false;
        }

        if(txtErrorUsername.getVisibility()==View.VISIBLE)
            valid = false;
        return valid;
    }

/**
 * Fills the form from the profile being edited. When a picture URL is present, Glide loads it into
 * both previews and the placeholders are hidden. Any exception ends the prefill where it occurs,
 * and later fields stay empty.
 */
private void loadEditForm(ProfileResponseViewModel profileResponseViewModel){
    try {
        txtLocation.setText(profileResponseViewModel.address);
        txtEmail.setText(profileResponseViewModel.email);
        txtUserName.setText(profileResponseViewModel.name);
        txtContact.setText(profileResponseViewModel.contactNumber);
        if (profileResponseViewModel.profileImage != null) {
            Glide.with(context).load(profileResponseViewModel.profileImage).into(imgProfileUpload);
            Glide.with(context).load(profileResponseViewModel.profileImage).into(imgProfileUpload2);
            imageView.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
            layimgProfileUpload.setVisibility(View.VISIBLE);
            layimgProfileUpload2.setVisibility(View.VISIBLE);
        }
    }catch (Exception ex){}
}

    /**
     * MainActivity's action codes: the toast shows txt unless status is 500, hiding dismisses the
     * dialog if one exists, and showing creates and shows a new non-dismissable dialog.
     */
    private void doOnUIThread(final int action, final String txt, final int status) {
        runOnUiThread(new Runnable() {
            public void run() {
                switch (action) {
                    case MainActivity.action_SHOW_TOAST:if(status!=500) Toast.makeText(context, txt, Toast.LENGTH_LONG).show(); break;
                    case MainActivity.action_HIDE_PROGRESS_DIALOG:if(progressDialog!=null) progressDialog.dismiss();  break;
                    case MainActivity.action_SHOW_PROGRESS_DIALOG: progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
                        progressDialog.setMessage(txt);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show(); break;
                }
            }
        });
    }

    /**
     * The picked image arrives in onActivityResult under RESULT_LOAD_IMAGE.
     */
    private void uploadImageFromMedia() {
        pickImage(RESULT_LOAD_IMAGE);
    }


    /**
     * Checks the submit fields in a fixed order and reports only the first problem in txtErrorMsg:
     * contact, email, username, password, then the terms box. For example, an empty email with the
     * terms unticked shows only "provide the email". Email format and password match are checked
     * by Continue instead.
     */
    private boolean validations() {
        boolean flag=false;
        if(txtContact.getText().toString().isEmpty()){
            txtErrorMsg.setText("provide the contact number");
        }else if(txtEmail.getText().toString().isEmpty()){
            txtErrorMsg.setText("provide the email");
        }else if(txtUserName.getText().toString().isEmpty()){
            txtErrorMsg.setText("provide the username");
        }else if(txtPassword.getText().toString().isEmpty()){
            txtErrorMsg.setText("provide the password");
        }else if(!chckTc.isChecked()){
            txtErrorMsg.setText("accept terms and conditions");
        } else{flag=true;}
        return flag;
    }

    /**
     * With flag true, the form is hidden behind the progress bar. With false, the form returns on
     * layout3 with txt as the error, or a generic message when status is 500. It posts to the UI
     * thread, so network callbacks can call it.
     */
    private void setProgressDialog(final boolean flag, final String txt, final int status){
        runOnUiThread(new Runnable() {
            public void run() {
                if (flag) {
                    progressBar.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    txtErrorMsg.setText(status==500?"system error try later":txt);
                    layout2.setVisibility(View.GONE);
                    Animation animation= AnimationUtils.loadAnimation(context,
                            R.anim.slide_down);
                    layout3.setVisibility(View.VISIBLE);
                    layout3.startAnimation(animation);
                }
            }
        });
    }

    /**
     * Sends a new account only after validations passes. Otherwise it shows layout3, where
     * validations already wrote its message.
     */
    private void registerUser() {
        if (validations()){
            setProgressDialog(true,"Creating an account",200);
            // Without a photo the POST goes out directly. With one, FileUpload receives a userData
            // marker, and customEventTrigger posts the form with requestType as the picture.
            if(path==null)
                POST(new userData(txtEmail.getText().toString(),txtPassword.getText().toString(),txtContact.getText().toString(),txtUserName.getText().toString(),txtLocation.getText().toString(),null),  "v1/Account/Register");
            else {
                uploads=new FileUpload();
                uploads.upLoadFile(context,path,new userData());
            }
        }else{
            txtUserNameSign.setText(txtUserName.getText().toString());
            Animation animation= AnimationUtils.loadAnimation(context,
                    R.anim.slide_down);
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.VISIBLE);
            layout3.startAnimation(animation);
        } }

    /**
     * Steps back one panel, from layout2 to layout1 or from layout3 to layout2. The activity
     * closes only when neither of those panels is visible.
     */
    @Override
    public void onBackPressed() {
        if(layout2.getVisibility()==View.VISIBLE){
            layout2.setVisibility(View.GONE);
            Animation animation= AnimationUtils.loadAnimation(context,
                    R.anim.slide_down);
            layout1.setVisibility(View.VISIBLE);
            layout1.startAnimation(animation);
        }else if(layout3.getVisibility()==View.VISIBLE){
            layout3.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
            Animation animation= AnimationUtils.loadAnimation(context,
                    R.anim.slide_down);
            layout2.setAnimation(animation);
        }else{
            finish();
        }
    }

    /**
     * Request body for register and update. When built empty, it is the marker that tells the
     * callbacks which request replied. The constructor takes email, password, contact, username,
     * location and picture in that order.
     */
    public class userData{
        public String contact;
        public  String email;
        public  String password;
        public  String username;
        public  String location;
        public  String profilePicture;

        public userData(String email,String password,String contact,String username,String location,String profilePicture){
            this.contact=contact;
            this.email=email;
            this.password=password;
            this.username=username;
            this.location=location;
            this.profilePicture=profilePicture;
        }
        public userData(){ }
    }

    /**
     * Marker only, given to FileUpload so the upload ends in a profile update rather than a
     * registration.
     */
    public class userDataUpDate{ }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, empty data or another request code changes nothing.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            path = pickedImagePath(selectedImage);
            bmp=getBitmapFromUri(selectedImage);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            byteArrayImage = baos.toByteArray();
            profileImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
            imageView.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
            layimgProfileUpload.setVisibility(View.VISIBLE);
            imgProfileUpload.setImageBitmap(bmp);
            layimgProfileUpload2.setVisibility(View.VISIBLE);
            imgProfileUpload2.setImageBitmap(bmp);
        }
    }


    /**
     * Opens the content Uri read-only, decodes the whole image at full size, then closes the
     * descriptor. BitmapFactory returns null when the data cannot be decoded.
     */
    private Bitmap getBitmapFromUri(Uri uri) {

        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor =getContentResolver().openFileDescriptor(uri, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);

        try {
            parcelFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

}
