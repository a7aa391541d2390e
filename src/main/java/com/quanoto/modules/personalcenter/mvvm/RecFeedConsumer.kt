/*
 * Publishes a successful recommendation-feed result to the view model by assigning it to
 * recFeedLiveData.
 */
package com.quanoto.modules.personalcenter.mvvm

import com.quanoto.modules.main.csection.model.RecFeedResponse

import io.reactivex.functions.Consumer

class RecFeedConsumer(private val viewModel: PersonalCenterViewModel) : Consumer<RecFeedResponse> {

    override fun accept(t: RecFeedResponse) {
        viewModel.recFeedLiveData.value = t
    }
}
