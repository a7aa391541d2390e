/*
 * Bottom action bar of a goods detail screen, with a collect toggle, an optional customer-service
 * or factory-store entry, a cart entry with a count badge, and buy-now and add-to-cart buttons.
 * setData stores the goods and calls setBottomBtnStyle. That method first lets
 * setBaseBottomBtnType claim blocking states (not for sale, offline, stock status) and otherwise
 * picks a state from the punctuality, deposit and time-sale fields. The private setBottomBtnType
 * stores the chosen state in mBottomBtnType and restyles the buttons. Clicks go through
 * onViewClick, where the stored state decides what buy-now does, and both purchase paths open the
 * SKU popup. Event-bus messages received while attached update the cart badge and collect icon and
 * start the add-to-cart animation, which moves the flying view that addParebolaView placed in the
 * window.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import config.AppConfig;
import com.quanoto.base.ui.click.ClickListener;
import com.quanoto.base.ui.tourguideview.Overlay;
import com.quanoto.base.ui.tourguideview.ToolTip;
import com.quanoto.base.ui.tourguideview.TourGuide;
import com.quanoto.base.util.ConnectivityUtil;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.ViewAnimUtil;
import com.quanoto.core.app.ActivityResultListener;
import com.quanoto.modules.account.LoginLauncher;
import com.quanoto.modules.account.login.LoginHelper;
import com.quanoto.modules.brick.FeatureGuideUtil;
import com.quanoto.modules.brick.ParabolaView;
import com.quanoto.modules.brick.component.ApiCallbacks;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.goods.model.Not4SaleGoodsItem;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.modules.buy.SkuPopWindowActivity;
import com.quanoto.modules.cart.CartContainerActivity;
import com.quanoto.modules.collection.CollectionApi;
import com.quanoto.modules.event.QuanotoMessage;
import com.quanoto.modules.goodsdetail.GoodsDetailJumper;
import goodsdetail.GoodsDetailNetManager;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.goodsdetail.model.SkuPopWindowIntentData;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.notification.util.NotificationUtil;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;
import com.quanoto.modules.statistics.StatisticsTracker;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.router.core.request.UrlJumpRequest;

import java.util.HashMap;
import java.util.Map;

public class BuyAndCartView extends LinearLayout {
    /**
     * Values stored in mBottomBtnType. setBaseBottomBtnType sets the four negative states;
     * CANNOT_CLICKABLE is the starting value, and the positive states come from the sale-phase
     * checks.
     */
    public static final int GOODS_OFFLINE = -1;
    public static final int GOODS_ARRIVAL_NOTICE = -2;
    public static final int GOODS_NOT_DELIVERY = -3;
    public static final int GOODS_NOT_FOR_SALE = -4;
    public static final int CANNOT_CLICKABLE = 0;
    public static final int BUY_NOW = 1;
    public static final int GOING_TO_SECOND_KILL = 2;
    public static final int SECOND_KILL_START = 3;
    /**
     * 准时达活动信息提醒门槛 10分钟
     */
    private static final long BETWEEN_START_PUNCTUATION_TIME = 10 * 60 * 1000;
    /**
     * Chosen when more than 600000 ms remain before the punctuality sale start;
     * PUNCTUALITY_SALE_PRESALE is chosen when 0 to 600000 ms remain.
     */
    public static final int PUNCTUALITY_SALE_NOTICE = 4;
    public static final int PUNCTUALITY_SALE_PRESALE = 5;
    public static final int DEPOSIT_SALE_START = 6;//定金预售开始
    public static final int DEPOSIT_SALE_END = 7;//定金预售结束

    /**
     * Values of mCollectStatus and of mArg1 in the collect message posted by collectGoods; they
     * match SpringGoods.getIslike().
     */
    private static final int IS_COLLECTED = 1;
    private static final int ISNOT_COLLECT = 0;
    /**
     * 604800000 ms, which still fits in an int before it is widened to long; setBackToBuy shows
     * its prompt at most once per this interval.
     */
    private static final long WEEK = 60 * 60 * 1000 * 24 * 7;

    /**
     * Values of mFirstBtnType, which decide what the left entry does when it is clicked.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_SERVICE = 1;
    public static final int TYPE_FACTORY = 2;

    private View mLikeGoodsLayout;
    private ImageView mLikeGoodsIv;
    private TextView mLikeGoodsTv;
    private Button mBuyNowBtn;
    private Button mAddToCartBtn;
    private RelativeLayout mDistrictNoDelivery;// 区域不配送
    private ImageView mCartIv;
    private View mPopShopCustomerServiceLl;
    private ImageView mPopShopCustomerServiceIv;
    private TextView mPopShopCustomerServiceTv;
    private TextView mButtonContentPrefix;//按钮提示前缀
    private TextView mButtonContentSuffix;//按钮提示后缀
    private TextView mCartGoodsCount;
    private String mGoodsId;
    /**
     * Current button state. buyNowBtnPreCheck switches on it, so it has to stay in step with the
     * visible styling; only the private setBottomBtnType writes both.
     */
    private int mBottomBtnType = CANNOT_CLICKABLE;
    /**
     * 当前收藏状态，0 没收藏 1 已经收藏
     */
    private int mCollectStatus;
    /**
     * True once a time sale is reported started through setIsTimeSale. It stops setBottomBtnStyle
     * from choosing GOING_TO_SECOND_KILL and is passed on to the SKU popup and to customer
     * service.
     */
    private boolean isTimeSaleStart;
    private SpringGoods mSpringGoods;
    /**
     * Optional. onViewClick closes its prompt on every click, and setBackToBuy opens it.
     */
    private BackToBuyListener mBackToBuyListener;
    private BaseActivity mActivity;
    GoodsDetailDotBuilder mGoodsDetailDotBuilder;
    /**
     * Common tracking attributes, copied into the jump map and passed to the SKU popup;
     * setDotCommAttributeMap replaces the instance created in initView.
     */
    public Map<String, String> mDotCommAttributeMap;

    /**
     * Set on each add-to-cart click and cleared by performAddCartAnimation, so only an add started
     * from this view animates when the mWhat 12 message arrives.
     */
    public boolean isAnimation;
    /**
     * Flying image for the add-to-cart animation. It is created in initView, loadParaIco sets its
     * bitmap, and addParebolaView puts it into a window.
     */
    ParabolaView parabolaView;
    public BuyAndCartView(Context context) {
        super(context);
        initView();
    }

    public BuyAndCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Reused output buffers for getLocationInWindow in createParabolaView; getStart hands out the
     * live array, so its values change with each animation.
     */
    int[] start = new int[2];
    int[] end = new int[2];

    public int[] getStart() {
        return start;
    }

    private void initView() {
        // In edit mode nothing is inflated, so every view field stays null and the other methods
        // cannot work.
        if (!isInEditMode()) {
            setOrientation(VERTICAL);

            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            View v = layoutInflater.inflate(R.layout.buy_and_add_cart_layout, this);

            // One shared listener routes every clickable child to onViewClick, which dispatches on
            // the view id.
            ClickListener clickListener = new ClickListener() {
                @Override
                public void onClicked(View v) {
                    onViewClick(v);
                }
            };

            mLikeGoodsIv = (ImageView) v.findViewById(R.id.like_goods_iv);
            mLikeGoodsTv = (TextView) v.findViewById(R.id.like_goods_tv);
            mLikeGoodsLayout = v.findViewById(R.id.like_goods_layout);
            mLikeGoodsLayout.setOnClickListener(clickListener);

            mBuyNowBtn = (Button) v.findViewById(R.id.buy_now_btn);
            mBuyNowBtn.setOnClickListener(clickListener);

            mAddToCartBtn = (Button) v.findViewById(R.id.add_to_cart_btn);
            mAddToCartBtn.setOnClickListener(clickListener);

            mDistrictNoDelivery = (RelativeLayout) v.findViewById(R.id.district_no_delivery);
            mDistrictNoDelivery.setOnClickListener(clickListener);
            mButtonContentPrefix = (TextView) v.findViewById(R.id.button_content_prefix);
            mButtonContentSuffix = (TextView) v.findViewById(R.id.button_content_suffix);

            View cartIvLayout = v.findViewById(R.id.cart_iv_layout);
            mCartIv = (ImageView) v.findViewById(R.id.cart_iv);
            cartIvLayout.setOnClickListener(clickListener);

            mPopShopCustomerServiceLl = v.findViewById(R.id.pop_shop_customer_service_ll);
            mPopShopCustomerServiceLl.setOnClickListener(clickListener);
            mPopShopCustomerServiceIv = (ImageView) v.findViewById(R.id.pop_shop_customer_service_iv);
            mPopShopCustomerServiceTv = (TextView) v.findViewById(R.id.pop_shop_customer_service_tv);
            mCartGoodsCount = (TextView) v.findViewById(R.id.cart_goods_count);
            // Seeds the badge from the stored cart amount; later updates arrive as mWhat 1
            // messages.
            setCartNumBvCount(PreferenceUtils.getNumber("spring_cart_amount"));

            //商品详情页打点
            mGoodsDetailDotBuilder = new GoodsDetailDotBuilder();
            mDotCommAttributeMap = new HashMap<String, String>();

            parabolaView = new ParabolaView(getContext());
        }
    }

    /**
     * Set in setData. Customer service takes priority over factory store when both apply.
     */
    private int mFirstBtnType = TYPE_NONE;

    /**
     * Must run before any click or restyle, since most methods dereference mSpringGoods and
     * mActivity. The collect icon, text and mCollectStatus all come from getIslike: 0 gives the
     * uncollected look and any other value gives the collected look.
     */
    public void setData(SpringGoods springGoods, BaseActivity activity) {
        mSpringGoods = springGoods;
        mGoodsId = mSpringGoods.getGoodsId() + "";
        mActivity = activity;
        mLikeGoodsIv.setImageDrawable(getResources().getDrawable(mSpringGoods.getIslike() == ISNOT_COLLECT ? R.drawable.ic_i_like_unselected : R.drawable.ic_i_like_selected));
        mLikeGoodsTv.setText(mSpringGoods.getIslike() == ISNOT_COLLECT ? getResources().getString(R.string.collection) : getResources().getString(R.string.has_collection));
        mCollectStatus = mSpringGoods.getIslike();
        setBottomBtnStyle(mSpringGoods);
        // Customer service wins when isNeedCustomerService is 1, even if factory-store data
        // exists. The icon is only replaced in the factory branch.
        if (mSpringGoods.isNeedCustomerService() == 1) {
            mFirstBtnType = TYPE_SERVICE;
            mPopShopCustomerServiceLl.setVisibility(VISIBLE);
            mPopShopCustomerServiceTv.setText(mSpringGoods.getCustomerServiceContent());
        } else if (mSpringGoods.getFactoryStoreGoods() != null) {
            mFirstBtnType = TYPE_FACTORY;
            mPopShopCustomerServiceLl.setVisibility(VISIBLE);
            mPopShopCustomerServiceIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_goods_detail_bottom_factory));
            mPopShopCustomerServiceTv.setText(getResources().getString(R.string.factory_store));
        } else {
            mFirstBtnType = TYPE_NONE;
            mPopShopCustomerServiceLl.setVisibility(GONE);
        }
        loadParaIco();
    }

    /**
     * Loads the first banner image at 48x48 into the flying view. Only GoodsDetail goods have
     * banners, and a failed load leaves the previous bitmap in place.
     */
    private void loadParaIco() {
        if (mSpringGoods instanceof GoodsDetail) {
            GoodsDetail detail = (GoodsDetail) mSpringGoods;
            if (ObjectUtils.isNotEmpty(detail.getBannerImgUrlList())) {
                ImageLoader.loadBitmap(detail.getBannerImgUrlList().get(0), 48, 48, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        if (parabolaView != null) {
                            parabolaView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed() {
                    }
                });
            }
        }
    }

    /**
     * Example: a punctuality sale starting 300000 ms after server time gives diff 300000, which is
     * within 600000, so PUNCTUALITY_SALE_PRESALE. At 900000 the result is PUNCTUALITY_SALE_NOTICE.
     * Once diff turns negative the sale has begun and the method falls through to BUY_NOW. When
     * springGoods is null, the base checks are skipped and the previously stored mSpringGoods
     * drives the rest.
     */
    public void setBottomBtnStyle(SpringGoods springGoods) {
        // 基础边界逻辑判断
        boolean isNextOperation = setBaseBottomBtnType(springGoods);
        if (!isNextOperation) {
            // 正常状态判断
            if (mSpringGoods.getPunctualitySale() != null) {
                long startTime = mSpringGoods.getPunctualitySale().getStartTime();
                // serverTimeOffset shifts the device clock toward server time so that the server's
                // start times compare correctly; every deposit check below uses the same
                // adjustment.
                long nowTime = System.currentTimeMillis() + AppConfig.getInstance().serverTimeOffset;
                long diff = startTime - nowTime;
                // 尚未开售，还在接受开售提醒中
                if (diff >= 0) {
                    if (diff <= BETWEEN_START_PUNCTUATION_TIME) {
                        setBottomBtnType(PUNCTUALITY_SALE_PRESALE);
                    } else if (diff > BETWEEN_START_PUNCTUATION_TIME) {
                        setBottomBtnType(PUNCTUALITY_SALE_NOTICE);
                    }
                    return;
                }
            } else if (mSpringGoods.getDepositPreSale() != null) {
                // 有定金预售活动
                long depositStartTime = mSpringGoods.getDepositPreSale().getDepositStartTime();
                long depositEndTime = mSpringGoods.getDepositPreSale().getDepositEndTime();
                long payStartTime = mSpringGoods.getDepositPreSale().getPayStartTime();
                long nowTime = System.currentTimeMillis() + AppConfig.getInstance().serverTimeOffset;
                // Half-open windows. From depositStartTime up to depositEndTime gives
                // DEPOSIT_SALE_START, and from depositEndTime up to payStartTime gives
                // DEPOSIT_SALE_END. Before the deposit start, or from payStartTime on, the result
                // is BUY_NOW.
                if (nowTime >= depositStartTime && nowTime < depositEndTime) {
                    setBottomBtnType(DEPOSIT_SALE_START);
                } else if (nowTime >= depositEndTime && nowTime < payStartTime) {
                    setBottomBtnType(DEPOSIT_SALE_END);
                } else {
                    setBottomBtnType(BUY_NOW);
                }
                return;
            } else if (mSpringGoods.getTimeSalePromotions() != null) {
                // Only a time sale that cannot be bought yet and has not been marked started by
                // setIsTimeSale blocks buying; otherwise the result is BUY_NOW.
                if (mSpringGoods.getTimeSalePromotions().getCanBuy() == 0 && !isTimeSaleStart) {
                    setBottomBtnType(GOING_TO_SECOND_KILL);
                    return;
                }
            }
            setBottomBtnType(BUY_NOW);
        }
    }

    /**
     * Lets callers request a specific state while blocking states keep priority: the requested
     * type is applied only when setBaseBottomBtnType returns false.
     */
    public void setBottomBtnType(SpringGoods springGoods, int bottomBtnType) {
        if (!setBaseBottomBtnType(springGoods)) {
            setBottomBtnType(bottomBtnType);
        }
    }

    /**
     * Stores the state before styling so that buyNowBtnPreCheck sees it. An unknown value is
     * stored but changes nothing on screen.
     */
    private void setBottomBtnType(int bottomBtnType) {
        mBottomBtnType = bottomBtnType;
        switch (mBottomBtnType) {
            case GOODS_ARRIVAL_NOTICE:
                setGoodsArrivalNotice();
                break;
            case GOODS_OFFLINE:
                setGoodsOfflineStyle();
                break;
            case GOODS_NOT_DELIVERY:
                setGoodsNotDelivery();
                break;
            case CANNOT_CLICKABLE:
                setBtnUnClickable();
                break;
            case BUY_NOW:
                setBtnClickable();
                updateShowCart();
                break;
            case SECOND_KILL_START:
                setSecondKillStart();
                break;
            case GOING_TO_SECOND_KILL:
                goingToSecondKill();
                break;
            case PUNCTUALITY_SALE_NOTICE:
                setPunctualitySaleNotice();
                break;
            case PUNCTUALITY_SALE_PRESALE:
                setPunctualitySalePreSale();
                break;
            case DEPOSIT_SALE_START:
                setGoodsDepositSaleStart();
                break;
            case DEPOSIT_SALE_END:
                setGoodsDepositSaleEnd();
                break;
            case GOODS_NOT_FOR_SALE:
                setGoodsNotForSaleStyle();
                break;
            default:
                break;
        }
    }

    /**
     * 基础边界条件提前
     */
    private boolean setBaseBottomBtnType(SpringGoods springGoods) {
        // Returns true once it has claimed the button state, so callers skip their own choice.
        // Checks run in priority order: not-for-sale, then any online status other than 1, then
        // stock status. Stock status comes from the split-warehouse view when present, otherwise
        // from the actual storage status.
        boolean isSpecialCondition = false;
        if (!ObjectUtils.isEmpty(springGoods)) {
            mSpringGoods = springGoods;
            // 商品不可售判断
            if (!ObjectUtils.isEmpty(mSpringGoods.getNot4SaleGoodsItem())
                    && mSpringGoods.getNot4SaleGoodsItem().getIsNot4SaleGoods() == 1) {
                setBottomBtnType(BuyAndCartView.GOODS_NOT_FOR_SALE);
                return true;
            }
            // Example: goods that are both offline and not for sale show the not-for-sale style,
            // because that check comes first.
            if (1 != springGoods.getOnlineStatus()) {
                setBottomBtnType(BuyAndCartView.GOODS_OFFLINE);
                return true;
            }
            int status = 0;
            if (springGoods.getSplitWarehouseStoreView() != null) {
                status = springGoods.getSplitWarehouseStoreView().getStoreStatus();
            } else {
                status = springGoods.getActualStorageStatus();
            }
            // Status 2 leads to GOODS_NOT_DELIVERY, 0 and 3 lead to GOODS_ARRIVAL_NOTICE, and 1
            // and 4 leave the choice to the caller. Any other value returns true without applying
            // a style, so the previous buttons stay. Only the not-delivery style leaves
            // mDistrictNoDelivery visible.
            switch (status) {
                case 2:
                    if (mSpringGoods.getDepositPreSale() != null) {
                        long depositEndTime = mSpringGoods.getDepositPreSale().getDepositEndTime();
                        long payStartTime = mSpringGoods.getDepositPreSale().getPayStartTime();
                        long nowTime = System.currentTimeMillis() + AppConfig.getInstance().serverTimeOffset;
                        // Between deposit end and one second before pay start, the deposit-ended
                        // state overrides the stock state. Example: with depositEndTime 50000 and
                        // payStartTime 100000, now 60000 gives DEPOSIT_SALE_END, while now 99500
                        // gives GOODS_NOT_DELIVERY because the window closes at 99000.
                        if (nowTime >= depositEndTime && nowTime < payStartTime - 1000) {
                            mDistrictNoDelivery.setVisibility(View.GONE);
                            setBottomBtnType(BuyAndCartView.DEPOSIT_SALE_END);
                            return true;
                        }
                    }
                    setBottomBtnType(BuyAndCartView.GOODS_NOT_DELIVERY);
                    isSpecialCondition = true;
                    break;
                case 0:
                case 3:
                    mDistrictNoDelivery.setVisibility(View.GONE);
                    if (mSpringGoods.getDepositPreSale() != null) {
                        long depositEndTime = mSpringGoods.getDepositPreSale().getDepositEndTime();
                        long payStartTime = mSpringGoods.getDepositPreSale().getPayStartTime();
                        long nowTime = System.currentTimeMillis() + AppConfig.getInstance().serverTimeOffset;
                        // Same window as in the status 2 case; outside it the arrival-notice state
                        // is used.
                        if (nowTime >= depositEndTime && nowTime < payStartTime - 1000) {
                            setBottomBtnType(BuyAndCartView.DEPOSIT_SALE_END);
                            return true;
                        }
                    }
                    setBottomBtnType(BuyAndCartView.GOODS_ARRIVAL_NOTICE);
                    isSpecialCondition = true;
                    break;
                case 1:
                case 4:
                    mDistrictNoDelivery.setVisibility(View.GONE);
                    break;
                default:
                    mDistrictNoDelivery.setVisibility(View.GONE);
                    isSpecialCondition = true;
                    break;
            }
        }
        return isSpecialCondition;
    }
    /**
     * 到货通知
     */
    private void setGoodsArrivalNotice() {
        // Add-to-cart is hidden and buy-now becomes the notice button. It stays enabled so that
        // buyNowBtnPreCheck can answer the tap.
        mAddToCartBtn.setVisibility(GONE);
        mBuyNowBtn.setVisibility(VISIBLE);
        if (ObjectUtils.isNotEmpty(mSpringGoods)
                && ObjectUtils.isNotEmpty(mSpringGoods.getDepositPreSale())) {
            // 有定金预售活动
            long nowTime = System.currentTimeMillis() + AppConfig.getInstance().serverTimeOffset;
            long depositStartTime = mSpringGoods.getDepositPreSale().getDepositStartTime();
            long depositEndTime = mSpringGoods.getDepositPreSale().getDepositEndTime();
            // During the deposit-paying window the button shows the deposit data's sold-out text
            // on grey, or a default string when that text is blank; buyNowBtnPreCheck shows the
            // same text as a toast.
            if (nowTime >= depositStartTime && nowTime < depositEndTime) {
                String buttonText = "";
                if (StringUtils.isNotBlank(mSpringGoods.getDepositPreSale().getSoldOutDescription())) {
                    buttonText = mSpringGoods.getDepositPreSale().getSoldOutDescription();
                } else {
                    buttonText = getContext().getString(R.string.deposit_arrival_notice_text);
                }
                mBuyNowBtn.setText(buttonText);
                mBuyNowBtn.setTextColor(getResources().getColor(R.color.text_color_white_2));
                mBuyNowBtn.setBackgroundColor(getContext().getResources().getColor(R.color.grey_666666));
                mBuyNowBtn.setEnabled(true);
                return;
            }
        }
        mBuyNowBtn.setText(getContext().getString(R.string.arrival_notice_text));
        mBuyNowBtn.setTextColor(getResources().getColor(R.color.white));
        mBuyNowBtn.setBackgroundColor(getContext().getResources().getColor(R.color.clickable_add_cart_btn_bg));
        mBuyNowBtn.setEnabled(true);
    }

    /**
     * 商品定金预售结束
     */
    private void setGoodsDepositSaleEnd() {
        // Starts from the enabled base style and then overrides buy-now. Add-to-cart is hidden,
        // and buyNowBtnPreCheck answers a tap with a toast instead of buying.
        setBtnClickable();
        mBuyNowBtn.setBackgroundColor(getContext().getResources().getColor(R.color.clickable_add_cart_btn_bg));
        mBuyNowBtn.setTextColor(getResources().getColor(R.color.white));
        mBuyNowBtn.setText(getContext().getString(R.string.deposit_sale_end));
        mBuyNowBtn.setVisibility(VISIBLE);
        mBuyNowBtn.setEnabled(true);
        mAddToCartBtn.setVisibility(GONE);
    }

    /**
     * 商品定金预售开始
     */
    private void setGoodsDepositSaleStart() {
        // Buy-now keeps the normal buy colours but shows the deposit-sale label; a tap goes
        // straight to the SKU popup, as with BUY_NOW.
        setBtnClickable();
        if (mSpringGoods.getFactoryStoreGoods() != null) {
            // 工厂店
            mBuyNowBtn.setBackgroundColor(getContext().getResources().getColor(R.color.factory_text_color));
        } else {
            // 其它
            mBuyNowBtn.setBackgroundColor(getContext().getResources().getColor(R.color.title_background));
        }
        mBuyNowBtn.setTextColor(getResources().getColor(R.color.white));
        mBuyNowBtn.setText(getContext().getString(R.string.deposit_sale_start));
        mBuyNowBtn.setVisibility(VISIBLE);
        mAddToCartBtn.setVisibility(GONE);
    }

    /**
     * 正在准时达预售
     */
    private void setPunctualitySalePreSale() {
        // Within the last 600000 ms before the punctuality sale, buy-now is disabled. Add-to-cart
        // is relabelled as a pre-add and is shown only if isShowCart allows.
        setBtnClickable();
        mAddToCartBtn.setText(getContext().getString(R.string.pre_add_to_cart_text));
        if (mSpringGoods.getFactoryStoreGoods() != null) {
            // 工厂店
            mBuyNowBtn.setBackgroundColor(getContext().getResources().getColor(R.color.factory_text_color));
        } else {
            // 其它
            mBuyNowBtn.setBackgroundColor(getContext().getResources().getColor(R.color.title_background));
        }
        mBuyNowBtn.setTextColor(getResources().getColor(R.color.text_color_white_2));
        mBuyNowBtn.setText(getContext().getString(R.string.punctuality_sale_pre_sale));
        mBuyNowBtn.setVisibility(VISIBLE);
        mBuyNowBtn.setEnabled(false);
        updateShowCart();
    }

    /**
     * 正在准时达开售预告
     */
    private void setPunctualitySaleNotice() {
        // More than 600000 ms before the sale, buy-now stays enabled as a reminder button; tapping
        // it registers a sale reminder through uploadPunctualitySaleNotice.
        setBtnClickable();
        mAddToCartBtn.setText(getContext().getString(R.string.pre_add_to_cart_text));
        if (mSpringGoods.getFactoryStoreGoods() != null) {
            // 工厂店
            mBuyNowBtn.setBackgroundColor(getContext().getResources().getColor(R.color.factory_text_color));
        } else {
            // 其它
            mBuyNowBtn.setBackgroundColor(getContext().getResources().getColor(R.color.title_background));
        }
        mBuyNowBtn.setTextColor(getResources().getColor(R.color.white));
        mBuyNowBtn.setText(getContext().getString(R.string.punctuality_sale_notice));
        mBuyNowBtn.setVisibility(VISIBLE);
        mBuyNowBtn.setEnabled(true);
        updateShowCart();
    }

    /**
     * 秒杀进行中
     */
    private void setSecondKillStart() {
        setBtnClickable();
        // Time-sale type 17 hides add-to-cart; any other type defers to isShowCart.
        if (mSpringGoods.getTimeSalePromotions() != null &&
                mSpringGoods.getTimeSalePromotions().getType() == 17) {
            mAddToCartBtn.setVisibility(View.GONE);
        } else {
            updateShowCart();
        }
    }

    private void updateShowCart() {
        // isShowCart 0 hides add-to-cart; any other value shows it.
        if(mSpringGoods.getIsShowCart() == 0){
            mAddToCartBtn.setVisibility(GONE);
        }else{
            mAddToCartBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * 秒杀未开始
     */
    private void goingToSecondKill() {
        // Buy-now stays enabled only so that a tap can show the not-started toast in
        // buyNowBtnPreCheck; add-to-cart is hidden.
        mAddToCartBtn.setVisibility(GONE);
        mBuyNowBtn.setVisibility(VISIBLE);
        mBuyNowBtn.setTextColor(getResources().getColor(R.color.slightgray));
        mBuyNowBtn.setBackgroundColor(getContext().getResources().getColor(R.color.grey_666666));
        mBuyNowBtn.setText(getContext().getString(R.string.pre_start_second_kill));
        mBuyNowBtn.setEnabled(true);
    }

    /**
     * 商品可售
     */
    public void setBtnClickable() {
        // Base enabled style that most other styles call first and then override. Factory-store
        // goods get their own pair of colours. Both buttons are reset to visible, enabled and
        // their default labels, and the collect entry is made clickable.
        if (mSpringGoods.getFactoryStoreGoods() != null) {
            // 工厂店
            mBuyNowBtn.setBackgroundColor(getContext().getResources().getColor(R.color.factory_text_color));
            mAddToCartBtn.setBackgroundColor(getContext().getResources().getColor(R.color.factory_add_cart_btn_bg));
        } else {
            // 其它
            mBuyNowBtn.setBackgroundColor(getContext().getResources().getColor(R.color.title_background));
            mAddToCartBtn.setBackgroundColor(getContext().getResources().getColor(R.color.clickable_add_cart_btn_bg));
        }
        mBuyNowBtn.setTextColor(getResources().getColor(R.color.white));
        mBuyNowBtn.setText(getContext().getString(R.string.buy_now_text));
        mBuyNowBtn.setVisibility(VISIBLE);
        mBuyNowBtn.setEnabled(true);

        mAddToCartBtn.setTextColor(getResources().getColor(R.color.white));
        mAddToCartBtn.setText(getContext().getString(R.string.add_to_cart_text));
        mAddToCartBtn.setVisibility(VISIBLE);
        mAddToCartBtn.setEnabled(true);
        mLikeGoodsLayout.setClickable(true);
    }

    /**
     * 商品不可售
     */
    public void setBtnUnClickable() {
        // Disables both buttons with their default labels. Used for CANNOT_CLICKABLE and when
        // buy-now is tapped before any goods is set.
        mBuyNowBtn.setBackgroundColor(getContext().getResources().getColor(R.color.unclickable_buy_now_btn_bg));
        mBuyNowBtn.setTextColor(getResources().getColor(R.color.buy_now_btn_text_color));
        mBuyNowBtn.setText(getContext().getString(R.string.buy_now_text));
        mBuyNowBtn.setVisibility(VISIBLE);
        mBuyNowBtn.setEnabled(false);

        mAddToCartBtn.setBackgroundColor(getContext().getResources().getColor(R.color.unclickable_go_cart_btn_bg));
        mAddToCartBtn.setTextColor(getResources().getColor(R.color.buy_now_btn_text_color));
        mAddToCartBtn.setText(getContext().getString(R.string.add_to_cart_text));
        mAddToCartBtn.setVisibility(VISIBLE);
        mAddToCartBtn.setEnabled(false);
    }

    /**
     * Opens the factory store link when one is set, then records the bottom factory-store position
     * in the class-level jump map of GoodsDetailDotBuilder.
     */
    private void gotoFactoryClick() {
        if (!StringUtils.isEmpty(mSpringGoods.getFactoryStoreGoods().getJumpUrl())) {
            ActivityUtils.execute(new UrlJumpRequest(getContext(), mSpringGoods.getFactoryStoreGoods().getJumpUrl()));
        }
        if (mSpringGoods.getFactoryStoreGoods() != null) {
            GoodsDetailDotBuilder.jumpAttributeMap.put("zone", "底部");
            GoodsDetailDotBuilder.jumpAttributeMap.put("position", "工厂店");
        }
        GoodsDetailDotBuilder.jumpAttributeMap.put("ID", "" + mGoodsId);
        GoodsDetailDotBuilder.jumpAttributeMap.putAll(mDotCommAttributeMap);
    }

    /**
     * Any click first closes the back-to-buy prompt. After the action, one tracking event is sent
     * for the current page. btnName is only set for add-to-cart, so on the detail page every other
     * click is tracked with a null zone.
     */
    public void onViewClick(View v) {
        if (mBackToBuyListener != null) {
            mBackToBuyListener.setBackToBuyViewClosed();
        }
        String btnName = null;

        switch (v.getId()) {
            case R.id.like_goods_layout:
                if (mSpringGoods != null) {
                    // Sends the opposite of mCollectStatus. Local state only flips in collectGoods
                    // after the server succeeds, so a failed request leaves the icon and status
                    // unchanged.
                    CollectionApi.changeCollectStatus(mSpringGoods.getGoodsId(), mCollectStatus == 0 ? 1 : 0, new ApiCallbacks.RequestCallback<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            collectGoods();
                        }

                        @Override
                        public void onFail(int i, String s) {
                            // Codes strictly between -90000 and 0 show the server message; for
                            // example, -1 shows s. A code of 0, any positive code, or -90000 and
                            // below shows the generic network toast.
                            if (i < 0 && i > -90000) {
                                ToastUtils.show(s);
                            } else {
                                ToastUtils.show(getContext().getString(R.string.no_network_toast));
                            }
                        }
                    });
                } else {
                    return;
                }
                break;
            case R.id.buy_now_btn:
                // Without goods there is nothing to buy, so the buttons are disabled instead.
                if (mSpringGoods == null) {
                    setBtnUnClickable();
                    return;
                } else {
                    buyNowBtnPreCheck();
                }
                break;
            case R.id.add_to_cart_btn:
                // isAnimation is set after the popup is launched, so the later mWhat 12 message
                // plays the animation on this view.
                addToCartBtnClick();
                btnName = "加入购物车";
                isAnimation = true;
                break;
            case R.id.cart_iv_layout:
                // Opens the cart and records the bottom cart position in the shared jump map,
                // together with the goods id and the common attributes.
                getContext().startActivity(new Intent(getContext(), CartContainerActivity.class));
                GoodsDetailDotBuilder.jumpAttributeMap.put("zone", "底部");
                GoodsDetailDotBuilder.jumpAttributeMap.put("position", "购物车");
                GoodsDetailDotBuilder.jumpAttributeMap.put("ID", "" + mGoodsId);
                GoodsDetailDotBuilder.jumpAttributeMap.putAll(mDotCommAttributeMap);
                break;
            case R.id.pop_shop_customer_service_ll:
                // The same entry serves as customer service or factory store, depending on
                // mFirstBtnType from setData; with TYPE_NONE it is hidden.
                if (mFirstBtnType == TYPE_SERVICE) {
                    GoodsDetailJumper.launchCustomerService(getContext(), isTimeSaleStart, mSpringGoods);
                } else if (mFirstBtnType == TYPE_FACTORY) {
                    gotoFactoryClick();
                }
                break;
            case R.id.district_no_delivery:
                // During a deposit sale the no-delivery bar can be enabled, and a tap explains it
                // with a toast.
                if (ObjectUtils.isNotEmpty(mSpringGoods) && ObjectUtils.isNotEmpty(mSpringGoods.getDepositPreSale())) {
                    ToastUtils.show(getResources().getString(R.string.deposit_no_delivery));
                }
            default:
                break;
        }
        // Maps the current page name to the page, zone and result passed to statistics; unlisted
        // pages send nothing.
        String pageName = StatisticsTracker.getCurrentPageName();
        switch (pageName) {
            case "首页评价":
                statistics("首页", "评价页", btnName);
                break;
            case "商品详情页":
                statistics("商品详情页", btnName, null);
                break;
            case "商品评价":
                statistics("商品详情页", "评价页", btnName);
                break;
            default:
                break;
        }
    }

    /**
     * Only BUY_NOW, SECOND_KILL_START and DEPOSIT_SALE_START continue to the SKU popup. Every
     * other state either handles the tap here or, as the default branch does for offline,
     * no-delivery, disabled and pre-sale states, ignores it.
     */
    private void buyNowBtnPreCheck() {
        boolean isNextOperation = true;
        switch (mBottomBtnType) {
            case BUY_NOW:
            case SECOND_KILL_START:
            case DEPOSIT_SALE_START:
                // 正常购买，无需判断
                break;
            case GOODS_ARRIVAL_NOTICE:
                if (ObjectUtils.isNotEmpty(mSpringGoods)
                        && ObjectUtils.isNotEmpty(mSpringGoods.getDepositPreSale())) {
                    // 有定金预售活动
                    long nowTime = System.currentTimeMillis() + AppConfig.getInstance().serverTimeOffset;
                    long depositStartTime = mSpringGoods.getDepositPreSale().getDepositStartTime();
                    long depositEndTime = mSpringGoods.getDepositPreSale().getDepositEndTime();
                    // Inside the deposit-paying window no arrival notice is offered; the sold-out
                    // text is shown and nothing else happens.
                    if (nowTime >= depositStartTime && nowTime < depositEndTime) {
                        String toastText = StringUtils.isNotBlank(mSpringGoods.getDepositPreSale().getSoldOutDescription())
                                ? mSpringGoods.getDepositPreSale().getSoldOutDescription()
                                : getContext().getString(R.string.deposit_arrival_notice_text);
                        ToastUtils.show(toastText);
                        isNextOperation = false;
                        break;
                    }
                }
                // 不在定金预售期内，设置到货通知
                if (!LoginHelper.isLoggedIn()) {
                    LoginLauncher.launch(getContext(), null, -1, null);
                } else {
                    ArrivalNoticeDialog fragment = new ArrivalNoticeDialog(getContext(), "" + mSpringGoods.getGoodsId(), null, mSpringGoods);
                    fragment.show();
                }
                isNextOperation = false;
                break;
            case PUNCTUALITY_SALE_NOTICE:
                if (!LoginHelper.isLoggedIn()) {
                    // Request code 1000 ties the login result to this listener, which uploads the
                    // reminder only if the user is logged in on return.
                    LoginLauncher.launch(getContext(), null, 1000, new ActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if (requestCode == 1000) {
                                if (LoginHelper.isLoggedIn()) {
                                    uploadPunctualitySaleNotice();
                                }
                            }
                        }
                    });
                } else {
                    uploadPunctualitySaleNotice();
                }
                // The click is tracked whether or not the user was logged in.
                mGoodsDetailDotBuilder.commAttributeMap.put("actionType", "点击");
                mGoodsDetailDotBuilder.commAttributeMap.put("zone", "开售提醒");
                mGoodsDetailDotBuilder.clickDot();
                isNextOperation = false;
                break;
            case GOODS_NOT_FOR_SALE:
                // Not-for-sale goods may carry a button URL; without one the tap does nothing.
                if (mSpringGoods.getNot4SaleGoodsItem() != null
                        && !StringUtils.isEmpty(mSpringGoods.getNot4SaleGoodsItem().getButtonUrl())) {
                    ActivityUtils.startActivityByUrl(getContext(), mSpringGoods.getNot4SaleGoodsItem().getButtonUrl());
                }
                isNextOperation = false;
                break;
            case GOING_TO_SECOND_KILL:
                ToastUtils.show(getContext().getString(R.string.is_not_start_second_kill));
                isNextOperation = false;
                break;
            case DEPOSIT_SALE_END:
                ToastUtils.show(getResources().getString(R.string.deposit_sale_end));
                isNextOperation = false;
                break;
            default:
                isNextOperation = false;
                break;
        }
        if (isNextOperation) {
            buyNowBtnClick();
        }
    }

    /**
     * 上传准时达商品提醒
     */
    private void uploadPunctualitySaleNotice() {
        // Registers a sale reminder for mGoodsId; PunctualityNoticeCallback handles the response,
        // showing the confirmation and tracking the result.
        String goodsId = mGoodsId;
        QuanotoRequestEngine.NetCallback callback = new PunctualityNoticeCallback(this);
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId);
        QuanotoRequestEngine requestManager = new QuanotoRequestEngine();
        RequestBuilder request = new RequestBuilder<>();
        request.setHost(NetConfig.getApiHost());
        request.setPath("/api/goods/punctualitySale");
        request.setParams(params);
        request.setResponseParser(new GoodsDetailNetManager.PunctualitySaleParser());
        request.setCallback(callback);
        requestManager.execute(request);
        // Checked right after the request is sent, without waiting for the response; with
        // notifications off, the user is prompted to turn them on.
        if (!ConnectivityUtil.isNotificationEnabled()) {
            NotificationUtil.showOpenDialog(getContext(), getContext().getResources().getString(R.string.goods_punctuality_notice_notification_open), "GoodsDetail", true);
        }
    }

    private void buyNowBtnClick() {
        final SpringGoods goods = mSpringGoods;
        // Buy-now passes the time-sale flag on to the popup; unlike add-to-cart, no network check
        // is made here.
        checkIntercept(getContext(), goods, false, isTimeSaleStart);
    }

    private void addToCartBtnClick() {
        // Add-to-cart needs a network, and on this path the time-sale flag is always false.
        if (NetworkUtils.isNetworkAvailable()) {
            final SpringGoods goods = mSpringGoods;
            checkIntercept(getContext(), goods, true, false);
        } else {
            ToastUtils.show(getContext().getString(R.string.network_wrong_notice));
        }
    }

    /**
     * Opens the SKU popup either for a purchase or, with onlyAddToCart, for an add-to-cart. The
     * add variant turns off the popup's own add-cart toast, and performAddCartAnimation shows the
     * success toast here. Null goods does nothing.
     */
    private void checkIntercept(Context context, final SpringGoods goods, boolean onlyAddToCart, boolean isTimeSale) {
        if (goods != null) {
            if (!onlyAddToCart) {
                SkuPopWindowIntentData data = new SkuPopWindowIntentData();
                data.setSpringGoods(goods);
                data.setTimeSale(isTimeSale);
                data.setDotCommAttributeMap(mDotCommAttributeMap);
                SkuPopWindowActivity.launchThisActivity(mActivity, data);
            } else {
                SkuPopWindowIntentData data = new SkuPopWindowIntentData();
                data.setSpringGoods(goods);
                data.setAddToCart(true);
                data.setTimeSale(isTimeSale);
                data.setDotCommAttributeMap(mDotCommAttributeMap);
                data.setNotShowAddCartToast(true);
                SkuPopWindowActivity.launchThisActivity(mActivity, data);
            }
        }
    }

    private void collectGoods() {
        // Runs only after the server accepted the change, flipping 0 to 1 and 1 to 0. The posted
        // mWhat 4 message also reaches this view's onEventMainThread, which updates the icon and
        // text, as well as any other attached instance showing the same goods.
        mCollectStatus = mCollectStatus == 0 ? 1 : 0;
        QuanotoMessage message = new QuanotoMessage();
        message.mWhat = 4;
        message.mObj = mGoodsId;
        if (mCollectStatus == 1) {
            message.mArg1 = IS_COLLECTED;
            ToastUtils.showText(HTApplication.getInstance(), getResources().getString(R.string.collect_goods_success));
            // The first successful collect shows a one-time guide bubble on the collect icon and
            // then saves the collect preference; later collects offer the notification prompt
            // instead.
            if (!FeatureGuideUtil.hasShown("collect")) {
                ImageView targetView = mLikeGoodsIv;
                BaseActivity activity = mActivity;
                String hint = getResources().getString(R.string.collected_find_hint);
                String title = getResources().getString(R.string.collect_goods_success);
                if (!FeatureGuideUtil.hasShown("collect")) {
                    ToolTip toolTip = new ToolTip();
                    toolTip.mDescription = hint;
                    toolTip.mBackgroundColor = Color.parseColor("#00000000");
                    toolTip.mTitle = title;
                    toolTip.mTextColor = Color.parseColor("#FFFFFF");
                    toolTip.mIconResId = R.drawable.new_guide_right;
                    toolTip.mGravity = Gravity.CENTER;
                    toolTip.mShowIcon = true;
                    TourGuide imageTourGuide = TourGuide.create(activity);
                    imageTourGuide.mTechnique = TourGuide.Technique.Click;
                    imageTourGuide.mIndicator = null;
                    imageTourGuide.mToolTip = toolTip;
                    Overlay overlay = new Overlay();
                    overlay.mStyle = Overlay.Style.Oval;
                    overlay.mDisableClick = false;
                    overlay.mDismissOnClick = true;
                    imageTourGuide.mOverlay = overlay;
                    imageTourGuide.showOn(targetView);
                    PreferenceUtils.saveBoolean("collect", true);
                }
            } else {
                NotificationUtil.showOpenHint(getContext(), getResources().getString(R.string.goods_collect_notification_open),
                        "商品详情页");
            }
            mSpringGoods.setIslike(1);
        } else {
            message.mArg1 = ISNOT_COLLECT;
            mSpringGoods.setIslike(0);
        }
        HTApplication.getEventBus().post(message);
        // Tracked only on these two page names; the comment page sends its dot under its own name.
        if (StatisticsTracker.getCurrentPageName().equals("商品详情页") && mSpringGoods != null) {
            mGoodsDetailDotBuilder.attributeMap.put("actionType", mCollectStatus == 1 ? "收藏" : "取消收藏");
            mGoodsDetailDotBuilder.attributeMap.put("ID", mSpringGoods.getGoodsId() + "");
            mGoodsDetailDotBuilder.attributeMap.put("nextType", "product");
            mGoodsDetailDotBuilder.attributeMap.put("nextId", mSpringGoods.getGoodsId() + "");
            mGoodsDetailDotBuilder.clickDot();
        } else if (StatisticsTracker.getCurrentPageName().equals("评价页") && mSpringGoods != null) {
            mGoodsDetailDotBuilder.attributeMap.put("actionType", mCollectStatus == 1 ? "收藏" : "取消收藏");
            mGoodsDetailDotBuilder.attributeMap.put("ID", mSpringGoods.getGoodsId() + "");
            mGoodsDetailDotBuilder.attributeMap.put("nextType", "product");
            mGoodsDetailDotBuilder.attributeMap.put("nextId", mSpringGoods.getGoodsId() + "");
            mGoodsDetailDotBuilder.clickDot("productCommentPage");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes only while attached, so detached views do not react to cart or collect
        // messages.
        HTApplication.getEventBus().registerSticky(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        HTApplication.getEventBus().unregister(this);
    }

    /**
     * mWhat 1 carries the cart count in mArg1, and a count of 8 or more may open the back-to-buy
     * prompt. mWhat 4 carries a goods id in mObj and the collect state in mArg1. mWhat 12 starts
     * the add-to-cart animation.
     */
    public void onEventMainThread(QuanotoMessage message) {
        if (message == null) {
            return;
        }

        switch (message.mWhat) {
            case 1:
                if (message.mArg1 >= 8) {
                    setBackToBuy();
                }
                setCartNumBvCount(message.mArg1);
                break;
            case 4:
                // Only messages for this goods change the collect display; the text here is a
                // literal string rather than a resource.
                if (message.mObj.equals(mGoodsId)) {
                    if (message.mArg1 == 1) {
                        mSpringGoods.setIslike(1);
                    } else {
                        mSpringGoods.setIslike(0);
                    }
                    mLikeGoodsIv.setImageDrawable(getResources().getDrawable(message.mArg1 == 1 ? R.drawable.ic_i_like_selected : R.drawable.ic_i_like_unselected));
                    mLikeGoodsTv.setText(message.mArg1 == 1 ? "已收藏" : "收藏");
                }
                break;
            case 12:
                performAddCartAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * Runs once per add-to-cart click, since isAnimation is cleared first. Goods without SKU
     * properties get the flying image, but only when the context is an Activity and the goods is a
     * GoodsDetail with banners. Goods with SKU properties, or a null goods, only pulse the cart
     * and show the success toast. Any exception still shows the success toast.
     */
    public void performAddCartAnimation() {
        try {
            if (isAnimation) {
                isAnimation = false;
                if (mSpringGoods != null && ObjectUtils.isEmpty(mSpringGoods.getSkuGoodsPropertyList())) {
                    if (getContext() instanceof Activity) {
                        if (mSpringGoods instanceof GoodsDetail) {
                            GoodsDetail temp = (GoodsDetail) mSpringGoods;
                            if (ObjectUtils.isNotEmpty(temp.getBannerImgUrlList())) {
                                createParabolaView();
                            }
                        }
                    }
                } else {
                    scaleCartViewAnimation();
                    ToastUtils.showResource(HTApplication.getInstance(), R.string.success_add_to_cart);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            ToastUtils.showResource(HTApplication.getInstance(), R.string.success_add_to_cart);
        }
    }

    /**
     * Adds the flying view, hidden, to the activity's decor view so that it can move across the
     * whole window. createParabolaView only makes it visible. A second add throws because the view
     * already has a parent; the exception is caught and logged.
     */
    public void addParebolaView(Activity activity) {
        try {
            ViewGroup rootLayout = (ViewGroup) activity.getWindow().getDecorView();
            rootLayout.addView(parabolaView);
            parabolaView.setVisibility(View.GONE);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Reloads the bitmap, reads window positions, and flies the image from the cart icon to the
     * centre of add-to-cart, both points shifted 20 px left. Example: a cart icon at (40, 1800)
     * and a 200 px wide button at (300, 1780) give start (20, 1800) and end (380, 1780). When the
     * flight ends, the cart pulses.
     */
    public void createParabolaView() {
        loadParaIco();
        mCartIv.getLocationInWindow(start);
        mAddToCartBtn.getLocationInWindow(end);
        Point mStartP = new Point(start[0] - 20, start[1]);
        Point mEndP = new Point(end[0] + mAddToCartBtn.getMeasuredWidth() / 2 - 20, end[1]);

        parabolaView.setStartPosition(mStartP);
        parabolaView.setEndPosition(mEndP);
        parabolaView.setVisibility(View.VISIBLE);
        parabolaView.startBeizerAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    scaleCartViewAnimation();
                } catch (Throwable t) {
                    t.printStackTrace();
                    ToastUtils.showResource(HTApplication.getInstance(), R.string.success_add_to_cart);
                }
            }
        });
    }

    public void scaleCartViewAnimation() {
        ViewAnimUtil.scaleView(mCartIv);
        ViewAnimUtil.scaleView(mCartGoodsCount);
    }

    /**
     * Sends one event whose only attribute is the goods id.
     */
    private void statistics(String pageName, String zone, String resultName) {
        Map<String, String> map = new HashMap<>();
        map.put("商品", mGoodsId);
        StatisticsTracker.trackEvent(pageName,
                zone,
                resultName, map);
    }

    /**
     * 设置底部购物车商品数量
     */
    public void setCartNumBvCount(long num) {
        // Zero or negative hides the badge; 42 shows "42", and 150 shows "99+".
        if (num > 0) {
            if (num > 99) {
                mCartGoodsCount.setText("99+");
            } else {
                mCartGoodsCount.setText(String.valueOf(num));
            }
            mCartGoodsCount.setVisibility(VISIBLE);
        } else {
            mCartGoodsCount.setVisibility(GONE);
        }
    }

    /**
     * Replaces rather than merges the map created in initView; later jumps and popups receive the
     * new map.
     */
    public void setDotCommAttributeMap(Map<String, String> dotCommAttributeMap) {
        mDotCommAttributeMap = dotCommAttributeMap;
    }

    /**
     * A started time sale applies SECOND_KILL_START directly, skipping the blocking checks. Ending
     * it recomputes the full state, where isTimeSaleStart being false can give
     * GOING_TO_SECOND_KILL again.
     */
    public void setIsTimeSale(boolean isTimeSale) {
        isTimeSaleStart = isTimeSale;
        if (isTimeSale) {
            setBottomBtnType(SECOND_KILL_START);
        } else {
            setBottomBtnStyle(mSpringGoods);
        }
    }

    /**
     * 区域不配送
     */
    private void setGoodsNotDelivery() {
        // Both buttons are hidden and the district bar takes their place.
        mAddToCartBtn.setVisibility(GONE);
        mBuyNowBtn.setVisibility(GONE);
        mDistrictNoDelivery.setVisibility(VISIBLE);
        if (ObjectUtils.isNotEmpty(mSpringGoods)
                && ObjectUtils.isNotEmpty(mSpringGoods.getDepositPreSale())) {
            // 有定金预售活动
            long nowTime = System.currentTimeMillis() + AppConfig.getInstance().serverTimeOffset;
            long depositStartTime = mSpringGoods.getDepositPreSale().getDepositStartTime();
            long depositEndTime = mSpringGoods.getDepositPreSale().getDepositEndTime();
            // In the deposit-paying window the bar is enabled with a deposit-sale label so that a
            // tap can explain it. Otherwise it is disabled and shows the prefix and suffix from
            // the split-warehouse view, keeping its previous texts if that view is absent.
            if (nowTime >= depositStartTime && nowTime < depositEndTime) {
                mDistrictNoDelivery.setEnabled(true);
                mButtonContentSuffix.setVisibility(GONE);
                mButtonContentPrefix.setText(getResources().getString(R.string.deposit_sale_start));
                return;
            }
        }
        mButtonContentSuffix.setVisibility(VISIBLE);
        mDistrictNoDelivery.setEnabled(false);
        if (mSpringGoods.getSplitWarehouseStoreView() != null) {
            mButtonContentPrefix.setText(mSpringGoods.getSplitWarehouseStoreView().getButtonContentPrefix());
            mButtonContentSuffix.setText(mSpringGoods.getSplitWarehouseStoreView().getButtonContentSuffix());
        }
    }

    /**
     * 商品下线
     */
    private void setGoodsOfflineStyle() {
        // Offline goods show only a disabled grey buy button.
        mAddToCartBtn.setVisibility(GONE);
        mBuyNowBtn.setText(getContext().getString(R.string.cart_goods_off_line));
        mBuyNowBtn.setVisibility(VISIBLE);
        mBuyNowBtn.setTextColor(getResources().getColor(R.color.slightgray));
        mBuyNowBtn.setBackgroundColor(getContext().getResources().getColor(R.color.grey_666666));
        mBuyNowBtn.setEnabled(false);
    }

    /**
     * 商品不可售
     */
    private void setGoodsNotForSaleStyle() {
        // Button text and colours come from the not-for-sale item, and empty colour strings fall
        // back to fixed defaults; a tap is handled in buyNowBtnPreCheck.
        final Not4SaleGoodsItem goodsItem = mSpringGoods.getNot4SaleGoodsItem();

        mAddToCartBtn.setVisibility(GONE);
        mBuyNowBtn.setText(mSpringGoods.getNot4SaleGoodsItem().getButtonContent());
        mBuyNowBtn.setBackgroundColor(Color.parseColor(StringUtils.isNotEmpty(goodsItem.getButtonBackColor()) ?
                goodsItem.getButtonBackColor() : "#666666"));
        mBuyNowBtn.setTextColor(Color.parseColor(StringUtils.isNotEmpty(goodsItem.getButtonContentColor()) ?
                goodsItem.getButtonContentColor() : "#FFFFFF"));
    }

    /**
     * 设置回购提示
     */
    public void setBackToBuy() {
        // Shows the prompt only when the switch_show_cart_guide preference is on, a listener is
        // set, and more than WEEK ms have passed since the last showing. With no stored time, the
        // default 0 lets the first check pass; each showing stores the current time.
        long lastAlertShowTime = PreferenceUtils.getLong("lastAlertShowTime", 0);
        if (PreferenceUtils.getBoolean("switch_show_cart_guide", false)) {
            if (System.currentTimeMillis() - lastAlertShowTime > WEEK && mBackToBuyListener != null) {
                mBackToBuyListener.setBackToBuyViewOpen();
                PreferenceUtils.saveLong("lastAlertShowTime", System.currentTimeMillis());
            }
        }
    }

    public void setBackToBuyListener(BackToBuyListener backToBuyListener) {
        mBackToBuyListener = backToBuyListener;
    }

    /**
     * 提供一个接口给外界，用来完成看了看跟回购操作
     */
    public interface BackToBuyListener {
        /**
         * Called on every click in this view.
         */
        void setBackToBuyViewClosed();

        /**
         * Called by setBackToBuy at most once per WEEK.
         */
        void setBackToBuyViewOpen();
    }
}
