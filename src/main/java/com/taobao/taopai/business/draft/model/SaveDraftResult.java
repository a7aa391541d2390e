package com.taobao.taopai.business.draft.model;

/** One saved photo draft: the id it is stored under. */
public class SaveDraftResult {

    public final String draftId;

    public SaveDraftResult(String draftId) {
        this.draftId = draftId;
    }
}
