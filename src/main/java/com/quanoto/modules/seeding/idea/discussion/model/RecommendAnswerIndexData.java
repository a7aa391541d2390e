package com.quanoto.modules.seeding.idea.discussion.model;

import java.io.Serializable;

/**
 * Where a recommended answer stands among its neighbours: the ids of the previous, the current
 * and the next answer (null or empty where there is none).
 */
public class RecommendAnswerIndexData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String pre;
    private String current;
    private String next;

    public String getPre() {
        return pre;
    }

    public void setPre(String pre) {
        this.pre = pre;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }
}
