/*
 * Inflates a fixed layout into this RelativeLayout and exposes its title and content text views
 * for callers to fill.
 */
package com.quanoto.modules.comment.page

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.quanoto.comment.ResourceIds

class CommentNonstandardItemView : RelativeLayout {

    /**
     * Set by init from every constructor, so it is ready after construction; only this class can
     * reassign it.
     */
    lateinit var titleTextView: TextView
        private set

    lateinit var contentTextView: TextView
        private set

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        // With this as root, the layout is attached here and this view is returned, so the lookups
        // below search its new children.
        val view = View.inflate(context, ResourceIds.LayoutIds.comment_view_nonstandard_item, this)
        titleTextView = view.findViewById(ResourceIds.ViewIds.comment_select_input_title)
        contentTextView = view.findViewById(ResourceIds.ViewIds.comment_select_input_content)
    }
}
