/*
 * Adapts a hosting activity and a bind-card presenter to the gift card view contract, so the bind
 * flow can show dialogs, toasts and a loading indicator. Most overrides forward straight to the
 * contract's default implementations. showMsg, the loading methods and endLoading have their own
 * bodies, and the list and navigation methods do nothing. Context and lifecycle both come from the
 * held activity, so anything bound through the lifecycle helpers follows that activity.
 */
package com.quanoto.modules.giftcard.ui.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import android.content.Context
import com.quanoto.annotation.NotProguard
import com.quanoto.base.service.account.BusinessAccount
import app.util.ToastUtils
import com.quanoto.modules.brick.base.lifecycle.LifecycleBindTransformer
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.dialog.CommonDialog
import com.quanoto.modules.dialog.DialogUtils
import android.app.Dialog
import com.quanoto.modules.giftcard.GiftCardContract
import com.quanoto.modules.giftcard.model.api.GiftCardParam
import com.quanoto.modules.giftcard.model.rsp.FaceRecognitionEntity
import com.quanoto.modules.giftcard.model.rsp.GiftCardList
import com.quanoto.modules.giftcard.ui.dialog.BindCardConfirmDialog
import com.quanoto.modules.risk.SendMessageEntity
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * 实现giftCardView的接口
 */
class GiftCardBindView(private val presenter: BindCardConfirmDialog.GiftCardBindPresenter, val activity: BaseActivity) :
        NotProguard,
        GiftCardContract.IGiftCardView {

  /**
   * Created on first use with the activity as its context. Because endLoading also reads it,
   * calling endLoading before any showLoadingTranslate creates the dialog only to dismiss it.
   */
  val loadingDialog: Dialog by lazy { DialogUtils.createLoadingDialog(getContext(), 0) }
  /**
   * Starts with no event; as a BehaviorSubject it replays the most recent event to each new
   * subscriber.
   */
  override var lifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()
  override fun getContext(): Context = activity

  /**
   * Returns the presenter passed to the constructor, exposed only through the contract interface.
   */
  override fun getPresenter(): GiftCardContract.IGiftCardPresenter = presenter
  /**
   * Reads the activity's lifecycle on every access instead of keeping one of its own.
   */
  override val lifecycle: Lifecycle
    get() = activity.lifecycle

  /**
   * 拉起活体检测
   */
  override fun enterFaceRecognitionUi(bizCode: String?, faceToken: String?, data: FaceRecognitionEntity?, callback: ((Boolean, String?) -> Unit)?) {
    super.enterFaceRecognitionUi(bizCode, faceToken, data, callback);
  }

  /**
   * ON_ANY makes this handler receive every lifecycle event of an owner it observes, and it passes
   * each one to the contract's default handling.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
  override fun onEvent(source: LifecycleOwner?, event: Lifecycle.Event?) = super.onEvent(source, event);
  override fun showEnterIdCardDialog(callback: ((CommonDialog?, String?) -> Unit)?) {
    super.showEnterIdCardDialog(callback)
  }

  /**
   * 展示输入短信验证码的dialog
   */
  override fun showEnterSmsCodeDialog(phone: String, sendSmsObservable: Observable<SendMessageEntity>?, callback: ((CommonDialog?, String, String?) -> Unit)?) {
    super.showEnterSmsCodeDialog(phone, sendSmsObservable, callback)
  }

  /**
   * 添加或修改礼品卡失败
   */
  override fun showGiftCardBindError(errorMsg: String?) {
    super.showGiftCardBindError(errorMsg)
  }

  /**
   * 绑定成功
   */
  override fun showGiftCardBindSuccess() {
    super.showGiftCardBindSuccess()
  }

  /**
   * 展示风控蒙层
   */
  override fun showRiskControlRejectDialog(errorMsg: String?, callback: (() -> Unit)?) {
    super.showRiskControlRejectDialog(errorMsg, callback)
  }

  /**
   * 展示风控蒙层Retry
   */
  override fun showRiskControlRetryDialog(errorMsg: String?, callback: (() -> Unit)?) {
    super.showRiskControlRetryDialog(errorMsg, callback)
  }

  /**
   * 跳转到认证的界面
   */
  override fun toQuanotoCertificate(info: GiftCardParam.RiskApplyInfo?) {
    super.toQuanotoCertificate(info)
  }

  /**
   * 跳转到支付认证的界面
   */
  override fun toNeteasePayCertificate(info: GiftCardParam.RiskApplyInfo?) {
    super.toNeteasePayCertificate(info)
  }

  /**
   * 跳转到手机号验证
   */
  override fun toPhoneNumBind(businessAccount: BusinessAccount?) {
    super.toPhoneNumBind(businessAccount)
  }

  /**
   * 展示密码页面
   */
  override fun toPwdSetView(callBack: (() -> Unit)?) {
    super.toPwdSetView(callBack)
  }

  /**
   * Defaults to a no-op; since it is a var, callers may assign their own action.
   */
  override var backToDo: () -> Unit = {}

  /**
   * 展示文案
   */
  override fun showMsg(msg: String?) {
    // Messages are shown as a toast rather than through a dialog.
    ToastUtils.show(msg)
  }

  /**
   * These lifecycle binding helpers are re-declared only to forward to the contract defaults,
   * keeping their generic type parameter.
   */
  override fun <T> bindToLifecycle(): LifecycleBindTransformer<T> = super.bindToLifecycle<T>()
  override fun <T> bindUntilEvent(untilEvent: Lifecycle.Event): LifecycleBindTransformer<T> = super.bindUntilEvent<T>(untilEvent)
  override fun lifecycle(): Observable<Lifecycle.Event> = super.lifecycle()

  override fun showLoadingTranslate() {
    loadingDialog.show()
  }

  /**
   * Left empty, so only showLoadingTranslate shows anything, and endLoading dismisses just that
   * dialog.
   */
  override fun showLoadingNoTranslate() {
  }

  override fun showLoadingNoNetwork() {
  }

  /**
   * Android's Dialog.dismiss does nothing when the dialog is not showing, so a second call has no
   * further effect.
   */
  override fun endLoading() {
    loadingDialog.dismiss()
  }

  // 以下接口为空实现
  override fun toGiftCardRecord() {
  }

  override fun toGiftCardUse(giftCardNo: String?) {
  }

  override fun toGiftCardBuyView() {
  }

  override fun showGiftCardAddDialog() {
  }

  override fun toGiftCardUnderstandPage() {
  }

  override fun toGiftCardExpirePage() {
  }

  override fun showGiftCardNewer() {
  }

  /**
   * The list and empty-state data are ignored, because this view draws no list.
   */
  override fun showGiftCardList(data: GiftCardList) {
  }

  override fun showGiftCardEmpty(totalAmount: Float) {
  }
}
