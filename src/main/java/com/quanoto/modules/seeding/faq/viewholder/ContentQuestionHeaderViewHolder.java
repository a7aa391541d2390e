/*
 * Binds a RecommendAnswer.TopicBean into a header row that shows its title and a formatted
 * discussion count, and wires two clicks. Tapping the row calls openTopicOrFinish, which reads the
 * ActivityStack: with no activities it finishes the hosting activity, with one it opens the topic
 * page, and with more it finishes when the activity just below the top has a local class name
 * containing QuestionDetailActivity, otherwise it opens the topic page. Tapping the write-answer
 * view posts a WriterAnswerEvent with the same bean.
 */
package com.quanoto.modules.seeding.faq.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.faq.model.WriterAnswerEvent;
import com.quanoto.modules.seeding.idea.model.RecommendAnswer;

import app.util.ActivityStack;

import java.util.List;

import app.seeding3.SeedingNavigator;

public class ContentQuestionHeaderViewHolder extends BaseViewHolder {

    // 加载布局使用
    public static final int LAYOUT_ID = -2131493595;

    public TextView titleView;
    public View writeAnswerView;
    public TextView discussionCountView;

    public ContentQuestionHeaderViewHolder(View itemView) {
        super(itemView);
        // context is an inherited field; bindItem formats text with it and openTopicOrFinish
        // navigates or finishes with it, so it must be set here.
        context = itemView.getContext();
        titleView = itemView.findViewById(R.id.title);
        writeAnswerView = itemView.findViewById(R.id.write_answer_tv);
        discussionCountView = itemView.findViewById(R.id.discussion_count);
    }

    @Override
    public void bindItem(int position) {
        // With no item the views keep whatever text and click listeners an earlier bind left.
        if (item == null) return;
        final RecommendAnswer.TopicBean bean = (RecommendAnswer.TopicBean) item;
        titleView.setText(bean.getTitle());
        // The count is turned into a String first, e.g. 12 becomes "12", before it fills the
        // content format string.
        String content = String.format(context.getResources().getString(R.string.content), bean.getDiscussionNum() + "");
        discussionCountView.setText(content);
        itemView.setOnClickListener(view -> onTitleClick(bean, view));
        writeAnswerView.setOnClickListener(view -> onWriteAnswerClick(bean, view));
    }

    public final void openTopicOrFinish(RecommendAnswer.TopicBean bean) {
        List<Activity> activities = ActivityStack.getActivities();
        if (activities == null || activities.isEmpty()) {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else {
            if (activities.size() == 1) {
                SeedingNavigator.openTopicPageWithData(context, bean.getId(), bean.getDiscussionId(), bean.getDiscussionNum(), false, null);
            } else {
                // The entry at size()-2 sits just below the last one; with three activities that
                // is index 1.
                Activity parentActivity = activities.get(activities.size() - 2);
                String parentClassName = parentActivity.getLocalClassName();
                if (parentClassName.contains("QuestionDetailActivity")) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                } else {
                    SeedingNavigator.openTopicPageWithData(context, bean.getId(), bean.getDiscussionId(), bean.getDiscussionNum(), false, null);
                }
            }
        }
    }

    private void onTitleClick(RecommendAnswer.TopicBean bean, View v) {
        openTopicOrFinish(bean);
    }

    public static void onWriteAnswerClick(RecommendAnswer.TopicBean bean, View v) {
        WriterAnswerEvent.post(bean);
    }

}
