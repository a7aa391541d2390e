/*
 * Binds a buy-list model as a single SearchAlbumView card that shows only the first article
 * recommendation. When the model has at least one article, it fills the view, attaches a
 * RecommendClickListener for that article and binds exposure tracking with the article's log map
 * and UT scm.
 */
package com.quanoto.modules.search.reconstruction.oldholder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.modules.search.model.ActivityRecommend;
import com.quanoto.modules.search.model.buy.BuyListData;
import com.quanoto.modules.search.reconstruction.OldSearchCategoryActivity;
import com.quanoto.modules.search.widget.album.SearchAlbumView;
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
 * Declares this holder for the same BuyListData model as the list-style holder, but with type code
 * 2000 and the single album view class.
 */
@ItemBinding(model = BuyListData.class, modelType = 2000, view = SearchAlbumView.class)
public final class OldBuyTwoHolder extends BaseGoodsHolder<BuyListData> {

    static {
        ReportUtil.addClassCallTime(378548098);
    }

    public OldBuyTwoHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(final BuyListData model, final int position, final AdapterContext bindContext) {
        final ActivityRecommend articleRecommend;
        View view = this.itemView;
        if (view instanceof SearchAlbumView) {
            // A null model, a null list or an empty list returns before anything is bound, which
            // also keeps get(0) from running on an empty list.
            if (model == null) {
                return;
            }
            List<ActivityRecommend> articleList = model.getArticleList();
            if (articleList == null) {
                return;
            }
            if (articleList.isEmpty()) {
                return;
            }
            List<ActivityRecommend> articleList2 = model.getArticleList();
            if (articleList2 != null) {
                articleRecommend = articleList2.get(0);
            } else {
                articleRecommend = null;
            }
            ((SearchAlbumView) view).bindData(articleRecommend);
            // A new listener is made on each bind so it captures this bind's article and position.
            view.setOnClickListener(new RecommendClickListener(articleRecommend, this, model, position));
            Map<String, String> extMap = new HashMap<>();
            extMap.put("utlogmap", articleRecommend != null ? articleRecommend.getUtLogMap() : null);
            // The exposure position skips the header rows and starts at one, matching the list
            // position sent by the click listener.
            ExposureTracker.bindExposureWithLogMap(view, "list-list", String.valueOf((position - OldSearchCategoryActivity.headerCount + 1)), articleRecommend != null ? articleRecommend.getUtScm() : null, extMap);
        }
    }

    @Keep
    public static final class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(1694696679);

            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.layout_id_24;
        }
    }
}
