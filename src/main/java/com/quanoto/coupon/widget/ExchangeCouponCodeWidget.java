/*
 * Lets the user type a redeem code and submit it. A text watcher shows the clear icon and enables
 * the exchange button only while the box holds text. The button sends the code through
 * CouponApi.exchangeCoupon, and the outcome is posted as a CouponEvent on the default EventBus
 * along with a toast. The input box asks for focus as soon as the widget is built.
 */
package com.quanoto.coupon.widget;

import android.content.Context;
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
import com.quanoto.coupon.model.CouponData;
import com.quanoto.modules.coupon.model.ExchangeCouponJson;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.event.CouponEvent;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;

import app.util.KeyboardUtils;
import app.util.ToastUtils;

import de.greenrobot.event.EventBus;

import app.coupon2.CouponApi;
import res.ResourceUtils;

/**
 * 输入兑换码的兑换部分
 */

public class ExchangeCouponCodeWidget extends RelativeLayout implements View.OnClickListener ,TextWatcher{
    private EditText mInputBox;
    private TextView mExchangeBtn;
    private ImageView mClearContent;

    /**
     * Both shorter constructors chain down to the three-argument one, so initView runs exactly
     * once.
     */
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
        LayoutInflater.from(context).inflate(R.layout.k5, this, true);
        setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.fx));
        mInputBox = (EditText) findViewById(R.id.bid);
        mExchangeBtn = (TextView) findViewById(R.id.bia);
        mClearContent = (ImageView) findViewById(R.id.bib);
        mExchangeBtn.setOnClickListener(this);
        mClearContent.setOnClickListener(this);
        mInputBox.addTextChangedListener(this);
        // On gaining focus, the caret moves to the end of any existing text; for example, "ABC"
        // puts the selection at 3.
        mInputBox.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View _v, boolean hasFoucus) {
                if (!hasFoucus) {
                    return;
                }
                Editable etean = mInputBox.getText();
                if (etean == null) {
                    return;
                }
                if (!TextUtils.isEmpty(etean.toString())) {
                    mInputBox.setSelection(etean.toString().length());
                }
            }
        });
        mInputBox.setFocusable(true);
        mInputBox.setFocusableInTouchMode(true);
        mInputBox.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Clicks are told apart by view id, since this widget listens to both the button and the
        // clear icon.
        if (v.getId() == R.id.bia) {
            exchangeCoupon();
        } else if (v.getId() == R.id.bib) {
            // Clearing the text fires afterTextChanged, which hides the icon and disables the
            // button.
            mInputBox.setText(null);
        }
    }

    /**
     * Hides the keyboard first, then logs and sends the raw text exactly as typed, with no
     * trimming.
     */
    private void exchangeCoupon() {
        //收起键盘
        KeyboardUtils.hideKeyboard(mInputBox, getContext());
        Editable editable = mInputBox.getText();
        if (editable == null) {
            return;
        }
        String code = editable.toString();
        TrackHelper.trackAction(getContext(), new MonitorAction().startBuild().buildID("coupon").buildNextId("exchangeCoupon").buildPosition("PersonalExchangeCoupon").buildZone("ExchangeCouponCodeWidget.exchangeCoupon:141").buildContent("个人中心兑换优惠券：" + code).commit());
        ExchangeCouponJson exchangeCouponJson = new ExchangeCouponJson();
        exchangeCouponJson.setRedeemCode(code);
        // One event object is shared by both outcomes; its opt type is 1 on success and 2 on
        // failure.
        final CouponEvent couponEvent = new CouponEvent();
        CouponApi.exchangeCoupon(exchangeCouponJson, new CallbackHolder.Callback2<CouponData>() {
            @Override
            public void onSuccess(CouponData couponData) {
                couponEvent.setOptType(1);
                EventBus.getDefault().post(couponEvent);
                ToastUtils.showTextToast(ExchangeCouponCodeWidget.this.getResources().getString(R.string.coupon_exchange_success));
            }

            @Override
            public void onFail(int i, String s) {
                couponEvent.setOptType(2);
                EventBus.getDefault().post(couponEvent);
                // The failure event is posted in every case, but a toast appears only when the
                // server message is non-empty.
                if (!TextUtils.isEmpty(s)) {
                    ToastUtils.showTextToast(s);
                }
            }
        });
    }

    /**
     * Required by TextWatcher and left empty; all the handling is in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Empty text hides the clear icon and disables the button; any text shows the icon and enables
     * it, and the visibility is only set when it changes.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        if (TextUtils.isEmpty(s.toString())) {
            if (mClearContent.getVisibility() == View.VISIBLE) {
                mClearContent.setVisibility(View.GONE);
            }
            mExchangeBtn.setEnabled(false);
        } else {
            if (mClearContent.getVisibility() != View.VISIBLE) {
                mClearContent.setVisibility(View.VISIBLE);
            }
            mExchangeBtn.setEnabled(true);
        }
    }
}
