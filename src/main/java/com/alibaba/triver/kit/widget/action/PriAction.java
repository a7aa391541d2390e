/*
 * Base for title-bar actions that gives a page-type label for tracking. The label is empty when
 * there is no page or its app frame type is not Pri. Otherwise it is "index" on the home page.
 */
package com.alibaba.triver.kit.widget.action;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class PriAction extends Action {

    static {
        ReportUtil.addClassCallTime(342005920);
    }

    protected String getUTPageType(Page page, IHomeAction priHomeAction){
        if (page == null || !FrameType.isPri(page.getApp().getAppFrameType())){
            return "";
        }

        if (page.isHomePage()){
            return "index";
        } else {
            // On a non-home page the label depends only on whether a home action is passed:
            // "reflux" if one is, "subpage" if not.
            if (priHomeAction != null){
                return "reflux";
            }
            return "subpage";
        }
    }


}
