/*
 * Fills a SearchRecommendHeader with a RecommendHeaderModel's recommendation data and wires its
 * callbacks. A recommended-word click is tracked and then passed to the hosting SearchActivity as
 * a new search. Feedback clicks go to the same activity with the correction flag. A query_fix
 * exposure is recorded when searchResultType is 1.
 */
package com.quanoto.modules.search.holder.one

import android.view.View
import androidx.annotation.Keep
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.search.SearchActivity
import com.quanoto.modules.search.model.list.RecommendHeaderModel
import com.quanoto.modules.search.widget.SearchRecommendHeader
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.UTTrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import search.pelrito.SearchDxHolderBase

@ItemBinding(model = RecommendHeaderModel::class, view = SearchRecommendHeader::class)
class RecommendHeaderHolder(itemView: View) : SearchDxHolderBase<RecommendHeaderModel>(itemView) {
    override fun bindVM(model: RecommendHeaderModel?, position: Int, host: CommAdapterHost) {

        val iv = itemView
        if (iv is SearchRecommendHeader && null != model) {
            iv.setData(model.recNoteList, model.recParaList, model.queries, model.showIcon, model.isCorrect, model.recommendType)
            // A new listener object is attached on every bind, replacing the one from the previous
            // bind.
            iv.setRecommendListener(object : SearchRecommendHeader.RecommendListener {
                override fun recommendClick(searchKey: String) {
                    TrackHelper.trackAction(context, UTClickAction().startBuild().buildUTBlock("recommendedwords").commit())
                    // Both callbacks act only when the holder's context is a SearchActivity. In
                    // any other host, recommendClick still sends its tracking, but nothing else
                    // happens.
                    if (context is SearchActivity) {
                        (context as SearchActivity).searchRecommend(searchKey)
                    }
                }

                override fun onTellQuanotoClick(isCorrection: Boolean) {
                    if (context is SearchActivity) {
                        (context as SearchActivity).clickFeedBack(isCorrection)
                    }
                }

                override fun onNoResultShown() {
                    // 什么也不做
                }
            })
            // Only searchResultType 1 records the exposure; other values bind without it.
            if (model.searchResultType == 1) {
                UTTrackHelper.exposeSimple(iv, "query_fix", "-", model.utScm)
            }
        }
    }

    @Keep
    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.go
        }
    }
}
