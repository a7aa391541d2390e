/*
 * Renders one recommended brand as a card with its logo, name, introduction, a follow toggle and a
 * horizontal strip of its goods, and turns taps into navigation plus tracking events. setData
 * stores the item and redraws it. The click handlers also read mPosition, mDisplayPosition and
 * mEventOpt, which stay 0 or null unless their setters are called. Brand and goods taps first
 * merge attributes into the static BaseDotBuilder.jumpAttributeMap, then open a URL, the brand
 * detail screen or the goods detail screen. Follow taps call BrandFocusApi; a tap made while
 * logged out is remembered and replayed when a login-status broadcast arrives while the view is
 * attached.
 */
package com.quanoto.modules.main.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.core.router.action.OpenUrlAction;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.account.LoginLauncher;
import com.quanoto.modules.account.login.LoginHelper;
import com.quanoto.modules.brands.branddetail.BrandFocusApi;
import com.quanoto.modules.brands.branddetail.ui.BrandDetailActivity;
import com.quanoto.modules.brick.component.ApiComponent;
import com.quanoto.modules.brick.goods.goodsview.SingleGoodsView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.controller.ReferPageController;
import com.quanoto.modules.main.model.spring.BrandRecommendItem;
import com.quanoto.modules.main.model.spring.SpringItem;
import com.quanoto.modules.main.model.spring.SpringTrackLocationInfo;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.TrackUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BrandRecommendView extends LinearLayout implements View.OnClickListener {
    /**
     * Drawn above the follow label; updateView picks one from the item's isFocus, and a successful
     * follow or unfollow call swaps it.
     */
    private static final int NOT_FOCUSED_ICON = R.drawable.plus_hollow_icon;
    private static final int HAVE_FOCUSED_ICON = R.drawable.have_focused_icon;
    private View mSeparateLine;
    private TextView mBrandFollow;
    private TextView mBrandTitle;
    private TextView mBrandDescription;
    private HorizontalListView mListView;
    private QuanotoImageView mBrandLogo;
    private Context mContext;
    private BrandRecommendItem mBrandRecommendItem;
    private int mPosition;
    private int mDisplayPosition;
    private String mEventOpt;
    /**
     * Set to true only when follow is tapped while logged out; the receiver reads it and clears
     * it, so only the first login broadcast after such a tap replays the follow.
     */
    private boolean mFocusClick;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The reset below runs after focusedBrand, so a flag that focusedBrand sets again
            // (user still logged out) is cleared at once, and each broadcast replays at most one
            // follow attempt.
            if (mFocusClick) {
                // 关注品牌
                focusedBrand();
            }

            // 重置用户点击关注状态
            mFocusClick = false;
        }
    };

    public BrandRecommendView(Context context) {
        this(context, null);
    }

    public BrandRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; the kept context is used for inflation, resources, starting
     * activities and registering the receiver.
     */
    public BrandRecommendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(android.R.color.white);

        // attachToRoot is true, so the layout's children are added straight under this vertical
        // LinearLayout and the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.widget_brand_recommend_layout, this, true);
        mSeparateLine = findViewById(R.id.brand_recommend_separate_line);
        mListView = (HorizontalListView) findViewById(R.id.brand_horizontal_list_view);
        mBrandLogo = (QuanotoImageView) findViewById(R.id.brand_logo);
        mBrandTitle = (TextView) findViewById(R.id.brand_title);
        mBrandDescription = (TextView) findViewById(R.id.brand_description);
        mBrandFollow = (TextView) findViewById(R.id.brand_follow);
        RelativeLayout brandInfoLayout = (RelativeLayout) findViewById(R.id.brand_content);
        // The brand info area and the follow button share this listener; onClick tells them apart
        // by view id.
        brandInfoLayout.setOnClickListener(this);
        mBrandFollow.setOnClickListener(this);

        mListView.setOnItemClickListener(new HorizontalListView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, SpringItem item, int subPosition, boolean isAll, int totalScrollWidth) {
                // Runs before tracking and navigation, so the shared static map already holds this
                // tap's attributes when the next screen is started.
                buildJumpAttributeMap(subPosition);
                String brandId = Long.toString(mBrandRecommendItem.getId());

                List<ListSingleGoods> goodsItemList = mBrandRecommendItem.getGoodsItemList();
                // 打点
                String eventName;
                Map<String, String> params = new HashMap<String, String>();
                params.put("目标品牌", brandId);
                // Tracking positions are 1-based: a card at mPosition 0 is reported as "1".
                params.put("目标位置", String.valueOf(mPosition + 1));
                if (isAll) {
                    eventName = "品牌all";
                    BaseDotBuilder.jumpAttributeMap.put("position", "all");
                } else {
                    // For subPosition 2 the event name is "品牌3" and the jump position is "3"; the
                    // "all" entry instead uses "品牌all" and "all".
                    eventName = "品牌" + (subPosition + 1);
                    BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(subPosition + 1));
                    if (!CollectionUtils.isEmpty(goodsItemList)) {
                        // An index past the goods list is tolerated: no goods id is added, but the
                        // event is still tracked.
                        if (subPosition < goodsItemList.size()) {
                            ListSingleGoods subItem = goodsItemList.get(subPosition);
                            params.put("目标商品", String.valueOf(subItem.getGoodsId()));
                        }
                    }
                }

                TrackUtils.trackEvent(ReferPageController.getPageName(mDisplayPosition), "品牌推荐点击", eventName, params);

                // Only quanotoType 1 navigates. For other values the tap is tracked but nothing
                // opens.
                if(1 == mBrandRecommendItem.getQuanotoType()){
                    if (isAll) {
                        // 进品牌详情
                        if (!StringUtils.isEmpty(mBrandRecommendItem.getBrandUrl())) {
                            // A brand URL, when present, takes priority over the native brand
                            // detail screen.
                            ActivityUtils.dispatch(new OpenUrlAction(mContext, mBrandRecommendItem.getBrandUrl()));
                        } else {
                            Intent intent = new Intent(mContext, BrandDetailActivity.class);
                            intent.putExtra("brandId", mBrandRecommendItem.getId());
                            // Refer JSON for the "all" entry carries position "brandall" and no
                            // sub-module id.
                            intent.putExtra("refer", buildReferJson("brandall", null));
                            mContext.startActivity(intent);
                        }
                    } else {
                        // A non-"all" item view is cast to SingleGoodsView; its width and height
                        // are handed to the goods detail preload.
                        SingleGoodsView subView = (SingleGoodsView) view;
                        // 进商品详情
                        if (!CollectionUtils.isEmpty(goodsItemList)) {
                            if (subPosition < goodsItemList.size()) {
                                ListSingleGoods subItem = goodsItemList.get(subPosition);
                                // Refer JSON for goods gets a 1-based position such as "brand1"
                                // for subPosition 0, with the goods id as sub-module id.
                                GoodsDetailActivity.preloadLaunchGoodsActivity(mContext,
                                        subItem.getGoodsId() + "", buildReferJson("brand" + (subPosition + 1), String.valueOf(subItem.getGoodsId())),
                                        subItem.getImgUrl(),
                                        subItem.getTitle(),
                                        subItem.getCurrentPrice() + "",
                                        subView.getSingleGoodsViewWidth(),
                                        subView.getSingleGoodsViewHeight());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Merges with putAll into the static map, so keys from earlier taps stay unless overwritten;
     * when no trackid can be resolved, an older trackid is left in place. A subPosition below 0
     * means the brand itself and takes the brand's recReason; otherwise the goods item's recReason
     * is used.
     */
    private void buildJumpAttributeMap(int subPosition) {
        SpringTrackLocationInfo locationInfo = mBrandRecommendItem.getLocationInfo();
        Map<String, String> params = new HashMap<String, String>();
        params.put("ID", mEventOpt);
        // HashMap accepts null values, so a missing location info stores a null zone rather than
        // failing.
        params.put("zone", locationInfo != null ? locationInfo.getDwIdentificationInfo() : null);
        params.put("location", String.valueOf(mPosition + 1));
        params.put("Structure", "brand");

        try {
            String trackId;
            if (subPosition < 0) {
                trackId = mBrandRecommendItem.getRecReason();
                params.put("trackid", trackId);
            } else {
                List<ListSingleGoods> goodsItemList = mBrandRecommendItem.getGoodsItemList();
                if (!CollectionUtils.isEmpty(goodsItemList)) {
                    if (subPosition < goodsItemList.size()) {
                        trackId = goodsItemList.get(subPosition).getRecReason();
                        params.put("trackid", trackId);
                    }
                }
            }
        } catch (Exception e) {
            // A failure only drops the trackid; the putAll below still runs with the other
            // entries.
            e.printStackTrace();
        }
        BaseDotBuilder.jumpAttributeMap.putAll(params);
    }

    /**
     * Builds the refer JSON passed to detail screens. referLocation is the raw 0-based mPosition,
     * unlike the 1-based tracking values. referReason is always the brand's recReason, even for
     * goods taps. Empty optional values are left out, and if put throws, the partly filled object
     * is still returned.
     */
    private String buildReferJson(String referPosition, String referSubModuleID) {
        JSONObject refer = new JSONObject();
        String referPage = ReferPageController.getReferPage(mDisplayPosition);
        try {
            refer.put("referPage", referPage);
            refer.put("referZone", "C");
            refer.put("referType", "brand");
            refer.put("referLocation", mPosition);
            refer.put("referID", mBrandRecommendItem.getId());
            if (!TextUtils.isEmpty(referSubModuleID)) {
                refer.put("referSubModuleID", referSubModuleID);
            }
            if (!TextUtils.isEmpty(referPosition)) {
                refer.put("referPosition", referPosition);
            }

            String trackId = mBrandRecommendItem.getRecReason();
            if (!TextUtils.isEmpty(trackId)) {
                refer.put("referReason", trackId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return refer.toString();
    }

    /**
     * 0-based index in the feed; tracking adds 1, while buildReferJson and the follow click dot
     * use it as is.
     */
    public void setPosition(int pos) {
        mPosition = pos;
    }

    /**
     * updateView calls displaySeparateLine, which makes the line VISIBLE in both branches, so a
     * GONE set here before setData is overridden.
     */
    public void setDisplaySeparateLine(boolean display) {
        mSeparateLine.setVisibility(display ? VISIBLE : GONE);
    }

    /**
     * Passed to ReferPageController to get the page name and refer page; the value 1 also selects
     * the thick separator.
     */
    public void setDisplayPosition(int displayPosition) {
        mDisplayPosition = displayPosition;
    }

    /**
     * Must be called before any tap, because every click path dereferences mBrandRecommendItem.
     */
    public void setData(BrandRecommendItem brandRecommendItem) {
        mBrandRecommendItem = brandRecommendItem;
        updateView();
    }

    private void updateView() {
        ImageLoadRequest imgRequest = new ImageLoadRequest();
        imgRequest.mImgUrl = mBrandRecommendItem.getLogoUrl();
        // resize returns the request that gets loaded, so the target view is set on that returned
        // object rather than on imgRequest.
        ImageLoadRequest afterModify = imgRequest.resize(40, 40);
        afterModify.mImageView = mBrandLogo;
        ImageLoader.load(afterModify);

        mListView.setData(mBrandRecommendItem.getGoodsItemList(), ListSingleGoods.class);
        mBrandTitle.setText(mBrandRecommendItem.getName());
        mBrandDescription.setText(mBrandRecommendItem.getIntroduce());

        int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.focused_icon_padding);
        mBrandFollow.setCompoundDrawablePadding(padding);
        // Only isFocus 1 counts as followed; any other value shows the follow prompt.
        if (1 == mBrandRecommendItem.getIsFocus()) {
            mBrandFollow.setCompoundDrawablesWithIntrinsicBounds(0, HAVE_FOCUSED_ICON, 0, 0);
            mBrandFollow.setText(R.string.has_attention);
        } else {
            mBrandFollow.setCompoundDrawablesWithIntrinsicBounds(0, NOT_FOCUSED_ICON, 0, 0);
            mBrandFollow.setText(R.string.add_attention_label);
        }

        displaySeparateLine();
    }

    /**
     * Example: mDisplayPosition 1 with styleType 2 gives a 10dp-tall full-width gray block;
     * styleType 3, or any other display position, gives a 1px-high line inset 10dp on both sides.
     * Nothing changes before setData or when the line has no layout params.
     */
    private void displaySeparateLine() {
        LinearLayout.LayoutParams layoutParams = (LayoutParams) mSeparateLine.getLayoutParams();
        if (layoutParams != null && mBrandRecommendItem != null) {
            int styleType = mBrandRecommendItem.getStyleType();
            if (1 == mDisplayPosition &&
                    3 != styleType) {
                mSeparateLine.setVisibility(VISIBLE);
                layoutParams.height = DensityUtils.dpToPx(10);
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                mSeparateLine.setLayoutParams(layoutParams);
                mSeparateLine.setBackgroundResource(R.color.light_gray_occupy_line);
            } else {
                mSeparateLine.setVisibility(VISIBLE);
                // This height is 1 raw pixel, not 1dp, unlike the margins.
                layoutParams.height = 1;
                layoutParams.leftMargin = DensityUtils.dpToPx(10);
                layoutParams.rightMargin = DensityUtils.dpToPx(10);
                mSeparateLine.setLayoutParams(layoutParams);
                mSeparateLine.setBackgroundResource(R.color.slightgray);
            }
        }
    }

    /**
     * A follow tap is not tracked here; tracking happens in focusedBrand's success callback.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // 动作类型
        String actionType = null;
        switch (v.getId()) {
            case R.id.brand_follow:
                focusedBrand();
                break;
            case R.id.brand_content:
                // 有品牌链接时直接打开链接，否则进品牌详情
                if (!StringUtils.isEmpty(mBrandRecommendItem.getBrandUrl())) {
                    ActivityUtils.dispatch(new OpenUrlAction(mContext, mBrandRecommendItem.getBrandUrl()));
                } else {
                    buildJumpAttributeMap(-1);
                    // Overrides the "position" value that buildJumpAttributeMap left from any
                    // earlier tap.
                    BaseDotBuilder.jumpAttributeMap.put("position", "brand");
                    Intent it = new Intent(mContext, BrandDetailActivity.class);
                    it.putExtra("brandId", mBrandRecommendItem.getId());
                    it.putExtra("refer", buildReferJson("brand", null));
                    mContext.startActivity(it);
                    actionType = "品牌介绍";
                }
                break;
        }

        // 打点
        if (v.getId() != R.id.brand_follow) {
            Map<String, String> params = new HashMap<String, String>();
            String brandId = String.valueOf(mBrandRecommendItem.getId());
            params.put("目标品牌", brandId);
            params.put("目标位置", String.valueOf(mPosition + 1));
            TrackUtils.trackEvent(ReferPageController.getPageName(mDisplayPosition), "品牌推荐点击", actionType != null ? actionType : null, params);
        }
    }

    /**
     * Handles three cases: offline shows a toast; logged out remembers the tap and opens login;
     * otherwise it asks the server to flip the follow state. Example: isFocus 0 gives focusType 1
     * (follow); on success the label switches to followed and isFocus becomes 1. onError is empty,
     * so a failed call leaves the UI unchanged.
     */
    private void focusedBrand() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(mContext, R.string.no_network_toast, Toast.LENGTH_SHORT);
        } else if (!LoginHelper.isLogin()) {
            mFocusClick = true;
            LoginLauncher.launchLogin(mContext, null, -1, null);// 用户被踢出或者未登录
        } else {
            BrandFocusApi api = new BrandFocusApi();
            final int focusType = mBrandRecommendItem.getIsFocus() != 1 ? 1 : 0;
            api.changeFocus(mBrandRecommendItem.getId(), focusType, new ApiComponent.ApiCallback() {
                @Override
                public void onSuccess(Object obj) {
                    // 1. 更新信息
                    int isFocus = focusType == 1 ? 0 : 1;
                    // 动作类型
                    String actionType;

                    // 打点
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("ID", mEventOpt);
                    params.put("zone", "C");
                    // Unlike the 1-based values elsewhere, this location is the raw mPosition, and
                    // the zone is fixed to "C".
                    params.put("location", String.valueOf(mPosition));
                    params.put("Structure", "brand-" + mBrandRecommendItem.getId());

                    if (1 == isFocus) {
                        actionType = "取消关注";
                        params.put("actionType", actionType);
                        // 取消关注
                        mBrandRecommendItem.setIsFocus(0);
                        mBrandFollow.setCompoundDrawablesWithIntrinsicBounds(0, NOT_FOCUSED_ICON, 0, 0);
                        mBrandFollow.setText(R.string.add_attention_label);
                    } else {
                        actionType = "关注";
                        params.put("actionType", actionType);
                        // 关注
                        mBrandRecommendItem.setIsFocus(1);
                        mBrandFollow.setCompoundDrawablesWithIntrinsicBounds(0, HAVE_FOCUSED_ICON, 0, 0);
                        mBrandFollow.setText(R.string.has_attention);
                    }

                    // This builder gets its own attribute map, separate from the static
                    // jumpAttributeMap.
                    BaseDotBuilder dotBuilder = new BaseDotBuilder();
                    dotBuilder.attributeMap = params;
                    dotBuilder.clickDot("homePage");

                    Map<String, String> statisticsMap = new HashMap<String, String>();
                    statisticsMap.put("目标品牌", Long.toString(mBrandRecommendItem.getId()));
                    statisticsMap.put("目标位置", String.valueOf(mPosition + 1));

                    TrackUtils.trackEvent(ReferPageController.getPageName(mDisplayPosition), "品牌推荐点击", actionType,
                            statisticsMap);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                }
            });
        }
    }

    /**
     * Each attach registers the receiver once and the matching detach removes it; unregistering a
     * receiver that is not registered throws IllegalArgumentException.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        IntentFilter filter = new IntentFilter("com.quanoto.ACTION_LOGIN_STATUS");
        mContext.registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        mContext.unregisterReceiver(mReceiver);
    }

    /**
     * Sent as "ID" both in the jump attributes and in the follow click dot.
     */
    public void setEventOpt(String eventOpt) {
        mEventOpt = eventOpt;
    }
}
