/*
 * Holds an id and name pair used as the element type of CategoryItemViewModel.subCategories. It is
 * parcelable, with the int written before the string and read back in that order.
 */
package com.zennorel.ikasi.ikasiapp.DLL;

import android.os.Parcel;
import android.os.Parcelable;

public class SubCategoryResponseView implements Parcelable {
    public int id;
    public String name;

    /**
     * Public Parcel constructor; callers must pass a Parcel positioned at the start of this
     * object's data.
     */
    public SubCategoryResponseView(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public SubCategoryResponseView(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    public static final Creator<SubCategoryResponseView> CREATOR = new Creator<SubCategoryResponseView>() {
        @Override
        public SubCategoryResponseView createFromParcel(Parcel in) {
            return new SubCategoryResponseView(in);
        }

        @Override
        public SubCategoryResponseView[] newArray(int size) {
            return new SubCategoryResponseView[size];
        }
    };
}
