/*
 * Opens the first article of a BuyListHolder row on a tap, routing to its activity URL with a skip
 * action that carries tracking data.
 */
package com.quanoto.modules.search.holder.one

import android.view.View
import com.quanoto.modules.search.model.ActivityRecommend
import com.quanoto.modules.track.SkipAction
import com.quanoto.core.center.router.Router

class ClickListener(private val articleList: List<ActivityRecommend>, private val holder: BuyListHolder, private val position: Int, private val ref: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Needs a non-empty list; BuyListHolder attaches this listener only to one-article lists.
        val recommend = articleList[0]
        val router = Router.from(holder.context)
                .url(recommend.activityUrl)
        // Two positions are sent: the header-adjusted one (position 3, ref 1 gives "3") and the
        // raw UT position ("4"). srId fills both the track id and the res id.
        router.put("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                        .buildID(holder.key)
                        .buildZone("列表-清单")
                        .buildNextType("清单")
                        .buildScm(recommend.scmInfo)
                        .buildPosition((position - ref + 1).toString())
                        .buildNextId(recommend.articleId.toString())
                        .buildNextUrl(recommend.activityUrl)
                        .buildTrackid(recommend.srId)
                        .buildResId(recommend.srId)
                        .buildUTBlock("list-list")
                        .buildUTLogMap(recommend.utLogMap)
                        .builderUTPosition((position + 1).toString())
                        .commit()
                )
        router.start()
    }
}
