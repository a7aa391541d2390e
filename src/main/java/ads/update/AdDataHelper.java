/*
 * Holds the process-wide listener registries and a server clock reference, and turns server JSON
 * into ad beans. Responses keyed by pit id are parsed either into plain ad lists (parseAdsByPitId,
 * then parseAdsList) or into station beans. In a station bean, the first element of each list
 * keeps the raw array JSON so that reparseStationList can later parse it again into a caller's
 * class. updateServerTime and updateServerTimeFromStation record a server timestamp together with
 * the boot clock, and currentAdTime and getAdjustedTime project the current time from that pair.
 * The registries are shared with AdResponseDispatcher, which reads them to route results.
 */
package ads.update;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrinix.wrieless.advertisenment.api.response.model.BaseAdsBean;
import com.velrinix.wrieless.advertisenment.api.response.model.BaseStationAdsBean;
import com.velrinix.wrieless.advertisenment.api.response.model.StationAdsBean;
import com.velrinix.wrieless.advertisenment.api.service.db.table.AdUTArgs;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logger.AdLogger;

/**
 * 缓存Ad本地Holder 管理数据拷贝\列表储备\初始参数
 *
 */
public class AdDataHelper {
    /**
     * AdResponseDispatcher reads listenersByPitId and listenersByPitIds from tasks run on
     * AdsExecutor, and the remove methods below delete from them. Group keys are split on commas
     * and each part is parsed as a long, so a key must be ids joined by commas with no spaces.
     */
    public static ConcurrentHashMap<Long, AdListenerHolder> listenersByPitIdCache = new ConcurrentHashMap<Long, AdListenerHolder>();
    // 根据pitId保存回调信息
    public static ConcurrentHashMap<Long, AdListenerHolder> listenersByPitId = new ConcurrentHashMap<Long, AdListenerHolder>();
    // key是PitId以逗号连接形成的字符串, 例:"-1,-2"
    public static ConcurrentHashMap<String, AdListenerHolder> listenersByPitIds = new ConcurrentHashMap<String, AdListenerHolder>();

    /**
     * A value of 0 in either field means there is no server reference. The update methods write
     * the two fields together, but their empty paths clear only serverTime, which is enough to
     * turn the projection off.
     */
    public static long serverTime = 0L;// 服务器时间参考戳
    public static long bootElapsedTime = 0L;// 开机以来时间参考戳

    /**
     * Copies each non-null instance field of baseAd onto adsBean and returns adsBean. Fields are
     * paired by position: the i-th declared field of baseAd's class is written into the i-th
     * declared field of adsBean's direct superclass. The target class must therefore extend that
     * class directly, with fields in the same order. A null source value leaves the target's value
     * from material parsing in place. Reflection errors propagate to the caller.
     */
    public static BaseAdsBean copyNonNullFields(BaseAdsBean baseAd, BaseAdsBean adsBean) throws Exception {
        Class<?> adCls = baseAd.getClass();// 参照类对象
        Class<?> cls = adsBean.getClass().getSuperclass(); // 被赋值的对象的父类,父类和所有子类是一样的类字段
        Field[] srcfs = adCls.getDeclaredFields();// 参考类字段数组
        Field[] dstfs = cls.getDeclaredFields();

        for (int i = 0; i < srcfs.length; i++) {
            Field srcf = srcfs[i];// 根据参照类的字段取子类对应的字段
            if (Modifier.isStatic(srcf.getModifiers())) {
                continue;// 静态的去掉不处理
            }
            Field dstf = dstfs[i];
            if (Modifier.isStatic(dstf.getModifiers())) {
                continue;// 静态的去掉不处理
            }
            srcf.setAccessible(true);// 属性不是public的, 需要暴力反射暴露权限
            dstf.setAccessible(true);
            if (srcf.get(baseAd) != null) {
                if ("serialVersionUID".equals(srcf.getName())) {
                    continue;
                }
                dstf.set(adsBean, srcf.get(baseAd));
            }
        }
        return adsBean;
    }

    /**
     * 构造utArgs
     *
     * @param utArg
     * @return 只含一个元素的列表
     */
    public static List<AdUTArgs> buildUtArgs(String utArg) {
        // Returns a new list holding one entry stamped by currentAdTime, so the timestamp is
        // server-projected when a reference is set.
        List<AdUTArgs> utArgsList = new ArrayList<AdUTArgs>();
        AdUTArgs utArgsTable = new AdUTArgs();
        utArgsTable.adUtArgs = utArg;
        utArgsTable.timestamp = currentAdTime();
        utArgsList.add(utArgsTable);
        return utArgsList;
    }

    /**
     * 将多个utArg构造为utArgs列表
     *
     * @param utArgs
     * @return
     */
    public static List<AdUTArgs> buildUtArgsList(List<String> utArgs) {
        List<AdUTArgs> utArgsList = new ArrayList<AdUTArgs>();
        // Each entry calls currentAdTime separately, so timestamps within one list can differ
        // slightly. An empty input yields an empty list.
        for (String utArg : utArgs) {
            AdUTArgs utArgsTable = new AdUTArgs();
            utArgsTable.adUtArgs = utArg;
            utArgsTable.timestamp = currentAdTime();
            utArgsList.add(utArgsTable);
        }
        return utArgsList;
    }

    /**
     * 将原始列表转码为Ad对象
     *
     * @param adsList 源列表
     * @param adClass Ad对象
     * @return
     */
    public static List<BaseAdsBean> parseAdsList(List<? extends BaseAdsBean> adsList, Class<?> adClass) throws Exception {
        if (adsList == null) {
            return null;
        }
        List<BaseAdsBean> resultList = new ArrayList<BaseAdsBean>();
        BaseAdsBean baseAd = null; // 父类对象
        BaseAdsBean adsBean = null; // 子类对象
        for (Iterator<? extends BaseAdsBean> iterator = adsList.iterator(); iterator.hasNext(); ) {
            baseAd = iterator.next();
            // 父类对象有值的字段, 赋值到子类对象中去
            adsBean = (BaseAdsBean) JSON.parseObject(baseAd.materialContentMapper, adClass);
            // Each ad is built in two steps: its materialContentMapper JSON is parsed into
            // adClass, then the base bean's non-null fields are copied on top, so base values win.
            // Example: base title "A" with material title "B" and body "C" gives title "A" and
            // body "C".
            adsBean = copyNonNullFields(baseAd, adsBean);
            resultList.add(adsBean);
        }
        return resultList;
    }

    /**
     * 根据 服务器时间 计算当前时间
     *
     * @return 当前时间, 没有服务器时间时为0
     */
    public static long getAdjustedTime() {
        // Example: serverTime is 1,000,000, recorded when elapsedRealtime was 50,000. At
        // elapsedRealtime 53,000 the result is 53,000 − 50,000 + 1,000,000 = 1,003,000.
        // elapsedRealtime keeps counting through deep sleep, so the projection stays valid while
        // the device sleeps.
        if (serverTime != 0 && bootElapsedTime != 0) {
            return SystemClock.elapsedRealtime() - bootElapsedTime + serverTime;
        }
        return 0;
    }

    /**
     * 解析站内广告对象
     *
     * @param adsBean   父类对象
     * @param adsBClass 子类对象
     * @return
     */
    public static StationAdsBean<? extends BaseStationAdsBean> parseStationAdsLists(
            StationAdsBean<? extends BaseStationAdsBean> adsBean, Class adsBClass) {
        // Unlike parseAllStationAdsLists, this method dereferences adsBean and its three lists
        // directly, so all four must be non-null.
        if (!adsBean.adsShowDTOList.isEmpty()) {
            // 解析 stationAdJson 字段中的Json串
            adsBean.adsShowDTOList = reparseStationList(adsBean.adsShowDTOList, adsBClass);
        }
        if (!adsBean.backupAdsShowDTOList.isEmpty()) {
            // 解析 stationAdJson 字段中的Json串
            adsBean.backupAdsShowDTOList = reparseStationList(adsBean.backupAdsShowDTOList, adsBClass);
        }
        if (!adsBean.whiteAdsShowDTOList.isEmpty()) {
            // 解析 stationAdJson 字段中的Json串
            adsBean.whiteAdsShowDTOList = reparseStationList(adsBean.whiteAdsShowDTOList, adsBClass);
        }
        return adsBean;
    }

    /**
     * 当前时间
     *
     * @return
     */
    public static long currentAdTime() {
        // Uses the same projection as getAdjustedTime, but falls back to
        // System.currentTimeMillis() instead of returning 0.
        if (serverTime != 0 && bootElapsedTime != 0) {
            return SystemClock.elapsedRealtime() - bootElapsedTime + serverTime;
        } else {
            return System.currentTimeMillis();
        }
    }

    public static StationAdsBean<? extends BaseStationAdsBean> parseAllStationAdsLists(
            StationAdsBean<? extends BaseStationAdsBean> adsBean, Class<?> adsBClass) {
        // A null bean returns null, and a null or empty list is left as it is.
        if (adsBean == null) {
            return null;
        }
        if (adsBean.adsShowDTOList != null && !adsBean.adsShowDTOList.isEmpty()) {
            // 解析 stationAdJson 字段中的Json串
            adsBean.adsShowDTOList = reparseStationList(adsBean.adsShowDTOList, adsBClass);
        }
        if (adsBean.backupAdsShowDTOList != null && !adsBean.backupAdsShowDTOList.isEmpty()) {
            // 解析 stationAdJson 字段中的Json串
            adsBean.backupAdsShowDTOList = reparseStationList(adsBean.backupAdsShowDTOList, adsBClass);
        }
        if (adsBean.whiteAdsShowDTOList != null && !adsBean.whiteAdsShowDTOList.isEmpty()) {
            // 解析 stationAdJson 字段中的Json串
            adsBean.whiteAdsShowDTOList = reparseStationList(adsBean.whiteAdsShowDTOList, adsBClass);
        }
        return adsBean;
    }

    /**
     * Rebuilds a station list in the caller's class from the raw array JSON that
     * parseStationAdsByPitId stored on element 0. The other input elements are not read, because
     * that JSON already holds all of them. The raw JSON, time limit and advertiser id are copied
     * back onto the new head because they were set on the old head after parsing, not read from
     * the array. The input must be non-empty.
     */
    private static List reparseStationList(List<? extends BaseStationAdsBean> list, Class<?> adsBClass) {
        BaseStationAdsBean first = list.get(0);
        List result = JSON.parseArray(first.stationAdJson, adsBClass);
        if (result != null && !result.isEmpty()) {
            BaseStationAdsBean head = (BaseStationAdsBean) result.get(0);
            head.stationAdJson = first.stationAdJson;
            head.adsTotalMillisecondLimit = first.adsTotalMillisecondLimit;
            head.advertiserId = first.advertiserId;
        }
        return result;
    }

    /**
     * 构造只有一个元素的utargs
     *
     * @param utArg
     * @return
     */
    public static List<AdUTArgs> buildSingleUtArgsList(String utArg) {
        List<AdUTArgs> retargs = new ArrayList<AdUTArgs>();
        AdUTArgs utargstable = new AdUTArgs();
        utargstable.adUtArgs = utArg;
        utargstable.timestamp = currentAdTime();
        retargs.add(utargstable);
        return retargs;
    }

    /**
     * 根据广告列表更新服务器时间
     *
     * @param adBeanList
     */
    public static void updateServerTime(List<? extends BaseAdsBean> adBeanList) {
        // Only the first ad's currTimestamp is used. A null or empty list, or a timestamp of zero
        // or less, clears serverTime and so turns the projection off until a later response
        // supplies a timestamp.
        if (adBeanList == null || adBeanList.isEmpty() || adBeanList.get(0).currTimestamp <= 0) {
            serverTime = 0l;
            return;
        }
        serverTime = adBeanList.get(0).currTimestamp;
        // 这个方法将返回自系统启动以来的时间,  包括在深睡眠时间
        bootElapsedTime = SystemClock.elapsedRealtime();
    }

    /**
     * 更新站内时间
     *
     * @param adsBean
     */
    public static void updateServerTimeFromStation(StationAdsBean adsBean) {
        if (adsBean == null) {
            serverTime = 0l;
            return;
        }
        BaseStationAdsBean ad = null;
        // Takes the timestamp from the first element of the first non-empty list, checked in the
        // order main, backup, white.
        if (adsBean.adsShowDTOList != null && !adsBean.adsShowDTOList.isEmpty()) {
            ad = (BaseStationAdsBean) adsBean.adsShowDTOList.get(0);
        } else if (adsBean.backupAdsShowDTOList != null && !adsBean.backupAdsShowDTOList.isEmpty()) {
            ad = (BaseStationAdsBean) adsBean.backupAdsShowDTOList.get(0);
        } else if (adsBean.whiteAdsShowDTOList != null && !adsBean.whiteAdsShowDTOList.isEmpty()) {
            ad = (BaseStationAdsBean) adsBean.whiteAdsShowDTOList.get(0);
        }
        if (ad != null) {
            serverTime = ad.currTimestamp;
            bootElapsedTime = SystemClock.elapsedRealtime();
        } else {
            // 没有可用的时间戳
            serverTime = 0l;
        }
    }

    public static HashMap<Long, List<BaseAdsBean>> parseAdsByPitId(String response) {
        HashMap parseResponse = new HashMap();
        // Expects a JSON object whose keys are decimal pit ids and whose values are ad arrays. For
        // example, {"101":[{...}]} maps 101 to a one-element list. When parsing yields no object,
        // the result is an empty map. A non-numeric key throws NumberFormatException.
        JSONObject object = JSON.parseObject(response);
        if (object == null) {
            return parseResponse;
        }
        for (String key : object.keySet()) {
            long pitId = Long.valueOf(key);
            parseResponse.put(pitId, JSON.parseArray(object.getJSONArray(key).toString(), BaseAdsBean.class));
        }
        return parseResponse;
    }

    public static HashMap<Long, StationAdsBean<? extends BaseStationAdsBean>> parseStationAdsByPitId(
            String response, Class adClass) {
        // Builds one StationAdsBean per pit key. adsShowDTOList is read at the top level, while
        // backupAdsShowDTOList, whiteAdsShowDTOList and boothConfigDTO are read inside
        // extDataMapper.
        HashMap parseResponse = new HashMap();
        JSONObject object = JSON.parseObject(response);
        if (object == null) {
            return parseResponse;
        }
        for (String key : object.keySet()) {
            long pitId = Long.valueOf(key);

            JSONObject strJsonObject = object.getJSONObject(key);
            StationAdsBean<BaseStationAdsBean> adsBean = null;
            if (strJsonObject != null) {
                // 实例对象
                adsBean = new StationAdsBean<BaseStationAdsBean>();
                // 必要参数
                JSONArray adsShowArray = strJsonObject.getJSONArray("adsShowDTOList");
                if (adsShowArray != null) {
                    String adsShowJson = adsShowArray.toJSONString();
                    adsBean.adsShowDTOList = JSON.parseArray(adsShowJson, adClass);
                    // Element 0 keeps the exact array JSON it came from, which reparseStationList
                    // relies on, and receives the booth limits. An empty list gets neither.
                    if (!adsBean.adsShowDTOList.isEmpty()) {
                        // 保留原始Json串
                        adsBean.adsShowDTOList.get(0).stationAdJson = adsShowJson;
                        JSONObject extDataMapper = strJsonObject.getJSONObject("extDataMapper");
                        applyStationLimits(adsBean.adsShowDTOList, extDataMapper);
                    }
                }
                // 扩展字段
                JSONObject extDataMapper = strJsonObject.getJSONObject("extDataMapper");
                if (extDataMapper != null) {
                    JSONArray backupAdsArray = extDataMapper.getJSONArray("backupAdsShowDTOList");
                    if (backupAdsArray != null) {
                        String backupAdsJson = backupAdsArray.toJSONString();
                        adsBean.backupAdsShowDTOList = JSON.parseArray(backupAdsJson, adClass);
                        if (!adsBean.backupAdsShowDTOList.isEmpty()) {
                            // 保留原始Json串, 并设置扩展字段
                            adsBean.backupAdsShowDTOList.get(0).stationAdJson = backupAdsJson;
                            applyStationLimits(adsBean.backupAdsShowDTOList, extDataMapper);
                        }
                    }
                    // 相关参数提取
                    JSONObject jsonObject = extDataMapper.getJSONObject("boothConfigDTO");
                    if (jsonObject != null) {
                        // The booth limits are also stored on the bean itself: the time limit is
                        // read with getLong here, while applyStationLimits reads it with getString
                        // for the list heads.
                        adsBean.adsTotalMillisecondLimit = jsonObject.getLong("adsTotalMillisecondLimit");
                        adsBean.advertiserId = jsonObject.getString("advertiserId");
                    }
                    JSONArray whiteAdsArray = extDataMapper.getJSONArray("whiteAdsShowDTOList");
                    if (whiteAdsArray != null) {
                        String whiteAdsJson = whiteAdsArray.toJSONString();
                        adsBean.whiteAdsShowDTOList = JSON.parseArray(whiteAdsJson, adClass);
                        if (!adsBean.whiteAdsShowDTOList.isEmpty()) {
                            // 保留原始Json串, 并设置扩展字段
                            adsBean.whiteAdsShowDTOList.get(0).stationAdJson = whiteAdsJson;
                            applyStationLimits(adsBean.whiteAdsShowDTOList, extDataMapper);
                        }
                    }
                }
            }
            // A pit whose value is null is still put, with a null bean.
            parseResponse.put(pitId, adsBean);
        }
        return parseResponse;
    }

    public static void removeListenersByKeys(long[][] pitIdSets) {
        if (pitIdSets.length == 0) {
            return;
        }
        String key;
        for (int i = 0; i < pitIdSets.length; i++) {
            // Rebuilds the group key format: Arrays.toString of {-1, -2} gives "[-1, -2]", and
            // stripping brackets and spaces gives "-1,-2". The id order must match the order used
            // at registration, because "-2,-1" is a different key.
            key = Arrays.toString(pitIdSets[i]).replace("[", "").replace("]", "").replace(" ", "");
            if (listenersByPitIds != null) {
                listenersByPitIds.remove(key);
            }
        }
    }

    public static void removeListenersByPitIds(long[] pitIds) {
        long pit;
        for (int i = 0; i < pitIds.length; i++) {
            pit = pitIds[i];
            if (listenersByPitId != null) {
                listenersByPitId.remove(pit);
            }
        }
    }

    public static void setStationAdType(List<? extends BaseStationAdsBean> adsBeans, int adType) {
        for (BaseStationAdsBean baseStationAdsBean : adsBeans) {
            baseStationAdsBean.stationAdType = adType;
        }
    }

    /**
     * Writes the limits onto the first element only, so the list must be non-empty; callers check
     * this. A null mapper does nothing, and a mapper without boothConfigDTO only logs a warning.
     */
    public static void applyStationLimits(List ads, JSONObject extDataMapper) {
        if (extDataMapper != null) {
            JSONObject booth = extDataMapper.getJSONObject("boothConfigDTO");
            if (booth != null) {
                ((BaseStationAdsBean) ads.get(0)).adsTotalMillisecondLimit = booth
                        .getString("adsTotalMillisecondLimit");
                ((BaseStationAdsBean) ads.get(0)).advertiserId = booth.getString("advertiserId");
            } else {
                AdLogger.warn("", "get server StationAdLimitTime is null!");
            }
        }
    }

    /**
     * 将materialContentMapper中的字段合并到每个广告对象中
     *
     * @param adsBeans
     * @return
     */
    public static String mergeMaterialContent(String adsBeans) {
        // Copies every key of each object's materialContentMapper to the top level of that object,
        // overwriting same-named keys; the mapper itself stays in place. Example:
        // [{"id":1,"materialContentMapper":{"title":"A","id":2}}] becomes an object with id 2,
        // title "A" and the unchanged mapper. Input that parses to no array returns null.
        JSONArray array = JSON.parseArray(adsBeans);
        if (array == null) {
            return null;
        }
        for (JSONObject jo : (Iterable<JSONObject>) (Iterable) array) {
            JSONObject materialContentMapper = jo.getJSONObject("materialContentMapper");
            if (materialContentMapper != null) {
                for (Map.Entry<String, Object> entry : materialContentMapper.entrySet()) {
                    jo.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return array.toJSONString();
    }

}
