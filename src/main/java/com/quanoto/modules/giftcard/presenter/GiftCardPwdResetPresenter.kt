package com.quanoto.modules.giftcard.presenter

import app.util.ToastUtils
import app.view.presenter.Presenter
import com.quanoto.modules.giftcard.GiftCardContract
import com.quanoto.modules.giftcard.model.api.GiftCardParam
import com.quanoto.modules.giftcard.model.rsp.JadeSealCodeEntity
import com.quanoto.modules.risk.SendMessageEntity
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * The reset of the gift cards' payment password: the ID number typed on the reset page goes to
 * the retrieve request; where the answer asks for the SMS check, the code sent to the account's
 * phone goes with it again; the seal code of the answer opens the password page.
 */
class GiftCardPwdResetPresenter : Presenter<GiftCardContract.IGiftCardPwdRestView>,
        GiftCardContract.IGiftCardMvpPresenter<GiftCardContract.IGiftCardPwdRestView> {

    lateinit var mView: GiftCardContract.IGiftCardPwdRestView

    /** The ID number as typed on the page. */
    var idNo: String = ""

    override fun attachView(view: GiftCardContract.IGiftCardPwdRestView) {
        mView = view
    }

    /** The retrieve request for an ID number, with the SMS code and its message id once asked for. */
    fun requestRetrieve(idNo: String, authCode: String = "", msgId: String = ""): Observable<JadeSealCodeEntity> {
        return requestObservable(GiftCardParam.PasswordDisplace.path,
                GiftCardParam.PasswordDisplace(idCardNo = idNo, authCode = authCode, msgId = msgId),
                JadeSealCodeEntity::class.java)
    }

    /** The ID number (trimmed) sent to the retrieve request. */
    class IdNoRequestFunction(private val presenter: GiftCardPwdResetPresenter, private val idNo: String) :
            Function<String, ObservableSource<JadeSealCodeEntity>> {
        override fun apply(trimmedIdNo: String): ObservableSource<JadeSealCodeEntity> {
            presenter.mView.showLoadingTranslate()
            return presenter.requestRetrieve(trimmedIdNo)
        }
    }

    /**
     * An answer that asks for the SMS check and holds no seal code yet opens the code dialog: the
     * code goes out for the answer's scene, and the typed code with its message id is sent with
     * the ID number again; the answer of that request goes on. Other answers go on as they are.
     */
    class SmsDialogTransformer(private val presenter: GiftCardPwdResetPresenter, private val idNo: String) :
            ObservableTransformer<JadeSealCodeEntity, JadeSealCodeEntity> {
        override fun apply(upstream: Observable<JadeSealCodeEntity>): ObservableSource<JadeSealCodeEntity> {
            return upstream.flatMap { entity ->
                if (entity.jadeSealCode.isNullOrEmpty() && entity.riskMeasureType == SMS_AUTH_CODE) {
                    presenter.mView.endLoading()
                    val sendSms = presenter.requestObservable(GiftCardParam.SendMessage.path,
                            GiftCardParam.SendMessage(entity.riskSceneCode ?: ""), SendMessageEntity::class.java)
                    Observable.create<JadeSealCodeEntity> { emitter ->
                        presenter.mView.showEnterSmsCodeDialog("", sendSms) { _, code, msgId ->
                            presenter.mView.showLoadingTranslate()
                            presenter.requestRetrieve(idNo, code, msgId ?: "")
                                    .subscribe({ emitter.onNext(it) }, { emitter.tryOnError(it) }, { emitter.onComplete() })
                        }
                    }
                } else {
                    Observable.just(entity)
                }
            }
        }
    }

    /** A seal code opens the password page (a reset); an answer without one says so. */
    class ResetSubscriber(private val presenter: GiftCardPwdResetPresenter) : Consumer<JadeSealCodeEntity> {
        override fun accept(entity: JadeSealCodeEntity) {
            presenter.mView.endLoading()
            val jadeSealCode = entity.jadeSealCode
            if (jadeSealCode.isNullOrEmpty()) {
                ToastUtils.show(VERIFY_FAILED)
            } else {
                presenter.mView.toPwdSetView(true, jadeSealCode)
            }
        }
    }

    /** A refused request: its message. */
    class ResetErrorConsumer(private val presenter: GiftCardPwdResetPresenter) : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            presenter.mView.endLoading()
            ToastUtils.show(error.message ?: VERIFY_FAILED)
        }
    }

    companion object {
        /** The risk measure of the SMS check (as the wallet's risk check names it). */
        const val SMS_AUTH_CODE = "SMS_AUTH_CODE"
        const val VERIFY_FAILED = "身份验证失败，请重试"
    }
}
