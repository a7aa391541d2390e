/*
 * Extensions that let a DinamicXEngine register a listener with PelriToEngineRegistry, unregister
 * from it or release itself there; the last two are keyed by the config's bizType and engineId.
 */
@file:JvmName("PelriToEngineHelper")

package dynamicx

import com.taobao.android.dinamicx.DinamicXEngine

fun DinamicXEngine.registerEngineListener(listener: DynamicXProvider) {
  PelriToEngineRegistry.getInstance().registerListener(this.config, listener)
}

fun DinamicXEngine.unregisterEngine() {
  PelriToEngineRegistry.getInstance().unregister(this.config.bizType, this.config.engineId)
}

fun DinamicXEngine.releaseEngine() {
  PelriToEngineRegistry.getInstance().release(this.config.bizType, this.config.engineId)
}
