/*
 * Builds the upper part of a goods detail page. The constructor inflates the layout and looks up
 * most child views; callers then assign goodsDetail and the remaining public views and call the
 * add methods to append tag, activity and price-label rows. startTimeSaleCountdown works out
 * whether a time sale is ended, running or upcoming, and posts to timerHandler. Each tick
 * subtracts the elapsed time from remainingTime and passes the result to setTimer for display, and
 * once the count drops below zero setTimer calls startTimeSaleCountdown again to pick the next
 * phase. Clicks record jump attributes in GoodsDetailDotBuilder's shared static map before opening
 * a URL.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.framework.ui.NoticeView;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.framework.util.DateUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.spring.model.goods.GoodsDetail;
import com.quanoto.spring.model.goods.GoodsDetailActivityList;
import com.quanoto.goodsdetail.model.GoodsTag;
import com.quanoto.spring.statistics.GoodsDetailDotBuilder;
import com.quanoto.spring.ui.goodsdetail.GoodsDetailActivity;

import java.util.List;

// 商品详情上半部分的布局视图
public class GoodsDetailUpperPartView extends LinearLayout implements View.OnClickListener {
    // 布局根节点
    public View rootView;
    // 商品名称
    public TextView titleTv;
    public TextView subTitleTv;
    // 商家海关仓报
    private LinearLayout labelContainer;
    public NoticeView noticeView;
    public LinearLayout preferentialActivitiesLayout;
    public FlowLayout titleContainer;
    /**
     * The constructor does not look up priceTv, subTipTv, extraTv, saleTagTv, timerTv, statusTv,
     * countdownLabelTv, saleBarLayout or timeSaleHelper, so they must be assigned before
     * startTimeSaleCountdown or a tick reaches them.
     */
    public TextView priceTv;
    public TextView subTipTv;
    public TextView extraTv;
    public TextView saleTagTv;

    public TextView timerTv;
    public TextView statusTv;
    public TextView countdownLabelTv;
    /**
     * Its onTimeSaleStart is called, with isPreSale, each time the countdown finds the sale
     * running, including when the upcoming countdown crosses zero and the phase is worked out
     * again.
     */
    public com.quanoto.spring.ui.goodsdetail.fragment.TimeSaleFragment.TimeSaleListener timeSaleHelper;

    public GoodsdetailVipView vipView;
    public RelativeLayout saleBarLayout;

    public View promotionLayout;
    public TextView promotionTv;
    public View promotionRightArrow;

    public View promotionTopLine;
    public View priceOccupyLine;
    /**
     * Only the value 0 lets a running time sale write its price into priceTv.
     */
    public int promotionType;

    public View noShippingFeeView;

    public GoodsDetail goodsDetail;

    /**
     * Read on every tick to choose between the pre-sale and the normal labels and time formats.
     */
    public boolean isPreSale;
    public GoodsDetailDotBuilder dotBuilder;
    public String activityUrl;

    private boolean hideTimer; // 隐藏限时购倒计时
    /**
     * Holds an absolute clock value from startTimeSaleCountdown until the first tick, and a
     * remaining duration in milliseconds after that.
     */
    private long remainingTime; // 限时购剩余时间
    /**
     * Clock reading of the last counted tick; 0 means no tick has been counted yet, which makes
     * the first tick measure elapsed as the whole clock value.
     */
    private Long lastTickTime = 0L;
    /**
     * Drives the countdown on the thread the view was created on; every path either reschedules
     * message 0 or stops when the time is used up.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            Long elapsed = System.currentTimeMillis() - GoodsDetailUpperPartView.this.lastTickTime;
            new StringBuilder("mRemainedTime1:").append(GoodsDetailUpperPartView.this.lastTickTime).append("--currentTime:").append(elapsed);
            // Fired less than a second after the last counted tick: wait out the rest of the
            // second without counting anything.
            if (elapsed < 1000) {
                GoodsDetailUpperPartView.this.timerHandler.sendEmptyMessageDelayed(0, 1000 - elapsed);
            } else {
                new StringBuilder("mRemainedTime2:").append(GoodsDetailUpperPartView.this.remainingTime).append("--currentTime:").append(elapsed);
                // First tick example: remainingTime was set to T + 60000 at clock T, lastTickTime
                // is 0, so elapsed is the current clock T' and remained = T + 60000 - T', about
                // 60000 less the posting delay.
                long remained = GoodsDetailUpperPartView.this.remainingTime - elapsed;
                GoodsDetailUpperPartView.this.remainingTime = remained;
                GoodsDetailUpperPartView.this.setTimer(remained);
                if (remained > 0) {
                    // Advancing by elapsed, rather than resetting to the clock, keeps ticks on the
                    // same grid because elapsed was measured from lastTickTime.
                    GoodsDetailUpperPartView.this.lastTickTime = GoodsDetailUpperPartView.this.lastTickTime + elapsed;
                    // After a gap over two seconds, such as the first tick, the next message goes
                    // out at once and the early branch then waits to a full second; otherwise 2000
                    // - elapsed is about 1000 ms when ticks are on time.
                    if (elapsed > 2000) {
                        GoodsDetailUpperPartView.this.timerHandler.sendEmptyMessage(0);
                    } else {
                        GoodsDetailUpperPartView.this.timerHandler.sendEmptyMessageDelayed(0, 2000 - elapsed);
                    }
                }
            }
        }
    };

    public GoodsDetailUpperPartView(Context context) {
        this(context, null);
    }

    public GoodsDetailUpperPartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailUpperPartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor nothing is inflated, so every view field stays null there.
        if (!isInEditMode()) {
            setOrientation(VERTICAL);
            // Inflating with this as the root attaches the layout as a child of this LinearLayout
            // and returns this view, so rootView is the view itself.
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_upper_part_layout, this);
            setBackgroundColor(getContext().getResources().getColor(R.color.white));
            titleTv = (TextView) rootView.findViewById(R.id.goods_title_tv);
            noShippingFeeView = rootView.findViewById(R.id.no_shipping_fee_view);
            subTitleTv = (TextView) rootView.findViewById(R.id.sub_title);
            labelContainer = (LinearLayout) rootView.findViewById(R.id.label_container);
            noticeView = (NoticeView) rootView.findViewById(R.id.goods_detail_notice);
            preferentialActivitiesLayout = (LinearLayout) rootView.findViewById(R.id.preferential_activities_layout);
            promotionTv = (TextView) rootView.findViewById(R.id.promotion_tv);
            promotionTopLine = rootView.findViewById(R.id.promotion_top_line);
            promotionRightArrow = rootView.findViewById(R.id.promotion_right_arrow);
            promotionLayout = rootView.findViewById(R.id.promotion_ll);
            priceOccupyLine = rootView.findViewById(R.id.price_occupy_line);
            vipView = (GoodsdetailVipView) rootView.findViewById(R.id.vip_view);
            titleContainer = (FlowLayout) rootView.findViewById(R.id.goods_title_container);
            // The title row is a FlowLayout aligned to the bottom and kept left, so price labels
            // added later line up with the title text baseline area.
            titleContainer.setGravityBottom(true);
            titleContainer.setIsHorizontalCenter(false);
        }
    }

    // 海关仓报
    public final void addGoodsTags() {
        // Appends one label per tag to labelContainer without clearing it, so a second call shows
        // each tag twice; the tag list must not be null.
        List<GoodsTag> goodsTags = goodsDetail.getGoodsTags();
        for (GoodsTag tag : goodsTags) {
            // Inflating with a null parent drops the layout parameters of the XML root, so addView
            // gives the label default ones.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_label, null);
            QuanotoImageView iconView = (QuanotoImageView) view.findViewById(R.id.country_icon_iv);
            TextView tv = (TextView) view.findViewById(R.id.supplier_storage_tv);
            ImageRequest request = new ImageRequest();
            request.url = tag.getIcon();
            // The icon request is scaled to 30 by 30 with fixedSize set before the loader binds it
            // to iconView.
            ImageRequest request1 = request.resize(30, 30);
            request1.fixedSize = true;
            request1.imageView = iconView;
            ImageLoader.load(request1);
            tv.setText(tag.getName());
            labelContainer.addView(view);
        }
    }

    // 活动标签
    public final void addActivityViews() {
        // Each activity entry becomes one PreferentialActivityView, given the goods id as a
        // string, appended below any already present.
        for (int i = 0; i < goodsDetail.getActivityList().size(); i++) {
            PreferentialActivityView activityLabelView = new PreferentialActivityView(getContext(), "" + goodsDetail.getGoodsId(), goodsDetail.getActivityList().get(i));
            preferentialActivitiesLayout.addView(activityLabelView);
        }
    }

    // 商品价格标签
    public final void addPriceTags() {
        // Builds one horizontal row of pink-bordered labels, one per price tag, and appends it to
        // titleContainer; an empty list still adds an empty row.
        List<String> priceTags = goodsDetail.getPriceTags();
        LinearLayout labels = new LinearLayout(getContext());
        labels.setOrientation(LinearLayout.HORIZONTAL);
        // -2 is WRAP_CONTENT for both width and height.
        labels.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        labels.setPadding(0, 0, 0, 13);

        for (String priceTag : priceTags) {
            TextView labelView = new TextView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);

            // indexOf returns the first match, so a repeated tag gets the first-item margin too:
            // for tags A, B, A the second A also gets the 10 dp left margin.
            if (priceTags.indexOf(priceTag) == 0) {
                layoutParams.setMargins(DensityUtils.dpToPx(10), 2, DensityUtils.dpToPx(7), 0);
            } else {
                layoutParams.setMargins(DensityUtils.dpToPx(2), 2, DensityUtils.dpToPx(7), 0);
            }
            labelView.setBackgroundResource(R.drawable.round_corner_pink_border);
            labelView.setGravity(Gravity.CENTER_VERTICAL);
            labelView.setPadding(
                    DensityUtils.dpToPx(5),
                    DensityUtils.dpToPx(2),
                    DensityUtils.dpToPx(5),
                    DensityUtils.dpToPx(2)
            );
            labelView.setTextColor(getResources().getColor(R.color.white));
            // The plain float overload of setTextSize uses sp units.
            labelView.setTextSize(12);
            labelView.setLayoutParams(layoutParams);
            labelView.setText(priceTag);
            labels.addView(labelView);
        }
        titleContainer.addView(labels);
    }

    // 限时购倒计时
    public final void startTimeSaleCountdown() {
        // Adding sDiffTime to the local clock gives the clock the promotion times are measured on,
        // as setTimer does with currentTime; both values are milliseconds left on that clock.
        long startLeftTime = goodsDetail.getTimeSalePromotions().getStartTime() - System.currentTimeMillis() - InitializationAppInfo.sDiffTime;
        long endLeftTime = goodsDetail.getTimeSalePromotions().getEndTime() - System.currentTimeMillis() - InitializationAppInfo.sDiffTime;
        // Resetting to 0 makes the next first tick convert the absolute value in remainingTime
        // back into a duration.
        lastTickTime = 0L;
        // Sale over: nothing is posted, so the countdown stops here and only the labels are set.
        if (endLeftTime <= 0) {
            remainingTime = 0L;
            countdownLabelTv.setText(isPreSale ? "" : "距结束：");
            statusTv.setText(isPreSale ? "秒杀中" : "");
        } else if (startLeftTime <= 0 && endLeftTime > 0) {
            // Stored as an absolute deadline on the local clock; the handler's first tick
            // subtracts the clock to get the time left until the end.
            remainingTime = endLeftTime + System.currentTimeMillis();
            timeSaleHelper.onTimeSaleStart(isPreSale);
            countdownLabelTv.setText(isPreSale ? "" : "距结束：");
            timerTv.setText("");
            statusTv.setText(isPreSale ? "秒杀中" : "抢购中 ");
            extraTv.setText("");
            subTipTv.setText("");
            saleTagTv.setBackgroundResource(R.drawable.round_corner_red_yellow_fill);
            saleBarLayout.setBackgroundColor(getResources().getColor(R.color.more_light_red_yellow));

            if (goodsDetail.getTimeSalePromotions() != null && promotionType == 0) {
                priceTv.setText(StringUtils.formatPrice(goodsDetail.getTimeSalePromotions().getPrice()));
            }

            // While the sale runs, a pre-sale item shows no countdown digits because setTimer
            // blanks timerTv when hideTimer is set.
            hideTimer = isPreSale;
            timerHandler.sendEmptyMessage(0);
        } else if (startLeftTime > 0) {
            // Sale not started: count down to the start; when that goes below zero setTimer calls
            // this method again, which then takes the running branch.
            remainingTime = startLeftTime + System.currentTimeMillis();
            timerHandler.sendEmptyMessage(0);
        }
    }


    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds: 3,725,000 ms is 3725 s, so
     * 62 min and 5 s, then 1 h and 2 min, giving 01:02:05; hours do not wrap, so 90,000,000 ms
     * shows 25:00:00.
     */
    private void setTimer(long remainTime) {
        long remainSeconds = remainTime / 1000;
        String hour = "";
        String minute = "";
        String second = "";

        // Below zero the current phase is over, so the phase is worked out again from the
        // promotion times.
        if (remainTime < 0) {
            timerTv.setText(isPreSale ? "" : "00:00:00");
            startTimeSaleCountdown();
        } else {
            Long lBuffer = remainSeconds / 60;
            int s = (int) (remainSeconds % 60);
            long b1 = lBuffer / 60;
            int m = (int) (lBuffer % 60);
            int h = (int) b1;

            if (h < 10) {
                hour = "0" + h + ":";
            } else {
                hour = h + ":";
            }

            if (m < 10) {
                minute = "0" + m + ":";
            } else {
                minute = m + ":";
            }

            if (s < 10) {
                second = "0" + s;
            } else {
                second = String.valueOf(s);
            }

            if (hideTimer) {
                timerTv.setText("");
            } else {
                long start = goodsDetail.getTimeSalePromotions().getStartTime();
                long end = goodsDetail.getTimeSalePromotions().getEndTime();
                // Current time on the promotion clock, the same offset used in
                // startTimeSaleCountdown.
                long currentTime = (InitializationAppInfo.sDiffTime + System.currentTimeMillis());
                long day = 0L;

                // Only the sign of day is used: above 0 picks a format with month and day; if
                // formatting or the difference throws, day stays 0 and the time-only format is
                // used.
                try {
                    day = DateUtils.getDayDiff(DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(currentTime)),
                            DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(start)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isPreSale) {
                    // 15 * 60 * 1000 is 900,000 ms; above that a pre-sale item shows the start
                    // time instead of a countdown.
                    if (remainTime <= 15 * 60 * 1000) { // 小于15分钟
                        timerTv.setText(hour + minute + second);
                        countdownLabelTv.setText(start > 0 ? "距开抢：" : "");
                    } else {
                        timerTv.setText(DateUtils.getDateFormat(day > 0 ? "MM.dd HH:mm:ss" : "HH:mm:ss").format(Long.valueOf(start)));
                        countdownLabelTv.setText("开抢时间：");
                    }
                } else {
                    // 24 * 3600 * 1000 is 86,400,000 ms; the start time replaces the countdown
                    // only when more than a day is left and the sale is not running, so a running
                    // sale always shows its countdown to the end.
                    if (remainTime > 24 * 3600 * 1000 && (start - currentTime >= 0 || end - currentTime <= 0)) { // 大于1天
                        timerTv.setText(DateUtils.getDateFormat(day > 0 ? "MM.dd HH:mm:ss" : "HH:mm:ss").format(Long.valueOf(start)));
                        countdownLabelTv.setText("开抢时间：");
                    } else {
                        timerTv.setText(hour + minute + second);
                        // The label follows where the clock stands relative to the start, not
                        // which deadline remainTime counts to.
                        countdownLabelTv.setText(start - currentTime > 0 ? "距开抢：" : "距结束：");
                    }
                }
            }
        }
    }

    public GoodsdetailVipView getGoodsdetailVipView() {
        return vipView;
    }

    @Override
    public void onClick(View v) {
        // Handles clicks from views that have this view registered as their listener; any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.activity_container:
                getContext();
                GoodsDetailDotBuilder.jumpAttributeMap.put("nextUrl", activityUrl);
                getContext();
                GoodsDetailDotBuilder.jumpAttributeMap.put("nextId", activityUrl);
                getContext();
                GoodsDetailDotBuilder.jumpAttributeMap.put("ID", "" + goodsDetail.getGoodsId());
                getContext();
                GoodsDetailDotBuilder.jumpAttributeMap.put("nextType", "h5Page");
                getContext();
                GoodsDetailDotBuilder.jumpAttributeMap.put("zone", "限时购");
                getContext();
                // getContext() must be a GoodsDetailActivity here, or the cast throws; its common
                // attributes are merged into the shared jump map before the URL opens.
                GoodsDetailDotBuilder.jumpAttributeMap.putAll(((GoodsDetailActivity) getContext()).dotBuilder3.goodsdetailCommAttributeMap);
                ActivityUtils.openUrl(getContext(), activityUrl);
                break;

            case R.id.promotion_ll:
                // Jump attributes go into the static map shared with the other goods detail views,
                // and pageJump is called before the member-price page opens.
                GoodsDetailDotBuilder.jumpAttributeMap.put("nextId", goodsDetail.getPromotionUrl());
                GoodsDetailDotBuilder.jumpAttributeMap.put("nextType", "product");
                GoodsDetailDotBuilder.jumpAttributeMap.put("nextUrl", goodsDetail.getPromotionUrl());
                GoodsDetailDotBuilder.jumpAttributeMap.put("zone", "会员区");
                GoodsDetailDotBuilder.jumpAttributeMap.put("position", "查看会员价商品");
                dotBuilder.pageJump();
                ActivityUtils.openUrl(getContext(), goodsDetail.getPromotionUrl());
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing pending messages stops ticks from touching views after detach; the field is
        // null afterwards, so the countdown must not be started again on this instance.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
    }

    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder dotBuilder) {
        this.dotBuilder = dotBuilder;
    }

}
