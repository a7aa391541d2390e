/*
 * Typed reply for the template detail call; getData returns the parsed TempDetailModel, or null
 * when the reply had no data.
 */
package com.taobao.taopai.business.request.template;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class TempDetailRes extends BaseOutDo {
    public TempDetailModel data;

    static {
        ReportUtil.addClassCallTime(-2073737873);
    }

    @Override
    public TempDetailModel getData() {
        return data;
    }
}
