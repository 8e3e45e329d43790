/*
 * Carries a business profile summary made of a name, an address, a contact number, three int
 * counters and an image string, and flattens it to a Parcel. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them. A Parcel holds no field names, so
 * changing the order on one side without the other shifts every later value.
 */
package com.zennorel.ikasi.ikasiapp.DLL;

import android.os.Parcel;
import android.os.Parcelable;

public class BusinessProfileItemViewModel implements Parcelable{
    public String busineessName;
    public String address;
    public String contactNumber;
    public int folowing;
    public int likes;
    public int favourates;
    public String Image;


    /**
     * Reads by position, mirroring writeToParcel: three strings, then three ints, then the image
     * string.
     */
    public BusinessProfileItemViewModel(Parcel in) {
        busineessName = in.readString();
        address = in.readString();
        contactNumber = in.readString();
        folowing = in.readInt();
        likes = in.readInt();
        favourates = in.readInt();
        Image = in.readString();
    }

    public BusinessProfileItemViewModel(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(busineessName);
        dest.writeString(address);
        dest.writeString(contactNumber);
        dest.writeInt(folowing);
        dest.writeInt(likes);
        dest.writeInt(favourates);
        dest.writeString(Image);
    }

    public static final Creator<BusinessProfileItemViewModel> CREATOR = new Creator<BusinessProfileItemViewModel>() {
        @Override
        public BusinessProfileItemViewModel createFromParcel(Parcel in) {
            return new BusinessProfileItemViewModel(in);
        }

        @Override
        public BusinessProfileItemViewModel[] newArray(int size) {
            return new BusinessProfileItemViewModel[size];
        }
    };
}
