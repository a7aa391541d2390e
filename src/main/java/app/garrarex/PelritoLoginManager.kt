/*
 * Delegates login to an injected LoginProvider; until setProvider supplies one, login does
 * nothing, its callback is never called, and isLoggedIn is false.
 */
package app.garrarex

import android.content.Context
import androidx.core.util.Consumer

object PelritoLoginManager {
    private var provider: LoginProvider? = null

    fun login(context: Context?, callback: Consumer<Boolean>?) {
        provider?.startLogin(context, callback)
    }

    val isLoggedIn: Boolean
        get() = provider?.isLogin ?: false

    fun setProvider(provider: LoginProvider?) {
        this.provider = provider
    }

    interface LoginProvider {
        fun startLogin(context: Context?, callback: Consumer<Boolean>?)

        val isLogin: Boolean
    }
}
