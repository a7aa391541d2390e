/*
 * An EditText that serves as its own text watcher, focus listener and editor-action listener. Each
 * edit strips leading spaces and line breaks, caps the text at MAX_LENGTH and enables mSendView
 * only when text remains; the IME send action clicks that view. Focus and emptiness decide,
 * through updateDrawable, whether the compound drawables are stashed in mDefaultDrawableArray or
 * restored, and a non-null tag stops mDefaultHint and mRecText from being applied.
 */
package com.quanoto.modules.seeding.comment.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.quanoto.R
import app.util.StringHelper
import app.util.ToastUtils

class ToggleHintEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : EditText(context, attrs), TextWatcher, TextView.OnEditorActionListener, View.OnFocusChangeListener {
    private val MAX_LENGTH = 200
    public var outerFocusListener: View.OnFocusChangeListener? = null

    var mSendView: View? = null

    var mDefaultDrawableArray: Array<Drawable>? = null
    private var mFocus = false
        set(value) {
            field = value
            updateDrawable()
        }

    var mDefaultHint: String = ""
        set(value) {
            field = value
            if (tag == null) {
                hint = value
            }
        }

    var mRecText: String? = ""
        set(value) {
            field = value
            // Only fills an untagged, empty field, so typed text is never overwritten.
            if (tag == null && TextUtils.isEmpty(text)) {
                setText(value)
            }
        }

    init {
        onFocusChangeListener = this
        addTextChangedListener(this)
        setOnEditorActionListener(this)
    }

    override fun afterTextChanged(s: Editable?) {
        if (s != null) {
            // Strip leading spaces and line breaks
            var pos = 0
            var c: Char
            // For "  \nhi", pos reaches 3 and "hi" is kept.
            for (i in 0 until s.length) {
                c = s[i]
                if (c == ' ' || c == '\n') {
                    pos++
                } else {
                    break
                }
            }
            s.delete(0, pos)
            if (mSendView != null) {
                mSendView!!.isEnabled = s.isNotEmpty()
            }
            // With 205 characters, indices 200 to 205 are removed, leaving 200, and a toast is
            // shown.
            if (s.isNotEmpty() && s.length > MAX_LENGTH) {
                s.delete(MAX_LENGTH, s.length)
                ToastUtils.showTextToast(StringHelper.getStringRes(R.string.bt1))
            }
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Assigning mFocus calls updateDrawable, so the drawables are refreshed before the outer
        // listener runs.
        mFocus = hasFocus
        if (outerFocusListener != null) {
            outerFocusListener!!.onFocusChange(v, hasFocus)
        }
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the key-up resets the hint; returning false lets the back key carry on to
            // normal handling.
            val isUp = (event != null && event.action == KeyEvent.ACTION_UP)
            if (isUp) {
                super.onKeyPreIme(keyCode, event)
                resetDefaultHint()
                return false
            }
        }
        return super.onKeyPreIme(keyCode, event)
    }

    fun resetDefaultHint() {
        if (TextUtils.isEmpty(text)) {
            setText("")
            tag = null
            hint = mDefaultHint
            // Clearing focus reaches updateDrawable through onFocusChange, so each branch
            // refreshes the drawables once.
            if (hasFocus()) {
                clearFocus()
            } else {
                updateDrawable()
            }
        }
    }

    fun updateDrawable() {
        val isEmpty = TextUtils.isEmpty(text)
        if (mFocus) {
            val drawables = compoundDrawables
            // Stashing only when nothing is saved keeps a second call from overwriting the
            // originals with the cleared set.
            if (mDefaultDrawableArray == null && drawables != null) {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                mDefaultDrawableArray = drawables
            }
        } else {
            if (isEmpty) {
                // Restores the saved drawables with their stored bounds and empties the stash so
                // the next hide saves afresh.
                if (mDefaultDrawableArray != null && mDefaultDrawableArray!!.size == 4) {
                    setCompoundDrawables(mDefaultDrawableArray!![0], mDefaultDrawableArray!![1], mDefaultDrawableArray!![2], mDefaultDrawableArray!![3])
                    mDefaultDrawableArray = null
                }
                hint = mDefaultHint
            } else {
                val drawables = compoundDrawables
                if (mDefaultDrawableArray == null && drawables != null) {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    mDefaultDrawableArray = drawables
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Send is consumed even if mSendView is null; other actions fall through to default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            mSendView?.performClick()
            return true
        }
        return false
    }
}
