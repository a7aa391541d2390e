/*
 * Serializable record holding a page name, a URL and a list of selected goods in public fields,
 * with no logic beyond the class-load report.
 */
package com.taobao.taopai.container.record;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.unipublish.goodselect.OnionSelectGood;

import java.io.Serializable;
import java.util.List;

public class TPBusinessExtend implements Serializable {
    public String wxPageName;
    public String wxUrl;
    public List<OnionSelectGood> selectGoodsItem;

    static {
        ReportUtil.addClassCallTime(99732512);
    }
}
