package com.quanoto.modules.netlive.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;

/**
 * What a live room's red packet gave: the coupon's amount and words; its button shares the room
 * (the page's listener), the close button closes it.
 */
public class CouponDialog extends Dialog {
    public final TextView mPriceTv;
    public final TextView mCouponDescTv;
    public View.OnClickListener mShareClickListener;

    public CouponDialog(Activity activity) {
        super(activity, R.style.AskLoginDialogStyle);
        setContentView(R.layout.live_hb_coupon_dialog);
        mPriceTv = (TextView) findViewById(R.id.live_hb_coupon_price);
        mCouponDescTv = (TextView) findViewById(R.id.live_hb_coupon_desc);
        findViewById(R.id.live_hb_coupon_share).setOnClickListener(v -> {
            dismiss();
            if (mShareClickListener != null) {
                mShareClickListener.onClick(v);
            }
        });
        findViewById(R.id.live_hb_coupon_close).setOnClickListener(v -> dismiss());
    }
}
