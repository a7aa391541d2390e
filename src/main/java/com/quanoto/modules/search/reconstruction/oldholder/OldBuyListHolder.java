/*
 * Binds a buy-list model, which carries a list of article recommendations, to a
 * SearchAlbumListView row in the search results. It hands the whole list and a header-adjusted
 * position to the view, and makes the row itself clickable only for a list of fewer than two
 * articles. It then registers exposure tracking with the first article's log map.
 */
package com.quanoto.modules.search.reconstruction.oldholder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.modules.search.model.ActivityRecommend;
import com.quanoto.modules.search.model.buy.BuyListData;
import com.quanoto.modules.search.reconstruction.OldSearchCategoryActivity;
import com.quanoto.modules.search.widget.album.SearchAlbumListView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.search.holder.BaseGoodsHolder;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.track.exposure.ExposureTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares this holder for BuyListData with type code 1000 and the album list view class.
 */
@ItemBinding(model = BuyListData.class, modelType = 1000, view = SearchAlbumListView.class)
public final class OldBuyListHolder extends BaseGoodsHolder<BuyListData> {

    static {
        ReportUtil.addClassCallTime(1914956992);
    }

    public OldBuyListHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(final BuyListData model, final int position, final AdapterContext bindContext) {
        View view = this.itemView;
        if (view instanceof SearchAlbumListView) {
            ((SearchAlbumListView) view)
                    .setData(model != null ? model.getArticleList() : null,
                            String.valueOf((position - OldSearchCategoryActivity.headerCount + 1)));
            if (model != null) {
                List<ActivityRecommend> articles = model.getArticleList();
                // Only a single-article list is clickable as a whole
                if (articles != null && articles.size() < 2) {
                    final List<ActivityRecommend> finalArticles = articles;
                    this.itemView.setOnClickListener(new ArticleClickListener(finalArticles, this, position));
                } else {
                    // Clearing the listener matters because holders are reused: a row that once
                    // showed a one-article list would otherwise keep opening that article. When
                    // the model is null the listener is left as it was.
                    this.itemView.setOnClickListener(null);
                }
            }
            // The map stays empty unless the list has at least one article, so exposure is still
            // bound for a null model or an empty list, just without a utlogmap entry.
            Map<String, String> extMap = new HashMap<>();
            ActivityRecommend articleRecommend = null;
            if (model != null) {
                List<ActivityRecommend> recommends = model.getArticleList();
                if (recommends != null && !recommends.isEmpty()) {
                    articleRecommend = recommends.get(0);
                    extMap.put("utlogmap", articleRecommend.getUtLogMap());
                }
            }
            // Exposure uses the header-adjusted position, e.g. position 5 with headerCount 2 gives
            // "4"; no scm is passed here.
            ExposureTracker.bindExposureWithLogMap(this.itemView, "list-list", String.valueOf((position - OldSearchCategoryActivity.headerCount + 1)), null, extMap);
        }
    }

    @Keep
    public static final class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1055044247);

            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return 2131494603;
        }
    }
}
