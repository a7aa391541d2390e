/*
 * Shows one large goods card inserted into novel content. loadData picks a goods style and fetches
 * goods for the goods cell's id through SeedingArticleManager. bindData writes the result to the
 * goods cell's detail list, and updateView renders the first entry of that list at contentWidth.
 * hasMoreData and isHostDestroyed test the goods cell and its first detail entry, which the other
 * methods read without their own checks.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.seeding.idea.SeedingArticleManager;
import com.quanoto.modules.seeding.idea.model.novel.cell.NovelCell;
import com.quanoto.modules.seeding.idea.widget.SeedingBigGoodsView;
import com.quanoto.modules.seeding.idea.widget.SeedingTwoGoodsView;

import app.callbacks.StateListener;

import app.util2.ListUtils;

import java.util.List;

public class ContentInsertBigGoodsViewHolder extends BaseContentInsertViewHolder {
    public SeedingBigGoodsView bigGoodsView;
    public static final int layoutId = -R.layout.seedingshow_novel_content_insert_big_goods_view;

    @Override
    public void initViews() {
        this.loadingStateView = itemView.findViewById(R.id.cl_novel_insert_goods_loading_state);
        this.bigGoodsView = itemView.findViewById(R.id.goods_view);
    }

    @Override
    public void loadData() {
        // Style defaults to 1 and becomes 2 only when the context implements GoodsStyleProvider
        // and returns 1. Any other provider value, or a context without that interface, keeps 1.
        int goodsStyle = 1;
        if (context instanceof SeedingTwoGoodsView.GoodsStyleProvider
                && ((SeedingTwoGoodsView.GoodsStyleProvider)context).getGoodsStyle() == 1) {
            goodsStyle = 2;
        }
        SeedingArticleManager.fetchArticleGoods(getNovelCell().getGoodsCell().getGoodsId(), goodsStyle, loadCallback);
    }

    @Override
    public boolean hasMoreData() {
        // True when the detail list is empty or its first entry is null, which is the one entry
        // updateView reads.
        return ListUtils.isEmptyCollection(getNovelCell().getGoodsCell().getDetailGoodsVoList())
                || getNovelCell().getGoodsCell().getDetailGoodsVoList().get(0) == null;
    }

    public ContentInsertBigGoodsViewHolder(View itemView) {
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
        return bigGoodsView;
    }

    @Override
    public boolean isHostDestroyed() {
        // The goods cell must be non-null because loadData, bindData and updateView all
        // dereference it.
        return !(item instanceof NovelCell && ((NovelCell)item).getGoodsCell() != null);
    }

    @Override
    public void updateView() {
        bigGoodsView.setupView(contentWidth, getNovelCell().getGoodsCell().getDetailGoodsVoList().get(0));
    }
}
