/*
 * Removes three stored keys that back counted red-dot hints and then toasts. One of the keys is
 * scoped to the signed-in nickname.
 */
package app.debugpanel;

import android.content.Context;
import android.text.TextUtils;

import account.AccountService;
import account.ServiceRegistry;

import app.util.PreferenceUtils;
import app.util.ToastUtils;

import com.quanoto.modules.debugpanel.DebugItemAdapter;

public class ClearRedDots extends DebugItem {

    public ClearRedDots() {
        title = "清理计次小红点";
        kind = 2;
    }

    @Override
    public void show2(Context ctx, DebugItemAdapter.AdapterUpdateListener updateListener) {
        PreferenceUtils.remove3("kl_bean_bubble_client_show");
        PreferenceUtils.remove3(bubbleKey("qu_hua_bubble_server_show"));
        PreferenceUtils.remove3("collected_notification_disable_hint_time");
        ToastUtils.showTextToast("清除成功");
    }

    /**
     * Appends the nickname's hashCode to the key, so a nickname hashing to 12345 turns "k" into
     * "k12345". With an empty nickname the key is returned unchanged, so the unscoped key is
     * removed instead.
     */
    public final String bubbleKey(String originKey){
        String nick = ServiceRegistry.getService(AccountService.class).getNickName();
        if(TextUtils.isEmpty(nick)){
            return originKey;
        }

        return originKey + nick.hashCode();
    }
}
