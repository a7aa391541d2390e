/*
 * Hosts the account-binding flow in R.id.container, starting with a chooser built from the
 * intent's account list. It can switch to a manual input fragment and go back to the chooser.
 * selectUser is kept on the activity, so each rebuilt chooser gets the earlier choice. The
 * protocol text is set again after each fragment swap.
 */
package com.quanoto.modules.account.bind.taobao

import androidx.fragment.app.Fragment
import app.util.FragmentUtils
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.base.util.LogUtils
import com.quanoto.modules.account.bind.model.PhonePreCheckResult
import com.quanoto.modules.account.bind.taobao.fragment.ChooseAccountBindFragment
import com.quanoto.modules.account.bind.taobao.fragment.LoginAccountBindFragment
import com.quanoto.modules.account.bind.taobao.model.UccRecommendUser
import com.quanoto.modules.account.common.helper.AccountProtocols
import com.quanoto.modules.account.common.widget.LinkClickableTextView
import androidx.lifecycle.Lifecycle
import io.reactivex.subjects.BehaviorSubject
import com.quanoto.R
import com.taobao.codetrack.sdk.util.ReportUtil

class BindAccountActivity : BaseBindActivity() {

    /**
     * Null until initData; later code dereferences it with !!, which only runs once initData has
     * returned normally.
     */
    private var accounts: ArrayList<UccRecommendUser>? = null
    override var lifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()
    /**
     * Written by setSelectAccount and passed to every new ChooseAccountBindFragment, so a choice
     * survives a trip to the input page and back.
     */
    private var selectUser: UccRecommendUser? = null

    companion object {
        const val ACCOUNT_LIST = "account_list"
        const val TAG_CHOOSE_ACCOUNT = "choose_account_fragment"
        const val TAG_LOGIN_ACCOUNT = "login_account_fragment"

        init {
            ReportUtil.addClassCallTime(-2108860041)
            ReportUtil.addClassCallTime(-65987585)
        }
    }

    override fun inflateLayoutId(): Int {
        return R.layout.activity_taobao_bind
    }

    override fun initData() {
        try {
            // A missing extra makes this cast to a non-null type throw, so the catch finishes the
            // activity before any fragment is added.
            accounts = intent.getStringArrayListExtra(ACCOUNT_LIST) as ArrayList<UccRecommendUser>

        } catch (e: Exception) {
            LogUtils.logThrowable(e)
            finish()
            return
        }
        findViewById<LinkClickableTextView>(R.id.login_protocol).text = AccountProtocols.getProtocolText()
        FragmentUtils.addFragments(supportFragmentManager, R.id.container,
                ChooseAccountBindFragment.newInstance(accounts!!, selectUser),
                TAG_CHOOSE_ACCOUNT)
    }

    // 切换到输入页面
    fun changeInputAccountFragment() {
        replaceFragment(LoginAccountBindFragment.newInstance(), TAG_LOGIN_ACCOUNT)
        findViewById<LinkClickableTextView>(R.id.login_protocol).text = AccountProtocols.getProtocolText()
    }

    // 设置选中的帐号
    fun setSelectAccount(user: UccRecommendUser?) {
        selectUser = user
    }

    /**
     * If the input page is already showing, its fields are cleared instead of being replaced.
     */
    override fun onChangeBindAccount() {
        if (getLoginAccountBindFragment() != null) {
            getLoginAccountBindFragment()?.clearText()
        } else {
            changeInputAccountFragment()
        }
    }

    override fun getStatisticPageType(): String {
        return "LoginBindPage"
    }

    private fun replaceFragment(fragment: Fragment, tag: String) {
        try {
            val fm = supportFragmentManager
            var transaction = fm.beginTransaction()
            transaction.replace(R.id.container, fragment, tag)
            // This allows the swap after state is saved at the cost of possibly losing it; any
            // exception is printed and the current fragment stays.
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        // Back from the input page returns to the chooser only when there are accounts to list;
        // otherwise, and from the chooser, normal back handling runs.
        if (getLoginAccountBindFragment() != null && CollectionUtils.isNotEmpty(accounts)) {
            replaceFragment(ChooseAccountBindFragment.newInstance(accounts!!, selectUser),
                    TAG_CHOOSE_ACCOUNT)
            findViewById<LinkClickableTextView>(R.id.login_protocol).text = AccountProtocols.getProtocolText()
        } else {
            super.onBackPressed()
        }
    }

    // 连续绑定帐号
    override fun onContinueBind(result: PhonePreCheckResult?) {
        // Dropped silently when the chooser is the current fragment.
        getLoginAccountBindFragment()?.onContinueBind(result)
    }

    private fun getLoginAccountBindFragment(): LoginAccountBindFragment? {
        // Returns the current container fragment only if it is the input page, or null when the
        // chooser or nothing is shown.
        return if (supportFragmentManager.findFragmentById(R.id.container) is LoginAccountBindFragment) {
            supportFragmentManager.findFragmentById(R.id.container) as LoginAccountBindFragment
        } else {
            null
        }
    }
}
