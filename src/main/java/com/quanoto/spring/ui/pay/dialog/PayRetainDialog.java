package com.quanoto.spring.ui.pay.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import dialog.ConfirmDialog;

/**
 * The pay window's question before an unpaid order is left: the confirm dialog with its two
 * buttons answering as a DialogInterface button would.
 */
public class PayRetainDialog extends ConfirmDialog {

    public PayRetainDialog(Context context) {
        super(context);
    }

    public void setNegativeButton(String title, final DialogInterface.OnClickListener listener) {
        setNegativeButton(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(PayRetainDialog.this, DialogInterface.BUTTON_NEGATIVE);
            }
        });
    }

    public void setPositiveButton(String title, final DialogInterface.OnClickListener listener) {
        setPositiveButton(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(PayRetainDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }
}
