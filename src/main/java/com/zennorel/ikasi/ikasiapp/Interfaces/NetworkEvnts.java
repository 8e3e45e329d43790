/*
 * Success and failure callbacks for network results, each carrying the caller's state object.
 */
package com.zennorel.ikasi.ikasiapp.Interfaces;

public interface NetworkEvnts {
    public void OnGetDataSuccess(String msg, Object dataState);


    public void OnGetDataFailed(String msg, Object DataState,int InvokedByIdentifier);

}
