/*
 * Shows a mostly hidden popup that immediately runs the phone-binding flow through BindPhoneUtil
 * and hands the outcome back to the caller. launchActivity starts it for a result with the
 * business account extra and CLEAR_TOP. Whether the bind succeeds, fails or the user presses back,
 * the screen finishes with RESULT_OK and a boolean "result" extra. The same animation pair is
 * applied on entry and on exit.
 */
package com.quanoto.modules.account.bind.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.quanoto.R
import com.quanoto.base.service.account.BusinessAccount
import com.quanoto.modules.account.alilogin.util.BindPhoneUtil
import com.quanoto.modules.brick.base.ui.BaseCompatActivity
import router.RouteRequest
import router.RouterInitializer

class VerifyBusinessPhoneActivity : BaseCompatActivity() {
    /**
     * The result code is always RESULT_OK, so success or failure is carried only by the "result"
     * extra, and callers must read that extra.
     */
    private fun handleResult(result: Boolean) {
        val intent = Intent()
        intent.putExtra("result", result)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.le, R.anim.lj)
    }

    override fun onBackPressed() {
        // Pressing back counts as a failed bind and reports false.
        handleResult(false)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is called before super.onCreate so the entry uses the same animations that finish
        // applies on exit.
        overridePendingTransition(R.anim.le, R.anim.lj)
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.c87).visibility = View.INVISIBLE
        findViewById<View>(R.id.c03).visibility = View.GONE
        // The flow's boolean goes straight into handleResult, so the screen closes as soon as the
        // bind reports.
        runOnUiThread { BindPhoneUtil.bindPhone { result -> onBindPhoneCallback(result) } }
    }

    private fun onBindPhoneCallback(result: Boolean) {
        handleResult(result)
    }

    override fun getStatisticPageType(): String {
        return "bindMobilePopup"
    }

    override fun inflateLayoutId(): Int {
        return R.layout.baq
    }

    override fun isSwipeBackDisableForever(): Boolean {
        return true
    }

    override fun shouldFixKeyboard(): Boolean {
        return true
    }

    companion object {
        @Suppress("UNUSED")
        @JvmStatic
        fun launchActivity(context: Context, account: BusinessAccount, requestCode: Int) {
            // The account travels under "business_account". CLEAR_TOP closes any activities above
            // an existing instance of this screen in the task.
            RouterInitializer.createRouter(context)
                    .toActivity(VerifyBusinessPhoneActivity::class.java)
                    .putExtra<RouteRequest>("business_account", account)
                    .withFlags<RouteRequest>(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .startForResult(requestCode, null)
        }
    }
}
