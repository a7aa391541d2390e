/*
 * Shows the comment and detail fragment for a goods item passed as a serializable extra, with a
 * buy and cart bar and a "back to buy" hint. When the goods item has a time-sale promotion,
 * refreshCountdown measures the time to the sale's start or end against server-adjusted time and
 * starts countdownHandler. The handler ticks down remainingMillis and calls refreshCountdown again
 * when less than a second is left, which moves the bar into its flash-sale state once the sale has
 * begun. showCartGuide reveals the hint, and a touch-down, a buy click or the close button hides
 * it. onDestroy clears and drops the handler.
 */
package com.quanoto.spring.ui.goodsdetail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.goodsdetail.fragment.GoodsDetailFragment;
import com.quanoto.spring.ui.goodsdetail.widget.BuyAndCartView;

public class CommentListActivity extends BaseActivity implements View.OnClickListener, GoodsDetailFragment.OnCloseListener, BuyAndCartView.BackToBuyListener {
    private View backToBuyView;
    private BuyAndCartView buyAndCartView;
    /**
     * Milliseconds left until the promotion's next boundary, its start before the sale and its end
     * during it.
     */
    private long remainingMillis;
    private boolean isSpecialPromotion;
    private Long lastTickTime = 0L;
    private SpringGoods goods;
    private GoodsDetailFragment detailFragment;

    /**
     * Ticks are spaced about two seconds apart: if under a second has passed since lastTickTime it
     * waits out the rest of that second, otherwise it subtracts the elapsed time; for example
     * tickTime 1500 lowers remainingMillis by 1500 and schedules the next tick 500 ms later.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            Long tickTime = System.currentTimeMillis() - lastTickTime;
            if (tickTime < 1000) {
                countdownHandler.sendEmptyMessageDelayed(0, 1000 - tickTime);
            } else {
                remainingMillis -= tickTime;
                // Less than 1000 ms left, or below zero, makes refreshCountdown recompute
                // remainingMillis from the promotion timestamps and enter the next phase.
                if ((remainingMillis / 1000) <= 0) {
                    refreshCountdown();
                }
                // After the end branch of refreshCountdown sets remainingMillis to 0, no further
                // tick is scheduled and the countdown stops.
                if (remainingMillis > 0) {
                    lastTickTime += tickTime;
                    if (tickTime > 2000) {
                        countdownHandler.sendEmptyMessage(0);
                    } else {
                        countdownHandler.sendEmptyMessageDelayed(0, 2000 - tickTime);
                    }
                }
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch-down in the window hides the hint before the event is passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            backToBuyView.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Both offsets subtract sDiffTime from the device clock; for example a start 60,000 ms and an
     * end 3,600,000 ms past adjusted now take the not-started branch with remainingMillis 60,000.
     */
    private void refreshCountdown() {
        // 活动时间倒计时
        long saleStartTime = goods.getTimeSalePromotions().getStartTime() - System.currentTimeMillis() - InitializationAppInfo.sDiffTime;
        long saleEndTime = goods.getTimeSalePromotions().getEndTime() - System.currentTimeMillis() - InitializationAppInfo.sDiffTime;
        // 如果活动结束
        if (saleEndTime <= 0) {
            remainingMillis = 0;
            // 活动开始并且还未结束
        } else if (saleStartTime <= 0 && saleEndTime > 0) {
            remainingMillis = saleEndTime;
            buyAndCartView.setSecondKillState(true, isSpecialPromotion);
            // 设置商品详情价格
            GoodsDetailFragment fragment = this.detailFragment;
            float lowestPrice = goods.getTimeSalePromotions().getPrice();
            // Guarded because the fragment may not have created its views yet when this runs from
            // onCreate, right after an asynchronous commit.
            if (fragment.priceView != null) {
                fragment.priceView.setText(StringUtils.formatPrice(lowestPrice));
            }
            countdownHandler.sendEmptyMessage(0);
            // 活动还未开始
        } else if (saleStartTime > 0) {
            remainingMillis = saleStartTime;
            countdownHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.popupwindow_enter, R.anim.popupwindow_exit);
        setContentView(R.layout.activity_comment_list);
        backToBuyView = findViewById(R.id.back_to_buy_view);
        ImageView buyCloseImg = (ImageView) findViewById(R.id.back_to_buy_close);
        buyCloseImg.setOnClickListener(this);
        String commentId = null;
        String trialReportId = null;
        Intent intent = getIntent();
        int comeFrom = 2;
        String refer = null;
        if (intent != null) {
            // Without a goods extra no fragment or bar is set up and buyAndCartView stays null.
            goods = (SpringGoods) intent.getSerializableExtra("spring_goods");
            commentId = (String) intent.getSerializableExtra("comment_id");
            trialReportId = intent.getStringExtra("trialReportId");
            comeFrom = intent.getIntExtra("come_from", 2);
            refer = intent.getStringExtra("refer");
            if (ObjectUtils.isNotNull(goods)) {
                StatisticsHelper.commAttributeMap.put("ID", goods.getGoodsId() + "");
            }
        }

        if (goods != null) {
            detailFragment = GoodsDetailFragment.newInstance(goods.getGoodsId() + "", commentId,
                    trialReportId, goods.getActualStorageStatus(),
                    goods.getOnlineStatus(), comeFrom);
            detailFragment.refer = refer;
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.goods_detail_container, detailFragment);
            ft.setCustomAnimations(0, R.anim.slide_out_no_animation);
            ft.commit();
            buyAndCartView = (BuyAndCartView) findViewById(R.id.buy_and_add_cart_layout);
            buyAndCartView.bindGoods(goods, this);
            buyAndCartView.setBackToBuyListener(this);
            // An online item with zero actual stock offers an arrival notice, and any item not
            // online gets an unclickable bar.
            if (1 == goods.getOnlineStatus() && goods.getActualStorageStatus() == 0) {
                buyAndCartView.setGoodsArrivalNotice(true);
            }
            if (1 != goods.getOnlineStatus()) {
                buyAndCartView.setUnclickableState();
            }

            if (goods.getTimeSalePromotions() != null) {
                // A promotion type of 17 sets isSpecialPromotion, which is passed to the bar when
                // the sale starts.
                isSpecialPromotion = goods.getTimeSalePromotions().getType() == 17;
                // A canBuy value of 0 puts the bar in its pre-sale state before the countdown
                // starts.
                if (goods.getTimeSalePromotions().getCanBuy() == 0) {
                    buyAndCartView.setPreSecondKill();
                }
                refreshCountdown();
            }
        }

        ActivityUtils.initActivity(this);
    }

    @Override
    public final String getPageName() {
        return "productCommentPage";
    }

    @Override
    public final void showCartGuide() {
        backToBuyView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void closeActivity2() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_to_buy_close:
                backToBuyView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending message stops the countdown loop from touching views after
        // destruction.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public final void onBuyClick() {
        backToBuyView.setVisibility(View.GONE);
    }

    /**
     * State is saved only when the "always finish activities" setting is 1, and then only after
     * the detail fragment is removed; in every other case super is skipped and nothing is saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        int alwaysFinishActivities = 0;
        // Below SDK 18 the setting is not read and stays 0.
        if (Build.VERSION.SDK_INT > 17) {
            alwaysFinishActivities = Settings.Global.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
        }
        if (alwaysFinishActivities == 1) {
            if (detailFragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(detailFragment);
                transaction.commit();
            }
            super.onSaveInstanceState(outState);
        }
    }
}
