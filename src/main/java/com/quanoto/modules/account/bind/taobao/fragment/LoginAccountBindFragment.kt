/*
 * Runs a phone-number-and-SMS-code bind form inside a bind activity, using three presenters: one
 * fetches the SMS code, one logs in and binds, and one drives the resend countdown. initPresenter
 * creates the presenters and attaches this fragment to each, since it implements all three view
 * interfaces. bindView connects the title bar, the PhoneBindView listener and the confirm button
 * to those presenters. A successful code fetch starts the countdown, while fetch failures and bind
 * results are passed to the host BaseBindActivity through a weak reference. onContinueBind lets
 * the host store a pre-check result and send the code again.
 */
package com.quanoto.modules.account.bind.taobao.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import io.reactivex.subjects.BehaviorSubject
import com.quanoto.R
import com.quanoto.modules.account.bind.model.PhonePreCheckResult
import com.quanoto.modules.account.bind.taobao.BaseBindActivity
import com.quanoto.modules.account.bind.taobao.presenter.BindPhonePresenterInterface
import com.quanoto.modules.account.bind.taobao.presenter.FetchSmsCodePresenterContract
import com.quanoto.modules.account.bind.taobao.presenter.impl.BindPhonePresenter
import com.quanoto.modules.account.bind.taobao.presenter.impl.FetchSmsCodePresenter
import com.quanoto.modules.account.bind.taobao.view.IBindView
import com.quanoto.modules.account.bind.taobao.view.IFetchCodeView
import com.quanoto.modules.account.bind.taobao.widget.PhoneBindView
import com.quanoto.modules.account.common.widget.AccountActionView
import com.quanoto.modules.account.newlogin.countdown.CountDownContract
import com.quanoto.modules.account.newlogin.countdown.CountDownPresenter
import com.quanoto.modules.account.newlogin.countdown.ICountDownView
import com.quanoto.modules.account.personal.model.BoundAccount
import com.quanoto.modules.brick.base.ui.BaseCompatFragment
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.ResponseAction
import com.quanoto.modules.track.TrackReporter
import com.bradelor.title.TitleLayout
import java.lang.ref.WeakReference

class LoginAccountBindFragment : BaseCompatFragment(), IBindView, IFetchCodeView, ICountDownView {

    companion object {
        fun newInstance(): LoginAccountBindFragment {
            return LoginAccountBindFragment()
        }
    }

    private var fetchSmsCodePresenter: FetchSmsCodePresenterContract? = null
    private var bindPhonePresenter: BindPhonePresenterInterface? = null
    /**
     * Holds the activity weakly, so get() can return null once the activity is gone; every
     * forwarding callback then does nothing.
     */
    private var activityRef: WeakReference<BaseBindActivity>? = null
    private var countDownPresenter: CountDownContract? = null
    /**
     * A BehaviorSubject hands each new subscriber the most recent event emitted to it.
     */
    override var lifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    override fun inflateLayoutId(): Int {
        return R.layout.fragment_taobao_bind_input_account
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set only when the host is a BaseBindActivity; under any other host activityRef stays
        // null and the back action and result forwarding do nothing.
        if (context is BaseBindActivity) {
            activityRef = WeakReference<BaseBindActivity>(context)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reports an impression event for the SMS-login zone each time the view is created,
        // including re-creation after the view is destroyed.
        TrackReporter.report(context,
                ResponseAction()
                        .startBuild()
                        .buildZone("手机验证码登录")
                        .commit())
    }

    override fun bindView() {
        requireView().findViewById<TitleLayout>(R.id.bind_title_tl).setOnTitleActionListener(
                object : TitleLayout.OnTitleActionListener {
                    override fun onTitleAction(action: Int) {
                        when (action) {
                            // back action of the title bar
                            16 -> {
                                // If the host is not a BaseBindActivity or has been collected, the
                                // back action is ignored.
                                val bindBackBtn = activityRef
                                if (bindBackBtn != null) {
                                    val activity = bindBackBtn.get()
                                    if (activity != null) {
                                        activity.onBackPressed()
                                    }
                                }
                            }
                        }

                    }
                })

        requireView().findViewById<PhoneBindView>(R.id.phone_login_view).phoneViewChangeListener = object : PhoneBindView.PhoneBindListener {
            override fun cancelCountDown() {
                countDownPresenter?.stopCountDown()
            }

            // Skipped silently when the fragment is detached or before initPresenter has run; the
            // failure view and action button are passed to the presenter with the number.
            override fun getSmsCode(phoneNumber: String?) {
                if (null != context) {
                    if (null != fetchSmsCodePresenter)
                        fetchSmsCodePresenter?.fetchSmsCode(phoneNumber, context!!,
                                requireView().findViewById(R.id.login_fail), requireView().findViewById(R.id.login_action))
                }
            }

            // While disabled, login_action_layer is made visible over the button; enabling hides
            // it again.
            override fun onActionStateChange(enable: Boolean) {
                if (enable) {
                    requireView().findViewById<AccountActionView>(R.id.login_action).isEnabled = true
                    requireView().findViewById<View>(R.id.login_action_layer).visibility = View.GONE
                } else {
                    requireView().findViewById<AccountActionView>(R.id.login_action).isEnabled = false
                    requireView().findViewById<View>(R.id.login_action_layer).visibility = View.VISIBLE
                }
            }
        }
        val loginActionBtn = requireView().findViewById<AccountActionView>(R.id.login_action)
        // The button's text view gets its background, and the button gets its label, here in code.
        loginActionBtn.tvLoginText.setBackgroundResource(R.drawable.max_corner_ff0000_ff3264)
        requireView().findViewById<AccountActionView>(R.id.login_action).setText("确认绑定并同意协议")
        // The phone number and code are read from PhoneBindView at click time. The click is
        // reported whenever the fragment is attached, even if bindPhonePresenter is still null and
        // no bind is attempted.
        requireView().findViewById<AccountActionView>(R.id.login_action).setOnClickListener {
            if (null != context) {
                if (null != bindPhonePresenter)
                    bindPhonePresenter?.loginAndBind(requireView().findViewById<PhoneBindView>(R.id.phone_login_view)
                            .getPhoneNumber(),
                            requireView().findViewById<PhoneBindView>(R.id.phone_login_view)
                                    .getSmsCode(), context!!,
                            requireView().findViewById(R.id.login_fail), requireView().findViewById(R.id.login_action))
                TrackReporter.report(context,
                        ClickAction()
                                .startBuild()
                                .buildZone("手机验证码登录")
                                .buildPosition("确认绑定")
                                .commit())
            }
        }
    }

    /**
     * requireView throws IllegalStateException if this is called while the fragment has no view.
     */
    fun clearText() {
        requireView().findViewById<PhoneBindView>(R.id.phone_login_view).clear()
    }

    /**
     * Until this runs, the listeners set in bindView see null presenters and skip their calls.
     */
    override fun initPresenter() {
        countDownPresenter = CountDownPresenter()
        countDownPresenter?.attachView(this@LoginAccountBindFragment)
        fetchSmsCodePresenter = FetchSmsCodePresenter()
        fetchSmsCodePresenter?.attachView(this@LoginAccountBindFragment)
        bindPhonePresenter = BindPhonePresenter()
        bindPhonePresenter?.attachView(this@LoginAccountBindFragment)
    }

    override fun getStatisticPageType(): String {
        return "LoginBindPage"
    }

    /**
     * Starts the resend countdown and moves focus to the login_pass field so the user can type the
     * received code.
     */
    override fun onFetchSmsCodeSuccess() {
        countDownPresenter?.startCountDown()
        requireView().findViewById<EditText>(R.id.login_pass).requestFocus()
    }

    /**
     * Passes the error code, message and optional pre-check result to the host unchanged.
     */
    override fun onFetchSmsCodeFailed(errorCode: Int, errorMsg: String, phonePreCheckResult: PhonePreCheckResult?) {
        activityRef?.get()?.onFetchSmsCodeFailed(errorCode, errorMsg, phonePreCheckResult)
    }

    override fun bindSuccess(taobaoAccount: BoundAccount) {
        activityRef?.get()?.bindSuccess(taobaoAccount)
    }

    override fun bindFailed(errorCode: Int, errorMsg: String) {
        activityRef?.get()?.bindFailed(errorCode, errorMsg)
    }

    /**
     * Passes the remaining milliseconds and the resent flag straight to PhoneBindView, which
     * renders the countdown text.
     */
    override fun onTimeCountDown(mills: Long, resent: Boolean) {
        requireView().findViewById<PhoneBindView>(R.id.phone_login_view)
                .setCountDownText(mills, resent)
    }

    /**
     * The pre-check result is stored on the bind presenter before the detached check, so it is
     * kept even if no code is sent. The code is requested with sendSmsCode, not the fetchSmsCode
     * used by the listener, for the number currently in the field.
     */
    fun onContinueBind(result: PhonePreCheckResult?) {
        bindPhonePresenter?.setPhonePreCheckResult(result)
        if (null != context) {
            if (null != fetchSmsCodePresenter)
                fetchSmsCodePresenter?.sendSmsCode(requireView().findViewById<PhoneBindView>(R.id.phone_login_view)
                        .getPhoneNumber(), context!!, requireView().findViewById(R.id.login_fail), requireView().findViewById(R.id.login_action))

        }
    }
}
