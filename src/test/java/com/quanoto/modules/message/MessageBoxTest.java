/*
 * Drives the message box page (CommonMessageActivity) and the message centre (MsgActivity) against
 * an in-process HTTP server that ApiHosts.gatewayHost is pointed at for each test. A test sets the
 * sign-in sid and the JSON the server returns for lists or boxes, then opens a page with
 * Robolectric. It waits until enough requests are recorded and the request engine's client has no
 * running calls, idles the main looper, and checks views, adapters and the recorded request paths.
 * The last two tests check the auto-sizing text view and the assets container, without the server.
 */
package com.quanoto.modules.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.message.activity.CommonMessageActivity;
import com.quanoto.modules.message.adapter.AfterSaleAndLogisticsAdapter;
import com.quanoto.modules.message.adapter.DeleteConfirmListener;
import com.quanoto.modules.message.model.MessageViewV300;
import com.quanoto.modules.message.widget.AutoSizeTextView;
import com.quanoto.modules.message.widget.MyAssetsImageContainer;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.push.model.AppMessageBox4Push;
import com.sun.net.httpserver.HttpServer;

import app.util.DensityUtils;

import net.quatetia.HttpsDebugSwitch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A message box's page (CommonMessageActivity), answered by a local server standing in for the gateway. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {
    private HttpServer server;
    /**
     * Synchronized because the server's handler threads append while the test thread reads the
     * size and contents.
     */
    private final List<String> paths = Collections.synchronizedList(new ArrayList<>());
    /**
     * Written by the test thread and read on server threads, hence volatile. It answers any path
     * ending in /messageList.
     */
    private volatile String pageAnswer;
    /**
     * When left null, /messageBox falls through to the error answer.
     */
    private volatile String boxAnswer;
    /**
     * Restored in stopServer, so later tests see the original gateway host.
     */
    private String savedHost;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back when the host is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            paths.add(path);
            // Routes by path suffix, so the gateway prefix does not matter. /messageList gets
            // pageAnswer. /messageBox gets boxAnswer when it is set. Delete, markRead and
            // deleteBox get code 0. Anything else gets code -1.
            String answer = path.endsWith("/messageList") ? pageAnswer
                    : path.endsWith("/messageBox") && boxAnswer != null ? boxAnswer
                    : path.endsWith("/deletemessage") || path.endsWith("/markRead") || path.endsWith("/deleteBox")
                    ? "{\"code\":0,\"body\":\"ok\"}" : "{\"code\":-1,\"msg\":\"no such page\"}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The length sent is the UTF-8 byte count, not the character count, because each
            // Chinese character takes several bytes.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        savedHost = ApiHosts.gatewayHost;
        ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
    }

    @After
    public void stopServer() {
        // Puts the host back and clears the sid, so signed-in state does not leak into the next
        // test. stop(0) closes the server without waiting for open exchanges.
        ApiHosts.gatewayHost = savedHost;
        LoginSession.setSid(null);
        server.stop(0);
    }

    /**
     * The box type and title travel in the "message_box" extra, which is the page's only input
     * here. setup() runs create, start and resume before the page is returned.
     */
    private CommonMessageActivity open(int boxType, String title) {
        AppMessageBox4Push box = new AppMessageBox4Push();
        box.setBoxType(boxType);
        box.setMsgTitle(title);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonMessageActivity.class);
        intent.putExtra("message_box", box);
        return Robolectric.buildActivity(CommonMessageActivity.class, intent).setup().get();
    }

    /**
     * Polls every 20 ms for up to 20 seconds and fails with the served paths listed. Both
     * conditions matter: the server records a path before the client's callback for it has
     * finished. The final idle then delivers whatever the callbacks posted to the main thread.
     */
    private void awaitRequests(int served) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (paths.size() < served || QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() > 0) {
            assertTrue("requests served: " + paths, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void memberBoxKeepsOnlyLinkedMessagesAndShowsItsBottomBar() throws Exception {
        LoginSession.setSid("sid-1");
        // Of the two messages, only the first carries a url. The adapter is expected to keep that
        // one only, so its count is 1. messageId 88 and hasMore 0 should end up as mLastMessageId
        // and mIsShowAll true.
        pageAnswer = "{\"code\":0,\"body\":{\"hasMore\":0,\"messageId\":88,"
                + "\"bottomCopywrite\":\"查看会员权益\",\"bottomUrl\":\"https://m.shop.example/vip\","
                + "\"messageList\":[{\"messageId\":1,\"title\":\"会员日\",\"content\":\"今天双倍积分\",\"url\":\"https://m.shop.example/vip/day\"},"
                + "{\"messageId\":2,\"title\":\"无链接\",\"content\":\"不显示\"}]}}";
        // Box type 9 is expected to report the "memberMessagePage" statistic type.
        CommonMessageActivity page = open(9, "会员消息");
        awaitRequests(1);

        assertEquals("memberMessagePage", page.getStatisticPageType());
        assertEquals("/gw/appmessage/user/messageList", paths.get(0));
        ListView list = page.mListView;
        assertEquals(View.VISIBLE, list.getVisibility());
        ListAdapter rows = page.mCommonMessageAdapter;
        assertEquals(1, rows.getCount());
        View row = rows.getView(0, null, list);
        assertEquals("会员日", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // In this row layout the content text is read from the view with id head_iv.
        assertEquals("今天双倍积分", ((TextView) row.findViewById(R.id.head_iv)).getText().toString());
        assertEquals(View.VISIBLE, page.mBottomView.getVisibility());
        assertEquals("查看会员权益",
                ((TextView) page.findViewById(R.id.message_box_bottom_text)).getText().toString());
        assertTrue(page.mIsShowAll);
        assertEquals(Long.valueOf(88), page.mLastMessageId);
    }

    @Test
    public void signedOutUserSeesTheLoginViewAndNothingIsRequested() throws Exception {
        // Signed out: the login view is visible and loading is gone. The empty paths list proves
        // no request reached the server, so a single idle is enough.
        LoginSession.setSid(null);
        CommonMessageActivity page = open(1, "活动精选");
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(page.mLoginView);
        assertEquals(View.VISIBLE, page.mLoginView.getVisibility());
        assertEquals(View.GONE, page.mLoadingView.getVisibility());
        assertEquals("messageBoxActivityPage", page.getStatisticPageType());
        assertTrue(paths.isEmpty());
    }

    @Test
    public void aFailedFirstPageShowsTheNoNetworkState() throws Exception {
        LoginSession.setSid("sid-1");
        // A code -1 answer to the first page leaves the list hidden, the no-network layout shown
        // and the adapter empty.
        pageAnswer = "{\"code\":-1,\"msg\":\"系统繁忙\"}";
        CommonMessageActivity page = open(14, "售后及物流");
        awaitRequests(1);

        assertEquals(View.GONE, page.mListView.getVisibility());
        assertEquals(View.VISIBLE, page.mLoadingView.getNoNetworkLayout().getVisibility());
        assertEquals(0, page.mCommonMessageAdapter.getCount());
    }

    @Test
    public void longPressedAfterSaleMessageIsDeletedOnceTheServerConfirms() throws Exception {
        LoginSession.setSid("sid-1");
        pageAnswer = "{\"code\":0,\"body\":{\"hasMore\":1,\"messageId\":5,"
                + "\"messageList\":[{\"messageId\":5,\"desType\":43,\"title\":\"退款成功\",\"content\":\"已退回原账户\"}]}}";
        CommonMessageActivity page = open(14, "售后及物流");
        awaitRequests(1);
        AfterSaleAndLogisticsAdapter rows = (AfterSaleAndLogisticsAdapter) page.mCommonMessageAdapter;
        View row = rows.getView(0, null, page.mListView);
        assertEquals("退款成功", ((TextView) row.findViewById(R.id.message_after_sale_title)).getText().toString());

        // The long press must be consumed and must open a dialog. The confirm action is then run
        // directly through DeleteConfirmListener on the same item, not by clicking the dialog.
        assertTrue(row.performLongClick());
        assertNotNull(ShadowDialog.getLatestDialog());
        // what the dialog's confirm button runs
        MessageViewV300 message = rows.getItem(0);
        new DeleteConfirmListener(rows, message).onClick();
        // the page, the unread counts asked again after it, the delete
        awaitRequests(3);

        assertTrue(paths.toString(), paths.contains("/gw/appmessage/user/deletemessage"));
        // Once the delete request has been answered with code 0, the row is gone and the success
        // toast has been shown.
        assertEquals(0, rows.getCount());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Creates and binds a fresh holder straight from the adapter, so a row can be inspected
     * without a layout pass. Each call rebinds, which is why the test calls it again after a
     * change to see the new state.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void messageCentreShowsTheFixedBoxesAndTheOthersThenMarksOneReadAndDeletesIt() throws Exception {
        LoginSession.setSid("sid-1");
        // Three boxes come back. Type 5 fills a fixed header slot with its count of 3, and types 1
        // and 9 follow as ordinary boxes. That gives 1 header + 1 gap + 2 boxes = 4 items.
        boxAnswer = "{\"code\":0,\"body\":{\"messageBoxList\":["
                + "{\"boxType\":5,\"boxName\":\"通知消息\",\"strongHintNum\":3},"
                + "{\"boxType\":1,\"boxName\":\"活动精选\",\"lastestContent\":\"618大促开始\",\"strongHintNum\":2},"
                + "{\"boxType\":9,\"boxName\":\"会员消息\",\"lastestContent\":\"双倍积分\"}]}}";
        MsgActivity page = Robolectric.buildActivity(MsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class)).setup().get();
        // After the box request, a short sleep and a second wait catch any follow-up requests the
        // page fires, so paths.size() is stable before served is taken.
        awaitRequests(1);
        Thread.sleep(300);
        awaitRequests(paths.size());

        RecyclerView list = (RecyclerView) page.findViewById(R.id.message_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // the header with the four fixed boxes, the gap, then the user's other boxes
        assertEquals(4, list.getAdapter().getItemCount());
        View header = row(list, 0).itemView;
        View notices = header.findViewById(R.id.msg_box_holder_notification_msg);
        assertEquals("3", ((TextView) notices.findViewById(R.id.msg_box_item_number)).getText().toString());
        assertEquals("通知消息", ((TextView) notices.findViewById(R.id.msg_box_item_title)).getText().toString());
        // The logistics/after-sale slot got no count in the answer, so its number view is hidden.
        assertEquals(View.GONE, header.findViewById(R.id.msg_box_holder_logistics_aftersale).findViewById(R.id.msg_box_item_number).getVisibility());
        View box = row(list, 2).itemView;
        assertEquals("活动精选", ((TextView) box.findViewById(R.id.msg_app_box_name)).getText().toString());
        assertEquals("618大促开始", ((TextView) box.findViewById(R.id.msg_app_box_text)).getText().toString());
        assertEquals("2", ((TextView) box.findViewById(R.id.msg_app_box_unread)).getText().toString());

        // a long press shows the cover; "mark read" clears the count once the gateway agrees
        int served = paths.size();
        // served is captured before the long press, so index served is the mark-read request and
        // served + 1 the delete.
        box.findViewById(R.id.msg_app_box_content).performLongClick();
        assertEquals(View.VISIBLE, box.findViewById(R.id.msg_app_box_cover).getVisibility());
        box.findViewById(R.id.msg_app_box_mark_read).performClick();
        awaitRequests(served + 1);
        assertEquals("/gw/appmessage/user/markRead", paths.get(served));
        // The holder is rebound after the gateway's answer, and its unread badge is now hidden.
        assertEquals(View.GONE, row(list, 2).itemView.findViewById(R.id.msg_app_box_unread).getVisibility());

        // "delete" takes the box off the list
        row(list, 3).itemView.findViewById(R.id.msg_app_box_delete).performClick();
        awaitRequests(served + 2);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("活动精选", ((TextView) row(list, 2).itemView.findViewById(R.id.msg_app_box_name)).getText().toString());
    }

    @Test
    public void messageCentreAsksASignedOutUserToSignIn() throws Exception {
        // No sid is set here, and stopServer clears it after every test, so the page opens signed
        // out.
        MsgActivity page = Robolectric.buildActivity(MsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.findViewById(R.id.message_login_button));
        assertEquals(View.GONE, page.findViewById(R.id.message_content).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.message_loading).getVisibility());
    }

    @Test
    public void interactiveMessageWithoutExtraInfoIgnoresASmallLinkTap() throws Exception {
        LoginSession.setSid("sid-1");
        // A box of type 4 holding one message with no extra fields.
        pageAnswer = "{\"code\":0,\"body\":{\"hasMore\":0,\"messageId\":7,"
                + "\"messageList\":[{\"messageId\":7,\"title\":\"新回复\",\"content\":\"有人回复了你\"}]}}";
        CommonMessageActivity page = open(4, "互动消息");
        awaitRequests(1);
        View row = page.mCommonMessageAdapter.getView(0, null, page.mListView);

        // Tapping this link on such a message starts no activity.
        row.findViewById(R.id.brand_name_2).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void autoSizeTextKeepsItsSizeWhenItFitsAndStopsAtTheMinimumWhenItDoesNot() {
        // The xhdpi qualifier fixes the density, so the dp-to-px value of the minimum is the same
        // on every machine. A short text in a width of 1000 keeps the default size within half a
        // pixel. A long text in a width of 10 stops at 8 dp.
        AutoSizeTextView view = new AutoSizeTextView(RuntimeEnvironment.getApplication());
        float size = view.getTextSize();
        view.setAutoSizeText("9", 1000);
        assertEquals(size, view.getTextSize(), 0.5f);
        view.setAutoSizeText("一个很长很长放不下的红包金额", 10);
        assertEquals(DensityUtils.dpToPx(8), view.getTextSize(), 0.5f);
    }

    @Test
    public void assetsContainerDropsTheLastMessagesViewForATypeItDoesNotShow() {
        // A message of desType 19 adds one child view. A fresh message with the default desType
        // removes it, so the previous message's view is not kept.
        MyAssetsImageContainer container = new MyAssetsImageContainer(RuntimeEnvironment.getApplication());
        MessageViewV300 giftCard = new MessageViewV300();
        giftCard.setDesType(19);
        container.setData(giftCard);
        assertEquals(1, container.getChildCount());
        container.setData(new MessageViewV300());
        assertEquals(0, container.getChildCount());
    }
}
