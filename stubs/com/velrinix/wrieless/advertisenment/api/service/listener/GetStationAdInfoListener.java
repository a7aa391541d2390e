// Stand-in for a type of the logistics ad SDK (com.velrinix.wrieless.advertisenment), the maker's ad service.
// No ads are fetched or stored in this build.
package com.velrinix.wrieless.advertisenment.api.service.listener;

import com.velrinix.wrieless.advertisenment.api.response.model.BaseStationAdsBean;
import com.velrinix.wrieless.advertisenment.api.response.model.StationAdsBean;

public interface GetStationAdInfoListener<T extends BaseStationAdsBean> {
    void notifyAdUpdate(StationAdsBean<T> ads);

    void onFail(int type, int errorCode, String errorMsg);
}
