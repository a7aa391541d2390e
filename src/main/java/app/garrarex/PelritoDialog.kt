/*
 * Shows a component in a dialog: each renderComponent call builds a new DXContainer, initializes
 * it for bizType, renders the component and sets it as content.
 */
package app.garrarex

import android.content.Context
import com.quanoto.modules.pelrito.DXContainer
import com.quanoto.modules.pelrito.context.DXComponent
import dialog.BaseDialog

class PelritoDialog(context: Context) : BaseDialog(context, R.style.Custom_Dialog) {
    fun renderComponent(bizType: String, dxComponent: DXComponent) {
        val dxContainer = DXContainer(context)
        dxContainer.init(bizType, null, null)
        dxContainer.renderData(dxComponent)
        setContentView(dxContainer)
    }
}
