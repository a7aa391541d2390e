/*
 * Rotates through the detail items of a PersonalCenterSignInModel in two TextSwitchers: a label
 * that slides upward while fading, and a button that only fades. A WeakHandler delivers
 * MSG_SWITCH_CONTENT every SWITCH_INTERVAL. Each delivery calls updateSwitcher, which picks the
 * next item through getSignInModel and schedules the following message. The rotation position is
 * stored in the model's own switchIndex, while showIndex records the item currently displayed so
 * getSignInItem can report it to click handlers. setData restarts the cycle only when the new
 * model is not equal to the stored one.
 */
package com.quanoto.modules.personalcenter.viewholder.myservice.view

import android.content.Context
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import android.widget.TextSwitcher
import com.quanoto.base.handler.WeakHandler
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.resources.AppResources
import com.quanoto.modules.personalcenter.model.PersonalCenterSignInItem
import com.quanoto.modules.personalcenter.model.PersonalCenterSignInModel

class PersonalCenterSignInSwitcher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), WeakHandler.MessageCallback {

    /**
     * Messages sent here are delivered back to handleMessage on this view.
     */
    private lateinit var safeHandler: WeakHandler
    /**
     * Index of the item currently shown; reset to 0 when the list is empty.
     */
    private var showIndex: Int = 0
    private lateinit var labelAnimationInSet: AnimationSet
    private lateinit var buttonAnimationIn: Animation
    private var signInModel: PersonalCenterSignInModel? = null

    init {
        View.inflate(context, AppResources.LayoutRes.personal_center_sign_in_switcher, this)
        safeHandler = WeakHandler(this)

        // Incoming label text moves from one view-height below its place up to rest. The outgoing
        // text moves from rest up by one view-height. Each animation lasts 1000ms, which finishes
        // before the next 2500ms switch.
        val translateAnimationIn = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f)
        translateAnimationIn.duration = 1000
        val alphaAnimationIn = AlphaAnimation(0.0f, 1.0f)
        alphaAnimationIn.duration = 1000
        val translateAnimationOut = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f)
        translateAnimationOut.duration = 1000
        val alphaAnimationOut = AlphaAnimation(1.0f, 0.0f)
        alphaAnimationOut.duration = 1000

        // label的动画方向为下->中、中->上
        labelAnimationInSet = AnimationSet(true)
        labelAnimationInSet.addAnimation(translateAnimationIn)
        labelAnimationInSet.addAnimation(alphaAnimationIn)
        val labelAnimationOutSet = AnimationSet(true)
        labelAnimationOutSet.addAnimation(translateAnimationOut)
        labelAnimationOutSet.addAnimation(alphaAnimationOut)
        findViewById<TextSwitcher>(AppResources.IdRes.sign_in_label_switcher).outAnimation = labelAnimationOutSet
        findViewById<TextSwitcher>(AppResources.IdRes.sign_in_label_switcher).inAnimation = labelAnimationInSet

        // button没有特定的滚动方向
        buttonAnimationIn = AlphaAnimation(0.0f, 1.0f)
        buttonAnimationIn.duration = 1000
        val buttonAnimationOut = AlphaAnimation(1.0f, 0.0f)
        buttonAnimationOut.duration = 1000
        findViewById<TextSwitcher>(AppResources.IdRes.sign_in_button_switcher).outAnimation = buttonAnimationOut
        findViewById<TextSwitcher>(AppResources.IdRes.sign_in_button_switcher).inAnimation = buttonAnimationIn
        // The factories create each switcher's child views; they must be set before any setText
        // call, which is why this happens in init.
        findViewById<TextSwitcher>(AppResources.IdRes.sign_in_label_switcher).setFactory(SignInLabelViewFactory(context))
        findViewById<TextSwitcher>(AppResources.IdRes.sign_in_button_switcher).setFactory(SignInButtonViewFactory(context))
    }

    /**
     * Shows the item at switchIndex, falling back to 0 when the index is past the end, then stores
     * showIndex + 1 for the next call. With 3 items and switchIndex 2, item 2 is shown and 3 is
     * stored. On the next call 3 >= 3, so item 0 is shown and 1 is stored.
     */
    private fun getSignInModel(): PersonalCenterSignInItem? {
        var item: PersonalCenterSignInItem? = null
        if (CollectionUtils.isEmpty(signInModel?.detailViewList)) {
            showIndex = 0
        } else {
            val size = signInModel?.detailViewList?.size ?: 0
            val switchIndex = signInModel?.switchIndex ?: 0
            showIndex = if (switchIndex < size) switchIndex else 0
            item = signInModel?.detailViewList?.get(showIndex)
            // 更新位置
            signInModel?.let { it.switchIndex = showIndex + 1 }
        }
        return item
    }

    private fun updateView() {
        // Clears any pending switch first, so new data does not leave two timers running.
        safeHandler.removeMessages(MSG_SWITCH_CONTENT)
        updateSwitcher()
    }

    private fun updateSwitcher() {
        val item = getSignInModel()
        // 填充文案
        findViewById<TextSwitcher>(AppResources.IdRes.sign_in_label_switcher).setText(item?.interestPointDesc ?: "")
        // An empty or missing buttonDesc falls back to a fixed default button text.
        findViewById<TextSwitcher>(AppResources.IdRes.sign_in_button_switcher).setText(if (TextUtils.isEmpty(item?.buttonDesc)) "立即签到" else item?.buttonDesc)
        // 定时器启动
        safeHandler.sendEmptyMessageDelayed(MSG_SWITCH_CONTENT, SWITCH_INTERVAL)
    }

    fun setData(signInModel: PersonalCenterSignInModel?) {
        // For an equal model the rotation and timer continue untouched, and the stored reference
        // is kept rather than replaced. The incoming object only receives the stored switchIndex,
        // so it does not restart from 0.
        if (this.signInModel == signInModel) {
            signInModel?.switchIndex = this.signInModel?.switchIndex ?: 0
        } else {
            this.signInModel = signInModel
            updateView()
        }
    }

    fun getSignInItem(): PersonalCenterSignInItem? {
        // Passes the index of the item currently displayed, not the next index stored in
        // switchIndex.
        return signInModel?.getSelectedItem(showIndex)
    }

    override fun handleMessage(msg: Message?) {
        msg ?: return
        when (msg.what) {
            MSG_SWITCH_CONTENT -> {
                val size = signInModel?.detailViewList?.size ?: 0
                // Only lists with more than one item keep rotating, because updateSwitcher is what
                // schedules the next message.
                if (size > 1) {
                    updateSwitcher()
                }
            }
        }
    }

    private fun stopSwitchView() {
        safeHandler.removeMessages(MSG_SWITCH_CONTENT)
    }

    private fun startSwitchView() {
        safeHandler.removeMessages(MSG_SWITCH_CONTENT)
        safeHandler.sendEmptyMessageDelayed(MSG_SWITCH_CONTENT, SWITCH_INTERVAL)
    }

    companion object {
        const val MSG_SWITCH_CONTENT = 256
        // 滚动间隔
        const val SWITCH_INTERVAL = 2500L
    }

}
