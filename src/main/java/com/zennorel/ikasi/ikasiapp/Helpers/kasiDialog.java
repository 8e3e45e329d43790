/*
 * Confirmation dialog with no title that shows a message, a close button and an optional action
 * button. Pressing the action button reports the action name, the fixed status 1000 and the
 * caller's data object to the owning activity through CustomAdaptorEvents, then dismisses. The
 * close button only dismisses. Labels and visibility are fixed at construction and applied when
 * the dialog is first created.
 */
package com.zennorel.ikasi.ikasiapp.Helpers;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.zennorel.ikasi.ikasiapp.Interfaces.CustomAdaptorEvents;
import com.zennorel.ikasi.ikasiapp.R;

public class kasiDialog extends Dialog implements android.view.View.OnClickListener {

    public Activity c;
    private Button btnikasiAction;
    private Button btnikasidialogClose;
    private boolean showAction;
    private String actionName;
    private String msg;
    private TextView txtDialog;
    private String closeAction;
    private Object data;
    /**
     * If showAction is true, a must be an Activity implementing CustomAdaptorEvents, or the action
     * click fails with a ClassCastException. args is handed back untouched.
     */
    public kasiDialog(Activity a, String Msg, String action, boolean showAction,String closeAction,Object args) {
        super(a);
        this.c = a;
        this.actionName = action;
        this.showAction = showAction;
        this.msg = Msg;
        this.closeAction = closeAction;
        this.data = args;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ikasi_dialog);
        initEvents();
    }

    private void initEvents() {
        btnikasiAction = (Button) findViewById(R.id.btnikasiAction);
        btnikasidialogClose = (Button) findViewById(R.id.btnikasidialogClose);
        txtDialog = (TextView) findViewById(R.id.txtDialog);
        txtDialog.setText(msg);
        // GONE rather than INVISIBLE, so a hidden action button takes no space.
        if (showAction) {
            btnikasiAction.setVisibility(View.VISIBLE);
        }
        else {
            btnikasiAction.setVisibility(View.GONE);
        }
        btnikasiAction.setText(actionName);
        btnikasidialogClose.setText(closeAction);
        btnikasidialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animationb = AnimationUtils.loadAnimation(c, R.anim.button_click);
                v.startAnimation(animationb);
                dismiss();
            }
        });

        btnikasiAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animationb = AnimationUtils.loadAnimation(c, R.anim.button_click);
                v.startAnimation(animationb);
                // For example, BusinessProfileAdapter's delete dialog uses the action "yes", so
                // confirming calls customEventTrigger("yes", 1000, cat).
                CustomAdaptorEvents listener = (CustomAdaptorEvents)c;
                listener.customEventTrigger(actionName,1000,data);
                dismiss();
            }
        });


    }

    @Override
    public void onClick(View v) {

    }
}
