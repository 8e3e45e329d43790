/*
 * Feeds a ViewPager one inflated banner page per element of the array it is given. The pager calls
 * instantiateItem to build and attach a page and destroyItem to detach it, and it matches the two
 * through the page's own View. Images load through Glide and the texts are set straight from the
 * banner's fields.
 */
package com.zennorel.ikasi.ikasiapp.adaptors;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorel.ikasi.ikasiapp.DLL.CategoryBannerView;
import com.zennorel.ikasi.ikasiapp.R;
import com.bumptech.glide.Glide;

/**
 * Banner pages: one page per ad with its image, percentage, description and day.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private Context context;
    private CategoryBannerView[] categoryBannerViews;
    private LayoutInflater layoutInflater;

    public ViewPagerAdapter(Context context, CategoryBannerView[] categoryBannerViews) {
        this.context = context;
        this.categoryBannerViews = categoryBannerViews;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null array shows no pages.
        return categoryBannerViews == null ? 0 : categoryBannerViews.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The View returned by instantiateItem is also the page's key, so a page matches only its
        // own view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, because the page is added to the container by hand further
        // down, which attaches it only once.
        View view = layoutInflater.inflate(R.layout.banner_item, container, false);
        ImageView imgBanner = (ImageView) view.findViewById(R.id.imgBanner);
        TextView txtPercentage = (TextView) view.findViewById(R.id.txtPercentage);
        TextView txtDescription = (TextView) view.findViewById(R.id.txtDescription);
        TextView txtDay = (TextView) view.findViewById(R.id.txtDay);

        // The pager asks only for positions below getCount, so the array is non-null and the index
        // is in range here.
        CategoryBannerView banner = categoryBannerViews[position];
        Glide.with(context).load(banner.adImage).into(imgBanner);
        txtPercentage.setText(banner.percentage);
        txtDescription.setText(banner.description);
        txtDay.setText(banner.onDay);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the View that instantiateItem returned, so casting it and removing it
        // detaches exactly that page.
        container.removeView((View) object);
    }
}
