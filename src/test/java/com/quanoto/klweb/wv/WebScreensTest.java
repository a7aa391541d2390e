/*
 * Robolectric tests that open the web container, the question-and-answer screens and the mini-app
 * integration the way the app reaches them, then check what each shows or sends. Every test runs
 * after AppInitializer.init. The network tests start a loopback HttpServer through serve, which
 * records each request's path and body. They point the gateway or community host at that server,
 * set the HttpsDebugSwitch to 1 and put both values back in finally, so later tests see the
 * original host. The mini-app tests register the manifest's proxies and clear the page-load proxy
 * afterwards. RecordingChain stands in as the end of an Interceptor2 chain and records what an
 * interceptor passes on.
 */
package com.quanoto.klweb.wv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.bradelor.title.TitleLayout;
import com.quanoto.R;
import com.quanoto.klweb.refresh.PullToRefreshWV;
import com.quanoto.klweb.util.UserAgentUtil;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.seeding.SeedingPagesTest;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.minapp.AriverManifest;
import com.quanoto.minapp.KLLoginBridgeExtension;
import com.quanoto.minapp.KLPageLoadProxyImpl2;
import com.quanoto.minapp.titlebar.TitleBarImpl;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.quanoto.minapp.MiniAppInterceptor;
import com.quanoto.core.center.gaia.GaiaRequest;
import com.quanoto.core.center.gaia.GaiaResponse;
import com.quanoto.core.center.gaia.Interceptor2;
import com.quanoto.modules.main.buyer.answer.AnswerPresenter;
import com.quanoto.modules.main.buyer.answer.BuyerSayAnswerDialog;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.core.center.router.Router;
import com.quanoto.order.OrderScreensTest;
import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.main.buyer.holder.BuyerQuestionHolder;
import com.quanoto.modules.main.buyer.model.item.QuestionInfo;
import com.quanoto.modules.main.buyer.model.vm.BuyerShowQuestionView;
import com.quanoto.modules.onething.qalist.AnswerPage;
import com.quanoto.modules.onething.qalist.QaListActivity;
import com.quanoto.modules.onething.qalist.QaListPage;
import com.sun.net.httpserver.HttpServer;

import net.quatetia.HttpsDebugSwitch;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PreferenceUtils;
import router.RouterRegistry;

/** The web screens, each opened the way the program reaches it. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * Runs the app's start-up initialization before every test, so each screen opens in an
     * initialized app rather than depending on the tests that ran earlier.
     */
    @Before
    public void consentGiven() {
        AppInitializer.init();
    }

    /**
     * Builds the explicit intent the container activity reads: the page URL under WEB_URL and
     * SHOW_SHARE set to false.
     */
    private static Intent webIntent(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), KLWVContainerActivity.class)
                .putExtra(KLWVContainerActivity.WEB_URL, url)
                .putExtra(KLWVContainerActivity.SHOW_SHARE, false);
    }

    @Test
    public void theWebContainerLoadsItsUrlUnderItsTitleBar() {
        String url = "https://m.quanoto.com/activity/a.html?kpm=k1&spm=s1";
        KLWVContainerActivity page = SeedingPagesTest.open(KLWVContainerActivity.class, webIntent(url));

        // The web view is wrapped in a pull-to-refresh view; getRefreshableView returns the inner
        // view, which is cast to WebView.
        WebView web = (WebView) ((PullToRefreshWV) page.findViewById(R.id.web_activity_container)).getRefreshableView();
        assertNotNull(web);
        // Robolectric's shadow remembers the last URL passed to loadUrl, so this shows the
        // container loaded the intent's URL without changing it.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The check uses endsWith rather than equals: the app's user agent is expected at the end
        // of the setting's string, after whatever it already held.
        assertTrue(web.getSettings().getUserAgentString().endsWith(UserAgentUtil.getUserAgent()));
        TitleLayout title = page.findViewById(R.id.web_activity_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        // findViewWithTag returns null when no view in the title carries the tag, so these two
        // checks also fail, with a NullPointerException, if either tagged view is missing.
        assertEquals(View.GONE, title.findViewWithTag(4096).getVisibility());
        assertEquals(View.VISIBLE, title.findViewWithTag(2048).getVisibility());
        // The no-network layout stays hidden because the page load was started without error.
        assertEquals(View.GONE, page.findViewById(R.id.rl_no_net).getVisibility());

        // a page that asks for no header gets none
        KLWVContainerActivity bare = SeedingPagesTest.open(KLWVContainerActivity.class,
                webIntent("https://m.quanoto.com/activity/b.html?_noheader=true&kpm=k&spm=s"));
        // With _noheader=true in the query, the whole title layout is gone, not just some of its
        // children.
        assertEquals(View.GONE, bare.findViewById(R.id.web_activity_title).getVisibility());
    }

    @Test
    public void theWebRouteTableLeadsToTheWebTestContainer() {
        // Filling the registry first is required; getNameRoutes is read straight after and must
        // hold the "klwvtestcontainer" key.
        RouterRegistry.init();
        assertEquals(KLWVTestContainer.class, RouterRegistry.getNameRoutes().get("klwvtestcontainer").getDestination());
    }

    /** A local gateway/community host answering each path with the given JSON; records the paths asked. */
    private static HttpServer serve(List<String> asked, List<String> bodies, String path, String json) throws Exception {
        // Port 0 lets the operating system choose a free port, which callers read back with
        // getAddress().getPort(). A backlog of 0 leaves the queue length at the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request to the path first adds its path to asked, then has its whole body read,
        // then gets the fixed JSON with status 200.
        server.createContext(path, exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, so the loop stops there. The > 0 test also
            // ends it on a zero-length read.
            for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 text so tests can search it for JSON fragments such as
            // a goods id.
            bodies.add(new String(body.toByteArray(), StandardCharsets.UTF_8));
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent with the headers, and this must come before anything
            // is written to the response body.
            exchange.sendResponseHeaders(200, bytes.length);
            // Closing the response stream through try-with-resources ends the exchange, so the
            // client's read returns.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        // The server is started before it is returned. Handlers run on the server's own thread,
        // not the test thread; the caller must stop the server.
        server.start();
        return server;
    }

    @Test
    public void theBuyerSaysAnswerDialogListsTheGoodsQuestionsWithTheirAnswers() throws Exception {
        // Synchronized lists, because the server thread appends to them while the test thread
        // reads them.
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        List<String> bodies = Collections.synchronizedList(new ArrayList<>());
        // The reply has code 0 and two questions: the first with one normal answer, the second
        // with none. That is why the dialog is expected to hold four rows.
        HttpServer server = serve(asked, bodies, AnswerPresenter.PATH, "{\"code\":0,\"msg\":\"\",\"body\":{\"questionList\":["
                + "{\"questionId\":1,\"askerNickname\":\"amy\",\"questionContent\":\"Is it big?\","
                + "\"normalAnswers\":[{\"answerId\":2,\"answerNickname\":\"bob\",\"answerContent\":\"Quite\"}]},"
                + "{\"questionId\":3,\"askerNickname\":\"cy\",\"questionContent\":\"Colour?\"}]}}");
        // Both globals are saved before they are overwritten, so finally can restore them even if
        // an assertion fails.
        String savedHost = ApiHosts.gatewayHost;
        int savedSwitch = HttpsDebugSwitch.getInstance().debugSwitch;
        // Requests go over plain http to the loopback server on the port the system chose.
        ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
        try {
            // the buyer-says question row, as the list's adapter makes and binds it; its "show more" opens the dialog
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            RecyclerView list = new RecyclerView(host);
            list.setLayoutManager(new LinearLayoutManager(host));
            // The list is attached to the activity's content, so views created for it have a
            // window and a context.
            host.setContentView(list);
            QuestionInfo asked0 = new QuestionInfo();
            asked0.setGoodsId(77);
            asked0.setQuestionContent("Is it big?");
            // The registry holds only BuyerQuestionHolder, so the single item's view type maps to
            // that holder.
            MultiTypeAdapter rowsAdapter = new MultiTypeAdapter(new HolderTypeRegistry().register(BuyerQuestionHolder.class));
            BuyerShowQuestionView row = new BuyerShowQuestionView();
            row.setQuestionVo(asked0);
            rowsAdapter.setItems(Collections.singletonList(row));
            // createViewHolder and bindViewHolder are the adapter's public entry points to its
            // onCreate and onBind methods. They let the test make and fill the row without any
            // layout pass.
            RecyclerView.ViewHolder holder = rowsAdapter.createViewHolder(list, rowsAdapter.getItemViewType(0));
            rowsAdapter.bindViewHolder((BaseViewHolder) holder, 0);
            holder.itemView.findViewById(R.id.comment_answer_show_more_tv).performClick();
            // Lets posted work and the fragment transaction run, so the dialog is attached before
            // it is looked up.
            SeedingPagesTest.settle();
            // The dialog is registered under its simple class name; a null here means the click
            // did not show it.
            BuyerSayAnswerDialog dialog = (BuyerSayAnswerDialog) host.getSupportFragmentManager()
                    .findFragmentByTag(BuyerSayAnswerDialog.class.getSimpleName());
            assertNotNull(dialog);
            RecyclerView rows = dialog.requireView().findViewById(R.id.rv_list);
            // The rows become visible only after the response has been applied, so the test polls
            // instead of checking once.
            SeedingPagesTest.waitUntil(() -> rows.getVisibility() == View.VISIBLE);

            // Exactly one request, and to the presenter's path; a second fetch or a wrong path
            // fails here.
            assertEquals(Collections.singletonList(AnswerPresenter.PATH), asked);
            // The body is passed as the assertion message, so a failure prints what was actually
            // sent.
            assertTrue(bodies.get(0), bodies.get(0).contains("\"goodsId\":\"77\""));
            // The loading view must be gone once the list has data.
            assertEquals(View.GONE, dialog.requireView().findViewById(R.id.loading_view).getVisibility());
            // question, its answer, the divider, the second question
            RecyclerView.Adapter adapter = rows.getAdapter();
            assertEquals(4, adapter.getItemCount());
            // The rows use different view types, so a holder is created for each position's own
            // type before it is bound.
            RecyclerView.ViewHolder question = adapter.createViewHolder(rows, adapter.getItemViewType(0));
            adapter.bindViewHolder(question, 0);
            // The asker's nickname is shown with a colon after it.
            assertEquals("amy:", ((TextView) question.itemView.findViewById(R.id.tv_nick)).getText().toString());
            RecyclerView.ViewHolder answer = adapter.createViewHolder(rows, adapter.getItemViewType(1));
            adapter.bindViewHolder(answer, 1);
            // Position 1 is the first question's only answer, so its content is "Quite".
            assertEquals("Quite", ((TextView) answer.itemView.findViewById(R.id.tv_content)).getText().toString());
        } finally {
            // Cleanup runs whether or not the assertions passed; stop(0) shuts the server down
            // without waiting for open exchanges.
            HttpsDebugSwitch.setDebugSwitch(savedSwitch);
            ApiHosts.gatewayHost = savedHost;
            server.stop(0);
        }
    }

    @Test
    public void aBuyerSaysQuestionRowReboundToAnUnansweredQuestionHidesTheEarlierAnswer() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        // The first question carries one answer with a nickname and content; the second question
        // has none.
        com.quanoto.modules.main.buyer.model.item.Answer reply = new com.quanoto.modules.main.buyer.model.item.Answer();
        reply.setAnswerNickname("bob");
        reply.setAnswerContent("Quite");
        QuestionInfo answered = new QuestionInfo();
        answered.setNormalAnswers(Collections.singletonList(reply));
        BuyerShowQuestionView first = new BuyerShowQuestionView();
        first.setQuestionVo(answered);
        BuyerShowQuestionView second = new BuyerShowQuestionView();
        second.setQuestionVo(new QuestionInfo());
        MultiTypeAdapter rowsAdapter = new MultiTypeAdapter(new HolderTypeRegistry().register(BuyerQuestionHolder.class));
        rowsAdapter.setItems(java.util.Arrays.asList(first, second));
        // One holder is created and then bound twice, the same way a recycled row is reused for
        // another item.
        RecyclerView.ViewHolder holder = rowsAdapter.createViewHolder(list, rowsAdapter.getItemViewType(0));
        rowsAdapter.bindViewHolder((BaseViewHolder) holder, 0);
        // The first bind fills the answer text, so the later checks show the second bind really
        // clears it.
        assertEquals("Quite", ((TextView) holder.itemView.findViewById(R.id.comment_answer_content_tv)).getText().toString());

        // the recycled row shows the next question, which has no answer
        rowsAdapter.bindViewHolder((BaseViewHolder) holder, 1);

        // Both the answer's content and its title must be hidden: a row that hides only one would
        // still show part of the old answer.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.comment_answer_content_tv).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.comment_answer_title_tv).getVisibility());
    }

    @Test
    public void theQaListPageShowsTheQuestionsWaitingForTheUsersAnswer() throws Exception {
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        List<String> bodies = Collections.synchronizedList(new ArrayList<>());
        // One item with 150 questions, and a context with hasMore 0, so the list needs a single
        // page.
        HttpServer server = serve(asked, bodies, QaListPage.LIST_PATH, "{\"code\":0,\"msg\":\"\",\"body\":{\"messageDetailWithOneThingInfoVos\":["
                + "{\"articleId\":9,\"title\":\"Tea set\",\"questionNum\":150}],\"context\":{\"hasMore\":0}}}");
        String savedHost = ApiHosts.communityHost;
        int savedSwitch = HttpsDebugSwitch.getInstance().debugSwitch;
        ApiHosts.communityHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
        try {
            // the screen opened by its own intent, for a logged-in user with questions to answer: one page, the questions
            LoginSession.setSid("sid-1");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), QaListActivity.class)
                    .putExtra("oneThingQuestionNum", "3")
                    .putExtra("oneThingAnswerNum", "0");
            QaListActivity screen = SeedingPagesTest.open(QaListActivity.class, intent);
            assertEquals(View.GONE, screen.findViewById(R.id.a1a).getVisibility());
            assertEquals("待回答问题", ((TextView) ((View) screen.findViewById(R.id.a1_)).findViewWithTag(1048576)).getText().toString());
            ViewPager pager = screen.findViewById(R.id.a1e);
            // The pager's first child is the answers page, which holds the list and its loading
            // and tip views.
            AnswerPage page = (AnswerPage) pager.getChildAt(0);
            ListView rows = page.findViewById(R.id.qa_list_view);
            // Polls until the adapter has rows, because the response arrives on the server thread.
            SeedingPagesTest.waitUntil(() -> rows.getAdapter().getCount() > 0);

            assertEquals(Collections.singletonList(QaListPage.LIST_PATH), asked);
            // The list request asks with type 0.
            assertTrue(bodies.get(0), bodies.get(0).contains("\"type\":0"));
            assertEquals(View.GONE, page.findViewById(R.id.qa_list_loading).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.qa_list_tip).getVisibility());
            View row = rows.getAdapter().getView(0, null, rows);
            assertEquals("Tea set", ((TextView) row.findViewById(R.id.d0s)).getText().toString());
            // A count above 99 is shown capped: the 150 in the reply becomes "99+".
            assertEquals("99+", ((TextView) row.findViewById(R.id.d0t)).getText().toString());
        } finally {
            LoginSession.setSid(null);
            HttpsDebugSwitch.setDebugSwitch(savedSwitch);
            ApiHosts.communityHost = savedHost;
            server.stop(0);
        }
    }

    @Test
    public void theMiniAppManifestRegistersTheTaobaoLoginBridgeWhichAnswersThatNoOneIsLoggedIn() {
        List<Class<?>> bridges = new ArrayList<>();
        // Collects the class of each bridge extension the manifest declares, so the check does not
        // depend on their order.
        for (RVManifest.BridgeExtensionManifest bridge : new AriverManifest().getBridgeExtensions()) {
            bridges.add(bridge.extensionClass);
        }
        assertTrue(bridges.contains(KLLoginBridgeExtension.class));

        // the manifest's page-load proxy: with no remote switch stored, the app's own title bar
        for (RVManifest.IProxyManifest proxy : new AriverManifest().getProxies()) {
            proxy.register();
        }
        try {
            IPageLoadProxy pageLoad = RVProxy.get(IPageLoadProxy.class);
            assertTrue(pageLoad instanceof KLPageLoadProxyImpl2);
            assertTrue(pageLoad.getTitleBar(RuntimeEnvironment.getApplication(), null) instanceof TitleBarImpl);
        } finally {
            // The proxy is set back to null in finally, so the registration does not reach later
            // tests.
            RVProxy.set(IPageLoadProxy.class, null);
        }

        // the engine hands the page's call to the bridge: no Taobao session here
        List<JSONObject> answers = new ArrayList<>();
        // The bridge is called directly with a null first argument and a callback that records
        // every JSON response.
        new KLLoginBridgeExtension().quanotoUccTBIsLogin(null, new BridgeCallback() {
            @Override
            public void sendJSONResponse(JSONObject data) {
                answers.add(data);
            }

            @Override
            public void sendJSONResponse(JSONObject data, boolean keep) {
                answers.add(data);
            }

            @Override
            public void sendBridgeResponse(BridgeResponse response) {
            }
        });
        // Exactly one answer: none means the callback was never called, two means it answered
        // twice.
        assertEquals(1, answers.size());
        assertEquals(Boolean.FALSE, answers.get(0).getBoolean("isLogin"));
        // The nick is an empty string, not absent; getString on a missing key would give null and
        // fail.
        assertEquals("", answers.get(0).getString("nick"));
    }

    /** The end of a route chain: records the requests handed on. */
    private static class RecordingChain implements Interceptor2.Chain {
        final GaiaRequest request;
        final List<GaiaRequest> proceeded = new ArrayList<>();

        RecordingChain(String url) {
            // The request carries the application context and the parsed URL, which is all the
            // interceptor reads in this test.
            request = GaiaRequest.builder().withContext(RuntimeEnvironment.getApplication()).withUri(Uri.parse(url)).build();
        }

        @Override
        public GaiaRequest request() {
            return request;
        }

        @Override
        public GaiaResponse proceed2(GaiaRequest request) {
            proceeded.add(request);
            return GaiaResponse.builder().withRequest(request).build();
        }
    }

    @Test
    public void theMiniAppInterceptorTakesMiniAppLinksAndHandsOtherLinksOn() {
        PreferenceUtils.saveBoolean("firstTimeOpenMiniApp", false);
        // routed as the app routes a link (the start registered the router's interceptors): the engine takes it, no page opens
        Intent opened = OrderScreensTest.startedBy(host -> Router.with(host).toUrl("https://m.quanoto.com/mini?_ariver_appid=3000").start());
        assertNull(opened);
        // a logged-out user's link goes straight to the engine, which records the first opening
        assertTrue(PreferenceUtils.getBoolean("firstTimeOpenMiniApp", false));

        // any other link goes on down the chain
        RecordingChain page = new RecordingChain("https://m.quanoto.com/activity/a.html");
        // A page link with no mini-app parameter is passed to the interceptor directly; proceeding
        // once means it was handed on unchanged.
        new MiniAppInterceptor().intercept2(page);
        assertEquals(1, page.proceeded.size());
    }
}
