/*
 * Turns a ranking-list cell and its item list into the shared embed-parent shape. Each item is
 * numbered by its index, initialised, and given the parent's scmInfo when it has none. The list
 * then becomes the embedded list and link becomes the cell URL, and only after that does the
 * parent base step run.
 */
package com.quanoto.modules.main.csection.model;

import android.text.TextUtils;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.main.csection.holder.CSectionDimens;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class HomeCSectionCellBillboard extends HomeCSectionCellEmbedParent {

    public List<HomeCSectionCellBillboardItem> billBoardList;
    public String link;
    public String benefitPoint;

    static {
        ReportUtil.addClassCallTime(-651582648);
    }

    @Override
    protected boolean initAfterCreated() {
        int count = CollectionUtils.size(billBoardList);
        getScmInfo();
        // Items are processed in list order; a null or empty list gives count 0, which skips the
        // loop and leaves mBaseEmbedList as that same list.
        for (int i = 0; i < count; i++) {
            HomeCSectionCellBillboardItem cellBillboardItem = billBoardList.get(i);
            cellBillboardItem.billBoardPosition = (short) i;
            cellBillboardItem.initAfterCreated();
            if (TextUtils.isEmpty(cellBillboardItem.getScmInfo())) {
                cellBillboardItem.setScmInfo(this.scmInfo);
            }
        }
        mBaseEmbedList = billBoardList;
        mBaseUrl = link;
        return super.initAfterCreated();
    }

    /**
     * An item's base fields come from its own id, title, url and image, with a 52x52 rounded icon
     * flag; billBoardPosition is transient, so a deserialized item holds 0 until the parent's init
     * sets it again.
     */
    public static class HomeCSectionCellBillboardItem extends HomeCSectionCellEmbedChild implements Serializable {

        public long id;
        public String title;
        public String url;
        public String image;
        // 在榜单列表中的位置
        public transient short billBoardPosition = 0;

        static {
            ReportUtil.addClassCallTime(-315477197);
        }

        @Override
        protected boolean initAfterCreated() {
            super.initAfterCreated();
            mBaseID = String.valueOf(id);
            mBaseTitle = title;
            mBaseUrl = url;
            mBaseBigIconUrl = image;
            mBaseBigIconFlag = CSectionDimens.roundedIconFlag(52, 52, 3, 3);
            return true;
        }
    }

}
