/*
 * RecyclerView adapter for questions waiting for an answer; each row is bound through
 * QuestionItemHolder and reports its position to an optional ItemClickCallback when tapped.
 */
package com.quanoto.modules.onething;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.onething.model.QuestionContent;

import java.util.List;

public class QuestionListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private String mArticleId;

    List<QuestionContent> mQuestionList;

    public QuestionListAdapter(Context context, String articleId) {
        mContext = context;
        mArticleId = articleId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuestionItemHolder itemHolder = (QuestionItemHolder) holder;
        QuestionContent content = mQuestionList.get(position);
        itemHolder.bind(content);
        // A new listener is set on each bind and captures the position at that moment, so the
        // callback receives the position the row had when it was last bound.
        itemHolder.itemView.setOnClickListener(new ItemClickListener(itemHolder, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adi, parent, false);
        // Rows use the adi layout and an UnAnswerQuestionItemHolder, which onBindViewHolder casts
        // to QuestionItemHolder.
        return new UnAnswerQuestionItemHolder(view);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(mQuestionList) ? 0 : mQuestionList.size();
    }

    /**
     * Out-of-range positions return null instead of throwing; with three items, -1 and 3 both give
     * null while 0 to 2 return items, and an empty list gives null for every position.
     */
    public final QuestionContent getItem(int pos) {
        if (pos < 0 || pos > mQuestionList.size() - 1) {
            return null;
        } else {
            return mQuestionList.get(pos);
        }
    }

    private class ItemClickListener implements View.OnClickListener{
        private QuestionItemHolder itemHolder;
        private int pos;

        public ItemClickListener(QuestionItemHolder itemHolder, int pos) {
            this.itemHolder = itemHolder;
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            ItemClickCallback itemClickCallback = QuestionListAdapter.this.itemClickCallback;
            if (null != itemClickCallback) {
                itemClickCallback.onItemClick(pos);
            }
        }
    }

    /**
     * Package-visible; while it is null, row taps do nothing.
     */
    ItemClickCallback itemClickCallback;

    interface ItemClickCallback {
        void onItemClick(int position);
    }
}
