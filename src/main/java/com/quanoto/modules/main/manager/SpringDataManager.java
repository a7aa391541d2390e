package com.quanoto.modules.main.manager;

import android.text.TextUtils;

import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.main.model.PageVersion;
import com.quanoto.modules.main.model.spring.AlbumV380Model;
import com.quanoto.modules.main.model.spring.BrandRecommendV380Model;
import com.quanoto.modules.main.model.spring.DiscoverPage;
import com.quanoto.modules.main.model.spring.HomeCSectionTabDataSource;
import com.quanoto.modules.main.model.spring.HomeCSectionTabLoadingModel;
import com.quanoto.modules.main.model.spring.HomeCSectionTabModel;
import com.quanoto.modules.main.model.spring.HomeGoodsModel;
import com.quanoto.modules.main.model.spring.HomeLimitBuyModel;
import com.quanoto.modules.main.model.spring.MomInfantModel;
import com.quanoto.modules.main.model.spring.QuickFixTipModel;
import com.quanoto.modules.main.model.spring.ScaleActivityModel;
import com.quanoto.modules.main.model.spring.SpringData;
import com.quanoto.modules.main.model.spring.SpringModule2;
import com.quanoto.modules.main.model.spring.WellChosenModel;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.net.RequestBuilder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The module list of a home or tab page and its paging: the pages the list was loaded from, their
 * versions, the C-section (the tab row and the selected tab's modules below it, each tab's modules
 * kept while another is shown), the quick-fix target, the activity modules' refresh times, and
 * the answers' parser and callbacks.
 */
public class SpringDataManager {

    /** The home page's request; its C-section tabs' pages. */
    static final String HOME_PATH = "/api/home";
    static final String TAB_PATH = "/api/home/tab";

    private final int pageSize;
    private List<SpringModule2> springModuleList = new ArrayList<>();
    /** The page the next request asks for; 1 until the first answer. */
    private int pageNo = 1;
    private HomeCSectionTabModel cSectionTabModel;

    public boolean mHasMore = true;
    public int mBlockIndex;
    public QuickFixTipModel mQuickFixTipModel;
    /** The row the quick-fix tip leads to (the C-section's tab row, else the tip module); -1: none. */
    public int quickFixIndex = -1;
    public boolean containsMomInfant;
    public boolean containsActivity;
    public List<PageVersion> pageVersions;
    public int selectedTabIndex;
    public int cSectionTabPosition = -1;
    public int cSectionTabAdapterPosition = -1;
    /** Each C-section tab's modules while another tab is shown, by tab index. */
    public List<HomeCSectionTabCacheModel> tabCacheModels;
    public DiscoverDataManager discoverDataManager;
    /** When the flash sale starts, ends, the multi-activity card's sale ends, the count-down ends; 0: none. */
    public long activityRefreshTime;
    public long flashSaleRefreshTime;
    public long multiActivityRefreshTime;
    public long countDownRefreshTime;

    public SpringDataManager(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<SpringModule2> getSpringModuleList() {
        return springModuleList;
    }

    public HomeCSectionTabModel getCSectionTabModel() {
        return cSectionTabModel;
    }

    public boolean hasTab(int index) {
        return cSectionTabModel != null && cSectionTabModel.tabList != null
                && index >= 0 && index < cSectionTabModel.tabList.size();
    }

    public int getPageNo() {
        return pageNo;
    }

    public void increasePageNo() {
        pageNo++;
    }

    /** Back to an empty first page. */
    public void reset() {
        springModuleList = new ArrayList<>();
        pageNo = 1;
        mHasMore = true;
        mBlockIndex = 0;
        pageVersions = null;
        quickFixIndex = -1;
        cSectionTabModel = null;
        cSectionTabPosition = -1;
        cSectionTabAdapterPosition = -1;
        selectedTabIndex = 0;
        tabCacheModels = null;
    }

    public void addModules(List<SpringModule2> modules) {
        if (modules == null) {
            return;
        }
        // A tab's loading row gives way to the tab's modules.
        if (getLastModule() instanceof HomeCSectionTabLoadingModel && !modules.isEmpty()) {
            springModuleList.remove(springModuleList.size() - 1);
        }
        springModuleList.addAll(modules);
    }

    public SpringModule2 getModule(int index) {
        return index >= 0 && index < springModuleList.size() ? springModuleList.get(index) : null;
    }

    public SpringModule2 getLastModule() {
        return getModule(springModuleList.size() - 1);
    }

    public MomInfantModel getMomInfant() {
        for (SpringModule2 module : springModuleList) {
            if (module instanceof MomInfantModel) {
                return (MomInfantModel) module;
            }
        }
        return null;
    }

    public void updateQuickFixIndex() {
        quickFixIndex = cSectionTabPosition;
        if (quickFixIndex < 0) {
            for (int i = 0; i < springModuleList.size(); i++) {
                if (springModuleList.get(i) instanceof QuickFixTipModel) {
                    quickFixIndex = i;
                    break;
                }
            }
        }
    }

    /** Finds the C-section's tab row in the list and takes its selected tab. */
    public void initCSectionTab() {
        cSectionTabModel = null;
        cSectionTabPosition = -1;
        for (int i = 0; i < springModuleList.size(); i++) {
            if (springModuleList.get(i) instanceof HomeCSectionTabModel) {
                cSectionTabModel = (HomeCSectionTabModel) springModuleList.get(i);
                cSectionTabPosition = i;
                break;
            }
        }
        cSectionTabAdapterPosition = cSectionTabPosition;
        if (cSectionTabModel != null) {
            selectedTabIndex = hasTab(cSectionTabModel.selectedTabIndex) ? cSectionTabModel.selectedTabIndex : 0;
            tabCacheModels = new ArrayList<>();
            for (int i = 0; i < cSectionTabModel.tabList.size(); i++) {
                tabCacheModels.add(null);
            }
        }
    }

    /** With nothing below the tab row yet, the selected tab shows its loading row. */
    public void prepareCSectionTab() {
        if (cSectionTabModel != null && cSectionTabPosition == springModuleList.size() - 1) {
            springModuleList.add(loadingRow(selectedTabIndex));
        }
    }

    public int getTabCacheIndex(int tabIndex) {
        return tabCacheModels != null && tabIndex >= 0 && tabIndex < tabCacheModels.size() ? tabIndex : 0;
    }

    /**
     * Keeps the shown tab's modules (and where the list stood), then shows the selected tab's kept
     * modules (source: cache) or its loading row and asks for its first page (source: net).
     */
    public void switchCSectionTab(HomeCSectionTabDataSource source, int tabIndex, int firstVisiblePosition, int top,
                                  Map<String, String> pageParams, RequestCallbacks.RequestCallback<SpringData> callback) {
        if (!hasTab(tabIndex) || cSectionTabPosition < 0) {
            return;
        }
        HomeCSectionTabCacheModel shown = new HomeCSectionTabCacheModel();
        shown.modelList = new ArrayList<>(springModuleList.subList(cSectionTabPosition + 1, springModuleList.size()));
        shown.pageNo = pageNo;
        shown.hasMore = mHasMore;
        shown.firstVisiblePosition = firstVisiblePosition;
        shown.offset = top;
        tabCacheModels.set(getTabCacheIndex(selectedTabIndex), shown);

        selectedTabIndex = tabIndex;
        cSectionTabModel.selectedTabIndex = tabIndex;
        springModuleList = new ArrayList<>(springModuleList.subList(0, cSectionTabPosition + 1));
        HomeCSectionTabCacheModel kept = tabCacheModels.get(getTabCacheIndex(tabIndex));
        if (kept != null && kept.modelList != null && !kept.modelList.isEmpty()) {
            springModuleList.addAll(kept.modelList);
            pageNo = kept.pageNo;
            mHasMore = kept.hasMore;
            source.source = HomeCSectionTabDataSource.SOURCE_CACHE;
        } else {
            springModuleList.add(loadingRow(tabIndex));
            pageNo = 1;
            mHasMore = true;
            source.source = HomeCSectionTabDataSource.SOURCE_NET;
            loadHomeData(false, false, pageParams, callback);
        }
    }

    private static HomeCSectionTabLoadingModel loadingRow(int tabIndex) {
        HomeCSectionTabLoadingModel loading = new HomeCSectionTabLoadingModel();
        loading.tabIndex = tabIndex;
        return loading;
    }

    /** The paging query: the first page for a refresh, else the next one. */
    public Map<String, String> buildParams(boolean refresh) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(refresh ? 1 : pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        return params;
    }

    /**
     * The home page (a refresh asks for the first page and may fall back on the kept answer), or,
     * below a C-section, the selected tab's next page. A preview's page parameters go along.
     */
    public void loadHomeData(boolean withCache, boolean refresh, Map<String, String> pageParams,
                             RequestCallbacks.RequestCallback<SpringData> callback) {
        Map<String, String> query = buildParams(refresh);
        String path = HOME_PATH;
        if (!refresh && cSectionTabModel != null && hasTab(selectedTabIndex)) {
            path = TAB_PATH;
            query.put("tabType", String.valueOf(cSectionTabModel.tabList.get(selectedTabIndex).type));
            query.put("blockIndex", String.valueOf(mBlockIndex));
        }
        if (pageParams != null) {
            for (Map.Entry<String, String> entry : pageParams.entrySet()) {
                if (entry.getValue() != null) {
                    query.put(entry.getKey(), entry.getValue());
                }
            }
        }
        RequestBuilder<SpringData> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getSpHost()).setPath(path).setHeaders(query).setTrackPath(path)
                .setCacheable(withCache && refresh).setParser(createParser()).setCallback(wrapCallback(callback));
        new QuanotoRequestEngine().get(builder);
    }

    /** The body of a page: its modules (by type) and its paging and content flags. */
    public QuanotoResponseParser<SpringData> createParser() {
        return new JsonResponseParser<SpringData>() {
            @Override
            public SpringData onSimpleParse(String body) throws Exception {
                return parseSpringData(body);
            }
        };
    }

    static SpringData parseSpringData(String body) throws Exception {
        JSONObject root = new JSONObject(body);
        SpringData data = new SpringData();
        data.setSpringModuleList(ModuleListParser.parseItems(null, root.optJSONArray("moduleList")));
        data.setHasMore(root.optInt("hasMore") == 1 || root.optBoolean("hasMore"));
        data.setBlockIndex(root.optInt("blockIndex"));
        data.setPageNo(root.optInt("pageNo"));
        if (!root.isNull("pageVersion")) {
            data.setPageVersion(root.optString("pageVersion"));
        }
        data.setContainsActivity(root.optInt("containsActivity"));
        data.setContainsCSectionTab(root.optInt("containsCSectionTab"));
        data.setContainsMomInfant(root.optInt("containsMomInfant"));
        data.setNavigationUrl(root.optString("navigationUrl", null));
        JSONObject tip = root.optJSONObject("quickFixTip");
        if (tip != null) {
            data.setQuickFixTipModel(com.quanoto.base.util.json.JsonUtils.parseObject(tip.toString(), QuickFixTipModel.class));
        }
        return data;
    }

    /** A page's answer, with whether it is the kept one. */
    public QuanotoRequestEngine.ResponseCallback<SpringData> wrapCallback(final RequestCallbacks.RequestCallback<SpringData> callback) {
        return new QuanotoRequestEngine.AbstractResponseCallback<SpringData>() {
            @Override
            public void onSuccessWithFlag(SpringData response, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(response, fromCache);
                }
            }

            @Override
            public void onErrorWithFlag(int code, String message, Object extra, boolean fromCache) {
                if (callback != null) {
                    callback.onFailure(code, message, null, fromCache);
                }
            }
        };
    }

    /**
     * A refresh of the activity modules: each module of the answer takes the place of the list's
     * module of its class when its times moved on; otherwise the list's module counts one more
     * refresh. The refresh times follow.
     */
    public QuanotoRequestEngine.ResponseCallback<SpringData> wrapCallback(final RequestCallbacks.RequestCallback2 callback) {
        return new QuanotoRequestEngine.ResponseCallback<SpringData>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess2(SpringData response) {
                if (response != null) {
                    applyRefresh(response.getSpringModuleList());
                }
                updateRefreshTimes();
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int code, String message, Object extra) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        };
    }

    void applyRefresh(List<SpringModule2> refreshed) {
        for (SpringModule2 fresh : refreshed) {
            for (int i = 0; i < springModuleList.size(); i++) {
                SpringModule2 old = springModuleList.get(i);
                if (old.getClass() != fresh.getClass()) {
                    continue;
                }
                if (old instanceof HomeLimitBuyModel) {
                    if (((HomeLimitBuyModel) old).checkDataUpdate(fresh)) {
                        springModuleList.set(i, fresh);
                    } else {
                        ((HomeLimitBuyModel) old).increaseRefreshCount(1);
                    }
                } else if (old instanceof WellChosenModel) {
                    if (((WellChosenModel) old).checkDataUpdate(fresh)) {
                        springModuleList.set(i, fresh);
                    } else {
                        ((WellChosenModel) old).increaseRefreshCount();
                    }
                } else if (old instanceof ScaleActivityModel) {
                    if (((ScaleActivityModel) old).checkDataUpdate(fresh)) {
                        springModuleList.set(i, fresh);
                    } else {
                        ((ScaleActivityModel) old).refreshCount++;
                    }
                }
                break;
            }
        }
    }

    /**
     * The next refresh times from the list's activity modules; a module refreshed its limit of
     * times without news is asked no more (Long.MIN_VALUE).
     */
    public void updateRefreshTimes() {
        activityRefreshTime = 0L;
        flashSaleRefreshTime = 0L;
        multiActivityRefreshTime = 0L;
        countDownRefreshTime = 0L;
        long now = System.currentTimeMillis();
        for (SpringModule2 module : springModuleList) {
            if (module instanceof HomeLimitBuyModel && flashSaleRefreshTime == 0L) {
                HomeLimitBuyModel flashSale = (HomeLimitBuyModel) module;
                if (flashSale.getStartTime() > now) {
                    activityRefreshTime = flashSale.getStartTime();
                }
                flashSaleRefreshTime = flashSale.getRefreshCount() < HomeLimitBuyModel.REFRESH_LIMIT
                        ? flashSale.getEndTime() : Long.MIN_VALUE;
            } else if (module instanceof WellChosenModel && multiActivityRefreshTime == 0L
                    && ((WellChosenModel) module).getRefreshStatus()) {
                WellChosenModel card = (WellChosenModel) module;
                multiActivityRefreshTime = card.getRefreshCount() < WellChosenModel.REFRESH_LIMIT
                        ? card.getFlashSaleEndTime() : Long.MIN_VALUE;
            } else if (module instanceof ScaleActivityModel && countDownRefreshTime == 0L) {
                ScaleActivityModel countDown = (ScaleActivityModel) module;
                countDownRefreshTime = countDown.refreshCount < ScaleActivityModel.REFRESH_LIMIT
                        ? countDown.countDownTime : Long.MIN_VALUE;
            }
        }
    }

    /** A discover page into the list: a first page replaces it, a next page adds to it. */
    public RequestCallbacks.RequestCallback2<DiscoverPage<List<SpringModule2>>> createDiscoverCallback(
            final boolean nextPage, final RequestCallbacks.RequestCallback2 callback) {
        return new RequestCallbacks.RequestCallback2<DiscoverPage<List<SpringModule2>>>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(DiscoverPage<List<SpringModule2>> page) {
                if (!nextPage) {
                    reset();
                }
                if (page != null) {
                    addModules(page.getData());
                    mHasMore = page.isHasMore();
                    if (discoverDataManager != null) {
                        discoverDataManager.mStart = page.getStart();
                        discoverDataManager.mPageIndex++;
                    }
                }
                increasePageNo();
                if (callback != null) {
                    callback.onSuccess(page);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        };
    }

    /** A goods, album or brand marked not interested leaves the list once the server took it. */
    public RequestCallbacks.RequestCallback2 createFollowCallback(final String id, final RequestCallbacks.RequestCallback2 callback) {
        return new RequestCallbacks.RequestCallback2() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object result) {
                List<SpringModule2> kept = new ArrayList<>();
                for (SpringModule2 module : springModuleList) {
                    if (!id.equals(idOf(module))) {
                        kept.add(module);
                    }
                }
                springModuleList = kept;
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        };
    }

    private static String idOf(SpringModule2 module) {
        if (module instanceof HomeGoodsModel) {
            return String.valueOf(((HomeGoodsModel) module).goodsId);
        } else if (module instanceof AlbumV380Model) {
            return ((AlbumV380Model) module).getAlbumId();
        } else if (module instanceof BrandRecommendV380Model) {
            return String.valueOf(((BrandRecommendV380Model) module).getId());
        }
        return null;
    }

    /** An album followed (or no longer) elsewhere. */
    public void updateAlbumState(String albumId, boolean followed) {
        for (SpringModule2 module : springModuleList) {
            if (module instanceof AlbumV380Model && TextUtils.equals(albumId, ((AlbumV380Model) module).getAlbumId())) {
                ((AlbumV380Model) module).setHasFavor(followed);
            }
        }
    }

    /** A goods collected (1) or no longer (message 4: goods id, state). */
    public void updateByMessage(QuanotoMessage msg) {
        for (SpringModule2 module : springModuleList) {
            if (module instanceof HomeGoodsModel && String.valueOf(((HomeGoodsModel) module).goodsId).equals(String.valueOf(msg.mObj))) {
                ((HomeGoodsModel) module).islike = msg.mArg1;
            }
        }
    }

    /** A brand focused (1) or no longer (message 8: brand id, state). */
    public void changeByMessage(QuanotoMessage msg) {
        for (SpringModule2 module : springModuleList) {
            if (module instanceof BrandRecommendV380Model
                    && String.valueOf(((BrandRecommendV380Model) module).getId()).equals(String.valueOf(msg.mObj))) {
                ((BrandRecommendV380Model) module).setIsFocus(msg.mArg1);
            }
        }
    }
}
