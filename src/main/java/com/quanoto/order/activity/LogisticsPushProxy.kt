/*
 * Decides whether leaving the logistics page should first show a dialog that urges the user to
 * turn on notifications, and runs that dialog. handleClose is the entry point: it either finishes
 * the activity at once or calls showDialog, with shouldShowDialog rationing how often the dialog
 * appears through counters and limits kept in PreferenceUtils. Both dialog buttons finish the
 * activity. Confirm also routes the user to a settings page or configured URL through
 * openNotificationSettings. Close raises the stored counters that later shouldShowDialog calls
 * read. setOrderId should run first so the tracking calls carry the order id.
 */
package com.quanoto.order.activity

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.dialog.DialogFactory
import app.logistics.track.LogisticsPushGuideTracker
import app.util.PreferenceUtils
import app.util.PushUtils
import app.notify.NotificationHelper
import com.quanoto.modules.brick.component.BaseActivity
import order.logistics.LogisticsDialogConfig
import router.RouterInitializer

class LogisticsPushProxy {
    /**
     * Read by openNotificationSettings to pick the in-app push settings page, and by handleClose
     * to decide whether enabled system notifications end the page at once.
     */
    private var pushEnabled = false

    private var orderId: String? = null

    /**
     * Keeps the order id that each tracking call in showDialog reports, and initialises the dialog
     * config before any close is handled.
     */
    fun setOrderId(activity: BaseActivity, orderId: String?) {
        this.orderId = orderId
        LogisticsDialogConfig.initLogisticsDialogConfig()
    }

    /**
     * The in-app page is used only when pushEnabled is set. Otherwise, when notifications are off,
     * a stored non-empty URL wins over the system notification settings. When notifications are on
     * and pushEnabled is false, nothing opens.
     */
    private fun openNotificationSettings(context: Context) {
        //去开启推送
        if (pushEnabled) {
            RouterInitializer.createRouter(context).withPage("pushMsgSettingsPage").start()
        } else if (!PushUtils.isNotificationEnabled()) {
            val goUrl = PreferenceUtils.getString(LOGISTICS_DIALOG_GO_URL, null)
            if (!pushEnabled && !TextUtils.isEmpty(goUrl)) {
                RouterInitializer.createRouter(context)
                    .withUrl(goUrl)
                    .start()
            } else {
                NotificationHelper.openNotificationSettings(context)
            }
        }
    }

    /**
     * Called in place of the default back handling, so every branch must end the activity,
     * directly or through a dialog button.
     */
    fun handleClose(activity: FragmentActivity) {
        //未开启推送，则会弹窗
        if (PushUtils.isNotificationEnabled() && !pushEnabled) {
            activity.finish()
        } else if (!shouldShowDialog()) {
            activity.finish()
        } else {
            showDialog(activity)
        }
    }

    private fun shouldShowDialog(): Boolean {
        val closeLimit = PreferenceUtils.getInt(LOGISTICS_DIALOG_CLOSE_LIMIT, 0)
        val closeCount = PreferenceUtils.getInt(LOGISTICS_DIALOG_CLOSE_COUNT, 0)
        // With the default 0 limit and a count of 0, 0 is in 0..0, so no dialog shows until a
        // limit is stored. A negative limit never matches, which removes the close cap. For
        // example, limit 3 with 3 closes stops the dialog for good.
        if (closeLimit in 0..closeCount) {
            return false
        }
        val notShowLimit = PreferenceUtils.getInt(LOGISTICS_DIALOG_NOT_SHOW_COUNT_LIMIT, 0)
        // A zero limit turns the dialog off and also keeps the modulo below from dividing by zero.
        if (notShowLimit == 0) {
            return false
        }
        val notShowCount = PreferenceUtils.getInt(LOGISTICS_DIALOG_NOT_SHOW_COUNT, 0)
        // The dialog shows only on counts that are multiples of the limit. With limit 3, the count
        // after a close is 1, so two skipped back presses raise it to 3 and the dialog shows
        // again.
        return if (notShowCount % notShowLimit == 0) {
            true
        } else {
            PreferenceUtils.putInt(LOGISTICS_DIALOG_NOT_SHOW_COUNT, notShowCount + 1)
            false
        }
    }

    private fun showDialog(activity: FragmentActivity) {
        val view = LogisticsDialogView(activity)
        val dialog = DialogFactory.getInstance().createViewDialog(activity, view)
        // The listener is set after construction; the view's click handlers read it lazily, so it
        // is in place before any tap.
        view.listener = object : LogisticsDialogView.DialogListener {
            override fun onConfirm() {
                dialog.dismiss()
                activity.finish()
                openNotificationSettings(activity)
                val orderId = orderId
                LogisticsPushGuideTracker.trackClickConfirm(activity, orderId)
            }

            // Raising both counters here is what feeds the close cap and the skip cycle in
            // shouldShowDialog.
            override fun onClose() {
                val closeCount = PreferenceUtils.getInt(LOGISTICS_DIALOG_CLOSE_COUNT, 0)
                PreferenceUtils.putInt(LOGISTICS_DIALOG_CLOSE_COUNT, closeCount + 1)
                val notShowCount = PreferenceUtils.getInt(LOGISTICS_DIALOG_NOT_SHOW_COUNT, 0)
                PreferenceUtils.putInt(LOGISTICS_DIALOG_NOT_SHOW_COUNT, notShowCount + 1)
                dialog.dismiss()
                activity.finish()
                val orderId = orderId
                LogisticsPushGuideTracker.trackClickClose(activity, orderId)
            }
        }
        // With the extra button hidden and outside taps ignored, the dialog closes only through
        // confirm or close.
        dialog.imageButton.visibility = View.GONE
        dialog.setCancelableOutside(false)
        dialog.show()
        LogisticsPushGuideTracker.trackShow(activity, orderId)
    }

    class LogisticsDialogView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : LinearLayout(context, attrs, defStyleAttr) {
        /**
         * Nullable, so taps before a listener is assigned do nothing.
         */
        var listener: DialogListener? = null

        /**
         * Inflates the dialog layout into this view and routes the two image buttons to the
         * matching listener callbacks.
         */
        private fun initView() {
            inflate(context, R.layout.layout_logistics_dialog, this)

            val confirm = findViewById<View>(R.id.confirm_img)
            confirm.setOnClickListener { listener?.onConfirm() }

            val cancel = findViewById<View>(R.id.cancel_img)
            cancel.setOnClickListener { listener?.onClose() }
        }

        interface DialogListener {
            fun onConfirm()
            fun onClose()
        }

        init {
            initView()
        }
    }

    companion object {
        /**
         * Preference keys. The limits and the URL are only read here; the two counts are written
         * by shouldShowDialog and onClose.
         */
        private const val LOGISTICS_DIALOG_CLOSE_LIMIT = "com.kaoka.modules.order_logistics_dialog_close_limit"
        private const val LOGISTICS_DIALOG_CLOSE_COUNT = "com.kaoka.modules.order_logistics_dialog_close_count"
        private const val LOGISTICS_DIALOG_GO_URL = "com.quanoto.modules.order_logistics_dialog_go_url"
        private const val LOGISTICS_DIALOG_NOT_SHOW_COUNT_LIMIT = "com.kaoka.modules.order_logistics_dialog_not_show_limit"
        private const val LOGISTICS_DIALOG_NOT_SHOW_COUNT = "com.kaoka.modules.order_logistics_dialog_not_show_count"
    }
}
