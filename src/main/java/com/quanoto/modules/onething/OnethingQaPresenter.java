/*
 * Drives the Q&A panel: refresh and loadMore both go through load, which posts the article id
 * (and, after the first page, the server's paging context) and hands the parsed page to showPage.
 * The question list is shared with the list adapter, so showPage changes it in place and then
 * tells the view to redraw. A load sequence number drops answers from superseded requests.
 * attachView must run before any load or loadMore, since these and their callbacks call the view.
 */
package com.quanoto.modules.onething;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ToastUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.onething.model.OnethingQaResponse;
import com.quanoto.modules.onething.model.QuestionContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Q&A panel's presenter: loads an article's questions with their answers page by page (the
 * server's paging context goes back with each next page) and sends a new question, after which
 * the list is loaded again.
 */
public class OnethingQaPresenter implements OnethingContract.Presenter {

    /** The tree names no path for these requests; chosen beside the article's /api/onething/&lt;id&gt;. */
    static final String LIST_PATH = "/api/onething/question/list";
    static final String ASK_PATH = "/api/onething/question/ask";

    private final String mArticleId;
    private final RecyclerView.Adapter mListAdapter;
    /**
     * Handed to the adapter in the constructor, so it must be cleared and filled in place, never
     * replaced.
     */
    private final List<QuestionContent> mQuestions = new ArrayList<>();
    private OnethingContract.View2 mView;
    /**
     * Null means the next load fetches the first page; otherwise it holds the context from the
     * last page received.
     */
    private OnethingQaResponse.PaginationContext mPageContext;
    private boolean mHasMore;
    private boolean mLoading;
    /**
     * Bumped by every load; a callback whose captured number differs belongs to an older request
     * and is ignored.
     */
    private int mLoadSeq;

    public OnethingQaPresenter(Context context, String articleId) {
        mArticleId = articleId;
        OnethingQaListAdapter adapter = new OnethingQaListAdapter(context, articleId);
        adapter.mQuestionList = mQuestions;
        // The adapter is wrapped so that the androidx list can show it.
        mListAdapter = new QuestionAdapterBridge(adapter);
    }

    @Override
    public void attachView(OnethingContract.View2 view) {
        mView = view;
        view.initView();
    }

    @Override
    public void refresh() {
        // Clearing the context makes load treat this as a first page that replaces the rows, and
        // its new sequence number supersedes any pending load.
        mPageContext = null;
        load();
    }

    @Override
    public void loadMore() {
        // Blocks a second request while one is in flight, and blocks paging past the last page or
        // before any page has given a context.
        if (mHasMore && !mLoading && mPageContext != null) {
            mView.setFootLoading();
            load();
        }
    }

    private void load() {
        mLoading = true;
        // Example: refresh takes seq 1, and a second refresh takes seq 2 before the first answers;
        // the reply for seq 1 then meets mLoadSeq 2 and is dropped.
        final int seq = ++mLoadSeq;
        // Captured now, because the arriving page changes mPageContext before the callback could
        // read it.
        final boolean firstPage = mPageContext == null;
        Map<String, Object> body = new HashMap<>();
        body.put("articleId", mArticleId);
        if (!firstPage) {
            body.put("context", mPageContext);
        }
        RequestBuilder<OnethingQaResponse> request = new RequestBuilder<>();
        request.setHost(ApiHosts.getCommunityHost());
        request.setPath(LIST_PATH);
        request.setBody(body);
        request.setParser(new JsonResponseParser<OnethingQaResponse>() {
            @Override
            public OnethingQaResponse onSimpleParse(String data) throws Exception {
                return JsonUtils.parseObject(data, OnethingQaResponse.class);
            }
        });
        request.setCallback(new QuanotoRequestEngine.NetCallback<OnethingQaResponse>() {
            @Override
            public void onSuccess(OnethingQaResponse page) {
                if (seq != mLoadSeq) {
                    return;
                }
                showPage(firstPage, page);
            }

            @Override
            public void onFailure(int code, String message, Object extra) {
                if (seq != mLoadSeq) {
                    return;
                }
                // Cleared on failure as well, or else loadMore would stay blocked afterwards.
                mLoading = false;
                mView.onRefreshFinished();
                // A first page that fails offers the reload; a later one keeps the rows shown.
                if (firstPage) {
                    mView.showError();
                } else {
                    mView.hideFoot();
                }
            }
        });
        new QuanotoRequestEngine().post(request);
    }

    /** A first page replaces the rows, a later one is appended. */
    void showPage(boolean firstPage, OnethingQaResponse page) {
        mLoading = false;
        if (firstPage) {
            mQuestions.clear();
            // The list's answer carries no asker: the header stays hidden.
            mView.hideUserHeader();
        }
        // A null page counts as having no more pages and leaves the paging context unchanged.
        mHasMore = page != null && page.hasMore;
        if (page != null) {
            mPageContext = page.context;
            if (page.questionList != null) {
                mQuestions.addAll(page.questionList);
            }
        }
        mView.hideLoading();
        mView.onRefreshFinished();
        // Foot states: with no rows, the empty view shows; with more pages, the foot is hidden so
        // that loadMore can run; on the last page, the foot shows all loaded.
        if (mQuestions.isEmpty()) {
            mView.hideFoot();
            mView.showEmpty();
        } else if (mHasMore) {
            mView.hideFoot();
        } else {
            mView.setFootAllLoaded();
        }
        mView.notifyDataChanged();
    }

    @Override
    public void submit(String content) {
        // The question box hands on its raw text: a blank question is not sent.
        if (content == null || TextUtils.isEmpty(content.trim())) {
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("articleId", mArticleId);
        body.put("questionContent", content.trim());
        RequestBuilder<String> request = new RequestBuilder<>();
        request.setHost(ApiHosts.getCommunityHost());
        request.setPath(ASK_PATH);
        request.setBody(body);
        request.setParser(new JsonResponseParser<String>() {
            @Override
            public String onSimpleParse(String data) {
                return data;
            }
        });
        request.setCallback(new QuanotoRequestEngine.NetCallback<String>() {
            @Override
            public void onSuccess(String data) {
                mView.clearQuestionEdit();
                // After a successful ask, the box is cleared and the list reloads from the first
                // page.
                refresh();
            }

            @Override
            public void onFailure(int code, String message, Object extra) {
                // A failure shows the server's message as a toast only when there is one, and the
                // box keeps its text.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showTextToast(message);
                }
            }
        });
        new QuanotoRequestEngine().post(request);
    }

    /** The panel's question box stays open: nothing is picked here. */
    @Override
    public void onKeyboardHidden() {
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mListAdapter;
    }

    @Override
    public int getQuestionCount() {
        // Counts only the rows loaded so far.
        return mQuestions.size();
    }
}
