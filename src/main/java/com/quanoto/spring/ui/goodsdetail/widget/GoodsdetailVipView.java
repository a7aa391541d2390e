/*
 * Shows the member price next to the mall price for a goods item, with a prompt row that depends
 * on login and VIP state. setData stores the goods, builds both price strings, refreshes the
 * prompt and only then registers the click listeners, so no click is handled before it runs.
 * Clicks on the logo or the mall-price link open the original goods URL, and a click on the prompt
 * opens the login screen or the membership page; before opening a URL each of these writes
 * tracking attributes.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.model.goods.GoodsDetail;
import com.quanoto.spring.statistics.GoodsDetailDotBuilder;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.LoginUtils;

// 商品详情中的VIP布局视图
public class GoodsdetailVipView extends LinearLayout implements View.OnClickListener {
    private TextView originPriceTv;
    private TextView vipPriceTv;
    private TextView vipInfoTv;
    private View vipInfoLayout;
    private TextView priceTagTv;
    private GoodsDetail goodsDetail;
    private View vipLogoView;
    private View gotoOriginPriceView;
    private View vipLineView;
    /**
     * Must be set through setGoodsDetailDotBuilder before any click that opens a URL, since both
     * URL branches call it.
     */
    private GoodsDetailDotBuilder dotBuilder;

    public GoodsdetailVipView(Context context) {
        super(context);
        initView();
    }

    public GoodsdetailVipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GoodsdetailVipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_vip_view, this);
        originPriceTv = (TextView) view.findViewById(R.id.quanoto_price);
        vipPriceTv = (TextView) view.findViewById(R.id.vip_price);
        vipInfoTv = (TextView) view.findViewById(R.id.vip_info_tv);
        vipInfoLayout = view.findViewById(R.id.vip_info);
        priceTagTv = (TextView) view.findViewById(R.id.vip_price_tag);
        vipLogoView = view.findViewById(R.id.vip_logo);
        gotoOriginPriceView = view.findViewById(R.id.goto_quanoto_price);
        vipLineView = view.findViewById(R.id.vip_line);
    }

    /**
     * Three states: signed out shows the not-logged-in prompt, signed-in VIP hides the prompt and
     * its divider, any other signed-in user sees the not-VIP prompt; it can be called again to
     * refresh after login state changes.
     */
    public final void updateVipState() {
        if (!LoginUtils.isLoggedIn(getContext())) { // 未登录
            vipInfoLayout.setVisibility(VISIBLE);
            vipInfoTv.setText(getResources().getString(R.string.not_login));
            vipLineView.setVisibility(VISIBLE);
        } else if (LoginUtils.isVip) { // VIP
            vipInfoLayout.setVisibility(GONE);
            vipLineView.setVisibility(GONE);
        } else {
            vipInfoLayout.setVisibility(VISIBLE);
            vipInfoTv.setText(getResources().getString(R.string.not_vip));
            vipLineView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The logo and the mall-price link share one action; without member goods or with an
            // empty original URL the click does nothing.
            case R.id.vip_logo:
            case R.id.goto_quanoto_price:
                if (ObjectUtils.isNotNull(goodsDetail.getMemberGoods()) && !StringUtils.isEmpty(goodsDetail.getMemberGoods().getOriginGoodsUrl())) {
                    GoodsDetailDotBuilder.jumpAttributeMap.put("nextId", goodsDetail.getMemberGoods().getOriginGoodsUrl());
                    // The URL's text decides the tracking type: a URL containing the product path
                    // counts as a product jump, anything else as an H5 page.
                    if (goodsDetail.getMemberGoods().getOriginGoodsUrl().contains("shop.example/product/")) {
                        GoodsDetailDotBuilder.jumpAttributeMap.put("nextType", "product");
                    } else {
                        GoodsDetailDotBuilder.jumpAttributeMap.put("nextType", "h5Page");
                    }
                    GoodsDetailDotBuilder.jumpAttributeMap.put("nextUrl", goodsDetail.getMemberGoods().getOriginGoodsUrl());
                    GoodsDetailDotBuilder.jumpAttributeMap.put("zone", "会员区");
                    GoodsDetailDotBuilder.jumpAttributeMap.put("position", "查看商城价商品");
                    dotBuilder.pageJump();
                    ActivityUtils.openUrl(getContext(), goodsDetail.getMemberGoods().getOriginGoodsUrl());
                }
                break;

            // A VIP user who is signed in gets no action here, matching the prompt being hidden
            // for that state.
            case R.id.vip_info:
                if (!LoginUtils.isLoggedIn(getContext())) { // 未登录
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing login screen in the task, closing
                    // any activities above it, instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getContext().startActivity(intent);
                } else if (!LoginUtils.isVip) {
                    if (ObjectUtils.isNotNull(goodsDetail.getMemberGoods()) && !StringUtils.isEmpty(goodsDetail.getMemberGoods().getMemberOnlyUrl())) {
                        // Unlike the other branches, this one writes to the builder's own
                        // attributeMap and reports through clickDot rather than the shared jump
                        // map.
                        dotBuilder.attributeMap.put("ID", "" + goodsDetail.getGoodsId());
                        dotBuilder.attributeMap.put("zone", "会员区");
                        dotBuilder.attributeMap.put("actionType", "点击");
                        dotBuilder.attributeMap.put("nextType", "h5Page");
                        dotBuilder.attributeMap.put("nextUrl", goodsDetail.getMemberGoods().getMemberOnlyUrl());
                        dotBuilder.attributeMap.put("nextId", goodsDetail.getMemberGoods().getMemberOnlyUrl());
                        dotBuilder.attributeMap.put("Structure", "开通会员");
                        dotBuilder.clickDot();
                        ActivityUtils.openUrl(getContext(), goodsDetail.getMemberGoods().getMemberOnlyUrl());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Member goods must not be null, as their prices are read without a check.
     */
    public void setData(GoodsDetail goodsDetail) {
        this.goodsDetail = goodsDetail;
        // With a price of 99.00 this yields 商城价¥99.00: index 3 is the ¥ sign, so the strikethrough
        // covers ¥99.00.
        SpannableString originPriceText = new SpannableString("商城价" + '¥' + StringUtils.formatPrice(goodsDetail.getMemberGoods().getOriginPrice()));
        SpannableString vipPriceText = new SpannableString("会员价" + '¥' + StringUtils.formatPrice(goodsDetail.getMemberGoods().getCurrentPrice()));
        // 会员价 plus ¥ fills indexes 0 to 3, so starting at 4 makes only the digits bold and large;
        // for 会员价¥99.00, indexes 4 to 9 cover 99.00.
        vipPriceText.setSpan(new StyleSpan(Typeface.BOLD), 4, vipPriceText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // AbsoluteSizeSpan with an int takes pixels, hence the dp conversion.
        vipPriceText.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(28)), 4, vipPriceText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        originPriceText.setSpan(new StrikethroughSpan(), 3, originPriceText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        originPriceTv.setText(originPriceText);
        vipPriceTv.setText(vipPriceText);
        // The tag is only ever made visible here, never hidden, so with an empty tag its
        // visibility stays as the layout or an earlier call left it.
        if (!StringUtils.isEmpty(goodsDetail.getMemberGoods().getPriceTag())) {
            priceTagTv.setText(goodsDetail.getMemberGoods().getPriceTag());
            priceTagTv.setVisibility(View.VISIBLE);
        }
        setVisibility(VISIBLE);
        updateVipState();
        vipLogoView.setOnClickListener(this);
        gotoOriginPriceView.setOnClickListener(this);
        vipInfoLayout.setOnClickListener(this);
    }

    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder dotBuilder) {
        this.dotBuilder = dotBuilder;
    }

}
