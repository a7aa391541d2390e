/*
 * Keeps a singleton map from key to TitleBarPromotionConfig, filled from JSON. For each config it
 * finds or downloads the image into a local file and calls the registered Observers when a local
 * path is set or the map is cleared. Static helpers paint a view's background from a config: a
 * decoded image cropped to the view's aspect ratio, or a parsed colour that defaults to white.
 * TitlePromotionConfigObserver binds one TitleLayout and one key to a lifecycle. It applies the
 * current config and registers on resume, unregisters on pause, and reapplies everything on each
 * notification.
 */
package com.quanoto.modules.init;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.TypeReference;
import com.quanoto.modules.net.DownloadTask;
import com.bradelor.title.TitleLayout;
import com.bradelor.title.TitleLayoutUtils;

import app.json.TimedJson;
import app.util.BitmapUtils;
import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.PreferenceUtils;
import app.util.StatusBarUtils;

import app.util2.MapUtils;

import fileutil.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import task.AsyncCallback;
import task.TaskExecutor;

/**
 * 头部单例管理
 */

public class TitleBarPromotionManager {

    /**
     * Created on the first addObserver; null and duplicate entries are rejected, and
     * notifyObservers walks it in insertion order.
     */
    public List<Observer> observers;

    /**
     * Null until the first non-empty merge, and set back to null when a blank JSON string clears
     * it.
     */
    public Map<String, TitleBarPromotionConfig> configs;

    public static volatile TitleBarPromotionManager instance = null;

    /**
     * Double-checked locking; the volatile field makes sure another thread sees only a fully
     * constructed instance.
     */
    public static TitleBarPromotionManager getInstance() {
        if (instance == null) {
            synchronized (TitleBarPromotionManager.class) {
                if (instance == null) {
                    instance = new TitleBarPromotionManager();
                }
            }
        }
        return instance;
    }

    public static void applyBackgroundBitmap(View view, Bitmap bitmap) {
        setBackgroundBitmap(view, bitmap);
    }

    /**
     * An unmeasured view falls back to a height: TitleLayoutUtils.getHeight for a TitleLayout,
     * otherwise the default height plus the "ExtraHeight" preference, which defaults to 0. Width
     * falls back to the screen width. A zero-sized bitmap or a null crop result leaves the
     * background unchanged.
     */
    public static void setBackgroundBitmap(View view, Bitmap bitmap) {
        if (view != null && bitmap != null) {
            int height = view.getMeasuredHeight();
            int width = view.getMeasuredWidth();
            if (height <= 0) {
                if (view instanceof TitleLayout) {
                    height = TitleLayoutUtils.getHeight((TitleLayout) view);
                } else {
                    height = TitleLayoutUtils.getDefaultHeight() + PreferenceUtils.getInt("ExtraHeight", 0);
                }
            }
            if (width <= 0) {
                width = DensityUtils.getScreenWidth();
            }
            if (height > 0 && width > 0) {
                if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                    return;
                }
                Bitmap croppedBitmap = BitmapUtils.cropToAspectRatio(bitmap, width, height);
                if (croppedBitmap != null) {
                    view.setBackground(new BitmapDrawable(view.getContext().getResources(), croppedBitmap));
                }
            }
        }
    }

    public static void applyBackgroundDefault(ViewGroup layout, TitleBarPromotionConfig config) {
        applyBackgroundConfig(layout, config, null);
    }

    public static void applyBackgroundConfig(final ViewGroup layout, final TitleBarPromotionConfig config, final EmptyPromotionListener listener) {
        if (layout == null || config == null) {
            return;
        }
        // With no local image the colour is applied and onApplied fires at once. Otherwise
        // decoding runs through TaskExecutor, and onApplied fires only if the decode yields a
        // bitmap; a null decode falls back to the colour without calling the listener.
        if (TextUtils.isEmpty(config.getLocalPath())) {
            layout.setBackgroundColor(ColorDrawables.parseColorOrDefault(config.getColor(), Color.WHITE));
            if (listener != null) {
                listener.onApplied(config);
            }
        } else {
            TaskExecutor.getInstance().execute(new AsyncCallback<Bitmap>() {

                @Override
                public Bitmap doInBackground() {
                    return BitmapFactory.decodeFile(config.getLocalPath());
                }

                @Override
                public void onSuccess(Bitmap result) {
                    if (result != null) {
                        applyBackgroundBitmap(layout, result);
                        if (listener != null) {
                            listener.onApplied(config);
                        }
                    } else {
                        layout.setBackgroundColor(ColorDrawables.parseColorOrDefault(config.getColor(), Color.WHITE));
                    }
                }
            });
        }
    }

    public void loadConfigsFromJson(String json) {
        // Only when configs exists does a blank string empty it and notify; otherwise the string
        // reaches the parser below. Keys missing from new JSON are never removed by the merge, so
        // a blank string is the only way to drop entries.
        if (TextUtils.isEmpty(json)) {
            if (configs != null) {
                configs.clear();
                configs = null;
                notifyObservers();
                return;
            }
        }
        try {
            Map<String, TitleBarPromotionConfig> jsonData = TimedJson.parseWithTypeReference(json, new TypeReference<Map<String, TitleBarPromotionConfig>>() {
            });
            mergeConfigs(jsonData);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void registerObserver(TitleBarPromotionManager manager, Observer observer) {
        manager.addObserver(observer);
    }

    public static void unregisterObserver(TitleBarPromotionManager manager, Observer observer) {
        manager.removeObserver(observer);
    }

    public static void triggerObservers(TitleBarPromotionManager manager) {
        manager.notifyObservers();
    }

    public final void mergeConfigs(Map<String, TitleBarPromotionConfig> newConfigs) {
        // Null or empty input changes nothing. Entries with a null value or a blank key are
        // skipped.
        if (MapUtils.isEmpty(newConfigs)) {
            return;
        }
        if (configs == null) {
            configs = new HashMap<>();
        }
        for (Map.Entry<String, TitleBarPromotionConfig> entryItem : newConfigs.entrySet()) {
            if (entryItem == null) {
                continue;
            }
            String key = entryItem.getKey();
            TitleBarPromotionConfig newConfig = entryItem.getValue();
            if (TextUtils.isEmpty(key) || newConfig == null) {
                continue;
            }
            TitleBarPromotionConfig oldConfig = configs.get(entryItem.getKey());
            // For an equal config, the old object stays in the map so that its local path is kept,
            // and a download is retried only while that path is still empty.
            if (oldConfig != null && oldConfig.equals(newConfig)) {
                if (TextUtils.isEmpty(oldConfig.getLocalPath())) {
                    loadConfigImage(key, oldConfig);
                }
                continue;
            }
            // loadConfigImage may notify observers synchronously, so the map holds the new entry
            // for this key first.
            configs.put(key, newConfig);
            loadConfigImage(key, newConfig);
        }
    }

    public final String buildLocalPath(String key) {
        // Relative location handed to DownloadTask; for key "home" it is titlePromotionResDir
        // followed by the separator and "home".
        return "titlePromotionResDir" + File.separator + key;
    }

    public final void loadConfigImage(final String key, final TitleBarPromotionConfig config) {
        // Nothing happens without a key and an image URL. A file that already exists sets the
        // local path and notifies synchronously; otherwise the download's success does the same
        // later.
        if (config == null || TextUtils.isEmpty(config.getImgUrl()) || TextUtils.isEmpty(key)) {
            return;
        }
        String filePath = DownloadTask.getFilePath(config.getImgUrl(), buildLocalPath(key));
        if (!TextUtils.isEmpty(filePath) && FileUtils2.fileExists(filePath)) {
            config.setLocalPath(filePath);
            notifyObservers();
        } else {
            DownloadTask.start(config.getImgUrl(), buildLocalPath(key), new DownloadTask.EmptyDownloadListener() {
                @Override
                public void onSuccess(String url, String filePath) {
                    config.setLocalPath(filePath);
                    triggerObservers(TitleBarPromotionManager.this);
                }

                @Override
                public void onFail(String url, int errorCode, String errorMsg) {
                    // On failure the local path stays empty, so backgrounds use the colour, and
                    // the next merge of an equal config tries the download again.
                    super.onFail(url, errorCode, errorMsg);
                }
            });
        }
    }

    public TitleBarPromotionConfig getConfig(String key) {
        // Returns null for a blank key or when the map is null or empty.
        if (TextUtils.isEmpty(key) || MapUtils.isEmpty(configs)) {
            return null;
        }
        return configs.get(key);
    }

    public final void notifyObservers() {
        if (observers == null) {
            return;
        }
        for (Observer observer : observers) {
            if (observer == null) {
                continue;
            }
            // Both arguments are null; the observers created in this document ignore them.
            observer.update(null, null);
        }
    }

    public final void addObserver(Observer observer) {
        if (observer == null) {
            return;
        }
        if (observers == null) {
            observers = new ArrayList<>();
        }
        if (observers.contains(observer)) {
            return;
        }
        observers.add(observer);
    }

    public final void removeObserver(Observer observer) {
        if (observer == null || observers == null) {
            return;
        }
        observers.remove(observer);
    }

    /**
     * A per-screen binding between one config key and one TitleLayout, driven by Lifecycle events.
     */
    public static class TitlePromotionConfigObserver implements LifecycleObserver {

        public Context context;

        public String configKey;

        public PromotionListener listener;

        public TitleLayout titleLayout;

        /**
         * Created only when the key is non-empty and titleLayout is non-null; otherwise it stays
         * null, and addObserver and removeObserver ignore it.
         */
        public Observer observer;

        /**
         * True only from an ON_RESUME with a listener until the next ON_STOP or ON_START, and it
         * gates status bar updates on notifications.
         */
        public boolean visible;

        public TitlePromotionConfigObserver(Context context, String key, TitleLayout titleLayout, PromotionListener listener) {
            this.context = context;
            this.configKey = key;
            this.titleLayout = titleLayout;
            this.listener = listener;
            if (!TextUtils.isEmpty(key) && titleLayout != null) {
                this.observer = createObserver();
            }
        }

        public final Observer createObserver() {
            // Each call makes a new lambda, so register and unregister must both use the instance
            // stored in the observer field to match.
            return (o, arg) -> TitlePromotionConfigObserver.this.onConfigChanged(o, arg);
        }

        private void onConfigChanged(Observable o, Object arg) {
            // applyBackground fires onApplied itself while any image decode may still be pending,
            // then onRefreshed follows.
            applyBackground();
            notifyListener();
            if (visible) {
                applyStatusBar();
            }
        }

        public final TitleBarPromotionConfig getConfig(String key) {
            return TitleBarPromotionManager.getInstance().getConfig(key);
        }

        public final void notifyListener() {
            if (listener == null) {
                return;
            }
            TitleBarPromotionConfig config = getConfig(configKey);
            if (config == null) {
                return;
            }
            listener.onRefreshed(config);
        }

        public final void applyBackground() {
            TitleBarPromotionConfig config = getConfig(configKey);
            if (config == null) {
                return;
            }
            applyBackgroundDefault(titleLayout, config);
            if (listener != null) {
                listener.onApplied(config);
            }
        }

        public final void applyStatusBar() {
            if (context == null) {
                return;
            }
            TitleBarPromotionConfig config = getConfig(configKey);
            // An element colour of 2 resets the status bar style, and the cast requires context to
            // be an Activity in that case.
            if (config != null && config.getElementColor() != null && config.getElementColor() == 2) {
                StatusBarUtils.resetStatusBarStyle((Activity) context);
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            visible = false;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            // With no listener a resume does nothing: visible stays false and nothing is
            // registered.
            if (listener == null) {
                return;
            }
            visible = true;
            // The current config is applied before registering, so the screen is up to date before
            // any later change arrives; repeated resumes add the observer only once.
            applyStatusBar();
            notifyListener();
            applyBackground();
            registerObserver(TitleBarPromotionManager.getInstance(), observer);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop() {
            visible = false;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            // Mirrors onResume: without a listener nothing was registered, so nothing is removed.
            if (listener == null) {
                return;
            }
            unregisterObserver(TitleBarPromotionManager.getInstance(), observer);
        }
    }

    /**
     * No-op implementation, so callers can override only the callback they need.
     */
    public static class EmptyPromotionListener implements PromotionListener {

        @Override
        public void onApplied(TitleBarPromotionConfig config) {

        }

        @Override
        public void onRefreshed(TitleBarPromotionConfig config) {

        }

    }

    /**
     * onApplied follows a background being set or scheduled; onRefreshed is called from
     * notifyListener whenever the key has a config.
     */
    public interface PromotionListener {

        void onApplied(TitleBarPromotionConfig config);

        void onRefreshed(TitleBarPromotionConfig config);

    }
}
