// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The get-code button: while a countdown runs it is disabled and shows the seconds left; at the
 * end it shows its text again and can be tapped.
 */
public class CountDownButton extends TextView {

    private CountDownTimer mTimer;
    private CharSequence mText;

    public CountDownButton(Context context) {
        this(context, null);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown(long millis, long interval) {
        cancelCountDown();
        mText = getText();
        setEnabled(false);
        mTimer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long millisLeft) {
                setText((millisLeft + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                mTimer = null;
                setText(mText);
                setEnabled(true);
            }
        }.start();
    }

    public void cancelCountDown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            setText(mText);
            setEnabled(true);
        }
    }
}
