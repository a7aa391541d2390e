/*
 * Offers three ways to pick an address: a dialog built on demand, a card shown through a helper,
 * and a widget view to embed. On the dialog path, the caller's callback is wrapped so that a
 * picked address is passed on and then the dialog is closed. A dismiss is only passed on.
 */
package app.addresspicker

import android.content.Context
import android.view.View
import app.address.AddressPickerCallback
import app.address.OnAddressSelectListener
import app.ui.card.CardViewFactory
import app.util.ActivityStack
import app.util.DialogUtils
import com.quanoto.R
import com.quanoto.address.widget.AddressSelectDialog
import com.quanoto.address.widget.AddressSelectWidget

class AddressPickerImpl : CardViewFactory {

    override fun bindCard(
        context: Context,
        title: String,
        callback: AddressPickerCallback?
    ) {
        // If the context's activity is not alive, nothing is built or shown, so the callback is
        // never invoked.
        if (ActivityStack.isActivityAlive(context)) {
            val dialog = AddressSelectDialog(context, R.style.address_picker_impl_style_1)
            dialog.setTitleText(title)
            dialog.setOnSelectListener(DialogSelectListener(callback, dialog))
            DialogUtils.showSafely(dialog)
        }
    }

    override fun openCard(
        context: Context,
        title: String?,
        subTitle: String?,
        selectListener: OnAddressSelectListener
    ) {
        AddressHelper.showAddressSelectCart(context, title, subTitle, selectListener)
    }

    override fun createCardView(
        context: Context,
        selectListener: AddressPickerCallback
    ): View {
        val addressSelectWidget = AddressSelectWidget(context)
        addressSelectWidget.setSelectListener(selectListener)
        return addressSelectWidget
    }

    private class DialogSelectListener(
        private val callback: AddressPickerCallback?,
        private val dialog: AddressSelectDialog
    ) : AddressPickerCallback {

        override fun onAddressPicked(
            province: String?,
            city: String?,
            district: String?,
            street: String?,
            detail: String?,
            pickerName: String?,
            pickerPhone: String?,
            roomGuid: String?
        ) {
            callback?.onAddressPicked(
                province, city, district, street,
                detail, pickerName, pickerPhone, roomGuid
            )
            // The address is passed on first and the dialog is dismissed after that; a null
            // callback skips only the passing on.
            DialogUtils.dismissSafely(dialog)
        }

        /**
         * Only tells the caller about the dismissal; the dialog itself is not touched here.
         */
        override fun onDismiss() {
            callback?.onDismiss()
        }
    }
}
