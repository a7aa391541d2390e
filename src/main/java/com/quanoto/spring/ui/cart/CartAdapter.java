/*
 * Backs a cart list view in which each CartItem in the shared items list becomes a warehouse
 * header, goods row, activity row, calculation (totals) row or spacer, chosen by its runtime
 * class. getView maps the item to a type index, inflates the layout and caches its child views in
 * a ViewHolder the first time, then binds the item on every call. Because rows are recycled, each
 * bind step must reset whatever an earlier item may have left on the views. Row listeners are
 * separate classes that are handed this adapter, and several package-visible helpers
 * (showDeleteGoodsDialog, getSelectedGoods, notifySelectionChanged, postRefreshMessage) are kept
 * non-private alongside them. The mode field switches goods rows between normal display and an
 * editing layout with delete buttons and count controls.
 */
package com.quanoto.spring.ui.cart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.quanoto.app.HTApplication;
import com.quanoto.common.utils.SpUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.common.widgets.NumComponent;
import com.quanoto.meta.Calculation;
import com.quanoto.modules.pay.model.Order;
import com.quanoto.meta.cart.CartActivityItem;
import com.quanoto.meta.cart.CartCalculationItem;
import com.quanoto.meta.cart.CartGoodsItem;
import com.quanoto.meta.cart.CartItem;
import com.quanoto.meta.cart.CartSpaceItem;
import com.quanoto.meta.cart.CartWareHouseItem;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;
import com.quanoto.spring.model.QuanotoMessage;
import com.quanoto.spring.ui.BaseFragment;
import com.quanoto.spring.ui.login.UserInfoStore;
import com.quanoto.spring.ui.pay.PayPopWindowActivity;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends BaseAdapter {

    /**
     * Prefix put before every displayed count, so a count of 3 shows as this sign followed by 3.
     */
    String multiplySign;

    /**
     * Backing list shared with the caller; it is not copied, so changes the caller makes are seen
     * on the next redraw.
     */
    List<CartItem> items;

    private LayoutInflater inflater;

    private Resources resources;

    /**
     * Format strings resolved once in the constructor and filled with String.format while binding;
     * the limit-buy hints take the limit and the bought amount, or only one of them.
     */
    private String moneyFormat, moneyWithMinusFormat, limitBuyHint, limitBuyHint2, limitBuyOverflowHint;

    private String storageWarning;
    private String specialSaleLabel;
    private String exchangeFlag;

    private float initialMoneyLimit;

    BaseFragment fragment;

    /**
     * Starts in normal mode; setMode is the only public way to change it, and bindGoods and
     * bindSkuLabel read it on every bind.
     */
    Mode mode = Mode.MODE_NORMAL;

    /**
     * Optional; notifySelectionChanged checks it for null before calling it.
     */
    private OnCartChangeListener listener;

    public enum Mode {
        MODE_EDIT, MODE_NORMAL
    }

    /**
     * Reads resources and inflates through the fragment, so the fragment must already be attached
     * to an activity when the adapter is built.
     */
    public CartAdapter(BaseFragment fragment, List<CartItem> items) {
        this.fragment = fragment;
        resources = this.fragment.getResources();
        inflater = LayoutInflater.from(fragment.getActivity());
        this.items = items;
        moneyFormat = resources.getString(R.string.money_format);
        moneyWithMinusFormat = resources.getString(R.string.money_with_minus_format);
        multiplySign = resources.getString(R.string.multiply);
        limitBuyHint = resources.getString(R.string.cart_limit_buy_hint);
        limitBuyHint2 = resources.getString(R.string.cart_limit_buy_hint_2);
        limitBuyOverflowHint = resources.getString(R.string.cart_limit_buy_overflow);
        storageWarning = fragment.getString(R.string.goods_storage_warning);
        specialSaleLabel = fragment.getString(R.string.special_sale);
        exchangeFlag = fragment.getString(R.string.exchange_flag);
        initialMoneyLimit = SpUtils.getFloat("initial_money_limit", 1000.0F);
    }

    /**
     * Redraws at once so every visible goods row switches layout.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setCartChangeListener(OnCartChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the op code passed to notifySelectionChanged, after the list has been asked to
     * redraw.
     */
    public interface OnCartChangeListener {
        public void onCartChanged(int op);
    }

    /**
     * Only swaps the reference; it does not redraw, so the new items appear on the next
     * notifyDataSetChanged or redraw.
     */
    public void setItems(List<CartItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type indexes: warehouse 0, goods 1, calculation 2, activity 3, spacer 4; any other
        // CartItem gets 5, which createViewForType and bindViewForType reject with
        // IllegalStateException.
        CartItem item = items.get(position);
        return item instanceof CartWareHouseItem ? 0 : item instanceof CartGoodsItem ? 1
                : item instanceof CartActivityItem ? 3 : item instanceof CartCalculationItem ? 2
                        : item instanceof CartSpaceItem ? 4 : 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view list hands back a recycled convertView only for the same type, which is why the
        // cached holder can be cast and reused without checking which layout it came from.
        int type = getItemViewType(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The holder is filled while its layout is inflated and is kept as the view's tag, so
            // later binds skip findViewById.
            convertView = createViewForType(type, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled views alike.
        bindViewForType(type, holder, items.get(position));
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    private View createViewForType(int type, ViewHolder holder) {
        View ret;
        switch (type) {
            case 0:
                ret = createWareHouseView(holder);
                break;
            case 1:
                ret = createGoodsView(holder);
                break;
            case 2:
                ret = createCalculationView(holder);
                break;
            case 3:
                ret = createActivityView(holder);
                break;
            case 4:
                ret = createSpaceView(holder);
                break;
            default:
                throw new IllegalStateException("unknown view type.");
        }
        return ret;
    }

    private void bindViewForType(int type, ViewHolder holder, CartItem item) {
        switch (type) {
            case 0:
                bindWareHouse(holder, item);
                break;
            case 1:
                bindGoods(holder, item);
                break;
            case 2:
                bindCalculation(holder, item);
                break;
            case 3:
                bindActivity(holder, item);
                break;
            case 4:
                // space item has nothing to bind
                break;
            default:
                throw new IllegalStateException("unknown view type.");
        }
    }

    /**
     * Fills only the checkbox and label fields of the holder; the other holder fields stay null
     * for this type.
     */
    private View createWareHouseView(ViewHolder holder) {
        View ret = inflater.inflate(R.layout.cart_ware_house_item, null);
        holder.checkBox = (CheckBox) ret.findViewById(R.id.deliver_way_check);
        holder.deliverWayLabel = (TextView) ret.findViewById(R.id.deliver_way_label);
        return ret;
    }

    private void bindWareHouse(ViewHolder holder, final CartItem item) {
        final CartWareHouseItem wareHouse = ((CartWareHouseItem) item);
        // setChecked would fire the previous row's listener on a recycled view, so the listener is
        // removed first and a new one is attached only after the state is set.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(wareHouse.getSelectedStatus());
        holder.deliverWayLabel.setText(wareHouse.getGoodsSource());

        // Checks the goods in this warehouse: validateFlag turns true once any valid goods item
        // exists, and checkFlag turns false once any valid item is unselected. Invalid goods and
        // non-goods cells are ignored.
        List<CartItem> cellList = ((CartWareHouseItem) item).getCellList();
        boolean validateFlag = false;
        boolean checkFlag = true;
        for (CartItem cellItem : cellList) {
            if (cellItem instanceof CartGoodsItem) {
                if (((CartGoodsItem) cellItem).getGoodsValidate()) {
                    if (!((CartGoodsItem) cellItem).getSelectedStatus()) {
                        validateFlag = true;
                        checkFlag = false;
                    } else {
                        validateFlag = true;
                    }
                }
            }
        }
        // For example, one valid selected item plus one valid unselected item gives an enabled but
        // unchecked box. With no valid items the box is disabled and unchecked, whatever
        // getSelectedStatus returned above.
        holder.checkBox.setEnabled(validateFlag);
        holder.checkBox.setChecked(validateFlag ? checkFlag : false);
        holder.checkBox.setOnCheckedChangeListener(new WareHouseCheckListener(this, wareHouse, cellList));
    }

    /**
     * Inflates the goods row and caches all of its child views. bindGoods uses every one of these
     * fields.
     */
    private View createGoodsView(ViewHolder holder) {
        View ret = inflater.inflate(R.layout.cart_goods_item, null);
        holder.checkLayout = (FrameLayout) ret.findViewById(R.id.check_layout);
        holder.checkBox = (CheckBox) ret.findViewById(R.id.goods_item_check);
        holder.goodsImage = (QuanotoImageView) ret.findViewById(R.id.goods_image);
        holder.goodsTitle = (TextView) ret.findViewById(R.id.goods_title);
        holder.goodsValidateLabel = (TextView) ret.findViewById(R.id.goods_validate_label);
        holder.goodsActivityLabel = (TextView) ret.findViewById(R.id.goods_activity_label);
        holder.goodsHintInfo = (TextView) ret.findViewById(R.id.goods_hint_info);
        holder.goodsPrice = (TextView) ret.findViewById(R.id.goods_price);
        holder.goodsCount = (TextView) ret.findViewById(R.id.goods_count);
        holder.goodsModifyCount = (NumComponent) ret
                .findViewById(R.id.goods_modify_count);
        holder.goodsDeleteButton = (ImageView) ret.findViewById(R.id.goods_delete_btn);
        holder.goodsSkuLabel = (TextView) ret.findViewById(R.id.goods_sku_label);
        holder.goodsContentLayout = (RelativeLayout) ret.findViewById(R.id.cart_goods_content_layout);
        return ret;
    }

    private void bindGoods(ViewHolder holder, final CartItem item) {
        CartGoodsItem goodsItem = (CartGoodsItem) item;
        long goodsCount = goodsItem.getGoodsBuyAmount();
        // The checkbox and count-control listeners are cleared before any state is set so that
        // binding does not report changes. Both are attached again at the end of the method.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.goodsModifyCount.setListener(null);
        holder.goodsModifyCount.setMin(1);
        holder.goodsModifyCount.setMode(NumComponent.Mode.DISABLE_OVER_CLICK);
        holder.checkBox.setChecked(goodsItem.getSelectedStatus());
        holder.goodsPrice.setText(String.format(moneyFormat, goodsItem.getGoodsGuidePrice()));
        final String goodsTypeDescription = goodsItem.getGoodsTypeDescription();
        // When a type description is present, it is put into exchangeFlag, the title is appended,
        // and the result is parsed as HTML. Otherwise the title is shown as plain text.
        if (1 == goodsItem.getGoodsType() && !TextUtils.isEmpty(goodsTypeDescription)) {
            Spanned title = Html.fromHtml(String.format(exchangeFlag, goodsTypeDescription)
                    + goodsItem.getGoodsTitle());
            holder.goodsTitle.setText(title);
        } else if (!TextUtils.isEmpty(goodsTypeDescription)) {
            Spanned title = Html.fromHtml(String.format(exchangeFlag, goodsTypeDescription)
                    + goodsItem.getGoodsTitle());
            holder.goodsTitle.setText(title);
        } else {
            holder.goodsTitle.setText(goodsItem.getGoodsTitle());
        }

        // In normal mode the row is clickable and shows the activity label; in edit mode the row
        // is not clickable, the label is hidden and the delete button is shown.
        if (mode == Mode.MODE_NORMAL) {
            holder.goodsContentLayout.setEnabled(true);
            holder.goodsDeleteButton.setVisibility(View.GONE);
            String activityInfo = goodsItem.getGoodsActivity();
            if (!TextUtils.isEmpty(activityInfo)) {
                // When the activity text contains the special-sale label, a discount figure is
                // shown in its place. Example: guide price 59 and market price 99 give 59/99*10 =
                // 5.959, floored to one decimal as 5.9, shown as 5.9 followed by the suffix. A
                // guide price at or above the market price is capped at 10.
                if (activityInfo.contains(specialSaleLabel)) {
                    float discount = (goodsItem.getGoodsGuidePrice() / goodsItem.getGoodsMarketPrice()) * 10;
                    discount = discount >= 10 ? 10 : discount;
                    discount = (float) Math.floor(discount * 10) / 10;
                    holder.goodsActivityLabel.setText(discount + "折");
                } else {
                    holder.goodsActivityLabel.setText(activityInfo);
                }
                holder.goodsActivityLabel.setVisibility(View.VISIBLE);
            } else {
                holder.goodsActivityLabel.setVisibility(View.GONE);
            }
        } else {
            holder.goodsContentLayout.setEnabled(false);
            holder.goodsActivityLabel.setVisibility(View.GONE);
            holder.goodsDeleteButton.setVisibility(View.VISIBLE);
        }

        // 设置sku label
        bindSkuLabel(holder, goodsItem);

        // Valid goods show black text, a selectable checkbox and, in edit mode only, the count
        // control in place of the title. Invalid goods show gray text, the invalid reason in the
        // hint line and no count control in either mode.
        if (goodsItem.getGoodsValidate()) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.goodsValidateLabel.setVisibility(View.GONE);
            holder.goodsModifyCount.setInitialNum((int) goodsCount);
            holder.goodsCount.setText(multiplySign + goodsCount);
            int titleColor = resources.getColor(R.color.text_color_black);
            holder.goodsTitle.setTextColor(titleColor);
            holder.goodsPrice.setTextColor(titleColor);
            holder.goodsCount.setTextColor(titleColor);
            holder.goodsHintInfo.setVisibility(View.GONE);
            holder.goodsModifyCount.setVisibility(mode == Mode.MODE_NORMAL ? View.GONE : View.VISIBLE);
            holder.goodsTitle.setVisibility(mode == Mode.MODE_NORMAL ? View.VISIBLE : View.GONE);
            holder.goodsContentLayout.setBackgroundResource(R.drawable.quanoto_item_selector);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.goodsHintInfo.setVisibility(View.VISIBLE);
            holder.goodsValidateLabel.setVisibility(View.VISIBLE);
            holder.goodsModifyCount.setInitialNum((int) goodsCount);
            holder.goodsCount.setText(multiplySign + goodsCount);
            int titleColor = resources.getColor(R.color.text_color_gray);
            holder.goodsTitle.setTextColor(titleColor);
            holder.goodsPrice.setTextColor(titleColor);
            holder.goodsCount.setTextColor(titleColor);
            holder.goodsModifyCount.setVisibility(View.GONE);
            holder.goodsHintInfo.setVisibility(View.VISIBLE);
            holder.goodsHintInfo.setText(goodsItem.getGoodsInvalidateReason());
            holder.goodsTitle.setVisibility(View.VISIBLE);
            holder.goodsContentLayout.setBackgroundResource(R.color.invalidate_goods);
        }

        // 处理限购
        bindLimitState(holder, goodsItem);

        // Each listener is created fresh with the current item, so a recycled row never acts on
        // the previous item.
        holder.goodsDeleteButton.setOnClickListener(new NetworkCheckedClickListener(this, holder, goodsItem));
        holder.goodsContentLayout.setOnClickListener(new GoodsDetailClickListener(this, goodsItem));
        holder.goodsModifyCount.setListener(new GoodsNumChangeListener(this, holder, goodsItem));
        holder.checkBox.setOnCheckedChangeListener(new GoodsCheckedListener(this, goodsItem));
        holder.checkLayout.setOnClickListener(new CheckToggleListener(this, holder));
        // Image loading is requested on every bind, so a recycled row gets this item's thumbnail.
        QuanotoImageLoader.displayThumbnail(goodsItem.getGoodsPictureUrl(), 60, 60, false, holder.goodsImage);
    }

    private void bindSkuLabel(ViewHolder holder, CartGoodsItem goodsItem) {
        // The SKU label is hidden while editing. A null label is shown as empty text so that a
        // recycled row does not keep the previous item's SKU.
        if (mode == Mode.MODE_EDIT) {
            holder.goodsSkuLabel.setVisibility(View.GONE);
        } else {
            holder.goodsSkuLabel.setVisibility(View.VISIBLE);
            String skuLabel = goodsItem.getGoodsSkuLabel();
            if (skuLabel != null) {
                holder.goodsSkuLabel.setText(skuLabel);
            } else {
                holder.goodsSkuLabel.setText("");
            }
        }
    }

    private void bindLimitState(ViewHolder holder, CartGoodsItem goodsItem) {
        long goodsStoreCount = goodsItem.getGoodsStoreCount();
        // Stock count is the default upper bound of the count control; bindLimitBuy and
        // bindNormalGoods may lower it.
        holder.goodsModifyCount.setMax((int) goodsStoreCount);
        String invalidateReason = goodsItem.getGoodsInvalidateReason();
        // Skipped only for invalid goods that have a non-empty reason, so the reason and gray
        // layout set in bindGoods stay in place. Invalid goods without a reason still go through
        // the limit and stock handling.
        if (goodsItem.getGoodsValidate() || TextUtils.isEmpty(invalidateReason)) {
            if (goodsItem.getGoodsIsLimitBuy()) {
                bindLimitBuy(holder, goodsItem);
            } else {
                bindNormalGoods(holder, goodsItem);
            }
        }
    }

    /**
     * Caches the views of the totals row, including the settlement button that receives the click
     * listener.
     */
    private View createCalculationView(ViewHolder holder) {
        View ret = inflater.inflate(R.layout.cart_calculation_item, null);
        holder.calcGoodsCount = (TextView) ret.findViewById(R.id.goods_count);
        holder.goodsSumMoney = (TextView) ret.findViewById(R.id.goods_sum_money);
        holder.activityCouponMoney = (TextView) ret.findViewById(R.id.activity_coupon_money);
        holder.goodsFinalSumMoney = (TextView) ret.findViewById(R.id.goods_final_sum_money);
        holder.overflowLayout = (LinearLayout) ret.findViewById(R.id.cart_money_over_flow_layout);
        holder.overflowText = (TextView) ret.findViewById(R.id.cart_money_over_flow);
        holder.orderTaxMoney = (TextView) ret.findViewById(R.id.order_tax_money);
        holder.settlementButton = (Button) ret.findViewById(R.id.go_cash_settlement);
        return ret;
    }

    private void bindCalculation(ViewHolder holder, final CartItem item) {
        CartCalculationItem calculationItem = (CartCalculationItem) item;
        Calculation calculation = calculationItem.getCalculation();
        CartWareHouseItem wareHouseItem = calculationItem.getWareHouse();
        wareHouseItem.getWareHouseType();
        String limitMsg = wareHouseItem.getPayAmountLimitInfo();
        Context context = fragment.getActivity();

        // tariff above 50 is shown normally, otherwise struck through
        Paint paint = holder.orderTaxMoney.getPaint();
        if (Float.compare(calculation.getTariff(), 50.0F) > 0) {
            paint.setFlags(paint.getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        holder.orderTaxMoney.setText(String.format(moneyFormat, calculation.getTariff()));
        holder.goodsSumMoney.setText(String.format(moneyFormat, calculation.getRawPayed()));
        holder.goodsFinalSumMoney.setText(String.format(moneyFormat, calculation.getActivityPayed()));

        String calculationGoodsCount = String.format(resources.getString(R.string.goods_count), calculation.getSelectedCount());
        holder.calcGoodsCount.setText(calculationGoodsCount);
        holder.activityCouponMoney.setText(String.format(moneyWithMinusFormat, calculation.getCoupon()));
        // An empty pay-limit message hides the overflow notice and enables settlement. A non-empty
        // one shows the message and disables the button with gray styling.
        if (TextUtils.isEmpty(limitMsg)) {
            holder.overflowLayout.setVisibility(View.GONE);
            holder.settlementButton.setEnabled(true);
            holder.settlementButton.setBackgroundResource(R.drawable.round_corner_red_border_2);
            holder.settlementButton.setTextColor(context.getResources().getColor(R.color.title_background));
        } else {
            holder.overflowLayout.setVisibility(View.VISIBLE);
            holder.overflowText.setText(limitMsg);
            holder.settlementButton.setEnabled(false);
            holder.settlementButton.setBackgroundResource(R.drawable.goods_sold_out_bg);
            holder.settlementButton.setTextColor(context.getResources().getColor(R.color.text_color_gray_3));
        }

        // Runs after the limit check so that having no selected goods disables settlement even
        // when there is no limit message.
        if (calculation.getSelectedCount() <= 0) {
            holder.settlementButton.setEnabled(false);
            holder.settlementButton.setBackgroundResource(R.drawable.goods_sold_out_bg);
            holder.settlementButton.setTextColor(context.getResources().getColor(R.color.text_color_gray_3));
        }
        // The click listener is attached even when the button is disabled; a disabled button does
        // not deliver clicks.
        setItemClickListener(holder.settlementButton, item);
    }

    private View createSpaceView(ViewHolder holder) {
        // Spacer rows use no holder fields, and bindViewForType binds nothing for them.
        return inflater.inflate(R.layout.cart_space_item, null);
    }

    private View createActivityView(ViewHolder holder) {
        View ret = inflater.inflate(R.layout.cart_activity_item, null);
        holder.activityLabel = (TextView) ret.findViewById(R.id.activity_label);
        holder.activityDescription = (TextView) ret.findViewById(R.id.activity_description);
        holder.activityLayout = (LinearLayout) ret.findViewById(R.id.activity_layout);
        holder.exchangeBuyButton = (Button) ret.findViewById(R.id.exchange_buy);
        return ret;
    }

    private void bindActivity(ViewHolder holder, final CartItem item) {
        CartActivityItem activityItem = ((CartActivityItem) item);
        if (activityItem.getActivityLabel() != null) {
            holder.activityLabel.setText(activityItem.getActivityLabel());
        }
        String activityDescription = activityItem.getActivityDescription();
        String nextActivityDescription = activityItem.getNextActivityDescription();
        String activityUrl = activityItem.getActivityUrl();
        String activitySchemeId = activityItem.getActivitySchemeId();
        String ruleId = activityItem.getRuleId();

        final int colorRed = resources.getColor(R.color.text_color_red);
        final int colorBlack = resources.getColor(R.color.text_color_black);

        int paddingDimen = resources.getDimensionPixelSize(R.dimen.cart_activity_drawable_padding);

        // The exchange button is shown only for activity type 1 with a current description. Its
        // text depends on whether exchange goods are already in the cart.
        boolean hasExchange = 1 == activityItem.getActivityType()
                && !TextUtils.isEmpty(activityDescription);
        holder.exchangeBuyButton.setVisibility(hasExchange ? View.VISIBLE : View.GONE);
        if (hasExchange) {
            int msgRes = activityItem.getIsContainsExchangeGoods() ? R.string.re_exchange : R.string.exchange_click;
            holder.exchangeBuyButton.setText(msgRes);
        }
        // A current description is shown in black. If there is none, the next-tier description is
        // shown in red. With neither, the text is cleared. An arrow matching the text colour is
        // added only when the activity has a URL, and the drawables are cleared otherwise so that
        // a recycled row does not keep an arrow.
        if (!TextUtils.isEmpty(activityDescription)) {
            holder.activityDescription.setTextColor(colorBlack);
            holder.activityDescription.setText(activityDescription);
            if (!TextUtils.isEmpty(activityUrl)) {
                holder.activityDescription.setCompoundDrawablePadding(paddingDimen);
                holder.activityDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_black_big_arrow,
                        0);
            } else {
                holder.activityDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

        } else {
            if (!TextUtils.isEmpty(nextActivityDescription)) {
                holder.activityDescription.setTextColor(colorRed);
                holder.activityDescription.setText(nextActivityDescription);
                if (!TextUtils.isEmpty(activityUrl)) {
                    holder.activityDescription.setCompoundDrawablePadding(paddingDimen);
                    holder.activityDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_red_big_arrow, 0);
                } else {
                    holder.activityDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                holder.activityDescription.setText("");
                holder.activityDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        // Listeners receive the URL and scheme and rule ids as they are, including null or empty
        // values.
        holder.activityLayout.setOnClickListener(new ActivityLinkClickListener(this, activityUrl));
        holder.exchangeBuyButton.setOnClickListener(new ExchangeClickListener(this, activitySchemeId, ruleId));
    }

    /**
     * Works out how many more of a limited item may be bought, clamps the count to that amount and
     * picks the hint text. If the limit is already used up, the item is marked non-selectable and
     * shows the overflow hint.
     */
    private void bindLimitBuy(ViewHolder holder, CartGoodsItem item) {
        long goodsCount = item.getGoodsBuyAmount();
        long goodsHaveBuyCount = item.getGoodsLimitHaveBuyAmount();
        long goodsLimitBuyCount = item.getGoodsLimitBuyAmount();

        holder.goodsHintInfo.setVisibility(View.VISIBLE);

        // Example: limit 5 with 2 already bought gives 3 still allowed. A cart amount of 4 is
        // clamped to 3 and written back into the item through setGoodsBuyAmount, so the model
        // changes during binding.
        if (goodsHaveBuyCount < goodsLimitBuyCount) {
            long goodsStore = item.getGoodsStoreCount();
            // 可购买数为限购数减去已购买数
            long goodsCouldBuyCount = goodsLimitBuyCount - goodsHaveBuyCount;
            // 修改当前控件最大数量
            holder.goodsModifyCount.setMax((int) goodsCouldBuyCount);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.goodsValidateLabel.setVisibility(View.GONE);
            if (goodsCount < goodsCouldBuyCount) {
                holder.goodsCount.setText(multiplySign + goodsCount);
                holder.goodsModifyCount.setInitialNum((int) goodsCount);
                holder.goodsModifyCount.setMax((int) goodsCouldBuyCount);
            } else {
                item.setGoodsBuyAmount(goodsCouldBuyCount);
                holder.goodsCount.setText(multiplySign + goodsCouldBuyCount);
                holder.goodsModifyCount.setInitialNum((int) goodsCouldBuyCount);
                holder.goodsModifyCount.setMax((int) goodsCouldBuyCount);
            }
            // When stock is below the limit and at most 9, the control's maximum becomes the
            // smaller of stock and allowance. With stock 2 and allowance 3 the maximum is 2.
            // First-time buyers then see the stock warning, and others see the limit together with
            // the amount already bought.
            if (goodsStore < goodsLimitBuyCount && goodsStore <= 9) {
                holder.goodsModifyCount.setMax((int) Math.min(goodsStore, goodsCouldBuyCount));
                if (0 == goodsHaveBuyCount) {
                    holder.goodsHintInfo.setText(String.format(storageWarning, goodsStore));
                } else {
                    holder.goodsHintInfo.setText(String.format(limitBuyHint, goodsLimitBuyCount, goodsHaveBuyCount));
                }
            } else {
                // With enough stock, first-time buyers see only the limit, and others see the
                // limit together with the amount already bought.
                if (0 == goodsHaveBuyCount) {
                    holder.goodsHintInfo.setText(String.format(limitBuyHint2, goodsLimitBuyCount));
                } else {
                    holder.goodsHintInfo.setText(String.format(limitBuyHint, goodsLimitBuyCount, goodsHaveBuyCount));
                }
            }
        } else {
            // Reached when the bought amount equals or exceeds the limit. The row cannot be
            // selected, and the count control's maximum stays at the stock value set by
            // bindLimitState.
            holder.goodsHintInfo.setText(String.format(limitBuyOverflowHint, goodsHaveBuyCount));
            holder.checkBox.setVisibility(View.GONE);
            holder.goodsValidateLabel.setVisibility(View.VISIBLE);
            holder.goodsCount.setText(multiplySign + goodsCount);
        }
    }

    private void bindNormalGoods(ViewHolder holder, CartGoodsItem item) {
        // Invalid goods are left as bindGoods set them.
        if (item.getGoodsValidate()) {
            long goodsCount = item.getGoodsBuyAmount();
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.goodsValidateLabel.setVisibility(View.GONE);
            holder.goodsHintInfo.setVisibility(View.GONE);
            holder.goodsModifyCount.setInitialNum((int) goodsCount);
            holder.goodsCount.setText(multiplySign + goodsCount);
            long goodsStore = item.getGoodsStoreCount();
            // A stock of 9 or less shows the stock warning with the exact count. For example,
            // stock 4 fills the warning with 4, while stock 10 hides the hint.
            if (goodsStore <= 9) {
                holder.goodsHintInfo.setVisibility(View.VISIBLE);
                holder.goodsHintInfo.setText(String.format(storageWarning, goodsStore));
            } else {
                holder.goodsHintInfo.setVisibility(View.GONE);
            }
            // Goods of type 1 keep their layout space but hide the checkbox (INVISIBLE, not GONE),
            // lose the activity label and have the count control capped at 1.
            if (1 == item.getGoodsType()) {
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.goodsActivityLabel.setVisibility(View.GONE);
                holder.goodsModifyCount.setMax(1);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Static so that startPayment can call it without an adapter instance. It posts a message with
     * fixed what and arg1 codes on the application event bus, and whoever is subscribed handles
     * it.
     */
    static void postRefreshMessage() {
        QuanotoMessage message = new QuanotoMessage();
        message.mWhat = 3;
        message.mArg1 = 2;
        HTApplication.getEventBus().post(message);
    }

    private void setItemClickListener(View item, final CartItem data) {
        item.setOnClickListener(new CalculateClickListener(this, data));
    }

    /**
     * One holder class serves every view type. Only the fields of the layout it was created for
     * are set, so each bind method touches only its own type's fields.
     */
    class ViewHolder {
        CheckBox checkBox;
        QuanotoImageView goodsImage;
        FrameLayout checkLayout;
        TextView activityLabel, activityDescription, deliverWayLabel, goodsTitle, goodsValidateLabel,
                goodsPrice, goodsActivityLabel, goodsHintInfo,
                goodsCount, calcGoodsCount, goodsSumMoney, activityCouponMoney, goodsFinalSumMoney, orderTaxMoney, overflowText, goodsSkuLabel;
        RelativeLayout goodsContentLayout;
        NumComponent goodsModifyCount;
        LinearLayout activityLayout, overflowLayout;
        Button settlementButton, exchangeBuyButton;
        ImageView goodsDeleteButton;

        private ViewHolder() {
        }
    }

    /**
     * Only asks for confirmation. Removal is handled by RemoveGoodsDialogListener when OK is
     * pressed, and the negative button goes to DialogDismissListener.
     */
    void showDeleteGoodsDialog(final ViewHolder holder, final CartGoodsItem goodsItem) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setPositiveButton(android.R.string.ok, new RemoveGoodsDialogListener(this, goodsItem));
        builder.setNegativeButton(android.R.string.no, new DialogDismissListener(this));
        builder.setMessage(R.string.cart_delete_goods_confirm);
        builder.create().show();
    }

    /**
     * Returns a new list of the selected goods in this warehouse, in cell order. Non-goods cells
     * are skipped, and invalid goods are included if marked selected.
     */
    List<CartGoodsItem> getSelectedGoods(CartWareHouseItem wareHouse) {
        List<CartGoodsItem> selected = new ArrayList<>();
        for (CartItem cartItem : wareHouse.getCellList()) {
            if (cartItem instanceof CartGoodsItem) {
                CartGoodsItem goodsItem = ((CartGoodsItem) cartItem);
                if (goodsItem.getSelectedStatus()) {
                    selected.add(goodsItem);
                }
            }
        }
        return selected;
    }

    /**
     * Checks login first, then checks each goods item in order. The first failed check shows a
     * toast and returns without starting payment. A null or empty list shows the choose-goods
     * toast instead.
     */
    public static void startPayment(Fragment fragment, List<CartGoodsItem> goods, int fromPage) {
        final FragmentActivity activity = fragment.getActivity();
        if (!UserInfoStore.isLoggedIn(activity)) {
            ToastUtils.showToastOnUiThread(activity, "请先登录");
            return;
        }
        if (null != goods && 0 != goods.size()) {
            for (CartGoodsItem good : goods) {
                // Goods id "0" is rejected; calling equalsIgnoreCase on the id requires it to be
                // non-null.
                if (good.getGoodsId().equalsIgnoreCase("0")) {
                    ToastUtils.showToastOnUiThread(activity, "商品id不正确");
                    return;
                }
                if (StringUtils.isBlank(good.getGoodsSkuId())) {
                    ToastUtils.showToastOnUiThread(activity, "skuid不能空");
                    return;
                }
                if (good.getGoodsBuyAmount() < 1) {
                    ToastUtils.showToastOnUiThread(activity, "购买数量不能小于1");
                    return;
                }
                if (good.getGoodsGuidePrice() < 0) {
                    ToastUtils.showToastOnUiThread(activity, "价格不能低于零");
                    return;
                }
                if (StringUtils.isBlank(good.getGoodsInnerSource())) {
                    ToastUtils.showToastOnUiThread(activity, "内部来源不能空");
                    return;
                }
            }
            // The goods are wrapped in an Order and passed as an intent extra, which needs Order
            // to be Serializable or Parcelable. The calling page is passed as "from".
            Intent intent = new Intent(activity,
                    PayPopWindowActivity.class);
            Order order = new Order();
            order.setGoodsList(goods);
            intent.putExtra("order", order);
            intent.putExtra("from", fromPage);
            fragment.startActivity(intent);
            // The refresh message is posted right after the payment screen is started, not after
            // the payment finishes.
            postRefreshMessage();
        } else {
            ToastUtils.showToastOnUiThread(activity, "请选择商品");
        }
    }

    /**
     * The list is redrawn before the listener runs, so the listener sees the updated rows. The op
     * code is passed through unchanged.
     */
    void notifySelectionChanged(int op) {
        notifyDataSetChanged();
        if (listener != null) {
            listener.onCartChanged(op);
        }
    }

}
