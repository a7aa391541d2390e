package com.quanoto.modules.main.manager;

import android.text.TextUtils;

import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.main.model.PageVersion;
import com.quanoto.modules.main.model.spring.DiscoverPage;
import com.quanoto.modules.main.model.spring.HomeCSectionTabDataSource;
import com.quanoto.modules.main.model.spring.HomeCSectionTabLoadingModel;
import com.quanoto.modules.main.model.spring.HomeCSectionTabModel;
import com.quanoto.modules.main.model.spring.MomInfantModel;
import com.quanoto.modules.main.model.spring.QuickFixTipModel;
import com.quanoto.modules.main.model.spring.SpringData;
import com.quanoto.modules.main.model.spring.SpringModule2;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.net.RequestBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.json.QuanotoJsonParser;

/**
 * The module list of one home tab (SpringTabFragment): the pages loaded so far, the flags the
 * server sends with them (activity, mother-and-baby, C-section tabs), the C-section tab strip
 * with the modules cached per tab, and the requests that fill it.
 */
public class SpringDataManager {

    public static final String HOME_PATH = "/api/home";
    public static final String VOTE_GOOD_PRICE_PATH = "/api/discover/goodPrice/vote";
    public static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * JSON "type" of a module -> its model class. Modules of a type that nothing registered are
     * skipped by the parser.
     */
    private static final Map<Integer, Class<? extends SpringModule2>> MODULE_TYPES = new HashMap<>();

    public static void registerModuleType(int type, Class<? extends SpringModule2> clazz) {
        MODULE_TYPES.put(type, clazz);
    }

    private final List<SpringModule2> mSpringModuleList = new ArrayList<>();
    private final int mPageSize;
    private int mPageNo = 1;

    public DiscoverDataManager discoverDataManager;
    public int mBlockIndex;
    public boolean mHasMore = true;
    public QuickFixTipModel mQuickFixTipModel;
    /** Index of the module the quick-fix tip jumps past, or -1. */
    public int quickFixIndex = -1;
    public boolean containsMomInfant;
    public boolean containsActivity;
    public boolean hasActivity;
    /** Index of the C-section tab module in the list, or -1. */
    public int cSectionTabPosition = -1;
    public int cSectionTabAdapterPosition = -1;
    public int selectedTabIndex;
    public List<PageVersion> pageVersions;
    /** Per C-section tab: its modules, paging and scroll position while another tab is shown. */
    public List<HomeCSectionTabCacheModel> tabCacheModels;
    /** Elapsed-real-time deadlines of the activity refreshes; 0 = none. */
    public long activityRefreshTime;
    public long flashSaleRefreshTime;
    public long multiActivityRefreshTime;
    public long countDownRefreshTime;

    public SpringDataManager() {
        this(DEFAULT_PAGE_SIZE);
    }

    /** @param pageSize modules asked for per page */
    public SpringDataManager(int pageSize) {
        mPageSize = pageSize > 0 ? pageSize : DEFAULT_PAGE_SIZE;
    }

    public List<SpringModule2> getSpringModuleList() {
        return mSpringModuleList;
    }

    public SpringModule2 getModule(int index) {
        return index >= 0 && index < mSpringModuleList.size() ? mSpringModuleList.get(index) : null;
    }

    public SpringModule2 getLastModule() {
        return getModule(mSpringModuleList.size() - 1);
    }

    public int getPageNo() {
        return mPageNo;
    }

    public void increasePageNo() {
        mPageNo++;
    }

    /** Drops every page loaded so far, before a refresh is applied. */
    public void reset() {
        mSpringModuleList.clear();
        mPageNo = 1;
        mBlockIndex = 0;
        mHasMore = true;
        mQuickFixTipModel = null;
        quickFixIndex = -1;
        cSectionTabPosition = -1;
        cSectionTabAdapterPosition = -1;
        selectedTabIndex = 0;
        tabCacheModels = null;
        pageVersions = null;
    }

    public void addModules(List<SpringModule2> modules) {
        if (modules != null) {
            for (SpringModule2 module : modules) {
                if (module != null) {
                    mSpringModuleList.add(module);
                }
            }
        }
    }

    public void updateSpringModuleList(List<SpringModule2> modules) {
        mSpringModuleList.clear();
        addModules(modules);
    }

    /**
     * Replaces the first module of the given list type with a fresh one; a null module removes
     * it. page is the page the module stands on, or -1 for any.
     */
    public void replaceModule(SpringModule2 module, int quanotoType, int page) {
        for (int i = 0; i < mSpringModuleList.size(); i++) {
            SpringModule2 old = mSpringModuleList.get(i);
            if (old != null && old.getQuanotoType() == quanotoType) {
                if (module == null) {
                    mSpringModuleList.remove(i);
                } else {
                    mSpringModuleList.set(i, module);
                }
                return;
            }
        }
    }

    public MomInfantModel getMomInfant() {
        for (SpringModule2 module : mSpringModuleList) {
            if (module instanceof MomInfantModel) {
                return (MomInfantModel) module;
            }
        }
        return null;
    }

    /** The query of a page request: the next page number when adding a page, else the first. */
    public Map<String, String> buildParams(boolean addingPage) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(addingPage ? mPageNo : 1));
        params.put("pageSize", String.valueOf(mPageSize));
        return params;
    }

    // ---------------------------------------------------------------- C-section tabs

    public HomeCSectionTabModel getCSectionTabModel() {
        SpringModule2 module = getModule(cSectionTabPosition);
        if (module instanceof HomeCSectionTabModel) {
            return (HomeCSectionTabModel) module;
        }
        for (SpringModule2 m : mSpringModuleList) {
            if (m instanceof HomeCSectionTabModel) {
                return (HomeCSectionTabModel) m;
            }
        }
        return null;
    }

    /** Finds the tab module in the list and starts a cache slot for each of its tabs. */
    public void initCSectionTab() {
        cSectionTabPosition = -1;
        for (int i = 0; i < mSpringModuleList.size(); i++) {
            if (mSpringModuleList.get(i) instanceof HomeCSectionTabModel) {
                cSectionTabPosition = i;
                break;
            }
        }
        cSectionTabAdapterPosition = cSectionTabPosition;
        HomeCSectionTabModel tabModel = getCSectionTabModel();
        int tabCount = tabModel != null && tabModel.tabList != null ? tabModel.tabList.size() : 0;
        tabCacheModels = new ArrayList<>();
        for (int i = 0; i < tabCount; i++) {
            tabCacheModels.add(null);
        }
        selectedTabIndex = tabModel != null ? Math.max(0, Math.min(tabModel.selectedTabIndex, Math.max(0, tabCount - 1))) : 0;
    }

    /** The selected tab's modules follow the tab row; with none yet a loading row stands there. */
    public void prepareCSectionTab() {
        if (cSectionTabPosition < 0) {
            return;
        }
        if (cSectionTabPosition == mSpringModuleList.size() - 1) {
            HomeCSectionTabLoadingModel loading = new HomeCSectionTabLoadingModel();
            loading.tabIndex = selectedTabIndex;
            mSpringModuleList.add(loading);
        }
    }

    public boolean hasTab(int index) {
        HomeCSectionTabModel tabModel = getCSectionTabModel();
        return tabModel != null && tabModel.tabList != null && index >= 0 && index < tabModel.tabList.size();
    }

    public int getTabCacheIndex(int tabIndex) {
        if (tabCacheModels == null || tabIndex < 0 || tabIndex >= tabCacheModels.size()) {
            return -1;
        }
        return tabIndex;
    }

    /**
     * Shows another C-section tab: the modules under the tab row go to the outgoing tab's cache
     * with its scroll position, and the incoming tab's cached modules come back (source 2), or a
     * loading row stands there while its first page is requested (source 1).
     */
    public void switchCSectionTab(HomeCSectionTabDataSource dataSource, int tabIndex, int firstVisiblePosition,
                                  int top, Map<String, String> pageParams,
                                  RequestCallbacks.RequestCallback<SpringData> callback) {
        if (cSectionTabPosition < 0 || !hasTab(tabIndex)) {
            return;
        }
        int from = cSectionTabPosition + 1;
        List<SpringModule2> tail = new ArrayList<>(mSpringModuleList.subList(Math.min(from, mSpringModuleList.size()),
                mSpringModuleList.size()));
        int outIndex = getTabCacheIndex(selectedTabIndex);
        if (outIndex >= 0) {
            HomeCSectionTabCacheModel cache = new HomeCSectionTabCacheModel();
            cache.pageNo = mPageNo;
            cache.hasMore = mHasMore;
            cache.firstVisiblePosition = firstVisiblePosition;
            cache.offset = top;
            cache.modelList = tail;
            tabCacheModels.set(outIndex, cache);
        }
        while (mSpringModuleList.size() > from) {
            mSpringModuleList.remove(mSpringModuleList.size() - 1);
        }
        selectedTabIndex = tabIndex;
        int inIndex = getTabCacheIndex(tabIndex);
        HomeCSectionTabCacheModel cached = inIndex >= 0 ? tabCacheModels.get(inIndex) : null;
        if (cached != null && cached.modelList != null && !cached.modelList.isEmpty()) {
            dataSource.source = HomeCSectionTabDataSource.SOURCE_CACHE;
            mSpringModuleList.addAll(cached.modelList);
            mPageNo = cached.pageNo;
            mHasMore = cached.hasMore;
            return;
        }
        dataSource.source = HomeCSectionTabDataSource.SOURCE_NET;
        HomeCSectionTabLoadingModel loading = new HomeCSectionTabLoadingModel();
        loading.tabIndex = tabIndex;
        mSpringModuleList.add(loading);
        mPageNo = 1;
        mHasMore = true;
        HomeSectionRequest.requestTabPage(1, tabIndex, pageParams, callback);
    }

    public void updateQuickFixIndex() {
        quickFixIndex = mQuickFixTipModel != null ? cSectionTabPosition : -1;
    }

    // ---------------------------------------------------------------- activity refresh

    /**
     * The next refresh deadlines: one second ahead for every kind of timed module on the
     * page, none when the page has no activity.
     */
    public void updateRefreshTimes() {
        long next = containsActivity ? android.os.SystemClock.elapsedRealtime() + 1000L : 0L;
        activityRefreshTime = hasActivity ? next : 0L;
        flashSaleRefreshTime = next;
        multiActivityRefreshTime = next;
        countDownRefreshTime = next;
    }

    // ---------------------------------------------------------------- messages and events

    /** Message 4: a module reports new content for itself (mObj is the new module). */
    public void updateByMessage(QuanotoMessage msg) {
        if (msg != null && msg.mObj instanceof SpringModule2) {
            SpringModule2 module = (SpringModule2) msg.mObj;
            replaceModule(module, module.getQuanotoType(), -1);
        }
    }

    /** Message 8: the module at index mArg1 is replaced by mObj, or removed when mObj is null. */
    public void changeByMessage(QuanotoMessage msg) {
        if (msg == null || msg.mArg1 < 0 || msg.mArg1 >= mSpringModuleList.size()) {
            return;
        }
        if (msg.mObj instanceof SpringModule2) {
            mSpringModuleList.set(msg.mArg1, (SpringModule2) msg.mObj);
        } else if (msg.mObj == null) {
            mSpringModuleList.remove(msg.mArg1);
        }
    }

    /** An album was followed or unfollowed elsewhere: modules of that album show the new state. */
    public void updateAlbumState(String albumId, boolean followed) {
        if (TextUtils.isEmpty(albumId)) {
            return;
        }
        for (SpringModule2 module : mSpringModuleList) {
            if (module instanceof FollowState && albumId.equals(((FollowState) module).getFollowId())) {
                ((FollowState) module).setFollowed(followed);
            }
        }
    }

    /** A module that shows a follow/collect state for one ID (an album, a brand, an article). */
    public interface FollowState {
        String getFollowId();

        void setFollowed(boolean followed);
    }

    /** Callback of a collect/follow/focus request: the module's state is updated first. */
    public RequestCallbacks.RequestCallback2<Object> createFollowCallback(final String id,
                                                                          final RequestCallbacks.RequestCallback2 callback) {
        return new RequestCallbacks.RequestCallback2<Object>() {
            @Override
            public void onSuccess(Object result) {
                updateAlbumState(id, true);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        };
    }

    // ---------------------------------------------------------------- requests

    /** Loads a page of the home tab; a manual action or a refresh starts again at page 1. */
    public void loadHomeData(boolean isLoadMore, boolean isManualAction, Map<String, String> pageParams,
                             RequestCallbacks.RequestCallback<SpringData> callback) {
        Map<String, String> params = buildParams(isLoadMore && !isManualAction);
        params.put("blockIndex", String.valueOf(isLoadMore ? mBlockIndex : 0));
        if (pageParams != null) {
            params.putAll(pageParams);
        }
        RequestBuilder<SpringData> builder = new RequestBuilder<>();
        builder.setUrl(ApiHosts.getGatewayHost() + HOME_PATH);
        builder.setCacheKey(HOME_PATH);
        builder.setParams(params);
        builder.setParser(createParser());
        builder.setCallback(wrapCallback(callback));
        new QuanotoRequestEngine().post(builder);
    }

    /** Parses a page response body into SpringData. */
    public QuanotoResponseParser<SpringData> createParser() {
        return new QuanotoJsonParser<SpringData>() {
            @Override
            public SpringData onSimpleParse(String body) throws Exception {
                return parseSpringData(body);
            }
        };
    }

    /** Hands a page response on to the page's callback. */
    public <T> QuanotoRequestEngine.ResponseCallback<T> wrapCallback(final RequestCallbacks.RequestCallback2<T> callback) {
        return new QuanotoRequestEngine.ResponseCallback<T>() {
            @Override
            public void onSuccess(T response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int code, String message, Object extra) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        };
    }

    public static SpringData parseSpringData(String body) throws Exception {
        SpringData data = new SpringData();
        if (TextUtils.isEmpty(body)) {
            return data;
        }
        JSONObject json = new JSONObject(body);
        data.setPageNo(json.optInt("pageNo"));
        data.setHasMore(json.optBoolean("hasMore"));
        data.setBlockIndex(json.optInt("blockIndex"));
        data.setContainsActivity(json.optInt("containsActivity"));
        data.setContainsMomInfant(json.optInt("containsMomInfant"));
        data.setContainsCSectionTab(json.optInt("containsCSectionTab"));
        data.setPageVersion(json.optString("pageVersion", null));
        data.setNavigationUrl(json.optString("navigationUrl", null));
        JSONObject tip = json.optJSONObject("quickFixTipModel");
        if (tip != null) {
            data.setQuickFixTipModel(JsonUtils.parseObject(tip.toString(), QuickFixTipModel.class));
        }
        data.setSpringModuleList(parseModules(json.optJSONArray("springModuleList")));
        return data;
    }

    public static List<SpringModule2> parseModules(JSONArray array) {
        List<SpringModule2> modules = new ArrayList<>();
        if (array == null) {
            return modules;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            Class<? extends SpringModule2> clazz = MODULE_TYPES.get(item.optInt("type", -1));
            if (clazz == null) {
                continue;
            }
            SpringModule2 module = JsonUtils.parseObject(item.toString(), clazz);
            if (module != null) {
                modules.add(module);
            }
        }
        return modules;
    }

    /** Callback of the discover list: its items are appended, hasMore taken from the page. */
    public RequestCallbacks.RequestCallback2<DiscoverPage<List<SpringModule2>>> createDiscoverCallback(
            final boolean addingPage, final RequestCallbacks.RequestCallback2 callback) {
        return new RequestCallbacks.RequestCallback2<DiscoverPage<List<SpringModule2>>>() {
            @Override
            public void onSuccess(DiscoverPage<List<SpringModule2>> page) {
                if (!addingPage) {
                    mSpringModuleList.clear();
                    mPageNo = 1;
                }
                if (page != null) {
                    addModules(page.getData());
                    mHasMore = page.isHasMore();
                } else {
                    mHasMore = false;
                }
                increasePageNo();
                if (callback != null) {
                    callback.onSuccess(page);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        };
    }

    /** Likes a good-price item of the discover page. */
    public static void voteGoodPrice(Object goodPriceModule, RequestCallbacks.RequestCallback2 callback) {
        Map<String, String> params = new HashMap<>();
        if (goodPriceModule instanceof FollowState) {
            params.put("id", ((FollowState) goodPriceModule).getFollowId());
        }
        RequestBuilder<Object> builder = new RequestBuilder<>();
        builder.setUrl(ApiHosts.getGatewayHost() + VOTE_GOOD_PRICE_PATH);
        builder.setParams(params);
        builder.setParser(new QuanotoJsonParser<Object>() {
            @Override
            public Object onSimpleParse(String body) {
                return body;
            }
        });
        builder.setCallback(new SpringDataManager().wrapCallback(callback));
        new QuanotoRequestEngine().post(builder);
    }
}
