package app.dynamiccontainer

import android.view.View
import android.view.ViewGroup
import androidx.core.view.NestedScrollingChild2
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

object ScrollableViewFinder {
  // 递归查找 ViewGroup 下的可滚动视图（RecyclerView 或 q0）
  fun findScrollableView(viewGroup: ViewGroup): View? {
    // Search is depth-first in child order. The first match is returned without looking inside it.
    for (i in 0 until viewGroup.childCount) {
      val child = viewGroup.getChildAt(i)
      if (child is RecyclerView || child is NestedScrollingChild2) {
        return child
      }
      if (child is ViewGroup) {
        val scrollable = findScrollableView(child)
        if (scrollable != null) return scrollable
      }
    }
    return null
  }

  // 查找当前页面的可滚动视图
  fun findCurrentPageScrollable(viewPager: ViewPager): View? {
    viewPager.getChildAt(viewPager.currentItem)
    // The page is the non-decor child laid out at the current scroll offset; null is returned if there is none.
    val scrollLeft = viewPager.scrollX + viewPager.paddingLeft
    val currentPage = (0 until viewPager.childCount)
      .map { viewPager.getChildAt(it) }
      .firstOrNull { child ->
        (child.layoutParams as? ViewPager.LayoutParams)?.isDecor != true &&
          child.left <= scrollLeft && scrollLeft < child.right
      }
    return (currentPage as? ViewGroup)?.let { findScrollableView(it) }
  }
}
