/*
 * A process-wide instance, reached through shared(), loads the feed tab model and hands it to the
 * tab widget and content widget registered by the bind methods. Widgets are held weakly. Each
 * registered widget is bound once per completed load and then dropped, so a widget registered
 * after a load finishes is not bound until the next load. The repository field is also reachable
 * statically for scroll resets.
 */
package com.quanoto.modules.main.manager;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.main.csection.container.model.RecFeedTabModel;
import com.quanoto.modules.main.holder.HomeRecFeedContentWidgetV7;
import com.quanoto.modules.main.holder.HomeRecFeedTabWidgetV7;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecFeedManager {
    public RecFeedManager2 repository = new RecFeedManager2();
    public RecFeedTabModel tabModel;
    /**
     * True from loadData until either callback finishes. loadData does not check it, so
     * overlapping loads are possible.
     */
    public boolean loading;
    public WeakReference<HomeRecFeedTabWidgetV7> tabWidgetRef;
    public WeakReference<HomeRecFeedContentWidgetV7> contentWidgetRef;

    public void loadData() {
        this.loading = true;
        RecFeedManager2.requestFeedTabs(new CallbackHolder.Callback2<RecFeedTabModel>() {
            @Override
            public void onSuccess(RecFeedTabModel mod) {
                if (mod != null && mod.tabs != null) {
                    // Replaces mod.tabs with a fresh ArrayList copy before the model is stored and
                    // bound.
                    final List<RecFeedTabModel.TabModel> list = new ArrayList<>();
                    for (int i = 0; i < mod.tabs.size(); i++) {
                        list.add(mod.tabs.get(i));
                    }
                    mod.tabs = list;
                    tabModel = mod;
                    bindWidgets();
                    loading = false;
                } else {
                    // A null model or null tabs goes through the failure path. Widgets are still
                    // bound, with whatever tabModel was stored before, possibly null.
                    onFail(-1, "model is null");
                }
            }

            @Override
            public void onFail(int errCode, String message) {
                bindWidgets();
                loading = false;
            }

            // Each reference is cleared after binding, so a widget must register again to receive
            // a later load.
            private void bindWidgets() {
                if (tabWidgetRef != null && tabWidgetRef.get() != null) {
                    tabWidgetRef.get().bindData(tabModel);
                    tabWidgetRef = null;
                }
                if (contentWidgetRef != null && contentWidgetRef.get() != null) {
                    contentWidgetRef.get().bindData(tabModel);
                    contentWidgetRef = null;
                }
            }
        }, null);
    }

    /**
     * The instance is created when the holder class is first initialized; the JVM performs that
     * initialization once across threads.
     */
    public static class SingletonHolder {
        public static final RecFeedManager INSTANCE = new RecFeedManager();

        public static RecFeedManager getInstance() {
            return INSTANCE;
        }
    }

    public static RecFeedManager shared() {
        return RecFeedManager.SingletonHolder.getInstance();
    }

    public static RecFeedManager2 getRepository() {
        return shared().repository;
    }

    /**
     * Returns the feed's content widgets to their initial scroll state, once the feed tab no
     * longer floats.
     */
    public void resetTabState() {
        repository.notifyScrollToInit();
    }

    public void bindTabWidget(HomeRecFeedTabWidgetV7 widget) {
        tabWidgetRef = new WeakReference<>(widget);
    }

    public void bindContentWidget(HomeRecFeedContentWidgetV7 widget) {
        contentWidgetRef = new WeakReference<>(widget);
    }
}
