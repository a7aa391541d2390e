/*
 * Robolectric tests for the base login activity. Opening a protocol link must start the web-view
 * activity with the link in the "UrlKey" extra. Initialising the Quanoto presenter must hand a
 * default cached account as JSON to onFetchLastLoginCacheStr, and RecordingLogin keeps that string
 * so the test can parse it.
 */
package com.ali.user.mobile.login.ui.quanoto.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ali.user.mobile.webview.WebViewActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseAliLoginActivityTest {

    /** The login screen as a host sees it: records the cached account the presenter hands over. */
    public static class RecordingLogin extends BaseAliLoginActivity {
        /**
         * Holds the last string passed to the callback; it is null until the presenter calls back.
         */
        String cache;

        @Override
        public void onFetchLastLoginCacheStr(String cache) {
            this.cache = cache;
        }
    }

    @Test
    public void aProtocolLinkOpensTheWebPageWithTheUrl() {
        // setup() takes the activity through create, start and resume, so it is live before the
        // link is opened.
        BaseAliLoginActivity login = Robolectric.buildActivity(BaseAliLoginActivity.class).setup().get();
        login.openProtocolUrl("https://m.example/protocol.html");

        // Robolectric records started activities instead of launching them; this takes the first
        // one queued.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.example/protocol.html", next.getStringExtra("UrlKey"));
    }

    @Test
    public void theDefaultCachedAccountCarriesOnlyTheNickNameAndAvatar() {
        RecordingLogin login = Robolectric.buildActivity(RecordingLogin.class).setup().get();
        // Called after setup, and the cached string is read on the very next line, so the
        // presenter must deliver it synchronously.
        login.initQuanotoPresenter();

        JSONObject cached = JSON.parseObject(login.cache);
        assertEquals(3, cached.getIntValue("loginType"));
        assertEquals("Hello World", cached.getString("nickName"));
        assertEquals("http://cdn.example/avatar.jpeg", cached.getString("headUrl"));
        // Checks that the key is absent, which is stricter than checking for an empty value.
        assertFalse(cached.containsKey("accountName"));
    }
}
