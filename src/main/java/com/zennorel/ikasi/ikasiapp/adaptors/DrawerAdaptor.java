package com.zennorel.ikasi.ikasiapp.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorel.ikasi.ikasiapp.MainActivity;
import com.zennorel.ikasi.ikasiapp.R;
import com.bumptech.glide.Glide;

/**
 * Adapter for the navigation drawer list. It shows one text row per option string, with an image
 * only on the first row.
 */
public class DrawerAdaptor extends BaseAdapter {

        private String[] Options;
        Context context;
        LayoutInflater layoutInflater;

        // Constructor
        public DrawerAdaptor(String[] options, Context context){
            this.Options = options;
            this.context = context;
            //set up for layout service
            layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null array counts as empty, so Options is never indexed while null.
            return Options == null ? 0 : Options.length;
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
                viewContent = layoutInflater.inflate(R.layout.drawer_content, null);
            }

            ViewHolder viewHolder = new ViewHolder(); // new ViewHolder

//      Get the inflater service from the passed in context
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Find resources for ViewHolder from built layout
            // textview item
            viewHolder.txtListNames = (TextView) viewContent.findViewById(R.id.txtListNames);
            // Image view
            viewHolder.imgDrawer  = (ImageView) viewContent.findViewById(R.id.imgDrawer);

            // Only position 0 loads the stored "propic" value with Glide, and every other row, or
            // position 0 without a stored picture, hides its image.
            if(MainActivity.sharedpreferences.getString("propic", null) != null && position ==0) {
                viewHolder.imgDrawer.setVisibility(View.VISIBLE);
                String profile = MainActivity.sharedpreferences.getString("propic", "");
                Glide.with(context).load(profile).into(viewHolder.imgDrawer);
            }else{
                viewHolder.imgDrawer.setVisibility(View.GONE);
            }

            viewHolder.txtListNames.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


            // viewContent may be a recycled row, so the text and tag are set on every call.
            viewHolder.txtListNames.setText(Options[position]); // first text
            viewHolder.txtListNames.setTag(Options[position]);

            // create a click method for the cell that is being created
            viewHolder.txtListNames.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            return viewContent;
        }


        private class ViewHolder{

            public TextView txtListNames;
            public ImageView imgDrawer;
        }
    }
