package app.main.modules.home.manager;

import android.os.Bundle;
import android.text.TextUtils;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.main.dynamic.model.HomeResponseModel;
import com.quanoto.modules.main.manager.HomeSectionRequest;
import com.quanoto.modules.main.model.PageVersion;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.main.modules.net.callback.HomeDataListeners;

/**
 * The Tangram home's pages: paging (the next page number, whether more follow), each page's
 * version (for the "did anything change" check), the cards shown so far, the quick-locate row,
 * a preview's page parameters, and the requests: a page (a failed first page falls back on the
 * kept one), a card's count-down refresh and the version check.
 */
public class HomeDataManager {

    static final String PAGE_PATH = "/api/home/dynamic";
    static final String COUNT_DOWN_PATH = "/api/home/dynamic/countDown";
    static final String CHECK_PATH = "/api/home/dynamic/checkVersion";
    static final int PAGE_SIZE = 20;

    /** The row the quick-locate button leads to; -1: none. */
    public int quickLocateIndex = -1;
    /** A preview's page parameters (pageId, resNonce, previewTimeStamp); null: the live home. */
    public Map<String, String> pageParams;
    /** The cards of the pages loaded so far. */
    public JSONArray cachedJsonArray;

    private int pageNo = 1;
    private boolean hasMore;
    private boolean loadingFirstPage = true;
    private final List<PageVersion> pageVersions = new ArrayList<>();

    /** A preview opened with its page parameters as arguments. */
    public void init(Bundle arguments) {
        if (arguments != null) {
            setPageParams(arguments.getString("pageId"), arguments.getString("resNonce"),
                    arguments.getString("previewTimeStamp"));
        }
    }

    /** Taken only with a page id; otherwise the live home (no parameters). */
    public void setPageParams(String pageId, String resNonce, String timeStamp) {
        if (TextUtils.isEmpty(pageId)) {
            pageParams = null;
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("pageId", pageId);
        if (resNonce != null) {
            params.put("resNonce", resNonce);
        }
        if (timeStamp != null) {
            params.put("previewTimeStamp", timeStamp);
        }
        pageParams = params;
    }

    public boolean hasMoreData() {
        return hasMore;
    }

    /** Back to the first page. */
    public void reset() {
        pageNo = 1;
        hasMore = false;
        pageVersions.clear();
    }

    /** A page shown: the next page follows it; its version is kept; a fresh first page is kept on disk. */
    public void applyCache(boolean firstPage, boolean fromCache, HomeResponseModel model) {
        if (model == null) {
            return;
        }
        if (firstPage) {
            pageNo = 1;
            pageVersions.clear();
        }
        pageVersions.add(new PageVersion(pageNo, model.pageVersion));
        pageNo++;
        hasMore = model.hasMore;
        if (firstPage && !fromCache) {
            HomeCacheLoader.save(1, model);
        }
    }

    /** The page just loaded (see load) is taken. */
    public void saveResponse(HomeResponseModel model) {
        applyCache(loadingFirstPage, false, model);
    }

    /** The first page's cards replace those kept; a next page's are added to them. */
    public void setDynamicData(JSONArray cards) {
        if (cards == null) {
            return;
        }
        if (loadingFirstPage || cachedJsonArray == null) {
            cachedJsonArray = new JSONArray();
        }
        for (int i = 0; i < cards.length(); i++) {
            cachedJsonArray.put(cards.opt(i));
        }
    }

    /** The quick-locate row: the first cell whose data asks for it (quickLocate); -1 when none does. */
    public void markQuickLocate(List<BaseCell> cells) {
        quickLocateIndex = -1;
        if (cells != null) {
            for (int i = 0; i < cells.size(); i++) {
                if (cells.get(i).extras != null && cells.get(i).extras.optBoolean("quickLocate")) {
                    quickLocateIndex = i;
                    break;
                }
            }
        }
        HomeQuickLocateHelper.getInstance().setTarget(quickLocateIndex);
    }

    /**
     * A refresh asks for the first page, otherwise the next one. When a first page fails and one
     * is kept on disk, the kept page is answered (isCache).
     */
    public void load(final boolean keepPosition, boolean refreshData, boolean isSilent,
                     final HomeDataListeners.DataLoadCallback<HomeResponseModel> callback) {
        Map<String, String> query = new HashMap<>();
        query.put("pageNo", String.valueOf(refreshData ? 1 : pageNo));
        query.put("pageSize", String.valueOf(PAGE_SIZE));
        if (pageParams != null) {
            query.putAll(pageParams);
        }
        RequestBuilder<HomeResponseModel> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getSpHost()).setPath(PAGE_PATH).setHeaders(query).setTrackPath(PAGE_PATH)
                .setParser(new JsonResponseParser<HomeResponseModel>() {
                    @Override
                    public HomeResponseModel onSimpleParse(String body) throws Exception {
                        return HomeCacheLoader.parse(body);
                    }
                })
                .setCallback(new QuanotoRequestEngine.ResponseCallback<HomeResponseModel>() {
                    @Override
                    public void onSuccess2(HomeResponseModel response) {
                        loadingFirstPage = refreshData;
                        callback.onSuccess(response, false);
                    }

                    @Override
                    public void onError(int code, String message, Object extra) {
                        HomeResponseModel kept = refreshData ? HomeCacheLoader.load(1) : null;
                        if (kept != null) {
                            loadingFirstPage = true;
                            callback.onSuccess(kept, true);
                        } else {
                            callback.onFail(code, message, extra, keepPosition);
                        }
                    }
                });
        new QuanotoRequestEngine().get(builder);
    }

    /** A card whose count-down ended asks for its cards again (by its bizId). */
    public void countDownRefresh(String bizId, final HomeDataListeners.DataCallback<JSONArray> callback) {
        Map<String, String> query = new HashMap<>();
        query.put("bizId", bizId);
        RequestBuilder<JSONArray> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getSpHost()).setPath(COUNT_DOWN_PATH).setHeaders(query).setTrackPath(COUNT_DOWN_PATH)
                .setParser(new JsonResponseParser<JSONArray>() {
                    @Override
                    public JSONArray onSimpleParse(String body) throws Exception {
                        return HomeCacheLoader.parse(body).dynamicJsonArray;
                    }
                })
                .setCallback(new QuanotoRequestEngine.ResponseCallback<JSONArray>() {
                    @Override
                    public void onSuccess2(JSONArray cards) {
                        callback.onSuccess(cards);
                    }

                    @Override
                    public void onError(int code, String message, Object extra) {
                        callback.onFail(code, message);
                    }
                });
        new QuanotoRequestEngine().get(builder);
    }

    /** Whether any loaded page changed since (the server compares the pages' versions). */
    public void checkRefresh(final HomeDataListeners.DataCallback<Boolean> callback) {
        HomeSectionRequest.checkVersion(CHECK_PATH, new ArrayList<>(pageVersions),
                new RequestCallbacks.RequestCallback2<Boolean>() {
                    @Override
                    public void onSuccess(Boolean changed) {
                        callback.onSuccess(changed);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        callback.onFail(code, msg);
                    }
                });
    }
}
