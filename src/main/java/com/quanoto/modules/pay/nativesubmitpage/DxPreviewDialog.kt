/*
 * Shows a DXContainer rendering of a component inside a message dialog, optionally replacing the
 * message text with a tip.
 */
package com.quanoto.modules.pay.nativesubmitpage

import android.content.Context
import android.view.View

import com.quanoto.modules.pelrito.DXContainer
import com.quanoto.modules.pelrito.context.DXComponent

import dialog.MessageDialog

class DxPreviewDialog(context: Context) : MessageDialog(context, R.style.dx_preview_dialog_style_1) {

    fun createView(contentLayout: View?) {

    }

    fun renderDxComponent(
        bizType: String,
        dxComponent: DXComponent,
        tipText: String?
    ) {
        val dxView = DXContainer(context).apply {
            init(bizType, null, null)
            renderData(dxComponent)
        }

        // The content frame is cleared first so that a repeated render shows only the newest
        // container instead of stacking views.
        contentFrame.removeAllViews()
        contentFrame.addView(dxView)

        tipText?.let {
            messageText.text = it
        }
    }
}
