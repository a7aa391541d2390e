/*
 * Shows a list of recommended accounts passed in through fragment arguments and lets the user pick
 * one to bind. Choosing or unchoosing an account in AccountSelectView reaches onClickAccount,
 * which enables or disables the confirm button and mirrors the choice to the host activity.
 * Confirming sends the chosen account to the bind presenter, whose bindSuccess and bindFailed
 * callbacks are forwarded to the host. Every call into the host goes through a weak reference that
 * is set only when the fragment attaches to a BindAccountActivity. Under any other host, back
 * navigation, switching to account input, and result forwarding are all silently dropped.
 */
package com.quanoto.modules.account.bind.taobao.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quanoto.base.util.LogUtils
import com.quanoto.modules.account.bind.taobao.BindAccountActivity
import com.quanoto.modules.account.bind.taobao.model.UccRecommendUser
import com.quanoto.modules.account.bind.taobao.presenter.BindAccountPresenterInterface
import com.quanoto.modules.account.bind.taobao.presenter.impl.BindAccountPresenter
import com.quanoto.modules.account.bind.taobao.view.IBindView
import com.quanoto.modules.account.bind.taobao.widget.AccountItemView
import com.quanoto.modules.account.bind.taobao.widget.AccountSelectView
import com.quanoto.modules.account.common.widget.AccountActionView
import com.quanoto.modules.account.personal.model.BoundAccount
import com.quanoto.modules.brick.base.ui.BaseCompatFragment
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.ResponseAction
import com.quanoto.modules.track.TrackReporter
import com.quanoto.modules.track.click.ClickTracker
import androidx.lifecycle.Lifecycle
import io.reactivex.subjects.BehaviorSubject
import com.quanoto.R
import com.bradelor.title.TitleLayout
import com.taobao.codetrack.sdk.util.ReportUtil
import java.lang.ref.WeakReference

class ChooseAccountBindFragment : BaseCompatFragment(), IBindView, AccountItemView.OnAccountSelectListener {
    private var bindAccountPresenter: BindAccountPresenterInterface? = null
    override var lifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()
    /**
     * A weak reference keeps the fragment from holding the activity alive. get() may return null
     * after the activity is collected, so each use checks for that.
     */
    private var activityRef: WeakReference<BindAccountActivity>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BindAccountActivity) {
            activityRef = WeakReference(context)
        }
    }

    public override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Reported each time the view is created, so returning to the fragment reports again.
        TrackReporter.track(getContext(), ResponseAction().startBuild().buildZone("绑定淘宝账号").commit())
    }

    public override fun inflateLayoutId(): Int {
        return R.layout.fragment_taobao_bind_choose_account
    }

    public override fun initPresenter() {
        bindAccountPresenter = BindAccountPresenter()
        bindAccountPresenter?.attachView(this)
    }

    override fun bindView() {
        (requireView().findViewById<View>(R.id.bind_title_tl) as TitleLayout).setOnTitleActionListener(object : TitleLayout.OnTitleActionListener {
            override fun onTitleAction(i: Int) {
                when (i) {
                    // Only code 16 triggers back navigation, and it is delegated to the host
                    // activity.
                    16 ->
                        if (activityRef != null) {
                            val activity = activityRef!!.get()
                            activity?.onBackPressed()
                        }
                    else -> {
                    }
                }
            }
        })
        (requireView().findViewById<View>(R.id.login_action) as AccountActionView).tvLoginText.setBackgroundResource(R.drawable.max_corner_ff0000_ff3264)
        (requireView().findViewById<View>(R.id.login_action) as AccountActionView).setText("确认绑定并同意协议")
        (requireView().findViewById<View>(R.id.login_action) as AccountActionView).setOnClickListener { v: View? ->
            ClickTracker.trackClick(v)
            // A null selectAccount means nothing is chosen; the click is then only tracked by
            // ClickTracker, with no bind request and no zone report.
            val account = (requireView().findViewById<View>(R.id.account_select_view) as AccountSelectView).selectAccount
            if (account != null) {
                if (bindAccountPresenter != null) {
                    bindAccountPresenter!!.bindAccount(account)
                }
                TrackReporter.track(context, ClickAction().startBuild().buildZone("绑定淘宝账号").buildPosition("确认绑定").commit())
            }
        }
        (requireView().findViewById<View>(R.id.bind_other) as TextView).setOnClickListener {
            ClickTracker.trackClick(it)
            if (activityRef != null) {
                val activity = activityRef!!.get()
                activity?.changeInputAccountFragment()
            }
        }
    }

    override fun initData() {
        // Any exception while reading the arguments or filling the list is logged, and the host
        // activity is finished instead of showing an empty list.
        try {
            val accounts = (arguments?.getStringArrayList(KEY_ACCOUNTS)) as ArrayList<UccRecommendUser>
            // The preselected account may be absent, in which case null is passed to setAccounts.
            val selectAccount = arguments?.get(KEY_SELECT_ACCOUNT) as UccRecommendUser?
            (requireView().findViewById<View>(R.id.account_select_view) as AccountSelectView).setAccounts(accounts, selectAccount, this)
        } catch (e: Exception) {
            LogUtils.logException(e)
            if (activityRef != null) {
                val activity = activityRef!!.get()
                activity?.finish()
            }
        }
    }

    public override fun getStatisticPageType(): String {
        return "LoginBindPage"
    }

    /**
     * select true enables the button, hides the overlay, and records the account on the host;
     * false reverses all three and clears the host's selection to null.
     */
    override fun onClickAccount(account: UccRecommendUser, select: Boolean) {
        if (select) {
            requireView().findViewById<View>(R.id.login_action_layer).setVisibility(View.GONE)
            (requireView().findViewById<View>(R.id.login_action) as AccountActionView).isEnabled = true
            if (activityRef != null) {
                val activity = activityRef!!.get()
                activity?.setSelectAccount(account)
            }
        } else {
            requireView().findViewById<View>(R.id.login_action_layer).setVisibility(View.VISIBLE)
            (requireView().findViewById<View>(R.id.login_action) as AccountActionView).isEnabled = false
            if (activityRef != null) {
                val activity = activityRef!!.get()
                activity?.setSelectAccount(null)
            }
        }
    }

    /**
     * The result is forwarded to the host; without a live BindAccountActivity it is dropped.
     */
    override fun bindSuccess(boundAccount: BoundAccount?) {
        if (activityRef != null) {
            val activity = activityRef!!.get()
            activity?.bindSuccess(boundAccount)
        }
    }

    override fun bindFailed(code: Int, msg: String?) {
        if (activityRef != null) {
            val activity = activityRef!!.get()
            activity?.bindFailed(code, msg)
        }
    }

    companion object {
        private const val KEY_ACCOUNTS = "accounts"
        private const val KEY_SELECT_ACCOUNT = "select_account"

        init {
            ReportUtil.addClassCallTime(-1487936628)
            ReportUtil.addClassCallTime(2093924497)
            ReportUtil.addClassCallTime(2109066953)
            ReportUtil.addClassCallTime(-978202668)
        }

        /**
         * Both values are stored as Serializable under the keys that initData reads back;
         * selectAccount may be null.
         */
        fun newInstance(accounts: ArrayList<UccRecommendUser>, selectAccount: UccRecommendUser?): ChooseAccountBindFragment {
            val fragment = ChooseAccountBindFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_ACCOUNTS, accounts)
            bundle.putSerializable(KEY_SELECT_ACCOUNT, selectAccount)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
