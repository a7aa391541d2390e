/*
 * Renders the header row of a combo group in the cart and writes user changes back into the combo
 * model. Every constructor runs init, which inflates the layout and caches the child views in
 * public fields, so the fields are ready before setData is called. setData takes its price, count
 * limits, selection and visibility from the CartCombo. Checkbox changes update the combo's
 * selection, recompute the warehouse selection, refresh the adapter and notify the listener. Count
 * changes rescale the count of each goods item in the combo before notifying the listener. Invalid
 * combos hide the checkbox, price, saving and count control, and show the invalid label instead.
 */
package com.quanoto.modules.cart.widget.comboheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.EditableNumComponent;
import com.quanoto.base.ui.NumComponent;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.cart.CartTrack;
import com.quanoto.modules.cart.CartUpdateListener;
import com.quanoto.modules.cart.model.CartCombo;
import com.quanoto.modules.cart.model.CartComboItem;
import com.quanoto.modules.cart.model.CartGoodsItem;
import com.quanoto.modules.cart.model.CartWareHouse;

import app.util.ColorDrawables;

import app.cart.CartGoodsHelper;
import app.cart.CartViewsKt;

/**
 * 组合购头部View
 */

public class CartComboHeaderView extends LinearLayout {

    /**
     * Wraps the checkbox as a larger tap target; for valid combos setData makes a click here
     * toggle the checkbox, which then runs the checked-change listener.
     */
    public FrameLayout cartComboCheckLayout;
    public CheckBox cartGoodsItemCheck;
    public TextView goodsInvalidateLabel;
    public TextView cartComboTag;
    public TextView cartComboSaveAmount;
    public TextView cartComboPrice;
    public TextView cartComboPriceDecimalPart;
    /**
     * Quantity stepper whose bounds, initial value and callbacks are all set in setData.
     */
    public EditableNumComponent cartComboModifyCount;

    public CartComboHeaderView(Context context) {
        super(context);
        init();
    }

    public CartComboHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CartComboHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CartComboHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates the layout with this view as root, so its children are attached here and can be
     * looked up; each constructor calls this once.
     */
    public void init() {
        View.inflate(getContext(), R.layout.layout_item_cart_combo_header, this);
        cartComboCheckLayout = (FrameLayout) findViewById(R.id.cart_goods_item_check_layout);
        cartGoodsItemCheck = (CheckBox) findViewById(R.id.cart_goods_item_check);
        goodsInvalidateLabel = (TextView) findViewById(R.id.goods_invalidate_label);
        cartComboTag = (TextView) findViewById(R.id.cart_combo_tag);
        cartComboSaveAmount = (TextView) findViewById(R.id.cart_combo_save_amount);
        cartComboPrice = (TextView) findViewById(R.id.cart_combo_price);
        cartComboPriceDecimalPart = (TextView) findViewById(R.id.cart_combo_price_decimal_part);
        cartComboModifyCount = (EditableNumComponent) findViewById(R.id.cart_combo_modify_count);
    }

    /**
     * comboItem and its CartCombo must be non-null. listener and adapterHost are only used later,
     * inside the callbacks. The price is formatted through R.string.cart_price and then split by
     * CartGoodsHelper.splitPriceParts: part 0 goes in the main price view and part 1 in the
     * decimal view.
     */
    public void setData(final CartComboItem comboItem, final int mode, final CartUpdateListener listener, final CommAdapterHost adapterHost) {
        final CartCombo cartCombo = comboItem.getCartCombo();
        final CartWareHouse wareHouse = comboItem.getWareHouse();
        String price = getContext().getString(R.string.cart_price, cartCombo.getComboPriceHide());
        cartComboTag.setTextColor(ColorDrawables.getColorRes(cartCombo.isValidate() ? R.color.cart_combo_tag_valid : R.color.cart_combo_tag_invalid));
        String[] strings = CartGoodsHelper.splitPriceParts(price);
        cartComboPrice.setText(strings[0]);
        cartComboPriceDecimalPart.setText(strings[1]);
        // Made visible here, but the validity pass at the end of this method hides it again for
        // invalid combos.
        cartComboPriceDecimalPart.setVisibility(VISIBLE);

        // The bounds are set before the initial value, so the component already has its limits
        // when the current count is applied.
        cartComboModifyCount.setMin(cartCombo.getMinBuyCount());
        cartComboModifyCount.setMax(cartCombo.getMaxBuyCount());
        cartComboModifyCount.setInitialNum(cartCombo.getSysBuyCount());
        cartGoodsItemCheck.setVisibility(cartCombo.isValidate() ? VISIBLE : GONE);
        goodsInvalidateLabel.setVisibility(cartCombo.isValidate() ? GONE : VISIBLE);

        // Clearing the listener first stops setChecked below from firing a listener left from an
        // earlier bind, which would treat the bind as a user toggle.
        cartGoodsItemCheck.setOnCheckedChangeListener(null);
        if (cartCombo.isValidate()) {
            // Only a selected value of exactly 1 shows as checked; any other value shows
            // unchecked.
            cartGoodsItemCheck.setChecked(1 == cartCombo.getSelected());
            cartComboCheckLayout.setOnClickListener(view -> cartGoodsItemCheck.setChecked(!cartGoodsItemCheck.isChecked()));

            cartGoodsItemCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (1 == mode) {
                    cartCombo.setSelected(isChecked ? 1 : 0);
                } else {
                    cartCombo.setSelected(isChecked ? 1 : 0);
                }
                // The order matters: the combo's selection is written first, so the warehouse
                // recompute sees the new state before the adapter refresh and the listener call
                // (with 1 or 0).
                CartGoodsHelper.updateWarehouseSelection(wareHouse);
                adapterHost.notifyDataChanged();
                listener.onComboItemChanged(isChecked ? 1 : 0, comboItem);
            });
        }

        // These callbacks only send tracking events, each tagged with the combo id; they do not
        // change the count.
        cartComboModifyCount.setDotActionListner(new EditableNumComponent.DotListener() {
            @Override
            public void onAddClick() {
                CartTrack.trackClickWithPosition(getContext(), "num_add",  comboItem.getCartCombo().getComboId());
            }

            @Override
            public void onMinusClick() {
                CartTrack.trackClickWithPosition(getContext(), "num_minus",  comboItem.getCartCombo().getComboId());
            }

            @Override
            public void onEditStart() {
                CartTrack.trackClickWithPosition(getContext(), "num_input",  comboItem.getCartCombo().getComboId());
            }
        });
        // Both count callbacks do the same work. They store the new combo count, then set each
        // goods count to ratio times that count. For example, ratio 2 and count 3 gives a goods
        // count of 6. Null items and items without goods are skipped. The listener is then called
        // with 3 instead of a selection value.
        cartComboModifyCount.setListener(new NumComponent.OnNumChangeListener() {
            @Override
            public void maxSize(int size) {
            }

            @Override
            public void onDecrement(int num) {
                cartCombo.setSysBuyCount(num);
                for (final CartGoodsItem cartGoodsItem :comboItem.getCartGoodsItems()) {
                    if (null != cartGoodsItem && null != cartGoodsItem.getGoods()) {
                        cartGoodsItem.getGoods().setSysBuyCount(cartGoodsItem.getGoods().getRatio() * num);
                    }
                }
                listener.onComboItemChanged(3, comboItem);
            }

            @Override
            public void add(int num) {
                cartCombo.setSysBuyCount(num);
                for (final CartGoodsItem cartGoodsItem : comboItem.getCartGoodsItems()) {
                    if (null != cartGoodsItem && null != cartGoodsItem.getGoods()) {
                        cartGoodsItem.getGoods().setSysBuyCount(cartGoodsItem.getGoods().getRatio() * num);
                    }
                }
                listener.onComboItemChanged(3, comboItem);
            }
        });

        // The final validity pass decides what is shown, so this must stay after the earlier
        // setVisibility calls.
        cartComboSaveAmount.setVisibility(cartCombo.isValidate() ? VISIBLE : GONE);
        cartComboModifyCount.setVisibility(cartCombo.isValidate() ? VISIBLE : GONE);
        cartComboPrice.setVisibility(cartCombo.isValidate() ? VISIBLE : GONE);
        cartComboPriceDecimalPart.setVisibility(cartCombo.isValidate() ? VISIBLE: GONE);
        // Sets the saving text only through CartViewsKt.setTextIfChanged, which skips the update
        // when the text is unchanged.
        CartViewsKt.setTextIfChanged(cartComboSaveAmount, cartCombo.getSaveAmount());
    }
}
