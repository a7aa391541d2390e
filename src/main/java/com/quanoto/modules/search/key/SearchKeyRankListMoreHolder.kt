/*
 * Binds the trailing "more" entry of the common-category ranking list. Tapping its text view opens
 * the model's mJumpUrl with a SkipAction whose position fields are the literal "more", not a
 * number. Unlike the ranked rows, it sends no separate click event through TrackHelper.
 */
package com.quanoto.modules.search.key

import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.search.model.SearchKeyRankMoreItem
import com.quanoto.modules.track.SkipAction
import router.RouteRequest
import router.RouterInitializer

@ItemBinding(model = SearchKeyRankMoreItem::class)
class SearchKeyRankListMoreHolder(view: View) : CommViewHolder<SearchKeyRankMoreItem>(view) {
    override fun bindVM(
        model: SearchKeyRankMoreItem,
        adapterPosition: Int,
        host: CommAdapterHost
    ) {
        (getView(R.id.top_key_rank_more) as TextView).setOnClickListener {
            // Only the text view takes clicks, not the whole row. The listener is set again on
            // every bind, so it always routes to the current model's URL.
            RouterInitializer.createRouter(
                context).withUrl(model.mJumpUrl).withSerializable<RouteRequest>(
                "com_quanoto_modules_track_skip_action",
                SkipAction().startBuild().buildZone("常用分类")
                    .buildPosition("more")
                    .buildUTBlock("commonclassification")
                    .builderUTPosition("more")
                    .commit()
            ).start()
        }
    }

    @Keep
    class _InnerType : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.search_holder_key_rank_list_more
        }
    }
}
