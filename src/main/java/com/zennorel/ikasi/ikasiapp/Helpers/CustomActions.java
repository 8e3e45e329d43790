/*
 * Thin BaseEntry subclass whose MakePost hands an object and a relative URL to the inherited POST.
 * Both result callbacks are empty, so outcomes are ignored here.
 */
package com.zennorel.ikasi.ikasiapp.Helpers;

public class CustomActions extends BaseEntry {

    public void MakePost(Object data, String Url) {
        POST(data, Url);
    }

    @Override
    public void OnGetDataSuccess(String DataResult, Object dataState) {


    }

    @Override
    public void OnGetDataFailed(String msg, Object dataState, int InvokedBy) {


    }

    @Override
    protected String getScreenName() {
        return "CustomActions";
    }
}
