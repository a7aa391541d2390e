/*
 * Runs the screen where a search keyword is chosen: typing loads suggestions, and sections for
 * history, hot keys, recommended categories and a ranking list are drawn natively or through one
 * DinamicX root view. The presenter is attached in initPresenter; its callbacks fill the native
 * views and, when isDXMode is set, also write into dxSearchKeyPageData and re-render the
 * DXRootView held as the first child of frameContainer. Click handlers first set shared fields
 * (mKey, mZone, mUTZone, mRefer, searchOpenFromTrack, mHotKeyLink) and then call toWebPage,
 * toSearchPage or the router, which read those fields, so the fields must be set before the
 * navigation call. onCreate prepares the engine and template prefetch, whose result chooses DX or
 * native layout before startInitStep requests the sections. A main-looper Handler rotates the
 * search box hint on a timer from the key-in-box data until onDestroy removes its messages.
 */
package com.quanoto.modules.search.key

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.R
import com.quanoto.base.service.search.key.SearchHotKey
import com.quanoto.base.util.ext.view.setVisibleOrGone
import com.quanoto.modules.brick.adapter.comm.ActionListenerAdapter
import com.quanoto.modules.brick.adapter.comm.BrickAdapter
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry
import com.quanoto.modules.brick.base.ui.BaseCompatActivity
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.search.SearchActivity
import com.quanoto.modules.search.model.CategoryRecommendItem
import com.quanoto.modules.search.model.IntelligenceItem
import com.quanoto.modules.search.model.IntelligenceKey
import com.quanoto.modules.search.model.SearchKeyRankListItem
import com.quanoto.modules.search.model.SearchKeyRankMoreItem
import com.quanoto.modules.search.reconstruction.eventbus.FinishSearchPageEvent
import com.quanoto.modules.search.widget.SearchKeyRecommendView
import com.quanoto.modules.search.widget.SearchKeyRecommendsGoods
import com.quanoto.modules.search.widget.common.SearchFlowLayout
import com.quanoto.modules.track.MonitorAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.UTTrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.modules.track.ut.UTResponseAction
import com.quanoto.preload.params.PreLoadRequestParams
import com.quanoto.preload.params.PreLoadRequestStandardParams
import com.quanoto.search_extention.dx.model.DxTrackInfo
import com.quanoto.search_extention.dx.widget.view.DxScalableFlowLayoutView
import com.bradelor.shape.ShapeTextView
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.DinamicXEngine
import com.taobao.android.dinamicx.notification.IDXNotificationListener
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import app.util2.ListUtils
import app.config.ConfigService
import app.layout.SearchResultBinding
import de.greenrobot.event.EventBus
import app.search.api.SearchApi
import dxengine.PelriToEngineFactory
import app.search.dx2.DxViewHolderUtils
import dynamicx.releaseEngine
import dynamicx.registerEngineListener
import dynamicx.DynamicXProvider
import com.taobao.android.dinamicx.notification.DXNotificationResult
import app.image2.ImageLoaderManager
import app.json.TimedJson
import track.SearchKeyTrack
import track.TemplateTrack
import app.log.KLog
import app.track2.PageTracker
import res.ResourceUtils
import router.RouterInitializer
import router.RouteRequest
import search.SearchConfigHelper
import app.search.util.SearchFilterUtil
import app.search.track.CategoryTrackUtils
import app.search.track.SearchTrackUtils
import account.ServiceRegistry
import com.quanoto.base.util.ActivityUtils
import app.util.DensityUtils
import app.util.KeyboardUtils
import app.util.StringHelper
import com.quanoto.base.util.StringUtils
import app.util.ViewUtils3
import java.net.URLEncoder
import java.util.ArrayList
import java.util.LinkedHashMap

class SearchKeyActivity : BaseCompatActivity(), SearchKeyView, TextView.OnEditorActionListener {

    /**
     * Assigned in initPresenter and detached in onDestroy; being lateinit, it must be assigned
     * before the text watcher or fetchIntentData call into it.
     */
    private lateinit var mPresenter: SearchKeyPresenter2
    private lateinit var binding: SearchResultBinding
    private lateinit var mKeyView: EditText
    /**
     * Keyword handed to navigation; each click path sets it, and toSearchPage and toWebPage fall
     * back to a hint when it is empty.
     */
    private var mKey: String? = null
    /**
     * Only used as the text reported by the title search action's tracking call.
     */
    private var mShowText: String? = null
    /**
     * Hint used as the query when the box is empty; the rotation handler overwrites it on each
     * tick, and it can differ from the hint shown in the box.
     */
    private var mHint: String? = null
    /**
     * When non-empty, toWebPage routes to this URL instead of SearchActivity; the intent, the
     * rotation handler and each click path overwrite or clear it.
     */
    private var mHotKeyLink: String? = null
    private var mSuggestLink: String? = null
    private var mKeyScm: String? = null
    /**
     * UT scm of the current hint; activeSearch clears it together with mKeyScm when the user typed
     * text.
     */
    private var mKeyUtScm: String? = null
    private var mSuggestScm: String? = null
    /**
     * Source label of the hint box from the intent; activeSearch uses it as the zone when
     * searching with an empty box.
     */
    private var mDotType: String? = null
    private var mFrom: String? = null

    /**
     * mZone goes into SkipAction zones, while mUTZone goes into UT blocks; every path sets both
     * together.
     */
    private var mZone: String? = null
    private var mUTZone: String? = null
    private var mRefer: String? = null
    /**
     * A value above 0 adds the referPos extra and makes preRequest overwrite searchRefer with this
     * value minus 1; only activeSearch resets it to 0.
     */
    private var mReferPosition = 0
    private var mReferFirstPos = 0
    private var mReferSecondPos = 0
    private var mReferFirstKey: String? = null
    private var mReferSecondKey: String? = null
    /**
     * Set to the navigated key or hot key name, cleared in onPause, and reported as page_id by
     * getStatisticExtraMap while non-empty.
     */
    private var mPageId: String? = null

    private var pelriToEngine: DinamicXEngine? = null
    private var dxSearchKeyPageTemplate: DXTemplateItem? = null
    /**
     * Set to true only after renderDxSearchKeyPage creates the DX view successfully; nothing in
     * this class sets it back to false.
     */
    private var isDXMode = false
    /**
     * Receives DX component clicks; built and registered in initPelriToEngine.
     */
    private var idxItemOnActionClickListener: DynamicXProvider? = null
    private var idxNotificationListener: IDXNotificationListener? = null
    private val DAILY_CATEGORY_ZONE = "common_classification"
    /**
     * Texts of the hot keys currently shown, passed back to loadSearchDiscovery on the next
     * refresh; set to null when the hot key result is empty or fails.
     */
    private var mHotKeys: MutableList<String>? = ArrayList()
    /**
     * Insertion-ordered map filled by progressIntentData and the suggestion clicks.
     */
    private var mStaticParams: MutableMap<String, String?> = LinkedHashMap()
    private var mShowSearch: Boolean? = true
    /**
     * Label of the entry point, passed to preRequest and as the search_open_from_track extra.
     */
    private var searchOpenFromTrack: String? = ""
    /**
     * Refer from the intent; when non-empty it replaces mRefer as the preRequest refer and is put
     * as searchRefer after mRefer's value.
     */
    private var searchActivityRefer: String? = null
    /**
     * Last non-empty typed text; sent as oriQuery when mRefer contains "WordSuggestion".
     */
    private var mIntelligenceKey: String? = null

    /**
     * Accumulated DX page data; setDataToDxSearchKeyPageData adds keys and copyDxSearchKeyPageData
     * swaps in a trimmed copy before each render.
     */
    private var dxSearchKeyPageData: JSONObject = JSONObject()

    /**
     * Message what value for hint rotation; onKeyInBoxLoaded removes pending messages with this
     * value before restarting the cycle.
     */
    private val diwenRefreshTag: Int = 777
    private var diwenRefreshHandler: Handler? = null
    /**
     * Latest key-in-box data, read by the rotation handler on every tick.
     */
    private var searchHotKey: SearchHotKey? = null


    override fun getStatisticPageType(): String {
        return "searchKeyPage"
    }

    override fun getStatisticExtraMap(): Map<String, String>? {
        // A null page id and an empty one both yield a null map.
        return mPageId?.let {
            if (it.isNotEmpty())
                mapOf(Pair("page_id", it))
            else
                null
        } ?: null
    }

    override fun inflateLayoutId(): Int {
        return R.layout.search_key_activity
    }

    override fun onCreate(bundle: Bundle?) {
        // The enter animation is set before super.onCreate so it applies to this activity's
        // opening.
        overridePendingTransition(R.anim.search_activity_in_bottom, R.anim.search_activity_in_top)
        super.onCreate(bundle)
        // The engine must exist before preFetchDxTemplate, which downloads templates into it and
        // may render through it; the rotation handler is created last, and onKeyInBoxLoaded
        // reaches it only through a safe call.
        initPelriToEngine()
        preFetchDxTemplate()
        initDiwenHanlder()
    }

    override fun bindView() {
        super.bindView()
        binding = SearchResultBinding.bind(findViewById<View>(R.id.root))
        // The title layout's search view is cast to EditText; its compound drawables are cleared
        // and its left padding is set to 14dp.
        mKeyView = mTitleLayout.searchView as EditText
        mKeyView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        val padding = DensityUtils.dpToPx(14.0f)
        mKeyView.setPadding(padding, mKeyView.paddingTop, mKeyView.paddingRight, mKeyView.paddingBottom)
        mKeyView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Non-empty text is stored as mIntelligenceKey and sent for suggestions; empty text
            // shows the recommend area again. Programmatic setText calls from
            // clearPreviousSearchData and progressIntentData also run this.
            override fun afterTextChanged(editable: Editable) {
                val key = mKeyView.text.toString()
                if (!TextUtils.isEmpty(key)) {
                    mIntelligenceKey = key
                    mPresenter.loadAssociateKey(key)
                } else {
                    binding.llRecommendSearchKey.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.GONE
                }
            }
        })
        mKeyView.setOnEditorActionListener(this)
        binding.historyFlowLayout.setIsHorizontalCenter(false)
        binding.discoveryFlowLayout.setIsHorizontalCenter(false)
        binding.flBottomContainerSearchKey.setIsHorizontalCenter(false)
        // Any scroll of the content hides the soft keyboard.
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> KeyboardUtils.hideKeyboardFromActivity(this) })
        bindClickEvent(binding.ivDeleteSearchKey)
        bindClickEvent(binding.llRecommendSearchKey)
        bindClickEvent(binding.llDiscoveryChange)
    }


    /**
     * Only the IME search action is handled; activeSearch returns true on every branch, so that
     * event is always consumed.
     */
    override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_SEARCH)
            activeSearch()
        else
            false
    }

    /**
     * Chooses how a search-button press navigates. Empty box and empty hint do nothing. Empty box
     * with the default hint resource does nothing. Empty box with another hint searches the hint
     * under mDotType's zone. Typed text clears the hint's scm values. Then an empty box with a hot
     * key link opens that link; otherwise a stored suggestion link opens; otherwise it goes to
     * SearchActivity.
     */
    private fun activeSearch(): Boolean {
        mZone = "搜索"
        mUTZone = "searchfor"
        mRefer = "searchbutton"
        mReferPosition = 0
        mKey = mKeyView.text.toString()
        // Returning true here still consumes the IME action even though nothing happens.
        if (StringUtils.isEmpty(mKey) && StringUtils.isEmpty(mHint)) {
            return true
        } else {
            // 从搜索框点击
            if (StringUtils.isEmpty(mKey)) {
                searchOpenFromTrack = "keyInBox"
                // Comparing with the default hint resource keeps a placeholder hint from being
                // searched.
                if (mHint == resources.getString(R.string.search_key_hint)) {
                    return true
                } else {
                    mZone = mDotType
                    // When mDotType is "搜索底纹" the UT block becomes "searchdiwen"; any other value
                    // is used as the UT block unchanged.
                    if (mZone.equals("搜索底纹")) {
                        mUTZone = "searchdiwen"
                    } else {
                        mUTZone = mDotType
                    }
                }
            } else {
                searchOpenFromTrack = "searchBox"
                // Typed text is not the hint, so the hint's scm values must not be reported with
                // it.
                mKeyScm = null
                mKeyUtScm = null
            }
            // Only reached with an empty box when the current hint carries a link, which the
            // rotation handler sets from hintUrl.
            if (StringUtils.isEmpty(mKey) && StringHelper.isNotEmpty(mHotKeyLink)) {
                mZone = "搜索底纹"
                mUTZone = "searchdiwen"
                toWebPage(mKeyScm, null, mKeyUtScm)
                return true
            } else {
                // A redirect URL from the latest suggestion result wins over a normal search; it
                // is copied into mHotKeyLink because toWebPage only reads that field.
                if (StringHelper.isNotEmpty(mSuggestLink)) {
                    mZone = "搜索框"
                    mUTZone = "searchbar"
                    mHotKeyLink = mSuggestLink
                    // The suggestion scm is passed as both the scm and the UT scm.
                    toWebPage(mSuggestScm, null, mSuggestScm)
                    return true
                } else {
                    // Cleared so a stale link cannot send a later toWebPage call to the wrong
                    // page.
                    mHotKeyLink = null
                    toSearchPage(mKeyScm, mKeyUtScm)
                    return true
                }
            }
        }
    }

    override fun initPresenter() {
        // Assigned to a field declared as SearchKeyPresenter2, then attached so presenter
        // callbacks reach this view.
        mPresenter = SearchKeyPresenter()
        mPresenter.attachView(this)
    }

    override fun finish() {
        super.finish()
        // The exit animation is set after super.finish so it applies to closing.
        overridePendingTransition(R.anim.search_activity_in_top, R.anim.search_activity_out_bottom)
    }

    override fun initData() {
        super.initData()
        // Order matters: intent fields must be read before progressIntentData uses mFrom, mHint
        // and mKey, and fetchIntentData also requests the history.
        fetchIntentData(intent)
        progressIntentData()
        initTitleRight()
    }

    override fun onStart() {
        super.onStart()
        pelriToEngine?.onStart()
    }

    override fun onResume() {
        super.onResume()
        val editText: EditText = mKeyView
        // The 300 ms delay gives the window time to settle before focusing the box and asking for
        // the soft keyboard.
        editText.postDelayed({
            ViewUtils3.focusView(editText)
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }, 300L)
        pelriToEngine?.onResume()

        // Hot keys and categories are requested again on every resume, not only at first start.
        getSearchDiscovery()
        mPresenter.loadRecommendCategory()
    }

    override fun shouldExposure(): Boolean {
        return true
    }

    override fun onPause() {
        super.onPause()
        // Hiding the keyboard is posted to the box's message queue so it runs after the current
        // frame work.
        mKeyView.post { KeyboardUtils.hideKeyboardOnUiThread(this@SearchKeyActivity) }
        pelriToEngine?.onPause()
        // Clearing it stops getStatisticExtraMap from reporting the last navigated key once the
        // page is left.
        mPageId = null
    }

    override fun onStop() {
        pelriToEngine?.onStop()
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        pelriToEngine?.onRestart()
    }

    override fun onDestroy() {
        // Tear-down order: detach the presenter so late callbacks no longer reach this view,
        // unregister the DX notification listener, release and destroy the engine, then drop
        // pending hint rotation messages so the handler stops touching views.
        mPresenter.detachView()

        pelriToEngine?.let {
            idxNotificationListener?.let { itt ->
                it.unRegisterNotificationListener(itt)
            }

            it.releaseEngine()
            it.onDestroy()
        }

        diwenRefreshHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onSingleClick(view: View) {
        super.onSingleClick(view)
        when (view.id) {
            R.id.history_delete -> mPresenter.clearSearchHistory()
            R.id.content_layout_background -> KeyboardUtils.hideKeyboardOnUiThread(this)
            // The progress bar shows and the change button is disabled until onHotKeyLoaded
            // re-enables it; onHotKeyFailed re-enables it only in native mode.
            R.id.cover_image -> {
                binding.progressBar?.visibility = View.VISIBLE
                binding.llDiscoveryChange.isEnabled = false
                getSearchDiscovery()
                CategoryTrackUtils.trackChangeClick(this)
            }
            else -> {
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A reused instance gets the same enter animation and resets its state before re-reading
        // the new intent.
        overridePendingTransition(R.anim.search_activity_in_bottom, R.anim.search_activity_in_top)
        clearPreviousSearchData()
        fetchIntentData(intent)
        progressIntentData()
        initTitleRight()
        // Reloads the key-in-box data using the hint currently shown, which restarts hint rotation
        // when that data is enabled.
        mPresenter.loadKeyInBox(mKeyView.hint.toString(), true)
    }

    private fun clearPreviousSearchData() {
        mKey = ""
        // Setting empty text fires the watcher's empty branch, which also restores the recommend
        // area.
        mKeyView.setText("")
        mSuggestScm = ""
        mSuggestLink = ""
        binding.llRecommendSearchKey.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
        mAdapter?.clearItems()
    }

    override fun onTitleAction(id: Int) {
        super.onTitleAction(id)
        // Id 16 also posts FinishSearchPageEvent before closing this screen.
        if (id == 16) {
            EventBus.getDefault().post(FinishSearchPageEvent())
            finish()
        } else if (id == 524288) {
            activeSearch()
            SearchTrackUtils.trackSearchBoxClick(this, mShowText)
        } else if (id == 4194320) {
            mPresenter.loadKeyInBox(mKeyView.hint.toString(), true)
        }
    }

    /**
     * Suggestion adapter, created on the first suggestion result and reused afterwards.
     */
    private var mAdapter: BrickAdapter? = null

    override fun onAssociateKeyLoaded(intelligenceItem: IntelligenceItem?) {
        // Stored so activeSearch can follow the suggestion's redirect when the search key is
        // pressed.
        mSuggestScm = intelligenceItem?.scmInfo
        mSuggestLink = intelligenceItem?.keyInBoxRedirectUrl

        binding.llRecommendSearchKey.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
        // The layout manager, holder registry and click routing are set once; later results only
        // replace the items.
        if (mAdapter == null) {
            binding.recyclerView.layoutManager = LinearLayoutManager(this)
            val registry = DefaultViewHolderRegistry().register(SearchIntelligenceKeyHolder::class.java)
            mAdapter = BrickAdapter(registry)
            mAdapter!!.itemListener = object : ActionListenerAdapter() {
                override fun onCustomAction(viewHolder: CommViewHolder<*>, position: Int, type: Int, data: Any?) {
                    val dataItem = viewHolder.t
                    if (dataItem is IntelligenceKey) {
                        onIntelligenceKeyClick(dataItem, position, type, data)
                    }
                }

                // Forwards with null data: a first-level click then gets a null link and goes to
                // SearchActivity, while a second-level click fails the index check and does
                // nothing.
                override fun onAfterAction(viewHolder: CommViewHolder<*>, position: Int, type: Int) {
                    onCustomAction(viewHolder, position, type, null)
                }
            }
            binding.recyclerView.adapter = mAdapter
        }
        mAdapter?.replaceItems(intelligenceItem?.suggestKeywordInfo)
        // Exposure is reported for the new list even when it is null.
        CategoryTrackUtils.trackIntelligenceKeyExposure(this, intelligenceItem?.suggestKeywordInfo)
    }

    override fun onAssociateKeyFailed(code: Int, msg: String?) {
        // The suggestion list stays visible with its previous items; both links are cleared so
        // activeSearch falls back to a normal search.
        binding.llRecommendSearchKey.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
        mSuggestLink = null
        mSuggestScm = null
    }


    /**
     * Handles suggestion clicks. First-level data is a redirect link, so startSearch may open a
     * web page. Second-level data is an index into levelTwoKeyWords, checked against its size; the
     * keyword joins both levels with a space, for example "phone" and "case" become "phone case",
     * or the second alone when the first is empty. Positions are reported 1-based.
     */
    private fun onIntelligenceKeyClick(intelligenceKey: IntelligenceKey, position: Int, type: Int, data: Any?) {
        if (type == SearchIntelligenceKeyHolder.TYPE_CLICK_FIRST_INTELLIGENCE) {
            val link = data as? String
            val keyword = intelligenceKey.levelOneKeyWords
            mKey = keyword
            mZone = "一级联想"
            mUTZone = "first-classassociation"
            mRefer = "keyWordSuggestion"
            // A null link here makes startSearch fall through to SearchActivity.
            mHotKeyLink = link
            searchOpenFromTrack = "suggest"
            mStaticParams["一级联想"] = keyword

            TrackHelper.trackAction(this, UTClickAction().startBuild()
                    .buildUTBlock("first-classassociation")
                    .builderUTPosition((position + 1).toString())
                    .buildUTScm(intelligenceKey.utScm)
                    .commit())

            startSearch(intelligenceKey.scmInfo, (position + 1).toString(), intelligenceKey.utScm)
        }
        // 点击的是二级联想词
        else if (type == SearchIntelligenceKeyHolder.TYPE_CLICK_SECOND_INTELLIGENCE && data is Int && intelligenceKey.levelTwoKeyWords != null && intelligenceKey.levelTwoKeyWords.size > data) {
            mKey = if (TextUtils.isEmpty(intelligenceKey.levelOneKeyWords))
                intelligenceKey.levelTwoKeyWords[data] as String
            else
                intelligenceKey.levelOneKeyWords + " " + intelligenceKey.levelTwoKeyWords[data] as String
            mZone = "二级联想"
            mUTZone = "second-classassociation"
            mRefer = "secondKeyWordSuggestion"
            // mReferFirstPos keeps the 0-based row, while the tracking position is row plus 1.
            mReferFirstPos = position
            mReferSecondPos = data
            // Second-level clicks never use a link, so startSearch always reaches toSearchPage.
            mHotKeyLink = null
            mReferFirstKey = intelligenceKey.levelOneKeyWords
            mReferSecondKey = intelligenceKey.levelTwoKeyWords[data] as String
            searchOpenFromTrack = "suggest"
            mStaticParams["一级联想"] = mReferFirstKey
            mStaticParams["二级联想"] = mReferSecondKey
            TrackHelper.trackAction(this, UTClickAction().startBuild()
                    .buildUTBlock("secondary_association")
                    .builderUTPosition((position + 1).toString())
                    .buildUTScm(intelligenceKey.scmInfo)
                    .commit())
            // The suggestion's scmInfo is used for both the scm and the UT scm.
            startSearch(intelligenceKey.scmInfo, (position + 1).toString(), intelligenceKey.scmInfo)
        }
    }

    override fun onKeyInBoxLoaded(open: Boolean, searchHotKey: SearchHotKey?) {
        // A closed result is ignored, so any rotation already running keeps going.
        if (!open) {
            return
        }
        this.searchHotKey = searchHotKey

        // Pending ticks are removed first so only one rotation cycle runs, then a tick at index 0
        // is sent at once to restart from the first hint.
        diwenRefreshHandler?.removeMessages(diwenRefreshTag)
        val msg = Message()
        msg.what = diwenRefreshTag
        msg.obj = 0
        diwenRefreshHandler?.sendMessage(msg)
    }


    override fun onRecommendCategoryFailed(status: Int, msg: String?) {
        // In DX mode the page is re-rendered with the data it already has, so category data from
        // an earlier success stays on screen; native mode hides the section.
        if (isDXMode) {
            val pageData = copyDxSearchKeyPageData()
            val engine = pelriToEngine
            engine!!.renderTemplate(binding.frameContainer.getChildAt(0) as DXRootView, pageData)
        } else {
            binding.progressBar?.visibility = View.GONE
            binding.categoryTitleLayout.visibility = View.GONE
            binding.flBottomContainerSearchKey.visibility = View.GONE
        }

        TrackHelper.trackAction(this, MonitorAction().startBuild()
                .buildNextType("CategoryOutBox")
                .buildZone("SearchKeyActivity::onRecommendCategoryFailed()")
                .buildStatus(status.toString())
                .buildContent(msg)
                .buildAlarm(true)
                .commit())
    }

    /**
     * Native views are always built, even in DX mode where the native content is hidden, because
     * the same loop attaches the trackInfo that the DX data is serialized from.
     */
    override fun onRecommendCategoryLoaded(recommendCategoryList: List<CategoryRecommendItem>?) {
        binding.progressBar?.visibility = View.GONE

        // An empty or null list hides the category title and container and skips the DX update.
        if (ListUtils.isEmptyCollection(recommendCategoryList)) {
            binding.categoryTitleLayout.visibility = View.GONE
            binding.flBottomContainerSearchKey.visibility = View.GONE
            return
        }

        binding.categoryTitleLayout.visibility = View.VISIBLE
        binding.flBottomContainerSearchKey.visibility = View.VISIBLE
        binding.flBottomContainerSearchKey.removeAllViews()
        recommendCategoryList?.forEachIndexed { index, item ->
            val clickListener = View.OnClickListener {
                TrackHelper.trackAction(this, UTClickAction().startBuild()
                        .buildUTBlock(DAILY_CATEGORY_ZONE)
                        .builderUTPosition((index + 1).toString())
                        .buildUTScm(item.utScm)
                        .buildUTPageId(item.categoryName)
                        .commit())
                mKey = item.categoryName
                mZone = "常用分类"
                mUTZone = DAILY_CATEGORY_ZONE
                mRefer = "category"
                searchOpenFromTrack = "commonCate"
                // Index 0 is reported as position "1"; the item's scmInfo becomes the scm and
                // utScm the UT scm.
                toSearchPage((index + 1).toString(), null, item.scmInfo, item.utScm)
            }
            // Items with cover goods get the goods view plus exposure tracking here; plain items
            // get a text view.
            if (item.coverGoods != null) {
                val goodsView = SearchKeyRecommendsGoods(this)
                goodsView.setOnClickListener(clickListener)
                goodsView.setData(item)
                binding.flBottomContainerSearchKey.addView(goodsView)
                UTTrackHelper.exposeWithPageId(goodsView, DAILY_CATEGORY_ZONE, (index + 1).toString(), item.utScm, item.categoryName)
            } else {
                val view = SearchKeyRecommendView(this)
                view.setOnClickListener(clickListener)
                view.showText(item.categoryName)
                binding.flBottomContainerSearchKey.addView(view)
            }

            val trackInfo = DxTrackInfo()
            trackInfo.utScm = item.utScm
            // Built per item from the zone and the 1-based index, for example index 0 gives a spm
            // ending in ".common_classification.1".
            trackInfo.utSpm = "a215sy.page_kla_searchkeypage.${DAILY_CATEGORY_ZONE}.${(index + 1)}"
            item.trackInfo = trackInfo
        }

        if (isDXMode) {
            // Serialized after the loop so each item already carries its trackInfo.
            val itemList = TimedJson.toJsonString(recommendCategoryList)
            setDataToDxSearchKeyPageData("commonCategoryData", itemList)
            val pageData = copyDxSearchKeyPageData()
            val engine = pelriToEngine
            engine!!.renderTemplate(binding.frameContainer.getChildAt(0) as DXRootView, pageData)
        }

        CategoryTrackUtils.trackCategoryRecommendExposure(this, recommendCategoryList, binding.flBottomContainerSearchKey, DAILY_CATEGORY_ZONE)
    }

    override fun onNewRecommendCategoryLoaded(rankListModel: SearchKeyRankListItem) {
        binding.progressBar?.visibility = View.GONE
        binding.rankLayout.setVisibleOrGone(true)
        // The title image is first requested at 150x40dp and then requested again at the width
        // that matches its ratio.
        ImageOptions2().setDraweeView(binding.bannerImage).setUrl(rankListModel.titleUrl)
                .also { ImageLoaderManager.displayImageSized(it, DensityUtils.dpToPx(150.0f), DensityUtils.dpToPx(40.0f)) }

        // 按图片宽高比调整标题图大小
        run {
            val toHeight: Int = DensityUtils.dpToPx(40.0f)
            // Width is the image ratio times the 40dp height; a ratio of 3.0 with a height of
            // 120px gives 360px.
            val toWidth: Int = (StringHelper.getImageRatio(rankListModel.titleUrl) * toHeight).toInt()
            binding.bannerImage.layoutParams.width = toWidth
            binding.bannerImage.requestLayout()
            ImageOptions2().setDraweeView(binding.bannerImage).setUrl(rankListModel.titleUrl).also { ImageLoaderManager.displayImageSized(it, toWidth, toHeight) }
        }

        // The "more" holder is always registered; the row holder depends on showType.
        val registry = DefaultViewHolderRegistry()
        registry.register(SearchKeyRankListMoreHolder::class.java)
        val adapter = BrickAdapter(registry)

        if (rankListModel.showType == 1) {
            // 双列排行
            registry.register(SearchKeyRankListTwoHolder::class.java)
            val gridLayoutManager = GridLayoutManager(this, 2)
            // The span lookup gets the adapter, registry and manager so it can size cells per
            // item.
            gridLayoutManager.spanSizeLookup = SpanSizeLookup(adapter, registry, gridLayoutManager)
            binding.rankRecyclerView.layoutManager = gridLayoutManager
        } else {
            // 单列排行
            registry.register(SearchKeyRankListHolder::class.java)
            binding.rankRecyclerView.layoutManager = LinearLayoutManager(this)
        }

        binding.rankRecyclerView.adapter = adapter
        binding.rankRecyclerView.isNestedScrollingEnabled = false

        adapter.items.addAll(rankListModel.itemList)
        // The "more" entry is appended only when a more-ranking URL is present, so it is always
        // the last item.
        if (!TextUtils.isEmpty(rankListModel.moreRankingListUrl)) {
            val moreItem = SearchKeyRankMoreItem(rankListModel.moreRankingListUrl)
            adapter.items.add(moreItem)
        }

        adapter.notifyDataChanged()
        CategoryTrackUtils.trackRankItemExposure(this, rankListModel.itemList)
    }


    override fun onHotKeyLoaded(searchHotKey: SearchHotKey?) {
        val self = this
        binding.progressBar?.visibility = View.GONE
        binding.llDiscoveryChange.isEnabled = true
        // A null or empty keyOutBox hides the discovery flow layout and clears mHotKeys.
        if (searchHotKey?.keyOutBox == null || (searchHotKey.keyOutBox != null && searchHotKey.keyOutBox.size == 0)) {
            binding.discoveryFlowLayout.visibility = View.GONE
            mHotKeys = null
        } else {
            // 有搜索发现数据
            binding.discoveryTitleLayout.visibility = View.VISIBLE
            binding.discoveryFlowLayout.visibility = View.VISIBLE
            binding.llDiscoveryChange.visibility = View.VISIBLE

            // Old hot key views are removed before rebuilding; in DX mode the new views go into
            // the page data instead.
            binding.discoveryFlowLayout.removeAllViews()

            val discoverySubViewList = ArrayList<View>()
            if (searchHotKey.keyOutBox != null) {
                mHotKeys = ArrayList()
                var index = 0
                for (key in searchHotKey.keyOutBox) {
                    index++
                    val view = layoutInflater.inflate(R.layout.search_hot_key_view, null)
                    val mObtainText: TextView? = view.findViewById(R.id.flow_layout_tv)
                    view.layoutParams = getFlowLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    val mBold: View? = view.findViewById(R.id.flow_layout_tv_bold)
                    // showName is preferred for display and tag, with name as the fallback; that
                    // text is also recorded in mHotKeys.
                    val tagText = if (!TextUtils.isEmpty(key.showName)) key.showName else key.name
                    mObtainText?.tag = tagText
                    mObtainText?.text = tagText
                    if (mHotKeys != null) {
                        mHotKeys!!.add(tagText!!)
                    }
                    // Bold styling applies only when the key's type is not 1 and it is flagged
                    // bold.
                    if (key.type != 1 && key.getIsBold()) {
                        mBold?.setBackgroundResource(R.drawable.shape_search_root_detail_red)
                        mObtainText?.setTextColor(ResourceUtils.getColor(this, R.color.nf))
                    }
                    mObtainText?.setOnClickListener {
                        mZone = "搜索发现"
                        mUTZone = "searchfound"
                        // Position is computed at click time with indexOf plus 1, so keys that
                        // compare equal all report the first match's position.
                        val pos = searchHotKey.keyOutBox.indexOf(key) + 1
                        // Keys with a URL route straight there with a SkipAction, bypassing
                        // toWebPage; keys without one search the key's name.
                        if (StringHelper.isNotEmpty(key.url)) {
                            EventBus.getDefault().post(FinishSearchPageEvent())
                            PageTracker.skipPageBack(self)
                            // The page id uses showName even though the tag text may have come
                            // from name.
                            mPageId = key.showName
                            val routerJumper = RouterInitializer.createRouter(self).withUrl(key.url)
                            val skip = SkipAction().startBuild()
                                    .buildPosition(pos.toString())
                                    .buildResId(key.source)
                                    .buildNextId(mObtainText.tag as String)
                                    .buildNextUrl(key.url)
                                    .buildContent(mObtainText.tag as String)
                                    .buildZone(mZone)
                                    .buildID(key.url)
                                    .buildScm(key.scmInfo)
                                    .buildUTPageId(key.showName)
                                    .buildUTScm(key.utScmInfo)
                                    .buildUTBlock(mUTZone)
                                    .builderUTPosition(pos.toString())
                                    .commit()
                            routerJumper.putExtra<RouteRequest>("com_quanoto_modules_track_skip_action", skip).start()
                        } else {
                            // app跳搜索结果页
                            mRefer = "suggestion"
                            // mReferPosition makes preRequest send searchRefer as pos minus 1.
                            mReferPosition = pos
                            mKey = key.name
                            searchOpenFromTrack = "searchFound"
                            toSearchPage(pos.toString(), key.source, key.scmInfo, key.utScmInfo)
                        }
                        // click 打点
                        val cskip = UTClickAction().startBuild()
                                .buildUTScm(key.utScmInfo)
                                .buildUTPageName(spmbPageID)
                                .builderUTPosition(pos.toString())
                                .buildUTBlock(mUTZone)
                                .commit()
                        TrackHelper.trackAction(self, cskip)
                    }

                    if (isDXMode) {
                        discoverySubViewList.add(view)
                    } else {
                        binding.discoveryFlowLayout.addView(view)
                    }

                    // Exposure uses the running 1-based counter, which matches the click position
                    // unless keys repeat.
                    UTTrackHelper.exposeSimple(
                            view,
                            "searchfound",
                            index.toString(),
                            key.utScmInfo)
                }
            }

            if (isDXMode) {
                // The views themselves are placed in the DX data for the template to show.
                setDataToDxSearchKeyPageData("searchFoundSubViewData", discoverySubViewList)
                val pageData = copyDxSearchKeyPageData()
                val engine = pelriToEngine
                engine!!.renderTemplate(binding.frameContainer.getChildAt(0) as DXRootView, pageData)
            }
        }
    }

    override fun onHotKeyFailed(status: Int, msg: String?) {
        // DX mode re-renders with existing data; native mode hides the section and re-enables the
        // change button.
        if (isDXMode) {
            val pageData = copyDxSearchKeyPageData()
            val engine = pelriToEngine
            engine!!.renderTemplate(binding.frameContainer.getChildAt(0) as DXRootView, pageData)
        } else {
            binding.progressBar?.visibility = View.GONE
            binding.discoveryFlowLayout.visibility = View.GONE
            binding.llDiscoveryChange.isEnabled = true
        }

        // Cleared so the next discovery request receives null.
        mHotKeys = null

        val monitorAction = MonitorAction()
                .startBuild()
                .buildNextType("HotKey")
                .buildZone("SearchKeyActivity::onHotKeyFailed()")
                .buildStatus(status.toString())
                .buildContent(msg)
                .buildAlarm(true)
                .commit()
        TrackHelper.trackAction(this, monitorAction)
    }

    override fun onSearchHistoryLoaded(histories: List<String>?) {
        val self = this
        // 数据为空的时候隐藏搜索历史
        if (ListUtils.isEmptyCollection(histories)) {
            binding.historyFlowLayout.visibility = View.GONE
            binding.emptyLayout.visibility = View.VISIBLE
            return
        }

        // 数据不为空

        binding.historyFlowLayout.visibility = View.VISIBLE
        binding.emptyLayout.visibility = View.GONE
        binding.historyFlowLayout.removeAllViews()

        val discoverySubViewList = ArrayList<View>()
        histories?.forEachIndexed { pos, history ->
            val currentIndex = pos + 1
            // Each item is inflated as a ShapeTextView and tagged with its history text.
            val view = layoutInflater.inflate(R.layout.search_history_layout_item, null)
            val historyItem: ShapeTextView = view as ShapeTextView
            historyItem.layoutParams = getFlowLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(25f))
            historyItem.tag = history
            historyItem.text = history

            historyItem.setOnClickListener {
                mRefer = "recent"
                mZone = "最近搜索"
                mUTZone = "recentlysearched"
                mKey = history
                mHotKeyLink = null
                searchOpenFromTrack = "recentlySearched"
                // This three-argument call maps to position currentIndex, resId "v1.1004.1004_kw_"
                // plus history plus "._._" and a UT scm of the same pattern; for "shoes" at index
                // 0, position is "1".
                toSearchPage("v1.1004.1004_kw_" + history + "._._", currentIndex.toString(), "20140736.kw_" + history + "._._")
                SearchKeyTrack.trackRecentSearch(self, history, currentIndex.toString())
            }

            SearchKeyTrack.trackRecentSearchView(historyItem, history, currentIndex.toString())
            if (isDXMode) {
                discoverySubViewList.add(historyItem)
            } else {
                binding.historyFlowLayout.addView(historyItem)
            }
        }

        // Toggle button at the end of the history; its tag holds the state, "close" at first.
        val showItem = layoutInflater.inflate(R.layout.show_more_item, null) as ImageView
        showItem.layoutParams = getFlowLayoutParams(DensityUtils.dpToPx(25f), DensityUtils.dpToPx(25f))
        showItem.tag = "close"
        showItem.setOnClickListener {
            if (!isDXMode) {
                // Native mode flips the flow layout's max-line flag and lays out again.
                binding.historyFlowLayout.reverseShowMaxLineNumTag()
                binding.historyFlowLayout.requestLayout()
            } else {
                // DX mode flips isShowMaxLineNum and raises both re-measure flags before
                // rendering.
                reverseSearchHistoryShowLineNumber()
                setDataToDxSearchKeyPageData("reMeasureTag", 1)
                setDataToDxSearchKeyPageData("reverseCurrentShowNumberTag", 1)
                val pageData = copyDxSearchKeyPageData()
                val engine = pelriToEngine
                engine!!.renderTemplate(binding.frameContainer.getChildAt(0) as DXRootView, pageData)
            }

            // The tag flips after the layout change, so the UT position reports the new state: the
            // first click sends "open".
            if ("close" == showItem.tag) {
                showItem.setImageResource(R.drawable.search_key_open)
                showItem.tag = "open"
            } else {
                showItem.setImageResource(R.drawable.search_key_close)
                showItem.tag = "close"
            }

            val cskip = UTClickAction().startBuild()
                    .buildUTScm("20140736.kw_showmore._._")
                    .buildUTPageName(spmbPageID)
                    .builderUTPosition(showItem.tag.toString())
                    .buildUTBlock("recentlysearched")
                    .commit()

            TrackHelper.trackAction(self, cskip)
        }

        if (isDXMode) {
            // Flags start at 0 each time history loads, which ensures isShowMaxLineNum exists
            // before the toggle can read it as Int.
            setDataToDxSearchKeyPageData("subViewData", discoverySubViewList)
            setDataToDxSearchKeyPageData("scaleActionView", showItem)
            setDataToDxSearchKeyPageData("isShowMaxLineNum", 0)
            setDataToDxSearchKeyPageData("reMeasureTag", 0)
            setDataToDxSearchKeyPageData("reverseCurrentShowNumberTag", 0)

            val pageData = copyDxSearchKeyPageData()
            val engine = pelriToEngine
            engine!!.renderTemplate(binding.frameContainer.getChildAt(0) as DXRootView, pageData)
        } else {
            // Native mode keeps the toggle as the flow layout's fixed last view.
            binding.historyFlowLayout.setDefaultLastView(showItem)
        }
    }

    override fun onSearchHistoryClear() {
        if (isDXMode) {
            // copyDxSearchKeyPageData returns the stored data object itself, so removing keys here
            // also removes them from later renders.
            val pageData = copyDxSearchKeyPageData()
            pageData.remove("subViewData")
            pageData.remove("scaleActionView")
            val engine = pelriToEngine
            engine!!.renderTemplate(binding.frameContainer.getChildAt(0) as DXRootView, pageData)
        } else {
            binding.historyFlowLayout?.removeAllViews()
            binding.historyFlowLayout?.visibility = View.GONE
            binding.emptyLayout?.visibility = View.VISIBLE
        }
    }

    private fun getSearchDiscovery() {
        // Sends back the hot key texts now on screen, or null after an empty or failed load.
        mPresenter.loadSearchDiscovery(mHotKeys)
    }

    private fun progressIntentData() {
        // mFrom picks a "搜索来源" entry by substring match, except SearchActivity, which records the
        // current key or, when empty, the hint under "搜索结果".
        if (StringHelper.isNotEmpty(mFrom)) {
            if (mFrom != null && mFrom!!.contains("SearchActivity")) {
                mStaticParams["搜索结果"] = if (StringUtils.isEmpty(mKey)) mHint else mKey
            } else if (mFrom != null && mFrom!!.contains("HomeFragmentBt")) {
                mStaticParams["搜索来源"] = "首页搜索按钮"
            } else if (mFrom != null && mFrom!!.contains("HomeFragmentEdit")) {
                mStaticParams["搜索来源"] = "首页搜索框"
            } else {
                mStaticParams["搜索来源"] = "分类"
            }
        }
        if (StringHelper.isNotEmpty(mHint)) {
            val intent = intent
            val showHint = intent.getStringExtra("show_hint")
            // show_hint changes only the displayed hint; mHint stays the value used as the query.
            if (StringHelper.isNotEmpty(showHint)) {
                mKeyView.hint = showHint
            } else
                mKeyView.hint = mHint
        }

        // Reports the hint-box exposure with the displayed hint and the intent's UT scm.
        TrackHelper.trackAction(this, UTResponseAction().startBuild()
                .buildUTBlock("searchdiwen")
                .builderUTPositionEmpty()
                .buildUTScm(mKeyUtScm)
                .buildUTPageName(spmbPageID)
                .buildUTPageId(mKeyView.hint?.toString())
                .commit())

        // A preset key fills the box, which triggers a suggestion load; the cursor moves to the
        // end, the keyboard hides and the suggestion list is shown.
        if (StringHelper.isNotEmpty(mKey)) {
            mKeyView.setText(mKey)
            val text = mKeyView.text
            Selection.setSelection(text, text.length)
            KeyboardUtils.hideKeyboardOnUiThread(this)
            binding.llRecommendSearchKey.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
    }

    private fun initTitleRight() {
        // mShowText follows mShowSearch, while the title-right view's text is set to "搜索" either
        // way.
        mShowText = if (mShowSearch == true) "搜索" else "取消"
        val titleRight = mTitleLayout?.findViewWithTag<TextView>(524288)
        titleRight?.text = "搜索"
    }

    private fun fetchIntentData(intent: Intent?) {
        // History is requested here on every intent read, and startInitStep requests it again.
        mPresenter.loadSearchHistory()
        // A null intent leaves the fields as they were; onNewIntent clears the key and links
        // before calling this.
        if (null != intent) {
            mKey = intent.getStringExtra("key")
            mHint = intent.getStringExtra("search_key_hint")
            mDotType = intent.getStringExtra("show_hint_box_source")
            mFrom = intent.getStringExtra("form")
            mHotKeyLink = intent.getStringExtra("hot_key_link")
            mKeyScm = intent.getStringExtra("search_key_scm")
            mKeyUtScm = intent.getStringExtra("search_key_utscm")
            searchActivityRefer = intent.getStringExtra("search_key_search_refer")
        }
    }

    /**
     * Tries the link in mHotKeyLink first; when none is set it searches, with this method's resId
     * passed on as the position and scmInfo as the scm.
     */
    private fun startSearch(scmInfo: String? = null, resId: String? = null, utScmInfo: String?) {
        if (!toWebPage(scmInfo, resId, utScmInfo)) {
            toSearchPage(resId, null, scmInfo, utScmInfo)
        }
    }

    /**
     * Two-argument form: no position, with the scm and UT scm passed through.
     */
    private fun toSearchPage(resId: String?, utScmInfo: String?) {
        toSearchPage(null, null, resId, utScmInfo)
    }

    /**
     * Three-argument form used by the history click, whose second argument is the position.
     */
    private fun toSearchPage(resId: String?, position: String? = null, utScmInfo: String?) {
        toSearchPage(position, null, resId, utScmInfo)
    }

    /**
     * Builds the SearchActivity route. Key and zone come from mKey, or from mHint with the
     * "搜索底纹"/"searchdiwen" labels when mKey is empty. A preload request is built from the same
     * fields, the key is URL-encoded and refer extras are added per mRefer. mPageId is set to the
     * key before routing.
     */
    private fun toSearchPage(position: String?, from: String?, resId: String?, utScmInfo: String?) {
        EventBus.getDefault().post(FinishSearchPageEvent())
        val router = RouterInitializer.createRouter(this)
                .withActivity(SearchActivity::class.java)
        val key = if (StringHelper.isNotEmpty(mKey)) mKey else mHint
        val zone = if (StringHelper.isNotEmpty(mKey)) mZone else "搜索底纹"
        val utBlock = if (StringHelper.isNotEmpty(mKey)) mUTZone else "searchdiwen"
        // The stock flag is sent both as 1 or 0 in the preload params and as a boolean extra.
        val isForceStock = SearchConfigHelper.isStockOpen()
        val stock = if (isForceStock) 1 else 0
        // A non-empty searchActivityRefer takes the place of mRefer as the refer.
        val preRequestParams = preRequest(key, searchOpenFromTrack, stock, if (StringHelper.isNotEmpty(searchActivityRefer)) searchActivityRefer else mRefer)
        // track
        PageTracker.skipPageBack(this)
        mPageId = key
        router.putExtra<RouteRequest>("PRE_REQUEST_TAG", "PRE_REQUEST_VALUE")
        router.putExtra<RouteRequest>("REQUEST_DATA", preRequestParams)
        router.putExtra<RouteRequest>("key", encode(key))
        router.putExtra<RouteRequest>("is_stock", isForceStock)
        if (mReferPosition > 0) {
            router.putExtra<RouteRequest>("referPos", mReferPosition)
        }
        if (StringHelper.isNotEmpty(mRefer)) {
            router.putExtra<RouteRequest>("searchRefer", mRefer)
            // Any refer containing "WordSuggestion", both first and second level, also carries the
            // typed text as oriQuery.
            if (mRefer != null && mRefer!!.contains("WordSuggestion")) {
                router.putExtra<RouteRequest>("oriQuery", mIntelligenceKey)
            }

            if (mRefer == "secondKeyWordSuggestion") {
                router.putExtra<RouteRequest>("referSecondPos", mReferSecondPos)
                router.putExtra<RouteRequest>("referFirstPos", mReferFirstPos)
                router.putExtra<RouteRequest>("firstKeyWord", mReferFirstKey)
                router.putExtra<RouteRequest>("secondKeyWord", mReferSecondKey)
            }
        }

        // Put after mRefer's value, so it is the last searchRefer given to the router.
        if (StringHelper.isNotEmpty(searchActivityRefer)) {
            router.putExtra<RouteRequest>("searchRefer", searchActivityRefer)
        }

        router.putExtra<RouteRequest>("search_open_from_track", searchOpenFromTrack)
        router.putExtra<RouteRequest>("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                .buildPosition(position)
                .buildResId(from)
                .buildNextId(key)
                .buildContent(key)
                .buildZone(zone)
                .buildID(key)
                .buildScm(resId)
                .buildUTScm(utScmInfo)
                .buildUTPageId(key)
                .builderUTPosition(position)
                .buildUTBlock(utBlock)
                .commit())
        router.start()

        // Only hint searches send this click here; the other paths send their own click tracking
        // before navigating.
        if (utBlock.equals("searchdiwen")) {
            TrackHelper.trackAction(this, UTClickAction().startBuild()
                    .buildUTScm(utScmInfo)
                    .builderUTPosition(position)
                    .buildUTBlock(utBlock)
                    .buildUTPageId(key)
                    .commit())
        }
    }

    /**
     * Opens mHotKeyLink when it is set and returns true; otherwise returns false without
     * navigating. FinishSearchPageEvent is posted either way, so a false result followed by
     * toSearchPage posts it twice.
     */
    private fun toWebPage(scmInfo: String?, resId: String? = null, utScmInfo: String?): Boolean {
        EventBus.getDefault().post(FinishSearchPageEvent())
        if (StringHelper.isNotEmpty(mHotKeyLink)) {
            KeyboardUtils.hideKeyboardOnUiThread(this)
            var key = mKey
            // The fallback is the hint shown in the box, which can be hintOnlyUseForShow rather
            // than mHint.
            if (TextUtils.isEmpty(key)) {
                key = mKeyView.hint?.toString()
            }
            val skip = SkipAction().startBuild()
                    .buildID(key)
                    .buildNextId(key)
                    .buildNextUrl(mHotKeyLink)
                    .buildContent(key)
                    .buildZone(mZone)
                    .buildPosition(resId)
                    .buildScm(scmInfo)
                    .buildUTPageId(key)
                    .buildUTScm(utScmInfo)
                    .builderUTPosition(resId)
                    .buildUTBlock(mUTZone)
                    .commit()
            RouterInitializer.createRouter(this).withUrl(mHotKeyLink).putExtra<RouteRequest>("com_quanoto_modules_track_skip_action", skip).start()
            return true
        }
        return false
    }

    /**
     * Rebuilds the DX data from its seven known keys only, so any other key is dropped. History
     * views and the toggle are removed together when subViewData is missing, not a list or empty;
     * hot key views are removed the same way. The copy replaces the stored data and is returned,
     * so callers that change it change the stored data too.
     */
    private fun copyDxSearchKeyPageData(): JSONObject {
        val pageData = JSONObject()
        pageData["subViewData"] = dxSearchKeyPageData["subViewData"]
        pageData["scaleActionView"] = dxSearchKeyPageData["scaleActionView"]
        pageData["isShowMaxLineNum"] = dxSearchKeyPageData["isShowMaxLineNum"]
        pageData["reMeasureTag"] = dxSearchKeyPageData["reMeasureTag"]
        pageData["reverseCurrentShowNumberTag"] = dxSearchKeyPageData["reverseCurrentShowNumberTag"]
        pageData["commonCategoryData"] = dxSearchKeyPageData["commonCategoryData"]
        pageData["searchFoundSubViewData"] = dxSearchKeyPageData["searchFoundSubViewData"]
        if (pageData["subViewData"] == null || pageData["subViewData"] !is List<*> || (pageData["subViewData"] as List<*>?)!!.size == 0) {
            pageData.remove("subViewData")
            pageData.remove("scaleActionView")
        }
        if (pageData["searchFoundSubViewData"] == null || pageData["searchFoundSubViewData"] !is List<*> || (pageData["searchFoundSubViewData"] as List<*>?)!!.size == 0) {
            pageData.remove("searchFoundSubViewData")
        }
        dxSearchKeyPageData = pageData
        return pageData
    }

    private fun setDataToDxSearchKeyPageData(key: String, value: Any?) {
        // A key outside the seven that copyDxSearchKeyPageData keeps is lost at the next copy.
        dxSearchKeyPageData.put(key, value)
    }

    /**
     * Builds the preload request for the search list. searchRefer starts as the refer passed in
     * and is then overwritten by mReferPosition minus 1 when that is positive, so a hot key at
     * position 3 sends "2". Second-level suggestions add both positions and keywords. The params
     * are serialized to a string for the standard params.
     */
    private fun preRequest(key: String?, track: String?, isStock: Int, referSearch: String?): PreLoadRequestParams {
        val param = SearchFilterUtil.buildSearchParams(key, track, isStock, referSearch, null)
        if (referSearch != null) {
            param.put("searchRefer", referSearch)
        }
        if (mReferPosition > 0) {
            param.put("searchRefer", (mReferPosition - 1).toString())
        }
        if (mRefer != null && mRefer!!.contains("WordSuggestion")) {
            param.put("oriQuery", mIntelligenceKey)
        }
        if (mRefer == "secondKeyWordSuggestion") {
            param.put("referFirstPos", mReferFirstPos.toString())
            param.put("referSecondPos", mReferSecondPos.toString())
            param.put("firstKeyWord", mReferFirstKey ?: "")
            // Second-level clicks always set mReferSecondKey before navigating, which this
            // non-null assertion relies on.
            param.put("secondKeyWord", mReferSecondKey!!)
        }
        val requestParams = PreLoadRequestParams()
        requestParams.setMode(1)
        val standardParams = PreLoadRequestStandardParams()
        standardParams.setParser(PreRequestParser())
        standardParams.setRequestMethod(0)
        standardParams.setRequestPath("/gw/search/list/goods")
        standardParams.setRequestTag("main_search")
        standardParams.setRequestParams(param.toString())
        requestParams.setStandardParams(standardParams)
        return requestParams
    }

    private fun initPelriToEngine() {
        pelriToEngine = PelriToEngineFactory.create("search", this)

        // DX 组件的点击事件
        idxItemOnActionClickListener = DynamicXProvider { _, args, _ ->
            if (args != null) {
                try {
                    if (args.size != 0 && args.size >= 2) {
                        val trackInfo = if (args[0] != null) JSON.parseObject(JSON.toJSONString(args[0]), DxTrackInfo::class.java) else null
                        val template = if (trackInfo == null) DxTrackInfo("", "", "") else trackInfo
                        val clickTag = if (args[1] is String) args[1] as String else ""
                        if (TextUtils.isEmpty(clickTag)) {
                            return@DynamicXProvider
                        }
                        when (clickTag) {
                            "refresh_search_found" -> {// 点击搜索发现换一换
                                getSearchDiscovery()
                                CategoryTrackUtils.trackChangeClick(this)
                            }
                            "delete_search_history" -> {// 删除搜索历史
                                mPresenter.clearSearchHistory()
                            }
                            "common_category_click" -> {// 常用分类点击
                                // A category click needs the item in args[2] and its index as a
                                // string in args[3]; "0" gives position "1".
                                if (args.size >= 3) {
                                    val recommendCategoryItem = JSON.parseObject(JSON.toJSONString(args[2]), CategoryRecommendItem::class.java)
                                    if (args.size >= 4 && args[3] is String) {
                                        val index = Integer.parseInt(args[3] as String)
                                        mKey = recommendCategoryItem.categoryName
                                        mZone = "常用分类"
                                        mUTZone = DAILY_CATEGORY_ZONE
                                        mRefer = "category"
                                        searchOpenFromTrack = "commonCate"
                                        // The template's utScm is used for both the scm and the UT
                                        // scm.
                                        toSearchPage((index + 1).toString(), null, template.utScm, template.utScm)
                                        val builder = UTClickAction().startBuild()
                                                .buildUTSpm(template.utSpm)
                                                .buildUTScm(template.utScm)
                                                .buildUTPageId(recommendCategoryItem.categoryName)
                                                .commit()
                                        TrackHelper.trackAction(this, builder)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    KLog.error("DX", "SearchKeyActivity DxItemOnActionClickListenerImpl", e.message)
                }
            }
        }

        pelriToEngine?.let {
            it.registerEngineListener(idxItemOnActionClickListener!!)
        }

        // On every failure notification, failed templates are queued for download again.
        idxNotificationListener = object : IDXNotificationListener {
            override fun onNotificationListener(notReadyResult: DXNotificationResult) {
                if (notReadyResult.failedTemplateItems != null && notReadyResult.failedTemplateItems.size > 0) {
                    pelriToEngine?.downLoadTemplates(notReadyResult.failedTemplateItems)
                }
            }
        }
        pelriToEngine?.registerNotificationListener(idxNotificationListener)
    }

    /**
     * Downloads the listed templates, then reads the dxSearchKeyPage flag. When enabled, the
     * active template is fetched: a template renders the DX page before the sections load, no
     * template loads the sections without changing the areas, and a failure shows native before
     * loading. When disabled, native is shown and the sections load at once. The isAlive checks
     * keep late callbacks from touching a finished activity.
     */
    private fun preFetchDxTemplate() {
        SearchApi.fetchTemplates(object : CallbackHolder.Callback2<List<DXTemplateItem>> {
            override fun onSuccess(list: List<DXTemplateItem>?) {
                if (list != null) {
                    pelriToEngine?.downLoadTemplates(list)
                }
            }

            override fun onFail(code: Int, msg: String?) {
            }
        })
        val dxSearchKeyPageEnabled = ServiceRegistry.getService(ConfigService::class.java)
                .observeConfigGroup("dxSearchKeyPage", "kl_search_result_dx_feature_config", Boolean::class.javaPrimitiveType, null)
        if (dxSearchKeyPageEnabled != null && dxSearchKeyPageEnabled) {
            SearchApi.fetchActiveTemplate(object : CallbackHolder.Callback2<JSONObject> {
                override fun onSuccess(data: JSONObject?) {
                    try {
                        if (!ActivityUtils.isAlive(this@SearchKeyActivity)) {
                            return
                        }
                        if (data == null || data.get("template") == null) {
                            startInitStep()
                            return
                        }
                        dxSearchKeyPageTemplate = data.getObject("template", DXTemplateItem::class.java)
                        // Rendering comes before startInitStep so isDXMode is already set when the
                        // data callbacks decide between DX and native.
                        renderDxSearchKeyPage(dxSearchKeyPageTemplate!!)
                        startInitStep()
                    } catch (e: Exception) {
                        KLog.error("DX", "SearchKeyPage", "parse Dx template withc Error ---->$e")
                    }
                }

                override fun onFail(code: Int, msg: String?) {
                    try {
                        if (!ActivityUtils.isAlive(this@SearchKeyActivity)) {
                            return
                        }
                        showCommonNativeArea()
                        startInitStep()
                    } catch (e: Exception) {
                        KLog.error("DX", "SearchKeyPage", "parse Dx template withc Error ---->$e")
                    }
                }
            })
        } else {
            if (!ActivityUtils.isAlive(this)) {
                return
            }
            showCommonNativeArea()
            startInitStep()
        }
    }

    private fun getFlowLayoutParams(width: Int, height: Int): ViewGroup.LayoutParams {
        // The params class must match the container the view will join, so it depends on isDXMode
        // when the view is built.
        return if (isDXMode) {
            DxScalableFlowLayoutView.LayoutParams(width, height)
        } else {
            SearchFlowLayout.LayoutParams(width, height)
        }
    }

    /**
     * UTF-8 URL encoding, for example "red shoes" becomes "red+shoes"; null stays null, and on an
     * exception the key is returned unencoded.
     */
    private fun encode(key: String?): String? {
        var encode = key
        if (encode != null) {
            try {
                encode = URLEncoder.encode(encode, "UTF-8")
            } catch (ignore: Exception) {
            }
        }
        return encode
    }

    /**
     * Renders the page template. When the engine has no local copy, the item is added to the
     * "search" list if missing, queued for download, reported and the native area shown. A create
     * error is reported and falls back to native as well. On success DX mode is enabled, the view
     * is rendered with the current data, and it becomes frameContainer's only child, which the
     * getChildAt(0) casts elsewhere rely on.
     */
    private fun renderDxSearchKeyPage(item: DXTemplateItem) {
        pelriToEngine?.let {
            val template = it.fetchTemplate(item)
            if (template == null) {
                if (!DxViewHolderUtils.hasTemplate(item, "search")) {
                    DxViewHolderUtils.addTemplate(item, "search")
                }
                pelriToEngine!!.downLoadTemplates(listOf(item))
                KLog.error("SearchTlog", "SearchKeyPage", "renderDxSearchKeyPage    -->  模版fetchTemplate 失败  ")
                TemplateTrack.trackTemplateFail(this, "SearchKeyPage", "renderDxSearchKeyPage", "10003", "template info --->$item")
                showCommonNativeArea()
                return
            }
            val dxResult = pelriToEngine!!.createView(this, template)
            if (dxResult.hasError()) {
                KLog.error("SearchTlog", "SearchKeyPage", "create DX rootView with error ---->" + dxResult.dxError)
                TemplateTrack.trackTemplateFail(this, "SearchKeyPage", "renderDxSearchKeyPage", "10004", "error info -->" + dxResult.dxError)
                showCommonNativeArea()
                return
            }
            isDXMode = true
            dxSearchKeyPageTemplate = template
            pelriToEngine!!.renderTemplate(dxResult.result, dxSearchKeyPageData)
            showDXArea()
            TemplateTrack.trackTemplateSuccess(this, "SearchKeyPage", "renderDxSearchKeyPage")
            // Swaps in the trimmed copy so later callbacks build on the same key set.
            dxSearchKeyPageData = copyDxSearchKeyPageData()
            binding.frameContainer.removeAllViews()
            binding.frameContainer.addView(dxResult.result)
        }
    }

    private fun reverseSearchHistoryShowLineNumber() {
        // Precondition: isShowMaxLineNum must already hold an Int, as onSearchHistoryLoaded puts
        // it before adding the toggle; the value alternates between 0 and 1.
        val currentShowLineNum = dxSearchKeyPageData["isShowMaxLineNum"] as Int
        if (currentShowLineNum == 0) {
            dxSearchKeyPageData.put("isShowMaxLineNum", 1)
        } else {
            dxSearchKeyPageData.put("isShowMaxLineNum", 0)
        }
    }

    /**
     * The two area methods always leave exactly one of content and DX container visible.
     */
    private fun showDXArea() {
        binding.contentLayout?.visibility = View.GONE
        binding.frameContainer?.visibility = View.VISIBLE
    }

    private fun showCommonNativeArea() {
        binding.contentLayout?.visibility = View.VISIBLE
        binding.frameContainer?.visibility = View.GONE
    }

    private fun startInitStep() {
        // Requests history, hot keys and categories; each result arrives through its matching
        // callback.
        mPresenter.loadSearchHistory()

        getSearchDiscovery()

        mPresenter.loadRecommendCategory()
    }

    /**
     * Rotates the box hint; msg.obj is the index into dynamicSearchHintText. A missing list, an
     * out-of-range index or an empty hint restores the default hint, clears the link and UT scm,
     * and restarts at 0 only when the list is non-empty. A valid hint sets mHint, the link and UT
     * scm, shows hintOnlyUseForShow when present, and schedules the next index, wrapping at the
     * end: with three hints, 0, 1, 2, 0. The delay is intervalTime, or 6000 ms when that is null.
     */
    private fun initDiwenHanlder() {
        diwenRefreshHandler = Handler(Looper.getMainLooper()) { msg ->
            if (msg.what == diwenRefreshTag) {
                var index = msg.obj as Int
                val newMsg = Message()
                val currentIntervalTime = 6 * 1000L
                var utScm = ""
                if (searchHotKey == null || searchHotKey!!.dynamicSearchHintText == null
                        || index >= searchHotKey!!.dynamicSearchHintText!!.size
                        || TextUtils.isEmpty(searchHotKey!!.dynamicSearchHintText!![index].hint)) {
                    this@SearchKeyActivity.mHotKeyLink = ""
                    this@SearchKeyActivity.mKeyUtScm = ""
                    this@SearchKeyActivity.mHint = resources.getString(R.string.search_key_hint)
                    mKeyView.hint = mHint
                    if (searchHotKey != null && searchHotKey!!.dynamicSearchHintText != null && searchHotKey!!.dynamicSearchHintText!!.size > 0) {
                        newMsg.obj = 0
                        newMsg.what = diwenRefreshTag
                        diwenRefreshHandler?.sendMessageDelayed(newMsg, searchHotKey?.intervalTime ?: currentIntervalTime)
                    }
                } else {
                    mHint = searchHotKey!!.dynamicSearchHintText!![index].hint
                    if (!TextUtils.isEmpty(searchHotKey!!.dynamicSearchHintText!![index].utScm)) {
                        utScm = searchHotKey!!.dynamicSearchHintText!![index].utScm
                    }
                    mHotKeyLink = if (!TextUtils.isEmpty(searchHotKey!!.dynamicSearchHintText!![index].hintUrl)) searchHotKey!!.dynamicSearchHintText!![index].hintUrl else ""
                    mKeyUtScm = if (!TextUtils.isEmpty(searchHotKey!!.dynamicSearchHintText!![index].utScm)) searchHotKey!!.dynamicSearchHintText!![index].utScm else ""
                    // 这个字段只是用来做展示，hintOnlyUseForShow有的话用hintOnlyUseForShow才是查询时候用的hint
                    if (TextUtils.isEmpty(searchHotKey!!.dynamicSearchHintText!![index].hintOnlyUseForShow)) {
                        mKeyView.hint = mHint
                    } else {
                        mKeyView.hint = searchHotKey!!.dynamicSearchHintText!![index].hintOnlyUseForShow
                    }

                    // The last index wraps back to 0 so the cycle repeats.
                    if (index == searchHotKey!!.dynamicSearchHintText!!.size - 1) {
                        newMsg.obj = 0
                    } else {
                        newMsg.obj = ++index
                    }
                    newMsg.what = diwenRefreshTag
                    diwenRefreshHandler?.sendMessageDelayed(newMsg, searchHotKey?.intervalTime ?: currentIntervalTime)
                }
                // Each tick reports exposure with the query hint; utScm stays empty for the
                // default hint.
                TrackHelper.trackAction(this, UTResponseAction().startBuild()
                        .buildUTBlock("searchdiwen")
                        .buildUTPageName(spmbPageID)
                        .buildUTScm(utScm)
                        .builderUTPositionEmpty()
                        .buildUTPageId(mHint)
                        .commit())
            }
            // Returning false lets the Handler's own handleMessage also run; the plain Handler
            // created here adds nothing there.
            false
        }
    }
}
