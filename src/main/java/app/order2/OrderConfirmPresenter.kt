/*
 * Loads paged recommendation feeds for the order-confirm screen and opens the comment flow for the
 * confirmed order. readIntent must run after attachView, because it fills the order fields and
 * also pushes the comment button text to the view. Each feed request carries goodsIdList. A
 * sequence counter lets only the newest request's callback change state. pageNum advances only
 * after a non-empty page is delivered, so the next call asks for the following page.
 */
package app.order2

import account.ServiceRegistry
import android.content.Intent
import app.order.OrderViewHelper
import app.order.view.RecommendView
import app.recommend.RecommendTitleLoader
import app.util2.ListUtils
import app.view.presenter.Presenter
import com.quanoto.base.service.comment.CommentService
import app.ui.corner.ListItem
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.brick.component.LoadingView2
import com.quanoto.meta.usercomment.GoodsComment
import com.quanoto.modules.main.csection.model.RecFeedResponse
import com.quanoto.modules.main.manager.RecFeedManager2
import com.quanoto.modules.track.UTTrackHelper
import com.quanoto.order.activity.OrderConfirmFloatActivity

class OrderConfirmPresenter : Presenter<RecommendView> {
    private lateinit var mView: RecommendView
    /**
     * Next page to request: it starts at 1, goes back to 1 on any call that passes a loading view,
     * and goes up only after a non-empty successful page.
     */
    private var pageNum: Int = 1
    private var loading: Boolean = false
    /**
     * Raised on every request; each callback compares its captured value with this one and drops
     * itself once a newer request has started.
     */
    private var requestSeq: Int = 0
    private var orderId: String = ""
    private var gorderId: String = ""
    private var commentButton: String = ""
    private var goodsComment: GoodsComment? = null
    private var goodsIdList: ArrayList<String>? = null

    override fun attachView(v: RecommendView) {
        this.mView = v
    }

    /**
     * Skips while a request is in flight, so repeated calls don't start overlapping page loads; it
     * passes no loading view, so it continues from the current page.
     */
    fun loadIfNeeded() {
        if (!this.loading) loadRecommend(null)
    }

    fun readIntent(intent: Intent) {
        val commentExtra = intent.getSerializableExtra("order_confirm_goods_comment")
        // A missing extra, or one of another type, leaves goodsComment null.
        this.goodsComment = if (commentExtra is GoodsComment) commentExtra else null
        this.orderId = intent.getStringExtra("order_confirm_order_id") ?: ""
        this.commentButton = intent.getStringExtra("order_confirm_comment_btn") ?: ""
        this.gorderId = intent.getStringExtra("gorderId") ?: ""
        this.goodsIdList = intent.getStringArrayListExtra("order_goods_id_list")
        mView.setHeadButtons(this.commentButton)
    }

    fun openCommentDialog() {
        // mView must be an OrderConfirmFloatActivity here, or the cast throws ClassCastException.
        ServiceRegistry.getService(CommentService::class.java).startComment(
            mView as OrderConfirmFloatActivity,
            orderId,
            2,
            null, true,
            OrderViewHelper.toCommentParam(goodsComment),
            1005,
            null
        )
    }

    fun loadRecommend(loadingView: LoadingView2?) {
        // A call with a loading view counts as a fresh load from page 1; calls without one keep
        // the current page.
        if (loadingView != null) this.pageNum = 1
        val seq = ++this.requestSeq
        loadingView?.showLoadingNoTranslate()
        this.loading = true
        RecFeedManager2.requestFeeds(
            8,
            this.pageNum, "0", "RECOMMENDS_FEEDS_CONFIRM_RECEIPT", 0L, this.goodsIdList,
            object : CallbackHolder.Callback2<RecFeedResponse> {
                override fun onSuccess(result: RecFeedResponse?) {
                    if (seq != requestSeq) return
                    loading = false
                    loadingView?.endLoading()
                    UTTrackHelper.refreshExposure()
                    // A null or empty result still clears the loading state above but leaves the
                    // view and pageNum unchanged.
                    if (result == null || ListUtils.isEmptyCollection(result.recList)) return
                    val title = RecommendTitleLoader.getInstance().getRecommendTitle(null, 9)
                    // The second argument is true only for page 1; the third is true whenever
                    // hasMore is anything but 1, so hasMore 0 gives true.
                    mView.loadRecommendData(title, pageNum == 1, result.hasMore != 1, result.recList as ArrayList<ListItem>)
                    pageNum++
                }

                override fun onFail(code: Int, msg: String?) {
                    if (seq != requestSeq) return
                    loading = false
                    loadingView?.endLoading()
                    mView.getRecommendFailed(msg)
                }
            }, null
        )
    }
}
