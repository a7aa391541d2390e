/*
 * Shared password-field behaviour for the input-style login fragments, built on the host
 * forwarding in BaseNewLoginFragment. bindView wires the password EditText so its action container
 * appears only while it has text, its clear icon follows focus, and a toggle icon switches
 * masking. Each edit also re-runs the subclass's checkCanLogin. loginStart puts the login action
 * view into its clicked state and tracks the attempt, and loginEnd resets that view once either
 * the failure or the success callback arrives. Subclasses must call super.bindView, and their
 * layout must contain every id looked up here.
 */
package com.quanoto.modules.account.newlogin.fragment.input

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.quanoto.R
import com.quanoto.modules.account.common.dot.AccountDotHelper2
import com.quanoto.modules.account.common.widget.AccountActionView
import com.quanoto.modules.account.newlogin.fragment.BaseNewLoginFragment
import com.quanoto.modules.track.click.ClickTracker

/**
 * Desc: 竖版输入类登陆基类
 */
abstract class BaseInputLoginFragment : BaseNewLoginFragment() {

    override fun bindView() {
        view!!.findViewById<EditText>(R.id.login_pass)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable) {
                        // The password actions are shown only while the field holds at least one
                        // character, and are hidden again when it is emptied.
                        view!!.findViewById<LinearLayout>(R.id.login_pass_action_container)
                                .visibility = if (view!!.findViewById<EditText>(R.id.login_pass).text.isNotEmpty()) View.VISIBLE else View.GONE
                        checkCanLogin()
                    }
                })

        // The clear icon is visible only while the password field has focus.
        view!!.findViewById<EditText>(R.id.login_pass).setOnFocusChangeListener { v, hasFocus ->
            view!!.findViewById<ImageView>(R.id.login_clear_pass).visibility = if (hasFocus) View.VISIBLE else View.GONE
        }

        view!!.findViewById<ImageView>(R.id.login_clear_pass).setOnClickListener {
            ClickTracker.trackClick(it)
            // Clearing the text fires the watcher above, which hides the actions and re-checks
            // whether login is allowed.
            view!!.findViewById<EditText>(R.id.login_pass).setText("")
        }

        view!!.findViewById<ImageView>(R.id.login_show_pass).setOnClickListener {
            ClickTracker.trackClick(it)
            // The icon's selected state records plain-text mode, so each click flips between
            // masked and readable text.
            if (view!!.findViewById<ImageView>(R.id.login_show_pass).isSelected) {
                view!!.findViewById<ImageView>(R.id.login_show_pass).isSelected = false
                view!!.findViewById<EditText>(R.id.login_pass).transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                view!!.findViewById<ImageView>(R.id.login_show_pass).isSelected = true
                view!!.findViewById<EditText>(R.id.login_pass).transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
            // Moves the cursor back to the end of the text after the display mode changes.
            view!!.findViewById<EditText>(R.id.login_pass).setSelection(view!!.findViewById<EditText>(R.id.login_pass).text.length)
        }

        // Makes the field a password field at bind time, matching the unselected show-pass icon.
        view!!.findViewById<EditText>(R.id.login_pass).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        AccountDotHelper2.trackExposure(view!!.findViewById<AccountActionView>(R.id.login_action))
    }

    override fun initData() {
        // Clears the background of the login button text.
        view!!.findViewById<AccountActionView>(R.id.login_action).tvLoginText
                .setBackgroundResource(0)
    }

    abstract fun checkCanLogin()

    /**
     * Input fragments show no error text of their own here; the failure is still passed on to the
     * host by the base class.
     */
    override fun showLoginErrorMsg(errorCode: Int, errorMsg: String?) {
    }

    override fun onLoginFailed(type: Int, subType: Int, errorCode: Int, contact: Any?, data: Any?) {
        super.onLoginFailed(type, subType, errorCode, contact, data)

        // The base forwarding runs first, then the button leaves its clicked state.
        loginEnd()
    }

    override fun onUrsLoginSuccess(type: Int, userInfo: Any?, url: Any?) {
        super.onUrsLoginSuccess(type, userInfo, url)

        loginEnd()
    }

    fun loginStart() {
        view!!.findViewById<AccountActionView>(R.id.login_action).btnClick()
         AccountDotHelper2.trackLogin(context)
    }

    private fun loginEnd() {
        view!!.findViewById<AccountActionView>(R.id.login_action)?.reset()
    }

}
