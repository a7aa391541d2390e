/*
 * Adapts the service template card to the list-item interface by inflating a
 * `LogisticDetailServiceTemplateLayout` in `init` and forwarding the package found under the
 * `"service_card_template"` key to it in `setData`. `init` must run before `setData`, since the
 * layout field is only assigned there.
 */
package com.taobao.cainiao.logistic.ui.jsnewview.componnet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.quanoto.R;
import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.ui.view.AbsLogisticListViewItem;

import java.util.Map;

public class LogisticDetailServiceTemplateView extends AbsLogisticListViewItem {
    private LogisticDetailServiceTemplateLayout serviceTemplateItemLayout;
    private Context mContext;
    private final LogisticDetailJsManager mJSManager;

    public LogisticDetailServiceTemplateView(Context context, LogisticDetailJsManager jsManager) {
        super(context);
        mContext = context;
        mJSManager = jsManager;
    }

    @Override
    public void setData(Map<String, Object> data) {
        // Null or empty maps, and maps without the key, leave the current view untouched.
        if (data == null) {
            return;
        }
        if (data.size() == 0) {
            return;
        }
        if (data.containsKey("service_card_template")) {
            // The value is cast without a type check, so it must be a `LogisticsPackageDO` (null
            // passes the cast).
            LogisticsPackageDO bagsData = (LogisticsPackageDO) data.get("service_card_template");
            serviceTemplateItemLayout.setData(bagsData, mJSManager);
        }
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public View init() {
        // Inflated with no parent, so the root of the XML must be this layout class for the cast
        // to succeed.
        serviceTemplateItemLayout = (LogisticDetailServiceTemplateLayout) LayoutInflater.from(mContext).inflate(R.layout.logistic_detail_item_service_template_basic, null);
        return serviceTemplateItemLayout;
    }
}
