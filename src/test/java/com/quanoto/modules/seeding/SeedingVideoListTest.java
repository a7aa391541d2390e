/*
 * Opens the goods video list, its playback control and the two like-video edit pages under
 * Robolectric on a 360dp-wide screen, and checks what each one shows. Each test builds its own
 * input, a VideoType, a PublishVideoIdeaInfo or EditParams, and passes it through the launching
 * Intent. It then opens the page with the shared open helper and reads views and adapter items
 * back. Where a page loads more data, the test expects that request to fail and checks the failed
 * state. The @Before step runs AppInitializer.init ahead of every test, so no test relies on
 * another's state.
 */
package com.quanoto.modules.seeding;

import static com.quanoto.modules.seeding.SeedingPagesTest.open;
import static com.quanoto.modules.seeding.SeedingPagesTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.media.video.VideoPlayerView;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo;
import com.quanoto.modules.seeding.videoedit.edit.LikeVideoCoverActivity2;
import com.quanoto.modules.seeding.videoedit.edit.LikeVideoEditActivity2;
import com.quanoto.modules.seeding.videoedit.model.EditParams;
import com.quanoto.modules.seeding.videoedit.model.VideoEditDuration;
import com.quanoto.modules.seeding.videopage.VideoListActivity;
import com.quanoto.modules.seeding.videopage.model.TitleType;
import com.quanoto.modules.seeding.videopage.model.VideoLoadingType;
import com.quanoto.modules.seeding.videopage.model.VideoType;
import com.quanoto.modules.seeding.videopage.widget.GoodVideoView;
import com.quanoto.modules.seeding.videopage.widget.VideoPageControlView;
import com.quanoto.modules.video.models.VideoCell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.corner.ListItem;

/** The goods video list and the video edit pages of the community. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SeedingVideoListTest {

    @Before
    public void consentGiven() {
        // Runs before each test, ahead of any page being opened, so every test starts from an
        // initialised app.
        AppInitializer.init();
    }

    @Test
    public void videoListShowsTheTitleAndTheGivenVideoThenMarksItsLoadingRowFailedWhenTheListFails() {
        // The cell supplies the row's video. Its 65 seconds should show as 01:05, one minute and
        // five seconds, in the row's duration tip.
        VideoCell cell = new VideoCell();
        cell.setOriginalUrl("https://v.example.com/mug.mp4");
        cell.setCoverUrl("https://img.example.com/mug.jpg");
        cell.setDurationSeconds(65);
        cell.setWidth(1920);
        cell.setHeight(1080);
        VideoType video = new VideoType();
        video.goodsId = 7;
        video.videoDetailInfoVo = cell;
        video.title = "Red mug";
        video.currentPrice = "¥59";
        // The second tag is empty. The expected benefit text "free shipping | 98%" shows that it
        // is left out, while the remaining tag and goodCommentRate are joined with " | ".
        video.activityTags = Arrays.asList("free shipping", "");
        video.goodCommentRate = "98%";
        // The given video travels in the Intent under KEY_VIDEO, so the page can show it before
        // any list request returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra(VideoListActivity.KEY_VIDEO, video);
        VideoListActivity page = open(VideoListActivity.class, intent);
        RecyclerView list = page.findViewById(R.id.content_rv);

        // Rows are position 0 for the title, 1 for the given video and 2 for the loading row. The
        // wait ends only once row 2 exists and shows the failure text, that is, after the list
        // request has failed.
        waitUntil(() -> list.findViewHolderForAdapterPosition(2) != null
                && "加载失败，请刷新重试".equals(((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.loading_text)).getText().toString()));
        // Three items confirm that the failed request added no videos beyond the given one.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("communityGoodsVideoListPage", page.getStatisticPageType());
        assertTrue(((com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter) list.getAdapter()).items.get(0) instanceof TitleType);
        assertTrue(((VideoLoadingType) ((com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter) list.getAdapter()).items.get(2)).isLoadFailed());
        GoodVideoView row = (GoodVideoView) list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Red mug", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("free shipping | 98%", ((TextView) row.findViewById(R.id.benefit)).getText().toString());
        assertEquals("¥59", ((TextView) row.findViewById(R.id.price)).getText().toString());
        // The action label is a fixed text and is not taken from the VideoType.
        assertEquals("立即购买", ((TextView) row.findViewById(R.id.action_text)).getText().toString());
        assertEquals("01:05", ((TextView) row.findViewById(R.id.idea_detail_video_tips)).getText().toString());
        assertEquals("加载失败，请刷新重试", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.loading_text)).getText().toString());
    }

    @Test
    public void videoListOpenedWithoutAGivenVideoShowsTheRefreshedVideosUnderTheTitle() {
        // There is no KEY_VIDEO extra, so the list starts without a given video, and only the
        // videos handed to onVideoRefresh follow the title.
        VideoListActivity page = open(VideoListActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class));
        VideoType video = new VideoType();
        video.videoDetailInfoVo = new VideoCell();
        // Feeds one video to onVideoRefresh directly, with no request, and expects the title
        // followed by exactly that video, compared by equality.
        page.onVideoRefresh(new ArrayList<>(Arrays.asList(video)), false);

        List<ListItem> items = ((MultiTypeAdapter) ((RecyclerView) page.findViewById(R.id.content_rv)).getAdapter()).items;
        assertEquals(2, items.size());
        assertTrue(items.get(0) instanceof TitleType);
        assertEquals(video, items.get(1));
    }

    @Test
    public void videoControlWithNoVideoBoundHidesTheDurationOfItsIdlePlayer() {
        // The control is built on its own, outside any activity, and bound to a fresh
        // VideoPlayerView with no video. updateViewState then has to hide the duration tip.
        VideoPageControlView control = new VideoPageControlView(RuntimeEnvironment.getApplication());
        control.bindVideoPlayerView(new VideoPlayerView(RuntimeEnvironment.getApplication()));
        control.updateViewState();
        assertEquals(View.GONE, control.findViewById(R.id.idea_detail_video_tips).getVisibility());
    }

    @Test
    public void likeVideoEditCapsTheSelectionOfALongVideoAtTheMaximumAndLaysOutItsFrames() {
        // A 90000 ms (90 s) video is longer than the 60 s that the edit page lets the user select,
        // so the selection is cut to 60000 ms.
        PublishVideoIdeaInfo idea = new PublishVideoIdeaInfo();
        idea.getVideo().setPath("/sdcard/none/take.mp4");
        idea.getVideo().setDuration(90000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikeVideoEditActivity2.class)
                .putExtra("publish_video_idea_info", idea)
                .putExtra("destUrl", "https://m.example.com/like/publish.html");
        LikeVideoEditActivity2 page = open(LikeVideoEditActivity2.class, intent);

        // destUrl from the Intent is read back unchanged through getMDestUrl.
        assertEquals("https://m.example.com/like/publish.html", page.getMDestUrl());
        // The 60000 ms selection is shown in seconds with one decimal, as 60.0s.
        assertEquals("已选取60.0s", ((TextView) page.findViewById(R.id.video_time_select)).getText().toString());
        assertEquals(60000L, page.getMEditParams().getEditDuration().getEndDuration());
        // (90000 - 60000) * 10 / 60000 + 10 frames
        RecyclerView frames = page.findViewById(R.id.thumb_image_recyclerview);
        // Tracing the frame count: the 30000 ms beyond the cap gives 30000 * 10 / 60000 = 5 extra
        // frames. These come on top of the 10 frames that cover the selection, for 15 in total.
        assertEquals(15, frames.getAdapter().getItemCount());
        assertEquals("like_edit_video", page.getStatisticPageType());
    }

    @Test
    public void likeVideoCoverFitsItsFramesToTheScreenAndRefusesToFinishBeforeACoverFrameIsReady() {
        // The clip is 20000 ms, and its VideoEditDuration is built only from that length and 0.
        // The cover page receives these EditParams under publish_video_edit_param.
        PublishVideoIdeaInfo idea = new PublishVideoIdeaInfo();
        idea.getVideo().setPath("/sdcard/none/take.mp4");
        idea.getVideo().setDuration(20000L);
        EditParams params = new EditParams();
        params.setVideoIdeaInfo(idea);
        params.setEditDuration(new VideoEditDuration(20000L, 20000L, 0L, 20000L));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikeVideoCoverActivity2.class)
                .putExtra("publish_video_edit_param", params);
        LikeVideoCoverActivity2 page = open(LikeVideoCoverActivity2.class, intent);

        assertEquals("拖动可选择封面", ((TextView) page.findViewById(R.id.video_time_select)).getText().toString());
        // (360dp - 2 * 10dp) / 20dp a frame
        RecyclerView frames = page.findViewById(R.id.thumb_image_recyclerview);
        // With the 360dp width from @Config, 340dp of usable width at 20dp a frame gives 17
        // frames. A different screen qualifier would change this count.
        assertEquals(17, frames.getAdapter().getItemCount());
        TextView done = page.findViewById(R.id.right_text);
        assertEquals("完成", done.getText().toString());
        // Clicking done before any cover frame is ready must show the wait toast and leave the
        // page open rather than finishing it.
        done.performClick();
        assertEquals("封面图生成中，请稍等再点击完成", ShadowToast.getTextOfLatestToast());
        assertTrue(!page.isFinishing());
    }
}
