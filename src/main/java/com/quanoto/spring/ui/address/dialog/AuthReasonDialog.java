package com.quanoto.spring.ui.address.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quanoto.R;

/**
 * Tells why the name check is asked for: the reason the server gave with the user's name checks,
 * above a space and a button that closes the dialog.
 */
public class AuthReasonDialog extends Dialog {

    public final View spaceView;
    private final TextView reasonView;

    public AuthReasonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_auth_reason);
        reasonView = (TextView) findViewById(R.id.auth_reason_tv_content);
        spaceView = findViewById(R.id.auth_reason_space);
        findViewById(R.id.auth_reason_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public AuthReasonDialog setAuthReason(String reason) {
        reasonView.setText(reason);
        return this;
    }
}
