package com.quanoto.modules.seeding.videomusic.decortor;

/**
 * A part of a list page that follows the page fragment's start, stop and destroy-view events
 * (through the fragment's AutoReleasePool).
 */
public interface LifeDecorator {
    void onStart();

    void onStop();

    void onDestroyView();
}
