package com.quanoto.modules.seeding;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo;
import com.quanoto.modules.seeding.videoedit.edit.LikeVideoEditActivity2;
import com.quanoto.modules.seeding.videopicker.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The like video clip page, opened by its own intent with the picked video.
 */
@RunWith(RobolectricTestRunner.class)
public class LikeVideoEditTest {

    @Before
    public void consentGiven() {
        com.quanoto.modules.boot.init.AppInitializer.init();
    }

    @Test
    public void likeClipPageSelectsTheWholeShortVideo() {
        PublishVideoIdeaInfo info = new PublishVideoIdeaInfo();
        info.setVideo(new Video(7L, "/sdcard/like.mp4", "", 20300L, 4096L, "720x1280"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikeVideoEditActivity2.class)
                .putExtra("publish_video_idea_info", info)
                .putExtra("destUrl", "http://m.shop.example/klapp?klpn=likePublish");
        LikeVideoEditActivity2 screen = Robolectric.buildActivity(LikeVideoEditActivity2.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // A clip shorter than the longest edit (60 s) starts fully selected, at normal speed.
        assertEquals("已选取20.3s", ((TextView) screen.findViewById(R.id.video_time_select)).getText().toString());
        assertEquals(20300L, screen.getMEditParams().getEditDuration().getEndDuration());
        // Forty frames would be too many: the selection is the whole clip, so ten frames fill the strip.
        assertEquals(10, screen.getFrameCount());
    }

    @Test
    public void likeCoverPageAsksToDragForTheCover() {
        PublishVideoIdeaInfo info = new PublishVideoIdeaInfo();
        info.setVideo(new Video(8L, "/sdcard/cover.mp4", "", 12000L, 4096L, "720x1280"));
        com.quanoto.modules.seeding.videoedit.model.EditParams params = new com.quanoto.modules.seeding.videoedit.model.EditParams();
        params.setVideoIdeaInfo(info);
        params.setEditDuration(new com.quanoto.modules.seeding.videoedit.model.VideoEditDuration(12000L, 12000L, 2000L, 9000L));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.quanoto.modules.seeding.videoedit.edit.LikeVideoCoverActivity2.class)
                .putExtra("publish_video_edit_param", params);
        com.quanoto.modules.seeding.videoedit.edit.LikeVideoCoverActivity2 screen =
                Robolectric.buildActivity(com.quanoto.modules.seeding.videoedit.edit.LikeVideoCoverActivity2.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("完成", ((TextView) screen.findViewById(R.id.right_text)).getText().toString());
        // The cover is picked inside the clip's kept window: 2 s to 9 s.
        assertEquals(2000L, screen.getMEditParams().getEditDuration().getStartDuration());
        assertEquals(9000L, screen.getMEditParams().getEditDuration().getEndDuration());
    }
}
