/*
 * Drives GoodsDetailExperienceView inside a plain FragmentActivity and inspects its RecyclerView
 * R.id.axp: item counts, holder types, text, and the intents that taps start. A helper builds
 * experiences whose articles carry numbered ids and detail URLs. show lays the view out at
 * 1080×1920 so visible holders exist, and holderAt scrolls and lays out again to reach other
 * positions. The tests cover the old style (caseNumber 0), the new style (caseNumber 1), hiding
 * the row for a single article, and rebinding a new-style card to an article without an author.
 */
package com.quanoto.modules.goodsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.goodsdetail.holder.ExperienceHolder;
import com.quanoto.modules.goodsdetail.holder.ExperienceMoreHolder;
import com.quanoto.modules.goodsdetail.holder.OptExperienceHolder;
import com.quanoto.modules.goodsdetail.holder.OptExperienceMoreHolder;
import com.quanoto.modules.goodsdetail.model.GoodsDetailExperience;
import com.quanoto.modules.goodsdetail.widget.GoodsDetailExperienceView;
import com.quanoto.modules.seeding.SeedingUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The goods page's experience row (GoodsDetailExperienceView, as the comment list's header hosts it):
 * the article cards and the "more" card from the experience it is given, and where a tap leads.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailExperienceViewTest {

    /**
     * Article i gets id i + 1 and a detail URL ending in that id, so position 1 links to the page
     * for id 2. goodsId, source and userInfoSimple stay unset, so the tests can see what setData
     * fills in.
     */
    private static GoodsDetailExperience experience(int articles, boolean hasMore, int caseNumber) {
        GoodsDetailExperience experience = new GoodsDetailExperience();
        experience.modelDesc = "体验心得";
        experience.hasMore = hasMore;
        experience.caseNumber = caseNumber;
        experience.articles = new ArrayList<>();
        for (int i = 0; i < articles; i++) {
            GoodsDetailExperience.Article4GoodsDetailPageVo vo = new GoodsDetailExperience.Article4GoodsDetailPageVo();
            vo.articleId = i + 1;
            vo.title = "title " + i;
            vo.content = "content " + i;
            vo.articleDetailPageUrl = "https://m.quanoto.com/article/" + (i + 1) + ".html";
            experience.articles.add(vo);
        }
        return experience;
    }

    /**
     * findViewHolderForAdapterPosition returns null for positions that were not laid out. So the
     * view is given an exact size, measured, laid out and idled before holders are looked up.
     */
    private static RecyclerView show(FragmentActivity activity, GoodsDetailExperienceView view) {
        activity.setContentView(view, new FrameLayout.LayoutParams(1080, 1920));
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return view.findViewById(R.id.axp);
    }

    /**
     * Scrolling alone lays nothing out. The list is measured with an AT_MOST height and laid out
     * at its measured height, so the holder at the target position exists; it can still be null if
     * the position was not laid out.
     */
    private static RecyclerView.ViewHolder holderAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void experienceRowShowsTheArticlesAndOpensThem() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoodsDetailExperienceView view = new GoodsDetailExperienceView(activity);
        GoodsDetailExperience experience = experience(3, true, 0);
        // After this call, each article's source is 1 and its goodsId is "1001", as the assertions
        // below show; setData writes into the article objects passed in.
        view.setData("1001", null, experience, 1, "sku-1001");
        RecyclerView list = show(activity, view);

        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("体验心得", ((TextView) view.findViewById(R.id.axq)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ae6).getVisibility());
        // three article cards (wide cards of source 1, goods id stamped) and the "more" card last
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof ExperienceHolder);
        assertEquals("1001", experience.articles.get(2).goodsId);
        assertEquals(1, experience.articles.get(0).source);

        // Tapping the second article must open its detail URL. The intent may carry it as data or
        // in extras, so either is accepted.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertNotNull(article);
        assertTrue(article.toString(), String.valueOf(article.getData()).contains("/article/2.html")
                || String.valueOf(article.getExtras()).contains("/article/2.html"));

        // Position 3, the last, may not be laid out after show, so holderAt brings it in first.
        RecyclerView.ViewHolder more = holderAt(list, 3);
        assertTrue(more instanceof ExperienceMoreHolder);
        more.itemView.performClick();
        Intent moreList = shadowOf(activity).getNextStartedActivity();
        assertNotNull(moreList);
        // The sku given as the last argument of setData is passed on to the "more" list under the
        // extra intent_arg_sku_string.
        assertEquals("sku-1001", moreList.getStringExtra("intent_arg_sku_string"));
    }

    @Test
    public void experienceRowNeedsTwoArticlesAndTakesTheNewStyleFromCaseNumber() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoodsDetailExperienceView view = new GoodsDetailExperienceView(activity);
        // One article hides the whole row, even though hasMore is true.
        view.setData("1001", null, experience(1, true, 0), 2, "sku");
        assertEquals(View.GONE, view.getVisibility());

        // new style (caseNumber 1): no title row, the expert cards and their "more" card
        view.setData("1001", null, experience(2, true, 1), 2, "sku");
        RecyclerView list = show(activity, view);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ae6).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.axo).getVisibility());
        // Two expert cards plus the "more" card give 3.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof OptExperienceHolder);
        TextView count = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.adg);
        // R.id.adg shows "0" for an article built with only id, title, content and URL.
        assertEquals("0", count.getText().toString());
        RecyclerView.Adapter adapter = list.getAdapter();
        // Position 2 may not be laid out, so its type is checked by creating a holder from the
        // adapter's view type for that position instead of finding one.
        assertTrue(adapter.createViewHolder(list, adapter.getItemViewType(2)) instanceof OptExperienceMoreHolder);
    }

    @Test
    public void expertCardRecycledForAnArticleWithoutAuthorLeavesTheOldAuthorBehind() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoodsDetailExperienceView view = new GoodsDetailExperienceView(activity);
        GoodsDetailExperience experience = experience(2, true, 1);
        SeedingUserInfo author = new SeedingUserInfo();
        author.setNickName("Alice");
        author.setJumpUrl("https://m.quanoto.com/user/7.html");
        experience.articles.get(0).userInfoSimple = author;
        view.setData("1001", null, experience, 2, "sku");
        RecyclerView list = show(activity, view);
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(0);
        TextView nick = card.itemView.findViewById(R.id.egp);
        assertEquals("Alice", nick.getText().toString());

        // the same card bound again, now to the second article, which has no author
        list.getAdapter().bindViewHolder(card, 1);
        assertEquals("", nick.getText().toString());
        card.itemView.findViewById(R.id.eff).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
