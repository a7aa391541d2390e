/*
 * Shows a goods price block as a single-line flow layout. setData picks one text color for the
 * current price from the new-user, member and default cases, hands the inflated price views to
 * GoodsDetailPriceViews for binding, and appends price tags whose spacing depends on the helper's
 * boolean result. After layout, it also reports the on-screen position of the not-member price to
 * the adapter host. setPreViewData instead shows only a bare current price parsed from a string.
 * The view's height follows its visibility, so a hidden block takes no space in its list.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.utils.GoodsDetailPriceViews;
import com.quanoto.goodsdetail.utils.ScrollPositionHelper;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;

import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.StringHelper;

import app.util2.ListUtils;

public class GoodsDetailPriceView435 extends FlowHorizontalLayout {
    private TextView mContrastPrice;
    private View mCurrPriceContainer;
    private TextView mCurrPricePrefix;
    private TextView mCurrPriceSuffix;
    private TextView mCurrPriceUnit;
    private TextView mCurrentPrice;
    private GoodsDetail mGoodsDetail;
    private TextView mMarketPrice;
    private TextView mMemberPrice;
    private View mMemberPriceContainer;
    private TextView mMemberPriceSuffix;
    private TextView mNotMemberPrice;
    private View mNotMemberPriceContainer;
    private ImageView mNotMemberPricePrefix;
    private TextView mNotMemberPriceSuffix;
    private TextView mNotMemberPriceUnit;
    /**
     * Reused buffer for getLocationOnScreen (x at index 0, y at index 1), so each posted position
     * check fills the same array instead of allocating one.
     */
    private int[] mLocations = new int[2];

    public GoodsDetailPriceView435(Context context) {
        this(context, null);
    }

    private void initView() {
        inflate(getContext(), R.layout.advertise_pop_activity_2, this);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; params are set here so
        // setVisibility always has something to adjust.
        setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        setLandscapeGravity(0);
        setPortraitGravity(1);
        setLineNums(1);
        // Every view field is found once here; setData and setPreViewData assume these lookups
        // succeeded.
        this.mMemberPriceContainer = findViewById(R.id.ll_invoice_email);
        this.mMemberPrice = (TextView) findViewById(R.id.ll_id_card_demo);
        this.mMemberPriceSuffix = (TextView) findViewById(R.id.ll_invoice_info_addvalue);
        this.mCurrPriceContainer = findViewById(R.id.cmt_image_gallary_grid);
        this.mCurrPricePrefix = (TextView) findViewById(R.id.cmt_image_gallary_item_button);
        this.mCurrPriceUnit = (TextView) findViewById(R.id.cmt_image_gallary_item_pb);
        this.mCurrentPrice = (TextView) findViewById(R.id.close_iv);
        this.mCurrPriceSuffix = (TextView) findViewById(R.id.cmt_image_gallary_item_iv);
        this.mNotMemberPriceContainer = findViewById(R.id.nd);
        this.mNotMemberPricePrefix = (ImageView) findViewById(R.id.nest_scroller_footer);
        this.mNotMemberPriceUnit = (TextView) findViewById(R.id.nested_scroll_layout);
        this.mNotMemberPrice = (TextView) findViewById(R.id.navigation_grid);
        this.mNotMemberPriceSuffix = (TextView) findViewById(R.id.nest_scroller_header);
        this.mContrastPrice = (TextView) findViewById(R.id.carouse_main_view);
        this.mMarketPrice = (TextView) findViewById(R.id.live_entrance_portrait4);
    }

    public void setData(GoodsDetail goodsDetail, final CommAdapterHost adapterHost) {
        int tagTopMargin;
        // Padding is reset on every bind (10dp left, top and right, none at the bottom) before the
        // null check, so a hidden view keeps the same padding too.
        setPadding(DensityUtils.dpToPx(10.0f), DensityUtils.dpToPx(10.0f), DensityUtils.dpToPx(10.0f), 0);
        if (goodsDetail == null) {
            // GONE also collapses the height to 0 through the setVisibility override.
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        this.mGoodsDetail = goodsDetail;
        boolean showMember = goodsDetail.showMember();
        // R.color.mp is the fallback; a new-user price wins over membership, so a goods that is
        // both uses the new-user priceColor, or -65536 when that color can't be parsed.
        int newDefaultColor = ColorDrawables.getColorRes(R.color.mp);
        if (goodsDetail.showNewUser()) {
            newDefaultColor = ColorDrawables.parseColorOrDefault(goodsDetail.newUserView.priceColor, -65536);
        } else if (showMember) {
            // Only a vip info with vipType 1 switches to R.color.ch; a member with no vip info or
            // another type keeps R.color.mp.
            newDefaultColor = (this.mGoodsDetail.appGoodsDetailVipInfo == null || this.mGoodsDetail.appGoodsDetailVipInfo.vipType != 1) ? ColorDrawables.getColorRes(R.color.mp) : ColorDrawables.getColorRes(R.color.ch);
        }
        this.mCurrPricePrefix.setTextColor(newDefaultColor);
        this.mCurrPriceUnit.setTextColor(newDefaultColor);
        this.mCurrentPrice.setTextColor(newDefaultColor);
        this.mCurrPriceSuffix.setTextColor(newDefaultColor);
        // The helper fills the member, current, not-member, market and contrast price views; its
        // boolean result picks the 2dp or 6dp spacing applied further down.
        boolean isCompactBtnSelected = GoodsDetailPriceViews.bindPriceViewsWithMemberFlag(goodsDetail, this.mMemberPriceContainer, this.mMemberPrice, this.mMemberPriceSuffix, this.mCurrPriceContainer, this.mCurrPricePrefix, this.mCurrPriceUnit, this.mCurrentPrice, this.mCurrPriceSuffix, this.mNotMemberPriceContainer, this.mNotMemberPriceUnit, this.mNotMemberPrice, this.mNotMemberPriceSuffix, this.mMarketPrice, this.mContrastPrice);
        // Posted so it runs after layout, when getLocationOnScreen and getMeasuredWidth return
        // real values rather than zeros.
        this.mNotMemberPricePrefix.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                GoodsDetailPriceView435.this.mNotMemberPriceContainer.getLocationOnScreen(GoodsDetailPriceView435.this.mLocations);
                // Screen x of the container plus the prefix width, e.g. container at 120px with a
                // 30px prefix gives x = 150.
                int x = GoodsDetailPriceView435.this.mLocations[0] + GoodsDetailPriceView435.this.mNotMemberPricePrefix.getMeasuredWidth();
                ScrollPositionHelper.postPositionIfShow(adapterHost, GoodsDetailPriceView435.this.mNotMemberPriceContainer, x);
            }
        });
        // Keeps the first five children and drops the rest, so views added after them on an
        // earlier bind, such as price tags given this layout below, don't pile up; with 8
        // children, removeViews(5, 3) removes indices 5 to 7.
        if (getChildCount() > 5) {
            removeViews(5, getChildCount() - 5);
        }
        // Compact mode pulls the contrast and market prices up to 2dp and puts tags flush;
        // otherwise both get 6dp and tags get a 6dp top margin.
        if (isCompactBtnSelected) {
            if (this.mContrastPrice != null) {
                this.mContrastPrice.setPadding(0, DensityUtils.dpToPx(2.0f), 0, 0);
            }
            if (this.mMarketPrice != null) {
                this.mMarketPrice.setPadding(0, DensityUtils.dpToPx(2.0f), 0, 0);
            }
            tagTopMargin = 0;
        } else {
            if (this.mContrastPrice != null) {
                this.mContrastPrice.setPadding(0, DensityUtils.dpToPx(6.0f), 0, 0);
            }
            if (this.mMarketPrice != null) {
                this.mMarketPrice.setPadding(0, DensityUtils.dpToPx(6.0f), 0, 0);
            }
            tagTopMargin = DensityUtils.dpToPx(6.0f);
        }
        // Tags are added only for a non-empty list, using the top margin chosen above.
        if (ListUtils.isNotEmpty(goodsDetail.priceTags)) {
            GoodsDetailPriceViews.addTagViewsWithMargins(getContext(), goodsDetail.priceTags, this, false, DensityUtils.dpToPx(6.0f), tagTopMargin, 0, DensityUtils.dpToPx(16.0f));
        }
    }

    /**
     * Shows only the current price and its unit at 24dp in R.color.mp, with the price view's
     * padding cleared; no other price view is touched.
     */
    public void setPreViewData(String price) {
        setPadding(DensityUtils.dpToPx(10.0f), DensityUtils.dpToPx(10.0f), DensityUtils.dpToPx(10.0f), 0);
        int newDefaultColor = ColorDrawables.getColorRes(R.color.mp);
        this.mCurrPriceUnit.setTextColor(newDefaultColor);
        this.mCurrPriceUnit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
        this.mCurrentPrice.setTextColor(newDefaultColor);
        this.mCurrentPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
        this.mCurrentPrice.setPadding(0, 0, 0, 0);
        // Both start hidden; they become visible only when the string parses as a float, so an
        // empty or null price leaves nothing shown.
        this.mCurrPriceUnit.setVisibility(View.GONE);
        this.mCurrentPrice.setVisibility(View.GONE);
        if (StringHelper.isNotEmpty(price)) {
            try {
                float priceValue = Float.parseFloat(price);
                this.mCurrentPrice.setText(StringHelper.formatFloatTrimmed2(priceValue));
                this.mCurrPriceUnit.setVisibility(View.VISIBLE);
                this.mCurrentPrice.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                this.mCurrentPrice.setText(price);
            }
        }
    }

    /**
     * Ties layout height to visibility: GONE sets height 0, any other state sets WRAP_CONTENT
     * (-2).
     */
    @Override // android.view.View
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (visibility == View.GONE) {
            params.height = 0;
        } else {
            params.height = -2;
        }
        setLayoutParams(params);
    }

    public GoodsDetailPriceView435(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both end here, so initView runs once for every
     * construction path.
     */
    public GoodsDetailPriceView435(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
