/*
 * Drives the bottom action bar of a goods detail page: factory-store, customer-service, cart and
 * shop entries beside a buy-button view. setData stores the goods and SKU data, sets which entries
 * show, and hands the button view callbacks for its height, its taps and its state changes. While
 * attached, the view listens on EventBus and accepts only SKU updates tagged with its own
 * context's hashCode. Each buy action reads mGoodsData and mSkuDataModel when it runs, so later
 * SKU updates take effect. mIsAnimating keeps the add-to-cart animation from overlapping itself,
 * and a stored timestamp limits the back-to-buy popup to once per seven days.
 */
package com.quanoto.bottombuy.view;

import com.quanoto.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.bottombuy.model.CartGuideConfig;
import com.quanoto.goodsdetail.model.GoodsAppointmentDTO;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.SkuReturn;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.msg.AppointMsg;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.sku.manager.BuyBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import com.quanoto.goodsdetail.utils.GoodsAppointmentHelper;
import com.quanoto.modules.cart.CartService;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.TrackDispatcher;
import account.AccountService;
import account.ServiceRegistry;
import app.config.ConfigService;
import listener.DataListener;
import app.ui.touch.ForbidFastClickListener;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ViewAnimUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.callback3.RequestDataListener;
import app.callback3.AbstractPageListener;
import app.callback3.IndexListener;
import app.goodsdetail2.GoodsDetailMapper;
import popup.ImageFlyPopupWindow;
import popup.ClosablePopupWindow;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.core.center.router.Router;
import app.activity2.ActivityResultListener;
import com.quanoto.modules.track.click.ClickTracker;
import app.sku.SkuBuyLayerHelper;
import com.quanoto.sku.manager.BuyNowManager;
import com.quanoto.sku.manager.SkuBuyHelper;
import com.google.gson.Gson;

import java.util.HashMap;

public class BottomBuyView extends LinearLayout {
    private View mFactoryView;
    private ImageView mFactoryIv;
    private TextView mFactoryTv;

    private View mCustomerView;
    private QuanotoImageView mCustomerIv;
    private TextView mCustomerTv;

    private View mCartView;
    private ImageView mCartIv;
    private TextView mCartTv;
    private TextView mCartCount;

    private View mShopView;
    private ImageView mShopIv;
    private TextView mShopTv;

    private BottomBuyButtonView mBuyButtonView;

    /**
     * Null until setData receives non-null data; onViewClick ignores every tap while it is null.
     */
    public GoodsDetail mGoodsData;
    /**
     * Replaced by setData and by message 110, and may be null; buy actions then take the goods id
     * from mGoodsData instead.
     */
    public SkuDataModel mSkuDataModel;
    /**
     * Cached from isFactoryGoods in setData; it controls both the factory entry's visibility and
     * whether factoryClick does anything.
     */
    private boolean isFactory;

    static {
        ReportUtil.addClassCallTime(2065811033);
    }

    public BottomBuyView(Context context) {
        this(context, null);
    }

    public BottomBuyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBuyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Starts GONE, and only applyHeight makes the bar visible, once the button view reports a
     * height. mClickListener is already set here because field initializers run right after
     * super() and before this constructor body continues.
     */
    private void initViews() {
        setVisibility(GONE);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        inflate(getContext(), R.layout.bottom_buy_view, this);
        mFactoryView = findViewById(R.id.ll_factory_entry);
        mFactoryIv = (ImageView) findViewById(R.id.iv_factory_icon);
        mFactoryTv = (TextView) findViewById(R.id.tv_factory_tip);
        mFactoryView.setOnClickListener(mClickListener);
        mCustomerView = findViewById(R.id.ll_customer);
        mCustomerIv = (QuanotoImageView) findViewById(R.id.iv_customer_icon);
        mCustomerTv = (TextView) findViewById(R.id.tv_customer_tip);
        mCustomerView.setOnClickListener(mClickListener);
        mCartView = findViewById(R.id.ll_cart);
        mCartIv = (ImageView) findViewById(R.id.iv_cart_icon);
        mCartTv = (TextView) findViewById(R.id.tv_cart_tip);
        mCartCount = (TextView) findViewById(R.id.cart_count);
        mCartView.setOnClickListener(mClickListener);
        mShopView = findViewById(R.id.ll_shop);
        mShopIv = (ImageView) findViewById(R.id.iv_shop_icon);
        mShopTv = (TextView) findViewById(R.id.tv_shop_tip);
        mShopView.setOnClickListener(mClickListener);
        mBuyButtonView = (BottomBuyButtonView) findViewById(R.id.bbbv_root);
    }

    /**
     * greenrobot EventBus calls this by its method name on the main thread, and only between
     * onAttachedToWindow and onDetachedFromWindow. Both cases accept a message only if it is
     * tagged with this context's hashCode, so other pages' SKU traffic is ignored.
     */
    public void onEventMainThread(QuanotoMessage message) {
        if (message == null) {
            return;
        }
        switch (message.mWhat) {
            case 110:/* 刷新sku选择数据 */
                SkuDataModel skuModel = (SkuDataModel) message.mObj;
                // For example, with a context hashCode of 12345, a message whose mArg2 is 54321 is
                // dropped even if it carries a model.
                if (skuModel == null || getContext().hashCode() != message.mArg2) {
                    return;
                }
                mSkuDataModel = skuModel;
                // The listener gets the whole new model serialized to JSON, once per accepted
                // message.
                if (mOnDataListener != null) {
                    mOnDataListener.onDataChanged(new Gson().toJson(mSkuDataModel));
                }
                break;
            case 122:/* 同步sku选择结果 */
                SkuReturn skuReturn = (SkuReturn) message.mObj;
                if (skuReturn != null && TextUtils.equals(skuReturn.pageKey, String.valueOf(getContext().hashCode()))) {
                    // A matching SkuReturn is dropped when no model exists yet to apply it to.
                    if (mSkuDataModel != null) {
                        SkuBuyLayerHelper.applySkuReturn(getContext(), mSkuDataModel, skuReturn);
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregistration in onDetachedFromWindow, so a detached bar
        // receives no SKU messages.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Every entry registered in initViews is routed through this one listener to onViewClick.
     */
    private ForbidFastClickListener mClickListener = new ForbidFastClickListener() {
        @Override
        public void onForbidFastClick(View v) {
            onViewClick(v);
        }
    };

    private ClosablePopupWindow mBackToBuyPopupWindow;

    private ImageFlyPopupWindow mAnimationPopupWindow;
    /**
     * Set when an add-to-cart animation starts; it is cleared when the count's scale animation
     * ends or when an exception aborts the run.
     */
    public boolean mIsAnimating = false;
    /**
     * Reused [x, y] buffers filled by getLocationInWindow or getLocationOnScreen, so no arrays are
     * allocated per call.
     */
    private int[] mStartLocation = new int[2];
    private int[] mEndLocation = new int[2];
    private DataListener mOnDataListener;
    private int[] mCartLocation = new int[2];

    /**
     * Dispatches by view id. The null check here covers cartClick and customerClick, which read
     * mGoodsData without checking it themselves.
     */
    public void onViewClick(View v) {
        if (mGoodsData == null) {
            return;
        }
        int vid = v.getId();
        if (vid == R.id.ll_factory_entry) {// 工厂店
            factoryClick();
        } else if (vid == R.id.ll_customer) {// 客服
            customerClick();
        } else if (vid == R.id.ll_cart) {// 购物车
            cartClick();
        } else if (vid == R.id.ll_shop) {// 进店
            shopClick();
        }
    }

    /**
     * Works only for factory goods whose store jump url is not blank; otherwise the tap does
     * nothing.
     */
    private void factoryClick() {
        if (!isFactory || mGoodsData == null || StringUtils.isBlank(mGoodsData.factoryStoreGoods.jumpUrl)) {
            return;
        }
        RouterBuilder skipToBuilder = Router.with(getContext()).toUrl(mGoodsData.factoryStoreGoods.jumpUrl);
        // The skip action, stored under the tracking extra key, records zone, position and goods
        // id for the navigation.
        skipToBuilder.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                .buildZone("底部")
                .buildPosition("工厂店")
                .buildID(String.valueOf(mGoodsData.goodsId))
                .buildUTBlock("bottom").builderUTPosition("-").commit());
        skipToBuilder.start();
    }

    private void customerClick() {
        GoodsDetailUtils.openCustomerService(getContext(), mGoodsData);
        // Uses an anonymous HashMap subclass filled in its instance initializer; the
        // serialVersionUID exists because HashMap is Serializable. pageStatus records the raw
        // isNeedCustomerService value.
        ClickTracker.trackClick(mCustomerView.getContext(), "click", "undefine", "undefine", new HashMap() {
            private static final long serialVersionUID = -3231288282649214825L;

            {
                put("id", "489");
                put("pageName", "商品详情页");
                put("pageType", "productPage");
                put("type", "productPage");
                put("actionType", "客服");
                put("action", "click");
                put("category", "click");
                put("Zone", "底部导航");
                put("position", "客服");
                put("pageStatus", mGoodsData.isNeedCustomerService);
            }
        });
    }

    private void cartClick() {
        // Navigates by page name rather than by url, so no goods field has to be present.
        RouterBuilder skipToBuilder = Router.with(getContext()).toPage("cartPage");
        skipToBuilder.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                .buildZone("底部")
                .buildPosition("购物车")
                .buildID(String.valueOf(mGoodsData.goodsId))
                .buildUTBlock("bottom").builderUTPosition("-").commit());
        skipToBuilder.start();
    }

    /**
     * Needs a popShop with a non-blank shopUrl. The skip action also records h5Page as the next
     * type and the url as the next id.
     */
    private void shopClick() {
        if (mGoodsData == null) {
            return;
        }
        if (mGoodsData.popShop == null || StringUtils.isBlank(mGoodsData.popShop.shopUrl)) {
            return;
        }
        RouterBuilder skipToBuilder = Router.with(getContext()).toUrl(mGoodsData.popShop.shopUrl);
        skipToBuilder.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                .buildID(String.valueOf(mGoodsData.goodsId))
                .buildZone("底部").buildPosition("店铺")
                .buildNextType("h5Page")
                .buildNextId(mGoodsData.popShop.shopUrl)
                .buildUTBlock("bottom").builderUTPosition("-").commit());
        skipToBuilder.start();
    }

    /**
     * A null goodsData returns at once and keeps all earlier state. Otherwise the method stores
     * state, sets entry visibility, loads the service icon and cart badge, then configures the
     * button view, whose callbacks run later against the current fields.
     */
    public void setData(final GoodsDetail goodsData, final SkuDataModel skuModel, final IndexListener listener,
                        final ActivityResultListener callback, RequestDataListener bottomBuildClickAction,
                        final DataListener onDataListener) {
        if (goodsData == null) {
            return;
        }
        mGoodsData = goodsData;
        mSkuDataModel = skuModel;
        isFactory = goodsData.isFactoryGoods();
        mOnDataListener = onDataListener;

        // The shop entry shows whenever popShop exists; shopClick still checks for a url before
        // navigating.
        if (goodsData.popShop != null) {
            mShopView.setVisibility(VISIBLE);
        } else {
            mShopView.setVisibility(GONE);
        }

        if (isFactory) {
            mFactoryView.setVisibility(VISIBLE);
        } else {
            mFactoryView.setVisibility(GONE);
        }

        // Only the exact value 1 shows the customer entry; any other value hides it.
        if (goodsData.isNeedCustomerService == 1) {
            mCustomerView.setVisibility(VISIBLE);
            mCustomerTv.setText(goodsData.customerServiceContent);
            String customerServiceIcon = goodsData.customerServiceIcon;
            // When the user is logged out or no icon is given, the server icon url is replaced by
            // an empty one.
            if (!ServiceRegistry.getService(AccountService.class).isLogin() || TextUtils.isEmpty(customerServiceIcon)) {
                customerServiceIcon = "";
            }
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.setUrl(customerServiceIcon);
            imageRequest.setSize(25, 35);
            imageRequest.setPlaceholder(2131231296);
            // The request is bound to mCustomerIv before load is issued, so the loader knows its
            // target.
            imageRequest.into(mCustomerIv);
            ImageLoader.load(imageRequest);
        } else {
            mCustomerView.setVisibility(GONE);
        }

        setCartCount(ServiceRegistry.getService(CartService.class).getUserId());
        // The height lambda leads to applyHeight, the only place the bar becomes visible.
        mBuyButtonView.setData(GoodsDetailMapper.fromGoodsDetailWithExtras(goodsData, null, null), skuModel,
                height -> applyHeight(listener, height),
                new AbstractPageListener() {
                    @Override
                    public void onPageSelected(int buttonType) {
                        // Two button types are handled; any other type is ignored.
                        switch (buttonType) {
                            case 2131296448:
                                if (mGoodsData != null) {
                                    BuyBuilder buyBuilder = new BuyBuilder();
                                    buyBuilder.setContext(getContext());
                                    buyBuilder.setGoodsId(String.valueOf(mGoodsData.goodsId));
                                    buyBuilder.setSkuDataModel(mSkuDataModel);
                                    // Action type 23 goes through SkuBuyHelper and passes the
                                    // activity-result callback along.
                                    buyBuilder.setActionType(23);
                                    // Uses the SKU model's goodsId when a model exists, else the
                                    // page's goodsId.
                                    buyBuilder.setSkipAction(new SkipAction().startBuild()
                                            .buildID(mSkuDataModel != null ? String.valueOf(mSkuDataModel.goodsId) : String.valueOf(mGoodsData.goodsId))
                                            .commit());
                                    buyBuilder.setCallback(callback);
                                    SkuBuyHelper.prepareAndBuy(buyBuilder);
                                }
                                break;
                            case 2131297347:
                                if (mGoodsData != null) {
                                    BuyBuilder buyBuilder = new BuyBuilder();
                                    buyBuilder.setContext(getContext());
                                    buyBuilder.setGoodsId(String.valueOf(mGoodsData.goodsId));
                                    buyBuilder.setSkuDataModel(mSkuDataModel);
                                    // Action type 24 goes through BuyNowManager, adds zone and
                                    // scm, and sets no callback.
                                    buyBuilder.setActionType(24);
                                    buyBuilder.setSkipAction(new SkipAction().startBuild()
                                            .buildID(mSkuDataModel != null ? String.valueOf(mSkuDataModel.goodsId) : String.valueOf(mGoodsData.goodsId))
                                            .buildZone("底部导航")
                                            .buildScm(mGoodsData.goodsDetailScm != null ? mGoodsData.goodsDetailScm.bottomButtonScm : "")
                                            .commit());
                                    BuyNowManager.prepareBuy(buyBuilder);
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onPageRangeChanged(int buttonType, int buttonState) {
                        if (buttonType == 2131297347 && buttonState == 16) {
                            GoodsAppointmentDTO appointment = mGoodsData.goodsAppointmentDTO;
                            if (appointment != null && appointment.appointFlag == 1) {
                                AppointMsg appointMsg = new AppointMsg(appointment, null, getContext().hashCode());
                                EventBus.getDefault().post(appointMsg);
                            } else {
                                if (SkuBuyLayerHelper.needsSkuSelection(mSkuDataModel)) {
                                    // Runs the same buy-now path as a tap on that button, then
                                    // returns before the appointment helper runs.
                                    onPageSelected(buttonType);
                                    return;
                                }
                                GoodsAppointmentHelper.handleAppointClick(getContext(), appointment,
                                        getContext().hashCode(),
                                        String.valueOf(mGoodsData.goodsId),
                                        mSkuDataModel.findSelectedSkuId(),
                                        1);
                            }
                        }
                    }
                }, bottomBuildClickAction);
    }

    /**
     * The preference flag hides the badge whatever the count. Otherwise 150 shows "99+", 7 shows
     * "7", and 0 or a negative count hides it.
     */
    public void setCartCount(long cartCount) {
        final String shopcartBadge = "cartEntryBadgeDisabled";
        boolean isCartBadgeDisabled = PreferenceUtils.getBoolean(shopcartBadge, false);
        if (isCartBadgeDisabled) {
            mCartCount.setVisibility(GONE);
        } else {
            if (cartCount > 0) {
                if (cartCount > 99) {
                    mCartCount.setText("99+");
                } else {
                    mCartCount.setText(cartCount + "");
                }
                mCartCount.setVisibility(VISIBLE);
            } else {
                mCartCount.setVisibility(GONE);
            }
        }
    }

    /**
     * Needs existing layout params, so the view must already sit in a parent. The reported height
     * becomes the bar's height before it is shown and passed to the listener.
     */
    private void applyHeight(IndexListener listener, int height) {
        ViewGroup.LayoutParams cp = getLayoutParams();
        cp.height = height;
        setLayoutParams(cp);
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onIndexChanged(height);
        }
    }

    /**
     * Calls made while an animation runs return at once. The flying image is used only for
     * single-SKU goods that have banner images; otherwise only the cart scales. The flag clears in
     * scaleCartViewAnimation, which the fly path reaches through onAnimationEnd, and the catch
     * resets it so a failure does not block later calls.
     */
    public void addCartSuccAnimation() {
        try {
            if (mIsAnimating) {
                return;
            }
            mIsAnimating = true;
            boolean needAnimation = false;
            if (mSkuDataModel != null && !mSkuDataModel.hasMultiSku) {
                if (mGoodsData != null && !CollectionUtils.isEmpty(mGoodsData.bannerImgUrlList)) {
                    needAnimation = true;
                }
            }
            if (needAnimation) {
                if (mAnimationPopupWindow == null) {
                    mAnimationPopupWindow = new ImageFlyPopupWindow(getContext());
                }
                // The flight starts at the cart icon's window position. The popup width comes from
                // the buy button's measured width, and the image is the goods' main image.
                mCartIv.getLocationInWindow(mStartLocation);
                mBuyButtonView.getLocationInWindow(mEndLocation);
                mAnimationPopupWindow.show(mStartLocation,
                        mBuyButtonView.getMeasuredWidth(),
                        mGoodsData.imgUrl, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                scaleCartViewAnimation();
                            }
                        });
                // The popup is shown at the bottom of this view's window only after show has
                // configured it.
                mAnimationPopupWindow.showAtLocation(BottomBuyView.this, Gravity.BOTTOM, 0, 0);
            } else {
                scaleCartViewAnimation();
            }
        } catch (Throwable e) {
            mIsAnimating = false;
            e.printStackTrace();
        }
    }

    /**
     * Both the icon and the count scale, but only the count's end callback clears mIsAnimating, so
     * the flag follows the count's animation.
     */
    public void scaleCartViewAnimation() {
        ViewAnimUtils.startScaleAnimation(mCartIv, null);
        ViewAnimUtils.startScaleAnimation(mCartCount, new ViewAnimUtils.AnimatorEndCallback() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimating = false;
            }
        });
    }

    /**
     * 1000·60·60·24·7 = 604,800,000 ms, seven days. This is computed in int, which it fits under
     * Integer.MAX_VALUE, and then widened to long.
     */
    private static final long TIP_BACK_TO_BUY_TIME = 1000 * 60 * 60 * 24 * 7;
    private static final String LAST_ALERT_SHOW_TIME_KEY = "lastAlertShowTime";

    /**
     * Shows the guide popup above the cart only when remote config enables it and more than seven
     * days have passed since the last showing. The default of 0 means a first call always passes
     * the time check. It returns true only when the popup was shown.
     */
    public boolean setBackToBuy() {
        long lastAlertTime = PreferenceUtils.getLong(LAST_ALERT_SHOW_TIME_KEY, 0);
        if (ServiceRegistry.getService(ConfigService.class).getConfig(CartGuideConfig.class).showAddToCartGuide() && (System.currentTimeMillis() - lastAlertTime > TIP_BACK_TO_BUY_TIME)) {
            if (mBackToBuyPopupWindow == null) {
                mBackToBuyPopupWindow = new ClosablePopupWindow(getContext(), R.drawable.gd_normal_fragment_img_1);
            }
            if (mBackToBuyPopupWindow.getContentView() != null) {
                mCartView.getLocationOnScreen(mCartLocation);
                // Example at density 2: a cart x of 300px plus dpToPx(27)=54, minus 130, gives
                // 224. Any result at or below 5dp (10px) is raised to 5dp.
                int leftMargin = mCartLocation[0] + DensityUtils.dpToPx(27) - 130;
                if (leftMargin <= DensityUtils.dpToPx(5)) {
                    leftMargin = DensityUtils.dpToPx(5);
                }

                View backToBuyView = mBackToBuyPopupWindow.getContentView();
                // Measuring with UNSPECIFIED gives the popup's natural height, which the y offset
                // needs before it is shown.
                backToBuyView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                // The offset moves the popup from below the bar to above it. For example, a popup
                // 80px high and a bar 50px high give a y offset of −130.
                mBackToBuyPopupWindow.showAsDropDown(this, leftMargin, -backToBuyView.getMeasuredHeight() - getMeasuredHeight(), Gravity.BOTTOM);
                if (mGoodsData != null) {
                    TrackDispatcher.track(getContext(), new ResponseAction().startBuild()
                            .buildActionType("出现")
                            .buildZone("购物车已满")
                            .buildID(String.valueOf(mGoodsData.goodsId)).commit());
                }
                // The timestamp is saved only after a showing, so a call that finds no content
                // view leaves the next call free to try.
                PreferenceUtils.saveLong(LAST_ALERT_SHOW_TIME_KEY, System.currentTimeMillis());
                return true;
            }
        }
        // Reached when config is off, fewer than seven days have passed, or the popup has no
        // content view.
        return false;
    }
}
