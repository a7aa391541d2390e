package com.taobao.drabelor.business.ut;

import com.taobao.taopai.business.ut.ActivityTracker;

/**
 * Tracker of the question (Q&A tag) page; the shared instance is TRACKER.
 */
public class QuestionPageTracker extends ActivityTracker {

    public QuestionPageTracker() {
        super("Page_VideoQuestion", null);
    }

    public static final QuestionPageTracker TRACKER = new QuestionPageTracker();
}
