/*
 * Builds a confirmation dialog for binding a gift card to the current account. Confirming creates
 * a fresh presenter that attaches a bind view and requests the bind, while cancelling reports
 * false. Both paths end by clearing the shared static runnable, which attachView sets so that it
 * calls the view's backToDo through a weak reference.
 */
package com.quanoto.modules.giftcard.ui.dialog

import android.view.View
import com.quanoto.annotation.NotProguard
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.dialog.CommonDialog
import com.quanoto.modules.dialog.DialogUtils
import com.quanoto.modules.dialog.DialogCallbacks.DialogClickListener
import com.quanoto.modules.giftcard.GiftCardContract
import com.quanoto.modules.giftcard.presenter.GiftCardPresenter
import com.quanoto.modules.giftcard.ui.view.GiftCardBindView
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import java.lang.ref.WeakReference

class BindCardConfirmDialog : NotProguard {

    companion object {
        @JvmStatic
        fun create(activity: BaseActivity, cardNo: String, resultCallback: (Boolean) -> Unit): CommonDialog {
            DialogUtils.prepare()
            val commonDialog = DialogUtils.create(activity, "礼品卡将绑定至当前帐号",
                    "礼品卡绑定后无法解绑，是否确认将礼品卡绑定至当前帐号？", "取消", "确认")
                    .setOnCancelListener(object : DialogClickListener {
                        override fun onClick() {
                            resultCallback(false)
                            GiftCardBindPresenter.clearRunnable()
                        }
                    })
            // The dialog dismisses itself only on a successful bind; a failed bind leaves it open
            // and still passes false to resultCallback.
            commonDialog.setConfirmClickListener(object : View.OnClickListener {
                @AutoDataInstrumented
                override fun onClick(view: View) {
                    ClickTracker.trackClick(view)
                    // Each confirm tap builds a new presenter and view, so repeated taps overwrite
                    // the shared runnable with the latest view.
                    val presenter = GiftCardBindPresenter(activity)
                    presenter.attachView()
                    presenter.addGiftCard(cardNo, { success: Boolean ->
                        if (success) {
                            commonDialog.dismiss()
                        }
                        resultCallback(success)
                        GiftCardBindPresenter.clearRunnable()
                    }, 1)
                }
            })
            return commonDialog
        }
    }

    class GiftCardBindPresenter(val activity: BaseActivity) : GiftCardPresenter(), NotProguard {
        /**
         * attachView registers this view with the activity's lifecycle, so the view type has to be
         * a lifecycle observer.
         */
        var v: GiftCardContract.IGiftCardView = GiftCardBindView(this, activity)

        fun attachView() {
            super.attachView(v)
            activity.lifecycle.addObserver(v)
            // Only a weak reference is captured, so the static runnable does not keep the view
            // alive; if the view has been collected or backToDo is null, running it does nothing.
            val reference = WeakReference(v)
            // Runs the view's back action while the view is still reachable
            runnable = Runnable {
                val view = reference.get()
                view?.backToDo?.invoke()
            }
        }

        companion object {
            @JvmField
            var runnable: Runnable? = null

            fun clearRunnable() {
                runnable = null
            }
        }
    }
}
