/*
 * Starts the ACCS push channel and Agoo registration, always using the application context from
 * AppContextHolder. startAccs runs initAccsClient first, so registration uses the environment and
 * "default" tag already applied. initAccsClient reads the stored MTOP environment and applies it
 * to ACCS, the client config and TaobaoRegister. bindAccs then attaches the receiver, registers
 * the device, syncs the alias on success and sets up push, the notification channel and config
 * listening.
 */
package com.quanoto.modules.accs

import app.accs.KlAccsReceiver
import config.AppConfig
import app.util.AppContextHolder
import com.quanoto.modules.agoo.AgooAliasManager
import com.quanoto.modules.agoo.AgooAssist
import com.quanoto.modules.agoo.AgooConfigManager
import com.quanoto.modules.agoo.AgooLifecycleTracker
import com.quanoto.modules.agoo.AgooMessageHandler
import com.quanoto.modules.agoo.AgooMessageService
import com.taobao.accs.ACCSClient
import com.taobao.accs.ACCSManager
import com.taobao.accs.AccsClientConfig
import com.taobao.accs.AccsException
import com.taobao.accs.client.GlobalClientInfo
import com.taobao.agoo.IRegister
import com.taobao.agoo.TaobaoRegister
import app.log.KLog
import org.android.agoo.common.Config
import app.startup.AppInfo2
import app.util.PreferenceUtils
import app.util.ProcessUtils

object AccsManager {

    /**
     * Any Throwable thrown synchronously by register is logged and swallowed, so push setup, the
     * notification channel and config listening below still run.
     */
    fun bindAccs() {
        GlobalClientInfo.getInstance(AppContextHolder.context).setAppReceiver("default", KlAccsReceiver())
        try {
            KLog.warn("KLMSG", "AccsManager", "TaobaoRegister.register start: ${ProcessUtils.getCurrentProcessName()}")
            TaobaoRegister.register(AppContextHolder.context, "default", AppConfig.appKey,
                null, AppInfo2.getAppNameFromContext(), object : IRegister() {
                    override fun onFailure(errCode: String, errDesc: String) {
                        KLog.warn("KLMSG", "AccsManager", "TaobaoRegister.register onFailure " +
                                "errCode: $errCode errDesc: $errDesc processName:"
                                + ProcessUtils.getCurrentProcessName())
                    }

                    override fun onSuccess(deviceToken: String) {
                        KLog.warn("KLMSG", "AccsManager", "TaobaoRegister.register onSuccess deviceToken: "
                                + "$deviceToken processName:" + ProcessUtils.getCurrentProcessName())
                        // Config.k is called only when the new token differs from Config.e's
                        // value, while the alias sync runs on every successful registration.
                        if (deviceToken != Config.e(AppContextHolder.context)) {
                            Config.k(AppContextHolder.context, deviceToken)
                        }
                        AgooAliasManager.syncAlias(AppContextHolder.context)
                    }

                })
        } catch (t: Throwable) {
            KLog.errorWithThrowable("KLMSG", "AccsManager", "TaobaoRegister.register error happened", t)
        }
        AgooAssist.initPush(AppContextHolder.context)
        AgooMessageHandler.createNotificationChannel2(AppContextHolder.context)
        AgooConfigManager.listenConfigUpdate()
    }

    /**
     * This can throw AccsException; startAccs passes it on, so bindAccs is never reached when init
     * fails.
     */
    @Throws(AccsException::class)
    fun initAccsClient() {
        // Map the stored MTOP environment to the ACCS environment: online 0, pre 1, test 2
        val env = when (PreferenceUtils.getString("MtopEnvSwitch", "online")) {
            "test" -> 2
            "pre" -> 1
            else -> 0
        }
        // The same env value goes to the environment, the app key setup and the client config, so
        // they all agree. For example, a stored "pre" gives 1 everywhere, and any unknown value
        // falls back to 0.
        ACCSClient.setEnvironment(AppContextHolder.context, env)
        ACCSManager.setAppkey(AppContextHolder.context, AppConfig.appKey, env)
        AccsClientConfig.Builder()
            .setAppKey(AppConfig.appKey)
            .setConfigEnv(env)
            .setTag("default")
            .build()
            .let {
                ACCSClient.init(AppContextHolder.context, it)
            }
        GlobalClientInfo.mContext = AppContextHolder.context
        TaobaoRegister.setEnv(AppContextHolder.context, env)
        // Agoo messages are delivered to AgooMessageService, which is named here by its class
        // name.
        TaobaoRegister.setAgooMsgReceiveService(AgooMessageService::class.java.name)
        TaobaoRegister.setAccsConfigTag(AppContextHolder.context, "default")
        AgooLifecycleTracker.getInstance().register(AppContextHolder.context)
    }

    @Throws(AccsException::class)
    fun startAccs() {
        initAccsClient()
        bindAccs()
    }
}
