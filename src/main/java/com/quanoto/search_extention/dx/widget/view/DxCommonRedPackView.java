/*
 * Shows the first entry of a red-packet list as a card with a draw-or-use action. setData fills
 * the texts from element 0, reports an exposure, sizes the card and installs a click listener. At
 * click time, state 1 calls getRedPack, and state 2 routes to the click URL. getRedPack ensures
 * login, rerunning itself after a successful login, and sends a draw request whose outcome goes to
 * RedPackCallback. That callback reads and changes this view's package-visible fields, so those
 * fields must stay non-private, and setData must run first.
 */
package com.quanoto.search_extention.dx.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import account.AccountService;
import account.ServiceRegistry;

import app.activity2.ActivityResultListener;
import app.log.KLog;

import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.search_extention.dx.widget.model.DxGoodsCardCouponAndRedPackInfo;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import app.search.api.SearchApi;
import com.quanoto.modules.search.model.redpackage.RedPacketInfo;

import router.RouterInitializer;

import app.util.AppContextHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DxCommonRedPackView extends FrameLayout {

    /**
     * Package-visible so RedPackCallback can set element 0 to state 2 after a successful draw.
     * Only element 0 is read here.
     */
    List<DxGoodsCardCouponAndRedPackInfo> dxGoodsCardCouponAndRedPackInfos;

    private TextView tvCouponTitle;
    private TextView tvCouponCondition;
    private TextView tvCouponShowTime;
    /**
     * Package-visible so RedPackCallback can hide the label on a successful draw.
     */
    TextView tvActionTitle;
    private View tvRmbSymbol;
    private TextView tvLimitation;
    /**
     * Shown in place of the action label once the packet is drawn, either by setData for state 2
     * or by RedPackCallback on success.
     */
    ImageView ivRedPackExchanged;
    View viewBig;

    public DxCommonRedPackView(Context context) {
        this(context, null);
    }

    public DxCommonRedPackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DxCommonRedPackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.dx_common_red_pack_view, this);
        initView();
    }

    /**
     * Draws the red packet for info, and a null info does nothing. Without login it starts the
     * login flow and reruns itself with the same info only on RESULT_OK. The request carries the
     * entry's scheme and front ids. Its result goes to a RedPackCallback bound to this view and
     * info, which also handles a verification retry.
     */
    final void getRedPack(DxGoodsCardCouponAndRedPackInfo info) {
        if (info == null) {
            return;
        }
        AccountService accountService = ServiceRegistry.getService(AccountService.class);
        if (!accountService.isLogin()) {
            accountService.startAccountAction(getContext(), null, 1, new ActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (Activity.RESULT_OK != resultCode)
                        return;
                    // 登录成功后重新领取红包
                    getRedPack(info);
                }
            });
            // Returning here means the draw request only goes out after login.
            return;
        }
        RedPacketInfo redPacketInfo = new RedPacketInfo();
        redPacketInfo.setSchemeId(info.getSchemeId());
        redPacketInfo.setFrontId(info.getFrontId());
        redPacketInfo.setCrowdId("");
        // The draw runs asynchronously, so every UI change after it happens inside
        // RedPackCallback.
        SearchApi.drawRedPacket(redPacketInfo, new RedPackCallback(this, info));
    }

    private void initView() {
        tvCouponTitle = (TextView) findViewById(R.id.dx_common_coupon_title);
        tvCouponCondition = (TextView) findViewById(R.id.dx_common_coupon_condition);
        tvCouponShowTime = (TextView) findViewById(R.id.dx_common_coupon_validity);
        tvActionTitle = (TextView) findViewById(R.id.dx_common_tv_coupon_action);
        tvRmbSymbol = findViewById(R.id.dx_common_tv_rmb);
        viewBig = findViewById(R.id.dx_common_view_type_coupon);
        tvLimitation = (TextView) findViewById(R.id.dx_common_coupon_limitation);
        ivRedPackExchanged = (ImageView) findViewById(R.id.iv_red_pack_exchanged);
    }

    /**
     * 领取券埋点
     */
    private void triggerClickTracker(DxGoodsCardCouponAndRedPackInfo info) {
        TrackHelper.trackAction(getContext(), new UTClickAction()
                .startBuild()
                .buildUTSpm(info.getUtSpm())
                .buildUTScm(info.getUtScm())
                .buildUTLogMap(info.getUtLogMap())
                .commit());
    }

    /**
     * Follows the same flow as the coupon card's binding, except that state 2 swaps the action
     * label for the exchanged image. Any exception is caught and only its message is logged,
     * leaving the card partly bound.
     */
    public void setData(List<DxGoodsCardCouponAndRedPackInfo> dxGoodsCardCouponAndRedPackInfos, int couponViewWidth, int couponViewHeight) {

        try {
            // A null or empty list hides the view and keeps the previously stored list.
            if (dxGoodsCardCouponAndRedPackInfos == null || dxGoodsCardCouponAndRedPackInfos.size() == 0) {
                setVisibility(GONE);
                return;
            }
            setVisibility(VISIBLE);
            this.dxGoodsCardCouponAndRedPackInfos = dxGoodsCardCouponAndRedPackInfos;

            tvCouponTitle.setText(dxGoodsCardCouponAndRedPackInfos.get(0).getAmount());

            tvCouponCondition.setText(dxGoodsCardCouponAndRedPackInfos.get(0).getCondition());

            tvCouponShowTime.setText(dxGoodsCardCouponAndRedPackInfos.get(0).getExpireDate());

            // TextUtils.isEmpty treats null as empty, so the limitation row shows only for
            // non-empty text.
            if (TextUtils.isEmpty(dxGoodsCardCouponAndRedPackInfos.get(0).getLimitation())) {
                tvLimitation.setVisibility(GONE);
            } else {
                tvLimitation.setVisibility(VISIBLE);
                tvLimitation.setText(dxGoodsCardCouponAndRedPackInfos.get(0).getLimitation());
            }

            // States other than 1 and 2 leave the label and the image as they were.
            if (dxGoodsCardCouponAndRedPackInfos.get(0).getState() == 1) {
                tvActionTitle.setText("");
            } else if (dxGoodsCardCouponAndRedPackInfos.get(0).getState() == 2) {
                tvActionTitle.setVisibility(GONE);
                ivRedPackExchanged.setVisibility(VISIBLE);
            }

            // Reads element 0's state at click time, so the state-2 update made by RedPackCallback
            // affects the next click.
            tvActionTitle.setOnClickListener(v -> {
                if (dxGoodsCardCouponAndRedPackInfos.get(0).getState() == 1) {
                    getRedPack(dxGoodsCardCouponAndRedPackInfos.get(0));
                    // The click event is recorded as soon as the draw starts, before its result
                    // arrives.
                    triggerClickTracker(dxGoodsCardCouponAndRedPackInfos.get(0));
                } else if (dxGoodsCardCouponAndRedPackInfos.get(0).getState() == 2) {
                    // 前往使用页
                    if (TextUtils.isEmpty(dxGoodsCardCouponAndRedPackInfos.get(0).getClickActionUrl())) {
                        // Without a click URL, a state-2 click does nothing and records no event.
                        return;
                    }
                    // Attaches a SkipAction with the entry's tracking fields, so the opened page
                    // receives the click's source.
                    RouterInitializer.createRouter(getContext())
                            .url(dxGoodsCardCouponAndRedPackInfos.get(0).getClickActionUrl())
                            .putExtra("com_quanoto_modules_track_skip_action",
                                    new SkipAction()
                                            .startBuild()
                                            .buildUTSpm(dxGoodsCardCouponAndRedPackInfos.get(0).getUtSpm())
                                            .buildUTScm(dxGoodsCardCouponAndRedPackInfos.get(0).getUtScm())
                                            .buildUTLogMap(dxGoodsCardCouponAndRedPackInfos.get(0).getUtLogMap())
                                            .commit())
                            .start();
                    triggerClickTracker(dxGoodsCardCouponAndRedPackInfos.get(0));
                }
            });

            String utSpmStr = dxGoodsCardCouponAndRedPackInfos.get(0).getUtSpm();
            // A capacity of 1 with load factor 1.0 holds the single utlogmap entry without
            // resizing.
            Map<String, String> mapUt = new HashMap<>(1, 1.0f);
            mapUt.put("utlogmap", dxGoodsCardCouponAndRedPackInfos.get(0).getUtLogMap());
            UTTrackHelper.exposeWithSpm(this,
                    utSpmStr,
                    dxGoodsCardCouponAndRedPackInfos.get(0).getUtScm(),
                    mapUt);


            // Both sizes must be positive, or the container keeps its existing layout size.
            if (couponViewHeight > 0 && couponViewWidth > 0) {
                // 设置优惠券的宽度
                LayoutParams layoutParams = (LayoutParams) viewBig.getLayoutParams();
                layoutParams.width = DXScreenTool.ap2px(AppContextHolder.application, couponViewWidth);
                layoutParams.height = DXScreenTool.ap2px(AppContextHolder.application, couponViewHeight);
                viewBig.setLayoutParams(layoutParams);
            }

        } catch (Exception e) {
            // Only the exception message is logged.
            KLog.error("", "DxRedPackView setData with exception --->", e.getMessage());
        }
    }
}
