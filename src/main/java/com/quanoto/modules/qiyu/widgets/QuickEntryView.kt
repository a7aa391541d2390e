/*
 * Hosts a row of bot quick-entry actions and an evaluation button, inflated from one layout, and
 * controls what each shows. setQuickActions scrolls the row back to the start, fills the action
 * container and makes this view visible. For ACTION_ROBOT it first asks the RobotStateProvider and
 * does nothing unless the session is a robot one. onEvaluationStateChange slides the evaluation
 * container sideways and sets its visibility. The click setters look up the inflated children, so
 * they rely on init having inflated the layout.
 */
package com.quanoto.modules.qiyu.widgets

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.util.DensityUtils
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.R
import com.qiyukf.unicorn.protocol.attach.notification.BotQuickEntryNotificationAttachment
import com.taobao.codetrack.sdk.util.ReportUtil

/**
 * Description: 机器人快捷入口
 */
class QuickEntryView : RelativeLayout {
   private lateinit var botActions: List<BotQuickEntryNotificationAttachment.QuickEntry>
   private var itemClickListener: BottomBotQiuckContainer.ItemClickListener? = null
   /**
    * Consulted only for ACTION_ROBOT, and without a provider those calls are ignored.
    */
   private var sessionStateCallBack: QuickEntryView.RobotStateProvider? = null

   companion object {
      const val ACTION_ROBOT = 1
      const val ACTION_HUMAN = 2

      init {
         ReportUtil.addClassCallTime(2086434158)
      }
   }

   constructor(context: Context?) : this(context, null, 0)
   constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
   constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
      context,
      attrs,
      defStyleAttr
   )

   init {
      initView()
   }

   private fun initView() {
      val from = LayoutInflater.from(context)
      from.inflate(R.layout.customer_quick_entry_layout, this)
   }

   fun setEvaluationClickListener(listener: OnClickListener?) {
      // A null listener still installs a click handler, so taps are tracked but nothing else runs.
      findViewById<LinearLayout>(R.id.customer_bottom_comment_container)
         .apply {
            setOnClickListener {
               ClickTracker.trackClick(it)
               listener?.onClick(it)
            }
         }
   }

   /**
    *  0=不可见,1=完全可见,2=半隐藏
    */
   fun onEvaluationStateChange(state: Int) {
      findViewById<LinearLayout>(R.id.customer_bottom_comment_container).apply {
         // A container that is not shown is first parked 120dp to the right. State 1 then slides it
         // in from there.
         if (visibility != View.VISIBLE) translationX = DensityUtils.dp2px(120f).toFloat()
      }
      // This is local to the call, so it starts false on every call and only the listener c1
      // changes it.
      var animIsRunning = false
      val c1 = object : Animator.AnimatorListener {
         override fun onAnimationRepeat(animation: Animator?) {
         }

         override fun onAnimationEnd(animation: Animator?) {
            animIsRunning = false
         }

         override fun onAnimationCancel(animation: Animator?) {
         }

         override fun onAnimationStart(animation: Animator?) {
            animIsRunning = true
         }

      }
      // Any state other than 0, 1 or 2 hides the container at once with no animation.
      when (state) {
         1 -> {
            // toInt truncates, so an offset under one pixel, such as 0.6f, counts as already in
            // place and no slide starts.
            if (findViewById<LinearLayout>(R.id.customer_bottom_comment_container).translationX.toInt() != 0 && !animIsRunning) {
               findViewById<LinearLayout>(R.id.customer_bottom_comment_container)
                  .animate()
                  .setDuration(300)
                  .translationX(0f)
                  .setListener(c1)
                  .start()
            }
            findViewById<LinearLayout>(R.id.customer_bottom_comment_container).visibility =
               View.VISIBLE
         }
         0, 2 -> {
            // The container slides out only from its resting position, so if dp2px(120f) gives 360
            // it moves from 0 to translationX 360 over 300ms.
            if (findViewById<LinearLayout>(R.id.customer_bottom_comment_container).translationX.toInt() == 0 && !animIsRunning) {
               findViewById<LinearLayout>(R.id.customer_bottom_comment_container)
                  .animate()
                  .setDuration(300)
                  .translationX(DensityUtils.dp2px(120f).toFloat())
                  .setListener(c1)
                  .start()
            }
            findViewById<LinearLayout>(R.id.customer_bottom_comment_container).visibility =
               View.GONE
         }
         else -> {
            findViewById<LinearLayout>(R.id.customer_bottom_comment_container).visibility =
               View.GONE
         }
      }
   }


   fun setQuickActions(
      botActions: List<BotQuickEntryNotificationAttachment.QuickEntry>,
      actionClickType: Int
   ) {
      // ACTION_HUMAN and any other type skip this check and always update the actions.
      if (actionClickType== ACTION_ROBOT) {
          val isItRobot = sessionStateCallBack?.isRobot()?:false
         if (sessionStateCallBack == null || !isItRobot) {
            return
         }
      }
      // Scrolling back to the start first shows a new action list from its first entry.
      findViewById<HorizontalScrollView>(R.id.customer_bottom_hrsl_container).scrollTo(0,0)
      this.botActions = botActions
      findViewById<BottomBotQiuckContainer>(R.id.customer_bot_action_container).removeAllViews()
      visibility = VISIBLE
      findViewById<BottomBotQiuckContainer>(R.id.customer_bot_action_container).setDatas(this.botActions)
   }

   fun addSessionStateCallBack(provider: QuickEntryView.RobotStateProvider?) {
      this.sessionStateCallBack = provider
   }

   interface RobotStateProvider {
      fun isRobot(): Boolean
   }

   fun setActionClickListener(clickListener: BottomBotQiuckContainer.ItemClickListener?) {
      this.itemClickListener = clickListener
      findViewById<BottomBotQiuckContainer>(R.id.customer_bot_action_container).setItemClickListener(
         this.itemClickListener
      )
   }
}
