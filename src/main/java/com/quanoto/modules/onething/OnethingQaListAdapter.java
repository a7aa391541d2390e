/*
 * RecyclerView adapter that shows the article's questions with QuestionItemHolder rows and sends
 * an exposure tracking event for each bound row.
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
import com.quanoto.modules.track.ExposureAction;
import com.quanoto.modules.track.TrackHelper;

import java.util.List;

public class OnethingQaListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private String mArticleId;

    /**
     * Package-visible so other classes in this package can fill it; a null or empty list gives an
     * item count of zero.
     */
    List<QuestionContent> mQuestionList;

    public OnethingQaListAdapter(Context context, String articleId) {
        mContext = context;
        mArticleId = articleId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuestionItemHolder itemHolder = (QuestionItemHolder) holder;
        // The event is sent on every bind, including rebinds when a row scrolls back into view,
        // and uses a 1-based position, so the third row reports "3".
        TrackHelper.trackAction(this.mContext, new ExposureAction().startBuild()
                .buildID(mArticleId)
                .buildActionType("问答曝光")
                .buildZone("问答内容")
                .buildPosition(String.valueOf(position + 1))
                .commit());
        QuestionContent content = mQuestionList.get(position);
        itemHolder.bind(content);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout regardless of viewType.
        View view = LayoutInflater.from(mContext).inflate(R.layout.a8h, parent, false);
        return new QuestionItemHolder(view);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(mQuestionList) ? 0 : mQuestionList.size();
    }
}
