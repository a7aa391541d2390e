/*
 * Lets a screen expose a SmartRefreshLayout and its pull-to-refresh, load-more and auto-load-more
 * switches, and acts as the listener for both actions. RefreshHelper.bindRefreshLayout reads these
 * switches once and applies them to the layout. If the layout is null every layout call is
 * skipped, although the switch methods are still called. The default* methods return fixed values
 * and ignore the delegate they are given.
 */
package app.refresh;

import com.bradelor.refresh.SmartRefreshLayout;

import com.bradelor.refresh.listener.OnLoadMoreListener;
import com.bradelor.refresh.listener.OnRefreshListener;

public interface RefreshDelegate extends OnRefreshListener, OnLoadMoreListener {

    /**
     * @return 返回刷新布局, 如果为 null, 则无法使用下拉刷新, 加载更多的功能
     */
    SmartRefreshLayout bindRefreshView();

    /**
     * 是否允许下拉刷新
     *
     * @return false 表示不允许, true 表示允许
     */
    boolean enablePullToRefresh();

    /**
     * 是否允许加载更多
     *
     * @return false 表示不允许, true 表示允许
     */
    boolean enableLoadMore();

    /**
     * 是否允许自动加载更多
     *
     * @return false 表示不允许, true 表示允许
     */
    boolean enableAutoLoadMore();

    final class RefreshHelper {
        /**
         * 按 delegate 的开关配置 SmartRefreshLayout, 并把 delegate 注册为刷新与加载更多的监听
         */
        public static void bindRefreshLayout(RefreshDelegate delegate) {
            // enablePullToRefresh and enableLoadMore are each called twice, so implementations
            // should return the same answer every time.
            SmartRefreshLayout refreshLayout = delegate.bindRefreshView();
            if(refreshLayout != null) refreshLayout.setEnableRefresh(delegate.enablePullToRefresh());
            if (delegate.enablePullToRefresh() && refreshLayout != null) {
                refreshLayout.setOnRefreshListener(delegate);
            }
            // Load more is first set from enableLoadMore, and its listener is only registered when
            // that returns true.
            if(refreshLayout != null) refreshLayout.setEnableLoadMore(delegate.enableLoadMore());
            if (delegate.enableLoadMore() && refreshLayout != null) {
                refreshLayout.setOnLoadMoreListener(delegate);
            }

            // Auto load more wins over enableLoadMore. Example: enableLoadMore false with
            // enableAutoLoadMore true still ends with load more on, auto load more on and the
            // delegate registered as listener.
            if (delegate.enableAutoLoadMore()) {
                if(refreshLayout != null) refreshLayout.setEnableLoadMore(true);
                if(refreshLayout != null) refreshLayout.setEnableAutoLoadMore(true);
                if(refreshLayout != null) refreshLayout.setOnLoadMoreListener(delegate);
            }
        }

        /**
         * 默认允许下拉刷新
         */
        public static boolean defaultPullToRefresh(RefreshDelegate delegate) {
            return true;
        }

        /**
         * 默认不允许加载更多
         */
        public static boolean defaultLoadMore(RefreshDelegate delegate) {
            return false;
        }

        /**
         * 默认不允许自动加载更多
         */
        public static boolean defaultAutoLoadMore(RefreshDelegate delegate) {
            return false;
        }

        public static void onRefreshStateChanged(RefreshDelegate delegate, int state) {

        }

    }
}
