/*
 * Holds a full business record, covering contact details, location, ratings, specials, reviews,
 * services, opening times and status flags, and makes it parcelable. writeToParcel and the Parcel
 * constructor walk every field in the same order. The nested services array and opening-times
 * object go through their own CREATOR and class loader. Primitive booleans become 0/1 bytes, and
 * the nullable isLiked uses a three-state byte.
 */
package com.zennorel.ikasi.ikasiapp.DLL;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryView implements Parcelable{

        public int businessId;
        public int stars;
        public String businessName;
        public String businessLocation;
        public String businessOperatingTimes;
        public String businessLocationCordinates;
        public int totalLikes;
        public String[] reviews;
        /**
         * Boxed so that null, meaning unknown, survives a round trip, unlike the primitive boolean
         * flags below, which can only be true or false.
         */
        public Boolean isLiked;
        public String backgroundImage;
        public String businessTel;
        public String businessInfo;
        public String[] businessSpecials;
        public String[] businessReviews;
        public double latitude;
        public double longitude;
        public BusinessServices[] services;
        public int subCategoryId;
        public String businessEmail;
        public BusinessTime businessTimes;
        public boolean isBusinessOwner;
        public boolean isActive;
        public boolean isDeleted;
        public boolean published;
        public String categoryName;
        public String subCategoryName;


    public CategoryView(){}

    protected CategoryView(Parcel in) {
        businessId = in.readInt();
        stars = in.readInt();
        businessName = in.readString();
        businessLocation = in.readString();
        businessOperatingTimes = in.readString();
        businessLocationCordinates = in.readString();
        totalLikes = in.readInt();
        reviews = in.createStringArray();
        // 0 = null, 1 = true, 2 = false
        byte tmpIsLiked = in.readByte();
        // A byte of 2 fails the check against 1 and yields false, while 0 yields null rather than
        // false.
        isLiked = tmpIsLiked == 0 ? null : tmpIsLiked == 1;
        backgroundImage = in.readString();
        businessTel = in.readString();
        businessInfo = in.readString();
        businessSpecials = in.createStringArray();
        businessReviews = in.createStringArray();
        latitude = in.readDouble();
        longitude = in.readDouble();
        // createTypedArray needs BusinessServices.CREATOR, so that type must stay Parcelable and
        // this read must match the writeTypedArray call below.
        services = in.createTypedArray(BusinessServices.CREATOR);
        subCategoryId = in.readInt();
        businessEmail = in.readString();
        // readParcelable uses BusinessTime's class loader to resolve the class name that
        // writeParcelable stored, and a businessTimes written as null comes back null.
        businessTimes = in.readParcelable(BusinessTime.class.getClassLoader());
        // Any nonzero byte reads as true; writeToParcel only ever emits 1 or 0 for these flags.
        isBusinessOwner = in.readByte() != 0;
        isActive = in.readByte() != 0;
        isDeleted = in.readByte() != 0;
        published = in.readByte() != 0;
        categoryName = in.readString();
        subCategoryName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(businessId);
        dest.writeInt(stars);
        dest.writeString(businessName);
        dest.writeString(businessLocation);
        dest.writeString(businessOperatingTimes);
        dest.writeString(businessLocationCordinates);
        dest.writeInt(totalLikes);
        dest.writeStringArray(reviews);
        // Must stay in step with the decode in the constructor; for example, isLiked set to false
        // writes 2 and reads back as false.
        dest.writeByte((byte) (isLiked == null ? 0 : isLiked ? 1 : 2));
        dest.writeString(backgroundImage);
        dest.writeString(businessTel);
        dest.writeString(businessInfo);
        dest.writeStringArray(businessSpecials);
        dest.writeStringArray(businessReviews);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        // Passes the write flags on to each element, and the array length is written first so
        // createTypedArray can size the array.
        dest.writeTypedArray(services, flags);
        dest.writeInt(subCategoryId);
        dest.writeString(businessEmail);
        dest.writeParcelable(businessTimes, flags);
        dest.writeByte((byte) (isBusinessOwner ? 1 : 0));
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeByte((byte) (isDeleted ? 1 : 0));
        dest.writeByte((byte) (published ? 1 : 0));
        dest.writeString(categoryName);
        dest.writeString(subCategoryName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoryView> CREATOR = new Creator<CategoryView>() {
        @Override
        public CategoryView createFromParcel(Parcel in) {
            return new CategoryView(in);
        }

        @Override
        public CategoryView[] newArray(int size) {
            return new CategoryView[size];
        }
    };
}
