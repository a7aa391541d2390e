/*
 * Turns a flat list of cart items into list rows of five kinds: warehouse headers, goods, totals,
 * promotions and spacers. getView asks getItemViewType for a type code. It inflates a layout and
 * fills a ViewHolder only when no recycled view is given, then calls the matching bind method on
 * every call. Bind methods detach old listeners before resetting checked state and counts, and
 * attach fresh listener objects that receive this adapter at the end. The shown listeners read its
 * mode and fragment fields or call notifyListener. The mode field switches rows between normal and
 * edit layouts: setMode redraws, while setItems does not.
 */
package com.quanoto.ui.cart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.utils.SpUtils;
import com.quanoto.common.widgets.NumComponent;
import com.quanoto.meta.Calculation;
import com.quanoto.meta.cart.CartActivityItem;
import com.quanoto.meta.cart.CartCalculationItem;
import com.quanoto.meta.cart.CartGoodsItem;
import com.quanoto.meta.cart.CartItem;
import com.quanoto.meta.cart.CartSpaceItem;
import com.quanoto.meta.cart.CartWareHouseItem;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;
import com.quanoto.ui.LifecycleLogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车条目
 */
public class CartAdapter extends BaseAdapter {

    private Resources resources;
    /**
     * Package-visible so listener objects can reach the hosting activity, for example to open
     * links or build dialogs.
     */
    LifecycleLogFragment fragment;

    /**
     * 编辑模式
     */
    public enum Mode {
        MODE_EDIT,
        MODE_NORMAL
    }

    /**
     * Read by every goods and promotion bind and by ActivityLinkClickListener; change it through
     * setMode so visible rows are redrawn.
     */
    Mode mode = Mode.MODE_NORMAL;

    /**
     * 当前CART条目
     */
    List<CartItem> items;

    /**
     * Format strings are read once in the constructor, and each bind call passes them to
     * String.format with the item's values.
     */
    private String moneyFormat;
    private String moneyWithMinusFormat;
    /**
     * Put in front of counts, so an amount of 3 is shown as this sign followed by 3.
     */
    String multiplySign;
    private String limitBuyHint;
    private String limitBuyHint2;
    private String limitBuyOverflow;
    private String storageWarning;
    private String specialSale;
    private String exchangeFlag;

    /**
     * Cash settlement ceiling read from SpUtils, with 1000 as the default when nothing is stored;
     * bindCalculation compares it with the raw total.
     */
    private float initialMoneyLimit;

    private LayoutInflater inflater;

    /**
     * Optional; notifyListener skips it when null.
     */
    private OnItemChangeListener listener;

    /**
     * Needs the fragment's resources and activity while it is being built, so the fragment must
     * already be attached when the adapter is created.
     */
    public CartAdapter(LifecycleLogFragment fragment, List<CartItem> items) {

        this.fragment = fragment;
        resources = this.fragment.getResources();

        inflater = LayoutInflater.from(this.fragment.getActivity());
        this.items = items;

        moneyFormat = resources.getString(R.string.money_format);
        moneyWithMinusFormat = resources.getString(R.string.money_with_minus_format);

        multiplySign = resources.getString(R.string.multiply);

        limitBuyHint = resources.getString(R.string.cart_limit_buy_hint);

        limitBuyHint2 = resources.getString(R.string.cart_limit_buy_hint_2);

        limitBuyOverflow = resources.getString(R.string.cart_limit_buy_overflow);

        storageWarning = this.fragment.getString(R.string.goods_storage_warning);

        specialSale = this.fragment.getString(R.string.special_sale);

        exchangeFlag = this.fragment.getString(R.string.exchange_flag);

        // Read once here, so a later change to the stored value reaches the settle button only
        // after a new adapter is built.
        initialMoneyLimit = SpUtils.getFloat("initial_money_limit", 1000.0F);
    }

    /**
     * Inflates the layout for a type code from getItemViewType and fills only the holder fields
     * that layout uses; codes outside 0 to 4 throw.
     */
    private View createView(int viewType, ViewHolder holder) {

        View v = null;

        switch (viewType) {

            case 0:

                v = inflateWareHouseView(holder);
                break;

            case 1:

                v = inflateGoodsView(holder);
                break;

            case 2:

                v = inflateCalculationView(holder);
                break;

            case 3:

                v = inflateActivityView(holder);
                break;

            case 4:

                v = inflateSpaceView(holder);
                break;

            default:

                throw new IllegalStateException("unknown view type.");
        }

        return v;
    }

    /**
     * One holder per inflated row, stored as the row view's tag. Each row kind fills a different
     * subset of these fields and the rest stay null, so a bind method may only touch the fields
     * its own inflate method set.
     */
    class ViewHolder {

        FrameLayout checkLayout;

        CheckBox checkBox;

        TextView deliverWayLabel;

        /**
         * 促销行信息
         */
        TextView activityLabel;

        TextView activityDescription;

        /**
         * 货品行信息
         */
        ImageView goodsImage;

        TextView goodsTitle;

        TextView validateLabel;

        TextView goodsPrice;

        TextView goodsActivityLabel;

        TextView hintInfo;

        NumComponent countComponent;

        TextView goodsCount;

        TextView skuLabel;

        /**
         * 货品行内的删除按钮
         */
        ImageView deleteButton;

        /**
         * 促销行内的兑换按钮
         */
        Button exchangeButton;

        /**
         * 计算行信息
         */
        TextView selectedCount;

        TextView sumMoney;

        TextView couponMoney;

        TextView finalSumMoney;

        /**
         * 现金结算按钮
         */
        Button settleButton;

        /**
         * 链接到促销详情页
         */
        LinearLayout activityLayout;

        RelativeLayout contentLayout;

        /**
         * 超出xxx元
         */
        LinearLayout overFlowLayout;

        TextView overFlowText;

        private ViewHolder() {
        }
    }

    /**
     * Warehouse rows fill only checkBox and deliverWayLabel.
     */
    private View inflateWareHouseView(ViewHolder holder) {

        View v = inflater.inflate(R.layout.cart_ware_house_item, null);

        holder.checkBox = (CheckBox) v.findViewById(R.id.deliver_way_check);
        holder.deliverWayLabel = (TextView) v.findViewById(R.id.deliver_way_label);

        return v;
    }

    /**
     * Collects the goods entries of a warehouse whose selection flag is set and skips cells of
     * other kinds; the result is empty when none are selected.
     */
    List<CartGoodsItem> getSelectedGoods(CartWareHouseItem warehouse) {

        List<CartGoodsItem> selectedGoods = new ArrayList<CartGoodsItem>();
        List<CartItem> goods = warehouse.getCellList();
        for (CartItem j : goods) {
            if (j instanceof CartGoodsItem) {
                CartGoodsItem cartGoods = (CartGoodsItem) j;
                if (cartGoods.getSelectedStatus()) {
                    selectedGoods.add(cartGoods);
                }
            }
        }

        return selectedGoods;
    }

    /**
     * Redraws every row first, then passes the property id unchanged to the registered listener,
     * if there is one.
     */
    void notifyListener(int propertyId) {

        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemChanged(propertyId);
        }
    }

    /**
     * Builds a confirmation dialog on the fragment's activity. Confirming hands the goods item to
     * DeleteConfirmListener, and cancelling goes to DismissListener.
     */
    void showDeleteDialog(ViewHolder holder, CartGoodsItem good) {

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this, good));
        builder.setNegativeButton(android.R.string.no, new DismissListener(this));
        builder.setMessage(R.string.cart_delete_goods_confirm);
        builder.create().show();
    }

    /**
     * The header checkbox state is worked out from the goods the warehouse groups, not only from
     * the warehouse's own stored flag.
     */
    private void bindWareHouse(ViewHolder holder, CartItem cartItem) {

        CartWareHouseItem warehouse = (CartWareHouseItem) cartItem;

        // 检查行内货品选择全部选择
        holder.checkBox.setOnCheckedChangeListener(null);
        // The listener was cleared just before this, so setting the state while binding cannot
        // fire WareHouseCheckListener and select or clear every goods item.
        holder.checkBox.setChecked(warehouse.getSelectedStatus());
        holder.deliverWayLabel.setText(warehouse.getGoodsSource());

        // 仓库是否可操作，至少有1件货品操作
        boolean enableOpt = false;

        // 是否选择了全部可操作仓库货品
        boolean checkedAll = true;

        List<CartItem> goods = ((CartWareHouseItem) cartItem).getCellList();

        for (CartItem j : goods) {

            if (j instanceof CartGoodsItem) {
                CartGoodsItem cartGood = (CartGoodsItem) j;

                if (cartGood.getGoodsValidate()) {
                    enableOpt = true;

                    if (!cartGood.getSelectedStatus()) {
                        checkedAll = false;
                    }
                }
            }
        }

        // Only valid goods count. For example, cells [valid and selected, invalid and unselected]
        // give enableOpt true and checkedAll true, so the box is enabled and checked. With no
        // valid goods, the box is disabled and unchecked.
        holder.checkBox.setEnabled(enableOpt);
        // 没有可操作的货品时设置成非选中状态
        holder.checkBox.setChecked(enableOpt ? checkedAll : false);
        // Attached last, so the checks above stay silent; the listener gets the same cell list
        // just scanned, so a toggle writes into this warehouse's goods.
        holder.checkBox.setOnCheckedChangeListener(new WareHouseCheckListener(this, warehouse, goods));
    }

    /**
     * 根据仓库货品计算当前选中的货品总数
     */
    private int getSelectedBuyAmount(CartWareHouseItem warehouse) {

        // Sums buy amounts, not goods entries: selected goods with amounts 2 and 1 give 3. A null
        // warehouse, or a null or empty cell list, gives 0.
        int selectedBuyAmount = 0;
        List<CartItem> goods;

        if (null != warehouse && null != (goods = warehouse.getCellList()) && goods.size() != 0) {
            for (CartItem j : goods) {
                if (j instanceof CartGoodsItem) {
                    CartGoodsItem good = (CartGoodsItem) j;
                    if (good.getSelectedStatus()) {
                        selectedBuyAmount += good.getGoodsBuyAmount();
                    }
                }
            }
        }

        return selectedBuyAmount;
    }

    /**
     * Fills a goods row. All state is set again on every call because rows are recycled between
     * items.
     */
    private void bindGoods(ViewHolder holder, CartItem cartItem) {

        CartGoodsItem good = (CartGoodsItem) cartItem;
        final long amount = good.getGoodsBuyAmount();

        holder.checkBox.setOnCheckedChangeListener(null);
        holder.countComponent.setListener(null);
        // Minimum count is 1; the maximum is set afterwards by bindLimitBuy and its helpers.
        holder.countComponent.setMin(1);
        holder.countComponent.setMode(NumComponent.Mode.DISABLE_OVER_CLICK);
        holder.checkBox.setChecked(good.getSelectedStatus());
        holder.goodsPrice.setText(String.format(moneyFormat, good.getGoodsGuidePrice()));

        String goodsTypeDescription = good.getGoodsTypeDescription();
        // Goods of type 1 with a description get that description formatted into exchangeFlag and
        // placed before the title, and the result is parsed as HTML. Other goods show the plain
        // title.
        if (1 == good.getGoodsType() && !TextUtils.isEmpty(goodsTypeDescription)) {
            String goodsTitle = String.format(exchangeFlag, goodsTypeDescription) + good.getGoodsTitle();

            Spanned titleWithTag = Html.fromHtml(goodsTitle);
            holder.goodsTitle.setText(titleWithTag);
        } else {

            holder.goodsTitle.setText(good.getGoodsTitle());
        }

        if (mode == Mode.MODE_NORMAL) {
            holder.contentLayout.setEnabled(true);
            holder.deleteButton.setVisibility(View.GONE);

            String goodsActivity = good.getGoodsActivity();

            if (!TextUtils.isEmpty(goodsActivity)) {

                // When the activity text contains specialSale, the label is replaced by guide
                // price over market price on a scale of 10, capped at 10 and rounded to one
                // decimal. Guide 22 and market 30 give 7.333, which is shown as 7.3 with the
                // suffix. A zero market price with a positive guide price gives infinity, which is
                // capped to 10.
                if (goodsActivity.contains(specialSale)) {
                    float goodsDeductionRate = good.getGoodsGuidePrice() / good.getGoodsMarketPrice() * 10;
                    if (goodsDeductionRate >= 10) {
                        goodsDeductionRate = 10;
                    }

                    goodsDeductionRate = (float) Math.round(goodsDeductionRate * 10) / 10;
                    goodsActivity = goodsDeductionRate + "折";
                }

                holder.goodsActivityLabel.setText(goodsActivity);
                holder.goodsActivityLabel.setVisibility(View.VISIBLE);
            } else {
                holder.goodsActivityLabel.setVisibility(View.GONE);
            }
        } else {
            // Edit mode disables the row click, hides the activity label and shows the delete
            // button.
            holder.contentLayout.setEnabled(false);
            holder.goodsActivityLabel.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        bindSkuLabel(holder, good);

        // Valid goods show the checkbox and black text. The count editor appears only in edit mode
        // and the title only in normal mode, so in edit mode the editor takes the title's place.
        if (good.getGoodsValidate()) {

            holder.checkBox.setVisibility(View.VISIBLE);
            holder.validateLabel.setVisibility(View.GONE);
            holder.countComponent.setInitialNum((int) amount);
            holder.goodsCount.setText(multiplySign + amount);
            int goodName = resources.getColor(R.color.text_color_black);
            holder.goodsTitle.setTextColor(goodName);
            holder.goodsPrice.setTextColor(goodName);
            holder.goodsCount.setTextColor(goodName);
            holder.hintInfo.setVisibility(View.GONE);
            holder.countComponent.setVisibility(mode == Mode.MODE_NORMAL ? View.GONE : View.VISIBLE);
            holder.goodsTitle.setVisibility(mode == Mode.MODE_NORMAL ? View.VISIBLE : View.GONE);
            holder.contentLayout.setBackgroundResource(R.drawable.quanoto_item_selector);
        } else {

            // Invalid goods hide the checkbox and the count editor, grey out their text and show
            // the invalidation reason in both modes.
            holder.checkBox.setVisibility(View.GONE);
            holder.hintInfo.setVisibility(View.VISIBLE);
            holder.validateLabel.setVisibility(View.VISIBLE);
            holder.countComponent.setInitialNum((int) amount);
            holder.goodsCount.setText(multiplySign + amount);
            int disabledColor = resources.getColor(R.color.text_color_gray);
            holder.goodsTitle.setTextColor(disabledColor);
            holder.goodsPrice.setTextColor(disabledColor);
            holder.goodsCount.setTextColor(disabledColor);
            holder.countComponent.setVisibility(View.GONE);
            holder.hintInfo.setVisibility(View.VISIBLE);
            holder.hintInfo.setText(good.getGoodsInvalidateReason());
            holder.goodsTitle.setVisibility(View.VISIBLE);
            holder.contentLayout.setBackgroundResource(R.color.invalidate_goods);
        }

        // Runs after the validity block, so its hint text, visibility and count limits override
        // what was set above.
        bindLimitBuy(holder, good);

        // New listener objects bound to this item are attached on each bind, so a recycled row
        // always acts on the item it now shows.
        holder.deleteButton.setOnClickListener(new CartActionClickListener(this, holder, good));
        holder.contentLayout.setOnClickListener(new GoodsDetailClickListener(this, good));
        holder.countComponent.setListener(new GoodsNumChangeListener(this, holder, good));
        holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, good));

        // Taps on the area around the checkbox go to CheckToggleListener along with the holder.
        holder.checkLayout.setOnClickListener(new CheckToggleListener(this, holder));

        // Thumbnail requested at 60 by 60; the goods image view must be a QuanotoImageView for the
        // cast to succeed.
        QuanotoImageLoader.displayThumbnail(good.getGoodsPictureUrl(), 60, 60, false, (QuanotoImageView) holder.goodsImage);
    }

    /**
     * Fills every holder field that bindGoods, bindSkuLabel, bindLimitBuy and its helpers touch; a
     * view used by those binders needs a lookup here.
     */
    private View inflateGoodsView(ViewHolder holder) {

        View v = inflater.inflate(R.layout.cart_goods_item, null);

        holder.checkLayout = (FrameLayout) v.findViewById(R.id.check_layout);
        holder.checkBox = (CheckBox) v.findViewById(R.id.goods_item_check);
        holder.goodsImage = (ImageView) v.findViewById(R.id.goods_image);
        holder.goodsTitle = (TextView) v.findViewById(R.id.goods_title);
        holder.validateLabel = (TextView) v.findViewById(R.id.goods_validate_label);
        holder.goodsActivityLabel = (TextView) v.findViewById(R.id.goods_activity_label);
        holder.hintInfo = (TextView) v.findViewById(R.id.goods_hint_info);

        holder.goodsPrice = (TextView) v.findViewById(R.id.goods_price);
        holder.goodsCount = (TextView) v.findViewById(R.id.goods_count);
        holder.countComponent = (NumComponent) v.findViewById(R.id.goods_modify_count);

        holder.deleteButton = (ImageView) v.findViewById(R.id.goods_delete_btn);
        holder.skuLabel = (TextView) v.findViewById(R.id.goods_sku_label);

        holder.contentLayout = (RelativeLayout) v.findViewById(R.id.cart_goods_content_layout);
        return v;
    }

    /**
     * A null label becomes empty text, so a recycled row does not keep the previous item's label.
     */
    private void bindSkuLabel(ViewHolder holder, CartGoodsItem good) {
        if (mode == Mode.MODE_EDIT) {
            holder.skuLabel.setVisibility(View.GONE);
        } else {

            holder.skuLabel.setVisibility(View.VISIBLE);
            String skuLabel = good.getGoodsSkuLabel();
            if (null != skuLabel) {
                holder.skuLabel.setText(skuLabel);
            } else {
                holder.skuLabel.setText("");
            }
        }
    }

    /**
     * Totals rows fill only the count, money, overflow and settle fields that bindCalculation
     * uses.
     */
    private View inflateCalculationView(ViewHolder holder) {

        View v = inflater.inflate(R.layout.cart_calculation_item, null);

        holder.selectedCount = (TextView) v.findViewById(R.id.goods_count);
        holder.sumMoney = (TextView) v.findViewById(R.id.goods_sum_money);
        holder.couponMoney = (TextView) v.findViewById(R.id.activity_coupon_money);
        holder.finalSumMoney = (TextView) v.findViewById(R.id.goods_final_sum_money);

        holder.overFlowLayout = (LinearLayout) v.findViewById(R.id.cart_money_over_flow_layout);
        holder.overFlowText = (TextView) v.findViewById(R.id.cart_money_over_flow);

        holder.settleButton = (Button) v.findViewById(R.id.go_cash_settlement);
        return v;
    }

    /**
     * 绑定条目
     */
    private void bindLimitBuy(ViewHolder holder, CartGoodsItem good) {

        // Caps the count editor at stock first, and bindLimitBuyGoods may lower that cap further.
        // Invalid goods with a non-empty reason get nothing more, so the reason bindGoods set
        // stays.
        long storage = good.getGoodsStoreCount();

        // 有库存，最大选择数量为库存数
        holder.countComponent.setMax((int) storage);
        String invalidate = good.getGoodsInvalidateReason();

        // 如果货品可购买或者失效原因为空
        if (good.getGoodsValidate() || TextUtils.isEmpty(invalidate)) {
            if (good.getGoodsIsLimitBuy()) {
                bindLimitBuyGoods(holder, good);
            } else {
                bindNormalGoods(holder, good);
            }
        }
    }

    /**
     * Shows the raw total, the total after activities, the selected count and the coupon amount,
     * then decides whether settlement is allowed against initialMoneyLimit.
     */
    private void bindCalculation(ViewHolder holder, CartItem cartItem) {

        CartCalculationItem cellCalculation = (CartCalculationItem) cartItem;
        Calculation statistic = cellCalculation.getCalculation();

        holder.sumMoney.setText(String.format(moneyFormat, statistic.getRawPayed()));
        holder.finalSumMoney.setText(String.format(moneyFormat, statistic.getActivityPayed()));

        String calculationHint = String.format(resources.getString(R.string.goods_count), statistic.getSelectedCount());
        holder.selectedCount.setText(calculationHint);

        holder.couponMoney.setText(String.format(moneyWithMinusFormat, statistic.getCoupon()));

        // 处理现金结算按钮点击限制
        String tempHint = resources.getString(R.string.cart_money_over_flow);
        // The limit is formatted into the overflow text on every bind, even when that layout ends
        // up hidden.
        String moneyOverFlow = String.format(tempHint, initialMoneyLimit);
        holder.overFlowText.setText(moneyOverFlow);

        // With more than one selected entry, the raw total decides. With limit 1000, a total of
        // 1200 disables and greys the button and shows the overflow row. A total of exactly 1000
        // still enables it.
        if (statistic.getSelectedCount() > 1) {

            if (statistic.getRawPayed() > initialMoneyLimit) {
                holder.settleButton.setEnabled(false);
                holder.settleButton.setBackgroundResource(R.drawable.round_corner_gray);
                holder.overFlowLayout.setVisibility(View.VISIBLE);
            } else {
                holder.settleButton.setEnabled(true);
                holder.settleButton.setBackgroundResource(R.drawable.round_corner_red);
                holder.overFlowLayout.setVisibility(View.GONE);
            }

        } else if (statistic.getSelectedCount() == 1) {

            // With a single selected entry, a buy amount of exactly 1 always enables the button
            // whatever the total. A larger amount falls back to the limit check. The amount comes
            // from the calculation row's warehouse, and a missing warehouse gives 0, which also
            // takes the limit branch.
            int amount = getSelectedBuyAmount(cellCalculation.getWareHouse());
            if (1 == amount) {
                holder.settleButton.setEnabled(true);
                holder.settleButton.setBackgroundResource(R.drawable.round_corner_red);
                holder.overFlowLayout.setVisibility(View.GONE);
            } else {
                if (statistic.getRawPayed() > initialMoneyLimit) {
                    holder.settleButton.setEnabled(false);
                    holder.settleButton.setBackgroundResource(R.drawable.round_corner_gray);
                    holder.overFlowLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.settleButton.setEnabled(true);
                    holder.settleButton.setBackgroundResource(R.drawable.round_corner_red);
                    holder.overFlowLayout.setVisibility(View.GONE);
                }
            }
        } else if (statistic.getSelectedCount() < 1) {
            // Nothing selected disables the button and hides the overflow message.
            holder.settleButton.setEnabled(false);
            holder.settleButton.setBackgroundResource(R.drawable.round_corner_gray);
            holder.overFlowLayout.setVisibility(View.GONE);
        }

        // The listener receives the whole calculation item.
        holder.settleButton.setOnClickListener(new SettleClickListener(this, cartItem));
    }

    /**
     * Spacer rows fill no holder fields, and bindView does nothing for them.
     */
    private View inflateSpaceView(ViewHolder holder) {
        return inflater.inflate(R.layout.cart_space_item, null);
    }

    /**
     * 绑定限购商品
     *
     * @param holder 视图
     * @param good   item
     */
    @SuppressLint("SetTextI18n")
    private void bindLimitBuyGoods(ViewHolder holder, CartGoodsItem good) {

        // Limit minus what was already bought is what is left. For example, limit 5, bought 2,
        // amount 4 and stock 10 leave 3. The amount is clamped to 3, and the hint shows limit 5
        // with 2 bought.
        final long amount = good.getGoodsBuyAmount();
        final long limited = good.getGoodsLimitBuyAmount();
        long bought = good.getGoodsLimitHaveBuyAmount();

        holder.hintInfo.setVisibility(View.VISIBLE);

        if (bought < limited) {

            long left = limited - bought;
            long storage = good.getGoodsStoreCount();

            // 有剩余限购部分，可以选择
            holder.countComponent.setMax((int) left);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.validateLabel.setVisibility(View.GONE);

            // 购买数量小于剩余限购数量时保留购买数量
            if (amount < left) {

                holder.goodsCount.setText(multiplySign + amount);
                holder.countComponent.setInitialNum((int) amount);
                holder.countComponent.setMax((int) left);
            } else {
                // Writes the clamped amount back into the item, so binding changes cart data and
                // not only the view; this also happens when the amount equals what is left.
                good.setGoodsBuyAmount(left);
                holder.goodsCount.setText(multiplySign + left);
                holder.countComponent.setInitialNum((int) left);
                holder.countComponent.setMax((int) left);
            }

            // When stock is below the limit, the editor is also capped at stock. A buyer with no
            // earlier purchases then sees the stock warning instead of the limit hint.
            if (storage < limited) {
                // For example, limit 5, bought 0 and stock 2: left is 5, so the editor maximum
                // becomes 2 and the stock warning shows 2.
                holder.countComponent.setMax((int) Math.min(storage, left));
                if (0 == bought) {
                    holder.hintInfo.setText(String.format(storageWarning, storage));
                } else {
                    holder.hintInfo.setText(String.format(limitBuyHint, limited, bought));
                }
            } else if (0 == bought) {
                // Stock covers the limit and nothing has been bought yet, so only the limit is
                // shown.
                holder.hintInfo.setText(String.format(limitBuyHint2, limited));
            } else {
                holder.hintInfo.setText(String.format(limitBuyHint, limited, bought));
            }
        } else {
            // 不存在剩余限购部分
            holder.hintInfo.setText(String.format(limitBuyOverflow, bought));
            // When the limit is used up, the checkbox is hidden and the validation label shown,
            // and the amount is displayed as stored without clamping.
            holder.checkBox.setVisibility(View.GONE);
            holder.validateLabel.setVisibility(View.VISIBLE);
            holder.goodsCount.setText(multiplySign + amount);
        }
    }

    /**
     * Fills a promotion row. The current description, in black, takes precedence over the
     * next-tier description, in red. Either one gets a matching arrow only when a link exists.
     */
    private void bindActivity(ViewHolder holder, CartItem javaCartItem) {

        CartActivityItem activity = (CartActivityItem) javaCartItem;

        if (activity.getActivityLabel() != null) {
            holder.activityLabel.setText(activity.getActivityLabel());
        }

        String activityContent = activity.getActivityDescription();
        String nextActivity = activity.getNextActivityDescription();

        String activityUrl = activity.getActivityUrl();
        String schemeId = activity.getActivitySchemeId();
        String ruleId = activity.getRuleId();

        int linkCanMove = resources.getColor(R.color.text_color_red);
        int canNotMove = resources.getColor(R.color.text_color_black);

        int padding = resources.getDimensionPixelSize(R.dimen.cart_activity_drawable_padding);

        // The exchange button shows only for activity type 1 with a current description; its text
        // depends on getIsContainsExchangeGoods.
        boolean isBuyRecodeVisible = 1 == activity.getActivityType() && !TextUtils.isEmpty(activityContent);
        holder.exchangeButton.setVisibility(isBuyRecodeVisible ? View.VISIBLE : View.GONE);
        if (isBuyRecodeVisible) {

            int hintId = activity.getIsContainsExchangeGoods() ? R.string.re_exchange : R.string.exchange_click;
            holder.exchangeButton.setText(hintId);
        }

        int orderDrawable;

        boolean isContentReachable = !TextUtils.isEmpty(activityContent);
        boolean isHintReachable = !TextUtils.isEmpty(nextActivity);

        if (isContentReachable) {

            holder.activityDescription.setTextColor(canNotMove);
            holder.activityDescription.setText(activityContent);
            if (!TextUtils.isEmpty(activityUrl)) {
                holder.activityDescription.setCompoundDrawablePadding(padding);
                orderDrawable = R.drawable.right_black_big_arrow;
                holder.activityDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, orderDrawable, 0);
            } else {
                // Drawables are cleared in the branches without a link, so a recycled row does not
                // keep an earlier arrow.
                holder.activityDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else if (isHintReachable) {

            holder.activityDescription.setTextColor(linkCanMove);
            holder.activityDescription.setText(nextActivity);
            if (!TextUtils.isEmpty(activityUrl)) {
                holder.activityDescription.setCompoundDrawablePadding(padding);
                orderDrawable = R.drawable.right_red_big_arrow;
                holder.activityDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, orderDrawable, 0);
            } else {
                holder.activityDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            // With neither text, the description is emptied and has no arrow; its color stays as
            // last set.
            holder.activityDescription.setText("");
            holder.activityDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Attached even when the URL is empty, because ActivityLinkClickListener itself ignores
        // empty links and edit mode. The exchange listener gets the scheme and rule ids.
        holder.activityLayout.setOnClickListener(new ActivityLinkClickListener(this, activityUrl));
        holder.exchangeButton.setOnClickListener(new ExchangeClickListener(this, schemeId, ruleId));
    }

    /**
     * Promotion rows fill only the label, description, layout and exchange button fields.
     */
    private View inflateActivityView(ViewHolder holder) {

        View v = inflater.inflate(R.layout.cart_activity_item, null);

        holder.activityLabel = (TextView) v.findViewById(R.id.activity_label);
        holder.activityDescription = (TextView) v.findViewById(R.id.activity_description);
        holder.activityLayout = (LinearLayout) v.findViewById(R.id.activity_layout);
        holder.exchangeButton = (Button) v.findViewById(R.id.exchange_buy);
        return v;
    }

    /**
     * 绑定普通商品
     *
     * @param holder 视图
     * @param good   item
     */
    @SuppressLint("SetTextI18n")
    private void bindNormalGoods(ViewHolder holder, CartGoodsItem good) {

        // Only valid goods are changed here; invalid goods without a reason keep what bindGoods
        // set.
        if (good.getGoodsValidate()) {

            long amount = good.getGoodsBuyAmount();
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.validateLabel.setVisibility(View.GONE);
            holder.hintInfo.setVisibility(View.GONE);
            holder.countComponent.setInitialNum((int) amount);
            holder.goodsCount.setText(multiplySign + amount);

            long storage = good.getGoodsStoreCount();
            // 库存警告
            if (storage <= 9f) {

                holder.hintInfo.setVisibility(View.VISIBLE);
                holder.hintInfo.setText(String.format(storageWarning, storage));
            } else {

                holder.hintInfo.setVisibility(View.GONE);
            }

            // Type 1 goods keep the checkbox's space but hide it, hide the activity label and cap
            // the editor at 1.
            if (1 == good.getGoodsType()) {

                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.goodsActivityLabel.setVisibility(View.GONE);

                holder.countComponent.setMax(1);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Redraws at once because every goods and promotion bind reads mode.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the list; rows are redrawn on the next notifyDataSetChanged or notifyListener
     * call.
     */
    public void setItems(List<CartItem> items) {
        this.items = items;
    }

    //================================ Adapter Methods ================================

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView expect a non-null list and a position
        // within range.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Codes must match the cases in createView and bindView. Unknown item classes get 5, for
        // which both switches throw.
        CartItem item = items.get(position);

        int type;

        // 0
        if (item instanceof CartWareHouseItem) {
            type = 0;
        }
        // 1
        else if (item instanceof CartGoodsItem) {
            type = 1;
        }
        // 3
        else if (item instanceof CartActivityItem) {
            type = 3;
        }
        // 2
        else if (item instanceof CartCalculationItem) {
            type = 2;
        }
        // 4
        else if (item instanceof CartSpaceItem) {
            type = 4;
        } else {
            type = 5;
        }

        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 获取当前位置适配器类型
        int viewType = getItemViewType(position);

        ViewHolder holder;
        View v;
        // ListView hands back only a recycled view of the same type code, so the holder taken from
        // its tag has the fields this type needs.
        if (convertView == null) {
            holder = new ViewHolder();
            v = createView(viewType, holder);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        // Binding runs for new and recycled views alike, so each bind method must reset every
        // field it may have changed for another item.
        bindView(viewType, holder, items.get(position));

        return v;
    }

    private void bindView(int viewType, ViewHolder holder, CartItem cartItem) {

        switch (viewType) {

            case 0:
                bindWareHouse(holder, cartItem);
                break;

            case 1:
                bindGoods(holder, cartItem);
                break;

            case 2:
                bindCalculation(holder, cartItem);
                break;

            case 3:
                bindActivity(holder, cartItem);
                break;

            case 4:
                // Spacer rows need no binding.
                break;

            default:
                throw new IllegalStateException("unknown view type.");
        }
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every type code to be below this count; the codes bound here are 0 to 4.
        return 5;
    }

    /**
     * Receives the property id given to notifyListener, after the adapter has already redrawn.
     */
    public interface OnItemChangeListener {
        void onItemChanged(int propertyId);
    }
}
