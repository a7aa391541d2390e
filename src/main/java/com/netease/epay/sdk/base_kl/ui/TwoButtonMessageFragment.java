/*
 * Shows a two-button message dialog whose text and button labels come from a callback that
 * getInstance stores in a static field. onCreateView fills the views from that callback and makes
 * a phone number in the message tappable. A click dismisses the dialog and sends the left button's
 * id to leftClick and any other view to rightClick. It then clears the callback. onStart sizes the
 * window to the configured width.
 */
package com.netease.epay.sdk.base_kl.ui;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.simpleimpl.TwoBtnFragCallback;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.base_kl.R;

public class TwoButtonMessageFragment extends SdkFragment implements View.OnClickListener {

    /**
     * Static, so every instance shares it: a later getInstance call replaces the callback of any
     * dialog still showing.
     */
    public static TwoBtnFragCallback callback;


    public static TwoButtonMessageFragment getInstance(TwoBtnFragCallback c) {
        callback = c;
        return new TwoButtonMessageFragment();
    }

    /**
     * Read only in onStart, so setWindowWith has no effect until the dialog next starts.
     */
    private int windowWith = 300;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View contentView = inflater.inflate(R.layout.klpbase_frag_twobtnmsg, null);
        TextView tvMsg = (TextView) contentView.findViewById(R.id.tv_twobtnmsg_msg);
        Button mConfirmBtn = (Button) contentView.findViewById(R.id.btn_twobtnmsg_dialog_left);
        Button mCancelBtn = (Button) contentView.findViewById(R.id.btn_twobtnmsg_dialog_right);

        mConfirmBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);

        if (callback != null) {
            String msg = callback.getMsg();
            if (msg != null) {
                // Autolinking is enabled only when catchPhoneNum finds a number, and the mask is
                // set before setText so the text is linkified.
                if (LogicUtil.catchPhoneNum(msg) != null) {
                    tvMsg.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                    tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
                }
                tvMsg.setText(msg);
                UiUtil.stripUnderLineFromTextViewLinks(tvMsg, getResources().getColor(R.color
                        .epaysdk_link));
            }
            mConfirmBtn.setText(callback.getLeft());
            mCancelBtn.setText(callback.getRight());
        }
        return contentView;
    }


    @AutoDataInstrumented
    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // The state-loss variant avoids an exception when a click arrives after the host has saved
        // its state.
        dismissAllowingStateLoss();
        if (callback != null) {
            if (v.getId() == R.id.btn_twobtnmsg_dialog_left) {
                callback.leftClick();
            } else {
                callback.rightClick();
            }
            // Clearing the static callback means a second quick click only dismisses, and it drops
            // the reference before the next getInstance.
            callback = null;
        }
    }


    public TwoButtonMessageFragment setWindowWith(int windowWith) {
        this.windowWith = windowWith;
        return this;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The dialog window is only available once started, so the size is applied here:
        // windowWith goes through dp2px for the width, and the height wraps the content.
        if (getDialog() != null && getDialog().getWindow() != null)
            getDialog().getWindow().setLayout(UiUtil.dp2px(getContext(), windowWith),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
