/*
 * Runs the login screen. It fills login_container with an input or third-party login fragment
 * chosen from the last cached account, and lets the user switch methods through MoreLoginTypeView.
 * initPresenter creates CommonLoginPresenter before initData uses it; the presenter answers
 * through onFetchLastLoginCache, which builds the first fragment. Each third-party login click
 * gets its own ThirdLoginPresenter. Successes go to the common presenter through onUrsLoginSuccess
 * and end in onRealLoginSuccess, which sets the result, broadcasts and finishes. loginType and
 * accountCache are shared state, read again when fragments are swapped and when tracking codes are
 * built.
 */
package com.quanoto.modules.account.newlogin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.View

import com.quanoto.R
import com.quanoto.base.service.account.AccountEvent
import com.quanoto.base.util.ActivityUtils
import app.util.FragmentUtils
import app.util.KeyboardUtils
import app.util.ToastUtils
import com.quanoto.modules.account.common.helper.AccountLoginManager
import com.quanoto.modules.account.common.helper.AccountProtocols
import com.quanoto.modules.account.common.dot.AccountDotHelper2
import com.quanoto.modules.account.common.widget.LinkClickableTextView
import com.quanoto.modules.account.login.LoginReceiver
import com.quanoto.modules.account.login.LoginHelper
import com.quanoto.modules.account.login.LoginSession
import com.quanoto.modules.account.newlogin.events.AgreePrivacyEvent
import com.quanoto.modules.account.newlogin.fragment.input.EmailInputLoginFragment
import com.quanoto.modules.account.newlogin.fragment.input.PhoneInputLoginFragment
import com.quanoto.modules.account.newlogin.fragment.third.AlipayLoginFragment
import com.quanoto.modules.account.newlogin.fragment.third.QQLoginFragment
import com.quanoto.modules.account.newlogin.fragment.third.SinaLoginFragment
import com.quanoto.modules.account.newlogin.fragment.third.TaobaoLoginFragment
import com.quanoto.modules.account.newlogin.fragment.third.WechatLoginFragment
import com.quanoto.modules.account.newlogin.model.AccountCacheModel
import com.quanoto.modules.account.newlogin.model.LoginTypeModel
import com.quanoto.modules.account.newlogin.presenter.CommonLoginPresenter
import com.quanoto.modules.account.newlogin.presenter.ThirdLoginPresenter
import com.quanoto.modules.account.newlogin.widget.MoreLoginTypeView
import com.quanoto.modules.brick.base.ui.BaseCompatActivity
import com.quanoto.modules.net.LoadingView
import fragment.TrackablePage
import io.reactivex.subjects.BehaviorSubject
import androidx.lifecycle.Lifecycle
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.modules.track.TrackReporter
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil

import de.greenrobot.event.EventBus

/**
 * Serves as both the cache view and the login view for the presenters, so their callbacks arrive
 * as the overrides below.
 */
class NewLoginActivity : BaseCompatActivity(), INewLoginContact.ICacheView, INewLoginContact.ILoginView {
    /**
     * Starts at 5, the phone input type, so getLoginType reports phone before the cache arrives.
     * It changes when the cache is read and when the user switches between types 5 and 6.
     */
    private var loginType: Int = 5
    /**
     * Stays null until onFetchLastLoginCache runs. Fragment factories and statistic ids receive it
     * as is, even while it is null.
     */
    private var accountCache: AccountCacheModel? = null
    /**
     * Read only by the AgreePrivacyEvent handler, which chooses the protocol text from these two
     * fields. Protocol type 1 selects privacy text and 3 selects user protocol text; any other
     * value leaves the text unchanged.
     */
    private var currentHasRecord: Boolean = false
    private var currentThirdLoginProtocolType: Int = 0
    private var commonLoginPresenter: INewLoginContact.ILoginPresenter? = null
    override var lifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    /**
     * Swipe-back is turned off for this screen in every case.
     */
    override fun isSwipeBackDisableForever(): Boolean {
        return true
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The transition is set before super.onCreate so it applies to the entering animation.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
        super.onCreate(savedInstanceState)
        // Registration comes before the early exit, so the unregister in onDestroy always has a
        // matching register.
        EventBus.getDefault().register(this)
        // An already logged-in user gets the result right away and the activity finishes. finish()
        // does not return, so the rest of onCreate still runs.
        if (LoginHelper.isLogin()) {
            backResult()
            finish()
        }
        ActivityUtils.setActivityMode(this, 1)
    }

    public override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun inflateLayoutId(): Int {
        return R.layout.account_new_login_activity
    }

    protected override fun bindView() {
        findViewById<View>(R.id.ivClose).setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(v: View) {
                ClickTracker.onViewClick(v)
                onBackPressed()
                AccountDotHelper2.trackCloseClick(getContext())
            }
        })
        AccountDotHelper2.trackViewExposure(findViewById<View>(R.id.ivClose))
        (findViewById<View>(R.id.more_login_type) as MoreLoginTypeView).setLoginTypeClickListener(object : MoreLoginTypeView.LoginTypeClickListener {
            override fun onMoreLoginToggled(isExpanded: Boolean) {
                AccountDotHelper2.trackMoreLoginToggle(getContext(), isExpanded)
            }

            // Types 5 and 6 swap the in-place input fragment only when they differ from the
            // current type. Any other type starts a third-party login. Example: on phone (5),
            // tapping 6 shows the email fragment and sets loginType to 6, while tapping 6 again
            // only refreshes the selector. The click is reported in every case.
            override fun onLoginTypeClick(view: View, model: LoginTypeModel) {
                if (model.loginType == 5 || model.loginType == 6) {
                    (findViewById<View>(R.id.more_login_type) as MoreLoginTypeView).setupMoreLoginTypeView(model.loginType, true)
                    if (getLoginType() != model.loginType) {
                        replaceFragment(model.loginType)
                        loginType = model.loginType
                    }
                } else {
                    onThirdLoginClick(view, model.loginType)
                }
                val context = getContext()
                val loginType = model.loginType
                // The position is the dot code for the tapped type with pass type 0. The id comes
                // from the context only when it is a TrackablePage; otherwise it is null.
                TrackReporter.report(context, ClickAction().startBuild().buildActionType("\u70b9\u51fb").buildZone("\u5176\u4ed6\u767b\u5f55\u65b9\u5f0f").buildPosition(AccountDotHelper2.getDotCode(loginType, 0).toString()).buildID((context as? TrackablePage)?.getStatisticPageID()).commit())
            }
        })
        (findViewById<View>(R.id.login_loading_view_lv) as LoadingView).setOnClickListener(null)
        (findViewById<View>(R.id.login_loading_view_lv) as LoadingView).setLoadingTransLate()
    }

    /**
     * The presenter has to be attached here, because initData calls it straight afterwards.
     */
    override fun initPresenter() {
        commonLoginPresenter = CommonLoginPresenter()
        if (commonLoginPresenter != null) {
            commonLoginPresenter!!.attachView(this)
        }
    }

    /**
     * onLoginClick runs first, then onAccountChanged receives the login_trigger extra, which is
     * null when the caller did not set it.
     */
    protected override fun initData() {
        if (commonLoginPresenter != null) {
            commonLoginPresenter!!.onLoginClick()
        }
        if (commonLoginPresenter != null) {
            commonLoginPresenter!!.onAccountChanged(getIntent().getStringExtra("login_trigger"))
        }
    }

    /**
     * Adds the first fragment according to the cached type. Example: loginType 4 shows the
     * third-party protocol text and adds the Wechat fragment under the tag "third_4". In the three
     * cached branches the selector is set up with false; only the fallback branch uses true.
     */
    override fun onFetchLastLoginCache(accountCache: AccountCacheModel) {
        this.accountCache = accountCache
        loginType = accountCache.loginType
        when (accountCache.loginType) {
            5 -> {
                (findViewById<View>(R.id.more_login_type) as MoreLoginTypeView).setupMoreLoginTypeView(accountCache.loginType, false)
                FragmentUtils.addFragments(supportFragmentManager, R.id.login_container, PhoneInputLoginFragment.newInstance(accountCache), TAG_PHONE)
            }
            6 -> {
                (findViewById<View>(R.id.more_login_type) as MoreLoginTypeView).setupMoreLoginTypeView(accountCache.loginType, false)
                FragmentUtils.addFragments(supportFragmentManager, R.id.login_container, EmailInputLoginFragment.newInstance(accountCache), TAG_EMAIL)
            }
            1, 2, 3, 4, 7 -> {
                (findViewById<View>(R.id.more_login_type) as MoreLoginTypeView).setupMoreLoginTypeView(accountCache.loginType, false)
                (findViewById<View>(R.id.third_login_protocol) as LinkClickableTextView).visibility = View.VISIBLE
                (findViewById<View>(R.id.third_login_protocol) as LinkClickableTextView).text = AccountProtocols.getThirdLoginProtocolText()
                // Third-party fragments are tagged with the prefix plus their type, so each type
                // gets its own tag.
                val TAG_THIRD = TAG_THIRD_PREFIX + accountCache.loginType
                when (accountCache.loginType) {
                    1 -> {
                        FragmentUtils.addFragments(supportFragmentManager, R.id.login_container, QQLoginFragment.Companion.newInstance(accountCache), TAG_THIRD)
                        return
                    }
                    2 -> {
                        FragmentUtils.addFragments(supportFragmentManager, R.id.login_container, SinaLoginFragment.Companion.newInstance(accountCache), TAG_THIRD)
                        return
                    }
                    3 -> {
                        FragmentUtils.addFragments(supportFragmentManager, R.id.login_container, AlipayLoginFragment.Companion.newInstance(accountCache), TAG_THIRD)
                        return
                    }
                    4 -> {
                        FragmentUtils.addFragments(supportFragmentManager, R.id.login_container, WechatLoginFragment.Companion.newInstance(accountCache), TAG_THIRD)
                        return
                    }
                    7 -> {
                        FragmentUtils.addFragments(supportFragmentManager, R.id.login_container, TaobaoLoginFragment.Companion.newInstance(accountCache), TAG_THIRD)
                        return
                    }
                    else -> return
                }
            }
            else -> {
                // An unrecognised cached type falls back to phone input. loginType is reset so
                // getLoginType and tracking match the fragment actually shown.
                loginType = 5
                (findViewById<View>(R.id.more_login_type) as MoreLoginTypeView).setupMoreLoginTypeView(5, true)
                FragmentUtils.addFragments(supportFragmentManager, R.id.login_container, PhoneInputLoginFragment.newInstance(accountCache), TAG_PHONE)
            }
        }
    }

    /**
     * Only the input types 5 and 6 are swapped here, and they do not use the third-party protocol
     * text, so it is hidden first. Any other value hides the text and changes nothing else.
     */
    private fun replaceFragment(i: Int) {
        (findViewById<View>(R.id.third_login_protocol) as LinkClickableTextView).visibility = View.GONE
        when (i) {
            5 -> {
                replaceFragment(PhoneInputLoginFragment.newInstance(accountCache), TAG_PHONE)
                return
            }
            6 -> {
                replaceFragment(EmailInputLoginFragment.newInstance(accountCache), TAG_EMAIL)
                return
            }
            else -> return
        }
    }

    /**
     * The handler name tells EventBus to deliver the event on the main thread, which is where the
     * TextView is updated.
     */
    fun onEventMainThread(agreePrivacyEvent: AgreePrivacyEvent) {
        if (currentThirdLoginProtocolType == 1) {
            (findViewById<View>(R.id.third_login_protocol) as LinkClickableTextView).text = AccountProtocols.getPrivacyProtocolText(currentHasRecord)
        } else if (currentThirdLoginProtocolType == 3) {
            (findViewById<View>(R.id.third_login_protocol) as LinkClickableTextView).text = AccountProtocols.getUserProtocolText(currentHasRecord)
        }
    }

    /**
     * Each click builds and attaches a new presenter. The loading view stays up until
     * onLoginFailed or onRealLoginSuccess hides it.
     */
    fun onThirdLoginClick(view: View, thirdLoginType: Int) {
        val thirdLoginPresenter = ThirdLoginPresenter()
        thirdLoginPresenter.attachView(this)
        (findViewById<View>(R.id.login_loading_view_lv) as LoadingView).loadingShow()
        AccountDotHelper2.trackThirdLoginClick(this)
        thirdLoginPresenter.loginWithThirdParty(this, thirdLoginType)
    }

    override fun getLoginType(): Int {
        return loginType
    }

    /**
     * The common presenter is told the login was cancelled. A resultCode of -1 also closes the
     * screen, and the loading view is hidden in every case.
     */
    override fun onLoginFailed(type: Int, resultCode: Int, subCode: Int, data: Any?, extra: Any?) {
        if (commonLoginPresenter != null) {
            data.toString()
            commonLoginPresenter!!.onLoginCancel()
        }
        if (resultCode == -1) {
            finish()
        }
        (findViewById<View>(R.id.login_loading_view_lv) as LoadingView).setLoadingVisible(false)
    }

    /**
     * Only forwards the third-party result to the common presenter; the loading view is not hidden
     * here.
     */
    override fun onUrsLoginSuccess(type: Int, urs: Any?, extra: Any?) {
        if (commonLoginPresenter != null) {
            commonLoginPresenter!!.onUrsLoginSuccess(type, urs, extra)
        }
    }

    /**
     * The result is set before the broadcast and finish() so the caller receives it.
     */
    override fun onRealLoginSuccess() {
        (findViewById<View>(R.id.login_loading_view_lv) as LoadingView).setLoadingVisible(false)
        ToastUtils.showToast("\u767b\u5f55\u6210\u529f")
        backResult()
        LoginReceiver.broadcastLoginStatus(1, getIntent().getStringExtra("login_trigger"), null)
        finish()
    }

    /**
     * Reuses the launching Intent, or an empty one when there is none, and lets LoginSession add
     * its extras. A result code of -1 equals Activity.RESULT_OK.
     */
    private fun backResult() {
        var intent: Intent? = getIntent()
        if (intent == null) {
            intent = Intent()
        }
        LoginSession.passThroughIntent(intent)
        setResult(-1, intent)
    }

    fun onEventMainThread(event: AccountEvent) {
    }

    /**
     * Every exit path runs this, including the close button and the early exit in onCreate, so
     * each one gets the exit animation and hides the keyboard.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
        KeyboardUtils.hideKeyboard(this)
    }

    /**
     * AccountLoginManager sees every activity result before the base class handles it.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AccountLoginManager.handleActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * commitAllowingStateLoss lets the swap go through after the state has been saved. Any
     * exception is printed and swallowed, which leaves the old fragment in place.
     */
    private fun replaceFragment(fragment: Fragment, tag: String) {
        try {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.login_container, fragment, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns whatever fragment currently fills login_container, or null when it is empty.
     */
    private fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.login_container)
    }

    public override fun getLoadingView(): LoadingView {
        return findViewById<View>(R.id.login_loading_view_lv) as LoadingView
    }

    override fun getContext(): Context {
        return this
    }

    /**
     * accountCache may still be null here if the cache has not arrived yet.
     */
    override fun getStatisticPageID(): String {
        return AccountDotHelper2.getStatisticId(accountCache).toString()
    }

    override fun getStatisticPageType(): String {
        return "LoginPage"
    }

    /**
     * Only the phone fragment supplies a pass type; every other fragment uses 0. Example: with the
     * email fragment shown, the result is getDotCode(6, 0).
     */
    override fun getDotLoginPosition(): String {
        val currentFragment = getCurrentFragment()
        var passType = 0
        if (currentFragment is PhoneInputLoginFragment) {
            passType = (currentFragment as PhoneInputLoginFragment).passType
        }
        return AccountDotHelper2.getDotCode(getLoginType(), passType).toString()
    }

    /**
     * These tags are the names given to fragments in login_container.
     */
    companion object {
        const val TAG_PHONE = "phone"
        const val TAG_EMAIL = "email"
        const val TAG_THIRD_PREFIX = "third_"
        const val TAG_AUTO_PHONE = "auto_phone"

        /**
         * Runs once when the class loads and registers these call-time values with ReportUtil.
         */
        init {
            ReportUtil.addClassCallTime(1385505093)
            ReportUtil.addClassCallTime(1883689799)
            ReportUtil.addClassCallTime(717997998)
            ReportUtil.addClassCallTime(-158074291)
        }
    }
}
