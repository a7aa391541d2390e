/*
 * Shows a pair of goods side by side in novel content. loadData picks a goods style from the
 * hosting context and fetches by the goods cell's id, and bindData stores the result on the goods
 * cell. updateView hides the loading view, shows the container and passes the first two entries to
 * it at contentWidth. hasMoreData requires two non-null entries, which is exactly what updateView
 * reads.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.seeding.idea.SeedingArticleManager;
import com.quanoto.modules.seeding.idea.model.novel.cell.NovelCell;
import com.quanoto.modules.seeding.idea.widget.SeedingTwoGoodsView;
import com.quanoto.modules.seeding.idea.widget.SeedingTwoGoodsViewContainer;

import app.callbacks.StateListener;

import app.util2.ListUtils;

import java.util.List;

public class ContentInsertTwoGoodsViewHolder extends BaseContentInsertViewHolder {
    public SeedingTwoGoodsViewContainer twoGoodsContainer;
    public static final int layoutId = -R.layout.seedingshow_novel_content_insert_two_goods_view;

    @Override
    public void initViews() {
        this.loadingStateView = itemView.findViewById(R.id.cl_novel_insert_two_goods_loading_state);
        this.twoGoodsContainer = itemView.findViewById(R.id.container_two_goods);
    }

    @Override
    public void loadData() {
        // Style 2 only when the context provides a goods style equal to 1; otherwise 1.
        int goodsStyle = 1;
        if (context instanceof SeedingTwoGoodsView.GoodsStyleProvider
                && ((SeedingTwoGoodsView.GoodsStyleProvider)context).getGoodsStyle() == 1) {
            goodsStyle = 2;
        }
        SeedingArticleManager.fetchArticleGoods(getNovelCell().getGoodsCell().getGoodsId(), goodsStyle, loadCallback);
    }

    @Override
    public boolean hasMoreData() {
        // The size check comes before get(1), so a one-entry list returns true instead of
        // throwing. For example, [a] gives true, [a, null] gives true, and [a, b] gives false.
        return ListUtils.isEmptyCollection(getNovelCell().getGoodsCell().getDetailGoodsVoList())
                || getNovelCell().getGoodsCell().getDetailGoodsVoList().size() < 2
                || getNovelCell().getGoodsCell().getDetailGoodsVoList().get(0) == null
                || getNovelCell().getGoodsCell().getDetailGoodsVoList().get(1) == null;
    }

    @Override
    public void updateView() {
        // Hides the loading view and reveals the container before setup, so the pair shows even if
        // the container was hidden earlier.
        loadingStateView.setVisibility(View.GONE);
        twoGoodsContainer.setVisibility(View.VISIBLE);
        twoGoodsContainer.setupView(contentWidth,
                getNovelCell().getGoodsCell().getDetailGoodsVoList().get(0),
                getNovelCell().getGoodsCell().getDetailGoodsVoList().get(1));
    }

    public ContentInsertTwoGoodsViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(int position) {
        super.bindItem(position);
    }

    @Override
    public void bindData(List data) {
        getNovelCell().getGoodsCell().setDetailGoodsVoList(data);
    }

    @Override
    public StateListener getController() {
        return twoGoodsContainer;
    }

    @Override
    public boolean isHostDestroyed() {
        // Live only for a NovelCell with a non-null goods cell.
        return !(item instanceof NovelCell && ((NovelCell)item).getGoodsCell() != null);
    }
}
