/*
 * Serializable page of answer data: a hasMore flag, the FeedRequestForm request context, the
 * Discussion feed items and a list of collection entries, each with a title, picture, topic id and
 * a list of users given by photo and id.
 */
package com.quanoto.modules.seeding.faq.model;

import com.quanoto.modules.seeding.articlelist.model.FeedRequestForm;
import com.quanoto.modules.seeding.tab.model.Discussion;

import java.io.Serializable;
import java.util.List;

public class AnswerList implements Serializable {

    private static final long serialVersionUID = 1306128961035077190L;
    public boolean hasMore;
    public FeedRequestForm context;
    public List<Discussion> feeds;
    public List<CollectVo> collectVoList;

    public static class CollectVo implements Serializable {
        private static final long serialVersionUID = 5104779477287524848L;
        public String title;
        public String pic;
        public String topicId;
        public List<CollectUser> users;
    }

    public static class CollectUser implements Serializable {
        private static final long serialVersionUID = 3362536060079898263L;
        public String profilePhoto;
        public String userId;
    }

}
