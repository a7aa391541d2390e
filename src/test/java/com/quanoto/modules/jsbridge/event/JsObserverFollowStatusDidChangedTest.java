/*
 * Checks that two page events are passed on to native screens over the default EventBus.
 * followStatusDidChanged posts a WeexMessage whose payload is the arguments as a JSON string, and
 * it sends no answer. commentClickCommentShare posts a CommentListActivityV2.CommentShareEvent
 * built from the page UUID, the comment and the goods, then answers with an empty object. Listener
 * stands in for the native screens. It is registered only after page(), so events posted while the
 * page opens are not heard, and it is unregistered after each test.
 */
package com.quanoto.modules.jsbridge.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.comment.detail.CommentListActivityV2;
import com.quanoto.modules.webview.JsBridgeManager;
import com.quanoto.modules.webview.MainWebviewActivity;
import com.quanoto.modules.weex.event.WeexMessage;

import de.greenrobot.event.EventBus;

import net.melsatia.ContextJsonCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Page events the bridge passes on to native screens over the EventBus: follow changes, comment share. */
@RunWith(RobolectricTestRunner.class)
public class JsObserverFollowStatusDidChangedTest {

    private static final String PAGE = "https://m.example.com/activity/sale.html";

    static class Answer implements ContextJsonCallback {
        int calls;
        int id;
        JSONObject result;

        @Override
        public void onCallback(Context context, int code, JSONObject result) {
            calls++;
            id = code;
            this.result = result;
        }
    }

    /** Stands where the native screens listen. */
    public static class Listener {
        /**
         * Both event types land in one list in arrival order, so the size checks catch any extra
         * post of either type.
         */
        public final List<Object> heard = new ArrayList<>();

        public void onEvent(WeexMessage message) {
            heard.add(message);
        }

        public void onEvent(CommentListActivityV2.CommentShareEvent event) {
            heard.add(event);
        }
    }

    /**
     * JUnit creates a new instance for each test, so each test gets a Listener whose heard list
     * starts empty.
     */
    private final Listener listener = new Listener();

    @After
    public void stopListening() {
        // Unregistering keeps this listener off the shared default bus in later tests.
        EventBus.getDefault().unregister(listener);
    }

    private static MainWebviewActivity page() {
        AppInitializer.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", PAGE);
        return Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
    }

    @Test
    public void aFollowChangeIsPassedOnToNativeScreens() {
        MainWebviewActivity page = page();
        EventBus.getDefault().register(listener);
        JSONObject args = new JSONObject();
        args.put("likeUserId", "u-42");
        args.put("followStatus", 1);
        Answer answer = new Answer();

        assertTrue(new JsBridgeManager().handleCall(page, "followStatusDidChanged", 1, args, answer));

        assertEquals(1, listener.heard.size());
        // mObj holds the arguments serialised as a string, which is parsed back to compare fields.
        JSONObject passed = JSON.parseObject((String) ((WeexMessage) listener.heard.get(0)).mObj);
        assertEquals("u-42", passed.getString("likeUserId"));
        assertEquals(1, passed.getIntValue("followStatus"));
        // The follow change is only passed on; the page gets no answer.
        assertEquals(0, answer.calls);
    }

    @Test
    public void aCommentShareReachesTheCommentListOfThatPageAndIsAnswered() {
        MainWebviewActivity page = page();
        EventBus.getDefault().register(listener);
        // goodsId is a JSON number and must come out as the long 1234 on the event's goods.
        JSONObject args = JSON.parseObject("{\"pageUUID\":\"list-7\","
                + "\"commentItem\":{\"goodsCommentId\":\"c-9\"},"
                + "\"goods\":{\"goodsId\":1234,\"title\":\"Tea\"}}");
        Answer answer = new Answer();

        assertTrue(new JsBridgeManager().handleCall(page, "commentClickCommentShare", 1, args, answer));

        assertEquals(1, listener.heard.size());
        // The event exposes pageUuid, comment and goods as fields filled from pageUUID,
        // commentItem and goods in the arguments.
        CommentListActivityV2.CommentShareEvent event = (CommentListActivityV2.CommentShareEvent) listener.heard.get(0);
        assertEquals("list-7", event.pageUuid);
        assertEquals("c-9", event.comment.goodsCommentId);
        assertEquals(1234L, event.goods.getGoodsId());
        assertEquals("Tea", event.goods.getTitle());
        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        // After the event is posted, the page gets an empty object with id 1.
        assertTrue(answer.result.isEmpty());
    }
}
