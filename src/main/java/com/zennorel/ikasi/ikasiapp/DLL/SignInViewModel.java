/*
 * Holds six strings (email, phone number, name, token, location and profile picture) and makes
 * them parcelable. Its only constructor is protected and takes a Parcel, so code outside the
 * package and its subclasses gets new instances from CREATOR.createFromParcel.
 */
package com.zennorel.ikasi.ikasiapp.DLL;

import android.os.Parcel;
import android.os.Parcelable;

public class SignInViewModel implements Parcelable {

    public String email;
    public String phoneNumber;
    public String name;
    public String token;
    public String location;
    public String profilePicture;

    /**
     * Reads the six strings in exactly the order writeToParcel writes them; a swap here would
     * silently place one string's value in another field.
     */
    protected SignInViewModel(Parcel in) {
        email = in.readString();
        phoneNumber = in.readString();
        name = in.readString();
        token = in.readString();
        location = in.readString();
        profilePicture = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(phoneNumber);
        dest.writeString(name);
        dest.writeString(token);
        dest.writeString(location);
        dest.writeString(profilePicture);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SignInViewModel> CREATOR = new Creator<SignInViewModel>() {
        @Override
        public SignInViewModel createFromParcel(Parcel in) {
            return new SignInViewModel(in);
        }

        @Override
        public SignInViewModel[] newArray(int size) {
            return new SignInViewModel[size];
        }
    };
}
