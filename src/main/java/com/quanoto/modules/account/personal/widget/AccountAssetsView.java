/*
 * A vertical LinearLayout that shows one asset entry as a label and a count. Every constructor
 * ends in inflateViews, so both TextViews are found before setData can be called. setData writes
 * the name and count and shows a right arrow on the label only when the count is positive.
 */
package com.quanoto.modules.account.personal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.account.personal.model.BoundAccount;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AccountAssetsView extends LinearLayout {
    private TextView tvCount;
    private TextView tvLabel;

    static {
        ReportUtil.addClassCallTime(-1258676384);
    }

    public AccountAssetsView(Context context) {
        this(context, null);
    }

    public AccountAssetsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountAssetsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The one- and two-argument constructors chain here, so inflation runs exactly once per
        // instance.
        inflateViews(context);
    }

    public AccountAssetsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateViews(context);
    }


    private void inflateViews(Context context) {
        // Passing this as root attaches the layout's children to this view, which is what lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_account_info_item, this);
        setOrientation(VERTICAL);
        tvLabel = findViewById(R.id.account_info_label_tv);
        tvCount = findViewById(R.id.account_info_count_tv);
    }

    public void setData(BoundAccount.AccountBean.DetailListBean bean) {
        // A null bean leaves the previous text and drawable in place.
        if (bean != null) {
            // Count 0 or negative clears the arrow; AccountInfoView.openAssetsPage likewise
            // ignores taps when the count is not positive.
            if (bean.getCount() > 0) {
                tvLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.account_ic_arrow_right, 0);
            } else {
                tvLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            tvLabel.setText(bean.getName());
            tvCount.setText(String.valueOf(bean.getCount()));
        }
    }
}
