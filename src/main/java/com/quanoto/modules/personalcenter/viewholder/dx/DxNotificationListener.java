/*
 * Receives template-engine notifications. When a result carries template update requests or
 * finished template items, it logs each entry and posts a sticky PCDXNotificationEvent on the
 * default EventBus, so subscribers that register later still receive it. A null result returns
 * before any check, and a result whose two lists are both null or empty returns without posting.
 */
package com.quanoto.modules.personalcenter.viewholder.dx;

import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.DXTemplateUpdateRequest;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import de.greenrobot.event.EventBus;

import java.util.List;

import config.AppConfig2;

public class DxNotificationListener implements IDXNotificationListener {

    @Override
    public void onNotificationListener(DXNotificationResult result) {
        log("-----------------------");
        if (result == null) {
            return;
        }

        // Either non-empty list lets the handler continue, e.g. zero update requests plus one
        // finished item still posts the event.
        if ((result.templateUpdateRequestList != null && result.templateUpdateRequestList.size() > 0) ||
                (result.finishedTemplateItems != null && result.finishedTemplateItems.size() > 0)) {
            log("onNotificationListener");
        } else {
            log("-----------------------");
            return;
        }

        if (result.templateUpdateRequestList != null) {
            for (DXTemplateUpdateRequest request : result.templateUpdateRequestList) {
                log("onNotificationListener update:" + request.reason + ",data:" + request.data.toString());
            }
        }
        if (result.finishedTemplateItems != null) {
            for (DXTemplateItem item : result.finishedTemplateItems) {
                log("onNotificationListener finish:" + item.name + ",version:" + item.version);
            }
        }

        //发送通知
        EventBus.getDefault().postSticky(new PCDXNotificationEvent());

        log("-----------------------");
    }

    public void log(String content) {
        boolean debug = AppConfig2.getInstance().debug;
    }
}
