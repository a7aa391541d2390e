package com.quanoto.modules.wallet

import app.util.ToastUtils
import com.quanoto.modules.net.ResponseException
import io.reactivex.functions.Consumer

/**
 * Ends a wallet request that failed: the gateway's message of a refused request is toasted;
 * other failures (no network, a broken answer) only end the stream.
 */
class WalletErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        if (t is ResponseException && !t.msg.isNullOrEmpty()) {
            ToastUtils.show(t.msg)
        }
    }

    companion object {
        @JvmField
        val INSTANCE = WalletErrorConsumer()
    }
}
