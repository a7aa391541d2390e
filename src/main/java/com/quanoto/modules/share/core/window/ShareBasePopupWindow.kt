/*
 * A popup that is also a share action listener: a share-view click shows it at the bottom centre
 * of the parent's window, while share metadata is accepted but ignored. @JvmOverloads gives Java
 * callers one-, two- and three-argument constructors.
 */
package com.quanoto.modules.share.core.window

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import app.share.callback.ShareActionListener
import com.quanoto.modules.brick.component.basewindow.BaseBlackBgPopupWindow
import com.quanoto.modules.share.core.model.ShareMeta

open class ShareBasePopupWindow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseBlackBgPopupWindow(context, attrs, defStyleAttr), ShareActionListener {
    override fun onShareViewClick(parent: View) {
        // The two gravity flags are combined with or, and the zero x and y offsets keep the popup
        // flush with the bottom edge.
        this.showAtLocation(parent, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Left empty, so metadata has no effect unless a subclass overrides this.
     */
    override fun onShareMeta(shareMeta: ShareMeta) {

    }


}
