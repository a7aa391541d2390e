/*
 * Exposes KvStorage as an ability with three API names. "set" stores param "value" under "key",
 * "get" returns the stored value as {"result": value}, and "remove" stores null under the key. A
 * missing key or Android context returns ErrorResult "400", and an unknown API name returns "501".
 */
package com.taobao.android.abilitykit.ability.storage

import com.alibaba.ability.IAbility
import com.alibaba.ability.MegaUtils
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject

/**
 * @Description: local storage ability
 */
class LocalStorageAbility : IAbility {
    override fun execute(
        apiName: String,
        context: IAbilityContext,
        param: Map<String, Any?>,
        callback: AbilityCallback
    ): ExecuteResult {
        val key = MegaUtils.getStringValue(param, "key", null)
        // Shadows the context parameter; from here on, context is the Android context.
        val context = context.getAbilityEnv().context
        val fileName = MegaUtils.getStringValue(param, "fileName", "")!!
        // This null check runs before the API name is examined, so an unknown API with no key
        // returns 400, not 501.
        if (key != null && context != null) {
            when (apiName) {
                // If "value" is absent, null is stored, which has the same effect as remove.
                API_SET -> KvStorage.setLocal(context, fileName, key, param!!["value"])
                API_GET -> {
                    val value: Any? = KvStorage.getLocal(context, fileName, key)
                    val result = JSONObject()
                    result["result"] = value
                    return FinishResult(result)
                }
                // Removal is a write of null through the same path as set.
                API_REMOVE -> KvStorage.setLocal(context, fileName, key, null)
                else -> return ErrorResult("501")
            }
        } else {
            return ErrorResult(
                "400",
                "NullParams, k=$key, ctx=$context"
            )
        }
        // Reached only after set or remove; these finish with an empty result.
        return FinishResult()
    }

    companion object {
        const val API_SET = "set"
        const val API_GET = "get"
        const val API_REMOVE = "remove"
    }
}
