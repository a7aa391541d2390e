// Stand-in for part of the NetEase epay SDK's UI framework (com.netease.epay.sdk.base.ui), which the
// tree lacks; written from its callers. There is no payment server: no business ends paid.
package com.netease.epay.sdk.base.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.app.AlertDialog;

/** A message with one button; the button hands the message's code to the callback. */
public class OnlyMessageFragment extends SdkFragment {

    public interface IOnlyMessageCallback {
        void callback(String code, String msg);
    }

    private String code;
    private String msg;
    private String button;
    private IOnlyMessageCallback callback;

    public static OnlyMessageFragment getInstance(String msg) {
        return newInstance(null, msg, null, null);
    }

    public static OnlyMessageFragment getInstance(String code, String msg, IOnlyMessageCallback callback) {
        return newInstance(code, msg, null, callback);
    }

    public static OnlyMessageFragment newInstance(String code, String msg, String button, IOnlyMessageCallback callback) {
        OnlyMessageFragment fragment = new OnlyMessageFragment();
        fragment.code = code;
        fragment.msg = msg;
        fragment.button = button;
        fragment.callback = callback;
        fragment.setCancelable(false);
        return fragment;
    }

    public String getMessage() {
        return msg;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage(msg)
                .setPositiveButton(button != null ? button : getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.callback(code, msg);
                        }
                    }
                }).create();
    }
}
