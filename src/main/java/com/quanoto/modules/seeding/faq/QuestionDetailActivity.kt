/*
 * Shows one community question: a header with banner, title, description, optional link and award
 * countdown, above a list of answers loaded page by page. A full load goes through getDataCommon
 * and then getAnswerList. The first fetches the question and fills the list with the top and hot
 * discussions. The second appends the first answer page and saves a cursor that onLoadMore sends
 * for later pages. mDataList is shared by both loads and the adapter, which picks a row layout
 * from each item's type, while a nested scroll layout fades the title bar and decides which
 * refresh layout may refresh or load more. Writing an answer passes through login, an eligibility
 * check and an optional draft prompt before the editor opens, and an OK result from the editor
 * reloads the page.
 */
package com.quanoto.modules.seeding.faq

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.quanoto.annotation.page.PageName
import account.AccountService
import account.ServiceRegistry
import com.quanoto.base.ui.FoldableTextView
import app.util.StatusBarHelper
import com.quanoto.base.util.LogUtils
import app.util.PreferenceUtils
import com.quanoto.base.util.StringUtils
import app.util.ToastUtils
import com.quanoto.modules.image.ImageLoader
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.base.util.ext.view.setVisible
import com.quanoto.core.app.ActivityResultCallback
import com.quanoto.core.center.router.Router
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.brick.component.ComponentCallback.ApiRequestCallback
import com.quanoto.modules.brick.component.callback.DataCallback
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.brick.radapter.RAdapter
import com.quanoto.modules.brick.radapter.RViewHolder
import com.quanoto.modules.brick.radapter.ViewHolderProvider
import com.quanoto.modules.dialog.DialogUtils
import com.quanoto.modules.net.LoadingView
import com.quanoto.modules.seeding.articlelist.model.FeedRequestForm
import com.quanoto.modules.seeding.drafts.CommunityArticleDraft
import com.quanoto.modules.seeding.faq.model.AnswerList
import com.quanoto.modules.seeding.faq.model.CheckResult
import com.quanoto.modules.seeding.faq.model.QuestionDetail
import com.quanoto.modules.seeding.faq.model.QuestionModel
import com.quanoto.modules.seeding.faq.viewholder.AnswerViewHolder
import com.quanoto.modules.seeding.faq.viewholder.CollectingViewHolder
import com.quanoto.modules.seeding.faq.viewholder.EmptyAnswerViewHolder
import com.quanoto.modules.seeding.helper.SeedingShareHelper
import com.quanoto.modules.seeding.idea.SeedingShareMenu
import com.quanoto.modules.seeding.tab.model.Discussion
import com.quanoto.modules.seeding.tab.model.TopicDisplay
import com.quanoto.modules.share.core.model.ShareMeta
import com.quanoto.modules.share.newarch.SharePlatformOptions
import com.quanoto.modules.track.ResponseAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.exposure.ExposureTracker
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.modules.weex.event.WeexMessage
import com.quanoto.seeding.R
import com.bradelor.refresh.SmartRefreshLayout
import com.bradelor.refresh.api.RefreshLayout
import com.bradelor.refresh.listener.OnLoadMoreListener
import com.bradelor.refresh.listener.OnRefreshListener
import com.bradelor.scroll.VerticalNestedScrollLayout
import com.bradelor.shape.ShapeFrameLayout

import de.greenrobot.event.EventBus

/**
 * Listens to clicks on the ask button only and to actions picked in the share menu. It also
 * handles two SmartRefreshLayouts: the outer root one reloads the whole page, and the inner one
 * appends answer pages.
 */
@PageName
@SuppressLint("SetTextI18n")
class QuestionDetailActivity : BaseActivity(), View.OnClickListener, SeedingShareMenu.SeedingActionListener, OnLoadMoreListener, OnRefreshListener {
    /**
     * Topic from the last successful detail load, shared by the countdown runnable, the header and
     * the share text builders. It is set together with mQuestionDetail, which onTitleAction checks
     * before any topic!! is reached.
     */
    private var topic: TopicDisplay? = null
    /**
     * Optional discussion id from the intent, forwarded unchanged to the detail request and to
     * every answer-list request.
     */
    private var mDiscussionId: String? = null
    private var mTopicId: String? = null
    /**
     * Answer count taken from the intent and then from each loaded topic, before initQuestionView
     * zeroes a non-approved topic's count, so it keeps the server's number. Only whether it is
     * above 0 is used, for the isAnswer tracking value.
     */
    private var mDiscussionNum: Int = 0
    /**
     * Adapter rows in display order: expanded top discussion, hot discussions, answer feeds or a
     * single ReportHolder, then collect items. Only getDataCommon clears it; the answer loads
     * append to it.
     */
    private val mDataList = ArrayList<Any>()
    /**
     * Picks layout and holder by the runtime type of each row, so both methods must use the same
     * type tests. Any type not listed falls back to the answer layout and AnswerViewHolder.
     */
    private val mAdapterDelegate = object : ViewHolderProvider<Any> {
        override fun getLayoutId(position: Int): Int {
            val o = mDataList[position]
            return if (o is Discussion) R.layout.view_holder_seeding_answer else if (o is ReportHolder) R.layout.view_holder_seeding_empty_answer else if (o is AnswerList.CollectVo) R.layout.view_holder_seeding_collecting else R.layout.view_holder_seeding_answer
        }

        override fun getViewHolderClass(position: Int): Class<out RViewHolder<Any>> {
            val o = mDataList[position]
            return if (o is Discussion) AnswerViewHolder::class.java else if (o is ReportHolder) EmptyAnswerViewHolder::class.java else if (o is AnswerList.CollectVo) CollectingViewHolder::class.java else AnswerViewHolder::class.java
        }
    }
    private val mAdapter = RAdapter(mDataList, mAdapterDelegate)
    private var mQuestionDetail: QuestionDetail? = null
    /**
     * Page of answers last loaded. getAnswerList resets it to 1, and onLoadMore requests page + 1
     * but raises it only on success, so a failed load-more asks for the same page again.
     */
    private var page = 1
    /**
     * Cursor from the latest answer response. Its lastId and lastTime are sent with the next
     * load-more, and a null context sends nulls.
     */
    private var requestContext: FeedRequestForm? = null
    private var shareWindowHelper: SeedingShareMenu? = null
    private var titleText: TextView? = null
    private var backImage: ImageView? = null
    private var menuImage: ImageView? = null
    /**
     * Title bar plus status bar height in pixels, kept visible while the header scrolls away.
     */
    private var titleHeight: Int = 0
    private var isAskBtnShow = true

    /**
     * Countdown ticker for topics with activityType 1. It redraws the award badge once a second by
     * reposting itself on the badge view, and stops when the topic is null or not of that type, or
     * when the activity is no longer alive.
     */
    private val updateActivityStatusRunnable = object : Runnable {
        override fun run() {
            topic?.let { topic ->
                if (!(topic.activityType == 1 && activityIsAlive())) {
                    return@let
                }

                when {
                    // Before the begin time the badge is selected and shows the not-started text.
                    // Between begin and end it is selected and shows the remaining time. After the
                    // end it is deselected, shows the ended text and keeps ticking.
                    System.currentTimeMillis() < topic.activityBeginTime -> {
                        findViewById<LinearLayout>(R.id.seeding_question_detail_award).isSelected = true
                        findViewById<TextView>(R.id.tv_seeding_question_detail_award_time).text = "即将开始"
                    }
                    System.currentTimeMillis() < topic.activityEndTime -> {
                        findViewById<LinearLayout>(R.id.seeding_question_detail_award).isSelected = true
                        findViewById<TextView>(R.id.tv_seeding_question_detail_award_time).text = getEndTime(topic.activityEndTime - System.currentTimeMillis())
                    }
                    else -> {
                        findViewById<LinearLayout>(R.id.seeding_question_detail_award).isSelected = false
                        findViewById<TextView>(R.id.tv_seeding_question_detail_award_time).text = "已结束"
                    }
                }
                // Reposting after every branch keeps a single chain running. initQuestionView
                // removes the runnable before posting it, so a reload never starts a second chain.
                findViewById<LinearLayout>(R.id.seeding_question_detail_award)
                        .postDelayed(this, 1000)
            }
        }
    }


    /**
     * Fades the title bar in as the header scrolls out: percent drives both the title alpha and a
     * white background alpha. For example, percent 0.5 gives alpha (0.5 * 255).toInt() = 127.
     */
    private val onScrollYListener = object : VerticalNestedScrollLayout.OnScrollYListener {
        override fun onScrolling(scrollY: Int, diff: Int, percent: Float, isTitleVisible: Boolean, isTop: Boolean) {
            titleText?.alpha = percent
            val color = Color.argb((percent * 255).toInt(), 255, 255, 255)
            mTitleLayout.setBackgroundColor(color)
            mTitleLayout.titleConfig.showBottomLine = isTitleVisible
            // Above half opacity the bar is mostly white, so the status bar and the back and menu
            // icons switch to dark; at 0.5 or below they stay light.
            if (percent > 0.5) {
                StatusBarHelper.setDarkStatusBar(this@QuestionDetailActivity)
                backImage?.setImageResource(R.drawable.seeding_title_back_icon_black)
                menuImage?.setImageResource(R.drawable.seeding_title_menu_icon_black)
            } else {
                StatusBarHelper.setLightStatusBar(this@QuestionDetailActivity)
                backImage?.setImageResource(R.drawable.seeding_title_back_icon_white)
                menuImage?.setImageResource(R.drawable.seeding_title_menu_icon_white)
            }

            if (diff != 0) {
                showAnswerBtn(diff < 0)
            }

            // The outer layout may refresh only while the header is fully at the top. Load-more on
            // the inner list turns on once the title is visible and turns off again only at the
            // top, so in between it keeps its last state.
            findViewById<SmartRefreshLayout>(R.id.srl_seeding_question_detail_root).setEnableRefresh(isTop)
            if (isTitleVisible) {
                findViewById<SmartRefreshLayout>(R.id.srl_seeding_question_detail).setEnableLoadMore(true)
            } else {
                if (isTop) {
                    findViewById<SmartRefreshLayout>(R.id.srl_seeding_question_detail).setEnableLoadMore(false)
                }
            }
        }
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (dy != 0) {
                showAnswerBtn(dy < 0)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_detail)
        // The topic id comes from the launch URI first, and from the topicId extra only when the
        // URI yields none.
        mTopicId = StringUtils.parseIdFromUri(intent.data)
        if (TextUtils.isEmpty(mTopicId)) {
            mTopicId = intent.getStringExtra("topicId")
        }
        // Without a topic id the page closes before any view setup or request, so every later
        // mTopicId!! relies on this check.
        if (StringUtils.isBlank(mTopicId)) {
            ToastUtils.showToast("参数错误")
            finish()
            return
        }
        mDiscussionId = intent.getStringExtra("discussionId")
        mDiscussionNum = intent.getIntExtra("discussionNum", 0)
        mTitleLayout = findViewById(R.id.question_detail_title_layout)
        // Title bar children are found by numeric tag, and onTitleAction compares its action id
        // with the same value as the menu tag. titleText is dereferenced with !! just below, so
        // the title layout must carry that tag.
        titleText = mTitleLayout.findViewWithTag(1048576)
        backImage = mTitleLayout.findViewWithTag(16)
        menuImage = mTitleLayout.findViewWithTag(4096)
        titleText!!.alpha = 0f
        mTitleLayout.setBackgroundColor(0)
        // For example, a 150 px title bar under a 60 px status bar gives 210 px, the header height
        // the scroll layout retains.
        titleHeight = resources.getDimensionPixelSize(R.dimen.title_bar_height) + StatusBarHelper.getStatusBarHeight(this)
        findViewById<VerticalNestedScrollLayout>(R.id.vnsl_seeding_question_detail).setHeaderRetainHeight(titleHeight)
        findViewById<VerticalNestedScrollLayout>(R.id.vnsl_seeding_question_detail).setOnScrollYListener(onScrollYListener)
        findViewById<SmartRefreshLayout>(R.id.srl_seeding_question_detail_root).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.srl_seeding_question_detail).setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.srl_seeding_question_detail).setNestedScrollingEnabled(false)
        findViewById<SmartRefreshLayout>(R.id.srl_seeding_question_detail).setEnableFooterFollowWhenLoadFinished(true)
        findViewById<RecyclerView>(R.id.rv_seeding_question_detail).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_seeding_question_detail).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rv_seeding_question_detail).addOnScrollListener(onScrollListener)
        // The retry action in the no-network state reruns the full load with the full-screen
        // spinner.
        findViewById<LoadingView>(R.id.question_detail_loading).setOnNetWrongRefreshListener(object : LoadingView.NetWrongRefreshListener {
            override fun onReloading() {
                getData()
            }
        })
        findViewById<ShapeFrameLayout>(R.id.v_question_detail_ask).setOnClickListener(this)
        // The first load and the one-time ask bubble start together; the bubble text is filled in
        // later by initQuestionView when the detail arrives.
        getData()
        showAnswerBubble()
        ExposureTracker.track(this, findViewById<RecyclerView>(R.id.rv_seeding_question_detail) as ViewGroup)

    }

    /**
     * The page opens with a transparent title over the banner, so the status bar starts light
     * until onScrolling switches it.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        StatusBarHelper.setLightStatusBar(this)
    }

    override fun getStatisticPageType(): String {
        return "communityQuestionDetailPage"
    }

    /**
     * Falls back to an empty id when none was parsed.
     */
    override fun getStatisticPageID(): String = if (!TextUtils.isEmpty(mTopicId)) mTopicId!! else ""

    /**
     * Full-page load: shows the opaque spinner, then hides it when the load reports true, or shows
     * the no-network state when it reports false.
     */
    private fun getData() {
        findViewById<LoadingView>(R.id.question_detail_loading).setLoadingNoTransLate()
        findViewById<LoadingView>(R.id.question_detail_loading).loadingShow()
        getDataCommon(object : ValueCallback<kotlin.Boolean> {
            override fun onReceiveValue(t: kotlin.Boolean?) {
                if (t as kotlin.Boolean) {
                    findViewById<LoadingView>(R.id.question_detail_loading).setVisible(false)
                } else {
                    findViewById<LoadingView>(R.id.question_detail_loading).noNetworkShow()
                }
            }
        })
    }

    /**
     * Loads the question detail and, for approved topics, chains into getAnswerList. call gets
     * true only after the answer list arrives or when the topic short-circuits to the empty row,
     * and false when either request fails.
     */
    private fun getDataCommon(call: ValueCallback<kotlin.Boolean>? = null) {
        QuestionModel.getQuestionDetail(mTopicId!!, mDiscussionId,
                object : ApiRequestCallback<QuestionDetail>(object : DataCallback<QuestionDetail> {
                    override fun onSuccess(detail: QuestionDetail?) {
                        // A response without a topic goes to onFail with code 400, which reports
                        // false through call.
                        if (detail?.topic == null) {
                            onFail(400, null)
                            return
                        }

                        mQuestionDetail = detail
                        // The list is cleared only here, after a usable detail arrives, so a
                        // failed reload leaves the old rows on screen.
                        mDataList.clear()

                        topic = detail.topic
                        initQuestionView(topic!!)

                        // A topic whose processState is not 1 shows only the empty row, turns off
                        // load-more and skips the answer request.
                        if (topic!!.processState != 1) {
                            mDataList.add(ReportHolder())
                            mAdapter.notifyDataSetChanged()
                            findViewById<SmartRefreshLayout>(R.id.srl_seeding_question_detail).setEnableLoadMore(false)
                            if (call != null) {
                                call.onReceiveValue(true)
                            }
                            return
                        }

                        // The top discussion is shown expanded and first in the list. Hot
                        // discussions follow, each flagged hot for its holder.
                        detail.topDiscussion?.let {
                            it.isExpanded = true
                            mDataList.add(it)
                        }
                        if (CollectionUtils.isNotEmpty(detail.hotDiscussionList)) {
                            for (oneDiscussion in detail.hotDiscussionList) {
                                oneDiscussion.isHot = true
                            }
                            mDataList.addAll(detail.hotDiscussionList)
                        }
                        // The rows gathered so far are drawn before the answer request, which
                        // appends the rest.
                        mAdapter.notifyDataSetChanged()

                        getAnswerList(call)
                    }

                    override fun onFail(errCode: kotlin.Int, errMsg: kotlin.String?) {
                        // Error code -11 shows the server message and closes the page; every other
                        // failure is reported as false.
                        if (errCode == -11) {
                            ToastUtils.showToast(errMsg)
                            finish()
                        } else {
                            if (call != null) {
                                call.onReceiveValue(false)
                            }
                        }
                    }
                }, this@QuestionDetailActivity) {
                })
    }

    /**
     * Requests page 1 with a cursor of "0" and 0L, then appends the answers after the discussions
     * that getDataCommon already placed.
     */
    private fun getAnswerList(call: ValueCallback<kotlin.Boolean>? = null) {
        QuestionModel.getAnswerList(mTopicId!!, mDiscussionId, 1, "0", 0L,
                object : ApiRequestCallback<AnswerList>(object : DataCallback<AnswerList> {
                    override fun onSuccess(answerList: AnswerList?) {
                        if (answerList == null) {
                            onFail(400, null)
                            return
                        }
                        if (call != null) {
                            call.onReceiveValue(true)
                        }
                        // A full load resets paging and clears any earlier no-more-data footer
                        // state.
                        page = 1
                        findViewById<SmartRefreshLayout>(R.id.srl_seeding_question_detail).setNoMoreData(false)
                        requestContext = answerList.context
                        mDataList.addAll(answerList.feeds ?: listOf())
                        // The empty row appears only when no top, hot or answer row exists;
                        // collect items still follow it.
                        if (mDataList.isEmpty()) {
                            mDataList.add(ReportHolder())
                            findViewById<SmartRefreshLayout>(R.id.srl_seeding_question_detail).setEnableLoadMore(false)
                        }
                        // Each load that returns collect items sends one display tracking event
                        // for them.
                        if (CollectionUtils.isNotEmpty(answerList.collectVoList)) {
                            mDataList.addAll(answerList.collectVoList)
                            responseDot("出现", "正在征集")
                        }

                        mAdapter.notifyDataSetChanged()
                    }

                    override fun onFail(errCode: kotlin.Int, errMsg: kotlin.String?) {
                        if (call != null) {
                            call.onReceiveValue(false)
                        }
                    }
                }, this@QuestionDetailActivity) {
                })
    }

    /**
     * Pull-to-refresh reuses the full load without the spinner; the callback ends the refresh
     * animation and shows a toast on failure.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        getDataCommon(QuestionDetailRefreshCallback(refreshLayout))
    }

    /**
     * Appends the next answer page using the cursor saved by the previous load; page and cursor
     * advance only on success.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        QuestionModel.getAnswerList(mTopicId!!, mDiscussionId, page + 1, requestContext?.lastId, requestContext?.lastTime,
                object : ApiRequestCallback<AnswerList>(object : DataCallback<AnswerList> {
                    override fun onSuccess(answerList: AnswerList?) {
                        if (answerList == null) {
                            onFail(400, null)
                            return
                        }
                        page++
                        requestContext = answerList.context
                        mDataList.addAll(answerList.feeds ?: listOf())
                        mAdapter.notifyDataSetChanged()
                        // When hasMore is false, the footer stays in its no-more-data state until
                        // the next full load clears it.
                        if (answerList.hasMore) {
                            findViewById<SmartRefreshLayout>(R.id.srl_seeding_question_detail).finishLoadMore()
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.srl_seeding_question_detail).finishLoadMoreWithNoMoreData()
                        }

                    }

                    // finishLoadMore(false) ends the footer animation as a failure. Page and
                    // cursor are unchanged, so pulling again retries the same page.
                    override fun onFail(errCode: kotlin.Int, errMsg: kotlin.String?) {
                        findViewById<SmartRefreshLayout>(R.id.srl_seeding_question_detail).finishLoadMore(false)
                    }
                }, this@QuestionDetailActivity) {
                })
    }

    /**
     * Fills the header from the topic and restarts the countdown. It runs on every successful
     * detail load, so each listener and visibility is replaced rather than added.
     */
    private fun initQuestionView(dcQ: TopicDisplay) {
        mTitleLayout.setTitleText(dcQ.title)
        mDiscussionNum = dcQ.discussionNum
        // banner is the image to show and bannerUrl is where a tap goes. A non-blank image sends a
        // display tracking event, and a tap routes with a skip action only when bannerUrl is
        // non-blank too. A blank image falls back to the default image and clears the tap
        // listener.
        var bannerUrl: String? = dcQ.banner
        if (StringUtils.isNotBlank(bannerUrl)) {
            responseDot("出现", "banner")
            findViewById<QuanotoImageView>(R.id.iv_seeding_question_detail_banner).setOnClickListener {
                if (StringUtils.isNotBlank(dcQ.bannerUrl)) {
                    Router.from(this)
                            .url(dcQ.bannerUrl)
                            .putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                                    .buildActionType("跳转")
                                    .buildZone("banner")
                                    .commit())
                            .start()
                }
            }
        } else {
            bannerUrl = TOP_BANNER_DEFAULT_URL
            findViewById<QuanotoImageView>(R.id.iv_seeding_question_detail_banner).setOnClickListener(null)
        }
        ImageLoader.load(bannerUrl, findViewById<QuanotoImageView>(R.id.iv_seeding_question_detail_banner))
        // The award badge shows only for activityType 1, the same condition under which the
        // countdown keeps ticking.
        findViewById<LinearLayout>(R.id.seeding_question_detail_award).setVisible(dcQ.activityType == 1)
        findViewById<LinearLayout>(R.id.seeding_question_detail_award).removeCallbacks(updateActivityStatusRunnable)
        findViewById<LinearLayout>(R.id.seeding_question_detail_award).post(updateActivityStatusRunnable)
        findViewById<TextView>(R.id.tv_seeding_question_detail_title).text = dcQ.title
        findViewById<FoldableTextView>(R.id.tv_seeding_question_detail_desc).setText(dcQ.desc)
        // The link row shows only when both its text and its target are non-blank.
        var hasHyperLink = StringUtils.isNotBlank(dcQ.hyperlinkCopywriter) && StringUtils.isNotBlank(dcQ.hyperlink)
        findViewById<TextView>(R.id.tv_seeding_question_detail_link).setVisible(hasHyperLink)
        if (hasHyperLink) {
            findViewById<TextView>(R.id.tv_seeding_question_detail_link).text = dcQ.hyperlinkCopywriter
            findViewById<TextView>(R.id.tv_seeding_question_detail_link).setOnClickListener {
                Router.from(this)
                        .url(dcQ.hyperlink)
                        .start()
            }
        }

        // A topic whose processState is not 1 has its count set to 0 on the shared topic object.
        // This hides the count here and also makes the share text built in onTitleAction read as
        // unanswered.
        if (dcQ.processState != 1) {
            dcQ.discussionNum = 0
        }
        findViewById<TextView>(R.id.tv_seeding_question_detail_answer_count).setVisible(dcQ.discussionNum > 0)
        if (dcQ.discussionNum > 0) {
            findViewById<TextView>(R.id.tv_seeding_question_detail_answer_count).text = "回答 ${dcQ.discussionNum}"
        }

        // The ask bubble text comes from the topic, so the bubble can show empty until the first
        // load completes.
        findViewById<TextView>(R.id.v_question_detail_ask_tips).text = dcQ.quanotoBeanCopyWrite
    }

    /**
     * Shows a tip over the ask button only while the saved flag is false. The flag is saved as
     * soon as the tip appears, not when the tip is dismissed.
     */
    private fun showAnswerBubble() {
        if (!PreferenceUtils.getBoolean(KEY_HAS_SHOW_ASK_BUBBLE, false)) {
            findViewById<View>(R.id.v_question_detail_transparent).visibility = View.VISIBLE
            findViewById<TextView>(R.id.v_question_detail_ask_tips).visibility = View.VISIBLE
            // The first touch-down anywhere on the overlay hides both the overlay and the tip.
            // Returning false lets that touch still reach the views below.
            findViewById<View>(R.id.v_question_detail_transparent).setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    if (findViewById<TextView>(R.id.v_question_detail_ask_tips).visibility == View.VISIBLE) {
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            findViewById<View>(R.id.v_question_detail_transparent).visibility = View.GONE
                            findViewById<TextView>(R.id.v_question_detail_ask_tips).visibility = View.GONE
                        }
                    }
                    return false
                }
            })
            PreferenceUtils.saveBoolean(KEY_HAS_SHOW_ASK_BUBBLE, true)
        } else {
            findViewById<View>(R.id.v_question_detail_transparent).visibility = View.GONE
            findViewById<TextView>(R.id.v_question_detail_ask_tips).visibility = View.GONE
        }
    }

    private fun showAnswerBtn(show: kotlin.Boolean) {
    }

    /**
     * Acts only after a detail has loaded, and only for action id 4096, the same value as the menu
     * view's tag.
     */
    override fun onTitleAction(actionId: kotlin.Int) {
        super.onTitleAction(actionId)
        if (mQuestionDetail == null) {
            return
        }
        when (actionId) {
            4096 -> {
                // Each menu tap builds a new share menu with a single WeChat option and report
                // type 1.
                shareWindowHelper = SeedingShareMenu(this,
                        findViewById(R.id.vnsl_seeding_question_detail),
                        getShareSeedOptions(),
                        getReportType())
                val state = topic?.processState ?: 0
                val builder = SharePlatformOptions.SharePopupBuilder().prepareDetails(-1, object : SharePlatformOptions.ShareDataProvider() {
                    override fun buildDefaultData(baseData: ShareMeta.BaseShareData): ShareMeta.BaseShareData {
                        // With 0 answers the share text invites an answer; otherwise, with 12 for
                        // example, it states 12 answers. friendDesc reuses that text and
                        // circleDesc reuses the title.
                        baseData.desc = if (topic!!.discussionNum == 0) "等你来回答！" else "共有${topic!!.discussionNum}个回答。"
                        baseData.title = topic!!.title
                        baseData.friendDesc = baseData.desc
                        baseData.circleDesc = baseData.title
                        baseData.linkUrl = "https://community.shop.example/topic/" + mTopicId + ".html"
                        baseData.imageUrl = SeedingShareHelper.getDefaultCoverUrl()
                        baseData.defaultImageUrl = SeedingShareHelper.getDefaultCoverUrl()
                        baseData.style = 0
                        return baseData
                    }

                    // Copy-link text joins the title, an answer-count suffix when the count is
                    // non-zero, and the link.
                    override fun buildCopyLinkData(baseData: ShareMeta.BaseShareData): ShareMeta.BaseShareData {
                        val suffix = if (topic!!.discussionNum == 0) "" else "-已有${topic!!.discussionNum}个回答。"
                        baseData.desc = baseData.title + suffix + baseData.linkUrl
                        return baseData
                    }
                })
                shareWindowHelper?.listener = this

                // The menu needs a Discussion: the top discussion when there is one, otherwise a
                // blank Discussion carrying only the topic's id.
                if (mQuestionDetail?.topDiscussion != null) {
                    shareWindowHelper?.checkLoginAndShare(mQuestionDetail?.topDiscussion, topic?.userInfo?.openid, builder)
                } else {
                    val detail = Discussion()
                    detail.id = mQuestionDetail?.topic?.id
                    shareWindowHelper?.checkLoginAndShare(detail, topic?.userInfo?.openid, builder)
                }
            }
        }
    }

    /**
     * Only the ask button is routed to this listener.
     */
    override fun onClick(v: View?) {
        if (v === findViewById<ShapeFrameLayout>(R.id.v_question_detail_ask)) {
            onWriteAnswerClick(v!!)
        }
    }

    /**
     * Runs login, then an eligibility check, then either the draft prompt or the editor. When
     * logged out, it starts login with request code 0 and a PerformClickResultListener, which
     * clicks the same view again on RESULT_OK so this flow reruns after login.
     */
    private fun onWriteAnswerClick(v: View) {
        if (!ServiceRegistry.getService(AccountService::class.java).isLogin()) {
            ServiceRegistry.getService(AccountService::class.java).startLogin(v.context, null, 0, PerformClickResultListener(v))
            return
        }

        // The translucent spinner covers the page during the check, and both outcomes hide it.
        findViewById<LoadingView>(R.id.question_detail_loading).setLoadingTransLate()
        findViewById<LoadingView>(R.id.question_detail_loading).loadingShow()
        QuestionModel.checkCanAnswer(mTopicId!!,
                object : ApiRequestCallback<CheckResult>(object : DataCallback<CheckResult> {
                    override fun onSuccess(result: CheckResult?) {
                        if (result == null) {
                            onFail(400, null)
                            return
                        }

                        findViewById<LoadingView>(R.id.question_detail_loading).setVisible(false)

                        // A draft is looked up by question id, article id "0" and type 2. One
                        // still marked isShowDraft triggers the resume prompt; otherwise a fresh
                        // answer opens.
                        if (result!!.canAnswer) {
                            val draft = CommunityArticleDraft()
                            draft.questionId = mTopicId
                            draft.articleId = "0"
                            draft.articleType = 2
                            val draftOld = CommunityArticleDraft.queryDraft(draft)
                            if (draftOld != null && draftOld.isShowDraft) {
                                showDraftDialog(draftOld)
                            } else {
                                gotoWriteAnswer(false)
                            }
                        } else {
                            // When answering is not allowed, the server's toast text is shown.
                            ToastUtils.showToast(result!!.toast)
                        }
                    }

                    override fun onFail(errCode: kotlin.Int, errMsg: kotlin.String?) {
                        findViewById<LoadingView>(R.id.question_detail_loading).setVisible(false)
                        ToastUtils.show(R.string.no_network_toast)
                    }
                }, this@QuestionDetailActivity) {
                })
    }

    /**
     * The negative button starts a fresh answer and marks the old draft so it is not offered
     * again. It stores that change, only logging failures, and posts a message with code 300009
     * carrying the draft as JSON on the default EventBus. The positive button resumes the draft.
     */
    private fun showDraftDialog(draft: CommunityArticleDraft) {
        DialogUtils.getInstance()
        DialogUtils.createDialog(this, null, "是否继续编辑上次未发布的回答？", "发布新回答", "继续编辑").
                setNegativeClickListener { gotoWriteAnswer(false);draft.isShowDraft = false;
                    try {
                        CommunityArticleDraft.update(draft)
                    } catch (e: Throwable) {
                        LogUtils.e(e.message, e)
                    }
                    WeexMessage().apply {
                        mWhat = 300009
                        mObj = JSON.toJSONString(draft)
                        EventBus.getDefault().post(this)
                    }

                }.setPositiveClickListener { gotoWriteAnswer(true) }.show()
    }

    /**
     * A fresh answer is refused once 1000 or more drafts exist; resuming a draft skips this check.
     * The editor receives the topic id, its source, the draft flag and a skip action whose
     * isAnswer is "1" when answers exist.
     */
    private fun gotoWriteAnswer(useDraft: Boolean) {
        if (!useDraft) {
            val drafts = CommunityArticleDraft.queryAll()
            if (drafts != null && drafts.size >= 1000) {
                ToastUtils.showToast("草稿箱达到上限，请删除后再操作")
                return
            }
        }
        Router.from(this)
                .page("WriteRecommend")
                .putExtra("topicId", mTopicId)
                .putExtra("from", "QuestionDetail")
                .putExtra("useDraft", if (useDraft) 1 else 0)
                .putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                        .buildID(mTopicId)
                        .buildNextType("communityWritePage")
                        .buildZone("写回答")
                        .buildExtKey("isAnswer", if (mDiscussionNum > 0) "1" else "0")
                        .commit())
                .startForResult(object : ActivityResultCallback {
                    // A RESULT_OK from the editor reloads the whole page with the spinner so the
                    // new answer shows.
                    override fun onActivityResult(requestCode: kotlin.Int, resultCode: kotlin.Int, data: Intent?) {
                        if (resultCode == Activity.RESULT_OK) {
                            getData()
                        }
                    }
                })
    }

    override fun readyToDelete() {

    }

    override fun deleteSuccess(sd: SeedingShareHelper.IShareData) {

    }

    override fun deleteFail(errMsg: kotlin.String?) {

    }

    /**
     * Editing opens the question form for this topic id.
     */
    override fun onEditAction(sd: SeedingShareHelper.IShareData) {
        Router.from(this)
                .page("AskQuestion")
                .putExtra("topicId", mTopicId)
                .start()
    }

    protected fun getReportType(): kotlin.Int {
        return 1
    }

    /**
     * The share menu offers one option only.
     */
    private fun getShareSeedOptions(): MutableList<ShareMeta.ShareOption> {
        val options = mutableListOf<ShareMeta.ShareOption>()
        options.add(SharePlatformOptions.createWechatOption())
        return options
    }

    /**
     * Formats remaining milliseconds as days, hours and minutes, dropping seconds. For example,
     * 90,061,000 ms gives day 1, hour 3,661,000 / 3,600,000 = 1 and min 61,000 / 60,000 = 1, so
     * the result is 1天1小时1分后结束.
     */
    private fun getEndTime(mil: Long): String {
        val day = mil / (24 * 60 * 60 * 1000)
        val hour = mil % (24 * 60 * 60 * 1000) / (60 * 60 * 1000)
        var min = mil % (60 * 60 * 1000) / (60 * 1000)
        // Less than a minute left would read 0, so it is raised to 1; 30,000 ms gives 1分后结束. Zero
        // days or hours are omitted, but minutes always appear, even as 0: exactly 2 hours gives
        // 2小时0分后结束.
        if (day == 0L && hour == 0L && min == 0L) {
            min = 1
        }
        var text = StringBuilder()
        if (day > 0) {
            text.append("$day" + "天")
        }
        if (hour > 0) {
            text.append("$hour" + "小时")
        }
        text.append("" + min + "分后结束")
        return text.toString()
    }

    /**
     * Sends a response tracking event with the given action type and zone, such as the display of
     * the banner or of collect items.
     */
    private fun responseDot(actionType: String, zone: String) {
        TrackDispatcher.dispatch(this, ResponseAction().startBuild()
                .buildActionType(actionType)
                .buildZone(zone)
                .commit())
    }

    /**
     * Marker row type for the empty-answer holder; it carries no data.
     */
    class ReportHolder


    companion object {
        private const val TOP_BANNER_DEFAULT_URL = "https://img.cdn.example/tfs/TB1yVh8pXP7gK0jSZFjXXc5aXXa-1125-638.webp"
        /**
         * Preference key for the ask bubble's shown flag.
         */
        private const val KEY_HAS_SHOW_ASK_BUBBLE = "com.quanoto.seeding.HAS_SHOW_ASK_BUBBLE"
    }
}
