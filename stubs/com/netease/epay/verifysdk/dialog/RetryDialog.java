// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** A failure with a title: try again or cancel; the callback gives the texts and hears the choice. */
public class RetryDialog extends DialogFragment {

    public interface Callback {
        String getMessage();

        String getTitle();

        String getCancelText();

        String getConfirmText();

        void onConfirm();

        void onCancel();
    }

    private Callback callback;

    public static RetryDialog newInstance(Callback callback) {
        RetryDialog dialog = new RetryDialog();
        dialog.callback = callback;
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle(callback.getTitle()).setMessage(callback.getMessage())
                .setPositiveButton(callback.getConfirmText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(callback.getCancelText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                }).create();
    }
}
