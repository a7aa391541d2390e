/*
 * Chooses between a native map supplied by the LogisticDetailMapViewBusiness service and an H5 map
 * from LogisticDetailH5MapManager, then routes view creation, data loading and teardown to that
 * choice. The choice is fixed in the constructor: without the business service the type stays H5,
 * and otherwise checkMapTypeIsNative decides. loadMapData, renderBubble, setCurrentMapRect and
 * onDestroyView act only for native, and reloadMapData acts only for H5. The supportMapView flag
 * is static, so the last constructor run or setSupportMapView call sets it for every instance.
 */
package com.taobao.cainiao.logistic.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.taobao.cainiao.logistic.h5.LogisticDetailH5MapManager;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.track.LogisticLog;
import com.taobao.cainiao.logistic.ui.view.presenter.LogisticDetailDataManager;
import com.taobao.cainiao.service.business.LogisticDetailMapViewBusiness;
import com.taobao.cainiao.service.manager.CNBusinessManager;
import com.taobao.cainiao.service.support.OrangeConfigSupport;
import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.RemoteLogin;

public class LogisticDetailMapManager {
    /**
     * Shared by all instances; it is overwritten by each constructor and by setSupportMapView.
     */
    private static boolean supportMapView = false;
    public enum MapType{
        H5,
        NATIVE
    }

    private final Activity mActivity;
    private LogisticDetailMapViewBusiness mMapViewBusiness;
    private LogisticDetailH5MapManager mH5MapManger;
    /**
     * Decided once in the constructor; every later method branches on it.
     */
    private boolean mIsNativeMapType;

    public LogisticDetailMapManager(Activity activity) {
        mIsNativeMapType = false;

        mMapViewBusiness = (LogisticDetailMapViewBusiness) CNBusinessManager.getInstance()
                .findServiceByInterface(LogisticDetailMapViewBusiness.class.getName());
        mActivity = activity;

        // 没有地图业务实现时不支持地图
        if (null == mMapViewBusiness) {
            // mIsNativeMapType is still false here, so getMapView would take the H5 path.
            supportMapView = false;
            return;
        }

        supportMapView = true;

        mIsNativeMapType = checkMapTypeIsNative();
        // Records which map type was chosen for this detail page.
        MilavanStatistics.ctrlShow("Page_CNMailDetail"
                , mIsNativeMapType ? "map_native" : "map_h5");
    }

    /**
     * 在展示地图前需要判断是展示原生还是h5地图。
     */
    public boolean checkMapTypeIsNative() {
        // 地图类别由orange+灰度决定。
        if (mMapViewBusiness.mapTypeDependOnOrange()) {
            // The config value is the threshold compared against the user id; with the value "-1",
            // every numeric two-digit suffix from 00 to 99 is greater, so native is chosen.
            String config = OrangeConfigSupport.getInstance().getConfig("logistic_detail","logistic_detail_new_map_h5_hit_20210707","-1");
            LogisticLog.e("logistic_detail_tag","map hitIdOrange:" + config);
            LoginContext loginContext = RemoteLogin.getLoginContext();
            // With no login context, a userId shorter than two characters, or an empty config, the
            // H5 map is used.
            if (loginContext == null){
                return false;
            }
            String userId = loginContext.userId;
            if (TextUtils.isEmpty(userId) || userId.length() < 2 || TextUtils.isEmpty(config)){
                return false;
            }
            // userId末两位大于配置值时使用原生地图
            String substring = userId.substring(userId.length() - 2);
            try {
                return Integer.parseInt(substring) > Integer.parseInt(config);
            }catch (Exception e){
                return false;
            }
        }else {
            // 默认按原生的 地图类别处理
            return mMapViewBusiness.getMapType() == MapType.NATIVE;
        }
    }

    public boolean isSupportMapView() {
        return supportMapView;
    }

    public static void setSupportMapView(boolean supportMapView) {
        LogisticDetailMapManager.supportMapView = supportMapView;
    }

    public View getMapView() {
        // The native view is requested from the business service on every call.
        if (mIsNativeMapType) {
            return mMapViewBusiness.getMapView(mActivity);
        }else  {
            return getH5MapView();
        }
    }

    private View getH5MapView(){
        // Later calls reuse the existing manager through getH5Map. The first call, or any call
        // while mActivity is null, builds a new manager and calls createH5Map.
        if (mH5MapManger != null && mActivity != null){
            return mH5MapManger.getH5Map("");
        }else {
            mH5MapManger = new LogisticDetailH5MapManager(mActivity);
            return mH5MapManger.createH5Map("");
        }
    }

    public void destroy() {
        // Only the side chosen at construction is torn down; an H5 manager never created by
        // getMapView leaves nothing to destroy.
        if (mIsNativeMapType) {
            if (null != mMapViewBusiness) {
                mMapViewBusiness.destroy();
            }
        }else {
            if (mH5MapManger != null){
                mH5MapManger.destroy();
            }
        }

    }

    public void loadMapData(LogisticsPackageDO packageDO) {
        // A null argument falls back to LogisticDetailDataManager's package data, and nothing
        // loads if that is also null or the map is H5.
        if (packageDO == null) {
            packageDO = LogisticDetailDataManager.getPackageData();
        }
        if (mIsNativeMapType && null != mMapViewBusiness && null != packageDO) {
            mMapViewBusiness.loadData(packageDO);
        }
    }

    public void onDestroyView() {
        if (mIsNativeMapType && null != mMapViewBusiness) {
            mMapViewBusiness.onDestroyView();
        }
    }

    public void renderBubble() {
        if (mIsNativeMapType && null != mMapViewBusiness) {
            mMapViewBusiness.renderBubble();
        }
    }

    public void setCurrentMapRect(int distance, boolean isTest){
        if (mIsNativeMapType && mMapViewBusiness != null){
            mMapViewBusiness.setCurrentMapRect(distance, isTest);
        }
    }

    public void reloadMapData(){
        // Has an effect only for H5 and only after getMapView has created the manager.
        if (!mIsNativeMapType && mH5MapManger != null){
            mH5MapManger.reloadData();
        }
    }
}
