/*
 * Holds the gift card dialog's source and dismiss callback plus list data, and maps a GiftCardList
 * to one of three statuses.
 */
package com.quanoto.modules.giftcard.vm

import androidx.lifecycle.MutableLiveData

import com.quanoto.base.service.account.BusinessAccount
import com.quanoto.modules.brick.base.vm.BaseViewModel
import com.quanoto.modules.giftcard.model.rsp.GiftCardList

class GiftCardViewModel : BaseViewModel() {

    companion object {
        val businessAccount: BusinessAccount by lazy {
            BusinessAccount().apply {
                title = "绑定手机号"
                tips = "为了您的帐号安全，请绑定手机号"
                btnText = "下一步"
            }
        }

        /**
         * Compares against the negative code, so isErrorCode6020(-6020) is true and
         * isErrorCode6020(6020) is false.
         */
        fun isErrorCode6020(errorCode: Int) = errorCode == -6020

        fun isErrorCode6006(errorCode: Int) = errorCode == -6006

        fun isErrorCode6021(errorCode: Int) = errorCode == -6021

        fun isErrorCode6022(errorCode: Int) = errorCode == -6022

        @JvmStatic
        fun resolveGiftCardStatus(giftCardListInfoVO: GiftCardList): GiftCardStatus {
            // An empty list with existInvalidGiftCard false gives NewUser; any non-empty list
            // gives Available whatever the flag; an empty list with the flag true gives
            // Unavailable.
            return when {
                giftCardListInfoVO.giftCardInfoVOList.isEmpty() && !giftCardListInfoVO.existInvalidGiftCard -> GiftCardStatus.NewUser
                !giftCardListInfoVO.giftCardInfoVOList.isEmpty() -> GiftCardStatus.Available
                else -> GiftCardStatus.Unavailable
            }
        }
    }

    enum class GiftCardStatus {
        NewUser, Available, Unavailable
    }

    @JvmField
    var sourceName: String? = null
    @JvmField
    var sourceType: Int = 0
    /**
     * Defaults to a no-op, so callers can invoke it before anyone sets it.
     */
    @JvmField
    var dialogDismissCall: (Boolean) -> Unit = {}
    val giftCardListLiveData = MutableLiveData<GiftCardList>()

    fun getSourceName() = sourceName
    fun getSourceType() = sourceType
    fun getDialogDismissCall() = dialogDismissCall
}
