/*
 * Builds a similar-goods cell: its link opens the similar-goods page for id and loc, its children
 * are initialised and inherit scmInfo when theirs is missing, and a dataFrom value is kept here
 * and copied to every current child.
 */
package com.quanoto.modules.main.csection.model;

import android.text.TextUtils;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.RouterRequest;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class HomeCSectionCellSimilar extends HomeCSectionCellEmbedParent {

    public String id;
    public String loc;
    public List<HomeCSectionCellSimilarChild> recList;

    private int dataFrom;

    static {
        ReportUtil.addClassCallTime(-487673804);
    }

    @Override
    protected boolean initAfterCreated() {
        super.initAfterCreated();
        // id and loc are concatenated without encoding, and a null value appears as the text null
        // in the query.
        mBaseUrl = RouterRequest.URL_PREFIX + "?klpn=similarGoodsPage&goods_id=" + id + "&loc=" + loc;

        int count = CollectionUtils.size(recList);
        for (int i = 0; i < count; i++) {
            HomeCSectionCellSimilarChild cellSimilarChild = recList.get(i);
            cellSimilarChild.initAfterCreated();
            if (TextUtils.isEmpty(cellSimilarChild.getScmInfo())) {
                cellSimilarChild.setScmInfo(scmInfo);
            }
        }
        mBaseEmbedList = recList;
        return true;
    }

    public int getDataFrom() {
        return dataFrom;
    }

    public void setDataFrom(int dataFrom) {
        this.dataFrom = dataFrom;
        // Only the children present at call time get the value; replacing recList afterwards
        // leaves the new children with their own dataFrom.
        if (recList != null && recList.size() > 0) {
            for (HomeCSectionCellSimilarChild item : recList) {
                item.setDataFrom(dataFrom);
            }
        }
    }
}
