/*
 * Turns a raw favourites response into a NewFoundFavoritePageView and routes the outcome. onParse
 * lets JsonResponseParser handle the response and hands only the body to FavoriteManager, after
 * which onSuccess or onError forwards to the callback, which may be null.
 */
package com.quanoto.modules.main.manager;

import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.collection.NewFoundFavoritePageView;
import com.quanoto.modules.net.HttpRequest;
import com.quanoto.modules.net.JsonResponseParser;

/**
 * Parses a page of the discovery favourites through its {@link FavoriteManager} and hands the page,
 * or the error, on to the page's callback.
 */
public class FavoriteRequest extends HttpRequest.ResponseHandler<NewFoundFavoritePageView> {
    private final FavoriteManager favoriteManager;
    private final RequestCallbacks.RequestCallback2 callback;

    public FavoriteRequest(FavoriteManager favoriteManager, RequestCallbacks.RequestCallback2 callback) {
        this.favoriteManager = favoriteManager;
        this.callback = callback;
    }

    @Override
    public QuanotoResponse<NewFoundFavoritePageView> onParse(String json) {
        // Only the body step is supplied here, and parseNewFoundPage turns a missing body or item
        // list into empty ones, so a successful parse never gives a null page or a null item list.
        return new JsonResponseParser<NewFoundFavoritePageView>() {
            @Override
            public NewFoundFavoritePageView onSimpleParse(String body) {
                return favoriteManager.parseNewFoundPage(body);
            }
        }.onParse(json);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(NewFoundFavoritePageView page) {
        if (callback != null) {
            callback.onSuccess(page);
        }
    }

    @Override
    public void onError(int code, String msg, Object extra) {
        if (callback != null) {
            // The extra value is dropped, so the callback sees only the code and the message.
            callback.onFail(code, msg);
        }
    }
}
