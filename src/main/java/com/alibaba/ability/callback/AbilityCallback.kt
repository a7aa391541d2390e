package com.alibaba.ability.callback

import com.alibaba.ability.result.ExecuteResult

/**
 * Receives the result of an ability api that finishes after execute has returned.
 */
interface AbilityCallback {

    fun onCallback(result: ExecuteResult)
}
