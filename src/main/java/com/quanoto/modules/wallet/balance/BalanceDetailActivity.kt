/*
 * Shows a wallet balance screen. onCreate reads a BalanceModel from the launching intent and fills
 * the views and click handlers from it. Each onResume posts an account-info request, and its
 * result refreshes only the amount texts and the grade-dependent visibility. The single disposable
 * field ties these steps together: every resume disposes the previous request before starting a
 * new one, and onDestroy disposes the last one. Button taps go through WalletManager and
 * WalletLauncher or open the model's links through Router, and leaving the screen invokes and
 * clears any callback stored in WalletBridger.
 */
package com.quanoto.modules.wallet.balance

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.core.center.router.Router
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.net.RequestManager
import com.quanoto.modules.net.NetConfig
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.modules.wallet.WalletBridger
import com.quanoto.modules.wallet.WalletLauncher
import com.quanoto.modules.wallet.WalletManager
import com.quanoto.wallet.R
import com.bradelor.title.TitleLayout
import io.reactivex.disposables.Disposable

/**
 * 余额详情页面
 */
class BalanceDetailActivity : BaseActivity() {

    /**
     * Holds the in-flight account-info request; it is null before the first resume and after
     * onDestroy.
     */
    private var disposable: Disposable? = null

    override fun getStatisticPageType(): String {
        return "walletBalancePage"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wallet_activity_balance_detail)
        mTitleLayout = findViewById<TitleLayout>(R.id.layout_title)

        // A missing extra, or one of another type, yields null, so the screen closes without
        // binding any views or listeners.
        val model = intent.getSerializableExtra(ARGS_BALANCE_DETAIL) as? BalanceModel
        if (model == null) {
            finish()
            return
        }

        setData(model)
    }

    override fun onResume() {
        super.onResume()
        // Cancelling the previous request first keeps at most one refresh running when the screen
        // resumes repeatedly.
        disposable?.dispose()
        // The result goes to the WalletAccountInfo overload of setData, so the listeners bound in
        // onCreate stay in place; a result arriving after dispose is dropped, and errors are
        // ignored.
        disposable = RequestManager.post(POST_WALLET_ACCOUNT_INFO_METHOD, null, WalletAccountInfo::class.java, NetConfig.defaultConfig())
                .subscribe({ o -> if (disposable != null && disposable != null && !disposable!!.isDisposed) setData(o) }, NoOpConsumer.instance)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        disposable = null
        // The stored callback receives null and is then cleared, so a callback set before this
        // screen fires once when it is destroyed.
        if (WalletBridger.getCallBack() != null) {
            val callback = WalletBridger.getCallBack()
            callback!!.invoke(null)
            WalletBridger.sCallBack = null
        }
    }

    /**
     * title click callback
     */
    override fun onTitleAction(type: Int) {
        super.onTitleAction(type)
        when (type) {
            // Only action type 524288 is handled here; any other type gets just the base
            // behaviour.
            524288 -> run {
                WalletManager.instance.balanceList(this).subscribe(NoOpResultConsumer.instance, NoOpErrorConsumer.instance)
                WalletLauncher.onBalanceRecordClick(this)
            }
        }
    }

    /**
     * process data
     */
    private fun setData(balanceModel: BalanceModel) {
        // Texts and visibility are set first. The click listeners below capture balanceModel, so
        // the rule and know-more links stay those from the intent even after a resume refreshes
        // the account data.
        setData(balanceModel.walletAccountInfo)
        findViewById<TextView>(R.id.balanceWithdrawTv).setOnClickListener {
            ClickTracker.trackClick(it)
            WalletManager.instance.withdraw(this).subscribe(WithdrawSuccessConsumer.instance, WithdrawErrorConsumer.instance)
            WalletLauncher.onWithdrawClick(this)
        }
        findViewById<TextView>(R.id.balanceRuleTv).setOnClickListener {
            ClickTracker.trackClick(it)
            Router.from(this).url(balanceModel.walletBalanceRuleLink).start()
        }
        findViewById<LinearLayout>(R.id.balanceExpandLayoutTitle).setOnClickListener {
            ClickTracker.trackClick(it)
            triggerLayout()
        }
        findViewById<TextView>(R.id.balanceLeftMoreBtn).setOnClickListener {
            ClickTracker.trackClick(it)
            WalletManager.instance.upgradeAccount(this).subscribe(MoreSuccessConsumer.instance, MoreErrorConsumer.instance)
        }
        findViewById<TextView>(R.id.balanceToVerifyBtn).setOnClickListener {
            ClickTracker.trackClick(it)
            WalletManager.instance.upgradeAccount(this).subscribe(VerifySuccessConsumer.instance, VerifyErrorConsumer.instance)
        }
        findViewById<TextView>(R.id.balanceMoreStatementTV).setOnClickListener {
            ClickTracker.trackClick(it)
            Router.from(this).url(balanceModel.walletBalanceKnowMoreLink).start()
        }
    }

    private fun setData(accountInfo: WalletAccountInfo?) {
        //金额
        findViewById<TextView>(R.id.balanceAmountTv).setText(String.format(getString(R.string.unit_of_monkey_format), accountInfo?.walletAccountInfoVo?.quanotoAmount))
        findViewById<TextView>(R.id.balanceExpandLayoutTitleTV).setText(accountInfo?.walletAccountInfoVo?.titleDesc)
        findViewById<TextView>(R.id.balanceLeftAmountTV).setText(accountInfo?.walletAccountInfoVo?.remBalanceDesc)
        // Grade 3 hides both the more and verify buttons, grades 1 and 2 hide only verify, and
        // grade 0 collapses the first expand section and shows the identity notice. Any other
        // grade, or a null account or inner info, leaves visibility unchanged.
        when {
            accountInfo?.walletAccountInfoVo?.accountGrade == 0 -> {
                findViewById<LinearLayout>(R.id.balanceExpandFirstLayout).visibility = View.GONE
                findViewById<TextView>(R.id.balanceStatementTV).text = "根据监管部门要求，请先完善身份信息，完善后即可使用余额。"
            }
            accountInfo?.walletAccountInfoVo?.accountGrade == 1 -> findViewById<TextView>(R.id.balanceToVerifyBtn).visibility = View.GONE
            accountInfo?.walletAccountInfoVo?.accountGrade == 2 -> findViewById<TextView>(R.id.balanceToVerifyBtn).visibility = View.GONE
            accountInfo?.walletAccountInfoVo?.accountGrade == 3 -> {
                findViewById<TextView>(R.id.balanceLeftMoreBtn).visibility = View.GONE
                findViewById<TextView>(R.id.balanceToVerifyBtn).visibility = View.GONE
            }
            else -> {
            }
        }
    }

    private fun triggerLayout() {
        // Any state other than VISIBLE, including INVISIBLE, counts as collapsed, so a tap expands
        // it; the arrow image is switched to match the new state.
        if (findViewById<LinearLayout>(R.id.balanceExpandLayoutContent).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.balanceExpandLayoutContent).visibility = View.GONE
            findViewById<ImageView>(R.id.balanceExpandLayoutArrow).setImageResource(R.drawable.wallet_balance_down_arrow)
        } else {
            findViewById<LinearLayout>(R.id.balanceExpandLayoutContent).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.balanceExpandLayoutArrow).setImageResource(R.drawable.wallet_balance_up_arrow)
        }
    }

    /**
     * ARGS_BALANCE_DETAIL is the intent extra key that onCreate reads, and the method path is
     * posted on each resume with no body.
     */
    companion object {
        const val ARGS_BALANCE_DETAIL = "ARGS_BALANCE_DETAIL"
        const val POST_WALLET_ACCOUNT_INFO_METHOD = "/gw/fin/wallet/getHomePageWalletAccountInfo"
    }

}
