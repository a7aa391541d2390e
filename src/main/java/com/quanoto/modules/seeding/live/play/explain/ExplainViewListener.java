package com.quanoto.modules.seeding.live.play.explain;

/**
 * The live room behind {@link ExplainGoodsView}: hears when the explained-goods cards are shown or
 * hidden, and takes the replay to the time (in seconds) of the goods a card explains.
 * LiveItemView implements it.
 */
public interface ExplainViewListener {

    void showExplainGoods();

    void hideExplainGoods();

    void seekTo(long seconds);
}
