/*
 * Runs the goods-detail bottom bar: a row of factory, customer-service, favorite, shop and cart
 * entries beside an embedded BottomBuyButtonView. setShowStatus stores the goods, lets setData
 * choose which entries appear, and wires the buy button's visibility and click callbacks. The bar
 * stays GONE until the button view reports a height through onShow. While attached, the view
 * listens on the application event bus, where messages update the cart badge, replace the SKU
 * model or start the add-to-cart animation. Every entry tap first closes any back-to-buy prompt,
 * then routes by view id to navigation, favorite toggling or tracking.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.ui.listener.ViewClickListener;
import app.util.ViewAnimUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.GuideTipHelper;
import com.quanoto.base.ui.image.ParabolaView;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.sku.manager.BuyBuilder;
import com.quanoto.sku.manager.SkuBuyHelper;
import com.quanoto.sku.manager.BuyNowManager;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.modules.cart.CartContainerActivity;
import com.quanoto.modules.collection.CollectionApi;
import com.quanoto.modules.goodsdetail.track.GoodsDetailTracker;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.notification.utils.NotificationUtils;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;

import java.util.HashMap;
import java.util.Map;

public class BottomBuyView extends LinearLayout {
    private ParabolaView mParabolaView;
    private ImageView mCartIv;
    private TextView mCartCount;

    private BottomBuyButtonView mBuyButtonView;
    /**
     * Outer visibility listener; it is called only after this bar has resized itself to the height
     * the buy button view reported.
     */
    private BottomBuyButtonView.VisibleListener mOnVisibleListener;
    /**
     * Host callback that receives the parabola view, so the flying image can be drawn in a
     * container outside this bar.
     */
    private AddViewListener mOnAddViewListener;

    /**
     * Opened by setBackToBuy with a left offset, closed on every entry tap, and also handed to the
     * buy button view in setShowStatus.
     */
    private BackToBuyListener mOnBackToBuyListener;

    private View mFactoryView, mCustomerView, mFavorView, mCartView, mShopView;
    private ImageView mFactoryIv, mCustomerIv, mFavorIv, mShopIv;
    private TextView mFactoryTv, mCustomerTv, mFavorTv, mCartTv, mShopTv;
    private View mFactoryDivider, mCustomerDivider, mFavorDivider, mShopDivider;

    /**
     * Stays null until setShowStatus gets non-null goods; onViewClick and the buy handlers return
     * early while it is null.
     */
    private GoodsDetail mGoodsData;
    /**
     * Set by setSkuDataModel or by a bus message; a null or multi-SKU model turns off the
     * flying-image part of the add-to-cart animation.
     */
    private SkuDataModel mSkuDataModel;
    /**
     * Mirrors whether the goods carry factory store data; factoryClick uses it as the guard before
     * reading that data.
     */
    private boolean isFactory;
    private String mStatisticPageType;

    /**
     * One listener shared by all five entries; it forwards to the overridable onViewClick, which
     * tells them apart by view id.
     */
    private ViewClickListener mClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            BottomBuyView.this.onViewClick(v);
        }
    };

    /**
     * True from the start of an add-to-cart animation until the badge's scale animation ends, so
     * success events that arrive meanwhile are dropped instead of stacking animations.
     */
    private boolean mIsAnimating = false;
    private int[] mStartLocation = new int[2]; // 一个整型数组，用来存储购物车图标在窗口中的X、Y坐标
    private int[] mEndLocation = new int[2]; // 一个整型数组，用来存储购买按钮在窗口中的X、Y坐标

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
     * The view ids looked up here must exist in the inflated layout, because the entry views get
     * click listeners at once without null checks.
     */
    protected void initViews() {
        setVisibility(View.GONE);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.color.pl);
        inflate(getContext(), R.layout.ft, this);

        mFactoryView = findViewById(R.id.aci);
        mFactoryIv = (ImageView) findViewById(R.id.acj);
        mFactoryTv = (TextView) findViewById(R.id.ack);
        mFactoryDivider = findViewById(R.id.acl);
        mFactoryView.setOnClickListener(mClickListener);

        mCustomerView = findViewById(R.id.acm);
        mCustomerIv = (ImageView) findViewById(R.id.acn);
        mCustomerTv = (TextView) findViewById(R.id.aco);
        mCustomerDivider = findViewById(R.id.acp);
        mCustomerView.setOnClickListener(mClickListener);

        mFavorView = findViewById(R.id.acq);
        mFavorIv = (ImageView) findViewById(R.id.acr);
        mFavorTv = (TextView) findViewById(R.id.acs);
        mFavorDivider = findViewById(R.id.act);
        mFavorView.setOnClickListener(mClickListener);

        mCartView = findViewById(R.id.acu);
        mCartIv = (ImageView) findViewById(R.id.acv);
        mCartTv = (TextView) findViewById(R.id.acw);
        mCartCount = (TextView) findViewById(R.id.acx);
        mCartView.setOnClickListener(mClickListener);

        mShopView = findViewById(R.id.ace);
        mShopIv = (ImageView) findViewById(R.id.acf);
        mShopTv = (TextView) findViewById(R.id.acg);
        mShopDivider = findViewById(R.id.ach);
        mShopView.setOnClickListener(mClickListener);

        mBuyButtonView = (BottomBuyButtonView) findViewById(R.id.acy);

        // The parabola view is only created here and has no parent; it enters the hierarchy only
        // when setOnAddViewListener hands it to the host.
        mParabolaView = new ParabolaView(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so a detached bar stops receiving
        // bus messages and updating its views.
        HTApplication.getEventBus().registerSticky(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        HTApplication.getEventBus().unregister(this);
    }

    /**
     * Dispatches on mWhat; null messages and codes other than the three handled here are ignored.
     */
    public void onEventMainThread(QuanotoMessage o) {
        if (o != null) {
            switch (o.mWhat) {
            case 1:
                // mArg1 carries the cart count; a count of 8 or more may open the back-to-buy
                // prompt before the badge is refreshed, e.g. arg1 9 runs setBackToBuy and then
                // shows "9".
                if (o.mArg1 >= 8) {
                    setBackToBuy();
                }
                setCartCount(o.mArg1);
                break;
            case 110:
                SkuDataModel skuDataModel = (SkuDataModel) o.mObj;
                // The model is taken only when mArg2 matches the hash code of this view's context,
                // so a message aimed at another screen's bar does not overwrite this one; a null
                // object is ignored.
                if (skuDataModel != null && getContext().hashCode() == o.mArg2) {
                    mSkuDataModel = skuDataModel;
                }
                break;
            case 12:
                addCartSuccAnimation();
                break;
            }
        }
    }

    /**
     * Runs a flying image from the cart icon toward the buy button and then pulses the cart icon
     * and badge, or runs only the pulse when no image can be used.
     */
    protected void addCartSuccAnimation() {
        try {
            if (!mIsAnimating) {
                mIsAnimating = true;
                // The flight needs a single-SKU model and at least one banner image; any missing
                // piece falls through to the plain scale pulse.
                boolean isNeedAnimation = (mSkuDataModel == null || mSkuDataModel.hasMultiSku || mGoodsData == null || CollectionUtils.isEmpty(mGoodsData.getBannerImgUrlList())) ? false : true;
                if (isNeedAnimation) {
                    // The 48x48 bitmap loads asynchronously while the flight below starts at once,
                    // so the image is set whenever onLoaded fires; on failure nothing is set.
                    ImageLoader.loadBitmap(mGoodsData.getBannerImgUrlList().get(0), 48, 48, new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onLoadFailed() {

                        }

                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            if (mParabolaView != null) {
                                mParabolaView.setImageBitmap(bitmap);
                            }
                        }
                    });
                    mCartIv.getLocationInWindow(mStartLocation); // 获取购物车图标在窗口中的X、Y坐标
                    mBuyButtonView.getLocationInWindow(mEndLocation);
                    // Both points are window coordinates. Example: cart icon at (100, 1800),
                    // button at x 300 with measured width 400 give start (80, 1800) and end (300 +
                    // 100 - 20 = 380, y of the button).
                    Point startPoint = new Point(mStartLocation[0] - 20, mStartLocation[1]);
                    Point endPoint = new Point((mEndLocation[0] + (mBuyButtonView.getMeasuredWidth() / 4)) - 20, mEndLocation[1]);
                    mParabolaView.setStartPosition(startPoint);
                    mParabolaView.setEndPosition(endPoint);
                    mParabolaView.setVisibility(View.VISIBLE);
                    // The pulse starts only after the curve ends, so the cart appears to react
                    // when the image lands.
                    mParabolaView.startBeizerAnimation(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            try {
                                scaleCartViewAnimation();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    scaleCartViewAnimation();
                }
            }
        } catch (Throwable e) {
            // Clearing the flag on any error keeps a failed run from blocking every later
            // animation.
            mIsAnimating = false;
            e.printStackTrace();
        }
    }

    /**
     * Both the icon and the badge pulse, but only the badge's end callback clears mIsAnimating, so
     * that animation decides when the next one may start.
     */
    protected void scaleCartViewAnimation() {
        ViewAnimUtils.startScaleAnimation(mCartIv, (ViewAnimUtils.AnimatorEndCallback) null);
        ViewAnimUtils.startScaleAnimation(mCartCount, new ViewAnimUtils.AnimatorEndCallback() {

            @Override
            public void onAnimationEnd(Animator animator) {
                mIsAnimating = false;
            }
        });
    }

    protected void onViewClick(View v) {
        // The prompt is closed before the null check, so any tap dismisses it even when no goods
        // are loaded.
        if (mOnBackToBuyListener != null) {
            mOnBackToBuyListener.onBackToBuyViewClosed();
        }
        if (mGoodsData == null) {
            return;
        }
        switch (v.getId()) {
        case R.id.aci:
            factoryClick();
            break;
        case R.id.acm:
            customerClick();
            break;
        case R.id.acq:
            favorClick();
            break;
        case R.id.acu:
            cartClick();
            break;
        case R.id.ace:
            shopClick();
            break;
        default:
            break;
        }
    }

    protected void favorClick() {
        if (mGoodsData == null) {
            return;
        }
        // Toggles the favorite: islike 0 sends 1 (add), any other value sends 0 (remove), e.g.
        // islike 1 gives operate 0.
        int operate = mGoodsData.getIslike() == 0 ? 1 : 0;
        CollectionApi.changeCollectStatus(mGoodsData.getGoodsId(), operate, new RequestCallbacks.RequestCallback2<Object>() {
            @Override
            public void onSuccess(Object resp) {
                // Local state changes only after the server confirms, so a failed request leaves
                // the icon and flag as they were.
                mGoodsData.setIslike(operate);
                if (operate == 1) {
                    HTApplication.getInstance();
                    ToastUtils.show(getResources().getString(R.string.lo));
                    // The first added favorite shows a one-time guide tip anchored on the favorite
                    // icon, which casts the context to Activity; later adds show a notification
                    // tip instead.
                    if (!GuideTipHelper.hasShownTip("collect")) {
                        GuideTipHelper.showTip(mFavorIv, (Activity) getContext(), getResources().getString(R.string.lq), "collect", getResources().getString(R.string.lo));
                    } else {
                        NotificationUtils.showNotificationTip(getContext(), getResources().getString(R.string.zo), "商品详情页", false);
                    }
                } else {
                    HTApplication.getInstance();
                    ToastUtils.show(getResources().getString(R.string.jh));
                }
                setFavor(operate);

                // Broadcasts the new state on the bus with mWhat 4, the goods id and operate, so
                // other listeners can sync their favorite display.
                QuanotoMessage message = new QuanotoMessage();
                message.mWhat = 4;
                message.mObj = mGoodsData.getGoodsId();
                message.mArg1 = operate;
                HTApplication.getEventBus().post(message);
                GoodsDetailTracker.getInstance().trackFavor(mStatisticPageType, mGoodsData.getGoodsId(), operate);
            }

            @Override
            public void onFail(int code, String msg) {
                // Codes strictly between -90000 and 0 show the server's message; all others show a
                // generic string, e.g. -100 shows msg, while -90000 or 5 show the generic text.
                if (code < 0 && code > -90000) {
                    ToastUtils.show(msg);
                } else {
                    ToastUtils.show(getContext().getString(R.string.ab_));
                }
            }
        });
    }

    /**
     * Reads mGoodsData without its own null check; onViewClick returns before reaching this when
     * the goods are null.
     */
    protected void cartClick() {
        Router.with(getContext()).toActivity(CartContainerActivity.class).start();
        GoodsDetailTracker.getInstance().trackCartClick(mGoodsData.getGoodsId());
    }

    protected void shopClick() {
        if (mGoodsData != null && mGoodsData.getPopShop() != null && !StringUtils.isEmpty(mGoodsData.getPopShop().getShopUrl())){
            GoodsDetailTracker.getInstance().trackShopClick(mGoodsData.getGoodsId(), mGoodsData.getPopShop().getShopUrl());
            Router.with(getContext()).toUrl(mGoodsData.getPopShop().getShopUrl()).start();
        }
    }

    protected void customerClick() {
        GoodsDetailUtils.openCustomerService(getContext(), mGoodsData);
        // The tracking runnable exists only after setData has shown the customer-service entry.
        if (mCustomerClickDot != null){
            mCustomerClickDot.run();
        }
    }

    protected void factoryClick() {
        // The guard matters because getFactoryStoreGoods() is dereferenced below without its own
        // null check.
        if (!isFactory) {
            return;
        }
        if (mGoodsData != null && !StringUtils.isEmpty(mGoodsData.getFactoryStoreGoods().getJumpUrl())) {
            Router.with(getContext()).toUrl(mGoodsData.getFactoryStoreGoods().getJumpUrl()).start();
            GoodsDetailTracker.getInstance().trackFactoryClick(mGoodsData.getGoodsId());
        }
    }

    /**
     * Sets each entry's visibility from the goods data. With the preference switch on (its
     * default) the shop entry shows when a pop shop exists and the favorite entry is hidden; with
     * it off the favorite shows and the shop is hidden. Favorite state and cart badge are
     * refreshed in both cases.
     */
    protected void setData(final GoodsDetail goodsData) {
        if (goodsData.getFactoryStoreGoods() != null) {
            mFactoryView.setVisibility(View.VISIBLE);
            mFactoryDivider.setVisibility(View.VISIBLE);
        } else {
            mFactoryView.setVisibility(View.GONE);
            mFactoryDivider.setVisibility(View.GONE);
        }
        if (goodsData.isNeedCustomerService() == 1) {
            mCustomerView.setVisibility(View.VISIBLE);
            mCustomerDivider.setVisibility(View.VISIBLE);
            mCustomerTv.setText(goodsData.getCustomerServiceContent());

            // The runnable captures goodsData, so the tracked pageStatus is the customer-service
            // text of the goods passed to this call.
            mCustomerClickDot = new Runnable() {
                @Override
                public void run() {
                    TrackUtils.trackEvent("click", "undefine", "undefine", new HashMap<String,String>(){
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
                            put("pageStatus", goodsData.getCustomerServiceContent());
                        }
                    });
                }
            };
        } else {
            mCustomerView.setVisibility(View.GONE);
            mCustomerDivider.setVisibility(View.GONE);
        }
        if (PreferenceUtils.getBoolean("goodsDetailFavorShopSwitch", true)) {
            if (goodsData.getPopShop() != null) {
                mShopView.setVisibility(View.VISIBLE);
                mShopDivider.setVisibility(View.VISIBLE);
            } else {
                mShopView.setVisibility(View.GONE);
                mShopDivider.setVisibility(View.GONE);
            }
            mFavorView.setVisibility(View.GONE);
            mFavorDivider.setVisibility(View.GONE);
        } else {
            mShopView.setVisibility(View.GONE);
            mShopDivider.setVisibility(View.GONE);
            mFavorView.setVisibility(View.VISIBLE);
            mFavorDivider.setVisibility(View.VISIBLE);
        }
        setFavor(goodsData.getIslike());
        // Seeds the badge from the stored count; later bus messages with mWhat 1 replace it.
        long count = PreferenceUtils.readLong("spring_cart_amount");
        setCartCount(count);
    }

    protected Runnable mCustomerClickDot;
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
     * Counts above 99 show "99+", 1 to 99 show the number, and 0 or less hide the badge, e.g. 150
     * becomes "99+" and 0 hides it.
     */
    public void setCartCount(long count) {
        if (count > 0) {
            if (count > 99) {
                mCartCount.setText("99+");
            } else {
                mCartCount.setText(String.valueOf(count));
            }
            mCartCount.setVisibility(View.VISIBLE);
        } else {
            mCartCount.setVisibility(View.GONE);
        }
    }

    public void setDotCommAttributeMap(Map<String, String> paramMap) {
        // Writes into the shared tracker singleton, so the map applies to every user of that
        // tracker, not only this bar.
        GoodsDetailTracker.getInstance().dotCommAttributeMap = paramMap;
    }

    public void setShowStatus(int payStatus) {
        setShowStatus(null, payStatus);
    }

    public void setShowStatus(GoodsDetail data) {
        setShowStatus(data, 0);
    }

    /**
     * For null goods only the button view is updated; the entries, listeners and setData are
     * skipped and the previous goods reference is dropped.
     */
    public void setShowStatus(GoodsDetail goodsData, int payStatus) {
        mGoodsData = goodsData;
        if (mGoodsData == null) {
            mBuyButtonView.setShowStatus(goodsData, payStatus);
            return;
        }
        isFactory = goodsData.getFactoryStoreGoods() != null ? true : false;
        setData(goodsData);
        mBuyButtonView.setOnBackToBuyListener(mOnBackToBuyListener);
        // The bar becomes visible only here, after it takes the height reported by the button
        // view; the outer listener is told afterwards.
        mBuyButtonView.setOnVisibleListener(new BottomBuyButtonView.VisibleListener() {
            @Override
            public void onShow(int height) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = height;
                setLayoutParams(lp);
                setVisibility(View.VISIBLE);

                if (mOnVisibleListener != null) {
                    mOnVisibleListener.onShow(height);
                }
            }
        });
        // Both buttons use buyType 3 and differ only in the manager they start. Without a SKU model
        // the skip action takes the goods id of mGoodsData.
        mBuyButtonView.setOnButtonClickListener((buttonId, extra) -> {
            switch(buttonId) {
                case R.id.ac6:
                    if (mGoodsData != null) {
                        BuyBuilder builder = new BuyBuilder();
                        builder.context = getContext();
                        builder.goodsId = String.valueOf(mGoodsData.getGoodsId());
                        builder.skuDataModel = mSkuDataModel;
                        builder.scene = 3;
                        builder.action = new SkipAction().startBuild().buildID(String.valueOf(mSkuDataModel != null ? mSkuDataModel.goodsId : mGoodsData.getGoodsId())).commit();
                        SkuBuyHelper.prepareAndBuy(builder);
                    }
                    break;
                case R.id.ac7:
                    if (mGoodsData != null) {
                        BuyBuilder builder = new BuyBuilder();
                        builder.context = getContext();
                        builder.goodsId = String.valueOf(mGoodsData.getGoodsId());
                        builder.skuDataModel = mSkuDataModel;
                        builder.scene = 3;
                        builder.action = new SkipAction().startBuild().buildID(String.valueOf(mSkuDataModel != null ? mSkuDataModel.goodsId : mGoodsData.getGoodsId())).commit();
                        BuyNowManager.prepareBuy(builder);
                    }
                    break;
                default:
                    break;
            }
        });
        // Called after both listeners are installed, so the button view has them when it applies
        // the status.
        mBuyButtonView.setShowStatus(goodsData, payStatus);
    }

    public void setOnBackToBuyListener(BackToBuyListener backListener) {
        mOnBackToBuyListener = backListener;
    }

    public void setOnVisibleListener(BottomBuyButtonView.VisibleListener listener) {
        mOnVisibleListener = listener;
    }

    /**
     * Hides the parabola view and passes it to the host; each call hands the same view to addView
     * again, and the listener is used without a null check.
     */
    public void setOnAddViewListener(AddViewListener addViewListener) {
        mOnAddViewListener = addViewListener;
        if (mParabolaView != null) {
            mParabolaView.setVisibility(GONE);
            mOnAddViewListener.addView(mParabolaView);
        }
    }

    /**
     * The bar keeps its own reference for the purchase builders and the animation check, and
     * pushes the same model to the button view.
     */
    public void setSkuDataModel(SkuDataModel skuDataModel) {
        mSkuDataModel = skuDataModel;
        mBuyButtonView.setSkuDataModel(mSkuDataModel);
    }

    public void setStatisticPageType(String pageType) {
        mStatisticPageType = pageType;
        mBuyButtonView.setStatisticPageType(pageType);
    }

    /**
     * Shows the back-to-buy prompt only when the preference switch is on (default off) and enough
     * time has passed since the last show. The timestamp is saved only when a listener exists and
     * the prompt actually opens.
     */
    protected void setBackToBuy() {
        long showTime = PreferenceUtils.getLong("lastAlertShowTime", 0);
        // 引导每7天最多展示一次
        if (!PreferenceUtils.getBoolean("switch_show_cart_guide", false) || System.currentTimeMillis() - showTime <= 604800000) {
            return;
        }
        if (mOnBackToBuyListener != null) {
            int[] locations = new int[2];
            mCartView.getLocationOnScreen(locations);
            // Left offset is the cart entry's screen x plus 27dp minus 130px, clamped to at least
            // 5dp. Example at density 3: x 600 gives 600 + 81 - 130 = 551; x 40 gives -9, raised
            // to 15.
            int left = locations[0] + DensityUtils.dpToPx(27f) - 130;
            if (left <= DensityUtils.dpToPx(5f)) {
                left = DensityUtils.dpToPx(5f);
            }
            mOnBackToBuyListener.onBackToBuyViewOpen(left);
            PreferenceUtils.saveLong("lastAlertShowTime", System.currentTimeMillis());
        }
    }

    /**
     * Host callbacks for the back-to-buy prompt: open receives the left offset in screen pixels,
     * close is sent on every entry tap.
     */
    public interface BackToBuyListener {
        public void onBackToBuyViewOpen(int left);
        public void onBackToBuyViewClosed();
    }

    /**
     * Lets the host place the parabola view in a container of its choice.
     */
    public interface AddViewListener {
        void addView(View view);
    }
}
