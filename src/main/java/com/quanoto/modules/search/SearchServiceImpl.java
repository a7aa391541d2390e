/*
 * Implements SearchHotKeyView by delegating to search helpers: opening a skip action goes through
 * SearchKeyNavigator with a fixed source tag, and hot-key requests go through SearchApi.
 * requestHotKey passes the fetched key to the consumer on success and null on failure, so callers
 * must treat null as a failed fetch.
 */
package com.quanoto.modules.search;

import android.content.Context;

import androidx.core.util.Consumer;

import app.search.api.SearchApi;
import app.search.SearchHotKeyView;

import com.quanoto.base.service.search.key.SearchHotKey;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.search.key.SearchKeyNavigator;
import com.quanoto.modules.track.SkipAction;

public class SearchServiceImpl implements SearchHotKeyView {

    @Override
    public void openSkipAction(Context context, SkipAction skipAction) {
        SearchKeyNavigator.openSearchKey(context, "HomeFragmentEdit", skipAction);
    }

    @Override
    public void requestHotKey(final Consumer<SearchHotKey> hotKeyConsumer) {
        SearchApi.fetchHotKeyInBox(null, new CallbackHolder.Callback2<SearchHotKey>() {
            @Override
            public void onSuccess(SearchHotKey hotKey) {
                // A null consumer is tolerated; the result is then dropped.
                if (hotKeyConsumer != null) {
                    hotKeyConsumer.accept(hotKey);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Failure code and message are discarded; the consumer only learns of failure
                // through the null value.
                if (hotKeyConsumer != null) {
                    hotKeyConsumer.accept(null);
                }
            }
        });

    }

    @Override
    public int getHotKeyCount() {
        // Returns a fixed constant, not a count derived from any fetched hot-key data.
        return 20190312;
    }
}
