/*
 * Holds one page of a template list: the items in module plus the total item count, page count and
 * currentage, whose ints default to 0.
 */
package com.taobao.taopai.business.request.template;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class TemplateListModel implements Serializable {
    public ArrayList<TemplateItemInfo> module; //item
    public int totalCount; //总条数
    public int totalPage; //总页数
    public int currentage;

    static {
        ReportUtil.addClassCallTime(2033049637);
    }
}
