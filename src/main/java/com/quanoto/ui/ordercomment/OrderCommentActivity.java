/*
 * Lists the goods of one order with their comment state. onCreate binds the header, the list with
 * its header and footer views, and the loading view. On each onResume, loadOrder reads the Order
 * from the Intent, creates a fresh CommentDataManager and asks CommentApi.fetchComments for the
 * order's comments with CommentFetchCallback. showComments then builds a new CommentListAdapter
 * from the manager's comments and features and refreshes the footer when every item already has a
 * comment id.
 */
package com.quanoto.ui.ordercomment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.common.utils.Logger;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.common.widgets.LoadingView;
import com.quanoto.meta.Order;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.spring.service.CommentApi;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.ui.ordercomment.widget.CommentFooterView;
import com.quanoto.ui.ordercomment.widget.CommentHeaderView;

import java.util.List;

/**
 * 订单评价页面
 */
public class OrderCommentActivity extends BaseActivity {
    private ListView commentList;
    private CommentFooterView footerView;
    private CommentHeaderView headerView;
    private CommentListAdapter adapter;
    /**
     * Replaced on every loadOrder, so data from an earlier resume is dropped.
     */
    CommentDataManager dataManager;
    private CommentApi commentService = new CommentApi();
    LoadingView loadingView;

    /**
     * 初始化界面元素
     */
    private void onSelectionChanged() {
        HeaderBar headerBar = (HeaderBar) findViewById(R.id.comment_header_bar);
        headerBar.setTitle(getResources().getString(R.string.order_comment_text));
        headerBar.updateFunctionVisibility(false);

        commentList = (ListView) findViewById(R.id.order_comment_lv);
        footerView = new CommentFooterView(this);
        headerView = new CommentHeaderView(this);
        commentList.addHeaderView(headerView);
        // The footer is added as not selectable, so list clicks on it are not treated as item
        // clicks.
        commentList.addFooterView(footerView, null, false);

        loadingView = (LoadingView) findViewById(R.id.loading_layout);
        // A network-error retry goes through NetRefreshListener, which holds this activity.
        loadingView.setmOnNetWrongRefreshListener(new NetRefreshListener(this));
    }

    /**
     * 加载订单对象
     */
    final void loadOrder() {
        // The order extra must be present, since its id is read immediately.
        Order mOrder = (Order) getIntent().getSerializableExtra("order");
        Logger.debug("mOrder.getId:" + mOrder.getId());
        dataManager = new CommentDataManager();
        commentService.fetchComments(mOrder.getId(), new CommentFetchCallback(this));
    }

    /**
     * 展示订单中商品的评论信息
     */
    final void showComments() {
        // Must run after the fetch has filled dataManager; each call builds a new adapter.
        List<GoodsComment> items =  dataManager.getComments();
        adapter = new CommentListAdapter(this, items, dataManager.getFeatures());
        commentList.setAdapter(adapter);
        footerView.setmOrderCommentDataManager(dataManager);
        int size = items.size();
        // The loop stops at the first item with an empty comment id. refreshFooter is called only
        // when the last index is reached without stopping. For example, ids a and b refresh the
        // footer, ids a and "" do not, and an empty list never does.
        for (int i = 0; i < size; i++) {
            String commentId = items.get(i).getmGoodsCommentId();
            if (TextUtils.isEmpty(commentId)) {
                break;
            } else if (i == items.size() - 1) {
                Logger.error("aaa");
                footerView.refreshFooter();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_comment);
        onSelectionChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here means each return to this screen, such as after a comment screen finishes,
        // fetches the comments again.
        loadOrder();
    }
}
