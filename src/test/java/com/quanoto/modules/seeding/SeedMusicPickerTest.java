/*
 * Hosts the music picker's list fragment in the app's single-fragment activity and feeds it from a
 * local HTTP server that replaces the community host. Setup starts the server on a free port,
 * saves the community host and the HTTPS debug switch, sets the switch to 1 and points the host at
 * the server; teardown restores both and stops the server. The server answers the music list path
 * from a field the tests can change between requests, answers the hot location path with fixed
 * cities, and records each request body by path. Tests open the fragment, wait until its adapter
 * holds the expected rows, lay the list out and read row texts, clicks and the activity's result.
 */
package com.quanoto.modules.seeding;

import static com.quanoto.modules.seeding.SeedingPagesTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.brick.component.SingleFragmentActivity;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.seeding.videoedit.model.MusicParamModel;
import com.quanoto.modules.seeding.videomusic.basic.KLVideoMusicFragmentList;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The music picker's tab list, hosted as the app hosts a fragment by name, fed by a local community host. */
@RunWith(RobolectricTestRunner.class)
public class SeedMusicPickerTest {

    /**
     * Two tracks lasting 185 and 3725 seconds, with hasMore false so no further page is expected.
     */
    private static final String TRACKS = "{\"code\":0,\"body\":{\"hasMore\":false,\"pageNum\":2,\"list\":["
            + "{\"musicId\":\"m1\",\"musicName\":\"晴天\",\"musicAuthor\":\"小周\",\"musicDuration\":185,\"musicUrl\":\"http://music.example/m1.mp3\"},"
            + "{\"musicId\":\"m2\",\"musicName\":\"夜曲\",\"musicAuthor\":\"阿杰\",\"musicDuration\":3725,\"musicUrl\":\"http://music.example/m2.mp3\"}]}}";

    /**
     * Two hot cities; the location list shows them after its two fixed rows.
     */
    private static final String HOT_CITIES = "{\"code\":0,\"body\":{\"list\":["
            + "{\"id\":\"11\",\"hotColumnShow\":\"杭州\",\"locationShow\":\"浙江·杭州\",\"city\":\"杭州\"},"
            + "{\"id\":\"12\",\"hotColumnShow\":\"上海\",\"locationShow\":\"上海\",\"city\":\"上海\"}]}}";

    /**
     * Volatile because the server thread reads it while the test thread switches it between
     * requests.
     */
    private volatile String answer = TRACKS;
    /**
     * Synchronized because the server's handler thread writes it while the test thread reads it.
     */
    private final Map<String, String> received = Collections.synchronizedMap(new HashMap<>());
    private HttpServer server;
    private String host;
    private int https;

    @Before
    public void setUp() throws Exception {
        AppInitializer.init();
        // Port 0 lets the system pick a free port; the real port is read back when the host is
        // set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            java.util.Scanner body = new java.util.Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            // Keeps the latest body per path; a second request to the same path replaces the
            // first.
            received.put(exchange.getRequestURI().getPath(), body.hasNext() ? body.next() : "");
            String path = exchange.getRequestURI().getPath();
            // The music list path gets the current answer and the hot location path gets
            // HOT_CITIES; any other path gets a code -1 error body.
            byte[] bytes = ("/api/video/music/list".equals(path) ? answer : "/api/video/location/hot".equals(path) ? HOT_CITIES
                    : "{\"code\":-1,\"msg\":\"no such page\"}").getBytes(StandardCharsets.UTF_8);
            // The status is always 200; failure is carried only in the JSON code field.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Both static values are saved before being overwritten, so tearDown can restore them for
        // later tests.
        host = ApiHosts.communityHost;
        https = net.quatetia.HttpsDebugSwitch.getInstance().debugSwitch;
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        ApiHosts.communityHost = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Restores the switch and host before stopping the server, so nothing left over still
        // points at the dead port.
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(https);
        ApiHosts.communityHost = host;
        server.stop(0);
    }

    /** One music tab as the picker's tab answer makes it (its bundle), in the app's single-fragment screen. */
    private static SingleFragmentActivity openTab(String tabId) {
        // Every music tab is opened with the int_http value 8194; only the tab id varies.
        return openList(8194, tabId);
    }

    /**
     * The single-fragment activity creates the fragment named by fragment_name under fragment_tag
     * and hands it the bundle in fragment_argu; the tab id is also used as the statistic id.
     */
    private static SingleFragmentActivity openList(int http, String tabId) {
        Bundle args = new Bundle();
        args.putInt("int_http", http);
        args.putString("str_statistic_type", "communityVideomusicPage");
        args.putString("str_tab", tabId);
        args.putString("str_statistic_id", tabId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class);
        intent.putExtra("fragment_name", KLVideoMusicFragmentList.class.getName());
        intent.putExtra("fragment_tag", KLVideoMusicFragmentList.class.getName());
        intent.putExtra("fragment_argu", args);
        return open(SingleFragmentActivity.class, intent);
    }

    private static View row(RecyclerView list, int position) {
        // Measures and lays the list out at 1080 by 1920, so RecyclerView binds view holders;
        // without a layout pass findViewHolderForAdapterPosition would find none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void musicTabListsTheTracksOfItsAnswer() {
        SingleFragmentActivity page = openTab("hot");
        RecyclerView list = page.findViewById(R.id.recycler_view);
        SeedingPagesTest.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        assertEquals(2, list.getAdapter().getItemCount());
        String body = received.get("/api/video/music/list");
        // The first request must carry the tab id and page 1, whatever pageNum the answer later
        // reports.
        assertTrue(body, body.contains("\"tabId\":\"hot\"") && body.contains("\"pageNum\":1"));
        View first = row(list, 0);
        assertEquals("晴天", text(first, android.R.id.title));
        assertEquals("小周", text(first, android.R.id.summary));
        // 185 seconds is 3 min 5 s, shown as "03:05"; the second track's 3725 seconds is 1 h 2 min
        // 5 s, shown as "02:05".
        assertEquals("03:05", text(first, android.R.id.text1));
        // the duration is read as seconds, hours dropped
        assertEquals("02:05", text(row(list, 1), android.R.id.text1));
        // the apply button shows only while the row's track plays
        assertEquals(View.GONE, first.findViewById(R.id.bne).getVisibility());
    }

    @Test
    public void aTabWhoseViewIsBuiltAgainListsItsTracksAgain() {
        SingleFragmentActivity page = openTab("hot");
        SeedingPagesTest.waitUntil(() -> ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        androidx.fragment.app.Fragment tab = page.getSupportFragmentManager().getFragments().get(0);
        // Detach and attach rebuild the fragment's view while keeping the same instance, so the
        // new view must be filled with the tracks again.
        page.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        page.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();

        // Looked up again, because the earlier list view was replaced when the view was rebuilt.
        RecyclerView list = page.findViewById(R.id.recycler_view);
        SeedingPagesTest.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingATrackPlaysItAndItsApplyButtonPicksIt() {
        // Registers a duration of 3725000 ms for the second track's url with the shadow media
        // player, so the player can handle that source when the row is tapped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://music.example/m2.mp3"), new ShadowMediaPlayer.MediaInfo(3725000, 0));
        SingleFragmentActivity page = openTab("hot");
        RecyclerView list = page.findViewById(R.id.recycler_view);
        SeedingPagesTest.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        row(list, 1).performClick();
        // Lets queued main-thread work run after the tap, so the row's playing state is applied
        // before it is read.
        SeedingPagesTest.settle();
        // Fetched again, because the row may have been rebound after the tap.
        View second = row(list, 1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.bne).getVisibility());
        second.findViewById(R.id.bne).performClick();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        MusicParamModel picked = (MusicParamModel) shadowOf(page).getResultIntent().getSerializableExtra("serial_obj");
        assertEquals("m2", picked.getId());
        assertEquals("夜曲", picked.getName());
        assertEquals("http://music.example/m2.mp3", picked.getFilePath());
        // The picked time is the answer's 3725 seconds, not the 3725000 ms given to the media
        // player.
        assertEquals(3725L, picked.getTime());
    }

    @Test
    public void aFailedAnswerShowsTheNoNetworkViewWhoseReloadAsksAgain() {
        // Changed before the page opens, so the very first music list request gets the error body.
        answer = "{\"code\":-1,\"msg\":\"busy\"}";
        SingleFragmentActivity page = openTab("new");
        RecyclerView list = page.findViewById(R.id.recycler_view);
        View loading = page.findViewById(R.id.loading_view);
        // Waits for the request to reach the server, then lets the main thread handle the response
        // before checking the views.
        SeedingPagesTest.waitUntil(() -> received.containsKey("/api/video/music/list"));
        SeedingPagesTest.settle();
        assertEquals(View.VISIBLE, loading.findViewById(R.id.loading_no_net_layout).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());

        // Restored before tapping reload, so the second request gets the two tracks.
        answer = TRACKS;
        loading.findViewById(R.id.loading_load_refresh).performClick();
        SeedingPagesTest.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // After a successful reload the whole loading view is hidden, not just its no-network
        // layout.
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void locationListShowsHotCitiesAndAPickedCityComesBackWithItsDescriptionAndIntoHistory() {
        // The location list is opened with int_http 8196 and an empty tab id.
        SingleFragmentActivity page = openList(8196, "");
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Four rows: two fixed rows followed by the two hot cities.
        SeedingPagesTest.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);

        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("不显示位置", text(row(list, 0), android.R.id.title));
        // Row 1 shows the app's location string resource.
        assertEquals(page.getString(R.string.location), text(row(list, 1), android.R.id.title));
        assertEquals("杭州", text(row(list, 2), android.R.id.title));
        // hot cities sit three to a row, the other rows take the whole width
        assertEquals(1, ((androidx.recyclerview.widget.GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup().getSpanSize(2));
        assertEquals(3, ((androidx.recyclerview.widget.GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup().getSpanSize(1));

        // a tap within a second of the last one is dropped: the clock moves on first
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        row(list, 2).performClick();
        // The city tap starts the description page for a result, and the shadow records that start
        // so it can be inspected.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("com.quanoto.modules.seeding.location.KLLocationDescFragment", started.intent.getStringExtra("fragment_name"));
        com.quanoto.modules.seeding.video.model.VideoLocationVo city = (com.quanoto.modules.seeding.video.model.VideoLocationVo)
                started.intent.getBundleExtra("fragment_argu").getSerializable("serial_obj");
        assertEquals("浙江·杭州", city.getLocationShow());

        city.setDesc("断桥边");
        Intent back = new Intent().putExtra("serial_obj", city);
        // Hands back the described city as that page's result; the list page then finishes with it
        // and adds the city to the location history.
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, back);
        assertTrue(page.isFinishing());
        com.quanoto.modules.seeding.video.model.VideoLocationVo picked = (com.quanoto.modules.seeding.video.model.VideoLocationVo)
                shadowOf(page).getResultIntent().getSerializableExtra("serial_obj");
        assertEquals("断桥边", picked.getDesc());
        assertEquals("浙江·杭州", app.shared.modules.seeding.history.store.LocationHistoryStore.getHistory().get(0).getLocationShow());
    }
}
