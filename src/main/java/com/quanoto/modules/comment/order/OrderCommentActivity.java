/*
 * Shows the comments of one order in a list. launchActivity routes here with the order id as the
 * "orderId" extra. onCreate builds the views and then requests the order's comment data; a
 * successful reply hides the loading view and is bound into the list adapter, plus a picture
 * header when the reply has one. A failed request puts the loading view into its no-network state,
 * whose reload action repeats the request, and an OK result from a started activity repeats it
 * too.
 */
package com.quanoto.modules.comment.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.comment.order.model.OrderComment;
import com.quanoto.modules.comment.order.widget.OrderCommentHeader;
import com.quanoto.modules.net.LoadingView;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.annotation.page.PageName;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.comment.order.adapter.OrderCommentAdapter;
import com.quanoto.base.util.collections.CollectionUtils;

/**
 * 订单评价页面
 */

@PageName(pageName = "OrderCommentPage")
public class OrderCommentActivity extends BaseActivity {

    /**
     * Created in bindData the first time a top picture URL arrives and kept for the activity's
     * life, so the list never gets a second header.
     */
    private OrderCommentHeader mOrderCommentHeader;
    /**
     * One adapter serves every load; each successful request replaces its data through setData.
     */
    private OrderCommentAdapter mOrderCommentAdapter;
    /**
     * Read once from the launching intent and passed unchanged to every request; it is null if the
     * extra is missing.
     */
    private String mOrderId;
    private ListView mOrderCommentLv;
    /**
     * Covers the list until a load succeeds. On failure it shows its no-network state, and its
     * reload listener calls getCommentData.
     */
    public LoadingView mLoadingLayout;
    private CommentManager mCommentManager;

    static {
        ReportUtil.addClassCallTime(1301307720);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comment);
        // initView must run first, because initData uses the list and loading view that initView
        // looks up and would hit null references otherwise.
        initView();
        initData();
    }

    private void initView() {
        // mTitleLayout is not declared in this class, so it is inherited from BaseActivity.
        mTitleLayout = (TitleLayout) findViewById(R.id.order_comment_title_layout);
        mTitleLayout.setTitleText(getString(R.string.order_comment_title));
        mOrderCommentLv = (ListView) findViewById(R.id.order_comment_list);
        mLoadingLayout = (LoadingView) findViewById(R.id.order_comment_loading_view);
    }

    private void initData() {
        Intent intent = getIntent();
        // The key must match the one launchActivity puts.
        mOrderId = intent.getStringExtra("orderId");
        mCommentManager = new CommentManager();

        mOrderCommentAdapter = new OrderCommentAdapter(this);
        mOrderCommentLv.setAdapter(mOrderCommentAdapter);
        // The listener is set before the first request, so a failure on that very request already
        // has a working reload.
        mLoadingLayout.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                getCommentData();
            }
        });
        getCommentData();
    }

    /**
     * Starts this activity through the Router, putting the order id under "orderId", the key
     * initData reads back.
     */
    public static void launchActivity(Context context, String orderId) {
        RouterBuilder uriRequest = Router.with(context).target(OrderCommentActivity.class);
        uriRequest.putExtra("orderId", orderId);
        uriRequest.start();
    }

    /**
     * Returns without touching any view when the reply has no goods comments, so the list keeps
     * what it showed before. The header is added to the ListView only once; later calls only
     * refresh its picture and link. When the URL is empty, an existing header keeps its old
     * content.
     */
    public void bindData(OrderComment orderComment) {
        if (CollectionUtils.isEmpty(orderComment.getGoodsCommentList())) {
            return;
        }
        if (!TextUtils.isEmpty(orderComment.getTopPicUrl())) {
            if (mOrderCommentHeader == null) {
                mOrderCommentHeader = new OrderCommentHeader(this);
                // Header views in a ListView take AbsListView layout params; this header fills the
                // width and wraps its height.
                mOrderCommentHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                mOrderCommentLv.addHeaderView(mOrderCommentHeader);
            }
            mOrderCommentHeader.setCommentData(orderComment.getTopPicUrl(), orderComment.getTopPicLink());
        }
        // notifyDataSetChanged after setData makes the list redraw with the new data.
        mOrderCommentAdapter.setData(orderComment);
        mOrderCommentAdapter.notifyDataSetChanged();
    }

    public void getCommentData() {
        CommentManager.requestOrderComment(mOrderId, new RequestCallbacks.RequestCallback2<OrderComment>() {
            @Override
            public void onSuccess(OrderComment orderComment) {
                // The loading view is hidden even when bindData then returns early on an empty
                // goods list, so an empty list is left showing.
                mLoadingLayout.setVisibility(View.GONE);
                bindData(orderComment);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // The loading view stays visible in its no-network mode, and tapping reload calls
                // getCommentData again through the listener set in initData.
                mLoadingLayout.noNetworkShow();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, a cancel included, leaves the page as it is and skips
        // the refetch.
        if (resultCode != RESULT_OK)
            return;

        // 刷新评论数据
        getCommentData();
        // 返回的data里面有颜值上传的提示图片，则显示提示图片
        if (requestCode == 1005) {
            if (ObjectUtils.isNotNull(data)) {
                // The tip is shown only when requestCode is 1005, data is non-null, the
                // "displayAvatarUploadTip" extra equals 1 and "tipPicUrl" is non-empty. A missing
                // int extra reads as 0, so it shows no tip.
                boolean isNeedShowToast = data.getIntExtra("displayAvatarUploadTip", 0) == 1;
                if (isNeedShowToast) {
                    String tipPicUrl = data.getStringExtra("tipPicUrl");
                    if (!TextUtils.isEmpty(tipPicUrl)) {
                        AvatarUploadTipHelper.showUploadTip(this, tipPicUrl);
                    }
                }
            }
        }
    }
}
