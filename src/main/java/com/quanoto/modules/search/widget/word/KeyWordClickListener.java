package com.quanoto.modules.search.widget.word;

import com.quanoto.modules.search.model.KeyRecommend;

/**
 * Told when a recommended word of a keyword card (KeyWordView, the two-column keyword grid) is
 * tapped, with the word and its position in the card.
 */
public interface KeyWordClickListener {

    void onKeyWordClick(KeyRecommend.RecommendKeyWord word, int position);
}
