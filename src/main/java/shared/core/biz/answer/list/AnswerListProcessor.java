/*
 * Paging runs on three fields. mPageNo is the next page to request, mHasMore is the server's last
 * hasMore flag, and mLoading blocks a second request while one is in flight. createView wires the
 * list and loads page 1. After that, the scroll listener calls load only when the list can't
 * scroll further down, more pages exist and nothing is loading. Each response reaches showPage
 * with the page number it was requested for, and showPage replaces the rows for page 1, adds them
 * otherwise, and moves mPageNo on only when rows arrived.
 */
package shared.core.biz.answer.list;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.answer.answerlist.AnswerListAdapter;
import com.quanoto.modules.answer.answerlist.AskQuestionActivity;
import com.quanoto.modules.answer.model.QuestionPageView;
import com.quanoto.modules.answer.widget.AnswerEmptyView;
import com.quanoto.modules.brick.component.RequestManager;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.statistics.BaseDotBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * The goods Q&A list page (AnswerListActivity): loads the questions about the intent's "goodsId"
 * page by page (the next page when the list is scrolled to its end and the server has more), shows
 * them through AnswerListAdapter, the empty view when there are none or the first page can't be
 * loaded, and a button that opens AskQuestionActivity for the same goods. Its requests go under
 * REQUEST_KEY, which AnswerListCleaner cancels when the page goes away.
 */
public class AnswerListProcessor {
    public static final String REQUEST_KEY = "answer_list";
    private static final String LIST_PATH = "/gw/comment/qa/goods/list";
    private static final int PAGE_SIZE = 20;

    private final String mGoodsId;
    private Activity mActivity;
    private RecyclerView mRows;
    private AnswerEmptyView mEmptyView;
    private AnswerListAdapter mAdapter;
    /**
     * Next page to request. It starts at 1 and only showPage moves it on, after a non-empty page.
     */
    private int mPageNo = 1;
    /**
     * Stays false until a response says otherwise, so scrolling before page 1 answers never loads.
     */
    private boolean mHasMore;
    /**
     * Set in load and cleared in both callbacks; while it is true, reaching the end of the list
     * does nothing.
     */
    private boolean mLoading;

    public AnswerListProcessor(Intent intent, BaseDotBuilder dotBuilder) {
        // Null when the intent or extra is missing; load sends it as an empty string, and the ask
        // button passes it on unchanged.
        mGoodsId = intent != null ? intent.getStringExtra("goodsId") : null;
    }

    public View createView(Activity activity) {
        // Kept for the ask button's router and for reading strings in the callbacks.
        mActivity = activity;
        View root = LayoutInflater.from(activity).inflate(R.layout.answer_list_page, null);
        mRows = root.findViewById(R.id.answer_list_rows);
        mEmptyView = root.findViewById(R.id.answer_list_empty);
        mAdapter = new AnswerListAdapter(activity);
        mRows.setLayoutManager(new LinearLayoutManager(activity));
        mRows.setAdapter(mAdapter);
        mRows.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) stays false for every scroll event once the last row is
                // in view, so the two flags are what stop repeated loads.
                if (!recyclerView.canScrollVertically(1) && mHasMore && !mLoading) {
                    load();
                }
            }
        });
        root.findViewById(R.id.answer_list_ask).setOnClickListener(v ->
                Router.with(mActivity).toActivity(AskQuestionActivity.class).putExtra("goodsId", mGoodsId).start());
        load();
        return root;
    }

    private void load() {
        mLoading = true;
        // Copied into a final local so the callbacks report the page this request asked for, not
        // whatever mPageNo holds when they run.
        final int pageNo = mPageNo;
        RequestBuilder<QuestionPageView> request = new RequestBuilder<>();
        request.setHost(ApiHosts.getGatewayHost());
        request.setPath(LIST_PATH);
        request.setContentType(REQUEST_KEY);
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", mGoodsId != null ? mGoodsId : "");
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        request.setParams(params);
        request.setParser(new JsonResponseParser<QuestionPageView>() {
            @Override
            public QuestionPageView onSimpleParse(String response) throws Exception {
                return JsonUtils.parseObject(response, QuestionPageView.class);
            }
        });
        request.setCallback(new QuanotoRequestEngine.ResponseCallback<QuestionPageView>() {
            @Override
            public void onSuccess(QuestionPageView page) {
                showPage(pageNo, page);
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object extraData) {
                // Cleared so a later scroll can retry a failed later page; mHasMore and mPageNo
                // keep their values.
                mLoading = false;
                // A later page that fails leaves the rows already shown.
                if (pageNo == 1) {
                    showEmpty(errorMsg != null && errorMsg.length() > 0 ? errorMsg
                            : mActivity.getString(R.string.answer_list_load_failed));
                }
            }
        });
        RequestManager.enqueue(request);
    }

    /** Shows a loaded page: the first replaces the rows, a later one is appended. */
    public void showPage(int pageNo, QuestionPageView page) {
        mLoading = false;
        // A null page and a page with no questions are handled alike.
        boolean empty = page == null || CollectionUtils.isEmpty(page.questionList);
        // Page 1 drops the old rows. With nothing to show, it puts the no-question text in the
        // empty view and returns, leaving mHasMore unchanged.
        if (pageNo == 1) {
            mAdapter.clearData();
            if (empty) {
                mAdapter.notifyDataSetChanged();
                showEmpty(mActivity.getString(R.string.answer_list_no_question));
                return;
            }
        }
        // hasMore is a number, and any non-zero value such as 1 allows the next load. It is also
        // read for an empty later page, so a 0 there stops paging.
        mHasMore = page != null && page.hasMore != 0;
        if (!empty) {
            mAdapter.setData(page.questionList);
            // Example: page 2 arriving with rows makes mPageNo 3. An empty page 2 leaves it at 2,
            // so the next scroll asks for page 2 again if hasMore was non-zero.
            mPageNo = pageNo + 1;
        }
        // Undoes a showEmpty that may have run before this page arrived.
        mEmptyView.setVisibility(View.GONE);
        mRows.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    private void showEmpty(String message) {
        mRows.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        // No fallback text here; each caller supplies the message.
        mEmptyView.setTextView(message);
    }
}
