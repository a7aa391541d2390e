package com.quanoto.modules.main.manager;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.collection.NewFoundFavoritePageView;
import com.quanoto.modules.main.model.spring.NewDiscoveryItem;

import java.util.ArrayList;

/**
 * Reads the pages of the discovery favourites (user/favorite/newfound) for {@link FavoriteRequest}.
 */
public class FavoriteManager {

    /** The page in a response body; an empty body or one without items gives a page with no items. */
    public NewFoundFavoritePageView parseNewFoundPage(String body) {
        NewFoundFavoritePageView page = JsonUtils.parseObject(body, NewFoundFavoritePageView.class);
        if (page == null) {
            page = new NewFoundFavoritePageView();
        }
        if (page.getItemList() == null) {
            page.setItemList(new ArrayList<NewDiscoveryItem>());
        }
        return page;
    }
}
