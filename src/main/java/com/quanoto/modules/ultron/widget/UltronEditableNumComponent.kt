/*
 * Extends the base quantity stepper so the number can also be typed. Gaining focus records
 * previousNum and enters edit mode; pressing Done or losing focus runs processNum. processNum
 * clamps the value through numCalculation, moves the display toward it with setFinalNum and leaves
 * edit mode. Button clicks and base increment callbacks end in postChangeEvent, which turns the
 * stored typeChange into an UltronEditNumChangeEvent and hands it to PluginHolder and then to the
 * listener. setOnEventListener has to be called before any event is posted, because the listener
 * is lateinit and reading it unset throws.
 */
package com.quanoto.modules.ultron.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.util.Consumer
import app.holder.PluginHolder
import app.util.StringHelper
import app.util.ToastUtils
import com.quanoto.base.ui.NumComponent
import ultron.UltronEditNumChangeEvent

class UltronEditableNumComponent : NumComponent {
    /**
     * Value shown when editing began. It is the baseline for setFinalNum and the fallback when the
     * typed text is not a number.
     */
    private var previousNum = 0
    /**
     * Last quantity passed to numCalculation. It is sent as the desired value whenever the base
     * listener posts an event.
     */
    var desireValue = 0
    /**
     * True from gaining focus until processNum ends; the focus listener and onClick both branch on
     * it.
     */
    private var editStatus = false
    var allEnable = true
    var addEnabled = true
    var minusEnabled = true
    private var mNumEditTv: EditText
    /**
     * Change type used by the base listener: 1 or 2 from edit-mode buttons, 3 from typed entry or
     * revert, and 6 set just before a plain base click.
     */
    var typeChange = 1

    private lateinit var mOnEventListener: Consumer<UltronEditNumChangeEvent>

    constructor(context: Context) : super(context) {
        mNumEditTv = findViewById(R.id.num_component_num)
        addEnabled = true
        minusEnabled = true
        allEnable = true
        typeChange = 1
        mNumEditTv.setOnFocusChangeListener(OnFocusChangeListener({ v: View?, hasFocus: Boolean ->
            if (hasFocus && !editStatus) {
                // Text that is not all digits falls back to 1 as the baseline.
                previousNum = if (StringHelper.isDigits(getTextStr(mNumEditTv))) Integer.valueOf(
                    getTextStr(
                        mNumEditTv
                    )
                ) else 1
                editStatus = true
            } else if (!hasFocus && editStatus) {
                // Leaving the field while still editing restores previousNum, so typed text is
                // dropped unless Done or a button press has already run processNum.
                revertToPreviousNum()
            }
        }))
        mNumEditTv.setOnEditorActionListener(
            TextView.OnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_DONE
                ) {
                    // Blank or non-integer input keeps previousNum. Returning false does not
                    // consume the editor action.
                    val checkedNum = getCheckedNum(getTextStr(mNumEditTv))
                    processNum(checkedNum, 3)
                }
                false
            })
        // Base increment callbacks post with the current typeChange. The last argument, 1 for
        // decrement and 2 for add, is only used when typeChange is 6.
        setListener(object : NumComponent.OnNumChangeListener {
            override fun onDecrement(decrementCurrentValue: Int) {
                postChangeEvent(typeChange, desireValue, decrementCurrentValue, 1)
            }

            override fun add(increaseCurrentValue: Int) {
                postChangeEvent(typeChange, desireValue, increaseCurrentValue, 2)
            }

            override fun maxSize(currentValue: Int) {}
        })
    }

    /**
     * Same setup as the one-argument constructor.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        mNumEditTv = findViewById(R.id.num_component_num)
        addEnabled = true
        minusEnabled = true
        allEnable = true
        typeChange = 1
        mNumEditTv.setOnFocusChangeListener(OnFocusChangeListener({ v: View?, hasFocus: Boolean ->
            if (hasFocus && !editStatus) {
                previousNum = if (StringHelper.isDigits(getTextStr(mNumEditTv))) Integer.valueOf(
                    getTextStr(
                        mNumEditTv
                    )
                ) else 1
                editStatus = true
            } else if (!hasFocus && editStatus) {
                revertToPreviousNum()
            }
        }))
        mNumEditTv.setOnEditorActionListener(
            TextView.OnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_DONE
                ) {
                    val checkedNum = getCheckedNum(getTextStr(mNumEditTv))
                    processNum(checkedNum, 3)
                }
                false
            })
        setListener(object : NumComponent.OnNumChangeListener {
            override fun onDecrement(decrementCurrentValue: Int) {
                postChangeEvent(typeChange, desireValue, decrementCurrentValue, 1)
            }

            override fun add(increaseCurrentValue: Int) {
                postChangeEvent(typeChange, desireValue, increaseCurrentValue, 2)
            }

            override fun maxSize(currentValue: Int) {}
        })
    }

    /**
     * Same setup as the one-argument constructor.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        mNumEditTv = findViewById(R.id.num_component_num)
        addEnabled = true
        minusEnabled = true
        allEnable = true
        typeChange = 1
        mNumEditTv.setOnFocusChangeListener(OnFocusChangeListener({ v: View?, hasFocus: Boolean ->
            if (hasFocus && !editStatus) {
                previousNum = if (StringHelper.isDigits(getTextStr(mNumEditTv))) Integer.valueOf(
                    getTextStr(
                        mNumEditTv
                    )
                ) else 1
                editStatus = true
            } else if (!hasFocus && editStatus) {
                revertToPreviousNum()
            }
        }))
        mNumEditTv.setOnEditorActionListener(
            TextView.OnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_DONE
                ) {
                    val checkedNum = getCheckedNum(getTextStr(mNumEditTv))
                    processNum(checkedNum, 3)
                }
                false
            })
        setListener(object : NumComponent.OnNumChangeListener {
            override fun onDecrement(decrementCurrentValue: Int) {
                postChangeEvent(typeChange, desireValue, decrementCurrentValue, 1)
            }

            override fun add(increaseCurrentValue: Int) {
                postChangeEvent(typeChange, desireValue, increaseCurrentValue, 2)
            }

            override fun maxSize(currentValue: Int) {}
        })
    }

    /**
     * The flag is kept so that onClick shows the limit toast instead of stepping when this button
     * is disabled.
     */
    override fun setAddViewEnabled(addEnabled: Boolean) {
        setAddViewOnlyEnabled(addEnabled)
        this.addEnabled = addEnabled
    }

    override fun setMinusViewEnabled(minusEnabled: Boolean) {
        setMinusViewOnlyEnabled(minusEnabled)
        this.minusEnabled = minusEnabled
    }

    override fun setAllNormal() {
        super.setAllNormal()
        allEnable = true
        mNumEditTv.isEnabled = true
    }

    /**
     * With allEnable false, onClick ignores every click.
     */
    override fun setAllAsh() {
        super.setAllAsh()
        mNumEditTv.isEnabled = false
        allEnable = false
    }

    /**
     * editStatus is cleared before clearFocus, so the focus-loss callback skips
     * revertToPreviousNum and processNum does not run a second time.
     */
    private fun exitEditStatus() {
        editStatus = false
        if (mNumEditTv.hasFocus()) {
            mNumEditTv.clearFocus()
        }
    }

    private fun hideKeyboard() {
        val inputMethodManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(mNumEditTv.windowToken, 0)
    }

    /**
     * 数量的有效性检测:
     * 将用户希望购买的数量限制在 [min, max] 之间, 超出时弹出提示;
     * max 小于 min 时提示库存不足并返回 1
     *
     * @param desireValue 用户主观希望购买的数量
     */
    private fun numCalculation(
        min: Int, max: Int,
        previousNum: Int, desireValue: Int
    ): Int {
        var finalMin = min
        var finalMax = max
        var finalDesireValue = desireValue
        // Saved before clamping, so posted events report the quantity that was asked for rather
        // than the clamped value.
        this.desireValue = desireValue
        // Min is raised to at least 1, and a max outside [0, 999] becomes 999. For example, min 0,
        // max 1000 and desire 0 show the minimum toast and return 1.
        finalMin = checkMinNum(finalMin)
        finalMax = checkMaxNum(finalMax)
        if (finalMax < finalMin) { //库存不足
            ToastUtils.showTextToast("库存不足")
            finalDesireValue = 1
        } else {
            if (finalDesireValue < finalMin) { //最少购买finalMin件
                ToastUtils.showTextToast("最少购买" + finalMin + "件哦")
                finalDesireValue = finalMin
            }
            if (finalDesireValue > finalMax) { //最多购买finalMax件
                ToastUtils.showTextToast("最多购买" + finalMax + "件哦")
                finalDesireValue = finalMax
            }
        }
        return finalDesireValue
    }

    private fun processNum(num: Int, typeChange: Int) {
        // typeChange is set first, so any base listener callback during setFinalNum posts this
        // type.
        this.typeChange = typeChange
        hideKeyboard()
        val checkedNum = numCalculation(mMin, mMax, previousNum, num)
        setFinalNum(checkedNum)
        exitEditStatus()
    }

    private fun setFinalNum(checkedNum: Int) {
        if (mNumEditTv != null) {
            val oldNum = previousNum
            // The text is set one step short of the target before addOne() or minusOne() is
            // called. For example, previous 2 and target 5 sets 4 and then calls addOne(). An
            // unchanged value only rewrites the text.
            if (checkedNum >= oldNum + 1) {
                setText(checkedNum - 1)
                addOne()
            } else if (checkedNum <= oldNum - 1) {
                setText(checkedNum + 1)
                minusOne()
            } else if (checkedNum == oldNum) {
                setText(oldNum)
            }
        }
    }

    override fun onClick(v: View?) {
        if (v != null) {
            if (!allEnable) {
                return
            }
            val id = v.id
            //处理加数减数失效时的提示信息
            if (!minusEnabled && checkIdMinusView(id)) {
                ToastUtils.showTextToast("最少购买" + checkMinNum(mMin) + "件哦")
                postChangeEvent(5, checkMinNum(mMin) - 1, checkMinNum(mMin))
                return
            }
            if (!addEnabled && checkIdAddView(id)) {
                ToastUtils.showTextToast("最多购买" + checkMaxNum(mMax) + "件哦")
                postChangeEvent(4, checkMaxNum(mMax) + 1, checkMaxNum(mMax))
                return
            }
            // While editing, the buttons act on the typed number, and processNum then clamps it.
            // For example, text 7 with add gives processNum(8, 2).
            if (editStatus) {
                if (checkIdMinusView(id)) {
                    processNum(getCheckedNum(getTextStr(mNumEditTv)) - 1, 1)
                    return
                } else if (checkIdAddView(id)) {
                    processNum(getCheckedNum(getTextStr(mNumEditTv)) + 1, 2)
                    return
                }
            }
        }
        // Other clicks, including a null view, go to the base component with typeChange 6.
        typeChange = 6
        super.onClick(v)
    }

    fun postChangeEvent(
        changeType: Int,
        desireValue: Int,
        finalValue: Int,
        postForAddOrMinue: Int = 0
    ) {
        // Types 1 to 5 pass through unchanged. Type 6 posts postForAddOrMinue with finalValue as
        // both values, so a base add at 4 gives (2, 4, 4); with the default argument it posts type
        // 0. Any other type posts as 3.
        when (changeType) {
            1 -> {
                postChangeEventInternal(1, desireValue, finalValue)
            }
            2 -> {
                postChangeEventInternal(2, desireValue, finalValue)
            }
            3 -> {
                postChangeEventInternal(3, desireValue, finalValue)
            }
            4 -> {
                postChangeEventInternal(4, desireValue, finalValue)
            }
            5 -> {
                postChangeEventInternal(5, desireValue, finalValue)
            }
            6 -> {//加减号
                postChangeEventInternal(postForAddOrMinue, finalValue, finalValue)
            }
            else -> {
                postChangeEventInternal(3, desireValue, finalValue)
            }
        }
    }

    fun postChangeEventInternal(changeType: Int, desireValue: Int, finalValue: Int) {
        val ultronEditNumChangeEvent =
            UltronEditNumChangeEvent(changeType, desireValue, finalValue)
        // The event goes to PluginHolder before the listener sees it.
        PluginHolder.setPlugin(ultronEditNumChangeEvent)
        mOnEventListener.accept(ultronEditNumChangeEvent)
    }


    /**
     * The constructors look up R.id.num_component_num right after super(), so that view must
     * already be in the view tree at that point.
     */
    override fun layoutId(): Int {
        return R.layout.ultron_editable_num_component_layout
    }

    /**
     * "12" gives 12, while "" or "abc" gives previousNum.
     */
    private fun getCheckedNum(text: String?): Int {
        return if (text.isNullOrBlank()) {
            previousNum
        } else {
            if (StringHelper.isInteger(text)) text.toInt() else previousNum
        }
    }

    private fun getTextStr(editText: EditText): String {
        return editText.text?.toString() ?: ""
    }

    fun setOnEventListener(onEventListener: Consumer<UltronEditNumChangeEvent>) {
        this.mOnEventListener = onEventListener
    }

    private fun revertToPreviousNum() {
        processNum(previousNum, 3)
    }

    fun checkIdAddView(viewId: Int): Boolean {
        return viewId == R.id.add_view_bt || viewId == R.id.add_view_img
    }

    fun checkIdMinusView(viewId: Int): Boolean {
        return viewId == R.id.minus_view_bt || viewId == R.id.minus_view_img
    }

    /**
     * Values below 1 become 1, so a zero or negative min still requires one item.
     */
    fun checkMinNum(min: Int): Int {
        return if (min < 1) 1 else min
    }

    /**
     * -1 and 1000 both become 999, while 0 stays 0. A max of 0 is then below the minimum of 1, so
     * numCalculation shows the out-of-stock toast.
     */
    fun checkMaxNum(max: Int): Int {
        return if (max < 0 || max > 999) 999 else max
    }
}
