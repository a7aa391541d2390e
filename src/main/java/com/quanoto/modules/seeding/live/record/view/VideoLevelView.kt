/*
 * A FrameLayout panel for picking among three video levels (super high, high, fluent) that
 * highlights the current choice and closes itself after a new pick. Each tab's click handler
 * checks the shared `level` field, calls setVideolevel to recolor the tabs and store the level,
 * then calls performClick. That call reaches the panel's own click listener, which hides the panel
 * and notifies hideListener. Tapping the panel outside the tabs hides it in the same way.
 * setVideolevel can be called from outside to preset the highlight.
 */
package com.quanoto.modules.seeding.live.record.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.quanoto.base.util.ColorUtils
import com.quanoto.modules.seeding.videoedit.senseme.widget.BeautifyHideListener
import com.quanoto.seeding.SeedingResources

class VideoLevelView : FrameLayout {
    // 1 = super high, 2 = high, 3 = fluent
    private var level = 2
    var levelClickListener: OnLevelClickListener? = null
    /**
     * Called from the root click listener after the panel is set to GONE; if it is null, the panel
     * hides with no notification.
     */
    var hideListener: BeautifyHideListener? = null

    private fun setNormalColor(view: TextView) {
        view.setTextColor(ColorUtils.getColor(SeedingResources.ColorRes.white))
    }

    private fun setActiveColor(view: TextView) {
        view.setTextColor(ColorUtils.parseColor("#FF5946", SeedingResources.ColorRes.red))
    }

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        // Inflates with this view as parent, so the tabs become children and the findViewById
        // lookups below and in setVideolevel can find them.
        View.inflate(context, SeedingResources.LayoutRes.view_live_view_level_view, this)
        setOnClickListener {
            visibility = View.GONE
            hideListener?.onHide()
        }
        findViewById<TextView>(SeedingResources.IdRes.tab_super_high).setOnClickListener {
            // Tapping the tab that is already active does nothing, so the panel stays open and the
            // colors stay the same.
            if (level != 1) {
                levelClickListener
                setVideolevel(1)
                // Routes to the root click listener set above, so picking a new level also hides
                // the panel and fires hideListener.
                performClick()
            }
        }
        findViewById<TextView>(SeedingResources.IdRes.tab_high).setOnClickListener {
            if (level != 2) {
                levelClickListener
                setVideolevel(2)
                performClick()
            }
        }
        findViewById<TextView>(SeedingResources.IdRes.tab_fluent).setOnClickListener {
            if (level != 3) {
                levelClickListener
                setVideolevel(3)
                performClick()
            }
        }
    }

    /**
     * Sets every tab to the normal color except one, which gets the active color. Any value other
     * than 1 or 3 takes the else branch and highlights the high tab.
     */
    fun setVideolevel(videolevel: Int) {
        when(videolevel) {
            1 -> {
                findViewById<TextView>(SeedingResources.IdRes.tab_high).run {
                    setNormalColor(this)
                }
                findViewById<TextView>(SeedingResources.IdRes.tab_fluent).run {
                    setNormalColor(this)
                }
                findViewById<TextView>(SeedingResources.IdRes.tab_super_high).run {
                    setActiveColor(this)
                }
            }
            3 -> {
                findViewById<TextView>(SeedingResources.IdRes.tab_super_high).run {
                    setNormalColor(this)
                }
                findViewById<TextView>(SeedingResources.IdRes.tab_high).run {
                    setNormalColor(this)
                }
                findViewById<TextView>(SeedingResources.IdRes.tab_fluent).run {
                    setActiveColor(this)
                }
            }
            else -> {
                findViewById<TextView>(SeedingResources.IdRes.tab_super_high).run {
                    setNormalColor(this)
                }
                findViewById<TextView>(SeedingResources.IdRes.tab_fluent).run {
                    setNormalColor(this)
                }
                findViewById<TextView>(SeedingResources.IdRes.tab_high).run {
                    setActiveColor(this)
                }
            }
        }
        // The raw argument is stored even when it falls into the else branch. After
        // setVideolevel(5), the high tab is highlighted but level is 5, so tapping high still
        // passes the `level != 2` check.
        level = videolevel
    }

    interface OnLevelClickListener
}
