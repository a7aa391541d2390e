package com.quanoto.modules.answer;

import com.quanoto.modules.net.ApiHosts;

/**
 * Where the Q&A requests go. They are gateway requests, whose bodies are wrapped in a named form
 * ("questionForm", "likeAnswerForm"), as the other gateway requests of the app send them.
 */
public final class AnswerApiConfig {
    private AnswerApiConfig() {
    }

    public static String getHost() {
        return ApiHosts.getGatewayHost();
    }

    /** Posts a new question about a goods. */
    public static String getAskQuestionPath() {
        return "/gw/comment/qa/ask";
    }

    public static boolean useQuestionForm() {
        return true;
    }

    /** Praises an answer, or withdraws the praise ("likeAnswerForm": answerId, status). */
    public static String getPath() {
        return "/gw/comment/qa/answer/like";
    }

    public static boolean isFormWrapped() {
        return true;
    }

    /** Follows a question, or stops following it ("followForm": questionId, status). */
    public static String getFollowPath() {
        return "/gw/comment/qa/question/follow";
    }

    public static boolean isFollowFormEnabled() {
        return true;
    }
}
