/*
 * A tab bar with three tabs whose titles, containers and indicators are held in parallel arrays by
 * position. Assigning selectedTabIndex, either from code or from a click, restyles all three tabs.
 * The selected title becomes white at 16dp and the others gray at 13dp. Only the selected
 * indicator is shown; the others are INVISIBLE, so they keep their space. A click on an unselected
 * container updates the index and then notifies tabSwitchListener with the new position, but
 * setting the index from code sends no notification.
 */
package com.quanoto.modules.seeding.like.media.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.R
import com.quanoto.base.util.ext.view.setPaddingRight
import com.quanoto.base.util.ext.view.setPaddingLeft

class LikeMediaTabWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var tabTitleArray: Array<TextView>
    private lateinit var tabContainerArray: Array<View>
    private lateinit var tabIndicatorArray: Array<View>

    /**
     * Starts at 1, so the middle tab is selected after init; a value outside 0..2 leaves every
     * title unselected and every indicator hidden.
     */
    var selectedTabIndex = 1
        set(value) {
            field = value
            updateTabStatus()
        }

    init {
        inflate(context, R.layout.like_media_tab_widget, this)

        orientation = HORIZONTAL
        this.setPaddingLeft(50)
        this.setPaddingRight(50)

        tabTitleArray = arrayOf(findViewById(R.id.like_media_album_title), findViewById<TextView>(R.id.like_media_take_video_title), findViewById<TextView>(R.id.like_media_take_picture_title))
        tabContainerArray = arrayOf(findViewById(R.id.like_media_album_container), findViewById(R.id.like_media_take_video_container), findViewById(R.id.like_media_take_picture_container))
        tabIndicatorArray = arrayOf(findViewById(R.id.like_media_album_indicator), findViewById(R.id.like_media_take_video_indicator), findViewById(R.id.like_media_take_picture_indicator))
        var tabIndex = 0
        tabContainerArray.forEach {
            it.tag = tabIndex
            it.setOnClickListener {
                // A container without an Int tag is treated as position 0.
                val index = it.tag as? Int ?: 0
                // Clicks on the tab that is already selected are ignored, so the listener only
                // hears real changes.
                if (selectedTabIndex == index) {
                    return@setOnClickListener
                }
                selectedTabIndex = index
                updateTabStatus()
                tabSwitchListener?.onTabSwitched(index)
            }
            tabIndex += 1
        }
        // The setter does not run for the initial value, so without this call the titles and
        // indicators would not show the starting selection until the first change.
        updateTabStatus()
    }

    private fun updateTabStatus() {
        var position = 0
        tabTitleArray.forEach {
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (position == selectedTabIndex) 16f else 13f)
            it.setTextColor(if (position == selectedTabIndex) Color.WHITE else Color.GRAY)
            position += 1
        }
        position = 0
        tabIndicatorArray.forEach {
            it.visibility = if (position == selectedTabIndex) View.VISIBLE else View.INVISIBLE
            position += 1
        }
    }

    var tabSwitchListener: TabSwitchListener? = null

    /**
     * Hides only the container at tabIndex and makes the other two visible, so a later call shows
     * any tab hidden before. selectedTabIndex is left as it is, so the hidden tab can still be the
     * selected one.
     */
    fun hideTab(tabIndex: Int) {
        var position = 0
        tabContainerArray.forEach {
            it.visibility = if (position == tabIndex) View.GONE else View.VISIBLE
            position += 1
        }
    }

    interface TabSwitchListener {
        fun onTabSwitched(tabIndex: Int)
    }
}
