/*
 * Holds a user profile (name, title, contact details, three counters, business names and a profile
 * image) and makes it parcelable. The protected Parcel constructor, reached through CREATOR, reads
 * the fields in the order writeToParcel writes them: five strings, three ints, a string array,
 * then one string. Reordering either side misaligns every value after the change.
 */
package com.zennorel.ikasi.ikasiapp.DLL;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfileResponseViewModel  implements Parcelable{

    /**
     * The empty constructor leaves the ints at 0 and the references null until callers set them.
     */
    public ProfileResponseViewModel(){}

    public String name;
    public String title;
    public String address;
    public String email;
    public String contactNumber;
    public int folowing;
    public int likes;
    public int favourates;
    public String [] bussinessNames;
    public String profileImage;


    protected ProfileResponseViewModel(Parcel in) {
        name = in.readString();
        title = in.readString();
        address = in.readString();
        email = in.readString();
        contactNumber = in.readString();
        folowing = in.readInt();
        likes = in.readInt();
        favourates = in.readInt();
        // createStringArray reads the length that writeStringArray stored first, so an array of
        // any size round-trips.
        bussinessNames = in.createStringArray();
        profileImage = in.readString();
    }

    public static final Creator<ProfileResponseViewModel> CREATOR = new Creator<ProfileResponseViewModel>() {
        @Override
        public ProfileResponseViewModel createFromParcel(Parcel in) {
            return new ProfileResponseViewModel(in);
        }

        @Override
        public ProfileResponseViewModel[] newArray(int size) {
            return new ProfileResponseViewModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(address);
        dest.writeString(email);
        dest.writeString(contactNumber);
        dest.writeInt(folowing);
        dest.writeInt(likes);
        dest.writeInt(favourates);
        dest.writeStringArray(bussinessNames);
        dest.writeString(profileImage);
    }
}
