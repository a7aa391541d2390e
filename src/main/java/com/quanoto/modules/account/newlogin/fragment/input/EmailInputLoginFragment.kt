/*
 * Email-and-password login screen built on BaseInputLoginFragment. newInstance puts an optional
 * cached account in the arguments, and initPresenter creates and attaches an EmailLoginPresenter.
 * bindView adds an email watcher and autocomplete; picking a suggestion moves focus to the
 * password. The action button starts the busy state and hands both texts, the context and two
 * widgets to loginByEmail. checkCanLogin enables login only when both fields have text, and
 * loadAccountCache prefills the email when the cached login type matches this screen's.
 */
package com.quanoto.modules.account.newlogin.fragment.input

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import com.quanoto.R
import com.quanoto.base.ui.edittext.EmailInputView
import com.quanoto.base.util.StringUtils
import com.quanoto.modules.account.common.helper.AccountNavigator
import com.quanoto.modules.account.common.helper.AccountProtocols
import com.quanoto.modules.account.common.widget.AccountActionView
import com.quanoto.modules.account.common.widget.LinkClickableTextView
import com.quanoto.modules.account.newlogin.INewLoginContact
import com.quanoto.modules.account.newlogin.model.AccountCacheModel
import com.quanoto.modules.account.newlogin.presenter.EmailLoginPresenter
import com.quanoto.modules.track.click.ClickTracker

/**
 * Desc: 邮箱登陆 竖版
 */
class EmailInputLoginFragment : BaseInputLoginFragment() {
    private var emailLoginPresenter: INewLoginContact.IEmailLoginPresenter? = null

    companion object {
        /**
         * A null model is stored as a null entry, which the base class reads back as no cache.
         */
        fun newInstance(accountCacheModel: AccountCacheModel?): EmailInputLoginFragment {
            val fragment = EmailInputLoginFragment()
            val bundle = Bundle()
            bundle.putSerializable(CACHE_KEY, accountCacheModel)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun inflateLayoutId(): Int {
        return R.layout.account_email_input_login_fragment
    }

    override fun bindView() {
        super.bindView()

        view!!.findViewById<EmailInputView>(R.id.login_email)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable) {
                        checkCanLogin()
                    }
                })
        view!!.findViewById<EmailInputView>(R.id.login_email).setEmailAutoComplete()
        view!!.findViewById<EmailInputView>(R.id.login_email)
                .onItemClickListener = AdapterView.OnItemClickListener { parent, itemView, position, _ ->
            ClickTracker.trackItemClick(parent, itemView, position)
            // After an autocomplete suggestion is chosen, typing continues in the password field.
            view!!.findViewById<EditText>(R.id.login_pass)
                    .requestFocus()
        }

        view!!.findViewById<AccountActionView>(R.id.login_action)
                .setOnClickListener {
                    ClickTracker.trackClick(it)
                    // The button enters its clicked state before the request, and is reset by
                    // onLoginFailed or onUrsLoginSuccess in the base class.
                    loginStart()

                    // If initPresenter has not run yet, the safe call makes the click do nothing
                    // beyond loginStart.
                    emailLoginPresenter?.loginByEmail(view!!.findViewById<EmailInputView>(R.id.login_email).text.toString(),
                            view!!.findViewById<EditText>(R.id.login_pass).text.toString(),
                            context,
                            view!!.findViewById<LinkClickableTextView>(R.id.login_fail),
                            view!!.findViewById<AccountActionView>(R.id.login_action))
                }

        // The forgot-password link opens password recovery and does not touch the current fields.
        view!!.findViewById<TextView>(R.id.login_find_passwd)
                .setOnClickListener {
                    ClickTracker.trackClick(it)
                    AccountNavigator.openPasswordRetrieve(context)
                }
    }

    override fun initPresenter() {
        emailLoginPresenter = EmailLoginPresenter()
        // The presenter holds this fragment as its view and reports results back through the login
        // callbacks.
        emailLoginPresenter?.attachView(this)
    }

    override fun initData() {
        view!!.findViewById<AccountActionView>(R.id.login_action)
                .setText(StringUtils.getString(R.string.login))

        view!!.findViewById<EditText>(R.id.login_pass)
                .setHint(StringUtils.getString(R.string.login_password_hint))

        view!!.findViewById<LinkClickableTextView>(R.id.email_login_protocol)
                .text = AccountProtocols.getLoginProtocol()
    }

    override fun loadAccountCache() {
        view!!.findViewById<EmailInputView>(R.id.login_email)
                .setText(accountCache?.accountName)

        if (!TextUtils.isEmpty(accountCache?.accountName)) {
            view!!.findViewById<EmailInputView>(R.id.login_email)
                    .post(Runnable {
                        view!!.findViewById<EditText>(R.id.login_pass)?.requestFocus()
                    })
        }
    }

    override fun getLoginType(): Int {
        // 邮箱输入登录类型
        return 6
    }

    override fun checkCanLogin() {
        val canLogin = view!!.findViewById<EmailInputView>(R.id.login_email).text.isNotEmpty() and
                view!!.findViewById<EditText>(R.id.login_pass).text.isNotEmpty()
        // While login is not allowed, the overlay layer is shown and the action view is disabled;
        // both are reversed once both fields have text.
        view!!.findViewById<View>(R.id.login_action_layer).visibility = if (canLogin) View.GONE else View.VISIBLE
        view!!.findViewById<AccountActionView>(R.id.login_action).isEnabled = canLogin
    }
}
