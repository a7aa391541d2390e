/*
 * Opens the label and place video aggregation pages, the video channel fragment and the video
 * detail feed. It checks how each reads its link, names its statistics and copes with failed and
 * then successful loads. Activities are opened through the shared open helper with a link as
 * Intent data. The channel fragment is added to a bare FragmentActivity with commitNow, so its
 * view exists at once. After the first load fails, some tests feed data straight into the page's
 * own update methods (updateData, refreshList, refreshHot) and then inspect adapters and
 * package-visible fields such as mCurrentPage and mPage.
 */
package com.quanoto.modules.seeding;

import static com.quanoto.modules.seeding.SeedingPagesTest.open;
import static com.quanoto.modules.seeding.SeedingPagesTest.settle;
import static com.quanoto.modules.seeding.SeedingPagesTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.seeding.onething.channel.model.OneThingSimple;
import com.quanoto.modules.seeding.tab.model.SeedingData;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.seeding.video.model.VideoAggregationTagData;
import com.quanoto.modules.seeding.videoaggregation.AddressVideoAggregationActivity;
import com.quanoto.modules.seeding.videoaggregation.LabelVideoAggregationActivity;
import com.quanoto.modules.seeding.videoaggregation.VideoChannelFragment;
import com.quanoto.modules.seeding.videoaggregation.model.VideoAggregationModel;
import com.quanoto.modules.seeding.videoaggregation.model.VideoChannelHotModel;
import com.quanoto.modules.seeding.videoaggregation.model.VideoPageBrief;
import com.quanoto.modules.seeding.videodetail.VideoDetailFeedsActivity;
import com.quanoto.modules.seeding.videodetail.VideoDetailFeedsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The community's video pages: the video channel and the videos of a label or a place. */
@RunWith(RobolectricTestRunner.class)
public class SeedingVideoPagesTest {

    @Before
    public void consentGiven() {
        // Runs before each test, so every page below is created on an initialised app.
        AppInitializer.init();
    }

    @Test
    public void labelPageHidesItsLoadingWhenThePageFailsThenShowsTheHeaderAndVideosOfAPage() {
        // labelId in the query becomes the statistics page ID and the tag's ID. The id parameter
        // is passed as well but not asserted.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelVideoAggregationActivity.class)
                .setData(Uri.parse("https://m.example.com/video/label.html?labelId=42&id=7"));
        LabelVideoAggregationActivity page = open(LabelVideoAggregationActivity.class, intent);
        assertEquals("42", page.getStatisticPageID());
        assertEquals("tree_videotag", page.getStatisticPageType());
        // The loading view must be gone even though the page request failed. mCurrentPage stays at
        // 0 because no page was counted.
        waitUntil(() -> page.mLoadingView.getVisibility() == View.GONE);
        assertEquals(View.GONE, page.mLoadingView.getVisibility());
        assertEquals(0, page.mCurrentPage);

        VideoPageBrief brief = new VideoPageBrief();
        brief.setTitle("#city walk#");
        brief.setVideoCountDesc("12 videos");
        brief.setDesc("walks");
        brief.setFrosted(1);
        VideoAggregationModel model = new VideoAggregationModel();
        model.setPageBrief(brief);
        model.setList(Arrays.asList(new OneThingSimple(), new OneThingSimple()));
        // updateData advances the page counter by one, so starting from 1 it must end at 2.
        page.mCurrentPage = 1;
        page.updateData(model);
        // settle runs before the header is read, so the assertions see the views that updateData
        // filled.
        settle();

        assertEquals("#city walk#", ((TextView) page.findViewById(R.id.video_aggreation_title)).getText().toString());
        assertEquals("12 videos", ((TextView) page.findViewById(R.id.video_aggreation_sub_title)).getText().toString());
        // Both list entries reach the adapter, while the brief fills the header title and the
        // video count line.
        assertEquals(2, page.mAdapter.getItemCount());
        assertEquals(2, page.mCurrentPage);
        // The enter button carries the tag. Its ID comes from labelId 42, and its name is the
        // title with the surrounding # marks removed, so "#city walk#" becomes "city walk".
        VideoAggregationTagData tag = (VideoAggregationTagData) page.mEnterBtn.getTag();
        assertEquals(42L, tag.getTag().get(0).getId());
        assertEquals("city walk", tag.getTag().get(0).getName());
    }

    @Test
    public void placePageReadsItsPlaceFromTheLinkAndNamesItsEntry() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressVideoAggregationActivity.class)
                .setData(Uri.parse("https://m.example.com/video/place.html?locationId=hz1&city=Hangzhou&foreignState=x"));
        AddressVideoAggregationActivity page = open(AddressVideoAggregationActivity.class, intent);
        assertEquals("hz1", page.getStatisticPageID());
        assertEquals("Hangzhou", page.mRequestData.getLocation().getCity());
        // The entry label is a fixed text on this page and is not read from the link.
        assertEquals("视频", ((TextView) page.findViewById(R.id.video_aggregation_enter_text)).getText().toString());
        waitUntil(() -> page.mLoadingView.getVisibility() == View.GONE);
        assertEquals(View.GONE, page.mLoadingView.getVisibility());
    }

    @Test
    public void videoChannelShowsAnEmptyHotHeaderAndStepsItsPageBackWhenBothRequestsFail() {
        // A bare FragmentActivity hosts the fragment. commitNow attaches it synchronously, so
        // getView is non-null on the line that follows.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoChannelFragment channel = new VideoChannelFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, channel).commitNow();
        // The list is looked up by a raw resource ID value.
        RecyclerView list = channel.getView().findViewById(2131303761);
        // With both the hot request and the feed request failing, the adapter is expected to hold
        // only the empty hot header, and the page counter to return to 0.
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && channel.mPage == 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(VideoChannelHotModel.class, ((com.quanoto.modules.brick.adapter.BaseRvAdapter) list.getAdapter()).getItem(0).getClass());
        assertEquals(0, channel.mPage);
        // Load more is still enabled after the failed load.
        assertTrue(channel.mVideoAggregationRefreshLayout.isEnableLoadMore());
    }

    @Test
    public void videoChannelHotHeaderArrivingAfterTheFirstFeedsGoesAboveThemAndKeepsEveryFeed() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoChannelFragment channel = new VideoChannelFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, channel).commitNow();
        RecyclerView list = channel.getView().findViewById(2131303761);
        // Waits for the failed first load, so the manual updates below start from page 0 with a
        // single item.
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && channel.mPage == 0);
        com.quanoto.modules.brick.adapter.BaseRvAdapter adapter = (com.quanoto.modules.brick.adapter.BaseRvAdapter) list.getAdapter();

        // the first page's feeds come before the hot strip
        SeedingFeedModel first = new SeedingFeedModel();
        SeedingFeedModel second = new SeedingFeedModel();
        SeedingData page = new SeedingData();
        page.setFeedData(new ArrayList<>(Arrays.asList(first, second)));
        page.setHasMore(true);
        channel.mPage = 1;
        // With mPage set to 1, refreshList replaces the adapter's contents with the two feeds and
        // drops the empty header, so the count is 2 rather than 3.
        channel.refreshList(page);
        assertEquals(2, adapter.getItemCount());

        // refreshHot inserts the header at position 0 instead of appending it, which shifts the
        // feeds to positions 1 and 2. assertSame checks that they are the same instances.
        channel.refreshHot(new VideoChannelHotModel());
        assertEquals(3, adapter.getItemCount());
        assertEquals(VideoChannelHotModel.class, adapter.getItem(0).getClass());
        assertSame(first, adapter.getItem(1));
        assertSame(second, adapter.getItem(2));
    }

    @Test
    public void videoFeedOpensOnTheVideoOfItsLinkAndShowsTheNoNetworkViewWhenItsFirstPageFails() {
        // id=123 in the link becomes both the fragment's mId and the statistics page ID.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailFeedsActivity.class)
                .setData(Uri.parse("https://m.example.com/video/detail.html?id=123"));
        VideoDetailFeedsActivity page = open(VideoDetailFeedsActivity.class, intent);
        VideoDetailFeedsFragment feed = null;
        // The activity holds the feed as a fragment. The loop keeps the last
        // VideoDetailFeedsFragment it finds.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoDetailFeedsFragment) {
                feed = (VideoDetailFeedsFragment) fragment;
            }
        }
        // shown is a separate local because feed is reassigned in the loop, so feed is not
        // effectively final and the lambda below cannot capture it.
        VideoDetailFeedsFragment shown = feed;
        assertEquals("123", shown.mId);
        assertEquals("communityvideopage", page.getStatisticPageType());
        assertEquals("123", page.getStatisticPageID());
        // Waits until loading has ended and the no-network layout is shown, which the test expects
        // when the first page fails. The adapter then stays empty.
        waitUntil(() -> !shown.mIsLoading && shown.mLoadingView.getNoNetworkLayout().getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, shown.mLoadingView.getNoNetworkLayout().getVisibility());
        assertEquals(0, shown.mAdapter.getItemCount());
    }
}
