/*
 * Shows one goods card inserted into novel content, with an optional group-buy button. loadData
 * picks a goods style from the hosting context and fetches by the goods cell's id, and bindData
 * stores the result on the goods cell. updateView hides the loading view and renders the first
 * goods entry. When that entry carries group-buy info, updateView also shows the group-buy
 * container with a formatted price, and a tap routes to the group-buy detail page with tracking
 * data. The rank subclass reuses groupBuyContainer and loadingStateView from here.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.seeding.idea.SeedingArticleManager;
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;
import com.quanoto.modules.seeding.idea.model.novel.cell.NovelCell;
import com.quanoto.modules.seeding.idea.widget.SeedingOneGoodsView;
import com.quanoto.modules.seeding.idea.widget.SeedingTwoGoodsView;
import com.quanoto.modules.track.SkipAction;

import app.util.StringHelper;

import router.RouterInitializer;

import app.callbacks.StateListener;

import app.util2.ListUtils;

import java.util.List;

public class ContentInsertOneGoodsViewHolder extends BaseContentInsertViewHolder {
    public SeedingOneGoodsView oneGoodsView;
    public ViewGroup groupBuyContainer;
    public TextView groupBuyPriceView;
    public static final int layoutId = -R.layout.seedingshow_novel_content_insert_one_goods_view;

    @Override
    public void initViews() {
        this.loadingStateView = itemView.findViewById(R.id.cl_novel_insert_goods_loading_state);
        this.oneGoodsView = itemView.findViewById(R.id.goods_view);
        // These two views may be null in a layout that lacks them; updateView checks for that
        // before using them.
        groupBuyContainer = itemView.findViewById(R.id.cl_group_buy_container);
        groupBuyPriceView = itemView.findViewById(R.id.tv_group_buy_price);
    }

    @Override
    public void loadData() {
        // Same rule as the other goods holders: style 2 only when the context provides a style
        // equal to 1, otherwise 1.
        int goodsStyle = 1;
        if (context instanceof SeedingTwoGoodsView.GoodsStyleProvider
                && ((SeedingTwoGoodsView.GoodsStyleProvider) context).getGoodsStyle() == 1) {
            goodsStyle = 2;
        }
        SeedingArticleManager.fetchArticleGoods(getNovelCell().getGoodsCell().getGoodsId(), goodsStyle, loadCallback);
    }

    @Override
    public boolean hasMoreData() {
        // True when there is no non-null first goods entry.
        return ListUtils.isEmptyCollection(getNovelCell().getGoodsCell().getDetailGoodsVoList())
                || getNovelCell().getGoodsCell().getDetailGoodsVoList().get(0) == null;
    }

    @Override
    public void updateView() {
        // Hidden before any null check, so the loading view is cleared even when the goods entry
        // is null.
        loadingStateView.setVisibility(View.GONE);
        final ArticleDetailGoodsVo goods = getNovelCell().getGoodsCell().getDetailGoodsVoList().get(0);
        oneGoodsView.setupView(contentWidth, goods);
        // Layouts without the group-buy views stop here, after the goods card is set up.
        if (groupBuyContainer == null || groupBuyPriceView == null) {
            return;
        }
        // Visibility is set on both branches so a recycled holder does not keep a previous item's
        // button.
        if (goods != null && goods.getGroupBuyInfo() != null) {
            groupBuyContainer.setVisibility(View.VISIBLE);
            // The price goes through StringHelper.formatFloatLocale and is placed into the
            // seedingidea_group_buy_button string.
            groupBuyPriceView.setText(context.getString(R.string.seedingidea_group_buy_button, StringHelper.formatFloatLocale(goods.getGroupBuyInfo().groupBuyPrice)));
            // The listener captures this goods object, so a tap acts on the goods shown by the
            // latest updateView.
            groupBuyContainer.setOnClickListener(v -> {
                jumpToGroupBuy(goods, v);
            });
        } else {
            groupBuyContainer.setVisibility(View.GONE);
        }
    }

    private void jumpToGroupBuy(final ArticleDetailGoodsVo goods, final View v) {
        // Checks again at tap time and does nothing when the group-buy info or its detail page is
        // missing or empty.
        if (goods.getGroupBuyInfo() == null || TextUtils.isEmpty(goods.getGroupBuyInfo().groupBuyDetailPage)) {
            return;
        }
        // Opens the detail page URL and passes a SkipAction built from goods.getScmInfo() under
        // the track extra key.
        RouterInitializer.createRouter(context).url(goods.getGroupBuyInfo().groupBuyDetailPage)
                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildScm(goods.getScmInfo()).commit())
                .start();
    }

    public ContentInsertOneGoodsViewHolder(View itemView) {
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
        return oneGoodsView;
    }

    @Override
    public boolean isHostDestroyed() {
        // Live only for a NovelCell with a non-null goods cell.
        return !(item instanceof NovelCell && ((NovelCell)item).getGoodsCell() != null);
    }
}
