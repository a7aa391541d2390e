package com.quanoto.spring.ui.qrcode.decode;

import android.content.DialogInterface;

import app.qrcode.QrCodeHandler;

/**
 * The "know" button of the scan page's camera notice: closes the notice; the page stays, its album
 * button still usable.
 */
public class ScanResultDialogKnowListener implements DialogInterface.OnClickListener {
    final QrCodeHandler dialogHelper;

    public ScanResultDialogKnowListener(QrCodeHandler dialogHelper) {
        this.dialogHelper = dialogHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
