/*
 * Shows a full-screen, bottom-anchored comment input dialog around a view supplied from outside.
 * setContentView must be called before the dialog is created, because onCreateDialog wires the
 * bottom view, the edit field and the listeners only when content is present. The dialog closes on
 * a click that reaches the root view or when the root's layout grows taller, and every dismissal
 * is reported to mOnDismissListener.
 */
package com.quanoto.modules.seeding.comment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import app.util.KeyboardUtils
import com.quanoto.modules.seeding.R
import com.quanoto.modules.seeding.comment.widget.SeedingCommentBottomView
import com.quanoto.modules.seeding.comment.widget.ToggleHintEditText
import dialog.BaseDialog

class SeedingCommentInputFragment : DialogFragment(), View.OnLayoutChangeListener,
    View.OnFocusChangeListener, View.OnClickListener {

    private lateinit var mBottomView: SeedingCommentBottomView
    private lateinit var mEdit: ToggleHintEditText
    private var content : View? = null
    internal var mOnDismissListener: BaseDialog.DismissListener? = null

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.FloatInputDialog).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(true)
            // Without content the dialog gets no content view and the lateinit fields are never
            // assigned, so any later access to them throws.
            content?.let {
                it.setOnClickListener(this@SeedingCommentInputFragment)
                mBottomView = it.findViewById(R.id.bottom)
                mEdit = mBottomView.findViewById(R.id.editTextMessage)
                mEdit.outerFocusListener = this@SeedingCommentInputFragment
                it.addOnLayoutChangeListener(this@SeedingCommentInputFragment)
                setContentView(it)
            }
            window?.setWindowAnimations(0)
            window?.setBackgroundDrawable(ColorDrawable(0))
            // -1 is MATCH_PARENT for both width and height, so the window covers the screen, and
            // the transparent background leaves only the content visible.
            window?.setLayout(-1, -1)
            window?.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mOnDismissListener?.onDismiss(2)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if(hasFocus) {
            KeyboardUtils.showKeyboardDelayed(v as EditText)
        }
    }

    fun setContentView(contentView: View) {
        content = contentView
    }

    override fun onClick(v: View?) {
        dismiss()
    }

    override fun onLayoutChange(
        v: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        // Dismisses when the root's bottom edge moves down, for example oldBottom 1200 and bottom
        // 1800; the lower bound of 1 excludes the first layout, where oldBottom is 0.
        if (oldBottom in 1..bottom - 1) {
            dismissAllowingStateLoss()
        }
    }

}
