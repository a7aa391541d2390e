/*
 * Lets the user pick goods, either from a text search or from a paged list of recent orders, and
 * keeps a running selection in a GoodsData. The adapter only reads mAdapterList. That list is
 * rebuilt either from mSelectedList followed by mOrderList (when the search box is blank) or
 * wholly from search results (when it has text). computeSelectedList must run whenever
 * mSelectedGoodsData or mOrderList changes, so that the header rows match them. The network
 * callbacks check isSearchGoods, the current key and isAlive before touching the list, so late
 * responses from the other mode are dropped. In video mode the selection is returned to the caller
 * as the "goods_info_list" extra.
 */
package com.quanoto.modules.seeding.faq

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.ListUtils
import com.quanoto.R
import com.quanoto.base.util.ext.view.setVisibleOrGone
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo
import com.quanoto.modules.seeding.sticker.model.OrderSearchRsp
import com.quanoto.modules.seeding.sticker.model.StickerSearchGoodsItem
import com.quanoto.modules.seeding.sticker.model.StickerSearchOrderItem
import com.quanoto.modules.seeding.video.model.GoodsData
import com.bradelor.title.TitleLayout
import app.binding.RecyclerLayoutBinding
import app.util.DensityUtils
import app.label.LabelSearchApi
import com.bradelor.refresh.listener.OnLoadMoreListener
import meta.BaseViewHolder
import com.quanoto.modules.brick.radapter.RAdapter
import meta.TypeProvider
import com.bradelor.refresh.api.RefreshLayout
import app.text.SpannedTextUtils
import app.util.KeyboardUtils
import app.util.StringHelper
import app.util.ToastUtils
import seeding.viewholder.EmptyViewHolder
import seeding.viewholder.GoodsListViewHolder
import seeding.viewholder.SelectableGoodsViewHolder
import seeding.viewholder.TitleViewHolder

/**
 * Acts as its own load-more listener and its own layout-change listener on the recycler, so both
 * callbacks share the order-paging state below.
 */
class SearchGoodsActivity : BaseActivity(), OnLoadMoreListener, View.OnLayoutChangeListener {
    private lateinit var binding: RecyclerLayoutBinding
    private var mSearchLayout: TitleLayout? = null
    private var mIsFromVideo = false

    private val mData2List: MutableList<Any?> = ArrayList()
    /**
     * Backing list shared by reference with mAdapter; the TypeProvider indexes it directly, so
     * every rewrite is followed by notifyDataSetChanged.
     */
    private val mAdapterList: MutableList<Any?> = ArrayList()
    /**
     * Header rows shown above the orders: an optional count Title, the GoodsData and a Divider,
     * then a recent-orders Title when orders exist.
     */
    private val mSelectedList: MutableList<Any> = ArrayList()
    /**
     * Orders gathered across all loaded pages; it is cleared only when a first-page load returns.
     */
    private val mOrderList: MutableList<Any> = ArrayList()

    /**
     * Picks the layout and holder class from each item's runtime type, and both functions must
     * branch the same way. For example [Title, GoodsData, Divider, Title, order] maps to title,
     * goods list, interaction layout with EmptyViewHolder, title, and goods search.
     */
    private val mAdapterDelegate: TypeProvider<Any?> = object : TypeProvider<Any?> {
        override fun getViewType(position: Int): Int {
            val any = mAdapterList[position]
            return if (any is Title) {
                R.layout.item_search_goods_title
            } else if (any is StickerSearchGoodsItem || any is StickerSearchOrderItem) {
                R.layout.item_goods_search
            } else if (any is GoodsData) {
                R.layout.layout_goods_list_item
            } else {
                R.layout.interaction_recycler_layout
            }
        }

        override fun getInterceptorClass(position: Int): Class<out BaseViewHolder<*>> {
            val any = mAdapterList[position]
            return if (any is Title) {
                TitleViewHolder::class.java
            } else if (any is StickerSearchGoodsItem || any is StickerSearchOrderItem) {
                SelectableGoodsViewHolder::class.java
            } else if (any is GoodsData) {
                GoodsListViewHolder::class.java
            } else {
                EmptyViewHolder::class.java
            }
        }
    }

    private val mAdapter = RAdapter(mAdapterList, mAdapterDelegate)
    private var mSelectedGoodsData: GoodsData? = null
    /**
     * Set to true in computeSelectedList once any order is present and never cleared here; it
     * gates the auto-load in onLayoutChange.
     */
    var mHasOrderData = false
    private var mLinearLayoutManager: LinearLayoutManager? = null
    private var mSearchKey = ""
    /**
     * Holds the page value from the latest order response and is sent as-is on the next request; 0
     * also tells the text listener that no order page has loaded yet.
     */
    private var mOrderPage = 0
    private var mPageSize = 20
    private var isSearchGoods = false
    /**
     * The search key only hides the keyboard, because searching already happens on every text
     * change.
     */
    private val mEditorActionListener = TextView.OnEditorActionListener { v, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideKeyboardDelayed(v as EditText)
            return@OnEditorActionListener true
        }
        return@OnEditorActionListener false
    }

    /**
     * On each edit, stops a running load-more and strips spans. Non-blank text starts a goods
     * search with load-more off; blank text restores the selection and order rows and fetches the
     * first order page if none has loaded.
     */
    private val mTextChangeListener: TitleLayout.OnTextChangedListener = TitleLayout.OnTextChangedListener { editable ->
        if (editable == null) return@OnTextChangedListener
        binding.srlSeedingSearchGoods.finishLoadMore()
        mSearchKey = SpannedTextUtils.toPlainText(editable.toString())
        isSearchGoods = !StringHelper.isBlank(mSearchKey)
        if (isSearchGoods) {
            binding.srlSeedingSearchGoods.setEnableLoadMore(false)
            searchGoods(mSearchKey)
        } else {
            showSelectedList()
            if (mOrderPage == 0) {
                binding.srlSeedingSearchGoods.setNoMoreData(false)
                getOrder(true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A "from_type" extra of 1 switches to video mode, which adds a done action and hides the
        // back view.
        mIsFromVideo = intent.getIntExtra("from_type", 0) == 1
        binding = RecyclerLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mTitleLayout = binding.rightTitleBar
        mSearchLayout = binding.leftTitleBar
        val back: TextView? = mSearchLayout?.findViewWithTag(524288)
        if (mIsFromVideo) {
            // Only a GoodsData extra becomes the initial selection; other values leave it null.
            if (intent.getSerializableExtra("goods_info_list") is GoodsData) {
                mSelectedGoodsData = intent.getSerializableExtra("goods_info_list") as GoodsData
                // Found by the same tag value that onTitleAction matches as its action type.
                val done: TextView = mTitleLayout.findViewWithTag(524288)
                done.text = "完成"
                done.setTextColor(resources.getColor(R.color.nf))
            }
            mSearchLayout?.setPadding(0, 0, DensityUtils.dpToPx(10.0f), 0)
            back.setVisibleOrGone(false)
            mSearchLayout?.titleConfig?.showTitle = false
        } else {
            mTitleLayout.setVisibleOrGone(false)
            mSearchLayout?.setOnTitleActionListener(this)
            back.setVisibleOrGone(true)
        }
        mSearchLayout?.setonTextChangedListener(mTextChangeListener)
        val searchEt = mSearchLayout?.searchView as EditText
        searchEt.setHint(if (mIsFromVideo) "请输入要搜索的商品" else "搜索全站商品")
        searchEt.setOnEditorActionListener(mEditorActionListener)
        val parameter = intent.getStringExtra("goods_name")
        searchEt.setText(parameter)
        // Puts the cursor after any prefilled "goods_name" text.
        searchEt.setSelection(searchEt.length())
        binding.srlSeedingSearchGoods.setOnLoadMoreListener(this)
        mLinearLayoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = mLinearLayoutManager
        binding.recyclerView.adapter = mAdapter
        // Any touch on the list hides the keyboard; returning false leaves the touch to normal
        // scrolling.
        binding.recyclerView.setOnTouchListener { v, event ->
            KeyboardUtils.hideKeyboardOnUiThread(this@SearchGoodsActivity)
            false
        }
        // Turns the refresh layout off while a child disallows intercepting and back on at the
        // next ACTION_DOWN, so inner scrolling views keep their gestures.
        binding.recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.actionMasked) {
                    MotionEvent.ACTION_DOWN -> if (!binding.srlSeedingSearchGoods.isEnabled) {
                        binding.srlSeedingSearchGoods.isEnabled = true
                    }
                    else -> {
                    }
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                binding.srlSeedingSearchGoods.isEnabled = !disallowIntercept
            }

        })
        // Removed again by onLayoutChange after it triggers its one auto-load.
        binding.recyclerView.addOnLayoutChangeListener(this)
    }

    // Loads the next order page once when the order list does not fill the visible area.
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val layoutManager = mLinearLayoutManager
        if (v !== binding.recyclerView || layoutManager == null || isSearchGoods || !mHasOrderData) {
            return
        }
        // When the last visible row ends above the recycler's bottom, the orders do not fill the
        // screen and no scroll can reach the footer, so the next page is loaded directly.
        val lastPosition = layoutManager.findLastVisibleItemPosition()
        val lastView = binding.recyclerView.getChildAt(lastPosition)
        if (lastView != null && lastView.bottom < bottom) {
            onLoadMore(binding.srlSeedingSearchGoods)
            binding.recyclerView.removeOnLayoutChangeListener(this)
        }
    }

    /**
     * Only order pages are paged; search results come in one response.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (!isSearchGoods) {
            getOrder(false)
        }
    }

    override fun onTitleAction(actionType: Int) {
        super.onTitleAction(actionType)
        when (actionType) {
            // Returns the current selection, which may be null, then closes.
            524288 -> {
                val data = Intent()
                data.putExtra("goods_info_list", mSelectedGoodsData)
                setResult(Activity.RESULT_OK, data)
                onBackPressed()
            }
        }
    }

    override fun forceKeyboardHidden(): Boolean {
        return true
    }

    override fun getStatisticPageType(): String {
        return "communityAddGoodspage"
    }

    private fun getOrder(isFirst: Boolean) {
        // Requests orders with an empty key from mOrderPage. A failure only stops the footer
        // spinner and leaves the list as it was.
        LabelSearchApi.searchOrders("", mOrderPage, mPageSize, object : CallbackHolder.ResultListener<OrderSearchRsp> {
            override fun onResultFail(code: Int, msg: String?, data: Any?, isNetworkError: Boolean) {
                binding.srlSeedingSearchGoods.finishLoadMore()
            }

            override fun onResult(orderSearchRsp: OrderSearchRsp?, isNetworkError: Boolean) {
                // Drops the response if the user started typing while it was in flight.
                if (isSearchGoods) return
                if (!isAlive()) {
                    return
                }
                if (isFirst) {
                    mOrderList.clear()
                }
                orderSearchRsp?.let {
                    mOrderPage = orderSearchRsp.context.page
                    mPageSize = orderSearchRsp.context.pageSize
                    // The footer shows no-more-data once the server reports no further pages.
                    if (orderSearchRsp.isHasMore) {
                        binding.srlSeedingSearchGoods.finishLoadMore()
                    } else {
                        binding.srlSeedingSearchGoods.finishLoadMoreWithNoMoreData()
                    }
                    if (!ListUtils.isEmptyCollection(orderSearchRsp.list)) {
                        for (i in 0 until orderSearchRsp.list.size) {
                            // Each element is cast to StickerSearchOrderItem; video mode marks it
                            // with actionType 1, the same as search results.
                            val orderItem = orderSearchRsp.list[i] as StickerSearchOrderItem
                            if (mIsFromVideo) {
                                orderItem.actionType = 1
                            }
                            mOrderList.add(orderItem)
                        }
                    }
                }
                // Only a first page rebuilds the headers; later pages append orders below headers
                // that already exist.
                if (isFirst) {
                    computeSelectedList()
                }
                showSelectedList()
            }
        })
    }

    private fun searchGoods(searchKey: String?) {
        LabelSearchApi.searchStickerGoods(null, null, searchKey,
                object : CallbackHolder.ResultListener<List<StickerSearchGoodsItem>> {
                    override fun onResultFail(code: Int, msg: String?, data: Any?, isNetworkError: Boolean) {}
                    override fun onResult(searchGoodsItems: List<StickerSearchGoodsItem>?, isNetworkError: Boolean) {
                        // Ignores stale replies. For example, if the user types "a" then "ab", a
                        // late reply for "a" no longer matches mSearchKey and is discarded.
                        if (!isSearchGoods || mSearchKey != searchKey) return
                        if (null == searchGoodsItems) return
                        if (!isAlive()) {
                            return
                        }
                        val searchGoodsList = ArrayList<Any?>()
                        for (i in searchGoodsItems.indices) {
                            val sticker = searchGoodsItems[i]
                            if (mIsFromVideo) {
                                sticker.actionType = 1
                            }
                            searchGoodsList.add(sticker)
                        }
                        // Search results replace every row, headers included, and the list scrolls
                        // back to the top.
                        mAdapterList.clear()
                        mAdapterList.addAll(searchGoodsList)
                        mAdapter.notifyDataSetChanged()
                        binding.recyclerView.scrollToPosition(0)
                    }
                })
    }

    /**
     * Adds or removes one goods item in the selection and redraws the selection view. Adding
     * clears the search text first.
     */
    fun addSelectedGoods(goods: ArticleDetailGoodsVo, isAdd: Boolean) {
        KeyboardUtils.hideKeyboardDelayed(mSearchLayout?.searchView as EditText)
        if (isAdd) {
            val et = mSearchLayout?.searchView as EditText
            if (!TextUtils.isEmpty(et.text)) {
                et.setText("")
            }
            val data = mSelectedGoodsData
            if (null == data || ListUtils.isEmptyCollection(data.articleDetailGoodsVoList)) {
                val goodsData = GoodsData()
                goodsData.addGoods(goods)
                mSelectedGoodsData = goodsData
                computeSelectedList()
            } else {
                // Adding stops at 20 goods with a toast; the same toast-and-return path rejects
                // duplicates.
                if (data.getSize() >= 20) {
                    ToastUtils.showTextToast("最多可添加20个商品")
                    return
                }
                if (!data.isIncludeGoods(goods)) {
                    data.addGoods(goods)
                    computeSelectedList()
                    val goodsList = mSelectedGoodsData?.articleDetailGoodsVoList
                    // Sets the header text from the current goods count.
                    if (mSelectedList.size > 0 && mSelectedList[0] is Title && !ListUtils.isEmptyCollection(goodsList)) {
                        val name = "已添加商品（" + goodsList?.size.toString() + "）"
                        (mSelectedList[0] as Title).name = name
                    }
                } else {
                    ToastUtils.showTextToast("已添加该商品")
                    return
                }
            }
            // Closes any open footer and scrolls to the top so the added goods are visible.
            binding.srlSeedingSearchGoods.closeHeaderOrFooter()
            showSelectedList()
            mLinearLayoutManager?.scrollToPositionWithOffset(0, 0)
        } else {
            mSelectedGoodsData?.removeGoods(goods)
            // Once the last goods item is removed, computeSelectedList drops the count Title,
            // GoodsData and Divider, leaving only the recent-orders Title.
            computeSelectedList()
            if (!ListUtils.isEmptyCollection(mSelectedGoodsData?.articleDetailGoodsVoList)) {
                val goodsList = mSelectedGoodsData?.articleDetailGoodsVoList
                if (mSelectedList.size > 0 && mSelectedList[0] is Title && !ListUtils.isEmptyCollection(goodsList)) {
                    val name = "已添加商品（" + goodsList?.size.toString() + "）"
                    (mSelectedList[0] as Title).name = name
                }
            }
            showSelectedList()
        }
    }

    /**
     * Builds the headers from the current selection and orders. For example, 3 goods with 5 orders
     * gives [Title with count 3, GoodsData, Divider, Title], and showSelectedList then appends the
     * 5 orders for 9 rows. With neither, the list is empty.
     */
    private fun computeSelectedList() {
        mSelectedList.clear()
        val goodsData = mSelectedGoodsData
        if (goodsData != null) {
            val goodsList = goodsData.articleDetailGoodsVoList
            if (!ListUtils.isEmptyCollection(goodsList)) {
                val name = "已添加商品（" + goodsList?.size.toString() + "）"
                mSelectedList.add(Title(name))
                mSelectedList.add(goodsData)
                if (!mOrderList.isEmpty()) {
                    mSelectedList.add(Divider())
                }
            }
        }
        if (!mOrderList.isEmpty()) {
            val title = Title("最近购买")
            mSelectedList.add(title)
            mHasOrderData = true
        }
    }

    /**
     * Load-more is allowed only when orders exist, because nothing else here pages.
     */
    private fun showSelectedList() {
        binding.srlSeedingSearchGoods.setEnableLoadMore(!mOrderList.isEmpty())
        mAdapterList.clear()
        mAdapterList.addAll(mSelectedList)
        mAdapterList.addAll(mOrderList)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * The name is mutable so a header row can be renamed in place without being rebuilt.
     */
    class Title(var name: String)

    /**
     * Marker row with no data; it falls to the TypeProvider's else branch.
     */
    class Divider

    companion object
}
