package com.quanoto.modules.search.feedback.model;

import java.io.Serializable;

/**
 * One reason a user can tick on the search feedback page: its id (sent back with the
 * feedback) and the text shown beside the check box.
 */
public class FeedBackIssue implements Serializable {

    private static final long serialVersionUID = 4474238860128731862L;

    private String id;
    private String name;

    public FeedBackIssue() {
    }

    public FeedBackIssue(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
