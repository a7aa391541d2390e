/*
 * Screen where a user completes real-name verification by adding a given name and an ID number to
 * a family name supplied by the launching intent. bindView fills in that family name and the
 * agreement label, and registers taps. It also passes the next button, the agreement checkbox and
 * both inputs to FormButtonBinder. Tapping next joins the two names and sends them with the ID
 * number through the presenter's request, which shows loading on subscribe and hands the outcome
 * to the presenter's success and error consumers. The view callbacks then either return RESULT_OK
 * and close, or open a mismatch dialog.
 */
package com.quanoto.modules.giftcard.ui

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.quanoto.annotation.page.PageAnnotation
import com.quanoto.giftcard.R
import com.quanoto.base.ui.edittext.ClearEditText
import com.quanoto.base.util.ui.form.FormButtonBinder
import com.quanoto.core.center.router.Router
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.view.presenter.BindPresenter
import app.view.presenter.PresenterHost
import com.quanoto.modules.dialog.DialogCallbacks
import io.reactivex.subjects.BehaviorSubject
import com.quanoto.modules.brick.base.ui.BaseCompatActivity
import com.quanoto.modules.dialog.DialogUtils
import com.quanoto.modules.giftcard.GiftCardContract
import com.quanoto.modules.giftcard.delegate.RouterPath
import com.quanoto.modules.giftcard.model.api.CertificateParam
import com.quanoto.modules.giftcard.model.api.GiftCardParam
import com.quanoto.modules.giftcard.model.rsp.NeteaseCerStatusEntity
import com.quanoto.modules.giftcard.presenter.NeteaseCertificatePresenter

/**
 * 网易支付实名认证界面
 */
@PageAnnotation
@BindPresenter(presenterClz = NeteaseCertificatePresenter::class)
class GiftCardNeteaseCertificateActivity : BaseCompatActivity(),
        PresenterHost<NeteaseCertificatePresenter>,
        GiftCardContract.INeteaseCertificateView {

    /**
     * Set by initPresenter; onSingleClick reads it, and reading a lateinit before it is set
     * throws.
     */
    private lateinit var presenter: NeteaseCertificatePresenter

    override var lifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    /**
     * Registering in the constructor makes the activity observe its own lifecycle before any
     * lifecycle callback runs.
     */
    init {
        lifecycle.addObserver(this)
    }

    /**
     * ON_ANY delivers every lifecycle event here; the method only defers to the inherited
     * PresenterHost handling.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    override fun onEvent(owner: LifecycleOwner?, event: Lifecycle.Event?) {
        super.onEvent(owner, event)
    }
    override fun initPresenter(presenter: NeteaseCertificatePresenter) {
        this.presenter = presenter
    }

    override fun inflateLayoutId(): Int {
        return R.layout.activity_gift_card_netease_certificate
    }

    override fun getStatisticPageType(): String {
        return "realNameConfirmPage0"
    }

    override fun getContext(): Context {
        return this
    }

    override fun bindView() {
        super.bindView()
        // 下一步
        bindClickEvent(findViewById(R.id.tv_gift_card_next))
        // 您在网易支付中已经实名，请补全
        bindClickEvent(findViewById(R.id.tv_netease_certificate_tips))
        // 协议
        bindClickEvent(findViewById(R.id.tv_gift_card_contract))
        // Index 0 of financeAgreement is used as the link text, while a tap on the same view opens
        // index 1 as the URL.
        findViewById<TextView>(R.id.tv_gift_card_contract).text = RouterPath.Paths.financeAgreement[0]
        // 姓氏
        findViewById<TextView>(R.id.tv_netease_certificate_family_name).text = familyName
        // The next button is passed together with the agreement checkbox and the given-name and ID
        // inputs, so the binder works on all four at once.
        FormButtonBinder.bind(findViewById<TextView>(R.id.tv_gift_card_next),
                findViewById<CheckBox>(R.id.cb_gift_card_contract),
                findViewById<EditText>(R.id.tv_netease_certificate_given_name),
                findViewById<ClearEditText>(R.id.tv_netease_certificate_id_num))
    }

    override fun onSingleClick(v: View) {
        super.onSingleClick(v)
        when (v.id) {
            // 下一步
            R.id.tv_gift_card_next -> {
                val familyName = findViewById<TextView>(R.id.tv_netease_certificate_family_name).
                        text.
                        toString()
                val givenName = findViewById<EditText>(R.id.tv_netease_certificate_given_name).
                        text.
                        toString()
                val idNum = findViewById<ClearEditText>(R.id.tv_netease_certificate_id_num).text.
                        toString()
                // The names are joined with no separator, so a family name Li and a given name
                // Ming are sent as LiMing.
                val certificateName = familyName + givenName
                // doOnSubscribe runs the presenter's loading action only when the request is
                // subscribed, not when the observable is built.
                val observable =
                        presenter.requestObservable("/gw/walletaccount/common/accountIdentityInfoVerify",
                                CertificateParam.VerifyNeteaseNameWithID(identityNo = idNum, name = certificateName),
                                NeteaseCerStatusEntity::class.java).doOnSubscribe(
                                presenter.ShowLoadingAction())
                // bindToLifecycle ties the request to the view's lifecycle. The success consumer
                // receives the same ID number and full name that were sent.
                observable.compose(presenter.mView.bindToLifecycle<NeteaseCerStatusEntity>()).subscribe(
                        presenter.VerifySuccessConsumer(idNum, certificateName),
                        presenter.VerifyErrorConsumer())
            }
            // 您在网易支付中已经实名，请补全
            R.id.tv_netease_certificate_tips -> {
                // Explains why the family name is prefilled; no click listener is passed to the
                // dialog.
                DialogUtils.create(this, "请补全网易支付中的实名姓名",
                        ("由于您在网易支付中已经实名，请补全您在网易支付中的实名信息。若有疑问，可咨询网易支付客服：400-000-0000。" as CharSequence), null as DialogCallbacks.DialogClickListener?).
                        show()
            }
            // 协议
            R.id.tv_gift_card_contract -> {
                Router.build(this).withUrl(RouterPath.Paths.financeAgreement[1]).start()
            }
        }
    }

    /**
     * RESULT_OK tells the launching screen that verification passed before this screen closes.
     */
    override fun notifyNeteaseCertificateSuccess() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * The screen stays open after this dialog, so the user can correct the given name or ID number
     * and tap next again.
     */
    override fun notifyNeteaseNameIDError() {
        DialogUtils.create(this, "姓名或身份证与网易支付账户不匹配",
                ("由于您在网易支付中已经实名，请补全您在网易支付中的实名信息。若有疑问，可咨询网易支付客服：400-000-0000。" as CharSequence), null as DialogCallbacks.DialogClickListener?).
                show()
    }

    /**
     * 姓
     */
    private val familyName by lazy {
        // Lazy, so the intent is read only when bindView first needs familyName, after the
        // activity has received its intent.
        riskApplyInfo.firstName
    }

    /**
     * Falls back to a default RiskApplyInfo when the extra is missing or of another type, so
     * riskApplyInfo is never null.
     */
    private val riskApplyInfo by lazy {
        intent.getSerializableExtra("RISK_APPLY_INFO") as? GiftCardParam.RiskApplyInfo
                ?: GiftCardParam.RiskApplyInfo()
    }
}
