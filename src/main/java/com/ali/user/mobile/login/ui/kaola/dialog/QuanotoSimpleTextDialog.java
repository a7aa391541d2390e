/*
 * Shows a two-button tip dialog as a DialogFragment: callers set the text and listeners, then call
 * show. Each button dismisses the dialog first and then passes the click to its listener if one
 * was set.
 */
package com.ali.user.mobile.login.ui.kaola.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class QuanotoSimpleTextDialog extends DialogFragment {

    /**
     * Kept only in memory, so after the system recreates the fragment the text is empty and the
     * buttons just close it.
     */
    private String tips;
    private OnClickListener mPositiveListener;
    private OnClickListener mNagetiveListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AliuserProtocolDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View mView = inflater.inflate(getLayoutContent(), container);
        TextView tip = mView.findViewById(R.id.tip_content);
        tip.setText(tips);
        mView.findViewById(R.id.negative).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing with state loss allowed keeps a click made after the host saved its
                // state from throwing.
                dismissAllowingStateLoss();
                if (mNagetiveListener != null) {
                    mNagetiveListener.onClick(v);
                }
            }
        });
        mView.findViewById(R.id.positive).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (mPositiveListener != null) {
                    mPositiveListener.onClick(v);
                }
            }
        });
        return mView;
    }

    private int getLayoutContent() {
        // The returned id is inflated directly, so it must name a layout holding tip_content,
        // negative and positive views; otherwise findViewById returns null and the calls above
        // throw.
        return 2131493006;
    }

    public void setNagetiveListener(OnClickListener mNagetiveListener) {
        this.mNagetiveListener = mNagetiveListener;
    }

    public void setPositiveListener(OnClickListener mPositiveListener) {
        this.mPositiveListener = mPositiveListener;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * 使用try...catch包住show方法，避免出错
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // If the manager has already saved its state, the IllegalStateException is dropped and
        // nothing is shown.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
        }
    }
}
