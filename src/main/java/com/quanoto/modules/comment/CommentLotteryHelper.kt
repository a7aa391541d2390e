/*
 * Shows a comment lottery dialog and runs its draw. The dialog's listener starts
 * startLotteryRequest when a draw is asked for. That request zips a two-second delay with the
 * lottery fetch, so a result never appears sooner than about two seconds. The result then goes to
 * the view, or the view resets on error. An IntRef shared by the listener and the close button
 * remembers the result type, and type 2 drives the won and closed callbacks. fetchPopUpSync turns
 * the callback-based CommentApi call into a blocking one so it can run inside
 * Observable.fromCallable.
 */
package com.quanoto.modules.comment

import android.content.Context
import android.view.View
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.comment.model.CommentLotteryPopUpVo
import com.quanoto.modules.comment.order.model.RewardModel
import com.quanoto.modules.comment.page.CommentLotteryDialogView
import com.quanoto.modules.comment.page.CommentSuccFragment
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import app.comment.CommentApi
import app.dialog.DialogFactory
import kotlin.jvm.internal.Ref
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import app.util.IoMainTransformer

class CommentLotteryHelper {

    companion object {

        fun showLotteryDialog(
            context: Context?,
            source: String?,
            rewardModel: RewardModel?,
            douStateListener: CommentSuccFragment.LotteryCallback
        ) {
            // When the context, the reward model or its comment id is missing, nothing is shown.
            if (context == null || rewardModel == null || rewardModel.commentId == null) {
                return
            }
            val commentLotteryDialogView = CommentLotteryDialogView(context)
            commentLotteryDialogView.setData(rewardModel)
            // A mutable cell shared by the listener, which writes the result type, and the close
            // button, which reads it; it starts at 0.
            val rewardType = Ref.IntRef()
            val viewDialog =
                DialogFactory.getInstance().createViewDialog(context, commentLotteryDialogView)
            commentLotteryDialogView.mLotteryListener =
                object : CommentLotteryDialogView.CommentLotteryListener {
                    override fun onRewardConfirmed() {
                        viewDialog.dismiss()
                    }

                    override fun onDrawRequested() {
                        startLotteryRequest(commentLotteryDialogView, rewardModel.commentId)
                        ShareTracker.shareToWeibo(context, source)
                    }

                    override fun onResultShown(type: Int) {
                        rewardType.element = type
                        // Only result type 2 reports a win; other types are stored but trigger
                        // nothing here.
                        if (type == 2) {
                            if (douStateListener != null) {
                                douStateListener.onLotteryWon()
                            }
                        }
                    }
                }
            viewDialog.setDialogCancelable(false)
            viewDialog.show()
            // Looked up after show(); if the button is not found, the safe call simply sets no
            // close handler.
            viewDialog.findViewById<View>(R.id.dialog_payment_cancel_btn)
                ?.setOnClickListener { view ->
                    if (rewardType.element == 2) {
                        //点击关闭埋点
                        val uTClickAction =
                            UTClickAction().startBuild().buildUTBlock("CommentWinBeanDialog")
                                .builderUTPosition("close").commit()
                        TrackHelper.trackAction(context, uTClickAction)
                        douStateListener.onLotteryClosed()
                    }
                    viewDialog.dismiss()
                }
            ShareTracker.shareToClipboard(context, source)
        }

        private fun startLotteryRequest(
            view: CommentLotteryDialogView,
            commentId: String
        ) {
            // zip pairs the single delayed value with the single fetch result, so emission waits
            // for whichever finishes last: a fetch done in 0.5 s still shows at about 2 s, one
            // taking 3 s shows at about 3 s.
            val delay = createDelayedTrigger()
            val latest = createPopUpObservable(commentId)

            // The delay's Boolean is dropped and only the pop-up result goes on; an error from
            // either source calls view.reset().
            Observable.zip(delay, latest) { _, t ->
                t
            }.compose(IoMainTransformer<CommentLotteryPopUpVo?>()).subscribe({ t: CommentLotteryPopUpVo? ->
                view.setResult(t)
            }, { _ ->
                view.reset()
            })
        }

        fun createDelayedTrigger(): Observable<Boolean> {
            // Emits a single true after two seconds.
            return Observable.just(true)
                .delay(2, TimeUnit.SECONDS)
                .compose(IoMainTransformer<Boolean>())
        }

        fun createPopUpObservable(commentId: String): Observable<CommentLotteryPopUpVo?> {
            // In RxJava 2, a null returned from fromCallable becomes an error, so a success
            // callback carrying null ends in reset() rather than setResult().
            return Observable.fromCallable {
                fetchPopUpSync(commentId)
            }.compose(IoMainTransformer<CommentLotteryPopUpVo?>())
        }

        private fun fetchPopUpSync(commentId: String): CommentLotteryPopUpVo? {
            // A one-slot array lets the anonymous callback hand its result back to the thread
            // waiting below.
            val data = arrayOfNulls<CommentLotteryPopUpVo>(1)
            val latch = CountDownLatch(1)
            CommentApi.fetchCommentLottery(
                commentId,
                object : CallbackHolder.Callback2<CommentLotteryPopUpVo> {
                    override fun onSuccess(commentLotteryPopUpVo: CommentLotteryPopUpVo?) {
                        data[0] = commentLotteryPopUpVo
                        latch.countDown()
                    }

                    // A failure becomes an ordinary result whose lotteryResult holds the error
                    // description, so the stream emits it to setResult instead of erroring.
                    override fun onFail(code: Int, desc: String?) {
                        val lotteryPopUpVo = CommentLotteryPopUpVo()
                        lotteryPopUpVo.lotteryResult = desc
                        data[0] = lotteryPopUpVo
                        latch.countDown()
                    }
                })
            try {
                // await() has no timeout, so the caller waits as long as the API takes to answer;
                // if interrupted, waiting stops and data[0] may still be null.
                latch.await()
            } catch (e: InterruptedException) {
                // ignore
            }
            return data[0]
        }

    }

}
