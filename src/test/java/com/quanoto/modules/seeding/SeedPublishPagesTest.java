/*
 * Drives the video effect page with a fixed clip and its two tags, then the publish page that the
 * effect page's next step starts. The helper nextOfEffectPage opens the effect page, clicks cd0
 * and returns the intent that click started. The publish test opens its page from that same
 * intent, so both pages see the same parameters. The publish test also points the community host
 * at a local HTTP server and turns the debug switch on. It restores both afterwards, because they
 * are process-wide and would carry into later tests.
 */
package com.quanoto.modules.seeding;

import static com.quanoto.modules.seeding.SeedingPagesTest.open;
import static com.quanoto.modules.seeding.SeedingPagesTest.text;
import static com.quanoto.modules.seeding.SeedingPagesTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.seeding.idea.tag.item.Tag;
import com.quanoto.modules.seeding.video.PublishVideoActivity;
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo;
import com.quanoto.modules.seeding.video.model.VideoAggregationTagData;
import com.quanoto.modules.seeding.videoedit.effect.VideoEditEffectActivity;
import com.quanoto.modules.seeding.videoedit.effect.widget.VideoFilterView;
import com.quanoto.modules.seeding.videoedit.model.EditParams;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The video effect page and the publish page that its Next opens. */
@RunWith(RobolectricTestRunner.class)
public class SeedPublishPagesTest {

    /**
     * Repeats the app initialisation before every test, so each test builds its pages on top of
     * it.
     */
    @Before
    public void consentGiven() {
        AppInitializer.init();
    }

    /** What the effect page is opened with: a clip whose aggregation page gave two tags. */
    private static EditParams editParams() {
        PublishVideoIdeaInfo info = new PublishVideoIdeaInfo();
        info.setDesc("周末的海边");
        info.getVideo().setPath("/sdcard/DCIM/sea.mp4");
        VideoAggregationTagData tags = new VideoAggregationTagData();
        // The tags are appended with id 7 first and id 9 second, and the publish page later shows
        // them in that order.
        tags.appendTag(Arrays.asList(new Tag(7L, "旅行"), new Tag(9L, "夏天")));
        EditParams params = new EditParams();
        params.setVideoIdeaInfo(info);
        params.setVideoAggregationTagData(tags);
        return params;
    }

    /**
     * Opens a fresh effect page with the same parameters plus activity source 26, clicks cd0, and
     * pops the started intent from the shadow's queue. Robolectric returns null there if the click
     * started nothing. Each call builds its own page instance.
     */
    private static Intent nextOfEffectPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditEffectActivity.class);
        intent.putExtra("edit_param", editParams());
        // Only this path carries activity_source, and the first test checks that 26 is forwarded
        // to the publish intent.
        intent.putExtra("activity_source", 26);
        VideoEditEffectActivity page = open(VideoEditEffectActivity.class, intent);
        page.findViewById(R.id.cd0).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void effectPageFilterEntryOpensThePanelOverTheTitleAndNextOpensThePublishPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditEffectActivity.class);
        intent.putExtra("edit_param", editParams());
        VideoEditEffectActivity page = open(VideoEditEffectActivity.class, intent);
        VideoFilterView filters = page.findViewById(R.id.azz);
        // Before any click the panel is hidden, and its first filter model already carries the
        // name checked here.
        assertEquals(View.GONE, filters.getVisibility());
        assertEquals("原图", filters.filterModels.get(0).name);

        // One click on azm shows the panel and hides e1t and cd0 in the same step.
        page.findViewById(R.id.azm).performClick();
        assertEquals(View.VISIBLE, filters.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.e1t).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.cd0).getVisibility());

        Intent next = nextOfEffectPage();
        assertEquals(PublishVideoActivity.class.getName(), next.getComponent().getClassName());
        // The idea info reaches the publish page as a serializable extra, so the path is compared
        // by value.
        PublishVideoIdeaInfo info = (PublishVideoIdeaInfo) next.getSerializableExtra("publish_video_idea_info");
        assertEquals("/sdcard/DCIM/sea.mp4", info.getVideo().getPath());
        assertNotNull(next.getSerializableExtra("publish_video_edit_params"));
        assertEquals(26, next.getIntExtra("activity_source", 0));
    }

    @Test
    public void publishPageShowsTheClipsTagsTheConfigBubbleAndTheFailedTranscode() throws Exception {
        // Port 0 lets the system pick a free port, and the real one is read back from getAddress
        // when the host URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the config path gets a success body with the bubble text. Every other path gets
            // code -1, so any other request the page makes receives an error answer.
            String answer = "/api/video/publish/config".equals(exchange.getRequestURI().getPath())
                    ? "{\"code\":0,\"body\":{\"bubble\":{\"bubble4Goods\":\"关联商品更容易被看到\"}}}"
                    : "{\"code\":-1,\"msg\":\"no such page\"}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the string length. Each Chinese character of
            // the bubble takes three bytes, so a character count would cut the body short.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String host = ApiHosts.communityHost;
        // Read before changing it, so the finally block can put back the value it found.
        int https = net.quatetia.HttpsDebugSwitch.getInstance().debugSwitch;
        try {
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
            ApiHosts.communityHost = "http://127.0.0.1:" + server.getAddress().getPort();
            // The publish page is opened from the intent the effect page started, with its idea
            // info, edit params and source 26.
            PublishVideoActivity page = open(PublishVideoActivity.class, nextOfEffectPage());
            // The bubble text and the transcode failure label both appear after opening, so the
            // checks below wait for both before reading them.
            waitUntil(() -> !text(page, R.id.tv_video_publish_goods_buble).isEmpty()
                    && page.findViewById(R.id.tv_publish_video_trans_fail).getVisibility() == View.VISIBLE);

            assertEquals("周末的海边", text(page, R.id.et_publish_video_desc));
            // The two tags appear in appended order, joined by a comma and a space.
            assertEquals("旅行, 夏天", text(page, R.id.tv_video_publish_label));
            assertEquals("关联商品更容易被看到", text(page, R.id.tv_video_publish_goods_buble));
            // The transcoding stand-in ends every save failed: the page offers another video.
            assertEquals(View.VISIBLE, page.findViewById(R.id.tv_publish_video_trans_fail).getVisibility());
            assertEquals(View.VISIBLE, page.findViewById(R.id.v_publish_video_re_choose).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.v_publish_video_play).getVisibility());
            // With the failure shown, clicking publish is refused with the toast text checked
            // next.
            page.findViewById(R.id.bt_video_publish).performClick();
            assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restored however the page behaved, so the host and the switch go back to the values
            // read before the test.
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(https);
            ApiHosts.communityHost = host;
            server.stop(0);
        }
    }
}
