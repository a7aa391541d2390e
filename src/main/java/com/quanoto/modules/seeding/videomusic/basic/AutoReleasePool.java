package com.quanoto.modules.seeding.videomusic.basic;

import com.quanoto.modules.seeding.videomusic.decortor.LifeDecorator;
import com.quanoto.modules.seeding.videomusic.model.VideoListModel;

import app.shared.modules.seeding.location.decorator.BaseAdapterDecorator;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list page's parts (its request model, list and view decorators) so that they can reach
 * each other, and hands the page's start, stop and destroy-view events on to every part added.
 */
public class AutoReleasePool {
    public VideoListModel httpModel;
    public BaseAdapterDecorator listDecorator;
    public ViewDecorator viewDecorator;

    private final List<LifeDecorator> lifeDecorators = new ArrayList<>();

    /** A part added twice hears each event once. */
    public void addLifeDecorator(LifeDecorator decorator) {
        if (decorator != null && !lifeDecorators.contains(decorator)) {
            lifeDecorators.add(decorator);
        }
    }

    public void onStart() {
        for (LifeDecorator decorator : new ArrayList<>(lifeDecorators)) {
            decorator.onStart();
        }
    }

    public void onStop() {
        for (LifeDecorator decorator : new ArrayList<>(lifeDecorators)) {
            decorator.onStop();
        }
    }

    /** The views are gone: every part lets go of them, and the pool forgets the parts. */
    public void onDestroyView() {
        for (LifeDecorator decorator : new ArrayList<>(lifeDecorators)) {
            decorator.onDestroyView();
        }
        lifeDecorators.clear();
    }
}
