/*
 * Opens the one-thing activity with the two intents the app builds: a video serialized to JSON
 * under "one_thing_param", and the mine-page extras. The first test waits for the fragment's
 * loading flag to clear, then checks that the list holds only the intent's video and that its
 * first row shows its id and description. The second reads the discussion argument the activity
 * built for its fragment from the mine-page extras.
 */
package com.quanoto.modules.seeding;

import static com.quanoto.modules.seeding.SeedingPagesTest.open;
import static com.quanoto.modules.seeding.SeedingPagesTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.seeding.onething.channel.OneThingActivity;
import com.quanoto.modules.seeding.onething.channel.OneThingFragment;
import com.quanoto.modules.seeding.onething.channel.model.OneThingSimple;
import com.quanoto.modules.seeding.onething.channel.widget.OneThingItemView;
import com.quanoto.modules.seeding.tab.model.Discussion;
import com.quanoto.modules.video.models.VideoCell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The one-thing video page: it opens on the video its intent carries. */
@RunWith(RobolectricTestRunner.class)
public class OneThingChannelTest {

    @Before
    public void consentGiven() {
        // Runs before every test, so the app's startup work is done before the activity opens.
        AppInitializer.init();
    }

    @Test
    public void pageOpensOnTheVideoOfItsIntentAndKeepsItWhenTheNextPageFails() {
        OneThingSimple video = new OneThingSimple();
        video.setId("77");
        video.setDesc("morning run shoes");
        VideoCell cell = new VideoCell();
        cell.setCoverUrl("https://img.example.com/77.jpg");
        cell.setOriginalUrl("https://video.example.com/77.mp4");
        video.setVideoInfo(cell);
        // The video travels as a JSON string, so the activity must parse it back; its id "77" is
        // what later shows up as the page id and in the first row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneThingActivity.class)
                .putExtra("one_thing_param", JSON.toJSONString(video));

        OneThingActivity page = open(OneThingActivity.class, intent);
        OneThingFragment fragment = page.getOneThingFragment();
        // The fragment must be registered under the tag "OneThingActivity", and the getter must
        // return that same instance.
        assertSame(fragment, page.getSupportFragmentManager().findFragmentByTag("OneThingActivity"));
        // Loading is asynchronous; the assertions below only hold once the fragment reports it is
        // no longer loading.
        waitUntil(() -> !fragment.mIsLoading);

        assertFalse(fragment.mIsLoading);
        assertEquals("77", fragment.getStatisticPageID());
        // The count stays at one: the intent's video is kept and the following page adds nothing.
        assertEquals(1, fragment.mAdapter.getItemCount());
        OneThingItemView item = (OneThingItemView) fragment.mLayoutManager.findViewByPosition(0);
        assertEquals("77", item.mIdeaData.getId());
        // The description is shown in the view with id pick_up_goods_arrow, and must be visible
        // with the intent's text.
        TextView desc = item.findViewById(R.id.pick_up_goods_arrow);
        assertEquals(View.VISIBLE, desc.getVisibility());
        assertEquals("morning run shoes", desc.getText().toString());
    }

    @Test
    public void pageFromTheMinePageOpensWithAnOpenidButNoLastTime() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneThingActivity.class)
                .putExtra("isFromMinePage", "1")
                .putExtra("openid", "u-5");

        OneThingActivity page = open(OneThingActivity.class, intent);

        Discussion discussion = (Discussion) page.getOneThingFragment().getArguments().getSerializable("DISCUSSION_DATA");
        assertEquals("u-5", discussion.getUserInfo().getOpenid());
        // No last time is given in the intent, so the built discussion's publish time is 0.
        assertEquals(0L, discussion.getPublishTime());
    }
}
