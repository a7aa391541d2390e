/*
 * Groups red-dot helpers: a per-account certification dot flag kept in preferences, guarded
 * EventBus registration for fragments, and storage of the follow URL.
 */
package personal.reddot

import account.AccountService
import account.ServiceRegistry
import android.text.TextUtils
import androidx.fragment.app.Fragment
import app.util.PreferenceUtils
import de.greenrobot.event.EventBus

object RedDotManager {
    @JvmField
    val followUrlKey = "pc_followUrl"

    /**
     * 非空时在前缀后追加字符串的 hash
     */
    fun appendHash(prefix: String, sellerId: String?): String{
        // For example, prefix "p_" and seller "abc" give "p_96354"; a negative hash adds a minus
        // sign.
        return if (TextUtils.isEmpty(sellerId)) prefix else prefix + sellerId.hashCode()
    }

    fun shouldShowCertificationDot(givenCouponCount: Int): Boolean {
        val accountService = ServiceRegistry.getService(
            AccountService::class.java
        )
        if(!accountService.isLogin ){
            return false
        }

        var key = "personal_point_red_dot_certification_"
        // The key is built from the nickname hash; without a nickname, all logged-in users share
        // the bare prefix.
        if (!TextUtils.isEmpty(accountService.nickName)) {
            key += accountService.nickName.hashCode()
        }
        // A positive coupon count clears the flag for good, and later calls then read false and
        // return false. The dot shows only while no coupon was given and the flag is unset or
        // true.
        if (givenCouponCount > 0) {
            PreferenceUtils.putBoolean(key, false)
        } else if (PreferenceUtils.getBoolean(key, true)) {
            PreferenceUtils.putBoolean(key, true)
            return true
        }
        return false
    }

    fun registerEventBus(fragment: Fragment) {
        if (EventBus.getDefault().isRegistered(fragment)) {
            return
        }
        EventBus.getDefault().register(fragment)
    }

    fun unregisterEventBus(fragment: Fragment) {
        if (!EventBus.getDefault().isRegistered(fragment)) {
            return
        }
        EventBus.getDefault().unregister(fragment)
    }

    fun saveFollowUrl(followUrl: String?) {
        // A null or empty URL removes the key rather than storing an empty string.
        if (TextUtils.isEmpty(followUrl ?: "")) {
            PreferenceUtils.removeKey(followUrlKey)
        } else {
            PreferenceUtils.putString(followUrlKey, followUrl ?: "")
        }
    }

}
