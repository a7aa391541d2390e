/*
 * Three sections, each a title over a vertical list, are filled at different times: recent
 * searches on every showAtLocation, hot keys and categories only when the page calls their
 * setters. All three add words through addWord, which skips blank keys, and each title is hidden
 * while its list is empty. Word taps, taps on the window's root and drags in the scroll area are
 * passed to the listener given at construction, which is called without a null check.
 */
package com.quanoto.modules.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.service.search.key.HotKey;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.search.key.SearchHistoryHelper;
import com.quanoto.modules.search.model.CategoryRecommendItem;

import app.util.DensityUtils;

import java.util.List;
import java.util.Map;

/**
 * What the search key page shows under its box while the box is empty: the recent searches, the
 * hot keys and the recommended categories; a tap on a word hands it to the page. The guide overlay
 * ({@link #mForeView}, {@link #mBottomSearchView}) is shown and dismissed by the page.
 */
public class RecommendPopWindow extends PopupWindow {

    public interface RecommendPopListener {
        /**
         * link: opened instead of a search when not blank; index is 1-based; isList: a hot key
         * (true) or a recent search (false).
         */
        void onHotClickListener(String link, String key, String dotString, int index, boolean isList);

        void hideKeyBoard();

        /**
         * Fired by a tap on the root view that no word takes.
         */
        void onWindowClickListener();

        void onSearchIconClickListener();

        void onGuideViewDismissListener();
    }

    public View mForeView;
    public View mBottomSearchView;
    public Map<String, String> mStaticParams;

    private final Context mContext;
    private final RecommendPopListener mListener;
    private final View mHistoryTitle;
    private final LinearLayout mHistoryLayout;
    private final View mHotTitle;
    private final LinearLayout mHotLayout;
    private final View mCategoryTitle;
    private final LinearLayout mCategoryLayout;

    /**
     * The layout must hold every id looked up here; a missing one leaves a null field that fails
     * at its first use.
     */
    public RecommendPopWindow(Context context, RecommendPopListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.search_recommend_pop_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContext = context;
        mListener = listener;
        View root = getContentView();
        mForeView = root.findViewById(R.id.search_pop_guide);
        mBottomSearchView = root.findViewById(R.id.search_pop_guide_search);
        mHistoryTitle = root.findViewById(R.id.search_pop_history_title);
        mHistoryLayout = (LinearLayout) root.findViewById(R.id.search_pop_history);
        mHotTitle = root.findViewById(R.id.search_pop_hot_title);
        mHotLayout = (LinearLayout) root.findViewById(R.id.search_pop_hot);
        mCategoryTitle = root.findViewById(R.id.search_pop_category_title);
        mCategoryLayout = (LinearLayout) root.findViewById(R.id.search_pop_category);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onWindowClickListener();
            }
        });
        root.findViewById(R.id.search_pop_recommend_scroll).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only drags in the scroll area hide the keyboard; returning false lets the
                // ScrollView still scroll.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mListener.hideKeyBoard();
                }
                return false;
            }
        });
    }

    /**
     * The recent searches are read again each time the window shows.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Cleared before refilling, so showing the window again does not repeat the history words.
        mHistoryLayout.removeAllViews();
        List<String> history = SearchHistoryHelper.getHistory(SearchType.COMMON_SEARCH);
        if (history != null) {
            for (int i = 0; i < history.size(); i++) {
                // A recent search is both shown and sent as itself, with no link and no dot
                // string, and isList false.
                addWord(mHistoryLayout, history.get(i), null, history.get(i), null, i + 1, false);
            }
        }
        // The child count, not history.size(), decides the title, because addWord skips blank
        // entries: a history of two blank strings keeps the title hidden.
        mHistoryTitle.setVisibility(mHistoryLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        super.showAtLocation(parent, gravity, x, y);
    }

    public void setHotKeyList(List<HotKey> hotKeys) {
        mHotLayout.removeAllViews();
        if (hotKeys != null) {
            for (int i = 0; i < hotKeys.size(); i++) {
                HotKey hotKey = hotKeys.get(i);
                // The shown text falls back to the name when showName is blank, but the tap always
                // sends the name: showName "Sale" with name "shoes" shows Sale and searches shoes.
                // A blank name drops the hot key even when showName is set.
                String shown = StringUtils.isNotBlank(hotKey.getShowName()) ? hotKey.getShowName() : hotKey.getName();
                addWord(mHotLayout, shown, hotKey.getUrl(), hotKey.getName(), hotKey.getSource(), i + 1, true);
            }
        }
        mHotTitle.setVisibility(mHotLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setRecommendList(List<CategoryRecommendItem> categories) {
        mCategoryLayout.removeAllViews();
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                CategoryRecommendItem category = categories.get(i);
                // A category carries no link, so its tap is a search for its name; its scm info
                // goes as the dot string.
                addWord(mCategoryLayout, category.getCategoryName(), null, category.getCategoryName(),
                        category.getScmInfo(), i + 1, true);
            }
        }
        mCategoryTitle.setVisibility(mCategoryLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void addWord(LinearLayout layout, String shown, final String link, final String key,
                         final String dotString, final int index, final boolean isList) {
        // index keeps the caller's count even when earlier keys were skipped: keys "a", "", "b"
        // give words reporting 1 and 3.
        if (StringUtils.isBlank(key)) {
            return;
        }
        TextView word = new TextView(mContext);
        word.setPadding(0, DensityUtils.dp2px(8), 0, DensityUtils.dp2px(8));
        word.setTextColor(0xFF333333);
        word.setText(shown);
        word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onHotClickListener(link, key, dotString, index, isList);
            }
        });
        layout.addView(word);
    }
}
