/*
 * Handles a throttled tap on a comment tag's TextView: it reports the tap to tracking, then
 * toggles the tag in GiveCommentFragment. The tag's text color decides the direction. #707070 is
 * treated as not yet checked, so the tag is checked with the string and input from the refs. Any
 * other color unchecks it, either directly or after a confirm dialog. Each path that changes the
 * tag ends with onCommonFunction.
 */
package com.quanoto.modules.comment.page

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.quanoto.R
import app.base.module.track.CommentTrackUtil
import app.base.module.dialog.DialogFactory
import app.base.core.view.listener.ForbidFastClickListener
import kotlin.jvm.internal.Ref

/**
 * The refs are read on every click rather than copied here, so later changes to their element are
 * seen.
 */
internal class TagClickListener(private val fragment: GiveCommentFragment,
                                private val typeRef: Ref.IntRef,
                                private val positionRef: Ref.IntRef,
                                private val tagStrRef: kotlin.jvm.internal.Ref.ObjectRef<*>,
                                private val inputStrRef: kotlin.jvm.internal.Ref.ObjectRef<*>
) : ForbidFastClickListener() {
    override fun onForbidFastClick(v: View) {
        // Views that are not a TextView are ignored entirely, including tracking.
        if (v is TextView) {
            CommentTrackUtil.trackTagClick(fragment.context, typeRef.element, fragment.mCommentParam?.goodsId, positionRef.element)
            if (v.currentTextColor == Color.parseColor("#707070")) {
                fragment.onChecked((tagStrRef.element as String), v, inputStrRef.element as String?, positionRef.element)
                fragment.onCommonFunction()
            } else if (!fragment.hasItemInputStr(positionRef.element)) {
                fragment.onUnChecked(v, positionRef.element)
                fragment.onCommonFunction()
            } else {
                // the tag already has input text, so ask before removing it
                val dialog = DialogFactory.getInstance().createDialog(fragment.activity, fragment.getString(R.string.l1), fragment.getString(R.string.l0), "取消", "删除")
                dialog.setOnConfirmClickListener(View.OnClickListener {
                    fragment.onUnChecked((v as TextView), positionRef.element)
                    fragment.onCommonFunction()
                    dialog.dismiss()
                })
                dialog.show()
            }
        }
    }
}
