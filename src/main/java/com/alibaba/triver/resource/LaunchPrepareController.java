/*
 * Prepares a mini-app launch by binding the prepare context and callback, installing step
 * interceptors, and copying app info into the entry info. The constructor builds the interceptor
 * list in a fixed order. onGetAppInfo fills the entry info's title, icon, slogan and extra JSON
 * from the fetched app model. moveToError lets the base class handle the failure first, then
 * reports it to the callback.
 */
package com.alibaba.triver.resource;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.prepare.controller.BasePrepareController;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.resource.debug.LocalDebugInterceptor;
import com.alibaba.triver.utils.CommonUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LaunchPrepareController extends BasePrepareController {
    private static final String TAG = "Ariver:LaunchPrepareController";
    private static final int DEBUG_ERROR_CODE = 50002;
    private static final int NORMAL_ERROR_CODE = 1001;

    //error page
    private static final String APP_INFO_EMPTY_URL = "https://render.alipay.com/p/s/tinyapperror/?appId=%s&errorCode=%d" ;

    private AtomicBoolean firstMoveToNext = new AtomicBoolean(true) ;

    /**
     * Same context object that was passed to bindContext, kept so onGetAppInfo can reuse any entry
     * info it already holds.
     */
    private PrepareContext mPrepareContext ;

    static {
        ReportUtil.addClassCallTime(-1552246203);
    }

    public LaunchPrepareController(PrepareContext prepareContext, PrepareCallback callback) {
        bindContext(prepareContext, callback);

        this.mPrepareContext = prepareContext;

        List<StepInterceptor> interceptorList = new ArrayList<>();

        /**
         * Add the default interceptor
         */
        interceptorList.add(new AppPrepareChecker());

        // Depending on two switches the list holds one, two or three interceptors: the AppX check
        // is skipped when its force-update switch is closed, and local debugging is added only on
        // debug builds.
        if(!CommonUtils.closeAppxForceUndate()){
            interceptorList.add(new TriverTinyCheckAppXInterceptor());
        }
        if(CommonUtils.isApkDebug()){
            interceptorList.add(new LocalDebugInterceptor());
        }

        setInterceptors(interceptorList);

    }

    @Override
    public void onGetAppInfo(AppModel appInfo) {
        // With no app info model the entry info is left untouched and nothing is stored.
        if (null != appInfo.getAppInfoModel()) {
            EntryInfo entryInfo = mPrepareContext.getEntryInfo();
            // A missing entry info is replaced by a fresh one, which reaches the context only
            // through setEntryInfo below.
            if(null == entryInfo){
                entryInfo = new EntryInfo();
            }
            // Alias wins over name; an alias of "" or null falls back to getName().
            if (!TextUtils.isEmpty(appInfo.getAppInfoModel().getAlias())) {
                entryInfo.title = appInfo.getAppInfoModel().getAlias();
            } else {
                entryInfo.title = appInfo.getAppInfoModel().getName();
            }
            entryInfo.iconUrl = appInfo.getAppInfoModel().getLogo();
            entryInfo.slogan = appInfo.getAppInfoModel().getDesc();
            if (entryInfo.extraInfo == null) {
                entryInfo.extraInfo = new JSONObject();
            }
            if (null != appInfo.getExtendInfos() ) {
                // fastjson's clone stores a copy of the map, so later edits to extraInfo do not
                // write into the app model's extend infos.
                entryInfo.extraInfo.put("extendInfo", appInfo.getExtendInfos().clone());

                JSONObject jsonObject = appInfo.getExtendInfos().getJSONObject("appLoadingConfig");
                if(jsonObject != null){
                    entryInfo.extraInfo.put("appLoadingConfig", jsonObject.clone());
                }
            } else {
                // Writing null here replaces any extendInfo left in a reused extraInfo.
                entryInfo.extraInfo.put("extendInfo", null);
            }
            context.setEntryInfo(entryInfo);
        }
    }

    /**
     * Reads the base controller's currentExecutingStep field directly, so it reflects whatever
     * step that class last recorded.
     */
    public PrepareStep getCurrentPrepareStep(){
        return currentExecutingStep;
    }

    @Override
    public void moveToError(PrepareException exception) {
        // Base error handling runs first; the callback then gets the prepare data together with
        // the exception, and with no callback nothing more is reported.
        super.moveToError(exception);
        if (null != callback) {
            callback.prepareFail(context.getPrepareData(),exception);
        }
    }

}
