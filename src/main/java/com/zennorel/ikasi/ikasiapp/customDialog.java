/*
 * Shows a fixed terms page in a title-less dialog, inside a WebView, and closes the dialog from
 * its own close button. onCreate removes the title bar, sets the layout, configures the WebView
 * for zoomable fit-to-width viewing and loads the page. MyBrowser keeps any followed link inside
 * the same WebView.
 */
package com.zennorel.ikasi.ikasiapp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

/**
 * The dialog's own onClick is empty, because the close button has a separate listener.
 */
public class customDialog extends Dialog implements
        View.OnClickListener {

    public Activity c;
    public Dialog d;
    public Button yes;
    private Button btndialogClose;
    private WebView webTC;

    public customDialog(Activity a) {
        super(a);
        this.c = a;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        btndialogClose = (Button) findViewById(R.id.btndialogClose);
        webTC = findViewById(R.id.webTC);
        webTC.setWebViewClient(new MyBrowser());

        webTC.getSettings().setLoadsImagesAutomatically(true);
        webTC.getSettings().setJavaScriptEnabled(true);
        // A wide viewport with overview mode fits the page to the dialog width. Zoom works by
        // pinch only, because the on-screen controls are hidden.
        webTC.getSettings().setUseWideViewPort(true);
        webTC.getSettings().setLoadWithOverviewMode(true);
        webTC.getSettings().setSupportZoom(true);
        webTC.getSettings().setBuiltInZoomControls(true);
        webTC.getSettings().setDisplayZoomControls(false);
        webTC.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webTC.setInitialScale(100);
        webTC.getSettings().setUseWideViewPort(true);


        webTC.loadUrl("https://terms.example/tc.html");
        btndialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Loading the URL itself and returning true keeps followed links inside the dialog instead of
     * handing them to an outside browser.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }
}
