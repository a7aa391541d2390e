/*
 * Shows the review state of one order: a header image above a list of the order's goods comments,
 * loaded through CommentManager for the "order_id" extra. The "from" extra, defaulting to 1,
 * selects the title, the adapter mode and which header is shown. loadComments runs on create, on
 * the loading view's retry and after any child activity returns RESULT_OK, so the list refreshes
 * after a review is submitted. headerLoaded keeps the header from being set up more than once
 * across these reloads.
 */
package com.quanoto.spring.ui.ordercomment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.comment.order.AvatarUploadTipHelper;
import com.quanoto.modules.comment.order.CommentManager;
import com.quanoto.modules.comment.order.adapter.OrderCommentAdapter;
import com.quanoto.modules.comment.order.model.OrderComment;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.ui.BaseActivity;

public class OrderCommentActivity extends BaseActivity {
    private ListView listView;
    private OrderCommentAdapter adapter;
    private CommentManager commentRequest;
    private QuanotoImageView headerImage;
    /**
     * Value of the "from" extra. 1 selects the comment title and the server-supplied header image;
     * any other value selects the confirm title and a bundled drawable header.
     */
    private int entryPoint;
    private LoadingView loadingView;
    /**
     * Becomes true after the first successful load, so later reloads refresh only the list.
     */
    private boolean headerLoaded = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.activity_order_comment);
        entryPoint = getIntent().getIntExtra("from", 1);
        HeaderBar headerBar = (HeaderBar) findViewById(R.id.comment_header_bar);
        headerBar.updateFunctionVisibility(false);
        headerBar.setTitle(getString(entryPoint == 1 ? R.string.order_comment_text : R.string.title_activity_confirm));
        this.listView = (ListView) findViewById(R.id.order_comment_lv);
        this.headerImage = new QuanotoImageView(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The header is added before setAdapter, the
        // order ListView expects for header views.
        this.headerImage.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        this.listView.addHeaderView(this.headerImage);
        this.loadingView = (LoadingView) findViewById(R.id.loading_layout);
        this.loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            public final void onRetry() {
                loadComments();
            }
        });

        commentRequest = new CommentManager();
        adapter = new OrderCommentAdapter(this, entryPoint);
        listView.setAdapter(adapter);
        loadComments();
    }

    /**
     * Reads the order id from the intent on each call, so every reload targets the same order.
     */
    final void loadComments() {
        String orderId = getIntent().getStringExtra("order_id");
        commentRequest.getOrderComment(orderId, new ResponseCallbacks.ResultCallback() {
            @Override
            public void onSuccess(Object value) {
                final OrderComment orderComment = (OrderComment) value;
                loadingView.setVisibility(View.GONE);
                if (!headerLoaded) {
                    if (entryPoint == 1) {
                        ImageRequest imageRequest = new ImageRequest();
                        imageRequest.target = headerImage;
                        imageRequest.url = orderComment.getTopPicUrl();
                        ImageLoader.load(imageRequest);
                        // The ratio comes from the top picture URL string through StringUtils, and
                        // a tap opens the server-given link.
                        headerImage.setAspectRatio(StringUtils.getAspectRatio(orderComment.getTopPicUrl()));
                        headerImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String topPicLink = orderComment.getTopPicLink();
                                ActivityUtils.openUrl(OrderCommentActivity.this, topPicLink);
                            }
                        });
                    } else {
                        // Other entry points use a fixed header height of 570 pixels, with a
                        // bundled drawable and no click action.
                        headerImage.setLayoutParams(new AbsListView.LayoutParams(-1, 570));
                        ImageLoader.load(R.drawable.bg_order_success_head, headerImage);
                    }
                    headerLoaded = true;
                }
                // An empty goods list leaves the adapter untouched, so rows from an earlier load
                // remain.
                if (!CollectionUtils.isEmpty(orderComment.getGoodsCommentList())) {
                    adapter.setData(orderComment);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Codes from -1 down to -89999 show the server message. Zero, positive codes and
                // -90000 or lower get the generic no-network toast. In both cases the loading view
                // goes back to its loading state.
                if (errorCode < 0 && errorCode > -90000) {
                    ToastUtils.show(errorMsg);
                } else {
                    ToastUtils.show(OrderCommentActivity.this.getString(R.string.no_network_toast));
                }
                loadingView.showLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result reloads the list first. Request 1005 comes from GiveCommentActivity.start,
        // whose result carries the avatar tip flag and picture URL.
        if (RESULT_OK == resultCode) {
            loadComments();
            switch (requestCode) {
                case 1005:
                    if (ObjectUtils.isNotEmpty(data)) {
                        // The flag is an int read as 0 when missing; only 1 turns the tip on.
                        boolean displayAvatarUploadTip = data.getIntExtra("displayAvatarUploadTip", 0) == 1;
                        if (displayAvatarUploadTip) {
                            String tipPicUrl = data.getStringExtra("tipPicUrl");
                            if (!TextUtils.isEmpty(tipPicUrl)) {
                                AvatarUploadTipHelper.showUploadTip(this, tipPicUrl);
                            }
                        }
                    }
                    break;
                default:
            }
        }
    }
}
