/*
 * Shows a section title row, whose item view is itself the TextView, filled with the
 * SeedingCommentTitle's text. titleViewType marks these rows, which the list updater treats as
 * group boundaries and insertion anchors.
 */
package com.quanoto.modules.seeding.comment.viewholder

import android.view.View
import android.widget.TextView
import app.seeding.comment.SeedingCommentCallback
import com.quanoto.modules.brick.adapter.BaseViewHolder
import com.quanoto.modules.seeding.comment.model.SeedingCommentTitle

class SeedingCommentTitleViewHolder(itemView: View, private val commentContext: SeedingCommentCallback) : BaseViewHolder(itemView) {
    companion object {
        const val titleViewType = -2131494099
    }

    private val titleView: TextView = itemView as TextView

    override fun bindItem(position: Int) {
        val item = this.item as SeedingCommentTitle
        titleView.text = item.title
    }
}
