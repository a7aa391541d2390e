/*
 * Shows the outcome of a payment inside an Activity and lets the user act on it. setOrder stores
 * the order and calls refreshPayResult, which either binds an already paid result or queries the
 * server through getPayResult until the pay status is 1. bindPayResultView then fills one of two
 * layouts: layout B when the result version is 2, and layout A otherwise, which can also run a
 * real-name check through IdentifyDialog and NameAuthRequester. Click handlers share the order,
 * orderId and dotBuilder fields, report through trackClick, and hand closing to the
 * PayCloseCallback.
 */
package com.quanoto.spring.ui.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.framework.handler.SafeHandler;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.framework.util.CryptoUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.framework.util.UrlUtils;
import com.quanoto.framework.util.VipGoodsHelper;
import com.quanoto.modules.pay.model.Order;
import com.quanoto.share.ShareDialog;
import com.quanoto.share.ShareMeta;
import com.quanoto.share.ShareOrderDialog;
import com.quanoto.spring.helper.NameAuthRequester;
import com.quanoto.spring.helper.OrderApi;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.certification.NameAuthApi;
import com.quanoto.spring.model.event.OrderEvent;
import com.quanoto.spring.model.order.ShareOrderInfo;
import com.quanoto.spring.model.pay.AppNameAuthPrompt;
import com.quanoto.spring.model.pay.PayResult;
import com.quanoto.spring.model.pay.PayResultActionPoint;
import com.quanoto.spring.model.response.ShareView;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.address.dialog.AuthReasonDialog;
import com.quanoto.spring.ui.login.LoginUtils;
import com.quanoto.spring.ui.order.IdentifyDialog;
import com.quanoto.spring.ui.order.OrderManagerActivity;
import com.quanoto.spring.ui.webview.WebViewLauncher;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.NELoginAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付成功视图
 */
public class PaySuccessView extends LinearLayout {
    /**
     * The layout A widgets below are looked up only in the non-version-2 branch of
     * bindPayResultView and stay null until then; showIdentifyState and showSuccessState depend on
     * them.
     */
    private LinearLayout successLayoutA;
    private TextView titleText;
    private TextView orderIdText;
    private TextView moneyText;
    private TextView payWayText;
    private TextView tranFeeText;
    private TextView payStateText;
    private TextView realNameText;
    private QuanotoImageView inviteFriendImage;
    private Button closeButton;
    private LoadingView loadingView;
    private TextView goOutText;
    private String contactName;
    private PayCloseCallback closeCallback;
    /**
     * The layout B widgets below are looked up only when the pay result version is 2.
     */
    private LinearLayout successLayoutB;
    private QuanotoImageView payIconImage;
    private QuanotoImageView banner1Image;
    private QuanotoImageView banner2Image;
    private TextView payAmountText;
    private TextView jumpOrderText;
    private Button action1Button;
    private Button action2Button;
    /**
     * Because inflate is given this view as its parent, it returns this view itself, so hiding
     * rootView hides the whole pay view.
     */
    View rootView;
    private LayoutInflater layoutInflater;
    
    /**
     * Handles only message 107, which copies the login SDK's name, token and id into LoginUtils.
     */
    Handler handler = new SafeHandler() {
        @Override
        public final void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 107:         // 同步登录SDK的账号信息并清除本地登录数据
                LoginUtils.userName = NEConfig.getUserName();
                LoginUtils.token = NEConfig.getToken();
                LoginUtils.userId = NEConfig.getId();
                LoginUtils.userAccount = LoginUtils.userName;
                // The session key, stored login data and session are dropped, and the login state
                // is set to 0.
                LoginUtils.sessionKey = null;
                PreferenceUtils.clearLoginData();
                PreferenceUtils.clearSession();
                LoginUtils.loginState = 0;
                // After one message is handled, the handler unregisters itself from the login API
                // factory.
                NELoginAPIFactory.getInstance().removeHandler(handler);
                break;
            }
        }
    };

    /**
     * Starts as an empty Order so that fields and listeners have an object before setOrder
     * replaces it.
     */
    Order order = new Order();
    private OrderApi payResultRequester = new OrderApi();
    
    IdentifyDialog identifyDialog;
    boolean needVerifyIdentity;
    /**
     * Defaults to 3 and is overwritten with the share info's interest value when layout A has
     * share info.
     */
    private int interest = 3;
    /**
     * Replaced in initViews by the host Activity's own builder when the host implements
     * AttributeSetter.
     */
    public BaseDotBuilder dotBuilder = new BaseDotBuilder();

    /**
     * Set on the go-out text in layout A only when the order has no share info.
     */
    OnClickListener goOutListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            close();
            trackClick(goOutText.getText().toString(), null);
        }
    };
    
    // 去分享分享逻辑
    OnClickListener shareListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Does nothing without share info. The share source label is "购物车购买" when the current
            // page is the cart purchase page, and "立即购买" for any other page.
            if (order.getShareOrderInfo() != null) {
                ShareOrderInfo shareOrderInfo = order.getShareOrderInfo();
                shareDialog = new ShareOrderDialog(hostActivity, shareOrderInfo, order);
                if (TrackUtils.getCurrentPage().equals("购物车购买")) {
                    shareDialog.setShareSource("购物车购买", TrackUtils.getCurrentPage());
                } else {
                    shareDialog.setShareSource("立即购买", TrackUtils.getCurrentPage());
                }
                // The popup is anchored at the bottom centre, using the invite-friend image view
                // as its anchor.
                shareDialog.showAtLocation(PaySuccessView.this.findViewById(R.id.iv_invite_friend), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                trackClick(goOutText.getText().toString(), null);
            }
        }
    };
    private ShareOrderDialog shareDialog;
    /**
     * When this is 1, viewing the order also opens OrderManagerActivity on tab 0 before the order
     * event is posted.
     */
    int entrance;
    /**
     * Every constructor casts its Context to Activity, so the view must be created with an
     * Activity context.
     */
    Activity hostActivity;

    public PaySuccessView(Context context) {
        super(context);
        // Each constructor sets hostActivity before initViews, because initViews inflates through
        // it.
        hostActivity = (Activity) context;
        initViews();
    }
    
    public PaySuccessView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        hostActivity = (Activity) context;
        initViews();
    }
    
    public PaySuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hostActivity = (Activity)context;
        initViews();
    }

    /**
     * Inflates the layout into this view and prepares the loading view, the title, the close
     * button and the tracking builder. No pay data is bound here.
     */
    private void initViews() {
        layoutInflater = LayoutInflater.from(hostActivity);
        rootView = layoutInflater.inflate(R.layout.view_pay_success, this);
        
        loadingView = (LoadingView) rootView.findViewById(R.id.load_view);
        loadingView.setLoadLableTv(getContext().getString(R.string.sure_zhe_pay_result_wait));
        String failText = getContext().getString(R.string.warn_data_load_erro);
        // The view starts in the network-error state with a retry action rather than a spinner;
        // the spinner appears only when a query returns an unpaid result.
        loadingView.loadingContainer.setVisibility(View.GONE);
        loadingView.netWrongContainer.setVisibility(View.VISIBLE);
        loadingView.netWrongImage.setImageResource(R.drawable.pay_no_net);
        loadingView.netWrongText.setText(failText);
        titleText = (TextView)rootView.findViewById(R.id.tv_pay_title);
        closeButton = (Button) rootView.findViewById(R.id.btn_close);
        titleText.setText(R.string.wait_for_pay_result);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public void onRetry() {
                // Retry runs the same path as setOrder: bind the result if it is already paid,
                // otherwise query again.
                refreshPayResult();
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                // The Structure attribute is "A", "B" or "" depending on the bound result; see
                // getVersion.
                dotBuilder.attributeMap.put("Structure", getVersion());
                trackClick("close", null);
            }
        });
        // Click listeners read the dotBuilder field when clicked, so they see this replacement
        // even though they were created earlier.
        if (hostActivity instanceof BaseDotBuilder.AttributeSetter) {
            dotBuilder = ((BaseDotBuilder.AttributeSetter) hostActivity).build();
        }
    }
    
    /**
     * 刷新订单合并状态
     */
    private void reportOrderEvent(int optType){
        // orderId is set only in bindPayResultView, so calls made before a result is bound post
        // nothing. Callers use optType 4 after a paid result is bound and 3 after identity
        // verification succeeds.
        if(StringUtils.isNotEmpty(orderId)){
            OrderEvent obj = new OrderEvent();
            obj.setgOrderId(orderId);
            obj.setMergedStatus(1);//合并状态
            obj.setOptType(optType);
            HTApplication.getEventBus().post(obj);
        }
    }
    
    /**
     * 绑定新付款结果中的按钮Model
     * @param button ：目标控件
     * @param actionPoint : 页面控件数据Model
     * @param tagName : 控件点位
     */
    private void bindActionView(View button, final PayResultActionPoint actionPoint, final String tagName) {
        // An empty action point hides the widget. Each later setOnClickListener call replaces the
        // earlier one, so when several views are present the winning action is close layer, then
        // H5 link, then quick share, then customized share, then common share.
        if (ObjectUtils.isEmpty(actionPoint)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setTag(tagName);
            // Text is applied only to Button widgets, and banner images only to ImageView widgets,
            // so the same model can drive either kind.
            if (!ObjectUtils.isEmpty(actionPoint.getButtonText()) && button instanceof Button) {
                ((Button) button).setText(actionPoint.getButtonText());
            }
            if (!ObjectUtils.isEmpty(actionPoint.getBannerImage()) && button instanceof ImageView) {
                // Banner 1 takes its aspect ratio from its URL, while banner 2 always loads at a
                // fixed 600x150 size.
                if(button.getId() ==  R.id.kv_banner_1) {
                    loadAspectRatioImage(actionPoint.getBannerImage(), (QuanotoImageView) button);
                } else if (button.getId() == R.id.kv_banner_2) {
                    ImageRequest requester = new ImageRequest();
                    requester.url = actionPoint.getBannerImage();
                    ImageRequest resized = requester.resize(600, 150);
                    resized.imageView = (QuanotoImageView) button;
                    ImageLoader.load(resized);
                }
            }
            
            // A common share opens a plain ShareDialog built from the ShareView and tracks the
            // click using the widget's tag as the zone.
            if (ObjectUtils.isNotEmpty(actionPoint.getCommonShareView())) {
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareMeta shareMeta = buildShareMeta(actionPoint.getCommonShareView());
                        new ShareDialog(hostActivity, shareMeta).showAtLocation(PaySuccessView.this.findViewById(R.id.iv_invite_friend), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        trackClick((String)v.getTag(), null);
                    }
                });
            }
            
            // A customized share opens the order share dialog and replaces the shareDialog field,
            // using the same cart-versus-buy-now source rule as shareListener.
            if (ObjectUtils.isNotEmpty(actionPoint.getCustomizedShareView())) {
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShareOrderInfo shareOrderInfo = actionPoint.getCustomizedShareView();
                        shareDialog = new ShareOrderDialog(hostActivity, shareOrderInfo, order);
                        if (TrackUtils.getCurrentPage().equals("购物车购买")) {
                            shareDialog.setShareSource("购物车购买", TrackUtils.getCurrentPage());
                        } else {
                            shareDialog.setShareSource("立即购买", TrackUtils.getCurrentPage());
                        }
                        shareDialog.showAtLocation(PaySuccessView.this.findViewById(R.id.iv_invite_friend), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        trackClick((String)view.getTag(), null);
                    }
                });
            }
            // A quick share is the same ShareDialog as a common share, but with share type set to
            // 1.
            if (ObjectUtils.isNotEmpty(actionPoint.getQuickShareView())) {
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareMeta shareMeta = buildShareMeta(actionPoint.getQuickShareView());
                        ShareDialog shareDialog = new ShareDialog(hostActivity, shareMeta);
                        shareDialog.setShareType(1);
                        shareDialog.showAtLocation(PaySuccessView.this.findViewById(R.id.iv_invite_friend), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        trackClick((String)v.getTag(), null);
                    }
                });
            }
            if (!ObjectUtils.isEmpty(actionPoint.getH5LinkView())) {
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the in-app web view opens the link, the click is tracked and the
                        // layer closes. Otherwise the target URL is added to the tracking map and
                        // the link is opened through ActivityUtils, while the layer stays open.
                        boolean success = WebViewLauncher.launch(hostActivity, actionPoint.getH5LinkView().getLinkUrl(), LoginUtils.userId, LoginUtils.token, null);
                        if (success) {
                            trackClick((String)v.getTag(), null);
                            close();
                        } else {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("目标url", actionPoint.getH5LinkView().getLinkUrl());
                            trackClick((String)v.getTag(), map);
                            ActivityUtils.openUrl(hostActivity, actionPoint.getH5LinkView().getLinkUrl(), true);
                        }
                    }
                });
            }
            // A close-layer value of exactly 1 makes the widget only track the click and close.
            if (actionPoint.getCloseLayer() == 1) {
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackClick((String) v.getTag(), null);
                        close();
                    }
                });
            }
        }
    }

    /**
     * 构建新付款结果的分享商品对象Model
     * @param viewModel 分享视图相关对象
     * @return 分享商品对象
     */
    private static ShareMeta buildShareMeta(ShareView viewModel) {
        // Maps a ShareView onto ShareMeta with type 0. Friend and circle descriptions are the
        // content alone. The Weibo description is the content followed by the activity URL with
        // shareTo=wb&shareOs=android appended.
        ShareMeta meta = new ShareMeta();
        meta.imageUrl = viewModel.getLogoURL();
        meta.title = viewModel.getTitle();
        meta.linkUrl = viewModel.getActivityURL();
        meta.weiboDesc = viewModel.getContent() + UrlUtils.appendParam(viewModel.getActivityURL(), "shareTo=wb&shareOs=android");
        meta.friendDesc = viewModel.getContent();
        meta.circleDesc = viewModel.getContent();
        meta.type = 0;
        return meta;
    }

    private static void loadAspectRatioImage(String url, QuanotoImageView button) {
        // An empty URL leaves the view untouched. Otherwise the aspect ratio is derived from the
        // URL before the image request is sent.
        if (ObjectUtils.isNotEmpty(url)) {
            button.setAspectRatio(StringUtils.getAspectRatio(url));
            ImageRequest requester = new ImageRequest();
            requester.imageView = button;
            requester.url = url;
            ImageLoader.load(requester);
        }
    }

    /**
     * Global order id copied from the order when a result is bound; it is read by the order
     * buttons, the identity submit and reportOrderEvent.
     */
    String orderId;
    /**
     * 点击事件追踪
     */
    private void trackClick(String zoneName, Map<String, String> map) {
        // 首页点击
        if (StringUtils.isNotEmpty(zoneName)) {
            // Each page check runs on its own. The home, home review and goods review pages record
            // the page name, the goods detail page does not, and all of these go to the "立即购买"
            // category. The cart purchase page goes straight to the "购物车购买" category.
            if (TrackUtils.getCurrentPage().equals("首页")) {
                trackShareDot(true, zoneName, "首页", map);
            }
            // 商品详情页分享(公共方法区分)
            if (TrackUtils.getCurrentPage().equals("商品详情页")) {
                trackShareDot(false, zoneName, null, map);
            }
            // 购物车结算成功浮层
            if (TrackUtils.getCurrentPage().equals("购物车购买")) {
                TrackUtils.trackEvent("购物车购买", "支付成功浮层", zoneName, map);
            }
            // 首页评价浮层
            if(TrackUtils.getCurrentPage().equals("首页评价")) {
                trackShareDot(true, zoneName, "首页评价", map);
            }
            // 商品评价
            if(TrackUtils.getCurrentPage().equals("商品评价")) {
                trackShareDot(true, zoneName, "商品评价", map);
            }
        }
        // Whatever the page, a "paySuccessLayer" click dot is also sent, so zoneName must be
        // non-null here. A zone of "关闭" is reported as position "close", and every other zone is
        // reported unchanged.
        dotBuilder.attributeMap.put("Structure", getVersion());
        if (zoneName.equals("关闭")) {
            dotBuilder.attributeMap.put("position", "close");
        } else {
            dotBuilder.attributeMap.put("position", zoneName);
        }
        dotBuilder.attributeMap.put("actionType", "点击");
        dotBuilder.clickDot("paySuccessLayer");
    }
    
    private static void trackShareDot(boolean needPage, String zoneName, String page, Map<String, String> map) {
        // The goods name is always added, and the page only when needPage is true. The caller's
        // map is merged last, so its keys win; for example, an H5 fallback adds "目标url" to this
        // map.
        Map<String, String> adjMap = new HashMap<String, String>();
        adjMap.put("商品", TrackUtils.getGoodsName());
        if(needPage) {
            adjMap.put("页面", page);
        }
        if (!ObjectUtils.isEmpty(map)) {
            adjMap.putAll(map);
        }
        TrackUtils.trackEvent("立即购买", "支付成功浮层", zoneName, adjMap);
    }

    /**
     * 绑定支付结果相关数据
     */
    private void bindPayResultView() {
        // A version of exactly 2 selects layout B; any other version, including 0 when it is
        // unset, selects layout A.
        if (order.getPayResult().getVersion() == 2) {
            successLayoutB = (LinearLayout) rootView.findViewById(R.id.ll_pay_success_view_b);
            payIconImage = (QuanotoImageView)rootView.findViewById(R.id.kv_pay_icon);
            banner1Image = (QuanotoImageView)rootView.findViewById(R.id.kv_banner_1);
            banner2Image = (QuanotoImageView)rootView.findViewById(R.id.kv_banner_2);
            payAmountText = (TextView)rootView.findViewById(R.id.tv_pay_amount);
            jumpOrderText = (TextView)rootView.findViewById(R.id.tv_jump_order);
            action1Button = (Button) rootView.findViewById(R.id.btn_action_1);
            action2Button = (Button) rootView.findViewById(R.id.btn_action_2);
            
            successLayoutB.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            titleText.setText(hostActivity.getString(R.string.pay_success));
            orderId = order.getgOrderId();
            PayResult payResult = order.getPayResult();
            if (!ObjectUtils.isEmpty(payResult)) {
                payAmountText.setText("成功支付：");
                // The total is appended after the label, formatted in red at size 15.
                payAmountText.append(StringUtils.formatPrice(hostActivity, payResult.getTotalCostAmount(),
                                       R.color.text_color_red, 15));
                // Each banner or button is hidden when its action point is empty, and its tag
                // becomes the zone name used in tracking.
                bindActionView(banner1Image, payResult.getMarjorBanner(), "主banner");
                bindActionView(banner2Image, payResult.getAccessoryBanner(), "副banner");
                bindActionView(action1Button, payResult.getMarjorButton(), "主按钮");
                bindActionView(action2Button, payResult.getAccessoryButton(), "副按钮");
                jumpOrderText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "查看订单上" is tracked on every click, and "查看订单" is tracked as well only
                        // when an order id exists.
                        trackClick("查看订单上", null);
                        if (StringUtils.isNotBlank(orderId)) {
                            trackClick("查看订单", null);
                            if (entrance == 1) {
                                OrderManagerActivity.open(hostActivity, 0);
                            }
                            // Opt type 5 tells subscribers the user went to view this order, after
                            // which the layer closes.
                            OrderEvent obj = new OrderEvent();
                            obj.setOptType(5);
                            obj.setgOrderId(orderId); 
                            HTApplication.getEventBus().post(obj);
                            close();
                        } else {
                            ToastUtils.showToast(hostActivity, getContext().getString(R.string.orderid_is_empty));
                        }
                    }
                });
                // The pay method icon is forced square and loaded at 30x30.
                payIconImage.setAspectRatio(1.0f);
                ImageRequest requester = new ImageRequest();
                requester.url = payResult.getPayMethodIcon();
                ImageRequest resized = requester.resize(30, 30);
                resized.imageView = payIconImage;
                ImageLoader.load(resized);
            }
        } else {
            // In layout A the lookups go through rootView or this; these are the same view, so
            // both find the same children.
            orderIdText = (TextView)rootView.findViewById(R.id.pay_success_order_id);
            moneyText = (TextView)rootView.findViewById(R.id.pay_success_money);
            payWayText = (TextView)rootView.findViewById(R.id.pay_success_way);
            tranFeeText = (TextView)rootView.findViewById(R.id.tv_tip_tran_fee);
            payStateText = (TextView) rootView.findViewById(R.id.tv_pay_state);
            realNameText = (TextView)rootView.findViewById(R.id.iv_real_name);
            inviteFriendImage = (QuanotoImageView)findViewById(R.id.iv_invite_friend);
            goOutText = (TextView)findViewById(R.id.pay_success_go_out);
            successLayoutA = (LinearLayout)findViewById(R.id.ll_success_view_a);
            // Any exception while binding, for example a null contact or pay result, is printed
            // and ends this block early. The listeners set below are still attached.
            try {
                successLayoutA.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                titleText.setText(hostActivity.getString(R.string.pay_success));
                orderId = order.getgOrderId();
                contactName = order.getContact().getName();
                orderIdText.setText(order.getPayResult().getOrderNo());
                payWayText.setText(order.getPayResult().getPayMethodDesc());
                if (ObjectUtils.isNotEmpty(order.getPayResult().getAuthPrompt())) {
                    // Verification is needed only for level 1 or 2; any other level, or no prompt
                    // at all, shows the plain success state.
                    needVerifyIdentity = (order.getPayResult().getAuthPrompt().getNeedVerifyLevel() == 1) || (order.getPayResult().getAuthPrompt().getNeedVerifyLevel() == 2);
                } else {
                    needVerifyIdentity = false;
                }
                if (needVerifyIdentity) {
                    showIdentifyState();
                } else {
                    showSuccessState();
                }
                // With share info, the go-out text becomes a share button using the server's
                // label. Without it, the text offers a way back home and closes the layer.
                if (order.getShareOrderInfo() != null) {
                    interest = order.getShareOrderInfo().getInterest();
                    goOutText.setText(order.getShareOrderInfo().getButton());
                    goOutText.setOnClickListener(shareListener);
                } else {
                    goOutText.setText(R.string.pay_order_to_home);
                    goOutText.setOnClickListener(goOutListener);
                }
                // 运费相关配置
                tranFeeText.setVisibility(ObjectUtils.isEmpty(order.getFreePostageText()) ? View.GONE : View.VISIBLE);
                if(StringUtils.isNotEmpty(order.getFreePostageText())) {
                    tranFeeText.setText(order.getFreePostageText());
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
            
            // Same flow as layout B's view-order link, without the extra "查看订单上" track.
            findViewById(R.id.pay_success_go_order).setOnClickListener(new OnClickListener() {@Override
                public void onClick(View v) {
                if (StringUtils.isNotBlank(orderId)) {
                    trackClick("查看订单", null);
                    if (entrance == 1) {
                        OrderManagerActivity.open(hostActivity, 0);
                    }
                    OrderEvent obj = new OrderEvent();
                    obj.setOptType(5);
                    obj.setgOrderId(orderId);
                    HTApplication.getEventBus().post(obj);
                    close();
                }
                else {
                    ToastUtils.showToast(hostActivity, getContext().getString(R.string.orderid_is_empty));
                }
            }
            
        });

            findViewById(R.id.pay_success_identify_bt).setOnClickListener(new OnClickListener() {@Override
                public void onClick(View v) {
                    // Nothing happens when the pay result carries no auth prompt.
                    final AppNameAuthPrompt authPrompt = order.getPayResult().getAuthPrompt();
                    if (!ObjectUtils.isEmpty(authPrompt)) {
                        final boolean isAccountAuth = authPrompt.getNeedVerifyLevel() == 2;
                        // The level is copied into the existing auth info, so the dialog knows
                        // which kind of verification to ask for.
                        authPrompt.getHasAuthInfo().setNeedVerifyLevel(authPrompt.getNeedVerifyLevel());
                        identifyDialog = new IdentifyDialog(hostActivity, authPrompt.getHasAuthInfo(), authPrompt.getAuthHint(), new IdentifyDialog.IdentifyDialogListener() {
                            @Override
                            public void onDialogClosed() {
                                // Undoes the hiding done when the dialog is shown.
                                rootView.setVisibility(View.VISIBLE);
                            }
                            
                            @Override
                            public void onSubmit(final NameAuthApi api) {
                                // Only 15- or 18-character ID numbers pass; other lengths show an
                                // alert and nothing is submitted.
                                if (api.getIdCardNum().length() != 15 && api.getIdCardNum().length() != 18) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
                                    builder.setMessage(hostActivity.getString(R.string.warn_id_no_erro));
                                    builder.setPositiveButton(hostActivity.getString(R.string.i_know_it_text), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                } else if (!IdentifyDialog.validateInput(api, isAccountAuth)) {
                                    // The global order id is always sent, while the confirm-order
                                    // serial id is sent only when the merged flag is 0.
                                    api.setGorderId(orderId);
                                    if (order.getGorderMerged() == 0) {
                                        api.setOrderId(order.getConfirmOrderSerialId());
                                    }
                                    try {
                                        // The ID number is replaced with its encrypted form. If
                                        // encryption throws, the stack trace is printed and the
                                        // method returns before loading starts, so the dialog
                                        // stays editable.
                                        api.setIdCardNum(CryptoUtils.encrypt(api.getIdCardNum(), "YOUR_ID_CARD_ENCRYPTION_KEY"));
                                    } catch (Exception err) {
                                        err.printStackTrace();
                                        return;
                                    }
                                    identifyDialog.showLoading();
                                    final int level = api.getNeedVerifyLevel();
                                    trackIdentifyDot(null, level, "提交认证");
                                    // The level and the api object are passed along so a failed
                                    // attempt can be resubmitted with the same data.
                                    new NameAuthRequester().submit(api, new NameAuthRequestCallback(PaySuccessView.this, level, api));
                                }
                            }
                        });
                        // Cancelling the identity dialog closes the whole pay layer through the
                        // callback.
                        identifyDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {@Override
                            public void onCancel(DialogInterface dialog) {
                                close();
                            }
                        });
                        trackIdentifyDot(null, authPrompt.getNeedVerifyLevel(), "出现");
                        IdentifyDialog accountTypeDialog = identifyDialog.withAccountType(isAccountAuth);
                        accountTypeDialog.reason = authPrompt.getAuthReason();
                        accountTypeDialog.show();
                        // The pay view is hidden while the dialog is up and shown again by
                        // onDialogClosed.
                        rootView.setVisibility(View.GONE);
                    }
                }
            });
            // The invite banner appears only when no identity check is pending. A click opens the
            // link URL if one is set, and otherwise shares the ShareView.
            if (!needVerifyIdentity && order != null) {
                final ShareView shareView = order.getShareView();
                if (order.getShareView() != null) {
                    inviteFriendImage.setVisibility(View.VISIBLE);
                    ImageRequest requester = new ImageRequest();
                    requester.url = shareView.getImageURL();
                    ImageRequest resized = requester.resize(600, 150);
                    resized.imageView = inviteFriendImage;
                    ImageLoader.load(resized);
                    inviteFriendImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (StringUtils.isNotEmpty(shareView.getLinkURL())) {
                                ActivityUtils.openUrl(hostActivity, shareView.getLinkURL());
                            } else {
                                ShareMeta shareMeta = buildShareMeta(shareView);
                                new ShareDialog(hostActivity, shareMeta).showAtLocation(PaySuccessView.this.findViewById(R.id.iv_invite_friend), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }
                            trackClick("banner", null);
                        }
                    });
                }
            }
        }
        // After either layout is bound, a non-empty auto-jump link is opened at once.
        if (!ObjectUtils.isEmpty(order.getPayResult().getAutoJumpH5LinkView())) {
           ActivityUtils.openUrl(hostActivity, order.getPayResult().getAutoJumpH5LinkView().getLinkUrl(), true);
        }
    }

    /**
     * 保存支付结果
     */
    private void savePayResult(PayResult payResult) {
        // Copies the share info, banner and free-postage text from the result into the order, and
        // always marks the order as merged (1).
        order.setPayResult(payResult);
        order.setShareOrderInfo(payResult.getShareOrderInfoView());
        order.setShareView(payResult.getShareOrderBanner());
        order.setFreePostageText(payResult.getFreePostageText());
        order.setGorderMerged(1);
    }
    
    /**
     * Level 1 reports under the account layer, and every other level under the receiver layer.
     * "出现" sends a flow dot; "认证通过" and "错误" send a response dot, with nextType taken from the
     * map's "错误类型" entry; "提交认证" and "先去付款" send a click dot; any other zone name sends nothing.
     */
    static void trackIdentifyDot(Map map, int level, String zoneName) {
        BaseDotBuilder dotBuilder = new BaseDotBuilder();
        String layerName;
        if (level == 1) {
            layerName = "accountIdentifyLayer";
        } else {
            layerName = "receiverIdentifyLayer";
        }
        dotBuilder.attributeMap.put("status", "after");
        dotBuilder.attributeMap.put("origin", "paySuccessLaye");
        if (zoneName.equals("出现")) {
            dotBuilder.flowDotByLayer(layerName, true);
        } else if (zoneName.equals("认证通过") || zoneName.equals("错误")) {
            if (ObjectUtils.isNotEmpty(map)) {
                dotBuilder.attributeMap.put("nextType", (String) map.get("错误类型"));
            }
            dotBuilder.attributeMap.put("zone", zoneName);
            dotBuilder.attributeMap.put("actionType", "出现");
            dotBuilder.responseDot(layerName);
        } else if (zoneName.equals("提交认证") || zoneName.equals("先去付款")) {
            dotBuilder.attributeMap.put("zone", zoneName);
            dotBuilder.attributeMap.put("actionType", "点击");
            dotBuilder.clickDot(layerName);
        }    
    }
    /**
     * 刷新相关状态
     */
    private void refreshPayResult() {
        // A null order does nothing. A cached result with pay status 1 is bound without a request;
        // a missing or unpaid result triggers a server query.
        if (order != null) {
            if (order.getPayResult() != null) {
                if (order.getPayResult().getPayStatus() == 1) {
                    savePayResult(order.getPayResult());
                    bindPayResultView();
                    reportOrderEvent(4);
                    refreshVipGoods(order.getPayResult());
                } else {
                    getPayResult(); 
                }
            } else {
               getPayResult();
            }
        }
    }
    
   private static void refreshVipGoods(PayResult result) {
        // The VIP goods refresh runs only when the result's flag is exactly 1.
        if (result.getHasVipGoods() == 1) {
            VipGoodsHelper.refresh();
        }
    }

    /**
     * Without a registered callback, close does nothing, so the layer stays visible.
     */
    final void close() {
        if (closeCallback != null) {
            closeCallback.close();
        }
    }

    /**
     * Needs layout A to be bound, because it uses moneyText and inviteFriendImage. While
     * verification is pending, the header, order id and pay way rows are hidden and the identify
     * container is shown. Once the flag is cleared, the pay state text is updated and the success
     * rows come back.
     */
    final void showIdentifyState() {
        if (needVerifyIdentity) {
            findViewById(R.id.pay_success_navigate).setVisibility(needVerifyIdentity ? View.GONE : View.VISIBLE);
            findViewById(R.id.pay_success_identify_container).setVisibility(View.VISIBLE);
            inviteFriendImage.setVisibility(View.GONE);
            findViewById(R.id.ll_pay_header).setVisibility(View.GONE);
            findViewById(R.id.pay_success_order_id_contianer).setVisibility(View.GONE);
            findViewById(R.id.pay_success_order_way_contianer).setVisibility(View.GONE);
            // The amount is appended in red at size 13, followed by the pay method in brackets,
            // for example "(desc)".
            moneyText.append(StringUtils.formatPrice(hostActivity, order.getPayResult().getTotalCostAmount(), R.color.text_color_red, 13));
            moneyText.append(" (" + order.getPayResult().getPayMethodDesc() + ")");
            realNameText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AuthReasonDialog dialog = new AuthReasonDialog(hostActivity);
                    dialog.setReason(order.getPayResult().getAuthPrompt().getAuthReason());
                    dialog.show();
                }
            });
        } else {
            payStateText.setText(R.string.identify_success_and_package);
            showSuccessState();
        }
    }
    
    /**
     * Shows the header, navigation and order rows, hides the identify container, and sets the
     * money text to the raw total amount.
     */
    private void showSuccessState() {
        findViewById(R.id.ll_pay_header).setVisibility(View.VISIBLE);
        findViewById(R.id.pay_success_navigate).setVisibility(View.VISIBLE);
        findViewById(R.id.pay_success_identify_container).setVisibility(View.GONE);
        findViewById(R.id.pay_success_order_id_contianer).setVisibility(View.VISIBLE);
        findViewById(R.id.pay_success_order_way_contianer).setVisibility(View.VISIBLE);
        titleText.setText(R.string.identify_success);
        moneyText.setText(order.getPayResult().getTotalCostAmount());
    }
    
    /**
     * A failed request shows the net-wrong state. A null result or a pay status other than 1 only
     * shows the loading view again. In both cases nothing is bound. The retry listener set in initViews calls refreshPayResult
     * again.
     */
    private void getPayResult() {
        // Queries by the global order id, so setOrder must supply an order that has one.
        payResultRequester.queryPayResult(order.getgOrderId(), new ResponseCallbacks.ResultCallback() {
            @Override
            public void onFailure(int code, String errorMsg) {
                loadingView.loadingContainer.setVisibility(View.GONE);
                loadingView.netWrongContainer.setVisibility(View.VISIBLE);
            }
             
            @Override
            public void onSuccess(Object obj) {
                PayResult payResult = (PayResult)obj;
                if (payResult != null) {
                    if (payResult.getPayStatus() == 1) {
                        savePayResult(payResult);
                        bindPayResultView();
                        reportOrderEvent(4);
                        refreshVipGoods(payResult);
                    } else {
                        loadingView.showLoading();
                    }
                } else {
                    loadingView.showLoading();
                }
            }
        });
    }

    /**
     * 设置Order属性
     */
    public final void setOrder(Order order, int entrance) {
        // The entrance value must be set here, because the order buttons read it when clicked.
        this.order = order;
        this.entrance = entrance;
        refreshPayResult();
    }

    public String getVersion() {
        // Gives "B" for version 2, "A" for any other version, and "" when there is no order or pay
        // result; for example, version 1 gives "A".
        return ObjectUtils.isNotEmpty(order) && ObjectUtils.isNotEmpty(order.getPayResult())
               ? (order.getPayResult().getVersion() == 2 ? "B" : "A") : "";
    }

    /**
     * 设置支付回调接口
     */
    public void setPaySucccessCallBack(PayCloseCallback callback) {
        // Registers the callback that close uses; without it, closing does nothing.
        this.closeCallback = callback;
    }


	/**
	 * Implemented by the host to remove or dismiss the pay view.
	 */
	public static interface PayCloseCallback {
        public void close();
    }

    /**
     * Holds the view, the level and the submitted api, so the force-submit path can resend the
     * same request with a fresh callback.
     */
    private static final class NameAuthRequestCallback implements ResponseCallbacks.ResultCallback {
        private final PaySuccessView view;
        private final int level;
        private final NameAuthApi api;

        NameAuthRequestCallback(PaySuccessView view, int level, NameAuthApi api) {
            this.view = view;
            this.level = level;
            this.api = api;
        }

        @Override
        public void onSuccess(Object obj) {
            // On success the dialog is closed, the pending flag is cleared so showIdentifyState
            // takes its success branch, and an opt type 3 order event is posted.
            trackIdentifyDot(null, level, "认证通过");
            view.identifyDialog.hideLoading();
            view.identifyDialog.dismiss();
            ToastUtils.showToast("提交成功!");
            view.needVerifyIdentity = false;
            view.showIdentifyState();
            view.reportOrderEvent(3);
        }

        @Override
        public void onFailure(int code, final String errorMsg) {
            view.identifyDialog.hideLoading();
            // Codes -992, -993 and -997 ask the user to submit anyway or go back and edit; every
            // other code goes to IdentifyDialog.showError.
            if (code == -992 || code == -993 || code == -997) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.hostActivity);
                builder.setMessage(errorMsg);
                builder.setPositiveButton("直接提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resubmits the same api with the force-photo flag set, tracking the
                        // submit again at the same level.
                        api.setForceSubmitPhoto(true);
                        view.identifyDialog.showLoading();
                        final int level = api.getNeedVerifyLevel();
                        trackIdentifyDot(null, level, "提交认证");
                        new NameAuthRequester().submit(api, new NameAuthRequestCallback(view,  level, api));
                        trackIdentifyDot(null, level, "直接提交");
                    }
                });
                builder.setNegativeButton("返回修改", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else {
                IdentifyDialog.showError(code, errorMsg, view.hostActivity);
            }
            // Every failure is tracked as "错误", and the error message becomes the nextType
            // attribute.
            Map<String, String> eventMap = new HashMap<String, String>();
            eventMap.put("错误类型", errorMsg);
            trackIdentifyDot(eventMap, level, "错误");
        }
    }
}
