/*
 * Base class for login fragments hosted in NewLoginActivity. onAttach keeps the host when it is
 * that activity, and onCreateView reads an optional AccountCacheModel from the arguments under
 * CACHE_KEY. onViewCreated then calls the subclass's loadAccountCache only when the cached
 * loginType equals the subclass's getLoginType(). Login callbacks are forwarded to the host
 * activity, and failures are first shown through showLoginErrorMsg. The loading view and dot
 * position are also taken from the host, with fallbacks when it is absent.
 */
package com.quanoto.modules.account.newlogin.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quanoto.modules.account.newlogin.INewLoginContact
import com.quanoto.modules.account.newlogin.NewLoginActivity
import com.quanoto.modules.account.newlogin.model.AccountCacheModel
import com.quanoto.modules.brick.base.ui.BaseCompatFragment
import com.quanoto.modules.net.LoadingView
import androidx.lifecycle.Lifecycle
import io.reactivex.subjects.BehaviorSubject

/**
 * Desc: 新登陆竖版Fragment基类
 */
abstract class BaseNewLoginFragment : BaseCompatFragment(), INewLoginContact.ILoginView {
    protected var loginActivity: NewLoginActivity? = null

    protected var accountCache: AccountCacheModel? = null
    override var lifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    abstract fun showLoginErrorMsg(errorCode: Int, errorMsg: String?)

    /**
     * 加载历史登录缓存数据<br></br>
     * call at #onViewCreated()
     */
    abstract fun loadAccountCache()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With any other host, loginActivity stays null, and every forwarding call below is
        // silently skipped.
        if (context is NewLoginActivity) {
            loginActivity = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A missing bundle or missing entry gives a null cache, and then onViewCreated never loads
        // cached data.
        accountCache = if (arguments?.getSerializable(CACHE_KEY) == null)
            null
        else
            arguments!!.getSerializable(CACHE_KEY) as AccountCacheModel
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The type check stops one login screen from prefilling data cached by a different login
        // type.
        if (accountCache != null && accountCache!!.loginType == getLoginType()) {
            loadAccountCache()
        }
    }

    override fun onLoginFailed(type: Int, subType: Int, errorCode: Int, contact: Any?, data: Any?) {
        // Kotlin's toString on a null contact gives the text "null", which is what the subclass
        // receives.
        showLoginErrorMsg(errorCode, contact.toString())
        loginActivity?.onLoginFailed(type, subType, errorCode, contact, data)
    }

    override fun onUrsLoginSuccess(type: Int, userInfo: Any?, userAccount: Any?) {
        loginActivity?.onUrsLoginSuccess(type, userInfo, userAccount)
    }

    /**
     * 真正登录成功回调，
     * 避免在子类直接使用
     * @see NewLoginActivity#onUrsLoginSuccess
     */
    final override fun onRealLoginSuccess() {
        loginActivity?.onRealLoginSuccess()
    }

    override fun getLoadingView(): LoadingView? {
        return loginActivity?.loadingView
    }

    override fun getContext(): Context {
        // The fragment's activity is preferred, then the base context, then the stored host; if
        // all are null, the !! throws.
        return if (activity == null) super.getContext() ?: loginActivity!! else activity!!
    }


    override fun getDotLoginPosition(): String {
        // Without a host activity, the dot position defaults to "0".
        return loginActivity?.dotLoginPosition ?: "0"
    }

    companion object {
        const val CACHE_KEY = "account_cache"
    }

}
