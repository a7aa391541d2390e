package com.quanoto.modules.giftcard.vm

import android.content.Context
import android.text.InputType
import android.widget.EditText
import app.util.ToastUtils
import com.quanoto.base.service.account.BusinessAccount
import com.quanoto.core.center.router.Router
import com.quanoto.modules.dialog.CommonDialog
import com.quanoto.modules.giftcard.GiftCardContract
import com.quanoto.modules.giftcard.model.api.GiftCardParam
import com.quanoto.modules.giftcard.model.rsp.FaceRecognitionEntity
import com.quanoto.modules.giftcard.ui.GifCardKLCertificateActivity
import com.quanoto.modules.giftcard.ui.GiftCardNeteaseCertificateActivity
import com.quanoto.modules.giftcard.ui.GiftCardPasswordActivity

/**
 * The gift-card page's ways out to other pages (GiftCardContract.IGiftCardView declares them),
 * the risk check's among them: the page's presenter is an IGiftCardMvpPresenter, bounded by
 * IRiskVerifyView.
 *
 * A step that opens another page opens it for [REQUEST_CODE_RISK]; the page's RESULT_OK runs
 * [backToDo], which the presenter sets to what goes on after the step (the bind again).
 */
interface GiftCardNavigator : GiftCardContract.IRiskVerifyView {

    fun getContext(): Context

    fun getPresenter(): GiftCardContract.IGiftCardPresenter

    /** A message of the page (the page's own toast). */
    fun showMsg(msg: String?)

    /** What goes on once the page opened by a risk step answers RESULT_OK. */
    var backToDo: () -> Unit

    /** The face check needs the device's liveness SDK, which this build lacks: it answers not passed. */
    fun enterFaceRecognitionUi(bizCode: String?, faceToken: String?, data: FaceRecognitionEntity?,
                               callback: ((Boolean, String?) -> Unit)?) {
        callback?.invoke(false, null)
    }

    /** The ID-card check: the typed number goes to the callback on confirm. */
    fun showEnterIdCardDialog(callback: ((CommonDialog?, String?) -> Unit)?) {
        val context = getContext()
        val idInput = EditText(context)
        idInput.inputType = InputType.TYPE_CLASS_TEXT
        idInput.hint = "请输入身份证号"
        val dialog = CommonDialog(context)
        dialog.setTitleText("为保证您的资金安全，请进行身份验证")
        dialog.setCustomView(idInput)
        dialog.setOnConfirmListener { _ -> callback?.invoke(dialog, idInput.text.toString().trim()) }
        dialog.show()
    }

    fun showGiftCardBindError(errorMsg: String?) {
        ToastUtils.show(errorMsg)
    }

    fun showGiftCardBindSuccess() {
        ToastUtils.show(BIND_SUCCESS)
    }

    /** The risk check refused: its reason, one button. */
    fun showRiskControlRejectDialog(errorMsg: String?, callback: (() -> Unit)?) {
        val dialog = CommonDialog(getContext())
        dialog.setMessage(errorMsg)
        dialog.useSingleButton()
        dialog.setOnConfirmListener { _ -> callback?.invoke() }
        dialog.show()
    }

    /** The risk check could not be done: its reason; the confirm button tries again. */
    fun showRiskControlRetryDialog(errorMsg: String?, callback: (() -> Unit)?) {
        val dialog = CommonDialog(getContext())
        dialog.setMessage(errorMsg)
        dialog.setConfirmText("重试")
        dialog.setOnConfirmListener { _ -> callback?.invoke() }
        dialog.show()
    }

    /** The real-name page of the store's own certifications. */
    fun toQuanotoCertificate(info: GiftCardParam.RiskApplyInfo?) {
        Router.with(getContext()).to(GifCardKLCertificateActivity::class.java)
                .putExtra(GiftCardParam.RiskApplyInfo.INTENT_RISK_APPLY_INFO, info ?: GiftCardParam.RiskApplyInfo())
                .startForResult(REQUEST_CODE_RISK)
    }

    /** The real-name check against the payment account. */
    fun toNeteasePayCertificate(info: GiftCardParam.RiskApplyInfo?) {
        Router.with(getContext()).to(GiftCardNeteaseCertificateActivity::class.java)
                .putExtra(GiftCardParam.RiskApplyInfo.INTENT_RISK_APPLY_INFO, info ?: GiftCardParam.RiskApplyInfo())
                .startForResult(REQUEST_CODE_RISK)
    }

    /** The account's phone binding (the router's bind-verifying page). */
    fun toPhoneNumBind(businessAccount: BusinessAccount?) {
        Router.with(getContext()).page("activityBindVerifyingPage")
                .putExtra("business_account", businessAccount ?: GiftCardViewModel.businessAccount)
                .startForResult(REQUEST_CODE_RISK)
    }

    /** The payment password is set first; [callBack] runs once it is. */
    fun toPwdSetView(callBack: (() -> Unit)?) {
        backToDo = callBack ?: {}
        Router.with(getContext()).to(GiftCardPasswordActivity::class.java)
                .putExtra("retrieve", false)
                .startForResult(REQUEST_CODE_RISK)
    }

    companion object {
        const val REQUEST_CODE_RISK = 1000
        const val BIND_SUCCESS = "礼品卡绑定成功"
    }
}
