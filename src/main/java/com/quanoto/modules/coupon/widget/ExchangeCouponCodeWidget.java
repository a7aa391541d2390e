/*
 * Lets the user type a redeem code and submit it through CouponApi.exchangeCoupon. The widget
 * listens to its own text changes so the submit button is enabled and the clear icon shown only
 * while the box has text. On submit it hides the keyboard and records a monitor action with the
 * code. It then posts a CouponEvent on the application event bus whatever the outcome: opt type 1
 * on success, 2 on failure, followed by a toast.
 */
package com.quanoto.modules.coupon.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import app.util.KeyboardUtils;
import app.util.ToastUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import app.coupon2.CouponApi;
import com.quanoto.coupon.model.CouponData;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.coupon.model.ExchangeCouponJson;
import com.quanoto.modules.event.CouponEvent;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackUtils;

/**
 * 兑换优惠券的View
 */
public class ExchangeCouponCodeWidget extends RelativeLayout implements TextWatcher, View.OnClickListener {

    private EditText mInputBox;

    private TextView mExchangeBtn;

    private ImageView mClearContent;

    public ExchangeCouponCodeWidget(Context context) {
        this(context, null);
    }

    public ExchangeCouponCodeWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExchangeCouponCodeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.kr, this, true);

        // Applied after inflation, so it colours this container behind the inflated content.
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.g2));

        mInputBox = (EditText) findViewById(R.id.awb);
        mExchangeBtn = (TextView) findViewById(R.id.aw_);
        mClearContent = (ImageView) findViewById(R.id.awc);
        // 初始化交互效果
        mExchangeBtn.setOnClickListener(this);
        mClearContent.setOnClickListener(this);
        //监听文字变化
        mInputBox.addTextChangedListener(this);
        //监听焦点变化
        mInputBox.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus the cursor moves to the end of any existing text instead of
                // where the tap landed.
                if (hasFocus) {
                    Editable text = mInputBox.getText();
                    if (text != null && !TextUtils.isEmpty(text.toString())) {
                        mInputBox.setSelection(text.toString().length());
                    }
                }
            }
        });
        mInputBox.setFocusable(true);
        mInputBox.setFocusableInTouchMode(true);
        // The box asks for focus as soon as the widget is built. The button and clear-icon states
        // only change once the first text change fires afterTextChanged, so until then they are as
        // the layout declares them.
        mInputBox.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if (null == v) {
            return;
        }
        switch (v.getId()) {
        case R.id.aw_:
            exchangeCoupon();
            break;
        case R.id.awc:
            // Clearing the text fires afterTextChanged with empty content, which hides this icon
            // and disables the exchange button.
            mInputBox.setText(null);
            break;
        default:
            break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (null == s) {
            return;
        }
        if (TextUtils.isEmpty(s.toString())) {
            // VISIBLE is 0, so the icon is hidden only when currently visible and shown only when
            // it is not.
            if (0 == mClearContent.getVisibility()) {
                mClearContent.setVisibility(GONE);
            }
            mExchangeBtn.setEnabled(false);
        } else {
            if (0 != mClearContent.getVisibility()) {
                mClearContent.setVisibility(VISIBLE);
            }
            mExchangeBtn.setEnabled(true);
        }
    }

    /**
     * 兑换优惠券
     */
    private void exchangeCoupon() {
        //关闭软键盘
        KeyboardUtils.hideKeyboard(mInputBox, getContext());
        // The raw text is sent unchanged; no trimming or format check happens here.
        Editable content = mInputBox.getText();
        if (null == content) {
            return;
        }
        String redeemCode = content.toString();
        //记录兑换优惠券操作
        TrackUtils.monitor(getContext(),new MonitorAction()
                .startBuild()
                .buildID("coupon")
                .buildNextId("exchangeCoupon")
                .buildPosition("PersonalExchangeCoupon")
                .buildZone("ExchangeCouponCodeWidget.exchangeCoupon:141")
                .buildContent("个人中心兑换优惠券：" + redeemCode)
                .commit()
        );

        ExchangeCouponJson json = new ExchangeCouponJson();
        json.setRedeemCode(redeemCode);
        // One event object is shared by both callbacks. Its opt type tells subscribers which
        // outcome occurred.
        final CouponEvent couponEvent = new CouponEvent();
        CouponApi.exchangeCoupon(json, new CallbackHolder.Callback2<CouponData>() {
            @Override
            public void onFail(int code, String msg) {
                // The failure toast appears only when the server message is non-empty. The event
                // is posted either way.
                couponEvent.setOptType(2);
                HTApplication.getEventBus().post(couponEvent);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onSuccess(CouponData o) {
                // Success always shows a fixed resource message rather than anything from the
                // returned CouponData.
                couponEvent.setOptType(1);
                HTApplication.getEventBus().post(couponEvent);
                ToastUtils.show(getResources().getString(R.string.amk));
            }
        });
    }

}
