/*
 * Wraps a list of address strings so it can travel inside an Android Parcel, with writeToParcel
 * and the Parcel constructor handling that single list in matching form.
 */
package com.zennorel.ikasi.ikasiapp.DLL;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AutofillSearch implements Parcelable{

    public List<String> addresses;

    public AutofillSearch(Parcel in) {
        // Reads the list back in the form writeStringList wrote it, so the two calls must stay
        // paired.
        addresses = in.createStringArrayList();
    }

    public AutofillSearch(){}


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(addresses);
    }


    public static final Creator<AutofillSearch> CREATOR = new Creator<AutofillSearch>() {
        @Override
        public AutofillSearch createFromParcel(Parcel in) {
            return new AutofillSearch(in);
        }

        @Override
        public AutofillSearch[] newArray(int size) {
            return new AutofillSearch[size];
        }
    };
}
