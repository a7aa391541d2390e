/*
 * Edit field that keeps a phone number grouped with spaces while the user types or deletes, and
 * getPhoneNumber returns it without spaces. Every constructor attaches a watcher whose
 * afterTextChanged runs checkText. checkText strips spaces, compares the result with the last
 * value to detect deletion, rebuilds the spaced text and moves the caret. The deleteMode flag set
 * there also steers onSelectionChanged, which moves a caret that lands just after a space backward
 * when deleting and forward when typing.
 */
package com.quanoto.modules.account.newlogin.widget

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.TextView

class PhoneNumberEditText : EditText {
    /**
     * Holds the last text seen with spaces removed; checkText compares against it to tell typing
     * from deleting.
     */
    private var lastNumberString: String? = ""
    /**
     * This is true when the last real change shortened the stripped text, and both checkText and
     * onSelectionChanged read it.
     */
    private var deleteMode = false

    constructor(context: Context) : super(context) {
        addTextChangedListener(object : TextWatcher {
            @Override
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            @Override
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            @Override
            override fun afterTextChanged(s: Editable?) {
                checkText()
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        addTextChangedListener(object : TextWatcher {
            @Override
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            @Override
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            @Override
            override fun afterTextChanged(s: Editable?) {
                checkText()
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addTextChangedListener(object : TextWatcher {
            @Override
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            @Override
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            @Override
            override fun afterTextChanged(s: Editable?) {
                checkText()
            }
        })
    }

    private fun checkText() {
        var t: String? = text.toString()
        t = t!!.replace(" ", "")
        // If the stripped text is unchanged, for example on the re-entrant pass after setText,
        // deleteMode keeps its previous value.
        val sameString = TextUtils.equals(t, lastNumberString)
        if (!sameString) {
            deleteMode = t.length < lastNumberString!!.length
            lastNumberString = t
        }
        val sb = StringBuilder()
        var i = 0
        val iT = t.length
        while (i < iT) {
            // A space goes before indexes 3, 7, 11 and so on, so "13812345678" becomes "138 1234
            // 5678", grouped 3-4-4.
            if ((i + 1) % 4 == 0) {
                sb.append(" ")
            }
            sb.append(t[i])
            i++
        }
        // setText fires the watcher again; on that pass the text already matches, so this check
        // stops the recursion.
        if (!TextUtils.equals(text.toString(), sb.toString())) {
            val pos = selectionEnd
            // This is true when the caret was somewhere other than the end before reformatting; a
            // caret at the end simply follows the new end.
            val isLessChar = pos < text.length
            setText(sb.toString(), TextView.BufferType.EDITABLE)
            if (deleteMode) {
                if (isLessChar) {
                    // After a deletion, if the character before the old caret position is now a
                    // space, the caret steps back over it.
                    if (pos > 0 && text.length > pos - 1 && text[pos - 1] == ' ') {
                        setSelection(pos - 1)
                    } else if (pos <= text.length) {
                        setSelection(pos)
                    } else {
                        setSelection(text.length)
                    }
                } else {
                    setSelection(text.length)
                }
            } else {
                if (isLessChar) {
                    // When typing, a caret that lands just before a space stays there.
                    if (pos < text.length && text[pos] == ' ') {
                        setSelection(pos)
                    } else {
                        // The caret is clamped to the new length, because reformatting can shorten
                        // the text.
                        if (pos <= text.length) {
                            setSelection(pos)
                        } else {
                            setSelection(text.length)
                        }
                    }
                } else {
                    setSelection(text.length)
                }
            }
        }
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // Example: in "138 1234" a caret at 4 sits just after the space. It moves to 3 in
        // deleteMode and to 5 otherwise, and the recursive setSelection then passes through to
        // super.
        if (selEnd > 0 && selEnd < text.length && text[selEnd - 1] == ' ') {
            if (deleteMode) {
                setSelection(selEnd - 1)
            } else {
                setSelection(selEnd + 1)
            }
        } else {
            super.onSelectionChanged(selStart, selEnd)
        }
    }

    /**
     * Only spaces are removed, so any other characters pass through unchanged.
     */
    fun getPhoneNumber(): String {
        return text.toString().replace(" ", "")
    }

    companion object
}
