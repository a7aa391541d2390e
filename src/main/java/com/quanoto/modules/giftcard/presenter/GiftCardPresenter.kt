package com.quanoto.modules.giftcard.presenter

import app.view.presenter.Presenter
import com.quanoto.modules.dialog.CommonDialog
import com.quanoto.modules.giftcard.GiftCardContract
import com.quanoto.modules.giftcard.exception.GiftCardException
import com.quanoto.modules.giftcard.model.api.GiftCardParam
import com.quanoto.modules.giftcard.model.rsp.GiftCardAccountEntity
import com.quanoto.modules.giftcard.model.rsp.GiftCardList
import com.quanoto.modules.giftcard.model.rsp.GiftRiskControlEntity
import com.quanoto.modules.giftcard.model.v.GiftCardFirstItemEntity
import com.quanoto.modules.giftcard.vm.GiftCardViewModel
import com.quanoto.modules.risk.SendMessageEntity
import io.reactivex.functions.Consumer

/**
 * The gift-card page: its cards, and the binding of a card (by its password from the add dialog,
 * type 0, or by its number, type 1) with the steps a refused binding asks for first (the balance
 * account opened, the phone bound, the payment password set, the risk check); once a step is done
 * (the view's backToDo) the same card is bound again.
 */
open class GiftCardPresenter : Presenter<GiftCardContract.IGiftCardView>, GiftCardContract.IGiftCardPresenter {

    lateinit var mView: GiftCardContract.IGiftCardView

    val viewModel = GiftCardViewModel()

    override fun attachView(view: GiftCardContract.IGiftCardView) {
        mView = view
    }

    /** The page's cards: none ever -> the newcomer's view; any -> the list; only spent ones -> the balance. */
    fun fetchGiftCardInfo() {
        mView.showLoadingNoTranslate()
        requestObservable(GiftCardParam.QueryCard.path, null, GiftCardList::class.java)
                .compose(mView.bindToLifecycle())
                .subscribe(GiftCardListConsumer(), FetchErrorConsumer())
    }

    override fun addGiftCard(pwd: String?, callback: (Boolean) -> Unit, type: Int) {
        viewModel.sourceType = type
        viewModel.dialogDismissCall = callback
        mView.backToDo = { addGiftCard(pwd, callback, type) }
        mView.showLoadingTranslate()
        val request = if (type == 1) {
            requestObservable(GiftCardParam.BindCardByNo.path, GiftCardParam.BindCardByNo(pwd ?: ""), Any::class.java)
        } else {
            requestObservable(GiftCardParam.BindCard.path, GiftCardParam.BindCard(precardKey = pwd ?: ""), Any::class.java)
        }
        request.compose(mView.bindToLifecycle())
                .subscribe({ }, BindErrorConsumer(), {
                    mView.endLoading()
                    mView.showGiftCardBindSuccess()
                    viewModel.dialogDismissCall(true)
                    fetchGiftCardInfo()
                })
    }

    /**
     * The balance account that the cards go to: opened, the binding goes on; not yet, the risk
     * answer says which check comes first.
     */
    override fun checkGiftCardAccountStatus() {
        mView.showLoadingTranslate()
        requestObservable(GiftCardParam.CreateAccount.path, GiftCardParam.CreateAccount(), GiftCardAccountEntity::class.java)
                .compose(mView.bindToLifecycle())
                .subscribe({ entity ->
                    mView.endLoading()
                    if (entity.established == true) {
                        mView.backToDo()
                    } else {
                        riskVerify(entity.riskApplyInfo)
                    }
                }, BindErrorConsumer())
    }

    /**
     * The risk check of a risk answer: the SMS check in a dialog; otherwise the real-name page, that
     * of the payment account where the answer gives the account's family name.
     */
    fun riskVerify(info: GiftCardParam.RiskApplyInfo) {
        when {
            info.riskMeasureType == SMS_AUTH_CODE -> {
                val sendSms = requestObservable(GiftCardParam.SendMessage.path,
                        GiftCardParam.SendMessage(info.riskSceneCode), SendMessageEntity::class.java)
                mView.showEnterSmsCodeDialog(info.mobile, sendSms) { dialog, code, msgId ->
                    verifyRisk(dialog, info.copy(authCode = code, msgId = msgId ?: ""))
                }
            }
            info.firstName.isNotEmpty() -> mView.toNeteasePayCertificate(info)
            else -> mView.toQuanotoCertificate(info)
        }
    }

    /** The answer of a risk check: passed, the binding goes on; refused, its reason. */
    fun verifyRisk(dialog: CommonDialog?, info: GiftCardParam.RiskApplyInfo) {
        mView.showLoadingTranslate()
        requestObservable(GiftCardParam.RiskApplyInfo.path, info, GiftRiskControlEntity::class.java)
                .compose(mView.bindToLifecycle())
                .subscribe({ entity ->
                    mView.endLoading()
                    if (entity.pass) {
                        dialog?.dismiss()
                        mView.backToDo()
                    } else {
                        mView.showRiskControlRejectDialog(entity.rejectReason, null)
                    }
                }, BindErrorConsumer())
    }

    /** The cards, by what the answer holds. */
    inner class GiftCardListConsumer : Consumer<GiftCardList> {
        override fun accept(list: GiftCardList) {
            mView.endLoading()
            viewModel.giftCardListLiveData.value = list
            when (GiftCardViewModel.resolveGiftCardStatus(list)) {
                GiftCardViewModel.GiftCardStatus.NewUser -> mView.showGiftCardNewer()
                GiftCardViewModel.GiftCardStatus.Available -> {
                    // the first card carries the balance of all of them (the list's head row)
                    val cards = list.giftCardInfoVOList
                    list.giftCardInfoVOList = listOf(GiftCardFirstItemEntity(list.totalAvailableAmount, cards[0])) + cards.drop(1)
                    mView.showGiftCardList(list)
                }
                GiftCardViewModel.GiftCardStatus.Unavailable -> mView.showGiftCardEmpty(list.totalAvailableAmount)
            }
        }
    }

    /** The cards could not be had: the page's no-network view (its reload asks again). */
    inner class FetchErrorConsumer : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            mView.showLoadingNoNetwork()
        }
    }

    /**
     * A refused binding or step: the step it asks for (the binding waits for it: backToDo), or its
     * message (the binding has failed: the caller hears so).
     */
    inner class BindErrorConsumer : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            mView.endLoading()
            val code = (error as? GiftCardException)?.code ?: 0
            when {
                GiftCardViewModel.isErrorCode6006(code) -> checkGiftCardAccountStatus()
                GiftCardViewModel.isErrorCode6020(code) -> mView.toPhoneNumBind(GiftCardViewModel.businessAccount)
                GiftCardViewModel.isErrorCode6021(code) -> mView.toPwdSetView(mView.backToDo)
                else -> {
                    if (GiftCardViewModel.isErrorCode6022(code)) {
                        mView.showRiskControlRejectDialog(error.message, null)
                    } else {
                        mView.showGiftCardBindError(error.message)
                    }
                    viewModel.dialogDismissCall(false)
                }
            }
        }
    }

    companion object {
        /** The risk measure of the SMS check (as the wallet's risk check names it). */
        const val SMS_AUTH_CODE = "SMS_AUTH_CODE"
    }
}
