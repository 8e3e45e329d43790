/*
 * Holds the same fields as the create request plus an int businessId, and carries data only.
 * Callers either set the fields directly or pass all sixteen values to the full constructor, whose
 * parameter order must be kept when fields are added.
 */
package com.zennorel.ikasi.ikasiapp.DLL;

public class BusinessUpdateRequestViewModel {

    public BusinessUpdateRequestViewModel(){}

    /**
     * businessId stays 0 if the empty constructor is used and the field is never set.
     */
    public int businessId;
    public String businessInfo;
    public String businessTel;
    public String businessName;
    public String businessLocation;
    public String businessOperatingTimes;
    public double latitudes;
    public double longtudes;
    public int [] categoryId;
    public String address;
    public String backgroundImage;
    public int subCategoryId;
    public String registrationNumber;
    public BusinessServices[] services;
    public BusinessTime businessTime;
    public String businessEmail;


    /**
     * Assigns each argument to its field; the arrays are stored by reference, so later changes the
     * caller makes to them show through here.
     */
    public BusinessUpdateRequestViewModel(int businessId, String businessInfo, String businessTel, String businessName, String businessLocation, String businessOperatingTimes, double latitudes, double longtudes, int[] categoryId, String address, String backgroundImage, int subCategoryId, String registrationNumber, BusinessServices[] services, BusinessTime businessTime, String businessEmail) {
        this.businessId = businessId;
        this.businessInfo = businessInfo;
        this.businessTel = businessTel;
        this.businessName = businessName;
        this.businessLocation = businessLocation;
        this.businessOperatingTimes = businessOperatingTimes;
        this.latitudes = latitudes;
        this.longtudes = longtudes;
        this.categoryId = categoryId;
        this.address = address;
        this.backgroundImage = backgroundImage;
        this.subCategoryId = subCategoryId;
        this.registrationNumber = registrationNumber;
        this.services = services;
        this.businessTime = businessTime;
        this.businessEmail = businessEmail;
    }
}
