/*
 * Turns a list of recommended keywords into centred text cells, shown two at a time. The visible
 * count is cut down to an even number no larger than eight. Each cell view is built in code and
 * wrapped in KeyWordTwoInnerHolder. Binding passes the item, its position, this adapter and the
 * click listener on to that holder.
 */
package com.quanoto.modules.search.reconstruction.oldholder

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.quanoto.R
import com.quanoto.modules.search.model.KeyRecommend

import com.quanoto.modules.search.widget.word.KeyWordClickListener
import app.util.DensityUtils

class KeyWordTwoEachLineAdapter(
        var keyWords: List<KeyRecommend.RecommendKeyWord>?,
        var clickListener: KeyWordClickListener?)
    : RecyclerView.Adapter<KeyWordTwoInnerHolder>() {

    // At most 8 items, always an even count so both columns stay filled
    override fun getItemCount(): Int {
        // For example, 5 keywords show 4 cells, 9 show 8, a single keyword shows none, and null
        // shows none.
        return if (keyWords == null) 0 else if (keyWords!!.size <= 8) keyWords!!.size / 2 * 2 else 8
    }

    fun createItemView(context: Context?, width: Int): TextView {
        // No parent is given when inflating, so the cell's size has to be assigned afterwards.
        val textView = View.inflate(context, R.layout.search_key_word_two_item, null) as TextView
        // The height is fixed at 35dp, and the width comes from the caller. The top margin of 15dp
        // is applied to the same params object.
        val layoutParams = ViewGroup.MarginLayoutParams(width,
                DensityUtils.dpToPx(35))

        textView.layoutParams = layoutParams
        (textView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtils.dpToPx(15)
        textView.setBackgroundResource(R.drawable.search_key_word_bg)
        textView.gravity = Gravity.CENTER
        return textView
    }

    override fun onBindViewHolder(holder: KeyWordTwoInnerHolder, position: Int) {
        // Because getItemCount caps the positions, this lookup cannot run past the end of a
        // non-null list.
        holder.bind(keyWords?.get(position),
                position,
                this,
                clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyWordTwoInnerHolder {
        // The cell width is always 75dp, no matter how wide the parent is.
        return KeyWordTwoInnerHolder(createItemView(parent.context, DensityUtils.dpToPx(75)))
    }
}
