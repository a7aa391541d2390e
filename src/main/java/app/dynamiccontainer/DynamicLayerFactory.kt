/*
 * Builds a bottom sheet dialog that hosts a PelriTo view rendered from a template and its data,
 * both taken from a JSON field map. createBottomLayer reads the template, template data, title and
 * button text and passes them to buildBottomDialog. buildBottomDialog styles the sheet's button,
 * makes both the help icon and the button dismiss with result -1, and gives the template to the
 * view. The builder never shows the dialog itself; showDialog runs from the view's appear
 * listener. Callers get back both the dialog and the view, so they can keep either one.
 */
package app.dynamiccontainer

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import app.dialog.DialogFactory2
import app.garrarex.PelriToManager
import app.log.KLog
import app.util.DensityUtils
import com.alibaba.fastjson.JSONObject
import com.quanoto.R
import com.quanoto.modules.dynamicContainer.widget.SinglePelriToView
import com.taobao.android.dinamicx.widget.utils.DXScreenTool
import dialog.MessageDialog

object DynamicLayerFactory {
    fun showDialog(dialog: MessageDialog) {
        dialog.show()
        KLog.debug("dynamicContainer", "KLOpenBottomDxLayerSubscriber", "show dialog")
    }

    /**
     * Reads the layer fields and builds the bottom dialog with its PelriTo view
     */
    fun createBottomLayer(
        fields: JSONObject,
        context: Context,
        pelriToManager: PelriToManager,
    ): Pair<MessageDialog, SinglePelriToView> {
        // In fastjson, an absent key gives null here, and that null goes on to buildBottomDialog,
        // whose parameters all accept null.
        val template = fields.getJSONObject("template")
        val templateData = fields.getJSONObject("templateData")
        val title = fields.getString("title")
        val buttonText = fields.getString("buttonText")
        KLog.debug("dynamicContainer", "showBottomDxLayer", "template: $template")
        return buildBottomDialog(title, buttonText, template, templateData, context, pelriToManager)
    }

    /**
     * Builds a sheet dialog hosting a PelriTo view; the dialog is shown once the view appears
     */
    fun buildBottomDialog(
        title: String?,
        buttonText: String?,
        template: JSONObject?,
        templateData: JSONObject?,
        context: Context,
        pelriToManager: PelriToManager,
    ): Pair<MessageDialog, SinglePelriToView> {
        val pelriToView = SinglePelriToView(context)
        val messageDialog = DialogFactory2.createSheetDialog(context, title, pelriToView)
            .alignMessageCenter()
            .setHelpIcon(true)
            .setCancelableOutside(true)
            .setNegativeText(buttonText)
        (messageDialog.negativeButton.layoutParams as LinearLayout.LayoutParams).apply {
            // The cast assumes the button sits in a LinearLayout; the params are changed in place
            // and then assigned back so the new height and margins take effect.
            height = DensityUtils.dpToPx(40f)
            leftMargin = DensityUtils.scaleInt(10)
            rightMargin = DensityUtils.scaleInt(10)
            topMargin = DensityUtils.scaleInt(10)
            bottomMargin = DensityUtils.scaleInt(15)
            messageDialog.negativeButton.layoutParams = this
        }
        messageDialog.negativeButton.setBackgroundResource(R.drawable.dynamic_layer_factory_img_1)
        messageDialog.buttonDivider.visibility = View.GONE
        // Here the help icon works as a close button; it and the negative button both end in
        // dismissWithResult(-1), so the result cannot tell them apart.
        messageDialog.helpIcon.setOnClickListener { v -> onCloseClick(messageDialog, v) }
        messageDialog.negativeButton.setOnClickListener { v -> onContentClick(messageDialog, v) }
        // The dialog is shown only when the PelriTo view appears. If it never appears, the
        // returned dialog stays hidden.
        pelriToView.setOnAppearListener {
            showDialog(messageDialog)
        }
        pelriToView.setData(
            pelriToManager,
            template, templateData,
            DXScreenTool.getDefaultWidthSpec(),
            DXScreenTool.getDefaultHeightSpec())
        return Pair(messageDialog, pelriToView)
    }

    fun onCloseClick(dialog: MessageDialog, view: View) {
        dialog.dismissWithResult(-1)
    }

    fun onContentClick(dialog: MessageDialog, view: View) {
        dialog.dismissWithResult(-1)
    }
}
