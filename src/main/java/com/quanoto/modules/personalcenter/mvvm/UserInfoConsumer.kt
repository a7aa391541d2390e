/*
 * Publishes a fetched CustomerProfile to the view model by assigning it to userInfoLiveData.
 */
package com.quanoto.modules.personalcenter.mvvm

import com.quanoto.modules.personalcenter.model.CustomerProfile

import io.reactivex.functions.Consumer

class UserInfoConsumer(private val viewModel: PersonalCenterViewModel) : Consumer<CustomerProfile> {

    override fun accept(it: CustomerProfile) {
        viewModel.userInfoLiveData.value = it
    }
}
