/*
 * Empty serializable ListItem with no fields, so an instance can take a place in a ListItem list.
 */
package com.quanoto.modules.answer.officialanswerlist.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;
import java.io.Serializable;

public class AnswerControlModel implements Serializable, ListItem {
    static {
        ReportUtil.addClassCallTime(-650037986);
        ReportUtil.addClassCallTime(466277509);
    }
}
