/*
 * Holds a category's id, name, icon and list of sub-categories, and is parcelable. Only id,
 * categoryName and icon go through the Parcel, written and read in that order.
 */
package com.zennorel.ikasi.ikasiapp.DLL;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CategoryItemViewModel   implements Parcelable{

    public int id;
    public String categoryName;
    public String icon;
    /**
     * writeToParcel does not write subCategories, so an instance rebuilt from a Parcel has this
     * field null.
     */
    public List<SubCategoryResponseView> subCategories;


    public CategoryItemViewModel(Parcel in) {
        id = in.readInt();
        categoryName = in.readString();
        icon = in.readString();
    }

    public CategoryItemViewModel(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(categoryName);
        dest.writeString(icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoryItemViewModel> CREATOR = new Creator<CategoryItemViewModel>() {
        @Override
        public CategoryItemViewModel createFromParcel(Parcel in) {
            return new CategoryItemViewModel(in);
        }

        @Override
        public CategoryItemViewModel[] newArray(int size) {
            return new CategoryItemViewModel[size];
        }
    };
}
