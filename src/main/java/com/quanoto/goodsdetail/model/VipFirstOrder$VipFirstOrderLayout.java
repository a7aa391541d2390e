/*
 * Serializable layout data made of a title, an icon image, icon text and a pointIcon flag, plus a
 * list of detail entries that each carry a title and content.
 */
package com.quanoto.goodsdetail.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

public class VipFirstOrder$VipFirstOrderLayout implements Serializable {
    private static final long serialVersionUID = -9195480437835445081L;

    public String layoutTitle;
    public String iconImg;
    public String layoutIconText;
    public boolean pointIcon;

    public List<VipFirstOrderDetailInfo> vipFirstOrderDetailInfos;

    /**
     * Implements ListItem so the detail entries can be passed to list code typed on that
     * interface; no methods are declared here.
     */
    public static class VipFirstOrderDetailInfo implements ListItem, Serializable {
        private static final long serialVersionUID = -2328984637004029077L;

        public String title;
        public String content;
    }
}
