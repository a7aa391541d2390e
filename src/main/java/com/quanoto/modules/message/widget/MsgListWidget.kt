/*
 * Renders one message-box row: setData stores an AppMessageBoxView, and updateView fills in the
 * time, title, preview, label, badge and icon, hiding the whole row when the model is null. A long
 * press inflates an action cover from a ViewStub the first time, wires its three buttons to the
 * ActionCallback, and on every long press works out again which buttons apply to the current
 * model. The cover is shown only if at least one button is visible, and the hosting Context is
 * then told, if it implements ActionCoverHost. The host later calls onHideMsgActionCover to
 * collapse it. While the cover is visible, taps on the row are not passed on as item clicks.
 */
package com.quanoto.modules.message.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.message.model.AppMessageBoxView
import com.taobao.codetrack.sdk.util.ReportUtil

import account.ServiceRegistry
import app.core.base.service.shop.ShopService
import app.util.DensityUtils
import app.core.base.util.InputFocusUtils
import com.quanoto.modules.image.ImageLoader
import app.core.modules.media.request.ImageLoadRequest
import app.core.modules.message.ActionCoverListener
import app.core.modules.message.ActionCoverHost
import app.ui.drawable.RoundedGradientDrawable

class MsgListWidget @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle), ActionCoverListener {

    /**
     * Null until the stub has been inflated once, then reused; showActionView relies on a non-null
     * value to know the buttons are already wired.
     */
    private var actionContainer: View? = null
    /**
     * The click handlers read this field at tap time, so they report the model bound most
     * recently, not the one bound when the listeners were attached.
     */
    private var msgModel: AppMessageBoxView? = null
    private var actionCallback: ActionCallback? = null

    companion object {
        init {
            ReportUtil.addClassCallTime(-1874576777)
            ReportUtil.addClassCallTime(466098014)
        }
    }

    init {
        // The layout must be inflated into this view before the findViewById calls below, or those
        // lookups find nothing.
        View.inflate(getContext(), R.layout.order_item_msg_list, this)
        setOnClickListener {
            // An open cover swallows taps on the row, so the user cannot open the item while
            // choosing an action.
            if (actionContainer != null && actionContainer!!.visibility == VISIBLE) return@setOnClickListener
            actionCallback?.onItemClick(msgModel)
        }
        setOnLongClickListener {
            showActionView()
            // Returning true consumes the long press, so the click listener does not also fire.
            true
        }
        minimumHeight = DensityUtils.dpToPx(71)
        // Each view gets its own drawable from a separate call, so the dot and the number badge
        // share no drawable state.
        findViewById<View>(R.id.msg_list_dot).background = buildCircleBackground()
        findViewById<TextView>(R.id.msg_list_number).background = buildCircleBackground()
    }

    /**
     * Builds a new left-to-right gradient between the two colours, with a 20dp corner radius and
     * the drawable's auto corner-radius flag turned on.
     */
    private fun buildCircleBackground(): Drawable {
        val gradientDrawable = RoundedGradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(Color.parseColor("#FF3163"), Color.parseColor("#FF0000"))
        )
        gradientDrawable.cornerRadius = DensityUtils.dpToPxF(20F)
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        gradientDrawable.setAutoCornerRadius(true)
        return gradientDrawable
    }

    /**
     * Does nothing if the cover was never inflated; it only hides the cover and keeps the button
     * wiring for the next long press.
     */
    private fun hideActionView() {
        (actionContainer ?: return).visibility = GONE
    }

    private fun updateActionCoverShowStatus() {
        // The cover's visibility follows the three buttons, so this must run after their
        // visibility has been updated. The host is notified only when the cover is shown, never
        // when it is hidden.
        if((findViewById<TextView>(R.id.msg_list_action_mark_as_read).visibility)==VISIBLE
                ||(findViewById<TextView>(R.id.msg_list_action_go_shop).visibility)== VISIBLE
                ||(findViewById<TextView>(R.id.msg_list_action_delete).visibility)== VISIBLE){
            (actionContainer as LinearLayout).visibility = VISIBLE
            (context as? ActionCoverHost)?.onShowMsgActionCover()
        }else{
            (actionContainer as LinearLayout).visibility = GONE
        }
    }

    private fun updateActionCoverVisiblity() {
        // Button visibility is set first so that updateActionCoverShowStatus sees the current
        // state.
        updateDeleteVisiblity()
        updateGoShopVisiblity()
        updateMarkAsReadVisiblity()
        updateActionCoverShowStatus()
    }

    private fun updateDeleteVisiblity() {
        // Delete stays visible when there is no model or no shop code; it is hidden only when
        // ShopService reports deletion disabled for that shop code.
        if (msgModel?.shopCode != null) {
            if (ServiceRegistry.getService(ShopService::class.java).isDeleteDisabled(msgModel?.shopCode)) {
                findViewById<TextView>(R.id.msg_list_action_delete).visibility = GONE
                return
            }
        }
        findViewById<TextView>(R.id.msg_list_action_delete).visibility = VISIBLE
    }

    private fun updateGoShopVisiblity() {
        if (TextUtils.isEmpty(msgModel?.shopLinkUrl)) {
            findViewById<TextView>(R.id.msg_list_action_go_shop).visibility = GONE
        } else {
            findViewById<TextView>(R.id.msg_list_action_go_shop).visibility = VISIBLE
        }
    }

    private fun updateMarkAsReadVisiblity() {
        // A null model or null counts are treated as 0, so Mark as read appears only when either
        // count is nonzero.
        if ((msgModel?.strongHintNum ?: 0) == 0 && (msgModel?.weakHintNum ?: 0) == 0) {
            findViewById<TextView>(R.id.msg_list_action_mark_as_read)?.visibility = GONE
        } else {
            findViewById<TextView>(R.id.msg_list_action_mark_as_read)?.visibility = VISIBLE
        }
    }

    private fun updateView() {
        if (msgModel == null) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        findViewById<TextView>(R.id.msg_list_time).text = msgModel?.lastestTimeStr ?: ""
        findViewById<TextView>(R.id.msg_list_title).text = msgModel?.boxName ?: ""
        findViewById<TextView>(R.id.msg_list_content).text = msgModel?.lastestContent ?: ""
        if (TextUtils.isEmpty(msgModel?.label)) {
            findViewById<TextView>(R.id.msg_list_label).visibility = GONE
        } else {
            findViewById<TextView>(R.id.msg_list_label).visibility = VISIBLE
            findViewById<TextView>(R.id.msg_list_label).text = msgModel?.label
        }
        // A positive strong count shows the number badge and hides the dot, capped as text: 7
        // shows "7", 150 shows "99+". Otherwise the dot appears only if the weak count is above 0,
        // so the number and the dot are never visible together.
        if ((msgModel?.strongHintNum ?: 0) > 0) {
            findViewById<TextView>(R.id.msg_list_number).visibility = VISIBLE
            findViewById<View>(R.id.msg_list_dot).visibility = GONE
            val strongHintNum = msgModel?.strongHintNum?:0
            if (strongHintNum <= 99) {
                findViewById<TextView>(R.id.msg_list_number).text = strongHintNum.toString()
            } else {
                findViewById<TextView>(R.id.msg_list_number).text = "99+"
            }
        } else {
            findViewById<TextView>(R.id.msg_list_number).visibility = GONE
            if ((msgModel?.weakHintNum?:0) > 0) findViewById<View>(R.id.msg_list_dot).visibility = VISIBLE else findViewById<View>(R.id.msg_list_dot).visibility = GONE
        }
        // With no icon URL, a bundled drawable is chosen by boxType, where a null type becomes 0
        // and falls to the default icon. With a URL, the image is loaded into the icon view at
        // 48dp by 48dp.
        if (TextUtils.isEmpty(msgModel?.iconUrl)) {
            findViewById<QuanotoImageView>(R.id.msg_list_icon).setImageResource(getMsgIconResId(msgModel?.boxType?:0))
        } else {
            ImageLoader.loadImage(ImageLoadRequest(findViewById<QuanotoImageView>(R.id.msg_list_icon), msgModel?.iconUrl), DensityUtils.dpToPx(48), DensityUtils.dpToPx(48))
        }
    }

    // Consumes clicks on the action cover so they don't reach the item
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    /**
     * Only refreshes the row itself; an open action cover keeps its old button set until the next
     * long press recalculates it.
     */
    fun setData(model: AppMessageBoxView?) {
        msgModel = model
        updateView()
    }

    fun showActionView() {
        // 已加载过，再次长按只更新数据
        if (actionContainer != null) {
            updateActionCoverVisiblity()
            return
        }
        actionContainer = InputFocusUtils.inflateViewStub(this, R.id.msg_list_action_stub, R.id.msg_list_action_container) as? LinearLayout
        // If the stub does not yield a LinearLayout, the field stays null and the next long press
        // tries again.
        if (actionContainer == null) return
        actionContainer?.setOnClickListener(NoOpClickListener)
        // Each handler passes the possibly null msgModel as it stands when the button is tapped.
        findViewById<TextView>(R.id.msg_list_action_mark_as_read).setOnClickListener {
            actionCallback?.markAsRead(msgModel)
        }
        findViewById<TextView>(R.id.msg_list_action_go_shop).setOnClickListener {
            actionCallback?.goShop(msgModel)
        }
        findViewById<TextView>(R.id.msg_list_action_delete).setOnClickListener {
            actionCallback?.delete(msgModel)
        }
        updateActionCoverVisiblity()
    }

    /**
     * Called by the host to collapse the cover, for example when another row's cover opens.
     */
    override fun onHideMsgActionCover() {
        hideActionView()
    }

    fun setActionCallback(callback: ActionCallback?) {
        actionCallback = callback
    }

    fun showSeparateLine(showSeparate: Boolean) {
        if (showSeparate) {
            findViewById<View>(R.id.msg_list_separate_line).visibility = VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the line's space, so the row height is the same
            // either way.
            findViewById<View>(R.id.msg_list_separate_line).visibility = INVISIBLE
        }
    }

    private fun getMsgIconResId(boxType: Int): Int {
        // Types 1 to 13 and 16 have their own drawables, type 15 reuses the type 2 icon, and 14, 0
        // and any other value use the default.
        when (boxType) {
            1 -> return R.drawable.ic_msg_box_type_1
            2 -> return R.drawable.ic_msg_box_type_2
            3 -> return R.drawable.ic_msg_box_type_3
            4 -> return R.drawable.ic_msg_box_type_4
            5 -> return R.drawable.ic_msg_box_type_5
            6 -> return R.drawable.ic_msg_box_type_6
            7 -> return R.drawable.ic_msg_box_type_7
            8 -> return R.drawable.ic_msg_box_type_8
            9 -> return R.drawable.ic_msg_box_type_9
            10 -> return R.drawable.ic_msg_box_type_10
            11 -> return R.drawable.ic_msg_box_type_11
            12 -> return R.drawable.ic_msg_box_type_12
            13 -> return R.drawable.ic_msg_box_type_13
            15 -> return R.drawable.ic_msg_box_type_2
            16 -> return R.drawable.ic_msg_box_type_16
            else -> return R.drawable.ic_msg_box_default
        }
    }


    /**
     * Every method may receive null, because the row forwards msgModel without checking it.
     */
    interface ActionCallback {
        fun onItemClick(msg: AppMessageBoxView?)
        fun markAsRead(msg: AppMessageBoxView?)
        fun goShop(msg: AppMessageBoxView?)
        fun delete(msg: AppMessageBoxView?)
    }

}
