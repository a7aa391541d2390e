/*
 * Shows the paged comment list for one article identified by the fragment arguments, loading pages
 * through SeedingCommentLoader and pushing them into SeedingCommentAdapter, the title and the
 * loading view. onViewCreated must run first, because it reads the arguments, builds the lazily
 * created reply cache and the three lateinit managers, registers with EventBus and starts the
 * first load. Row taps, likes and sends from the adapter and bottom view come back through the
 * listener interfaces and are handed to those managers. getData and updateTitle share mHasMore,
 * mCommentId and showKeyboardFirst, and the WeexMessage handler can also update the title outside
 * the load path.
 */
package com.quanoto.modules.seeding.comment

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.base.ui.EmptyView
import com.quanoto.modules.brick.component.BaseFragment
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.net.LoadingView
import com.quanoto.modules.seeding.comment.manager.SeedingCommentActionSheetManager
import com.quanoto.modules.seeding.comment.manager.CommentCacheProvider
import com.quanoto.modules.seeding.comment.manager.SeedingCommentLikeListener
import com.quanoto.modules.seeding.comment.manager.SeedingCommentListUpdater
import com.quanoto.modules.seeding.comment.manager.SeedingCommentLikeManager2
import com.quanoto.modules.seeding.comment.manager.SeedingReplyPageCache
import com.quanoto.modules.seeding.comment.model.SeedingCommentContent
import com.quanoto.modules.seeding.comment.model.SeedingCommentPage
import com.quanoto.modules.seeding.comment.model.SeedingCommentToggle
import com.quanoto.modules.seeding.comment.model.SeedingDefaultBuildFloorReplyWord
import com.quanoto.modules.seeding.comment.widget.SeedingCommentBottomView
import com.quanoto.modules.seeding.comment.widget.CommentBottomViewSendListener
import com.quanoto.modules.seeding.idea.BuildFloorHelper
import com.quanoto.modules.seeding.idea.SeedingCommentApi
import com.quanoto.modules.seeding.videodetail.widget.VideoDetailLayerLayout
import com.quanoto.modules.weex.event.WeexMessage
import com.bradelor.refresh.SmartRefreshLayout
import com.bradelor.title.TitleLayout
import app.util.DensityUtils
import app.util.StringHelper
import app.log2.ErrorReporter
import app.dialog.DialogFactory
import app.seeding.comment.SeedingCommentListener
import seeding.SeedingCommentLoader
import de.greenrobot.event.EventBus

/**
 * Acts as its own listener for adapter row events, like results and the bottom send button, and as
 * the provider of the reply-page cache used by the adapter.
 */
class SeedingCommentFragment : BaseFragment(), CommentCacheProvider, SeedingCommentListener, SeedingCommentLikeListener,
        CommentBottomViewSendListener, View.OnClickListener {

    private lateinit var mSrl: SmartRefreshLayout
    /**
     * Copied from page.hasMore after each non-null page; it decides whether the refresh layout is
     * finished with or without the no-more-data state.
     */
    private var mHasMore = true

    private var mRecyclerView: RecyclerView? = null
    /**
     * Built on first access with the context at that moment, passing this fragment as the listener
     * and null as the third argument.
     */
    val mAdapter by lazy { SeedingCommentAdapter(context, this, null) }

    private lateinit var mTitle: TextView
    private var mBottomDiv: SeedingCommentBottomView? = null
    private val mManager = SeedingCommentLoader()

    private var mArticleType: Int = 0
    private var mArticleId: String = ""
    private var mPageType: String = ""

    /**
     * Id of a comment to jump to after the first refresh; it is cleared once used so later
     * refreshes do not jump again.
     */
    private var mCommentId: String = ""

    private val mSeedingCacheManager by lazy { SeedingReplyPageCache(mArticleType, mArticleId) }

    private lateinit var mSeedingCommentSheetManager: SeedingCommentActionSheetManager
    private lateinit var mSeedingCommentInsertManager: SeedingCommentListUpdater
    private lateinit var mSeedingCommentLikeManager: SeedingCommentLikeManager2

    private var mIsLoading: Boolean = false
    private var mFloorMode: Boolean = false

    /**
     * When true, the reply dialog opens once after the next successful load, then the flag is
     * reset.
     */
    private var showKeyboardFirst: Boolean = false

    /**
     * A count of 0 shows the default title, clears the adapter and shows the empty view; any other
     * count, for example 12, goes into the floor or normal title format and hides the loading
     * view.
     */
    private fun updateTitle(commentNum: Int) {
        if (commentNum == 0) {
            mTitle.text = if (mFloorMode) {
                StringHelper.getStringRes(R.string.seeding_comment_default_title_floor)
            } else {
                StringHelper.getStringRes(R.string.seeding_comment_default_title)
            }

            mAdapter.clear()
            mAdapter.notifyDataSetChanged()

            mLoadingView.emptyShow()
            mLoadingView.visibility = View.VISIBLE
        } else {
            mTitle.text = if (mFloorMode) {
                StringHelper.getFormattedString(R.string.seeding_comment_title_format, commentNum)
            } else {
                StringHelper.getFormattedString(R.string.seeding_comment_default_title_format, commentNum)
            }

            mLoadingView.visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.seeding_comment_fragment, container, false)
    }

    /**
     * Relies on onViewCreated having run: the sheet manager is lateinit and would throw if unset,
     * and the cache is lazy and would be created here just to be deactivated.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeStickyEvent(this)
            EventBus.getDefault().unregister(this)
        }

        mSeedingCommentSheetManager.deactivate()
        mSeedingCacheManager.deactivate()
    }

    /**
     * Called by EventBus on the main thread; it returns early for a null message, a null payload
     * or a payload that fastjson cannot parse.
     */
    fun onEventMainThread(weexMessage: WeexMessage?) {
        if (weexMessage == null || weexMessage.mObj == null || JSON.parse(weexMessage.mObj.toString()) == null) {
            return
        }
        // Only mWhat 300000 is handled, and only when its mainId matches this fragment's article;
        // the message's commentNum then drives updateTitle.
        if (weexMessage.mWhat == 300000) {
            val jObject = JSON.parse(weexMessage.mObj.toString()) as JSONObject
            val articleId = StringHelper.objectToString(jObject.getString("mainId"))
            if (StringHelper.isEmptyChars(articleId) || articleId != mArticleId) {
                return
            }

            val commentNum = jObject.getInteger("commentNum")
            updateTitle(commentNum)

            // Drops focus from the bottom input after the count update.
            mBottomDiv?.clearFocus()
        }
    }

    override fun onTitleAction(actionCode: Int) {
        super.onTitleAction(actionCode)
        // Title action 131072 is routed to the activity's back handling.
        if (actionCode == 131072) {
            activity?.onBackPressed()
        }
    }

    override fun onViewCreated(orgView: View, bundle: Bundle?) {
        super.onViewCreated(orgView, bundle)

        // The root view and the close icon share onClick, which finishes the activity.
        orgView.setOnClickListener(this)

        var fromVideo = false
        val arguments = arguments
        if (arguments != null) {
            mArticleId = arguments.getString("mainId", "")
            // The type argument arrives as a string and is converted with toInt; a missing value
            // defaults to "0".
            mArticleType = arguments.getString("type", "0").toInt()
            mCommentId = arguments.getString("commentId", "")
            mPageType = arguments.getString("statistic_page_type", "")
            // fromVideo is true only when the from argument equals "videopage" exactly.
            fromVideo = TextUtils.equals("videopage", arguments.getString("from", ""))
            showKeyboardFirst = arguments.getBoolean("showKeyboard", false)
        } else {
            mArticleId = ""
            mArticleType = 0
            mPageType = ""
        }

        mFloorMode = BuildFloorHelper.isSupportFloor(mArticleId)

        orgView.setPadding(0, VideoDetailLayerLayout.MARGIN_TOP, 0, 0)
        val titleView = orgView.findViewById<View>(R.id.comment_title_layout)
        titleView.findViewById<View>(R.id.comment_title_share).visibility = View.VISIBLE
        mTitle = titleView.findViewById<View>(R.id.video_layer_title_tv) as TextView
        mTitle.setText(R.string.seeding_comment_default_title)

        val closeIcon = titleView.findViewById<ImageView>(R.id.comment_title_close)
        closeIcon.setOnClickListener(this)

        mLoadingView = orgView.findViewById<View>(R.id.loading_view) as LoadingView
        val emptyView = EmptyView(context)
        emptyView.setNoUsedEmptyText(StringHelper.getStringRes(R.string.empty_toast_seeding))
        mLoadingView.setEmptyView(emptyView)

        // Outside the video page the title bar gets the standard title height, 18dp text and a
        // back icon padded by DensityUtils.scaleInt(11) on each side.
        if (!fromVideo) {
            titleView.layoutParams.height = TitleLayout.DEFAULT_HEIGHT
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            closeIcon.setImageResource(R.drawable.idea_comment_back)
            val paddingSize: Int = DensityUtils.scaleInt(11)
            closeIcon.setPadding(paddingSize, paddingSize, paddingSize, paddingSize)
        }

        mBottomDiv = orgView.findViewById<View>(R.id.seeding_boome_bottom_box_wrap) as SeedingCommentBottomView?
        mBottomDiv?.mListener = this
        // Editing starts disabled on the bottom view.
        mBottomDiv?.disableEdit()
        mBottomDiv?.mFloorMode = mFloorMode

        mSrl = orgView.findViewById<View>(R.id.srl) as SmartRefreshLayout

        mRecyclerView = orgView.findViewById<View>(R.id.rv_info) as RecyclerView?
        mRecyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRecyclerView?.adapter = mAdapter

        // Pull-to-refresh reloads from the first page; pulling at the end loads the next page.
        mSrl.setOnRefreshListener { getData(true) }
        mSrl.setOnLoadMoreListener { getData(false) }
        mLoadingView.loadingShow()
        mLoadingView.setOnNetWrongRefreshListener { getData(true) }

        // The order matters: the list updater needs the adapter and cache, and the sheet manager
        // needs the updater plus a non-null context and bottom view.
        mSeedingCommentInsertManager = SeedingCommentListUpdater(mAdapter, mSeedingCacheManager)
        mSeedingCommentSheetManager = SeedingCommentActionSheetManager(context!!, mArticleId, mArticleType, mBottomDiv!!, mSeedingCommentInsertManager)
        mSeedingCommentSheetManager.showFloorTip = mFloorMode

        mSeedingCommentLikeManager = SeedingCommentLikeManager2(context!!, this, mArticleId, mArticleType)

        if (!EventBus.getDefault().isRegistered(this)) {
            // Sticky registration also delivers the last sticky WeexMessage already posted.
            EventBus.getDefault().registerSticky(this)
        }

        getData(true)
    }

    /**
     * Sets up the input hint, then loads a page; isRefresh true starts from the first page, false
     * asks for the next one.
     */
    fun getData(isRefresh: Boolean) {
        if (isRefresh) {
            mLoadingView.visibility = View.VISIBLE
        }

        // In floor mode the hint and suggested text come from the server; a failure leaves the
        // previous hint in place.
        if (mFloorMode) {
            SeedingCommentApi.fetchDefaultReplyWord(mArticleId, CallbackHolder.SafeCallback(object : CallbackHolder.Callback2<SeedingDefaultBuildFloorReplyWord> {
                override fun onSuccess(seedingDefaultBuildFloorReplyWord: SeedingDefaultBuildFloorReplyWord?) {
                    mBottomDiv?.editText?.mRecText = seedingDefaultBuildFloorReplyWord?.randomText
                    mBottomDiv?.editText?.mDefaultHint = seedingDefaultBuildFloorReplyWord?.content
                            ?: StringHelper.getStringRes(R.string.seeding_floor_default)
                }

                override fun onFail(code: Int, msg: String?) {

                }
            }, this))
        } else {
            mBottomDiv?.editText?.mDefaultHint = SeedingCommentApi.fetchDefaultComment()
        }

        mIsLoading = true
        mManager.loadComments(isRefresh, mArticleType, mArticleId, CallbackHolder.SafeCallback(object : CallbackHolder.Callback2<SeedingCommentPage> {

            override fun onSuccess(page: SeedingCommentPage?) {
                try {
                    var commentNum = 0
                    if (page != null) {
                        mSeedingCommentInsertManager.targetEntity = page.targetEntity

                        if (isRefresh) {
                            // On refresh the anchor is the item count before the new items arrive,
                            // e.g. 20 when 20 comments were shown.
                            mAdapter.anchorPosition = mAdapter.items.size
                        }
                        commentNum = page.replyNum
                        mSeedingCommentSheetManager.commentCount = commentNum
                        mSeedingCommentSheetManager.targetEntity = page.targetEntity

                        mAdapter.setItems(page.feeds, isRefresh)
                        mAdapter.notifyDataSetChanged()

                        // position 0 is not scrolled to because the list already starts there;
                        // only positions above 0 cause a scroll.
                        if (isRefresh && !TextUtils.isEmpty(mCommentId)) {
                            val position: Int = mAdapter.findPositionById(mCommentId)
                            mCommentId = ""
                            if (position > 0) {
                                mRecyclerView?.scrollToPosition(position)
                            }
                        }

                        mHasMore = page.hasMore
                    }
                    // A null page leaves commentNum at 0, so updateTitle clears the list and shows
                    // the empty view.
                    updateTitle(commentNum)
                    mIsLoading = false

                    if (isRefresh) {
                        mSrl.finishRefresh()
                    }
                    // With more pages left, setNoMoreData(false) re-enables loading more after an
                    // earlier no-more-data state.
                    if (!mHasMore) {
                        mSrl.finishLoadMoreWithNoMoreData()
                    } else {
                        mSrl.finishLoadMore()
                        mSrl.setNoMoreData(false)
                    }

                    if (showKeyboardFirst) {
                        mBottomDiv?.showReplyDialog()
                        showKeyboardFirst = false
                    }
                } catch (ex: Throwable) {
                    // Any error in the update is reported and swallowed, so the remaining steps of
                    // this block are skipped.
                    ErrorReporter.upload(ex)
                }
            }

            override fun onFail(code: Int, msg: String) {
                mIsLoading = false
                if (isRefresh) {
                    mSrl.finishRefresh(false)
                } else {
                    mSrl.finishLoadMore(false)
                }
                // Code -2 shows the empty view and a non-cancelable dialog with the server message
                // whose confirm finishes the activity.
                if (code == -2) {
                    mLoadingView.emptyShow()
                    DialogFactory.getInstance().createMessageDialog(context, msg, { activity?.finish() }).apply { setCancelable(false) }.show()
                } else {
                    // Other failures replace the screen with the no-network view only when it is
                    // already showing or the list is empty, so a failed load-more keeps the shown
                    // comments.
                    if (mLoadingView.visibility == View.VISIBLE || mAdapter.itemCount == 0) {
                        mLoadingView.noNetworkShow()
                    }
                }
            }
        }, this))
    }

    override fun getCommentCacheManager(): SeedingReplyPageCache {
        return mSeedingCacheManager
    }

    override fun getStatisticPageID(): String {
        return mArticleId
    }

    override fun getStatisticPageType(): String {
        return mPageType
    }

    /**
     * Any click on the root view or the close icon finishes the hosting activity.
     */
    override fun onClick(v: View) {
        activity?.finish()
    }

    override fun onSeedingCommentBottomViewSendClick() {
        mSeedingCommentSheetManager.sendComment()
    }

    /**
     * A row tap without data is ignored; otherwise the sheet manager opens its action sheet for
     * that row.
     */
    override fun onSeedingCommentClicked(position: Int, data: SeedingCommentContent?) {
        if (data == null) {
            return
        }

        mSeedingCommentSheetManager.showActionSheet(position, data)
    }

    override fun onSeedingCommentToggle(isExpand: Boolean, position: Int, toggle: SeedingCommentToggle?) {
        mAdapter.onToggleChanged(isExpand, position, toggle)
    }

    override fun onSeedingCommentLiked(position: Int, data: SeedingCommentContent?) {
        mSeedingCommentLikeManager.onSeedingCommentLiked(position, data)
    }

    /**
     * Success needs no work here.
     */
    override fun onSeedingCommentLikedSuccess(position: Int, data: SeedingCommentContent) {

    }

    override fun onSeedingCommentLikedFail(position: Int, data: SeedingCommentContent) {
        // Rebinding the row redraws it from its data after a failed like.
        mAdapter.notifyItemChanged(position)
    }
}
