/*
 * Header row that shows how many new brand updates there are, with a red dot when there is at
 * least one.
 */
package com.quanoto.modules.personalcenter.widget.focus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;

public class BrandDynamicNumView extends BtmLineLinearLayout {
    private TextView mDynamicNumDesTv;
    private QuanotoImageView mRedDotIv;

    static {
        ReportUtil.addClassCallTime(406742324);
    }

    public BrandDynamicNumView(Context context) {
        this(context, null);
    }

    public BrandDynamicNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View mRootView = LayoutInflater.from(getContext()).inflate(R.layout.b3w, this);
        this.mDynamicNumDesTv = (TextView) mRootView.findViewById(R.id.ak2);
        this.mRedDotIv = (QuanotoImageView) mRootView.findViewById(R.id.ak1);
        setPadding(DensityUtils.dpToPx((float) 10), 0, DensityUtils.dpToPx((float) 10), 0);
        setMinimumHeight(DensityUtils.dpToPx((float) 50));
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void updateView(int number) {
        // 0 shows string ao9 and hides the dot. 1 to 99, for example 5, shows "5" followed by
        // string ap5. Above 99 shows string anp. A negative number falls into the second branch,
        // so -1 shows "-1" plus ap5 with the dot visible.
        if (number == 0) {
            this.mDynamicNumDesTv.setText(R.string.ao9);
            this.mRedDotIv.setVisibility(View.GONE);
        } else if (number <= 99) {
            this.mDynamicNumDesTv.setText(number + getContext().getString(R.string.ap5));
            this.mRedDotIv.setVisibility(View.VISIBLE);
        } else if (number > 99) {
            this.mDynamicNumDesTv.setText(R.string.anp);
            this.mRedDotIv.setVisibility(View.VISIBLE);
        }
    }
}
