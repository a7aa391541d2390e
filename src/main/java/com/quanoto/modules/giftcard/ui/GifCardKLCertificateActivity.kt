/*
 * Runs the certification step for a gift card account and swaps fragments in one container as the
 * presenter reports back. On start, initData either opens the add form at once, when the intent
 * asks for it, or asks the presenter for existing certifications. The presenter then calls
 * showQuanotoCertificateList or showQuanotoCertificateAdd. createGiftCardAccount forwards the
 * chosen identity to the presenter. notifyKLCertificateSuccess closes the page with RESULT_OK.
 * initPresenter must set the presenter before initData runs.
 */
package com.quanoto.modules.giftcard.ui

import android.app.Activity
import android.content.Context

import com.quanoto.annotation.page.PageAnnotation
import com.quanoto.giftcard.R
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.view.presenter.BindPresenter
import app.view.presenter.PresenterHost
import com.quanoto.modules.brick.base.ui.BaseCompatActivity
import com.quanoto.modules.giftcard.GiftCardContract
import com.quanoto.modules.giftcard.model.api.GiftCardParam
import com.quanoto.modules.giftcard.model.rsp.KLCertificationEntity
import com.quanoto.modules.giftcard.presenter.GiftCardPresenter2
import com.quanoto.modules.giftcard.ui.fragment.KLCertificateEmptyFragment
import com.quanoto.modules.giftcard.ui.fragment.KLCertificateListFragment
import io.reactivex.subjects.BehaviorSubject

@PageAnnotation
@BindPresenter(presenterClz = GiftCardPresenter2::class)
class GifCardKLCertificateActivity : BaseCompatActivity(),
        PresenterHost<GiftCardPresenter2>,
        GiftCardContract.IQuanotoCertificateView {
    companion object {
        /**
         * Intent extra key. When it is true, initData shows the add form without fetching the
         * certification list.
         */
        const val ADD_MORE_CERTIFICATION = "ADD_MORE_CERTIFICATION"
    }

    /**
     * This is lateinit, so any use before initPresenter throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: GiftCardPresenter2

    override var lifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    init {
        // Registering here means onEvent receives every lifecycle event of this activity from
        // construction on.
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    override fun onEvent(owner: LifecycleOwner?, event: Lifecycle.Event?) {
        super.onEvent(owner, event)
    }

    private val addMoreCertification by lazy {
        intent.getBooleanExtra(ADD_MORE_CERTIFICATION, false)
    }

    private val riskApplyInfo by lazy {
        // If the extra is missing or has another type, the cast yields null and a default
        // RiskApplyInfo is used instead.
        intent.getSerializableExtra("RISK_APPLY_INFO") as? GiftCardParam.RiskApplyInfo
                ?: GiftCardParam.RiskApplyInfo()
    }

    private var certificateListFragment: KLCertificateListFragment? = null
    private var certificateEmptyFragment: KLCertificateEmptyFragment? = null

    override fun getContext(): Context {
        return this
    }

    override fun inflateLayoutId(): Int {
        return R.layout.activity_gift_card_kl_certificate
    }

    override fun initData() {
        super.initData()
        if (addMoreCertification) {
            showQuanotoCertificateAdd()
        } else {
            presenter.certificationList()
        }
    }

    override fun showQuanotoCertificateList(list: MutableList<KLCertificationEntity>?) {
        KLCertificateListFragment().let {
            // Pre-selects the first certification. A null or empty list skips this and is still
            // handed to the fragment.
            list?.firstOrNull()?.apply {
                isSelected = true
            }

            it.certificationList = list
            // Both the list and the add form are placed in frag_content_fl, so whichever is shown
            // last occupies the container.
            rplFrag(R.id.frag_content_fl, it)
            certificateListFragment = it
        }
    }

    override fun showQuanotoCertificateAdd() {
        KLCertificateEmptyFragment().let {
            rplFrag(R.id.frag_content_fl, it)
            certificateEmptyFragment = it
        }
    }

    /**
     * The form's ID number and name, or a chosen certification's name and ID (its cardId, as the
     * list fragment hands it on with an empty ID number).
     */
    fun createGiftCardAccount(idCard: String, name: String?, cardId: String? = "") {
        // Null name and cardId are sent as empty strings. Note the presenter takes name first and
        // idCard second, the reverse of this method's parameters.
        presenter.createAccount(name ?: "", idCard, cardId ?: "")
    }

    override fun notifyKLCertificateSuccess() {
        // RESULT_OK lets the caller tell a completed certification from a back press.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun initPresenter(presenter: GiftCardPresenter2) {
        this.presenter = presenter
    }

    override fun shouldFlowTrack(): Boolean {
        return false
    }
}
