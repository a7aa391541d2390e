// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** A message with a confirm button and a cancel button; the callback gives the texts and hears the choice. */
public class MessageDialog extends DialogFragment {

    public interface Callback {
        String getMessage();

        String getButtonText();

        void onCancel();

        void onConfirm();
    }

    private Callback callback;

    public static MessageDialog newInstance(Callback callback) {
        MessageDialog dialog = new MessageDialog();
        dialog.callback = callback;
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(callback.getMessage())
                .setPositiveButton(callback.getButtonText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .create();
    }
}
