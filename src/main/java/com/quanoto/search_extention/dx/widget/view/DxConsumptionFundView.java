/*
 * Card that shows the first entry of a consumption-fund list: its amount, condition and expiry, an
 * action for exchanging it, and a rule link. setData binds entry 0, wires the clicks, reports
 * exposure and can resize viewBig. Clicking the action while the entry's state is 1 runs
 * getConsumptionFund. That method requires a login, retrying once login succeeds, and then sends
 * the exchange with an ExchangeCallback. On success that callback writes straight into tvAction,
 * ivExchangedIcon and the stored list to show the exchanged state.
 */
package com.quanoto.search_extention.dx.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import account.AccountService;
import account.ServiceRegistry;

import app.log.KLog;

import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.search_extention.dx.widget.model.DxGoodsCardCouponAndRedPackInfo;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import fund.ConsumptionFundApi;
import router.RouterInitializer;
import app.util.AppContextHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消费金赠送
 */
public class DxConsumptionFundView extends FrameLayout {
    View viewBig;
    /**
     * tvAction, ivExchangedIcon and the list below have package access because ExchangeCallback
     * updates them after a successful exchange.
     */
    ImageView ivExchangedIcon;
    TextView tvAction;
    List<DxGoodsCardCouponAndRedPackInfo> dxGoodsCardCouponAndRedPackInfos;
    private TextView tvRule;
    private TextView tvFundPrice;
    private TextView tvFundCondition;
    private TextView tvUseTime;

    public DxConsumptionFundView(Context context) {
        super(context);
        // The layout is inflated into this view first, because initView looks its children up with
        // findViewById.
        inflate(context, R.layout.dx_view_consumption_fund_layout, this);
        initView();
    }

    /**
     * A null info does nothing. When logged out, it starts the account flow, and the callback
     * calls this method again, so the login check runs a second time. When logged in, it sends the
     * scheme id and front id to ConsumptionFundApi.exchange.
     */
    final void getConsumptionFund(final DxGoodsCardCouponAndRedPackInfo info) {
        if (info == null) {
            return;
        }
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            ServiceRegistry.getService(AccountService.class).startAccountAction(getContext(),
                            null, 1, (requestCode, resultCode, responseData) -> {

                                // -1 is Activity.RESULT_OK. Any other code, such as 0 for a
                                // cancelled login, drops the request.
                                if (-1 != resultCode) {
                                    return;
                                }
                                getConsumptionFund(info);
                            });
        } else {
            // The outcome arrives in ExchangeCallback. On code -415 it routes through verification
            // and comes back here.
            ConsumptionFundApi.exchange(info.getSchemeId(), info.getFrontId(), "", new ExchangeCallback(this, info));
        }
    }

    private void initView() {
        tvRule = findViewById(R.id.tv_rule);
        tvFundPrice = findViewById(R.id.tv_fund_price);
        tvFundCondition = findViewById(R.id.tv_fund_condition);
        tvUseTime = findViewById(R.id.tv_use_time);
        tvAction = findViewById(R.id.tv_action);
        ivExchangedIcon = findViewById(R.id.iv_exchanged_icon);
        viewBig = findViewById(R.id.view_big);
    }

    /**
     * Sends one click event built from the given entry's spm, scm and log map.
     */
    private void triggerClickTracker(DxGoodsCardCouponAndRedPackInfo freightInfo) {
        TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTSpm(freightInfo.getUtSpm())
                .buildUTScm(freightInfo.getUtScm()).buildUTLogMap(freightInfo.getUtLogMap()).commit());
    }

    /**
     * with and higth are in ap units and are converted to pixels below; a zero or negative value
     * in either leaves viewBig's size as it is. An exception anywhere in binding is logged and
     * swallowed, so the view keeps whatever was bound before it.
     */
    public void setData(final List<DxGoodsCardCouponAndRedPackInfo> dxGoodsCardCouponAndRedPackInfos, int with, int higth) {
        try {
            // A null or empty list hides the whole card. Nothing else is bound, and earlier
            // listeners stay in place.
            if (dxGoodsCardCouponAndRedPackInfos == null || dxGoodsCardCouponAndRedPackInfos.size() == 0) {
                setVisibility(GONE);
                return;
            }
            setVisibility(VISIBLE);
            this.dxGoodsCardCouponAndRedPackInfos = dxGoodsCardCouponAndRedPackInfos;

            tvFundPrice.setText(dxGoodsCardCouponAndRedPackInfos.get(0).getAmount());
            tvFundCondition.setText(this.dxGoodsCardCouponAndRedPackInfos.get(0).getCondition());
            tvUseTime.setText(this.dxGoodsCardCouponAndRedPackInfos.get(0).getExpireDate());
            // State 1 leaves the action clickable with its text set. State 2 shows the exchanged
            // icon and hides the action.
            if (this.dxGoodsCardCouponAndRedPackInfos.get(0).getState() == 1) {
                tvAction.setText("");
            } else if (this.dxGoodsCardCouponAndRedPackInfos.get(0).getState() == 2) {
                ivExchangedIcon.setVisibility(VISIBLE);
                tvAction.setVisibility(GONE);
            }

            // The state is read at click time. Once ExchangeCallback sets it to 2, further clicks
            // do nothing. The click event is sent when the request goes out, not when it finishes.
            tvAction.setOnClickListener(v -> {
                if (dxGoodsCardCouponAndRedPackInfos.get(0).getState() == 1) {
                    getConsumptionFund(dxGoodsCardCouponAndRedPackInfos.get(0));
                    triggerClickTracker(dxGoodsCardCouponAndRedPackInfos.get(0));
                }
            });

            // An empty URL means no navigation and no click event. Otherwise it opens the URL with
            // a SkipAction extra that carries the same spm, scm and log map, then records the
            // click.
            tvRule.setOnClickListener(v -> {
                if (TextUtils.isEmpty(dxGoodsCardCouponAndRedPackInfos.get(0).getClickActionUrl())) {
                    return;
                }
                RouterInitializer.createRouter(getContext()).openUrl(dxGoodsCardCouponAndRedPackInfos.get(0).getClickActionUrl())
                        .putExtra("com_quanoto_modules_track_skip_action"
                                , new SkipAction().startBuild()
                                        .buildUTSpm(dxGoodsCardCouponAndRedPackInfos.get(0).getUtSpm())
                                        .buildUTScm(dxGoodsCardCouponAndRedPackInfos.get(0).getUtScm())
                                        .buildUTLogMap(dxGoodsCardCouponAndRedPackInfos.get(0).getUtLogMap()).commit())
                        .start();
                triggerClickTracker(dxGoodsCardCouponAndRedPackInfos.get(0));
            });

            // Capacity 1 with load factor 1 holds the single "utlogmap" entry without a resize.
            Map<String, String> properties = new HashMap<>(1, 1);
            properties.put("utlogmap", this.dxGoodsCardCouponAndRedPackInfos.get(0).getUtLogMap());
            UTTrackHelper.exposeWithSpm(this, this.dxGoodsCardCouponAndRedPackInfos.get(0).getUtSpm(),
                    this.dxGoodsCardCouponAndRedPackInfos.get(0).getUtScm(), properties);
            if (higth > 0 && with > 0) {
                // LayoutParams here resolves to FrameLayout.LayoutParams, so viewBig's params must
                // be of that type. Any other type throws ClassCastException, which the catch below
                // absorbs.
                LayoutParams layoutParams = (LayoutParams) viewBig.getLayoutParams();
                layoutParams.width = DXScreenTool.ap2px(AppContextHolder.context, with);
                layoutParams.height = DXScreenTool.ap2px(AppContextHolder.context, higth);
                viewBig.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            KLog.error("", "DxRedPackView setData with exception --->", e.getMessage());
        }
    }

}
