/*
 * Shows a deposit-presale panel on the goods detail page, or hides it. setData first checks that
 * the four presale timestamps are in order and that the server-corrected clock lies between
 * deposit start and pay start. Only then does it fill the price, count, tag and rule views and
 * call setStatus. setStatus picks phase 4 or 5 from the clock and asks setTimeDesc to schedule
 * mCountDownRunnable on the view's own message queue. Each tick shares status and mCountDownTime
 * with the runnable, which moves 4 to 5 by calling setStatus again, or hides the view after 5.
 * Detaching from the window or calling stopHandler removes the pending tick.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import config.AppConfig;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import com.quanoto.base.util.collections.CollectionUtils;
import goodsdetail.TagViewHelper;
import com.quanoto.goodsdetail.callback.GoodsDetailStatusCallback;
import com.quanoto.modules.goodsdetail.model.DepositPreSale;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.statistics.BaseDotBuilder;

public class GoodsDetailDepositView extends LinearLayout {
    private static final String TAG = GoodsDetailDepositView.class.getSimpleName();

    private RelativeLayout mDepositTagContainer;
    private TextView mDepositTag, mDepositTime, mDepositBuyCount;
    private TextView mDepositPrice, mDepositDeductionDesc, mDepositLimitBuyCount, mDepositTotalPrice;
    private TextView mDepositRuleDesc, mDepositProcessDesc;
    private LinearLayout mDepositLabelLayout;
    private View mDepositProcessView;

    /**
     * Millisecond timestamps copied from the presale in setData; setStatus and setTimeDesc compare
     * the server-corrected clock against them.
     */
    private long mDepositStartTime, mDepositEndTime, mPayStartTime, mPayEndTime;

    private GoodsDetailStatusCallback mStatusCallback;
    private boolean mIsFactoryGoods;

    /**
     * Current phase: 4 while the clock is in [deposit start, deposit end), 5 in [deposit end, pay
     * start), 6 otherwise or once the second countdown ends; the runnable reads it to choose its
     * prefix and next phase.
     */
    private int status;

    /**
     * Milliseconds left in the running countdown, reduced by 1000 on each tick rather than re-read
     * from the clock.
     */
    private long mCountDownTime;
    private StringBuilder mCountDownBuilder;

    /**
     * Each tick rebuilds the label in the reused builder with a phase prefix and reposts itself
     * one second later. Once the remaining time is not positive it stops reposting: from phase 4
     * it calls setStatus, which re-reads the clock and posts a new countdown toward pay start;
     * from phase 5 it hides the view and reports 6. Example: 2500 ms left ticks at 2500, 1500 and
     * 500, and the fourth tick sees -500 and switches phase.
     */
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            mCountDownBuilder.delete(0, mCountDownBuilder.length());
            if (status == 4) {
                mCountDownBuilder.append("距结束 ");
            } else if (status == 5) {
                mCountDownBuilder.append("距付全款 ");
            }
            TimeUtils2.formatDuration(mCountDownTime, mCountDownBuilder);
            mDepositTime.setText(mCountDownBuilder);
            if (mCountDownTime <= 0) {
                mDepositTime.setText("");
                if (status == 4) {
                    status = 5;
                    setStatus();
                } else if (status == 5) {
                    status = 6;
                    setVisibility(GONE);
                    removeCallbacks(this);
                    if (null != mStatusCallback) {
                        mStatusCallback.statusChange(status);
                    }
                }
            } else {
                mCountDownTime -= 1000;
                postDelayed(this, 1000);
            }

        }
    };

    /**
     * Statistics builder reused across setData calls; its attribute map keeps keys from earlier
     * calls unless they are overwritten.
     */
    private BaseDotBuilder mDotBuilder = new BaseDotBuilder();

    public GoodsDetailDepositView(Context context) {
        this(context, null);
    }

    public GoodsDetailDepositView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailDepositView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this LinearLayout and caches the child views; it runs from the
     * constructor, so the builder the countdown writes into exists before any tick is posted.
     */
    protected void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.goods_detail_deposit_sale, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDepositTagContainer = (RelativeLayout) findViewById(R.id.deposit_tag_container);
        mDepositTag = (TextView) findViewById(R.id.deposit_tag);
        mDepositTime = (TextView) findViewById(R.id.deposit_time);
        mDepositBuyCount = (TextView) findViewById(R.id.deposit_buy_count);
        mDepositPrice = (TextView) findViewById(R.id.deposit_price);
        mDepositDeductionDesc = (TextView) findViewById(R.id.deposit_deduction_desc);
        mDepositLimitBuyCount = (TextView) findViewById(R.id.deposit_limit_buy_count);
        mDepositTotalPrice = (TextView) findViewById(R.id.deposit_total_price);
        mDepositLabelLayout = (LinearLayout) findViewById(R.id.deposit_label_layout);
        mDepositProcessView = findViewById(R.id.deposit_process_layout);
        mDepositRuleDesc = (TextView) findViewById(R.id.deposit_rule_desc);
        mDepositProcessDesc = (TextView) findViewById(R.id.deposit_process_desc);
        mCountDownBuilder = new StringBuilder();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending tick stops the countdown from updating this view after it leaves
        // the window; nothing restarts it on reattach until setData runs again.
        stopHandler();
        super.onDetachedFromWindow();
    }

    /**
     * Returns early with the view hidden on a missing detail, missing presale, misordered
     * timestamps or a clock outside the deposit-to-pay-start window; only then does it fill the
     * views and call setStatus, which starts the countdown.
     */
    public void setData(GoodsDetail data) {
        if (ObjectUtils.isNull(data)) {
            setVisibility(GONE);
            return;
        }
        final DepositPreSale depositPreSale = data.getDepositPreSale();
        if (ObjectUtils.isNull(depositPreSale)) {
            setVisibility(GONE);
            return;
        }
        // Clears countdown text left from an earlier bind before the new times are applied.
        mDepositTime.setText("");
        mDepositStartTime = depositPreSale.getDepositStartTime();
        mDepositEndTime = depositPreSale.getDepositEndTime();
        mPayStartTime = depositPreSale.getPayStartTime();
        mPayEndTime = depositPreSale.getPayEndTime();
        // Requires deposit start < deposit end <= pay start < pay end; for example 1000, 2000,
        // 2000, 3000 passes, while a deposit end after pay start hides the view.
        if (!(mDepositStartTime < mDepositEndTime && mDepositEndTime <= mPayStartTime
                && mPayStartTime < mPayEndTime)) {
            // 定金或尾款时间不对齐，不显示
            setVisibility(GONE);
            return;
        }
        // serverTimeDiff shifts the device clock toward server time; setStatus and setTimeDesc
        // apply the same correction, so all three compare against one reference.
        long currentTime = System.currentTimeMillis() + AppConfig.getInstance().serverTimeDiff;
        // Both ends are inclusive; at exactly the pay start time the view stays visible but
        // setStatus falls through to status 6 and starts no countdown.
        if (!(currentTime >= mDepositStartTime && currentTime <= mPayStartTime)) {
            // 当前时间不在定金开始到尾款开始之间，不显示
            setVisibility(GONE);
            return;
        }
        // Page-view statistics; propertyDot sends them at the end of this method, after isPrepay
        // is added from the status.
        mDotBuilder.attributeMap.put("actionType", "page");
        mDotBuilder.attributeMap.put("ID", String.valueOf(data.getGoodsId()));
        mDotBuilder.attributeMap.put("isPrepayReduction", String.valueOf(depositPreSale.getDeductionPriceDesc()));
        setVisibility(VISIBLE);
        // A non-null factory-store field switches the tag and price colors to the factory palette.
        mIsFactoryGoods = ObjectUtils.isNotNull(data.getFactoryStoreGoods());
        if (mIsFactoryGoods) {
            mDepositTagContainer.setBackgroundResource(R.color.goods_detail_background_color2);
            mDepositTag.setTextColor(ColorUtils.getColor(R.color.goods_detail_background_color2));
            mDepositPrice.setTextColor(ColorUtils.getColor(R.color.factory_text_color));
            mDepositDeductionDesc.setTextColor(ColorUtils.getColor(R.color.factory_text_color));
            mDepositTotalPrice.setTextColor(ColorUtils.getColor(R.color.factory_text_color));
        } else {
            mDepositTagContainer.setBackgroundResource(R.color.goods_detail_background_color1);
            mDepositTag.setTextColor(ColorUtils.getColor(R.color.goods_detail_background_color1));
            mDepositPrice.setTextColor(ColorUtils.getColor(R.color.text_color_red));
            mDepositDeductionDesc.setTextColor(ColorUtils.getColor(R.color.text_color_red));
            mDepositTotalPrice.setTextColor(ColorUtils.getColor(R.color.text_color_red));
        }
        mDepositTag.setText(depositPreSale.getSaleTag());
        // Bolds the count inside the formatted sentence, from the first occurrence of its digits
        // up to two characters before the end. For a 12-character string with the count at index
        // 3, characters 3 to 9 are bold; the check skips the span when that range would be empty
        // or reversed.
        String format = String.format(getResources().getString(R.string.deposit_total_buy_count), depositPreSale.getTotalDepositBuyCount());
        int pos = format.indexOf(String.valueOf(depositPreSale.getTotalDepositBuyCount()));
        SpannableString spannableString = new SpannableString(format);
        if (pos < (format.length() - 2)) {
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), pos, format.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mDepositBuyCount.setText(spannableString);
        mDepositPrice.setText(getContext().getString(R.string.unit_of_monkey) + StringUtils.formatPrice(depositPreSale.getDepositPrice()));
        mDepositDeductionDesc.setText(depositPreSale.getDeductionPriceDesc());
        if (StringUtils.isNotEmpty(depositPreSale.getTotalDepositLimitBuyCountDesc())) {
            mDepositLimitBuyCount.setVisibility(VISIBLE);
            mDepositLimitBuyCount.setText(depositPreSale.getTotalDepositLimitBuyCountDesc());
        } else {
            mDepositLimitBuyCount.setVisibility(GONE);
        }
        mDepositTotalPrice.setText(depositPreSale.getTotalDepositPrice());
        // Tags are added with the factory flag so their style matches the palette chosen above.
        if (!CollectionUtils.isEmpty(data.getPriceTags())) {
            mDepositLabelLayout.setVisibility(VISIBLE);
            TagViewHelper.addTagViews(this.getContext(), mIsFactoryGoods, data.getPriceTags(), mDepositLabelLayout);
        } else {
            mDepositLabelLayout.setVisibility(GONE);
        }
        // The rule text and the click-through to the rule link are set up only when both the
        // description and the link are non-empty.
        if (StringUtils.isNotEmpty(depositPreSale.getRuleDescription()) && StringUtils.isNotEmpty(depositPreSale.getRuleLink())) {
            mDepositRuleDesc.setVisibility(VISIBLE);
            mDepositRuleDesc.setText(depositPreSale.getRuleDescription());
            mDepositProcessView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startActivityByUrl(getContext(), depositPreSale.getRuleLink());
                }
            });
        } else {
            mDepositRuleDesc.setVisibility(GONE);
        }
        mDepositProcessDesc.setText(depositPreSale.getProcessDescription());
        // setStatus must run after the four times are stored, because it compares the clock
        // against them and may post the countdown.
        setStatus();
        // isPrepay records the phase for the page-view event, 1 for phase 4 and 2 for phase 5;
        // status 6 adds nothing, leaving any earlier value in the map.
        if (status == 4) {
            mDotBuilder.attributeMap.put("isPrepay", "1");
        } else if (status == 5) {
            mDotBuilder.attributeMap.put("isPrepay", "2");
        }
        mDotBuilder.propertyDot("productPage", null);
    }

    /**
     * Derives the phase from the server-corrected clock and passes setTimeDesc the boundary to
     * count toward. It reports the phase to the callback on every call, including the call the
     * runnable makes when phase 4 ends.
     */
    protected void setStatus() {
        long currentTime = System.currentTimeMillis() + AppConfig.getInstance().serverTimeDiff;
        if (currentTime >= mDepositStartTime && currentTime < mDepositEndTime) {
            status = 4;
            setTimeDesc(mDepositEndTime, "结束");
        } else if (currentTime >= mDepositEndTime && currentTime < mPayStartTime) {
            status = 5;
            setTimeDesc(mPayStartTime, "起付全款");
        } else {
            status = 6;
        }
        if (null != mStatusCallback) {
            mStatusCallback.statusChange(status);
        }
    }

    /**
     * The callback is read only when the status changes, so setting it before setData lets it
     * receive the first status.
     */
    public void setStatusCallback(GoodsDetailStatusCallback callback) {
        mStatusCallback = callback;
    }

    /**
     * Targets within a day per TimeUtils2.isWithinDay count down at once from time - now. Farther
     * targets show a formatted date with the given prefix and schedule the first tick for the
     * moment returned by getCountDownStartTime. Example: time 100000, returned moment 40000 and
     * now 10000 give a 60000 ms countdown whose first tick runs after 30000 ms.
     */
    protected void setTimeDesc(long time, String prefix) {
        long now = System.currentTimeMillis() + AppConfig.getInstance().serverTimeDiff;
        if (TimeUtils2.isWithinDay(time, now)) {
            mCountDownTime = time - now;
            // Removing any pending tick first keeps a single countdown running when setStatus is
            // called again by setData or by the runnable.
            removeCallbacks(mCountDownRunnable);
            post(mCountDownRunnable);
        } else {
            String timeDesc = TimeUtils2.formatDayRelative(time, new String[]{"", "明日"}, new String[]{"HH:mm", "HH:mm","yyyy年M月d日\nHH:mm"}, prefix);
            mDepositTime.setText(timeDesc);
            long duration = TimeUtils2.getCountDownStartTime(time);
            mCountDownTime = time - duration;
            removeCallbacks(mCountDownRunnable);
            postDelayed(mCountDownRunnable, duration - now);
        }
    }

    /**
     * Halts the countdown for a host; the label keeps its last text and status keeps its last
     * value.
     */
    public void stopHandler() {
        removeCallbacks(mCountDownRunnable);
    }

}
