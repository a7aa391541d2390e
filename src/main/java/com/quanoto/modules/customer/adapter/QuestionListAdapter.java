/*
 * Adapter for a list of help questions, drawn as plain TextViews made in code. It keeps its own
 * copy of the rows: setData replaces them along with the keyword, addData appends another page and
 * keeps the keyword, and clear empties them; each one redraws the list. Each row shows the
 * question text, or the title when that is empty, highlights keyword matches, and opens the answer
 * URL through the router on tap.
 */
package com.quanoto.modules.customer.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.ActivityRouter;
import com.quanoto.modules.customer.model.Question;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions of a list (a category's, or those a search finds, the keyword shown in red). A tap
 * on a question opens its answer page.
 */
public class QuestionListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Question> mQuestions = new ArrayList<>();
    /**
     * Empty means no highlighting; setData without a keyword resets it to this.
     */
    private String mKeyword = "";

    public QuestionListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<Question> questions) {
        // Passes an empty keyword, so a plain reload drops any earlier search highlight.
        setData(questions, "");
    }

    public void setData(List<Question> questions, String keyword) {
        mQuestions.clear();
        if (questions != null) {
            // Copied into the adapter's own list, so later changes to the caller's list don't
            // reach the rows; null leaves the list empty.
            mQuestions.addAll(questions);
        }
        mKeyword = keyword;
        notifyDataSetChanged();
    }

    public void addData(List<Question> questions) {
        if (questions != null) {
            mQuestions.addAll(questions);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mQuestions.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mQuestions.size();
    }

    @Override
    public Question getItem(int position) {
        return mQuestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row is a TextView built below, so a recycled view can be cast directly.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            int padding = DensityUtils.dpToPx(15);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_black));
        }
        final Question question = getItem(position);
        // Example: a question with empty question text and the title "Refund" shows "Refund".
        String text = TextUtils.isEmpty(question.getQuestion()) ? question.getTitle() : question.getQuestion();
        // A null or empty keyword shows the text as it is; a null text skips highlighting and
        // shows blank.
        if (TextUtils.isEmpty(mKeyword) || text == null) {
            textView.setText(text);
        } else {
            textView.setText(StringUtils.highlight(text, mKeyword, ContextCompat.getColor(mContext, R.color.text_color_red)));
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A question with no answer URL does nothing on tap.
                if (!TextUtils.isEmpty(question.getAnswerUrl())) {
                    ActivityRouter.with(mContext).url(question.getAnswerUrl()).start();
                }
            }
        });
        return textView;
    }
}
