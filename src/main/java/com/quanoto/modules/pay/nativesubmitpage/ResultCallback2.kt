package com.quanoto.modules.pay.nativesubmitpage

/**
 * Result of a page or dialog opened from the order submit page (address pickers, coupon pages,
 * coupon and red-packet dialogs). invoke gets the result; onConfirm gets the data of the confirm
 * button of the coupon dialog, which only the coupon-dialog caller handles.
 */
interface ResultCallback2 {
    fun invoke(any: Any?)

    fun onConfirm(data: Any?) {
    }
}
