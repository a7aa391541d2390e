/*
 * Collects scores for an order comment on several dimensions, with optional problem tags and a
 * short text. setScoreData stores the order id and builds one rating row per ScoreInfo. Each
 * rating tap writes the score back into that entry and updates the row's label. While any entry
 * scores 1 to 3, a shared tag area lists the tags of every such entry. Tag taps toggle
 * isLocalSelected on the ScoreTag objects themselves, and getScoreInfoPostList later reads those
 * flags. setScoreData has to run before any tap, because every click handler reads the lateinit
 * mOrderId.
 */
package com.quanoto.modules.comment.page

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.base.ui.layout.FlowHorizontalLayout
import app.util.ToastUtils
import com.quanoto.resource.ResourceIds.LayoutIds
import com.quanoto.resource.ResourceIds.ViewIds
import com.quanoto.modules.brick.SimpleTextWatcher
import com.quanoto.modules.comment.CommentTrackHelper
import com.quanoto.modules.comment.order.model.GiveCommentData
import com.quanoto.modules.comment.order.widget.CommentLabelItem
import com.quanoto.modules.comment.order.widget.RatingScoreView
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil

class CommentScoreView : LinearLayout {
    private lateinit var mContext: Context
    private lateinit var mOrderId: String
    private val mRatingViewList: MutableList<RatingScoreView> = ArrayList()
    /**
     * Holds the same ScoreInfo objects the caller passed, so score writes made on a rating tap
     * also show up in the caller's objects.
     */
    private var mScoreInfoList: List<GiveCommentData.ScoreInfo> = ArrayList()

    companion object {
        init {
            ReportUtil.addClassCallTime(805143633)
        }
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        mContext = context
        inflate(mContext, LayoutIds.comment_view_score, this)
        // Only tracks the click; it reads mOrderId, so it needs setScoreData to have run first.
        findViewById<EditText>(ViewIds.comment_view_score_input_et).setOnClickListener(object: View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(v: View?) {
                ClickTracker.trackClick(v)
                CommentTrackHelper.trackScoreInputClick(mContext, mOrderId)
            }
        })
        findViewById<EditText>(ViewIds.comment_view_score_input_et).addTextChangedListener(object: SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Text over 50 characters is cut to the first 50 (slice 0..49 is inclusive), the
                // cursor is moved to the end and a toast is shown. The setText call fires this
                // watcher again, but the text is now 50 characters long, so it does not loop.
                if (s != null && s.length > 50) {
                    findViewById<EditText>(ViewIds.comment_view_score_input_et).setText(s.slice(0..49))
                    findViewById<EditText>(ViewIds.comment_view_score_input_et).setSelection(50)
                    ToastUtils.show("最多输入50个字")
                }
            }
        })
    }

    /**
     * A null list hides the view, while an empty list shows it with a title and no rows.
     */
    fun setScoreData(title: String?, scoreInfoList: List<GiveCommentData.ScoreInfo>?, orderId: String) {
        mOrderId = orderId
        if (scoreInfoList != null) {
            visibility = View.VISIBLE
            fillScoreInfoItem(title, scoreInfoList)
            CommentTrackHelper.trackScoreShow(context, mOrderId)
        } else {
            visibility = View.GONE
        }
    }

    // Copies of the score info whose tag lists hold only the selected tags (null when none is selected)
    fun getScoreInfoPostList(): List<GiveCommentData.ScoreInfo> {
        val result = ArrayList<GiveCommentData.ScoreInfo>()
        mScoreInfoList.forEach {
            result.add(it.copy())
        }
        val scoreInfoSize = result.size
        for (infoIndex in 0 until scoreInfoSize) {
            val scoreInfo = result[infoIndex]
            val tagList = scoreInfo.scoreTagList
            // Entries without a tag list are returned unchanged.
            if (tagList == null) {
                continue
            }
            var filterTagList: MutableList<GiveCommentData.ScoreInfo.ScoreTag>? = null
            val tagListSize = tagList.size
            for (index in 0 until tagListSize) {
                // A tag is kept only if it is selected and its entry still scores 1 to 3. An entry
                // rated 2 and later raised to 5 loses its selected tags. The list becomes null
                // when no tag is kept.
                if (tagList[index].isLocalSelected && isBadScore(scoreInfo)) {
                    if (filterTagList == null) {
                        filterTagList = ArrayList()
                    }
                    filterTagList.add(tagList[index])
                }
            }
            scoreInfo.scoreTagList = filterTagList
        }
        return result
    }

    fun getScoreInputContent(): String? {
        var inputContent: String? = null
        // Returns null while the input is hidden; otherwise returns its text, which may be empty.
        if (findViewById<EditText>(ViewIds.comment_view_score_input_et).visibility == View.VISIBLE) {
            inputContent = findViewById<EditText>(ViewIds.comment_view_score_input_et).text.toString()
        }
        return inputContent
    }

    private fun fillScoreInfoItem(title: String?, scoreInfoList: List<GiveCommentData.ScoreInfo>) {
        // Clearing the rows and the rating list makes repeated calls rebuild the section instead
        // of adding to it.
        findViewById<LinearLayout>(ViewIds.comment_view_score_info_layout).removeAllViews()
        mRatingViewList.clear()
        findViewById<TextView>(ViewIds.comment_view_score_title).text = title
        mScoreInfoList = scoreInfoList.toMutableList()
        val scoreInfoSize = scoreInfoList.size
        for (index in 0 until scoreInfoSize) {
            val infoItemView = inflate(mContext, LayoutIds.comment_view_score_info_item, null)
            val titleTextView = infoItemView.findViewById<TextView>(ViewIds.comment_score_info_title)
            val ratingView = infoItemView.findViewById<RatingScoreView>(ViewIds.comment_score_info_rating_view)
            mRatingViewList.add(ratingView)
            val ratingText = infoItemView.findViewById<TextView>(ViewIds.comment_score_info_rating_text)
            titleTextView.text = scoreInfoList[index].title
            // Stores the loop index in a local value so that each listener writes to its own
            // entry.
            val curIndex = index
            ratingView.setOnScoreClickListener(object : RatingScoreView.OnScoreClickListener {
                override fun onScoreClick(score: Int) {
                    // The rating view reports a 0-based index (0 to 4), which is stored as a score
                    // from 1 to 5.
                    mScoreInfoList[curIndex].score = score + 1
                    scoreViewClick(score, ratingText)
                }
            })
            // Sets the starting selection from the stored score; a score of 3 becomes index 2.
            ratingView.setSelect(scoreInfoList[index].score - 1)
            findViewById<LinearLayout>(ViewIds.comment_view_score_info_layout).addView(infoItemView)
        }
    }

    private fun scoreViewClick(score: Int, ratingText: TextView?) {
        // Each index from 0 to 4 gets its own label; any other value keeps the previous text.
        when (score) {
            0 -> ratingText!!.text = "生气"
            1 -> ratingText!!.text = "失望"
            2 -> ratingText!!.text = "一般"
            3 -> ratingText!!.text = "还不错"
            4 -> ratingText!!.text = "满意"
        }
        // Posted so that lineCount is read after the new text is laid out; the label is hidden
        // when it wraps onto a second line.
        ratingText!!.post(LineCountVisibilityTask(ratingText))
        // The tag area is rebuilt after every score tap. Selections survive the rebuild because
        // they are stored on the ScoreTag objects, not on the views.
        if (hasBadScore(mScoreInfoList)) {
            findViewById<LinearLayout>(ViewIds.comment_view_score_choose_layout).visibility = View.VISIBLE
            resetTagViews(getBadTagList(mScoreInfoList))
        } else {
            findViewById<LinearLayout>(ViewIds.comment_view_score_choose_layout).visibility = View.GONE
        }
        CommentTrackHelper.trackScoreClick(mContext, mOrderId)
    }

    private fun resetTagViews(tagList: MutableList<GiveCommentData.ScoreInfo.ScoreTag>) {
        findViewById<FlowHorizontalLayout>(ViewIds.comment_view_score_tag_layout).removeAllViews()
        val tagSize = tagList.size
        for (index in 0 until tagSize) {
            val labelItem = CommentLabelItem()
            // Starting from isLocalSelected lets a tag that was picked before a rebuild appear
            // selected again.
            labelItem.isSelected = tagList[index].isLocalSelected
            labelItem.textView.text = tagList[index].content
            labelItem.labelId = tagList[index].type.toString()
            val curIndex = index
            labelItem.textView.setOnClickListener(object: View.OnClickListener {
                @AutoDataInstrumented
                override fun onClick(v: View?) {
                    ClickTracker.trackClick(v)
                    if (labelItem.isSelected) {
                        labelItem.isSelected = false
                        tagList[curIndex].isLocalSelected = false
                    } else {
                        labelItem.isSelected = true
                        tagList[curIndex].isLocalSelected = true
                    }
                    CommentTrackHelper.trackScoreTagClick(mContext, mOrderId)
                }
            })
            findViewById<FlowHorizontalLayout>(ViewIds.comment_view_score_tag_layout).addView(labelItem.textView)
        }
    }


    private fun hasBadScore(mScoreInfoList: List<GiveCommentData.ScoreInfo>): Boolean {
        val listSize = mScoreInfoList.size
        for (i in 0 until listSize) {
            if (isBadScore(mScoreInfoList[i])) {
                return true
            }
        }
        return false
    }

    /**
     * Joins, in list order, the tag lists of every entry scoring 1 to 3, and skips entries that
     * have no tags.
     */
    private fun getBadTagList(mScoreInfoList: List<GiveCommentData.ScoreInfo>): MutableList<GiveCommentData.ScoreInfo.ScoreTag> {
        val result = mutableListOf<GiveCommentData.ScoreInfo.ScoreTag>()
        val listSize = mScoreInfoList.size
        for (i in 0 until listSize) {
            if (isBadScore(mScoreInfoList[i])) {
                if (mScoreInfoList[i].scoreTagList != null) {
                    result.addAll(mScoreInfoList[i].scoreTagList!!)
                }
            }
        }
        return result
    }

    /**
     * Scores 1, 2 and 3 count as bad, scores 4 and 5 do not, and 0 or an unset score never does.
     */
    private fun isBadScore(scoreInfo: GiveCommentData.ScoreInfo): Boolean {
        val score = scoreInfo.score
        if (score in 1..3) {
            return true
        }
        return false
    }
}
