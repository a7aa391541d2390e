package common.framework.business.home.container;

import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;

/**
 * The home page's content: a dynamic container that renders the home data, with its pull to
 * refresh.
 */
public interface HomeContainer {

    void attachRoot(RelativeLayout root);

    void init();

    void onViewCreated();

    void renderData(JSONObject data);

    void show();

    void hide();

    void scrollToTop();

    void autoRefresh();

    void finishRefresh();

    boolean isEnableRefresh();

    /** The top of the recommendation feed's tab row; -2 when the page has none. */
    int getRecFeedTabTop();

    void updateFeedTabColor(int color);
}
