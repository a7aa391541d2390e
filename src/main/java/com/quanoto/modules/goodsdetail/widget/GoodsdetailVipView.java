/*
 * Shows a goods detail page's member pricing: the regular price struck through next to a bold,
 * enlarged member price, an optional price tag, and an info row whose text depends on login and
 * membership state. The layout is inflated once at construction. setData then fills the prices
 * from the goods' member data, refreshes the info row and only then attaches the click listener. A
 * click opens the login screen, the member-only page or the original goods URL. Each jump other
 * than login first records tracking attributes on the injected GoodsDetailDotBuilder, which must
 * be supplied before the user can tap.
 */
package com.quanoto.modules.goodsdetail.widget;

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
import app.util.DensityUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.login.LoginActivity;
import com.quanoto.modules.login.LoginState;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;

/**
 * 商详页的会员价格信息
 */
public class GoodsdetailVipView extends LinearLayout implements View.OnClickListener {

    public GoodsdetailVipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public GoodsdetailVipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GoodsdetailVipView(Context context) {
        super(context);
        initView();
    }

    private TextView quanotoPriceView;
    private TextView vipPriceView;
    private TextView vipInfoTextView;
    private View vipInfoView;
    private TextView vipPriceTagView;
    private View vipLogoView;
    private View gotoQuanotoPriceView;
    private View vipLineView;

    private GoodsDetailDotBuilder goodsDetailDotBuilder;
    private GoodsDetail goodsDetail;

    /**
     * Inflates the layout into this view itself, so the lookups below search this view's own
     * children; every constructor calls it, so all view fields are set before any other method
     * runs.
     */
    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.goods_detail_vip_view, this);
        quanotoPriceView = (TextView) view.findViewById(R.id.quanoto_price);
        vipPriceView = (TextView) view.findViewById(R.id.vip_price);
        vipInfoTextView = (TextView) view.findViewById(R.id.vip_info_tv);
        vipInfoView = view.findViewById(R.id.vip_info);
        vipPriceTagView = (TextView) view.findViewById(R.id.vip_price_tag);
        vipLogoView = view.findViewById(R.id.vip_logo);
        gotoQuanotoPriceView = view.findViewById(R.id.goto_quanoto_price);
        vipLineView = view.findViewById(R.id.vip_line);
    }

    /**
     * Picks one of three states: logged out shows the row and divider with the not-logged-in text,
     * a logged-in member hides both, and a logged-in non-member shows them with the not-member
     * text. It reads LoginState on every call, so re-running it reflects the current login.
     */
    public void updateVipInfo() {
        if (!LoginState.isLoggedIn(getContext())) {
            vipInfoView.setVisibility(VISIBLE);
            vipInfoTextView.setText(getResources().getString(R.string.not_login));
            vipLineView.setVisibility(VISIBLE);
        } else {
            if (LoginState.isVip) {
                vipInfoView.setVisibility(GONE);
                vipLineView.setVisibility(GONE);
            } else {
                vipInfoView.setVisibility(VISIBLE);
                vipInfoTextView.setText(getResources().getString(R.string.not_vip));
                vipLineView.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // goodsDetail is non-null here because the listeners are only attached at the end of
        // setData; goodsDetailDotBuilder must already be set through setGoodsDetailDotBuilder for
        // the tracking calls.
        switch (v.getId()) {
            case R.id.vip_info://信息区域
                if (!LoginState.isLoggedIn(getContext())) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getContext().startActivity(intent);
                } else {
                    // Members get no action from this row; for non-members nothing happens unless
                    // the goods carry a non-empty member-only URL.
                    if (!LoginState.isVip) {//非会员
                        if (ObjectUtils.isNotNull(goodsDetail.getMemberGoods()) && !StringUtils.isEmpty(goodsDetail.getMemberGoods().getMemberOnlyUrl())) {
                            //用户行为跟踪
                            goodsDetailDotBuilder.attributeMap.put("ID", "" + goodsDetail.getGoodsId());
                            goodsDetailDotBuilder.attributeMap.put("zone", "会员区");
                            goodsDetailDotBuilder.attributeMap.put("actionType","点击");
                            goodsDetailDotBuilder.attributeMap.put("nextType", "h5Page");
                            goodsDetailDotBuilder.attributeMap.put("nextUrl", goodsDetail.getMemberGoods().getMemberOnlyUrl());
                            goodsDetailDotBuilder.attributeMap.put("nextId", goodsDetail.getMemberGoods().getMemberOnlyUrl());
                            goodsDetailDotBuilder.attributeMap.put("Structure", "开通会员");
                            // Attributes go into the builder's own map before clickDot, so the dot
                            // carries this click's goods id and target; the same URL is stored as
                            // both nextUrl and nextId.
                            goodsDetailDotBuilder.clickDot();
                            ActivityUtils.startActivityByUrl(getContext(),goodsDetail.getMemberGoods().getMemberOnlyUrl());

                        }
                    }
                }
                break;
            // The link to the regular-price goods and the member logo share one handler and lead
            // to the same original goods URL.
            case R.id.goto_quanoto_price:
            case R.id.vip_logo:
                if (ObjectUtils.isNotNull(goodsDetail.getMemberGoods()) && !StringUtils.isEmpty(goodsDetail.getMemberGoods().getOriginGoodsUrl())) {
                    //用户行为跟踪
                    GoodsDetailDotBuilder.jumpAttributeMap.put("nextId", goodsDetail.getMemberGoods().getOriginGoodsUrl());
                    // The URL decides the tracked next type: one containing the site's product
                    // path is recorded as product, anything else as h5Page.
                    if(goodsDetail.getMemberGoods().getOriginGoodsUrl().contains("shop.example/product/")){//商品跳转
                        GoodsDetailDotBuilder.jumpAttributeMap.put("nextType", "product");
                    }else {
                        GoodsDetailDotBuilder.jumpAttributeMap.put("nextType", "h5Page");
                    }
                    GoodsDetailDotBuilder.jumpAttributeMap.put("nextUrl", goodsDetail.getMemberGoods().getOriginGoodsUrl());
                    GoodsDetailDotBuilder.jumpAttributeMap.put("zone", "会员区");
                    GoodsDetailDotBuilder.jumpAttributeMap.put("position", "查看考拉价商品");
                    // jumpAttributeMap is reached through the class, so it is one map shared by
                    // every instance; all keys must be put before pageJump is called on this
                    // instance's builder.
                    goodsDetailDotBuilder.pageJump();
                    ActivityUtils.startActivityByUrl(getContext(),goodsDetail.getMemberGoods().getOriginGoodsUrl());

                }
                break;
        }
    }


    /**
     * Requires data.getMemberGoods() to be non-null, since both prices and the tag are read from
     * it unchecked.
     */
    public void setData(GoodsDetail data) {
        this.goodsDetail = data;
        SpannableString spannableString = new SpannableString("考拉价¥" + StringUtils.formatPrice(data.getMemberGoods().getOriginPrice()));
        SpannableString spannableString2 = new SpannableString("会员价¥" + StringUtils.formatPrice(data.getMemberGoods().getCurrentPrice()));
        // Each label prefix is four characters, so index 4 is the first digit: with a formatted
        // price of 99 the text is 会员价¥99 of length 6, and bold plus 28dp size cover indexes 4 to
        // 5, leaving the label at normal weight and size.
        spannableString2.setSpan(new StyleSpan(Typeface.BOLD), 4, spannableString2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(28)), 4, spannableString2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Starting at 3 includes the currency sign, so the strike runs from ¥ through the last
        // digit while 考拉价 stays plain.
        spannableString.setSpan(new StrikethroughSpan(), 3, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        quanotoPriceView.setText(spannableString);
        vipPriceView.setText(spannableString2);
        // The tag view is only ever made visible here; an empty tag leaves it as it was before
        // this call.
        if (!StringUtils.isEmpty(data.getMemberGoods().getPriceTag())) {
            vipPriceTagView.setText(data.getMemberGoods().getPriceTag());
            vipPriceTagView.setVisibility(VISIBLE);
        }
        // The whole view is revealed only once it has data.
        setVisibility(VISIBLE);
        updateVipInfo();
        // Listeners are attached after goodsDetail is assigned, which is what keeps onClick from
        // reading a null goodsDetail.
        vipLogoView.setOnClickListener(this);
        gotoQuanotoPriceView.setOnClickListener(this);
        vipInfoView.setOnClickListener(this);
    }


    /**
     * Must be called before the user can click, because onClick writes to this builder's maps and
     * fires its tracking calls without a null check.
     */
    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder goodsDetailDotBuilder) {
        this.goodsDetailDotBuilder = goodsDetailDotBuilder;
    }
}
