package com.quanoto.modules.activity.manager;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.spring.model.activity.ActivityNativeItem;
import com.quanoto.spring.service.ActivityParser;
import com.quanoto.spring.service.BaseApi;

/**
 * The data of the activity pages: a native activity's goods, page by page, through the activity
 * request of {@link ActivityParser}.
 */
public class ActivityDataModel {

    /**
     * Loads the native activity of the type from the offset (the goods already loaded). The callback
     * gets the {@link ActivityNativeItem}, or the failure's code and message.
     */
    public void getActivityData(int type, int offset, final RequestCallbacks.RequestCallback2 callback) {
        new ActivityParser().fetchActivity(type, offset, new BaseApi.ResultCallback<ActivityNativeItem>() {
            @Override
            public void onSuccess(ActivityNativeItem result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }
}
