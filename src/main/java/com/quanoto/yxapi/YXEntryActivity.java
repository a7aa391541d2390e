/*
 * Receives the result of a share sent through the messaging SDK, shows a tip, records the outcome
 * and closes itself. onResp handles only type 1 responses: it maps errCode to a tip and a success
 * flag, and sends an extra monitoring event for codes -1 and -3. shareResult reads the stored
 * share_transaction, share_link and share_kind preferences. It passes them to ShareHelper and to
 * two statistics calls, labelling the action "分享成功" or "取消分享" with the "-易信" suffix.
 */
package com.quanoto.yxapi;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import app.util.PreferenceUtils;
import app.share.ShareHelper;
import com.quanoto.modules.share.core.channel.ShareChannel;
import com.quanoto.modules.share.core.log.Statics;
import com.quanoto.modules.share.newarch.subsciber.ShareSubscriber;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.StatisticsTracker;
import com.taobao.codetrack.sdk.util.ReportUtil;

import im.yixin.sdk.api.BaseYXEntryActivity;
import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.a_2;
import im.yixin.sdk.api.b;
import im.yixin.sdk.api.g;

import java.util.HashMap;
import java.util.Map;

public class YXEntryActivity extends BaseYXEntryActivity {
    static {
        ReportUtil.addClassCallTime(-1418558593);
    }

    @Override
    public IYXAPI getIYXAPI() {
        return ShareChannel.Holder.getInstance().yixinApi;
    }

    @Override
    public void onReq(a_2 req) {
    }

    @Override
    public void onResp(b resp) {
        // Other response types skip all reporting and go straight to finish(); the cast assumes
        // every type 1 response is a g.b.
        if (resp.getType() == 1) {
            boolean rslt = false;
            String tip = null;
            g.b response = (g.b) resp;
            // Code 0 is success, -2 gets its own tip, and -1 and -3 share a failure tip plus
            // monitoring; any other code leaves tip null, so no toast is shown and the result is
            // recorded as not successful.
            switch (response.errCode) {
                case 0: {
                    tip = getString(R.string.alk);
                    rslt = true;
                    break;
                }
                case -2: {
                    tip = getString(R.string.alm);
                    break;
                }
                case -3:
                case -1: {
                    tip = getString(R.string.alc);
                    shareMonitor(response);
                    break;
                }
            }
            // Runs for every type 1 response, including codes the switch does not list.
            shareResult(rslt, tip);
        }
        // The activity always closes, whatever the response type.
        finish();
    }

    private void shareMonitor(b resp) {
        Statics statics = new Statics();
        HashMap<String, String> ext = new HashMap<>();
        ext.put("event", "YXShareResult");
        ext.put("code",String.valueOf(resp.errCode));
        ext.put("msg",String.valueOf(resp.errStr));
        statics.setExt(ext);
        ShareSubscriber.Companion.reportShareMonitor(statics);
    }

    private void shareResult(boolean result, String tip) {
        if (StringUtils.isNotBlank(tip)) {
            ToastUtils.show(tip);
        }
        // Falls back to "" when no share_transaction value is stored.
        ShareHelper.handleShareResult(this, PreferenceUtils.getString("share_transaction", ""), result);
        String id = PreferenceUtils.getString("share_link", "");
        String kind = PreferenceUtils.getString("share_kind", "普通");
        // Any false result, including the -1 and -3 failure codes, is labelled "取消分享".
        String actionType = (result ? "分享成功" : "取消分享") + "-易信";
        Map<String, String> customAttribute = new HashMap<>();
        customAttribute.put("分享类型", kind);
        StatisticsTracker.trackEvent("分享结果", actionType, id, customAttribute);

        BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
        baseDotBuilder.attributeMap.put("actionType", actionType);
        baseDotBuilder.attributeMap.put("ID", id);
        baseDotBuilder.attributeMap.put("nextType", kind);
        baseDotBuilder.responseDot("shareResult");
    }
}
