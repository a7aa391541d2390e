/*
 * Opens the page of a one-article list card when the card is tapped. It records the click, then
 * routes to the first article's activity URL. Along the way it passes a SkipAction carrying the
 * holder key, the article's ids, scm and log map, and two positions.
 */
package com.quanoto.modules.search.reconstruction.oldholder

import android.view.View
import com.quanoto.core.center.router.Router
import com.quanoto.modules.search.model.ActivityRecommend
import com.quanoto.modules.search.reconstruction.OldSearchCategoryActivity
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.click.ClickTracker

internal class ActivitySkipClickListener(private val articleList: List<ActivityRecommend>, private val holder: OldBuyListHolder,
                                private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickTracker.trackClick(view)
        // Only index 0 is read, and OldBuyListHolder attaches this listener only when the list has
        // exactly one article.
        val activity = articleList[0]
        Router.from(holder.context)
            .url(activity.getActivityUrl())
            .putSerializable("com_quanoto_modules_track_skip_action", SkipAction()
                .startBuild()
                .buildID(holder.key)
                .buildZone("列表-清单")
                .buildNextType("清单")
                .buildScm(activity.scmInfo)
                .buildPosition((position - OldSearchCategoryActivity.headerCount + 1).toString())
                .buildNextId(activity.articleId.toString())
                .buildNextUrl(activity.getActivityUrl())
                .buildTrackid(activity.srId)
                .buildResId(activity.srId)
                .buildUTBlock("list-list")
                .buildUTLogMap(activity.getUtLogMap())
                .builderUTPosition("${position + 1}")
                .commit())
            .start()
    }
}
