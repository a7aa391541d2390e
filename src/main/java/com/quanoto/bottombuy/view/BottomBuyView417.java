/*
 * Builds a goods-detail bottom purchase bar with factory-store, customer-service, cart and shop
 * entries plus a BottomBuyButtonView, and turns their clicks into router jumps, login, add-to-cart
 * or buy-now calls. setData must run first: it stores the GoodsDetail and SkuDataModel the click
 * handlers read, and icon clicks are ignored while no goods data is set. The bar stays GONE until
 * the button view reports a height through the listener wired in setData. While attached it
 * listens on the default EventBus for SKU updates tagged with its own Context and passes them on
 * to the DataListener as JSON. Public helpers update the cart badge, play the add-to-cart
 * animation and show a back-to-cart popup at most once per seven days.
 */
package com.quanoto.bottombuy.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.quanoto.R;
import com.quanoto.annotation.NotProguard;
import com.quanoto.base.msg.QuanotoMessage;
import account.AccountService;
import account.ServiceRegistry;
import app.config.ConfigService;
import com.quanoto.base.service.listener.DataListener;
import com.quanoto.base.ui.listener.OnViewClickListener;
import com.quanoto.base.util.AnimationUtil;
import app.util.DensityUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.bottombuy.helper.BottomBuyDataHelper;
import com.quanoto.bottombuy.listener.BottomBuyListener;
import com.quanoto.bottombuy.popup.AnimationPopupWindow;
import com.quanoto.bottombuy.popup.BackToBuyPopupWindow;
import com.quanoto.core.app.Operation;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.model.GoodsAppointmentDTO;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.navigator.AppointmentNavigator;
import com.quanoto.goodsdetail.navigator.GoodsDetailNavigator;
import com.quanoto.modules.cart.CartService;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.msg.AppointMsg;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.sku.manager.BuyBuilder;
import com.quanoto.sku.manager.BuyNowManager;
import com.quanoto.sku.manager.SkuManager;
import com.quanoto.sku.util.SkuUtil;
import com.quanoto.sku.util.TrackUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 底部购买栏
 */
public class BottomBuyView417 extends LinearLayout {

    /**
     * One shared listener for all four icon entries; it forwards to onViewClick, which picks the
     * handler by view id.
     */
    private OnViewClickListener mClickListener = new OnViewClickListener() {
        @Override
        public void onViewClicked(View v) {
            BottomBuyView417.this.onViewClick(v);
        }
    };
    private View mFactoryView;
    private ImageView mFactoryIv;
    private TextView mFactoryTv;
    private View mCustomerView;
    private ImageView mCustomerIv;
    private TextView mCustomerTv;
    private View mCartView;
    private ImageView mCartIv;
    private TextView mCartTv;
    private TextView mCartCount;
    private View mShopView;
    private ImageView mShopIv;
    private TextView mShopTv;
    private BottomBuyButtonView mBuyButtonView;
    private BackToBuyPopupWindow mBackToBuyPopupWindow;
    private AnimationPopupWindow mAnimationPopupWindow;
    /**
     * Set only by setData (goods data is never cleared); click handlers and tracking read its
     * goodsId and related fields.
     */
    private GoodsDetail mGoodsData;
    /**
     * Replaced both by setData and by matching EventBus SKU messages, so the buttons always act on
     * the latest SKU selection received.
     */
    private SkuDataModel mSkuDataModel;
    private boolean isFactory;
    private DataListener mOnDataListener;
    /**
     * Guards addCartSuccAnimation against overlapping runs; cleared only when the cart-badge scale
     * ends or when an exception is caught.
     */
    private boolean mIsAnimating = false;
    private int[] mStartLocation = new int[2];
    private int[] mEndLocation = new int[2];
    /**
     * Reused buffers for window and screen coordinates, so each animation or popup call writes
     * into them instead of allocating new arrays.
     */
    private int[] mCartLocation = new int[2];

    public BottomBuyView417(Context context) {
        this(context, null);
    }

    public BottomBuyView417(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so initViews runs exactly once for every
     * construction path.
     */
    public BottomBuyView417(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Config model read through ConfigService; a value of 1 enables the back-to-cart guide, and
     * any other value, including the default 0, disables it.
     */
    public class CartGuideConfig implements NotProguard {
        private int showAddToCartGuide;

        public boolean showAddToCartGuide() {
            return showAddToCartGuide == 1;
        }
    }

    private void initViews() {
        // Hidden until BottomBuyButtonView reports its height through the callback wired in
        // setData, so an empty bar never shows.
        setVisibility(GONE);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        inflate(getContext(), R.layout.goodsdetail_bottom_buy_view, this);
        //工厂店
        mFactoryView = findViewById(R.id.factory_ll);
        mFactoryIv = (ImageView) findViewById(R.id.factory_iv);
        mFactoryTv = (TextView) findViewById(R.id.factory_tv);
        mFactoryView.setOnClickListener(mClickListener);
        //客服
        mCustomerView = findViewById(R.id.customer_ll);
        mCustomerIv = (ImageView) findViewById(R.id.customer_iv);
        mCustomerTv = (TextView) findViewById(R.id.customer_tv);
        mCustomerView.setOnClickListener(mClickListener);

        //购物车
        mCartView = findViewById(R.id.cart_ll);
        mCartIv = (ImageView) findViewById(R.id.cart_iv);
        mCartTv = (TextView) findViewById(R.id.cart_tv);
        mCartCount = (TextView) findViewById(R.id.cart_goods_count);
        mCartView.setOnClickListener(mClickListener);

        //店铺
        mShopView = findViewById(R.id.shop_ll);
        mShopIv = (ImageView) findViewById(R.id.shop_iv);
        mShopTv = (TextView) findViewById(R.id.shop_tv);
        mShopView.setOnClickListener(mClickListener);

        mBuyButtonView = (BottomBuyButtonView) findViewById(R.id.bottom_buy_button_view);
    }

    /**
     * 按钮点击事件
     */
    private void onViewClick(View v) {
        // Clicks before setData are dropped, which lets the handlers below read mGoodsData without
        // checking it again (cartClick and customerClick rely on this).
        if (mGoodsData != null) {
            int viewId = v.getId();
            if (viewId == R.id.factory_ll) {
                factoryClick();
            } else if (viewId == R.id.customer_ll) {
                customerClick();
            } else if (viewId == R.id.cart_ll) {
                cartClick();
            } else if (viewId == R.id.shop_ll) {
                shopClick();
            }
        }
    }

    /**
     * 店铺点击
     */
    private void shopClick() {
        if (mGoodsData != null) {
            // Navigates only when the goods has a pop shop with a non-empty URL; otherwise the
            // click does nothing.
            if (mGoodsData.popShop != null && !StringUtils.isEmpty(mGoodsData.popShop.getShopUrl())) {
                Router.with(getContext()).url(mGoodsData.popShop.getShopUrl())
                        .extra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildID(String.valueOf(mGoodsData.goodsId))
                                .buildZone("\u5e95\u90e8")
                                .buildPosition("\u5e97\u94fa")
                                .buildNextType("h5Page")
                                .buildNextId(mGoodsData.popShop.getShopUrl()).commit()).start();
            }
        }
    }

    /**
     * 购物车点击
     */
    private void cartClick() {
        // Opens the cart page by name and attaches a skip-action tracking record keyed by the
        // current goods id.
        Router.with(getContext()).page("cartPage").extra("com_quanoto_modules_track_skip_action",
                new SkipAction().startBuild().buildZone("\u5e95\u90e8")
                        .buildPosition("\u8d2d\u7269\u8f66")
                        .buildID(String.valueOf(mGoodsData.goodsId)).commit()).start();
    }

    /**
     * 客服点击
     */
    private void customerClick() {
        // When not logged in, customer service opens only after the login flow returns RESULT_OK;
        // a cancelled login leaves the user on this page.
        if (ServiceRegistry.get(AccountService.class).isLogin()) {
            GoodsDetailNavigator.openCustomerService(getContext(), mGoodsData);
        } else {
            ServiceRegistry.get(AccountService.class).login(getContext(), (requestCode, resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK) {
                    GoodsDetailNavigator.openCustomerService(getContext(), mGoodsData);
                }
            });
        }
        // Tracking fires right away on every click, whether or not login is still pending, and
        // records the goods' isNeedCustomerService flag as pageStatus.
        TrackUtil.trackEvent(mCustomerView.getContext(), "click", "undefine", "undefine", new HashMap() {
            private static final long serialVersionUID = -3231288282649214825L;

            {
                put("id", "489");
                put("pageName", "\u5546\u54c1\u8be6\u60c5\u9875");
                put("pageType", "productPage");
                put("type", "productPage");
                put("actionType", "\u5ba2\u670d");
                put("action", "click");
                put("category", "click");
                put("Zone", "\u5e95\u90e8\u5bfc\u822a");
                put("position", "\u5ba2\u670d");
                put("pageStatus", mGoodsData.isNeedCustomerService);
            }
        });
    }

    /**
     * 工厂店点击
     */
    private void factoryClick() {
        // Acts only for factory goods (isFactory comes from setData) and only when the
        // factory-store jump URL is non-empty.
        if (isFactory && mGoodsData != null) {
            if (!StringUtils.isEmpty(mGoodsData.factoryStoreGoods.getJumpUrl())) {
                Router.with(getContext()).url(mGoodsData.factoryStoreGoods.getJumpUrl())
                        .extra("com_quanoto_modules_track_skip_action",
                                new SkipAction().startBuild().buildZone("\u5e95\u90e8")
                                        .buildPosition("\u5de5\u5382\u5e97")
                                        .buildID(String.valueOf(mGoodsData.goodsId)).commit()).start();
            }
        }
    }

    /**
     * add cart success animation
     */
    public void addCartSuccAnimation() {
        try {
            // A second call while an animation runs is ignored rather than queued.
            if (!mIsAnimating) {
                mIsAnimating = true;
                // The fly animation needs single-SKU goods that have banner images; in every other
                // case only the cart icon and badge pulse.
                boolean showAnimation = mSkuDataModel != null && !mSkuDataModel.isHasMultiSku() && mGoodsData != null && !CollectionUtils.isEmpty(mGoodsData.bannerImgUrlList);
                if (showAnimation) {
                    if (mAnimationPopupWindow == null) {
                        mAnimationPopupWindow = new AnimationPopupWindow(getContext());
                    }
                    // The cart icon's window position is the start point and the buy button's is
                    // the end point; together with the button width and image URL they drive the
                    // flying image.
                    this.mCartIv.getLocationInWindow(mStartLocation);
                    this.mBuyButtonView.getLocationInWindow(mEndLocation);
                    mAnimationPopupWindow.startFlyAnimation(mStartLocation, mEndLocation, mBuyButtonView.getMeasuredWidth(), mGoodsData.imgUrl, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            scaleCartViewAnimation();
                        }
                    });
                    // Shown at the bottom of this view's window; the scale pulse starts only after
                    // the fly animator ends.
                    mAnimationPopupWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0);
                } else {
                    scaleCartViewAnimation();
                }
            }
        } catch (Throwable throwable) {
            // Reset so a failed run does not block later animations for good.
            mIsAnimating = false;
            ThrowableExtension.printStackTrace(throwable);
        }
    }

    /**
     * Both the cart icon and the count badge scale; only the badge's end callback clears
     * mIsAnimating, so the badge animation decides when the next run may start.
     */
    private void scaleCartViewAnimation() {
        AnimationUtil.startScale(mCartIv, null);
        AnimationUtil.startScale(mCartCount, new AnimationUtil.AnimationListener() {
            @Override
            public void onAnimationEnd(Animator onAnimation) {
                mIsAnimating = false;
            }
        });
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment so events stop reaching a detached view;
        // unregistering before super.onDetachedFromWindow mirrors this order.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void onEventMainThread(QuanotoMessage msg) {
        if (msg != null) {
            switch (msg.mWhat) {
                case 110:
                    SkuDataModel skuDataModel = (SkuDataModel) msg.mObj;
                    if (skuDataModel != null) {
                        // Several detail pages can share the bus, so only messages whose mArg2
                        // equals this view's Context hash code update the SKU model.
                        if (getContext().hashCode() == msg.mArg2) {
                            mSkuDataModel = skuDataModel;
                            if (mOnDataListener != null) {
                                // The listener receives the whole SKU model as a fresh Gson JSON
                                // string on every accepted update.
                                mOnDataListener.onDataChanged(new Gson().toJson(mSkuDataModel));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示返回购买提示
     */
    public boolean setBackToBuy() {
        // Returns true only when the popup is actually shown; the stored timestamp defaults to 0,
        // so the first call passes the time check.
        long lastAlertShowTime = PreferenceUtils.getLong("lastAlertShowTime", 0);
        ConfigService configService = ServiceRegistry.get(ConfigService.class);
        CartGuideConfig appConfig = configService.getConfig(CartGuideConfig.class);
        // The interval is 7*24*60*60*1000 = 604,800,000 ms, one week, which still fits in an int
        // before the long comparison.
        if (appConfig.showAddToCartGuide() && System.currentTimeMillis() - lastAlertShowTime > 7 * 24 * 60 * 60 * 1000) {
            if (mBackToBuyPopupWindow == null) {
                mBackToBuyPopupWindow = new BackToBuyPopupWindow(getContext());
            }
            if (mBackToBuyPopupWindow.getContentView() != null) {
                // The popup is placed relative to the cart entry's on-screen x: for example, cart
                // x = 200 and dip2px(27) = 81 give xOffset = 200 + 81 - 130 = 151.
                mCartView.getLocationOnScreen(mCartLocation);
                //获取购物车位置
                int xOffset = mCartLocation[0] + DensityUtils.dip2px(27) - 130;
                // Clamped to a small left margin: with cart x = 0 the raw offset is 81 - 130 =
                // -49, which becomes dip2px(5), e.g. 15 on the same screen.
                if (xOffset <= DensityUtils.dip2px(5)) {
                    xOffset = DensityUtils.dip2px(5);
                }
                View contentView = mBackToBuyPopupWindow.getContentView();
                // Measured with UNSPECIFIED specs so its natural height is known before showing
                // it.
                contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // A negative y offset of popup height plus bar height lifts the popup from below
                // the bar to just above it.
                mBackToBuyPopupWindow.showAsDropDown(this, xOffset, -(contentView.getMeasuredHeight() + this.getMeasuredHeight()), Gravity.BOTTOM);
                if (mGoodsData != null) {
                    TrackHelper.track(getContext(), new ResponseAction().startBuild()
                            .buildActionType("\u51fa\u73b0")
                            .buildZone("\u8d2d\u7269\u8f66\u5df2\u6ee1")
                            .buildID(String.valueOf(mGoodsData.goodsId))
                            .commit());
                }
                // The timestamp is saved only after the popup shows, so calls that fail a check do
                // not restart the week.
                PreferenceUtils.saveLong("lastAlertShowTime", System.currentTimeMillis());
                return true;
            }
        }
        return false;
    }

    /**
     * 设置购物车中商品数量
     */
    public void setCartCount(long cartCount) {
        // Counts above 99 show "99+", 1 to 99 show the number, and zero or negative counts hide
        // the badge.
        if (cartCount > 0) {
            if (cartCount > 99) {
                mCartCount.setText("99+");
            } else {
                mCartCount.setText(String.valueOf(cartCount));
            }
            mCartCount.setVisibility(VISIBLE);
        } else {
            mCartCount.setVisibility(GONE);
        }
    }

    /**
     * 外部方法
     *
     * @param heightChangeListener 高度改变的事件回调
     * @param operation            加入购物车时使用的Operation
     */
    public void setData(GoodsDetail goodsDetail, SkuDataModel skuDataModel, BottomBuyButtonView.HeightChangeListener
            heightChangeListener, final Operation operation, BottomBuyListener bottomBuyListener, DataListener dataListener) {
        // A null GoodsDetail leaves all state and views unchanged, and the bar stays hidden if it
        // was never shown.
        if (goodsDetail != null) {
            mGoodsData = goodsDetail;
            mSkuDataModel = skuDataModel;
            // Drives both the factory entry's visibility here and the guard in factoryClick.
            isFactory = mGoodsData.isFactoryGoods();
            mOnDataListener = dataListener;
            //店铺
            if (goodsDetail.popShop != null) {
                mShopView.setVisibility(View.VISIBLE);
            } else {
                mShopView.setVisibility(View.GONE);
            }

            //工厂店
            if (isFactory) {
                mFactoryView.setVisibility(View.VISIBLE);
            } else {
                mFactoryView.setVisibility(View.GONE);
            }

            //客服，未登录时显示默认客服文案
            mCustomerView.setVisibility(View.VISIBLE);
            // The customer label depends on login and exclusive-service status at the time of this
            // call and is not refreshed after a later login.
            if (ServiceRegistry.get(AccountService.class).isLogin() && ServiceRegistry.get(AccountService.class).isExclusiveService()) {
                mCustomerTv.setText("\u4e13\u5c5e\u5ba2\u670d");
            } else {
                mCustomerTv.setText("\u5c0f\u5e97\u5ba2\u670d");
            }

            //购物车商品数量
            long cartCount = ServiceRegistry.get(CartService.class).getCartCount();
            // The badge starts from the count CartService holds now; later changes need
            // setCartCount.
            setCartCount(cartCount);

            //添加购物车、立即购买
            mBuyButtonView.setData(BottomBuyDataHelper.buildData(goodsDetail, null), skuDataModel,
                    new BottomBuyButtonView.HeightChangeListener() {
                        @Override
                        public void onHeightChanged(int height) {
                            // The bar height follows the button view, and the bar becomes visible
                            // only here, then the caller's listener is notified.
                            ViewGroup.LayoutParams layoutParams = getLayoutParams();
                            layoutParams.height = height;
                            setLayoutParams(layoutParams);
                            BottomBuyView417.this.setVisibility(VISIBLE);
                            if (heightChangeListener != null) {
                                heightChangeListener.onHeightChanged(height);
                            }
                        }
                    }, new BottomBuyButtonView.OnButtonClickListener() {
                        @Override
                        public void onClick(int btnId) {
                            // Both buttons build a BuyBuilder from the current goods id and the
                            // latest mSkuDataModel; only add-to-cart also passes the caller's
                            // Operation.
                            if (btnId == R.id.add_cart_btn) {//加入购物车
                                if (mGoodsData != null) {
                                    BuyBuilder builder = new BuyBuilder();
                                    builder.context = getContext();
                                    builder.goodsId = String.valueOf(mGoodsData.goodsId);
                                    builder.skuDataModel = mSkuDataModel;
                                    builder.scene = 3;
                                    // The tracking id comes from the SKU model's goods id rather
                                    // than mGoodsData, so this assumes mSkuDataModel is set when a
                                    // button is pressed.
                                    builder.action = new SkipAction().startBuild().buildID(String.valueOf(mSkuDataModel.getGoodsId())).commit();
                                    builder.operation = operation;
                                    SkuManager.addToCart(builder);
                                }
                            } else if (btnId == R.id.buy_now_btn) {//立即购买
                                if (mGoodsData != null) {
                                    BuyBuilder builder = new BuyBuilder();
                                    builder.context = getContext();
                                    builder.goodsId = String.valueOf(mGoodsData.goodsId);
                                    builder.skuDataModel = mSkuDataModel;
                                    builder.scene = 3;
                                    builder.action = new SkipAction().startBuild().buildID(String.valueOf(mSkuDataModel.getGoodsId())).commit();
                                    BuyNowManager.buyNow(builder);
                                }
                            }
                        }

                        @Override
                        public void onClick(int btnId, int buttonMode) {
                            // Only buy-now in button mode 16 is handled here; every other id and
                            // mode combination falls through with no action.
                            if (btnId == R.id.buy_now_btn && buttonMode == 16) {
                                GoodsAppointmentDTO goodsAppointment = null;
                                if (mSkuDataModel.getGoodsDetail() != null) {
                                    goodsAppointment = mSkuDataModel.getGoodsDetail().goodsAppointmentDTO;
                                }
                                // An appointment flag of 1 posts an AppointMsg tagged with this
                                // Context's hash code instead of buying.
                                if (goodsAppointment != null && goodsAppointment.appointFlag == 1) {
                                    AppointMsg msg = new AppointMsg(goodsAppointment, null, getContext().hashCode());
                                    EventBus.getDefault().post(msg);
                                } else {
                                    // Without that flag, a normal buy goes through the
                                    // single-argument onClick, which dispatches buy_now_btn to
                                    // BuyNowManager.buyNow.
                                    if (SkuUtil.isNormalBuy(mSkuDataModel)) {
                                        onClick(btnId);
                                    } else {
                                        // Otherwise the appointment page opens with the
                                        // appointment DTO found above, which may be null, tagged
                                        // with the same Context hash code.
                                        AppointmentNavigator.openAppointment(getContext(), goodsAppointment, getContext().hashCode());
                                    }
                                }
                            }
                        }
                    }, bottomBuyListener);
        }
    }
}
