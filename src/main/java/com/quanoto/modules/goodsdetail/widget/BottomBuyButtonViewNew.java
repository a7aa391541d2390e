/*
 * Drives the bottom purchase bar of a goods detail page, switching between a buy-now/add-to-cart
 * button pair and full-width deposit, no-delivery and member panels according to a sale status.
 * setShowStatus is the entry point: it resets every view, derives the factory, deposit and
 * button-type flags from the goods, asks GoodsDetailStatusHelper for a status pair and lets one
 * setter style the views and record mShowStatus, then adjusts the cart button and reports the bar
 * height. All clickable views share one listener that routes by view id, and buy-now taps branch
 * on the mShowStatus left by the last setter, so clicks only act after setShowStatus has run with
 * goods data. The host takes part through the button-click, visibility and back-to-buy listeners.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.R;
import app.util.AppContextHolder;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.ui.listener.ViewClickListener;
import com.quanoto.base.util.ColorUtils;
import app.util.PushUtils;
import app.util.DialogUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.goods.model.Not4SaleGoodsItem;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.modules.brick.model.MessageAlert;
import com.quanoto.modules.buy.alert.BuyAlertHelper;
import com.quanoto.modules.buy.model.SkuDataModel;
import com.quanoto.modules.goodsdetail.GoodsDetailStatusHelper;
import goodsdetail.GoodsDetailNetManager;
import com.quanoto.modules.goodsdetail.model.DepositPreSale;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.goodsdetail.model.SplitWarehouseStoreView;
import com.quanoto.modules.goodsdetail.track.GoodsDetailTrack;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.notification.utils.NotificationUtils;
import com.quanoto.modules.track.SkipAction;

import org.json.JSONObject;

public class BottomBuyButtonViewNew extends FrameLayout {
    private static final int SHOW_TYPE_NORMAL = 0;
    /**
     * Set by setBaseStatus when the goods carry deposit pre-sale data and cleared by resetStatus;
     * gates the deposit price text, the no-delivery toast and the custom sold-out tip.
     */
    private boolean isDeposit;
    /**
     * True when the goods carry factory store data; together with mShowType == 0 it selects the
     * factory-styled variant of each state.
     */
    private boolean isFactory;
    private Button mAddCartBtn;
    private Button mBuyNowBtn;
    private View mBuyView;
    private TextView mDepositPrice;
    private View mDepositView;
    /**
     * Last non-null goods passed to setShowStatus; a later call with null keeps the previous
     * value, and onViewClick ignores every click while it is still null.
     */
    private GoodsDetail mGoodsData;
    private TextView mMemberDescTv;
    private TextView mMemberTitleTv;
    private View mMemberView;
    private TextView mNoDeliveryPrefixTv;
    private TextView mNoDeliverySuffixTv;
    private View mNoDeliveryView;
    /**
     * Notified at the start of every click, before any routing and even without goods data.
     */
    private BottomBuyView.BackToBuyListener mOnBackToBuyListener;
    private OnButtonClickListener mOnButtonClickListener;
    private OnVisibleListener mOnVisibleListener;
    /**
     * Code of the state last drawn: -7 factory normal sale, -6 not for sale, -5 split warehouse,
     * -4 deposit no delivery, -3 sold out, -2 deposit sold out, -1 offline, 0 normal, 1 notice, 2
     * pre, 4 deposit, 6 timed sale, 8 seckill, 11 and 12 member. Only the status setters write it;
     * resetStatus does not.
     */
    private int mShowStatus;
    private SkuDataModel mSkuDataModel;
    /**
     * Page type passed unchanged to every GoodsDetailTrack call; null until setStatisticPageType
     * is called.
     */
    String mStatisticPageType;
    /**
     * One listener shared by the two buttons and the three panels; it forwards to onViewClick,
     * which tells them apart by view id.
     */
    private ViewClickListener mClickListener = new ViewClickListener() {
        @Override
        public final void onViewClick(View view) {
            BottomBuyButtonViewNew.this.onViewClick(view);
        }
    };
    /**
     * Type of goods' goodsDetailBottomButton, or 0 when there is none; 0 makes memberOnlyClick a
     * no-op, and it selects member status 11 or 12.
     */
    private int mButtonType = 0;
    /**
     * Read once from the layout attributes; factory styling is used only while it is 0, so a
     * non-zero value forces the regular styling even for factory goods.
     */
    private int mShowType;

    /**
     * Receives a view id: R.id.ac6 for add to cart, R.id.ac7 for buy now and also for taps on the
     * deposit panel.
     */
    public interface OnButtonClickListener {
        void onClick(int i);
    }

    /**
     * Receives the bar height in pixels each time setShowStatus finishes.
     */
    public interface OnVisibleListener {
        void onShow(int i);
    }

    public BottomBuyButtonViewNew(Context context) {
        this(context, null);
    }

    public BottomBuyButtonViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the show type before initView, because initView and the setters depend on it only
     * later; recycling in finally releases the TypedArray even if getInt throws.
     */
    public BottomBuyButtonViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.quanoto.R.styleable.BottomBuyButtonView);
        try {
            // Index 0 is the first attribute of the BottomBuyButtonView styleable; it defaults to
            // 0 when absent.
            this.mShowType = typedArray.getInt(0, 0);
        } finally {
            typedArray.recycle();
        }
        initView();
    }

    /**
     * Inflates the layout into this frame and binds every view; every setter and resetStatus
     * dereference these fields, so this must run before any of them.
     */
    private void initView() {
        inflate(getContext(), R.layout.fs, this);
        this.mBuyView = findViewById(R.id.ac5);
        this.mAddCartBtn = (Button) findViewById(R.id.ac6);
        this.mBuyNowBtn = (Button) findViewById(R.id.ac7);
        this.mAddCartBtn.setOnClickListener(this.mClickListener);
        this.mBuyNowBtn.setOnClickListener(this.mClickListener);
        this.mNoDeliveryView = findViewById(R.id.ac9);
        this.mNoDeliverySuffixTv = (TextView) findViewById(R.id.ac_);
        this.mNoDeliveryPrefixTv = (TextView) findViewById(R.id.aca);
        this.mNoDeliveryView.setOnClickListener(this.mClickListener);
        this.mMemberView = findViewById(R.id.acb);
        this.mMemberTitleTv = (TextView) findViewById(R.id.acc);
        this.mMemberDescTv = (TextView) findViewById(R.id.acd);
        this.mMemberView.setOnClickListener(this.mClickListener);
        this.mDepositView = findViewById(R.id.ac8);
        this.mDepositPrice = (TextView) findViewById(R.id.aak);
        this.mDepositView.setOnClickListener(this.mClickListener);
    }

    /**
     * pair.first is the status code and pair.second an optional payload checked with instanceof; a
     * null pair, a payload of the wrong type or an unhandled code draws nothing and leaves the
     * reset state, with the buy row visible but both buttons gone.
     */
    private void setStatus(Pair<Integer, Object> pair) {
        if (pair != null) {
            switch (pair.first.intValue()) {
                case -6:
                    if (pair.second instanceof Not4SaleGoodsItem) {
                        Not4SaleGoodsItem noSaleGoodsItem = (Not4SaleGoodsItem) pair.second;
                        setNoSale(noSaleGoodsItem.getButtonContent(), noSaleGoodsItem.getButtonBackColor(), noSaleGoodsItem.getButtonContentColor());
                        return;
                    }
                    return;
                case -5:
                    if (pair.second instanceof SplitWarehouseStoreView) {
                        SplitWarehouseStoreView splitWarehouseStoreView = (SplitWarehouseStoreView) pair.second;
                        setNoDelivery(splitWarehouseStoreView.getButtonContentPrefix(), splitWarehouseStoreView.getButtonContentSuffix());
                        return;
                    }
                    return;
                case -4:
                    setDepositNoDelivery();
                    return;
                case -3:
                    setSoldOut();
                    return;
                case -2:
                    if (pair.second instanceof String) {
                        setDepositSoldOut((String) pair.second);
                        return;
                    }
                    return;
                case -1:
                    setOffline();
                    return;
                case 0:
                    // Factory styling needs both factory goods and mShowType 0; for example
                    // factory goods in a view whose attribute is 1 get setNormalSale and status 0
                    // instead of -7.
                    if (this.isFactory && this.mShowType == 0) {
                        setFactoryNormalSale();
                        return;
                    } else {
                        setNormalSale();
                        return;
                    }
                case 1:
                    if (this.isFactory && this.mShowType == 0) {
                        setFactoryPunctualitySaleNotice();
                        return;
                    } else {
                        setPunctualitySaleNotice();
                        return;
                    }
                case 2:
                    if (this.isFactory && this.mShowType == 0) {
                        setFactoryPunctualitySalePre();
                        return;
                    } else {
                        setPunctualitySalePre();
                        return;
                    }
                // Codes 3, 5, 7, 9 and any unknown code return without drawing, so the bar stays
                // in its reset state.
                case 3:
                case 5:
                case 7:
                case 9:
                default:
                    return;
                case 4:
                    if (this.isFactory && this.mShowType == 0) {
                        setFactoryDepositSaleStart();
                        return;
                    } else {
                        setDepositSaleStart();
                        return;
                    }
                case 6:
                    if (this.isFactory && this.mShowType == 0) {
                        setFactoryTimeSaleBefore();
                        return;
                    } else {
                        setTimeSaleBefore();
                        return;
                    }
                case 8:
                    setTimeSaleSecKillStart();
                    return;
                case 10:
                    setMember();
                    return;
            }
        }
    }

    /**
     * Runs after setStatus and overrides its cart visibility, but only for the two normal-sale
     * states; getIsShowCart() == 0 hides the cart button and any other value shows it. Seckill
     * (status 8) is skipped, so its cart stays hidden.
     */
    private void setOthers(SpringGoods goods) {
        if (this.mShowStatus == -7 || this.mShowStatus == 0) {
            if (goods.getIsShowCart() == 0) {
                // 8 is View.GONE and 0 is View.VISIBLE; these raw values are used throughout.
                this.mAddCartBtn.setVisibility(8);
            } else {
                this.mAddCartBtn.setVisibility(0);
            }
        }
    }

    /**
     * Unlike the other buy-now states it never calls setEnabled(true), so the button keeps the
     * disabled state from resetStatus; buyNowClick also has no action for -1.
     */
    private void setOffline() {
        this.mBuyNowBtn.setVisibility(0);
        this.mBuyNowBtn.setText(getContext().getString(R.string.k5));
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mBuyNowBtn.setBackgroundColor(ColorUtils.getColor(R.color.ok));
        this.mShowStatus = -1;
    }

    private void setSoldOut() {
        this.mBuyNowBtn.setVisibility(0);
        this.mBuyNowBtn.setBackgroundColor(ColorUtils.getColor(R.color.ai));
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mBuyNowBtn.setText(getContext().getString(R.string.h7));
        // Enabled so a tap reaches buyNowClick's -3 branch, which opens the arrival notice dialog
        // after login.
        this.mBuyNowBtn.setEnabled(true);
        this.mShowStatus = -3;
    }

    private void setNormalSale() {
        this.mBuyNowBtn.setVisibility(0);
        this.mAddCartBtn.setVisibility(0);
        // Two packed ARGB colour ints used as the stops of the gradient background.
        int[] gradientColors = {-3628727, -4683980};
        // Button types 3, 4 and 5 of the main picture's bottom-left button use the gradient background
        boolean useDefaultBackground = false;
        // Reads mGoodsData, which setShowStatus assigns before calling setStatus; for example
        // buttonType 4 gets the gradient, while buttonType 2 or a null button gets the drawable
        // background.
        if (this.mGoodsData.mainPictureBottomLeftButton == null || (this.mGoodsData.mainPictureBottomLeftButton.buttonType != 3 && this.mGoodsData.mainPictureBottomLeftButton.buttonType != 4 && this.mGoodsData.mainPictureBottomLeftButton.buttonType != 5)) {
            useDefaultBackground = true;
        }
        if (useDefaultBackground) {
            this.mBuyNowBtn.setBackgroundResource(R.drawable.eg);
        } else {
            this.mBuyNowBtn.setBackground(ColorUtils.createGradientDrawable(gradientColors, 0.0f));
        }
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mBuyNowBtn.setText(getContext().getString(R.string.j6));
        this.mBuyNowBtn.setEnabled(true);
        this.mAddCartBtn.setBackgroundColor(ColorUtils.getColor(R.color.ai));
        this.mAddCartBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mAddCartBtn.setText(getContext().getString(R.string.df));
        this.mAddCartBtn.setEnabled(true);
        // Status 0 makes buyNowClick forward to the host and lets setOthers apply the goods' cart
        // flag.
        this.mShowStatus = 0;
    }

    /**
     * Grey, disabled version of the normal pair, drawn when there is no goods data; it does not
     * write mShowStatus, so the previous code remains.
     */
    private void setUnclickableNormalSale() {
        this.mBuyNowBtn.setVisibility(0);
        this.mAddCartBtn.setVisibility(0);
        this.mBuyNowBtn.setBackgroundColor(ColorUtils.getColor(R.color.p8));
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.ay));
        this.mBuyNowBtn.setText(getContext().getString(R.string.j6));
        this.mBuyNowBtn.setEnabled(false);
        this.mAddCartBtn.setBackgroundColor(ColorUtils.getColor(R.color.p9));
        this.mAddCartBtn.setTextColor(ColorUtils.getColor(R.color.ay));
        this.mAddCartBtn.setText(getContext().getString(R.string.df));
        this.mAddCartBtn.setEnabled(false);
    }

    /**
     * Both buttons stay enabled, but buyNowClick has no branch for 2, so a buy-now tap only
     * triggers the back-to-buy callback; a cart tap still goes through addCartClick.
     */
    private void setPunctualitySalePre() {
        this.mBuyNowBtn.setVisibility(0);
        this.mAddCartBtn.setVisibility(0);
        this.mAddCartBtn.setBackgroundColor(ColorUtils.getColor(R.color.ai));
        this.mAddCartBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mAddCartBtn.setText(getContext().getString(R.string.akc));
        this.mAddCartBtn.setEnabled(true);
        this.mBuyNowBtn.setBackgroundColor(ColorUtils.getColor(R.color.ok));
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mBuyNowBtn.setText(getContext().getString(R.string.akz));
        this.mBuyNowBtn.setEnabled(true);
        this.mShowStatus = 2;
    }

    /**
     * Status 1 makes a buy-now tap subscribe to the sale notice, logging in first when needed.
     */
    private void setPunctualitySaleNotice() {
        this.mBuyNowBtn.setVisibility(0);
        this.mAddCartBtn.setVisibility(0);
        this.mAddCartBtn.setBackgroundColor(ColorUtils.getColor(R.color.ai));
        this.mAddCartBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mAddCartBtn.setText(getContext().getString(R.string.akc));
        this.mAddCartBtn.setEnabled(true);
        this.mBuyNowBtn.setBackgroundResource(R.drawable.eg);
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mBuyNowBtn.setText(getContext().getString(R.string.aky));
        this.mBuyNowBtn.setEnabled(true);
        this.mShowStatus = 1;
    }

    /**
     * Hides the cart; with status 6 a buy-now tap shows a toast instead of buying.
     */
    private void setTimeSaleBefore() {
        this.mBuyNowBtn.setVisibility(0);
        this.mAddCartBtn.setVisibility(8);
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mBuyNowBtn.setBackgroundResource(R.drawable.eh);
        this.mBuyNowBtn.setText(getContext().getString(R.string.akd));
        this.mBuyNowBtn.setEnabled(true);
        this.mShowStatus = 6;
    }

    /**
     * Reuses the matching normal-sale styling, then hides the cart and overwrites the 0 or -7 that
     * setter wrote; reversing the order would leave the normal status behind.
     */
    private void setTimeSaleSecKillStart() {
        if (this.isFactory && this.mShowType == 0) {
            setFactoryNormalSale();
        } else {
            setNormalSale();
        }
        this.mAddCartBtn.setVisibility(8);
        this.mShowStatus = 8;
    }

    /**
     * Colours come from the payload strings, with the given colour resources as fallbacks; the tap
     * target is read later from mGoodsData's Not4SaleGoodsItem, not from this payload.
     */
    private void setNoSale(String content, String buttonBackColor, String buttonContentColor) {
        this.mBuyNowBtn.setVisibility(0);
        this.mAddCartBtn.setVisibility(8);
        this.mBuyNowBtn.setTextColor(ColorUtils.parseColor(buttonContentColor, R.color.pl));
        this.mBuyNowBtn.setBackgroundColor(ColorUtils.parseColor(buttonBackColor, R.color.ok));
        this.mBuyNowBtn.setText(content);
        this.mBuyNowBtn.setEnabled(true);
        this.mShowStatus = -6;
    }

    /**
     * Replaces the buy row with the deposit panel; taps on the panel are reported as a buy-now
     * click by depositClick.
     */
    private void setDepositSaleStart() {
        this.mBuyView.setVisibility(8);
        this.mDepositView.setVisibility(0);
        this.mDepositView.setEnabled(true);
        this.mDepositView.setBackgroundResource(R.drawable.eg);
        setDepositDesc();
        this.mShowStatus = 4;
    }

    /**
     * Shows only the prefix text; the suffix stays hidden from resetStatus. A tap toasts only when
     * the goods are a deposit pre-sale.
     */
    private void setDepositNoDelivery() {
        this.mBuyView.setVisibility(8);
        this.mNoDeliveryView.setVisibility(0);
        this.mNoDeliveryView.setEnabled(true);
        this.mNoDeliveryView.setBackgroundResource(R.color.ok);
        this.mNoDeliveryPrefixTv.setVisibility(0);
        this.mNoDeliveryPrefixTv.setText(getResources().getString(R.string.q1));
        this.mShowStatus = -4;
    }

    /**
     * The button text comes from the status payload; a tap shows the goods' sold-out description
     * or a default tip.
     */
    private void setDepositSoldOut(String buttonText) {
        this.mBuyNowBtn.setVisibility(0);
        this.mBuyNowBtn.setText(buttonText);
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mBuyNowBtn.setBackgroundColor(ColorUtils.getColor(R.color.ok));
        this.mBuyNowBtn.setEnabled(true);
        this.mShowStatus = -2;
    }

    /**
     * Concatenates a prefix string with the formatted deposit price; without deposit data the text
     * is left unchanged.
     */
    private void setDepositDesc() {
        if (this.isDeposit) {
            DepositPreSale depositPreSale = this.mGoodsData.getDepositPreSale();
            String price = getContext().getString(R.string.azl) + StringUtils.formatPrice(depositPreSale.getDepositPrice());
            this.mDepositPrice.setText(price);
        }
    }

    /**
     * Same as setUnclickableNormalSale but with the factory colour set; it also leaves mShowStatus
     * untouched.
     */
    private void setFactoryUnclickableNormalSale() {
        this.mBuyNowBtn.setVisibility(0);
        this.mAddCartBtn.setVisibility(0);
        this.mBuyNowBtn.setBackgroundColor(ColorUtils.getColor(R.color.ho));
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.ay));
        this.mBuyNowBtn.setText(getContext().getString(R.string.j6));
        this.mBuyNowBtn.setEnabled(false);
        this.mAddCartBtn.setBackgroundColor(ColorUtils.getColor(R.color.hn));
        this.mAddCartBtn.setTextColor(ColorUtils.getColor(R.color.ay));
        this.mAddCartBtn.setText(getContext().getString(R.string.df));
        this.mAddCartBtn.setEnabled(false);
    }

    /**
     * Uses -7 rather than 0 so setUnClickableStatus can redraw the factory grey variant; setOthers
     * and buyNowClick treat -7 the same as 0.
     */
    private void setFactoryNormalSale() {
        this.mBuyNowBtn.setVisibility(0);
        this.mAddCartBtn.setVisibility(0);
        this.mBuyNowBtn.setBackgroundColor(ColorUtils.getColor(R.color.ah));
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mBuyNowBtn.setText(getContext().getString(R.string.j6));
        this.mBuyNowBtn.setEnabled(true);
        this.mAddCartBtn.setBackgroundColor(ColorUtils.getColor(R.color.hh));
        this.mAddCartBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mAddCartBtn.setText(getContext().getString(R.string.df));
        this.mAddCartBtn.setEnabled(true);
        this.mShowStatus = -7;
    }

    /**
     * Unlike setPunctualitySalePre, the buy-now button is disabled here.
     */
    private void setFactoryPunctualitySalePre() {
        this.mBuyNowBtn.setVisibility(0);
        this.mAddCartBtn.setVisibility(0);
        this.mAddCartBtn.setBackgroundColor(ColorUtils.getColor(R.color.hh));
        this.mAddCartBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mAddCartBtn.setText(getContext().getString(R.string.akc));
        this.mAddCartBtn.setEnabled(true);
        this.mBuyNowBtn.setBackgroundColor(ColorUtils.getColor(R.color.ok));
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mBuyNowBtn.setText(getContext().getString(R.string.akz));
        this.mBuyNowBtn.setEnabled(false);
        this.mShowStatus = 2;
    }

    /**
     * Matches setPunctualitySaleNotice except for the factory colours, so a buy-now tap still
     * subscribes to the sale notice.
     */
    private void setFactoryPunctualitySaleNotice() {
        this.mBuyNowBtn.setVisibility(0);
        this.mAddCartBtn.setVisibility(0);
        this.mAddCartBtn.setBackgroundColor(ColorUtils.getColor(R.color.hh));
        this.mAddCartBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mAddCartBtn.setText(getContext().getString(R.string.akc));
        this.mAddCartBtn.setEnabled(true);
        this.mBuyNowBtn.setBackgroundColor(ColorUtils.getColor(R.color.ah));
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mBuyNowBtn.setText(getContext().getString(R.string.aky));
        this.mBuyNowBtn.setEnabled(true);
        this.mShowStatus = 1;
    }

    /**
     * Same as setDepositSaleStart but with a flat factory colour instead of the drawable
     * background.
     */
    private void setFactoryDepositSaleStart() {
        this.mBuyView.setVisibility(8);
        this.mDepositView.setVisibility(0);
        this.mDepositView.setEnabled(true);
        this.mDepositView.setBackgroundColor(ColorUtils.getColor(R.color.ah));
        setDepositDesc();
        this.mShowStatus = 4;
    }

    /**
     * Same as setTimeSaleBefore but with a flat factory colour background.
     */
    private void setFactoryTimeSaleBefore() {
        this.mBuyNowBtn.setVisibility(0);
        this.mAddCartBtn.setVisibility(8);
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mBuyNowBtn.setBackgroundColor(ColorUtils.getColor(R.color.ah));
        this.mBuyNowBtn.setText(getContext().getString(R.string.akd));
        this.mBuyNowBtn.setEnabled(true);
        this.mShowStatus = 6;
    }

    /**
     * Button types 1 and 3 give status 11 and type 2 gives 12; any other type leaves mShowStatus
     * as it was. Taps are routed by view id to memberOnlyClick, so these codes do not affect the
     * member action.
     */
    private void setMember() {
        this.mBuyView.setVisibility(8);
        this.mMemberView.setVisibility(0);
        this.mMemberView.setEnabled(true);
        switch (this.mButtonType) {
            case 1:
            case 3:
                this.mShowStatus = 11;
                break;
            case 2:
                this.mShowStatus = 12;
                break;
            default:
                break;
        }
        // Title and description are filled only when the bottom button exists; otherwise the
        // layout's text remains.
        if (this.mGoodsData.goodsDetailBottomButton != null) {
            this.mMemberTitleTv.setText(this.mGoodsData.goodsDetailBottomButton.title);
            this.mMemberDescTv.setText(this.mGoodsData.goodsDetailBottomButton.content);
        }
    }

    /**
     * Shows both texts but, unlike setDepositNoDelivery, does not enable the panel, so it keeps
     * the disabled state from resetStatus.
     */
    private void setNoDelivery(String prefix, String suffix) {
        this.mBuyView.setVisibility(8);
        this.mNoDeliveryView.setVisibility(0);
        this.mNoDeliveryView.setBackgroundResource(R.color.ok);
        this.mNoDeliverySuffixTv.setVisibility(0);
        this.mNoDeliveryPrefixTv.setVisibility(0);
        this.mNoDeliveryPrefixTv.setText(prefix);
        this.mNoDeliverySuffixTv.setText(suffix);
        this.mShowStatus = -5;
    }

    /**
     * Used only when no goods data is given; the caller's isSoldout value is read as a show
     * status, so -7 draws the factory grey pair, 0 the regular one, and anything else keeps the
     * reset state.
     */
    private void setUnClickableStatus(int showStatus) {
        switch (showStatus) {
            case -7:
                setFactoryUnclickableNormalSale();
                return;
            case 0:
                setUnclickableNormalSale();
                return;
            default:
                return;
        }
    }

    /**
     * Resetting first clears the views of the previous state. For example, with factory goods,
     * mShowType 0 and a helper result of (0, …), the factory normal sale is drawn with status -7,
     * and setOthers then applies getIsShowCart. Every path ends in setVisible.
     */
    public void setShowStatus(GoodsDetail goodsDetail, int isSoldout) {
        resetStatus();
        if (goodsDetail == null) {
            setUnClickableStatus(isSoldout);
            setVisible();
            return;
        }
        this.mGoodsData = goodsDetail;
        setBaseStatus(this.mGoodsData);
        // The helper receives the stored goods, null and the caller's sold-out flag, and returns
        // the (code, payload) pair that setStatus switches on.
        setStatus(GoodsDetailStatusHelper.getInstance().getStatus(this.mGoodsData, null, isSoldout));
        setOthers(goodsDetail);
        setVisible();
    }

    /**
     * Takes the goods as SpringGoods; mButtonType falls back to 0 when the bottom button is
     * absent, which keeps memberOnlyClick from reading a null button.
     */
    private void setBaseStatus(SpringGoods springGoods) {
        this.isFactory = springGoods.getFactoryStoreGoods() != null;
        this.isDeposit = springGoods.getDepositPreSale() != null;
        this.mButtonType = springGoods.goodsDetailBottomButton != null ? springGoods.goodsDetailBottomButton.type : 0;
    }

    /**
     * Shows the buy row, hides and disables everything else and clears the flags and texts, so
     * each setter only needs to enable what it uses; mShowStatus is not cleared.
     */
    private void resetStatus() {
        this.isDeposit = false;
        this.isFactory = false;
        this.mButtonType = 0;
        this.mBuyView.setVisibility(0);
        this.mAddCartBtn.setVisibility(8);
        this.mBuyNowBtn.setVisibility(8);
        this.mNoDeliveryView.setVisibility(8);
        this.mNoDeliverySuffixTv.setVisibility(8);
        this.mNoDeliveryPrefixTv.setVisibility(8);
        this.mMemberView.setVisibility(8);
        this.mDepositView.setVisibility(8);
        this.mAddCartBtn.setEnabled(false);
        this.mAddCartBtn.setText("");
        this.mBuyNowBtn.setEnabled(false);
        this.mBuyNowBtn.setText("");
        this.mNoDeliveryView.setEnabled(false);
        this.mNoDeliverySuffixTv.setText("");
        this.mNoDeliveryPrefixTv.setText("");
        this.mMemberView.setEnabled(false);
        this.mDepositView.setEnabled(false);
    }

    /**
     * Reports a fixed 54dp height converted to pixels, whatever state was drawn; nothing happens
     * without a listener.
     */
    private void setVisible() {
        int height = DensityUtils.dpToPx(54);
        if (this.mOnVisibleListener != null) {
            this.mOnVisibleListener.onShow(height);
        }
    }

    /**
     * Used only to pass the selected SKU id to the arrival notice dialog; when null, the dialog
     * gets a null SKU id.
     */
    public void setSkuDataModel(SkuDataModel skuDataModel) {
        this.mSkuDataModel = skuDataModel;
    }

    public void setOnButtonClickListener(OnButtonClickListener l) {
        this.mOnButtonClickListener = l;
    }

    public void setOnVisibleListener(OnVisibleListener l) {
        this.mOnVisibleListener = l;
    }

    public void setOnBackToBuyListener(BottomBuyView.BackToBuyListener l) {
        this.mOnBackToBuyListener = l;
    }

    /**
     * Case labels on R.id values need those ids to be compile-time constants. Clicks on an unknown
     * id, or any click before goods data is set, only fire the back-to-buy callback.
     */
    private void onViewClick(View view) {
        if (this.mOnBackToBuyListener != null) {
            this.mOnBackToBuyListener.onBackToBuyViewClosed();
        }
        if (this.mGoodsData != null) {
            switch (view.getId()) {
                case R.id.ac6:
                    addCartClick();
                    return;
                case R.id.ac7:
                    buyNowClick();
                    return;
                case R.id.ac8:
                    depositClick();
                    return;
                case R.id.ac9:
                    noDeliveryClick();
                    return;
                case R.id.acb:
                    memberOnlyClick();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Reports R.id.ac7, so the host handles a deposit tap exactly like buy now.
     */
    private void depositClick() {
        if (this.mOnButtonClickListener != null) {
            this.mOnButtonClickListener.onClick(R.id.ac7);
        }
    }

    /**
     * A non-zero mButtonType means setBaseStatus found a bottom button, so its url and scmInfo can
     * be read. A logged-out user is sent to login and is not redirected after it; a logged-in user
     * is routed to the button url with a SkipAction tracking extra.
     */
    private void memberOnlyClick() {
        if (this.mButtonType != 0) {
            if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                ServiceRegistry.getService(AccountService.class).login(getContext());
            } else {
                Router.with(getContext()).url(this.mGoodsData.goodsDetailBottomButton.url).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildActionType("跳转").buildZone("黑卡专享商品底部开通会员").buildScm(this.mGoodsData.goodsDetailBottomButton.scmInfo).commit()).start();
            }
        }
    }

    /**
     * Only deposit goods react; for split-warehouse goods the panel stays disabled and the tap
     * does nothing.
     */
    private void noDeliveryClick() {
        if (this.isDeposit) {
            ToastUtils.show(getResources().getString(R.string.pz));
        }
    }

    /**
     * The host is notified only when the network is available, otherwise a toast is shown; the
     * add-cart tracking event fires in both cases.
     */
    private void addCartClick() {
        if (NetworkUtils.isNetworkAvailable()) {
            if (this.mOnButtonClickListener != null) {
                this.mOnButtonClickListener.onClick(R.id.ac6);
            }
        } else {
            ToastUtils.show(getContext().getString(R.string.a_j));
        }
        GoodsDetailTrack.getInstance().trackAddCart(this.mStatisticPageType, this.mGoodsData.getGoodsId());
    }

    /**
     * The action depends on mShowStatus from the last setter; codes without a branch, such as 2,
     * 4, 11 and 12, do nothing here.
     */
    private void buyNowClick() {
        switch (this.mShowStatus) {
            case -7:
            case 0:
            case 8:
                if (this.mOnButtonClickListener != null) {
                    this.mOnButtonClickListener.onClick(R.id.ac7);
                    return;
                }
                return;
            // Navigates only when the goods have a Not4SaleGoodsItem with a non-empty button url;
            // otherwise the tap is ignored.
            case -6:
                if (this.mGoodsData != null && this.mGoodsData.getNot4SaleGoodsItem() != null && !StringUtils.isEmpty(this.mGoodsData.getNot4SaleGoodsItem().getButtonUrl())) {
                    Router.with(getContext()).url(this.mGoodsData.getNot4SaleGoodsItem().getButtonUrl()).start();
                    return;
                }
                return;
            case -5:
            default:
                return;
            case -3:
                // A logged-out user is only sent to login; the dialog is not opened afterwards, so
                // a second tap is needed.
                if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                    ServiceRegistry.getService(AccountService.class).login(getContext());
                    return;
                }
                // Both lookups fall back to null, so the dialog receives a null arrival notice
                // when the goods have no split-warehouse view.
                SplitWarehouseStoreView splitWarehouseStoreView = this.mGoodsData != null ? this.mGoodsData.getSplitWarehouseStoreView() : null;
                String arrivalNotice = splitWarehouseStoreView != null ? splitWarehouseStoreView.getArrivalNotice() : null;
                DialogUtils.show(new ArrivalNoticeDialog(getContext(), String.valueOf(this.mGoodsData.getGoodsId()), this.mSkuDataModel != null ? this.mSkuDataModel.getSelectedSkuId() : null, arrivalNotice));
                return;
            case -2:
                String tips = getContext().getString(R.string.py);
                // The goods' own sold-out description replaces the default tip only for deposit
                // goods with a non-empty description.
                if (this.isDeposit && StringUtils.isNotEmpty(this.mGoodsData.getDepositPreSale().getSoldOutDescription())) {
                    tips = this.mGoodsData.getDepositPreSale().getSoldOutDescription();
                }
                ToastUtils.show(tips);
                return;
            case -1:
                return;
            case 1:
                if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                    // Request code 1000 is re-checked in the callback along with the login state,
                    // so a cancelled or failed login never subscribes.
                    ServiceRegistry.getService(AccountService.class).loginForResult(getContext(), null, 1000, (requestCode, resultCode, intent) -> {
                        if (requestCode == 1000 && ServiceRegistry.getService(AccountService.class).isLogin()) {
                            punctualitySaleNotice();
                        }
                    });
                } else {
                    punctualitySaleNotice();
                }
                // Tracked on every tap, before and whatever the outcome of any login.
                GoodsDetailTrack.getInstance().trackSaleNoticeClick(this.mStatisticPageType);
                return;
            case 6:
                ToastUtils.show(getContext().getString(R.string.a2s));
                return;
        }
    }

    public void setStatisticPageType(String statisticPageType) {
        this.mStatisticPageType = statisticPageType;
    }

    /**
     * Issues the sale-notice request for the current goods id; the success callback may show a
     * member alert instead of the confirmation toast.
     */
    private void punctualitySaleNotice() {
        GoodsDetailNetManager.requestSaleNotice(String.valueOf(this.mGoodsData.getGoodsId()), new QuanotoRequestEngine.NetCallback() {
            @Override
            public final void onSuccess(Object data) {
                String str = (String) data;
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // A member alert parsed from memberGoodsAlert that BuyAlertHelper shows ends
                    // the callback early, skipping the toast and the success tracking.
                    MessageAlert messageAlert = JsonUtils.parseObject(jsonObject.optString("memberGoodsAlert"), MessageAlert.class);
                    if (BuyAlertHelper.showAlert(BottomBuyButtonViewNew.this.getContext(), messageAlert)) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The custom confirmation toast appears only when notifications are enabled; the
                // success tracking below runs either way.
                if (PushUtils.isNotificationEnabled()) {
                    View toastView = LayoutInflater.from(BottomBuyButtonViewNew.this.getContext()).inflate(R.layout.ab_, null);
                    LinearLayout toastContainer = (LinearLayout) toastView.findViewById(R.id.d68);
                    toastContainer.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(10), -872415232, 0, 0));
                    final Toast toast = new Toast(AppContextHolder.sApplication);
                    // 17 is Gravity.CENTER, centring the toast on screen.
                    toast.setGravity(17, 0, 0);
                    toast.setView(toastView);
                    // Cancels the toast 3000 ms later through this view's message queue.
                    BottomBuyButtonViewNew.this.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            toast.cancel();
                        }
                    }, 3000L);
                    toast.show();
                }
                GoodsDetailTrack.getInstance().trackSaleNoticeResult(BottomBuyButtonViewNew.this.mStatisticPageType, "成功");
            }

            @Override
            public final void onFailure(int errCode, String errMsg, Object data) {
                ToastUtils.show(errMsg);
                GoodsDetailTrack.getInstance().trackSaleNoticeResult(BottomBuyButtonViewNew.this.mStatisticPageType, "失败");
            }
        });
        // Runs right after the request is issued, without waiting for its result, so the
        // notification guide can appear while the request is still in flight.
        if (!PushUtils.isNotificationEnabled()) {
            NotificationUtils.showNotificationGuide(getContext(), getContext().getResources().getString(R.string.a04), "GoodsDetail", true);
        }
    }
}
