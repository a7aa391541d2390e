/*
 * A modal loading dialog built from an inflated layout whose progress label becomes visible and
 * changes text only through updateProgressText. Touches outside never dismiss it, and unless it is
 * built as cancelable, its key listener swallows the back key.
 */
package com.taobao.drabelor.business.view.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;

public class LoadingView extends Dialog implements DialogInterface.OnKeyListener{

    private final TextView mTvProgress;

    public LoadingView(Context context) {
        this(context, false);
    }

    public void updateProgressText(String text) {
        mTvProgress.setVisibility(View.VISIBLE);
        mTvProgress.setText(text);
    }

    public LoadingView(Context context, boolean cancelable) {
        super(context, R.style.Share_PackupDlg);

        setCanceledOnTouchOutside(false);

        final View layout = getLayoutInflater().inflate(R.layout.share_loading_dialog, null);
        mTvProgress = (TextView) layout.findViewById(R.id.tv_progress);
        setContentView(layout);
        if (!cancelable) {
            setOnKeyListener(this);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes only the back key; every other key falls through to default
        // handling.
        return (keyCode == KeyEvent.KEYCODE_BACK);
    }
}
