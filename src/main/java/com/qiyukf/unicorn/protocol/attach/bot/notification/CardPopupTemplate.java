/*
 * Bot notification template with id "pair" that carries a label and nested lists of card detail
 * items, each field bound to the attachment key named in its @AttachTag; fields are exposed only
 * through getters.
 */
package com.qiyukf.unicorn.protocol.attach.bot.notification;

import com.qiyukf.unicorn.protocol.attach.bot.notification.BotNotifyTemplateBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.TmpId;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

@TmpId("pair")
public class CardPopupTemplate extends BotNotifyTemplateBase {

    @AttachTag("label")
    private String label;

    /**
     * Each inner list is a separate group of DetailItem entries.
     */
    @AttachTag("list")
    private List<List<CardDetailTemplate.Detail.DetailItem>> list;

    static {
        // Runs once, at class initialization.
        ReportUtil.addClassCallTime(-143226186);
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the stored list itself, so changes made by a caller are seen by this template.
     */
    public List<List<CardDetailTemplate.Detail.DetailItem>> getList() {
        return list;
    }
}
