/*
 * Page of activity modules as a list of SpringModule with an int hasMore value; the getter returns
 * the stored list itself, so changes made through it show in this object.
 */
package com.quanoto.spring.model.activity;

import com.quanoto.modules.main.model.spring.SpringModule;

import java.io.Serializable;
import java.util.List;

public class ActivityData implements Serializable {

    private static final long serialVersionUID = 3404858532826707480L;
    private List<SpringModule> activity;
    private int hasMore;

    public List<SpringModule> getActivity() {
        return activity;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setActivity(List<SpringModule> activity) {
        this.activity = activity;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

}
