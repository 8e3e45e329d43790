/*
 * Holds an id and name pair and makes it parcelable. writeToParcel writes the int and then the
 * string, and the Parcel constructor reads them back in that order through CREATOR.
 */
package com.zennorel.ikasi.ikasiapp.DLL;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestedAdsTypeViewModel implements Parcelable {

    public int id;
    public String name;

    /**
     * This constructor is public, so it can also be called directly on a Parcel positioned at this
     * object's data; reading out of order would mix up the int and the string.
     */
    public RequestedAdsTypeViewModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public RequestedAdsTypeViewModel(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    public static final Creator<RequestedAdsTypeViewModel> CREATOR = new Creator<RequestedAdsTypeViewModel>() {
        @Override
        public RequestedAdsTypeViewModel createFromParcel(Parcel in) {
            return new RequestedAdsTypeViewModel(in);
        }

        @Override
        public RequestedAdsTypeViewModel[] newArray(int size) {
            return new RequestedAdsTypeViewModel[size];
        }
    };
}
