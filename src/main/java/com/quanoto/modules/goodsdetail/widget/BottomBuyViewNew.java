/*
 * Renders the goods-detail bottom bar. It has entries for cart, shop, customer service, favorite
 * and factory store beside an embedded buy-button view, plus a curve animation from the cart icon
 * to the buy buttons. The host attaches listeners and then calls setShowStatus, which stores the
 * GoodsDetail in mGoodsData, fills the entries through setData and wires the buy buttons. The bar
 * stays GONE until the buy-button view reports a height through onShow. Entry clicks pass through
 * one shared listener into onViewClick, which dispatches by view id, while event-bus messages
 * update the cart badge, start the add-to-cart animation or replace mSkuDataModel.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.ui.listener.ViewClickListener;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ViewAnimUtils;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.GuideHelper;
import com.quanoto.modules.brick.ParabolaView;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.buy.dot.DotHelper;
import com.quanoto.sku.manager.BuyBuilder;
import com.quanoto.sku.manager.SkuBuyHelper;
import com.quanoto.sku.manager.BuyNowManager;
import com.quanoto.modules.buy.model.SkuDataModel;
import com.quanoto.modules.cart.CartContainerActivity;
import com.quanoto.modules.collection.CollectionApi;
import com.quanoto.modules.goodsdetail.CustomerServiceHelper;
import com.quanoto.modules.goodsdetail.dot.GoodsDetailDotHelper;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.notification.util.NotificationUtils;
import com.quanoto.modules.track.SkipAction;

import java.util.HashMap;
import java.util.Map;

public class BottomBuyViewNew extends BottomBuyView {
    private BottomBuyButtonViewNew mBuyButtonView;
    private View mCartView;
    private ImageView mCartIv;
    private TextView mCartTv;
    private TextView mCartCount;
    private View mShopView;
    private ImageView mShopIv;
    private TextView mShopTv;
    private View mCustomerView;
    private ImageView mCustomerIv;
    private TextView mCustomerTv;
    private View mFavorView;
    private ImageView mFavorIv;
    private TextView mFavorTv;
    private View mFactoryView;
    private ImageView mFactoryIv;
    private TextView mFactoryTv;
    private ParabolaView mParabolaView;
    /**
     * Shared by all five entry views bound in initViewsNew, so every entry click reaches
     * onViewClick, which picks the action by view id.
     */
    private ViewClickListener mClickListener = new ViewClickListener() {
        @Override
        public final void onViewClick(View v) {
            BottomBuyViewNew.this.onViewClick(v);
        }
    };
    /**
     * Set by every setShowStatus call, including to null. The click handlers read it at click
     * time, so a later call changes what an already-wired button acts on.
     */
    private GoodsDetail mGoodsData;
    private java.lang.String mStatisticPageType;
    /**
     * Replaced by setSkuDataModel and by event-bus message 110. The add-to-cart animation and both
     * buy buttons read it.
     */
    private SkuDataModel mSkuDataModel;
    /**
     * True when the last non-null GoodsDetail had factory-store goods; factoryClick does nothing
     * while it is false.
     */
    private boolean isFactory;
    private BottomBuyView.AddViewListener mOnAddViewListener;
    private BottomBuyView.BackToBuyListener mOnBackToBuyListener;
    private BottomBuyButtonView.VisibleListener mOnVisibleListener;
    /**
     * Stops addCartSuccAnimation from starting overlapping runs. It is cleared when the badge
     * scale animation ends or when the animation setup throws.
     */
    private boolean mIsAnimating = false;
    /**
     * Reused buffers for the window coordinates of the cart icon and the buy-button view.
     */
    private int[] mStartLocation = new int[2];
    private int[] mEndLocation = new int[2];

    public BottomBuyViewNew(Context context) {
        this(context, null);
    }

    public BottomBuyViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBuyViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewsNew();
    }

    /**
     * Inflates the bar and binds its views. The bar starts GONE and becomes visible only from the
     * onShow callback installed in setShowStatus. The ParabolaView is created here but sits in no
     * layout until setOnAddViewListener hands it to the host.
     */
    private void initViewsNew() {
        setVisibility(GONE);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.color.pl);

        inflate(getContext(), R.layout.fu, this);
        mFactoryView = findViewById(R.id.aci);
        mFactoryIv =  findViewById(R.id.acj);
        mFactoryTv = findViewById(R.id.ack);
        mFactoryView.setOnClickListener(mClickListener);
        mCustomerView = findViewById(R.id.acm);
        mCustomerIv = findViewById(R.id.acn);
        mCustomerTv = findViewById(R.id.aco);
        mCustomerView.setOnClickListener(mClickListener);
        mFavorView = findViewById(R.id.acq);
        mFavorIv = findViewById(R.id.acr);
        mFavorTv = findViewById(R.id.acs);
        mFavorView.setOnClickListener(mClickListener);
        mCartView = findViewById(R.id.acu);
        mCartIv = findViewById(R.id.acv);
        mCartTv = findViewById(R.id.acw);
        mCartCount = findViewById(R.id.acx);
        mCartView.setOnClickListener(mClickListener);

        mShopView = findViewById(R.id.ace);
        mShopIv = findViewById(R.id.acf);
        mShopTv = findViewById(R.id.acg);
        mShopView.setOnClickListener(mClickListener);

        mBuyButtonView = findViewById(R.id.acy);

        mParabolaView = new ParabolaView(getContext());
    }

    /**
     * Plays the add-to-cart feedback. With a single-SKU model, goods data and at least one banner
     * image, the first banner is loaded as a 48x48 bitmap into the ParabolaView. A curve then runs
     * from 20 px left of the cart icon to a point a quarter of the way across the buy-button view,
     * minus 20 px. For example, a button at x=400 with measured width 600 gives an end x of
     * 400+150-20=530. The scale animation follows when the curve ends; otherwise it plays at once.
     */
    @Override
    protected void addCartSuccAnimation() {
        try {
            if (mIsAnimating) {
                return;
            }
            mIsAnimating = true;
            // needShowPop is false when the SKU model is missing or has several SKUs, when there
            // is no goods data, or when the banner list is empty.
            boolean needShowPop = !(mSkuDataModel == null || mSkuDataModel.isHasMultiSku() || mGoodsData == null || CollectionUtils.isEmpty(mGoodsData.getBannerImgUrlList()));
            if (needShowPop) {
                ImageLoader.loadBitmap(mGoodsData.getBannerImgUrlList().get(0), 48, 48, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public final void onLoadSuccess(Bitmap bitmap) {
                        if (mParabolaView != null) {
                            mParabolaView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public final void onLoadFailed() {

                    }
                });
                mCartIv.getLocationInWindow(mStartLocation);
                mBuyButtonView.getLocationInWindow(mEndLocation);
                Point startP = new Point(mStartLocation[0] - 20, mStartLocation[1]);

                int width = mBuyButtonView.getMeasuredWidth() / 4;

                Point endP = new Point(mEndLocation[0] + width - 20, mEndLocation[1]);
                mParabolaView.setStartPosition(startP);
                mParabolaView.setEndPosition(endP);
                mParabolaView.setVisibility(VISIBLE);
                mParabolaView.startBeizerAnimation (new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        try {
                            // 放大缩小
                            scaleCartViewAnimation();
                        } catch (Throwable th) {
                            ThrowableExtension.printStackTrace(th);
                        }

                    }
                });
            } else {
                // 放大缩小
                scaleCartViewAnimation();
            }
        } catch (Throwable th) {
            // Clearing the flag lets a later call try again after a failure; without it,
            // mIsAnimating would stay true and every later call would return early.
            mIsAnimating = false;
            ThrowableExtension.printStackTrace(th);
        }
    }

    /**
     * Opens the cart screen and logs the click. It is reached only through onViewClick, which has
     * already returned when mGoodsData is null.
     */
    @Override
    protected void cartClick() {
        Router.with(getContext()).toActivity(CartContainerActivity.class).start();
        GoodsDetailDotHelper.getInstance().trackCartClick(mGoodsData.getGoodsId());
    }

    /**
     * Starts customer service for the current goods, then runs the click-logging runnable that
     * setData installs when customer service is enabled.
     */
    @Override
    protected void customerClick() {
        CustomerServiceHelper.startCustomerService(getContext(), mGoodsData);
        if (mCustomerClickDot != null) {
            mCustomerClickDot.run();
        }
    }

    /**
     * Acts only when the current goods had factory-store goods and the jump URL is non-empty; the
     * click is logged after navigation starts.
     */
    @Override
    protected void factoryClick() {
        if (!isFactory || mGoodsData == null) {
            return;
        }
        if (!StringUtils.isEmpty(mGoodsData.getFactoryStoreGoods().getJumpUrl())) {
            Router.with(getContext()).toUrl(mGoodsData.getFactoryStoreGoods().getJumpUrl()).start();
            GoodsDetailDotHelper.getInstance().trackFactoryClick(mGoodsData.getGoodsId());
        }
    }

    /**
     * Toggles the favorite state on the server: an islike of 0 requests 1, and any other value
     * requests 0. The local model, icon and text change only in onSuccess, so a failed request
     * leaves the bar as it was.
     */
    @Override
    protected void favorClick() {
        if (mGoodsData != null) {
            int collectStatus;
            if (mGoodsData.getIslike() == 0) {
                collectStatus = 1;
            } else {
                collectStatus = 0;
            }
            CollectionApi.changeCollectStatus(mGoodsData.getGoodsId(), collectStatus, new RequestCallbacks.RequestCallback2<Object>() {
                @Override
                public final void onFailure(int errCode, String errMsg) {
                    // Error codes strictly between -90000 and 0 show the server message, e.g. -5.
                    // Codes such as 0, 12 or -90000 show a fixed resource string instead.
                    if (errCode < 0 && errCode > -90000) {
                        ToastUtils.showErrorToast(errMsg);
                    } else {
                        errMsg = getContext().getString(R.string.ab_);
                        ToastUtils.showErrorToast(errMsg);
                    }
                }

                @Override
                public final void onSuccess(Object o) {
                    mGoodsData.setIslike(collectStatus);
                    if (collectStatus == 1) {
                        HTApplication.getInstance();
                        ToastUtils.showToast(getResources().getString(R.string.lo));
                        getContext();
                        // The first successful favorite shows a one-time guide anchored on the
                        // favorite icon, keyed "collect"; after that, favorites show a
                        // notification tip instead. The cast requires the view's context to be an
                        // Activity.
                        if (!GuideHelper.isGuideShown("collect")) {
                            GuideHelper.showGuide(mFavorIv, (Activity) getContext(), getResources().getString(R.string.lq),
                                    "collect", getResources().getString(R.string.lo));
                        } else {
                            NotificationUtils.showNotificationTip(getContext(), getResources().getString(R.string.zo), "商品详情页");
                        }
                    } else {
                        HTApplication.getInstance();
                        ToastUtils.showToast(getResources().getString(R.string.jh));
                    }
                    setFavor(collectStatus);

                    // Broadcasts the new state with mWhat 4, the goods id in mObj and the status
                    // in mArg1, so other event-bus subscribers can follow the change.
                    QuanotoMessage quanotoMessage = new QuanotoMessage();
                    quanotoMessage.mWhat = 4;
                    quanotoMessage.mObj = mGoodsData.getGoodsId();
                    quanotoMessage.mArg1 = collectStatus;
                    HTApplication.getEventBus().post(quanotoMessage);
                    GoodsDetailDotHelper.getInstance().trackFavorClick(mStatisticPageType, mGoodsData.getGoodsId(), collectStatus);
                }
            });
        }
    }

    /**
     * Left empty; all setup lives in initViewsNew, which the constructor runs.
     */
    @Override
    protected void initViews() {
    }

    /**
     * Handles three message codes: 12 starts the add-to-cart animation, 1 carries a cart count in
     * mArg1, and 110 carries a SkuDataModel in mObj. Other codes are ignored.
     */
    @Override
    public void onEventMainThread(QuanotoMessage msg) {
        if (msg == null) {
            return;
        }
        switch (msg.mWhat) {
            case 12:
                addCartSuccAnimation();
                break;
            case 1:
                // A count of 8 or more first tries the back-to-buy prompt, which applies its own
                // preference and time checks, then updates the badge.
                if (msg.mArg1 >= 8) {
                    setBackToBuy();
                }
                setCartCount(msg.mArg1);
                break;
            case 110:
                SkuDataModel sku = (SkuDataModel) msg.mObj;
                // Applied only when mArg2 equals this view's context hash code, so SKU updates
                // meant for another screen are ignored; a null model is ignored too.
                if (sku != null && getContext().hashCode() == msg.mArg2) {
                    mSkuDataModel = sku;
                }
                break;
        }
    }

    /**
     * The back-to-buy listener is told to close on every click, before the null check, so the
     * prompt closes even when no goods data is set.
     */
    @Override
    protected void onViewClick(View v) {
        if (mOnBackToBuyListener != null) {
            mOnBackToBuyListener.onBackToBuyViewClosed();
        }
        if (mGoodsData == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.acu:
                cartClick();
                break;
            case R.id.ace:
                shopClick();
                break;
            case R.id.acq:
                favorClick();
                break;
            case R.id.acm:
                customerClick();
                break;
            case R.id.aci:
                factoryClick();
                break;
            default:
                break;
        }

    }

    /**
     * Scales the cart icon and the count badge together. Only the badge's end callback clears
     * mIsAnimating.
     */
    @Override
    protected void scaleCartViewAnimation() {
        ViewAnimUtils.startScaleAnimation((View) mCartIv, (ViewAnimUtils.AnimatorEndCallback) null);
        ViewAnimUtils.startScaleAnimation(mCartCount, new ViewAnimUtils.AnimatorEndCallback() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimating = false;
            }
        });
    }

    /**
     * Shows the back-to-buy prompt only when the "switch_show_cart_guide" preference is true,
     * enough time has passed since the saved show time, and a listener is set. The offset is the
     * cart view's screen x plus 27dp minus 130 px, floored at 5dp. If 27dp is 81 px and 5dp is 15
     * px, a cart at x=100 gives 51, while x=30 gives -19, which is raised to 15. The show time is
     * saved only after the prompt opens.
     */
    @Override
    protected void setBackToBuy() {
        final long lastAlertShowTime = PreferenceUtils.getLong("lastAlertShowTime", 0);
        // show the guide at most once every seven days
        if (!PreferenceUtils.getBoolean("switch_show_cart_guide", false) || System.currentTimeMillis() - lastAlertShowTime <= 604800000L || mOnBackToBuyListener == null) {
            return;
        }
        int[] local = new int[2];
        mCartView.getLocationOnScreen(local);
        int width = local[0] + DensityUtils.floatDpToPx(27.0F) - 130;
        width = width <= DensityUtils.floatDpToPx(5.0F) ? DensityUtils.floatDpToPx(5.0F) : width;

        mOnBackToBuyListener.onBackToBuyViewOpen(width);

        PreferenceUtils.saveLong("lastAlertShowTime", System.currentTimeMillis());
    }

    /**
     * Counts above 99 show "99+", counts from 1 to 99 show the number, and zero or negative counts
     * hide the badge; e.g. 150 shows "99+" and 0 hides it.
     */
    @Override
    public void setCartCount(long count) {
        if (count > 0) {
            if (count > 99) {
                mCartCount.setText("99+");
            } else {
                mCartCount.setText(String.valueOf(count));
            }
            mCartCount.setVisibility(VISIBLE);
        } else {
            mCartCount.setVisibility(GONE);
        }
    }

    /**
     * Decides which entries are visible for this goods. The factory entry follows whether
     * factory-store goods exist. The customer entry shows only when the flag equals 1, which also
     * sets its label and click-logging runnable.
     */
    @Override
    protected void setData(final GoodsDetail goodsDetail) {
        if (goodsDetail.getFactoryStoreGoods() != null) {
            mFactoryView.setVisibility(VISIBLE);
        } else {
            mFactoryView.setVisibility(GONE);
        }

        if (goodsDetail.isNeedCustomerService() == 1) {
            mCustomerView.setVisibility(VISIBLE);
            mCustomerTv.setText(goodsDetail.getCustomerServiceContent());
            // Stored for customerClick, which runs it after starting customer service; the logged
            // page status is this goods' customer-service text.
            mCustomerClickDot = new Runnable() {
                @Override
                public void run() {
                    DotHelper.sendDot(mCustomerView.getContext(), "click", "undefine", "undefine", new HashMap<String, String>() {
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
                            put("pageStatus", goodsDetail.getCustomerServiceContent());
                        }
                    });
                }
            };
        } else {
            mCustomerView.setVisibility(GONE);
        }

        // When the "goodsDetailFavorShopSwitch" preference is true (the default), the shop entry
        // takes the favorite entry's place and shows only when the goods has a pop shop. When it
        // is false, the favorite entry shows and the shop entry is hidden.
        if (PreferenceUtils.getBoolean("goodsDetailFavorShopSwitch", true)) {
            if (goodsDetail.getPopShop() != null) {
                mShopView.setVisibility(VISIBLE);
            } else {
                mShopView.setVisibility(GONE);
            }
            mFavorView.setVisibility(GONE);
        } else {
            mShopView.setVisibility(GONE);
            mFavorView.setVisibility(VISIBLE);
        }

        setFavor(goodsDetail.getIslike());

        // The initial badge value comes from the stored "spring_cart_amount" preference, not from
        // the goods data.
        long num = PreferenceUtils.getLongValue("spring_cart_amount");
        setCartCount(num);
    }

    /**
     * Replaces the map on the shared GoodsDetailDotHelper instance, so the change reaches every
     * user of that helper, not only this view.
     */
    @Override
    public void setDotCommAttributeMap(Map<String, String> dotCommAttributeMap) {
        GoodsDetailDotHelper.getInstance().dotCommAttributeMap = dotCommAttributeMap;
    }

    /**
     * Uses the same test as favorClick: 0 selects the first icon and text pair, and any other
     * value selects the second.
     */
    @Override
    protected void setFavor(int isLike) {
        if (isLike == 0) {
            mFavorIv.setImageResource(R.drawable.au4);
            mFavorTv.setText(getResources().getString(R.string.ls));
        } else {
            mFavorIv.setImageResource(R.drawable.au3);
            mFavorTv.setText(getResources().getString(R.string.a0f));
        }
    }

    /**
     * Passes the ParabolaView to the host hidden; addCartSuccAnimation makes it visible when the
     * curve runs.
     */
    @Override
    public void setOnAddViewListener(BottomBuyView.AddViewListener addViewListener) {
        mOnAddViewListener = addViewListener;
        if (mParabolaView != null) {
            mParabolaView.setVisibility(GONE);
            mOnAddViewListener.addView(mParabolaView);
        }
    }

    @Override
    public void setOnBackToBuyListener(BottomBuyView.BackToBuyListener onBackToBuyListener) {
        mOnBackToBuyListener = onBackToBuyListener;
    }

    @Override
    public void setOnVisibleListener(BottomBuyButtonView.VisibleListener onVisibleListener) {
        mOnVisibleListener = onVisibleListener;
    }

    /**
     * Forwards only the status to the buy-button view and sets mGoodsData to null.
     */
    @Override
    public void setShowStatus(int status) {
        setShowStatus(null, status);
    }

    /**
     * Uses entrance type 0.
     */
    @Override
    public void setShowStatus(GoodsDetail goodsDetail) {
        setShowStatus(goodsDetail, 0);
    }

    /**
     * Stores the goods even when null. A null goods is only forwarded to the buy-button view, and
     * the entries, listeners and isFactory keep their earlier state. For non-null goods, setData
     * runs and listeners are installed before the buy-button view receives the goods, so any
     * onShow it raises reaches this bar.
     */
    @Override
    public void setShowStatus(final GoodsDetail goodsDetail, int entranceType) {
        mGoodsData = goodsDetail;
        if (goodsDetail == null) {
            mBuyButtonView.setShowStatus(goodsDetail, entranceType);
            return;
        }
        isFactory = goodsDetail.getFactoryStoreGoods() != null;
        setData(goodsDetail);
        mBuyButtonView.setOnBackToBuyListener(mOnBackToBuyListener);
        mBuyButtonView.setOnVisibleListener(new BottomBuyButtonViewNew.OnVisibleListener() {
            @Override
            public final void onShow(int height) {
                // The bar takes the height reported by the buy-button view and becomes visible
                // here, then the outer visible listener is told.
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = height;
                setLayoutParams(layoutParams);
                setVisibility(VISIBLE);
                if (mOnVisibleListener != null) {
                    mOnVisibleListener.onShow(height);
                }
            }
        });
        // Both buttons read mGoodsData and mSkuDataModel at click time, not the goodsDetail passed
        // in here. ac7 uses BuyNowManager and tags the zone. ac6 uses SkuBuyHelper without a zone.
        mBuyButtonView.setOnButtonClickListener((viewId) -> {
            switch (viewId) {
                case R.id.ac6:
                    if (mGoodsData != null) {
                        BuyBuilder buyBuilder = new BuyBuilder();
                        buyBuilder.context = getContext();
                        buyBuilder.goodsId = String.valueOf(mGoodsData.getGoodsId());
                        buyBuilder.skuDataModel = mSkuDataModel;
                        buyBuilder.scene = 3;
                        // The tracked id prefers the SKU model's goods id and falls back to the
                        // goods detail's id when no SKU model is set.
                        buyBuilder.action = new SkipAction().startBuild().buildID(String.valueOf(mSkuDataModel != null ? mSkuDataModel.getGoodsId() : mGoodsData.getGoodsId())).commit();
                        SkuBuyHelper.prepareAndBuy(buyBuilder);
                    }
                    break;
                case R.id.ac7:
                    if (mGoodsData != null) {
                        BuyBuilder buyBuilder2 = new BuyBuilder();
                        buyBuilder2.context = getContext();
                        buyBuilder2.goodsId = String.valueOf(mGoodsData.getGoodsId());
                        buyBuilder2.skuDataModel = mSkuDataModel;
                        buyBuilder2.scene = 3;
                        buyBuilder2.action = new SkipAction().startBuild().buildID(String.valueOf(mSkuDataModel != null ? mSkuDataModel.getGoodsId() : mGoodsData.getGoodsId())).buildZone("立即购买").commit();
                        BuyNowManager.prepareBuy(buyBuilder2);
                    }
                    break;
                default:
                    break;
            }
        });
        mBuyButtonView.setShowStatus(goodsDetail, entranceType);
    }

    /**
     * Kept for the add-to-cart animation and the buy-button handlers, and also forwarded to the
     * buy-button view.
     */
    @Override
    public void setSkuDataModel(SkuDataModel skuDataModel) {
        mSkuDataModel = skuDataModel;
        mBuyButtonView.setSkuDataModel(skuDataModel);
    }

    /**
     * Kept locally for favorite-click tracking and forwarded to the buy-button view.
     */
    @Override
    public void setStatisticPageType(String statisticPageType) {
        this.mStatisticPageType = statisticPageType;
        mBuyButtonView.setStatisticPageType(statisticPageType);
    }

    /**
     * Needs goods data with a pop shop and a non-empty shop URL. The click is logged before
     * navigation, the reverse of the order in factoryClick.
     */
    @Override
    protected void shopClick() {
        if (mGoodsData == null || mGoodsData.getPopShop() == null) {
            return;
        }
        if (!StringUtils.isEmpty(mGoodsData.getPopShop().getShopUrl())) {
            GoodsDetailDotHelper.getInstance().trackShopClick(mGoodsData.getGoodsId(), mGoodsData.getPopShop().getShopUrl());
            Router.with(getContext()).toUrl(mGoodsData.getPopShop().getShopUrl()).start();
        }
    }
}
