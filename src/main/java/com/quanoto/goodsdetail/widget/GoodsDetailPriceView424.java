/*
 * Lays out the goods price row as a flow layout. The row holds the inflated member, normal and
 * non-member price views, the reference and origin prices, and any price tag views added after
 * them. setData picks one price color (the new-user color, a member color chosen by vip type, or
 * the default) and sets text sizes by online status. It then passes every view to
 * GoodsDetailPriceViews.bindPriceViews with fixed flags, and finally trims trailing children
 * before adding the current price tags. setPreViewData is a lighter path that shows only a price
 * string, hiding the price when the string is not numeric. Hiding the row zeroes its height.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.goodsdetail.model.AppGoodsDetailVipInfo;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.utils.GoodsDetailPriceViews;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;

import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.StringHelper;

import app.util2.ListUtils;

public class GoodsDetailPriceView424 extends FlowHorizontalLayout {

    public GoodsDetailPriceView424(Context context) {
        this(context, null);
    }

    public GoodsDetailPriceView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailPriceView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private View mMemberContainer;
    private TextView mMemberPrice;
    private TextView mMemberPriceSuffix;
    private View mNormalContainer;
    private TextView mPriceUnitTv;
    private TextView mPricePrefixTv;
    private TextView mCurrentPrice;
    private TextView mPriceSuffixTv;
    private TextView mDomesticReferencePrice;
    private TextView mOriginPriceTv;
    private View mNotMemberContainer;
    private TextView mNotMemberPrice;
    private TextView mNotMemberPriceSuffix;

    /**
     * Holds the most recent bind's detail. Within the shown code it is read only during setData.
     */
    private GoodsDetail mGoodsDetail;

    private void initView() {
        View.inflate(getContext(), R.layout.advertise_pop_activity, this);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        setPortraitGravity(2);
        setLineNums(1);
        mMemberContainer = findViewById(R.id.ll_id_card_auth_uploaded);
        mMemberPrice = findViewById(R.id.ll_id_card_demo);
        mMemberPriceSuffix = findViewById(R.id.ll_invoice_info_addvalue);
        mNormalContainer = findViewById(R.id.my_video_view);
        mPriceUnitTv = findViewById(R.id.red_envelopes_right_goods_txt);
        mPricePrefixTv = findViewById(R.id.red_envelopes_right_goods_container);
        mCurrentPrice = findViewById(R.id.a1z);
        mPriceSuffixTv = findViewById(R.id.minute_price_view);
        mNotMemberContainer = findViewById(R.id.native_pay_way_activity_layout_loading);
        mNotMemberPrice = findViewById(R.id.navigation_grid);
        mNotMemberPriceSuffix = findViewById(R.id.nest_scroller_header);
        mDomesticReferencePrice = findViewById(R.id.cyf);
        mOriginPriceTv = findViewById(R.id.permission_item_group_audio);
    }

    public void setData(GoodsDetail goodsDetail, CommAdapterHost adapter) {
        if (goodsDetail == null) {
            // A null detail hides the row but leaves the text and tag views from any earlier bind
            // in place.
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        mGoodsDetail = goodsDetail;

        // New-user display takes priority over member display when the color is chosen.
        final boolean isShowMember = mGoodsDetail.showMember();
        final boolean isShowNewUser = mGoodsDetail.showNewUser();
        setPadding(DensityUtils.dpToPx(10), DensityUtils.dpToPx(10),
                DensityUtils.dpToPx(10), 0);
        setLandscapeGravity(0);

        int colorRes;
        if (isShowNewUser) {
            // Uses the new-user view's priceColor, with 0xffff0000 as the default value.
            colorRes = ColorDrawables.parseColorOrDefault(mGoodsDetail.newUserView.priceColor, 0xffff0000);
        } else if (isShowMember) {
            AppGoodsDetailVipInfo vipInfo = goodsDetail.appGoodsDetailVipInfo;
            // Only vipType 1 gets R.color.ch. Any other type, or a missing vip info, falls back to
            // the same color used for non-members.
            if (vipInfo != null && vipInfo.vipType == 1) {
                colorRes = ColorDrawables.getColorRes(R.color.ch);
            } else {
                colorRes = ColorDrawables.getColorRes(R.color.mp);
            }
        } else {
            colorRes = ColorDrawables.getColorRes(R.color.mp);
        }
        // One color is shared by the unit, prefix, current price and suffix, so those four always
        // match.
        mPriceUnitTv.setTextColor(colorRes);
        mPriceUnitTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        mPricePrefixTv.setTextColor(colorRes);
        mPricePrefixTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        mCurrentPrice.setTextColor(colorRes);
        // onlineStatus 0 sets the unit and current price to 20dip. Any other status sets them to
        // 24dip.
        if (mGoodsDetail.onlineStatus == 0) {
            mPriceUnitTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            mCurrentPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        } else {
            mPriceUnitTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            mCurrentPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        }

        mPriceSuffixTv.setTextColor(colorRes);
        mPriceSuffixTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        // The 1dp left and 2dp bottom padding apply only to the suffix.
        mPriceSuffixTv.setPadding(DensityUtils.dpToPx(1), 0, 0, DensityUtils.dpToPx(2));

        mDomesticReferencePrice.setTextColor(ColorDrawables.getColorRes(R.color.rb));
        mDomesticReferencePrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mOriginPriceTv.setTextColor(ColorDrawables.getColorRes(R.color.rt));

        GoodsDetailPriceViews.bindPriceViews(goodsDetail,
                mMemberContainer, mMemberPrice, mMemberPriceSuffix,
                mNormalContainer, mPricePrefixTv,
                mPriceUnitTv, mCurrentPrice, mPriceSuffixTv,
                mDomesticReferencePrice, mOriginPriceTv,
                true,"",
                mNotMemberContainer, null, null,
                mNotMemberPrice,mNotMemberPriceSuffix,
                DensityUtils.dpToPx(16));

        // Children from index 5 onward are treated as tag views from an earlier bind, because
        // addTagViews puts tags into this layout. With 5 base children and 3 old tags,
        // removeViews(5, 3) runs. This depends on the inflated layout adding exactly five children
        // ahead of any tags.
        if (getChildCount() > 5) {
            removeViews(5, getChildCount() - 5);
        }
        // A null or empty tag list adds nothing after the trim, so old tags do not stay.
        if (ListUtils.isNotEmpty(goodsDetail.priceTags)) {
            com.quanoto.goodsdetail.utils.GoodsDetailPriceViews.addTagViews(
                    getContext(), goodsDetail.priceTags, this,
                    false, DensityUtils.dpToPx(6),
                    DensityUtils.dpToPx(6), DensityUtils.dpToPx(16));
        }
    }
    /**
     * Needs no GoodsDetail and leaves visibility, the member containers and the tag views
     * unchanged. The unit and current price start hidden and become visible only when the string
     * parses as a float.
     */
    public void setPreViewData(String priceStr) {
        setPadding(DensityUtils.dpToPx(10), DensityUtils.dpToPx(15),
                DensityUtils.dpToPx(10), 0);
        setLandscapeGravity(0);

        int colorRes = ColorDrawables.getColorRes(R.color.mp);
        mPriceUnitTv.setTextColor(colorRes);
        mPriceUnitTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        mCurrentPrice.setTextColor(colorRes);
        mCurrentPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        mCurrentPrice.setPadding(0, 0, 0, 0);

        mPriceUnitTv.setVisibility(GONE);
        mCurrentPrice.setVisibility(GONE);
        // For a null or empty string both views stay hidden and the previous price text is kept.
        if (StringHelper.isNotEmpty(priceStr)) {
            try {
                // A non-numeric string such as "abc" makes Float.parseFloat throw. The catch then
                // sets the raw string as text, but the unit and price views stay GONE.
                float priceFloat = Float.parseFloat(priceStr);
                String price = StringHelper.formatFloatTrimmed2(priceFloat);
                mCurrentPrice.setText(price);
                mPriceUnitTv.setVisibility(VISIBLE);
                mCurrentPrice.setVisibility(VISIBLE);
            } catch (Exception e) {
                mCurrentPrice.setText(priceStr);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Same height collapse as the other detail views. The layout params come from initView, so
        // this works before the row is attached.
        super.setVisibility(visibility);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (visibility == GONE) {
            lp.height = 0;
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(lp);
    }
}
