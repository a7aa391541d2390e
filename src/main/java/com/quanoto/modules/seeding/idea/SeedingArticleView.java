package com.quanoto.modules.seeding.idea;

/**
 * What an article detail page (activity or fragment) tells the views inside it and the page
 * opened after it: whether it was opened from an album, and whether it shows hot topics.
 */
public interface SeedingArticleView {

    boolean isFromAlbum();

    boolean hasHotTopic();
}
