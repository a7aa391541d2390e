/*
 * Holds one page of home feed data: the module list, block index, paging state (page number and
 * hasMore), navigation url, page version, quick fix tip and three server flags. Values are stored
 * through setters and read back through getters without checks. The module list getter is the only
 * one that substitutes a value.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpringData implements Serializable {

    /**
     * Flag values for the three mContains fields. Those fields start at INITIALIZE, so each getter
     * returns 0 until its setter runs.
     */
    public static final int INITIALIZE = 0;
    public static final int YES = 1;

    private static final long serialVersionUID = -8477010135786059257L;

    private List<SpringModule2> mSpringModuleList;//列表item

    private int mBlockIndex;//楼层块号

    private boolean mHasMore;//是否有下一页

    private String mNavigationUrl;//导航区跳转的url

    private int mContainsCSectionTab = INITIALIZE;//首页中是否有C位入口,由服务器返回
    private int mContainsActivity = INITIALIZE;//首页中是否包含活动,由服务器返回
    private int mContainsMomInfant = INITIALIZE;
    private QuickFixTipModel mQuickFixTipModel;

    /**
     * 首页接口版本号
     */
    private String pageVersion;

    public int getBlockIndex(){
        return mBlockIndex;
    }

    public int getContainsActivity() {
        return mContainsActivity;
    }

    public int getContainsCSectionTab() {
        return mContainsCSectionTab;
    }

    public int getContainsMomInfant() {
        return mContainsMomInfant;
    }

    public boolean getHasMore() {
        return mHasMore;
    }

    public String getNavigationUrl() {
        return mNavigationUrl;
    }

    /**
     * Stays 0 until setPageNo is called; nothing here derives it from the block index.
     */
    private int pageNo;

    public int getPageNo() {
        return pageNo;
    }

    public String getPageVersion() {
        return pageVersion;
    }

    public QuickFixTipModel getQuickFixTipModel() {
        return mQuickFixTipModel;
    }

    public List<SpringModule2> getSpringModuleList() {
        // When the list is null, each call returns a new, unstored empty ArrayList, so items added
        // to it are lost; call setSpringModuleList to keep a list. A non-null list is returned as
        // the stored reference, so changes to it show in this object.
        return mSpringModuleList != null ? mSpringModuleList : new ArrayList<>();
    }

    public void setBlockIndex(int blockIndex) {
        this.mBlockIndex = blockIndex;
    }

    public void setContainsActivity(int containsActivity) {
        this.mContainsActivity = containsActivity;
    }

    public void setContainsCSectionTab(int containsCSectionTab) {
        this.mContainsCSectionTab = containsCSectionTab;
    }

    public void setContainsMomInfant(int containsMomInfant) {
        mContainsMomInfant = containsMomInfant;
    }

    public void setHasMore(boolean hasMore) {
        this.mHasMore = hasMore;
    }

    public void setNavigationUrl(String mNavigationUrl) {
        this.mNavigationUrl = mNavigationUrl;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageVersion(String pageVersion) {
        this.pageVersion = pageVersion;
    }

    public void setQuickFixTipModel(QuickFixTipModel quickFixTipModel) {
        mQuickFixTipModel = quickFixTipModel;
    }

    /**
     * Stores the given reference as is, null included; later reads go through the null fallback of
     * getSpringModuleList.
     */
    public void setSpringModuleList(List<SpringModule2> springModuleList) {
        this.mSpringModuleList = springModuleList;
    }

}
