// Stand-in for a type of the advertising SDK (com.velrinix.wrieless.advertisenment), the maker's
// ad service. No ads are fetched in this build.
package com.velrinix.wrieless.advertisenment.api.service.listener;

import com.velrinix.wrieless.advertisenment.api.response.model.BaseAdsBean;

import java.util.List;

public interface GetAdInfoListener<T extends BaseAdsBean> {

    void notifyAdUpdate(List<T> ads);

    void onFail(int type, int errorCode, String errorMsg);
}
