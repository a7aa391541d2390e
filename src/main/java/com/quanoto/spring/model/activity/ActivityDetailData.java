/*
 * Activity detail page payload: a title, a list of SpringModule entries and an int hasMore value,
 * the same shape as ActivityData with the title added.
 */
package com.quanoto.spring.model.activity;

import com.quanoto.modules.main.model.spring.SpringModule;

import java.io.Serializable;
import java.util.List;

public class ActivityDetailData implements Serializable {

    private static final long serialVersionUID = -2725680861316698704L;
    private String title;
    private List<SpringModule> activity;
    private int hasMore;

    /**
     * Returns the stored list reference, which is null if setActivity was never called.
     */
    public List<SpringModule> getActivity() {
        return activity;
    }

    public int getHasMore() {
        return hasMore;
    }

    public String getTitle() {
        return title;
    }

    public void setActivity(List<SpringModule> activity) {
        this.activity = activity;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
