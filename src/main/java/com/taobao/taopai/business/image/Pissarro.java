package com.taobao.taopai.business.image;

import android.widget.ImageView;

import com.taobao.taopai.business.image.adaptive.download.DefaultDownloader;
import com.taobao.taopai.business.image.adaptive.download.Downloader;
import com.taobao.taopai.business.image.adaptive.image.ImageLoader;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.adaptive.impl.DefaultStatistic;
import com.taobao.taopai.business.image.adaptive.stat.Statistic;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.common.TPAdapterInstance;

/**
 * The image album and editor's shared state: the config the flow set ({@link ImageConfig}),
 * whether the original picture is kept (artwork), the mixture mode, and the image loader.
 */
public class Pissarro {

    private static class SingletonHolder {
        static final Pissarro sInstance = new Pissarro();
    }

    private Config mConfig;
    private boolean mArtwork = false;
    private boolean mMixtureMode = false;

    private Pissarro() {
    }

    public static Pissarro instance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Images load through the host's image adapter (TPAdapterInstance.mImageAdapter).
     */
    public static ImageLoader getImageLoader() {
        return new ImageLoader() {
            @Override
            public void display(String url, ImageOptions options, ImageView imageView) {
                TPAdapterInstance.mImageAdapter.setImage(imageView, url, options);
            }
        };
    }

    /**
     * Files download through the host's downloader into the cache folder.
     */
    public static Downloader getDownloader() {
        return new DefaultDownloader();
    }

    /**
     * The config set last; a default one until a flow sets its own.
     */
    public Config getConfig() {
        if (mConfig == null) {
            mConfig = new Config.Builder().build();
        }
        return mConfig;
    }

    public Pissarro setConfig(Config config) {
        mConfig = config;
        return this;
    }

    public boolean isArtwork() {
        return mArtwork;
    }

    public void setArtwork(boolean artwork) {
        mArtwork = artwork;
    }

    public boolean isMixtureMode() {
        return mMixtureMode;
    }

    public void setMixtureMode(boolean mixtureMode) {
        mMixtureMode = mixtureMode;
    }

    public Statistic getStatistic() {
        return new DefaultStatistic();
    }
}
