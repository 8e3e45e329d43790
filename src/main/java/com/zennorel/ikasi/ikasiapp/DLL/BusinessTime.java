/*
 * Parcelable opening-times value that BusinessReg sends as a new, empty instance with every
 * request.
 */
package com.zennorel.ikasi.ikasiapp.DLL;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A business's opening times; it carries no fields yet, so its parcel is empty.
 */
public class BusinessTime implements Parcelable {

    public BusinessTime(){}

    /**
     * Reads nothing, matching writeToParcel, so an added field must be written and read in both
     * places in the same order.
     */
    protected BusinessTime(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BusinessTime> CREATOR = new Creator<BusinessTime>() {
        @Override
        public BusinessTime createFromParcel(Parcel in) {
            return new BusinessTime(in);
        }

        @Override
        public BusinessTime[] newArray(int size) {
            return new BusinessTime[size];
        }
    };
}
