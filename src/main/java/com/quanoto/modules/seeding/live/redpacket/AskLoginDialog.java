package com.quanoto.modules.seeding.live.redpacket;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;

/**
 * Asks a signed-out viewer of a live room to sign in before taking part (a lottery, a red packet):
 * a message, a cancel button (tv_left) and a sign-in button (buy_view_2). The page hands one click
 * listener for both buttons and tells them apart by the view.
 */
public class AskLoginDialog extends Dialog {

    private final TextView mMessage;
    private final TextView mCancel;
    private final TextView mLogin;

    public AskLoginDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.live_ask_login_dialog);
        mMessage = findViewById(R.id.live_ask_login_message);
        mCancel = findViewById(R.id.tv_left);
        mLogin = findViewById(R.id.buy_view_2);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setCancelText(String text) {
        mCancel.setText(text);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        mCancel.setOnClickListener(listener);
        mLogin.setOnClickListener(listener);
    }
}
