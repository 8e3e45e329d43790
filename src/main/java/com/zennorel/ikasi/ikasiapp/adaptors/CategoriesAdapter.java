/*
 * ListView adapter for browsing businesses. Each row shows the name, stars, opening times, today's
 * weekday, likes, a distance from the device and a like heart. Distance comes from Home.gps and
 * falls back to 0 when no location is available. A business with 70 or more likes shows a verified
 * badge instead of its star rating. Tapping the heart sends a like request once and marks the
 * shared CategoryView as liked. Tapping the row opens SubCategory with the business and its
 * services.
 */
package com.zennorel.ikasi.ikasiapp.adaptors;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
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

import com.zennorel.ikasi.ikasiapp.DLL.BusinessServices;
import com.zennorel.ikasi.ikasiapp.DLL.CategoryView;
import com.zennorel.ikasi.ikasiapp.DLL.LikeRequestViewModel;
import com.zennorel.ikasi.ikasiapp.Helpers.CustomActions;
import com.zennorel.ikasi.ikasiapp.Home;
import com.zennorel.ikasi.ikasiapp.R;
import com.zennorel.ikasi.ikasiapp.SubCategory;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CategoriesAdapter extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    private CategoryView[] categoryViews;

    /**
     * Unlike BusinessProfileAdapter, the context comes first here. The array is kept by reference,
     * so isLiked changes made on click stay on the same objects when rows are rebuilt.
     */
    public CategoriesAdapter(Context ctx, CategoryView[] categoryView) {
        this.context = ctx;
        this.categoryViews = categoryView;
        layoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return categoryViews == null ? 0 : categoryViews.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View viewContent, ViewGroup viewGroup) {
        View view;

        if (viewContent == null) {
            viewContent = layoutInflater.inflate(R.layout.category_item, null);
        }
        final ViewHolder viewHolder = new ViewHolder();

        view = layoutInflater.inflate(R.layout.category_item, null);
        viewHolder.imgBackground = (ImageView) view.findViewById(R.id.btnLike);
        viewHolder.btnRates = (Button) view.findViewById(R.id.btnRates);
        viewHolder.txtBusinessName = (TextView) view.findViewById(R.id.txtBussnessName);
        viewHolder.txtBusinessLocation = (TextView) view.findViewById(R.id.txtBusinessLocation);
        viewHolder.txtOpenTime = (TextView) view.findViewById(R.id.txtOpenTime);
        viewHolder.imgComp = (ImageView) view.findViewById(R.id.imgComp);
        viewHolder.txtDistance = (TextView) view.findViewById(R.id.txtDistance);
        viewHolder.txtLikes = (TextView) view.findViewById(R.id.txtLikes);
        viewHolder.txtOpenControl = (TextView)view.findViewById(R.id.txtOpenControl);
        viewHolder.imgVerfy = (ImageView) view.findViewById(R.id.imgVerfy);
        viewHolder.btnRates.setText(String.valueOf(categoryViews[i].stars));
        viewHolder.txtBusinessName.setText(categoryViews[i].businessName);
        // Every row shows the same current weekday name, such as "Monday".
        String day = getDayOfTheWeek();
        viewHolder.txtOpenControl.setText(day);

        viewHolder.txtOpenTime.setText(categoryViews[i].businessOperatingTimes);
        viewHolder.txtLikes.setText(String.valueOf(categoryViews[i].totalLikes));
        // For example, a business 2345 m away becomes 2.345 km and rounds to 2.3, shown as
        // "2.3km". With no GPS fix it shows "0.0km".
        double distance = calculateDistance(categoryViews[i].latitude, categoryViews[i].longitude);
        viewHolder.txtDistance.setText(String.valueOf(distance) + "km");

        // The background image fills the large ImageView. FIT_XY stretches it to fill, ignoring the
        // aspect ratio.
        if (categoryViews[i].backgroundImage != null) {
            Glide
                    .with(context)
                    .load(categoryViews[i].backgroundImage)
                    .into(viewHolder.imgBackground);
            viewHolder.imgBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        view.setTag(categoryViews[i]);
        viewHolder.imgComp.setTag(categoryViews[i]);
        // A filled heart means the business is already liked; otherwise the outline is shown.
        if(categoryViews[i].isLiked) {
            Drawable img = context.getResources().getDrawable(R.drawable.ic_favorite_black_24dp);
            viewHolder.imgComp.setImageDrawable(img);
        }
        else
        {
            Drawable img = context.getResources().getDrawable(R.drawable.ic_favorite_border_black_24dp);
            viewHolder.imgComp.setImageDrawable(img);
        }

        // A row tap copies the services into an ArrayList so they can be passed as a parcelable
        // list, alongside the whole CategoryView.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CategoryView categoryView = (CategoryView) view.getTag();

                List<BusinessServices> businessServices = new ArrayList<BusinessServices>();
                for (BusinessServices svc:categoryView.services) {
                    businessServices.add(svc);
                }
                Intent i = new Intent(context, SubCategory.class);
                i.putExtra("title", categoryView.businessName);
                i.putExtra("subData", categoryView);
                i.putParcelableArrayListExtra("serviceData", (ArrayList<? extends Parcelable>) businessServices);
                context.startActivity(i);

            }
        });

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide);
        Animation zoomIn = AnimationUtils.loadAnimation(context,R.anim.zoom_in);
        Animation zoomOut = AnimationUtils.loadAnimation(context,R.anim.zoom_out);

        view.startAnimation(animation);
        // More than 69 likes, that is 70 or more, swaps the star button for the verified badge. At
        // exactly 69 the stars still show.
        if(categoryViews[i].totalLikes > 69){
            viewHolder.imgVerfy.setVisibility(View.VISIBLE);
                viewHolder.btnRates.setVisibility(View.GONE);
            viewHolder.imgVerfy.startAnimation(zoomIn);
            viewHolder.imgVerfy.startAnimation(zoomOut);
        }

        else
        {
            viewHolder.imgVerfy.setVisibility(View.GONE);
            viewHolder.btnRates.setVisibility(View.VISIBLE);
            viewHolder.btnRates.startAnimation(zoomIn);
            viewHolder.btnRates.startAnimation(zoomOut);
        }
        viewHolder.imgComp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CategoryView categoryView = (CategoryView)view.getTag();
                CustomActions adaptorActions= new CustomActions();
                // Only an unliked business posts. Tapping an already filled heart does nothing, so
                // there is no unlike path here. isLiked is set right after MakePost without
                // checking any result.
                if(!categoryView.isLiked) {
                    adaptorActions.MakePost(new LikeRequestViewModel(categoryView.businessId), "v1/Like/LikeBusiness");
                    // Setting the flag on the shared object keeps the heart filled when this row
                    // is rebuilt.
                    categoryView.isLiked = true;
                    ImageView heart = (ImageView) view;
                    Drawable img = context.getResources().getDrawable(R.drawable.ic_favorite_black_24dp);
                    heart.setImageDrawable(img);
                    Animation zoomIn = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
                    Animation zoomOut = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
                    view.startAnimation(zoomIn);
                    view.startAnimation(zoomOut);
                }
            }
        });
        return view;
    }

    /**
     * Returns kilometres, to one decimal, from the device's current location. Returns 0 when
     * Home.gps has no location or anything throws, which cannot be told apart from a real 0.0
     * distance.
     */
    public double calculateDistance(double endLatitude, double endLongitude) {
        double dist = 0;
        try {
            if (Home.gps.getLocation() != null) {
                Location endPoint = new Location("edpoint");
                endPoint.setLatitude(endLatitude);
                endPoint.setLongitude(endLongitude);
                // distanceTo gives metres, so dividing by 1000 gives kilometres; round(x*10)/10
                // then keeps one decimal.
                double distance = (Home.gps.getLocation().distanceTo(endPoint) / 1000);
                dist = (double) Math.round(distance * 10) / 10;
            }
        }
        catch (Exception e){}

        return dist;
    }

    /**
     * Full English weekday name for the current date in the device's default time zone.
     */
    public String getDayOfTheWeek(){
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(System.currentTimeMillis());
    }

    /**
     * A local holder for the views looked up in one getView call; it is not attached to the row.
     */
    private class ViewHolder {
        public ImageView imgBackground;
        public Button btnRates;
        public TextView txtBusinessName, txtBusinessLocation, txtOpenTime;
        public ImageView imgComp;
        public TextView txtDistance, txtLikes, txtOpenControl;
        public ImageView imgVerfy;
    }
}
