package com.quanoto.modules.collection;

import java.io.Serializable;

/**
 * One content category of the discovery favourites page ({@link NewFoundFavoritePageView#getSubjectList}):
 * its id is the subjectFilter that the page sends back when the category is chosen.
 */
public class SubjectView implements Serializable {
    private static final long serialVersionUID = 1L;

    private int subjectId;
    private String subjectTitle;

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }
}
