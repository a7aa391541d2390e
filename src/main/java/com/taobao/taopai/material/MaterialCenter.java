/*
 * Starts and tracks material and music requests, and holds the business line and scene shared by
 * all instances. Most request methods build a business object from their params and listener,
 * start it at once, and add it to mBusinessList. getMaterialRes and reportMusic start their
 * requests without tracking them. The cancel methods and clear walk that list to cancel requests
 * and drop them. The static init sets up the cache directory and the shared line and scene, which
 * the static getters expose.
 */
package com.taobao.taopai.material;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.taopai.material.filecache.PathConfig;
import com.taobao.taopai.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.material.request.materialcategory.CategoryListParams;
import com.taobao.taopai.material.request.materialcategory.ICategoryListListener;
import com.taobao.taopai.material.request.materialcategory.MaterialCategoryBusiness;
import com.taobao.taopai.material.request.materialdetail.IMaterialDetailListener;
import com.taobao.taopai.material.request.materialdetail.MaterialDetailBusiness;
import com.taobao.taopai.material.request.materialdetail.MaterialDetailParams;
import com.taobao.taopai.material.request.materialfile.IMaterialFileListener;
import com.taobao.taopai.material.request.materialfile.MaterialFileBusiness;
import com.taobao.taopai.material.request.materialfile.MaterialFileParams;
import com.taobao.taopai.material.request.materiallist.IMaterialListListener;
import com.taobao.taopai.material.request.materiallist.MaterialListParams;
import com.taobao.taopai.material.request.materiallist.MaterialistBusiness;
import com.taobao.taopai.material.request.materialres.IMaterialResListener;
import com.taobao.taopai.material.request.materialres.MaterialResBusiness;
import com.taobao.taopai.material.request.musicetype.IMusicTypeListListener;
import com.taobao.taopai.material.request.musicetype.MusicTypeListBusiness;
import com.taobao.taopai.material.request.musicetype.MusicTypeListParams;
import com.taobao.taopai.material.request.musiclist.IMusicListListener;
import com.taobao.taopai.material.request.musiclist.MusicListBusiness;
import com.taobao.taopai.material.request.musiclist.MusicListParams;
import com.taobao.taopai.material.request.musiclist.MusicSearchBusiness;
import com.taobao.taopai.material.request.musiclove.IMusicLoveListListener;
import com.taobao.taopai.material.request.musiclove.IMusicLoveListener;
import com.taobao.taopai.material.request.musiclove.MusicLoveBusiness;
import com.taobao.taopai.material.request.musiclove.MusicLoveParams;
import com.taobao.taopai.material.request.musiclovelist.MusicLoveListBusiness;
import com.taobao.taopai.material.request.musiclovelist.MusicLoveListParams;
import com.taobao.taopai.material.request.musicreport.MusicReportBusiness;
import com.taobao.taopai.material.request.musicreport.MusicReportParams;
import com.taobao.taopai.material.request.musicunlove.IMusicUnLoveListener;
import com.taobao.taopai.material.request.musicunlove.MusicUnLoveBusiness;
import com.taobao.taopai.material.request.musicunlove.MusicUnLoveParams;
import com.taobao.taopai.material.request.musicurl.IMusicUrlListener;
import com.taobao.taopai.material.request.musicurl.MusicUrlBusiness;
import com.taobao.taopai.material.request.musicurl.MusicUrlParams;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MaterialCenter {

    /**
     * Both fields are static, so every instance and caller sees the values set by the latest init.
     */
    private static String sBizLine = "drabelor";
    private static String sBizScene = "drabelor";
    /**
     * Started requests stay here until a cancel method or clear removes them; completion does not
     * remove them. Each loop over this CopyOnWriteArrayList walks a snapshot, so removing entries
     * inside the loop cannot throw ConcurrentModificationException.
     */
    private List<BaseMaterialBusiness> mBusinessList = new CopyOnWriteArrayList<>();

    /**
     * The cache directory is set up first. An empty or null bizLine or bizScene keeps the current
     * value, which starts as "drabelor".
     */
    public static void init(Context context, String bizLine, String bizScene) {
        //create base file cache dir
        PathConfig.initCacheDir(context);
        //业务线设置
        if (!TextUtils.isEmpty(bizLine)) {
            sBizLine = bizLine;
        }

        if (!TextUtils.isEmpty(bizScene)) {
            sBizScene = bizScene;
        }
    }

    /**
     * 初始化
     *
     * @param bizLine 业务线
     */
    public static void init(Context context, String bizLine) {
        // Passing an empty scene leaves the scene at its current value rather than clearing it.
        init(context, bizLine, "");
    }

    /**
     * Returns "drabelor" until init sets a non-empty line; getBizScene works the same way.
     */
    public static String getBizLine() {
        return sBizLine;
    }

    public static String getBizScene() {
        return sBizScene;
    }

    /**
     * 取消查询素材子分类
     */
    public void cancelCategoryList() {
        // The walk covers the whole snapshot, so every tracked MaterialCategoryBusiness,
        // subclasses included, is cancelled and removed, not only the latest one.
        for (BaseMaterialBusiness business : mBusinessList) {
            if (business instanceof MaterialCategoryBusiness) {
                business.cancel();
                mBusinessList.remove(business);
            }
        }
    }

    /**
     * 取消查询素材目录
     */
    public void cancelMaterialDetail() {
        // Same snapshot walk as cancelCategoryList, limited to MaterialDetailBusiness entries.
        for (BaseMaterialBusiness business : mBusinessList) {
            if (business instanceof MaterialDetailBusiness) {
                business.cancel();
                mBusinessList.remove(business);
            }
        }
    }

    /**
     * 取消查询素材文件
     */
    public void cancelMaterialFile() {
        // Same snapshot walk, limited to MaterialFileBusiness entries.
        for (BaseMaterialBusiness business : mBusinessList) {
            if (business instanceof MaterialFileBusiness) {
                business.cancel();
                mBusinessList.remove(business);
            }
        }
    }

    /**
     * 取消查询素材列表
     */
    public void cancelMaterialList() {
        // Same snapshot walk, limited to MaterialistBusiness entries.
        for (BaseMaterialBusiness business : mBusinessList) {
            if (business instanceof MaterialistBusiness) {
                business.cancel();
                mBusinessList.remove(business);
            }
        }
    }

    /**
     * 清除所有引用
     */
    public void clear() {
        // This is the only method here that cancels tracked requests regardless of their type.
        for (BaseMaterialBusiness business : mBusinessList) {
            business.cancel();
        }
        // The list is emptied after all cancels run. The instance can still start and track new
        // requests afterwards.
        mBusinessList.clear();
    }

    /**
     * 查询素材子分类
     */
    public void getCategoryList(CategoryListParams params, ICategoryListListener listener) {
        MaterialCategoryBusiness business = new MaterialCategoryBusiness(params, listener);
        // request runs before add, so a business whose request throws is never tracked, and the
        // cancel methods cannot reach it.
        business.request();
        mBusinessList.add(business);
    }


    /**
     * 查询素材目录
     */
    public void getMaterialDetail(MaterialDetailParams params, IMaterialDetailListener listener) {
        MaterialDetailBusiness business = new MaterialDetailBusiness(params, listener);
        business.request();
        mBusinessList.add(business);
    }

    /**
     * 查询素材文件
     */
    public void getMaterialFile(MaterialFileParams params, IMaterialFileListener listener) {
        MaterialFileBusiness business = new MaterialFileBusiness(params, listener);
        // Material files start through getMaterialFile rather than request, but they are tracked
        // the same way.
        business.getMaterialFile();
        mBusinessList.add(business);
    }

    /**
     * 查询素材列表
     */
    public void getMaterialList(MaterialListParams params, IMaterialListListener listener) {
        MaterialistBusiness business = new MaterialistBusiness(params, listener);
        business.request();
        mBusinessList.add(business);
    }

    public void getMaterialRes(MaterialDetailParams params, IMaterialResListener listener) {
        // Params and listener go to request rather than the constructor, and the business is never
        // added to mBusinessList, so no cancel method or clear reaches it.
        MaterialResBusiness business = new MaterialResBusiness();
        business.request(params, listener);
    }

    /**
     * 查询音乐相关信息
     */
    public void getMusicInfo(MusicUrlParams params, IMusicUrlListener listener) {
        MusicUrlBusiness business = new MusicUrlBusiness(params, listener);
        business.request();
        mBusinessList.add(business);
    }

    /**
     * 查询音乐列表
     */
    public void getMusicList(MusicListParams params, IMusicListListener listener) {
        MusicListBusiness business = new MusicListBusiness(params, listener);
        business.request();
        mBusinessList.add(business);
    }


    /**
     * 查询收藏音乐列表
     */
    public void getMusicLoveList(MusicLoveListParams params, IMusicLoveListListener listener) {
        MusicLoveListBusiness business = new MusicLoveListBusiness(params, listener);
        business.request();
        mBusinessList.add(business);
    }

    /**
     * 查询音乐分类
     */
    public void getMusicTypeList(MusicTypeListParams params, IMusicTypeListListener listener) {
        MusicTypeListBusiness business = new MusicTypeListBusiness(params, listener);
        business.request();
        mBusinessList.add(business);
    }


    /**
     * 收藏音乐
     */
    public void loveMusic(MusicLoveParams params, IMusicLoveListener listener) {
        MusicLoveBusiness business = new MusicLoveBusiness(params, listener);
        business.request();
        mBusinessList.add(business);
    }


    /**
     * 音乐上报
     */
    public void reportMusic(MusicReportParams params) {
        // Reports take no listener and are not tracked, so nothing here can cancel them.
        MusicReportBusiness business = new MusicReportBusiness(params);
        business.request();
    }

    /**
     * 搜索音乐
     */
    public void searchMusic(MusicListParams params, IMusicListListener listener) {
        // Search takes the same params and listener types as getMusicList but starts a separate
        // business class.
        MusicSearchBusiness business = new MusicSearchBusiness(params, listener);
        business.request();
        mBusinessList.add(business);
    }


    /**
     * None of the four type-specific cancel methods checks MusicUnLoveBusiness; clear still
     * cancels it.
     */
    public void unLoveMusic(MusicUnLoveParams params,IMusicUnLoveListener listener){
        MusicUnLoveBusiness business=new MusicUnLoveBusiness(params,listener);
        business.request();
        mBusinessList.add(business);
    }

}
