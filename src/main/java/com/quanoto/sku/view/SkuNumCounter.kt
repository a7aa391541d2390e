/*
 * A LinearLayout compound view that shows an integer count in thirdText, with firstText as the
 * increment control and secondText as the decrement control, bounded by mMax and mMin. Clicks go
 * through onClick. When mUpdateNumAfterReq is true (the default), the current count is only
 * reported to the NumChangeListener. Otherwise addOne or minusOne rewrite the text, notify the
 * listener and toggle each control's enabled state and colour. setMax and setMin store a bound and
 * re-clamp the shown number through setInitialNum, so a bound set after the number still corrects
 * it.
 */
package com.quanoto.sku.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import bindings.TripleTextBinding
import com.quanoto.R

class SkuNumCounter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private val TAG = "SkuNumCounter"

    /**
     * -1 means unset. setInitialNum skips the bound check at -1, but addOne compares against it
     * directly, so with mMax still -1 any non-negative count is treated as at the maximum.
     */
    private var mMax = -1
    private var mMin = -1
    /**
     * When true, addOne disables the add control as soon as an increment reaches mMax, rather than
     * on the next click.
     */
    private var mShouldDisableAdd = false
    /**
     * While true, clicks report the current number without changing it, so the text changes only
     * through setText, setInitialNum, setMax or setMin.
     */
    private var mUpdateNumAfterReq = true

    /**
     * add and onMinus receive the new count from addOne or minusOne, or the unchanged count from a
     * click in request mode; maxSize receives the count when addOne finds it at or above mMax.
     */
    interface NumChangeListener {

        fun add(number: Int)

        fun onMinus(number: Int)

        fun maxSize(number: Int)

    }

    private var mListener: NumChangeListener? = null
    private lateinit var binding: TripleTextBinding

    init {
        initViews()
    }

    private fun initViews() {
        // attachToParent is true, so the inflated layout becomes this LinearLayout's children.
        binding = TripleTextBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        binding.secondText.setOnClickListener(this)
        binding.firstText.setOnClickListener(this)
    }

    private fun setViewTextColor(view: View, colorResId: Int) {
        if (view is TextView) {
            view.setTextColor(context.resources.getColor(colorResId))
        }
    }

    fun addOne() {
        try {
            // Text that is not an integer throws, the catch below swallows it, and nothing
            // changes.
            val num = binding.thirdText.text.toString().trim { it <= ' ' }.toInt()
            if (mMax > num) {
                binding.thirdText.text = (num + 1).toString()
                mListener?.add(num + 1)
                setViewTextColor(binding.secondText, R.color.r7)

                // Example: mMax 5, num 4 gives text 5; with mShouldDisableAdd the add control is
                // disabled now, otherwise only when the next click reaches the branch below.
                if (mShouldDisableAdd && mMax == num + 1) {
                    setAddViewEnabled(false)
                    setViewTextColor(binding.firstText, R.color.o_)
                }
            }
            // num is the value before any increment; example mMax 5, num 5: no increment, add
            // disabled, maxSize(5).
            if (mMax <= num) {
                setAddViewEnabled(false)
                setViewTextColor(binding.firstText, R.color.o_)
                mListener?.maxSize(num)
            }
            // Re-enables the minus button once the count (after any increment above) is above mMin.
            if (num > mMin || (mMax > num && num + 1 > mMin)) {
                setMinusViewEnabled(true)
                setViewTextColor(binding.secondText, R.color.r7)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The -1 returned for unparseable text is what setMax and setMin then compare against their
     * bound.
     */
    fun getNum(): Int {
        try {
            val number = binding.thirdText.text.toString()
            return number.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }

    fun minusOne() {
        try {
            val number = binding.thirdText.text.toString()
            val num = number.toInt()
            // With mMin at -1 only the zero floor applies.
            if (num > 0 && num > mMin) {
                binding.thirdText.text = (num - 1).toString()
                mListener?.onMinus(num - 1)
                setViewTextColor(binding.firstText, R.color.r7)
            }

            // num is the pre-decrement value; example mMin 2, num 3: the text becomes 2, and
            // because 3 is not above 3 the minus control is disabled.
            if (num > 1 && num > mMin + 1) {
            } else {
                setMinusViewEnabled(false)
                setViewTextColor(binding.secondText, R.color.o_)
            }

            // Add is re-enabled unless the count was above mMax, or equal to it with no decrement
            // done; example mMax 5, mMin 0, num 5: the text becomes 4 and add is enabled.
            if (num > mMax || (num == mMax && !(num > 0 && num > mMin))) {
            } else {
                setAddViewEnabled(true)
                setViewTextColor(binding.firstText, R.color.r7)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.first_text -> {
                if (!mUpdateNumAfterReq) {
                    addOne()
                } else {
                    mListener?.add(binding.thirdText.text.toString().trim { it <= ' ' }.toInt())
                }
            }

            R.id.second_text -> {
                if (!mUpdateNumAfterReq) {
                    minusOne()
                } else {
                    mListener?.onMinus(binding.thirdText.text.toString().trim { it <= ' ' }.toInt())
                }
            }
        }
    }

    /**
     * Disables both controls; setAllAsh adds the number's colour on top.
     */
    fun setAddAndMiusAsh() {
        setViewTextColor(binding.secondText, R.color.o_)
        setMinusViewEnabled(false)
        setViewTextColor(binding.firstText, R.color.o_)
        setAddViewEnabled(false)
    }

    fun setAllAsh() {
        setAddAndMiusAsh()
        setViewTextColor(binding.thirdText, R.color.o_)
    }

    fun setAllNormal() {
        setViewTextColor(binding.secondText, R.color.r7)
        setMinusViewEnabled(true)
        setViewTextColor(binding.firstText, R.color.r7)
        setAddViewEnabled(true)
        setViewTextColor(binding.thirdText, R.color.r7)
    }

    /**
     * A negative num leaves the text unchanged but still drives the checks below, and each control
     * is disabled only when num equals its bound exactly.
     */
    fun setInitialNum(num: Int) {
        if (num >= 0) {
            binding.thirdText.text = (num).toString()
        }

        if (mMax != -1 && num == mMax) {
            setAddViewEnabled(false)
            setViewTextColor(binding.firstText, R.color.o_)
        } else {
            setAddViewEnabled(true)
            setViewTextColor(binding.firstText, R.color.r7)
        }

        if (mMin != -1 && num == mMin) {
            setMinusViewEnabled(false)
            setViewTextColor(binding.secondText, R.color.o_)
        } else {
            setMinusViewEnabled(true)
            setViewTextColor(binding.secondText, R.color.r7)
        }
    }

    fun setListener(listener: NumChangeListener) {
        mListener = listener
    }

    fun setMax(max: Int) {
        if (max == 0) { // 库存为0时显示1，加减按钮都是灰色不可触摸
            mMax = 0
            setAddViewEnabled(false)
            setViewTextColor(binding.firstText, R.color.o_)
            setViewTextColor(binding.secondText, R.color.o_)
            setMinusViewEnabled(false)
            binding.thirdText.text = "1"
            return
        } else if (max > 0) {
            mMax = max
            // An unparseable count (-1) is below max, so add stays enabled; a count above max is
            // clamped down to it.
            if (getNum() >= max) {
                setInitialNum(max)
                setViewTextColor(binding.firstText, R.color.o_)
                setAddViewEnabled(false)
            } else {
                setViewTextColor(binding.firstText, R.color.r7)
                setAddViewEnabled(true)
            }
            // 库存为1时，加按钮是灰色不可触摸
            if (max == 1) {
                setViewTextColor(binding.firstText, R.color.o_)
                setAddViewEnabled(false)
                return
            }
        }
    }

    fun setMin(min: Int) {
        if (min >= 0) {
            mMin = min
            // A count at or below min is raised to it; otherwise setAllNormal enables both
            // controls and resets all three colours.
            if (getNum() <= min) {
                setInitialNum(min)
                setViewTextColor(binding.secondText, R.color.o_)
            } else {
                setAllNormal()
            }
        }
    }

    private fun setAddViewEnabled(isEnabled: Boolean) {
        binding.firstText.isEnabled = isEnabled
    }

    private fun setMinusViewEnabled(isEnabled: Boolean) {
        binding.secondText.isEnabled = isEnabled
    }

    fun setDisableAdd(disableAdd: Boolean) {
        mShouldDisableAdd = disableAdd
    }

    /**
     * Writes the number without checking bounds or changing either control's state, unlike
     * setInitialNum.
     */
    fun setText(num: Int) {
        binding.thirdText.text = (num).toString()
    }

    fun setUpdateNumAfterReq(updateNum: Boolean) {
        mUpdateNumAfterReq = updateNum
    }
}
