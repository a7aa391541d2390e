/*
 * Builds the goods detail header from a single SpringGoods: title, prices, sale countdown, tax
 * note, image and an optional rule row. The constructor runs initViews before bindData because
 * binding writes into the views that initViews looks up. For a nonzero temaiType, bindData seeds
 * temainCountTime and lastTickTime and posts the first message to handler. From then on,
 * CountdownHandler reads and updates those package fields and calls setTimer on each tick. SKU
 * popup callbacks select one tab on graphicDetailTab and then pass the event to the listener given
 * to setOnTabClickListener.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.utils.Logger;
import app.util.DensityUtils;
import app.image2.ImageLoaderManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.spring.service.GoodsApi;
import com.quanoto.spring.service.PostageManager;
import com.quanoto.spring.ui.goodsdetail.SkuPopListener;

/**
 * 商品详情页头部view
 *
 */

public class GoodsDetailHeaderView extends LinearLayout implements View.OnClickListener, SkuPopListener {
    private Context context;

    private LinearLayout goodsDetailHeaderContainer;
    private ImageView goodsImage;
    private TextView goodsTitle;
    private TextView actualCurrentPrice;
    private TextView zuhezhuangSinglePrice;
    private TextView marketPrice;
    private TextView singleActivity;//活动
    private TextView appPriceActivity;

    private LinearLayout temaiActivityContainer;
    private TextView temaiActivityLabel;
    private TextView temaiActivityOverTime;

    private TextView activityType;

    private LinearLayout preferentialActivitiesLayout;

    private TextView deliveryFee;
    private TextView shippingFrom;
    private TextView locationCountry;
    private TextView postage;
    private TextView goodsRateText;
    private TextView goodsRate;
    private TextView noRate;
    private GraphicDetailTabView graphicDetailTab;

    private SkuPopListener tabClickListener;

    /**
     * These fields are shared with CountdownHandler. lastTickTime is the wall-clock time of the
     * last counted tick, and temainCountTime is the remaining milliseconds; temainCountTime stays
     * null until bindData sets it.
     */
    Long lastTickTime = 0l, temainCountTime;
    /**
     * CountdownHandler posts its later ticks through this field, so a handler swapped in by
     * setmHandler receives those posts.
     */
    Handler handler = new CountdownHandler(this);

    private SpringGoods goods;

    public GoodsDetailHeaderView(Context context, SpringGoods goods) {
        super(context);
        this.context = context;
        this.goods = goods;
        initViews();
        bindData();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_goods_detail_header, this);
        goodsDetailHeaderContainer = (LinearLayout) view.findViewById(R.id.goods_detail_header_container_ll);
        goodsImage = (ImageView) view.findViewById(R.id.goods_detail_image);
        goodsTitle = (TextView) view.findViewById(R.id.goods_title_tv);
        actualCurrentPrice = (TextView) view.findViewById(R.id.actual_current_price);
        zuhezhuangSinglePrice = (TextView) view.findViewById(R.id.zuhezhuang_single_price_tv);
        marketPrice = (TextView) view.findViewById(R.id.market_price);
        singleActivity = (TextView) view.findViewById(R.id.single_activity_tv);
        appPriceActivity = (TextView) view.findViewById(R.id.app_price_activity_tv);
        temaiActivityContainer = (LinearLayout) view.findViewById(R.id.temai_activity_container);
        temaiActivityLabel = (TextView) view.findViewById(R.id.temai_activity_label);
        temaiActivityOverTime = (TextView) view.findViewById(R.id.temai_activity_over_time);
        activityType = (TextView) view.findViewById(R.id.activity_type);
        preferentialActivitiesLayout = (LinearLayout) view.findViewById(R.id.preferential_activities_layout);
        deliveryFee = (TextView) view.findViewById(R.id.delivery_fee_tv);
        shippingFrom = (TextView) view.findViewById(R.id.shipping_from_tv);
        locationCountry = (TextView) view.findViewById(R.id.location_country_tv);
        postage = (TextView) view.findViewById(R.id.postage_tv);
        goodsRateText = (TextView) view.findViewById(R.id.goods_rate_text);
        goodsRate = (TextView) view.findViewById(R.id.goods_rate_tv);
        noRate = (TextView) view.findViewById(R.id.no_rate_tv);
        graphicDetailTab = (GraphicDetailTabView) view.findViewById(R.id.graphic_detail_tab_view);
        graphicDetailTab.setOnTabClickListener(this);
    }

    private void bindData() {
        String keyStr = goods.getGoodsNumLabel();
        // A nonempty number label is put in front of the title in red through HTML. The same label
        // also hides the market price further down.
        if (!TextUtils.isEmpty(keyStr)) {
            Logger.debug("getSlug:" + goods.getSlug());
            goodsTitle.setText(Html.fromHtml("<font color=\"#D22147\">" + keyStr + "</font>" + goods.getTitle()));
        } else {
            goodsTitle.setText(goods.getTitle());
        }
        String hintStr = "￥";
        // When temaiType is 0, the countdown row keeps its layout state and the price prefix is
        // just ￥.
        if (goods.getTemaiType() != 0) {
            if (goods.getTemaiType() == 15 || goods.getTemaiType() == 99) {
                hintStr = "秒杀价" + "￥";
                temaiActivityLabel.setText("距秒杀开始:");
            } else {
                hintStr = "特卖价" + "￥";
                temaiActivityLabel.setText("距特卖结束:");
            }
            temaiActivityContainer.setVisibility(VISIBLE);
            // The remaining time is the sale timestamp minus sDiffTime minus now. For example,
            // 10,000,000 − 0 − 9,996,400 = 3,600 ms. A negative result still goes to setTimer,
            // which then shows the finished state.
            temainCountTime = goods.getTemaiTimeMillis() - InitializationAppInfo.sDiffTime - System.currentTimeMillis();
            if (temainCountTime <= 0) {
            }
            setTimer(temainCountTime);
            // lastTickTime is set before the first post so that the first tick measures about one
            // second.
            lastTickTime = System.currentTimeMillis();
            handler.sendEmptyMessageDelayed(0, 1000);
        }
        SpannableString spannableString = new SpannableString(hintStr + goods.getCurrentPrice());
        // The prefix and the price get different sizes. For "￥99.0", 15dp covers 0–1 and 20dp
        // covers 1–5.
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPxInt(15)), 0, hintStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPxInt(20)), hintStr.length(), (hintStr + goods.getCurrentPrice()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actualCurrentPrice.setText(spannableString);

        if (!TextUtils.isEmpty(goods.getAveragePriceLable())) {
            zuhezhuangSinglePrice.setText("|" + goods.getAveragePriceLable());
        } else {
            zuhezhuangSinglePrice.setText("");
        }
        marketPrice.setText(context.getString(R.string.unit_of_monkey) + goods.getOriginalPrice());
        Paint mPaint = marketPrice.getPaint();
        // The strike-through flag is ORed into the existing paint flags so the others are kept.
        mPaint.setFlags(mPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The market price is hidden when it equals the current price or when a number label is
        // shown.
        if (goods.getCurrentPrice() == goods.getOriginalPrice() || !TextUtils.isEmpty(keyStr)) {
            marketPrice.setVisibility(GONE);
        } else {
            marketPrice.setVisibility(VISIBLE);
        }

        // These two views are only ever made visible here and never hidden, so their default state
        // comes from the layout.
        if (goods.getIsAppPriceOnlyLabel() == 1) {
            appPriceActivity.setVisibility(VISIBLE);
        }
        // Only the first activity title is shown.
        if (goods.getAppActivityTitleList().size() > 0) {
            singleActivity.setVisibility(VISIBLE);
            singleActivity.setText(goods.getAppActivityTitleList().get(0));
        }

        // Postage is requested by goods id; this method does not read any result.
        PostageManager postageManager = new PostageManager();
        postageManager.fetchPostage(goods.getGoodsId() + "");

        String rateContent = GoodsApi.calculateTaxNote(goods);
        goodsRate.setText(rateContent);
        // The image is requested at 130dp square and loaded into goodsImage asynchronously.
        ImageLoader.getInstance().displayImage(ImageLoaderManager.buildImageUrl(goods.getImgUrl(),
                DensityUtils.dipToPx(130), DensityUtils.dipToPx(130), false, 85), goodsImage);

        // With at least one rule, a DirectPreferentialActivityView is added, followed by a
        // full-width 1px divider 5dp below it.
        if (goods.getZhengdanRulesStr() != null && goods.getZhengdanRulesStr().size() > 0) {
            DirectPreferentialActivityView directPreferentialActivity = new DirectPreferentialActivityView(context, goods);
            preferentialActivitiesLayout.addView(directPreferentialActivity);
            View view = new View(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            layoutParams.setMargins(0, DensityUtils.dpToPxInt(5), 0, 0);
            view.setLayoutParams(layoutParams);
            view.setBackgroundColor(getResources().getColor(R.color.title_bar_line));
            preferentialActivitiesLayout.addView(view);
        }

    }

    /**
     * 按剩余毫秒数刷新倒计时显示
     */
    final void setTimer(Long temaiTime) {
        // This holds whole seconds, not minutes. Integer division drops any remainder, so 999 ms
        // gives 0 and shows the finished state.
        Long fullMinute = temaiTime / 1000;
        if (fullMinute <= 0) {
            // In the finished state, types 15 and 99 clear the time and show 抢购中, while the other
            // types show all zeroes.
            if (goods.getTemaiType() != 0) {
                if (goods.getTemaiType() == 15 || goods.getTemaiType() == 99) {
                    temaiActivityLabel.setText("抢购中");
                    temaiActivityOverTime.setText("");
                } else {
                    temaiActivityLabel.setText("距特卖结束:");
                    temaiActivityOverTime.setText("00时00分00秒");
                }
            }
        } else {
            // The seconds are split into hours, minutes and seconds: 3725 s becomes 1, 2 and 5,
            // shown as 01时02分05秒. Hours are not wrapped, so 100 hours shows 100时.
            int sec = (int) (fullMinute % 60);
            Long minute = fullMinute / 60;
            int min = (int) (minute % 60);
            int hour = (int) (minute / 60);

            // Each unit is padded to at least two digits.
            String keyStr = hour < 10 ? "0" + hour + "时" : hour + "时";
            keyStr += (min < 10 ? "0" + min + "分" : min + "分");
            keyStr += (sec < 10 ? "0" + sec + "秒" : sec + "秒");

            temaiActivityOverTime.setText(keyStr);
        }
    }

    public GraphicDetailTabView getmGraphicDetailTabView() {
        return graphicDetailTab;
    }

    public Handler getmHandler() {
        return handler;
    }

    /**
     * Swapping the handler does not remove messages already queued on the old one. When such a
     * message runs, it posts again through the new one.
     */
    public void setmHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onSkuReady() {
        // Each SKU callback selects exactly one of the three tabs and then forwards the event.
        // tabClickListener must be set first, since the forward dereferences it.
        graphicDetailTab.setTabSelected(true, false, false);

        tabClickListener.onSkuReady();
    }

    @Override
    public void onSkuSubmit() {
        graphicDetailTab.setTabSelected(false, true, false);

        tabClickListener.onSkuSubmit();
    }

    @Override
    public void onSkuDismiss() {
        graphicDetailTab.setTabSelected(false, false, true);

        tabClickListener.onSkuDismiss();
    }

    public void setOnTabClickListener(SkuPopListener l) {
        tabClickListener = l;
    }
}
