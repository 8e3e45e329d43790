/*
 * Contract letting a fragment report whether it handled a back press.
 */
package com.zennorel.ikasi.ikasiapp.Helpers;

public interface BackButtonSupportFragment {

    public boolean onBackPressed();
}
