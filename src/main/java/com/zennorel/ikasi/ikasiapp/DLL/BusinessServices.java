/*
 * Holds one service a business offers; BusinessReg keeps a list of them across recreation and
 * sends them as an array in every request.
 */
package com.zennorel.ikasi.ikasiapp.DLL;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One service a business offers: name, description and price, parcelled in that order.
 */
public class BusinessServices implements Parcelable {
    public String name;
    public String description;
    public double price;

    public BusinessServices(){}

    /**
     * Reads the fields in the order writeToParcel writes them; changing one order without the
     * other mixes the fields up.
     */
    protected BusinessServices(Parcel in) {
        name = in.readString();
        description = in.readString();
        price = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeDouble(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BusinessServices> CREATOR = new Creator<BusinessServices>() {
        @Override
        public BusinessServices createFromParcel(Parcel in) {
            return new BusinessServices(in);
        }

        @Override
        public BusinessServices[] newArray(int size) {
            return new BusinessServices[size];
        }
    };
}
