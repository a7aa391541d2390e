/*
 * Pages guessed questions three per page, each page a vertical column of 38dp rows split by 0.5dp
 * lines. setQuestionData appends and numbers questions, then refreshes the adapter. The adapter
 * builds page views on demand from the shared questions list. Each row gets the click callback
 * held when its page is built. The first, last and reset-position checks override hooks of
 * ConsumeTouchViewPager.
 */
package com.quanoto.modules.qiyu.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter

import com.qiyukf.unicorn.api.msg.attachment.PreserviceAttachment
import com.qiyukf.unicorn.util.ListUtils

import framework.kit.internal.util.ScreenUtils2

class PreServiceGoodsAndGuessYouAskViewPager : ConsumeTouchViewPager {
    private val questions = ArrayList<PreserviceAttachment.PreServiceItem>()
    private var onItemClick: (PreserviceAttachment.PreServiceItem) -> Unit = { }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Only this constructor installs the adapter; the one-argument constructor reaches it with
        // null attributes.
        adapter = QuestionPageAdapter()
    }

    /**
     * Zero when no adapter is set.
     */
    val pageCount: Int
        get() = adapter?.count ?: 0


    private fun createPageView(startIndex: Int, endIndex: Int): View {
        var out = LinearLayout(context)
        out.orientation = LinearLayout.VERTICAL
        out.gravity = Gravity.CENTER_HORIZONTAL
        // The first row gets no line above it, so lines sit only between rows: a full page has
        // three rows and two lines.
        out.addView(createItemView(questions[startIndex]), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.dpToPx(38.0f)))
        for (index in startIndex + 1 until endIndex) {
            if (index < questions.size) {
                out.addView(createLineView(), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.dpToPx(0.5f)))
                out.addView(createItemView(questions[index]), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.dpToPx(38.0f)))
            }
        }
        return out
    }

    private fun createItemView(item: PreserviceAttachment.PreServiceItem): View {
        var itemView = PreServiceGoodsAndGuessYouAskItemView(context)
        itemView.onItemClick(onItemClick)
        itemView.setItemData(item)
        return itemView
    }

    private fun createLineView(): View {
        var lineView = View(context)
        lineView.setBackgroundColor(Color.parseColor("#E6E4EC"))
        return lineView
    }

    override fun isInResetPosition(): Boolean {
        // True when rect.left is within 3dp of 16dp, that is between 13dp and 19dp.
        return Math.abs(rect.left - ScreenUtils2.dpToPxFloat(16)) <= ScreenUtils2.dpToPxFloat(3)
    }

    override fun isFirstPage(): Boolean {
        return currentItem == 0
    }

    override fun isLastPage(): Boolean {
        // With no questions pageCount is 0, so this compares against -1 and is false.
        return currentItem == pageCount - 1
    }

    fun onItemclickEvent(onItemClick: (PreserviceAttachment.PreServiceItem) -> Unit) {
        this.onItemClick = onItemClick;
    }

    fun setQuestionData(data: List<PreserviceAttachment.PreServiceItem>?) {
        // The null assertion below runs only when ListUtils.isEmpty returns false.
        if (!ListUtils.isEmpty(data)) {
            questions.addAll(data!!)
            var index = 0
            for (item in data) {
                // Numbering restarts at 0 for each call's list, not for the accumulated questions.
                item.position = index++
            }
            adapter?.notifyDataSetChanged()
        }
    }


    internal inner class QuestionPageAdapter : PagerAdapter() {

        override fun isViewFromObject(view: View, o: Any): Boolean {
            return view === o
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount(): Int {
            if (questions.isEmpty()) {
                return 0
            }

            // Ceiling of size over 3: 7 questions give 7 / 3 + 1 = 3 pages, while 6 give 2.
            return (if (questions.size % 3 == 0) questions.size / 3 else questions.size / 3 + 1)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val startIndex = position * 3
            // The end is capped at the list size, so page 2 of 7 questions covers index 6 only and
            // holds one row.
            val itemview = createPageView(startIndex, Math.min(startIndex + 3, questions.size))

            val lp: LinearLayout.LayoutParams?
            lp = LinearLayout.LayoutParams(width,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            container.addView(itemview, lp)
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity and destroyItem removes it directly.
            return itemview
        }
    }
}
