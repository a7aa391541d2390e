/*
 * Tracking helper built on BaseDotBuilderExt. One method fills the attribute map, action type and
 * page for a delete response dot; the other only sets an id.
 */
package com.qiyukf.unicorn;

import com.quanoto.modules.statistics.BaseDotBuilderExt;

public class QykfDotHelper extends BaseDotBuilderExt {

    private static final long serialVersionUID = -6209523379321414241L;

    public void deleteSessionResponseDot() {
        // The zone attribute is written to the inherited attributeMap before the action type and
        // response are built.
        attributeMap.put("zone", "删除");
        buildActionType("出现");
        responseDot("serviceListPage");
    }

    public void qikfPageView(String id){
        buildId(id);
    }
}
