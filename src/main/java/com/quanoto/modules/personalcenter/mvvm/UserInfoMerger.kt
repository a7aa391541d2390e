/*
 * Merges an AppStartMessageModel into a CustomerProfile. When newCustomer is present, its
 * collected flag is copied onto the profile. For a PCInitializationUserInfo, its non-null
 * preference list is copied too. The same profile instance is changed and returned, not a copy.
 */
package com.quanoto.modules.personalcenter.mvvm

import com.quanoto.modules.personalcenter.model.AppStartMessageModel
import com.quanoto.modules.personalcenter.model.CustomerProfile
import com.quanoto.modules.personalcenter.model.PCInitializationUserInfo

import io.reactivex.functions.BiFunction

object UserInfoMerger : BiFunction<CustomerProfile, AppStartMessageModel, CustomerProfile> {

    override fun apply(userInfo: CustomerProfile, appStartMessageResp: AppStartMessageModel): CustomerProfile {
        val newCustomer: AppStartMessageModel.NewCustomerModel? = appStartMessageResp.newCustomer
        if (newCustomer != null) {
            userInfo.setNewCustomerCollected(newCustomer.isCollected)
        }
        // Other profile types keep their preference list unchanged.
        if (userInfo is PCInitializationUserInfo) {
            val newCustomer2: AppStartMessageModel.NewCustomerModel? = appStartMessageResp.newCustomer
            if (newCustomer2 != null) {
                val preferenceList = newCustomer2.preferenceList
                if (preferenceList != null) {
                    userInfo.setPreferenceList(preferenceList)
                }
            }
        }
        return userInfo
    }
}
