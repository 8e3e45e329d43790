/*
 * Shows an array of CategoryItemViewModel entries as one coloured, icon-topped button per
 * category, each built from dash_board_item and started with the slide animation. getView reads
 * the icon name and category name from the model at the row's position. It maps the icon name to a
 * drawable through getDrawable and the position to a colour through backgroundColor. A click
 * stores the model in the static MainActivity.selectedCategoryView and then calls
 * customEventTrigger on the Context, so the Context passed in must implement CustomAdaptorEvents.
 */
package com.zennorel.ikasi.ikasiapp.adaptors;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.zennorel.ikasi.ikasiapp.DLL.CategoryItemViewModel;
import com.zennorel.ikasi.ikasiapp.Interfaces.CustomAdaptorEvents;
import com.zennorel.ikasi.ikasiapp.MainActivity;
import com.zennorel.ikasi.ikasiapp.R;

public class DashboardAdaptor extends BaseAdapter {
    /**
     * Held by reference; a null array gives a count of zero rather than an error.
     */
    private CategoryItemViewModel[] categoryItemViewModels;
    /**
     * Used for resources and animation loading, and cast to CustomAdaptorEvents on each click.
     */
    Context context;
    /**
     * Obtained once in the constructor from the Context's inflater service and reused by every
     * getView call.
     */
    LayoutInflater layoutInflater;


    // Constructor
    public DashboardAdaptor(CategoryItemViewModel[] categoryItemViewModels, Context context){
        this.categoryItemViewModels = categoryItemViewModels;
        this.context = context;
        //set up for layout service
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return categoryItemViewModels == null ? 0 : categoryItemViewModels.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the model, so a caller needing the
        // CategoryItemViewModel must index the array or read the button tag set in getView.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View viewContent, ViewGroup parent) {
        // Check if a viewContent has already been created
        if (viewContent == null){
            // Get new layout for the content in the cell
            layoutInflater.inflate(R.layout.dash_board_item, null);

        }

        // The holder is local to this call and is not attached to the row, so each call looks the
        // button up again.
        ViewHolder viewHolder = new ViewHolder(); // new ViewHolder

        // Build the viewContent for the cell from layout file
        View rowView = layoutInflater.inflate(R.layout.dash_board_item, null);

        // Find resources for ViewHolder from built layout
        viewHolder.btnDashCat = rowView.findViewById(R.id.btnDashCat); // button item

        // Pick the icon based on the category's icon name
        Drawable img = getDrawable(categoryItemViewModels[position].icon.toLowerCase());

        // Move image to top of the button
        viewHolder.btnDashCat.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);

        // Set the background color of the button
        viewHolder.btnDashCat.setBackgroundColor(backgroundColor(position));


        // pass content to object in cell
        viewHolder.btnDashCat.setText(categoryItemViewModels[position].categoryName.toUpperCase());
        // The tag carries the whole model to the click handler, which reads it back from the
        // clicked view rather than from a position.
        viewHolder.btnDashCat.setTag(categoryItemViewModels[position]);
        // create a click method for the cell that is being created
        viewHolder.btnDashCat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pick up view tag cast to a mode class

                CategoryItemViewModel cat = (CategoryItemViewModel) view.getTag();
                // Static and shared across the app; it is set before the listener call, so it
                // already holds this category when customEventTrigger runs.
                MainActivity.selectedCategoryView = cat;
                // Generate custom trigger with the category id
                CustomAdaptorEvents listener = (CustomAdaptorEvents) context;
                // Sends the category name and id; the third argument is a new empty
                // CategoryItemViewModel, not cat. A Context that does not implement
                // CustomAdaptorEvents makes this cast throw ClassCastException.
                listener.customEventTrigger(cat.categoryName, cat.id, new CategoryItemViewModel());
            }
        });

        // Get the animation for the list view

        Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.slide);

        // The slide animation starts each time getView runs for a position, including rows shown
        // again while scrolling.
        rowView.startAnimation(myAnim);


        // The returned view is always the rowView inflated in this call, whatever viewContent
        // held.
        return rowView;
    }


    /**
     * Holds the row's button and is only used as a local inside getView.
     */
    private class ViewHolder{
        public Button btnDashCat;
    }

    /**
     * Maps a row position to its button colour: positions 0 to 5 each get their own dash_ colour,
     * and any other position keeps colorDashLight. For example, position 2 gives dash_three and
     * position 7 gives colorDashLight.
     */
    private int backgroundColor(int pos) {
        int color = context.getResources().getColor(R.color.colorDashLight); // current default
        switch (pos){
            case 0:
                color = context.getResources().getColor(R.color.dash_one);
                break;
            case 1:
                color = context.getResources().getColor(R.color.dash_two);
                break;
            case 2:
                color = context.getResources().getColor(R.color.dash_three);
                break;
            case 3:
                color = context.getResources().getColor(R.color.dash_four);
                break;
            case 4:
                color = context.getResources().getColor(R.color.dash_five);
                break;
            case 5:
                color = context.getResources().getColor(R.color.dash_six);
                break;
        }
        return  color;
    }

    /**
     * Chooses the button's top icon from the icon name, which getView has already lower-cased, so
     * "Food" arrives as "food" and matches. Matching is otherwise exact, so any unlisted name gets
     * the services drawable. "video" and "night" share the icons_mugrovu drawable.
     */
    private Drawable getDrawable(String search){
        Drawable img;
        switch (search){
            case "food":
                img = context.getResources().getDrawable(R.drawable.food);
                break;
            case "health":
                img = context.getResources().getDrawable(R.drawable.health);
                break;
            case "taxi":
                img = context.getResources().getDrawable(R.drawable.taxi);
                break;
            case "salon":
                img = context.getResources().getDrawable(R.drawable.salon);
                break;
            case "hotel":
                img = context.getResources().getDrawable(R.drawable.hotel);
                break;
            case "travel":
                img = context.getResources().getDrawable(R.drawable.travel);
                break;
            case "real_estate":
                img = context.getResources().getDrawable(R.drawable.real_estate);
                break;
            case "deals":
                img = context.getResources().getDrawable(R.drawable.deals);
                break;
            case "doctors":
                img= context.getResources().getDrawable(R.drawable.doctors);
                break;
            case "video":
                img= context.getResources().getDrawable(R.drawable.icons_mugrovu);
                break;
            case "services":
                img= context.getResources().getDrawable(R.drawable.services);
                break;
            case "shopping":
                img= context.getResources().getDrawable(R.drawable.shopping);
                break;
            case "night":
                img= context.getResources().getDrawable(R.drawable.icons_mugrovu);
                break;
            case "jobs":
                img= context.getResources().getDrawable(R.drawable.icons_job);
                break;
            case "education":
                img= context.getResources().getDrawable(R.drawable.icons_education);
                break;
            case "business":
                img= context.getResources().getDrawable(R.drawable.icons_business);
                break;
            // Fallback for names not listed above, so the button always gets an icon.
            default:
                img= context.getResources().getDrawable(R.drawable.services);
                break;
        }

        return img;
    }
}
