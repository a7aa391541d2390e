/*
 * Displays a keyword-recommendation card: a title taken from the recommendation's strategy, above
 * a two-column grid of suggested words. The init block sets up the grid once per holder. bindVM
 * refills the grid for each KeyRecommend and gives the inner adapter a listener that passes word
 * clicks to sendAction and logs a click tracking event. bindVM also sets the card's height from
 * the number of words.
 */
package com.quanoto.modules.search.holder.two

import android.support.annotation.Keep
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import app.util.DensityUtils
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.search.holder.BaseSearchHolder
import com.quanoto.modules.search.model.KeyRecommend
import com.quanoto.modules.search.reconstruction.adapter.SearchDxAdapter
import com.quanoto.modules.search.widget.word.KeyWordClickListener
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.modules.track.ut.UTClickAction

@ItemBinding(model = KeyRecommend::class, modelType = 2006)
class KeyWordTwoHolder(view: View?) : BaseSearchHolder<KeyRecommend>(view) {

    init {
        // The grid and its 10dp spacing decoration are set once in init, so rebinding does not
        // stack extra decorations.
        view?.findViewById<RecyclerView>(R.id.key_word_rc)?.layoutManager = GridLayoutManager(context, 2)
        view?.findViewById<RecyclerView>(R.id.key_word_rc)?.addItemDecoration(ItemDecoration(DensityUtils.dpToPx(10)))
    }

    override fun bindVM(keyRecommend: KeyRecommend?, pos: Int, adapter: AdapterContext?) {
        val offset = if (adapter is SearchDxAdapter) adapter.getSpanCount() else 0
        val position = (adapterPosition - offset + 1).toString()
        itemView.findViewById<TextView>(R.id.tv_title_key_word).text = keyRecommend?.getStrategy()
        itemView.background = context.resources.getDrawable(R.drawable.corner_4dp_solid_ffffff)
        itemView.findViewById<RecyclerView>(R.id.key_word_rc).adapter =
                KeyWordTwoEachLineAdapter(keyRecommend?.recommendSilkBagWords, object : KeyWordClickListener {
                    override fun onKeyWordClick(word: KeyRecommend.RecommendKeyWord?, position: Int) {
                        // Copies the card's tracking log map onto the clicked word before it is
                        // passed to sendAction.
                        word?.utLogMap = keyRecommend?.getUtLogMap()
                        sendAction(adapter, pos, position, word)
                        TrackDispatcher.dispatch(context, UTClickAction().startBuild().buildUTBlock("list-pit_words").buildUTPageId(keyRecommend?.srId).builderUTPosition(position.toString()).buildUTScm(word?.utScm).commit())
                    }
                })

        val logMap = hashMapOf("utlogmap" to keyRecommend?.utLogMap)
        val recommendSilkBagWords: List<KeyRecommend.RecommendKeyWord>? = keyRecommend?.recommendSilkBagWords
        if (recommendSilkBagWords != null) {
            // Allows two words per row at 50dp each, plus 18dp and 42dp of fixed space; for 4
            // words that is 2 × 50 + 60 = 160dp. A null list leaves the height unchanged.
            val height = recommendSilkBagWords.size / 2 * DensityUtils.dpToPx(50) + DensityUtils.dpToPx(18) + DensityUtils.dpToPx(42)
            itemView.layoutParams.height = height
        }
    }

    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int {
            return R.layout.search_key_word_two_each_line_view
        }
    }

}
