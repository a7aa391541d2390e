/*
 * Shows a content dialog whose title comes from a JSON object and whose body is the given text.
 * The dialog's confirm action opens the jumpUrl held in the same JSON object, so both values must
 * travel together.
 */
package app.seeding3;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import app.dialog.DialogBuilder;
import app.dialog.DialogFactory;
import router.RouterInitializer;

public class RuleDialogHelper {
    public RuleDialogHelper() {
    }
    public static RuleDialogHelper getInstance() {
        return SingletonHolder.instance;
    }
    public void showRuleDialog(final Context context, String content, final JSONObject json) {

        // Without a context or the JSON object there is no title or target, so no dialog is shown.
        if(context == null || json == null){
            return;
        }
        DialogFactory.getInstance().createContentDialog(context, json.getString("title"),
                content, "我知道了", "去看规范")
                .setOnConfirm(new DialogBuilder.ButtonListener() {
                    @Override
                    public void onClick() {
                        RouterInitializer.createRouter(context).toUrl(json.getString("jumpUrl")).start();
                    }
                })
                .show();
    }

    /**
     * The holder class creates one shared instance when getInstance first reads it.
     */
    public static class SingletonHolder{
        public static RuleDialogHelper instance = new RuleDialogHelper();
    }

}
