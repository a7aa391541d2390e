/*
 * Reads nested fields of a logistics package response with null checks at each level and turns
 * trace and ad data into map-ready entities. It also decides whether the map and weather views
 * should be degraded, using remote config rules matched against the device's performance score,
 * brand and API level. isMapOrangeDegrade caches its first result in two static fields until
 * resetDegreeStatus is called. isShowMap consults that cached decision first. The weather getters
 * depend on isShowMap and isCurrentCity, so they all share one degrade state.
 */
package com.taobao.cainiao.logistic.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.cainiao.logistic.entity.LogisticDetailDegreeDeviceEntity;
import com.taobao.cainiao.logistic.entity.LogisticDetailDegreeEntity;
import com.taobao.milavan.logistic.response.model.AdCodingPosition;
import com.taobao.milavan.logistic.response.model.AdsCodingEntity;
import com.taobao.milavan.logistic.response.model.BaseWeather;
import com.taobao.milavan.logistic.response.model.LdAdsCommonEntity;
import com.taobao.milavan.logistic.response.model.LogisticsCompanyDO;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.milavan.logistic.response.model.RealTimePositionEntity;
import com.taobao.cainiao.logistic.response.model.ServiceProvider;
import com.taobao.milavan.logistic.response.model.TemporalityService;
import com.taobao.milavan.logistic.response.model.TraceLatLngEntity;
import com.taobao.milavan.logistic.response.model.TraceService;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.ui.view.entity.LogisticDetailLatLngEntity;
import com.taobao.cainiao.logistic.ui.view.presenter.LogisticDetailDataManager;
import com.taobao.cainiao.service.EnvironmentService;
import com.taobao.cainiao.service.support.DeviceSupport;
import com.taobao.cainiao.service.support.EnvironmentSupport;
import com.taobao.cainiao.service.support.OrangeConfigSupport;
import com.taobao.cainiao.util.DroidUtils;

import java.util.ArrayList;
import java.util.List;

public class LogisticDetailDataUtil {

    public static boolean isLoginUnderRuntimeService = false;

    /**
     * Parses the JSON config into a LogisticDetailDegreeEntity and returns true when the device's
     * positive score is below the configured threshold, or when any rule matches the device's
     * brand and/or API level. An empty or unparseable config gives false. For example, with the
     * weather default {"deviceScore":70,"rule":[]}, a device scoring 55 degrades, while a score of
     * 0 skips the score test and then stops at the empty rule list.
     */
    private static boolean degreeCatagory(String degradeConfig) {
        if (TextUtils.isEmpty(degradeConfig)) {
            return false;
        }

        int deviceScore = DeviceSupport.getInstance().getDevicePerformanceScore();
        String mobileBrand = DroidUtils.getDeviceMobileBrand();
        int apiLevel = DroidUtils.getDeviceApiLevel();

        LogisticDetailDegreeEntity degreeEntity = null;
        try {
            degreeEntity = JSON.parseObject(degradeConfig, LogisticDetailDegreeEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (degreeEntity == null) {
            return false;
        }

        // A score of zero or less never triggers degrade by score, so the check falls through to
        // the brand and API rules.
        if (deviceScore < degreeEntity.deviceScore && deviceScore > 0) {
            return true;
        }

        // Without a device brand or API level, no rule can be matched. Returning here also keeps
        // the equalsIgnoreCase call in isMobileBrandDegree from seeing a null brand.
        if (TextUtils.isEmpty(mobileBrand) || apiLevel == 0) {
            return false;
        }

        List<LogisticDetailDegreeDeviceEntity> ruleList = degreeEntity.rule;
        if (ruleList == null || ruleList.size() <= 0) {
            return false;
        }


        // The first matching rule wins. A rule with both a brand and a non-empty API list needs
        // both to match, and a brand-only rule needs just the brand. Any other rule is tested on
        // API level alone, so a rule with neither field never matches because isAPILevelDegree
        // returns false for a null or empty list.
        for (LogisticDetailDegreeDeviceEntity deviceEntity : degreeEntity.rule) {
            if (!TextUtils.isEmpty(deviceEntity.mobileBrand) && deviceEntity.apiLevel != null && deviceEntity.apiLevel.size() > 0) {
                if (isMobileBrandDegree(deviceEntity.mobileBrand, mobileBrand) && isAPILevelDegree(deviceEntity.apiLevel, apiLevel)) {
                    return true;
                }
            } else if (!TextUtils.isEmpty(deviceEntity.mobileBrand)) {
                if (isMobileBrandDegree(deviceEntity.mobileBrand, mobileBrand)) {
                    return true;
                }
            } else {
                if (isAPILevelDegree(deviceEntity.apiLevel, apiLevel)) {
                    return true;
                }
            }
        }


        return false;
    }

    private static boolean isMobileBrandDegree(String configMobileBrand, String deviceMobileBrand) {
        if (TextUtils.isEmpty(configMobileBrand)) {
            return false;
        }

        // Brand matching ignores case, so a configured "xiaomi" matches a device brand "Xiaomi".
        return deviceMobileBrand.equalsIgnoreCase(configMobileBrand);
    }

    private static boolean isAPILevelDegree(List<Integer> configAPILevel, int deviceAPILevel) {
        if (configAPILevel == null || configAPILevel.size() == 0) {
            return false;
        }

        for (Integer level : configAPILevel) {
            // Null entries in the configured list are skipped before unboxing, so they cannot
            // cause a NullPointerException.
            if (level != null && deviceAPILevel == level) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns "" when any link in the chain is missing, but passes through whatever bizType holds,
     * including null.
     */
    public static String getBizType(LogisticsPackageDO packageDO) {
        if (packageDO != null && packageDO.extPackageAttr != null && packageDO.extPackageAttr.BIZ_PARAM != null) {
            return packageDO.extPackageAttr.BIZ_PARAM.bizType;
        }

        return "";
    }

    public static String getSecondBizType(LogisticsPackageDO packageDO) {
        if (packageDO != null && packageDO.extPackageAttr != null && packageDO.extPackageAttr.BIZ_PARAM != null) {
            return packageDO.extPackageAttr.BIZ_PARAM.secondaryBizType;
        }

        return "";
    }

    /**
     * Maps the host container type to a source tag. Any container type not listed in the switch
     * falls through to "GUOGUO".
     */
    public static String getChangeStationServiceSource() {
        EnvironmentService.CONTAINER_TYPE containerType = EnvironmentSupport.getInstance().getContainerType();

        switch (containerType) {
            case TMALL:
                return "TMALL";
            case TAOBAO:
                return "TAOBAO";
        }

        return "GUOGUO";
    }

    /**
     * An empty url gives "". Anything starting with "http" (which also covers "https") is returned
     * unchanged, and anything else is treated as a relative path and appended to the fixed image
     * base, so "a.png" becomes the base followed by "a.png".
     */
    public static String adapterPictureUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";

        if (url.startsWith("https") || url.startsWith("http")) {
            return url;
        } else {
            return "https://img.alicdn.com/tps/" + url;
        }
    }

    /**
     * Only the first temporality entry is checked, and it counts only if its desc is non-empty.
     */
    public static boolean isHaveTemporality(LogisticsPackageDO packageData) {
        if (packageData != null && packageData.extPackageAttr != null
                && packageData.extPackageAttr.TEMPORALITY_SERVICE != null && packageData.extPackageAttr.TEMPORALITY_SERVICE.size() > 0) {
            TemporalityService temporalityService = packageData.extPackageAttr.TEMPORALITY_SERVICE.get(0);
            if (temporalityService != null && !TextUtils.isEmpty(temporalityService.desc)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks the company name on the first company entry, while isHaveLastCPMailNoInfo checks the
     * mail number on the last entry; the two differ when the list has several companies.
     */
    public static boolean isHaveCPInfo(LogisticsPackageDO packageData) {
        if (packageData != null && packageData.companyList != null && packageData.companyList.size() > 0) {
            LogisticsCompanyDO cpInfo = packageData.companyList.get(0);
            if (cpInfo != null && !TextUtils.isEmpty(cpInfo.companyName)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isHaveLastCPMailNoInfo(LogisticsPackageDO packageData) {
        if (packageData != null && packageData.companyList != null && packageData.companyList.size() > 0) {
            LogisticsCompanyDO cpInfo = packageData.companyList.get(packageData.companyList.size() - 1);
            if (cpInfo != null && !TextUtils.isEmpty(cpInfo.mailNo)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks only that the ad list is non-empty; its entries are not inspected.
     */
    public static boolean isHaveAdsService(LogisticsPackageDO packageData) {
        if (packageData != null && packageData.extPackageAttr != null && packageData.extPackageAttr.ADS_SERVICE_V2 != null && packageData.extPackageAttr.ADS_SERVICE_V2.size() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isServiceProviderOk(LogisticsPackageDO packageData) {
        if (packageData != null && packageData.extPackageAttr != null && packageData.extPackageAttr.SERVICE_PROVIDER_SERVICE != null
                && packageData.extPackageAttr.SERVICE_PROVIDER_SERVICE != null) {
            return true;
        }
        return false;
    }

    /**
     * 获取服务商名称
     */
    public static String getStationName(LogisticsPackageDO packageDO) {
        if (null != packageDO && null != packageDO.extPackageAttr) {
            ServiceProvider serviceProvider = packageDO.extPackageAttr.SERVICE_PROVIDER_SERVICE;
            if (null != serviceProvider) {
                return serviceProvider.providerName;
            }
        }
        return "";
    }

    public static int getGoodNum(LogisticsPackageDO packageDO) {
        if (packageDO != null && !TextUtils.isEmpty(packageDO.goodsNumber)) {
            try {
                // A non-numeric value such as "3 pcs" throws and yields 0, while negative text
                // such as "-2" parses as is.
                return Integer.valueOf(packageDO.goodsNumber);
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 获取收件人城市id
     */
    public static String getReceiverCityId(LogisticsPackageDO data) {
        if (null != data && null != data.receiver) {
            return data.receiver.cityId;
        }
        return "";
    }

    /**
     * 获取网点id
     */
    public static String getStationId(LogisticsPackageDO data) {
        if (data != null && data.extPackageAttr != null && data.extPackageAttr.LAST_ONE_SERVICE != null) {
            long stationId = data.extPackageAttr.LAST_ONE_SERVICE.stationId;
            // A station id of 0 is treated as absent and gives "".
            if (stationId != 0) {
                return String.valueOf(stationId);
            }
        }
        return "";
    }

    /**
     * Both weather getters require the map to be shown and the package to be not yet signed. This
     * one returns weather only when the current trace city differs from the destination, and
     * getFullScreenWeather only when they are equal, so for the same data at most one of them is
     * non-null.
     */
    public static BaseWeather getPartWeather(LogisticsPackageDO data) {
        if (isShowMap(data)) {
            if (data != null && data.status != null && !UsrLogisticStatus.SIGN.getStatus().equals(data.status.statusCode)) {
                if (!isCurrentCity(data)) {
                    return getWeatherEnum(data);
                }
            }
        }

        return null;
    }

    public static BaseWeather getFullScreenWeather(LogisticsPackageDO data) {
        if (isShowMap(data)) {
            if (data != null && data.status != null && !UsrLogisticStatus.SIGN.getStatus().equals(data.status.statusCode)) {
                if (isCurrentCity(data)) {
                    return getWeatherEnum(data);
                }
            }
        }

        return null;
    }

    /**
     * Compares the destination city name with the last past trace point, or with the start point
     * when there are no past points. A null destination city name, or a missing point, gives
     * false.
     */
    public static boolean isCurrentCity(LogisticsPackageDO data) {
        boolean isCurrentCity = false;

        if (data != null && data.extPackageAttr != null && data.extPackageAttr.TRACE_SERVICE != null) {
            TraceService traceService = data.extPackageAttr.TRACE_SERVICE;
            TraceLatLngEntity endTrace = traceService.END_TRACE_CODING;

            List<TraceLatLngEntity> pastList = traceService.PAST_TRACE_CODING;
            TraceLatLngEntity currentTrace;

            if (pastList != null && pastList.size() > 0) {
                currentTrace = pastList.get(pastList.size() - 1);   //获取轨迹最后一个点
            } else {
                currentTrace = traceService.START_TRACE_CODING;
            }

            if (endTrace != null && currentTrace != null) {
                isCurrentCity = endTrace.cityName != null && endTrace.cityName.equals(currentTrace.cityName);
            }
        }


        return isCurrentCity;
    }

    /**
     * Returns the weather object only when its weatherCode is non-empty, otherwise null.
     */
    private static BaseWeather getWeatherEnum(LogisticsPackageDO data) {
        if (data == null || data.extPackageAttr == null || data.extPackageAttr.TRACE_SERVICE == null
                || data.extPackageAttr.TRACE_SERVICE.BASE_WEATHER == null ||
                TextUtils.isEmpty(data.extPackageAttr.TRACE_SERVICE.BASE_WEATHER.weatherCode)) {
            return null;
        }

        return data.extPackageAttr.TRACE_SERVICE.BASE_WEATHER;
    }

    public static boolean isFeedbackAvaiable(LogisticsPackageDO packageDO) {
        if (packageDO != null && packageDO.extPackageAttr != null && packageDO.extPackageAttr.PINGJIA_V2_SERVICE
                != null && packageDO.extPackageAttr.PINGJIA_V2_SERVICE.modelList != null && packageDO.extPackageAttr.PINGJIA_V2_SERVICE.modelList.size() > 0) {
            return true;
        }
        return false;
    }

    public static LogisticDetailLatLngEntity transferToNormalLatLng(TraceLatLngEntity traceLatLngEntity) {
        if (traceLatLngEntity == null) return null;
        LogisticDetailLatLngEntity result = new LogisticDetailLatLngEntity();
        // The label falls back to the city name when display is empty.
        result.display = TextUtils.isEmpty(traceLatLngEntity.display) ? traceLatLngEntity.cityName : traceLatLngEntity.display;
        result.cityName = traceLatLngEntity.cityName;
        result.cityLat = traceLatLngEntity.traceLat;
        result.cityLng = traceLatLngEntity.traceLng;
        result.nextNodePercent = traceLatLngEntity.nextNodePercent;
        return result;
    }

    /**
     * Only the coordinates are copied; display, cityName and nextNodePercent keep their defaults.
     */
    public static LogisticDetailLatLngEntity transferToNormalLatLng(RealTimePositionEntity traceLatLngEntity) {
        if (traceLatLngEntity == null) return null;
        LogisticDetailLatLngEntity result = new LogisticDetailLatLngEntity();
        result.cityLat = traceLatLngEntity.lat;
        result.cityLng = traceLatLngEntity.lng;
        return result;
    }

    public static List<LogisticDetailLatLngEntity> transferToNormalLatLng(List<TraceLatLngEntity> traceList) {
        // Null or empty input gives null rather than an empty list, and null elements are dropped
        // by the single-entity overload.
        if (traceList == null || traceList.size() == 0) return null;
        List<LogisticDetailLatLngEntity> result = new ArrayList<>();

        for (TraceLatLngEntity entity : traceList) {
            LogisticDetailLatLngEntity innerEntity = transferToNormalLatLng(entity);
            if (innerEntity != null) result.add(innerEntity);
        }

        return result;
    }

    public static boolean isShowDialogWhenCopyMailNo(LogisticsPackageDO packageDO) {
        if (packageDO != null && packageDO.featureMap != null && "1".equals(packageDO.featureMap.domesticMailNoNotEnable)) {
            return true;
        }
        return false;
    }

    /**
     * Merges the arguments in order: each List is added element by element through a raw cast,
     * each single entity is appended, and any other type is ignored. For example, a list of 3, one
     * entity and a String give 4 entries.
     */
    public static List<LogisticDetailLatLngEntity> polyLogisticDetailLatLng(Object... objs) {
        if (objs == null || objs.length == 0) {
            return null;
        }

        List<LogisticDetailLatLngEntity> result = new ArrayList<>();

        for (Object obj : objs) {
            if (obj instanceof List) {
                result.addAll((List) obj);
            } else if (obj instanceof LogisticDetailLatLngEntity) {
                result.add((LogisticDetailLatLngEntity) obj);
            }
        }

        return result;
    }

    /**
     * The map is shown only if it is not degraded and both the start and end trace points exist
     * with nonzero latitude and longitude; an exact 0 in either coordinate hides the map.
     */
    public static boolean isShowMap(LogisticsPackageDO packageDO) {
        if (isMapOrangeDegrade()) {
            return false;
        }

        if (packageDO != null && packageDO.extPackageAttr != null && packageDO.extPackageAttr.TRACE_SERVICE != null) {
            TraceService service = packageDO.extPackageAttr.TRACE_SERVICE;
            TraceLatLngEntity startTrace = service.START_TRACE_CODING;
            TraceLatLngEntity endTrace = service.END_TRACE_CODING;
            if (startTrace == null || startTrace.traceLat == 0 || startTrace.traceLng == 0) {
                return false;
            }

            if (endTrace == null || endTrace.traceLat == 0 || endTrace.traceLng == 0) {
                return false;
            }

            return true;
        }

        return false;
    }

    public static String getMapMarkerStyleType(LogisticsPackageDO packageData) {
        if (packageData == null) {
            // A null argument falls back to the package data held by LogisticDetailDataManager.
            packageData = LogisticDetailDataManager.getPackageData();
        }
        if (packageData.extPackageAttr != null && packageData.extPackageAttr.TRACE_SERVICE != null) {
            return packageData.extPackageAttr.TRACE_SERVICE.allMarkerStyleType;
        }
        // "1" is returned as the default style when there is no trace service.
        return "1";
    }

    /**
     * Caches isMapOrangeDegrade's result; isCheckedShouldDegree says whether checkedDegreeResult
     * is valid.
     */
    private static boolean isCheckedShouldDegree = false;
    private static boolean checkedDegreeResult = false;

    public static void resetDegreeStatus() {
        // Clears only the flag, so the next isMapOrangeDegrade call re-reads the config and
        // overwrites the cached result.
        isCheckedShouldDegree = false;
    }

    /**
     * The first call evaluates the config and later calls reuse the cached value. A statistics
     * event is recorded on every call that returns true, not just the first.
     */
    public static boolean isMapOrangeDegrade() {
        boolean degrade = false;
        if (isCheckedShouldDegree) {
            degrade = checkedDegreeResult;
        } else {
            degrade = shouldDegrade();
            checkedDegreeResult = degrade;
            isCheckedShouldDegree = true;
        }

        if (degrade) {
            MilavanStatistics.ctrlShow("Page_CNMailDetail", "detail_degree_to_no_map");
        }
        return degrade;
    }

    private static boolean shouldDegrade() {
        String noMap = OrangeConfigSupport.getInstance().getConfig("logistic_detail", "logistic_detail_no_map", "");
        // Any non-empty no_map value forces degrade, whatever its content; otherwise the device
        // rule config decides.
        if (!TextUtils.isEmpty(noMap)) {
            return true;
        }
        String degreeConfig = OrangeConfigSupport.getInstance().getConfig("logistic_detail", "logistic_detail_no_map_device_config", "");
        return degreeCatagory(degreeConfig);
    }

    public static boolean shouldWeatherDegrade() {
        // When the key is absent, the default config sets a score threshold of 70 with no rules,
        // so only the device score matters.
        String degreeConfig = OrangeConfigSupport.getInstance().getConfig("logistic_detail", "logistic_detail_no_weather_device_config", "{\"deviceScore\":70,\"rule\":[]}");
        return degreeCatagory(degreeConfig);
    }

    public static boolean shouldMapWeatherDegrade() {
        // The empty default makes degreeCatagory return false unless this key is configured.
        String degreeConfig = OrangeConfigSupport.getInstance().getConfig("logistic_detail", "logistic_detail_no_map_weather_device_config", "");
        return degreeCatagory(degreeConfig);
    }

    /**
     * Despite sharing the overload name, this converts an ad entity into an AdsCodingEntity,
     * copying the logo, title, click url and tracking args and putting lat/lng into a new
     * AdCodingPosition. A null entity or mapper gives null.
     */
    public static AdsCodingEntity transferToNormalLatLng(LdAdsCommonEntity entity) {
        if (entity == null || entity.materialContentMapper == null) {
            return null;
        }

        AdsCodingEntity adsCodingEntity = new AdsCodingEntity();
        adsCodingEntity.storeLogoUrl = entity.materialContentMapper.logoUrl;
        adsCodingEntity.utLdArgs = entity.utLdArgs;
        adsCodingEntity.storeName = entity.materialContentMapper.title;

        AdCodingPosition position = new AdCodingPosition();
        position.traceLng = entity.materialContentMapper.lng;
        position.traceLat = entity.materialContentMapper.lat;

        adsCodingEntity.storePosition = position;
        adsCodingEntity.storeUrl = entity.materialContentMapper.clickUrl;

        return adsCodingEntity;
    }
}
