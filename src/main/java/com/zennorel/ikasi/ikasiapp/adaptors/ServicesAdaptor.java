/*
 * Shows an array of BusinessServices as rows of name, description and price text built from
 * item_special, each started with the slide animation. getView reads the model at the row's
 * position directly from the array. Rows carry no click handling, and getItem and getItemId both
 * return the position. The constructor accepts only a SubCategory as the Context.
 */
package com.zennorel.ikasi.ikasiapp.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennorel.ikasi.ikasiapp.DLL.BusinessServices;
import com.zennorel.ikasi.ikasiapp.R;
import com.zennorel.ikasi.ikasiapp.SubCategory;

public class ServicesAdaptor extends BaseAdapter {

        /**
         * Held by reference; a null array makes getCount return 0, so no rows are requested.
         */
        private BusinessServices [] servicesViews;
        Context context;
        /**
         * Obtained once in the constructor from the SubCategory's inflater service and reused by
         * every getView call.
         */
        LayoutInflater layoutInflater;

        // Constructor
        public ServicesAdaptor(BusinessServices [] services, SubCategory context){
            this.servicesViews = services;
            this.context = context;
            //set up for layout service
            layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return servicesViews == null ? 0 : servicesViews.length;
        }

        @Override
        public Object getItem(int position) {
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
                layoutInflater.inflate(R.layout.item_special, null);

            }

            // Each call inflates a new item_special row below, whatever viewContent holds, and
            // this holder lives only for this call.
            ViewHolder viewHolder = new ViewHolder(); // new ViewHolder

            // Build the viewContent for the cell from layout file
            View rowView = layoutInflater.inflate(R.layout.item_special, null);

            // Find resources for ViewHolder from built layout
            viewHolder.txtName = (TextView) rowView.findViewById(R.id.txtServiceNameItem); // textview item
            viewHolder.txtDescription = (TextView) rowView.findViewById(R.id.txtServiceItemDesc); // textview item
            viewHolder.txtPrice = (TextView) rowView.findViewById(R.id.txtServiceItemPrice); // textview item



            // Formats the price to two decimals after an "R " prefix using the default locale. For
            // example, 12.5 gives "R 12.50" and 3.456 rounds to "R 3.46". %.2f needs a floating or
            // decimal price value.
            viewHolder.txtPrice.setText("R " + String.format("%.2f",servicesViews[position].price)); // first text
            viewHolder.txtDescription.setText(servicesViews[position].description);
            viewHolder.txtName.setText(servicesViews[position].name);

            Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.slide);

            // Runs the slide animation on the row each time getView returns it.
            rowView.startAnimation(myAnim);


            return rowView;
        }


        /**
         * Groups the three text views of one row; it is created per call and not stored on the
         * row.
         */
        private class ViewHolder{

            public TextView txtName;
            public TextView txtDescription;
            public TextView txtPrice;

        }
    }
