package com.quanoto.spring.ui.search;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.spring.model.search.KeyRecommend;

import java.util.List;

/**
 * The result list's keyword-recommendation row: the answer's recommended keys, four a line. A
 * tapped key goes to the page ({@link OnKeyClickCallback}), which searches it.
 */
public class SearchRecommendView extends LinearLayout {
    private static final int KEYS_PER_LINE = 4;

    public interface OnKeyClickCallback {
        void onBrandClick(String brandId);

        void onKeyWordClick(String keyWord, int referPos);

        void searchKeyWord(String searchKey);
    }

    public SearchRecommendView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Shows the keys. A tapped key is handed on with its place in the row counted from 1 (the page
     * leaves a place of 0 out of its request).
     */
    public void setData(KeyRecommend recommend, final OnKeyClickCallback callback) {
        removeAllViews();
        List<String> keys = recommend.getKeyList();
        LinearLayout line = null;
        for (int i = 0; i < keys.size(); i++) {
            if (i % KEYS_PER_LINE == 0) {
                line = new LinearLayout(getContext());
                addView(line);
            }
            final String key = keys.get(i);
            final int place = i + 1;
            TextView keyView = new TextView(getContext());
            keyView.setText(key);
            keyView.setGravity(Gravity.CENTER);
            keyView.setPadding(0, 20, 0, 20);
            keyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onKeyWordClick(key, place);
                    }
                }
            });
            line.addView(keyView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
