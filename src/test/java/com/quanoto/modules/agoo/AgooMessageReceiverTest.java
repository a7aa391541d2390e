/*
 * Tests AgooMessageReceiver within one process. A push payload is wrapped by
 * AgooIntents.buildAgooIntent and handed straight to onReceive, and the tests then inspect the
 * notifications the shadowed NotificationManager holds. The JSON body carries a title, a text, a
 * url and an optional style. The tests check the posted notification's texts, its click intent and
 * its delete intent, and check that an unknown style or a missing body posts nothing.
 */
package com.quanoto.modules.agoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Push messages rebroadcast from the channel process to the main process end up as notifications in the tray. */
@RunWith(RobolectricTestRunner.class)
public class AgooMessageReceiverTest {

    /**
     * Returns every notification the manager holds after delivery; within one test the list grows
     * across calls.
     */
    private static List<Notification> deliverArrived(String body) {
        Application app = RuntimeEnvironment.getApplication();
        // the extras the push channel hands to AgooMessageService, rebroadcast as the service does
        Bundle extras = new Bundle();
        extras.putString("id", "msg-1001");
        extras.putString("body", body);
        Intent arrived = AgooIntents.buildAgooIntent(app, extras);

        // onReceive is called directly instead of through a broadcast, and idling the main looper
        // lets any work it posted finish.
        new AgooMessageReceiver().onReceive(app, arrived);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void arrivedMessagePostsNotificationThatOpensItsPageAndReportsDismiss() {
        List<Notification> posted = deliverArrived(
                "{\"title\":\"限时特惠\",\"text\":\"今晚八点开抢\",\"url\":\"https://m.shop.example/act/1.html\"}");

        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("限时特惠", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("今晚八点开抢", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent click = shadowOf(n.contentIntent).getSavedIntent();
        // The click intent carries the url with push_flag=1 appended, plus the message id as an
        // extra.
        assertEquals("https://m.shop.example/act/1.html?push_flag=1", click.getDataString());
        assertEquals("msg-1001", click.getStringExtra("AGOO_MESSAGE_ID"));
        // swiping it away broadcasts the dismiss action back to this receiver
        Intent dismiss = shadowOf(n.deleteIntent).getSavedIntent();
        Application app = RuntimeEnvironment.getApplication();
        // The dismiss action is the package name plus a fixed suffix, and the flag extra is the
        // string "true", not a boolean.
        assertEquals(app.getPackageName() + ".intent.action.agoo_push_dismiss", dismiss.getAction());
        assertEquals("true", dismiss.getStringExtra("AGOO_DISMISS"));
    }

    @Test
    public void messageWithUnknownStyleOrNoBodyPostsNothing() {
        assertTrue(deliverArrived("{\"title\":\"t\",\"text\":\"x\",\"style\":\"3\"}").isEmpty());
        // A null body is stored as is in the extras, and nothing may be posted for it.
        assertTrue(deliverArrived(null).isEmpty());
    }
}
