/*
 * Fills one up-down cart goods row (CartUpDownView) from a CartGoodsItem and wires its gestures.
 * bind runs the bindX steps in a fixed order, each setting text, colour and visibility of one part
 * of the row from the goods' validity, combo flag and goodsTypeApp. A row switches between a
 * collapsed and an expanded layout, and SKUs the user expands are kept in a list in GlobalStore so
 * later binds keep them expanded. A long press on the expanded layout shows a cover with
 * find-similar, favorite and delete buttons, and registers the binder on EventBus so a
 * CartActionDownEvent hides the cover again.
 */
package com.quanoto.modules.cart.widget.updown;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.cart.CartUpdateListener;
import com.quanoto.modules.cart.adapter.holder.CartGoodsBinder;
import com.quanoto.modules.cart.adapter.holder.GoodsUpDownViewHolder;
import com.quanoto.modules.cart.event.CartActionDownEvent;
import com.quanoto.modules.cart.model.CartGoods;
import com.quanoto.modules.cart.model.CartGoodsItem;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.cart.CartGoodsHelper;
import app.image2.ImageLoaderManager;
import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.GlobalStore;
import app.util.StringHelper;
import app.util.ViewUtils3;

import router.RouterInitializer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CartGoodsUpDownBinder {
    /**
     * Passed with position to the goods-detail jump when an expanded row is clicked.
     */
    public boolean cartShowFlag;
    public final Context context;
    /**
     * The colour fields are resolved once per binder from colour resources and reused by every
     * bind step.
     */
    public final int invalidColor;
    public final CartGoodsItem goodsItem;
    public final CartGoods goods;
    public final GoodsUpDownViewHolder viewHolder;
    public final CartUpDownView itemView;
    public final int normalPriceColor;
    public final int comboColor;
    public final int titleColor;
    public final int skuLabelColor;
    public int position;
    /**
     * Kept so onCollapseClick can re-wire the long press with the same listener that bind
     * received.
     */
    private CartUpdateListener updateListener;

    public CartGoodsUpDownBinder(GoodsUpDownViewHolder viewHolder, CartUpDownView view, CartGoodsItem goodsItem, Context context, boolean cartShowFlag, int position) {
        this.goodsItem = goodsItem;
        this.goods = goodsItem.getGoods();
        this.context = context;
        this.cartShowFlag = cartShowFlag;
        this.position = position;
        normalPriceColor = ColorDrawables.getColorRes(R.color.nf);
        comboColor = ColorDrawables.getColorRes(R.color.r7);
        titleColor = ColorDrawables.getColorRes(R.color.dx);
        invalidColor = ColorDrawables.getColorRes(R.color.rb);
        skuLabelColor = ColorDrawables.getColorRes(R.color.rc);
        itemView = view;
        this.viewHolder = viewHolder;
    }

    /**
     * bindExpandState must run before bindExpandLongClick, because the latter reads the
     * expandStatus that the former sets.
     */
    public void bind(final CartUpdateListener updateListener) {
        this.updateListener = updateListener;
        bindTitle();
        bindSkuLabel();
        bindTariff();
        bindPrice();
        bindInvalidInfo();
        bindGoodsCount();
        bindImage();
        bindGoodsAlert();
        bindCollapseAlert();
        bindCollapseTitle();
        bindExpandState();
        bindExpandLongClick(updateListener);
    }

    /**
     * Records the SKU in the shared list so a later bindExpandState keeps this row expanded. It
     * also installs the click and long-click handlers that bindExpandState would set for an
     * expanded row.
     */
    private void onCollapseClick(List<String> expandGifts, View view) {
        // 点击展开是在当前购物车页面展开，而不是跳转到商详
        itemView.collapseLayout.setVisibility(View.GONE);
        itemView.expandLayout.setVisibility(View.VISIBLE);
        expandGifts.add(goods.getSkuId());
        this.itemView.expandStatus = true;
        itemView.expandLayout.setOnClickListener(v -> CartGoodsUpDownBinder.this.onExpandClick(v));
        bindExpandLongClick(updateListener);
    }

    private void onExpandClick(View view) {
        CartGoodsHelper.jumpToGoodsDetail(context, goodsItem, cartShowFlag, position, CartGoodsBinder.defaultSpacing);
    }

    private void onFindSimilarClick(View v) {
        RouterInitializer.createRouter(context).toPage("similarGoodsPage").putExtra("goods_id", String.valueOf(goods.getGoodsId())).start();
        TrackHelper.trackAction(context, new UTClickAction().startBuild().buildUTBlock("find_similar").builderUTPosition("1").buildUTKey("attached_goods", "1").commit());
    }

    private void onFavoriteClick(CartUpdateListener updateListener, View v) {
        // The listener decides what the numeric code means; favorite sends 5 and delete sends 4.
        updateListener.onGoodsItemChanged(5, goodsItem);
        TrackHelper.trackAction(context, new UTClickAction().startBuild().buildUTBlock("favorite").builderUTPosition("1").buildUTKey("attached_goods", "1").commit());

    }

    private void onDeleteClick(CartUpdateListener updateListener, View v) {
        updateListener.onGoodsItemChanged(4, goodsItem);
        TrackHelper.trackAction(context, new UTClickAction().startBuild().buildUTBlock("delete").builderUTPosition("1").buildUTKey("attached_goods", "1").commit());

    }

    private boolean onCoverLongClick(CartUpdateListener updateListener, View v) {
        // The cover is created on the first long press through findViewByIdOrStub and cached on
        // the view holder, so later long presses on the same holder skip the lookup.
        if (viewHolder.coverContainer == null) {
            viewHolder.coverContainer = ViewUtils3.findViewByIdOrStub(viewHolder.rootView, R.id.bir, R.id.b6_);
            viewHolder.findSimilarCoverBtn = viewHolder.coverContainer.findViewById(R.id.ddi);
            viewHolder.collectedGoodsCoverBtn = viewHolder.coverContainer.findViewById(R.id.rt);
            viewHolder.deleteGoodsCoverBtn = viewHolder.coverContainer.findViewById(R.id.e8l);
        }
        // Find-similar is shown only for goodsTypeApp 0, and favorite only for 0, 1 or 4. The
        // delete button's visibility is left unchanged.
        if (goods.getGoodsTypeApp() == 0) {
            viewHolder.findSimilarCoverBtn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.findSimilarCoverBtn.setVisibility(View.GONE);
        }
        if (goods.getGoodsTypeApp() == 0 || goods.getGoodsTypeApp() == 1 || goods.getGoodsTypeApp() == 4) {
            viewHolder.collectedGoodsCoverBtn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.collectedGoodsCoverBtn.setVisibility(View.GONE);
        }
        viewHolder.coverContainer.setVisibility(View.VISIBLE);
        // Guarded because repeated long presses on the same binder would otherwise register it
        // twice; onEventMainThread unregisters it once the cover is hidden.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        viewHolder.findSimilarCoverBtn.setOnClickListener(v1 -> CartGoodsUpDownBinder.this.onFindSimilarClick(v1));
        viewHolder.collectedGoodsCoverBtn.setOnClickListener(v1 -> CartGoodsUpDownBinder.this.onFavoriteClick(updateListener, v1));
        viewHolder.deleteGoodsCoverBtn.setOnClickListener(v1 -> CartGoodsUpDownBinder.this.onDeleteClick(updateListener, v1));
        // Returning true consumes the long press.
        return true;
    }

    /**
     * Always removes the old long-click handler and hides any cover first, so a rebound row keeps
     * no stale cover or handler. The handler is only set again for expanded rows that are not
     * combo goods, and never for item type 16 with goodsTypeApp 2.
     */
    public final void bindExpandLongClick(final CartUpdateListener updateListener) {
        if (itemView.expandLayout == null) return;
        itemView.expandLayout.setOnLongClickListener(null);
        if (null != viewHolder.coverContainer) {
            viewHolder.coverContainer.setVisibility(View.GONE);
        }
        if (!itemView.expandStatus) return;
        if (goods.isComboGoods()) return;
        if (goodsItem.getType() == 16 && goods.getGoodsTypeApp() == 2) return;
        itemView.expandLayout.setOnLongClickListener(view -> CartGoodsUpDownBinder.this.onCoverLongClick(updateListener, view));
    }

    public void onEventMainThread(CartActionDownEvent event) {
        // Hides the cover through ViewUtils3.hideView and unregisters, so this binder gets no more
        // events until a long press registers it again.
        if (event != null && viewHolder != null && viewHolder.coverContainer != null) {
            ViewUtils3.hideView(viewHolder.coverContainer, true, 100L);
            EventBus.getDefault().unregister(this);
        }
    }

    public final void bindGoodsAlert() {
        // TextUtils.isEmpty treats null as empty, so a missing alert text also hides the badge.
        if (TextUtils.isEmpty(goods.getGoodsAlertApp())) {
            itemView.goodsAlert.setVisibility(View.GONE);
        } else {
            itemView.goodsAlert.setBackground(context.getResources().getDrawable(R.drawable.cbt));
            itemView.goodsAlert.setVisibility(View.VISIBLE);
            itemView.goodsAlert.setText(goods.getGoodsAlertApp());
        }

    }

    public final void bindCollapseAlert() {
        // The collapsed alert is made visible even when its text is empty.
        itemView.goodSCollapseAlert.setBackground(context.getResources().getDrawable(R.drawable.c_p));
        itemView.goodSCollapseAlert.setVisibility(View.VISIBLE);
        itemView.goodSCollapseAlert.setText(goods.getGoodsAlertApp());
    }

    public final void bindExpandState() {
        // Combo goods in item type 15 indent both layouts by 24.5 dp on the left. Every other row
        // resets the left padding to 0, so a reused view loses an old indent.
        if (goods.isComboGoods() && goodsItem.getType() == 15) {
            itemView.collapseLayout.setPadding(DensityUtils.dpToPx(24.5F), itemView.collapseLayout.getPaddingTop(),
                    itemView.collapseLayout.getPaddingRight(), itemView.collapseLayout.getPaddingBottom());
            itemView.expandLayout.setPadding(DensityUtils.dpToPx(24.5F), itemView.expandLayout.getPaddingTop(),
                    itemView.expandLayout.getPaddingRight(), itemView.expandLayout.getPaddingBottom());
        } else {
            itemView.collapseLayout.setPadding(0, itemView.collapseLayout.getPaddingTop(),
                    itemView.collapseLayout.getPaddingRight(), itemView.collapseLayout.getPaddingBottom());
            itemView.expandLayout.setPadding(0, itemView.expandLayout.getPaddingTop(),
                    itemView.expandLayout.getPaddingRight(), itemView.expandLayout.getPaddingBottom());
        }

        @SuppressWarnings("unchecked")
        List<String> expandGifts = (List<String>) GlobalStore.getOrDefault("CartExpandGifts", null);
        if (expandGifts == null) {
            expandGifts = new ArrayList();
            GlobalStore.put("CartExpandGifts", expandGifts);
        }

        // Valid goods always start expanded; invalid goods start collapsed unless their SKU was
        // expanded before.
        if (goods.isGoodsValid() || expandGifts.contains(goods.getSkuId())) {
            itemView.collapseLayout.setVisibility(View.GONE);
            itemView.expandLayout.setVisibility(View.VISIBLE);
            this.itemView.expandStatus = true;
            itemView.expandLayout.setOnClickListener(view -> CartGoodsUpDownBinder.this.onExpandClick(view));
        } else {
            itemView.collapseLayout.setVisibility(View.VISIBLE);
            itemView.expandLayout.setVisibility(View.GONE);
            this.itemView.expandStatus = false;
            // Copied to a final local so the lambda can capture it.
            final List<String> finalExpandGifts = expandGifts;
            itemView.collapseLayout.setOnClickListener(view -> CartGoodsUpDownBinder.this.onCollapseClick(finalExpandGifts, view));
        }
    }

    public final void bindGoodsCount() {
        String format = context.getResources().getString(R.string.asz);
        itemView.goodsCount.setText(String.format(format, goods.getSysBuyCount()));
        // For valid goods, a non-empty combo id picks invalidColor and otherwise comboColor is
        // used; invalid goods always use invalidColor.
        if (goods.isGoodsValid()) {
            if (!StringHelper.isEmptyChars(goods.getComboId())) {
                itemView.goodsCount.setTextColor(invalidColor);
            } else {
                itemView.goodsCount.setTextColor(comboColor);
            }
            itemView.goodsCount.setVisibility(View.VISIBLE);
        } else {
            itemView.goodsCount.setTextColor(invalidColor);
            itemView.goodsCount.setVisibility(View.GONE);
        }
        // Each later check overrides the earlier visibility. Traced through, the count ends
        // visible for valid goods and gone for invalid ones, whatever the type or combo id.
        if (goods.isGoodsValid() || 2 == goods.getGoodsTypeApp()) {
            itemView.goodsCount.setVisibility(View.VISIBLE);
        } else {
            itemView.goodsCount.setVisibility(View.GONE);
        }
        if (!StringHelper.isEmptyChars(goods.getComboId())) {
            itemView.goodsCount.setVisibility(View.VISIBLE);
        }
        if (!goods.isGoodsValid()) {
            itemView.goodsCount.setVisibility(View.GONE);
        }
    }

    public final void bindInvalidInfo() {
        if (goods.isGoodsValid()) {
            itemView.goodsHintInvalidInfo.setVisibility(View.GONE);
        } else {
            // Invalid goods show their error tag and message at scaled size 12, with comboColor as
            // the active colour.
            itemView.goodsHintInvalidInfo.setActiveColor(comboColor);
            itemView.goodsHintInvalidInfo.setData(goods.getErrTag(), goods.getErrMsg());
            itemView.goodsHintInvalidInfo.setContentTextSize(DensityUtils.scaleInt(12));
            itemView.goodsHintInvalidInfo.setVisibility(View.VISIBLE);
        }
    }

    public final void bindImage() {
        // The image is requested at the scaled defaultSpacing for both width and height.
        ImageLoaderManager.displayImageSized(
                new ImageOptions2().setUrl(goods.getImageUrl()).setDraweeView(itemView.goodsImage),
                DensityUtils.scaleInt(CartGoodsBinder.defaultSpacing),
                DensityUtils.scaleInt(CartGoodsBinder.defaultSpacing));
    }

    public final void bindTitle() {
        TextView titleText = itemView.goodsTitle;
        CartGoodsHelper.setGoodsTitle(context, titleText, goods);
        if (goods.isGoodsValid()) titleText.setTextColor(titleColor);
        else titleText.setTextColor(invalidColor);

        itemView.goodsTitle.setVisibility(View.VISIBLE);
        // The title is kept to a single line.
        itemView.goodsTitle.setLines(1);
    }

    public final void bindCollapseTitle() {
        CartGoodsHelper.setGoodsTitle(context, itemView.cartGoodsCollapseTitle, goods);
    }


    public final void bindPrice() {
        CartGoods goods = goodsItem.getGoods();
        String format = context.getResources().getString(R.string.we);
        itemView.goodsPrice.setVisibility(View.VISIBLE);
        // Without a SKU label, the price container gets 5 dp of top padding.
        if (StringHelper.isValidString(goods.getGoodsSkuLabelApp())) {
            itemView.goodsPriceContainer.setPadding(0, 0, 0, 0);
        } else {
            itemView.goodsPriceContainer.setPadding(0, DensityUtils.dpToPx(5.0F), 0, 0);
        }
        // When isHiddenPrice is 0, the price is formatted with string we and split by
        // splitPriceParts into an integer part and a decimal part. Otherwise the indeterminate
        // price text is shown and the decimal view is hidden.
        if (goods.isHiddenPrice() == 0) {
            String alphaStr = String.format(format, goods.getCurrentPriceHide());
            String[] splitStr = CartGoodsHelper.splitPriceParts(alphaStr);
            itemView.goodsPrice.setText(splitStr[0]);
            itemView.cartGoodsPriceDecimalPart.setText(splitStr[1]);
            itemView.cartGoodsPriceDecimalPart.setVisibility(View.VISIBLE);
        } else {
            itemView.goodsPrice.setText(goods.getIndeterminatePrice());
            itemView.cartGoodsPriceDecimalPart.setVisibility(View.GONE);
        }
        if (goods.isGoodsValid()) {
            if (goods.isComboGoods()) {
                itemView.goodsPrice.setTextColor(invalidColor);
                itemView.cartGoodsPriceDecimalPart.setTextColor(invalidColor);
            } else {
                itemView.goodsPrice.setTextColor(normalPriceColor);
                itemView.cartGoodsPriceDecimalPart.setTextColor(normalPriceColor);
            }
        } else {
            itemView.goodsPrice.setTextColor(invalidColor);
            itemView.cartGoodsPriceDecimalPart.setTextColor(invalidColor);
        }
        // Both price views are hidden for invalid combo goods and for any goodsTypeApp other than
        // 1 or 4, so the colours above only show for types 1 and 4.
        if (goods.isComboGoods() && !goods.isGoodsValid()) {
            itemView.goodsPrice.setVisibility(View.GONE);
            itemView.cartGoodsPriceDecimalPart.setVisibility(View.GONE);
        }
        if (goods.getGoodsTypeApp() != 1 && goods.getGoodsTypeApp() != 4) {
            itemView.goodsPrice.setVisibility(View.GONE);
            itemView.cartGoodsPriceDecimalPart.setVisibility(View.GONE);
        }
    }

    public final void bindSkuLabel() {
        CartGoods goods = goodsItem.getGoods();
        if (StringHelper.isValidString(goods.getGoodsSkuLabelApp())) {
            itemView.goodsSkuLabel.setVisibility(View.VISIBLE);
            itemView.goodsSkuLabel.setText(goods.getGoodsSkuLabelApp());
            if (goods.isGoodsValid()) {
                itemView.goodsSkuLabel.setTextColor(skuLabelColor);
            } else {
                itemView.goodsSkuLabel.setTextColor(invalidColor);
            }
        } else {
            itemView.goodsSkuLabel.setVisibility(View.GONE);
        }
    }

    public final void bindTariff() {
        // error! 是否是有效商品 在这里已经被忽略！！！！
        if (goods.getTaxType() == 0) {
            // A tax type of 0 hides the tariff line; any other value shows it.
            itemView.tariff.setVisibility(View.GONE);
        } else {
            itemView.tariff.setVisibility(View.VISIBLE);
            String taxFormat = context.getResources().getString(R.string.ah7);
            String taxTipFormat = context.getResources().getString(R.string.ah9);

            //类型： 固定税率
            if (goods.getTaxType() == 1) {
                String taxRate = goods.getTaxRateStrApp();
                // The fixed-rate branch clears the click listener and the compound drawables,
                // while the amount branch leaves both as they were.
                itemView.tariff.setOnClickListener(null);
                itemView.tariff.setText(String.format(taxTipFormat, taxRate));
                itemView.tariff.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {// 类型： 实际费用
                itemView.tariff.setText(String.format(taxFormat, goods.getTaxAmountHide()));
            }
        }
    }
}
