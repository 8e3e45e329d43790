/*
 * Gathers every field needed to register a business, including coordinates, category ids, a
 * service list and opening times. It is not parcelable, so it only holds data. Callers fill it
 * either through the full constructor or field by field after the empty constructor.
 */
package com.zennorel.ikasi.ikasiapp.DLL;

public class BusinessRequestViewModel {


   public String businessInfo;
   public String businessTel;
   public String businessName;
   public String businessLocation;
   public String businessOperatingTimes;
   /**
    * latitudes and longtudes hold one coordinate pair as doubles; a field left unset reads as 0.0.
    */
   public double latitudes;
   public double longtudes;
   /**
    * categoryId is an array, so one business can carry several category ids, while subCategoryId
    * is a single int.
    */
   public int [] categoryId;
   public String address;
   public String backgroundImage;
   public int subCategoryId;
   public String registrationNumber;
   public BusinessServices[] services;
   public BusinessTime businessTime;
    public String businessEmail;

    public BusinessRequestViewModel(String businessInfo, String businessTel, String businessName, String businessLocation, String businessOperatingTimes, double latitudes, double longtudes, int[] categoryId, String address, String backgroundImage, int subCategoryId, String registrationNumber, BusinessServices[] services, BusinessTime businessTime, String businessEmail) {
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

    public BusinessRequestViewModel(){}
}
