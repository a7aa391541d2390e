/*
 * A fieldless ListItem marker that carries no state, so its instances differ only by identity.
 */
package com.quanoto.modules.main.buyer.model.item;

import app.ui.corner.ListItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public final class CommentDivider implements ListItem, Serializable {
    static {
        ReportUtil.addClassCallTime(33639669);
        ReportUtil.addClassCallTime(466277509);
    }
}
