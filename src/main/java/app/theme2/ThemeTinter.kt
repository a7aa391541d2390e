/*
 * Recolors a title bar's text and icons. tintTitleBar looks up tagged child views, turns a
 * SmartTabLayout's indicator white and queues its tab strip, then hands the whole stack to
 * tintViews.
 */
package app.theme2

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bradelor.tab.SmartTabLayout
import com.bradelor.title.TitleLayout
import java.util.Stack

object ThemeTinter {
    /**
     * 主题：标题栏FindViews
     * @param tintColor 基调
     */
    fun tintTitleBar(titleBar: TitleLayout, tintColor: Int) {
        val stack = Stack<View>()
        // A tag with no match yields null, and tintViews skips null entries because none of its
        // type checks accept them.
        stack.push(titleBar.findViewWithTag(262144))

        val tabLayout = titleBar.findViewWithTag<View>(2097152)
        if (tabLayout is SmartTabLayout) {
            tabLayout.setSelectedIndicatorColors(Color.WHITE)
            stack.push((tabLayout as SmartTabLayout).tabStrip)
        }

        stack.push(titleBar.findViewWithTag(524288))
        stack.push(titleBar.findViewWithTag(2048))
        stack.push(titleBar.findViewWithTag(16384))
        stack.push(titleBar.findViewWithTag(32768))

        stack.push(titleBar.findViewWithTag(4096))
        stack.push(titleBar.findViewWithTag(131072))
        stack.push(titleBar.findViewWithTag(1048576))

        stack.push(titleBar.findViewWithTag(16))
        stack.push(titleBar.findViewWithTag(32))
        stack.push(titleBar.findViewWithTag(128))
        tintViews(tintColor, stack)
    }

    /**
     * 主题：给所有view染色
     */
    fun tintViews(color: Int, allViews: Stack<View>?) {
        if (allViews == null || allViews.isEmpty()) {
            return
        }
        // Iterative depth-first walk that empties the caller's stack. Groups are not colored
        // themselves, only their TextView and ImageView descendants; for example, a layout holding
        // a title TextView and a back ImageView gets both tinted.
        while (!allViews.isEmpty()) {
            val v = allViews.pop()
            if (v is ViewGroup) {
                val cc = v.childCount
                for (i in 0 until cc) {
                    allViews.push(v.getChildAt(i))
                }
            } else if (v is TextView) {
                v.setTextColor(color)
            } else if (v is ImageView) {
                v.setColorFilter(color)
            }
        }
    }
}
