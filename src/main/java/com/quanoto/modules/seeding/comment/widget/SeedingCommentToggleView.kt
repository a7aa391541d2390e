/*
 * Shows a SeedingCommentToggle as a progress bar while loading, or otherwise as a title with an
 * arrow icon; bindData stores the item and updateUI redraws from it, doing nothing before any item
 * is bound.
 */
package com.quanoto.modules.seeding.comment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.quanoto.R
import com.quanoto.modules.seeding.comment.model.SeedingCommentToggle

class SeedingCommentToggleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var data :SeedingCommentToggle? = null
    private val mIconArrow: ImageView by lazy { findViewById(R.id.de8) }
    private val mTitle: TextView by lazy { findViewById(R.id.chs) }
    private val mProgressBar: ProgressBar by lazy { findViewById(R.id.cpr) }

    public fun bindData(commentToggle: SeedingCommentToggle) {
        this.data = commentToggle
        updateUI()
    }

    /**
     * Can be called again after the bound item changes, since it rereads the stored object.
     */
    fun updateUI() {
        data?.let {
            if (it.loading) {
                mProgressBar.visibility = View.VISIBLE
                mTitle.visibility = View.GONE
                mIconArrow.visibility = View.GONE
            } else {
                mProgressBar.visibility = View.GONE
                mTitle.visibility = View.VISIBLE
                mIconArrow.visibility = View.VISIBLE
                mTitle.text = it.title
                // A zero icon resource leaves the arrow's current image unchanged.
                if (it.mIconRes != 0) {
                    mIconArrow.setImageResource(it.mIconRes)
                }
            }
        }
    }
}
