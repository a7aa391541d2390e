/*
 * Two-step payment password screen. clickOb exposes taps on the security keyboard, and the view
 * callbacks add or remove dots, switch to the confirm step, reset to the first step or report a
 * match or mismatch. On a match, the password is sent together with the retrieve flag and
 * jadeSealCode from the intent. setPasswordSuccess later ends loading, returns RESULT_OK and
 * closes. Back either leaves the screen or, while the presenter's viewStack has entries, resets
 * both presenter and view to the first step.
 */
package com.quanoto.modules.giftcard.ui

import android.view.View
import android.widget.TextView
import com.quanoto.giftcard.R
import app.util.ToastUtils
import com.quanoto.modules.brick.base.ui.BaseCompatActivity
import com.quanoto.modules.giftcard.GiftCardContract
import com.quanoto.modules.giftcard.keyboard.PasswordView
import com.quanoto.modules.giftcard.keyboard.SecurityKeyboardView
import com.quanoto.modules.giftcard.model.api.GiftCardParam
import com.quanoto.modules.giftcard.model.rsp.SetPasswordEntity
import com.quanoto.modules.giftcard.presenter.PasswordPresenter
import io.reactivex.Observable

class GiftCardPasswordActivity : BaseCompatActivity(), GiftCardContract.IGiftCardPasswordView {
    /**
     * Hides any earlier error before sending. Missing extras fall back to false and an empty
     * string, so neither value sent is null.
     */
    override fun passwordMatch(password: String) {
        showLoadingTranslate()
        findViewById<TextView>(R.id.gift_card_password_error_desc_tv).visibility = View.GONE
        val retrieve = intent.getBooleanExtra("retrieve", false)
        val jadeSealCode = intent.getStringExtra("jadeSealCode") ?: ""
        presenter.requestObservable("/gw/walletaccount/common/setPrivacy", GiftCardParam.PasswordSet(password = password, retrieve = retrieve, jadeSealCode = jadeSealCode), SetPasswordEntity::class.java).
                subscribe(presenter.PasswordSetLoadingAction(), presenter.PasswordSetErrorConsumer())
    }

    /**
     * Ends the loading started in passwordMatch before closing with RESULT_OK.
     */
    override fun setPasswordSuccess() {
        endLoading()
        ToastUtils.show(this, "密码设置成功")
        setResult(RESULT_OK)
        finish()
    }

    /**
     * An empty viewStack leads out through onBackPress; otherwise back returns presenter and view
     * to the first step instead of closing.
     */
    override fun onBackPressed() {
        if (presenter.viewStack.isEmpty()) {
            presenter.mView.onBackPress()
        } else {
            presenter.reset()
            presenter.mView.reset()
        }
    }

    /**
     * 返回键的响应行为
     */
    override fun onBackPress() {
        // Calls the platform back handling directly, because this class's onBackPressed is
        // overridden to step back first.
        super.onBackPressed()
    }

    override fun clickOb(): Observable<Int> {
        return findViewById<SecurityKeyboardView>(R.id.gift_card_password_keyboard_skv).clickOb
    }

    override fun shouldFixKeyboard(): Boolean {
        return false
    }

    override fun deleteOneCharacter() {
        findViewById<PasswordView>(R.id.gift_card_password_view_pv).minusOne()
    }

    override fun passwordMismatch() {
        // reset hides the error text, so the error can only be shown after it, not before.
        reset()
        findViewById<TextView>(R.id.gift_card_password_error_desc_tv).visibility = View.VISIBLE
    }

    /**
     * Restores the first-step texts, clears the dots and also ends any loading shown.
     */
    override fun reset() {
        findViewById<TextView>(R.id.gift_card_password_error_desc_tv).visibility = View.GONE
        findViewById<TextView>(R.id.gift_card_password_desc_tv).setText(R.string.set_pay_password_desc_first)
        titleTv.setText(R.string.set_pay_password_title)
        findViewById<PasswordView>(R.id.gift_card_password_view_pv).clear()
        endLoading()
    }

    /**
     * Like reset, but with confirm-step texts and without ending loading.
     */
    override fun enterConfirmPasswordView() {
        findViewById<TextView>(R.id.gift_card_password_error_desc_tv).visibility = View.GONE
        findViewById<TextView>(R.id.gift_card_password_desc_tv).setText(R.string.set_pay_password_desc_second)
        titleTv.setText(R.string.set_confirm_pay_password_title)
        findViewById<PasswordView>(R.id.gift_card_password_view_pv).clear()
    }

    override fun addOneCharacter() {
        findViewById<PasswordView>(R.id.gift_card_password_view_pv).plusOne()
    }


    override fun bindView() {
        // titleTv is looked up by tag in the title layout. reset and enterConfirmPasswordView use
        // it, so they must not run before bindView.
        super.bindView()
        // 标题文字的 tag
        titleTv = mTitleLayout.findViewWithTag(1048576)
        mLoadingView = findViewById(R.id.gift_card_password_loading_view)
    }

    private lateinit var titleTv: TextView

    override fun inflateLayoutId(): Int {
        return R.layout.gift_card_password_activity
    }

    private lateinit var presenter: PasswordPresenter<GiftCardContract.IGiftCardPasswordView>

    /**
     * Creates the presenter and attaches this view; passwordMatch and onBackPressed use presenter,
     * so this must run first.
     */
    override fun initPresenter() {
        presenter = PasswordPresenter()
        presenter.attachView(this)
    }
}
