/*
 * Shows the last logistics company of a package as a card with its logo, a label plus mail number
 * with a copy action, and an optional call button. setData is the single entry point: it picks the
 * company, then hands its phone to setPartnerContactPhone, its logo URL to setCpLogo and the
 * composed label to showMailNoView. Tapping copy goes through copyMailNo, which puts the number on
 * the clipboard of the Activity found by findActivity and then shows either a tips dialog or a
 * toast, depending on a per-package flag read in setData. The call dialog is cached in a field
 * shared between setPartnerContactPhone and its click listener.
 */
package com.taobao.cainiao.logistic.ui.view.component;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.cainiao.logistic.component.PhoneCallDialog;
import com.taobao.milavan.logistic.response.model.LogisticsCompanyDO;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.ui.view.customer.LogisticDetailTipsDialog;
import com.taobao.cainiao.logistic.util.LogisticCopyUtil;
import com.taobao.cainiao.logistic.util.LogisticDetailDataUtil;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;
import app.util.ToastUtils;

import java.util.List;

/**
 * Card view for the last carrier of a package; all child views come from one inflated layout.
 */
public class LogisticDetailMinorView extends LinearLayout {

    /**
     * Context given to the constructor, kept for dialogs and string lookups; it may be a wrapper
     * around an Activity rather than the Activity itself.
     */
    private Context mContext;

    private TextView mailNoTextView;

    private TextView copyMailNoTextView;

    private View dividerView;

    private TextView callPhoneTextView;

    private ImageView logoImageView;

    /**
     * Cached call dialog for the current contact phone; null until the first tap after a phone is
     * set.
     */
    private PhoneCallDialog phoneCallDialog;

    public LogisticDetailMinorView(Context context) {
        this(context, null);
    }

    public LogisticDetailMinorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogisticDetailMinorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Called from the constructor, so every view field is bound before setData can run; the ids
     * must exist in logistic_activity_cp_layout or the fields stay null.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.logistic_activity_cp_layout, this);
        mailNoTextView = (TextView)findViewById(R.id.cp_copy_mail_no_text_view);
        copyMailNoTextView = (TextView)findViewById(R.id.mailNo_copy_textview);
        callPhoneTextView = (TextView)findViewById(R.id.cp_call_phone_textview);
        logoImageView = (ImageView) findViewById(R.id.cpLogoImageView);
        dividerView = findViewById(R.id.minorViewDividerView);
    }

    /**
     * Hides the whole card unless the utility check passes and the last company entry is non-null;
     * otherwise it fills logo, phone and mail-number views from that entry.
     */
    public void setData(final LogisticsPackageDO lpdo) {
        this.setVisibility(VISIBLE);
        if (LogisticDetailDataUtil.isHaveLastCPMailNoInfo(lpdo)) {
            this.setVisibility(VISIBLE);
            List<LogisticsCompanyDO> logisticsCompanyDOList = lpdo.companyList;
            // Only the last entry of companyList is shown: with three companies, index 2 is read.
            LogisticsCompanyDO lcdo = logisticsCompanyDOList.get(logisticsCompanyDOList.size() - 1);
            if (null != lcdo) {
                final String contactPhone = lcdo.companyContact;
                setPartnerContactPhone(contactPhone);
                setCpLogo(lcdo.companyLogoUrl);
                StringBuilder name = new StringBuilder();
                // An empty company name falls back to a fixed label, so the text shown is never
                // just the number.
                if (!TextUtils.isEmpty(lcdo.companyName)) {
                    name.append(lcdo.companyName);
                } else {
                    name.append("运单编号");
                }
                if (!TextUtils.isEmpty(lcdo.mailNo)) {
                    final String mailNo = lcdo.mailNo;
                    final boolean isShowCopyMailNoDialog = LogisticDetailDataUtil.isShowDialogWhenCopyMailNo(lpdo);
                    // The label becomes name, a space, then the number, e.g. name "A" and number
                    // "123" give "A 123".
                    name.append(" ").append(lcdo.mailNo);
                    showMailNoView(name.toString(), mailNo, isShowCopyMailNoDialog);
                }
                // Returning here keeps the card visible whenever a company entry exists, even if
                // it has no mail number.
                return;
            }
        }
        // Reached when the utility check fails or the last company entry is null.
        setVisibility(GONE);
    }

    private void showMailNoView(String name, final String mailNo, final boolean showDialog) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(mailNo)) {
            mailNoTextView.setVisibility(VISIBLE);
            copyMailNoTextView.setVisibility(VISIBLE);
            mailNoTextView.setText(name);
            copyMailNoTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyMailNo(mailNo, showDialog);
                    MilavanStatistics.ctrlClick("Page_CNMailDetail", "detail_cpcard_copymailno");
                }
            });
        } else {
            copyMailNoTextView.setVisibility(GONE);
            mailNoTextView.setVisibility(GONE);
        }
    }

    private void showCopyMailNoDialog() {
        // A finishing Activity gets no dialog; for a non-Activity context the check is skipped and
        // the dialog is shown.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }

        final LogisticDetailTipsDialog dialog = new LogisticDetailTipsDialog(mContext);
        dialog.setTitle(mContext.getString(R.string.cn_copy_mailno_to_clip));
        String desc = mContext.getString(R.string.cp_mail_no_tips);
        dialog.setDesc(desc);
        dialog.setDescGravity(Gravity.CENTER_HORIZONTAL);
        String buttonText = mContext.getString(R.string.logistic_i_known);
        dialog.setButtonText(buttonText);
        dialog.setButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * An empty URL sets the default logo directly; otherwise the loader is given the same default
     * drawable along with the URL.
     */
    private void setCpLogo(String logoUrl) {
        if(TextUtils.isEmpty(logoUrl)){
            logoImageView.setImageResource(R.drawable.logistic_default_cp_logo);
        } else {
            LogisticDetailUIUtil.setImageByUrl(logoImageView,logoUrl,true,R.drawable.logistic_default_cp_logo);
        }
    }

    /**
     * Any exception from the copy is logged and swallowed. No toast
     * or dialog follows it.
     */
    private void copyMailNo(String mailNo, boolean showDialog) {
        try {
            // findActivity may return null when no Activity is in the wrapper chain; the copy
            // utility receives that value as is.
            LogisticCopyUtil.copyToClipboard(
                findActivity(mContext), mailNo);
            if (showDialog) {
                showCopyMailNoDialog();
            } else {
                ToastUtils.show(getContext(), getResources().getString(R.string.cn_copy_mailno_to_clip));
            }
        } catch (Exception e) {
            Log.e("LogisticCopy", "clipboard error");
        }
    }

    /**
     * Walks base contexts until an Activity is found, e.g. a ContextThemeWrapper around an
     * Activity yields that Activity; a chain that ends in a non-wrapper context returns null.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * An empty phone hides both the divider and the call button, so the divider only appears
     * together with the button.
     */
    private void setPartnerContactPhone(final String c) {
        if (TextUtils.isEmpty(c)) {
            dividerView.setVisibility(GONE);
            callPhoneTextView.setVisibility(GONE);
        } else {
            dividerView.setVisibility(VISIBLE);
            callPhoneTextView.setVisibility(VISIBLE);
            // Dropping the cached dialog here is what makes the next tap build one for c instead
            // of the previous number.
            phoneCallDialog = null;
            callPhoneTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is built on the first tap and kept in the field. Later taps reuse
                    // it until a new contact phone is set.
                    if (null == phoneCallDialog) {
                        phoneCallDialog = new PhoneCallDialog(getContext(), c);
                    }
                    phoneCallDialog.show();
                }
            });
        }
    }
}
