/*
 * Shows up to four hot search keywords in a home feed widget, taken from the bound cell, from a
 * preference cache or from a search-server fetch. The constructor inflates the layout, wires click
 * routing on the text children after the first, and shows cached keys at once when there are
 * enough of them. Binding applies padding, shows the cell's keys only while the widget is still
 * hidden, then starts a throttled fetch. EventBus messages trigger the same fetch while the widget
 * is registered, between cellInited and postUnBindView. Every display rebuilds the exposure list
 * that is shared with ExposureTracker.
 */
package com.quanoto.modules.main.dynamic.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.quanoto.R
import com.quanoto.base.msg.QuanotoMessage
import app.util.PreferenceUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.core.center.router.Router
import com.quanoto.modules.brick.component.ComponentCallback
import com.quanoto.modules.main.dynamic.DynamicTrackHelper
import com.quanoto.modules.main.dynamic.model.DynamicCell
import com.quanoto.modules.main.dynamic.model.HomeHotKeyResult
import com.quanoto.modules.main.manager.HomeSearchHotKeyManager
import com.quanoto.modules.main.model.HomeHotKey
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.modules.track.exposure.ExposureProvider
import com.quanoto.modules.track.exposure.ExposureTracker
import com.tmall.wireless.tangram.dataparser.concrete.Style
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle
import de.greenrobot.event.EventBus

/**
 * Acts as its own exposure provider and as a Tangram view lifecycle, so the cell drives binding
 * while ExposureTracker reads the exposure list.
 */
class HomeHotKeyWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), ExposureProvider, ITangramViewLifeCycle {

    companion object {

        const val SP_HOME_HOT_KEY = "SP_HOME_HOT_KEY"

        /**
         * Serves both as the minimum list size before anything is shown and as the cap on how many
         * keys are shown; the literal 4 used in init and postBindView matches it.
         */
        const val LEAST_SHOW_COUNT = 4

        @Suppress("UNCHECKED_CAST")
        fun loadCachedHotKeys(): List<HomeHotKey> {
            return try {
                val objectList = PreferenceUtils.readObject(SP_HOME_HOT_KEY, "") as List<Any>? ?: ArrayList()
                return if (objectList.all { it is HomeHotKey }) {
                    objectList as List<HomeHotKey>
                } else {
                    ArrayList()
                }

            } catch (e: Exception) {
                ArrayList()
            }
        }

        fun cacheHotKeys(list: List<HomeHotKey>) {
            PreferenceUtils.saveObject(SP_HOME_HOT_KEY, list)
        }

        /**
         * Prefers showName and falls back to name when showName is null or empty; for example, a
         * showName of "" shows name.
         */
        fun getDisplayName(key: HomeHotKey): String {
            if (key.showName.isNullOrEmpty()) {
                return key.name
            }
            return key.showName
        }

    }

    //上一次请求热搜数据的时间
    private var mPreviousFetchTime = 0L

    //是否正在请求热搜数据
    private var isRequesting = false


    //曝光数据
    private val mExposureList = ArrayList<ExposureTrack>()

    //热搜数据
    private var mHomeHotKeyResult: HomeHotKeyResult? = null

    /**
     * Hands out the live list instance, so later clears and refills in displayHotKeyWidget are
     * seen by the tracker without rebinding.
     */
    override fun onViewAttachedToWindow(): MutableList<ExposureTrack> {

        return mExposureList
    }

    /**
     * Yields null when child i is not a TextView, so callers can use ?. on every child index.
     */
    private fun getChildItemTextView(i: Int): TextView? {
        val viewGroup = getTextItemViewGroup().getChildAt(i)
        return if (viewGroup is TextView) {
            viewGroup
        } else {
            null
        }
    }

    /**
     * Assumes the inflated layout's first child is the LinearLayout that holds the text items, so
     * this works only after the inflate in init.
     */
    private fun getTextItemViewGroup(): LinearLayout {
        return getChildAt(0) as LinearLayout
    }

    init {
        ExposureTracker.bindProvider(this, this)

        // Must run before any call to getTextItemViewGroup, which reads child 0 of this widget.
        LayoutInflater.from(context).inflate(R.layout.home_hot_key_widget, this, true)

        // Stays hidden until a list of at least four keys has been displayed.
        visibility = View.GONE

        repeat(getTextItemViewGroup().childCount) {

            // Child 0 is skipped and keys sit in children 1 and up, so the child index is also the
            // reported position: the first key is in child 1 and reports "1".
            if (it >= 1) {
                getChildItemTextView(it)?.setOnClickListener() { view ->
                    ClickTracker.trackClick(view)
                    // The tag is set only by displayHotKeyWidget, so a click before any display
                    // does nothing.
                    if (view.tag is HomeHotKey) {
                        val key = view.tag as HomeHotKey
                        val skipTrackAction = SkipAction().startBuild()
                                .buildPosition(it.toString())
                                .buildZone(mHomeHotKeyResult?.bizId ?: "")
                                .buildID("tab1-推荐")
                                .buildResId(key.biMark)
                                .buildActionType("page")
                                .buildScm(key.scmInfo)
                                .commit()

                        DynamicTrackHelper.trackSkipAction(skipTrackAction, key)

                        DynamicTrackHelper.trackClick(view, key)

                        // A key with a non-blank url opens that url; otherwise the search page
                        // opens with the key's name. Both routes carry the same skip action.
                        if (StringUtils.isNotBlank(key.url)) {
                            Router.from(this.context)
                                    .url(key.url)
                                    .putExtra("com_quanoto_modules_track_skip_action", skipTrackAction)
                                    .start()
                        } else {
                            Router.from(this.context)
                                    .page("searchPage")
                                    .putExtra("key", key.name)
                                    .putExtra("com_quanoto_modules_track_skip_action", skipTrackAction)
                                    .start()
                        }
                    }
                }
            }
        }

        val cachedHotKeyList = loadCachedHotKeys()
        // Cached keys appear at construction only when at least four were saved, which avoids an
        // empty or partial row.
        if (cachedHotKeyList.size >= 4) {
            displayHotKeyWidget(cachedHotKeyList)
        }
    }

    private fun fetchHotKeyListBySearchServer() {
        // Collects the current text of each item child, using "" when the child is not a TextView,
        // and passes it to the manager with the request.
        val mCachedHotKeyList = ArrayList<String>()
        //缓存数据
        repeat(getTextItemViewGroup().childCount) {
            if (it >= 1) {
                mCachedHotKeyList.add(getChildItemTextView(it)?.text?.toString() ?: "")
            }
        }
        // Throttles calls to more than 2000 ms apart. With a previous time of 10000 and a current
        // time of 11500, the gap is 1500 and nothing happens. The timestamp is updated even when
        // an ongoing request skips the call.
        if (SystemClock.elapsedRealtime() - mPreviousFetchTime > 2 * 1000) {
            //每次请求间隔时间
            mPreviousFetchTime = SystemClock.elapsedRealtime()
            if (!isRequesting) {
                HomeSearchHotKeyManager.fetchHotKeys(mCachedHotKeyList, object : ComponentCallback.DataCallback<Any> {

                    @Suppress("UNCHECKED_CAST")
                    override fun onSuccess(any: Any?) {
                        // A null result or one with fewer than four keys leaves the display and
                        // cache unchanged, but isRequesting is still cleared.
                        val list = any as List<HomeHotKey>?
                        if (list != null && list.size >= LEAST_SHOW_COUNT) {
                            displayHotKeyWidget(list)
                            cacheHotKeys(list)
                        }
                        isRequesting = false
                    }

                    override fun onFail(code: Int, msg: String?) {
                        isRequesting = false
                    }
                })
                isRequesting = true
            }
        }
    }

    /**
     * Keeps only the first four keys and writes them into children 1 to 4, storing each key as the
     * tag the click handler reads.
     */
    private fun displayHotKeyWidget(hotKeyList: List<HomeHotKey>) {
        // Cleared first, so the exposure list only ever describes the keys currently shown.
        mExposureList.clear()
        val tempList = ArrayList<HomeHotKey>()
        hotKeyList.forEachIndexed { index, homeHotKey ->
            if (index < LEAST_SHOW_COUNT) {
                tempList.add(homeHotKey)
            }
        }

        tempList.forEachIndexed { index, homeHotKey ->
            getChildItemTextView(index + 1)?.text = getDisplayName(homeHotKey)
            getChildItemTextView(index + 1)?.tag = homeHotKey
            mExposureList.add(getExposureTrack(index + 1, homeHotKey))

            DynamicTrackHelper.bindExposure(getChildItemTextView(index + 1), homeHotKey)
        }

        visibility = View.VISIBLE
        // Pushes the rebuilt list so exposure tracking matches the new keys.
        ExposureTracker.updateExposureList(this, mExposureList)
    }

    private fun getExposureTrack(position: Int, hotKey: HomeHotKey): ExposureTrack {
        val track = ExposureTrack()
        track.actionType = "exposure"
        track.id = "tab1-推荐"

        val item = ExposureItem()
        item.position = position.toString()
        // The zone comes from the last bound result and is "" until postBindView has set one.
        item.Zone = mHomeHotKeyResult?.bizId ?: ""
        item.scm = hotKey.scmInfo
        item.resId = hotKey.biMark

        val exContent = ArrayList<ExposureItem>()
        exContent.add(item)
        track.exContent = exContent

        return track
    }


    override fun postBindView(cell: BaseCell) {
        if (cell is DynamicCell) {
            val style = cell.optJsonObjectParam("style")
            if (style != null) {
                style.optJSONArray("margin")
                val paddingPX = style.optJSONArray("padding")
                if (paddingPX != null && paddingPX.length() == 4) {

                    // The style padding is ordered top, right, bottom, left, while setPadding
                    // takes left, top, right, bottom. For ["4","8","12","16"], left is 16, top 4,
                    // right 8 and bottom 12, each parsed by Style.parseSize with 0 as the default.
                    setPadding(Style.parseSize(paddingPX.getString(3), 0), Style.parseSize(paddingPX.getString(0), 0),
                            Style.parseSize(paddingPX.getString(1), 0), Style.parseSize(paddingPX.getString(2), 0))
                } else {
                    // A missing style, or a padding array that does not have four entries, resets
                    // the padding to zero so a recycled view does not keep old padding.
                    setPadding(0, 0, 0, 0)
                }
            } else {
                setPadding(0, 0, 0, 0)
            }
            var hotKeyList: List<HomeHotKey>
            if (cell.model is HomeHotKeyResult) {

                mHomeHotKeyResult = cell.model as? HomeHotKeyResult
                hotKeyList = (cell.model as? HomeHotKeyResult)?.hotKeyResult ?: emptyList()
            } else {
                // When the model is not typed, the cell extras are parsed as JSON; any parse
                // exception leaves the list empty.
                try {
                    val gson = Gson()
                    mHomeHotKeyResult = gson.fromJson(cell.extras?.toString() ?: "", HomeHotKeyResult::class.java)
                    hotKeyList = mHomeHotKeyResult?.hotKeyResult ?: emptyList()
                } catch (e: Exception) {
                    hotKeyList = emptyList()
                }
            }
            // Keys from the cell are shown only while nothing is displayed, so keys already shown
            // from the cache or a fetch are not replaced; a fetch is still attempted afterwards.
            if (this.visibility == View.GONE) {
                if (hotKeyList.size >= 4) {
                    displayHotKeyWidget(hotKeyList)
                    cacheHotKeys(hotKeyList)
                }
            }

            fetchHotKeyListBySearchServer()
        }
    }

    override fun postUnBindView(cell: BaseCell) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun cellInited(cell: BaseCell) {
        if (!EventBus.getDefault().isRegistered(this)) {
            // The guard prevents double registration; a sticky registration also delivers the last
            // sticky message at once.
            EventBus.getDefault().registerSticky(this)
        }
    }

    /**
     * Called by EventBus on the main thread for each QuanotoMessage while the widget is
     * registered.
     */
    fun onEventMainThread(msg: QuanotoMessage) {
        //保护
        if (context == null) {
            return
        }
        // The codes 90, 100 and 119 all trigger the same throttled fetch; every other code is
        // ignored.
        when (msg.mWhat) {
            90 -> {
                fetchHotKeyListBySearchServer()
            }
            100 -> {
                fetchHotKeyListBySearchServer()
            }
            119 -> {
                fetchHotKeyListBySearchServer()
            }
        }
    }
}
