/*
 * Event that carries a RecommendAnswer.TopicBean over the default greenrobot EventBus.
 */
package com.quanoto.modules.seeding.faq.model;

import com.quanoto.modules.event.BaseEvent;
import com.quanoto.modules.seeding.idea.model.RecommendAnswer;

import de.greenrobot.event.EventBus;

public class WriterAnswerEvent extends BaseEvent {
    private RecommendAnswer.TopicBean mTopicBean;

    /**
     * Builds a fresh event on each call and posts it at once; the bean is attached without a null
     * check.
     */
    public static void post(RecommendAnswer.TopicBean bean) {
        WriterAnswerEvent answerEvent = new WriterAnswerEvent();
        answerEvent.setTopicBean(bean);

        EventBus.getDefault().post(answerEvent);
    }

    public RecommendAnswer.TopicBean getTopicBean() {
        return mTopicBean;
    }

    public void setTopicBean(RecommendAnswer.TopicBean topicBean) {
        mTopicBean = topicBean;
    }
}
