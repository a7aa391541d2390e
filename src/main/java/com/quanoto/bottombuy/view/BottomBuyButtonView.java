/*
 * Renders the purchase bar at the bottom of a goods detail page and turns taps on it into page
 * actions. setData resets every sub-view, stores the page state and hands it to a
 * BottomButtonParser. The parser's callback passes a status code to setStatus, which picks one
 * setter to style the bar; that setter records the code in mShowStatus. Click handling later reads
 * mShowStatus, the stored data model and the bottom-button type to choose between notifying the
 * page listener, opening a route, showing a dialog or toast, or starting login. The same status
 * also decides whether the add-to-cart button shows, and each applied status reports the bar
 * height to the visibility listener.
 */
package com.quanoto.bottombuy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.AccountService;
import account.ServiceRegistry;

import com.quanoto.R;
import com.quanoto.modules.goodsdetail.model.DepositPreSale;
import com.quanoto.goodsdetail.model.GoodsDetailBottomButton;
import com.quanoto.goodsdetail.model.Not4SaleGoodsItem;
import com.quanoto.modules.goodsdetail.model.SplitWarehouseStoreView;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.bradelor.line.LineView;

import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.DialogUtils;
import app.util.NetworkUtils2;
import app.util.StringHelper;
import app.util.ToastUtils;

import router.RouterInitializer;

import app.callback3.AbstractPageListener;
import app.callback3.IndexListener;

import app.ui.touch.ForbidFastClickListener;

import parser.BottomButtonParser;

import app.popup.ArrivalNotifyDialog;
import app.callback3.RequestDataListener;
import app.goods.detail.GoodsDetailState;
import app.goods.detail.PairHolder;

/**
 * @desc 详情页底部的购买栏
 */
public class BottomBuyButtonView extends BottomBuyButtonViewBase {

    /**
     * Read once from the styled attribute in the constructor, defaulting to 0, and copied into the
     * parser. Most factory-store styles and the deposit price text apply only while it is 0.
     */
    private int mShowType;

    private View mBuyView; // 立即购买和加入购物车
    private TextView mAddCartBtn; // 加入购物车
    /**
     * The container, not mBuyNowBtn, is the click target for the main button; the text view inside
     * it only carries the label and text colour.
     */
    private LinearLayout mBuyNowContainer;
    private TextView mBuyNowBtn; // 立即购买
    private TextView mPromotionPirce;
    /**
     * Shared by the deposit-no-delivery status (-4) and the out-of-stock status (-5), but only the
     * -4 setter enables it, so only that status can reach noDeliveryClick.
     */
    private View mNoDeliveryView;
    private TextView mNoDeliveryPrefixTv;
    private TextView mNoDeliverySuffixTv;
    /**
     * Shown instead of mBuyView for status 10; its title and either the description or the arrow
     * come from the data model's bottomButton.
     */
    private View mMemberView;
    private TextView mMemberTitleTv;
    private TextView mMemberDescTv;
    private LineView mMemberArrow;
    /**
     * Shown instead of mBuyView for status 4; the price and subtitle are filled by setDepositDesc.
     */
    private View mDepositView;
    private TextView mDepositPrice;
    private TextView mDepositDesc;

    /**
     * Receives the id of the tapped button. May be null, and every use checks it, so a tap without
     * a listener does nothing.
     */
    private AbstractPageListener mOnButtonClickListener;
    private IndexListener mOnVisibleListener;

    /**
     * Both flags are cleared by resetStatus and then recomputed from the data model on every
     * setData call, before parsing starts.
     */
    private boolean isFactory;
    private boolean isDeposit;
    /**
     * Copied from bottomButton.type, or 0 when there is no bottomButton. 0 disables the member
     * click, 1 to 3 act as buy-now, 5 shows the arrow, and any other non-zero type opens
     * bottomButton.url.
     */
    private int mButtonType = 0;
    private BottomButtonParser mParse = new BottomButtonParser();
    /**
     * Used only to supply the selected SKU id to the arrival-notice dialog; null is allowed and
     * passes a null id.
     */
    private SkuDataModel mSkuDataModel;

    public BottomBuyButtonView(Context context) {
        this(context, null);
    }

    public BottomBuyButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBuyButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only one attribute is requested, so index 0 of the typed array maps to it. Recycling in
        // finally releases the array even if reading throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.aa5});
        try {
            mShowType = typedArray.getInt(0, 0);
            mParse.showType = mShowType;
        } finally {
            typedArray.recycle();
        }
        // Runs after mShowType is read. mClickListener is already set here because field
        // initialisers run before the constructor body.
        initView();
    }

    //初始化
    private void initView() {
        // Inflating with this as the root attaches the layout directly to this view, so the
        // findViewById calls below search it.
        inflate(getContext(), R.layout.bottom_buy_button_view, this);
        mBuyView = findViewById(R.id.buy_view_2);
        mAddCartBtn = findViewById(R.id.add_cart_btn);
        mBuyNowContainer = findViewById(R.id.buy_now_container);
        mBuyNowBtn = findViewById(R.id.buy_now_btn_2);
        mPromotionPirce = findViewById(R.id.promotion_pirce);

        // All five click targets share one ForbidFastClickListener, which routes by view id in
        // onViewClick.
        mAddCartBtn.setOnClickListener(mClickListener);
        mBuyNowContainer.setOnClickListener(mClickListener);

        //无法配送
        mNoDeliveryView = findViewById(R.id.no_delivery_view_3);
        mNoDeliverySuffixTv = findViewById(R.id.no_delivery_suffix_tv_2);
        mNoDeliveryPrefixTv = findViewById(R.id.no_delivery_prefix_tv_2);

        mNoDeliveryView.setOnClickListener(mClickListener);

        //黑卡会员
        mMemberView = findViewById(R.id.member_view_2);
        mMemberTitleTv = findViewById(R.id.member_title_tv_2);
        mMemberArrow = findViewById(R.id.member_arrow_2);
        mMemberDescTv = findViewById(R.id.member_desc_tv_2);

        mMemberView.setOnClickListener(mClickListener);

        //定金预售
        mDepositView = findViewById(R.id.deposit_view);
        mDepositPrice = findViewById(R.id.deposit_price_2);
        mDepositDesc = findViewById(R.id.deposit_desc_2);

        mDepositView.setOnClickListener(mClickListener);
    }

    private void onViewClick(View view) {
        int i = view.getId();
        // Taps that arrive before the first non-null setData are ignored, so the handlers below
        // can read mDataModel without a null check.
        if (mDataModel == null) {
            return;
        }
        if (i == R.id.add_cart_btn) {
            addCartClick();

        } else if (i == R.id.buy_now_container) {
            buyNowClick();

        } else if (i == R.id.no_delivery_view_3) {
            noDeliveryClick();

        } else if (i == R.id.member_view_2) {
            memberOnlyClick();

        } else if (i == R.id.deposit_view) {
            depositClick();

        }
    }

    /**
     * Needs a connection before it notifies the listener with the add-to-cart id; when offline it
     * only shows a network-error toast.
     */
    private void addCartClick() {
        String msg;
        if (NetworkUtils2.isConnected()) {
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onPageSelected(R.id.add_cart_btn);
            }
        } else {
            msg = "网络错误";
            ToastUtils.showTextToast(msg);
        }
    }

    /**
     * mShowStatus is whatever the last setter wrote. Statuses with no case here (2, 23, -1, 17 and
     * the codes that replace the main bar) make the main button do nothing.
     */
    private void buyNowClick() {
        String msg;
        switch (mShowStatus) {
            case -6:
                GoodsDetailState dataModel = mDataModel;
                // Routes only when the not-for-sale item carries a non-empty button URL; otherwise
                // the tap is silently dropped.
                if (dataModel != null && dataModel.not4SaleItem != null && !StringHelper.isEmptyChars(dataModel.not4SaleItem.buttonUrl)) {
                    RouterInitializer.createRouter(getContext()).url(mDataModel.not4SaleItem.buttonUrl).start();
                    break;
                }

                break;
            case -3:
                if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                    ServiceRegistry.getService(AccountService.class).logout(getContext());
                    break;
                } else {
                    String arrivalNotice = null;
                    // The arrival notice is optional; the dialog still opens with null when the
                    // split-warehouse view is missing.
                    if (mDataModel != null && mDataModel.splitWarehouseView != null) {
                        arrivalNotice = mDataModel.splitWarehouseView.getArrivalNotice();
                    }
                    DialogUtils.showSafely(new ArrivalNotifyDialog(getContext(), String.valueOf(mDataModel.goodsId),
                            mSkuDataModel != null ? mSkuDataModel.findSelectedSkuId() : null, arrivalNotice));
                    break;
                }
            case -2:
                // Example: with isDeposit true and a non-empty soldOutDescription, that
                // description replaces the default sold-out text in the toast.
                msg = "预付定金名额已抢完";
                if (isDeposit && StringHelper.isNotEmpty(mDataModel.depositPreSale.soldOutDescription)) {
                    msg = mDataModel.depositPreSale.soldOutDescription;
                }
                ToastUtils.showTextToast(msg);
                break;
            case 1:
            case 22:
                if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                    // 登录后再设置开售提醒
                    ServiceRegistry.getService(AccountService.class).startAccountAction(getContext(), null, 1000,
                            (requestCode, resultCode, data) -> {
                                if (requestCode == 1000) {
                                    if (ServiceRegistry.getService(AccountService.class).isLogin()) {
                                        punctualitySaleNotice();
                                    }
                                }
                            }
                    );
                    break;
                } else {
                    punctualitySaleNotice();
                    break;
                }
            // -7 is the factory form of normal sale and 8 is flash sale, so both lead to the same
            // buy-now notification as normal sale and rush-buy.
            case -7:
            case 0:
            case 8:
            case 18:
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onPageSelected(R.id.buy_now_btn_2);
                    break;
                }
                break;
            case 16:
                if (mOnButtonClickListener != null) {
                    // Only the appointment status uses the range callback, passing 16 so the
                    // listener can tell an appointment from a purchase.
                    mOnButtonClickListener.onPageRangeChanged(R.id.buy_now_btn_2, 16);
                    break;
                }
                break;
            case 6:
                ToastUtils.showTextToast("还未到抢购时间哦");
                break;
            case 19:
                ToastUtils.showTextToast("当前仅预约用户可购买");
                break;
            default:

                break;
        }

    }

    private void memberOnlyClick() {
        // mButtonType is 0 when there is no bottomButton, so this guard also stops the
        // bottomButton reads below from running without one.
        if (mButtonType == 0) {
            return;
        }
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            ServiceRegistry.getService(AccountService.class).logout(getContext());
            return;
        }
        if (mButtonType == 1 || mButtonType == 2 || mButtonType == 3) {
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onPageSelected(R.id.buy_now_btn_2);
                return;
            }

            return;
        }
        // Safe to read here because a non-zero mButtonType was only stored when bottomButton was
        // non-null in setData.
        String url = mDataModel.bottomButton.url;
        //跳转
        RouterInitializer.createRouter(getContext()).url(url)
                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                        .startBuild().buildActionType("跳转").buildZone("黑卡专享商品底部开通会员").buildScm(mDataModel.bottomButton.scmInfo)
                        .commit()).start();
    }

    private void noDeliveryClick() {
        // Does something only for deposit goods, which matches the -4 setter, the only one that
        // enables this view.
        if (isDeposit) {
            String toastMsg = "当前地区不支持配送，无法参加";
            ToastUtils.showTextToast(toastMsg);
        }
    }

    private void depositClick() {
        if (mOnButtonClickListener != null) {
            mOnButtonClickListener.onPageSelected(R.id.buy_now_btn_2);
        }
    }

    /**
     * Called from the parser callback. Each status picks one setter, then the shared add-to-cart
     * rules run, and then the height is reported.
     */
    private void setStatus(PairHolder holder) {
        Not4SaleGoodsItem mNot4SaleGoodsItem;
        if (holder == null || holder.pair == null) {
            return;
        }
        Pair pair = holder.pair;
        // The cast and unboxing require pair.first to be a non-null Integer; anything else throws
        // before any view changes.
        int status = (Integer) pair.first;
        switch (status) {
            case 4: // 支付定金
                // The factory layout is used only when the goods come from a factory store and the
                // bar is in show type 0.
                if (isFactory && mShowType == 0) {
                    setFactoryDepositSaleStart();
                    break;
                }

                setDepositSaleStart();
                break;
            case 6: // 限时购 秒 之前
                if (isFactory && mShowType == 0) {
                    setFactoryTimeSaleBefore();
                    break;
                }

                setTimeSaleBefore();
                break;
            case 8: // 限时购 秒中
                setTimeSaleSecKillStart();
                break;
            case 10: // 黑卡会员
                setMember();
                break;
            case 22:
                setTimeSalePunctualitySaleNotice();
                break;
            case 23:
                setTimeSalePunctualitySalePre();
                break;
            case -6: // 不支持销售
                // The payload is type-checked; with a mismatched second value the bar keeps the
                // state that resetStatus left.
                if (pair.second instanceof Not4SaleGoodsItem) {
                    mNot4SaleGoodsItem = (Not4SaleGoodsItem) pair.second;
                    setNoSale(mNot4SaleGoodsItem.getButtonContent(), mNot4SaleGoodsItem.getButtonBackColor(),
                        mNot4SaleGoodsItem.getButtonContentColor());
                }
                break;
            case -5: // 无货
                if (pair.second instanceof SplitWarehouseStoreView) {
                    SplitWarehouseStoreView mView = (SplitWarehouseStoreView) pair.second;
                    setNoDelivery(mView.getButtonContentPrefix(), mView.getButtonContentSuffix());
                }
                break;
            case -4: // 定金无法配送
                setDepositNoDelivery();
                break;
            case -3: // 到货通知
                setSoldOut();
                break;
            case -2: // 定金名额已抢完
                if (pair.second instanceof String) {
                    setDepositSoldOut((String) pair.second);
                }
                break;
            case -1: // 下架
                setOffline();
                break;
            case 0: // 在售
                if (isFactory && mShowType == 0) {
                    setFactoryNormalSale();
                    break;
                }

                setNormalSale();
                break;
            case 1: // 准点购 秒 之后提醒的逻辑
                if (isFactory && mShowType == 0) {
                    setFactoryPunctualitySaleNotice();
                    break;
                }

                setPunctualitySaleNotice();
                break;
            case 2: // 准点购 秒 之前
                if (isFactory && mShowType == 0) {
                    setFactoryPunctualitySalePre();
                    break;
                }

                setPunctualitySalePre();
                break;
            case 16: // 立即预约
                if (isFactory && mShowType == 0) {
                    setFactoryAppointStart();
                    break;
                }

                setAppointStart();
                break;
            case 17: // 预约已结束
                setAppointEnd();
                break;
            case 18: // 立即抢购
                // Unlike the other factory branches, rush-buy ignores mShowType and uses the
                // factory style whenever isFactory is set.
                if (isFactory) {
                    setFactoryBuyStart();
                    break;
                }
                setBuyStart();
                break;
            case 19: // 预约抢购中
                setNoAppoint();
                break;
            default:
                break;
        }

        // For these sale and pre-sale statuses, cartCount decides the cart button after the setter
        // ran. Example: status 0 with cartCount 0 shows the cart in setNormalSale, then hides and
        // disables it here.
        if (status == 1 || status == 22 || status == 2 || status == 23 || status == 0) {

            if (mDataModel.cartCount == 0) {
                mAddCartBtn.setVisibility(GONE);
                mAddCartBtn.setEnabled(false);

            } else {
                mAddCartBtn.setVisibility(VISIBLE);
                mAddCartBtn.setEnabled(true);
            }
        }

        if (status == 16 || status == 18) {
            // For appointment and rush-buy, the cart shows only when the payload is true and
            // cartCount is non-zero. With a non-Boolean payload the setter's choice stays, so for
            // 16 the cart stays hidden from resetStatus.
            if (pair.second instanceof Boolean) {
                if (((Boolean) pair.second).booleanValue() && mDataModel.cartCount != 0) {
                    mAddCartBtn.setVisibility(VISIBLE);
                    mAddCartBtn.setEnabled(true);

                } else {
                    mAddCartBtn.setVisibility(GONE);
                    mAddCartBtn.setEnabled(false);
                }
            }
        }
        // Runs for every status, including unknown codes that changed nothing, so the listener
        // hears about the height each time.
        setVisible();
    }

    /**
     * Leaves mShowStatus, backgrounds, text colours and the member description and arrow as they
     * were; each setter sets the parts it uses.
     */
    private void resetStatus() {
        isFactory = false;
        isDeposit = false;
        mButtonType = 0;
        // The member, deposit and no-delivery setters hide mBuyView, so it must be shown again
        // before the next status is applied.
        mBuyView.setVisibility(VISIBLE);
        mAddCartBtn.setVisibility(GONE);
        mBuyNowContainer.setVisibility(GONE);
        mNoDeliveryView.setVisibility(GONE);
        mNoDeliverySuffixTv.setVisibility(GONE);
        mNoDeliveryPrefixTv.setVisibility(GONE);
        mMemberView.setVisibility(GONE);
        mDepositView.setVisibility(GONE);

        // Disabled views do not deliver clicks, so a setter that never re-enables a button leaves
        // it unclickable.
        mAddCartBtn.setEnabled(false);
        mAddCartBtn.setText("");

        mBuyNowContainer.setEnabled(false);
        mBuyNowBtn.setText("");
        mPromotionPirce.setVisibility(GONE);

        mNoDeliveryView.setEnabled(false);
        mNoDeliverySuffixTv.setText("");
        mNoDeliveryPrefixTv.setText("");

        mMemberView.setEnabled(false);

        mDepositView.setEnabled(false);
    }

    private void setNormalSale() { //在售
        mBuyNowContainer.setVisibility(VISIBLE);
        mAddCartBtn.setVisibility(VISIBLE);
        int amountColor = 0xffc8a149;
        int amountColor2 = 0xffb88734;
        int[] colors = new int[]{amountColor, amountColor2};
        // Goods with a coupon flag get a two-colour gradient built by ColorDrawables instead of
        // the default drawable.
        if (mDataModel.hasCouponFlag) {
            mBuyNowContainer.setBackground(ColorDrawables.createGradientDrawable(null, colors, 0f));
        } else {
            mBuyNowContainer.setBackgroundResource(R.drawable.bottom_buy_button_view_img_1);
        }
        mBuyNowBtn.setTextColor(Color.WHITE);
        mBuyNowBtn.setText("立即购买");
        mBuyNowContainer.setEnabled(true);
        mAddCartBtn.setBackgroundColor(0xff404040);
        mAddCartBtn.setTextColor(Color.WHITE);
        mAddCartBtn.setText("加入购物车");
        mAddCartBtn.setEnabled(true);
        mShowStatus = 0;
    }

    private void setFactoryNormalSale() {
        mBuyNowContainer.setVisibility(VISIBLE);
        mAddCartBtn.setVisibility(VISIBLE);
        mBuyNowContainer.setBackgroundColor(0xff5596f2);
        mBuyNowBtn.setTextColor(Color.WHITE);
        mBuyNowBtn.setText("立即购买");
        mBuyNowContainer.setEnabled(true);
        mAddCartBtn.setBackgroundColor(0xff234f8c);
        mAddCartBtn.setTextColor(Color.WHITE);
        mAddCartBtn.setText("加入购物车");
        mAddCartBtn.setEnabled(true);
        // Written as -7 rather than 0 so the factory state can be told apart; buyNowClick treats
        // both alike.
        mShowStatus = -7;
    }

    private void setTimeSalePunctualitySaleNotice() { //限时购之 开售提醒
        mBuyNowContainer.setVisibility(VISIBLE);
        mAddCartBtn.setVisibility(VISIBLE);
        mAddCartBtn.setBackgroundColor(0xff404040);
        mAddCartBtn.setTextColor(Color.WHITE);
        mAddCartBtn.setText("提前加购");
        mAddCartBtn.setEnabled(true);
        // Must be written before setPunctualitySaleNoticeBtn, because punctualitySaleBg picks the
        // gradient background by reading mShowStatus as 22.
        mShowStatus = 22;
        setPunctualitySaleNoticeBtn();
    }

    private void setPunctualitySaleNotice() { //准点抢正常
        mBuyNowContainer.setVisibility(VISIBLE);
        mAddCartBtn.setVisibility(VISIBLE);
        mAddCartBtn.setBackgroundColor(0xff404040);
        mAddCartBtn.setTextColor(Color.WHITE);
        mAddCartBtn.setText("提前加购");
        mAddCartBtn.setEnabled(true);
        // Set before the button styling call so punctualitySaleBg takes the status-1 branch, which
        // then chooses between the factory colour and the drawable by isFactory.
        mShowStatus = 1;
        setPunctualitySaleNoticeBtn();
    }

    private void setFactoryPunctualitySaleNotice() { //工厂店 准点抢正常
        mBuyNowContainer.setVisibility(VISIBLE);
        mAddCartBtn.setVisibility(VISIBLE);
        mAddCartBtn.setBackgroundColor(0xff234f8c);
        mAddCartBtn.setTextColor(Color.WHITE);
        mAddCartBtn.setText("提前加购");
        mAddCartBtn.setEnabled(true);
        // Only reached when isFactory is true, so the shared background step picks the solid
        // factory colour.
        mShowStatus = 1;
        setPunctualitySaleNoticeBtn();
    }

    private void setTimeSalePunctualitySalePre() { //限时独立商品预售 秒 之前
        mBuyNowContainer.setVisibility(VISIBLE);
        mAddCartBtn.setVisibility(VISIBLE);
        mAddCartBtn.setBackgroundColor(0xff404040);
        mAddCartBtn.setTextColor(Color.WHITE);
        mAddCartBtn.setText("提前加购");
        mAddCartBtn.setEnabled(true);
        int amountColor = 0xffef9900;
        int amountColor2 = 0xfff3b200;
        int[] colors = new int[]{amountColor, amountColor2};
        mBuyNowContainer.setBackground(ColorDrawables.createGradientDrawable(null, colors, 0f));
        mBuyNowBtn.setTextColor(Color.WHITE);
        mBuyNowBtn.setText("即将开售");
        mBuyNowContainer.setEnabled(true);
        // The button is enabled, but status 23 has no case in buyNowClick, so a tap does nothing.
        mShowStatus = 23;
    }

    private void setPunctualitySalePre() { //准点购 秒 之前
        mBuyNowContainer.setVisibility(VISIBLE);
        mAddCartBtn.setVisibility(VISIBLE);
        mAddCartBtn.setBackgroundColor(0xff404040);
        mAddCartBtn.setTextColor(Color.WHITE);
        mAddCartBtn.setText("提前加购");
        mAddCartBtn.setEnabled(true);
        mBuyNowContainer.setBackgroundColor(0xffbdbdbd);
        mBuyNowBtn.setTextColor(Color.WHITE);
        mBuyNowBtn.setText("即将开售");
        mBuyNowContainer.setEnabled(true);
        // The button is enabled, but status 2 has no case in buyNowClick, so a tap does nothing.
        mShowStatus = 2;
    }

    private void setFactoryPunctualitySalePre() { //工厂店 准点购 秒 之前
        mBuyNowContainer.setVisibility(VISIBLE);
        mAddCartBtn.setVisibility(VISIBLE);
        mAddCartBtn.setBackgroundColor(0xff234f8c);
        mAddCartBtn.setTextColor(Color.WHITE);
        mAddCartBtn.setText("提前加购");
        mAddCartBtn.setEnabled(true);
        mBuyNowContainer.setBackgroundColor(0xffbdbdbd);
        mBuyNowBtn.setTextColor(Color.WHITE);
        mBuyNowBtn.setText("即将开售");
        // Unlike the non-factory form, this leaves the main button disabled, so no click is
        // delivered at all.
        mBuyNowContainer.setEnabled(false);
        mShowStatus = 2;
    }

    private void setFactoryTimeSaleBefore() { //工厂店 限时购 秒 之前
        mBuyNowContainer.setVisibility(VISIBLE);
        // 即将开抢，不支持购物车
        mAddCartBtn.setVisibility(GONE);
        mBuyNowBtn.setTextColor(Color.WHITE);
        mBuyNowContainer.setBackgroundColor(0xff5596f2);
        mBuyNowBtn.setText("即将开抢");
        mBuyNowContainer.setEnabled(true);
        // buyNowClick answers status 6 with a not-yet-started toast.
        mShowStatus = 6;
    }

    private void setTimeSaleBefore() { //限时购 秒 之前
        mBuyNowContainer.setVisibility(VISIBLE);
        // 即将开抢，不支持购物车
        mAddCartBtn.setVisibility(GONE);
        mBuyNowBtn.setTextColor(Color.WHITE);
        mBuyNowContainer.setBackgroundResource(R.drawable.bottom_buy_button_view_img_2);
        mBuyNowBtn.setText("即将开抢");
        mBuyNowContainer.setEnabled(true);
        mShowStatus = 6;
    }

    private void setTimeSaleSecKillStart() { //限时购 秒中
        // Reuses the normal-sale setup, then overrides it. The order matters, because those
        // setters write 0 or -7 to mShowStatus and show the cart. Status 8 is not in setStatus's
        // cart rules, so the cart stays hidden.
        if (isFactory && mShowType == 0) {
            setFactoryNormalSale();
        } else {
            setNormalSale();
        }
        // 秒杀中不支持购物车
        mAddCartBtn.setVisibility(GONE);
        mShowStatus = 8;
    }

    private void setOffline() { //下架
        mBuyNowContainer.setVisibility(VISIBLE);
        mBuyNowBtn.setText("商品已下架");
        mBuyNowBtn.setTextColor(Color.WHITE);
        mBuyNowContainer.setBackgroundColor(0xffbdbdbd);
        // The container is never re-enabled here, so it stays disabled from resetStatus and taps
        // on an offline item are not delivered.
        mShowStatus = -1;
    }

    private void setNoSale(String content, String backColor, String contentColor) {
        mBuyNowContainer.setVisibility(VISIBLE);
        mAddCartBtn.setVisibility(GONE);
        // Server-supplied colour strings fall back to the given defaults when ColorDrawables
        // cannot parse them.
        mBuyNowBtn.setTextColor(ColorDrawables.parseColorOrDefault(contentColor, Color.WHITE));
        mBuyNowContainer.setBackgroundColor(ColorDrawables.parseColorOrDefault(backColor, 0xffbdbdbd));
        mBuyNowBtn.setText(content);
        mBuyNowContainer.setEnabled(true);
        mShowStatus = -6;
    }

    private void setNoAppoint() { //预约没抢到
        mBuyNowContainer.setVisibility(VISIBLE);
        mBuyNowBtn.setText("预约抢购中");
        mBuyNowBtn.setTextColor(Color.WHITE);
        mBuyNowContainer.setBackgroundColor(0xffbdbdbd);
        // Enabled so a tap reaches buyNowClick, which answers status 19 with a reservation-only
        // toast.
        mBuyNowContainer.setEnabled(true);
        mShowStatus = 19;
    }

    private void setAppointEnd() { // 预约已结束
        mBuyNowContainer.setVisibility(VISIBLE);
        mBuyNowBtn.setText("预约已结束");
        mBuyNowBtn.setTextColor(Color.WHITE);
        mBuyNowContainer.setBackgroundColor(0xffbdbdbd);
        // Left disabled from resetStatus, so an ended appointment cannot be tapped.
        mShowStatus = 17;
    }

    /**
     * The cart button is styled here but its visibility and enabled state are left to the Boolean
     * check in setStatus.
     */
    private void setAppointStart() { // 立即预约
        mBuyNowContainer.setVisibility(VISIBLE);
        mBuyNowContainer.setBackgroundResource(R.drawable.bottom_buy_button_view_img_1);
        mBuyNowBtn.setTextColor(Color.WHITE);
        mBuyNowBtn.setText("立即预约");
        mBuyNowContainer.setEnabled(true);
        mAddCartBtn.setBackgroundColor(0xff404040);
        mAddCartBtn.setTextColor(Color.WHITE);
        mAddCartBtn.setText("加入购物车");
        mShowStatus = 16;
    }

    private void setFactoryAppointStart() { // 工厂店 立即预约
        mBuyNowContainer.setVisibility(VISIBLE);
        mBuyNowContainer.setBackgroundColor(0xff5596f2);
        mBuyNowBtn.setTextColor(Color.WHITE);
        mBuyNowBtn.setText("立即预约");
        mBuyNowContainer.setEnabled(true);
        mAddCartBtn.setBackgroundColor(0xff404040);
        mAddCartBtn.setTextColor(Color.WHITE);
        mAddCartBtn.setText("加入购物车");
        mShowStatus = 16;
    }

    private void setBuyStart() { // 立即抢购
        mBuyNowContainer.setVisibility(VISIBLE);
        mBuyNowContainer.setBackgroundResource(R.drawable.bottom_buy_button_view_img_1);
        mBuyNowBtn.setTextColor(Color.WHITE);
        mBuyNowBtn.setText("立即抢购");
        mBuyNowContainer.setEnabled(true);
        mAddCartBtn.setBackgroundColor(0xff404040);
        mAddCartBtn.setTextColor(Color.WHITE);
        mAddCartBtn.setText("加入购物车");
        // The cart is shown here, but setStatus may still hide it if the payload is false or
        // cartCount is 0.
        mAddCartBtn.setVisibility(VISIBLE);
        mAddCartBtn.setEnabled(true);
        mShowStatus = 18;
    }

    private void setFactoryBuyStart() { // 工厂店 立即抢购
        mBuyNowContainer.setVisibility(VISIBLE);
        mAddCartBtn.setVisibility(VISIBLE);
        mBuyNowContainer.setBackgroundColor(0xff5596f2);
        mBuyNowBtn.setTextColor(Color.WHITE);
        mBuyNowBtn.setText("立即抢购");
        mBuyNowContainer.setEnabled(true);
        mAddCartBtn.setBackgroundColor(0xff404040);
        mAddCartBtn.setTextColor(Color.WHITE);
        mAddCartBtn.setText("加入购物车");
        mAddCartBtn.setEnabled(true);
        mShowStatus = 18;
    }

    private void setSoldOut() { // 到货通知
        mBuyNowContainer.setVisibility(VISIBLE);
        mBuyNowContainer.setBackgroundColor(0xff404040);
        mBuyNowBtn.setTextColor(Color.WHITE);
        mBuyNowBtn.setText("到货通知");
        mBuyNowContainer.setEnabled(true);
        // buyNowClick answers -3 by opening the arrival-notice dialog for logged-in users.
        mShowStatus = -3;
    }

    private void setMember() { // 黑卡会员底部开通
        // Replaces the whole buy row with the member view; resetStatus shows the row again on the
        // next setData.
        mBuyView.setVisibility(GONE);
        mMemberView.setVisibility(VISIBLE);
        mMemberView.setEnabled(true);
        GoodsDetailBottomButton bottomButton = mDataModel.bottomButton;
        if (bottomButton != null) {
            mMemberTitleTv.setText(bottomButton.title);
            // Type 5 shows the arrow and hides the description; every other type shows
            // bottomButton.content and hides the arrow.
            if (mButtonType == 5) {
                mMemberDescTv.setVisibility(GONE);
                mMemberArrow.setVisibility(VISIBLE);
            } else {
                mMemberDescTv.setText(mDataModel.bottomButton.content);
                mMemberDescTv.setVisibility(VISIBLE);
                mMemberArrow.setVisibility(GONE);
            }
        }
        mShowStatus = 10;
    }

    private void setDepositNoDelivery() { // 支付定金,没配送到
        mBuyView.setVisibility(GONE);
        mNoDeliveryView.setVisibility(VISIBLE);
        mNoDeliveryView.setEnabled(true);
        // Only the prefix is shown for this status; the suffix stays hidden and empty from
        // resetStatus.
        mNoDeliveryView.setBackgroundColor(0xffbdbdbd);
        mNoDeliveryPrefixTv.setVisibility(VISIBLE);
        mNoDeliveryPrefixTv.setText("支付定金");
        mShowStatus = -4;
    }

    private void setDepositSaleStart() { // 支付定金抢购
        mBuyView.setVisibility(GONE);
        mDepositView.setVisibility(VISIBLE);
        mDepositView.setEnabled(true);
        mDepositView.setBackgroundResource(R.drawable.bottom_buy_button_view_img_1);
        // setDepositDesc fills the price and subtitle only for deposit goods, so the view may show
        // empty text otherwise.
        setDepositDesc();
        mShowStatus = 4;
    }

    private void setFactoryDepositSaleStart() {
        mBuyView.setVisibility(GONE);
        mDepositView.setVisibility(VISIBLE);
        mDepositView.setEnabled(true);
        mDepositView.setBackgroundColor(ColorDrawables.getColorRes(R.color.ct));
        setDepositDesc();
        mShowStatus = 4;
    }

    private void setDepositDesc() {
        // Returns at once unless setData found a deposit pre-sale, so depositPreSale is read only
        // for such goods.
        if (!isDeposit) {
            return;
        }
        DepositPreSale depositPreSale = mDataModel.depositPreSale;
        // The price is written only in show type 0; in other show types the price view keeps
        // whatever text it already had.
        if (mShowType == 0) {
            StringBuilder priceText = new StringBuilder();
            priceText.append(getContext().getString(R.string.money_sb_text)).append(StringHelper.formatFloatTrimmed2(depositPreSale.depositPrice));
            mDepositPrice.setText(priceText.toString());
        }
        // The subtitle line is hidden rather than left blank when the text is empty.
        if (StringHelper.isNotEmpty(depositPreSale.depositBuyButtonSubTitle)) {
            mDepositDesc.setVisibility(VISIBLE);
            mDepositDesc.setText(depositPreSale.depositBuyButtonSubTitle);
        } else {
            mDepositDesc.setVisibility(GONE);
        }
    }

    private void setDepositSoldOut(String text) { //定金名额已抢完
        mBuyNowContainer.setVisibility(VISIBLE);
        mBuyNowBtn.setText(text);
        mBuyNowBtn.setTextColor(Color.WHITE);
        mBuyNowContainer.setBackgroundColor(0xffbdbdbd);
        // Enabled so a tap reaches buyNowClick, which shows the sold-out toast for -2.
        mBuyNowContainer.setEnabled(true);
        mShowStatus = -2;
    }

    private void setNoDelivery(String prefix, String suffix) { //无货
        mBuyView.setVisibility(GONE);
        mNoDeliveryView.setVisibility(VISIBLE);
        // The view is not enabled for this status, so taps on the out-of-stock bar are not
        // delivered.
        mNoDeliveryView.setBackgroundColor(0xffbdbdbd);
        mNoDeliverySuffixTv.setVisibility(VISIBLE);
        mNoDeliveryPrefixTv.setVisibility(VISIBLE);
        mNoDeliveryPrefixTv.setText(prefix);
        mNoDeliverySuffixTv.setText(suffix);
        mShowStatus = -5;
    }

    /**
     * Applies text first, then background; both may be overridden when
     * conditionInNoticeColorChange holds. The background step depends on mShowStatus having been
     * set first.
     */
    @Override
    public void setPunctualitySaleNoticeBtn() {
        punctualitySaleText();
        punctualitySaleBg();
        punctualitySaleDot();
    }

    private void punctualitySaleText() {
        // The timing-sale view's title replaces the default reminder label when the data model
        // provides one.
        if (mTimingSaleSubscribeView != null) {
            mBuyNowBtn.setText(mTimingSaleSubscribeView.title);
        } else {
            mBuyNowBtn.setText("开售提醒");
        }
        mBuyNowBtn.setTextColor(Color.WHITE);
        // When the base-class condition holds, a dark text colour replaces white so it stays
        // readable on the light background set in punctualitySaleBg.
        if (conditionInNoticeColorChange()) {
            mBuyNowBtn.setTextColor(0xff471e1d);
        }
    }

    private void punctualitySaleBg() {
        // Only statuses 1 and 22 get a background here; for any other value the current background
        // is kept.
        if (mShowStatus == 1) {
            if (isFactory) {
                mBuyNowContainer.setBackgroundColor(0xff5596f2);
            } else {
                mBuyNowContainer.setBackgroundResource(R.drawable.bottom_buy_button_view_img_1);
            }
            mBuyNowContainer.setEnabled(true);
        } else if (mShowStatus == 22) {
            int amountColor = 0xffef9900;
            int amountColor2 = 0xfff3b200;
            int[] colors = new int[]{amountColor, amountColor2};
            mBuyNowContainer.setBackground(ColorDrawables.createGradientDrawable(null, colors, 0f));
            mBuyNowContainer.setEnabled(true);
        }

        // This override runs last, so when the condition holds it replaces the background chosen
        // by either branch above.
        if (conditionInNoticeColorChange()) {
            mBuyNowContainer.setBackgroundColor(0xffffe7b2);
            mBuyNowContainer.setEnabled(true);
        }
    }

    private void punctualitySaleDot() {
    }

    public void setData(GoodsDetailState mDataModel, SkuDataModel skuDataModel, IndexListener listener, AbstractPageListener pageListener, RequestDataListener requestDataListener) {
        // With no data the whole bar is hidden and the earlier state, data model included, is left
        // in place.
        if (mDataModel == null) {
            this.setVisibility(View.GONE);
            return;
        }
        // The reset must come before the fields are assigned, because it clears isFactory,
        // isDeposit and mButtonType, which are recomputed just below.
        resetStatus();
        this.mDataModel = mDataModel;
        this.mSkuDataModel= skuDataModel;
        isFactory = mDataModel.hasFactoryStoreGoods();
        isDeposit = mDataModel.hasDepositPreSale();
        GoodsDetailBottomButton bottomButton = mDataModel.bottomButton;
        this.mButtonType = bottomButton != null ? bottomButton.type : 0;
        this.mTimingSaleSubscribeView = mDataModel.timingSaleView;
        this.mOnButtonClickListener = pageListener;
        this.mOnVisibleListener = listener;
        // The parser receives the request listener and calls back with a PairHolder; setStatus
        // then applies the status using the fields set above.
        mParse.parse(mDataModel, skuDataModel, requestDataListener, holder -> setStatus(holder));
    }

    private void setVisible() {
        // The height is 54 scaled by DensityUtils and is reported again each time a status is
        // applied.
        int addHeight = DensityUtils.scaleInt(54);
        if (mOnVisibleListener != null) {
            mOnVisibleListener.onIndexChanged(addHeight);
        }
    }

    /**
     * Wrapping the handler in ForbidFastClickListener keeps rapid repeated taps from reaching
     * onViewClick, and so from firing the same action twice.
     */
    private ForbidFastClickListener mClickListener = new ForbidFastClickListener() {
        @Override
        public void onForbidFastClick(View view) {
            onViewClick(view);
        }
    };
}
