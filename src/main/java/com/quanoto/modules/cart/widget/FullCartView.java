/*
 * A panel listing invalid or redundant cart items in a grid, with select-all, move-to-favorites
 * and delete actions. setData fills the adapter, and selection changes arrive from
 * InvalidGoodsManager while the view is attached. removeInvalidGoodsInternal sends the selected
 * items to CartManager; on success it removes them from the grid and reports the remaining count
 * to the registered listener. mDeletingGoods blocks a second request until the first one answers,
 * and refreshSelectStatus keeps the select-all label and the action buttons in step with the
 * adapter's selection after each change.
 */
package com.quanoto.modules.cart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.cart.CartManager;
import com.quanoto.modules.cart.InvalidGoodsManager;
import com.quanoto.modules.cart.model.AppCartItem;
import com.quanoto.modules.cart.model.CartGoods;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import cart.list.CartGoodsAdapter;
import app.util2.ListUtils;
import lifecycle.LifecycleContext;
import res.ResourceUtils;
import app.cart.switches.CartAllUltronSwitch;
import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 失效商品全量商品班列view
 */
public class FullCartView extends FrameLayout implements View.OnClickListener, InvalidGoodsManager.InvalidGoodsListener, LifecycleContext {

    /**
     * 回调商品个数改变接口
     */
    private OnInvalidGoodsCountChangeListener mOnInvalidGoodsCountChangeListener;

    private TextView mTitleTv;
    private TextView mSelectAllTv;
    private GridView mGoodsGv;
    private TextView mCollectTv;
    private TextView mDeleteTv;
    private LoadingView mLoadingLv;

    private CartGoodsAdapter mFullCartAdapter;

    /**
     * True from sending a remove request until its success or error callback, so repeated taps
     * don't send overlapping requests.
     */
    private boolean mDeletingGoods;

    public FullCartView(Context context) {
        super(context);
        init();
    }

    public FullCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FullCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FullCartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.full_cart_view, this);
        mTitleTv = findViewById(R.id.invalid_goods_title_tv);
        mSelectAllTv = findViewById(R.id.invalid_goods_select_all_tv);
        mGoodsGv = findViewById(R.id.invalid_goods_gv);
        mFullCartAdapter = new CartGoodsAdapter(getContext());
        // Setting even a null listener makes the view clickable, so taps on the panel are consumed
        // instead of reaching views behind it.
        setOnClickListener(null);
        mGoodsGv.setAdapter(mFullCartAdapter);
        mSelectAllTv.setOnClickListener(this);
        mCollectTv = findViewById(R.id.invalid_goods_collect_tv);
        mDeleteTv = findViewById(R.id.invalid_goods_delete_tv);
        mCollectTv.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);

        mLoadingLv = findViewById(R.id.invalid_goods_loading_lv);
        // The null listener on the loading view likewise makes it consume taps while a request is
        // running.
        mLoadingLv.setLoadingTransLate();
        mLoadingLv.setOnClickListener(null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with removal in onDetachedFromWindow, so selection callbacks arrive only while
        // the view is on screen.
        InvalidGoodsManager.addListener(this);
    }

    /**
     * Keeps only entries with non-null goods; null or empty input yields an empty list.
     */
    private List<CartGoods> convertToGoodsList(List<AppCartItem> items) {
        List<CartGoods> goodsList = new ArrayList<>();
        if (ListUtils.isNotEmpty(items)) {
            for (AppCartItem item : items) {
                if (item != null && item.getCartGoods() != null) {
                    goodsList.add(item.getCartGoods());
                }
            }
        }
        return goodsList;
    }

    public void setData(List<AppCartItem> invalidItems, boolean isInvalid) {
        // An empty or null list returns early, leaving the previous content and title shown.
        if (ListUtils.isEmptyCollection(invalidItems)) {
            return;
        }
        // Six or fewer items use the shorter grid height of 228 scaled units; seven or more use
        // 268.
        if (invalidItems.size() <= 6) {
            mGoodsGv.getLayoutParams().height = DensityUtils.scaleInt(228);
        } else {
            mGoodsGv.getLayoutParams().height = DensityUtils.scaleInt(268);
        }
        mTitleTv.setText(isInvalid ? R.string.invalid_goods_title : R.string.redundant_goods_title);
        mFullCartAdapter.replaceItems(invalidItems);
        refreshSelectStatus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.invalid_goods_select_all_tv) {
            toggleSelectStatus();
        } else if (v.getId() == R.id.invalid_goods_collect_tv) {
            collectAndDeleteInvalidGoods();
        } else if (v.getId() == R.id.invalid_goods_delete_tv) {
            deleteInvalidGoods();
        }
    }

    private void collectAndDeleteInvalidGoods() {
        removeInvalidGoodsInternal(true);
    }

    private void deleteInvalidGoods() {
        removeInvalidGoodsInternal(false);
    }
    /**
     * collect true moves the selected items to favorites and deletes them; false only deletes
     * them.
     */
    private void removeInvalidGoodsInternal(final boolean collect) {
        if (mDeletingGoods) {
            return;
        }
        // An empty selection shows a toast and sends nothing.
        if (mFullCartAdapter.isNoneSelected()) {
            ToastUtils.showTextToast("请先选择商品");
            return;
        }
        final List selectedItems = mFullCartAdapter.getSelectedItems();
        if (ListUtils.isEmptyCollection(selectedItems)) {
            return;
        }
        mDeletingGoods = true;
        QuanotoRequestEngine.ResponseCallback<Object> callback = new QuanotoRequestEngine.ResponseCallback<Object>() {
            @Override
            public void onSuccess2(Object o) {
                mLoadingLv.setVisibility(GONE);
                // Removes exactly the items captured when the request was sent, then reports the
                // new count and refreshes the buttons.
                mFullCartAdapter.removeItems(selectedItems);
                mDeletingGoods = false;
                if (mOnInvalidGoodsCountChangeListener != null) {
                    mOnInvalidGoodsCountChangeListener.onCountChanged(mFullCartAdapter.getCount());
                }
                refreshSelectStatus();
                ToastUtils.showTextToast(collect ? StringHelper.getStringRes(R.string.invalid_goods_favorite_success_tip) : "删除成功");
            }

            @Override
            public void onError(int code, String errMsg, Object o) {
                mLoadingLv.setVisibility(GONE);
                // On error the flag is reset and the items stay in the grid, so the user can
                // retry.
                mDeletingGoods = false;
                ToastUtils.showTextToast(errMsg);
            }
        };
        mLoadingLv.loadingShow();
        if (collect) {
            // With the switch enabled the goods-based API is called with converted goods;
            // otherwise the item-based API receives the raw selection.
            if (CartAllUltronSwitch.getInstance().isEnabled()) {
                CartManager.favorInvalidGoods(convertToGoodsList(selectedItems), callback);
            } else {
                CartManager.favorInvalidItems(selectedItems, callback);
            }
            // Only the favorites action records a click event.
            TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("move_to_favorites").commit());
        } else {
            if (CartAllUltronSwitch.getInstance().isEnabled()) {
                CartManager.deleteInvalidGoods(convertToGoodsList(selectedItems), callback);
            } else {
                CartManager.deleteInvalidItems(selectedItems, callback);
            }
        }
    }

    private void toggleSelectStatus() {
        // Deselects everything when all items are selected; otherwise selects all, e.g. 3 of 5
        // selected becomes 5 of 5.
        boolean isAllSelected = mFullCartAdapter.isAllSelected();
        mFullCartAdapter.selectAll(!isAllSelected);
        refreshSelectStatus();
    }

    /**
     * Recomputed from the adapter each time, so it is correct no matter which path changed the
     * selection.
     */
    private void refreshSelectStatus() {
        boolean isAllSelected = mFullCartAdapter.isAllSelected();
        mSelectAllTv.setText(isAllSelected ? R.string.invalid_goods_select_all_disable : R.string.invalid_goods_select_all);
        boolean isNoneSelected = mFullCartAdapter.isNoneSelected();

        if (isNoneSelected) {
            mCollectTv.setBackgroundResource(R.drawable.invalid_goods_action_disable_bg);
            mDeleteTv.setBackgroundResource(R.drawable.invalid_goods_action_cancel_disable_bg);
        } else {
            mCollectTv.setBackgroundResource(R.drawable.invalid_goods_action_enable_bg);
            mDeleteTv.setBackgroundResource(R.drawable.invalid_goods_action_cancel_enable_bg);
        }

        // Only the collect button's text colour changes; the delete button keeps its colour and
        // changes only its background.
        mCollectTv.setTextColor(isNoneSelected ?
                ResourceUtils.getColor(getContext(), R.color.invalid_goods_action_disable_color)
                : ResourceUtils.getColor(getContext(), R.color.invalid_goods_action_enable_color));

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        InvalidGoodsManager.removeListener(this);
    }

    @Override
    public void onInvalidGoodsChanged(AppCartItem item, boolean isSelected) {
        // Ignores which item changed and recomputes all button states.
        refreshSelectStatus();
    }

    @Override
    public boolean isAlive() {
        // Reports the view as alive only while its activity is alive.
        return ActivityStack.isActivityAlive(getContext());
    }

    public void setOnInvalidGoodsCountChangeListener(OnInvalidGoodsCountChangeListener onInvalidGoodsCountChangeListener) {
        mOnInvalidGoodsCountChangeListener = onInvalidGoodsCountChangeListener;
    }

    /**
     * 失效商品个数改变回调
     */
    public interface OnInvalidGoodsCountChangeListener {
        void onCountChanged(int count);
    }
}
