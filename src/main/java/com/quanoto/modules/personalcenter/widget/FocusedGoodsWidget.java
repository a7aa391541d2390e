/*
 * Shows goods in a horizontally scrolling list, with an optional extra "check more" cell after the
 * last goods item. The click listener and the check-more flag are stored on the widget and copied
 * into each new adapter that setData builds, so they can be set before or after the data.
 * GoodsAdapter picks the cell type by position, builds EightGoodsView cells or an inflated square
 * check-more cell, and sends every click with its adapter position to the shared listener.
 */
package com.quanoto.modules.personalcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.ui.recyclerview.BaseSafetyRecyclerView;
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper;
import com.quanoto.modules.brick.goods.goodsview.EightGoodsView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.taobao.codetrack.sdk.util.ReportUtil;

import ui.decoration.DividerItemDecoration2;
import com.quanoto.modules.brick.banner.Banner.OnItemClickListener;
import com.quanoto.base.ui.event.MotionEventConflictHandler;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;

import java.util.List;

/**
 * 横向商品列表，末尾可显示查看更多按钮
 */
public class FocusedGoodsWidget extends BaseSafetyRecyclerView {

    private MotionEventConflictHandler mEventConflict;
    private GoodsAdapter mAdapter;
    private OnItemClickListener mItemClickListener;
    private boolean mShowCheckMoreBtn;

    static {
        ReportUtil.addClassCallTime(-2000635701);
    }

    public FocusedGoodsWidget(Context context) {
        super(context);
        init(context);
    }


    public FocusedGoodsWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FocusedGoodsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Sets up a horizontal linear layout with a divider decoration.
     */
    private void init(Context context) {
        mEventConflict = new MotionEventConflictHandler();
        addItemDecoration(DividerItemDecoration2.create(context, 0));
        LinearLayoutManager layoutManager = new LinearLayoutManagerWrapper(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The conflict handler sees each touch before RecyclerView decides whether to intercept
        // it.
        mEventConflict.handleConflict(this, e);
        return super.onInterceptTouchEvent(e);
    }

    public void setData(List<ListSingleGoods> goodsList) {
        // A new adapter is created on every call, so the current flag and listener must be copied
        // in before it is attached.
        mAdapter = new GoodsAdapter(getContext(), goodsList);
        mAdapter.setShowCheckMoreBtn2(mShowCheckMoreBtn);
        mAdapter.setItemClickListener(mItemClickListener);
        setAdapter(mAdapter);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
        if (mAdapter != null) {
            mAdapter.setItemClickListener(mItemClickListener);
        }
    }

    public void setShowCheckMoreBtn(boolean showCheckMoreBtn){
        mShowCheckMoreBtn = showCheckMoreBtn;
        if (mAdapter != null) {
            mAdapter.setShowCheckMoreBtn2(showCheckMoreBtn);
            // Toggling the flag changes the item count by one, so the whole list is refreshed.
            mAdapter.notifyDataSetChanged();
        }
    }

    public static class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        public List<ListSingleGoods> goodsList;
        public OnItemClickListener itemClickListener;
        public boolean showCheckMoreBtn;

        public int itemWidth;

        static {
            ReportUtil.addClassCallTime(239353458);
        }

        public GoodsAdapter(Context context, List<ListSingleGoods> goodsList) {
            this.context = context;
            this.goodsList = goodsList;
            int space = DensityUtils.dpToPx(10);
            //每个商品宽度为可用宽度的3/10
            itemWidth = (int)((DensityUtils.getScreenWidth() - 4 * space) * 3.0f / 10);
        }

        @Override
        public int getItemCount() {
            // An empty or null list gives 0 items, even when the check-more cell is enabled.
            if (showCheckMoreBtn) {
                return CollectionUtils.isEmpty(goodsList) ? 0 : goodsList.size() + 1;
            }
            return CollectionUtils.isEmpty(goodsList) ? 0 : goodsList.size();
        }

        @Override
        public int getItemViewType(int position) {
            int size = CollectionUtils.isEmpty(goodsList) ? 0 : goodsList.size();
            // With 5 goods and the button on, positions 0–4 are type 1 (goods) and position 5 is
            // type 2 (check more).
            return showCheckMoreBtn && position >= size ? 2 : 1;
        }

        public void setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public void setShowCheckMoreBtn2(boolean showCheckMoreBtn){
            this.showCheckMoreBtn = showCheckMoreBtn;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                EightGoodsView goodsView = new EightGoodsView(context);
                // Config2's defaults (every flag off) are the compact style this list asks for.
                return new GoodsViewHolder(goodsView);
            } else {
                // The check-more cell is made square, using itemWidth for both sides; goods cells
                // keep the size EightGoodsView gives itself.
                View itemView = LayoutInflater.from(context).inflate(R.layout.pc_focused_goods_check_more, parent, false);
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = itemWidth;
                    layoutParams.height = itemWidth;
                }
                return new CheckMoreViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof GoodsViewHolder) {
                ListSingleGoods goods = null;
                // With the button on, the last position gets a CheckMoreViewHolder, so this branch
                // only sees goods indices.
                if (position < getItemCount()) {
                    goods = goodsList.get(position);
                }
                ((GoodsViewHolder) viewHolder).bindGoods(goods);
            }
            // Every cell, check-more included, gets a click listener; the position is read at
            // click time, so the check-more cell reports goodsList.size().
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                    }
                }
            });
        }

    }

    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        public EightGoodsView goodsView;

        static {
            ReportUtil.addClassCallTime(634241577);
        }

        public GoodsViewHolder(View itemView) {
            super(itemView);
            // The cast requires this holder to be built around an EightGoodsView.
            goodsView = (EightGoodsView) itemView;
        }

        public void bindGoods(ListSingleGoods singleGoods) {
            // A null item leaves the cell showing whatever it was last bound to.
            if (singleGoods == null) {
                return;
            }
            goodsView.setData(singleGoods);
        }
    }

    /**
     * Holds the inflated check-more layout; it has no data to bind.
     */
    public static class CheckMoreViewHolder extends RecyclerView.ViewHolder {

        static {
            ReportUtil.addClassCallTime(-887937392);
        }

        public CheckMoreViewHolder(View itemView) {
            super(itemView);
        }

    }
}
