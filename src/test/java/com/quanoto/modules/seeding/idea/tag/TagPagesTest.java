/*
 * Robolectric tests that open the tag-picking activity with the extras its caller puts, check its
 * lists and the tag list it hands back, and then drive the chosen-tag adapter and the tag factory
 * directly. Each page test opens the activity through SeedingPagesTest.open and reads views by
 * resource id. Where the page answers later, the tests poll with waitUntil or drain pending work
 * with settle. The adapter test counts limit callbacks in a one-element array, since the anonymous
 * listener can only change a captured final reference.
 */
package com.quanoto.modules.seeding.idea.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.seeding.SeedingPagesTest;
import com.quanoto.modules.seeding.idea.tag.item.Tag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import producttag.ProductTagFactory;
import tag.adapter.TagAddAdapter;

/**
 * The tag-picking page and the tag rules it rests on. Its views are found by the numbers the code
 * writes (pinned in seeding.public.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class TagPagesTest {

    /**
     * Runs before every test, so each page below is built after app-wide initialisation.
     */
    @Before
    public void consentGiven() {
        AppInitializer.init();
    }

    /**
     * Only the name is set; every other field keeps its default, so a tag built here has id 0
     * until something gives it one.
     */
    private static Tag tag(String name) {
        Tag tag = new Tag();
        tag.setName(name);
        return tag;
    }

    @Test
    public void tagPageShowsTheGivenTagsAndHandsThemBack() {
        ArrayList<Tag> given = new ArrayList<>();
        given.add(tag("通勤"));
        given.add(tag("显瘦"));
        // The tag list travels as a Serializable extra under "tagList", beside a request path for
        // recommendations.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagAddActivity.class)
                .putExtra("tagList", given)
                .putExtra("str_path", "/api/tag/recommend");
        TagAddActivity page = SeedingPagesTest.open(TagAddActivity.class, intent);

        // Two given tags make the added-tags list visible, holding exactly those two rows.
        RecyclerView added = page.findViewById(R.id.rv_added_tag);
        assertEquals(View.VISIBLE, added.getVisibility());
        assertEquals(2, added.getAdapter().getItemCount());

        // The title-action code is passed straight to the handler, as a tap on the title's action
        // would pass it; the page then sets an OK result and finishes.
        page.onTitleAction(524288);
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // getSerializableExtra returns Serializable, so the cast back to a tag list is unchecked.
        @SuppressWarnings("unchecked")
        List<Tag> back = (List<Tag>) result.getSerializableExtra("tagList");
        // newest first
        assertEquals("显瘦", back.get(0).getName());
        // Worked order: the tags were given as [通勤, 显瘦] and come back as [显瘦, 通勤].
        assertEquals("通勤", back.get(1).getName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void tagSearchThatFailsOffersReloading() {
        // No extras, so the page opens with no chosen tags and no request path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagAddActivity.class);
        TagAddActivity page = SeedingPagesTest.open(TagAddActivity.class, intent);
        ((TextView) page.findViewById(R.id.tag_search_edit)).setText("连衣裙");
        // The no-network label sits inside the tag loading view, so it is looked up there; the
        // search answers asynchronously, hence the wait.
        View label = page.findViewById(R.id.loading_tag).findViewById(R.id.loading_no_network_label);
        SeedingPagesTest.waitUntil(label::isShown);

        assertEquals(View.GONE, page.findViewById(R.id.rv_hot_and_recommend).getVisibility());
        assertTrue(label.isShown());
    }

    @Test
    public void tagSearchClearedBeforeItsAnswerKeepsTheHistoryShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagAddActivity.class);
        TagAddActivity page = SeedingPagesTest.open(TagAddActivity.class, intent);
        TextView box = page.findViewById(R.id.tag_search_edit);
        // Typing and then clearing before the search answers; settle lets the late answer arrive,
        // and the assertions check that it does not replace the history list.
        box.setText("连衣裙");
        box.setText("");
        SeedingPagesTest.settle();

        assertEquals(View.VISIBLE, page.findViewById(R.id.rv_hot_and_recommend).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.loading_tag).getVisibility());
    }

    @Test
    public void chosenTagsRefuseDuplicatesNamelessTagsAndMoreThanTheLimit() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] limits = {0};
        // A plain host activity supplies the adapter's context; the other two constructor
        // arguments are passed as the adapter expects them.
        TagAddAdapter chosen = new TagAddAdapter(host, 0, true);
        chosen.listener = new TagAddAdapter.TagAddListener() {
            @Override public void onTagAdded() { }
            @Override public void onTagsEmptied() { }
            @Override public void onLimitReached() { limits[0]++; }
        };
        // Worked trace: "a" is added, the second "a" is a duplicate and the empty name is refused,
        // leaving 1. Then "b" and "c" bring it to 3 and "d" is refused, firing the limit callback
        // once, so the limit here is three.
        chosen.addTag(tag("a"));
        chosen.addTag(tag("a"));
        chosen.addTag(tag(""));
        assertEquals(1, chosen.getTagCount());
        chosen.addTag(tag("b"));
        chosen.addTag(tag("c"));
        chosen.addTag(tag("d"));
        assertEquals(3, chosen.getTagCount());
        assertEquals(1, limits[0]);

        // Chosen order is a, b, c, so "b" sits at index 1; addTagWithId gives that existing entry
        // the id 42 instead of appending, and "a" keeps its default 0.
        List<Tag> tags = ProductTagFactory.toTagList(chosen.tags);
        ProductTagFactory.addTagWithId(tags, "b", 42L);
        assertEquals(42L, tags.get(1).getId());
        assertEquals(0L, tags.get(0).getId());
        // A plain named tag is not excluded, and a locally created tag carries sub text.
        assertFalse(ProductTagFactory.isExcluded(tags.get(0)));
        assertNotNull(ProductTagFactory.createLocalTag("x", "new").getSubText());
    }
}
