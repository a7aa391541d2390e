/*
 * Horizontal module built on SpringHorizontalBase that holds a list of ActivityImageModule items
 * and reports type code 12.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.spring.model.spring.SpringHorizontalBase;

import com.quanoto.modules.activity.model.ActivityImageModule;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class SpringHorizontalImage extends SpringHorizontalBase implements Serializable {

    private static final long serialVersionUID = -1563572666811367218L;

    private List<ActivityImageModule> itemList;

    static {
        ReportUtil.addClassCallTime(-1290887987);
    }

    public List<ActivityImageModule> getItemList() {
        // Returns the stored list as is, which is null until setItemList is called, unlike
        // SpringDoubleImage.getItemList.
        return itemList;
    }

    public void setItemList(List<ActivityImageModule> itemList) {
        this.itemList = itemList;
    }


    @Override
    public int getQuanotoType() {
        return 12;
    }
}
