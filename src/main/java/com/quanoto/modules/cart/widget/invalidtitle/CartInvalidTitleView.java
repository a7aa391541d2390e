/*
 * Renders the title bar of the cart's invalid-goods section, with a count, a delete action and a
 * collect action. initView runs from each constructor and caches the child views. setData wires
 * the actions and the title only when both the item and the listener are non-null. Otherwise it
 * leaves any earlier handlers and text in place. The delete action opens a dialog for the invalid
 * items and posts a message on the default EventBus when the dialog reports back.
 */
package com.quanoto.modules.cart.widget.invalidtitle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.cart.CartTrack;
import com.quanoto.modules.cart.CartUpdateListener;
import com.quanoto.modules.cart.InvalidGoodsManager;
import com.quanoto.modules.cart.model.CartInvalidTitleItem;

import de.greenrobot.event.EventBus;

/**
 * 失效商品View
 */
public class CartInvalidTitleView extends RelativeLayout {
    public View cartInvalidTitleCollect;
    public View cartInvalidTitleDelete;
    public TextView cartInvalidTitleTv;

    public CartInvalidTitleView(Context context) {
        super(context);
        initView();
    }

    public CartInvalidTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CartInvalidTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CartInvalidTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void initView() {
        View.inflate(getContext(), R.layout.item_cart_invalid_title, this);
        cartInvalidTitleCollect = findViewById(R.id.cart_invalid_title_collect);
        cartInvalidTitleDelete = findViewById(R.id.cart_invalid_title_delete);
        cartInvalidTitleTv = (TextView) findViewById(R.id.cart_invalid_title_tv);
    }

    /**
     * Does nothing when either argument is null.
     */
    public void setData(final CartInvalidTitleItem item, final CartUpdateListener listener) {
        if (null != item && null != listener) {
            cartInvalidTitleDelete.setOnClickListener(view -> {
                CartTrack.trackClick(getContext(), "quick_cleanup");
                // The result callback does not inspect the result: any callback posts a
                // QuanotoMessage with mWhat 9902 on EventBus.getDefault(), which any subscriber
                // may handle.
                InvalidGoodsManager.showFullCartDialog(getContext(), item.getInvalidCartItemList(), false, true, result -> {
                    QuanotoMessage message = new QuanotoMessage();
                    message.mWhat = 9902;
                    EventBus.getDefault().post(message);
                });
            });

            // The collect button only calls listener.onRefreshStart(); it does not touch the item
            // list.
            cartInvalidTitleCollect.setOnClickListener(v -> listener.onRefreshStart());

            // The count is filled into R.string.cart_invalid_title as its format argument.
            cartInvalidTitleTv.setText(getContext().getString(R.string.cart_invalid_title, item.getInvalidCartItemCount()));
        }
    }
}
