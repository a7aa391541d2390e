package com.quanoto.modules.onething.qalist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import com.quanoto.R
import com.quanoto.base.util.json.JsonUtils
import com.quanoto.modules.net.ApiHosts
import com.quanoto.modules.net.JsonResponseParser
import com.quanoto.modules.net.LoadingView
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.net.RequestBuilder

/**
 * One page of the one-thing Q&A list screen: a list of the user's Q&A messages loaded page by page
 * (the server's paging context goes back with each next page), the loading view while the first
 * page loads (its reload asks again), and a tip when there are none. The subclass gives the row
 * adapter and which list it is (getQuestionOrAnswer: 0 the questions to answer, 1 the answers
 * received).
 */
abstract class QaListPage : FrameLayout {

    lateinit var mTipView: View
    lateinit var mTipViewTxt: TextView
    lateinit var mListView: ListView
    lateinit var mLoadingView: LoadingView

    private var mAdapter: QaListAdapter? = null
    private var mPageInfo: QaPageInfo? = null
    private var mPageContext: PaginationContext? = null
    private var mLoading = false

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    abstract fun getAdapter(context: Context): QaListAdapter?

    abstract fun getQuestionOrAnswer(): Int

    open fun initView() {
        LayoutInflater.from(context).inflate(R.layout.onething_qa_list_page, this, true)
        mTipView = findViewById(R.id.qa_list_tip)
        mTipViewTxt = findViewById(R.id.qa_list_tip_text)
        mListView = findViewById(R.id.qa_list_view)
        mLoadingView = findViewById(R.id.qa_list_loading)
        mAdapter = getAdapter(context)
        mListView.adapter = mAdapter
        mListView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore()
                }
            }
        })
        mLoadingView.setOnNetWrongRefreshListener(object : LoadingView.NetWrongRefreshListener {
            override fun onReloading() {
                load(true)
            }
        })
    }

    /** Shows the page: its first rows are loaded once. */
    open fun setPageInfo(pageInfo: QaPageInfo) {
        if (mPageInfo != null) {
            return
        }
        mPageInfo = pageInfo
        load(true)
    }

    private fun loadMore() {
        val pageContext = mPageContext
        if (!mLoading && pageContext != null && pageContext.hasMore == 1) {
            load(false)
        }
    }

    private fun load(firstPage: Boolean) {
        mLoading = true
        if (firstPage) {
            mPageContext = null
            mLoadingView.visibility = View.VISIBLE
            mLoadingView.loadingShow()
        }
        val body = HashMap<String, Any>()
        body["type"] = getQuestionOrAnswer()
        mPageContext?.let { body["context"] = it }
        val request = RequestBuilder<QaListResponseModel>()
        request.setHost(ApiHosts.getCommunityHost())
        request.setPath(LIST_PATH)
        request.setBody(body)
        request.setParser(object : JsonResponseParser<QaListResponseModel>() {
            override fun onSimpleParse(data: String): QaListResponseModel? {
                return JsonUtils.parseObject(data, QaListResponseModel::class.java)
            }
        })
        request.setCallback(object : QuanotoRequestEngine.NetCallback<QaListResponseModel> {
            override fun onSuccess(data: QaListResponseModel?) {
                showPage(firstPage, data)
            }

            override fun onFailure(code: Int, message: String?, extra: Any?) {
                mLoading = false
                // A first page that fails offers the reload; a later one keeps the rows shown.
                if (firstPage) {
                    mLoadingView.noNetworkShow()
                }
            }
        })
        QuanotoRequestEngine().post(request)
    }

    /** A first page replaces the rows, a later one is appended; no rows at all shows the tip. */
    fun showPage(firstPage: Boolean, page: QaListResponseModel?) {
        mLoading = false
        mPageContext = page?.context
        val adapter = mAdapter
        if (adapter != null) {
            if (firstPage) {
                adapter.items.clear()
            }
            page?.messageDetailWithOneThingInfoVos?.let { adapter.items.addAll(it) }
            adapter.notifyDataSetChanged()
        }
        mLoadingView.visibility = View.GONE
        val empty = adapter == null || adapter.items.isEmpty()
        mTipView.visibility = if (empty) View.VISIBLE else View.GONE
        mListView.visibility = if (empty) View.GONE else View.VISIBLE
    }

    /** The rows of a page: each message is bound by the subclass's bindView. */
    abstract class QaListAdapter(val adapterContext: Context) : BaseAdapter() {
        val items = ArrayList<MessageDetailWithOneThingInfoVo>()

        override fun getCount(): Int = items.size

        override fun getItem(position: Int): MessageDetailWithOneThingInfoVo? = items.getOrNull(position)

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return bindView(position, convertView, parent, getItem(position)) ?: View(adapterContext)
        }

        abstract fun bindView(position: Int, convertView: View?, parent: ViewGroup, item: MessageDetailWithOneThingInfoVo?): View?
    }

    companion object {
        /** The user's one-thing Q&A messages (chosen beside /api/onething/question/...). */
        const val LIST_PATH = "/api/onething/qa/list"
    }
}
