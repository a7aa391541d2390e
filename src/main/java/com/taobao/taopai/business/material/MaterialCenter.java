/*
 * Central starting point for music-material network requests. The static init sets the cache
 * directory and an optional business line and scene, which are shared by every instance and read
 * through the static getters. Each request method builds a business object from its params and
 * listener, starts it at once, and, except for reporting, records it in a per-instance list.
 * clear() cancels every recorded business and empties the list, so an owner can drop all pending
 * requests in one call.
 */
package com.taobao.taopai.business.material;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.material.filecache.PathConfig;
import com.taobao.taopai.business.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.business.material.request.business.musicetype.IMusicTypeListListener;
import com.taobao.taopai.business.material.request.business.musicetype.MusicTypeListBusiness;
import com.taobao.taopai.business.material.request.business.musicetype.MusicTypeListParams;
import com.taobao.taopai.business.material.request.business.musiclist.IMusicListListener;
import com.taobao.taopai.business.material.request.business.musiclist.MusicListBusiness;
import com.taobao.taopai.business.material.request.business.musiclist.MusicListParams;
import com.taobao.taopai.business.material.request.business.musiclove.IMusicLoveListListener;
import com.taobao.taopai.business.material.request.business.musiclove.IMusicLoveListener;
import com.taobao.taopai.business.material.request.business.musiclove.MusicLoveBusiness;
import com.taobao.taopai.business.material.request.business.musiclove.MusicLoveParams;
import com.taobao.taopai.business.material.request.business.musiclovelist.MusicLoveListBusiness;
import com.taobao.taopai.business.material.request.business.musiclovelist.MusicLoveListParams;
import com.taobao.taopai.business.material.request.business.musicreport.MusicReportBusiness;
import com.taobao.taopai.business.material.request.business.musicreport.MusicReportParams;
import com.taobao.taopai.business.material.request.business.musicunlove.IMusicUnLoveListener;
import com.taobao.taopai.business.material.request.business.musicunlove.MusicUnLoveBusiness;
import com.taobao.taopai.business.material.request.business.musicunlove.MusicUnLoveParams;
import com.taobao.taopai.business.material.request.business.musicurl.IMusicUrlListener;
import com.taobao.taopai.business.material.request.business.musicurl.MusicUrlBusiness;
import com.taobao.taopai.business.material.request.business.musicurl.MusicUrlParams;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * MaterialCenter.java
 * 网络请求管理中心
 * 负责管理各请求 BaseMaterialBusiness 的生命周期
 */
public class MaterialCenter {
    private static final String TAG = "MaterialCenter";
    /**
     * These defaults stay in effect until init is called with a non-empty value, and because they
     * are static, a change made by any caller is seen by all instances.
     */
    private static String sBizLine = "drabelor";
    private static String sBizScene = "drabelor";
    /**
     * Copy-on-write lets clear() iterate a snapshot while other threads add new businesses, at the
     * cost of copying the array on each add.
     */
    private List<BaseMaterialBusiness> mBusinessList = new CopyOnWriteArrayList<>();

    static {
        ReportUtil.addClassCallTime(2007858363);
    }

    public MaterialCenter() {

    }

    /**
     * The cache directory is initialised on every call, while a null or empty bizLine or bizScene
     * leaves the previous value in place; for example, init(ctx, "", "scene") changes only the
     * scene.
     */
    public static void init(Context context, String bizLine, String bizScene) {
        PathConfig.initCacheDir(context);
        if (!TextUtils.isEmpty(bizLine)) {
            sBizLine = bizLine;
        }

        if (!TextUtils.isEmpty(bizScene)) {
            sBizScene = bizScene;
        }
    }

    public static String getBizLine() {
        return sBizLine;
    }

    public static String getBizScene() {
        return sBizScene;
    }

    /**
     * The business is started before it is recorded, and it stays in the list after finishing
     * until clear() removes it.
     */
    public void loveMusic(MusicLoveParams loveParams, IMusicLoveListener loveListener) {
        MusicLoveBusiness business = new MusicLoveBusiness(loveParams, loveListener);
        business.request();
        mBusinessList.add(business);
    }

    public void unLoveMusic(MusicUnLoveParams unLoveParams, IMusicUnLoveListener unLoveListener) {
        MusicUnLoveBusiness business = new MusicUnLoveBusiness(unLoveParams, unLoveListener);
        business.request();
        mBusinessList.add(business);
    }

    public void getMusicTypeList(MusicTypeListParams listParams, IMusicTypeListListener listListener) {
        MusicTypeListBusiness business = new MusicTypeListBusiness(listParams, listListener);
        business.request();
        mBusinessList.add(business);
    }

    public void getMusicLoveList(MusicLoveListParams listParams, IMusicLoveListListener listListener) {
        MusicLoveListBusiness business = new MusicLoveListBusiness(listParams, listListener);
        business.request();
        mBusinessList.add(business);
    }

    public void getMusicList(MusicListParams listParams, IMusicListListener listListener) {
        MusicListBusiness business = new MusicListBusiness(listParams, listListener);
        business.request();
        mBusinessList.add(business);
    }

    public void getMusicUrl(MusicUrlParams urlParams, IMusicUrlListener urlListener) {
        MusicUrlBusiness business = new MusicUrlBusiness(urlParams, urlListener);
        business.request();
        mBusinessList.add(business);
    }

    /**
     * This business is not added to the list, so clear() never cancels a music report once it has
     * been started.
     */
    public void reportMusic(MusicReportParams reportParams) {
        MusicReportBusiness business = new MusicReportBusiness(reportParams);
        business.request();
    }

    /**
     * Every tracked business gets cancel() before the list is emptied, including ones that have
     * already finished.
     */
    public void clear() {
        for (BaseMaterialBusiness task: mBusinessList) {
            task.cancel();
        }
        mBusinessList.clear();
    }

}
