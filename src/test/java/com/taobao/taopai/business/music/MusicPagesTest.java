/*
 * Opens the music picker activities and the music list fragment with the extras or links their
 * callers use. It checks titles, empty and error states, toasts, the in-use music row and the
 * returned results when every list request fails. params builds DrabelorParams from a record-page
 * link plus optional query text. views walks the view tree depth-first, collecting views of one
 * type; textView returns the first TextView with an exact text or fails; visible counts views
 * actually on screen. The tests find unnamed views with these helpers instead of ids.
 */
package com.taobao.taopai.business.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.music.main.MusicSelectActivity;
import com.taobao.taopai.business.music.subtype.MusicSubTypeActivity;
import com.taobao.taopai.business.music2.TPSelectMusicActivity;
import com.taobao.taopai.business.music2.TPSelectMusicFragment;
import com.taobao.taopai.business.music2.TPSelectOtherMusicActivity;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.view.DefaultErrorView;
import com.taobao.taopai.business.view.DefaultLoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The music pickers, each opened the way its caller opens it. No music server answers here, so
 * every list request fails and the pages show what their code shows for a failed list.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPagesTest {

    /** The session params of a record link, as the record and edit pages hand them on. */
    private static DrabelorParams params() {
        // With no extra query, only biz_scene and bizcode are set.
        return params("");
    }

    private static DrabelorParams params(String more) {
        // more is appended as raw text, so it must start with '&' to add another parameter.
        return DrabelorParams.from(Uri.parse(PageUrlConstants.VIDEO_TP_RECORD_PAGE_URL + "?biz_scene=music_test&bizcode=music" + more));
    }

    @Test
    public void categoryPageTitlesItsCategoryAndToastsTheFailedList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TPSelectOtherMusicActivity.class);
        // The category id and name go under the activity's own constant keys, and the params under
        // drabelor_enter_param.
        intent.putExtra(TPSelectOtherMusicActivity.CATEGORY_ID, 12);
        intent.putExtra(TPSelectOtherMusicActivity.NAME, "Piano");
        intent.putExtra("drabelor_enter_param", params());
        TPSelectOtherMusicActivity page = Robolectric.buildActivity(TPSelectOtherMusicActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("Piano", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = page.findViewById(R.id.music_page_recycleview);
        // The failed request leaves the adapter empty and shows the load-error toast.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(page.getString(R.string.tp_loaddata_error_tip), ShadowToast.getTextOfLatestToast());

        // The close button finishes the page.
        page.findViewById(R.id.btnClose).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void musicTabLoadsOnceShownAndShowsItsEmptyViewWhenTheListFails() {
        // A bare support-library FragmentActivity hosts the tab.
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        TPSelectMusicFragment tab = new TPSelectMusicFragment();
        Bundle args = new Bundle();
        args.putSerializable("drabelor_enter_param", params());
        tab.setArguments(args);
        // The category chooses which list the tab requests.
        tab.setCategory(3);
        // commitNow attaches the fragment and builds its view synchronously, so getView is
        // non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        // Nothing is set up or loaded until the tab is shown.
        RecyclerView list = tab.getView().findViewById(R.id.music_page_recycleview);
        assertNull(list.getAdapter());
        // Marking the tab visible is what creates the adapter and starts the load.
        tab.setUserVisibleHint(true);
        ShadowLooper.idleMainLooper();

        assertEquals(0, list.getAdapter().getItemCount());
        // The empty view shows for the failed list, along with the same error toast.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.empty_view).getVisibility());
        assertEquals(host.getString(R.string.tp_loaddata_error_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void musicPickerOpensFromItsLinkWithTheMusicInUseAndReturnsItsClearing() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(PageUrlConstants.SELECT_MUSIC_PAGE_URL));
        // using_music_name=Rain marks Rain as the music in use.
        link.putExtra("drabelor_enter_param", params("&using_music_name=Rain"));
        // Resolving through the manifest proves that SELECT_MUSIC_PAGE_URL maps to
        // TPSelectMusicActivity.
        assertEquals(TPSelectMusicActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        TPSelectMusicActivity page = Robolectric.buildActivity(TPSelectMusicActivity.class, link).setup().get();
        ShadowLooper.idleMainLooper();

        View root = page.findViewById(android.R.id.content);
        // The in-use text is the localized prefix, a space and the name; its parent is the row
        // that is shown or hidden.
        TextView using = textView(root, page.getString(R.string.tp_music_using) + " Rain");
        assertEquals(View.VISIBLE, ((View) using.getParent()).getVisibility());
        // No category or track list comes back: the category grid hides, the recommend and like
        // tabs both turn to their error state, and the recommend tab is the one shown.
        assertEquals(View.GONE, views(root, RecyclerView.class).get(0).getVisibility());
        // Counts error views whose own visibility is VISIBLE, whether or not their ancestors are
        // shown.
        int inError = 0;
        for (DefaultErrorView error : views(root, DefaultErrorView.class)) {
            inError += error.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(2, inError);
        // Of the two visible error views, only one passes isShown, which also requires every
        // ancestor to be visible.
        assertEquals(1, visible(views(root, DefaultErrorView.class)));

        // Cancel-use hides the in-use row; back then finishes with RESULT_OK and action_type
        // "clear".
        textView(root, page.getString(R.string.tp_music_cancel_use)).performClick();
        assertEquals(View.GONE, ((View) using.getParent()).getVisibility());
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("clear", shadowOf(page).getResultIntent().getStringExtra("action_type"));
    }

    @Test
    public void sheetPickerOpensTheSearchInPlaceOfItsFirstPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicSelectActivity.class);
        // params("") builds the same params as params().
        intent.putExtra("drabelor_enter_param", params(""));
        MusicSelectActivity page = Robolectric.buildActivity(MusicSelectActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        View root = page.findViewById(android.R.id.content);
        TextView search = textView(root, page.getString(R.string.tp_music_search_entry));
        // The first EditText in the tree is the search input, present but not shown until the
        // entry is tapped.
        android.widget.EditText input = views(root, android.widget.EditText.class).get(0);
        assertFalse(input.isShown());
        // Tapping the entry hides it and shows the input in its place.
        search.performClick();
        assertEquals(View.GONE, search.getVisibility());
        assertTrue(input.isShown());
        page.onBackPressed();
        // Leaving without a choice gives RESULT_CANCELED with action_type "none".
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertEquals("none", shadowOf(page).getResultIntent().getStringExtra("action_type"));
    }

    @Test
    public void sheetPickerDrawsTheIconOfTheMusicInUseTwentyDpWide() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicSelectActivity.class);
        intent.putExtra("drabelor_enter_param", params("&using_music_name=Rain"));
        MusicSelectActivity page = Robolectric.buildActivity(MusicSelectActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        TextView using = textView(page.findViewById(android.R.id.content), page.getString(R.string.tp_music_using) + " Rain");
        // 20 dp in pixels, rounded to nearest by adding 0.5 before truncating: at density 1.0,
        // 20.5 becomes 20, and at density 1.5, 30.5 becomes 30.
        int twentyDp = (int) (20 * page.getResources().getDisplayMetrics().density + 0.5f);
        // Index 0 of getCompoundDrawables is the left drawable; its bounds width must equal 20 dp.
        assertEquals(twentyDp, using.getCompoundDrawables()[0].getBounds().width());
    }

    @Test
    public void categoryLinkOpensTheCategoryTitledAndRetriesItsFailedList() {
        Bundle extras = new Bundle();
        // The sub-type page reads plain "name" and "categoryId" extras from the link intent.
        extras.putString("name", "Piano");
        extras.putInt("categoryId", 3);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(PageUrlConstants.SUB_MUSIC_PAGE_URL)).putExtras(extras);
        assertEquals(MusicSubTypeActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MusicSubTypeActivity page = Robolectric.buildActivity(MusicSubTypeActivity.class, link).setup().get();
        ShadowLooper.idleMainLooper();

        View root = page.findViewById(android.R.id.content);
        textView(root, "Piano");
        DefaultErrorView error = views(root, DefaultErrorView.class).get(0);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The error view's first button retries: the loading view shows at once, then once the
        // looper runs, the request fails again and the error view returns.
        views(error, android.widget.Button.class).get(0).performClick();
        assertEquals(View.VISIBLE, views(root, DefaultLoadingView.class).get(0).getVisibility());
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void flatCategoryPageShowsItsTitleAndClosesFromItsBackButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.taobao.taopai.business.music.subtype.TPSelectOtherMusicActivity.class);
        // Its params come from the link it is given, as MusicSubTypeActivity's do.
        intent.setData(Uri.parse(PageUrlConstants.VIDEO_TP_RECORD_PAGE_URL + "?biz_scene=music_test"));
        intent.putExtra("name", "Rock");
        intent.putExtra("categoryId", 4);
        com.taobao.taopai.business.music.subtype.TPSelectOtherMusicActivity page = Robolectric.buildActivity(
                com.taobao.taopai.business.music.subtype.TPSelectOtherMusicActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        View root = page.findViewById(android.R.id.content);
        TextView title = textView(root, "Rock");
        assertEquals(1, visible(views(root, DefaultErrorView.class)));
        ((ViewGroup) title.getParent()).getChildAt(0).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * Depth-first, pre-order, and the root itself is included when it matches.
     */
    private static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Returns the first match in tree order; the AssertionError makes a missing text fail the
     * test.
     */
    private static TextView textView(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("no text " + text);
    }

    /**
     * isShown counts a view only if it and all its ancestors are visible and attached.
     */
    private static int visible(List<? extends View> views) {
        int count = 0;
        for (View view : views) {
            if (view.isShown()) {
                count++;
            }
        }
        return count;
    }
}
