/*
 * Implements the service behind AdEngine. Each fetch builds an Mtop request object with
 * MtopRequestBuilder and hands it, together with an AdListenerHolder wrapping the caller's
 * listener, to sendMtopWithHeader, which uses either a configured custom MtopService or the
 * built-in sender. Query methods do not touch the network: they register the holder in
 * AdDataHelper's shared static maps, keyed by pitId, boothId or a comma-joined id list, and when
 * needCache is set they read stored ads from DBHelper and return them. Feedback is routed by an
 * event-type string to one of five request classes, each with its own api type. Exceptions from
 * cache reads go to AdRequestValidator instead of being thrown, so callers see null or fewer
 * entries.
 */
package com.velrinix.wrieless.advertisenment.api.service.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velrinix.wrieless.advertisenment.api.request.MtopMilavanGuoguoAdsClickReplyRequest;
import com.velrinix.wrieless.advertisenment.api.request.MtopMilavanGuoguoAdsCloseReplyRequest;
import com.velrinix.wrieless.advertisenment.api.request.MtopMilavanGuoguoAdsExposeMreplyRequest;
import com.velrinix.wrieless.advertisenment.api.request.MtopMilavanGuoguoAdsExposeReplyRequest;
import com.velrinix.wrieless.advertisenment.api.request.MtopMilavanGuoguoNbnetflowAdsMshowRequest;
import com.velrinix.wrieless.advertisenment.api.request.MtopMilavanGuoguoNbnetflowAdsPageMrecommendRequest;
import com.velrinix.wrieless.advertisenment.api.request.MtopMilavanGuoguoNbnetflowAdsShowRequest;
import com.velrinix.wrieless.advertisenment.api.request.MtopMilavanNbnetflowOfflineAdPreloadRequest;
import com.velrinix.wrieless.advertisenment.api.request.MtopMilavanNbnetflowSwanDeviceServeRecordMreplyRequest;
import com.velrinix.wrieless.advertisenment.api.request.model.AdRequest;
import com.velrinix.wrieless.advertisenment.api.request.model.StationRequest;
import com.velrinix.wrieless.advertisenment.api.response.MtopMilavanGuoguoNbnetflowAdsMshowResponse;
import com.velrinix.wrieless.advertisenment.api.response.MtopMilavanGuoguoNbnetflowAdsShowResponse;
import com.velrinix.wrieless.advertisenment.api.response.model.BaseAdsBean;
import com.velrinix.wrieless.advertisenment.api.response.model.StationAdsBean;
import com.velrinix.wrieless.advertisenment.api.service.db.DBHelper;
import com.velrinix.wrieless.advertisenment.api.service.db.table.AdUTArgs;
import com.velrinix.wrieless.advertisenment.api.service.listener.GetAdInfoJsonListener;
import com.velrinix.wrieless.advertisenment.api.service.listener.GetAdInfoListener;
import com.velrinix.wrieless.advertisenment.api.service.listener.GetStationAdInfoListener;

import adcallback.MtopRequestCallback;
import adcallback.MtopServiceCallback;

import ads.update.AdDataHelper;
import ads.update.AdListenerHolder;
import ads.update.AdRequestValidator;

import adservice.AdService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import logger.AdLogger;
import adutil.MtopRequestBuilder;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 实际请求逻辑
 */

class AdServiceImpl extends AdService {

    /**
     * @desc 发送请求，requestData带有公共header信息；
     * 配置了自定义MtopService时由其发送，否则直接发送
     */
    private <T extends IMTOPDataObject> void sendMtopWithHeader(AdRequest requestData, T requestDataObject, int apiType, Class responseClass, AdListenerHolder listenerHolder) {
        // The configuration is read on every send, so a configuration set after startup applies to
        // all later requests.
        Configuration configuration = AdEngine.getInstance().getConfiguration();
        if (configuration != null && configuration.getMtopService() != null) {
            // The custom sender gets an MtopServiceCallback and the built-in path gets an
            // MtopRequestCallback; both wrap the same holder, which is null for getAdsInfo and
            // syncStationAdByBoothId.
            configuration.getMtopService().sendRequest(requestDataObject, apiType, responseClass, new MtopServiceCallback(listenerHolder));
        } else {
            // A request's scene and pit go to sendWithScene; feedback calls pass a null request
            // and use the plain send.
            if (requestData != null) {
                MtopRequestBuilder.sendWithScene(requestData.scene, requestData.pit, requestDataObject, apiType, responseClass, new MtopRequestCallback(listenerHolder));
            } else {
                MtopRequestBuilder.send(requestDataObject, apiType, responseClass, new MtopRequestCallback(listenerHolder));
            }
        }
    }

    public AdServiceImpl() {
    }

    @Override
    public List<BaseAdsBean> getAdInfoByPitId(AdRequest requestData, GetAdInfoListener<? extends BaseAdsBean> baseAdListener, boolean needCache) {
        // This holder also keeps the request, unlike the page and query holders, which are built
        // from the listener alone or with needCache.
        AdListenerHolder listenerHolder = new AdListenerHolder(baseAdListener, requestData);
        // When validation fails, nothing is sent and null is returned.
        if (!AdRequestValidator.checkRequestAndGenericListener(requestData, listenerHolder)) {
            //检查参数及监听注解类
            return null;
        }
        //发送请求
        sendMtopWithHeader(requestData, MtopRequestBuilder.buildShowRequest(requestData, new MtopMilavanGuoguoNbnetflowAdsShowRequest()), needCache ? 11 : 1, MtopMilavanGuoguoNbnetflowAdsShowResponse.class, listenerHolder);
        //每次读取缓存
        if (needCache) {
            // The request has already been sent at this point, so the returned list is the stored
            // state from before the new response, which reaches the listener separately.
            try {
                return DBHelper.getAdFromDBByPitId(requestData.pit, listenerHolder.adClass);
            } catch (Exception e) {
                // The failure goes to the listener through the holder, and the method then falls
                // through to return null.
                AdRequestValidator.notifyExceptionToListener(e, listenerHolder);
            }
        }
        return null;
    }

    @Override
    public String getAdInfoByPitIdWithJson(AdRequest requestData, final GetAdInfoJsonListener jsonAdListener, boolean needCache) {
        // The holder records needCache, and the same flag selects api type 11 or 1 for the request
        // below.
        AdListenerHolder listenerHolder = new AdListenerHolder(jsonAdListener, needCache);
        if (!AdRequestValidator.checkJsonRequest(requestData, listenerHolder)) {
            //检查参数
            return null;
        }
        sendMtopWithHeader(requestData, MtopRequestBuilder.buildShowRequest(requestData, new MtopMilavanGuoguoNbnetflowAdsShowRequest()), needCache ? 11 : 1, MtopMilavanGuoguoNbnetflowAdsShowResponse.class, listenerHolder);
        if (needCache) {
            String result = null;
            try {
                // The stored ads are read without an ad class and serialized with fastjson; only
                // non-empty text goes through mergeMaterialContent.
                result = JSON.toJSONString(DBHelper.getAdFromDBByPitId(requestData.pit, null));
                if (!TextUtils.isEmpty(result)) {
                    result = AdDataHelper.mergeMaterialContent(result);
                }
            } catch (Exception e) {
                // If serialization succeeds but mergeMaterialContent throws, result still holds
                // the unmerged JSON, and that text is returned after the listener is notified.
                AdRequestValidator.notifyExceptionToJsonListener(e, jsonAdListener);
            }
            return result;
        }
        return null;
    }

    @Override
    public void getAdsInfo(AdRequest requestData) {
        // No validation and no listener: the Mshow request goes out with api type 2 and a null
        // holder.
        sendMtopWithHeader(requestData, MtopRequestBuilder.buildMshowRequest(requestData, new MtopMilavanGuoguoNbnetflowAdsMshowRequest()), 2, MtopMilavanGuoguoNbnetflowAdsMshowResponse.class, null);
    }

    @Override
    public void getAdsInfoByPage(AdRequest requestData, GetAdInfoListener<? extends BaseAdsBean> baseAdListener) {
        AdListenerHolder listenerHolder = new AdListenerHolder(baseAdListener);
        if (!AdRequestValidator.checkRequestAndGenericListener(requestData, listenerHolder)) {
            //检查参数及监听注解类
            return;
        }
        // The page request reuses the Mshow response class, with api type 3.
        sendMtopWithHeader(requestData, MtopRequestBuilder.buildPageRequest(requestData, new MtopMilavanGuoguoNbnetflowAdsPageMrecommendRequest()), 3, MtopMilavanGuoguoNbnetflowAdsMshowResponse.class, listenerHolder);
    }


    /**
     * @desc 请求广告位信息
     */
    @Override
    public List<BaseAdsBean> queryAdsInfoByPitId(long pitId, GetAdInfoListener<? extends BaseAdsBean> baseAdListener, boolean needCache) {
        AdListenerHolder listenerHolder = new AdListenerHolder(baseAdListener, needCache);
        // When the listener's generic type fails this check, nothing is registered and null is
        // returned.
        if (!AdRequestValidator.checkGenericType(listenerHolder)) {
            //检查参数及监听注解类
            return null;
        }
        //本地缓存pitId对应监听
        try {
            // The shared map is created on first registration. A later registration for the same
            // pitId replaces the earlier holder, so only the most recent listener per pit is kept.
            if (AdDataHelper.listenersByPitId == null) {
                AdDataHelper.listenersByPitId = new ConcurrentHashMap<>();
            }
            AdDataHelper.listenersByPitId.put(pitId, listenerHolder);
            //每次读取缓存
            if (needCache) {
                // Delegates to the class-based read, which itself returns null when the holder's
                // adClass is null.
                return queryAdsInfoByPitId(pitId, listenerHolder.adClass);
            }
        } catch (Exception e) {
            AdRequestValidator.notifyExceptionToListener(e, listenerHolder);
        }
        return null;
    }


    @Override
    public String queryAdsInfoByPitIdWithJson(long pitId) {
        String result = null;
        try {
            // The same serialization and merge path as getAdInfoByPitIdWithJson; a failure inside
            // the merge leaves the unmerged JSON in result.
            result = JSON.toJSONString(DBHelper.getAdFromDBByPitId(pitId, null));
            if (!TextUtils.isEmpty(result)) {
                result = AdDataHelper.mergeMaterialContent(result);
            }
        } catch (Exception e) {
            AdRequestValidator.notifyExceptionToJsonListener(e, null);
        }
        return result;
    }

    @Override
    public StationAdsBean queryStationAdByBoothId(long boothId, long pitId, GetStationAdInfoListener jsonAdListener, boolean needCache, boolean checkTimeLimit) {
        // A null listener returns null before anything is registered or read.
        if (jsonAdListener == null) {
            return null;
        }
        AdListenerHolder listener = new AdListenerHolder(jsonAdListener, boothId, needCache);
        //本地缓存boothId对应监听
        if (AdDataHelper.listenersByPitIdCache == null) {
            AdDataHelper.listenersByPitIdCache = new ConcurrentHashMap<>();
        }
        // Keyed by boothId, so a later query for the same booth replaces the earlier holder; pitId
        // is used only for the cache read below.
        AdDataHelper.listenersByPitIdCache.put(boothId, listener);
        //每次读取缓存
        if (needCache) {
            try {
                return DBHelper.getStationFromDB(boothId, pitId, listener.adClass, checkTimeLimit);
            } catch (Exception e) {
                AdRequestValidator.notifyExceptionToListener(e, listener);
            }
        }
        return null;
    }

    @Override
    public StationAdsBean queryStationAdCache(long boothId, long pitId, Class adClass, boolean checkTimeLimit) {
        try {
            // Exceptions are logged rather than reported to any listener, and null is returned.
            return DBHelper.getStationFromDB(boothId, pitId, adClass, checkTimeLimit);
        } catch (Exception e) {
            AdLogger.logException("", e.getMessage(), e);
        }
        return null;
    }

    @Override
    public void syncStationAdByBoothId(StationRequest requestData) {
        //构建requestData
        AdRequest adRequest = new AdRequest();
        // The station request is wrapped in a fresh AdRequest: appName is fixed and the whole
        // StationRequest is serialized into condition, so the preload request is built the same
        // way as the other AdRequest-based calls.
        adRequest.appName = "station_ad";
        adRequest.condition = JSON.toJSONString(requestData);
        // Sent with api type 20 and a null holder, so no listener receives the response.
        sendMtopWithHeader(adRequest, MtopRequestBuilder.buildPreloadRequest(adRequest, new MtopMilavanNbnetflowOfflineAdPreloadRequest()), 20, MtopMilavanGuoguoNbnetflowAdsShowResponse.class, null);
    }


    @Override
    public void userFeedback(String utArgs, String userId, String eventType) {
        // An eventType that matches none of the five branches sends nothing.
        IMTOPDataObject request;
        //填充request数据
        Class<MtopMilavanGuoguoNbnetflowAdsMshowResponse> responseClass = MtopMilavanGuoguoNbnetflowAdsMshowResponse.class;
        AdListenerHolder listenerHolder;
        // SHOW takes a single tracking string; the holder carries the AdUTArgs list built from it,
        // and the request uses api type 13.
        if ("SHOW".equals(eventType)) {
            MtopMilavanGuoguoAdsExposeReplyRequest request1 = new MtopMilavanGuoguoAdsExposeReplyRequest();
            request1.setUtArgs(utArgs);
            request1.setAccount(userId);
            request = request1;
            int apiType = 13;
            List<AdUTArgs> utArgsStrs = AdDataHelper.buildUtArgs(utArgs);
            listenerHolder = new AdListenerHolder(utArgsStrs);
            sendMtopWithHeader(null, request, apiType, responseClass, listenerHolder);
        } else if ("MSHOW".equals(eventType)) {
            MtopMilavanGuoguoAdsExposeMreplyRequest request1 = new MtopMilavanGuoguoAdsExposeMreplyRequest();
            request1.setUtArgsList(utArgs);
            request1.setAccount(userId);
            request = request1;
            int apiType = 14;
            List<AdUTArgs> utArgsStrs = AdDataHelper.buildUtArgsList(JSON.parseArray(utArgs, String.class));
            listenerHolder = new AdListenerHolder(utArgsStrs);
            sendMtopWithHeader(null, request, apiType, responseClass, listenerHolder);
        } else if ("CLICK".equals(eventType)) {
            MtopMilavanGuoguoAdsClickReplyRequest request1 = new MtopMilavanGuoguoAdsClickReplyRequest();
            request1.setUtArgs(utArgs);
            request1.setAccount(userId);
            request = request1;
            int apiType = 15;
            List<AdUTArgs> utArgsStrs = AdDataHelper.buildUtArgs(utArgs);
            listenerHolder = new AdListenerHolder(utArgsStrs);
            sendMtopWithHeader(null, request, apiType, responseClass, listenerHolder);
        } else if ("CLOSE".equals(eventType)) {
            MtopMilavanGuoguoAdsCloseReplyRequest request1 = new MtopMilavanGuoguoAdsCloseReplyRequest();
            request1.setUtArgs(utArgs);
            request1.setAccount(userId);
            request = request1;
            int apiType = 16;
            List<AdUTArgs> utArgsStrs = AdDataHelper.buildUtArgs(utArgs);
            listenerHolder = new AdListenerHolder(utArgsStrs);
            sendMtopWithHeader(null, request, apiType, responseClass, listenerHolder);
        } else if ("STATION_MSHOW".equals(eventType)) {
            //处理档口广告
            MtopMilavanNbnetflowSwanDeviceServeRecordMreplyRequest request1 = new MtopMilavanNbnetflowSwanDeviceServeRecordMreplyRequest();
            // The station exposure JSON is wrapped in a one-element list and serialized again, so
            // the request carries a JSON array holding one JSON string; this branch sets no
            // account and uses api type 17.
            List<String> list = new ArrayList<>();
            list.add(utArgs);
            String serveRecordArgs = JSON.toJSONString(list);
            request1.setServeRecordArgs(serveRecordArgs);
            request = request1;
            int apiType = 17;
            List<AdUTArgs> utArgsStrs = AdDataHelper.buildSingleUtArgsList(utArgs);
            listenerHolder = new AdListenerHolder(utArgsStrs);
            sendMtopWithHeader(null, request, apiType, responseClass, listenerHolder);
        }
    }

    @Override
    public String queryAdsInfoByPitIdWithJson(long pitId, GetAdInfoJsonListener jsonAdListener, boolean needCache) {
        // A holder is created even for a null listener, but it is registered only when the
        // listener is non-null.
        AdListenerHolder listenerHolder = new AdListenerHolder(jsonAdListener, needCache);
        String result = null;
        try {
            //有监听时缓存pitId对应监听
            if (jsonAdListener != null) {
                if (AdDataHelper.listenersByPitId == null) {
                    AdDataHelper.listenersByPitId = new ConcurrentHashMap<>();
                }
                AdDataHelper.listenersByPitId.put(pitId, listenerHolder);
            }
            if (needCache) {
                // The delegated read catches its own exceptions, so this catch handles only
                // failures from the registration step.
                result = queryAdsInfoByPitIdWithJson(pitId);
            }
        } catch (Exception e) {
            AdRequestValidator.notifyExceptionToJsonListener(e, jsonAdListener);
        }
        return result;
    }

    @Override
    public List<BaseAdsBean> queryAdsInfoByPitId(long pitId, Class<? extends BaseAdsBean> adClass) {
        List<BaseAdsBean> result = null;
        // A null class returns null before any database access.
        if (adClass == null) {
            return null;
        }
        try {
            result = DBHelper.getAdFromDBByPitId(pitId, adClass);
        } catch (Exception e) {
            // The failure is reported with no listener attached and null is returned, which the
            // array loops treat as an empty pit.
            AdRequestValidator.notifyExceptionToListener(e, null);
        }
        return result;
    }

    @Override
    public List<BaseAdsBean> queryAdsInfoByPitId(long[] pitIds, GetAdInfoListener<? extends BaseAdsBean> baseAdListener, boolean needCache) {
        AdListenerHolder listenerHolder = new AdListenerHolder(baseAdListener, needCache);
        if (!AdRequestValidator.checkGenericType(listenerHolder)) {
            //检查参数及监听注解类
            return null;
        }
        List<BaseAdsBean> result = null;
        if (AdDataHelper.listenersByPitIds == null) {
            AdDataHelper.listenersByPitIds = new ConcurrentHashMap<>();
        }
        //以逗号拼接的pitId作为合并监听的key
        String key = Arrays.toString(pitIds).replace("[", "").replace("]", "").replace(" ", "");
        // The same id list in the same order replaces the earlier holder.
        AdDataHelper.listenersByPitIds.put(key, listenerHolder);
        if (needCache) {
            try {
                // Each pit is read through the class-based overload, which catches its own
                // exceptions and returns null, so a failing pit is skipped rather than ending the
                // loop. With needCache false, the method returns null.
                result = new ArrayList<>();
                for (int i = 0; i < pitIds.length; i++) {
                    List<BaseAdsBean> pitResult = queryAdsInfoByPitId(pitIds[i], listenerHolder.adClass);
                    if (pitResult != null) {
                        result.addAll(pitResult);
                    }
                }
            } catch (Exception e) {
                AdRequestValidator.notifyExceptionToListener(e, listenerHolder);
            }
        }
        return result;
    }

    @Override
    public List<BaseAdsBean> queryAdsInfoByPitId(long[] pitIds, Class<? extends BaseAdsBean> adClass) {
        // Returns an empty list rather than null when adClass is null or no pit has stored data;
        // results are concatenated in pitIds order.
        List<BaseAdsBean> result = new ArrayList<>();
        for (int i = 0; i < pitIds.length; i++) {
            List<BaseAdsBean> pitResult = queryAdsInfoByPitId(pitIds[i], adClass);
            if (pitResult != null) {
                result.addAll(pitResult);
            }
        }
        return result;
    }

}
