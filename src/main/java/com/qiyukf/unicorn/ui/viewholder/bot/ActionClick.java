/*
 * Routes a card action to the holder by its type string: popup and block pass the target and
 * params (block also passes the label), url passes the target, float passes nothing, and any other
 * type is ignored.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import com.qiyukf.unicorn.protocol.attach.bot.notification.CardTemplate;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ActionClick {

    static {
        ReportUtil.addClassCallTime(-1250078850);
    }

    public static void onClick(CardTemplate.Action action, TemplateHolderBase holder) {
        // For popup, the action's params go into the holder's label argument.
        switch (action.getType()) {
            case "popup":
                holder.onActionPopup(action.getTarget(), action.getParams());
                break;
            case "url":
                holder.onClickUrl(action.getTarget());
                break;
            case "block":
                holder.sendCustomTextMessage(action.getTarget(), action.getParams(), action.getLabel());
                break;
            case "float":
                holder.onActionFloat();
                break;
            default:
                break;
        }
    }
}
