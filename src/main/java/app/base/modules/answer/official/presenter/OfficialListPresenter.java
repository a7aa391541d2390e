package app.base.modules.answer.official.presenter;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.modules.answer.officialanswerlist.model.OfficialListModel;
import com.quanoto.modules.brick.component.RequestManager;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.corner.ListItem;

/**
 * The official answers list of a goods (OfficialAnswerListActivity): loads the questions that the
 * shop answered officially, page by page, the question the page was opened for first
 * ("topQuestionId"). With showSingle only that question is kept and there is no next page.
 * Results go to the ListCallback: onLoadSuccess(isAppend, totalCount, items) with the page's
 * items, onEmpty when the first page has none, onLoadFailed(isOnline) when a request fails, and
 * onLoadFinished(loadMore) after every request.
 */
public class OfficialListPresenter {
    public static final String REQUEST_KEY = "official_answer_list";
    private static final String LIST_PATH = "/gw/comment/qa/official/list";
    private static final int PAGE_SIZE = 20;

    private final String mGoodsId;
    private final String mTopQuestionId;
    private final boolean mShowSingle;
    private final ListCallback mCallback;
    private int mNextPage = 1;
    public boolean hasMore;

    public OfficialListPresenter(String goodsId, String topQuestionId, boolean showSingle, ListCallback callback) {
        mGoodsId = goodsId;
        mTopQuestionId = topQuestionId;
        mShowSingle = showSingle;
        mCallback = callback;
    }

    public void loadFirstPage() {
        load(1);
    }

    public void loadNextPage() {
        load(mNextPage);
    }

    private void load(final int pageNo) {
        RequestBuilder<OfficialListModel> request = new RequestBuilder<>();
        request.setHost(ApiHosts.getGatewayHost());
        request.setPath(LIST_PATH);
        request.setContentType(REQUEST_KEY);
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", mGoodsId != null ? mGoodsId : "");
        params.put("topQuestionId", mTopQuestionId != null ? mTopQuestionId : "");
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        request.setParams(params);
        request.setParser(new JsonResponseParser<OfficialListModel>() {
            @Override
            public OfficialListModel onSimpleParse(String response) throws Exception {
                return JsonUtils.parseObject(response, OfficialListModel.class);
            }
        });
        request.setCallback(new QuanotoRequestEngine.ResponseCallback<OfficialListModel>() {
            @Override
            public void onSuccess(OfficialListModel model) {
                showPage(pageNo, model);
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object extraData) {
                if (mCallback != null) {
                    mCallback.onLoadFailed(NetworkUtils.isNetworkAvailable());
                    mCallback.onLoadFinished(pageNo > 1);
                }
            }
        });
        RequestManager.enqueue(request);
    }

    /**
     * Hands a loaded page to the callback: the first page replaces the list (and gives the total
     * for the title), a later one is appended. With showSingle only the top question stays.
     */
    public void showPage(int pageNo, OfficialListModel model) {
        List<ListItem> items = new ArrayList<>();
        if (model != null && model.questionList != null) {
            for (OfficialListModel.AnswerItemModel item : model.questionList) {
                if (item == null) {
                    continue;
                }
                if (mShowSingle && items.size() > 0) {
                    break;
                }
                items.add(item);
            }
        }
        hasMore = !mShowSingle && model != null && model.hasMore;
        boolean append = pageNo > 1;
        if (mCallback == null) {
            return;
        }
        if (!append && items.isEmpty()) {
            mCallback.onEmpty();
        } else {
            mNextPage = pageNo + 1;
            mCallback.onLoadSuccess(append, model != null ? model.totalCount : 0, items);
        }
        mCallback.onLoadFinished(append);
    }

    public interface ListCallback {
        void onLoadFailed(boolean isOnline);

        void onEmpty();

        void onLoadSuccess(boolean isReset, long totalCount, List<ListItem> list);

        void onLoadFinished(boolean loadMore);
    }
}
