/*
 * Decides whether a holder should rebind for the view model's current update. An update is newer
 * when the holder has bound nothing yet (last id 0) or the id has grown; optional checks add
 * loaded dynamic data and update type 0.
 */
package com.quanoto.goodsdetail.dynamiccontainer.holder

import com.quanoto.goodsdetail.fragment.GoodsDataViewModel

object DynamicUpdateFilter {

    fun isUpdateNeeded(vm: GoodsDataViewModel, lastUpdateId: Long): Boolean {
        // For example, last 5 and current 7 is newer; last 7 and current 7 is not.
        return (lastUpdateId == 0L || vm.updateInfo.updateId > lastUpdateId) &&
                vm.goodsDetail.mDynamicDataLoaded &&
                vm.updateInfo.updateType == 0
    }

    fun isNewerThan(vm: GoodsDataViewModel, lastUpdateId: Long): Boolean {
        return (lastUpdateId == 0L || vm.updateInfo.updateId > lastUpdateId)
    }

    fun isNewerAndDataLoaded(vm: GoodsDataViewModel, lastUpdateId: Long): Boolean {
        return (isNewerThan(vm, lastUpdateId) && vm.goodsDetail.mDynamicDataLoaded)
    }
}
