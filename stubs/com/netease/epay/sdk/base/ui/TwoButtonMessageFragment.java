// Stand-in for part of the NetEase epay SDK's UI framework, which the tree lacks; written from its
// callers. There is no payment server: no business ends paid.
package com.netease.epay.sdk.base.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.netease.epay.sdk.base.simpleimpl.TwoBtnFragCallback;

/** A message with two buttons, whose texts and clicks come from the callback. */
public class TwoButtonMessageFragment extends SdkFragment {

    /** A callback whose left button, unless overridden, reads "取消" and only closes the message. */
    public abstract static class ITwoBtnFragCallback implements TwoBtnFragCallback {
        @Override
        public void leftClick() {
        }

        @Override
        public String getLeft() {
            return "取消";
        }

        @Override
        public String getRight() {
            return "确定";
        }
    }

    private TwoBtnFragCallback callback;

    public static TwoButtonMessageFragment getInstance(TwoBtnFragCallback callback) {
        TwoButtonMessageFragment fragment = new TwoButtonMessageFragment();
        fragment.callback = callback;
        fragment.setCancelable(false);
        return fragment;
    }

    public TwoBtnFragCallback getCallback() {
        return callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (callback != null) {
            builder.setMessage(callback.getMsg())
                    .setNegativeButton(callback.getLeft(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.leftClick();
                        }
                    })
                    .setPositiveButton(callback.getRight(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.rightClick();
                        }
                    });
        }
        return builder.create();
    }
}
