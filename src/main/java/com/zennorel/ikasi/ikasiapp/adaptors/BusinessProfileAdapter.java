/*
 * ListView adapter for business profiles, one row per CategoryView in the array. Each row shows
 * the name, likes, an Active/InActive status and a background image. Its buttons act on the
 * CategoryView stored as their tag. Publish goes to the hosting activity, and delete reaches it
 * through a kasiDialog confirmation. Share opens a send chooser, edit opens BusinessReg, and
 * tapping the row opens SubCategory. The Context must be an Activity implementing
 * CustomAdaptorEvents.
 */
package com.zennorel.ikasi.ikasiapp.adaptors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorel.ikasi.ikasiapp.BusinessReg;
import com.zennorel.ikasi.ikasiapp.DLL.BusinessServices;
import com.zennorel.ikasi.ikasiapp.DLL.CategoryView;
import com.zennorel.ikasi.ikasiapp.Helpers.kasiDialog;
import com.zennorel.ikasi.ikasiapp.Interfaces.CustomAdaptorEvents;
import com.zennorel.ikasi.ikasiapp.R;
import com.zennorel.ikasi.ikasiapp.SubCategory;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BusinessProfileAdapter extends BaseAdapter {
    /**
     * The array is held by reference and may be null, which getCount treats as an empty list.
     */
    private CategoryView[] categoryViews;
    Context context;
    LayoutInflater layoutInflater;
    public  BusinessProfileAdapter(CategoryView[] category, Context ctx){
        this.categoryViews =category;
        this.context = ctx;
        layoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return categoryViews == null? 0 :categoryViews.length;
    }

    /**
     * Returns the position itself rather than the CategoryView, so callers of getItem receive an
     * Integer.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The row returned is always newly inflated from business_item; viewContent is not what gets
     * returned.
     */
    @Override
    public View getView(int i, View viewContent, ViewGroup viewGroup) {
        View view ;
        if (viewContent == null) {
            viewContent = layoutInflater.inflate(R.layout.business_item, null);
        }
        final ViewHolder viewHolder = new ViewHolder();

        view = layoutInflater.inflate(R.layout.business_item, null);
        viewHolder.imgBusiness = (ImageView) view.findViewById(R.id.imgBusiness);
        viewHolder.btnEdit = (Button)view.findViewById(R.id.btnEdit);
        viewHolder.txtLikes = (TextView) view.findViewById(R.id.txtLikes);
        viewHolder.btnShareBusiness = (Button)view.findViewById(R.id.btnShareBusiness);
        viewHolder.txtCompanyName = (TextView) view.findViewById(R.id.txtCompanyName);
        viewHolder.btnPublish = (Button) view.findViewById(R.id.btnPublish);
        viewHolder.btnDelete = (Button) view.findViewById(R.id.btnDelete);
        viewHolder.txtStatus = (TextView) view.findViewById(R.id.txtStatus);



        // When published is true the status reads "Active" and the button "unpublished". When it
        // is false they read "InActive" and "publish".
        String statusLable = categoryViews[i].published?"Active":"InActive";
        String publishLable = categoryViews[i].published?"unpublished":"publish";
        viewHolder.txtStatus.setText(statusLable);
        viewHolder.btnPublish.setText(publishLable);
        viewHolder.btnEdit.setTag(categoryViews[i]);


        // With no image URL, the ImageView keeps whatever the layout defines.
        if (categoryViews[i].backgroundImage != null) {
            Glide
                    .with(context)
                    .load(categoryViews[i].backgroundImage)
                    .into(viewHolder.imgBusiness);
        }
        // These listeners read tags that are set further down. That works because clicks can only
        // happen after getView has returned.
        viewHolder.btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animationb = AnimationUtils.loadAnimation(context,R.anim.button_click);
                v.startAnimation(animationb);
                CategoryView cat = (CategoryView)v.getTag();
                // The business id travels in the status argument and the payload is a new, empty
                // CategoryView, so the receiver must identify the business by that id. This throws
                // ClassCastException if the context does not implement CustomAdaptorEvents.
                CustomAdaptorEvents listener = (CustomAdaptorEvents)context;
                listener.customEventTrigger("publish",cat.businessId, new CategoryView());

            }
        });

        viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animationb = AnimationUtils.loadAnimation(context,R.anim.button_click);
                v.startAnimation(animationb);
                CategoryView cat = (CategoryView)v.getTag();

                // The context must be an Activity for this cast. On "yes", kasiDialog sends
                // customEventTrigger("yes", 1000, cat) to that activity.
                kasiDialog dialog = new kasiDialog((Activity) context, "You are about to delete "+cat.businessName + " would you want to continue?","yes",true,"no", cat);
                dialog.show();

            }
        });

        viewHolder.btnShareBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CategoryView cat = (CategoryView)v.getTag();
                Animation animationb = AnimationUtils.loadAnimation(context,R.anim.button_click);
                v.startAnimation(animationb);
                // The share text names the business twice, with its category and subcategory,
                // followed by a store link.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Ikasi");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey! \n" +
                        "I have just registered my Business “"
                        +cat.businessName+"“ on #ExploreiKasi \n"
                        +"Find “"+cat.businessName+"“ here on “"
                        +cat.categoryName+"“ --> “"+cat.subCategoryName+"“" +
                        "\nhttps://play.google.com/store/apps/details?id=com.zennorel.ikasi.ikasiapp. \nPlease like my Business \n#SupportKasiBusiness");
                context.startActivity(Intent.createChooser(sharingIntent, "Share via"));

            }
        });

        viewHolder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animationb = AnimationUtils.loadAnimation(context,R.anim.button_click);
                view.startAnimation(animationb);
                // The services are copied into a new ArrayList to match the type
                // putParcelableArrayListExtra takes. The whole CategoryView goes in as the
                // updateBusinessPro extra for BusinessReg.
                CategoryView categoryView = (CategoryView) view.getTag();
                List<BusinessServices> businessServices = new ArrayList<BusinessServices>();
                for (BusinessServices svc:categoryView.services) {
                    businessServices.add(svc);
                }
                Intent i = new Intent(context,BusinessReg.class);
                i.putExtra("updateBusinessPro", categoryView);
                i.putParcelableArrayListExtra("serviceData", (ArrayList<? extends Parcelable>) businessServices);
                context.startActivity(i);
            }
        });

        // Tapping the row body opens SubCategory with the title, the business and its services, as
        // the category list does.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CategoryView categoryView = (CategoryView) view.getTag();
                List<BusinessServices> businessServices = new ArrayList<BusinessServices>();
                for (BusinessServices svc:categoryView.services) {
                    businessServices.add(svc);
                }
                Intent i = new Intent(context,SubCategory.class);
                i.putExtra("title", categoryView.businessName);
                i.putExtra("subData", categoryView);
                i.putParcelableArrayListExtra("serviceData", (ArrayList<? extends Parcelable>) businessServices);
                context.startActivity(i);

            }
        });

        viewHolder.txtLikes.setText(String.valueOf(categoryViews[i].totalLikes));
        viewHolder.txtCompanyName.setText(categoryViews[i].businessName);
        // Every clickable view gets the same CategoryView tag, and the listeners above read it
        // back at click time.
        view.setTag(categoryViews[i]);
        viewHolder.btnPublish.setTag(categoryViews[i]);
        viewHolder.btnDelete.setTag(categoryViews[i]);
        viewHolder.btnEdit.setTag(categoryViews[i]);
        viewHolder.btnShareBusiness.setTag(categoryViews[i]);

        // The slide animation replays every time a row is built, including while scrolling.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide);
        view.startAnimation(animation);
        return view;
    }

    /**
     * A local holder for this call's lookups only; it is never stored on the view.
     */
    private class ViewHolder {

        public Button btnDelete;
        public Button btnPublish;
        public  TextView txtCompanyName;
        public Button btnShareBusiness;
        public TextView txtLikes;
        public Button btnEdit;
        public ImageView imgBusiness;
        public  TextView txtStatus;
    }
}
