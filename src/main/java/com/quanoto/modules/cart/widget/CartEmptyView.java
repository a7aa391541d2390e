/*
 * Vertical header shown for a cart with no valid goods. It inflates cart_empty_header into itself,
 * then holds an address row, an empty hint, an activity text and button, a login prompt and a VIP
 * member panel. Clicks on the address row, login prompt and activity button all go to the one
 * OnButtonClickListener the host sets. updateView chooses the hint text and which blocks are
 * visible from the valid and invalid goods counts and the login state, then hands the VIP data to
 * the member view. switchToEditMode and switchToNormalMode detach and reattach the address click.
 */
package com.quanoto.modules.cart.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.account.login.LoginHelper;
import config.AppConfig2;
import com.quanoto.modules.cart.CartStatisticsHelper;
import com.quanoto.modules.cart.model.VipDiscountVo;

public class CartEmptyView extends LinearLayout implements View.OnClickListener {
    private View mAddressLayout;
    private TextView mAddressTxt;
    private View mEmptyLayout;
    private TextView mCartEmptyHintTxt;
    private TextView mActivityTxt;
    private TextView mActivityBtn;
    private TextView mHintLogin;
    private CartVipMemberView mCartVipMemberView;
    private OnButtonClickListener mOnButtonClickListener;

    public CartEmptyView(Context context) {
        super(context);
        init();
    }

    public CartEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CartEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Looks up the login prompt. When the new style is enabled it restyles the prompt with the
     * color_fff0f0 background, black text, a right-arrow end drawable and 12sp text. It must run
     * after inflation, otherwise the lookup finds nothing.
     */
    private TextView findLoginView() {
        TextView loginTxt = (TextView) findViewById(R.id.login_hint);
        if (AppConfig2.getInstance().isNewStyleEnabled()) {
            loginTxt.setBackgroundResource(R.color.color_fff0f0);
            loginTxt.setTextColor(ColorUtils.getColor(R.color.text_color_black));
            loginTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_arrow_black_pop, 0);
            loginTxt.setTextSize(12);
        }
        return loginTxt;
    }

    /**
     * The header layout has to be inflated before any findViewById call. The login prompt starts
     * visible only for logged-out users, and updateView decides its visibility again later.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(R.color.white);
        inflate(getContext(), R.layout.cart_empty_header, this);
        mAddressLayout = findViewById(R.id.cart_address_selected_layout);
        mAddressTxt = (TextView) findViewById(R.id.cart_address_selected_content);
        mEmptyLayout = findViewById(R.id.cart_empty_hint_layout);
        mHintLogin = findLoginView();
        mHintLogin.setVisibility(LoginHelper.isLogin() ? View.GONE : View.VISIBLE);
        mCartEmptyHintTxt = (TextView) findViewById(R.id.cart_empty_hint_txt);
        mActivityTxt = (TextView) findViewById(R.id.cart_empty_activity_txt);
        mActivityBtn = (TextView) findViewById(R.id.cart_empty_hint_btn);
        // The activity button background depends on the same new-style switch that restyles the
        // login prompt.
        mActivityBtn.setBackgroundResource(AppConfig2.getInstance().isNewStyleEnabled() ? R.drawable.cart_button_red_corner_b : R.drawable.round_corner_red);
        mCartVipMemberView = (CartVipMemberView) findViewById(R.id.cart_vip_member_layout);
        initListener();
    }

    private void initListener() {
        mAddressLayout.setOnClickListener(this);
        mHintLogin.setOnClickListener(this);
        mActivityBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // With no listener set, every click is dropped. The clicked view's id picks the callback,
        // so these ids must match the views registered in initListener.
        if (mOnButtonClickListener != null) {
            switch (v.getId()) {
                case R.id.login_hint:
                    mOnButtonClickListener.onLoginHintClick();
                    break;
                case R.id.cart_address_selected_layout:
                    mOnButtonClickListener.onAddressClick();
                    break;
                case R.id.cart_empty_hint_btn:
                    mOnButtonClickListener.onEmptyHintButtonClick();
                    break;
                default:
                    break;
            }
        }
    }

    public void setAddressText(String address) {
        // A null or empty address hides the whole address row rather than showing blank text.
        if (TextUtils.isEmpty(address)) {
            mAddressLayout.setVisibility(View.GONE);
            return;
        }
        mAddressLayout.setVisibility(View.VISIBLE);
        mAddressTxt.setText(address);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        mOnButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void onAddressClick();

        void onLoginHintClick();

        void onEmptyHintButtonClick();
    }

    public void switchToEditMode() {
        // Only the address click is removed here. The login prompt and the activity button keep
        // reacting in edit mode.
        mAddressLayout.setOnClickListener(null);
    }

    public void switchToNormalMode() {
        mAddressLayout.setOnClickListener(this);
    }

    public void updateView(String activityTxt
            , String buttonTxt
            , int validTotal
            , int invalidTotal
            , VipDiscountVo vipDiscountVo
            , CartStatisticsHelper cartStatisticsHelper) {
        // The activity text and button are only ever made visible here and never hidden. An empty
        // value therefore leaves any earlier text and visibility in place.
        if (!StringUtils.isEmpty(activityTxt)) {
            mActivityTxt.setText(Html.fromHtml(activityTxt));
            mActivityTxt.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isEmpty(buttonTxt)) {
            mActivityBtn.setVisibility(View.VISIBLE);
            mActivityBtn.setText(buttonTxt);
        }

        // If both counts are 0, the plain empty hint is shown. If validTotal is 0 and invalidTotal
        // is 3, the invalid-goods hint is shown. With any valid goods the text is left alone,
        // because the hint block is hidden just below.
        if (validTotal + invalidTotal == 0) {
            mCartEmptyHintTxt.setText(StringUtils.getString(R.string.cart_empty_hint_txt));
        } else if (validTotal == 0) {
            //只有失效
            mCartEmptyHintTxt.setText(StringUtils.getString(R.string.cart_invalid_goods_hint));
        }

        if (validTotal != 0) {
            mEmptyLayout.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
        // The login prompt shows only for a logged-out user with no goods at all. A logged-out
        // user with 2 invalid goods does not see it.
        if (!LoginHelper.isLogin() && (validTotal + invalidTotal == 0)) {
            mHintLogin.setVisibility(View.VISIBLE);
        } else {
            mHintLogin.setVisibility(View.GONE);
        }
        // VIP data is passed on every call, whatever the counts.
        mCartVipMemberView.setData(vipDiscountVo, cartStatisticsHelper);
    }
}
