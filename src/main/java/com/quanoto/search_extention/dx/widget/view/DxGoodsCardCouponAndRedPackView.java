/*
 * Renders one coupon or red pack strip on a goods card and turns taps into exchange requests, page
 * jumps and tracking. setData binds an info object, picks which of three sub-layouts is visible
 * from its state, sends every sub-layout's click to onCouponAreaClick and reports an exposure.
 * Coupons (data type 1) go through exchangeCoupon and red packs (data type 2) go through
 * searchExchangeRedPack. Both first send a logged-out user to the account flow and retry only on
 * RESULT_OK. A successful exchange is reported through the weakly held item listener, and the
 * countdown timer runs only while the view is attached to a window.
 */
package com.quanoto.search_extention.dx.widget.view;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.modules.brick.model.MessageAlert;
import com.quanoto.modules.coupon.model.CouponExchange;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.R;
import com.quanoto.search_extention.dx.widget.model.DxGoodsCardCouponAndRedPackInfo;

import account.AccountService;
import account.ServiceRegistry;
import app.coupon.dialog.CouponDialogView;
import dxlistener.DxItemListener;
import app.log.KLog;
import app.search.api.SearchApi;
import com.quanoto.modules.search.model.redpackage.RedPacketInfo;
import router.RouterInitializer;
import app.util.ActivityStack;
import app.util.TimeUtils2;
import app.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DxGoodsCardCouponAndRedPackView extends FrameLayout {
    private TextView tvCouponTitle;
    private TextView tvCouponCondition;
    private TextView tvActionTitle;
    private TextView tvCouponShowTime;

    private TextView tvTipsCouponTitle;
    private TextView tvCountDownCouponTitle;
    private TextView tvCountDownTime;
    private View normal;
    private View couponIntroduce;
    private View couponCountDown;

    private DxGoodsCardCouponAndRedPackInfo dxGoodsCardCouponAndRedPackInfo;
    private CountDownTimer countDownTimer;
    /**
     * Item listener that is told about a successful exchange. It is held weakly so this view does
     * not keep it alive, and it is package-private because RedPackExchangeCallback reads it
     * directly. Each non-null setData replaces or clears it.
     */
    WeakReference<DxItemListener> holderWeakReference;
    /**
     * A value of 1 selects the coupon layout and any other value selects the red pack layout; only
     * the first constructor sets it.
     */
    private int styleType;

    /**
     * Only this constructor inflates a layout and looks up the child views that setData and the
     * countdown code use.
     */
    public DxGoodsCardCouponAndRedPackView(Context context, int styleType) {
        super(context);
        if (styleType == 1) {
            inflate(context, R.layout.dx_goods_card_coupon_view, this);
        } else {
            inflate(context, R.layout.dx_goods_card_redpack_view, this);
        }
        initView();
        this.styleType = styleType;
    }

    public DxGoodsCardCouponAndRedPackView(Context context, AttributeSet set) {
        super(context, set);
    }

    private void initView() {
        tvCouponTitle = (TextView) findViewById(R.id.tv_coupon_title);
        tvCouponCondition = (TextView) findViewById(R.id.tv_coupon_condition);
        tvCouponShowTime = (TextView) findViewById(R.id.tv_coupon_show_time);
        tvActionTitle = (TextView) findViewById(R.id.tv_action);
        tvTipsCouponTitle = (TextView) findViewById(R.id.tv_coupon_title_tips);
        tvCountDownCouponTitle = (TextView) findViewById(R.id.tv_coupon_count_down_title);
        tvCountDownTime = (TextView) findViewById(R.id.tv_count_down_time);
        normal = findViewById(R.id.ll_normal);
        couponIntroduce = findViewById(R.id.layout_coupon_introduce);
        couponCountDown = findViewById(R.id.coupon_count_down);
    }

    /**
     * Dispatches a tap by the info's state. State 1 starts an exchange: a coupon uses bizType 37
     * when responseFrom is 2 and 40 when it is 1, with nothing for other values, and data type 2
     * draws a red pack. State 2 opens the click action URL, state 3 opens the goods detail URL,
     * and any other state, including the countdown state 4, only tracks. Every non-null info is
     * tracked after its action starts.
     */
    private void onCouponAreaClick(final DxGoodsCardCouponAndRedPackInfo info) {

        if (info == null) return;

        if (info.getState() == 1) {
            if (info.getDataType() == 1) {
                if (info.getResponseFrom() == 2) {
                    exchangeCoupon(info.getRedeemCode(), 37, 0);
                } else {
                    if (info.getResponseFrom() == 1) {
                        exchangeCoupon(info.getRedeemCode(), 40, 0);
                    }
                }
            } else if (info.getDataType() == 2) {
                searchExchangeRedPack(info);
            }
        } else
            if (info.getState() == 2) {
                RouterInitializer.createRouter(getContext()).url(info.getClickActionUrl()).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                        .buildUTSpm(info.getUtSpm())
                        .buildUTScm(info.getUtScm())
                        .buildUTLogMap(info.getUtLogMap())
                        .commit()).start();
            } else if (info.getState() == 3) {
                RouterInitializer.createRouter(getContext()).url(info.getGoodsDetailLinkUrl()).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                        .buildUTSpm(info.getUtSpm())
                        .buildUTScm(info.getUtScm())
                        .buildUTLogMap(info.getUtLogMap())
                        .commit()).start();
            }

        triggerClickTracker(info);
    }

    /**
     * Sends a UT click event built from the same spm, scm and log map that are attached to the
     * page jumps and the exposure.
     */
    private void triggerClickTracker(final DxGoodsCardCouponAndRedPackInfo info) {
        TrackHelper.trackAction(getContext(),
                new UTClickAction().startBuild()
                        .buildUTSpm(info.getUtSpm())
                        .buildUTScm(info.getUtScm())
                        .buildUTLogMap(info.getUtLogMap())
                        .commit());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the timer, so reattaching rebuilds it from the last bound info. The
        // state is not checked here, so any bound info restarts the countdown.
        if (dxGoodsCardCouponAndRedPackInfo != null) {
            setCountDownTimerData(dxGoodsCardCouponAndRedPackInfo);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops further ticks and the finish callback once the view leaves the window, and nulls
        // the field so the next start builds a fresh timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Exchanges a coupon redeem code through CouponDialogView. A logged-out user is sent to the
     * account flow first, and the same call repeats only when that flow returns RESULT_OK; any
     * other result drops the exchange.
     */
    private void exchangeCoupon(final String redeemCode, final int bizType, final int sourceType) {
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            // Retry the exchange once the user has logged in
            ServiceRegistry.getService(AccountService.class).startAccountAction(getContext(), null, 1, (requestCode, resultCode, data) -> {
                if (Activity.RESULT_OK != resultCode) {
                    return;
                }
                exchangeCoupon(redeemCode, bizType, sourceType);
            });
            return;
        }
        ServiceRegistry.getService(CouponDialogView.class).exchangeCoupon(redeemCode, bizType, new QuanotoRequestEngine.ApiCallback<CouponExchange>() {
            @Override
            public void onSuccess2(CouponExchange data) {
                // The response can arrive after the hosting page is gone, and in that case nothing
                // is updated. The toast appears only while a listener is still held, and that
                // listener is told state 2.
                if (!ActivityStack.isActivityAlive(getContext())) return;
                if (holderWeakReference != null && holderWeakReference.get() != null) {
                    holderWeakReference.get().updateCouponOrRedPackState(2);
                    ToastUtils.showTextToast("\u9886\u53d6\u6210\u529f\u5566\uff01");
                }
            }

            @Override
            public void onError(int errorCode, String msg, Object extraData) {
                // Errors are handled in priority order. A MessageAlert payload is shown as a
                // dialog, a negative error code shows the returned message as is, and any other
                // code shows the coupon_exchange_error string.
                if (extraData instanceof MessageAlert) {
                    MessageAlert messageAlert = (MessageAlert) extraData;
                    ServiceRegistry.getService(CouponDialogView.class).showMessageAlert(getContext(), messageAlert);
                } else if (errorCode < 0){
                    ToastUtils.showTextToast(msg);
                } else {
                    ToastUtils.showTextToast(getContext().getResources().getString(R.string.coupon_exchange_error));
                }
            }
        });
    }

    /**
     * Binds one info object. A null info hides the whole view and returns before the stored info
     * and listener are replaced. Any exception inside is logged and swallowed, so a failure
     * part-way can leave the view partly bound.
     */
    public void setData(DxGoodsCardCouponAndRedPackInfo dxGoodsCardCouponAndRedPackInfo, DxItemListener iDxItemCallBackAdapter) {
        try {
            if (dxGoodsCardCouponAndRedPackInfo == null) {
                setVisibility(GONE);
                return;
            }

            if (iDxItemCallBackAdapter != null) {
                holderWeakReference = new WeakReference<>(iDxItemCallBackAdapter);
            } else {
                holderWeakReference = null;
            }
            setVisibility(VISIBLE);
            this.dxGoodsCardCouponAndRedPackInfo = dxGoodsCardCouponAndRedPackInfo;
            tvCouponTitle.setText(dxGoodsCardCouponAndRedPackInfo.getAmount());
            tvCouponCondition.setText(dxGoodsCardCouponAndRedPackInfo.getCondition());
            tvCouponShowTime.setText(dxGoodsCardCouponAndRedPackInfo.getExpireDate());
            tvTipsCouponTitle.setText(dxGoodsCardCouponAndRedPackInfo.getTipsText());

            // States 1 and 2 show the normal strip, state 3 shows the introduction strip and state
            // 4 shows the countdown strip and starts its timer. Any other state leaves the three
            // strips as an earlier binding set them.
            if (dxGoodsCardCouponAndRedPackInfo.getState() == 1) {
                normal.setVisibility(VISIBLE);
                couponIntroduce.setVisibility(GONE);
                couponCountDown.setVisibility(GONE);
                if (styleType == 1) {
                    tvActionTitle.setText("");
                } else {
                    tvActionTitle.setText("");
                }
            } else if (dxGoodsCardCouponAndRedPackInfo.getState() == 2) {
                normal.setVisibility(VISIBLE);
                couponIntroduce.setVisibility(GONE);
                couponCountDown.setVisibility(GONE);
                if (styleType == 1) {
                    tvActionTitle.setText("");
                } else {
                    tvActionTitle.setText("");
                }
            } else if (dxGoodsCardCouponAndRedPackInfo.getState() == 3) {
                normal.setVisibility(GONE);
                couponIntroduce.setVisibility(VISIBLE);
                couponCountDown.setVisibility(GONE);
                tvTipsCouponTitle.setText(dxGoodsCardCouponAndRedPackInfo.getTipsText());
            } else if (dxGoodsCardCouponAndRedPackInfo.getState() == 4) {
                normal.setVisibility(GONE);
                couponIntroduce.setVisibility(GONE);
                couponCountDown.setVisibility(VISIBLE);
                setCountDownTimerData(dxGoodsCardCouponAndRedPackInfo);
            }

            // All three strips share one handler, which receives this binding's info and branches
            // on its state.
            normal.setOnClickListener(v -> onCouponAreaClick(dxGoodsCardCouponAndRedPackInfo));
            couponIntroduce.setOnClickListener(v -> onCouponAreaClick(dxGoodsCardCouponAndRedPackInfo));
            couponCountDown.setOnClickListener(v -> onCouponAreaClick(dxGoodsCardCouponAndRedPackInfo));

            // A single-entry map with capacity 1 and load factor 1 carries the log map under the
            // key utlogmap for the exposure event.
            Map<String, String> utLogmap = new HashMap<>(1, 1f);
            utLogmap.put("utlogmap", dxGoodsCardCouponAndRedPackInfo.getUtLogMap());

            UTTrackHelper.exposeWithSpm(this, dxGoodsCardCouponAndRedPackInfo.getUtSpm(), dxGoodsCardCouponAndRedPackInfo.getUtScm(), utLogmap);
        } catch (Exception e) {
            KLog.error("", "DxGoodsCardCouponView setData with exception --->", e.getMessage());
        }
    }

    /**
     * Shows the countdown title and starts a one-second timer toward the info's end time, measured
     * against server time. Any running timer is cancelled first, so repeated binds or reattaches
     * keep only one timer ticking. If the end time has already passed, the duration is zero or
     * negative, and CountDownTimer goes straight to onFinish, which hides the countdown strip.
     */
    private void setCountDownTimerData(final DxGoodsCardCouponAndRedPackInfo data) {

        tvCountDownCouponTitle.setText(data.getCountDownText());

        long serverNow = TimeUtils2.getServerTime();
        final long endTime = data.getCountDownEndTime();
        long deltaTimeMillis = endTime - serverNow;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(deltaTimeMillis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    if (!ActivityStack.isActivityAlive(getContext())) return;
                    // Each tick recomputes the remaining time from server time instead of using
                    // millisUntilFinished, so the text follows the server clock. For example,
                    // 65,500 ms left becomes 65 seconds after integer division, before formatting.
                    long serverNow = TimeUtils2.getServerTime();
                    long deltaTimeMillis = endTime - serverNow;
                    int deltaTimeSeconds = (int) (deltaTimeMillis / 1000);
                    String time = TimeUtils2.formatSeconds(deltaTimeSeconds);
                    tvCountDownTime.setText(time);
                } catch (Exception e) {
                    KLog.error("", "DxGoodsCardCouponView update countdown time with exception --->", e.getMessage());
                }
            }

            @Override
            public void onFinish() {
                try {
                    if (!ActivityStack.isActivityAlive(getContext())) return;
                    // When time runs out only the countdown strip is hidden; the normal and
                    // introduction strips keep their visibility.
                    couponCountDown.setVisibility(GONE);
                } catch (Exception e) {
                    KLog.error("", "DxGoodsCardCouponView on countdown time finish exception --->", e.getMessage());
                }
            }
        };

        countDownTimer.start();
    }

    /**
     * Draws a red pack for the info's scheme and front ids, with the same login gate and RESULT_OK
     * retry as exchangeCoupon. The result goes to a RedPackExchangeCallback that holds this view
     * and the info.
     */
    final void searchExchangeRedPack(final DxGoodsCardCouponAndRedPackInfo info) {
        if (info == null) return;

        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            // Retry the exchange once the user has logged in
            ServiceRegistry.getService(AccountService.class).startAccountAction(getContext(), null, 1, (requestCode, resultCode, data) -> {
                if (Activity.RESULT_OK != resultCode) {
                    return;
                }
                searchExchangeRedPack(info);
            });
            return;
        }
        RedPacketInfo redPacketInfo = new RedPacketInfo();
        redPacketInfo.setSchemeId(info.getSchemeId());
        redPacketInfo.setFrontId(info.getFrontId());
        redPacketInfo.setCrowdId("");
        SearchApi.drawRedPacket(redPacketInfo, new RedPackExchangeCallback(this, info));
    }
}
