/*
 * Shows one business's details from a CategoryView passed in the launching intent, with its
 * services list, and lets the user call, email, get directions, share or, for the owner, edit it.
 * onCreate copies the parceled services into the CategoryView before initViews reads both to fill
 * the screen, so that order matters. Each contact action shows a kasiDialog built with the
 * CategoryView and a label ("Call", "Navigate" or "Email"), and customEventTrigger turns those
 * labels into dial, map or email intents. Sharing sends plain text whose wording depends on
 * whether the viewer owns the business.
 */
package com.zennorel.ikasi.ikasiapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorel.ikasi.ikasiapp.DLL.BusinessServices;
import com.zennorel.ikasi.ikasiapp.DLL.CategoryView;
import com.zennorel.ikasi.ikasiapp.Helpers.BaseEntry;
import com.zennorel.ikasi.ikasiapp.Helpers.kasiDialog;
import com.zennorel.ikasi.ikasiapp.Interfaces.CustomAdaptorEvents;
import com.zennorel.ikasi.ikasiapp.adaptors.ServicesAdaptor;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Besides the views, the only state is the shown CategoryView and a context reference. Context is
 * set at the end of onCreate, after initViews has attached the listeners that read it when
 * clicked.
 */
public class SubCategory extends BaseEntry implements CustomAdaptorEvents {
    private ImageView imgSubCategory;
    private LinearLayout layIndicator;
    private LinearLayout layIndicator2;
    private LinearLayout layIndicator3;
    private Button btnBusinessNav;
    private TextView txtSubWay;
    /**
     * The business on this screen, read from the "subData" extra. Every view, menu item and action
     * reads its fields.
     */
    private CategoryView categoryView;
    /**
     * Assigned after initViews runs, so it is used only inside click handlers and openScreen,
     * which run later.
     */
    private Context context;

    private TextView txtSubEmail;
    private TextView txtSubTel;
    private TextView btnAboutUs;
    private TextView btnVisit;
    private ImageView imgVerify;
    private Button btnRates;

    private ListView lstSpecials;
    private LinearLayout btnCallUs;
    private TextView txtContent;
    private TextView txtSubBusinessTime;
    private TextView txtSubLikes;

    private TextView txtBusiop;
    /**
     * The Edit menu item, shown only when the viewer owns the business.
     */
    private MenuItem itemToHide;
    @Override
    protected String getScreenName() {
        return "Business view";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Extras are read on every creation, a recreated screen included, as the launching intent
        // is kept with it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String title = extras.getString("title");
            getSupportActionBar().setTitle(title);
            categoryView = extras.getParcelable("subData");

            // Whenever extras exist, "serviceData" must be present, because its size is read
            // directly. The list is copied in order into an array because CategoryView.services is
            // an array, so three entries fill a three-slot array.
            List<BusinessServices> businessServices = extras.getParcelableArrayList("serviceData");
            BusinessServices[] servicesArray = new BusinessServices[businessServices.size()];
            for (int i = 0; i < businessServices.size(); i++) {
                servicesArray[i] = businessServices.get(i);
            }
            // This runs before initViews so that the services adapter it builds sees the list.
            categoryView.services = servicesArray;
        }
        initViews();

        context = this;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Any exception here is swallowed and true is still returned, so a failure leaves the menu
        // with whatever had been inflated.
        try {
            getMenuInflater().inflate(R.menu.share, menu);
            itemToHide = menu.findItem(R.id.miEdit);
            itemToHide.setVisible(categoryView.isBusinessOwner);
        } catch (Exception ex) {

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home behaves like the back key, Edit opens registration and Share opens a chooser. Other
        // items go to the superclass, and its result is returned.
        int id = item.getItemId();
        boolean retValue = true;

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.miEdit:
                openScreen();
                break;
            case R.id.miShare:
                shareIt();
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    /**
     * Hands the business to BusinessReg under "updateBusinessPro" along with its services, turned
     * back into a list for the extra. It then closes this screen.
     */
    private void openScreen() {
        runOnUiThread(new Runnable() {
            public void run() {
                List<BusinessServices> businessServices = new ArrayList<>();
                for (BusinessServices service: categoryView.services
                        ) {
                    businessServices.add(service);
                }

                Intent i = new Intent(context, BusinessReg.class);
                i.putExtra("updateBusinessPro", categoryView);
                // The cast holds because businessServices was created as an ArrayList.
                i.putParcelableArrayListExtra("serviceData", (ArrayList<? extends Parcelable>) businessServices);

                context.startActivity(i);
                finish();
            }
        });
    }

    /**
     * Full English weekday name for the current moment in the device's default time zone, for
     * example "Tuesday". Locale.ENGLISH keeps the name independent of the device language.
     */
    public String getDayOfTheWeek() {
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(System.currentTimeMillis());
    }

    /**
     * Opens the system chooser with a plain-text message. The subject is fixed and the body comes
     * from getShareMsg.
     */
    private void shareIt() {
        String shareMsg = getShareMsg();
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Ikasi");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMsg);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Both messages are built every time and the owner flag picks one. Any null name field appears
     * as the text "null" in the message.
     */
    private String getShareMsg() {
        String msg;
        String visitorMsg = "Hey! \n" +
      "This is an Awesome Business eKASI " + categoryView.businessName +
      "\nFind  “" + categoryView.businessName + "” here on  “" + categoryView.categoryName + "”--> " +
      " “" + categoryView.subCategoryName + "”\n" +
      "Please visit them on #ExploreiKasi https://play.google.com/store/apps/details?id=com.zennorel.ikasi.ikasiapp \n" +
                "- #SupportKasiBusiness";

        String ownerMsg = "Hey! \nI have just registered my Business “" + categoryView.businessName + "” on #ExploreiKasi " +
                "\nFind “" + categoryView.businessName + "” here on “"+ categoryView.categoryName+ "” --> “" +
                categoryView.subCategoryName + "”\nhttps://play.google.com/store/apps/details?id=com.zennorel.ikasi.ikasiapp. " +
                "\nPlease like my Business " +
                "\n#SupportKasiBusiness";

        if (categoryView.isBusinessOwner) {
            msg = ownerMsg;
        }
        else {
            msg = visitorMsg;
        }

        return msg;
    }

    /**
     * Looks up views, fills them from categoryView and wires the click handlers. The whole body
     * sits in one try block that swallows exceptions, so a failure part-way leaves the later views
     * unfilled and the later handlers unattached.
     */
    private void initViews() {
       try{
           txtSubBusinessTime = findViewById(R.id.txtSubBusinessTime);
           txtSubWay = findViewById(R.id.txtSubWay);
           txtSubLikes = findViewById(R.id.txtSubLikes);

           imgSubCategory = findViewById(R.id.imgSubCategory);

           lstSpecials = findViewById(R.id.lstSpecials);
           layIndicator = findViewById(R.id.layIndicator);
           layIndicator3 = findViewById(R.id.layIndicator3);
           btnCallUs = findViewById(R.id.btnCallUs);
           btnBusinessNav = findViewById(R.id.btnBusinessNav);
           txtBusiop = findViewById(R.id.txtBusiop);

           txtSubEmail = findViewById(R.id.txtSubEmail);
           // The underline flag is ORed into the existing flags so that other paint flags are
           // kept.
           txtSubEmail.setPaintFlags(txtSubEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
           txtSubTel = findViewById(R.id.txtSubTel);
           imgVerify = findViewById(R.id.imgVerify);

           btnBusinessNav.setText("Directions to " + categoryView.businessName);
           // A tap does not dial directly. It shows a confirmation dialog labelled "Call" that
           // carries categoryView, and the dialing is done in customEventTrigger for that label.
           btnCallUs.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   Animation animationb = AnimationUtils.loadAnimation(context, R.anim.button_click);
                   view.startAnimation(animationb);
                   kasiDialog cd = new kasiDialog((Activity) context, "Would you want to continue calling \r\n" + categoryView.businessTel, "Call", true, "no", categoryView);
                   cd.show();

               }
           });
           btnAboutUs = findViewById(R.id.btnAboutUs);
           btnVisit = findViewById(R.id.btnVisit);
           txtContent = findViewById(R.id.txtContent);

           // Today's weekday is shown beside the stored operating times, which are displayed as
           // given.
           txtBusiop.setText(getDayOfTheWeek());
           txtSubBusinessTime.setText(categoryView.businessOperatingTimes);
           // calculateDistance gives 0 when no location is known, so "0.0km" is shown in that
           // case.
           double distance = calculateDistance(categoryView.latitude, categoryView.longitude);
           txtSubWay.setText(String.valueOf(distance) + "km");
           txtSubLikes.setText(String.valueOf(categoryView.totalLikes));
           LinearLayout subMainLayout = findViewById(R.id.subMainLayout);

           btnRates = findViewById(R.id.btnRates);
           btnRates.setText(String.valueOf(categoryView.stars));

           Glide.with(this).load(categoryView.backgroundImage).into(imgSubCategory);

           Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
           subMainLayout.startAnimation(animation);

           Animation zoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
           Animation zoomOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);

           // More than 69 likes swaps the rating button for the verified image, so 70 likes shows
           // imgVerify while 69 shows btnRates.
           if(categoryView.totalLikes > 69){
               btnRates.setVisibility(View.GONE);
               imgVerify.setVisibility(View.VISIBLE);
               imgVerify.startAnimation(zoomIn);
               imgVerify.startAnimation(zoomOut);
           }else {
               btnRates.setVisibility(View.VISIBLE);
               imgVerify.setVisibility(View.GONE);
               btnRates.startAnimation(zoomIn);
               btnRates.startAnimation(zoomOut);
           }

           btnBusinessNav.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {

                   // Same confirm-first pattern as calling: the "Navigate" label routes the choice
                   // to the maps intent in customEventTrigger.
                   kasiDialog cd = new kasiDialog((Activity) context, "Would you want to be navigated to  \r\n" + categoryView.businessName, "Navigate", true, "no", categoryView);
                   cd.show();
               }
           });

           txtContent.setText(categoryView.businessInfo);

           txtSubEmail.setText("Email: " + categoryView.businessEmail);
           txtSubTel.setText("Tel: " + categoryView.businessTel);

           txtSubEmail.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   kasiDialog cd = new kasiDialog((Activity) context, "Would you want to send an email to  \r\n" + categoryView.businessEmail, "Email", true, "no", categoryView);
                   cd.show();
               }
           });

           txtSubTel.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   kasiDialog cd = new kasiDialog((Activity) context, "Would you want to call  \r\n" + categoryView.businessTel, "Call", true, "no", categoryView);
                   cd.show();
               }
           });

           // Highlights the first indicator and switches the lower area to the services list,
           // hiding the content text and the contact lines.
           btnAboutUs.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {

                   Animation animationb = AnimationUtils.loadAnimation(context, R.anim.button_click);
                   view.startAnimation(animationb);

                   layIndicator.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorYellow));
                   layIndicator3.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorBlack));

                   lstSpecials.setVisibility(View.VISIBLE);
                   txtSubEmail.setVisibility(View.GONE);
                   txtSubTel.setVisibility(View.GONE);
                   txtContent.setVisibility(View.GONE);
               }
           });


           // Highlights the third indicator and replaces txtContent's business info with the
           // location text. It shows the contact lines and hides the services list.
           btnVisit.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   Animation animationb = AnimationUtils.loadAnimation(context, R.anim.button_click);
                   view.startAnimation(animationb);

                   layIndicator.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorBlack));
                   layIndicator3.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorYellow));

                   txtContent.setText(categoryView.businessLocation);
                   txtContent.setVisibility(View.VISIBLE);
                   txtSubEmail.setVisibility(View.VISIBLE);
                   txtSubTel.setVisibility(View.VISIBLE);

                   lstSpecials.setVisibility(View.GONE);
               }
           });

           // The adapter receives the array that onCreate filled from the "serviceData" extra.
           ServicesAdaptor adaptor = new ServicesAdaptor(categoryView.services, this);
           lstSpecials.setAdapter(adaptor);
           adaptor.notifyDataSetChanged();
       }catch (Exception e){}
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Straight-line distance in kilometres from Home.gps's current location to the given point,
     * rounded to one decimal. For example, 2345 m gives 2.345, times 10 is 23.45, which rounds to
     * 23, giving 2.3. No location, or any exception, yields 0.
     */
    public double calculateDistance(double latitude, double longitude) {
        double d = 0;
        try {
            Location startPoint = Home.gps.getLocation();
            if (startPoint != null) {
                // Only the coordinates of this Location matter for distanceTo, so the provider
                // name passed here has no effect.
                Location endPoint = new Location("edpoint");
                endPoint.setLatitude(latitude);
                endPoint.setLongitude(longitude);
                double distance = Home.gps.getLocation().distanceTo(endPoint) / 1000;
                //Precision to one decimal
                d = Math.round(distance * 10.0) / 10.0;
                return d;
            }
        }catch(Exception ex){
            d = 0;
        }

        return d;
    }

    /**
     * Left empty, so data callbacks have no effect on this screen.
     */
    @Override
    public void OnGetDataSuccess(String ResponseBody, Object responseData) {
    }

    @Override
    public void OnGetDataFailed(String ResponseBody, Object responseData, int statusCode) {
    }

    /**
     * Acts on the label a dialog was built with, and only when obj is a CategoryView. "Call" opens
     * the dialer pre-filled without placing the call, "Navigate" starts navigation to the business
     * coordinates, and "Email" opens a chooser addressed to the business. Other labels do nothing,
     * and pos is unused.
     */
    @Override
    public void customEventTrigger(String msg, int pos, Object obj) {
        if(msg.equals("Call")){
            if (obj instanceof CategoryView) {
                CategoryView selected = (CategoryView) obj;
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + selected.businessTel));
                startActivity(intent);
            }
        }

        if(msg.equals("Navigate")) {
            if (obj instanceof CategoryView) {
                CategoryView selected = (CategoryView) obj;
                // For example, latitude -26.2 and longitude 28.0 give
                // "google.navigation:q=-26.2,28.0".
                String navigation = "google.navigation:q=" + selected.latitude + "," + selected.longitude;
                Uri gmmIntentUri = Uri.parse(navigation);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // The intent is limited to this one maps package, so no other app is offered to
                // handle it.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        }

        if(msg.equals("Email")){
            if (obj instanceof CategoryView) {
                CategoryView selected = (CategoryView) obj;
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + selected.businessEmail)); // only email apps should handle this
                // The subject is fixed and the body starts empty for the user to write.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Enquire from ikasi app");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");

                startActivity(Intent.createChooser(emailIntent, "Chooser Title"));
            }
        }
    }
}
