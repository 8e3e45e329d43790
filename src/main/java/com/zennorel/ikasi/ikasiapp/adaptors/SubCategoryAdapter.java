package com.zennorel.ikasi.ikasiapp.adaptors;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zennorel.ikasi.ikasiapp.DLL.SubCategoryResponseView;
import com.zennorel.ikasi.ikasiapp.Fragments.CategoryFragment;
import com.zennorel.ikasi.ikasiapp.Interfaces.CustomAdaptorEvents;
import com.zennorel.ikasi.ikasiapp.R;

import java.util.List;

/**
 * RecyclerView adapter for sub-category buttons. It keeps one button highlighted and reports
 * clicks to the CategoryFragment.
 */
public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.MyViewHolder> {

    private List<SubCategoryResponseView> subCategoryResponseViewList;
    private CategoryFragment fragment; // Categoryfragment object
    /**
     * Null until the first click. After that it holds the single highlighted button.
     */
    private View selectedViews; // current selected category

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public Button btnSubCategory;

        public MyViewHolder(View view){
            super(view);
            btnSubCategory = view.findViewById(R.id.btnSubCategory);

        }
    }

    // constructor
    public SubCategoryAdapter(List<SubCategoryResponseView> subCategoryResponseViewList, CategoryFragment fragment){
        this.subCategoryResponseViewList = subCategoryResponseViewList;
        this.fragment = fragment;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sub_category_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SubCategoryResponseView subCategoryResponseView = subCategoryResponseViewList.get(position);
        holder.btnSubCategory.setText(subCategoryResponseView.name);
        holder.btnSubCategory.setTag(subCategoryResponseView);

        // create a click method for the cell that is being created
        holder.btnSubCategory.setOnClickListener(new View.OnClickListener() {
            // Needs the fragment attached, because its getResources call throws otherwise.
            @Override
            public void onClick(View view) {

                // Get default (unselected) drawable for the button
                Drawable normal = fragment.getResources().getDrawable(R.drawable.button_white_rec);

                // The previous selection is reset before the new one is highlighted, so only one
                // button shows yellow. setBackground needs API 16 (JELLY_BEAN). Below that the
                // highlight never changes, but the event still fires.
                if(selectedViews != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    // re-set to default
                    selectedViews.setBackground(normal);
                }

                Drawable selected = fragment.getResources().getDrawable(R.drawable.button_yellow_bold);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){

                    // selected sub category
                    view.setBackground(selected);
                }


                // assign current selected to gloabal view for later re-used
                selectedViews = view;

                // Pick up view tag cast to a model class
                SubCategoryResponseView cat = (SubCategoryResponseView) view.getTag();

                // Generate custom trigger, then pass to the category fragment
                CustomAdaptorEvents listener = fragment;
                // The third argument is a new empty model, not cat.
                listener.customEventTrigger(cat.name, cat.id, new SubCategoryResponseView());
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return subCategoryResponseViewList == null ? 0 : subCategoryResponseViewList.size();
    }

}
