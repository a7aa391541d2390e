/*
 * A compound LinearLayout that shows a refund's Alipay payee details and lets the user correct and
 * submit them. setAlipayInfo stores the freight and picks one of three modes: a bind button, an
 * editable form, or the whole view hidden. In the editable mode it decrypts the stored account and
 * name into mAlipayAccount and mAlipayName and shows masked copies. Focus listeners clear a masked
 * field so fresh text can be typed, and the getters swap a still-masked field back to the
 * decrypted original before encrypting it to hex. Submitting sends mApplyId and both getter
 * results through RefundApi, with SubmitCallback handling the reply.
 */
package com.quanoto.aftersale.widgit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.aftersale2.AftersaleAccountBinder
import app.order.OrderViewHelper
import com.quanoto.common.utils.AesCrypto
import app.util.StringHelper
import app.util.ToastUtils
import com.quanoto.R
import com.quanoto.aftersale.model.RefundFreight
import refund.RefundApi

/**
 * 支付宝填写
 */
class RefundAlipayView : LinearLayout {
    lateinit var mAlipayTip: TextView
    lateinit var mAlipayInfo: LinearLayout
    lateinit var mAlipayAccountView: EditText
    lateinit var mAlipayNameView: EditText
    lateinit var mAlipaySubmit: TextView
    lateinit var mAlipayButton:LinearLayout
    lateinit var mAlipayAccount : String//支付宝账号
    lateinit var mAlipayName : String //支付宝姓名
    /**
     * Null until setAlipayInfo receives a non-null freight; while null, the compensateType checks
     * are false and the bind dialog gets an empty message.
     */
    var mFreight: RefundFreight? = null
    /**
     * Starts as "" in the constructor and is sent unchanged, so a caller must assign it before
     * submit is pressed.
     */
    lateinit var mApplyId: String

    @JvmOverloads
    constructor(context: Context, attrs:AttributeSet? = null, defStyleAttr:Int = 0): super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.refund_alipay_view, this)
        mAlipayTip = findViewById<TextView>(R.id.refund_alipay_tip)
        mAlipayInfo = findViewById<LinearLayout>(R.id.refund_alipay_info)
        mAlipayAccountView = findViewById<EditText>(R.id.refund_alipay_account)
        mAlipayNameView = findViewById<EditText>(R.id.refund_alipay_name)
        mAlipaySubmit = findViewById<TextView>(R.id.refund_alipay_submit)
        mAlipayButton = findViewById<LinearLayout>(R.id.refund_alipay_button)
        //获得焦点时清除带掩码的内容
        editAlipayInfo()

        /***************************** 单击事件 ***************************/

        mAlipaySubmit.setOnClickListener {
            //提交修改支付宝信息
            var alipayAccount = mAlipayAccountView.text.toString().trim { it <= ' ' }
            var alipayName = mAlipayNameView.text.toString().trim { it <= ' ' }
            // Blank fields block submission only when compensateType is 0; for any other type the
            // request is sent even with empty input.
            if(StringHelper.isBlank(alipayAccount) && mFreight?.compensateType == 0) {
                ToastUtils.showTextToast(context.getString(R.string.aftersale_approve_error_alipay_account))
            } else if (StringHelper.isBlank(alipayName) && mFreight?.compensateType == 0) {
                ToastUtils.showTextToast(context.getString(R.string.aftersale_approve_error_alipay_name))
            } else {
                // The getters are sent rather than the trimmed locals, so masked text is replaced
                // and values are encrypted.
                RefundApi.modifyAlipayAccount(mApplyId, getAlipayAccount(), getAlipayName(), SubmitCallback())
            }
        }

        mAlipayButton.setOnClickListener {
            //去绑定
            AftersaleAccountBinder.showUnbindDialog(getContext(), "收款账号绑定", mFreight?.bindMsg ?: "")
        }

        /**************************** 初始化支付宝信息 ************************/
        mAlipayAccount = ""
        mAlipayName = ""
        mApplyId = ""
    }

    private fun editAlipayInfo() {
        mAlipayNameView.setOnFocusChangeListener { v, hasFocus ->
            if(hasFocus && mAlipayNameView.text.toString().contains("*")) {
                mAlipayNameView.setText(null)
            }
        }
        mAlipayAccountView.setOnFocusChangeListener { v, hasFocus ->
            if(hasFocus && mAlipayAccountView.text.toString().contains("*")) {
                mAlipayAccountView.setText(null)
            }
        }
    }

    fun getAlipayAccount() : String {
        var result = mAlipayAccountView.text.toString()
        // A field still showing a mask such as "138****5678" returns the decrypted original
        // instead of the mask.
        if(StringHelper.isNotEmpty(result) && result.contains("*") && StringHelper.isNotEmpty(mAlipayAccount)) {
            result = mAlipayAccount
        }

        // Blank input is returned as-is, unencrypted.
        if(!StringHelper.isBlank(result)) {
            try {
                result = AesCrypto.encryptHex(result, AesCrypto.DEFAULT_KEY)
            } catch (e : Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    fun getAlipayName() : String {
        var result = mAlipayNameView.text.toString()
        if(StringHelper.isNotEmpty(result) && result.contains("*") && StringHelper.isNotEmpty(mAlipayName)) {
            result = mAlipayName
        }
        if(!StringHelper.isBlank(result)) {
            try {
                result = AesCrypto.encryptHex(result, AesCrypto.DEFAULT_KEY)
            } catch (e : Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * A null freight returns at once, leaving the previous mode, fields and tip untouched.
     */
    fun setAlipayInfo(freight: RefundFreight?, showButton: Boolean, showInfo: Boolean) {
        if (freight == null) {
            return
        }
        mFreight = freight
        // showButton wins over showInfo when both are true.
        if(showButton) {
            //去绑定
            mAlipayButton.visibility = View.VISIBLE
            mAlipaySubmit.visibility = View.GONE
            mAlipayInfo.visibility = View.GONE
        } else {
            if(showInfo) {
                //需要填写信息
                mAlipayButton.visibility = View.GONE
                mAlipaySubmit.visibility = View.VISIBLE
                mAlipayInfo.visibility = View.VISIBLE
                var alipayAccount = freight.creditedAccountId ?: ""
                mAlipayAccount = alipayAccount
                var alipayName = freight.creditedRealName ?: ""
                mAlipayName = alipayName
                //对支付宝号进行处理
                var alipayNumber: String? = null
                if (StringHelper.isNotEmpty(alipayAccount)) {
                    // The !! throws if decryption returns null.
                    mAlipayAccount = AesCrypto.decryptByAES(alipayAccount)!!
                    alipayAccount = mAlipayAccount
                    alipayNumber = when {
                        // An 11-character account without "@", e.g. "13812345678", becomes
                        // "138****5678".
                        alipayAccount.length == 11 && (!alipayAccount.contains("@")) -> (alipayAccount.substring(0, 3) + "****" + alipayAccount.substring(7))
                        // Any other account without "@" keeps only its first character, e.g.
                        // "abcdef" becomes "a***".
                        !alipayAccount.contains("@") -> (alipayAccount.substring(0, 1) + "***")
                        else -> {
                            val index = alipayAccount.indexOf("@")
                            when {
                                index > 3 -> alipayAccount.substring(0, 3) + "***" + alipayAccount.substring(index)
                                index > 0 -> alipayAccount.substring(0, 1) + "***" + alipayAccount.substring(index)
                                else -> null
                            }
                        }
                    }
                }
                //设置账号
                mAlipayAccountView.setText(alipayNumber)

                // The length test applies to the still-encrypted value; if it fails, the field is
                // cleared and mAlipayName keeps the undecrypted string.
                if (StringHelper.isNotEmpty(alipayName) && alipayName.length > 1) {
                    mAlipayName = AesCrypto.decryptByAES(alipayName)
                    // Only the first character is masked, e.g. a decrypted "张三" is shown as "*三".
                    alipayName = "*" + mAlipayName.substring(1)
                    mAlipayNameView.setText(alipayName)
                } else {
                    mAlipayNameView.setText(null)
                }
            } else {
                //隐藏
                visibility = View.GONE
            }
        }
        OrderViewHelper.setHtmlText(mAlipayTip, freight.postageInfoWarn)
    }

    fun showSubmit() {
        // Reuses the stored freight to switch to the editable form; nothing happens if no freight
        // has been set.
        setAlipayInfo(mFreight, false, true)
    }
}
