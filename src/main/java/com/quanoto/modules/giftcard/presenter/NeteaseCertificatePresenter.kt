package com.quanoto.modules.giftcard.presenter

import app.util.ToastUtils
import app.view.presenter.Presenter
import com.quanoto.modules.giftcard.GiftCardContract
import com.quanoto.modules.giftcard.model.rsp.NeteaseCerStatusEntity
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * The real-name check of the Netease payment account: the name and ID number typed on the page
 * against the account's; a match closes the page, a mismatch says so.
 */
class NeteaseCertificatePresenter : Presenter<GiftCardContract.INeteaseCertificateView>,
        GiftCardContract.IGiftCardMvpPresenter<GiftCardContract.INeteaseCertificateView> {

    lateinit var mView: GiftCardContract.INeteaseCertificateView

    override fun attachView(view: GiftCardContract.INeteaseCertificateView) {
        mView = view
    }

    /** The check has gone out. */
    inner class ShowLoadingAction : Consumer<Disposable> {
        override fun accept(disposable: Disposable) {
            mView.showLoadingTranslate()
        }
    }

    /** The answer for the name and ID number sent: the account's real name matches them or not. */
    inner class VerifySuccessConsumer(val idNo: String, val name: String) : Consumer<NeteaseCerStatusEntity> {
        override fun accept(entity: NeteaseCerStatusEntity) {
            mView.endLoading()
            if (entity.accountIdentifyInfo) {
                mView.notifyNeteaseCertificateSuccess()
            } else {
                mView.notifyNeteaseNameIDError()
            }
        }
    }

    /** A refused check: its message. */
    inner class VerifyErrorConsumer : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            mView.endLoading()
            ToastUtils.show(error.message ?: "")
        }
    }
}
