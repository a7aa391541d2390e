package com.quanoto.core.search.track

import android.content.Context
import com.quanoto.modules.search.model.SearchResult
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTExposureAction

/**
 * Tracking of the seed-article prompt that floats over the search result list.
 */
object SearchSeedTracker {

    /**
     * One exposure when the prompt is shown: the article's id and scm, the prompt text and the
     * search's trace key. A null article sends nothing.
     */
    fun trackArticleShow(context: Context?, content: String?, traceKey: String?, articleBean: SearchResult.CommunityArticleBean?) {
        if (articleBean == null) return
        UTExposureAction().startBuild()
                .buildUTBlock("seed_article")
                .builderUTPosition("1")
                .buildUTScm(articleBean.scmInfo)
                .buildUTKey("articleId", articleBean.articleId.toString())
                .buildUTKey("content", content ?: "")
                .buildUTKey("traceKey", traceKey ?: "")
                .commit().apply { TrackHelper.trackAction(context, this) }
    }
}
