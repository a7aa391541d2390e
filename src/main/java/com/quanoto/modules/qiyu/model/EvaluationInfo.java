/*
 * Evaluation data for the qiyu customer-service SDK as an AttachObject: a title, a level, tag
 * list, service channel id and a flag for showing the evaluate button.
 */
package com.quanoto.modules.qiyu.model;

import com.qiyukf.unicorn.protocol.attach.AttachObject;

import java.util.List;

public class EvaluationInfo implements AttachObject {

    private String title;
    /**
     * Stored as given, with no range check.
     */
    private int level;
    private List<EvaluationTag> tagList;

    /**
     * 七鱼客服的后台id
     */
    public int qiyuKefuChannelId;

    /**
     * 是否显示评价按钮
     */
    public boolean showEvaluateBtn;

    private static final long serialVersionUID = 175242902544229551L;


    public int getLevel() {
        return level;
    }

    public List<EvaluationTag> getTagList() {
        return tagList;
    }

    public String getTitle() {
        return title;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getTagList.
     */
    public void setTagList(List<EvaluationTag> tagList) {
        this.tagList = tagList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
