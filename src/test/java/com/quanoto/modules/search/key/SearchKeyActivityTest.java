/*
 * Robolectric tests that open SearchKeyActivity with a "search_key_hint" extra and then drive it
 * from the outside. They press search from the keyboard or feed and click a keyword suggestion,
 * then read the next started Intent to check which page opens and with which extras. After each
 * setup or action the main looper is idled, so that posted work has run before views or started
 * intents are read. The suggestion tests build the suggestion data by hand and pass it to
 * onAssociateKeyLoaded instead of issuing a request.
 */
package com.quanoto.modules.search.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.search.SearchActivity;
import com.quanoto.modules.search.SearchType;
import com.quanoto.modules.search.model.IntelligenceItem;
import com.quanoto.modules.search.model.IntelligenceKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SearchKeyActivityTest {

    @Before
    public void firstSearchHasNoHistory() {
        // Preferences outlive a test here. (A stored history crashes this build's snapshot: its
        // search_history_layout_item was not a ShapeTextView.)
        SearchHistoryHelper.clearHistory(SearchType.COMMON_SEARCH);
    }

    @Test
    public void typedKeySearchOpensResultsPageWithEncodedKey() {
        // The hint extra becomes the search box's hint, and that hint is what an empty-box search
        // submits.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchKeyActivity.class)
                .putExtra("search_key_hint", "sneakers");
        SearchKeyActivity activity = Robolectric.buildActivity(SearchKeyActivity.class, intent).setup().get();
        // Running posted setup work first makes sure the title layout's search view exists before
        // it is cast and read.
        shadowOf(Looper.getMainLooper()).idle();
        EditText box = (EditText) activity.getTitleLayout().getSearchView();
        assertNotNull(box);
        box.setText("red shoes");
        // IME_ACTION_SEARCH returns true when the activity handles the search. The typed "red
        // shoes" is expected back form-encoded, with its space turned into "+".
        assertTrue(activity.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null));
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        // The start can be recorded on the activity's shadow or on the application's, so both are
        // checked.
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("red+shoes", next.getStringExtra("key"));
    }

    @Test
    public void emptyBoxSearchesTheHintFromTheBox() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchKeyActivity.class)
                .putExtra("search_key_hint", "sneakers");
        SearchKeyActivity activity = Robolectric.buildActivity(SearchKeyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText box = (EditText) activity.getTitleLayout().getSearchView();
        assertEquals("sneakers", box.getHint().toString());

        activity.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sneakers", next.getStringExtra("key"));
        // An empty box submits the hint "sneakers" and tags the start with the "keyInBox" track
        // value, which tells it apart from a typed search.
        assertEquals("keyInBox", next.getStringExtra("search_open_from_track"));
    }

    @Test
    public void clickedSuggestionOpensResultsPageAsKeywordSuggestion() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchKeyActivity.class)
                .putExtra("search_key_hint", "sneakers");
        SearchKeyActivity activity = Robolectric.buildActivity(SearchKeyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText box = (EditText) activity.getTitleLayout().getSearchView();
        box.setText("red");
        IntelligenceKey suggestion = new IntelligenceKey();
        // One suggestion is enough: it becomes the list's only row, so getChildAt(0) reaches it.
        suggestion.setLevelOneKeyWords("red shoes");
        IntelligenceItem item = new IntelligenceItem();
        item.setSuggestKeywordInfo(Collections.singletonList(suggestion));

        // what the suggestion request delivers for the typed text
        activity.onAssociateKeyLoaded(item);
        RecyclerView list = activity.findViewById(R.id.id_96);
        // A RecyclerView creates no child rows until it is measured and laid out, so it gets an
        // exact 480 by 800 size first. Without it, getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, list.getVisibility());
        TextView first = list.getChildAt(0).findViewById(R.id.tv_first_intelligence_key);
        assertEquals("red shoes", first.getText().toString());
        // Clicking the row's container, not its text view, opens the results page. The started
        // Intent carries the suggestion as the encoded key and the typed text "red" as oriQuery.
        list.getChildAt(0).findViewById(R.id.selected_first_intelligence_key_container).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("red+shoes", next.getStringExtra("key"));
        assertEquals("keyWordSuggestion", next.getStringExtra("searchRefer"));
        assertEquals("red", next.getStringExtra("oriQuery"));
    }

    /** Hands the suggestion list one suggestion, as the request for the typed text does, and lays it out. */
    private static View showSuggestion(SearchKeyActivity activity, IntelligenceKey suggestion) {
        IntelligenceItem item = new IntelligenceItem();
        item.setSuggestKeywordInfo(Collections.singletonList(suggestion));
        activity.onAssociateKeyLoaded(item);
        RecyclerView list = activity.findViewById(R.id.id_96);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(0);
    }

    @Test
    public void suggestionRowShownAgainDropsTheFormerLabelAndColour() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchKeyActivity.class)
                .putExtra("search_key_hint", "sneakers");
        SearchKeyActivity activity = Robolectric.buildActivity(SearchKeyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.getTitleLayout().getSearchView()).setText("red");
        IntelligenceKey labelled = new IntelligenceKey();
        labelled.setLevelOneKeyWords("red shoes");
        // A label image together with showStyle 0 is the case in which the hot icon is shown,
        // which the next assertion confirms.
        labelled.setCustomizeLabelImgUrl("https://img.example/hot.png");
        labelled.setShowStyle(0);
        View row = showSuggestion(activity, labelled);
        assertEquals(View.VISIBLE, row.findViewById(R.id.kiv_hot_icon).getVisibility());

        // the next text's suggestion has no label and no style
        IntelligenceKey plain = new IntelligenceKey();
        plain.setLevelOneKeyWords("red hat");
        plain.setShowStyle(2);
        // The returned row can be a reused view still holding the earlier binding. The assertions
        // check that the icon visibility and the text colour are reset, not just left as before.
        row = showSuggestion(activity, plain);
        // "Not VISIBLE" accepts either GONE or INVISIBLE for the hidden icon.
        assertNotEquals(View.VISIBLE, row.findViewById(R.id.kiv_hot_icon).getVisibility());
        assertNotEquals(activity.getResources().getColor(R.color.r7),
                ((TextView) row.findViewById(R.id.tv_first_intelligence_key)).getCurrentTextColor());
    }

    @Test
    public void hintLinkIsFollowedForEmptyBoxButNotForTypedText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchKeyActivity.class)
                .putExtra("search_key_hint", "sneakers")
                .putExtra("hot_key_link", "https://www.kaola.com/product/678.html");
        SearchKeyActivity activity = Robolectric.buildActivity(SearchKeyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText box = (EditText) activity.getTitleLayout().getSearchView();

        activity.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so the later read sees only the
        // start caused by the typed search.
        Intent linked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), linked.getComponent().getClassName());

        // Once the box has text, the link is ignored and the typed "boots" is searched as usual.
        box.setText("boots");
        activity.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent searched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), searched.getComponent().getClassName());
        assertEquals("boots", searched.getStringExtra("key"));
    }
}
