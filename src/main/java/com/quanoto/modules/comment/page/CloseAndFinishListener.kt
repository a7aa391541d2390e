/*
 * Click handler that dismisses the given dialog and then finishes the activity, if there is one.
 */
package com.quanoto.modules.comment.page

import androidx.fragment.app.FragmentActivity
import android.view.View
import com.quanoto.modules.dialog.CommonDialog

class CloseAndFinishListener(private val dialog: CommonDialog, private val activity: FragmentActivity?) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        activity?.finish()
    }
}
