/*
 * A one-tap phone login screen, driven by OnePassLoginPresenter's SDK instance and callbacks.
 * initData shows loading, starts a timeout on a Handler and asks the SDK for the device's phone
 * number. The presenter's callbacks then call back into showPhoneNumber, or into
 * onOnePassLoginFailed, which falls back to normal login. Tapping the action button requests a
 * login ticket; a successful ticket login ends in onTicketLoginSuccess, which hands the result to
 * the hosting activity. If initData runs before initPresenter has set the presenter, the safe call
 * skips the whole phone-number request.
 */
package com.quanoto.modules.account.newlogin.fragment.auto

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.quanoto.R
import app.util.DensityUtils
import com.quanoto.common.utils.NetworkUtils
import com.quanoto.base.util.StringUtils
import app.util.ToastUtils
import com.quanoto.base.util.ext.view.ViewUtils
import com.quanoto.core.util.CrashReporter
import com.quanoto.modules.account.common.dot.AccountDotTracker
import com.quanoto.modules.account.newlogin.INewLoginContact
import com.quanoto.modules.account.newlogin.NewLoginHelper
import com.quanoto.modules.account.newlogin.fragment.BaseNewLoginFragment
import com.quanoto.modules.account.newlogin.model.AccountCacheModel
import com.quanoto.modules.account.newlogin.presenter.CommonLoginPresenter
import com.quanoto.modules.account.newlogin.presenter.OnePassLoginPresenter
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.net.LoadingView
import com.quanoto.modules.track.TrackHelper
import com.netease.loginapi.expose.URSAPI

class OnePassLoginFragment : BaseNewLoginFragment(), INewLoginContact.IOnePassView {

    private var presenter: OnePassLoginPresenter? = null

    override fun getLoginType() = 5

    override fun inflateLayoutId() = R.layout.account_phone_auto_login_fragment

    override fun initData() {
        loadingView?.loadingShow()
        ImageLoader.loadImageRes(R.drawable.default_head, view!!.findViewById<QuanotoImageView>(R.id.login_avatar))

        // The timeout is posted before the request, so TimeoutTask fires if no callback arrives
        // within timeoutMillis. PhoneNumberCallback gets the same handler and runnable so it can
        // cancel that timeout. Handler() binds to the looper of the calling thread, so the task
        // runs on that thread.
        presenter?.run {
            TrackHelper.trackMonitor(null, TAG, "preOnePassLogin", null, null, null, true)
            val time = System.currentTimeMillis()
            val handler = Handler()
            val timeoutTask: Runnable = TimeoutTask()
            handler.postDelayed(timeoutTask, timeoutMillis)
            onePassSdk.tryGetPhoneNumber(PhoneNumberCallback(time, handler, timeoutTask))
        }
    }

    override fun initPresenter() {
        presenter = OnePassLoginPresenter()
        presenter?.setView(this)
    }

    override fun onResume() {
        super.onResume()
        // The avatar moves down only on screens taller than 16:9. For example, 2340/1080 ≈ 2.17
        // exceeds 1.78, so the top margin becomes 179dp, while 1920/1080 equals 16/9 exactly and
        // keeps the layout's margin.
        if (DensityUtils.getScreenHeight(loginActivity).toFloat() / DensityUtils.getScreenWidth() > 16 / 9f) {
            val login_avatar = view!!.findViewById<QuanotoImageView>(R.id.login_avatar)
            // The check guards the cast, because only margin-capable layout params have topMargin.
            if (login_avatar.layoutParams is ViewGroup.MarginLayoutParams) {
                val params = login_avatar.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = DensityUtils.dpToPx(179)
            }
        }
    }

    /**
     * This is the only place in this code that enables the auto-login action. It runs only after
     * the SDK returns a number that passed the presenter's account match.
     */
    override fun showPhoneNumber(number: String?) {
        loadingView?.let { ViewUtils.setVisible(it, false) }
        view!!.findViewById<TextView>(R.id.login_username)?.text = number
        view!!.findViewById<FrameLayout>(R.id.login_auto_action)?.isEnabled = true
        NewLoginHelper.saveLoginInfo(context, CommonLoginPresenter().getLoginInfo(context))
    }

    override fun showAutoLoginView() {
        // The avatar is requested at a fixed 72dp square. The default head shows while loading and
        // on error. With no cached head URL, the avatar keeps the default head that initData
        // loaded.
        if (!TextUtils.isEmpty(accountCache?.getHeadUrl())) {
            ImageLoader.loadImage(
                    ImageRequest(view!!.findViewById<QuanotoImageView>(R.id.login_avatar),
                            accountCache?.getHeadUrl())
                            .setDefaultImage(R.drawable.default_head)
                            .setErrorImage(R.drawable.default_head)
                            .build(), DensityUtils.dpToPx(72), DensityUtils.dpToPx(72)
            )
        }
        view!!.findViewById<TextView>(R.id.login_auto_action_text)?.text = StringUtils.getString(R.string.login_phone_auto)
    }

    /**
     * This is the single failure path for number lookup errors, timeouts, account mismatch, ticket
     * errors and ticket login errors.
     */
    override fun onOnePassLoginFailed() {
        loadingView?.let { ViewUtils.setVisible(it, false) }
        changeToNormalLogin()
    }

    private fun changeToNormalLogin() {
        loginActivity?.autoLoginChangeToNormalLogin()
    }

    override fun onTicketLoginSuccess(api: URSAPI, ursAccount: Any?, userObject: Any?) {
        loginActivity?.onLoginSuccess(api, ursAccount, userObject)
    }

    override fun bindView() {
        super.bindView()
        AccountDotTracker.trackChangeLoginExposure(view!!.findViewById<TextView>(R.id.login_change))
        view!!.findViewById<TextView>(R.id.login_change).setOnClickListener {
            changeToNormalLogin()
            AccountDotTracker.trackChangeLoginClick(context)
        }
        view!!.findViewById<FrameLayout>(R.id.login_auto_action).setOnClickListener {
            presenter?.run {
                // Without a network, only a toast is shown and the SDK is not called.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show(StringUtils.getString(R.string.net_error_retry))
                } else {
                    // SDK exceptions are reported and tracked here rather than rethrown, so the
                    // click handler hides loading again and always goes on to track the click.
                    try {
                        TrackHelper.trackMonitor(null, TAG, "doOnePassLogin", null, null, null, true)
                        // The loading view is looked up from the activity by ID, not through the
                        // loadingView property used in initData. The catch block hides the view
                        // found the same way.
                        loginActivity?.findViewById<LoadingView>(R.id.login_loading_view_lv)?.loadingShow()
                        onePassSdk.getOnePassLoginTicket(GetTicketCallback())
                    } catch (e: Exception) {
                        loginActivity?.findViewById<LoadingView>(R.id.login_loading_view_lv)?.let { ViewUtils.setVisible(it, false) }
                        CrashReporter.report(e)
                        TrackHelper.trackMonitor(null, TAG, "getOnePassLoginTicket", "onCatchException", null, e.message, false)
                    }
                }
            }
            // This runs on every tap, whether or not there is a network and whether or not the SDK
            // call threw.
            AccountDotTracker.trackAutoLoginClick(context)
        }
    }

    companion object {
        /**
         * The cache is stored under "account_cache". putSerializable requires AccountCacheModel to
         * be Serializable, and a null cache is stored as null.
         */
        fun newInstance(cache: AccountCacheModel?): OnePassLoginFragment {
            val f = OnePassLoginFragment()
            val bundle = Bundle()
            bundle.putSerializable("account_cache", cache)
            f.arguments = bundle
            return f
        }
    }
}
