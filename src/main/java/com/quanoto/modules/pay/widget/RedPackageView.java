/*
 * Shows the order's red packet offer: a switch to use it, a tips line that slides open or shut
 * with the switch, a plain text that replaces the switch for statuses 2 and 3, and a link to an H5
 * page. setData stores the model and fills the views from its status. Switch changes reach
 * RedPackageCloseListener.onCheckedChanged at once. The close icon writes the switch state back
 * into the model before calling close.
 */
package com.quanoto.modules.pay.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.base.ui.button.SwitchButton;
import com.quanoto.modules.pay.nativesubmitpage.model.AppOrderRedPacket;

import app.util.DensityUtils;

import router.RouterInitializer;

/**
 * 红包弹窗
 */

public class RedPackageView extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView mTotalDiscountDescTv;
    private View mRedPackageContainerLl;
    private TextView mRedPackageDescTv;
    private SwitchButton mSwitchButton;
    private TextView mEmptyViewTv;
    private AppOrderRedPacket mRedPackageModel;
    private RedPackageCloseListener mOnRedPackageCloseListener;
    private TextView mVipCardDescTv;

    public RedPackageView(Context context) {
        super(context);
        init();
    }

    public RedPackageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedPackageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RedPackageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.view_red_package, this);
        // Width fills the parent and height is fixed at scaleInt(245). This replaces any layout
        // params given before.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.scaleInt(245)));
        mTotalDiscountDescTv = (TextView) findViewById(R.id.tv_pay_red_package_total_discount_desc);
        mRedPackageContainerLl = findViewById(R.id.ll_pay_red_package_container);
        mRedPackageDescTv = (TextView) findViewById(R.id.tv_pay_red_package_desc);
        mSwitchButton = (SwitchButton) findViewById(R.id.sb_pay_red_package);
        mEmptyViewTv = (TextView) findViewById(R.id.tv_pay_red_package_empty_view);
        mVipCardDescTv = (TextView)findViewById(R.id.tv_pay_vip_card_desc);
        // Both clickable views go to onClick, which tells them apart by view id.
        findViewById(R.id.iv_pay_red_package_close).setOnClickListener(this);
        findViewById(R.id.tv_pay_red_package_glide_2_red_package).setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch on grows the tips line from 0 to scaleInt(18), and turning it off
        // shrinks it back, over 300 ms.
        int maxHeight = DensityUtils.scaleInt(18);
        ValueAnimator valueAnimator = null;
        if (isChecked) {
            valueAnimator = ValueAnimator.ofInt(0, maxHeight);
        } else {
            valueAnimator = ValueAnimator.ofInt(maxHeight, 0);
        }
        // Made visible first so the shrinking can be seen. After turning off it stays visible at
        // height 0.
        mRedPackageDescTv.setVisibility(View.VISIBLE);
        valueAnimator.setDuration(300).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRedPackageDescTv.getLayoutParams().height = (int) animation.getAnimatedValue();
                mRedPackageDescTv.requestLayout();
            }
        });
        valueAnimator.start();
        // The listener hears the change while the animation is still running.
        if (mOnRedPackageCloseListener != null) {
            mOnRedPackageCloseListener.onCheckedChanged(buttonView, isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pay_red_package_close:
                // Status is written only while the switch container is on screen: 1 if checked, 0
                // if not. For status 2 or 3 the container is hidden and the model is left alone.
                if (mRedPackageContainerLl.isShown() && mRedPackageModel != null) {
                    mRedPackageModel.setRedPacketStatus(mSwitchButton.isChecked() ? 1 : 0);
                }
                if (mOnRedPackageCloseListener != null) {
                    // close still reports the switch state even when the model was not written.
                    mOnRedPackageCloseListener.close(mSwitchButton.isChecked());
                }
                break;
            case R.id.tv_pay_red_package_glide_2_red_package:
                // With no model, or with an empty H5 URL, the tap does nothing.
                if (mRedPackageModel == null) {
                    return;
                }
                if (!TextUtils.isEmpty(mRedPackageModel.getRedPacketH5Url())) {
                    RouterInitializer.createRouter(getContext()).url(mRedPackageModel.getRedPacketH5Url()).start();
                }
                break;
            default:
                break;
        }
    }

    public void setData(AppOrderRedPacket model) {
        mRedPackageModel = model;
        setData();
    }

    private void setData() {
        if (mRedPackageModel == null) {
            return;
        }
        // Detaching the listener keeps the setChecked calls below from running onCheckedChanged,
        // so loading data neither animates nor notifies.
        mSwitchButton.setOnCheckedChangeListener(null);
        // Resets to the switch layout first, so an earlier status 2 or 3 does not leave the
        // container hidden.
        mEmptyViewTv.setVisibility(GONE);
        mRedPackageContainerLl.setVisibility(VISIBLE);
        switch (mRedPackageModel.getRedPacketStatus()) {
            case 0:
                mSwitchButton.setChecked(false);
                mRedPackageDescTv.setVisibility(GONE);
                break;
            case 1:
                mSwitchButton.setChecked(true);
                mRedPackageDescTv.setVisibility(VISIBLE);
                break;
            case 2:
            case 3:
                mEmptyViewTv.setVisibility(VISIBLE);
                mRedPackageContainerLl.setVisibility(GONE);
                mEmptyViewTv.setText(mRedPackageModel.getRedPacketDescDetail());
                break;
            // Any other status keeps the switch's current checked state and the tips line's
            // current visibility.
            default:
                break;
        }
        // For status 2 or 3 the same detail text goes to both the empty view and the total
        // discount text.
        mTotalDiscountDescTv.setText(mRedPackageModel.getRedPacketDescDetail());
        mRedPackageDescTv.setText(mRedPackageModel.getRedPacketTips());
        mVipCardDescTv.setText(mRedPackageModel.getTips4OpenCardRedPackage());
        // Reattached only after the state is set, so from now on only user changes reach
        // onCheckedChanged.
        mSwitchButton.setOnCheckedChangeListener(this);
    }

    public void setOnRedPackageCloseListener(RedPackageCloseListener listener) {
        mOnRedPackageCloseListener = listener;
    }

    public interface RedPackageCloseListener {
        void close(boolean isChecked);

        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }
}
