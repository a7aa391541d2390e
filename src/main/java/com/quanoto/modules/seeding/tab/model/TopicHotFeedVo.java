/*
 * A list item that wraps a single HotTopicList entity, with a fixed view type of 0 and a null item
 * id.
 */
package com.quanoto.modules.seeding.tab.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TopicHotFeedVo implements BaseItem {
    private static final long serialVersionUID = 8722354848590553351L;

    private HotTopicList entity;

    static {
        ReportUtil.addClassCallTime(-504412822);
        ReportUtil.addClassCallTime(-1408552727);
    }

    public HotTopicList getEntity() {
        return entity;
    }

    public void setEntity(HotTopicList entity) {
        this.entity = entity;
    }

    @Override
    public int getItemType() {
        // Literal 0, the same value ImgButtonMVo returns, rather than a view holder TAG.
        return 0;
    }

    @Override
    public String getItemId() {
        return null;
    }
}
