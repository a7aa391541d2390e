/*
 * Receives DinamicX template notifications and logs each template update request and each finished
 * template. When any template has finished, it posts a PelriToHomeCRefreshEvent on the default
 * EventBus. Update requests alone are only logged and raise no event.
 */
package pelrito;

import com.quanoto.modules.main.pelrito.event.PelriToHomeCRefreshEvent;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.DXTemplateUpdateRequest;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import de.greenrobot.event.EventBus;

import app.util2.ListUtils;
import app.log.KLog;

/**
 * 监听模板的加载
 */
public class PelriToNotificationListener implements IDXNotificationListener {

    private static final String  TAG = "KLPelrito";
    @Override
    public void onNotificationListener(DXNotificationResult notification) {
        // The start and end markers are logged at error level around every notification, including
        // ones with nothing in them.
        KLog.error(TAG,"kl_pelrito","-----------------------DXHomeCNotificationListener start");
        // The body runs only when at least one of the two lists has entries.
        if (ListUtils.isNotEmpty(notification.templateUpdateRequestList) || ListUtils.isNotEmpty(notification.finishedTemplateItems)) {
            KLog.debug(TAG,"kl_pelrito","onNotificationListener");

            //模板更新请求
            if (notification.templateUpdateRequestList != null) {
                for (DXTemplateUpdateRequest request : notification.templateUpdateRequestList) {
                    KLog.debug(TAG,"kl_pelrito","onNotificationListener2 update:"+request.reason+",data:"+request.data.toString());
                }
            }

            if (ListUtils.isNotEmpty(notification.finishedTemplateItems)) {
                for (DXTemplateItem dxTemplateItem : notification.finishedTemplateItems) {
                    KLog.debug(TAG,"kl_pelrito","onNotificationListener2 finish:"+dxTemplateItem.name+",version:"+dxTemplateItem.version);
                }
                // One event is posted per notification, not per finished template, so subscribers
                // refresh once for a whole batch.
                EventBus.getDefault().post(new PelriToHomeCRefreshEvent());
            }
        }
        KLog.error(TAG,"kl_pelrito","-----------------------DXHomeCNotificationListener end");
    }
}
