/*
 * A LinearLayout that inflates a phone-number and SMS-code form and passes user actions to a host
 * through PhoneBindListener. Text watchers on both fields toggle their clear controls, reset the
 * fetch-code button and report whether both fields hold text. Editing the number also asks the
 * host to cancel its countdown. Callbacks are dropped until phoneViewChangeListener is set, and
 * the host drives the countdown label through setCountDownText.
 */
package com.quanoto.modules.account.bind.taobao.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.quanoto.R
import com.quanoto.base.util.StringUtils
import com.quanoto.modules.account.newlogin.widget.PhoneNumberEditText
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil
import android.widget.EditText
import android.widget.TextView

class PhoneBindView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defaultRes: Int = 0): LinearLayout(mContext, attrs, defaultRes){

    /**
     * onActionStateChange gets true only when both fields are non-empty, and getSmsCode receives
     * the value from PhoneNumberEditText.getPhoneNumber rather than the raw text.
     */
    interface PhoneBindListener {
        fun onActionStateChange(loginState: Boolean)
        fun getSmsCode(phoneNumber: String?)
        fun cancelCountDown()
    }

    companion object {
        // Registers the class with the code-tracking SDK
        init {
            ReportUtil.addClassCallTime(-1682885843)
        }
    }

    var phoneViewChangeListener: PhoneBindListener? = null
    /**
     * These getters call findViewById on every access and cache nothing, so they resolve only
     * after the layout has been inflated in init.
     */
    private val login_phone_number: PhoneNumberEditText get() = findViewById(R.id.login_phone_number)
    private val login_clear_phone_number: View get() = findViewById(R.id.login_clear_phone_number)
    private val login_fetch_code: TextView get() = findViewById(R.id.login_fetch_code)
    private val login_pass: EditText get() = findViewById(R.id.login_pass)
    private val login_pass_action_container: View get() = findViewById(R.id.login_pass_action_container)

    init {
        // Inflation must come before initView because every listener it installs is attached to a
        // child looked up in this layout.
        View.inflate(context, R.layout.view_phone_bind_login, this)
        initView()
    }

    private fun initView() {
        login_phone_number.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                // Programmatic edits from clear and setPhoneNumber also fire this watcher, so they
                // too cancel the countdown and restore the fetch-code label.
                cancelCountDown()
                login_clear_phone_number.visibility = if(login_phone_number.text.isNotEmpty()) View.VISIBLE else View.GONE
                login_fetch_code.text = StringUtils.getString(R.string.get_verification_code)
                login_fetch_code.isEnabled = login_phone_number.text.isNotEmpty()
                checkActionState()
            }

        })

        // On focus changes the clear control is shown only while the field has focus and text, but
        // the text watcher shows it on any non-empty text whatever the focus.
        login_phone_number.onFocusChangeListener  = OnFocusChangeListener { v, hasFocus ->
            login_clear_phone_number.visibility = if(login_phone_number.text.isNotEmpty() && hasFocus) View.VISIBLE else View.GONE
        }

        login_clear_phone_number.setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(view: View) {
                ClickTracker.trackClick(view)
                login_phone_number.setText("")
            }
        })

        login_fetch_code.setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(view: View) {
                ClickTracker.trackClick(view)
                fetchSmsCode()
            }
        })

        login_pass.apply {
            hint = StringUtils.getString(R.string.message_verification_code)
            inputType = (InputType.TYPE_CLASS_NUMBER)

        }

        login_pass.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                // This container acts as the clear control for the code field and is visible only
                // while the field has text.
                login_pass_action_container.visibility = if(login_pass.text.isNotEmpty()) View.VISIBLE else View.GONE
                checkActionState()
            }

        })

        login_pass_action_container.setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(view: View) {
                ClickTracker.trackClick(view)
                login_pass.setText("")
            }
        })
    }

    @SuppressLint("SetTextI18n")
    fun setCountDownText(millis: Long, first: Boolean) {
        if(login_fetch_code != null) {
            login_fetch_code.text = "${millis}s"
        }
        if (first) {
            login_fetch_code?.apply { text =  StringUtils.getString(R.string.get_verification_code)
                isEnabled = !this@PhoneBindView.login_phone_number?.text.isNullOrEmpty()
            }
        } else {
            login_fetch_code?.apply { isEnabled = false }
        }
    }

    @JvmName("getPhoneNumber")
    fun getPhoneNumber(): String {
        // Returns PhoneNumberEditText's own getPhoneNumber result, not necessarily the displayed
        // text.
        return login_phone_number.getPhoneNumber()
    }

    @JvmName("getSmsCode")
    fun getSmsCode(): String {
        return login_pass.text.toString()
    }


    private fun fetchSmsCode() {
        phoneViewChangeListener?.getSmsCode(login_phone_number.getPhoneNumber())
    }

    private fun cancelCountDown() {
        phoneViewChangeListener?.cancelCountDown()
    }

    private fun checkActionState() {
        // For example, a typed number with an empty code field reports false.
        phoneViewChangeListener?.onActionStateChange(login_phone_number.text.isNotEmpty() && login_pass.text.isNotEmpty())
    }

    fun setPhoneNumber(phone: String?) {
        login_phone_number.setText(phone)
        // Moves the caret to the end of the newly set number.
        login_phone_number.setSelection(login_phone_number.text.length)
    }

    fun clear() {
        // Emptying both fields fires both watchers, so the host receives cancelCountDown and
        // onActionStateChange(false).
        login_phone_number.setText("")
        login_pass.setText("")
        login_phone_number.requestFocus()
    }

}
