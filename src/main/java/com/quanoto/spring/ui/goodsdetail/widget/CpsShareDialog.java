package com.quanoto.spring.ui.goodsdetail.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.quanoto.R;

/**
 * Shown after a successful share of a CPS goods that earns commission or credits: says the share
 * went out; its one button closes it.
 */
public class CpsShareDialog {

    private final AlertDialog dialog;

    public CpsShareDialog(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.share_success)
                .setPositiveButton(R.string.i_know_it_text, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
