/*
 * Reports monitoring calls from the ability framework to AppMonitor. execute reads module and
 * point from params and then picks the report by api name. The choices are an alarm success, an
 * alarm failure with its error code and message, or a counter value, all read from the optional
 * "data" map.
 */
package app.monitor

import com.alibaba.ability.IAbility
import com.alibaba.ability.MegaUtils
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.mtl.appmonitor.AppMonitor
import app.log.KLog
import java.util.LinkedHashMap

class MonitorAbility : IAbility {

    override fun execute(
            api: String,
            context: IAbilityContext,
            params: Map<String, Any?>,
            callback: AbilityCallback
    ): ExecuteResult {
        KLog.debug("KLPelrito", "Ability", "KlMonitorAbility--$params")
        val module = MegaUtils.getStringValue(params, "module", null)
        val point = MegaUtils.getStringValue(params, "point", null)
        // Both keys are required for every api, so a call missing either one fails with "400"
        // before the api name is checked.
        if (module == null || point == null) return ErrorResult("400")
        // An absent data map is replaced by an empty one, so the lookups below read from an empty
        // map rather than from null.
        val data = MegaUtils.getMapValue(params, "data") ?: LinkedHashMap()
        // Any api name other than the three below returns "501" and reports nothing.
        when (api) {
            "alarmSuccess" -> AppMonitor.Alarm.commitSuccess(module, point, MegaUtils.getStringValue(data, "arg", ""))
            "alarmFail" -> AppMonitor.Alarm.commitFail(module, point, MegaUtils.getStringValue(data, "arg", ""),
                    MegaUtils.getStringValue(data, "errorCode", ""), MegaUtils.getStringValue(data, "errorMsg", ""))
            "counter" -> {
                // The float is widened to double for Counter.commit, and 1f is the default handed
                // to the lookup.
                val value = MegaUtils.getFloatValue(data, "value", 1f)
                AppMonitor.Counter.commit(module, point, value!!.toDouble())
            }
            else -> return ErrorResult("501")
        }
        return FinishResult()
    }

    companion object {

    }
}
