/*
 * Serializable holder grouping a TopicDisplay, one top Discussion, a list of hot Discussion
 * entries and a link URL; all fields are public and filled directly.
 */
package com.quanoto.modules.seeding.faq.model;

import com.quanoto.modules.seeding.tab.model.Discussion;
import com.quanoto.modules.seeding.tab.model.TopicDisplay;

import java.io.Serializable;
import java.util.List;

public class QuestionDetail implements Serializable {
    private static final long serialVersionUID = -921748903458507547L;
    public TopicDisplay topic;
    public Discussion topDiscussion;
    public List<Discussion> hotDiscussionList;
    public String linkUrl;
}
