// Stand-in for the Alipay UI kit's progress dialog (the kit is not served): a plain dialog with its
// message and a spinner that can be hidden.
package com.alipay.user.mobile.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class APGenericProgressDialog extends AlertDialog {
    private final ProgressBar progressBar;

    public APGenericProgressDialog(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(progressBar);
        setView(layout);
    }

    public void setProgressVisiable(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
