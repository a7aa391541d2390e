/*
 * A dismissible label that asks the user to turn on push for the MESSAGECHANNEL channel through
 * PushHelper: button1 hides it and button2 starts opening push. When button2 is tapped while both
 * system notifications and in-app push are off, pendingCheck is set. The next checkLabel call then
 * re-reads both states if the channel still reports push disabled, and opens push again only if
 * the system level has since been turned on. checkLabel clears the flag once the channel reports
 * push enabled.
 */
package com.quanoto.modules.personalcenter.collect

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.quanoto.base.util.ClickUtils
import com.quanoto.resources.AppResources
import com.quanoto.modules.brick.component.callback.RequestCallback
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented

class CollectedGoodsHorizontalLabelWidget : LinearLayout, View.OnClickListener, RequestCallback<Boolean> {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(context, attributeSet, i) {
        View.inflate(context, AppResources.layout.collected_goods_horizontal_label_holder, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        ClickUtils.setOnClickListener(this, this, android.R.id.button1, android.R.id.button2)
    }

    var labelClickListener: LabelClickListener? = null
    private var pendingCheck = false
    private val mPushHelper = PushHelper()
    /**
     * 消息频道
     */
    private val MESSAGECHANNEL = "6"

    override fun onSuccess(t: Boolean?) {

    }

    override fun onFail(errorCode: Int, msg: String?) {

    }

    @AutoDataInstrumented
    override fun onClick(v: View?) {
        ClickTracker.trackClick(v)
        when (v?.id) {
            android.R.id.button1 -> {
                visibility = View.GONE
            }
            android.R.id.button2 -> {
                openNotification(true)
            }
            else -> {
            }
        }
    }

    public fun checkLabel() {
        val invokeHostApi = mPushHelper.isPushEnabled(MESSAGECHANNEL)
        visibility
        // A disabled channel is the only case where a pending retry is tried, and the retry
        // consumes the flag whether or not it opens anything.
        if (!invokeHostApi) {
            checkPendingOperation()
        } else {
            pendingCheck = false
        }
    }

    private fun checkPendingOperation() {
        if (pendingCheck) {
            // The flag is cleared before the push states are read, so each button tap gives at
            // most one retry.
            pendingCheck = false
            val osState = PushHelper.isSystemNotificationEnabled()
            val appState = mPushHelper.isAppPushEnabled(MESSAGECHANNEL)
            // Example: the user taps button2 with both states off and comes back having enabled
            // only system notifications. osState is true and appState is false, so push is opened
            // once more with shouldCheckLater false.
            if (osState && !appState) openNotification(false)
        }
    }

    /**
     * @param shouldCheckLater 是否在显示标签的时候检查应用内推送状态。
     */
    private fun openNotification(shouldCheckLater: Boolean) {
        val osState = PushHelper.isSystemNotificationEnabled()
        val appState = mPushHelper.isAppPushEnabled(MESSAGECHANNEL)
        // Only the button2 path passes true. The retry passes false, so it can never set the flag
        // again and loop.
        if (shouldCheckLater && !osState && !appState) {
            //推送尚未开启，待下次 checkLabel 时再检查
            pendingCheck = true
        }
        // openPush runs whatever the two states are, with this widget as its result callback.
        mPushHelper.openPush(context, MESSAGECHANNEL, this)
    }
}
