package com.quanoto.modules.wallet

import android.content.Context
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.TrackUtils

/**
 * The click dots of the wallet entries that hand over to the epay SDK: each is recorded on the
 * page it was made from (the wallet's Weex page or the balance page) as the entry's action.
 */
object WalletLauncher {

    /** The balance page's title button that opens the balance records. */
    @JvmStatic
    fun onBalanceRecordClick(context: Context) {
        track(context, "walletBalancePage", "余额明细")
    }

    /** The balance page's withdraw button. */
    @JvmStatic
    fun onWithdrawClick(context: Context) {
        track(context, "walletBalancePage", "提现")
    }

    /** The wallet page's balance list entry. */
    @JvmStatic
    fun handleBalanceList(context: Context) {
        track(context, "walletPage", "余额明细")
    }

    private fun track(context: Context, page: String, actionType: String) {
        TrackUtils.trackAction(context, ClickAction().startBuild()
                .buildCurrentPage(page)
                .buildActionType(actionType)
                .commit())
    }
}
