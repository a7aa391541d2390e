package com.quanoto.modules.search.holder.two;

import android.view.View;

import com.quanoto.modules.search.model.KeyRecommend;

import app.core.modules.search.widget.keyword.OnKeyWordClickListener;

/**
 * Forwards a keyword click along with the item's position. The keyword may be null and is passed
 * through unchanged.
 */
public final class KeyWordClickListener implements View.OnClickListener {
    public final OnKeyWordClickListener listener;
    public final KeyRecommend.RecommendKeyWord keyWord;
    public final int position;

    public KeyWordClickListener(OnKeyWordClickListener listener, KeyRecommend.RecommendKeyWord recommendKeyWord, int i) {
        this.listener = listener;
        this.keyWord = recommendKeyWord;
        this.position = i;
    }

    @Override
    public final void onClick(View it) {
        OnKeyWordClickListener keyWordClickListener = this.listener;
        if (keyWordClickListener != null) {
            // Reports a 1-based position, so index 2 is reported as 3, the same as exposure. With
            // a null listener a click does nothing.
            keyWordClickListener.onKeyWordClick(this.keyWord, this.position + 1);
        }
    }
}
