/*
 * A list item for the seeding tab that wraps a Discussion entity along with id, mark and code
 * strings. It reports a fixed view type and takes its item id from the wrapped entity.
 */
package com.quanoto.modules.seeding.tab.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AlbumModel implements BaseItem {
    public static final String MODEL_CODE = "010108";
    private static final long serialVersionUID = -167764334439637496L;

    private String id;
    private Discussion entity;
    private String mark;
    private String code;

    static {
        ReportUtil.addClassCallTime(1368708783);
        ReportUtil.addClassCallTime(-1408552727);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Discussion getEntity() {
        return entity;
    }

    public void setEntity(Discussion entity) {
        this.entity = entity;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int getItemType() {
        // Fixed view type 2, given as a literal rather than as a view holder's TAG the way most of
        // the other list models do it.
        return 2;
    }

    @Override
    public String getItemId() {
        // Returns an empty string, not null, when no entity is set.
        return entity != null ? entity.getId() : "";
    }
}
