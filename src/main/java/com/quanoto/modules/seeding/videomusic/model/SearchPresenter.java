package com.quanoto.modules.seeding.videomusic.model;

/**
 * A list model that can show the results of a keyword in place of its pages.
 */
public interface SearchPresenter {
    void search(String keyword);
}
