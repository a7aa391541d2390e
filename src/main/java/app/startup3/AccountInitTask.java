package app.startup3;

import android.app.Application;

import app.init.CallbackTask;

import com.netease.loginapi.URSdk;
import com.netease.oauth.URSOauth;
import com.netease.oauth.expose.AlipayAuthConfig;
import com.netease.oauth.expose.QQAuthConfig;
import com.netease.oauth.expose.SinaWeiboAuthConfig;
import com.netease.oauth.expose.WXAuthConfig;
import com.quanoto.modules.account.AliAccount.AliAccountManager;

import java.util.HashMap;

/**
 * The launcher's account step: starts the member and login SDKs with the account service, then the
 * URS account SDK and the third-party sign-in channels that the login page offers (QQ, WeChat,
 * Weibo, Alipay).
 */
public class AccountInitTask extends CallbackTask {

    public AccountInitTask(String name) {
        super(name);
    }

    @Override
    public void onComplete(Application application, HashMap<String, Object> args) {
        AliAccountManager.INSTANCE.initAliMemberSdk();
        // The channels read the application context from the URS SDK, so it is created first.
        URSdk.createAPI(application, "YOUR_URS_PRODUCT_ID", "YOUR_URS_PUBLIC_KEY", "YOUR_URS_PRIVATE_KEY");
        URSOauth.setup(new QQAuthConfig("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY"),
                new WXAuthConfig("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET"),
                new SinaWeiboAuthConfig("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET",
                        SinaWeiboAuthConfig.DEFAULT_REDIRECT_URL),
                new AlipayAuthConfig("YOUR_ALIPAY_APP_ID", "YOUR_ALIPAY_PRIVATE_KEY", "YOUR_ALIPAY_PID",
                        "YOUR_ALIPAY_TARGET_ID"));
    }
}
