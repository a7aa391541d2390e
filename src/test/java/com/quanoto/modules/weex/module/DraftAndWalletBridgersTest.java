package com.quanoto.modules.weex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.quanoto.app.HTApplication;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.seeding.drafts.CommunityArticleDraft;
import com.quanoto.modules.weex.event.WeexMessage;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import account.ServiceRegistry;
import shared.common.base.service.weex.WeexService;

/** Weex pages' calls on the community draft and wallet modules, by module and method name, as the engine hands them on. */
@RunWith(RobolectricTestRunner.class)
public class DraftAndWalletBridgersTest {

    static class Answer implements JSCallback {
        final List<Object> results = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            results.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            results.add(data);
        }
    }

    public static class Bus {
        final List<Integer> whats = new ArrayList<>();

        public void onEvent(WeexMessage message) {
            whats.add(message.mWhat);
        }
    }

    private static WXSDKInstance page() {
        AppInitializer.init();
        ServiceRegistry.getService(WeexService.class).init(RuntimeEnvironment.getApplication(), "user");
        Activity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        return new WXSDKInstance(host);
    }

    /** The draft the page's insert callback is given, once the store has written it. */
    private static CommunityArticleDraft insert(WXSDKInstance page, String draft) throws InterruptedException {
        Answer answer = new Answer();
        WXSDKEngine.callModuleMethod(page, "CommunityBridger", "insertDraft", draft, answer);
        for (int i = 0; i < 500 && answer.results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (CommunityArticleDraft) ((Map<?, ?>) answer.results.get(0)).get("communityArticleDraft");
    }

    private static Object answerOf(WXSDKInstance page, String method, Object... args) {
        Answer answer = new Answer();
        Object[] all = new Object[args.length + 1];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = answer;
        WXSDKEngine.callModuleMethod(page, "CommunityBridger", method, all);
        return ((Map<?, ?>) answer.results.get(0)).values().iterator().next();
    }

    @Test
    public void aPagesDraftIsStoredFoundUpdatedAndDeletedAndEachChangeIsAnnounced() throws Exception {
        WXSDKInstance page = page();
        Bus bus = new Bus();
        HTApplication.getEventBus().register(bus);
        String key = "{\"articleType\":2,\"questionId\":\"q7\",\"articleId\":\"0\"}";

        CommunityArticleDraft stored = insert(page, "{\"articleType\":2,\"questionId\":\"q7\",\"articleId\":\"0\",\"content\":\"first\",\"timeStamp\":5}");
        stored.setContent("second");
        WXSDKEngine.callModuleMethod(page, "CommunityBridger", "updateDraft", com.alibaba.fastjson.JSON.toJSONString(stored));
        CommunityArticleDraft found = (CommunityArticleDraft) answerOf(page, "queryDraft", key);
        int countBefore = ((List<?>) answerOf(page, "queryAllDraft")).size();
        WXSDKEngine.callModuleMethod(page, "CommunityBridger", "deleteDraft", key);

        assertNotEquals(-1, stored.getDbId());
        assertEquals(stored.getDbId(), found.getDbId());
        assertEquals("second", found.getContent());
        assertEquals(1, countBefore);
        assertNull(answerOf(page, "queryDraft", key));
        assertEquals(java.util.Arrays.asList(300008, 300009, 300007), bus.whats);
        HTApplication.getEventBus().unregister(bus);
    }

    @Test
    public void aDraftIsMatchedOnItsKeysWithValuesTakenLiterallyAndABlankExtraInfoMatchesAny() throws Exception {
        WXSDKInstance page = page();
        insert(page, "{\"articleType\":1,\"questionId\":\"it's ' OR 1=1 --\",\"articleId\":\"a\",\"extrainfo\":\"x\",\"timeStamp\":1}");
        insert(page, "{\"articleType\":1,\"questionId\":\"other\",\"articleId\":\"a\",\"timeStamp\":2}");

        CommunityArticleDraft any = (CommunityArticleDraft) answerOf(page, "queryDraft",
                "{\"articleType\":1,\"questionId\":\"it's ' OR 1=1 --\",\"articleId\":\"a\"}");
        Object wrongInfo = answerOf(page, "queryDraft",
                "{\"articleType\":1,\"questionId\":\"it's ' OR 1=1 --\",\"articleId\":\"a\",\"extrainfo\":\"y\"}");
        List<?> all = (List<?>) answerOf(page, "queryAllDraft");

        assertEquals("x", any.getExtrainfo());
        assertNull(wrongInfo);
        // newest first, by the time stamp
        assertEquals("other", ((CommunityArticleDraft) all.get(0)).getQuestionId());
        assertEquals(2, all.size());
        assertTrue(CommunityArticleDraft.deleteDraft(any));
        assertEquals(1, CommunityArticleDraft.queryAll().size());
    }
}
