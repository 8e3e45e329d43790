/*
 * Collects a business's details, category, sub-category and services in one form and sends them as
 * a new or an updated business. onCreate reads the business being edited, the services and any
 * picked picture path, and then initViews wires the widgets, fills the category spinner from
 * MainActivity.categoryItemViewModels and prefills the form when editing. loadSubCategories keeps
 * the sub-category spinner and the subCategories list in step, and loadedCategory records which
 * category position they belong to. Saving validates the form, builds the request and hides the
 * form, then sends the request at once or hands it to FileUpload, whose customEventTrigger
 * callback sends it. OnGetDataSuccess closes the screen and OnGetDataFailed brings the form back
 * with the error.
 */
package com.zennorel.ikasi.ikasiapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zennorel.ikasi.ikasiapp.DLL.BusinessRequestViewModel;
import com.zennorel.ikasi.ikasiapp.DLL.BusinessServices;
import com.zennorel.ikasi.ikasiapp.DLL.BusinessTime;
import com.zennorel.ikasi.ikasiapp.DLL.BusinessUpdateRequestViewModel;
import com.zennorel.ikasi.ikasiapp.DLL.CategoryItemViewModel;
import com.zennorel.ikasi.ikasiapp.DLL.CategoryView;
import com.zennorel.ikasi.ikasiapp.DLL.SubCategoryResponseView;
import com.zennorel.ikasi.ikasiapp.Helpers.BaseEntry;
import com.zennorel.ikasi.ikasiapp.Interfaces.CustomAdaptorEvents;
import com.zennorel.ikasi.ikasiapp.Interfaces.IS3Uploads;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers a new business, or edits the one passed in the "updateBusinessPro" extra together
 * with its "serviceData" services. A picked picture is uploaded first and the business is sent
 * once the upload returns its URL.
 */
public class BusinessReg extends BaseEntry implements CustomAdaptorEvents {
    private Context context;
    private EditText txtBusinessName;
    private EditText txtBusinessInfo;
    private EditText txtBusinessTel;
    private EditText txtBusinessEmail;
    private EditText txtBusinessLocation;
    private EditText txtBusinessAddress;
    private EditText txtOperatingTimes;
    private EditText txtRegNumber;
    private EditText txtServiceName;
    private EditText txtServiceDesc;
    private EditText txtServicePrice;
    private Spinner spnCategory;
    private Spinner spnSubCategory;
    private TextView txtErrorName;
    private TextView txtErrorTel;
    private TextView txtErrorCategory;
    private TextView txtErrorMsg;
    private LinearLayout layServices;
    private ImageView imgBusinessPic;
    private ProgressBar progressBar;
    private ScrollView scrollView;
    private Button btnAddService;
    private Button btnClearServices;
    private Button btnSaveBusiness;
    /**
     * The business being edited, or null when registering; it decides between POST and PUT and
     * supplies the default coordinates, id and picture URL.
     */
    private CategoryView categoryView;
    /**
     * Services shown in layServices and sent as an array with every save; onSaveInstanceState
     * keeps them across recreation.
     */
    private List<BusinessServices> services = new ArrayList<>();
    /**
     * Holds the sub-category spinner's entries in the same order, so spinner index j is
     * subCategories.get(j).
     */
    private List<SubCategoryResponseView> subCategories = new ArrayList<>();
    // Category spinner position whose sub-categories are loaded; position 0 is the prompt.
    private int loadedCategory = -1;
    /**
     * Local file of the picked picture; null means nothing is uploaded and the request is sent
     * directly.
     */
    private String path;
    private Gps gps;
    private IS3Uploads uploads;
    /**
     * Request code given to pickImage and matched again in onActivityResult.
     */
    private int RESULT_LOAD_IMAGE = 22;

    @Override
    protected String getScreenName() {
        return "Business registration";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_reg);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null) categoryView = extras.getParcelable("updateBusinessPro");
        // After a recreation the services and the picked picture come from the saved state.
        Bundle state = savedInstanceState != null ? savedInstanceState : extras;
        if (state != null) {
            // On a first launch state is the extras, so an edit starts with the services the
            // caller passed in serviceData.
            List<BusinessServices> serviceData = state.getParcelableArrayList("serviceData");
            if (serviceData != null) services.addAll(serviceData);
            path = state.getString("path");
        }
        // Runs after services and path are loaded, because showServices in initViews draws the
        // list from them.
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList because putParcelableArrayList takes that type; onCreate reads
        // it back under the same key.
        outState.putParcelableArrayList("serviceData", new ArrayList<BusinessServices>(services));
        outState.putString("path", path);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled; any other item returns false.
        boolean flag = false;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            flag = true;
        }
        return flag;
    }

    private void initViews() {
        // The Gps helper is only read when saving, to take the newest device fix.
        gps = new Gps(context);
        txtBusinessName = findViewById(R.id.txtBusinessName);
        txtBusinessInfo = findViewById(R.id.txtBusinessInfo);
        txtBusinessTel = findViewById(R.id.txtBusinessTel);
        txtBusinessEmail = findViewById(R.id.txtBusinessEmail);
        txtBusinessLocation = findViewById(R.id.txtBusinessLocation);
        txtBusinessAddress = findViewById(R.id.txtBusinessAddress);
        txtOperatingTimes = findViewById(R.id.txtOperatingTimes);
        txtRegNumber = findViewById(R.id.txtRegNumber);
        txtServiceName = findViewById(R.id.txtServiceName);
        txtServiceDesc = findViewById(R.id.txtServiceDesc);
        txtServicePrice = findViewById(R.id.txtServicePrice);
        spnCategory = findViewById(R.id.spnCategory);
        spnSubCategory = findViewById(R.id.spnSubCategory);
        txtErrorName = findViewById(R.id.txtErrorName);
        txtErrorTel = findViewById(R.id.txtErrorTel);
        txtErrorCategory = findViewById(R.id.txtErrorCategory);
        txtErrorMsg = findViewById(R.id.txtErrorMsg);
        layServices = findViewById(R.id.layServices);
        imgBusinessPic = findViewById(R.id.imgBusinessPic);
        progressBar = findViewById(R.id.reg_progress_business);
        scrollView = findViewById(R.id.business_form);
        btnAddService = findViewById(R.id.btnAddService);
        btnClearServices = findViewById(R.id.btnClearServices);
        btnSaveBusiness = findViewById(R.id.btnSaveBusiness);

        // The first entry is a prompt, so a category counts as chosen only from position 1 on.
        List<String> categoryNames = new ArrayList<>();
        categoryNames.add("Select a category");
        if (MainActivity.categoryItemViewModels != null) {
            for (CategoryItemViewModel category : MainActivity.categoryItemViewModels) {
                categoryNames.add(category.categoryName);
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, categoryNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnCategory.setAdapter(adapter);
        // Starts on the prompt, so the sub-category spinner is empty and loadedCategory is 0.
        loadSubCategories(0);

        spnCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first layout also reports the prefilled position; it is already loaded, so
                // the prefilled sub-category stays selected.
                if (position != loadedCategory) loadSubCategories(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The prefill runs after the listener is attached and sets loadedCategory to the
        // business's category, which is why the listener's first report for that position does not
        // reload.
        if (categoryView != null) {
            getSupportActionBar().setTitle("Update Business");
            loadEditForm(categoryView);
        } else {
            getSupportActionBar().setTitle("Register Business");
        }
        // Draws the services restored in onCreate, whether this is an edit or a new business.
        showServices();

        imgBusinessPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(RESULT_LOAD_IMAGE);
            }
        });

        btnAddService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animationb = AnimationUtils.loadAnimation(context, R.anim.button_click);
                view.startAnimation(animationb);
                // Only the name is required; the description may stay empty.
                if (txtServiceName.getText().toString().isEmpty()) {
                    txtServiceName.setError("Service name is required");
                    return;
                }
                BusinessServices service = new BusinessServices();
                service.name = txtServiceName.getText().toString();
                service.description = txtServiceDesc.getText().toString();
                // A blank or non-numeric price, such as "abc", is stored as 0 instead of blocking
                // the add.
                try {
                    service.price = Double.parseDouble(txtServicePrice.getText().toString());
                } catch (NumberFormatException ex) {
                    service.price = 0;
                }
                // The inputs are cleared for the next service and the whole list is redrawn.
                services.add(service);
                txtServiceName.setText("");
                txtServiceDesc.setText("");
                txtServicePrice.setText("");
                showServices();
            }
        });

        btnClearServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animationb = AnimationUtils.loadAnimation(context, R.anim.button_click);
                view.startAnimation(animationb);
                // Only the local list is emptied; the server sees the change with the next save.
                services.clear();
                showServices();
            }
        });

        btnSaveBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animationb = AnimationUtils.loadAnimation(context, R.anim.button_click);
                view.startAnimation(animationb);
                saveBusiness();
            }
        });
    }

    /**
     * Fills the sub-category spinner from the category at the given spinner position; the prompt
     * position leaves it empty.
     */
    private void loadSubCategories(int position) {
        // Recorded first so the category listener and saveBusiness can tell that this position is
        // already loaded.
        loadedCategory = position;
        subCategories = new ArrayList<>();
        // Spinner position p maps to categoryItemViewModels[p - 1] because of the prompt; for
        // example, position 3 loads the third category's sub-categories.
        if (position > 0 && MainActivity.categoryItemViewModels[position - 1].subCategories != null) {
            subCategories.addAll(MainActivity.categoryItemViewModels[position - 1].subCategories);
        }
        List<String> names = new ArrayList<>();
        for (SubCategoryResponseView sub : subCategories) {
            names.add(sub.name);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // A new adapter is set each time; with an empty list the spinner has no selection, which
        // saveBusiness turns into sub-category id 0.
        spnSubCategory.setAdapter(adapter);
    }

    private void showServices() {
        // Rebuilds every row from scratch, one text per service, for example "Cut - Short hair -
        // 50.0".
        layServices.removeAllViews();
        for (BusinessServices service : services) {
            TextView row = new TextView(context);
            row.setText(service.name + " - " + service.description + " - " + service.price);
            layServices.addView(row);
        }
    }

    /**
     * Prefills the form from the business being edited. The category is the one whose
     * sub-categories hold the business's subCategoryId.
     */
    private void loadEditForm(CategoryView categoryView) {
        // An exception, for example when MainActivity.categoryItemViewModels is null, stops the
        // prefill where it is and leaves the later fields untouched.
        try {
            txtBusinessName.setText(categoryView.businessName);
            txtBusinessInfo.setText(categoryView.businessInfo);
            txtBusinessTel.setText(categoryView.businessTel);
            txtBusinessEmail.setText(categoryView.businessEmail);
            txtBusinessLocation.setText(categoryView.businessLocation);
            txtOperatingTimes.setText(categoryView.businessOperatingTimes);
            // Only the picture URL is displayed; path stays null, so a save keeps backgroundImage
            // unless a new picture is picked.
            if (categoryView.backgroundImage != null) {
                Glide.with(context).load(categoryView.backgroundImage).into(imgBusinessPic);
            }
            // Scans each category's sub-categories; on a match the category moves to i + 1 for the
            // prompt and its sub-categories load before setSelection(j), because loading replaces
            // the adapter. With no match the prompt stays and validate asks for a category.
            for (int i = 0; i < MainActivity.categoryItemViewModels.length; i++) {
                List<SubCategoryResponseView> subs = MainActivity.categoryItemViewModels[i].subCategories;
                for (int j = 0; subs != null && j < subs.size(); j++) {
                    if (subs.get(j).id == categoryView.subCategoryId) {
                        spnCategory.setSelection(i + 1);
                        loadSubCategories(i + 1);
                        spnSubCategory.setSelection(j);
                    }
                }
            }
        } catch (Exception ex) {}
    }

    /**
     * Each required field shows its own error. Nothing is sent until all three are given.
     */
    private boolean validate() {
        boolean valid = true;
        // All three checks run before the result is returned, so every missing field shows its
        // error together, and a field that is now filled hides an error from an earlier attempt.
        txtErrorName.setVisibility(txtBusinessName.getText().toString().isEmpty() ? View.VISIBLE : View.GONE);
        txtErrorTel.setVisibility(txtBusinessTel.getText().toString().isEmpty() ? View.VISIBLE : View.GONE);
        // Position 0 is the prompt; the check also catches -1 when nothing is selected.
        txtErrorCategory.setVisibility(spnCategory.getSelectedItemPosition() <= 0 ? View.VISIBLE : View.GONE);
        if (txtErrorName.getVisibility() == View.VISIBLE) valid = false;
        if (txtErrorTel.getVisibility() == View.VISIBLE) valid = false;
        if (txtErrorCategory.getVisibility() == View.VISIBLE) valid = false;
        return valid;
    }

    /**
     * Builds the request from the form: a POST for a new business, a PUT for the edited one. With
     * a picked picture the upload runs first and customEventTrigger sends the request.
     */
    private void saveBusiness() {
        if (!validate()) return;
        int position = spnCategory.getSelectedItemPosition();
        // Makes subCategories match the category shown if the listener has not loaded it yet.
        if (position != loadedCategory) loadSubCategories(position);
        // validate guarantees position >= 1, so position - 1 is a valid category index; the id is
        // sent as a one-element array.
        int[] categoryId = {MainActivity.categoryItemViewModels[position - 1].id};
        int subPosition = spnSubCategory.getSelectedItemPosition();
        // With no selection or an index out of range, for example -1 on an empty list, the
        // sub-category id is 0.
        int subCategoryId = subPosition >= 0 && subPosition < subCategories.size() ? subCategories.get(subPosition).id : 0;
        // Without a fix a new business gets 0 and an edited one keeps its coordinates.
        double latitude = categoryView == null ? 0 : categoryView.latitude;
        double longitude = categoryView == null ? 0 : categoryView.longitude;
        // A current device fix overrides both defaults.
        if (gps.getLocation() != null) {
            latitude = gps.latitude;
            longitude = gps.longitude;
        }
        BusinessServices[] servicesArray = services.toArray(new BusinessServices[services.size()]);
        Object request;
        // A new business starts with a null picture; the edit reuses businessId and the current
        // picture URL from categoryView.
        if (categoryView == null) {
            request = new BusinessRequestViewModel(txtBusinessInfo.getText().toString(), txtBusinessTel.getText().toString(),
                    txtBusinessName.getText().toString(), txtBusinessLocation.getText().toString(),
                    txtOperatingTimes.getText().toString(), latitude, longitude, categoryId,
                    txtBusinessAddress.getText().toString(), null, subCategoryId,
                    txtRegNumber.getText().toString(), servicesArray, new BusinessTime(), txtBusinessEmail.getText().toString());
        } else {
            request = new BusinessUpdateRequestViewModel(categoryView.businessId, txtBusinessInfo.getText().toString(),
                    txtBusinessTel.getText().toString(), txtBusinessName.getText().toString(),
                    txtBusinessLocation.getText().toString(), txtOperatingTimes.getText().toString(), latitude, longitude,
                    categoryId, txtBusinessAddress.getText().toString(), categoryView.backgroundImage, subCategoryId,
                    txtRegNumber.getText().toString(), servicesArray, new BusinessTime(), txtBusinessEmail.getText().toString());
        }
        // The form is hidden before any network work; the text and status are ignored when flag is
        // true.
        setProgressDialog(true, "", 200);
        // Without a picked picture the request goes out now; otherwise FileUpload's callback sends
        // it after the upload.
        if (path == null) {
            send(request);
        } else {
            uploads = new FileUpload();
            uploads.upLoadFile(context, path, request);
        }
    }

    private void send(Object request) {
        // The request's class picks the endpoint, POST for a new business and PUT for an edit; any
        // other object is not sent.
        if (request instanceof BusinessRequestViewModel)
            POST(request, "v1/Business/AddBusiness");
        if (request instanceof BusinessUpdateRequestViewModel)
            PUT(request, "v1/Business/UpdateBusiness");
    }

    @Override
    public void customEventTrigger(String requestType, int requestCode, Object requestData) {
        // Code 1 is a finished upload: requestType is the file's URL and requestData the request.
        if (requestCode == 1 && requestData instanceof BusinessRequestViewModel) {
            ((BusinessRequestViewModel) requestData).backgroundImage = requestType;
            send(requestData);
        }
        // The uploaded URL replaces the old picture URL, so an edit with a new picture sends the
        // new one; other codes or types are ignored.
        if (requestCode == 1 && requestData instanceof BusinessUpdateRequestViewModel) {
            ((BusinessUpdateRequestViewModel) requestData).backgroundImage = requestType;
            send(requestData);
        }
    }

    @Override
    public void OnGetDataSuccess(String responseBody, Object responseType) {
        // Only answers to the two business requests close the screen; the toast and finish are
        // posted to the UI thread.
        if (responseType instanceof BusinessRequestViewModel || responseType instanceof BusinessUpdateRequestViewModel) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "Business saved", Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        }
    }

    @Override
    public void OnGetDataFailed(String ResponseBody, Object ResponseType, int StatusCode) {
        // Also receives failed uploads, whose status is the HTTP code, or 0 when the upload threw.
        setProgressDialog(false, ResponseBody, StatusCode);
    }

    /**
     * true hides the form behind the spinner. false brings the form back with txt, replaced by a
     * generic message when status is 500, and toasts txt for any other status.
     */
    private void setProgressDialog(final boolean flag, final String txt, final int status) {
        // Posted to the UI thread because FileUpload reports failures from its worker thread.
        runOnUiThread(new Runnable() {
            public void run() {
                if (flag) {
                    progressBar.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    txtErrorMsg.setText(status == 500 ? "system error try later" : txt);
                    txtErrorMsg.setVisibility(View.VISIBLE);
                    if (status != 500) Toast.makeText(context, txt, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // path is taken from the DATA column of the picked image and is what gets uploaded.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            path = pickedImagePath(data.getData());
            // The preview is decoded from the same file path that will be uploaded.
            imgBusinessPic.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
}
