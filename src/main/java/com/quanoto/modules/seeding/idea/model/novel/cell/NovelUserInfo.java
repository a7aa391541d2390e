/*
 * Serializable payload of a user card. It holds a list of SeedingUserInfo, a background colour
 * kept as a raw string, a description and an openId, none of which is validated here.
 */
package com.quanoto.modules.seeding.idea.model.novel.cell;

import com.quanoto.modules.seeding.SeedingUserInfo;

import java.io.Serializable;
import java.util.List;

public class NovelUserInfo implements Serializable {

    private static final long serialVersionUID = 1424380197071018069L;

    private List<SeedingUserInfo> novelUserVoList;

    /**
     * Stored unparsed; whoever applies the colour must parse it and handle bad values.
     */
    private String bgcolor;

    private String desc;

    private String openId;

    public String getBgcolor() {
        return bgcolor;
    }

    public String getDesc() {
        return desc;
    }

    public List<SeedingUserInfo> getNovelUserVoList() {
        return novelUserVoList;
    }

    public String getOpenId() {
        return openId;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setNovelUserVoList(List<SeedingUserInfo> novelUserVoList) {
        this.novelUserVoList = novelUserVoList;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
