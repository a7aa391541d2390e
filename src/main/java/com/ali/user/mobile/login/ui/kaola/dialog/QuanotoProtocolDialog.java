/*
 * Shows a non-cancelable agreement dialog as a DialogFragment with an optional registration tip,
 * two links that open the service and privacy documents in the hosting KaolaLoginActivity, and
 * positive and negative buttons. Callers store texts and listeners through the setters before
 * show. onCreateView reads them to fill and wire the views, onStart sizes the window to 84% of the
 * screen width, and onResume reports the page name for tracking. Each button dismisses the dialog
 * before calling its listener.
 */
package com.ali.user.mobile.login.ui.kaola.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.ui.kaola.KaolaLoginActivity;
import com.ali.user.mobile.register.ProtocolModel;
import com.alibaba.wireless.security.aopsdk.replace.android.view.Display;

import java.lang.ref.WeakReference;

public class QuanotoProtocolDialog extends DialogFragment {

    /**
     * Set only when attached to a KaolaLoginActivity and held weakly, so the link clicks do
     * nothing for other hosts or after the activity is gone.
     */
    protected WeakReference<KaolaLoginActivity> mActivityReference;
    private String mTitleText;
    private String mNegativeText;
    private String mPositiveText;
    private OnClickListener mNagetiveListener;
    private OnClickListener mPositiveListener;
    /**
     * A null or empty value leaves page tracking untouched in onResume.
     */
    private String mPageName;
    /**
     * A null or empty value hides the tip view; otherwise the tip's length picks the text size.
     */
    private String mRegTip;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof KaolaLoginActivity) {
            mActivityReference = new WeakReference<>((KaolaLoginActivity) context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AliuserProtocolDialog);
        // Texts and listeners are not kept when the fragment is recreated, so a restored copy
        // closes itself instead of showing buttons that no longer lead anywhere.
        if (savedInstanceState != null && mPositiveListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View mView = inflater.inflate(getLayoutContent(), container);
        TextView tvRegTip = mView.findViewById(R.id.tv_reg_tip);
        if (TextUtils.isEmpty(mRegTip)) {
            tvRegTip.setVisibility(View.GONE);
        } else {
            // More than ten characters gets 18sp, so a 12-character tip is drawn at 18sp while a
            // 10-character one stays at 24sp.
            if (mRegTip.length() > 10) {
                tvRegTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else {
                tvRegTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            }
            tvRegTip.setText(mRegTip);
        }
        TextView tvPrivacy = mView.findViewById(R.id.tv_privacy);
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivityReference != null && mActivityReference.get() != null) {
                    String serviceUrl = "https://terms.example/legal/service-agreement.html";
                    mActivityReference.get().openProtocolUrl(serviceUrl);
                }
            }
        });

        TextView tvAgreement = mView.findViewById(R.id.tv_agreement);
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivityReference != null && mActivityReference.get() != null) {
                    String privacyUrl = "https://terms.example/legal/privacy-policy.html";
                    mActivityReference.get().openProtocolUrl(privacyUrl);
                }
            }
        });
        LinearLayout protocol_style = mView.findViewById(R.id.protocol_style);
        // When the data provider's isTaobaoApp check passes, the container gets a different
        // background; otherwise the layout's own background is kept.
        if (DataProviderFactory.getDataProvider().isTaobaoApp()) {
            protocol_style.setBackgroundResource(R.drawable.aliuser_protocol_taobao_bg);
        }
        final TextView positive = mView.findViewById(R.id.positive);
        if (positive != null) {
            // Empty text keeps the label from the layout.
            if (!TextUtils.isEmpty(mPositiveText)) {
                positive.setText(mPositiveText);
            }

            positive.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing with state loss allowed avoids an exception if the host has
                    // already saved its state; the listener then runs with the clicked view.
                    dismissAllowingStateLoss();
                    if (mPositiveListener != null) {
                        mPositiveListener.onClick(v);
                    }
                }
            });
        }
        final TextView negative = mView.findViewById(R.id.negative);
        if (negative != null) {
            // The negative button is shown only when it has text, so a one-button dialog is made
            // by leaving mNegativeText empty.
            if (!TextUtils.isEmpty(mNegativeText)) {
                negative.setText(mNegativeText);
                negative.setVisibility(View.VISIBLE);
            } else {
                negative.setVisibility(View.GONE);
            }
            negative.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                    if (mNagetiveListener != null) {
                        mNagetiveListener.onClick(v);
                    }
                }
            });
        }
        // Back presses and outside taps do not close the dialog, so in normal use it closes only
        // through a button.
        setCancelable(false);
        return mView;
    }

    public ProtocolModel getExtraProtocals() {
        // Returns no extra protocol, so callers must handle null.
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(mPageName)) {
            UserTrackAdapter.updatePageName(getActivity(), mPageName);
        }
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            Dialog dialog = getDialog();
            if (dialog != null) {
                DisplayMetrics dm = new DisplayMetrics();
                Display.getMetrics(getActivity().getWindowManager().getDefaultDisplay(), dm);
                // The window is 84% of the display width, truncated: a 1080-pixel-wide screen
                // gives 907 pixels (1080 * 0.84 = 907.2), and the height wraps the content.
                int with = (int) (com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(dm) * 0.84);
                dialog.getWindow().setLayout(with, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } catch (Throwable throwable) {
            // Any failure propagates as the same throwable, checked or not, without being wrapped.
            throw rethrow(throwable);
        }
    }

    public int getLayoutContent() {
        return R.layout.aliuser_quanoto_protocol_dialog;
    }

    public String getNegativeText() {
        return mNegativeText;
    }

    public String getTitleText() {
        return mTitleText;
    }

    public void setNagetive(OnClickListener mNagetiveListener) {
        this.mNagetiveListener = mNagetiveListener;
    }

    public void setNegativeText(String mNegativeText) {
        this.mNegativeText = mNegativeText;
    }

    public void setPageName(String mPageName) {
        this.mPageName = mPageName;
    }

    /**
     * Text and listener are set together; a null listener still lets the button close the dialog.
     */
    public void setPositive(String mPositiveText, OnClickListener mPositiveListener) {
        this.mPositiveText = mPositiveText;
        this.mPositiveListener = mPositiveListener;
    }

    public void setRegTip(String regTip) {
        this.mRegTip = regTip;
    }

    /**
     * setTitle and setTitleText both write the same field.
     */
    public void setTitle(String mTitleText) {
        this.mTitleText = mTitleText;
    }

    public void setTitleText(String mTitleText) {
        this.mTitleText = mTitleText;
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

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site and the cast is erased, so the
        // original throwable is thrown without wrapping; the RuntimeException return type only
        // lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
