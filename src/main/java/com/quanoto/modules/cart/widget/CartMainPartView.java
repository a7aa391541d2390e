/*
 * Renders one cart goods row and wires its interactions. setData stores the row's item, position,
 * listener, holder and mode flags, then display() runs a fixed series of display methods. Each of
 * these reads the shared goods field and resets, then fills, one group of child views, so a reused
 * row carries no state from its previous item. Checkbox, count, cover and dialog actions report
 * back through the CartUpdateListener with numeric action codes, or post EventBus events such as
 * CartModifyEvent and CartRefreshEvent. A promotion countdown is stored as the tag of its text
 * view, so it can be disposed on rebind or detach.
 */
package com.quanoto.modules.cart.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.base.util.StringUtils;

import account.ServiceRegistry;

import app.cart.CartGoodsHelper;
import app.cart.CartViewsKt;
import app.cart.ultron.CartUltronMainPartData;
import app.util2.ListUtils;
import app.cart2.CartPreload;
import app.dialog.DialogBuilder;
import app.image2.ImageLoaderManager;
import app.log2.ErrorReporter;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ColorDrawables;
import app.util.TimeUtils2;
import app.util.ToastUtils;
import app.util.ViewUtils3;

import com.quanoto.R;
import com.quanoto.base.ui.EditableNumComponent;
import com.quanoto.base.ui.NumComponent;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewActionListener;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.cart.CartManager;
import com.quanoto.modules.cart.CartTrack;
import com.quanoto.modules.cart.CartUltronFragment;
import com.quanoto.modules.cart.CartUpdateListener;
import com.quanoto.modules.cart.adapter.holder.CartSelectPriceHolder;
import com.quanoto.modules.cart.adapter.holder.GoodsViewHolder;
import com.quanoto.modules.cart.event.CartActionDownEvent;
import com.quanoto.modules.cart.event.CartDialogDismissedEvent;
import com.quanoto.modules.cart.event.CartDialogOpenEvent;
import com.quanoto.modules.cart.event.CartModifyEvent;
import com.quanoto.modules.cart.event.CartRefreshEvent;
import com.quanoto.modules.cart.model.CartGoods;
import com.quanoto.modules.cart.model.CartGoodsItem;
import com.quanoto.modules.cart.model.CartGoodsPrice;
import com.quanoto.modules.cart.model.CartPromotionLabel;
import com.quanoto.modules.cart.model.CartWrapperData;
import com.quanoto.modules.cart.model.PreOrderViewInfo;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.bradelor.shape.ShapeDrawable2;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import goods.GoodsService;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import router.RouterInitializer;

/**
 * Row view that is rebound through setData; every display method dereferences goods, so the first
 * setData must carry a goods item before display() can run.
 */
public class CartMainPartView extends RelativeLayout {

    /**
     * Image edge in scaled units; the same value sets the goods image size, the width budget for
     * tag images, and the size passed to the detail-page jump.
     */
    private static int IMAGE_SIZE = 90;



    private Context mContext;
    private int textRed;
    /**
     * Compared against 2 in displayContentLayout to pick the edit-mode background.
     */
    private int mEditMode;
    /**
     * Taken from the goods item in setData; it keeps its previous value when the new data has no
     * goods item.
     */
    private CartGoods goods;

    private int textColorBlack;
    private int textColorBlack2;
    private int textColorGray;
    private int textColorGray2;
    private int textColorRed;
    private int textWhite;
    private CartGoodsItem goodsItem;
    private int mPosition;
    /**
     * Read through get() on the wrapper that the data supplies; it stays unchanged when that
     * wrapper is null, and the long-press cover needs it.
     */
    private GoodsViewHolder mHolder;
    private boolean mCartEmpty;
    /**
     * Receives the row's numeric action codes: 0/1 for checkbox changes, 3 for count changes, 4
     * and 5 from the cover's delete and favorite buttons.
     */
    private CartUpdateListener mCartOperatedListener;
    /**
     * Created once per view and added once to the countdown text view, so repeated binds do not
     * stack detach listeners.
     */
    private OnAttachStateChangeListener timeLimitDetachListener;

    CheckBox checkBox;
    FrameLayout checkLayout;
    TextView goodsValidateLabel;
    TextView preOrderDiscount;
    CartPreOrderView cartPreOrderView;
    QuanotoImageView goodsImage;
    TextView goodsTitle;
    TextView goodsSkuLabel;
    View saleRemindDividerLine;
    TextView goodsAllowanceTag;
    TextView goodsCount;
    TextView tariff;
    TextView instalment;
    EditableNumComponent goodsModifyCount;
    TextView limitMsg;
    CartGoodsActivityView goodsHintInvalidInfo;
    TextView invalidGoodsEndAction;
    View cartSaleInfo;
    TextView saleRemindTv1;
    TextView saleRemindTv2;
    CartGoodsPriceContainerView cartGoodsPriceContainerView;
    ViewGroup cartGoodsTagContainer;
    TextView cartTimeLimitBuyTv;
    ViewGroup cartTimeLimitBuyContainer;
    TextView cartTimeLimitBuyTime;


    public CartMainPartView(Context context) {
        super(context);
        init();
    }

    public CartMainPartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CartMainPartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Runs from every constructor: it inflates the row layout into this view, resolves the text
     * colors once, and caches child lookups, so the display methods never search the tree. textRed
     * and textColorRed are read from the same color resource.
     */
    public void init() {
        inflate(getContext(), R.layout.ap1, this);
        textRed = ColorDrawables.getColorRes(R.color.nf);
        textColorBlack = ColorDrawables.getColorRes(R.color.r7);
        textColorBlack2 = ColorDrawables.getColorRes(R.color.dx);
        textColorGray = ColorDrawables.getColorRes(R.color.rb);
        textColorGray2 = ColorDrawables.getColorRes(R.color.rc);
        textColorRed = ColorDrawables.getColorRes(R.color.nf);
        textWhite = ColorDrawables.getColorRes(R.color.tv);

        checkBox = findViewById(R.id.anz);
        checkLayout = findViewById(R.id.adx);
        goodsValidateLabel = findViewById(R.id.lr);
        preOrderDiscount = findViewById(R.id.a5d);
        cartPreOrderView = findViewById(R.id.a7k);
        goodsImage = findViewById(R.id.aof);
        goodsTitle = findViewById(R.id.ap7);
        goodsSkuLabel = findViewById(R.id.aoy);
        saleRemindDividerLine = findViewById(R.id.nd);
        goodsAllowanceTag = findViewById(R.id.aly);
        goodsCount = findViewById(R.id.alz);
        tariff = findViewById(R.id.ap3);
        instalment = findViewById(R.id.aog);
        goodsModifyCount = findViewById(R.id.alw);
        limitMsg = findViewById(R.id.amf);
        goodsHintInvalidInfo = findViewById(R.id.aoe);
        invalidGoodsEndAction = findViewById(R.id.a3c);
        cartSaleInfo = findViewById(R.id.a7_);
        saleRemindTv1 = findViewById(R.id.nq);
        saleRemindTv2 = findViewById(R.id.nr);
        cartGoodsPriceContainerView = findViewById(R.id.alx);
        cartGoodsTagContainer = findViewById(R.id.aoz);
        cartTimeLimitBuyTv = findViewById(R.id.a80);
        cartTimeLimitBuyContainer = findViewById(R.id.a7y);
        cartTimeLimitBuyTime = findViewById(R.id.a7z);
        mContext = getContext();
    }


    /**
     * A null data object is ignored and the current binding stays on screen. Otherwise every
     * binding field is overwritten before display() reads them.
     */
    public void setData(CartUltronMainPartData data, boolean cartEmpty, int editMode) {
        if (data == null) {
            return;
        }

        if (data.getMGoodsItem() != null) {
            goods = data.getMGoodsItem().getGoods();
        }


        this.goodsItem = data.getMGoodsItem();
        this.mPosition = data.getMPosition();
        this.mCartOperatedListener = data.getMCartOperatedListener();
        if (data.getMHolder() != null) {
            this.mHolder = data.getMHolder().get();
        }
        this.mEditMode = editMode;
        this.mCartEmpty = cartEmpty;

        display();
    }

    /**
     * Rebinds every part of the row on each call; the listener-taking steps receive the current
     * mCartOperatedListener, so they attach handlers for the item just bound.
     */
    public void display() {
        displayGoodsTitle();
        displayGoodsSkuLabel();
        displayAllowanceTag();
        displayGoodsTariff();
        displayPreOrderDiscount();
        displayGoodsInstalment();
        displayGoodsPrice();
        displayGoodsImage();
        displayGoodsTags();
        displayCheckBox(mCartOperatedListener);
        displayGoodsAlert();
        displayContentLayout();
        displayGoodsModifyCount(mCartOperatedListener);
        displaySaleInfo();
        displayGoodsInvalidLabel();
        displayInvalidGoodsEndAction();
        displayCartCover(mCartOperatedListener);
        displayCartLimitMsg();
        displayTimeLimitBuy();
        displayPreOrderView();
    }

    /**
     * The pre-order view gets data only when both the deposit tag and the time description are
     * non-blank; otherwise it receives null.
     */
    private void displayPreOrderView() {
        if (StringUtils.isBlank(goods.getDepositTag()) || StringUtils.isBlank(goods.getDepositTimeDesc())) {
            cartPreOrderView.setData(null);
        } else {
            cartPreOrderView.setData(new PreOrderViewInfo(goods.getDepositTag(), goods.getDepositTimeDesc()));
        }
    }

    /**
     * Shows a countdown until the goods' join end time. The Disposable of the previous countdown
     * lives in the time text view's tag and is disposed first, so a recycled row never runs two
     * timers on one text view.
     */
    private void displayTimeLimitBuy() {
        final long timelimit = goods.getJoinEndTime();
        TextView textView = cartTimeLimitBuyTime;
        Disposable lastSubscription = (Disposable) textView.getTag();
        if (lastSubscription != null && !lastSubscription.isDisposed()) {
            lastSubscription.dispose();
        }
        if (goods.getShowTimeLimitBuy()) {
            // Remaining seconds, with integer division; for example, an end time 10,500 ms past
            // the server time gives 10, so ticks stop after about 10 seconds.
            long limited = (timelimit - TimeUtils2.getServerTime()) / 1000;
            cartTimeLimitBuyContainer.setVisibility(VISIBLE);
            cartTimeLimitBuyTv.setText(goods.getPromotionGoodsAlertApp());

            // ticks once a second until the promotion ends, then schedules a cart refresh
            Disposable subscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .take(limited, TimeUnit.SECONDS)
                    .map(aLong -> limited - aLong)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // The text is recomputed from the server time on each tick, not from the
                        // mapped counter, so it stays accurate even if a tick arrives late.
                        String lastTime = TimeUtils2.formatElapsed(timelimit - TimeUtils2.getServerTime(), null);
                        textView.setText(lastTime);
                    }, ErrorReporter::upload, () -> refreshDelayed(CartMainPartView.this));
            // Stored so the next bind or a window detach can dispose this countdown.
            textView.setTag(subscription);
            if (timeLimitDetachListener == null) {
                timeLimitDetachListener = new OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {

                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        ((Disposable) v.getTag()).dispose();
                    }
                };
                // Detaching disposes whatever Disposable the tag holds at that moment, which stops
                // the timer for off-screen rows.
                textView.addOnAttachStateChangeListener(timeLimitDetachListener);
            }

        } else {
            cartTimeLimitBuyContainer.setVisibility(GONE);
        }
    }

    /**
     * Posts a CartRefreshEvent after a random delay of 0 to 3000 ms; for example, Math.random()
     * returning 0.4 gives 1200 ms. Rows whose countdowns end together therefore post their refresh
     * events at different times.
     */
    private static void refreshDelayed(final View view) {
        if (view == null) {
            return;
        }
        long delay = Math.round(Math.random() * 3000);
        view.postDelayed(() -> EventBus.getDefault().post(new CartRefreshEvent()), delay);
    }

    /**
     * The limit message is shown only for valid goods that have a non-empty message.
     */
    private void displayCartLimitMsg() {
        if (TextUtils.isEmpty(goods.getLimitMsg()) || !goods.isGoodsValid()) {
            limitMsg.setVisibility(GONE);
            return;
        }
        limitMsg.setText(goods.getLimitMsg());
        limitMsg.setVisibility(VISIBLE);
    }

    /**
     * Adds the long-press cover with find-similar, favorite and delete buttons. The long-click
     * handler is cleared first, so a recycled row without a holder or listener, or a combo item,
     * gets no long-press.
     */
    private void displayCartCover(final CartUpdateListener listener) {
        setOnLongClickListener(null);

        if (mHolder == null || listener == null) {
            return;
        }

        if (goods.isComboGoods()) {
            return;
        }

        // Hides a cover left open from an earlier binding of the recycled holder.
        if (mHolder.coverContainer != null) {
            mHolder.coverContainer.setVisibility(GONE);
        }

        setOnLongClickListener(v -> {

            if (mHolder == null) {
                return true;
            }
            // the cover layout is created on the first long click
            if (mHolder.coverContainer == null) {
                // Finds the cover, or inflates it from its stub, and caches its buttons in the
                // holder so later long presses reuse them.
                mHolder.coverContainer = ViewUtils3.findViewByIdOrStub(mHolder.rootView, R.id.a66, R.id.cover_container);
                mHolder.findSimilarCoverBtn = mHolder.coverContainer.findViewById(R.id.aov);
                mHolder.collectedGoodsCoverBtn = mHolder.coverContainer.findViewById(R.id.aev);
                mHolder.deleteGoodsCoverBtn = mHolder.coverContainer.findViewById(R.id.all);
            }

            if ((mHolder.findSimilarCoverBtn != null) && (mHolder.collectedGoodsCoverBtn != null) && mHolder.coverContainer != null) {
                mHolder.findSimilarCoverBtn.setVisibility(VISIBLE);
                mHolder.collectedGoodsCoverBtn.setVisibility(VISIBLE);
                mHolder.coverContainer.setVisibility(VISIBLE);

                // Registration lets onEventMainThread hide the cover on the next
                // CartActionDownEvent; the check prevents a double registration when the user
                // long-presses again.
                if (!EventBus.getDefault().isRegistered(CartMainPartView.this)) {
                    EventBus.getDefault().register(CartMainPartView.this);
                }

                mHolder.findSimilarCoverBtn.setOnClickListener(v12 -> {
                    RouterInitializer.createRouter(mContext).toPage("similarGoodsPage").putExtra("goods_id", String.valueOf(goods.getGoodsId())).start();
                    CartTrack.trackClick(mContext, "find_similar");

                });

                mHolder.collectedGoodsCoverBtn.setOnClickListener(v1 -> {
                    if (listener != null) {
                        // Code 5 sends this item to the listener and is tracked as favorite.
                        listener.onGoodsItemChanged(5, goodsItem);
                        CartTrack.trackClick(mContext, "favorite");
                    }
                });

                mHolder.deleteGoodsCoverBtn.setOnClickListener(v1 -> {
                    if (listener != null) {
                        // Code 4 sends this item to the listener and is tracked as delete.
                        listener.onGoodsItemChanged(4, goodsItem);
                        CartTrack.trackClick(mContext, "delete");
                    }
                });
            }

            return true;

        });

    }

    /**
     * Sold-out goods that allow an SKU change get a reselect button, which opens the SKU dialog
     * with canLessSupplement false. All other goods get a find-similar button: hidden for valid
     * goods, for invalid goods flagged isHuanGou or isNewerGift as 1, and for any combo.
     */
    private void displayInvalidGoodsEndAction() {
        final TextView factionText = invalidGoodsEndAction;
        if (goods.getSoldOut() && goods.getShowModifySku()) {
            factionText.setVisibility(VISIBLE);
            factionText.setText("重选规格");
            CartTrack.trackViewPositionScm(factionText, "reselect", goodsItem.getGoodsIndex(), goods.getUtScm());
            factionText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartTrack.trackClickPositionScm(getContext(), "reselect", goodsItem.getGoodsIndex(), goods.getUtScm());

                    showModifySkuDialog(false);
                }
            });

        } else {
            factionText.setText("找相似");
            if (goods.isGoodsValid()) {
                factionText.setVisibility(GONE);
            } else {
                factionText.setVisibility(VISIBLE);
                if (goods.isHuanGou() == 1 || goods.isNewerGift() == 1) {
                    factionText.setVisibility(GONE);
                }
            }

            if (goods.isComboGoods()) {
                factionText.setVisibility(GONE);
            }

            // The exposure tracking and the click handler are attached even when the button is
            // hidden.
            CartTrack.trackViewPositionScm(factionText, "item_find_similar", goodsItem.getGoodsIndex(), goods.getUtScm());
            factionText.setOnClickListener(v -> {

                CartTrack.trackClickPositionScm(getContext(), "item_find_similar", goodsItem.getGoodsIndex(), goods.getUtScm());

                RouterInitializer.createRouter(mContext).toPage("similarGoodsPage")
                        .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock("item_find_similar")
                                .builderUTPosition(String.valueOf(goodsItem.getGoodsIndex())).buildUTScm(goods.getUtScm()).commit())
                        .putExtra("goods_id", String.valueOf(goods.getGoodsId())).start();

            });


        }

    }

    /**
     * Picks two texts for the sale line. Without a promote label: price-cut remind, then
     * installment label. With one, the first text is the installment label if it exists, otherwise
     * the price-cut remind, and the second is the promote label. Example: promote "A" and
     * installment "B" give "B" then "A".
     */
    private void displaySaleInfo() {
        String tv1, tv2;
        if (TextUtils.isEmpty(goods.getPromoteLabel())) {
            tv1 = goods.getPriceCutRemind();
            tv2 = goods.getInstallmentLabel();
        } else {
            if (!TextUtils.isEmpty(goods.getInstallmentLabel())) {
                tv1 = goods.getInstallmentLabel();
            } else {
                tv1 = goods.getPriceCutRemind();
            }
            tv2 = goods.getPromoteLabel();
        }

        // The boolean results decide visibility: the container shows if either text applies, and
        // the divider only if both do.
        boolean hasTv1 = CartViewsKt.setTextIfChanged(saleRemindTv1, tv1);
        boolean hasTv2 = CartViewsKt.setTextIfChanged(saleRemindTv2, tv2);

        CartViewsKt.setViewVisible(cartSaleInfo, hasTv1 || hasTv2);
        CartViewsKt.setViewVisible(saleRemindDividerLine, hasTv1 && hasTv2);
    }

    private void displayGoodsInvalidLabel() {
        // The validity label appears only for non-combo goods whose validate flag is false.
        if (goods.isComboGoods() || goods.getValidate()) {
            goodsValidateLabel.setVisibility(GONE);
        } else {
            goodsValidateLabel.setVisibility(VISIBLE);
        }
    }

    private void displayContentLayout() {
        // The click handler is set before the validity check, so invalid goods still open the
        // detail page.
        setOnClickListener(v ->
                CartGoodsHelper.jumpToGoodsDetail(mContext, goodsItem, mCartEmpty, mEditMode, IMAGE_SIZE));
        // Invalid goods return before the background is set, so they keep the background the view
        // already has.
        if (!goods.isGoodsValid()) {
            return;
        }
        setBackgroundResource(mEditMode == 2 ? R.drawable.aa8 : R.color.tv);
    }

    /**
     * Invalid goods show their error tag and message in the black text color at a scaled 12 size;
     * valid goods hide the block.
     */
    private void displayGoodsAlert() {
        if (!goods.isGoodsValid()) {
            goodsHintInvalidInfo.setActiveColor(textColorBlack);
            goodsHintInvalidInfo.setData(goods.getErrTag(), goods.getErrMsg());
            goodsHintInvalidInfo.setContentTextSize(DensityUtils.scaleInt(12));
            goodsHintInvalidInfo.setVisibility(VISIBLE);
        } else {
            goodsHintInvalidInfo.setVisibility(GONE);
        }
    }

    /**
     * Shows the selection checkbox and sends selection changes to the listener. The change
     * listener is removed before any setChecked call, so rebinding a recycled row fires no
     * callback for the old or new item. Tapping the surrounding layout toggles the box, which
     * reaches the listener only when one is attached below.
     */
    private void displayCheckBox(final CartUpdateListener listener) {

        checkBox.setOnCheckedChangeListener(null);
        checkLayout.setOnClickListener(v -> checkBox.setChecked(!checkBox.isChecked()));

        checkBox.setChecked(false);
        // The checkbox is hidden and the layout disabled for goods that fail validation, are not
        // selectable (getSelectableApp other than 1), or are combos.
        if (!goods.getValidate()) {
            checkBox.setVisibility(GONE);
            checkLayout.setEnabled(false);
            return;
        }

        if (1 != goods.getSelectableApp() || goods.isComboGoods()) {
            checkBox.setVisibility(GONE);
            checkLayout.setEnabled(false);
            return;
        }

        // Sold-out goods, and goods with a positive error type, still show their selection state
        // but cannot be toggled.
        if (goods.getSoldOut() || goods.getErrType() > 0) {
            checkBox.setVisibility(VISIBLE);
            checkBox.setEnabled(false);
            checkLayout.setEnabled(false);
        } else {
            checkBox.setVisibility(VISIBLE);
            checkBox.setEnabled(true);
            checkLayout.setEnabled(true);
        }

        checkBox.setChecked(1 == goodsItem.getSelected());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (goodsItem == null) {
                return;
            }

            // Selection is stored as 1 or 0 on the item. The warehouse selection and the fragment
            // are updated before the listener receives the same 1/0 as its action code.
            int select = isChecked ? 1 : 0;

            try {
                goodsItem.setSelected(select);
                CartGoodsHelper.updateWarehouseSelection(goodsItem.getWareHouse());
                CartUltronFragment fragment = CartGoodsHelper.findCartFragment(getContext());
                if (fragment != null) {
                    fragment.openNotifyDataChange();
                }

                if (listener != null) {
                    listener.onGoodsItemChanged(isChecked ? 1 : 0, goodsItem);
                }
                return;
            } catch (Exception e) {
                // Any failure while propagating the selection is reported and swallowed; the
                // checkbox keeps its new visual state.
                ErrorReporter.upload(e);
            }
            return;
        });
    }

    /**
     * Lays out promotion label images in one row within a width budget of the scaled IMAGE_SIZE.
     * Each image is 13 dp high, with a width from its URL's aspect ratio; the loop stops at the
     * first image that no longer fits. Example with 3 px per dp and a 270 px budget: height 39,
     * aspect 3 gives width 117, leaving 153, then a 15 px margin leaves 138; a second label leaves
     * 21, and a third breaks the loop.
     */
    private void displayGoodsTags() {
        cartGoodsTagContainer.removeAllViews();
        if (ListUtils.isEmptyCollection(goods.getSpecialPromotionLabels())) {
            cartGoodsTagContainer.setVisibility(GONE);
            return;
        }
        cartGoodsTagContainer.setVisibility(VISIBLE);
        int widthLeft = DensityUtils.scaleInt(IMAGE_SIZE);
        for (CartPromotionLabel label : goods.getSpecialPromotionLabels()) {
            // Labels with a blank image URL are skipped without using any of the budget.
            if (StringHelper.isBlank(label.getImgUrl())) {
                continue;
            }
            float aspect = getImageAspectSize(label.getImgUrl());
            int height = DensityUtils.dpToPx(13.0F);
            int width = (int) (height * aspect);
            int marginRight = DensityUtils.dpToPx(5.0F);
            if (widthLeft < width) {
                break;
            } else {
                widthLeft -= width;
            }
            QuanotoImageView imageView = new QuanotoImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            // The right margin is added only when the remaining budget covers it; otherwise the
            // image sits flush.
            if (widthLeft >= marginRight) {
                layoutParams.rightMargin = marginRight;
                widthLeft -= marginRight;
            }
            cartGoodsTagContainer.addView(imageView, layoutParams);
            ImageLoaderManager.displayImageSized(new ImageOptions2().setUrl(label.getImgUrl()).setDraweeView(imageView),
                                                           width, height);
        }
    }

    /**
     * Returns width over height from the size parsed out of the URL, for example 60 and 20 giving
     * 3. It falls back to 1 (square) when either part is not positive.
     */
    private float getImageAspectSize(String url) {
        float[] size = StringHelper.parseImageSize(url);
        if (size[0] > 0 && size[1] > 0) {
            return size[0] / size[1];
        }
        return 1.f;
    }

    private void displayGoodsPrice() {
        // The click is reset first, so a recycled row keeps no price dialog from its previous
        // item.
        cartGoodsPriceContainerView.setOnClickListener(null);
        cartGoodsPriceContainerView.setClickable(false);
        if (goods.isComboGoods() && !goods.isGoodsValid()) {
            // INVISIBLE rather than GONE keeps the price area's space in the layout for invalid
            // combos.
            cartGoodsPriceContainerView.setVisibility(INVISIBLE);
            return;
        }
        cartGoodsPriceContainerView.setVisibility(VISIBLE);

        cartGoodsPriceContainerView.setupView(goods);

        CartTrack.trackViewPositionScm(cartGoodsPriceContainerView, "price", goodsItem.getGoodsIndex(), goods.getUtScm());
        // Only goods flagged for price modification make the price area open the price selection
        // dialog.
        if (goods.getShowModifyPrice()) {
            cartGoodsPriceContainerView.setOnClickListener(v -> showSelectPriceDialog());
        }
    }


    private void displayGoodsInstalment() {
        TextView instalmentForGoods = instalment;
        // The instalment text shows only for valid goods with non-blank instalment info.
        if (!goods.isGoodsValid() || StringHelper.isBlank(goods.getHuabeiInfo())) {
            instalmentForGoods.setVisibility(GONE);
        } else {
            instalmentForGoods.setVisibility(VISIBLE);
            instalmentForGoods.setText(goods.getHuabeiInfo());
        }
    }


    private void displayGoodsTariff() {
        TextView tv = tariff;
        if (!goods.isGoodsValid()) {
            tv.setVisibility(GONE);
            return;
        }
        // The two tax labels are joined with no separator. When the result is non-empty it is
        // shown in red; otherwise tax type 2 shows the formatted hidden tax amount in gray, and
        // any other type hides the view.
        String tax = String.format("%s%s", goods.getTaxLabelFirst(), goods.getTaxLabelSecond());
        if (!TextUtils.isEmpty(tax)) {
            CartViewsKt.setTextIfChanged(tv, tax);
            tv.setTextColor(mContext.getResources().getColor(R.color.nf));
            return;
        }
        if (goods.getTaxType() == 2) {
            CartViewsKt.setTextIfChanged(tv, String.format(mContext.getResources().getString(R.string.tz), goods.getTaxAmountHide()));
            tv.setTextColor(mContext.getResources().getColor(R.color.rb));
        } else {
            tv.setVisibility(GONE);
        }
    }

    /**
     * Valid goods get a two-line title in dark text; invalid goods get one gray line. A combo
     * always ends with a visible two-line title, whatever its validity.
     */
    private void displayGoodsTitle() {
        CartGoodsHelper.setGoodsTitle(getContext(), goodsTitle, goods);
        if (goods.isGoodsValid()) {
            goodsTitle.setTextColor(textColorBlack2);
            goodsTitle.setMaxLines(2);
        } else {
            goodsTitle.setMaxLines(1);
            goodsTitle.setTextColor(textColorGray);
            goodsTitle.setVisibility(VISIBLE);
        }
        if (goods.isComboGoods()) {
            goodsTitle.setVisibility(VISIBLE);
            goodsTitle.setMaxLines(2);
        }
    }


    /**
     * The SKU label is always filled and colored by validity. It becomes a tappable selector, with
     * a background, a right-hand arrow and the SKU dialog (canLessSupplement true), only when the
     * error type is 0 and SKU change is allowed.
     */
    private void displayGoodsSkuLabel() {

        final TextView currentSelectedGoodsSku = goodsSkuLabel;
        CartViewsKt.setTextIfChanged(currentSelectedGoodsSku, goods.getGoodsSkuLabelApp());
        int textColor = goods.isGoodsValid() ? textColorGray2 : textColorGray;
        currentSelectedGoodsSku.setTextColor(textColor);

        if (goods.getErrType() != 0 || !goods.getShowModifySku()) {
            // Background, drawable, padding and click handler are all cleared, so a recycled row
            // does not keep selector styling from an editable item.
            currentSelectedGoodsSku.setBackgroundResource(0);
            currentSelectedGoodsSku.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            currentSelectedGoodsSku.setPadding(0, 0, 0, 0);
            currentSelectedGoodsSku.setOnClickListener(null);
            currentSelectedGoodsSku.setClickable(false);
        } else {
            currentSelectedGoodsSku.setBackgroundResource(R.drawable.a6k);
            currentSelectedGoodsSku.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.a22, 0);

            CartTrack.trackViewPositionScm(currentSelectedGoodsSku, "sku", goodsItem.getGoodsIndex(), goods.getUtScm());
            currentSelectedGoodsSku.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showModifySkuDialog(true);
                    CartTrack.trackClickPositionScm(getContext(), "sku", goodsItem.getGoodsIndex(), goods.getUtScm());

                    TrackHelper.trackAction(mContext, new UTClickAction().startBuild()
                            .buildUTBlock("sku_module").buildScm(goods.getScmInfo()).commit());
                }
            });
        }
    }

    /**
     * The allowance tag is drawn as a pill: the 2000 dp corner radius exceeds any tag height. The
     * fill color comes from the goods and falls back to a light red when the color cannot be
     * parsed, and the stroke is red.
     */
    private void displayAllowanceTag() {
        final TextView allowance = goodsAllowanceTag;
        if (TextUtils.isEmpty(goods.getAllowanceTag())) {
            allowance.setVisibility(GONE);
        } else {
            allowance.setVisibility(VISIBLE);
            allowance.setText(goods.getAllowanceTag());
            ShapeDrawable2 shapeDrawable2 = new ShapeDrawable2();
            shapeDrawable2.smoothDrawEnabled = false;
            shapeDrawable2.setCornerRadius(DensityUtils.dpToPx(2000.0F));
            shapeDrawable2.setSolidColor(ColorStateList.valueOf(ColorDrawables.parseColorOrDefault(goods.getAllowanceTagBackgroundColor(), Color.parseColor("#FFECEC"))));
            shapeDrawable2.setStrokeStyle(1, ColorStateList.valueOf(Color.RED), 0, 0);
            allowance.setBackground(shapeDrawable2);
        }
    }

    /**
     * Both count views are hidden first, and the static count text is always refreshed from
     * sysBuyCount. Combos and deposit goods show only that static text. Invalid goods show neither
     * view. Otherwise the editable counter is shown, bounded by the app's minimum and maximum buy
     * numbers.
     */
    private void displayGoodsModifyCount(final CartUpdateListener listener) {
        goodsModifyCount.setVisibility(GONE);
        goodsCount.setVisibility(GONE);
        String countFormat = mContext.getResources().getString(R.string.ok_text);
        goodsCount.setText(String.format(countFormat, goods.getSysBuyCount()));
        if (goods.isComboGoods() || !StringHelper.isBlank(goods.getDepositTimeDesc())) {
            goodsCount.setVisibility(VISIBLE);
            return;
        }
        if (!goods.isGoodsValid()) {
            return;
        }
        goodsModifyCount.setVisibility(VISIBLE);
        goodsModifyCount.setInitialNum(goods.getSysBuyCount());
        int errType = goods.getErrType();
        // these error types leave the count editor greyed out
        if (errType != 8 && errType != 15 && errType != 16
                && errType != 37 && errType != 27 && errType != 28
                && errType != 29 && errType != 30 && errType != 31
                && errType != 32) {
            goodsModifyCount.setAllNormal();
            goodsModifyCount.setMin(goods.getMinBuyNumApp());
            goodsModifyCount.setMax(goods.getMaxBuyNumApp());
        } else {
            goodsModifyCount.setMin(goods.getMinBuyNumApp());
            goodsModifyCount.setMax(goods.getMaxBuyNumApp());
            goodsModifyCount.setAllAsh();
        }
        // These callbacks only record tracking for add, minus and manual input; the count change
        // itself arrives through the listener below.
        goodsModifyCount.setDotActionListner(new EditableNumComponent.DotListener() {
            @Override
            public void onAddClick() {
                CartTrack.trackClickPositionScm(mContext, "num_add", goodsItem.getGoodsIndex(), goods.getUtScm());
            }

            @Override
            public void onMinusClick() {
                CartTrack.trackClickPositionScm(mContext, "num_minus", goodsItem.getGoodsIndex(), goods.getUtScm());
            }

            @Override
            public void onEditStart() {
                CartTrack.trackClickPositionScm(mContext, "num_input", goodsItem.getGoodsIndex(), goods.getUtScm());
            }
        });
        goodsModifyCount.setListener(new NumComponent.OnNumChangeListener() {
            @Override
            public void onDecrement(int num) {
                // The new count is written to the goods before the listener gets code 3, so the
                // handler reads the updated sysBuyCount.
                goods.setSysBuyCount(num);
                listener.onGoodsItemChanged(3, goodsItem);
            }

            @Override
            public void add(int num) {
                goods.setSysBuyCount(num);
                listener.onGoodsItemChanged(3, goodsItem);
            }

            @Override
            public void maxSize(int num) {

            }
        });
    }

    private void displayPreOrderDiscount() {
        // The deposit discount text shows only for valid goods with a non-blank description.
        if (!goods.isGoodsValid() || StringHelper.isBlank(goods.getDepositDiscountDesc())) {
            preOrderDiscount.setVisibility(GONE);
        } else {
            preOrderDiscount.setVisibility(VISIBLE);
            preOrderDiscount.setText(goods.getDepositDiscountDesc());
        }
    }

    private void displayGoodsImage() {
        // Loads the goods image at the same scaled IMAGE_SIZE used for the view's width and
        // height.
        ImageLoaderManager.displayImageSized(new ImageOptions2().setUrl(goods.getImageUrl()).setDraweeView(goodsImage),
                DensityUtils.scaleInt(IMAGE_SIZE), DensityUtils.scaleInt(IMAGE_SIZE));
    }

    /**
     * Opens the goods service's SKU picker for this item and applies the pick. The open event is
     * posted before launch. The result may come under the service's result key as a map; its
     * result and skuId are then copied into plain extras so a single check reads both shapes. A
     * missing result extra counts as success.
     */
    private void showModifySkuDialog(boolean canLessSupplement) {
        EventBus.getDefault().post(new CartDialogOpenEvent());
        ServiceRegistry.getService(GoodsService.class).addSkuToCartWithAttrs(mContext, String.valueOf(goods.getGoodsId()),
                goods.getSkuId(), goods.getComboId(), goods.getSysBuyCount(), 15, (requestCode, resultCode, data) -> {
                    if (data == null) {
                        return;
                    }
                    String quanotoBiz = ServiceRegistry.getService(GoodsService.class).getResultKey();
                    if (StringHelper.isNotEmpty(quanotoBiz)) {
                        Map<String, Object> result = (Map<String, Object>) data.getSerializableExtra(quanotoBiz);
                        if (result != null) {
                            data.putExtra("result", (boolean) result.get("result"));
                            data.putExtra("skuId", (String) result.get("skuId"));
                        }
                    }

                    if (resultCode == Activity.RESULT_OK && data.getBooleanExtra("result", true)) {
                        final String skuId = data.getStringExtra("skuId");
                        // Picking the current SKU posts only the dismissed event and sends no
                        // request.
                        if (goods.getSkuId().equals(skuId)) {
                            EventBus.getDefault().post(new CartDialogDismissedEvent());
                            return;
                        }
                        CartManager.selectSku(goods.getGoodsId(), skuId, goods.getComboId(), goods.getCartId(), new QuanotoRequestEngine.ResponseCallback<CartWrapperData>() {
                            @Override
                            public void onSuccess2(CartWrapperData cartWrapperData) {


                                // The preload cache is updated before CartModifyEvent is posted,
                                // so subscribers that reload see the new cart. Combos pass a null
                                // SKU id, and mPosition identifies the row.
                                CartPreload.manager.updateCartDefault(cartWrapperData);


                                EventBus.getDefault().post(new CartModifyEvent(cartWrapperData, goods.isComboGoods() ? null : skuId, null, mPosition));
                            }

                            @Override
                            public void onError(int errorCode, String msg, Object extend) {
                                ToastUtils.showTextToast(msg);
                            }
                        });
                    }
                });
    }

    /**
     * Shows a list dialog of the goods' price options; a null list shows nothing. The list is a
     * new ArrayList over the same price objects, so selection flags set here also change the
     * goods' own entries.
     */
    private void showSelectPriceDialog() {
        final List<CartGoodsPrice> goodsPrices = goods.getCartGoodsPrices();
        if (goodsPrices == null) {
            return;
        }
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        final DialogBuilder dialog = new DialogBuilder(mContext, R.style.jt);
        dialog.setContentView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        final List<CartGoodsPrice> cartGoodsPriceList = new ArrayList<>(goodsPrices);
        CartTrack.trackClickPositionScm(mContext, "price", goodsItem.getGoodsIndex(), goods.getUtScm());
        final BrickAdapter adapter = new BrickAdapter((List) cartGoodsPriceList, new DefaultViewHolderRegistry().register(CartSelectPriceHolder.class));
        adapter.itemListener = new ViewActionListener() {
            @Override
            public void onBindAction(CommViewHolder holder, int position) {

            }

            @Override
            public void onAfterAction(CommViewHolder holder, final int position, int action) {
                // Exactly one entry, the tapped position, is marked 1 and all others 0 before the
                // adapter is refreshed.
                for (int i = 0 ; i < cartGoodsPriceList.size(); i++) {
                    cartGoodsPriceList.get(i).setSelected(i == position ? 1 : 0);
                }

                TrackHelper.trackAction(mContext,  new UTClickAction().startBuild().buildZone("product").buildScm(goods.getScmInfo()).commit());

                adapter.notifyDataChanged();
                // The dialog closes only after a successful price change, which updates the cache
                // and posts CartModifyEvent with position -1. On error a toast appears and the
                // dialog stays open.
                CartManager.requestPriceChange(goods.getCartId(), cartGoodsPriceList.get(position).getCurrentPriceType(),
                        goods.getGoodsId(), goods.getSkuId(), goods.getComboId(), new QuanotoRequestEngine.ResponseCallback<CartWrapperData>() {
                            @Override
                            public void onSuccess2(CartWrapperData cartWrapperData) {
                                CartPreload.manager.updateCartDefault(cartWrapperData);
                                dialog.dismiss();
                                EventBus.getDefault().post(new CartModifyEvent(cartWrapperData, null, null, -1));
                            }

                            @Override
                            public void onError(int errorCode, String msg, Object extend) {
                                ToastUtils.showTextToast(msg);
                            }
                        });
            }
        };

        recyclerView.setAdapter(adapter);
        dialog.show();
    }

    /**
     * Called on the main thread by EventBus for CartActionDownEvent. It hides an open cover with a
     * 100 delay argument and unregisters this view, so the next long-press registers again.
     * Without a holder, or with no cover created yet, the view stays registered.
     */
    public void onEventMainThread(CartActionDownEvent e) {

        if (e == null) {
            return;
        }
        if (mHolder == null) {
            return;
        }

        if (mHolder.coverContainer != null) {
            ViewUtils3.hideView(mHolder.coverContainer, true, 100);
            EventBus.getDefault().unregister(CartMainPartView.this);
        }

    }

}
