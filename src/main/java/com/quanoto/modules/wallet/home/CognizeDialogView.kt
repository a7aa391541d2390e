/*
 * LinearLayout that inflates its dialog layout, titles it with the constructor's name, and
 * forwards button and rule clicks to an optional listener.
 */
package com.quanoto.modules.wallet.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.wallet.R

class CognizeDialogView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, var name: String? = null) : LinearLayout(context, attrs, defStyle){

    interface CognizeDialogListener {
        fun onRuleClick()
        fun onClose()
    }

    var listener: CognizeDialogListener? = null

    /**
     * Name is already assigned when this runs; later changes to it leave the title unchanged.
     */
    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.wallet_view_cognize_dialog,this)

        findViewById<TextView>(R.id.walletCognizeTitleTv).text = "你已在网易支付实名认证为 $name"

        // Listener is read at click time, so it can be set after construction; while it is null,
        // clicks do nothing.
        findViewById<Button>(R.id.walletCognizeBtn).setOnClickListener{
            listener?.onClose()
        }

        findViewById<TextView>(R.id.walletCognizeRuleTv).setOnClickListener{
            listener?.onRuleClick()
        }
    }
}
