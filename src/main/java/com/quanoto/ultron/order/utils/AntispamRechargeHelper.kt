/*
 * Runs an anti-spam check on an order's recharge and, based on the server's answer, opens one of
 * three things: an SMS verification dialog, a page at a returned URL, or a confirm dialog. A
 * successful result is parsed with fastjson and copied into the held Ultron component's fields,
 * and then the caller's RefreshListener is told to redraw. The verification dialog chains two more
 * server calls: sending the SMS, then checking the entered code. A loading overlay is shown only
 * when the context implements LoadingView2.
 */
package com.quanoto.ultron.order.utils

import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.dialog.DialogFactory2
import app.order.LinkSpanHelper
import app.util.ToastUtils
import com.alibaba.fastjson.JSON
import com.quanoto.R
import com.quanoto.base.ui.CodeNumberInputView
import com.quanoto.modules.brick.component.LoadingView2
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.order.model.AntispamRechargeResult
import com.quanoto.order.model.DialogModel
import com.taobao.android.ultron.common.model.IDMComponent
import order.logistics.OrderApi
import router.RouterInitializer

/**
 * The component is a var, so callers may swap it; while it is null the check returns without doing
 * anything.
 */
class AntispamRechargeHelper(
    val context: Context,
    var component: IDMComponent?
) {

    interface RefreshListener {
        fun onRefresh()
    }

    fun checkAntispamRecharge(orderId: String?, refreshListener: RefreshListener?) {
        // Nothing is requested, and no loading is shown, when the order id is null or empty or
        // there is no component to update.
        if (TextUtils.isEmpty(orderId) || component == null) return
        if (context is LoadingView2) {
            (context as LoadingView2).showLoadingTranslate()
        }
        OrderApi.verifyRechargeResult(orderId, object : QuanotoRequestEngine.ResponseCallback<String> {
            override fun onSuccess2(data: String) {
                val result = JSON.parseObject(data, AntispamRechargeResult::class.java)
                // A missing config falls back to an empty DialogModel, so the title and
                // description reads below need no null check on the model.
                val dialogModel = result.antispamRechargeConfig ?: DialogModel()
                // Order of checks matters: needCheck of 1 wins even when a url is also returned,
                // and a url wins over the confirm dialog.
                if (result.needCheck == 1) {
                    // 中止流程，弹出验证码输入窗口
                    showVerifyDialog(orderId!!, dialogModel.tipTitle, dialogModel.tipDesc, refreshListener)
                } else if (!TextUtils.isEmpty(result.url)) {
                    // 中止流程，跳转指定页面
                    RouterInitializer.createRouter(context).toUrl(result.url).start()
                } else {
                    // 弹出确认框，确认后更新组件并刷新
                    val title = dialogModel.tipTitle
                    val msg = dialogModel.tipDesc ?: ""
                    val msgSpan = Html.fromHtml(msg)
                    // The confirm action reuses this same response string as the source of the
                    // fields copied into the component.
                    val confirmDialog = DialogFactory2.createConfirmDialog(context, title, msgSpan) {
                        updateComponentFields(data)
                        refreshListener?.onRefresh()
                    }
                    val messageText: TextView? = confirmDialog.messageText
                    if (messageText != null) {
                        LinkSpanHelper.linkifyTelUrls(context, messageText)
                    }
                    confirmDialog.show()
                }
                // The overlay ends after whichever branch ran, because each branch only opens a
                // dialog or route and returns at once.
                if (context is LoadingView2) {
                    (context as LoadingView2).endLoading()
                }
            }

            override fun onError(code: Int, msg: String, obj: Any?) {
                // -2081 gets a titled message dialog instead of a toast; other errors show a toast
                // only when the message is non-empty.
                if (code == -2081) {
                    // 未绑定手机号
                    DialogFactory2.createMessageDialog(context, "请绑定手机号", msg).show()
                } else if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showTextToast(msg)
                }
                if (context is LoadingView2) {
                    (context as LoadingView2).endLoading()
                }
            }
        })
    }

    private fun showVerifyDialog(
        orderId: String,
        title: String,
        content: String,
        refreshListener: RefreshListener?
    ) {
        // 验证码输入布局：验证码输入框与错误提示文本
        val viewAntispam = LayoutInflater.from(context).inflate(R.layout.antispam_recharge_helper, null)
        val codeNumberInputView = viewAntispam.findViewById<CodeNumberInputView>(R.id.code_number_input_view)
        val errorMsgText = viewAntispam.findViewById<TextView>(R.id.error_msg_text)
        val contentSpan = Html.fromHtml(content)
        // Tapping outside cannot dismiss this dialog, so it closes only through its buttons or
        // after a successful code check.
        val dialog = DialogFactory2.createCommonDialog2(
            context,
            title,
            contentSpan,
            viewAntispam,
            context.getString(R.string.dialog_text_2),
            context.getString(R.string.dialog_text_3)
        ).setCancelableOutside(false)

        // The countdown timer starts only after the SMS request succeeds, so a failed send leaves
        // get-code usable.
        codeNumberInputView.setOnGetCodeListener { _ ->
            OrderApi.sendRechargeSms(orderId, object : QuanotoRequestEngine.ResponseCallback<String> {
                override fun onSuccess2(s: String) {
                    codeNumberInputView.startTimer()
                }

                override fun onError(code: Int, msg: String, obj: Any?) {
                    ToastUtils.showTextToast(msg)
                }
            })
        }

        // The negative button submits the code; it stays disabled while the request runs to block
        // repeat submits, and is re-enabled on both success and error.
        dialog.setNegativeClickListener { v ->
            v.isEnabled = false
            OrderApi.checkRechargeSmsCode(orderId, codeNumberInputView.phoneNumber, object : QuanotoRequestEngine.ResponseCallback<String> {
                override fun onSuccess2(s: String) {
                    val result = JSON.parseObject(s, AntispamRechargeResult::class.java)
                    // As in the first check, a returned url takes priority; otherwise this
                    // response feeds updateComponentFields.
                    if (!TextUtils.isEmpty(result.url)) {
                        RouterInitializer.createRouter(context).toUrl(result.url).start()
                    } else {
                        updateComponentFields(s)
                        refreshListener?.onRefresh()
                    }
                    // 恢复按钮点击
                    v.isEnabled = true
                    dialog.dismiss()
                }

                override fun onError(code: Int, msg: String, obj: Any?) {
                    // -2080 is shown inline and keeps the dialog open for another try; the text
                    // watcher hides it on the next edit.
                    if (code == -2080) {
                        errorMsgText.visibility = View.VISIBLE
                        errorMsgText.text = msg
                    } else if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showTextToast(msg)
                    }
                    // 恢复按钮点击
                    v.isEnabled = true
                }
            })
        }

        // 默认转为disable
        dialog.negativeButton.isEnabled = false
        // Submit is enabled only while some code is typed, so deleting the last digit disables it
        // again.
        codeNumberInputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                dialog.negativeButton.isEnabled = charSequence.length > 0
                errorMsgText.visibility = View.GONE
            }
            override fun afterTextChanged(editable: Editable) {}
        })
        dialog.show()
    }

    /**
     * The component's own fields name the response keys to copy: if fields holds
     * remindTextLocation = "remindText", the response's remindText value is stored under
     * fields["remindText"]. rechargeInfosLocation works the same way, and fetchBtn is then
     * removed.
     */
    private fun updateComponentFields(result: String) {
        if (component == null) return
        val jsonObject = JSON.parseObject(result)
        val remindTextLocation = component?.fields?.getString("remindTextLocation")
        component?.fields?.put(remindTextLocation, jsonObject.get(remindTextLocation))
        val rechargeInfosLocation = component?.fields?.getString("rechargeInfosLocation")
        component?.fields?.put(rechargeInfosLocation, jsonObject.get(rechargeInfosLocation))
        component?.fields?.remove("fetchBtn")
    }

    companion object
}
