/*
 * Opens several community pages with the intents their callers build and checks what each shows
 * and returns. The question page and the goods picker tests start a local HTTP server, save the
 * community host and the HTTPS debug switch, point the host at the server and restore both in a
 * finally block, because both are static and shared with other tests. The preview, location
 * description and location text tests need no server and check the intent handling, the result
 * intent and a text formatter directly. List tests wait for the adapter to hold the expected rows,
 * then lay the list out to read row views.
 */
package com.quanoto.modules.seeding;

import static com.quanoto.modules.seeding.SeedingPagesTest.open;
import static com.quanoto.modules.seeding.SeedingPagesTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.media.video.VideoPlayerView;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.brick.component.SingleFragmentActivity;
import com.quanoto.modules.seeding.location.KLLocationDescFragment;
import com.quanoto.modules.seeding.video.VideoPreviewActivity;
import com.quanoto.modules.seeding.video.model.VideoLocationVo;

import app.seeding.location.LocationTextFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.seeding.faq.QuestionDetailActivity;
import com.quanoto.modules.seeding.faq.SearchGoodsActivity;
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;
import com.quanoto.modules.seeding.video.model.GoodsData;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The community's question, goods-search, publish, preview, location and music pages, opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class SeedPagesJobsTest {

    @Before
    public void consentGiven() {
        // Runs before every test, so the app's startup work is done before any page opens.
        AppInitializer.init();
    }

    /** A local server standing in for the community host: answers by path, keeps each request's path and body. */
    private static HttpServer serve(Map<String, String> answers, Map<String, String> received) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The "\A" delimiter makes the scanner return the whole body as one token; an empty
            // body gives no token, so "" is stored.
            java.util.Scanner body = new java.util.Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String path = exchange.getRequestURI().getPath();
            received.put(path, body.hasNext() ? body.next() : "");
            String answer = answers.get(path);
            // Unknown paths get a code -1 body with status 200, so a page sees a failed answer
            // rather than an HTTP error.
            byte[] bytes = (answer == null ? "{\"code\":-1,\"msg\":\"no such page\"}" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    @Test
    public void questionPageShowsTheQuestionItsTopAnswerAndTheFirstPageOfAnswers() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/api/topic/42", "{\"code\":0,\"body\":{\"topic\":{\"id\":\"42\",\"title\":\"夏天穿什么鞋\","
                + "\"desc\":\"求推荐\",\"processState\":1,\"discussionNum\":3},"
                + "\"topDiscussion\":{\"id\":\"d1\",\"topicId\":\"42\",\"desc\":\"小白鞋\",\"userInfo\":{\"nickName\":\"阿花\",\"openId\":\"o1\"}}}}");
        answers.put("/api/topic/discussion/feed", "{\"code\":0,\"body\":{\"hasMore\":true,\"context\":{\"lastId\":\"d3\",\"lastTime\":5},"
                + "\"feeds\":[{\"id\":\"d2\",\"desc\":\"凉鞋\",\"userInfo\":{\"nickName\":\"小林\"}},"
                + "{\"id\":\"d3\",\"desc\":\"帆布鞋\",\"userInfo\":{\"nickName\":\"阿杰\"}}]}}");
        Map<String, String> received = Collections.synchronizedMap(new HashMap<>());
        HttpServer server = serve(answers, received);
        String host = ApiHosts.communityHost;
        int https = net.quatetia.HttpsDebugSwitch.getInstance().debugSwitch;
        // The finally block restores the host and switch even when an assertion fails, so later
        // tests do not hit a stopped server.
        try {
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
            ApiHosts.communityHost = "http://127.0.0.1:" + server.getAddress().getPort();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class);
            // The topic id 42 in the data URI's path is what the page must request as
            // /api/topic/42 and send as topicId to the feed.
            intent.setData(android.net.Uri.parse("https://community.shop.example/topic/42.html"));
            QuestionDetailActivity page = open(QuestionDetailActivity.class, intent);
            RecyclerView list = page.findViewById(R.id.rv_seeding_question_detail);
            // Three rows: the top answer followed by the two feed answers.
            SeedingPagesTest.waitUntil(() -> list.getAdapter().getItemCount() == 3);

            assertEquals("夏天穿什么鞋", SeedingPagesTest.text(page, R.id.tv_seeding_question_detail_title));
            // The count comes from the topic's discussionNum of 3.
            assertEquals("回答 3", SeedingPagesTest.text(page, R.id.tv_seeding_question_detail_answer_count));
            assertTrue(received.get("/api/topic/discussion/feed"), received.get("/api/topic/discussion/feed").contains("\"topicId\":\"42\""));
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // Row 0 holds the top answer's text and row 2 the last feed answer's.
            assertEquals("小白鞋", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.eab)).getText().toString());
            assertEquals("帆布鞋", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.eab)).getText().toString());
        } finally {
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(https);
            ApiHosts.communityHost = host;
            server.stop(0);
        }
    }

    /**
     * Taller than the other layouts (4000) so that all five rows of the goods picker are laid out
     * and bound.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void goodsPickerListsTheChosenGoodsAndRecentOrdersAndHandsBackTheGrownSelection() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // One recent order with goodsId 7, and hasMore false.
        answers.put("/api/label/order/list", "{\"code\":0,\"body\":{\"context\":{\"page\":1,\"pageSize\":20},\"hasMore\":false,"
                + "\"list\":[{\"goodsId\":\"7\",\"goodsName\":\"跑鞋\",\"imgUrl\":\"\"}]}}");
        Map<String, String> received = Collections.synchronizedMap(new HashMap<>());
        HttpServer server = serve(answers, received);
        String host = ApiHosts.communityHost;
        int https = net.quatetia.HttpsDebugSwitch.getInstance().debugSwitch;
        try {
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
            ApiHosts.communityHost = "http://127.0.0.1:" + server.getAddress().getPort();
            // as the video publish page opens it: from a video (from_type 1) with the goods chosen so far
            ArticleDetailGoodsVo chosen = new ArticleDetailGoodsVo();
            chosen.setId(3L);
            chosen.setTitle("帆布鞋");
            GoodsData goods = new GoodsData();
            goods.addGoods(chosen);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchGoodsActivity.class);
            intent.putExtra("from_type", 1);
            intent.putExtra("goods_info_list", goods);
            SearchGoodsActivity page = open(SearchGoodsActivity.class, intent);
            RecyclerView list = page.findViewById(R.id.recycler_view);
            // Five rows; the test reads the chosen-goods header at 0, the recent-purchases header
            // at 3 and the ordered goods at 4.
            SeedingPagesTest.waitUntil(() -> list.getAdapter().getItemCount() == 5);

            // The header counts the chosen goods: one from the intent.
            assertEquals("已添加商品（1）", ((TextView) row(list, 0)).getText().toString());
            assertEquals("最近购买", ((TextView) row(list, 3)).getText().toString());
            assertEquals("跑鞋", ((TextView) row(list, 4).findViewById(R.id.b1t)).getText().toString());

            row(list, 4).performClick();
            // Tapping the ordered goods adds it, and the header count rises to 2.
            assertEquals("已添加商品（2）", ((TextView) row(list, 0)).getText().toString());
            // The title action code 524288 is the same one the location description test uses to
            // confirm its page.
            page.onTitleAction(524288);
            GoodsData back = (GoodsData) shadowOf(page).getResultIntent().getSerializableExtra("goods_info_list");
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            // The added goods is appended after the one passed in, at index 1.
            assertEquals("跑鞋", back.getArticleDetailGoodsVoList().get(1).getTitle());
        } finally {
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(https);
            ApiHosts.communityHost = host;
            server.stop(0);
        }
    }

    @Test
    public void videoPreviewPlaysTheGivenVideoWithItsControlsShownAndClosesWithoutOne() {
        // An intent without a "url" extra makes the page finish at once.
        VideoPreviewActivity empty = open(VideoPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPreviewActivity.class));
        assertTrue(empty.isFinishing());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPreviewActivity.class);
        intent.putExtra("url", "file:///sdcard/DCIM/clip.mp4");
        VideoPreviewActivity page = open(VideoPreviewActivity.class, intent);

        VideoPlayerView player = page.findViewById(R.id.video_player);
        assertEquals("file:///sdcard/DCIM/clip.mp4", String.valueOf(player.getDataSource()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.bottom).getVisibility());
        // 3725000 ms is 62 min 5 s, shown as "62:05": minutes are not folded into hours.
        assertEquals("62:05", page.formatTime(3725000L));
        page.findViewById(R.id.close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void locationDescriptionPageHandsTheLocationBackWithTheTypedDescription() {
        VideoLocationVo city = new VideoLocationVo();
        city.setLocationShow("杭州·西湖");
        Bundle args = new Bundle();
        args.putSerializable("serial_obj", city);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class);
        intent.putExtra("fragment_name", KLLocationDescFragment.class.getName());
        intent.putExtra("fragment_tag", KLLocationDescFragment.class.getName());
        intent.putExtra("fragment_argu", args);
        // Opened as the location list opens it: a single-fragment activity whose bundle carries
        // the location under serial_obj.
        SingleFragmentActivity page = open(SingleFragmentActivity.class, intent);

        KLLocationDescFragment fragment = (KLLocationDescFragment) page.getSupportFragmentManager()
                .findFragmentByTag(KLLocationDescFragment.class.getName());
        View root = fragment.getView();
        assertEquals("杭州·西湖", ((TextView) root.findViewById(android.R.id.title)).getText().toString());
        ((EditText) root.findViewById(android.R.id.edit)).setText("断桥边");
        // Confirms the page, which must return the location with the typed text as its
        // description.
        fragment.onTitleAction(524288);

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        VideoLocationVo back = (VideoLocationVo) shadowOf(page).getResultIntent().getSerializableExtra("serial_obj");
        assertEquals("断桥边", back.getDesc());
        // The location text passed in comes back unchanged next to the new description.
        assertEquals("杭州·西湖", back.getLocationShow());
    }

    @Test
    public void domesticLocationWithoutCityShowsItsDescription() {
        VideoLocationVo place = new VideoLocationVo();
        place.setDesc("断桥边");

        // With no city set, the text built for the place is its description alone.
        assertEquals("断桥边", LocationTextFormatter.helpers.buildLocationText(place, true));
    }
}
