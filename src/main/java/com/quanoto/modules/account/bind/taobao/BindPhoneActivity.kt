/*
 * Runs the screen where the user enters a phone number and an SMS code to bind that number, with
 * the activity serving as the view for three presenters attached in initPresenter. A code request
 * goes from getSmsCode to the SMS presenter, and onFetchSmsCodeSuccess then starts the countdown,
 * whose ticks come back through onTimeCountDown into PhoneBindView. When onContinueBind receives a
 * pre-check result, it stores that result on the bind presenter before sending the code. The
 * confirm button reads the number and code at click time and hands them to loginAndBind.
 * onActionStateChange keeps the button's enabled state and its overlay layer in step.
 */
package com.quanoto.modules.account.bind.taobao

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import io.reactivex.subjects.BehaviorSubject
import com.quanoto.modules.account.bind.model.PhonePreCheckResult
import com.quanoto.modules.account.bind.taobao.presenter.BindPhonePresenterInterface
import com.quanoto.modules.account.bind.taobao.presenter.FetchSmsCodePresenterContract
import com.quanoto.modules.account.bind.taobao.presenter.impl.BindPhonePresenter
import com.quanoto.modules.account.bind.taobao.presenter.impl.FetchSmsCodePresenter
import com.quanoto.modules.account.bind.taobao.widget.PhoneBindView
import com.quanoto.modules.account.common.helper.AccountProtocols
import com.quanoto.modules.account.common.widget.AccountActionView
import com.quanoto.modules.account.common.widget.LinkClickableTextView
import com.quanoto.modules.account.newlogin.countdown.CountDownContract
import com.quanoto.modules.account.newlogin.countdown.CountDownPresenter
import com.quanoto.modules.account.newlogin.countdown.ICountDownView
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.ResponseAction
import com.quanoto.modules.track.TrackReporter
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.R
import com.bradelor.title.TitleLayout
import com.taobao.codetrack.sdk.util.ReportUtil

class BindPhoneActivity : BaseBindActivity(), PhoneBindView.PhoneBindListener, ICountDownView {
    /**
     * All three presenters stay null until initPresenter runs, and every caller null-checks them,
     * so clicks or callbacks that come earlier do nothing.
     */
    private var countDownPresenter: CountDownContract? = null
    private var fetchSmsCodePresenter: FetchSmsCodePresenterContract? = null
    private var bindPhonePresenter: BindPhonePresenterInterface? = null
    /**
     * Filled from the intent in initData and used only to prefill the phone field.
     */
    private var phoneNumber: String? = null
    /**
     * A BehaviorSubject replays the most recent lifecycle event to each new subscriber.
     */
    override var lifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Runs on every onCreate, so a recreated activity reports its exposure again.
        TrackReporter.track(this, ResponseAction().startBuild().buildZone("手机验证码登录").commit())
    }

    public override fun inflateLayoutId(): Int {
        return R.layout.activity_taobao_bind_phone
    }

    override fun bindView() {
        (findViewById<View>(R.id.bind_title_tl) as TitleLayout).setOnTitleActionListener(object : TitleLayout.OnTitleActionListener {
            override fun onTitleAction(i: Int) {
                when (i) {
                    // Only title action code 16 navigates back; every other code is ignored.
                    16 -> onBackPressed()
                    else -> {
                    }
                }
            }
        })
        (findViewById<View>(R.id.phone_login_view) as PhoneBindView).phoneViewChangeListener = this
        (findViewById<View>(R.id.login_action) as AccountActionView).tvLoginText.setBackgroundResource(R.drawable.max_corner_ff0000_ff3264)
        (findViewById<View>(R.id.login_action) as AccountActionView).setText("确认绑定并同意协议")
        (findViewById<View>(R.id.login_action) as AccountActionView).setOnClickListener { v: View? ->
            ClickTracker.trackClick(v)
            // Copying the property into a local lets Kotlin smart-cast it after the null check.
            var bindPhonePresenterInterface = bindPhonePresenter
            if (bindPhonePresenterInterface != null) {
                // The error text view and the action button go to the presenter along with the
                // inputs, so it can show failures and change the button itself.
                bindPhonePresenterInterface.loginAndBind((findViewById<View>(R.id.phone_login_view) as PhoneBindView).getPhoneNumber(),
                        (findViewById<View>(R.id.phone_login_view) as PhoneBindView).getSmsCode(), this, findViewById<View>(R.id.login_fail) as LinkClickableTextView, findViewById<View>(R.id.login_action) as AccountActionView)
            }
            // This click is reported even when the presenter is null and no bind request was sent.
            TrackReporter.track(this, ClickAction().startBuild().buildZone("手机验证码登录").buildPosition("确定绑定").commit())
        }
    }

    /**
     * The activity is attached as the view of each presenter, so their callbacks arrive on the
     * overrides below.
     */
    public override fun initPresenter() {
        countDownPresenter = CountDownPresenter()
        countDownPresenter?.attachView(this)
        fetchSmsCodePresenter = FetchSmsCodePresenter()
        fetchSmsCodePresenter?.attachView(this)
        bindPhonePresenter = BindPhonePresenter()
        bindPhonePresenter?.attachView(this)
    }

    override fun initData() {
        (findViewById<View>(R.id.login_protocol) as LinkClickableTextView).text = AccountProtocols.getProtocolText()
        // If the extra is missing, phoneNumber is null and the field is prefilled with an empty
        // string.
        phoneNumber = getIntent().getStringExtra(KEY_PHONE_NUMBER)
        (findViewById<View>(R.id.phone_login_view) as PhoneBindView).setPhoneNumber(phoneNumber ?: "")
    }

    companion object {
        const val KEY_PHONE_NUMBER = "phone_number"

        init {
            ReportUtil.addClassCallTime(41076344)
            ReportUtil.addClassCallTime(55689912)
            ReportUtil.addClassCallTime(-573940511)
            ReportUtil.addClassCallTime(1190591424)
        }
    }

    public override fun getStatisticPageType(): String {
        return "LoginBindPage"
    }

    /**
     * Has no effect if the countdown presenter has not been created yet.
     */
    override fun cancelCountDown() {
        var countDownContract = countDownPresenter
        if (countDownContract != null) {
            countDownContract.stopCountDown()
        }
    }

    /**
     * Forwards the number unchanged, along with the same error view and button used for binding.
     */
    override fun getSmsCode(phoneNumber: String?) {
        var fetchSmsCodePresenterContract = fetchSmsCodePresenter
        if (fetchSmsCodePresenterContract != null) {
            fetchSmsCodePresenterContract.fetchSmsCode(phoneNumber, this, findViewById<View>(R.id.login_fail) as LinkClickableTextView, findViewById<View>(R.id.login_action) as AccountActionView)
        }
    }

    /**
     * true enables the button and hides the overlay layer; false disables the button and shows the
     * layer on top of it.
     */
    override fun onActionStateChange(state: Boolean) {
        if(state) {
            (findViewById<View>(R.id.login_action) as AccountActionView).isEnabled = true
            findViewById<View>(R.id.login_action_layer).setVisibility(View.GONE)
        } else {
            (findViewById<View>(R.id.login_action) as AccountActionView).isEnabled = false
            findViewById<View>(R.id.login_action_layer).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Clears the inputs in the phone view.
     */
    override fun onChangeBindAccount() {
        (findViewById<View>(R.id.phone_login_view) as PhoneBindView).clear()
    }

    override fun onTimeCountDown(currentCount: Long, showCountDown: Boolean) {
        (findViewById<View>(R.id.phone_login_view) as PhoneBindView).setCountDownText(currentCount, showCountDown)
    }

    /**
     * The countdown starts first, and then focus moves to the login_pass field so the user can
     * type the code right away.
     */
    override fun onFetchSmsCodeSuccess() {
        var countDownContract = countDownPresenter
        if (countDownContract != null) {
            countDownContract.startCountDown()
        }
        (findViewById<View>(R.id.login_pass) as EditText).requestFocus()
    }

    /**
     * The pre-check result is stored on the bind presenter before the code is sent. The number is
     * read again from PhoneBindView rather than taken from phoneNumber.
     */
    override fun onContinueBind(phonePreCheckResult: PhonePreCheckResult?) {
        var bindPhonePresenterInterface = bindPhonePresenter
        if (bindPhonePresenterInterface != null) {
            bindPhonePresenterInterface.setPhonePreCheckResult(phonePreCheckResult)
        }
        var fetchSmsCodePresenterContract = fetchSmsCodePresenter
        if (fetchSmsCodePresenterContract != null) {
            fetchSmsCodePresenterContract.sendSmsCode((findViewById<View>(R.id.phone_login_view) as PhoneBindView).getPhoneNumber(), this, findViewById<View>(R.id.login_fail) as LinkClickableTextView, findViewById<View>(R.id.login_action) as AccountActionView)
        }
    }
}
