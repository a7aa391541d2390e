/*
 * Carries a hot key list, empty by default, and a bizId with no default that callers must pass.
 */
package com.quanoto.modules.main.dynamic.model

import com.quanoto.modules.main.model.HomeHotKey
import com.quanoto.modules.main.model.spring.SpringModule
import java.io.Serializable

class HomeHotKeyResult(var hotKeyResult: List<HomeHotKey>? = mutableListOf(),
                       var bizId: String?) : Serializable, SpringModule()
