/*
 * Records tracking dots for a calendar popup: a view dot through paveViewByPopup with an origin, a
 * click dot keyed by popup and button, and a result dot carrying content.
 */
package com.quanoto.modules.calendar;

import android.text.TextUtils;

import com.quanoto.modules.statistics.BaseDotBuilderExt;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CalendarDotsHelper extends BaseDotBuilderExt {
    private static final long serialVersionUID = 6761982374914639322L;

    static {
        ReportUtil.addClassCallTime(1575991024);
    }

    public void dialogPageView(String popup,String origin){
        buildActionType("popup");
        paveViewByPopup(popup);
        buildOrigin(origin);
    }
    public void dialogClick(String popUp,String button){
        buildActionType("\u70b9\u51fb");
        buildZone(button);
        clickDot(popUp,null);
    }

    public void response(String popUp,String content){
        // Empty or null content skips the whole call, so no action type is set and responseDot is
        // not reached.
        if(!TextUtils.isEmpty(content)){
            buildActionType("\u7ed3\u679c");
            buildContent(content);
            responseDot(popUp,null);
        }
    }
}
