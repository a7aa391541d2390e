package com.quanoto.spring.model.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The body of the brands-by-interest request: the ids of the tags the user picked. */
public class InterestTagJson implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<String> tagIds = new ArrayList<>();

    public List<String> getTagIds() {
        return tagIds;
    }

    public void setTagIds(List<String> tagIds) {
        this.tagIds = tagIds;
    }
}
