/*
 * The page counter and tab type held here decide every request: loadInitial and refresh reset
 * pageIndex to 1, each non-null response delivered while the view is alive advances it, and
 * loadMore reuses whatever value is current. Each request gets its own FeedCallback, which records
 * whether it is a load-more call and drives the view through loading, list, empty or error states,
 * then finishLoading. After a successful response, template prefetch runs through bindTemplates.
 * View updates are skipped once the hosting activity is no longer alive.
 */
package feed;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import app.garrarex.PelriToManager;
import app.log2.ErrorReporter;
import app.recommend4.RecFeedParser;
import app.ui.corner.ListItem;
import app.util.ActivityStack;
import app.util2.ListUtils;

import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.pelrito.context.DXComponent;
import com.quanoto.modules.main.csection.container.model.RecFeedContentWidgetParam;
import com.quanoto.modules.main.csection.container.model.RecFeedTabModel;
import com.quanoto.modules.main.csection.model.RecFeedModel;
import com.quanoto.modules.main.csection.model.RecFeedResponse;
import com.quanoto.modules.main.manager.RecFeedManager2;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.speed.ViewWrapContext;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.preload.PreRequestResult;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Drives one recommendation feed: builds the page request, filters the returned items for the view
 * and asks PelriTo to fetch their templates.
 */
public class RecFeedPresenter {
    /**
     * Supplies feed type, call source and goods ids for every request; when null, requestFeed does
     * nothing.
     */
    public final RecFeedContentWidgetParam widgetParam;

    /**
     * Stored by selectTab and not read anywhere in this class.
     */
    public RecFeedTabModel.TabModel selectedTab;
    public RecFeedView view;
    /**
     * Mirrors the last delivered response: true only when its hasMore equals 1.
     */
    public boolean hasMore = false;
    /**
     * Page number sent with the next request; it is 0 until loadInitial or refresh sets it to 1.
     */
    public int pageIndex;

    /**
     * String form of the selected tab's type, empty until selectTab runs, and used both for
     * preload binding and for requests.
     */
    public String tabType="";

    public final Context context;
    /**
     * Must be assigned from outside for bindTemplates to prefetch anything; while it is null,
     * templates are collected and then discarded.
     */
    public PelriToManager adapter;

    /**
     * One instance per request, so the load-more flag belongs to that request even if another one
     * starts meanwhile.
     */
    public class FeedCallback implements QuanotoRequestEngine.ResponseCallback<RecFeedResponse> {
        public boolean isLoadMore;

        public FeedCallback(int requestType) {
            // When the view is gone at construction, isLoadMore keeps its default false and no
            // loading state is shown.
            if (view != null && isContextAlive()) {
                // Only type 2 counts as load more; types 1 and 3 both replace the list.
                this.isLoadMore = (requestType == 2);
                view.showLoading(requestType == 2);
            }
        }

        @Override
        public void onError(int errCode, String errorMsg, Object errorMsgObj) {
            if (view != null && isContextAlive()) {
                view.showError(isLoadMore, errorMsg);
                view.finishLoading(isLoadMore);
            }
        }

        @Override
        public void onSuccess2(final RecFeedResponse response) {
            if (view == null || !isContextAlive()) {
                return;
            }
            // parseResponse returns null for empty or malformed bodies; if such a null arrives
            // here, it is shown as an error with no message.
            if (response == null) {
                view.showError(isLoadMore, null);
                view.finishLoading(isLoadMore);
                return;
            }
            // Set before filtering, so it reflects the server flag even when every item turns out
            // to be null.
            hasMore = response.hasMore == 1;
            final List<ListItem> listData = response.recList;
            final ArrayList<ListItem> filtered = new ArrayList<>();
            // sizeOf makes a null recList count as zero items, and the loop skips null entries.
            // Example: three items with one null leave two in filtered.
            int size = ListUtils.sizeOf(listData);
            for (int i = 0; i < size; i++) {
                ListItem item = listData.get(i);
                if (item != null)
                    filtered.add(item);
            }

            // The alarm uses the raw size, so a list holding only nulls (size 2, filtered 0) shows
            // the empty state but raises no alarm.
            if (size == 0) {
                TrackHelper.sendMonitorAlarmBoxed(null, "homePage", "C", "homeCFeedsEmpty", null, null, "", true, false);
            }
            // The page advances even when no items came back, so a following loadMore asks for the
            // next page regardless.
            pageIndex++;
            // An empty initial page or refresh shows the empty state; an empty load-more page
            // instead passes an empty list to showList.
            if (!isLoadMore && filtered.size() == 0) {
                view.showEmpty();
                view.finishLoading(isLoadMore);
                return;
            }
            view.showList(isLoadMore, filtered);
            view.finishLoading(isLoadMore);
        }
    }

    public interface RecFeedView {
        void showLoading(final boolean isLoadMore);
        void showEmpty();
        void showList(final boolean isLoadMore, final List<ListItem> listData);
        void showError(final boolean isLoadMore, final String errorMsg);
        void finishLoading(boolean isLoadMore);
    }

    public RecFeedPresenter(RecFeedView view, Context context, RecFeedContentWidgetParam widgetParam) {
        this.widgetParam = widgetParam;
        this.view = view;
        this.context = context;
    }

    /**
     * On success, replays the preloaded response through a type 3 FeedCallback as if it came from
     * the network, then prefetches templates. A failed result or any value that is not a
     * PreRequestResult falls back to a normal initial request.
     */
    private void handleLoadResult(Object result){
        if (result instanceof PreRequestResult) {
            PreRequestResult localresult = (PreRequestResult)result;
            if (localresult.success) {
                RecFeedResponse response = (RecFeedResponse) localresult.data;
                FeedCallback feedCallback = new FeedCallback(3);
                feedCallback.onSuccess2(response);
                bindTemplates(response);
            }else{
                requestFeed(3);
            }
        }else{
            requestFeed(3);
        }
    }

    // type: 3 initial load, 1 refresh, 2 load more
    public final void requestFeed(final int type) {
        // Without widget parameters no callback is created, so the view never enters a loading
        // state.
        if (widgetParam == null) {
            return;
        }
        // Created before the call so the loading indicator shows at once.
        final FeedCallback callback = new FeedCallback(type);
        // pageIndex and tabType are passed by value when the request is built, so later changes do
        // not affect a request already in flight.
        RecFeedManager2.requestFeeds(widgetParam.feedType, pageIndex, tabType, widgetParam.callSource, widgetParam.goodsId, widgetParam.goodsIdList, new CallbackHolder.Callback2<RecFeedResponse>() {
            @Override
            public void onSuccess(RecFeedResponse rsp){
                callback.onSuccess2(rsp);
                // Templates are bound after the view update, and even when the view is already
                // gone, since bindTemplates does not check it.
                bindTemplates(rsp);
            }

            @Override
            public void onFail(int code, String msg){
                callback.onError(code, msg, null);
            }
        }, new JsonResponseParser<RecFeedResponse>() {
            @Override
            public RecFeedResponse onSimpleParse(String responseBody) {
                if (responseBody == null){
                    return null;
                }else{
                    return parseResponse(responseBody);
                }
            }

            @Override
            public QuanotoResponse<RecFeedResponse> onParse(String body) {
                return super.onParse(body);
            }
        });

    }

    /**
     * Resolves the activity behind the given context through ViewWrapContext, then asks
     * ActivityStack whether it is still alive.
     */
    public final boolean isContextAlive() {
        return ActivityStack.isActivityAlive(ViewWrapContext.getCurrentContext(context));
    }

    public void loadInitial() {
        // Reset before the preload check, so both the preload path and the fallback request start
        // at page 1.
        pageIndex = 1;
        // Try the preloaded data first, fall back to a normal request
        boolean result = false;
        // Preload binding needs a LifecycleOwner; any other context goes straight to a network
        // request.
        if (context instanceof LifecycleOwner){
            RecFeedPresenter presenter = this;
            result = RecFeedManager2.bindPreloadedFeed(widgetParam.feedType, tabType, (LifecycleOwner)context, (data)->{
                presenter.handleLoadResult(data);
            });
        }
        // On false, a normal initial request is made right away.
        if (!result){
            requestFeed(3);
        }
    }

    /**
     * Unlike loadMore, resets paging so the first page of the current tab is requested.
     */
    public void refresh(){
        pageIndex = 1;
        requestFeed(1);
    }

    /**
     * Only records the tab and leaves pageIndex unchanged, so refresh or loadInitial is needed to
     * load it. Example: a tab of type 5 gives tabType "5".
     */
    public void selectTab(RecFeedTabModel.TabModel tabModel){
        tabType = "" + tabModel.type;
        selectedTab = tabModel;
    }

    /**
     * Uses pageIndex as left by the last delivered response, without resetting it.
     */
    public void loadMore(){
        requestFeed(2 );
    }


    /**
     * A missing hasMore defaults to 0, a missing recList leaves recList null, entries the parser
     * rejects are dropped, and any exception yields null. Example: a recList of four objects where
     * one fails to parse gives a list of three.
     */
    public static RecFeedResponse parseResponse(String responseStr) {
        if (TextUtils.isEmpty(responseStr)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(responseStr);
            int hasMore = object.optInt("hasMore");
            JSONArray cellArray = object.optJSONArray("recList");
            List<ListItem> cellModelList = null;
            if (cellArray != null) {
                int len = cellArray.length();
                cellModelList = new ArrayList<>(len);
                for (int i = 0; i < len; i++) {
                    JSONObject recObj = cellArray.optJSONObject(i);
                    ListItem cellModel = RecFeedParser.parseRecFeed(recObj);
                    if (cellModel != null) {
                        cellModelList.add(cellModel);
                    }
                }
            }
            RecFeedResponse response = new RecFeedResponse();
            response.recList = cellModelList;
            response.hasMore = hasMore;
            return response;
        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
            return null;
        }
    }

    /**
     * Collects the template of every RecFeedModel item that has a component and hands the batch to
     * the adapter for download; other item types are skipped.
     */
    public final void bindTemplates(RecFeedResponse response){
        if (response==null){
            return;
        }
        List<ListItem> cellModelList = response.recList;
        if (cellModelList==null || cellModelList.size()==0){
            return;
        }
        List<ListItem>dataList = response.recList;
        ArrayList<DXTemplateItem> list = new ArrayList<>();
        int count = dataList.size();
        for (int i=0;i<count;i++){
            ListItem model = dataList.get(i);
            if (model instanceof RecFeedModel){
                RecFeedModel feed = (RecFeedModel) model;
                DXComponent comp = feed.component;
                if (comp != null){
                    DXTemplateItem t = comp.getTemplate();
                    list.add(t);
                }
            }
        }
        // Nothing is requested when no template was found or no adapter is set.
        if (list.size()>0 && adapter != null){
            adapter.preDownloadTemplates(list);
        }
    }

}
