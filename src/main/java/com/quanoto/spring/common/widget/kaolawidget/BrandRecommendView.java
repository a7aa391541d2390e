/*
 * Home-screen card for one recommended brand: logo, name, introduction, a follow button and a
 * horizontal list of its goods. setData stores the item and binds it. A click on the content area
 * opens the brand page, a click on the follow button toggles following through the brand API, and
 * list taps go to BrandItemSelectListener. Several fields are package-visible so the helper
 * classes can read and update the card. While attached to a window it holds a login receiver, so a
 * follow started while logged out resumes after login.
 */
package com.quanoto.spring.common.widget.kaolawidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.model.home.BrandRecommendItem;
import com.quanoto.spring.service.BrandApi2;
import com.quanoto.spring.ui.activity.BrandActivity;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.UserInfoStore;

import java.util.HashMap;
import java.util.Map;

public class BrandRecommendView extends LinearLayout implements View.OnClickListener {

    /**
     * Kept from the constructor and used for resources, receivers and starting screens.
     */
    Context context;
    private QuanotoImageView logoView;
    private TextView titleView;
    private TextView descriptionView;
    private HorizontalListView goodsList;
    /**
     * BrandFollowCallback updates this button after a successful request.
     */
    TextView followButton;
    /**
     * Set by setData; the click paths and helpers read it directly, so setData must run before any
     * interaction.
     */
    BrandRecommendItem brandItem;
    private BroadcastReceiver loginReceiver = new BrandLoginReceiver(this);
    /**
     * Set when a follow was requested while logged out; BrandLoginReceiver reads it and clears it.
     */
    boolean pendingLogin;

    /**
     * 绑定数据
     */
    private void bindData() {
        QuanotoImageLoader.displayThumbnail(this.brandItem.getLogoUrl(), 40, 40, false, this.logoView);
        this.goodsList.setItems(3, this.brandItem.getSubItemList());
        this.titleView.setText(this.brandItem.getName());
        this.descriptionView.setText(this.brandItem.getIntroduce());

        int paddingSize = context.getResources().getDimensionPixelOffset(R.dimen.focused_icon_padding);
        followButton.setCompoundDrawablePadding(paddingSize);

        // 加载关注标签
        if (1 == this.brandItem.getIsFocus()) {
            this.followButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.have_focused_icon, 0, 0);
            this.followButton.setText(R.string.has_attention);
        } else {
            this.followButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.plus_hollow_icon, 0, 0);
            this.followButton.setText(R.string.add_attention_label);
        }
    }

    /**
     * Package-visible so BrandLoginReceiver can retry it after login.
     */
    final void onFollowClick() {
        // With no network the tap only shows a toast and records no pending login.
        if (!NetworkUtils.isNetworkConnected(context)) {
            Toast.makeText(context, R.string.no_network_toast,Toast.LENGTH_SHORT).show();
            return;
        }
        if (UserInfoStore.isLoggedIn(context)) {
            BrandApi2 api = new BrandApi2();
            // Asks for the opposite of the current state: 1 to follow when not followed, 0 to
            // unfollow when followed. The callback is built here, so it captures the flag as it is
            // now.
            boolean isFollow = brandItem.getIsFocus() != 1;
            api.focusBrand(brandItem.getId(), isFollow ? 1 : 0, new BrandFollowCallback(this));
        } else {
            // Marks the request so the login broadcast can call this method again.
            pendingLogin = true;
            Intent intent = new Intent(context, LoginActivity.class);
            this.context.startActivity(intent);
        }
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(this.getResources().getColor(android.R.color.white));

        // The layout is inflated into this view itself, so the lookups below search its children.
        LayoutInflater.from(context).inflate(R.layout.spring_brand_recommend_layout, this, true);

        this.goodsList = (HorizontalListView) findViewById(R.id.brand_horizontal_list_view);

        this.logoView = (QuanotoImageView) findViewById(R.id.brand_logo);
        this.titleView = (TextView) findViewById(R.id.brand_title);
        this.descriptionView = (TextView) findViewById(R.id.brand_description);
        this.followButton = (TextView) findViewById(R.id.brand_follow);
        RelativeLayout container = (RelativeLayout) findViewById(R.id.brand_content);
        container.setOnClickListener(this);
        this.followButton.setOnClickListener(this);
        this.goodsList.setOnItemClickListener(new BrandItemSelectListener(this));

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach and unregistered in onDetachedFromWindow, which ties the
        // receiver to the window lifecycle.
        IntentFilter intentFilter = new IntentFilter("com.quanoto.ACTION_LOGIN_STATUS");
        this.context.registerReceiver(loginReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;
        // Stays null for the follow button and for unknown ids; only the content area sets a
        // label.
        String sort = null;
        switch (v.getId()) {
            case R.id.brand_follow:
                this.onFollowClick();
                break;
            case R.id.brand_content:
                sort = "品牌介绍";
                Intent intent = new Intent(this.context, BrandActivity.class);
                intent.putExtra("brand_id", this.brandItem.getId());
                this.context.startActivity(intent);
                break;
            default:
                break;
        }
        // Follow clicks are tracked by BrandFollowCallback on success, so only other clicks are
        // tracked here.
        if (v.getId() != R.id.brand_follow) {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("目标品牌", Long.toString(brandItem.getId()));
            SessionState.trackEventIfMatched("首页","品牌推荐点击",sort,paramsMap,"首页",null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.context.unregisterReceiver(loginReceiver);
    }

    /**
     * Rebinds every view from the new item, including the follow label from its current flag.
     */
    public void setData(BrandRecommendItem brandItem) {
        this.brandItem = brandItem;
        bindData();
    }

    public BrandRecommendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.initView(context);
    }

    public BrandRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandRecommendView(Context context) {
        this(context, null);
    }
}
