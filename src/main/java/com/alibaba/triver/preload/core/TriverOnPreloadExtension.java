/*
 * Turns app-lifecycle callbacks into PreloadScheduler points, packing each callback's arguments
 * into a parameter map under fixed keys that the jobs read. Process creation and process death
 * pass null instead of a map, so jobs registered for those points must not read their params.
 */
package com.alibaba.triver.preload.core;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.point.OnPreloadPoint;

import java.util.HashMap;
import java.util.Map;

/**
 * 预加载周期
 */
public class TriverOnPreloadExtension implements OnPreloadPoint {

    /**
     * Holds the user agent of the most recently opened page that had a render. It stays empty
     * until then and is passed to the jobs at app close.
     */
    private static String userAgent = "";

    @Override
    public void processCreatedPointPreload() {
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.PROCESS_CREATE, null);
    }

    @Override
    public void createAppContext(App app) {
        Map<String,Object> params = new HashMap<>();
        params.put("app",app);
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.CREATE_APP, params);
    }

    @Override
    public void closeAppPointPreload(App app) {
        //close APP时，清除缓存的Worker
        Map<String,Object> params = new HashMap<>();
        params.put("app",app);
        params.put("userAgent", userAgent);
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.CLOSE_APP, params);
    }

    @Override
    public void appInfoPointPreload(String url, long preRpcId,AppModel appModel){
        Map<String,Object> params = new HashMap<>();
        params.put("appInfo",appModel);
        params.put("url",url);
        // The id is stored boxed as a Long under the startToken key.
        params.put("startToken",preRpcId);
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.AFTER_APP_INFO, params);
    }

    @Override
    public void openPagePointPreload(Page page) {
        Map<String,Object> params = new HashMap<>();
        params.put("page",page);

        // A page without a render leaves the previous user agent in place.
        if(page!=null && page.getRender()!=null) {
            userAgent = page.getRender().getUserAgent();
        }
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.AFTER_OPEN_PAGE, params);
    }


    @Override
    public void processDiedPreload() {
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.PROCESS_DIED,null);
    }

    @Override
    public void createActivityPreload(Map<String, Object> params) {
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.CREATE_ACTIVITY,params);
    }

    /**
     * Left empty because this extension holds nothing beyond the static user agent.
     */
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
