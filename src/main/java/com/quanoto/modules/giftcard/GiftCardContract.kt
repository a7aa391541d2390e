/*
 * Declares the view and presenter interfaces for the gift-card screens, grouped under one
 * contract. Each presenter extends MvpPresenter typed on its own view, and most also mix in
 * GiftCardRequestDelegate. Views that need risk verification extend IRiskVerifyView, which is the
 * bound that the generic IGiftCardMvpPresenter accepts. The two certificate presenters also take
 * verification callbacks through IVerifyResultListener.
 */
package com.quanoto.modules.giftcard

import com.quanoto.annotation.NotProguard
import com.quanoto.modules.brick.base.mvp.BaseRxView
import com.quanoto.modules.brick.base.mvp.MvpPresenter
import account.BaseView
import app.view.presenter.PresenterView
import com.quanoto.modules.brick.base.mvp.MvpVmPresenter
import com.quanoto.modules.brick.base.vm.BindViewModel
import com.quanoto.modules.giftcard.delegate.GiftCardRequestDelegate
import com.quanoto.modules.giftcard.model.rsp.GiftCardList
import com.quanoto.modules.giftcard.model.rsp.KLCertificationEntity
import com.quanoto.modules.giftcard.riskcontrol.RiskControlDelegate
import com.quanoto.modules.giftcard.vm.GiftCardNavigator
import com.quanoto.modules.giftcard.vm.GiftCardViewModel

import io.reactivex.Observable

interface GiftCardContract {
    /**
     * The bound V : IRiskVerifyView limits this presenter to views that also carry BaseView,
     * PresenterView and RiskControlDelegate.
     */
    interface IGiftCardMvpPresenter<V : IRiskVerifyView> : MvpPresenter<V>, GiftCardRequestDelegate

    /**
     * Typed on IGiftCardView both as an MVP-with-view-model presenter and as a gift-card MVP
     * presenter.
     */
    interface IGiftCardPresenter : MvpVmPresenter<IGiftCardView, GiftCardViewModel>, IGiftCardMvpPresenter<IGiftCardView>, GiftCardRequestDelegate {
        fun checkGiftCardAccountStatus()
        /**
         * Every parameter has a default (null pwd, no-op callback, type 0), so addGiftCard() can
         * be called bare; the callback receives a Boolean.
         */
        fun addGiftCard(pwd: String? = null, callback: (Boolean) -> Unit = {}, type: Int = 0)
    }

    /**
     * Keep this view-model class in step with the GiftCardViewModel type argument that
     * IGiftCardPresenter passes to MvpVmPresenter.
     */
    @BindViewModel(viewModel = GiftCardViewModel::class)
    interface IGiftCardView : NotProguard, BaseRxView, GiftCardNavigator {
        fun showGiftCardEmpty(amount: Float)
        fun showGiftCardList(giftCardList: GiftCardList)
        fun showGiftCardNewer()
        fun showGiftCardAddDialog()

        fun toGiftCardUse(callUrl: String?)
        fun toGiftCardRecord()
        fun toGiftCardExpirePage()
        fun toGiftCardBuyView()
        fun toGiftCardUnderstandPage()
    }

    /**
     * Serves as the upper bound of IGiftCardMvpPresenter and as the view type of
     * IGiftCardRiskPresenter.
     */
    interface IRiskVerifyView : BaseView, PresenterView, RiskControlDelegate

    interface IGiftCardPwdRestView : BaseRxView, IRiskVerifyView {
        fun toPwdSetView(forgetPwd: Boolean, cellphone: String?)
    }

    interface IGiftCardPwdRestPresenter : IGiftCardPwdPresenter

    interface IGiftCardPasswordView : BaseView {
        fun clickOb(): Observable<Int>
        fun reset()
        fun enterConfirmPasswordView()
        fun setPasswordSuccess()
        fun passwordMatch(password: String)
        fun passwordMismatch()
        fun addOneCharacter()
        fun deleteOneCharacter()
        fun onBackPress()
    }

    /**
     * IGiftCardPasswordView extends only BaseView, not IRiskVerifyView, so this presenter extends
     * MvpPresenter directly instead of IGiftCardMvpPresenter.
     */
    interface IGiftCardPwdPresenter : MvpPresenter<IGiftCardPasswordView>, GiftCardRequestDelegate

    interface IGiftCardPasswordSetPresenter : IGiftCardPasswordView

    /**
     * Implementers must also handle onVerifyResult; IQuanotoCertificatePresenter has the same shape.
     */
    interface INeteaseCertificatePresenter : MvpPresenter<INeteaseCertificateView>, IVerifyResultListener, IGiftCardMvpPresenter<INeteaseCertificateView>, GiftCardRequestDelegate

    /**
     * Extending IRiskVerifyView lets this view meet the bound of
     * IGiftCardMvpPresenter<INeteaseCertificateView>.
     */
    interface INeteaseCertificateView : BaseRxView, IRiskVerifyView {
        fun notifyNeteaseCertificateSuccess()
        fun notifyNeteaseNameIDError()
    }

    interface IQuanotoCertificatePresenter : MvpPresenter<IQuanotoCertificateView>, IVerifyResultListener, IGiftCardMvpPresenter<IQuanotoCertificateView>, GiftCardRequestDelegate

    interface IQuanotoCertificateView : BaseRxView, IRiskVerifyView {
        fun showQuanotoCertificateAdd()

        /**
         * The list parameter is nullable as well as mutable.
         */
        fun showQuanotoCertificateList(list: MutableList<KLCertificationEntity>?)

        fun notifyKLCertificateSuccess()
    }

    interface IVerifyResultListener {
        fun onVerifyResult(bizId: String, bizHexStr: String, bizInfo: String)
    }

    /**
     * Typed on IRiskVerifyView itself, so any view extending it, such as INeteaseCertificateView
     * or IQuanotoCertificateView, can attach.
     */
    interface IGiftCardRiskPresenter : MvpPresenter<IRiskVerifyView>, IGiftCardMvpPresenter<IRiskVerifyView>, GiftCardRequestDelegate
}
