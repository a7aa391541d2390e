// Stand-in for a type of the advertising SDK (com.velrinix.wrieless.advertisenment), the maker's
// ad service. No ads are fetched in this build.
package com.velrinix.wrieless.advertisenment.api.service.listener;

public interface GetAdInfoJsonListener {

    void notifyAdUpdate(String response);

    void onFail(int type, int errorCode, String errorMsg);
}
