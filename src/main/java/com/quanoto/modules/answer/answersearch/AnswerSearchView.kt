/*
 * Shows a question input with a list of matching questions for one goods id, and lets the user ask
 * a new question. Typed text goes through a TextWatcher to an AnswerSearchPresenter, which reports
 * back through showAnswerSearchList. That method records exposure, highlights the typed word in
 * each result and hands the results to the MultiTypeAdapter. The first result's question id and
 * the goods id are kept in fields and copied into each AskQuestionItem when it is bound. The
 * constructor adds no watcher, so typing only searches after resetStatus has run.
 */
package com.quanoto.modules.answer.answersearch

import android.content.Context
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.ut.UTExposureAction
import lib.shared.modules.answer.search.AnswerSearchPresenter
import lib.shared.modules.answer.search.AnswerSearchPresenterImpl
import lib.shared.modules.answer.search.AnswerSearchViewContract
import lib.shared.modules.answer.search.AskQuestionItem
import lib.shared.modules.track.ActionTracker
import lib.shared.modules.widget.adapter.holder.HolderActionListener
import lib.shared.modules.widget.adapter.holder.ItemModel
import lib.shared.modules.widget.adapter.holder.ItemTypeRegistry
import lib.shared.modules.widget.adapter.holder.MultiTypeAdapter
import lib.shared.util.common.KeyboardUtils2
import lib.shared.util.common.NetworkUtils2
import com.quanoto.base.util.StringUtils
import lib.shared.util.common.ToastUtils
import java.util.regex.Pattern

class AnswerSearchView : LinearLayout, AnswerSearchViewContract, View.OnClickListener {
    private lateinit var mQuestionEdit: EditText
    private lateinit var mAskQuestionBtn: TextView
    private lateinit var mQuestionList: RecyclerView
    private var mTextWatcher: TextWatcher? = null

    /**
     * Null until setGoodsId is called; searches then send 0 and tracking sends an empty page id.
     */
    private var mGoodsId: Long? = null
    /**
     * Question id of the first result in the latest list, or null when that list was empty or
     * null.
     */
    private var mTopQuestionId: Long? = null

    private lateinit var mMultiTypeAdapter: MultiTypeAdapter
    private var mAskQuestionCallback: AskQuestionCallback? = null
    private lateinit var mPresenter: AnswerSearchPresenter

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The shorter constructors chain here, so inflation, the adapter and the presenter are set up
     * the same way whichever one is called.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        removeAllViews()
        orientation = VERTICAL
        inflate(context, R.layout.answer_search_view_layout, this)

        mAskQuestionBtn = findViewById(R.id.answer_search_ask)
        mQuestionEdit = findViewById(R.id.answer_search_edit)
        mQuestionList = findViewById(R.id.answer_search_list)

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mQuestionList.layoutManager = layoutManager
        mQuestionList.addItemDecoration(TopSpacingDecoration())
        val itemTypeRegistry = ItemTypeRegistry()
        itemTypeRegistry.register(AskQuestionItem::class.java)
        mMultiTypeAdapter = MultiTypeAdapter(null, itemTypeRegistry)
        // Each AskQuestionItem gets the current goods id and top question id when it is bound, so
        // it sees values from the latest search rather than from when it was created.
        mMultiTypeAdapter.actionListener = object : HolderActionListener {
            override fun onBindAction(model: ItemModel<*>?, modelIndex: Int) {
                if (model is AskQuestionItem) {
                    model.goodsId = mGoodsId
                    model.topQuestionId = mTopQuestionId
                }
            }

            // Once an AskQuestionItem reports its action done, the whole search view is hidden and
            // the keyboard closed.
            override fun onAfterAction(model: ItemModel<*>?, viewHolderPosition: Int, dataItemPosition: Int) {
                if (model is AskQuestionItem) {
                    visibility = View.GONE
                    hideKeyBoard()
                }
            }
        }
        mQuestionList.adapter = mMultiTypeAdapter

        mPresenter = AnswerSearchPresenterImpl()
        mPresenter.attachView(this)

        mQuestionList.setOnClickListener(this)
        mAskQuestionBtn.setOnClickListener(this)
        findViewById<View>(R.id.answer_close_view).setOnClickListener(this)
    }

    fun setGoodsId(goodsId: Long) {
        mGoodsId = goodsId
    }

    /**
     * 恢复初始状态
     */
    fun resetStatus() {
        mMultiTypeAdapter.items = null
        mMultiTypeAdapter.refresh()

        mAskQuestionBtn.isEnabled = false

        // The old watcher is removed before the text is cleared, so setText(null) starts no
        // search; a new watcher is then added for later typing.
        mTextWatcher?.let {
            mQuestionEdit.removeTextChangedListener(it)
        }
        mQuestionEdit.setText(null)
        mTextWatcher = buildTextWatcher()
        mQuestionEdit.addTextChangedListener(mTextWatcher)
        mQuestionEdit.requestFocus()
        KeyboardUtils2.showKeyboard(mQuestionEdit, context)
    }

    private fun buildTextWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Input is capped at 40 characters; the setText here runs this watcher again with
                // the shortened text.
                if (s != null && s.length > 40) {
                    ToastUtils.show(StringUtils.getString(R.string.answer_too_long_topic))
                    mQuestionEdit.setText(s.subSequence(0, 40))
                    mQuestionEdit.setSelection(40)
                }
                // Empty text clears the list directly instead of querying the presenter.
                if (TextUtils.isEmpty(s?.toString())) {
                    showAnswerSearchList(null)
                } else {
                    mPresenter.search(mGoodsId ?: 0, s?.toString() ?: "")
                }
                // Asking needs at least two characters: "ab" enables the button, "a" disables it.
                mAskQuestionBtn.isEnabled = s != null && s.toString().length >= 2
            }

            override fun afterTextChanged(s: Editable?) {
            }
        }
    }

    fun hideKeyBoard() {
        KeyboardUtils2.hideKeyboard(mQuestionEdit)
    }

    override fun showAnswerSearchList(searchModel: AnswerSearchModel?) {
        // With no network the call returns at once, so the list, the top question id and tracking
        // all stay as they were.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            return
        }
        mTopQuestionId = searchModel?.searchResults?.takeIf { it.isNotEmpty() }?.get(0)?.questionId

        if (!searchModel?.searchResults.isNullOrEmpty()) {
            exposure()
            val utKeyMap = HashMap<String, String>()
            utKeyMap["page_id"] = mGoodsId?.toString() ?: ""
            ActionTracker.track(context,
                    UTExposureAction()
                            .startBuild()
                            .buildUTBlock("question_matching_results")
                            .builderUTPosition("-")
                            .buildUTKeys(utKeyMap)
                            .commit())
        }

        // Highlighting rewrites questionContent in the result objects before they reach the
        // adapter, so the list shows the marked-up text.
        highlightSearchWord(searchModel)
        mMultiTypeAdapter.items = searchModel?.searchResults
        mMultiTypeAdapter.refresh()
    }

    /**
     *获取曝光
     */
    private fun exposure() {
        val exposureTrack = ExposureTrack()
        val exposureItem = ExposureItem().apply {
            actionType = "提问匹配结果出现"
            Zone = "提问匹配结果"
        }
        exposureTrack.exContent = listOf(exposureItem)
        exposureTrack.id = mGoodsId?.toString()
        // The exposure start time is set five seconds before the current elapsed realtime.
        exposureTrack.prevTime = SystemClock.elapsedRealtime() - 5000
        exposureTrack.startExposure(context)
    }

    /**
     * 高亮搜索结果的关键字
     */
    private fun highlightSearchWord(searchModel: AnswerSearchModel?) {
        val searchWord = mQuestionEdit.editableText?.toString()
        if (TextUtils.isEmpty(searchWord)) {
            return
        }
        searchModel?.searchResults?.forEach { item ->
            if (!TextUtils.isEmpty(item.questionContent)) {
                item.questionContent = highlightSearchWord(item.questionContent, searchWord)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.answer_search_list,
            R.id.answer_close_view -> {
                visibility = View.GONE
                KeyboardUtils2.hideKeyboard(mQuestionEdit)
            }
            R.id.answer_search_ask -> {
                // Passes the current input to the callback; nothing happens if no callback was
                // set.
                mAskQuestionCallback?.onAskQuestion(mQuestionEdit.text?.toString())
            }
        }
    }

    fun setAskQuestionCallback(callback: AskQuestionCallback?) {
        mAskQuestionCallback = callback
    }

    /**
     * Wraps each case-insensitive match of searchWord in a red font tag and returns null for empty
     * content or word. Example: "Is it big? big" with "big" finds two matches; the first cut gives
     * "Is it " and leaves "? big", the second gives "? " and leaves "", producing "Is it <font
     * color="#ff0000">big</font>? <font color="#ff0000">big</font>".
     */
    private fun highlightSearchWord(content: String?, searchWord: String?): String? {
        if (content.isNullOrEmpty() || searchWord.isNullOrEmpty()) {
            return null
        }
        var result = content

        return try {
            // The typed word is used as a regular expression, so a character such as "(" can make
            // compile throw; the catch then returns the content unchanged.
            val pattern = Pattern.compile(searchWord, Pattern.CASE_INSENSITIVE)
            val matcher = pattern.matcher(content)
            val list = ArrayList<String>()
            while (matcher.find()) {
                val value: String = matcher.group()
                list += value
            }
            if (list.size > 0) {
                val stringBuilder = StringBuilder()
                for (value in list) {
                    // Each match is looked up in the text left after the previous match, so
                    // matches are consumed left to right.
                    val index = result?.indexOf(value) ?: 0
                    val first = result?.substring(0, index)
                    val second = result?.substring(index + value.length, result?.length ?: 0)
                    result = second
                    stringBuilder.append(first)
                    stringBuilder.append(String.format("<font color=\"#ff0000\">%s</font>", value))
                }
                // Appends whatever follows the last match.
                stringBuilder.append(result)
                result = stringBuilder.toString()
            }
            result
        } catch (e: Throwable) {
            content
        }
    }

    interface AskQuestionCallback {
        fun onAskQuestion(question: String?)
    }
}
