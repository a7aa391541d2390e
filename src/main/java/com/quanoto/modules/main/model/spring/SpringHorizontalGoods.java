/*
 * Horizontal module built on SpringHorizontalBase that holds a list of ListSingleGoods items and
 * reports type code 9.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.spring.model.spring.SpringHorizontalBase;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class SpringHorizontalGoods extends SpringHorizontalBase implements Serializable {

    private static final long serialVersionUID = 1661285058943704879L;

    private List<ListSingleGoods> itemList;

    static {
        ReportUtil.addClassCallTime(-1292662072);
    }

    public List<ListSingleGoods> getItemList() {
        // Returns the stored list as is, which is null until setItemList is called, unlike
        // SpringDoubleImage.getItemList.
        return itemList;
    }

    public void setItemList(List<ListSingleGoods> itemList) {
        this.itemList = itemList;
    }

    @Override
    public int getQuanotoType() {
        return 9;
    }
}
