/*
 * Builds the top of the cart list: an address row, login prompts, an empty-cart hint, an activity
 * button, and one of three banner views for a VIP guide, VIP savings or a resource. init inflates
 * view_cart_header, looks up the children and routes their clicks through onClick to the
 * CartUpdateListener set by setOnButtonClickListener. updateView refreshes the login-dependent
 * parts from AccountService and the item counts. updateTopView picks which banner to show from a
 * CartHeaderItem. switchToEditMode and switchToNormalMode toggle only the address row's click
 * handling.
 */
package com.quanoto.modules.cart.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.AccountService;
import account.ServiceRegistry;

import com.quanoto.R;
import com.quanoto.base.util.ext.view.ViewExtKt;
import com.quanoto.modules.cart.CartUpdateListener;
import com.quanoto.modules.cart.model.CartHeaderItem;
import com.quanoto.modules.cart.model.CartResourceVO;

import app.util.StringHelper;

/**
 * 购物车头部view
 */
public class CartHeaderView extends LinearLayout implements View.OnClickListener {
    private View mAddressLayout;     // 地址布局
    private TextView mAddressTxt;    // 地址文本
    private View mEmptyLayout;       // 空布局
    private TextView mHintLogin;     // 暂未登录
    private View mLoginBtnTestB;
    /**
     * updateTopView puts the resource banner ahead of VIP content only when the resource priority
     * is strictly greater than this shared static threshold.
     */
    public static int VIP_PRIORITY = 1;
    private TextView mActivityBtn;   // 活动按钮
    private CartUpdateListener mOnButtonClickListener;
    private TextView mCartEmptyHintTxt;
    private CartVipMemberView mCartVipMemberView;
    private CartResourceView mCartResourceView;
    private CartVipGuideView mCartVipGuideView;

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(R.color.tv);
        LayoutInflater.from(getContext()).inflate(R.layout.view_cart_header, this);
        mAddressLayout = findViewById(R.id.layout_address);
        mAddressTxt = (TextView) findViewById(R.id.tv_address);
        mEmptyLayout = findViewById(R.id.layout_empty_header);
        mHintLogin = (TextView) findViewById(R.id.hint_login);
        // The login hint starts hidden, and updateView sets it GONE again on every call.
        mHintLogin.setVisibility(GONE);
        mCartEmptyHintTxt = (TextView) findViewById(R.id.cart_empty_hint_txt);
        mActivityBtn = (TextView) findViewById(R.id.btn_has_activity_header);
        // The green background is only the initial state; for logged-in users updateView replaces
        // it with one of two backgrounds.
        mActivityBtn.setBackgroundResource(R.drawable.cart_button_solid_green);
        mCartVipMemberView = findViewById(R.id.cart_header_vip_member_view);
        mCartVipGuideView = findViewById(R.id.cart_header_vip_guide_view);
        mCartResourceView = findViewById(R.id.cart_header_resource_view);
        mLoginBtnTestB = findViewById(R.id.didi);
        // The login button's visibility is set from the current login state here at construction
        // and again on each updateView call.
        mLoginBtnTestB.setVisibility(ServiceRegistry.getService(AccountService.class).isLogin() ? GONE : VISIBLE);
        initListener();
    }

    private void initListener() {
        mAddressLayout.setOnClickListener(this);
        mHintLogin.setOnClickListener(this);
        mActivityBtn.setOnClickListener(this);
        mLoginBtnTestB.setOnClickListener(this);
    }

    public CartHeaderView(Context context) {
        super(context);
        init();
    }


    public CartHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CartHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until setOnButtonClickListener has been called.
        if (mOnButtonClickListener == null) {
            return;
        }
        // Each clickable child maps to one listener callback: the address row to onCartEmpty,
        // either login view to onCartCleared, and the activity button to onRefreshFinish.
        if (v.getId() == R.id.layout_address) {
            mOnButtonClickListener.onCartEmpty();
        } else if (v.getId() == R.id.hint_login || v.getId() == R.id.didi) {
            mOnButtonClickListener.onCartCleared();
        } else if (v.getId() == R.id.btn_has_activity_header) {
            mOnButtonClickListener.onRefreshFinish();
        }
    }


    public void setOnButtonClickListener(CartUpdateListener listener) {
        mOnButtonClickListener = listener;
    }

    public void switchToEditMode() {
        // With the listener removed, address clicks no longer reach onClick; switchToNormalMode
        // attaches this view as the listener again.
        mAddressLayout.setOnClickListener(null);
    }

    public void switchToNormalMode() {
        mAddressLayout.setOnClickListener(this);
    }

    public void setAddressText(String text) {
        // Null or empty text hides the address row entirely instead of showing a blank line.
        if (TextUtils.isEmpty(text)) {
            mAddressLayout.setVisibility(GONE);
        } else {
            mAddressLayout.setVisibility(VISIBLE);
            mAddressTxt.setText(text);
        }
    }

    public void updateResourceView(CartResourceVO cartResourceVo) {
        // Both VIP views are set GONE, and the resource view only receives the data here; its own
        // visibility is not changed in this method.
        mCartVipMemberView.setVisibility(GONE);
        mCartVipGuideView.setVisibility(GONE);
        mCartResourceView.setData(cartResourceVo);
    }

    public void updateVipMemberView(CartHeaderItem cartHeaderItem) {
        // A VIP guide takes precedence over savings: when it is present, only the guide receives
        // data and the other two views are set GONE.
        if (cartHeaderItem.getVipGuideVo() != null) {
            mCartVipGuideView.setData(cartHeaderItem.getVipGuideVo());
            mCartVipMemberView.setVisibility(GONE);
            mCartResourceView.setVisibility(GONE);
            return;
        }
        if (cartHeaderItem.getVipSaveMoney() != null) {
            mCartVipGuideView.setVisibility(GONE);
            mCartResourceView.setVisibility(GONE);
            mCartVipMemberView.setData(cartHeaderItem.getVipSaveMoney());
        } else {
            // Without guide or savings data, all three banners are handed to allGone.
            allGone();
        }
    }

    public void allGone() {
        // allGone changes no visibility itself; it passes each of the three banner views to
        // ViewExtKt.resetTransform.
        ViewExtKt.resetTransform(mCartResourceView);
        ViewExtKt.resetTransform(mCartVipMemberView);
        ViewExtKt.resetTransform(mCartVipGuideView);
    }

    public void updateView(String cartEmptyHint, String activityDescription, int goodsItemDataSize, int cartFoldItemDataSize) {
        AccountService accountService = ServiceRegistry.getService(AccountService.class);
        // Login state is read from AccountService on each call, so the header follows login
        // changes without being rebuilt.
        if (!accountService.isLogin()) {
            mLoginBtnTestB.setVisibility(VISIBLE);
        } else {
            mLoginBtnTestB.setVisibility(GONE);
        }
        // A server hint is shown as HTML only for logged-in users. Otherwise a local string is
        // chosen from the counts: 0 goods and 0 folded items give the first empty text, 0 goods
        // with for example 3 folded items give the tail text, and any goods leave the previous
        // text and visibility unchanged.
        if (ServiceRegistry.getService(AccountService.class).isLogin() && !StringHelper.isEmptyChars(cartEmptyHint)) {
            mCartEmptyHintTxt.setText(Html.fromHtml(cartEmptyHint));
            mCartEmptyHintTxt.setVisibility(VISIBLE);
        } else {
            if (goodsItemDataSize + cartFoldItemDataSize == 0) {
                mCartEmptyHintTxt.setText(StringHelper.getStringRes(R.string.cart_goods_null_text_1));
            } else {
                if (goodsItemDataSize == 0) {
                    mCartEmptyHintTxt.setText(StringHelper.getStringRes(R.string.cart_goods_null_text_tail));
                }
            }
        }
        // Logged-in users see the activity button. A non-empty description uses the refresh
        // background with tv-colored text; otherwise the default label, background and nf color
        // are used.
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            mActivityBtn.setVisibility(VISIBLE);
            if (!StringHelper.isEmptyChars(activityDescription)) {
                mActivityBtn.setText(activityDescription);
                mActivityBtn.setBackgroundResource(R.drawable.shape_cart_refresh_bg);
                mActivityBtn.setTextColor(getResources().getColor(R.color.tv));
            } else {
                mActivityBtn.setText(R.string.cart_activity_btn_text);
                mActivityBtn.setBackgroundResource(R.drawable.shape_corners_cart_header_activity_default_bg);
                mActivityBtn.setTextColor(getResources().getColor(R.color.nf));
            }
        } else {
            mActivityBtn.setVisibility(GONE);
        }
        // The empty layout depends only on regular goods, so a cart that holds only folded items
        // still shows it.
        if (goodsItemDataSize != 0) {
            mEmptyLayout.setVisibility(GONE);
        } else {
            mEmptyLayout.setVisibility(VISIBLE);
        }
        mHintLogin.setVisibility(GONE);
    }

    public void updateTopView(CartHeaderItem cartHeaderItem) {
        // A null header item sends every banner to allGone.
        if (cartHeaderItem == null) {
            allGone();
            return;
        }
        CartResourceVO cartResourceVO = cartHeaderItem.getCartResourceVO();
        // Savings count as VIP content only when their main text is non-empty, while a guide
        // counts whenever it is present.
        boolean vipSaveMoneyContent = cartHeaderItem.getVipSaveMoney() != null && !cartHeaderItem.getVipSaveMoney().getMainText().isEmpty();
        boolean vipGuideLabel = cartHeaderItem.getVipGuideVo() != null;
        boolean hasVipContent = vipSaveMoneyContent || vipGuideLabel;
        // With a resource, the order is: VIP guide first; then the resource if its priority
        // exceeds VIP_PRIORITY and it should show; then any VIP content; then the resource if it
        // should show; else allGone. For example, priority 2 with VIP_PRIORITY 1 and shouldShow
        // true shows the resource even when savings exist, while priority 1 shows the savings
        // instead.
        if (cartResourceVO != null) {
            // The resource data is handed to the resource view before shouldShow is queried in the
            // branches below.
            mCartResourceView.initialTimeInterval(cartResourceVO);
            if (cartHeaderItem.getVipGuideVo() != null) {
                updateVipMemberView(cartHeaderItem);
            } else if (cartResourceVO.getPriority() > VIP_PRIORITY && mCartResourceView.shouldShow()) {
                updateResourceView(cartResourceVO);
            } else if (hasVipContent) {
                updateVipMemberView(cartHeaderItem);
            } else if (mCartResourceView.shouldShow()) {
                updateResourceView(cartResourceVO);
            } else {
                allGone();
            }
        } else {
            // Without a resource, only VIP content can be shown.
            if (hasVipContent) {
                updateVipMemberView(cartHeaderItem);
            } else {
                allGone();
            }
        }
    }
}
