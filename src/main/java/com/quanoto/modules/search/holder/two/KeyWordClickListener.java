/*
 * Click handler for a recommended keyword view that passes the keyword and its position on to the
 * widget-level KeyWordClickListener. That is a different type with the same simple name, so it is
 * always written fully qualified here.
 */
package com.quanoto.modules.search.holder.two;

import android.view.View;

import com.quanoto.modules.search.model.KeyRecommend;


public final class KeyWordClickListener implements View.OnClickListener {
    public final com.quanoto.modules.search.widget.word.KeyWordClickListener listener;
    public final KeyRecommend.RecommendKeyWord keyWord;
    public final int position;

    public KeyWordClickListener(com.quanoto.modules.search.widget.word.KeyWordClickListener listener, KeyRecommend.RecommendKeyWord recommendKeyWord, int position) {
        this.listener = listener;
        this.keyWord = recommendKeyWord;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        // A null target makes the click do nothing; positions are passed on 1-based, so index 0 is
        // reported as 1.
        com.quanoto.modules.search.widget.word.KeyWordClickListener keyWordClickListener = this.listener;
        if (keyWordClickListener != null) {
            keyWordClickListener.onKeyWordClick(this.keyWord, this.position + 1);
        }
    }
}
