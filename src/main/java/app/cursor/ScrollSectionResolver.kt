/*
 * Maps a scroll position to a section index from 0 to 3. It tests marker components from the
 * deepest section upward, so the first marker found reached decides the result.
 */
package app.cursor

import androidx.recyclerview.widget.LinearLayoutManager
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus

/**
 * 根据滚动位置判断当前所在的 section。
 */
object ScrollSectionResolver {
    @JvmStatic
    fun resolveSectionIndex(container: KLDynamicContainerPlus, scrollY: Int, isPurchase: Boolean): Int {
        // custom_header 已到达给定位置
        val headerBottomAbsTop = container.getTopAndBottomOffsetV2("key_custom_header")
        // Int.MAX_VALUE is treated as having no header offset, so the check is skipped.
        if (headerBottomAbsTop != Int.MAX_VALUE && headerBottomAbsTop <= scrollY) return 3

        container.getComponentIndex(if (isPurchase) "carousel" else "carouselForCategory")

        val commentIndex = container.getComponentIndex("goodsdetailComment")
        val webDescIndex = container.getComponentIndex("goodsdetailWebDescription")

        val lm = container.getRecyclerView().layoutManager as LinearLayoutManager
        // 图文模块已到达给定位置
        if (webDescIndex != -1) {
            // findViewByPosition returns null for a position that is not laid out, so an
            // off-screen marker never counts as reached. The web description gets one pixel of
            // slack; the other checks get none.
            val v = lm.findViewByPosition(webDescIndex)
            if (v != null && v.top <= scrollY + 1) return 2
        }
        // 评论模块已到达给定位置
        if (commentIndex != -1) {
            val v = lm.findViewByPosition(commentIndex)
            if (v != null && v.top <= scrollY) return 1
        }
        // 图文模块的前一个组件已到达给定位置
        if (webDescIndex != -1) {
            val v = lm.findViewByPosition(webDescIndex - 1)
            if (v != null && v.top <= scrollY) return 1
        }
        return 0
    }
}
