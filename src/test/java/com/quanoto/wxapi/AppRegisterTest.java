package com.quanoto.wxapi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WeChat's refresh broadcast makes the app register its app id with WeChat. WeChat is absent here,
 * so the SDK's signature check of WeChat fails and no registration goes out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {

    @Test
    public void refreshFromWeChatSendsNoRegistrationWhenWeChatIsAbsent() {
        Application app = RuntimeEnvironment.getApplication();

        new AppRegister().onReceive(app, new Intent(ConstantsAPI.ACTION_REFRESH_WXAPP));

        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertTrue(!ConstantsAPI.ACTION_HANDLE_APP_REGISTER.equals(sent.getAction()));
        }
    }
}
