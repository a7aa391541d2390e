/*
 * Screen that takes an ID number to reset a gift card password and keeps the next button's enabled
 * state tied to that input. On click it builds a reactive chain from the presenter's nested
 * request function, SMS dialog transformer, subscriber and error consumer. The presenter arrives
 * through initPresenter. toPwdSetView opens the password screen for a result, and an OK (-1)
 * result there finishes this screen with OK too.
 */
package com.quanoto.modules.giftcard.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quanoto.base.ui.edittext.ClearEditText
import com.quanoto.base.util.rx.text.TextWatcherHelper
import com.quanoto.base.util.rx.view.RxCombineFunction
import com.quanoto.base.util.rx.view.RxEnableConsumer
import com.quanoto.core.app.ActivityResultListener
import com.quanoto.core.center.router.Router
import com.quanoto.giftcard.R
import app.view.presenter.BindPresenter
import app.view.presenter.PresenterHost
import com.quanoto.modules.brick.base.ui.BaseCompatActivity
import com.quanoto.modules.giftcard.GiftCardContract
import com.quanoto.modules.giftcard.presenter.GiftCardPwdResetPresenter
import com.quanoto.modules.giftcard.model.rsp.JadeSealCodeEntity
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

@BindPresenter(presenterClz = GiftCardPwdResetPresenter::class)
class GiftCardPwdResetActivity : BaseCompatActivity(), PresenterHost<GiftCardPwdResetPresenter>,
        GiftCardContract.IGiftCardPwdRestView {
    /**
     * Set only by initPresenter, so reading it earlier, for example on a click before injection,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: GiftCardPwdResetPresenter

    override var lifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    init {
        // Registers the activity as its own lifecycle observer so that onEvent receives each
        // lifecycle event.
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    override fun onEvent(owner: LifecycleOwner?, event: Lifecycle.Event?) {
        super.onEvent(owner, event)
    }

    override fun initPresenter(presenter: GiftCardPwdResetPresenter) {
        this.presenter = presenter
    }

    override fun inflateLayoutId(): Int {
        return R.layout.activity_gift_card_pwd_reset
    }

    override fun getContext(): Context {
        return this
    }

    override fun bindView() {
        super.bindView()
        bindClickEvent(findViewById<TextView>(R.id.tv_gift_card_next))
        val nextView: View = findViewById<TextView>(R.id.tv_gift_card_next)
        // The list holds one field's text stream, so combineLatest emits on every change of that
        // single field; further fields can be added to the list.
        val observables = listOf<EditText>(findViewById<ClearEditText>(R.id.et_gift_card_id_num)).map {
            TextWatcherHelper.observe(it)
        }
        // Enables the next button according to the combined state of the input fields
        Observable.combineLatest(observables, RxCombineFunction.combineFunction)
                .subscribe(RxEnableConsumer(nextView))
    }

    override fun onSingleClick(view: View) {
        super.onSingleClick(view)
        if (view.id == R.id.tv_gift_card_next) {
            val presenter = this.presenter
            // presenter.idNo and both helpers get the text as typed, while only the value emitted
            // into the chain is trimmed.
            val idNo = findViewById<ClearEditText>(R.id.et_gift_card_id_num).text.toString()
            presenter.idNo = idNo
            val observable = Observable.just(idNo.trim())
                    .flatMap(GiftCardPwdResetPresenter.IdNoRequestFunction(presenter, idNo))
                    .compose(GiftCardPwdResetPresenter.SmsDialogTransformer(presenter, idNo))
            // The chain is bound to ON_DESTROY through bindUntilEvent before subscribing; success
            // goes to ResetSubscriber and errors go to ResetErrorConsumer.
            observable.compose(presenter.mView.bindUntilEvent<JadeSealCodeEntity>(Lifecycle.Event.ON_DESTROY))
                    .subscribe(GiftCardPwdResetPresenter.ResetSubscriber(presenter),
                            GiftCardPwdResetPresenter.ResetErrorConsumer(presenter))
        }
    }

    fun notifyPwdResetSuccess() {
        // -1 is Activity.RESULT_OK, which tells whoever started this screen that the reset
        // finished.
        setResult(-1)
        finish()
    }

    override fun toPwdSetView(retrieve: Boolean, jadeSealCode: String?) {
        Router.from(this).to(GiftCardPasswordActivity::class.java)
                .putExtra("retrieve", retrieve).putExtra("jadeSealCode", jadeSealCode)
                .startForResult(object : ActivityResultListener {
                    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        // Only RESULT_OK (-1) from the password screen closes this one; a cancel
                        // or any other code leaves the user on this screen.
                        when (resultCode) {
                            -1 -> this@GiftCardPwdResetActivity.notifyPwdResetSuccess()
                        }
                    }
                })
    }
}
