/*
 * Builds and holds the comment list for one goods page. requestComments turns the current
 * ListState into request params and calls CommentDetailApi.fetch; as a CommentObserver the view
 * model takes results in notifyObserverDataSuccess or notifyObserverDataFailed. A success is
 * checked by validateComment, stored by applyCommentPage and arranged by buildPageState, then
 * posted through resultLiveData; a failure posts a CommentException. One ListState is mutated in
 * place across pages, so page number, extendPosition and the item list carry over between calls.
 */
package com.quanoto.modules.comment.detail.vm

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.quanoto.base.util.LogUtils
import app.util.DensityUtils
import com.quanoto.modules.comment.detail.CommentDetailApi
import com.quanoto.modules.comment.detail.adapter.CommentObserver
import com.quanoto.modules.comment.detail.exception.CommentException
import com.quanoto.modules.comment.detail.model.CommentExtendItem
import com.quanoto.modules.comment.detail.model.CommentListItem
import com.quanoto.modules.comment.detail.model.CommentReqParams
import com.quanoto.modules.comment.detail.model.ShowGoodsComment
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.statistics.BaseDotBuilder
import com.taobao.codetrack.sdk.util.ReportUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class CommentListVM : ViewModel(), CommentObserver {
    /**
     * requestComments reads goods id, tag, action and target fields from here, and every response
     * is folded back into this same instance.
     */
    var state = ListState()

    /**
     * Reads the items of the last posted success; null until one is posted or when the posted
     * value has no data.
     */
    fun getCommentList(): List<CommentListItem>? {
        return resultLiveData.getValue()?.data?.mGoodsComments
    }

    val resultLiveData = MutableLiveData<ResultState<ListState>>()
    /**
     * Rebuilt on every requestComments call, so it holds the params last sent.
     */
    var requestParams = CommentReqParams()
    private var disposable: Disposable? = null

    fun requestComments(pageNo: Int) {
        val state = state
        requestParams = CommentReqParams().apply {
            setGoodsId(state.mGoodsId)
            setPageNo(pageNo)
            setTagType(state.mTagType)
            setTagName(state.mTagName)
            setIsShowOnly(state.showOnly)
            setReferJsonString(state.referJson)

            // The target id is sent only for page 1 with tag type 100; actionType 1 sends it as
            // comment id, 2 as report id, 4 as community article id, and any other value sends
            // nothing.
            if (pageNo == 1 && state.mTagType == 100) {
                when (state.actionType) {
                    1 ->
                        setCommentId(state.targetId)
                    2 ->
                        setReportId(state.targetId)
                    4 ->
                        setCommunityArticleId(state.targetId)
                    else -> {

                    }
                }
            }

            // isFinish is copied from the last received comment page; before any response it stays
            // unset.
            state.showGoodsComment?.run {
                commentPage?.run {
                    setIsFinish(isFinished)
                }
            }
        }
        CommentDetailApi.fetch(requestParams)
    }

    class ListState {
        var targetId: String? = null
        var referJson: String? = null
        /**
         * When true, a response for the page already loaded is still accepted; applyCommentPage
         * clears it after one use.
         */
        var forceReload = false
        var showOnly = false
        var showGoodsComment: ShowGoodsComment? = null
        /**
         * 0 after a success; validateComment sets -1 for a missing comment page and -2 for missing
         * or foreign goods or a repeated page.
         */
        var mErrorCode = 0
        var mGoodsId: String? = null
        /**
         * Page number of the last accepted response, compared by validateComment against each new
         * one.
         */
        var mPageNo = 0
        var actionType: Int? = 0
        var mTagName: String? = "全部"
        var mTagType: Int = 100
        var loaded = true

        /**
         * Index of the CommentExtendItem in mGoodsComments, or -1 when none has been inserted
         * since the last page 1.
         */
        internal var extendPosition: Int = -1
        /**
         * Comments after the auto comment position, held back rather than listed once the extend
         * item is inserted.
         */
        var tailComments = mutableListOf<CommentListItem>()

        var mGoodsComments = mutableListOf<CommentListItem>()

        companion object {
            init {
                ReportUtil.addClassCallTime(1587862715)
            }
        }
    }

    /**
     * Stops callbacks from CommentDetailApi and disposes the last processing chain.
     */
    override fun onCleared() {
        super.onCleared()
        CommentDetailApi.unregister(this)
        disposable?.dispose()
    }

    /**
     * No scheduler is applied, so the chain runs synchronously on the caller's thread, and
     * LiveData.setValue needs that to be the main thread. Errors thrown inside the chain go to
     * NoOpConsumer.noOp, which ignores them, so nothing is posted then.
     */
    override fun notifyObserverDataSuccess(comment: ShowGoodsComment) {
        state.loaded = true
        state.mErrorCode = 0
        disposable = Observable.just(comment)
                .filter { t ->
                    validateComment(this, t)
                }.map { bean ->
                    applyCommentPage(this, bean)
                }.map { listState ->
                    buildPageState(this, listState)
                }
                .subscribe({ listState ->
                    resultLiveData.setValue(ResultState.success(listState))
                }, NoOpConsumer.noOp)
    }

    /**
     * Posts a failure with the error code and message; the list state is left as is apart from
     * loaded.
     */
    override fun notifyObserverDataFailed(errorCode: Int, message: String?) {
        state.loaded = true
        resultLiveData.setValue(ResultState.failure(CommentException(errorCode, message)))
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(275203411)
            ReportUtil.addClassCallTime(965754280)
        }

        /**
         * Accepts a response only if it has a page and goods, matches the current goods id, and is
         * for a page other than mPageNo or forceReload is set. The id is compared as a string, so
         * a numeric 123 matches "123". Example: mPageNo 2 and a response for page 2 without
         * forceReload gives -2; the state is still posted as a success carrying that code, and the
         * response is dropped.
         */
        private fun validateComment(vm: CommentListVM, comment: ShowGoodsComment): Boolean {
            val reJoinCode = when {
                comment.commentPage == null -> -1
                comment.goods == null -> -2
                vm.state.mGoodsId != "" + comment.goods.goodsId -> -2
                vm.state.mPageNo != comment.commentPage.pageNo || vm.state.forceReload -> 0
                else -> -2
            }
            return if (0 != reJoinCode) {
                vm.state.mErrorCode = reJoinCode
                vm.resultLiveData.setValue(ResultState.success(vm.state))
                false
            } else {
                true
            }
        }

        /**
         * Stores the response as the current page, records its page number and consumes
         * forceReload.
         */
        private fun applyCommentPage(vm: CommentListVM, showGoodsComment: ShowGoodsComment): ListState {
            vm.state.also {
                it.showGoodsComment = showGoodsComment
                if (it.forceReload) {
                    it.forceReload = false
                }
                it.mPageNo = showGoodsComment.commentPage.pageNo
            }
            return vm.state
        }

        /**
         * Page 1 rebuilds the list and adds the extra items; any other page only appends its
         * comments.
         */
        private fun buildPageState(vm: CommentListVM, listState: ListState): ListState {
            val resultState = if (1 == listState.mPageNo) {
                // Clearing means a page 1 response replaces earlier pages; resetting
                // extendPosition lets a new extend item be placed.
                listState.mGoodsComments.clear()
                listState.extendPosition = -1
                listState.showGoodsComment!!.run {
                    goods?.apply {
                        // Requests the goods image at 35×35 dp with no target view.
                        ImageLoader.load(imageUrl, DensityUtils.dpToPx(35), DensityUtils.dpToPx(35), null)
                    }
                }

                /**
                 * 将评价添加到 mGoodsComments 中
                 */
                appendCommentList(listState, listState.showGoodsComment)

                // Resulting order: action 1 puts community at 1 and pushes the try activity report
                // to 2; action 2 puts the report at 0 and community at 1; any other action puts
                // community at 0 and the report at 1.
                when (listState.actionType) {
                    1 ->
                        appendExtraItems(listState, 1, 1)
                    2 ->
                        appendExtraItems(listState, 0, 1)
                    0, 3 ->
                        appendExtraItems(listState, 0, 0)
                    else ->
                        appendExtraItems(listState, 0, 0)
                }

                val meiXueView = listState.showGoodsComment!!.meiXueView
                if (null != meiXueView) {
                    // Action 3 always puts the meiXue view first, ignoring its locationNum.
                    if (listState.actionType == 3) {
                        listState.mGoodsComments.add(0, listState.showGoodsComment!!.meiXueView)
                    } else {
                        /**
                         * 如果美学显示的位置已经超过评论的位置，放到最底下
                         */
                        if (listState.showGoodsComment!!.meiXueView.locationNum < vm.state.mGoodsComments.size) {
                            listState.mGoodsComments.add(listState.showGoodsComment!!.meiXueView.locationNum, listState.showGoodsComment!!.meiXueView);
                        } else {
                            listState.mGoodsComments.add(listState.showGoodsComment!!.meiXueView);
                        }
                    }
                }

                // The banner is placed only for tag type 100, a non-empty list and a locationNum
                // from 0 to 30; outside that range it is left out.
                if (listState.mTagType == 100) {
                    if (listState.showGoodsComment!!.commentBanner == null || listState.mGoodsComments.size <= 0 || listState.mPageNo > 1) {
                    } else {
                        if (listState.showGoodsComment!!.commentBanner.locationNum >= 0 && listState.showGoodsComment!!.commentBanner.locationNum <= 30) {
                            if (listState.mGoodsComments.size > listState.showGoodsComment!!.commentBanner.locationNum) {
                                // If the item at locationNum has commentType 1 the banner goes
                                // right after it, otherwise it takes that slot: locationNum 2 over
                                // a commentType 1 item lands at index 3.
                                if (listState.mGoodsComments[listState.showGoodsComment!!.commentBanner.locationNum]
                                                .commentType == 1) {
                                    listState.mGoodsComments.add(listState.showGoodsComment!!.commentBanner.locationNum + 1, listState.showGoodsComment!!.commentBanner)
                                } else {
                                    listState.mGoodsComments.add(listState.showGoodsComment!!.commentBanner.locationNum, listState.showGoodsComment!!.commentBanner)
                                }
                            } else {
                                // A locationNum at or past the list size appends the banner at the
                                // end.
                                val size = listState.mGoodsComments.size
                                listState.mGoodsComments.add(size, listState.showGoodsComment!!.commentBanner)
                            }
                        }
                    }
                }
                // Sends a page dot with isMei "1" when a meiXue view came in, else "0".
                BaseDotBuilder().apply {
                    commAttributeMap.put("isMei", if (null == listState.showGoodsComment!!.meiXueView) "0" else "1")
                    propertyDot("productCommentPage", null)
                }
                listState
            } else {
                appendCommentList(listState, listState.showGoodsComment)
                listState
            }
            return resultState
        }

        /**
         * Splits a page at autoCommentPos when that lies inside the page, is not position 0 of
         * page 1, and no extend item exists yet; otherwise the whole page is appended. Example: a
         * page of 10 with autoCommentPos 3 on an empty list adds items 0–2, the extend item at
         * index 3 (extendPosition 3), and moves items 3–9 to tailComments.
         */
        private fun appendCommentList(listState: ListState, comment: ShowGoodsComment?) {
            comment?.apply {
                val goodsCommentList = commentPage?.result
                goodsCommentList?.run {
                    if (isNotEmpty()) {
                        val autoCommentPos = autoCommentPos
                        if (autoCommentPos in 0 until this.size) {
                            if (autoCommentPos != 0 || 1 != commentPage.pageNo) {
                                if (listState.extendPosition == -1) {
                                    listState.mGoodsComments.addAll(subList(0, autoCommentPos))
                                    listState.mGoodsComments.add(CommentExtendItem(autoCommentPosText).also { LogUtils.d("auto_comment", "add extend pos") })
                                    listState.extendPosition = listState.mGoodsComments.size - 1
                                    // Leaving run here skips the addAll below, so the held-back
                                    // comments are not listed as well.
                                    return@run listState.tailComments.addAll(subList(autoCommentPos, this.size))
                                }
                            }
                        }
                        listState.mGoodsComments.addAll(this)
                    }
                }
            }
        }

        /**
         * Adds the try activity report first, then community, at the given indexes; as with any
         * List.add(index), an index must not exceed the list's current size.
         */
        private fun appendExtraItems(listState: ListState, tryActivityIndex: Int, communityIndex: Int): ListState {
            if (null != listState.showGoodsComment!!.tryActivityReportView) {
                listState.mGoodsComments.add(tryActivityIndex, listState.showGoodsComment!!.tryActivityReportView)
            }
            if (null != listState.showGoodsComment!!.community) {
                listState.mGoodsComments.add(communityIndex, listState.showGoodsComment!!.community)
            }
            return listState
        }
    }
}
