/*
 * Passes every event offered for interception to a MotionEventConflictHandler, then leaves the
 * intercept decision to BaseSafetyRecyclerView.
 */
package com.quanoto.modules.search.widget.album

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.quanoto.base.ui.event.MotionEventConflictHandler
import com.quanoto.base.ui.recyclerview.BaseSafetyRecyclerView
import com.taobao.codetrack.sdk.util.ReportUtil

class SearchAlbumRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseSafetyRecyclerView(context, attrs, defStyleAttr) {

    /**
     * Setting this to null skips the handler. Its result never changes the return value of
     * onInterceptTouchEvent.
     */
    var motionEventConflict: MotionEventConflictHandler? = MotionEventConflictHandler()

    companion object {
        init {
            ReportUtil.addClassCallTime(861411440)
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        motionEventConflict?.run {
            this.handleTouchEvent(this@SearchAlbumRecyclerView, event)
        }
        return super.onInterceptTouchEvent(event)
    }
}
