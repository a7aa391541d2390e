package com.quanoto.modules.seeding.videomusic.decortor;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.seeding.location.decorator.KLLocationAdapterDecorator;
import com.quanoto.modules.seeding.location.decorator.KLLocationRecyclerDecorator;
import com.quanoto.modules.seeding.location.decorator.KLLocationSearchViewDecorator;
import com.quanoto.modules.seeding.location.model.KLLocationListModel;
import com.quanoto.modules.seeding.videomusic.basic.AutoReleasePool;
import com.quanoto.modules.seeding.videomusic.basic.ViewDecorator;
import com.quanoto.modules.seeding.videomusic.model.VideoListModel;
import com.quanoto.modules.seeding.videomusic.model.VideoMusicListModel;

import app.shared.modules.seeding.location.decorator.BaseAdapterDecorator;

/**
 * The base of a list page's parts, each made from the page's arguments: it keeps the arguments,
 * the page's pool and a context, and follows the page's life. As itself it lays out the page's
 * list (one column, top to bottom); subclasses lay it out their own way in onDecorate.
 */
public class RecyclerDecorator implements LifeDecorator {
    /** "int_http": which list the page shows; 8194 is the music of one tab ("str_tab"). */
    public static final int HTTP_VIDEO_MUSIC = 8194;
    /** The location list (the location decorators' own default). */
    public static final int HTTP_LOCATION = 8196;

    public final Bundle bundle;
    public AutoReleasePool releasePool;
    protected Context context;

    public RecyclerDecorator(Bundle bundle) {
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public void bindTo(AutoReleasePool pool) {
        this.releasePool = pool;
    }

    public Context getContext() {
        return context;
    }

    public void attachTo(RecyclerView recyclerView) {
        context = recyclerView.getContext();
        onDecorate(recyclerView);
    }

    public void onDecorate(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroyView() {
    }

    public void release() {
    }

    /** Makes a list page's parts from its arguments ("int_http" picks the list). */
    public static final class DecoratorFactory {

        public static RecyclerDecorator createRecyclerDecorator(Bundle bundle) {
            if (bundle.getInt("int_http", HTTP_VIDEO_MUSIC) == HTTP_LOCATION) {
                return new KLLocationRecyclerDecorator(bundle);
            }
            return new RecyclerDecorator(bundle);
        }

        public static BaseAdapterDecorator createListDecorator(Bundle bundle) {
            switch (bundle.getInt("int_http", HTTP_VIDEO_MUSIC)) {
                case HTTP_LOCATION:
                    return new KLLocationAdapterDecorator(bundle);
                case HTTP_VIDEO_MUSIC:
                default:
                    return new KLVideoMusicAdapterDecorator(bundle);
            }
        }

        public static VideoListModel createHttpModel(Bundle bundle) {
            switch (bundle.getInt("int_http", HTTP_VIDEO_MUSIC)) {
                case HTTP_LOCATION:
                    return new KLLocationListModel(bundle);
                case HTTP_VIDEO_MUSIC:
                default:
                    return new VideoMusicListModel(bundle);
            }
        }

        public static ViewDecorator createViewDecorator(Bundle bundle) {
            if (bundle.getInt("int_http", HTTP_VIDEO_MUSIC) == HTTP_LOCATION) {
                return new KLLocationSearchViewDecorator(bundle);
            }
            return new ViewDecorator(bundle);
        }
    }
}
