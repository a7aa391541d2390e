/*
 * Builds the page once in createView, which stores the goods, question, list and empty views in
 * fields before calling refresh, so createView must run before refresh, show or showEmpty. refresh
 * asks the gateway for page 1 of the question's answers. On success the parsed result goes to
 * show, and on failure the error message goes to showEmpty. Both only switch visibility and rebind
 * the stored views, so whichever response arrives last decides what the page shows.
 */
package shared.core.biz.answer.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.answer.answerdetail.AnswerDetailAdapter;
import com.quanoto.modules.answer.widget.AnswerDetailQuestionView;
import com.quanoto.modules.answer.widget.AnswerEmptyView;
import com.quanoto.modules.answer.widget.AnswerGoodsView;
import com.quanoto.modules.comment.model.QuestionDetailData;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.statistics.BaseDotBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * The question detail page (AnswerDetailActivity): loads the question named by the intent's
 * "questionId" with its first page of answers, shows its goods, the question header and the
 * answers, and shows the empty view when the question can't be loaded. refresh() loads it again
 * (the activity calls it after an answer was written).
 */
public class AnswerDetailProcessor {
    private static final String DETAIL_PATH = "/gw/comment/qa/detail";
    /**
     * Only pageNo 1 is ever requested, so answers past the first 20 are never asked for by this
     * class.
     */
    private static final int PAGE_SIZE = 20;

    private final String mQuestionId;
    private AnswerGoodsView mGoodsView;
    private AnswerDetailQuestionView mQuestionView;
    private RecyclerView mAnswerList;
    private AnswerEmptyView mEmptyView;
    private AnswerDetailAdapter mAdapter;

    public AnswerDetailProcessor(Intent intent, BaseDotBuilder dotBuilder) {
        // The extra is read as an Object and turned into text with String.valueOf, so a questionId
        // put in as the long 123 is sent as "123". A missing intent, bundle or key leaves an empty
        // id, which refresh still sends.
        Bundle extras = intent != null ? intent.getExtras() : null;
        Object questionId = extras != null ? extras.get("questionId") : null;
        mQuestionId = questionId != null ? String.valueOf(questionId) : "";
    }

    public View createView(Activity activity) {
        View root = LayoutInflater.from(activity).inflate(R.layout.answer_detail_page, null);
        mGoodsView = root.findViewById(R.id.answer_detail_goods);
        mQuestionView = root.findViewById(R.id.answer_detail_question);
        mAnswerList = root.findViewById(R.id.answer_detail_list);
        mEmptyView = root.findViewById(R.id.answer_detail_empty);
        // The adapter and layout manager are attached before refresh, because the response
        // callbacks write into the adapter.
        mAdapter = new AnswerDetailAdapter(activity);
        mAnswerList.setLayoutManager(new LinearLayoutManager(activity));
        mAnswerList.setAdapter(mAdapter);
        // Called last, once every view field is set, since show and showEmpty dereference them.
        refresh();
        return root;
    }

    public void refresh() {
        // Each call builds a fresh request with its own parser and callback, so calling it again
        // after an answer was written repeats the whole page 1 load.
        RequestBuilder<QuestionDetailData> request = new RequestBuilder<>();
        request.setHost(ApiHosts.getGatewayHost());
        request.setPath(DETAIL_PATH);
        Map<String, String> params = new HashMap<>();
        params.put("questionId", mQuestionId);
        params.put("pageNo", "1");
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        request.setParams(params);
        request.setParser(new JsonResponseParser<QuestionDetailData>() {
            @Override
            public QuestionDetailData onSimpleParse(String response) throws Exception {
                return JsonUtils.parseObject(response, QuestionDetailData.class);
            }
        });
        request.setCallback(new QuanotoRequestEngine.ResponseCallback<QuestionDetailData>() {
            @Override
            public void onSuccess(QuestionDetailData data) {
                show(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object extraData) {
                // errorMsg may be null or empty here; showEmpty then uses the default load-failed
                // text.
                showEmpty(errorMsg);
            }
        });
        new QuanotoRequestEngine().get(request);
    }

    /** Binds a loaded question; one without its question part is shown as not loaded. */
    public void show(QuestionDetailData data) {
        // A response without questionVO is handled like a failed load, and passing null makes
        // showEmpty use the default text.
        if (data == null || data.questionVO == null) {
            showEmpty(null);
            return;
        }
        // Switched back explicitly because an earlier failed refresh may have hidden the list and
        // shown the empty view.
        mEmptyView.setVisibility(View.GONE);
        mAnswerList.setVisibility(View.VISIBLE);
        // Goods are optional: without them the goods view is hidden rather than left showing an
        // older question's goods.
        if (data.goods != null) {
            mGoodsView.setVisibility(View.VISIBLE);
            mGoodsView.setData(data.goods);
        } else {
            mGoodsView.setVisibility(View.GONE);
        }
        mQuestionView.setVisibility(View.VISIBLE);
        mQuestionView.setData(data);
        // Cleared before rebinding so a refresh does not keep the previous answers. A null page or
        // empty answerList leaves the adapter empty.
        mAdapter.clearData();
        if (data.page != null && !CollectionUtils.isEmpty(data.page.answerList)) {
            mAdapter.setData(data.page.answerList);
        }
        // Notified even when nothing was set, so the rows cleared above disappear from the list.
        mAdapter.notifyDataSetChanged();
    }

    private void showEmpty(String message) {
        mAnswerList.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        // A null or empty message falls back to the load-failed string, read through the empty
        // view's context because this class keeps no activity.
        mEmptyView.setTextView(message != null && message.length() > 0 ? message
                : mEmptyView.getContext().getString(R.string.answer_detail_load_failed));
    }
}
