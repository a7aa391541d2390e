/*
 * Renders the bottom buy bar of a goods detail page and routes its three buttons (favorite, add to
 * cart and buy now) to collection, cart, purchase, login or sale-notice calls. setShowStatus is
 * the entry point. It stores the goods and SKU model, resets every child view and asks
 * GoodsDetailHelper for a buy-status pair. setStatus then picks one state method, which decides
 * which buttons show, what the buy button says and which numeric mShowStatus it records. Clicks
 * later read mShowStatus, mGoodsData, mSkuDataModel and mFromHashCode, so setShowStatus must have
 * run with data before a click does anything. While attached, the view also listens on the
 * application event bus for fresh SKU models.
 */
package com.quanoto.modules.bottombuy;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import app.util.AppContextHolder;
import com.quanoto.base.msg.QuanotoMessage;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.ui.listener.ViewClickListener;
import app.util.PushUtils;
import app.util.DialogUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.BrickHelper;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.goods.model.Not4SaleGoodsItem;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.modules.brick.model.MessageAlert;
import com.quanoto.modules.buy.alert.BuyAlertUtils;
import com.quanoto.sku.manager.BuyBuilder;
import com.quanoto.sku.manager.SkuBuyHelper;
import com.quanoto.sku.manager.BuyNowManager;
import com.quanoto.modules.buy.model.SkuDataModel;
import com.quanoto.modules.collection.CollectionApi;
import com.quanoto.modules.goodsdetail.GoodsDetailHelper;
import goodsdetail.GoodsDetailNetManager;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.goodsdetail.model.SplitWarehouseStoreView;
import com.quanoto.modules.goodsdetail.widget.ArrivalNoticeDialog;
import com.quanoto.modules.net.QuanotoRequestEngine.NetCallback2;
import com.quanoto.modules.notification.util.NotificationUtils;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;

import org.json.JSONObject;

public class SimpleBottomBuyView extends FrameLayout {
    /**
     * Goods id taken from the SKU model in setShowStatus; bus message 111 rebuilds the bar only
     * for a model with this id.
     */
    private long mCurrGoodsId;
    private GoodsDetail mGoodsData;
    private LinearLayout mFavor, mAddCart, mBuyNow;
    private ImageView mFavorIv, mBuyNowIv;
    private TextView mFavorTv, mBuyNowTv;
    private Space mSpace1, mSpace2;
    private TextView mNoSaleView;
    private View mBuyView;
    /**
     * Type of the server-supplied bottom button, 0 when there is none; setBaseStatus sets it, and
     * setMember and the member case of buyNowClick read it.
     */
    private int mButtonType = 0;
    /**
     * SKU selection handed to the cart and buy-now builders; bus messages 110 and 111 can replace
     * it.
     */
    private SkuDataModel mSkuDataModel;
    /**
     * Status code recorded by the last state method (0, 1, 2, 4, 6, 8, 11, 12 or a negative code);
     * buyNowClick switches on it, and resetStatus does not clear it.
     */
    private int mShowStatus;
    /**
     * Page id given to setShowStatus, sent as the builders' pageId and compared with mArg2 of
     * message 110 so only this page's SKU updates are taken.
     */
    private int mFromHashCode;

    public SimpleBottomBuyView(Context context) {
        this(context, null);
    }

    public SimpleBottomBuyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleBottomBuyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this FrameLayout, gives the bar full width and wrapped height, and
     * paints a top-to-bottom linear gradient behind it. The icon, text and spacer views are kept
     * so that the state methods can restyle them later.
     */
    private void initView() {
        inflate(getContext(), R.layout.aib, this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        int[] colors = {0x01000000, 0x80000000};//分别为开始颜色，结束颜色
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);//创建drawable
        bg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        setBackground(bg);

        mBuyView = findViewById(R.id.ac5);
        mFavor = (LinearLayout) findViewById(R.id.dpc);
        mFavorIv = (ImageView) findViewById(R.id.acr);
        mFavorTv = (TextView) findViewById(R.id.acs);
        mAddCart = (LinearLayout) findViewById(R.id.dpd);
        mBuyNow = (LinearLayout) findViewById(R.id.dpg);
        mBuyNowIv = (ImageView) findViewById(R.id.dph);
        mBuyNowTv = (TextView) findViewById(R.id.dpi);
        mNoSaleView = (TextView) findViewById(R.id.dpj);
        mSpace1 = (Space) findViewById(R.id.do5);
        mSpace2 = (Space) findViewById(R.id.abd);

        // All three buttons share mClickListener, which dispatches by view id, so a new button
        // needs both a listener here and a case in onViewClick.
        mFavor.setOnClickListener(mClickListener);
        mBuyNow.setOnClickListener(mClickListener);
        mAddCart.setOnClickListener(mClickListener);
    }

    private ViewClickListener mClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // Every handler assumes mGoodsData is set, so clicks before setShowStatus has stored
            // goods data are dropped here.
            if (mGoodsData == null) return;
            switch (v.getId()) {
                case R.id.dpc:
                    favorClick();
                    break;
                case R.id.dpd:
                    addCartClick();
                    break;
                case R.id.dpg:
                    buyNowClick();
                    break;
            }
        }
    };

    private void favorClick() {
        if (null != mGoodsData) {
            TrackUtils.trackAction(getContext(), new ClickAction().startBuild()
                    .buildActionType("点击收藏按钮")
                    .buildZone("底部购买栏")
                    .buildID(String.valueOf(mGoodsData.getGoodsId()))
                    .commit());
            // Any islike value other than 0 counts as collected: islike 0 requests 1 (collect),
            // while islike 1 or 2 requests 0 (uncollect).
            final int collectStatus = mGoodsData.getIslike() == 0 ? 1 : 0;
            CollectionApi.changeCollectStatus(mGoodsData.getGoodsId(), collectStatus, new RequestCallbacks.RequestCallback2<Object>() {
                @Override
                public void onSuccess(Object object) {
                    // Local state, icon and text change only after the server accepts, so a failed
                    // request leaves the button as it was.
                    mGoodsData.setIslike(collectStatus);
                    if (collectStatus == 1) {
                        HTApplication.getInstance();
                        ToastUtils.showMessage(getResources().getString(R.string.lo));
                        // The first collect shows the one-time "collect" guide anchored on the
                        // favor icon, and later collects show a notification tip instead; the cast
                        // requires this view's context to be an Activity.
                        if (!BrickHelper.isGuideShown("collect")) {
                            BrickHelper.showGuide(mFavorIv, (Activity) getContext(), getResources().getString(R.string.lq), "collect", getResources().getString(R.string.lo));
                        } else {
                            NotificationUtils.showNotificationTip(getContext(), getResources().getString(R.string.zo), "商品详情页");
                        }
                    } else {
                        HTApplication.getInstance(); // 取消收藏
                        ToastUtils.showMessage(getResources().getString(R.string.jh));
                    }
                    setFavor(collectStatus);
                    // Posts message 4 with the goods id and the new status so other bus
                    // subscribers can update; this view's own handler ignores code 4.
                    QuanotoMessage msg = new QuanotoMessage();
                    msg.mWhat = 4;
                    msg.mObj = mGoodsData.getGoodsId();
                    msg.mArg1 = collectStatus;
                    HTApplication.getEventBus().post(msg);
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    // Codes of 0 and above, or of -90000 and below, show a generic string; codes
                    // from -1 to -89999 show the server message. For example -100 shows msg, while
                    // 500 or -90001 show the generic text.
                    if (errorCode >= 0 || errorCode <= -90000) {
                        ToastUtils.showToast(getContext().getString(R.string.ab_));
                    } else {
                        // 其它错误弹toast
                        ToastUtils.showToast(msg);
                    }
                }
            });
        }
    }

    /**
     * 加入购物车点击
     */
    private void addCartClick() {
        // Without a network only a toast appears and nothing is tracked. With one, the builder
        // uses scene 16 and the page id, as the buy-now path does; mSkuDataModel must be set
        // because its goods id feeds the skip action.
        if (NetworkUtils.isNetworkAvailable()) {
            BuyBuilder builder = new BuyBuilder();
            builder.context = getContext();
            builder.goodsId = String.valueOf(mGoodsData.getGoodsId());
            builder.skuDataModel = mSkuDataModel;
            builder.scene = 16;
            builder.pageId = mFromHashCode;
            builder.action = new SkipAction().startBuild().
                    buildID(String.valueOf(mSkuDataModel.getGoodsId())).
                    commit();
            SkuBuyHelper.addToCart(builder);
            TrackUtils.trackAction(getContext(), new ClickAction().startBuild()
                    .buildActionType("加车按钮点击")
                    .buildZone("底部购买栏")
                    .buildID(String.valueOf(mGoodsData.getGoodsId()))
                    .commit());
        } else {
            ToastUtils.showToast(getContext().getString(R.string.a_j));
        }
    }

    /**
     * 立即购买点击
     */
    private void buyNowClick() {
        // Acts on the status recorded by the last state method, not on the current goods data.
        // Statuses with no case here, such as 2, -1, -2, -4 and -6, make the click do nothing.
        switch (mShowStatus) {
            case -5: // 无法配送
                ToastUtils.showToast("地址暂不支持配送");
                break;
            case -3: // 无货，到货通知
                // The arrival notice needs a logged-in user; when logged out only the login screen
                // opens, and nothing here resumes the request after login.
                if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                    ServiceRegistry.getService(AccountService.class).startLogin(getContext());
                } else {
                    // The dialog text comes from the split-warehouse view when there is one and is
                    // otherwise null; the SKU id is null when no SKU model is set.
                    String message = null;
                    if (mGoodsData != null && mGoodsData.getSplitWarehouseStoreView() != null) {
                        message = mGoodsData.getSplitWarehouseStoreView().getArrivalNotice();
                    }
                    DialogUtils.showDialog(new ArrivalNoticeDialog(getContext(),
                            String.valueOf(mGoodsData.getGoodsId()),
                            mSkuDataModel != null ? mSkuDataModel.getSelectedSkuId() : null, message));
                }
                break;
            // Normal, deposit and seckill statuses share one buy-now path with scene 16 and the
            // page id as pageId.
            case 0: // 正常购买
            case 4: // 定金
            case 8: // 秒杀
                BuyBuilder builder = new BuyBuilder();
                builder.context = getContext();
                builder.goodsId = String.valueOf(mGoodsData.getGoodsId());
                builder.skuDataModel = mSkuDataModel;
                builder.scene = 16;
                builder.pageId = mFromHashCode;
                builder.action = new SkipAction().startBuild().
                        buildID(String.valueOf(mSkuDataModel.getGoodsId())).
                        commit();
                BuyNowManager.buyNow(builder);
                TrackUtils.trackAction(getContext(), new ClickAction().startBuild()
                        .buildActionType("购买按钮点击")
                        .buildZone("底部购买栏")
                        .buildID(String.valueOf(mGoodsData.getGoodsId()))
                        .commit());
                break;
            case 6: // 即将开抢
                ToastUtils.showToast("秒杀即将开始");
                break;
            case 1: // 开售通知
                if (ServiceRegistry.getService(AccountService.class).isLogin()) {
                    punctualitySaleNotice();
                } else {
                    // When logged out, login starts with request code 1000, and the callback
                    // retries the subscription only if that code comes back and the user is now
                    // logged in.
                    ServiceRegistry.getService(AccountService.class).startLoginForResult(getContext(), null, 1000, (requestCode, resultCode, data) -> {
                        if (requestCode == 1000 && ServiceRegistry.getService(AccountService.class).isLogin()) {
                            punctualitySaleNotice();
                        }
                    });
                }
                break;
            case 11: // 会员专享
            case 12:
                // Member statuses act only when the server supplied a button type; the routed url
                // and scm info come from goodsDetailBottomButton, so it must be present here.
                if (mButtonType != 0) {
                    if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                        ServiceRegistry.getService(AccountService.class).startLogin(getContext());
                    } else {
                        Router.with(getContext()).url(mGoodsData.goodsDetailBottomButton.url)
                                .putExtra("com_quanoto_modules_track_skip_action",
                                        new SkipAction().startBuild()
                                                .buildActionType("跳转")
                                                .buildZone("黑卡专享商品底部开通会员")
                                                .buildScm(mGoodsData.goodsDetailBottomButton.scmInfo)
                                                .commit())
                                .start();
                    }
                }
                break;
        }
    }

    /**
     * 开售提醒
     */
    private void punctualitySaleNotice() {
        // Subscribes to the sale notice. On success a member alert parsed from the
        // memberGoodsAlert field takes priority, and if it is shown the method stops; a parse
        // exception falls through to the success toast.
        GoodsDetailNetManager.subscribeSaleNotice(String.valueOf(mGoodsData.getGoodsId()), new NetCallback2() {
            @Override
            public void onSuccess(Object data) {
                String result = (String) data;
                try {
                    JSONObject joData = new JSONObject(result);
                    String goodsAlert = joData.optString("memberGoodsAlert");
                    MessageAlert messageAlert = JsonUtils.parseObject(goodsAlert, MessageAlert.class);
                    if (BuyAlertUtils.showMemberAlert(getContext(), messageAlert)) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The custom success toast appears only when notifications are enabled. It is
                // centered, built with the application context and cancelled by a runnable posted
                // on this view after 3000 ms.
                if (PushUtils.isNotificationEnabled()) {
                    final Toast toast = new Toast(AppContextHolder.sApplication);
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.ab_, null);
                    LinearLayout toastLin = v.findViewById(R.id.d68);

                    ((LinearLayout) toastLin).setBackground(
                            new RoundRectDrawable(DensityUtils.dpToPx(10), 0xcc000000, 0, 0));

                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setView(v);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 3000);
                    toast.show();
                }
            }

            @Override
            public void onFailure(int errorCode, String errMsg, Object data) {
                ToastUtils.showToast(errMsg);
            }
        });
        // Runs right after the request is sent, not in its callback, so with notifications off the
        // notification dialog appears without waiting for the server reply.
        if (!PushUtils.isNotificationEnabled()) {
            NotificationUtils.showNotificationDialog(getContext(), getContext().getResources().getString(R.string.a04), "GoodsDetail", true);
        }
    }

    /**
     * 重置状态, 底部所有view 回退到开始态
     */
    private void resetStatus() {
        // Restores the baseline: favor visible, cart, buy-now, spacers and no-sale text hidden,
        // and both buttons disabled. Each state method then re-enables only what it needs.
        mButtonType = 0;
        mBuyView.setVisibility(View.VISIBLE);
        mFavor.setVisibility(View.VISIBLE);
        mAddCart.setVisibility(View.GONE);
        mBuyNow.setVisibility(View.GONE);
        mSpace1.setVisibility(View.GONE);
        mSpace2.setVisibility(View.GONE);
        mNoSaleView.setVisibility(View.GONE);
        mAddCart.setEnabled(false);
        mBuyNow.setEnabled(false);
    }

    /**
     * 设置收藏
     */
    private void setFavor(int collectStatus) {
        // 0 shows the not-collected icon and text; any other value shows the collected ones,
        // matching the toggle rule in favorClick.
        if (collectStatus == 0) {
            mFavorIv.setImageResource(R.drawable.bdw);
            mFavorTv.setText(getResources().getString(R.string.ls));
        } else {
            mFavorIv.setImageResource(R.drawable.bdv);
            mFavorTv.setText(getResources().getString(R.string.a0f));
        }
    }

    /**
     * 底部按钮类型
     */
    private void setBaseStatus(SpringGoods springGoods) {
        // Must run before setStatus because setMember reads mButtonType; a missing bottom button
        // gives type 0.
        mButtonType = springGoods.goodsDetailBottomButton == null ? 0 : springGoods.goodsDetailBottomButton.type;
    }

    //////////////////////////////////////////状态处理//////////////////////////////////////////

    /**
     * 不可售商品，显示提示文案
     */
    private void setNoSale(String buttonContentPrefix) {
        // Hides the whole buy row and shows only the given text in its place, so no buy button can
        // be clicked in status -6.
        mBuyView.setVisibility(View.GONE);
        mNoSaleView.setVisibility(View.VISIBLE);
        mNoSaleView.setText(buttonContentPrefix);
        mShowStatus = -6;
    }

    /**
     * 地址无法配送
     */
    private void setNoDelivery(String loc, String remind) {
        // Shows an enabled buy button so that its click can explain status -5 with a toast.
        mBuyNow.setVisibility(View.VISIBLE);
        setSpaceWidth(DensityUtils.dip2px(20));
        mBuyNowIv.setImageResource(R.drawable.bdx);
        mBuyNowTv.setText("立即购买");
        mBuyNow.setEnabled(true);
        mShowStatus = -5;
    }

    /**
     * 定金商品暂无货
     */
    private void setDepositNoDelivery() {
        // Records -4 only; after resetStatus just the favor button shows, and buyNowClick has no
        // case for -4.
        mShowStatus = -4;
    }

    /**
     * 定金开抢
     */
    private void setDepositSaleStart() {
        // Shows a single buy button with 20dp spacers and logs its appearance; status 4 shares the
        // normal buy-now click path.
        mBuyNow.setVisibility(View.VISIBLE);
        setSpaceWidth(DensityUtils.dip2px(20));
        mBuyNowIv.setImageResource(R.drawable.bdu);
        mBuyNowTv.setText("预付定金");
        mBuyNow.setEnabled(true);
        mShowStatus = 4;
        TrackUtils.trackAction(getContext(), new ResponseAction().startBuild()
                .buildActionType("购买按钮出现")
                .buildZone("底部购买栏")
                .buildID(String.valueOf(mGoodsData.getGoodsId()))
                .commit());
    }

    /**
     * 定金已售完
     */
    private void setDepositSoldOut(String sourceString) {
        // Records -2 only, leaving the reset layout with the favor button alone.
        mShowStatus = -2;
    }

    /**
     * 无货
     */
    private void setSoldOut() {
        // Stays enabled while sold out because its click (status -3) opens the arrival-notice
        // dialog.
        mBuyNow.setVisibility(View.VISIBLE);
        setSpaceWidth(DensityUtils.dip2px(20));
        mBuyNowIv.setImageResource(R.drawable.be1);
        mBuyNowTv.setText(getContext().getString(R.string.h7));
        mBuyNow.setEnabled(true);
        mShowStatus = -3;
    }

    /**
     * 下架
     */
    private void setOffline() {
        // Records -1 only; the bar keeps its reset layout.
        mShowStatus = -1;
    }

    /**
     * 会员专享商品按钮
     */
    private void setMember() {
        // Icon and title come from the server button only when it exists; otherwise the icon and
        // text left by an earlier state remain on the enabled button.
        mBuyNow.setVisibility(View.VISIBLE);
        setSpaceWidth(DensityUtils.dip2px(20));
        if (mGoodsData.goodsDetailBottomButton != null) {
            mBuyNowIv.setImageResource(R.drawable.bdy);
            mBuyNowTv.setText(mGoodsData.goodsDetailBottomButton.title);
        }
        mBuyNow.setEnabled(true);
        // Button types 1 and 3 map to status 11, and type 2 maps to 12. Any other type also maps
        // to status 11.
        switch (mButtonType) {
            case 1:
            case 3:
                mShowStatus = 11;
                break;
            case 2:
                mShowStatus = 12;
                break;
            default:
                mShowStatus = 11;
                break;
        }
    }

    /**
     * 正常销售
     */
    private void setNormalSale() {
        // Sets no spacer width; setOthers runs next in setShowStatus, acts only for status 0, and
        // sizes the spacers by whether the cart shows.
        mAddCart.setVisibility(View.VISIBLE);
        mBuyNow.setVisibility(View.VISIBLE);
        mAddCart.setEnabled(true);
        mBuyNowIv.setImageResource(R.drawable.bdt);
        mBuyNowTv.setText("立即购买");
        mBuyNow.setEnabled(true);
        mShowStatus = 0;
        TrackUtils.trackAction(getContext(), new ResponseAction().startBuild()
                .buildActionType("购买按钮出现")
                .buildZone("底部购买栏")
                .buildID(String.valueOf(mGoodsData.getGoodsId()))
                .commit());
    }

    /**
     * 即将开抢
     */
    private void setTimeSaleBefore() {
        // Enabled so that its click (status 6) can toast that the seckill has not started yet.
        mBuyNow.setVisibility(View.VISIBLE);
        setSpaceWidth(DensityUtils.dip2px(20));
        mBuyNowIv.setImageResource(R.drawable.be2);
        mBuyNowTv.setText("即将开抢");
        mBuyNow.setEnabled(true);
        mShowStatus = 6;
    }

    /**
     * 秒杀中
     */
    private void setTimeSaleSecKillStart() {
        // Status 8 shares the normal buy-now click path and logs the button's appearance.
        mBuyNow.setVisibility(View.VISIBLE);
        setSpaceWidth(DensityUtils.dip2px(20));
        mBuyNowIv.setImageResource(R.drawable.be3);
        mBuyNowTv.setText("秒杀");
        mBuyNow.setEnabled(true);
        mShowStatus = 8;
        TrackUtils.trackAction(getContext(), new ResponseAction().startBuild()
                .buildActionType("购买按钮出现")
                .buildZone("底部购买栏")
                .buildID(String.valueOf(mGoodsData.getGoodsId()))
                .commit());
    }

    /**
     * 开售通知
     */
    private void setPunctualitySaleNotice() {
        // Shows cart and notice buttons with 35dp spacers; the notice click (status 1) subscribes
        // to the sale notice, logging in first if needed.
        mAddCart.setVisibility(View.VISIBLE);
        mBuyNow.setVisibility(View.VISIBLE);
        setSpaceWidth(DensityUtils.dip2px(35));
        mAddCart.setEnabled(true);
        mBuyNowIv.setImageResource(R.drawable.bdz);
        mBuyNowTv.setText("开售通知");
        mBuyNow.setEnabled(true);
        mShowStatus = 1;
        TrackUtils.trackAction(getContext(), new ResponseAction().startBuild()
                .buildActionType("加车按钮出现")
                .buildZone("底部购买栏")
                .buildID(String.valueOf(mGoodsData.getGoodsId()))
                .commit());
    }

    /**
     * 即将开售
     */
    private void setPunctualitySalePre() {
        // Same layout as the notice state with other text and icon; buyNowClick has no case for
        // status 2, so tapping this enabled button does nothing.
        mAddCart.setVisibility(View.VISIBLE);
        mBuyNow.setVisibility(View.VISIBLE);
        setSpaceWidth(DensityUtils.dip2px(35));
        mAddCart.setEnabled(true);
        mBuyNowIv.setImageResource(R.drawable.be0);
        mBuyNowTv.setText("即将开售");
        mBuyNow.setEnabled(true);
        mShowStatus = 2;
        TrackUtils.trackAction(getContext(), new ResponseAction().startBuild()
                .buildActionType("加车按钮出现")
                .buildZone("底部购买栏")
                .buildID(String.valueOf(mGoodsData.getGoodsId()))
                .commit());
    }

    /**
     * 加车逻辑
     */
    private void setOthers(SpringGoods springGoods) {
        // Applies only to normal sale; every other status has already fixed its layout.
        if (mShowStatus != 0) {
            return;
        }

        // isShowCart 0 hides the cart and widens the spacers to 35dp; any other value keeps the
        // cart with 20dp spacers and logs its appearance.
        if (springGoods.getIsShowCart() == 0) {
            mAddCart.setVisibility(View.GONE);
            setSpaceWidth(DensityUtils.dip2px(35));
        } else {
            mAddCart.setVisibility(View.VISIBLE);
            setSpaceWidth(DensityUtils.dip2px(20));
            TrackUtils.trackAction(getContext(), new ResponseAction().startBuild()
                    .buildActionType("加车按钮出现")
                    .buildZone("底部购买栏")
                    .buildID(String.valueOf(mGoodsData.getGoodsId()))
                    .commit());
        }
    }

    //////////////////////////////////////////状态处理//////////////////////////////////////////

    private void setSpaceWidth(int px) {
        // Both spacers always get the same width and become visible, and only resetStatus hides
        // them again. The width is in pixels, so callers convert from dp first.
        ViewGroup.LayoutParams lp = mSpace1.getLayoutParams();
        lp.width = px;
        mSpace1.setLayoutParams(lp);

        lp = mSpace2.getLayoutParams();
        lp.width = px;
        mSpace2.setLayoutParams(lp);

        mSpace1.setVisibility(View.VISIBLE);
        mSpace2.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment, so a detached bar stops receiving bus
        // messages.
        HTApplication.getEventBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        HTApplication.getEventBus().unregister(this);
    }

    /**
     * Handles codes 110 and 111 only. For these codes mObj must be a SkuDataModel, or the cast
     * throws.
     */
    public void onEventMainThread(QuanotoMessage msg) {
        if (null == msg) {
            return;
        }
        switch (msg.mWhat) {
            case 110: {
                SkuDataModel model = (SkuDataModel) msg.mObj;
                if (model != null) {
                    // Code 110 only swaps the SKU model, and only when mArg2 matches this page's
                    // id; the buttons are not redrawn.
                    if (mFromHashCode == msg.mArg2) {
                        mSkuDataModel = model;
                    }
                }
                break;
            }
            case 111: {
                SkuDataModel model = (SkuDataModel) msg.mObj;
                if (model != null) {
                    // Code 111 matches by goods id instead of page id and rebuilds the whole bar
                    // from the model's own goods data, keeping the current page id.
                    if (mCurrGoodsId == model.getGoodsId()) {
                        mSkuDataModel = model;
                        setShowStatus(mSkuDataModel.getSpringGoods(), mSkuDataModel, mFromHashCode);
                    }
                }
                break;
            }
        }
    }

    /**
     * skuDataModel must be non-null because its goods id is read first. The views are reset before
     * the goods null check, so a null goodsData leaves only the favor button showing and keeps the
     * earlier mGoodsData. After that the order is button type, status layout, cart logic and
     * finally favor state.
     */
    public void setShowStatus(GoodsDetail goodsData, SkuDataModel skuDataModel, int hashCode) {
        mSkuDataModel = skuDataModel;
        mCurrGoodsId = mSkuDataModel.getGoodsId();
        mFromHashCode = hashCode;
        resetStatus();
        if (goodsData == null) return;
        mGoodsData = goodsData;
        setBaseStatus(mGoodsData);
        // The pair's first value is the status code that setStatus maps to a state method; its
        // second value carries extra data for codes -5, -6 and -2.
        Pair<Integer, Object> currentStatus = GoodsDetailHelper.getInstance().getBuyStatus(mGoodsData, null, 0);
        setStatus(currentStatus);
        setOthers(goodsData);
        setFavor(goodsData.getIslike());
    }

    private void setStatus(Pair<Integer, Object> currentStatus) {
        // A null pair, or a code not listed below, leaves the reset layout and the previous
        // mShowStatus; code 10 is recorded as 11 or 12 by setMember.
        if (currentStatus == null) return;
        switch (currentStatus.first) {
            case 0://普通购买
                setNormalSale();
                break;
            case 1://未预约
                setPunctualitySaleNotice();
                break;
            case 2://预约中
                setPunctualitySalePre();
                break;
            case 6://即将开抢
                setTimeSaleBefore();
                break;
            case 8://秒杀中
                setTimeSaleSecKillStart();
                break;
            case 10: //专属商品
                setMember();
                break;
            case -3: //售完
                setSoldOut();
                break;
            case -1://下架
                setOffline();
                break;
            case -5: //无法配送
                // -5 applies only when second is a SplitWarehouseStoreView; otherwise nothing is
                // set for it.
                if (currentStatus.second instanceof SplitWarehouseStoreView) {
                    SplitWarehouseStoreView splitWarehouseStoreView = (SplitWarehouseStoreView) currentStatus.second;
                    setNoDelivery(splitWarehouseStoreView.getButtonContentPrefix(), splitWarehouseStoreView.getButtonContentSuffix());
                }
                break;
            case -6://商品删除
                // -6 applies only when second is a Not4SaleGoodsItem, whose button content becomes
                // the no-sale text.
                if (currentStatus.second instanceof Not4SaleGoodsItem) {
                    Not4SaleGoodsItem not4SaleRecommendItem = (Not4SaleGoodsItem) currentStatus.second;
                    setNoSale(not4SaleRecommendItem.getButtonContent());
                }
                break;
            case 4://定金商品
                setDepositSaleStart();
                break;
            case -2://定金商品
                // -2 applies only when second is a String; otherwise the reset layout stays.
                if (currentStatus.second instanceof String) {
                    String soldOutInfo = (String) currentStatus.second;
                    setDepositSoldOut(soldOutInfo);
                }
                break;
            case -4: //定金商品-暂无货
                setDepositNoDelivery();
                break;
        }
    }
}
