/*
 * Holds a banner as four strings: an image, a percentage, a description and a day. writeToParcel
 * writes the four strings in order, and the protected constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.zennorel.ikasi.ikasiapp.DLL;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryBannerView  implements Parcelable {

    public String adImage;
    public String percentage;
    public String description;
    public String onDay;

    public CategoryBannerView(){}

    /**
     * Because this constructor is protected, code outside the package and its subclasses can
     * rebuild instances from a Parcel only through CREATOR.createFromParcel.
     */
    protected CategoryBannerView(Parcel in) {
        adImage = in.readString();
        percentage = in.readString();
        description = in.readString();
        onDay = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adImage);
        dest.writeString(percentage);
        dest.writeString(description);
        dest.writeString(onDay);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoryBannerView> CREATOR = new Creator<CategoryBannerView>() {
        @Override
        public CategoryBannerView createFromParcel(Parcel in) {
            return new CategoryBannerView(in);
        }

        @Override
        public CategoryBannerView[] newArray(int size) {
            return new CategoryBannerView[size];
        }
    };
}
