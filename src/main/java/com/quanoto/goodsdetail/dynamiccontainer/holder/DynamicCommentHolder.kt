/*
 * Loads comment data asynchronously for the goods detail dynamic container and shows it with a
 * divider, keeping both hidden until data arrives and hiding them again on failure. onCreateView
 * caches the views, hides them, and ties disposal of the pending subscription to the lifecycle
 * owner's ON_DESTROY. onBindData checks the update id, cancels any earlier request and subscribes
 * to getCommentDataObservable, with results delivered on the main thread. The subscription is kept
 * in disposable so that the next bind or the destroy event can cancel it.
 */
package com.quanoto.goodsdetail.dynamiccontainer.holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.goodsdetail.context.findGoodsDetailActivity
import app.goodsdetail.context.findLifecycleOwner
import com.alibaba.android.ultron.vfw.core.ViewEngine
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder
import com.quanoto.goodsdetail.R
import com.taobao.android.ultron.common.model.IDMComponent
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

class DynamicCommentHolder(engine: ViewEngine) : AbsViewHolder(engine) {
    override fun onCreateView(parent: ViewGroup?): View {
        val view = LayoutInflater.from(mEngine.context).inflate(R.layout.layout_dynamic_comment, parent, false)
        commentView = view.findViewById(R.id.viewComment)
        dividerView = view.findViewById(R.id.dividerView)
        // This must run after both findViewById assignments, because hideComment touches the
        // lateinit view fields.
        hideComment()
        // An observer is added on each onCreateView call. If no lifecycle owner is found, nothing
        // disposes the request on destroy.
        mEngine.context.findLifecycleOwner()?.lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                disposable?.dispose()
            }
        })
        return view
    }

    /**
     * 评价
     */
    private lateinit var commentView: com.quanoto.goodsdetail.widget.GoodsDetailCommentView424

    /**
     * 分割线
     */
    private lateinit var dividerView: View

    /**
     * 上一次更新 id
     */
    private var lastUpdateId = 0L

    /**
     * 订阅
     */
    private var disposable: Disposable? = null

    @SuppressLint("CheckResult")
    override fun onBindData(component: IDMComponent) {
        val activity = mEngine.context.findGoodsDetailActivity() ?: return
        val detailViewModel = activity.detailViewModel
        // 判断是否需要更新
        if (!DynamicUpdateFilter.isUpdateNeeded(detailViewModel, lastUpdateId)) {
            return
        }
        // 更新 id
        lastUpdateId = detailViewModel.updateInfo.updateId
        // The update id is stored before the null check, so a bind with an unchanged update id is
        // skipped even if goods detail was null here.
        val goodsDetail = detailViewModel.goodsDetail ?: return
        // Cancelling the previous request stops an older comment response from overwriting the
        // view after a newer bind.
        disposable?.dispose()
        detailViewModel.getCommentDataObservable(goodsDetail)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // doOnSubscribe hands over the Disposable before any item arrives, so disposable
                // already refers to this request when the next bind or ON_DESTROY runs.
                this@DynamicCommentHolder.disposable = it
            }
            .subscribe({ comment ->
                commentView.visibility = View.VISIBLE
                commentView.setData(goodsDetail, comment, detailViewModel.mSkuDataModel, true)
                // The divider copies whatever visibility setData leaves on the comment view.
                dividerView.visibility = commentView.visibility
            }, {
                // Any error from the comment request hides both the comment view and the divider.
                hideComment()
            })
    }

    private fun hideComment() {
        commentView.visibility = View.GONE
        dividerView.visibility = View.GONE
    }
}
