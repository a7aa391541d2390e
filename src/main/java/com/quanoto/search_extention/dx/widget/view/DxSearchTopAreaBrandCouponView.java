/*
 * Shows a brand's coupons in one of three layouts chosen by how many coupons there are: one large
 * card, two side-by-side cards, or a horizontal RecyclerView for three or more. setData hides all
 * three containers, keeps the list in couponInfos and renders the matching layout, sending
 * exposure and response tracking for each card it shows. Taps go through progressClickAction:
 * status 0 claims the coupon through BrandHelper.getCoupon, and status 1 opens the coupon's action
 * URL through the router, each behind a login prompt when needed. A successful claim turns the
 * returned coupons into DxBrandCouponInfo with transform, copies tracking keys over by coupon id
 * from couponInfos, and renders them again through setData.
 */
package com.quanoto.search_extention.dx.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.AccountService;
import account.ServiceRegistry;

import app.util.ToastUtils;
import app.util2.ListUtils;

import com.quanoto.modules.brands.branddetail.model.BrandCoupon;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.quanoto.search_extention.dx.widget.model.DxBrandCouponInfo;

import callbacks.SuccessCallback;
import com.quanoto.modules.brands.branddetail.ui.BrandHelper;

import router.RouterInitializer;

import java.util.ArrayList;
import java.util.List;

public class DxSearchTopAreaBrandCouponView extends FrameLayout implements View.OnClickListener {

    /**
     * Set only by the two-argument setData and passed to BrandHelper.getCoupon when a coupon is
     * claimed; if only the one-argument setData is ever called it stays at the long default of 0.
     */
    private long brandId;

    // 两张券的容器
    View llTwoCouponContainer;

    /**
     * Last non-empty list passed to setData; onClick reads positions 0 and 1 from it, and
     * copyTrackInfoByCouponId looks up tracking keys in it. It is replaced only when setData
     * receives a non-empty list.
     */
    private List<DxBrandCouponInfo> couponInfos;

    // 左侧券的title
    private TextView tvCouponTitleStyleOne;
    //左侧券的方式
    private TextView tvCouponConditionStyleOne;
    // 左侧券的使用有效时间
    private TextView tvCouponShowTimeStyleOne;
    // 左侧券的操作
    private TextView tvActionTitleStyleOne;
    // 左侧券的失效状态白色遮罩
    private View viewWhiteMaskStyleOne;
    // 不可用图标
    private ImageView ivCouponNotAvailableStyleOne;
    // 左侧券黑卡标签
    private ImageView ivVipTagStyle2One;
    //左侧券这种￥符号的控件
    private View tvRmbSymbolStyle2One;
    //左侧最新样式的控件 折扣样式
    private View tvDiscountSymbolStyle2One;

    // 右侧侧券的title
    private TextView tvCouponTitleStyleTwo;
    //右侧券的方式
    private TextView tvCouponConditionStyleTwo;
    // 右侧券的使用有效时间
    private TextView tvCouponShowTimeStyleTwo;
    // 右侧券的操作
    private TextView tvActionTitleStyleTwo;
    // 右侧券的失效状态白色遮罩
    private View viewWhiteMaskStyleTwo;
    // 不可用图标
    private ImageView ivCouponNotAvailableStyleTwo;
    // 右侧券黑卡标签
    private ImageView ivVipTagStyle2Two;
    //右侧券这种￥符号的控件
    private View tvRmbSymbolStyle2Two;
    //右侧最新样式的控件 折扣样式
    private View tvDiscountSymbolStyle2Two;

    //容纳优惠券的列表
    private RecyclerView recyclerView;
    // 券的左边
    View viewOne;
    // 券的右边
    View viewTwo;

    // 券
    View viewBig;
    // 券的title
    private TextView tvCouponTitle;
    //券的方式
    private TextView tvCouponCondition;
    // 券的使用有效时间
    private TextView tvCouponShowTime;
    // 券的操作
    private TextView tvActionTitle;
    // 券的失效状态白色遮罩
    private View viewWhiteMask;
    // 不可用图标
    private ImageView ivCouponNotAvailable;
    // 券黑卡标签
    private ImageView ivVipTag;
    //券这种￥符号的控件
    private View tvRmbSymbol;
    //最新样式的控件 折扣样式
    private View tvDiscountSymbol;

    public DxSearchTopAreaBrandCouponView(Context context) {
        this(context, null);
    }

    public DxSearchTopAreaBrandCouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated into this view before initView, because every findViewById there
     * looks up children of that layout.
     */
    public DxSearchTopAreaBrandCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_dx_search_one_or_two_coupon, this);
        initView();
    }

    /**
     * Binds the widgets of all three layouts at once. Only the large card and the two side-by-side
     * cards use this view as their click listener; list items set their own listener in
     * CouponViewHolder.bindCoupon.
     */
    private void initView() {
        tvCouponTitle = findViewById(R.id.tv_coupon_title);
        tvCouponCondition = findViewById(R.id.tv_coupon_condition);
        tvCouponShowTime = findViewById(R.id.tv_coupon_show_time);
        tvActionTitle = findViewById(R.id.tv_action_title);
        viewWhiteMask = findViewById(R.id.view_white_mask);
        ivCouponNotAvailable = findViewById(R.id.iv_coupon_not_avaliable);
        ivVipTag = findViewById(R.id.iv_vip_tag);
        tvRmbSymbol = findViewById(R.id.tv_rmb_symbol);
        // The discount-symbol ids don't follow the suffix pattern of the other ids: the large card
        // uses the _style_one id, the left card _style_two and the right card _style_three.
        tvDiscountSymbol = findViewById(R.id.tv_discount_not_avaliable_style_one);

        tvCouponTitleStyleOne = findViewById(R.id.tv_coupon_title_style_one);
        tvCouponConditionStyleOne = findViewById(R.id.tv_coupon_condition_style_one);
        tvCouponShowTimeStyleOne = findViewById(R.id.tv_coupon_show_time_style_one);
        tvActionTitleStyleOne = findViewById(R.id.tv_action_title_style_one);
        viewWhiteMaskStyleOne = findViewById(R.id.view_white_mask_style_one);
        ivCouponNotAvailableStyleOne = findViewById(R.id.iv_coupon_not_avaliable_style_one);
        ivVipTagStyle2One = findViewById(R.id.iv_vip_tag_style_one);
        tvRmbSymbolStyle2One = findViewById(R.id.tv_rmb_symbol_style_one);
        tvDiscountSymbolStyle2One = findViewById(R.id.tv_discount_not_avaliable_style_two);


        tvCouponTitleStyleTwo = findViewById(R.id.tv_coupon_title_style_two);
        tvCouponConditionStyleTwo = findViewById(R.id.tv_coupon_condition_style_two);
        tvCouponShowTimeStyleTwo = findViewById(R.id.tv_coupon_show_time_style_two);
        tvActionTitleStyleTwo = findViewById(R.id.tv_action_title_style_two);
        viewWhiteMaskStyleTwo = findViewById(R.id.view_white_mask_style_two);
        ivCouponNotAvailableStyleTwo = findViewById(R.id.iv_coupon_not_avaliable_style_two);
        ivVipTagStyle2Two = findViewById(R.id.iv_vip_tag_style_two);
        tvRmbSymbolStyle2Two = findViewById(R.id.tv_rmb_symbol_style_two);
        tvDiscountSymbolStyle2Two = findViewById(R.id.tv_discount_not_avaliable_style_three);

        recyclerView = findViewById(R.id.recyclerview_container);


        // Taps on the large card, the left card and the right card all go to onClick, which tells
        // them apart by view id.
        viewBig = findViewById(R.id.view_coupon_big);
        viewBig.setOnClickListener(this);


        llTwoCouponContainer = findViewById(R.id.ll_two_coupon_container);
        viewOne = findViewById(R.id.view_coupon_one);
        viewOne.setOnClickListener(this);

        viewTwo = findViewById(R.id.view_coupon_two);
        viewTwo.setOnClickListener(this);
    }

    /**
     * brandId is stored before rendering so that a claim made from the rendered cards sends this
     * brand.
     */
    public void setData(List<DxBrandCouponInfo> couponInfos, long brandId) {
        this.brandId = brandId;
        setData(couponInfos);
    }

    /**
     * A null or empty list returns at once, leaving both the shown layout and couponInfos
     * unchanged; this also covers the null that transform returns for an empty list.
     */
    public void setData(List<DxBrandCouponInfo> couponInfos) {

        if (couponInfos == null || couponInfos.size() == 0) {
            return;
        }

        this.couponInfos = couponInfos;

        // All three containers are hidden first so that switching layouts, e.g. from a list of
        // three to a single coupon after a claim, leaves only one visible.
        recyclerView.setVisibility(View.GONE);
        llTwoCouponContainer.setVisibility(View.GONE);
        viewBig.setVisibility(View.GONE);

        int couponCount = couponInfos.size();
        // For example, a list of 2 calls showTwo with items 0 and 1, and a list of 5 goes to
        // showMore with all five items.
        switch (couponCount) {
            case 1:
                showOne(couponInfos.get(0));
                break;
            case 2:
                showTwo(couponInfos.get(0), couponInfos.get(1));
                break;
            default:
                showMore(couponInfos);
                break;
        }
    }

    /**
     * A new LinearLayoutManager and a new adapter are created on every call; the manager is
     * fetched back and cast so its orientation can be set to horizontal. Items are bound, and
     * their tracking sent, as the RecyclerView binds them.
     */
    private void showMore(List<DxBrandCouponInfo> list) {
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((LinearLayoutManager) recyclerView.getLayoutManager()).setOrientation(RecyclerView.HORIZONTAL);
        CouponAdapter adapter = new CouponAdapter(list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Applies the same label, mask, VIP-tag and symbol rules to each card in turn, then sends
     * tracking for both.
     */
    private void showTwo(DxBrandCouponInfo left, DxBrandCouponInfo right) {

        llTwoCouponContainer.setVisibility(View.VISIBLE);

        tvCouponTitleStyleOne.setText(left.getCouponTitle());
        tvCouponConditionStyleOne.setText(left.getCouponCondition());
        tvCouponShowTimeStyleOne.setText(left.getCouponShowTimeString());

        // Only status 1 gets the "去使用" label; every other status, including 2, gets "立即领券".
        if (left.getCouponStatus() != 1) {
            tvActionTitleStyleOne.setText("立即领券");
        } else {
            tvActionTitleStyleOne.setText("去使用");
        }

        // Only status 2 shows the white mask and the unavailable icon; other statuses hide them
        // explicitly so a previous render's state is cleared.
        if (left.getCouponStatus() == 2) {
            viewWhiteMaskStyleOne.setVisibility(View.VISIBLE);
            ivCouponNotAvailableStyleOne.setVisibility(View.VISIBLE);
        } else {
            viewWhiteMaskStyleOne.setVisibility(View.GONE);
            ivCouponNotAvailableStyleOne.setVisibility(View.GONE);
        }

        // The black-card VIP tag follows getBlackCardVip directly.
        if (left.getBlackCardVip()) {
            ivVipTagStyle2One.setVisibility(View.VISIBLE);
        } else {
            ivVipTagStyle2One.setVisibility(View.GONE);
        }
        // Coupon type 4 shows the discount symbol in place of the ¥ symbol; any other type shows
        // the ¥ symbol.
        if (left.getCouponType() == 4){
            tvRmbSymbolStyle2One.setVisibility(View.GONE);
            tvDiscountSymbolStyle2One.setVisibility(View.VISIBLE);
        }else {
            tvRmbSymbolStyle2One.setVisibility(View.VISIBLE);
            tvDiscountSymbolStyle2One.setVisibility(View.GONE);
        }

        tvCouponTitleStyleTwo.setText(right.getCouponTitle());
        tvCouponConditionStyleTwo.setText(right.getCouponCondition());
        tvCouponShowTimeStyleTwo.setText(right.getCouponShowTimeString());

        if (right.getCouponStatus() != 1) {
            tvActionTitleStyleTwo.setText("立即领券");
        } else {
            tvActionTitleStyleTwo.setText("去使用");
        }

        if (right.getCouponStatus() == 2) {
            viewWhiteMaskStyleTwo.setVisibility(View.VISIBLE);
            ivCouponNotAvailableStyleTwo.setVisibility(View.VISIBLE);
        } else {
            viewWhiteMaskStyleTwo.setVisibility(View.GONE);
            ivCouponNotAvailableStyleTwo.setVisibility(View.GONE);
        }

        if (right.getBlackCardVip()) {
            ivVipTagStyle2Two.setVisibility(View.VISIBLE);
        } else {
            ivVipTagStyle2Two.setVisibility(View.GONE);
        }

        // Same type-4 swap for the right card; only the order of the two visibility calls differs,
        // which doesn't change the result.
        if (right.getCouponType() == 4){
            tvRmbSymbolStyle2Two.setVisibility(View.GONE);
            tvDiscountSymbolStyle2Two.setVisibility(View.VISIBLE);
        }else {
            tvDiscountSymbolStyle2Two.setVisibility(View.GONE);
            tvRmbSymbolStyle2Two.setVisibility(View.VISIBLE);
        }

        // 曝光埋点
        UTTrackHelper.exposeByKey(viewOne, left.getUtSpm(), left.getUtScm());
        UTTrackHelper.exposeByKey(viewTwo, right.getUtSpm(), right.getUtScm());
        // 响应埋点
        TrackHelper.trackAction(getContext(), new UTResponseAction().startBuild().buildUTSpm(left.getUtSpm()).buildUTScm(left.getUtScm()).commit());
        TrackHelper.trackAction(getContext(), new UTResponseAction().startBuild().buildUTSpm(right.getUtSpm()).buildUTScm(right.getUtScm()).commit());
    }

    /**
     * Same rules as showTwo for a single coupon, except that the claim label here contains a line
     * break between its two halves.
     */
    private void showOne(final DxBrandCouponInfo dxBrandCouponInfo) {
        viewBig.setVisibility(View.VISIBLE);

        tvCouponTitle.setText(dxBrandCouponInfo.getCouponTitle());
        tvCouponCondition.setText(dxBrandCouponInfo.getCouponCondition());
        tvCouponShowTime.setText(dxBrandCouponInfo.getCouponShowTimeString());

        if (dxBrandCouponInfo.getCouponStatus() != 1) {
            tvActionTitle.setText("立即\n领券");
        } else {
            tvActionTitle.setText("去使用");
        }

        if (dxBrandCouponInfo.getCouponStatus() == 2) {
            viewWhiteMask.setVisibility(View.VISIBLE);
            ivCouponNotAvailable.setVisibility(View.VISIBLE);
        } else {
            viewWhiteMask.setVisibility(View.GONE);
            ivCouponNotAvailable.setVisibility(View.GONE);
        }

        if (dxBrandCouponInfo.getBlackCardVip()) {
            ivVipTag.setVisibility(View.VISIBLE);
        } else {
            ivVipTag.setVisibility(View.GONE);
        }

        if (dxBrandCouponInfo.getCouponType() == 4){
            tvRmbSymbol.setVisibility(View.GONE);
            tvDiscountSymbol.setVisibility(View.VISIBLE);
        }else {
            tvRmbSymbol.setVisibility(View.VISIBLE);
            tvDiscountSymbol.setVisibility(View.GONE);
        }

        // 曝光埋点
        UTTrackHelper.exposeByKey(viewBig, dxBrandCouponInfo.getUtSpm(), dxBrandCouponInfo.getUtScm());
        // 响应埋点
        TrackHelper.trackAction(getContext(), new UTResponseAction().startBuild().buildUTSpm(dxBrandCouponInfo.getUtSpm()).buildUTScm(dxBrandCouponInfo.getUtScm()).commit());
    }

    /**
     * Builds the response callback first so both paths below can share it. When the user is not
     * logged in, the login flow starts and the claim is sent only if it returns
     * Activity.RESULT_OK; otherwise the claim is sent at once. The claim always passes 1 as its
     * first argument and the current brandId.
     */
    private void getCoupon(DxBrandCouponInfo dxBrandCouponInfo) {
        QuanotoRequestEngine.ResponseCallback<List<BrandCoupon>> responseCallback = new QuanotoRequestEngine.ResponseCallback<List<BrandCoupon>>() {
            @Override
            public void onSuccess2(List<BrandCoupon> brandCoupons) {
                // An empty result leaves the cards and couponInfos as they were.
                if (ListUtils.isEmptyCollection(brandCoupons)) {
                    return;
                }
                // The re-render may change layout if the server returns a different number of
                // coupons than are shown.
                setData(transform(brandCoupons));
            }

            @Override
            public void onError(int i, String msg, Object o) {
                // An error shows the server's message as a toast and leaves the cards unchanged.
                ToastUtils.showTextToast(msg);
            }
        };

        // The failure action passed to BrandHelper.getCoupon does nothing.
        SuccessCallback failedCallbackAction = () -> {
        };

        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            ServiceRegistry.getService(AccountService.class).startAccountAction(getContext(), null, 1, (requestCode, resultCode, data) -> {
                if (Activity.RESULT_OK != resultCode) {
                    return;
                }
                BrandHelper.getCoupon(1, getContext(), dxBrandCouponInfo.getCouponRedeemCode(), brandId, responseCallback, failedCallbackAction);
            });
        } else {
            BrandHelper.getCoupon(1, getContext(), dxBrandCouponInfo.getCouponRedeemCode(), brandId, responseCallback, failedCallbackAction);
        }
    }

    /**
     * Maps each server coupon onto a DxBrandCouponInfo in input order. The title is the coupon
     * amount passed through String.valueOf. Tracking keys are not in the server data and are
     * copied from couponInfos by coupon id. A null or empty input returns null, which setData
     * ignores.
     */
    private List<DxBrandCouponInfo> transform(List<BrandCoupon> brandCoupons) {
        if (brandCoupons == null || brandCoupons.size() == 0) {
            return null;
        }

        // 5 is only the starting capacity; the list grows for longer inputs.
        List<DxBrandCouponInfo> list = new ArrayList<>(5);

        DxBrandCouponInfo dxBrandCouponInfo;

        for (BrandCoupon brandCoupon : brandCoupons) {
            dxBrandCouponInfo = new DxBrandCouponInfo();
            dxBrandCouponInfo.setBlackCardVip(brandCoupon.isBlackCardCoupon());
            dxBrandCouponInfo.setCouponActionUrl(brandCoupon.useCouponUrl);
            dxBrandCouponInfo.setCouponCondition(brandCoupon.getCouponAmountTips());

            dxBrandCouponInfo.setCouponTitle(String.valueOf(brandCoupon.getCouponAmount()));
            dxBrandCouponInfo.setCouponRedeemCode(brandCoupon.getCouponRedeemCode());
            dxBrandCouponInfo.setCouponType(brandCoupon.couponType);
            dxBrandCouponInfo.setCouponStatus(brandCoupon.couponStatus);

            // A non-empty time message is shown as is; otherwise the active and expire times are
            // formatted into the coupon_active_time_out_time string resource.
            if (!TextUtils.isEmpty(brandCoupon.getCouponTimeMsg())) {
                dxBrandCouponInfo.setCouponShowTimeString(brandCoupon.getCouponTimeMsg());
            } else {
                dxBrandCouponInfo.setCouponShowTimeString(getContext().getString(R.string.coupon_active_time_out_time, brandCoupon.getCouponActiveTime(), brandCoupon.getCouponExpireTime()));
            }

            dxBrandCouponInfo.setCouponId(brandCoupon.getCouponId());
            // Must come after setCouponId, because the lookup matches on that id.
            copyTrackInfoByCouponId(dxBrandCouponInfo);

            list.add(dxBrandCouponInfo);
        }

        return list;
    }

    /**
     * Takes the first coupon in couponInfos with an equal id, compared with ==, and copies its scm
     * and spm. With no match, or with couponInfos null or empty, the new coupon keeps its tracking
     * keys unset.
     */
    private void copyTrackInfoByCouponId(DxBrandCouponInfo dxBrandCouponInfo) {
        // 从当前couponInfos中找到同一个couponId的券，把它的埋点信息写入新的券
        if (couponInfos != null && couponInfos.size() != 0) {
            for (DxBrandCouponInfo dx : couponInfos) {
                if (dx.getCouponId() == dxBrandCouponInfo.getCouponId()) {
                    dxBrandCouponInfo.setUtScm(dx.getUtScm());
                    dxBrandCouponInfo.setUtSpm(dx.getUtSpm());
                    return;
                }
            }
        }
    }

    /**
     * The URL is read into a final local so the login callback can use it. Logged-in users go
     * straight to the URL with a SkipAction extra built from the coupon's spm and scm; otherwise
     * the same navigation runs only after the login flow returns Activity.RESULT_OK.
     */
    private void useCoupon(DxBrandCouponInfo dxBrandCouponInfo) {
        final String couponActionUrl = dxBrandCouponInfo.getCouponActionUrl();
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            RouterInitializer.createRouter(getContext()).url(couponActionUrl).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTSpm(dxBrandCouponInfo.getUtSpm()).buildUTScm(dxBrandCouponInfo.getUtScm()).commit()).start();
        } else {
            ServiceRegistry.getService(AccountService.class).startAccountAction(getContext(), null, 1, (requestCode, resultCode, data) -> {
                if (Activity.RESULT_OK != resultCode) {
                    return;
                }
                RouterInitializer.createRouter(getContext()).url(couponActionUrl).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTSpm(dxBrandCouponInfo.getUtSpm()).buildUTScm(dxBrandCouponInfo.getUtScm()).commit()).start();
            });
        }
    }

    /**
     * Status 0 claims and status 1 uses; any other status, such as 2, returns before the click
     * tracking, so taps on those coupons send no click event. A null coupon is ignored.
     */
    private void progressClickAction(DxBrandCouponInfo dxBrandCouponInfo) {
        if (dxBrandCouponInfo == null) {
            return;
        }
        if (dxBrandCouponInfo.getCouponStatus() == 0) {
            getCoupon(dxBrandCouponInfo);
        } else if (dxBrandCouponInfo.getCouponStatus() == 1) {
            useCoupon(dxBrandCouponInfo);
        } else {
            return;
        }

        // 埋点点击
        TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTSpm(dxBrandCouponInfo.getUtSpm()).buildUTScm(dxBrandCouponInfo.getUtScm()).commit());
    }

    /**
     * The large card and the left card both map to index 0, the right card to index 1, so this
     * relies on couponInfos matching the layout that setData last showed.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_coupon_big) {
            progressClickAction(couponInfos.get(0));
        } else if (v.getId() == R.id.view_coupon_one) {
            progressClickAction(couponInfos.get(0));
        } else if (v.getId() == R.id.view_coupon_two) {
            progressClickAction(couponInfos.get(1));
        }
    }



    /**
     * Holds the list reference passed to showMore; item count is that list's size, and each
     * position binds the coupon at the same index.
     */
    public class CouponAdapter extends RecyclerView.Adapter<CouponViewHolder> {

        public List<DxBrandCouponInfo> coupons;

        public CouponAdapter(List<DxBrandCouponInfo> coupons) {
            this.coupons = coupons;
        }

        @Override
        public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the item view is not attached to the RecyclerView at
            // creation.
            View root = View.inflate(getContext(), R.layout.layout_dx_search_new_style_one_coupon, null);
            return new CouponViewHolder(root);
        }

        @Override
        public int getItemCount() {
            return this.coupons.size();
        }

        @Override
        public void onBindViewHolder(CouponViewHolder holder, int position) {
            DxBrandCouponInfo dxBrandCouponInfo = coupons.get(position);
            holder.bindCoupon(dxBrandCouponInfo);
        }
    }

    /**
     * Binds the item layout's widgets once per holder; bindCoupon fills them for whichever coupon
     * the holder is showing.
     */
    public class CouponViewHolder extends RecyclerView.ViewHolder {

        // 券的title
        public TextView titleView;
        //券的方式
        public TextView conditionView;
        // 券的使用有效时间
        public TextView showTimeView;
        // 券的操作
        public TextView actionTitleView;
        // 券的失效状态白色遮罩
        public View whiteMaskView;
        // 不可用图标
        public ImageView notAvailableView;
        // 券黑卡标签
        public ImageView vipTagView;
        //券这种￥符号的控件
        public View rmbSymbolView;
        //最新样式的控件 折扣样式
        public View discountSymbolView;
        // 自己root
        public View rootView;

        public CouponViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_coupon_title);
            conditionView = itemView.findViewById(R.id.tv_coupon_condition);
            showTimeView = itemView.findViewById(R.id.tv_coupon_show_time);
            actionTitleView = itemView.findViewById(R.id.tv_action_title);
            whiteMaskView = itemView.findViewById(R.id.view_white_mask);
            notAvailableView = itemView.findViewById(R.id.iv_coupon_not_avaliable);
            vipTagView = itemView.findViewById(R.id.iv_vip_tag);
            rmbSymbolView = itemView.findViewById(R.id.tv_rmb_symbol);
            discountSymbolView = itemView.findViewById(R.id.tv_discount_not_avaliable_style_one);

            this.rootView = itemView;
        }

        /**
         * Applies the same label, mask, VIP-tag and symbol rules as showTwo. Because holders are
         * reused, every visibility is set in both branches so nothing from the previous item
         * remains. Tracking is sent on every bind, so a coupon scrolled out and back in is
         * reported again.
         */
        public void bindCoupon(final DxBrandCouponInfo info) {
            titleView.setText(info.getCouponTitle());
            conditionView.setText(info.getCouponCondition());
            showTimeView.setText(info.getCouponShowTimeString());

            if (info.getCouponStatus() != 1) {
                actionTitleView.setText("立即领券");
            } else {
                actionTitleView.setText("去使用");
            }

            if (info.getCouponStatus() == 2) {
                whiteMaskView.setVisibility(View.VISIBLE);
                notAvailableView.setVisibility(View.VISIBLE);
            } else {
                whiteMaskView.setVisibility(View.GONE);
                notAvailableView.setVisibility(View.GONE);
            }

            if (info.getBlackCardVip()) {
                vipTagView.setVisibility(View.VISIBLE);
            } else {
                vipTagView.setVisibility(View.GONE);
            }

            if (info.getCouponType() == 4){
                rmbSymbolView.setVisibility(View.GONE);
                discountSymbolView.setVisibility(View.VISIBLE);
            }else {
                rmbSymbolView.setVisibility(View.VISIBLE);
                discountSymbolView.setVisibility(View.GONE);
            }

            // A new listener is set on each bind, capturing this bind's coupon, so a reused holder
            // always acts on the item it currently shows.
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressClickAction(info);
                }
            });

            // 曝光埋点
            UTTrackHelper.exposeByKey(rootView, info.getUtSpm(), info.getUtScm());
            // 响应埋点
            TrackHelper.trackAction(getContext(), new UTResponseAction().startBuild().buildUTSpm(info.getUtSpm()).buildUTScm(info.getUtScm()).commit());
        }

    }
}
