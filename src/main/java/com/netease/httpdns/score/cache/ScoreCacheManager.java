/*
 * Caches scored resolution results per host in two tiers: a HashMap in memory and a
 * SharedPreferences store named SCORE_SP_NAME. Both tiers are keyed by the MD5Util digest of the
 * host, not by the host itself. insertModel writes to both tiers. getIPModel reads memory first
 * and, on a miss, rebuilds the model from stored JSON and copies it into memory. clearMemoryCache
 * keeps the disk copy, so later lookups fill memory again from it.
 */
package com.netease.httpdns.score.cache;

import android.content.Context;
import android.text.TextUtils;

import com.netease.httpdns.cache.SharedPreferencesHelper;
import com.netease.httpdns.module.IPModel;
import com.netease.httpdns.util.MD5Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreCacheManager implements IScoreCache {

    private final static String SCORE_SP_NAME = "score_sp_name";

    /**
     * Holds the application context, not the caller's context.
     */
    private Context mContext;

    private final Map<String, IPModel> mMemoryCache = new HashMap<>();

    public ScoreCacheManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 内存缓存中增加一个结果
     *
     * @param host    域名
     * @param ipModel 域名结果
     */
    @Override
    public void addMemoryCache(String host, IPModel ipModel) {
        if (TextUtils.isEmpty(host) || ipModel == null) {
            return;
        }

        // Hashing here keeps memory keys identical to the disk keys used in insertModel and
        // getIPModel.
        host = MD5Util.getMD5(host);
        if (mMemoryCache.get(host) != null) {
            mMemoryCache.remove(host);
        }

        mMemoryCache.put(host, ipModel);
    }

    /**
     * 清空所有缓存，包括内存和 sp
     */
    @Override
    public void clearAllCache() {
        mMemoryCache.clear();
        SharedPreferencesHelper.clearAll(mContext, SCORE_SP_NAME);
    }

    /**
     * 清空内存缓存
     */
    @Override
    public void clearMemoryCache() {
        mMemoryCache.clear();
    }

    /**
     * 内存缓存中获取所有解析结果
     *
     * @return 解析结果列表
     */
    @Override
    public List<IPModel> getAllMemoryCache() {
        // Builds a fresh list in HashMap iteration order, which is unspecified; the IPModel
        // objects themselves are shared with the cache.
        List<IPModel> models = new ArrayList<>();
        for (Map.Entry<String, IPModel> entry : mMemoryCache.entrySet()) {
            models.add(mMemoryCache.get(entry.getKey()));
        }
        return models;
    }

    /**
     * 从缓存（内存和硬盘）中获取一个域名的解析结果
     *
     * @param host 域名
     * @return 解析结果
     */
    @Override
    public IPModel getIPModel(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }

        String md5 = MD5Util.getMD5(host);
        IPModel ipModel = mMemoryCache.get(md5);

        if (ipModel == null) {
            // Only reached on a memory miss; a non-null result is promoted, so the next call for
            // this host hits memory.
            ipModel = IPModel.create(SharedPreferencesHelper.getString(mContext, SCORE_SP_NAME, md5));
            if (ipModel != null) {
                // Passes the raw host because addMemoryCache hashes it itself; passing md5 would
                // hash twice and store the model under a different key.
                addMemoryCache(host, ipModel);
            }
        }

        return ipModel;
    }

    /**
     * 缓存中插入一个域名解析结果
     *
     * @param host    域名
     * @param ipModel 解析结果
     */
    @Override
    public void insertModel(String host, IPModel ipModel) {
        if (TextUtils.isEmpty(host) || ipModel == null) {
            return;
        }

        addMemoryCache(host, ipModel);
        // Stores ipModel.toJson() so that getIPModel can rebuild the model through IPModel.create.
        SharedPreferencesHelper.saveString(mContext, SCORE_SP_NAME, MD5Util.getMD5(host), ipModel.toJson());
    }
}
