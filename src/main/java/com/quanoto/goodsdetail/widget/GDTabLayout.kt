/*
 * Shows a row of four text tabs inflated from a layout and tracks the selected one, drawing it in
 * bold black and the others in gray. selectTab is the programmatic path: it does nothing when the
 * tab is already selected and never notifies anyone. Taps go through selectTabByManual instead,
 * which can vibrate and always calls the listener, passing a flag that tells whether the change
 * came from the user.
 */
package com.quanoto.goodsdetail.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.R
import com.quanoto.goodsdetail.utils.VibratorHelper

class GDTabLayout : LinearLayout {

  interface OnSelectListener {
    fun onTabSelected(position: Int, fromUser: Boolean)
  }

  /**
   * -1 means no tab has been styled yet; init selects position 0 straight away.
   */
  private var mCurPosition = -1

  private val mNormalTextColor = Color.parseColor("#666666")

  private val mSelectTextColor = Color.BLACK

  /**
   * Positions index into this list in the order init adds the views, so valid positions are 0 to
   * 3.
   */
  private val mViewList = mutableListOf<TextView>()

  var onSelectListener: OnSelectListener? = null

  constructor(context: Context?) : super(context)

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  init {
    LayoutInflater.from(getContext()).inflate(R.layout.gd_tab_layout, this, true)
    findViewById<TextView>(R.id.tvGoods).let { mViewList.add(it) }
    findViewById<TextView>(R.id.tvCommend).let { mViewList.add(it) }
    findViewById<TextView>(R.id.tvDetails).let { mViewList.add(it) }
    findViewById<TextView>(R.id.tvRec).let { mViewList.add(it) }

    // Runs before click listeners exist, and selectTab never notifies the listener in any case.
    selectTab(0)

    mViewList.forEachIndexed { index, textView ->
      textView.setOnClickListener {
        // A tap vibrates and reports to the listener as a user action.
        selectTabByManual(index, true, true)
      }
    }
  }

  private fun realSelectTab(position: Int) {
    // Nothing to unstyle on the first selection.
    if (mCurPosition != -1) {
      mViewList[mCurPosition].apply {
        paint.isFakeBoldText = false
        setTextColor(mNormalTextColor)
      }
    }
    mViewList[position].run {
      paint.isFakeBoldText = true
      setTextColor(mSelectTextColor)
    }
    mCurPosition = position
  }

  /**
   * Falls back to the first tab while nothing is selected.
   */
  fun getSelectTabView(): View = if (mCurPosition == -1) {
    mViewList[0]
  } else {
    mViewList[mCurPosition]
  }

  fun selectTab(position: Int) {
    if (mCurPosition == position) return
    realSelectTab(position)
  }

  /**
   * There is no same-position check, so tapping the current tab restyles it and notifies the
   * listener again; the listener is called even when notifyListener is false, with that value
   * passed as fromUser.
   */
  fun selectTabByManual(position: Int, vibrate: Boolean = false, notifyListener: Boolean = false) {
    if (vibrate) {
      VibratorHelper.vibrate()
    }
    realSelectTab(position)
    onSelectListener?.onTabSelected(position, notifyListener)
  }

  fun getSelectPosition() = mCurPosition
}
