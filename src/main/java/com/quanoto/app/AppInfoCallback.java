/*
 * Handles the app-info reply for InitializeService. It always sets appInfoReady and then starts a
 * FileDownloader, with the service as listener, for each float advertisement image not yet on
 * disk. adsDone is set only when there is no data, no advertisements or nothing to download. Once
 * a download starts, adsDone is left as it is here.
 */
package com.quanoto.app;

import com.quanoto.common.network.FileDownloader;
import com.quanoto.common.utils.Md5Utils;
import com.quanoto.meta.AdvertiseItem;
import com.quanoto.meta.advertise.FloatAdvertise;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.spring.service.BaseApi;

import java.util.List;

class AppInfoCallback implements BaseApi.ResultCallback<InitializationAppInfo> {
    final InitializeService service;

    AppInfoCallback(InitializeService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(InitializationAppInfo data) {
        service.appInfoReady = true;
        if (data == null) {
            service.adsDone = true;
            return;
        }

        // The list comes from a static accessor of InitializationAppInfo, not from the data
        // argument.
        List<FloatAdvertise> ads = InitializationAppInfo.getFloatAdvertise();
        if (ads == null || ads.size() == 0) {
            service.adsDone = true;
            return;
        }

        boolean started = false;
        for (FloatAdvertise ad : ads) {
            AdvertiseItem item = ad.getAdvertise();
            // Entries without an advertise item are skipped and start no download.
            if (item == null) {
                continue;
            }

            String imgSrc = item.getImageUrl();
            if (!FloatAdvertise.checkAdvertisePictureExist(imgSrc)) {
                FileDownloader fd = new FileDownloader(imgSrc, "advertise", Md5Utils.md5Base36(imgSrc));
                fd.setListener(service);
                fd.start();
                started = true;
            }
        }
        if (!started) {
            service.adsDone = true;
        }
    }

    /**
     * A failure sets neither appInfoReady nor adsDone.
     */
    @Override
    public void onFailure(int errCode, String errMsg) {
    }
}
