/*
 * Shows the personal center red envelope entry either as a compact bar or as a larger block,
 * picked by the model's mode, and runs a once-per-second countdown for the block. setData stores
 * the model and swaps which child view is attached. showRedEnvelopesBlock starts the countdown,
 * handleMessage advances it through CountDownHandler, and the attach and detach callbacks pause
 * and resume it. Once the expiry time passes, the host is asked to reload through RefreshCallback.
 * A tap on either child opens the model's link with a tracking extra.
 */
package com.quanoto.modules.personalcenter.holderb.redenvelopes

import android.content.Context
import android.os.Message
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quanoto.base.handler.CountDownHandler
import com.quanoto.core.center.router.Router
import task.TaskExecutor
import task.RunnableTask
import com.quanoto.modules.personalcenter.model.redenvelopes.PersonalCenterRedEnvelopesModel
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.personalcenter.R
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import java.io.Serializable

/**
 * 我的红包
 */
class PersonalCenterRedEnvelopesWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet ? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle), CountDownHandler.Callback {
    /**
     * Last model passed to setData; the countdown ticks and the click handling read it again
     * later, so it must stay current.
     */
    private var redEnvelopesModel: PersonalCenterRedEnvelopesModel ?= null
    private var redEnvelopesBar: PersonalCenterRedEnvelopesBarWidget ?= null
    private var redEnvelopesBlock: PersonalCenterRedEnvelopesBlockWidget ?= null
    private var refreshCallback: RefreshCallback ?= null
    /**
     * Created on the first block display whose expiry is under a day away, then reused; it calls
     * back into handleMessage on this view.
     */
    private var countDownHandler: CountDownHandler ?= null

    companion object {
        const val MSG_COUNT_DOWN = 256

        /**
         * Returns null for a null or empty amount; otherwise the amount is inserted into a string
         * resource and the result is parsed as HTML, so tags in the resource become styling.
         */
        fun formatLeftMoney(context: Context, leftMoneyFormat: String ?): Spanned ?{
            return if (TextUtils.isEmpty(leftMoneyFormat)) null else Html.fromHtml(context.resources.getString(R.string.red_envelopes_left_money_format, leftMoneyFormat))
        }
    }

    init {
        removeAllViews()
    }

    override fun handleMessage(msg: Message?) {
        msg ?: return
        // Each tick refreshes the block's remaining-time text and queues the next tick one second
        // later before checking expiry, so the removal below also cancels that just-queued tick
        // and ends the loop. A missing expiry counts as 0, which is always in the past, so it
        // triggers a refresh at once.
        when(msg.what){
            MSG_COUNT_DOWN -> {
                redEnvelopesBlock?.updateRedEnvelopesLeftTime()
                countDownHandler?.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000)
                if ((redEnvelopesModel?.expireTime ?: 0L) - System.currentTimeMillis() <= 0L) {//倒计时结束
                    refreshCallback?.onRefresh()
                    countDownHandler?.removeCallbacksAndMessages(null)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops pending ticks so the loop stops while the view is off screen; onAttachedToWindow
        // restarts it.
        countDownHandler?.removeCallbacksAndMessages(null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resume the countdown stopped at detach while the block is shown; a tick after expiry
        // refreshes as it would have done while detached.
        if (redEnvelopesBlock?.parent == this && countDownHandler?.hasMessages(MSG_COUNT_DOWN) == false
                && (redEnvelopesModel?.expireTime ?: 0L) > 0L) {
            countDownHandler?.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000)
        }
    }

    private fun updateView() {
        if (redEnvelopesModel == null) {
            return
        }
        // Mode 0 selects the bar; any other value, including a null mode, selects the block.
        if (redEnvelopesModel?.mode == 0) {
            showRedEnvelopesBar()
        } else {
            showRedEnvelopesBlock()
        }
    }

    private fun showRedEnvelopesBar() {
        if (redEnvelopesBlock != null) {
            removeView(redEnvelopesBlock)
        }
        if (redEnvelopesBar == null) {
            redEnvelopesBar = PersonalCenterRedEnvelopesBarWidget(context)
            addView(redEnvelopesBar, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT))
            redEnvelopesBar?.setOnClickListener(object : View.OnClickListener {
                @AutoDataInstrumented
                override fun onClick(view: View) {
                    ClickTracker.trackClick(view)
                    startTargetPage()
                }
            })
        }
        // Re-attaches a bar that was removed by an earlier switch to the block; a newly created
        // bar already has a parent here, so it is not added twice.
        if (redEnvelopesBar?.parent == null) addView(redEnvelopesBar)
        redEnvelopesBar?.setData(redEnvelopesModel)
    }

    private fun showRedEnvelopesBlock() {
        if (redEnvelopesBar != null) {
            removeView(redEnvelopesBar)
        }
        if (redEnvelopesBlock == null) {
            redEnvelopesBlock = PersonalCenterRedEnvelopesBlockWidget(context)
            addView(redEnvelopesBlock, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT))
            redEnvelopesBlock?.setOnClickListener(object : View.OnClickListener {
                @AutoDataInstrumented
                override fun onClick(view: View) {
                    ClickTracker.trackClick(view)
                    startTargetPage()
                }
            })
        }
        if (redEnvelopesBlock?.parent == null) addView(redEnvelopesBlock)
        redEnvelopesBlock?.setData(redEnvelopesModel)
        redEnvelopesBlock?.updateRedEnvelopesLeftTime()//刷新剩余时间
        // A missing expiry becomes 0, which skips both the countdown and the expired refresh.
        val expireTime = if (redEnvelopesModel?.expireTime != null) redEnvelopesModel?.expireTime!! else 0L
        if (expireTime > 0) {//开启倒计时
            val leftTime = expireTime - System.currentTimeMillis()
            if (leftTime <= 0) {//过期刷新
                refreshDelayed()
            } else if (leftTime < (24 * 60 * 60 * 1000)) {//剩余时间小于 24 小时才开启倒计时
                if (countDownHandler == null) {
                    countDownHandler = CountDownHandler(this)
                }
                countDownHandler?.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000)
            }
        }
    }

    /**
     * 延迟一段时间后刷新 UI
     */
    private fun refreshDelayed() {
        // Waits 100 ms before asking the host to refresh, then cancels any queued ticks; it runs
        // only when the block is shown with an expiry already past.
        TaskExecutor.getInstance().executeDelayed(RunnableTask(Runnable {
            refreshCallback?.onRefresh()
            countDownHandler?.removeCallbacksAndMessages(null)
        }, null), 100L)//100 毫秒
    }

    private fun startTargetPage() {
        val request = Router.builder(context).url(redEnvelopesModel?.linkUrl)
        // The extra carries a tracking action built with zone newredpack and the model's scm info;
        // bar clicks and block clicks use the same navigation.
        request.putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild().buildZone("newredpack").buildScm(redEnvelopesModel?.scmInfo).commit() as Serializable).start()
    }

    fun setData(redEnvelopesModel: PersonalCenterRedEnvelopesModel ?) {
        // Each call re-renders at once; a null model leaves the current children and their data as
        // they are.
        this.redEnvelopesModel = redEnvelopesModel
        updateView()
    }

    fun setRefreshCallback(refreshCallback: RefreshCallback ?) {
        this.refreshCallback = refreshCallback
    }

    /**
     * 刷新回调用来处理对应业务逻辑
     */
    interface RefreshCallback {
        fun onRefresh()
    }
}
