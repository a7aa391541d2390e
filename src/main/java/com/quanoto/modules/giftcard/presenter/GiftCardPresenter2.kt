/*
 * Drives the real-name page in two steps: certificationList fills the page with the account's
 * certifications or the empty form, and createAccount asks for the balance account with the values
 * the user picked or typed. An answer that asks for the SMS check opens the code dialog; a passed
 * check sends createAccount again with the same three values, so the account request repeats until
 * it is opened, refused, or asks for something other than the SMS measure.
 */
package com.quanoto.modules.giftcard.presenter

import app.util.ToastUtils
import app.view.presenter.Presenter
import com.quanoto.modules.giftcard.GiftCardContract
import com.quanoto.modules.giftcard.model.api.CertificateParam
import com.quanoto.modules.giftcard.model.api.GiftCardParam
import com.quanoto.modules.giftcard.model.rsp.GiftCardAccountEntity
import com.quanoto.modules.giftcard.model.rsp.GiftRiskControlEntity
import com.quanoto.modules.giftcard.model.rsp.KLCertificationListWrapper
import com.quanoto.modules.risk.SendMessageEntity

/**
 * The real-name page of the gift cards' balance account: the account's certifications to choose
 * from (none: the form), and the account opened with the chosen or typed name and ID number; where
 * the answer asks for the SMS check first, the code goes out and the account is asked for again.
 */
class GiftCardPresenter2 : Presenter<GiftCardContract.IQuanotoCertificateView>,
        GiftCardContract.IGiftCardMvpPresenter<GiftCardContract.IQuanotoCertificateView> {

    /**
     * Set by attachView; every request touches it, so attachView must come first.
     */
    lateinit var mView: GiftCardContract.IQuanotoCertificateView

    override fun attachView(view: GiftCardContract.IQuanotoCertificateView) {
        mView = view
    }

    fun certificationList() {
        mView.showLoadingNoTranslate()
        // A failure shows the page's no-network view, where createAccount only toasts.
        requestObservable(CertificateParam.QueryQuanotoCertificateList.path, null, KLCertificationListWrapper::class.java)
                .compose(mView.bindToLifecycle())
                .subscribe({ wrapper ->
                    mView.endLoading()
                    val list = wrapper.accountRealNameInfoList
                    // A null list and an empty one both lead to the form.
                    if (list.isNullOrEmpty()) {
                        mView.showQuanotoCertificateAdd()
                    } else {
                        // toMutableList hands the view its own copy of the list.
                        mView.showQuanotoCertificateList(list.toMutableList())
                    }
                }, { mView.showLoadingNoNetwork() })
    }

    /** The account opened for a name and an ID number (typed) or the ID of a chosen certification. */
    fun createAccount(name: String, idCard: String, encryptIdCard: String) {
        mView.showLoadingTranslate()
        requestObservable(GiftCardParam.CreateAccount.path,
                GiftCardParam.CreateAccount(identityNo = idCard, encryptIdCardNo = encryptIdCard, realName = name),
                GiftCardAccountEntity::class.java)
                .compose(mView.bindToLifecycle())
                .subscribe({ entity ->
                    mView.endLoading()
                    val info = entity.riskApplyInfo
                    // established is nullable: null counts as not opened and falls to the risk
                    // branches.
                    when {
                        entity.established == true -> mView.notifyKLCertificateSuccess()
                        info.riskMeasureType == GiftCardPresenter.SMS_AUTH_CODE -> {
                            // Not subscribed here: the dialog subscribes to it, so the code goes
                            // out when the dialog opens.
                            val sendSms = requestObservable(GiftCardParam.SendMessage.path,
                                    GiftCardParam.SendMessage(info.riskSceneCode), SendMessageEntity::class.java)
                            mView.showEnterSmsCodeDialog(info.mobile, sendSms) { dialog, code, msgId ->
                                requestObservable(GiftCardParam.RiskApplyInfo.path, info.copy(authCode = code, msgId = msgId ?: ""),
                                        GiftRiskControlEntity::class.java)
                                        .compose(mView.bindToLifecycle())
                                        .subscribe({ risk ->
                                            if (risk.pass) {
                                                // Only a passed check dismisses the dialog here.
                                                dialog?.dismiss()
                                                // The account is asked for again with the same
                                                // values; its answer may open it or ask for another
                                                // check.
                                                createAccount(name, idCard, encryptIdCard)
                                            } else {
                                                ToastUtils.show(risk.rejectReason)
                                            }
                                        }, { ToastUtils.show(it.message) })
                            }
                        }
                        else -> ToastUtils.show(OPEN_FAILED)
                    }
                }, { error ->
                    mView.endLoading()
                    // A null error message falls back to the same failure text as an unexpected
                    // answer.
                    ToastUtils.show(error.message ?: OPEN_FAILED)
                })
    }

    companion object {
        const val OPEN_FAILED = "实名认证失败，请重试"
    }
}
