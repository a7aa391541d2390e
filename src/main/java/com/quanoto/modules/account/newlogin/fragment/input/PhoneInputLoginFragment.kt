/*
 * Drives a phone-number login screen with two modes chosen by passType: SMS verification code (0)
 * or phone plus password (1). Typing in the number field resets the code countdown and
 * re-evaluates whether login is allowed, while the fetch-code and login buttons hand the entered
 * values to PhoneLoginPresenter. CountDownPresenter reports ticks back through onTimeCountDown to
 * relabel the fetch-code button. switchToSms and switchToPwd rewrite the shared input field,
 * labels, protocol text and question link, and a cached account can preselect either mode.
 * EventBus delivers privacy-agreement events only between onCreateView and onDestroyView.
 */
package com.quanoto.modules.account.newlogin.fragment.input

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quanoto.R
import com.quanoto.base.util.StringUtils
import com.quanoto.base.util.ext.view.setVisible
import com.quanoto.modules.account.common.dot.AccountDotHelper2
import com.quanoto.modules.account.common.dot.AccountDotReporter
import com.quanoto.modules.account.common.helper.AccountNavigator
import com.quanoto.modules.account.common.helper.AccountProtocols
import com.quanoto.modules.account.newlogin.AccountLoginHelper
import com.quanoto.modules.account.newlogin.INewLoginContact
import com.quanoto.modules.account.newlogin.countdown.CountDownContract
import com.quanoto.modules.account.newlogin.countdown.CountDownPresenter
import com.quanoto.modules.account.newlogin.countdown.ICountDownView
import com.quanoto.modules.account.newlogin.events.AgreePrivacyEvent
import com.quanoto.modules.account.newlogin.model.AccountCacheModel
import com.quanoto.modules.account.newlogin.presenter.PhoneLoginPresenter
import fragment.TrackablePage
import com.quanoto.modules.track.SkipAction
import de.greenrobot.event.EventBus
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.quanoto.modules.account.common.widget.AccountActionView
import com.quanoto.modules.account.common.widget.LinkClickableTextView
import com.quanoto.modules.account.newlogin.widget.PhoneNumberEditText
import java.util.concurrent.TimeUnit
import io.reactivex.Observable

/**
 * 手机号登录 + 手机号密码登录
 */
class PhoneInputLoginFragment : BaseInputLoginFragment(), INewLoginContact.IPhoneView, ICountDownView {
    /**
     * Both presenters stay null until initPresenter runs, so every call on them goes through ?.
     * and does nothing before then.
     */
    private var phoneLoginPresenter: INewLoginContact.IPhoneLoginPresenter? = null
    private var countDownPresenter: CountDownContract? = null

    /**
     * 0: 验证码登录    1：手机号密码登录
     */
    var passType = 0
    /**
     * Each view property runs requireView().findViewById on every access, so reading one before
     * the view exists or after it is destroyed throws IllegalStateException.
     */
    private val login_pass: EditText get() = requireView().findViewById(R.id.login_pass)
    private val login_phone_number: PhoneNumberEditText get() = requireView().findViewById(R.id.login_phone_number)
    private val login_clear_phone_number: ImageView get() = requireView().findViewById(R.id.login_clear_phone_number)
    private val login_fetch_code: TextView get() = requireView().findViewById(R.id.login_fetch_code)
    private val login_fetch_code_container: View get() = requireView().findViewById(R.id.login_fetch_code_container)
    private val login_show_pass: ImageView get() = requireView().findViewById(R.id.login_show_pass)
    private val login_fail: LinkClickableTextView get() = requireView().findViewById(R.id.login_fail)
    private val login_action: AccountActionView get() = requireView().findViewById(R.id.login_action)
    private val login_action_layer: View get() = requireView().findViewById(R.id.login_action_layer)
    private val login_code_pass_change: TextView get() = requireView().findViewById(R.id.login_code_pass_change)
    private val login_question: TextView get() = requireView().findViewById(R.id.login_question)
    private val phone_login_title: TextView get() = requireView().findViewById(R.id.phone_login_title)
    private val phone_login_protocol: LinkClickableTextView get() = requireView().findViewById(R.id.phone_login_protocol)

    /**
     * Wraps a view's clicks in an Observable, replacing any click listener already on the view;
     * throttleFirst passes the first tap and drops any further taps in the next 1000 ms, so a
     * double tap sends one SMS request.
     */
    private fun bindClickEventOb(view: View): Observable<View> =
            Observable.create<View> { emitter -> view.setOnClickListener { emitter.onNext(it) } }.throttleFirst(1000, TimeUnit.MILLISECONDS)

    companion object {
        // Stores the cached account, which may be null, as a Serializable under "account_cache".
        fun newInstance(model: AccountCacheModel?): PhoneInputLoginFragment {
            val fragment = PhoneInputLoginFragment()
            val bundle = Bundle()
            bundle.putSerializable("account_cache", model)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun inflateLayoutId(): Int {
        return R.layout.account_phone_input_login_fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Registration is paired with the unregister in onDestroyView, so AgreePrivacyEvent
        // reaches this fragment only while its view exists.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guide is shown only in code mode, and only when there is no cached account or the
        // cache's loginType is not 5, the value getLoginType returns.
        if (0 == passType && (accountCache == null || 5 != accountCache!!.loginType)) {
            AccountLoginHelper.showGuide(context)
        }
    }

    override fun bindView() {
        super.bindView()
        login_phone_number.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
                //取消倒计时 重新获取验证码
                countDownPresenter?.cancelCountDown()
                // Here the clear button follows only the text length; the focus listener below
                // also hides it when the field loses focus.
                login_clear_phone_number.visibility = if (login_phone_number.text.length > 0) View.VISIBLE else View.GONE
                // The countdown was just cancelled, so the label is reset and the button is
                // enabled only if the edited number is non-empty, letting a new code be requested.
                login_fetch_code.text = StringUtils.getString(R.string.get_verification_code)
                login_fetch_code.isEnabled = login_phone_number.text.length > 0
                checkCanLogin()
            }
        })
        login_phone_number.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                login_clear_phone_number.visibility = if (login_phone_number.text.length > 0 && hasFocus) View.VISIBLE else View.GONE
            }
        }
        login_clear_phone_number.setOnClickListener { login_phone_number.setText("") }
        // Each click that passes the throttle sends the parsed phone number; the presenter also
        // gets the error text view and the action button.
        bindClickEventOb(login_fetch_code).subscribe {
            phoneLoginPresenter?.sendSmsCode(login_phone_number.getPhoneNumber(), context, login_fail, login_action)
        }
        AccountDotHelper2.bindFetchCodeTrack(login_fetch_code)
        // loginStart runs before the request; passType tells the presenter whether login_pass
        // holds an SMS code (0) or a password (1).
        login_action.setOnClickListener {
            loginStart()
            phoneLoginPresenter?.loginByPhone(login_phone_number.getPhoneNumber(), login_pass.text.toString(), passType, context,
                    login_fail, login_action)
        }
        bindViewTrack()
        //处理切换验证码登录与手机号密码登录的逻辑
        login_code_pass_change.setOnClickListener {
            if (0 == passType) {
                switchToPwd()
            } else {
                switchToSms()
            }
            // Rebinding after the switch makes the switch tracking reflect the new mode; for
            // example, after switching to password mode passType is 1, so bindSwitchTrack gets
            // true.
            bindViewTrack()
        }
        //输入框默认为验证码的数字输入
        login_pass.inputType = InputType.TYPE_CLASS_NUMBER
        login_show_pass.setVisible(false)
        //问题
        login_question.setOnClickListener {
            // The page ID is null when the context is not a TrackablePage; this listener also
            // reports "Problem", which the listener set later by switchToSms does not.
            val skipAction = SkipAction().startBuild().buildActionType("page")
                    .buildZone("手机号-遇到问题").buildID((context as? TrackablePage)?.statisticPageID).commit() as SkipAction
            AccountNavigator.openProblemPage(context, skipAction)
            AccountDotReporter.report("Problem")
        }
    }

    //验证码登录
    private fun switchToSms() {
        passType = 0
        // A cache whose loginType is 5 gets the plain login title and protocol; otherwise the
        // login-with-register variants are used.
        if (accountCache != null && 5 == accountCache!!.loginType) {
            phone_login_protocol.text = AccountProtocols.getLoginProtocol()
            phone_login_title.text = StringUtils.getString(R.string.phone_num_login)
        } else {
            phone_login_protocol.text = AccountProtocols.getLoginWithRegisterProtocol()
            phone_login_title.text = StringUtils.getString(R.string.phone_num_login_with_register)
        }
        // Built once per switch and captured by the question listener below, so the statistic page
        // ID is the one read at switch time.
        val skipAction = SkipAction().startBuild().buildActionType("page")
                .buildZone("手机号-遇到问题").buildID((context as? TrackablePage)?.statisticPageID).commit() as SkipAction
        AccountDotHelper2.trackSmsLogin(context)
        login_code_pass_change.text = StringUtils.getString(R.string.phone_account_password_login)
        login_fetch_code_container.visibility = View.VISIBLE
        login_pass.hint = StringUtils.getString(R.string.message_verification_code)
        // Code and password share one field, so it is cleared and set back to numeric input to
        // drop any password typed before.
        login_pass.inputType = InputType.TYPE_CLASS_NUMBER
        login_pass.setText(null)
        login_question.text = StringUtils.getString(R.string.phone_account_has_question)
        // Replaces the question listener from bindView, or the forget-password listener from
        // switchToPwd.
        login_question.setOnClickListener {
            AccountNavigator.openProblemPage(context, skipAction)
        }
        if (accountCache != null && 5 == accountCache!!.loginType) {
            login_action.setText(StringUtils.getString(R.string.login_phone_auto))
        } else {
            login_action.setText(StringUtils.getString(R.string.login_phone_auto_with_register))
            // Without a type-5 cache, returning to code mode shows the guide again.
            AccountLoginHelper.showGuide(context)
        }
        login_show_pass.setVisible(false)
    }

    //手机号密码登录
    private fun switchToPwd() {
        passType = 1
        // Password mode always uses the plain login protocol and title, whatever the cache says.
        phone_login_protocol.text = AccountProtocols.getLoginProtocol()
        phone_login_title.text = StringUtils.getString(R.string.phone_num_login)
        val skipAction = SkipAction().startBuild().buildActionType("page")
                .buildZone("手机号-忘记密码").buildID((context as? TrackablePage)?.statisticPageID).commit() as SkipAction
        AccountDotHelper2.trackPwdLogin(context)
        login_code_pass_change.text = StringUtils.getString(R.string.login_with_sms_code)
        // Hiding the fetch-code container means no SMS can be requested while in password mode.
        login_fetch_code_container.visibility = View.GONE
        login_pass.hint = StringUtils.getString(R.string.password_hint_simple)
        // The password variation masks the typed characters, unlike the numeric input used for
        // codes.
        login_pass.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        login_pass.setText(null)
        login_question.text = StringUtils.getString(R.string.login_forget_password)
        login_question.setOnClickListener {
            // The forget-password link opens "offlinePasswordFind" with the skip action built
            // above.
            AccountNavigator.openPage(context, "offlinePasswordFind", skipAction)
        }
        login_action.setText(StringUtils.getString(R.string.login))
        login_show_pass.setVisible(true)
    }

    private fun bindViewTrack() {
        // Passes true while in password mode and false while in code mode.
        AccountDotHelper2.bindSwitchTrack(login_code_pass_change, 0 != passType)
    }

    override fun initData() {
        // Title, hint and button text start as the login-with-register code-mode variants; only
        // the protocol text depends on the cache.
        phone_login_title.text = StringUtils.getString(R.string.phone_num_login_with_register)
        login_pass.hint = StringUtils.getString(R.string.message_verification_code)
        login_action.setText(StringUtils.getString(R.string.login_phone_auto_with_register))
        if (accountCache != null && 5 == accountCache!!.loginType) {
            phone_login_protocol.text = AccountProtocols.getLoginProtocol()
        } else {
            phone_login_protocol.text = AccountProtocols.getLoginWithRegisterProtocol()
        }
    }

    /**
     * 隐私协议同意的回调
     */
    fun onEventMainThread(event: AgreePrivacyEvent) {
        // Sets the login-with-register protocol whatever the current mode or cached loginType is.
        phone_login_protocol.text = AccountProtocols.getLoginWithRegisterProtocol()
    }

    override fun initPresenter() {
        // Each presenter gets this fragment as its view; callbacks such as onFetchSmsCodeSuccess
        // and onTimeCountDown come back through it.
        phoneLoginPresenter = PhoneLoginPresenter().apply { attachView(this@PhoneInputLoginFragment) }
        countDownPresenter = CountDownPresenter().apply { attachView(this@PhoneInputLoginFragment) }
    }

    override fun loadAccountCache() {
        phone_login_title.text = StringUtils.getString(R.string.phone_num_login)
        login_action.setText(StringUtils.getString(R.string.login_phone_auto))
        // A null accountName leaves the field empty, and fetching a code is then disabled.
        login_phone_number.setText(accountCache?.accountName)
        val isCanFetch = !TextUtils.isEmpty(accountCache?.accountName)
        login_fetch_code.isEnabled = isCanFetch
        if (isCanFetch) {
            // With a prefilled number, focus goes straight to the code or password field.
            login_pass.requestFocus()
        }
        //手机 有可能是密码登录
        if (accountCache != null && accountCache!!.phoneLoginType == 1) {
            // phoneLoginType 1 means the cached account last used a password; any other value, or
            // no cache, selects code mode.
            switchToPwd()
        } else {
            switchToSms()
        }
    }

    override fun onFetchSmsCodeSuccess() {
        // The countdown starts only after the presenter reports that the SMS was sent, then focus
        // moves to the code field.
        countDownPresenter?.startCountDown()
        login_pass?.requestFocus()
    }

    override fun onTimeCountDown(countDownSecond: Long, isFinish: Boolean) {
        // Countdown ticks can arrive after the view is gone, so they are ignored then.
        if (view == null) return
        // Shows the remaining seconds, for example "59s"; the button stays disabled until the
        // final tick.
        login_fetch_code?.text = countDownSecond.toString() + "s"
        if (isFinish) {
            login_fetch_code?.text = StringUtils.getString(R.string.get_verification_code)
            // The elvis binds tighter than >, so this reads (length ?: 0) > 0: after the last tick
            // the button is re-enabled only when a number is entered.
            login_fetch_code?.isEnabled = login_phone_number?.text?.length ?: 0 > 0
        } else {
            login_fetch_code?.isEnabled = false
        }
    }

    override fun getLoginType(): Int {
        // 5 is the value the accountCache loginType checks in this class compare against.
        return 5
    }

    override fun checkCanLogin() {
        // Both fields must be non-empty; for example, a typed number with an empty code field
        // makes codeCanSubmit false, which disables login and shows the overlay layer on top of
        // the button.
        val phoneCanSubmit = login_phone_number.text.length > 0
        val codeCanSubmit = phoneCanSubmit && login_pass.text.length > 0
        login_action_layer.visibility = if (codeCanSubmit) View.GONE else View.VISIBLE
        login_action.isEnabled = codeCanSubmit
    }
}
