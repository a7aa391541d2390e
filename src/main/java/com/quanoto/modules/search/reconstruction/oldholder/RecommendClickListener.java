/*
 * Opens the activity page of one article recommendation when its card is clicked. It passes a
 * tracking skip action built from the article's ids, scm, UT scm, log map and the adapter
 * position. Unlike ArticleClickListener, it holds the article itself and null-guards every read of
 * it.
 */
package com.quanoto.modules.search.reconstruction.oldholder;

import android.view.View;

import com.quanoto.modules.search.model.ActivityRecommend;
import com.quanoto.modules.search.model.buy.BuyListData;
import com.quanoto.modules.search.reconstruction.OldSearchCategoryActivity;
import com.quanoto.modules.track.SkipAction;

import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;

public final class RecommendClickListener implements View.OnClickListener {

    public final OldBuyTwoHolder holder;
    /**
     * May be null; onClick then passes a null URL to the router and fills the tracking fields with
     * null.
     */
    public final ActivityRecommend articleRecommend;
    public final int position;

    public RecommendClickListener(ActivityRecommend articleRecommend, OldBuyTwoHolder holder, BuyListData model, int position) {
        this.articleRecommend = articleRecommend;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        RouterBuilder request = Router.from(holder.getContext())
                .url(articleRecommend != null ? articleRecommend.getActivityUrl() : null);
        // Boxing articleId into a Long lets a null article give the string "null" as the next id
        // instead of throwing. The positions follow the same two rules as the other listeners:
        // position 6 with headerCount 2 gives "5", and the UT position is "7".
        request.putExtra("com_quanoto_modules_track_skip_action",
                new SkipAction()
                        .startBuild()
                        .buildID(holder.getKey())
                        .buildZone("列表-清单")
                        .buildNextType("清单")
                        .buildScm(articleRecommend != null ? articleRecommend.scmInfo : null)
                        .buildPosition(String.valueOf((position - OldSearchCategoryActivity.headerCount + 1)))
                        .buildNextId(String.valueOf(articleRecommend != null ? Long.valueOf(articleRecommend.articleId) : null))
                        .buildNextUrl(articleRecommend != null ? articleRecommend.getActivityUrl() : null)
                        .buildTrackid(articleRecommend != null ? articleRecommend.srId : null)
                        .buildResId(articleRecommend != null ? articleRecommend.srId : null)
                        .buildUTScm(articleRecommend != null ? articleRecommend.getUtScm() : null)
                        .buildUTLogMap(articleRecommend != null ? articleRecommend.getUtLogMap() : null)
                        .buildUTBlock("list-list")
                        .builderUTPosition(String.valueOf(position + 1))
                        .commit());
        request.start();
    }

}
