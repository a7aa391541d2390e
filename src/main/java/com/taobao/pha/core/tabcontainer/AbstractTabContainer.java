/*
 * Runs a tab-based page container on top of an IPHAContainer, passing most lifecycle, JS,
 * navigation and performance calls through to it while owning the tab fragment and a shared
 * PHAContainerModel. onCreate picks one of two paths: for manifest pages it waits for the manifest
 * callback and installs a TabFragment from the parsed model, and for plain pages it builds a
 * one-tab, one-frame model from the page URI and installs it at once. Both paths may arm a delayed
 * downgrade task on a Handler. App data that arrives later from the worker, as JSON or as a model,
 * replaces the model and is pushed into the TabFragment found under the tag "tag_tab_fragment".
 * mPageDataStatus gates all of this: SUCCESS stops the timers from downgrading, and TIMEOUT makes
 * later frame data and manifests be ignored.
 */
package com.taobao.pha.core.tabcontainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.IPHAMonitorHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.IPHAAppDataListener;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PHAManifest;
import com.taobao.pha.core.phacontainer.PHAWorker;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no Activity or FragmentManager of its own: context, page URI, JS bridge and fragment
 * manager all come through mPHAContainer or its proxy. Once onDestroy sets mPHAContainer to null,
 * those getters return null or false and most calls do nothing.
 */
public abstract class AbstractTabContainer implements ITabContainer {
    private static final String TAG = "AbstractTabContainer";

    /**
     * Starts as FAIL, so the timeout runnables treat "not loaded yet" the same as a failure. Only
     * the build methods set SUCCESS, only downgrade(Uri) sets TIMEOUT, and manifestDowngrade sets
     * it back to FAIL.
     */
    private PageDataStatus mPageDataStatus = PageDataStatus.FAIL;

    private IPHAContainer mPHAContainer;
    private PHAContainerModel mContainerModel;

    /**
     * Set only by downgrade(Uri), just before it finishes the Activity. Both build paths check it
     * so they do not touch the fragments of a closing Activity.
     */
    private boolean mActivityFinished = false;

    /**
     * Created in onCreate and null before that, which is why every removeCallbacks call checks it
     * first.
     */
    private Handler mHandler;

    /**
     * Holds whichever timeout runnable onCreate built for the current path. It is removed on
     * destroy, and removed before an immediate manifest downgrade so the timer cannot downgrade a
     * second time.
     */
    private Runnable mDowngradeTask;

    // manifest 加载耗时点先缓存，onStart 之后再上报
    private long manifestStartLoadTime;
    private long manifestFinishLoadTime;
    /**
     * Set in onStart. The manifest callback reads it to decide between reporting the load stages
     * at once and caching them in the two fields above.
     */
    private boolean hasStart = false;

    /**
     * mPHAContainer must be assigned before the setAppDataListener calls, because both overloads
     * delegate to it and do nothing while it is null. Each listener builds or updates the tab
     * model and then tells JS that app data is ready.
     */
    public AbstractTabContainer(IPHAContainer mPHAContainer) {
        this.mPHAContainer = mPHAContainer;
        setAppDataListener(new PHAWorker.IPHAAppDataListener() {
            @Override
            public void onGetData(JSONObject jsonObject) {
                buildTabFragmentWithFrameData(jsonObject);
                notifySetAppDataReady();
            }
        });

        setAppDataListener(new IPHAAppDataListener() {
            @Override
            public void onGetDataModel(PHAContainerModel model) {
                // On the manifest path, each page gets its layout index from the model's offline
                // resources and the page URI before the fragment is installed. On the other path
                // the model is only pushed into an existing fragment.
                if (isPHAManifest()) {
                    if (null != model && null != model.pages && model.pages.size() > 0) {
                        for (PHAContainerModel.Page page : model.pages) {
                            PHAContainerModel.setUpLayoutIndex(model, page, model.offlineResources, getPageUri());
                        }
                    }
                    buildTabFragmentWithManifestData(model);
                } else {
                    buildTabFragmentWithFrameData(model);
                }
                notifySetAppDataReady();
            }
        });

        // Config and logger are read once here. downgrade(Uri), onStart and the manifest callback
        // read PHAGlobal again instead of using these fields.
        mTabContainerConfig = PHAGlobal.instance().tabContainerConfig();
        mPHALoggerHandler = PHAGlobal.instance().loggerHandler();

        // Baseline for the fs_time value that commitMonitor reports on the first render.
        mStartTimestamp = System.currentTimeMillis();
    }

    /**
     * Set on the first commitMonitor call that finds a monitor handler, so the render result is
     * committed at most once per instance.
     */
    private boolean mCommitMonitor;
    private IPHALoggerHandler mPHALoggerHandler;
    private long mStartTimestamp;

    private ITabContainerConfig mTabContainerConfig;
    /**
     * Set through setShareMessage and cleared in onDestroy.
     */
    private JSONObject mShareMessage;
    public enum PageDataStatus {
        TIMEOUT,
        FAIL,
        SUCCESS
    }

    /**
     * tab container 注册的更新 ui 当前 page
     * @param model
     */
    private void buildTabFragmentWithFrameData(PHAContainerModel model) {
        // Data that arrives after a timeout downgrade is dropped, because the Activity is being
        // replaced by the downgraded page.
        if (mPageDataStatus == PageDataStatus.TIMEOUT) {
            return;
        }

        if (isActivityFinished()) {
            return;
        }

        if (model == null) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        mContainerModel = model;
        // The URI the container actually opened overrides the model's pageUrl.
        if (null != getPageUri()) {
            mContainerModel.pageUrl=getPageUri().toString();
        }
        // This only updates a TabFragment that is already installed; it never installs one.
        updateTabPageData();

        // Setting SUCCESS here is what stops a pending non-manifest timeout from downgrading.
        mPageDataStatus = PageDataStatus.SUCCESS;
    }

    /**
     * For renderResult 1, fs_time is the time since construction: constructed at 1000 ms and
     * rendered at 1800 ms gives 800. Any other result, such as 2 for downgrade or 3 for destroy,
     * sends 0.
     */
    private void commitMonitor(int renderResult) {
        IPHAMonitorHandler monitorHandler = PHAGlobal.instance().tabContainerMonitor();
        if (monitorHandler == null) {
            return;
        }
        if (mCommitMonitor) {
            return;
        }
        mCommitMonitor = true;
        if (!TextUtils.isEmpty(getPageUrlKey())) {
            monitorHandler.setData(getPageUrlKey(),
                    "fs_time", renderResult == 1 ? System.currentTimeMillis() - mStartTimestamp : 0);
            monitorHandler.setData(getPageUrlKey(), "render_result", renderResult);
            monitorHandler.commitData(getPageUrlKey());
        }
    }

    @Override
    public PHAContainerModel getPHAContainerModel() {
        return mContainerModel;
    }

    /**
     * Walks FragmentManager to the tagged TabFragment and then to its current page. It returns
     * null if any step is missing or the page is not an IPageFragment.
     */
    private IPageFragment getCurrentPage() {
        FragmentManager fragmentManager = getFragmentManager();
        if (null != fragmentManager) {
            Fragment fragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
            if (fragment instanceof TabFragment) {
                Fragment currentFragment = ((TabFragment) fragment).getCurrentPage();
                if (null != currentFragment && currentFragment instanceof IPageFragment) {
                    return (IPageFragment) currentFragment;
                }
            }
        }
        return null;
    }

    /**
     * 初始化tab容器
     */
    private void installTabFragment() {

        // The model travels inside the fragment arguments, so there is nothing to install without
        // it.
        if(mContainerModel == null){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_pha_model", mContainerModel);
        // Marks the fragment as built from the initial page URI. The manifest install sets
        // key_build_page_manifest instead.
        bundle.putBoolean("key_build_page_initial", true);

        Fragment fragment = Fragment.instantiate(getContext(), TabFragment.class.getName(), bundle);
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Custom transition animations are set only on this initial-page path; the manifest
        // install sets none.
        transaction.setCustomAnimations(2130772077, 2130772078, 2130772079, 2130772080);
        // Replaces whatever is in R.id.zf, using the tag that every lookup in this class searches
        // for, so there is only ever one tab fragment to find.
        transaction.replace(R.id.zf, fragment, "tag_tab_fragment");
        // commitAllowingStateLoss does not throw if the Activity has already saved its state, but
        // such a commit can be lost when the state is restored.
        transaction.commitAllowingStateLoss();
    }

    private void buildTabFragmentWithManifestData(PHAContainerModel model) {

        // Unlike the frame-data paths, there is no TIMEOUT check here, because the manifest
        // downgrade never sets TIMEOUT.
        if (isActivityFinished()) {
            return;
        }

        if (model != null) {
            try {
                // Order matters: the model is stored locally and in the container before the
                // fragment reads it. SUCCESS is set only after the install succeeds, so a pending
                // manifest timeout can still fire if a step fails.
                setContainerModelByManifest(model);
                checkAndShowSplashView();

                installTabFragmentByManifest();
                mPageDataStatus = PageDataStatus.SUCCESS;
            } catch (Throwable e) {
                e.printStackTrace();
                if (null != mPHALoggerHandler) {
                    mPHALoggerHandler.reportAlarm(4, TAG, "manifest model install error!");
                }
                if (mHandler != null) {
                    mHandler.removeCallbacks(mDowngradeTask);
                }
                manifestDowngrade(getPageUri());
            }
        } else {
            if (null != mPHALoggerHandler) {
                mPHALoggerHandler.reportAlarm(4, TAG, "manifest download or parse error!");
            }
            if (mHandler != null) {
                // 取消超时降级任务，直接降级
                mHandler.removeCallbacks(mDowngradeTask);
            }
            manifestDowngrade(getPageUri());
        }
    }

    /**
     * 初始化tab容器
     */
    private void installTabFragmentByManifest() {
        if(mContainerModel == null){
            return;
        }

        Bundle bundle = new Bundle();
        Uri pageUri = getPageUri();
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        // pageUrl is overwritten with the opened URI only when the manifest yields at least one
        // page.
        if (null != mContainerModel.pages && mContainerModel.pages.size() > 0) {
            if (null != pageUri) {
                mContainerModel.pageUrl = pageUri.toString();
            }
        }

        bundle.putSerializable("key_pha_model", mContainerModel);
        bundle.putBoolean("key_build_page_manifest", true);

        PHAManifest phaManifest = getPHAManifest();
        // Native statistics stay enabled (false) when there is no manifest object.
        bundle.putBoolean("key_build_page_disable_native_statistic",
                          phaManifest != null ? phaManifest.isDisableNativeStatistic() : false);

        Fragment fragment = Fragment.instantiate(getContext(), TabFragment.class.getName(), bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Same tag and container as installTabFragment, so a manifest install replaces an
        // initial-page fragment if one is there.
        transaction.replace(R.id.zf, fragment, "tag_tab_fragment");
        transaction.commitAllowingStateLoss();
    }

    /**
     * 多个tab的层级数据组装
     *
     * @param jsonObject
     */

    private void buildTabFragmentWithFrameData(JSONObject jsonObject) {

        // Same gates as the model overload. A JSON without "app" produces no model and leaves the
        // status unchanged, so the timeout can still downgrade.
        if (mPageDataStatus == PageDataStatus.TIMEOUT) {
            return;
        }

        if (isActivityFinished()) {
            return;
        }

        if (jsonObject == null) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        PHAContainerModel model = buildTabPageModel(jsonObject);
        if (model == null) {
            return;
        }
        mContainerModel = model;

        updateTabPageData();

        mPageDataStatus = PageDataStatus.SUCCESS;
    }

    /**
     * Expects {"app":{"pageUrl","window","tabBar","pages"}}. Returns null only when "app" is
     * missing; every other part is optional.
     */
    private PHAContainerModel buildTabPageModel(JSONObject jsonObject) {
        JSONObject phaStructureObject = jsonObject.getJSONObject("app");
        if (null == phaStructureObject) {
            return null;
        }
        String pageUrl = phaStructureObject.getString("pageUrl");
        JSONObject windowObject = phaStructureObject.getJSONObject("window");
        JSONObject tabBarObject = phaStructureObject.getJSONObject("tabBar");
        JSONArray pagesObject = phaStructureObject.getJSONArray("pages");

        PHAContainerModel model = new PHAContainerModel();
        model.pageUrl = pageUrl;
        // The opened page URI wins over the JSON pageUrl when both exist.
        if (null != getPageUri()) {
            model.pageUrl = getPageUri().toString();
        }

        if (null != tabBarObject) {
            model.tabBar = new PHAContainerModel.TabBar();
            model.tabBar.backgroundColor = tabBarObject.getString("backgroundColor");
            // The selected tab comes from the key "position". getIntValue yields 0 when the key is
            // missing, so the first tab is selected.
            model.tabBar.selectedIndex = tabBarObject.getIntValue("position");
            model.tabBar.selectedColor = tabBarObject.getString("selectedColor");
            model.tabBar.textColor = tabBarObject.getString("textColor");
            int iconSize = tabBarObject.getIntValue("iconSize");
            int fontSize = tabBarObject.getIntValue("fontSize");
            int height = tabBarObject.getIntValue("height");
            int spacing = tabBarObject.getIntValue("spacing");
            int lineHeight = tabBarObject.getIntValue("lineHeight");

            // Only positive values override the model defaults, so a missing, 0 or negative size
            // keeps the default.
            if (iconSize > 0) {
                model.tabBar.iconSize = iconSize;
            }
            if (fontSize > 0) {
                model.tabBar.fontSize = fontSize;
            }
            if (height > 0) {
                model.tabBar.height = height;
            }
            if (spacing > 0) {
                model.tabBar.spacing =  spacing;
            }
            if (lineHeight > 0) {
                model.tabBar.lineHeight = lineHeight;
            }
            
            
            JSONArray itemsArray = tabBarObject.getJSONArray("items");
            // The item list is always created, so a tabBar without "items" ends up with an empty
            // list, not null.
            model.tabBar.items = new ArrayList<>();
            for (int i = 0; itemsArray != null && i < itemsArray.size(); i++) {
                JSONObject itemsObject = itemsArray.getJSONObject(i);
                PHAContainerModel.TabBarItem barItem = new PHAContainerModel.TabBarItem();
                barItem.pagePath = itemsObject.getString("pagePath");
                barItem.icon = itemsObject.getString("icon");
                barItem.activeIcon = itemsObject.getString("activeIcon");
                barItem.name = itemsObject.getString("name");
                model.tabBar.items.add(barItem);
            }
        }

        if (null != windowObject) {
            model.backgroundColor = windowObject.getString("backgroundColor");
            model.title = windowObject.getString("defaultTitle");
            model.titleBarColor = windowObject.getString("titleBarColor");
            model.titleImage = windowObject.getString("titleImage");
        }

        if (null != pagesObject) {

            for (int i = 0; i < pagesObject.size(); i++) {
                PHAContainerModel.Page page = new PHAContainerModel.Page();
                JSONObject frameObject = pagesObject.getJSONObject(i);
                // Each page and frame takes the model's offlineResources, which is what
                // setUpLayoutIndex later reads on the manifest path.
                page.offlineResources = model.offlineResources;
                page.pagePath = frameObject.getString("pagePath");
                page.priority = frameObject.getString("priority");
                // Falls back to the window background: a page with "" or no backgroundColor and a
                // window color of #FFF gets #FFF.
                page.backgroundColor = !TextUtils.isEmpty(frameObject.getString("backgroundColor")) ? frameObject.getString("backgroundColor") : model.backgroundColor;
                page.titleImage = frameObject.getString("titleImage");
                page.titleBarColor = frameObject.getString("titleBarColor");
                page.title = frameObject.getString("defaultTitle");
                page.titleBarBtnColor = frameObject.getString("titleBarBtnColor");
                page.titleImageClickUrl = frameObject.getString("titleImageClickUrl");
                page.titleTextColor = frameObject.getString("titleTextColor");
                JSONArray layoutsObject = frameObject.getJSONArray("frames");
                // Listed frames become child pages that carry only pagePath. Without frames, a
                // single frame that mirrors the page path and background is added, so every page
                // has at least one frame.
                if (null != layoutsObject && layoutsObject.size() > 0) {

                    for (int j = 0; j < layoutsObject.size(); j++) {
                        JSONObject layoutObject = layoutsObject.getJSONObject(j);
                        PHAContainerModel.Page layout = new PHAContainerModel.Page();
                        layout.offlineResources = model.offlineResources;
                        layout.pagePath = layoutObject.getString("pagePath");
                        page.frames.add(layout);
                    }
                } else {
                    PHAContainerModel.Page layout = new PHAContainerModel.Page();
                    layout.offlineResources = model.offlineResources;
                    layout.pagePath = page.pagePath;
                    layout.backgroundColor = page.backgroundColor;
                    page.frames.add(layout);
                }

                model.pages.add(page);
            }
        }
        return model;
    }

    @Override
    public View getRootView() {
        if (getContext() != null) {
            return getContext().findViewById(R.id.zf);
        }
        return null;
    }

    @Override
    public List<IPageFragment> getPageFragments() {

        FragmentManager fragmentManager = getFragmentManager();
        if (null != fragmentManager) {
            Fragment fragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
            if (fragment instanceof TabFragment) {
                return ((TabFragment) fragment).getPages();
            }
        }

        // null means no TabFragment is installed, which is different from an empty list.
        return null;
    }

    @Override
    public void showTabWithAnimation(int tabIndex, Integer animType, IDataCallback callback) {
        FragmentManager fragmentManager = getFragmentManager();
        if (null != fragmentManager) {
            Fragment fragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
            if (fragment instanceof TabFragment) {
                ((TabFragment) fragment).showWithAnimation(tabIndex, animType, callback);
            }
        }

    }

    @Override
    public void hideTabWithAnimation(int tabIndex, Integer animType, IDataCallback callback) {
        FragmentManager fragmentManager = getFragmentManager();
        if (null != fragmentManager) {
            Fragment fragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
            if (fragment instanceof TabFragment) {
                ((TabFragment) fragment).hideWithAnimation(tabIndex, animType, callback);
            }
        }

    }

    @Override
    public int getCurrentTabIndex() {

        // Returns 0 when there is no current page, which cannot be told apart from the first tab.
        int currentIndex = 0;

        IPageFragment tabPage = getCurrentPage();
        if (null != tabPage) {
            currentIndex = tabPage.getPageIndex();
        }
        return currentIndex;
    }

    /**
     * notify js
     */
    private void notifySetAppDataReady() {
        // Sends the JSON string {"msgType":"call","func":"appDataReady"}. Both listeners send it
        // after every delivery, even when the build was skipped because of a timeout or missing
        // data.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msgType", "call");
        jsonObject.put("func", "appDataReady");
        callJS(jsonObject.toJSONString());
    }

    private void updateTabPageData() {

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        Fragment fragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
        // Only an installed TabFragment is updated; with no fragment, the new model stays in
        // mContainerModel until the next install reads it.
        if (mContainerModel != null && fragment != null && fragment instanceof TabFragment) {
            ((TabFragment) fragment).updateTabPageData(mContainerModel);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
            if (fragment != null) {
                // Results go only to the tab fragment; the wrapped container does not receive
                // them.
                fragment.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    @Override
    public void checkAndShowSplashView() {
        if (mPHAContainer != null) {
            mPHAContainer.checkAndShowSplashView();
        }
    }

    @Override
    public void hideSplashView() {
        if (mPHAContainer != null) {
            mPHAContainer.hideSplashView();
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.logi("tab container destroy");
        // Cancels the pending downgrade first, so it cannot finish or redirect an Activity that is
        // already being destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacks(mDowngradeTask);
        }
        if (mPHAContainer != null) {
            mPHAContainer.onDestroy();
            mPHAContainer = null;
        }

        mShareMessage = null;
        commitMonitor(3);
    }

    @Override
    public void callJS(Object object) {
        if (mPHAContainer != null) {
            mPHAContainer.callJS(object);
        }
    }

    @Override
    public PHAManifest getPHAManifest() {
        if (mPHAContainer != null) {
            return mPHAContainer.getPHAManifest();
        }
        return null;
    }

    @Override
    public Activity getContext() {
        if (mPHAContainer != null) {
            return mPHAContainer.getContext();
        }
        return null;
    }

    @Override
    public boolean isPHAManifest() {
        if (mPHAContainer != null) {
            return mPHAContainer.isPHAManifest();
        }
        return false;
    }

    @Override
    public void setAppDataListener(PHAWorker.IPHAAppDataListener listener) {
        if (mPHAContainer != null) {
            mPHAContainer.setAppDataListener(listener);
        }
    }

    @Override
    public void setAppDataListener(IPHAAppDataListener listener) {
        if (mPHAContainer != null) {
            mPHAContainer.setAppDataListener(listener);
        }
    }

    @Override
    public boolean isImmersiveStatus() {
        if (mPHAContainer != null) {
            return mPHAContainer.isImmersiveStatus();
        }
        return false;
    }

    @Override
    public IWebView getCurrentWebView() {
        IPageFragment currentPage = getCurrentPage();
        if (null != currentPage) {
            return currentPage.getWebView();
        }
        return null;
    }

    @Override
    public String getPageUrlKey() {
        if (mPHAContainer != null) {
            return mPHAContainer.getPageUrlKey();
        }
        return null;
    }

    @Override
    public void setAppManifest(String manifest) {

        // After a timeout downgrade, any later manifest string is ignored.
        if (mPageDataStatus == PageDataStatus.TIMEOUT) {
            return;
        }

        if(mPHAContainer != null) {
            mPHAContainer.setAppManifest(manifest);
        }
    }

    @Override
    public void setContainerModelByManifest(PHAContainerModel model) {
        // Keeps the local model and the container's model the same object, so later reads see the
        // same data.
        mContainerModel = model;
        if (mPHAContainer != null) {
            mPHAContainer.setContainerModelByManifest(model);
        }
    }

    /**
     * 降级：去掉 wh_hckj 参数后以 https 打开原页面，并关闭当前页面
     */
    private void downgrade(Uri uri) {
        LogUtils.loge("tab container downgrade");
        // The downgrade result is committed before the config check, so it is recorded even when
        // the config forbids downgrading.
        commitMonitor(2);
        ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
        if (getContext() == null || tabContainerConfig == null || !tabContainerConfig.shouldDowngrade()) {
            return;
        }
        // TIMEOUT is set only when the downgrade really happens, and from then on frame data and
        // manifests are dropped.
        mPageDataStatus = PageDataStatus.TIMEOUT;
        if (uri != null) {
            Set<String> queryParame = uri.getQueryParameterNames();
            Uri.Builder builder = uri.buildUpon().scheme("https").clearQuery();
            for (String key : queryParame) {
                if (!"wh_hckj".equals(key)) {
                    builder.appendQueryParameter(key, uri.getQueryParameter(key));
                }
            }
            // Passes closePage=false because this method finishes the Activity itself right below.
            this.downgrade(getContext(), builder.toString(), false);
        }
        // The flag is set before finish so callbacks arriving late skip building fragments.
        mActivityFinished = true;
        getContext().finish();
        // A (0, 0) transition closes the Activity without an exit animation.
        getContext().overridePendingTransition(0, 0);
    }

    @Override
    public boolean isActivityFinished() {
        return mActivityFinished;
    }

    @Override
    public void downgrade(Context context, String url, boolean closePage) {
        if(mPHAContainer != null) {
            mPHAContainer.downgrade(context, url, closePage);
        }
    }

    @Override
    public void downgrade(Context context, String url, boolean closePage, int type) {
        if (null != mPHAContainer) {
            mPHAContainer.downgrade(context, url, closePage, type);
        }
    }

    @Override
    public IPHAContainer.INavigationBarHandler getNavigationBarHandler() {
        if (mPHAContainer != null) {
            return mPHAContainer.getNavigationBarHandler();
        }
        return null;
    }

    @Override
    public boolean isNavigationBarHidden() {
        if (mPHAContainer != null) {
            return mPHAContainer.isNavigationBarHidden();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (null != mPHAContainer) {
            mPHAContainer.onBackPressed();
        }
    }

    @Override
    public void onPageRenderFinished() {
        if (mPHAContainer != null) {
            mPHAContainer.onPageRenderFinished();
        }
        //首次渲染完成,可以通知统计上报
        commitMonitor(1);

    }

    @Override
    public void onFPSCommitData() {
        //首次渲染完成通知
        commitMonitor(1);
    }

    @Override
    public long performanceReport(long pageStartTimestamp, long startTimestamp) {
        if (null != mPHAContainer) {
            return mPHAContainer.performanceReport(pageStartTimestamp, startTimestamp);
        }
        // Returns 0 when the container is gone.
        return 0l;
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {

        if (mPHAContainer != null) {
            mPHAContainer.onBeforeCreate(savedInstanceState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set only when not hosted inside another container, and it is set
        // before the fragment manager and R.id.zf are used.
        if (!isInContainer()) {
            Activity context = getContext();
            if (context != null) {
                context.setContentView(R.layout.layout_id_29);
            }
        }
        // The no-argument Handler binds to the calling thread's Looper, so the timeout runnables
        // run on that thread.
        mHandler = new Handler();
        if (isPHAManifest()) {
            PHAManifest phaManifest = getPHAManifest();
            if (null != phaManifest) {

                phaManifest.setManifestCallback(new PHAManifest.IManifestDataCallback() {
                    @Override
                    public void onManifestDataCallback(PHAContainerModel model) {
                        // If onStart already ran, the manifest timings are reported directly.
                        // Otherwise they are cached so onStart can report them.
                        if (hasStart) {
                            IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
                            if (null != loggerHandler) {
                                Uri pageUri = getPageUri();
                                String url = null == pageUri ? "" : pageUri.toString();
                                Map<String, Object> extra = new HashMap<>();
                                extra.put("phaManifestUrl", url);
                                loggerHandler.reportStage("phaStartTime", extra, phaManifest.manifestStartLoad);
                                loggerHandler.reportStage("phaManifestFinishedLoad", extra, phaManifest.manifestFinishedLoad);
                            }
                        } else {
                            manifestStartLoadTime = phaManifest.manifestStartLoad;
                            manifestFinishLoadTime = phaManifest.manifestFinishedLoad;
                        }
                        buildTabFragmentWithManifestData(model);
                    }
                });

                mDowngradeTask = new Runnable() {
                    @Override
                    public void run() {
                        // The timer downgrades only if no model has been installed by the time it
                        // fires.
                        if (mPageDataStatus != PageDataStatus.SUCCESS) {
                            if (null != mPHALoggerHandler) {
                                mPHALoggerHandler.reportAlarm(4, TAG, "manifest load timeout!");
                            }
                            manifestDowngrade(getPageUri());
                        }
                    }
                };
                // The manifest timeout defaults to 0, which arms no timer; only a positive
                // configured value starts one.
                long downgradeTimeOut = 0;
                if (null != mTabContainerConfig) {
                    downgradeTimeOut = mTabContainerConfig.manifestDowngradeTimeout();
                }
                if (downgradeTimeOut > 0) {
                    mHandler.postDelayed(mDowngradeTask, downgradeTimeOut);
                }

            } else {
                // A manifest page without a manifest object downgrades at once.
                if (null != mPHALoggerHandler) {
                    mPHALoggerHandler.reportAlarm(4, TAG, "can not find pha manifest!");
                }
                manifestDowngrade(getPageUri());
            }
        }
        // Non-manifest path. Installing the initial page does not set SUCCESS, so only app data
        // delivered through the listeners before the timer fires prevents the downgrade.
        if (getPageUri() != null && !isPHAManifest()) {

            buildTabFragmentWithInitialPage(getPageUri());

            mDowngradeTask = new Runnable() {
                @Override
                public void run() {
                    if (mPageDataStatus != PageDataStatus.SUCCESS) {
                       downgrade(getPageUri());
                    }
                }
            };
            // 5000 ms applies only when there is no config; a configured value replaces it, and it
            // is posted even if it is 0.
            long downgradeTimeOut = 5000;
            if (null != mTabContainerConfig) {
                downgradeTimeOut = mTabContainerConfig.downgradeTimeout();
            }
            mHandler.postDelayed(mDowngradeTask, downgradeTimeOut);
        }

        // The container's own onCreate runs last, after the fragment install and the timers are
        // set up.
        if (null != mPHAContainer) {
            mPHAContainer.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        if (mPHAContainer != null) {
            mPHAContainer.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public void onPause() {
        if (mPHAContainer != null) {
            mPHAContainer.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mPHAContainer != null) {
            mPHAContainer.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mPHAContainer != null) {
            mPHAContainer.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        // Set first so a manifest callback arriving after this point reports directly instead of
        // caching.
        hasStart = true;
        IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
        if (null != loggerHandler) {
            Uri pageUri = getPageUri();
            String url = null == pageUri ? "" : pageUri.toString();
            Map<String, Object> extra = new HashMap<>();
            extra.put("phaManifestUrl", url);
            // If the manifest has not arrived yet, both stages are reported with 0 here and again
            // with real values by the callback later. Zeroing afterwards stops stale values from
            // being reused.
            loggerHandler.reportStage("phaStartTime", extra, manifestStartLoadTime);
            loggerHandler.reportStage("phaManifestFinishedLoad", extra, manifestFinishLoadTime);
            manifestStartLoadTime = 0;
            manifestFinishLoadTime = 0;
        }

        if (mPHAContainer != null) {
            mPHAContainer.onStart();
        }
    }

    @Override
    public void onStop() {
        if (mPHAContainer != null) {
            mPHAContainer.onStop();
        }
    }

    @Override
    public void setPageUri(Uri pageUri) {
        if (null != mPHAContainer) {
            mPHAContainer.setPageUri(pageUri);
        }
    }

    @Override
    public Uri getPageUri() {
        if (null != mPHAContainer) {
            return mPHAContainer.getPageUri();
        }
        return null;
    }

    @Override
    public void evaluateJavaScript(String jsStr) {
        if (null != mPHAContainer) {
            mPHAContainer.evaluateJavaScript(jsStr);
        }
    }

    @Override
    public boolean isInContainer() {
        if (null != mPHAContainer) {
            return mPHAContainer.isInContainer();
        }
        return false;
    }

    @Override
    public void setPagePerformanceData(long startLoadTime, long endLoadTime, long downloadFinishTime,
                                       String pageUrl, boolean isCache, long readyStateTimestamp, long loadEventEndTimestamp,
                                       long pageStartTimestamp, String pagePath) {
        if (null != mPHAContainer) {
            mPHAContainer.setPagePerformanceData(startLoadTime, endLoadTime, downloadFinishTime,
                                                 pageUrl, isCache, readyStateTimestamp, loadEventEndTimestamp,
                                                 pageStartTimestamp, pagePath);
        }
    }

    @Override
    public ITabContainerProxy getContainerProxy(){
        if (mPHAContainer != null) {
            return mPHAContainer.getContainerProxy();
        }
        return null;
    }

    /**
     * All fragment lookups and installs go through this method; it returns null when the container
     * or its proxy is missing.
     */
    public FragmentManager getFragmentManager() {
        ITabContainerProxy containerProxy = getContainerProxy();
        if (null != containerProxy) {
            return containerProxy.getTabContainerFragmentManager();
        }
        return null;
    }

    /**
     * 根据页面 url 构建单 tab 单 frame 的容器模型
     * @param pageUri
     */
    private void buildTabFragmentWithInitialPage(Uri pageUri) {
        // A URL that is null or empty, or a missing Activity, leaves mContainerModel unchanged and
        // installs nothing.
        String pageValue = null;
        pageValue = pageUri.getQueryParameter("pha_code");
        String pageUrl = pageUri.toString();
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        if (getContext()  == null) {
            return;
        }

        mContainerModel = new PHAContainerModel();
        PHAContainerModel.Page tabPage = new PHAContainerModel.Page();
        tabPage.offlineResources = mContainerModel.offlineResources;
        // The tab and its single frame both use the full page URL, and the frame is fixed at
        // layout index 0.
        tabPage.pagePath = pageUrl;
        PHAContainerModel.Page frame = new PHAContainerModel.Page();
        frame.offlineResources = mContainerModel.offlineResources;
        frame.pagePath = pageUrl;
        frame.layoutIndex = 0;
        tabPage.frames.add(frame);
        mContainerModel.pages.add(tabPage);

        installTabFragment();
    }

    /**
     * tab的降级处理
     * @param pageUri
     */
    private void manifestDowngrade(Uri pageUri) {
        LogUtils.loge("tab container downgrade for manifest!");
        // Defaults to downgrading when there is no config, the opposite of downgrade(Uri), which
        // requires a config that allows it.
        boolean downgrade = false;

        if (null != mTabContainerConfig) {
            downgrade = mTabContainerConfig.shouldManifestDowngrade();
        } else {
            downgrade = true;
        }
        if (getContext() == null || !downgrade) {
            return;
        }
        // Sets FAIL rather than TIMEOUT and does not finish the Activity, so later data is still
        // accepted.
        mPageDataStatus = PageDataStatus.FAIL;
        if (pageUri != null) {
            // The full URL is passed unchanged, with no query filtering or scheme change.
            this.downgrade(getContext(), pageUri.toString(), false, 1);
        }

    }

    public void setShareMessage(JSONObject shareMessage) {
        this.mShareMessage = shareMessage;
    }

    @Override
    public JSONObject getShareMessage(String key) {
        return mShareMessage;
    }
}
