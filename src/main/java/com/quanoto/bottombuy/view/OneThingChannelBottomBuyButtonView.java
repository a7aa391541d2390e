/*
 * A product-page bottom bar that shows one of several purchase layouts: normal buy and
 * add-to-cart, deposit, members-only, no-delivery, sold-out and others. setData stores the
 * product, SKU model and tracking ids, then resets every child view. For a multi-SKU product it
 * draws the normal-sale layout at once; otherwise it asks BottomButtonParser for a status pair and
 * draws through setStatus. The status code that setStatus keeps in mShowStatus later decides what
 * a tap on the buy button does. All taps pass through one ForbidFastClickListener into
 * onViewClick, which does nothing until setData has stored a model.
 */
package com.quanoto.bottombuy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import account.AccountService;
import account.ServiceRegistry;

import app.callback3.RequestDataListener;

import app.ui.touch.ForbidFastClickListener;

import com.quanoto.R;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.goodsdetail.model.Not4SaleGoodsItem;
import com.quanoto.modules.goodsdetail.model.SplitWarehouseStoreView;
import com.quanoto.goodsdetail.utils.GoodsAppointmentHelper;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.sku.SkuActivity;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.sku.manager.BuyBuilder;
import com.quanoto.sku.manager.BuyNowManager;
import com.quanoto.sku.manager.SkuBuyHelper;

import app.goods.detail.GoodsDetailState;
import app.goods.detail.PairHolder;

import parser.BottomButtonParser;

import app.popup.ArrivalNotifyDialog;

import router.RouterInitializer;

import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.DialogUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

/**
 * Starts hidden and only becomes visible from setData or setStatus. Its click handlers read the
 * fields set in setData, so they only act after a successful setData call.
 */
public class OneThingChannelBottomBuyButtonView extends FrameLayout {
    private View mBuyView;
    private TextView mAddCartBtn;
    private TextView mBuyNowBtn;
    private View mNoDeliveryView;
    private TextView mNoDeliverySuffixTv;
    private TextView mNoDeliveryPrefixTv;
    private View mMemberView;
    private TextView mMemberTitleTv;
    private TextView mMemberDescTv;
    private View mDepositView;
    private TextView mDepositPrice;

    /**
     * Shared by every clickable child, so all five targets get the same fast-click filtering
     * before onViewClick dispatches on the view id.
     */
    private ForbidFastClickListener mClickListener = new ForbidFastClickListener() {
        @Override
        public void onForbidFastClick(View v) {
            onViewClick(v);
        }
    };

    /**
     * One parser instance is reused for each setData call; setData passes it either a status
     * callback or null.
     */
    private BottomButtonParser mParse = new BottomButtonParser();
    /**
     * Null until the first setData with non-null models; onViewClick treats null as "not bound"
     * and ignores taps.
     */
    private GoodsDetailState mDataModel;
    private SkuDataModel mSkuDataModel;
    /**
     * Copied from dataModel.bottomButton.type in setData, and 0 when that button is absent.
     * memberOnlyClick only acts when it is non-zero, which guarantees bottomButton was non-null
     * when it was read.
     */
    private int mButtonType = 0;
    private long mGoodsId;
    private String mOneId;
    /**
     * Status code from the parser pair, which buyNowClick switches on. setMember overwrites it
     * with 11 or 12. The multi-SKU path of setData leaves it unchanged, so there it keeps the
     * previous value, which is 0 on a fresh view.
     */
    private int mShowStatus;
    /**
     * Mirrors dataModel.hasDepositPreSale() from the last setData; it chooses the toast in
     * noDeliveryClick and the sold-out text in buyNowClick.
     */
    private boolean isDeposit;
    private String mScmInfo;

    /**
     * The other two constructors delegate here, so initView runs exactly once per instance
     * whichever constructor the layout inflater uses.
     */
    public OneThingChannelBottomBuyButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    public OneThingChannelBottomBuyButtonView(Context context) {
        this(context, null);
    }

    public OneThingChannelBottomBuyButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this FrameLayout and wires the five clickable children: add-cart,
     * buy-now, no-delivery, member and deposit. Each of them gets the shared listener.
     */
    private void initView() {
        View root = inflate(getContext(), R.layout.layout_oneth_thing_channel_bottom_buy_view, this);
        // Fills the parent's width and wraps its content height; a parent that supplies its own
        // params when adding the view may replace these.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Hidden until data arrives, so an unbound bar never shows empty buttons.
        setVisibility(GONE);
        mBuyView = root.findViewById(R.id.buy_normal_layout);
        mAddCartBtn = root.findViewById(R.id.add_cart_goods_detail_bottom_btn);
        mBuyNowBtn = root.findViewById(R.id.buy_goods_detail_bottom_btn);
        mAddCartBtn.setOnClickListener(mClickListener);
        mBuyNowBtn.setOnClickListener(mClickListener);

        mNoDeliveryView = root.findViewById(R.id.no_delivery_layout);
        mNoDeliverySuffixTv = root.findViewById(R.id.no_delivery_suffix_tv);
        mNoDeliveryPrefixTv = root.findViewById(R.id.no_delivery_prefix_tv);
        mNoDeliveryView.setOnClickListener(mClickListener);

        mMemberView = root.findViewById(R.id.member_only_layout);
        mMemberTitleTv = root.findViewById(R.id.member_title_tv);
        mMemberDescTv = root.findViewById(R.id.member_desc_tv);
        mMemberView.setOnClickListener(mClickListener);

        mDepositView = root.findViewById(R.id.deposit_layout);
        mDepositPrice = root.findViewById(R.id.deposit_price);
        mDepositView.setOnClickListener(mClickListener);
    }

    /**
     * Guards on mDataModel because every handler below reads it or mSkuDataModel, and both are set
     * together in setData.
     */
    private void onViewClick(View v) {
        if (mDataModel == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.add_cart_goods_detail_bottom_btn) {
            addCartClick();
        } else if (id == R.id.buy_goods_detail_bottom_btn) {
            buyNowClick();
        } else if (id == R.id.no_delivery_layout) {
            noDeliveryClick();
        } else if (id == R.id.member_only_layout) {
            memberOnlyClick();
        } else if (id == R.id.deposit_layout) {
            depositClick();
        }
    }

    /**
     * Acts only when the bottom button has a non-zero type. When the user is not logged in, it
     * hands the context to AccountService.logout; otherwise it opens the bottom button's url
     * through the router.
     */
    private void memberOnlyClick() {
        if (mButtonType != 0) {
            AccountService accountService = ServiceRegistry.getService(AccountService.class);
            if (!accountService.isLogin()) {
                accountService.logout(getContext());
            } else {
                RouterInitializer.createRouter(getContext()).toUrl(mDataModel.bottomButton.url).start();
            }
        }
    }

    /**
     * Starts a purchase for the current product. A multi-SKU product opens SkuActivity with the
     * SKU model, source 17, action 2, the host context's hash and a tracking action. A single-SKU
     * product builds a BuyBuilder with scene 18 and calls BuyNowManager.prepareBuy.
     */
    private void depositClick() {
        if (mSkuDataModel.hasMultiSku) {
            RouterInitializer.createRouter(getContext()).toActivity(SkuActivity.class)
                    //设置商品的数据模型
                    .putExtra("skuDataModel", mSkuDataModel)
                    //设置商品的来源
                    .putExtra("fromSource", 17)
                    .putExtra("action", 2)
                    .putExtra("fromHashCode", getContext().hashCode())
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildActionType("立即购买").buildZone("立即购买").buildID(mOneId).buildScm(mScmInfo).commit())
                    .start();
        } else {
            // mGoodsId is passed as a string because BuyBuilder takes the goods id in string form
            // here, for example 1024 becomes "1024".
            BuyBuilder buyBuilder = new BuyBuilder();
            buyBuilder.setContext(getContext())
                    .setGoodsId(String.valueOf(mGoodsId))
                    .setSkuDataModel(mSkuDataModel)
                    .setScene(18)
                    .setAction(new SkipAction().startBuild().buildActionType("立即购买").buildZone("立即购买").buildID(mOneId).buildScm(mScmInfo).commit());
            BuyNowManager.prepareBuy(buyBuilder);
        }
    }

    /**
     * Only deposit products react to a tap on the no-delivery bar; for the others the tap is
     * swallowed.
     */
    private void noDeliveryClick() {
        if (isDeposit) {
            ToastUtils.showTextToast("当前地区不支持配送，无法参加");
        }
    }

    /**
     * Chooses the action from mShowStatus, which setStatus stored, so the tap does whatever fits
     * the layout that was last drawn. Codes without a case, including 11 and 12 from setMember, do
     * nothing.
     */
    private void buyNowClick() {
        switch (mShowStatus) {
            // Opens the not-for-sale item's buttonUrl only when both the item and a non-empty url
            // exist; otherwise the tap is ignored.
            case -6:
                if ((mDataModel != null) && (mDataModel.not4SaleItem != null)) {
                    if (!StringHelper.isEmptyChars(mDataModel.not4SaleItem.buttonUrl)) {
                        RouterInitializer.createRouter(getContext()).toUrl(mDataModel.not4SaleItem.buttonUrl).start();
                    }
                }
                break;
            // Both status 0 and status 8 draw the normal-sale layout in setStatus, and both start
            // the same purchase flow as the deposit bar.
            case 0:
            case 8:
                depositClick();
                break;
            case 6:
                ToastUtils.showTextToast("还未到抢购时间哦");
                break;
            // Starts with the fixed text and switches to the server's soldOutDescription only for
            // deposit products that have a non-empty one.
            case -2:
                String depositRob = "预付定金名额已抢完";
                // isDeposit is tested first, so depositPreSale is only read when
                // hasDepositPreSale() returned true at setData time.
                if (isDeposit && StringHelper.isNotEmpty(mDataModel.depositPreSale.soldOutDescription)) {
                    depositRob = mDataModel.depositPreSale.soldOutDescription;
                }
                ToastUtils.showTextToast(depositRob);
                break;
            // Returns early when not logged in, so the arrival-notice dialog only opens for a
            // logged-in user.
            case -3:
                AccountService accountService = ServiceRegistry.getService(AccountService.class);
                if (!accountService.isLogin()) {
                    accountService.logout(getContext());
                    return;
                }
                String arrivalNotice = null;
                if (mDataModel != null && mDataModel.splitWarehouseView != null) {
                    arrivalNotice = mDataModel.splitWarehouseView.getArrivalNotice();
                }
                // With no SKU model the dialog gets a null SKU id; the arrival notice is likewise
                // null when no split-warehouse view exists.
                String skuIds = mSkuDataModel == null ? null : mSkuDataModel.findSelectedSkuId();
                ArrivalNotifyDialog dialog = new ArrivalNotifyDialog(getContext(), String.valueOf(mGoodsId), skuIds, arrivalNotice);
                DialogUtils.showSafely(dialog);
                break;
            // A logged-out user is first sent to the account flow with request code 1000. The
            // callback checks both the code and the login state again before it requests the sale
            // reminder, so a cancelled login does nothing.
            case 1:
                AccountService service = ServiceRegistry.getService(AccountService.class);
                if (!service.isLogin()) {
                    service.startAccountAction(getContext(), null, 1000, (requestCode, resultCode, data) -> {
                        if (requestCode == 1000 && ServiceRegistry.getService(AccountService.class).isLogin()) {
                            punctualitySaleNotice();
                        }
                    });
                    break;
                }
                // An already logged-in user gets the reminder request right away without the
                // account flow.
                punctualitySaleNotice();
                break;
            default:
                break;
        }
    }

    /**
     * Follows the same branching as depositClick with the same SKU page extras; only the tracking
     * label differs. The single-SKU path goes through SkuBuyHelper.prepareAndBuy instead of
     * BuyNowManager.
     */
    private void addCartClick() {
        if (mSkuDataModel.hasMultiSku) {
            RouterInitializer.createRouter(getContext()).toActivity(SkuActivity.class)
                    //设置商品的数据模型
                    .putExtra("skuDataModel", mSkuDataModel)
                    //设置商品的来源
                    .putExtra("fromSource", 17)
                    .putExtra("action", 2)
                    .putExtra("fromHashCode", getContext().hashCode())
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildActionType("加入购物车").buildZone("加入购物车").buildID(mOneId).buildScm(mScmInfo).commit())
                    .start();
        } else {
            BuyBuilder buyBuilder = new BuyBuilder();
            buyBuilder
                    .setContext(getContext())
                    .setGoodsId(String.valueOf(mGoodsId))
                    .setSkuDataModel(mSkuDataModel)
                    .setScene(18)
                    .setAction(new SkipAction().startBuild().buildActionType("加入购物车").buildZone("加入购物车").buildID(mOneId).buildScm(mScmInfo).commit());
            SkuBuyHelper.prepareAndBuy(buyBuilder);
        }
    }

    /**
     * Brings every child back to a base state before a new layout is drawn. The normal container
     * is shown but both its buttons are hidden, every other bar is hidden, and all of them are
     * disabled and blanked. Each setter below therefore only has to turn on what it needs.
     */
    private void resetStatus() {
        isDeposit = false;
        mButtonType = 0;

        mBuyView.setVisibility(View.VISIBLE);
        mAddCartBtn.setVisibility(View.GONE);
        mBuyNowBtn.setVisibility(View.GONE);
        mNoDeliveryView.setVisibility(View.GONE);
        mNoDeliverySuffixTv.setVisibility(View.GONE);
        mNoDeliveryPrefixTv.setVisibility(View.GONE);
        mMemberView.setVisibility(View.GONE);
        mDepositView.setVisibility(View.GONE);

        // Buttons stay disabled unless a setter enables them again; setOffline and setNoSale never
        // do, so those layouts keep the buy button disabled.
        mAddCartBtn.setEnabled(false);
        mAddCartBtn.setText("");
        mBuyNowBtn.setEnabled(false);
        mBuyNowBtn.setText("");
        mNoDeliveryView.setEnabled(false);
        mNoDeliverySuffixTv.setText("");
        mNoDeliveryPrefixTv.setText("");
        mMemberView.setEnabled(false);
        mDepositView.setEnabled(false);

        // Restores white text because setNoSale may have painted the buy button text in a server
        // color on an earlier bind.
        mBuyNowBtn.setTextColor(Color.WHITE);
        mAddCartBtn.setTextColor(Color.WHITE);
    }

    /**
     * Binds new product data. With either model null it just hides the bar and keeps the previous
     * fields.
     */
    public void setData(long goodsId, final String oneId, String scmInfo, GoodsDetailState dataModel, SkuDataModel skuDataModel,
                        RequestDataListener listener) {
        if ((dataModel == null) || (skuDataModel == null)) {
            setVisibility(GONE);
            return;
        }
        mGoodsId = goodsId;
        mOneId = oneId;
        mScmInfo = scmInfo;
        mDataModel = dataModel;
        mSkuDataModel = skuDataModel;
        // Must run before isDeposit and mButtonType are assigned, because resetStatus clears both.
        resetStatus();
        isDeposit = dataModel.hasDepositPreSale();
        mButtonType = (dataModel.bottomButton == null) ?
                0 : dataModel.bottomButton.type;
        // A multi-SKU product skips waiting for the parser's status. It shows the normal layout
        // immediately, and the parser runs with a null callback, so setStatus is never called on
        // this path.
        if (mSkuDataModel.hasMultiSku) {
            setNormalSale();
            setVisibility(VISIBLE);
            mParse.parse(dataModel, skuDataModel, listener, null);
        } else {
            // For a single SKU the bar stays hidden until the parser delivers a pair; setStatus
            // then draws the layout and makes the bar visible.
            mParse.parse(dataModel, skuDataModel, listener, pair -> setStatus(pair));
        }
    }

    /**
     * Takes the status code from pair.first and the payload from pair.second. A payload of the
     * wrong type, for example a non-Float for status 4, draws nothing extra, but the bar is still
     * made visible.
     */
    private void setStatus(PairHolder pair) {
        if ((pair == null) || (pair.pair == null)) {
            return;
        }
        // Stored before drawing because setNormalSale reads mShowStatus for status 8, and
        // setMember may then replace it.
        mShowStatus = pair.pair.first;
        switch (pair.pair.first) {
            case 2:
                setPunctualitySalePre();
                break;
            case 1:
                setPunctualitySaleNotice();
                break;
            case 6:
                setTimeSaleBefore();
                break;
            case 0:
                setNormalSale();
                break;
            case 4:
                if (pair.pair.second instanceof Float) {
                    setDepositSaleStart((Float) pair.pair.second);
                }
                break;
            case 8:
                setNormalSale();
                break;
            case -2:
                if (pair.pair.second instanceof String) {
                    setDepositSoldOut((String) pair.pair.second);
                }
                break;
            case -3:
                setSoldOut();
                break;
            case -5:
            case -4:
                // Statuses -5 and -4 share the no-delivery bar, with prefix and suffix text taken
                // from the split-warehouse payload.
                if (pair.pair.second instanceof SplitWarehouseStoreView) {
                    SplitWarehouseStoreView kstore = (SplitWarehouseStoreView) pair.pair.second;
                    setNoDelivery(kstore.getButtonContentPrefix(), kstore.getButtonContentSuffix());
                }
                break;
            case -6:
                if (pair.pair.second instanceof Not4SaleGoodsItem) {
                    Not4SaleGoodsItem not4SaleItem = (Not4SaleGoodsItem) pair.pair.second;
                    setNoSale(not4SaleItem.getButtonContent(), not4SaleItem.getButtonBackColor(), not4SaleItem.getButtonContentColor());
                }
                break;
            case 10:
                setMember();
                break;
            case -1:
                setOffline();
                break;
            default:
                break;
        }
        // Runs for every non-null pair, including unknown codes; those show only the reset state
        // with both buy buttons hidden.
        setVisibility(VISIBLE);
    }


    /**
     * Black pill, 50 dp corner radius, enabled, so a tap reaches the -3 branch of buyNowClick that
     * offers an arrival notice.
     */
    private void setSoldOut() {
        mBuyNowBtn.setVisibility(View.VISIBLE);
        mBuyNowBtn.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(50), Color.BLACK, 0, 0));
        mBuyNowBtn.setText(getContext().getString(R.string.all_sold_out));
        mBuyNowBtn.setEnabled(true);
    }

    /**
     * Full-width gradient pill; the tap maps to status 6 in buyNowClick, which only shows a toast.
     */
    private void setTimeSaleBefore() {
        mBuyNowBtn.setVisibility(View.VISIBLE);
        mAddCartBtn.setVisibility(View.GONE);

        int[] intColors = new int[]{0xff279cff, 0xff37b7ff};
        Drawable drawable = ColorDrawables.createGradientDrawable(null, intColors, DensityUtils.dpToPx(50));
        mBuyNowBtn.setBackground(drawable);
        mBuyNowBtn.setText("即将开抢");
        mBuyNowBtn.setEnabled(true);
    }

    /**
     * Two buttons side by side: add-cart with the drawable resource, and buy-now with a gradient
     * whose radii array rounds only the middle four entries (two corners), so the edge next to
     * add-cart stays square.
     */
    private void setPunctualitySaleNotice() {
        mBuyNowBtn.setVisibility(View.VISIBLE);
        mAddCartBtn.setVisibility(View.VISIBLE);

        mAddCartBtn.setBackgroundResource(R.drawable.goods_detail_bottom_blue_bg);
        mAddCartBtn.setText("提前加购");
        mAddCartBtn.setEnabled(true);

        int[] intColors = new int[]{0xffff0000, 0xffff3264};
        float[] radii = new float[]{0f, 0f, DensityUtils.dpToPx(50), DensityUtils.dpToPx(50),
                DensityUtils.dpToPx(50), DensityUtils.dpToPx(50), 0f, 0f};
        Drawable drawable = ColorDrawables.createGradientDrawableRadii(null, intColors, radii);
        mBuyNowBtn.setBackground(drawable);
        mBuyNowBtn.setText("开售提醒");
        mBuyNowBtn.setEnabled(true);
    }

    /**
     * Same two-button shape as setPunctualitySaleNotice, but buy-now gets a flat color instead of
     * a gradient.
     */
    private void setPunctualitySalePre() {
        mBuyNowBtn.setVisibility(View.VISIBLE);
        mAddCartBtn.setVisibility(View.VISIBLE);

        mAddCartBtn.setBackgroundResource(R.drawable.goods_detail_bottom_blue_bg);
        mAddCartBtn.setText("提前加购");
        mAddCartBtn.setEnabled(true);

        float[] radii = new float[]{0f, 0f, DensityUtils.dpToPx(50), DensityUtils.dpToPx(50),
                DensityUtils.dpToPx(50), DensityUtils.dpToPx(50), 0f, 0f};
        Drawable drawable = ColorDrawables.createGradientDrawableRadii("#CCCCCC", null, radii);
        mBuyNowBtn.setBackground(drawable);
        mBuyNowBtn.setText("即将开售");
        mBuyNowBtn.setEnabled(true);
    }

    /**
     * Leaves the buy button disabled from resetStatus, so this layout cannot be tapped.
     */
    private void setOffline() {
        mBuyNowBtn.setVisibility(View.VISIBLE);
        mBuyNowBtn.setText("商品已下架");
        mBuyNowBtn.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(50), 0xffcccccc, 0, 0));
    }

    /**
     * Uses the item's colors when they parse, falling back to white text on the grey background
     * otherwise, for example a null contentColor gives white text.
     */
    private void setNoSale(String text, String backColor, String contentColor) {
        mBuyNowBtn.setVisibility(View.VISIBLE);
        mAddCartBtn.setVisibility(View.GONE);
        mBuyNowBtn.setTextColor(ColorDrawables.parseColorOrDefault(contentColor, Color.WHITE));
        mBuyNowBtn.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(50),
                ColorDrawables.parseColorOrDefault(backColor, 0xffcccccc), 0, 0));
        mBuyNowBtn.setText(text);
    }

    /**
     * Swaps the normal container for the member bar. A button type of 1 or 3 sets mShowStatus to
     * 11 and 2 sets it to 12; any other type keeps the 10 that setStatus stored.
     */
    private void setMember() {
        mBuyView.setVisibility(View.GONE);
        mMemberView.setVisibility(View.VISIBLE);
        mMemberView.setEnabled(true);
        if (mButtonType == 1) {
            mShowStatus = 11;
        } else if (mButtonType == 2) {
            mShowStatus = 12;
        } else if (mButtonType == 3) {
            mShowStatus = 11;
        }
        // The bar is still shown and enabled when bottomButton is missing; only its title and
        // description stay blank.
        if (mDataModel.bottomButton == null) {
            return;
        }
        mMemberTitleTv.setText(mDataModel.bottomButton.title);
        mMemberDescTv.setText(mDataModel.bottomButton.content);
    }

    /**
     * The deposit bar replaces the normal buttons; the price text is the currency-sign string
     * resource followed by StringHelper's trimmed format of the price.
     */
    private void setDepositSaleStart(float price) {
        mBuyView.setVisibility(View.GONE);
        mDepositView.setVisibility(View.VISIBLE);
        mDepositView.setEnabled(true);
        mDepositPrice.setText(StringHelper.getStringRes(R.string.str_yuan_sign) + StringHelper.formatFloatTrimmed2(price));
    }

    /**
     * Grey pill, enabled, so a tap reaches the -2 branch of buyNowClick and shows the sold-out
     * text there.
     */
    private void setDepositSoldOut(String text) {
        mBuyNowBtn.setVisibility(View.VISIBLE);
        mBuyNowBtn.setText(text);
        mBuyNowBtn.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(50), 0xffcccccc, 0, 0));
        mBuyNowBtn.setEnabled(true);
    }

    /**
     * Draws buy-now and add-cart from the bound model, so it must run after setData has set
     * mDataModel.
     */
    private void setNormalSale() {
        mBuyNowBtn.setVisibility(View.VISIBLE);
        mAddCartBtn.setVisibility(View.VISIBLE);
        // Picks the alternative gradient when the main-picture button type is 3, 4 or 5; any other
        // type, or no main-picture button, keeps the default gradient.
        boolean isBlueStyle = false;
        if (mDataModel.mainPictureButton != null) {
            int buttonType = mDataModel.mainPictureButton.buttonType;
            if (buttonType == 3
                    || buttonType == 4
                    || buttonType == 5) {
                isBlueStyle = true;
            }
        }
        Drawable drawable;

        float[] radii = new float[8];
        // Without add-cart (or in deposit status) the buy button is fully rounded and add-cart is hidden
        if (mDataModel.cartCount == 0
                || mShowStatus == 8) {
            float radius = DensityUtils.dpToPx(50);
            radii[7] = radius;
            radii[6] = radius;
            radii[5] = radius;
            radii[4] = radius;
            radii[3] = radius;
            radii[2] = radius;
            radii[1] = radius;
            radii[0] = radius;
            mAddCartBtn.setVisibility(View.GONE);
        } else {
            // With add-cart shown, entries 0, 1, 6 and 7 are zero and 2 to 5 get 50 dp, so two
            // corners of buy-now are rounded and the other two stay square where it joins
            // add-cart.
            radii[1] = 0;
            radii[0] = 0;
            float radius = DensityUtils.dpToPx(50);
            radii[5] = radius;
            radii[4] = radius;
            radii[3] = radius;
            radii[2] = radius;
            radii[7] = 0;
            radii[6] = 0;
        }

        if (isBlueStyle) {
            int[] intBlueColors = new int[]{0xffc8a149, 0xffb88734};
            drawable = ColorDrawables.createGradientDrawableRadii(null, intBlueColors, radii);
        } else {
            int[] intColors = new int[]{0xffFF0000, 0xffFF3264};
            drawable = ColorDrawables.createGradientDrawableRadii(null, intColors, radii);
        }
        mBuyNowBtn.setBackground(drawable);
        mBuyNowBtn.setText("立即购买");
        mBuyNowBtn.setEnabled(true);

        // Add-cart is always styled and enabled here, even in the branch above that hid it, so a
        // later visibility change alone would be enough to show it.
        mAddCartBtn.setBackgroundResource(R.drawable.goods_detail_bottom_blue_bg);
        mAddCartBtn.setText("加入购物车");
        mAddCartBtn.setEnabled(true);
    }

    /**
     * Replaces the normal buttons with the no-delivery bar, whose two text views carry the prefix
     * and suffix supplied by the parser payload.
     */
    private void setNoDelivery(String prefix, String suffix) {
        mBuyView.setVisibility(View.GONE);
        mNoDeliveryView.setVisibility(View.VISIBLE);
        mNoDeliveryView.setEnabled(true);
        mNoDeliverySuffixTv.setVisibility(View.VISIBLE);
        mNoDeliveryPrefixTv.setVisibility(View.VISIBLE);
        mNoDeliveryPrefixTv.setText(prefix);
        mNoDeliverySuffixTv.setText(suffix);
    }

    /**
     * Sends the sale-reminder request for the current goods id; called from buyNowClick once login
     * is confirmed.
     */
    private void punctualitySaleNotice() {
        GoodsAppointmentHelper.requestPunctualitySaleDefault(getContext(), mGoodsId);
    }
}
