/*
 * Holds one topic result from a search: its description, discussion count, processing state, title
 * and id. getItemType returns a layout resource id as the item type, and getItemId always returns
 * null.
 */
package com.quanoto.modules.seeding.search.result.model;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;

/**
 * 话题 Model
 */

public class TopicSimple implements BaseItem{
    private static final long serialVersionUID = 3051657505477554150L;
    private int discussionNum;
    private String desc;
    private int processState;
    private String title;
    private String id;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getDiscussionNum() {
        return discussionNum;
    }

    public void setDiscussionNum(int discussionNum) {
        this.discussionNum = discussionNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getProcessState() {
        return processState;
    }

    public void setProcessState(int processState) {
        this.processState = processState;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        // The layout resource id is what tells the adapter which view holder draws this item.
        return R.layout.seeding_search_question_view_holder;
    }

    @Override
    public String getItemId() {
        return null;
    }
}
