package app.main.modules.home.manager;

import androidx.core.util.Consumer;

import com.quanoto.base.service.search.key.SearchHotKey;

import account.ServiceRegistry;
import app.search.SearchHotKeyView;

/**
 * The home search box's hot key: asked of the search service once and kept; a pull-down refresh
 * (reset) has the next fetch ask again. A failed ask hands on null and keeps nothing.
 */
public class HomeSearchHelper {

    private static SearchHotKey sHotKey;

    public static void fetch(final Consumer<SearchHotKey> callback) {
        if (sHotKey != null) {
            callback.accept(sHotKey);
            return;
        }
        SearchHotKeyView service = ServiceRegistry.getService(SearchHotKeyView.class);
        if (service == null) {
            callback.accept(null);
            return;
        }
        service.requestHotKey(new Consumer<SearchHotKey>() {
            @Override
            public void accept(SearchHotKey hotKey) {
                if (hotKey != null) {
                    sHotKey = hotKey;
                }
                callback.accept(hotKey);
            }
        });
    }

    public static void reset() {
        sHotKey = null;
    }
}
