/*
 * Opens the page of the first article in a list when a view is clicked. It attaches a tracking
 * skip action to the route so the next page knows where the click came from. The holder supplies
 * the context and the key, and the adapter position sets both position fields.
 */
package com.quanoto.modules.search.reconstruction.oldholder;

import android.view.View;

import com.quanoto.modules.search.model.ActivityRecommend;
import com.quanoto.modules.search.reconstruction.OldSearchCategoryActivity;
import com.quanoto.modules.track.SkipAction;

import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;

import java.util.List;

public final class ArticleClickListener implements View.OnClickListener {

    /**
     * A raw list from which only element 0 is read, cast to ActivityRecommend.
     */
    public final List articles;
    public final OldBuyListHolder holder;
    public final int position;

    public ArticleClickListener(List articles, OldBuyListHolder holder, int position) {
        this.articles = articles;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ActivityRecommend articleRecommend = (ActivityRecommend) articles.get(0);
        RouterBuilder request = Router.from(holder.getContext()).url(articleRecommend.getActivityUrl());
        // Two positions are sent. The list position skips the header rows and counts from one,
        // while the UT position counts from one over the whole adapter: with headerCount 2 and
        // position 4 they are "3" and "5".
        request.putExtra("com_quanoto_modules_track_skip_action",
                new SkipAction()
                        .startBuild()
                        .buildID(holder.getKey())
                        .buildZone("列表-清单")
                        .buildNextType("清单")
                        .buildScm(articleRecommend.scmInfo)
                        .buildPosition(String.valueOf((position - OldSearchCategoryActivity.headerCount + 1)))
                        .buildNextId(String.valueOf(articleRecommend.articleId))
                        .buildNextUrl(articleRecommend.getActivityUrl())
                        .buildTrackid(articleRecommend.srId)
                        .buildResId(articleRecommend.srId)
                        .buildUTBlock("list-list")
                        .buildUTLogMap(articleRecommend.getUtLogMap())
                        .builderUTPosition(String.valueOf(position + 1))
                        .commit());
        request.start();
    }

}
