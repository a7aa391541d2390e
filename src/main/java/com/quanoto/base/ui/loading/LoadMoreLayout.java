/*
 * Load-more footer that records a FooterState and maps it onto the LoadFootView actions. DEFAULT
 * shows the container, LOADING shows progress, REACH_END shows the all-loaded look and NET_ERROR
 * shows the no-network look. LOADING_SUCCESS, LOADING_FAILED and REACH_END_INVISIBLE all hide it.
 * DEFAULT changes only visibility, so after NET_ERROR it shows the no-network content again.
 */
package com.quanoto.base.ui.loading;

import android.content.Context;
import android.util.AttributeSet;

public class LoadMoreLayout extends LoadFootView {

    public LoadMoreLayout(Context context) {
        this(context, null);
    }

    public LoadMoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public enum FooterState {
        /**
         * 默认状态，显示footer。
         */
        DEFAULT,
        /**
         * 正在加载更多....
         */
        LOADING,
        /**
         * 加载成功，这时候隐藏footer。
         */
        LOADING_SUCCESS,
        /**
         * 加载失败了，这时候隐藏footer。
         */
        LOADING_FAILED,
        /**
         * 加载完毕，已全部显示。
         */
        REACH_END,
        /**
         * 加载完毕，并且隐藏已加载完毕的footer。
         */
        REACH_END_INVISIBLE,
        /**
         * 网络错误
         */
        NET_ERROR
    }

    /**
     * Starts as DEFAULT, but the constructors never call setFooterState, so the first look comes
     * from the layout, not from show.
     */
    private FooterState mFooterState = FooterState.DEFAULT;

    /**
     * 设置状态
     */
    public void setFooterState(final FooterState footerState) {
        // Stored before the switch, so a null state is recorded and then the switch throws
        // NullPointerException.
        mFooterState = footerState;
        switch (footerState){
            case DEFAULT:
                show();
                break;
            case LOADING:
                loadMore();
                break;
            case LOADING_SUCCESS:
                hide();
                break;
            case LOADING_FAILED:
                hide();
                break;
            case REACH_END:
                loadAll();
                break;
            case REACH_END_INVISIBLE:
                hide();
                break;
            case NET_ERROR:
                noNetwork();
                break;
        }
    }

    public FooterState getFooterState() {
        return mFooterState;
    }
}
