package shared.core.biz.answer.extra.cleanup;

import com.quanoto.modules.brick.component.RequestManager;

import shared.core.biz.answer.list.AnswerListProcessor;

/**
 * Cancels the goods Q&A list's requests still under way, so none answers into a page that is gone.
 */
public final class AnswerListCleaner {
    private AnswerListCleaner() {
    }

    public static void clear() {
        RequestManager.cancelByKey(AnswerListProcessor.REQUEST_KEY);
    }
}
