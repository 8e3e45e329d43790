/*
 * Carries one public businessId int, given to the only constructor.
 */
package com.zennorel.ikasi.ikasiapp.DLL;

public class LikeRequestViewModel {
    public int businessId;

    public LikeRequestViewModel(int businessId) {
        this.businessId = businessId;
    }
}
