/*
 * Turns a failed feed request into a RecFeedResponse that holds only code and msg, and publishes
 * it on recFeedLiveData.
 */
package com.quanoto.modules.personalcenter.mvvm

import com.quanoto.modules.main.csection.model.RecFeedResponse
import com.quanoto.modules.personalcenter.manager.RequestException

import io.reactivex.functions.Consumer

class RecFeedErrorConsumer(private val viewModel: PersonalCenterViewModel) : Consumer<Throwable> {

    override fun accept(th: Throwable) {
        // Any Throwable that is not a RequestException makes this cast throw.
        val requestException = th as RequestException
        val recFeedResponse = RecFeedResponse()
        recFeedResponse.code = requestException.code
        recFeedResponse.msg = requestException.msg
        viewModel.recFeedLiveData.value = recFeedResponse
    }
}
