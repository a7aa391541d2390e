/*
 * Shows a list whose adapter binds each item as a row with a 50dp cover image, a title and a count
 * badge; tapping a row opens QuestionsToAnswerActivity with the item's article id and title.
 * AnswerPage supplies AnswerAdapter to QaListPage through getAdapter and, after the base initView
 * has run, replaces the text of mTipViewTxt. AnswerHolder keeps each row's views on the row's tag,
 * so recycled rows skip the view lookups.
 */
package com.quanoto.modules.onething.qalist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quanoto.R
import app.util.DensityUtils
import com.quanoto.core.center.router.Router
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.onething.QuestionsToAnswerActivity
import com.quanoto.modules.track.click.ClickTracker

/**
 * AnswerPage
 * Description : A页面，待回答问题
 */
class AnswerPage : QaListPage {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getAdapter(context: Context): QaListPage.QaListAdapter {
        return AnswerAdapter(context)
    }

    override fun getQuestionOrAnswer(): Int = 0

    override fun initView() {
        super.initView()
        mTipViewTxt.text = "暂时还没有问题"
    }

    class AnswerAdapter(private val context: Context) : QaListPage.QaListAdapter(context) {

        /**
         * Returns null for a null item without inflating anything. Otherwise it inflates
         * R.layout.a8i only for a new row and reuses the holder stored in a recycled row's tag.
         */
        override fun bindView(position: Int, convertView: View?, parent: ViewGroup, item: MessageDetailWithOneThingInfoVo?): View? {
            var convertView = convertView
            val holder: AnswerHolder
            item ?: return null
            if (convertView == null) {
                holder = AnswerHolder()
                convertView = LayoutInflater.from(adapterContext).inflate(R.layout.a8i, parent, false)
                convertView.tag = holder
                holder.container = convertView.findViewById(R.id.d0q)
                holder.coverImage = convertView.findViewById(R.id.d0r) as QuanotoImageView
                holder.mTitle = convertView.findViewById(R.id.d0s) as TextView
                holder.questionNumText = convertView.findViewById(R.id.d0t) as TextView?
            } else {
                holder = convertView.tag as AnswerHolder
            }

            // The listener is set on every bind, not only when the row is inflated. This way a
            // recycled row opens the article of the item it now shows, not the one it was first
            // built for.
            holder.container?.setOnClickListener {
                ClickTracker.trackClick(it)
                Router.with(context).toActivity(QuestionsToAnswerActivity::class.java)
                        .putExtra("extra_article_id", item.articleId.toString())
                        .putExtra("extra_article_title", item.title)
                        .start()
            }

            // 动态计算
            val imageW = DensityUtils.dpToPx(50f)
            // Loads the cover into a square of imageW by imageW pixels, which is 50dp converted
            // for the screen density.
            val imageSize = ImageRequest().imageUrl(item.coverUrl)
            ImageLoader.load(imageSize.imageView(holder.coverImage), imageW, imageW)

            holder.mTitle?.text = item.title

            // 红点展示
            if (item.questionNum > 0L) {
                holder.questionNumView()?.visibility = View.VISIBLE
                // Caps the badge text: a count of 5 shows "5" and 150 shows "99+".
                if (item.questionNum > 99L) {
                    holder.questionNumView()?.text = "99+"
                } else {
                    holder.questionNumView()?.text = item.questionNum.toString()
                }
            } else {
                // The badge must be hidden explicitly for a zero or negative count, because a
                // recycled row may still show an earlier item's badge.
                holder.questionNumView()?.visibility = View.GONE
            }
            return convertView
        }
    }

    /**
     * Holds one row's views so bindView can find them again through the row's tag instead of
     * calling findViewById.
     */
    class AnswerHolder {
        var container: View? = null
        var coverImage: QuanotoImageView? = null
        var mTitle: TextView? = null
        var questionNumText: TextView? = null
        fun questionNumView(): TextView? {
            return questionNumText
        }
    }
}
