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
import com.quanoto.modules.onething.model.QuestionContent;
import com.quanoto.modules.onething.model.QuestionsToAnswer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The questions-to-answer page's presenter: loads the article's questions that wait for an answer,
 * page by page (the server's paging context goes back with each next page); a tap on a question
 * selects it and opens the reply box, and a submit sends the answer to the selected question.
 */
public class QuestionsToAnswerPresenter implements OnethingContract.Presenter {

    /** The tree names no path for these requests; chosen beside the article's /api/onething/&lt;id&gt;. */
    static final String LIST_PATH = "/api/onething/question/toBeAnswered";
    static final String ANSWER_PATH = "/api/onething/question/answer";

    private final String mArticleId;
    private final QuestionListAdapter mAdapter;
    private final RecyclerView.Adapter mListAdapter;
    private final List<QuestionContent> mQuestions = new ArrayList<>();
    private OnethingContract.View2 mView;
    private QuestionsToAnswer.Context mPageContext;
    private boolean mHasMore;
    private boolean mLoading;
    private int mLoadSeq;
    private QuestionContent mSelected;

    public QuestionsToAnswerPresenter(Context context, String articleId) {
        mArticleId = articleId;
        mAdapter = new QuestionListAdapter(context, articleId);
        mAdapter.mQuestionList = mQuestions;
        mAdapter.itemClickCallback = this::select;
        mListAdapter = new QuestionAdapterBridge(mAdapter);
    }

    @Override
    public void attachView(OnethingContract.View2 view) {
        mView = view;
        view.initView();
    }

    @Override
    public void refresh() {
        mPageContext = null;
        load();
    }

    @Override
    public void loadMore() {
        if (mHasMore && !mLoading && mPageContext != null) {
            mView.setFootLoading();
            load();
        }
    }

    private void load() {
        mLoading = true;
        final int seq = ++mLoadSeq;
        final boolean firstPage = mPageContext == null;
        Map<String, Object> body = new HashMap<>();
        body.put("articleId", mArticleId);
        if (!firstPage) {
            body.put("context", mPageContext);
        }
        RequestBuilder<QuestionsToAnswer> request = new RequestBuilder<>();
        request.setHost(ApiHosts.getCommunityHost());
        request.setPath(LIST_PATH);
        request.setBody(body);
        request.setParser(new JsonResponseParser<QuestionsToAnswer>() {
            @Override
            public QuestionsToAnswer onSimpleParse(String data) throws Exception {
                return JsonUtils.parseObject(data, QuestionsToAnswer.class);
            }
        });
        request.setCallback(new QuanotoRequestEngine.NetCallback<QuestionsToAnswer>() {
            @Override
            public void onSuccess(QuestionsToAnswer page) {
                if (seq == mLoadSeq) {
                    showPage(firstPage, page);
                }
            }

            @Override
            public void onFailure(int code, String message, Object extra) {
                if (seq != mLoadSeq) {
                    return;
                }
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
    void showPage(boolean firstPage, QuestionsToAnswer page) {
        mLoading = false;
        if (firstPage) {
            mQuestions.clear();
            mSelected = null;
        }
        mHasMore = page != null && page.hasMore;
        if (page != null) {
            mPageContext = page.context;
            if (page.questionList != null) {
                mQuestions.addAll(page.questionList);
            }
        }
        mView.hideLoading();
        mView.onRefreshFinished();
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

    /** A tapped question becomes the one answered: it is marked and the reply box names its asker. */
    private void select(int position) {
        QuestionContent item = mAdapter.getItem(position);
        if (item == null) {
            return;
        }
        for (QuestionContent question : mQuestions) {
            question.selected = question == item;
        }
        mSelected = item;
        mView.notifyDataChanged();
        mView.showSubmit(item.questionAccountNickName);
    }

    @Override
    public void submit(String content) {
        final QuestionContent question = mSelected;
        // The reply box hands on its raw text: blank answers, or one with no question picked, are not sent.
        if (question == null || content == null || TextUtils.isEmpty(content.trim())) {
            return;
        }
        final String answer = content.trim();
        Map<String, Object> body = new HashMap<>();
        body.put("articleId", mArticleId);
        body.put("questionId", question.questionId);
        body.put("answerContent", answer);
        RequestBuilder<String> request = new RequestBuilder<>();
        request.setHost(ApiHosts.getCommunityHost());
        request.setPath(ANSWER_PATH);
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
                question.answerContent = answer;
                question.answerOrNot = true;
                mView.clearQuestionEdit();
                mView.notifyDataChanged();
            }

            @Override
            public void onFailure(int code, String message, Object extra) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showTextToast(message);
                }
            }
        });
        new QuanotoRequestEngine().post(request);
    }

    /** The reply box closes with the keyboard: the question is no longer picked. */
    @Override
    public void onKeyboardHidden() {
        if (mSelected != null) {
            mSelected.selected = false;
            mSelected = null;
            mView.notifyDataChanged();
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mListAdapter;
    }

    @Override
    public int getQuestionCount() {
        return mQuestions.size();
    }
}
