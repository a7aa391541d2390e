/*
 * A list item that groups a list of ImgButtonMVo buttons into one row, with view type
 * SeedingRecomFourColumnViewHolder.TAG and a null item id.
 */
package com.quanoto.modules.seeding.tab.model.header;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.tab.viewholder.SeedingRecomFourColumnViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ImgButtonList implements BaseItem {
    private static final long serialVersionUID = -8910253903250974783L;

    /**
     * Stored by reference and may be null or of any length, since nothing here limits it to four
     * entries.
     */
    private List<ImgButtonMVo> imgButtonList;

    static {
        ReportUtil.addClassCallTime(446899526);
        ReportUtil.addClassCallTime(-1408552727);
    }

    public List<ImgButtonMVo> getImgButtonList() {
        return imgButtonList;
    }

    public void setImgButtonList(List<ImgButtonMVo> imgButtonList) {
        this.imgButtonList = imgButtonList;
    }

    @Override
    public int getItemType() {
        return SeedingRecomFourColumnViewHolder.TAG;
    }

    @Override
    public String getItemId() {
        return null;
    }
}
