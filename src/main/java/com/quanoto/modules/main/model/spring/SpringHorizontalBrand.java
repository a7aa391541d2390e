/*
 * Horizontal module built on SpringHorizontalBase that holds a list of ActivityBrandModule items
 * and reports type code 10.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.spring.model.spring.SpringHorizontalBase;

import com.quanoto.spring.model.activity.ActivityBrandModule;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class SpringHorizontalBrand extends SpringHorizontalBase implements Serializable {

    private static final long serialVersionUID = -4433415949899604474L;

    private List<ActivityBrandModule> itemList;

    static {
        ReportUtil.addClassCallTime(-1297203463);
    }

    public List<ActivityBrandModule> getItemList() {
        // Returns the stored list as is, which is null until setItemList is called, unlike
        // SpringDoubleImage.getItemList.
        return itemList;
    }

    public void setItemList(List<ActivityBrandModule> itemList) {
        this.itemList = itemList;
    }

    @Override
    public int getQuanotoType() {
        return 10;
    }
}
