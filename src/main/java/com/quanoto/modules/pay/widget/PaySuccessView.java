/*
 * Shows the layer that confirms a successful payment. It takes the order's pay result, or queries
 * it through the PayManager when the result is absent or not yet paid, and then builds one of two
 * layouts, opens an H5 page or closes. setPaySuccessDate starts the flow, and the loading view's
 * retry runs it again. Layout A lists order number, amount and pay method and can ask for
 * real-name verification through NameAuthManager; layout B wires up to two banners and two buttons
 * from server action points. Share entries open a popup, share straight to one target, or first
 * render a large order image; closing only notifies the PaySuccessCallback.
 */
package com.quanoto.modules.pay.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.app.HTApplication;
import account.ServiceRegistry;
import account.AccountService;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import lifecycle.LifecycleContext;
import app.util.ActivityStack;
import com.quanoto.core.center.router.ActivityRouter;
import com.quanoto.core.center.gaia.GaiaResponse;
import router.RouterInitializer;
import com.quanoto.base.util.LogUtils;
import app.dialog.DialogBuilder;
import app.nameauth.NameAuthManager;
import com.quanoto.modules.auth.model.AppNameAuthPrompt;
import com.quanoto.modules.auth.model.NameAuthApi;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.ShareView;
import com.quanoto.modules.brick.component.ActionCallbacks;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.event.OrderEvent;
import com.quanoto.modules.image.ImageLoader2;
import app.share.ShareFiles;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.order.model.ShareOrderImageInfo;
import com.quanoto.modules.order.model.ShareOrderInfo;
import auth.realname.NameAuthDialog;
import com.quanoto.modules.pay.PayDotHelper;
import com.quanoto.modules.pay.manager.PayManager;
import com.quanoto.modules.pay.model.Order;
import com.quanoto.modules.pay.model.PayResult;
import com.quanoto.modules.pay.model.PayResultActionPoint;
import app.share.ShareHelper;
import app.share.image.ShareImageGenerator;
import com.quanoto.modules.share.core.manager.ShareManager;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.SharePlatformOptions;
import com.quanoto.modules.share.core.window.SharePopupWindow;
import com.quanoto.modules.statistics.StatisticsTracker;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.TrackReporter;
import app.share5.WebUrlHelper;
import com.quanoto.order.activity.OrderListActivity;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Callers hand in data once through setPaySuccessDate and register a PaySuccessCallback to remove
 * the layer. The constructors build only the shell: the loading state and the close button.
 */
@Deprecated
public class PaySuccessView extends LinearLayout {

    private TextView orderId;
    private TextView orderMoney;
    private TextView outView;
    private TextView orderTipTv;
    private TextView orderWay;
    private Button mClose;
    private TextView mPayTitle;
    private LoadingView loadingView;
    /**
     * Every constructor casts the given context to Activity, so the view can only be created
     * inside an activity. It is used for routing, dialogs and share popups.
     */
    private Activity mContext;
    private LayoutInflater inflater;
    /**
     * LayoutInflater.inflate with a non-null root attaches the layout and returns that root, so
     * this is the view itself. Hiding it during real-name verification hides the whole layer.
     */
    View payMethodView;
    private QuanotoImageView mInviteFriend;
    /**
     * Replaced by setPaySuccessDate. transformOrder then copies the share, banner and postage
     * parts of the pay result onto whichever Order is held.
     */
    private Order mOrder = new Order();

    private LinearLayout mPayViewA;
    private TextView mRealNameTv;
    private TextView mPayState;
    /**
     * Set only when layout A or B is built. For version 3 or H5 display it stays unset, so
     * refreshOrderStatus posts nothing then.
     */
    private String mOrderId;
    /**
     * True while the order still needs real-name verification, meaning the prompt level is 1 or 2.
     * It chooses between the two styles of layout A and keeps the invite banner hidden.
     */
    private boolean mNeedRealName;
    private TextView mJumpOrderTv;
    private NameAuthDialog mNameAuthDialog;

    private int mFrom;

    private LinearLayout mPayViewB;
    private QuanotoImageView mPayWayIconKv;
    private QuanotoImageView mBannerFirstKv;
    private QuanotoImageView mBannerSencondKv;
    private TextView mPayAmountTv;
    private Button mActionFirstBtn;
    private Button mActionSencondBtn;
    /**
     * getPayResult queries through it, so setPaySuccessDate assigns it before building.
     */
    private PayManager mPayManager;
    private PaySuccessCallback paySucccessCallBack;

    /**
     * Shows the invite banner only when the order carries a share view. A click follows the
     * banner's link URL when it has one and otherwise opens the share popup built from the same
     * view. Both cases report the position "banner".
     */
    private void shareActivity() {
        if (mOrder != null) {
            final ShareView shareView = mOrder.getShareView();
            if (mOrder.getShareView() != null) {
                mInviteFriend.setVisibility(VISIBLE);
                ImageLoader2.load(new ImageRequest().setUrl(shareView.getImageURL()).setSize(600, 150).into(mInviteFriend));
                mInviteFriend.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtils.isNotEmpty(shareView.getLinkURL())) {
                            ActivityRouter.with(mContext).toUrl(shareView.getLinkURL()).start();
                        } else {
                            shareAction(shareView);
                        }
                        paySuccessViewDot("banner" , null);
                    }
                });
            }
        }
    }

    /**
     * close only forwards to this callback, so no close path has any effect until it is set.
     */
    public void setPaySucccessCallBack(PaySuccessCallback paySucccessCallBack) {
        this.paySucccessCallBack = paySucccessCallBack;
    }

    public interface PaySuccessCallback {
        void close();
    }

    /**
     * Opens the share popup at the bottom centre of the window, anchored on the invite banner
     * view. Its options are the ones ShareHelper returns for the metadata built from the share
     * view.
     */
    private void shareAction(final ShareView shareView) {
        ShareMeta shareMeta = transformShareData(shareView);
        shareMeta.options.addAll(ShareHelper.getShareOptions(shareMeta));
        new SharePopupWindow(mContext, shareMeta, null)
                .showAtLocation((View) findViewById(R.id.eu6), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Skips the popup and shares straight to one destination through ShareManager. Quick-share
     * action points call it with destination 1.
     */
    private void shareAction(final ShareView shareView, final int destination) {
        final ShareMeta shareMeta = transformShareData(shareView);
        ShareManager.getInstance().withShareMeta(shareMeta).share(mContext, destination, true);
    }

    /**
     * Key 0 holds the data every target uses; target 5 (Weibo) gets its own copy whose text carries
     * the tracked link.
     */
    private ShareMeta transformShareData(final ShareView shareView) {
        ShareMeta shareMeta = new ShareMeta();
        shareMeta.source = -1;
        ShareMeta.BaseShareData baseShareData = new ShareMeta.BaseShareData();
        baseShareData.title = shareView.getTitle();
        baseShareData.desc = shareView.getContent();
        baseShareData.imageUrl = shareView.getLogoURL();
        baseShareData.linkUrl = shareView.getActivityURL();
        baseShareData.style = 0;
        shareMeta.details.put(0, baseShareData);

        ShareMeta.BaseShareData descShareData = new ShareMeta.BaseShareData(baseShareData);
        // The Weibo text is the content followed directly by the URL ShareHelper builds for target
        // 5, with no separator.
        descShareData.desc = shareView.getContent() + share.ShareHelper.buildShareUrl(5, shareView.getActivityURL());
        shareMeta.details.put(5, descShareData);
        return shareMeta;
    }

    // 分享订单信息，需要时先生成分享大图
    private void shareOrderAction(final ShareOrderInfo shareOrderInfo) {
        // The image job is bound to the host activity: once it is gone, the callback does
        // nothing.
        final LifecycleContext hostAlive = () -> ActivityStack.isActivityAlive(mContext);
        // Returning true tells the popup the click is handled here; false lets it share the base
        // data itself. Taken together, the two checks intercept only destination 1, and only when
        // the circle share type is not 0. For example, destination 2 or type 0 returns false at
        // once.
        SharePlatformOptions.ShareClickInterceptor imageHandler = (destination, baseData) -> {
            if (destination == 2 || destination == 1) {
                if (destination != 2 && shareOrderInfo.getCircleFriendsShareType() != 0) {
                    // Blocks the screen while the image is generated. Either callback dismisses
                    // it, but only while the host activity is still alive.
                    final Dialog loadingDialog = DialogUtils.createLoadingDialog(mContext, 130);
                    DialogUtils.show(loadingDialog);
                    // Also the baseline for the generation time reported on success.
                    final long startTime = System.currentTimeMillis();
                    // The start time makes each generated file name distinct, and the share
                    // files resolve that same name to the image to share.
                    final String imageName = "create_pay_success_big_img_" + startTime;
                    new ShareImageGenerator().createImage(mContext, hostAlive,
                            shareOrderInfo.getShareOrderImageInfoView(), imageName, new ShareImageGenerator.ShareImageCallback() {
                                @Override
                                public void onSuccess(String path) {
                                    if (hostAlive.isAlive()) {
                                        // Locates the generated image again by imageName through
                                        // ShareFiles.
                                        final String imageUrl = ShareFiles.getAdvertisePath(imageName);
                                        DialogUtils.dismiss(loadingDialog);
                                        // baseData is the popup's data for this destination.
                                        // Setting style 1 with the image URL makes the share an
                                        // image share, and a fresh ShareMeta keyed only by that
                                        // destination carries it.
                                        baseData.imageUrl = imageUrl;
                                        baseData.style = 1;
                                        ShareMeta imageMeta = new ShareMeta();
                                        imageMeta.source = -1;
                                        imageMeta.details.put(destination, baseData);
                                        ShareManager.getInstance().withShareMeta(imageMeta).share(mContext, destination, true);

                                        // Elapsed milliseconds. imageStatistics turns, for
                                        // example, 2500 into "2.500" seconds.
                                        long totalTime = System.currentTimeMillis() - startTime;
                                        imageStatistics(shareOrderInfo, "图片生成成功", totalTime);
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    if (hostAlive.isAlive()) {
                                        DialogUtils.dismiss(loadingDialog);
                                        ToastUtils.show(mContext.getResources().getString(R.string.al9));
                                        // Failure reports a duration of 0, which imageStatistics
                                        // sends as an empty string.
                                        imageStatistics(shareOrderInfo, "图片生成失败", 0);
                                    }
                                }
                            });
                    return true;
                }
            }
            return false;
        };
        ShareMeta shareMeta = new ShareMeta();
        shareMeta.source = -1;
        ShareMeta.BaseShareData baseShareData = new ShareMeta.BaseShareData();
        baseShareData.title = shareOrderInfo.getTitle();
        baseShareData.linkUrl = shareOrderInfo.getActivityURL();
        baseShareData.imageUrl = shareOrderInfo.getLogoURL();
        baseShareData.style = 0;
        // Friends get the body alone; the friends circle gets the body followed by the title.
        baseShareData.friendDesc = shareOrderInfo.getBody();
        baseShareData.circleDesc = shareOrderInfo.getBody() + shareOrderInfo.getTitle();
        shareMeta.details.put(0, baseShareData);
        // The options are computed from the filled metadata. Clearing first leaves exactly the
        // options ShareHelper returns.
        List<ShareMeta.ShareOption> options = ShareHelper.getShareOptions(shareMeta);
        shareMeta.options.clear();
        shareMeta.options.addAll(options);
        // The interceptor is handed to the popup, so image generation can take over a click before
        // the normal share runs.
        SharePopupWindow popupWindow = new SharePopupWindow(mContext, shareMeta, imageHandler);
        popupWindow.showAtLocation((View) findViewById(R.id.eu6), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Reports the result of an image share. It returns early without a ShareOrderInfo or with a
     * blank status. Duration is given in seconds to three decimals, so 1234 ms gives "1.234" and 0
     * gives an empty string. Any Throwable during reporting is logged under the "Share" tag and
     * not rethrown.
     */
    private void imageStatistics(ShareOrderInfo shareOrderInfo, String status, long totalTime) {
        if (shareOrderInfo == null || StringUtils.isBlank(status)) {
            return;
        }
        try {
            String durationStr = "";
            if (totalTime != 0) {
                double seconds = totalTime / 1000.0;
                durationStr = new DecimalFormat("0.000").format(seconds);
            }
            TrackReporter.report(getContext(), new ResponseAction().startBuild()
                    .buildID(shareOrderInfo.getActivityURL()).buildStatus(status)
                    .buildCurrentPage("图片分享").buildExtKey("pageName", "支付成功浮层")
                    .buildExtKey("type", "native").buildExtKey("duration", durationStr)
                    .commit());
        } catch (Throwable e) {
            LogUtils.e("Share", e.getMessage());
        }
    }

    /**
     * A context that is not an Activity fails the cast with a ClassCastException.
     */
    public PaySuccessView(Context context) {
        super(context);
        this.mContext = (Activity) context;
        initMainView();
    }

    public PaySuccessView(Context context, AttributeSet attr) {
        super(context, attr);
        this.mContext = (Activity) context;
        initMainView();
    }

    public PaySuccessView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.mContext = (Activity) context;
        initMainView();
    }

    /**
     * Builds the shell: layout, loading view and close button. The loading view is visible from
     * the start. Its retry calls buildSuccessView, so a failed query can be repeated with the same
     * order and PayManager.
     */
    private void initMainView() {
        inflater = LayoutInflater.from(mContext);
        payMethodView = inflater.inflate(R.layout.art, this);
        loadingView = (LoadingView) payMethodView.findViewById(R.id.xj);
        loadingView.setLoadLableTv(getContext().getString(R.string.anj));
        loadingView.setStyle(R.drawable.bg_, getContext().getString(R.string.b7b), StringUtils.colorText(getContext(), getContext().getString(R.string.a_j), R.color.pf, 12));
        loadingView.setVisibility(VISIBLE);
        loadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                buildSuccessView();
            }
        });
        mPayTitle = (TextView) payMethodView.findViewById(R.id.eth);
        mClose = (Button) payMethodView.findViewById(R.id.aeg);
        mPayTitle.setText(R.string.b78);
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClick(view);
            }
        });
    }

    /**
     * Closes first, then reports the position "close".
     */
    final void onCloseClick(View view) {
        close();
        paySuccessViewDot("close", null);
    }


    /**
     * Entry for layout A: binds its views, then fills them in bulidViewA. Some views are looked up
     * on this view directly, which is the same tree as payMethodView.
     */
    public void initPayViewA() {
        orderId = (TextView) payMethodView.findViewById(R.id.etv);
        orderMoney = (TextView) payMethodView.findViewById(R.id.etx);
        orderWay = (TextView) payMethodView.findViewById(R.id.etz);
        orderTipTv = (TextView) payMethodView.findViewById(R.id.ett);
        mPayState = (TextView) payMethodView.findViewById(R.id.ets);
        mRealNameTv = (TextView) payMethodView.findViewById(R.id.eu4);
        mInviteFriend = (QuanotoImageView) findViewById(R.id.eu6);
        outView = (TextView) findViewById(R.id.eu2);
        mPayViewA = (LinearLayout) findViewById(R.id.etq);
        bulidViewA();
    }

    /**
     * Stores order, origin and manager, then builds. A PayManager is needed whenever the order has
     * no paid result, since the query runs through it.
     */
    public void setPaySuccessDate(Order order, int from, PayManager payManager) {
        mOrder = order;
        mFrom = from;
        mPayManager = payManager;
        buildSuccessView();
    }

    /**
     * Picks what the result shows. Version 3 closes at once. Otherwise display type 1 opens the H5
     * result page and closes; any other type builds layout B for version 2 and layout A for any
     * other version, so version 1 with display type 0 builds A. After A or B, an auto-jump link,
     * if present, is opened on top of the layer.
     */
    private void selectVersionView() {
        PayResult payResult = mOrder.getPayResult();
        if (payResult != null) {
            if (payResult.getVersion() == 3) {
                close();
            } else {
                if (payResult.getPayResultDisplayType() == 1) {
                    ActivityRouter.with(getContext()).toUrl(payResult.getPayResultPageH5Link()).start();
                    close();
                } else {
                    if (payResult.getVersion() == 2) {
                        initPayViewB();
                    } else {
                        initPayViewA();
                    }
                    if (!ObjectUtils.isEmpty(payResult.getAutoJumpH5LinkView())) {
                        ActivityRouter.with(getContext()).toUrl(payResult.getAutoJumpH5LinkView().getLinkUrl()).start();
                    }
                }
            }
        }
    }

    /**
     * Uses the order's own result when its pay status is 1 and otherwise queries the server. After
     * the layout is chosen, order listeners get opt type 4, and VIP goods trigger a user-info
     * refresh. With a null order nothing happens and the loading view stays as it is.
     */
    private void buildSuccessView() {
        if (mOrder != null) {
            if (mOrder.getPayResult() != null) {
                if (mOrder.getPayResult().getPayStatus() == 1) {
                    // The layout must be built before refreshOrderStatus runs, because building
                    // sets the order id that the event carries.
                    transformOrder(mOrder.getPayResult());
                    selectVersionView();
                    refreshOrderStatus(4);
                    refreshGoodsDetail(mOrder.getPayResult());
                } else {
                    getPayResult();
                }
            } else {
                getPayResult();
            }
        }
    }

    /**
     * Copies share info, banner and postage text onto mOrder and marks the order as merged (1).
     * showAuthDialog later passes that merged flag on.
     */
    private void transformOrder(PayResult payResult) {
        mOrder.setPayResult(payResult);
        mOrder.setShareOrderInfo(payResult.getShareOrderInfoView());
        mOrder.setShareView(payResult.getShareOrderBanner());
        mOrder.setFreePostageText(payResult.getFreePostageText());
        mOrder.setGorderMerged(1);
    }

    /**
     * The loading view stays up during the query, and whichever layout gets built hides it. A null
     * result, a pay status other than 1 or a failed call shows the no-network state, whose retry
     * runs buildSuccessView again.
     */
    private void getPayResult() {
        loadingView.loadingShow();
        mPayManager.queryOrder(mOrder.getgOrderId(), new ActionCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                PayResult payResult = (PayResult) o;
                if (payResult != null) {
                    if (payResult.getPayStatus() == 1) {
                        loadingView.setVisibility(GONE);
                        transformOrder(payResult);
                        selectVersionView();
                        refreshOrderStatus(4);
                        refreshGoodsDetail(payResult);
                    } else {
                        loadingView.noNetworkShowV2();
                    }
                } else {
                    loadingView.noNetworkShowV2();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                loadingView.noNetworkShowV2();
            }
        });
    }

    private void refreshGoodsDetail(PayResult payResult) {
        // Only results flagged with VIP goods (1) refresh the account's user info.
        if (payResult.getHasVipGoods() == 1) {
            ServiceRegistry.getService(AccountService.class).refreshUserInfo();
        }
    }

    /**
     * Posts this order on the event bus with merged status 1. Opt type 4 follows payment and 3
     * follows real-name success. No event is posted while mOrderId is empty.
     */
    private void refreshOrderStatus(int optType) {
        if (StringUtils.isNotEmpty(mOrderId)) {
            OrderEvent orderEvent = new OrderEvent();
            orderEvent.setgOrderId(mOrderId);
            orderEvent.setMergedStatus(1);
            orderEvent.setOptType(optType);
            HTApplication.getEventBus().post(orderEvent);
        }
    }

    /**
     * Fills layout A. The try block covers the data-driven part, which reads the pay result
     * throughout; the listener setup and the invite banner run after it either way. The real-name
     * entry copies the prompt level onto its auth info, opens the auth dialog and hides the layer.
     */
    private void bulidViewA() {
        try {
            mPayViewA.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
            mPayTitle.setText(mContext.getString(R.string.a_h));
            mOrderId = mOrder.getgOrderId();
            orderId.setText(mOrder.getPayResult().getOrderNo());
            orderWay.setText(mOrder.getPayResult().getPayMethodDesc());
            if (ObjectUtils.isNotEmpty(mOrder.getPayResult().getAuthPrompt())) {
                // Levels 1 and 2 need verification; any other level, or no prompt, does not.
                mNeedRealName = mOrder.getPayResult().getAuthPrompt().getNeedVerifyLevel() == 1
                        || mOrder.getPayResult().getAuthPrompt().getNeedVerifyLevel() == 2;
            } else {
                mNeedRealName = false;
            }
            if (mNeedRealName) {
                bulidAViewStyle();
            } else {
                bulidANormalStyle();
            }
            // With share info, the button shows its label and shares the order. Without it, the
            // button shows a fixed text and just closes.
            if (mOrder.getShareOrderInfo() != null) {
                outView.setText(mOrder.getShareOrderInfo().getButton());
                outView.setOnClickListener(shareRebateListener);
            } else {
                outView.setText(R.string.a_a);
                outView.setOnClickListener(shoppingListener);
            }
            // The postage tip row is shown only when there is free-postage text.
            orderTipTv.setVisibility(ObjectUtils.isEmpty(mOrder.getFreePostageText()) ? GONE : VISIBLE);
            if (StringUtils.isNotEmpty(mOrder.getFreePostageText())) {
                orderTipTv.setText(mOrder.getFreePostageText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.eu1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToOrder();
            }
        });
        findViewById(R.id.eu5).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final AppNameAuthPrompt prompt = mOrder.getPayResult().getAuthPrompt();
                if (!ObjectUtils.isEmpty(prompt)) {
                    prompt.getHasAuthInfo().setNeedVerifyLevel(prompt.getNeedVerifyLevel());
                    showAuthDialog(prompt);
                    // Hidden while the dialog is up. The wrapped onDismissed callback makes the
                    // layer visible again.
                    payMethodView.setVisibility(GONE);
                }
            }
        });
        // The invite banner stays hidden while verification is pending.
        if (!mNeedRealName) {
            shareActivity();
        }
    }

    /**
     * Reports the click and opens the order list on tab 0. It skips the open when the activity
     * just below the top is already an order list, so a second list is not stacked on it. It then
     * posts opt type 5 for this order and closes.
     */
    private void jumpToOrder() {
        paySuccessViewDot("查看订单", null);
        if (!(ActivityUtils.getSecondTopActivity() instanceof OrderListActivity)) {
            ActivityRouter.with(mContext).toActivity(OrderListActivity.class)
                    .putExtra("start_tab", Integer.valueOf(0)).start();
        }
        sendPaySuccessToOrderEvent();
        close();
    }

    /**
     * Unlike refreshOrderStatus, this event sets no merged status and is posted even when mOrderId
     * is empty.
     */
    private void sendPaySuccessToOrderEvent() {
        OrderEvent ordeEvent = new OrderEvent();
        ordeEvent.setOptType(5);
        ordeEvent.setgOrderId(mOrderId);
        HTApplication.getEventBus().post(ordeEvent);
    }

    /**
     * Used when there is no share info. It closes, then reports the button's current text as the
     * position.
     */
    OnClickListener shoppingListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            close();
            paySuccessViewDot(outView.getText().toString() , null);
        }
    };
    /**
     * Reads the share info again at click time, so the click does nothing if the info is gone.
     */
    OnClickListener shareRebateListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOrder.getShareOrderInfo() != null) {
                shareOrderAction(mOrder.getShareOrderInfo());
                paySuccessViewDot(outView.getText().toString() , null);
            }
        }
    };

    /**
     * With verification pending, it hides the normal rows and the invite banner and shows the
     * real-name block. It appends the amount in colour, followed by " (desc)" when there is a
     * pay-method description. Without verification it sets the pay-state text and falls back to
     * the normal style, which is how the auth success callback switches the layout.
     */
    private void bulidAViewStyle() {
        if (mNeedRealName) {
            findViewById(R.id.eu0).setVisibility(mNeedRealName ? GONE : VISIBLE);
            findViewById(R.id.eu3).setVisibility(VISIBLE);
            mInviteFriend.setVisibility(GONE);
            findViewById(R.id.etr).setVisibility(GONE);
            findViewById(R.id.etu).setVisibility(GONE);
            findViewById(R.id.ety).setVisibility(GONE);
            orderMoney.append(StringUtils.colorText(mContext, mOrder.getPayResult().getTotalCostAmount(), R.color.pk, 13));
            if (ObjectUtils.isNotEmpty(mOrder.getPayResult().getPayMethodDesc())) {
                orderMoney.append(" (" + mOrder.getPayResult().getPayMethodDesc() + ")");
            }
            mRealNameTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAuthReasonDialog(mOrder.getPayResult().getAuthPrompt());
                }
            });
        } else {
            mPayState.setText(R.string.yd);
            bulidANormalStyle();
        }
    }

    /**
     * The reason sheet of the real-name dialog: its close button and a touch outside dismiss it.
     */
    private void showAuthReasonDialog(AppNameAuthPrompt prompt) {
        final DialogBuilder reasonDialog = new DialogBuilder(mContext, R.style.BaseDialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.anc, null);
        dialogView.findViewById(R.id.aoh).setOnClickListener(v -> reasonDialog.dismiss());
        TextView reasonTitle = dialogView.findViewById(R.id.ajx);
        TextView reasonContent = dialogView.findViewById(R.id.ajw);
        if (StringUtils.isNotEmpty(prompt.getAuthReasonTitle())) {
            reasonTitle.setText(prompt.getAuthReasonTitle());
        }
        reasonContent.setText(prompt.getAuthReason());
        reasonDialog.setContentView(dialogView);
        reasonDialog.setCanceledOnTouchOutside(true);
        DialogUtils.show(reasonDialog);
    }

    /**
     * The view never removes itself; it only asks the registered callback. Without a callback,
     * every close path leaves the layer in place.
     */
    private void close() {
        if (paySucccessCallBack != null) {
            paySucccessCallBack.close();
        }
    }

    /**
     * Shows the rows bulidAViewStyle hides, and the pay-method row only when there is a
     * description. setText replaces any amount text bulidAViewStyle appended.
     */
    private void bulidANormalStyle() {
        findViewById(R.id.etr).setVisibility(VISIBLE);
        findViewById(R.id.eu0).setVisibility(VISIBLE);
        findViewById(R.id.eu3).setVisibility(GONE);
        findViewById(R.id.etu).setVisibility(VISIBLE);
        if (ObjectUtils.isNotEmpty(mOrder.getPayResult().getPayMethodDesc())) {
            findViewById(R.id.ety).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.ety).setVisibility(GONE);
        }
        mPayTitle.setText(R.string.yc);
        orderMoney.setText(mOrder.getPayResult().getTotalCostAmount());
    }

    /**
     * Structure label for tracking: "B" for version 2, "A" for any other version, and an empty
     * string when there is no order or result.
     */
    public String getVersion() {
        return ObjectUtils.isNotEmpty(mOrder) && ObjectUtils.isNotEmpty(mOrder.getPayResult()) ?
                (mOrder.getPayResult().getVersion() == 2 ? "B" : "A") : "";
    }

    // 内部浮层点击点，不携带页面字段
    private void paySuccessViewDot(String position, Map<String, String> extras) {
        // A position of "关闭" is reported as "close"; every other position passes through
        // unchanged, and extras may be null.
        TrackReporter.report(getContext(), new ClickAction().startBuild()
                .buildStructure(getVersion()).buildPosition("关闭".equals(position) ? "close" : position)
                .buildCurrentPage("paySuccessLayer")
                .buildExtKeys(extras)
                .commit());
    }

    /**
     * The goods info is always included, and the page only when isPageRefer is true. extra is
     * merged last, so its keys replace either of those.
     */
    public void track(boolean isPageRefer, String zone, String nextPage, Map<String, String> extra) {
        Map<String, String> map = new HashMap<>();
        map.put("商品", StatisticsTracker.getGoodsInfo());
        if (isPageRefer) {
            map.put("页面", nextPage);
        }
        if (!ObjectUtils.isEmpty(extra)) {
            map.putAll(extra);
        }
        StatisticsTracker.track("立即购买", "支付成功浮层", zone, map);
    }

    private void initPayViewB() {
        mPayViewB = (LinearLayout) payMethodView.findViewById(R.id.eti);
        mPayWayIconKv = (QuanotoImageView) payMethodView.findViewById(R.id.etj);
        mBannerFirstKv = (QuanotoImageView) payMethodView.findViewById(R.id.etm);
        mBannerSencondKv = (QuanotoImageView) payMethodView.findViewById(R.id.etp);
        mPayAmountTv = (TextView) payMethodView.findViewById(R.id.etk);
        mJumpOrderTv = (TextView) payMethodView.findViewById(R.id.etl);
        mActionFirstBtn = (Button) payMethodView.findViewById(R.id.eto);
        mActionSencondBtn = (Button) payMethodView.findViewById(R.id.etn);
        bulidViewB();
    }

    /**
     * Fills layout B: the amount with a coloured figure at size 15, four action points each
     * tracked by its own label, the upper order link, and the pay-method icon as a 30 by 30 square
     * when there is an icon URL. Without a pay result, only the visibility, title and order id
     * change.
     */
    private void bulidViewB() {
        mPayViewB.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        mPayTitle.setText(mContext.getString(R.string.a_h));
        mOrderId = mOrder.getgOrderId();
        PayResult payResult = mOrder.getPayResult();
        if (!ObjectUtils.isEmpty(payResult)) {
            mPayAmountTv.setText("成功支付：");
            mPayAmountTv.append(StringUtils.colorText(mContext, payResult.getTotalCostAmount(), R.color.pk, 15));
            bulidAction(mBannerFirstKv, payResult.getMarjorBanner(), "主banner");
            bulidAction(mBannerSencondKv, payResult.getAccessoryBanner(), "副banner");
            bulidAction(mActionFirstBtn, payResult.getMarjorButton(), "主按钮");
            bulidAction(mActionSencondBtn, payResult.getAccessoryButton(), "副按钮");

            mJumpOrderTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports its own position before jumpToOrder reports "查看订单", so one click
                    // sends two events.
                    paySuccessViewDot("查看订单上", null);
                    jumpToOrder();
                }
            });
            if (ObjectUtils.isNotEmpty(payResult.getPayMethodIcon())) {
                mPayWayIconKv.setVisibility(VISIBLE);
                mPayWayIconKv.setAspectRatio(1);
                ImageLoader2.load(new ImageRequest().setUrl(payResult.getPayMethodIcon()).setSize(30, 30).into(mPayWayIconKv));
            } else {
                mPayWayIconKv.setVisibility(GONE);
            }
        }
    }

    /**
     * Wires one action point onto a view, and hides the view when the point is empty. Text applies
     * only to buttons, and images only to the two banner views. Each later check replaces the
     * click listener set by an earlier one, so the priority is close-layer, H5 link, quick share,
     * customized share, then common share. For example, a point with a common share view and
     * closeLayer 1 just closes.
     */
    public void bulidAction(View contentView, PayResultActionPoint itemAction, final String position) {
        if (ObjectUtils.isEmpty(itemAction)) {
            contentView.setVisibility(GONE);
            return;
        } else {
            contentView.setVisibility(VISIBLE);
        }
        contentView.setTag(position);
        if (!ObjectUtils.isEmpty(itemAction.getButtonText())) {
            if (contentView instanceof Button) {
                ((Button) contentView).setText(itemAction.getButtonText());
            }
        }
        if (!ObjectUtils.isEmpty(itemAction.getBannerImage())) {
            if (contentView instanceof ImageView) {
                // The main banner takes its aspect ratio from the URL and loads without a fixed
                // size. The secondary banner loads at 600 by 150.
                if (contentView.getId() == R.id.etm) {
                    QuanotoImageView mainImg = (QuanotoImageView) contentView;
                    String url = itemAction.getBannerImage();
                    if (ObjectUtils.isNotEmpty(url)) {
                        mainImg.setAspectRatio(StringUtils.getAspectRatio(url));
                        ImageLoader2.load(new ImageRequest().into(mainImg).setUrl(url));
                    }
                } else if (contentView.getId() == R.id.etp) {
                    QuanotoImageView sencondKv = (QuanotoImageView) contentView;
                    ImageLoader2.load(new ImageRequest().setUrl(itemAction.getBannerImage()).setSize(600, 150).into(sencondKv));
                }
            }
        }
        if (ObjectUtils.isNotEmpty(itemAction.getCommonShareView())) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareAction(itemAction.getCommonShareView());
                    paySuccessViewDot(position, null);
                }
            });
        }

        if (ObjectUtils.isNotEmpty(itemAction.getCustomizedShareView())) {
            // The image resources are fetched when the view is built, even if a later listener
            // takes over the click.
            checkIsShareBigImg(itemAction.getCustomizedShareView());
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareOrderAction(itemAction.getCustomizedShareView());
                    paySuccessViewDot(position, null);
                }
            });
        }

        if (ObjectUtils.isNotEmpty(itemAction.getQuickShareView())) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareAction(itemAction.getQuickShareView(), 1);
                    paySuccessViewDot(position, null);
                }
            });
        }

        if (!ObjectUtils.isEmpty(itemAction.getH5LinkView())) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        RouterInitializer.createRouter(mContext)
                                .buildByUrl(itemAction.getH5LinkView().getLinkUrl())
                                .addInterceptor(chain -> {
                                    GaiaResponse mRouteResult = chain.proceed2(chain.request());
                                    if (mRouteResult != null) {
                                        if (mRouteResult.destination != WebUrlHelper.getContainerActivity()) {
                                            paySuccessViewDot(position, null);
                                            close();
                                        } else {
                                            Map<String, String> map = new HashMap<>();
                                            map.put("目标url", itemAction.getH5LinkView().getLinkUrl());
                                            paySuccessViewDot(position, map);
                                        }
                                    }
                                    return mRouteResult;
                                }).start();
                    } catch (Exception e) {
                        // Routing exceptions are logged and do not leave the click handler.
                        LogUtils.logException(e);
                    }
                }
            });
        }
        if (itemAction.getCloseLayer() == 1) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paySuccessViewDot(position, null);
                    close();
                }
            });
        }
    }

    /**
     * Runs only for an image share (circle type other than 0) that has image info. It loads the
     * background, and the head as a 140 by 140 circle, into new views that are never attached, so
     * the downloads start before any share click.
     */
    private void checkIsShareBigImg(ShareOrderInfo shareOrderInfo) {
        if (shareOrderInfo.getCircleFriendsShareType() == 0 || shareOrderInfo.getShareOrderImageInfoView() == null) {
            return;
        }
        ShareOrderImageInfo imageInfo = shareOrderInfo.getShareOrderImageInfoView();
        ImageRequest backImageRequest = new ImageRequest(new QuanotoImageView(getContext()), imageInfo.getBackgroundImgUrl());
        ImageLoader2.load(backImageRequest);

        ImageRequest headImageRequest = new ImageRequest(new QuanotoImageView(getContext()), imageInfo.getHeadImgUrl());
        ImageLoader2.loadCircle(headImageRequest, 140, 140);
    }

    /**
     * NameAuthManager checks the input, encrypts it and submits it to /gw/nameauth/afterPay; its
     * error popup offers the retry. This view adds the layer's own reactions around it.
     */
    private void showAuthDialog(final AppNameAuthPrompt prompt) {
        // NameAuthManager shows level 2 in its compact form.
        final int type = prompt.getNeedVerifyLevel();
        NameAuthManager nameAuthManager = new NameAuthManager();
        // The confirm-order serial id is attached only for orders that are not merged (type 0).
        nameAuthManager.showAuthDialog(mContext, prompt, mOrderId, mOrder.getGorderMerged(),
                mOrder.getConfirmOrderSerialId(), new CallbackHolder.Callback2<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jo) {
                        PayDotHelper.trackAuthErro(null, type, "认证通过");
                        ToastUtils.show("提交成功!");
                        // 认证成功以后需要做样式更改
                        mNeedRealName = false;
                        // With mNeedRealName now false, bulidAViewStyle takes its normal branch
                        // and switches the layout back.
                        bulidAViewStyle();
                        refreshOrderStatus(3);
                    }

                    @Override
                    public void onFail(int code, String reason) {
                        // Called once the error popup is shown (online, code other than -90006).
                        Map map = new HashMap();
                        map.put("错误类型", reason);
                        PayDotHelper.trackAuthErro(map, type, "错误");
                    }
                });
        // The dialog and its submitting callback are read from the manager after showAuthDialog.
        // The callback is then wrapped: submit is tracked before it is delegated, a photo pick is
        // delegated and then reports the upload click, and dismissal is delegated and then shows
        // the layer again.
        mNameAuthDialog = nameAuthManager.authDialog;
        final NameAuthDialog.NameAuthCallback submitter = mNameAuthDialog.callback;
        mNameAuthDialog.callback = new NameAuthDialog.NameAuthCallback() {

            @Override
            public void onSubmit(NameAuthApi nameAuthApi) {
                PayDotHelper.trackAuthErro(null, type, "提交认证");
                submitter.onSubmit(nameAuthApi);
            }

            @Override
            public void onPickPhoto(int photoType) {
                submitter.onPickPhoto(photoType);
                TrackReporter.report(getContext(), new ClickAction().startBuild()
                        .buildStatus("after")
                        .buildZone("上传照片")
                        .buildCurrentPage("receiverIdentifyLayer")
                        .buildExtKey("origin", "paySuccessLayer")
                        .commit());
            }

            @Override
            public void onDismissed(int result) {
                submitter.onDismissed(result);
                payMethodView.setVisibility(VISIBLE);
            }
        };
        // Cancelling the dialog, for example with the back key, closes the whole layer through the
        // callback.
        mNameAuthDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                close();
            }
        });
        // Reports that the prompt appeared, with its level.
        PayDotHelper.trackAuthErro(null, prompt.getNeedVerifyLevel(), "出现");
    }
}
