/*
 * Carries resolver settings produced by DnsOptions.Builder: lazy loading, hot-domain refresh,
 * reporting, scoring, parallel requests, TTL, timeout, polling wait and retry count, plus optional
 * hooks for a preferences store, HTTP requests and sorting. The constructor copies each Builder
 * field, but the white and hot lists are the same list objects, so later changes made through the
 * Builder or through these list methods show up in both. Other values cannot change once build has
 * run, because no setter writes them.
 */
package com.netease.httpdns.configuration;

import android.text.TextUtils;

import com.netease.httpdns.cache.ICustomerSp;
import com.netease.httpdns.http.IHttpRequest;
import com.netease.httpdns.listener.ISort;

import java.util.ArrayList;
import java.util.List;

public class DnsOptions {

    public static final long NOT_USE_TTL = -1;

    /**
     * Builder default for userDefinedTTL, a value apart from NOT_USE_TTL, so an unset TTL differs
     * from one set to NOT_USE_TTL.
     */
    private static final long NOT_DEPLOY_TLL = -2;

    //默认轮询时间间隔
    public static final int DEFAULT_REQUEST_WAIT_TIME = 3000;

    //默认请求重试次数
    public static final int DEFAULT_REQUEST_RETRY_COUNT = 5;

    //默认超时时间
    public static final int DEFAULT_TIME_OUT = 12 * 1000;

    private static final int INIT_LIST_SIZE = 8;

    /**
     * 是否使用延迟加载
     */
    private boolean isUseLazyLoad;

    /**
     * 是否开启定时更新热点缓存
     */
    private boolean isRefreshHotDomainCache;


    /**
     * 是否开启上报功能
     */
    private boolean isOpenScope;


    /**
     * 粘性使用的时间
     */
    private long userDefinedTTL;

    /**
     * 白名单的域名列表
     */
    private List<String> domainWhileList;

    /**
     * 热点域名列表
     */
    private List<String> domainHotList;

    /**
     * 网络超时时间
     */
    private int httpTimeOut;

    /**
     * 自定义sharePreference
     */
    private ICustomerSp sp;

    /**
     * 自定义请求
     */
    private IHttpRequest httpRequest;

    /**
     *  初始轮询时间
     */

    private int requestWaitTime;
    /**
     *  初始                       最大重试次数
     */

    private int requestRetryCount;

    /**
     *  初始                       是否开启同时请求模式
     */

    private boolean isOpenMutiRequest;

    /**
     *  初始                       是否启用打分算法
     */

    private boolean openScore;

    /**
     *  初始                        排序回调
     */
    private ISort customSort;

    /**
     * Copies references: domainWhileList and domainHotList are the Builder's own lists, not copies
     * of them.
     */
    private DnsOptions(Builder builder) {
        isUseLazyLoad = builder.isUseLazyLoad;
        isRefreshHotDomainCache = builder.isRefreshHotDomainCache;
        isOpenScope = builder.isOpenScope;
        userDefinedTTL = builder.userDefinedTTL;
        domainWhileList = builder.domainWhileList;
        domainHotList = builder.domainHotList;
        httpTimeOut = builder.httpTimeOut;
        sp = builder.sp;
        httpRequest = builder.httpRequest;
        requestWaitTime = builder.requestWaitTime ;
        requestRetryCount = builder.requestRetryCount;
        isOpenMutiRequest = builder.isOpenMutiRequest;
        openScore = builder.openScore;
        customSort = builder.sort;
    }

    /**
     * Empty or already present hosts are ignored, so adding through this method never creates
     * repeats.
     */
    public void addHotNameList(String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }

        if (!domainHotList.contains(host)) {
            domainHotList.add(host);
        }
    }


    /**
     * Same rules as addHotNameList, applied to the white list that DNSConfig.isDomainInWhiteList
     * reads.
     */
    public void addWhiteNameList(String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }

        if (!domainWhileList.contains(host)) {
            domainWhileList.add(host);
        }
    }

    public ISort getCustomSort() {
        return customSort;
    }

    public List<String> getHotNameList() {
        return domainHotList;
    }

    public IHttpRequest getHttpRequest() {
        return httpRequest;
    }

    public int getHttpTimeOut() {
        return httpTimeOut;
    }

    public int getRequestRetryCount() {
        return requestRetryCount;
    }

    public int getRequestWaitTime() {
        return requestWaitTime;
    }

    public ICustomerSp getSp() {
        return sp;
    }

    public long getUserDefinedTTL() {
        return userDefinedTTL;
    }

    public List<String> getWhiteNameList() {
        return domainWhileList;
    }

    public boolean isOpenMutiRequest() {
        return isOpenMutiRequest;
    }

    public boolean isOpenScope() {
        return isOpenScope;
    }

    public boolean isOpenScore() {
        return openScore;
    }

    public boolean isRefreshHotDomainCache() {
        return isRefreshHotDomainCache;
    }

    public boolean isUseLazyLoad() {
        return isUseLazyLoad;
    }

    /**
     * Copies the elements into the existing list instead of keeping the caller's list; null leaves
     * it unchanged. Because the list object stays the same, anyone holding the reference from
     * getHotNameList sees the new contents.
     */
    public void setHotNameList(List<String> list) {

        if (list == null) {
            return;
        }

        domainHotList.clear();
        domainHotList.addAll(list);
    }


    /**
     * Replaces the white list's contents in place, as setHotNameList does for the hot list; null
     * is ignored.
     */
    public void setWhiteNameList(List<String> list) {
        if (list == null) {
            return;
        }

        domainWhileList.clear();
        domainWhileList.addAll(list);
    }

    /**
     * Collects settings on top of defaults and produces DnsOptions. Most setters return the
     * Builder for chaining, but setOpenMutiRequest, setRequestRetryCount and setRequestWaitTime
     * return void and must be called as separate statements.
     */
    public static class Builder {

        private ISort sort;

        /**
         * 是否使用延迟加载
         */
        private boolean isUseLazyLoad;

        /**
         * 是否开启定时更新热点缓存
         */
        private boolean isRefreshHotDomainCache;


        /**
         * 是否开启上报功能
         */
        private boolean isOpenScope;

        private boolean isOpenMutiRequest;

        /**
         * 粘性使用的时间
         */
        private long userDefinedTTL;

        /**
         * 白名单的域名列表
         */
        private List<String> domainWhileList;

        /**
         * 热点域名列表
         */
        private List<String> domainHotList;

        /**
         * 网络超时超时
         */
        private int httpTimeOut;

        /**
         * 自定义sharePreference
         */
        private ICustomerSp sp;

        private IHttpRequest httpRequest;


        private int requestWaitTime;

        private int requestRetryCount;

        private boolean openScore;

        /**
         * Defaults: timeout DEFAULT_TIME_OUT (12 * 1000), wait 3 * 1000 and retry 5, equal to
         * DEFAULT_REQUEST_WAIT_TIME and DEFAULT_REQUEST_RETRY_COUNT, TTL NOT_DEPLOY_TLL, every
         * switch off, empty lists with initial capacity 8 and no custom hooks.
         */
        public Builder() {
            httpTimeOut = DEFAULT_TIME_OUT;

            isUseLazyLoad = false;
            isOpenScope = false;

            isRefreshHotDomainCache = false;

            userDefinedTTL = NOT_DEPLOY_TLL;

            domainWhileList = new ArrayList<>(INIT_LIST_SIZE);
            domainHotList = new ArrayList<>(INIT_LIST_SIZE);

            requestWaitTime = 3 * 1000;
            requestRetryCount = 5;
            isOpenMutiRequest = false;
            openScore = false;
        }

        /**
         * Builds options with every default and nothing added.
         */
        public static DnsOptions createSimpler() {
            Builder builder = new Builder();
            return builder.build();
        }


        public Builder addHotNameList(String host) {
            if (TextUtils.isEmpty(host)) {
                return this;
            }

            if (!domainHotList.contains(host)) {
                domainHotList.add(host);
            }

            return this;
        }


        public Builder addWhiteNameList(String host) {
            if (TextUtils.isEmpty(host)) {
                return this;
            }

            if (!domainWhileList.contains(host)) {
                domainWhileList.add(host);
            }

            return this;
        }

        public DnsOptions build() {
            // The built options share this Builder's lists, so list changes made through the
            // Builder after build also reach options already built.
            return new DnsOptions(this);
        }

        public Builder isOpenScope(boolean openScope) {
            isOpenScope = openScope;

            return this;
        }

        /**
         * Stored without checks and returned by getSp on the built options.
         */
        public Builder setCustomerSharedPreference(ICustomerSp ssp) {
            sp = ssp;

            return this;
        }

        /**
         * Replaces the contents, not the list object; null is ignored.
         */
        public Builder setHotNameList(List<String> list) {

            if (list == null) {
                return this;
            }

            domainHotList.clear();
            domainHotList.addAll(list);

            return this;
        }

        public Builder setHttpRequest(IHttpRequest httpRequest) {
            this.httpRequest = httpRequest;

            return this;
        }

        public Builder setHttpTimeOut(int time) {
            httpTimeOut = time;

            return this;
        }

        public void setOpenMutiRequest(boolean openMutiRequest) {
            isOpenMutiRequest = openMutiRequest;

        }

        public Builder setOpenScore(boolean openScore) {
            this.openScore = openScore;

            return this;
        }

        public Builder setRefreshHotDomainCache(boolean refreshHotDomainCache) {
            isRefreshHotDomainCache = refreshHotDomainCache;

            return this;
        }

        public void setRequestRetryCount(int requestRetryCount) {
            this.requestRetryCount = requestRetryCount;
        }

        public void setRequestWaitTime(int requestWaitTime) {
            this.requestWaitTime = requestWaitTime;
        }

        /**
         * Stored as customSort on the built options and returned by getCustomSort.
         */
        public Builder setSort(ISort sort) {
            this.sort = sort;

            return this;
        }

        public Builder setUseLazyLoad(boolean openLazyLoad) {
            isUseLazyLoad = openLazyLoad;

            return this;
        }

        /**
         * Overrides the NOT_DEPLOY_TLL default; the value is stored with no range check.
         */
        public Builder setUserDefinedTTL(long ttl) {
            userDefinedTTL = ttl;

            return this;
        }

        /**
         * Replaces the white list's contents in place; null is ignored.
         */
        public Builder setWhiteNameList(List<String> list) {
            if (list == null) {
                return this;
            }

            domainWhileList.clear();
            domainWhileList.addAll(list);

            return this;
        }
    }
}
