/*
 * A comment input bar holding an edit field and a send button whose label and sizing depend on
 * mFloorMode. Once disableEdit has run, the field takes no input and a tap elsewhere on the bar
 * opens SeedingCommentInputFragment with a second bar inflated from R.layout.a24; that inner bar's
 * field becomes mEditProxy and its listener is this bar. Sends and dismissals from the dialog copy
 * the proxy's text back into mTarget before mListener is told, and onReplySuccess clears both
 * fields and closes the dialog.
 */
package com.quanoto.modules.seeding.comment.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quanoto.R
import com.quanoto.modules.seeding.comment.SeedingCommentInputFragment
import app.util.DensityUtils
import app.util.KeyboardUtils
import app.dialog.DialogBuilder
import app.util.AppContextHolder

class SeedingCommentBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr),
    View.OnClickListener,
    DialogBuilder.OnItemClickListener,
    CommentBottomViewSendListener {
    private val mTarget: ToggleHintEditText by lazy { findViewById(R.id.dnl) }
    private val mSendButton: TextView by lazy { findViewById(R.id.chs) }
    private var mEditProxy: ToggleHintEditText? = null
    private var mReplyDialog: SeedingCommentInputFragment? = null
    private var mDisable = false
    /**
     * initData reads the send button's layout params, so the children must already be inflated
     * before this is set.
     */
    var mFloorMode = false
        set(value) {
            field = value
            initData()
        }

    var mListener: CommentBottomViewSendListener? = null

    val editText: ToggleHintEditText
        get() = mTarget


    fun disableEdit() {
        mDisable = true
        mTarget.isClickable = false
        mTarget.isEnabled = false
    }

    fun initData() {
        // The params object is edited in place; floor mode widens the button to scaleInt(70) with
        // equal side margins, the other mode sets scaleInt(55) and removes the background.
        val params = mSendButton.layoutParams as ViewGroup.MarginLayoutParams
        if (mFloorMode) {
            mSendButton.setText(R.string.btt)
            mSendButton.setTextColor(Color.WHITE)
            params.width = DensityUtils.scaleInt(70)
            val margin = DensityUtils.scaleInt(10)
            params.rightMargin = margin
            params.leftMargin = margin
            mSendButton.setBackgroundResource(R.drawable.ab7)
        } else {
            mSendButton.setText(R.string.bu8)
            mSendButton.setTextColor(AppContextHolder.appContext.resources.getColorStateList(R.color.tr))
            params.width = DensityUtils.scaleInt(55)
            mSendButton.setBackgroundResource(0)
        }
    }

    fun initView() {
        mSendButton.setOnClickListener(this)
        mTarget.mSendView = mSendButton
        // The bar listens to its own clicks; onClick opens the dialog only when this view's id is
        // R.id.dti.
        setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.chs -> mListener?.onSeedingCommentBottomViewSendClick()
            R.id.dti -> showReplyDialog()
        }
    }

    /**
     * exitCode is not used; the proxy text is copied back whatever the reason, and an empty result
     * clears the tag so the default hint can return.
     */
    override fun onDismiss(exitCode: Int) {
        val editProxy = mEditProxy
        if (editProxy != null) {
            val text = editProxy.text
            mTarget.setText(text)
            if (TextUtils.isEmpty(text)) {
                mTarget.tag = null
            }
            mTarget.updateDrawable()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if(mDisable && ev != null) {
            // While disabled, only touches on the send button reach the children
            if (ev.x < mSendButton.left
                || ev.x > mSendButton.right
                || ev.y < mSendButton.top
                || ev.y > mSendButton.bottom
                ) {
                // Intercepting routes the touch to this bar's own click handling, which opens the
                // reply dialog.
                return true
            } else {
                return super.onInterceptTouchEvent(ev)
            }
        } else{
            return super.onInterceptTouchEvent(ev)
        }
    }

    fun onReplySuccess() {
        if (mEditProxy != null) {
            mEditProxy!!.text = null
        }
        mTarget.text = null
        mTarget.updateDrawable()
        mTarget.resetDefaultHint()
        if (mReplyDialog != null) {
            mReplyDialog!!.dismiss()
            mReplyDialog = null
        }
    }

    /**
     * Called by the inner dialog bar; the proxy text is copied into mTarget first so mListener
     * reads what was typed in the dialog.
     */
    override fun onSeedingCommentBottomViewSendClick() {
        if (mEditProxy != null) {
            mTarget.setText(mEditProxy!!.text)
            mTarget.updateDrawable()
        }
        mListener?.onSeedingCommentBottomViewSendClick()
    }

    /**
     * Only a disabled bar opens the dialog; the context must be a FragmentActivity or the cast
     * fails.
     */
    fun showReplyDialog() {
        if (mDisable) {
            val content = View.inflate(context, R.layout.a24, null)
            val commentBottomView = content.findViewById<SeedingCommentBottomView>(R.id.dti)
            commentBottomView.mListener = this
            commentBottomView.mFloorMode = mFloorMode
            val replyText = commentBottomView.findViewById<ToggleHintEditText>(R.id.dnl)
            replyText.mDefaultHint = mTarget.mDefaultHint
            replyText.hint = mTarget.hint
            replyText.setText(mTarget.text)
            // The tag is carried over so the dialog field keeps the same hint behaviour as
            // mTarget.
            replyText.tag = mTarget.tag
            mEditProxy = replyText
            KeyboardUtils.showKeyboardDelayed(replyText)
            val activity = context as FragmentActivity
            val fragment = SeedingCommentInputFragment()
            fragment.setContentView(content)
            fragment.mOnDismissListener = this
            mReplyDialog = fragment
            activity.supportFragmentManager.beginTransaction().add(fragment, "").commit()
        }
    }
}
