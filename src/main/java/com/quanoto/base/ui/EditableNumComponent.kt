/*
 * Extends NumComponent so the quantity can also be typed into an EditText. Gaining focus records
 * the current value as previousNum and opens an edit. Pressing Done, tapping add or minus, or
 * losing focus ends the edit through processNum, which clamps the value between the bounded mMin
 * and mMax, writes it back via setFinalNum and clears focus. editStatus is the state the focus,
 * editor and click handlers share to tell whether an edit is open. Taps are also reported to an
 * optional DotListener, and setAllAsh turns click handling off entirely.
 */
package com.quanoto.base.ui

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView.OnEditorActionListener
import app.util.StringHelper
import app.util.ToastUtils

class EditableNumComponent : NumComponent {
    /**
     * Looked up in each constructor; the !! throws if the layout has no num_component_num view.
     */
    private var mNumEditTv: EditText
    /**
     * True from focus gain until processNum; it keeps previousNum from being recorded twice and
     * stops a revert when no edit is open.
     */
    private var editStatus = false
    /**
     * Value shown when editing began, or 1 if the text was not all digits; it is the fallback for
     * bad input and the base that setFinalNum steps from.
     */
    private var previousNum = 0

    /**
     * addEnabled and minusEnabled are read in onClick: when one is false, a tap on that button
     * shows a toast and changes nothing; allEnable false makes onClick ignore every tap.
     */
    var addEnabled = true
    var minusEnabled = true
    var allEnable = true

    private var mDotListener: DotListener? = null

    /**
     * All three constructors repeat the same setup, so a change to the listeners must be made in
     * each one.
     */
    constructor(context: Context) : super(context) {
        mNumEditTv = findViewById<EditText>(R.id.num_component_num)!!
        addEnabled = true
        minusEnabled = true
        allEnable = true
        // Losing focus mid-edit commits previousNum again, discarding whatever was typed.
        mNumEditTv.setOnFocusChangeListener(OnFocusChangeListener { view, hasFocus ->
            if (hasFocus && !this@EditableNumComponent.editStatus) {
                this@EditableNumComponent.previousNum =
                    if (StringHelper.isDigits(this@EditableNumComponent.getTextStr(this@EditableNumComponent.mNumEditTv))) this@EditableNumComponent.getTextStr(
                        this@EditableNumComponent.mNumEditTv
                    ).toInt() else 1
                this@EditableNumComponent.editStatus = true
                this@EditableNumComponent.mDotListener?.onEditStart()
            } else if (!hasFocus && this@EditableNumComponent.editStatus) {
                this@EditableNumComponent.revertToPreviousNum()
            }
        })
        // Done commits the typed text, falling back to previousNum if it is not an integer;
        // returning false leaves the event unconsumed.
        mNumEditTv.setOnEditorActionListener(OnEditorActionListener { view, actionId, event ->
            // 6 is EditorInfo.IME_ACTION_DONE
            if (actionId == 6) {
                this@EditableNumComponent.processNum(
                    this@EditableNumComponent.getCheckedNum(
                        this@EditableNumComponent.getTextStr(
                            this@EditableNumComponent.mNumEditTv
                        )
                    )
                )
            }
            false
        })
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        mNumEditTv = findViewById<EditText>(R.id.num_component_num)!!
        addEnabled = true
        minusEnabled = true
        allEnable = true
        mNumEditTv.setOnFocusChangeListener(OnFocusChangeListener { view, hasFocus ->
            if (hasFocus && !this@EditableNumComponent.editStatus) {
                this@EditableNumComponent.previousNum =
                    if (StringHelper.isDigits(this@EditableNumComponent.getTextStr(this@EditableNumComponent.mNumEditTv))) this@EditableNumComponent.getTextStr(
                        this@EditableNumComponent.mNumEditTv
                    ).toInt() else 1
                this@EditableNumComponent.editStatus = true
                this@EditableNumComponent.mDotListener?.onEditStart()
            } else if (!hasFocus && this@EditableNumComponent.editStatus) {
                this@EditableNumComponent.revertToPreviousNum()
            }
        })
        mNumEditTv.setOnEditorActionListener(OnEditorActionListener { view, actionId, event ->
            // 6 is EditorInfo.IME_ACTION_DONE
            if (actionId == 6) {
                this@EditableNumComponent.processNum(
                    this@EditableNumComponent.getCheckedNum(
                        this@EditableNumComponent.getTextStr(
                            this@EditableNumComponent.mNumEditTv
                        )
                    )
                )
            }
            false
        })
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(
        context,
        attributeSet,
        i
    ) {
        mNumEditTv = findViewById<EditText>(R.id.num_component_num)!!
        addEnabled = true
        minusEnabled = true
        allEnable = true
        mNumEditTv.setOnFocusChangeListener(OnFocusChangeListener { view, hasFocus ->
            if (hasFocus && !this@EditableNumComponent.editStatus) {
                this@EditableNumComponent.previousNum =
                    if (StringHelper.isDigits(this@EditableNumComponent.getTextStr(this@EditableNumComponent.mNumEditTv))) this@EditableNumComponent.getTextStr(
                        this@EditableNumComponent.mNumEditTv
                    ).toInt() else 1
                this@EditableNumComponent.editStatus = true
                this@EditableNumComponent.mDotListener?.onEditStart()
            } else if (!hasFocus && this@EditableNumComponent.editStatus) {
                this@EditableNumComponent.revertToPreviousNum()
            }
        })
        mNumEditTv.setOnEditorActionListener(OnEditorActionListener { view, actionId, event ->
            // 6 is EditorInfo.IME_ACTION_DONE
            if (actionId == 6) {
                this@EditableNumComponent.processNum(
                    this@EditableNumComponent.getCheckedNum(
                        this@EditableNumComponent.getTextStr(
                            this@EditableNumComponent.mNumEditTv
                        )
                    )
                )
            }
            false
        })
    }

    /**
     * Returns the text as an Int when it is non-blank and StringHelper accepts it as an integer,
     * otherwise previousNum; an empty field yields the value from before editing.
     */
    private fun getCheckedNum(text: String): Int {
        return if (text.isNotBlank() && StringHelper.isInteger(text)) {
            text.toInt()
        } else previousNum
    }

    /**
     * Returns an empty string when the EditText has no Editable.
     */
    private fun getTextStr(editText: EditText): String {
        var text = ""
        val editable: Editable? = editText.text
        if (editable != null) {
            text = editable.toString()
        }
        return text
    }

    /**
     * Moves from previousNum to i by setting the text one step short and then calling addOne or
     * minusOne; with previousNum 3 and i 7 it sets 6, then calls addOne. An equal value just
     * rewrites previousNum.
     */
    private fun setFinalNum(i: Int) {
        if (mNumEditTv != null) {
            when {
                i >= previousNum + 1 -> {
                    setText(i - 1)
                    addOne()
                }
                i <= previousNum - 1 -> {
                    setText(i + 1)
                    minusOne()
                }
                i == previousNum -> setText(previousNum)
            }
        }
    }

    /**
     * Hides the soft keyboard using the edit field's window token.
     */
    private fun hideKeyboard() {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            mNumEditTv.windowToken,
            0
        )
    }

    // ids of the add button views
    fun checkIdAddView(viewId: Int): Boolean {
        return viewId == R.id.editable_num_component_view_2 || viewId == R.id.editable_num_component_view_1
    }

    // ids of the minus button views
    fun checkIdMinusView(viewId: Int): Boolean {
        return viewId == R.id.editable_num_component_view_3 || viewId == R.id.editable_num_component_view_4
    }

    /**
     * Treats a negative bound or one above 999 as 999, so 0 passes unchanged and 1500 becomes 999.
     */
    fun checkMaxNum(num: Int): Int {
        val maxNum: Int
        maxNum = when {
            num < 0 || num > 999 -> 999
            else -> num
        }
        return maxNum
    }

    /**
     * Raises any bound below 1 to 1.
     */
    fun checkMinNum(num: Int): Int {
        return if (num < 1) 1 else num
    }

    /**
     * Clamps num between the adjusted bounds and shows a toast when the value is cut. If the
     * adjusted max is below the adjusted min, as with mMin 2 and mMax 0, it returns 1 whatever num
     * is.
     */
    private fun numCalculation(minNum: Int, maxNum: Int, previousNum: Int, num: Int): Int {
        val num2 = checkMinNum(minNum)
        val checkMaxNum = checkMaxNum(maxNum)
        return when {
            checkMaxNum < num2 -> {
                ToastUtils.showTextToast("库存不足")
                1
            }
            num < num2 -> {
                ToastUtils.showTextToast("最少购买${num2}件哦")
                num2
            }
            num > checkMaxNum -> {
                ToastUtils.showTextToast("最多购买${checkMaxNum}件哦")
                checkMaxNum
            }
            else -> num
        }
    }

    /**
     * Ends an edit: hides the keyboard, clamps i, writes it through setFinalNum and leaves edit
     * mode.
     */
    private fun processNum(i: Int) {
        hideKeyboard()
        setFinalNum(numCalculation(mMin, mMax, previousNum, i))
        exitEditStatus()
    }

    private fun revertToPreviousNum() {
        processNum(previousNum)
    }

    private fun exitEditStatus() {
        // Reset before clearFocus, so the focus-loss callback that clearFocus causes finds no open
        // edit and does not call revertToPreviousNum again.
        editStatus = false
        if (mNumEditTv.hasFocus()) {
            mNumEditTv.clearFocus()
        }
    }

    /**
     * Listener callbacks fire for each tap on an enabled button, before the disabled, edit and
     * base-class handling below.
     */
    override fun onClick(v: View) {
        if (allEnable) {
            val viewId = v.id
            if (minusEnabled && checkIdMinusView(viewId)) {
                mDotListener?.onMinusClick()
            }
            if (addEnabled && checkIdAddView(viewId)) {
                mDotListener?.onAddClick()
            }
            // A disabled button shows its bound in a toast and stops here, so the base class never
            // sees the tap.
            if (!minusEnabled && checkIdMinusView(viewId)) {
                ToastUtils.showTextToast("最少购买${checkMinNum(mMin)}件哦")
                return
            } else if (!addEnabled && checkIdAddView(viewId)) {
                ToastUtils.showTextToast("最多购买${checkMaxNum(mMax)}件哦")
                return
            }
            // While editing, add and minus adjust the typed value rather than the shown one and
            // commit it; typed 5 plus add gives processNum(6).
            if (editStatus) {
                if (checkIdMinusView(viewId)) {
                    processNum(getCheckedNum(getTextStr(mNumEditTv)) - 1)
                    return
                } else if (checkIdAddView(viewId)) {
                    processNum(getCheckedNum(getTextStr(mNumEditTv)) + 1)
                    return
                }
            }
            // When no edit is open, the base class handles the tap.
            super.onClick(v)
        }
    }

    fun setDotActionListner(dotListener: DotListener) {
        mDotListener = dotListener
    }

    interface DotListener {
        fun onAddClick()

        fun onEditStart()

        fun onMinusClick()
    }

    /**
     * testB selects the alternate layout.
     */
    override fun layoutId(): Int {
        var layoutId = R.layout.num_component
        if (testB) {
            layoutId = R.layout.num_component_net_test
        }
        return layoutId
    }

    /**
     * With testB the button is also updated through setAddViewOnlyEnabled; the flag itself is
     * stored in every case and read by onClick.
     */
    override fun setAddViewEnabled(addEnabled: Boolean) {
        if (testB) {
            setAddViewOnlyEnabled(addEnabled)
        }
        this.addEnabled = addEnabled
    }

    /**
     * Does for the minus button what setAddViewEnabled does for add.
     */
    override fun setMinusViewEnabled(minusEnabled: Boolean) {
        if (testB) {
            setMinusViewOnlyEnabled(minusEnabled)
        }
        this.minusEnabled = minusEnabled
    }

    /**
     * Also disables typing and makes onClick ignore all taps; setAllNormal undoes both.
     */
    override fun setAllAsh() {
        super.setAllAsh()
        mNumEditTv.isEnabled = false
        allEnable = false
    }

    override fun setAllNormal() {
        super.setAllNormal()
        allEnable = true
        mNumEditTv.isEnabled = true
    }
}
