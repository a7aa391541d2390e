/*
 * Runs the customer-service help pages, chat pages and order pickers under Robolectric against a
 * JDK HttpServer on a free loopback port. ApiHosts.spHost is pointed at that server before each
 * test and restored after it. The server records every request's decoded query, body and headers,
 * and answers from the answers map: first by path plus "#" plus the pageNo header, then by path
 * alone, else with a code -1 error. Each test fills answers, builds an activity, waits with
 * awaitRequests for the expected request count and an idle HTTP client, then idles the main looper
 * and checks views. Chat tests open pages through their launch methods and capture the started
 * intents.
 */
package com.quanoto.modules.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.modules.customer.activity.CustomerAssistantActivity;
import com.quanoto.modules.customer.activity.CustomerByPassActivity;
import com.quanoto.modules.customer.activity.CustomerLauncher;
import com.quanoto.modules.customer.activity.QiyuActivity;
import com.quanoto.modules.customer.activity.QiyuCommentActivity;
import com.quanoto.modules.customer.activity.QiyuPraiseActivity;
import com.quanoto.modules.customer.fragment.QiyuMessageFragment;
import com.quanoto.modules.customer.activity.QuestionListActivity;
import com.quanoto.modules.customer.model.Question;
import com.quanoto.modules.customer.model.QuestionCategory;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.qiyu.attachment.SelectGroupIdAttachment;
import com.quanoto.modules.qiyu.attachment.TipMsgAttachment;
import com.quanoto.modules.qiyu.model.EvaluationInfo;
import com.quanoto.modules.qiyu.model.EvaluationTag;
import com.quanoto.modules.qiyu.model.QiyuModel;
import com.quanoto.modules.qiyu.model.ShopSimpleInfo;
import com.quanoto.modules.qiyu.parser.TipMsgAttachmentParser;
import com.quanoto.modules.qiyu.widgets.actionview.SelectBottomView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.quanoto.modules.qiyu.activity.SessionListActivity;
import com.quanoto.modules.qiyu.fragment.SessionListFragment;
import com.qiyukf.unicorn.api2.msg.attachment.bot.ExtendInfoInterface;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.model.ExtendInfo;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import net.quatetia.HttpsDebugSwitch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The customer-service help pages, answered by a local server that stands in for the sp host. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    /**
     * A fresh server is created for each test and stopped after it.
     */
    private HttpServer server;
    /**
     * Maps a request path, or a path plus "#" plus the pageNo header, to the JSON body returned
     * for it; tests add entries before the request they expect.
     */
    private final Map<String, String> answers = new HashMap<>();
    /**
     * Header sets in arrival order; the server's handler adds to it from its own thread while the
     * test thread reads it, hence the synchronized list.
     */
    private final List<Headers> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * URL-decoded raw query of each request, in the same order as requests.
     */
    private final List<String> queries = Collections.synchronizedList(new ArrayList<>());
    /**
     * Full request body of each request as one string, empty when there is none.
     */
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<>());
    /**
     * Holds the real sp host so stopServer can put it back.
     */
    private String savedHost;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 takes the default queue length.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // getRawQuery returns null when there is no query, and String.valueOf then turns it
            // into the text "null" before decoding.
            queries.add(java.net.URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()), "UTF-8"));
            // The \A delimiter matches only at the start of input, so the whole body comes back as
            // one token; an empty body has no token.
            java.util.Scanner body = new java.util.Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            bodies.add(body.hasNext() ? body.next() : "");
            requests.add(exchange.getRequestHeaders());
            String path = exchange.getRequestURI().getPath();
            // With header pageNo 2 on /api/custserv/questions/list the key tried first is
            // "/api/custserv/questions/list#2"; without the header it is "...#null", which is
            // never set, so the plain path is used.
            String page = exchange.getRequestHeaders().getFirst("pageNo");
            String answer = answers.containsKey(path + "#" + page) ? answers.get(path + "#" + page) : answers.get(path);
            // Paths with no answer get code -1, which the tests use to make pages fail.
            byte[] bytes = (answer == null ? "{\"code\":-1,\"msg\":\"no such page\"}" : answer).getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, because the Chinese
            // text takes several bytes per character.
            exchange.sendResponseHeaders(200, bytes.length);
            // Closing the response stream completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        savedHost = ApiHosts.spHost;
        // The host is set only after start so the port the system picked can be read.
        ApiHosts.spHost = "http://127.0.0.1:" + server.getAddress().getPort();
        // the debug switch that keeps plain http for a test server
        HttpsDebugSwitch.setDebugSwitch(1);
    }

    @After
    public void stopServer() {
        ApiHosts.spHost = savedHost;
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** Waits until the server has had the given number of requests and their answers are in. */
    private void awaitRequests(int served) throws InterruptedException {
        // Gives up after 20 s.
        long end = System.currentTimeMillis() + 20000;
        // The handler records a request before its reply reaches the app, so the loop also waits
        // until the client has no running call.
        while (requests.size() < served || QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() > 0) {
            // On timeout the test fails and the message shows how many requests arrived.
            assertTrue("requests served: " + requests.size(), System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // Runs the response callbacks that the finished calls posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void assistantShowsTheHomePageAnswer() throws Exception {
        // The answer holds one top question, two icon buttons and two notice titles, with the
        // search switch on.
        answers.put("/api/custserv/init", "{\"code\":0,\"body\":{"
                + "\"searchQuesSwitch\":true,"
                + "\"pvTopQuestions\":[{\"id\":\"11\",\"question\":\"如何退货\",\"answerUrl\":\"https://m.shop.example/faq/11.html\"}],"
                + "\"topIconBtnViews\":[{\"type\":0,\"title\":\"催配送\"},{\"type\":2,\"title\":\"保质期查询\"}],"
                + "\"noticeView\":{\"noticeCarousels\":[{\"title\":\"春节发货安排\"},{\"title\":\"客服时间调整\"}]}}}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerAssistantActivity.class);
        CustomerAssistantActivity page = Robolectric.buildActivity(CustomerAssistantActivity.class, intent).setup().get();
        awaitRequests(1);

        assertEquals(View.GONE, page.findViewById(R.id.customer_assistant_lv_loading_view).getVisibility());
        GridView icons = (GridView) page.findViewById(R.id.customer_grid_layout);
        // One grid entry per topIconBtnViews item, so 2.
        assertEquals(2, icons.getAdapter().getCount());
        ListView questions = (ListView) page.findViewById(R.id.customer_assistant_search_lv_questions);
        assertEquals(1, questions.getAdapter().getCount());
        // Each question row is itself a TextView.
        View row = questions.getAdapter().getView(0, null, questions);
        assertEquals("如何退货", ((TextView) row).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.customer_assistant_nv).getVisibility());
    }

    @Test
    public void categoryQuestionsPageOnFromTheLastQuestionAndEndWithOnlineService() throws Exception {
        // Page 1 says more follow; page 2 ends the list and turns the entrance flag on.
        answers.put("/api/custserv/questions/list#1", "{\"code\":0,\"body\":{\"hasMore\":true,"
                + "\"questions\":[{\"id\":\"q1\",\"title\":\"运费怎么算\"},{\"id\":\"q2\",\"title\":\"多久发货\"}]}}");
        answers.put("/api/custserv/questions/list#2", "{\"code\":0,\"body\":{\"hasMore\":false,"
                + "\"entranceShowInfo\":{\"entranceShow\":true},"
                + "\"questions\":[{\"id\":\"q3\",\"title\":\"能开发票吗\"}]}}");
        QuestionCategory category = new QuestionCategory();
        category.setCategoryId("c9");
        category.setCategoryName("配送");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // launchActivity only records the intent on the host, so the intent is captured and the
        // page is built from it.
        QuestionListActivity.launchActivity(host, category, "https://m.shop.example/kefu");
        Intent opened = shadowOf(host).getNextStartedActivity();

        QuestionListActivity page = Robolectric.buildActivity(QuestionListActivity.class, opened).setup().get();
        awaitRequests(1);
        PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.question_list_lv_questions);
        ListView questions = list.getRefreshableView();
        // The category is sent as a request header, not in the query.
        assertEquals("c9", requests.get(0).getFirst("categoryId"));
        // Footer views are subtracted so only question rows are counted.
        assertEquals(2, questions.getAdapter().getCount() - questions.getFooterViewsCount());

        // scrolled to the end: the next page is asked from the last question received
        list.onScroll(questions, 0, 3, 3);
        list.onScrollStateChanged(questions, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        awaitRequests(2);
        Headers second = requests.get(requests.size() - 1);
        assertEquals("2", second.getFirst("pageNo"));
        // The second request carries pageNo 2 and the ID of the last question already shown, q2.
        assertEquals("q2", second.getFirst("tailQuestionId"));
        // Two questions from page 1 plus one from page 2.
        assertEquals(3, questions.getAdapter().getCount() - questions.getFooterViewsCount());
        // the last page ends with the way to the online customer service
        View footer = questions.getAdapter().getView(questions.getAdapter().getCount() - 1, null, questions);
        assertEquals("联系在线客服", ((TextView) footer).getText().toString());
    }

    @Test
    public void chatAttachmentsAreReadBackByTheirTag() {
        TipMsgAttachmentParser parser = TipMsgAttachmentParser.getInstance();
        // The parser picks the attachment class from the tag_attachment value.
        TipMsgAttachment tip = (TipMsgAttachment) parser.parse("{\"tag_attachment\":\"TipMsgAttachment\","
                + "\"tag_string\":\"客服已接入\",\"tag_url\":\"https://img.example/a.png\",\"tag_status\":\"1\"}");
        assertEquals("客服已接入", tip.getMsgContent());
        assertEquals("https://img.example/a.png", tip.getImgUrl());
        // The status arrives as the string "1" and is read back as the int 1.
        assertEquals(1, tip.getClickStatus());

        // a consult-type choice written by the attachment itself comes back with its types
        ShopSimpleInfo.ProblemType type = new ShopSimpleInfo.ProblemType();
        type.problemTypeTitle = "售后问题";
        type.targetGroupId = 42;
        SelectGroupIdAttachment choice = new SelectGroupIdAttachment();
        choice.setData(Collections.singletonList(type));
        choice.setFrom(3);
        // The attachment's own JSON, passed back through the parser, keeps both its from value and
        // its problem types.
        SelectGroupIdAttachment read = (SelectGroupIdAttachment) parser.parse(choice.toJson(false));
        assertEquals(3, read.getFrom());
        assertEquals("售后问题", read.getData().get(0).problemTypeTitle);
        assertEquals(42, read.getData().get(0).targetGroupId);

        // A tag the parser does not know gives null rather than an exception.
        assertNull(parser.parse("{\"tag_attachment\":\"Unknown\"}"));
    }

    @Test
    public void ratingTheServiceShowsTheChosenLevelsTagsAndKeepsThePageWhenTheRatingFails() {
        EvaluationTag slow = new EvaluationTag();
        slow.setName("回复慢");
        EvaluationInfo worst = new EvaluationInfo();
        // One level-1 rating with a single tag is passed in, with emoji index 0.
        worst.setLevel(1);
        worst.setTagList(new ArrayList<>(Collections.singletonList(slow)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QiyuCommentActivity.class)
                .putExtra("bundle_comment_data", new ArrayList<>(Collections.singletonList(worst)))
                .putExtra("intent_in_exchange", "exchange-1")
                .putExtra("bundle_emoji_index", 0);
        QiyuCommentActivity page = Robolectric.buildActivity(QiyuCommentActivity.class, intent).setup().get();

        assertEquals("非常不满意", ((TextView) page.findViewById(R.id.rating_desc_tv)).getText().toString());
        ViewGroup tags = (ViewGroup) page.findViewById(R.id.flow_layout);
        assertEquals(1, tags.getChildCount());
        assertEquals("回复慢", ((TextView) tags.getChildAt(0)).getText().toString());
        // Clicking a tag view sets the selected flag on the EvaluationTag object passed in the
        // intent.
        tags.getChildAt(0).performClick();
        assertTrue(slow.isSelected());

        // no customer-service server answers, so the rating fails: the page says so and stays
        page.findViewById(R.id.post_comment_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast is compared with the string resource, not with literal text.
        assertEquals(page.getString(R.string.customer_net_err_retry), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }
    /** Opens the chat page the way launchActivity does (its intent, model under extra ""). */
    private QiyuMessageFragment openChat(QiyuModel model) {
        // the chat SDK's own start (absent from the tree with the app's SDK set-up) gives its toasts the app
        com.qiyukf.unicorn.util.ToastUtil.init(RuntimeEnvironment.getApplication());
        // Launched with the application context; the started intent is then read back from the
        // application's shadow.
        QiyuActivity.launchActivity(RuntimeEnvironment.getApplication(), model);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QiyuActivity.class.getName(), intent.getComponent().getClassName());
        QiyuActivity page = Robolectric.buildActivity(QiyuActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The page's message fragment is cast to the app's own fragment type so its panel and
        // views can be reached.
        return (QiyuMessageFragment) page.mServiceMessageFragment;
    }

    /**
     * Types into the chat input, presses send and idles so the message list updates before the
     * caller reads it.
     */
    private void type(QiyuMessageFragment chat, String text) {
        ((EditText) chat.getView().findViewById(R.id.ysf_input_text)).setText(text);
        chat.getView().findViewById(R.id.ysf_input_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chatOpensFromItsLaunchIntentAndShowsASentText() {
        // The builder's fields are read directly through its model field.
        QiyuModel model = new QiyuModel.Builder().setShopId("-1").setGroupId(5).setSourceTile("商品页").model;
        QiyuMessageFragment chat = openChat(model);
        // Items are counted first because the panel may already hold messages when it opens; the
        // checks compare against this count.
        int before = chat.messageListPanel.getItems().size();

        type(chat, "这件什么时候发货");

        List<IMMessage> items = chat.messageListPanel.getItems();
        assertEquals(before + 1, items.size());
        assertEquals("这件什么时候发货", items.get(items.size() - 1).getContent());
        // After sending, the input is emptied.
        assertEquals("", ((TextView) chat.getView().findViewById(R.id.ysf_input_text)).getText().toString());
    }

    @Test
    public void theSameChatAskedForAgainKeepsItsSession() {
        QiyuMessageFragment chat = openChat(new QiyuModel.Builder().setShopId("-1").setGroupId(5).model);
        QiyuActivity page = (QiyuActivity) chat.getActivity();

        // a model built alike (no product on it) reaches the open page: the chat stays as it is
        QiyuActivity.launchActivity(RuntimeEnvironment.getApplication(), new QiyuModel.Builder().setShopId("-1").setGroupId(5).model);
        // onNewIntent is called directly with the captured intent, as the system would for a page
        // that is already open.
        page.onNewIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // Reference equality: the same fragment instance, not just an equal one.
        assertTrue(page.mServiceMessageFragment == chat);
    }

    @Test
    public void selfRunChatWithoutGroupAsksForAProblemTypeFirst() {
        ShopSimpleInfo info = new ShopSimpleInfo();
        ShopSimpleInfo.ProblemType type = new ShopSimpleInfo.ProblemType();
        type.problemTypeTitle = "物流问题";
        info.problemTypeList = new ArrayList<>(Collections.singletonList(type));
        // No group ID is set, only shop info with one problem type.
        QiyuModel model = new QiyuModel.Builder().setShopId("-1").setShopSimpleInfo(info).model;
        QiyuMessageFragment chat = openChat(model);
        int before = chat.messageListPanel.getItems().size();

        // the first text brings the problem-type card instead of going out
        type(chat, "你好");
        List<IMMessage> items = chat.messageListPanel.getItems();
        assertEquals(before + 1, items.size());
        assertTrue(items.get(items.size() - 1).getAttachment() instanceof SelectGroupIdAttachment);

        // with the card shown and still no group, the user is told to choose a type
        type(chat, "你好");
        // The second text adds no message; only the toast appears.
        assertEquals(before + 1, chat.messageListPanel.getItems().size());
        assertEquals("请先选择问题类型", ShadowToast.getTextOfLatestToast());
    }
    @Test
    public void orderEntryOpensThePickerOnTheOrderTabAndTheOtherTabSwitchesPanels() {
        QiyuMessageFragment chat = openChat(new QiyuModel.Builder().setShopId("-1").setGroupId(5).model);

        // The order entry is pressed with a null argument.
        chat.onOrderPressed(null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The picker view is not reachable by ID, so the dialog's view tree is searched for it.
        SelectBottomView view = findPicker(picker.getWindow().getDecorView());
        assertEquals("发送订单", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ry_order_root).getVisibility());

        ((ViewGroup) view.mTabLayout.getChildAt(0)).getChildAt(1).performClick();
        assertEquals("最近浏览", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.ry_order_root).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ry_foot_root).getVisibility());

        view.getCloseView().performClick();
        assertFalse(picker.isShowing());
    }

    /**
     * Depth-first search that returns the first SelectBottomView in child order, or null if there
     * is none.
     */
    private static SelectBottomView findPicker(View view) {
        if (view instanceof SelectBottomView) {
            return (SelectBottomView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SelectBottomView found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void answerPageShowsTheAnswerAndTheReplyToARating() throws Exception {
        // The answer text holds a bold tag; the page is expected to show it without the markup.
        answers.put("/api/custserv/answer/query", "{\"code\":0,\"body\":{\"answerId\":\"a7\",\"answer\":\"在订单页申请<b>退货</b>\"}}");
        answers.put("/api/custserv/answer/evaluate", "{\"code\":0,\"body\":{\"message\":\"感谢您的评价\"}}");
        Question question = new Question();
        question.setId("11");
        question.setQuestion("如何退货");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailedQuestionActivity.class)
                .putExtra("question", question);
        DetailedQuestionActivity page = Robolectric.buildActivity(DetailedQuestionActivity.class, intent).setup().get();
        awaitRequests(1);

        // The question ID goes in the query string.
        assertTrue(queries.get(0), queries.get(0).contains("id=11"));
        assertEquals("如何退货", ((TextView) page.findViewById(R.id.detailed_question_tv_question)).getText().toString());
        assertEquals("在订单页申请退货", ((TextView) page.findViewById(R.id.detailed_question_tv_answer)).getText().toString());

        page.findViewById(R.id.detailed_question_tv_helpful_normal).performClick();
        awaitRequests(2);
        // The rating goes to the answer's own ID, a7, not the question ID, with evaluate=1 for the
        // helpful button.
        assertTrue(queries.get(1), queries.get(1).contains("id=a7") && queries.get(1).contains("evaluate=1"));
        assertEquals(View.GONE, page.findViewById(R.id.detailed_question_ll_before_evaluating).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.detailed_question_ll_evaluate_result).getVisibility());
        assertEquals("感谢您的评价", ((TextView) page.findViewById(R.id.detailed_question_tv_evaluate_result)).getText().toString());
    }

    @Test
    public void answerPageRatesNothingBeforeItsAnswerAndClosesWithoutAQuestion() throws Exception {
        Question question = new Question();
        question.setId("12");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailedQuestionActivity.class)
                .putExtra("question", question);
        DetailedQuestionActivity page = Robolectric.buildActivity(DetailedQuestionActivity.class, intent).setup().get();
        // No answer is set, so the query gets code -1 and the page has no answer ID.
        awaitRequests(1);
        // the query failed: no answer, so a rating sends nothing
        page.findViewById(R.id.detailed_question_tv_helpless_normal).performClick();
        // Gives a stray rating request time to reach the server before the count is checked.
        Thread.sleep(200);
        assertEquals(1, requests.size());
        assertEquals(View.GONE, page.findViewById(R.id.detailed_question_ll_evaluate_result).getVisibility());

        Intent empty = new Intent(RuntimeEnvironment.getApplication(), DetailedQuestionActivity.class);
        // Without a question extra the page finishes during setup.
        assertTrue(Robolectric.buildActivity(DetailedQuestionActivity.class, empty).setup().get().isFinishing());
    }

    @Test
    public void byPassPageSetsTheChatSdkUpAndStaysOnTheNoNetworkViewWhenSignInFails() {
        CustomerLauncher.Builder builder = new CustomerLauncher.Builder().setShopId("88").setFrom(5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerByPassActivity.class)
                .putExtra("webviewParam", builder);
        // The launcher's builder travels in the webviewParam extra.
        CustomerByPassActivity page = Robolectric.buildActivity(CustomerByPassActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The page starts the chat SDK itself on create.
        assertTrue(com.qiyukf.unicorn.UnicornImpl.isInited());
        // the chat SDK's sign-in has no server: the page keeps itself for a retry
        assertTrue(page.mQiyuLoginError);
        assertFalse(page.progressDialog.isShowing());
        assertFalse(page.isFinishing());
        assertEquals(View.VISIBLE, page.mLoadingView.getVisibility());
        assertEquals(View.VISIBLE, page.mLoadingView.findViewById(R.id.loading_no_net_layout).getVisibility());
        // Nothing reaches the local help server; the sign-in goes only through the SDK.
        assertEquals(0, requests.size());
    }

    /** A robot answer as the chat SDK hands it over: it carries the bot's request data. */
    static class BotAnswer extends YsfAttachmentBase implements ExtendInfoInterface {
        /**
         * Filled by the test with fromJson, so the praise page can read the flow and request IDs
         * from the message.
         */
        final ExtendInfo info = new ExtendInfo();

        @Override
        public ExtendInfo getExtendInfo() {
            return info;
        }

        @Override
        public String toJson(boolean send) {
            // The page under test does not read this JSON, so an empty object is enough.
            return "{}";
        }
    }

    @Test
    public void praisePageSendsTheChosenTagsAndTextForARobotAnswer() throws Exception {
        // Two tags to choose from, and a reply whose text the page is expected to show as a toast.
        answers.put("/api/custserv/bot/evaluationTags", "{\"code\":0,\"body\":[{\"name\":\"答非所问\"},{\"name\":\"看不懂\"}]}");
        answers.put("/api/custserv/bot/evaluation", "{\"code\":0,\"body\":{\"answer\":\"感谢您的反馈\"}}");
        BotAnswer answer = new BotAnswer();
        answer.info.fromJson(new org.json.JSONObject("{\"flowId\":\"f1\",\"requestId\":\"r2\"}"));
        IMMessageImpl message = new IMMessageImpl();
        message.setUuid("m-3");
        message.setSessionId("-1");
        message.setAttachment(answer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QiyuPraiseActivity.class)
                .putExtra(QiyuPraiseActivity.BOT_MESSAGE, message);
        QiyuPraiseActivity page = Robolectric.buildActivity(QiyuPraiseActivity.class, intent).setup().get();
        awaitRequests(1);

        ViewGroup tags = (ViewGroup) page.findViewById(R.id.customer_qiyu_new_praise_act_gridview);
        // One child view per returned tag.
        assertEquals(2, tags.getChildCount());
        // nothing chosen or typed: the submit button sends nothing
        page.findViewById(R.id.customer_praise_qiyu_praise_act_submit).performClick();
        // Still only the tags request: submit with no tag and no text sends nothing.
        assertEquals(1, requests.size());

        tags.getChildAt(1).performClick();
        ((EditText) page.findViewById(R.id.customer_praise_qiyu_praise_act_box_et)).setText("太慢");
        // The counter shows typed length over the limit: the two characters typed give "2/60".
        assertEquals("2/60", ((TextView) page.findViewById(R.id.customer_praise_qiyu_praise_act_count_tv)).getText().toString());
        page.findViewById(R.id.customer_praise_qiyu_praise_act_submit).performClick();
        awaitRequests(2);

        // The second request body holds the rating under botFlowUserEvaluationParam.
        org.json.JSONObject sent = new org.json.JSONObject(bodies.get(1)).getJSONObject("botFlowUserEvaluationParam");
        assertEquals("2", sent.getString("evaluation"));
        assertEquals("f1", sent.getString("botFlowId"));
        assertEquals("r2", sent.getString("botRequestId"));
        assertEquals("m-3", sent.getString("msgidclient"));
        assertEquals("太慢", sent.getString("feedbackContent"));
        // Only the clicked second tag is sent.
        assertEquals(1, sent.getJSONArray("feedbackLabelArray").length());
        assertEquals("看不懂", sent.getJSONArray("feedbackLabelArray").getJSONObject(0).getString("name"));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    /**
     * Builds a local chat message whose uuid joins contact and time, so the seeded messages get
     * distinct uuids; incoming ones are marked unread and outgoing ones sent.
     */
    private static IMMessageImpl chatMessage(String contact, String text, long time, MsgDirectionEnum direct) {
        IMMessageImpl message = new IMMessageImpl();
        message.setUuid(contact + "-" + time);
        message.setSessionId(contact);
        message.setContent(text);
        message.setTime(time);
        message.setDirect(direct);
        message.setStatus(direct == MsgDirectionEnum.In ? MsgStatusEnum.unread : MsgStatusEnum.success);
        return message;
    }

    @Test
    public void sessionListShowsTheOwnChatAboveTheShopsAndDropsADeletedShop() {
        long now = System.currentTimeMillis();
        MsgService store = NIMClient.getService(MsgService.class);
        // The seeding saves pass false as the second argument; only the save that passes true,
        // later on, is expected to change the list that is already open.
        store.saveMessageToLocal(chatMessage("-1", "您好，请问有什么可以帮您", now, MsgDirectionEnum.In), false);
        // shop-72's message is 1000 ms older than now and shop-71's 2000 ms, so shop-72 is the
        // newer shop.
        store.saveMessageToLocal(chatMessage("shop-71", "这件还有货吗", now - 2000, MsgDirectionEnum.Out), false);
        store.saveMessageToLocal(chatMessage("shop-72", "已为您发货", now - 1000, MsgDirectionEnum.In), false);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SessionListActivity.launchActivity(host);
        Intent opened = shadowOf(host).getNextStartedActivity();
        SessionListActivity page = Robolectric.buildActivity(SessionListActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up by the tag "SessionListActivity".
        SessionListFragment list = (SessionListFragment) page.getSupportFragmentManager().findFragmentByTag("SessionListActivity");

        // the user's own customer-service chat sits in the header, the shops below, newest first
        assertEquals("您好，请问有什么可以帮您", ((TextView) list.mCustomerView.findViewById(R.id.tv_message_content)).getText().toString());
        // One unread incoming message in the own chat gives the count "1".
        assertEquals("1", ((TextView) list.mCustomerView.findViewById(R.id.tv_unread_num)).getText().toString());
        int shop71 = -1;
        int shop72 = -1;
        // The own chat "-1" must never be in the shop list; the indices of both shops are recorded
        // for the order check.
        for (int i = 0; i < list.sessionList.size(); i++) {
            assertFalse("-1".equals(list.sessionList.get(i).getContactId()));
            shop71 = "shop-71".equals(list.sessionList.get(i).getContactId()) ? i : shop71;
            shop72 = "shop-72".equals(list.sessionList.get(i).getContactId()) ? i : shop72;
        }
        // Both shops are present and the newer shop-72 comes first.
        assertTrue(shop72 >= 0 && shop72 < shop71);
        ListView rows = list.sessionListView;
        // List positions include header views, so the header count is added to the index in
        // sessionList.
        View row = rows.getAdapter().getView(shop72 + rows.getHeaderViewsCount(), null, rows);
        assertEquals("已为您发货", ((TextView) row.findViewById(R.id.qiyu_session_item_content)).getText().toString());

        // a long press asks first; confirmed, the shop leaves the list
        int before = list.sessionList.size();
        // Long press on shop-71's row with no view and ID 0; it only opens a confirm dialog.
        list.onItemLongClick(rows, null, shop71 + rows.getHeaderViewsCount(), 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        ((com.quanoto.modules.dialog.CommonDialog) confirm).confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before - 1, list.sessionList.size());
        for (com.qiyukf.unicorn.api.pop.Session session : list.sessionList) {
            assertFalse("shop-71".equals(session.getContactId()));
        }

        // a new message brings a shop in
        store.saveMessageToLocal(chatMessage("shop-73", "优惠券已发放", now + 1000, MsgDirectionEnum.In), true);
        shadowOf(Looper.getMainLooper()).idle();
        // The shop with the newest message lands at the top of the list.
        assertEquals("shop-73", list.sessionList.get(0).getContactId());
        // Finishes the page so it stops listening to the message store after the test.
        page.finish();
    }

    @Test
    public void orderPickerListsTheShopsOrdersAndHandsThePickedOneBack() throws Exception {
        answers.put("/api/shopServ/orderList", "{\"code\":0,\"body\":{\"hasMore\":false,\"orderItems\":["
                + "{\"orderId\":\"o-81\",\"orderPrice\":\"99.00\",\"status\":\"已发货\",\"orderTime\":1500000000000}]}}");
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // Merchant ID 9 is the value checked later in the query.
        com.quanoto.modules.qiyu.activity.OrderListActivity.launchActivity(chat, 9L, 3);
        // The picker is started for a result, so it is read from the for-result record.
        Intent opened = shadowOf(chat).getNextStartedActivityForResult().intent;
        com.quanoto.modules.qiyu.activity.OrderListActivity page =
                Robolectric.buildActivity(com.quanoto.modules.qiyu.activity.OrderListActivity.class, opened).setup().get();
        awaitRequests(1);

        // The first request asks for merchant 9, page 1.
        assertTrue(queries.get(0), queries.get(0).contains("merchantId=9") && queries.get(0).contains("pageNo=1"));
        ListView orders = (ListView) page.findViewById(R.id.lv_tickets);
        View row = orders.getAdapter().getView(0, null, orders);
        assertEquals("o-81", ((TextView) row.findViewById(R.id.tv_ticket_id)).getText().toString());
        assertEquals("已发货", ((TextView) row.findViewById(R.id.tv_ticket_status)).getText().toString());

        row.findViewById(R.id.tv_send).performClick();
        // Sending an order returns RESULT_OK with the picked item and closes the picker.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        com.qiyukf.external.model.PopOrderItemModel picked = (com.qiyukf.external.model.PopOrderItemModel)
                shadowOf(page).getResultIntent().getSerializableExtra(com.quanoto.modules.qiyu.activity.OrderListActivity.KEY_ORDER_ITEM);
        assertEquals("o-81", picked.getOrderId());
        assertTrue(page.isFinishing());
    }

    @Test
    public void afterSalePickerShowsItsErrorTipsWhenTheFirstPageFailsAndReloads() throws Exception {
        // The picker's toasts go through the chat SDK's toast util, which needs the app context
        // first.
        com.qiyukf.unicorn.util.ToastUtil.init(RuntimeEnvironment.getApplication());
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        com.quanoto.modules.qiyu.activity.AfterSaleListActivity.launchActivity(chat, 9L, 4);
        Intent opened = shadowOf(chat).getNextStartedActivityForResult().intent;
        com.quanoto.modules.qiyu.activity.AfterSaleListActivity page =
                Robolectric.buildActivity(com.quanoto.modules.qiyu.activity.AfterSaleListActivity.class, opened).setup().get();
        // No answer is set yet, so the first page fails with code -1.
        awaitRequests(1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_error_tips).getVisibility());
        // The list is INVISIBLE rather than GONE while the error tips show.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.lv_tickets).getVisibility());
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());

        // The answer is added only after the failure, so the reload gets a good page.
        answers.put("/api/shopServ/afterSaleList", "{\"code\":0,\"body\":{\"hasMore\":false,\"aftersaleOrderItems\":["
                + "{\"afterSaleId\":\"as-5\",\"orderId\":\"o-81\",\"applyTime\":1500000000000}]}}");
        page.findViewById(R.id.tv_reload).performClick();
        awaitRequests(2);
        ListView list = (ListView) page.findViewById(R.id.lv_tickets);
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("as-5", ((TextView) row.findViewById(R.id.tv_after_sale_id)).getText().toString());
    }

    @Test
    public void assistantShowsTheFirstFourQuestionsOfACategoryWithFive() throws Exception {
        // One category with five questions.
        answers.put("/api/custserv/init", "{\"code\":0,\"body\":{\"categoryWithQuestions\":[{"
                + "\"questionCategory\":{\"categoryId\":\"c1\",\"categoryName\":\"配送\",\"fontColor\":\"#333333\"},"
                + "\"questions\":[{\"id\":\"1\",\"title\":\"运费怎么算\"},{\"id\":\"2\",\"title\":\"多久发货\"},"
                + "{\"id\":\"3\",\"title\":\"能开发票吗\"},{\"id\":\"4\",\"title\":\"怎么退货\"},{\"id\":\"5\",\"title\":\"包邮吗\"}]}]}}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerAssistantActivity.class);
        CustomerAssistantActivity page = Robolectric.buildActivity(CustomerAssistantActivity.class, intent).setup().get();
        awaitRequests(1);

        // The fourth slot shows the fourth question; the fifth has no slot.
        assertEquals("怎么退货", ((TextView) page.findViewById(R.id.question_category_tv4)).getText().toString());
        // The category title is shown with ">" appended.
        assertEquals("配送>", ((TextView) page.findViewById(R.id.question_category_title)).getText().toString());
    }

    @Test
    public void categoryQuestionsShowTheEmptyPageWhenTheFirstPageHasNoResult() throws Exception {
        // A successful code with a null body counts as an empty first page.
        answers.put("/api/custserv/questions/list", "{\"code\":0,\"body\":null}");
        QuestionCategory category = new QuestionCategory();
        category.setCategoryId("c9");
        category.setCategoryName("配送");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionListActivity.launchActivity(host, category, "https://m.shop.example/kefu");
        QuestionListActivity page = Robolectric.buildActivity(QuestionListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        awaitRequests(1);

        View empty = findText((ViewGroup) page.findViewById(R.id.question_list_lv_loading_view),
                page.getString(R.string.customer_question_list_empty));
        // isShown needs the view and all of its ancestors to be visible, not just the view itself.
        assertTrue(empty.isShown());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly; returns
     * null if none is found.
     */
    private static View findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            View found = child instanceof ViewGroup ? findText((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
