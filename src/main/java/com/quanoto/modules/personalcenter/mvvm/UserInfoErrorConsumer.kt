/*
 * On any fetch error, sets userInfoLiveData to null and drops the error details.
 */
package com.quanoto.modules.personalcenter.mvvm

import io.reactivex.functions.Consumer

class UserInfoErrorConsumer(private val viewModel: PersonalCenterViewModel) : Consumer<Throwable> {

    override fun accept(th: Throwable) {
        viewModel.userInfoLiveData.value = null
    }
}
