/*
 * Inflates its layout at full width and height and fills one vertical list from setData: each
 * first-level keyword is a dark grey word, and its second-level keywords sit side by side in a
 * lighter horizontal row under it. Taps go to the listener with the words and their 1-based
 * positions, and a drag over the content asks the page to hide the keyboard.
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
import com.quanoto.modules.search.model.IntelligenceKey;

import java.util.List;
import java.util.Map;

import app.util.DensityUtils;

/**
 * The suggestions for the typed text on the search key page: one row per first-level keyword,
 * followed by its second-level keywords; a tap hands the choice (1-based positions) to the page.
 */
public class IntelligencePopWindow extends PopupWindow {

    public interface IntelligencePopListener {
        void onIntelligenceClick(String referKey, int position, String keyLink);

        void onSecondSuggestion(String firstLevel, int firstPos, String secondLevel, int secondPos);

        void hideKeyBoard();
    }

    public Map<String, String> mParams;

    private final Context mContext;
    private final IntelligencePopListener mListener;
    private final LinearLayout mList;

    public IntelligencePopWindow(Context context, IntelligencePopListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.search_intelligence_pop_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContext = context;
        mListener = listener;
        mList = (LinearLayout) getContentView().findViewById(R.id.search_pop_intelligence_list);
        getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // The listener has no null check here or in the taps, so the constructor needs
                    // a non-null one.
                    mListener.hideKeyBoard();
                }
                // Returning false leaves the event to the view's own touch handling, so only the
                // keyboard call is added.
                return false;
            }
        });
    }

    /**
     * null (or an empty list) clears the suggestions.
     */
    public void setData(List<IntelligenceKey> keys) {
        // Old rows go first, so each call replaces the whole list.
        mList.removeAllViews();
        if (keys == null) {
            return;
        }
        for (int i = 0; i < keys.size(); i++) {
            final IntelligenceKey key = keys.get(i);
            // Positions count from 1: the keyword at i = 2 is reported as 3.
            final int position = i + 1;
            mList.addView(word(key.getLevelOneKeyWords(), 0xFF333333, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onIntelligenceClick(key.getLevelOneKeyWords(), position, key.getRedirectUrl());
                }
            }));
            List<String> second = key.getLevelTwoKeyWords();
            // A keyword without second-level words gets no row under it.
            if (second == null || second.isEmpty()) {
                continue;
            }
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < second.size(); j++) {
                final String secondKey = second.get(j);
                final int secondPos = j + 1;
                TextView chip = word(secondKey, 0xFF666666, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second chip under the first keyword reports firstPos 1 and secondPos
                        // 2 along with both texts.
                        mListener.onSecondSuggestion(key.getLevelOneKeyWords(), position, secondKey, secondPos);
                    }
                });
                // This replaces the 8dp top and bottom padding from word: 8dp left, right and
                // bottom, none on top.
                chip.setPadding(DensityUtils.dp2px(8), 0, DensityUtils.dp2px(8), DensityUtils.dp2px(8));
                row.addView(chip);
            }
            mList.addView(row);
        }
    }

    /**
     * Builds one tappable word with 8dp above and below; the caller picks its colour and click
     * action.
     */
    private TextView word(String text, int color, View.OnClickListener listener) {
        TextView view = new TextView(mContext);
        view.setPadding(0, DensityUtils.dp2px(8), 0, DensityUtils.dp2px(8));
        view.setTextColor(color);
        view.setText(text);
        view.setOnClickListener(listener);
        return view;
    }
}
