/*
 * Renders a KeyRecommend model as a card with a strategy title above a two-column grid of
 * recommended keywords. The constructor sets the grid's layout manager and spacing once; bindVM
 * sets the title and background, attaches a new KeyWordTwoEachLineAdapter whose click callback
 * forwards the tapped word through sendAction and a UT click, and sizes the card height from the
 * word count.
 */
package com.quanoto.modules.search.reconstruction.oldholder

import android.support.annotation.Keep
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import app.util.DensityUtils
import com.quanoto.resource.Resource
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.search.holder.BaseSearchHolder
import com.quanoto.modules.search.model.KeyRecommend
import com.quanoto.modules.search.reconstruction.OldSearchCategoryActivity
import com.quanoto.modules.search.widget.word.KeyWordClickListener
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.modules.track.ut.UTClickAction
import com.taobao.codetrack.sdk.util.ReportUtil

@ItemBinding(model = KeyRecommend::class, modelType = 2006)
class OldKeyWordTwoHolder(view: View?) : BaseSearchHolder<KeyRecommend?>(view) {

    companion object {
        init {
            // Reports class loading to the code tracking SDK
            ReportUtil.addClassCallTime(688568159)
        }
    }

    /**
     * Runs once per holder; adding the decoration in bindVM would stack another 10dp spacing on
     * every rebind.
     */
    init {
        view?.findViewById<RecyclerView>(Resource.IdRes.key_word_rc)?.layoutManager = GridLayoutManager(context, 2)
        view?.findViewById<RecyclerView>(Resource.IdRes.key_word_rc)?.addItemDecoration(ItemDecoration(DensityUtils.dpToPx(10)))
    }


    override fun bindVM(t: KeyRecommend?, position: Int, adapter: AdapterContext?) {
        val itemPosition = (adapterPosition - OldSearchCategoryActivity.headerCount + 1).toString()
        itemView.findViewById<TextView>(Resource.IdRes.tv_title_key_word).text = t?.strategy
        itemView.background = context.resources.getDrawable(Resource.DrawableRes.corner_4dp_solid_ffffff)
        // A new adapter is created on each bind so the click callback captures the current t,
        // position and adapter.
        itemView.findViewById<RecyclerView>(Resource.IdRes.key_word_rc).adapter = KeyWordTwoEachLineAdapter(t?.recommendSilkBagWords, object : KeyWordClickListener {

            override fun onKeyWordClick(word: KeyRecommend.RecommendKeyWord?, index: Int) {
                // The parent's utLogMap is copied onto the tapped word before sendAction, and the
                // word's index within the grid serves as the action code.
                word?.utLogMap = t?.utLogMap
                sendAction(adapter, position, index, word)

                TrackDispatcher.send(context, UTClickAction().startBuild()
                        .buildUTBlock("list-pit_words")
                        .buildUTPageId(t?.srId)
                        .builderUTPosition(index.toString())
                        .buildUTScm(word?.utScm)
                        .commit())

            }
        })
        val productCurrent = HashMap<String, Any?>()
        productCurrent["utlogmap"] = t?.utLogMap
        t?.recommendSilkBagWords?.let {
            // Height is rows of 50dp, plus 18dp and 42dp; rows use integer division, so 5 words
            // size as 2 rows, 100 + 18 + 42 = 160dp. When the list is null, the height from an
            // earlier bind stays.
            val maxHeight = it.size / 2 * DensityUtils.dpToPx(50) + DensityUtils.dpToPx(18) + DensityUtils.dpToPx(42)
            itemView.layoutParams.height = maxHeight
        }
    }

    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        companion object {
            init {
                // Reports class loading to the code tracking SDK
                ReportUtil.addClassCallTime(433522090)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        override fun get(): Int = Resource.LayoutRes.search_key_word_two_each_line_view
    }
}
