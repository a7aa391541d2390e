/*
 * Vertical RecyclerView listing goods rows. setData wraps each goods id in a GoodsCell inside a
 * NovelCell and hands the list to setNovelCellData, which creates GoodsAdapter on first use and
 * afterwards replaces its items. Each row is a ContentInsertOneGoodsViewHolder: its exposure and
 * click dots are reported to OnGoodsDetailListener with the row's adapter position, and its
 * add-to-cart is forwarded to OnAddCartAction. The detail listener is read when an event fires,
 * but the add-cart hook is attached in onCreateViewHolder only if an action is already set at that
 * point.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;
import com.quanoto.modules.seeding.idea.model.novel.cell.GoodsCell;
import com.quanoto.modules.seeding.idea.model.novel.cell.NovelCell;
import com.quanoto.modules.seeding.idea.viewholder.ContentInsertOneGoodsViewHolder;
import com.quanoto.modules.seeding.idea.widget.SeedingOneGoodsView;

import app.util.DensityUtils;
import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 立即购买layout
 */

public class SeedingBuyNowLayout extends RecyclerView {

    /**
     * Created by the first setNovelCellData call and reused afterwards.
     */
    private GoodsAdapter mGoodsAdapter;

    private OnAddCartAction mOnAddCartAction;

    private OnGoodsDetailListener mOnGoodsDetailDot;
    private Map<String, String> mExtKeys;

    /**
     * Last list shown, compared by toString to skip redundant refreshes.
     */
    private List<Long> mOldGoodsList;

    public SeedingBuyNowLayout(Context context) {
        super(context);
        init();
    }

    public SeedingBuyNowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeedingBuyNowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setFocusable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        setLayoutManager(linearLayoutManager);
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // Adds a 10-unit scaled gap above every row except the first.
                if (childAdapterPosition != 0) {
                    outRect.top = DensityUtils.scaleInt(10);
                }
            }
        });
    }

    public void setData(List<Long> goodsIds) {
        // A null or empty list returns early, so the rows already shown stay.
        if (ListUtils.isEmptyCollection(goodsIds)) {
            return;
        }
        //数据有变化才刷新
        if (ListUtils.isEmptyCollection(mOldGoodsList)
                || !mOldGoodsList.toString().equals(goodsIds.toString())) {
            // Lists with equal toString output, such as [1, 2] and [1, 2], skip the refresh; [2,
            // 1] differs and rebuilds the rows.
            mOldGoodsList = goodsIds;
        } else {
            return;
        }
        List<NovelCell> buyNowCellList = new ArrayList<>();
        // Each id becomes its own row, so duplicate ids produce duplicate rows.
        for (long goodsId : goodsIds) {
            GoodsCell buyNowCell = new GoodsCell();
            NovelCell novelCell = new NovelCell();
            List<String> itemGoodsIdList = new ArrayList<>();
            itemGoodsIdList.add(String.valueOf(goodsId));
            buyNowCell.setGoodsId(itemGoodsIdList);
            novelCell.setGoodsCell(buyNowCell);
            buyNowCellList.add(novelCell);
        }
        setNovelCellData(buyNowCellList);
    }

    public void setNovelCellData(List<NovelCell> novelCells) {
        if (mGoodsAdapter == null) {
            // The first call creates and attaches the adapter; later calls replace its items and
            // notify a full data change.
            mGoodsAdapter = new GoodsAdapter(getContext(), novelCells);
            this.setAdapter(mGoodsAdapter);
        } else {
            mGoodsAdapter.setItems(novelCells, true);
            mGoodsAdapter.notifyDataSetChanged();
        }
    }

    public void setExtKeys(Map<String, String> extKeys) {
        mExtKeys = extKeys;
    }

    public void setOnAddCartAction(OnAddCartAction onAddCartAction) {
        mOnAddCartAction = onAddCartAction;
    }

    public void setOnGoodsDetailDot(OnGoodsDetailListener onGoodsDetailDot) {
        mOnGoodsDetailDot = onGoodsDetailDot;
    }

    public class GoodsAdapter extends BaseRvAdapter {

        public GoodsAdapter(Context context, List<? extends BaseItem> items) {
            super(context, items);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView = View.inflate(SeedingBuyNowLayout.this.getContext(), R.layout.content_match_goods_view_holder, null);
            ContentInsertOneGoodsViewHolder holder = new ContentInsertOneGoodsViewHolder(itemView);
            holder.oneGoodsView.setOnGoodsDetailDot(new SeedingOneGoodsView.OnGoodsDetailDotListener() {
                @Override
                public void onGoodsExposed() {
                    // Exposure is reported only while the row is attached, using its position in
                    // the parent RecyclerView.
                    if (mOnGoodsDetailDot != null && itemView.getParent() != null) {
                        int childAdapterPosition = ((RecyclerView) itemView.getParent()).getChildAdapterPosition(itemView);
                        mOnGoodsDetailDot.onGoodsExposed(childAdapterPosition);
                    }
                }

                @Override
                public void onGoodsClick(View goodsView) {
                    if (mOnGoodsDetailDot != null) {
                        // The click position is looked up the same way, from the row's parent.
                        int refIndex = ((RecyclerView) itemView.getParent()).getChildAdapterPosition(itemView);
                        mOnGoodsDetailDot.onGoodsDetailClick(goodsView, refIndex);
                    }
                }
            });
            // The add-cart hook is attached only if an action was set before this holder was
            // created; holders created earlier never receive it.
            if (mOnAddCartAction != null) {
                holder.oneGoodsView.setOnAddCart(articleDetailGoodsVo -> onAddCart(articleDetailGoodsVo));
            }
            return holder;
        }

        private void onAddCart(ArticleDetailGoodsVo articleDetailGoodsVo) {
            // Forwards the goods item unchanged to the registered action.
            mOnAddCartAction.onAddCart(articleDetailGoodsVo);
        }

    }

    /**
     * Receives goods detail clicks and exposures, each with the row's adapter position.
     */
    public interface OnGoodsDetailListener {
        void onGoodsDetailClick(View view, int position);

        void onGoodsExposed(int position);
    }

    public interface OnAddCartAction {
        void onAddCart(ArticleDetailGoodsVo articleDetailGoodsVo);
    }
}
