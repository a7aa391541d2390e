/*
 * Holds one novel card for the waterfall list: a code, an id, a mark and the nested Discussion
 * with the novel details. The item type is the novel view-holder layout.
 */
package com.quanoto.modules.seeding.tab.model;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;

/**
 * 种草小说 Model
 */

public class NovelModel implements BaseItem {
    public static final String MODEL_CODE = "010105";
    private static final long serialVersionUID = 2032791306519367547L;
    private String code;
    private String id;
    /** 标记 */
    private String mark;
    /** 小说信息 */
    private Discussion novel;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public Discussion getNovel() {
        return novel;
    }

    public void setNovel(Discussion novel) {
        this.novel = novel;
    }

    @Override
    public int getItemType() {
        return R.layout.seeding_waterfall_novel_view_holder;
    }

    @Override
    public String getItemId() {
        // Uses the nested novel's id rather than this model's own id field; a missing novel gives
        // "" instead of throwing.
        return null != novel ? novel.getId() : "";
    }
}
