/*
 * Shows a brand's coupons in one of three layouts chosen by how many coupons there are: one large
 * card, two side-by-side cards, or a horizontal RecyclerView for three or more. Every layout fills
 * the same fields from SearchDxBrandCouponInfo and reports an exposure through UTTrackHelper plus
 * a UTResponseAction per coupon. Clicks go through progressClickAction: status 0 claims the coupon
 * through BrandHelper.getCoupon, and status 1 opens the coupon's action URL through the router,
 * asking for login first when needed. A successful claim converts the returned BrandCoupon list
 * back into SearchDxBrandCouponInfo items and re-renders through setData. The couponInfos field is
 * read by onClick and copyTrackInfoByCouponId, so setData with a non-empty list must come before
 * any click.
 */
package com.quanoto.modules.search.reconstruction.dx.widget;

import com.quanoto.R;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.AccountService;
import account.ServiceRegistry;

import app.util.ToastUtils;

import callbacks.SuccessCallback;

import com.quanoto.modules.brands.branddetail.model.BrandCoupon;
import com.quanoto.modules.brands.branddetail.ui.BrandHelper;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.search.reconstruction.model.SearchDxBrandCouponInfo;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTResponseAction;

import router.RouterInitializer;

import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchDxBrandCouponView extends FrameLayout implements View.OnClickListener{
    private RecyclerView recyclerView;
    /**
     * Large single-coupon card; it is shown only when exactly one coupon is set, and its clicks
     * come to this view's onClick.
     */
    View viewBig;
    private TextView tvCouponTitle;
    private TextView tvCouponCondition;
    private TextView tvCouponShowTime;
    private TextView tvActionTitle;
    private View viewWhiteMask;
    private ImageView ivCouponNotAvailable;
    private ImageView ivVipTag;
    private View tvRmbSymbol;
    private View tvDiscountSymbol;


    /**
     * Passed to BrandHelper.getCoupon when a coupon is claimed; only the two-argument setData
     * assigns it, so it stays 0 if only the one-argument overload is used.
     */
    private long brandId;
    public SearchDxBrandCouponView(Context context) {
        this(context, null);
    }

    public SearchDxBrandCouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so inflation and view lookup happen once whichever
     * constructor is used.
     */
    public SearchDxBrandCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A non-null root makes View.inflate attach the inflated layout as children of this
        // FrameLayout, which is why findViewById on this works in initView.
        View.inflate(context, R.layout.layout_dx_search_one_or_two_coupon, this);
        initView();
    }

    /**
     * Looks up three parallel sets of views: ids without a suffix for the single card,
     * "_style_one" ids for the first of two cards, and "_style_two" ids for the second. The
     * discount-symbol ids are shifted by one: the single card uses the "_style_one" discount id,
     * the first of two uses "_style_two", and the second uses "_style_three".
     */
    private void initView() {
        tvCouponTitle = (TextView) findViewById(R.id.tv_coupon_title);
        tvCouponCondition = (TextView) findViewById(R.id.tv_coupon_condition);
        tvCouponShowTime = (TextView) findViewById(R.id.tv_coupon_show_time);
        tvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        viewWhiteMask = findViewById(R.id.view_white_mask);
        ivCouponNotAvailable = (ImageView) findViewById(R.id.iv_coupon_not_avaliable);
        ivVipTag = (ImageView) findViewById(R.id.iv_vip_tag);
        tvRmbSymbol = findViewById(R.id.tv_rmb_symbol);
        tvDiscountSymbol = findViewById(R.id.tv_discount_not_avaliable_style_one);

        tvCouponTitleStyleOne = (TextView) findViewById(R.id.tv_coupon_title_style_one);
        tvCouponConditionStyleOne = (TextView) findViewById(R.id.tv_coupon_condition_style_one);
        tvCouponShowTimeStyleOne = (TextView) findViewById(R.id.tv_coupon_show_time_style_one);
        tvActionTitleStyleOne = (TextView) findViewById(R.id.tv_action_title_style_one);
        viewWhiteMaskStyleOne = findViewById(R.id.view_white_mask_style_one);
        ivCouponNotAvailableStyleOne = (ImageView) findViewById(R.id.iv_coupon_not_avaliable_style_one);
        ivVipTagStyle2One = (ImageView) findViewById(R.id.iv_vip_tag_style_one);
        tvRmbSymbolStyle2One = findViewById(R.id.tv_rmb_symbol_style_one);
        tvDiscountSymbolStyle2One = findViewById(R.id.tv_discount_not_avaliable_style_two);

        tvCouponTitleStyleTwo = (TextView) findViewById(R.id.tv_coupon_title_style_two);
        tvCouponConditionStyleTwo = (TextView) findViewById(R.id.tv_coupon_condition_style_two);
        tvCouponShowTimeStyleTwo = (TextView) findViewById(R.id.tv_coupon_show_time_style_two);
        tvActionTitleStyleTwo = (TextView) findViewById(R.id.tv_action_title_style_two);
        viewWhiteMaskStyleTwo = findViewById(R.id.view_white_mask_style_two);
        ivCouponNotAvailableStyleTwo = (ImageView) findViewById(R.id.iv_coupon_not_avaliable_style_two);
        ivVipTagStyle2Two = (ImageView) findViewById(R.id.iv_vip_tag_style_two);
        tvRmbSymbolStyle2Two = findViewById(R.id.tv_rmb_symbol_style_two);
        tvDiscountSymbolStyle2Two = findViewById(R.id.tv_discount_not_avaliable_style_three);

        // Only the three fixed cards get this view as their click listener; items in the
        // RecyclerView set their own listener in CouponViewHolder.bindData.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_container);
        viewBig = findViewById(R.id.view_coupon_big);
        viewBig.setOnClickListener(this);
        llTwoCouponContainer = findViewById(R.id.ll_two_coupon_container);
        viewOne = findViewById(R.id.view_coupon_one);
        viewOne.setOnClickListener(this);
        viewTwo = findViewById(R.id.view_coupon_two);
        viewTwo.setOnClickListener(this);
    }

    private TextView tvCouponTitleStyleOne;
    private TextView tvCouponConditionStyleOne;
    private TextView tvCouponShowTimeStyleOne;
    private TextView tvActionTitleStyleOne;
    private View viewWhiteMaskStyleOne;
    private ImageView ivCouponNotAvailableStyleOne;
    private ImageView ivVipTagStyle2One;
    private View tvRmbSymbolStyle2One;
    private View tvDiscountSymbolStyle2One;



    /**
     * Parent of viewOne and viewTwo; it is made visible only by showTwo.
     */
    View llTwoCouponContainer;
    private TextView tvCouponTitleStyleTwo;
    private TextView tvCouponConditionStyleTwo;
    private TextView tvCouponShowTimeStyleTwo;
    private TextView tvActionTitleStyleTwo;
    private View viewWhiteMaskStyleTwo;
    private ImageView ivCouponNotAvailableStyleTwo;
    private ImageView ivVipTagStyle2Two;
    private View tvRmbSymbolStyle2Two;
    private View tvDiscountSymbolStyle2Two;

    View viewOne;
    View viewTwo;

    /**
     * Stores brandId before rendering so that a later claim on any card sends this brand's id.
     */
    public void setData(List<SearchDxBrandCouponInfo> couponInfos, long brandId) {
        this.brandId = brandId;
        setData(couponInfos);
    }

    /**
     * The list that was last rendered; onClick maps card 0 and card 1 to its first two entries.
     */
    private List<SearchDxBrandCouponInfo> couponInfos;
    public void setData(List<SearchDxBrandCouponInfo> couponInfos) {
        // A null or empty list is ignored, so the previous layout and the previous couponInfos
        // stay as they were.
        if (couponInfos == null || couponInfos.size() == 0) {
            return;
        }
        this.couponInfos = couponInfos;
        // All three containers are hidden before one is shown, so switching from, say, three
        // coupons to one leaves only the large card visible.
        recyclerView.setVisibility(GONE);
        llTwoCouponContainer.setVisibility(GONE);
        viewBig.setVisibility(GONE);
        // Example: 1 coupon goes to showOne, 2 coupons to showTwo, and 5 coupons to showMore with
        // all five in the list.
        int childCount = couponInfos.size();
        switch (childCount) {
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
     * Fills tracking values on a freshly built item by finding the entry with the same coupon id
     * in the current couponInfos; the first match wins, and without a match the item keeps no
     * tracking values.
     */
    private void copyTrackInfoByCouponId(SearchDxBrandCouponInfo info) {
        if (couponInfos == null || couponInfos.size() == 0) {
            return;
        }
        for (SearchDxBrandCouponInfo couponInfo : couponInfos) {
            if (couponInfo.getCouponId() == info.getCouponId()) {
                info.setUtScm(couponInfo.getUtScm());
                info.setUtSpm(couponInfo.getUtSpm());
                break;
            }
        }
    }

    /**
     * Converts a server coupon list into display items, or returns null for a null or empty list,
     * which setData then ignores. The title is the coupon amount turned into a string, so an
     * amount of 20 gives "20". The time text is the server's time message when it is not empty,
     * otherwise the coupon_active_time_out_time string formatted with the active and expire times.
     */
    private List<SearchDxBrandCouponInfo> transform(List<BrandCoupon> brandCoupons) {
        if (brandCoupons == null || brandCoupons.size() == 0) {
            return null;
        }
        List<SearchDxBrandCouponInfo> searchDxBrandCouponInfoList = new ArrayList<>(5);
        for (BrandCoupon brandCoupon : brandCoupons) {
            SearchDxBrandCouponInfo couponInfo = new SearchDxBrandCouponInfo();
            couponInfo.setBlackCardVip(brandCoupon.isBlackCardCoupon());
            couponInfo.setCouponActionUrl(brandCoupon.useCouponUrl);
            couponInfo.setCouponCondition(brandCoupon.getCouponAmountTips());
            couponInfo.setCouponTitle(String.valueOf(brandCoupon.getCouponAmount()));
            couponInfo.setCouponRedeemCode(brandCoupon.getCouponRedeemCode());
            couponInfo.setCouponType(brandCoupon.couponType);
            couponInfo.setCouponStatus(brandCoupon.couponStatus);
            if (!TextUtils.isEmpty(brandCoupon.getCouponTimeMsg())) {
                couponInfo.setCouponShowTimeString(brandCoupon.getCouponTimeMsg());
            } else {
                couponInfo.setCouponShowTimeString(getContext().getString(R.string.coupon_active_time_out_time, brandCoupon.getCouponActiveTime(), brandCoupon.getCouponExpireTime()));
            }
            couponInfo.setCouponId(brandCoupon.getCouponId());
            // This must run after setCouponId, because the lookup matches on that id; it also has
            // to run before setData replaces couponInfos with the new list.
            copyTrackInfoByCouponId(couponInfo);
            searchDxBrandCouponInfoList.add(couponInfo);
        }
        return searchDxBrandCouponInfoList;
    }

    /**
     * A new horizontal LinearLayoutManager and a new adapter are set on every call; the adapter
     * keeps the same list object that setData stored.
     */
    private void showMore(List<SearchDxBrandCouponInfo> couponInfos) {
        recyclerView.setVisibility(VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((LinearLayoutManager) recyclerView.getLayoutManager()).setOrientation(LinearLayoutManager.HORIZONTAL);
        CouponAdapter couponAdapter = new CouponAdapter(couponInfos);
        recyclerView.setAdapter(couponAdapter);
    }

    /**
     * Fills both cards by the same rules as showOne, then reports exposure and a response action
     * for each of the two coupons.
     */
    private void showTwo(SearchDxBrandCouponInfo searchDxBrandCouponInfo, SearchDxBrandCouponInfo searchDxBrandCouponInfo2) {
        llTwoCouponContainer.setVisibility(VISIBLE);
        tvCouponTitleStyleOne.setText(searchDxBrandCouponInfo.getCouponTitle());
        tvCouponConditionStyleOne.setText(searchDxBrandCouponInfo.getCouponCondition());
        tvCouponShowTimeStyleOne.setText(searchDxBrandCouponInfo.getCouponShowTimeString());
        // Any status other than 1 shows the claim label, including status 2, which also gets the
        // mask and the not-available icon below.
        if (searchDxBrandCouponInfo.getCouponStatus() != 1) {
            tvActionTitleStyleOne.setText("立即领券");
        } else {
            tvActionTitleStyleOne.setText("去使用");
        }

        if (searchDxBrandCouponInfo.getCouponStatus() == 2) {
            viewWhiteMaskStyleOne.setVisibility(VISIBLE);
            ivCouponNotAvailableStyleOne.setVisibility(VISIBLE);
        } else {
            viewWhiteMaskStyleOne.setVisibility(GONE);
            ivCouponNotAvailableStyleOne.setVisibility(GONE);
        }

        if (searchDxBrandCouponInfo.getBlackCardVip()) {
            ivVipTagStyle2One.setVisibility(VISIBLE);
        } else {
            ivVipTagStyle2One.setVisibility(GONE);
        }

        // Coupon type 4 shows the discount symbol in place of the currency symbol; every other
        // type shows the currency symbol.
        if (searchDxBrandCouponInfo.getCouponType() == 4) {
            tvRmbSymbolStyle2One.setVisibility(GONE);
            tvDiscountSymbolStyle2One.setVisibility(VISIBLE);
        } else {
            tvRmbSymbolStyle2One.setVisibility(VISIBLE);
            tvDiscountSymbolStyle2One.setVisibility(GONE);
        }

        tvCouponTitleStyleTwo.setText(searchDxBrandCouponInfo2.getCouponTitle());
        tvCouponConditionStyleTwo.setText(searchDxBrandCouponInfo2.getCouponCondition());
        tvCouponShowTimeStyleTwo.setText(searchDxBrandCouponInfo2.getCouponShowTimeString());
        if (searchDxBrandCouponInfo2.getCouponStatus() != 1) {
            tvActionTitleStyleTwo.setText("立即领券");
        } else {
            tvActionTitleStyleTwo.setText("去使用");
        }

        if (searchDxBrandCouponInfo2.getCouponStatus() == 2) {
            viewWhiteMaskStyleTwo.setVisibility(VISIBLE);
            ivCouponNotAvailableStyleTwo.setVisibility(VISIBLE);
        } else {
            viewWhiteMaskStyleTwo.setVisibility(GONE);
            ivCouponNotAvailableStyleTwo.setVisibility(GONE);
        }

        if (searchDxBrandCouponInfo2.getBlackCardVip()) {
            ivVipTagStyle2Two.setVisibility(VISIBLE);
        } else {
            ivVipTagStyle2Two.setVisibility(GONE);
        }

        if (searchDxBrandCouponInfo2.getCouponType() == 4) {
            tvRmbSymbolStyle2Two.setVisibility(GONE);
            tvDiscountSymbolStyle2Two.setVisibility(VISIBLE);
        } else {
            tvRmbSymbolStyle2Two.setVisibility(VISIBLE);
            tvDiscountSymbolStyle2Two.setVisibility(GONE);
        }
        // Exposure is keyed on the clickable card views themselves, so each card carries its own
        // coupon's tracking values.
        UTTrackHelper.exposeByKey(viewOne, searchDxBrandCouponInfo.getUtSpm(), searchDxBrandCouponInfo.getUtScm());
        UTTrackHelper.exposeByKey(viewTwo, searchDxBrandCouponInfo2.getUtSpm(), searchDxBrandCouponInfo2.getUtScm());
        TrackHelper.trackAction(getContext(), new UTResponseAction()
                .startBuild()
                .buildUTSpm(searchDxBrandCouponInfo.getUtSpm())
                .buildUTScm(searchDxBrandCouponInfo.getUtScm())
                .commit());
        TrackHelper.trackAction(getContext(), new UTResponseAction()
                .startBuild()
                .buildUTSpm(searchDxBrandCouponInfo2.getUtSpm())
                .buildUTScm(searchDxBrandCouponInfo2.getUtScm())
                .commit());
    }

    /**
     * Same rules as each card in showTwo, except that the claim label contains a line break so it
     * fits the large card's narrow action area.
     */
    private void showOne(SearchDxBrandCouponInfo searchDxBrandCouponInfo) {
        viewBig.setVisibility(VISIBLE);
        tvCouponTitle.setText(searchDxBrandCouponInfo.getCouponTitle());
        tvCouponCondition.setText(searchDxBrandCouponInfo.getCouponCondition());
        tvCouponShowTime.setText(searchDxBrandCouponInfo.getCouponShowTimeString());
        if (searchDxBrandCouponInfo.getCouponStatus() != 1) {
            tvActionTitle.setText("立即\n领券");
        } else {
            tvActionTitle.setText("去使用");
        }

        if (searchDxBrandCouponInfo.getCouponStatus() == 2) {
            viewWhiteMask.setVisibility(VISIBLE);
            ivCouponNotAvailable.setVisibility(VISIBLE);
        } else {
            viewWhiteMask.setVisibility(GONE);
            ivCouponNotAvailable.setVisibility(GONE);
        }

        if (searchDxBrandCouponInfo.getBlackCardVip()) {
            ivVipTag.setVisibility(VISIBLE);
        } else {
            ivVipTag.setVisibility(GONE);
        }

        if (searchDxBrandCouponInfo.getCouponType() == 4) {
            tvRmbSymbol.setVisibility(GONE);
            tvDiscountSymbol.setVisibility(VISIBLE);
        } else {
            tvRmbSymbol.setVisibility(VISIBLE);
            tvDiscountSymbol.setVisibility(GONE);
        }
        UTTrackHelper.exposeByKey(viewBig, searchDxBrandCouponInfo.getUtSpm(), searchDxBrandCouponInfo.getUtScm());
        TrackHelper.trackAction(getContext(), new UTResponseAction()
                .startBuild()
                .buildUTSpm(searchDxBrandCouponInfo.getUtSpm())
                .buildUTScm(searchDxBrandCouponInfo.getUtScm())
                .commit());
    }

    /**
     * Maps the three fixed cards to list positions: the large card and the first of two both use
     * index 0, and the second card uses index 1. This relies on setData having stored a list with
     * at least as many entries as cards shown.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_coupon_big) {
            progressClickAction(couponInfos.get(0));
        } else if (v.getId() == R.id.view_coupon_one) {
            progressClickAction(couponInfos.get(0));
        }
        else if (v.getId() == R.id.view_coupon_two) {
            progressClickAction(couponInfos.get(1));
        }
    }

    /**
     * Status 0 claims the coupon and status 1 uses it. Any other status, such as 2, returns
     * without starting an action or recording the click. The click is tracked right after the
     * action starts, even when the action is waiting on login.
     */
    private void progressClickAction(SearchDxBrandCouponInfo couponInfo) {
        if (couponInfo == null) {
            return;
        }
        if (couponInfo.getCouponStatus() == 0) {
            getCoupon(couponInfo);
        } else if (couponInfo.getCouponStatus() == 1) {
            useCoupon(couponInfo);
        } else {
            return;
        }
        TrackHelper.trackAction(getContext(), new UTClickAction()
                .startBuild()
                .buildUTSpm(couponInfo.getUtSpm())
                .buildUTScm(couponInfo.getUtScm())
                .commit());
    }

    /**
     * Claims the coupon with its redeem code and brandId. When the user is not logged in, the
     * account service starts login with request code 1, and the claim is sent only if the result
     * is RESULT_OK, so a cancelled login drops the claim.
     */
    private void getCoupon(final SearchDxBrandCouponInfo couponInfo) {
        QuanotoRequestEngine.ResponseCallback<List<BrandCoupon>> callback = new QuanotoRequestEngine.ResponseCallback<List<BrandCoupon>>() {
            @Override
            public void onSuccess2(List<BrandCoupon> brandCoupons) {
                // An empty server response leaves the current cards unchanged.
                if (ListUtils.isEmptyCollection(brandCoupons)) {
                    return;
                }
                // transform copies tracking values from the current couponInfos by coupon id
                // before setData replaces the list, so the re-rendered cards keep their tracking
                // values.
                setData(transform(brandCoupons));
            }

            @Override
            public void onError(int errCode, String errMsg, Object errData) {
                // Shows the server's error message as a toast; the cards are not changed.
                ToastUtils.showTextToast(errMsg);
            }
        };
        SuccessCallback successCallback = new SuccessCallback() {
            @Override
            public void onSuccess() { }
        };
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            BrandHelper.getCoupon(1, getContext(), couponInfo.getCouponRedeemCode(), brandId, callback, successCallback);
        } else {
            ServiceRegistry.getService(AccountService.class).startAccountAction(getContext(), null, 1,
                    (requestCode, resultCode, data) -> {
                        if (Activity.RESULT_OK != resultCode) {
                            return;
                        }
                        BrandHelper.getCoupon(1, getContext(), couponInfo.getCouponRedeemCode(), brandId, callback, successCallback);
                    });
        }
    }

    /**
     * Opens the coupon's action URL through the router, attaching a SkipAction built from the
     * coupon's tracking values. The URL is read before login so that the same value is used after
     * a successful login.
     */
    private void useCoupon(SearchDxBrandCouponInfo couponInfo) {
        final String couponActionUrl = couponInfo.getCouponActionUrl();
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            RouterInitializer.createRouter(getContext()).url(couponActionUrl)
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                    .startBuild()
                    .buildUTSpm(couponInfo.getUtSpm())
                    .buildUTScm(couponInfo.getUtScm())
                    .commit()).start();
        } else {
            ServiceRegistry.getService(AccountService.class).startAccountAction(getContext(), null, 1,
                    (requestCode, resultCode, data) -> {
                        if (Activity.RESULT_OK != resultCode) {
                            return;
                        }
                        RouterInitializer.createRouter(getContext()).url(couponActionUrl)
                                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                                .startBuild()
                                .buildUTSpm(couponInfo.getUtSpm())
                                .buildUTScm(couponInfo.getUtScm())
                                .commit()).start();
                    });
        }
    }

    /**
     * Binds each entry of the list it was given to one item; it reads the list directly, so
     * changes to that list show only after the adapter is notified or replaced.
     */
    public class CouponAdapter extends RecyclerView.Adapter<CouponViewHolder> {
        public List<SearchDxBrandCouponInfo> coupons;

        public CouponAdapter(List<SearchDxBrandCouponInfo> coupons) {
            this.coupons = coupons;
        }

        @NonNull
        @Override
        public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Items use the single-card layout ids but come from a separate layout file, and they
            // are inflated without attaching to the parent.
            View view = View.inflate(getContext(), R.layout.layout_dx_search_new_style_one_coupon, null);
            return new CouponViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
            holder.bindData(coupons.get(position));
        }

        @Override
        public int getItemCount() {
            return coupons.size();
        }
    }

    /**
     * Holds the views of one RecyclerView item, found with the same ids as the large single card,
     * including the "_style_one" discount-symbol id.
     */
    public class CouponViewHolder extends RecyclerView.ViewHolder {
        public TextView couponTitle;
        public TextView couponCondition;
        public TextView couponShowTime;
        public TextView actionTitle;
        public View whiteMask;
        public ImageView notAvailableIcon;
        public ImageView vipTag;
        public View rmbSymbol;
        public View discountSymbol;
        public View itemView;

        public CouponViewHolder(View itemView) {
            super(itemView);
            couponTitle = (TextView)itemView.findViewById(R.id.tv_coupon_title);
            couponCondition = (TextView)itemView.findViewById(R.id.tv_coupon_condition);
            couponShowTime = (TextView)itemView.findViewById(R.id.tv_coupon_show_time);
            actionTitle = (TextView)itemView.findViewById(R.id.tv_action_title);
            whiteMask = itemView.findViewById(R.id.view_white_mask);
            notAvailableIcon = (ImageView) itemView.findViewById(R.id.iv_coupon_not_avaliable);
            vipTag = (ImageView) itemView.findViewById(R.id.iv_vip_tag);
            rmbSymbol = itemView.findViewById(R.id.tv_rmb_symbol);
            discountSymbol = itemView.findViewById(R.id.tv_discount_not_avaliable_style_one);
            this.itemView = itemView;
        }

        /**
         * Applies the same status, VIP and type rules as the fixed cards. It runs on every bind,
         * so exposure and a response action are reported again each time an item is rebound while
         * scrolling.
         */
        public void bindData(final SearchDxBrandCouponInfo searchDxBrandCouponInfo) {
            couponTitle.setText(searchDxBrandCouponInfo.getCouponTitle());
            couponCondition.setText(searchDxBrandCouponInfo.getCouponCondition());
            couponShowTime.setText(searchDxBrandCouponInfo.getCouponShowTimeString());
            if (searchDxBrandCouponInfo.getCouponStatus() != 1) {
                actionTitle.setText("立即领券");
            } else {
                actionTitle.setText("去使用");
            }

            if (searchDxBrandCouponInfo.getCouponStatus() == 2) {
                whiteMask.setVisibility(VISIBLE);
                notAvailableIcon.setVisibility(VISIBLE);
            } else {
                whiteMask.setVisibility(GONE);
                notAvailableIcon.setVisibility(GONE);
            }

            if (searchDxBrandCouponInfo.getBlackCardVip()) {
                vipTag.setVisibility(VISIBLE);
            } else {
                vipTag.setVisibility(GONE);
            }

            if (searchDxBrandCouponInfo.getCouponType() == 4) {
                rmbSymbol.setVisibility(GONE);
                discountSymbol.setVisibility(VISIBLE);
            } else {
                rmbSymbol.setVisibility(VISIBLE);
                discountSymbol.setVisibility(GONE);
            }

            // A new listener is set on each bind, so a recycled holder acts on the coupon it
            // currently shows, not the one it showed before.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressClickAction(searchDxBrandCouponInfo);
                }
            });
            UTTrackHelper.exposeByKey(itemView, searchDxBrandCouponInfo.getUtSpm(), searchDxBrandCouponInfo.getUtScm());
            TrackHelper.trackAction(getContext(), new UTResponseAction()
                    .startBuild()
                    .buildUTSpm(searchDxBrandCouponInfo.getUtSpm())
                    .buildUTScm(searchDxBrandCouponInfo.getUtScm())
                    .commit());
        }
    }

}
