/*
 * Gets the device OAID off the main thread, records how long the lookup took, and hands the result
 * to an OpenIdCallback. The value is cached in the openId field and, when non-empty, in
 * preferences under "kl_open_id_key". requestOpenId answers at once from the field if it is set.
 * Otherwise it runs fetchOaid on the IO scheduler, observes on the main thread and subscribes an
 * ActionConsumer built with the callback. notifyOpenId, also reached through dispatchOpenId,
 * updates the cache and calls the callback.
 */
package com.quanoto.modules.track

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import app.util.PreferenceUtils
import io.reactivex.schedulers.Schedulers
import com.alibaba.wireless.security.aopsdk.replace.com.alibaba.openid.OpenDeviceId
import com.quanoto.modules.track.ut.UTCustomAction
import io.reactivex.ObservableEmitter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

object OpenIdManager {
    @JvmStatic
    fun fetchOaid(context: Context, emitter: ObservableEmitter<OpenIdBean>) {
        var openId: String? = null
        try {
            val start = System.currentTimeMillis()
            // If the lookup or the tracking throws, the exception is printed and the emitter still
            // receives a bean, possibly with a null openId.
            openId = OpenDeviceId.getOAID(context)
            val cost = System.currentTimeMillis() - start
            val action = UTCustomAction()
                .startBuild()
                .buildUTBlock("getOaid")
                .buildUTKey("time", cost.toString())
                .buildUTKey("oaid", openId)
                .commit()
            TrackHelper.trackAction(null, action)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val openIdBean = OpenIdBean(openId)
        emitter.onNext(openIdBean)
    }

    @JvmStatic
    fun notifyOpenId(callback: OpenIdCallback?, actionBean: OpenIdBean?) {

        // The in-memory value is overwritten even with null, but preferences keep any earlier id,
        // so openIdFromCache can still recover it.
        openId = actionBean?.openId
        callback?.onOpenId(openId)

        //保存oaid 可以作为 OpenId 使用
        if (!TextUtils.isEmpty(openId)) {
            PreferenceUtils.putString("kl_open_id_key", openId)
        }
    }

    private var openId: String? = null
    val openIdFromCache: String?
        get() {
            // A null or empty field falls back to preferences, and the result is written back to
            // the field.
            if (!TextUtils.isEmpty(openId)) {
                return openId!!
            }

            //从缓存中取
            openId = PreferenceUtils.getString("kl_open_id_key", null)
            return openId
        }

    @SuppressLint("CheckResult")
    fun requestOpenId(context: Context, callback: OpenIdCallback?) {
        // Only the in-memory value short-circuits. An id that exists only in preferences still
        // triggers a new fetch.
        if (!TextUtils.isEmpty(openId)) {
            callback?.onOpenId(openId)
            return
        }
        Observable.create<OpenIdBean> {
            fetchOaid(context, it)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ActionConsumer(callback))
    }

    @JvmStatic
    fun dispatchOpenId(callback: OpenIdCallback?, bean: OpenIdBean?) {
        notifyOpenId(callback, bean)
    }

    /**
     * Equality and hashCode depend only on openId, so two beans with null ids are equal.
     */
    class OpenIdBean(var openId: String? = null) {

        override fun toString(): String {
            return "OpenBean(openId=$openId)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OpenIdBean) return false

            if (openId != other.openId) return false

            return true
        }

        override fun hashCode(): Int {
            return openId?.hashCode() ?: 0
        }
    }

    interface OpenIdCallback {
        fun onOpenId(openId: String?)
    }
}
