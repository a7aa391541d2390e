// Stand-in for part of the NetEase epay SDK's UI framework (com.netease.epay.sdk.base_kl.view), which
// the tree lacks; written from its callers.
package com.netease.epay.sdk.base_kl.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * "Get code" button: once a code is asked for it counts 60 seconds down before it can ask again.
 * isClick tells whether a code was asked for at all.
 */
public class SendSmsButton extends TextView implements View.OnClickListener {

    public interface ISendSmsListener {
        void sendSms();
    }

    private static final int COLD_SECONDS = 60;

    public boolean isClick;
    private ISendSmsListener listener;
    private CountDownTimer timer;

    public SendSmsButton(Context context) {
        this(context, null);
    }

    public SendSmsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("获取验证码");
        setOnClickListener(this);
    }

    public void setListener(ISendSmsListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the countdown; with request true the listener also asks the server for a code (once
     * the current main-loop task is done).
     */
    public void sendSms(boolean request) {
        isClick = true;
        setEnabled(false);
        stopTimer();
        timer = new CountDownTimer(COLD_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                resetColdTime();
            }
        }.start();
        if (request) {
            // asked on the main loop, so a page may set its listener right after this call
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.sendSms();
                    }
                }
            });
        }
    }

    /** Ends the countdown: a new code can be asked for at once. */
    public void resetColdTime() {
        stopTimer();
        setEnabled(true);
        setText("重新获取");
    }

    /**
     * After a failed check of the code: while the code that was sent stays valid (the server's
     * flagAuthCodeEffective) the countdown goes on; otherwise a new code can be asked for at once.
     */
    public void resetColdTime(Boolean authCodeEffective) {
        if (authCodeEffective == null || !authCodeEffective) {
            resetColdTime();
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View v) {
        sendSms(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }
}
